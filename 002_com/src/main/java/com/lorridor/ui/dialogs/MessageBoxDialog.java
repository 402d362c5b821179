/*
 * Shows a small modal message box built from SWT widgets. dialogType picks the title and icon, the
 * bit flags in buttons pick the buttons, and a non-empty checkBoxMessage adds a checkbox. Callers
 * set the properties, then call open on the UI thread, which blocks in a nested event loop, or
 * openSync from another thread. openSync schedules open with asyncExec and, unless async is true,
 * waits on a monitor that open notifies after the dialog is disposed. The pressed button's ID is
 * left in returnValue and the checkbox state in checkBoxValue.
 */
package com.lorridor.ui.dialogs;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MessageBoxDialog {

  
  /**
   * These values index titleLabels and ICONS, so they must stay within 0 to 5.
   */
  public static final int DLG_INFORMATION = 0;
  public static final int DLG_CONFIRMATION = 1;
  public static final int DLG_QUESTION = 2;
  public static final int DLG_WARNING = 3;
  public static final int DLG_ERROR = 4;
  public static final int DLG_INTERNAL_ERROR = 5;

  /**
   * Bit flags OR-ed into buttons; BTN_DEFBUT_2 is not in buttonsArr, so it never produces a button
   * here.
   */
  public static final int BTN_OK = 1;
  public static final int BTN_CANCEL = 2;
  public static final int BTN_YES = 4;
  public static final int BTN_NO = 8;
  public static final int BTN_YEStoALL = 16;
  public static final int BTN_NOtoALL = 32;
  public static final int BTN_IGNORE = 64;
  public static final int BTN_DEFBUT_2 = 0x1000;

  public static final int ID_OK = 1;
  public static final int ID_CANCEL = 2;
  public static final int ID_ABORT = 3;
  public static final int ID_RETRY = 4;
  public static final int ID_IGNORE = 5;
  public static final int ID_YES = 6;
  public static final int ID_NO = 7;
  public static final int ID_All = 8;
  public static final int ID_NoToAll = 9;
  public static final int ID_YesToAll = 10;

  /**
   * Parallel arrays: position i pairs a flag, its result ID and its label, and this order is the
   * left-to-right button order. For example, buttons = BTN_YES|BTN_NO (12) gives Yes then No,
   * returning 6 or 7.
   */
  private int[] buttonsArr = new int[] {BTN_OK,BTN_CANCEL,BTN_YES,BTN_NO,BTN_YEStoALL,BTN_NOtoALL,BTN_IGNORE};
  private int[] buttonsResultIdsArr = new int[] {ID_OK, ID_CANCEL, ID_YES, ID_NO, ID_YesToAll, ID_NoToAll, ID_IGNORE};
  private String[] buttonsLabels = new String[] {"OK", "Cancel", "Yes", "No", "Yes to All", "No to All", "Ignore"};
  private String[] titleLabels = new String[] {"Information", "Confirmation", "Question", "Warning", "Error", "Internal error"};

  /**
   * Confirmation uses the working icon, and both error types share the error icon.
   */
  private static final int[] ICONS = new int[] {SWT.ICON_INFORMATION,SWT.ICON_WORKING,SWT.ICON_QUESTION,
                                                SWT.ICON_WARNING,SWT.ICON_ERROR,SWT.ICON_ERROR};

  private Shell dialog;
  private int dialogType = DLG_INFORMATION;
  private String message;
  private int buttons;

  private boolean checkBoxValue;
  private String checkBoxMessage;
  /**
   * Closing the window with its title-bar button skips performConfirm, so this keeps its previous
   * value (0 if never set).
   */
  private int returnValue;
  /**
   * A distinct String instance used only as the monitor between open and openSync.
   */
  private String synchro = new String("Synchro");

  /**
   * With async true this returns at once, before the user answers, so the result is whatever
   * returnValue held already.
   */
  public int openSync(boolean async) {
    Display d = Display.getDefault();
    d.asyncExec(new Runnable() {
      public void run() {
        open();
      }
    });
    if (!async)
      synchronized (synchro) {
        try {
          synchro.wait();
        } catch (InterruptedException e1) {}
      }
    return returnValue;
  }
    /**
     * Parents the dialog on the active shell, unless that shell belongs to a ProgressMonitorDialog
     * or there is none; then it uses ShellProvider.getAnyShellParent.
     */
    public void open() {
    Display display = Display.getDefault();
    Shell shell = display.getActiveShell();
    
    if ((shell != null) && (shell.getData() != null) && (shell.getData() instanceof ProgressMonitorDialog))
      shell = null;
    
    if (shell == null)
      shell = ShellProvider.getAnyShellParent(display);
    
    dialog = new Shell(shell,SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.APPLICATION_MODAL);
    dialog.setText(titleLabels[dialogType]);
    createContents(dialog);
    dialog.pack();
    ShellProvider.centerShell(dialog, shell);
    dialog.open();

    // The nested event loop keeps open from returning until a button or the close box disposes the
    // dialog.
    while (!dialog.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    
    // Wakes any thread blocked in openSync once the answer is recorded.
    synchronized (synchro) {
      synchro.notifyAll();
    }
  }

  private Button checkBoxButton;
  
  /**
   * Two-column grid: icon, then the wrapped message; the button panel and checkbox each span both
   * columns.
   */
  private void createContents(Shell shell) {
    shell.setLayout(new GridLayout(2, false));
    Image dialogImage = shell.getDisplay().getSystemImage(ICONS[dialogType]);
    Label iconLabel = new Label(shell, SWT.NONE);
    iconLabel.setImage(dialogImage);
    Label messageLabel = new Label(shell, SWT.WRAP);
    messageLabel.setText(message);
    
    Composite buttonsPanel = new Composite(dialog, SWT.NONE);
    buttonsPanel.setLayout(new FillLayout());
    GridData gridData = new GridData(SWT.CENTER);
    gridData.horizontalAlignment = SWT.RIGHT;
    gridData.grabExcessHorizontalSpace = false;
    gridData.horizontalSpan = 2;
    buttonsPanel.setLayoutData(gridData);

    boolean anyButton = false;
    for (int y = 0; y < buttonsArr.length; y++) {
      // A button is created for each flag set in buttons.
      if ((buttonsArr[y] & buttons) > 0) {
        anyButton = true;
        Button btn = new Button(buttonsPanel,SWT.PUSH);
        btn.setText(buttonsLabels[y]);
        final int btnId = buttonsResultIdsArr[y];
        btn.addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent e) {
            performConfirm(btnId);
          }
        });
      }
    }
    // With no recognised flag, e.g. buttons = 0, a single OK button returning ID_OK is added so
    // the dialog can still be dismissed.
    if (!anyButton) {
      Button btn = new Button(buttonsPanel,SWT.PUSH);
      btn.setText(buttonsLabels[0]);
      btn.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          performConfirm(ID_OK);
        }
      });
    }
    if ((checkBoxMessage != null) && !"".equals(checkBoxMessage)) {
      checkBoxButton = new Button(dialog, SWT.CHECK);
      checkBoxButton.setText(checkBoxMessage);
      checkBoxButton.setSelection(checkBoxValue);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      gridData.horizontalSpan = 2;
      checkBoxButton.setLayoutData(gridData);
    }
  }
  
  /**
   * Records the ID and reads the checkbox before close disposes it.
   */
  protected void performConfirm(int id) {
    setReturnValue(id);
    if (checkBoxButton != null)
      checkBoxValue = checkBoxButton.getSelection();
    if (!dialog.isDisposed())
      dialog.close();
  }

  public boolean isCheckBoxValue() {
    return checkBoxValue;
  }

  public void setCheckBoxValue(boolean checkBoxValue) {
    this.checkBoxValue = checkBoxValue;
  }
  
  public int getDialogType() {
    return dialogType;
  }

  public void setDialogType(int dialogType) {
    this.dialogType = dialogType;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getButtons() {
    return buttons;
  }

  public void setButtons(int buttons) {
    this.buttons = buttons;
  }

  public int getReturnValue() {
    return returnValue;
  }

  public void setReturnValue(int returnValue) {
    this.returnValue = returnValue;
  }

  public String getCheckBoxMessage() {
    return checkBoxMessage;
  }

  public void setCheckBoxMessage(String checkBoxMessage) {
    this.checkBoxMessage = checkBoxMessage;
  }

}
