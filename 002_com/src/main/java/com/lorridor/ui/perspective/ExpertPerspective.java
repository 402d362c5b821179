package com.lorridor.ui.perspective;

import com.lorridor.ui.IExpertPerspective;
import com.lorridor.ui.IExpertPerspective2;
import com.lorridor.ui.perspectives.PerspectivesHelper;

import org.eclipse.ui.WorkbenchException;

/**
 * The Class ExpertPerspective.
 */
public class ExpertPerspective implements IExpertPerspective, IExpertPerspective2 {
	/** The Constant PERSPECTIVE_PROCESSOR_EXPERT - Software perspective. */
	public static final String PERSPECTIVE_PROCESSOR_EXPERT = "com.lorridor.ui.perspective.perspectives.PEPerspective";

	/** The Constant PERSPECTIVE_DEVICE_INIT - Hardware perspective. */
	public static final String PERSPECTIVE_DEVICE_INIT = "com.lorridor.ui.perspective.perspectives.DeviceInit";

	/** The Constant ID_REGISTRY_INIT_VIEW. */
	public static final String ID_REGISTRY_INIT_VIEW = "com.lorridor.ui.deviceinit.views.RegistryInit";

	/** The Constant ID_MEMORY_MAP_VIEW. */
	public static final String ID_MEMORY_MAP_VIEW = "com.lorridor.ui.memorymap.views.MemoryMapView";

	/** The Constant ID_TARGET_CPU_VIEW. */
	public static final String ID_TARGET_CPU_VIEW = "com.lorridor.ui.targetcpu.views.TargetCpuView";

	/** The Constant ID_INSPECTOR_VIEW. */
	public static final String ID_INSPECTOR_VIEW = "com.lorridor.ui.inspector.views.InspectorView";

	/** The Constant ID_SELECTOR_VIEW. */
	public static final String ID_SELECTOR_VIEW = "com.lorridor.ui.selector.views.BeanSelectorView";

	/** The Constant ID_PE_PROJECT_VIEW. */
	public static final String ID_PE_PROJECT_VIEW = "com.lorridor.ui.projectpanel.views.PEProject";
	
	/** The constant ID_CW_PROJECT_VIEW */
	public static final String ID_CW_PROJECT_VIEW = "com.elnerix.core.ide.projectsview.ProjectsView";
	
	/** The constant ID_PE_NEW_PROJECT_VIEW */
	public static final String ID_PE_NEW_PROJECT_VIEW = "com.lorridor.ui.projectview.ProjectView";

	/** The Constant ID_INIT_SEQUENCE_VIEW */
	public static final String ID_INIT_SEQUENCE_VIEW = "com.lorridor.ui.initsequence.views.InitSequence";

	/** List of all Processor Expert Views. */
	public static String[] ID_ALL_VIEWS = { ID_REGISTRY_INIT_VIEW,
			ID_MEMORY_MAP_VIEW, ID_TARGET_CPU_VIEW, ID_SELECTOR_VIEW,
			ID_INSPECTOR_VIEW, ID_INIT_SEQUENCE_VIEW, ID_PE_NEW_PROJECT_VIEW };

	/** List of all Switch to SW Perspective Views. */
	public static String[] ID_ALL_SW_VIEWS = { ID_SELECTOR_VIEW, ID_INSPECTOR_VIEW, ID_PE_NEW_PROJECT_VIEW };

	/** List of all Switch to HW Perspective Views. */
	public static String[] ID_ALL_HW_VIEWS = { ID_REGISTRY_INIT_VIEW,
			ID_TARGET_CPU_VIEW, ID_INSPECTOR_VIEW };

	// When disabled, only the SW views are opened instead of the SW perspective
	private static boolean SW_PERSPECTIVE_ENABLED = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#hideDIPerspective()
	 */
	@Override
	public void hideDIPerspective() {
		// A WorkbenchException is only printed, here and in the other show and hide methods, so
		// callers get no signal that the switch did not happen.
		try {
			PerspectivesHelper.hidePerspective(PERSPECTIVE_DEVICE_INIT);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#hidePEPerspective()
	 */
	@Override
	public void hidePEPerspective() {
		try {
			PerspectivesHelper.hidePerspective(PERSPECTIVE_PROCESSOR_EXPERT);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#showDIPerspective()
	 */
	@Override
	public void showDIPerspective() {
		try {
			PerspectivesHelper.showPerspective(PERSPECTIVE_DEVICE_INIT);
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#showPEPerspective()
	 */
	@Override
	public void showPEPerspective() {
		try {
			// The perspective is opened only when SW_PERSPECTIVE_ENABLED is set and the ID is
			// registered with the workbench. In every other case the ID_ALL_SW_VIEWS views open in
			// the current perspective.
			if (SW_PERSPECTIVE_ENABLED
					&& PerspectivesHelper
							.isPerspectiveRegistered(PERSPECTIVE_PROCESSOR_EXPERT))
				PerspectivesHelper.showPerspective(PERSPECTIVE_PROCESSOR_EXPERT);
			else
				showSWViewsOnly();
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#hidePEViews()
	 */
	@Override
	public void hidePEViews() {
		try {
			// Processor Expert is checked before Device Init, so if both report active, only
			// Processor Expert is hidden. When neither is active, the ID_ALL_VIEWS views are
			// closed one by one in whatever perspective is current.
			if (PerspectivesHelper
					.isPerspectiveActive(PERSPECTIVE_PROCESSOR_EXPERT)) {
				PerspectivesHelper.hidePerspective(PERSPECTIVE_PROCESSOR_EXPERT);
			} else if (PerspectivesHelper
					.isPerspectiveActive(PERSPECTIVE_DEVICE_INIT)) {
				PerspectivesHelper.hidePerspective(PERSPECTIVE_DEVICE_INIT);
			} else {
				PerspectivesHelper.hideViews(ID_ALL_VIEWS);
			}
		} catch (WorkbenchException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#showHWViewsOnly()
	 */
	@Override
	public void showHWViewsOnly() {
		// The views open in whatever perspective is current. Editing ID_ALL_HW_VIEWS changes what
		// this opens.
		PerspectivesHelper.showViews(ID_ALL_HW_VIEWS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#showSWViewsOnly()
	 */
	@Override
	public void showSWViewsOnly() {
		PerspectivesHelper.showViews(ID_ALL_SW_VIEWS);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorridor.ui.IExpertPerspective#isAnyViewVisible()
	 */
	@Override
	public boolean isAnyViewVisible() {
		// Returns on the first visible view in ID_ALL_VIEWS and false when none is visible. The
		// project views left out of that list, ID_PE_PROJECT_VIEW and ID_CW_PROJECT_VIEW, never
		// count.
		for (String viewId : ID_ALL_VIEWS) {
			if (PerspectivesHelper.isViewVisible(viewId))
				return true;
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorridor.ui.IExpertPerspective2#isExpertPerspectiveActive()
	 */
	@Override
	public boolean isExpertPerspectiveActive() {
		// Only the two perspectives count here. Views opened without a perspective switch, as
		// showSWViewsOnly does, are covered by isAnyViewVisible instead.
		return PerspectivesHelper.isPerspectiveActive(PERSPECTIVE_PROCESSOR_EXPERT)
				|| PerspectivesHelper
						.isPerspectiveActive(PERSPECTIVE_DEVICE_INIT);
	}
}
