/*
 * Edits a String[] property, stored as the property's first extra value, as a multi-line text
 * field with one element per line. setInput rebuilds the text widget for each property, and
 * fBaseValue keeps the loaded array. Each edit splits the text and compares it with fBaseValue to
 * update the dirty listener. apply sends the split text to the property through a shared writer,
 * while restore and refresh reload it. init must come before setInput, because setting the text
 * already reports dirtiness.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;
import com.lorridor.ui.inspector.ui.IInspectorGraphicalPropertyEditor;
import com.lorridor.ui.inspector.ui.IInspectorPropertyApplyRestore;
import com.lorridor.ui.inspector.ui.IInspectorPropertyDirtyListener;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class MultilineTextPropertyEditor implements
		IInspectorGraphicalPropertyEditor, IInspectorPropertyApplyRestore {

	private static final String[] EMPTY_STR_ARRAY = new String[0];

	/**
	 * Text widget holding the edited lines.
	 */
	private Text fText;
	private IPropertyView fProperty;
	private Composite fComp;
	private IInspectorPropertyDirtyListener fDirtyListener;
	private String[] fBaseValue = EMPTY_STR_ARRAY;
	
	public static final String CRLF = "\r\n"; //$NON-NLS-1$
	public static final String LF = "\n"; //$NON-NLS-1$

	private String platformEOL = CRLF; // by default use DOS eol


	public MultilineTextPropertyEditor() {
		platformEOL = System.getProperty("line.separator"); //$NON-NLS-1$
		if (platformEOL == null)
			platformEOL = CRLF; // unlikely, but default to known text format (microsoft) if failed
	}
	
	public Control createControl(Composite parent) {
		fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new FillLayout());
		return fComp;
	}

	public void setInput(IPropertyView property) {
		fProperty = property;
		for(Control child : fComp.getChildren()) {
			child.dispose();
		}
		
		Object extraVal = property.getExtraValue(0);
		
		// A null value counts as an empty list; any other non-array type stops the setup here.
		if (extraVal != null && !(extraVal instanceof String[])) {
			assert false : "unexpected value type for this editor. Should be string; is :" + extraVal.getClass().toString(); //$NON-NLS-1$
			return;
		}

		fBaseValue = extraVal == null ? EMPTY_STR_ARRAY : (String[]) extraVal;
		
		// recreate widget.
		if (fText != null)
			fText.dispose();
		
		int flags = SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL;
		
		// Make the editor read only if the property is marked as read only
		if (property.isReadOnly())
			flags |= SWT.READ_ONLY;
		
		fText = new Text(fComp, flags);

		fText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateDirty();
			}
		});
		// Each element gets a trailing separator, so ["a","b"] becomes "a", EOL, "b", EOL. Because
		// split drops trailing empty strings, this reads back as ["a","b"], and the editor starts
		// clean.
		fText.setText(flattenStrings(fBaseValue));
	}


	protected void updateDirty() {
		// Compares element by element; clearing the field gives a zero-length array, which equals
		// an empty base.
		fDirtyListener.markDirty(!Arrays.equals(widgetToValue(), fBaseValue));
	}

	public void apply() {
		applyValue(widgetToValue());
	}

	public void restore() {
		refresh();
	}

	public void init(IInspectorPropertyDirtyListener listener) {
		fDirtyListener = listener;
	}
	
	private String[] widgetToValue() {
		String text = fText.getText();
		if ("".equals(text)) { //$NON-NLS-1$
			return new String[0];
		} else {			
			// Blank lines in the middle are kept as empty elements, and trailing ones are dropped.
			// A line break typed in a form other than platformEOL stays inside one element.
			return text.split(platformEOL);
		}
	}
	
	private String flattenStrings(String[] strings) {
		StringBuilder lines = new StringBuilder();
		for(String line : strings) {
			lines.append(line).append(platformEOL);
		}
		return lines.toString();
	}
	
	private void applyValue(final Object newValue) {
		// The property is set off the UI thread, after the writes asked for before it, so apply
		// returns before the new value is stored.
		AbstractGraphicalPropertyEditor.WRITER.execute(new Runnable() {
			public void run() {
				fProperty.setExtraValue(newValue);
			}
		});
	}

	public void refresh() {
		// Nothing can be reloaded once the widget is gone or when no property has been set.
		if (fText.isDisposed() || fProperty == null)
			return;

		String[] value = (String[]) fProperty.getExtraValue(0);
		// Resets the base to the stored array, so the dirty check that follows normally clears the
		// flag.
		fBaseValue = value == null ? EMPTY_STR_ARRAY : value;
		fText.setText(flattenStrings(fBaseValue));
		updateDirty();

	}

	public void dispose() {
		// do nothing
	}
}
