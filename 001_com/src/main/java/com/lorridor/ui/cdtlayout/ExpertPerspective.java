/*
 * Both show calls open the same view set and both hide calls close it, so the DI and PE variants
 * behave identically.
 */
package com.lorridor.ui.cdtlayout;

import com.lorridor.ui.IExpertPerspective;

public class ExpertPerspective implements IExpertPerspective {
	
	public void showDIPerspective() {
		new BringPEViews();
	}
	
	public void showPEPerspective() {
		new BringPEViews();
	}
	
	public void hideDIPerspective() {
		new BringPEViews(false);
	}

	public void hidePEPerspective() {
		new BringPEViews(false);
	}
}
