/*
 * Turns PE errors and warnings into Eclipse problem markers of the audit type and removes them
 * again. reportProblem maps an error's numeric type to a severity and hands off to
 * reportProblemAdvanced, which creates the marker and may point it at an external driver file and
 * line, or at a component and property. As a project manager, the class attaches one shared
 * ErrorEventsListener to each added project and checks it at once. On removal it detaches that
 * listener and clears the project's audit markers.
 */
package com.lorridor.core.errors;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Comp;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManagerAdapter;
import com.lorridor.core.ProjectPE;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 *  
 * Operates with PE-specific markers.
 * Reports and manages PE-related warnings and errors.
 * 
 */

public class ExpertErrorManager extends ProjectManagerAdapter {

	/**
	 * One listener instance serves every project; projectAdded attaches it and checkProject
	 * delegates to it.
	 */
	private ErrorEventsListener sharedPEChangeListener;
	/**
	 * Handlers registered in code; addOpenMarkerListener keeps each at most once, and
	 * notifyOpenMarker calls them in registration order.
	 */
	private List<ILorriDorMarkHandler> openMarkerListeners = new ArrayList<ILorriDorMarkHandler>();

	public ExpertErrorManager() {
		sharedPEChangeListener = new ErrorEventsListener();
	}
	
	public static void deleteAllMarkers(ProjectPE project) {
		try {
			if (project.getProjectFile() != null && project.getProjectFile().getProject() != null) {
				// A project whose data carries the IProject ".closed" key is skipped, leaving its
				// markers untouched.
				if(project.getData(IProject.class.getCanonicalName() + ".closed") != null)
					return;
				IProject ecliProj = project.getProjectFile().getProject();
				if(ecliProj.isAccessible() && ecliProj.isOpen())
				{
					// With includeSubtypes false, only markers of exactly the audit type are found
					// and deleted, across the whole resource tree; the lookup avoids a delete call
					// when there are none.
					IMarker[] markers = ecliProj.findMarkers("com.lorridor.errors.audit",
							false, IResource.DEPTH_INFINITE);
					if (markers.length > 0) {
						ecliProj.deleteMarkers("com.lorridor.errors.audit", false,
								IResource.DEPTH_INFINITE);
					}
				}
			}
		} catch (CoreException e) {
			PECoreActivator.logError(e);
		}
	}
	
	
	public static void reportProblem(IResource resource, ExpertError err) {
		int severity;
		// Types 0 and 3 become info, 1 warning and 2 error; any other value, such as 5 or -1, also
		// falls to error.
		switch (err.getType()) {
			case 0:
			case 3:
				severity = IMarker.SEVERITY_INFO;
				break;
			case 1:
				severity = IMarker.SEVERITY_WARNING;
				break;
			case 2:
				severity = IMarker.SEVERITY_ERROR;
				break;
			default:
				severity = IMarker.SEVERITY_ERROR;
		}
		
		reportProblemAdvanced(err.getMessage(), resource, severity, err.getOwner(), null, err);
	}
	
	public static void reportProblemAdvanced(String msg, IResource resource, int severity, String location, Object key) {
		reportProblemAdvanced(msg, resource, severity, location, key, null);
	}
	
	public static void reportProblemAdvanced(String msg, IResource resource, int severity, String location, Object key, ExpertError err) {
		try 
		{
			IMarker marker;
			// A resource that no longer exists gets an audit marker on its project instead.
			// deleteAllMarkers removes that marker too, because it has the audit type.
			if(resource.exists())
			{
				marker = resource.createMarker("com.lorridor.errors.audit");
			}
			else
			{
				marker = resource.getProject().createMarker("com.lorridor.errors.audit");
			}
			marker.setAttribute(IMarker.MESSAGE, msg);
			marker.setAttribute(IMarker.SEVERITY, severity);
			marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_NORMAL);
			marker.setAttribute(IMarker.LOCATION, location);
			
			// Associate marker in file reported in error message if possible
			Pattern patt = Pattern.compile("\\(file: (.+)\\)");
			Matcher matcher = patt.matcher(msg);
			if (matcher.find() == true) {
				String relFileName = matcher.group(1);
				File f = findDriverFullPath(relFileName, (err != null) ? err.getComponentType() : null);
				if ((f != null) && f.exists()) {
					marker.setAttribute("problem.externalLocation", f.getAbsolutePath());
					patt = Pattern.compile("at line ([0-9]+):");
					matcher = patt.matcher(msg);
					// The line number is recorded only when the file was found; a digit run too
					// large for int makes parseInt throw, and the Throwable handler logs it.
					if (matcher.find() == true) {
						String lineNumber = matcher.group(1);
						marker.setAttribute(IMarker.LINE_NUMBER, Integer.parseInt(lineNumber));
					}
				}
			}
			else if ((err != null) && (err.getCompId() != null)) {
				marker.setAttribute("problem.componentID", err.getCompId());
				if (err.getPropertySymbol() != null) {
					marker.setAttribute("problem.propertyID", err.getPropertySymbol());
				}
			}
			marker.setAttribute("violation", severity);
			marker.setAttribute("key", key);
		
		} catch (CoreException e) {
			PECoreActivator.logError(e);
		} catch (Throwable t) {
			PECoreActivator.logError(t);
		}
	}

	/**
	 * Search order, first hit wins: user Beans/<type>, system Beans/<type>, then the user and
	 * system roots themselves; without a component type only the two roots are tried. For type
	 * "Foo" and "drv/a.c" the first candidate is UserWorkingDirectory/Beans/Foo/drv/a.c. Returns
	 * null when no candidate exists.
	 */
	private static File findDriverFullPath(String relFileName, String componentType) {
		// Requested driver can be placed to one of the following directories:
		// - component type subdirectory
		//  *** Beans/<component type> of user package directory
		//  *** Beans/<component type> of distribution package directory
		// - root directory of Processor Expert distribution
		//  *** common folder of user package directory
		//  *** common folder of distribution package directory
		
		Collection<String> dirs = new ArrayList<String>(4);
		if (componentType != null) {
			dirs.add(PEConfiguration.UserWorkingDirectory + File.separator + "Beans" + File.separator + componentType);
			dirs.add(PEConfiguration.SystemDirectory + File.separator + "Beans" + File.separator + componentType);
		}
		dirs.add(PEConfiguration.UserWorkingDirectory);
		dirs.add(PEConfiguration.SystemDirectory);
		
		File f = null;
		for (String baseDir : dirs) {
			f = new File(baseDir + File.separator + relFileName);
			if (f.exists()) {
				break;
			}
		}
		// The list always has at least two entries, so f is never null here; it holds the last
		// candidate tried.
		return f.exists() ? f : null;
	}
	
	
	public void projectAdded(ProjectPE project) {
		project.addListener(sharedPEChangeListener);
		// Checking right after attaching reports the project's current problems instead of waiting
		// for the next change event.
		sharedPEChangeListener.checkProject(project);
	}
	
	public void projectRemoved(ProjectPE project) {
		project.removeListener(sharedPEChangeListener);
		// The listener is detached first, so no new markers arise for the project while its old
		// ones are deleted.
		deleteAllMarkers(project);
	}

	public ErrorEventsListener getSharedPEChangeListern() {
		return sharedPEChangeListener;
	}
	
	public void checkProject(IPEProject project) {
		sharedPEChangeListener.checkProject(project);
	}
	
	public void addOpenMarkerListener(ILorriDorMarkHandler listener)
	{
		if(!openMarkerListeners.contains(listener))
			openMarkerListeners.add(listener);
	}
	
	public void removeOpenMarkerListener(ILorriDorMarkHandler listener)
	{
		openMarkerListeners.remove(listener);
	}
	
	/**
	 * Extension-point handlers run first, then registered listeners; an exception in one handler
	 * is logged and the rest still run.
	 */
	public void notifyOpenMarker(IMarker marker, Comp component)
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint("com.elnerix.lorridor.core");
		if (point != null)
		{
			IExtension[] extensions = point.getExtensions();
			for (IExtension ext : extensions)
			{
				for (IConfigurationElement element : ext.getConfigurationElements())
				{
					Object cls = null;
					try {
						// Every call creates a fresh handler from each configuration element;
						// elements whose class fails to load or does not implement
						// ILorriDorMarkHandler are skipped.
						cls = element.createExecutableExtension("class");
					} catch (CoreException e1) {
						PECoreActivator.logError(e1);
					}
					if(cls instanceof ILorriDorMarkHandler)
					{
						try
						{
							((ILorriDorMarkHandler)cls).handleOpen(null, component);
						}
						catch (Exception e)
						{
							PECoreActivator.logError(e);
						}
					}
				}
			}
		}
		
		for (ILorriDorMarkHandler handler : openMarkerListeners)
		{
			try
			{
				handler.handleOpen(marker, component);
			}
			catch (Exception e)
			{
				PECoreActivator.logError(e);
			}
		}
	}
	
}
