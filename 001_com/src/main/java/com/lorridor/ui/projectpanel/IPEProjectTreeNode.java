/*
 * Describes a folder node in the project tree: its identity, label and image, its children as set
 * by a contributor's updateNode, its order index and attributes. It also carries content-provider
 * style lookups and the flags used by drag and drop and by the enable decorator.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.PEinterface.IPEProject;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

public interface IPEProjectTreeNode {

	public IFile getFile();
	
	/** For internal use only */
	public IPEProject getProject();

	public String getLabel();

	public String getToolTipText();

	public String getId();

	public Object getData();

	public IPEProjectTreeNode getParent();

	public Image getImage();

	public Object[] getChildren();

	public void setChildren(Object[] children);

	public Object getAttribute(String name);

	public void setAttribute(String name, Object value);

	public Object[] getChildren(Object element);

	public Object getParent(Object element);

	public boolean hasChildren(Object element);

	public Object[] getElements(Object inputElement);

	public Object getAdapter(Class adapter);

	public void setOrderIndex(int orderIndex);

	public int getOrderIndex();

	public IPEProjectTreeNodeContributor getProvider();
	
	public Object getDragDropData();
	
	/**
	 * The enable decorator consults isEnabled only when this returns true.
	 */
	public boolean isEnableSupport();
	
	public boolean isEnabled();
	
	public boolean isVisible();
}
