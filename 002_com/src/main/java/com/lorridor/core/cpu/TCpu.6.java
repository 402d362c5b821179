package com.lorridor.core.cpu;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * A CPU component that keeps compiler choice, init sequence, speed modes and number formats, and
 * also serves as the peripherals model.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

    public PEtypes.TNumberFormat HighNumFormat = PEtypes.TNumberFormat.nfDEC;
    public PEtypes.TNumberFormat AsmAddrFormat = PEtypes.TNumberFormat.nfDEC;
    public PEtypes.TNumberFormat AsmDataFormat = PEtypes.TNumberFormat.nfDEC;
    public PEtypes.TNumberFormat AsmBitsFormat = PEtypes.TNumberFormat.nfDEC;
    public StringBuffer DestLanguage;               /* Name of default language                    */
    public boolean UserInitSeq;
    private TObjectList FInitSeqItems;
    public TCompntList CompilerProperties;          /* Compiler's properties           */
    private String compilerName;
    public TCompilerDesc DestCompilerDesc;     /* Selected compiler                           */
    protected PEtypes.TIVTtype FIVTtype = PEtypes.TIVTtype.ivttype_ROM;
    private boolean indexedSpeedModes;
    public StringBuffer Family;                 /* Family/group of destination CPUs            */
    public IOTypes.TOrientation Orientation = IOTypes.TOrientation.orUP;
    public TStringList UsedPeripheries;
    public TStringList ReinitedRegs;

    @Override
    public void beanTmgCheck(TInspItem ChngdItem) {
        super.beanTmgCheck(ChngdItem);
        if (getCompEnabled()) {
            if (PropList != null) {
                List<TCpuFreqItem> cpuFreqItems = null;
                for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
                    if (getSpeedModeEnabled(Speed, false)) {
                        setSpeedMode(Speed);
                        if (cpuFreqItems == null) {
                            cpuFreqItems = new ArrayList<>();
                            PropList.getAllItems(cpuFreqItems, Insp.cpuFrequencyEnabledItemsFilter);
                        }
                        for (TCpuFreqItem cpuFreqItm : cpuFreqItems) {
                            cpuFreqItm.checkTiming();
                        }
                    }
                }
            }
        }
        // High speed mode is restored on every exit, even when the component is disabled.
        setSpeedMode(Types.TSpeedMode.speedHIGH);
    }

    @Override
    public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
        boolean SpeedChanged;
        boolean GroupWithTimingChanged ;
        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        /*=== NOTE: DoCheckItem is Not used any more => internal DoCheck cycle can be also avoided here ===*/
        SpeedChanged = false;
        if (Itm != null) {
            GroupWithTimingChanged = false;
            // Boolean speed groups count as a speed change only when speed modes are not indexed.
            // In that case a "SpeedModeList" symbol is not checked.
            if ((Itm instanceof TBoolGrupItem) && (!indexedSpeedModes)) {
                if ("HighSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                } else if ("LowSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                } else if ("SlowSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                }
            } else if ("SpeedModeList".contentEquals(Itm.FSymbol)) {
                SpeedChanged = true;
                updateSharedPrescListItems();
            }
            if (SpeedChanged || GroupWithTimingChanged || 
                    (Itm instanceof TCpuSpeedModeItem) || 
                    (Itm instanceof TCpuFreqItem) ||
                    (Itm instanceof TPrscItem)) {
                setDirtyTimingFlag(true);
            }
            // A CPU variant change is forwarded to the compiler properties.
            if ((Itm instanceof TCpuVariantItem) && (CompilerProperties != null)) {
                CompilerProperties.itemChanged(Itm); 
            }
        }
        runChgScript(Itm,  "", "");
        // Nulling the check item keeps the base class from propagating this change to other items.
        DoCheckItm = null;               /* do not propagate the change */
        // The dirty timing flag is captured before the base call, because the base call may set or
        // clear it and both states decide the invalidation below.
        boolean wasDirtyTmg = fDirtyTimingFlag;
        boolean ResetBeanTestDisabled = false;
        // Bean testing is switched off during the base update only when timing is dirty. It is
        // switched back on only if this call switched it off, so a disable set by a caller
        // survives.
        if (wasDirtyTmg && getCompEnabled() && (!peSts.Project.BeanTestDisabled)) {
            peSts.Project.BeanTestDisabled = true;
            ResetBeanTestDisabled = true;
        }
        super.propChanged(Itm, DoCheckItm);
        if (getCompEnabled()) {
            checkAllMemoryUsers();
            if (ResetBeanTestDisabled) {
                peSts.Project.BeanTestDisabled = false;
            }
            // The project is invalidated if timing was dirty before or after the base update.
            if (wasDirtyTmg || fDirtyTimingFlag) {
                peSts.Project.invalidate();
            }
        }
    }


    public void loadCompilerState(TAbstractStorage strg, int options) {
        // The section is optional. Without compiler properties its content is skipped, not loaded.
        if (strg.loadCorrectSection("CompilerProperties")) {
            if (CompilerProperties != null) {
                CompilerProperties.loadState(strg, options);
                PE_Compiler.compilerVersionSpecificSettings(CompilerProperties);
            }
            strg.skipUntilSectionEnd("EndOfCompilerProperties", "CompilerProperties");
        }
    }

    @Deprecated
    public void loadCompilerState(TAbstractStorage strg) {
        loadCompilerState(strg, 0);
    }

    @Override
    public boolean loadState(TAbstractStorage Strg, int options) {
        int Ind = 0;
        TStringList Compilers = null;
        boolean CompilerOK = false;
        boolean Result = super.loadState(Strg, options);
        if (isUnsupported()) {
            return Result;
        }
        // Whether a user init sequence exists is defined by the presence of this section. Items
        // are cleared first, then loaded while the next name is InitSeqItemName.
        if (Strg.loadCorrectSection("UserInitializationSequence")) {
            UserInitSeq = true;
            FInitSeqItems.clear();
            while (Strg.isCorrectName("InitSeqItemName")) {
                addInitSeqItem().loadState(Strg);
            }
            Strg.loadCorrectSectionEnd("EndOfUserInitializationSequence", "UserInitializationSequence");
        } else {
            UserInitSeq = false;
        }
        if (Strg.loadCorrectSection("Cpu_State")) {
            // An unknown orientation string keeps the current orientation.
            Orientation =
                    Utils_Text.string2enum(Strg.loadString("Orientation", IOTypes.ORIENTATION_2_IDSTR[Orientation.ordinal()].toString()),
                            IOTypes.ORIENTATION_2_IDSTR,
                            Orientation);
            Strg.loadText("UsedResources", UsedPeripheries);
            Strg.loadText("NewInitedRegs", ReinitedRegs);
            // Whatever was stored, high speed mode is always enabled and selected after loading.
            setSpeedModeEnabled(Types.TSpeedMode.speedHIGH, true);
            setSpeedMode(Types.TSpeedMode.speedHIGH);
            if (Strg instanceof TStringsStorage) {
                Strg.loadString("SleepSpeedMode", ""); // read and ignored
            }
            // The stored compiler is kept only if it matches, ignoring case, a compiler available
            // for this family. Otherwise the first available compiler is used. If none is
            // available, the stored name is kept.
            setDestCompiler(Strg.loadString("DestCompiler", ""));
            Compilers = PE_Compiler.getCorrectCompilers("", Family.toString(), getCompilerTypes());
            if ((Compilers != null) && (Compilers.count() > 0)) {
                CompilerOK = false;
                for (Ind = 0; Ind <= Compilers.count() - 1; Ind++) {
                    if (getDestCompiler().equalsIgnoreCase(Compilers.get(Ind)))/* Comparing without CaseSensitivity*/ {
                        CompilerOK = true;
                        break;
                    }
                }
                if (!CompilerOK) {
                    setDestCompiler(Compilers.get(0));
                }
            }
            // Compiler properties are skipped only when copying CPU state to another CPU while
            // McuInit is set.
            if ((!peSts.Insp_CopyingCpuBeanStateToAnotherCpu) || (!peSts.McuInit)) {
                loadCompilerState(Strg, options);
            }
            DestLanguage.setLength(0);
            DestLanguage.append(Strg.loadString("DestLanguage", ""));
            // A stored ordinal above the last IVT type falls back to the first type.
            Ind = Strg.loadInt32("IVTtype", 0);
            if (Ind > PEtypes.TIVTtype.last().ordinal()) {
                Ind = 0;
            }
            setIVTtype(PEtypes.TIVTtype.values()[Ind]);
            if (Strg.isCorrectName("ExternModules")) {
                Strg.loadString("ExternModules", "");
            }     /* value not used */
            /*number formats*/
            HighNumFormat = Config.loadNumberFormat(Strg, "HighNumberFormat");
            AsmAddrFormat = Config.loadNumberFormat(Strg, "AsmAddrFormat");
            AsmDataFormat = Config.loadNumberFormat(Strg, "AsmDataFormat");
            AsmBitsFormat = Config.loadNumberFormat(Strg, "AsmBitsFormat");
            /* debugger properties are skipped */
            if (Strg.loadCorrectSection("DebuggerProperties")) {
                Strg.skipUntilSectionEnd("EndOfDebuggerProperties", "DebuggerProperties");
            }
            if (Strg instanceof TStringsStorage) {
                Strg.loadString("xxxxxxxxxxxxxxxx", ""); // read and ignored
            }
            // String storage has no section marker here, which matches saveState. A failed model
            // load makes the result false, but loading still finishes.
            if ((Strg instanceof TStringsStorage) || Strg.loadCorrectSection("CPUDB_Settings")) {
                if (!do_loadCpuModelState(Strg)) {
                    Result = false;
                }
                Strg.skipUntilSectionEnd("", "CPUDB_Settings");
            }
            Strg.skipUntilSectionEnd("", "Cpu_State");
        }
        // Shared prescaler list items are rebuilt after loading when speed modes are indexed.
        if (indexedSpeedModes) {
            updateSharedPrescListItems();
        }
        return Result;
    }

    @Override
    public boolean saveState(TAbstractStorage Strg) {
        TObjectList InitItems = null;
        int Ind = 0;
        HashSet<String> checkUniqueSymbols = null;
        boolean Result = super.saveState(Strg);
        if (isUnsupported()) {
            return Result;
        }
        // The section is written only for a user-defined sequence, because loadState derives
        // UserInitSeq from its presence.
        if (UserInitSeq) {
            Strg.saveSection("UserInitializationSequence", true);
            InitItems = getInitSeqItems();
            for (Ind = 0; Ind < InitItems.count(); Ind++) {
                ((TInitSeqItem) InitItems.get(Ind)).saveState(Strg);
            }
            Strg.saveSectionEnd("EndOfUserInitializationSequence", "UserInitializationSequence", false);
        }
        Strg.saveSection("Cpu_State", true);
        // Orientation is stored as the id string at its ordinal, so the enum and the
        // ORIENTATION_2_IDSTR table must stay in the same order.
        Strg.saveString("Orientation", IOTypes.ORIENTATION_2_IDSTR[Orientation.ordinal()]);
        Strg.saveText("UsedResources", UsedPeripheries);
        Strg.saveText("NewInitedRegs", ReinitedRegs);
        Strg.saveString("DestCompiler", getDestCompiler());
        // When inspector item state is not to be saved, the section is omitted, and loading
        // tolerates its absence.
        if ((CompilerProperties != null) && (!peSts.Insp_doNotSaveInspectorItemState)) {
            Strg.saveSection("CompilerProperties", true);
            // A symbol set is passed only in CDE debug mode, to check that saved symbols are
            // unique. Otherwise null is passed.
            if (PEDebug.isCDEdebug()) {
                checkUniqueSymbols = new HashSet<>();
            }
            CompilerProperties.saveState(Strg, checkUniqueSymbols, 0);
            Strg.saveSectionEnd("EndOfCompilerProperties", "CompilerProperties", false);
        }
        Strg.saveString("DestLanguage", DestLanguage.toString());
        // The IVT type is stored by ordinal, so reordering the enum changes the meaning of saved
        // files.
        Strg.saveInteger("IVTtype", getIVTtype().ordinal());
        /*number formats*/
        Strg.saveString("HighNumberFormat", PEtypes.NUM_FORMAT_2_IDSTR[HighNumFormat.ordinal()]);
        Strg.saveString("AsmAddrFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmAddrFormat.ordinal()]);
        Strg.saveString("AsmDataFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmDataFormat.ordinal()]);
        Strg.saveString("AsmBitsFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmBitsFormat.ordinal()]);
        // This must stay paired with loadState: string storage writes a placeholder key, and other
        // storages open the CPUDB_Settings section.
        if (Strg instanceof TStringsStorage) {
            Strg.saveString("xxxxxxxxxxxxxxxx", "");
        } else {
            Strg.saveSection("CPUDB_Settings", true);
        }
        if (!do_saveCpuModelState(Strg)) {
            Result = false;
        }
        Strg.saveSectionEnd("", "CPUDB_Settings", false);
        Strg.saveSectionEnd("", "Cpu_State", false);
        return Result;
    }


    @Override
    public void saveSimpleState(TXML_Storage Strg, int SimpleStateOptions) {
        super.saveSimpleState(Strg, SimpleStateOptions);
        // In McuInit mode no compiler information is written.
        if (peSts.McuInit) {
            return;
        }
        Strg.saveString("Compiler", getDestCompiler());
        if (CompilerProperties != null) {
            Strg.saveSection("CompilerProperties", true);
            CompilerProperties.saveSimpleState(Strg, SimpleStateOptions);
            Strg.saveSectionEnd("", "CompilerProperties", false);
        }
    }


    /**
     * @param Id   - used to define prefix <prefix>Agex, <prefix>CODEAgex of files
     * @param List - the list of the files, objects do not matter
     * @return true if the stored age of any of the files differs from its current age
     */
    protected boolean loadGenState_loadAges(TAbstractStorage Strg, String Id, TStringList List) {
        boolean Result = false;
        String Module = "";      /* name of module internal representation*/
        String AModule = "";
        String Ext = "";        /* filename extension*/
        int Ind;
        for (Ind = 0; Ind < List.count(); Ind++) {
            Module = List.get(Ind);
            Ext = Utils_Files.extractFileExtWithoutDot(Module);
            if (Ext.length() == 0) {     /*no extension*/ /*now check all sources */
                // EnumSet.range includes both ends, so every extension type from header to
                // assembler is checked.
                for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
                    AModule = Utils_Files.getExistingAbsDirFromRelFile(peSts.GenDestDrivDirectory.toString(), Module + "." + Config.getDestExt(peSts, ExtType)); /*logical file name to physical*/
                    // The key combines Id, the extension's id string, "Age" and the list index, so
                    // reordering the list mismatches the stored ages. A missing key loads -2,
                    // which counts as changed unless the file age is also -2.
                    if (Strg.loadInteger(Id + PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()] + "Age" + String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(peSts, AModule)) {
                            Result = true;
                        }
                    }
            } else if ((Ext.equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extCODE)))
                    || (Ext.equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extHEADER)))
                    || (Ext.equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extASMBL)))) {
                Module = Utils_Files.getExistingAbsDirFromRelFile(peSts.GenDestDrivDirectory.toString(), Module);    /*logical file name to physical*/
                // Files with an extension use a shorter key. For Id "Shrd" at index 3, the key is
                // "ShrdAge3". Files with any other extension are not checked.
                if (Strg.loadInteger(Id + "Age" + String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(peSts, Module.toString())) {
                    Result = true;
                }
            }
        }
        return Result;
    }

    @Override
    public boolean loadGenState(TAbstractStorage Strg) {
        int Ind = 0;
        boolean Result = super.loadGenState(Strg);
        if (Strg.isCorrectName("GenSharedModules")) {
            peSts.GenSharedModuleList.clear();
            Strg.loadText("GenSharedModules", peSts.GenSharedModuleList);
            // Ages are compared only if code was generated.
            if ((FGenerated) && (loadGenState_loadAges(Strg, "Shrd", peSts.GenSharedModuleList))) {
                Result = true;
            }
        }
        if (Strg.isCorrectName("GenExtraFiles")) {
            peSts.GenExtraFileList.clear();
            Strg.loadText("GenExtraFiles", peSts.GenExtraFileList);
            if ((FGenerated) && (loadGenState_loadAges(Strg, "Xtra", peSts.GenExtraFileList))) {
                Result = true;
            }
            // The "=" is appended only after the ages are checked, so the age keys are built from
            // the bare file names.
            for (Ind = peSts.GenExtraFileList.count(); --Ind >= 0; ) {
                peSts.GenExtraFileList.put(Ind, peSts.GenExtraFileList.get(Ind) + "=");
            }
        }
        if (Strg.isCorrectName("GenEventModules")) {
            if (peSts.GenEventModules != null) {
                // The existing list is emptied along with its attached objects before reloading.
                Utils_Mem.clearStringsWithObjects(peSts.GenEventModules);
            } else {
                peSts.GenEventModules = new TStringList();
            }
            Strg.loadText("GenEventModules", peSts.GenEventModules);
            for (Ind = 0; Ind < peSts.GenEventModules.count(); Ind++) {
                // Each event module gets its own list of methods, loaded from the key
                // "GenMethodsIn" plus the module name.
                peSts.GenEventModules.putObject(Ind, new TStringList());
                Strg.loadCorrectText("GenMethodsIn" + peSts.GenEventModules.get(Ind), (TStringList) peSts.GenEventModules.getObject(Ind), true);
            }
            // Sorting waits until after the loop, because the loop pairs each index with the
            // module loaded at that position.
            peSts.GenEventModules.setSorted(true);
        }
        if (Strg.isCorrectName("GenAllModules")) {
            if (peSts.GenAllModules != null) {
                peSts.GenAllModules.clear();
            } else {
                peSts.GenAllModules = new TStringList();
            }
            Strg.loadText("GenAllModules", peSts.GenAllModules);
            peSts.GenAllModules.setSorted(true);
        }
        if (Strg.isCorrectName("GenExternModules")) {
            if (peSts.GenUserModules != null) {
                peSts.GenUserModules.clear();
            } else {
                peSts.GenUserModules = new TStringList();
            }
            Strg.loadText("GenExternModules", peSts.GenUserModules);
        }
        return Result;
    }

    public TStringList getResourcesOnCpu() {
        return getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Intern, null);
    }


    /**
     * @return the icon which is used for the resource <code>ResName</code>.
     */

    public int getResIcon(String ResName) {
        SYSTEM_PLONGINT refResult = new SYSTEM_PLONGINT(0);
        getResOwnerItem(ResName, refResult);
        int Result = refResult.val;

        TInitUnusedIOPinInfo InitInfo = new TInitUnusedIOPinInfo();
        boolean Inited = false;
        // Only resources without an owner icon get a port pin icon.
        if (Result == 0) {
            Inited = getSettingsForUnusedIoPins(InitInfo);
            if (Inited) {
                Set<TAnyDevice.TCPUDevices> Access = getResAttr(ResName);
                // The port icon applies only to resources with all IO port pin attributes.
                // Otherwise 0 is returned.
                if (Access.containsAll(TAnyDevice.CPU_DEVICES_Pin_IOport)) {
                    // the first declared direction prefers the input icon, the second the output icon
                    switch (InitInfo.Dir.ordinal()) {
                        case 0:
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
                                return 40;
                            }
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
                                return 41;
                            }
                            break;
                        case 1:
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
                                return 41;
                            }
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
                                return 40;
                            }
                            break;
                        default:
                            break;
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
        return compilerName;
    }

    public void setDestCompiler(String Compiler) {
        // Setting the current name does nothing.
        if (!compilerName.equals(Compiler)) {
            DestCompilerDesc = PE_Compiler.findCompilerByDescr(Compiler);
            if (DestCompilerDesc != null) {
                // The found descriptor's name may differ from the requested string. Properties are
                // recreated only when this canonical name changes.
                if (!compilerName.equals(DestCompilerDesc.IdDescription.toString())) {
                    compilerName = DestCompilerDesc.IdDescription.toString();
                    // The old properties are destroyed before the new compiler's properties are
                    // loaded.
                    SysUtils.DestroyNotNil(CompilerProperties);
                    CompilerProperties = null;
                    CompilerProperties = (TCompntList) PE_Compiler.loadCompilerProperties(this, DestCompilerDesc.DefineSym.toString(), peSts);
                    if ((CompilerProperties != null) && (CompilerProperties.getCount() > 0)) {
                        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
                        if (peSts.TgtCpu == this) {
                            peSts.Project.updateGlobalDefines(false);
                        }
                        // The compiler initialization handler runs before the general change
                        // script of the same file.
                        do_runChgScript(null, false, "_CompilerInitialization", "",
                                "Config\\Compiler\\" + DestCompilerDesc.DefineSym + "." + "chg", getDestCompiler());
                        do_runChgScript(null, false, "", "",
                                "Config\\Compiler\\" + DestCompilerDesc.DefineSym + "." + "chg", getDestCompiler());
                        // Global values are not checked while the project is loading.
                        if (!peSts.Project.ProjectLoading) {
                            CompilerProperties.checkGlobalValues(true, false);
                        }
                    }
                }
                // For the target CPU, the project-wide descriptor follows this one.
                if (peSts.TgtCpu == this) {
                    peSts.DestCompilerDesc = DestCompilerDesc;
                }
            } else {
                // An unknown compiler keeps the current name and restores its descriptor.
                Insp.errorBeep(peSts);
                DestCompilerDesc = PE_Compiler.findCompilerByDescr(compilerName);
            }
        }
    }

    @Override
    public void checkGlobalValues(boolean AutoChange, boolean LoadingEnabled) {
        super.checkGlobalValues(AutoChange, LoadingEnabled);
        // Compiler properties are checked along with the component's own values.
        if (CompilerProperties != null) {
            CompilerProperties.checkGlobalValues(AutoChange, LoadingEnabled);
        }
    }

    SYSTEM_PLONGINT peripheralChangingTransactionMutex = new SYSTEM_PLONGINT(0);

    /**
     * Begins a resource-changing transaction on the pins model and the property model.
     */

    public void startResChangingTransaction() {
        // Locking on the counter makes the count and the model transaction starts happen together.
        synchronized (peripheralChangingTransactionMutex) {
            peripheralChangingTransactionMutex.val++;  // count of started transactions
            // The pins model transaction begins before the property model transaction.
            if (isPinsModelSupported()) {
                getPinsModel().beginTransaction();
            }
            startPropertyModelTransaction();
        }
    }

    /**
     * Begins a transaction on the property model, if it is supported.
     */

    public void startPropertyModelTransaction() {
        if (isPropertyModelSupported()) {
            getPropertyModel().beginTransaction();
        }
    }

    public void finalizePropertyModelTransaction() {
        if (isPropertyModelSupported()) {
            getPropertyModel().endTransaction();
        }
    }


}
