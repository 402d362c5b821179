/*
 * Opens the target of an activated problem marker and selects the marker in it. The marker's own
 * file opens first; a non-empty external location replaces that editor, and a component ID is
 * resolved to a bean in the owning project and passed to the error manager.
 */
package com.lorridor.ui.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.editors.EditorHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMarkerHandler;
import org.eclipse.ui.ide.IDE;

public class ExpertMarkerHandler implements IMarkerHandler {

	@Override
	public void handleOpen(IMarker marker) {

		IEditorPart editor = null;
		if (marker.getResource() instanceof IFile) {

			editor = EditorHelper.openInEditor((IFile) marker.getResource());
		}

		try {
			Object attributeObject = marker.getAttribute("problem.externalLocation");

			if (attributeObject instanceof String) {

				String externalLocation = (String) attributeObject;
				if (externalLocation.length() > 0) {
					IPath externalPath = new Path(externalLocation);
					// Replaces the workspace-file editor, so the marker is selected in the
					// external editor instead.
					editor = EditorHelper.openInEditor(externalPath, marker);
				}
			}

			attributeObject = marker.getAttribute("problem.componentID");
			if (attributeObject instanceof String) {
				ProjectPE project = ProjectManager.getDefault().findProjectByEclipseProject(
						marker.getResource().getProject());

				// The ID is decimal text, so "42" selects bean 42.
				Bean bean = project.getBean(Long.parseLong((String) attributeObject));

				ProjectManager.getDefault().getErrorManager().notifyOpenMarker(marker, bean);

			}
		} catch (CoreException e) {
			e.printStackTrace();
		}

		// Stays null when the resource is not a file and no external location is given, so no
		// navigation happens.
		if (editor != null) {
			IDE.gotoMarker(editor, marker);
		}

	}

}
