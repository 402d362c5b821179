/*
 * Plug-in activator that, when constructed, adds a Kinetis property converter and a Kinetis
 * register-info list to the shared DDR registries. On start it publishes itself as the shared
 * instance and then sets up the register field owners.
 */
package com.lorridor.ui.inspector.custom.ddr.kinetis;

import com.lorridor.ui.inspector.custom.ddr.kinetis.model.DdrBeanPropertiesConverterKinetis;
import com.lorridor.ui.inspector.custom.ddr.kinetis.model.RegFieldKinetis;
import com.lorridor.ui.inspector.custom.ddr.kinetis.model.SimpleRegInfoKinetis;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterDdrBeanPropertiesConverter;
import com.lorridor.ui.inspector.custom.ddr.model.RegisterSimpleRegInfoList;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.lorridor.ui.inspector.custom.ddr.kinetis"; //$NON-NLS-1$
	/**
	 * Name that the Kinetis converter returns from getPluginName.
	 */
	public static final String pluginName = "DDR_Kinetis"; //$NON-NLS-1$
	
	// The shared instance
	private static Activator plugin;
	
	/**
	 * The constructor
	 */
	public Activator() {
		// These are the same two registrations that RegisterDDRKinetisComponent.registerDDRPlugin
		// makes, but here they run at construction, before start.
		RegisterDdrBeanPropertiesConverter.addDdrBeanPropertiesConverterList(new DdrBeanPropertiesConverterKinetis());
		RegisterSimpleRegInfoList.addDdrBeanPropertiesConverterList(new SimpleRegInfoKinetis());
	}

	
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is set only after the platform start returns, so getDefault yields null
		// until then and again after stop.
		plugin = this;
		RegFieldKinetis.setRegisterFieldOwners();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// The instance is cleared before the platform stop runs.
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
