/*
 * Builds the initial page layout of an Eclipse perspective centred on the inspector and selector
 * views, with the editor area left visible and folders split off around it. createInitialLayout
 * stores the given layout in the factory field, then calls the helpers in order: views, action
 * sets, new-wizard, perspective and view shortcuts. The left project area depends on whether the
 * optional project view is installed and on the legacyPEView flag. The target CPU, memory map and
 * register-init views are only placeholders, so they take no space until opened.
 */
package com.lorridor.ui.perspective.perspectives;

import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.perspectives.PerspectivesHelper;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.console.IConsoleConstants;

public class SWPerspective implements IPerspectiveFactory {

	/** The factory. */
	private IPageLayout factory;

	/** The Flag for Legacy Mode. */
	private boolean legacyPEView;

	/**
	 * Creates the initial layout.
	 * 
	 * @see
	 * org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui
	 * .IPageLayout)
	 */
	@Override
	public void createInitialLayout(final IPageLayout factory) {
		// The parameter shadows the field, hence this; it must be set before the helpers run
		// because they read the layout only from the field.
		this.factory = factory;
		
		addViews();
		addActionSets();
		addNewWizardShortcuts();
		addPerspectiveShortcuts();
		addViewShortcuts();
	}

	/**
	 * Adds the views.
	 */
	private void addViews() {
		// bottom right
		IFolderLayout bottom = factory.createFolder("bottomRight", //$NON-NLS-1$
				IPageLayout.BOTTOM, 0.8f, factory.getEditorArea());
		// 0.8 keeps 80 percent of the editor area's height, so Problems and Progress share the
		// bottom 20 percent as tabs.
		bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
		bottom.addView(IPageLayout.ID_PROGRESS_VIEW);

		// top left
		IFolderLayout topLeft = factory.createFolder("topLeft", //$NON-NLS-1$
				IPageLayout.LEFT, 0.25f, factory.getEditorArea());
		// topLeft got a quarter of the width (0.25). When the optional project view exists it
		// fills topLeft and the new project view is added as a separate part in the bottom half of
		// that folder.
		if (PerspectivesHelper
				.isThisViewAvailable(ExpertPerspective.ID_CW_PROJECT_VIEW)) {
			topLeft.addView(ExpertPerspective.ID_CW_PROJECT_VIEW);
			
			// Add the new project view
			factory.addView(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW, IPageLayout.BOTTOM, 0.5f, "topLeft");
		} else {
			// With legacyPEView set, the older project view alone fills the folder; otherwise the
			// Project Explorer is used and the new project view goes below it as in the first
			// branch.
			if (legacyPEView) {
				topLeft.addView(ExpertPerspective.ID_PE_PROJECT_VIEW);
			} else {
				topLeft.addView(IPageLayout.ID_PROJECT_EXPLORER);
				factory.addView(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW,IPageLayout.BOTTOM, 0.5f,"topLeft");
			}
		}

		// top right
		IPlaceholderFolderLayout topRight = factory.createPlaceholderFolder(
				"topRight", IPageLayout.RIGHT, 0.6f, factory.getEditorArea()); //$NON-NLS-1$
		// With 0.6 kept by the editor area, this right folder would get 40 percent of the width,
		// but being a placeholder folder it only appears once one of these views opens.
		topRight.addPlaceholder(ExpertPerspective.ID_TARGET_CPU_VIEW);
		topRight.addPlaceholder(ExpertPerspective.ID_MEMORY_MAP_VIEW);

		// center
		IFolderLayout center = factory.createFolder("center", //$NON-NLS-1$
				IPageLayout.TOP, 0.5f, factory.getEditorArea());
		// Inspector and selector share the top half of the editor region as tabs, the inspector
		// added first.
		center.addView(ExpertPerspective.ID_INSPECTOR_VIEW);
		center.addView(ExpertPerspective.ID_SELECTOR_VIEW);

		// Both placeholder folders below split center by ID; belowCenter is made first, so
		// inspRight divides what center keeps after that split.
		IPlaceholderFolderLayout belowInsp = factory
				.createPlaceholderFolder(
						"belowCenter", IPageLayout.BOTTOM, 0.5f, "center"); //$NON-NLS-1$ //$NON-NLS-2$
		// The :* wildcard catches inspector instances opened with a secondary ID and keeps them
		// below the main inspector.
		belowInsp.addPlaceholder(ExpertPerspective.ID_INSPECTOR_VIEW + ":*"); //$NON-NLS-1$
		
		IPlaceholderFolderLayout rightToInsp = factory
				.createPlaceholderFolder(
						"inspRight", IPageLayout.RIGHT, 0.5f, "center"); //$NON-NLS-1$ //$NON-NLS-2$
		// If opened, the register-init view lands to the right of the inspector.
		rightToInsp.addPlaceholder(ExpertPerspective.ID_REGISTRY_INIT_VIEW);
	}

	/**
	 * Adds the action sets.
	 */
	private void addActionSets() {
		// Adds the debug, launch and CDT build and navigation commands to this perspective's menus
		// and toolbar.
		factory.addActionSet("org.eclipse.debug.ui.debugActionSet");
		factory.addActionSet("org.eclipse.debug.ui.launchActionSet"); //$NON-NLS-1$
		factory.addActionSet("org.eclipse.cdt.ui.buildConfigActionSet"); //$NON-NLS-1$
		factory.addActionSet("org.eclipse.cdt.ui.NavigationActionSet"); //$NON-NLS-1$
	}

	/**
	 * Adds the perspective shortcuts.
	 */
	private void addPerspectiveShortcuts() {
		// Lets the user switch to either product perspective from this one.
		factory.addPerspectiveShortcut(ExpertPerspective.PERSPECTIVE_PROCESSOR_EXPERT);
		factory.addPerspectiveShortcut(ExpertPerspective.PERSPECTIVE_DEVICE_INIT);
	}

	/**
	 * Adds the new wizard shortcuts.
	 */
	private void addNewWizardShortcuts() {

	}

	/**
	 * Adds the view shortcuts.
	 */
	private void addViewShortcuts() {
	// Show View menu entries only; none of these calls opens a view.
	factory.addShowViewShortcut(IConsoleConstants.ID_CONSOLE_VIEW);
	factory.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
	factory.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);
	factory.addShowViewShortcut(IPageLayout.ID_OUTLINE);

	factory.addShowViewShortcut(ExpertPerspective.ID_INSPECTOR_VIEW);
	factory.addShowViewShortcut(ExpertPerspective.ID_MEMORY_MAP_VIEW);
	factory.addShowViewShortcut(ExpertPerspective.ID_TARGET_CPU_VIEW);
	factory.addShowViewShortcut(ExpertPerspective.ID_REGISTRY_INIT_VIEW);
	factory.addShowViewShortcut(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW);
	factory.addShowViewShortcut(ExpertPerspective.ID_SELECTOR_VIEW);
	factory.addShowViewShortcut(ExpertPerspective.ID_INIT_SEQUENCE_VIEW);
	}
}
