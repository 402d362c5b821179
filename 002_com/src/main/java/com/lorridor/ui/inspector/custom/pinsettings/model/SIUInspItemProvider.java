package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.IComponent;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class SIUInspItemProvider {

	private Set<String> setPinSymbols = null;

	private ArrayList<SIUModelInspItemProvider> lstSIUModel = null;

	private IComponent siuComponent = null;
	private RAppIDWizardUtility objUtility;

	/**
	 * Creates the provider and builds the model list for the given pin symbols.
	 * 
	 * @param input
	 */
	public SIUInspItemProvider(IComponent input, Set<String> keySet,RAppIDWizardUtility objUtility) {

		siuComponent = input;
		setPinSymbols = keySet;
		this.objUtility = objUtility;
		setSIUModelList();
	}

	/**
	 * This method builds a model for each pin symbol.
	 */
	private void setSIUModelList() {
		// One model per symbol, in the set's iteration order. The list is built only during
		// construction, so later changes to the set are not reflected.
		lstSIUModel = new ArrayList<SIUModelInspItemProvider>();
		Iterator iter = setPinSymbols.iterator();

		while (iter.hasNext()) {
			String strPinSymbol = (String) iter.next();

			SIUModelInspItemProvider model = new SIUModelInspItemProvider(siuComponent, strPinSymbol,objUtility);
			lstSIUModel.add(model);
		}

	}

	/**
	 * Method to get pin items and corresponding functions
	 */

	public ArrayList<SIUModelInspItemProvider> getSIUModelList() {
		// Returns the stored list itself, so changes made by callers alter this provider's list.
		return lstSIUModel;
	}

}
