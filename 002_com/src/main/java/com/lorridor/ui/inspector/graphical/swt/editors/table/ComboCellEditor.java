/*
 * Combo table cell editor built on the instant-search combo base. Its entries come from an item's
 * recommended drop-down values or its popup values, with the "<Automatic>" entry removed. Enum
 * items get error entries from their error indexes and allow only listed entries. Other items
 * accept custom text, and those with recommended values are also checked by a StringCellValidator.
 * Type spec hints become per-entry tooltips by position. The static turnOffAutomaticOnSameValue
 * helper, also used by the other cell editors in this package, listens for selections on a widget
 * and passes the widget's current text to
 * AbstractSWTPropertyEditor.disableAutomaticForSameSelectedValue.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.graphical.swt.editors.AbstractSWTPropertyEditor;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorInstantSearch;
import com.lorridor.ui.swt.widgets.InstantSearchList;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class ComboCellEditor extends ComboBoxCellEditorInstantSearch {

	public ComboCellEditor(Composite parent, String[] items, Hashtable<String, String> errorValues, int style) {
		super(parent, items, errorValues, style);
	}

	public ComboCellEditor(Composite parent, InspItem property) {
		super(parent, getItems(property), getErrorItems(property), SWT.NONE);

		// The overridable-value check further down can re-enable custom text even for enum items,
		// so it must stay after this choice.
		if (property instanceof EnumPred) {
			setAllowCustomValue(false);
		} else if (property.isRecommendedDropDownValuesSupported() && property.getRecommendedDropDownValues() != null) {
			setAllowCustomValue(true);
			this.setValidator(new StringCellValidator(property));
		} else {
			setAllowCustomValue(true);
		}

		if (property.getTypeSpec() != null) {
			String[] hints = property.getTypeSpec().getHints().toArray(new String[0]);
			// Hints pair with entries by index, and the loop stops at the shorter array. For
			// example, 4 entries and 2 hints give tooltips only to the first two entries.
			for (int i = 0; i < items.length && i < hints.length; i++) {
				addItemToolTip(items[i], hints[i]);
			}
		}

		if (AbstractSWTPropertyEditor.isAbleOverrideValue(property)) {
			setAllowCustomValue(true);
		}
		turnOffAutomaticOnSameValue(getControl(), property);
	}

	/**
	 * Returns null for non-enum items; for enum items the "<Automatic>" key is removed from the
	 * table the item returns.
	 */
	private static Hashtable<String, String> getErrorItems(InspItem property) {
		Hashtable<String, String> errorItems = null;

		if (property instanceof EnumPred) {
			errorItems = ((EnumPred)property).getErrorIndexes();
			errorItems.remove("<Automatic>");
		}
		
		return errorItems;
	}

	/**
	 * Recommended values are used only when supported and non-null, otherwise the popup values.
	 * "<Automatic>" is removed from that list, and a null list yields an empty array.
	 */
	private static String[] getItems(InspItem property) {
		List<String> itemsList = null;

		if (property.isRecommendedDropDownValuesSupported() && property.getRecommendedDropDownValues() != null) {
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

	
	/**
	 * The value is the combo text, not an index, so custom text comes back exactly as typed.
	 */
	protected Object doGetValue() {
		return getText();
	}
	
	public String getText() {
		return super.getText();
	}
	
	/**
	 * The value must be non-null; its string form becomes the combo text.
	 */
	protected void doSetValue(Object value) {
		setText(value.toString());
	}
	
	/**
	 * The listener acts only when the item can take an automatic value. It reads the text from the
	 * widget rather than from the event, for Text, Combo, CCombo and InstantSearchList; any other
	 * widget returns without the call.
	 */
	static void turnOffAutomaticOnSameValue (Widget control, final InspItem property) {
		Listener disableAutomaticListener = new Listener() {
			public void handleEvent(Event e) {
				if (property.isAutomaticValueAssignable()) {
					String text = e.text;
					Widget widget = e.widget;
					if (widget instanceof Text) {
						text = ((Text)widget).getText();
					} else if (widget instanceof Combo) {
						text = ((Combo)widget).getText();
					} else if (widget instanceof CCombo) {
						text = ((CCombo)widget).getText();						
					} else if (widget instanceof InstantSearchList) {						
						text = ((InstantSearchList)widget).getText();
					} else {
						assert false;
						return;
					}
					AbstractSWTPropertyEditor.disableAutomaticForSameSelectedValue(
							text, property);
				}
			}
		};

		// InstantSearchList reports re-selection through its own listener type, while other
		// widgets get both Selection and DefaultSelection listeners.
		if (control instanceof InstantSearchList) {
			((InstantSearchList)control).addReselectItemValueListener(disableAutomaticListener);
		} else {
			control.addListener(SWT.Selection, disableAutomaticListener);
			control.addListener(SWT.DefaultSelection, disableAutomaticListener);
		}
	}

}
