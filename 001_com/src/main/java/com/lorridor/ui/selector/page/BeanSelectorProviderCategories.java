/*
 * Feeds the selector tree with a category's children, hiding any category that has no bean left
 * after the viewer's current filters. The viewer comes from inputChanged and is read by the inner
 * CategoryFilter, so filtering depends on inputChanged having been called. getElements,
 * getChildren and hasChildren each recompute the filtered child list on every call.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.ui.selector.ComponentsTransform;

import java.util.List;

import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Tree content provider for Component Selector page.<br>
 * 
 * <br>
 * Categories are shown only if they contain beans that pass the viewer's
 * filters.
 * 
 */
public class BeanSelectorProviderCategories implements ITreeContentProvider {

	/**
	 * Null until inputChanged runs; until then CategoryFilter falls back to an unfiltered
	 * recursive bean check.
	 */
	private Viewer viewer;

	class CategoryFilter implements IFilter {

		/**
		 * Filters are chained, each receiving the previous one's output; a null result becomes an
		 * empty array so the caller can test its length.
		 */
		protected Object[] getFilteredChildren(ViewerFilter[] filters, Object parent, Object[] elements) {
			Object[] result = elements;
			if (filters != null) {
				for (ViewerFilter f : filters) {
					result = f.filter(viewer, parent, result);
				}
			}
			if (result != null)
				return result;
			return new Object[0];
		}

		public boolean select(Object toTest) {

			if (toTest instanceof BeanCategory) {
				BeanCategory category = (BeanCategory) toTest;
				
				ViewerFilter [] filters = null;
				if (viewer instanceof StructuredViewer) {
					// Every bean in the category and its subcategories is run through the filters,
					// so a category whose beans are all filtered out gets no row.
					List<IBaseBeanHeader> list = category.getBeansRecursive(null);
					filters = ((StructuredViewer) viewer).getFilters();
					if (getFilteredChildren(filters, null, list.toArray()).length > 0)
						return true;
						
					return false;
				}
			
				if (category.containsBeansRecursive(null))
					return true;
				return false;						
			}
			// Anything that is not a category passes this filter.
			return true;
		}
	}
	
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof BeanCategory) {
			BeanCategory cat = (BeanCategory) inputElement;			

			List<Object> l = cat.getAllChildren(new CategoryFilter(), ComponentsTransform.newTransformInstance());
			
			return l.toArray();
		} else {
			// A BusyString input is shown as the single placeholder row; any other input yields
			// null.
			if (inputElement instanceof BusyString)
				return new Object[] { inputElement };
			else		
				return null;
		}
	}

	public void dispose() {
		// nothing
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof BeanCategory) {
			BeanCategory cat = (BeanCategory) parentElement;

			List<Object> list = cat.getAllChildren(new CategoryFilter(),ComponentsTransform.newTransformInstance());
			
			return list.toArray();
		}
		return null;
	}

	public Object getParent(Object element) {
		// Only categories report a parent; beans get null.
		if (element instanceof BeanCategory) {
			BeanCategory cat = (BeanCategory) element;
			return cat.getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof BeanCategory) {
			BeanCategory cat = (BeanCategory) element;

			List<Object> list = cat.getAllChildren(new CategoryFilter(),ComponentsTransform.newTransformInstance());
			
			if (list != null && list.size() > 0)
				return true;
			else
				return false;
		}
		return false;
	}
}
