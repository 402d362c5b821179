/*
 * Strings editor for table cells that, when built from an item, transforms the item into a
 * property view to edit. Each text change splits the text at the platform line separator, stores
 * the lines as the view's extra value and counts them. The cell's value is that count as text, for
 * example "3 line(s)".
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IPropertyTransformer;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.PropertyTransformers;
import com.lorridor.ui.inspector.views.editors.StringsEditor;
import com.lorridor.utils.UtilsText;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class StringListCellEditor extends StringsEditor {

	/**
	 * Line count from the last text change, reported by doGetValue.
	 */
	private int lines = 0;
	
	public StringListCellEditor(Composite parent) {
		super(parent);
	}

	public StringListCellEditor(Composite parent, InspItem property) {
		super(parent);
		IPropertyTransformer tr = PropertyTransformers.getPropertyTransformer(property.getList());
		IPropertyView iProp = tr.transformOneProperty(Display.getCurrent(), property, 0);
		setPropertyElement(iProp);
	}

	protected void valueChange(String text) {
		// Empty text is handled apart because splitting it would yield one empty line, giving a
		// count of 1 instead of 0.
		if ("".equals(text)) {
			lines = 0;
			getPropertyElement().setExtraValue(new String[0]);
		} else {
			String[] strings = text.split(UtilsText.platformEOL);
			lines = strings.length;
			getPropertyElement().setExtraValue(strings);
		}
	}

	protected Object doGetValue() {
		return lines + " line(s)";
	}

}
