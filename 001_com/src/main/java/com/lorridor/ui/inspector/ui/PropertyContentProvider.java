/*
 * Supplies the inspector tree with its content. The root rows are built from an InspList or
 * InspItem input by a property transformer looked up for that input, and they are cached in
 * transformedData. Child, parent and expandability queries are delegated to IPropertyView nodes.
 * inputChanged must run before getElements, because it stores the viewer whose Display the
 * transformer receives. The cache is dropped when the input changes or discardCache is called.
 */
package com.lorridor.ui.inspector.ui;

import com.lorridor.core.Comp;
import com.lorridor.core.InspList;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.PropertyTransformers;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class PropertyContentProvider implements ITreeContentProvider, ITreePathContentProvider
{
	/**
	 * Cached root rows; null means getElements must rebuild them on its next call.
	 */
	private Object[] transformedData = null;
	protected TreeViewer viewer;

	public Object[] getChildren(Object parentElement)
	{
		if (parentElement instanceof IPropertyView)
			return ((IPropertyView)parentElement).getChildren();
		
		return null;
	}

	public Object getParent(Object element)
	{
		if (element instanceof IPropertyView)
			return ((IPropertyView)element).getParent();
		return null;
	}

	public boolean hasChildren(Object element)
	{
		if (element instanceof IPropertyView) {
			IPropertyView propertyView = (IPropertyView)element;
			// A node that has children but cannot expand them is reported as a leaf, so the tree
			// shows no expander for it.
			if (propertyView.hasChildren() && propertyView.canExpandChildren())
				return true;
			
			return false;
		}
		return false;
	}

	public Object[] getElements(Object inputElement)
	{
		if (inputElement instanceof InspList) {
			IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);
			int options = transformer.getOptions();
			InspList list = (InspList)inputElement;
			Object owner = list.getOwner();
			// When the owning Comp has a shared component type, the flag value 4 is added to the
			// transformer options.
			if (owner instanceof Comp) {
				Comp comp = (Comp)owner;
				if (comp.getSharedComponentType() != null)
					options |= 4;
			}
			
			// Rebuild when nothing is cached yet or when any cached root has type
			// PROPERTY_EXPANDED_AND_HIDDEN; otherwise the cached array is returned unchanged.
			boolean refreshData = transformedData == null;
			if (transformedData != null) {
				for (Object obj : transformedData) {
					if (obj instanceof IPropertyView) {
						IPropertyView property = (IPropertyView)obj;
						if (property.getPropertyViewType() == IPropertyView.PROPERTY_EXPANDED_AND_HIDDEN) {
							refreshData = true;
							break;
						}
					}
				}
			}		
			if (refreshData) {
				Object[] newTransformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(), ((InspList)inputElement).getChildren(), options);
				// smartUpdatePropertyList receives the fresh rows and the old cache, which may be
				// null; its result becomes the new cache.
				this.transformedData = transformer.smartUpdatePropertyList(newTransformedData, this.transformedData);
			}
			return this.transformedData;
		}
		
		if (inputElement instanceof InspItem) {
			IPropertyTransformer transformer = PropertyTransformers.getPropertyTransformer(inputElement);
			int options = transformer.getOptions();
			InspItem item = (InspItem)inputElement;
			InspList list = item.getList();
			if (list != null) {
				Object owner = list.getOwner();
				if (owner instanceof Comp) {
					Comp comp = (Comp)owner;
					if (comp.getSharedComponentType() != null)
						options |= 4;
				}
			}
			// Unlike the list branch, this branch builds rows only while the cache is empty and
			// does not merge them with earlier rows.
			if (transformedData == null)
				this.transformedData = transformer.transformPEProperties(viewer.getControl().getDisplay(), item.getChildren().toArray(new InspItem[0]), options);
			return this.transformedData;
		}
		
		return null;
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		this.viewer = (TreeViewer)viewer;
		// Setting the same input object again keeps the cached rows.
		if (oldInput != newInput)
			transformedData = null;
	}
	
	public void discardCache()
	{
		transformedData = null;
	}

	public Object[] getChildren(TreePath parentPath)
	{
		return getChildren(parentPath.getLastSegment());
	}

	public boolean hasChildren(TreePath path)
	{
		Object element = path.getLastSegment();
		return hasChildren(element);
	}

	public TreePath[] getParents(Object element)
	{
		if (element instanceof IPropertyView) {
			IPropertyView prop = ((IPropertyView)element);
			ArrayList<IPropertyView> list = new ArrayList<IPropertyView>();
			
			// The walk starts at the parent, so the path excludes the element itself, and each
			// ancestor is inserted at the front. For C under B under root A the path is [A, B]; a
			// top-level property gives one empty path.
			prop = prop.getParent();
			while (prop != null) {
				list.add(0, prop);
				prop = prop.getParent();
			}
			
			return new TreePath[] { new TreePath(list.toArray()) };
		}
		return null;
	}
}
