package com.lorridor.ui.projectpanel.sourceprovider;

import com.lorridor.core.ProjectManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * This source variable provider allows to get information about the
 * selected Processor expert project
 * */
public class CommandState extends AbstractSourceProvider {
	/**
	 * Variable: true - when the selected project is a PE project
	 * */
	public static final String PE_SELECTED = "com.lorridor.ui.projectpanel.projectview.pe.selected";

	/**
	 * Variable: true - when the selected project is opened
	 * */
	public static final String PE_OPENED = "com.lorridor.ui.projectpanel.projectview.pe.opened";

	/**
	 * Null when nothing is selected; both variables then evaluate to false.
	 */
	private IProject project;
	
	@Override
	public void dispose() {

	}

	public Map getCurrentState() {
		Map map = new HashMap(2);
		map.put(PE_SELECTED, isPEProjectSelected());
		map.put(PE_OPENED, isPEProjectOpened());
		return map;
	}

	public String[] getProvidedSourceNames() {
		return new String[] { PE_SELECTED, PE_OPENED };
	}

	/**
	 * Sets the new current Eclipse project. Fires the change
	 * to all listeners.
	 * */
	public void setProject(IProject project) {
		// Reference comparison: setting the same project again fires nothing. Use
		// fireSourceChanged() to force re-evaluation.
		if(this.project!=project){
			this.project = project;
			fireSourceChanged(ISources.WORKBENCH, getCurrentState());
		}
	}
	
	/**
	 * Indicates that the state was changed, but nothing was changed actually
	 * Fires the state change to all listeners
	 * */
	public void fireSourceChanged() {
		// Recomputes both variables, for when a project's PE state changes without the selection
		// changing.
		fireSourceChanged(ISources.WORKBENCH, getCurrentState());
	};
	
	/**
	 * Returns the currently selected project
	 * */
	public IProject getProject() {
		return project;
	}

	/**
	 * Determines if the selected project contains a PE project file
	 * */
	private boolean isPEProjectSelected() {
		if(getProject()==null) return false;
		
		// Selected means the project contains a PE file. It may still not be opened, see
		// isPEProjectOpened.
		if(ProjectManager.getDefault().findPEProjectFile(getProject())!=null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if the selected project is processor expert project opened in project panel
	 * */
	private boolean isPEProjectOpened() {
		if(getProject()==null) return false;
		
		// Opened means the project is loaded in the ProjectManager model.
		if(ProjectManager.getDefault().findProjectByEclipseProject(getProject())!=null){
			return true;
		}
		
		return false;
	}
	
}
