package com.lorridor.ui.projectpanel;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectEventsListener;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.projectpanel.sourceprovider.CommandState;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISourceProvider;
import org.eclipse.ui.ISourceProviderListener;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.navigator.SaveablesProvider;
import org.eclipse.ui.services.ISourceProviderService;

/** The saveable provider that implements showing and hiding save state of bean */
public class ProjectSaveablesProvider extends SaveablesProvider 
                                      implements ISourceProviderListener 
{
    private static final Saveable[] EMPTY_ARRAY = new Saveable[0];

    private ProjectContentProvider projectContentProvider;

    private IPEProjectEventsListener projectChangeListener;

    private IProject project;
    private IPEProject peProject;
    private Saveable peSaveable[] = null;

    /** Saveable provides access to bean save state. with handled project save state as well */
    public ProjectSaveablesProvider(ProjectContentProvider projectContentProvider) {
        super();
        
        this.projectContentProvider = projectContentProvider;
        
        projectChangeListener = new PEProjectEventsAdapter() {

            @Override
            public void projectSaved(IPEProject project) {
                projectDirtyChanged();
            }
            
            @Override
            public void projectClosing(IPEProject project) {
            }
            
            @Override
            public void projectChanged(IPEProject project) {
                // Only a change to dirty is reported here. The return to clean arrives through
                // projectSaved.
                if(project.isDirty()) {
                    projectDirtyChanged();
                }
                
            }
        };
        
    }

    /* Returns the saveable of the current project, or an empty array when no project is open.
     * @see org.eclipse.ui.navigator.SaveablesProvider#getSaveables()
     */
    @Override
    public Saveable[] getSaveables() {
        return peSaveable==null? EMPTY_ARRAY: peSaveable;
    }

    /* When saveable selected, bean elements shown with asterix. The folders top the Components view, the project
     * file tops them in PE Projects. */
    @Override
    public Object[] getElements(Saveable saveable) {
        if(saveable instanceof PESaveable) {
            PESaveable peSave = (PESaveable)saveable;
            Object[] folders = projectContentProvider.getChildren(peSave.getProject());
            Object[] elements = Arrays.copyOf(folders, folders.length + 1);
            elements[folders.length] = peSave.getProject().getProjectFile();
            return elements;
        } else {
            return new Object[0];
        }
    }

    /* Returns the saveable when the element belongs to the current project */
    @Override
    public Saveable getSaveable(Object element) {
        IPEProject proj = Platform.getAdapterManager().getAdapter(element, IPEProject.class);
        // Identity check: only elements that adapt to the current project map to its single
        // saveable.
        if(proj!=null && proj==peProject && peSaveable!=null) return peSaveable[0];
        return null;
    }

    public IProject getProject() {
        return project;
    }

    public void setProject(IProject project) {
        // Leaving a project detaches its listener. Setting the same project again keeps it.
        if(project!=this.project && this.project!=null && peProject!=null) projectClosed(peProject);
        this.project = project;
        updateSaveables();
    }

    /**
     * A saveable is opened only when none is open and the project's structure is loaded (its tree
     * shows the folders that the navigator finds the saveable by), and cleared once the project can
     * no longer be found. While one is open, a different found project leaves the state unchanged.
     */
    private void updateSaveables() {
        ProjectPE prj = ProjectManager.getDefault().findProjectByEclipseProject(project);
        if(prj==null && peSaveable!=null){
            projectClosed(peProject);
        }else if(peSaveable==null && prj!=null && prj.isStructureLoaded()){
            projectOpened(prj);
        }
    }

    private void projectDirtyChanged() {
        // Runs later on the UI thread. The project may have closed by then, so peSaveable is
        // checked again.
        Display.getDefault().asyncExec(new Runnable(){
            public void run() {
                if(peSaveable==null) return;
                fireSaveablesDirtyChanged(peSaveable);
            }
        });
    }

    private void projectOpened(final IPEProject projectOpened) {
        // The saveable array is cached in the project's data under the class name. Reopening the
        // same project reuses the same Saveable instance.
        if (projectOpened.getData(this.getClass().getCanonicalName()+".saveable") != null) 
            peSaveable = (Saveable[]) projectOpened.getData(this.getClass().getCanonicalName()+".saveable");
        else {
            peSaveable =new Saveable[]{ new PESaveable(projectOpened)};
            projectOpened.setData(this.getClass().getCanonicalName()+".saveable", peSaveable);
        }
        // The project is set first: the platform may run a nested event loop (a save prompt) while it is told.
        peProject = projectOpened;
        fireSaveablesOpened(peSaveable);
        projectOpened.addListener(projectChangeListener);
        // Shown (dirty to the platform) after the events it has queued: the close of this project that it tells late,
        // when a view left it and showed it again at once, finds it not shown and asks nothing.
        final PESaveable shown = (PESaveable) peSaveable[0];
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                shown.setShown(true);
            }
        });
        projectDirtyChanged();
    }

    private void projectClosed(IPEProject closedProject) {
        closedProject.removeListener(projectChangeListener);
        // Only clears state. No saveables-closed event is fired.
        ((PESaveable) peSaveable[0]).setShown(false);
        peSaveable = null;
        peProject = null;
    }

    private ISourceProvider selectedProjectSource() {
        ISourceProviderService service = PlatformUI.getWorkbench().getService(ISourceProviderService.class);
        return service.getSourceProvider(CommandState.PE_SELECTED);
    }

    /**
     * Once the navigator has the provider (it tells the platform of the saveables from then on until it disposes
     * it), listening to the pe.selected source makes each selection change re-evaluate the saveables, starting with
     * the project already selected in the project views.
     */
    @Override
    protected void doInit() {
        ISourceProvider provider = selectedProjectSource();
        if (provider != null) {
          provider.addSourceProviderListener(this);
          Display.getDefault().asyncExec(new Runnable() {
              public void run() {
                  sourceChanged(ISources.WORKBENCH, null);
              }
          });
        }
    }

    @Override
    public void dispose() {
        ISourceProvider provider = selectedProjectSource();
        if (provider != null)
          provider.removeSourceProviderListener(this);
        if (peProject != null)
          projectClosed(peProject);
        super.dispose();
    }

    /**
     * Any change from the source takes its selected project and re-evaluates the saveables. The
     * single-value variant below is ignored.
     */
    public void sourceChanged(int sourcePriority, Map sourceValuesByName) {
        setProject(((CommandState) selectedProjectSource()).getProject());
    }

    public void sourceChanged(int sourcePriority, String sourceName,
            Object sourceValue) {
    }
}
