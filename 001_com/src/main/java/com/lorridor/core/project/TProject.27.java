/*
 * Project-level code generation steps live here. They collect module and shared event handler
 * names from a bean and the beans it inherits, and reconcile the user program list with a list of
 * extra user module files. They also merge generated code into those modules' temp files and copy
 * current settings into their Gen fields. Most methods read and write the shared FPE_Sts object,
 * and lists arrive in SYSTEM_PPOINTER holders whose val is cast to TStringList or TMacroProcessor.
 * processExtraUserModules_Code sorts the ExtraUserModules list it is given, so the caller sees it
 * reordered afterwards. getPE_G_4PEx_Symbols returns null until rememberPE_G_Drv4PEx_Symbols has
 * run once.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TProject extends IPEProject {

    /**
     * Shared settings and state used by most methods here, including the McuInit flag, the
     * directories, the user module update mode, the macro processor and the error adapter.
     */
    public TPE_Sts FPE_Sts;
    /**
     * Holds "name=value" lines filled by rememberPE_G_Drv4PEx_Symbols; later calls clear and reuse
     * the same list object instead of replacing it.
     */
    TStringList FPE_G_Drv4PEx_Symbols;

    /**
     * Walks a bean and, recursively, the enabled beans it inherits. It adds module names to
     * AllModules and to the macro processor's ModuleList and EventModuleList, then lets each event
     * item register its shared event handlers. MP.val must be a TMacroProcessor and
     * SharedEventHandlers.val a TStringList. While FPE_Sts.McuInit is set the method returns at
     * once, so inherited beans are skipped too.
     */
    public void defineBeanAllModulesAndSharedEventHandlers(
            TCompnt Bean, TStringList AllModules, TStringList SharedEventHandles,
            mhc.runtime.pas.SYSTEM_PPOINTER MP, mhc.runtime.pas.SYSTEM_PPOINTER SharedEventHandlers) {

        int Ind;
        TInspList InspList;
        TInspItem Itm = null;

        if (FPE_Sts.McuInit) {
            return;
        }

        // A bean flagged NotGenerateBeanModule adds no module of its own, but it can still add its
        // event module and its inherited beans' modules below.
        if (!Bean.NotGenerateBeanModule) {

            AllModules.add(Bean.getCompName());
            ((TMacroProcessor) MP.val).addToAppList("ModuleList", Bean.getCompName());
        }
        // EventModuleList uses the no-duplicate add, so beans sharing one event module list it
        // once there, while AllModules.add is called for it on every bean that selects an event.
        if (Bean.anyEventSelected(true)) {

            ((TMacroProcessor) MP.val).addToAppListNoDupl("EventModuleList", Bean.getEventModule());
            AllModules.add(Bean.getEventModule());
        }


        // Inherited items are visited from last to first, and Ind is decremented inside get, so
        // the header needs no step. Inherited beans are handled before this bean's own events, so
        // they register their shared handlers first; recursion depth follows the inheritance
        // chain.
        for (Ind = Bean.InhrItmsList.count(); Ind > 0;) {

            Itm = (TInspItem) Bean.InhrItmsList.get(--Ind);
            if (Itm instanceof TInhrItem && Itm.isEnabled()
                    && ((TInhrItem) Itm).getBean() != null) {

                // The third argument is read from SharedEventHandlers.val, so every level of the
                // recursion works on the same list object.
                defineBeanAllModulesAndSharedEventHandlers(
                        ((TInhrItem) Itm).getBean(), AllModules, (TStringList) SharedEventHandlers.val, MP,
                        SharedEventHandlers);
            }
        }


        InspList = Bean.EvntList;
        // The count check guards getItem(0) on an empty list. The loop then follows getNextItem
        // until it returns null, passing over items that are not TEvntItem.
        if (InspList.getCount() > 0) {

            Itm = InspList.getItem(0);
            do {
                if (Itm instanceof TEvntItem) {
                    ((TEvntItem) Itm).defineSharedEventHandlers((TStringList) SharedEventHandlers.val);
                }
                Itm = InspList.getNextItem(Itm, false);
            } while (Itm != null);
        }
    }

    /**
     * Reloads an existing user module file, applies renaming and, if SmartInclds is set, include
     * updates, and writes the file back only when something changed. Any exception, including one
     * from loading, is caught here and printed only in debug mode, so the caller is never told of
     * a failure.
     */
    public void smartUpdateExtModule(boolean Header, boolean SmartInclds, String FileName,
            mhc.runtime.pas.SYSTEM_PPOINTER All_Modules, mhc.runtime.pas.SYSTEM_PPOINTER GenAll_Modules,
            mhc.runtime.pas.SYSTEM_PPOINTER NewGen_User_Modules, mhc.runtime.pas.SYSTEM_PPOINTER Gen_User_Modules) {

        TStringList UserFile = null;
        TStringList DummyIncludes = null;
        boolean Changed = false;
        int LinCnt = 0;

        try {


            UserFile = new TStringList();
            try {

                Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName);

                // smartRename sits left of the || so it is always called; a true result marks the
                // file as changed.
                Changed = smartRename(Header, UserFile, getUserModuleGenChangesDescr(FileName), FileName, false) || Changed;

                if (SmartInclds) {

                    DummyIncludes = new TStringList();
                    DummyIncludes.add("@#$dummy%$^..&([}");
                    // The line count taken before smartIncludes is compared afterwards; a
                    // different count marks the file as changed.
                    LinCnt = UserFile.count();
                    smartIncludes(UserFile, DummyIncludes, (TStringList) All_Modules.val,
                            (TStringList) GenAll_Modules.val, (TStringList) NewGen_User_Modules.val,
                            (TStringList) Gen_User_Modules.val, getUserModuleGenChangesDescr(FileName),
                            Utils_Files.extractFileNameOnly(FileName), !Header);
                    if (LinCnt != UserFile.count()) {
                        Changed = true;
                    }
                    DummyIncludes.Destroy();
                }

                // Saving only when Changed leaves an unchanged user file untouched on disk.
                if (Changed) {
                    Idea2Text.saveToFile(FPE_Sts, UserFile, FileName);
                }
            } finally {
                // Runs whether or not loading, renaming or saving threw, before the outer catch
                // handles the exception.
                UserFile.Destroy();
            }

        } catch (Exception e) {
            if (PEDebug.isFSLdebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Syncs the project's user programs with ExtraUserModules, whose strings are file paths and
     * whose objects are TExtraFile records. Each listed file gets a TUserProgram, found by node
     * name or newly created. Afterwards, any program that needs generation but whose path is not
     * listed is disabled. Every change made to the project calls prjChanged.
     */
    public void processExtraUserModules(mhc.runtime.pas.SYSTEM_PPOINTER ExtraUserModules) {

        StringBuffer NAME = new StringBuffer();
        StringBuffer Ext = new StringBuffer();
        StringBuffer RelDir = new StringBuffer();
        PEtypes.TExtType ExtT;
        int PInd = 0;
        TProgram Prog = null;
        TExtraFile ExtraFileInfo = null;

        // Entries are processed from last to first; Ind is decremented on reading, so the header
        // needs no step.
        for (int Ind = ((TStringList) ExtraUserModules.val).count(); Ind > 0; ) {

            ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(--Ind);

            NAME.setLength(0);
            // File name without directory or extension; it is matched against program node names
            // and used as the new program's name.
            NAME.append(Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)));     // name of file
            RelDir.setLength(0);
            // RelDir is the file's directory as getSubDirOrDir gives it relative to the project
            // directory; it is compared with, and stored as, the program's path.
            RelDir.append(Utils_Files.getSubDirOrDir(FPE_Sts.ProjectDirectory.toString(), SysUtils.ExtractFilePath(((TStringList) ExtraUserModules.val).get(Ind))));              // path to files
            Ext.setLength(0);
            Ext.append(Utils_Files.extractFileExtWithoutDot(((TStringList) ExtraUserModules.val).get(Ind)));   // extension is type of file

            // Steps through extension types from extHEADER and stops at the first whose configured
            // destination extension matches Ext, ignoring case. Reaching extLISTING means nothing
            // before it matched. For example, if Ext equals the configured code extension, the
            // loop stops at extCODE.
            for (ExtT = PEtypes.TExtType.extHEADER; ExtT.isLssThan(PEtypes.TExtType.extLISTING) &&
                    !SysUtils.SameText(Config.getDestExt(FPE_Sts, ExtT), Ext.toString()); ExtT = ExtT.next()) {
            }

            if (ExtT == PEtypes.TExtType.extLISTING) {  // unknown extension: fall back to the code extension
                Utils_Console.logConsole_CDE(new StringBuffer("Unknown extension type for user module: ").append(NAME).append('.').append(Ext).append("\rThe following extension for code must be used: ").append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString());
                ExtT = PEtypes.TExtType.extCODE;
                Ext.setLength(0);
                Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
            }

            // if processed extension is header then check code file existence, prefer code file
            if (ExtT != PEtypes.TExtType.extHEADER || ((TStringList) ExtraUserModules.val).indexOf(new StringBuffer().append(SysUtils.ExtractFilePath(((TStringList) ExtraUserModules.val).get(Ind))).append(NAME).append('.').append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE)).toString()) < 0) {

                // Searches user programs from last to first for a TUserProgram whose node name
                // equals NAME, ignoring case. On a match, PInd is set to -1 before the break.
                // Without a match, the loop ends with PInd at 0, and that difference is how the
                // check below tells the two cases apart.
                for (PInd = getFUsrProgList().count(); PInd > 0; ) {
                    Prog = (TProgram) getFUsrProgList().get(--PInd);
                    if (Prog instanceof TUserProgram && SysUtils.SameText(((TUserProgram) Prog).getNodeName(), NAME.toString())) {
                        // found
                        PInd = -1;
                        ((TUserProgram) Prog).FGenUserModule = true;
                        // A listed module must be enabled; this can re-enable a program that the
                        // final loop of an earlier call disabled.
                        if (!Prog.getProgEnabled()) {
                            ((TUserProgram) Prog).setProgEnabled(true);
                            prjChanged("");
                        }
                        // FNeedGeneration mirrors whether the entry's ExtraFileType is
                        // extraGEN_USER_MODULE. It is written, and prjChanged is called, only when
                        // the two differ.
                        if (((TUserProgram) Prog).FNeedGeneration != (ExtraFileInfo.ExtraFileType == Macros.TExtraFileType.extraGEN_USER_MODULE)) {
                            ((TUserProgram) Prog).FNeedGeneration = ExtraFileInfo.ExtraFileType == Macros.TExtraFileType.extraGEN_USER_MODULE;
                            prjChanged("");
                        }
                        if (!SysUtils.SameText(((TUserProgram) Prog).getRelativePath(), RelDir.toString())) {
                            ((TUserProgram) Prog).setPath(RelDir.toString());
                            prjChanged("");
                        }
                        break;
                    }
                }
                // No match: the program kind follows the resolved type, "header" for extHEADER and
                // "user" otherwise, including an unknown extension already mapped to extCODE. The
                // new program is cast to TUserProgram for the settings below, and check runs last,
                // once name, type and path are set.
                if (PInd != -1) {
                    // not found
                    // Create new Prog
                    if (ExtT == PEtypes.TExtType.extHEADER) {
                        Prog = Progs.createProgram("header", FPE_Sts);
                    } else {
                        Prog = Progs.createProgram("user", FPE_Sts);
                    }
                    addPrjItem(Prog);
                    prjChanged("");
                    ((TUserProgram) Prog).FGenUserModule = true;
                    ((TUserProgram) Prog).setParams(ExtT, NAME.toString(), RelDir.toString());
                    ((TUserProgram) Prog).FNeedGeneration = ExtraFileInfo.ExtraFileType == Macros.TExtraFileType.extraGEN_USER_MODULE;
                    ((TUserProgram) Prog).check();
                }
            }
        }

        // Programs with FNeedGeneration whose full file name is absent from ExtraUserModules are
        // disabled, not removed; programs without that flag are left as they are.
        for (PInd = getFUsrProgList().count(); PInd > 0; ) {
            Prog = (TProgram) getFUsrProgList().get(--PInd);
            if (Prog instanceof TUserProgram && ((TUserProgram) Prog).FNeedGeneration && ((TStringList) ExtraUserModules.val).indexOf(((TUserProgram) Prog).getFileNameWithPath()) < 0) {
                // user module is not in list of extra user modules
                if (Prog.getProgEnabled()) {
                    Prog.setProgEnabled(false);
                    prjChanged("");
                }
            }
        }
    }

    /**
     * Builds each extra user module's temp file content according to
     * FPE_Sts.OtherUserModulesUpdate. TempFileList holds "tempPath=targetPath" lines, looked up by
     * temp path. Several ExtraUserModules entries can name the same target file; their code is
     * merged into one temp file, and the other entries' temp lines are removed from TempFileList.
     */
    public void processExtraUserModules_Code(mhc.runtime.pas.SYSTEM_PPOINTER ExtraUserModules, mhc.runtime.pas.SYSTEM_PPOINTER TempFileList, mhc.runtime.pas.SYSTEM_PPOINTER All_Modules, mhc.runtime.pas.SYSTEM_PPOINTER GenAll_Modules,
            mhc.runtime.pas.SYSTEM_PPOINTER NewGen_User_Modules, mhc.runtime.pas.SYSTEM_PPOINTER Gen_User_Modules) {

        int Ind;
        int TmpInd = 0;
        TExtraFile ExtraFileInfo = null;
        TStringList UserFile = null;
        TStringList GenFile = null;
        boolean HeaderFile = false;
        boolean CompleteEmbedCodeInTmp = false;
        StringBuffer TmpUserFilePath = new StringBuffer();

        ((TStringList) ExtraUserModules.val).duplicates = Classes.TDuplicates.dupAccept;
        ((TStringList) ExtraUserModules.val).setSorted(true);

        // Walks from the end. The merge loops below decrement Ind further, so entries they consume
        // are skipped by this loop.
        for (Ind = ((TStringList) ExtraUserModules.val).count(); Ind > 0; ) {

            ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(--Ind);

            TmpInd = ((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.TempFilePath.toString());
            // When the temp path is not listed yet, a line is added and TmpInd takes the returned
            // index, so TmpInd points at this entry's line for the switch below.
            if (TmpInd < 0) {
                // User file does not exists in program's temps
                TmpInd = ((TStringList) TempFileList.val).add(new StringBuffer().append(ExtraFileInfo.TempFilePath).append('=').append(((TStringList) ExtraUserModules.val).get(Ind)).toString());
            }

            // Copy embed code to user file
            CompleteEmbedCodeInTmp = true;
            // Only the smartupdate case, and only when the user file exists in the project, clears
            // CompleteEmbedCodeInTmp; every other case leaves the temp file to be completed
            // further down.
            switch (FPE_Sts.OtherUserModulesUpdate) {
                case smartupdate:
                    // smart update
                    if (Idea2Text.prjFileExists(FPE_Sts, ((TStringList) ExtraUserModules.val).get(Ind))) {
                        // With an existing user file, its content is the base: includes and
                        // renames are updated once against the generated temp, then every
                        // duplicate entry's embedded code is added. The result is saved into the
                        // temp path of the last duplicate handled. The temp lines of the entries
                        // before it are deleted, so the surviving line maps that temp to this user
                        // file.
                        CompleteEmbedCodeInTmp = false;
                        UserFile = new TStringList();
                        GenFile = new TStringList();
                        try {
                            UserFile.loadFromFile(((TStringList) ExtraUserModules.val).get(Ind));
                            GenFile.loadFromFile(ExtraFileInfo.TempFilePath.toString());

                            // HeaderFile is true when the user file's extension matches the
                            // configured header extension, ignoring case; both smartIncludes and
                            // smartRename receive it.
                            HeaderFile = SysUtils.SameText(Utils_Files.extractFileExtWithoutDot(((TStringList) ExtraUserModules.val).get(Ind)), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));

                            smartIncludes(UserFile, GenFile, (TStringList) All_Modules.val,
                                    (TStringList) GenAll_Modules.val, (TStringList) NewGen_User_Modules.val,
                                    (TStringList) Gen_User_Modules.val, getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)),
                                    Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)), HeaderFile);

                            smartRename(HeaderFile, UserFile, getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)),
                                    ((TStringList) ExtraUserModules.val).get(Ind), false);
                            // Each pass embeds the current entry's code, then stops unless the
                            // next lower entry names the same file. Example: entries 5, 4 and 3
                            // name one file. That gives three smartEmbedCode calls, the temp lines
                            // of 5 and 4 are deleted, the result goes to entry 3's temp path, and
                            // the outer loop resumes at 2.
                            do {
                                smartEmbedCode(SysUtils.ExtractFileName(((TStringList) ExtraUserModules.val).get(Ind)), UserFile, GenFile, ExtraFileInfo.EmbedCode,
                                        getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)));
                                if (Ind == 0 || !SysUtils.SameText(((TStringList) ExtraUserModules.val).get(Ind - 1),
                                        ((TStringList) ExtraUserModules.val).get(Ind))) {
                                    break;
                                }

                                TmpInd = ((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.TempFilePath.toString());
                                if (TmpInd >= 0) {
                                    ((TStringList) TempFileList.val).delete(TmpInd);
                                }
                                ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(--Ind);
                                GenFile.loadFromFile(ExtraFileInfo.TempFilePath.toString());
                            } while (true);

                            // Idea2Text.saveToFile writes the merged text into the temp path, not
                            // into the user file itself.
                            Idea2Text.saveToFile(FPE_Sts, UserFile, ExtraFileInfo.TempFilePath.toString());
                        } finally {
                            // Both lists are freed even if loading or merging throws; such an
                            // exception then leaves this method.
                            UserFile.Destroy();
                            GenFile.Destroy();
                        }
                    }
                    break;

                // The temp file keeps its generated content here and is completed with the
                // duplicates' code below.
                case overwrite:
                    // overwrite

                    break;

                // The suffix is appended to the whole "temp=target" line, so it ends up on the
                // target part; for example "a.tmp=src/m.c" becomes "a.tmp=src/m.c.new".
                case overwrite_new:
                    // overwrite to new
                    ((TStringList) TempFileList.val).put(TmpInd, new StringBuffer().append(((TStringList) TempFileList.val).get(TmpInd)).append(".new").toString());
                    break;

                case noupdate:
                    // no update
                    Idea2Text.prjFileExists(FPE_Sts, ((TStringList) ExtraUserModules.val).get(Ind));
                    break;

                default:
                    // Reached only for an update mode not handled above, which Assert reports.
                    DelphiSystem.Assert(false, "Internal error: Unknown option");
                    break;
            }

            // Here the generated temp of the first entry met is the base, and each following
            // duplicate's code is embedded into it. TmpUserFilePath keeps that first path because
            // ExtraFileInfo moves on. Unlike the smartupdate path, the first entry's temp line
            // survives and the later duplicates' lines are deleted.
            if (CompleteEmbedCodeInTmp) {
                // Complete code must be added into temp file
                UserFile = new TStringList();
                GenFile = new TStringList();
                try {
                    TmpUserFilePath.setLength(0);
                    TmpUserFilePath.append(ExtraFileInfo.TempFilePath);
                    UserFile.loadFromFile(TmpUserFilePath.toString());

                    // embed code of the following duplicated entries of the same user module
                    while (Ind != 0 && SysUtils.SameText(((TStringList) ExtraUserModules.val).get(Ind - 1),
                            ((TStringList) ExtraUserModules.val).get(Ind))) {
                        ExtraFileInfo = (TExtraFile) ((TStringList) ExtraUserModules.val).getObject(--Ind);
                        // A duplicate without EmbedCode is reported as error 513 and merging
                        // stops. Ind already points at that entry, so the outer loop, which
                        // decrements before reading, moves past it, and its temp line stays in
                        // TempFileList.
                        if (ExtraFileInfo.EmbedCode == null) {
                            ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(513, Utils_Files.extractFileNameOnly(((TStringList) ExtraUserModules.val).get(Ind)), "Pre-generated user module is duplicated or EMBED_CODE not defined");
                            break;
                        }
                        GenFile.loadFromFile(ExtraFileInfo.TempFilePath.toString());
                        TmpInd = ((TStringList) TempFileList.val).indexOfName(ExtraFileInfo.TempFilePath.toString());
                        if (TmpInd >= 0) {
                            ((TStringList) TempFileList.val).delete(TmpInd);
                        }
                        smartEmbedCode(SysUtils.ExtractFileName(((TStringList) ExtraUserModules.val).get(Ind)), UserFile, GenFile, ExtraFileInfo.EmbedCode,
                                getUserModuleGenChangesDescr(((TStringList) ExtraUserModules.val).get(Ind)));
                    }

                    Idea2Text.saveToFile(FPE_Sts, UserFile, TmpUserFilePath.toString());
                } finally {
                    GenFile.Destroy();
                    UserFile.Destroy();
                }
            }
        }
    }

    /**
     * Copies the absolute and relative Drv, Evnt, Docu and Binr destination directories into their
     * Gen fields. Each buffer is cleared with setLength(0) and then appended to, so the same
     * StringBuffer objects change in place and any other holder of them sees the new text.
     */
    public void updateGenDirectoriesInfo() {

        // update information about directories
        FPE_Sts.GenDestDrivDirectory.setLength(0);
        FPE_Sts.GenDestDrivDirectory.append(FPE_Sts.DestDrivDirectory);
        FPE_Sts.GenRelDestDrivDirectory.setLength(0);
        FPE_Sts.GenRelDestDrivDirectory.append(FPE_Sts.RelDestDrivDirectory);

        FPE_Sts.GenDestEvntDirectory.setLength(0);
        FPE_Sts.GenDestEvntDirectory.append(FPE_Sts.DestEvntDirectory);
        FPE_Sts.GenRelDestEvntDirectory.setLength(0);
        FPE_Sts.GenRelDestEvntDirectory.append(FPE_Sts.RelDestEvntDirectory);

        FPE_Sts.GenDestDocuDirectory.setLength(0);
        FPE_Sts.GenDestDocuDirectory.append(FPE_Sts.DestDocuDirectory);
        FPE_Sts.GenRelDestDocuDirectory.setLength(0);
        FPE_Sts.GenRelDestDocuDirectory.append(FPE_Sts.RelDestDocuDirectory);

        FPE_Sts.GenDestBinrDirectory.setLength(0);
        FPE_Sts.GenDestBinrDirectory.append(FPE_Sts.DestBinrDirectory);
        FPE_Sts.GenRelDestBinrDirectory.setLength(0);
        FPE_Sts.GenRelDestBinrDirectory.append(FPE_Sts.RelDestBinrDirectory);
    }

    /**
     * Copies the project name, the project directory, the temp directory and the target CPU's
     * variant into the Gen fields. GenProjectDirectory and TrueGenProjectDirectory both start from
     * ProjectDirectory. FPE_Sts.TgtCpu must be a TCpu.
     */
    public void updateGenProjectInfo() {


        // Update project info
        FPE_Sts.GenProjectName.setLength(0);
        FPE_Sts.GenProjectName.append(FPE_Sts.ProjectName);
        FPE_Sts.GenProjectDirectory.setLength(0);
        FPE_Sts.GenProjectDirectory.append(FPE_Sts.ProjectDirectory);
        FPE_Sts.TrueGenProjectDirectory.setLength(0);
        FPE_Sts.TrueGenProjectDirectory.append(FPE_Sts.ProjectDirectory);
        FPE_Sts.GenDestTempDirectory.setLength(0);
        FPE_Sts.GenDestTempDirectory.append(FPE_Sts.DestTempDirectory);
        FPE_Sts.GenCpuDerivative.setLength(0);
        FPE_Sts.GenCpuDerivative.append(((TCpu) FPE_Sts.TgtCpu).getCpuVariant());
    }

    // remembers all global symbols starting with PE_G_4PEx_ together with their values
    public void rememberPE_G_Drv4PEx_Symbols() {

        // CurVal starts as a copy of the symbol name and is handed to findSymbol; after a true
        // result its content is stored as the value part of the "name=value" line.
        StringBuffer CurSymb = new StringBuffer();
        StringBuffer CurVal = new StringBuffer();
        int Ind = 0;

        // The list is created once and cleared on later calls, so a reference taken from
        // getPE_G_4PEx_Symbols stays the same object and shows the refreshed content.
        if (FPE_G_Drv4PEx_Symbols == null) {
            FPE_G_Drv4PEx_Symbols = new TStringList();
        } else {
            FPE_G_Drv4PEx_Symbols.clear();
        }

        TMacroProcessor MP = (TMacroProcessor) FPE_Sts.MP;

        // This method destroys the returned name list in the finally block, so only the remembered
        // lines outlive the call.
        TStringList GlbSymbols = MP.getAllAppDefineNames();
        try {
            Ind = GlbSymbols.count();
            // Names are read from last to first, so remembered lines come out in reverse order of
            // the name list; an empty name list leaves the remembered list empty.
            while (Ind > 0) {
                Ind--;
                CurSymb.setLength(0);
                CurSymb.append(GlbSymbols.get(Ind));
                if (CurSymb.toString().startsWith("PE_G_4PEx_")) {
                    CurVal.setLength(0);
                    CurVal.append(CurSymb);
                    if (MP.findSymbol(CurVal)) {
                        FPE_G_Drv4PEx_Symbols.add(new StringBuffer().append(CurSymb).append('=').append(CurVal).toString());
                    } else {
                        // A matching name that findSymbol cannot resolve is not remembered; Assert
                        // reports it instead.
                        DelphiSystem.Assert(false, new StringBuffer("TProject.rememberPE_G_Drv4PEx_Symbols - symbol not accessible: ").append(CurSymb).toString());
                    }
                }
            }
        } finally {
            GlbSymbols.Destroy();
        }
    }

    // returns the remembered symbols
    public TStringList getPE_G_4PEx_Symbols() {
        // Returns the list object itself, not a copy, so callers see later refills, and any change
        // they make alters the stored list.
        return FPE_G_Drv4PEx_Symbols;
    }
}
