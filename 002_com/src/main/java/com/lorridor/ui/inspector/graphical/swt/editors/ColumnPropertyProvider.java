/*
 * Finds a column's item for a given row: appends the row item's complete group suffix to a fixed
 * base symbol and looks that symbol up in the row item's own list.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

/**
 * Property provider structure.
 */
class ColumnPropertyProvider implements IColumnPropertyProvider {
	private String baseSymbol;
	
	
	public ColumnPropertyProvider(String baseSymbol) {
		this.baseSymbol = baseSymbol;
	}

	/**
	 * Example: base "X" with suffix "_1" yields "X_1".
	 */
	public static String getTargetSymbolListItem(InspItem item, String baseSymbol) {
		return baseSymbol+item.getCompleteGroupSuffix();
	}

	public InspItem getColumnItem(InspItem parentItem) {
		String newItemSymbol = getTargetSymbolListItem(parentItem, baseSymbol);
		return parentItem.getList().findBySymbol(newItemSymbol);
	}
	
	

}
