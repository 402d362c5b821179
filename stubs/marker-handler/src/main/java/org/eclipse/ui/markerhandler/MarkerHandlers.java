/*
 * Stand-in for the host's part behind org.eclipse.ui.IMarkerHandler, which no platform jar of the 4.34 line holds:
 * opening a marker in a markers view (the Problems view's double-click or Enter) hands it to the handlers declared
 * for its type, or a super type, at the extension point org.eclipse.ui.markerhandler.markerHandlers
 * (markerHandler: markerType, class: an IMarkerHandler). The platform opens there only markers of files, in an
 * editor (IDE.openEditor); this hook is the open event of the view's viewer (its selection provider), which a marker
 * of any resource goes through. It starts with the workbench (org.eclipse.ui.startup).
 */
package org.eclipse.ui.markerhandler;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.IMarkerHandler;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.markers.MarkerSupportView;

public class MarkerHandlers implements IStartup, IWindowListener, IPartListener2, IOpenListener {
	private static final String EXTENSION_POINT = "org.eclipse.ui.markerhandler.markerHandlers";

	public void earlyStartup() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(() -> {
			workbench.addWindowListener(this);
			for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
				windowOpened(window);
			}
		});
	}

	/** Hands the marker to every handler declared for its type. */
	private static void open(IMarker marker) {
		for (IConfigurationElement el : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				if (marker.isSubtypeOf(el.getAttribute("markerType"))) {
					((IMarkerHandler) el.createExecutableExtension("class")).handleOpen(marker);
				}
			} catch (CoreException e) {
				Platform.getLog(MarkerHandlers.class).log(e.getStatus());
			}
		}
	}

	public void open(OpenEvent event) {
		for (Object element : ((IStructuredSelection) event.getSelection()).toList()) {
			IMarker marker = Adapters.adapt(element, IMarker.class);
			if (marker != null && marker.exists()) {
				open(marker);
			}
		}
	}

	public void windowOpened(IWorkbenchWindow window) {
		window.getPartService().addPartListener(this);
		for (IWorkbenchPage page : window.getPages()) {
			for (IViewReference view : page.getViewReferences()) {
				partOpened(view);
			}
		}
	}

	/** A markers view that opens gets this as a listener of its viewer's open events (once: listeners are a set). */
	public void partOpened(IWorkbenchPartReference partRef) {
		IWorkbenchPart part = partRef.getPart(false);
		if (part instanceof MarkerSupportView) {
			ISelectionProvider viewer = part.getSite().getSelectionProvider();
			if (viewer instanceof StructuredViewer) {
				((StructuredViewer) viewer).addOpenListener(this);
			}
		}
	}

	public void windowActivated(IWorkbenchWindow window) {
	}

	public void windowDeactivated(IWorkbenchWindow window) {
	}

	public void windowClosed(IWorkbenchWindow window) {
	}
}
