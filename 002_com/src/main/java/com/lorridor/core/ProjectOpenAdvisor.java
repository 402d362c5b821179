package com.lorridor.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Opens the PE project of an Eclipse project in a background job, one job per project at a time.
 * When a job ends, the threads waiting on this advisor are notified.
 */
public class ProjectOpenAdvisor {

	private static final ProjectOpenAdvisor advisor = new ProjectOpenAdvisor();

	private final List<Job> jobs = new ArrayList<Job>();

	public static ProjectOpenAdvisor getDefault() {
		return advisor;
	}

	/**
	 * @return true when no opening job is scheduled or running
	 */
	public synchronized boolean isEmpty() {
		return jobs.isEmpty();
	}

	/**
	 * Schedules the opening of the project's PE project file (LorriDor.pe or
	 * DeviceInitialization.pe); nothing is done when it has none or is opening already.
	 */
	public synchronized void openProject(final IProject project) {
		if (project == null || !project.isAccessible())
			return;
		for (Job job : jobs) {
			if (project.getName().equals(job.getName()))
				return;
		}
		Job job = new Job(project.getName()) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					ProjectManager manager = ProjectManager.getDefault();
					IFile file = manager.findPEProjectFile(project);
					if (file != null && !monitor.isCanceled())
						manager.getProject(file, monitor);
				} finally {
					jobDone(this);
				}
				return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		jobs.add(job);
		job.schedule();
	}

	private synchronized void jobDone(Job job) {
		jobs.remove(job);
		notifyAll();
	}

	/**
	 * Cancels every opening job.
	 * @return the number of jobs cancelled
	 */
	public synchronized int cancelAllJobs() {
		int count = 0;
		for (Job job : new ArrayList<Job>(jobs)) {
			if (job.cancel()) {
				// a job that had not started yet never runs, so it is removed here
				jobs.remove(job);
			}
			count++;
		}
		if (count > 0)
			notifyAll();
		return count;
	}
}
