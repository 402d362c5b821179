package com.lorridor.core.errors;

import com.lorridor.core.Comp;

import org.eclipse.core.resources.IMarker;

/**
 * Handler told when a PE problem marker is opened (extension point "com.elnerix.lorridor.core",
 * attribute "class", or a listener added to ExpertErrorManager). The marker is null for
 * contributed handlers.
 */
public interface ILorriDorMarkHandler {

	void handleOpen(IMarker marker, Comp component);
}
