/*
 * Toggles PESL support on the active CPU of the project that owns a selected PDD tree node.
 * selectionChanged has to run before run: it stores the node, mirrors the CPU's current flag in
 * the check state and enables the action only where the node allows it, and run then writes the
 * checked state back to the CPU.
 */
package com.lorridor.pdd.projectpanel.menus;

import com.lorridor.core.CPU;
import com.lorridor.pdd.projectpanel.PDDProjectTreeData;
import com.lorridor.ui.menus.SingleSelectionAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Action for support of PESL components.
 *
 */
public class PeslSupportAction extends SingleSelectionAction implements IObjectActionDelegate {

    
    /**
     * Set by selectionChanged and read by run; null when nothing is selected.
     */
    private PDDProjectTreeData folder;
    

    
    /**
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        if (folder!=null){
            //set pesl enabled
            CPU cpu = folder.getProject().getActiveCpu();
            // A project without an active CPU leaves the toggle without effect.
            if (cpu != null){
                cpu.setPESLEnabled(action.isChecked());
            }
        }  
    }

    
    
    /**
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);
        
        if (getSelectionElement()!=null){
            folder = (PDDProjectTreeData) getSelectionElement();
            // The check mark starts from the CPU's current flag, so clicking the action flips it.
            action.setChecked(folder.isEnabled());
            action.setEnabled(folder.isEnableSupport());
        }else{
            folder=null;
            action.setEnabled(false);
        }
    }



    /**
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }
    
}
