/*
 * Opens or closes a fixed list of views in the active page of the active workbench window. All the
 * work happens in the constructor, so creating an instance is the action itself and the object
 * keeps no state afterwards.
 */
package com.lorridor.ui.cdtlayout;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class BringPEViews {
   
   /**
    * The views are shown in this order. ExpertPerspective also reads this public array, so any
    * change here affects its visibility check too.
    */
   public static String[] peViewIds = {
      "com.lorridor.ui.projectpanel.views.PEProject",
      "com.lorridor.ui.memorymap.views.MemoryMapView",
      "com.lorridor.ui.targetcpu.views.TargetCpuView",
      "com.lorridor.ui.selector.views.BeanSelectorView",      
      "com.lorridor.ui.inspector.views.InspectorView",      
   };

   public BringPEViews(boolean doShow) {
      IWorkbench workbench = PELayoutActivator.getDefault().getWorkbench();
      IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
      // With no active window there is no page to change, so the constructor returns and touches
      // no view.
      if (window==null) return;
      for (String viewId : peViewIds) {
         try {
            if (doShow) {
               // showView also activates the view, so the last id in the list ends up as the
               // active part.
               window.getActivePage().showView(viewId);
            } else {
               IViewReference viewRef = window
                     .getActivePage()
                     .findViewReference(viewId);
               // findViewReference gives null for a view that is not open, so views that are
               // already closed are skipped.
               if (viewRef != null) {
                  window.getActivePage().hideView(viewRef);
               }
            }
         } catch (PartInitException e) {
            // a view that cannot be opened is skipped
         }
      }
   }

   public BringPEViews() {
      this(true);
   }
}
