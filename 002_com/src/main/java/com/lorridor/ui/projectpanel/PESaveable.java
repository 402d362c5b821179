package com.lorridor.ui.projectpanel;

import com.lorridor.core.PEinterface.IPEProject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.Saveable;

/**
 * Wrapper class for PEProject for allowing registration of "saveable" for Workbench.
 * 
 *
 */
public class PESaveable extends Saveable {

  private IPEProject project;

  /**
   * Construct new wrapper for prefered PEProject
   * @param project PEProject to be wrapped
   */
  public PESaveable(IPEProject project) {
    // Every other method dereferences the project, so it must be non-null.
    setProject(project);
  }

  @Override
  public String getName() {
    return getProject().getProjectName();
  }

  @Override
  public String getToolTipText() {
    // The tooltip is the project file's full workspace path, written with the OS separator.
    return getProject().getProjectFile().getFullPath().toOSString();
  }

  @Override
  public ImageDescriptor getImageDescriptor() {
    return null;
  }

  @Override
  public void doSave(IProgressMonitor monitor) throws CoreException {
    getProject().doSave(monitor);
  }

  @Override
  public boolean isDirty() {
    return getProject().isDirty();
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof PESaveable) {
      PESaveable other = (PESaveable) object;
      // Wrappers of the same project compare equal, so the workbench treats them as one saveable.
      return other.getProject().equals(getProject());
    }
    else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // The hash must follow equals, so it also comes from the project.
    return getProject().hashCode();
  }

  /**
   * @return the project
   */
  public IPEProject getProject() {
    return project;
  }

  /**
   * @param project Project our wrapper is affected to
   */
  private void setProject(IPEProject project) {
    this.project = project;
  }
  
}
