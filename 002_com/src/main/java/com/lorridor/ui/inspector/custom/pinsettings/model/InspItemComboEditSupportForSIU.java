/*
 * Editing support for one property column of the SIU pin table. Each row element is an
 * SIUModelInspItemProvider, and the cell's item is looked up by the pin symbol followed by the
 * property name. The combo lists the type spec items without their first entry, so setValue adds
 * one to the combo index. For a PinFuncPropItem, the list keeps only the values that every
 * same-named sibling also allows. A value is written only after the cell editor's reselect
 * listener has set itemSelected.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.HWitems.PinFuncPropItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.views.SIUViewer;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorInstantSearch;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Editing support for the combo cells of the SIU pin settings table.
 */
public class InspItemComboEditSupportForSIU extends EditingSupport {

	private TableViewer tableViewer = null;
	/**
	 * Shared between the cell editor listener, which sets it, and setValue, which reads it and
	 * clears it.
	 */
	boolean itemSelected = false;
	private String propertyName = null;

	public InspItemComboEditSupportForSIU(ColumnViewer viewer, String propertyName) {
		super(viewer);

		this.propertyName = propertyName;
		tableViewer = (TableViewer) viewer;
	}

	@Override
	protected void setValue(Object element, Object value) {

		assert value instanceof Integer;

		/* Set index in the backend */
		int intValue = 0;
		// The combo index is shifted back to the type spec index: combo index 2 becomes item index
		// 3, and -1 (no selection) becomes 0.
		if (((Integer) value) == -1)
			intValue = 0;
		else
			intValue = ((Integer) value) + 1;

		if (element instanceof SIUModelInspItemProvider) {

			SIUModelInspItemProvider siuInspitem = (SIUModelInspItemProvider) element;
			String pinSymbol = siuInspitem.getPinItem().getSymbol();
			InspItem inspItem = siuInspitem.getItemValue(pinSymbol + propertyName);

			if (inspItem instanceof EnumPred) {
				EnumPred enumPred = (EnumPred) inspItem;
				if (intValue >= 0) {
					String text = enumPred.getTypeSpec().getItems().get(intValue);
					String oldValue = enumPred.convertStateToText(enumPred.getAutoSelectedValue());
					// The write happens only when the user picked an entry and either the text
					// differs from the auto-selected state's text or the item is currently
					// automatic.
					if (itemSelected == true && (!text.equals(oldValue) || enumPred.isAutomaticValueAssigned())) {
						enumPred.setText(text);

						if (enumPred instanceof PinFuncPropItem) {
							// Pin function properties also copy the new text into their sibling
							// items.
							SIUViewer.setTextInSiblings(enumPred, text);
						}
					}
					// Cleared after every attempt, so the next edit needs a new selection event.
					itemSelected = false;
				}
			}
		}
	}

	@Override
	protected Object getValue(Object element) {

		if (element instanceof SIUModelInspItemProvider) {

			SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
			String pinSymbol = siuInspItem.getPinItem().getSymbol();

			InspItem item = siuInspItem.getItemValue(pinSymbol + propertyName);

			if (item instanceof EnumPred) {
				EnumPred enumPred = (EnumPred) item;
				// Subtracts one only when the value is not automatic. For example, index 3 becomes
				// 2 if set by hand and stays 3 if automatic.
				return enumPred.getIndex() - (enumPred.isAutomaticValueAssigned() ? 0 : 1);
			}

		}
		return null;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {

		if (element instanceof SIUModelInspItemProvider) {

			SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
			String pinSymbol = siuInspItem.getPinItem().getSymbol();

			InspItem item = siuInspItem.getItemValue(pinSymbol + propertyName);

			if (item != null) {
				List<String> allPossibleValues = item.getTypeSpec().getItems();

				/* Filter conflict values */
				if (item instanceof PinFuncPropItem) {
					// Values missing from any other same-named PinFuncPropItem sibling are
					// dropped, so only values all of them accept remain.
					for (InspItem sibling : item.getParent().getChildren()) {

						if (sibling instanceof PinFuncPropItem && sibling.getItemName().equals(item.getItemName())
								&& !sibling.equals(item)) {
							allPossibleValues.retainAll(sibling.getTypeSpec().getItems());
						}

					}
				}
				// The first entry is removed here, which is the source of the one-position offset
				// in setValue and getValue.
				allPossibleValues.remove(0);

				ComboBoxCellEditorInstantSearch cell = new ComboBoxCellEditorInstantSearch(tableViewer.getTable(), allPossibleValues
						.toArray(new String[] {}), item instanceof EnumPred ? ((EnumPred) item).getErrorIndexes() : null, SWT.DROP_DOWN);

				// Reselecting an entry in the editor is what allows the next setValue to write.
				cell.addReselectItemValueListener(new Listener() {
					public void handleEvent(Event event) {
						itemSelected = true;
					}
				});

				return cell;
			}
		}
		return null;
	}

	@Override
	protected boolean canEdit(Object element) {

		if (element instanceof SIUModelInspItemProvider) {

			SIUModelInspItemProvider siuInspItem = (SIUModelInspItemProvider) element;
			String pinSymbol = siuInspItem.getPinItem().getSymbol();

			InspItem item = siuInspItem.getItemValue(pinSymbol + propertyName);

			// A cell is editable only when the item exists, is not peripheral-specific, and has a
			// type spec.
			if (item != null && !SIUViewer.isPeripheralSpecificSupported(item)) {
				boolean isEditable = item == null ? false : item.getTypeSpec() == null ? false : true;
				return isEditable;
			}

		}
		return false;
	}

}
