/*
 * Wraps one signal item of the pin-settings component and answers the dialog's questions about it:
 * which pin it is routed to, its direction, its user-facing name and whether it is in error.
 * Lookups go through the shared utility, whose reference cache is filled on demand before getRef
 * is used. getSelectedPinItem finds the routed pin by scanning the signal-to-pin map, and
 * getSelectedDirection builds on it, recording as a side effect whether the direction is
 * configurable. Property changes go to listeners and, when a CPU is present, also highlight the
 * peripheral's pins in the target CPU view.
 */
package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.PeripheralNameItem;
import com.lorridor.ui.inspector.custom.pinsettings.Activator;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.IPeripheralNameItemProvider;
import com.lorridor.ui.targetcpu.api.ITargetCpuView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Model provider for a signal item of the Pin Setting dialog.
 */
public class PinSettingsModelInspItemProvider extends ComboEditable implements
        IPeripheralNameItemProvider {

    /**
     * Set only by getDirectionItem; getSelectedDirection uses its own local lookup and leaves this
     * field unchanged.
     */
    private InspItem inspItemDirection = null;

    private List<PinSettingsModelInspItemProvider> childrenModel = null;
    
    /**
     * Written only as a side effect of getSelectedDirection, so it reflects the last direction
     * lookup; when neither a pin nor a direction item exists, the previous value is kept.
     */
    private boolean isDirectionConfigurable;
    /**
     * May be null, in which case firePropertyChange notifies listeners but skips pin highlighting.
     */
    private CPU objCPU;
    public PinSettingsModelInspItemProvider(IComponent objComponent,
            InspItem objItem,CPU objCPU,RAppIDWizardUtility objUtility) {
        super(objComponent,objUtility,objItem);
        this.objCPU = objCPU;      
    }

    public InspItem getDirectionItem() {

        // getRef reads the reference cache, so the cache is filled from the pin-setting component
        // first if it has not been initialized yet.
        if(!objUtility.isRefCacheInitialized())
            objUtility.initializePropertiesCache(pinSettingComponent);
        
        // Get Direction Item signalXyz.Index0_Dir
        inspItemDirection = objUtility.getRef(inspItemSignal.getSymbol()
                + "_Dir");

        return inspItemDirection;
    }

    public String getDirection() {

        // Get Direction Item signalXyz.Index0_Dir
        return getSelectedDirection(inspItemSignal.getSymbol());

    }

    public String getSelectedPinName() {

        String pinName;

        // Check is available pin selected is Atomatic or not
        if (inspItemSignal.isAutomaticValueAssigned()) {

            // If yes,get the auto assigned text
            pinName = inspItemSignal.getAutoSelectedText();
        } else {
            // If selected pin name is not automatic,get the selected text
            pinName = inspItemSignal.getText();
        }

        // Set selected pin to blank if signal not connected to any pin
        if (Messages.PinTable_No_Pin_Routed.equalsIgnoreCase(pinName)) {
            // The no-pin-routed placeholder, matched case-insensitively, becomes an empty string
            // so callers get a blank pin name instead.
            pinName = "";
        }
      
      return pinName;
    }

    public boolean isInError() {
        if (inspItemSignal.getExtendedStatus() == InspItem.STATUS_ERROR)
            return true;

        return false;

    }

    public String getUserSignalName() {

        String userSignalName = inspItemSignal.getText();

        // The signal's extra text holds the default pin; the default counts as set unless that
        // text equals the no-pin-routed placeholder.
        boolean isDefaultPinSet = !inspItemSignal.getExtraText()
                .equalsIgnoreCase(Messages.PinTable_No_Pin_Routed);

        InspItem pinItem = getSelectedPinItem();

        // An automatic signal with a default pin takes its name from the pin's _UserName item when
        // one is found, else from the extra text. An automatic signal without a default pin yields
        // an empty string. Any non-automatic text is returned unchanged.
        if (userSignalName.equalsIgnoreCase("<Automatic>") && isDefaultPinSet) {

            if (pinItem != null) {

                userSignalName = pinItem.getText();
            } else {

                userSignalName = inspItemSignal.getExtraText();

            }

        }

        else if (userSignalName.equalsIgnoreCase("<Automatic>") && !isDefaultPinSet) {
            userSignalName = "";
        }

        return userSignalName;
    }

    @Override
    public PeripheralNameItem getPeripheralCustomNameItem() {

        // Returns the selected pin's _UserName item only when it is a PeripheralNameItem;
        // otherwise it returns null, which includes the case where no pin matched.
        InspItem pinNameItem = getSelectedPinItem();
        if (pinNameItem != null && pinNameItem instanceof PeripheralNameItem) {
            return (PeripheralNameItem) pinNameItem;
        } else {
            return null;
        }

    }

    /**
     * This method is responsible for returning the selected direction for a
     * pin, based on the symbol specified.
     * 
     * @param pinSymbol
     *            Symbol of the pin for which direction is required.
     * @return Direction for the specified pin, else null if opertaion is not
     *         successful.
     */
    public String getSelectedDirection(String pinSymbol) {

        String selectedDrection = null;

        // Check is Pin Mux CashHashMap is loaded or needs to be loaded
        if(!objUtility.isRefCacheInitialized())
            objUtility.initializePropertiesCache(pinSettingComponent);

        // Get Direction Item signalXyz.Index0_Dir
        InspItem inspItemDirection = objUtility.getRef(pinSymbol + "_Dir");

        InspItem pinItem = getSelectedPinItem();

        // getSelectedPinItem returns a _UserName item, so its parent supplies the symbol used
        // below in the default-direction key.
        if (pinItem != null) {
            pinItem = pinItem.getParent();
        } else {
            pinItem = null;
        }

        // No direction item, but a pin is selected
        if (inspItemDirection == null && pinItem != null) {

            // Retrieve default pin direction
            selectedDrection = objUtility.getMapSignalPinDirection()
                    .get(inspItemSignal.getSymbol() + pinItem.getSymbol());

            // Set flag for direction is not configurable
            setDirectionConfigurable(false);

        } else if (inspItemDirection != null) {

            selectedDrection = inspItemDirection.getText();

            // Set flag for direction is configurable
            setDirectionConfigurable(true);
        }

        // For No pin routed
        else if (pinItem == null) {

            // Retrieve default pin direction
            selectedDrection = objUtility
                    .getMapPinDirectionSignalSymbol().get(
                            inspItemSignal.getSymbol());

        }

        return selectedDrection;
        
    }

    public void setDirectionConfigurable(boolean flag) {

        isDirectionConfigurable = flag;
    }

    public boolean isDirectionConfigurable() {
        return isDirectionConfigurable;
    }

    /**
     * Walks the pins listed for this signal's symbol in list order. It picks the first pin whose
     * first child's text or whose item name ends with the signal's extra text, and returns that
     * pin's _UserName item. It returns null when the signal is null, when the symbol has no map
     * entry or when no pin matches. Each pin found is expected to have at least one child.
     */
    public InspItem getSelectedPinItem() {

        InspItem pinItem = null;
        
        if (inspItemSignal != null) {
            // Get pins mapped to the signal symbol
            ArrayList<String> lstInspItemsPins = (ArrayList) objUtility
                    .getMapSignalToPin().get(inspItemSignal.getSymbol());

            if (lstInspItemsPins != null) {

                String strPinSymbol;

                for (Iterator it = lstInspItemsPins.iterator(); it.hasNext();) {

                    strPinSymbol = (String) it.next();

                    InspItem inspItemPin = pinSettingComponent
                            .findBySymbol(strPinSymbol);

                    if (inspItemPin != null) {

                        // A pin whose first child has null text is skipped entirely, even if its
                        // item name alone would have matched.
                        if (inspItemPin.getChildren().get(0)
                                .getText() != null) {

                            if (inspItemPin.getChildren().get(0)
                                    .getText().endsWith(
                                            inspItemSignal.getExtraText())
                                    || inspItemPin.getItemName().endsWith(
                                            inspItemSignal.getExtraText())) {

                                // The sibling _UserName item is returned rather than the pin
                                // itself, and the break keeps the first match in list order.
                                pinItem = pinSettingComponent
                                        .findBySymbol(strPinSymbol + "_UserName");
                                break;
                            }

                        }
                    }
                }
            }
        }

        
        return pinItem;
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue,
            Object newValue) {

        // Notify registered listeners
       
        propertyChangeSupport.firePropertyChange(propertyName, oldValue,
                newValue);

		// Pin highlighting needs a CPU
		if (objCPU == null) {
			return;
		}

		// The peripheral is looked up by the symbol of the signal's parent item. getView(false)
		// returns the view only if it is already instantiated, so a closed or not-yet-created view
		// is left alone.
		ICPUPeripheral periphery = objCPU.getProject().getHWProxy()
				.getPeriphery(inspItemSignal.getParent().getSymbol());
		if (periphery != null) {
			Collection<ICpuPin> pins = periphery.getPeripheralPins();
			IWorkbenchPage activePage = Activator.getDefault().getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();
			IViewReference ref = activePage
					.findViewReference("com.lorridor.ui.targetcpu.views.TargetCpuView");
			if (ref != null) {
				ITargetCpuView tgtCpuView = (ITargetCpuView) ref.getView(false);
				if (tgtCpuView != null) {
					tgtCpuView.setPinsHighlight(pins, false);
				}
			}
		}
      
    }

    protected void setChildren(
            List<PinSettingsModelInspItemProvider> childrenModel) {
        // A null argument leaves the current children untouched rather than clearing them.
        if (childrenModel == null) {
            return;
        } else {
            // Children whose signal symbol the utility filters out are dropped, and a new list is
            // stored, so later changes to the caller's list are not seen here.
            List<PinSettingsModelInspItemProvider> filteredChildren = new ArrayList<PinSettingsModelInspItemProvider>();
            for (PinSettingsModelInspItemProvider pinSettingsModelInspItemProvider : childrenModel) {
                if (!RAppIDWizardUtility.isSymbolFiltered(pinSettingsModelInspItemProvider.getSignalItem().getSymbol())){
                    filteredChildren.add(pinSettingsModelInspItemProvider);
                }
            }
            this.childrenModel = filteredChildren;
        }
    }

    public List<PinSettingsModelInspItemProvider> getChildren() {
        // Returns null if setChildren has never stored a list; otherwise it returns a read-only
        // view of the filtered children.
        if (childrenModel == null) {
            return null;
        } else {
            return Collections
                    .unmodifiableList(childrenModel);
        }
    }

}
