package com.lorridor.host;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.SynchronousBundleListener;

/**
 * Activator of the host bundle com.elnerix.lorridor.host. The project's classes live once, in the core plug-in; the
 * other plug-ins hold no class and borrow their activators from it, so the lazy activation that a class load gives a
 * bundle never reaches them, and their activators (like the core's) need the running workbench. The core plug-in is
 * activated lazily, once the workbench loads one of its classes (its org.eclipse.ui.startup at the latest); as it
 * starts, this starts the other project plug-ins first (the core's start needs the engine service's plug-in active),
 * so each activator's getDefault() is set from then on.
 */
public class ProjectBundlesStarter implements BundleActivator, SynchronousBundleListener {
	static final String CORE = "com.elnerix.lorridor.core"; //$NON-NLS-1$

	private BundleContext context;

	public void start(BundleContext context) {
		this.context = context;
		context.addBundleListener(this);
	}

	public void stop(BundleContext context) {
		context.removeBundleListener(this);
	}

	public void bundleChanged(BundleEvent event) {
		if (event.getType() == BundleEvent.STARTING && CORE.equals(event.getBundle().getSymbolicName()))
			for (Bundle b : context.getBundles()) {
				String name = b.getSymbolicName();
				boolean project = name != null && !CORE.equals(name) && (name.startsWith("com.elnerix.lorridor.") || name.startsWith("com.lorridor.")); //$NON-NLS-1$ //$NON-NLS-2$
				if (project && (b.getState() & (Bundle.RESOLVED | Bundle.STARTING)) != 0
						&& b.getHeaders().get("Fragment-Host") == null) //$NON-NLS-1$
					try {
						b.start(Bundle.START_TRANSIENT);
					} catch (BundleException e) {
						e.printStackTrace();
					}
			}
	}
}
