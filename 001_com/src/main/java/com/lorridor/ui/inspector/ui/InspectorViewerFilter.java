package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This filter is used in viewer for setting which properties should be shown
 *
 */
public class InspectorViewerFilter extends ViewerFilter {
	private InspectorHelper inspector;
	private IPropertyView searchedProperty = null;

	/**
	 * Constructor
	 *
	 * @param inspector
	 */
	public InspectorViewerFilter(InspectorHelper inspector) {
		this.inspector = inspector;
	}

	/**
	 * Method to tell the invoking viewer which elements should be shown.
	 * A property is shown if it is visible and its level fits the view level,
	 * or it or its sub items have a status, or it is the searched property.
	 *
	 * @param viewer
	 * @param parentElement
	 * @param element
	 *
	 * @return boolean Selected.
	 */
	@Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Elements that are not IPropertyView are always hidden.
		if (!(element instanceof IPropertyView)) return false;

		IPropertyView prop = (IPropertyView) element;
		int viewLevel = inspector.getViewLevel();
        // At level 3 every property passes, even one marked not visible.
        if (viewLevel==3)
            return true;

		// A visible property shows when its level fits, when it or a sub item has a status that is
		// not OK, or when it is the searched one.
		boolean result = prop.isVisible() && (prop.getVisibilityLevel() <= viewLevel || prop.getStatus() != IStatus.OK || searchedProperty == prop || prop.getStatusSubItems() != IStatus.OK);

		// A property shown above the view level is given the current level temporarily.
		if (result && prop.getVisibilityLevel() > viewLevel) {
			prop.setVisibilityTemporary(viewLevel);
		}

		return result;
    }

	/**
	 * focus on property
	 * @param prop
	 */
	public void setSearchedProperty(IPropertyView prop) {
	    searchedProperty = prop;
	}

	/**
	 * return PropertyView
	 *
	 * @return PropertyView
	 *
	 */
	public IPropertyView getSearchedProperty() {
		return searchedProperty;
	}
}
