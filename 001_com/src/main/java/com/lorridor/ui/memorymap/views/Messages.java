/*
 * Holds localized texts for the memory area canvas; NLS fills these static fields from the
 * messages bundle when the class loads.
 */
package com.lorridor.ui.memorymap.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lorridor.ui.memorymap.views.messages"; //$NON-NLS-1$
	public static String MemoryAreaCanvas_NoMemoryAvailable;
	public static String MemoryAreaCanvas_UnknownMemoryType;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
