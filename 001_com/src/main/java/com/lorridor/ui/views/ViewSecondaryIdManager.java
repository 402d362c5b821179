package com.lorridor.ui.views;

import java.security.InvalidParameterException;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Methods for programmatic management of view secondary IDs.
 */
public class ViewSecondaryIdManager {
	/**
	 * Upper bound for secondary IDs.
	 */
	private static final int MAX_SECONDARY_ID_COUNT = 99;
	
	/**
	 * Returns ViewSecondaryIdManager instance
	 * 
	 * @return ViewSecondaryIdManager instance
	 */
	public static ViewSecondaryIdManager getViewSecondaryIdManager(){
		// Every call creates a new instance. No state is shared between instances.
		return new ViewSecondaryIdManager();
	}
	
	/**
	 * Finds first available secondary ID for the given view ID. IDs 
	 * from 1 below MAX_SECONDARY_ID_COUNT are checked if they're in use.
	 * If so next ID is checked. Otherwise current ID is returned.
	 * 
	 * @param viewId
	 * @return first free ID
	 */
	public String getSecondaryId(String viewId){
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Without a workbench, "1" is returned without checking open views.
		if(workbench == null){
			return "1";
		}
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
		String secondaryId = "1";
		// Tries "1" through "98". If all are open, the loop ends and the last ID tried, "98", is
		// returned.
		for(int i = 1; i < MAX_SECONDARY_ID_COUNT; i++){
			secondaryId = String.valueOf(i);
			IViewReference ref = page.findViewReference(viewId, secondaryId);
			if(ref == null){
				return secondaryId;
			}
		}
		return secondaryId;
	}
	
	
	/**
	 * Closes all opened secondary views with the given view ID.
	 * 
	 * @param viewId ID of the views to close
	 */
	public void closeSecondaryViews(String viewId) {
		if(viewId == null)
			throw new InvalidParameterException("View ID cannot be null");
		
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// With no active window or page there are no views to close.
		if(workbenchWindow == null)
			return;
		IWorkbenchPage page = workbenchWindow.getActivePage();
		if(page == null)
			return;

		IViewReference[] references = page.getViewReferences();
		for(IViewReference ref : references){
			// Only instances with a secondary ID are hidden. The primary view, whose secondary ID
			// is null, stays open.
			if(viewId.equals(ref.getId()) && ref.getSecondaryId() != null){
				page.hideView(ref);
			}
		}
	}
		
}
