/*
 * Makes a group of child items depend on peripheral features: the children are enabled when the
 * target CPU's special registers show a listed feature, or, with FContainsFeature false, when none
 * of the listed "NOT_" markers is present. isSupported computes the answer in one of three ways:
 * from the registers of a peripheral function, from a test-mode feature list, or by combining the
 * same-symbol items found in each shared component instance. itemChanged runs the slow evaluation
 * and caches it in FChildsEnabled. getVisible and makeDefines then read that cache through the
 * fast path. loadItem trims and prunes the feature list, and loadLinks resolves the peripheral
 * link.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PPOINTER;

//
//  Class signals whether specified peripheral contains
//  specified feature
//
public class TCpuPrphFeatureCondGrupItem extends TInPEinvisibleGrup_Pred
{
    public boolean FWasVisible;
    /**
     * True means at least one feature must be present; false means the group fails when a
     * "NOT_"-prefixed marker for a listed feature is present.
     */
    public boolean FContainsFeature;
    /**
     * The link's text is used as the peripheral function name for the register lookup; it is
     * ignored when FPrphCPU is true, since "CPU" is used instead.
     */
    public TInspItem FPrphItem;
    public boolean FPrphCPU;
    /**
     * Feature names are stored without the Devices.PE_SPEC_FEATURE_PREFIX prefix. The list is
     * created in init and destroyed in Destroy.
     */
    public TStringList FPrphFeatures;
    /**
     * When set, support comes from the children named "SharedCompInst<n>" of this item rather than
     * from a peripheral lookup.
     */
    public TListItem FSharedComponentInstancesList;
    /**
     * Set by a slow evaluation: it stays true only if no instance with a bean reported the feature
     * as unsupported.
     */
    public boolean FSharedComponentInstances_SupportsAll;
    

	public void _init() {
	    if (_init_called) return;
	    super._init();
	}

	public TCpuPrphFeatureCondGrupItem()
	{super(); _init();
	}

	public void _copy(TCpuPrphFeatureCondGrupItem  _origin) 
	{super._copy(_origin);
        FWasVisible = _origin.FWasVisible;
        FContainsFeature = _origin.FContainsFeature;
        FPrphItem = _origin.FPrphItem;
        FPrphCPU = _origin.FPrphCPU;
        // The list and the links are copied by reference, so the clone and the origin share one
        // TStringList.
        FPrphFeatures = _origin.FPrphFeatures;
        FSharedComponentInstancesList = _origin.FSharedComponentInstancesList;
        FSharedComponentInstances_SupportsAll = _origin.FSharedComponentInstances_SupportsAll;
	}

	public Object _clone() 
	{TCpuPrphFeatureCondGrupItem  dest = new TCpuPrphFeatureCondGrupItem();
	 dest._copy(this); return dest;
	}

	public TCpuPrphFeatureCondGrupItem(TInspList List) 
	{ super(List); _init();
	}

	public void init()
	{
		super.init();
		FPrphFeatures = new TStringList();
    // FChildsEnabled starts false, so the children stay disabled until itemChanged runs the first
    // slow evaluation.
    FContainsFeature = true;
    FChildsEnabled = false;
	}

	public void Destroy()
	{

    SysUtils.DestroyNotNil(FPrphFeatures);FPrphFeatures = null;

		super.Destroy();
	}

	public boolean getVisible()
	{
		boolean Result = false;
    // In CDE mode visibility comes from the base class alone; otherwise the cached fast result
    // hides the group whenever it is false.
    if (getPE_Sts().CDE)
        Result = super.getVisible();
    else if (! isSupported(/*Fast=*/ true))
        Result = false;
    else
        Result = super.getVisible();
    return Result;
	}

	public void  check()
	{
    super.check();
    // This runs only in CDE debug, and only for items that are not driven by shared instances.
    if (PEDebug.isCDEdebug())
        if (FSharedComponentInstancesList==null)
        {
            if (!FPrphCPU && FPrphItem==null)
                setError("Link to peripheral is not specified");
            else
                if (FPrphFeatures.count() == 0)
                    setError("No peripheral features specified");
        }
	}

	/**
	 * With Fast true, the shared-instance case and the register lookup both return the cached
	 * FChildsEnabled. The trivial case and the test-mode case are computed every time.
	 */
	public boolean  isSupported(boolean Fast)
	{
		boolean Result = false;
    TStringList SpcRegs =null;
    int Ind =0;
    TCpu Cpu=null;
    StringBuffer PrphValue=new StringBuffer();
    TInhrItem InstItm =null;
    TCpuPrphFeatureCondGrupItem InstCondItm =null;
    StringBuffer MessageStr=new StringBuffer();
    if (FSharedComponentInstancesList != null)
        if (! Fast)
        {
			  // Result becomes true if any instance supports the feature. Instances whose bean is
			  // null are skipped and change neither flag.
			  Result = false; FSharedComponentInstances_SupportsAll=true;
            // Indexes go from count-1 down to 0; for example, three children are looked up as
            // SharedCompInst2, SharedCompInst1, SharedCompInst0.
            Ind = FSharedComponentInstancesList.FChilds.getCount();
            while(Ind > 0)
            {
                Ind=Ind-1;
                try {
Object tempref_InstItm =  FSharedComponentInstancesList.findBySymbol("SharedCompInst"+String.valueOf(Ind));
InstItm = (TInhrItem)( tempref_InstItm);
                  if (InstItm.getBean() != null)
                  {
                  	// The instance's item with the same symbol is evaluated recursively; Fast is
                  	// false on this branch.
                  	Object tempref_InstCondItm =  InstItm.getBean().findBySymbol(FSymbol.toString());
InstCondItm = (TCpuPrphFeatureCondGrupItem)( tempref_InstCondItm);
                      if (InstCondItm == null)
                         throw ExceptionDelphi.Create("PrphFeatureCondGrupItem not found in the shared component");
                      else if (InstCondItm.isSupported(Fast))
                         Result=true;
                    else
                          FSharedComponentInstances_SupportsAll=false;

                      }
                } catch (Exception Ex){ if (PEDebug.isFSLdebug()) Ex.printStackTrace();
                  // Any failure here, such as a missing child, a wrong type or a missing item, is
                  // reported as an internal error, and the loop goes on with the next index.
                  MessageStr = new StringBuffer().append(Ex.getMessage());
                    ((TErrorAdapter)FList.PE_Sts.ErrAdapter).addError(PEtypes.TErrorType.errINTERNAL,"Shared component instance not found, "+MessageStr,Beans.getBeanFromItem(this));
                }
            }
         }
        else
            Result = FChildsEnabled;
    else if ((!FPrphCPU && FPrphItem==null) || (FPrphFeatures == null) || (FPrphFeatures.count()==0))
       Result = true;
    else if (ComponentItems.TestModeSupportedPrphFeatures != null)
       {
        Result=false;
        Ind=FPrphFeatures.count();
        while(Ind > 0)
        {
        	Ind=Ind-1;
            if (ComponentItems.TestModeSupportedPrphFeatures.indexOf(FPrphFeatures.get(Ind)) >= 0)
	         {
          	Result=true; break;
            }
        }
         }
    else if (Fast)
        Result = FChildsEnabled;
    else
        {
            if (FPrphCPU) { PrphValue.setLength(0); PrphValue.append("CPU"); }
            else  { PrphValue.setLength(0); PrphValue.append(FPrphItem.getText()); }
            // An empty peripheral name makes a positive condition fail and a negative one pass.
            if (PrphValue.length() == 0)
                Result = !FContainsFeature;
            else
            {
                Cpu = CpuComponents.getTgtCpuFromItem(this);
                if (Cpu == null)  Result = false;
                else
{SpcRegs = Cpu.getSpecialRegistersByFunction(PrphValue.toString(), true);
 // Worked case: features ["A","B"] with FContainsFeature true checks prefix+"B" and then
 // prefix+"A", and the first match gives true. With FContainsFeature false, finding prefix+"NOT_B"
 // gives false.
 Result=!FContainsFeature;
try {
  Ind=FPrphFeatures.count();
                while (!(Ind <= 0 ))
                {
                	Ind=Ind-1;
                    // This only logs a console message; the entry is still checked, with the
                    // prefix doubled.
                    if (FPrphFeatures.get(Ind).startsWith("PE_SPEC_"))
                         Utils_Console.logConsole_CDE("Error in "+(Beans.getBeanFromItem(this)).getNodeNameWithType()+": Feature in conditional item "+getItemNameSymbol()+
                                " begins with PE_..., but it is expected value without \"PE_SPEC_FEATURE_\" prefix");
                    if (FContainsFeature){
                        if (SpcRegs.indexOfName(Devices.PE_SPEC_FEATURE_PREFIX + FPrphFeatures.get(Ind)) >= 0 )
                         {
                          Result=true; break;
                        }
                    }
                    else {
                        if (SpcRegs.indexOfName(Devices.PE_SPEC_FEATURE_PREFIX+"NOT_"+FPrphFeatures.get(Ind)) >= 0 )
						{
						  Result=false; break;
                        }
                    }
                }
}
finally{
                if (SpcRegs != null) SpcRegs.Destroy();}}
            }
        }
    return Result;
	}

	/**
	 * Nothing is defined unless the cached fast result is true. With shared instances it also
	 * emits FSymbol_SupportedInAllInstances (yes/no) and FSymbol_Items.
	 */
	public void  makeDefines()
	{
		TObjectList ItmsList =null;int Ind =0; TStringList SymbList=null;
		if (isSupported(/*Fast=*/ true))
        {
            super.makeDefines();
			if (FList.PE_Sts.Insp_DefineVersionSpecificSymbols && FSymbol.length() != 0)
                ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol.toString(),"");
            if (FSharedComponentInstancesList != null)
            {
                ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol+"_SupportedInAllInstances", PEtypes.BOOL_TO_YESNO_STR[ (FSharedComponentInstances_SupportsAll)?1:0].toString());
                SymbList = new TStringList();
                {ItmsList = TObjectList.create();
                  this.getAllItems(ItmsList, /*includenonvisible=*/false);
                  // The loop walks backwards, so the symbols come out in reverse order: visible
                  // items X, Y, Z give the list Z, Y, X.
                  Ind=ItmsList.count()-1;
                  while(Ind >= 0)
                  {
                      SymbList.add(((TInspItem)(ItmsList.get(Ind))).FSymbol.toString());
					Ind=Ind-1;
                  }
                  // The pointer wrapper lets addPrgStrList replace the list, and SymbList then
                  // takes whatever the wrapper holds.
                  SYSTEM_PPOINTER tempref_SymbList = new SYSTEM_PPOINTER(SymbList);
((TMacroProcessor)FList.PE_Sts.MP).addPrgStrList(FSymbol+"_Items", tempref_SymbList); SymbList = ((TStringList)tempref_SymbList.val);
                }{
                  ItmsList.Destroy();}
            }
         }
	}

	public void  loadItem(TAbstractStorage Strg)
	{
		StringBuffer TmpStr = new StringBuffer();int Ind =0;
    super.loadItem(Strg);
    // A missing key keeps the current value, which is the default from init.
    FContainsFeature = Strg.loadBoolean("ContainsFeature", FContainsFeature);
    FPrphCPU = Strg.loadBoolean("PrphCPU", FPrphCPU);
    Strg.loadText("PrphFeatures", FPrphFeatures);
    // Each entry is trimmed and blank entries are removed; walking backwards keeps deletions from
    // shifting indexes still to be visited. For example, [" A ", "", "B"] becomes ["A", "B"].
    Ind=FPrphFeatures.count();
    while (Ind > 0)
    {
    	Ind=Ind-1;
        TmpStr.setLength(0); TmpStr.append(SysUtils.Trim(FPrphFeatures.get(Ind)));
        if( TmpStr.length() == 0)
          FPrphFeatures.delete(Ind);
        else
          FPrphFeatures.put(Ind, TmpStr.toString());
    }
    // Outside CDE, a group left with no features after trimming fails this assertion.
    if (!getPE_Sts().CDE)
        DelphiSystem.Assert(FPrphFeatures.count() > 0, "Item TCpuPrphFeatureCondGrupItem must contain at least one feature "+getItemNameSymbol());

    // The children are loaded after this item's own keys, in the same order saveItem writes them.
    FChilds.loadList(Strg, true);
	}

	public void  saveItem(TAbstractStorage Strg)
	{
		super.saveItem(Strg);
        Strg.saveBoolean("ContainsFeature", FContainsFeature);
        Strg.saveBoolean("PrphCPU", FPrphCPU);
        Strg.saveText("PrphFeatures", FPrphFeatures);
        FChilds.saveList(Strg);
	}

	public void  loadLinks(TAbstractStorage Strg)
	{
		super.loadLinks(Strg);
FPrphItem = (TPrphItem) ( loadLink(Strg, "PrphLink", FPrphItem));
	}

	public void  saveLinks(TAbstractStorage Strg)
	{
		super.saveLinks(Strg);
        saveLink(Strg, "PrphLink", FPrphItem);
	}

	public void  assign(TPersistent Source)
	{
		// Only the condition settings are copied; the peripheral link and the cached flags stay as
		// they are, and the features are copied into this item's own list.
		super.assign(Source);
        if (Source instanceof TCpuPrphFeatureCondGrupItem)
        {
            FPrphCPU = ((TCpuPrphFeatureCondGrupItem)Source).FPrphCPU;
            FPrphFeatures.assign(((TCpuPrphFeatureCondGrupItem)Source).FPrphFeatures);
            FContainsFeature = ((TCpuPrphFeatureCondGrupItem)Source).FContainsFeature;
        }
	}

	public void  itemChanged(TInspItem Item)
	{
		boolean WasChildsEnabled =false;
// wasChangedSharedCompInstance becomes true when Item is null, when it is the instance list
// itself, or when its symbol names a child of that list.
boolean wasChangedSharedCompInstance=false;   super.itemChanged(Item);
    if (FSharedComponentInstancesList != null)
        if ((Item != null) && (Item != FSharedComponentInstancesList))
        {
        	if (FSharedComponentInstancesList.findBySymbol(Item.FSymbol.toString())!= null)
                wasChangedSharedCompInstance = true;
         }
        else
            wasChangedSharedCompInstance=true;
    // Re-evaluation happens on a global refresh (Item null), on a change to the linked peripheral
    // or to this item when not in CPU mode, or on a shared-instance change.
    if ((!FPrphCPU && (Item == null || Item == FPrphItem || Item == this))
          || (FPrphCPU && (Item == null)) || wasChangedSharedCompInstance)
    {
        WasChildsEnabled = FChildsEnabled;
        FChildsEnabled = isSupported(/*Fast=*/ false);
        // Only a change of state is propagated: the children are refreshed, and when the group
        // becomes enabled, a TGrupPrev parent with status sign 33 updates its sign.
        if (WasChildsEnabled ^ FChildsEnabled)
        {
            FChilds.itemChanged(null);
            /*update parent group item too*/
            if (!WasChildsEnabled && (FList.InItem != null) && (FList.InItem instanceof TGrupPrev))
                if (FList.InItem.getStatusSign() == 33)
                    ((TGrupPrev)FList.InItem).updStatusSign();
         }
    }
	}

}
