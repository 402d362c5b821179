/*
 * Takes a serialized array of component headers dropped onto a target, works out which IPEProject
 * the target belongs to, and adds those components to that project in a job. Finding the project
 * tries several lookups in turn, and each later one runs only if the earlier ones found nothing.
 */
package com.lorridor.ui.selector.dnd;

import com.lorridor.core.Comp;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.ui.selector.views.CreateComponentOperation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.part.IDropActionDelegate;

/** Adapter used by Processor Expert Explorer plugin to handle drop into plugin from Component Library View.
 */
public class CompHeaderPluginDropAdapter implements IDropActionDelegate {

	@Override
	public boolean run(Object data, Object target) {
		
		IPEProject prj = null;
		if (target==null)
			return false;
		if (target instanceof IAdaptable) {
			prj = ((IAdaptable)target).getAdapter(IPEProject.class);
		}
		
		if (prj==null)
			prj = Platform.getAdapterManager().getAdapter(target, IPEProject.class);
		
		// A target that is a Comp is checked separately from the IProject and IFile checks, so its
		// own project overrides either of those results.
		if (prj==null) {
			if (target instanceof IProject) {
				prj = ProjectManager.getDefault().findProjectByEclipseProject((IProject) target);
			} else if (target instanceof IFile) {
				prj = ProjectManager.getDefault().findProjectByFile((IFile) target);
			}
			if (target instanceof Comp) {
				prj = ((Comp)target).getProject();
			}
		}

		if (prj!=null) { // if we know about a project
			// A project in pmDEV_INIT mode refuses the drop, so nothing gets added to it.
			if (prj.getPEmode()==IPEProject.pmDEV_INIT) {
				// do not handle DND in the RO mode
				return false;
			}		
			ComponentHeaderTransfer transfer = ComponentHeaderTransfer.getInstance();
	    	IBaseBeanHeader[] o = transfer.fromByteArray((byte[]) data);
	    	// fromByteArray returns null when the stream is truncated or malformed, so a bad
	    	// payload makes run return false.
	    	if (o==null) {
	    		return false;
	    	}
	    	CreateComponentOperation.addMultipleComponentsInJob(prj, o, true);
			return true;
		} else {
			return false;
		}
	}

}
