/*
 * Context-menu action that adds a "Beans" user folder to the project of the first selected
 * element. selectionChanged stores the workbench selection, and run reads it. The folder is added
 * on a separate thread so the menu returns at once. When the element is a UserFolder, its name is
 * passed as the parent directory.
 */
package com.lorridor.ui.projectpanel.menus.folders;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.UserFolder;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Context menu action that adds a user folder to the selected project.
 */
public class AddFolderActionDelegate implements IObjectActionDelegate
{
	/**
	 * Holds the last selection from the workbench, and stays null until selectionChanged is first
	 * called.
	 */
	private ISelection selectionElements;
	
	/**
	 * Invoked from the context menu
	 */
	public void run(IAction action) 
	{
        if( selectionElements == null ){
        	return;
        }
    
        if(selectionElements instanceof IStructuredSelection )
        {
            IStructuredSelection strSel = (IStructuredSelection)selectionElements;
            Object [] items = strSel.toArray();
            // Only the first selected element is used, and an empty selection does nothing.
            if(items.length == 0){ return; }
            final Object sel = items[0];
        
            // The thread holds sel, so a later change of selection does not affect the running
            // add.
            Thread runMe = new Thread(new Runnable(){
	            public void run()
	            {
                    IPEProject prj = null;
                    
                    // A Comp gives its project directly, other elements go through their
                    // IPEProject adapter, and anything else leaves prj null so nothing is added.
                    if(sel instanceof Comp){
                    	prj = ((IPEProjectObject)sel).getProject(); 
                    }
                    else if(sel instanceof IAdaptable ){
                    	prj = ((IAdaptable)sel).getAdapter(IPEProject.class);
                    }
                    
                    String parentDir = null;
                    // parentDir stays null for any element that is not a UserFolder.
                    if( sel instanceof UserFolder ){
                    	UserFolder parentFld = (UserFolder)sel;
                    	parentDir = parentFld.getName();
                    }

                    if(prj != null){
                        prj.addFolderAction("Beans", parentDir);
                    }
	            }
            }, "Processor Expert Add User Folder");
            
            runMe.start();
        }
	}

	/**
	 * Invoked when your selection is changed.
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
        selectionElements = selection;
	}

	/**
	 * Invoked when the active part changes.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) 
	{
	}
}
