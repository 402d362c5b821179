package com.lorridor.ui.memorymap;

import com.lorridor.ui.memorymap.api.IMemoryMapView;
import com.lorridor.ui.memorymap.views.MemoryMapView;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * 
 * The activator class controls the plug-in life cycle
 */
public class MemoryMapActivator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.memorymap";

	//the memory map view ID
	public static final String VIEW_ID = "com.lorridor.ui.memorymap.views.MemoryMapView";
	
	// The shared instance
	private static MemoryMapActivator plugin;
	
	//The memory map view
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
		super.start(context);
		// Set only after super.start succeeds, so getDefault returns null until the bundle is
		// running, and logAppend drops messages until then.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so logAppend stops writing to the log while the bundle shuts
		// down.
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
	 * Returns the memory map view. If the memory map view is not yet open or
	 * not visible, it shows it.
	 */
	public IMemoryMapView getMemoryMap() {
		try {
			// findView only looks up an open view; it never creates one.
			IViewPart view = getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(VIEW_ID);
			// The view is shown when no view has been registered, none is open, or the open one is
			// hidden.
			if (memoryMap == null || view == null
					|| !getWorkbench().getActiveWorkbenchWindow().getActivePage().isPartVisible(view)) {

				//bring up the view
				getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
			}
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		// Filled only through setMemoryMap, so this can still be null, for example when showView
		// threw.
		return memoryMap;
	}
	
	/**
	 * Sets the memory map view that will be used to display info
	 * @param memoryMap
	 */
	public void setMemoryMap(MemoryMapView memoryMap) {
		this.memoryMap = memoryMap;
	}
	
	/**
	 * Logs a message  
	 * @param Severity Severity of the message
	 * @param Message  The message
	 */
	public static void logAppend(int Severity, String Message) {

		// Messages logged before start or after stop are silently dropped.
		if(plugin == null) return;
		ILog log = plugin.getLog();
		if(log == null) return;
		// The plug-in's bundle symbolic name is the status plug-in id; code 0 and no exception are
		// attached.
		log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message, null));
	}
}
