package com.lorridor.ui.selector;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class BeanSelectorActivator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.selector";

	// The shared instance
	private static BeanSelectorActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static BeanSelectorActivator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Logs a message; dropped when the plug-in is not started.
	 */
	public static void logAppend(int severity, String message) {
		if (plugin == null)
			return;
		ILog log = plugin.getLog();
		if (log != null)
			log.log(new Status(severity, plugin.getBundle().getSymbolicName(), 0, message, null));
	}

	public static void logError(Throwable e) {
		logError(String.valueOf(e.getMessage()), e);
	}

	public static void logError(String message, Throwable e) {
		if (plugin == null)
			return;
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, e));
	}
}
