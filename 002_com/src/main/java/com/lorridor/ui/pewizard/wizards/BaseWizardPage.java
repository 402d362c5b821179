/*
 * Base for the wizard's pages. It keeps a settings map shared under the VAR_* keys and gives each
 * page a hook for settings changes, a visibility flag and a context-help id. Edits on a page reach
 * the wizard through dialogChanged when the wizard implements IExpertPageUpdate. initialize
 * attaches the help id once the page's control exists.
 */
package com.lorridor.ui.pewizard.wizards;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public abstract class BaseWizardPage extends WizardPage {
	
	// Global settings
	public static final String VAR_CHIP_NAME = "ChipName"; //$NON-NLS-1$
	public static final String VAR_MCU_NAME = "MCUName"; //$NON-NLS-1$
	public static final String VAR_MCU_DERIVATIVE = "MCUDerivative"; //$NON-NLS-1$
	public static final String VAR_CHIP_FAMILY = "ChipFamily"; //$NON-NLS-1$
	public static final String VAR_VARIANTS = "Variants"; //$NON-NLS-1$
	public static final String VAR_COMPILER = "Compiler"; //$NON-NLS-1$
	public static final String VAR_CONFIGURATIONS = "Configurations"; //$NON-NLS-1$
	public static final String VAR_PE_MODE = "Mode"; //$NON-NLS-1$
	public static final String VAR_TOOLS = "ToolChainsConfigurations"; //$NON-NLS-1$
	public static final String VAR_TOOLS_DATABASE = "tools_database"; //$NON-NLS-1$
	public static final String VAR_APPLY_CONFIG_TO_TOOLS = "apply_configs"; //$NON-NLS-1$
	public static final String VAR_PROJECT = "CDT_project"; //$NON-NLS-1$
	public static final String VAR_INIT_ALL = "InitializeAllPeripherals"; //$NON-NLS-1$
	public static final String VAR_PROJECT_MODE = "ProjectMode"; //$NON-NLS-1$
	/**
	 * The two-argument constructor stores the caller's map by reference, so values put here are
	 * seen by everyone holding that map. The one-argument constructor leaves it null.
	 */
	protected Map<String, Object> settings;
	
	protected BaseWizardPage(String pageName) {
		super(pageName);
	}
	
	public BaseWizardPage(String pageName, Map<String, Object> settings) {
		super(pageName);
		this.settings = settings;
	}
	
	/**
	 * No-op hook that subclasses override to refresh themselves after shared settings change.
	 */
	public void settingsChanged()
	{
		
	}
	
	/**
	 * Wizards that do not implement IExpertPageUpdate are not notified.
	 */
	protected void dialogChanged(){
		if(getWizard() instanceof IExpertPageUpdate)
			((IExpertPageUpdate)getWizard()).pageChanged(this);
	}
	
	/**
	 * Must run after setControl; before that getControl() is null and no help is attached.
	 */
	protected void initialize(){
		if(getControl() != null)
			setPageContextHelp(getControl());
	}
	
	/**
	 * Pages are visible unless a subclass decides otherwise.
	 */
	public boolean isPageVisible()
	{
		return true;
	}
	
	protected abstract String getPageContextId();
	
	public void setPageContextHelp(Control control) {
        // The help id is the fixed prefix plus getPageContextId(), so CompilerPage gets the prefix
        // followed by AddingPE_SelCompiler.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.elnerix.lorridor.ui.pewizard." + getPageContextId()); //$NON-NLS-1$
    }

}
