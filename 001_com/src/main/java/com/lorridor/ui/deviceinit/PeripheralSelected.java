/*
 * Opens a device initialization inspector for a clicked peripheral, or for the peripheral a
 * clicked bean allocates, when the project's mode is 2. A first background job finds or creates
 * the bean that initializes it and saves that bean's state, and the inspector then edits the bean.
 * On cancel a second job removes a new or disabled bean or restores the saved state. A counter
 * lock ignores selections that arrive while one is being handled.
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
	 * Counts selections in progress and is changed only under synchronized(this); while it is
	 * above zero, objectSelected returns at once.
	 */
	int locked = 0;
	
	class HelperRunnable implements IRunnableWithProgress {

		public ICPUPeripheral periph;
		public IPEProject project;
		// OUT
		public Bean initBean;
		public boolean newInitBean = false;
		private Element beanState;
		
		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException,
				InterruptedException {
			monitor.beginTask("Preparing Peripheral Initialization Component", 2);
			// A bean already allocating the peripheral is reused, which leaves newInitBean false
			// so that a cancel restores it instead of removing it.
			if (periph.allocatedByBeans() != null && periph.allocatedByBeans().length > 0) {
				initBean = periph.allocatedByBeans()[0];
			} else {
				newInitBean = true;
				String[] availBeans = periph.getAvailableBeans();
				// With no available bean names, initBean stays null and the caller shows an error
				// dialog.
				if (availBeans.length > 0) {
					String compName = availBeans[0];
					// If the first name is the active CPU's type, the CPU itself serves as the
					// init bean.
					if (compName.equals(project.getActiveCpu().getType())) {
						initBean = project.getActiveCpu();
					} else {
						initBean = project.addBeanAction(compName, false, periph.getName());
					}
				}
			}
			monitor.worked(1);
			if (initBean != null) {
				// Waits up to 5000 for the bean to update, then snapshots it under a root element
				// for a later cancel.
				initBean.waitForUpdated(false, 5000);
				beanState = new Element("root");
				initBean.saveState(beanState);
			}
			monitor.worked(1);
		}
		
	}
	
	/**
	 * Undoes the inspector's edits after a cancel, then marks the project dirty and fires a
	 * change.
	 */
	class HelperCancel implements IRunnableWithProgress {
		
		// IN
		public boolean removeBean;
		
		public Bean initBean;
		public Element beanState;
		public IPEProject project;
		
		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException,
				InterruptedException {
			if(removeBean) {
				project.removeBean(initBean);
			} else {
				initBean.loadListsState(beanState);
			}
			project.setDirty();
			project.fireProjectChanged();			
		}
		
	}
	
	@Override
	public void objectSelected(CPU cpu, Object selectedObject, int button, int clickCount) {
		// only in device initialization mode
		if (cpu.getProject().getPEmode() != 2) 
			return;

		// Test and increment share one synchronized block so that two selections cannot both pass;
		// the finally block undoes the increment.
		synchronized (this) {
			if (locked > 0) {
				return;
			}
			locked++;
		}

		try {

			// A clicked bean is swapped for the peripheral allocated to it; if the result is not a
			// peripheral, the call ends.
			if (selectedObject != null && selectedObject instanceof Bean) {
				Bean b = (Bean) selectedObject;
				selectedObject = b.getProject().getHWProxy()
						.getPeripheryAllocatedByBean(b);
			}
			if (selectedObject == null)
				return;
			if (!(selectedObject instanceof ICPUPeripheral))
				return;
	
			ICPUPeripheral periph = (ICPUPeripheral) selectedObject;

			Display display = Display.getDefault();
			Shell parentShell= display.getActiveShell();			
	
			DeviceInitInspector inspector = new DeviceInitInspector(parentShell); 
			inspector.setCpu(cpu);
			inspector.setPeripheral(periph);

			IPEProject project = cpu.getProject();
			
			Bean initBean = null;
			Element beanState = null;
			boolean newInitBean = false;
			ProgressMonitorDialog pmd = new ProgressMonitorDialog(inspector.getShell());
			pmd.setCancelable(false);
			
			HelperRunnable h = new HelperRunnable();
			h.project = project;
			h.periph = periph;
			try {
				// If the job throws, initBean stays null and the error dialog below is shown.
				pmd.run(true, false, h);
				initBean = h.initBean;
				newInitBean = h.newInitBean;
				beanState = h.beanState;
			} catch (InvocationTargetException e) {
			} catch (InterruptedException e) {
			}
				
			if (initBean != null) {
				inspector.setBean(initBean);
				inspector.run();
				inspector.cleanup();
				if( inspector.isCancelled()) {
					ProgressMonitorDialog pmd2 = new ProgressMonitorDialog(inspector.getShell());
					HelperCancel longCancel = new HelperCancel();
					// Example: a bean created here, or one the inspector disabled, is removed,
					// while an existing enabled bean gets its saved lists back; the CPU is never
					// removed.
					longCancel.removeBean = (newInitBean || inspector.isDisabledBean()) && !(initBean instanceof CPU);
					longCancel.initBean = initBean;
					longCancel.beanState = beanState;
					longCancel.project = project;
					try {
						pmd2.run(true, false, longCancel);
					} catch (InvocationTargetException e) {
					} catch (InterruptedException e) {
					}
				}
				// clean reverse change problems from project
				project.clearDeviceInitReverseChgProblems();
				project.getHWProxy().invalidate();
			} else {
				MessageDialog.openError(inspector.getShell(), "Device Initialization", "Error during creating component for peripheral "+ periph.getName());
			}
			
		} finally {
			synchronized (this) {
				locked--;
				if (locked < 0) {
					locked = 0;
					System.out.println("Error in locking device initialization lock");
				}
			}
		}
	}

}
