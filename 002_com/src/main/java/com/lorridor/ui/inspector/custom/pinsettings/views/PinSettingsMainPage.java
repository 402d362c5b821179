/*
 * Shows a component's pin settings in a scrollable grid view inside an inspector. showFor must run
 * first: it stores the component that createControl reads, and it registers a project listener
 * that reloads the view when the active CPU changes. createControl builds the grid at once if the
 * component is ready to edit. Otherwise it shows a waiting label and registers a bean listener
 * that builds the grid later. setInput feeds the grid with the component, a new binding context
 * and the shared signal-to-pin utility. dispose releases the widgets and removes both listeners.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.PEProjectEventsAdapter;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.pinmuxing.PinMuxingHelper;
import com.lorridor.ui.inspector.ui.AbstractInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorCustomPageNotification;
import com.lorridor.ui.swt.UtilsImage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PinSettingsMainPage extends AbstractInspectorCustomPage implements IInspectorCustomPage, IInspectorCustomPageNotification {
		
	private final static String QUOTE_STRING = "\"";
	
	/**
	 * Set by showFor and replaced by setInput; createControl dereferences it, so it must be
	 * non-null before the control is built.
	 */
	protected IComponent pinSettingsComponent = null;
	/**
	 * Stays null until the component is ready to edit, and setInput and focusProperty do nothing
	 * while it is null.
	 */
	GenericPeripheralTabGridView genericPeripheralTabGridView = null;
	/**
	 * Holds the signal-to-pin map shared with the grid view; refreshUtility rebuilds the map,
	 * while setInput only fills it when absent.
	 */
	RAppIDWizardUtility objUtility = new RAppIDWizardUtility();
	private DataBindingContext dbContext;
	/**
	 * Last active CPU seen, compared by reference in the project listener to detect a CPU switch.
	 */
	protected CPU currentCpu;
	private PEProjectEventsAdapter prjListener;
	private IPEProject pePrj;
	ScrolledComposite scrlComp;
	/**
	 * Created only when the component was not ready in createControl, which is why dispose checks
	 * it for null before removing it.
	 */
	IPEBeanEventsListener pinSettingsReadyListener;
	
	public String getName() {
		return Messages.PinTable_Page_Name;
	}
	 
	public Control createControl(Composite parent) {
		
		// The signal map is refreshed before the grid is built, so the grid starts from the
		// component's current pins.
		if(pinSettingsComponent.isReadyToEdit()) {
			refreshUtility();
		}
		
		UtilsImage.getNativLookCheckboxSharedImage(true, true, 5);
		scrlComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		// Content stretches to fill the viewport; the minimum size set below makes scrollbars
		// appear once the viewport is smaller than the grid.
		scrlComp.setExpandHorizontal(true);
		scrlComp.setExpandVertical(true);
		
		if(pinSettingsComponent.isReadyToEdit()) {
			genericPeripheralTabGridView = new GenericPeripheralTabGridView(scrlComp, SWT.NONE, 
					objUtility, this.inspectorView);
			scrlComp.setMinSize(genericPeripheralTabGridView.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			scrlComp.setContent(genericPeripheralTabGridView);
		} else {
			Label waitLabel = new Label(scrlComp, SWT.NONE);
			waitLabel.setText("Component is being initialized...");
			scrlComp.setContent(waitLabel);
			
			// Build the real view once the component becomes ready to edit
			pinSettingsReadyListener = new IPEBeanEventsListener() {
				@Override
				public void beanChanged(Bean component, int attr) {
					// The null check limits building to the case where no grid exists yet. Other
					// attributes, or updates while the component is still not ready, leave the
					// waiting label in place.
					if(attr == EVENT_UPDATED && 
					   pinSettingsComponent.isReadyToEdit() &&
					   genericPeripheralTabGridView == null ) {
						
						// Widget creation has to run on the SWT UI thread, so the build is posted
						// there instead of running inside the bean callback.
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								((Comp)pinSettingsComponent).removeListener(pinSettingsReadyListener);
								// The page may have been disposed between the event and this
								// runnable. The listener is removed before this check, so it is
								// detached either way.
								if (scrlComp == null || scrlComp.isDisposed()) {
									return;
								}
								refreshUtility();
								genericPeripheralTabGridView = new GenericPeripheralTabGridView
										(scrlComp, SWT.NONE, objUtility, inspectorView);
								scrlComp.setMinSize(genericPeripheralTabGridView.computeSize(SWT.DEFAULT, SWT.DEFAULT));
								scrlComp.setContent(genericPeripheralTabGridView);
								
								// setInput skipped the grid while it was null, so the freshly
								// built grid is populated here.
								setInput(pinSettingsComponent);
							}
						});
					}
				}};
				
			((Comp)pinSettingsComponent).addListener(pinSettingsReadyListener);	
		}
		
		return scrlComp;
		
	}
		
	@Override
	public boolean showFor(IComponent input) {
		pinSettingsComponent = input;

		IPEProject project = pinSettingsComponent.getProject();
		if(project != null) {
			pePrj = project;
			currentCpu = pePrj.getActiveCpu();
			// The listener is kept in prjListener so that dispose can unregister it from pePrj.
			project.addListener(prjListener = new PEProjectEventsAdapter() {
				@Override
				public void projectChanged(IPEProject projectInst) {
					assert (projectInst != null);
					// The first notification only records the CPU. A reload is scheduled only when
					// a different CPU instance becomes active.
					if (currentCpu == null) {
						currentCpu = projectInst.getActiveCpu(); 
					} else if (currentCpu != projectInst.getActiveCpu()){
						currentCpu = projectInst.getActiveCpu();
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								// The component may be deleted before the posted reload runs, and
								// in that case the view is left alone.
								if (!pinSettingsComponent.isComponentDeleted()) {
									setInput(pinSettingsComponent);
								}
							}
						});
					}
				}});
		}
		// The page accepts any input, with or without a project.
		return true;
	}
			
	@Override
	public void setInput(IComponent objComponent) {
		if(genericPeripheralTabGridView != null) {
		
			dbContext = new DataBindingContext();
			pinSettingsComponent = objComponent;
			
			final InspItem peripheralProperty = pinSettingsComponent.findBySymbol("PeriphDevice");
			if(peripheralProperty != null) {
				String peripheralName = peripheralProperty.getText();
				// An empty peripheral name is handled by blocking under a busy cursor. If the
				// component is not ready, the code waits on the project with a limit of 360000,
				// then on the component with a limit of 60000, and then reads the name again.
				if("".equals(peripheralName)) {
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
						public void run() {
							if(!pinSettingsComponent.isReadyToEdit()){
								pinSettingsComponent.getProject().waitForUpdated(false, 360000);
							}
							pinSettingsComponent.waitForUpdated(false, 60000);
						}
					});
					peripheralName = peripheralProperty.getText();
				}					
			}
			
			// The map is built only when missing here, unlike refreshUtility, which always
			// rebuilds it.
			if(objUtility.getMapSignalToPin() == null) {
				objUtility.updateSignalPinsMap(pinSettingsComponent);
			}
			
			genericPeripheralTabGridView.setInput(pinSettingsComponent, dbContext, objUtility);
		}
	}
	
	@Override
	public IStatus getStatus() {

		if (pinSettingsComponent != null && pinSettingsComponent.hasError(true)) {
			// Any error reported by hasError(true) becomes a generic ERROR status with an empty
			// message.
			return new Status(IStatus.ERROR,"unknown", IStatus.ERROR, "", null);
		}
		
		return Status.OK_STATUS;
	}
	
	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		// The grid's listeners are detached before the widget itself is disposed.
		if(genericPeripheralTabGridView != null && !genericPeripheralTabGridView.isDisposed()) {
		    genericPeripheralTabGridView.disposeListeners();
		    genericPeripheralTabGridView.dispose();
		    genericPeripheralTabGridView = null;
		}
		if(scrlComp != null && !scrlComp.isDisposed()) {
			scrlComp.dispose();
			scrlComp = null;
		}
		// pePrj is set only when showFor found a project, so no listener was registered otherwise.
		if (pePrj != null)
			pePrj.removeListener(prjListener);
		if (pinSettingsReadyListener != null)
			((Comp)pinSettingsComponent).removeListener(pinSettingsReadyListener);
	}

	@Override
	public void componentCustomDataChanged() {
		Shell shellParent = ShellProvider.getAnyShellParent(Display.getCurrent());
		// Parts without electrical pin properties get an information message instead of a pin
		// dialog.
		if(!objUtility.isElectricalPropertiesForPinsSupported()) {
			MessageDialog.openInformation(
					shellParent, 
					Messages.PinTable_Functional_Characteristics, 
					"Functional Characteristics are not supported for selected part.");
		} else {
			String pinSymbol = (String)pinSettingsComponent.getData("INSPECTOR_PIN_MUXING_SOURCE_SYMBOL");
			if (pinSymbol != null) {
				InspItem pinInspItem = pinSettingsComponent.findBySymbol(pinSymbol);
				// If the stored symbol matches no property, the user-visible pin name is resolved
				// to a hardware pin, and that pin's property symbol is looked up instead.
				if (pinInspItem == null) {
					String pinUserName = (String)pinSettingsComponent.getData("INSPECTOR_PIN_MUXING_SOURCE");
					ICpuPin pinResource = pinSettingsComponent.getProject().getHWProxy().getPinFromUserName(pinUserName);
					if (pinResource != null) {
						pinInspItem = pinSettingsComponent.findBySymbol(
								PinMuxingHelper.getPropertySymbolForPin(pinSettingsComponent, pinResource.getId()));
					}
				}
				// More than one child property opens the editing dialog. Its decorator support is
				// disposed after open returns.
				if(pinInspItem != null && pinInspItem.getChildren().size() > 1) {										
                    PeripheralSpecificPropertyDialog peripheralSpecificPropertyDialog = new PeripheralSpecificPropertyDialog(shellParent);
                    peripheralSpecificPropertyDialog.setPinItem(pinInspItem, pinSettingsComponent);
                    peripheralSpecificPropertyDialog.open();
                    peripheralSpecificPropertyDialog.disposeDecoratorSupport();
				} else if(pinInspItem != null){
					String pinName = pinInspItem.getItemName();
					String editorData = pinInspItem.getEditorData();
					// The pin name is cut from the editor data. For example, `<p coords
					// value="P10"/>` gives `coords value="P10"`, and the text between the first
					// and last quote is `P10`.
					pinName = editorData.substring(
							editorData.indexOf("coords value"), editorData.indexOf("/>"));
					pinName = pinName.substring(pinName.indexOf("\"") + 1, pinName.lastIndexOf(PinSettingsMainPage.QUOTE_STRING));
					MessageDialog.openInformation(
							shellParent, 
							"Functional Characteristics for Pin: " + pinName, 
							(pinInspItem.getItemName() + " does not contain any functional properties."));
				}
			}
		}
	}
	
	/**
	 * Creates the binding context only if none exists, but always rebuilds the signal-to-pin map
	 * from the current component.
	 */
	void refreshUtility() {
		if(dbContext == null) {
			dbContext = new DataBindingContext();
		}
		objUtility.updateSignalPinsMap(pinSettingsComponent);
	}

	public boolean focusProperty(InspItem property) {
		// Delegates to the grid, and reports false while the grid has not been built.
		if( genericPeripheralTabGridView != null)
			return genericPeripheralTabGridView.focusProperty(property);
		else	
			return false;
	}

	/**
	 * Reports no support for focusing, independent of what focusProperty would return.
	 */
	public boolean supportsFocusingProperty() {
		return false;
	}

	
}
