package com.lorridor.compatibility;

import java.text.MessageFormat;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IStartup{

    private static final String JRE_DIALOG_KEY = "SHOW_JRE_ERROR_DIALOG"; //$NON-NLS-1$
    
    // The plug-in ID
    public static final String PLUGIN_ID = "com.elnerix.lorridor.compatibility"; //$NON-NLS-1$

    // The shared instance
    private static Activator plugin;
    
    /**
     * The constructor
     */
    public Activator() {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Must be set before checkJRE, which reads the preference store through this field.
        plugin = this;
    	checkJRE();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // Cleared before stopping so that logAppend quietly does nothing once the plug-in is down.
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
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    public void earlyStartup() {
        // do nothing
    }
    
    /**
     * Display an error message if JRE version is 1.5.
     */ 
    protected void checkJRE() {
        String jreVersion = System.getProperty("java.specification.version"); //$NON-NLS-1$
        // Only exactly "1.5" triggers the warning; any other version, or an absent property, does
        // nothing.
        if ("1.5".equals(jreVersion)) { //$NON-NLS-1$
        	final String errorMessage = MessageFormat.format(Messages.Activator_DialogMessage, jreVersion);
        	
        	IPreferenceStore store = plugin.getPreferenceStore();
	        // With PROMPT as default the dialog shows until the user ticks the toggle, which
	        // stores a different value under this key.
	        store.setDefault(JRE_DIALOG_KEY, MessageDialogWithToggle.PROMPT);
	        // open error dialog, using asynchExec since this method can be
    		// called during startup
	        String val = store.getString(JRE_DIALOG_KEY);
	        Display display = Display.getDefault();
	        if (display != null && MessageDialogWithToggle.PROMPT.equals(val)) {
	            display.asyncExec(new Runnable() {
	                public void run() {
	                	Display display = Display.getDefault();
	                    // With no active shell the dialog opens without a parent.
	                    Shell sh = (display != null) ? display.getActiveShell() : null;
						MessageDialogWithToggle.openWarning(sh,
								   Messages.Activator_DialogTitle,
								   errorMessage,
								   Messages.Activator_DoNotShowAgain,
								   false,
								   plugin.getPreferenceStore(),
								   JRE_DIALOG_KEY);
	                }
	            });
	        }        	
	        // Logged on every start at version 1.5, whether or not the dialog is suppressed.
	        logAppend(IStatus.ERROR, errorMessage, null);
        }
    }
    
    public static void logAppend(int Severity, String Message, Throwable throwable) {
    	// Log calls made before start or after stop are dropped.
    	if (plugin != null) {
	    	ILog log = plugin.getLog();
	    	if (log != null) {
	    		log.log(new Status(Severity, plugin.getBundle().getSymbolicName(), 0, Message, throwable));
	    	}
    	}
    }    
}
