package com.lorridor.ui.inspector.graphical.swt.editors.masterdetail;

/**
 * Interface providing the information, if editing support on the table in detail view group 
 * is enabled.
 */
public interface IEditingSupportEnabledInfoProvider {
	/**
	 * When true, the master column tooltip also requests hint flag 8.
	 */
	boolean isEditingSupportEnabled();
}
