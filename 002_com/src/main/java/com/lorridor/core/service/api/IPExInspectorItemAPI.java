package com.lorridor.core.service.api;

public interface IPExInspectorItemAPI {

	IPExComponentAPI getParentComponent();
	
	/**
	 * True for wrappers created with access 0, whose setters must not be called.
	 */
	boolean isAPI_ReadOnly();

	String getIdSymbol();
	
	String getTextValue();
	
	boolean setTextValue(String textVal);
	
	/*
	 * User / Hardware / Read-Only [HRO] 
	 */
	boolean isReadOnlyInUI();
	
	/*
	 * User / Hardware / Visibility [HVisi]
	 */
	boolean isVisibleInUI();

}
