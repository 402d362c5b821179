package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TExternalProgram;
import com.lorridor.core.components.TGeneratedProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.utils.files.UtilsFile;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

    private ProjectPEclient clientProject;
    private List<TChgDependency> fChgDependencies;
    public TPE_Sts FPE_Sts;
    protected TCpu FMainCpu;
    public boolean GeneratedWithErrors = false;
    protected TCpu FLastGeneratedCpu;


    /**
     * Synchronises the external modules of the project with the list of generated files.
     * A module that is no more generated is either converted to a user module or removed
     * from the project.
     * <p>"PE_ProjectInfo" is skipped, if a new generated file list is given.
     * @param newGenExtraFileList list of generated files; if null, the files generated with PE are taken
     *  and duplicates are removed
     * @param prevGenExtraFileList
     * @param delUnusedGeneratedFiles If Not null then the list will be filled in with names (path and file names) of unused files,
     *
     */
    public void updateExternalModules(TStringList newGenExtraFileList, TStringList prevGenExtraFileList, TStringList delUnusedGeneratedFiles /* var */) {
        TStringList Files = null;
        int Ind = 0;
        int FInd = 0;
        int prevInd = 0;
        TGeneratedProgram Prog = null;
        TUserProgram UsrProg = null;
        boolean ConvertToUserModule = false;
        boolean UserChangesDetected = false;
        String SrcDir = "",
        RelPrjFile = "", CurFile = "", Ext = "", SrcDir_Hdr = "", RelPrjFile_Hdr = "";

        if (newGenExtraFileList != null) {
            //use new list
            Files = new TStringList();
            FInd = newGenExtraFileList.count();
            while (FInd>0) {
                FInd--;
                if (newGenExtraFileList.getIntVal(FInd)==TExtraFile.TExtraFileType.extraFILE_EXISTING.ordinal()) Files.add(newGenExtraFileList.getName(FInd));
            }
        }
        else {
            //generate list
            Files = getGeneratedFiles(16384);
            // With no generated file list nothing is changed. updateGenAndExtModules instead
            // treats a null list as empty and removes every node.
            if (Files == null) {
                return;
            }
            //Remove duplicated files
            FInd = Files.count();
            // Walking from the end keeps the first occurrence of each name, and deleting leaves
            // earlier indices unchanged. For example, [a, b, a]: index 2 has indexOf(a) = 0, so it
            // is deleted, leaving [a, b].
            while (--FInd >= 0) {
                if (!(Files.indexOf(Files.get(FInd)) == FInd)) {
                    Files.delete(FInd);
                }
            }
        }
        try {
            updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
            //Remove not generated files from list of project nodes
            Ind = getFExtProgList().count();
            // The list is walked backwards so that removing the current node cannot shift entries
            // still to be visited.
            while (Ind > 0) {
                Ind--;
                Prog = (TGeneratedProgram)getFExtProgList().get(Ind);
                assert Prog != null;
                //Only modules located under the project directory
                if (Utils_Text.beginsWith_CaseInsens(Prog.FDir_GenProg.toString(), FPE_Sts.ProjectDirectory.toString())) {
                    String ProgFileName = Prog.getNodeNameWithType();
                    String fullProgFileName = Prog.FDir_GenProg.toString() + ProgFileName;
                    // Files may hold bare names or full paths, so both forms are tried.
                    FInd = Files.indexOf(ProgFileName);
                    if (FInd < 0) {
                        FInd = Files.indexOf(Prog.FDir_GenProg.toString() + ProgFileName);
                    }
                    // A node is kept untouched when its file is still in the list, or when it is
                    // "PE_ProjectInfo" and a new list was passed in. Every other node under the
                    // project directory is converted, deleted or collected below.
                    if (!((FInd >= 0) || ("PE_ProjectInfo".equalsIgnoreCase(Utils_Files.extractFileNameOnly(ProgFileName))) && (newGenExtraFileList != null))) {
                        if (FInd < 0) {
                            //Convert to user module?
                            ConvertToUserModule = false;
                            PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
                            if (prevGenExtraFileList != null) {
                                //File not found, look up the module extension
                                Ext = Utils_Files.extractFileExtWithoutDot(ProgFileName);
                                // Linear search over the extension types from extHEADER to
                                // extASMBL. If nothing matches, ExtT ends past extASMBL and the
                                // check below rejects it.
                                while (ExtT.isLeqThan(PEtypes.TExtType.extASMBL) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                                    ExtT = ExtT.next();
                                }
                                if (Ext.length() != 0 && ExtT.isLeqThan(PEtypes.TExtType.extASMBL)) {
                                    prevInd = prevGenExtraFileList.indexOfName(Prog.FDir_GenProg.toString() + ProgFileName);
                                    if (prevInd < 0) {
                                        prevInd = prevGenExtraFileList.indexOfName(ProgFileName);
                                    }
                                    // Only a previous entry of the "existing" type gives a source
                                    // directory to compare against.
                                    if (prevInd >= 0 && prevGenExtraFileList.getIntVal(prevInd) == TExtraFile.TExtraFileType.extraFILE_EXISTING.ordinal()) {
                                        SrcDir = prevGenExtraFileList.getValue(prevInd);
                                        // The stored value is a directory relative to
                                        // Config.SystemDirectory. The compared file is that
                                        // directory plus the module's file name.
                                        SrcDir = Utils_Files.expandRelDir(Config.SystemDirectory.toString(), SrcDir, false) + ProgFileName;
                                        InputStream iStrm;
                                        try {
                                            iStrm = new FileInputStream(SrcDir);
                                        } catch (FileNotFoundException e) {
                                            iStrm = null;
                                        }
                                        // If the source copy cannot be opened, the user is asked
                                        // instead. Answering No keeps the module as a user module;
                                        // any other answer deletes it.
                                        if (iStrm != null) {
                                            RelPrjFile = Prog.FDir_GenProg.toString() + ProgFileName;
                                            if (Utils_Text.beginsWith_CaseInsens(RelPrjFile, FPE_Sts.GenProjectDirectory.toString())) {
                                                // Strips the generated project directory so the path
                                                // is project-relative, as sameProjectFileContent and
                                                // findUserProg expect. A path outside that directory
                                                // stays absolute.
                                                RelPrjFile = RelPrjFile.substring(FPE_Sts.GenProjectDirectory.length());
                                            }
                                            UserChangesDetected = !UtilsFile.sameProjectFileContent(RelPrjFile, iStrm, clientProject.getProjectFile().getProject(), null);
                                            try {
                                                iStrm.close();
                                            } catch (IOException e) {
                                                PEDebug.printStackTraceForDebug(e);
                                            }
                                            // For a code file whose content matches, its header
                                            // "<dir><name>.<header extension>" is compared too. If
                                            // the header cannot be opened, the code file's result
                                            // stands.
                                            if (!(UserChangesDetected) && ExtT == PEtypes.TExtType.extCODE) {
                                                //Source file unchanged, compare also its header
                                                SrcDir_Hdr = SysUtilsReplacement.extractFilePath(SrcDir) + Utils_Files.extractFileNameOnly(SrcDir) + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
                                                RelPrjFile_Hdr = SysUtilsReplacement.extractFilePath(RelPrjFile) + Utils_Files.extractFileNameOnly(RelPrjFile) + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
                                                try {
                                                    iStrm = new FileInputStream(SrcDir_Hdr);
                                                } catch (FileNotFoundException e) {
                                                    iStrm = null;
                                                }
                                                if (iStrm != null) {
                                                    UserChangesDetected = !UtilsFile.sameProjectFileContent(RelPrjFile_Hdr, iStrm, clientProject.getProjectFile().getProject(), null);
                                                    try {
                                                        iStrm.close();
                                                    } catch (IOException e) {
                                                        PEDebug.printStackTraceForDebug(e);
                                                    }
                                                }
                                            }
                                            // Yes keeps the file as a user module. No deletes it
                                            // from disk, and the node is then removed from the
                                            // tree below.
                                            if (UserChangesDetected) {
                                                //Module changed by user
                                                if (EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "The project file \"" + Prog.getNodeNameWithType() + "\" is no more generated by the Processor Expert, however there are changes detected between original file and file in the project.\rKeep the project file? \r\r- Select \"Yes\" to keep the file in the project.\r- Select \"No\" to remove file from project and delete from disk.") == Utils_System.ModalResult.YES) {
                                                    ConvertToUserModule = true;
                                                } else {
                                                    Idea2Text.deletePrjFile(FPE_Sts, Prog.FDir_GenProg.toString() + ProgFileName);
                                                }
                                            }
                                            else {
                                                // Unchanged files are not deleted here. Their full
                                                // paths, plus the header for a code file, are handed
                                                // back to the caller without duplicates, while the
                                                // node is still removed from the tree.
                                                if (delUnusedGeneratedFiles != null) {
                                                    if (!delUnusedGeneratedFiles.contains(fullProgFileName)) {
                                                        delUnusedGeneratedFiles.add(fullProgFileName);
                                                    }
                                                    if (ExtT == PEtypes.TExtType.extCODE) {
                                                        String fullProgHeaderFile = SysUtilsReplacement.extractFilePath(fullProgFileName) + Utils_Files.extractFileNameOnly(fullProgFileName) + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER);
                                                        if (!delUnusedGeneratedFiles.contains(fullProgHeaderFile)) {
                                                            delUnusedGeneratedFiles.add(fullProgHeaderFile);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "Module no more generated: \"" + ProgFileName + "\".\rRemove from project and delete from disk?") == Utils_System.ModalResult.NO) {
                                            ConvertToUserModule = true;
                                        } else {
                                            Idea2Text.deletePrjFile(FPE_Sts, Prog.FDir_GenProg.toString() + ProgFileName);
                                        }
                                    }
                                }
                            }
                            // ConvertToUserModule stays false when prevGenExtraFileList is null,
                            // when the extension is not a source type, or when the file has no
                            // previous "existing" entry. In those cases the node is dropped from
                            // the tree without a prompt and without deleting the file.
                            if (ConvertToUserModule) {
                                //Create the user program, if it does not exist yet
                                UsrProg = findUserProg(RelPrjFile);
                                if (UsrProg == null) {
                                    UsrProg = (TUserProgram)Progs.createProgram("user", FPE_Sts);
                                    UsrProg.setProgEnabled(false);
                                    UsrProg.setParams(ExtT, Utils_Files.extractFileNameOnly(RelPrjFile), SysUtilsReplacement.extractFilePath(RelPrjFile));
                                    // This mark lets the add loop below remove the user program
                                    // again once the file is generated again.
                                    UsrProg.CreatedFromExtraFile = true;
                                    addPrjItem(UsrProg);
                                }
                                // Runs for both new and existing user programs, so a disabled one
                                // found by path is re-enabled.
                                UsrProg.setProgEnabled(true);
                           } else {
                                //Delete the module from the project tree
                                deletePrjItem(Prog);
                                Prog.Destroy();
                            }
                        }
                    } else if (FInd >= 0) {
                        // Files that match a kept node are taken out, so after this loop Files
                        // holds only files that have no node yet.
                        Files.delete(FInd);
                    }
                }
            }
            //Add new module files to project tree and delete user programs created for the files from the list
            Files.sort();
            for (Ind = 0; Ind < Files.count(); Ind++) {
                CurFile = Files.get(Ind);
                Ext = Utils_Files.extractFileExtWithoutDot(CurFile);
                if (Ext.length() != 0) {
                    PEtypes.TExtType ExtT;
                    // The library extension lies outside the extHEADER..extASMBL search, so it is
                    // matched on its own.
                    if (!Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLIBRARY))) {
                        ExtT = PEtypes.TExtType.extHEADER;
                        while (ExtT.isLeqThan(PEtypes.TExtType.extASMBL) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                            ExtT = ExtT.next();
                        }
                    } else {
                        ExtT = PEtypes.TExtType.extLIBRARY;
                    }
                    if ((ExtT.isLeqThan(PEtypes.TExtType.extASMBL) || ExtT == PEtypes.TExtType.extLIBRARY)) {
                        // With a previous list, a user program that was made from this file
                        // earlier is removed, because the file is generated again. Here the path
                        // is made relative to ProjectDirectory.
                        if (prevGenExtraFileList != null) {
                            RelPrjFile = CurFile;
                            if (Utils_Text.beginsWith_CaseInsens(RelPrjFile, FPE_Sts.ProjectDirectory.toString())) {
                                RelPrjFile = RelPrjFile.substring(FPE_Sts.ProjectDirectory.length());
                            }
                            UsrProg = findUserProg(RelPrjFile);
                            if (UsrProg != null && UsrProg.CreatedFromExtraFile) {
                                deletePrjItem(UsrProg);
                                UsrProg.Destroy();
                            }
                        }
                        //Create module node and save extension and filename
                        Prog = (TExternalProgram)Progs.createProgram("external", FPE_Sts);
                        Prog.FExt_GenProg = ExtT;
                        Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile));
                        // FDir_GenProg is a buffer that is cleared and refilled in place.
                        Prog.FDir_GenProg.setLength(0);
                        Prog.FDir_GenProg.append(SysUtilsReplacement.extractFilePath(CurFile));
                        addPrjItem(Prog);
                    }
                }
            }
        }
        finally {
            //Finalize
            Files.Destroy();
        }
    }
    /**
     * Rebuilds the generated module nodes and then the bean module nodes from their file lists,
     * and finally syncs external modules with no prompts, since both lists passed are null.
     */
    public void updateGenAndExtModules() {
        int Ind = 0;
        int FInd = 0;
        TGeneratedProgram Prog = null;
        String CurFile = "",
        Ext = "";

        TStringList Files = getGeneratedFiles(12288);
        // A null list counts as empty, so all generated module nodes are removed.
        if (Files == null) {
            Files = new TStringList();
        }
        try {
            updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
            //Remove not generated files from list of generated modules
            Ind = getFGenProgList().count();
            while (--Ind >= 0) {
                Prog = (TGeneratedProgram)getFGenProgList().get(Ind);
                // Nodes are matched by name with extension only; the directory is not compared.
                FInd = Files.indexOf(Prog.getNodeNameWithType());
                if (FInd < 0) {
                    //Delete the module from the project tree
                    deletePrjItem(Prog);
                    //Delete the module from project data base
                    Prog.Destroy();
                }
                else {
                    Files.delete(FInd);
                }
            }
            //Add new module files to project tree
            Files.sort();
            for (Ind = 0; Ind < Files.count(); Ind++) {
                CurFile = Files.get(Ind);
                Ext = Utils_Files.extractFileExtWithoutDot(CurFile);
                if (Ext.length() != 0) {
                    PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
                    // Accepts types up to and including extMANIFESTCONST.
                    while (ExtT.isLeqThan(PEtypes.TExtType.extMANIFESTCONST) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                        ExtT = ExtT.next();
                    }
                    if (ExtT.isLeqThan(PEtypes.TExtType.extMANIFESTCONST)) {
                        //Create module node and save extension and filename
                        Prog = (TGeneratedProgram)Progs.createProgram("generated", FPE_Sts);
                        Prog.FExt_GenProg = ExtT;
                        Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile));
                        Prog.FDir_GenProg.setLength(0);
                        Prog.FDir_GenProg.append(SysUtilsReplacement.extractFilePath(CurFile));
                        addPrjItem(Prog);
                    }
                }
            }
        }
        finally {
            //Release the file list
            Files.Destroy();
        }
        Files = getGeneratedFiles(6);
        if (Files == null) {
            Files = new TStringList();
        }
        try {
            updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
            //Remove not generated files from list of generated modules
            Ind = getFBeanProgList().count();
            while (--Ind >= 0) {
                Prog = (TGeneratedProgram)getFBeanProgList().get(Ind);
                assert Prog != null;
                FInd = Files.indexOf(Prog.getNodeNameWithType());
                if (FInd < 0) {
                    //Delete the module from the project tree
                    deletePrjItem(Prog);
                    Prog.Destroy();
                }
                else {
                    Files.delete(FInd);
                }
            }
            Files.sort();
            //Add new module files to project tree
            for (Ind = 0; Ind < Files.count(); Ind++) {
                CurFile = Files.get(Ind);
                Ext = Utils_Files.extractFileExtWithoutDot(CurFile);
                if (Ext.length() != 0) {
                    PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
                    // Unlike the generated modules pass, extMANIFESTCONST itself is excluded here.
                    while (ExtT.isLssThan(PEtypes.TExtType.extMANIFESTCONST) && !Ext.equalsIgnoreCase(Config.getDestExt(FPE_Sts, ExtT))) {
                        ExtT = ExtT.next();
                    }
                    if (ExtT.isLssThan(PEtypes.TExtType.extMANIFESTCONST)) {
                        //Create module node and save extension and filename
                        Prog = (TGeneratedProgram)Progs.createProgram("bean_module", FPE_Sts);
                        Prog.FExt_GenProg = ExtT;
                        Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile));
                        Prog.FDir_GenProg.setLength(0);
                        Prog.FDir_GenProg.append(SysUtilsReplacement.extractFilePath(CurFile));
                        addPrjItem(Prog);
                    }
                }
            }
        }
        finally {
            //Release the file list
            Files.Destroy();
        }
        //Update external modules
        updateExternalModules(null, null, null);
    }

    /**
     * Adds one imported CPU item if it is visible at this level. For a group, its enabled child
     * items are gathered into doNotAddItems.
     */
    protected void addItemsForDisplayFromCpuForAnotherBean_importItem(Set<TInspItem> doNotAddItems, TInspItem Itm, Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset) {
        if (Itm.isVisibleForDisplay(ViewItemLevel, 0)) {
            Itm.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, false, 0);
        }
        if (Itm instanceof TGrupPrev) {
            //Collect the enabled child items of the group
            ((TGrupPrev)Itm).FChilds.getAllItems(doNotAddItems, Insp.enabledItemsFilter);
        }
    }
    /**
     * Adds the display items of the CPU whose symbols are listed in ImportSymbols.
     * This import is used for another bean, not for CPU!
     * @param ImportSymbols
     * @param ViewItemLevel
     * @param Items
     * @param Depths
     * @param DepthOffset
     */
    public void addItemsForDisplayFromCpuForAnotherBean(TStringList ImportSymbols, Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset) {
        TCpu Cpu = FMainCpu;
        // Returns silently when there is no main CPU or a list is null.
        if (Cpu == null || ImportSymbols == null || Items == null) {
            return;
        }
        List<TInspItem> itmsList = new ArrayList<TInspItem>();
        Set<TInspItem> doNotAddItms = new HashSet<TInspItem>();
        // Enabled CPU properties come first, then mirrorable compiler properties. Items are added
        // in that order, not in the order of ImportSymbols.
        Cpu.PropList.getAllItems(itmsList, Insp.enabledItemsFilter);
        if (Cpu.CompilerProperties != null)
            Cpu.CompilerProperties.getAllItems(itmsList, Insp.mirrorableItemsFilter);
        for (TInspItem itm : itmsList) {
            if (ImportSymbols.indexOf(itm.getSymbol()) >= 0) {
                addItemsForDisplayFromCpuForAnotherBean_importItem(doNotAddItms, itm, ViewItemLevel, Items, Depths, DepthOffset);
            }
        }
    }

    /**
     * Undo of the last generation is allowed, when the generated code is not frozen, some CPU
     * has been generated and either the generation ended with errors or the undo file
     * of the generation info exists.
     * @return result
     */
    @Deprecated
    public boolean isUndoLastGenerationAllowed() {
        boolean Result = false;
        TCompilerDesc CurCompilerDesc = null;
        if (FPE_Sts.GeneratedCodeFrozen) {
            Result = false;
        }
        else {
            CurCompilerDesc = FPE_Sts.DestCompilerDesc;
            // The undo file name is GenProjectDirectory + GenProjectName + "." +
            // GenerationInfoFileExt + ".undo", for example "Gen/Proj.gi.undo". GeneratedWithErrors
            // skips the file check.
            Result = FLastGeneratedCpu != null && (GeneratedWithErrors || (CurCompilerDesc != null && Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenProjectDirectory).append(FPE_Sts.GenProjectName).append('.').append(CurCompilerDesc.GenerationInfoFileExt).append(".undo").toString())));
        }
        return Result;
    }

    /**
     * Handles the change of the value of an inspector item of a component
     * @param ItmBean
     * @param Item
     */
    public void componentPropChanged(TCompnt ItmBean, TInspItem Item) {
        int Ind = 0;
        String ItmSymb = "",
        ItmVal = "";
        boolean DoChangeVariant = false;
        TInspItem FromMirroredItem;
        TCompnt Bn = null;

        // The project is marked changed for every item change, even when nothing else runs.
        prjChanged("Change inspector item");
        //CPU if contains some mirrored item, change other beans
        if (ItmBean instanceof TCpu) {
            FromMirroredItem = Item;
            // Climbs through the parent groups until it reaches an item that is visible in other
            // beans and informs them of changes. This way a change to a nested child still reaches
            // the mirrors.
            while (FromMirroredItem != null && !(FromMirroredItem.getIsVisibleInOtherBeans() && FromMirroredItem.getAreBeansInformed_CHG())) {
                FromMirroredItem = FromMirroredItem.FList.InItem;
            }
        } else {
            FromMirroredItem = null;
        }
        if (!(fChgDependencies.isEmpty()) || FromMirroredItem != null) {
            List<TCompnt> runChgs = new ArrayList<TCompnt>();
            for (TChgDependency chgDependency : fChgDependencies) {
                // Dependencies match by identity of the inspector item, not by symbol.
                if (chgDependency.DependencyType == TChgDependency.TChgDependencyType.chdtITEM && chgDependency.Item == Item) {
                    runChgs.add(chgDependency.BeanChg);
                }
            }
            if (FromMirroredItem != null) {
                while ((Bn = getNextEnabledCompnt(Bn)) != null) {
                    // mirrorItem is called on every enabled component before the duplicate check,
                    // so mirroring happens even for beans already queued. Each bean's change
                    // script is queued only once.
                    if (Bn.mirrorItem(FromMirroredItem) && !(runChgs.indexOf(Bn) >= 0)) {
                        runChgs.add(Bn);
                    }
                }
            }
            for (TCompnt compnt : runChgs) {
                // Scripts run only after collection is complete: item dependencies first, then
                // mirroring beans.
                compnt.runChgScript_Ex(null, "");    //Possible modification of Bean properties
            }
        }
        //If the device has been changed, check that the selected peripheral init variant is still valid
        if (Item != null && ItmBean != null && ItmBean.getPeripheralInitBean() && !ItmBean.getSelectedPrphInitCompVariant().isEmpty() && (("PeriphDevice".contentEquals(Item.FSymbol)) || ("Device".equals(Item.getItemName()))) && !CompVariants.isItValidPrphInitCompVariant(FPE_Sts.TgtCpu, ItmBean.getInitCompPeripheral(), ItmBean.getCompType(), ItmBean.getSelectedPrphInitCompVariant())) {
            Ind = getFBeanList().indexOf(ItmBean);
            // The symbol and text are saved first, because changing the variant replaces the
            // component and Item belongs to the old one.
            ItmSymb = Item.getSymbol();
            ItmVal = Item.getText();
            if (Ind >= 0) {
                //Change the variant and save the changed value again to the inspector
                SYSTEM_PPOINTER itmBeanRef = new SYSTEM_PPOINTER(ItmBean);
                // The pointer wrapper lets changePrphInitCompVariant hand back the replacement
                // component.
                DoChangeVariant = changePrphInitCompVariant(itmBeanRef, true); //Pointer must be updated with the pointer to new component
                ItmBean = (TCompnt)itmBeanRef.getValUnchecked();
            } else {
                DoChangeVariant = false;
            }
            if (DoChangeVariant) {
                //Variant changed
                getFBeanList().put(Ind, ItmBean);
                //Find the modified inspector item
                Item = ItmBean.findBySymbol(ItmSymb);
                if (Item != null) {
                    //Set original inspector item value
                    Item.setText(ItmVal);
                }
                check();
            }
        }
    }

    /**
     * Updates the invalidated change scripts of all enabled components.
     */
    public void updateInvalidatedComponentChgScripts() {
        TCompnt compnt = null;
        while ((compnt = getNextEnabledCompnt(compnt)) != null) {
            compnt.updateInvalidatedChg();
        }
    }


}
