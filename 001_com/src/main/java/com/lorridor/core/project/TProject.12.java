/*
 * Switches the project's main target CPU and keeps every component (bean) consistent with it.
 * setMainCpu releases resources held under the old CPU (unuseAllRes), stores the new CPU in both
 * FMainCpu and FPE_Sts.TgtCpu, claims resources again (useAllRes), and then calls setActiveCpu.
 * setActiveCpu walks the bean list and swaps beans for the peripheral-init variant that fits the
 * CPU (changePrphInitCompVariant) or the matching internal-version suffix
 * (setComponentInternalVersion). Both swap methods return the new bean through a SYSTEM_PPOINTER
 * and destroy the old one. Flags on the shared FPE_Sts are saved before these calls and restored
 * afterwards, so nested calls keep the caller's state.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject
{
/**
 * Chooses the storage format for the variant settings that changePrphInitCompVariant keeps: an XML
 * document with an explicit section, or a plain string storage.
 */
public boolean IsInXMLformat;
/**
 * Shared status object that every method here reads and writes: target CPU, macro processor, error
 * adapter, formats and guard flags.
 */
public TPE_Sts FPE_Sts;

/**
 * A null CPU is allowed; setMainCpu then falls back to no compiler, decimal formats and an
 * 80-character line length.
 */
public TCpu FMainCpu;

/**
 * When true, setMainCpu only swaps the CPU and updates compiler and formats; resource release and
 * claim, setActiveCpu, speed mode, timing and checks are skipped, and unuseAllRes and useAllRes do
 * nothing.
 */
public boolean MainCpuForDraw;

/**
 * Searched by object identity; when a bean is replaced, its entry is deleted before
 * processOneBeanInstance is called with the new bean.
 */
public TStringList OneBeanInstances;

// ProjectLoading blocks some actions of setMainCpu while the project is being loaded
public boolean ProjectLoading;

// SetActiveCpuDisabled blocks setActiveCpu
public boolean SetActiveCpuDisabled;

//******************************************************************************
public void  updateAllowedGlobalSymbolsSpec (TCpu Cpu) 
{
    // always clear arrays first
    ((TMacroProcessor)FPE_Sts.MP).AllowedDefineGlobalSymbols.clear();
    ((TMacroProcessor)FPE_Sts.MP).AllowedDefineGlobalSymbols_Masks.clear();
    ((TMacroProcessor)FPE_Sts.MP).AllowedDefineGlobalSymbols_FoundMatchingMasks.clear();
    ((TMacroProcessor)FPE_Sts.MP).LimitedGlobalSymbolAccess.clear();

    // Outside debug mode the four lists are still cleared above, so they stay empty.
    if( !PEDebug.isFSLdebug() )
        return;

    // A null CPU also leaves the lists empty.
    if( Cpu != null ) 
    {
        // All three layers are read only if the family-specific file exists; when it is missing,
        // even the general file is not read.
        if( Cpu.Family.length() != 0 && Idea2Text.sysfile_Exists(FPE_Sts,(new StringBuffer("Drivers\\").append(Cpu.Family).append('\\').append("_AllowedGlobalSymbols.glb").toString())) ) 
        {
            //first process general definitions _AllowedGlobalSymbols.glb
            updateGlb_readAllowedGlobalSymbols(Cpu,new StringBuffer("Drivers\\").append("_AllowedGlobalSymbols.glb"));

            //second process family definitions Drivers\<family>\_AllowedGlobalSymbols.glb
            updateGlb_readAllowedGlobalSymbols(Cpu,new StringBuffer("Drivers\\").append(Cpu.Family).append('\\').append("_AllowedGlobalSymbols.glb"));

            //third process cpu definitions (processed last)
            updateGlb_readAllowedGlobalSymbols(Cpu,new StringBuffer(""));
        }
    }
}

//******************************************************************************
public void  setMainCpu (TCpu Cpu) 
{
    // Compared by reference with the compiler already in FPE_Sts, so generation info is reloaded
    // only on an actual change.
    TCompilerDesc NewCompiler = null;   
    boolean WasCpuLookupDisabled;
    boolean WasInsideTmgCheck;
    boolean WasGlbScriptDis;

    WasInsideTmgCheck = false;
    WasCpuLookupDisabled = false;

    //initialize list of symbols that can be used in Device Initialization
    //(useful only if debug mode is supported)
    updateAllowedGlobalSymbolsSpec(Cpu);

    // Resources must be released while FMainCpu still refers to the old CPU, because unuseAllRes
    // works through FMainCpu; the flag is restored to its saved value, not to false.
    if( FMainCpu != null  &&  !MainCpuForDraw ) 
    {
        WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
        try 
        {
            FPE_Sts.InsideBeanTmgCheck = true;
            unuseAllRes();
        } finally {
  
	        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        }
    }

    // Both references are set before useAllRes and setActiveCpu; setActiveCpu reads FPE_Sts.TgtCpu
    // to choose the internal version suffix.
    FMainCpu = Cpu;
    FPE_Sts.TgtCpu = Cpu;

    if( !MainCpuForDraw ) 
    {
        // Interrupt services are cleared before the global defines are rebuilt for the new CPU.
        if( FPE_Sts.InterruptServices != null ) 
            FPE_Sts.InterruptServices.clear();
        updateGlobalDefines(true);

        // demo mode for processors whose license is not supported
        if( Cpu != null )
            Config.setDemoVersion(!Cpu.isLicenseSupported(false));

        // Claims resources again, now under the new CPU, with the same save-and-restore of
        // InsideBeanTmgCheck.
        WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;

        try 
        {
            FPE_Sts.InsideBeanTmgCheck = true;
            useAllRes();
        } finally {
            FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        }
    }

    // While a project is loading, the CPU lookup is skipped; otherwise it runs with global script
    // checking switched off.
    if( !ProjectLoading )
    {
        WasGlbScriptDis = FPE_Sts.GlobalScriptCheckingDisabled;
        try 
        {
            FPE_Sts.GlobalScriptCheckingDisabled = true;
            setCpuLookup(false);
        } finally {

        FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScriptDis;
        }
    }

    // TgtCpuChanged is passed as true, so unchanged beans get targetCpuChanged; CPU lookup is
    // blocked meanwhile. Both flags are set before the try and restored in the finally.
    if( !MainCpuForDraw ) 
    {                       
        WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
        FPE_Sts.InsideBeanTmgCheck = true;
        WasCpuLookupDisabled= FPE_Sts.SetCpuLookupDisabled;
        FPE_Sts.SetCpuLookupDisabled = true;
        try 
        {
            setActiveCpu(false, true);
        } finally {
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        FPE_Sts.SetCpuLookupDisabled = WasCpuLookupDisabled;
        }
    }

    // The CPU's change script runs before its compiler and language are read.
    if( FMainCpu != null ) 
    {  
        FMainCpu.runChgScript(null, "", "");
        NewCompiler = FMainCpu.DestCompilerDesc; 
        FPE_Sts.DestLanguageDesc = Config.findLanguage(FMainCpu.DestLanguage.toString());
        // Line length comes from the new compiler, or is 80 when the CPU has none.
        if( NewCompiler != FPE_Sts.DestCompilerDesc ) 
        {
            FPE_Sts.DestCompilerDesc = NewCompiler;

            // set format of processed files
            if( NewCompiler != null )
                Macros.OutputLineLen = NewCompiler.MaxOutputLineLen;
            else
            // default line length
                Macros.OutputLineLen = 80;

            // During loading the generation info is not reloaded; otherwise, if loading it from
            // disk fails, the project is marked as not generated.
            if( !ProjectLoading ) 
            {
                //new compiler has to invoke loading of beans generation info
                if( loadGenerationInfoFromDisk() == false )
                    setPrjNotGenerated(false);
            }
        }    
        // The current number formats follow the CPU; without one they all become decimal below.
        FPE_Sts.CurHighNumFormat = FMainCpu.HighNumFormat;
        FPE_Sts.CurAsmAddrFormat = FMainCpu.AsmAddrFormat;
        FPE_Sts.CurAsmDataFormat = FMainCpu.AsmDataFormat;
        FPE_Sts.CurAsmBitsFormat = FMainCpu.AsmBitsFormat;
    }
    else 
    {
        // set format of processed files to the default
        Macros.OutputLineLen = 80;

        // With no CPU, compiler and language are cleared so no stale descriptors remain.
        FPE_Sts.DestCompilerDesc = null;
        FPE_Sts.DestLanguageDesc = null;

        FPE_Sts.CurHighNumFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmAddrFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmDataFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmBitsFormat = PEtypes.TNumberFormat.nfDEC;
    }

    if( !MainCpuForDraw ) 
    {
        if( FMainCpu != null ) 
        {
            // The speed mode is first marked undefined, then the CPU is put into high speed and
            // checked.
            FPE_Sts.SpeedMode = PEtypes.TSpeedModeEx.speedUNDEF;
            FMainCpu.setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
            FMainCpu.check();
        }
  
        // reset timing information
        if( !FPE_Sts.BM_ProcessingBeans_SetTgtCpu ) 
            buildAllTiming();
        
        check();
  }
}

//*****************************************************************************************
public int  getBeanTypeCount (String CompType) 
{
    // Walks the enabled components from null through getNextEnabledCompnt until it returns null,
    // counting case-insensitive type matches; for example, three enabled beans of which two have
    // the type gives 2.
    TCompnt Bean;
    int Result;

    Result = 0;
    Bean = null;
    while(true)
    {
        Bean = getNextEnabledCompnt(Bean);
        if( Bean == null ) break;
        if( SysUtils.SameText(Bean.getCompType(), CompType.toString()) ) 
        Result++;
    }
    return Result;
}

/**
 * Replaces a peripheral-init bean whose selected variant does not fit FMainCpu with the variant
 * that does, carrying its settings across; returns true only when a replacement happened, with
 * Bean.val then pointing to the new bean.
 */
public boolean  changePrphInitCompVariant (SYSTEM_PPOINTER Bean, boolean SetPrph) 
{
    boolean Result;

    StringBuffer NBeanName = new StringBuffer();
    int NInd;
    int FVInd;
    int OInd;
    TCompnt NBean;
    TStringList StrList;
    TAbstractStorage Strg = null;
    TSavedCompDescr CompDescr;
    boolean Found;

    Result = false;
    NBean = null;
    StrList = null;
    
    CompDescr = null;
    Found = false;
    DelphiSystem.Assert(((TCompnt)Bean.val) != null, "TProject.changePrphInitCompVariant: (Bean <> nil)"); 
    Result = false;
    // No CPU or no selected variant: nothing to convert.
    if( FMainCpu == null  ||  ((TCompnt)Bean.val).SelectedPrphInitCompVariant.length() == 0 )
        return Result;
        
    // A variant already valid for this CPU is kept as it is.
    if( CompVariants.isItValidPrphInitCompVariant(FMainCpu,((TCompnt)Bean.val).getInitCompPeripheral(),((TCompnt)Bean.val).getCompType(),((TCompnt)Bean.val).SelectedPrphInitCompVariant.toString()) )
        return Result;
     
    // converting variance to this processor
    NBeanName.setLength( 0 );
    // SYSTEM.Copy is 1-based and removes the variant plus one separator character: type X_V1 with
    // variant V1 gives 4-2-1=1 character, "X".
    NBeanName.append( SYSTEM.Copy(new StringBuffer().append(((TCompnt)Bean.val).getCompType()), 1, ((TCompnt)Bean.val).getCompType().length()-((TCompnt)Bean.val).SelectedPrphInitCompVariant.length()-1) );
    // The base name must be a known device bean, else false.
    NInd = Config.DevBeanList.indexOf(NBeanName.toString());
    if( NInd < 0 )
        return Result;
   
    CompDescr = (TSavedCompDescr)Config.DevBeanList.getObject(NInd);
   	// The search is tried with the bean's peripheral first, then with an empty peripheral; the
   	// same buffer is then used as the new type name and as the source of its variant.
   	Found = CompVariants.findPrphInitCompVariant(FMainCpu,((TCompnt)Bean.val).getInitCompPeripheral(),NBeanName,CompDescr,false);
    if( !Found )
        Found = CompVariants.findPrphInitCompVariant(FMainCpu,"",NBeanName,CompDescr,false);  

    if( !Found )
        return Result;

    ((TErrorAdapter)FPE_Sts.ErrAdapter).setErrorsEnabled(false);
    // Errors are switched off only while the bean is constructed, and the finally switches them
    // back on even if construction throws.
    try 
    {
        NBean = new TCompnt(new StringBuffer().append(NBeanName),FPE_Sts);
    } finally {
        ((TErrorAdapter)FPE_Sts.ErrAdapter).setErrorsEnabled(true);
    }
      
    // The new bean takes over the component number and code generation mode of the old one.
    NBean.initComp(true);
    NBean.set_comp_numb(((TCompnt)Bean.val).CompNumb);
    NBean.setCompGenCodeMode(((TCompnt)Bean.val).getCompGenCodeMode());
  
    // special case if name of initialized peripheral, initialization component
    // can be from another family than target MCU!!!
    if( SetPrph )
    {
      NBean.setInitCompPeripheral(new StringBuffer().append(((TCompnt)Bean.val).getInitCompPeripheral()));
    }

    // Save settings of the family variant
    NInd = ((TCompnt)Bean.val).PrphInitCompVariantSettings.indexOf(((TCompnt)Bean.val).getPrphInitCompVariantIdForLoad());
    // One settings list per variant id: an existing list is cleared and reused, otherwise a new
    // one is added.
    if( NInd < 0 )
    {
      StrList = new TStringList();
      ((TCompnt)Bean.val).PrphInitCompVariantSettings.addObject(((TCompnt)Bean.val).getPrphInitCompVariantIdForLoad(), StrList);
    }
    else
    {
      StrList = (TStringList)( ((TCompnt)Bean.val).PrphInitCompVariantSettings.getObject(NInd) );
      StrList.clear();
    }
  
    // Only the XML storage opens the section explicitly; both formats are closed by saveSectionEnd
    // below.
    if( IsInXMLformat )
    {
      Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
      Strg.saveSection("FamilyVariantSettings", false);
    }
    else
    {
      Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
    }
  
    ((TCompnt)Bean.val).saveState(Strg);
    
    // Test data is saved only in debug mode; the loading side below mirrors this.
    if( PEDebug.isFSLdebug() )
      ((TCompnt)Bean.val).saveTest(Strg);

    Strg.saveSectionEnd("", "FamilyVariantSettings", false);
  
    // The storage's data is copied into the list before the storage is destroyed.
    StrList.addStrings(Strg.getData());
    Strg.Destroy();

    // deactivate
    ((TCompnt)Bean.val).resetRes();

    // Restore settings of the target processor variant if there are any
    NInd = ((TCompnt)Bean.val).PrphInitCompVariantSettings.indexOf(NBean.getPrphInitCompVariantIdForLoad());
    if( NInd >= 0 )
    {
      StrList = new TStringList();
      Strg = null;
      try 
      {
        // A copy is loaded so the stored list stays intact; the storage factory may replace the
        // list through the pointer, so StrList is read back from it.
        StrList.assign(((TStringList)(((TCompnt)Bean.val).PrphInitCompVariantSettings.getObject(NInd))));

        SYSTEM_PPOINTER strListPtr = new SYSTEM_PPOINTER(StrList);
        Strg = Utils_StorageTxt.createStorageForFileLoading(strListPtr);
        StrList = (TStringList)strListPtr.getValUnchecked();

        Strg.loadCorrectSection("FamilyVariantSettings");
  
        NBean.loadState(Strg);
      
        if( PEDebug.isFSLdebug() ) 
        {
        
            // Test data is read only when the end-of-variant section is not found.
            if ( !Strg.loadCorrectSection("EndOfFamilyVariant") )
                NBean.loadTest(Strg);
        }
      } 
        finally {
        if( Strg != null )
            Strg.Destroy();
        }
      }

    // The new bean's variant is taken from its own type name, not copied from the old bean.
    NBean.SelectedPrphInitCompVariant.setLength( 0 );
    NBean.SelectedPrphInitCompVariant.append(CompVariants.getVariantFromComponentTypeName(NBeanName.toString()));

    // Name, enabled state and image carry over, so the swap is not visible in the component list.
    NBean.set_CompName(((TCompnt)Bean.val).getCompName());
    NBean.setCompEnabled(((TCompnt)Bean.val).getCompEnabled());

    NBean.setImageIndex(((TCompnt)Bean.val).getImageIndex()); 

    if( SetPrph )
    {
      NBean.setInitCompPeripheral(new StringBuffer().append(((TCompnt)Bean.val).getInitCompPeripheral()));
    }

    // move the settings of the other variants to the new bean
    FVInd = ((TCompnt)Bean.val).PrphInitCompVariantSettings.count();
    // Walks from the last entry down and skips NInd, the entry just loaded, which stays with the
    // old bean. With ids A,B,C and NInd=1 the new bean receives C then A. The old slots are set to
    // null so the two beans do not share the lists.
    while(FVInd>0)
    {
      FVInd--;

      if( FVInd != NInd ) 
      {
        NBean.PrphInitCompVariantSettings.addObject(((TCompnt)Bean.val).PrphInitCompVariantSettings.get(FVInd), ((TCompnt)Bean.val).PrphInitCompVariantSettings.getObject(FVInd));
        ((TCompnt)Bean.val).PrphInitCompVariantSettings.putObject(FVInd, null);
      }
    }

    // The old bean is removed from OneBeanInstances before the new one is processed.
    OInd = OneBeanInstances.indexOfObject((TCompnt)Bean.val);
    if( OInd >= 0 )
    {
      OneBeanInstances.delete(OInd);
    }
    processOneBeanInstance(NBean);

    // The old bean is destroyed only after all of its data has been read.
    if( ((TCompnt)Bean.val) != null )
    {
      ((TCompnt)Bean.val).Destroy();
    }
    Bean.val = NBean;

    Result = true;

    return Result;
} 

//*****************************************************************************************

public boolean  setComponentInternalVersion (SYSTEM_PPOINTER Bean, String AInternalVersionSuffix) 
{
    // Replaces a bean with the same component carrying a different internal version suffix and
    // copies its whole content across; returns true only when a replacement happened.
    boolean Result;

    StringBuffer CompType = new StringBuffer();
    StringBuffer CompVrnt = new StringBuffer();
    StringBuffer NewCompType = new StringBuffer();
    int TmpInd;
    TSavedCompDescr Descr;
    TCompnt NewBean;
    TAbstractStorage Strg;
    int NewBInd;

    Result = false;
    TmpInd = 0;
    Descr = null;
    NewBean = null;
    Strg = null;
    DelphiSystem.Assert(((TCompnt)Bean.val) != null, "TProject.setComponentInternalVersion: Bean <> nil");

    // Same suffix: nothing to do.
    if(  (new String(((TCompnt)Bean.val).InternalVersionSuffix)).contentEquals(AInternalVersionSuffix) )
        return Result;

    // construct component type name
    CompType.setLength( 0 );
    CompType.append(((TCompnt)Bean.val).getCompType());
    CompVrnt.setLength( 0 );
                                                                         
    //
    // - convert the name to the old internal version to get the component type name without suffix
    // - search the component in devices list according to new suffix
    int BInd = Config.DevBeanList.indexOf(CompType.toString());
    if( BInd < 0 )
        return Result;
        
    Descr = (TSavedCompDescr)Config.DevBeanList.getObject(BInd);
    // For peripheral-init beans the variant is split off as "_" plus variant and appended again
    // after the new suffix. With type ComA_V1, where the helpers yield V1 and ComA, old suffix A
    // and new suffix B: CompVrnt is "_V1", Copy keeps 3 characters ("Com"), and the lookup is for
    // ComB_V1.
    if( Descr.PeripheralInitBean )
    {
      CompVrnt.setLength(0);
      CompVrnt.append('_');
      CompVrnt.append(CompVariants.getVariantFromComponentTypeName(CompType.toString()));
    
      String compTypeNoVariant = CompVariants.removeVariantFromComponentTypeName(CompType.toString());
      CompType.setLength( 0 );

      CompType.append(compTypeNoVariant);
    }

    // create component type name with new internal version suffix for the new bean
    NewCompType.setLength(0);
    NewCompType.append( SYSTEM.Copy(new StringBuffer().append(CompType), 1, CompType.length() - ((TCompnt)Bean.val).InternalVersionSuffix.length()) );
    NewCompType.append(AInternalVersionSuffix);

    // The new type must exist in the device list, else false.
    NewBInd = Config.DevBeanList.indexOf(new StringBuffer().append(NewCompType).append(CompVrnt).toString());
    if( NewBInd < 0 )
         return Result;
        
    ((TErrorAdapter)FPE_Sts.ErrAdapter).setErrorsEnabled(false);
    try
    {
      NewBean = new TCompnt(new StringBuffer().append(NewCompType).append(CompVrnt),FPE_Sts);
    }
    finally {
        ((TErrorAdapter)FPE_Sts.ErrAdapter).setErrorsEnabled(true);
    }

    NewBean.initComp(true);
    NewBean.set_comp_numb(((TCompnt)Bean.val).CompNumb);
    NewBean.setCompGenCodeMode(((TCompnt)Bean.val).getCompGenCodeMode());

    //store content of the old component to the storage
    Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE); 

    ((TCompnt)Bean.val).saveContent(Strg);
      
    Strg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
    Strg.loadSection();
    
    NewBean.load_State(Strg);
    
    Strg.Destroy();

    TmpInd = OneBeanInstances.indexOfObject((TCompnt)Bean.val);
    if( TmpInd >= 0 )
    {
      OneBeanInstances.delete(TmpInd);
    }

    processOneBeanInstance(NewBean);

    if( ((TCompnt)Bean.val) != null )
    {
      ((TCompnt)Bean.val).Destroy();
    }
    Bean.val = NewBean;

    // A suffix mismatch on the new bean is reported as an internal error, but the result stays
    // true.
    if( !(new String(NewBean.InternalVersionSuffix)).contentEquals(AInternalVersionSuffix) )
    {
      NewBean.addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("InternalVersionSuffix for the new bean does not match: \"").append(NewBean.InternalVersionSuffix).append("\" <> \"").append(AInternalVersionSuffix).append('"').toString());
    }

    Result = true;
    
    return Result;
}  

//*****************************************************************************************
public void  setActiveCpu (boolean EnabledOnly, boolean TgtCpuChanged) 
{
    // Two passes over the bean list, both from last to first. The first swaps beans for the right
    // variant and internal version and activates those left unchanged. The second runs only when
    // reconnection was allowed on entry, and activates the beans with reconnection enabled.
    int BInd;
    TCompnt Bean;
    boolean BeanChanged;
    boolean BeanChanged2;
    boolean WasDisReconnect;
    boolean WasGScrDis;
  
    // Set by callers to block the whole update.
    if( SetActiveCpuDisabled )
        return;

    Bean = null;
    BeanChanged = false;
    BeanChanged2 = false;

    // Both flags are restored in the finally, including on exceptions.
    WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;

    WasDisReconnect = FPE_Sts.Insp_DisableReconnect;
    try 
    {
        FPE_Sts.GlobalScriptCheckingDisabled = true;
        FPE_Sts.Insp_DisableReconnect = true;

        //Check peripheral init components - the beans may be replaced here
        BInd = getFBeanList().count();
        while(BInd>0)
        {
            BInd--;
            Bean = (TCompnt)getFBeanList().get(BInd);

            SYSTEM_PPOINTER beanPtr = new SYSTEM_PPOINTER(Bean);
            BeanChanged = changePrphInitCompVariant(beanPtr,false);
            Bean = (TCompnt)beanPtr.getValUnchecked();

            // The internal version is applied only when there is a target CPU, using its suffix.
            if( FPE_Sts.TgtCpu != null ) 
            {
                SYSTEM_PPOINTER internalBeanPtr = new SYSTEM_PPOINTER(Bean);
                BeanChanged2 = setComponentInternalVersion(internalBeanPtr,((TCpu)FPE_Sts.TgtCpu).InternalVersionSuffix.toString());
                Bean = (TCompnt)internalBeanPtr.getValUnchecked();

                if( BeanChanged2 ) 
                    BeanChanged = true;
            }

            // A replaced bean is written back into the list and is not activated in this pass.
            if( BeanChanged )
                getFBeanList().put(BInd,Bean);
            else 
            {
                if( TgtCpuChanged )
                    Bean.targetCpuChanged();

                if( Bean.getCompEnabled() ) 
                {
                    Bean.setActiveCpu();
                }
                else
                {
                    // In the first pass a disabled bean is activated only when reconnection was
                    // already disabled on entry and EnabledOnly is false.
                    if( WasDisReconnect && !EnabledOnly )
                        Bean.setActiveCpu();
                }
            }
        }
        // Reconnection is re-enabled before the second pass, so that pass also reaches replaced
        // beans and enabled beans activated above.
        FPE_Sts.Insp_DisableReconnect = WasDisReconnect;
        if( !WasDisReconnect ) 
        {
            BInd = getFBeanList().count();
            while(BInd>0)
            {
                BInd--;
                Bean = (TCompnt)getFBeanList().get(BInd);
                if( EnabledOnly && !Bean.getCompEnabled() )
                    continue;

                Bean.setActiveCpu();
            }
        }

        // The main CPU is activated last, after all beans.
        if( FMainCpu != null ) 
            FMainCpu.setActiveCpu();
    }
    finally  
    {
        FPE_Sts.Insp_DisableReconnect = WasDisReconnect;
        FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
    }
}  

//*****************************************************************************************
public void  unuseAllRes () 
{
    // Unless beans are being processed for a target CPU change, resets the resources of beans,
    // signal devices and the CPU, in that order, and then always calls the CPU's unuseAllRes. The
    // InsideUnuseAllRes flag is set to false afterwards rather than restored.
    int Ind;

    Ind = 0;
    if( FMainCpu != null  &&  !MainCpuForDraw ) 
    {  
        FPE_Sts.InsideUnuseAllRes = true;
        try 
        {
            if( !FPE_Sts.BM_ProcessingBeans_SetTgtCpu ) 
            {
                // unset used resources everywhere
                Ind = getFBeanList().count();
                while(Ind > 0)
                {
                    Ind--;
                    ((TCompnt)getFBeanList().get(Ind)).resetRes();
                }

                Ind = FPE_Sts.SignalDeviceList.count();
                while(Ind>0)
                {
                    Ind--;
                    ((TCpuOtherConnections)FPE_Sts.SignalDeviceList.get(Ind)).resetRes();
                }
                FMainCpu.resetRes();
            }
            FMainCpu.unuseAllRes();
        }
        finally {
            FPE_Sts.InsideUnuseAllRes = false;
        }
    }
}

/**
 * Counterpart of unuseAllRes: the CPU claims its resources first, then the beans; signal devices
 * are not touched here, and the beans are skipped while the target CPU change flag is set.
 */
public void  useAllRes () 
{
    int Ind;

    if( FMainCpu != null  &&  !MainCpuForDraw ) 
    {
        FMainCpu.setRes();
        if( !FPE_Sts.BM_ProcessingBeans_SetTgtCpu ) 
        {
            Ind = getFBeanList().count();
            while(Ind > 0)
            {
                Ind--;
                ((TCompnt)getFBeanList().get(Ind)).setRes();
            }
        }
    }
}

}
