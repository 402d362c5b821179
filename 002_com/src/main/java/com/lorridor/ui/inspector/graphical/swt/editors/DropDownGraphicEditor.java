/*
 * Shows an inspector property as a read-only SWT drop-down and binds its selection to the
 * property's model value in both directions. Until the combo gains focus it holds only the current
 * text. On each focus gain, the list is rebuilt from one of three sources: the recommended values,
 * the enum values, or the popup values, with "<Automatic>" removed. Items the enum reports as
 * errors get a visible prefix, which the target-to-model converter strips before a value reaches
 * the model. createRadioControl sets the property first because createEditControl and bindValues
 * both read it.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.utils.os.OSDetect;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DropDownGraphicEditor extends BaseEditBoxGraphicalEditor {

	private static final String EMPTY_STRING  = "";
	private static final String ERROR_PREFIX = "[!] ";  
	
	/**
	 * Platform-specific correction subtracted from the layout width hint; on non-Windows systems
	 * the negative value widens the combo by 21 pixels.
	 */
	private final int WIDTH_SYNC = OSDetect.isWindows() ? 4 : -21; 
	
	Combo comboDropDown;
	
	public Control createRadioControl(Composite parent, InspItem property ) {
		this.property = property;

		Control control = createEditControl(parent);
		bindValues();	
		
		return control;
	}
	
	@Override
	public int getComboWidth() {
		return super.getComboWidth() - 18;
	}
	
	@Override
	protected Control createEditControl(Composite parent) {
		
		comboDropDown = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		comboDropDown.setEnabled(property.isItemEnabled());
		comboDropDown.addFocusListener(new FocusListener() {
			
			@Override
			public void focusGained(FocusEvent event) {
				
				Combo combo = (Combo) event.widget;
				
				List<String> itemsList = null;
				Hashtable<String, String> errorItems = null;
				
				if (property.isRecommendedDropDownValuesSupported()) {
				    itemsList = property.getRecommendedDropDownValues();
				} else if ((Object) property instanceof EnumPred) {
				    itemsList = ((EnumPred) (Object) property).getDropDownValues();
				    errorItems = ((EnumPred) (Object) property).getErrorIndexes();
				} else {
					itemsList = property.getPopupValuesWithAutomatic();
				}
				
				String[] items = new String[0];
				if (itemsList != null) {
				    // Drops the automatic entry before the items are shown.
				    itemsList.remove("<Automatic>");
				    items = itemsList.toArray(new String[itemsList.size()]);
				    // Marking runs on the array after conversion, so the prefixes appear only in
				    // the displayed items.
				    markErrorItems(items, errorItems);
				}
				combo.setItems(items);
				
				String textValue;
				if (property.isAutomaticValueAssigned()) {
				    textValue = property.getAutoSelectedValue();
				} else {
				    textValue = property.getText();
				}
				// If the plain value is missing but its marked form is listed, the marked form is
				// selected; for example, value "X" with item "[!] X" shows "[!] X".
				if (combo.indexOf(textValue) == -1 && combo.indexOf(ERROR_PREFIX + textValue) != -1) {
				    textValue = ERROR_PREFIX + textValue;
				}
				combo.setText(textValue);
				
				// The automatic highlight is off while editing; focusLost turns it back on only if
				// an automatic value is still assigned.
				highlightAutomaticValue(false);
			}

			@Override
			public void focusLost(FocusEvent e) {
				highlightAutomaticValue(property.isAutomaticValueAssigned());
			}
		});
		
		String textValue;
		if (property.isAutomaticValueAssigned()) {
			textValue = property.getAutoSelectedValue();
		} else {
			textValue = property.getText();
		}
		// Seeds the empty read-only combo with the current value so it has text to display before
		// the list is loaded on focus.
		comboDropDown.add(textValue);
		comboDropDown.setText(textValue);
		
		GridDataFactory.swtDefaults().grab(true, false).hint(getComboWidth() - WIDTH_SYNC - automaticButtonWidth, -1).applyTo(comboDropDown);
		
	  	enableMouseWheelScroll(comboDropDown);
	  	createPopupMenu(comboDropDown);
	  	
		return comboDropDown;
	}
	
	@Override
	public void bindValues() {
		super.bindValues();
		
		if (comboDropDown != null) {
			// The 250 ms delay lets rapid selection changes settle before the value is pushed to
			// the model.
			IObservableValue widgetObservableValue = WidgetProperties.widgetSelection().observeDelayed(250, comboDropDown);
			
			IObservableValue modelObservableValue = PExProperties.value(property.getSymbol(), new RawStringValueConverter(true), true).observe(property.getCompOwner());

			UpdateValueStrategy targetToModel = new UpdateValueStrategy();
			
			targetToModel.setConverter(new Converter(String.class, String.class) {
				public Object convert(Object fromObject) {
					String value = (String) fromObject;
					
					return clearItemFromErrorMark(value);
				}				
			});
			
			UpdateValueStrategy modelToTarget = new UpdateValueStrategy();
			// Used only to add a model value that is missing from the list so the combo can
			// display it; it always returns OK, so it never blocks an update.
			modelToTarget.setAfterConvertValidator(new IValidator() {
				public IStatus validate(Object value) {
					String text = value.toString();
					if (comboDropDown.indexOf(text) == -1) {
						comboDropDown.add(text);
					}
					return ValidationStatus.ok();
				}
			});

			org.eclipse.core.databinding.Binding binding = dataBindingContext.bindValue(widgetObservableValue, modelObservableValue, targetToModel, modelToTarget);
			
			createPropertyStatusDecoration(binding);
			bindEnablement(comboDropDown, dataBindingContext);
			addPreviousValueSupport(comboDropDown);
			bindModelRevertValue(binding);	
			turnOffAutomaticOnSameValue(comboDropDown);
		}	
	}
	
	public static void markErrorItems(String[] items, Hashtable<String, String> errorItems) {
		if (errorItems != null && !errorItems.isEmpty()) {
			for (int i = 0; i < items.length; i++) {
				// Only the map's keys are checked; for example, with key "B", items {"A","B"}
				// become {"A","[!] B"}.
				items[i] = (errorItems.containsKey(items[i]) ? ERROR_PREFIX : EMPTY_STRING) + items[i];
			}
		}
	}
	
	public static String clearItemFromErrorMark(String itemName) {
		// Removes every occurrence of the prefix anywhere in the string, not just a leading one.
		return itemName.replace(ERROR_PREFIX, EMPTY_STRING);
	}

}
