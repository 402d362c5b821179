/*
 * Loads and caches per-CPU PESL settings read from the text file
 * PESL\<Family>\Config\<CpuBean>.pesl. Two caches keyed by CPU bean name hold the plain module
 * name list from the Modules section and, for each Module section, a parsed module record with its
 * macros, hints and parameters. getCpuPESLModuleInfo fills the module cache on demand through
 * getCpuPESLModules, which walks the file with one line cursor and hands that cursor to
 * loadPESLmoduleInfo for each section. main must run before any lookup because it creates both
 * caches, and classFinalize clears the inner lists before freeing both caches.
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
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class PESL_Utils {
  // converts Hint, removes all | and write &#124;, no need to convert %
  static String convertToHint( String Hint )
  {
    // Positions are 1-based as SYSTEM.Copy expects, so PP is indexOf plus one. For example "a|b"
    // gives PP = 2, Copy(1,1) = "a" and Copy(3,..) = "b", which yields "a&#124;b".
    StringBuffer Result = new StringBuffer( );
    int /* 0..255 */ PP = 0;

    Result.setLength( 0 );
    Result.append( Hint );
    // Each pass rescans from the start and replaces only the first bar; the loop ends because the
    // inserted text holds no bar, so a hint with n bars takes n passes.
    for (; ;) {
      PP = 1 + Result.indexOf("|");
      // indexOf gives -1 when no bar is left, so PP becomes 0 and the loop stops.
      if ( PP <= 0 )
        break;
      StringBuffer Replaced = new StringBuffer( );
      Replaced.append( SYSTEM.Copy(new StringBuffer( ).append(Result), 1, PP - 1) );
      Replaced.append( "&#124;" );
      Replaced.append( SYSTEM.Copy(new StringBuffer( ).append(Result), PP + 1, Result.length()) );
      Result.setLength( 0 );
      Result.append( Replaced );
    };
    return Result.toString();
  }

  /**
   * Builds one module record from the lines after a Module section header, reading keys in a fixed
   * order through the Line cursor, which getCpuPESLModules keeps using after this returns.
   */
  static TPESLModuleInfo loadPESLmoduleInfo( TPE_Sts PE_Sts, TStringList StrList, TLinePos Line, String Module )
  {
    TPESLModuleInfo Result = null;
    StringBuffer MacroHint = new StringBuffer( );
    StringBuffer Param = new StringBuffer( );
    StringBuffer Macro = new StringBuffer( );
    TPESLMacroInfo PESLMacroInfo = null;
    int /* 0..255 */ MacroParamCount = 0;

    Result = new TPESLModuleInfo( );
    Result.ModuleName.setLength( 0 );
    Result.ModuleName.append( Module );
    // getCpuPESLModules asserts the same non-empty name before calling, so this holds for its
    // calls.
    DelphiSystem.Assert( Result.ModuleName.length() != 0, "loadPESLmoduleInfo: Result.Name <> ''" );
    Result.Macros = TObjectList.create( true );
    Result.ModuleHint.setLength( 0 );
    Result.ModuleHint.append( Utils_StrList.loadCorrectString(StrList, Line, "ModuleHint", "") );
    Result.PeslModule = Utils_StrList.loadCorrectBoolean(StrList, Line, "PESLModule", true);
    Result.CallAs.setLength( 0 );
    Result.CallAs.append( Utils_StrList.loadCorrectString(StrList, Line, "CallAs", "") );
    Result.MappingTo.setLength( 0 );
    Result.MappingTo.append( Utils_StrList.loadCorrectString(StrList, Line, "MappingTo", "") );
    // CPUDB is read only for modules without a CallAs value; otherwise it stays empty.
    if ( Result.CallAs.length() == 0 )
    {
      Result.CPUDB.setLength( 0 );
      Result.CPUDB.append( Utils_StrList.loadCorrectString(StrList, Line, "CPUDB", "") );
    };
    // One pass per Method entry, and an empty Method value ends the module; the macro is added to
    // Macros before its fields are filled.
    for (;;)
    {
      Macro.setLength( 0 );
      Macro.append( Utils_StrList.loadString(StrList, Line, "Method", "") );
      if ( Macro.length() == 0 )
        break;
      PESLMacroInfo = new TPESLMacroInfo( PE_Sts, Result );
      Result.Macros.add(PESLMacroInfo);
      PESLMacroInfo.Method.setLength( 0 );
      PESLMacroInfo.Method.append( Macro );
      PESLMacroInfo.HintLines = new TStringList( );
      PESLMacroInfo.Params = null;
      MacroHint.setLength( 0 );
      MacroHint.append( Utils_StrList.loadCorrectString(StrList, Line, "Hint", "") );
      if ( MacroHint.length() != 0 )
        PESLMacroInfo.HintLines.add(convertToHint(MacroHint.toString()));
      // After the first Hint, each further consecutive Hint line is appended with its bars escaped
      // by convertToHint.
      for (;;)
      {
        if ( !Utils_StrList.isCorrectName(StrList, Line, "Hint") )
          break;
        PESLMacroInfo.HintLines.add(convertToHint(Utils_StrList.loadString(StrList, Line, "Hint", "")));
      };
      // Params stays null unless a real parameter is read, since it is created only for the first
      // one.
      MacroParamCount = 0;
      for(;;)
      {
        Param.setLength( 0 );
        Param.append( Utils_StrList.loadCorrectString(StrList, Line, "Parameter", "") );
        if ( Param.length() == 0 )
          break;
        // Example: a lone "Parameter=none" breaks here and leaves Params null, while "none"
        // followed by "Parameter=x" is kept as a name, giving Params ["none", "x"].
        if ( MacroParamCount == 0 )
        {
          // a single "none" parameter means the method has no parameters
          if ( ( "none".contentEquals(Param) ) && (!Utils_StrList.isCorrectName(StrList, Line, "Parameter")) )
            break;
          PESLMacroInfo.Params = new TStringList( );
        };
        MacroParamCount++;
        PESLMacroInfo.Params.add(Param.toString());
      };
      // ResultHint is read once after the parameters and defaults to empty.
      PESLMacroInfo.ResultHint.setLength( 0 );
      PESLMacroInfo.ResultHint.append( Utils_StrList.loadCorrectString(StrList, Line, "Result", "") );
    };
    return Result;
  }

  // returns the module name list of the CPU, cached by CpuBean
  public static TStringList getCpuPESLFileModules( TPE_Sts PE_Sts, String Family, String CpuBean )
  {
    TStringList Result = null;
    StringBuffer Module = new StringBuffer( );
    Result = null;
    // A cache hit returns the same list object every time, so callers share it with the cache.
    int Ind = PESL_CPU_FileModules.indexOf(CpuBean.toString());
    if ( Ind >= 0 )
    {
      Result = (TStringList)PESL_CPU_FileModules.getObject(Ind);
      return Result;
    };
    // The config path is built from the family and bean names with backslash separators and a pesl
    // extension.
    TStringList StrList = Idea2Text.loadSysFileToStringList(PE_Sts, new StringBuffer( ).append("PESL\\").append(Family).append("\\Config\\").append(CpuBean).append('.').append("pesl").toString(
    ));
    // A failed load returns null without caching anything, so a later call tries the load again.
    if ( StrList == null )
      return Result;
    TLinePos Line = new TLinePos( );
    try
    {
      Result = new TStringList( );
      Result.setSorted( true );
      Result.duplicates = Classes.TDuplicates.dupError;
      // The list is cached before parsing, so if parsing throws, the partly filled list stays
      // cached and later calls return it.
      PESL_CPU_FileModules.addObject(CpuBean.toString(), Result);
      for (/*for.init*/;/*for.cond*/;/*for.next*/)
      {
        // don't load 'Module=Name'
        if ( !Utils_StrList.loadCorrectSection(StrList, Line, "Module") )
          break;
      };
      // Module names come only from the Modules section, read as repeated Module lines until an
      // empty value; the sorted list with dupError rejects a repeated name.
      if ( Utils_StrList.loadCorrectSection(StrList, Line, "Modules") )
      {
        for(;;)
        {
          Module.setLength( 0 );
          Module.append( Utils_StrList.loadString(StrList, Line, "Module", "") );
          if ( Module.length() == 0 )
            break;
          Result.add(Module.toString());
        };
      };

    } finally {
        // StrList and Line are destroyed on every path, including a throw, while the cached Result
        // is kept.
        StrList.Destroy();
        Line.Destroy();
    };
    return Result;
  }

  // return Module list, clear then with Module[i].Free() instruction
  public static TStringList getCpuPESLModules( TPE_Sts PE_Sts, String Family, String CpuBean )
  {
    TStringList Result = null;
    StringBuffer Module = new StringBuffer( );
    Result = null;
    // Same caching pattern as getCpuPESLFileModules, but each entry carries a TPESLModuleInfo as
    // its object.
    int Ind = PESL_CPU_Modules.indexOf(CpuBean.toString());
    if ( Ind >= 0 )
    {
      Result = (TStringList)PESL_CPU_Modules.getObject(Ind);
      return Result;
    };
    TStringList StrList = Idea2Text.loadSysFileToStringList(null, new StringBuffer( ).append("PESL\\").append(Family).append("\\Config\\").append(CpuBean).append('.').append("pesl").toString(
    ));
    if ( StrList == null )
      return Result;
    TLinePos Line = new TLinePos( );
    try
    {
      Result = new TStringList( );
      Result.setSorted( true );
      Result.duplicates = Classes.TDuplicates.dupError;
      PESL_CPU_Modules.addObject(CpuBean.toString(), Result);
      // Each Module section is followed by its Module name line; the same Line is passed on so
      // loadPESLmoduleInfo continues right after the name, and the loop ends when no further
      // Module section is found.
      for(;;)
      {
        if ( !Utils_StrList.loadCorrectSection(StrList, Line, "Module") ) // read Module=name
          break;
        Module.setLength( 0 );
        Module.append( Utils_StrList.loadString(StrList, Line, "Module", "") );
        DelphiSystem.Assert( Module.length() != 0, "getCpuPESLModules: Module <> ''" );
        Result.addObject(Module.toString(), loadPESLmoduleInfo(PE_Sts, StrList, Line, Module.toString()));
      };
    } finally {
      StrList.Destroy();
      Line.Destroy();
    };
    return Result;
  }

  // looks up the module info, loading the CPU modules if they are not cached yet
  public static TPESLModuleInfo getCpuPESLModuleInfo( TPE_Sts PE_Sts, String Family, String CpuBean, String ModuleName )
  {
    TPESLModuleInfo Result = null;
    TStringList Modules = null;
    Result = null;
    int Ind = PESL_CPU_Modules.indexOf(CpuBean.toString());
    // On a miss, getCpuPESLModules loads and caches the list; null means the config file could not
    // be loaded.
    if ( Ind < 0 )
    {
      Modules = getCpuPESLModules(PE_Sts, Family.toString(), CpuBean.toString());
      if ( Modules == null )
        return Result;
    } else {
      Modules = (TStringList)PESL_CPU_Modules.getObject(Ind);
    };
    // Returns null when the CPU has no module with that name.
    Ind = Modules.indexOf(ModuleName.toString());
    if ( Ind >= 0 )
      Result = (TPESLModuleInfo)Modules.getObject(Ind);
    return Result;
  }

  // clear in Finalization
  static void clearPESL_CPU_Modules( )
  {
    // Counts down from the last entry to the first, clearing the objects of each cached per-CPU
    // list; with an empty cache the loop exits at once.
    int Ind = PESL_CPU_Modules.count();
    for(/*for.init*/;/*for.cond*/;/*for.next*/)
    {
      if ( Ind <= 0 )
        break;
        Ind = Ind - 1;
      Utils_Mem.clearStringsWithObjects((TStringList)PESL_CPU_Modules.getObject(Ind));
    };
  }

  static boolean PESL_Utils_loaded = false;

  public static void main(String[] args) {
      // The flag makes repeat calls return at once, so the caches are created only once; every
      // lookup calls indexOf on them, so this must run before any lookup.
      if (PESL_Utils_loaded) {
          return;
      }
      PESL_Utils_loaded = true;

      SYSTEM.main(args);
      Classes.main(args);
      SysUtils.main(args);
      Contnrs.main(args);
      Config.main(args);
      Idea2Text.main(args);
      Cnfgrtns.main(args);
      PEstatus.main(args);
      Utils_StrList.main(args);
      Utils_Mem.main(args);
      Utils_System.main(args);
      DelphiSystem.main(args);

      PESL_CPU_Modules     = new TStringList();
      PESL_CPU_FileModules = new TStringList();
  }

  static void classFinalize() throws Throwable {
      // Module records are cleared first, then each outer cache is freed through a pointer wrapper
      // and the field takes back whatever value the wrapper holds afterwards.
      clearPESL_CPU_Modules();
      {
          SYSTEM_PPOINTER pp = new SYSTEM_PPOINTER(PESL_CPU_Modules);
          Utils_Mem.freeStringsWithObjects(pp); PESL_CPU_Modules = (TStringList)pp.val;
      }
      {
          SYSTEM_PPOINTER pp = new SYSTEM_PPOINTER(PESL_CPU_FileModules);
          Utils_Mem.freeStringsWithObjects(pp); PESL_CPU_FileModules = (TStringList)pp.val;
      }
  }

  static TStringList PESL_CPU_Modules; // CPU bean names with their module info lists
  static TStringList PESL_CPU_FileModules; // CPU bean names with their module name lists
};
