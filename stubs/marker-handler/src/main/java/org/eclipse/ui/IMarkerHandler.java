/*
 * Stand-in for org.eclipse.ui.IMarkerHandler, which no platform jar of the 4.34 line holds:
 * a handler that opens the place a problem marker points at.
 */
package org.eclipse.ui;

import org.eclipse.core.resources.IMarker;

public interface IMarkerHandler {
	void handleOpen(IMarker marker);
}
