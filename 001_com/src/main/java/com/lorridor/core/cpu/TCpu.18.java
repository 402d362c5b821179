package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpu extends TCompnt {
    public StringBuffer MasterToolMcuName;
    /**
     * Names of resources with clock users, each object being the head of a TForeignClockUser
     * chain.
     */
    TStringList FForeignClockUsers;
    public TInspItem TimingErrorSetToItm;
    public TCompntList CompilerProperties;
    public TListItemFromFile FSpeedModeList_ListProperty;
    /**
     * TAddrItem entries whose address ranges count as used memory.
     */
    public TObjectList FMemoryUsers;
    public StringBuffer CpuDatabaseName;
    /**
     * Names of A/D converter timings, each object being the TTimingAD with its definitions and
     * items.
     */
    TStringList FTimingAD;

    /*
     * ========================================================
     * ErrorAdapter
     * ========================================================
     */
    @Override
    public boolean addResError(PEtypes.TErrorType EType, String ResName, String ErrorStr, StringBuffer BeanList) {
        /**
         * Adds an error for the resource. Timing errors go to the timing error item, to the items
         * of the A/D converter timings or to the foreign clock users; the rest goes to the inherited handler.
         * @param EType [PEtypes.TErrorType] - type of the error;
         * @param ResName [String] - name of the resource;
         * @param ErrorStr [String] - string, which describes the error;
         * @param BeanList [StringBuffer] - list of the components which have been using the resource; if not empty, it is refilled with the components whose timing failed.
         * @return [boolean] - True if the resource error is added to the component, otherwise False.
         */
        boolean Result = false;
        int TmgInd = 0;
        int Ind = 0;
        int PP = 0;
        TTimingAD TmgAD = null;
        TForeignClockUser User = null;
        TCompnt Bean = null;

        /* ----------------------------------------------------------------------- */
        /* Timing of the component */
        /* ----------------------------------------------------------------------- */
        if (EType == PEtypes.TErrorType.errTIMING) {
            // A set timing error item takes precedence over all other routing. It gets the error,
            // true is returned, and BeanList is left unchanged.
            if (null != TimingErrorSetToItm) {
                /* Special preference to reporting timing error - right to the group's timing of the item */
                TimingErrorSetToItm.setError_Externally(ErrorStr.toString());
                return true;
            } else {
                // Only resources whose attributes share at least one bit with the A/D prescaler
                // set, across the full 32-byte set, are handled as A/D timings. Any other resource
                // falls through to the foreign clock users.
                if (0 != SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Devices.CPU_DEVICES_ADconverterDevice_ADconverterPrescaler, getResAttr(ResName.toString()), 32),
                        new byte[32],
                        32)) {
                    TmgInd = FTimingAD.count();
                    Result = false;
                    while (TmgInd > 0) {
                        --TmgInd;
                        TmgAD = (TTimingAD) FTimingAD.getObject(TmgInd);
                        getActualTiming2(FTimingAD.get(TmgInd), TmgAD.FTimingADTmgDefs);
                        CpuComponents.TSetBeanList SetBeanList;
                        // An empty BeanList on entry is never filled. A non-empty one is cleared
                        // at the first unsatisfied timing and then refilled with "Name, " entries.
                        if (BeanList.length() == 0) {
                            SetBeanList = CpuComponents.TSetBeanList.sblNONE;
                        } else {
                            SetBeanList = CpuComponents.TSetBeanList.sblRESET;
                        }
                        // Satisfied is indexed from 1 to NumItems, while FTimingADItem is indexed
                        // from 0, hence Ind - 1 below.
                        for (Ind = TmgAD.FTimingADTmgDefs.NumItems; Ind > 0; --Ind) {
                            if (!TmgAD.FTimingADTmgDefs.Satisfied[Ind]) {
                                if (SetBeanList == CpuComponents.TSetBeanList.sblRESET) {
                                    BeanList.setLength(0);
                                    SetBeanList = CpuComponents.TSetBeanList.sblADD;
                                }
                                if (SetBeanList == CpuComponents.TSetBeanList.sblADD) {
                                    StringBuffer newBeanList = new StringBuffer();
                                    newBeanList.append(BeanList);
                                    newBeanList.append(Beans.getBeanFromItem(TmgAD.FTimingADItem[Ind - 1]).getCompName());
                                    newBeanList.append(", ");
                                    BeanList.setLength(0);
                                    BeanList.append(newBeanList);
                                }
                                // PP is the 1-based position of the incorrect-items message, or 0
                                // when it is absent. The copy keeps the text before it and drops
                                // the two characters just before the message. For example, with
                                // the message at 0-based index 10, PP = 11, and the first 8
                                // characters are kept.
                                PP = 1 + ErrorStr.indexOf(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS));
                                if (PP > 0) {
                                    /* Error string contains <ErrorStr>(<AddErrorStr>) structure */
                                    TmgAD.FTimingADItem[Ind - 1].setError_Externally(
                                            SYSTEM.Copy(new StringBuffer().append(ErrorStr), 1, PP - 3).toString()
                                    );
                                } else {
                                    TmgAD.FTimingADItem[Ind - 1].setError_Externally(ErrorStr.toString());
                                }
                                Result = true;
                            }
                        }
                    }

                    // No item of any A/D timing failed, so the error is reported against the owner
                    // and false is returned.
                    if (!Result) {
                        ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter)
                                .addOwnerError(
                                        1,
                                        "Timing settings",
                                        new StringBuffer()
                                                .append(ErrorStr)
                                                .append(" (A/D converter: ")
                                                .append(ResName)
                                                .append(')')
                                                .toString()
                                );
                    }

                    return Result;
                }
            }
        }

        /* ----------------------------------------------------------------------- */
        /* CPU component clock */
        /* ----------------------------------------------------------------------- */
        if (EType == PEtypes.TErrorType.errTIMING) {
            // The object stored under the resource name is the head of a linked chain of users,
            // followed through Next. Every user in the chain gets the error.
            Ind = FForeignClockUsers.indexOf(ResName.toString());
            if (Ind >= 0) {
                for (User = (TForeignClockUser) FForeignClockUsers.getObject(Ind); null != User; User = User.Next) {
                    if (EType == PEtypes.TErrorType.errTIMING) {
                        /* Special preference to reporting timing error - right to the group's timing of the item */
                        User.Itm.setError_Externally(ErrorStr.toString());
                    } else {
                        Bean = Beans.getBeanFromItem(User.Itm);
                        if (null != Bean) {
                            Bean.addResError(EType, ResName.toString(), ErrorStr.toString(), BeanList);
                        }
                    }
                }

                return true;
            }
        }

        /* ----------------------------------------------------------------------- */
        /* Processing other resources */
        /* ----------------------------------------------------------------------- */
        return super.addResError(EType, ResName.toString(), ErrorStr.toString(), BeanList);
    }

    /*
     * ========================================================
     * Peripherals for initialization
     * ========================================================
     */
    /**
     * Returns the visible peripherals for initialization. Modules receives the visible modules with their
     * cooperative sub-modules as objects, TimModes the timer modes with their sub-modes as objects.
     */
    public TStringList getPeripheralsForInitialization(SYSTEM_PPOINTER Modules, SYSTEM_PPOINTER TimModes) {
        TStringList Result = null;
        TStringList TimSubModes = null;
        TStringList SubModules = null;
        int TMI = 0;
        int TMIM = 0;

        Result = getRes(
                Devices.CPU_DEVICES_Visible,
                Devices.CPU_DEVICES_Pin_PinSignal_Interrupt,
                null);
        // Modules first holds the peripherals requested for the inspector. They are merged into
        // the result, and the list is destroyed before Modules is reused for the visible modules.
        Modules.val = getResSpec(
                Devices.CPU_DEVICES_Module,
                Devices.CPU_DEVICES_Visible,
                new StringBuffer("PE_PRPHREQ_").append("PRPHINSP").toString(),
                null);
        Result.addStrings((TStringList) Modules.val);

        if (null != (TStringList) Modules.val) {
            ((TStringList) Modules.val).Destroy();
        }

        Modules.val = getRes(Devices.CPU_DEVICES_Module_Visible, Devices.EMPTY_DEVICE, null);
        int TTI = ((TStringList) Modules.val).count();
        // Each module gets its cooperative sub-modules as its object, and those sub-modules are
        // removed from the result. They are then reported only through their module.
        while (TTI > 0) {
            --TTI;
            SubModules = getCooperatives(((TStringList) Modules.val).get(TTI),
                    Devices.CPU_DEVICES_Visible,
                    Devices.CPU_DEVICES_Pin_PinSignal_Interrupt);
            ((TStringList) Modules.val).putObject(TTI, SubModules);
            TMI = SubModules.count();
            while (TMI > 0) {
                --TMI;
                TMIM = Result.indexOf(SubModules.get(TMI));
                if (TMIM >= 0) {
                    Result.delete(TMIM);
                }
            }
        }

        TimModes.val = getTimerModes();
        TMI = ((TStringList) TimModes.val).count();
        // The list is walked from the end, so deleting a timer mode does not skip the next one.
        // Modes without sub-modes are deleted from TimModes and never added to the result. For
        // every other mode, its sub-modes leave the result and the mode itself is added once.
        while (TMI > 0) {
            --TMI;
            if (null != ((TStringList) TimModes.val).getObject(TMI)) {
                TimSubModes = (TStringList) ((TStringList) TimModes.val).getObject(TMI);
                TMIM = TimSubModes.count();
                while (TMIM > 0) {
                    --TMIM;
                    TTI = Result.indexOf(TimSubModes.get(TMIM));
                    if (TTI >= 0) {
                        Result.delete(TTI);
                    }
                }
                if (Result.indexOf(((TStringList) TimModes.val).get(TMI)) < 0) {
                    Result.add(((TStringList) TimModes.val).get(TMI));
                }
            } else {
                ((TStringList) TimModes.val).delete(TMI);
            }
        }

        // The caller owns the result and both lists returned through Modules and TimModes,
        // together with their objects.
        return Result;
    }

    /**
     *
     * @param PackageNames:     [TStringList] - String list for getting the PackageNames of the CPU
     * @return [TStringList]    - String list that returns the CPU Derivative Names (Bean Names)
     */
    public TStringList getCpuPackageVariants(TStringList PackageNames) {
        TStringList Result = null;
        int PP = 0;
        StringBuffer SelCwMcuName = new StringBuffer();
        SelCwMcuName.setLength(0);

        /**
         * The master MCU name is either plain or wrapped as __MCUNAME<STRING-FILL>__;
         * only MCUNAME is kept from the wrapped form
         */
        SelCwMcuName.append(MasterToolMcuName);
        // The wrapped form is recognized only above 4 characters, with "__" at both ends. For
        // example, "__ABC__" loses its leading "__", and everything from the next "__" on is
        // deleted, giving "ABC". An inner "__" cuts the name there, so "__AB__CD__" gives "AB".
        if (4 < SelCwMcuName.length()) {
            if (SelCwMcuName.toString().startsWith("__") &&
                    ("__").contentEquals(SYSTEM.Copy(new StringBuffer()
                            .append(SelCwMcuName), SelCwMcuName.length() - 1, 2))) {
                SYSTEM.Delete(SelCwMcuName, 1, 2);
                PP = 1 + SelCwMcuName.indexOf("__");
                SYSTEM.Delete(SelCwMcuName, PP, 1024);
            }
        }

        // The name must be non-empty after unwrapping. For example, "_____" unwraps to an empty
        // name and fails here.
        DelphiSystem.Assert(0 != SelCwMcuName.length(), "No CPU selected from CodeWarrior project wizard");

        Result = Config.getCpuBeansForMasterMcuName(SelCwMcuName.toString(), PackageNames);
        return Result;
    }

    /**
     * Base implementation switches no prescaler.
     *
     * @param WhichAllow       : [String] - which prescaler setting should be allowed
     * @param PrescalerDevName : [String] - the prescaler device
     * @return [boolean] - true: ok; false: cannot activate
     */
    public boolean setPrescalerSwitch(String WhichAllow, String PrescalerDevName) {
        // Always false here.
        return false;
    }

    /**
     * Base implementation releases nothing.
     *
     * @param PrescalerDevName - the prescaler device whose switch is released
     * @return always false here
     */
    public boolean releasePrescalerSwitch(String PrescalerDevName) {
        return false;
    }

    /**
     * @return the name of the CPU database
     */
    public String getCpuDatabaseName() {
        return CpuDatabaseName.toString();
    }

    /*
     * ========================================================
     * Peripheral Initialization
     * ========================================================
     */
    /**
     * Returns false if the peripheral does not exist or has the attribute bit 80 or 81 set.
     * Otherwise returns true if the peripheral appears on the list "getPeripheralsForInitialization" returns,
     * among the cooperative sub-modules of a module or among the sub-modes of a timer mode.
     *
     * @param PrphName [String] - name of the peripheral
     * @return [boolean] - true if the peripheral initialization can be shown
     */
    public boolean canShowPeripheralInit(String PrphName) {
        boolean Result = false;
        TStringList Prphs = null;
        TStringList Modules = null;
        TStringList TimModes = null;
        int Ind = 0;

        Result = false;
        if (!existRes(PrphName.toString())) {
            return Result;
        }

        // Either attribute bit alone hides the peripheral initialization, whatever the lists below
        // contain.
        if (SYSTEM.TestBit(getResAttr(PrphName.toString()), 80, 256) ||
                SYSTEM.TestBit(getResAttr(PrphName.toString()), 81, 256)) {
            return Result;
        }

        SYSTEM_PPOINTER modulesRef = new SYSTEM_PPOINTER(Modules);
        SYSTEM_PPOINTER timModesRef = new SYSTEM_PPOINTER(TimModes);
        Prphs = this.getPeripheralsForInitialization(modulesRef, timModesRef);
        TimModes = (TStringList) timModesRef.getValUnchecked();
        Modules = (TStringList) modulesRef.getValUnchecked();
        // The casts below rely on getPeripheralsForInitialization leaving an object on every
        // module and timer mode entry. Timer modes without sub-modes are deleted there.
        if (Prphs.indexOf(PrphName.toString()) < 0) {
            /* First check if it is not handled as a cooperative module */
            for (Ind = Modules.count(); Ind > 0; ) {
                --Ind;
                if (((TStringList) Modules.getObject(Ind)).indexOf(PrphName.toString()) >= 0) {
                    Result = true;
                    break;
                }
            }

            /* Second check if it is not handled as a timer mode */
            if (!Result) {
                for (Ind = TimModes.count(); Ind > 0; ) {
                    --Ind;
                    if (((TStringList) TimModes.getObject(Ind)).indexOf(PrphName.toString()) >= 0) {
                        Result = true;
                        break;
                    }
                }
            }
        } else {
            Result = true;
        }

        // All three lists are freed before returning, and the module and timer lists are freed
        // together with their objects.
        SysUtils.DestroyNotNil(Prphs);
        Prphs = null;
        SYSTEM_PPOINTER modulesHolder = new SYSTEM_PPOINTER(Modules);
        Utils_Mem.freeStringsWithObjects(modulesHolder);
        Modules = (TStringList) modulesHolder.val;
        SYSTEM_PPOINTER timModesHolder = new SYSTEM_PPOINTER(TimModes);
        Utils_Mem.freeStringsWithObjects(timModesHolder);
        TimModes = (TStringList) timModesHolder.val;

        return Result;
    }

    /*
     * ========================================================
     * Value settings
     * ========================================================
     */
    /**
     * Sets the value of the symbol; if this sets the component enabled, it is selected as the main CPU of the project.
     *
     * @param Symbol - the name of the XML Symbol
     * @param Value  - Value of the Symbol
     * @return the result of the inherited setting
     */
    @Override
    public TXMLDOC_Storage setValueXML(String Symbol, String Value) {
        TXMLDOC_Storage Result = null;
        // The state is taken before the inherited setting. Only a change from disabled to enabled
        // selects this CPU as the main CPU.
        boolean CompEnabledState = getCompEnabled();
        Result = super.setValueXML(Symbol.toString(), Value.toString());
        if ((CompEnabledState != getCompEnabled()) && getCompEnabled()) {
            ((TProject) FPE_Sts_PrjNode.Project).selectMainCpu(this);
        }
        return Result;
    }

    /*
     * ========================================================
     * Memory
     * ========================================================
     */
    /**
     * Base implementation reports that the memory map is not found.
     *
     * @return : [TMemoryDef] - null here
     */
    public TMemoryDef getTotalMemory() {
        // The base class has no memory map. It queues error 1281 and returns null.
        ErrorAdapter.enqueueError(
                1281,
                getNodeNameWithType(),
                "Memory map not found"
        );

        return null;
    }

    /**
     * Base implementation reports that the memory map is not found.
     *
     * @return : [TMemoryDef] - null here
     */
    public TMemoryDef getMemoryMap() {
        // The base class has no memory map. It queues error 1281 and returns null, so
        // getUnusedMemory also returns null here.
        ErrorAdapter.enqueueError(
                1281,
                getNodeNameWithType(),
                "Memory map not found"
        );

        return null;
    }

    /**
     * Returns the memory used by the allocated address items, each with a hint naming the item and its component.
     *
     * @param SecondAddressRange - take the items whose internal address lies above the shown one
     */
    public TMemoryDef getUsedMemory(boolean SecondAddressRange) {
        TMemoryDef Result = null;
        int Ind = 0;
        int OwInd = 0;
        TAddrItem AddrItm = null;
        TInspItem ItmName = null;
        TInspItem ItmTmp = null;
        TMemoryDef Mem = null;
        TCompnt Bean = null;
        StringBuffer ItmNameStr = new StringBuffer();
        StringBuffer ItmNameUser = new StringBuffer();

        Result = null;

        TInternAndShownAddrRange ISAddr = new TInternAndShownAddrRange();
        try {
            Ind = FMemoryUsers.count();
            for (/* Ind is initialized above */; Ind > 0; ) {
                --Ind;
                AddrItm = (TAddrItem) FMemoryUsers.get(Ind);
                // Only allocated items are counted, and only when neither bit 0x2000 nor bit
                // 0x4000 of ActualAddrType is set.
                if (AddrItm.FAllocated && (0 == (AddrItm.ActualAddrType & 0x6000))) {
                    getAddrRangeFromAddrItem(AddrItm, ISAddr);
                    // Each item falls into exactly one of the two ranges, depending on whether its
                    // internal begin lies above its shown begin. Two calls with true and false
                    // therefore split the used memory without overlap.
                    if (((ISAddr.InternAddrBeg > ISAddr.ShowAddrBeg) && (SecondAddressRange)) ||
                            ((ISAddr.InternAddrBeg <= ISAddr.ShowAddrBeg) && (!SecondAddressRange))) {
                        Mem = new TMemoryDef(
                                ISAddr.ShowAddrBeg,
                                ISAddr.ShowAddrEnd - ISAddr.ShowAddrBeg,
                                (byte) 1, // WordSize
                                CpuComponents.addrType2MemType(AddrItm.ActualAddrType),
                                null);
                        ItmName = AddrItm;
                        ItmNameUser.setLength(0);
                        OwInd = 0;
                        /* Walk up at most 3 containing items to find the name shown in the hint */
                        while (true) {
                            // The fourth step, or reaching the top, uses the address item's own
                            // name. A containing TListItem uses the name of the item just below it
                            // instead.
                            if ((++OwInd == 4) || (null == ItmName.FList.InItem)) {
                                ItmNameStr.setLength(0);
                                ItmNameStr.append(AddrItm.getItemName());
                                break;
                            }
                            if (ItmName.FList.InItem instanceof TListItem) {
                                ItmNameStr.setLength(0);
                                ItmNameStr.append(ItmName.getItemName());
                                break;
                            }
                            // Only the level directly containing the address item is searched for
                            // a non-empty "Name" sibling, shown as " (named:...)".
                            if (1 == OwInd) {
                                ItmTmp = ItmName.FList.findByName("Name");
                                if ((null != ItmTmp) && (0 != ItmTmp.getText().length())) {
                                    ItmNameUser.setLength(0);
                                    ItmNameUser.append(
                                            new StringBuffer(" (named:")
                                                    .append(ItmTmp.getText())
                                                    .append(')')
                                    );
                                }
                            }
                            ItmName = ItmName.FList.InItem;
                        }

                        // A hidden item gives no item name in the hint, only "Used in the"
                        // followed by its component.
                        if (!AddrItm.are_Visible()) {
                            ItmNameStr.setLength(0);
                            ItmNameUser.setLength(0);
                            Mem.Hint.setLength(0);
                            Mem.Hint.append("\rUsed in the");
                        } else {
                            ItmNameStr.append(ItmNameUser);
                            StringBuffer hintText = new StringBuffer("\rUsed by item \"");
                            hintText.append(ItmNameStr);
                            hintText.append("\" from");
                            Mem.Hint.setLength(0);
                            Mem.Hint.append(hintText);
                        }
                        Bean = Beans.getBeanFromItem(AddrItm);
                        if (null != Bean) {
                            // Address items from the CPU's own compiler properties are described
                            // as Build Options rather than as a plain component.
                            if ((Bean instanceof TCpu) &&
                                    (AddrItm.getMainList() == ((TCpu) Bean).CompilerProperties)
                            ) {
                                StringBuffer hintWithBuild = new StringBuffer();
                                hintWithBuild.append(Mem.Hint);
                                hintWithBuild.append(" Build Options of the Cpu component ");
                                hintWithBuild.append(Bean.getCompName());
                                hintWithBuild.append(':');
                                hintWithBuild.append(Bean.getCompType_4DisplayOnly());
                                Mem.Hint.setLength(0);
                                Mem.Hint.append(hintWithBuild);
                            } else {
                                StringBuffer hintWithComp = new StringBuffer();
                                hintWithComp.append(Mem.Hint);
                                hintWithComp.append(" component ");
                                hintWithComp.append(Bean.getCompName());
                                hintWithComp.append(':');
                                hintWithComp.append(Bean.getCompType_4DisplayOnly());
                                Mem.Hint.setLength(0);
                                Mem.Hint.append(hintWithComp);
                            }
                        }
                        StringBuffer hintEnd = new StringBuffer();
                        hintEnd.append(Mem.Hint);
                        hintEnd.append('.');
                        Mem.Hint.setLength(0);
                        Mem.Hint.append(hintEnd);
                        // The first memory definition becomes the head of the result, and the
                        // later ones are added to it.
                        if (null == Result) {
                            Result = Mem;
                        } else {
                            Result.add(Mem);
                        }
                    }
                }
            }
        } finally {
            ISAddr.Destroy();
        }

        return Result;
    }

    /**
     * Find which memory of the map is unused.
     *
     * @return [TMemoryDef] - memory segments which are not used by any of the properties
     */
    public TMemoryDef getUnusedMemory() {
        TMemoryDef Result = null;
        TMemoryDef AMem = null;
        TMemoryDef AMemNxt = null;
        TMemoryDef PrevAMem = null;
        long AMemEndAddr = 0;
        long Used_StartAddr = 0;
        long Used_EndAddr = 0;
        int UInd = 0;
        TAddrItem UsedAddr = null;

        // The memory map is taken as a chain of blocks and reduced in place. When getMemoryMap
        // returns null, the result is null.
        Result = getMemoryMap();
        AMem = Result;
        PrevAMem = null;

        while (AMem != null) {
            /* Reducing the mem */
            for (UInd = FMemoryUsers.count(); UInd > 0; ) {
                --UInd;
                UsedAddr = (TAddrItem) FMemoryUsers.get(UInd);
                Used_StartAddr = UsedAddr.getAddr();
                // Blocks are cut against every memory user in turn. If the used range starts
                // strictly inside the block, the block is truncated at the used start, and any
                // part beyond the used end becomes a new block linked right after it. For example,
                // a block 0x1000 of size 0x1000 and a user 0x1400..0x1800 leave 0x1000 of size
                // 0x400 and 0x1800 of size 0x800.
                Used_EndAddr = UsedAddr.getEndAddr();
                if ((AMem.StartAddr < Used_StartAddr) &&
                        (AMem.getEndAddr() > Used_StartAddr)) {
                    AMemEndAddr = AMem.getEndAddr();
                    AMem.Size = Used_StartAddr - AMem.StartAddr;
                    if (AMemEndAddr > Used_EndAddr) {
                        AMemNxt = new TMemoryDef(Used_EndAddr,
                                AMemEndAddr - Used_EndAddr,
                                AMem.WordSize,
                                AMem.MemType,
                                AMem.Next);
                        AMem.Next = AMemNxt;
                    }
                } else if ((AMem.StartAddr >= Used_StartAddr) &&
                        (AMem.StartAddr < Used_EndAddr) &&
                        (AMem.getEndAddr() > Used_EndAddr)) {
                    AMem.Size = AMem.getEndAddr() - Used_EndAddr;
                    AMem.StartAddr = Used_EndAddr;
                } else if ((AMem.StartAddr >= Used_StartAddr) &&
                        (AMem.getEndAddr() <= Used_EndAddr)) {
                    /* Whole mem to be removed */
                    if (null == PrevAMem) {
                        Result = AMem.Next;
                    } else {
                        PrevAMem.Next = AMem.Next;
                    }
                    AMem.Next = null;
                    SysUtils.DestroyNotNil(AMem);
                    AMem = null;
                    if (null == PrevAMem) {
                        AMem = Result;
                    } else {
                        AMem = PrevAMem.Next;
                    }
                    // No block follows the removed one, so the outer loop ends too.
                    if (null == AMem) {
                        break;
                    }
                    /* After each memory removal, restart the iteration */
                    UInd = FMemoryUsers.count();
                }
            }

            if (null == AMem) {
                break;
            }
            PrevAMem = AMem;
            AMem = AMem.Next;
        }

        return Result;
    }

    /**
     * Looks for the memory user whose range contains the given address with the given memory type
     * and takes its component.
     *
     * @return [boolean] - false here
     */
    public boolean editUsedMemUsage(int Addr, int MemType, boolean OnlyTestIfItemVisible) {
        boolean Result = false;
        TCompnt Bean = null;
        TAddrItem AddrItm = null;

        // The matching component is looked up, but false is returned whether or not a user
        // matches.
        Result = false;
        int Ind = FMemoryUsers.count();
        while (Ind > 0) {
            --Ind;
            AddrItm = (TAddrItem) FMemoryUsers.get(Ind);
            // Null entries and items with bit 0x2000 or 0x4000 set are skipped. An item matches
            // when Addr lies from its start up to, but not including, its end address, and the
            // memory type is equal.
            if ((null != AddrItm) &&
                    (0 == (AddrItm.ActualAddrType & 0x6000)) &&
                    (AddrItm.getAddr() <= Addr) &&
                    (AddrItm.getEndAddr() > Addr) &&
                    (CpuComponents.addrType2MemType(AddrItm.ActualAddrType) == MemType)) {
                Bean = Beans.getBeanFromItem(AddrItm);
                break;
            }
        }

        return Result;
    }

    /**
     * Runs the change script for a change which has been made on Item <ChngdItem>.
     * For a CPU which is not the target CPU, the application defines are hidden while the script runs.
     * If the number of speed modes changes, the shared prescaler list items are updated.
     *
     * @param ChngdItem  [TInspItem] -  which entity should be checked
     * @param ClrChgMsgs [boolean]   - clear messages on the entity or not
     * @return the affected change level
     */
    @Override
    public PEtypes.TCHG_ChangeLevel do_runChgScript(TInspItem ChngdItem, boolean ClrChgMsgs, String SpecialSymbol, String SpecialSymbolValue, String ChgFileName, String ChgErrorOwner) {
        PEtypes.TCHG_ChangeLevel Result;
        TMP_Defines WasAppDefines = null;
        TStringList WasAppLists = null;
        int WasHideAppId = 0;
        int WasSpeedModeListNum = 0;

        WasAppDefines = null;
        WasAppLists = null;
        // An unsupported CPU, or any running component testing, skips the script entirely.
        if (isUnsupported() ||
                (PEtypes.TCompTesting.ctNONE != FPE_Sts_PrjNode.CompTesting)) {
            Result = PEtypes.TCHG_ChangeLevel.sclNONE;
        } else if (((FPE_Sts_PrjNode.GlobalScriptCheckingDisabled ||
                ScriptCheckingDisabled) &&
                (0 == SpecialSymbol.length())) ||
                !Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, ChgFileName.toString()) ||
                (PEtypes.TCompTesting.ctNONE != FPE_Sts_PrjNode.CompTesting)) {
            /* script checking disabled, no script file or component testing running */
            Result = PEtypes.TCHG_ChangeLevel.sclNONE;
        } else {
            // The child count of the speed mode list is recorded before the script. A count of -1
            // marks a CPU without that list.
            if (null != FSpeedModeList_ListProperty) {
                WasSpeedModeListNum = FSpeedModeList_ListProperty.FChilds.getCount();
            } else {
                WasSpeedModeListNum = -1;
            }
            // For a CPU other than the target CPU, the application defines are hidden while its
            // script runs. They are restored in the finally block even when the script throws.
            if (this != (TCpu) FPE_Sts_PrjNode.TgtCpu) {
                SYSTEM_PPOINTER appDefinesRef = new SYSTEM_PPOINTER(WasAppDefines);
                SYSTEM_PPOINTER appListsRef = new SYSTEM_PPOINTER(WasAppLists);
                WasHideAppId = ((TMacroProcessor) FPE_Sts_PrjNode.MP).hideAppDefines(appDefinesRef, appListsRef);
                WasAppLists = (TStringList) appListsRef.getValUnchecked();
                WasAppDefines = (TMP_Defines) appDefinesRef.getValUnchecked();
            } else {
                WasHideAppId = -1;
            }
            try {
                Result = super.do_runChgScript(ChngdItem, ClrChgMsgs, SpecialSymbol.toString(), SpecialSymbolValue.toString(), ChgFileName.toString(), ChgErrorOwner.toString());
            } finally {
                if (this != (TCpu) FPE_Sts_PrjNode.TgtCpu) {
                    ((TMacroProcessor) FPE_Sts_PrjNode.MP).unhideAppDefines(WasHideAppId, WasAppDefines, WasAppLists);
                }
            }
            // Shared prescaler list items are rebuilt only when the script changed the number of
            // speed modes.
            if ((null != FSpeedModeList_ListProperty) &&
                    (WasSpeedModeListNum != FSpeedModeList_ListProperty.FChilds.getCount())) {
                updateSharedPrescListItems();
            }
        }

        return Result;
    }

    /**
     * @return the subdirectory of the CPU components
     */
    @Override
    public String getSubDirectory() {
        return "CPUs\\";
    }
}
