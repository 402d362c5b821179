package com.lorridor.utils.os;

import java.util.Locale;

/**
 * The operating system the program runs on.
 */
public class OSDetect {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase(Locale.ENGLISH).contains("windows");
	}

	/** Unix-like systems (Linux, macOS, ...), with case-sensitive file names. */
	public static boolean isUnix() {
		return !isWindows();
	}
}
