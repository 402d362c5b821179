package com.lorridor.ui.inspector.custom.ddr.listeners;

import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * The "Use default" check box of the DDR controller address: checked, the default address is used
 * and the field is read-only; unchecked, the address can be edited.
 */
public class SelectDefaultDdrCtrlMemoryListener extends SelectionAdapter {
	private DdrImportMemoryComposite parent;

	public SelectDefaultDdrCtrlMemoryListener(DdrImportMemoryComposite parent) {
		this.parent = parent;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		parent.useDefaultDdrCtrlMemory(((Button) e.widget).getSelection());
	}
}
