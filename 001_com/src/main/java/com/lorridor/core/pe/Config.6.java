/*
 * Builds descriptions of CPU and peripheral components, and of project templates, from text
 * storage files. createCompDescr reads a component's bean file into a TSavedCompDescr or
 * TSavedCpuDescr. For CPUs it also creates the CPU object to collect family, variant, package and
 * feature-register data, then saves the result through saveCpuBeanInfo. defineTemplate loads a
 * template, adds it to a caller's list and links it to its base component, found by name in
 * CpuBeanList or DevBeanList, so those lists must be filled before templates are defined.
 * saveCpuCache writes each entry of CpuBeanList to a given directory.
 */
package com.lorridor.core.pe;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Holds only static state and methods; the bean lists below are shared by template definition and
 * cache saving.
 */
public class Config {
/**
 * Component names paired with their TSavedCpuDescr objects; saveCpuCache casts every object in it
 * to TSavedCpuDescr, and defineTemplate searches it for CPU templates.
 */
public static TStringList CpuBeanList = null;
/**
 * Names of non-CPU components paired with TSavedCompDescr objects, searched by defineTemplate for
 * non-CPU templates.
 */
public static TStringList DevBeanList = null;
/**
 * Target directory passed to saveCpuBeanInfo when createCompDescr finishes a CPU description.
 */
public static StringBuffer AllUsersConfigDirectory = new StringBuffer();

/**
 * Consulted only in debug mode, as a second place to look for a CPU template's base component when
 * CpuBeanList lacks it.
 */
public static TStringList CpuDBonlyList = null;

/**
 * Returns a new description for CompTypeName, or null when the component file cannot be loaded or
 * the CPU object cannot be created; for CPUs a cached description may be returned instead.
 */
static TSavedCompDescr createCompDescr(TPE_Sts PE_Sts,
        StringBuffer CompTypeName, boolean Cpu) {
    TSavedCompDescr Result;
    StringBuffer RelPath = new StringBuffer();
    /* relative directory */
    StringBuffer SysDir = new StringBuffer();
    /* name of system directory */
    StringBuffer Cat = new StringBuffer();
    StringBuffer CBN = new StringBuffer();
    StringBuffer errStr = new StringBuffer();
    StringBuffer FtrSpcReg = new StringBuffer();
    TSavedCompDescr Descr;
    TStringList Specs;
    TObject StartPos;
    TCpu CpuB;
    TAbstractStorage Strg;
    boolean DmoDrv;
    int CodeTypes;
    int CatInd, VInd, SInd, PP;
    boolean CpuModelInited;
    boolean SameAsCurPos;
    // Every local is reset before use, so each branch below starts from known values.
    StartPos = null;
    Result = null;
    Descr = null;
    Specs = null;
    CpuB = null;
    DmoDrv = false;
    CodeTypes = 0;
    CatInd = 0;
    VInd = 0;
    SInd = 0;
    PP = 0;
    CpuModelInited = false;
    SameAsCurPos = false;
    // A registered, present CPU first tries its saved bean info; on a hit the bean file is never
    // parsed.
    if (Cpu) {
        CompClsReg.TCompEnum CE = CompClsReg.findCpuByName_AndRetCaseSensName(CompTypeName);
        if ((CE != CompClsReg.TCompEnum.devOTHER)
                && (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES)) {
            Result = loadCpuBeanInfo(CompTypeName.toString(), PE_Sts);
            if (Result != null)
                return Result;
        }
        RelPath.setLength(0);
        RelPath.append("CPUs\\");
    } else {
        RelPath.setLength(0);
        RelPath.append("Beans\\");
    }
    CBN.setLength(0);
    // Strg is the opened component file; from here on the outer finally destroys it on every exit
    // path.
    Strg = CompntUtils.loadComponentFile(PE_Sts, RelPath.toString(),
            CompTypeName, CBN, true, true);
    if (Strg == null)
        return null;
    try {
        // For a CPU named X, RelPath becomes CPUs\X\X.bean; for a non-CPU component it becomes
        // Beans\X\X.bean.
        RelPath.append(CompTypeName);
        RelPath.append('\\');
        RelPath.append(CompTypeName);
        RelPath.append('.');
        RelPath.append("bean");

        // SysDir is still empty here, so the code type is taken for the relative path alone.
        CodeTypes = Idea2Text.getFileCodeType(PE_Sts, new StringBuffer().append(SysDir)
                .append(RelPath).toString());
        // The CPU subtype is needed because the CPU branch below casts Descr to TSavedCpuDescr.
        if (Cpu)
            Descr = new TSavedCpuDescr(null);
        else
            Descr = new TSavedCompDescr(null);
        Result = Descr;
        Descr.Descr.setLength(0);
        Descr.Descr.append(Strg.loadString("Description", ""));
        Descr.Author.setLength(0);
        Descr.Author.append(Strg.loadString("Author", "unknown"));
        // The Version value is read but not stored in the description.
        Strg.loadCorrectString("Version", "");

        Descr.IconName.setLength(0);
        Descr.IconName.append(Strg.loadString("Icon", ""));

        Descr.BeanFileAge = Idea2Text.sysfile_Age(PE_Sts, RelPath.toString());

        if (Cpu) {
            try {
                // Only basic information is requested; any exception is swallowed and handled like
                // a null result below.
                CpuB = (TCpu) CompClsReg.createCPU(CompTypeName.toString(),
                        true, CompClsReg.TCreateCpuMode.ccmBASIC_INFO_ONLY, PE_Sts);
            } catch (Exception ex) {
                if (PEDebug.isFSLdebug())
                    ex.printStackTrace();
                CpuB = null;
                Result = null;
            }
            // Without a CPU object no description is returned, although the outer finally still
            // destroys Strg.
            if (CpuB == null) {
                ((TSavedCpuDescr) Descr).Producer.setLength(0);
                ((TSavedCpuDescr) Descr).Producer.append("_unknown_");
                ((TSavedCpuDescr) Descr).Family.setLength(0);
                ((TSavedCpuDescr) Descr).Family.append("_unknown_");
                return null;
            }
            try {
                registerCpuFamilyAndComponent(CpuB.Family.toString(),
                        CompTypeName.toString());

                ((TSavedCpuDescr) Descr).Producer.setLength(0);
                ((TSavedCpuDescr) Descr).Producer.append(CpuB.Producer);
                ((TSavedCpuDescr) Descr).Family.setLength(0);
                ((TSavedCpuDescr) Descr).Family.append(CpuB.Family);
                ((TSavedCpuDescr) Descr).SubFamily4Display.setLength(0);
                ((TSavedCpuDescr) Descr).SubFamily4Display
                        .append(CpuB.getSubFamily4Display());
                ((TSavedCpuDescr) Descr).SubFamilyInternalName.setLength(0);
                ((TSavedCpuDescr) Descr).SubFamilyInternalName
                        .append(CpuB.getSubFamilyInternalName());
                ((TSavedCpuDescr) Descr).CPUDB_FileName
                .setLength(0);
        ((TSavedCpuDescr) Descr).CPUDB_FileName
                .append(CpuB.getCpuDatabaseName());
                // A cloned CPU records the internal name of its source component; otherwise the
                // field is cleared so no stale value stays.
                if (CpuB.isCloned()) {
                    ((TSavedCpuDescr) Descr).ClonedSrcComponent.setLength(0);
                    ((TSavedCpuDescr) Descr).ClonedSrcComponent
                            .append(CpuB.getCompTypeInternalName());
                } else {
                    ((TSavedCpuDescr) Descr).ClonedSrcComponent.setLength(0);
                }
                ((TSavedCpuDescr) Descr).CpuVariants = new TStringList();
                if (CpuB.getCpuVariants() != null)
                    ((TSavedCpuDescr) Descr).CpuVariants.assign(CpuB
                            .getCpuVariants());
                try {
                    // If the model cannot be initialised, the error is queued and feature
                    // registers are not collected; the description is still built.
                    CpuModelInited = CpuB.do_initCPUmodel(errStr);
                    if (!CpuModelInited) {
                        ErrorAdapter.enqueueError(32, "CPU-DB",
                                new StringBuffer("Failed to load CPU database: ")
                                        .append(CompTypeName).append('\r')
                                        .append(errStr).toString());
                    } else {
                        Specs = CpuB.getSpecialRegisters("*");
                        if (Specs != null)
                        {
                            try
                            {
                                // Walks the special registers from last to first; sorting and
                                // dupIgnore on FeatureSpecRegs make the final set independent of
                                // this order and keep each feature once.
                                for (SInd = Specs.count(); SInd > 0;)
                                {
                                    --SInd;
                                    FtrSpcReg.setLength(0);
                                    FtrSpcReg.append(Specs.get(SInd));
                                    // keep only the feature name between the prefix and ')'
                                    PP = SYSTEM
                                            .Pos("("
                                                    + Devices.PE_SPEC_FEATURE_PREFIX,
                                                    new StringBuffer().append(FtrSpcReg));
                                    // Entries without the opening parenthesis followed by the
                                    // feature prefix are ignored.
                                    if (PP > 0)
                                    {
                                        // Pos is 1-based and the matched text occupies PP through
                                        // PP plus the prefix length, so this removes everything up
                                        // to and including the prefix.
                                        SYSTEM.Delete(
                                                FtrSpcReg,
                                                1,
                                                PP
                                                        + Devices.PE_SPEC_FEATURE_PREFIX
                                                                .length());
                                        // indexOf is 0-based, so adding 1 gives the 1-based
                                        // position of ')'; deleting from there drops ')' and the
                                        // rest, so an entry like SR(<prefix>FPU) leaves only FPU.
                                        PP = 1
                                                + FtrSpcReg
                                                        .indexOf(")");
                                        SYSTEM.Delete(
                                                FtrSpcReg,
                                                PP,
                                                FtrSpcReg
                                                        .length());
                                        // The feature list is created lazily, so it stays null for
                                        // CPUs without feature registers.
                                        if (((TSavedCpuDescr) Descr).FeatureSpecRegs == null)
                                        {
                                            ((TSavedCpuDescr) Descr).FeatureSpecRegs = new TStringList(
                                                    0);
                                            ((TSavedCpuDescr) Descr).FeatureSpecRegs
                                                    .setSorted(true);
                                            ((TSavedCpuDescr) Descr).FeatureSpecRegs.duplicates = Classes.TDuplicates.dupIgnore;
                                        }
                                        ((TSavedCpuDescr) Descr).FeatureSpecRegs
                                                .add(FtrSpcReg.toString());
                                    }
                                }
                            }
                            finally
                            {
                                // The register list is destroyed even when parsing an entry
                                // throws.
                                Specs.Destroy();
                            }
                        }
                    }
                } catch (Exception ex) {
                    if (PEDebug.isFSLdebug())
                        ex.printStackTrace();
                }
                // Per-variant MCU names and package names are collected only when the base CPU
                // defines at least one of them.
                if ((CpuB.MasterToolMcuName.length() != 0) || (CpuB.PackageName.length() != 0)) {
                    CpuB.do_initCPUmodel(errStr);
                    if ((CpuB.MasterToolMcuName.length() != 0)

                    && (((TSavedCpuDescr) Descr).MasterToolMcuNames == null)) {
                        ((TSavedCpuDescr) Descr).MasterToolMcuNames = new TStringList();
                    }
                    if ((CpuB.PackageName.length() != 0)

                    && (((TSavedCpuDescr) Descr).CpuPackages == null)) {
                        ((TSavedCpuDescr) Descr).CpuPackages = new TStringList();
                    }
                    // Each variant is selected in turn, and its values are appended in variant
                    // order, so entry i of MasterToolMcuNames and CpuPackages belongs to entry i
                    // of CpuVariants.
                    for (VInd = 0; VInd < ((TSavedCpuDescr) Descr).CpuVariants
                            .count(); VInd++) {
                        CpuB.setVariant(new StringBuffer()
                                .append(((TSavedCpuDescr) Descr).CpuVariants
                                        .get(VInd)));
                        if (((TSavedCpuDescr) Descr).MasterToolMcuNames != null) {
                            // Once the list exists, every variant is expected to define its own
                            // MCU name; the same holds for package names below.
                            DelphiSystem.Assert(CpuB.MasterToolMcuName.length() != 0,
                                    "defineBean: CpuB.MasterToolMcuName <> ''");
                            ((TSavedCpuDescr) Descr).MasterToolMcuNames
                                    .add(CpuB.MasterToolMcuName.toString());
                        }
                        if (((TSavedCpuDescr) Descr).CpuPackages != null) {
                            DelphiSystem.Assert(CpuB.PackageName.length() != 0,
                                    new StringBuffer(
                                            "CPU package name must be defined, in CPU-DB: ")
                                            .append(CpuB.CpuDatabaseName)
                                            .toString());
                            ((TSavedCpuDescr) Descr).CpuPackages
                                    .add(CpuB.PackageName.toString());
                        }
                    }
                } else if (PEDebug.isFSLdebug()) {
                    // Debug-only check: for one producer, outside three listed families, a CPU
                    // database without an MCU ID is reported.
                    if ("Elnerix".contentEquals(CpuB.Producer)
                            && !"56800".contentEquals(CpuB.Family)
                            && !"MPC5500".contentEquals(CpuB.Family)
                            && !"MPC512x".contentEquals(CpuB.Family)) {
                        ErrorAdapter.enqueueError(1312,
                                CpuB.getCpuDatabaseName(),
                                "CPU-DB does not define CW MCU ID");
                    }
                }
                CpuB.getIntMemSizes(((TSavedCpuDescr) Descr).IntMemSizes);
                ((TSavedCpuDescr) Descr).NumPackagePins = CpuB.getPins();

            } finally {
                // The CPU object is released whether filling the description succeeds or throws.
                if (CpuB != null)
                    CpuB.Destroy();
            }
        }
        // Demo-driver status defaults to true, so a bean is full only when its Options section
        // sets DemoDriver to false.
        DmoDrv = true;
        Strg.loadCorrectString("TypesFiles", "");
        Strg.loadCorrectString("FileVersion", "");

        // Skips whatever remains of the Header section so the next read starts after it.
        Strg.skipUntilSectionEnd("", "Header");

        if (Strg.loadCorrectSection("Options")) {

            // CatInd counts only categories actually found, so the keys tried are Category, then
            // Category1, Category2 and so on.
            for (CatInd = 0; !Strg.isCorrectSectionEnd("", "Options");) {
                // The position is remembered to detect an iteration in which none of the known
                // keys below matched.
                StartPos = Strg.getCurrentPosition();

                Cat.setLength(0);
                Cat.append("Category");
                if (CatInd > 0)
                    Cat.append(String.valueOf(CatInd));
                String catValue = Strg.loadCorrectString(Cat.toString(), "");

                Cat.setLength(0);
                Cat.append(catValue);
                // An empty value means the current item is not the expected category key, and the
                // counter stays unchanged.
                if (Cat.length() != 0) {
                    // Two older category names are rewritten to their current names before being
                    // stored.
                    if ("CPU Internal Peripherals-Peripheral Initialization Beans"
                            .contentEquals(Cat)) {
                        Cat.setLength(0);
                        Cat.append("CPU Internal Peripherals-Peripheral Initialization");
                    } else if ("SW-User Beans".contentEquals(Cat)) {
                        Cat.setLength(0);
                        Cat.append("SW-User Components");
                    }
                    Descr.Categories.add(Cat.toString());
                    CatInd++;
                }

                Descr.loadCorrectLicences(Strg);

                DmoDrv = Strg.loadCorrectBoolean("DemoDriver", DmoDrv);
                String oneBeanInstance = Strg.loadCorrectString(
                        "OneBeanInstance", Descr.OneBeanInstance.toString());
                Descr.OneBeanInstance.setLength(0);
                Descr.OneBeanInstance.append(oneBeanInstance);

                String beanLevel = Strg.loadCorrectString("BeanLevel",
                        Descr.BeanLevel.toString());
                beanLevel = convertBeanLevelToComponentLevel(beanLevel);
                Descr.BeanLevel.setLength(0);
                Descr.BeanLevel.append(beanLevel);

                // The special value !yes, compared case-insensitively, is replaced by the
                // component's own type name.
                if (SysUtils.SameText(
                        Descr.OneBeanInstance.toString(), "!yes")) {
                    Descr.OneBeanInstance.setLength(0);
                    Descr.OneBeanInstance.append(CompTypeName);
                }
                Descr.OnlyForInheritanceSharing = Strg
                        .loadCorrectBoolean(
                                "OnlyForInheritanceSharing",
                                        Descr.OnlyForInheritanceSharing);
                // Derived after BeanLevel has been converted, by a case-insensitive comparison.
                Descr.PeripheralInitBean = SysUtils.SameText(Descr.BeanLevel.toString(),
                        "Peripheral Initialization");

                // The release flag is only ever set to true here, never cleared.
                if ("RELEASE".contentEquals(Strg.loadCorrectString(
                        "BeanStatus", ""))) {
                    Descr.BeanStatusRelease = true;
                }

                Descr.SharedDriverSupport = Strg.loadCorrectBoolean(
                        "SharedDriverSupport", Descr.SharedDriverSupport);

                String groupCategory = Strg.loadCorrectString("GroupCategory",
                        Descr.GroupCategory.toString());
                Descr.GroupCategory.setLength(0);
                Descr.GroupCategory.append(groupCategory);

                Strg.loadCorrectString("GroupCategoryDescr", "");

                // Both spellings of the keywords key are accepted; the value is not stored.
                if (Strg.isCorrectName("Keywords"))
                    Strg.loadCorrectString("Keywords", "");
                else if (Strg.isCorrectName("KeyWords"))
                    Strg.loadCorrectString("KeyWords", "");

                // skip an unknown item so that the loop always advances
                SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StartPos);
                // The start position is passed by reference and read back afterwards.
                SameAsCurPos = Strg.sameAsCurrentPosition(startPosRef);
                StartPos = (TObject) startPosRef.getValUnchecked();
                if (SameAsCurPos) {
                    // An unmatched item must have a name, since loading it by that name is what
                    // moves the position forward.
                    DelphiSystem.Assert(Strg.getCurrentName().length() != 0,
                            "defineBean: Strg.getCurrentName <> ''");
                    Strg.loadString(Strg.getCurrentName(), "");
                }

            }
        }

        // A component with no categories is filed under CPU or SW by its kind.
        if (Descr.Categories.count() == 0) {
            if (Cpu)
                Descr.Categories.add("CPU");
            else
                Descr.Categories.add("SW");
        }

        // An empty licence list is freed and set to null, so later code sees null rather than an
        // empty list.
        if ((Descr.FLicences != null) && (Descr.FLicences.count() == 0)) {
            SysUtils.DestroyNotNil(Descr.FLicences);
            Descr.FLicences = null;
        }
        // Any full-package code-type bit makes the bean non-full; otherwise fullness is the
        // opposite of the demo-driver flag.
        if ((IdeaTypes.FILE_CODE_TYPES_COMMON_FULLSW_PACKAGE & CodeTypes) == IdeaTypes.FILE_CODE_TYPES_NONE) {
            Descr.FullBean = !DmoDrv;
        } else
            Descr.FullBean = false;

        Descr.DeviceName.setLength(0);
        Descr.DeviceName.append(CompTypeName);
        // The base device is cleared, since components have no base; templates fill it from their
        // header.
        Descr.BaseDevice.setLength(0);

        // Result is checked because the CPU branch may have reset it to null.
        if (Cpu && (Result != null)) {
            saveCpuBeanInfo(Descr, AllUsersConfigDirectory.toString(),
                    CompTypeName.toString(), RelPath.toString());
        }

    } finally {
        if (Strg != null)
            Strg.Destroy();
    }

    return Result;
}

/**
 * Requires CpuBeanList to be non-null and to hold only TSavedCpuDescr objects; each is written
 * under SaveSysDir with the path CPUs\Name\Name.bean, the same layout createCompDescr builds.
 */
public static void saveCpuCache(String SaveSysDir) {
    int Ind = 0;
    StringBuffer SelCpuBeanName = new StringBuffer();
    for (Ind = (CpuBeanList.count() - 1); Ind >= 0; Ind--) {
        SelCpuBeanName.setLength(0);
        SelCpuBeanName.append(CpuBeanList.get(Ind));
        saveCpuBeanInfo((TSavedCpuDescr) CpuBeanList.getObject(Ind),
                SaveSysDir.toString(),
                SelCpuBeanName.toString(),
                new StringBuffer()
                        .append("CPUs\\")
                        .append(SelCpuBeanName)
                        .append('\\')
                        .append(SelCpuBeanName)
                        .append('.')
                        .append("bean")
                        .toString());
    }
}

/**
 * Adds a template description to List, or adds nothing when the file cannot be read or its base
 * component is not found; FileName must have at least two characters because of the drive check.
 */
static void defineTemplate(boolean Cpu, TStringList List, String FileName,
        TPE_Sts PE_Sts) {
    TSavedTemplDescr Templ;
    TSavedCompDescr BeanDescr;
    StringBuffer TemplName = new StringBuffer();
    StringBuffer Cat = new StringBuffer();
    TStringList StrList;
    TStringList BeanList;
    int TmplInd, BeanInd;
    boolean FullPath;
    TAbstractStorage Strg;

    Templ = null;
    BeanDescr = null;
    StrList = null;
    BeanList = null;
    TmplInd = 0;
    BeanInd = 0;
    FullPath = false;
    Strg = null;

    StrList = null;
    try {
        // A second character of ':' marks a drive-letter path such as C:\..., which is read
        // directly from disk instead of the system Templts directory.
        if (FileName.toString().charAt(1) == ':') { // template defined outside its system path
            FullPath = true;
            StrList = new TStringList();
            Idea2Text.loadFromFileOnDisk(StrList, FileName.toString());
        } else {
            StrList = Idea2Text.loadSysFileToStringList(PE_Sts, new StringBuffer(
                    "Templts\\").append(FileName).toString());
        }

        // An unreadable file adds nothing to List.
        if (StrList == null) {
            return;
        }
        if (Cpu)
            Templ = new TSavedCpuDescr(PE_Sts);
        else
            Templ = new TSavedTemplDescr(PE_Sts);

        // A full path yields only the bare file name; a relative name keeps its directory, so
        // Sub\Tmpl.ext becomes Sub\Tmpl.
        if (FullPath) {
            TemplName.setLength(0);
            TemplName.append(Utils_Files.extractFileNameOnly(FileName.toString()));
        } else {
            TemplName.setLength(0);
            TemplName.append(SysUtils.ExtractFilePath(FileName.toString()));
            TemplName.append(Utils_Files.extractFileNameOnly(FileName.toString()));
        }

        // The template is listed before validation; the not-found branch removes it again by this
        // index.
        TmplInd = List.addObject(TemplName.toString(), Templ);
        Templ.DeviceName.setLength(0);
        Templ.DeviceName.append(TemplName);
        // The list is passed by reference and read back, so the finally block destroys whichever
        // list the reference holds after the storage is created.
        SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
        Strg = Utils_StorageTxt.createStorageForFileLoading(strListRef);
        StrList = (TStringList) strListRef.getValUnchecked();

        // Reading the header fills BaseDevice, which the base-component lookup below needs.
        loadBeanTemplateHeader(PE_Sts, Strg, Cpu, Templ, true);

        if (Cpu)
            BeanList = CpuBeanList;
        else
            BeanList = DevBeanList;

        // The base component is looked up by exact name in the bean list that matches the template
        // kind.
        BeanInd = BeanList.indexOf(Templ.BaseDevice.toString());

        if (BeanInd < 0) {
            // In debug mode a CPU template may fall back to a database-only CPU entry.
            if (PEDebug.isFSLdebug() && Cpu && (CpuDBonlyList != null)) {
                BeanInd = CpuDBonlyList.indexOf(Templ.BaseDevice.toString());

                // A fallback match copies the CPU identity fields and marks the template with the
                // UNSUPPORTED icon.
                if (BeanInd >= 0) {
                    BeanDescr = (TSavedCompDescr) CpuDBonlyList
                            .getObject(BeanInd);
                    ((TSavedCpuDescr) Templ).Family.setLength(0);
                    ((TSavedCpuDescr) Templ).Family
                            .append(((TSavedCpuDescr) BeanDescr).Family);
                    ((TSavedCpuDescr) Templ).SubFamily4Display.setLength(0);
                    ((TSavedCpuDescr) Templ).SubFamily4Display
                            .append(((TSavedCpuDescr) BeanDescr).SubFamily4Display);
                    ((TSavedCpuDescr) Templ).SubFamilyInternalName.setLength(0);
                    ((TSavedCpuDescr) Templ).SubFamilyInternalName
                            .append(((TSavedCpuDescr) BeanDescr).SubFamilyInternalName);
                    ((TSavedCpuDescr) Templ).ClonedSrcComponent.setLength(0);
                    ((TSavedCpuDescr) Templ).ClonedSrcComponent
                            .append(((TSavedCpuDescr) BeanDescr).ClonedSrcComponent);
                    ((TSavedCpuDescr) Templ).Producer.setLength(0);
                    ((TSavedCpuDescr) Templ).Producer
                            .append(((TSavedCpuDescr) BeanDescr).Producer);

                    // When the template has no categories, one is built as CPU-Producer-Family,
                    // plus -SubFamily4Display if that is not empty; for producer P, family F and
                    // no subfamily it gives CPU-P-F.
                    if ((((TSavedCpuDescr) Templ).Categories != null)
                            && (((TSavedCpuDescr) Templ).Categories.count() == 0)) {
                        Cat.setLength(0);
                        Cat.append(new StringBuffer("CPU-")
                                .append(((TSavedCpuDescr) Templ).Producer)
                                .append('-')
                                .append(((TSavedCpuDescr) Templ).Family));
                        if (((TSavedCpuDescr) Templ).SubFamily4Display.length() != 0)
                            Cat.append('-').append(
                                    ((TSavedCpuDescr) Templ).SubFamily4Display);
                        ((TSavedCpuDescr) Templ).Categories.add(Cat.toString());
                    }
                    ((TSavedCpuDescr) Templ).IconName.setLength(0);
                    ((TSavedCpuDescr) Templ).IconName.append("UNSUPPORTED");
                }
            }
            // Still unmatched, the template is removed from List and destroyed, so only templates
            // with a known base remain.
            if (BeanInd < 0) {
                if (PEDebug.isCDEdebug()) {
                    Utils_Console.logConsole_CDE(new StringBuffer("Template \"")
                            .append(TemplName)
                            .append("\" is not supported, because component \"")
                            .append(Templ.BaseDevice).append("\" not found.").toString());
                }
                List.delete(TmplInd);
                Templ.Destroy();
            }
        } else {
            // A matched base passes its default licence and full-bean flag to the template, and
            // for CPUs also its identity fields.
            BeanDescr = (TSavedCompDescr) BeanList.getObject(BeanInd);
            Templ.DefaultLicence.setLength(0);
            Templ.DefaultLicence.append(BeanDescr.DefaultLicence);
            Templ.FullBean = BeanDescr.FullBean;

            if (Cpu) {
                ((TSavedCpuDescr) Templ).Family.setLength(0);
                ((TSavedCpuDescr) Templ).Family
                        .append(((TSavedCpuDescr) BeanDescr).Family);
                ((TSavedCpuDescr) Templ).SubFamily4Display.setLength(0);
                ((TSavedCpuDescr) Templ).SubFamily4Display
                        .append(((TSavedCpuDescr) BeanDescr).SubFamily4Display);
                ((TSavedCpuDescr) Templ).SubFamilyInternalName.setLength(0);
                ((TSavedCpuDescr) Templ).SubFamilyInternalName
                        .append(((TSavedCpuDescr) BeanDescr).SubFamilyInternalName);
                ((TSavedCpuDescr) Templ).Producer.setLength(0);
                ((TSavedCpuDescr) Templ).Producer
                        .append(((TSavedCpuDescr) BeanDescr).Producer);
                ((TSavedCpuDescr) Templ).ClonedSrcComponent.setLength(0);
                ((TSavedCpuDescr) Templ).ClonedSrcComponent
                        .append(((TSavedCpuDescr) BeanDescr).ClonedSrcComponent);
            }

        }
    } finally {
        // Both the source list and the storage are destroyed on every exit, including the early
        // return after a failed load.
        if (StrList != null)
            StrList.Destroy();
        if (Strg != null)
            Strg.Destroy();
    }
}

}
