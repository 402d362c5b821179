/*
 * Loads PESL module descriptions for a CPU from PESL\<Family>\Config\<CpuBean>.pesl and caches
 * them per CpuBean in two static lists. One list holds parsed TPESLModuleInfo objects keyed by
 * module name, and the other holds only the names listed in a Modules section. initializeModule
 * must run first because it creates both caches. On a cache miss, each getter parses the file and
 * stores its list in the cache before filling it. getCpuPESLModuleInfo builds on
 * getCpuPESLModules, and classFinalize releases the caches.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PESL_Utils {

    /**
     * Guard for initializeModule. It is set before the dependent modules are initialized, so any
     * later call returns at once.
     */
    static boolean PESL_Utils_loaded = false;

    /**
     * Cache keyed by CpuBean. Each attached object is a sorted TStringList that maps module names
     * to TPESLModuleInfo objects. It is null until initializeModule runs.
     */
    static TStringList PESL_CPU_Modules = null;
    /**
     * Cache keyed by CpuBean. Each attached object is a sorted TStringList of module names with no
     * objects attached.
     */
    static TStringList PESL_CPU_FileModules = null;

    // Replaces every '|' in the hint by its HTML entity
    static String convertToHint (String Hint) {
        int PP;
        String Result;

        PP = 0;
        Result = Hint;

        do {
            // indexOf gives -1 when no '|' is left, so PP is the 1-based position or 0, matching
            // the 1-based Copy. The loop ends because "&#124;" holds no '|'; e.g. "a|b" becomes
            // "a&#124;b".
            PP = 1 + Result.indexOf("|");
            if (PP <= 0) break;
            Result = String.valueOf(SYSTEM.Copy(Result, 1, PP-1)) + "&#124;" + SYSTEM.Copy(Result, PP+1, Result.length());
        } while (true);
        return Result;
    }

    /**
     * Builds one module from StrList through the shared Line position, reading keys in a fixed
     * order. The header comes first: ModuleHint, PESLModule (default true), CallAs, MappingTo, and
     * CPUDB only when CallAs is empty. Then comes one block per Method entry, until loadString
     * returns an empty name. Each block holds optional Hint lines, Parameter lines and a Result
     * line.
     */
    static TPESLModuleInfo loadPESLmoduleInfo(TPE_Sts PE_Sts, TStringList StrList, TLinePos Line, final String Module) {
        TPESLModuleInfo Result;
        String MacroHint;
        String Param;
        String Macro;
        TPESLMacroInfo PESLMacroInfo;
        int MacroParamCount;

        Result = null;
        MacroHint = "";
        Param = "";
        Macro = "";
        PESLMacroInfo = null;
        MacroParamCount = 0;

        Result = new TPESLModuleInfo();
        Result.ModuleName.setLength(0);
        Result.ModuleName.append(Module);
        DelphiSystem.Assert(Result.ModuleName.length() != 0, "loadPESLmoduleInfo: Result.Name <> ''");
        // Created with true, so the list owns the macro objects added to it below.
        Result.Macros = TObjectList.create(true);

        Result.ModuleHint.setLength(0);
        Result.ModuleHint.append(Utils_StrList.loadCorrectString(StrList, Line, "ModuleHint", ""));
        Result.PeslModule = Utils_StrList.loadCorrectBoolean(StrList, Line, "PESLModule", true);
        Result.CallAs.setLength(0);
        Result.CallAs.append(Utils_StrList.loadCorrectString(StrList, Line, "CallAs", ""));
        Result.MappingTo.setLength(0);
        Result.MappingTo.append(Utils_StrList.loadCorrectString(StrList, Line, "MappingTo", ""));
        if (Result.CallAs.length() == 0) {
            Result.CPUDB.setLength(0);
            Result.CPUDB.append(Utils_StrList.loadCorrectString(StrList, Line, "CPUDB", ""));
        }

        do {
            Macro = Utils_StrList.loadString(StrList, Line, "Method", "");
            if (Macro.length() == 0) break;
            // Each macro is linked to its module and added to Macros before its fields are read.
            PESLMacroInfo = new TPESLMacroInfo(PE_Sts, Result);
            Result.Macros.add(PESLMacroInfo);
            PESLMacroInfo.Method.setLength(0);
            PESLMacroInfo.Method.append(Macro);
            // HintLines always exists for a parsed macro, while Params stays null until a real
            // parameter is read.
            PESLMacroInfo.HintLines = new TStringList();
            PESLMacroInfo.Params = null;
            // The first Hint line is read with loadCorrectString, and later ones are read only
            // while isCorrectName confirms another Hint key. Bars are escaped in every line, so
            // "a|b" is stored as "a&#124;b".
            MacroHint = Utils_StrList.loadCorrectString(StrList, Line, "Hint", "");
            if (MacroHint.length() != 0) PESLMacroInfo.HintLines.add(convertToHint(MacroHint));
            while (Utils_StrList.isCorrectName(StrList, Line, "Hint")) {
                MacroHint = Utils_StrList.loadString(StrList, Line, "Hint", "");
                PESLMacroInfo.HintLines.add(convertToHint(MacroHint));
            }
            MacroParamCount = 0;
            do {
                Param = Utils_StrList.loadCorrectString(StrList, Line, "Parameter", "");
                if (Param.length() == 0) break;
                // Example: a lone Parameter "none" followed by Result breaks here and leaves
                // Params null. Parameters "x" and "y" create Params on "x" and end with two
                // entries. A "none" that is followed by another Parameter is kept as an ordinary
                // entry.
                if (MacroParamCount == 0) {
                    // a single "none" parameter means the macro has no parameters
                    if ("none".contentEquals(Param))
                    if (!Utils_StrList.isCorrectName(StrList, Line, "Parameter")) break;
                    PESLMacroInfo.Params = new TStringList();
                }
                MacroParamCount++;
                PESLMacroInfo.Params.add(Param);
            } while (true);
            PESLMacroInfo.ResultHint.setLength(0);
            PESLMacroInfo.ResultHint.append(Utils_StrList.loadCorrectString(StrList, Line, "Result", ""));
        } while (true);
    return Result;
    }

    /**
     * Returns the names listed in the CPU file's Modules section, from the cache or from the file.
     * The file is read with PE_Sts through loadSysFileToStringList. A null result from an
     * unloadable file is not cached, so a later call tries the file again.
     */
    public static TStringList getCpuPESLFileModules(TPE_Sts PE_Sts, final String Family, final String CpuBean) {
        TStringList Result;
        String Module;
        int Ind;
        TStringList StrList;
        TLinePos Line;

        Result = null;
        Module = "";
        Result = null;

        Ind = PESL_Utils.PESL_CPU_FileModules.indexOf(CpuBean);
        if (Ind >= 0) {
            Result = (TStringList)(PESL_Utils.PESL_CPU_FileModules.getObject(Ind));
            return Result;
        }

        StrList = Idea2Text.loadSysFileToStringList(PE_Sts, "PESL\\" + Family + "\\Config\\" + CpuBean + "." + "pesl");
        if (StrList == null) return Result;
        Line = new TLinePos();
        try {
            Result = new TStringList();
            Result.setSorted(true);
            Result.duplicates = Classes.TDuplicates.dupError;
            PESL_Utils.PESL_CPU_FileModules.addObject(CpuBean, Result); // valid empty file module list object is always assigned to CpuBean value
            // The body is empty: each successful call only moves Line past one Module section
            // before the Modules section is looked for.
            while (Utils_StrList.loadCorrectSection(StrList, Line, "Module")) {
            }
            // If there is no Modules section, the cached list stays empty.
            if (Utils_StrList.loadCorrectSection(StrList, Line, "Modules")) {
                do {
                    Module = Utils_StrList.loadString(StrList, Line, "Module", "");
                    if (Module.length() == 0) break;
                    Result.add(Module);
                } while (true);
            }
        } finally {
            // This runs even when parsing fails, so the text list and position are always
            // released. The cache entry added above stays in place.
            StrList.Destroy();
            Line.Destroy();
        }
    return Result;
    }

    /**
     * Returns the cached or newly parsed map from module name to TPESLModuleInfo for one CPU, or
     * null if the file cannot be loaded (in which case nothing is cached). The file is read with
     * loadLatestSysFileToStringList, which takes no PE_Sts.
     */
    public static TStringList getCpuPESLModules(TPE_Sts PE_Sts, final String Family, final String CpuBean) {
        TStringList Result;
        String Module;
        TStringList StrList;
        TLinePos Line;
        int Ind;

        Result = null;
        Module = "";

        Ind = PESL_Utils.PESL_CPU_Modules.indexOf(CpuBean);
        if (Ind >= 0) {
            Result = (TStringList)(PESL_Utils.PESL_CPU_Modules.getObject(Ind));
            return Result;
        }

        StrList = Idea2Text.loadLatestSysFileToStringList("PESL\\" + Family + "\\Config\\" + CpuBean + "." + "pesl");
        if (StrList == null) return Result;
        Line = new TLinePos();
        try {
            Result = new TStringList();
            Result.setSorted(true);
            Result.duplicates = Classes.TDuplicates.dupError;
            PESL_Utils.PESL_CPU_Modules.addObject(CpuBean, Result); // valid empty module list object is always assigned to CpuBean value
            // Each Module section describes one module. Its Module key gives the name, and
            // loadPESLmoduleInfo reads the rest of the section from the same Line. Because the
            // list is sorted with dupError, a repeated name is not stored twice.
            while (Utils_StrList.loadCorrectSection(StrList, Line, "Module")) {
                Module = Utils_StrList.loadString(StrList, Line, "Module", "");
                DelphiSystem.Assert(Module.length() != 0, "getCpuPESLModules: Module <> ''");
                Result.addObject(Module, PESL_Utils.loadPESLmoduleInfo(PE_Sts, StrList, Line, Module));
            }
        } finally {
            StrList.Destroy();
            Line.Destroy();
        }
    return Result;
    }

    /**
     * Looks up one module by name, loading the CPU's file through getCpuPESLModules only when
     * CpuBean is not yet cached. Null is also returned when the file cannot be loaded.
     */
    public static TPESLModuleInfo getCpuPESLModuleInfo(TPE_Sts PE_Sts, final String Family, final String CpuBean, final String ModuleName) { // operation is first call insensitive
        TPESLModuleInfo Result;
        int Ind;
        TStringList Modules;

        Result = null; // unknown modules are returned as nil
        Modules = null;

        Ind = PESL_Utils.PESL_CPU_Modules.indexOf(CpuBean);
        if (Ind < 0) {
            Modules = PESL_Utils.getCpuPESLModules(PE_Sts, Family, CpuBean);
            if (Modules == null) return Result; // PESL Module description (for the CPU) cannot be found/loaded
        }
        else
            Modules = (TStringList)(PESL_Utils.PESL_CPU_Modules.getObject(Ind));

        Ind = Modules.indexOf(ModuleName);
        if (Ind >= 0) Result = (TPESLModuleInfo)(Modules.getObject(Ind));

    return Result;
    }

    /**
     * Walks the per-CPU module lists from the last one down and passes each to
     * clearStringsWithObjects. The outer cache list itself is left in place for classFinalize to
     * free.
     */
    static void clearPESL_CPU_Modules() {
        int Ind;

        Ind = PESL_Utils.PESL_CPU_Modules.count();
        while (Ind > 0) {
            Ind--;
            Utils_Mem.clearStringsWithObjects((TStringList)(PESL_Utils.PESL_CPU_Modules.getObject(Ind)));
        }
    }

    @Deprecated
    public static void main(String[] args) {
        PESL_Utils.initializeModule();
    }

    /**
     * The flag is set before the dependency calls, so a call that reaches this method again during
     * them returns without work. The two caches are created last.
     */
    public static void initializeModule() {
        if (PESL_Utils_loaded) return;
        PESL_Utils_loaded = true;
        SYSTEM.initializeModule();
        /* initialization */
        Classes.initializeModule();
        SysUtils.initializeModule();
        Contnrs.initializeModule();
        /* required modules */
        Config.initializeModule();
        Idea2Text.initializeModule();
        Cnfgrtns.initializeModule();
        TPE_Sts.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Mem.initializeModule();
        Utils_System.initializeModule();
        PESL_Utils.PESL_CPU_Modules = new TStringList();
        PESL_Utils.PESL_CPU_FileModules = new TStringList();
    }

    /**
     * Clears the per-CPU module lists first, then frees both cache lists and sets them to null.
     * The getters must not run after this, because they use the lists without a null check.
     */
    static void classFinalize() throws Throwable {
        /* clear module lists */
        clearPESL_CPU_Modules();
        Utils_Mem.freeStringsWithObjects(PESL_Utils.PESL_CPU_Modules);
        PESL_Utils.PESL_CPU_Modules = null;
        Utils_Mem.freeStringsWithObjects(PESL_Utils.PESL_CPU_FileModules);
        PESL_Utils.PESL_CPU_FileModules = null;
    }

}
