/*
 * Pastes clipboard content into the active project at the current selection. When CopyPasteUtils
 * reports that the paste failed, it shows an error dialog.
 */
package com.lorridor.ui.projectpanel.handlers;

import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.CopyPasteUtils;
import com.lorridor.ui.projectpanel.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class PasteComponentHandler extends AbstractHandler implements IHandler {

	public PasteComponentHandler() {
	}


	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ProjectPE project = ProjectManager.getDefault().getActiveProject();
		// With no active project, the command does nothing and shows no message.
		if(project != null) {
			ISelection selection = HandlerUtil.getCurrentSelection(event);
			if(!CopyPasteUtils.pasteFromClipboard(project, selection)) {
				Shell shell = HandlerUtil.getActiveShell(event);
				// Without an active shell, no dialog can be shown, so the failure passes silently.
				if(shell != null) {
					MessageDialog.openError(shell, Messages.PasteComponentHandler_DialogErrorTitle, Messages.PasteComponentHandler_DialogErrorMessage);
				}
			}
		}
		return null;
	}

}
