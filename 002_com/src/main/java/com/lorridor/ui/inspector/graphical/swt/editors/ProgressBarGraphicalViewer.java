/*
 * Shows an integer property as an SWT progress bar, or as a bordered text field when the bar
 * cannot draw the value. createEditControl picks one widget and stores it in widget or text, and
 * bindValues then branches on which of the two is null. In text mode the field is bound to the
 * property, with a check against the item's minimum and maximum. In both modes, three writable
 * values bound to the model's value, minimum and maximum drive the bar through change listeners,
 * which do nothing when there is no bar.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.IntegerItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultValueConverterAutomatic;
import com.lorridor.databinding.util.ItemMaxInteger;
import com.lorridor.databinding.util.ItemMinInteger;
import com.lorridor.utils.os.OSDetect;

import java.math.BigInteger;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;

public class ProgressBarGraphicalViewer extends BaseEditBoxGraphicalEditor {
	
	/**
	 * Because the value is negative, subtracting it in the width hint makes the bar 11 or 12
	 * pixels wider than the text width less the automatic button.
	 */
	private final int WIDTH_SYNC = OSDetect. isWindows() ? -12 : -11;
	Control widget = null;
    Text text = null;
    IntegerItem integerItem;

	protected Control createEditControl(Composite parent) {
		// For a property that is not an IntegerItem, nothing is created and null is returned.
		if (property instanceof IntegerItem) {
			integerItem = (IntegerItem) property;
			BigInteger MAX_INT=BigInteger.valueOf(Integer.MAX_VALUE);
			BigInteger value=integerItem.getValue();
			// values which the progress bar cannot show are edited in a text field
			if(value!=null){
				// For example, a value of 3,000,000,000 exceeds Integer.MAX_VALUE and a value of
				// -1 is below zero. Either case, a maximum beyond the int range, or a value
				// outside the item's own bounds, switches to the text field.
				if((value.compareTo(MAX_INT)>0) || 
				   (integerItem.getMaximumValue().compareTo(MAX_INT)>0) ||
			   (value.compareTo(BigInteger.ZERO)==-1) ||
			   (value.compareTo(integerItem.getMaximumValue())>0) ||
			   (value.compareTo(integerItem.getMinimalValue())<0)
			  ){
					text = new Text(parent, SWT.BORDER);
					text.setText(integerItem.getText());
					GridDataFactory.swtDefaults().grab(true, false)
					.hint(getTextWidth(), -1).applyTo(text);
					return text;
			  }
			}
			// A null value skips the checks above and always ends up here with a bar. When the
			// value was checked, the maximum is known to be no larger than Integer.MAX_VALUE, so
			// its intValue is exact.
			int minValue = integerItem.getMinimalValue().intValue();
			int maxValue = integerItem.getMaximumValue().intValue();
			widget = createWidget(parent, minValue, maxValue);
			widget.setEnabled(property.isItemEnabled());
			GridDataFactory.swtDefaults().grab(true, false)
					.hint(getTextWidth() - WIDTH_SYNC - automaticButtonWidth, -1).applyTo(widget);
		}
		return widget;
	}
	
	protected Control createWidget(Composite parent, int minValue, int maxValue){
		ProgressBar progressBar = new ProgressBar(parent, SWT.NONE);
		// A null value starts the bar at the minimum.
		progressBar.setSelection(integerItem.getValue() != null ? integerItem.getValue().intValue() : minValue); 
		progressBar.setMinimum(minValue);
		progressBar.setMaximum(maxValue);
		return progressBar;
	}
	
	public void bindValues() {
		super.bindValues();
		
		if (property instanceof IntegerItem) {
			IObservableValue model = PExProperties.value(property.getSymbol(), new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			
			Binding binding = null;
			// Only text mode reaches this branch, because integer properties always create either
			// the bar or the text field.
			if (widget == null){
                IObservableValue target = getTextObservedBinding(text);
                // Runs on the raw text before conversion. An out-of-range entry restores the
                // item's current text, puts the caret at its end, and returns an error that blocks
                // the model update. For example, with bounds 0..10, typing 15 resets the field.
                binding =dataBindingContext.bindValue(target, model, new UpdateValueStrategy().setAfterGetValidator(new IValidator() {
                	public IStatus validate(Object value) { 
                			BigInteger newValue = new BigInteger(value.toString());
    						if(newValue.compareTo(integerItem.getMinimalValue()) >= 0 &&
    						   newValue.compareTo(integerItem.getMaximumValue()) <= 0)
    							return ValidationStatus.ok();
    					
                    	text.setText(integerItem.getText());
                    	text.setSelection(text.getText().length());
                    	return ValidationStatus.error("IntegerItem is out of range"); //$NON-NLS-1$
                    }}), new UpdateValueStrategy());
                bindModelRevertValue(binding);
			}
			// Bound to the same model value as the text field; each new value is parsed as an int
			// and becomes the bar's selection.
			WritableValue toWidgetValue = new WritableValue();
			toWidgetValue.addValueChangeListener(new IValueChangeListener() {
				public void handleValueChange(ValueChangeEvent event) {
					int number = Integer.parseInt(event.diff.getNewValue().toString());

						if (widget != null)
							((ProgressBar) widget).setSelection(number);
				}
			});
			
			IObservableValue selectionValueModel = PExProperties.value(property.getSymbol(), new DefaultValueConverterAutomatic(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(toWidgetValue, selectionValueModel);


			// The variable is reused for a fresh writable value, here fed by the item's minimum.
			toWidgetValue = new WritableValue();
			toWidgetValue.addValueChangeListener(new IValueChangeListener() {
				public void handleValueChange(ValueChangeEvent event) {
					int number = Integer.parseInt(event.diff.getNewValue().toString());

						if (widget != null)
							((ProgressBar) widget).setMinimum(number);
				}
			});
			model = PExProperties.value(property.getSymbol(), new ItemMinInteger(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(toWidgetValue, model);
			
			
			// Fed by the item's maximum, which becomes the bar's maximum.
			toWidgetValue = new WritableValue();
			toWidgetValue.addValueChangeListener(new IValueChangeListener() {
				public void handleValueChange(ValueChangeEvent event) {
					int number = Integer.parseInt(event.diff.getNewValue().toString());

						if (widget != null)
							((ProgressBar) widget).setMaximum(number);
				}
			});
			model = PExProperties.value(property.getSymbol(), new ItemMaxInteger(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(toWidgetValue, model);
			
			
		}
	}

}
