package com.lorridor.core.internal;

import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectOpenAdvisor;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.perspectives.PerspectivesHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

/**
 * At startup, reopens the project that was active in the last session, as a background system job.
 */
public class PMOpenProjectFromHistory {
  
    private static final int DELAY_FOR_COMPONENTS_VIEW_MS = 2000;
    private static final int DELAY_FOR_STARTUP_MS = 500;
    private static final long DELAY_JOB_MS = 5000;

    public void run() {

        final Job job = new Job("Open last Processor Expert project") {
            protected IStatus run(IProgressMonitor monitor) {

                String projectViewId = PEApi.getProjectViewId();
                
                // Polls every 500 ms until the workbench has started and the application is
                // initialized. An interrupt is ignored and polling goes on.
                while (PlatformUI.getWorkbench().isStarting() || !PEApi.getPEApplication().isInited())
                {
                    try {
                        Thread.sleep(DELAY_FOR_STARTUP_MS);
                    } catch (InterruptedException e) {  }
                }

                // Nothing is opened if no Processor Expert view is visible.
                if (!PEApi.isAnyViewVisible( )) 
                    return Status.OK_STATUS;

                if (PlatformUI.getWorkbench().isClosing()) 
                    return Status.OK_STATUS;

                
                if (PerspectivesHelper.isViewVisible(projectViewId)) {
                    try {
                        Thread.sleep(DELAY_FOR_COMPONENTS_VIEW_MS);   // wait 2 sec for components view to be fully initialized
                    } catch (InterruptedException e) {  }
                }

                ProjectManager prjManager = ProjectManager.getDefault();
                String prjName = prjManager.getLastSessionActiveProject();
                ProjectOpenAdvisor advisor = ProjectOpenAdvisor.getDefault();
                
                // If an active project wasn't set and no other project should be opened at the same time
                if (prjManager.getActiveProject() == null && advisor.isEmpty() && prjName!=null) {
                    // getProject returns a handle even when no such project exists; isAccessible
                    // requires that it exists and is open.
                    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(prjName);  
                    if (project != null && project.isAccessible()) {
                        advisor.openProject(project);
                        
                        // now we can wait until advisor will notify us that job for open new project is done
                        try {
                            synchronized (advisor) {
                                // Blocks until the advisor calls notify on itself. There is no
                                // timeout, so the job waits as long as that takes.
                                advisor.wait();
                            }
                        } catch (InterruptedException e) {  }
                        
                        // If opening is done and active project isn't still set 
                        // notify manager about this project. (Forcing set project as active)
                        ProjectPE projectPE = prjManager.findProjectByEclipseProject(project);
                        if (projectPE != null && prjManager.getActiveProject()==null)
                            prjManager.notifyAboutActiveProject(projectPE);
                    }
                }
                return Status.OK_STATUS;
            }
        };

        job.setUser(false);
        // A system job is not shown to the user in the progress UI.
        job.setSystem(true);
        // The first run starts 5 s after scheduling.
        job.schedule(DELAY_JOB_MS); // wait for starting of system
    }

}
