package com.lorridor.utils;

import org.eclipse.swt.widgets.Display;

/**
 * The beep that tells the user an input was refused.
 */
public class ErrorBeep {

	/** Beeps when called on the UI thread; elsewhere it does nothing. */
	public static void beep() {
		Display display = Display.getCurrent();
		if (display != null) {
			display.beep();
		}
	}
}
