/*
 * Defines string marks that delimit sections in driver definitions and generated source. Most come
 * in begin/end or start/end pairs covering internal and local methods, definitions,
 * implementations, events, bean constants, custom types, includes, variables and method macros.
 * The pairs are joined by a single insert mark, line lock marks and source header marks. Most
 * marks begin with a hyphen, the lock and header marks begin with '%-', and the two driver
 * extension values have no prefix. Beyond a load flag the class holds no state, and
 * initializeModule only triggers the SYSTEM initializer once.
 */
package com.lorridor.core.macrolanguage;

import mhc.runtime.pas.SYSTEM;

public class BWDriverMarks
    {

    static boolean BWDriverMarks_loaded = false;

    /**
     * These are compile-time constants, so Java inlines them into every class that reads them, and
     * changing a value requires recompiling those classes too.
     */
    public static final String INT_BEGIN = "-INTERNAL_METHOD_BEG";
    public static final String INT_END = "-INTERNAL_METHOD_END";

    // Driver definition marks
    public static final String LOC_DECL_INT_BEGIN = "-INTERNAL_LOC_METHOD_BEG";
    public static final String LOC_DECL_INT_END = "-INTERNAL_LOC_METHOD_END";  

    public static  final String METHOD_BEG = "-BW_METHOD_BEGIN";
    public static final String METHOD_END = "-BW_METHOD_END";



    public static final String DRIVER_EXTENSION = "DriverExtension";

    /**
     * Unlike the marks, this value and DRIVER_EXTENSION carry no hyphen or percent prefix.
     */
    public static final String DRIVER_EXTENSION_REPLACE = "drv";

    public static final String INHR_EVENT_BEGIN = "-INHERITED_EVENT_BEGIN";
    public static final String INHR_EVENT_END = "-INHERITED_EVENT_END";


    public static final String BW_DEFINITION_START = "-BW_DEFINITION_START";
    public static final String BW_DEFINITION_END = "-BW_DEFINITION_END";
    public static final String BW_IMPLEMENT_START = "-BW_IMPLEMENT_START";
    public static final String BW_IMPLEMENT_END = "-BW_IMPLEMENT_END";
    public static final String BW_EVENT_DEFINITION_START = "-BW_EVENT_DEFINITION_START" ;
    public static final String BW_EVENT_DEFINITION_END = "-BW_EVENT_DEFINITION_END";
    public static final String BW_EVENT_IMPLEMENT_START = "-BW_EVENT_IMPLEMENT_START";
    public static final String BW_EVENT_IMPLEMENT_END = "-BW_EVENT_IMPLEMENT_END";
    public static final String BW_BEAN_CONSTANTS_START = "-BW_BEAN_CONSTANTS_START";
    public static final String BW_BEAN_CONSTANTS_END = "-BW_BEAN_CONSTANTS_END";
    public static final String BW_CUSTOM_USERTYPE_START = "-BW_CUSTOM_USERTYPE_START";
    public static final String BW_CUSTOM_USERTYPE_END = "-BW_CUSTOM_USERTYPE_END";
    /**
     * The _H and _M include marks form two separate pairs, so each suffix needs its own start and
     * end.
     */
    public static final String BW_CUSTOM_INCLUDE_START_H = "-BW_CUSTOM_INCLUDE_START_H";
    public static final String BW_CUSTOM_INCLUDE_END_H = "-BW_CUSTOM_INCLUDE_END_H";
    public static final String BW_CUSTOM_INCLUDE_START_M = "-BW_CUSTOM_INCLUDE_START_M";
    public static final String BW_CUSTOM_INCLUDE_END_M = "-BW_CUSTOM_INCLUDE_END_M";
    public static final String BW_CUSTOM_VARIABLE_START = "-BW_CUSTOM_VARIABLE_START";
    public static final String BW_CUSTOM_VARIABLE_END = "-BW_CUSTOM_VARIABLE_END";
    public static final String BW_METHOD_MACROS_START = "-BW_METHOD_MACROS_START";
    public static final String BW_METHOD_MACROS_END = "-BW_METHOD_MACROS_END";
    /**
     * A single mark with no matching end mark, unlike its neighbours.
     */
    public static final String BW_SECTIONS_INSERT  = "-BW_SECTIONS_INSERT";

    public static final String BW_INTERN_COMMENTS_START = "-BW_INTERN_COMMENTS_START";
    public static final String BW_INTERN_COMMENTS_END = "-BW_INTERN_COMMENTS_END";
    public static final String BW_INTERN_METHOD_DECL_START = "-BW_INTERN_METHOD_DECL_START";
    public static final String BW_INTERN_METHOD_DECL_END = "-BW_INTERN_METHOD_DECL_END";


    // Line lock marks
    public static final String BW_LOCKED_LINE = "%-LOCKED";
    /**
     * Lock marks use the '%-' prefix instead of a bare hyphen, as do the source header marks
     * below.
     */
    public static final String BW_UNLOCKED_LINE= "%-UNLOCKED";





    // source header
    public static final String SRC_HEADER_START = "%-SRC_HEADER_START";
    public static final String SRC_HEADER_END = "%-SRC_HEADER_END";
    
    
    


	
	/**
	 * Nothing here needs to be set up at run time, since all the marks are compile-time constants;
	 * the method only sets the flag and runs the SYSTEM initializer once.
	 */
	public static void initializeModule() {
    	// Guard
		if (BWDriverMarks_loaded) {
			return;
		}
		BWDriverMarks_loaded = true;
    	// Parent initializers invoke
		SYSTEM.initializeModule();
	}

	/**
	 * Only runs the module initializer; the arguments are ignored.
	 */
	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	} 
    }
