/*
 * Routes a double-click on a project tree element to an action chosen by the element's runtime
 * type. Method items, event items and event names open their generated code, a configuration
 * becomes active, a bean brings up the inspector view, and anything else is only logged at debug
 * level.
 */
package com.lorridor.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.debug.Logging;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ProjectElementDoubleClickHandler {

  public static void doubleClickedOn(Object element) {
    if (element == null)
      // nothing to handle
      return;

    if (element instanceof MethodItem) {
      // open generated code for this item.
      ViewGeneratedCode.viewGeneratedCode((InspItem)element);
    } else if (element instanceof EventItem) {
      // open generated code here
      ViewGeneratedCode.viewGeneratedCode((InspItem)element);
    } else if (element instanceof EventName) {
      ViewGeneratedCode.viewGeneratedCode((InspItem)element);
    } else if (element instanceof Configuration) {
      final Configuration conf = (Configuration)element;
      // A configuration whose project is not ready yet is ignored. One with no project at all is
      // still activated.
      if (conf.getProject() != null && !conf.getProject().isProjectReady())
        return;
      Runnable runnable = new Runnable() {
        public void run() {
          setActiveConfiguration(conf);
        }
      };      
      // Display.getCurrent() is null off the UI thread, so the work runs directly there. On the UI
      // thread, BusyIndicator shows a busy cursor while the work runs synchronously.
      Display display = Display.getCurrent();
      if (display == null)
        runnable.run();
      else
        BusyIndicator.showWhile(display, runnable);
    } else if(element instanceof Bean){
      try {
        // A failure to open the view is only printed, and the handler returns normally.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.lorridor.ui.inspector.views.InspectorView"); //$NON-NLS-1$
      } catch (PartInitException e) {
        e.printStackTrace();
      }
    } else
      Logging.logDebug("Doble click on unhandled object " + element.toString(), "com.elnerix.lorridor.core"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Enables the configuration before applying build tools from its project. A configuration
   * without a project is only enabled.
   */
  static private void setActiveConfiguration(Configuration configuration) {
    // enable the configuration and apply its build tools
    configuration.setComponentEnabled(true);
    if (configuration.getProject() != null)
      configuration.getProject().setBuildToolsByConfiguration();
  }
}
