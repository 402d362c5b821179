/*
 * Edits a date property held as a "yyyy-MM-dd" string, using a text field, a Today button and a
 * calendar widget that are kept in step. The calendar holds the working value: typed text reaches
 * it only once the text parses, and leaving the field rewrites the text from the calendar.
 * fBaseDate keeps the value last loaded from the property, and the dirty flag compares the
 * calendar's date with it. init must come before setInput, because setInput already reports
 * dirtiness to the listener.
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
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Text;

public class DatePropertyEditor extends AbstractGraphicalPropertyEditor implements
		IInspectorPropertyApplyRestore {
	private Composite fComp;
	private DateTime fDateTimeWidget;
	private IInspectorPropertyDirtyListener fDirtyListener;
	private String fBaseDate;
	private Text fText;
	/**
	 * The format is lenient by default, so an out-of-range part such as month 13 still parses and
	 * rolls over into the next year; parse also reads only from the start of the string and
	 * ignores trailing text.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	public Control createControl(Composite parent) {
		super.createControl(parent);
		fComp = new Composite(parent, SWT.NONE);
		fComp.setLayout(new GridLayout(2, false));
		
		fText = new Text(fComp, SWT.BORDER);
		GridData gridData = new GridData(SWT.LEFT, SWT.TOP, true, false);
		GC gc = new GC(fText);
		int avgCharWidth = gc.getFontMetrics().getAverageCharWidth();
		gc.dispose();
		// Sizes the field for the pattern's 10 characters at the font's average width; computeSize
		// adds the border trim to that width.
		gridData.minimumWidth = fText.computeSize(avgCharWidth * DATE_FORMAT.toPattern().length(), SWT.DEFAULT).x;
		fText.setLayoutData(gridData);
		fText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String datestr = fText.getText();
				// Half-typed text fails to parse and leaves the calendar and dirty flag untouched
				// until it forms a whole date.
				if(isValidDate(datestr)) {
					valueToCalendarWidget(datestr);
					updateDirty();
				}
			}
		});
		fText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Replaces partial or unparsable text with the calendar's date, so the field does
				// not stay out of step once focus moves away.
				fText.setText(calendarWidgetToValue());
			}
		});

		Button button = new Button(fComp, SWT.PUSH);
		button.setText(Messages.DatePropertyEditor_Today);
		button.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String datestr = DATE_FORMAT.format(Calendar.getInstance().getTime());
				valueToCalendarWidget(datestr);
				// Setting the text fires the modify listener, which parses the same string back
				// into the calendar.
				fText.setText(datestr);
				updateDirty();
			}
		});
		
		fDateTimeWidget = new DateTime(fComp, SWT.CALENDAR | SWT.BORDER);

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		fDateTimeWidget.setLayoutData(gridData);
		fDateTimeWidget.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The new text also passes through the modify listener, which updates the calendar
				// and dirty flag a second time with the same date.
				fText.setText(calendarWidgetToValue());
				updateDirty();
			}
		});

		return fComp;
	}

	private void updateDirty() {
		// A null or empty base never equals a formatted date, so such a property shows as dirty as
		// soon as it is loaded.
		fDirtyListener.markDirty(!calendarWidgetToValue().equals(fBaseDate));
	}

	/**
	 * Inits and sets date property
	 */
	public void setInput(IPropertyView property) {
		super.setInput(property);
		fBaseDate = (String) getProperty().getValue();
		valueToCalendarWidget(fBaseDate);
		// The text shows the calendar's date rather than the raw value, so a null, empty or
		// unparsable value appears as whatever date the calendar already held.
		fText.setText(calendarWidgetToValue());
		updateDirty();
	}

	@Override
	public void apply() {
		applyValue(calendarWidgetToValue());
	}

	private String calendarWidgetToValue() {
		// getInstance starts at the current time, and only year, month and day are replaced; both
		// Calendar and DateTime count months from zero, so the month passes through unchanged.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, fDateTimeWidget.getYear());
		calendar.set(Calendar.MONTH, fDateTimeWidget.getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, fDateTimeWidget.getDay());
		return DATE_FORMAT.format(calendar.getTime());
	}

	/**
	 * Converts value to widget representation
	 * Update date widget.
	 * @param value date in string representation
	 */
	private void valueToCalendarWidget(String value) {
		Calendar calendar = Calendar.getInstance();
		// A null or empty value leaves the widget as it is; an unparsable one is logged and also
		// leaves it unchanged.
		if(value != null && value.length() != 0) {
			try {
				calendar.setTime(DATE_FORMAT.parse(value));
				fDateTimeWidget.setYear(calendar.get(Calendar.YEAR));
				fDateTimeWidget.setMonth(calendar.get(Calendar.MONTH));
				fDateTimeWidget.setDay(calendar.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				InspectorActivator.log(e);
			} 
		}
	}
	
	private boolean isValidDate(String datestr) {
		try {
			DATE_FORMAT.parse(datestr);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	@Override
	public void init(IInspectorPropertyDirtyListener listener) {
		fDirtyListener = listener;
	}

	@Override
	public void restore() {
		refresh();
	}

	public void refresh() {
		if (!fComp.isDisposed()) {
			IPropertyView property = getProperty();
			if (property != null) {
				fBaseDate = (String) property.getValue();
				valueToCalendarWidget(fBaseDate);
				// Unlike setInput, this shows the raw stored value, or an empty string for null,
				// which may differ from the calendar's date.
				fText.setText(fBaseDate == null ? "" : fBaseDate);
				updateDirty();
			}
		}
	}
}
