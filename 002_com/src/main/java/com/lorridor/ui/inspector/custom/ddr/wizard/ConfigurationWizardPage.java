package com.lorridor.ui.inspector.custom.ddr.wizard;

import com.lorridor.core.IComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Titled dialog laid out as a wizard page for reconfiguring a DDR component. Call setInput before
 * opening it, because createContents reads ddrComponent.
 */
public class ConfigurationWizardPage extends TitleAreaDialog {

	protected Composite wizardPageComposite;
	protected Button apply;
	protected IComponent ddrComponent;

	private ApplyButtonListener applyButtonListener = null;
	protected static String reconfigureWizardPageTitle1 = "Reconfigure Component";
	protected static String reconfigureWizardPageTitle2 = "DDR Configuration";

	/**
	 * Constructor
	 */
	public ConfigurationWizardPage(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createContents(Composite parent) {

		parent.getShell().setText(ConfigurationWizardPage.reconfigureWizardPageTitle1);

		Control rc = super.createContents(parent);

		// The title is set only after super.createContents, because the title area it writes to
		// exists only from then on. A null ddrComponent throws NullPointerException here.
		this.setTitle(new StringBuilder(String.valueOf(ConfigurationWizardPage.reconfigureWizardPageTitle2))
				.append(" ").append(ddrComponent.getProject().getActiveCpu().getCpuVariant())
				.toString());

		return rc;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Double buffering cuts flicker when the page's controls are redrawn.
		wizardPageComposite = new Composite(parent, SWT.DOUBLE_BUFFERED);
		// Two columns of equal width.
		wizardPageComposite.setLayout(new GridLayout(2, true));
		return wizardPageComposite;
	}

	/**
	 * Set's the input for the Wizard Page
	 * 
	 * @param input
	 *            , the input ddrComponent
	 */
	public void setInput(IComponent input) {
		this.ddrComponent = input;
	}

	/**
	 * @return Returns the Wizard Page's name
	 */
	public String getName() {
		return "Reconfigure";
	}

	/**
	 * @return Return's the default status of the Wizard Page
	 */
	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	/**
	 * @return true if the ddrComponent of properties wants to display this Wizard Page
	 */
	public boolean showFor(IComponent input) {
		return true;
	}

	public void dispose() {
	}

	@Override
	protected boolean isResizable() {
		return false;
	}

	@Override
	public boolean isHelpAvailable() {
		return false;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Apply is the only button, and it is the default button, so the Cancel and OK buttons of
		// the base dialog are never created.
		apply = createButton(parent, IDialogConstants.FINISH_ID, "Apply", true);
		apply.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The listener is optional. It runs before close() disposes the widgets, so it can
				// still read their values.
				if (ConfigurationWizardPage.this.applyButtonListener != null)
					ConfigurationWizardPage.this.applyButtonListener.doActionOnApply();
				setReturnCode(OK);
				close();
			}
		});
	}

	/**
	 * Set an listener for the apply button
	 * 
	 * @param _applyButtonListener
	 *            the listener class
	 */
	public void setApplyButtonListener(ApplyButtonListener _applyButtonListener) {
		this.applyButtonListener = _applyButtonListener;
	}

	/**
	 * ApplyButtonListener
	 */
	public static class ApplyButtonListener extends SelectionAdapter {

		/**
		 * Constructor
		 */
		public ApplyButtonListener() {
			super();
		}

		/**
		 * Method to be called on apply button click
		 */
		public void doActionOnApply() {
		}
	}

}
