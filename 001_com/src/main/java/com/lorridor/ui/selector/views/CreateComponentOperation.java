/*
 * Adds components (beans or templates) to a PE project from bean headers. A single add goes
 * through setOptions and then run. A batch goes through a scheduled Eclipse job that reuses one
 * operation object for every header and stops at the first failure or cancellation.
 */
package com.lorridor.ui.selector.views;

import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.ui.selector.Messages;

import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CreateComponentOperation {

	private CPU cpu;
	private IBaseBeanHeader header;
	private String autoConnectPeriphery;
	private IPEProject project;
	
	/**
	 * Must be called before run. It stores the header and project and caches the project's active
	 * CPU, whose family later picks the component type.
	 */
	protected void setOptions(IBaseBeanHeader header, IPEProject project, String autoConnectPeriphery)
	{
		this.project = project;
		this.autoConnectPeriphery = autoConnectPeriphery;
		this.header = header;
		//get cached CPU for cpu family
		this.cpu = project.getActiveCpu();
	}
	
	public IStatus run(IProgressMonitor monitor)
	{
		monitor.subTask(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent,
				header.getTypeForUI()));
		//wait until PE Project is synchronized. If Project is still updated, cannot add new bean
		project.waitForUpdated(false, 5000);
		// With no active CPU the family stays empty, and the type is looked up with that empty
		// family.
		String family = "";
		if(cpu != null)
			family = cpu.getCpuFamily();
		
		Object added = null;
		// Templates and plain beans go through different project actions, but both receive the
		// same type, CPU-bean flag and auto-connect value.
		if(header.isTemplate())
			added = project.addTemplateAction(header.getType(family), header.isCpuBean(), autoConnectPeriphery);
		else
			added = project.addBeanAction(header.getType(family), header.isCpuBean(), autoConnectPeriphery);
		
		// A null result from either action means nothing was added; the error status names the
		// type that was requested.
		if(added == null)
			return new Status(IStatus.ERROR, "com.elnerix.lorridor.ui.selector", MessageFormat.format(
					Messages.BeanSelectorView_ErrorAddingComponent, 
					header.getType(family)));
		else
			return Status.OK_STATUS;
	}
	
	public static Job addMultipleComponentsInJob(final IPEProject project, final IBaseBeanHeader headers[], boolean foregroundJob)
	{
		// One operation is shared by all iterations, so each pass must overwrite its fields
		// through setOptions before calling run.
		final CreateComponentOperation operation = new CreateComponentOperation();
		
		Job job = new Job("Creating component(s)")
		{
			protected IStatus run(IProgressMonitor monitor) 
			{
				// The total is one unit per header, and each header reports its unit before its
				// run, so an empty array returns OK at once.
				monitor.beginTask(getName(), headers.length);
				for(IBaseBeanHeader header: headers)
				{
					if(monitor.isCanceled())
						return Status.CANCEL_STATUS;
					operation.setOptions(header, project, "");
					monitor.worked(1);
					IStatus status = operation.run(monitor);
					// run returns the shared OK_STATUS on success, so any other status ends the
					// loop and becomes the job result, and later headers are not added.
					if (!Status.OK_STATUS.equals(status))
						return status;
				}
				return Status.OK_STATUS;
			}
		};
		// The project's scheduling rule keeps this job from running at the same time as other jobs
		// whose rules conflict with it.
		job.setRule(project.getJobScheduleRule());
		job.setUser(foregroundJob);
		job.setPriority(Job.SHORT);
		job.schedule();
		return job;
	}
	
	
}
