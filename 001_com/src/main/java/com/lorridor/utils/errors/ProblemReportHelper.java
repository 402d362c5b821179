package com.lorridor.utils.errors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * 
 * Helper methods for reporting problems to the appropriate place. This class
 * provides facilities to mark specified position with an error or warning
 * message.
 * 
 */
public class ProblemReportHelper {

	public static void reportCommonProblem(String msg, IResource resource,
			int severity, String externalLocation, Object key) {
		try {
			// A missing resource is ignored quietly, so no marker is created and no error is
			// raised.
			if (!resource.exists()) {
				return;
			}

			IMarker marker = resource
					.createMarker(ILorriDorMarker.MARKER_ID);
			marker.setAttribute(IMarker.MESSAGE, msg);
			marker.setAttribute(IMarker.SEVERITY, severity);
			marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
			marker.setAttribute(IMarker.LOCATION,
					externalLocation);
			// VIOLATION holds the same value as SEVERITY.
			marker.setAttribute(ILorriDorMarker.VIOLATION, severity);
			
			marker.setAttribute(ILorriDorMarker.KEY, key);
					
		} catch (CoreException e) {
			// Failures are only printed and not thrown again, so callers cannot tell that a marker
			// was not created.
			e.printStackTrace();
		}
	}
	
}
