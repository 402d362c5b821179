/*
 * Feeds a JFace tree viewer with register data: a collection input gives the top-level elements, a
 * BunchOfRegisters has its registers as children, and an ICPURegister has its bits.
 */
package com.lorridor.ui.registers.ui;

import com.lorridor.core.db.ICPURegister;
import com.lorridor.ui.registers.components.BunchOfRegisters;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree of the registers view: the input is the list of register groups, a group holds its
 * registers and a register its bit fields.
 */
public class RegistryContentProvider implements ITreeContentProvider {

	private static final Object[] NO_CHILDREN = new Object[0];

	public Object[] getElements(Object inputElement) {
		// A collection input is listed as is; any other input shows its own children at the top
		// level.
		if (inputElement instanceof Collection<?>)
			return ((Collection<?>) inputElement).toArray();
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		Object[] children = null;
		if (parentElement instanceof BunchOfRegisters)
			children = ((BunchOfRegisters) parentElement).getRegistersArray();
		else if (parentElement instanceof ICPURegister)
			children = ((ICPURegister) parentElement).getBits();
		// Any other element, or a null array from the model, gives the shared empty array, so
		// hasChildren never sees null.
		return children == null ? NO_CHILDREN : children;
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
