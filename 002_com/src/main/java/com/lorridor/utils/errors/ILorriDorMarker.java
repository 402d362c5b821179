/*
 * Holds the marker type ids and attribute keys used with resource markers. ProblemReportHelper
 * writes VIOLATION and KEY onto markers and matches markers on KEY.
 */
package com.lorridor.utils.errors;

public interface ILorriDorMarker {

	public final static String MARKER_ID = "com.lorridor.errors.audit";
	public final static String MARKER_ID_BUILD = "com.lorridor.errors.audit.build";
	public final static String VIOLATION = "violation";
	public final static String KEY = "key";
	public final static String MARKER_EXTERNAL_LOCATION = "problem.externalLocation";
	public final static String MARKER_COMPONENT_ID = "problem.componentID";
	public final static String MARKER_PROPERTY_ID = "problem.propertyID";
}
