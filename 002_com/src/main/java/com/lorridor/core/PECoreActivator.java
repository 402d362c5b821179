/*
 * Bundle activator that, on start, becomes the shared instance, registers itself for debug-option
 * changes and connects the core API to contributed implementations. It creates the application
 * object from the service extension point and chooses a perspective handler from the perspective
 * extension point by priority, passing both to PEApi. On stop it clears the shared instance and
 * closes the application that PEApi holds. The static logAppend helpers write to the bundle's
 * Eclipse log only while a shared instance is set, and they always forward to Logging, so they can
 * be called before start and after stop.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.debug.Logging;
import com.lorridor.ui.IExpertPerspective;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PECoreActivator extends AbstractUIPlugin implements IStartup,
		DebugOptionsListener {
	/**
	 * Used as the symbolic-name property of the debug listener and as the prefix of the debug
	 * option keys read in optionsChanged.
	 */
	public static final String PLUGIN_ID = "com.elnerix.lorridor.core"; //$NON-NLS-1$

	/**
	 * Written by optionsChanged from the "/debug" option; static so that any class can test it
	 * without the activator instance.
	 */
	public static boolean DEBUG = false;

	/**
	 * Can only be true while DEBUG is true, because optionsChanged combines the two options with
	 * &&.
	 */
	public static boolean DEBUG_XLKR = false;

	// The shared instance
	private static com.lorridor.core.PECoreActivator plugin;

	/**
	 * Sizes are shown in whole megabytes through integer division, e.g. 268435456 bytes / 1024 /
	 * 1024 = 256MB; any remainder is dropped.
	 */
	private void printDebugInformation(BundleContext context) {
		long heapSize = Runtime.getRuntime().totalMemory();
		long freememory = Runtime.getRuntime().freeMemory();
		long maxmemory = Runtime.getRuntime().maxMemory();
		System.out.println("Heap Size = " + heapSize / 1024 / 1024 + "MB");
		System.out.println("Heap Free = " + freememory / 1024 / 1024 + "MB");
		System.out.println("Heap Max  = " + maxmemory / 1024 / 1024 + "MB");
		System.out.println("Ex. Env.  = "
				+ context
						.getProperty("org.osgi.framework.executionenvironment"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugins#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before any logAppend call below so that those messages also reach the bundle's
		// Eclipse log, not only Logging.
		plugin = this;

		// register debug options listener
		Dictionary<String, String> props = new Hashtable<String, String>(4);
		// The listener symbolic-name property ties this listener to the options of this plugin id.
		props.put(org.eclipse.osgi.service.debug.DebugOptions.LISTENER_SYMBOLICNAME,
				PLUGIN_ID);
		context.registerService(DebugOptionsListener.class.getName(), this, props);

		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg
				.getExtensionPoint("com.elnerix.lorridor.core.PEservice"); //$NON-NLS-1$
		// Returning here also skips loadPerspectiveContributors, so no perspective handler is
		// installed either.
		if (ep == null) {
			logAppend(Status.ERROR, "reg.getExtensionPoint is NULL"); //$NON-NLS-1$
			return;
		}

		IExtension[] extensions = ep.getExtensions();

		if ((extensions == null) || (extensions.length == 0)) {
			logAppend(Status.ERROR, "reg.getExtensionPoint is empty"); //$NON-NLS-1$
		}
		
		// With no extensions start returns before loading perspective contributors; with several
		// extensions a warning is logged and only the first one is used.
		if (extensions == null || extensions.length == 0) {
			System.out
					.println("No com.elnerix.lorridor.core.PEservice extension found!"); //$NON-NLS-1$
			logAppend(Status.ERROR, "No com.elnerix.lorridor.core.PEservice extension found!"); //$NON-NLS-1$
			return;
		} else if (extensions.length > 1) {
			System.out
					.println("Too many com.elnerix.lorridor.core.PEservice extensions found! Expected is only one."); //$NON-NLS-1$
			logAppend(Status.WARNING, "Too many com.elnerix.lorridor.core.PEservice extensions found! Expected is only one."); //$NON-NLS-1$
		}
		IExtension ext = extensions[0];
		IConfigurationElement[] ce = ext.getConfigurationElements();
		if (ce.length == 0) {
			System.out
					.println("No com.elnerix.lorridor.core.PEservice extension found!"); //$NON-NLS-1$
			logAppend(Status.ERROR, "No com.elnerix.lorridor.core.PEservice extension found!"); //$NON-NLS-1$
		} else {
			// The loop stops at the first element whose application object is created; a
			// CoreException is logged and the next element is tried. Any other exception,
			// including a failed cast, leaves start.
			for (int j = 0; j < ce.length; j++) {
				try {
					System.out
							.println("Plugin " + ext.getNamespaceIdentifier() + " " + ce[j].getName()); //$NON-NLS-1$ //$NON-NLS-2$
					logAppend(Status.INFO,
							"Plugin " + ext.getNamespaceIdentifier() + " " + ce[j].getName()); //$NON-NLS-1$ //$NON-NLS-2$
					ce[j].getAttribute("PEApplication"); //$NON-NLS-1$
					Object obj = ce[j]
							.createExecutableExtension("PEApplication"); //$NON-NLS-1$
					PEApi.setPEApplication((IPEApplication) obj);
					break;
				} catch (CoreException e) {
					logAppend(Status.ERROR,
							"Plugin " + ext.getLabel() + " " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					e.printStackTrace();
				}
			}
		}

		// Reached even when the service extension had no elements or every element failed, so
		// perspectives load without an application object.
		loadPerspectiveContributors();
	}

	/**
	 * Each element whose priority is strictly higher than the best so far is instantiated and
	 * handed to PEApi, replacing the earlier handler, and ties keep the earlier element. Example:
	 * priorities 0, 5, 5, 3 install the 0 handler, replace it with the first 5, then skip the
	 * second 5 and the 3.
	 */
	protected void loadPerspectiveContributors() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IExtensionPoint ep = reg
				.getExtensionPoint("com.elnerix.lorridor.ui.perspective"); //$NON-NLS-1$
		if (ep == null) {
			Logging.log(" reg.getExtensionPoint is NULL", PLUGIN_ID); //$NON-NLS-1$
			logAppend(Status.ERROR, "reg.getExtensionPoint is NULL"); //$NON-NLS-1$
			return;
		}
		IExtension[] extensions = ep.getExtensions();
		// Starting at -1 means the first element is accepted even with the default priority 0.
		int lastPriority = -1;
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			IConfigurationElement[] ce = ext.getConfigurationElements();
			for (int j = 0; j < ce.length; j++) {
				try {
					ce[j].getAttribute("ExpertPerspective"); //$NON-NLS-1$
					String priorityStr = ce[j].getAttribute("priority"); //$NON-NLS-1$
					// A missing attribute or a non-numeric value both leave the priority at 0.
					int extensionPriority = 0; // lowest priority by default
					try {
						if (priorityStr != null) {
							extensionPriority = Integer.parseInt(priorityStr);
						}
					} catch (NumberFormatException e) {
						// priority will be 0 by default
					}
					if (extensionPriority > lastPriority) {
						Object obj = ce[j]
								.createExecutableExtension("perspective"); //$NON-NLS-1$
						PEApi.setPerspectiveHandler((IExpertPerspective) obj);
						// Updated only after the instance was created, so if creation fails, a
						// later element with the same priority can still win.
						lastPriority = extensionPriority;
					}
				} catch (CoreException e) {
					logAppend(Status.ERROR,
							"Plugin " + ext.getLabel() + " " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugins#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared first, so log calls made while the application closes go only to Logging.
		plugin = null;
		super.stop(context);
		
		// terminate the PE application explicitly
		try {
			// Exceptions from closing are printed and swallowed so that stop always completes.
			IPEApplication application = PEApi.getPEApplication();
			if (application != null)
				application.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shared instance
	 */
	public static com.lorridor.core.PECoreActivator getDefault() {
		// Null before start has run and after stop.
		return plugin;
	}

	public static void logAppend(int Severity, String Message) {
		logAppend(Severity, Message, null);
	}

	/**
	 * The Status always uses code 0; without a shared instance the message goes only to Logging,
	 * with a null bundle name.
	 */
	public static void logAppend(int Severity, String Message, Throwable throwable) {
		if (plugin != null) {
			ILog log = plugin.getLog();
			if (log != null) {
				log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0,
						Message, throwable));
			}
		}
		Logging.log(Message, (plugin == null ? null : plugin.getBundle().getSymbolicName()), Severity);
	}

	/**
	 * Same routing as the other overload, but for any given plugin and without a throwable.
	 */
	public static void logAppend(Plugin pluginInstance, int Severity, String Message) {
		if (pluginInstance != null) {
			ILog log = pluginInstance.getLog();
			if (log != null) {
				log.log(new Status(Severity, pluginInstance.getBundle().getSymbolicName(), 0,
						Message, null));
			}
		}
		Logging.log(Message, (pluginInstance == null ? null : pluginInstance.getBundle().getSymbolicName()), Severity);
	}
	
	/**
	 * The throwable's toString is the message, and the throwable itself is attached so the log
	 * keeps its stack trace.
	 */
	public static void logError(Throwable e) {
		logAppend(Status.ERROR, e.toString(), e);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {
		// we do not need to do anything here
	}

	/* (non-Javadoc)
	 * @see org.eclipse.osgi.service.debug.DebugOptionsListener#optionsChanged(org.eclipse.osgi.service.debug.DebugOptions)
	 */
	public void optionsChanged(DebugOptions options) {
		// Both flags are recomputed on every notification, so turning "/debug" off also turns
		// DEBUG_XLKR off.
		DEBUG = options.getBooleanOption(PLUGIN_ID + "/debug", false); //$NON-NLS-1$
		DEBUG_XLKR = DEBUG && options.getBooleanOption(PLUGIN_ID + "/debug/xlkr", false); //$NON-NLS-1$
	}

}
