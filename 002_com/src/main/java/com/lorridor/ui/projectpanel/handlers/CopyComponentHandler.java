package com.lorridor.ui.projectpanel.handlers;

import com.lorridor.ui.projectpanel.CopyPasteUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Copies the components of the current selection to the clipboard, where PasteComponentHandler takes them from.
 */
public class CopyComponentHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		CopyPasteUtils.copyToClipboard(HandlerUtil.getCurrentStructuredSelection(event));
		return null;
	}

}
