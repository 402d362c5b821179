/*
 * Holds one Inspector page that shows an InspList: the id, tab name and list are fixed at
 * construction and returned unchanged by the IInspectorDescriptor getters.
 */
package com.lorridor.core.adapters;

import com.lorridor.core.InspList;

/**
 * Inspector page that shows a list of inspector items.
 */
public class InspectorListDescriptor implements IInspectorDescriptor {
	private final String id;
	private final String name;
	private final InspList input;

	public InspectorListDescriptor(String id, String name, InspList input) {
		this.id = id;
		this.name = name;
		this.input = input;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getInput() {
		return input;
	}
}
