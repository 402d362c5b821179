package com.lorridor.ui.inspector.graphical;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the graphical Inspector bundle (com.elnerix.lorridor.ui.inspector.graphical).
 */
public class GraphicalInspectorActivator extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.inspector.graphical"; //$NON-NLS-1$

	private static GraphicalInspectorActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static GraphicalInspectorActivator getDefault() {
		return plugin;
	}

	/** Logs the exception to the bundle's log, or prints it when the bundle is not started. */
	public static void log(Throwable e) {
		IStatus status = e instanceof CoreException ? ((CoreException) e).getStatus()
				: new Status(IStatus.ERROR, PLUGIN_ID, e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage(), e);
		if (plugin != null) {
			plugin.getLog().log(status);
		} else {
			e.printStackTrace();
		}
	}
}
