/*
 * Keeps the state of one project and keeps its tree in step with an external project file.
 * analyzeExtProjectFile reads that file line by line through the target compiler's syntax
 * patterns, matches each listed module against components and user programs, and marks them
 * enabled. It adds new programs for modules no existing node claims, then switches enabled states
 * in one pass. Change tracking runs through prjChanged, which sets the not-saved and not-generated
 * flags, bumps the modification stamp and invalidates TS2, while idle runs deferred checks.
 * clear_Project and clearProject release every owned list, and checkFileAges reruns the analysis
 * when the external file's age grows.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.THeaderProgram;
import com.lorridor.core.components.TMainEventProgram;
import com.lorridor.core.components.TMainProgram;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TProject extends IPEProject {
    /**
     * Only written in clear_Project, where it is set to null when MainCpuForDraw is true instead
     * of resetting the main CPU.
     */
    public TCpu FWasMainCpuNotForDraw;
    /**
     * Re-entry guard for analyzeExtProjectFile: it is set just before the try block and cleared in
     * its finally, so a nested call made during an analysis returns at once.
     */
    public boolean FExtPrjAnalyzation;
	/**
	 * Raised by setPrjNotSaved and reset to 1 by clearProject, so it grows with each recorded
	 * modification of a loaded project.
	 */
	public long FPrjModificationStamp;
    /**
     * One-shot request, consumed and cleared by idle after checkInterruptUsers runs.
     */
    public boolean FCheckInterruptUsers;
	/**
	 * Shared status object that supplies the compiler description, target CPU, directories, file
	 * names and error adapter used throughout this class.
	 */
	public TPE_Sts FPE_Sts;
    /**
     * Chooses the branch in clear_Project: when true only FWasMainCpuNotForDraw is dropped,
     * otherwise the package filter target and the main CPU are reset.
     */
    public boolean MainCpuForDraw;

	/**
	 * Emptied only in clear_Project, together with the component and CPU lists.
	 */
	public TStringList OneBeanInstances;
	public TConfiguration ActiveConfiguration;

	/**
	 * Read by setPrjNotSaved: while set, repeated modifications stop raising the stamp.
	 */
	public boolean GeneratedWithErrors;
	/**
	 * While true, prjChanged and prjChanged_GenCodeValid do nothing unless ProjectPasting is also
	 * true, and checkFileAges skips the file check.
	 */
	public boolean ProjectLoading;
	public boolean ProjectPasting;

	public boolean FPrjNotSaved;
	public boolean ProjectNotGeneratedNow;
	/**
	 * When set, idle calls updateTS2; nothing in this class clears it.
	 */
	boolean FTs2Invalidated;
	public boolean FProjectCheckNeeded;

    /**
     * Reads the external project file and reconciles the project with it. Each module line that
     * names an existing file is claimed in this order: skipped if it is the project itself or the
     * main CPU's module; otherwise claimed by an enabled component, then by a disabled component,
     * then by a user program, then by a generated module. Anything still unclaimed becomes a new
     * program. Ext being non-empty means the current line is still unclaimed.
     */
    public void analyzeExtProjectFile() {
        boolean IsPrjNodeEnabled = false;
        TUserProgram TProg = null;
        TCompnt Bean = null;
        int i, Ind;

        // Both arrays are reallocated below to the sizes of the component and user-program lists;
        // index i records whether the file listed node i.
        boolean[] BeansEnabledArr = new boolean[2];
        boolean[] ProgsEnabledArr = new boolean[2];
        TCpu MainCpu;
        boolean Matches;
        boolean Change;
        int CompCount, Prog_Count;
        StringBuffer Ext = new StringBuffer();
        StringBuffer FilePath = new StringBuffer();
        StringBuffer SectnName = new StringBuffer();
        TCompilerDesc CurCompilerDesc;
        int Line;
        TStringList StrList;
        boolean InsideSect;
        StringBuffer ProjectSectionSyntax = new StringBuffer(), SectSntx;
        StringBuffer _Mtd = new StringBuffer();

        Matches = false;
        IsPrjNodeEnabled = false;

        if (FExtPrjAnalyzation) {
            return;
        }
        Change = false;
        CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
        MainCpu = (TCpu) FPE_Sts.TgtCpu;
        // Without a target CPU or compiler description there is no syntax to match with, so the
        // method leaves with the guard still unset and the file age unchanged.
        if (MainCpu == null || CurCompilerDesc == null) {
            return;
        }
        Line = 0;

        StrList = new TStringList();
        // The counts are taken before any program is added, so programs created during the scan
        // sit at indices at or above Prog_Count and are left out of the enable pass.
        CompCount = getFBeanList().count();
        BeansEnabledArr = new boolean[CompCount];
        Prog_Count = getUsrProgCount();
        ProgsEnabledArr = new boolean[Prog_Count];
        FExtPrjAnalyzation = true;
        try {
            Idea2Text.loadFromPrjFile(FPE_Sts, StrList, FPE_Sts.ExtProjectFileName
                    .toString());
            SectSntx = ProjectSectionSyntax;
            SectSntx.setLength(0);
            SectSntx.append(CurCompilerDesc.ProjectSectionSyntax);
            // With no section syntax defined, every line is treated as being inside the project
            // section.
            InsideSect = SectSntx.length() == 0;
            for (; Line < StrList.count(); Line++) {
                // The first line must match the first-line syntax. If it does not, the method
                // returns; the finally block still records the file age, and no enabled states are
                // changed.
                if ((Line == 0) && (CurCompilerDesc.ProjectFirstLineSntx.length() != 0)) {
                    Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line),
                            CurCompilerDesc.ProjectFirstLineSntx.toString(), FilePath, SectnName,
                            _Mtd, false, true);
                    if (! Matches) {
                        return;
                    }
                }
                // A line that matches the section syntax opens a section. It counts only if no
                // section name is configured or its name equals the configured one, and InsideSect
                // keeps that value until the next section line.
                if (SectSntx.length() != 0) {
                    Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), SectSntx
                            .toString(), FilePath, SectnName, _Mtd, false, true);
                    if (Matches) {
                        InsideSect = (CurCompilerDesc.ProjectFileSectionName.length() == 0) ||
                                SysUtils.SameText(SectnName.toString(),
                                        CurCompilerDesc.ProjectFileSectionName.toString());
                    }
                }
                // The module-line pattern fills FilePath and SectnName; at this point SectnName
                // holds the file name with its extension.
                Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line),
                        CurCompilerDesc.ProjectFileSyntax.toString(), FilePath, SectnName, _Mtd,
                        false, true);
                if (! (InsideSect && Matches)) {
                    continue;
                }
                // The module is ignored unless the file exists either at the given path or
                // relative to GenProjectDirectory.
                if (! (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FilePath)
                        .append(SectnName).toString()) || Idea2Text.prjFileExists(FPE_Sts,
                        new StringBuffer().append(FPE_Sts.GenProjectDirectory).append(FilePath)
                                .append(SectnName).toString()))) {
                    continue;
                }
                Ext.setLength(0);

                // Example: for "main.c", ExtractFileExt gives ".c", Copy keeps positions 1 to 6-2,
                // giving "main", and Delete drops the dot so Ext becomes "c".
                Ext.append(SysUtils.ExtractFileExt(SectnName.toString()));

                // strip the extension from the module name, then the leading dot from the extension
                StringBuffer BaseName = SYSTEM.Copy(new StringBuffer().append(SectnName), 1,
                        SectnName.length() - Ext.length());
                SectnName.setLength(0);
                SectnName.append(BaseName);
                SYSTEM.Delete(Ext, 1, 1);
                // Modules named after the project or the main CPU are not project nodes and are
                // skipped without marking anything.
                if (SysUtils.SameText(FPE_Sts.ProjectName.toString(), SectnName.toString())) {
                    Ext.setLength(0);
                    continue;
                }
                if (SysUtils.SameText(MainCpu.getCompName(), SectnName.toString())) {
                    Ext.setLength(0);
                    continue;
                }
                // Also skips the main CPU's event module.
                if (SysUtils.SameText(MainCpu.getCompName(), SectnName.toString())
                        || SysUtils.SameText(MainCpu.getEventModule(), SectnName.toString())) {
                    Ext.setLength(0);
                    continue;
                }

                // 1. look for component
                Bean = null;
                // Walks the enabled components, starting from null. A name match marks that
                // component's index. A match on a component's event module consumes the line
                // without marking any node. If the walk runs out, Bean is null.
                while (true) {
                    Bean = getNextEnabledCompnt(Bean);
                    if (Bean != null) {
                        if (SysUtils.SameText(Bean.getCompName(), SectnName.toString())) {
                            Ind = getFBeanList().indexOf(Bean);
                            if (Ind < 0) {
                                Ext.setLength(0);
                            } else {
                                BeansEnabledArr[Ind] = true;
                                Ext.setLength(0);
                            }
                            break;
                        }
                        if (SysUtils.SameText(Bean.getEventModule(), SectnName.toString())) {
                            Ext.setLength(0);
                            break;
                        }
                    } else {
                        break;                       /* no more enabled components */
                    }
                }

                // Only when no enabled component matched, disabled components are searched from
                // the end. A name match marks that component for enabling and records a change.
                if (Bean == null) {
                    for (Ind = getFBeanList().count(); Ind > 0;) {
                        Ind--;
                        Bean = (TCompnt) getFBeanList().get(Ind);
                        if (Bean.getCompEnabled()) {
                            continue;
                        }
                        /*enabled is also tested and updated later*/
                        if (SysUtils.SameText(Bean.getCompName(), SectnName.toString())) {
                            Change = true;
                            BeansEnabledArr[Ind] = true;
                            Ext.setLength(0);
                            break;
                        }
                    }
                }

                // The line is still unclaimed, so user programs are searched by node name and
                // destination extension. A code program also claims a file of the same name that
                // has the header destination extension.
                if (Ext.length() != 0) {
                    for (Ind = getUsrProgCount(); Ind > 0;) {
                        Ind--;
                        if (! (getFUsrProgList().get(Ind) instanceof TUserProgram)) {
                            continue;
                        }
                        TProg = (TUserProgram) getFUsrProgList().get(Ind);
                        if (SysUtils.SameText(TProg.getNodeName(), SectnName.toString())
                                && (SysUtils.SameText(Config.getDestExt(FPE_Sts, TProg.FExt), Ext
                                        .toString()) || ((TProg.FExt == PEtypes.TExtType.extCODE) &&
                                        SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts,
                                                PEtypes.TExtType.extHEADER))))) {
                            // Only programs that existed before the scan are marked and have their
                            // path updated. A later program with a matching name still consumes
                            // the line.
                            if (Ind < Prog_Count) {
                                if (! TProg.getProgEnabled()) {
                                    Change = true; /*enabled is also tested and updated later*/
                                }
                                ProgsEnabledArr[Ind] = true;
                                if (FilePath.length() != 0) {
                                    TProg.setPath(FilePath.toString());
                                }
                            }
                            Ext.setLength(0);
                            break;
                        }
                    }

                    // For a generated main CPU, shared generated modules and extra generated files
                    // are consumed silently rather than being turned into new programs.
                    if ((Ext.length() != 0) && MainCpu.getGenerated()) {
                        if (FPE_Sts.GenSharedModuleList.indexOf(SectnName.toString()) >= 0) {
                            Ext.setLength(0);
                        } else if (isExtraGenFile(SectnName.toString(), false)) {
                            Ext.setLength(0);
                        }
                    }
                }
                // The line is still unclaimed, so a program is created from the extension: code
                // and assembly files become "user" programs and header files become "header"
                // programs. A file with any other extension is ignored.
                if (Ext.length() != 0) {
                    if (SysUtils.SameText(Ext.toString(), CurCompilerDesc.Exts[PEtypes.TExtType
                            .extCODE.ordinal()].toString())) {
                        Change = true;
                        TProg = (TUserProgram) addProg("user");
                        if (TProg != null) {
                            TProg.setParams(PEtypes.TExtType.extCODE, SectnName.toString(), FilePath
                                    .toString());
                        }
                        continue;
                    }
                    if (SysUtils.SameText(Ext.toString(), CurCompilerDesc.Exts[PEtypes.TExtType
                            .extASMBL.ordinal()].toString())) {
                        Change = true;
                        TProg = (TUserProgram) addProg("user");
                        if (TProg != null) {
                            TProg.setParams(PEtypes.TExtType.extASMBL, SectnName.toString(),
                                    FilePath.toString());
                        }
                        continue;
                    }
                    if (SysUtils.SameText(Ext.toString(), CurCompilerDesc.Exts[PEtypes.TExtType
                            .extHEADER.ordinal()].toString())) {
                        Change = true;

                        TProg = (THeaderProgram) addProg("header");
                        if (TProg != null) {
                            TProg.setParams(PEtypes.TExtType.extHEADER, SectnName.toString(),
                                    FilePath.toString());
                        }
                    }
                }
            }

            /* update enabled */
            for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
                Bean = (TCompnt) getFBeanList().get(Ind);
                IsPrjNodeEnabled = BeansEnabledArr[Ind];
                if (Bean.getCompEnabled() ^ IsPrjNodeEnabled) {    //'IsEnabled' should differ from 'Enabled'
                    // disabling is done only when generating into the true project directory
                    if (IsPrjNodeEnabled || SysUtils.SameText(FPE_Sts.TrueGenProjectDirectory
                            .toString(), FPE_Sts.GenProjectDirectory.toString())) {
                        Change = true;
                        Bean.setCompEnabled(IsPrjNodeEnabled);
                    }
                }
            }

            // The same step for the programs that existed before the scan. Main event programs are
            // never toggled, and header programs are never disabled by it.
            for (i = 0; i < Prog_Count; i++) {
                IsPrjNodeEnabled = ProgsEnabledArr[i];
                if (((TProgram) getFUsrProgList().get(i)).getProgEnabled() ^ IsPrjNodeEnabled) {
                    if (! (getFUsrProgList().get(i) instanceof TMainEventProgram)) {
                        if ((IsPrjNodeEnabled || (! (getFUsrProgList()
                                .get(i) instanceof THeaderProgram) &&
                                SysUtils.SameText(FPE_Sts.TrueGenProjectDirectory.toString(),
                                        FPE_Sts.GenProjectDirectory.toString())))) {
                            Change = true;
                            ((TProgram) getFUsrProgList().get(i)).setProgEnabled(IsPrjNodeEnabled);
                        }
                    }
                }
            }
            // A single prjChanged call covers every change made in this run.
            if (Change) {
                prjChanged("Update project according to external project file");
            }
        } finally {
            // Runs on every exit, including the early return and exceptions. Recording the current
            // age here keeps checkFileAges from starting another analysis until the file changes
            // again.
            if (StrList != null) {
                StrList.Destroy();
            }

            FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName
                    .toString());
            FExtPrjAnalyzation = false;
        }
    }

    /**
     * Does nothing while a project is loading or when no external file is set. The analysis runs
     * only when the file is newer than the last recorded age and a generated project name exists.
     */
    public void checkFileAges() {
        int Age = 0;
        if (ProjectLoading) {
            return;
        }
        if (FPE_Sts.ExtProjectFileName.length() == 0) {
            return;
        }
        Age = Idea2Text.prjFileGetAge(FPE_Sts, FPE_Sts.ExtProjectFileName.toString());
        if (Age > FPE_Sts.ExtProjectFileAge) {
            if (FPE_Sts.GenProjectName.length() != 0) {
                analyzeExtProjectFile();
            }
        }
    }

    /**
     * The stamp grows when the project first becomes unsaved, or when it is marked again while its
     * last generation was current and had no errors. Example: already unsaved with
     * ProjectNotGeneratedNow true, so the stamp stays the same.
     */
    public void setPrjNotSaved(boolean NotSaved) {
        if (NotSaved) {
            if (! FPrjNotSaved || (! ProjectNotGeneratedNow && ! GeneratedWithErrors)) {
                FPrjModificationStamp++;
            }
        }
        FPrjNotSaved = NotSaved;
    }

    public boolean getPrjNotSaved() {
        return FPrjNotSaved;
    }

    public boolean getPrjNotGenerated() {
        return ProjectNotGeneratedNow;
    }

    public void setPrjNotGenerated(boolean NotGenerated) {
        ProjectNotGeneratedNow = NotGenerated;
    }

    /**
     * Runs deferred work. Only the interrupt-users flag is cleared here, so while
     * FProjectCheckNeeded or FTs2Invalidated stays set, check or updateTS2 runs again on each
     * idle.
     */
    public void idle() {

        if (FCheckInterruptUsers) {
            checkInterruptUsers();
            FCheckInterruptUsers = false;
        }
        if (FProjectCheckNeeded) {
            check();
        }
        if (FTs2Invalidated) {
            updateTS2();
        }
    }

    /**
     * Hook that receives the undo action text; it does nothing in this class.
     */
    public void _prj_changed(String UndoAction) {
    }

    /**
     * Ignored during plain loading but applied while pasting. It marks the project as unsaved and
     * not generated, calls the hook, and then invalidates TS2.
     */
    public void prjChanged(String UndoAction) {
        if (ProjectLoading && ! ProjectPasting) {
            return;
        }
        setPrjNotSaved(true);
        setPrjNotGenerated(true);
        _prj_changed(UndoAction.toString());
        invalidateTS2();
    }

    /**
     * Same as prjChanged, but the generated-code flag and TS2 are left untouched, for edits that
     * keep generated code valid.
     */
    public void prjChanged_GenCodeValid(String UndoAction) {
        if (ProjectLoading && ! ProjectPasting) {
            return;
        }
        setPrjNotSaved(true);
        _prj_changed(UndoAction.toString());
    }

    /**
     * check runs even when prjChanged was ignored because a project is loading.
     */
    public void prjChangedAndCheck(String UndoAction) {
        prjChanged(UndoAction.toString());
        check();
    }

    /**
     * Releases all project items; with KeepBeans, components, CPUs and names survive. Script
     * checking and inspector reconnects are suppressed while items go away. The finally block
     * restores both to their earlier values but always leaves InsideBeanTmgCheck false. Any
     * exception passes to the caller after the finally block runs.
     */
    public boolean clear_Project(boolean KeepBeans) {
        boolean Result = false;
        int Ind = 0;
        TCompnt Bean = null;
        TProgram Prog = null;
        StringBuffer TmpBeanName = new StringBuffer();
        StringBuffer Message = new StringBuffer();
        boolean WasGSD;
        boolean WasIDR;

        {
            WasGSD = FPE_Sts.GlobalScriptCheckingDisabled;
            WasIDR = FPE_Sts.Insp_DisableReconnect;
            FPE_Sts.InsideBeanTmgCheck = true;
            FPE_Sts.GlobalScriptCheckingDisabled = true;
            FPE_Sts.Insp_DisableReconnect = true;
            try {
                // Goes back to front so deletions do not shift unvisited indices; the main program
                // is kept. A non-zero count from objRelease means references remain, so the item
                // is logged and destroyed by force.
                for (Ind = getFUsrProgList().count(); Ind > 0;) {
                    Ind--;
                    if (getFUsrProgList().get(Ind) instanceof TMainProgram) {
                        continue;
                    }
                    if (((TProgram) getFUsrProgList().get(Ind)).objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(User Program): Unbalanced references");
                        if (getFUsrProgList().get(Ind) != null) {
                            ((TProgram) getFUsrProgList().get(Ind)).Destroy();
                        }
                    }
                    getFUsrProgList().delete(Ind);
                }

                // deletePrjItem is expected to remove the item from its list. If it returns false,
                // index 0 is deleted directly so the loop always moves on.
                while (getFGenProgList().count() > 0) {
                    Prog = (TProgram) getFGenProgList().get(0);
                    if (! deletePrjItem(Prog)) {
                        getFGenProgList().delete(0);
                    }
                    if (Prog.objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(Gen Module): Unbalanced references");
                        Prog.Destroy();
                    }
                }

                // External modules are released in the same way as generated ones.
                while (getFExtProgList().count() > 0) {
                    Prog = (TProgram) getFExtProgList().get(0);
                    if (! deletePrjItem(Prog)) {
                        getFExtProgList().delete(0);
                    }
                    if (Prog.objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(Gen Module): Unbalanced references");
                        Prog.Destroy();
                    }
                }

                // Generated component modules are released in the same way.
                while (getFBeanProgList().count() > 0) {
                    Prog = (TProgram) getFBeanProgList().get(0);
                    if (! deletePrjItem(Prog)) {
                        getFBeanProgList().delete(0);
                    }
                    if (Prog.objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(Gen Component Module): Unbalanced references");
                        Prog.Destroy();
                    }
                }
                // Documentation, configurations and user folders are released back to front with
                // the same forced destroy on leftover references.
                for (Ind = getFDocsList().count(); Ind > 0;) {
                    Ind--;
                    if (((TDocumentation) getFDocsList().get(Ind)).objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(Documentation): Unbalanced references");
                        ((TDocumentation) getFDocsList().get(Ind)).Destroy();
                    }
                    getFDocsList().delete(Ind);
                }

                for (Ind = getFCnfgList().count(); Ind > 0;) {
                    Ind--;
                    if (((TConfiguration) getFCnfgList().get(Ind)).objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(Configuration): Unbalanced references");
                        ((TConfiguration) getFCnfgList().get(Ind)).Destroy();
                    }
                    getFCnfgList().delete(Ind);
                }
                // Cleared because the configuration it pointed to has just been released.
                ActiveConfiguration = null;

                for (Ind = getFUserFldrList().count(); Ind > 0;) {
                    Ind--;
                    if (((TPrjUserFolder) getFUserFldrList().get(Ind)).objRelease() != 0) {
                        Utils_Console.logConsole_Internal(
                                "IPEProjectObject(User Folder): Unbalanced references");
                        ((TPrjUserFolder) getFUserFldrList().get(Ind)).Destroy();
                    }
                    getFUserFldrList().delete(Ind);
                }
                if (! KeepBeans) {
                    if ((getFBeanList().count() + getFCpuList().count()) > 0) {
                        // Errors are turned off while the package filter target and main CPU are
                        // reset, and turned back on in the finally block even if that fails.
                        if (MainCpuForDraw) {
                            FWasMainCpuNotForDraw = null;
                        } else {
                            ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(false);
                            try {
                                ((TPackageFilter) FPE_Sts.PackageFilter).setTargetCpu(null);
                                setMainCpu(null);
                            } finally {
                                ((TErrorAdapter) FPE_Sts.ErrAdapter).setErrorsEnabled(true);
                            }
                        }
                        // Each component is removed from the list before release, and its name is
                        // copied first so the log and error message can still name it after
                        // Destroy. A failure in Destroy is reported through the error adapter, and
                        // the loop continues with the next component.
                        while (getFBeanList().count() > 0) {
                            Bean = (TCompnt) getFBeanList().get(0);
                            getFBeanList().delete(0);

                            TmpBeanName.setLength(0);
                            TmpBeanName.append(Bean.getNodeNameWithType());
                            if (Bean.objRelease() != 0) {
                                Utils_Console.logConsole_Internal(
                                        new StringBuffer().append("IPEProjectObject(Bean - ").
                                                append(TmpBeanName).append("): Unbalanced references")
                                                .toString());
                                try {
                                    Bean.Destroy();
                                } catch (Exception E) {
                                    if (PEDebug.isFSLdebug()) {
                                        E.printStackTrace();
                                    }
                                    Message = new StringBuffer().append(E.getMessage());
                                    if (FPE_Sts.ErrAdapter != null) {
                                        ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(264,
                                                "Plug-in Diagnostics", new StringBuffer(
                                                        "Can't release component ").append(
                                                        TmpBeanName).append("#13").append(Message)
                                                        .toString());
                                    }
                                }
                            }
                        }
                        getFBeanList().clear();

                        // CPUs are released back to front, then the list is emptied.
                        for (Ind = getFCpuList().count(); Ind > 0;) {
                            Ind--;
                            if (((TCpu) getFCpuList().get(Ind)).objRelease() != 0) {
                                Utils_Console.logConsole_Internal(new StringBuffer(
                                        "IPEProjectObject(Cpu- ").append(((TCpu) getFCpuList()
                                        .get(Ind)).getNodeNameWithType()).append(
                                        "): Unbalanced references").toString());
                                ((TCpu) getFCpuList().get(Ind)).Destroy();
                            }
                        }
                        getFCpuList().clear();
                        // The last generated CPU, the name registry and the single-instance list
                        // are reset, so nothing refers to the released components.
                        setLastGeneratedCpu(null);
                        Names.clearAllNames(FPE_Sts);
                        OneBeanInstances.clear();
                    }
                }
                ((TErrorAdapter) FPE_Sts.ErrAdapter).
                        clearErrorsForOwner(2561, "", null);
                // Reached only when no exception was thrown.
                Result = true;

            } finally {
                FPE_Sts.Insp_DisableReconnect = WasIDR;
                FPE_Sts.InsideBeanTmgCheck = false;
                FPE_Sts.GlobalScriptCheckingDisabled = WasGSD;
            }
            return Result;
        }
    }

    /**
     * Both modes reset component numbering to 1, clear generation data, mark the project as not
     * generated and set the stamp to 1. cpmCLEAR_KEEP_NAME keeps the name and directory and marks
     * the project as unsaved. Any other mode removes the name from the registry and clears the
     * name and directory, leaving a saved, empty project.
     */
    public boolean clearProject(Project.TClearProjectMode ClearPrjMode) {
        boolean Result = false;
        Result = clear_Project(false);
        if (Result) {
            FPE_Sts.GenProjectName.setLength(0);
            FPE_Sts.ProjectCompNumb = 1;
            Config.clearGenInformations(FPE_Sts);
            if (ClearPrjMode == Project.TClearProjectMode.cpmCLEAR_KEEP_NAME) {
                setPrjNotSaved(true);
            } else {
                Names.changeCompName(FPE_Sts, FPE_Sts.ProjectName.toString(), "");
                FPE_Sts.ProjectName.setLength(0);
                FPE_Sts.ProjectDirectory.setLength(0);
                setPrjNotSaved(false);
            }
            setPrjNotGenerated(true);

            FPrjModificationStamp = 1;

        }
        return Result;
    }

    /**
     * Splits a comma-separated list and empties the caller's buffer as it goes. Adding 1 to the
     * 0-based indexOf gives the 1-based position SYSTEM.Copy and Delete use, and no comma gives 0
     * and ends the loop. Example "A,B": PP=2, "A" is added, Delete leaves "B", then "B" is added
     * after the loop. An empty input returns null, and ",X" yields an empty item followed by "X".
     */
    public TStringList autoconnectBean_getDeviceList(StringBuffer ResName) {
        TStringList Result = null;
        int PP;
        Result = new TStringList();
        PP = 1 + ResName.indexOf(",");
        while (PP > 0) {
            Result.add(SYSTEM.Copy(new StringBuffer().append(ResName), 1, PP - 1)
                    .toString());
            SYSTEM.Delete(ResName, 1, PP);
            PP = 1 + ResName.indexOf(",");
        }
        if (ResName.length() != 0) {
            Result.add(ResName.toString());
        }
        if (Result.count() == 0) {
            SysUtils.DestroyNotNil(Result);
            Result = null;
        }
        return Result;
    }


}
