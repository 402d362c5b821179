/*
 * Declares read access to a shared component's header: its type, optionally resolved against a
 * template directory, the UI type, description, category, icon, level and name, flags such as CPU,
 * template or demo driver, and named attributes, plus a string map of options that setOptions can
 * replace.
 */
package com.lorridor.core;

import java.util.HashMap;

/**
 * Interface representing bean (shared component).
 *
 */
public interface IBaseBeanHeader {
	static final public String LEVEL_PERIPHERAL_INITIALIZATION = "Peripheral Initialization";
	static final public String DEFAULT_CATEGORY = "SW-User Components";

	public String getType();
	public String getType(String templateDir);
	public String getRequestedType();
	public String getTypeForUI();
	public String getDescription();
	public boolean isCpuBean();
	public boolean isTemplate();
	public boolean isDemoDriver();
	public java.lang.Object getAttribute(String name);
	public String getCategory();
	/**  Category icon bean */
	public String getIcon(); 
	
	public void setOptions(HashMap<String, String> options);
	public HashMap<String, String> getOptions();
	public boolean isForSharingOnly();
	public String getName();
	
	/** Level String attribute of shared component, e.g. "Peripheral Initialization" */
	public String getLevel();

}
