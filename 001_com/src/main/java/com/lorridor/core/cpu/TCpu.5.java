/*
 * Validates a CPU component's settings, reacts to its inspector property changes, and saves and
 * loads its state. check() reports errors for the compiler selection, compiler properties, project
 * name and project path, starting from the base class result. propChanged() sets the timing-check
 * flag for speed, frequency and prescaler items, then holds back bean tests while the base class
 * handles the change. saveState() and loadState() use the same order: an optional
 * UserInitializationSequence section, then Cpu_State holding the compiler, format and
 * CPUDB_Settings data. loadGenState_loadAges() compares stored file ages with the current ages of
 * generated files.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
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
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import java.util.EnumSet;

/**
 *  Main cpu model class. From this class all Cpu models must be derived.
 */
public class TCpu extends TCompnt {

      /**
       * Checked for emptiness in check() and stored under the "DestLanguage" key; loadState clears
       * it and then refills it.
       */
      public StringBuffer DestLanguage;

      /**
       * This format and the three Asm formats below are saved as the id string found by their
       * ordinal in NUM_FORMAT_2_IDSTR.
       */
      public PEtypes.TNumberFormat HighNumFormat = PEtypes.TNumberFormat.nfDEC;

      public PEtypes.TNumberFormat AsmAddrFormat = PEtypes.TNumberFormat.nfDEC;

      public PEtypes.TNumberFormat AsmDataFormat = PEtypes.TNumberFormat.nfDEC;

      public PEtypes.TNumberFormat AsmBitsFormat = PEtypes.TNumberFormat.nfDEC;

      /**
       * Set by loadState from whether a UserInitializationSequence section exists; saveState
       * writes that section only when this is true.
       */
      public boolean UserInitSeq;

      public TObjectList FInitSeqItems;

      /**
       * May be null; every use in this class checks for null first.
       */
      public TCompntList CompilerProperties;

      /**
       * When null, check() searches for usable compilers to choose which error to report.
       */
      public TCompilerDesc DestCompilerDesc;

      /**
       * An empty value only logs a console message in check(); it does not change the result.
       */
      public StringBuffer ManualVersion;

      /**
       * When true, the shared prescaler list items are refreshed at the end of loadState.
       */
      public boolean SpeedModeList;

      public long RegBase;

      /**
       * Passed as the family argument whenever usable compilers are looked up.
       */
      public StringBuffer Family;

      public IOTypes.TOrientation Orientation = IOTypes.TOrientation.orUP;

      public TStringList UsedPeripheries;

      public TStringList ReinitedRegs;

    public boolean check() {

        // Result can only be lowered after it is taken from super.check().
        boolean Result = false;
        StringBuffer ChybaStr = new StringBuffer();
        StringBuffer Lang = new StringBuffer();
        TStringList Cmplrs = null;
        boolean CmplrErrMsg = false;

        Result = super.check();
        if (getCompEnabled() && ManualVersion.length() == 0) {
            Utils_Console.logConsole_Internal(new StringBuffer().append((getCompType()))
           .append(": Manual version is not specified in CPUDB - expected in device SystemPriority, spec.reg ")
           .append("PE_SPEC_MANUAL_VERSION").toString());
        }

        if (getCompEnabled()) {
            //Checks FCpu settings if it is possible to found correct compiler.
            if (DestCompilerDesc == null) {
                Result = false;
                CmplrErrMsg = false;
                Lang.setLength(0);
                // Lang is empty here, so the lookup is filtered by family and compiler types only.
                Cmplrs = PE_Compiler.getCorrectCompilers(Lang.toString(),
                        Family.toString(), getCompilerTypes());
                try {
                    // No compiler fits the family, so a second lookup with type argument 8 tests
                    // whether the CPU is limited to the Device Initialization tool.
                    if ((Cmplrs == null) || (Cmplrs.count() == 0)) {
                        // Check whether the CPU is supported by the Device Initialization tool.
                        if (!FPE_Sts_PrjNode.McuInit) {
                            // The first list is destroyed before Cmplrs is reassigned, because the
                            // finally block frees only the list Cmplrs holds at the end.
                            if (Cmplrs != null) {
                                Cmplrs.Destroy();
                            }
                            Cmplrs = PE_Compiler.getCorrectCompilers("",
                                    Family.toString(),
                                    8);
                            if ((Cmplrs != null) && (Cmplrs.count() > 0)) {
                                 addError(PEtypes.TErrorType.errERROR,
                                    "Target CPU is supported only in Device Initialization tool");
                                CmplrErrMsg = true;
                            }
                        }
                        // CmplrErrMsg ensures that only one compiler error is added per check.
                        if (!CmplrErrMsg) {
                            addError(PEtypes.TErrorType.errERROR,
                                    "Compiler is not supported for selected target CPU");
                            CmplrErrMsg = true;
                        }

                    }
                } finally {
                    if (Cmplrs != null) {
                        Cmplrs.Destroy();
                    }
                }

                // Reached when compilers exist for the family but none is selected; for example, a
                // count of 2 leaves CmplrErrMsg false and adds this error.
                if (!CmplrErrMsg) {
                    addError(PEtypes.TErrorType.errERROR, "Compiler is not selected.");
                }
            } else {
                //compiler not NULL
                if (DestCompilerDesc != null &&
                        !DestCompilerDesc.SupportsSmartBeanCodeGen) {
                    if (FPE_Sts_PrjNode.OverWriteBeanDrivers ==
                            PEtypes.TOverWriteBeanDrivers.owdSMART) {
                         addError(PEtypes.TErrorType.errERROR,
                                "Target CPU/compiler does not support preserving user changes for component modules. Turn it off in Project Options.");
                        Result = false;
                    } else if (FPE_Sts_PrjNode.OverWriteBeanDrivers ==
                            PEtypes.TOverWriteBeanDrivers.owdALWAYS_WITH_CONSTS) {
                         addError(PEtypes.TErrorType.errERROR,
                                "Target CPU/compiler does not support generation of CH files for component modules. Turn it off in Project Options.");
                        Result = false;
                    }
                }
                if (DestLanguage.length() == 0)
                     addError(PEtypes.TErrorType.errERROR,
                            "Destination language is not selected");
            }
        }

        // A failed compiler property check lowers Result and refreshes the error texts; bit 0x40
        // is set only when a real error is present.
        if (CompilerProperties != null &&
                !(CompilerProperties.check())) {
            Result = false;
            CompilerProperties.changedErrorText();
            if (CompilerProperties.containsAnyError( true )) {
                // compiler settings error flag
                CompErrors |= 0x40;
            }
        }

        // The project name is validated as a file name, and ChybaStr receives the detail text used
        // in both messages below.
        Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent(Config.TIdentifierType.idtFILENAME,
                 FPE_Sts_PrjNode.ProjectName.toString(), ChybaStr, FPE_Sts_PrjNode);

        switch (tmpCheckIdentRes) {
        case cirINVALID:
                 addError(PEtypes.TErrorType.errERROR, "Error in project name, " + ChybaStr);
                Result = false;
                break;
        case cirREPLACED:
             addError(PEtypes.TErrorType.errWARN, "Project name - " + ChybaStr);
            break;
        default:
            break;
        }
        // indexOf returns -1 when the character is absent, so adding 1 gives a value above 0 only
        // when a bracket is present; "C:\proj(1)" gives 7+1=8 and an error.
        if ((1 + FPE_Sts_PrjNode.ProjectDirectory.indexOf("(")) > 0 || (1 +
                FPE_Sts_PrjNode.ProjectDirectory.indexOf(")")) > 0) {
             addError(PEtypes.TErrorType.errERROR,
                    "Project path contains unsupported characters - brackets");
        }
        return Result;
    }

    public  boolean canRunTest()
{
  // Tests may run only when the base class allows them and the component is enabled.
  if( super.canRunTest() && getCompEnabled() ) return true;
  return false;
   }

    public void beanTmgCheck(TInspItem ChngdItem) {
        TObjectList List = null;
        int Ind = 0;


        super.beanTmgCheck(ChngdItem);

        if (getCompEnabled() && this.PropList != null) {
            List = null;
            try {
                // EnumSet.range includes both ends, so every mode from speedHIGH to speedSLOW is
                // visited in declaration order.
                for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
                    if (getSpeedModeEnabled(Speed)) {
                        // Check only for speedmodes, where CPU can run
                        setSpeedMode(Speed);
                        // Select Inspectoritems related to Bean
                        if (List == null) {
                            List = TObjectList.create();
                            this.PropList.getAllItems(List,
                                    false);
                        }
                        // Walking backwards lets delete(Ind) remove an item without shifting the
                        // indices still to be visited; later modes then see only TCpuFreqItem
                        // entries.
                        Ind = List.count();
                        while (Ind > 0) {
                            Ind--;
                            if (List.get(Ind) instanceof TCpuFreqItem) {
                                ((TCpuFreqItem)(List.get(Ind))).checkTiming();
                            } else {
                                List.delete(Ind);
                            }
                        }
                    }
                }
            } finally {
                if (List != null) {
                    List.Destroy();
                }
            }
        }
        // High speed is restored on every call, including when the component is disabled or no
        // mode was checked.
        setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
    }

    public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
        boolean GroupWithTimingChanged = false;
        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        boolean SpeedChanged = false;
        if (Itm != null) {
            GroupWithTimingChanged = false;
            // Toggling the HighSpeed, LowSpeed or SlowSpeed group items counts as a speed change.
            if (Itm instanceof TBoolGrupItem) {
                if ("HighSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                } else if ("LowSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                } else if ("SlowSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                }//Autoenable Shared timer list
            } else if ("SpeedModeList".contentEquals(Itm.FSymbol)) {
                SpeedChanged = true;
                updateSharedPrescListItems();
            }
            // Speed, frequency and prescaler changes all need a new timing check, so the flag is
            // raised for them.
            if (SpeedChanged || GroupWithTimingChanged || Itm instanceof TCpuSpeedModeItem || Itm instanceof TCpuFreqItem || Itm instanceof TPrscItem) {
                setCheckTimingFlag(true);
            }
            // CPU variant changes are passed on so the compiler properties can react to the new
            // variant.
            if (Itm instanceof TCpuVariantItem) {
                if (CompilerProperties != null) {
                    CompilerProperties.itemChanged(Itm);
                }
            }
        }
        // The change script runs even when Itm is null.
        runChgScript(Itm, "", "");
        DoCheckItm = null;
        // The timing flag is read before super.propChanged runs, so the later steps use the value
        // set by this change.
        boolean Tmg = FCheckTimingFlag;
        boolean ResetBeanTestDisabled = false;
        // Bean tests are switched off while the base class handles the change;
        // ResetBeanTestDisabled records that this call switched them off, so only this call
        // switches them back on.
        if (Tmg) {
            if (getCompEnabled()) {
                if (!(((TProject) (FPE_Sts_PrjNode.Project)).BeanTestDisabled)) {
                    ((TProject)(FPE_Sts_PrjNode.Project)).BeanTestDisabled = true;
                    ResetBeanTestDisabled = true;
                }
            }
        }
        super.propChanged(Itm, DoCheckItm);
        if (getCompEnabled()) {
            // After the change, memory users are rechecked and, when timing changed, the whole
            // project is checked again.
            checkAllMemoryUsers();
            if (ResetBeanTestDisabled) {
                ((TProject)(FPE_Sts_PrjNode.Project)).BeanTestDisabled = false;
            }
            if (Tmg) {
                ((TProject)(FPE_Sts_PrjNode.Project)).check();
            }
        }
    }

    public void loadCompilerState(TAbstractStorage Strg) {
        // Compiler properties load only when their section is present; version-specific settings
        // are applied after the stored values.
        if (Strg.loadCorrectSection("CompilerProperties")) {
            if (CompilerProperties != null) {
                CompilerProperties.loadState(Strg);
                PE_Compiler.compilerVersionSpecificSettings(CompilerProperties);
            }
            // End Of CompilerProperties
            Strg.skipUntilSectionEnd("EndOfCompilerProperties", "CompilerProperties");
        }
    }

    public boolean loadState(TAbstractStorage Strg) {
        boolean Result = false;
        int Ind = 0;
        TStringList Compilers = null;
        boolean CompilerOK = false;

        Result = super.loadState(Strg);
        // For an unsupported component, only the base class state is read.
        if (isUnsupported()) {
            return Result;
        }
        if (Strg.loadCorrectSection("UserInitializationSequence")) {
            UserInitSeq = true;
            FInitSeqItems.clear();
            // Items are read for as long as the next name is InitSeqItemName; each new item loads
            // its own state.
            while (Strg.isCorrectName("InitSeqItemName")) {
                addInitSeqItem().loadState(Strg);
            }
            Strg.loadCorrectSectionEnd("EndOfUserInitializationSequence", "UserInitializationSequence");
        } else {
            UserInitSeq = false;
        }
        if (Strg.loadCorrectSection("Cpu_State")) {
            // Orientation is stored as an id string and mapped back through ORIENTATION_2_IDSTR;
            // the current value is both the default string and the fallback.
            Orientation = Utils_Text.string2enum(Strg.loadString("Orientation",
                    IOTypes.ORIENTATION_2_IDSTR[Orientation.ordinal()].toString()), IOTypes.ORIENTATION_2_IDSTR,
                    Orientation);
            Strg.loadText("UsedResources", UsedPeripheries);
            Strg.loadText("NewInitedRegs", ReinitedRegs);
            // High speed is enabled and selected before the rest of the CPU state is read.
            setSpeedModeEnabled(PEtypes.TSpeedModeEx.speedHIGH, true);
            setSpeedMode(PEtypes.TSpeedModeEx.speedHIGH);
            RegBase = Strg.loadInteger("RegBase", 0L);
            // For TStringsStorage this key is read and discarded, which matches the empty value
            // saveState writes.
            if (Strg instanceof TStringsStorage) {
                Strg.loadString("SleepSpeedMode", "");
            }
            setDestCompiler(Strg.loadString("DestCompiler", ""));
            // Fall back to the first supported compiler if the stored one is not supported
            Compilers = PE_Compiler.getCorrectCompilers("", Family.toString(), getCompilerTypes());
            if (Compilers != null && Compilers.count() > 0) {
                CompilerOK = false;
                for (Ind = 0; Ind <= Compilers.count() - 1; Ind++) {
                    if (SysUtils.SameText(getDestCompiler(), Compilers.get(Ind))) {
                        CompilerOK = true;
                        break;
                    }
                }
                if (!CompilerOK) {
                    setDestCompiler(Compilers.get(0));
                }
            }
            // When the CPU bean state is being copied to another CPU, the compiler properties are
            // not loaded.
            if (!FPE_Sts_PrjNode.Insp_CopyingCpuBeanStateToAnotherCpu) {
                loadCompilerState(Strg);
            }
            DestLanguage.setLength(0);
            DestLanguage.append(Strg.loadString("DestLanguage", ""));
            // Stored values above 1 fall back to 0; for example, 3 gives TIVTtype ordinal 0.
            Ind = Strg.loadInt32("IVTtype", 0);
            if (Ind > 1) {
                Ind = 0;
            }
            setIVTtype(PEtypes.TIVTtype.values()[Ind]);
            if (Strg.isCorrectName("ExternModules")) {
                Strg.loadString("ExternModules", "");
            }
            HighNumFormat = Config.loadNumberFormat(Strg, "HighNumberFormat");
            AsmAddrFormat = Config.loadNumberFormat(Strg, "AsmAddrFormat");
            AsmDataFormat = Config.loadNumberFormat(Strg, "AsmDataFormat");
            AsmBitsFormat = Config.loadNumberFormat(Strg, "AsmBitsFormat");
            // Debugger properties are skipped in full, without being read.
            if (Strg.loadCorrectSection("DebuggerProperties")) {
                Strg.skipUntilSectionEnd("EndOfDebuggerProperties", "DebuggerProperties");
            }
            if (Strg instanceof TStringsStorage) {
                Strg.loadString("xxxxxxxxxxxxxxxx", "");
            }
            // String storage holds the CPUDB settings without a section header, matching
            // saveState's placeholder key; a failed model load lowers Result.
            if (Strg instanceof TStringsStorage || Strg.loadCorrectSection("CPUDB_Settings")) {
                if (!do_loadCpuModelState(Strg)) {
                    Result = false;
                }
                Strg.skipUntilSectionEnd("", "CPUDB_Settings");
            }
            // The reader moves to the end of Cpu_State whatever was read inside it.
            Strg.skipUntilSectionEnd("", "Cpu_State");
        }
        if (SpeedModeList) {
            updateSharedPrescListItems();
        }
        return Result;
    }

    public boolean saveState(TAbstractStorage Strg) {
        boolean Result = false;
        TObjectList InitItems = null;
        int Ind = 0;
        TStringList CheckUniqueSymbols = null;

        Result = super.saveState(Strg);
        // Matches loadState: an unsupported component writes only the base class state.
        if (isUnsupported()) {
            return Result;
        }
        if (UserInitSeq) {
            Strg.saveSection("UserInitializationSequence", true);
            InitItems = getInitSeqItems();
            for (Ind = 0; Ind < InitItems.count(); Ind++) {
                ((TInitSeqItem) InitItems.get(Ind)).saveState(Strg);
            }
            Strg.saveSectionEnd("EndOfUserInitializationSequence", "UserInitializationSequence", false);
        }
        Strg.saveSection("Cpu_State", true);
        // Written as an id string, the form loadState maps back through ORIENTATION_2_IDSTR.
        Strg.saveString("Orientation", IOTypes.ORIENTATION_2_IDSTR[Orientation.ordinal()].toString());
        Strg.saveText("UsedResources", UsedPeripheries);
        Strg.saveText("NewInitedRegs", ReinitedRegs);
        Strg.saveInteger("RegBase", RegBase);
        if (Strg instanceof TStringsStorage) {
            Strg.saveString("SleepSpeedMode", "");
        }
        Strg.saveString("DestCompiler", getDestCompiler());
        if (CompilerProperties != null) {
            Strg.saveSection("CompilerProperties", true);
            // In debug mode a sorted list set to dupError collects the symbols while the compiler
            // properties are saved.
            if (PEDebug.isCDEdebug()) {
                // Duplicate symbols are reported while saving in debug mode
                CheckUniqueSymbols = new TStringList();
                CheckUniqueSymbols.setSorted(true);
                CheckUniqueSymbols.duplicates = Classes.TDuplicates.dupError;
                CompilerProperties.saveState(Strg, CheckUniqueSymbols);
                CheckUniqueSymbols.Destroy();
            } else {
                CompilerProperties.saveState(Strg, null);
            }
            Strg.saveSectionEnd("EndOfCompilerProperties", "CompilerProperties", false);
        }
        Strg.saveString("DestLanguage", DestLanguage.toString());
        // Saved as an ordinal; loadState turns any value above 1 into 0.
        Strg.saveInteger("IVTtype", getIVTtype().ordinal());
        Strg.saveString("HighNumberFormat", PEtypes.NUM_FORMAT_2_IDSTR[HighNumFormat.ordinal()].toString());
        Strg.saveString("AsmAddrFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmAddrFormat.ordinal()].toString());
        Strg.saveString("AsmDataFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmDataFormat.ordinal()].toString());
        Strg.saveString("AsmBitsFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmBitsFormat.ordinal()].toString());
        // String storage gets a placeholder key instead of a section start, in the same position
        // loadState reads it.
        if (Strg instanceof TStringsStorage) {
            Strg.saveString("xxxxxxxxxxxxxxxx", "");
        } else {
            Strg.saveSection("CPUDB_Settings", true);
        }
        // A failed model save lowers Result, but both section ends are still written.
        if (!do_saveCpuModelState(Strg)) {
            Result = false;
        }
        Strg.saveSectionEnd("", "CPUDB_Settings", false);
        Strg.saveSectionEnd("", "Cpu_State", false);
        return Result;
    }

    public void saveSimpleState(TXML_Storage Strg, int SimpleStateOptions) {
        super.saveSimpleState(Strg, SimpleStateOptions);
        // In McuInit projects, only the base class simple state is written.
        if (FPE_Sts_PrjNode.McuInit) {
            return;
        }
        // The simple format stores the compiler under "Compiler", not the "DestCompiler" key used
        // by saveState.
        Strg.saveString("Compiler", getDestCompiler());
        if (CompilerProperties != null) {
            Strg.saveSection("CompilerProperties", true);
            CompilerProperties.saveSimpleState(Strg, SimpleStateOptions);
            Strg.saveSectionEnd("", "CompilerProperties", false);
        }
    }

    public boolean loadGenState_loadAges(TAbstractStorage Strg, String Id,
            TStringList List) {
        boolean Result = false;
        StringBuffer Module = new StringBuffer();
        StringBuffer AModule = new StringBuffer();
        StringBuffer Ext = new StringBuffer();

        Result = false;
        // Every entry is checked without stopping early; the result is true if any stored age
        // differs from the file's current age.
        for (int Ind = 0; Ind < List.count(); Ind++) {
            Module.setLength(0);
            Module.append(List.get(Ind));
            Ext.setLength(0);
            Ext.append(com.lorridor.core.shared.Utils_Files.extractFileExtWithoutDot(Module.toString()));
            // A module with no extension is checked once for each type from extHEADER to extASMBL,
            // using the generated file name module + "." + extension under GenDestDrivDirectory.
            if (Ext.length() == 0) {
                for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
                    AModule.setLength(0);
                    AModule.append(Utils_Files.getExistingAbsDirFromRelFile(
                        FPE_Sts_PrjNode.GenDestDrivDirectory.toString(),
                            new StringBuffer().append(Module).append('.').append(Config.getDestExt(FPE_Sts_PrjNode,
                            ExtType)).toString()));
                    // The key is Id + extension id + "Age" + index; a missing key reads as -2 and
                    // is compared with the current project file age.
                    if ((Strg.loadInteger(new StringBuffer().append(Id).append(PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]).append(
                            "Age").append(String.valueOf(Ind)).toString(), -2)) != (Idea2Text.prjFileGetAge(FPE_Sts_PrjNode, AModule.toString())))
                    {
                        Result = true;
                    }
                }
            } else if (SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extCODE)) ||
                SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extHEADER)) ||
                SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts_PrjNode, PEtypes.TExtType.extASMBL))) {
                String existing = Utils_Files.getExistingAbsDirFromRelFile(
                    FPE_Sts_PrjNode.GenDestDrivDirectory.toString(), Module.toString());

                Module.setLength(0);
                Module.append(existing);

                // A module that has an extension uses the key Id + "Age" + index, without an
                // extension id; for example, index 2 gives Id + "Age2".
                if ((Strg.loadInteger(new StringBuffer().append(Id).append("Age").append(String.valueOf(Ind)).toString(),
                    -2)) != (Idea2Text.prjFileGetAge(FPE_Sts_PrjNode, Module.toString()))) {
                    Result = true;
                }
            }
        }
        return Result;
    }
}
