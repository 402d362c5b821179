/*
 * Lets a cell editor be given the item it edits.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;

public interface ISWTCellPropertyEditor {

	void setInput(InspItem property);

}
