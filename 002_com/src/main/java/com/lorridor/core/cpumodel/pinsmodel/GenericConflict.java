package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A conflict given by its owners and error messages. It holds until {@link #isFixed()} says
 * otherwise, which callers override to check their own condition.
 */
public class GenericConflict extends AbstractConflict {
	private Collection<Object> owners;
	private String[] errors;

	public GenericConflict(Collection<Object> owners, String[] errors) {
		this.owners = new ArrayList<Object>(owners);
		this.errors = errors;
	}

	public void addOwner(Object owner) {
		owners.add(owner);
	}

	public boolean isFixed() {
		return false;
	}

	@Override
	public String[] getErrors() {
		return errors;
	}

	@Override
	public String[] getWarnings() {
		return new String[0];
	}

	@Override
	public Collection<Object> getOwners() throws ModelException {
		return owners;
	}
}
