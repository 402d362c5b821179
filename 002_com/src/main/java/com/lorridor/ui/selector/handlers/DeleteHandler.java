/*
 * Carries out the Delete command, but only when the active part is a BeanSelectorView and the
 * selection is a non-empty structured selection. Each selected header is deleted through the view,
 * with templates and components sent to different methods.
 */
package com.lorridor.ui.selector.handlers;

import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.ui.selector.views.BeanSelectorView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/** Handler for the Delete command, delete the selected component / user template in Processor Expert Selector View.
 */
public class DeleteHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		if (part instanceof BeanSelectorView) {
			BeanSelectorView bs = (BeanSelectorView) part;
			ISelection selection = HandlerUtil.getCurrentSelection(event);
			// A null selection, an empty one or a non-structured one returns early, so nothing is
			// deleted.
			if (selection!=null && selection instanceof IStructuredSelection) {
				if (selection.isEmpty()) {
					return null;
				}
			} else {
				return null;
			}
			IStructuredSelection strSel = (IStructuredSelection)selection;
			// Elements that are not IBaseBeanHeader are skipped. The rest are deleted one by one,
			// in the order of the selection.
			for(Object o : strSel.toArray()) {
				if (o instanceof IBaseBeanHeader) {
					IBaseBeanHeader header = (IBaseBeanHeader)o;
					if (header.isTemplate()) {
						bs.deleteUserTemplate(header);
					} else { // just bean component
						bs.deleteComponent(header);
					}
				}
			}
		}
		// null is returned in every case.
		return null;
	}
}
