/*
 * Decides whether a group of inspector items applies to the target CPU, based on named features of
 * the CPU itself or of a linked peripheral. isSupported holds the decision logic: a reason set
 * from a script forces "unsupported", a shared-component instance list delegates the check to the
 * same-symbol item in each instance's bean, and otherwise the feature names are matched against
 * the target CPU's special registers. getVisible and makeDefines query it with mode 1, and
 * itemChanged re-runs children validation when the link, the item itself or the shared instances
 * change. The feature list, flags and peripheral link are persisted through the load/save pairs.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TCpuPrphFeatureCondGrupItem extends TInPEinvisibleGrup_Pred
{

/*XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX_PRIVATE_XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX*/

        private static TStringList testModeSupportedPrphFeatures = null;

/*XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX_PROTECTED_XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX*/

/*XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX_PUBLIC_XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX*/

	public boolean   FWasVisible; // private
	/**
	 * True means the group is supported when any listed feature is present; false means supported
	 * unless a NOT_ marker exists for some listed feature.
	 */
	public boolean   FContainsFeature; // private
	private TPrphItem	FPrphItem;
	/**
	 * When true, features are looked up under the peripheral name "CPU" and no peripheral link is
	 * required.
	 */
	public boolean   FPrphCPU; // private
	/**
	 * Feature names are stored without the PE_SPEC_FEATURE_ prefix; the list is created in init
	 * and freed in Destroy.
	 */
	public TStringList FPrphFeatures; // private
	/**
	 * When non-null, support is derived from the shared component instances under this item
	 * instead of from the feature list.
	 */
	public TListItem FSharedComponentInstancesList; // private
	/**
	 * Written as a side effect of isSupported with a mode other than 1 and read by makeDefines.
	 */
	public boolean FSharedComponentInstances_SupportsAll; // private
	
	/**
	 * The list is static, so it affects every instance; while it is non-null, isSupported answers
	 * modes other than 2 by list membership instead of asking the target CPU, and setting null
	 * restores the normal lookup.
	 */
	public static void setTestModeSupportedPrphFeatures(TStringList features) {
		TCpuPrphFeatureCondGrupItem.testModeSupportedPrphFeatures = features;
	}

        public TPrphItem getPrph() {
            return FPrphItem;
        }
        public void setPrph(TPrphItem prph) {
            FPrphItem = prph;
        }

    private String reasonWhyContentDisabledFromScript = null;
    /**
     * Null and empty both clear the reason; itemChanged(null) runs only on an actual change, so
     * repeating the same reason does not revalidate children.
     */
    public void setContentDisabledReasonFromScript(String reason) {
        if ((reason == null) || reason.isEmpty()) {
            if (reasonWhyContentDisabledFromScript == null) return;
            reasonWhyContentDisabledFromScript = null;
        } else {
            if (reason.equals(reasonWhyContentDisabledFromScript)) return;
            reasonWhyContentDisabledFromScript = reason;
        }
        itemChanged(null);
    }
    public String getContentDisabledReasonFromScript() {
        return (reasonWhyContentDisabledFromScript == null) ? "" : reasonWhyContentDisabledFromScript;
    }

public void _init(){
		if (!_init_called) {
		super._init();
		}
}
public TCpuPrphFeatureCondGrupItem(){super();_init();}
/**
 * Unlike assign, this shares the origin's feature list object rather than copying its strings.
 */
public void _copy(TCpuPrphFeatureCondGrupItem _origin) {
		super._copy(_origin);
	FWasVisible= _origin.FWasVisible;
	FContainsFeature= _origin.FContainsFeature;
	FPrphItem= _origin.FPrphItem;
	FPrphCPU= _origin.FPrphCPU;
	FPrphFeatures= _origin.FPrphFeatures;
	FSharedComponentInstancesList= _origin.FSharedComponentInstancesList;
	FSharedComponentInstances_SupportsAll= _origin.FSharedComponentInstances_SupportsAll;
;
}
public Object _clone() {TCpuPrphFeatureCondGrupItem _dest= new TCpuPrphFeatureCondGrupItem();_dest._copy(this);return _dest;}

public TCpuPrphFeatureCondGrupItem(TInspList List){ super(List); _init(); }

@Override public void init(){
	super.init();
	FPrphFeatures= new TStringList();
	FContainsFeature= true;
	FChildsEnabled=false;
}

@Override public void Destroy() {
        SysUtils.DestroyNotNil(FPrphFeatures); FPrphFeatures= null;
	super.Destroy();
}

public boolean getVisible() { //=============================
	// With CDE set in the status, feature support does not hide the item.
	if (getPE_Sts().CDE) return super.getVisible();
        else {
		if (!isSupported(1)) return false; // mode 1 = visibility
		else return super.getVisible();
        }
}

public void check() {
	super.check();
	// Checks run only in CDE debug mode.
	if (PEDebug.isCDEdebug()) { // now I must check also the values
		if (FSharedComponentInstancesList != null) {
		} // (CTT) Nothing needed, The nested items in default values are checked on the resource item level.
		else {
			if ((!FPrphCPU) && (FPrphItem == null)) setError("Link to peripheral is not specified");
			else if (FPrphFeatures.count() == 0) setError("No peripheral features specified");
		}
	}
}

/**
 * Mode 1 is visibility, mode 2 matches against the saved processor component description, and
 * other modes use the live peripheral special registers.
 */
public boolean isSupported(final int mode) {
	if (reasonWhyContentDisabledFromScript != null) return false;
	boolean Result= false;
	if (FSharedComponentInstancesList != null) {
		// The visibility query returns the cached children-enabled state instead of recomputing.
		if (mode == 1) return FChildsEnabled; // (CTT) if visible, then the content is supposed as supported
		else {
			Result= false;
			// Result becomes true if any instance supports the group, and SupportsAll is cleared
			// by any instance that does not. For example, with three instances supported in 0 and
			// 2 but not in 1, Result is true and SupportsAll is false. Instances without a bean
			// change neither value.
			FSharedComponentInstances_SupportsAll= true;
			int  Ind= FSharedComponentInstancesList.FChilds.getCount();
			while (Ind > 0) {
				Ind--;
				try { // catching errors
					// Instances are looked up as SharedCompInst0 up to SharedCompInst(count-1); a
					// missing instance or wrong type throws and is caught below.
					final TInhrItem InstItm= (TInhrItem)FSharedComponentInstancesList.findBySymbol("SharedCompInst"+ String.valueOf(Ind));
					if (InstItm.getBean() != null) { // (CTT) Shared component
						final TCpuPrphFeatureCondGrupItem InstCondItm= (TCpuPrphFeatureCondGrupItem)InstItm.getBean().findBySymbol(getSymbol());
						if (InstCondItm == null) throw ExceptionDelphi.Create("PrphFeatureCondGrupItem not found in the shared component");
						if (InstCondItm.isSupported(mode)) Result= true;
						else FSharedComponentInstances_SupportsAll= false;
					}
				} catch (Exception Ex) {
                                        // A failing instance is reported to the error adapter and
                                        // the loop continues with the remaining instances.
                                        PEDebug.printStackTraceForDebug(Ex);
					FList.PE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL,"Shared component instance not found, "+ Ex.getMessage(),
					                                 Beans.getBeanFromItem(this));// (CTT) This is the owner of the item
				}
			}
		}
	} else if (((!FPrphCPU) && (FPrphItem == null)) || (FPrphFeatures == null) || (FPrphFeatures.count() == 0))
		Result = true;
	else {
		// The test list needs only one matching feature; FContainsFeature is ignored here.
		if ((testModeSupportedPrphFeatures != null) && (mode != 2)) {
			Result = false;
			for (Iterator<String> iterator = FPrphFeatures.iterator(); iterator.hasNext();) {
				String s = iterator.next();
				if (testModeSupportedPrphFeatures.contains(s)) {
					Result = true; break;
				}
			}
		} else if (mode != 1) {
			// For mode 1 outside test mode, the final else returns the cached FChildsEnabled
			// instead.
			TCpu TgtCpu= CpuComponents.getTgtCpuFromItem(this);
			TStringList spcRegs; // Special registers
			String spcRegs_startsWithPrefix= "";
                        if (TgtCpu == null) return false;// the full code will not change the result
			if ((FPrphCPU) || (mode != 2)) { // features of the selected peripheral (or of the CPU)
				String prphName= "";
				if (FPrphCPU) prphName= "CPU";
				else {
					prphName= FPrphItem.getSelPeripheral();
					// With no peripheral selected, contain-mode reports unsupported and
					// not-contain mode reports supported.
					if (prphName.length() == 0) return !FContainsFeature;// the full code will not change the result
				}
				spcRegs= TgtCpu.getSpecialRegistersByFunction(prphName,2);
				spcRegs_startsWithPrefix= "PE_SPEC_FEATURE_";
			} else { // features from the saved processor component description
				// In mode 2 the prefix stays empty, so saved entries are compared with the bare
				// feature name or NOT_ plus the name.
				TSavedCpuDescr descr= Config.getProcessorComponentDescription(TgtCpu.getCompType());
                                // A missing description gives an empty list, so the default result
                                // below applies.
                                if (descr == null) spcRegs= new TStringList();
				else {
					spcRegs= descr.FeatureSpecRegs;
					assert(spcRegs.getSorted());
				}
			}
			// Example: with FContainsFeature true, features X and Y, and a register
			// PE_SPEC_FEATURE_Y, the scan from the end hits Y and returns true. With
			// FContainsFeature false and a register PE_SPEC_FEATURE_NOT_X, Result becomes false.
			Result= !FContainsFeature; // Default value
			int Ind= FPrphFeatures.count();
			while (Ind > 0) {
				Ind--;
				// The warning is only logged; the feature is still matched with the prefix added.
				if (FPrphFeatures.get(Ind).startsWith("PE_SPEC_")) {
					Utils_Console.logConsole_CDE("Error in " +Beans.getBeanFromItem(this).getNodeNameWithType()+ ": Feature in conditional item "+ this.getItemNameSymbol() +" begins with PE_..., but it is expected value without \"PE_SPEC_FEATURE_\" prefix");
				}
				if (FContainsFeature) {
					if (spcRegs.indexOf(spcRegs_startsWithPrefix+ FPrphFeatures.get(Ind)) >= 0) return true;
				} else {
					if (spcRegs.indexOf(spcRegs_startsWithPrefix+ "NOT_"+ FPrphFeatures.get(Ind)) >= 0) {
						Result = false; break;
					}
				}
			}
		} else Result = FChildsEnabled;
	}
	return Result;
}

/**
 * Defines are emitted only while the group is supported for visibility.
 */
public void makeDefines(TMP_Bindings mpBinding) {
	TStringList SymbList= null;
	if (isSupported(1)) {// (CTT) Supported -> makeDefines
		super.makeDefines(mpBinding);
                if (FList.PE_Sts.Insp_DefineVersionSpecificSymbols) {
                        if (getSymbol().length() != 0) mpBinding.addDefine(getSymbol(), "");
                }
		if (FSharedComponentInstancesList != null) { // export info, for which instances the item is supported
                        // SupportsAll reflects the last non-visibility isSupported call, because
                        // the mode 1 call above does not recompute it.
                        mpBinding.addDefine(getSymbol()+ "_SupportedInAllInstances", PEtypes.BOOL_TO_YESNO_STR[FSharedComponentInstances_SupportsAll ? 1 : 0]);
			SymbList= new TStringList(); // I need to only enabled children items
			List<TInspItem> listItms= new ArrayList<TInspItem>();
			// Collects the symbols of every child item that passes the enabled filter.
			FChilds.getAllItems(listItms, Insp.enabledItemsFilter);
			for (TInspItem itm: listItms) {
				SymbList.add(itm.getSymbol());
			}
                        // The list is exported under the group symbol with an _Items suffix, so
                        // macros can see which children are enabled.
                        mpBinding.addList(getSymbol()+ "_Items", new TListInfo(Macros.TListType.ltSTRINGLIST, SymbList));
		}
	}
}



    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
    {
        super.collectItemConfigurationProblems(problems);
        if (FPrphFeatures.count() == 0) {
            problems.add(new TItemConfigurationProblem(
                    TItemConfigurationProblem.ItemConfigurationProblemSeverity.ERROR,
                    "PrphFeatures", "The list cannot be empty"));
        }
        if (FPrphItem != null) {
            Collection<TInspItem> foundInside = new ArrayList<TInspItem>();
            // The filter accepts only the linked peripheral item, so a link that points into this
            // group's own children is reported as critical, because those children depend on that
            // link.
            FChilds.getAllItems(foundInside, new TInspList.IInspItemFilter() {
                public int accepted(TInspItem item) {
                    if (item == getPrph()) return 1;
                    else return 0;
                }
            });
            if (!foundInside.isEmpty()) {
                problems.add(new TItemConfigurationProblem(
                        TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
                        "Prph", "It is not allowed to refer to peripheral property inside feature group."));
            }
        }
    }



public void loadItem(TAbstractStorage Strg) {
	super.loadItem(Strg);
        FContainsFeature = Strg.loadBoolean("ContainsFeature", FContainsFeature);
        FPrphCPU = Strg.loadBoolean("PrphCPU", FPrphCPU);
        Strg.loadText("PrphFeatures", FPrphFeatures);
		String tmpStr;
		// Iterating backward keeps the indexes still to be visited valid after a delete.
		for (int Ind= FPrphFeatures.count(); Ind > 0; ) { // I delete empty strings here and trim the others
			Ind--; tmpStr= SysUtils.Trim(FPrphFeatures.get(Ind));
			if (tmpStr.isEmpty()) {
				FPrphFeatures.delete(Ind);
			} else {
				FPrphFeatures.put(Ind, tmpStr);
			}
		}
		// An empty list is only logged; loading continues.
		if (FPrphFeatures.count() <= 0) Utils_Console.logConsoleError_CDE("Item TCpuPrphFeatureCondGrupItem must contain at least one feature "+ getItemReferenceStr());
	// Children are loaded after the group's own properties, mirroring the order in saveItem.
	FChilds.loadList(Strg, true);
}

public void saveItem(TAbstractStorage strg, int options) {
	super.saveItem(strg, options);
        strg.saveBoolean("ContainsFeature", FContainsFeature);
        strg.saveBoolean("PrphCPU", FPrphCPU);
        strg.saveText("PrphFeatures", FPrphFeatures);
	FChilds.saveList(strg, options);
}

public void loadLinks(TAbstractStorage Strg) {
	super.loadLinks(Strg);

            // The peripheral link is restored separately from loadItem, through the stored link
            // reference.
            setPrph((TPrphItem)loadLink(Strg,"PrphLink",FPrphItem));
}
public void saveLinks(TAbstractStorage Strg) {
	super.saveLinks(Strg);

            saveLink(Strg,"PrphLink",FPrphItem);
}
/**
 * Copies the feature strings into this item's own list; the peripheral link and shared instance
 * list are not copied.
 */
public void assign(TPersistent Source) {
	super.assign(Source);
        if (Source instanceof TCpuPrphFeatureCondGrupItem) {
            FPrphCPU=  ((TCpuPrphFeatureCondGrupItem)Source).FPrphCPU;
            FPrphFeatures.assign( ((TCpuPrphFeatureCondGrupItem)Source).FPrphFeatures );
            FContainsFeature=  ((TCpuPrphFeatureCondGrupItem)Source).FContainsFeature;
        }
}

public void itemChanged(TInspItem Item) {
	boolean wasChangedSharedCompInstance;
	super.itemChanged(Item);
	wasChangedSharedCompInstance= false;
	if (FSharedComponentInstancesList != null) {
		// A null Item, or a change to the shared list itself, counts as an instance change.
		if ((Item == null) || (Item == FSharedComponentInstancesList)) wasChangedSharedCompInstance= true;
		else {
			// Checking whether one of the instances was changed
			if (FSharedComponentInstancesList.findBySymbol(Item.getSymbol()) != null) wasChangedSharedCompInstance= true;
		}
	}
    // Children are revalidated when a peripheral-linked group sees its link or itself change, on
    // any null notification, or when a shared instance changes.
    if (((!FPrphCPU) && ((Item == null) || (Item == FPrphItem) || (Item == this)))
		|| (FPrphCPU && (Item == null))
		|| wasChangedSharedCompInstance) {
		updateChildrenValidity(false);
	}
}


    /**
     * The result starts with ", " so it can be appended to a message; both parameters are ignored.
     */
    public String getReasonWhyGroupContentDisabled(TInspItem childItem, boolean onlyUnsupportedReasons) {
        return (reasonWhyContentDisabledFromScript != null)
            ? (", "+ reasonWhyContentDisabledFromScript)
            : ", it is not supported for selected peripheral";
    }

}
