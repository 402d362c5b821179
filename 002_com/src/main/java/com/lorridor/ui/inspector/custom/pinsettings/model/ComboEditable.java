package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;

/**
 * Table cell edited by a combo box: a signal (or signal property) item of the pin settings
 * component.
 */
public class ComboEditable extends AbstractModelObject {

	/** The pin settings component holding the item */
	protected IComponent pinSettingComponent;

	/** Caches of the pin settings component */
	protected RAppIDWizardUtility objUtility;

	/** The edited item */
	protected InspItem inspItemSignal;

	public ComboEditable(IComponent pinSettingComponent, RAppIDWizardUtility objUtility, InspItem signalItem) {
		this.pinSettingComponent = pinSettingComponent;
		this.objUtility = objUtility;
		this.inspItemSignal = signalItem;
	}

	public InspItem getSignalItem() {
		return inspItemSignal;
	}
}
