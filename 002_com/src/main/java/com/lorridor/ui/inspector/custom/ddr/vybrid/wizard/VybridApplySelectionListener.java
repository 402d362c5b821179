package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import com.lorridor.ui.inspector.custom.ddr.wizard.ConfigurationWizardPage;

/**
 * The handler of the Apply button click event
 * 
 */
class VybridApplySelectionListener extends ConfigurationWizardPage.ApplyButtonListener {

	/**
	 * The current wizard page.
	 */
	VybridConfigurationWizardPage vybridConfigPage;

	/**
	 * The default constructor.
	 * @param configPage The current wizard page
	 */
	public VybridApplySelectionListener(
			VybridConfigurationWizardPage configPage) {
		this.vybridConfigPage = configPage;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.inspector.custom.ddr.wizard.ConfigurationWizardPage.ApplyButtonListener#doActionOnApply() 
	 */
	@Override
	public void doActionOnApply() {
		// Modify the selected DDR type for the controller
		vybridConfigPage.getComponent().findBySymbol("DDR_ddrType").setText(vybridConfigPage.selectedDdrType.toString());
		// Modify the project component
		vybridConfigPage.getComponent().transactionBegin("");
		// Mappings with a null value are skipped, leaving that component property as it is.
		for (WidgetToSymbolMapping widgetObject : vybridConfigPage.getWidgetToSymbolMapping()) {
			if (widgetObject.value != null)
				vybridConfigPage.setComponentProperty(widgetObject.symbol, widgetObject.value);
		}
		// Set last, after all widget values have been written, still inside the transaction.
		vybridConfigPage.setComponentProperty(VybridConfigurationWizardPage.ENABLE_CHG_TIMMINGS_CALCULATIONS, "yes");
		
		// Closes the transaction begun above; every property write in between belongs to it.
		vybridConfigPage.getComponent().transactionCompleted();

	}

}
