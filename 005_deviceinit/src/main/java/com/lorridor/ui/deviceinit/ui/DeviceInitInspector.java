/*
 * Shows a modal, resizable dialog that edits one component: a property tree (InspectorHelper) on
 * the left and its registers (RegistersHelper) on the right. The constructor calls create(), so
 * both helpers and every button exist before the caller supplies the cpu, peripheral and bean. The
 * caller then calls run(), which blocks until the dialog closes. After that it reads isCancelled
 * and isDisabledBean and calls cleanup to detach the bean listener. The OK, Cancel and Disable
 * buttons only set the two flags and close. close() stores the dialog size and each helper's
 * settings in instance-scope preferences, which the next dialog reads back on creation.
 */
package com.lorridor.ui.deviceinit.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.ui.inspector.menus.PinSharingAction;
import com.lorridor.ui.inspector.menus.TreeActions;
import com.lorridor.ui.inspector.ui.InspectorHelper;
import com.lorridor.ui.registers.ui.RegistersHelper;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class DeviceInitInspector extends TrayDialog {
	private static final String PREF_NODE_INSPECTOR = "inspector"; //$NON-NLS-1$
	private static final String PREF_NODE_REGISTERS = "registers"; //$NON-NLS-1$
	private static final String PREF_NODE_DEVICE_INIT_INSPECTOR = "DeviceInitInspector"; //$NON-NLS-1$
	private static final String PREF_HEIGHT = "height"; //$NON-NLS-1$
	private static final String PREF_WIDTH = "width"; //$NON-NLS-1$

	/**
	 * Root preference node; its children hold the dialog size, the inspector settings and the
	 * register view settings.
	 */
	private Preferences prefs = new InstanceScope().getNode("com.elnerix.lorridor.ui.deviceinit"); //$NON-NLS-1$
    private TreeActions treeActions;	
    
    public static final String TEMPLATE_EXT_MASK = "*.dev"; //$NON-NLS-1$

	/**
	 * Used with the width below only as the default size when no size has been stored yet.
	 */
	private static final int MIN_DIALOG_HEIGHT = 480;
	private static final int MIN_DIALOG_WIDTH = 800;

	private InspectorHelper inspector;
	private RegistersHelper registers;

	private CPU cpu;
	private ICPUPeripheral peripheral;
	private Bean bean;
	/**
	 * Starts true, so any way of closing other than OK reports the dialog as cancelled.
	 */
	private boolean cancelled;
	private IPEProjectObjectEventsListener beanListener;
	private boolean disabledBean;
	private Button btnDisablePeripheral;
	
	public DeviceInitInspector(final Shell shell){
		super(shell);
		setHelpAvailable(true);
		setBlockOnOpen(true);
		// create() builds the shell, dialog area and button bar right away, so getShell(),
		// inspector, registers and btnDisablePeripheral are usable from here on.
		create();
		Preferences options = prefs.node(PREF_NODE_DEVICE_INIT_INSPECTOR);
		getShell().setText(Messages.DeviceInitInspector_DialogTitle);
		getShell().setSize(options.getInt(PREF_WIDTH, MIN_DIALOG_WIDTH), options.getInt(PREF_HEIGHT, MIN_DIALOG_HEIGHT));
		// set icon
		getShell().setImage(SharedPEImages.getPEImage("pe.gif")); //$NON-NLS-1$
		cancelled = true;
		disabledBean = false;
		setContextHelp();
		// The listener is only built here; setBean attaches it to the inspected component.
		createListeners();
	}
	
	/**
	 * Activate listeners.
	 */
	protected void createListeners() {
		beanListener = new IPEBeanEventsListener() {
			@Override
			public void beanChanged(Bean bean, int changeType) {
				// An update refreshes the property tree, and deletion of the component empties it.
				switch (changeType) {
					case EVENT_UPDATED:
						inspector.refresh();
						break;
					case EVENT_DELETED:
						inspector.setInput(null);
						break;
				}
			}
		};
	}

	/**
	 * The dialog should be resizable.
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/**
	 * Create buttons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// two extra columns for the left and right button panels
		((GridLayout)parent.getLayout()).numColumns++;
		((GridLayout)parent.getLayout()).numColumns++;
		((GridLayout)parent.getLayout()).makeColumnsEqualWidth = false;
		((GridData)parent.getLayoutData()).horizontalAlignment = SWT.FILL;
		
		// The left panel grabs the spare width and aligns to the beginning, which pushes the right
		// panel to the end of the row.
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.BEGINNING;
		Composite buttonPanelLeft = new Composite(parent, SWT.NONE);
		buttonPanelLeft.setLayoutData(gridData);
		buttonPanelLeft.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		// setBean disables this button when the inspected component is the CPU.
		btnDisablePeripheral = new Button(buttonPanelLeft, SWT.PUSH);
		btnDisablePeripheral.setText(Messages.DeviceInitInspector_btnDisablePeriphInit);
		btnDisablePeripheral.setToolTipText(Messages.DeviceInitInspector_btnDisablePeriphInitTooltip);
		btnDisablePeripheral.setImage(SharedPEImages.getPEImage("buttons/no.gif")); //$NON-NLS-1$
		btnDisablePeripheral.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {  
				performDisableAndCancel();
			}
		});
		
		Button btnSaveSettings = new Button(buttonPanelLeft, SWT.PUSH);
		btnSaveSettings.setToolTipText(Messages.DeviceInitInspector_btnSaveTooltip);
		btnSaveSettings.setImage(SharedPEImages.getPEImage("buttons/filesave.gif")); //$NON-NLS-1$
		btnSaveSettings.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {  
				performSaveSettings();
			}
		});

		Button btnRestoreSettings = new Button(buttonPanelLeft, SWT.PUSH);
		btnRestoreSettings.setToolTipText(Messages.DeviceInitInspector_btnRestoreTooltip);
		btnRestoreSettings.setImage(SharedPEImages.getPEImage("buttons/fileopen.gif")); //$NON-NLS-1$
		btnRestoreSettings.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {  
				performRestoreSettings();
			}
		});
		
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.END;
		Composite buttonPanelRight = new Composite(parent, SWT.NONE);
		buttonPanelRight.setLayoutData(gridData);
		buttonPanelRight.setLayout(new RowLayout(SWT.HORIZONTAL));

		// OK and Cancel are plain buttons whose handlers set the flags and call close(), so
		// callers read isCancelled rather than a return code.
		Button btnOK = new Button(buttonPanelRight, SWT.PUSH);
		btnOK.setText(Messages.DeviceInitInspector_btnOK);
		btnOK.setToolTipText(Messages.DeviceInitInspector_btnOKTooltip);
		btnOK.setImage(SharedPEImages.getPEImage("buttons/ok.gif")); //$NON-NLS-1$
		btnOK.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e){ 
				performConfirm();
			}
		});

		Button btnCancel = new Button(buttonPanelRight, SWT.PUSH);
		btnCancel.setText(Messages.DeviceInitInspector_btnCancel);
		btnCancel.setToolTipText(Messages.DeviceInitInspector_btnCancelTooltip);
		btnCancel.setImage(SharedPEImages.getPEImage("buttons/close_cancel.gif")); //$NON-NLS-1$
		btnCancel.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e){ 
				performCancel();
			}
		});
	}
	
	/**
     * The layout of the dialog area (with inspectors on the left and register window on the right).
     */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dlgArea = new Composite(parent, SWT.NONE);
		dlgArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns: the first row holds the two labels and the second the two panels beneath
		// them.
		GridLayout mainLayout = new GridLayout(2, false);
		dlgArea.setLayout(mainLayout);
		
		Label inspectorLabel = new Label(dlgArea, SWT.NONE);
		inspectorLabel.setText(Messages.DeviceInitInspector_ComponentParams);
		
		Label registersLabel = new Label(dlgArea, SWT.NONE);
		registersLabel.setText(Messages.DeviceInitInspector_RegisterDetails);
		
		// Both panels use equal fill-and-grab layout data, so they split the extra space
		// between them.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		Composite inspectorPanel = new Composite(dlgArea, SWT.NONE);
		inspectorPanel.setLayout(new FillLayout());
		inspectorPanel.setLayoutData(gridData);

		Composite registersPanel = new Composite(dlgArea, SWT.NONE);
		registersPanel.setLayout(new FillLayout());
		registersPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		inspector = new InspectorHelper(inspectorPanel);	
		inspector.loadPreferences(prefs.node(PREF_NODE_INSPECTOR));
		// Shows the address column and allows editing of the initial register values.
		registers = new RegistersHelper(registersPanel, RegistersHelper.SHOW_COLUMN_ADDRESS | RegistersHelper.EDIT_INITIAL_VALUES);
		registers.loadPreferences(prefs.node(PREF_NODE_REGISTERS));
		
		inspector.setViewLevel(ItemVisibility.ITL_EXPERT); 
		// Must run before hookContextMenu, which passes treeActions to fillContextMenu.
		makeActions();
		hookContextMenu();
		
		return dlgArea;
	}

	/**
     * Create context menu for the component properties tree.
     */
	private void hookContextMenu() {
		// Menu order: the pin-sharing toggle, the two group markers, then the tree actions. The
		// toggle follows the tree selection through the listener added below.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		PinSharingAction sharing = new PinSharingAction();
		sharing.setText("Pin Sharing Enabled");
		inspector.getViewer().addSelectionChangedListener(sharing);
		menuMgr.add(sharing);
		IContributionItem addGroup = new GroupMarker("group.managing");
		menuMgr.add(addGroup);
		IContributionItem additionalGroup = new GroupMarker("additions");
		menuMgr.add(additionalGroup);
		treeActions.fillContextMenu(menuMgr);
		Menu menu = menuMgr.createContextMenu(inspector.getViewer().getControl());
		inspector.getViewer().getControl().setMenu(menu);
	}

	/**
	 * Create property tree actions.
	 */
	private void makeActions() {
		treeActions = new TreeActions(inspector.getViewer());
	}
	
	/**
	 * Set context help.
	 */
	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this.getShell(), "com.elnerix.doc.mcu.deviceinit.usersmanual.InspectorDlg"); //$NON-NLS-1$
	}
	
	/**
	 * Restore component settings from file.
	 */
	protected void performRestoreSettings() {
		// The tree is refreshed only when restoreSettings returns true.
		if (ExportImportMcuInitSettings.restoreSettings(bean, getShell()))
			inspector.refresh();
	}
	
	/**
	 * Save component settings to file.
	 */
	protected void performSaveSettings() {
		ExportImportMcuInitSettings.saveSettings(bean, getShell());
	}

	/**
	 * Confirm changes to component properties.
	 */
	protected void performConfirm() {
		cancelled = false;
		// Clearing the flag here keeps a confirmed dialog from being reported as disabled.
		disabledBean = false;
		close();
	}
	
	/**
	 * Cancel changes to component properties.
	 */
	protected void performCancel() {
		cancelled = true;
		close();
	}

	/**
	 * Disable component and cancel changes to component properties.
	 */
	private void performDisableAndCancel() {
		// Reported to the caller as cancelled and disabled. PeripheralSelected then removes the
		// component unless it is the CPU.
		cancelled = true;
		disabledBean = true;
		close();
	}
	
	/**
	 * Close dialog and save current settings to prefs.
	 */
	@Override
	public boolean close() {
		// Preferences are saved before super.close() disposes the shell, because the size is read
		// from the live shell.
		saveDialogPreferences();
		return super.close();
	}
	
	/**
	 * Save current settings to prefs.
	 */
	private void saveDialogPreferences() {
		// Nothing is saved when the shell is already gone.
		if ((getShell()==null) || (getShell().isDisposed())) return;
		Preferences options = prefs.node(PREF_NODE_DEVICE_INIT_INSPECTOR);
		options.putInt(PREF_WIDTH, getShell().getSize().x);
		options.putInt(PREF_HEIGHT, getShell().getSize().y);
		inspector.savePreferences(prefs.node(PREF_NODE_INSPECTOR));
		registers.savePreferences(prefs.node(PREF_NODE_REGISTERS));
		try {
			// Only the dialog-size node is flushed here. A failure is printed and the dialog still
			// closes.
			options.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Remove all references of this dialogue to inspected component.
	 */
	public void cleanup() {
		// Passing null detaches the bean listener and empties both views.
		setBean(null);
	}
	
	/**
	 * Start Device Init Inspector dialog.
	 */
	public void run() {
		// The title is set first because open() blocks until the dialog closes.
		updateDialogTitle();
		this.open();
	}

	/**
	 * Set cpu for the inspected component .
	 */
	public void setCpu(CPU cpu) {
		this.cpu = cpu;
	}

	/**
	 * Set peripheral to be initialized with the inspected component .
	 */
	public void setPeripheral(ICPUPeripheral peripheral) {
		this.peripheral = peripheral;
	}

	/**
	 * Set inspected component and show its properties and registers.
	 */
	public void setBean(Bean bean) {
		// The listener moves from the old component to the new one, so at most one component is
		// listened to.
		if (this.bean != null) {
			this.bean.removeListener(beanListener);
		}
		this.bean = bean;
		inspector.setInspectorsOwner(bean);
		if (this.bean != null) {
			this.bean.addListener(beanListener);

			inspector.setInput(this.bean.getProperties());
			registers.showRegistersForBean(this.bean);
		} else {
			inspector.setInput(null);
			registers.showRegistersForBean(null);
		}
		// A null bean leaves the Disable button's state unchanged.
		if ((this.bean != null) && (btnDisablePeripheral != null)) {
			btnDisablePeripheral.setEnabled(!(this.bean instanceof CPU));
		}
	}

	/**
	 * Update the dialog title with component info.
	 */
	private void updateDialogTitle() {
		try {
			if ((getShell() == null) || (getShell().isDisposed())) {
				return;
			}
			// With a bean, the title becomes the base title, then " - ", then its UI type name;
			// without one, only the base title is shown. Any exception leaves the previous title
			// in place.
			getShell().setText(Messages.DeviceInitInspector_DialogTitle + 
					((this.bean != null) ? (" - " + this.bean.getTypeForUI()) : "")); //$NON-NLS-1$ $NON-NLS-2$
		} catch (Exception e) {}
	}

	/**
	 * True if cancelled, false if confirmed and submitted.
	 * @return true if cancelled, false if confirmed and submitted
	 */
	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * ICPUPeripheral initialization component was disabled by pressing the disable button.
	 * @return true if the initialization component was disabled
	 */
	public boolean isDisabledBean() {
		return disabledBean;
	}
}
