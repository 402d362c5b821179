package com.lorridor.ui.pewizard.wizards;

import org.eclipse.jface.wizard.IWizardPage;

/**
** @file IExpertPageUpdate.java
** @brief defines interface which we can use for updating border pages.
**
** This class implements interface which we can use for updating border pages.
*/
/*
** @addtogroup wizard_pages
** @{
*/

public interface IExpertPageUpdate {
	/**
	 * Receives the page whose settings changed, so the wizard can tell the other pages to refresh.
	 */
	public void pageChanged(IWizardPage page);
}
