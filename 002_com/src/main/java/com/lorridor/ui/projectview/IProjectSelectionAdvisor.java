package com.lorridor.ui.projectview;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * @internal 
 *
 */
public interface IProjectSelectionAdvisor {
	/**
	 * Returns the project that is corresponding to the part of part/selection.
	 * The method is called every time the part of selection changes (if the current one is not available)
	 * 
	 * @param part
	 * @param selection
	 * @return the project for the part/selection, or null
	 */
	public IProject getActiveProjectFromPart(IWorkbenchPart part, ISelection selection);
}
