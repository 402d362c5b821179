/*
 * Lets the user switch the current CPU to another package variant. It takes the CPU and view
 * stored by ComponentChanged and fetches the variant list under a busy cursor. It then opens a
 * list dialog preselected on the variant matching the CPU's current variant name. If a different
 * entry is chosen, the project's CPU variant is changed inside a progress dialog and the view is
 * asked to show the new active CPU's package.
 */
package com.lorridor.ui.deviceinit.handlers;

import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.DeviceInitCpuPackage;
import com.lorridor.ui.deviceinit.ComponentChanged;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class SelectPackageHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

		// Returns without showing anything when no CPU is stored.
		if (ComponentChanged.getCpu() == null) return null;

		final CPU cpu = ComponentChanged.getCpu();
		final ITargetCpuView processorView = ComponentChanged.getProcessorView();


		DeviceInitCpuPackage[] list = null;

		// The list carries the result out of the anonymous Runnable, which cannot assign the local
		// variable; showWhile runs it synchronously, so the list is filled before the size check.
		final ArrayList<DeviceInitCpuPackage[]> tempObj = new ArrayList<DeviceInitCpuPackage[]>();
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {
				tempObj.add(cpu.getProject().getHWProxy().getMcuInitVariants()); 
			}
		});

		if (tempObj.size() > 0)
			list = tempObj.get(0);

		if (list == null) {
			MessageDialog.openError(window.getShell(), "Error", "List of Processor packages is not available.");
			return null;
		}

		if (list.length == 0)
			return null;
		
		// Fallback when no variant name matches: a CPU with variant X and a list [A, B] preselects
		// A.
		DeviceInitCpuPackage selectedPackage = list[0]; // safe value
		for (final DeviceInitCpuPackage pack:list) {
			if (pack.getVariantName().equals(cpu.getCpuVariant())){
				selectedPackage = pack;
				break;
			}
		}
		
		ListDialog ld = new ListDialog(window.getShell());
		ld.setAddCancelButton(true);
		ld.setContentProvider(new ArrayContentProvider());
		ld.setLabelProvider(new LabelProvider());
		ld.setInput(list);
		ld.setInitialSelections(new DeviceInitCpuPackage[]{selectedPackage});
		ld.setTitle("Select Package For The Processor");
		ld.setMessage("Available Processor Packages");

		if (ld.open() == Window.OK) {
			Object[] result = ld.getResult();
			if ((result != null) && (result.length > 0)) {
				final DeviceInitCpuPackage newCpu = (DeviceInitCpuPackage)result[0];
				final IPEProject project = cpu.getProject();
				// Compared by reference, so confirming the preselected entry changes nothing.
				if (selectedPackage != newCpu) { // change only a really different processor package was set
					ProgressMonitorDialog pmd = new ProgressMonitorDialog(window.getShell());
					pmd.setCancelable(false);
					pmd.create();
					try {
						// run(true, true, ...) forks the change onto a separate thread and passes
						// the dialog's monitor to changeCpuVariant for progress reporting.
						pmd.run(true, true, new IRunnableWithProgress() {
							public void run(IProgressMonitor monitor)
							throws InvocationTargetException,
							InterruptedException {
								project.changeCpuVariant(cpu.getCompID(), newCpu.getComponent(), newCpu.getVariantName(), monitor);
							}
						});
						
						// Re-reads the active CPU from the project after the change instead of
						// reusing cpu; the view is updated only when both it and the view exist.
						CPU newActiveCpu = project.getActiveCpu();
						
						if (processorView != null && newActiveCpu != null) 
							processorView.showCpuPackage(newActiveCpu);

					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean isEnabled() {
		// Enabled exactly when ComponentChanged holds a CPU, matching the early return in execute.
		if (ComponentChanged.getCpu() != null)
			return true;
		return false;
	}	
	
}
