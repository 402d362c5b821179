/*
 * Opens or closes a fixed list of workbench views in the active window's active page, and
 * constructing the object performs the whole action.
 */
package com.lorridor.ui.cdtlayout;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class BringPEViews {
	
	private String[] peViewIds = { "com.lorridor.ui.projectpanel.views.PEProject", //$NON-NLS-1$
			"com.lorridor.ui.memorymap.views.MemoryMapView", //$NON-NLS-1$
			"com.lorridor.ui.targetcpu.views.TargetCpuView", //$NON-NLS-1$
			"com.lorridor.ui.selector.views.BeanSelectorView", //$NON-NLS-1$
			"com.lorridor.ui.inspector.views.InspectorView"  //$NON-NLS-1$
	};
	
	public BringPEViews(boolean enables) {
		IWorkbench ibench = PELayoutActivator.getDefault().getWorkbench();
		IWorkbenchWindow iWorkbenchWindow = ibench.getActiveWorkbenchWindow();
		// Without an active workbench window, the constructor does nothing.
		if (iWorkbenchWindow != null) {
			for (String viewId: peViewIds) {
				try {
					if (enables) {
						iWorkbenchWindow.getActivePage().showView(viewId);
					}
					else {
						// Hiding only touches views that already have a reference in the page, and
						// an id without one is skipped, not opened.
						IViewReference viewRef = iWorkbenchWindow.getActivePage().findViewReference(viewId);
						if (viewRef != null) {
							iWorkbenchWindow.getActivePage().hideView(viewRef);
						}
					}
				} catch (PartInitException e) {
					// view could not be opened; continue with the next one
				}
			}
		}
	}

	/**
	 * The no-argument form shows every listed view.
	 */
	public BringPEViews() {
		this(true);
	}
}
