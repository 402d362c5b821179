package com.lorridor.ui.inspector.graphical.swt.editors;

import org.eclipse.jface.viewers.ViewerColumn;

/**
 * Interface to implement to provide functionality to handle column locking. 
 * This interface is used in building master/detail editors.
 * 
 *
 */
interface ILockingSupport {
	
	/**
	 * Lock sorting by the given column.
	 * @param column
	 */
	void lockSortingColumn(ViewerColumn column);

}
