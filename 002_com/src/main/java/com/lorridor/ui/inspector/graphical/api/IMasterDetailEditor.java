package com.lorridor.ui.inspector.graphical.api;

public interface IMasterDetailEditor<T> {

	/**
	 * Maximum number of columns of the table that
	 * can be displayed in master pane.
	 * Only first columns will be used, other columns
	 * will be put in detail pane.
	 */
	int MAX_TABLE_COLUMNS = 9;

	boolean showDetailPane();

	/**
	 * The creator supplies the editors placed in the detail pane for the master selection.
	 */
	void setDetailCreator(IDetailEditorCreator<T> service);
	
}
