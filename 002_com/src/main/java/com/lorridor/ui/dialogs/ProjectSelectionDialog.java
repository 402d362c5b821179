/*
 * Lists the workspace root's projects in a list dialog with a Cancel button, labels them with
 * ProjectLabelProvider and can preselect one project.
 */
package com.lorridor.ui.dialogs;

import com.lorridor.ui.projectpanel.ProjectLabelProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * A project list selection dialog.
 */
public class ProjectSelectionDialog extends ListDialog {
  /**
   * Creates a project selection dialog.
   */
  public ProjectSelectionDialog(Shell parentShell,IProject initialSelection) {
    super(parentShell);
    setAddCancelButton(true);
    // The input is the array returned at construction, so projects created afterwards do not
    // appear.
    setInput(ResourcesPlugin.getWorkspace().getRoot().getProjects());
    setLabelProvider(new ProjectLabelProvider());
    setContentProvider(new ArrayContentProvider());
    // A null initial selection leaves nothing preselected.
    if (initialSelection != null)
      setInitialSelections(new Object[] {initialSelection});
    setTitle("Select Project");
  }
}
