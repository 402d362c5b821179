/*
 * Shows a general PE preference page in the workbench preferences. The page holds only a
 * one-column panel with a single label and stores no preference values. The three constructors
 * only pass their arguments to PreferencePage.
 */
package com.lorridor.core.preferences;

import com.lorridor.configuration.preferences.Messages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PEPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public PEPreferencePage() {
		super();
	}

	public PEPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	public PEPreferencePage(String title) {
		super(title);
	}

	@Override
	protected Control createContents(Composite parent) {
	    // The panel is returned as the page's content, and the label is added inside it.
	    Composite panel = new Composite(parent, SWT.NONE);
	    
	    GridLayout gridLayout = new GridLayout();
	    // Uses one column, so any controls added later stack vertically under the label.
	    gridLayout.numColumns = 1;
	    panel.setLayout(gridLayout);

	    Label label = new Label(panel, SWT.NONE);
	    label.setText(Messages.PEPreferencePage_LabelGeneralSettings);
		return panel;
	}

	/**
	 * Nothing needs the workbench here, because the page reads no state when it opens.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}

}
