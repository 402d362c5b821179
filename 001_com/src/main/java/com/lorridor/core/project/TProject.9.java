/*
 * Loads a project's saved description from a storage object into this project, or builds a new one
 * from a creation script, and returns true once loading has finished. The method first saves
 * several global flags, then checks the storage format. Next it handles an optional
 * create_PE_project section, which runs script text once per matched CPU through a local macro
 * processor, then the Header and Template sections. After that it passes every further section to
 * loadProjectSection. Post-processing checks the configurations, picks the main CPU, resolves the
 * view file and renames peripherals. A finally block restores the saved flags before component IDs
 * are checked and the active CPU is set.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TCompIdDArray;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Project model whose load routine works on the shared status object FPE_Sts and on the CPU and
 * configuration lists of the base class.
 */
public class TProject extends IPEProject {

    /**
     * Taken from the "ProjectModificationStamp" key of text storage and then from the Header
     * section's "ModificationStamp" key, which defaults to the value already held here.
     */
    public long FPrjModificationStamp;

    /**
     * Shared status object; loading reads and writes many of its flags and always resets error
     * reporting and script checking in the finally block.
     */
    public TPE_Sts FPE_Sts;
    /**
     * Null after loading means no main CPU has been selected, which lets the selection steps near
     * the end pick one.
     */
    public TCpu FMainCpu;
    /**
     * Its TgtCpuNumbId, when above zero, names the CPU component number that a full load selects
     * as the main CPU.
     */
    public TConfiguration ActiveConfiguration;
    /**
     * Set to true for the whole load and restored to its previous value afterwards, so a nested
     * load leaves the outer state intact.
     */
    public boolean ProjectLoading;
    /**
     * True only while a load with the 0x20 option runs, and reset to false afterwards whatever it
     * was before.
     */
    public boolean ProjectPasting;

    /**
     * Throws when non-text storage lacks the PEproject section; other exceptions propagate after
     * the finally block restores the flags. Bit 8 of LoadPrjOpt skips a Template section, and the
     * whole option set is passed on to loadProjectSection.
     */
    public boolean loadProjectFromStorage(TAbstractStorage Strg, final int LoadPrjOpt) {
        boolean Result;
        TCompIdDArray CompIds;
        StringBuffer Val;
        StringBuffer Ver;
        StringBuffer FullFileName;
        int Ind;
        int CInd;
        int StartCpuCount;
        boolean CreatePEprj_DefCpuList;
        StringBuffer BeanSupReq;
        StringBuffer LineStr;
        StringBuffer CurCpuDefListItem;
        StringBuffer CurCpuComp;
        boolean MatchAnyCpu;
        StringBuffer _MD;
        StringBuffer _MO;
        StringBuffer _ME;
        int LoadingExceptions;

        TStringList CPUs;
        TStringList CPUsBeans;
        TStringList CPUsHints;
        TStringList CPUsPins;
        TStringList TmpStrList;
        TStringList CPUsPackages;
        TStringList TmpStrings;
        TMacroProcessor LocMP;
        TMacroProcessor WasMP;
        TMacroProcParam MPP;
        TCompnt Bn;
        TStoredPositionFromStringsStorage TxtStrgPos;
        TObject TxtStrgPosObj;
        boolean Matches;
        boolean Found;

        CompIds = null;
        Result = false;
        Val = new StringBuffer();
        Ver = new StringBuffer();
        FullFileName = new StringBuffer();
        Ind = 0;
        CInd = 0;
        StartCpuCount = 0;
        CreatePEprj_DefCpuList = false;
        BeanSupReq = new StringBuffer();
        LineStr = new StringBuffer();
        CurCpuDefListItem = new StringBuffer();
        CurCpuComp = new StringBuffer();
        MatchAnyCpu = false;
        _MD = new StringBuffer();
        _MO = new StringBuffer();
        _ME = new StringBuffer();
        LoadingExceptions = 0;
        CPUs = null;
        CPUsBeans = null;
        CPUsHints = null;
        CPUsPins = null;
        TmpStrList = null;
        CPUsPackages = null;
        TmpStrings = null;
        LocMP = null;
        WasMP = null;
        MPP = null;
        Bn = null;
        TxtStrgPos = null;
        TxtStrgPosObj = null;
        Matches = false;
        Found = false;
        // Previous global flag values are captured so the finally block can put them back after
        // the load.
        final boolean WasGlbScrDsbld = FPE_Sts.GlobalScriptCheckingDisabled;
        final boolean WasGlbValDisabled = OthrItms.GlobalItemValuesDisabled;
        // 0x20 in LoadPrjOpt: the project is being pasted
        if ((0x20 & LoadPrjOpt) != 0) {
            // Both settings are undone at the end, but IgnoreInheritedCompNames is set to false
            // rather than back to its earlier value.
            FPE_Sts.BeanItems_IgnoreInheritedCompNames = true;
            OthrItms.GlobalItemValuesDisabled = true;
        }
        ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(false);
        final boolean WasPrjLoading = ProjectLoading;
        FPE_Sts.BeanStateLoading = false;
        // Text storage is recognised by a version line at the top, while other storage must open
        // with a PEproject section.
        if (Strg instanceof TStringsStorage) {
            if ((Strg.getData().count() > 0) && Strg.getData().get(0).startsWith("Processor Expert Version ")) {
                Ver.setLength(0);
                Ver.append(SYSTEM.Copy(new StringBuffer().append(Strg.getData().get(0)), "Processor Expert Version ".length() + 1, Strg.getData().get(0).length() - "Processor Expert Version ".length()));
                // The stamp is read only when the first line carries the version prefix; otherwise
                // it keeps its current value until the Header section.
                FPrjModificationStamp = Strg.loadInteger("ProjectModificationStamp", 0L);
            } else {
                Ver.setLength(0);
                Ver.append("0100");
            }
        } else {
            // This failure happens before the try block, so error reporting and the paste flags
            // have to be restored here by hand before throwing.
            if (!Strg.loadCorrectSection("PEproject")) {
                ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(true);
                FPE_Sts.BeanItems_IgnoreInheritedCompNames = false;
                if ((0x20 & LoadPrjOpt) != 0) {
                    OthrItms.GlobalItemValuesDisabled = WasGlbValDisabled;
                }
                throw ExceptionDelphi.Create("Invalid PE project project file format, section/tag PEproject not found");
            }
        }
        try {
            // Script checks stay off while items are loaded and are restored in the finally block.
            FPE_Sts.GlobalScriptCheckingDisabled = true;
            ProjectLoading = true;
            ProjectPasting = (0x20 & LoadPrjOpt) != 0;
            LoadingExceptions = 0;
            if ((0x20 & LoadPrjOpt) == 0) {
                // A full load clears the view file so that only a loaded section can set it; a
                // paste keeps the current one.
                FPE_Sts.ProjectViewFile.setLength(0);
            }
            // The CPU count before loading lets a paste find the CPUs it appended.
            StartCpuCount = getFCpuList().count();
            Val.setLength(0);
            Val.append(Strg.loadSection());
            // This section builds a new project by running the script lines that follow it,
            // instead of reading saved data.
            if ("create_PE_project".contentEquals(Val)) {
                CPUs = new TStringList();
                CPUsBeans = null;
                CPUsPins = null;
                CPUsHints = null;
                CPUsPackages = null;
                TmpStrList = new TStringList();
                LocMP = new TMacroProcessor(FPE_Sts);
                WasMP = (TMacroProcessor) FPE_Sts.MP;
                // The local processor is installed as FPE_Sts.MP only while the global defines are
                // made, and the finally block restores the previous one even if that call throws.
                FPE_Sts.MP = LocMP;
                try {
                    Config.cfg_makeGlobalDefines(FPE_Sts);
                } finally {
                    FPE_Sts.MP = WasMP;
                }
                try {
                    CPUs.setSorted(true);
                    // A sorted list with dupError raises on duplicates, which is why every add
                    // below is guarded by an indexOf check.
                    CPUs.duplicates = Classes.TDuplicates.dupError;
                    CreatePEprj_DefCpuList = false;
                    // DEST_LANGUAGE values "c", "asm" and "abs_asm" select the generated file
                    // type; any other value fails the assertion.
                    if (Strg.isCorrectName("DEST_LANGUAGE")) {
                        Val.setLength(0);
                        Val.append(Strg.loadString("DEST_LANGUAGE", ""));
                        if ("c".contentEquals(Val)) {
                            FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftANSIC;
                        } else if ("asm".contentEquals(Val)) {
                            FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftRELOC_ASM;
                        } else if ("abs_asm".contentEquals(Val)) {
                            FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE;
                        } else {
                            DelphiSystem.Assert(false, new StringBuffer("Unsupported DEST_LANGUAGE value: \"").append(Val).append('"').toString());
                        }
                    }
                    if (Strg instanceof TStringsStorage) {
                        Matches = false;
                        // The scan runs from the last line backwards: the first match from the end
                        // switches device initialization on and stops, and each non-matching line
                        // before it asserts that the mode is off.
                        for (Ind = Strg.getData().count() - 1; Ind >= 0; Ind--) {
                            Matches = SimpleSyntax.matchLineWithInternSntx(Strg.getData().get(Ind), " %define PE_MODE MCU_INIT ", _MD, _MO, _ME, false, true);
                            if (Matches) {
                                setDeviceInitializationMode(true);
                                break;
                            } else if (!Matches) {
                                DelphiSystem.Assert(!FPE_Sts.McuInit, "[create_PE_project] it is expected that Device Initialization is turned OFF");
                            }
                        }
                    } else {
                        DelphiSystem.Assert(false, "[create_PE_project] is supported only in text format");
                    }
                    if (Strg.isCorrectName("DEST_LANGUAGE_POSSIBILITIES")) {
                        FPE_Sts.McuInit_DestLanguagePossibilities.setLength(0);
                        FPE_Sts.McuInit_DestLanguagePossibilities.append(Strg.loadString("DEST_LANGUAGE_POSSIBILITIES", ""));
                    }
                    // Each "CPUs" entry is read in turn until an empty value comes back; an entry
                    // is a comma list of CPU patterns, possibly ending with a bean requirement
                    // token.
                    for (; ; ) {
                        Val.setLength(0);
                        Val.append(Strg.loadString("CPUs", ""));
                        if (Val.length() == 0) {
                            break;
                        }
                        // The master-name form replaces the whole candidate list and leaves the
                        // loop, so later CPUs entries are not read. The prefix is 35 characters
                        // long, so the 1-based copy from index 36 takes the name that follows.
                        if (Val.toString().startsWith("#DEF-LIST-CPUS-FOR-MASTER-MCU-NAME:")) {
                            String masterName = SysUtils.Trim(SYSTEM.Copy(new StringBuffer().append(Val), 36, Val.length()).toString());
                            Val.setLength(0);
                            Val.append(masterName);

                            SysUtils.DestroyNotNil(CPUs);
                            CPUs = null;
                            CPUsPackages = new TStringList();
                            CPUs = Config.getCpuBeansForMasterMcuName(Val.toString(), CPUsPackages);
                            if (CPUs == null || CPUs.count() == 0) {
                                Utils_Console.logConsole_Internal(new StringBuffer("There are no CPU components found for master CPU name \"").append(Val).append('"').toString());
                            }
                            CreatePEprj_DefCpuList = true;
                            CPUsHints = new TStringList();
                            CPUsBeans = new TStringList();
                            CPUsPins = new TStringList();
                            // Entries come back as name=value pairs. The value goes to CPUsBeans,
                            // the description and pin count go to the parallel hint and pin lists,
                            // and the entry is reduced to its name.
                            for (Ind = 0; Ind <= CPUs.count() - 1; Ind++) {
                                CPUsHints.add(((TSavedCpuDescr) CPUs.getObject(Ind)).Descr.toString());
                                CPUsPins.add(String.valueOf(((TSavedCpuDescr) CPUs.getObject(Ind)).NumPackagePins));
                                CPUsBeans.add(CPUs.getValue(Ind));
                                CPUs.put(Ind, CPUs.getName(Ind));
                            }
                            break;
                        }
                        // The #DEF-LIST# prefix is 10 characters, so copying from index 11 keeps
                        // the list text. The flag makes the script run once with the whole list
                        // instead of once per CPU.
                        if (Val.toString().startsWith("#DEF-LIST#")) {
                            CreatePEprj_DefCpuList = true;
                            String defListName = SysUtils.Trim(SYSTEM.Copy(new StringBuffer().append(Val), 11, Val.length()).toString());
                            Val.setLength(0);
                            Val.append(defListName);
                        }
                        BeanSupReq.setLength(0);
                        TmpStrList.setCommaText(Val.toString());
                        // A trailing token only counts when the entry has another item. Deleting
                        // its first 14 characters leaves the bean name, so "#if_supp_bean_ABC"
                        // becomes requirement "ABC", and the token is removed from the patterns.
                        if ((TmpStrList.count() > 1) && TmpStrList.get(TmpStrList.count() - 1).startsWith("#if_supp_bean_")) {
                            BeanSupReq.setLength(0);
                            BeanSupReq.append(TmpStrList.get(TmpStrList.count() - 1));
                            SYSTEM.Delete(BeanSupReq, 1, 14);
                            TmpStrList.delete(TmpStrList.count() - 1);
                        }
                        // Each pattern is tested against every CPU component and then every CPU
                        // template, and matched names not yet in CPUs are added with their
                        // descriptor object. Templates are matched by their BaseDevice.
                        for (Ind = TmpStrList.count(); Ind > 0; ) {
                            Ind--;
                            CurCpuDefListItem.setLength(0);
                            CurCpuDefListItem.append(TmpStrList.get(Ind));
                            MatchAnyCpu = false;
                            for (CInd = Config.CpuBeanList.count(); CInd > 0; ) {
                                CInd--;
                                CurCpuComp.setLength(0);
                                CurCpuComp.append(Config.CpuBeanList.get(CInd));
                                if ((CPUs.indexOf(CurCpuComp.toString()) < 0) && cpuMatchs_4loadProjectFromStorage(CurCpuComp.toString(), CurCpuDefListItem.toString(), CurCpuComp.toString(), BeanSupReq.toString())) {
                                    CPUs.addObject(CurCpuComp.toString(), Config.CpuBeanList.getObject(CInd));
                                    MatchAnyCpu = true;
                                }
                            }
                            for (CInd = Config.CpuTemplates.count(); CInd > 0; ) {
                                CInd--;
                                CurCpuComp.setLength(0);
                                CurCpuComp.append(Config.CpuTemplates.get(CInd));
                                if ((CPUs.indexOf(CurCpuComp.toString()) < 0) && cpuMatchs_4loadProjectFromStorage(CurCpuComp.toString(), CurCpuDefListItem.toString(), ((TSavedCpuDescr) Config.CpuTemplates.getObject(CInd)).BaseDevice.toString(), BeanSupReq.toString())) {
                                    CPUs.addObject(CurCpuComp.toString(), Config.CpuTemplates.getObject(CInd));
                                    MatchAnyCpu = true;
                                }
                            }
                            if (!MatchAnyCpu) {
                                Utils_Console.logConsole_Internal(new StringBuffer("Warning from PE Project Creator: Does not match any CPU: ").append(CurCpuDefListItem).append(" or component not supported").toString());
                            }
                        }
                    }
                    // Pin list null means the master-name branch was not taken; there the order
                    // from Config is kept because the parallel lists are aligned to it.
                    if (CPUsPins == null) {
                        CPUs.sort();
                    }
                    // The destination compiler is visible to the creation scripts only while they
                    // run and is cleared again afterwards.
                    FPE_Sts.DestCompilerForCpuCreation.setLength(0);
                    if (Strg.isCorrectName("DEST_COMPILER")) {
                        FPE_Sts.DestCompilerForCpuCreation.setLength(0);
                        FPE_Sts.DestCompilerForCpuCreation.append(Strg.loadString("DEST_COMPILER", ""));
                    }
                    TmpStrList.clear();
                    DelphiSystem.Assert(Strg instanceof TStringsStorage, "TProject.loadProjectFromStorage: Strg is TStringsStorage");
                    // TmpStrList is padded with one empty line per line before the current
                    // position, so each copied script line keeps the same index it has in the
                    // storage data.
                    TxtStrgPos = (TStoredPositionFromStringsStorage) Strg.getCurrentPosition();
                    TmpStrings = Strg.getData();
                    while (TxtStrgPos.L > 0) {
                        TmpStrList.add("");
                        TxtStrgPos.L = TxtStrgPos.L - 1;
                    }
                    TxtStrgPosObj = TxtStrgPos;
                    SYSTEM_PPOINTER releasedPos = new SYSTEM_PPOINTER(TxtStrgPosObj);
                    // The padding loop counted L down to zero, so that position object is released
                    // and a fresh one is fetched before copying.
                    Strg.releaseCurrentPosition(releasedPos);
                    TxtStrgPosObj = (TObject) releasedPos.val;
                    TxtStrgPos = (TStoredPositionFromStringsStorage) Strg.getCurrentPosition();
                    // Lines are copied up to the next section line or the end of the data, and the
                    // position is then stored back so the storage resumes at that section.
                    while ((TxtStrgPos.L < TmpStrings.count()) && !Utils_StrList.isCorrectSection(TmpStrings, TxtStrgPos)) {
                        TmpStrList.add(TmpStrings.get(TxtStrgPos.L));
                        TxtStrgPos.L = TxtStrgPos.L + 1;
                    }
                    TxtStrgPosObj = TxtStrgPos;
                    SYSTEM_PPOINTER newPos = new SYSTEM_PPOINTER(TxtStrgPosObj);
                    Strg.setCurrentPosition(newPos);
                    TxtStrgPosObj = (TObject) newPos.val;
                    // The script runs once per candidate CPU, or only once when a definition list
                    // is used.
                    for (CInd = 0; CInd < CPUs.count(); CInd++) {
                        MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER_CHG);
                        try {
                            MPP.InputCode = new TStringList();
                            MPP.InputCode.assign(TmpStrList);
                            MPP.ErrorOwnerName.setLength(0);
                            MPP.ErrorOwnerName.append("PE project");
                            StringBuffer relFileName = new StringBuffer();
                            relFileName.append(FPE_Sts.ProjectDirectory);
                            relFileName.append(FPE_Sts.ProjectName);
                            relFileName.append(".pe");
                            MPP.RelSysFileName.setLength(0);
                            MPP.RelSysFileName.append(relFileName);
                            MPP.Implment = new TStringList();
                            MPP.AllowAddProjectItems = true;
                            // The family defines always come from the first CPU in the list,
                            // whichever CPU this run is for.
                            if ((CPUs.count() > 0) && (CPUs.getObject(0) != null)) {
                                LocMP.addAppDefine("CPU_FAMILY", ((TSavedCpuDescr) CPUs.getObject(0)).Family.toString());
                                LocMP.addAppDefine("CPU_SUB_FAMILY", ((TSavedCpuDescr) CPUs.getObject(0)).SubFamily4Display.toString());
                            }
                            if (CreatePEprj_DefCpuList) {
                                // Each list is handed to the processor through a pointer wrapper
                                // and read back afterwards, so the local variable matches what the
                                // call left there.
                                SYSTEM_PPOINTER cpusRef = new SYSTEM_PPOINTER(CPUs);
                                LocMP.addAppStrList("CPUs", cpusRef);
                                CPUs = (TStringList) cpusRef.val;
                                if (CPUsHints != null) {
                                    SYSTEM_PPOINTER hintsRef = new SYSTEM_PPOINTER(CPUsHints);
                                    LocMP.addAppStrList("CPUs__Hints", hintsRef);
                                    CPUsHints = (TStringList) hintsRef.val;
                                }
                                if (CPUsPins != null) {
                                    SYSTEM_PPOINTER pinsRef = new SYSTEM_PPOINTER(CPUsPins);
                                    LocMP.addAppStrList("CPUs__Pins", pinsRef);
                                    CPUsPins = (TStringList) pinsRef.val;
                                }
                                if (CPUsBeans != null) {
                                    SYSTEM_PPOINTER beansRef = new SYSTEM_PPOINTER(CPUsBeans);
                                    LocMP.addAppStrList("CPUs__Beans", beansRef);
                                    CPUsBeans = (TStringList) beansRef.val;
                                }
                                if (CPUsPackages != null) {
                                    SYSTEM_PPOINTER packagesRef = new SYSTEM_PPOINTER(CPUsPackages);
                                    LocMP.addAppStrList("CPUs__Packages", packagesRef);
                                    CPUsPackages = (TStringList) packagesRef.val;
                                }
                            } else {
                                // Without a list, each run sees a single CPUtype define naming the
                                // current CPU.
                                LocMP.redefineApp("CPUtype", CPUs.get(CInd));
                            }
                            LocMP.convertSrc(MPP);
                            // A PE_MODE define left by the script decides the mode: MCU_INIT turns
                            // device initialization on, and any other value must be CLASSIC and
                            // turns it off. Without the define the mode is left as it is.
                            Found = LocMP.findDefValue("PE_MODE", Val);
                            if (Found) {
                                if (SysUtils.SameText(Val.toString(), "MCU_INIT")) {
                                    setDeviceInitializationMode(true);
                                } else {
                                    DelphiSystem.Assert(SysUtils.SameText(Val.toString(), "CLASSIC"), "PE_MODE = PE_MODE_CLASSIC");
                                    setDeviceInitializationMode(false);
                                }
                            }
                            // Local defines are cleared so that the run for the next CPU starts
                            // without them.
                            LocMP.clearLocalDefines();
                            // A creation script is expected to produce no implementation text, so
                            // each non-blank output line is logged as an error, from last to
                            // first.
                            for (Ind = MPP.Implment.count(); Ind > 0; ) {
                                Ind--;
                                LineStr.setLength(0);
                                LineStr.append(MPP.Implment.get(Ind));
                                if (SysUtils.Trim(LineStr.toString()).length() != 0) {
                                    Utils_Console.logConsole_Internal(new StringBuffer("ERROR: Unexpected output generated from project \"").append(FPE_Sts.ProjectName).append(".pe\": ").append(LineStr).toString());
                                }
                            }
                        } finally {
                            // The buffers and the parameter object are destroyed even when the
                            // script run throws.
                            if (MPP.InputCode != null) {
                                MPP.InputCode.Destroy();
                            }
                            if (MPP.Implment != null) {
                                MPP.Implment.Destroy();
                            }
                            SysUtils.DestroyNotNil(MPP);
                            MPP = null;
                        }
                        if (CreatePEprj_DefCpuList) {
                            break;
                        }
                    }
                    FPE_Sts.DestCompilerForCpuCreation.setLength(0);
                } finally {
                    if (LocMP != null) {
                        LocMP.Destroy();
                    }
                    SysUtils.DestroyNotNil(CPUs);
                    CPUs = null;

                    SysUtils.DestroyNotNil(CPUsBeans);
                    CPUsBeans = null;

                    SysUtils.DestroyNotNil(CPUsHints);
                    CPUsHints = null;

                    SysUtils.DestroyNotNil(CPUsPins);
                    CPUsPins = null;

                    SysUtils.DestroyNotNil(TmpStrList);
                    TmpStrList = null;
                }
                // After the creation scripts, the next section name is read so the normal sections
                // below can follow.
                Val.setLength(0);
                Val.append(Strg.loadSection());
            }

            // The Name key defaults to the current project name, and the other header keys are
            // read and discarded.
            if ("Header".contentEquals(Val)) {
                String newName = Strg.loadString("Name", FPE_Sts.ProjectName.toString());
                FPE_Sts.ProjectName.setLength(0);
                FPE_Sts.ProjectName.append(newName);

                Strg.loadCorrectString("SavedBy", "");
                FPrjModificationStamp = Strg.loadInteger("ModificationStamp", FPrjModificationStamp);
                Strg.loadCorrectString("Date", "");
                Strg.loadCorrectString("Product", "");
                Strg.loadCorrectString("IDE", "");
                Strg.loadCorrectString("PEversion", "");
                Strg.skipUntilSectionEnd("", "Header");
                Val.setLength(0);
                Val.append(Strg.loadSection());
            }

            // Without bit 8 a Template section is not skipped here and goes to loadProjectSection
            // like any other section.
            if ("Template".contentEquals(Val) && (8 & LoadPrjOpt) != 0) {
                Strg.skipUntilSectionEnd("", "Template");
                Val.setLength(0);
                Val.append(Strg.loadSection());
            }

            // Sections are loaded until an empty name or "_end_". The exception counter goes
            // through a wrapper so that loadProjectSection can increase it.
            while ((Val.length() != 0) && !"_end_".contentEquals(Val)) {
                SYSTEM_PLONGINT exceptionsRef = new SYSTEM_PLONGINT(LoadingExceptions);
                Found = loadProjectSection(Val.toString(), Strg, exceptionsRef, LoadPrjOpt);
                LoadingExceptions = exceptionsRef.val;
                if (Found) {
                    Result = true;
                }
                // This 'skip' must be done in case of an invalid tag
                // or an exception during loadProjectSection
                Strg.skipUntilSectionEnd("", Val.toString());
                Val.setLength(0);
                Val.append(Strg.loadSection());
            }
            // Every configuration checks its lists once all sections are in, from last to first.
            for (Ind = getFCnfgList().count(); Ind > 0; ) {
                Ind--;
                ((TConfiguration) getFCnfgList().get(Ind)).checkLists();
            }
            select_cpu:
            {
                // Only a full load that left no main CPU picks one here. Scanning from the end,
                // the first supported CPU whose CompNumb equals TgtCpuNumbId is selected, and the
                // labelled break ends the block.
                if (((0x20 & LoadPrjOpt) == 0) && (FMainCpu == null) && (ActiveConfiguration != null) && (ActiveConfiguration.TgtCpuNumbId > 0)) {
                    for (Ind = getFCpuList().count(); Ind > 0; ) {
                        Ind--;
                        if ((((TCpu) getFCpuList().get(Ind)).CompNumb == ActiveConfiguration.TgtCpuNumbId) && !((TCpu) getFCpuList().get(Ind)).isUnsupported()) {
                            selectMainCpu(((TCpu) getFCpuList().get(Ind)));
                            break select_cpu;
                        }
                    }
                }
            }
            if ((0x20 & LoadPrjOpt) != 0) {
                // A paste that added CPUs without setting a main CPU picks one of them. With an
                // empty project before the paste it takes index 0; otherwise it takes the last
                // index, for example index 2 when the count went from 2 to 3.
                if (FMainCpu == null && getFCpuList().count() > StartCpuCount) {
                    if (StartCpuCount == 0) {
                        selectMainCpu(((TCpu) getFCpuList().get(0)));
                    } else {
                        selectMainCpu(((TCpu) getFCpuList().get(getFCpuList().count() - 1)));
                    }
                }
            } else if (FPE_Sts.ProjectViewFile.length() != 0) {

                // The loaded view file path is made absolute and kept only if that file exists;
                // otherwise it is cleared.
                FullFileName.setLength(0);
                FullFileName.append(Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts.ProjectDirectory.toString(), FPE_Sts.ProjectViewFile.toString()));
                if (Idea2Text.prjFileExists(FPE_Sts, FullFileName.toString())) {
                    FPE_Sts.ProjectViewFile.setLength(0);
                    FPE_Sts.ProjectViewFile.append(FullFileName);
                } else {
                    FPE_Sts.ProjectViewFile.setLength(0);
                }
            }
            // Peripheral renaming runs on the target CPU first and then on each component, walking
            // getNextCompnt from null until it returns null.
            if (FPE_Sts.TgtCpu != null && !(FPE_Sts.TgtCpu instanceof TUnsupportedCpu)) {
                ((TCpu) FPE_Sts.TgtCpu).renamePeripheralsAfterLoading();
                Bn = null;
                for (; ; ) {
                    Bn = getNextCompnt(Bn);
                    if (Bn == null) {
                        break;
                    }
                    Bn.renamePeripheralsAfterLoading();
                }
            }
            convertClockSourcePrescFromCpuToTmngDlg();
            // Any exception counted while loading sections marks the project as not saved.
            if (LoadingExceptions > 0) {
                setPrjNotSaved(true);
            }
            Result = true;
            setExtProjectFileDate();
            applyInterfaceToSharedBeans(null);
        } finally {
            // Runs on success and on failure alike, restoring the flags changed at the start.
            FPE_Sts.GlobalScriptCheckingDisabled = WasGlbScrDsbld;

            ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(true);

            FPE_Sts.BeanItems_IgnoreInheritedCompNames = false;
            ProjectLoading = WasPrjLoading;
            ProjectPasting = false;
            // Temporary inherited names are replaced even when the load failed.
            replaceTemporaryInhrNames(null);
            if ((0x20 & LoadPrjOpt) != 0) {
                OthrItms.GlobalItemValuesDisabled = WasGlbValDisabled;
            }
            FPE_Sts.BeanStateLoading = false;
        }
        // Reached only on success: component IDs are checked for uniqueness with a temporary array
        // that is destroyed straight after.
        CompIds = new TCompIdDArray(0);
        checkUniqueCompId_4loadProjectFromStorage(CompIds);
        SysUtils.DestroyNotNil(CompIds);
        CompIds = null;

        // Compiler selection and CPU activation come last, once all loaded state and the restored
        // flags are in place.
        autoSelLanguageCompiler();
        setActiveCpu(true, false);
        return Result;
    }

}
