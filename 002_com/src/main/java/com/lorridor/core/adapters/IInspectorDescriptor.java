package com.lorridor.core.adapters;

/**
 * Describes one standard page of the Inspector: its id (a page id such as
 * {@link InspectorListProvider#PAGE_ID_BASE_PREFIX}".properties"), the name shown on its tab and the
 * input shown in it.
 */
public interface IInspectorDescriptor {
	String getId();

	String getName();

	Object getInput();
}
