/*
 * A general node for the project tree that wraps a data object together with its file, project,
 * parent and contributing provider. The label and icon are taken from the type of the wrapped
 * data. Children are stored through weak references, so the tree does not by itself keep them
 * alive. A strong copy of the children is kept only when weak references are switched off at the
 * time setChildren is called. The node adapts to IPEProject and IProject, holds free-form
 * attributes, and also answers tree-content queries about itself, ignoring the element argument.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * see Interface IPEProjectTreeNode
 *
 */
public class ProjectTreeData implements IAdaptable, IPEProjectTreeNode {
    private IFile container;
    private IPEProject project;
    protected Object data;
    private IPEProjectTreeNode parent;
    /**
     * null means no children have been set; this is different from an empty list, as hasChildren
     * shows.
     */
    private ArrayList<Reference<Object>> childrenRef;
    // keeps the children alive when weak references are switched off
    private Object[] childrenStrongRef = null;
    /**
     * Stays -1 until setOrderIndex is called.
     */
    private int orderIndex = -1;

    /**
     * A per-node key/value store that is not synchronized; a missing key reads as null.
     */
    private HashMap<String, Object> attributes = new HashMap<String, Object>();
    private IPEProjectTreeNodeContributor provider;

    private String id;
    /**
     * Defaults to true, so children may be garbage-collected once nothing outside this node refers
     * to them.
     */
    private boolean useWeakReferences = true;

    public ProjectTreeData(IPEProjectTreeNodeContributor provider, IFile aFile, IPEProject project, Object data, IPEProjectTreeNode parent) {
        this.container = aFile;
        this.provider = provider;
        this.project = project;
        this.data = data;
        this.parent = parent;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getFile()
     */
    public IFile getFile() {
        return container;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getProject()
     */
    public IPEProject getProject() {
        return project;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getLabel()
     */
    public String getLabel() {
        if (data instanceof Bean) {
            Bean bean = (Bean) data;

            // Reads the bean's header field directly: a bean named "A" with header name "B" is
            // labelled "A:B".
            return bean.getName() + ":" + bean.header.name;
        }
        if (data instanceof InspItem) {
            InspItem item = (InspItem) data;
            return item.getItemName();
        }
        if (data instanceof String) {
            return (String) data;
        }
        // Any other data type, including null, gets this literal label.
        return "Unknown object";
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getToolTipText()
     */
    public String getToolTipText() {
        return null;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getData()
     */
    public Object getData() {
        return data;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getParent()
     */
    public IPEProjectTreeNode getParent() {
        return parent;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getImage()
     */
    public Image getImage() {
        if (data instanceof Bean) {
            Bean bean = (Bean) data;

            // The icon is looked up by the bean's header name, so all beans with the same header
            // share an image.
            return PEApi.getDefault().getBeanManager().getBeanImage(bean.header.name);
        }
        if (data instanceof String) {
            // String data marks a folder node and shows the workbench's shared folder icon.
            return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER");
        }

        return null;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getChildren()
     */
    public Object[] getChildren() {
        // Returns null, not an empty array, when children were never set or were cleared.
        if (childrenRef == null)
            return null;

        ArrayList<Object> tmpArray = new ArrayList<Object>(childrenRef.size());
        // Children that have been collected are skipped, so the result can be shorter than what
        // was set: three children set with one collected gives two, in their original order.
        for (Reference<Object> r : childrenRef) {
            Object o = r.get();
            if (o != null)
                tmpArray.add(o);
        }

        return tmpArray.toArray();
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#setChildren(Object[] children)
     */
    public void setChildren(Object[] children) {

        if (children == null) {
            childrenRef = null;
            childrenStrongRef = null;
        } else {
            // The flag is read only here, so changing it later has no effect until the next
            // setChildren call.
            childrenStrongRef = useWeakReferences ? null : children;

            ArrayList<Reference<Object>> tempRefArray = new ArrayList<Reference<Object>>(children.length);
            // Every child is wrapped weakly even when the strong array is kept, so getChildren
            // reads the same way in both modes.
            for (Object o : children) {
                tempRefArray.add(new WeakReference<Object>(o));
            }

            childrenRef = tempRefArray;
        }
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getAttribute(String key)
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#setAttribute(String key, Object value)
     */
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parentElement) {
        return getChildren();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element) {
        return parent;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object element) {
        // True whenever children were set, even if the array was empty or all of them have since
        // been collected; false only when childrenRef is null.
        if (getChildren() != null)
            return true;
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement) {
        // Root elements are not provided by a node.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public Object getAdapter(Class adapter) {
        if (adapter == IPEProject.class)
            return project;
        if (adapter == IProject.class) {
            if (project == null)
                return null;
            // The IProject is found through the project file's owning project; with no project
            // set, nothing is adapted.
            return project.getProjectFile().getProject();
        }

        return null;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#setOrderIndex(int)
     */
    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getOrderIndex()
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    public IPEProjectTreeNodeContributor getProvider() {
        return provider;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getId()
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#getDragDropData(Map)
     */
    public Object getDragDropData(Map<String, Object> context) {
        // may be overridden by subclass
        return null;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#isEnableSupport()
     */
    public boolean isEnableSupport() {
        return false;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#isEnabled()
     */
    public boolean isEnabled() {
        return false;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#isVisible()
     */
    public boolean isVisible() {
        return true;
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#hasChild(java.lang.Object)
     */
    public boolean hasChild(Object child) {
        Object[] objects = getChildren();
        if (objects == null)
            return false;
        // Matches with equals, and only among children still reachable.
        return Arrays.asList(objects).contains(child);
    }

    /* (non-Javadoc)
     * @see IPEProjectTreeNode#expandNodeByDefault()
     */
    public boolean expandNodeByDefault() {
        return true;
    }

    public String toString() {
        // Lists only the surviving children, and shows "null" when none have been set.
        return "ProjectTreeData [data=" + data + ", children=" + Arrays.toString(getChildren())+ ", id=" + id + "]";
    }

    public boolean isUseWeakReferences() {
        return useWeakReferences;
    }

    /**
     * Takes effect at the next setChildren call; children that are already stored keep their
     * current kind of reference.
     */
    public void setUseWeakReferences(boolean useWeakReferences) {
        this.useWeakReferences = useWeakReferences;
    }
}
