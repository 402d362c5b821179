/*
 * Maps message identifiers such as "INFO" or "C_ERROR" to a message type and a button set, and
 * turns dialog result codes into text. main fills a nine-entry table of identifier records once,
 * and strId2MessageType and strId2MessageButtons search that table, so they need main to have run
 * first. A quiet-mode flag and a message list are shared statics, set by InfoWin_initialization
 * and released by InfoWin_finalization.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class InfoWin {
/**
 * Declaration order sets the ordinals: the types are 0 to 5 and the button sets are 6 to 11, and
 * the compare methods below work only on these ordinals.
 */
public enum TZpravaFlag {
  zprTYPE_INFORMATION,
  zprTYPE_CONFIRMATION,
  zprTYPE_QUESTION,
  zprTYPE_WARNING,
  zprTYPE_ERROR,
  zprTYPE_INTERNAL_ERROR,
  zprBUT_OK,
  zprBUT_CANCEL,
  zprBUT_YES_NO,
  zprBUT_YES_NO_CANCEL,
  zprBUT_NO_YES,
  zprBUT_NO_YES_CANCEL;
  /**
   * next() on zprBUT_NO_YES_CANCEL and prev() on zprTYPE_INFORMATION step outside values() and
   * throw ArrayIndexOutOfBoundsException.
   */
  public TZpravaFlag next() { return values()[ordinal()+1]; }
  public TZpravaFlag prev() { return values()[ordinal()-1]; }
  /**
   * Only ordinals are compared, so X may be a value of any enum. For example, zprTYPE_ERROR (4)
   * isLssThan zprBUT_OK (6) is true.
   */
  public boolean isLssThan(Enum<?> X) { if (ordinal() < X.ordinal()) return true; return false; }
  public boolean isLeqThan(Enum<?> X) { if (ordinal() <= X.ordinal()) return true; return false; }
  public boolean isGtrThan(Enum<?> X) { if (ordinal() > X.ordinal()) return true; return false; }
  public boolean isGeqThan(Enum<?> X) { if (ordinal() >= X.ordinal()) return true; return false; }
}
static boolean InfoWin_loaded = false;
/**
 * Each TYPE/BUTTONS pair below is one message kind, and main stores the pair together in one
 * ZPR_ID_REC entry.
 */
public static final TZpravaFlag zprWARN_TYPE = TZpravaFlag.zprTYPE_WARNING;
public static final TZpravaFlag zprWARN_BUTTONS = TZpravaFlag.zprBUT_OK;
public static final TZpravaFlag zprINFO_TYPE = TZpravaFlag.zprTYPE_INFORMATION;
public static final TZpravaFlag zprINFO_BUTTONS = TZpravaFlag.zprBUT_OK;
public static final TZpravaFlag zprYN_CNFRM_TYPE = TZpravaFlag.zprTYPE_QUESTION;
public static final TZpravaFlag zprYN_CNFRM_BUTTONS = TZpravaFlag.zprBUT_YES_NO;
public static final TZpravaFlag zprYNC_CNFRM_TYPE = TZpravaFlag.zprTYPE_QUESTION;
public static final TZpravaFlag zprYNC_CNFRM_BUTTONS = TZpravaFlag.zprBUT_YES_NO_CANCEL;
public static final TZpravaFlag zprYN_CNFRM_N_TYPE = TZpravaFlag.zprTYPE_QUESTION;
public static final TZpravaFlag zprYN_CNFRM_N_BUTTONS = TZpravaFlag.zprBUT_NO_YES;
public static final TZpravaFlag zprYNC_CNFRM_N_TYPE = TZpravaFlag.zprTYPE_QUESTION;
public static final TZpravaFlag zprYNC_CNFRM_N_BUTTONS = TZpravaFlag.zprBUT_NO_YES_CANCEL;
public static final TZpravaFlag zprERR_TYPE = TZpravaFlag.zprTYPE_ERROR;
public static final TZpravaFlag zprERR_BUTTONS = TZpravaFlag.zprBUT_OK;
public static final TZpravaFlag zprC_ERR_TYPE = TZpravaFlag.zprTYPE_ERROR;
public static final TZpravaFlag zprC_ERR_BUTTONS = TZpravaFlag.zprBUT_CANCEL;
public static final TZpravaFlag zprINTERNAL_ERR_TYPE = TZpravaFlag.zprTYPE_INTERNAL_ERROR;
public static final TZpravaFlag zprINTERNAL_ERR_BUTTONS = TZpravaFlag.zprBUT_OK;
public static final int idAll = 8;
public static final int idYesToAll = 10;
public static final int idNoToAll = 9;
public static final int IDIGNORE = 5;
/**
 * Shared state, reset to false and null by InfoWin_initialization.
 */
public static boolean ZprQuietMode;
public static TStringList ZprQuietModeMessages;
public static TZpravaFlag strId2MessageType(String ZprId) {
  int Ind;
  TZpravaFlag Result;
  // A linear, case-sensitive search over indexes 0 to 8, the whole table, where the first matching
  // Id wins. A null ZprId makes contentEquals throw NullPointerException.
  for (Ind=0; Ind<=8; Ind++)
  if ((new String(ZPR_ID_REC[Ind].Id)).contentEquals(ZprId)) { Result = ZPR_ID_REC[Ind].MessageType; return Result; }
  Result = TZpravaFlag.zprTYPE_INTERNAL_ERROR;
   return Result;
}
public static TZpravaFlag strId2MessageButtons(String ZprId) {
  int Ind;
  TZpravaFlag Result;
  for (Ind=0; Ind<=8; Ind++)
  if ((new String(ZPR_ID_REC[Ind].Id)).contentEquals(ZprId)) { Result = ZPR_ID_REC[Ind].MsgButtons; return Result; }
  // An unknown identifier yields the same zprTYPE_INTERNAL_ERROR value as strId2MessageType, not
  // one of the zprBUT values.
  Result = TZpravaFlag.zprTYPE_INTERNAL_ERROR;
   return Result;
}
// 6, 7, 1 and 2 are the dialog result codes for Yes, No, OK and Cancel
public static String zprRes2Str(int Res) {
  // Each branch clears the fresh buffer and appends one word. For example, 10 gives "YesToAll",
  // while 8 (idAll) and any unlisted code such as 3 give "undef".
  StringBuffer Result = new StringBuffer();
  if (Res == 6) {
    Result.setLength(0);
    Result.append("Yes");
  } else if (Res == 7) {
    Result.setLength(0);
    Result.append("No");
  } else if (Res == 1) {
    Result.setLength(0);
    Result.append("OK");
  } else if (Res == 2) {
    Result.setLength(0);
    Result.append("Cancel");
  } else if (Res == idYesToAll) {
    Result.setLength(0);
    Result.append("YesToAll");
  } else if (Res == idNoToAll) {
    Result.setLength(0);
    Result.append("NoToAll");
  } else if (Res == IDIGNORE) {
    Result.setLength(0);
    Result.append("Ignore");
  } else {
    Result.setLength(0);
    Result.append("undef");
  }
   return Result.toString();
}
public static void InfoWin_initialization() {
  ZprQuietMode = false;
  ZprQuietModeMessages = null;
}
public static void InfoWin_finalization() {
  // The field is cleared after the list is destroyed, so a second finalization call finds null and
  // does nothing.
  if (ZprQuietModeMessages != null) {
    SysUtils.DestroyNotNil(ZprQuietModeMessages);
    ZprQuietModeMessages = null;
  }
  
}
/**
 * The highest valid index, not the count: the array holds nine records and the lookup loops run
 * from 0 to 8 inclusive.
 */
static final int ZPR_ID_REC_NUM = 8;
static TZprIdRec[] ZPR_ID_REC = new TZprIdRec[9];
public static void main(String[] args) {
   if (InfoWin_loaded)
      return;
   // The flag is set before the dependency calls, so a re-entrant call from one of them returns
   // without refilling the table.
   InfoWin_loaded=true;
  // This must come before the writes below, which go through ZPR_ID_REC[i].Id and would fail on an
  // empty slot.
  SYSTEM.InitArray(ZPR_ID_REC);
  SYSTEM.main(args);
  SysUtils.main(args);
  Classes.main(args);
  Utils_System.main(args);
  ZPR_ID_REC[0].Id.setLength(0);
  ZPR_ID_REC[0].Id.append("INFO");
  ZPR_ID_REC[0].MessageType = zprINFO_TYPE;
  ZPR_ID_REC[0].MsgButtons = zprINFO_BUTTONS;
  ZPR_ID_REC[1].Id.setLength(0);
  ZPR_ID_REC[1].Id.append("YN_CNFRM");
  ZPR_ID_REC[1].MessageType = zprYN_CNFRM_TYPE;
  ZPR_ID_REC[1].MsgButtons = zprYN_CNFRM_BUTTONS;
  ZPR_ID_REC[2].Id.setLength(0);
  ZPR_ID_REC[2].Id.append("YNC_CNFRM");
  ZPR_ID_REC[2].MessageType = zprYNC_CNFRM_TYPE;
  ZPR_ID_REC[2].MsgButtons = zprYNC_CNFRM_BUTTONS;
  ZPR_ID_REC[3].Id.setLength(0);
  ZPR_ID_REC[3].Id.append("YN_CNFRM_N");
  ZPR_ID_REC[3].MessageType = zprYN_CNFRM_N_TYPE;
  ZPR_ID_REC[3].MsgButtons = zprYN_CNFRM_N_BUTTONS;
  ZPR_ID_REC[4].Id.setLength(0);
  ZPR_ID_REC[4].Id.append("YNC_CNFRM_N");
  ZPR_ID_REC[4].MessageType = zprYNC_CNFRM_N_TYPE;
  ZPR_ID_REC[4].MsgButtons = zprYNC_CNFRM_N_BUTTONS;
  ZPR_ID_REC[5].Id.setLength(0);
  ZPR_ID_REC[5].Id.append("WARN");
  ZPR_ID_REC[5].MessageType = zprWARN_TYPE;
  ZPR_ID_REC[5].MsgButtons = zprWARN_BUTTONS;
  ZPR_ID_REC[6].Id.setLength(0);
  ZPR_ID_REC[6].Id.append("ERROR");
  ZPR_ID_REC[6].MessageType = zprERR_TYPE;
  ZPR_ID_REC[6].MsgButtons = zprERR_BUTTONS;
  ZPR_ID_REC[7].Id.setLength(0);
  ZPR_ID_REC[7].Id.append("C_ERROR");
  ZPR_ID_REC[7].MessageType = zprC_ERR_TYPE;
  ZPR_ID_REC[7].MsgButtons = zprC_ERR_BUTTONS;
  // The type in this last record equals the fallback the lookups return, so "INTERNAL_ERROR" and
  // an unknown identifier give the same message type.
  ZPR_ID_REC[8].Id.setLength(0);
  ZPR_ID_REC[8].Id.append("INTERNAL_ERROR");
  ZPR_ID_REC[8].MessageType = zprINTERNAL_ERR_TYPE;
  ZPR_ID_REC[8].MsgButtons = zprINTERNAL_ERR_BUTTONS;
  return;
}
}
