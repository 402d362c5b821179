/*
 * Read-only drop-down table cell editor. Its entries and error entries come from an item much as
 * in ComboCellEditor, and its value is exchanged as text. doSetValue maps a string to the index of
 * the first equal entry before passing it to the base editor. doGetValue reads the text back from
 * the control when that control is a CCombo and otherwise defers to the base editor.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorAdvanced;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DropDownCellEditor extends ComboBoxCellEditorAdvanced {

	public DropDownCellEditor(Composite parent, String[] items, Hashtable<String, String> errorValues, int style) {
		super(parent, items, errorValues, style);
	}

	public DropDownCellEditor(Composite parent, InspItem property) {
		this(parent, getItems(property), getErrorItems(property), SWT.DROP_DOWN
				| SWT.READ_ONLY);

		ComboCellEditor.turnOffAutomaticOnSameValue(getControl(), property);
	}

	/**
	 * Unlike ComboCellEditor, the error table keeps its "<Automatic>" key.
	 */
	private static Hashtable<String, String> getErrorItems(InspItem property) {
		Hashtable<String, String> errorItems = null;

		if (property instanceof EnumPred) {
			errorItems = ((EnumPred)property).getErrorIndexes();
		}

		return errorItems;
	}

	private static String[] getItems(InspItem property) {
		List<String> itemsList = null;

		// Recommended values are chosen whenever supported, even if the list is null, and in that
		// case the entries are empty.
		if (property.isRecommendedDropDownValuesSupported()) {
			itemsList = property.getRecommendedDropDownValues();
		} else {
			itemsList = property.getPopupValuesWithAutomatic();
		}

		String[] newItems = new String[0];
		if (itemsList != null) {
			itemsList.remove("<Automatic>");
			newItems = itemsList.toArray(new String[itemsList.size()]);
		}

		return newItems;
	}

	
	protected Object doGetValue() {
		
		Control combo = getControl();
		if (combo == null || !(combo instanceof CCombo)) {
			return super.doGetValue();
		} else {			
			return ((CCombo)combo).getText();
		}
	}
	
	protected void doSetValue(Object value) {

		// set item index
		if (value instanceof Integer) {
			super.doSetValue(value);
		}

		String[] items = getItems();
		
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(value)) {
					// Only the first equal entry is selected; for example, entries ["a","b","a"]
					// and value "a" select index 0.
					super.doSetValue(new Integer(i));
					break;
				}
			}
		}
	}	
	
}
