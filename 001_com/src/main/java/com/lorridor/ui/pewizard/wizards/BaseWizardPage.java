/*
 * Base for wizard pages that share one settings map, keyed by the VAR_ constants, through which
 * each page publishes its choices and reads the others'. Subclasses supply a help context id,
 * which initialize attaches to the page control. dialogChanged tells the wizard about changes when
 * it implements IExpertPageUpdate, while settingsChanged and isPageVisible are hooks for
 * subclasses to override.
 */
package com.lorridor.ui.pewizard.wizards;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public abstract class BaseWizardPage extends WizardPage {
	//page identifier from the help context
	abstract protected String getPageContextId();
	public final static String VAR_CHIP_NAME = "ChipName";
	public final static String VAR_MCU_NAME = "MCUName";
	public final static String VAR_CHIP_FAMILY = "ChipFamily";
	public final static String VAR_VARIANTS = "Variants";
	public final static String VAR_COMPILER = "Compiler";
	public final static String VAR_CONFIGURATIONS = "Configurations";
	public static final String VAR_PE_MODE = "Mode";
	
	public static final String VAR_TOOLS = "ToolChainsConfigurations";
	public static final String VAR_TOOLS_DATABASE = "tools_database";
	public static final String VAR_APPLY_CONFIG_TO_TOOLS = "apply_configs";
	
	public static final String VAR_PROJECT = "CDT_project";

	
	/**
	 * The one-argument constructor leaves this null, so pages that read or write settings must use
	 * the two-argument one.
	 */
	protected Map<String, Object> settings;
		
	protected BaseWizardPage(String pageName) {
		super(pageName);
	}

	public BaseWizardPage(String pageName, Map<String, Object> settings)
	{
		super(pageName);
		this.settings = settings;
	}
	

	public void settingsChanged() {
	}
	
	protected void dialogChanged()
	{
		if(getWizard() instanceof IExpertPageUpdate)
		((IExpertPageUpdate)getWizard()).pageChanged(this);
	}
	
	protected void initialize() {
		// Call this only after setControl; before that there is no control and no help is
		// attached.
		if(getControl() != null)
			setPageContextHelp(getControl());
	}
	
	public boolean isPageVisible()
	{
		return true;
	}
	
	public void setPageContextHelp(Control control)
	{
		// For example, CompilerPage's id gives
		// "com.elnerix.lorridor.ui.pewizard.AddingPE_SelCompiler".
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				control, "com.elnerix.lorridor.ui.pewizard." + getPageContextId());
	}
}
