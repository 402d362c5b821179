/*
 * Handles a click on a CPU object by opening the device initialization dialog for the selected
 * peripheral, and only when the project's PE mode equals 2. A selected Bean is first mapped to the
 * peripheral it allocates. A background progress dialog then finds or creates the component that
 * initializes that peripheral and saves its state. The modal DeviceInitInspector is opened on that
 * component. If the user cancels, the component is either removed or restored from the saved
 * state. HelperRunnable and HelperCancel receive their inputs and return results through public
 * fields, because run() takes only a progress monitor. The locked counter, guarded by
 * synchronizing on this, drops any nested call while a dialog is open.
 */
package com.lorridor.ui.deviceinit;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.ui.deviceinit.ui.DeviceInitInspector;
import com.lorridor.ui.targetcpu.events.IObjectSelected;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Element;

public class PeripheralSelected implements IObjectSelected {
	
	/**
	 * Picks the component for periph: the first component already allocating it, or else the first
	 * available component type. That type reuses the active CPU when the type names match, and
	 * otherwise adds a new component.
	 */
	class HelperRunnable implements IRunnableWithProgress {
		public ICPUPeripheral periph;
		public IPEProject project;
		public Bean initBean;
		public boolean newInitBean = false;
		private Element  beanState;

		@Override
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			monitor.beginTask("Preparing Peripheral Initialization Component", 2);
			if (periph.allocatedByBeans()!=null && periph.allocatedByBeans().length>0) {				
				initBean = periph.allocatedByBeans()[0];
			}
			else { // peripheral is not allocated by any component yet, create or pick one
				// Set whenever nothing allocated the peripheral, even if no component could be
				// found or created; the caller then sees initBean null and shows an error.
				newInitBean = true;
			    String[] availBeans = periph.getAvailableBeans();
			    if (availBeans.length>0) {
			    	String compName = availBeans[0];
			    	if (compName.equals(project.getActiveCpu().getType())) {
			    		initBean = project.getActiveCpu();
			    	} else {
			    		initBean = project.addBeanAction(compName, false, periph.getName());
			    	}
			    }
			}
			monitor.worked(1);
			if (initBean!=null) {
				initBean.waitForUpdated(false, 5000);
				// The snapshot is taken after the update wait, and HelperCancel reloads it if the
				// user cancels an existing component.
				beanState = new Element("root"); //$NON-NLS-1$
				initBean.saveState(beanState);
			}
			monitor.worked(1);
		}
	}

	/**
	 * Undoes the dialog's edits: removeBean deletes the component, otherwise its lists are
	 * reloaded from the snapshot HelperRunnable saved.
	 */
	class HelperCancel implements IRunnableWithProgress {

		public boolean removeBean;
		public Bean initBean;
		public Element beanState;
		public IPEProject project;

		@Override
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			if (removeBean) {
				project.removeBean(initBean);
			}
			else {
				initBean.loadListsState(beanState);
			}
		}
	}
	
	/**
	 * Re-entry counter; it is raised only from 0, so it stays 0 or 1.
	 */
	int locked = 0;
	
	@Override
	public void objectSelected(CPU cpu, Object selectedObject, int button,
			int clickCount) {
		// Returns before taking the lock, so the finally block never decrements for this path.
		if (cpu.getProject().getPEmode() != 2) {
			return;
		}
		synchronized (this) {
			if (locked>0) {
				return; //recursive invocation
			}
			else {
				locked++;
			}
		}
		try {
			if (selectedObject!=null && selectedObject instanceof Bean) {
				Bean bean = (Bean)selectedObject;
				selectedObject = bean.getProject().getHWProxy().getPeripheryAllocatedByBean(bean);
			}
			if (selectedObject == null) {
				return;
			}
			if (!(selectedObject  instanceof ICPUPeripheral)) {
				return;
			}
			ICPUPeripheral periph = (ICPUPeripheral)selectedObject;
			
			Display display = Display.getDefault();
			Shell parentShell = display.getActiveShell();
			DeviceInitInspector inspector = new DeviceInitInspector(parentShell);
			inspector.setCpu(cpu);
			inspector.setPeripheral(periph);
	
			IPEProject project = cpu.getProject();
			Bean initBean = null;
			Element beanState = null;
			boolean newInitBean = false;
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(inspector.getShell());
			pmd.setCancelable(false);
			HelperRunnable runnable = new HelperRunnable();
			runnable.project = project;
			runnable.periph = periph;
			// prepare initialization component
			try {
				// Forks a thread without a cancel button. The results are read only after run
				// returns; if it throws, initBean stays null and the error dialog is shown.
				pmd.run(true, false, runnable);
				initBean = runnable.initBean;
				newInitBean = runnable.newInitBean;
				beanState = runnable.beanState;
			} catch (InvocationTargetException e1) {
			} catch (InterruptedException e1) {
			}
				
			if (initBean!=null) {					
				inspector.setBean(initBean);
				inspector.run();
				inspector.cleanup();
				
				if (inspector.isCancelled()) {
					ProgressMonitorDialog cancelDialog = new ProgressMonitorDialog(inspector.getShell());
					HelperCancel longCancel = new HelperCancel();
					// this bean is disabled or was created as new bean, but the user clicked cancel button in inspector, so we can remove the bean
					longCancel.removeBean = (newInitBean || inspector.isDisabledBean()) && !(initBean instanceof CPU); 
					longCancel.initBean = initBean;
					longCancel.beanState = beanState;
					longCancel.project = project;
					try {
						cancelDialog.run(true, false, longCancel);
					} catch (InvocationTargetException e) {
					} catch (InterruptedException e) {
					}		
				}
				
				// Runs whether the dialog was confirmed or cancelled.
				project.getHWProxy().invalidate();
			}
			else {
				MessageDialog.openError(inspector.getShell(), "Device Initialization"
						, "Error during creating component for peripheral "+periph.getName());
			}
		}
		finally {
			synchronized (this) {
				locked--;
				// A negative count means more releases than acquisitions; it is reset so later
				// calls still run.
				if (locked<0) {
					locked = 0;
					System.out.println("Error in locking device initialization lock");
				}
			}
		}
	}

}
