/*
 * Holds the localized strings for the JRE-version warning dialog and its log entry; the static
 * block fills each public field from the messages bundle when the class loads.
 */
package com.lorridor.compatibility;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lorridor.compatibility.messages"; //$NON-NLS-1$
	
	/**
	 * Used as a MessageFormat pattern, with the JRE specification version as its only argument.
	 */
	public static String Activator_DialogMessage;  
	public static String Activator_DialogTitle;    
	public static String Activator_DoNotShowAgain; 
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
