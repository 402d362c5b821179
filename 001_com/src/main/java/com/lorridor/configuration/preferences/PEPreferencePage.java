/*
 * Contributes a preference page whose body is one label with the general-settings text. The page
 * is registered with a help context, so the help key opens help for this page. init does nothing,
 * so the page holds no state of its own.
 */
package com.lorridor.configuration.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Processor Expert preference page.
 *
 */
public class PEPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	public PEPreferencePage() {
	}

	public PEPreferencePage(String title) {
		super(title);
	}

	public PEPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	/**
	 * Builds a one-column composite under parent and returns it as the page body. The help context
	 * is set on parent, not on the returned composite.
	 */
	protected Control createContents(Composite parent) {
		setContextHelp(parent);

		Composite containerGeneralSettings = new Composite(parent,SWT.NONE);

		final GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;		
		containerGeneralSettings.setLayout(gridLayout);

		Label label = new Label(containerGeneralSettings, SWT.NONE);
		label.setText(Messages.PEPreferencePage_LabelGeneralSettings);

		return containerGeneralSettings;
	}

	/**
	 * Nothing to prepare, since the page reads no workbench state.
	 */
	public void init(IWorkbench workbench) {

	}

	private void setContextHelp(Composite panel) {
		// The string is the help context ID that the help system uses to find this page's help
		// topic.
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(panel,
				"com.elnerix.lorridor.core.workbench_preference_page_context");
	}

}
