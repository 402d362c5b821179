/*
 * Adds a user folder to the project of the first selected element on a background thread. The
 * project comes from a Comp directly, or from any IAdaptable through an IPEProject adapter. When
 * the selected element is itself a user folder, its name is passed as the parent. selectionChanged
 * stores the selection unchanged, and run unpacks it.
 */
package com.lorridor.ui.inspector.menus.folders;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.UserFolder;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class AddFolderActionDelegate implements IObjectActionDelegate  {

	private ISelection selectionElements;
	
	public void run(IAction action) {
		
		if (selectionElements == null) return;
		
		if (selectionElements instanceof IStructuredSelection) {
			IStructuredSelection strSel = (IStructuredSelection) selectionElements;
			
			Object[] os;
			// Only the first element counts; an empty selection starts no thread.
			if ((os = strSel.toArray()).length != 0) {
				final Object sel = os[0];
				
				Thread addUserFolder = new Thread(new Runnable() {
					public void run() {
						
						IPEProject prj = null;
						
						// Comp is tested before IAdaptable, so a Comp always gets its project
						// through IPEProjectObject.
						if (sel instanceof Comp) {
							prj = ((IPEProjectObject) sel).getProject();
						}
						else
						if (sel instanceof IAdaptable) {
							prj = ((IAdaptable) sel).getAdapter(IPEProject.class);
						}

						// parentDir stays null for any element that is not a UserFolder.
						String parentDir = null;						
						if (sel instanceof UserFolder) {
							UserFolder parentFld = (UserFolder) sel;
							parentDir = parentFld.getName();
						}
							
						// If no project was found, the thread ends without changing anything.
						if (prj != null) {
							prj.addFolderAction("Beans", parentDir);
						}
					}
				}, "Processor Expert Add User Folder");	
				addUserFolder.start();
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		
		selectionElements = selection;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}
}
