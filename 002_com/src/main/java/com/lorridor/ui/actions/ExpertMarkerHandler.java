/*
 * Opens an editor for a problem marker and moves it to the marker's position. For a marker on a
 * file, that file is opened first. If the marker has a non-empty external location attribute, an
 * editor on that path replaces it. If the marker has a component ID string, the matching Bean in
 * the owning project is passed to the error manager. The final gotoMarker acts on whichever editor
 * was opened last.
 */
package com.lorridor.ui.actions;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.EditorUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMarkerHandler;
import org.eclipse.ui.ide.IDE;

public class ExpertMarkerHandler implements IMarkerHandler {
  public void handleOpen(IMarker marker) {
    IEditorPart editor = null;
    // Only file resources get an editor here; for folders or projects the editor stays null unless
    // the external location opens one.
    if (marker.getResource()instanceof IFile) {
      editor = EditorUtility.openInEditor((IFile)marker.getResource());
    }
    try {
      Object attributeObject = marker.getAttribute("problem.externalLocation");
      if (attributeObject instanceof String) {
        String externalLocation = (String)attributeObject;
        if (externalLocation.length() > 0) {
          IPath externalPath = new Path(externalLocation);
          editor = EditorUtility.openInEditor(externalPath, marker);
        }
      }
      attributeObject = marker.getAttribute("problem.componentID");
      if (attributeObject instanceof String) {
        ProjectPE project = ProjectManager.getDefault().findProjectByEclipseProject(marker.getResource().getProject());
        // The ID attribute is parsed as a decimal long; a NumberFormatException from a non-numeric
        // value is not caught by the CoreException handler and propagates to the caller.
        Bean bean = project.getBean(Long.parseLong((String)attributeObject));
        ProjectManager.getDefault().getErrorManager().notifyOpenMarker(marker, bean);
      }
    } catch(CoreException e) {
      e.printStackTrace();
    }
    if (editor != null) {
      IDE.gotoMarker(editor, marker);
    }
  }
}
