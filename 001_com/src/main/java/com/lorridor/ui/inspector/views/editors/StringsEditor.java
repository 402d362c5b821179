package com.lorridor.ui.inspector.views.editors;

import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorStrings;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Cell Editor for string arrays.
 */
public class StringsEditor extends DialogCellEditor {
	
	public static final String CRLF = "\r\n";
	public static final String LF = "\n";
	
	/**
	 * The same separator joins the lines for display and splits the edited text back. CRLF is kept
	 * only if the system property is missing.
	 */
	private String platformEOL = CRLF; // by default use DOS eol

	private String retValue;	
	private IPropertyView propertyElement;
	
	/**
	 * Creates a new Strings cell editor parented under the
	 * given control.
	 *
	 * @param       parent      the parent control
	 */
	public StringsEditor(Composite parent) {
		super(parent);
		
		platformEOL = System.getProperty("line.separator"); //$NON-NLS-1$
		if (platformEOL == null)
			platformEOL = CRLF; // unlikely, but default to known text format (microsoft) if failed
	}

	/**
	 * Open the  dialog
	 * @param cellEditorWindow The windows that holds the cell editor
	 */
	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		
		Shell shell = cellEditorWindow.getShell();
		
		// The cell value itself is returned unchanged. The edited lines reach the property's extra
		// value through valueChange, not through this return value.
		retValue = (String)getValue();

		// Requires setPropertyElement to have been called first, and a non-null String[] extra
		// value at index 0.
		editDialog(shell, (String[])propertyElement.getExtraValue(0), InspectorStrings.StringsEditor_StringListEditor);

	    return retValue;
	}

	/**
	 * Edits the lines in a modal dialog of the control's shell.
	 */
	public void editDialog(Control control, String[] ss) {
		editDialog(control.getShell(), ss, InspectorStrings.StringsEditor_StringListEditor);
	}

	/**
	 * Edits the lines in a modal dialog with the given title; OK hands the text to valueChange.
	 */
	public void editDialog(Shell shell, String[] ss, String title) {
		final Display display = shell.getDisplay();

		final Shell dialog = new Shell(shell, SWT.APPLICATION_MODAL|SWT.DIALOG_TRIM|
                SWT.RESIZE|SWT.BORDER);

		dialog.setText(title);
		dialog.setLayout(new GridLayout(3, true));

		final Text editStrings = new Text(dialog, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
		
		final StringBuffer str = new StringBuffer();
		
		// Every line, including the last, gets a separator, e.g. {"a","b"} is shown as "a", EOL,
		// "b", EOL.
		for(String s : ss){
			str.append(s).append(this.platformEOL);
		}
		
		editStrings.setText(str.toString());
		
		editStrings.setSize(400, 200);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		editStrings.setLayoutData(gridData);
		
		// The two fillers take the first two of the three equal columns, so the button panel sits
		// in the right-hand one.
		new Composite(dialog, SWT.NONE); // placeholder
		new Composite(dialog, SWT.NONE); // placeholder

		Composite buttonsPanel = new Composite(dialog, SWT.NONE);
		buttonsPanel.setLayout(new FillLayout());
		GridData gd= new GridData(SWT.FILL, SWT.CENTER, false, false);
		buttonsPanel.setLayoutData(gd);
		
		final Button ok = new Button(buttonsPanel, SWT.PUSH);
		ok.setText(InspectorStrings.StringsEditor_BtnOK);
		ok.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				valueChange(editStrings.getText());
				dialog.close();
			}
		});	

		Button cancel = new Button(buttonsPanel, SWT.PUSH);
		cancel.setText(InspectorStrings.StringsEditor_BtnCancel);
		cancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				dialog.close();
			}
		});

		dialog.setDefaultButton(ok);

		dialog.setSize(500, 300);
		dialog.open();
		
		// Blocks until OK or Cancel closes, and so disposes, the modal shell.
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
	
	protected void valueChange(String text) {
		// Empty text maps to an empty array. Splitting drops trailing empty strings, so the final
		// separator added for display yields no extra element.
		if ("".equals(text)) {
			propertyElement.setExtraValue(new String[0]);
		} else {
			propertyElement.setExtraValue(text.split(this.platformEOL));
		}
	}

    /**
     * Sets the new property view to edit.
     * @param element 
     */
    public void setPropertyElement(IPropertyView element) {
            this.propertyElement = element;
    }

    /** @return the property view being edited */
    public IPropertyView getPropertyElement() {
            return propertyElement;
    }
}
