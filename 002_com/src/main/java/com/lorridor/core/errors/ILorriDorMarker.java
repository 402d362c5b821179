/*
 * Holds string constants for one marker type identifier and four marker attribute key names;
 * interface fields are implicitly public, static and final.
 */
package com.lorridor.core.errors;

public interface ILorriDorMarker {
	
	public static final String MARKER_ID = 
		"com.lorridor.errors.audit"; //$NON-NLS-1$
	
	public static final String VIOLATION = "violation"; //$NON-NLS-1$
	
	public static final String KEY = "key"; //$NON-NLS-1$
	
	public static final String MARKER_EXTERNAL_LOCATION = "problem.externalLocation"; //$NON-NLS-1$
	
	public static final String MARKER_COMPONENT_ID = "problem.componentID"; //$NON-NLS-1$
	
}
