package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultItemValueConverter;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Editor of an integer property shown as an array of bits: one check box or toggle button per
 * bit (UI_ButtonsArrayCount of them, starting with the LSB or the MSB), labelled by the label
 * prefix and the bit index, optionally preceded by the edit box of the whole value.
 */
public class EditboxWithButtonArrayEditor extends BaseEditBoxGraphicalEditor {

	/** Edit box of the whole value, null when the style shows no number */
	RadixGraphicalEditor valueEditor;

	/** The bit buttons in the order shown */
	final List<Button> buttons = new ArrayList<Button>();

	/** The bit of each button of {@link #buttons} */
	final List<Integer> bits = new ArrayList<Integer>();

	IntegerItem integerItem;

	/** Value of the item, set by the buttons and following the model */
	WritableValue bitsValue;

	@Override
	protected Control createEditControl(Composite parent) {
		if (!(property instanceof IntegerItem)) {
			throw new IllegalArgumentException(MessageFormat.format(
					Messages.EditboxWithButtonArrayEditor_IllegalArgumentException, property.getItemName()));
		}
		integerItem = (IntegerItem) property;
		Types.IntegerItemStyle style = integerItem.getUI_IntegerStyle();

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);
		if (style.isNumericValueDisplayed()) {
			valueEditor = new RadixGraphicalEditor();
			valueEditor.setRenderer(getRenderer());
			valueEditor.setParentEditor(this);
			valueEditor.createEditControl(composite, property);
		}

		boolean checkBoxes = style == Types.IntegerItemStyle.CHECK_BOX_ARRAY
				|| style == Types.IntegerItemStyle.EDITBOX_WITH_CHECK_BOX_ARRAY;
		int count = integerItem.getUI_IntegerButtonsCount();
		Composite buttonsPanel = new Composite(composite, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(Math.max(count, 1)).equalWidth(true).spacing(2, 0).applyTo(buttonsPanel);
		for (int i = 0; i < count; i++) {
			bits.add(integerItem.getUI_IntegerButtonsFirstBit() == Types.IntegerItemFirstBit.MSB ? count - 1 - i : i);
		}
		// toggle buttons get their bit labels in a row above them
		if (!checkBoxes) {
			for (int bit : bits) {
				Label label = new Label(buttonsPanel, SWT.CENTER);
				label.setText(getBitLabel(bit));
				GridDataFactory.fillDefaults().applyTo(label);
			}
		}
		for (int bit : bits) {
			final Button button = new Button(buttonsPanel, checkBoxes ? SWT.CHECK : SWT.TOGGLE);
			if (checkBoxes) {
				button.setText(getBitLabel(bit));
			}
			GridDataFactory.fillDefaults().applyTo(button);
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					int buttonBit = bits.get(buttons.indexOf(button));
					BigInteger value = integerItem.getValue() == null ? BigInteger.ZERO : integerItem.getValue();
					value = button.getSelection() ? value.setBit(buttonBit) : value.clearBit(buttonBit);
					if (bitsValue != null) {
						bitsValue.setValue(value.toString());
					}
					updateButtons();
				}
			});
			enableTooltip(button);
			buttons.add(button);
		}
		updateButtons();
		return composite;
	}

	/** @return label of the button of the bit: the label prefix and the bit index */
	String getBitLabel(int bit) {
		return integerItem.getUI_IntegerButtonsLabelPrefix() + (integerItem.getUI_IntegerButtonsLabelStartIndex() + bit);
	}

	/** Shows the bits of the item value on the buttons. */
	void updateButtons() {
		BigInteger value = integerItem.getValue() == null ? BigInteger.ZERO : integerItem.getValue();
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			if (button.isDisposed()) {
				continue;
			}
			boolean set = value.testBit(bits.get(i));
			button.setSelection(set);
			if ((button.getStyle() & SWT.TOGGLE) != 0) {
				String caption = set ? integerItem.getUI_IntegerButtonsBitSet() : integerItem.getUI_IntegerButtonsBitClear();
				if (UtilsText.isEmpty(caption)) {
					caption = set ? Messages.EditboxWithButtonArrayEditor_switchButtonTextOn
							: Messages.EditboxWithButtonArrayEditor_switchButtonTextOff;
				}
				button.setText(caption);
			}
		}
	}

	@Override
	public void bindValues() {
		super.bindValues();
		if (valueEditor != null) {
			valueEditor.bindValues();
		}
		if (integerItem == null) {
			return;
		}
		bitsValue = new WritableValue();
		bitsValue.addValueChangeListener(new IValueChangeListener() {
			public void handleValueChange(ValueChangeEvent event) {
				updateButtons();
			}
		});
		IObservableValue model = PExProperties.value(property.getSymbol(), new DefaultItemValueConverter(), true)
				.observe(property.getCompOwner());
		dataBindingContext.bindValue(bitsValue, model);
		for (Button button : buttons) {
			bindEnablement(button, dataBindingContext);
		}
	}

	@Override
	public void dispose() {
		if (valueEditor != null) {
			valueEditor.dispose();
		}
		super.dispose();
	}
}
