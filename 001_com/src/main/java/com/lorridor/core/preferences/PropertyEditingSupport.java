/*
 * Lets cells of a JFace table column edit PropertyLine values in place. For each row,
 * getCellEditor picks either a free-text editor for string properties or a read-only drop-down
 * whose choices come from one of PropertyLine's label arrays, and seeds it through getValue.
 * getValue turns the stored string into what the editor expects: the text itself, or a zero-based
 * choice index. setValue turns the edited result back into the stored string and refreshes the
 * row. The index-to-string mapping in both methods must stay in step with the label order in
 * PropertyLine and with how PropertyLine.getColumnText reads the value.
 */
package com.lorridor.core.preferences;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Every cell editor this class creates uses the table passed to the constructor as its parent.
 */
class PropertyEditingSupport extends EditingSupport {
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	private Table table;
	
	public PropertyEditingSupport(ColumnViewer viewer, Table table) {
		super(viewer);
		this.table = table;
	}

	@Override
	protected boolean canEdit(Object element) {
		// Every element is reported as editable. Rows that are not a PropertyLine, or that have an
		// unknown type code, are screened out instead by getCellEditor returning null.
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		ComboBoxCellEditor cb = null;
		if (element instanceof PropertyLine) {
			switch (((PropertyLine)element).type) {
				case PropertyLine.TYPE_STRING:
					return new TextCellEditor(table);
				
				case PropertyLine.TYPE_YES_NO:
					// Yes/no booleans share the two-entry Yes, No list with TYPE_INTEGER_YES_NO,
					// but their index comes from the "true"/"false" text rather than from a stored
					// number.
					cb = new ComboBoxCellEditor(table, PropertyLine.typeTrueFalse, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;
					
				case PropertyLine.TYPE_ENABLE_DISABLE:
					cb = new ComboBoxCellEditor(table, PropertyLine.typeEnaDisabled, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;
					
				case PropertyLine.TYPE_INTEGER_YES_NO:
					cb = new ComboBoxCellEditor(table, PropertyLine.typeTrueFalse, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;

				case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS:
					cb = new ComboBoxCellEditor(table, PropertyLine.typeModuleUpdateMainEvents, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;

				case PropertyLine.TYPE_MODULE_UPDATE_OTHER:
					cb = new ComboBoxCellEditor(table, PropertyLine.typeModuleUpdateOther, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;

				case PropertyLine.TYPE_ENABLE_NEW_CNF:
					cb = new ComboBoxCellEditor(table, PropertyLine.typeEnableNewComp, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;

				case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT:
					cb = new ComboBoxCellEditor(table, PropertyLine.typeViewLevel, SWT.DROP_DOWN | SWT.READ_ONLY);
					cb.setValue(getValue(element));
					return cb;

				default:
					// A type code with no case here gets no editor.
					return null;
			}
		}

		return null;
	}

	@Override
	protected Object getValue(Object element) {
		if (element instanceof PropertyLine) {
			switch (((PropertyLine)element).type) {
				case PropertyLine.TYPE_STRING:
					return ((PropertyLine)element).propertyValue;
					
				case PropertyLine.TYPE_YES_NO:
					// Index 0 is the first label (Yes or Enabled), so only the exact text "false"
					// selects index 1. Any other value, such as "TRUE" or "", shows as index 0.
					if (((PropertyLine)element).propertyValue.equals(FALSE)) {
						return 1;
					} else {
						return 0;
					}
					
				case PropertyLine.TYPE_ENABLE_DISABLE:
					if (((PropertyLine)element).propertyValue.equals(FALSE)) {
						return 1;
					} else {
						return 0;
					}
					
				case PropertyLine.TYPE_INTEGER_YES_NO:
					// Numeric types already store the choice index as text, so "2" becomes Integer
					// 2. Text that is not a whole number makes Integer.valueOf throw
					// NumberFormatException.
					return Integer.valueOf(((PropertyLine)element).propertyValue);
				case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS:
					return Integer.valueOf(((PropertyLine)element).propertyValue);
				case PropertyLine.TYPE_MODULE_UPDATE_OTHER:
					return Integer.valueOf(((PropertyLine)element).propertyValue);
				case PropertyLine.TYPE_ENABLE_NEW_CNF:
					return Integer.valueOf(((PropertyLine)element).propertyValue);
				case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT:
					return Integer.valueOf(((PropertyLine)element).propertyValue);
				default:
					return null;
			}
		}

		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {
		if (element instanceof PropertyLine) {
			switch (((PropertyLine)element).type) {
				case PropertyLine.TYPE_STRING:
					// An empty entry is ignored and the previous text is kept, so a string
					// property can't be cleared from the table.
					if (!"".equals(value)) { //$NON-NLS-1$
						((PropertyLine)element).propertyValue = (String) value;
					}
					break;

				case PropertyLine.TYPE_YES_NO:
					((PropertyLine)element).propertyValue = ((Integer)value).intValue() == 0 ? TRUE : FALSE;
					break;

				case PropertyLine.TYPE_ENABLE_DISABLE:
					((PropertyLine)element).propertyValue = ((Integer)value).intValue() == 0 ? TRUE : FALSE;
					break;

				case PropertyLine.TYPE_INTEGER_YES_NO:
				case PropertyLine.TYPE_MODULE_UPDATE_MAIN_EVENTS:
				case PropertyLine.TYPE_MODULE_UPDATE_OTHER:
				case PropertyLine.TYPE_ENABLE_NEW_CNF:
				case PropertyLine.TYPE_BASIC_ADVANCED_EXPERT:
					((PropertyLine)element).propertyValue = String.valueOf((Integer)value);
					break;
				
			}
		}

		// Refreshes the edited row so its label text is read again from the new value. It runs for
		// any element, including ones the switch left unchanged.
		getViewer().update(element, null);
	}

}
