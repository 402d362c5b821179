/*
 * Adapts workspace projects, resources, components and inspector items to the plug-in's project
 * model, and inspector items to their Eclipse project. Workspace objects are resolved through the
 * project manager, while components and items report their own project. Any type pair not handled
 * gets null.
 */
package com.lorridor.core.adapters;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.items.InspItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;

public class PEProjectAdapterFactory implements IAdapterFactory {

	
	@SuppressWarnings("unchecked") 
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		
		// Adapter types are matched by class identity, not by subtype.
		if (adapterType ==  IPEProject.class) {
			// Tested before IResource because an Eclipse project is itself a resource; a general
			// resource is resolved through the project that contains it.
			if (adaptableObject instanceof IProject) {
				return ProjectManager.getDefault().findProjectByEclipseProject((IProject)adaptableObject);
			} 
			else if (adaptableObject instanceof IResource) {
				IResource res = (IResource) adaptableObject;
				return ProjectManager.getDefault().findProjectByEclipseProject(res.getProject());
			} 
			else if (adaptableObject instanceof Comp) {
				return ((Comp)adaptableObject).getProject();
			} 
			else if (adaptableObject instanceof InspItem) {
				InspItem item = (InspItem)adaptableObject;
				return item.getProject();
			}
		}
		else if(adapterType == IProject.class) {
			if (adaptableObject instanceof InspItem) {
				InspItem item = (InspItem)adaptableObject;
				// The item's owner must be a Comp; a missing owner or project gives null.
				Comp comp = (Comp)item.getCompOwner();
				if(comp!=null){
					IPEProject prj = comp.getProject();
					if(prj!=null){
						return prj.getEclipseProject();
					}
					else return null;
				}
				else return null;
				
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked") 
	public Class[] getAdapterList() {
		// Lists IPEProject as the adapter type this factory offers.
		return new Class [] { IPEProject.class };
	}

}
