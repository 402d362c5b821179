package com.lorridor.utils.resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;

/**
 * Deletes workspace resources, either now (doRun, under the caller's rule) or as a job holding the
 * delete rules of the resources.
 */
public class ResourceDeleteJob {

	private final String name;

	private final Collection<? extends IResource> resources;

	public ResourceDeleteJob(String name, Collection<? extends IResource> resources) {
		this.name = name;
		this.resources = resources;
	}

	/** The rule that covers deleting all the resources, or null when none is needed. */
	public static ISchedulingRule getMultiRuleDelete(Collection<? extends IResource> resources) {
		IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
		List<ISchedulingRule> rules = new ArrayList<ISchedulingRule>();
		for (IResource resource : resources) {
			rules.add(ruleFactory.deleteRule(resource));
		}
		return MultiRule.combine(rules.toArray(new ISchedulingRule[rules.size()]));
	}

	/** A job that deletes the resources, holding their delete rule. */
	public Job prepareJob() {
		WorkspaceJob job = new WorkspaceJob(name) {
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				doRun(monitor);
				return Status.OK_STATUS;
			}
		};
		job.setRule(getMultiRuleDelete(resources));
		return job;
	}

	/** Deletes the resources that still exist. */
	public void doRun(IProgressMonitor monitor) throws CoreException {
		for (IResource resource : resources) {
			if (resource.exists()) {
				resource.delete(true, monitor);
			}
		}
	}
}
