/*
 * When the class loads, NLS fills each public static String field with the bundle entry of the
 * same name. The private constructor prevents instances.
 */
package com.lorridor.ui.inspector.views.geditors;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.lorridor.ui.inspector.views.geditors.messages"; //$NON-NLS-1$
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	private Messages() {
	}
	
	public static String DatePropertyEditor_Today;
	public static String TimePropertyEditor_Now;
	public static String PlusMinusEditor_Count;
	public static String MutexListPropertyEditor_ButtonApply;
	public static String MutexListPropertyEditor_ButtonCustomBitField;
	public static String MutexListPropertyEditor_ButtonCustomBitFieldTooltip;
}
