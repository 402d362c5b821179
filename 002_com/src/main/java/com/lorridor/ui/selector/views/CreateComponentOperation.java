/*
 * Adds one component described by a bean header to a project, and runs a batch of such additions
 * in a background job. For MCU headers, run hands control to the MCU wizard on the UI thread.
 * Otherwise it asks the project to add a template or bean, picking the variant of a multi-header
 * that suits the active CPU. It waits for the project model to settle before and after the add.
 * Inputs live in fields, so setOptions must precede each run; the batch job reuses one instance
 * and calls setOptions per header.
 */
package com.lorridor.ui.selector.views;

import com.lorridor.core.CPU;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.CpuDBInformation;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.selector.Messages;
import com.lorridor.ui.selector.MultipleBeanHeader;
import com.lorridor.ui.selector.wizards.MCUAddWizard;
import com.lorridor.utils.UtilsText;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class CreateComponentOperation {
	private CPU cpu;
	private IBaseBeanHeader header;
	private String autoConnectPeriphery;
	private IPEProject project;
	private IComponent resultComponent;

	public IComponent getResultComponent() {
		return resultComponent;
	}

	/**
	 * Also captures the project's active CPU at this moment, which run uses to choose the type
	 * name and variant; project must not be null.
	 */
	protected void setOptions(IBaseBeanHeader header, IPEProject project,
			String autoConnectPeriphery) {
		this.project = project;
		this.autoConnectPeriphery = autoConnectPeriphery;
		this.header = header;
		this.cpu = project.getActiveCpu();
	}
	
	public IStatus run(IProgressMonitor monitor) {
		/* check MCU specific flags, if wizard is needed */
		if (header.getAttribute("CW_MCU_NAME") != null) {
			final IWorkbench workbench = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench() : null;
			if (workbench != null) {
				// syncExec blocks this thread until the wizard has run on the UI thread.
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						MCUAddWizard.runWizard(
								workbench.getActiveWorkbenchWindow().getActivePage().getActivePart(), 
								new StructuredSelection(header), project, (String)header.getAttribute("CW_MCU_NAME"));
					}
				});
				return Status.OK_STATUS;
			}
		}
		
		monitor.subTask(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent, header.getTypeForUI()));
		// Three work units: the first wait, the add, and the final wait.
		monitor.beginTask(MessageFormat.format(Messages.BeanSelectorView_JobNewComponent, header.getTypeForUI()), 3);
		/**
		 * wait up to 5 seconds, if something happens to the model
		 */
		project.waitForUpdated(false, 5000);
		monitor.worked(1);
		
		
		
		String family = "";
		if (cpu != null)
			family = cpu.getCpuFamily();
		resultComponent = null;
		// The type name comes from the header as passed in, before a multi-header is narrowed
		// below; the template and CPU flags then come from the narrowed header.
		String objectTypeToCreate = header.getType(family);
		
		if (cpu != null) {
			if (header instanceof MultipleBeanHeader) {
				// use the header matching the cpu
				header = findExactHeaderForCpu(header, cpu);
			}
		}
		
		if (header.isTemplate())
			resultComponent = project.addTemplateAction(objectTypeToCreate,
					header.isCpuBean(), autoConnectPeriphery);
		else {
			String connectPeriphery = autoConnectPeriphery;
			// With no periphery requested for a CPU bean, the first supported derivative variant
			// for its type is used, or none when that list is empty.
			if (UtilsText.isEmpty(autoConnectPeriphery) && header.isCpuBean()) {
				String[] variants = SupportedDerivatives
						.getSharedSupportedDerivatives().getVariantsForCpu(
								header.getType());
				if (variants.length > 0) {
					connectPeriphery = variants[0];
				}
			}

			resultComponent = project.addBeanAction(objectTypeToCreate,
					header.isCpuBean(), connectPeriphery);
		}

		// If the CPU database exists and does not list the type, the user gets an error dialog and
		// OK is returned, so a batch carries on. Any other failure ends with an ERROR status.
		if (resultComponent == null) {
			if (cpu != null) {
				CpuDBInformation cdb = CpuDBInformation
						.createCpuDBInformation(cpu.getType());
				if (cdb != null) {
					if (!cdb.getSupportedComponents().contains(
							objectTypeToCreate)) {
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								MessageDialog
										.openError(ShellProvider
												.getAnyShellParent(Display
														.getCurrent()),
												"Error", MessageFormat.format(
														Messages.BeanSelectorView_ErrorAddingComponent_CDB,
														objectTypeToCreate));
							}
						});
						return Status.OK_STATUS;
					}
				}
			}
			return new Status(IStatus.ERROR, "com.elnerix.lorridor.ui.selector",
					MessageFormat.format(
							Messages.BeanSelectorView_ErrorAddingComponent,
							objectTypeToCreate));
		}

		monitor.worked(1);
		project.waitForUpdated(false, 30000);
		monitor.worked(1);
		return Status.OK_STATUS;
	}

	public static Job addMultipleComponentsInJob(final IPEProject project, final IBaseBeanHeader[] headers, final boolean foregroundJob) {

		final CreateComponentOperation operation = new CreateComponentOperation();
		Job job = new Job("Creating component(s)") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// One unit per header, each handed to run as a child monitor.
				SubMonitor subMonitor = SubMonitor.convert(monitor, headers.length);
				subMonitor.setTaskName(getName());

				for (IBaseBeanHeader header : headers) {
					// Cancellation is checked between headers, so an add already in progress
					// completes first.
					if (monitor.isCanceled())
						return Status.CANCEL_STATUS;

					operation.setOptions(header, project, "");
					
					monitor.worked(1);
					
					IStatus status = operation.run(subMonitor.newChild(1));
					
					// The batch stops at the first header whose run does not return the OK status.
					if (!Status.OK_STATUS.equals(status))
						return status;
				}
				
				return Status.OK_STATUS;
			}
		};
		
		// The project's scheduling rule keeps this job from running alongside other jobs that use
		// the same rule.
		job.setRule(project.getJobScheduleRule());
		/* user attribute simulates it the job is foreground (not background job) 
		 * if not, watchdog takes lot of time for nothing
		 */
		job.setUser(foregroundJob);
		job.setPriority(Job.LONG);
		job.schedule();
		
		return job;
	}
	
	/**
	 * Try to find header compatible with given <b>cpu</b>. If the header should be changed, associated MultipleBeanHeader is asked.
	 * Otherwise, default <b>header</b> is returned.
	 * @param header 
	 * @param cpu
	 * @return changed header
	 */
	public static IBaseBeanHeader findExactHeaderForCpu(IBaseBeanHeader header, CPU cpu) {
		if (!(header instanceof MultipleBeanHeader))
			return header;
		
		/* try to obtain CpuDBInfromation */
		CpuDBInformation cdb = cpu != null ? CpuDBInformation.createCpuDBInformation(cpu.getType()) : null;
		
		// With no CPU there is nothing to match against, so the header is kept.
		if (cdb == null && cpu == null)  // nothing changed
			return header;

		MultipleBeanHeader mheader = (MultipleBeanHeader)header;
		Collection<IBaseBeanHeader> headers = mheader.getHeaders();
		
		// The first sub-header that matches wins; when none matches, the multi-header itself is
		// returned. For example, with no CPU database and family "abc", a sub-header of type
		// "TimerABC" matches because "timerabc" ends with "abc".
		for (IBaseBeanHeader h : headers) {
			if (cdb == null) {
				/* recognize if header is associated with cpu family */
				if (h.getType().toLowerCase().endsWith(cpu.getCpuFamily().toLowerCase())) {
					header = h;
					break;
				}
			}
			else {
				if (cdb.getSupportedComponents().contains(h.getType())) {
					header = h;
					break;
				}
			}
		}
		
		return header;
	}
	
}
