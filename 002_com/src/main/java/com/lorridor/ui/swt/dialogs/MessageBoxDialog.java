/*
 * Shows a modal message box with a system icon, a wrapped message, push buttons chosen by a bit
 * mask and an optional check box, and reports the id of the button pressed. Callers set the type,
 * message, buttons and check box text, then call openSync. From a non-UI thread openSync posts
 * open() to the default display and waits on a lock until the dialog's event loop ends. A static
 * quiet-mode counter lets callers skip the window and get a default answer.
 */
package com.lorridor.ui.swt.dialogs;

import com.lorridor.ui.dialogs.ShellProvider;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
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
	 * A message label whose preferred width exceeds this gets it as a width hint, so its text
	 * wraps.
	 */
	private static final int MAX_DIALOG_WIDTH = 1000;

	/**
	 * The dialog type indexes titleLabels and ICONS, so it must lie in 0..5.
	 */
	public static final int DLG_INFORMATION		= 0;
	public static final int DLG_CONFIRMATION 	= 1;
	public static final int DLG_QUESTION 		= 2;
	public static final int DLG_WARNING 		= 3;
	public static final int DLG_ERROR 			= 4;
	public static final int DLG_INTERNAL_ERROR 	= 5;
	
	/**
	 * Button flags are single bits ORed into buttons. BTN_DEFBUT_2 has no entry in buttonsArr, so
	 * it produces no button.
	 */
	public static final int BTN_OK 				= 1;
	public static final int BTN_CANCEL 			= 2;
	public static final int BTN_YES 			= 4;
	public static final int BTN_NO 				= 8;
	public static final int BTN_YEStoALL		= 16;
	public static final int BTN_NOtoALL			= 32;
	public static final int BTN_IGNORE			= 64;
	public static final int BTN_DEFBUT_2 		= 1<<12;

	/**
	 * Ids returned by openSync. ID_ABORT, ID_RETRY and ID_All have no button in this class.
	 */
	public static final int ID_OK				= 1;
	public static final int ID_CANCEL			= 2;
	public static final int ID_ABORT			= 3;
	public static final int ID_RETRY			= 4;
	public static final int ID_IGNORE			= 5;
	public static final int ID_YES				= 6;
	public static final int ID_NO				= 7;
	public static final int ID_All				= 8;
	public static final int ID_NoToAll			= 9;
	public static final int ID_YesToAll			= 10;

	
	/**
	 * Quiet mode is a nesting counter that is on while above zero. Each setQuietMode call is meant
	 * to pair with a resetQuietMode call.
	 */
	private static int quietMode = 0;
	
	/*
	 * In quiet mode: quietModeDefault >= 0 is returned as the result,
	 * otherwise the id of the first requested button is returned.
	 */
	public static int quietModeDefault = -1;
	
	
	/**
	 * These three arrays are parallel: entry i maps a button flag to its result id and label, and
	 * their order sets the order of the buttons.
	 */
	private int[] buttonsArr = new int[] {BTN_OK, BTN_CANCEL, BTN_YES, BTN_NO, BTN_YEStoALL, BTN_NOtoALL, BTN_IGNORE}; 
	private int[] buttonsResultIdsArr = new int[] {ID_OK, ID_CANCEL, ID_YES, ID_NO, ID_YesToAll, ID_NoToAll, ID_IGNORE}; 
	private String[] buttonsLabels = new String[] {"OK", "Cancel", "Yes", "No", "Yes to All", "No to All", "Ignore"}; 
	private String[] titleLabels = new String[] {"Information", "Confirmation", "Question", "Warning", "Error", "Internal error"}; 
	
	private static final int[] ICONS = new int[] {SWT.ICON_INFORMATION, SWT.ICON_WORKING, SWT.ICON_QUESTION, SWT.ICON_WARNING, SWT.ICON_ERROR, SWT.ICON_ERROR};
	
	private Shell dialog;
	
	private int 	dialogType = DLG_INFORMATION;
	private String 	message;
	private int 	buttons; //buttons to open
	private boolean checkBoxValue;
	private String	checkBoxMessage;

	private int returnValue;//result
	
	/**
	 * A lock object, distinct for each dialog, that openSync waits on and open notifies once the
	 * dialog is gone.
	 */
	private String synchro = new String("Synchro");
	private Button checkBoxButton;
	
	public int openSync(boolean async) {
		// In quiet mode this returns quietModeDefault if it is zero or more. Otherwise it returns
		// the id of the first matching flag: for buttons = BTN_YES|BTN_NO (12), OK and Cancel miss
		// and ID_YES (6) is returned. If no flag matches, the dialog is shown as usual.
		if (quietMode>0) {
			if (quietModeDefault>=0)
				return quietModeDefault;
			for(int i=0; i<buttonsArr.length; i++) {
				if ((buttonsArr[i]&buttons)>0) return buttonsResultIdsArr[i];
			}
		}
		// open() runs its own event loop on the UI thread. From another thread, or when async is
		// set, it is queued with asyncExec. Without async, the caller blocks until open notifies
		// the lock. With async, the returned value is whatever returnValue held before the dialog
		// ran.
		if (async || Thread.currentThread()!=Display.getDefault().getThread()) {
			Display d = Display.getDefault();
			d.asyncExec(new Runnable(){ public void run() {
				open();
			}});
			if (!async) {
				synchronized (synchro) {
					try {
						synchro.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		} else {
			open();
		}
		return returnValue;		
	}
	

	public void open() {
		Display d = Display.getDefault();
		Shell shellparent = d.getActiveShell();
		//ignore only if is progress dialog!!!
		if (shellparent!=null && shellparent.getData()!=null && shellparent.getData() instanceof ProgressMonitorDialog) shellparent = null;
		if (shellparent==null) shellparent = ShellProvider.getAnyShellParent(d);
		dialog = new Shell(shellparent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.BORDER);
		dialog.setText(titleLabels[dialogType]);
		createContents(dialog);
		dialog.pack();
		ShellProvider.centerShell(dialog, shellparent);
		dialog.open();

		// This nested loop keeps dispatching events until a button closes the shell, so open
		// returns only after the dialog is disposed. It then wakes any thread waiting in openSync.
		while (!dialog.isDisposed()) {
			if (!d.readAndDispatch())
				d.sleep();
		}
		synchronized (synchro ) {
			synchro.notifyAll();
		}
	}


	/**
	 * Create contents of the dialog.
	 * @param shell
	 */
	private void createContents(final Shell shell) {
		// Two columns: the icon and message share the first row, and the button panel and check
		// box span both columns below.
		shell.setLayout(new GridLayout(2, false));
		Image dialogImage = shell.getDisplay().getSystemImage(ICONS[dialogType]);
		
		Label iconLabel = new Label(shell, SWT.NONE);
		iconLabel.setImage(dialogImage);
		
		Label messageLabel = new Label(shell, SWT.WRAP);
		messageLabel.setText(message);
		//check size and adjust
		Point labelSize = messageLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT); //preferred size
		if (labelSize.x>MAX_DIALOG_WIDTH) {
			GridDataFactory.swtDefaults().hint(MAX_DIALOG_WIDTH, SWT.DEFAULT).applyTo(messageLabel);
		}
		
		Composite buttonsPanel = new Composite(dialog, SWT.NONE);
		buttonsPanel.setLayout(new FillLayout());
		GridData gridData = new GridData(GridData.CENTER);
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = false;
		gridData.horizontalSpan = 2;
		buttonsPanel.setLayoutData(gridData);

		// If no flag matched, a lone OK button returning ID_OK is added so the dialog can still be
		// closed.
		boolean anyButton = false;
		for(int i=0; i<buttonsArr.length; i++) {
			if ((buttonsArr[i]&buttons)>0) {
				anyButton = true;
				Button btn = new Button(buttonsPanel, SWT.PUSH);
				btn.setText(buttonsLabels[i]);
				// Copied into a final local so each listener reports its own id.
				final int btnId = buttonsResultIdsArr[i];
				btn.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						performConfirm(btnId);
					}
				});
			}
		}
		if (!anyButton) {
			Button btn = new Button(buttonsPanel, SWT.PUSH);
			btn.setText(buttonsLabels[0]);
			btn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					performConfirm(ID_OK);
				}
			});
		}
		//if exist
		if (checkBoxMessage!=null && !"".equals(checkBoxMessage)) {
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
	 * Stores the pressed button id and the check box state, then closes the dialog.
	 */
	protected void performConfirm(int btnId) {
		setReturnValue(btnId);
		// The field is null when no check box was created, in which case checkBoxValue keeps its
		// preset value.
		if (checkBoxButton!=null)
			checkBoxValue = checkBoxButton.getSelection();
		if (!dialog.isDisposed()) { 
			dialog.close();
		}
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
	
	public static boolean isQuietMode() {
		if (quietMode>0) return true;
		return false;
	}

	public static void setQuietMode() {
		quietMode++;
	}

	public static void resetQuietMode() {
		quietMode--;
	}
}
