/*
 * Maps the perspective show and hide requests onto BringPEViews. Every DI, PE, HW and SW variant
 * opens or closes the same view list, so they differ only in name.
 */
package com.lorridor.ui.cdtlayout;

import com.lorridor.ui.IExpertPerspective;
import com.lorridor.ui.perspectives.PerspectivesHelper;

public class ExpertPerspective implements IExpertPerspective{
	

	public void showDIPerspective() {
		new BringPEViews(true);		
	}

	public void showPEPerspective() {
		new BringPEViews(true);		
	}
	
	public void hideDIPerspective() {
		new BringPEViews(false);			
	}

    public void hidePEPerspective() {
		new BringPEViews(false);			
	}
	
	public void hidePEViews() {
		new BringPEViews(false);			
	}
	
	public void showHWViewsOnly() {
		showDIPerspective();
	}
	
	public void showSWViewsOnly() {
		showPEPerspective();
	}

	/**
	 * Returns true at the first visible view in the list and false when none is visible.
	 */
	public boolean isAnyViewVisible() {
		for (String viewId : BringPEViews.peViewIds) 
			if (PerspectivesHelper.isViewVisible(viewId)) return true;
		return false;
	}
	
}
