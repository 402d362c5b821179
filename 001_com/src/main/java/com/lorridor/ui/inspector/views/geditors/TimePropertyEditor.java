/*
 * Edits a time-of-day property held as an "HH:mm:ss" string through an SWT time picker and a
 * button that sets the picker to the current time. valueToWidget parses a string into the picker's
 * hours, minutes and seconds, and widgetToValue formats them back, so apply always writes a value
 * in that pattern. setInput and refresh read the property into fBaseTime and the picker, and each
 * picker change or Now click compares the formatted picker time with fBaseTime to mark the editor
 * dirty or clean. init must run before setInput, since updateDirty uses the listener it stores.
 */
package com.lorridor.ui.inspector.views.geditors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.ui.AbstractGraphicalPropertyEditor;
import com.lorridor.ui.inspector.ui.IInspectorPropertyApplyRestore;
import com.lorridor.ui.inspector.ui.IInspectorPropertyDirtyListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

public class TimePropertyEditor extends AbstractGraphicalPropertyEditor implements IInspectorPropertyApplyRestore {

	private Composite fComp;
	private DateTime fDateTimeWidget;
	private IInspectorPropertyDirtyListener fDirtyListener;

	private String fBaseTime;

	// structure: hours:minutes:seconds
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"HH:mm:ss"); //$NON-NLS-1$

	public Control createControl(Composite parent) {
		super.createControl(parent);
		fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new GridLayout(2, false));

		int style = SWT.TIME | SWT.BORDER;
		fDateTimeWidget = new DateTime(fComp, SWT.NONE | style);
		fDateTimeWidget.setLayoutData(new GridData());

		fDateTimeWidget.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateDirty();
			}
		});

		Button button = new Button(fComp, SWT.PUSH);
		button.setText(Messages.TimePropertyEditor_Now);
		button.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Formats the current time, for example 14:03:09, and sends it through the same
				// parsing path as a property value, so the picker shows 14, 3 and 9.
				String datestr = TIME_FORMAT.format(Calendar.getInstance()
						.getTime());
				valueToWidget(datestr);
				updateDirty();
			}
		});

		return fComp;
	}
	
	private void updateDirty() {
		// The comparison is on formatted strings, so a null baseline always counts as dirty.
		fDirtyListener.markDirty(!widgetToValue().equals(fBaseTime));
	}

	public void setInput(IPropertyView property) {
		super.setInput(property);
		// The property value must be a String or null; a null or empty value leaves the picker
		// showing its previous time.
		fBaseTime = (String) getProperty().getValue();
		valueToWidget(fBaseTime);
		updateDirty();
	}

	public void apply() {
		applyValue(widgetToValue());
	}

	private String widgetToValue() {
		// Only hour, minute and second come from the picker; the date and milliseconds from
		// getInstance are dropped by the pattern, so 9, 5 and 7 format as "09:05:07".
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, fDateTimeWidget.getHours());
		calendar.set(Calendar.MINUTE, fDateTimeWidget.getMinutes());
		calendar.set(Calendar.SECOND, fDateTimeWidget.getSeconds());
		return TIME_FORMAT.format(calendar.getTime());
	}

	private void valueToWidget(String value) {
		Calendar calendar = Calendar.getInstance();
		if (value == null || value.length() == 0)
			return;
		try {
			// The Calendar only serves to read back the hour, minute and second fields of the
			// parsed date.
			calendar.setTime(TIME_FORMAT.parse(value));
			fDateTimeWidget.setHours(calendar.get(Calendar.HOUR_OF_DAY));
			fDateTimeWidget.setMinutes(calendar.get(Calendar.MINUTE));
			fDateTimeWidget.setSeconds(calendar.get(Calendar.SECOND));
		} catch (ParseException e) {
			// A string that cannot be parsed is logged and the picker keeps its previous time,
			// while fBaseTime still holds that string, so the editor reports dirty.
			InspectorActivator.log(e);
		}
	}

	public void init(IInspectorPropertyDirtyListener listener) {
		fDirtyListener = listener;
	}

	public void restore() {
		refresh();
	}

	public void refresh() {
		// Skips the reload once the editor's controls have been disposed.
		if (!fComp.isDisposed()) {
			IPropertyView property = getProperty();
			if (property == null)
				return;
			fBaseTime = (String) property.getValue();
			valueToWidget(fBaseTime);
			updateDirty();
		}
	}
}
