/*
 * Builds the initial page layout of an Eclipse perspective that hides the editor area and arranges
 * the target CPU, register-init, inspector and project views in folders around it.
 * createInitialLayout keeps the given layout in the factory field and then calls the helper
 * methods in order, so no helper may run before that field is set. Each folder is split off the
 * editor area or off a folder made earlier, so a folder must exist before another refers to its
 * ID. The product's own view and perspective IDs come from the ExpertPerspective constants.
 */
package com.lorridor.ui.perspective.perspectives;

import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.perspectives.PerspectivesHelper;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.console.IConsoleConstants;

/**
 * The Class HWPerspective.
 */
public class HWPerspective implements IPerspectiveFactory {
	/** The factory. */
	private IPageLayout factory;

	/**
	 * Creates the initial layout.
	 * 
	 * @see
	 * org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui
	 * .IPageLayout)
	 */
	@Override
	public void createInitialLayout(final IPageLayout layout) {
		// Stored first because every helper below reads the layout through this field instead of a
		// parameter.
		factory = layout;

		layout.setEditorAreaVisible(false);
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
		// bottom
		IFolderLayout bottom = factory.createFolder("bottomRight", //$NON-NLS-1$
				IPageLayout.BOTTOM, 0.8f, factory.getEditorArea());
		// The ratio 0.8 leaves the editor area 80 percent of its height, so this Problems folder
		// takes the bottom 20 percent.
		bottom.addView(IPageLayout.ID_PROBLEM_VIEW);

		// top left
		IFolderLayout topLeft = factory.createFolder("topLeft", //$NON-NLS-1$
				IPageLayout.LEFT, 0.20f, factory.getEditorArea());
		topLeft.addView(ExpertPerspective.ID_REGISTRY_INIT_VIEW);
		// The optional project view is used only when it is installed, otherwise the standard
		// Project Explorer ID is added, so the folder has a project view either way.
		if (PerspectivesHelper
				.isThisViewAvailable(ExpertPerspective.ID_CW_PROJECT_VIEW))
			topLeft.addView(ExpertPerspective.ID_CW_PROJECT_VIEW);
		else
			topLeft.addView("org.eclipse.ui.navigator.ProjectExplorer");

		topLeft.addView(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW);

		// top right
		IFolderLayout topRight = factory.createFolder("topRight", //$NON-NLS-1$
				IPageLayout.RIGHT, 0.60f, factory.getEditorArea());
		topRight.addView(ExpertPerspective.ID_INSPECTOR_VIEW);
		// A placeholder only reserves this folder for the selector view; it shows here once
		// opened, not at startup.
		topRight.addPlaceholder(ExpertPerspective.ID_SELECTOR_VIEW);

		// Splits the topRight folder in half by its ID, so it has to come after topRight is
		// created.
		IPlaceholderFolderLayout belowInsp = factory
				.createPlaceholderFolder(
						"belowCenter", IPageLayout.BOTTOM, 0.5f, "topRight"); //$NON-NLS-1$ //$NON-NLS-2$
		// The :* wildcard matches inspector views opened with any secondary ID, so extra inspector
		// instances stack below the main one instead of sharing its tabs.
		belowInsp.addPlaceholder(ExpertPerspective.ID_INSPECTOR_VIEW + ":*"); //$NON-NLS-1$

		// center
		IFolderLayout center = factory.createFolder("center", //$NON-NLS-1$
				IPageLayout.TOP, 0.5f, factory.getEditorArea());
		// Takes the top half of what is left of the editor area after the bottom, left and right
		// splits.
		center.addView(ExpertPerspective.ID_TARGET_CPU_VIEW);
		center.addPlaceholder(ExpertPerspective.ID_MEMORY_MAP_VIEW);

		factory.setEditorAreaVisible(false);
	}

	/**
	 * Adds the view shortcuts.
	 */
	private void addViewShortcuts() {
		// These only add entries to the Show View menu of this perspective; none of them opens a
		// view.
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

	/**
	 * Adds the perspective shortcuts.
	 */
	private void addPerspectiveShortcuts() {

		// Lets the user switch straight to either product perspective from this one.
		factory.addPerspectiveShortcut(ExpertPerspective.PERSPECTIVE_PROCESSOR_EXPERT);
		factory.addPerspectiveShortcut(ExpertPerspective.PERSPECTIVE_DEVICE_INIT);
	}

	/**
	 * Adds the new wizard shortcuts.
	 */
	private void addNewWizardShortcuts() {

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
}
