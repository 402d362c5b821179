package com.lorridor.core.socketclient;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class PESocketActivator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.core.socketclient";

	// The shared instance
	private static PESocketActivator plugin;

	public PESocketActivator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static PESocketActivator getDefault() {
		return plugin;
	}

	/**
	 * Logs a message
	 * @param Severity Severity of the message
	 * @param Message  The message
	 */
	public static void logAppend(int Severity, String Message) {
		if (plugin == null) return;
		ILog log = plugin.getLog();
		if (log == null) return;
		log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message, null));
	}

	/**
	 * @return true when the plug-in is started (its jobs may be scheduled).
	 */
	public static boolean isActive() {
		return plugin != null && plugin.getBundle().getState() == Bundle.ACTIVE;
	}
}
