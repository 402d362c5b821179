/*
 * Maps a row item to the item shown in one table column.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.masterdetail;

import com.lorridor.core.items.InspItem;

public interface IColumnPropertyProvider {
  InspItem getColumnItem(InspItem elment);
}
