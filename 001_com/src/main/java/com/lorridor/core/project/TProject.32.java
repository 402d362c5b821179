/*
 * Switches a project into or out of device-initialization mode, finds a CPU component by type and
 * variant, and supports quick-start import by stripping C comments from lines and running a
 * component's .chg script through the macro processor. The mode switch writes into the shared
 * status object FPE_Sts and the CDB globals, reselects the compiler, then resets the active CPU
 * and calls check. The CPU lookup and the script runner only read project state, apart from the
 * macro processor's defines.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TProject extends IPEProject {

    public TPE_Sts FPE_Sts;
    public TCpu FMainCpu;

    public void setDeviceInitializationMode(boolean McuInit) {
        TCompnt Bean = null;
        int Ind = 0;
        TStringList StrList = null;
        // The old value is kept so that the leaving-init transition can be detected after McuInit
        // has been overwritten.
        boolean WasMcuInit = FPE_Sts.McuInit;
        FPE_Sts.McuInit = McuInit;
        if (McuInit) {
            FPE_Sts.UserInterface = PEtypes.TUserInterface.uiMCU_INITIALIZATION;
        } else {
            FPE_Sts.UserInterface = PEtypes.TUserInterface.uiCLASSIC;
        }
        // Only on a true-to-false transition. Update policies that were "never" are raised to
        // "smart", and any other policy is left as it is.
        if (WasMcuInit && !FPE_Sts.McuInit) {
            if (FPE_Sts.MainModuleUpdate == PEtypes.TOverWriteUserModules.oweNEVER) {
                FPE_Sts.MainModuleUpdate = PEtypes.TOverWriteUserModules.oweSMART;
            }
            if (FPE_Sts.EventModulesUpdate == PEtypes.TOverWriteUserModules.oweNEVER) {
                FPE_Sts.EventModulesUpdate = PEtypes.TOverWriteUserModules.oweSMART;
            }
            if (FPE_Sts.OtherUserModulesUpdate == PEtypes.TOverWriteUserModules.oweNEVER) {
                FPE_Sts.OtherUserModulesUpdate = PEtypes.TOverWriteUserModules.oweSMART;
            }
            // Force regeneration of bean identifiers when the project is switching out of Mcu+Init
            Bean = null;
            // Every component first gets the same placeholder name, and only then is each one
            // reinitialized, so no component still carries its old identifier when do_initName
            // runs.
            do {
                Bean = getNextCompnt(Bean);
                if (Bean == null)
                    break;
                Bean.set_CompName("PE__invalid__bean__name__");
            } while (true);
            Bean = null;
            do {
                Bean = getNextCompnt(Bean);
                if (Bean == null)
                    break;
                Bean.do_initName();
            } while (true);
        }
        // The beans-only flag is set before the CPU device bean database is unloaded.
        CDB.CDB_InitBeansOnly = McuInit;
        CDB.cdb_unloadAllCpuDevBeanDB();
        if (McuInit) {
            proceedMcuInitGarbageCollector();
            // Counts down from the last CPU, so a count of 3 visits indexes 2, 1 and 0. Every CPU
            // gets default names, but only supported CPUs have their properties reorganized.
            for (Ind = getCpuCount(); Ind > 0; ) {
                Ind = Ind - 1;
                if (!(getCpu(Ind) instanceof TUnsupportedCpu)) {
                    CpuItems.reorganizeCpuPropertiesForMcuInit(getCpu(Ind).PropList);
                }
                getCpu(Ind).setDefaultNames();
            }
        }
        autoSelLanguageCompiler();
        // When no compiler matches the language and CPU family, the generated file type falls back
        // to ANSI C and the compiler is reselected. With no language description the list is
        // empty, so that fallback is forced.
        if (McuInit && FPE_Sts.TgtCpu != null) {
            if (FPE_Sts.DestLanguageDesc != null) {
                StrList = PE_Compiler.getCorrectCompilers(FPE_Sts.DestLanguageDesc.DefineSym.toString(), ((TCpu) FPE_Sts.TgtCpu).Family.toString(), ((TCpu) FPE_Sts.TgtCpu).getCompilerTypes());
            } else {
                StrList = new TStringList();
            }
            if ((StrList.count() == 0) && (FPE_Sts.McuInitOptions.GenFileType != PEtypes.TMcuInitOpt_GenFileType.gftANSIC)) {
                FPE_Sts.McuInitOptions.GenFileType = PEtypes.TMcuInitOpt_GenFileType.gftANSIC;
                autoSelLanguageCompiler();
                if (FPE_Sts.TgtCpu != null) {
                    ((TCpu) FPE_Sts.TgtCpu).invalidateMacroDefines(false);
                }
            }
            // The list is created in both branches above, so it is always freed here.
            StrList.Destroy();
        }
        if (FPE_Sts.TgtCpu != null) {
            ((TCpu) FPE_Sts.TgtCpu).deleteAllMemoryUsers();
        }
        setActiveCpu(false, false);
        check();
    }

    /**
     * Walks the program list backwards so that deleting an entry never shifts entries not yet
     * visited. Every TUserProgram is removed, and other programs are removed only when disabled.
     */
    public void proceedMcuInitGarbageCollector() {
        TProgram Prog = null;
        for (int Ind = getFUsrProgList().count(); Ind > 0; ) {
            --Ind;
            Prog = ((TProgram) (getFUsrProgList().get(Ind)));
            if (Prog instanceof TUserProgram) {
                deletePrjItemAndFree(Prog);
            } else {
                if (!Prog.getProgEnabled()) {
                    deletePrjItemAndFree(Prog);
                }
            }
        }
    }

    public long isCPUBeanInProject(String CPUBeanName, String Variant, SYSTEM_PBOOLEAN IsVariantCorrect) {
        long Result = 0L;
        int i = 0;
        int j = 0;
        TInspItem Itm = null;
        TConfiguration Configuration = null;
        boolean FoundDebug = false;
        Result = -1L;
        long AltID = -1L;
		// if CPU is not in project, then function returns -1
		// if only CPU is in project, then function returns Component Number of
		// CPU, suitable variant is not important
		// if more CPUs are in project, then function returns Component Number of
		// CPU, with suitable variant. If there are more CPUs with the same
		// variant, then the one targeted by a Debug configuration has priority
        IsVariantCorrect.val = false;
        updateActiveConfiguration();
		// check if FCpuList isn't null.
        if (getFCpuList() == null) {
            return Result;
        }
        // A main CPU matching both type and variant wins at once, without scanning the list.
        if (FMainCpu != null) {
            if (SysUtils.CompareText(FMainCpu.getCompType(), CPUBeanName) == 0) {
                Itm = FMainCpu.PropList.findBySymbol("CPU");
                if (Itm != null) {
                    if (SysUtils.CompareText(Itm.getTextValue(), Variant) == 0) {
                        Result = FMainCpu.CompNumb;
                        IsVariantCorrect.val = true;
                        return Result;
                    }
                }
            }
        }
        // A variant match sets Result, but the scan continues unless there are no configurations
        // or a Debug configuration targets that CPU. A later variant match therefore overrides an
        // earlier one that no Debug configuration targets.
        for (i = 0; i <= getFCpuList().count() - 1; i++) {
            if (SysUtils.CompareText(((TCpu) getFCpuList().get(i)).getCompType(), CPUBeanName) == 0) {
				// CPU is in project
                AltID = ((TCompnt) getFCpuList().get(i)).CompNumb;
                Itm = ((TCompnt) getFCpuList().get(i)).PropList.findBySymbol("CPU");
                if (Itm != null) {
                    if (SysUtils.CompareText(Itm.getTextValue(), Variant) == 0) {
                        Result = ((TCompnt) getFCpuList().get(i)).CompNumb;
                        IsVariantCorrect.val = true;
                        FoundDebug = false;
                        for (j = getCnfgCount() - 1; j >= 0; j--) {
                            Configuration = getCnfg(j);
                            // Adding 1 to indexOf makes the test a case-insensitive "name contains
                            // DEBUG".
                            if ((1 + SysUtils.UpperCase(Configuration.getNodeName()).indexOf("DEBUG")) > 0) {
                                if (Configuration.TgtCpuNumbId == Result) {
									// a Debug configuration targets this CPU
                                    FoundDebug = true;
                                    break;
                                }
                            }
                        }
                        if ((getCnfgCount() == 0) || FoundDebug) {
                            break;
                        }
                    }
                }
            }
        }
        // With no variant match, the last type match is returned and IsVariantCorrect stays false.
        // For example, CPUs numbered 5 (variant X) and 7 (variant Y) searched for variant Z give
        // 7. With no type match the result stays -1.
        if (Result == -1) {
            Result = AltID;
        }
        return Result;
    }

    public void importFromQuickStart_removeCCommentAndTrim(StringBuffer LineStr) {
        int CB = 0;
        int CE = 0;
		// remove embedded C comments
        do {
            // Positions are made 1-based, so 0 means not found.
            CB = 1 + LineStr.indexOf("/*");
            CE = 1 + LineStr.indexOf("*/");
            if ((CB > 0) && (CE > CB)) {
                SYSTEM.Delete(LineStr, CB, CE - CB + 2);
                continue;
            }
            break;
        } while (true);
        // The trimmed text replaces the buffer's contents, so the caller's buffer carries the
        // result.
        String trimmed = SysUtils.Trim(LineStr.toString());
        LineStr.setLength(0);
        LineStr.append(trimmed);
    }

    public void importFromQuickStart_runCHG(TCompnt Bean, TMP_Defines PrgDefines) {
        StringBuffer RelFileName = new StringBuffer();
        StringBuffer relPath = new StringBuffer();
        TMacroProcParam MPP = null;
        TMacroProcessor MP = null;
        // Builds subdirectory + type + "\" + type + "_QS.chg". For a type X the file name ends in
        // "X\X_QS.chg".
        relPath.append(Bean.getSubDirectory());
        relPath.append(Bean.getCompType());
        relPath.append('\\');
        relPath.append(Bean.getCompType());
        relPath.append("_QS.");
        relPath.append("chg");
        RelFileName.setLength(0);
        RelFileName.append(relPath);
        // Throws before the parameter object is created, so nothing needs freeing on this path.
        if (!Idea2Text.sysfile_Exists(FPE_Sts, RelFileName.toString())) {
            throw ExceptionDelphi.Create("Internal error: file not found: " + RelFileName);
        }
        MP = (TMacroProcessor) FPE_Sts.MP;
        MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estCHG);
        try {
            // The bean's own defines are refreshed first, then the caller's defines are added to
            // the processor's program defines.
            Bean.updatePrgDefines(false);
            MP.PrgDefines.addDefines(PrgDefines);
            MPP.RelSysFileName.setLength(0);
            MPP.RelSysFileName.append(RelFileName);
            MPP.SetSection = false;
            MPP.Implment = new TStringList();
            StringBuffer ownerName = new StringBuffer();
            ownerName.append(Bean.getCompType()).append("_QS.").append("chg");
            MPP.ErrorOwnerName.setLength(0);
            MPP.ErrorOwnerName.append(ownerName);
            MPP.comp = Bean;
            MPP.AllowDefineGlobalSymbols = true;
            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append("chg");
            // clearLocalDefines runs only after a successful conversion.
            MP.convertSrc(MPP);
            MP.clearLocalDefines();
        } finally {
            // Runs even if the conversion throws: the bean's macro defines are invalidated and the
            // implementation list and parameter object are freed.
            Bean.invalidateMacroDefines(false);
            if (MPP.Implment != null)
                MPP.Implment.Destroy();
            MPP.Destroy();
        }
    }
}
