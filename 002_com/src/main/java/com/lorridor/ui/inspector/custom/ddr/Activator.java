package com.lorridor.ui.inspector.custom.ddr;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.lorridor.ui.inspector.custom.ddr"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	/**
	 * The constructor
	 */
	public Activator() {
		// Registration runs in the constructor, before start(), so getDefault() still returns null
		// while contributed plug-ins register.
		registerDDRPlugins();
	}

	public void registerDDRPlugins()
	{
		IExtensionRegistry reg = Platform.getExtensionRegistry();
	    IConfigurationElement[] extensions = reg.getConfigurationElementsFor("com.elnerix.lorridor.ddrplugins"); //$NON-NLS-1$

		for (IConfigurationElement extension : extensions) {
			// Only elements named "ddr_plugin" are used. Other elements of the extension point are
			// ignored.
			if ("ddr_plugin".equals(extension.getName())) { //$NON-NLS-1$
				try {
					// The "class" attribute must name an IRegisterDDRComponent. A
					// ClassCastException is not caught here and ends the loop.
					IRegisterDDRComponent cls = (IRegisterDDRComponent) extension
							.createExecutableExtension("class"); //$NON-NLS-1$
					
					cls.registerDDRPlugin();
				} catch (CoreException e) {
					// A contribution that fails to load is printed, and the loop goes on with the
					// rest.
					e.printStackTrace();
				}
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault() is non-null only between start and stop.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
