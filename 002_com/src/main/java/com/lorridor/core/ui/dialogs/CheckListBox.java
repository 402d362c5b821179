/*
 * Shows a modal table of check boxes built from parallel value and hint lists and reports which
 * values are checked. The setters are called first. openSync then copies the preselection into
 * userSelected, runs the dialog on the UI thread and blocks until it closes. okPressed replaces
 * userSelected with the checked rows before the dialog closes. Title, header, buttons and the
 * lists are shared fields that the inner dialog reads while building its controls.
 */
package com.lorridor.core.ui.dialogs;

import com.lorridor.ui.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * List of items with check boxes, shown when the engine asks the user to select items
 * ("ShowCheckList" message). openSync returns the button pressed: 1 for OK, 2 for Cancel.
 */
public class CheckListBox {
	public static final int BUTTON_OK = 1;
	public static final int BUTTON_CANCEL = 2;

	private String title = ""; //$NON-NLS-1$
	private String header = ""; //$NON-NLS-1$
	/** 1: OK only, 3: OK and Cancel */
	private int buttons = 3;
	private List<String> values = new ArrayList<String>();
	private List<String> hints = new ArrayList<String>();
	private List<String> selectValues = new ArrayList<String>();
	private List<String> userSelected = new ArrayList<String>();
	/**
	 * Stays BUTTON_CANCEL until openSync runs; closing the dialog by its window button or Escape
	 * also yields BUTTON_CANCEL.
	 */
	private int result = BUTTON_CANCEL;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setButtons(int buttons) {
		this.buttons = buttons;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public void setHints(List<String> hints) {
		this.hints = hints;
	}

	public void setSelectValues(List<String> selectValues) {
		this.selectValues = selectValues;
	}

	/**
	 * @return the items checked when the dialog was closed with OK, else the items given by
	 *         setSelectValues
	 */
	public List<String> getUserSelected() {
		return userSelected;
	}

	/**
	 * Opens the dialog in the UI thread and waits for it to close.
	 */
	public int openSync() {
		// Seeding with a copy of the preselection means that after Cancel the preselected items
		// come back unchanged.
		userSelected = new ArrayList<String>(selectValues);
		Display display = Display.getDefault();
		display.syncExec(new Runnable() {
			public void run() {
				Shell parent = Display.getCurrent().getActiveShell();
				CheckListDialog dlg = new CheckListDialog(parent);
				// The result is written to a field inside the runnable because syncExec returns
				// nothing, and syncExec only returns after this assignment has run.
				result = dlg.open() == Dialog.OK ? BUTTON_OK : BUTTON_CANCEL;
			}
		});
		return result;
	}

	private class CheckListDialog extends Dialog {
		private Table table;

		CheckListDialog(Shell parent) {
			super(parent);
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(title);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			Label label = new Label(area, SWT.WRAP);
			label.setText(header);
			table = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.heightHint = 200;
			data.widthHint = 300;
			table.setLayoutData(data);
			for (int i = 0; i < values.size(); i++) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(values.get(i));
				// Rows are checked by string equality with the preselection, so duplicate values
				// in the list are all checked together.
				item.setChecked(selectValues.contains(values.get(i)));
				// Hints are matched to values by index; a null or shorter hint list leaves the
				// later rows without a tooltip.
				if (hints != null && i < hints.size())
					item.setData(hints.get(i));
			}
			table.setToolTipText(""); //$NON-NLS-1$
			// The single table tooltip is rewritten on each hover to the hint of the row under the
			// pointer, or emptied over a row without a hint or over blank space.
			table.addListener(SWT.MouseHover, event -> {
				TableItem item = table.getItem(new org.eclipse.swt.graphics.Point(event.x, event.y));
				table.setToolTipText(item != null && item.getData() != null ? (String) item.getData() : ""); //$NON-NLS-1$
			});
			return area;
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, IDialogConstants.OK_ID, Messages.CheckListBox_Button_OK, true);
			// Only the value 1 hides Cancel; any other value shows both buttons.
			if (buttons != 1)
				createButton(parent, IDialogConstants.CANCEL_ID, Messages.CheckListBox_Button_Cancel, false);
		}

		@Override
		protected void okPressed() {
			// The list is rebuilt before super.okPressed closes the dialog, because the table
			// items are disposed afterwards; it holds the checked values in table order.
			userSelected = new ArrayList<String>();
			for (TableItem item : table.getItems()) {
				if (item.getChecked())
					userSelected.add(item.getText());
			}
			super.okPressed();
		}
	}
}
