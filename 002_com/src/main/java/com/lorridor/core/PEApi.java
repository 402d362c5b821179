package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;
import com.lorridor.ui.IExpertPerspective;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

public class PEApi
{

    private static final boolean ENABLE_INTERNAL_BROWSER = false;
    
    private static PEApi peapi = null;
    
    private static IPEApplication PEApplication = null;

    private  static IExpertPerspective perspectiveHandler = null;
    
    /**
     * Created on the first call and shared afterwards.
     */
    public static PEApi getDefault()
    {
        if (peapi == null)
        {
            peapi = new PEApi();
        }
        return peapi;
    }

    public ProjectManager getProjectManager()
    {
        return ProjectManager.getDefault();
    }

    public BeanManager getBeanManager()
    {
        return BeanManager.getDefault();
    }
    
    public static IPEApplication getPEApplication()
    {
        // Every call triggers loadPackages once an application is set; before that the result is
        // null.
        if(PEApplication != null)
        {
            //lazy loading of packages
            PEApplication.loadPackages();
        }
        return PEApplication;
    }

    public static void setPEApplication(IPEApplication application)
    {
        //if first time load core helper what is going to be used always
        if(PEApplication==null)
            PEApplication = application;
    }
    
    /**
     * 
     * @return prefix of help plugin id
     */
    public static String getHelpPluginPrefix() {
            	return "com.elnerix.doc.mcu.lorridor.usersmanual.";
            }

    /**
     * 
     * @return prefix of help plugin id
     */
    public static String getHelpComponentsPluginPrefix() {
    	return "com.elnerix.doc.mcu.lorridor.components.";
    }

	
	public static String getProjectViewId() {
		return "com.lorridor.ui.projectpanel.views.PEProject"; //$NON-NLS-1$
	}
	
    /**
     * Shows {@link URL} in external system internet browser (unless no external browser 
     * is available). 
     * The method verifies availibility of an external browser. If no external browser
     * is available, no action is performed and a value false is returned.
     * Exceptions are throws by incorrect of use or when a low level internal error occurs.   
     * @param url - the URL to be displayed in external browser
     * @return true if URL displayed successfully.
     * @throws CoreException
     */
	public static boolean showHtmlInExternalBrowser(URL url) throws CoreException
	{
        IWebBrowser wb = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
        if (wb != null)
        {
        	wb.openURL(url);
        	return true;
        }
        else
        {
        	return false;
        }
	}
	
    /**
     * Internal browser display is disabled; the URL is never shown and false is returned.
     * @param url - the URL to be displayed by an internal browser
     * @return always false
     * @throws CoreException
     */
	protected static boolean showHtmlInInternalBrowser(URL url) throws CoreException
	{    	
		if (!PlatformUI.getWorkbench().getBrowserSupport().isInternalWebBrowserAvailable())
		{
			return false;
		}
		return false;
	}
        
    /**
     * Shows help for given component
     * @param componentType
     */

        public static void showHelpForComponent(String componentType, boolean cpu){
                // With componentType T the file tried is UserWorkingDirectory/<dir>/T/T.html, <dir>
                // being CPUsRelDirectory for a processor and BeansRelDirectory otherwise; since the
                // internal browser always returns false, files open in the external browser; errors
                // are printed and swallowed.
                String dir = cpu ? PEConfiguration.CPUsRelDirectory : PEConfiguration.BeansRelDirectory;
                try{
                        // 1st try to open local user based folder html docs. page
                        File f = new File(PEConfiguration.UserWorkingDirectory + File.separator
                                        + dir + File.separator
                                        + componentType + File.separator
                                        + componentType + ".html");
                        if(f.exists()){
                        	if (!showHtmlInInternalBrowser(f.toURI().toURL())) {
                        		showHtmlInExternalBrowser(f.toURI().toURL());
                        	}
                        } else {
                                // A help context is looked up only when the user-folder page does
                                // not exist.
                                IContext context = HelpSystem.getContext(getHelpComponentsPluginPrefix()+componentType);

                                // 2nd try to open local user based folder html docs. page
                                f = new File(PEConfiguration.UserWorkingDirectory + File.separator
                                                        + dir + File.separator
                                                        + componentType + File.separator
                                                        + componentType + ".html");
                                if(!f.exists()){
                                        // 3rd try to open system based folder html docs. page
                                        f = new File(PEConfiguration.SystemDirectory + File.separator
                                                                + dir + File.separator
                                                                + componentType + File.separator
                                                                + componentType + ".html");
                                }

                                // A registered help context takes priority over any html file
                                // found in the system folder.
                                if(context != null){
                                        PlatformUI.getWorkbench().getHelpSystem().displayHelp(context);
                                } else if(f.exists()){
                                	if (!showHtmlInInternalBrowser(f.toURI().toURL())) {
                                		showHtmlInExternalBrowser(f.toURI().toURL());
                                	}
                                }
                        }
                } catch(Exception e){
                        e.printStackTrace();
                }
        }
        
        /**
         * Switches to PE or DI perspectives
         * @param  deviceInit if true swithches to DI perspective (run only in debug mode - caller should check "isDebugVersion() or "isDebugTestEnv()") or otherwisw pe perspective 
         * @return true if action completed successfully
         */
        public static boolean showPEViews(boolean deviceInit)
        {
        	//no UI env
        	PEApi pe=PEApi.getDefault();
        	// Without a perspective handler, as with no UI, nothing is shown and false is
        	// returned.
        	if (pe.perspectiveHandler == null)
        		return false;
        	
        	if(deviceInit)
        		pe.perspectiveHandler.showDIPerspective();
        	else 
        		pe.perspectiveHandler.showPEPerspective();        		
			return true;    
        }
        
        /**
         * Hides PE or DI perspective and all their views
         * @param  deviceInit if true hides PE perspective only in debug mode, otherwise hides PEperspective 
         * @return true if action completed successfully
         */
        public static boolean hidePEViews(boolean deviceInit)
         {
        	 // Returns false without a perspective handler; otherwise the flag picks which
        	 // perspective to hide.
        	 PEApi pe=PEApi.getDefault();
        	 if (pe.perspectiveHandler == null)
        		 return false;
        	 if(deviceInit)
        		 pe.perspectiveHandler.hideDIPerspective();
        	 else if(!deviceInit)
        		 pe.perspectiveHandler.hidePEPerspective();
        	 return true;
         }     

        /**
         * Sets handler for perspective Showing/Hiding
         * @param newPerspectiveHandler
         */
        public static void setPerspectiveHandler(IExpertPerspective newPerspectiveHandler)
        {
            // Passing null turns showPEViews and hidePEViews into calls that return false.
            perspectiveHandler = newPerspectiveHandler;
        }

        /**
         * Opens the DI perspective (deviceInit) or the PE perspective, as showPEViews does.
         */
        public static boolean perspectiveOpen(boolean deviceInit)
        {
            return showPEViews(deviceInit);
        }

        /**
         * Opens the HW views (hwViews) or the SW views in the current perspective, without
         * switching perspective.
         * @return false without a perspective handler
         */
        public static boolean perspectiveOpenViewsOnly(boolean hwViews)
        {
            if (perspectiveHandler == null)
                return false;
            if (hwViews)
                perspectiveHandler.showHWViewsOnly();
            else
                perspectiveHandler.showSWViewsOnly();
            return true;
        }

        /**
         * @return true when a PE view is visible; false without a perspective handler
         */
        public static boolean isAnyViewVisible()
        {
            return perspectiveHandler != null && perspectiveHandler.isAnyViewVisible();
        }

        /**
         * Sets what Logging prints from the PE debug level: debug messages too on stdout in FSL
         * debug mode and in the console in component (CDE) debug mode.
         */
        public static void configureLogging()
        {
            int verbose = Logging.LOG_HINT | Logging.LOG_WARNING | Logging.LOG_ERROR;
            Logging.setVerboseLevel(PEDebug.isFSLdebug() ? verbose | Logging.LOG_DEBUG : verbose);
            Logging.setConsoleVerboseLevel(PEDebug.isCDEdebug() ? Logging.FILTER_CONSOLE_VIEW | Logging.LOG_DEBUG : Logging.FILTER_CONSOLE_VIEW);
        }
}
