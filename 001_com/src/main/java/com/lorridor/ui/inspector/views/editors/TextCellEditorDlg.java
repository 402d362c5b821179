package com.lorridor.ui.inspector.views.editors;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Cell editor showing its value in a text field, with a button that opens a dialog
 * (openDialogBox) giving the new value; Enter in the text applies the typed value.
 */
public abstract class TextCellEditorDlg extends DialogCellEditor {
	private Text fText;

	public TextCellEditorDlg(Composite parent) {
		super(parent);
	}

	@Override
	protected Control createContents(Composite cell) {
		fText = new Text(cell, SWT.SINGLE);
		fText.setFont(cell.getFont());
		fText.setBackground(cell.getBackground());
		fText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) {
					markDirty();
					doSetValue(fText.getText());
					fireApplyEditorValue();
				} else if (e.character == SWT.ESC) {
					fireCancelEditor();
				}
			}
		});
		return fText;
	}

	@Override
	protected void updateContents(Object value) {
		if (fText != null && !fText.isDisposed()) {
			fText.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		}
	}

	@Override
	protected void doSetFocus() {
		if (fText != null && !fText.isDisposed()) {
			fText.setFocus();
			fText.selectAll();
		} else {
			super.doSetFocus();
		}
	}
}
