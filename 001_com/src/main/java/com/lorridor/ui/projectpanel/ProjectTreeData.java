package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Node of the project tree control.
 * Holds the data object displayed by the node, its parent and its children.
 */
public class ProjectTreeData  implements IAdaptable, IPEProjectTreeNode {
	private IFile container;
	private IPEProject project;
	protected Object data;
	private IPEProjectTreeNode parent;
	private Object[] children;
	/**
	 * Stays -1 until setOrderIndex is called; nothing in this class reads it to order nodes.
	 */
	private int orderIndex = -1; // Specifies in which order this node should be displayed - default is -1
	/**
	 * Per-node key/value store for getAttribute and setAttribute. A missing key reads as null, and
	 * null values are accepted.
	 */
	private HashMap<String, Object> attributes = new HashMap<String, Object>();
	private IPEProjectTreeNodeContributor provider;
	private String id;
		
	/**
	 *  Constructor
	 */
	public ProjectTreeData(IPEProjectTreeNodeContributor provider, IFile aFile, IPEProject project, Object data, IPEProjectTreeNode parent) {
		this.container = aFile;
		this.provider = provider;
		this.project = project;
		this.data = data;
		this.parent = parent;
	}
	
	public IFile getFile(){
		return container;
	}

	public IPEProject getProject(){
		return project;
	}
	
	/**
	 * Returns displayed name of the Node.
	 */
	public String getLabel() {
		if (data instanceof Bean){
			Bean bean = (Bean)data;		
			// A Bean shows its name, a colon, then its header name. For example, name "AD1" with
			// header name "ADC" gives "AD1:ADC".
			return bean.getName()+":"+bean.header.name; 
		} else if (data instanceof InspItem){
			InspItem item = (InspItem)data;
			return item.getItemName();			
		} else if (data instanceof String){
			return (String)data;
		}
		// Any other data type, including null data, falls back to this fixed text.
		return "Unknown object";
	}
	
	/**
	 * Returns tooltip for the Node.
	 */
	public String getToolTipText(){
		return null;
	}
	
	/**
	 * Returns assigned data object
	 */
	public Object getData(){
		return data;
	}

	/**
	 * @see com.lorridor.ui.projectpanel.IPEProjectTreeNode#getParent()
	 */
	public IPEProjectTreeNode getParent(){
		return parent;
	}

	/**
	 * @see com.lorridor.ui.projectpanel.IPEProjectTreeNode#getImage()
	 */
	public Image getImage(){
		// Only Bean and String data get an image. String nodes are drawn as folders with the
		// workbench folder icon, and everything else returns null.
		if (data instanceof Bean){
			Bean bean = (Bean)data;
			return PEApi.getDefault().getBeanManager().getBeanImage(bean.header.name);
		} else if (data instanceof String){
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		return null;
	}

	/**
	 * @see com.lorridor.ui.projectpanel.IPEProjectTreeNode#getChildren()
	 */
	public Object[] getChildren() {
		// Null until setChildren is called.
		return children;
	}
	
	/**
	 * Set array of children objects supposed to be in the tree under this node.
	 */
	public void setChildren(Object[] children) {
		// The array is kept by reference, so later changes to the caller's array show up here.
		// Passing null turns this node into a leaf for hasChildren.
		this.children = children;
	}
	
	/**
	 * @see com.lorridor.ui.projectpanel.IPEProjectTreeNode#getAttribute(String)
	 */
	public Object getAttribute(String key){
		return attributes.get(key);
	}
	
	/**
	 * @see com.lorridor.ui.projectpanel.IPEProjectTreeNode#setAttribute(String, Object)
	 */
	public void setAttribute(String key, Object value){
		attributes.put(key, value);
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		// The argument is ignored; the answer is always about this node.
		return children;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		// The argument is ignored; this node's own parent is returned.
		return parent;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		// An empty array still counts as having children; only null means a leaf.
		if (children != null){
			return true;
		}
		return false;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		return null;
	}
	
	/**
	 * Returns the adapter for the node.
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		// IPEProject adapts to the stored project, and IProject adapts to the Eclipse project that
		// holds the project file. Any other type yields null.
		if (adapter == IPEProject.class){
			return project;
		} else if (adapter == IResource.class){
		} else if (adapter == IProject.class){
			// With no project there is no project file to resolve, so null is returned instead of
			// dereferencing.
			if (project == null){
				return null;	
			}
			return project.getProjectFile().getProject();
		}
		return null;
	}

	/**
	 *  Set the index which specify the position of this node in the project tree control 
	 */
	public void setOrderIndex(int index){
		orderIndex = index;
	}

	/**
	 * Returns the index which specify the position of this node in the project tree control
	 */
	public int getOrderIndex(){
		return orderIndex;
	}

	public IPEProjectTreeNodeContributor getProvider(){
		return provider;
	}

	/**
	 * Returns the identifier of the node
	 */
	public String getId(){
		return id;
	}

	/**
	 * Sets the identifier of the node
	 */
	public void setId(String id){
		this.id = id;
	}

	// *** Drag and Drop methods
	/**
	 * Returns the data associated with a drag and drop operation previously started on this node. 
	 */
	public Object getDragDropData(){
		return null;
	}

	/**
	 * Returns whether the node enables Drag and drop operations in the project tree.
	 * Default is false.
	 */
	public boolean isEnableSupport() {
		return false;
	}


	/**
	 * Returns whether the node is enabled in the project tree.
	 * Default is false.
	 */
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return true;
	}
}
