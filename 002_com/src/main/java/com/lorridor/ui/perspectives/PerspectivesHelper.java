package com.lorridor.ui.perspectives;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * Shows and hides perspectives and views of the active workbench page. The queries may be called
 * from any thread; they run on the UI thread and answer false when there is no workbench or no
 * active page.
 */
public class PerspectivesHelper {

	private static IWorkbenchPage getActivePage() {
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
			if (windows.length == 0)
				return null;
			window = windows[0];
		}
		return window.getActivePage();
	}

	private interface Query {
		boolean ask(IWorkbenchPage page);
	}

	private static boolean askInUI(final Query query) {
		final AtomicBoolean result = new AtomicBoolean(false);
		Runnable run = new Runnable() {
			public void run() {
				IWorkbenchPage page = getActivePage();
				result.set(page != null && query.ask(page));
			}
		};
		if (!PlatformUI.isWorkbenchRunning())
			return false;
		if (Display.getCurrent() != null)
			run.run();
		else
			PlatformUI.getWorkbench().getDisplay().syncExec(run);
		return result.get();
	}

	/**
	 * Switches the active window to the perspective, opening it when needed.
	 */
	public static void showPerspective(String perspectiveId) throws WorkbenchException {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null)
			return;
		workbench.showPerspective(perspectiveId, window);
	}

	/**
	 * Closes the perspective in the active page; its parts are saved first.
	 */
	public static void hidePerspective(String perspectiveId) throws WorkbenchException {
		IWorkbenchPage page = getActivePage();
		if (page == null)
			return;
		IPerspectiveDescriptor descriptor = PlatformUI.getWorkbench().getPerspectiveRegistry()
				.findPerspectiveWithId(perspectiveId);
		if (descriptor == null)
			throw new WorkbenchException("Unknown perspective " + perspectiveId); //$NON-NLS-1$
		page.closePerspective(descriptor, true, false);
	}

	public static boolean isPerspectiveRegistered(String perspectiveId) {
		return PlatformUI.isWorkbenchRunning()
				&& PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspectiveId) != null;
	}

	public static boolean isPerspectiveActive(final String perspectiveId) {
		return askInUI(new Query() {
			public boolean ask(IWorkbenchPage page) {
				IPerspectiveDescriptor perspective = page.getPerspective();
				return perspective != null && perspectiveId.equals(perspective.getId());
			}
		});
	}

	/**
	 * Opens the views in the active page; a view that cannot be opened is skipped.
	 */
	public static void showViews(String[] viewIds) {
		IWorkbenchPage page = getActivePage();
		if (page == null)
			return;
		for (String viewId : viewIds) {
			try {
				page.showView(viewId);
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the views that are open in the active page.
	 */
	public static void hideViews(String[] viewIds) {
		IWorkbenchPage page = getActivePage();
		if (page == null)
			return;
		for (String viewId : viewIds) {
			IViewReference viewRef = page.findViewReference(viewId);
			if (viewRef != null)
				page.hideView(viewRef);
		}
	}

	/**
	 * True when the view is open in the active page and not hidden behind another part.
	 */
	public static boolean isViewVisible(final String viewId) {
		return askInUI(new Query() {
			public boolean ask(IWorkbenchPage page) {
				IViewPart view = page.findView(viewId);
				return view != null && page.isPartVisible(view);
			}
		});
	}

	/**
	 * True when some plug-in declares a view with this id.
	 */
	public static boolean isThisViewAvailable(String viewId) {
		return PlatformUI.isWorkbenchRunning()
				&& PlatformUI.getWorkbench().getViewRegistry().find(viewId) != null;
	}
}
