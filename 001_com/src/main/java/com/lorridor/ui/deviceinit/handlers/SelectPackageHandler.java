/*
 * Lets the user pick a CPU package for the CPU held by ComponentChanged from the variants the
 * hardware proxy lists, with the current variant preselected. Choosing a different package changes
 * the project's CPU variant in a background job under a progress dialog, while choosing the same
 * one or cancelling does nothing. The command is enabled only for a held CPU whose project mode is
 * 2.
 */
package com.lorridor.ui.deviceinit.handlers;

import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.DeviceInitCpuPackage;
import com.lorridor.ui.deviceinit.ComponentChanged;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class SelectPackageHandler extends AbstractHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);

		// Returns quietly when no CPU is held, as when the last component was not a CPU.
		if(ComponentChanged.getCpu() == null){
			return null;
		}

		CPU cpu = ComponentChanged.getCpu(); 
		DeviceInitCpuPackage [] list = cpu.getProject().getHWProxy().getMcuInitVariants();
		// A null list is shown to the user as an error, while an empty list returns with no
		// dialog.
		if (list == null) {
			MessageDialog.openError(window.getShell(), "Error", "List of CPU packages not available.");
			return null;
		}

		if (list.length ==0)
			return null;

		// Falls back to the first package when none matches the CPU's variant name, so the dialog
		// always has a preselection.
		DeviceInitCpuPackage selectedPackage = list[0];
		for (DeviceInitCpuPackage pack: list) {
			if (pack.getVariantName().equals(cpu.getCpuVariant())) {
				selectedPackage = pack;
				break;
			}
		}
	
		ListDialog ld = new ListDialog(window.getShell());
		ld.setAddCancelButton(true);
		ld.setContentProvider(new ArrayContentProvider());
		ld.setLabelProvider(new LabelProvider());
		ld.setInput(list);
		ld.setInitialSelections(new DeviceInitCpuPackage[] {selectedPackage});
		ld.setTitle("Select New CPU Package");
		if (ld.open() == ListDialog.OK) {
			Object[] result = ld.getResult();
			
			if (result != null && result.length > 0) {
				final DeviceInitCpuPackage newCpu = (DeviceInitCpuPackage) result[0]; 
				final IPEProject project = cpu.getProject();
				// Compared by reference with the preselected entry, so picking that entry again
				// skips the variant change.
				if (selectedPackage != newCpu) {
					ProgressMonitorDialog pmd = new ProgressMonitorDialog(window.getShell());
					pmd.setCancelable(false);
					pmd.create();
				try {
					pmd.run(true, true, new IRunnableWithProgress() {
						
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException,
								InterruptedException {
							// Passes the dialog's monitor so the variant change can report
							// progress while it runs off the UI thread.
							project.changeCpuVariant(newCpu.getComponent(), newCpu.getVariantName(), monitor);
							
						}
					});
				} catch (InvocationTargetException e) {
					// Failures are only printed, and the handler still returns null.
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
		// enabled only for a selected CPU in device initialization mode
		if (ComponentChanged.getCpu() == null) {
			return false;
		} else if (ComponentChanged.getCpu().getProject().getPEmode() == 2) {
			return true;
		} else {
			return false;
		}
	}

	
}
