package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;

import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for mutually exclusive lists; Shows one button per possible value, and
 * allows only one value at a time.
 * 
 */
public class MutexListPropertyEditor extends AbstractGraphicalPropertyEditor {

	private Composite fComp;
	
	/** container of the buttons; subclasses can use it for adding things to each row */
	protected Composite fButtonComp;

	/**
	 * Tag used at radio buttons for referencing enum indexes.
	 */
	protected static final String DATA_ENUM_INDEX = "ENUM_INDEX"; //$NON-NLS-1$

	/** listener fired for all buttons, of the same group. */
	protected SelectionListener radioButtonListener;
	
	public Control createControl(Composite parent) {
		super.createControl(parent);
		fComp = new Composite(parent, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		fComp.setLayout(fillLayout);
		if (parent.getLayout() instanceof GridLayout)
			fComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return fComp;
	}

	/**
	 * Each call rebuilds everything under fComp, so the old children are disposed first and
	 * repeated inputs do not stack up.
	 */
	public void setInput(final IPropertyView property) {
		super.setInput(property);

		// ------ erase
		for (Control child : fComp.getChildren()) {
			child.dispose();
		}

		final ScrolledComposite scrollComposite = new ScrolledComposite(fComp,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		// Both expand flags let the button panel fill the viewport; the minimum size set in the
		// resize listener decides when scroll bars appear.
		scrollComposite.setExpandVertical(true);
		scrollComposite.setExpandHorizontal(true);
		fButtonComp = new Composite(scrollComposite, SWT.NONE);

		RowLayout fButtLayout = new RowLayout(SWT.VERTICAL);
		fButtLayout.wrap = true;
		fButtonComp.setLayout(fButtLayout);
		scrollComposite.setContent(fButtonComp);

		// keep the scrolled area in sync with the buttons' size
		scrollComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// The minimum is the buttons' natural size, so a smaller panel is stretched and a
				// larger one scrolls.
				scrollComposite
						.setMinSize(fButtonComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				fButtonComp.layout();
			}
		});
		
		// One listener is shared by all generated buttons. SWT also fires it for the radio button
		// being deselected, so only the newly selected one applies its value.
		radioButtonListener = new SelectionListener() {
			
			public void widgetSelected(SelectionEvent e) {
				if (e.getSource() instanceof Button) {
					Button button = ((Button) e.getSource());
					if (button.getSelection())
						applyValue(button.getData(DATA_ENUM_INDEX));
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// Nothing
			}
		};

		// get value
		Object value = property.getValue();
		// A non-string value leaves the editor empty, because the old children are already
		// disposed.
		if (!(value instanceof String)) {
			assert false : "unexpected value type for this editor. Should be string; is :" + value.getClass().toString(); //$NON-NLS-1$
			return;
		}

		// radioButtonListener must exist before this call, since it is attached to every generated
		// button.
		createRadioButtons(fButtonComp, property);

		if (property.isAbleOverrideValue()) {
			// This button shares its parent with the generated ones, so it joins the same radio
			// group.
			final Button button = new Button(fButtonComp, SWT.RADIO);
			final org.eclipse.swt.widgets.Composite panelCustom = new Composite(
					fButtonComp, SWT.NONE);
			final RowLayout layout = new RowLayout(SWT.HORIZONTAL);
			panelCustom.setLayout(layout);
			// This still applies after setLayout because RowLayout reads its fields at layout
			// time. It indents the custom row.
			layout.marginLeft = 16;
			button.setText(Messages.MutexListPropertyEditor_ButtonCustomBitField);
			button.setToolTipText(Messages.MutexListPropertyEditor_ButtonCustomBitFieldTooltip);
			// -1 is outside the range of value indexes. refresh selects this button only when
			// getValueIndex() returns -1.
			button.setData(DATA_ENUM_INDEX, new Integer(-1));
			final Text textCustomValue = new Text(panelCustom, SWT.BORDER);
			// Extra value 0 holds the current custom text. A non-null value means a custom value
			// is active, so the custom button starts selected.
			String custValue = (String) property.getExtraValue(0);
			if (custValue != null) {
				textCustomValue.setText(custValue);
				button.setSelection(true);
			}
			button.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					if (!button.getSelection())
						return;
					// The text is sent with the "CustomValue:" prefix and then replaced by what
					// the property stored back, or cleared if nothing was stored.
					property.setValue("CustomValue:" + textCustomValue.getText()); //$NON-NLS-1$
					String newVal = (String)property.getExtraValue(0);
					textCustomValue.setText(newVal == null?"":newVal); //$NON-NLS-1$
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			Button applyButton = new Button(panelCustom, SWT.PUSH);
			applyButton.setText(Messages.MutexListPropertyEditor_ButtonApply);
			applyButton.addSelectionListener(new SelectionListener()
			{

				public void widgetSelected(SelectionEvent e) {
					property.setValue("CustomValue:" + textCustomValue.getText()); //$NON-NLS-1$
					String newVal = (String)property.getExtraValue(0);
					textCustomValue.setText(newVal == null?"":newVal); //$NON-NLS-1$
					// After applying, refresh syncs the radio selection and error images with the
					// stored value.
					refresh();
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
				
			});

			if (property.isReadOnly()) {
				button.setEnabled(false);
				applyButton.setEnabled(false);
				textCustomValue.setEditable(false);
			}

			button.addSelectionListener(new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				public void widgetSelected(SelectionEvent e) {
				}
			});

		}
		
		// Lays out again because the whole child tree was replaced.
		fComp.layout(true);
	}

	/**
	 * Called to create the radio buttons. This enables subclasses to override
	 * this method, and create own classes.
	 */
	protected void createRadioButtons(final Composite buttonsParent, final IPropertyView property) {

		String value;
		boolean found = false;

		Object propertyValue = property.getValue();
		// Header, buttons and tail are created in this order, which fixes their row order in the
		// parent.
		createRadioButtonsHeader(buttonsParent, property);

		Hashtable<String,String> errorValues = property.getErrorValues();
		String[] possiblevalues = property.getAllPossibleValues();

		// creates the radio buttons
		for (int idx = 0; idx < possiblevalues.length; idx++) {

			String possibleVal = possiblevalues[idx];
			// idx is the position in getAllPossibleValues(), the same index refresh compares
			// against getValueIndex().
			Button button = createRadioButton(buttonsParent, idx);
			button.setText(possibleVal);

			if (errorValues != null && !errorValues.isEmpty()) 
			{
				// Errors are keyed by the displayed value text.
				boolean hasError = errorValues.containsKey(possibleVal);
				if(hasError) {
					button.setImage(SharedPEImages.getPEImage("error.gif")); //$NON-NLS-1$
				}
			}
			
			value = possibleVal;
			// The initial selection is matched by string equality with the property value.
			if (value.equals(propertyValue)) {
				button.setSelection(true);
				found = true;
			}

			if (property.isReadOnly()) {
				button.setEnabled(false);
			}

			button.addSelectionListener(radioButtonListener);

			// add any information to the row
			createRadioButtonsRow(button, buttonsParent, property, idx);
		}

		createRadioButtonsTail(buttonsParent, property);

		// When no value matched, an error is logged and no generated button is selected.
		if (!found) {
			InspectorActivator.logAppend(IStatus.ERROR,
					"Property value is unexpected: " + propertyValue); //$NON-NLS-1$
		}
	}

	/**
	 * Creates the radio button, add at default row. 
	 * @param buttonsParent
	 * @param index
	 * @return the created radio button
	 */
	protected Button createRadioButton(Composite buttonsParent, int index) {
		Button button;
		button = new Button(buttonsParent, SWT.RADIO);
		// An Integer is stored so that refresh can compare it with equals() against the Integer
		// from getValueIndex().
		button.setData(DATA_ENUM_INDEX, new Integer(index));
		return button;
	}

	/**
	 * Called after radio buttons are created, allowing to add things to each
	 * row.
	 */
	protected void createRadioButtonsRow(Button button,
			Composite buttonsParent, IPropertyView property, int index) {
		// NOOP
	}

	/**
	 * Called before the creation of all radio buttons. Subclasses can override
	 * this to add things as well.
	 */
	protected void createRadioButtonsHeader(Composite buttonsParent,
			IPropertyView property) {
		// NOOP
	}

	/**
	 * Called after all radio buttons are created, it allows defining other
	 * widgets for the editor.
	 */
	protected void createRadioButtonsTail(Composite buttonsParent, IPropertyView property) {
		// NOOP
	}

	public void refresh() {
		if (fComp.isDisposed()) {
			return;
		}

		IPropertyView property = getProperty();
		property.getAllPossibleValues();

		Hashtable<String,String> errorValues = property.getErrorValues();
		if(errorValues == null) 
			errorValues = new Hashtable<String, String>(); // empty to not set any image as error.
		Integer propValue = property.getValueIndex();

		for (Control child : fButtonComp.getChildren()) {
			if (child instanceof Button) {
				Button b = (Button) child;
				// Only buttons carrying an index are updated. The custom text and Apply button sit
				// in a nested composite and are not direct children.
				if (b.getData(DATA_ENUM_INDEX) != null) {
					// If getValueIndex() returns null, every button is deselected.
					b.setSelection(b.getData(DATA_ENUM_INDEX).equals(propValue));
					String text = b.getText();
					boolean hasError = errorValues.containsKey(text);
					Image errImage = hasError?SharedPEImages.getPEImage("error.gif"):null; //$NON-NLS-1$
					// The image is replaced only when error presence changes.
					if((errImage == null && b.getImage() != null) ||
					   (errImage != null && b.getImage() == null))
						b.setImage(errImage);
				}
			}
		}

	}


}
