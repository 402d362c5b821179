/*
 * Acts as the OSGi bundle activator for the core plugin. On start it stores itself as the shared
 * instance and creates the application object from the first configuration element of the
 * PEservice extension point that can be instantiated. It hands that object to PEApi, then
 * registers the perspective handlers contributed through the perspective extension point. On stop
 * it clears the shared instance and closes the application held by PEApi; logAppend writes to the
 * plugin log only while an instance exists, but always to Logging.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.debug.Logging;
import com.lorridor.ui.IExpertPerspective;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** The main plugin class to be used in the desktop. */
public class PECoreActivator extends AbstractUIPlugin {
	
	/* The plug-in ID. */
	public static final String PLUGIN_ID = "com.elnerix.lorridor.core"; //$NON-NLS-1$
	
	/* The shared instance. */
	private static PECoreActivator plugin;
	
	/* The constructor. */
	public PECoreActivator() {
	}
	

	/**
	 * Each value is divided by 1024 twice with integer division, so 3,221,225,472 bytes prints as
	 * 3072MB and 1,572,864 bytes is truncated to 1MB.
	 */
	private void printDebugInformation (BundleContext context) {
		long heapSize = Runtime.getRuntime().totalMemory();
		long freememory = Runtime.getRuntime().freeMemory();
		long maxmemory = Runtime.getRuntime().maxMemory();
		// printing total free and max memory available for JVM
		System.out.println("Heap Size = " + heapSize/1024/1024 + "MB");
		System.out.println("Heap Free = " + freememory/1024/1024 + "MB");
		System.out.println("Heap Max  = " + maxmemory/1024/1024 + "MB");
		System.out.println("Ex. Env.  = " + context.getProperty("org.osgi.framework.executionenvironment"));
	}
	
	/* {{@inheritDoc} */
	@Override
	public void start(BundleContext context) throws Exception {

		
		super.start(context);
		// Set before the extension lookup, because logAppend only writes to the plugin log while
		// plugin is non-null, so the messages below reach it.
		plugin = this;
		IExtensionRegistry reg = Platform.getExtensionRegistry(); // Load from plugin.xml services 
		String idPoint = "com.elnerix.lorridor.core.PEservice";
		IExtensionPoint ep = reg.getExtensionPoint(idPoint);
		if (ep == null) {
			logAppend(IStatus.ERROR, "reg.getExtensionPoint is NULL");
			// Returning here also skips loadPerspectiveContributors, so no perspective handler is
			// registered; the same holds for the return after the empty-extensions check.
			return;
		}
		IExtension[] extensions = ep.getExtensions();
		if (extensions == null || extensions.length == 0) {
			logAppend(IStatus.ERROR, "reg.getExtensionPoint is empty");
		}
		
		if (extensions.length == 0) {
			System.out.println ( "No " + idPoint  + " extension found!");
			logAppend(IStatus.ERROR, "No " + idPoint + " extension found!");
			return;
		}
			
		// More than one extension only produces a warning; everything after extensions[0] is
		// ignored.
		if (extensions.length > 1) {
			System.out.println ( "Too many "+ idPoint  + " extensions found! Expected is only one.");
			logAppend(IStatus.WARNING, "Too many "+ idPoint  + " extensions found! Expected is only one.");
		}
			
		// only the first extension is used
		IExtension ext = extensions[0];
		IConfigurationElement [] ce = ext.getConfigurationElements();
		if (ce.length == 0) {
			System.out.println ( "No " + idPoint  + " extension found!");
			logAppend(IStatus.ERROR, "No " + idPoint  + " extension found!");
		}
		// Elements are tried in order: a CoreException is logged and the next element tried, and
		// the break after the first success means at most one application is handed to PEApi.
		for (int j = 0; j < ce.length; j++) {
			try {
				System.out.println("Plugin " + ext.getNamespaceIdentifier() + " " +  ce[j].getName());
				logAppend(IStatus.INFO, "Plugin " + ext.getNamespaceIdentifier() + " " +  ce[j].getName());
				ce[j].getAttribute("PEApplication");
				// Instantiates the class named by the element's PEApplication attribute, which the
				// cast then requires to be an IPEApplication.
				Object obj = ce[j].createExecutableExtension("PEApplication");
				PEApi.setPEApplication((IPEApplication)obj);
				break;
			}
			catch (CoreException ce1) {
					logAppend(IStatus.ERROR, "Plugin " + ext.getLabel() + " " +  ce1.getMessage());
					ce1.printStackTrace();
			}
		}
		
		loadPerspectiveContributors();
	}
	
	/**
	 * Loads Expert Perspective Contributors (Perspective and Perspective Proxy Implementations).
	 */
	private void loadPerspectiveContributors() {
		IExtensionRegistry reg = Platform.getExtensionRegistry(); // Load from plugin.xml services
		String idPoint = "com.elnerix.lorridor.ui.perspective";
		IExtensionPoint ep = reg.getExtensionPoint(idPoint);
		if (ep == null) {
			Logging.log(" reg.getExtensionPoint is NULL", PLUGIN_ID);
			logAppend(IStatus.ERROR, "reg.getExtensionPoint is NULL");
			return;
		}
		IExtension[] extensions = ep.getExtensions();
		// Unlike start, every element of every extension is instantiated and passed to
		// setPerspectiveHandler in turn.
		for (int i = 0;  i < extensions.length; ++i) {
			// For each extension
			IExtension ext = extensions[i];
			IConfigurationElement [] ce = ext.getConfigurationElements();
			for (int j = 0; j < ce.length; j++) {
				try {
					ce[j].getAttribute("ExpertPerspective"); //$NON-NLS-1$
					Object obj = ce[j].createExecutableExtension("perspective"); //$NON-NLS-1$
					PEApi.setPerspectiveHandler((IExpertPerspective)obj);
				}
				catch (CoreException ce1) {
					logAppend(IStatus.ERROR, "Plugin " + ext.getLabel() + " " +  ce1.getMessage());
					ce1.printStackTrace();
				}	
			}
		}
	}
	

	/* {{@inheritDoc} */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before close is called, so anything logged through logAppend during close goes
		// only to Logging, not the plugin log.
		plugin = null;
		super.stop(context);
		try {
			IPEApplication application = PEApi.getPEApplication();
			if (application != null) {
				application.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Returns the shared instance. */
	public static PECoreActivator getDefault() {
		return plugin;
	}

	/**
	 * Appends a message to the plugin's log.
	 * 
	 * @param Severity - the severity. One of the following: IStatus.OK, IStatus.ERROR, IStatus.INFO, IStatus.WARNING
	 * @param Message - information to log
	 */
	public static void logAppend(int Severity, String Message) {
		if (plugin != null) {
			ILog log = plugin.getLog();
			if (log != null) {
				// Append
				log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message,	null));
			}
		}
		Logging.log(Message, PLUGIN_ID, Severity); //use new logging for core
	}

	/**
	 * Only e.toString(), the class name and message, is logged, without the stack trace.
	 */
	public static void logError(Exception e) {
		logAppend(IStatus.ERROR, e.toString());
	}
}
