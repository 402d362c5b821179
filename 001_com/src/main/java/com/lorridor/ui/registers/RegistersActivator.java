package com.lorridor.ui.registers;

import com.lorridor.ui.registers.views.RegistersView;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator that holds the shared instance, the open registers view and the last component
 * passed in.
 */
public class RegistersActivator extends AbstractUIPlugin {

	/** Plugin id */
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.registers"; //$NON-NLS-1$

	/** registers view id*/
	public static final String VIEW_ID = "com.lorridor.ui.deviceinit.views.RegistryInit"; //$NON-NLS-1$
	
	//The shared instance.
	private static RegistersActivator plugin;
	
	private RegistersView registersView;
	
	/** initial component to show registers for */
	public Object initialComponent = null;
	
	/**
	 * The constructor.
	 */
	public RegistersActivator() {
		super();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault is null before start and after stop. getSharedImage assumes a started
		// plug-in.
		plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// Clearing the view here makes isRegistersViewRunning report false after stop.
		plugin = null;
		registersView = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RegistersActivator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	

	/**
	 * Returns shared image from the image registry, if there is no such image in registry, then it is loaded
	 * from a file specified in 'imageName'. Uses RegistersResources.IMAGE_REGISTRY_PATH and
	 * RegistersResources.IMAGE_REGISTRY_PREFIX to create image file name and image name in registry as follows:
	 * 	
	 * 	String imageFilename = IMAGE_REGISTRY_PATH + imageName + ".gif";
	 *  String registryName = IMAGE_REGISTRY_PREFIX + imageName
	 *   
	 *	
	 * @param imageName Name of the image without the prefixes.
	 * @return Image.
	 */
	public static Image getSharedImage(String imageName) {
		ImageRegistry imageRegistry = RegistersActivator.getDefault().getImageRegistry();

		// The registry key is the prefix plus the name. For "one_enabled" the key is
		// "PE_ICONS_REGS_one_enabled", loaded on first use from "icons/one_enabled.gif". The
		// registry owns the image, so callers must not dispose it.
		Image image = imageRegistry.get(RegistersResources.IMAGE_REGISTRY_PREFIX + imageName);
		if (image != null)
			return image;
		
		image = getImageDescriptor(RegistersResources.IMAGE_REGISTRY_PATH + imageName + ".gif").createImage(); //$NON-NLS-1$
		imageRegistry.put(RegistersResources.IMAGE_REGISTRY_PREFIX + imageName, image);
		// Reads the image back so the caller gets the instance the registry holds.
		image = imageRegistry.get(RegistersResources.IMAGE_REGISTRY_PREFIX + imageName);
		
		return image;
	}
	
	/**
	 * Opens or activates the view. The returned field is set only once the view registers itself
	 * through setRegistersView, so it can still be null. A PartInitException is printed and the
	 * current field is returned.
	 */
	public RegistersView getRegistersView() {
		try {
			getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		return registersView;	
	}
	
	public RegistersView getRegistersViewNoAutoShow() {
		return registersView;	
		
	}
	
	
	
	/**
	 * True while a view has been set and not yet cleared. This is the only sign of a running view.
	 */
	public boolean isRegistersViewRunning() {
		if (registersView != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setRegistersView(RegistersView registersView) {
		this.registersView = registersView;
	}

	/**
	 * Writes message to plugin log
	 * @param Severity Severity of the message
	 * @param Message Message text
	 */
	static public void logAppend(int Severity, String Message) {
		// Messages are dropped when the plug-in is not started.
		if (plugin != null) {
			ILog log = plugin.getLog();
			if (log != null) {
				log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message, null));
			}
		}
	}	
	
	/**
	 * Saves object for which the registers should be displayed
	 * 
	 * @param newComponent
	 */
	public void showRegistersForBean(Object newComponent) {
		// Only stores the component. Nothing is redrawn here.
		initialComponent = newComponent;
	}
}
