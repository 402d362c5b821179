package com.lorridor.ui.projectpanel;

import java.util.Collection;

import org.eclipse.core.resources.IFile;

/**
 *  Interface of tree structure and content provider for project panel.
 *  Implementations can add new items or even replace existing tree structure.
 *
 */
public interface IPEProjectTreeNodeContributor
{
  /**
   * Contributes a collection of node data to each project. If this returns <code>null</code>, then no folders will
   * be added.
   * 
   * @param project Project file reference
   * @param node Project itself or the tree node if some folder's subitem shall be added
   * 
   * @return Folders to be added to the project
   */
  public Collection<IPEProjectTreeNode> getProjectFolders(IFile project, Object node);

  /** 
   * Update contributes. Think about this method invocation as updating node of Project tree on demand.
   * 
   * Contributes must ensure that the treeNode is filled by
   * the folder items and subfolders. Behavior depends on ID of node.
   *  
   * @param treeNode Actual content (folder) node to be updated (can be standard folder or folder added by the contributor)
   */
  public void updateNode(IPEProjectTreeNode treeNode);
}
