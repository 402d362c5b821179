/*
 * Shows the initialization component for whatever the user selects in the target CPU view, in the
 * inspector. In classic mode a selected Bean goes straight to the inspector. Otherwise a selected
 * Bean is first mapped to the peripheral it allocates. For a peripheral, HelperRunnable runs in a
 * progress dialog to find or create its component, wait for it and snapshot its state. The locked
 * counter drops selections that arrive while one is still being handled. HelperCancel can undo
 * such a step by removing the component or reloading the snapshot.
 */
package com.lorridor.ui.deviceinit;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.InspectorActivator;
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
	 * The caller reads initBean, newInitBean and beanState back from these fields after the dialog
	 * returns, so they are this runnable's only output.
	 */
	class HelperRunnable implements IRunnableWithProgress{
		public ICPUPeripheral periph;
		public IPEProject project;
		public Bean initBean;
		public boolean newInitBean = false;
		private Element beanState;
		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
			monitor.beginTask("Preparing Peripheral Initialization Component", 2);
			// An existing allocating component takes priority, and only the first one listed is
			// used.
			if (periph.allocatedByBeans() != null && periph.allocatedByBeans().length>0 ) {
				initBean = periph.allocatedByBeans()[0];
			}
			else
			{
				newInitBean = true;
				String [] availBeans = periph.getAvailableBeans();
				if (availBeans.length > 0) {
					String compName = availBeans[0];
					// When the first available type is the active CPU's own type, the CPU
					// component itself serves as the initializer; newInitBean is still true in
					// this case.
					if (compName.equals(project.getActiveCpu().getType())){
						initBean = project.getActiveCpu();
					}
					else
					{								
						// Adds a new component of that type, passing the peripheral name; if no
						// types are available, initBean stays null.
						initBean = project.addBeanAction(compName, false, periph.getName());						
					}		
				}
			}
			monitor.worked(1);
			if (initBean != null) 
			{	
				// Waits for the component to update, with a limit of 5000, before saving its state
				// into a fresh root element, so beanState holds the updated settings.
				initBean.waitForUpdated(false , 5000);	
				beanState = new Element("root");
				initBean.saveState(beanState);
			}
			monitor.worked(1);
		}
	}
	/**
	 * Either removes initBean, when removeBean is set, or reloads its lists from beanState; in
	 * both cases the project is marked dirty and change listeners are notified.
	 */
	class HelperCancel implements IRunnableWithProgress{
		public boolean removeBean;
		public Bean initBean;
		public Element beanState;
		public IPEProject project;
		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
			if (removeBean)		project.removeBean(initBean);
			else{
				initBean.loadListsState(beanState);
			}
			project.setDirty();
			project.fireProjectChanged();
			
		}
	}
	
	/**
	 * Count of selections in progress, guarded by this object's monitor; it is used only outside
	 * classic mode.
	 */
	int locked = 0;
	@Override
	public void objectSelected(CPU cpu, Object selectedObject, int button,
			int clickCount) {
		if (cpu.getProject().getPEmode() == IPEProject.pmCLASSIC)
		{
			if (selectedObject != null && selectedObject instanceof Bean)
			{
				Bean bean = (Bean)selectedObject;
				InspectorActivator.getDefault().getInspectorView().setInspectorData(bean);
			}
			return;
		}
		else
		{
			// A selection arriving while another is being handled returns at once instead of
			// waiting.
			synchronized (this) {
				if (locked > 0)
					return;
				locked++; // protect from concurrent selection requests
			}
		}
		try{
			if (selectedObject != null && selectedObject instanceof Bean)
			{
				Bean bean = (Bean)selectedObject;
				// Replaces the Bean with the peripheral it allocates, so Bean and peripheral
				// selections share the path below.
				selectedObject = bean.getProject().getHWProxy().getPeripheryAllocatedByBean(bean);
			}
			if (selectedObject != null && (selectedObject instanceof ICPUPeripheral)) {
				ICPUPeripheral periph = (ICPUPeripheral)selectedObject;
				IPEProject project = cpu.getProject();
				// in case of peripheral choice
				// we need to find out beans that are responsible for initialization of this peripheral
				// if does not exist we need to automatically instantiate new one
				Bean initBean=null;
				Element beanState = null;

							
				boolean newInitBean = false;
				Display display = Display.getDefault();
				Shell parentShell = display.getActiveShell(); 
				// Not cancelable; run(true, false, h) forks the helper onto a separate thread
				// while the dialog shows progress.
				ProgressMonitorDialog pmd = new ProgressMonitorDialog(ShellProvider.getAnyShellParent(display));
				pmd.setCancelable(false);
				HelperRunnable h = new HelperRunnable();
				h.project = project;
				h.periph = periph;
				try {
					pmd.run(true, false, h);
					// Read only after a normal return; on either exception these keep their
					// null/false defaults, so the error dialog below appears.
					initBean = h.initBean;
					newInitBean = h.newInitBean;
					beanState = h.beanState;
				
				} catch (InvocationTargetException e) {
					
				} catch (InterruptedException e) {
					
				}
				if (initBean != null)
				{
					InspectorActivator.getDefault().getInspectorView().setInspectorData(initBean);
				} else { // ne mela by se dostat
					MessageDialog.openError(parentShell, "Device Initialization", "Error during creating component for peripheral "+periph.getName());
				}
				
			}
		} finally {
			// Always releases the lock and clamps it at zero, so an extra release cannot leave it
			// negative.
			synchronized (this) {
				locked--;
				if (locked < 0) { locked = 0; System.out.println("Error in locking device initialization lock");}
			}
		}
	}
	

}
