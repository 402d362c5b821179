/*
 * Renders a property as read-only label text instead of an input control, and binds that text
 * one-way from the model. createControl picks a widget layout from the property's label style,
 * bindValues then wires the label to the owning component through a converter, and the label it
 * built sets the tooltip and the minimum width. createControl must run before bindValues and
 * computeEditorMinWidth, because both read the widget fields it fills.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.inspector.graphical.preferences.EditorsColorPreferences;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.os.OSDetect;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class LabelGraphicalEditor extends AbstractSWTPropertyEditor<Composite> {

	/**
	 * Created only for READONLY_LABEL; it stays null for the plain and highlighted styles, and
	 * computeEditorMinWidth skips it then.
	 */
	Control itemNameLabel;
	Control extraTextLabel;
	CLabelEx text;

	/**
	 * Extra pixels added to the text width hint, 12 on Windows and 10 elsewhere.
	 */
	private final int WIDTH_SYNC = OSDetect.isWindows() ? 12 : 10;

	@Override
	public Object createControl(Composite parent) {
		// READONLY_LABEL lays out the item name, the value and the detail text as separate cells,
		// while both LABEL styles show only the text spanning three columns.
		switch (property.getUI_DisplayAsLabel()) {
		case READONLY_LABEL:
			itemNameLabel = createPropertyLabel(parent);
			Composite composite = new Composite(parent, SWT.NONE);
			GridDataFactory.swtDefaults().indent(5, 0).applyTo(composite);
			enableTooltip(itemNameLabel);
			if (property instanceof StringListItem) {
				text = new CLabelEx(composite, SWT.MULTI);
				// String lists show one entry per line; each entry is followed by the platform
				// line end, so ["a","b"] becomes "a", EOL, "b", EOL, and a null array gives empty
				// text.
				String[] strings = (String[]) property.getExtraValue(0);
				StringBuffer str = new StringBuffer();
				if (strings != null) {
					for (String s : strings) {
						str.append(s).append(UtilsText.platformEOL);
					}
				}
				text.setText(str.toString());
			} else {
				text = new CLabelEx(composite, SWT.NONE);
				text.setText(property.getText());
			}

			// Width hint is the configured text width plus WIDTH_SYNC; a height of -1 keeps the
			// natural height.
			GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth() + WIDTH_SYNC, -1).applyTo(text);
			text.setMargins(5, 0, 0, 0);
			GridLayout compositeLayout = new GridLayout(1, true);
			compositeLayout.marginHeight = 1;
			composite.setLayout(compositeLayout);

			if (SWTRenderer.isMorePropertyColumnsEnabled()) {
				if (itemNameLabel != null && SWTRenderer.isMorePropertyColumnsEnabled()) {
					// Moves the name label down by half the height difference to centre it against
					// a taller multi-line text; for a 40 px text and a 15 px label the indent is
					// (40 - 15 + 5) / 2 = 15.
					GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.TOP)
							.indent(0, (text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y - itemNameLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 5) / 2)
							.applyTo(itemNameLabel);
				}
				if (extraTextLabel != null) {
					GridDataFactory.swtDefaults().grab(true, false).span(2, 1).applyTo(extraTextLabel);
				}
				// In multi-column mode the detail text goes inside the same composite, under the
				// value, and an empty label fills the parent's remaining cell.
				extraTextLabel = createPropertyExtraTextLabel(composite);
				GridDataFactory.swtDefaults().indent(5, 0).applyTo(extraTextLabel);
				new Label(parent, SWT.NONE);
			} else {
				if (computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_BELOW) {
					// Empty labels pad the parent grid's cells so the indented wrapper for the
					// detail text lands in a later cell, with one more filler after it.
					new Label(parent, SWT.NONE);
					new Label(parent, SWT.NONE);
					Composite labelWrapper = new Composite(parent, SWT.NONE);
					labelWrapper.setLayout(new GridLayout());
					GridDataFactory.fillDefaults().indent(10, 0).applyTo(labelWrapper);
					extraTextLabel = createPropertyExtraTextLabel(labelWrapper);
					new Label(parent, SWT.NONE);
				} else {
					extraTextLabel = createPropertyExtraTextLabel(parent);
				}
			}
			break;
		case HIGHLIGHTED_LABEL:
		case LABEL:
			text = new CLabelEx(parent, SWT.NONE);
			text.setText(property.getText());
			text.setMargins(0, 0, 0, 0);
			if (SWTRenderer.isMorePropertyColumnsEnabled()) {
				GridDataFactory.swtDefaults().grab(false, false).span(3, 1).applyTo(text);
			} else {
				GridDataFactory.fillDefaults().grab(true, false).span(3, 1).applyTo(text);
			}
			// Only the highlighted style changes colour; LABEL keeps the default foreground.
			if (property.getUI_DisplayAsLabel().equals(Types.ItemLabelStyle.HIGHLIGHTED_LABEL)) {
				text.setForeground(EditorsColorPreferences.getHighlightedFgColor(parent.getDisplay()));
			}
			break;
		}
		text.setToolTipText("");
		enableTooltip(text);

		// No control is handed back; callers reach the label through getEditControl.
		return null;
	}

	@Override
	public Composite getContainer() {
		return null;
	}

	/**
	 * Produces the string the label binds to: integers are formatted in their radix within their
	 * min and max, string lists are joined exactly as createControl joins them so the bound text
	 * matches the initial text, and other items fall back to the raw string.
	 */
	private class MyValueConverter extends RawStringValueConverter {
		@Override
		public Object getItemValue(InspItem item) {
			if (item instanceof IntegerItem) {
				IntegerItem integer = (IntegerItem) item;
				return IntegerItem.convertToRadix(integer.getRadix(), item.getText(), true, integer.getMinimalValue(),
						integer.getMaximumValue());
			} else if (item instanceof StringListItem) {
				String[] strings = (String[]) item.getExtraValue(0);
				StringBuffer str = new StringBuffer();
				if (strings != null) {
					for (String s : strings) {
						str.append(s).append(UtilsText.platformEOL);
					}
				}

				return str.toString();
			} else {
				return super.getItemValue(item);
			}
		}

	}

	@Override
	public void bindValues() {
		super.bindValues();
		if (text != null) {
			// Label updates from the model are applied after a 250 ms delay instead of on every
			// change.
			IObservableValue labelWidgetValue = WidgetProperties.text().observeDelayed(250, text);
			IObservableValue labelModelValue = PExProperties
					.value(property.getSymbol(), new MyValueConverter(), true).observe(property.getCompOwner());
			Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue);
			createPropertyStatusDecoration(binding);
			dimmOnDisable(text);
		}
		if (extraTextLabel != null) {
			bindDetailText(extraTextLabel, dataBindingContext);
		}
	}

	@Override
	public Object getEditControl() {
		return text;
	}

	@Override
	public String getToolTipText() {
		// For read-only properties the current value is put in front of the hint, unless the hint
		// already contains it: value "5" and hint "Count" give "5<p/>Count"; a null hint returns
		// just the value.
		String hint = super.getToolTipText();
		if (property.isReadOnly()) {
			String textValue = property.getText();
			if (hint == null) {
				return textValue;
			} else {
				if (textValue != null && !hint.contains(textValue)) {
					return textValue + "<p/>" + hint;
				}
			}
		}
		return hint;
	}

	@Override
	public int computeEditorMinWidth() {

		// Starts from 6 px and adds each created widget's preferred width, with the detail text
		// capped at 40 px and counted only when it sits on the right; name 80, text 50 and detail
		// 120 give 6 + 80 + 50 + 40 = 176.
		int width = 6;
		if (itemNameLabel != null) {
			width += itemNameLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		}
		if (text != null) {
			width += text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		}
		if (extraTextLabel != null && computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_RIGHT) {
			width += Math.min(extraTextLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, 40); // limit max
		}

		return width;
	}
}
