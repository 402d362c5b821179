/*
 * A cell editor whose button opens a modal shell holding either a calendar or a time widget,
 * chosen by dialogType. The widget is seeded from the current cell value, and the dialog returns
 * the chosen value as a string. openDialogBox makes new "yyyy-MM-dd" and "HH:mm:ss" formats on
 * every call, so formats passed to the setters beforehand are replaced. It runs a nested event
 * loop until the shell is disposed. The OK listener builds a Calendar, passes it to valueChange,
 * which writes retValue, and closes the shell.
 */
package com.lorridor.ui.inspector.views.editors;

import com.lorridor.debug.Logging;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Cell editor that opens a dialog to select a date or a time.
 */
public class DateDlgEditor extends TextCellEditorDlg {
    /** Type of dialog to select date */
    public final static int DATE_DLG_DATE = 1;
    /** Type of dialog to select time */
    public final static int DATE_DLG_TIME = 2;
    
    /**
     * Starts as the cell value read when the dialog opens, and is replaced by valueChange only
     * when OK is pressed.
     */
    private Object retValue;
    private DateFormat formatDate;
    private DateFormat formatTime;

    /**
     * Any value other than DATE_DLG_DATE is handled as the time dialog.
     */
    private int dialogType = DATE_DLG_DATE;



    /**
     * Default constructor.
     *
     * @param parent
     *            Parent of the new cell editor control.
     */
    public DateDlgEditor(Composite parent) {
	super(parent);
    }

    /**
     * The value of the calendar is changed so the retValue should be updated.
     *
     * @param datum
     *            Date info to transfer to the string representation
     */
    protected void valueChange(Calendar datum) {
	if (dialogType == DATE_DLG_DATE) {
	    // Only the part the pattern names is kept; for a time of 9:05:07 formatTime gives
	    // "09:05:07".
	    retValue = formatDate.format(datum.getTime());
	} else {
	    retValue = formatTime.format(datum.getTime());
	}
    }

    /**
     * Opens the date or time selection dialog.
     *
     * @see DialogCellEditor#openDialogBox(Control)
     */
    protected Object openDialogBox(Control cellEditorWindow) {
	Display display = cellEditorWindow.getDisplay();
	Shell shell = cellEditorWindow.getShell();

	// These assignments replace any format set through setFormatDate or setFormatTime before the
	// dialog opens.
	formatDate = new SimpleDateFormat("yyyy-MM-dd");
	formatTime = new SimpleDateFormat("HH:mm:ss");


	final Shell dialog = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	dialog.setLayout(new GridLayout(1, false));

	// The current value must be non-null for toString, and must be a String for the parse cast
	// below.
	retValue = getValue();

	Calendar cal = Calendar.getInstance();
	final DateTime calendar;
	final DateTime time;

	if (dialogType == DATE_DLG_DATE) {
	    dialog.setText("Select date");
	    // An empty value leaves cal at the current moment. So does a value that fails to parse,
	    // after its stack trace is printed.
	    if (retValue.toString().length() > 0 ) {
		try {
		    Date datum = formatDate.parse( (String)retValue); 
		    cal.setTime(datum);
		} catch (ParseException e1) {
		    e1.printStackTrace();
		}		
	    }
	    calendar = new DateTime(dialog, SWT.CALENDAR | SWT.BORDER);
	    calendar.setDay(cal.get(Calendar.DATE));
	    // Calendar.MONTH counts from 0, as DateTime.setMonth does, so no shift is needed. The OK
	    // log adds 1 only for display.
	    calendar.setMonth(cal.get(Calendar.MONTH));
	    calendar.setYear(cal.get(Calendar.YEAR));
	    time = null;
	} else {
	    dialog.setText("Select time");
	    if (retValue.toString().length() > 0 ) {
		try {
		    Date datum = formatTime.parse( (String)retValue); 
		    cal.setTime(datum);
		} catch (ParseException e1) {
		    e1.printStackTrace();
		}		
	    }

	    time = new DateTime(dialog, SWT.TIME | SWT.MEDIUM );
	    // HOUR_OF_DAY is the 0–23 hour that the "HH" pattern uses.
	    time.setHours(cal.get(Calendar.HOUR_OF_DAY));
	    time.setMinutes(cal.get(Calendar.MINUTE));
	    time.setSeconds(cal.get(Calendar.SECOND));
	    calendar = null;
	}

	// OK button is placed manually as buttons are not included in
	// the SWT DateTime widget
	new Label(dialog, SWT.NONE);
	// Two empty labels fill rows of the one-column grid before the OK button.
	new Label(dialog, SWT.NONE);

	Button ok = new Button(dialog, SWT.PUSH);
	ok.setText("OK");
	ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
	ok.addSelectionListener(new SelectionAdapter() {
	    public void widgetSelected(SelectionEvent e) {
		Calendar datum =  Calendar.getInstance();
		if (dialogType == DATE_DLG_DATE) {
		    Logging.log("Calendar date selected (MM/DD/YYYY) = " + (calendar.getMonth()+1)+ "/" + calendar.getDay() + "/" + calendar.getYear(), 
			    "com.elnerix.lorridor.ui.inspector", Logging.LOG_DEBUG);
		    // Only year, month and day are set; the time fields keep the current time, and
		    // formatDate drops them anyway.
		    datum.set(calendar.getYear(), calendar.getMonth(), calendar.getDay());
		} else {
		    Logging.log("Time selected (HH:MM) = " + time.getHours() + ":" + time.getMinutes(), "com.elnerix.lorridor.ui.inspector", Logging.LOG_DEBUG);
		    // The date part stays today, and only the time fields written here reach formatTime.
		    datum.set(Calendar.HOUR_OF_DAY, time.getHours());
		    datum.set(Calendar.MINUTE, time.getMinutes());
		    datum.set(Calendar.SECOND, time.getSeconds());		   
		}
		valueChange(datum);
		dialog.close();
	    }
	});
	// As the default button, OK is triggered by Return as well as by a click.
	dialog.setDefaultButton(ok);
	dialog.pack();
	dialog.open();

	// Blocks until the shell is disposed, either by OK or by closing the window.
	while (!dialog.isDisposed()) {
	    if (!display.readAndDispatch()) {
		display.sleep();
	    }
	}

	// If the window was closed without OK, this is the value read when the dialog opened.
	return retValue;
    }

    
    public DateFormat getFormatDate() {
        return formatDate;
    }

    
    public void setFormatDate(DateFormat formatDate) {
        this.formatDate = formatDate;
    }

    
    public DateFormat getFormatTime() {
        return formatTime;
    }

    
    public void setFormatTime(DateFormat formatTime) {
        this.formatTime = formatTime;
    }

    
    public int getDialogType() {
        return dialogType;
    }

    
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }
    
    

}
