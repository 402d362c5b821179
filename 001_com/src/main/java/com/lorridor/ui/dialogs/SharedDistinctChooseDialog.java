/*
 * Lets the user pick how a component is inserted: distinct, as a new shared component, or as one
 * chosen from a list of existing shared names. The caller sets the mode, the list and a preferred
 * name through the setters before the dialog area is built. createDialogArea then builds three
 * radio buttons and a read-only combo and preselects them from that state. On OK, buttonPressed
 * copies the radio selection back into mode and, for existing-shared mode, the chosen combo entry
 * into selectedSharedName, which the caller reads through the getters.
 */
package com.lorridor.ui.dialogs;

import com.lorridor.core.SharedPEImages;
import com.lorridor.utils.UtilsText;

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

/**
 * Class SharedDistinctChooseDialog is used in insertComponent 
 * for choosing mode in which component will be inserted and (if shared 
 * exists) which shared component will be used.
 */
public class SharedDistinctChooseDialog extends TrayDialog {
  //Modes
  public static final int MODE_DISTINCT  = 0;
  /**
   * Values of mode; createDialogArea preselects a radio button from them and buttonPressed writes
   * one of them back.
   */
  public static final int MODE_NEW_SHARED = 1;
  public static final int MODE_EXISTING_SHARED = 2;

  /**
   * Minimum shell size in pixels, applied in createDialogArea.
   */
  private static final int DEFAULT_DIALOG_WIDTH = 400;
  private static final int DEFAULT_DIALOG_HEIGHT = 100;

  private Button mrDistinct;
  private Button mrNewShared;
  private Button mrExistingShared;
  private Combo comboShared;

  private int  mode = MODE_DISTINCT;
  /**
   * Names shown in the combo; null or empty disables both the existing-shared radio button and the
   * combo.
   */
  private String[] existingList;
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
  /**
   * Read when the dialog area is created, so a later call does not change the shown widgets.
   */
  public void setExistingList(String[] existingList) {
    this.existingList = existingList;
  }
  public String getSelectedSharedName() {
    return selectedSharedName;
  }
  /**
   * Before opening, this is the combo entry to preselect; after OK in existing-shared mode, it
   * holds the entry the user chose.
   */
  public void setSelectedSharedName(String selectedSharedName) {
    this.selectedSharedName = selectedSharedName;
  }
  public SharedDistinctChooseDialog(Shell parentShell) {
    super(parentShell);
    setHelpAvailable(false);
  }

  /*
   * @see org.eclipse.jface.window.Window#create()
   */
  public void create() {
    // super.create() builds the shell first, so getShell() is not null when the title and image
    // are set.
    super.create();
    getShell().setText("Distinct/Shared Mode Selector");
    getShell().setImage(SharedPEImages.getPEImage("pe.gif"));
  }

  /*
   * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
   */
  protected void buttonPressed(int buttonId) {
    if(buttonId == OK) {
      // If no radio button is selected, mode keeps its previous value.
      if(mrDistinct.getSelection()) {
        mode = MODE_DISTINCT;
      } else if(mrExistingShared.getSelection()) {
        mode = MODE_EXISTING_SHARED;
      } else if(mrNewShared.getSelection()){
        mode = MODE_NEW_SHARED;
      }
      
      if(mode == MODE_EXISTING_SHARED) {
        // The combo items are exactly existingList, so the selection index maps straight into it,
        // e.g. items {"A","B"} with the second chosen gives index 1 and "B"; this radio button can
        // only be selected when the list is non-empty, and then the combo has been given a
        // selection.
        selectedSharedName = existingList[comboShared.getSelectionIndex()];
      }
    }
    // The superclass handles the OK and Cancel IDs by closing the dialog with the matching return
    // code, after mode has been stored.
    super.buttonPressed(buttonId);
  }

  /*
   * @see TrayDialog#createDialogArea(Composite)
   */
  protected Control createDialogArea(Composite parent) {
    Composite dlgArea = new Composite(parent, SWT.NONE);
    dlgArea.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL	| GridData.FILL_HORIZONTAL
                                       | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
    setContextHelp(dlgArea);
    getShell().setMinimumSize(new Point(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT));
    GridLayout mainLayout = new GridLayout(1, false);
    dlgArea.setLayout(mainLayout);
    Group groupSharedMode = new Group(dlgArea, SWT.NONE);
    groupSharedMode.setText("Select mode for the component");
    groupSharedMode.setLayout(new RowLayout(SWT.VERTICAL));
    GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
    groupSharedMode.setLayoutData(gridData);

    mrDistinct = new Button(groupSharedMode, SWT.RADIO);
    mrDistinct.setText("Distinct mode");
    mrNewShared = new Button(groupSharedMode, SWT.RADIO);
    mrNewShared.setText("New shared mode");
    
    mrExistingShared = new Button(groupSharedMode, SWT.RADIO);
    mrExistingShared.setText("Existig shared mode");
    // Disabled when there is nothing to share, so this radio button cannot be chosen with an empty
    // list.
    mrExistingShared.setEnabled(existingList != null && existingList.length > 0);

    comboShared = new Combo(groupSharedMode, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.SIMPLE);
    comboShared.setItems(existingList == null ? new String[0] : existingList);
    // The combo's enabled state is tied to whether the list has entries, not to which radio button
    // is selected.
    comboShared.setEnabled(mrExistingShared.getEnabled());
    if(comboShared.isEnabled()) {
      int indx = 0;
      if(existingList != null) {
        indx = UtilsText.indexOfString(existingList, selectedSharedName);
      }
      // A result of -1 (for example a null or unlisted preferred name) falls back to the first
      // entry, so an enabled combo always has a selection.
      comboShared.select(indx != -1 ? indx: 0);
    }    
    
    // Exactly one radio button is selected when mode is one of the three constants. Any other
    // value leaves none selected.
    // Existing-shared mode with no available names falls back to distinct.
    mrDistinct.setSelection(mode == MODE_DISTINCT || (mode == MODE_EXISTING_SHARED && !mrExistingShared.getEnabled()));
    mrNewShared.setSelection(mode == MODE_NEW_SHARED);
    mrExistingShared.setSelection(mode == MODE_EXISTING_SHARED && mrExistingShared.getEnabled());
    return dlgArea;
  }

  private void setContextHelp(Composite dlgArea) {
  }
}
