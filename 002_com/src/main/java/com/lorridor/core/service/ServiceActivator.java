/*
 * Plug-in activator that keeps its running instance in a static field between start and stop,
 * registers itself as a debug-options listener, and offers static logging helpers built on that
 * instance. The logging helpers and isActive read the static instance, so they silently do nothing
 * or report false before start has finished or after stop has begun. optionsChanged rewrites the
 * public static debug flags each time options change. Every boolean sub-flag is set only while the
 * master "/debug" option is on, but the property filter string is read regardless of it.
 */
package com.lorridor.core.service;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.eclipse.osgi.service.debug.DebugOptionsListener;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ServiceActivator extends AbstractUIPlugin implements DebugOptionsListener{

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.core.service";

	// The shared instance
	private static ServiceActivator plugin;
	
	// ------------------------------------------------------------------------------------
	// ------- DEBUG FLAGS ---------------------------------------------------
	public static boolean DEBUG = false;
	public static boolean DEBUG_GLOBAL_REGISTERS  = false;
	public static boolean DEBUG_MODEL_REQUIREMENTS  = false;
	public static String DEBUG_PROPERTY_FILTER = null;
	public static boolean DEBUG_REGISTER_ACTIVATION  = false;
	public static boolean DEBUG_PINS_MODEL_API  = false;
	public static boolean DEBUG_MODEL_AUTO_CONFLICTS  = false;
	public static boolean DEBUG_PROPERTY_MODEL  = false;
	// ------ DEBUG FLAGS end -----------------------------------------------
	// ------------------------------------------------------------------------------------
	
	public ServiceActivator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		 		
		// Register to receive debug options
		Dictionary<String, String> props = new Hashtable<String, String>(4);
	    // The "listener.symbolic.name" property names the option prefix this listener is for, so
	    // the debug options service delivers this bundle's options to optionsChanged.
	    props.put("listener.symbolic.name", ServiceActivator.PLUGIN_ID);
	    context.registerService(DebugOptionsListener.class.getName(), this, props);	
	    // The instance is published only after registration; until this line logAppend drops
	    // messages and isActive returns false.
	    plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so log calls made during shutdown are skipped
		// rather than reaching a stopping bundle.
		plugin = null;
		super.stop(context);
	}

	public static ServiceActivator getDefault() {
		return plugin;
	}

//	 ---------------------------------------------------------------
	// Log message
	 
	public static void logAppend(int Severity, String Message) {
		logAppend(Severity, Message, null);
	}
	
	public static void logAppend(int Severity, String Message, Throwable throwable) {
		 
		if (plugin!=null) {
			ILog log = plugin.getLog();
			if (log != null) {
				// The status carries the bundle's symbolic name as its plug-in id and Status.OK as
				// its code; the throwable may be null when called through the two-argument form.
				log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), Status.OK, Message, throwable));
			} // if
		} // if
	}
	
	public static boolean isActive()
	{
		// Both conditions are needed: an instance can still be held while its bundle is in a state
		// other than ACTIVE.
		if (plugin !=null && plugin.getBundle().getState() == Bundle.ACTIVE) return true;
		return false;
	}
	
	public static void logError(Throwable e) {
		// The exception's own message is used as the log text, so an exception without a message
		// is logged with a null message but its stack trace is kept.
		logAppend(IStatus.ERROR, e.getMessage(), e);
		 
	}
	
	// ---------------------------------------------------------
	// DEBUG FLAGS
	@Override
	public void optionsChanged(DebugOptions options) {
		DEBUG  = options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug", false);
		// Example: with "/debug" false and "/debug/registers" true, DEBUG is false and the &&
		// leaves DEBUG_GLOBAL_REGISTERS false.
		DEBUG_GLOBAL_REGISTERS  = DEBUG && options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug/registers", false);
		DEBUG_MODEL_REQUIREMENTS = DEBUG && options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug/requirements", false);
		
		// Read without the DEBUG gate; stays null when the option is not defined.
		DEBUG_PROPERTY_FILTER = options.getOption(ServiceActivator.PLUGIN_ID + "/debug/property_filter");
		
		DEBUG_REGISTER_ACTIVATION  = DEBUG && options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug/registers_activation", false);
		DEBUG_PINS_MODEL_API = DEBUG && options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug/pins_model_api", false);
		DEBUG_MODEL_AUTO_CONFLICTS = DEBUG && options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug/auto_conflicts", false);
		DEBUG_PROPERTY_MODEL = DEBUG && options.getBooleanOption(ServiceActivator.PLUGIN_ID + "/debug/property_model", false);
	}
}
