/*
 * Turns ExpertError messages into Eclipse problem markers of type com.lorridor.errors.audit, and
 * attaches one shared ErrorEventsListener to each project the project manager adds. Static helpers
 * delete all audit markers of a project and create one marker per message. Each marker's severity
 * comes from the message type, and, when the text names an existing file, the marker also gets a
 * file path and a line number. Instances also keep a list of handlers that notifyOpenMarker calls
 * when a marker is opened.
 */
package com.lorridor.core.errors;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Comp;
import com.lorridor.core.IProjectManagerListener;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ExpertErrorManager implements IProjectManagerListener 
{
	/**
	 * One listener serves all projects, so its busy flag also skips a check of one project while
	 * another project's check is running.
	 */
	private ErrorEventsListener sharedPEChangeListern;
	private List<ILorriDorMarkHandler> openMarkerListeners;
	public ExpertErrorManager() {
		openMarkerListeners = new ArrayList<ILorriDorMarkHandler>();
		sharedPEChangeListern = new ErrorEventsListener(); 
	}
	
	public static void deleteAllMarkers(ProjectPE project) {
		try {
			// Without a project file or an Eclipse project there are no markers to clean, so the
			// call does nothing.
			if(project.getProjectFile()==null || project.getProjectFile().getProject()==null)
				return;
			// Deletes only markers of exactly the audit type, with subtypes excluded by the false
			// argument, across the whole resource tree.
			project.getProjectFile().getProject()
					.deleteMarkers(
							"com.lorridor.errors.audit",
							false, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			PECoreActivator.logError(e);
		}
	}
	
	public static void reportProblem(IResource resource,ExpertError err)
	{
		int severity;
		// Information and hint both map to SEVERITY_INFO, and any type code outside the four known
		// ones is treated as an error.
		switch (err.getType()) {
		case ExpertError.MESSAGE_INFORMATION:
		case ExpertError.MESSAGE_HINT:
			severity= IMarker.SEVERITY_INFO;
			break;
		case ExpertError.MESSAGE_WARNING:
			severity= IMarker.SEVERITY_WARNING;
			break;
		case ExpertError.MESSAGE_ERROR:
			severity= IMarker.SEVERITY_ERROR;
			break;
		default:
			severity= IMarker.SEVERITY_ERROR;
			break;
		}
		// The owner name becomes the marker's location text, and no key is set.
		reportProblemAdvanced(err.getMessage(), resource, severity,err.getOwner(),null,err);
		
	}
	/**
	 * This overload has no ExpertError, so no component id can be attached to the marker.
	 */
	public static void reportProblemAdvanced(String msg, IResource resource,
			int violation,String locationDetail,Object msgKey) 
	{
		reportProblemAdvanced(msg, resource, violation, locationDetail, msgKey, null);
	}	
	public static void reportProblemAdvanced(String msg, IResource resource,
			int violation,String locationDetail,Object msgKey,ExpertError err) {
		try {
			int severity = violation;
			IMarker highLight;
			// When the resource does not exist, an audit marker goes on the project.
			// deleteAllMarkers removes that kind too.
			if (resource.exists()) {
				highLight = resource
						.createMarker("com.lorridor.errors.audit");
			} else {
				highLight = resource.getProject()
						.createMarker("com.lorridor.errors.audit");
			}
			highLight.setAttribute(IMarker.MESSAGE, msg);
			highLight.setAttribute(IMarker.SEVERITY, severity);
			highLight.setAttribute(IMarker.PRIORITY, IMarker.SEVERITY_WARNING);
			highLight.setAttribute(IMarker.LOCATION, locationDetail);
			Pattern patt = Pattern
					.compile("\\(file: (.+)\\)");
			Matcher matcher = patt.matcher(msg);
			if( matcher.find())
			{
				String relFileName =  matcher.group(1);
				File f = new File(PEConfiguration.SystemDirectory
						+ File.separator + relFileName);
								
				if (f.exists() == false) {
					f = new File(
							PEConfiguration.UserWorkingDirectory
									+ File.separator + relFileName);
				}
				// If neither file exists, no path or line is set, and the component id is skipped
				// as well.
				if(f.exists())
				{
					highLight.setAttribute("problem.externalLocation", f.getAbsolutePath());
					patt = Pattern.compile("at line ([0-9]+):");
					matcher = patt.matcher(msg);
					// Only the first "at line N:" in the message is used.
					if( matcher.find())
					{
						String lineNumber = matcher.group(1);
						highLight.setAttribute(IMarker.LINE_NUMBER,Integer.parseInt(lineNumber));
					}
				}
			}
			else
			{
				// The component id is recorded only when the message names no file.
				if(err!=null && err.getCompId()!=null)
				{
					highLight
							.setAttribute("problem.componentID",err.getCompId());
				}
			}
			// The raw violation value is stored next to the severity, and msgKey may be null.
			highLight.setAttribute("violation", violation);
			highLight.setAttribute("key", msgKey);
		} catch (CoreException e) {
			PECoreActivator.logError(e);
		}
	}

	@Override
	public void projectAdded(ProjectPE project) {
		// Added projects get the shared listener, and projectRemoved detaches it again.
		project.addListener(sharedPEChangeListern);
	}

	@Override
	public void projectRemoved(ProjectPE project) {
		project.removeListener(sharedPEChangeListern);
	}

	public ErrorEventsListener getSharedPEChangeListern() {
		return sharedPEChangeListern;
	}

	/**
	 * Runs the same rebuild that project events trigger, including the busy guard, so it does
	 * nothing while another check is in progress.
	 */
	public void checkProject(IPEProject project) {
		sharedPEChangeListern.checkProject(project);
	}

	public void addOpenMarkerListener(ILorriDorMarkHandler listern) {
		openMarkerListeners.add(listern);
	}

	public void removeOpenMarkerListener(ILorriDorMarkHandler listern) {
		openMarkerListeners.remove(listern);
	}

	/**
	 * Handlers are called in the order they were added, and an exception from one is printed while
	 * the remaining handlers still run.
	 */
	public void notifyOpenMarker(IMarker marker,Comp component) {
		for (ILorriDorMarkHandler listener : openMarkerListeners) {
			try
			{
				listener.handleOpen(marker,component);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
