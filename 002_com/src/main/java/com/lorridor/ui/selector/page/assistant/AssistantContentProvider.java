package com.lorridor.ui.selector.page.assistant;

import com.lorridor.ui.selector.ICustomFiltering;
import com.lorridor.ui.selector.page.BusyString;

import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the assistant page: the asks of the current AssistantList that lead to a component the library's filter
 * lets through. The page is a flat list (its data provider is no tree): a double-clicked ask becomes the next input.
 */
public class AssistantContentProvider implements ITreeContentProvider, ICustomFiltering {
	private IFilter filter;

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof AssistantList)
			return ((AssistantList) inputElement).getAvailableChildren(filter).toArray();
		// the busy placeholder, shown while the input is built
		if (inputElement instanceof BusyString)
			return new Object[] { inputElement };
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof AssistantList)
			return ((AssistantList) element).getParent();
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	public IFilter getFilter() {
		return filter;
	}

	public void setFilter(IFilter filter) {
		this.filter = filter;
	}
}
