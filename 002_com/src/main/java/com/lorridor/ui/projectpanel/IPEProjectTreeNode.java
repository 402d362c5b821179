package com.lorridor.ui.projectpanel;

import com.lorridor.core.PEinterface.IPEProject;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;

/**
 * This interface defines node of the PE project tree
 *
 */
public interface IPEProjectTreeNode
{
  /**
   * Value for contexts that enables component-related actions in the context menu
   */
  public static final String CONTEXT_COMPONENT = "component"; 

  /**
   * Value for contexts that enables variables-related actions in the context menu
   */
  public static final String CONTEXT_VARIABLES = "variables"; 

  
  public IFile getFile();
  public IPEProject getProject();
  
  public String getLabel();
  public String getToolTipText();
  /**
   * Contributors choose what updateNode fills by this id, so it must stay stable across updates.
   */
  public String getId();
  public Object getData();
  public IPEProjectTreeNode getParent();
  public Image getImage();

  /**
   * Children can mix UserFolder and Comp objects, as the default provider sets them.
   */
  public Object[] getChildren();
  /**
   * updateNode implementations fill the node through this method.
   */
  public void setChildren(Object[] objArr);
  
  public Object getAttribute(String name);
  public void setAttribute(String name, Object value);
  
  /**
   * Unlike the no-argument getChildren and getParent above, these take the element explicitly.
   */
  public Object[] getChildren(Object parentElement);
  public Object getParent(Object element);
  public boolean hasChildren(Object element);
  public Object[] getElements(Object inputElement);
  
  /**
   * Uses the raw Class type.
   */
  public Object getAdapter(Class adapter);  

  /**
   * Controls order of node display among other objects in the tree.
   * @return Index of the tree item (lower the number is position is closer to the tree root in the panel)
   */
  public int getOrderIndex();
  
  /**
   * Sets order of node display among other objects in the tree.
   * @param index Index of the tree item (lower the number is position is closer to the tree root in the panel)
   */
  public void setOrderIndex(int index);  
  
  /**
   * Retrieve node data provider
   * @return Provider object
   */
  public IPEProjectTreeNodeContributor getProvider();
  
  /**
   * Retrieve data that should be copied
   * @param context Context for the actual action
   * @return Object (typically array) that has to be copied during drag and drop action
   */
  public Object getDragDropData(Map<String, Object> context);
 
  /**
   * Control if node support drop action
   */
  public boolean isEnableSupport();

  /**
   * Can select the item according its content/state
   * @return Enabled?
   */
  public boolean isEnabled();
  
  /**
   * Whether the node is shown in the tree
   */
  public boolean isVisible();  
  

  /**
   * Predicate to test if the node has the given element as child
   * 
   * @param element Element to check
   * @return TRUE if node has specified element (direct child), FALSE if not
   */
  public boolean hasChild(Object element);	

  /**
   * Instruct expand all to expand the node. When inspector is displayed, then expandable node can have forced
   * expansion or expandable state in the panel depending on this value.
   * 
   * @return True if node should be expanded
   */
  public boolean expandNodeByDefault();

}
