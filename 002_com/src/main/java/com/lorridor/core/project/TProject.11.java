package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * The Project's Properties<br><br>
 */
public class TProject extends IPEProject
{

  public boolean IsInXMLformat;
  private boolean fInsideCheckFamilyOwners;
  public TPE_Sts FPE_Sts;
  protected TCpu FMainCpu;
  public boolean MainCpuForDraw;
  
  public TStringList OneBeanInstances;
  
  public boolean ProjectLoading = false;
  
  /**
   * Disables every CPU, then enables the given one (null deselects) and makes it the main CPU.
   */
  public void selectMainCpu(TCpu Cpu)
  {
    StringBuffer ErrorStr;
    int Ind;
    boolean ModelInited;
    boolean WasInsChckFamOwnrs;
    TCpu OldCpu;
    boolean NeedScrInit;
    
    ErrorStr = new StringBuffer();
    Ind = 0;
    ModelInited = false;
    WasInsChckFamOwnrs = fInsideCheckFamilyOwners;
    try{
      // The flag stays set while every CPU is disabled and is restored even if disabling throws.
      fInsideCheckFamilyOwners = true;
      Ind = getFCpuList().count();
      while(--Ind >= 0)
        ((TCpu)getFCpuList().get(Ind)).setCompEnabled(false);
    } finally {
      fInsideCheckFamilyOwners = WasInsChckFamOwnrs;
    }
    
    if(Cpu != null)
    {
      Cpu.ScriptCheckingDisabled = true;
      try{
        Cpu.setCompEnabled(true);
      } finally {
        Cpu.ScriptCheckingDisabled = false;
      }
      
      if(!Cpu.getCompEnabled())
      {
        ModelInited = Cpu.do_initCPUmodel(true, ErrorStr);
        if(!ModelInited && !(Cpu instanceof TUnsupportedCpu))
        {
            Utils_Console.logConsoleError_Internal("FAILURE: Initialization of processor model/database failed: "+
                                                                                  Cpu.getCompType());
        }
        
        // If enabling did not take effect, the project ends up with no main CPU rather than a
        // disabled one.
        Cpu = null;
      }
    }
    
    // The old CPU is kept before setMainCpu replaces FMainCpu so it can be notified and compared
    // afterwards.
    OldCpu = FMainCpu;
    
    setMainCpu(Cpu);
    
    FPE_Sts.PackageFilter.setTargetCpu(Cpu);
      
    if(OldCpu != null)
    {
      NeedScrInit = OldCpu.ScriptCheckingDisabled;
      // The old CPU is refreshed with script checking off. Its previous flag is then restored, not
      // forced to false.
      OldCpu.ScriptCheckingDisabled = true;
      try{
        OldCpu.propChanged(null, null);
      } finally {
        OldCpu.ScriptCheckingDisabled = NeedScrInit;
      }
    }
    
    // A project change is recorded only when the main CPU actually differs.
    if(OldCpu != Cpu)
      if(Cpu != null)
        prjChanged("Select target CPU " + Cpu.getCompType());
      else
        prjChanged("Deselect target CPU");
    
  }
  
  
  /**
   * With a null file name it generates interrupt vector symbols. Otherwise it reads the
   * AllowedGlobalSymbols section. Bad or duplicated entries are reported as error 1312 and
   * skipped.
   */
  private void updateGlb_readAllowedGlobalSymbols(TCpu Cpu, String relFileName)
  {    int I;
    TStringList StrList,
                TmpStrList;
    TLinePos Line;
    boolean Mask;
    TPLimit Priorities;
    int PriorPocet;
    
    
    StrList            = null;
    TmpStrList = null;
    Line                 = null;
    Mask               = false;
    Priorities  = null;
    I                    = 0;
    PriorPocet  = 0;
    
    if(relFileName == null)
    {
      for(String intVector:Cpu.getInterruptVectors())
      {
        // Vectors already defined by the .glb files keep their entries. Only missing ones get
        // generated symbols.
        if(FPE_Sts.allowedDefineGlobalSymbols.get("iv"+intVector) == null)
        {
          FPE_Sts.allowedDefineGlobalSymbols.put("iv"+intVector, "*-SW");
    
          SYSTEM_PLONGINT priorCountRef = new SYSTEM_PLONGINT(PriorPocet);
          Priorities = Cpu.getPrescaler(Cpu.getGlobalPriorityDeviceName(),
                                        priorCountRef, "", null);
          PriorPocet = priorCountRef.val;
          
          // An InitPriority symbol is added only when several priority ranges exist, or one range
          // spans more than three values: From 0 and Till 3 qualify (3 > 0+2), Till 2 does not.
          if(PriorPocet > 1 || (PriorPocet == 1 && Priorities.getCurTill() > Priorities.getCurFrom()+2))
            FPE_Sts.allowedDefineGlobalSymbols.put("iv"+intVector+"_InitPriority", "*-SW");
    
          FPE_Sts.allowedDefineGlobalSymbols.put("OSEK_iv"+intVector+"_CAT", "OSEK_OS");
          FPE_Sts.allowedDefineGlobalSymbols.put("OSEK_iv"+intVector+"_ACCMaxList", "OSEK_OS");
          
          SysUtils.DestroyNotNil(Priorities); Priorities = null;
        }
      }
      
      return;
    }
  
    StrList = Idea2Text.loadSysFileToStringList(relFileName, Cpu.getPackageFilter());
    if(StrList == null)
      throw ExceptionDelphi.Create("Cannot read file: " + relFileName);
  
    if(StrList.count() > 0)
    {
      String LineStr = StrList.get(0);
      if(LineStr.startsWith("###load_from:"))
      {
        // A first line "###load_from:X" is replaced by the lines of Drivers\X. Copy from index 14
        // starts right after the 13-character prefix.
        TmpStrList = Idea2Text.loadSysFileToStringList("Drivers\\" + SYSTEM.Copy(LineStr, 15-1, 1024), Cpu.getPackageFilter());
        StrList.delete(0);
        Utils_StrList.insertStringsToStrings(TmpStrList, StrList, 0, "");
        TmpStrList.Destroy();
      }
    }
    
    Mask = false;

    Line = new TLinePos();
    try{
                Utils_StrList.loadCorrectSection(StrList, Line, "AllowedGlobalSymbols");
        do{
           Utils_StrList.skipComments(StrList, Line, true);
                   if(Line.L >= StrList.count())
             break;
          if(Utils_StrList.isCorrectSection(StrList, Line))
             break;
    
          String SymbName = StrList.getName(Line.L);
          if(SymbName.length() == 0)
                     FPE_Sts.ErrAdapter.addOwnerError(1312,
                                                      relFileName,
                                                      "at line " + (Line.L+1) + ": Invalid global symbol description");
          else if(FPE_Sts.allowedDefineGlobalSymbols.get(SymbName.toString()) != null)
                     FPE_Sts.ErrAdapter.addOwnerError(1312, relFileName, "at line " + (Line.L+1) + ": Global symbol dupplicated: " + SymbName);
          else {
            // The entry is a wildcard mask if the name holds "*" or "?" anywhere.
            Mask = 1 + SymbName.indexOf("*") > 0 || 1 + SymbName.indexOf("?") > 0;
            String symbName = StrList.getName(Line.L);
            String accessRights = StrList.getValue(Line.L);
                     if(Mask)
            {
              // The scan runs from the end and stops at the last mask whose delphiMaskLen is
              // shorter than the new name. The new mask goes right after it, ahead of equal or
              // longer ones, or first if none is shorter.
              for(I = FPE_Sts.allowedDefineGlobalSymbolMasks.size(); I > 0; I--)
              {
                         TPE_Sts.AllowedGlobalSymbolMask dstMask = FPE_Sts.allowedDefineGlobalSymbolMasks.get(I-1);
                if(dstMask.delphiMaskLen < symbName.length())
                  break;
              }
                       
              TPE_Sts.AllowedGlobalSymbolMask newMask = FPE_Sts.new AllowedGlobalSymbolMask(symbName, accessRights);
              FPE_Sts.allowedDefineGlobalSymbolMasks.add(I, newMask);
            }
            else
              FPE_Sts.allowedDefineGlobalSymbols.put(symbName,
                                                     accessRights);
          }
          
          Line.L++;
          Utils_StrList.skipComments(StrList, Line, true);
          // An optional "__limit_access_to" line applies to the symbol on the preceding entry
          // line.
          if(Utils_StrList.isCorrectName(StrList, Line, "__limit_access_to"))
          {
            if(Mask)
                       FPE_Sts.ErrAdapter.addOwnerError(1312, relFileName, "at line " + (Line.L+1) + ": Limited access is not supported for wildcards");
            FPE_Sts.limitedGlobalSymbolAccess.put(SymbName,
                                                  Utils_StrList.extractValue(StrList.get(Line.L)));
            Line.L++;
          }
                 }while(true);
    
      } finally {
        StrList.Destroy();
        Line.Destroy();
      }
  }


  /**
   * Symbols are loaded only in debug mode, and only if the family has its own .glb file.
   */
  public void updateAllowedGlobalSymbolsSpec(TCpu Cpu)
  {
    // The tables are cleared first, so they are empty even when the debug check returns early.
    FPE_Sts.allowedDefineGlobalSymbols.clear();
    FPE_Sts.allowedDefineGlobalSymbolMasks.clear();
    FPE_Sts.allowedDefineGlobalSymbols_FoundMatchingMasks.clear();
    FPE_Sts.limitedGlobalSymbolAccess.clear();
  
    // just protection
    if(!PEDebug.isFSLdebug())
      return;
  
    if(  Cpu != null
     && Cpu.Family.length() != 0)
      if(Idea2Text.sysfileExists("Drivers\\" + Cpu.Family + "\\" + "_AllowedGlobalSymbols.glb", Cpu.getPackageFilter()))
      {
        // Common file first, then the family file, then the generated interrupt symbols. A family
        // entry that repeats a common one is reported as duplicated.
        updateGlb_readAllowedGlobalSymbols(Cpu, "Drivers\\_AllowedGlobalSymbols.glb");
        updateGlb_readAllowedGlobalSymbols(Cpu, "Drivers\\" + Cpu.Family + "\\" + "_AllowedGlobalSymbols.glb");
        // automaticaly generated delicated symbols for interrupts
        updateGlb_readAllowedGlobalSymbols(Cpu, null);
      }
  }



  /**
   * Switches the main CPU by releasing resources on the old one, then re-using them, updating
   * compiler settings and rechecking on the new one.
   */
  public void setMainCpu(TCpu Cpu)
  {
    boolean WasInsideTmgCheck;
    TCompilerDesc NewCompiler;
    boolean WasCpuLookupDisabled, WasGlbScriptDis;
  
    NewCompiler         = null;
    WasInsideTmgCheck = false;
    
    // Default interrupt service routines are dropped only when the CPU really changes.
    if(Cpu != FMainCpu)
      FPE_Sts.defaultInterruptServiceRoutines.clear();
  
    updateAllowedGlobalSymbolsSpec(Cpu);
  
    // Resources are released while the old CPU is still FMainCpu, inside its pins-model
    // transaction when supported.
    if(FMainCpu != null && !MainCpuForDraw)
    {
      if(FMainCpu.isPinsModelSupported())
        FMainCpu.startResChangingTransaction();
      
      try{
              WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
        try{
        FPE_Sts.InsideBeanTmgCheck = true;
          unuseAllRes();
        } finally {
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        }

        // Property models are removed only on a real CPU change, not when the same CPU is set
        // again.
        if(FMainCpu != Cpu)
        {
          TCompnt compnt = null;
          while((compnt = getNextEnabledCompnt(compnt)) != null)
          {
              compnt.removePropertyModelFromAllProperties();
          }  
        }
      } finally {
              if(FMainCpu.isPinsModelSupported())
                FMainCpu.finalizeResChangingTransaction();
      }
    }
  
    // The new CPU is assigned only after the old one has released its resources.
    FMainCpu    = Cpu;
    FPE_Sts.TgtCpu = Cpu;
  
    // For MainCpuForDraw, resources, interrupt services, active CPU, speed mode and checks are
    // skipped. Only the CPU reference, globals, compiler and number formats are updated.
    if(!MainCpuForDraw)
    {
      if(FPE_Sts.InterruptServices != null)
        FPE_Sts.InterruptServices.clear();

    updateGlobalDefines(true);
      WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
        if(FMainCpu != null)
        {
          if(FMainCpu.isPinsModelSupported())
            FMainCpu.getPinsModel().beginTransaction();
      try{
        FPE_Sts.InsideBeanTmgCheck = true;
          useAllRes();
      } finally {
        if(FMainCpu.isPinsModelSupported())
          FMainCpu.getPinsModel().endTransaction();
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
      }
    }
  }
  
    
  if(!ProjectLoading)
  {
      WasGlbScriptDis = FPE_Sts.GlobalScriptCheckingDisabled;
      try{
        FPE_Sts.GlobalScriptCheckingDisabled = true;
        setCpuLookup(false);
      } finally {
        FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScriptDis;
      }
    }  
  if(!MainCpuForDraw)
  {
    WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck;
      WasCpuLookupDisabled = FPE_Sts.SetCpuLookupDisabled;
    FPE_Sts.InsideBeanTmgCheck = true;
      FPE_Sts.SetCpuLookupDisabled = true;
    try{
        setActiveCpu(false, true);
    } finally {
        FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck;
        FPE_Sts.SetCpuLookupDisabled = WasCpuLookupDisabled;
      }
    }
    
      if(FMainCpu != null)
      {
        FMainCpu.runChgScript(null, "", "");
        NewCompiler = FMainCpu.DestCompilerDesc;
    
        FPE_Sts.DestLanguageDesc = Config.findLanguage(FMainCpu.DestLanguage.toString());

        // The output line length follows the compiler's MaxOutputLineLen, falling back to 80 when
        // there is no compiler.
        if(NewCompiler != FPE_Sts.DestCompilerDesc)
        {
          FPE_Sts.DestCompilerDesc = NewCompiler;
          if(NewCompiler != null)
            Macros.OutputLineLen = NewCompiler.MaxOutputLineLen;
          else
            Macros.OutputLineLen = 80;

          // A compiler change marks the project as not generated unless it is loading or
          // generation info was read from disk.
          if(!ProjectLoading && !loadGenerationInfoFromDisk())
                          setPrjNotGenerated(false);
        }
        FPE_Sts.CurHighNumFormat = FMainCpu.HighNumFormat;
        FPE_Sts.CurAsmAddrFormat = FMainCpu.AsmAddrFormat;
        FPE_Sts.CurAsmDataFormat = FMainCpu.AsmDataFormat;
        FPE_Sts.CurAsmBitsFormat = FMainCpu.AsmBitsFormat;
      }
      else
      {
        Macros.OutputLineLen = 80;
  
        FPE_Sts.DestCompilerDesc = null;
      
        FPE_Sts.DestLanguageDesc = null;
        FPE_Sts.CurHighNumFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmAddrFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmDataFormat = PEtypes.TNumberFormat.nfDEC;
        FPE_Sts.CurAsmBitsFormat = PEtypes.TNumberFormat.nfDEC;
    }
    if(!MainCpuForDraw)
    {
      if(FMainCpu != null)
      {
        FPE_Sts.SpeedMode = Types.TSpeedMode.speedUNDEF;
        FMainCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);
        FMainCpu.check();
      }
      
      // Timing is not rebuilt while beans are being processed for a target CPU change.
      if(!FPE_Sts.BM_ProcessingBeans_SetTgtCpu)
      {        
        buildAllTiming();
      }
      check();
    }
  }


  /**
   * Counts only enabled components whose type matches exactly.
   */
  public int getBeanTypeCount(String CompType)
  {
    
    int Result = 0;
    TCompnt Bean = null;
    while((Bean = this.getNextEnabledCompnt(Bean)) != null)
    {
      if(Bean.getCompType().equals(CompType))
        Result++;
    }
    
    return Result;
  }
  
  /**
   * Replaces the component in refCompnt with one of a valid variant for the main CPU and returns
   * true. Otherwise refCompnt is unchanged and the result is false.
   */
  public boolean changePrphInitCompVariant(SYSTEM_PPOINTER refCompnt, boolean setPrph)
  {boolean Result = false;
   StringBuffer NBeanName = new StringBuffer();
   int NInd = 0;
   int FVInd = 0;
   int OInd = 0;
   TCompnt newCompnt;
   TStringList StrList;
   TAbstractStorage Strg;
   ISavedCompDescr CompDescr;
   boolean Found = false;
    
   newCompnt = null;
   StrList = null;
   Strg = null;
   CompDescr = null;
   
   if(FMainCpu == null)
    return false;
   
   DelphiSystem.Assert((TCompnt)refCompnt.val != null, "TProject.changePrphInitCompVariant: (Compnt != null)");
   
   String selectedPrphInitCompVariant = ((TCompnt)refCompnt.val).getSelectedPrphInitCompVariant();
   // Nothing is done when no variant is selected or the selected one is still valid.
   if(!selectedPrphInitCompVariant.isEmpty() &&
      !CompVariants.isItValidPrphInitCompVariant(FMainCpu, ((TCompnt)refCompnt.val).getInitCompPeripheral(), ((TCompnt)refCompnt.val).getCompType(), selectedPrphInitCompVariant)
     )
    {
      NBeanName.setLength(0);
      // The base type name is the type name minus the variant and one separator character.
      // "Foo_Bar" with variant "Bar" keeps 7-3-1 = 3 characters, "Foo".
      NBeanName.append(SYSTEM.Copy(((TCompnt)refCompnt.val).getCompType(), 1, ((TCompnt)refCompnt.val).getCompType().length()-selectedPrphInitCompVariant.length()-1));
      CompDescr = Config.getComponentDescription(NBeanName.toString());
      if(CompDescr != null)
        {
           // The search falls back to an empty peripheral. NBeanName is then used as the new type
           // name.
           Found = CompVariants.findPrphInitCompVariant(FMainCpu, ((TCompnt)refCompnt.val).getInitCompPeripheral(), NBeanName, CompDescr, false);
           if(!Found)
             Found = CompVariants.findPrphInitCompVariant(FMainCpu, "", NBeanName, CompDescr, false);
            if(Found)
          {
            ((TCompnt)refCompnt.val).deleteAllScriptVariables();
             
            // Errors are suppressed only during construction and are then set enabled, not
            // restored to their previous state.
            FPE_Sts.ErrAdapter.setErrorsEnabled(false);
              try{
            newCompnt = new TCompnt(NBeanName.toString(), FPE_Sts);
              }finally{
               FPE_Sts.ErrAdapter.setErrorsEnabled(true); 
              }
             
             newCompnt.initComp(true);
             newCompnt.set_comp_numb(((TCompnt)refCompnt.val).CompNumb);
             newCompnt.setCodeGenerationMode(((TCompnt)refCompnt.val).getCodeGenerationMode());
             
             if(setPrph)
               newCompnt.setInitCompPeripheral(((TCompnt)refCompnt.val).getInitCompPeripheral());
             
             // The old component's state is stored under its own variant id. An existing list is
             // cleared and reused, otherwise a new one is added.
             NInd = ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.indexOf(((TCompnt)refCompnt.val).getPrphInitCompVariantIdForLoad());
             if(NInd < 0)
             {
               StrList = new TStringList(); 
               ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.addObject(((TCompnt)refCompnt.val).getPrphInitCompVariantIdForLoad(), StrList);
             }
             else
             {
               StrList = (TStringList)(((TCompnt)refCompnt.val).PrphInitCompVariantSettings.getObject(NInd));
               StrList.clear();
             }

             if(this.IsInXMLformat)
             {
                Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
                Strg.saveSection("FamilyVariantSettings", false);
             }
             else
                Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                
             ((TCompnt)refCompnt.val).saveState(Strg);
             if(PEDebug.isFSLdebug())
                ((TCompnt)refCompnt.val).saveTest(Strg);
             Strg.saveSectionEnd("", "FamilyVariantSettings", false);
             StrList.addStrings(Strg.getData());
             Strg.Destroy();

             ((TCompnt)refCompnt.val).resetRes();
             
             NInd = ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.indexOf(newCompnt.getPrphInitCompVariantIdForLoad());
             
             if(NInd >= 0)
             {
                StrList = new TStringList();
                Strg = null;
                try{
                  // The stored list is copied before loading, because the storage may replace the
                  // list passed in. The saved settings stay intact.
                  StrList.assign((TStringList) (((TCompnt)refCompnt.val).PrphInitCompVariantSettings.getObject(NInd)));
                  SYSTEM_PPOINTER sectionListRef = new SYSTEM_PPOINTER(StrList);
                  Strg = Utils_StorageTxt.createStorageForFileLoading(sectionListRef);
                  StrList = (TStringList)sectionListRef.getValUnchecked();
                 
                  Strg.loadCorrectSection("FamilyVariantSettings");
                  newCompnt.loadState(Strg, 0);
                  if(PEDebug.isFSLdebug())
                  {
                    if(!Strg.loadCorrectSection("EndOfFamilyVariant"))
                       newCompnt.loadTest(Strg);
                  }
                } finally {
                  if(Strg != null)
                    Strg.Destroy();
                }
             }
             
             newCompnt.setSelectedPrphInitCompVariant(CompVariants.getVariantFromComponentTypeName(NBeanName.toString()));
             
             // Name, enabled state, image and peripheral are applied after loadState so the loaded
             // settings cannot overwrite them.
             newCompnt.set_CompName(((TCompnt)refCompnt.val).getCompName());
             newCompnt.setCompEnabled(((TCompnt)refCompnt.val).getCompEnabled());
             newCompnt.setImageIndex(((TCompnt)refCompnt.val).getImageIndex());
             if(setPrph)
               newCompnt.setInitCompPeripheral(((TCompnt)refCompnt.val).getInitCompPeripheral());
             
             
             FVInd = ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.count();
             while(FVInd > 0)
             {
              // Every stored variant except the one just loaded moves to the new component, in
              // reverse order. The old entry's object is set to null so the moved list is
              // referenced only by the new component.
              if(--FVInd != NInd)
              {
                newCompnt.PrphInitCompVariantSettings.addObject(((TCompnt)refCompnt.val).PrphInitCompVariantSettings.get(FVInd), ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.getObject(FVInd));
                ((TCompnt)refCompnt.val).PrphInitCompVariantSettings.putObject(FVInd, null);
              }
             }
             
             // The old component is dropped from OneBeanInstances before the new one is
             // registered.
             OInd = OneBeanInstances.indexOfObject(refCompnt.val);
             if(OInd >= 0)
               OneBeanInstances.delete(OInd);
             processOneBeanInstance(newCompnt);
             
             if((TCompnt)refCompnt.val != null)
               ((TCompnt)refCompnt.val).Destroy();
             
             // The caller's reference now points to the new component, because the old one has
             // been destroyed.
             refCompnt.val = newCompnt;
             
             Result = true;
             return Result;
          }
        }
      }
  
      return Result;
  }

	
}
