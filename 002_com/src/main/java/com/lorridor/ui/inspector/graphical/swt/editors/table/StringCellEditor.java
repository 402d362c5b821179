/*
 * Plain text table cell editor that checks input with a StringCellValidator for its item and hooks
 * the shared automatic-value listener onto its text control.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class StringCellEditor extends TextCellEditor {

	InspItem property;
	
	public StringCellEditor(Composite parent, InspItem property) {
		super(parent);
		this.property = property;
		this.setValidator(new StringCellValidator(property));
		ComboCellEditor.turnOffAutomaticOnSameValue(getControl(), property);
	}

}
