package com.lorridor.utils.errors;

/**
 * 
 * Constants for create new marker of an error or warning or info
 */
public interface ILorriDorMarker {
	String MARKER_ID = "com.lorridor.errors.audit";
    
    /**
     * Attribute names that ProblemReportHelper sets on each marker it creates.
     */
    public  static final String VIOLATION= "violation";
    public  static final String KEY= "key";
    
 // attributes
    public static final String MARKER_EXTERNAL_LOCATION = "problem.externalLocation";
    public static final String MARKER_COMPONENT_ID = "problem.componentID";
}
