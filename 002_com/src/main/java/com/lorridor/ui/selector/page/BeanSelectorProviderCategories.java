/*
 * Feeds bean categories to a tree viewer and hides any category with no bean left after the
 * viewer's filters. inputChanged records the viewer, which the inner CategoryFilter uses to run
 * those filters over each category's recursive bean list. getElements, getChildren and hasChildren
 * all list a category's children through getAllChildren, with that filter and a fresh transform. A
 * busy placeholder input is shown as the only element.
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
 * Tree content provider for bean categories.
 */
public class BeanSelectorProviderCategories implements ITreeContentProvider {
  private Viewer viewer;

  class CategoryFilter implements IFilter {
    /**
     * Filters run in order, each on the previous result, and a null result becomes an empty array.
     */
    protected Object[] getFilteredChildren(ViewerFilter[] filters, Object parent, Object[] elements) {
      Object[] result = elements;
      if (filters != null) {
        for (ViewerFilter f : filters) {
          result = f.filter(viewer, parent, result);
        }
      }
      if (result == null) {
        result = new Object[0];
      }
      return result;
    }

    /**
     * Non-category elements always pass. A category passes only if at least one of its recursive
     * beans survives the viewer's filters. Before inputChanged, or for a viewer that is not a
     * StructuredViewer, a category passes if it contains any bean.
     */
    public boolean select(Object toTest) {
      if (toTest instanceof BeanCategory) {
        BeanCategory category = (BeanCategory) toTest;
        ViewerFilter[] filters = null;
        if (viewer instanceof StructuredViewer) {
          List<IBaseBeanHeader> list = category.getBeansRecursive(null);
          filters = ((StructuredViewer) viewer).getFilters();
          if (getFilteredChildren(filters, null, list.toArray()).length > 0) {
            return true;
          }
          return false;
        }
        else {
          return category.containsBeansRecursive(null);
        }
      }
      return true;
    }
  }

  public Object[] getElements(Object inputElement) {
    if (inputElement instanceof BeanCategory) {
      BeanCategory category = (BeanCategory) inputElement;
      return category.getAllChildren(new CategoryFilter(),
          ComponentsTransform.newTransformInstance()).toArray();
    }
    else if (inputElement instanceof BusyString) {
      // show the busy placeholder as the only tree element
      return new Object[] {
        inputElement
      };
    }

    // Any other input gives null.
    return null;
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
      return cat.getAllChildren(new CategoryFilter(),
          ComponentsTransform.newTransformInstance()).toArray();
    }

    return null;
  }

  public Object getParent(Object element) {

    if (element instanceof BeanCategory) {
      BeanCategory cat = (BeanCategory) element;
      // Only categories report a parent; bean headers and placeholders give null.
      return cat.getParent();
    }

    return null;
  }

  public boolean hasChildren(Object element) {
    if (element instanceof BeanCategory) {
      BeanCategory cat = (BeanCategory) element;
      // return true if child elements exist which accepts filter
      List<Object> list = cat.getAllChildren(new CategoryFilter(),
          ComponentsTransform.newTransformInstance());
      // This builds the same filtered list as getChildren, so an expand arrow appears only when a
      // child would really be shown.
      if (list != null && list.size() > 0) {
        return true;
      }

      return false;
    }

    return false;
  }

}
