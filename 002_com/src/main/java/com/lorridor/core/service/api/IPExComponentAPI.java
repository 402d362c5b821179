package com.lorridor.core.service.api;

public interface IPExComponentAPI {
	
	IPExProjectAPI getParentProject();
	/**
	 * The implementation in this package returns null when no item has the symbol.
	 */
	IPExInspectorItemAPI findItemBySymbol(String symbol);
	String getScriptVariable(final String code);
	IPExListInspectorItemsAPI getAllProperties();
	
	String getName();
	/**
	 * Must be numeric, because adapting back to IComponent parses it as a Long.
	 */
	String getID();
	
	// Auto-test section. 
	// If Service-API does not provide a way to attach AutoTest-data to component,
	// then only 'runAutoTest' must be implemented.
	public boolean isAutoTestConfigDefault();
	public boolean isAutoTestConfigOnDisk();
	boolean isAutoConnnectTestMode();
	void setAutoConnectTestMode(boolean newMode);
	boolean checkPropertiesTestModes();
	
	// Run auto-test. It is assumed that all used by this component resources are exists and initialized
	// before auto-test run.
	// < autoTestName [in] > - the name of start project. if it equal NULL - start project are unknown.
	public void runAutoTest(String autoTestName);
}
