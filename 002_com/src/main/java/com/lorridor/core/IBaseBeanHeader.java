package com.lorridor.core;

import java.util.HashMap;
import java.util.List;

/**
 * Read access to a component header: type, name, category, level, options and attributes. The CDB_
 * codes 0 to 2 select how an inner bean is used.
 */
public interface IBaseBeanHeader {

	
	//--------------------------------------
	// implementation level constants
	
	public static final String LEVEL_PERIPHERAL_INITIALIZATION = "Peripheral Initialization";
	public static final String DEFAULT_CATEGORY = "SW-User Components";

	// values of attribute 
	public static final int CDB_USE_DEMO_DRIVER = 0;    // use only demo driver for inner bean if available
	public static final int CDB_NOT_USED		= 1;    // inner bean has to be excluded, use internal implementation instead
	public static final int CDB_MUST_BE_USED    = 2;    // use only inner bean
					
	//--------------------------------------
	
	String getType();
	String getType(String id);
	String getRequestedType();
	String getTypeForUI();
	String getDescription();
	boolean isCpuBean();
	boolean isTemplate();
	boolean isDemoDriver();	
	boolean isFilterableByProcessor();
	Object getAttribute(String id);
	String getCategory();
	String getIcon();
	/**
	 * The options map holds string values. getArrayOption returns a list for an id.
	 */
	void setOptions(HashMap<String, String> options);
	HashMap<String, String> getOptions();
	boolean isForSharingOnly();
	String getName();
	String getLevel();
	String getAuthor();
	List<String> getArrayOption(String id);
	
	// derived attributes
	long getLastModified();
	
}
