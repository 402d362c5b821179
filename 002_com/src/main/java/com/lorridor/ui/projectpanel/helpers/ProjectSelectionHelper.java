/*
 * Works out which project the user currently has selected in the workbench, and returns either the
 * Eclipse IProject or the PE project object. The navigator lookup finds the project view, falling
 * back to the Components view. It reads that view's viewer selection, or the viewer input when
 * nothing is selected. getExpertPrjInSelectedProject and getSelectedExpertProject build on that
 * lookup. getProjectsFromSelection maps each selected element to a PE project, and
 * resourceToPEProject falls back to known .pe files when the project manager does not recognise
 * the Eclipse project.
 */
package com.lorridor.ui.projectpanel.helpers;

import com.lorridor.core.Comp;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;

public class ProjectSelectionHelper
{
	
	/**
	 * With a null site, the active window's active page is used instead. The method returns null
	 * when there is no workbench, no active window, or neither navigator view is open.
	 */
	public static IProject getSelectedProjectInNavigator(IWorkbenchPartSite workbenchPartSite) {
		
        IWorkbenchPage page = null;
		if( workbenchPartSite != null ){
			page = workbenchPartSite.getPage();
		}
		else{
			IWorkbench wb = PlatformUI.getWorkbench();
			if( wb == null ){
				return null;
			}
			IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
			if( win == null ){
				return null;
			}
			page = win.getActivePage();
		}

		CommonNavigator navView = (CommonNavigator)page.findView(PEApi.getProjectViewId());
		// the perspectives show the Components view, a project navigator too
		if( navView == null ){
			navView = (CommonNavigator)page.findView(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW);
		}
		if( navView == null ){
			return null;
		}

		ISelection selection = navView.getCommonViewer().getSelection();
		
		if (selection instanceof IStructuredSelection) {
			
			// An empty selection falls back to the viewer input, for example a navigator rooted in
			// a single project. If the input is not adaptable, the empty selection goes on to
			// getEclipseProjectFromSelection, which then returns null.
			if ( selection.isEmpty() ){
				Object input = navView.getCommonViewer().getInput();
				if( input instanceof IAdaptable ){
					return ((IAdaptable)input).getAdapter(IProject.class);
				}
			}
			return getEclipseProjectFromSelection((IStructuredSelection) selection);
		}

		return null;
	}

    /**
     * Elements are tried in selection order, and the first one that yields a project wins. For
     * example, a selection of [String, IFile in P] returns P. An IAdaptable whose adapter gives no
     * IPEProject is skipped.
     */
    public static IProject getEclipseProjectFromSelection(IStructuredSelection selection)
    {
		for ( Object res: selection.toArray() ) {


			if (res instanceof IResource) {
				return ((IResource) res).getProject();
			}

			// Comp and InspItem reach the Eclipse project through their PE project's project file.
			if (res instanceof Comp) {
				return ((Comp) res).getProject().getProjectFile().getProject();
			}

			if (res instanceof InspItem) {
				return ((InspItem) res).getProject().getProjectFile().getProject();
			}

			if (res instanceof IAdaptable) {
				IPEProject proj = (((IAdaptable)res).getAdapter(IPEProject.class));
				if (proj != null) {
					return proj.getProjectFile().getProject();
				}
			}
		}

		return null;
    }


	
	/**
	 * This method returns Expert Processor Project which is currently selected in the project view.
	 * @return project or null if no Expert Processor Project is currently selected
	 */
	public static IPEProject getExpertPrjInSelectedProject()
	{
        IWorkbench workbench = PlatformUI.getWorkbench(); 
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow(); 
        
        if( window == null ){ return null; }
        
        IWorkbenchPage page = window.getActivePage();
        ISelection selection;

         
        IViewPart view = page.findView(PEApi.getProjectViewId());  
        // Only the project view's own selection is read here, so null is returned when that view
        // is not open, even if the Components view is.
        if( (view == null) || ((selection = view.getSite().getSelectionProvider().getSelection()) == null ) )
        {
        	return null;
        }
        else if (!(selection instanceof IStructuredSelection))
        {
        	return null;
        }
        // An empty selection is replaced by the project getSelectedProjectInNavigator finds, and
        // that IProject is later mapped through resourceToPEProject.
        if( selection.isEmpty() ){
        	IProject project = getSelectedProjectInNavigator(null);			
        	if( project != null ){
        		selection = new StructuredSelection(project);
        	}
        }

        IPEProject projects[] = getProjectsFromSelection((IStructuredSelection) selection);
        if( projects.length > 0 ){
            // Only the first distinct project, in selection order, is returned.
            return projects[0];
        }
        return  null;
	}

	
	public static ProjectPE getSelectedExpertProject(IWorkbenchPartSite workbenchPartSite){
		
		// if there is only one project, return it
		Collection<ProjectPE> col = ProjectManager.getDefault().getProjectList().getProjects();
		Iterator<ProjectPE> it = col.iterator();
		
		ProjectPE candidate = null;
		// With exactly one loaded project, it is returned without looking at the selection. With
		// none, the result is null.
		if( it.hasNext() && (col.size() == 1)){
			candidate = it.next();
		}
		
		if( col.size() > 1 ){
			// if there are more project, find among them by the one
			// which is selected in navigator
			IProject proj = getSelectedProjectInNavigator(workbenchPartSite);
			// With several projects, the result is null unless the navigator's project matches one
			// the manager knows.
			if( proj != null ){
				ProjectPE newCandidate = ProjectManager.getDefault().findProjectByEclipseProject(proj);
				if( newCandidate != null ){
					candidate = newCandidate;
				}
			}
		}
		return candidate;
	}
	
	/**
	 * The order of the instanceof checks decides the branch, so an object that is both IPEProject
	 * and IAdaptable takes the first branch. Duplicates are dropped using contains, which keeps
	 * the order of first appearance. For example, two files of P and a Comp of Q give [P, Q].
	 */
	public static IPEProject[] getProjectsFromSelection(IStructuredSelection anselection)
	{
		Vector<IPEProject> projects = new Vector<IPEProject>();
		
		for ( Object obj: anselection.toArray() )
        {
			IPEProject testProj = null;

			if (obj instanceof IPEProject) {
				testProj = (IPEProject) obj;
			} else if (obj instanceof IResource) {
				testProj = resourceToPEProject((IResource) obj);

			} else if (obj instanceof Comp) {
				testProj = ((Comp) obj).getProject();

			} else if (obj instanceof InspItem) {
				InspItem itm = (InspItem) obj;
				testProj = itm.getProject();

			} else if (obj instanceof IPEProjectTreeNode) {
				testProj = ((IPEProjectTreeNode) obj).getProject();

			} else if (obj instanceof IAdaptable) {

				// The IResource adapter is tried before the IProject adapter.
				IResource rsrc = (((IAdaptable) obj).getAdapter(IResource.class));
				if (rsrc != null) {
					testProj = resourceToPEProject(rsrc);

				} else {
					IProject prj = (((IAdaptable) obj).getAdapter(IProject.class));
					if (prj != null) {
						testProj = resourceToPEProject(prj);
					}
				}
			} else {
				testProj = null;
			}

			if (testProj != null) {
				if( !projects.contains(testProj) ){
					projects.add(testProj);
				}
			}
		}

        return projects.toArray(new IPEProject[0]);

	}

    /**
     * The lookup is tried in three stages: by the resource's Eclipse project, then the resource
     * itself if it is a .pe file, then the fixed file names in the project root. It returns null
     * when all three fail.
     */
    private static IPEProject resourceToPEProject(IResource file) {
        IPEProject testProj;
        testProj = ProjectManager.getDefault()
                .findProjectByEclipseProject(file.getProject());
        /* some resource is selected. The resource is given us and we need
         * to check if this is a pe file. And in this case even if project is not found by using
         * findProjectByEclipseProject we can still
         * try to found it by using the selected resource.
         */
        if(testProj==null && file instanceof IFile && "pe".equals(file.getFileExtension())){
            testProj = ProjectManager.getDefault().getProject((IFile) file);
        }
        if(testProj==null){
            IFile pefile = null;
            // LorriDor.pe is tried before DeviceInitialization.pe. The loop stops at the
            // first file that exists, even if getProject returns null for it.
            for(String name: new String[]{ "LorriDor.pe", "DeviceInitialization.pe" }){
                pefile = file.getProject().getFile(name);
                if( pefile.exists() ){
                    testProj = ProjectManager.getDefault().getProject(pefile);
                    break;
                }
            }

        }
        return testProj;
    }
	
}
