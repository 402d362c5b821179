package com.lorridor.ui.projectpanel.helpers;

import com.lorridor.core.Comp;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.items.InspItem;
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
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * Static helpers that map selections in the project view to Eclipse and Processor Expert projects.
 */
public class ProjectSelectionHelper {
	
	/**
	 * Returns the Eclipse project of the first suitable element selected in the project view.
	 * 
	 * @return Array with the selected project or null.
	 */
	private static IProject[] getSelectedProjectsInNavigator(IWorkbenchPartSite workbenchPartSite) {
		IWorkbenchPage page = null;
		if (workbenchPartSite != null) {
			page = workbenchPartSite.getPage();
		} else {
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench == null) {
				return null;
			}
			
			IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
			if (activeWorkbenchWindow == null) {
				return null;
			}
			
			page = activeWorkbenchWindow.getActivePage();
		}

		CommonNavigator navView = (CommonNavigator) page.findView(PEApi.getProjectViewId());
		if (navView == null) {
			return null;
		}

		ISelection selection = navView.getCommonViewer().getSelection();

		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}

		Object res;
		IStructuredSelection sel = (IStructuredSelection) selection;

		// The first element that yields a project wins, so the returned array never holds more
		// than one project.
		for (Object res2 : sel.toArray()) {
			res = res2;

			if (res instanceof IResource) {

				IProject project = ((IResource) res).getProject();
				return new IProject[] {project};
			}

			if (res instanceof Comp) {
				return new IProject[] {((Comp) res).getProject().getProjectFile()
						.getProject()};
			}

			if (res instanceof InspItem) {
				// For an item, the project comes from the component that owns the item's list.
				return new IProject[] {((Comp) ((InspItem) res).getList().getOwner())
						.getProject().getProjectFile().getProject()};
			}

			// Last resort for any other element that adapts to IPEProject.
			if (res instanceof IAdaptable) {
				IPEProject proj = (IPEProject) ((IAdaptable) res).getAdapter(IPEProject.class);
				if (proj != null) {
					return new IProject[] {proj.getProjectFile().getProject()};
				}
			}
		}
		return null;
	}

	/**
	 * Returns the project of the first selected item in the project view
	 * (for multiple selection see getProjectsFromSelection).
	 * 
	 * @return project of first selected item in the project view, or null.
	 */
	public static IPEProject getExpertPrjInSelectedProject() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if(window != null) {
			IWorkbenchPage page = window.getActivePage();
			IViewPart view = page.findView(PEApi.getProjectViewId());
			if(view != null) {
				ISelection selection = view.getSite().getSelectionProvider().getSelection();
				if(selection != null && 
						selection instanceof IStructuredSelection) {
					IPEProject[] projects = getProjectsFromSelection((IStructuredSelection) selection);
					// An empty result maps to null.
					if(projects.length > 0) return projects[0];
					return null;
				}
			}
		}
		return null;
	}
		
	/**
	 * Returns the Processor Expert project for the given workbench part.
	 * If exactly one project is open in the ProjectManager, that project is returned.
	 * If more projects are open, the project of the current selection in the
	 * project view is returned, or null if none is found.
	 * 
	 * @param workbenchPartSite
	 *            from active workbench part
	 * @return {@link com.lorridor.core.ProjectPE ProjectPE}
	 *         associated with a project of currently selected object, or null.
	 */
	public static ProjectPE getSelectedExpertProject(IWorkbenchPartSite workbenchPartSite) {		
		Collection<ProjectPE> col = ProjectManager.getDefault().getProjectList().getProjects();
		
		Iterator<ProjectPE> it2 = col.iterator();
		ProjectPE candidate=null;
		// When exactly one project is open, it is returned whatever the selection is.
		if (it2.hasNext() && col.size() == 1) {
			candidate = (ProjectPE) it2.next();					
		}
		// more projects opened, try to obtain the project from the current selection
		if (col.size() > 1) {						
			IProject[] projs = getSelectedProjectsInNavigator(workbenchPartSite);
			
			if (projs != null) {
				// The first Eclipse project that ProjectManager knows is used.
				for (IProject proj : projs) {
					ProjectPE newCandidate = ProjectManager.getDefault().findProjectByEclipseProject(proj);
					if (newCandidate != null) {
						candidate = newCandidate;
						break;
					}
				}
			}
		}
		
		return candidate;
	}	
	
	/**
	 * Gets project(s) from selection - projects are getted from resources, project nodes, and component nodes of project tree.
	 * @param anselection selection generally from project tree.
	 * @return projects of selected resouce related to projects.
	 */
	public static IPEProject[] getProjectsFromSelection(IStructuredSelection anselection) {
		// Vector keeps selection order, and the contains check drops duplicates. For example, two
		// components of the same project yield one entry.
		Vector<IPEProject> projects = new Vector<IPEProject>();
		for (Object obj : anselection.toArray()) {
			IPEProject testProj = null;
			if (obj instanceof IResource) {
				IResource file = (IResource) obj;
				// get a project for resource
				testProj = (IPEProject) ProjectManager.getDefault().findProjectByEclipseProject(file.getProject());
				// test if user selected PE project file
				if (testProj == null && obj instanceof IFile && ProjectManager.PROCESSOR_EXPERT_PRJ_EXT.equals( ((IResource)file).getFileExtension() )) {
					testProj = ProjectManager.getDefault().getProject((IFile)obj);
				}
				// finally try to find a known .pe project file in the resource's project
				if (testProj == null) {
					IFile pefile = null;
					// The fixed file names are tried in order, and the first one that exists is
					// used.
					for (String name : new String[] {"LorriDor.pe", "DeviceInitialization.pe"})
					{
						pefile = file.getProject().getFile(name);
						if (pefile.exists()) {
							testProj = ProjectManager.getDefault().getProject(pefile);
							break;
						}
					}
				}
			}
			else if (obj instanceof Comp) {
				testProj = ((Comp)obj).getProject();
			}
			else if (obj instanceof InspItem) {
				InspItem itm = (InspItem)obj;
				Object owner = itm.getList().getOwner();
				Comp comp = null;
				// The instanceof check already excludes null.
				if (owner != null && owner instanceof Comp) {
					comp = (Comp)owner;
					testProj = comp.getProject();
				}
			}
			else if (obj instanceof IPEProjectTreeNode) {
				IPEProjectTreeNode treeNode = (IPEProjectTreeNode)obj;
				testProj = treeNode.getProject();				
			}
			else {
				testProj = null;				
			}
			if (testProj != null && !projects.contains(testProj))
				projects.add(testProj);
		}
		// Returns an empty array, never null, when nothing matched.
		return projects.toArray(new IPEProject[0]);
	}
}
