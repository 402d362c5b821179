package com.lorridor.utils.runtime;

import org.eclipse.core.runtime.Platform;

/**
 * The major version of the Eclipse platform the program runs in.
 */
public class PlatformDetect {

	/** 4 when the Eclipse 4 (e4) workbench is present, 3 otherwise. */
	public static int getPlatformVersion() {
		return Platform.getBundle("org.eclipse.e4.ui.workbench") != null ? 4 : 3;
	}
}
