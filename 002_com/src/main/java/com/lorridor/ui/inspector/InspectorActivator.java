package com.lorridor.ui.inspector;

import com.lorridor.ui.inspector.views.InspectorView;
import com.lorridor.ui.views.ViewSecondaryIdManager;

import java.io.File;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class InspectorActivator extends AbstractUIPlugin {

	// The shared instance
	private static InspectorActivator plugin;

	/**
	 * Null until setInspectorView is called, and set back to null in stop.
	 * getInspectorViewDoNotShow and isInspectorViewOpened read only this field.
	 */
	private IInspectorPluginViewer inspectorView;
	public final static String PLUGIN_ID = "com.elnerix.lorridor.ui.inspector"; //$NON-NLS-1$

	/* Utils */
	public final static String VIEW_ID = "com.lorridor.ui.inspector.views.InspectorView";
	public final static String VIEW_CONTEXT_ID = "com.lorridor.ui.inspector.views.InspectorView.context";
	
	private IWorkbenchListener workbenchListener;

	/**
	 * The constructor
	 */
	public InspectorActivator() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is published after super.start, so getDefault returns null until the bundle
		// has started. logAppend checks for that null, but log(IStatus) does not.
		plugin = this;
		
		// The listener is registered before the environment check, so the shutdown handling is in
		// place even if the check shows a dialog.
		hookToWorkbench();
		
		checkMcuEnvVarsInRuntimeWorkbench();
	}

	private void hookToWorkbench() {
		// The listener removes itself after shutdown. Because stop makes the same null-checked
		// removal, whichever runs first does the removal and the other does nothing.
		workbenchListener = new IWorkbenchListener() {
			public void postShutdown(IWorkbench workbench) {
				if (workbenchListener != null) {
					getWorkbench().removeWorkbenchListener(workbenchListener);
					workbenchListener = null;
				}
			}
	
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				// Secondary inspector views are closed before the workbench shuts down. Returning
				// true never vetoes the shutdown.
				ViewSecondaryIdManager.getViewSecondaryIdManager().closeSecondaryViews(VIEW_ID);
				return true;
			}		
		};
		getWorkbench().addWorkbenchListener(workbenchListener);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Removes the listener if postShutdown has not already done so.
		if (workbenchListener != null) {
			getWorkbench().removeWorkbenchListener(workbenchListener);
			workbenchListener = null;
		}

		// After this, getDefault returns null, and the cached view reference is cleared.
		plugin = null;
		inspectorView = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static InspectorActivator getDefault() {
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
	 * Create an extra (pinned) view of the inspector.
	 * 
	 * @return an instance of the inspector view.
	 */
	public IInspectorPluginViewer createPinnedView(Object obj) {
		InspectorView inspView = null;

		// create the secondary view.
        IWorkbenchWindow activeWorkbenchWindow = getWorkbench().getActiveWorkbenchWindow();
        // With no active window or page, no view is created and null is returned.
        if (activeWorkbenchWindow == null) {
        	return null;
        }
        IWorkbenchPage page = activeWorkbenchWindow.getActivePage();
        if (page == null) {
        	return null;
        }
        
        String id = InspectorActivator.VIEW_ID;
        // create an unique view ID
		try {
			// Each pinned view gets its own secondary ID, so it opens as a new instance instead of
			// reusing the primary inspector view.
			String secondaryId = ViewSecondaryIdManager.getViewSecondaryIdManager().getSecondaryId(InspectorActivator.VIEW_ID);
			IViewPart inspViewRef = page.showView(id, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
			
			if (inspViewRef != null && inspViewRef instanceof InspectorView)
			{
				inspView = (InspectorView)inspViewRef;
				// Input is given only when the shown part is an InspectorView. Otherwise the
				// method returns null.
				inspView.setInspectorData(obj);
			} 
		} catch (PartInitException e) {
			// A failure to open is only printed, and the caller gets null.
			e.printStackTrace();
		}
		
		return inspView;
	}
	/**
	 * Returns the view if it has been opened. Does <bold>not</bold> open
	 * the view. This allows direct access to the view without any side
	 * effect of opening it.
	 * 
	 * @return the inspector view
	 * or null if not already opened.
	 */
	public IInspectorPluginViewer getInspectorViewDoNotShow() {
		return inspectorView;
	}

	public IInspectorPluginViewer getInspectorView() {
		try {
			// Showing the view does not assign the field. The result is whatever was last passed
			// to setInspectorView, which may still be null.
			getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		return inspectorView;
	}

	public boolean isInspectorViewOpened() {
		// "Opened" here means only that a non-null view has been registered through
		// setInspectorView.
		if (inspectorView != null) {
			return true;
		}
		
		return false;
	}
	public void setInspectorView(IInspectorPluginViewer inspectorView)
	{
		this.inspectorView = inspectorView;
	}
	
    /**
     * Append the specified message to the plugin log.
     *
     * @param Severity  the severity; one of IStatus: OK, ERROR, INFO, WARNING, or CANCEL
     * @param Message the message
     */

    public static void logAppend(int Severity, String Message) {
        // Calls made before start or after stop are silently dropped, not sent to a missing log.
        if (plugin != null) {
			  ILog log = plugin.getLog();

			  if (log != null) {
					log.log(
						new Status(
								Severity,
							plugin.getBundle().getSymbolicName(),
							0,
							Message,
							null));
			  }
        }
    }

	public static void log(IStatus status) {
	    InspectorActivator.getDefault().getLog().log(status);
	}

	public static void log(Throwable t) {
		log(new Status(Status.ERROR, PLUGIN_ID, Status.ERROR, t.getLocalizedMessage(), t));
	}

	private static void checkMcuEnvVarsInRuntimeWorkbench() {
		// This check runs only when this system property is defined. Otherwise the environment is
		// not inspected.
		if (System.getProperty("com.elnerix.com.inruntimeworkbench") != null) {
			
			String statusMsg = null;
			String mcuProductDir = System.getenv("MCU_ProductDir");
			// A missing variable and a path that does not exist produce different messages. Only
			// one dialog is shown.
			if (mcuProductDir == null) {
				statusMsg = "Your launch configuration lacks the environment variable definitions needed by the MCU product, e.g., MCU_ProductDir.";
			}
			else {
				File dir = new File(mcuProductDir);
				if (!dir.exists()) {
					statusMsg = "Check your launch configuration for incorrectly defined MCU environment variables, e.g., MCU_ProductDir. Could not find directory \"" + mcuProductDir + "\".";
				}
			}
			
			// The bundle may start off the UI thread or before a workbench window is open, so the
			// error dialog is posted to the UI thread, over the active window's shell if there is one.
			if (statusMsg != null) {
				final String message = statusMsg;
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
					public void run() {
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						ErrorDialog.openError(
								window != null ? window.getShell() : null,
								"CodeWarrior for MCU",
								"Invalid runtime workbench environment",
								new Status(IStatus.ERROR, InspectorActivator.PLUGIN_ID, message + " Required MCU product files (e.g., the Processor Expert database) will not be found."));
					}
				});
			}
		}
	}
}
