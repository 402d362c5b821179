/*
 * Creates and removes Eclipse workspace markers that report problems on resources. A report
 * attaches a message, severity, location and a caller-chosen key. Removal deletes only markers of
 * the given type whose key attribute equals a given string, so the key links each report to its
 * later cleanup. Both methods print and swallow a CoreException.
 */
package com.lorridor.utils.errors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ProblemReportHelper {

	public static void reportCommonProblem(String msg, IResource resource, int severity, String location, Object key) {
		reportCommonProblem(msg, resource, ILorriDorMarker.MARKER_ID, severity, location, key);
	}

	public static void reportCommonProblem(String msg, IResource resource, String markerType, int severity, String location, Object key) {
		try {
			// A resource that does not exist cannot hold markers, so the report is dropped without
			// error.
			if (!resource.exists()) {
				return;
			}
			IMarker marker = resource.createMarker(markerType);
			marker.setAttribute(IMarker.MESSAGE, msg);
			marker.setAttribute(IMarker.SEVERITY, severity);
			marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
			marker.setAttribute(IMarker.LOCATION, location);
			// The severity is stored twice, under the standard SEVERITY attribute and again under
			// VIOLATION.
			marker.setAttribute(ILorriDorMarker.VIOLATION, severity);
			marker.setAttribute(ILorriDorMarker.KEY, key);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	public static void removeMarkers(IResource resource, String markerType, String keyValue) {
		if (!resource.isAccessible()) {
			return;
		}
		try {
			// Passing false leaves out subtypes of markerType, and DEPTH_INFINITE searches the
			// resource and all its descendants.
			IMarker[] markers = resource.findMarkers(markerType, false, IResource.DEPTH_INFINITE);
			if (markers.length > 0) {
				for (IMarker marker : markers) {
					Object keyAttr = marker.getAttribute(ILorriDorMarker.KEY);
					// keyValue must be non-null. A key stored as a non-String object, such as
					// Integer 5, never equals the string "5".
					if ((keyAttr != null) && keyValue.equals(keyAttr)) {
						marker.delete();
					}
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
