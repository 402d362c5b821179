/*
 * Edits a single property value as text, using a plain text box when the property has no
 * recommended drop-down values and a searchable drop-down that also accepts typed values when it
 * has. bindValues binds the live widget to the property's model value through MyValidator. It also
 * observes the recommended values, so the widget is swapped between text box and drop-down
 * whenever that list turns empty or non-empty, and the value binding is then rebuilt. The text and
 * combo fields are the shared state: validation, cut, copy and paste all act on whichever of the
 * two is non-null.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.items.DateItem;
import com.lorridor.core.items.DirectoryItem;
import com.lorridor.core.items.FileItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.RealItem;
import com.lorridor.core.items.StringPred;
import com.lorridor.core.items.TimeItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultValueConverterAutomatic;
import com.lorridor.databinding.util.RecommendedValues;
import com.lorridor.ui.swt.widgets.InstantSearchList;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class StringGraphicalEditor extends BaseEditBoxGraphicalEditor {
	// origin of the item time values, in epoch milliseconds
	private static final long TIME_ORIGIN_MILLIS = -2209078800000L;

	Text text;
	InstantSearchList combo;
	/**
	 * Latest value binding; bindValue reassigns it on each call, so after a widget swap it holds
	 * the new widget's binding.
	 */
	Binding binding = null;

	@Override
	protected Control createEditControl(Composite parent) {
		// The initial widget is chosen once here from the current recommended values; later
		// changes to that list are handled by the swap listener in bindValues.
		if (property.getRecommendedDropDownValues() != null) {
			combo = createComboAsInputBox(parent);
			return combo;
		}
		text = createTextAsInputBox(parent);
		return text;
	}

	protected Text createTextAsInputBox(Composite parent) {
		text = new Text(parent, SWT.BORDER);
		text.setText(property.getText());
		addPreviousValueSupport(text);
		// The width hint subtracts automaticButtonWidth from the text width, so the box and that
		// button share the row.
		GridDataFactory.swtDefaults()
				.grab(true, false)
				.hint(getTextWidth() - automaticButtonWidth, -1)
				.applyTo(text);
		
		this.createPopupMenu(text);
		
		return text;
	}



	protected InstantSearchList createComboAsInputBox(Composite parent) {
		combo = new InstantSearchList(parent, SWT.DROP_DOWN
				| SWT.BORDER);
		// Custom values are allowed so the user can type a value that is not in the recommended
		// list.
		combo.setAllowCustomValue(true);
		combo.setText(property.getText());
		combo.setEnabled(property.isItemEnabled());
		// On each focus gain the items are reloaded from the property, so the list shows the
		// current recommendations; the typed text is saved first and put back afterwards, because
		// replacing the items may change the shown text.
		combo.addListener(SWT.FocusIn, new Listener () {
			@Override
			public void handleEvent(Event event) {
						InstantSearchList acombo = (InstantSearchList) event.widget;
						List<String>items=property.getRecommendedDropDownValues();
						final String textValue=acombo.getText();
						if(items!=null) {
							acombo.setItems(items.toArray(new String[0]));
						}
						acombo.setText(textValue);
			}
		});
		addPreviousValueSupport(combo);

		GridDataFactory.swtDefaults()
				.grab(true, false)
				.hint(getComboWidth() - automaticButtonWidth, -1)
				.applyTo(combo);
		
		this.createPopupMenu(combo);
		
		return combo;
	}

	@Override
	public void bindValues() {
		super.bindValues();
		// Binds whichever widget createEditControl built before the recommended-values listener is
		// set up.
		bindValue();
		
		WritableValue recommendedValues = new WritableValue();
		recommendedValues.addValueChangeListener(new IValueChangeListener() {
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				// When a drop-down already exists, the first change away from null is ignored,
				// since createEditControl already built that drop-down from those values.
				if (combo!=null && event.diff.getOldValue() == null)
					return;
				List<String> values = (List<String>) event.diff.getNewValue();
				boolean changed = false;
				Composite parent = null;
				// A text box becomes a drop-down once the values are non-empty; for example,
				// values going from [] to ["a","b"] dispose the text box and create a drop-down in
				// the same parent.
				if(text != null && values != null && !values.isEmpty()){
					parent = text.getParent();
					text.dispose();//unbind is not necessary
					text = null;
					combo = createComboAsInputBox(parent);
					changed = true;
				}
				// A drop-down becomes a text box when the values are null or empty; the previous
				// branch has already set combo, so at most one swap happens per event.
				if(combo != null && (values == null || values.isEmpty())){
					parent = combo.getParent();
					combo.dispose();//unbind is not necessary
					combo = null;
					text = createTextAsInputBox(parent);
					changed = true;
				}
				if(changed){
					// The old status decoration is disposed and cleared before rebinding, because
					// bindValue creates a new one for the new binding.
					if (propertyStatusDecoration != null) {
						propertyStatusDecoration.dispose();
						propertyStatusDecoration = null;
					}
					
					// Re-layout so the new widget takes the disposed widget's place.
					if(parent != null) parent.layout();
					bindValue();
				}
			}
		});
		
		// Model side of the recommended values: the binding copies them into recommendedValues,
		// which fires the swap listener above.
		IObservableValue typeSpecModel = PExProperties.value(
				property.getSymbol(), new RecommendedValues(), true).observe(
				property.getCompOwner());
		dataBindingContext.bindValue(recommendedValues, typeSpecModel);
	}
	
	/**
	 * Binds the live widget to the property's value in both directions, running MyValidator on
	 * widget-to-model updates, then adds a status decoration and revert support. It runs once at
	 * start and again after each widget swap.
	 */
	void bindValue(){
		
		if (text != null) {
			IObservableValue textWidgetValue = getTextObservedBinding(text);
			IObservableValue textModelValue = PExProperties.value(
					property.getSymbol(), new DefaultValueConverterAutomatic(),
					true).observe(property.getCompOwner());
			
			binding = dataBindingContext.bindValue(textWidgetValue,
					textModelValue,
					new UpdateValueStrategy().setAfterGetValidator(new MyValidator()),
					new UpdateValueStrategy());
			
			createPropertyStatusDecoration(binding);
			bindModelRevertValue(binding);
		}
		
		if (combo != null) {
			IObservableValue comboWidgetValue = getComboInstantObservedBinding(combo);

			IObservableValue comboModelValue = PExProperties.value(
					property.getSymbol(), new DefaultValueConverterAutomatic(),
					true).observe(property.getCompOwner());

			binding = dataBindingContext.bindValue(comboWidgetValue,
					comboModelValue,
					new UpdateValueStrategy().setAfterGetValidator(new MyValidator()),
					new UpdateValueStrategy());
			
			createPropertyStatusDecoration(binding);
			bindModelRevertValue(binding);
		}
		
		// Both fields are passed because either one may be null at this point.
		bindEnablemenWithDimming(text,combo);
	}
	
	/**
	 * Checks typed input against the property's item type before it reaches the model. Most
	 * rejections reset the widget to the property's current text and return an error status, and
	 * item types not listed here are rejected.
	 */
	private class MyValidator implements IValidator {

		public MyValidator() {

		}

		public IStatus validate(Object aObject) {
			IStatus istat = ValidationStatus.ok();
			// a value that switches the property to automatic is always accepted
			if (doesSelectedValueSwitchPropertyToAutomatic(property, aObject))
				return ValidationStatus.ok();

			if(property instanceof TimeItem){
				final TimeItem timeProperty = ((TimeItem) property);
				// min and max are shifted by TIME_ORIGIN_MILLIS so that they compare with a
				// HH:mm:ss value parsed in GMT, which gives milliseconds from the start of the
				// day: "01:00:00" parses to 3600000.
				final long max = (timeProperty.getMaxTime().getTime() - TIME_ORIGIN_MILLIS), min = timeProperty
						.getMinTime().getTime()
						- TIME_ORIGIN_MILLIS;
				final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
				Date valueAsDate = null;
				try {
					valueAsDate = sdf.parse(aObject.toString());
				} catch (ParseException ex) {
					if (text != null)
						text.setText(timeProperty.getText());
					else
						combo.setText(timeProperty.getText());
					return ValidationStatus.error("Time could not be parsed, since it is not in the format HH:mm:ss");
				}
				final long value = valueAsDate.getTime();
				// the range is only checked when it is valid, that is when min
				// is lower than max
				if (aObject.toString().length() == 0 || (min < max // means range is valid
						&& (value < min || value > max))) {
					if (text != null)
						text.setText(timeProperty.getText());
					else
						combo.setText(timeProperty.getText());
					return ValidationStatus
							.error("TimeItem is out of range");
				}
			}
			else if (property instanceof DateItem) {
				DateItem dateItem = ((DateItem) property);
				Date value = dateItem.getDate();
				final Date min = dateItem.getMinDate(), max = dateItem
						.getMaxDate();
				// Parsed in the default time zone; before and after are strict, so the min and max
				// dates themselves pass.
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					value = sdf.parse(aObject.toString());
				} catch (ParseException ex) {
					if (text != null)
						text.setText(dateItem.getText());
					else
						combo.setText(dateItem.getText());
					return ValidationStatus.error("Date could not be parsed, since it is not in the correct format");
				}

				// the range is only checked when it is valid, that is when min
				// is before max
				if (aObject.toString().length() == 0 || (min.before(max) 
						&& (value.before(min)|| value.after(max)))) {
					if (text != null)
						text.setText(dateItem.getText());
					else
						combo.setText(dateItem.getText());
					return ValidationStatus
							.error("DateItem is out of range");
				}
			} else if (property instanceof DirectoryItem) {

			} else if (property instanceof FileItem) {

			} else if (property instanceof StringPred) {
				final String value = aObject.toString();
				final StringPred stringProperty = ((StringPred) property);
				// Example: with a minimum length of 3, "ab" is rejected and the widget shows the
				// property's text again.
				if (value.length() < stringProperty.getMinLength()) {
					if (text != null)
						text.setText(stringProperty.getText());
					else
						combo.setText(stringProperty.getText());
					return ValidationStatus.error("StringItem's length is out of range");
				} // the max length of the string is not checked here
			} else if (property instanceof RealItem) {
				final double value; // this assumes that property value is never
									// out of double, that is, that *Item
									// properties does not contain number that
									// is higher/lower than it
				if ("".equals(aObject)) // convert
				{
					value = 0;
				} else {
					value = Double.parseDouble(aObject.toString());
				}
				final RealItem realProperty = ((RealItem) property);

				// the range is only checked when it is valid, that is when min
				// is not higher than max
				if (aObject.toString().length() == 0 
						|| (realProperty.getMinValue() <= realProperty.getMaxValue() 
						&& (value < realProperty.getMinValue() || value > realProperty.getMaxValue()))) {
					// After the text is restored, the caret is moved to its end.
					if (text != null) {
						text.setText(realProperty.getText());
						text.setSelection(text.getText().length());
					} else {
						combo.setText(realProperty.getText());
						int length = combo.getText().length(); 
						combo.setSelection(new Point(length, length));
					}
					
					return ValidationStatus.error("Realtem is out of range");

				}
			} else if (property instanceof IntegerItem) {
				final BigInteger value; // this assumes that property value is
										// never out of BigInteger, that is, that
										// *Item properties does not contain
										// number that is higher/lower than it
				if ("".equals(aObject)) // convert
				{
					value = BigInteger.ZERO;
				} else {

					// The parse only tests the format; a bad number returns an error without
					// resetting the widget.
					try {
						NumberFormatter.getBigInteger(aObject.toString());
					} catch (NumberFormatException ex) {
						return ValidationStatus.error("Illegal number format");
					}
				}
				final IntegerItem integerProperty = ((IntegerItem) property);

				// Integers are checked only for empty input; no min or max comparison is made
				// here.
				if (aObject.toString().length() == 0){
					if (text != null) {
						text.setText(integerProperty.getText());
						text.setSelection(text.getText().length());
					} else {
						combo.setText(integerProperty.getText());
						int length = combo.getText().length();
						combo.setSelection(new Point(length, length));
					}
					return ValidationStatus.error("IntegerItem is out of range");

				}
			} else {
				return ValidationStatus.error("Unknown type");

			}
			return istat;
		}
	};
	
	@Override
	protected boolean isSupportedCutCopyPaste(){
		// Follows the enabled state of whichever widget is live.
		return text != null ? text.isEnabled() : combo.isEnabled();
	}
	@Override
	protected boolean isCutEnabled(){
		// Cut needs an editable widget with a non-empty selection; the drop-down reports its
		// selection as a start/end point, which are equal when nothing is selected.
		if(text != null)
			return text.getSelectionCount() !=0  && text.getEditable();
		else
			return combo.getSelection().x != combo.getSelection().y && combo.getEditable();
	}
	@Override
	protected void cut(){
		if(text != null)
			text.cut();
		else{
			combo.cut();
		}
	}

	@Override
	protected boolean isCopyEnabled(){
		// Copy needs only a non-empty selection, not an editable widget.
		if(text != null)
			return text.getSelectionCount() != 0;
		else
			return combo.getSelection().x != combo.getSelection().y;
	}
	@Override
	protected void copy(){
		if(text != null)
			text.copy();
		else
			combo.copy();
	}

	@Override
	protected boolean isPasteEnabled(){
		// A new Clipboard is created on each check and disposed in finally, since it holds a
		// native resource; paste is enabled only when the clipboard has text and the widget is
		// editable.
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		try {
			if(text != null)
				return clipboard.getContents(TextTransfer.getInstance()) != null && text.getEditable();
			else
				return clipboard.getContents(TextTransfer.getInstance()) != null && combo.getEditable();
		} finally {
			clipboard.dispose();
		}
	}
	@Override
	protected void paste(){
		if(text != null)
			text.paste();
		else
			combo.paste();
	}
}
