/*
 * Sorts master table rows by the text a column label provider shows, compared as numbers or as
 * strings, ascending or descending. While unlocked, each comparison records every row's label in
 * the viewer's data. Once locked, those recorded labels are used instead, so the row order stays
 * fixed while the shown values change.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.masterdetail;

import com.lorridor.core.items.InspItem;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

public class MasterTableComparator extends ViewerComparator {

	
	public enum CompareType {
		  NUMBER,
		  STRING
	  }

	private final static String KEY_LOCKED_VALUE = "lockedValue"; //$NON-NLS-1$
	
	/**
	 * Without a label provider, rows are compared by toString.
	 */
	ColumnLabelProvider labelProvider = null;
	
	private int direction = SWT.UP;
	
	private CompareType compareAs = CompareType.STRING;
	
	private boolean locked = false;
	
	/**
	 * @return the labelProvider
	 */
	public ColumnLabelProvider getLabelProvider() {
		return labelProvider;
	}

	/**
	 * @param labelProvider the labelProvider to set
	 */
	public void setLabelProvider(ColumnLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}


	
	  public int compare(Viewer viewer, Object e1, Object e2) {
		    String name1 = getLockedLabel(e1, viewer);   
		    String name2 = getLockedLabel(e2, viewer);   

		    int result = 0;
		    
		    switch (compareAs) {
			case NUMBER:
				// If either label is not an integer, both are compared as strings. For example,
				// "10" and "9" sort 9 first as numbers but 10 first as strings with the default
				// collator.
				try {
					result = Integer.valueOf(name1) - Integer.valueOf(name2);
				} catch (NumberFormatException ex) {
					// fallback for not integer values
					result = getComparator().compare(name1, name2);
				}
				break;
			case STRING:
				result = getComparator().compare(name1, name2);
				break;
			default:
				// do nothing
				break;
			}
		    
		    // descending order inverts the result
		    if (direction == SWT.DOWN) {
		        result=-result;
		    }
		    
		    return result;
		  }

	  
	  /**
	   * The stored key joins a fixed prefix with the item's symbol, so items that share a symbol
	   * also share one recorded label. A locked item with no recorded label uses its current
	   * label.
	   */
	  private String getLockedLabel(Object element, Viewer viewer) {
		  String label = getColumnLabel(element);
		    if (element instanceof InspItem) {
		    	InspItem item = (InspItem) element;
		    		Object data = viewer.getData(KEY_LOCKED_VALUE + item.getSymbol());
		    		if (isLocked()) {
		    			if (data instanceof String) {
		    				label = (String)data;
		    			} 

		    		} else {
		    			viewer.setData(KEY_LOCKED_VALUE + item.getSymbol(), label);
		    		}
		
		    	}
		  
		return label;
	}


	private String getColumnLabel(Object element) {
		if (labelProvider == null) {
			return element.toString();
		} else {
			return labelProvider.getText(element);
		}
	}


	/**
	 * @param direction the direction to set
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	
	public void setCompareType(CompareType sortAs) {
		this.compareAs = sortAs;
	}



	public void setLocked(boolean locked) {
		this.locked = locked;
	}


	public boolean isLocked() {
		return locked;
	}

	
}
