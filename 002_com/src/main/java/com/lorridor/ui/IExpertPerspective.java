package com.lorridor.ui;

/**
 * Shows and hides the PE (SW) and Device Init (HW) perspectives or just their views. The handler
 * comes from extension point com.elnerix.lorridor.ui.perspective (attribute "perspective") and is
 * used through PEApi.
 */
public interface IExpertPerspective {

	void showPEPerspective();

	void showDIPerspective();

	void hidePEPerspective();

	void hideDIPerspective();

	/** Hides the active PE or DI perspective, else closes the PE views. */
	void hidePEViews();

	/** Opens the HW views in the current perspective. */
	void showHWViewsOnly();

	/** Opens the SW views in the current perspective. */
	void showSWViewsOnly();

	boolean isAnyViewVisible();
}
