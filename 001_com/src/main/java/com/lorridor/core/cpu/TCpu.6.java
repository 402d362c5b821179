/*
 * Models a CPU component within a project tree, tracking its resources, pins, target compiler and
 * clock settings. Most methods read or change the shared project node FPE_Sts_PrjNode:
 * loadGenState fills its generated-module lists, setDestCompiler updates its compiler descriptor
 * and global defines, and setConnectedPins feeds its power and other connection devices. Resource
 * queries (getRes, getChilds, getCooperatives, getFathers, getResAttr) return lists that the
 * caller must destroy, so every query here is paired with Destroy or DestroyNotNil. Attribute sets
 * are 32-byte bitsets combined through the SYSTEM set helpers.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt {
    /**
     * Primary clock read by getTickReferenceClock; a value below 1e-12 counts as unset, and the
     * method then falls back to FActualClockLow.
     */
    public double FActualClock;
    public double FActualClockLow;
    /**
     * Each entry carries a TCompPred object whose shared-resource users unuseAllRes clears.
     */
    public TStringList SharedDevs;
    public TStringList FSpecRegsNamesBuffer;
    /**
     * Inspector items scanned by useRes and unuseRes, which match each item's text against
     * resource names.
     */
    TObjectList FSharedPeripheralItems;
    TStringList FADpinsBuffer;
    /**
     * Replaced as a whole by setDestCompiler whenever the selected compiler changes; null until a
     * compiler is first loaded.
     */
    public TCompntList CompilerProperties;
    /**
     * Holds the IdDescription of the selected compiler, as returned by
     * PE_Compiler.findCompilerByDescr, rather than the string the caller passed in.
     */
    public StringBuffer FDestCompiler;
    public TCompilerDesc DestCompilerDesc;
    public PEtypes.TIVTtype FIVTtype = PEtypes.TIVTtype.ivttype_ROM;
    /**
     * Indexed by the ordinal of PEtypes.TSpeedModeEx; a null slot means that speed mode has no
     * prescaler item, and the getters and setters below then do nothing.
     */
    public TVrntItem[] MainPrescalerItem;
    /**
     * Lazily filled cache for the helper below, built on first use.
     */
    private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TDirection;

    private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TDirection() {
        // Case numbers follow the declaration order of Cmpnts.TDirection: each constant maps to its ordinal + 1.
        if ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TDirection == null) {
            int[] table = new int[Cmpnts.TDirection.values().length];
            for (Cmpnts.TDirection value : Cmpnts.TDirection.values()) table[value.ordinal()] = value.ordinal() + 1;
            $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TDirection = table;
        }
        return $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TDirection;
    }

    /**
     * Returns true only when the component is flagged generated and loadGenState_loadAges succeeds
     * for the shared-module list or for the extra-file list, or when the superclass already
     * returned true. Each section runs only if its key exists in storage, so a missing key leaves
     * that list exactly as it was.
     */
    @Override
    public boolean loadGenState(TAbstractStorage Strg) {
        boolean Result = false;
        int Ind = 0;
        Result = super.loadGenState(Strg);
        if (Strg.isCorrectName("GenSharedModules")) {
            FPE_Sts_PrjNode.GenSharedModuleList.clear();
            Strg.loadText ("GenSharedModules", FPE_Sts_PrjNode.GenSharedModuleList);
            if (FGenerated && loadGenState_loadAges(Strg, "Shrd", FPE_Sts_PrjNode.GenSharedModuleList)) {
                Result = true;
            }

        }
        if (Strg.isCorrectName("GenExtraFiles")) {
            FPE_Sts_PrjNode.GenExtraFileList.clear();
            Strg.loadText("GenExtraFiles", FPE_Sts_PrjNode.GenExtraFileList);
            if (FGenerated && loadGenState_loadAges(Strg, "Xtra", FPE_Sts_PrjNode.GenExtraFileList)) {
                Result = true;
            }
            // Appends '=' to every extra-file entry, turning it into a name=value pair with an
            // empty value; for example "util.c" becomes "util.c=". The ages are loaded before this
            // step, so they are read against the plain names.
            Ind = FPE_Sts_PrjNode.GenExtraFileList.count();
            while (Ind > 0) {
                Ind--;
                FPE_Sts_PrjNode.GenExtraFileList.put(Ind, new StringBuffer().append(FPE_Sts_PrjNode.GenExtraFileList.get(Ind)).append('=').toString());
            }

        }
        if (Strg.isCorrectName("GenEventModules")) {
            if (FPE_Sts_PrjNode.GenEventModules != null) {
                // Clears the existing list through Utils_Mem rather than with clear(), because
                // each entry owns a TStringList object.
                Utils_Mem.clearStringsWithObjects(FPE_Sts_PrjNode.GenEventModules);
            } else {
                FPE_Sts_PrjNode.GenEventModules = new TStringList();
            }
            Strg.loadText("GenEventModules", FPE_Sts_PrjNode.GenEventModules);
            // Each module name gets its own method list, loaded from the key "GenMethodsIn"
            // followed by that name. The objects are attached by index before sorting is turned
            // on, so each name stays paired with its own method list.
            for (Ind = 0; Ind < FPE_Sts_PrjNode.GenEventModules.count(); Ind++) {
                FPE_Sts_PrjNode.GenEventModules.putObject(Ind, new TStringList());
                Strg.loadCorrectText(new StringBuffer("GenMethodsIn").append(FPE_Sts_PrjNode.GenEventModules.get(Ind)).toString(), (TStringList)FPE_Sts_PrjNode.GenEventModules.getObject(Ind), true);
            }
            FPE_Sts_PrjNode.GenEventModules.setSorted(true);
        }
        if (Strg.isCorrectName("GenAllModules")) {
            if (FPE_Sts_PrjNode.GenAllModules != null) {
                FPE_Sts_PrjNode.GenAllModules.clear();
            } else {
                FPE_Sts_PrjNode.GenAllModules = new TStringList();
            }
            Strg.loadText("GenAllModules", FPE_Sts_PrjNode.GenAllModules);
            FPE_Sts_PrjNode.GenAllModules.setSorted(true);
        }
        if (Strg.isCorrectName("GenExternModules")) {
            if (FPE_Sts_PrjNode.GenUserModules != null) {
                FPE_Sts_PrjNode.GenUserModules.clear();
            } else {
                FPE_Sts_PrjNode.GenUserModules = new TStringList();
            }
            Strg.loadText("GenExternModules", FPE_Sts_PrjNode.GenUserModules);
        }
        return Result;
    }

    @Override
    public void clearLastItemState4Changes() {
        super.clearLastItemState4Changes();
        if (CompilerProperties != null) {
            CompilerProperties.clearLastItemState4Changes();
        }

    }

    public TStringList getResourcesOnCpu() {
        return getRes(Devices.CPU_DEVICES_Visible, Devices.CPU_DEVICES_Intern, null);
    }

    /**
     * Returns the icon of the resource's owner item when one exists. Otherwise, for a pin carrying
     * every attribute of Devices.CPU_DEVICES_Pin_IOport, the default direction for unused pins
     * decides which of two icons wins when both bits 89 and 90 are set. Example: with the first
     * direction and both bits set the result is 40; with the second it is 41. Any other direction,
     * or neither bit set, gives 0.
     */
    public int getResIcon(String ResName)
    {
        int Result = 0;
        TInitUnusedIOPinInfo InitInfo;
        InitInfo = new TInitUnusedIOPinInfo();
        byte[] Access = new byte[32];
        boolean Inited;
        Inited = false;
        SYSTEM_PLONGINT ownerIcon = new SYSTEM_PLONGINT(Result);
        // getResOwnerItem writes the icon into the holder; 0 means no owner item supplied one.
        getResOwnerItem(ResName.toString(), ownerIcon);
        Result = ownerIcon.val;
        if (Result == 0) {
            Inited = getSettingsForUnusedIoPins(InitInfo);
            if (Inited) {
                System.arraycopy(getResAttr(ResName.toString()), 0, Access, 0, 32);
                // The intersection equals CPU_DEVICES_Pin_IOport only when Access contains all of
                // its bits.
                if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_Pin_IOport, Access, 32), Devices.CPU_DEVICES_Pin_IOport, 32) == 0) {
                    // the default direction of unused pins decides which of the two icons is preferred
                    switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TDirection()[InitInfo.Dir.ordinal()]) {
                    case 1:
                        if (SYSTEM.TestBit(Access, 89, 256))
                        {
                            Result = 40;
                        } else if (SYSTEM.TestBit(Access, 90, 256))
                        {
                            Result = 41;
                        }
                        break;
                    case 2:
                        if (SYSTEM.TestBit(Access, 90, 256))
                        {
                            Result = 41;
                        } else if (SYSTEM.TestBit(Access, 89, 256))
                        {
                            Result = 40;
                        }
                        break;
                    default:
                    }
                }
            }
        }
        return Result;
    }

    public PEtypes.TIVTtype getIVTtype() {
        return FIVTtype;
    }

    public void setIVTtype(PEtypes.TIVTtype IVTtype) {
        FIVTtype = IVTtype;
    }

    public String getDestCompiler() {
        return FDestCompiler.toString();
    }

    /**
     * Does nothing when the name is unchanged. An unknown name beeps and rebuilds DestCompilerDesc
     * from the name already stored, so FDestCompiler keeps its old value. A name that resolves to
     * the same IdDescription as the current one refreshes only the descriptor and keeps the
     * existing property list.
     */
    public void setDestCompiler(String Compiler) {
        if (!new String(FDestCompiler).contentEquals(Compiler)) {
            DestCompilerDesc = PE_Compiler.findCompilerByDescr(Compiler.toString());
            if (DestCompilerDesc != null) {
                if (!new String(FDestCompiler).contentEquals(DestCompilerDesc.IdDescription)) {
                    FDestCompiler.setLength(0);
                    FDestCompiler.append(DestCompilerDesc.IdDescription);
                    // The old property list is destroyed before loadCompilerProperties builds a
                    // new one from the compiler's DefineSym.
                    SysUtils.DestroyNotNil(CompilerProperties);
                    CompilerProperties = null;
                    CompilerProperties = (TCompntList)PE_Compiler.loadCompilerProperties(this, DestCompilerDesc.DefineSym.toString(), FPE_Sts_PrjNode);
                    CompilerProperties.rememberDisplayValue();
                    if (CompilerProperties != null && CompilerProperties.getCount() > 0) {
                        // New compiler properties can change the defines, so the bean's defines
                        // are marked stale, and the project's global defines are rebuilt only when
                        // this CPU is the project's target CPU.
                        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
                        if (FPE_Sts_PrjNode.TgtCpu == this) {
                            ((TProject)FPE_Sts_PrjNode.Project).updateGlobalDefines(false);
                        }
                        // Runs the compiler's .chg script from Config.reldirCMPLRS twice: first
                        // with the "_CompilerInitialization" entry, then with an empty entry name.
                        do_runChgScript(null, false, "_CompilerInitialization", "", new StringBuffer(Config.reldirCMPLRS).append(DestCompilerDesc.DefineSym).append('.').append("chg").toString(), getDestCompiler());
                        do_runChgScript(null, false, "", "", new StringBuffer(Config.reldirCMPLRS).append(DestCompilerDesc.DefineSym).append('.').append("chg").toString(), getDestCompiler());
                        // Global value checks are skipped while the project is loading.
                        if (!((TProject)FPE_Sts_PrjNode.Project).ProjectLoading) {
                            CompilerProperties.checkGlobalValues(true, false);
                        }
                    }
                }
                // Keeps the project node's compiler descriptor in step with the target CPU, even
                // when only the descriptor was refreshed.
                if (FPE_Sts_PrjNode.TgtCpu == this) {
                    FPE_Sts_PrjNode.DestCompilerDesc = DestCompilerDesc;
                }
            } else {
                Insp.errorBeep(FPE_Sts_PrjNode);
                DestCompilerDesc = PE_Compiler.findCompilerByDescr(FDestCompiler.toString());
            }
        }
    }

    /**
     * Extends the superclass check to the compiler property list with the same flags.
     */
    @Override
    public void checkGlobalValues(boolean AutoChange, boolean LoadingEnabled) {
        super.checkGlobalValues(AutoChange, LoadingEnabled);
        if (CompilerProperties != null) {
            CompilerProperties.checkGlobalValues(AutoChange, LoadingEnabled);
        }
    }

    /**
     * Saves InsideUnuseAllRes and restores it in finally, so a nested call leaves the outer value
     * intact and an exception cannot leave the flag set.
     */
    public void unuseAllRes() {
        int Ind = 0;
        boolean WasInsUnusedAll = FPE_Sts_PrjNode.InsideUnuseAllRes;
        try {
            FPE_Sts_PrjNode.InsideUnuseAllRes = true;
            deleteAllForeignClockUsers();
            deleteAllInterruptUsers();
            // Walks SharedDevs backwards and empties the shared-resource users of every entry.
            Ind = SharedDevs.count();
            while (Ind > 0) {
                Ind--;
                ((TCompPred)SharedDevs.getObject(Ind)).getSharedResUsers().clear();
            }
        } finally {
            FPE_Sts_PrjNode.InsideUnuseAllRes = WasInsUnusedAll;
        }
    }

    /**
     * Rechecks shared peripheral items that are in error and whose text names ResName or one of
     * its child pins. The family list is ResName's pin children plus ResName itself. The timing
     * flags are updated afterwards, even when there are no shared items.
     */
    public void useRes(String ResName, TInspItem Item) {
        TInspItem Itm = null;
        TStringList Fam = null;
        int Ind = FSharedPeripheralItems.count();
        if (Ind > 0) {
            Fam = getChilds(ResName.toString(), Devices.CPU_DEVICES_Pin, Devices.EMPTY_DEVICE, null);
            Fam.add(ResName.toString());
            // The count was checked to be positive, so this do-while visits every index from
            // count-1 down to 0.
            do {
                Ind--;
                Itm = (TInspItem)FSharedPeripheralItems.get(Ind);
                if (Fam.indexOf(Itm.getText()) >= 0) {
                    if (Itm.get_Error()) {
                        Itm.checkIt_Ex();
                    }
                }
            }
            while (!(Ind == 0));
            Fam.Destroy();
        }
        ((TProject)FPE_Sts_PrjNode.Project).setTmngFlgToFamily(ResName.toString());
        ((TProject)FPE_Sts_PrjNode.Project).checkBeanTmngFlg(false);
    }

    /**
     * Unlike useRes, this matches only the exact resource name, not its child pins, and rechecks
     * every matching item whether or not it is in error.
     */
    public void unuseRes(String ResName, TInspItem Item) {
        TInspItem Itm = null;
        int Ind = FSharedPeripheralItems.count();
        if (Ind > 0) {
            do {
                Ind--;
                Itm = (TInspItem)FSharedPeripheralItems.get(Ind);
                if ((new String(Itm.getText())).contentEquals(ResName)) {
                    Itm.checkIt_Ex();
                }
            }
            while (!(Ind == 0));
        }
        ((TProject)FPE_Sts_PrjNode.Project).setTmngFlgToFamily(ResName.toString());
        ((TProject)FPE_Sts_PrjNode.Project).checkBeanTmngFlg(false);
    }

    /**
     * The CPU's owner item is taken to be the first entry of PropList.
     */
    public TInspItem getCpuOwnerItem() {
        return PropList.getItem(0);
    }

    /**
     * Returns null for every resource name, so callers must accept a null list.
     */
    public TObjectList getOwnerItems(String ResName) {
        return null;
    }

    /**
     * Empties both buffers through Utils_Mem.clearStringsWithObjects; nothing is refilled here.
     */
    public void buildNames() {
        Utils_Mem.clearStringsWithObjects(FSpecRegsNamesBuffer);
        Utils_Mem.clearStringsWithObjects(FADpinsBuffer);
    }

    public String getPinSpecificSettingsHint() {
        return "";
    }

    /**
     * Wanted and NoWanted are cloned, so the set operations below work on local copies and never
     * change the caller's arrays. The first query always adds Devices.CPU_DEVICES_Pin to Wanted.
     * When PinSignals is true and bit 80 of Wanted is set, a second query swaps CPU_DEVICES_Pin
     * for CPU_DEVICES_PinSignal and appends its results.
     */
    public TStringList getPinCooperatives(String ResName, byte[] Wanted, byte[] NoWanted, boolean PinSignals) {
        TStringList Result = null;
        TStringList Signals = null;
        Wanted = (byte[]) Wanted.clone();
        NoWanted = (byte[]) NoWanted.clone();
        Result = getCooperatives(ResName.toString(), (byte[]) SYSTEM.AddSet(Wanted, Devices.CPU_DEVICES_Pin, 32), NoWanted);
        // Tests the caller's Wanted, not the set widened with CPU_DEVICES_Pin on the line above.
        if (PinSignals && SYSTEM.TestBit(Wanted, 80, 256)) {
            Signals = getCooperatives(ResName.toString(), (byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(Wanted, Devices.CPU_DEVICES_Pin, 32), Devices.CPU_DEVICES_PinSignal, 32), NoWanted);
            if (Signals != null) {
                Result.addStrings(Signals);
                Signals.Destroy();
            }
        }
        return Result;
    }

    /**
     * Tries the caller's sets first. When that fails, PinSignals is true and bit 80 of Wanted is
     * set, it clears bit 80, sets bit 81 on the local copy and asks again. The clones keep these
     * bit edits from reaching the caller.
     */
    public boolean isCooperativePin(String ResName, String PinName, byte[] Wanted, byte[] NoWanted, boolean PinSignals) {
        boolean Result = false;
        Wanted = (byte[]) Wanted.clone();
        NoWanted = (byte[]) NoWanted.clone();
        if (isCooperative(ResName.toString(), PinName.toString(), Wanted, NoWanted)) {
            Result = true;
        } else if (PinSignals && SYSTEM.TestBit(Wanted, 80, 256)) {
            SYSTEM.DelBitRange(Wanted, 80, 80, 255);
            SYSTEM.SetBitRange(Wanted, 81, 81, 255);
            Result = isCooperative(ResName.toString(), PinName.toString(), Wanted, NoWanted);
        } else {
            Result = false;
        }
        return Result;
    }

    /**
     * Same two-step lookup as getPinCooperatives, except the first query uses Wanted unchanged,
     * without adding CPU_DEVICES_Pin.
     */
    public TStringList getPinChilds(String ResName, byte[] Wanted, byte[] NotWanted, boolean PinSignals) {
        TStringList Result = null;
        TStringList Signals = null;
        Wanted = (byte[]) Wanted.clone();
        NotWanted = (byte[]) NotWanted.clone();
        Result = getChilds(ResName.toString(), Wanted, NotWanted, null);
        if (PinSignals && SYSTEM.TestBit(Wanted, 80, 256)) {
            Signals = getChilds(ResName.toString(), (byte[]) SYSTEM.AddSet((byte[]) SYSTEM.SubSet(Wanted, Devices.CPU_DEVICES_Pin, 32), Devices.CPU_DEVICES_PinSignal, 32), NotWanted, null /*Icons*/);
            if (Signals != null) {
                Result.addStrings(Signals);
                Signals.Destroy();
            }
        }
        return Result;
    }

    /**
     * Results starting with '!' are error messages, not vector names. An empty string comes back
     * when getFathers returns an empty list.
     */
    public String getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo EII, String PinName, TStringList ExtIntSpecRegsForbidden) {
        StringBuffer Result = new StringBuffer();
        TStringList DeviceList = null;
        TStringList SpecRegs = null;
        int Ind = 0;
        int FInd = 0;
        // In edge mode, the first choice is a cooperative device whose name starts with
        // "vd_EXTINT_EDGES". Exactly one such device is expected, and the Assert enforces this.
        // When none exists, the search falls through to the external interrupt vectors.
        if (EII == CpuComponents.TExternalInterruptInfo.eiiDEVICE_WITH_EDGES) {
            DeviceList = getCooperatives(PinName.toString(), Devices.EMPTY_DEVICE, Devices.CPU_DEVICES_Visible_Interrupt_Pin_PinSignal);
            if (DeviceList != null) {
                try {
                    Ind = DeviceList.count();
                    while (Ind > 0) {
                        Ind--;
                        if (!((DeviceList.get(Ind))).startsWith("vd_EXTINT_EDGES")) {
                            DeviceList.delete(Ind);
                        }
                    }
                    if (DeviceList.count() > 0) {
                        DelphiSystem.Assert(DeviceList.count() == 1, new StringBuffer("Pin \"").append(PinName).append("\" is linked to more than 1 vd_EDGE devices").toString());
                        Result.setLength(0);
                        Result.append(DeviceList.get(0));
                        // Returning inside try still runs the finally block, so the device list is
                        // destroyed on this path too.
                        return Result.toString();
                    }
                } finally {
                    SysUtils.DestroyNotNil(DeviceList);
                    DeviceList = null;
                }
            }
        }
        DeviceList = getFathers(PinName.toString(), Devices.CPU_DEVICES_Interrupt_Extern);
        if (DeviceList == null) {
            Result.setLength(0);
            Result.append("!Selected pin does not support any external interrupt");
        } else {
            try {
                if (DeviceList.count() > 0) {
                    // Narrows several candidates in three stages. First, drop any vector whose
                    // special registers include a forbidden name. Next, take the vector named by
                    // the pin's PE_SPEC_PreferedExtIntVector register, if it is a candidate. Last,
                    // drop vectors that carry any Serial or TimerCompare attribute.
                    if (DeviceList.count() > 1) {
                        if (ExtIntSpecRegsForbidden != null && ExtIntSpecRegsForbidden.count() > 0) {
                            Ind = DeviceList.count();
                            l1: while (Ind > 0) {
                                Ind--;
                                SpecRegs = getSpecialRegistersByFunction((DeviceList.get(Ind)), false);
                                try {
                                    FInd = ExtIntSpecRegsForbidden.count();
                                    // FInd counts down over the forbidden names. Reaching 0 with
                                    // no match jumps to the next candidate and keeps this one; a
                                    // match leaves the loop and deletes the candidate. Example:
                                    // with candidates A and B and forbidden list ["X"], where only
                                    // A has register X, A is deleted and B is kept. The finally
                                    // block destroys SpecRegs on both paths.
                                    do {
                                        if (FInd <= 0) {
                                            continue l1;
                                        }
                                        FInd--;
                                    }
                                    while (!(SpecRegs.indexOfName(ExtIntSpecRegsForbidden.get(FInd)) >= 0));
                                    DeviceList.delete(Ind);
                                } finally {
                                    SpecRegs.Destroy();
                                }
                            }
                        }
                        if (DeviceList.count() > 1) {
                            SpecRegs = getSpecialRegistersByFunction(PinName.toString(), false);
                            try {
                                Ind = SpecRegs.indexOfName("PE_SPEC_PreferedExtIntVector");
                                if (Ind >= 0 && DeviceList.indexOf(SpecRegs.getValue(Ind)) >= 0) {
                                    DeviceList.clear();
                                    DeviceList.add(SpecRegs.getValue(Ind));
                                }
                            } finally {
                                SpecRegs.Destroy();
                            }
                        }
                    }
                    if (DeviceList.count() > 1) {
                        Ind = DeviceList.count();
                        while (Ind > 0) {
                            Ind--;
                            // A non-zero intersection with CPU_DEVICES_Serial_TimerCompare,
                            // compared against an all-zero set, marks a vector to remove.
                            if (SYSTEM.MemCmp((byte[])SYSTEM.MulSet(Devices.CPU_DEVICES_Serial_TimerCompare, getResAttr((DeviceList.get(Ind))), 32), new byte[32],
                                              32) != 0) {
                                DeviceList.delete(Ind);
                            }
                        }
                    }
                    if (DeviceList.count() == 1) {
                        Result.setLength(0);
                        Result.append(DeviceList.get(0));
                    } else {
                        Result.setLength(0);
                        Result.append("!Internal error in CPU database, there is not assigned unique external interrupt vector");
                    }
                }
            } finally {
                DeviceList.Destroy();
            }
        }
        return Result.toString();
    }

    /**
     * Falls back in order: FActualClock, then FActualClockLow / 1000, then 1.0, treating any value
     * below 1e-12 as unset. Example: with FActualClock 0 and FActualClockLow 32768 the result is
     * 32.768. The method never returns 0, so callers can divide by it.
     */
    public double getTickReferenceClock() {
        double Result = 0.0;
        Result = FActualClock;
        if (Result < 1e-12) {
            Result = FActualClockLow / 1000;
            if (Result < 1e-12) {
                Result = 1.0;
            }
        }
        return Result;
    }

    /**
     * Registers every VCC, GND, NIC and other pin with the project node's device of the same kind.
     * Each block destroys its list in finally. Pins are added from the end of each list to the
     * start.
     */
    public void setConnectedPins() {
        int Ind = 0;
        {
            TStringList StrList = getRes(Devices.CPU_DEVICES_Pin_VCC, Devices.EMPTY_DEVICE, null);
            try {
                Ind = StrList.count();
                while (Ind > 0) {
                    Ind--;
                    ((TCpuOtherConnections)FPE_Sts_PrjNode.VCC_device).addRes(StrList.get(Ind));
                }
            } finally {
                StrList.Destroy();
            }
        }
        {
            TStringList StrList = getRes(Devices.CPU_DEVICES_Pin_GND, Devices.EMPTY_DEVICE, null);
            try {
                Ind = StrList.count();
                while (Ind > 0) {
                    Ind--;
                    ((TCpuOtherConnections)FPE_Sts_PrjNode.GND_device).addRes(StrList.get(Ind));
                }
            } finally {
                StrList.Destroy();
            }
        }
        {
            TStringList StrList = getRes(Devices.CPU_DEVICES_Pin_NIC, Devices.EMPTY_DEVICE, null);
            try {
                Ind = StrList.count();
                while (Ind > 0) {
                    Ind--;
                    ((TCpuOtherConnections)FPE_Sts_PrjNode.NIC_device).addRes(StrList.get(Ind));
                }
            } finally {
                StrList.Destroy();
            }
        }
        {
            TStringList StrList = getRes(Devices.CPU_DEVICES_Pin_Other, Devices.EMPTY_DEVICE, null);
            try {
                Ind = StrList.count();
                while (Ind > 0) {
                    Ind--;
                    ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addRes(StrList.get(Ind));
                }
            } finally {
                StrList.Destroy();
            }
        }
    }

    /**
     * Returns "" for speedUNDEF or a mode without a prescaler item; otherwise returns the item's
     * text.
     */
    public String getMainPrescalerValue(PEtypes.TSpeedModeEx Speed) {
        StringBuffer Result = new StringBuffer();
        if (Speed != PEtypes.TSpeedModeEx.speedUNDEF && MainPrescalerItem[Speed.ordinal()] != null) {
            Result.setLength(0);
            Result.append(MainPrescalerItem[Speed.ordinal()].getText());
        } else {
            Result.setLength(0);
        }
        return Result.toString();
    }

    /**
     * Silently ignores speedUNDEF and modes without a prescaler item.
     */
    public void setMainPrescalerValue(PEtypes.TSpeedModeEx Speed, String NewValue) {
        if (Speed != PEtypes.TSpeedModeEx.speedUNDEF && MainPrescalerItem[Speed.ordinal()] != null) {
            MainPrescalerItem[Speed.ordinal()].setText(NewValue.toString());
        }
    }

    /**
     * Uses the project's current speed mode, not a passed one. The slot must hold a
     * TCpuSpeedModeItem, or the cast fails.
     */
    public void setActMainPrescAdjustedClk(double Value) {
        if (FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF && MainPrescalerItem[FPE_Sts_PrjNode.SpeedMode.ordinal()] != null) {
            ((TCpuSpeedModeItem)MainPrescalerItem[FPE_Sts_PrjNode.SpeedMode.ordinal()]).setAdjClck(Value);
        }
    }

    /**
     * During MCU initialization only the CPU variant is shown; otherwise the result is
     * "name:variant", for example "Cpu:V1".
     */
    @Override
    public String getNodeNameWithType() {
        StringBuffer Result = new StringBuffer();
        if (FPE_Sts_PrjNode.McuInit) {
            Result.setLength(0);
            Result.append(getCpuVariant());
        } else {
            Result.setLength(0);
            Result.append(getCompName());
            Result.append(':');
            Result.append(getCpuVariant());
        }
        return Result.toString();
    }
}
