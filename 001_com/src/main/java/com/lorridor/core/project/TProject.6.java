/*
 * Automatically assigns CPU resources to a bean's peripheral properties, optionally freeing one
 * resource and moving the bean onto another. Success is measured by the number of peripheral
 * properties in error, which is taken before the work starts and checked again after each attempt.
 * Before changing anything, autoconnectBean can lock preset properties as user read-only, and it
 * saves the bean's state to a string storage. It then runs several autoconnect passes over a
 * narrow and a widened list of resources, runs the project check, and either keeps the new state
 * or reloads the saved one. The shared status object and the main CPU field are changed while the
 * method runs, and its finally block puts the flags and read-only marks back.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TPinNumItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM;

/**
 * Only the autoconnect helpers of the project are shown here; they work on the two fields below
 * and call the inherited check().
 */
public class TProject extends IPEProject {

    /**
     * Shared status object: autoconnectBean sets InsideBeanTmgCheck for the whole call, and sets
     * TgtCpu to null while a property is being cleared.
     */
    public TPE_Sts FPE_Sts;
    /**
     * CPU that answers every resource query (attributes, fathers, children, AD and comparator
     * pins); when it is null, autoconnectBean returns acrERROR without touching the bean.
     */
    public TCpu    FMainCpu;

    /**
     * Walks every inspector item of the bean, adds the symbol of each peripheral item that has a
     * value to SetURO, and marks that item user read-only; inherited items that carry their own
     * bean are walked recursively with a dotted prefix.
     */
    public void autoconnectBean_markPresetPropertiesURO(TCompnt Bean,
            String SymbPrefix, TStringList SetURO) {
        /*
           Metoda si ulozi zoznam preset hodnot properties a nastavi ich
           priznak na Read Only.
        */
        TInspItem Itm = null;
        // The temporary item list is owned here and is destroyed in the finally block even if a
        // call inside the loop throws.
        TObjectList List = TObjectList.create();
        try {
            Bean.PropList.getAllItems(List, false);
            // Ind starts at count() and is decremented before use, so items are visited from
            // count()-1 down to 0; an empty list runs no iterations.
            for (int Ind = List.count();;) {
                if (!(Ind > 0)) break;
                Ind--;
                Itm = (TInspItem) List.get(Ind);
                // Nested beans extend the prefix, so with prefix "" and item symbol "Inner", a
                // property "Pin" of the inner bean is recorded as "Inner.Pin"; the restore method
                // builds names the same way.
                if ((Itm instanceof TInhrItem)
                        && ((TInhrItem) Itm).getBean() != null) {
                    // prejdem do vnutorneho usera
                    autoconnectBean_markPresetPropertiesURO(
                            ((TInhrItem) Itm).getBean(),
                            SymbPrefix + Itm.FSymbol + '.', SetURO);
                } else if ((Itm instanceof TPrphItem)
                        && Itm.getText().length() != 0
                        && !Itm.getUserReadOnly()) {
                    // Only non-empty items that are not already read-only are recorded, so the
                    // restore step unlocks exactly the items locked here and items that were
                    // already read-only keep their flag; calling this twice on the same bean adds
                    // nothing the second time.
                    SetURO.add(SymbPrefix + Itm.FSymbol);
                    Itm.setUserReadOnly(true);
                }
            }
        } finally {
            List.Destroy();
        }
    }

//---------------------------------------------------------------------------

    public void autoconnectBean_restorePropertiesURO(TCompnt Bean,
            String SymbPrefix, TStringList SetURO) {
        /*
           Metoda obnovy nastavenie read-only properties ktora sa ma nastavit
        */
        int Ind = 0;
        // Undoes the mark method: it walks the same tree with the same prefixes and clears user
        // read-only on every item whose prefixed symbol appears in SetURO.
        TInspItem Itm = null;
        TObjectList List = TObjectList.create();
        try {
            Bean.PropList.getAllItems(List, false);
            for (Ind = List.count();;) {
                if (!(Ind > 0)) break;
                Ind--;
                Itm = (TInspItem) List.get(Ind);
                // The recursion must build the prefix exactly as the mark method does, or the
                // lookups below would find no names.
                if ((Itm instanceof TInhrItem)
                        && ((TInhrItem) Itm).getBean() != null) {
                    // prejdem do vnutorneho usera
                    autoconnectBean_restorePropertiesURO(
                            ((TInhrItem) Itm).getBean(),
                            SymbPrefix + Itm.FSymbol + '.', SetURO);
                } else {
                    // This check applies to any non-inherited item, not only peripheral ones, and
                    // does a linear indexOf search per item.
                    if (SetURO.indexOf(SymbPrefix + Itm.FSymbol) >= 0) {
                        ((TInspItem) List.get(Ind)).setUserReadOnly(false);
                    }
                }
            }
        } finally {
            List.Destroy();
        }
    }

//---------------------------------------------------------------------------

    public PEtypes.TAutoConnectResult autoconnectBean(TCompnt Bean,
            String CnctToPrph, String DiscnctFromPrph, boolean PreservePreset) {

        // acrERROR is the result of the quick check below; the other paths return acrSET (the bean
        // was changed and kept) or acrNONE (nothing changed). An empty DiscnctFromPrph skips the
        // disconnect step, and an empty CnctToPrph runs a plain autoconnect with no target list.
        PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrERROR;
        /*
          Inteligentne priradenie zdrojov Bean-u
          DiscnctFromPrph = "" - nerob disconnect, inak zmaz priradenie
                                 daneho zdroja
          CnctToPrph = "" - nepriraduj na konkretny zdroj, iba spusti
                             autoconnect Bean-u
        */
        TStringList Relations = null;
        TStringList TmpList = null;
        TAbstractStorage NewBeanState = null;
        int TI = 0;
        int PrphErrCount = 0;
        int DisconnectMode = 0;
        int Ind = 0;
        int WasPinNumber = 0;
        int ClrInd = 0;
        int ItmsInd = 0;
        // Receives a 32-byte copy of the attribute set of CnctToPrph when the widened list is
        // built; single attribute bits are then tested with SYSTEM.TestBit over a 256-bit range.
        byte[] ResAttr = new byte[32];
        boolean BeanChanged = false;
        boolean BeanStateRestored = false;
        boolean PrjCheckValid = false;
        boolean RepeatWithDisconectedBean = false;
        // Holds CnctToPrph as text for the attribute, AD pin and comparator lookups.
        StringBuffer Res = new StringBuffer();
        TAbstractStorage OriginalBeanState = null;
        TStringList ClrResList = null;
        TStringList EnhResList = null;
        TStringList ResList = null;
        TInspItem Itm = null;
        TObjectList ItmsList;
        boolean ClearRelationsFlg;
        /*
         Rychla kontrola
        */
        if (Bean == null || FMainCpu == null)
            return Result;
        // Drives the outer retry loop; it becomes true after the disconnect step, or when an
        // attempt changes nothing while DisconnectMode is 0.
        ClearRelationsFlg = false;
        //-----------------------------
        boolean WasInsTimeChck = FPE_Sts.InsideBeanTmgCheck;
        // The previous value is kept and written back in the finally block, so the nested call
        // made below leaves the flag as it found it.
        FPE_Sts.InsideBeanTmgCheck = true;
        // Save-nem properties read only
        TStringList SetURO = new TStringList();
        try {
            // With PreservePreset, every preset peripheral property is read-only while the
            // autoconnect passes run, and is unlocked again on exit.
            if (PreservePreset)
                autoconnectBean_markPresetPropertiesURO(Bean, "", SetURO);
            // pocet chybnych periferii pred zmenou
            PrphErrCount = autoconnectBean_getPrphErrCount(Bean);
            // DisconnectMode 2 means no further attempt after a run that changes nothing; it keeps
            // this value when there is nothing to disconnect or the device list is null.
            DisconnectMode = 2;
            BeanChanged = false;
            if (DiscnctFromPrph.length() != 0) {
                // If the bean already has errors, a plain autoconnect without the disconnect is
                // tried first through a recursive call with an empty DiscnctFromPrph; acrSET is
                // returned at once, and the finally block still runs. Any other outcome is reset
                // to acrERROR and the disconnect path continues.
                if (PrphErrCount > 0) {
                    // najprv skusim bez disconnectu
                    Result = autoconnectBean(Bean, CnctToPrph, "",
                            PreservePreset);
                    if (Result == PEtypes.TAutoConnectResult.acrSET)
                        return Result;
                    Result = PEtypes.TAutoConnectResult.acrERROR;
                }
                // Ulozim povodny stav Bean-u
                OriginalBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                OriginalBeanState.saveSection("OriginalBeanState", false);
                Bean.saveState(OriginalBeanState);
                OriginalBeanState.saveSectionEnd("_end_", "OriginalBeanState",
                        false);
                // Device lists for the resource to free and the resource to use; when the first is
                // null the whole disconnect block is skipped and ClearRelationsFlg stays false.
                ClrResList = autoconnectBean_getDeviceList(new StringBuffer().append(DiscnctFromPrph));
                if (ClrResList != null) {
                    ResList = autoconnectBean_getDeviceList(new StringBuffer().append(CnctToPrph));
                    /*
                     ClearRelationsFlg - true znamena, ze treba zmazat vazby.
                     DisconnectMode - 0: ak sa nic nezmeni, zmazu sa vazby zdrojov,
                     1: ak sa nic nezmeni, odpoji sa cely Bean, 2: dalsi pokus nie je
                    */
                    DisconnectMode = 0;
                    // After this scan Itm still holds the last item examined (the matched item, or
                    // index 0 when nothing matched), so on the first retry pass the
                    // relation-clearing block runs only if the item list was empty; a later pass
                    // that changes nothing sets Itm to null.
                    Itm = null;
                    ItmsList = TObjectList.create();
                    try {
                        Bean.PropList.getAllItems(ItmsList, false);
                        ItmsInd = ItmsList.count();
                        // The scan runs from the last item down, and only the first peripheral
                        // item whose value appears in ClrResList is handled, because of the break
                        // at the end.
                        while (ItmsInd > 0) {
                            ItmsInd--;
                            Itm = (TInspItem) ItmsList.get(ItmsInd);
                            // ClrInd is also used as an index into ResList, pairing each resource
                            // being freed with the resource in the same position of the new list.
                            ClrInd = ClrResList.indexOf(Itm.getText());
                            if ((Itm instanceof TPrphItem) && ClrInd >= 0) {
                                // docasne odpojim CPU
                                TCpu MainCpuLoc = FMainCpu;
                                FPE_Sts.TgtCpu = FMainCpu = null;
                                // Pin-number items remember their pin and are set to -1; for other
                                // items WasPinNumber is -1, which later stops any attempt to
                                // restore a pin.
                                if (Itm instanceof TPinNumItem) {
                                    WasPinNumber = ((TPinNumItem) Itm)
                                            .getPinNumber();
                                    ((TPinNumItem) Itm).setPinNumber(-1);
                                } else
                                    WasPinNumber = -1;
                                // zmazem priradenie
                                if (Itm.user_CanEdit()) {
                                    Itm.setText("");
                                    BeanChanged = true;
                                }
                                if (CnctToPrph.length() != 0) {
                                    // The result of SYSTEM.MulSet over the target's attributes and
                                    // the item's FAccess is compared with FAccess over 32 bytes;
                                    // any difference means the item cannot take CnctToPrph
                                    // directly. When the local CPU is null the whole condition is
                                    // false, so CnctToPrph is assigned directly.
                                    if (MainCpuLoc != null
                                            && SYSTEM.MemCmp(
                                                    (byte[]) SYSTEM.MulSet(
                                                            MainCpuLoc
                                                                    .getResAttr(CnctToPrph),
                                                            ((TPrphItem) Itm).FAccess,
                                                            32),
                                                    ((TPrphItem) Itm).FAccess,
                                                    32) != 0) {
                                        // Neda sa priradit priamo, pridaj inteligentne z
                                        // predoslych device list
                                        if (ClrResList.count() > 1
                                                && ClrResList.count() == ResList
                                                        .count()
                                                && SYSTEM.MemCmp(
                                                        (byte[]) SYSTEM.MulSet(
                                                                MainCpuLoc
                                                                        .getResAttr(ResList
                                                                                .get(ClrInd)),
                                                                ((TPrphItem) Itm).FAccess,
                                                                32),
                                                        ((TPrphItem) Itm).FAccess,
                                                        32) == 0) {
                                            // The paired resource is used only when both lists
                                            // have the same length greater than one and that
                                            // resource passes the same attribute test. For
                                            // example, with ClrResList [A, B], ResList [C, D] and
                                            // an item holding B, ClrInd is 1 and D is tried;
                                            // otherwise the item stays empty.
                                            Itm.setText(ResList.get(ClrInd));
                                            BeanChanged = true;
                                        }
                                    } else {
                                        // For a pin-number item that had a pin, the pin is looked
                                        // up again on the port of the new value with an empty
                                        // second argument.
                                        Itm.setText(CnctToPrph);
                                        BeanChanged = true;
                                        // Kedze uz ide o Itm, skusim restorovat pin number
                                        if (WasPinNumber >= 0
                                                && Itm instanceof TPinNumItem
                                                && MainCpuLoc != null) {
                                            ((TPinNumItem) Itm)
                                                    .setPinNumber(MainCpuLoc
                                                            .getPinNumOnPort(
                                                                    Itm.getText(),
                                                                    ""));
                                        }
                                    }
                                }
                                // The CPU is reattached before the father autoconnect and the
                                // change script, which run with the CPU in place.
                                FMainCpu = MainCpuLoc;
                                FPE_Sts.TgtCpu = FMainCpu;
                                // autoconnect rodica podla noveho zdroja
                                if ((Itm instanceof TPrphItem)
                                        && ((TPrphItem) Itm).FFather != null
                                        && (((TPrphItem) Itm).FFather instanceof TPrphItem)
                                        && MainCpuLoc != null) {
                                    // Candidate fathers of the new value are collected twice,
                                    // first with the father's FAccess and then with its
                                    // FVariantAccess; the father is autoconnected to the combined
                                    // list, and its third flag is true when exactly one candidate
                                    // results.
                                    Relations = MainCpuLoc.getFathers(
                                            Itm.getText(),
                                            ((TPrphItem) Itm).FFather.FAccess);
                                    TmpList = MainCpuLoc.getFathers(
                                            Itm.getText(),
                                            ((TPrphItem) Itm).FFather.FVariantAccess);
                                    // TODO:Pozor, prve musi byt iste, potom uz len
                                    // variacie
                                    try {
                                        // The order matters: the exact-access fathers come first
                                        // and the variant ones are appended after them.
                                        Relations.addStrings(TmpList);
                                        ((TPrphItem) Itm).FFather.autoconnect(
                                                Relations, false,
                                                Relations.count() == 1, false);
                                    } finally {
                                        // Both candidate lists are destroyed even if the father
                                        // autoconnect throws.
                                        if (Relations != null)
                                            Relations.Destroy();
                                        if (TmpList != null)
                                            TmpList.Destroy();
                                    }
                                }
                                // Program defines are cleared and the bean's change script runs
                                // for the edited item; the break limits the disconnect step to a
                                // single item.
                                Bean.clearPrgDefines();
                                Bean.runChgScript(Itm, "", "");
                                break;
                            }
                        }
                    } finally {
                        if (ItmsList != null)
                            ItmsList.Destroy();
                    }
                    // The first retry pass enters the clearing check; whether clearing runs then
                    // depends on Itm.
                    ClearRelationsFlg = true;
                }
            } else {
                // Ulozim povodny stav Bean-u
                OriginalBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                OriginalBeanState.saveSection("OriginalBeanState", false);
                Bean.saveState(OriginalBeanState);
                OriginalBeanState.saveSectionEnd("_end_",
                        "OriginalBeanState", false);
            }
            // znova sa pokus o autoconnect s novymi hodnotami
            do {
                if (ClearRelationsFlg) {
                    ClearRelationsFlg = false;
                    // DisconnectMode is set to 0 only inside the branch where ClrResList is
                    // non-null, so the list is available here; this pass switches to mode 1, so a
                    // further run that changes nothing disconnects the whole bean.
                    if (Itm == null) {
                        // zmazem priradenia vsetkych pribuznych zdrojov
                        DisconnectMode = 1;
                        Relations = new TStringList();
                        try {
                            // Relations gathers the fathers and children of every resource being
                            // freed, queried with empty device filters; duplicates are kept, since
                            // only membership is tested.
                            for (Ind = ClrResList.count();;) {
                                if (!(Ind > 0))
                                    break;
                                Ind--;
                                TmpList = FMainCpu.getFathers(
                                        ClrResList.get(Ind), Devices.EMPTY_DEVICE);
                                Relations.addStrings(TmpList);
                                if (TmpList != null)
                                    TmpList.Destroy();
                                TmpList = FMainCpu.getChilds(
                                        ClrResList.get(Ind), Devices.EMPTY_DEVICE,
                                        Devices.EMPTY_DEVICE, null);
                                Relations.addStrings(TmpList);
                                if (TmpList != null)
                                    TmpList.Destroy();
                            }
                            ItmsList = TObjectList.create();
                            try {
                                Bean.PropList.getAllItems(ItmsList, false);
                                Ind = ItmsList.count();
                                // Every peripheral item whose value is among those relations is
                                // emptied and any pin number is reset to -1.
                                while (Ind > 0) {
                                    Ind--;
                                    Itm = (TInspItem) ItmsList.get(Ind);
                                    if (Itm instanceof TPrphItem
                                            && Relations.indexOf(Itm.getText()) >= 0) {
                                        Itm.setText("");
                                        BeanChanged = true;
                                        if (Itm instanceof TPinNumItem) {
                                            ((TPinNumItem) Itm)
                                                    .setPinNumber(-1);
                                        }
                                    }
                                }
                            } finally {
                                ItmsList.Destroy();
                            }
                        } finally {
                            Relations.Destroy();
                        }
                    }
                }
                do {
                    // Cleared on every pass, so the inner loop repeats only when mode 1
                    // disconnects the bean below.
                    RepeatWithDisconectedBean = false;
                    if (CnctToPrph.length() != 0) {
                        Res.setLength(0);
                        Res.append(CnctToPrph);
                        // ResList is built only if the disconnect step did not build it. When it
                        // holds a single resource whose attributes have bit 69 set, it is replaced
                        // by the children of CnctToPrph, or by its cooperatives when there are no
                        // children, and CnctToPrph itself is appended as the last entry.
                        if (ResList == null) {
                            ResList = autoconnectBean_getDeviceList(new StringBuffer().append(CnctToPrph));
                            if (ResList.count() == 1
                                    && SYSTEM.TestBit(
                                            FMainCpu.getResAttr(ResList
                                                    .get(0)),
                                            69, 256)) {
                                ResList.Destroy();
                                ResList = FMainCpu.getChilds(CnctToPrph,
                                        Devices.EMPTY_DEVICE,
                                        Devices.EMPTY_DEVICE, null);
                                if (ResList.count() == 0) {
                                    ResList.Destroy();
                                    ResList = FMainCpu.getCooperatives(
                                            CnctToPrph, Devices.EMPTY_DEVICE,
                                            Devices.EMPTY_DEVICE);
                                }
                                ResList.add(CnctToPrph);
                            }
                        }
                    } else
                        ResList = null;
                    // Nastav Bean-u ob priamo naviazane
                    if (Bean.autoconnect(ResList, false, false, true, null,
                            null) != PEtypes.TAutoConnectResult.acrNONE)
                        BeanChanged = true;
                    // The first autoconnect pass has just used ResList, which is null when no
                    // target is given; any result other than acrNONE marks the bean as changed.
                    // The widened passes below run only when a target list exists.
                    if (ResList != null) {
                        /*
                         Zostav rozsireny zoznam zdrojov EnhResList
                         */
                        if (EnhResList == null) {
                            // The widened list is built once and reused on later passes of both
                            // loops; ResAttr is filled from the attributes of CnctToPrph.
                            System.arraycopy(FMainCpu.getResAttr(Res.toString()), 0, ResAttr, 0, 32);
                            EnhResList = new TStringList();
                            EnhResList.assign(ResList);
                            // For each father type and each child type, the relatives of every
                            // ResList entry are added, queried with that type's access mask. The
                            // do-while runs its body before the test, so ResList needs at least
                            // one entry.
                            for (Project.TFatherType FthrType : Project.TFatherType.values()) {
                                Ind = ResList.count();
                                do {
                                    Ind--;
                                    Relations = FMainCpu.getFathers(
                                            ResList.get(Ind),
                                            Project.FATHER_ACCESS[FthrType.ordinal()]);
                                    if (Relations != null) {
                                        EnhResList.addStrings(Relations);
                                        Relations.Destroy();
                                    }
                                } while (Ind > 0);
                            }

                            for (Project.TChildType ChildType : Project.TChildType.values()) {
                                Ind = ResList.count();
                                do {
                                    Ind--;
                                    Relations = FMainCpu.getChilds(
                                            ResList.get(Ind),
                                            Project.CHILD_ACCESS[ChildType.ordinal()],
                                            Devices.EMPTY_DEVICE, null);
                                    if (Relations != null) {
                                        EnhResList.addStrings(Relations);
                                        Relations.Destroy();
                                    }
                                } while (Ind > 0);
                            }
                            // With attribute bits 80 and 24 both set, each AD converter returned
                            // by getRes is added when its AD pin list contains the target.
                            if (SYSTEM.TestBit(ResAttr, 80, 256)
                                    && SYSTEM.TestBit(ResAttr, 24, 256)) {
                                // AD prevodniky, ktore maju tento pin
                                TmpList = FMainCpu.getRes(
                                        Devices.CPU_DEVICES_ADconverterDevice,
                                        Devices.CPU_DEVICES_Pin_Interrupt, null);
                                try {
                                    TI = TmpList.count();
                                    while (TI > 0) {
                                        TI--;
                                        Relations = FMainCpu.getADpins(
                                                TmpList.get(TI), true);
                                        if (Relations != null
                                                && Relations.indexOf(Res
                                                        .toString()) >= 0)
                                            EnhResList.add(TmpList.get(TI));
                                        if (Relations != null)
                                            Relations.Destroy();
                                    }
                                } finally {
                                    if (TmpList != null)
                                        TmpList.Destroy();
                                }
                            }
                            // Pin a zoznam vsetkych moznych ADConverter periferii
                            if (SYSTEM.TestBit(ResAttr, 28, 256)) {
                                TmpList = FMainCpu.getADpins(Res.toString(),
                                        true);
                                EnhResList.addStrings(TmpList);
                                if (TmpList != null)
                                    TmpList.Destroy();
                            }
                            // Analog comparatod pin spolu s moznymi periferiami
                            if (SYSTEM.TestBit(ResAttr, 29, 256)) {
                                if (SYSTEM.TestBit(ResAttr, 80, 256)) {
                                    // hladam analogove komparatory, ktore maju tento pin
                                    TmpList = FMainCpu.getRes(
                                            Devices.CPU_DEVICES_AnalogCompare,
                                            Devices.CPU_DEVICES_Pin_PinSignal, null);
                                    try {
                                        TI = TmpList.count();
                                        while (TI > 0) {
                                            TI--;
                                            // The labelled block lets break FIND leave the
                                            // pin-kind loop after the first hit and go on to the
                                            // next comparator.
                                            FIND: {
                                                // Hladam nie objekt ale jeho pin
                                                for (CpuComponents.TAnalogCompPin ACP : CpuComponents.TAnalogCompPin
                                                        .values()) {
                                                    Relations = FMainCpu
                                                            .getAnalogComparePins(
                                                                    TmpList.get(TI),
                                                                    ACP);
                                                    if (Relations
                                                            .indexOf(Res
                                                                    .toString()) >= 0) {
                                                        // On a hit, the comparator is added together with
                                                        // all of its pins of every kind.
                                                        EnhResList.add(TmpList
                                                                .get(TI));
                                                        Relations.Destroy();
                                                        for (CpuComponents.TAnalogCompPin ACP2 : CpuComponents.TAnalogCompPin
                                                                .values()) {
                                                            Relations = FMainCpu
                                                                    .getAnalogComparePins(
                                                                            TmpList.get(TI),
                                                                            ACP2);
                                                            EnhResList
                                                                    .addStrings(Relations);
                                                            if (Relations != null)
                                                                Relations
                                                                        .Destroy();
                                                        }
                                                        break FIND;
                                                    }
                                                    // A list that did not contain the target is
                                                    // destroyed before the next pin kind is queried.
                                                    Relations.Destroy();
                                                }
                                            }
                                        }
                                    } finally {
                                        TmpList.Destroy();
                                    }
                                } else {
                                    // samotny pin komparatora
                                    for (CpuComponents.TAnalogCompPin ACP1 : CpuComponents.TAnalogCompPin
                                            .values()) {
                                        Relations = FMainCpu
                                                .getAnalogComparePins(
                                                        Res.toString(), ACP1);
                                        EnhResList.addStrings(Relations);
                                        if (Relations != null)
                                            Relations.Destroy();
                                    }
                                }
                            }
                        }
                        // Three more passes run in this order: the widened list with the second
                        // flag false, then the narrow list and the widened list with it true. A
                        // fourth pass on the widened list, with the third flag also true, runs
                        // only when bit 0x40 is set in Bean.CompErrors.
                        if (Bean.autoconnect(EnhResList, false, false, true,
                                null, null) != PEtypes.TAutoConnectResult.acrNONE)
                            BeanChanged = true;
                        if (Bean.autoconnect(ResList, true, false, true, null,
                                null) != PEtypes.TAutoConnectResult.acrNONE)
                            BeanChanged = true;
                        if (Bean.autoconnect(EnhResList, true, false, true,
                                null, null) != PEtypes.TAutoConnectResult.acrNONE)
                            BeanChanged = true;
                        if ((0x40 & Bean.CompErrors) != 0 && Bean.autoconnect(
                                EnhResList, true, true, true, null, null) != PEtypes.TAutoConnectResult.acrNONE)
                            BeanChanged = true;
                    }
                    // PrjCheckValid records whether check() has already run for the bean's current
                    // state, so that the final check can be skipped.
                    BeanStateRestored = false;
                    // check() runs when the passes reported a change, or when the error count rose
                    // above the baseline.
                    if (BeanChanged || autoconnectBean_getPrphErrCount(Bean) > PrphErrCount) {
                        Bean.setActiveCpu();
                        check();
                        PrjCheckValid = true;
                    } else {
                        PrjCheckValid = false;
                        // With no target list and no change, the bean is treated as already
                        // restored and no further check is needed.
                        if (ResList == null) {
                            BeanStateRestored = true;
                            PrjCheckValid = true;
                        }
                    }
                    // pri viac chybach obnovim povodny stav Bean-u
                    if (OriginalBeanState != null
                            && autoconnectBean_getPrphErrCount(Bean) > PrphErrCount) {
                        OriginalBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                        OriginalBeanState
                                .loadCorrectSection("OriginalBeanState");
                        Bean.loadState(OriginalBeanState);
                        BeanChanged = false;
                        BeanStateRestored = true;
                        PrjCheckValid = true;
                    } else if (!BeanChanged && autoconnectBean_getPrphErrCount(Bean) < PrphErrCount) {
                        BeanChanged = true;
                        Bean.setActiveCpu();
                    }
                    // A change is kept only if the serialized state really differs; with the same
                    // line count and all lines equal, the bean is treated as unchanged.
                    if (BeanChanged && OriginalBeanState != null) {
                        NewBeanState = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                        try {
                            NewBeanState.saveSection("OriginalBeanState",
                                    false);
                            Bean.saveState(NewBeanState);
                            NewBeanState.saveSectionEnd("_end_",
                                    "OriginalBeanState", false);
                            // porovnam novy stav s povodnym
                            if (NewBeanState.getData().count() == OriginalBeanState
                                    .getData().count()) {
                                // On the first differing line Ind is set to 16 and the loop
                                // breaks, so Ind ends at 0 only when every line matched. Setting
                                // it to 16 also covers a difference at index 0, where the
                                // decrement alone would already give 0.
                                for (Ind = NewBeanState.getData().count();;) {
                                    if (!(Ind > 0))
                                        break;
                                    Ind--;
                                    if (!new String(
                                            NewBeanState.getData().get(Ind))
                                                    .contentEquals(OriginalBeanState
                                                            .getData().get(Ind))) {
                                        Ind = 16;
                                        break;
                                    }
                                }
                                if (Ind == 0)
                                    BeanChanged = false;
                            }
                        } finally {
                            NewBeanState.Destroy();
                        }
                    }
                    // When nothing changed, DisconnectMode picks the next attempt: 0 clears the
                    // related resources on another outer pass, 1 disconnects the whole bean and
                    // repeats the inner loop, and 2 stops.
                    if (BeanChanged)
                        Result = PEtypes.TAutoConnectResult.acrSET;
                    else {
                        Result = PEtypes.TAutoConnectResult.acrNONE;
                        switch (DisconnectMode) {
                        case 0: {
                            ClearRelationsFlg = true;
                            Itm = null;
                            break;
                        }
                        case 1: {
                            DisconnectMode = 2;
                            Bean.disconnect();
                            RepeatWithDisconectedBean = true;
                            break;
                        }
                        }
                        // When no further attempt follows, the saved state is reloaded unless it
                        // already was, and the final check is forced.
                        if (!ClearRelationsFlg && !RepeatWithDisconectedBean
                                && OriginalBeanState != null
                                && !BeanStateRestored) {
                            // obnovim povodny stav Bean-u
                            OriginalBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                            OriginalBeanState
                                    .loadCorrectSection("OriginalBeanState");
                            Bean.loadState(OriginalBeanState);
                            PrjCheckValid = false;
                        }
                    }
                } while (RepeatWithDisconectedBean);
            } while (ClearRelationsFlg);
            // Ensures the project check reflects the final state of the bean when it was not run
            // after the last change or reload.
            if (!PrjCheckValid)
                check();
        } finally {
            // Runs on every exit, including the early return after the nested call: it unlocks the
            // preset properties, frees the lists and the snapshot, and restores the previous
            // InsideBeanTmgCheck.
            autoconnectBean_restorePropertiesURO(Bean, "", SetURO);
            if (SetURO != null)
                SetURO.Destroy();
            if (ResList != null)
                ResList.Destroy();
            if (EnhResList != null)
                EnhResList.Destroy();
            if (OriginalBeanState != null)
                OriginalBeanState.Destroy();
            if (ClrResList != null)
                ClrResList.Destroy();
            FPE_Sts.InsideBeanTmgCheck = WasInsTimeChck;
        }
        return Result;
    }

    /**
     * Counts the peripheral items flagged with an error among the items returned by
     * getAllItems(List, false); it does not recurse into inherited beans itself, and returns 0 for
     * an empty list.
     */
    public int autoconnectBean_getPrphErrCount(TCompnt Comp) {
        /*
           Metoda zisti, kolko TPrphItem properties Bean-u ma chybu
        */
        int Ind;
        TInspItem Itm;
        int Result = 0;
        Itm = null;
        Result = 0;
        TObjectList List = TObjectList.create();
        try {
            Comp.PropList.getAllItems(List, false);
            Ind = List.count();
            while (Ind > 0) {
                Ind--;
                Itm = (TInspItem) List.get(Ind);
                if ((Itm instanceof TPrphItem) && Itm.get_Error())
                    Result++;
            }
            // The count is fixed before the finally block destroys the temporary list.
            return Result;
        } finally {
            List.Destroy();
        }
    }
}
