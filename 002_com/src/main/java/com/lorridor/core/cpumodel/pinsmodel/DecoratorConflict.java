package com.lorridor.core.cpumodel.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.AbstractConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.ModelException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A conflict shown to other owners than those of the conflict it decorates, e.g. to the owners
 * of an automatic configuration that a register conflict prevents. Without messages of its own
 * it shows those of the decorated conflict.
 */
public class DecoratorConflict extends AbstractConflict {
	private IConflict baseConflict;
	private Collection<Object> owners;
	private String[] errors;
	private String[] warnings;

	public DecoratorConflict(IConflict baseConflict, Collection<Object> owners, String[] errors) {
		this(baseConflict, owners, errors, null);
	}

	public DecoratorConflict(IConflict baseConflict, Collection<Object> owners, String[] errors, String[] warnings) {
		this.baseConflict = baseConflict;
		this.owners = new ArrayList<Object>(owners);
		this.errors = errors;
		this.warnings = warnings;
	}

	public IConflict getBaseConflict() {
		return baseConflict;
	}

	@Override
	public String[] getErrors() {
		return errors != null ? errors : baseConflict.getErrors();
	}

	@Override
	public String[] getWarnings() {
		return warnings != null ? warnings : baseConflict.getWarnings();
	}

	@Override
	public Collection<Object> getOwners() throws ModelException {
		return owners;
	}
}
