/*
 * Shows a pin's child properties, all except the first, as label/combo pairs in a four-column
 * group inside a scrolled area. setPinItem and setComponents must be called first, because
 * createDialogArea sizes its control arrays from the pin's children and then calls setInput, which
 * sets the title from the pin's editor data and binds each control to its child's symbol. The only
 * button, Done, closes the dialog.
 */
package com.lorridor.ui.inspector.custom.pinsettings.views;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.inspector.custom.pinsettings.Messages;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.RSCombo;
import com.lorridor.ui.inspector.custom.pinsettings.customcontrols.RSLabel;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

@Deprecated
public class PinElectricalPropertiesDialog extends Dialog {

	public static final String INSPECTOR_PIN_MUXING_SOURCE_SYMBOL = "INSPECTOR_PIN_MUXING_SOURCE_SYMBOL";
	public static final String INSPECTOR_PIN_MUXING_SOURCE = "INSPECTOR_PIN_MUXING_SOURCE";

	protected Object result;
	protected Shell shell;

	// labels and comboboxes for Electrical Properties
	private RSLabel[] lblElectricalProperties;
	private RSCombo[] cmbElectricalProperties;

	private int electricalPropertiesCount = 0;

	private IComponent pinSettingComponent;
	private DataBindingContext dbContext;
	private InspItem pinInspItem;

	/**
	 * Create the dialog.
	 */
	public PinElectricalPropertiesDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		ScrolledComposite scrlComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrlComp.setExpandHorizontal(true);
		scrlComp.setExpandVertical(true);

		Composite container = (Composite) super.createDialogArea(scrlComp);

		container.setLayout(new FormLayout());
		Group grpElectricalProperties = new Group(container, SWT.NONE);
		grpElectricalProperties.setText(Messages.PinTable_Functional_Properties);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 10;
		grpElectricalProperties.setLayout(gridLayout);

		// the first child is skipped
		electricalPropertiesCount = pinInspItem.getChildren().size() - 1;
		lblElectricalProperties = new RSLabel[electricalPropertiesCount];
		cmbElectricalProperties = new RSCombo[electricalPropertiesCount];

		for (int i = 0; i < electricalPropertiesCount; i++) {
			InspItem objInspItem = pinInspItem.getChildren().get(i + 1);
			GridData gd_lblElectricalProperties = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			gd_lblElectricalProperties.widthHint = 115;
			lblElectricalProperties[i] = new RSLabel(grpElectricalProperties, SWT.NONE);
			lblElectricalProperties[i].setText(objInspItem.getItemName());

			lblElectricalProperties[i].setLayoutData(gd_lblElectricalProperties);

			// The combo column grabs the extra width; with 4 grid columns, two label/combo pairs
			// share each row.
			GridData gd_grpElectricalProperties = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd_grpElectricalProperties.widthHint = 175;
			cmbElectricalProperties[i] = new RSCombo(grpElectricalProperties, SWT.READ_ONLY);
			cmbElectricalProperties[i].setLayoutData(gd_grpElectricalProperties);
		}

		// setInput must run after the loop, because it indexes the arrays filled here.
		setInput();

		scrlComp.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrlComp.setContent(container);
		return scrlComp;
	}

	/**
	 * Used to set the Inspector details component and the data binder
	 *
	 * @param objComponent
	 * @param dbContext
	 */
	public void setComponents(IComponent objComponent, DataBindingContext dbContext) {
		pinSettingComponent = objComponent;
		this.dbContext = dbContext;
	}

	/**
	 * Sets the window title and creates the bindings of the labels and combos
	 */
	public void setInput() {
		// One converter is shared by all combo viewers.
		RawStringValueConverter objConverter = new RawStringValueConverter();

		String pinName = pinInspItem.getItemName();
		String editorData = pinInspItem.getEditorData();
		// The pin name is always parsed from editor data: the text from "coords value" to "/>",
		// then the part between its first and last double quote, which is appended to the title.
		pinName = editorData.substring(editorData.indexOf("coords value"), editorData.indexOf("/>"));
		// set the name of the Pin
		pinName = pinName.substring(pinName.indexOf("\"") + 1, pinName.lastIndexOf("\""));
		getShell().setText(Messages.PinTable_Functional_Properties_Title + pinName);

		for (int i = 0; i < electricalPropertiesCount; i++) {
			InspItem objInspItem = pinInspItem.getChildren().get(i + 1);
			// Uses the same i + 1 offset as createDialogArea, so each label and combo binds to the
			// child it was created for, in the shared binding context from setComponents.
			lblElectricalProperties[i].createBindings(pinSettingComponent, objInspItem.getSymbol(), dbContext, false);
			cmbElectricalProperties[i].createComboViewer(pinSettingComponent, objInspItem.getSymbol(), dbContext,
					objConverter);
		}
	}

	/**
	 * Create contents of the button bar.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Done uses the cancel id and is the default button, so it closes the dialog without an OK
		// result.
		createButton(parent, IDialogConstants.CANCEL_ID, Messages.PinTable_Button_Done, true);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		// The size is fixed; content larger than this is reached through the scrolled composite.
		return new Point(700, 275);
	}

	/**
	 * Used to set the Pin item to be used
	 *
	 * @param pinInspItem
	 */
	public void setPinItem(InspItem pinInspItem) {
		this.pinInspItem = pinInspItem;
	}

}
