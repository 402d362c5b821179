package com.lorridor.core.components;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.inspector.items.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Component with property, method and event inspector lists, plus the AutoCon autotest state
 * driven by the checkTest, successfulTest and clearTest methods.
 */
public class TCompnt extends TCompPred {

    public boolean InsideChecking;
    public TPropList PropList;
    public TMthdList MthdList;
    public TEvntList EvntList;
    public TAutoConAutoTestInfo FAutoCon_AutoTestInfo;
    public TInspItem AutoConItem;
    public TInspItem Combinations4AutoCon_Item;
    public boolean AutoConTestMode;
    private static int[] $SWITCH_TABLE$com$lorridor$core$inspector$Insp$TItemTestMode;

    /**
     * Sections nest: the AutoCon status section closes before the lists write theirs, and the
     * component-type section closes last. Missing items are written as the string "NULL".
     */
    public void saveTestSnapShot(TAbstractStorage Strg) {
        int Ind2 = 0;
        TStringList ListOfProblematicItemValues = null;
        StringBuffer CurPrblmItemVal = new StringBuffer();
        Strg.saveSection(FCompType.toString(), true);
        Strg.saveSection("AutoConStatus", true);
        Strg.saveBoolean("AutoConTestMode", AutoConTestMode);
        if (AutoConItem == null) {
            Strg.saveString("AutoConItem", "NULL");
        } else {
            Strg.saveString("AutoConItem", AutoConItem.FSymbol.toString());
        }
        if (Combinations4AutoCon_Item == null) {
            Strg.saveString("Combinations4AutoCon_Item", "NULL");
        } else {
            Strg.saveString("Combinations4AutoCon_Item", Combinations4AutoCon_Item.FSymbol.toString());
        }
        Strg.saveText("FirstBeanSettings", FAutoCon_AutoTestInfo.FirstBeanSettings.getData());
        this.saveTestSnapShot_saveItemList(Strg, "ItemsPossibleToSet", FAutoCon_AutoTestInfo.ItemsPossibleToSet);
        this.saveTestSnapShot_saveItemList(Strg, "ItemsNotPossibleToSet", FAutoCon_AutoTestInfo.ItemsNotPossibleToSet);
        Strg.saveText("ProblematicItemValues", FAutoCon_AutoTestInfo.ProblematicItemValues);
        for (int Ind = 0; Ind < FAutoCon_AutoTestInfo.ProblematicItemValues.count(); Ind++) {
            ListOfProblematicItemValues = (TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind);
            CurPrblmItemVal.setLength(0);
            CurPrblmItemVal.append(FAutoCon_AutoTestInfo.ProblematicItemValues.get(Ind));
            // Per-value storages are written under "PIV_" plus the symbol plus the index. Values
            // with no storage attached yet are skipped.
            Strg.saveText(new StringBuffer().append("PIV_").append(CurPrblmItemVal).toString(), ListOfProblematicItemValues);
            for (Ind2 = 0; Ind2 < ListOfProblematicItemValues.count(); Ind2++) {
                if (ListOfProblematicItemValues.getObject(Ind2) != null) {
                    Strg.saveText(new StringBuffer().append("PIV_").append(CurPrblmItemVal).append("_PrjSettings_AtIndex").append(String.valueOf(Ind2)).toString(), ((TAbstractStorage) ListOfProblematicItemValues.getObject(Ind2)).getData());
                }
            }
        }
        Strg.saveInteger("PSF_L", FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From);
        Strg.saveBoolean("FSL", FAutoCon_AutoTestInfo.FirstSettingsLoaded);
        Strg.saveBoolean("DPP", FAutoCon_AutoTestInfo.SecondItemsPass);
        Strg.saveSectionEnd("", "AutoConStatus", true);
        if (PropList != null) {
            PropList.saveTest(Strg);
            PropList.saveTestSnapShot(Strg);
        }
        if (MthdList != null) {
            MthdList.saveTest(Strg);
            MthdList.saveTestSnapShot(Strg);
        }
        if (EvntList != null) {
            EvntList.saveTest(Strg);
            EvntList.saveTestSnapShot(Strg);
        }
        Strg.saveSectionEnd("", FCompType.toString(), true);
    }

    /**
     * Walks up through valueless groups, which are not TInPEinvisibleGrup_Pred, until the item's
     * list is MainList. Any other owner, or no owner in a different list, gives false.
     */
    public boolean checkTest_isItemInTheRoot(TInspList MainList, TInspItem Itm) {
        boolean Result = false;
        if (Itm.FList == MainList) {
            Result = true;
        } else if (Itm.FList.InItem instanceof TGrupItem && !(Itm.FList.InItem instanceof TInPEinvisibleGrup_Pred) && Itm.FList.InItem.getHasValue() == false) {
            Result = checkTest_isItemInTheRoot(MainList, Itm.FList.InItem);
        } else {
            Result = false;
        }
        return Result;
    }

    /**
     * checkTest runs on each item before its mode is read, so the mode reflects this check. The
     * case labels come from the lookup table, not directly from the ordinal. Unknown modes fail
     * the assertion.
     */
    public void checkTest_checkList(TInspList List, SYSTEM_PBOOLEAN AnyTestAndAutoItem, SYSTEM_PBOOLEAN AnyTestAndAutoItem_InRoot) {
        TInspItem Itm = null;
        if (List != null) {
            Itm = List.getItem(0);
            while (Itm != null) {
                Itm.checkTest();
                switch ($SWITCH_TABLE$com$lorridor$core$inspector$Insp$TItemTestMode()[Itm.getItemTestMode().ordinal()]) {
                    case 1:
                    case 5:
                    case 8:
                        break;
                    case 3:
                    case 6:
                        AnyTestAndAutoItem.val = true;
                        // Once a root item is found, the parent walk is skipped for the remaining
                        // items.
                        if (!AnyTestAndAutoItem_InRoot.val && this.checkTest_isItemInTheRoot(List, Itm)) {
                            AnyTestAndAutoItem_InRoot.val = true;
                        }
                        break;
                    case 2:
                    case 7:
                        AutoConTestMode = false;
                        break;
                    case 4:
                        // Only one combination item is accepted, and only at top level and not as
                        // a TGrupPrev. A nested one or a second one turns AutoCon test mode off.
                        if (Itm instanceof TGrupPrev || Itm.FList.InItem != null || Combinations4AutoCon_Item != null) {
                            AutoConTestMode = false;
                            break;
                        }
                        Combinations4AutoCon_Item = Itm;
                        break;
                    default:
                        DelphiSystem.Assert(false, "checkList: false");
                        break;
                }
                Itm = List.getNextItem(Itm, true);
            }
            return;
        }
    }

    /**
     * Returns true only if no errors were added beyond the count taken after old "Test" errors are
     * cleared. The early false for a lone combination item skips that comparison. The flags are
     * still reset in finally.
     */
    public boolean checkTest() {
        boolean AnyTestAndAutoItem = false;
        boolean AnyTestAndAutoItem_InRoot = false;
        AutoConTestMode = true;
        AnyTestAndAutoItem = false;
        AnyTestAndAutoItem_InRoot = false;
        ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).clearErrorsForDevice("Test", "", false, false, null);
        int Errors = ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumErrors();
        Combinations4AutoCon_Item = null;
        InsideChecking = true;
        FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
        try {
            // Each list gets fresh holders seeded with the running values. The flags only ever go
            // from false to true, so a hit in PropList still counts after EvntList.
            SYSTEM_PBOOLEAN propsAnyTest = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem);
            SYSTEM_PBOOLEAN propsAnyTestInRoot = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem_InRoot);
            this.checkTest_checkList(this.PropList, propsAnyTest, propsAnyTestInRoot);
            AnyTestAndAutoItem = propsAnyTest.val;
            AnyTestAndAutoItem_InRoot = propsAnyTestInRoot.val;
            SYSTEM_PBOOLEAN mthdAnyTest = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem);
            SYSTEM_PBOOLEAN mthdAnyTestInRoot = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem_InRoot);
            this.checkTest_checkList(this.MthdList, mthdAnyTest, mthdAnyTestInRoot);
            AnyTestAndAutoItem = mthdAnyTest.val;
            AnyTestAndAutoItem_InRoot = mthdAnyTestInRoot.val;
            SYSTEM_PBOOLEAN evntAnyTest = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem);
            SYSTEM_PBOOLEAN evntAnyTestInRoot = new SYSTEM_PBOOLEAN(AnyTestAndAutoItem_InRoot);
            this.checkTest_checkList(this.EvntList, evntAnyTest, evntAnyTestInRoot);
            AnyTestAndAutoItem = evntAnyTest.val;
            AnyTestAndAutoItem_InRoot = evntAnyTestInRoot.val;
            if (!AutoConTestMode || !AnyTestAndAutoItem) {
                Combinations4AutoCon_Item = null;
                AutoConTestMode = false;
            } else if (AutoConTestMode && (Combinations4AutoCon_Item != null) && !AnyTestAndAutoItem_InRoot) {
                Utils_Console.logConsole_CDE("The component autotest contains single COMBINATION item, but not TEST-ALL-THEN-AUTO item in the root");
                return false;
            }
        } finally {
            InsideChecking = false;
            FPE_Sts_PrjNode.InsideBeanTmgCheck = false;
        }
        if (((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumErrors() <= Errors) {
            return true;
        }
        return false;
    }

    public void clearTest(final Insp.TTestClearMode Mode) {
        int Ind = 0;
        boolean WasPrjNotSaved = ((TProject) FPE_Sts_PrjNode.Project).getPrjNotSaved();
        if (PropList != null) {
            PropList.clearTest(Mode);
        }
        if (MthdList != null) {
            MthdList.clearTest(Mode);
        }
        if (EvntList != null) {
            EvntList.clearTest(Mode);
        }
        // Clearing test data alone must not mark the project modified. The flag is reset only if
        // it was clear before.
        if (((TProject) FPE_Sts_PrjNode.Project).getPrjNotSaved() && !WasPrjNotSaved) {
            ((TProject) FPE_Sts_PrjNode.Project).setPrjNotSaved(false);
        }
        if (Mode == Insp.TTestClearMode.tcmPREPARE_START || Mode == Insp.TTestClearMode.tcmRESET || Mode == Insp.TTestClearMode.tcmRESET_AUTOCON) {
            AutoConItem = null;
            // Inner value lists own their storage objects, so each is emptied before the outer
            // list drops them.
            for (Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.count(); Ind > 0; ) {
                Ind--;
                Utils_Mem.clearStringsWithObjects((TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind));
            }
            Utils_Mem.clearStringsWithObjects(FAutoCon_AutoTestInfo.ProblematicItemValues);
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
            FAutoCon_AutoTestInfo.ItemsPossibleToSet.clear();
            FAutoCon_AutoTestInfo.ItemsNotPossibleToSet.clear();
            FAutoCon_AutoTestInfo.SecondItemsPass = false;
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = false;
            // The reset modes also discard all collected AutoCon data, including first-pass state.
            FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = -1;
        }
    }

    public void successfulTest_processList(TInspList List) {
        TStringList StrList = null;
        TStringList ProblematicValues = null;
        TAbstractStorage ProblematicSettings = null;
        TInspItem Itm = null;
        int Ind = 0;
        int Ind2 = 0;
        int IndTmp = 0;
        int ItmInd = 0;
        TObjectList ItmsList = null;
        boolean WasChckTmgFlg = false;
        StringBuffer CurTestVal = new StringBuffer();
        if (List != null) {
            ItmsList = TObjectList.create();
            try {
                List.getAllItems(ItmsList, true);
                // First pass, forward: enabled items record success. The second pass runs backward
                // over the same snapshot of items.
                for (ItmInd = 0; ItmInd <= ItmsList.count() - 1; ItmInd++) {
                    Itm = (TInspItem) ItmsList.get(ItmInd);
                    if (Itm.isEnabled()) {
                        Itm.successfulTest();
                    }
                }
                WasChckTmgFlg = this.getCheckTimingFlag();
                for (ItmInd = ItmsList.count() - 1; ; ItmInd--) {
                    if (ItmInd < 0) {
                        // Probing through setText may switch the timing-check flag on. The bean
                        // check then runs once at the end rather than per item.
                        if (WasChckTmgFlg == false && this.getCheckTimingFlag()) {
                            this.doBeanCheck(false, false, null);
                        }
                        break;
                    }
                    Itm = (TInspItem) ItmsList.get(ItmInd);
                    if (AutoConTestMode && ((Itm.getItemTestModeMask() & 6) != 0)) {
                        FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                        // A saved first snapshot means values were already collected. Now each
                        // problematic value that can be set without error gets a full copy of the
                        // component state attached. Without a snapshot, values are collected
                        // instead.
                        if (FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings")) {
                            Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.indexOf(Itm.FSymbol.toString());
                            if (Ind >= 0 && Itm.isEnabled()) {
                                ProblematicValues = (TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind);
                                // The current test value gets a writable storage, reusing an
                                // existing one if present.
                                IndTmp = ProblematicValues.indexOf(Itm.FTestText.toString());
                                if (IndTmp >= 0) {
                                    if (ProblematicValues.getObject(IndTmp) != null) {
                                        ((TAbstractStorage) ProblematicValues.getObject(IndTmp)).switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
                                    } else {
                                        ProblematicValues.putObject(IndTmp, new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE));
                                    }
                                }
                                // Only values with no storage attached yet are tried. The item's
                                // own test text is restored afterwards so probing leaves the
                                // current combination unchanged.
                                if (!Itm.getReadOnly()) {
                                    Ind2 = ProblematicValues.count();
                                    while (Ind2 > 0) {
                                        Ind2--;
                                        if (ProblematicValues.getObject(Ind2) == null) {
                                            Itm.setText(ProblematicValues.get(Ind2));
                                            if (!Itm.get_Error()) {
                                                ProblematicSettings = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                                                ProblematicSettings.saveSection("ProblematicSettings", false);
                                                this.saveState(ProblematicSettings);
                                                ProblematicSettings.saveSectionEnd("_end_", "ProblematicSettings", false);
                                                ProblematicValues.putObject(Ind2, ProblematicSettings);
                                            }
                                        }
                                    }
                                    Itm.setText(Itm.FTestText.toString());
                                }
                            }
                        } else if (!Itm.isEnabled() || Itm.getReadOnly()) {
                            StrList = new TStringList();
                            FAutoCon_AutoTestInfo.ProblematicItemValues.addObject(Itm.FSymbol.toString(), StrList);
                            for (Ind = 0; Ind <= Itm.FListOfTestValues.count() - 1; Ind++) {
                                StrList.addObject(Itm.FListOfTestValues.get(Ind), null);
                            }
                            for (Ind = Itm.FTestedValues.count(); Ind > 0; ) {
                                Ind--;
                                IndTmp = StrList.indexOf(Itm.FTestedValues.get(Ind));
                                if (IndTmp >= 0) {
                                    StrList.delete(IndTmp);
                                }
                            }
                        } else {
                            StrList = null;
                            for (Ind = Itm.FListOfTestValues.count(); Ind > 0; ) {
                                Ind--;
                                CurTestVal.setLength(0);
                                CurTestVal.append(Itm.FListOfTestValues.get(Ind));
                                if (Itm.FTestedValues.indexOf(CurTestVal.toString()) < 0) {
                                    Itm.setText(CurTestVal.toString());
                                    if (Itm.get_Error()) {
                                        // The entry is created only when the first value fails, so
                                        // an item whose untested values all set cleanly gets no
                                        // entry.
                                        if (StrList == null) {
                                            StrList = new TStringList();
                                            FAutoCon_AutoTestInfo.ProblematicItemValues.addObject(Itm.FSymbol.toString(), StrList);
                                        }
                                        StrList.addObject(CurTestVal.toString(), null);
                                    }
                                }
                            }
                            Itm.setText(Itm.FTestText.toString());
                        }
                    }
                }
            } finally {
                ItmsList.Destroy();
            }
        }
    }

    /**
     * processList decides its phase by whether a "FirstBeanSettings" section already exists, so
     * the first snapshot is taken only after the lists are processed. On the first successful
     * test, items therefore collect candidate values; on later tests, they store settings for
     * those values.
     */
    public void successfulTest() {
        FAutoCon_AutoTestInfo.ItemsPossibleToSet.clear();
        this.successfulTest_processList(this.PropList);
        this.successfulTest_processList(this.MthdList);
        this.successfulTest_processList(this.EvntList);
        if (AutoConTestMode) {
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
            if (!FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings")) {
                FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
                FAutoCon_AutoTestInfo.FirstBeanSettings.saveSection("FirstBeanSettings", false);
                this.saveState(FAutoCon_AutoTestInfo.FirstBeanSettings);
                FAutoCon_AutoTestInfo.FirstBeanSettings.saveSectionEnd("_end_", "FirstBeanSettings", false);
            }
        }
    }

    /**
     * An empty or null list gives false. Scanning stops at the first item reporting a new test
     * value.
     */
    public boolean newTestCombination_isNewTestComb(TInspList List) {
        boolean Result = false;
        TObjectList ItmsList = null;
        int ItmInd = 0;
        if (List != null) {
            Result = true;
            ItmsList = TObjectList.create();
            try {
                List.getAllItems(ItmsList, false);
                for (ItmInd = ItmsList.count(); ; ) {
                    if (ItmInd <= 0) {
                        return false;
                    }
                    ItmInd--;
                    if (((TInspItem) ItmsList.get(ItmInd)).new_TestValue()) {
                        return Result;
                    }
                }
            } finally {
                ItmsList.Destroy();
            }
        }
        return false;
    }

    /**
     * Checked in order: the changed item, then properties, methods, events. Later lists are not
     * queried once one reports true.
     */
    public boolean newTestCombination(TInspItem ChgItem) {
        if (((ChgItem != null) && ChgItem.new_TestValue()) || this.newTestCombination_isNewTestComb(this.PropList) || this.newTestCombination_isNewTestComb(this.MthdList) || this.newTestCombination_isNewTestComb(this.EvntList)) {
            return true;
        }
        return false;
    }

    public void nextTestCombination_updateTestText(TObjectList List) {
        TInspItem Itm = null;
        int Ind = 0;
        for (Ind = List.count(); Ind > 0; ) {
            Ind--;
            Itm = (TInspItem) List.get(Ind);
            // AutoConItem keeps its test text while the others take theirs from their current
            // text.
            if (Itm != AutoConItem) {
                Itm.setTestTextFromText();
            }
        }
    }

    /**
     * Unlike the other methods, this expects all three lists to be non-null.
     */
    public void nextTestCombination_updateTestTextInBean() {
        TObjectList ListItms = TObjectList.create();
        PropList.getAllItems(ListItms, true);
        nextTestCombination_updateTestText(ListItms);
        ListItms.clear();
        MthdList.getAllItems(ListItms, true);
        nextTestCombination_updateTestText(ListItms);
        ListItms.clear();
        EvntList.getAllItems(ListItms, true);
        nextTestCombination_updateTestText(ListItms);
        ListItms.Destroy();
    }

    /**
     * Requires AutoCon test mode and an AutoConItem. For each erroring property item, it climbs
     * owners until AutoConItem or its list is reached, and switches off the first writable bool
     * group matching the mask. Returns true if any group was switched off.
     */
    public boolean nextTestCombination_tryDisableErrorInBoolGroup() {
        boolean Result = false;
        int Ind = 0;
        TInspItem Itm = null;
        if (!AutoConTestMode || (AutoConItem == null)) {
            DelphiSystem.Assert(false, "tryDisableErrorInBoolGroup: AutoConTestMode and (AutoConItem <> nil)");
        }
        Result = false;
        TObjectList ItmsList = TObjectList.create();
        try {
            PropList.getAllItems(ItmsList, false);
            for (Ind = ItmsList.count(); Ind > 0; ) {
                Ind--;
                Itm = (TInspItem) ItmsList.get(Ind);
                if (Itm.get_Error()) {
                    while (true) {
                        if (Itm != AutoConItem && Itm.FList != AutoConItem.FList) {
                            Itm = Itm.FList.InItem;
                            if (Itm == null) {
                                break;
                            } else if (Itm instanceof TBoolGrupItem && ((Itm.getItemTestModeMask() & 36) != 0) && !Itm.getReadOnly()) {
                                ((TBoolGrupItem) Itm).setValue(false);
                                Result = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            return Result;
        } finally {
            ItmsList.Destroy();
        }
    }

    /**
     * Builds a ";"-terminated path from the item up to the top. Example: X inside top-level group
     * G gives "X;G;". When the item has an owner and AutoConItem's owner is an event item,
     * recursion stops with "Owner.AutoConSymbol".
     */
    public String nextTestCombination_getAutoConItemSymbol_getSymb(TInspItem Item) {
        StringBuffer Result = new StringBuffer();
        if (Item == null) {
            Result.setLength(0);
        } else if (Item.FList.InItem == null || !(AutoConItem.FList.InItem instanceof TEvntItem)) {
            Result.setLength(0);
            Result.append(Item.FSymbol);
            Result.append(';');
            Result.append(nextTestCombination_getAutoConItemSymbol_getSymb(Item.FList.InItem));
        } else {
            Result.setLength(0);
            Result.append(Item.FList.InItem.FSymbol);
            Result.append('.');
            Result.append(AutoConItem.FSymbol);
        }
        return Result.toString();
    }

    /**
     * Positions are 1-based. For "Ev.Sub", indexOf gives 2, PP is 3, and Copy(1,2) is "Ev" and
     * Copy(4,…) is "Sub". The first part is looked up in EvntList and the second among its
     * children. A symbol without "." is searched across the whole component. An empty symbol
     * clears AutoConItem.
     */
    public void nextTestCombination_findAutoConItemBySymbol(String Symbol) {
        int PP = 0;
        if (Symbol.length() == 0) {
            AutoConItem = null;
        } else {
            PP = 1 + Symbol.indexOf(".");
            if (PP > 0) {
                AutoConItem = EvntList.findBySymbol(SYSTEM.Copy(new StringBuffer().append(Symbol), 1, PP - 1).toString());
                if (AutoConItem != null && AutoConItem instanceof TGrupPrev) {
                    AutoConItem = ((TGrupPrev) AutoConItem).FChilds.findBySymbol(SYSTEM.Copy(new StringBuffer().append(Symbol), PP + 1, Symbol.length()).toString());
                }
            } else {
                AutoConItem = findBySymbol(Symbol.toString());
            }
        }
    }

    /**
     * Consumes the caller's buffer from the front and stops at the first symbol that resolves. For
     * "X;G;", "X" is tried, then "G" after "X;" is deleted. If none resolves, AutoConItem ends
     * null and the buffer is empty.
     */
    public void nextTestCombination_findAutoConItemBySymbol_List(StringBuffer Symbol_List) {
        int PP = 0;
        while (Symbol_List.length() != 0) {
            PP = 1 + Symbol_List.indexOf(";");
            if (PP <= 0) {
                PP = Symbol_List.length() + 1;
            }
            nextTestCombination_findAutoConItemBySymbol(SYSTEM.Copy(new StringBuffer().append(Symbol_List), 1, PP - 1).toString());
            if (AutoConItem != null) {
                break;
            }
            SYSTEM.Delete(Symbol_List, 1, PP);
        }
    }
}
