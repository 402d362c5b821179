package com.lorridor.core.components;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TA_D_Item;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TSpeedItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.TProject;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TCompnt extends TCompPred {
    public TObjectList InhrItmsList;
    public Beans.TBeanPrgDefinesUpdated FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
    public Beans.TChgInvalidated ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
    public boolean FCheckTimingFlag;
    public TPropList PropList;
    public TMthdList MthdList;
    public TEvntList EvntList;

    @Override
    public void resNameChanged(String OldName, String NewName) {
        TInspItem Itm = null;
        // The global flag is switched off while matching items are rewritten, and the finally
        // block restores it even if setText throws.
        boolean OldRenamePrphs = Config.CnfRenamePeripheries;
        Config.CnfRenamePeripheries = false;
        try {
            if (this.PropList != null) {
                for (Itm = this.PropList.getItem(0); Itm != null; Itm = this.PropList.getNextItem(Itm, false)) {
                    // Only peripheral items whose text equals OldName exactly, including case, are
                    // renamed.
                    if ((Itm instanceof TPrphItem) && new String(((TPrphItem) Itm).getText()).contentEquals(OldName)) {
                        ((TPrphItem) Itm).setText(NewName.toString());
                    }
                }
            }
        } finally {
            Config.CnfRenamePeripheries = OldRenamePrphs;
        }
    }

    /**
     * Only enabled inherited items that have a bean are updated. Each bean recurses into its own
     * inherited items, so the whole chain receives the setting. InhrItmsList must not be null.
     */
    public void applySpeedSettingsToInhr(PEtypes.TSpeedModeEx Speed, boolean SpdEna) {
        TInhrItem Itm = null;
        int Ind = this.InhrItmsList.count();
        while (Ind > 0) {
            Ind--;
            Itm = (TInhrItem) this.InhrItmsList.get(Ind);
            if (Itm.isEnabled()) {
                if (Itm.getBean() != null) {
                    Itm.getBean().setSpeedModeEnabled(Speed, SpdEna);
                    Itm.getBean().applySpeedSettingsToInhr(Speed, SpdEna);
                }
            }
        }
    }

    @Override
    public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
        TObjectList Predecessors = null;
        int Ind = 0;
        this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        if (Itm != null && (Itm instanceof TSpeedItem)) {
            if (this.PropList != null) {
                // find the speed mode whose "<mode>Speed" symbol matches the changed item
                PEtypes.TSpeedModeEx Speed = PEtypes.TSpeedModeEx.speedHIGH;
                // speedSLOW is never compared against the symbol, so any symbol that matches no
                // earlier mode is treated as speedSLOW. CAP_SPEED_MODE_NAME is indexed by ordinal,
                // so its entries must follow the enum order.
                while (Speed.isLssThan(PEtypes.TSpeedModeEx.speedSLOW) && !new String(Itm.FSymbol).contentEquals(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Speed"))) {
                    Speed = Speed.next();
                }
                applySpeedSettingsToInhr(Speed, ((TSpeedItem) Itm).getValue());
            }
            setCheckTimingFlag(true);
        }
        // The flag is captured before doBeanCheck so that the branch below can tell whether this
        // check cleared a timing flag that was set earlier.
        boolean WasCheckTimingFlag = this.FCheckTimingFlag;
        doBeanCheck(true, true, DoCheckItm);
        // A predecessor first refreshes its own program defines and resets the macro processor. It
        // then passes the change to the bean it inherits from, and that bean repeats this step up
        // its own chain.
        if (this.NodeInfo.Predecessor && this.NodeInfo.InheritsFrom != null) {
            updatePrgDefines(false);
            ((TMacroProcessor) this.FPE_Sts_PrjNode.MP).resetPrgDefines();
            Beans.getBeanFromItem((TInhrItem) this.NodeInfo.InheritsFrom).propChanged(null, null);
        } else {
            Predecessors = ((TProject) this.FPE_Sts_PrjNode.Project).getPredecessorsOfSharedBean(this);
            if (Predecessors != null) {
                try {
                    Ind = Predecessors.count();
                    while (Ind > 0){
                        Ind--;
                        ((TCompnt) Predecessors.get(Ind)).doBeanCheck(false, true, null);
                    }
                } finally {
                    // The predecessor list is destroyed here, even if a check throws, so each call
                    // must return a list this method may free.
                    Predecessors.Destroy();
                }
            }
        }
        // A project-wide check runs only when the flag was set on entry and the bean check cleared
        // it. Otherwise the change is either marked to run from the bean check, while script
        // checking is disabled, or handled by updateInvalidatedChg.
        if (WasCheckTimingFlag && !this.FCheckTimingFlag) {
            ((TProject) this.FPE_Sts_PrjNode.Project).check();
        } else if (this.ScriptCheckingDisabled || this.FPE_Sts_PrjNode.GlobalScriptCheckingDisabled) {
            this.ChgInvalidated = Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
        } else {
            updateInvalidatedChg();
        }
        // The base handler runs last, after this bean's checks, its predecessors and its change
        // state have been updated.
        super.propChanged(Itm, DoCheckItm);
    }

    public void invalidateMacroDefines(boolean AllInhr) {
        TInhrItem Itm = null;
        int Ind = 0;
        // This bean's own defines are always invalidated. With AllInhr, the enabled inherited
        // beans are invalidated too, recursively.
        this.FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        if (AllInhr) {
            Ind = this.InhrItmsList.count();
            while (Ind > 0) {
                Ind--;
                Itm = (TInhrItem) this.InhrItmsList.get(Ind);
                if (Itm.isEnabled()) {
                    if (Itm.getBean() != null) {
                        Itm.getBean().invalidateMacroDefines(true);
                    }
                }
            }
        }
    }

    public void setTmngFlagToFamily(TStringList Family) {
        TInspItem Itm = null;
        int Ind = 0;
        TObjectList List = null;
        // The buffer holds 32 bytes (256 bits), which matches the 256-bit width passed to every
        // TestBit below. getResAttr must return at least 32 bytes, or the arraycopy throws.
        byte[] PrphAttr = new byte[32];
        boolean TillTheEnd = false;
        // when a family resource has attribute bit 24 set, all items are processed
        if (this.FPE_Sts_PrjNode.TgtCpu != null) {
            // The scan stops at the first family resource with bit 24 set. If TgtCpu is null,
            // TillTheEnd stays false.
            Ind = Family.count();
            while (true) {
                if (Ind <= 0) {
                    break;
                }
                Ind--;
                if (SYSTEM.TestBit(((TCpu) this.FPE_Sts_PrjNode.TgtCpu).getResAttr(Family.get(Ind)), 24, 256)) {
                    TillTheEnd = true;
                    break;
                }
            }
        }
        // When the flag is already set, the items are skipped unless a family resource demands a
        // full pass.
        if (this.PropList != null && (!this.FCheckTimingFlag || TillTheEnd)) {
            List = TObjectList.create();
            try {
                this.PropList.getAllItems(List, false);
                Ind = List.count();
                while (Ind > 0){
                    Ind--;
                    Itm = (TInspItem) List.get(Ind);
                    if (Itm instanceof TPrphItem) {
                        if (Family.indexOf(Itm.getText()) >= 0) {
                            // A/D items are checked before their resource attributes are read.
                            if (Itm instanceof TA_D_Item) {
                                Itm.checkIt_Ex();
                            }
                            System.arraycopy(((TCpu) this.FPE_Sts_PrjNode.TgtCpu).getResAttr(Itm.getText()), 0, PrphAttr, 0, 32);
                            // The timing flag is raised only when none of the attribute bits 80,
                            // 81 and 19 is set.
                            if (!SYSTEM.TestBit(PrphAttr, 80, 256) && !SYSTEM.TestBit(PrphAttr, 81, 256) && !SYSTEM.TestBit(PrphAttr, 19, 256)) {
                                setCheckTimingFlag(true);
                                if (!TillTheEnd) {
                                    // Without TillTheEnd, the first item that raises the flag ends
                                    // the scan, and the remaining items keep their state.
                                    break;
                                }
                            }
                        }
                    } else if (Itm instanceof TPrscItem) {
                        if (((TPrscItem) Itm).isInternalPrescaler() && (Family.indexOf(((TPrscItem) Itm).getInternalPrescName()) >= 0 || (((TPrscItem) Itm).isInternalCascadePrescaler() && Family.indexOf(((TPrscItem) Itm).getCascadePrescName()) >= 0))) {
                            setCheckTimingFlag(true);
                            if (!TillTheEnd) {
                                break;
                            }
                        }
                    } else if ((Itm instanceof TInhrItem) && ((TInhrItem) Itm).getBean() != null) {
                        ((TInhrItem) Itm).getBean().setTmngFlagToFamily(Family);
                        if (((TInhrItem) Itm).getBean().FCheckTimingFlag) {
                            setCheckTimingFlag(true);
                            if (!TillTheEnd) {
                                break;
                            }
                        }
                    }
                }
            } finally {
                List.Destroy();
            }
        }
    }

    @Override
    public int getMethodsNum() {
        int Result = 0;
        TInspItem Itm = null;
        Result = 0;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, false)) {
                if (Itm instanceof TMthdItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    @Override
    public int getAllMethodsNum() {
        int Result = 0;
        TInspItem Itm = null;
        Result = 0;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            // The "All" variants step with getNextItem(Itm, true) while the others pass false, so
            // their counts and indexes can differ. Each count must be paired with its matching
            // accessor.
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, true)) {
                if (Itm instanceof TMthdItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    /**
     * Ind is 0-based and counts only TMthdItem entries. An index that is negative or past the end
     * returns null, because Ind never reaches 0.
     */
    public TMthdItem getMthdItem(int Ind) {
        TMthdItem Result = null;
        TInspItem Itm = null;
        Result = null;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, false)) {
                if (Itm instanceof TMthdItem) {
                    if (Ind == 0) {
                        return (TMthdItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    public TMthdItem getAllMthdItem(int Ind) {
        TMthdItem Result = null;
        TInspItem Itm = null;
        Result = null;
        if (this.MthdList != null && this.MthdList.getCount() > 0) {
            for (Itm = this.MthdList.getItem(0); Itm != null; Itm = this.MthdList.getNextItem(Itm, true)) {
                if (Itm instanceof TMthdItem) {
                    if (Ind == 0) {
                        return (TMthdItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    @Override
    public String getMethodOrigName(int Ind) {
        // Every name and hint getter returns an empty string when the index has no matching item.
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public String getMethodUserName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FUserMethodName);
        }
        return Result.toString();
    }

    @Override
    public String getAllMethodOrigName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getAllMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public String getAllMethodUserName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getAllMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FUserMethodName);
        }
        return Result.toString();
    }

    @Override
    public boolean getMethodVisible(int Ind) {
        boolean Result = false;
        Result = false;
        TInspItem Item = getMthdItem(Ind);
        if (Item != null) {
            // The loop climbs from the item through its enclosing items while each one is visible.
            // It reports true only when it runs off the top, so a single hidden ancestor makes the
            // method invisible.
            while (Item != null && Item.isVisibleForDisplay(Insp.ViewItemLevel, 0)) {
                Item = Item.FList.InItem;
            }
            Result = Item == null;
        }
        return Result;
    }

    @Override
    public PEtypes.TSelection getMethodSelected(int Ind) {
        TMthdItem Item = getMthdItem(Ind);
        PEtypes.TSelection Result;
        if (Item == null)
            Result = PEtypes.TSelection.selNEVER;
        else
            Result = Item.getSelected();
        return Result;
    }

    @Override
    public void setMethodSelected(int Ind, PEtypes.TSelection Value) {
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null || Item.getSelected() == Value)
            return;
        Item.setSelected(Value);
        propChanged(Item, Item);
    }

    @Override
    public void enableMethod(int Ind) {
        TMthdItem Item = getMthdItem(Ind);
        if (Item != null) {
            Item.enableMethod();
            propChanged(Item, Item);
        }
    }

    @Override
    public String getMethodOrigHint(int Ind) {
        StringBuffer Result = new StringBuffer();
        TMthdItem Item = getMthdItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FDeclaration);
        }
        return Result.toString();
    }

    @Override
    public String getMethodLongHint(int Ind) {
        StringBuffer Result = new StringBuffer();
        boolean Html = false;
        TMthdItem Itm = getMthdItem(Ind);
        if (Itm == null)
            Result.setLength(0);
        else {
            Html = false;
            SYSTEM_PBOOLEAN htmlFlagRef = new SYSTEM_PBOOLEAN(Html);
            String hintText = Itm.getShowHint(htmlFlagRef);
            // The HTML flag returned by getShowHint is read but not used for the plain hint.
            Html = htmlFlagRef.val;
            Result.setLength(0);
            Result.append(hintText);
        }
        return Result.toString();
    }

    @Override
    public String getMethodLongHintHtml(int Ind) {
        StringBuffer Result = new StringBuffer();
        boolean Html = false;
        TMthdItem Itm = getMthdItem(Ind);
        if (Itm == null)
            Result.setLength(0);
        else {
            Html = true;
            SYSTEM_PBOOLEAN htmlFlagRefEx = new SYSTEM_PBOOLEAN(Html);
            String hintText = Itm.getShowHintEx(htmlFlagRefEx);
            Html = htmlFlagRefEx.val;
            Result.setLength(0);
            Result.append("Method ");
            Result.append(Itm.FUserMethodName);
            Result.append(": ");
            Result.append(hintText);
            // The "<HTML>" prefix is added only when getShowHintEx reports HTML, and no closing
            // tag is appended. For example, name Init and hint x give "<HTML>Method Init: x".
            if (Html) {
                StringBuffer htmlBuffer = new StringBuffer("<HTML>");
                htmlBuffer.append(Result);
                Result.setLength(0);
                Result.append(htmlBuffer);
            }
        }
        return Result.toString();
    }

    public TEvntItem getEvntItem(int Ind) {
        TEvntItem Result = null;
        Result = null;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, false)) {
                if (Itm instanceof TEvntItem) {
                    if (Ind == 0) {
                        return (TEvntItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    public TEvntItem getAllEvntItem(int Ind) {
        TEvntItem Result = null;
        Result = null;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, true)) {
                if (Itm instanceof TEvntItem) {
                    if (Ind == 0) {
                        return (TEvntItem) Itm;
                    } else {
                        Ind--;
                    }
                }
            }
        }
        return Result;
    }

    @Override
    public int getEventsNum() {
        int Result = 0;
        Result = 0;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, false)) {
                if (Itm instanceof TEvntItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    @Override
    public int getAllEventsNum() {
        int Result = 0;
        Result = 0;
        if (this.EvntList != null && this.EvntList.getCount() > 0) {
            for (TInspItem Itm = this.EvntList.getItem(0); Itm != null; Itm = this.EvntList.getNextItem(Itm, true)) {
                if (Itm instanceof TEvntItem) {
                    Result += 1;
                }
            }
        }
        return Result;
    }

    @Override
    public PEtypes.TSelection getEventSelected(int Ind) {
        TEvntItem Item = getEvntItem(Ind);
        PEtypes.TSelection Result;
        if (Item == null)
            Result = PEtypes.TSelection.selNEVER;
        else
            Result = Item.getSelected();
        return Result;
    }

    @Override
    public void setEventSelected(int Ind, PEtypes.TSelection Value) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null || Item.getSelected() == Value)
            return;
        Item.setSelected(Value);
        propChanged(Item, Item);
    }

    @Override
    public boolean isEventInEventModule(int Ind) {
        boolean Result = false;
        TEvntItem Itm = null;
        if (super.isEventInEventModule(Ind)) {
            Itm = getEvntItem(Ind);
            // The base class must accept the index first. A missing event item then counts as
            // being in the event module.
            Result = Itm == null || Itm.isInEventModule();
        } else
            Result = false;
        return Result;
    }

    @Override
    public String getEventName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getEventName());
        }
        return Result.toString();
    }

    @Override
    public String getAllEventName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getAllEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getEventName());
        }
        return Result.toString();
    }

    @Override
    public void set_EventName(int Ind, String NewName) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item != null)
            Item.setEventName(NewName.toString());
    }

    @Override
    public void setAllEventName(int Ind, String NewName) {
        TEvntItem Item = getAllEvntItem(Ind);
        if (Item != null)
            Item.setEventName(NewName.toString());
    }

    @Override
    public String getEventModuleForEvent(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getEventModule());
        }
        return Result.toString();
    }

    @Override
    public String getEventOrigName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public String getAllEventOrigName(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getAllEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FSymbol);
        }
        return Result.toString();
    }

    @Override
    public boolean getEventVisible(int Ind) {
        boolean Result = false;
        Result = false;
        TInspItem Item = getEvntItem(Ind);
        if (Item != null) {
            while (Item != null && Item.isVisibleForDisplay(Insp.ViewItemLevel, 0)) {
                Item = Item.FList.InItem;
            }
            Result = Item == null;
        }
        return Result;
    }

    @Override
    public String getEventPrior(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.getPriority());
        }
        return Result.toString();
    }

    @Override
    public void setEventPrior(int Ind, String NewPrior) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item != null)
            Item.setPriority(NewPrior.toString());
    }

    @Override
    public void setDefaultEventPrior(int Ind) {
        TEvntItem Item = getEvntItem(Ind);
        if (Item != null)
            Item.setDefaultPriority();
    }

    @Override
    public String getEventOrigHint(int Ind) {
        StringBuffer Result = new StringBuffer();
        TEvntItem Item = getEvntItem(Ind);
        if (Item == null)
            Result.setLength(0);
        else {
            Result.setLength(0);
            Result.append(Item.FDeclaration);
        }
        return Result.toString();
    }

    @Override
    public String getEventSyntax(int Ind, boolean Intrfc) {
        StringBuffer Result = new StringBuffer();
        int PP = 0;
        if (this.FPE_Sts_PrjNode.DestCompilerDesc != null) {
            if (Intrfc) {
                Result.setLength(0);
                Result.append(((TCompilerDesc) this.FPE_Sts_PrjNode.DestCompilerDesc).EventHeader);
            } else {
                Result.setLength(0);
                Result.append(((TCompilerDesc) this.FPE_Sts_PrjNode.DestCompilerDesc).EventCodeDecl);
            }
        } else
            Result.setLength(0);
        // The trimmed declaration is used only when no compiler description exists or its template
        // is empty.
        if (Result.length() == 0) {
            Result.setLength(0);
            Result.append(SysUtils.Trim(getEventOrigHint(Ind)));
            // A trailing semicolon is dropped for the implementation form but kept for the
            // interface form. Delete is 1-based, so position length() is the last character.
            if (!Intrfc && Result.length() != 0 && Result.charAt(Result.length() - 1) == ';')
                SYSTEM.Delete(Result, Result.length(), 1);
            // replace every module name placeholder with the component name
            while (true) {
                // indexOf returns -1 when the placeholder is absent, which gives PP = 0 and ends
                // the loop. PP is the 1-based position of the placeholder.
                PP = 1 + Result.indexOf("%'ModuleName'");
                if (PP <= 0)
                    break;
                StringBuffer replaced = new StringBuffer();
                replaced.append(SYSTEM.Copy(new StringBuffer().append(Result), 1, PP - 1));
                replaced.append(getCompName());
                // 13 is the length of "%'ModuleName'", and Copy is 1-based. For example, "void
                // %'ModuleName'_OnX(void)" with component name AD1 gives PP = 6, keeps characters
                // 1..5 ("void "), resumes at 19 ("_OnX(void)") and yields "void AD1_OnX(void)".
                replaced.append(SYSTEM.Copy(new StringBuffer().append(Result), PP + 13, Result.length()));
                Result.setLength(0);
                Result.append(replaced);
            }
        }
        return Result.toString();
    }

}
