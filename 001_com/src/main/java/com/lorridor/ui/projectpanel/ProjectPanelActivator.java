/*
 * Plug-in lifecycle holder: keeps a static reference to the running instance for getDefault and
 * the logging helpers. It also keeps the tree content provider, so that stopping the plug-in
 * unregisters the provider's workspace listener.
 */
package com.lorridor.ui.projectpanel;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ProjectPanelActivator extends AbstractUIPlugin {
    
        /**
         * Set by the content provider's constructor; stop() uses it to unregister and then clears
         * it.
         */
        private ProjectContentProvider contentProvider = null;       
        public static final String PLUGIN_ID = "com.elnerix.lorridor.ui.projectpanel"; //$NON-NLS-1$        

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The listener is removed before plugin is cleared, so no workspace event reaches the
		// provider after shutdown has begun.
		if (contentProvider != null) {
			contentProvider.stopWatching();
			contentProvider = null;
		}
		plugin = null;
		super.stop(context);
	}
	
	private static ProjectPanelActivator plugin;
	public static ProjectPanelActivator getDefault() {
		return plugin;
	}
        
        public ProjectContentProvider getContentProvider() {
        	return contentProvider;
        }
        
	public void setContentProvider (ProjectContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}
	
    	public static void log(IStatus status) {
        	getDefault().getLog().log(status);
    	}
    	
	/**
	 * Appends message to the plug-in log
	 * @param status  
	 * @param message 
	 */
	public static void logAppend(int status, String message){
        // Messages are silently dropped while the plug-in is not started or has no log.
        if(plugin!=null){
            ILog log = plugin.getLog();
            if(log!=null){
            	log.log(new Status(status, plugin.getBundle().getSymbolicName(), 0,message,null));
            }
        }
    }       
    	
    	/**
    	 * The throwable is attached to the status, so its stack trace is kept in the log.
    	 */
    	public static void log(Throwable t) {
        	log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, t.getLocalizedMessage(), t));
    	}
}
