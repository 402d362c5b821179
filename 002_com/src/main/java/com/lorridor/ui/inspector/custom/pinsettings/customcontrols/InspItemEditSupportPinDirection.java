/*
 * Provides combo-box editing of the direction item of pin-setting rows in a table or tree viewer.
 * getCellEditor builds a combo from the direction item's type-spec values. getValue and setValue
 * shift by one whenever the first type-spec value is "<Automatic>". Because of that shift, combo
 * positions line up with the list shown, which leaves that entry out. Only
 * PinSettingsModelInspItemProvider elements are handled. Whether a row can be edited depends on
 * the row's signal item as well as its direction item.
 */
package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.model.PinSettingsModelInspItemProvider;
import com.lorridor.ui.inspector.views.editors.ComboBoxCellEditorInstantSearch;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;

// CHECKSTYLE:OFF
public class InspItemEditSupportPinDirection extends EditingSupport {
	/**
	 * Exactly one of the two viewer fields is set by the constructor; it supplies the table or
	 * tree that parents the combo.
	 */
	private TableViewer tableViewer;
	private TreeViewer treeViewer;
	public InspItemEditSupportPinDirection(ColumnViewer viewer) {
		super(viewer);
		tableViewer = null;
		treeViewer = null;
		if (viewer instanceof TableViewer)
		{
			tableViewer = (TableViewer) viewer;	
		}
		else if (viewer instanceof TreeViewer)
		{
			treeViewer = (TreeViewer) viewer;	
		}		
	}

	/**
	 * -1 selects type-spec item 0; any other index i selects item i + 1 when item 0 is
	 * "<Automatic>", else item i. Other negative values are ignored.
	 */
	@Override
	protected void setValue(Object element, Object value) {
		boolean automatic = false;
		// Elements of any other type are ignored.
		if (element instanceof PinSettingsModelInspItemProvider) {
			if (((Integer)value) == -1)
			{
				value = 0;
				automatic = true;
			}
			
			int intValue = (Integer) value;
			if (intValue < 0)
				return;
			PinSettingsModelInspItemProvider item = (PinSettingsModelInspItemProvider) element;
			InspItem inspItem = item.getDirectionItem();

			if (inspItem instanceof EnumPred) {
				EnumPred enumPred = (EnumPred) inspItem;
				boolean containsAutomatic = "<Automatic>".equals(enumPred.getTypeSpec().getItems().get(0));
				// With items "<Automatic>", "X", "Y", value 1 writes "Y" and value -1 writes
				// "<Automatic>"; without a leading "<Automatic>", value 1 writes item 1 directly.
				enumPred.setText(enumPred.getTypeSpec().getItems().get(intValue + (automatic || !containsAutomatic ? 0 : 1)));
			}
		}
	}

	@Override
	protected Object getValue(Object element) {
		if (element instanceof PinSettingsModelInspItemProvider) {
			PinSettingsModelInspItemProvider timerChModeInspItem = (PinSettingsModelInspItemProvider) element;
			InspItem item = timerChModeInspItem.getDirectionItem();

			if (item instanceof EnumPred) {
				EnumPred enumPred = (EnumPred) item;
				boolean containsAutomatic = false;
				if ("<Automatic>".equals(enumPred.getTypeSpec().getItems().get(0)))
					containsAutomatic = true;
				// Inverse of setValue: when the item's index is 0 ("<Automatic>"), the result is
				// -1, and setValue maps -1 back to item 0.
				return enumPred.getIndex() - (containsAutomatic ? 1 : 0);

			}
		}

		return null;
	}
	
	
	
	/**
	 * Built only when a direction item with a type spec exists; a leading "<Automatic>" entry is left out of the
	 * combo list.
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		if (element instanceof PinSettingsModelInspItemProvider) {
			PinSettingsModelInspItemProvider timerChModeInspItem = (PinSettingsModelInspItemProvider) element;
			InspItem item = timerChModeInspItem.getDirectionItem();

			// A missing direction item or type spec yields no editor, so the cell cannot be edited
			// in place.
			if (item != null && item.getTypeSpec() != null) {
				List<String> valuesWithoutAutomatic = item.getTypeSpec().getItems();
				if("<Automatic>".equals(valuesWithoutAutomatic.get(0)))
					valuesWithoutAutomatic.remove(0);			
				String[] allPossibleValues = valuesWithoutAutomatic.toArray(new String[0]);
				ComboBoxCellEditorInstantSearch cell = new ComboBoxCellEditorInstantSearch(tableViewer != null ? tableViewer.getTable() : treeViewer.getTree(), allPossibleValues, 
						item instanceof EnumPred ? ((EnumPred) item).getErrorIndexes() : null, 4);
				
				return cell;
			}

		}
		return null;
	}

	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof PinSettingsModelInspItemProvider) {
			PinSettingsModelInspItemProvider timerChModeInspItem = (PinSettingsModelInspItemProvider) element;
			InspItem item = timerChModeInspItem.getSignalItem();
			InspItem itemDirection = timerChModeInspItem.getDirectionItem();
			// Returns false only when the signal item is read-only and one of the other conditions
			// holds; a signal item that is not read-only makes the cell editable even if the
			// direction item is missing.
			if((("<Automatic>".equalsIgnoreCase(item.getText()) && item.getExtraText().equalsIgnoreCase("No pin routed")) || 
				item.getTypeSpec() == null || itemDirection == null || itemDirection.getTypeSpec() == null)  
			&& item.isReadOnly()){
				return false;
			}else{
				return true;
			}
		}
		return false;
	}

}
