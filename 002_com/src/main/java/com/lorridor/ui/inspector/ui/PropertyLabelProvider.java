package com.lorridor.ui.inspector.ui;

import com.lorridor.ui.inspector.IPropertyView;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a property in the Inspector tree (the columns have their own label providers).
 */
public class PropertyLabelProvider extends LabelProvider {
	@Override
	public String getText(Object element) {
		if (element instanceof IPropertyView) {
			return ((IPropertyView) element).getLabel();
		}
		return super.getText(element);
	}
}
