/*
 * Runs code generation for projects and prepares the project list for it. filterProjects opens a
 * settings dialog for each project whose mode is 2 and whose do-not-show option is not "true", and
 * removes the projects whose dialog was cancelled. runGenerationJob generates the given projects
 * one after another inside a single background job. warningNoProjectSelected shows a warning
 * dialog.
 */
package com.lorridor.utils;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.Messages;
import com.lorridor.ui.dialogs.McuInitSettings;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class GenerationHelper 
{
    public static void runGenerationJob(final IPEProject[] projects) {
        // An empty array schedules no job.
        if (projects.length == 0) {
            return;
        }

        Job job = new Job(Messages.GenerationHelper_JobTitleGeneratinCode)
        {
            protected IStatus run(IProgressMonitor monitor) {
                // Declares 10 units of work for the whole task.
                monitor.beginTask(Messages.GenerationHelper_JobTitleGeneratinCode, 10);

                for (IPEProject PEproj : projects) {
                    // Task label such as "Demo" + File.separator + "Main.pe", giving
                    // "Demo/Main.pe" on a '/'-separator platform.
                    String prjName = PEproj.getProjectFile().getProject().getName() + File.separator + PEproj.getProjectFileName();
                    monitor.setTaskName(MessageFormat.format(Messages.GenerationHelper_GeneratingCodeTask, prjName));
                    // Generation is run between two waitForUpdated calls with the same 10 * 1000
                    // timeout argument; only the boolean flag differs.
                    PEproj.waitForUpdated(false, 10 * 1000);          
                    PEproj.generate(true, monitor);
                    PEproj.waitForUpdated(true, 10 * 1000); 
                }
                monitor.done();
                return Status.OK_STATUS;
            }
        };    
        // a single project is generated under the project's scheduling rule

        if (projects != null && projects.length == 1) {
            // With two or more projects, no rule is set, so the job is not serialized against any
            // project's rule.
            job.setRule((projects[0].getJobScheduleRule()));
        }
        // Marks the job as user-initiated, so the platform shows its progress to the user.
        job.setUser(true);
        job.schedule(); 
    }

    public static IPEProject[] filterProjects(IPEProject[] projects) {
        
        boolean listChanged = false;
        for (int i = 0; i < projects.length; i++)
        {
            // The cast to ProjectPE is made for every project that reports mode 2.
            if (projects[i].getPEmode() == 2 && !"true".equals(((ProjectPE)projects[i]).McuInit_DoNotShowOptionsBeforeCodeGen)) {

                McuInitSettings dlg = new McuInitSettings();
                dlg.setProject((ProjectPE)projects[i]);
                dlg.run();
                
                if (dlg.isCancelled()) {
                    // Cancelled entries are set to null in the caller's own array, which is
                    // compacted below.
                    projects[i] = null;
                    listChanged = true;
                }  
            }
        }
        
        // When no dialog was cancelled, the same array instance is returned unchanged.
        if (!listChanged) return projects;
        
        // form filtered list
        ArrayList<IPEProject> filteredList = new ArrayList<IPEProject>(projects.length);
        for (int i = 0; i < projects.length; i++)
            if (projects[i] != null)
                filteredList.add(projects[i]);
                
        // The order is kept, e.g. [A, B, C] with B cancelled gives [A, C].
        return (IPEProject[])filteredList.toArray(new IPEProject[filteredList.size()]);
    }
    
    public static void warningNoProjectSelected(Shell shell){
        MessageDialog.openWarning(shell,
                                  Messages.GenerationHelper_NoProjectDialogTitle,
                                  Messages.GenerationHelper_NoProjectDialogText);
    }

}
