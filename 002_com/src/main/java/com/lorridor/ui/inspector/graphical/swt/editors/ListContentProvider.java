package com.lorridor.ui.inspector.graphical.swt.editors;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider that returns the last input set on the viewer as an array
 * when that input is a list.
 */
class ListContentProvider implements IStructuredContentProvider {

	/**
	 * Last input passed to inputChanged; getElements ignores its own argument and reads this.
	 */
	private Object list;

    public void inputChanged(final Viewer viewer, final Object oldInput,
            final Object newInput)
    {
        list = newInput;
    }

    public void dispose() {
        // do nothing
    }

    public Object[] getElements(final Object inputElement) {
        // ignore inputElement and return internal list as array.
        if (list instanceof List<?>) {
            return ((List<?>)list).toArray();
        }
        // Null or non-list input yields an empty array, never null.
        return new Object[0];
    }
}
