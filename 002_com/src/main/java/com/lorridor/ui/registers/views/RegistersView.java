package com.lorridor.ui.registers.views;

import com.lorridor.ui.registers.RegistersActivator;
import com.lorridor.ui.registers.ui.RegistersHelper;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.part.ViewPart;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Registers view (id com.lorridor.ui.deviceinit.views.RegistryInit): the registers and bit fields
 * of the component chosen in the Inspector, with editable init values. The body is RegistersHelper;
 * the activator hands the component on.
 */
public class RegistersView extends ViewPart {

	private RegistersHelper registers;
	private IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(RegistersActivator.PLUGIN_ID);

	@Override
	public void createPartControl(Composite parent) {
		registers = new RegistersHelper(parent, RegistersHelper.SHOW_REGISTER_ICONS
				| RegistersHelper.SHOW_PERIPHERAL_SELECTION | RegistersHelper.EDIT_INITIAL_VALUES
				| RegistersHelper.SHOW_COLUMN_ADDRESS | RegistersHelper.SHOW_COLUMN_AFTER_RESET);
		registers.loadPreferences(prefs.node("registers")); //$NON-NLS-1$
		RegistersActivator activator = RegistersActivator.getDefault();
		activator.setRegistersView(this);
		// shows the component passed to the activator before the view was opened
		showRegistersForBean(activator.initialComponent);
	}

	public void showRegistersForBean(Object component) {
		if (registers != null && !registers.getViewer().getControl().isDisposed())
			registers.showRegistersForBean(component);
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		registers.savePreferences(prefs.node("registers")); //$NON-NLS-1$
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setFocus() {
		registers.getViewer().getControl().setFocus();
	}

	@Override
	public void dispose() {
		RegistersActivator activator = RegistersActivator.getDefault();
		if (activator != null && activator.getRegistersViewNoAutoShow() == this)
			activator.setRegistersView(null);
		if (registers != null)
			registers.showRegistersForBean(null);
		super.dispose();
	}
}
