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
 * Plugin activator. It keeps the running instance in a static field and holds the one registered
 * inspector viewer.
 */
public class InspectorActivator extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.inspector";
	
	public static final String VIEW_ID = "com.lorridor.ui.inspector.views.InspectorView";
	
	/**
	 * Set in start and cleared in stop, so getDefault returns null outside that window.
	 */
	private static InspectorActivator plugin;
	
	private IInspectorPluginViewer inspectorView;
	private IWorkbenchListener workbenchListener;
	
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// Assigned before the workbench hook and the environment check, because both of those can
		// reach getDefault.
		plugin = this;
		hookToWorkbench();
		checkMcuEnvVarsInRuntimeWorkbench();
	}
	
	private void hookToWorkbench()
	{
		// Unregisters itself after shutdown. stop also does this, and the null check makes
		// whichever runs second do nothing.
		workbenchListener = new IWorkbenchListener()
		{
			public void postShutdown(IWorkbench workbench)
			{
				if(workbenchListener != null)
				{
					getWorkbench().removeWorkbenchListener(
							workbenchListener);
					workbenchListener = null;
				}
			}
			
			public boolean preShutdown(IWorkbench workbench, boolean forced)
			{			
				 // Secondary inspector views are closed before shutdown. Returning true never
				 // vetoes the shutdown.
				 ViewSecondaryIdManager.getViewSecondaryIdManager().closeSecondaryViews(VIEW_ID);
				return true;
			}
		};

		// add listener
		getWorkbench().addWorkbenchListener(workbenchListener);
	}
	
	public void stop(BundleContext context) throws Exception
	{
		if(workbenchListener != null)
		{
			getWorkbench().removeWorkbenchListener(
					workbenchListener);
			workbenchListener = null;
		}
		
		// Drops the viewer reference so a later start does not see a viewer from the previous run.
		plugin = null;
		inspectorView = null;
		super.stop(context);
	}

	public static InspectorActivator getDefault()
	{
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path)
	{
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Creates pinned inspector and sets input to it.
	 * @param input Input of inspector (e.g. IComponent or pin connection)
	 * @return IInspectorPluginViewer for pinned inspector view
	 */
	public IInspectorPluginViewer createPinnedView(Object input)
	{
		InspectorView inspView = null;
		IWorkbenchWindow activeWorkbenchWindow = getWorkbench().getActiveWorkbenchWindow();
		if(activeWorkbenchWindow == null)
			return null;
		IWorkbenchPage page = activeWorkbenchWindow.getActivePage();
		if(page == null)
			return null;
		String id = VIEW_ID;
		try
		{
			// A new secondary id for each call lets every pinned inspector open as a separate
			// instance instead of reusing the primary view.
			String secondaryId = ViewSecondaryIdManager.getViewSecondaryIdManager().getSecondaryId(VIEW_ID);
			IViewPart inspViewRef = 
				page.showView(
						id,
						secondaryId,
						IWorkbenchPage.VIEW_ACTIVATE
						);
			
			// The instanceof test already rejects null. Any other part type leaves the result
			// null.
			if(inspViewRef != null && inspViewRef instanceof InspectorView)
			{
				inspView = (InspectorView) inspViewRef;
				inspView.setInspectorData(input);
			}
		}
		catch (PartInitException e)
		{
			e.printStackTrace();
		}
		
		return inspView;
	}
	
	/**
	* Shows the inspector view and returns the registered inspector
	* @return InspectorView, null if none is registered
	 */
	public IInspectorPluginViewer getInspectorView()
	{	
		try
		{
			// Opening the view is only a side effect. The result is whatever was last passed to
			// setInspectorView, which stays null until a view registers itself.
			getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID);
		}
		catch (PartInitException e)
		{
			e.printStackTrace();
		}
		return inspectorView;
	}
	
	/*
	* Examine, if Component inspector is opened
	* @return true if opened, else false
	 */
	public boolean isInspectorViewOpened()
	{
		// True only while a view has registered through setInspectorView. Nothing here checks that
		// the view is still on screen.
		if(inspectorView != null)
		{
			return true;
		}
		return false;
	}
	
	
	public void setInspectorView(IInspectorPluginViewer inspectorView)
	{
		this.inspectorView = inspectorView;
	}

	/*----------------------------------------------*/
	/* log impl*/
	public static void logAppend(int Severity, String Message) {
		// Before start or after stop, the message is dropped without any error.
		if(plugin != null)
		{
			ILog log = plugin.getLog();
			if(log != null)
				log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message, null));
		}
	}
	
	public static void log(IStatus status)
	{
	  getDefault().getLog().log(status);
	}
	
	public static void log(Throwable t)
	{
	  log(new Status(IStatus.ERROR,PLUGIN_ID,IStatus.ERROR,t.getLocalizedMessage(), t));
	}
	
	/**
	 * Check whether the environment variables required by the MCU bundles have been defined in 
	 * this run-time workbench. 
	 */
	private static void checkMcuEnvVarsInRuntimeWorkbench() 
	{
		// check that this is a run-time workbench
		if (System.getProperty("com.elnerix.com.inruntimeworkbench") != null) {

			// Stays null when the environment looks valid. A non-null message alone triggers the
			// dialog below.
			String statusMsg = null;
			
			// check for environment variable definitions
			String mcuProductDir = System.getenv("MCU_ProductDir");
			if(mcuProductDir == null) {
				statusMsg = "Your launch configuration lacks the environment variable definitions needed by the MCU product, e.g., MCU_ProductDir.";
			}
			else {
				// check that the MCU_ProductDir directory exists
				File dir = new File(mcuProductDir);
				if (!dir.exists()) {
					statusMsg = "Check your launch configuration for incorrectly defined MCU environment variables, e.g., MCU_ProductDir. Could not find directory \"" + mcuProductDir + "\".";
				}
			}
			
			if (statusMsg != null) {
				// inform the user that the environment variable definitions appear to be missing;
				// posted to the UI thread, as the bundle may start off it or before any window is open
				final String message = statusMsg;
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
					public void run() {
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						ErrorDialog.openError(
					        window != null ? window.getShell() : null, 
							"CodeWarrior for MCU", 
							"Invalid runtime workbench environment", 
							new Status(IStatus.ERROR,
							           PLUGIN_ID,
							           message + " Required MCU product files (e.g., the Processor Expert database) will not be found."));
					}
				});
			}
		}
	}
	
}
