/*
 * Handles the apply action for a typed custom value. It selects the editor's last radio, which is
 * the custom-value entry, in place of the previous selection, and writes the field's text to the
 * enum property as "CustomValue:" followed by that text.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Selection adapter used to override value of enum item with a custom one.
 */
class CustomValueSelectionAdapter extends SelectionAdapter {

	
	
	final RadioGraphicalEditor editor;
			
	
	
	CustomValueSelectionAdapter(RadioGraphicalEditor editor) {
		super();
		this.editor = editor;
	}

	/**
	 * The event is never read, so callers may pass null, as the editor's Enter-key handler does.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		
		if(editor.property.isAutomaticValueAssigned()) 
			editor.property.setText(editor.property.getAutoSelectedValue());
			
		final String customValue = editor.text.getText();
		
		final Button lastRadio = editor.radios.get(editor.radios.size() - 1);
		editor.target.setValue(lastRadio);
		
		if(editor.previousValue != null)
			editor.previousValue.setSelection(false);
		lastRadio.setSelection(true);
		lastRadio.setEnabled(true);
		editor.previousValue = lastRadio;
		
		editor.enumProperty.setText("CustomValue:" + customValue); //$NON-NLS-1$
	}

}
