/*
 * Runs code generation for several IPEProject projects as one background Eclipse job, with an
 * optional filtering step first. filterProjects shows an MCU init settings dialog for each project
 * in init mode and drops the ones the user cancels. prepareGenerationJob builds a user job that
 * handles each project in turn: it waits until the project is ready, then generates, bracketing
 * generation with update waits. The job runs under a scheduling rule that combines every project's
 * own rule with its Eclipse project. runGenerationJob schedules that job after a short delay.
 */
package com.lorridor.utils;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectPE;
import com.lorridor.ui.dialogs.McuInitSettings;
import com.lorridor.ui.Messages;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** This class is helper for generating code and running project generation job. */
public class GenerationHelper {
  /**
   * Runs job which generates code for the given Processor Expert projects.
   *
   */
  public static void runGenerationJob(final IPEProject[] projects) {
    // Empty input schedules nothing.
    if (projects.length == 0) {
      return;
    }
    
    Job job = prepareGenerationJob(projects);
    // Starts after a 200 ms delay.
    job.schedule(200L);
  }
  
  /**
   * Returns job which generates code for the given Processor Expert projects. Typical usage of job:
   * <code>
   * Job job = prepareGenerationJob(projects);
   * job.schedule(); // runs job
   * ...
   * job.join(); // wait for job end
   * </code>
   * @return Job code generation job.
   */
  public static Job prepareGenerationJob(final IPEProject[] projects) {
    Job job = new Job(Messages.GenerationHelper_JobTitleGeneratinCode) {
      @Override
      protected IStatus run(IProgressMonitor monitor) {
        // One work unit per project; each generation receives its own one-unit child monitor.
        SubMonitor subMonitor = SubMonitor.convert(monitor, projects.length);
        // Inside run this is the job itself, so its displayed name follows the project being
        // generated.
        Job thisJob = getJobManager().currentJob();
        try {
          for (IPEProject PEproj : projects) {
            String prjName = PEproj.getProjectFile().getProject().getName() + File.separator + PEproj.getProjectFileName();
            String title = MessageFormat.format(Messages.GenerationHelper_GeneratingCodeTask, prjName);
            subMonitor.setTaskName(title);
            thisJob.setName(title);
            // Polls every 100 ms; cancelling ends the wait, and the check below then returns
            // CANCEL_STATUS without generating this or any later project.
            if (!PEproj.isProjectReady()) {
              subMonitor.subTask("Project opening");
              while (!PEproj.isProjectReady() && !monitor.isCanceled()){
                try {
                  Thread.sleep(100);
                } catch (InterruptedException e) {
                  //ignore
                }
              }
            }
            if (monitor.isCanceled()) {
              return Status.CANCEL_STATUS;
            }
            // Generation is bracketed by two waitForUpdated calls with a limit of 10000, differing
            // only in the boolean flag.
            PEproj.waitForUpdated(false, 10000);
            PEproj.generate(true, false, subMonitor.newChild(1));
            PEproj.waitForUpdated(true, 10000);
          }
        } finally {
          subMonitor.done();
        }
        return Status.OK_STATUS;
      }
    };
    if (projects != null) {
      // Combining each project's rule with its Eclipse project keeps the job from running beside
      // other jobs holding a conflicting rule on any of them; MultiRule.combine accepts the
      // initial null.
      ISchedulingRule combinedRule = null;
      for (IPEProject proj : projects) {
        ISchedulingRule rule = proj.getJobScheduleRule();
        combinedRule = MultiRule.combine(combinedRule, rule);
        combinedRule = MultiRule.combine(combinedRule, proj.getEclipseProject());
      }
      job.setRule(combinedRule);
    }
    // Marks the job as user-initiated, so the platform shows its progress to the user.
    job.setUser(true);
    return job;
  }
  
  public static IPEProject[] filterProjects(IPEProject[] projects) {
    // first fill null items which needs user interact
    boolean listChanged = false;
    // Mutates the given array: cancelled entries are set to null before compaction.
    for (int i = 0; i < projects.length; i++) {
      // The dialog appears only for projects in pmDEV_INIT mode whose
      // McuInit_DoNotShowOptionsBeforeCodeGen is not "true"; the cast requires such projects to be
      // ProjectPE.
      if (projects[i].getPEmode() == IPEProject.pmDEV_INIT && !"true".equals(((ProjectPE)projects[i]).McuInit_DoNotShowOptionsBeforeCodeGen)) {
        McuInitSettings dlg = new McuInitSettings();
        dlg.setProject((ProjectPE) projects[i]);
        dlg.run();
        // null if operation is cancelled
        if (dlg.isCancelled()) {
          projects[i] = null;
          listChanged = true;
        }
      }
    }
    // With nothing cancelled the same array is returned; otherwise a new array without the null
    // entries, so three projects with the second cancelled give two.
    if (!listChanged) return projects;
    ArrayList<IPEProject> filteredList = new ArrayList<IPEProject>(projects.length);
    for (int j = 0; j < projects.length; j++) {
      if (projects[j] != null) filteredList.add(projects[j]);
    }
    return filteredList.toArray(new IPEProject[filteredList.size()]);
  }

  public static void warningNoProjectSelected(Shell shell) {
    MessageDialog.openWarning(shell, Messages.GenerationHelper_NoProjectDialogTitle, Messages.GenerationHelper_NoProjectDialogText);
  }
}
