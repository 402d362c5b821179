/*
 * Contributes top-level folder nodes for a project and refills a given node's children on demand.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.ProjectPE;

import java.util.Collection;

import org.eclipse.core.resources.IFile;

public interface IPEProjectTreeNodeContributor {
  public Collection<IPEProjectTreeNode> getProjectFolders(IFile PEProjectFile, ProjectPE PEProject);
  public void updateNode(IPEProjectTreeNode treeNode);
}
