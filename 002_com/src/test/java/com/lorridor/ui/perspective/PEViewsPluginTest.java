/*
 * Checks, inside a running workbench, that each PE view id opens a view of the expected class. It
 * also checks that PEApi.showPEViews switches to the Device Initialization perspective and that
 * hidePEViews leaves it. All work is done in one syncExec on the UI thread, and the results are
 * collected in arrays that are checked once it returns.
 */
package com.lorridor.ui.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.PEApi;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * The PE views open under their ids in the started workbench, and the perspective handler that
 * PEApi uses switches to the Device Initialization perspective and back.
 */
public class PEViewsPluginTest {

	/**
	 * Each entry holds a view id and the fully qualified class name of the view that id must open.
	 */
	private static final String[][] VIEWS = {
			{ ExpertPerspective.ID_TARGET_CPU_VIEW, "com.lorridor.ui.targetcpu.views.TargetCpuView" },
			{ ExpertPerspective.ID_MEMORY_MAP_VIEW, "com.lorridor.ui.memorymap.views.MemoryMapView" },
			{ ExpertPerspective.ID_REGISTRY_INIT_VIEW, "com.lorridor.ui.registers.views.RegistersView" },
			{ ExpertPerspective.ID_INIT_SEQUENCE_VIEW, "com.lorridor.ui.initsequence.views.InitSequence" },
			{ ExpertPerspective.ID_SELECTOR_VIEW, "com.lorridor.ui.selector.views.BeanSelectorView" },
			{ ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, "com.lorridor.ui.projectview.ProjectView" },
			{ ExpertPerspective.ID_PE_PROJECT_VIEW, "com.lorridor.ui.projectpanel.ProjectsNavigator" } };

	@Test
	public void viewsOpenAndTheDevicePerspectiveComesAndGoes() {
		final List<String> problems = new ArrayList<String>();
		final String[] perspectives = new String[3];
		// The anonymous Runnable can only write to final references, so its results are stored in
		// the problems list and the perspectives array.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				for (String[] view : VIEWS) {
					try {
						IViewPart part = page.showView(view[0]);
						// A view that opens with the wrong class, or fails with PartInitException,
						// adds a message to problems instead of stopping the loop, so one run
						// reports every bad view.
						if (!part.getClass().getName().equals(view[1]))
							problems.add(view[0] + " is " + part.getClass().getName());
					} catch (PartInitException e) {
						problems.add(view[0] + ": " + e.getMessage());
					}
				}
				// Index 2 holds what showPEViews returned. Index 0 holds the perspective after
				// showing and index 1 the one after hiding.
				perspectives[2] = String.valueOf(PEApi.showPEViews(true));
				perspectives[0] = page.getPerspective().getId();
				PEApi.hidePEViews(true);
				// The page may have no perspective left after hiding, in which case null is
				// recorded.
				perspectives[1] = page.getPerspective() == null ? null : page.getPerspective().getId();
			}
		});
		// Comparing the list's string form with "[]" makes a failure print every problem
		// collected.
		assertEquals("[]", problems.toString());
		assertEquals("true", perspectives[2]);
		assertEquals(ExpertPerspective.PERSPECTIVE_DEVICE_INIT, perspectives[0]);
		assertTrue(!ExpertPerspective.PERSPECTIVE_DEVICE_INIT.equals(perspectives[1]));
	}
}
