package com.lorridor.core.cpumodel.peripheralsmodel;

import java.util.HashSet;

/**
 * Set of requirements (configurations, conflicts) of a model element, used instead of a plain
 * HashSet in the requirements debug mode: each change is printed with the element it belongs to.
 */
public class RequirementsSet<T> extends HashSet<T> {

	private static final long serialVersionUID = 1L;

	private final Object owner;

	public RequirementsSet(Object owner) {
		this.owner = owner;
	}

	@Override
	public boolean add(T e) {
		boolean added = super.add(e);
		if (added)
			System.out.println("[requirements] " + owner + " + " + e); //$NON-NLS-1$ //$NON-NLS-2$
		return added;
	}

	@Override
	public boolean remove(Object o) {
		boolean removed = super.remove(o);
		if (removed)
			System.out.println("[requirements] " + owner + " - " + o); //$NON-NLS-1$ //$NON-NLS-2$
		return removed;
	}

	@Override
	public void clear() {
		if (!isEmpty())
			System.out.println("[requirements] " + owner + " cleared"); //$NON-NLS-1$
		super.clear();
	}
}
