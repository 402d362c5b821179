/*
 * Shows an enum or boolean property as a group of radio buttons. When isAbleOverrideValue allows
 * it, a last radio is added together with a text field and an apply button for entering a custom
 * value. createRadioControl builds the controls and then binds them. The selected Button travels
 * through the shared WritableValue target: it is converted to the button's text on the way to the
 * model, and the item's index is turned back into a radio on the way out. previousValue tracks the
 * last selection so that a new one can clear it, and when the type spec can change, the radios are
 * rebuilt from the new spec.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.ItemTypeSpecName;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.ui.swt.ITooltipProvider;
import com.lorridor.utils.os.OSDetect;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Editor using an Radio button to show the value of a enumItem.
 * 
 */
public class RadioGraphicalEditor extends BaseEditBoxGraphicalEditor {
	EnumPred enumProperty;	// property this editor is associated to
	Composite composite;		// container of the radios
	List<Button> radios;	// radios of this editor
	WritableValue target;	// value of this editor
	/**
	 * Created only when the spec is changeable; a change of its value triggers the rebuild of the
	 * radios.
	 */
	WritableValue typeSpecName;
	Button previousValue = null; // reference to previous selected button
	/**
	 * The custom-value field; it stays null unless the override radio was created.
	 */
	Text text;
	Button apply;
	boolean horizontalStyle;
	/**
	 * The radio last styled as the automatic value, so that a later null font or color can reset
	 * it.
	 */
	Button lastAutomaticRadio = null;

	/**
	 * Width of each radio in vertical layout; the custom-value sash is 5 pixels narrower.
	 */
	final static int COMPOSITE_WIDTH = OSDetect. isWindows() ? 140 : 170;
	/**
	 * Label of the override radio. The listeners also use it to recognise that radio and to keep
	 * its label out of the model.
	 */
	final static String CUSTOM_VALUE_STRING = Messages.RadioGraphicalEditor_CustomBitfieldValue;

	
	/** Creates the radio control and binds it to the property. */
	public Control createRadioControl(Composite parent, InspItem property, Control itemNameLabel) {	
		// These must be set before createEditControl, and bindValues runs afterwards because it
		// needs radios and enumProperty.
		this.property = property;
		this.itemNameLabel = itemNameLabel;
		
		Control control = createEditControl(parent);
		
		bindValues();
		return control;
	}
	
	@Override
	protected Control createEditControl(Composite parent) {
		horizontalStyle=(property.getUI_StyleRaw()==Types.EnumItemStyle.HORIZONTAL_RADIO);
		
		// A property that is neither an enum nor a boolean gets no radios; on a first call
		// composite is still null, so null is returned.
		if (property instanceof EnumItem)
			enumProperty = (EnumItem) property;
		else
			if (property instanceof BoolItem)
				enumProperty = (BoolItem) property;
			else
				return composite;
		
		radios = new ArrayList<Button>();
		
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new RowLayout(horizontalStyle ? SWT.HORIZONTAL : SWT.VERTICAL));

		// Makes every radio take the composite's background.
		composite.setBackgroundMode(SWT.INHERIT_FORCE);
		createRadioButtons();
		
		return composite;
	}

	/**
	 * Create the radios in the current composite
	 */
	void createRadioButtons() {
		// Set when a saved custom value exists, so that the default index selection below is
		// skipped.
		boolean customValue = false;
		
		TypeSpec typeSpec = enumProperty.getTypeSpec();
		int nbOfButtons = typeSpec.getItems().size();
				
		// One extra radio is added for the custom value; spec items A, B and C give four radios,
		// and the fourth carries CUSTOM_VALUE_STRING.
		if(isAbleOverrideValue(property))
			nbOfButtons ++;
		
		for(int index = 0; index < nbOfButtons; index++) {
			final Button radio = new Button(composite, SWT.RADIO);
			createPopupMenu(radio);
			if(!horizontalStyle)
				radio.setLayoutData(new RowData(COMPOSITE_WIDTH, SWT.DEFAULT));
			
			// define a listener to save the state of enum item when a button is selected
			radio.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					final Button button = (Button) event.widget;
					
					// SWT also notifies the radio that loses the selection, so deselection events
					// are ignored here. Picking a normal radio publishes it, clears the custom
					// text and disables the custom radio.
					if(button.getSelection() && !button.getText().equals(CUSTOM_VALUE_STRING)) { 
						target.setValue(button);
						if(text != null){
							text.setText(""); //$NON-NLS-1$
							Button lastRadio = radios.get(radios.size() - 1);
							lastRadio.setEnabled(false);
						}
					}
				}
			});

			radios.add(radio);
			
			// Only the last radio, and only when overriding is allowed, becomes the custom-value
			// entry.
			if(isAbleOverrideValue(property) && index + 1 == nbOfButtons) {
				radio.setText(CUSTOM_VALUE_STRING);
				radio.setEnabled(false);	// disable this button
				SashForm sash = new SashForm(composite, SWT.HORIZONTAL);
				
				sash.setLayoutData(new RowData(COMPOSITE_WIDTH - 5, OSDetect. isWindows() ? 21 : 33));
				
				text = new Text(sash, SWT.BORDER);
				// Extra value 0 holds the saved custom text; a non-empty one is shown and its
				// radio is selected and enabled.
				if(enumProperty.getExtraValue(0) != null && !enumProperty.getExtraValue(0).equals("")) { //$NON-NLS-1$
					text.setText((String) enumProperty.getExtraValue(0));
					radio.setSelection(true);	// select this button if a custom value was saved
					radio.setEnabled(true);		// enable this button
					customValue = true;
				}
				
				// Stays disabled until the modify listener sees non-empty text.
				apply = new Button(sash, SWT.NONE);
				apply.setEnabled(false);
				apply.setText(Messages.RadioGraphicalEditor_ApplyButton);
				apply.addSelectionListener(new CustomValueSelectionAdapter(this));
				text.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						// Enter in the field acts like the apply button, but only while apply is
						// enabled, that is, while the text is not empty.
						if(e.character == '\r' && apply.isEnabled())
							(new CustomValueSelectionAdapter(RadioGraphicalEditor.this)).widgetSelected(null);						
					};
				});
				text.addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent e) {
						if(text.getText().isEmpty())
							apply.setEnabled(false);
						else
							apply.setEnabled(true);

					}
				});
			}
			else {
				// For normal radios the loop index equals the position of the item in the spec.
				radio.setText(typeSpec.getItems().get(index));
				// Add tooltip for every radio item
				List<String> hints = new ArrayList<String>();
				hints.addAll(typeSpec.getHints());
				// Hints are matched to radios by index; when there are fewer hints than items, the
				// later radios get a null hint.
				HtmlTooltip tooltip = new HtmlTooltip(radio, new RadioTooltipProvider(hints.size() > index ? hints.get(index) : null));
				tooltip.setShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));
				radio.setEnabled(property.isItemEnabled());
			}
		}
		
		// An index of -1 means no item is selected, and no radio is preselected.
		int defaultValue = enumProperty.getIndex();
		
		// if item is in automatic mode, select corresponding radio
		if(enumProperty.isAutomaticValueAssigned()){
			// In automatic mode, the radio at the auto value's position in the spec is selected,
			// and an auto value missing from the spec selects nothing.
			List<String> typeSpecValues = new ArrayList<String>(enumProperty.getTypeSpec().getItems());
			if(typeSpecValues.contains(enumProperty.getAutoSelectedValue())) 
				radios.get(typeSpecValues.indexOf(enumProperty.getAutoSelectedValue())).setSelection(true);		
		}else
			if(defaultValue != -1 && radios.size() > defaultValue && !customValue)
				radios.get(defaultValue).setSelection(true);
			
	}
	
	private class RadioTooltipProvider implements ITooltipProvider {
		private String radioHint;
		
		
		public RadioTooltipProvider(String radioHint) {
			this.radioHint = radioHint;
		}
		
		/**
		 * Builds the tooltip from the radio's own hint plus a line break, then the service hint
		 * with the item hint as fallback, and finally the disabled message.
		 */
		public String getToolTipText() {
			String text = radioHint != null ? radioHint + "<br/>" : ""; //$NON-NLS-1$ //$NON-NLS-2$
			String tooltipText = property.getItemHintFromService(true, 4);
			if (tooltipText == null)
				tooltipText = enumProperty.getItemHint();
			text += tooltipText;
			return AbstractSWTPropertyEditor.appendDisabledMessageInTooltip(text, property);
		}
	}

	@Override
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		// With a font, the auto value's radio is styled and remembered; with null, the remembered
		// radio is given the null font.
		List<String> typeSpecValues = new ArrayList<String>(enumProperty.getTypeSpec().getItems());
		if(font != null) {
			if(typeSpecValues.contains(enumProperty.getAutoSelectedValue())) { 
				lastAutomaticRadio = radios.get(typeSpecValues.indexOf(enumProperty.getAutoSelectedValue()));
				lastAutomaticRadio.setFont(font);
			}
		}
		else
			if(lastAutomaticRadio != null)
				lastAutomaticRadio.setFont(font);
	}
	
	@Override
	protected void changeForegroundForWidgetWithAutomatic(Control control,Color color) {
		// Same scheme as the font method, applied to the foreground color.
		List<String> typeSpecValues = new ArrayList<String>(enumProperty.getTypeSpec().getItems());
		if(color!= null) {
			if(typeSpecValues.contains(enumProperty.getAutoSelectedValue())) { 
				lastAutomaticRadio = radios.get(typeSpecValues.indexOf(enumProperty.getAutoSelectedValue()));
				lastAutomaticRadio.setForeground(color);
			}
		}
		else
			if(lastAutomaticRadio != null)
				lastAutomaticRadio.setForeground(color);	
				
	}
	
	/** Cross control value and property value binding. */
	public void bindValues() {
		super.bindValues();
		
		target = new WritableValue();
		target.addValueChangeListener(new IValueChangeListener() {
			public void handleValueChange(ValueChangeEvent event) {
				// The button is null when the model-to-target converter found no index or the
				// value "<Automatic>".
				Button button = ((Button)event.getObservableValue().getValue());
				// if no custom value is set
				
				if(enumProperty.getExtraValue(0) == null || enumProperty.getExtraValue(0).equals("")){ //$NON-NLS-1$
					// A null button falls back to the auto value's radio and clears and disables
					// the custom entry.
					if(button == null){
						List<String> typeSpec = new ArrayList<String>(enumProperty.getTypeSpec().getItems());
						if(typeSpec.contains(enumProperty.getAutoSelectedValue())) {
							button = radios.get(typeSpec.indexOf(enumProperty.getAutoSelectedValue()));
							button.setSelection(true);
							if(text != null){
								text.setText(""); //$NON-NLS-1$
								Button lastRadio = radios.get(radios.size() - 1);
								lastRadio.setEnabled(false);
							}
						}
					}
					else if(!isAbleOverrideValue(property) || !button.equals(radios.get(radios.size() - 1)))
					button.setSelection(true);
				}
				
				// disable previous selection if different
				if(previousValue != null && !previousValue.equals(button)){
					// Calling setSelection in code does not deselect the other SWT radios, so the
					// previous radio is cleared by hand.
					previousValue.setSelection(false);
				}
				// This may store null, so the next change then has nothing to clear.
				previousValue = button;
				
			}
		});
		
		// Writes of null or of the custom radio's label are dropped; the custom value reaches the
		// item through CustomValueSelectionAdapter instead.
		IObservableValue model = PExProperties.value(property.getSymbol(), new RawStringValueConverter() {
			public void setItemValue(InspItem item, Object newValue) {
				if(newValue != null && !newValue.equals(CUSTOM_VALUE_STRING))
					super.setItemValue(item, newValue);
			};
		}, true).observe(property.getCompOwner());		
		// From target to model, a Button becomes its text; from model to target, the item's index
		// selects a radio.
		dataBindingContext.bindValue(target, model, 
									 new UpdateValueStrategy().setConverter(new IConverter() {

											@Override
											public Object getToType() {
												return String.class;
											}
											
											@Override
											public Object getFromType() {
												return Button.class;
											}
											
											@Override
											public Object convert(Object fromObject) {
												if(fromObject != null){
													Button button = (Button) fromObject;
													return button.getText();
												}
												return null;
											}
										}), 
									 new UpdateValueStrategy().setConverter(new IConverter() {

											@Override
											public Object getToType() {
												return Button.class;
											}
											
											@Override
											public Object getFromType() {
												return String.class;
											}
											
											@Override
											public Object convert(Object fromObject) {												
												String value = (String) fromObject;
												// The incoming string is only compared with
												// "<Automatic>"; the radio comes from the item's
												// index, which lies in the spec range, so the custom
												// radio at the end is never returned.
												if(!value.equals("<Automatic>") && enumProperty.getIndex() != -1) //$NON-NLS-1$
													return radios.get(enumProperty.getIndex());
												return null;
											}
										}));

		// cross control name label font and property value
		if (itemNameLabel != null) {
			IObservableValue observableLabel = WidgetProperties.font().observe(itemNameLabel);
			// The binding only ties the label to the value for the status decoration; nothing is
			// copied either way, as a string is no font.
			Binding binding = dataBindingContext.bindValue(observableLabel, model,
					new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
			createPropertyStatusDecoration(binding);
		}
		
		// The spec name is observed only when the spec is changeable and TypeAssignment equals 1.
		if(enumProperty.isTypeSpecChangeable() && enumProperty.TypeAssignment == 1) {
			typeSpecName = new WritableValue();
			typeSpecName.addValueChangeListener(new IValueChangeListener() {
				private String previousTypeSpecName;
				// The first event, which comes from the initial model-to-target sync of the
				// binding, is skipped. Because previousTypeSpecName is still null afterwards, the
				// next event always rebuilds the radios; after that, a rebuild happens only when
				// the name differs from the last rebuilt one.
				boolean enterLoop = false;
				
				public void handleValueChange(ValueChangeEvent event) {	
						
					if(!typeSpecName.getValue().toString().equals(previousTypeSpecName) && enterLoop) {
						// The old buttons are about to be disposed, so no reference to them may
						// remain.
						previousValue = null;
						
						for(Button radio : radios)
							radio.dispose();
						
						if(apply != null && isAbleOverrideValue(property)) {
							text.dispose();
							apply.dispose();
						}
						
						radios = new ArrayList<Button>();
						
						// Reads the property's current spec, so the new radios match the new name.
						createRadioButtons();
						
						// Both layouts are redone because the number of radios, and with it the
						// size, may change.
						getRenderer().layout();
						composite.layout();

						previousTypeSpecName = typeSpecName.getValue().toString();
					}
					enterLoop = true;
				}
			});
			
			IObservableValue typeSpecNameModel = PExProperties.value(property.getSymbol(), new ItemTypeSpecName(), true).observe(property.getCompOwner());

			dataBindingContext.bindValue(typeSpecName, typeSpecNameModel);
		}
		
		// bind enablement of radio buttons
		for (Button button: radios)
			if(!button.getText().equals(CUSTOM_VALUE_STRING))
				bindEnablement(button, dataBindingContext);
	}
    @Override
    protected void enableTooltip(Control control) {
    	// Gives the given control the same tooltip as the radios, without a radio-specific hint.
    	HtmlTooltip tooltip = new HtmlTooltip(control, new RadioTooltipProvider(null));
		tooltip.setShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));
    }

}
