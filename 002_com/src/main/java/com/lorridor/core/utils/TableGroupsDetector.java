package com.lorridor.core.utils;

import com.lorridor.core.defs.Types;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * provides base information about potential table structure
 *  
 * @param <T> object type
 */
public class TableGroupsDetector<T> {

	/** minimum rows in the table */
	public final static int MIN_TABLE_ROWS = 3;
	/** minimum columns in the table */
	public final static int MIN_TABLE_COLUMNS = 2;
	/** minimum cells in the table */
	public final static int MIN_TABLE_CELLS = 15;
	/** minimum rows of a tall table */
	public final static int TALL_TABLE_CELLS = 28;

	private IObjectInfoProvider<T> infoProvider;

	/**
	 * Decides whether a property's children can be shown as a table or master-detail table, using
	 * only the provider's view of the objects.
	 */
	public TableGroupsDetector(IObjectInfoProvider<T> infoProvider) {
		this.infoProvider = infoProvider;
	}
	
	public interface IObjectInfoProvider<T> {
		
		String getID(T object);

		String getLabel(T object);

		List<T> getChildren(T object);
		
		/**
		 * Return true if object can be edited in cell editor (must be only a simple object inside table without group etc)
		 * @param object
		 * @return true if the object can be edited
		 */
		boolean canBeEditedInTableCellEditor(T object);
		/**
		 * Return true if object should be displayed in table column
		 * @param object
		 */
		boolean isDisplayedInTheTableColumn(T object);
		/**
		 * Return true if object is a group property
		 * @param object
		 */
		boolean isGroupProperty(T object);
		/**
		 * return true if array property which group properties 
		 * @param object
		 */
		boolean isListProperty(T object);
	}

	public Types.GroupItemStyle detectTableObject(T property) {
		List<T> rootChildren = infoProvider.getChildren(property);
		
		// For example, two children give null, meaning no table style.
		if (rootChildren.size() < MIN_TABLE_ROWS) {
			// minimal table must have MIN_TABLE_ROWS rows
			return null;			
		}
		
		// do the detection without any error message
		String resultStr = detectMatrixTable(rootChildren, false);
		assert (resultStr != null); // any error message in the result prevents table from being created
		// Any error message is not a style id, so it maps to the null default.
		return Types.GroupItemStyle.string2enum(resultStr, null);
	}
	

	/**
	 * Returns an error message which contains the reason why the chosen GroupItemStyle 
	 * cannot be used. If it is ok to use GroupItemStyle then 'null' is returned
	 * 
	 * @param property
	 * @param style
	 */
	public String getReasonWhyTableStyleCannotBeUsed(T property, Types.GroupItemStyle style) {
		// A list property needs a table style. An empty list or a first child that is not a group
		// is accepted without the matrix check. Otherwise only verification is done, and plain
		// TABLE is rejected when the data demands MASTER_DETAIL_TABLE.
		List<T> rootChildren = infoProvider.getChildren(property);
		
		if (infoProvider.isListProperty(property)) {
			if (style.isTableStyle() == false) {
				return "TABLE style must be selected for this property"; //$NON-NLS-1$
			}
			if (rootChildren.size() == 0) {
				return null;
			}
			// check that first entry is group to see if it is list
			if (infoProvider.isGroupProperty(rootChildren.get(0)) == false) {
				return null;
			}
		}
		
		String result = detectMatrixTable(rootChildren, true);
		assert (result != null);
		// The result is either a style storage id or an error message, and string2enum tells them
		// apart.
		if (Types.GroupItemStyle.string2enum(result, null) != null) {
			// it is one of styles - ok
			if (style.equals(Types.GroupItemStyle.TABLE) && Types.GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId().equals(result) ) {
				return MessageFormat.format("{0} style must be used (some property cannot be edited in the table)", new Object[]{Types.GroupItemStyle.MASTER_DETAIL_TABLE.toString()}); //$NON-NLS-1$
			}
			return null;
		}
		// hmm, table cannot be created
		return result;
	}
	

	/**
	 * 
	 * checks if it is table group
	 * 
	 * @param rows - children under one single group, 
	 *  	row items must have same children
	 *  
	 * @param verify if true then no detection is made, just verification for provided data is used
	 * 
	 * @return MasterDetail table style if provided values form MasterDetail table, 
	 *         Table style if provided values form Table, 
	 *         error string if provided values do not form a table
	 */
	private String detectMatrixTable(List<T> rows, boolean verify) {

		// -1 marks that no row has been seen yet.
		int firstChildrenCount = -1;
		
		// check that number of items for all rows equal
		for (T rowItems : rows) {
			int rowItemsCount = infoProvider.getChildren(rowItems).size();
			if (firstChildrenCount != -1) {
				if (rowItemsCount != firstChildrenCount) {
					// different items number
					return "number of rows does not match for items"; //$NON-NLS-1$
				}
			} else {
				firstChildrenCount = rowItemsCount;
				// In verify mode only the first row's child count is recorded, so a row-count
				// mismatch is never reported.
				if (verify) {
					// just the first entry is required here
					break;
				}
			}
		}
		
		Collection<T> firstRowChildren = null;
		List<String> names = null;

		int tableColumnCount = 0;
		
		// check that names for all rows items equal
		for (T rowItem : rows) {
			int columnsOnTheRow = 0;
			// row item is also put to the column list (in case there are only master columns and 1 row)
			boolean rowItemDisplayedInTheTableColumn = infoProvider.isDisplayedInTheTableColumn(rowItem);
			if (rowItemDisplayedInTheTableColumn) {
				columnsOnTheRow++;
			}			
			// get children underlined by all chain
			Collection<T> allChildren = getAllChildrenDeep(rowItem);
			if (names == null) {
				// first iteration, no names are checked
				firstRowChildren = allChildren;
				names = new ArrayList<String>(allChildren.size());
				for (T columnItem : allChildren) {
					if (infoProvider.isDisplayedInTheTableColumn(columnItem)) {
						columnsOnTheRow++;
					}
					names.add(infoProvider.getLabel(columnItem));
				}
				// num must be columns >= MIN_TABLE_COLUMNS
				// but single column is ok for the patterns (one single column of master items + group table items 
				if (columnsOnTheRow < MIN_TABLE_COLUMNS) {
					// A single column that is the row item itself has no displayed descendants,
					// which is rejected even in verify mode.
					if (columnsOnTheRow == 1 && rowItemDisplayedInTheTableColumn) {
						// the group (row item) must be present in master and detail table style
						return "no items found; items (rows) in the table must be represented as a group"; //$NON-NLS-1$
					} else {
						// not enough columns for mr table
						if (!verify) {
							// it is ok to use the MasterDetailTable style - but the table must be tall
							if (rows.size() < TALL_TABLE_CELLS) {
								return "tall table not detected"; //$NON-NLS-1$
							}
						}
					}
				} else {
					// check that there are at least cells in the table
					if (!verify) {
						if (columnsOnTheRow * rows.size() < MIN_TABLE_CELLS) {
							return "not enough number of cells"; //$NON-NLS-1$
						}
					}
				}
				tableColumnCount = columnsOnTheRow;
				// The first row only sets the reference names and column count.
				continue;
			}
			// size of every group must be equal (we check names now)
			// we could even skip this check because items names are compared directly
			if (!verify) {
				if (names.size() != allChildren.size()) {
					// cannot be table group if not all items are present
					return "number of items inside the groups does not match"; //$NON-NLS-1$
				}				
			}
			int i = 0;
			for (T columnItem : allChildren) {
				if (infoProvider.isDisplayedInTheTableColumn(columnItem)) {
					columnsOnTheRow++;
				}
				// Same labels in a different order fail the check.
				if (i >= names.size() || names.get(i) .equals(infoProvider.getLabel(columnItem)) == false) {
					return MessageFormat.format("the following item name is not included in the first group: ''{0}''. To use table, all groups must contain properties with same names.", //$NON-NLS-1$
							new Object[]{infoProvider.getLabel(columnItem)}); 
				}
				i++;
			}
			// check for number of columns on this row
			// but not always
			if (!verify) {
				if (tableColumnCount != columnsOnTheRow) {
					return "number of displayed columns does not match"; //$NON-NLS-1$
				}				
			}
		}
		
		// This is reached only when there are no rows.
		if (firstRowChildren == null) {
			// no values were found yet if no rows are present
			if (verify) {				
				return Types.GroupItemStyle.TABLE.getStorageId();
			}
			// use master detail style if no rows are present
			return Types.GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId();
		}
		
		// check that all children can be used in the cell editor
		for (T item : firstRowChildren) {
			if (infoProvider.canBeEditedInTableCellEditor(item) == false) {
				 return Types.GroupItemStyle.MASTER_DETAIL_TABLE.getStorageId();
			}
		}
		return Types.GroupItemStyle.TABLE.getStorageId();
	}


	/**
	 * Return all children of the group and children of all sub-groups
	 * 
	 * @param object - if it has no children then empty collection is returned
	 */
	private Collection<T> getAllChildrenDeep(T object) {
		// The children graph must be acyclic, or this recursion never ends.
		List<T> result = new ArrayList<T>();
		Collection<T> children = infoProvider.getChildren(object);
		for (T child : children) {
			result.add(child);
			result.addAll(getAllChildrenDeep(child));
		}
		return result;
	}
	
}
