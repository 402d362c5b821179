/*
 * Builds human-readable version labels from the static version buffers and saves and loads a
 * project's generation settings through a TAbstractStorage. saveGenPrjOptions writes project name,
 * directories, linker and makefile flags, module lists and per-file ages, with the lists inside a
 * "GenFiles" section. loadGenPrjOptions reads the same keys back into the shared TPE_Sts and
 * rebuilds absolute destination directories from the relative ones. Both sides key ages, source
 * directories and file types by list position, so the lists must come back in the order they were
 * written. The age keys resolve module files against GenDestDrivDirectory, so that directory must
 * be set before ages are saved or compared.
 */
package com.lorridor.core.pe;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class Config {

    public static StringBuffer ProductVersionNumber = new StringBuffer();
    public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();
    public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();
    /**
     * Expected to hold a dotted version string; getPE_VersionSuffixLong keeps only the part before
     * its third dot.
     */
    public static StringBuffer PE_IDE_Version = new StringBuffer();

    /**
     * Builds "version " plus the trimmed IDE version plus PE_SpecificVersionForInfoName, and
     * appends " DEMO" when isDemoVersion(false, ...) is true.
     */
    static public String getPE_VersionSuffixLong(TPE_Sts PE_Sts) {
        String Result = "";
        StringBuffer versionInfo = new StringBuffer();
        Result = PE_IDE_Version.toString();
        //find third point and delete it and everything following
        int PP = 1, Pnt = 3;
        // PP is a 1-based position; the loop stops just past the third dot, or at the end of the
        // string if there are fewer than three dots.
        while (PP <= Result.length() && Pnt > 0) {
            if (Result.charAt(PP - 1) == '.') --Pnt;
            ++PP;
        }
        if (Pnt == 0) {
            Result = Result.substring(0, PP - 1 - 1);
            // drop a trailing ".0"
            if (Result.endsWith(".0")) {
                Result = Result.substring(0, Result.length() - 2);
            }
        }
        versionInfo.append("version").append(' ');
        versionInfo.append(Result);
        versionInfo.append(PE_SpecificVersionForInfoName);
        Result = versionInfo.toString();
        if (isDemoVersion(false, PE_Sts)) {
            Result = Result + " DEMO";
        }
        return Result;
    }

    static public String getProductVersionShort() {
        return ProductVersionNumber.toString();
    }

    /**
     * Same format as the PE label, but the product version number is used untrimmed.
     */
    static public String getProductVersionSuffixLong(TPE_Sts PE_Sts) {
        String Result = "";
        StringBuffer versionInfo = new StringBuffer();
        Result = getProductVersionShort();
        versionInfo.append("version").append(' ');
        versionInfo.append(Result);
        versionInfo.append(ProductSpecificVersionForInfoName);
        Result = versionInfo.toString();
        if (isDemoVersion(false, PE_Sts)) {
            Result = Result + " DEMO";
        }
        return Result;
    }

    /**
     * Checks the uppercased product version in a fixed order (alpha, beta, prototype, then demo),
     * so the first match wins. For example, "1.0 BETA ALPHA" yields "ALPHA".
     */
    static public String isProductVersionLimited(TPE_Sts PE_Sts) {
        // Return the version status text, or empty if full version
        String Result = "";
        StringBuffer InfoUp = new StringBuffer();
        InfoUp.setLength(0);
        InfoUp.append(SysUtils.UpperCase(getProductVersionShort()));
        // indexOf returns -1 when the text is absent, so adding 1 and testing for a value above 0
        // means "contains".
        if (1 + InfoUp.indexOf("ALPHA") > 0 || 1 + InfoUp.indexOf("ALFA") > 0) {
            Result = "ALPHA";
        } else if (1 + InfoUp.indexOf("BETA") > 0) {
            Result = "BETA";
        } else if (1 + InfoUp.indexOf("PROTOTYPE") > 0 || 1 + InfoUp.indexOf("PROTOTYP") > 0) {
            Result = "PROTOTYPE";
        } else if (isDemoVersion(true, PE_Sts)) {
            Result = "DEMO";
        } else {
            Result = "";
        }
        return Result;
    }

    /**
     * Expands RelDir against BaseDir and returns the absolute result. RelDir is an in/out
     * parameter: the caller's buffer is emptied when the result equals BaseDir, compared without
     * regard to case.
     */
    static public String getExistingAbsDir_UpdRelDir(final String BaseDir, StringBuffer RelDir) {
        String Result = "";
        Result = Utils_Files.expandRelDir(BaseDir.toString(), RelDir.toString(), true);
        if (SysUtils.SameText(BaseDir.toString(), Result)) {
            RelDir.setLength(0);
        }
        return Result;
    }

    /**
     * For each list entry, takes the module path and stores the file's current age from
     * Idea2Text.prjFileGetAge under a key built from Id, the entry's index and, for extensionless
     * modules, the extension-type id. Entries whose extension is not the code, header or assembler
     * destination extension store nothing.
     */
    static void saveGenPrjOptions_saveAges(TAbstractStorage Strg, TPE_Sts PE_Sts, final String Id, TStringList List, boolean Get_Name) {
        int Ind = 0;
        StringBuffer Module = new StringBuffer();
        StringBuffer AModule = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        for (int _stop = (List.count() - 1), Ind2 = 0; Ind2 <= _stop; Ind2++) {
            Ind = Ind2;
            // With Get_Name, only the name part of a name=value entry is used; otherwise the whole
            // line is used.
            if (Get_Name) {
                Module.setLength(0);
                Module.append(List.getName(Ind));
            } else {
                Module.setLength(0);
                Module.append(List.get(Ind));
            }
            Ext.setLength(0);
            Ext.append(Utils_Files.extractFileExtWithoutDot(Module.toString()));
            if (Ext.length() == 0) {
                // EnumSet.range includes both ends, so every type declared from extHEADER through
                // extASMBL gets its own key, e.g. Id + EXT_TYPE_2_IDSTR[type] + "Age3" for entry
                // 3.
                for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
                    AModule.setLength(0);
                    AModule.append(Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module + "." + getDestExt(PE_Sts, ExtType)));
                    Strg.saveInteger(Id + PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()] + "Age" + String.valueOf(Ind), Idea2Text.prjFileGetAge(PE_Sts, AModule.toString()));
                }
            } else {
                if ((SysUtils.SameText(Ext.toString(), getDestExt(PE_Sts, PEtypes.TExtType.extCODE)) ||
                        SysUtils.SameText(Ext.toString(), getDestExt(PE_Sts, PEtypes.TExtType.extHEADER))) ||
                        SysUtils.SameText(Ext.toString(), getDestExt(PE_Sts, PEtypes.TExtType.extASMBL))) {
                    String AbsModule = Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module.toString());
                    Module.setLength(0);
                    Module.append(AbsModule);
                    Strg.saveInteger(Id + "Age" + String.valueOf(Ind), Idea2Text.prjFileGetAge(PE_Sts, Module.toString()));
                }
            }
        }
    }

    /**
     * Writes top-level keys first and then the lists inside a "GenFiles" section, which the loader
     * reads only if loadCorrectSection finds it.
     */
    static public void saveGenPrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts) {
        TStringList G_XtraFiles = null;
        int Ind = 0;
        StringBuffer FilNam = new StringBuffer();
        Strg.saveString("ProjectName", PE_Sts.GenProjectName.toString());
        if (! PE_Sts.GenDontSaveAbsolutePath) {
            Strg.saveString("ProjectDirectory", PE_Sts.GenProjectDirectory.toString());
        } else {
            // When absolute paths are not to be saved, a fixed marker string is written instead of
            // the real directory.
            Strg.saveString("ProjectDirectory", ".current*directory.");
        }
        Strg.saveString("DestEventsDirectory", PE_Sts.GenRelDestEvntDirectory.toString());
        Strg.saveString("DestDriversSubDirectory", PE_Sts.GenRelDestDrivDirectory.toString());
        Strg.saveString("DestDocumentationDirectory", PE_Sts.GenRelDestDocuDirectory.toString());
        Strg.saveString("DestCompiledFilesSubDirectory", PE_Sts.GenRelDestBinrDirectory.toString());
        Strg.saveString("DestTemporaryDirectory", PE_Sts.GenRelDestTempDirectory.toString());
        Strg.saveString("GenCpuDerivative", PE_Sts.GenCpuDerivative.toString());
        Strg.saveSection("GenFiles", false);
        Strg.saveBoolean("LinkerFileGenerated", PE_Sts.GenLinker);
        Strg.saveBoolean("MakefileGenerated", PE_Sts.GenMakefile);
        Strg.saveText("GenSharedModules", PE_Sts.GenSharedModuleList);
        saveGenPrjOptions_saveAges(Strg, PE_Sts, "Shrd", PE_Sts.GenSharedModuleList, false);
        // Works on a copy so that PE_Sts.GenExtraFileList keeps its absolute name=value entries;
        // the saved text holds only the names.
        G_XtraFiles = new TStringList();
        G_XtraFiles.assign(PE_Sts.GenExtraFileList);
        for (Ind = G_XtraFiles.count(); Ind > 0;) {
            --Ind;
            FilNam.setLength(0);
            FilNam.append(G_XtraFiles.getName(Ind));
            // The prefix test ignores case. SYSTEM.Copy starts at the 1-based position just after
            // the project directory, which leaves the path relative to it.
            if (FilNam.toString().toUpperCase().startsWith(PE_Sts.GenProjectDirectory.toString().toUpperCase())) {
                StringBuffer RelName = SYSTEM.Copy(new StringBuffer().append(FilNam), PE_Sts.GenProjectDirectory.length() + 1, FilNam.length());
                FilNam.setLength(0);
                FilNam.append(RelName);
            }
            // The whole entry is replaced by the name alone, so the value part is dropped from
            // this copy and saved separately below.
            G_XtraFiles.put(Ind, FilNam.toString());
        }
        Strg.saveText("GenExtraFiles", G_XtraFiles);
        SysUtils.DestroyNotNil(G_XtraFiles);
        G_XtraFiles = null;
        // Source directories (the value parts) are saved per index, and only when non-empty. The
        // loader falls back to "" for missing keys.
        for (Ind = PE_Sts.GenExtraFileList.count(); Ind > 0;) {
            --Ind;
            FilNam.setLength(0);
            FilNam.append(PE_Sts.GenExtraFileList.getValue(Ind));
            if (FilNam.length() != 0) {
                Strg.saveString(new StringBuffer("GenExtraFileSrcDir").append(String.valueOf(Ind)).toString(), FilNam.toString());
            }
        }
        // Extra-file ages use the name part of each entry, matching how the loader calls
        // loadGenPrjOptions_loadAges.
        saveGenPrjOptions_saveAges(Strg, PE_Sts, "Xtra", PE_Sts.GenExtraFileList, true);
        for (Ind = PE_Sts.GenExtraFileList.count(); Ind > 0;) {
            --Ind;
            Strg.saveInteger(new StringBuffer("GenExtraFileType").append(String.valueOf(Ind)).toString(), PE_Sts.GenExtraFileList.getIntVal(Ind));
        }
        // Null lists are replaced with empty ones in PE_Sts itself, so every list key is always
        // written.
        if (PE_Sts.GenEventModules == null) PE_Sts.GenEventModules = new TStringList();
        Strg.saveText("GenEventModules", PE_Sts.GenEventModules);
        for (Ind = 0; Ind < PE_Sts.GenEventModules.count(); Ind++) {
            // Each event module may carry a TStringList of its methods as its object. It is saved
            // under "GenMethodsIn" plus the module name, so the key does not depend on list order.
            if (PE_Sts.GenEventModules.getObject(Ind) != null) {
                Strg.saveText(new StringBuffer("GenMethodsIn").append(PE_Sts.GenEventModules.get(Ind)).toString(), (TStringList) PE_Sts.GenEventModules.getObject(Ind));
            }
        }
        if (PE_Sts.GenAllModules == null) PE_Sts.GenAllModules = new TStringList();
        Strg.saveText("GenAllModules", PE_Sts.GenAllModules);
        if (PE_Sts.GenUserModules == null) PE_Sts.GenUserModules = new TStringList();
        Strg.saveText("GenExternModules", PE_Sts.GenUserModules);
        if (PE_Sts.GenBeanModules == null) PE_Sts.GenBeanModules = new TStringList();
        Strg.saveText("GenBeanModules", PE_Sts.GenBeanModules);
        Strg.saveSectionEnd("", "GenFiles", false);
    }

    /**
     * Uses the same keys as saveGenPrjOptions_saveAges and returns true if any stored age differs
     * from the file's current age. A missing key reads as -2, which counts as a difference unless
     * prjFileGetAge also returns -2.
     */
    static boolean loadGenPrjOptions_loadAges(TAbstractStorage Strg, TPE_Sts PE_Sts, final String Id, TStringList List, boolean Get_Name) {
        boolean Result = false;
        int Ind = 0;
        StringBuffer Module = new StringBuffer();
        StringBuffer AModule = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        Result = false;
        for (int _stop = (List.count() - 1), Ind2 = 0; Ind2 <= _stop; Ind2++) {
            Ind = Ind2;
            if (Get_Name) {
                Module.setLength(0);
                Module.append(List.getName(Ind));
            } else {
                Module.setLength(0);
                Module.append(List.get(Ind));
            }
            Ext.setLength(0);
            Ext.append(Utils_Files.extractFileExtWithoutDot(Module.toString()));
            if (Ext.length() == 0) {
                for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
                    AModule.setLength(0);
                    AModule.append(Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module + "." + getDestExt(PE_Sts, ExtType)));
                    if (Strg.loadInteger(Id + PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()] + "Age" + String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(PE_Sts, AModule.toString())) {
                        Result = true;
                    }
                }
            } else {
                if ((SysUtils.SameText(Ext.toString(), getDestExt(PE_Sts, PEtypes.TExtType.extCODE)) ||
                        SysUtils.SameText(Ext.toString(), getDestExt(PE_Sts, PEtypes.TExtType.extHEADER))) ||
                        SysUtils.SameText(Ext.toString(), getDestExt(PE_Sts, PEtypes.TExtType.extASMBL))) {
                    String AbsModule = Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module.toString());
                    Module.setLength(0);
                    Module.append(AbsModule);
                    if (Strg.loadInteger(Id + "Age" + String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(PE_Sts, Module.toString())) {
                        Result = true;
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Each directory and list field is cleared before it is refilled, so values from an earlier
     * project do not survive the load.
     */
    static public void loadGenPrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts) {
        int Ind = 0;
        PE_Sts.GenProjectName.setLength(0);
        // The current in-memory project name and directory serve as defaults when the storage
        // lacks these keys.
        PE_Sts.GenProjectName.append(Strg.loadString("ProjectName", PE_Sts.ProjectName.toString()));
        PE_Sts.GenProjectDirectory.setLength(0);
        PE_Sts.GenProjectDirectory.append(Strg.loadString("ProjectDirectory", PE_Sts.ProjectDirectory.toString()));
        // TrueGenProjectDirectory keeps the stored value even when the fallback below replaces
        // GenProjectDirectory.
        PE_Sts.TrueGenProjectDirectory.setLength(0);
        PE_Sts.TrueGenProjectDirectory.append(PE_Sts.GenProjectDirectory);
        if (! SysUtils.DirectoryExists(PE_Sts.GenProjectDirectory.toString())) {
            PE_Sts.GenProjectDirectory.setLength(0);
            PE_Sts.GenProjectDirectory.append(PE_Sts.ProjectDirectory);
        }
        PE_Sts.GenRelDestEvntDirectory.setLength(0);
        PE_Sts.GenRelDestEvntDirectory.append(Strg.loadString("DestEventsDirectory", ""));
        PE_Sts.GenRelDestDrivDirectory.setLength(0);
        PE_Sts.GenRelDestDrivDirectory.append(Strg.loadString("DestDriversSubDirectory", ""));
        PE_Sts.GenRelDestDocuDirectory.setLength(0);
        PE_Sts.GenRelDestDocuDirectory.append(Strg.loadString("DestDocumentationDirectory", ""));
        PE_Sts.GenRelDestBinrDirectory.setLength(0);
        PE_Sts.GenRelDestBinrDirectory.append(Strg.loadString("DestCompiledFilesSubDirectory", ""));
        PE_Sts.GenRelDestTempDirectory.setLength(0);
        PE_Sts.GenRelDestTempDirectory.append(Strg.loadString("DestTemporaryDirectory", ""));
        PE_Sts.GenDestEvntDirectory.setLength(0);
        // The events directory must be resolved first, because the drivers and binaries
        // directories are resolved relative to it. Documentation and temporary directories are
        // resolved against the project directory. Each relative buffer is emptied when it resolves
        // to its base.
        PE_Sts.GenDestEvntDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestEvntDirectory));
        PE_Sts.GenDestDrivDirectory.setLength(0);
        PE_Sts.GenDestDrivDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenDestEvntDirectory.toString(), PE_Sts.GenRelDestDrivDirectory));
        PE_Sts.GenDestDocuDirectory.setLength(0);
        PE_Sts.GenDestDocuDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestDocuDirectory));
        PE_Sts.GenDestBinrDirectory.setLength(0);
        PE_Sts.GenDestBinrDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenDestEvntDirectory.toString(), PE_Sts.GenRelDestBinrDirectory));
        PE_Sts.GenDestTempDirectory.setLength(0);
        PE_Sts.GenDestTempDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestTempDirectory));
        PE_Sts.GenCpuDerivative.setLength(0);
        PE_Sts.GenCpuDerivative.append(Strg.loadString("GenCpuDerivative", ""));
        // Only the flags are read outside the section; all list loading below depends on this
        // result.
        boolean GenFiles = Strg.loadCorrectSection("GenFiles");
        // These file-existence checks only provide defaults; the stored flags below override them
        // when present. An empty destination extension forces false.
        PE_Sts.GenLinker = getDestExt(PE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && SysUtils.FileExists(PE_Sts.GenDestBinrDirectory.toString() + PE_Sts.GenProjectName + "." + getDestExt(PE_Sts, PEtypes.TExtType.extLINKER));
        PE_Sts.GenMakefile = getDestExt(PE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0 && SysUtils.FileExists(PE_Sts.GenDestBinrDirectory.toString() + PE_Sts.GenProjectName + "." + getDestExt(PE_Sts, PEtypes.TExtType.extMAKEFILE));
        PE_Sts.GenLinker = Strg.loadBoolean("LinkerFileGenerated", PE_Sts.GenLinker);
        PE_Sts.GenMakefile = Strg.loadBoolean("MakefileGenerated", PE_Sts.GenMakefile);
        if (GenFiles) {
            PE_Sts.GenSharedModuleList.clear();
            Strg.loadText("GenSharedModules", PE_Sts.GenSharedModuleList);
            loadGenPrjOptions_loadAges(Strg, PE_Sts, "Shrd", PE_Sts.GenSharedModuleList, false);
            PE_Sts.GenExtraFileList.clear();
            Strg.loadText("GenExtraFiles", PE_Sts.GenExtraFileList);
            // Reverses the save step: each stored relative name is made absolute against the
            // project directory and rejoined with its saved source directory as name=value. This
            // must happen before the ages and types are read by index.
            for (Ind = PE_Sts.GenExtraFileList.count(); Ind > 0;) {
                --Ind;
                PE_Sts.GenExtraFileList.put(Ind, Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenExtraFileList.get(Ind)) + "=" + Strg.loadString(new StringBuffer("GenExtraFileSrcDir").append(String.valueOf(Ind)).toString(), ""));
            }
            loadGenPrjOptions_loadAges(Strg, PE_Sts, "Xtra", PE_Sts.GenExtraFileList, true);
            for (Ind = PE_Sts.GenExtraFileList.count(); Ind > 0;) {
                --Ind;
                // Restores each entry's file type as its integer value, defaulting to 0.
                PE_Sts.GenExtraFileList.assignIntVal(Ind, Strg.loadInt32(new StringBuffer("GenExtraFileType").append(String.valueOf(Ind)).toString(), 0));
            }
            if (PE_Sts.GenEventModules != null) Utils_Mem.clearStringsWithObjects(PE_Sts.GenEventModules);
            else PE_Sts.GenEventModules = new TStringList();
            Strg.loadText("GenEventModules", PE_Sts.GenEventModules);
            for (Ind = 0; Ind < PE_Sts.GenEventModules.count(); Ind++) {
                // A fresh method list is attached to every module before its "GenMethodsIn" text
                // is loaded, so modules without stored methods get an empty list rather than null.
                PE_Sts.GenEventModules.putObject(Ind, new TStringList());
                Strg.loadCorrectText(new StringBuffer("GenMethodsIn").append(PE_Sts.GenEventModules.get(Ind)).toString(), (TStringList) PE_Sts.GenEventModules.getObject(Ind), true);
            }
            // Sorting is switched on only after loading, so the lists first keep the stored order
            // while entries are filled.
            PE_Sts.GenEventModules.setSorted(true);
            if (PE_Sts.GenAllModules != null) PE_Sts.GenAllModules.clear();
            else PE_Sts.GenAllModules = new TStringList();
            Strg.loadText("GenAllModules", PE_Sts.GenAllModules);
            PE_Sts.GenAllModules.setSorted(true);
            if (PE_Sts.GenUserModules != null) PE_Sts.GenUserModules.clear();
            else PE_Sts.GenUserModules = new TStringList();
            Strg.loadText("GenExternModules", PE_Sts.GenUserModules);
            if (PE_Sts.GenBeanModules == null) PE_Sts.GenBeanModules = new TStringList();
            else PE_Sts.GenBeanModules.clear();
            Strg.loadText("GenBeanModules", PE_Sts.GenBeanModules);
            // Consumes the rest of the "GenFiles" section; this runs only when the section was
            // found.
            Strg.skipUntilSectionEnd("", "GenFiles");
        }
    }

}
