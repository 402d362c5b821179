package com.lorridor.ui.targetcpu;

import com.lorridor.ui.targetcpu.views.TargetCpuView;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class TgtCpuActivator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.targetcpu";

	// The Target CPU view ID
	public static final String VIEW_ID = "com.lorridor.ui.targetcpu.views.TargetCpuView";

	// The shared instance
	private static TgtCpuActivator plugin;

	// The last Target CPU view created
	private TargetCpuView tgtCpuView;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		tgtCpuView = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static TgtCpuActivator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Opens or activates the Target CPU view and returns it; a view registers itself when it is
	 * created. A PartInitException is logged and the last registered view is returned.
	 */
	public TargetCpuView getTgtCpuView() {
		try {
			getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
		} catch (PartInitException e) {
			logError(e);
		}
		return tgtCpuView;
	}

	public void setTgtCpuView(TargetCpuView tgtCpuView) {
		this.tgtCpuView = tgtCpuView;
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
		if (plugin == null)
			return;
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, String.valueOf(e.getMessage()), e));
	}
}
