package com.lorridor.ui.memorymap;

import com.lorridor.ui.memorymap.views.MemoryMapView;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class MemoryMapActivator extends AbstractUIPlugin {

	// The plugin ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.memorymap"; //$NON-NLS-1$
	public static final String VIEW_ID = "com.lorridor.ui.memorymap.views.MemoryMapView"; //$NON-NLS-1$
	
	//The plugin
	private static MemoryMapActivator plugin;
	private MemoryMapView memoryMap;

	/**
	 * The constructor
	 */
	public MemoryMapActivator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The shared instance is published only after the base class has started, so getDefault()
		// returns null until start completes.
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared before the base class stops, so logAppend silently drops
		// messages from then on.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static MemoryMapActivator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	/**
	 * Returns the memory map view associated with the plugin
	 * 
	 * @return Memory map view
	 */
	public MemoryMapView getMemoryMap() {
		try {
			// Opens or activates the view; the returned field is whatever setMemoryMap last
			// received, and stays null until a view has registered.
			getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
		} catch (PartInitException e) {
			// A failed open is only printed, and the previously registered view, possibly null, is
			// still returned.
			e.printStackTrace();
		}
		return memoryMap;
	}

	/**
	 * Registers the view with the plugin, so that other parts of the plugin
	 * can interact with it.
	 * @param memoryMap view to register with the plugin
	 */
	public void setMemoryMap(MemoryMapView memoryMap) {
		this.memoryMap = memoryMap;
	}
	
	/**
	 * Messages are dropped when the plug-in is not started or has no log. Status code is always 0,
	 * with no exception attached.
	 */
	public static void logAppend(int Severity, String Message){
        if (plugin!= null) {
            ILog log = plugin.getLog();
            if (log !=null) {
                log.log(new  Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message, null));
            }
        }
	}
}
