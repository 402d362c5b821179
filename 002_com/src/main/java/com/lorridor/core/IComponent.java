/*
 * Contract for a project component, covering its property list, identity, enable, update and error
 * state, options, user folder, keyed data, header and comment. Callers can use it to read a
 * component and wait for its updates without knowing its concrete class.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;

public interface IComponent {
	
	boolean isUnsupported();
	InspList getProperties();
	String getID();
	int getIDInt();
	boolean isComponentEnabled();
	String getName();
	String getTooltip();
	void waitForUpdated(boolean lightOnly, int secValue);
	boolean isUpdated();
	String getTemplate();
	
	Object getOptionsEntry(String id);
	String getOptionsEntryString(String option);
	
	String getSharedComponentType();
	
	InspItem findBySymbol(String symbols);
	IPEProject getProject();
	String getType();
	String getTypeForUI();
	boolean hasError(boolean errorAsWarning);
	
	String getUserFolderName();
	void setUserFolderName(String folderName);

	boolean isLightErrorSupport();

	boolean isLightErrorsIgnored();
	
	boolean isReadyToEdit();
	
	void setData(String id, Object value);
	Object getData(String id);
	
	BeanHeader getHeader();
	String getScriptVariable(String id);
	boolean isComponentDeleted();
	String[] getComment();
}
