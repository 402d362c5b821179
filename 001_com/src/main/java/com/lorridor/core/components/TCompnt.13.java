package com.lorridor.core.components;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TCompnt extends TCompPred {

    /**
     * Reset to bpdNOT_UPDATED whenever autoconnect raises its result.
     */
    public Beans.TBeanPrgDefinesUpdated FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;

    public StringBuffer FUnsupportedBeanCompType;
    public TPropList PropList;
    public TMthdList MthdList;
    public TEvntList EvntList;

    //autoconnect
    public TAutoConAutoTestInfo FAutoCon_AutoTestInfo;
    public TInspItem AutoConItem;
    public TInspItem Combinations4AutoCon_Item;
    /**
     * Restored from a snapshot, and set false when the snapshot has no AutoConStatus section.
     */
    public boolean AutoConTestMode;


    public void disconnect() {
        TInspItem Itm = null;
        boolean WasInsBeanTmgCheck = false;

        // Without properties, nothing is cleared and no bean check runs.
        if (PropList == null) return;

        // The InsideBeanTmgCheck flag is held true during all four passes and restored in finally.
        // The closing doBeanCheck runs only after it is restored.
        WasInsBeanTmgCheck = FPE_Sts_PrjNode.InsideBeanTmgCheck;
        try {
            FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
            //first set all items to empty string
            Itm = PropList.getItem(0);
            while (Itm != null) {
                if ((Itm instanceof TPrphItem) && !Itm.getReadOnly()) ((TPrphItem) Itm).setText("");
                Itm = PropList.getNextItem(Itm, false);
            }
            //start editing
            Itm = PropList.getItem(0);
            while (Itm != null) {
                if (!Itm.getReadOnly()) Itm.setEditing(true);
                Itm = PropList.getNextItem(Itm, false);
            }
            // Non-read-only texts are cleared a second time, this time while those items are in
            // editing mode.
            Itm = PropList.getItem(0);
            while (Itm != null) {
                if ((Itm instanceof TPrphItem) && !Itm.getReadOnly()) ((TPrphItem) Itm).setText("");
                Itm = PropList.getNextItem(Itm, false);
            }
            Itm = PropList.getItem(0);
            while (Itm != null) {
                // Editing is ended on every item, read-only ones included.
                Itm.setEditing(false);
                Itm = PropList.getNextItem(Itm, false);
            }
        } finally {
            FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsBeanTmgCheck;
        }
        //complete bean check
        doBeanCheck(false, true, null);
    }

    public void autoconnect_anyGoodValue(TAutoConAutoTestInfo AutoTestInfo, TInspItem Itm) {
        if (AutoTestInfo != null) {
            //remove from the ItemsNotPossibleToSet
            AutoTestInfo.ItemsNotPossibleToSet.remove(Itm);
            //add to the ItemsPossibleToSet, unless already there
            if (AutoTestInfo.ItemsPossibleToSet.indexOf(Itm) < 0) AutoTestInfo.ItemsPossibleToSet.add(Itm);
        }
    }
    public void autoconnect_noGoodValue(TAutoConAutoTestInfo AutoTestInfo, TInspItem Itm) {
        // An item is recorded as not settable only if it is in neither list, so an item that was
        // ever good is never moved back to ItemsNotPossibleToSet.
        if ((AutoTestInfo != null) && (AutoTestInfo.ItemsPossibleToSet.indexOf(Itm) < 0) && (AutoTestInfo.ItemsNotPossibleToSet.indexOf(Itm) < 0))
            AutoTestInfo.ItemsNotPossibleToSet.add(Itm);
    }

    public PEtypes.TAutoConnectResult autoconnect_autoconnectList(TCompntList List, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly, TInspItem ExceptItm, TStringList ResList, TAutoConAutoTestInfo AutoTestInfo) {
        PEtypes.TAutoConnectResult autoconnect_autoconnectList = PEtypes.TAutoConnectResult.acrNONE;
        TInspItem Itm = null;
        int Ind = 0;
        int NoGoodInd = 0;
        PEtypes.TAutoConnectResult Res = PEtypes.TAutoConnectResult.acrNONE;
        TObjectList ItmsList = null;
        boolean WasGlbChgDisabled = false;

        autoconnect_autoconnectList = PEtypes.TAutoConnectResult.acrNONE;

        // The error state is refreshed first, because the containsAnyError test below decides
        // whether the list is processed at all.
        List.check();
        List.changedErrorText();

        if ((SetAnotherGoodFromList) || (List.containsAnyError(false))) {
            ItmsList = TObjectList.create();
            try {
                // Global script checking stays off for the whole walk, and the previous value is
                // restored even if an item throws.
                WasGlbChgDisabled = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
                try {
                    FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
                    List.getAllItems(ItmsList, false);
                    for (Ind = 0; Ind < ItmsList.count(); Ind++) {
                        Itm = (TInspItem) (ItmsList.get(Ind));
                        // Items with any of the 0x89 bits in their test-mode mask are skipped only
                        // when AutoTestInfo is given. Outside test mode those bits are ignored.
                        if ((Itm == ExceptItm) || ((AutoTestInfo != null) && ((Itm.getItemTestModeMask() & 0x89) != 0))) continue;
                        // An item that is already free of errors is recorded as settable before
                        // autoconnect runs, then recorded again from its state after autoconnect.
                        if (!Itm.get_Error()) autoconnect_anyGoodValue(AutoTestInfo, Itm);
                        //try autoconnect the item
                        Res = Itm.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
                        if (AutoTestInfo != null) {
                            //update information about bean capabilities (possible/not possible to set)
                            if (!Itm.get_Error()) {
                                autoconnect_anyGoodValue(AutoTestInfo, Itm);
                            } else {
                                autoconnect_noGoodValue(AutoTestInfo, Itm);
                            }
                            //check earlier problematic items
                            NoGoodInd = AutoTestInfo.ItemsNotPossibleToSet.count();
                            // Walk downward because autoconnect_anyGoodValue removes the entry
                            // from ItemsNotPossibleToSet, and counting down keeps the remaining
                            // lower indices valid.
                            while ((NoGoodInd > 0)) {
                                NoGoodInd--;
                                if (!((TInspItem) (AutoTestInfo.ItemsNotPossibleToSet.get(NoGoodInd))).get_Error()) {
                                    autoconnect_anyGoodValue(AutoTestInfo, (TInspItem) (AutoTestInfo.ItemsNotPossibleToSet.get(NoGoodInd)));
                                }
                            }
                        }
                        //refresh test text when requested
                        if ((AutoTestInfo != null) && ((Res != PEtypes.TAutoConnectResult.acrNONE) && (Res != PEtypes.TAutoConnectResult.acrNEVER))) {
                            Itm.setTestTextFromText();
                        }
                        //adjust result
                        if (Res.isGtrThan(autoconnect_autoconnectList)) {
                            autoconnect_autoconnectList = Res;
                            FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
                        }
                    }
                } finally {
                    FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGlbChgDisabled;
                }
            } finally {
                ItmsList.Destroy();
            }
        }
        return autoconnect_autoconnectList;
    }
    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly, TAutoConAutoTestInfo AutoTestInfo, TInspItem ExceptItm) {
        PEtypes.TAutoConnectResult autoconnect = PEtypes.TAutoConnectResult.acrNONE;
        int TryCount = 0;
        int ErrCount = 0;
        StringBuffer ExceptItmValue = new StringBuffer();
        StringBuffer WasCompName = new StringBuffer();
        boolean WasExceptItmRdOnly = false;
        PEtypes.TAutoConnectResult TryResult = PEtypes.TAutoConnectResult.acrNONE;
        PEtypes.TAutoConnectResult Res = PEtypes.TAutoConnectResult.acrNONE;
        Hw_Items.TAutoSet WasExceptPrphAutoSet = Hw_Items.TAutoSet.as_NEVER;

        autoconnect = PEtypes.TAutoConnectResult.acrNONE;

        if (PropList == null) return autoconnect;

        //prepare exceptItem, if defined
        if (ExceptItm != null) {
            // The except item is made read-only, and for a TPrphItem its AutoSet is set to
            // as_NEVER, so no pass can overwrite it. Both are restored in the finally block.
            WasExceptItmRdOnly = ExceptItm.getItemReadOnly();
            ExceptItm.setItemReadOnly(true);
            if (ExceptItm instanceof TPrphItem) {
                WasExceptPrphAutoSet = ((TPrphItem) ExceptItm).getAutoSet();
                ((TPrphItem) ExceptItm).setAutoSet(Hw_Items.TAutoSet.as_NEVER);
            }
        } else {
            WasExceptItmRdOnly = false;
        }
        try {
            ErrCount = 0;
            for (TryCount = 0; TryCount < 8; TryCount++) {
                TryResult = PEtypes.TAutoConnectResult.acrNONE;
                WasCompName.setLength(0);
                WasCompName.append(getCompName());
                Res = autoconnect_autoconnectList(PropList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, ExceptItm, ResList, AutoTestInfo);
                if (Res.isGtrThan(TryResult)) TryResult = Res;

                //update pe global list of names, when requested
                if (!new String(getCompName()).contentEquals(WasCompName))
                    ((TProject) (FPE_Sts_PrjNode.Project)).compNameChanged(this, WasCompName.toString(), getCompName());

                Res = autoconnect_autoconnectList(MthdList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, ExceptItm, ResList, AutoTestInfo);
                if (Res.isGtrThan(TryResult)) TryResult = Res;

                Res = autoconnect_autoconnectList(EvntList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly, ExceptItm, ResList, AutoTestInfo);
                if (Res.isGtrThan(TryResult)) TryResult = Res;

                if (TryResult.isGtrThan(autoconnect)) autoconnect = TryResult;
                if (TryResult == PEtypes.TAutoConnectResult.acrERROR) ErrCount++;

                //error - break the loop
                if ((AutoTestInfo != null) && (AutoTestInfo.ItemsNotPossibleToSet.count() > 0) && (TryResult == PEtypes.TAutoConnectResult.acrERROR)) {
                    autoconnect = PEtypes.TAutoConnectResult.acrNEVER;
                    break;
                }
                //complete ok ... we can break cycle
                if (((CompErrors & 0x40) == 0) && (TryResult == PEtypes.TAutoConnectResult.acrNONE)) break;
                //complete bean check
                if (ExceptItm != null) {
                    // doBeanCheck may change the except item's text, so it is saved here and
                    // written back afterwards.
                    ExceptItmValue.setLength(0);
                    ExceptItmValue.append(ExceptItm.getText());
                }
                doBeanCheck(false, true, null);
                if (ExceptItm != null) {
                    ExceptItm.setText(ExceptItmValue.toString());
                }
                //recheck error state
                if (((CompErrors & 0x40) == 0) || (TryResult == PEtypes.TAutoConnectResult.acrNONE) || (TryResult == PEtypes.TAutoConnectResult.acrNEVER) || (ErrCount > 1)) break;
            }
        } finally {
            //restore exceptItem readonly mode, if defined
            if (ExceptItm != null) {
                ExceptItm.setItemReadOnly(WasExceptItmRdOnly);
                if (ExceptItm instanceof TPrphItem) ((TPrphItem) ExceptItm).setAutoSet(WasExceptPrphAutoSet);
            }
        }
        return autoconnect;
    }
    @Override
    public String getSubDirectory() {
        return "Beans\\";
    }
    @Override
    public String getProjectNodeName() {
        return "component";
    }
    public void loadTest(TAbstractStorage Strg) {
        StringBuffer MainSect = new StringBuffer();
        StringBuffer BeanName = new StringBuffer();
        boolean Renamed = false;

        MainSect.setLength(0);
        MainSect.append(Strg.loadSection());
        if (MainSect.length() == 0) throw ExceptionDelphi.Create("Error in test configuration file format");

        // The main section is read before this check, so an unsupported component fails only after
        // a valid header.
        if (isUnsupported()) {
            // Unsupported bean - show warning and do not load test configuration
            Utils_Console.logConsole_CDE(new StringBuffer("The component \"").append(FUnsupportedBeanCompType).append("\" is unsupported, cannot load test configuration").toString());
            throw ExceptionDelphi.Create("Unsupported component, cannot load test configuration");
        }

        if (!SysUtils.SameText(MainSect.toString(), FCompType.toString())) {
            //check compatibility - check if this is old definition of some bean that was renamed!
            BeanName.setLength(0);
            BeanName.append(MainSect);
            Renamed = Config.autoRenameBean(Config.TAutoRenameBeanType.arbCPU_OR_BEAN, BeanName);
            //this is not an old deffinition or it is old deffinition and its renamed new version is not equal to new bean type we have problem
            if ((!Renamed || !SysUtils.SameText(BeanName.toString(), FCompType.toString())) && ((BeanCopiedFromBean.length() == 0) || !SysUtils.SameText(BeanName.toString(), BeanCopiedFromBean.toString())))
                Utils_Console.logConsole_CDE(new StringBuffer("Error in the component type, selected test configuration file is for component: \"").append(MainSect).append("\", but current component is \"").append(getCompType()).append("\"!").toString());

        }

        if (PropList != null) {
            // TStringsStorage has no named subsections, but the section end is still skipped so
            // reading stays in step with saveTest.
            if (!(Strg instanceof TStringsStorage)) {
                Strg.loadCorrectSection("Test_Properties");
            }
            PropList.loadTest(Strg);
            Strg.skipUntilSectionEnd("", "Test_Properties");
        }
        if (MthdList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.loadCorrectSection("Test_Methods");
            }
            MthdList.loadTest(Strg);
            Strg.skipUntilSectionEnd("", "Test_Methods");
        }
        if (EvntList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.loadCorrectSection("Test_Events");
            }
            EvntList.loadTest(Strg);
            Strg.skipUntilSectionEnd("", "Test_Events");
        }
        Strg.skipUntilSectionEnd("", MainSect.toString());
    }
    public void saveTest(TAbstractStorage Strg) {
        // The main section is named after BeanCopiedFromBean when it is set, otherwise after the
        // component type. loadTest accepts either name.
        if (BeanCopiedFromBean.length() == 0) Strg.saveSection(FCompType.toString(), true);
        else Strg.saveSection(BeanCopiedFromBean.toString(), true);
        if (PropList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.saveSection("Test_Properties", true);
            }
            PropList.saveTest(Strg);
            Strg.saveSectionEnd("", "Test_Properties", false);
        }
        if (MthdList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.saveSection("Test_Methods", true);
            }
            MthdList.saveTest(Strg);
            Strg.saveSectionEnd("", "Test_Methods", false);
        }
        if (EvntList != null) {
            if (!(Strg instanceof TStringsStorage)) {
                Strg.saveSection("Test_Events", true);
            }
            EvntList.saveTest(Strg);
            Strg.saveSectionEnd("", "Test_Events", false);
        }
        if (BeanCopiedFromBean.length() == 0) Strg.saveSectionEnd("", FCompType.toString(), false);
        else Strg.saveSectionEnd("", BeanCopiedFromBean.toString(), false);
    }

    public void loadTestSnapShot_loadItemList(TAbstractStorage Strg, String ListId, TObjectList ItmList) {
        int Ind = 0;
        TInspItem Itm = null;
        int Cnt = 0;

        ItmList.clear();
        // Reads "<ListId>_Count", default 0, then the keys "<ListId>0" to "<ListId>(Count-1)". A
        // count of 0 or less loads nothing. Symbols that are not found are dropped, so the list
        // can end up shorter than the count.
        Cnt = Strg.loadInt32(new StringBuffer().append(ListId).append("_Count").toString(), 0);
        for (Ind = 0; Ind <= (Cnt) - 1; Ind++) {
            Itm = findBySymbol((Strg.loadString(new StringBuffer().append(ListId).append(String.valueOf(Ind)).toString(), "")));
            if (Itm != null) ItmList.add(Itm);
        }
    }
    public void loadTestSnapShot(TAbstractStorage Strg) {
        int Ind = 0;
        int Ind2 = 0;
        TStringList TmpStrList = null;
        StringBuffer Str = new StringBuffer();
        StringBuffer CurPrblmItemVal = new StringBuffer();
        TStringList ListOfProblematicItemValues = null;
        boolean Renamed = false;

        Str.setLength(0);
        Str.append(Strg.loadSection());
        if (Str.length() == 0) throw ExceptionDelphi.Create("Error in test configuration file format");
        if (!SysUtils.SameText(Str.toString(), FCompType.toString())) {
            //check compatibility - check if this is old definition of some bean that was renamed!
            Renamed = Config.autoRenameBean(Config.TAutoRenameBeanType.arbCPU_OR_BEAN, Str);
            // Unlike loadTest, a type mismatch that renaming cannot resolve is an error here. Str
            // is reused below as a key buffer.
            if (!Renamed || !SysUtils.SameText(Str.toString(), FCompType.toString()))
                throw ExceptionDelphi.Create(new StringBuffer("Error in the component type, selected test configuration file is for component: \"").append(Str).append("\"!").toString());
        }

        // The AutoConStatus section is optional. Without it, the test mode is switched off and
        // stale problematic values are dropped.
        if (Strg.loadCorrectSection("AutoConStatus")) {
            AutoConTestMode = Strg.loadBoolean("AutoConTestMode", AutoConTestMode);
            AutoConItem = findBySymbol(Strg.loadString("AutoConItem", ""));
            Combinations4AutoCon_Item = findBySymbol(Strg.loadString("Combinations4AutoCon_Item", ""));
            TmpStrList = new TStringList();
            Strg.loadText("FirstBeanSettings", TmpStrList);
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
            FAutoCon_AutoTestInfo.FirstBeanSettings.addData(TmpStrList);
            TmpStrList.Destroy();
            loadTestSnapShot_loadItemList(Strg, "ItemsPossibleToSet", FAutoCon_AutoTestInfo.ItemsPossibleToSet);
            loadTestSnapShot_loadItemList(Strg, "ItemsNotPossibleToSet", FAutoCon_AutoTestInfo.ItemsNotPossibleToSet);
            // The nested lists are cleared first, from the end, so that their objects are released
            // before the outer list is cleared.
            Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.count();
            while (Ind > 0) {
                Ind--;
                Utils_Mem.clearStringsWithObjects((TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind));
            }
            Utils_Mem.clearStringsWithObjects(FAutoCon_AutoTestInfo.ProblematicItemValues);
            Strg.loadText("ProblematicItemValues", FAutoCon_AutoTestInfo.ProblematicItemValues);
            //for each name create list
            for (Ind = 0; Ind < FAutoCon_AutoTestInfo.ProblematicItemValues.count(); Ind++) {
                ListOfProblematicItemValues = new TStringList();
                // Each problematic name gets its own value list at the same index, read from the
                // key "PIV_<name>".
                FAutoCon_AutoTestInfo.ProblematicItemValues.putObject(Ind, ListOfProblematicItemValues);
                CurPrblmItemVal.setLength(0);
                CurPrblmItemVal.append(FAutoCon_AutoTestInfo.ProblematicItemValues.get(Ind));
                Strg.loadText(new StringBuffer("PIV_").append(CurPrblmItemVal).toString(), ListOfProblematicItemValues);
                for (Ind2 = 0; Ind2 < ListOfProblematicItemValues.count(); Ind2++) {

                    //check if item exists
                    Str.setLength(0);
                    Str.append(new StringBuffer("PIV_"));
                    Str.append(CurPrblmItemVal);
                    Str.append("_PrjSettings_AtIndex");
                    Str.append(String.valueOf(Ind2));
                    // Stored settings are optional per value. For example, the name Foo at index 2
                    // uses the key "PIV_Foo_PrjSettings_AtIndex2", and a missing key leaves that
                    // value without an object.
                    if (Strg.isCorrectName(Str.toString())) {

                        TmpStrList = new TStringList();
                        Strg.loadText(Str.toString(), TmpStrList);
                        ListOfProblematicItemValues.putObject(Ind2, new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE));
                        ((TStringsStorage) ListOfProblematicItemValues.getObject(Ind2)).addData(TmpStrList);
                        TmpStrList.Destroy();
                    }
                }
            }
            // Each current value is passed as the default, so a missing key leaves that state
            // unchanged.
            FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = Strg.loadInt32("PSF_L", FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From);
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = Strg.loadBoolean("FSL", FAutoCon_AutoTestInfo.FirstSettingsLoaded);
            FAutoCon_AutoTestInfo.SecondItemsPass = Strg.loadBoolean("DPP", FAutoCon_AutoTestInfo.SecondItemsPass);
        } else {
            //clear possibly loaded status
            AutoConTestMode = false;
            Utils_Mem.clearStringsWithObjects(FAutoCon_AutoTestInfo.ProblematicItemValues);
        }

        // Unlike loadTest, no subsections are opened here. Each list loads its test data and then
        // its snapshot.
        if (PropList != null) {
            PropList.loadTest(Strg);
            PropList.loadTestSnapShot(Strg);
        }
        if (MthdList != null) {
            MthdList.loadTest(Strg);
            MthdList.loadTestSnapShot(Strg);
        }
        if (EvntList != null) {
            EvntList.loadTest(Strg);
            EvntList.loadTestSnapShot(Strg);
        }
    }

    public void saveTestSnapShot_saveItemList(TAbstractStorage Strg, String ListId, TObjectList ItmList) {
        int Ind = 0;
        TObject CurObj = null;

        // The full count is written, including entries that are null or not TInspItem. Those
        // indices get no key, and the loader gets its default for them.
        Strg.saveInteger(new StringBuffer().append(ListId).append("_Count").toString(), ItmList.count());
        for (Ind = 0; Ind <= (ItmList.count()) - 1; Ind++) {
            CurObj = ItmList.get(Ind);
            if ((CurObj != null) && (CurObj instanceof TInspItem)) {
                Strg.saveString(new StringBuffer().append(ListId).append(String.valueOf(Ind)).toString(), ((TInspItem) CurObj).FSymbol.toString());
            }
        }
    }
    
}
