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

/**
 * 
 * Action delegate for PluginTransfer drop events for component  header transfer<br>
 * The drop operation is ignored if target is not supported or any error occurs.
 * 
 * @see ComponentHeaderTransfer
 *
 */
public class CompHeaderPluginDropAdapter implements IDropActionDelegate {

	/**
	 * Resolves the drop target to a PE project by trying, in order, the target's own adapter, the
	 * platform adapter manager, then direct project or file lookups. If none yields a project, it
	 * returns false and the drop is ignored.
	 */
	public boolean run(Object source, Object target) {
		IPEProject prj=null;
		if (target instanceof IAdaptable)
			prj=(IPEProject) ((IAdaptable)target).getAdapter(IPEProject.class);
		if (prj==null)
			prj=(IPEProject) Platform.getAdapterManager().getAdapter(target, IPEProject.class);
		if (prj==null){
			if (target instanceof IProject)
				prj=ProjectManager.getDefault().findProjectByEclipseProject((IProject) target);
			else if (target instanceof IFile)
				prj=ProjectManager.getDefault().findProjectByFile((IFile) target);
			// This check sits outside the else chain, so a Comp target's own project is always
			// used here.
			if (target instanceof Comp)
				prj=((Comp)target).getProject();
		}
		if (prj==null)
			return false;

		// mode 2: components cannot be added to the project
		if (prj.getPEmode()==2)
			return false;
		
		ComponentHeaderTransfer transf=ComponentHeaderTransfer.getInstance();
		// The source is the byte array written by ComponentHeaderTransfer.toByteArray. A null
		// result means it could not be decoded, so nothing is added.
		IBaseBeanHeader[] headers=transf.fromByteArray((byte[]) source);
		if (headers==null)
			return false;
		CreateComponentOperation.addMultipleComponentsInJob(prj, headers, true);
		return true;
	}

}
