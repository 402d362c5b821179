/*
 * Holds program-wide constants and flags: paired integer codes with equal values (such as IDOK and
 * ID_OK, both 1), mr codes from 0 to 11, key codes, bit masks and debug switches, plus a helper
 * that sends console messages to Logging. The final constants are fixed when the class loads. The
 * non-final E_FAIL, S_OK and the 64-bit and 32-bit masks stay 0 until main runs. main first
 * initializes SYSTEM, then assigns those values, and does this only once.
 */
package com.lorridor.runtime.system;

import com.lorridor.debug.Logging;

import mhc.runtime.pas.SYSTEM;

public class Utils_System
{
	
	/**
	 * Sends Msg to Logging.logConsole under a fixed tag. Msg must not be null, since toString is
	 * called on it.
	 */
	public static void logConsole(String Msg) {
	    Logging.logConsole(Msg.toString(), "com.elnerix.lorridor.core.service");
	}
	
  /**
   * Guards main so that its setup runs only once per class load.
   */
  static boolean Utils_System_loaded = false;
  public static final int MaxInt = 2147483647;
  public static final int IDOK = 1;
  public static final int ID_OK = 1;
  public static final int IDCANCEL = 2;
  public static final int ID_CANCEL = 2;
  public static final int IDABORT = 3;
  public static final int ID_ABORT = 3;
  public static final int IDRETRY = 4;
  public static final int ID_RETRY = 4;
  public static final int IDIGNORE = 5;
  public static final int ID_IGNORE = 5;
  public static final int IDYES = 6;
  public static final int ID_YES = 6;
  public static final int IDNO = 7;
  public static final int ID_NO = 7;
  public static final int IDCLOSE = 8;
  public static final int ID_CLOSE = 8;
  public static final int IDHELP = 9;
  public static final int ID_HELP = 9;
  public static final int IDTRYAGAIN = 10;
  public static final int IDCONTINUE = 11;
  public static final int mrNone = 0;
  public static final int mrOk = 1;
  public static final int mrCancel = 2;
  public static final int mrAbort = 3;
  public static final int mrRetry = 4;
  public static final int mrIgnore = 5;
  public static final int mrYes = 6;
  public static final int mrNo = 7;
  public static final int mrAll = 8;
  public static final int mrNoToAll = 9;
  public static final int mrYesToAll = 10;
  public static final int mrClose = 11;
  public static final int WM_USER = 1024;
  public static int E_FAIL;
  public static int S_OK;
  public static final int MB_ICONEXCLAMATION = 48;
  public static final int MAX_PATH = 4096-1;

  public static final int VK_END=0x23;
  public static final int VK_HOME=0x24;
  public static final int VK_LEFT=0x25;
  public static final int VK_UP=0x26;
  public static final int VK_RIGHT=0x27;
  public static final int VK_DOWN=0x28;
  public static long MAX64;
  public static long CONST64;
  public static long ALLBITS64;
  public static long UPPER32OF64BITS;
  public static long ALLBITS32;
  public static long UPPER16OF32BITS;
  public static long ONE64;
  public static boolean CDE = false;
  public static boolean DEBUG_CDE = false;
  public static boolean DEBUG_INTERNAL = false;
  /**
   * SYSTEM.main is called first so that SYSTEM's one-time setup runs before these values are
   * assigned. The flag is set before that call, so a repeated call returns at once even while
   * setup is still in progress.
   */
  public static void main(String[] args)
  {
    if (Utils_System_loaded) return;
    Utils_System_loaded = true;
    SYSTEM.main(args);
    E_FAIL = -2147467259;
    S_OK = 0;
    MAX64 = Long.MAX_VALUE;
    // CONST64 has only its top four bits set, ALLBITS64 is -1 as a long, and UPPER32OF64BITS keeps
    // bits 32 to 63.
    CONST64 = 0xf000000000000000L;
    ALLBITS64 = 0xffffffffffffffffL;
    UPPER32OF64BITS = 0xffffffff00000000L;
    CONST64 = 0xf000000000000000L;
    ALLBITS32 = 0xffffffffL;
    UPPER16OF32BITS = 0xffff0000L;
    ONE64 = (long)1;
  }
}
