/*
 * Checks the data rate text field on each edit. An integer within the controller's minimum and
 * maximum MHz (both bounds accepted) clears the error state, sends the text to DDR_validBusClock
 * and refills the speed rating combo for that rate. Any other value shows DataRateErrorText.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * The handler of the DataRate fileds changes events
 *
 */
class DataRateModifyListener implements ModifyListener {
	
	/**
	 * The current wizard page.
	 */
	VybridConfigurationWizardPage vybridConfigurationWizardPage;

	/**
	 * The default constructor.
	 * @param vybridConfigurationWizardPage The current wizard page.
	 */
	public DataRateModifyListener(VybridConfigurationWizardPage vybridConfigurationWizardPage) {
		this.vybridConfigurationWizardPage = vybridConfigurationWizardPage;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt .events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		if (e.widget instanceof Text) {
			String newText = ((Text) e.widget).getText();
			// Empty text is ignored, so no error is shown while the field is cleared.
			if (newText != null && newText.length() == 0)
				return;

			// Unparsable text such as "12a" leaves 0, which passes only if the minimum is 0 or
			// lower.
			int newDataRate = 0;
			try {
				newDataRate = Integer.parseInt(newText);
			} catch (Exception ex) {
			}

			if (newDataRate >= vybridConfigurationWizardPage.getControler()
					.getMinFrequecyMHZ()
					&& newDataRate <= vybridConfigurationWizardPage
							.getControler().getMaxFrequecyMHZ()) {
				vybridConfigurationWizardPage.onGUIok();
				
				// The raw field text is passed on, not the parsed number.
				vybridConfigurationWizardPage.widgetValueChanged("DDR_validBusClock",((Text) e.getSource()).getText());
				
				vybridConfigurationWizardPage.populateSpeedRatingCombo(newDataRate);
			} else
				vybridConfigurationWizardPage
						.onError(VybridConfigurationWizardPage.DataRateErrorText);
		}
	}
}
