package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

/**
 * Interface to supply in building master/detail editors. It allows to supply
 * property provider for list table columns.
 * 
 *
 */
  interface IColumnPropertyProviderFactory {  
    /**
     * Returns property for editing for a chosen column.
     * @param item 
     * @param column column index
     * @return
     */
    public IColumnPropertyProvider getColumnProvider(InspItem item, int column);
  }
