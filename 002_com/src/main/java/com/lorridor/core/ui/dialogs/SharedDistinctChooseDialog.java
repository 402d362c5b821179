/*
 * Asks the user whether a component should be distinct, a new shared component or added to an
 * existing shared one, and returns the answer through getters. Callers set the mode, the existing
 * shared names and a preferred name before opening, because createDialogArea reads them to set up
 * the radio buttons and the combo. On OK the chosen radio button is copied into mode and, for the
 * existing-shared choice, the combo's name into selectedSharedName. On cancel both keep their
 * preset values.
 */
package com.lorridor.core.ui.dialogs;

import com.lorridor.core.SharedPEImages;
import com.lorridor.utils.UtilsText;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class SharedDistinctChooseDialog extends TrayDialog {
	
	public final static int MODE_DISTINCT = 0;
	public final static int MODE_NEW_SHARED = 1;
	public final static int MODE_EXISTING_SHARED = 2;
	
	private final static int DEFAULT_DIALOG_WIDTH = 400;
	private final static int DEFAULT_DIALOG_HEIGHT = 100;

	private Button mrDistinct;
	private Button mrNewShared;
	private Button mrExistingShared;
	private Combo comboShared;

	/**
	 * Serves as input and output: the preset value picks the initial radio button, and OK
	 * overwrites it with the user's choice.
	 */
	private int mode = MODE_DISTINCT;
	/**
	 * Matches the combo items one to one, so a combo index is used directly as an index into this
	 * array.
	 */
	private String [] existingList;
	/**
	 * Preferred name used to preselect the combo; after OK in existing-shared mode it holds the
	 * chosen name.
	 */
	private String selectedSharedName;

	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public String[] getExistingList() {
		return existingList;
	}

	public void setExistingList(String[] existList) {
		this.existingList = existList;
	}
	
	public String getSelectedSharedName() {
		return selectedSharedName;
	}

	public void setSelectedSharedName(String selectedSharedName) {
		this.selectedSharedName = selectedSharedName;
	}

	public SharedDistinctChooseDialog(Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false);
	}

	@Override
	public void create() {
		super.create();

		getShell().setText("Distinct/Shared Mode Selector");
		getShell().setImage(SharedPEImages.getPEImage("pe.gif")); //$NON-NLS-1$
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			if (mrDistinct.getSelection()) {
				mode = MODE_DISTINCT;
			}
			else if (mrExistingShared.getSelection()) {
				mode = MODE_EXISTING_SHARED;
			}
			else if (mrNewShared.getSelection()) {
				mode = MODE_NEW_SHARED;
			}
			// The existing-shared button can only be selected when the list is non-empty, and the
			// combo then always has a selection, so the index points into existingList.
			if (mode == MODE_EXISTING_SHARED) {
				selectedSharedName = existingList[comboShared.getSelectionIndex()];
			}
		}
		super.buttonPressed(buttonId);
	}

	protected Control createDialogArea(Composite parent) {
		Composite dlgArea = new Composite(parent, SWT.NONE);
		dlgArea.setLayoutData(new GridData(GridData.FILL_BOTH));

		setContextHelp(dlgArea);
		getShell().setMinimumSize(new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));

		GridLayout mainLayout = new GridLayout(1, false);
		dlgArea.setLayout(mainLayout);
		
		// create group of radio button + combo
		Group groupSharedMode = new Group(dlgArea, SWT.NONE);
		groupSharedMode.setText("Select component mode");
		groupSharedMode.setLayout(new RowLayout(SWT.VERTICAL));
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		groupSharedMode.setLayoutData(gridData);
		
		mrDistinct = new Button(groupSharedMode, SWT.RADIO);
		mrDistinct.setText("Create Distinct Component");

		mrNewShared = new Button(groupSharedMode, SWT.RADIO);
		mrNewShared.setText("Create Shared Component");
		
		mrExistingShared = new Button(groupSharedMode, SWT.RADIO);
		mrExistingShared.setText("Add to existing Shared Component:");
		// Offering existing shared components needs at least one name; a null or empty list
		// disables this choice and, through the next lines, the combo.
		mrExistingShared.setEnabled((existingList != null) && (existingList.length > 0));
		
		comboShared = new Combo(groupSharedMode, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
		comboShared.setItems(existingList == null ? new String[0] : existingList);
		comboShared.setEnabled(mrExistingShared.getEnabled());
		// Example: with names {"A","B"} and preferred name "B" the combo starts on index 1, while
		// a name not in the list gives -1 and falls back to index 0.
		if (comboShared.isEnabled()) {
			// select default
			int indx = 0;
			if (existingList != null) {
				// try to find selectedShared
				indx = UtilsText.indexOfString(existingList, selectedSharedName);
			}
			comboShared.select((indx != -1) ? indx : 0);
		}
		
		// init values according to mode
		// Existing-shared mode with no available names falls back to distinct.
		mrDistinct.setSelection(mode == MODE_DISTINCT || (mode == MODE_EXISTING_SHARED && !mrExistingShared.getEnabled()));
		mrNewShared.setSelection(mode == MODE_NEW_SHARED);
		mrExistingShared.setSelection(mode == MODE_EXISTING_SHARED && mrExistingShared.getEnabled());
		
		return dlgArea;
	}
	
	private void setContextHelp(Composite dlgArea) {
	}

}
