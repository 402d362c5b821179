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

  /** The project views that show the project now (their saveables providers). */
  private int shown;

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

  /**
   * A project no project view shows has no change for the workbench to save: it stays open, and its own prompt asks
   * (File > Exit, Close LorriDor Project). The workbench asks of a dirty saveable that a view stops showing.
   */
  @Override
  public boolean isDirty() {
    return shown > 0 && getProject().isDirty();
  }

  /**
   * A project view starts (true) or stops (false) showing the project.
   */
  void setShown(boolean shownByOneMore) {
    shown += shownByOneMore ? 1 : -1;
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
