/*
 * Edits a string property in one bordered single-line text field and reports to a dirty listener
 * whether the field differs from the last value read from the property. setInput rebuilds the
 * field for each property, refresh and restore reload it, and apply, also run on Enter, hands the
 * field text to applyValue. init must be called before any text is set, because the modify
 * listener and updateDirty both use the listener it stores.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;
import com.lorridor.ui.inspector.ui.IInspectorPropertyApplyRestore;
import com.lorridor.ui.inspector.ui.IInspectorPropertyDirtyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextPropertyEditor extends AbstractGraphicalPropertyEditor implements IInspectorPropertyApplyRestore {

	private Text fText;
	private Composite fComp;
	private IInspectorPropertyDirtyListener fDirtyListener;
	private String fBaseValue;

	public Control createControl(Composite parent) {
		super.createControl(parent);
		fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new RowLayout(SWT.VERTICAL));
		return fComp;
	}

	public void setInput(IPropertyView property) {
		super.setInput(property);

		// ------ erase
		for (Control child : fComp.getChildren()) {
			child.dispose();
		}

		// Only String values get a field; any other value leaves the composite empty, or fails
		// here when assertions are enabled.
		Object value = property.getValue();
		if (!(value instanceof String)) {
			assert false : "unexpected value type for this editor. Should be string; is :" + value.getClass().toString(); //$NON-NLS-1$
			return;
		}
		
		if (fText != null)
			fText.dispose();
		
		int flags = SWT.BORDER;
		if (property.isReadOnly())
			flags |= SWT.READ_ONLY;
		
		// Baseline for the dirty check: the field counts as dirty whenever its text differs from
		// this snapshot.
		fBaseValue = getProperty().getValue().toString();
		
		// Single-line edit
		fText = new Text(fComp, flags);
		fText.setLayoutData(new RowData(200, SWT.DEFAULT));
		fText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				fDirtyListener.markDirty(!fBaseValue.equals(fText.getText()));
			}
		});

		// Pressing Enter commits the current text the same way apply does.
		fText.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				if (e.keyCode == SWT.CR) {
					apply();
				}
			}
		});
		
		// Setting the text fires the modify listener once, which marks the editor clean because
		// the text now equals fBaseValue.
		fText.setText((String)value);
	}

	public void apply() {
		applyValue(fText.getText());
	}

	public void restore() {
		refresh();
	}

	public void init(IInspectorPropertyDirtyListener listener) {
		fDirtyListener = listener;
	}

	/**
	 * This should be called when control contents are changed.
	 */
	protected void updateDirty() {
		fDirtyListener.markDirty(!fText.getText().equals(fBaseValue));
	}

	public void refresh() {
		if (!fText.isDisposed()) {
			IPropertyView property = getProperty();
			if (property == null)
				return;
			Object value = property.getValue();
			// A null property value is shown as an empty field and also becomes the new baseline.
			fBaseValue = value == null ? "" : value.toString(); //$NON-NLS-1$
			// update text with current property value
			if (fBaseValue == null || !fText.getText().equals(fBaseValue)) {
				fText.setText(fBaseValue);
			}
			updateDirty();
		}
	}
}
