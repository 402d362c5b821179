/*
 * Defines the marker strings that delimit regions of driver and generated source text, plus a
 * one-time initializer that runs SYSTEM's. Most markers come in start/end pairs that bracket a
 * region. The start markers end in BEG, BEGIN or START and are paired with an END constant, so
 * each end marker must be matched to its own start constant rather than built from a shared
 * pattern.
 */
package com.lorridor.core.macrolanguage;

import mhc.runtime.pas.SYSTEM;

/*   Symbolic constants for BWDriverMarks unit */
public class BWDriverMarks {
    public static final String INT_BEGIN = "-INTERNAL_METHOD_BEG";		/* Marker indicating that next method(will be defined in the driver) has no definition in the component */
    public static final String INT_END = "-INTERNAL_METHOD_END";
    public static final String LOC_DECL_INT_BEGIN = "-INTERNAL_LOC_METHOD_BEG";
    public static final String LOC_DECL_INT_END = "-INTERNAL_LOC_METHOD_END";
    
    /**
     * Ends in BEGIN, whereas INT_BEGIN and LOC_DECL_INT_BEGIN end in BEG.
     */
    public static final String METHOD_BEG = "-BW_METHOD_BEGIN";
    public static final String METHOD_END = "-BW_METHOD_END";
    
    /**
     * These two values carry no leading '-' or '%-' prefix, unlike every other constant here, so
     * they do not follow the marker format of the rest.
     */
    public static final String DRIVER_EXTENSION = "DriverExtension";
    public static final String DRIVER_EXTENSION_REPLACE = "drv";
    
    public static final String INHR_EVENT_BEGIN = "-INHERITED_EVENT_BEGIN";
    public static final String INHR_EVENT_END = "-INHERITED_EVENT_END";
    
    public static final String BW_DEFINITION_START = "-BW_DEFINITION_START";
    public static final String BW_DEFINITION_END = "-BW_DEFINITION_END";
    public static final String BW_IMPLEMENT_START = "-BW_IMPLEMENT_START";
    public static final String BW_IMPLEMENT_END = "-BW_IMPLEMENT_END";
    public static final String BW_EVENT_DEFINITION_START = "-BW_EVENT_DEFINITION_START";
    public static final String BW_EVENT_DEFINITION_END = "-BW_EVENT_DEFINITION_END";
    public static final String BW_EVENT_IMPLEMENT_START = "-BW_EVENT_IMPLEMENT_START";
    public static final String BW_EVENT_IMPLEMENT_END = "-BW_EVENT_IMPLEMENT_END";
    public static final String BW_BEAN_CONSTANTS_START = "-BW_BEAN_CONSTANTS_START";
    public static final String BW_BEAN_CONSTANTS_END = "-BW_BEAN_CONSTANTS_END";
    public static final String BW_CUSTOM_USERTYPE_START = "-BW_CUSTOM_USERTYPE_START";
    public static final String BW_CUSTOM_USERTYPE_END = "-BW_CUSTOM_USERTYPE_END";
    public static final String BW_CUSTOM_INCLUDE_START_H = "-BW_CUSTOM_INCLUDE_START_H";
    public static final String BW_CUSTOM_INCLUDE_END_H = "-BW_CUSTOM_INCLUDE_END_H";
    public static final String BW_CUSTOM_INCLUDE_START_M = "-BW_CUSTOM_INCLUDE_START_M";
    public static final String BW_CUSTOM_INCLUDE_END_M = "-BW_CUSTOM_INCLUDE_END_M";
    public static final String BW_CUSTOM_VARIABLE_START = "-BW_CUSTOM_VARIABLE_START";
    public static final String BW_CUSTOM_VARIABLE_END = "-BW_CUSTOM_VARIABLE_END";
    public static final String BW_METHOD_MACROS_START = "-BW_METHOD_MACROS_START";
    public static final String BW_METHOD_MACROS_END = "-BW_METHOD_MACROS_END";
    /**
     * A single marker with no matching END constant, unlike the surrounding BW_ markers.
     */
    public static final String BW_SECTIONS_INSERT = "-BW_SECTIONS_INSERT";
    public static final String BW_INTERN_COMMENTS_START = "-BW_INTERN_COMMENTS_START";
    public static final String BW_INTERN_COMMENTS_END = "-BW_INTERN_COMMENTS_END";
    public static final String BW_INTERN_METHOD_DECL_START = "-BW_INTERN_METHOD_DECL_START";
    public static final String BW_INTERN_METHOD_DECL_END = "-BW_INTERN_METHOD_DECL_END";
    public static final String BW_LOCKED_LINE = "%-LOCKED";		/* Locked line marker */
    /**
     * Pairs with BW_LOCKED_LINE. Both use the '%-' prefix, as does the SRC_HEADER pair below,
     * while the other markers start with a bare '-'.
     */
    public static final String BW_UNLOCKED_LINE = "%-UNLOCKED";
    public static final String SRC_HEADER_START = "%-SRC_HEADER_START";
    public static final String SRC_HEADER_END = "%-SRC_HEADER_END";
    
    static boolean BWDriverMarks_loaded = false;
    public static void main(String[] args) {
        // The flag is set before SYSTEM.main runs, so later calls return at once without repeating
        // initialization.
        if (BWDriverMarks_loaded) return;
        BWDriverMarks_loaded = true;
        /* unit initialization of the used units */
        SYSTEM.main(args);
    }
}
