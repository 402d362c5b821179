/*
 * Opens a project file handed to an external editor launcher. It turns the path into a workspace
 * file, then loads that file's project through the project manager. It then makes sure the project
 * view exists and expands the project file's node. Last, it tells the manager that this project is
 * active.
 */
package com.lorridor.ui.projectpanel.editors;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.ProjectPanelActivator;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.navigator.CommonNavigator;

public class ExpertProjectLauncher implements IEditorLauncher {
	
	
	@Override
	public void open(IPath file) {
		// findMember expects a workspace-relative path and gives null for a file-system location.
		// In that case the lookup falls back to the location URI and takes the first matching
		// file, or stops if there is none.
		IFile projectFile = (IFile) ResourcesPlugin.getWorkspace().getRoot().findMember(file);
		if(projectFile == null) {
			IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(URIUtil.toURI(file.makeAbsolute()));
			if(files == null || files.length == 0) 
				return;
			projectFile = files[0];
		}
		
		ProjectPE project = ProjectManager.getDefault().getProject(projectFile);
		if(project == null)
			return;
		IWorkbenchWindow window = ProjectPanelActivator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if(window != null) {
			// If the project view is missing, the perspective chosen by the project's mode may
			// open it. That is why the view is looked up again afterwards and is shown directly
			// only if it is still absent.
			IViewReference ref = window.getActivePage().findViewReference(PEApi.getProjectViewId());
			if(ref == null) {
				// open the perspective matching the project's PE mode
				PEApi.perspectiveOpen(project.getPEmode() == IPEProject.pmDEV_INIT);
			}

			ref = window.getActivePage().findViewReference(PEApi.getProjectViewId());
			if(ref == null) {
				try {
					window.getActivePage().showView(PEApi.getProjectViewId(), null, IWorkbenchPage.VIEW_VISIBLE);
					ref = window.getActivePage().findViewReference(PEApi.getProjectViewId());
				} catch (PartInitException e) {}
			}
			if(ref != null) {
				CommonNavigator navView = (CommonNavigator)ref.getView(false);
				if(navView != null) {
					// Expands the project file's node by one level so that its direct children
					// become visible.
					navView.getCommonViewer().expandToLevel(projectFile, 1);
				}
			}
			
			// The notification is only sent when an active window exists.
			ProjectManager.getDefault().notifyAboutActiveProject(project);
		}
	}

}
