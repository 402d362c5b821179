package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.ui.swt.widgets.InstantSearchList;

import org.eclipse.jface.databinding.swt.WidgetValueProperty;

/**
 * Value property returns string value that is currently in combo box
 */
class ComboInstantValueProperty extends WidgetValueProperty {
	/**
	 * Constructor that will set events that controls will listen for
	 * @param changeEvents - change events that will be listened for.
	 */
	public ComboInstantValueProperty(int[] changeEvents) {
		super(changeEvents);
	}	
	

	public ComboInstantValueProperty(int changeEvent) {
		super(changeEvent);
	}


	/* (non-Javadoc)
	 * @see org.eclipse.core.databinding.property.value.IValueProperty#getValueType()
	 */
	public Object getValueType() {
		// The observed value is always a String, matching what doGetValue returns.
		return String.class;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.databinding.property.value.SimpleValueProperty#doSetValue(java.lang.Object, java.lang.Object)
	 */
	protected void doSetValue(Object source, Object value) {
		InstantSearchList combo = (InstantSearchList) source;
		// A null value becomes an empty selection string, so setSelection never receives null.
		String strValue = value == null ? "" : (String) value; //$NON-NLS-1$
		combo.setSelection(strValue);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.databinding.property.value.SimpleValueProperty#doGetValue(java.lang.Object)
	 */
	protected Object doGetValue(Object source) {
		InstantSearchList combo = (InstantSearchList)source;
		// Reads getText(), so the value is whatever text the control currently shows.
		return combo.getText();
	}
	
	public String toString() {
		return "InstantSearchList.selection <String>"; //$NON-NLS-1$
	}
}
