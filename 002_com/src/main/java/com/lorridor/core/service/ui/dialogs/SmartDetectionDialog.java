package com.lorridor.core.service.ui.dialogs;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.ui.dialogs.ShellProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks the user what to do with a generated component module that was changed by the user since the
 * previous code generation, when the code generator cannot apply its changes into the user's file.
 */
public class SmartDetectionDialog {

	private static final String[] BUTTONS = {
		"Do not write",
		"Preserve changes",
		"Never write this module",
		"Always write this module",
		"Always write all modules" };

	private static final PEtypes.TBeanModuleUserResolveConflictAction[] ACTIONS = {
		PEtypes.TBeanModuleUserResolveConflictAction.ucaDO_NOT_WRITE,
		PEtypes.TBeanModuleUserResolveConflictAction.ucaPRESERVE_CHANGES,
		PEtypes.TBeanModuleUserResolveConflictAction.ucaDO_NOT_CHECK_MODULE_FURTHER,
		PEtypes.TBeanModuleUserResolveConflictAction.ucaALWAYS_WRITE,
		PEtypes.TBeanModuleUserResolveConflictAction.ucaRESET_ALWAYS_WITH_CONSTS };

	/**
	 * Shows the dialog on the UI thread and waits for the answer. Closing the dialog without an
	 * answer preserves the user changes.
	 * @param fileName the module, relative to the project directory
	 */
	public static PEtypes.TBeanModuleUserResolveConflictAction getModuleChangeAction(final String fileName) {
		final Display display = Display.getDefault();
		final int[] answer = { 1 };
		display.syncExec(new Runnable() {
			public void run() {
				Shell shell = display.getActiveShell();
				if (shell == null) {
					shell = ShellProvider.getAnyShellParent(display);
				}
				MessageDialog dialog = new MessageDialog(shell, "LorriDor", null,
						"User changes were detected in the generated file " + fileName
								+ " since the previous code generation, and the new generated code cannot be merged into it."
								+ " What shall be done with the file?",
						MessageDialog.QUESTION, BUTTONS, 1);
				int result = dialog.open();
				if (result >= 0 && result < ACTIONS.length) {
					answer[0] = result;
				}
			}
		});
		return ACTIONS[answer[0]];
	}
}
