/*
 * Provides in-place text editing of a row's custom peripheral name for rows that implement
 * IPeripheralNameItemProvider. The edit works on the row's PeripheralNameItem. getValue and the
 * editor show that item's current text. setValue passes the new text to
 * RAppIDWizardUtility.setNewCustomPeripheralNameItem instead of setting it on the item itself. A
 * row can be edited only if it has such an item and that item is not read-only.
 */
package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.PeripheralNameItem;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;

public class PeripheralNameItemTextEditSupport<T extends IPeripheralNameItemProvider> extends EditingSupport {

	private TableViewer tableViewer;
	private TreeViewer treeViewer;
	
	/**
	 * The table constructor clears treeViewer and the tree constructor clears tableViewer, so
	 * getCellEditor parents the editor on whichever viewer was given.
	 */
	public PeripheralNameItemTextEditSupport(final TableViewer viewer) {
		super(viewer);
		tableViewer = viewer;
		treeViewer = null;
	}


	public PeripheralNameItemTextEditSupport(final TreeViewer viewer) {
		super(viewer);
		treeViewer = viewer;
		tableViewer = null;
	}


	@Override
	protected void setValue(final Object element, Object value) {
		if (element instanceof IPeripheralNameItemProvider) {
			PeripheralNameItem inspItem = ((IPeripheralNameItemProvider) element).getPeripheralCustomNameItem();

			if (inspItem != null) {
				// The typed value is converted with toString and handed to the utility, which
				// applies the new custom name.
				RAppIDWizardUtility.setNewCustomPeripheralNameItem(inspItem, value.toString());
			}
		}
	}

	
	@Override
	protected Object getValue(final Object element) {
		if (element instanceof IPeripheralNameItemProvider) {
			InspItem inspItem = ((IPeripheralNameItemProvider) element).getPeripheralCustomNameItem();
			if (inspItem != null)
				return inspItem.getText();
		}
		return null;
	}


	@Override
	protected CellEditor getCellEditor(final Object element) {
		if (element instanceof IPeripheralNameItemProvider) {
			InspItem inspItem = ((IPeripheralNameItemProvider) element).getPeripheralCustomNameItem();
			if (inspItem != null){
				TextCellEditor editor =  new TextCellEditor(tableViewer != null ? tableViewer.getTable() : treeViewer.getTree());
				// The editor starts out showing the item's current text.
				editor.setValue(inspItem.getText());
				return editor;
			}
		}
		return null;
	}


	@Override
	protected boolean canEdit(final Object element) {
		if (element instanceof IPeripheralNameItemProvider) {
			InspItem inspItem = ((IPeripheralNameItemProvider) element).getPeripheralCustomNameItem();
			//This part enables editing if the inspItem is not readOnly for all the columns
			//else it means that none of the columns is in editable mode
			if(inspItem != null && !inspItem.isReadOnly()){
				return true;
			}
			else
				return false;
		}
		return false;
	}


	
	

}
