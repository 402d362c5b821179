/*
 * Adds a configuration to the project of the first selected element, using the selection stored by
 * selectionChanged. The project lookup and the addConfigurationAction call run on a new thread, so
 * run returns at once.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class AddConfigurationActionDelegate implements IObjectActionDelegate {

	public AddConfigurationActionDelegate() {
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
    // Nothing happens until selectionChanged has stored a selection.
    if (selectionElements == null) {
			return;
		}
    if(selectionElements instanceof IStructuredSelection){
      IStructuredSelection strSel = (IStructuredSelection) selectionElements;
      Object os[] = strSel.toArray();
      if(os.length == 0)
      	return;
      // Only the first element counts; any other selected items are ignored.
      final Object sel = os[0];
      new Thread(new Runnable(){

				public void run() {
		      IPEProject prj = null;
		      // A Comp element gives its project directly, and any other element is asked for an
		      // adapter. When neither yields a project, nothing is added.
		      if(sel instanceof Comp)
		      	prj = ((IPEProjectObject)sel).getProject();
		      else if(sel instanceof IAdaptable)
		      	prj = ((IAdaptable)sel).getAdapter(IPEProject.class);
		      if(prj != null)
		      	prj.addConfigurationAction();
				}
      }).start();
    }
	}

  private ISelection selectionElements;

	public void selectionChanged(IAction action, ISelection selection) {
    selectionElements = selection;
	}

}
