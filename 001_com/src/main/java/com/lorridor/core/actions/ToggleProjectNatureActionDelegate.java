/*
 * Workbench action that toggles the PE project nature on the open projects in the current
 * selection, and shows as checked only when all of them already have that nature. selectionChanged
 * rebuilds the project set through updateSelectedProjects and sets the enabled and checked state.
 * run then passes each project in that set to NatureSwitcher.togglePEnature.
 */
package com.lorridor.core.actions;

import com.lorridor.core.builder.NatureSwitcher;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.ActionDelegate;

public class ToggleProjectNatureActionDelegate extends ActionDelegate implements IWorkbenchWindowActionDelegate {
	        /**
	         * Holds only open projects from the latest selection; it is cleared and refilled on
	         * every selection change.
	         */
	        private Set<IProject> projects = new HashSet<IProject>();
	        
	        public void dispose() {
	        }
	 
	        public void init(IWorkbenchWindow window) {
	        }
	        
	        /**
	         * Each project is passed to togglePEnature separately; nothing here compares the
	         * projects' current states before toggling.
	         */
	        public void run(IAction action) {
	              Iterator<IProject> iter= projects.iterator();
	              while (iter.hasNext()) {
	                    IProject project= iter.next();
	                    NatureSwitcher.togglePEnature(project);
	              }
	        }
	        
	        /**
	         * With no open project selected the action is disabled and unchecked. Otherwise it is
	         * checked only if every project reports the nature, and a CoreException from hasNature
	         * leaves it unchecked.
	         */
	        public void selectionChanged(IAction action, ISelection selection) {
	              updateSelectedProjects(selection);
	              
	              if (projects.size()>0) {
		              action.setEnabled(true);
	            	  
		              boolean checked = true;
	            	  try {
	                    // have to make sure all project is open and 
	                    // have the PE nature.
	                    Iterator<IProject> iter= projects.iterator();
	                    while (iter.hasNext()) {
	                          IProject project= iter.next();
	                          checked &= project.isOpen() && project.hasNature("com.elnerix.lorridor.core.expertprojectnature"); //$NON-NLS-1$
	                    }
	              } catch (CoreException e) {
	                    checked = false;
	              }
	              	action.setChecked(checked);
	              } else {
	                	action.setEnabled(false);
	                	action.setChecked(false);
	              }
	        }

	        /**
	         * Accepts IProject elements, and CDT ICProject elements through their underlying
	         * project; other elements and closed projects are skipped, and a selection that is not
	         * structured leaves the set empty.
	         */
	        private void updateSelectedProjects(ISelection selection) {
	              projects.clear();
	              
	              if (!(selection instanceof IStructuredSelection)) 
	                    return;
	              Iterator iter= ((IStructuredSelection) selection).iterator();
	              while (iter.hasNext()) {
	                    IProject project;
	                    Object element= iter.next();
	                    if (element instanceof IProject)
	                          project = (IProject) element;
	                    else if (element instanceof ICProject)
	                          project= ((ICProject) element).getProject();
	                    else 
	                          continue;
	                    if (!project.isOpen()) 
	                          continue;
	                    projects.add(project);
	                    
	              }
	        }
}
