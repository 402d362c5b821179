/*
 * Holds the shared enum types, bit-flag constants and text tables for component settings, and
 * fills the text tables once at start-up. Every enum carries the same ordinal helpers: next and
 * prev step through declaration order, and the isLss, isLeq, isGtr and isGeq methods compare
 * positions, so reordering constants changes both stepping and range checks. The int constants are
 * single-bit flags plus precomputed unions and complements, meant to be combined with | and &.
 * main, reached directly or through initializeModule, runs the main of each unit it depends on and
 * then writes the id strings into the StringBuffer tables, indexed by enum ordinal, so readers of
 * those tables must run after it.
 */
package com.lorridor.core.components;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

/**
 * A static holder only: every field is static, and the StringBuffer tables hold no text until main
 * has run.
 */
public class Cmpnts {
/**
 * Declaration order fixes the ordinals aapALL=0, aapINPUT=1, aapOUTPUT=2, aapIO=3, which the
 * helpers below compare and step through.
 */
public enum TAAPType {
  aapALL,
  aapINPUT,
  aapOUTPUT,
  aapIO;
  /**
   * Returns the constant declared right after this one, e.g. aapINPUT.next() is aapOUTPUT; on the
   * last constant (aapIO) the index runs past values() and throws ArrayIndexOutOfBoundsException,
   * so callers must stop before the end.
   */
  public TAAPType next() {
    return this.values()[ordinal()+1];
  }
  /**
   * Mirror of next: aapOUTPUT.prev() is aapINPUT, while aapALL.prev() indexes -1 and throws.
   */
  public TAAPType prev() {
    return this.values()[ordinal()-1];
  }
  /**
   * Compares declaration positions only, and X may be a constant of any enum since just its
   * ordinal is read; a null X throws NullPointerException. Example: aapINPUT (1) is less than
   * aapIO (3).
   */
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  /**
   * Like isLssThan but also true on equal ordinals, so aapIO.isLeqThan(aapIO) is true while
   * isLssThan would give false.
   */
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  /**
   * Strict greater-than on ordinals, e.g. aapIO (3) against aapOUTPUT (2) gives true; isGeqThan
   * below adds the equal case.
   */
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * Ordinals dirINPUT=0, dirOUTPUT=1, dirIO=2; the helpers work as in TAAPType, so dirIO.next() and
 * dirINPUT.prev() throw.
 */
public enum TDirection {
  dirINPUT,
  dirOUTPUT,
  dirIO;
  public TDirection next() {
    return this.values()[ordinal()+1];
  }
  public TDirection prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * Six constants with edgeAUTO at ordinal 0; edgeLEVEL1 and edgeLEVEL0 are last (4 and 5), so
 * isGeqThan(edgeLEVEL1) picks out exactly those two while that order holds.
 */
public enum TEdgeType {
  edgeAUTO,
  edgeRISING,
  edgeFALLING,
  edgeBOTH,
  edgeLEVEL1,
  edgeLEVEL0;
  public TEdgeType next() {
    return this.values()[ordinal()+1];
  }
  public TEdgeType prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * Its ordinals index GEN_CODE_MODE_2_STRID, which has 3 slots, so a fourth constant would index
 * past that array when main fills it.
 */
public enum TGenCodeMode {
  gcmSMART,
  gcmALWAYS_WRITE,
  gcmDONT_WRITE;
  public TGenCodeMode next() {
    return this.values()[ordinal()+1];
  }
  public TGenCodeMode prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * ode_ERROR and ode_AUTOSELECT come after the three plain modes (ordinals 3 and 4), so
 * isLssThan(ode_ERROR) is true only for odeOFF, odeON and odePULLUP.
 */
public enum TODE_Mode {
  odeOFF,
  odeON,
  odePULLUP,
  ode_ERROR,
  ode_AUTOSELECT;
  public TODE_Mode next() {
    return this.values()[ordinal()+1];
  }
  public TODE_Mode prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * parNONE is ordinal 0, so prev() on it throws; parEVEN is last, so next() on it throws.
 */
public enum TParityType {
  parNONE,
  parODD,
  parEVEN;
  public TParityType next() {
    return this.values()[ordinal()+1];
  }
  public TParityType prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * Seven values; pullAUTOUP, pullAUTODOWN and pullAUTO sit at ordinals 3 to 5 and pull_NO_INIT is
 * last at 6, so a range test with isGeqThan and isLeqThan can bound the three pull*AUTO* entries.
 */
public enum TPullMode {
  pullOFF,
  pullUP,
  pullDOWN,
  pullAUTOUP,
  pullAUTODOWN,
  pullAUTO,
  pull_NO_INIT;
  public TPullMode next() {
    return this.values()[ordinal()+1];
  }
  public TPullMode prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * Ordinals rtsNONE=0, rtsLIMITS=1, rtsLIST=2.
 */
public enum TRuntimeSetting {
  rtsNONE,
  rtsLIMITS,
  rtsLIST;
  public TRuntimeSetting next() {
    return this.values()[ordinal()+1];
  }
  public TRuntimeSetting prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * tmgiDEFAULT is ordinal 0 and tmgiCAN is last at 4, so next() on tmgiCAN throws.
 */
public enum TTimingInfo {
  tmgiDEFAULT,
  tmgiPWM_PPG,
  tmgiWATCHDOG,
  tmgiAD,
  tmgiCAN;
  public TTimingInfo next() {
    return this.values()[ordinal()+1];
  }
  public TTimingInfo prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * Seven sources, srcTIME at 0 through srcTIMER_TICKS at 6.
 */
public enum TTimingSource {
  srcTIME,
  srcFREQ,
  srcTICKS,
  srcBAUD,
  srcBITS,
  srcPRCNT,
  srcTIMER_TICKS;
  public TTimingSource next() {
    return this.values()[ordinal()+1];
  }
  public TTimingSource prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
/**
 * 23 constants, the same as the length of TMNG_TYPE_2_IDSTR, which is indexed by ordinal; the
 * compare-value kinds are contiguous from tmgCOMPARE_VALUE (15) to tmgCMPVAL_full (22), and a 24th
 * constant would index past the end of that table.
 */
public enum TTimingType {
  tmgBAUD,
  tmgBAUD_LIST,
  tmgTMRCNTR_INP_CLK,
  tmgTMRCNTR_INP_CLK_LIST,
  tmgCAPTURE,
  tmgPERIOD,
  tmgPERIOD_LIST,
  tmgPERIOD_LIST_incl0,
  tmgCOMPACT_PERIOD,
  tmgCONVERSION_TIME,
  tmgUNIVERSAL,
  tmgUNIVERSAL_incl0,
  tmgUNIVERSAL_LIST,
  tmgUNIVERSAL_LIST_incl0,
  tmgTMRCNTR_EXT_CLK,
  tmgCOMPARE_VALUE,
  tmgCMPVAL_NoHiLIMIT,
  tmgCMPVAL_COMPACT,
  tmgCMPVAL_full_COMPACT,
  tmgCMPVAL_incl0_COMPACT,
  tmgCMPVAL_NoHiLIMIT_COMPACT,
  tmgCMPVAL_incl0,
  tmgCMPVAL_full;
  public TTimingType next() {
    return this.values()[ordinal()+1];
  }
  public TTimingType prev() {
    return this.values()[ordinal()-1];
  }
  public boolean isLssThan(Enum<?> X) {
    if (ordinal() < X.ordinal())
      return true;
    return false;
  }
  public boolean isLeqThan(Enum<?> X) {
    if (ordinal() <= X.ordinal())
      return true;
    return false;
  }
  public boolean isGtrThan(Enum<?> X) {
    if (ordinal() > X.ordinal())
      return true;
    return false;
  }
  public boolean isGeqThan(Enum<?> X) {
    if (ordinal() >= X.ordinal())
      return true;
    return false;
  }
}
  /**
   * Set at the start of main so a second call, or a call that reaches main again through another
   * unit's setup, returns at once instead of rerunning it.
   */
  static boolean Cmpnts_loaded = false;
  /**
   * With tmgCOMPARE_LAST, brackets the compare-value kinds: t.isGeqThan(tmgCOMPARE_FRST) &&
   * t.isLeqThan(tmgCOMPARE_LAST) is true for ordinals 15 to 22, e.g. tmgCMPVAL_incl0 (21), and
   * false for tmgTMRCNTR_EXT_CLK (14).
   */
  public final static TTimingType tmgCOMPARE_FRST = TTimingType.tmgCOMPARE_VALUE;
  public final static TTimingType tmgCOMPARE_LAST = TTimingType.tmgCMPVAL_full;
  /**
   * Id text per TTimingType, indexed by ordinal; slots start null, and main prepares and fills
   * them.
   */
  public static StringBuffer[] TMNG_TYPE_2_IDSTR = new StringBuffer[23];
  /**
   * Single-bit flags for time kinds, doubling from 1 to 256, so they combine with | without
   * overlap.
   */
  public final static int timeTicks = 1;
  public final static int timeTime = 2;
  public final static int timeReal = 4;
  public final static int timeTimeMul = 8;
  public final static int timeFreq = 16;
  public final static int timeFreqMul = 32;
  public final static int timeMAX = 64;
  public final static int timeMIN = 128;
  public final static int timeX = 256;
  /**
   * Precomputed unions of the bits above: 80 = timeFreq 16 | timeMAX 64, and 144 = timeFreq 16 |
   * timeMIN 128.
   */
  public final static int TIME_TYPE_Freq_MAX = 80;
  public final static int TIME_TYPE_Freq_MIN = 144;
  /**
   * 5 = timeReal 4 | timeTicks 1; the next constant, 31, sets every bit from timeTicks through
   * timeFreq (1+2+4+8+16).
   */
  public final static int TIME_TYPE_Real_Ticks = 5;
  public final static int TIME_TYPE_Real_Ticks_Time_Freq_TimeMul = 31;
  /**
   * 71 = ticks, time and real (1+2+4) | timeMAX 64, and 135 = the same three | timeMIN 128; 63
   * sets all six low bits.
   */
  public final static int TIME_TYPE_Ticks_Time_Real_MAX = 71;
  public final static int TIME_TYPE_Ticks_Time_Real_MIN = 135;
  public final static int TIME_TYPE_Ticks_Time_Real_TimeMul_Freq_FreqMul = 63;
  /**
   * 12 = timeTimeMul 8 | timeReal 4, and adding timeX 256 gives 268.
   */
  public final static int TIME_TYPE_TimeMul_Real = 12;
  public final static int TIME_TYPE_TimeMul_Real_X = 268;
  /**
   * 18 = timeTime 2 | timeFreq 16; 23 adds timeReal 4 and timeTicks 1 to it; 7 is ticks, time and
   * real.
   */
  public final static int TIME_TYPE_Time_Freq = 18;
  public final static int TIME_TYPE_Time_Real_Freq_Ticks = 23;
  public final static int TIME_TYPE_Time_Real_Ticks = 7;
  /**
   * Selection state bits; selbits_STATE masks CANCHANGE and SELECTED (1|2) and leaves WASSELECTED
   * (4) out, so flags & selbits_STATE drops that bit, e.g. 7 becomes 3.
   */
  public final static int selbit_CANCHANGE = 1;
  public final static int selbit_SELECTED = 2;
  public final static int selbit_WASSELECTED = 4;
  public final static int selbits_STATE = 3;
  /**
   * Names indexed by PEtypes.TAddrType ordinal; main writes 15 entries, one per slot of this
   * array.
   */
  public static StringBuffer[] ADDR_TYPE_2_IDSTR = new StringBuffer[15];
  /**
   * This table and the two below are indexed by PEtypes.TSpeedModeEx ordinal with 3 slots each, so
   * the ordinals of speedHIGH, speedLOW and speedSLOW used in main must lie in 0..2.
   */
  public static StringBuffer[] SPEED_MODE_NAME = new StringBuffer[3];
  public static StringBuffer[] CAP_SPEED_MODE_NAME = new StringBuffer[3];
  public static StringBuffer[] INDEXED_SPEED_MODE_NAME = new StringBuffer[3];
  public final static String CausedTimingErrorText = "Error in automatic timing setting caused by another component";
  public final static String TimingSettingsFailedText = "Timing setting failed";
  /**
   * Component error and warning or hint flags, one bit each from 1 to 256, so one status word can
   * carry several at once.
   */
  public final static int comperrERROR = 1;
  public final static int comperrTST = 2;
  public final static int comperrTS2 = 4;
  public final static int comperrCHG = 8;
  public final static int compwarnhintCHG = 16;
  public final static int compwarnhintTST = 32;
  public final static int comperrBEAN = 64;
  public final static int comperrTIMING = 128;
  public final static int comperrCPUTIMING = 256;
  /**
   * Bitwise complements of the single flags, for clearing with &: ~64 = -65, so status &
   * not_comperrBEAN clears bit 64 and keeps the rest, e.g. 65 becomes 1.
   */
  public final static int not_comperrBEAN = -65;
  public final static int not_comperrERROR = -2;
  public final static int not_comperrTIMING = -129;
  public final static int not_compwarnhintTST = -33;
  public final static int not_comperrTST = -3;
  public final static int not_comperrTS2 = -5;
  public final static int not_comperrCHG = -9;
  public final static int not_compwarnhintCHG = -17;
  public final static int not_comperrCPUTIMING = -257;
  /**
   * Unions of two flags for testing or setting both at once: 24 = CHG 8 | hint CHG 16, 48 = 16 |
   * hint TST 32, 6 = TST 2 | TS2 4, 34 = 2 | 32.
   */
  public final static int COMP_ERROR_CHG_CHGW = 24;
  public final static int COMP_ERROR_CHGW_TSTW = 48;
  public final static int COMP_ERROR_TST_TS2 = 6;
  public final static int COMP_ERROR_TST_TSTW = 34;
  /**
   * Complement of 6 (~6 = -7), so one & clears both comperrTST and comperrTS2.
   */
  public final static int NOT_COMP_ERROR_TST_TS2 = -7;
  /**
   * Indexed by TSpeedModeEx ordinal like the speed-name tables above, while GEN_CODE_MODE_2_STRID
   * is indexed by TGenCodeMode ordinal; both have 3 slots.
   */
  public static StringBuffer[] SPEED_MODE_2_IDSTR = new StringBuffer[3];
  public static StringBuffer[] GEN_CODE_MODE_2_STRID = new StringBuffer[3];
  /**
   * Package-private, so only code in this package reads it.
   */
  static StringBuffer[] BOOL_2_NO_YES = new StringBuffer[2];
/**
 * Initializes the unit (and the units it uses) once.
 */
public static void initializeModule() {
  // Passes an empty argument array; main only forwards its arguments to the other units' main
  // methods.
  main(new String[0]);
}

/**
 * Despite its signature, works as the unit initializer: after the first call it returns at once,
 * so calling it repeatedly is harmless.
 */
public static void main(String[] _args) {
  if (Cmpnts_loaded)
    return;
  // The flag goes up before any other work, so if a dependency's setup below calls back in here it
  // sees true and returns instead of recursing.
  Cmpnts_loaded = true;
  // The setLength and append pairs further down would throw NullPointerException on null slots, so
  // every table is prepared here, ahead of the dependency calls and the filling.
  SYSTEM.InitArray(TMNG_TYPE_2_IDSTR);
  SYSTEM.InitArray(ADDR_TYPE_2_IDSTR);
  SYSTEM.InitArray(SPEED_MODE_NAME);
  SYSTEM.InitArray(CAP_SPEED_MODE_NAME);
  SYSTEM.InitArray(INDEXED_SPEED_MODE_NAME);
  SYSTEM.InitArray(SPEED_MODE_2_IDSTR);
  SYSTEM.InitArray(GEN_CODE_MODE_2_STRID);
  SYSTEM.InitArray(BOOL_2_NO_YES);
  //Init units first
  SYSTEM.main(_args);
  Classes.main(_args);
  SysUtils.main(_args);
  Utils.main(_args);
  Utils_StrList.main(_args);
  Utils_Console.main(_args);
  Utils_StorageTxt.main(_args);
  Utils_StorageXMLDOC.main(_args);
  Utils_StorageXML.main(_args);
  Devices.main(_args);
  PEtypes.main(_args);
  PEstatus.main(_args);
  Cnfgrtns.main(_args);
  Insp.main(_args);
  Utils_System.main(_args);
  DelphiSystem.main(_args);
  ErrorAdapter.main(_args);
  Beans.main(_args);
  ComponentItems.main(_args);
  Macros.main(_args);
  Project.main(_args);
  InhrItms.main(_args);
  Hw_Items.main(_args);
  Tmg_Items.main(_args);
  Timing.main(_args);
  ModelBnd.main(_args);
  CompClsReg.main(_args);
  CpuComponents.main(_args);
  CpuCnct.main(_args);
  CompntUtils.main(_args);
  Config.main(_args);
  InspItms.main(_args);
  Names.main(_args);
  PE_API_constants.main(_args);
  Utils_Files.main(_args);
  Utils_Mem.main(_args);
  Utils_Text.main(_args);
  Utils_XML_Cnv.main(_args);
  Idea2Text.main(_args);
  DevsProc.main(_args);
  PE_Compiler.main(_args);
  //Init globals
  TMNG_TYPE_2_IDSTR[TTimingType.tmgBAUD.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgBAUD.ordinal()].append("BAUD");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgBAUD_LIST.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgBAUD_LIST.ordinal()].append("BAUD_LIST");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgTMRCNTR_INP_CLK.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgTMRCNTR_INP_CLK.ordinal()].append("TMRCNTR_INP_CLK");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgTMRCNTR_INP_CLK_LIST.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgTMRCNTR_INP_CLK_LIST.ordinal()].append("TMRCNTR_INP_CLK_LIST");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCAPTURE.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCAPTURE.ordinal()].append("CAPTURE");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgPERIOD.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgPERIOD.ordinal()].append("PERIOD");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgPERIOD_LIST.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgPERIOD_LIST.ordinal()].append("PERIOD_LIST");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgPERIOD_LIST_incl0.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgPERIOD_LIST_incl0.ordinal()].append("PERIOD_LIST_incl0");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCOMPACT_PERIOD.ordinal()].setLength(0);
  // Ids don't always mirror the constant names: tmgCOMPACT_PERIOD maps to PERIOD_COMPACT and
  // tmgCONVERSION_TIME to AD_CONV_TIME, so look ids up in this table instead of deriving them from
  // name().
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCOMPACT_PERIOD.ordinal()].append("PERIOD_COMPACT");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCONVERSION_TIME.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCONVERSION_TIME.ordinal()].append("AD_CONV_TIME");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL.ordinal()].append("UNIVERSAL");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL_incl0.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL_incl0.ordinal()].append("UNVERSAL_incl0");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL_LIST.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL_LIST.ordinal()].append("UNIVERSAL_LIST");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL_LIST_incl0.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgUNIVERSAL_LIST_incl0.ordinal()].append("UNIVERSAL_LIST_incl0");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgTMRCNTR_EXT_CLK.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgTMRCNTR_EXT_CLK.ordinal()].append("TMRCNTR_EXT_CLK");
  // The compare-value kinds, ordinals 15 to 22, which is the range bounded by tmgCOMPARE_FRST and
  // tmgCOMPARE_LAST.
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCOMPARE_VALUE.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCOMPARE_VALUE.ordinal()].append("COMPARE_VALUE");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_NoHiLIMIT.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_NoHiLIMIT.ordinal()].append("COMPARE_VALUE_NoHiLIMIT");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_COMPACT.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_COMPACT.ordinal()].append("COMPARE_VALUE_COMPACT");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_full_COMPACT.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_full_COMPACT.ordinal()].append("COMPARE_VALUE_COMPACT_full");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_incl0_COMPACT.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_incl0_COMPACT.ordinal()].append("COMPARE_VALUE_COMPACT_incl0");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT.ordinal()].append("COMPARE_VALUE_NoHiLIMIT_COMPACT");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_incl0.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_incl0.ordinal()].append("COMPARE_VALUE_incl0");
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_full.ordinal()].setLength(0);
  TMNG_TYPE_2_IDSTR[TTimingType.tmgCMPVAL_full.ordinal()].append("COMPARE_VALUE_full");
  // Case is kept as written, e.g. RAM and FLASH in capitals but external and code in lower case,
  // so exact comparisons against these ids are case-sensitive.
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrEXTERNAL.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrEXTERNAL.ordinal()].append("external");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrINTERNAL.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrINTERNAL.ordinal()].append("internal");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrRAM.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrRAM.ordinal()].append("RAM");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrROM.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrROM.ordinal()].append("ROM");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrFLASH.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrFLASH.ordinal()].append("FLASH");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrFLASH_CONFIG.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrFLASH_CONFIG.ordinal()].append("FLASH_CONFIG");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrEEPROM.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrEEPROM.ordinal()].append("EEPROM");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrFIRMWARE.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrFIRMWARE.ordinal()].append("FIRMWARE");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrIO.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrIO.ordinal()].append("IO");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrCODE.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrCODE.ordinal()].append("code");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrDATA.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrDATA.ordinal()].append("data");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrONETYPEONLY.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrONETYPEONLY.ordinal()].append("one_type_only");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrALLOCATE.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrALLOCATE.ordinal()].append("allocate");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrONEBIT.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrONEBIT.ordinal()].append("one_bit");
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrMULTIBITS.ordinal()].setLength(0);
  ADDR_TYPE_2_IDSTR[PEtypes.TAddrType.addrMULTIBITS.ordinal()].append("multi_bits");
  // Each speed mode gets several spellings: lower case here, capitalized in CAP_SPEED_MODE_NAME,
  // numbered in INDEXED_SPEED_MODE_NAME, and HighSpeed-style ids in SPEED_MODE_2_IDSTR.
  SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].setLength(0);
  SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].append("high");
  SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()].setLength(0);
  SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()].append("low");
  SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].setLength(0);
  SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].append("slow");
  CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].setLength(0);
  CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].append("High");
  CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()].setLength(0);
  CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()].append("Low");
  CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].setLength(0);
  CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].append("Slow");
  // The number in SpeedModeN is fixed text, not taken from the ordinal, so speedLOW reads
  // SpeedMode1 wherever TSpeedModeEx puts it.
  INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].setLength(0);
  INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].append("SpeedMode0");
  INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()].setLength(0);
  INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedLOW.ordinal()].append("SpeedMode1");
  INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].setLength(0);
  INDEXED_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].append("SpeedMode2");
  SPEED_MODE_2_IDSTR[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].setLength(0);
  SPEED_MODE_2_IDSTR[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].append("HighSpeed");
  SPEED_MODE_2_IDSTR[PEtypes.TSpeedModeEx.speedLOW.ordinal()].setLength(0);
  SPEED_MODE_2_IDSTR[PEtypes.TSpeedModeEx.speedLOW.ordinal()].append("LowSpeed");
  SPEED_MODE_2_IDSTR[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].setLength(0);
  SPEED_MODE_2_IDSTR[PEtypes.TSpeedModeEx.speedSLOW.ordinal()].append("SlowSpeed");
  // gcmSMART is stored as CHECK_n_WRITE rather than its own name, while the other two modes match
  // their constant names without the gcm prefix.
  GEN_CODE_MODE_2_STRID[TGenCodeMode.gcmSMART.ordinal()].setLength(0);
  GEN_CODE_MODE_2_STRID[TGenCodeMode.gcmSMART.ordinal()].append("CHECK_n_WRITE");
  GEN_CODE_MODE_2_STRID[TGenCodeMode.gcmALWAYS_WRITE.ordinal()].setLength(0);
  GEN_CODE_MODE_2_STRID[TGenCodeMode.gcmALWAYS_WRITE.ordinal()].append("ALWAYS_WRITE");
  GEN_CODE_MODE_2_STRID[TGenCodeMode.gcmDONT_WRITE.ordinal()].setLength(0);
  GEN_CODE_MODE_2_STRID[TGenCodeMode.gcmDONT_WRITE.ordinal()].append("DONT_WRITE");
  // Index 0 stands for false and 1 for true, so a boolean b maps as BOOL_2_NO_YES[b ? 1 : 0], e.g.
  // true gives Yes.
  BOOL_2_NO_YES[0].setLength(0);
  BOOL_2_NO_YES[0].append("No");
  BOOL_2_NO_YES[1].setLength(0);
  BOOL_2_NO_YES[1].append("Yes");
}
}
