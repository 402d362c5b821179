package com.lorridor.utils.runtime;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Queries of the Eclipse job manager.
 */
public class JobsHelper {

	/** The jobs running now (the calling job included). */
	public static Collection<Job> getActiveJobs() {
		Collection<Job> result = new ArrayList<Job>();
		for (Job job : Job.getJobManager().find(null)) {
			if (job.getState() == Job.RUNNING) {
				result.add(job);
			}
		}
		return result;
	}
}
