/*
 * Helpers that turn peripheral pin and device settings into display text and symbols, and check a
 * requested setting against an access set of TCPUDevices flags. The select methods keep a
 * requested edge, pull or open-drain mode when the access set allows it, and otherwise fall back
 * to an automatic or error value. TPLimit holds a list of ranges with a cursor: it is walked
 * forward by incCurPos, and the prescaler and priority methods either restore that cursor
 * afterwards or walk a copy of it. The lookup arrays and char constants are filled only by
 * initializeModule, so it must run before any method that indexes them.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class DevsProc {
/**
 * Guard flag for initializeModule, so that the tables and dependent modules are set up only once.
 */
static boolean DevsProc_loaded = false;

//access sets for each direction, pull mode and edge type
@SuppressWarnings("unchecked")
public static Set<TAnyDevice.TCPUDevices>[] DirToAccess = new Set[3];
/**
 * Index by TPullMode ordinal, 7 entries; the four automatic or no-init modes map to
 * TAnyDevice.EMPTY_DEVICE instead of a flag.
 */
@SuppressWarnings("unchecked")
public static Set<TAnyDevice.TCPUDevices>[] PullToAccess = new Set[7];
/**
 * Index by TEdgeType ordinal, 6 entries; devsproc_selectEdge reads it for every edge type except
 * edgeAUTO.
 */
@SuppressWarnings("unchecked")
public static Set<TAnyDevice.TCPUDevices>[] EdgeToAccess = new Set[6];

/**
 * getTimerPrescaler compares against the same text as a literal, so if this value changes, that
 * check no longer maps it to 0.
 */
public static final String prsclstrAUTO="Auto select";
public static final String prsclstrAUTO_DEPRECATED="Auto selected prescaler";

public static final String defaultPULL="no pull resistor";
/**
 * toString on a String returns that same string, so this is just the default text under another
 * name.
 */
public static final String pullstrOFF=defaultPULL.toString();
public static final String pullstrOFF_SHORT="no pull";
public static final String pullstrUP="pull up";
public static final String pullstrDOWN="pull down";
public static final String pullstrAUTO_UP="pull up or no pull";
public static final String pullstrAUTO_DOWN="pull down or no pull";
public static final String pullstrAUTO="autoselected pull";
public static final String pullstrNO_INIT="no initialization";
public static final String pullstrNO_INIT_SHORT="no init";

public static final String defaultEDGE="auto selected edge";
public static final String priorstrDEFAULT="default";
public static final String priorstrSAME="same as interrupt";
/**
 * devsproc_getSelPriorityValue matches the max, min, high, low and medium names with literals of
 * the same text, so these five strings must stay in step with it.
 */
public static final String priorstrMIN="minimal priority";
public static final String priorstrLOW="low priority";
public static final String priorstrMED="medium priority";
public static final String priorstrHIGH="high priority";
public static final String priorstrMAX="maximal priority";
public static final String priorstrENABLED="interrupts enabled";
public static final String priorstrDISABLED="interrupts disabled";

public static final String defaultPRIOR=priorstrMIN.toString();
public static final String defaultEVENTPRIOR=priorstrSAME.toString();
public static final String defaultEVENTPRIOR2=priorstrDISABLED.toString();
/**
 * Text prefixes for level-based priority naming; no method here uses them.
 */
public static final String MCF_PRIOR_LEVEL_NAME="level ";
public static final String MCF_PRIOR_LEVEL_PRIOR_NAME="priority within level ";
public static final String MCF_MIDPOINT_PRIOR_LEVEL="midpoint priority within level";
public static final String defaultCNVTIME="high speed conversion";

public static char defaultSERIALWIDTH;

/**
 * Set to '1' in initializeModule, and stopbitstr1 is copied from it there.
 */
public static char defaultSTOPBIT;
public static final String defaultBUFFER="Autoselected buffer";

static final String edgestrAUTO=defaultEDGE.toString();
static final String edgestrRISING="rising edge";
static final String edgestrFALLING="falling edge";
static final String edgestrBOTH="both edges";
static final String edgestrLEVEL1="high level";
static final String edgestrLEVEL0="low level";

static final String cnvtimestrHIGH=defaultCNVTIME.toString();
static final String cnvtimestrMED="med speed conversion";
static final String cnvtimestrLOW="low speed conversion";
 /**
  * Prefix text for A/D prescaler entries; no method here uses it.
  */
 static final String prefixADPrescaler="prescaler /";
static char stopbitstr1;
static final String stopbitstr1_5="1.5";
static char stopbitstr2;

/**
 * Index by TODE_Mode ordinal (5 modes); initializeModule creates the buffers and fills them, and
 * odeToSymbol reads them.
 */
static StringBuffer[] ODE_TO_SYMBOL = new StringBuffer[5];
/**
 * Index by TPullMode ordinal (7 modes); read by pullToSymbol after initializeModule fills it.
 */
static StringBuffer[] PULL_2_SYMBOL_STR = new StringBuffer[7];


/**
 * Declaration order makes pMAX ordinal 0 and pMIN ordinal 4, so a higher priority has the lower
 * ordinal.
 */
enum TPriorityType {
  pMAX ,
  pHIGH ,
  pMED ,
  pLOW ,
  pMIN;
  
    /**
     * Calling this on pMIN steps past the last value and throws ArrayIndexOutOfBoundsException.
     */
    public TPriorityType next() {
        return values()[ordinal()+1];
    }
    /**
     * Calling this on pMAX asks for index -1 and throws ArrayIndexOutOfBoundsException.
     */
    public TPriorityType prev() {
        return values()[ordinal()-1];
    }

    /**
     * Only ordinals are compared, so X may belong to any enum type; for example,
     * pMAX.isLssThan(pMIN) is true.
     */
    public boolean isLssThan(Enum<?> X) {
        if (this.ordinal() < X.ordinal()) return true;
        return false;
    }

    public boolean isLeqThan(Enum<?> X) {
        if (this.ordinal() <= X.ordinal()) return true;
        return false;
    }

    public boolean isGtrThan(Enum<?> X) {
        if (this.ordinal() > X.ordinal()) return true;
        return false;
    }

    public boolean isGeqThan(Enum<?> X) {
        if (this.ordinal() >= X.ordinal()) return true;
        return false;
    }

}

/**
 * Each intersection with Access is tested for being empty.
 */
public static boolean devsproc_canRenamePeripheral (String PrphName,
  Set<TAnyDevice.TCPUDevices> Access, TPE_Sts PE_Sts) {
  // Result is set on both branches, so this starting value is never what gets returned.
  boolean Result = false;
  //a peripheral can be renamed only if it is not the interrupt device itself,
  //is allowed to be renamed (or is not a universal device), is not the CPU
  //and the generated code is not frozen
  if ((!TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Interrupt_Pin,Access).equals(TAnyDevice.CPU_DEVICES_Interrupt))
		  && ((!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_ALLOW_RENAME_PRPHS,Access))
		  || (TAnyDevice.isIntersectEmpty(Access,TAnyDevice.CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS)))
		  && (!"CPU".contentEquals(PrphName)) &&(!PE_Sts.GeneratedCodeFrozen)) {
    Result = true;
  } else {
    Result = false;
  }
  return Result;
}

/**
 * Maps each edge type to its display text; the default branch can only be reached by an edge type
 * that is not listed.
 */
public static String edgeToString (Cmpnts.TEdgeType EdgeType) {
  String Result = "";
  switch (EdgeType) {
    case edgeRISING:
      Result = (edgestrRISING.toString());
      break;
    case edgeFALLING:
      Result = (edgestrFALLING.toString());
      break;
    case edgeBOTH:
      Result = (edgestrBOTH.toString());
      break;
    case edgeLEVEL1:
      Result = (edgestrLEVEL1.toString());
      break;
    case edgeLEVEL0:
      Result = (edgestrLEVEL0.toString());
      break;
    case edgeAUTO:
      Result = (edgestrAUTO.toString());
      break;
    default:
      throw ExceptionDelphi.Create("unknown edge type");
  }
  return Result;
}

/**
 * Result starts as edgeRISING, but each branch below sets it again.
 */
public static Cmpnts.TEdgeType devsproc_selectEdge (Cmpnts.TEdgeType EdgeType, Set<TAnyDevice.TCPUDevices> Access) {
  Cmpnts.TEdgeType Result = Cmpnts.TEdgeType.edgeRISING;
  switch (EdgeType) {
    // Automatic selection prefers rising over falling; with neither flag present it stays
    // edgeAUTO, and a later pass can resolve it.
    case edgeAUTO:
      if (Access.contains(TAnyDevice.TCPUDevices.d_RisingEdge)) {
        Result = Cmpnts.TEdgeType.edgeRISING;
      } else if (Access.contains(TAnyDevice.TCPUDevices.d_FallingEdge)) {
        Result = Cmpnts.TEdgeType.edgeFALLING;
      } else {
        Result = Cmpnts.TEdgeType.edgeAUTO;
      }
      break;
    default:
      //the requested edge is not supported by the access set
      if (TAnyDevice.isIntersectEmpty(EdgeToAccess[EdgeType.ordinal()],Access)) {
        Result = Cmpnts.TEdgeType.edgeAUTO;
      } else {
        Result = EdgeType;
      }
      break;
  }
  return Result;
}

/**
 * Returns 0 for auto selection, either the "Auto select" entry from getPrsclList or an empty
 * string, and otherwise parses the text as an integer.
 */
public static int getTimerPrescaler (String Prescaler) {
  int Result = 0;
  if (("Auto select".contentEquals(Prescaler)) || (Prescaler.length() == 0)) {
    Result = 0;
  } else {
    Result = SysUtils.StrToInt(Prescaler.toString());
  }
  return Result;
}

/**
 * Lists prescaler choices from Pocet ranges, starting at Limits' current position; Limits itself
 * is never moved, because both passes walk a copy built from Limits.c and its cursor.
 */
public static TStringList getPrsclList (int Pocet, TPLimit Limits, boolean AutoSelect) {
  TStringList Result = null;
  long Val = 0;
  long Step = 0;
  long CurLimitDiff = 0;
  StringBuffer ValueName = new StringBuffer();
  int Ind = 0;
  TPLimit ALimit = null;
  //number of values over all ranges
  long TotalPrscValuesCount = 0;
  Result = new TStringList();
  if (null != Limits ) {
    ALimit = new TPLimit(Limits.c);
    ALimit.setCurPos(Limits.getCurPos());
    // First pass sums till minus from over all Pocet ranges, so that the second pass knows whether
    // the whole list is large.
    for (Ind = Pocet-1; Ind >= 0; Ind--) {
      TotalPrscValuesCount = TotalPrscValuesCount +
	  (ALimit.getCurTill()-ALimit.getCurFrom());
      ALimit.incCurPos();//goes to the next range
    }
    SysUtils.DestroyNotNil(ALimit);
    ALimit = null;
  }
  if (AutoSelect) {
    Result.add(prsclstrAUTO.toString());
  }
  if (null != Limits ) {
    ALimit = new TPLimit(Limits.c);
    ALimit.setCurPos(Limits.getCurPos());
    // Pocet is a parameter copy, so counting it down here has no effect on the caller.
    while (Pocet > 0) {
      //for large ranges, list only every Step-th value
      if (TotalPrscValuesCount > 1024) {
        CurLimitDiff = ALimit.getCurTill()-ALimit.getCurFrom();
        if (CurLimitDiff >= 64) {
          if (CurLimitDiff >= 128) {
            if (CurLimitDiff >= 256) {
              if (CurLimitDiff >= 512) {
                if (CurLimitDiff >= 1024) {
                  if (CurLimitDiff >= 2048) {
                    if (CurLimitDiff >= 4096) {
                      if (CurLimitDiff >= 8192) {
                        Step = CurLimitDiff/2048;
                      } else {
                        Step = CurLimitDiff/1024;
                      }
                    } else {
                      Step = CurLimitDiff/512;
                    }
                  } else {
                    Step = CurLimitDiff/256;
                  }
                } else {
                  Step = CurLimitDiff/128;
                }
              } else {
                Step = CurLimitDiff/32;
              }
            } else {
              Step = CurLimitDiff/8;
            }
          } else {
            // A width of 64..127 is halved, so a width of 100 gives Step 50 and lists only from,
            // from+50 and from+100.
            Step = CurLimitDiff/2;
          }
        } else {
          Step = 1;
        }
      } else {
        Step = 1;
      }
      // Stepping by Step can skip till itself whenever the width is not a multiple of Step.
      for (Val = ALimit.getCurFrom(); Val <= ALimit.getCurTill(); Val=Val+Step) {
        ValueName.setLength(0); ValueName.append(String.valueOf(Val));
        Result.add(ValueName.toString());
      }
      ALimit.incCurPos();//goes to the next range
      Pocet--;
    }
    SysUtils.DestroyNotNil(ALimit);
    ALimit = null;
  }
  return Result;
}

/**
 * Checks flags from narrowest to widest and returns the first one found, so a set holding both d_8
 * and d_16 gives 8; no width flag gives -1.
 */
public static short widthToVal (Set<TAnyDevice.TCPUDevices> Width) {
  short Result = 0;
  if (Width.contains(TAnyDevice.TCPUDevices.d_1)) {
    Result=1;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_4)) {
    Result=4;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_8)) {
    Result=8;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_16)) {
    Result=16;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_24)) {
    Result=24;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_32)) {
    Result=32;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_48)) {
    Result=48;
  } else if (Width.contains(TAnyDevice.TCPUDevices.d_64)) {
    Result=64;
  } else {
    Result=-1;
  }
  return Result;
}

/**
 * Same as widthToVal, except that a d_1 flag maps to 0 rather than 1.
 */
public static short timerWidthToVal (Set<TAnyDevice.TCPUDevices> Width) {
  short Result = 0;
  if (Width.contains(TAnyDevice.TCPUDevices.d_1)) {
    Result = 0;
  } else {
    Result = widthToVal(Width);
  }
  return Result;
}

/**
 * This takes a single set element from d_1 (105) to 123, not a set. 123 gives the range text "1-8",
 * and any value outside 105..123 throws.
 */
public static String widthToStr (TAnyDevice.TCPUDevices Width) {
  StringBuffer Result = new StringBuffer();
  // Switches on the raw ordinal, so the case numbers depend on the declaration order of
  // TCPUDevices; inserting a member before d_1 would shift every case.
  switch (Width.ordinal()) {
    case 105:
      Result.setLength(0); Result.append('1');
      break;
    case 106:
      Result.setLength(0); Result.append('4');
      break;
    case 107:
      Result.setLength(0); Result.append('5');
      break;
    case 108:
      Result.setLength(0); Result.append('6');
      break;
    case 109:
      Result.setLength(0); Result.append('7');
      break;
    case 110:
      Result.setLength(0); Result.append('8');
      break;
    case 111:
      Result.setLength(0); Result.append('9');
      break;
    case 112:
      // Ordinals 112 to 117 reach an assertion instead of appending text.
      DelphiSystem.Assert(false, "Width 10 not supported");
      break;
    case 113:
      DelphiSystem.Assert(false, "Width 11 not supported");
      break;
    case 114:
      DelphiSystem.Assert(false, "Width 12 not supported");
      break;
    case 115:
      DelphiSystem.Assert(false, "Width 13 not supported");
      break;
    case 116:
      DelphiSystem.Assert(false, "Width 14 not supported");
      break;
    case 117:
      DelphiSystem.Assert(false, "Width 15 not supported");
      break;
    case 118:
      Result.setLength(0); Result.append("16");
      break;
    case 119:
      Result.setLength(0); Result.append("24");
      break;
    case 120:
      Result.setLength(0); Result.append("32");
      break;
    case 121:
      Result.setLength(0); Result.append("48");
      break;
    case 122:
      Result.setLength(0); Result.append("64");
      break;
    case 123:
      Result.setLength(0); Result.append("1-8");
      break;
    default:
      throw ExceptionDelphi.Create("Unknown width");
  }
  return Result.toString();
}

/**
 * Reads the table that initializeModule fills, by ordinal; an empty string comes back only if an
 * entry was never filled.
 */
public static String pullToSymbol (Cmpnts.TPullMode PullMode) {
  return PULL_2_SYMBOL_STR[PullMode.ordinal()].toString();
}

/**
 * Maps every pull mode to its long display text; pullOFF uses the default text, not the short "no
 * pull" form.
 */
public static String pullToString (Cmpnts.TPullMode PullMode) {
  StringBuffer Result = new StringBuffer();
  switch (PullMode) {
    case pullOFF:
      Result.setLength(0); Result.append(pullstrOFF);
      break;
    case pullUP:
      Result.setLength(0); Result.append(pullstrUP);
      break;
    case pullDOWN:
      Result.setLength(0); Result.append(pullstrDOWN);
      break;
    case pullAUTOUP:
      Result.setLength(0); Result.append(pullstrAUTO_UP);
      break;
    case pullAUTODOWN:
      Result.setLength(0); Result.append(pullstrAUTO_DOWN);
      break;
    case pullAUTO:
      Result.setLength(0); Result.append(pullstrAUTO);
      break;
    case pull_NO_INIT:
      Result.setLength(0); Result.append(pullstrNO_INIT);
      break;
    default:
      throw ExceptionDelphi.Create("Unknown pull mode");
  }
  return Result.toString();
}

/**
 * Result starts as pullAUTO, so a fixed mode that the access set lacks falls back to pullAUTO
 * instead of being changed to another fixed mode.
 */
public static Cmpnts.TPullMode devsproc_selectPullMode (Cmpnts.TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access) {
  Cmpnts.TPullMode Result = Cmpnts.TPullMode.pullAUTO;
  switch (PullMode) {
    case pullOFF:
      if (Access.contains(TAnyDevice.TCPUDevices.d_PullsOff)) {
        Result = Cmpnts.TPullMode.pullOFF;
      }
      break;
    case pullUP:
      if (Access.contains(TAnyDevice.TCPUDevices.d_PullUp)) {
        Result = Cmpnts.TPullMode.pullUP;
      }
      break;
    case pullDOWN:
      if (Access.contains(TAnyDevice.TCPUDevices.d_PullDown)) {
        Result = Cmpnts.TPullMode.pullDOWN;
      }
      break;
    // pullAUTOUP prefers pull up, then no pull; if the access set has neither, it stays automatic.
    case pullAUTOUP:
      if (Access.contains(TAnyDevice.TCPUDevices.d_PullUp)) {
        Result = Cmpnts.TPullMode.pullUP;
      } else if (Access.contains(TAnyDevice.TCPUDevices.d_PullsOff)) {
        Result = Cmpnts.TPullMode.pullOFF;
      } 
      else {
        Result = Cmpnts.TPullMode.pullAUTO;
      }
      break;
    case pullAUTODOWN:
      if (Access.contains(TAnyDevice.TCPUDevices.d_PullDown)) {
        Result = Cmpnts.TPullMode.pullDOWN;
      } else if (Access.contains(TAnyDevice.TCPUDevices.d_PullsOff)) {
        Result = Cmpnts.TPullMode.pullOFF;
      } 
      else {
        Result = Cmpnts.TPullMode.pullAUTO;
      }
      break;
    // Plain auto prefers no pull, then up, then down; with none of these flags in the access set,
    // Result keeps its pullAUTO start value.
    case pullAUTO:
      if (Access.contains(TAnyDevice.TCPUDevices.d_PullsOff)) {
        Result = Cmpnts.TPullMode.pullOFF;
      } else if (Access.contains(TAnyDevice.TCPUDevices.d_PullUp)) {
        Result = Cmpnts.TPullMode.pullUP;
      } else if (Access.contains(TAnyDevice.TCPUDevices.d_PullDown)) {
        Result = Cmpnts.TPullMode.pullDOWN;
      }
      break;
    // No-init bypasses the access check completely.
    case pull_NO_INIT:
      Result = Cmpnts.TPullMode.pull_NO_INIT;
      break;
    default:
      throw ExceptionDelphi.Create("Unknown pull mode");
  }
  return Result;
}

//Returns the other pull mode supported by Access, or pullAUTO if all
//three modes are supported
public static Cmpnts.TPullMode pullVariant (Cmpnts.TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access) {
  // Stays pullAUTO when the access set offers no alternative to PullMode, and also for the
  // automatic and no-init modes.
  Cmpnts.TPullMode Result = Cmpnts.TPullMode.pullAUTO;
  if ((Cmpnts.TPullMode.pullAUTOUP == PullMode) || (Cmpnts.TPullMode.pullAUTODOWN == PullMode)
		  || (Cmpnts.TPullMode.pullAUTO == PullMode) || (Cmpnts.TPullMode.pull_NO_INIT == PullMode)) {
    return Result;
  }
  //number of supported pull modes
  byte Card = 0;
  // Up, down and off are checked in turn, and each supported mode other than PullMode overwrites
  // Result, so the last one wins. For example, pullUP with {d_PullDown, d_PullsOff} goes pullDOWN,
  // then pullOFF; with just {d_PullUp}, Result stays pullAUTO.
  if (Access.contains(TAnyDevice.TCPUDevices.d_PullUp)) {
    Card++;
    if (PullMode != Cmpnts.TPullMode.pullUP) {
      Result = Cmpnts.TPullMode.pullUP;
    }
  }
  if (Access.contains(TAnyDevice.TCPUDevices.d_PullDown)) {
    Card++;
    if (PullMode != Cmpnts.TPullMode.pullDOWN) {
      Result = Cmpnts.TPullMode.pullDOWN;
    }
  }
  if (Access.contains(TAnyDevice.TCPUDevices.d_PullsOff)) {
    Card++;
    if (PullMode != Cmpnts.TPullMode.pullOFF) {
      Result = Cmpnts.TPullMode.pullOFF;
    }
  }
  // When all three flags are present, Card is 3 and the choice is left to auto selection.
  if (Card > 2) {
    Result = Cmpnts.TPullMode.pullAUTO;
  }
  return Result;
}

public static Cmpnts.TODE_Mode selectODE_Mode (Cmpnts.TODE_Mode ODE, Set<TAnyDevice.TCPUDevices> Access) {
  // Result starts as ode_ERROR, so any mode the access set rejects, and the ode_ERROR input
  // itself, return ode_ERROR.
  Cmpnts.TODE_Mode Result = Cmpnts.TODE_Mode.ode_ERROR;
  switch (ODE) {
    case odeOFF:
      // odeOFF is refused only where open drain exists (d_ODE) but cannot be switched (no
      // d_ODEEnable); without d_ODE, odeOFF is always accepted.
      if (Access.contains(TAnyDevice.TCPUDevices.d_ODE)
		  && (!Access.contains(TAnyDevice.TCPUDevices.d_ODEEnable))) {
        break;
      }
      Result = ODE;
      break;
    case odeON:
      if (Access.contains(TAnyDevice.TCPUDevices.d_ODE)) {
        Result = ODE;
      }
      break;
    case odePULLUP:
      if (Access.contains(TAnyDevice.TCPUDevices.d_ODE_PullUp)) {
        Result = ODE;
      }
      break;
    case ode_AUTOSELECT:
      // Auto selection retries the three concrete modes in the order off, on, pull-up by calling
      // this method on each, and returns the first that comes back unchanged.
      if (selectODE_Mode(Cmpnts.TODE_Mode.odeOFF, Access) == Cmpnts.TODE_Mode.odeOFF) {
        Result = Cmpnts.TODE_Mode.odeOFF;
      } else if (selectODE_Mode(Cmpnts.TODE_Mode.odeON, Access) == Cmpnts.TODE_Mode.odeON) {
				Result = Cmpnts.TODE_Mode.odeON;
      } else if (selectODE_Mode(Cmpnts.TODE_Mode.odePULLUP, Access) == Cmpnts.TODE_Mode.odePULLUP) {
				Result = Cmpnts.TODE_Mode.odePULLUP;
      } else {
        //no ODE mode is supported by Access
        DelphiSystem.Assert(false, "selectODE_Mode: false");
      }
      break;
    default:
      break;
  }
  return Result;
}


/**
 * Reads the table that initializeModule fills; both ode_ERROR and ode_AUTOSELECT map to
 * "_undefined_".
 */
public static String odeToSymbol (Cmpnts.TODE_Mode ODE) {
  return ODE_TO_SYMBOL[ODE.ordinal()].toString();
}

/**
 * Adds the named priorities from minimal to maximal, then every integer in each of the Pocet
 * ranges, for example "0".."3" and "8".."15" for two ranges. Limits' cursor is advanced and then
 * put back.
 */
public static TStringList default_getPriorList (int Pocet, TPLimit Limits, boolean CanSameAsIntr, boolean CanDisable) {
  TStringList Result = null;
  long Val = 0;
  short ii = 0;
  Result = new TStringList();
  if (CanSameAsIntr) {
    Result.add(priorstrSAME.toString());
  }
  Result.add(priorstrMIN.toString());
  Result.add(priorstrLOW.toString());
  Result.add(priorstrMED.toString());
  Result.add(priorstrHIGH.toString());
  Result.add(priorstrMAX.toString());
  if (CanDisable) {
    Result.add(priorstrDISABLED.toString());
  }
  if (null != Limits ) {
    // The starting cursor is saved here, because the loop below moves Limits itself and not a
    // copy.
    ii = (short) Limits.getCurPos();
    while (Pocet > 0) {
      for (Val = Limits.getCurFrom(); Val <= Limits.getCurTill(); Val++) {
        Result.add(String.valueOf(Val));
      }
      Limits.incCurPos();//goes to the next range
      Pocet--;
    }
    Limits.setCurPos(ii);
  }
  return Result;
}

/**
 * Limits is read before it is checked against null, so callers pass a non-null Limits whenever
 * Pocet is 1.
 */
public static TStringList devsproc_getEventPriorList (int Pocet, TPLimit Limits, boolean CanSameAsIntr) {
  TStringList Result = null;
  //a single 0..1 range means the event can only be enabled or disabled
  if ((Pocet == 1) && (Limits.getCurFrom() >= 0) && (Limits.getCurTill() == 1)) {
    Result = new TStringList();
    if (CanSameAsIntr) {
      Result.add(priorstrSAME.toString());
    }
    Result.add(priorstrDISABLED.toString());
    Result.add(priorstrENABLED.toString());
  } else {
    // Any other shape of range list gets the full list, with the disabled entry included.
    Result = default_getPriorList(Pocet, Limits, CanSameAsIntr, true);
  }
  return Result;
}


//Returns the allowed value closest to Req; the position of Limits is restored
static int findBestPrior (long Req, int Pocet, TPLimit Limits) {
  // Result starts at the first range's lower bound, so a Req below every range gives that bound:
  // Req-Result is negative, and the comparison below fails.
  int Result = 0;
  DelphiSystem.Assert(null != Limits , "(Limits <> nil)");
  short ii = (short) Limits.getCurPos();
  try {
    Result = (int) Limits.getCurFrom();
    while (Pocet > 0) {
      // With ranges 0..3 and 8..15 and Req 6, the first range sets Result to 3. At 8, 6-3=3 beats
      // 8-6=2, so the result is 8. Req 5 ties 2 against 3 and keeps 3; ties go to the lower value.
      if (Req < Limits.getCurFrom()) {
        //Req lies between two ranges, take the closer boundary
        if (Req-Result > Limits.getCurFrom()-Req) {
          Result = (int) Limits.getCurFrom();
        }
        return Result;
      }
      if (Req <= Limits.getCurTill()) {
        Result = (int) Req;//exact match
        return Result;
      }
      Result = (int) Limits.getCurTill();
      Limits.incCurPos();//goes to the next
      Pocet--;
    }
    // A Req above every range ends the loop and returns the last upper bound, for example 15.
    return Result;
  } finally {
    Limits.setCurPos(ii);
  }
}
    
//Returns the priority value for a priority name or a number,
//-1 if it is not in the Limits
public static int devsproc_getSelPriorityValue (String Priority, int Pocet, TPLimit Limits, boolean Swap) {
  int Result = 0;
  int P = 0;
  TPLimit LastLimit = null;
  short ii = 0;
  TPriorityType PT;
  long Result64 = 0;
  // Zero ranges or no Limits gives -1 before any name is looked at.
  if ((Pocet == 0) || (null == Limits )) {
    return -1;
  }
  if ("maximal priority".contentEquals(Priority)) {
    // Swap reverses the scale for ranges where a smaller number means higher priority: maximal
    // becomes pMIN, high becomes pLOW, and medium is unchanged.
    if (Swap) {
      PT = TPriorityType.pMIN;
    } else {
      PT = TPriorityType.pMAX;
    }
  } else if ("minimal priority".contentEquals(Priority)) {
    if (Swap) {
      PT = TPriorityType.pMAX;
    } else {
      PT = TPriorityType.pMIN;
    }
  } else if ("high priority".contentEquals(Priority)) {
    if (Swap) {
      PT = TPriorityType.pLOW;
    } else {
      PT = TPriorityType.pHIGH;
    }
  } else if ("low priority".contentEquals(Priority)) {
    if (Swap) {
      PT = TPriorityType.pHIGH;
    } else {
      PT = TPriorityType.pLOW;
    }
  } else if ("medium priority".contentEquals(Priority)) {
    PT = TPriorityType.pMED;
  } else {
    //numeric priority, must lie in one of the ranges
    ii = (short) Limits.getCurPos();
    try {
      // A string that is not a number gives -1 through StrToIntDef; a number that fits in no range
      // runs Pocet down to 0 and also gives -1.
      Result64 = SysUtils.StrToIntDef(Priority.toString(), -1);
      if (Result64 >= 0) {
        while ((Pocet > 0) && ((Result64 < Limits.getCurFrom()) || (Result64 > Limits.getCurTill()))) {
          Limits.incCurPos();
          Pocet--;
        }
        if (Pocet == 0) {
          Result64 = -1;
        }
      } else {
        Result64 = -1;
      }
      Result = (int) Result64;
    } catch (Exception _e) {
      if (PEDebug.isFSLdebug()) {
        _e.printStackTrace();
      }
      Result = -1;
    }
    // The cursor is restored before returning, because the scan above moved Limits itself.
    Limits.setCurPos(ii);
    return Result;
  }

  // MinPriority comes from the first range at the current cursor, and MaxPriority-like bounds come
  // from the last range's till, found on a copy.
  long MinPriority = Limits.getCurFrom();

  if (PT == TPriorityType.pMIN) {
    Result = (int) MinPriority;
    return Result;
  }
  P = Pocet;
  // A copy built from Limits.c is moved to the last range, so Limits' own cursor stays at the
  // first range for findBestPrior.
  LastLimit = new TPLimit(Limits.c);
  LastLimit.setCurPos(Limits.getCurPos());
  //move to the last range
  while (P > 1) {
    LastLimit.incCurPos();
    P--;
  }
  switch (PT) {
    case pHIGH:
      // For the span 0..16, high asks for Round(32/3) = 11, medium for 8 and low for Round(16/3) =
      // 5; findBestPrior then snaps each one into the allowed ranges.
      Result = findBestPrior(SYSTEM.Round((2*(MinPriority+LastLimit.getCurTill()))/3.0), Pocet, Limits);
      break;
    case pMED:
      Result = findBestPrior(SYSTEM.Round((MinPriority+LastLimit.getCurTill())/2.0), Pocet, Limits);
      break;
    case pLOW:
      Result = findBestPrior(SYSTEM.Round((MinPriority+LastLimit.getCurTill())/3.0), Pocet, Limits);
      break;
    case pMAX:
      // Maximal is the last range's upper bound, used as it is with no snapping.
      Result = (int) LastLimit.getCurTill();
      break;
    default:
      if (PEDebug.isFSLdebug()) {
        throw ExceptionDelphi.Create("Unknown PriorityType");
      } else {
        Result = -1;
      }
      break;
  }
  // Only the copy is destroyed; Limits belongs to the caller.
  LastLimit.Destroy();
  return Result;
}

public static void initializeModule() { 
  // Repeated calls return here at once, so the tables are built only on the first call.
  if (DevsProc_loaded) return;
  DevsProc_loaded=true; 

  // The buffer arrays are set up first, because the lines below call setLength and append on their
  // elements.
  SYSTEM.InitArray(ODE_TO_SYMBOL);SYSTEM.InitArray(PULL_2_SYMBOL_STR);
  SYSTEM.initializeModule();
  Cmpnts.initializeModule();
  Classes.initializeModule();
  SysUtils.initializeModule();
  PEstatus.initializeModule();
  Utils_System.initializeModule();
  DelphiSystem.initializeModule();

// Each table is indexed by enum ordinal, so TDirection, TPullMode and TEdgeType must have as many
// values as the array sizes declared above.
DirToAccess[Cmpnts.TDirection.dirINPUT.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_PortInput));
DirToAccess[Cmpnts.TDirection.dirOUTPUT.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_PortOutput));
DirToAccess[Cmpnts.TDirection.dirIO.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_PortInput, TAnyDevice.TCPUDevices.d_PortOutput));

PullToAccess[Cmpnts.TPullMode.pullOFF.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_PullsOff));
PullToAccess[Cmpnts.TPullMode.pullUP.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_PullUp));
PullToAccess[Cmpnts.TPullMode.pullDOWN.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_PullDown));
PullToAccess[Cmpnts.TPullMode.pullAUTOUP.ordinal()] = TAnyDevice.EMPTY_DEVICE;
PullToAccess[Cmpnts.TPullMode.pullAUTODOWN.ordinal()] = TAnyDevice.EMPTY_DEVICE;
PullToAccess[Cmpnts.TPullMode.pullAUTO.ordinal()] = TAnyDevice.EMPTY_DEVICE;
PullToAccess[Cmpnts.TPullMode.pull_NO_INIT.ordinal()] = TAnyDevice.EMPTY_DEVICE;
// edgeAUTO maps to rising plus falling, but devsproc_selectEdge decides edgeAUTO itself and does
// not read this entry.
EdgeToAccess[Cmpnts.TEdgeType.edgeAUTO.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_RisingEdge, TAnyDevice.TCPUDevices.d_FallingEdge));
EdgeToAccess[Cmpnts.TEdgeType.edgeRISING.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_RisingEdge));
EdgeToAccess[Cmpnts.TEdgeType.edgeFALLING.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_FallingEdge));
EdgeToAccess[Cmpnts.TEdgeType.edgeBOTH.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_BothEdges));
EdgeToAccess[Cmpnts.TEdgeType.edgeLEVEL1.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_LevelHigh));
EdgeToAccess[Cmpnts.TEdgeType.edgeLEVEL0.ordinal()] = Collections.unmodifiableSet(EnumSet.of(TAnyDevice.TCPUDevices.d_LevelLow));

DevsProc.defaultSERIALWIDTH='8';
DevsProc.defaultSTOPBIT='1';
// This line must come after defaultSTOPBIT is assigned, since it copies the char value at this
// point.
DevsProc.stopbitstr1=defaultSTOPBIT;
DevsProc.stopbitstr2='2';
// Each buffer is cleared before the append, so the texts would not double if these lines ran
// again.
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.odeOFF.ordinal()].setLength(0);
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.odeOFF.ordinal()].append("ODE_OFF");
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.odeON.ordinal()].setLength(0);
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.odeON.ordinal()].append("ODE_ON");
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.odePULLUP.ordinal()].setLength(0);
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.odePULLUP.ordinal()].append("ODE_PullUp");
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.ode_ERROR.ordinal()].setLength(0);
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.ode_ERROR.ordinal()].append("_undefined_");
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.ode_AUTOSELECT.ordinal()].setLength(0);
ODE_TO_SYMBOL[Cmpnts.TODE_Mode.ode_AUTOSELECT.ordinal()].append("_undefined_");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullOFF.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullOFF.ordinal()].append("off");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullUP.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullUP.ordinal()].append("up");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullDOWN.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullDOWN.ordinal()].append("down");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullAUTOUP.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullAUTOUP.ordinal()].append("up or none");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullAUTODOWN.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullAUTODOWN.ordinal()].append("down or none");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullAUTO.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pullAUTO.ordinal()].append("auto");
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pull_NO_INIT.ordinal()].setLength(0);
PULL_2_SYMBOL_STR[Cmpnts.TPullMode.pull_NO_INIT.ordinal()].append("no initialization");
}

@Deprecated
public static void main(String[] _args) {
	// Only loads the module tables and returns.
	initializeModule();
}
}
