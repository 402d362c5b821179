package com.lorridor.ui.changewizard;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ChangeWizardActivator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.changewizard";

	// The shared instance
	private static ChangeWizardActivator plugin;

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
	public static ChangeWizardActivator getDefault() {
		return plugin;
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
}
