/*
 * Holds shared runtime constants: a ModalResult enum for dialog outcomes with deprecated aliases,
 * status codes, 64-bit and 32-bit mask values with BigInteger copies, and static debug switches.
 * initializeModule initializes SYSTEM once behind a static flag.
 */
package com.lorridor.runtime.system;

import com.lorridor.debug.Logging;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

public class Utils_System {

	// ---------------------------------------------------------------------------
	// TModalResult type
	// ---------------------------------------------------------------------------
	public enum ModalResult {
		/**
		 * toString returns the display text rather than the constant name, e.g. NO_TO_ALL prints
		 * as "NoToAll", while name() and valueOf still use the Java identifier.
		 */
		OK("OK"), CANCEL("Cancel"), YES("Yes"), NO("No"), ALL("All"), NO_TO_ALL("NoToAll"), YES_TO_ALL("YesToAll");

		private String text;

		private ModalResult(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	static boolean Utils_System_loaded = false;

	// ---------------------------------------------------------------------------
	// TModalResult constants
	// ---------------------------------------------------------------------------
	@Deprecated
	public static final ModalResult IDOK = ModalResult.OK;

	@Deprecated
	public static final ModalResult ID_OK = IDOK;

	@Deprecated
	public static final ModalResult IDCANCEL = ModalResult.CANCEL;

	@Deprecated
	public static final ModalResult ID_CANCEL = IDCANCEL;

	@Deprecated
	public static final ModalResult IDYES = ModalResult.YES;

	@Deprecated
	public static final ModalResult ID_YES = IDYES;

	@Deprecated
	public static final ModalResult IDNO = ModalResult.NO;

	@Deprecated
	public static final ModalResult ID_NO = IDNO;

	@Deprecated
	public static final ModalResult ID_ALL = ModalResult.ALL;

	@Deprecated
	public static final ModalResult ID_NO_TO_ALL = ModalResult.NO_TO_ALL;

	@Deprecated
	public static final ModalResult ID_YES_TO_ALL = ModalResult.YES_TO_ALL;

	// Status codes
	public static final int E_FAIL = 0x80004005; // Unspecified failure

	public static final int S_OK = 0;

	public static final long MAX64 = 0x7fffffffffffffffL;
	/**
	 * BigInteger copy of MAX64, equal to 9223372036854775807.
	 */
	public static final BigInteger MAX64_BI = BigInteger.valueOf(MAX64);

	public static final long CONST64 = 0xf000000000000000L;

	/**
	 * Read as a signed long this equals -1L.
	 */
	public static final long ALLBITS64 = 0xffffffffffffffffL;

	public static final long UPPER32OF64BITS = 0xffffffff00000000L;
	/**
	 * valueOf reads the long as signed, so this BigInteger is -4294967296 (-2^32), not the
	 * unsigned value 0xffffffff00000000.
	 */
	public static final BigInteger UPPER32OF64BITS_BI = BigInteger.valueOf(UPPER32OF64BITS);

	public static final long ALLBITS32 = 0x00000000ffffffffL;
	/**
	 * Positive 4294967295, because the long has its sign bit clear.
	 */
	public static final BigInteger ALLBITS32_BI = BigInteger.valueOf(ALLBITS32);

	public static final long UPPER16OF32BITS = 0x00000000ffff0000L;
	public static BigInteger UPPER16OF32BITS_BI = BigInteger.valueOf(UPPER16OF32BITS);

	public static boolean CDE = false;

	public static boolean DEBUG_CDE = false;

	public static boolean DEBUG_INTERNAL = false;

	@Deprecated
	public static final long ONE64 = 1L;

	@Deprecated
	public static void logConsole(String Msg) {
		Logging.logConsole(Msg, "com.elnerix.lorridor.core.service");
	}

	public static void initializeModule() {
		// Set before SYSTEM.initializeModule, so repeated calls return here.
		if (Utils_System_loaded)
			return;
		Utils_System_loaded = true;
		SYSTEM.initializeModule();
	}

	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	}
}
