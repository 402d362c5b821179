package com.lorridor.ui.projectpanel.editors;

import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.ProjectPanelActivator;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * Launcher which brings Expert project to foreground that it's navigated trough
 * double click comming from some editor.
 * <p>
 */
public class ExpertProjectLauncher implements IEditorLauncher {

	public ExpertProjectLauncher() {
		super();
	}
	/**
	 * @see IEditorLauncher#open(IPath)
	 */
	public void open(IPath file) {
		// get IResource from file, expect file exists in workspace only...
		IFile projectFile =
			(IFile) ResourcesPlugin.getWorkspace().getRoot().findMember(file);
		// findMember expects a workspace-relative path. If it finds nothing, the path is treated
		// as a file-system location and the first workspace file mapped to it is used.
		if (projectFile == null) {
			IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(URIUtil.toURI(file.makeAbsolute()));
			if (files == null || files.length == 0) {
				return;
			}
			projectFile = files[0];
		}
		// get Processor Expert project
		ProjectPE project = ProjectManager.getDefault().getProject(projectFile);

		// Files that belong to no Processor Expert project are ignored.
		if (project == null) {
			return;
		}

		IWorkbenchWindow window =				ProjectPanelActivator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			// is the view already in the page?
			IViewReference ref =
				window.getActivePage().findViewReference(PEApi.getProjectViewId());
			// The views are shown only when the project view is missing from the active page.
			if (ref == null) {
				PEApi.showPEViews(project.getPEmode() == 2);
			}
			// make project explorer visible this newly create view
			ref = window.getActivePage().findViewReference(PEApi.getProjectViewId());
			if (ref != null) {
				IViewPart view = ref.getView(false);
				// Assumes the project view is a CommonNavigator. getView(false) returns null for a
				// view that has not been restored, which the next check handles.
				CommonNavigator navView = (CommonNavigator)view;
				if (navView != null) {
					// Expands the project file one level so it becomes visible in the navigator.
					navView.getCommonViewer().expandToLevel(projectFile, 1);
				}
			} 
		}
	}
}
