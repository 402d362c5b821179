/*
 * Replaces DialogCellEditor's single button with any number of buttons returned by createButtons.
 * Each button opens its own dialog through the two-argument openDialogBox, which is told which
 * button was pressed. createControl builds a composite holding the contents control and the
 * buttons. MyDialogCellLayout packs the buttons from the right edge and gives the contents the
 * width that is left. A non-null dialog result is checked with isCorrect and stored when valid. In
 * either case the editor value is then applied. A null result leaves everything as it was.
 */
package com.lorridor.ui.inspector.views.editors;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * This class offers possibility to specify more than one button in
 * DialogCellEditor.
 */
public abstract class DialogCellEditorAdvanced extends DialogCellEditor {

    private Composite editor;
    protected Button[] buttons;
    private FocusListener buttonFocusListener;
    private Control contents;
    /**
     * Never assigned in this class, so updateContents receives null when the control is built.
     */
    private Object value = null;


    public DialogCellEditorAdvanced(Composite parent) {
	super(parent);
    }

    @Override
    protected Control createControl(Composite parent) {
	Font font = parent.getFont();
	Color bg = parent.getBackground();

	editor = new Composite(parent, getStyle());
	editor.setFont(font);
	editor.setBackground(bg);
	editor.setLayout(new MyDialogCellLayout());

	// updateContents works on the contents control, so the contents must be created before it is
	// called.
	contents = createContents(editor);
	updateContents(value);
	buttons = createButtons(editor);

	// With the default createButtons returning null, the editor shows only the contents control.
	if (buttons != null) {
	    for (int i = 0; i < buttons.length; i++) {
		final Button btn = buttons[i];
		btn.setFont(parent.getFont());

		btn.addFocusListener(getButtonFocusListener());
		btn.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {

			if (e.character == '\u001b') { // Escape
			    fireCancelEditor();
			}
		    }
		});
		btn.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent event) {
			// Remove the button's focus listener since it is
			// guaranteed
			// to lose focus when the dialog opens
			((Button) event.widget)
				.removeFocusListener(getButtonFocusListener());

			Object newValue = openDialogBox(editor, (Button) event.widget);

			// Re-add the listener once the dialog closes
			((Button) event.widget)
				.addFocusListener(getButtonFocusListener());
			// A null result means no change. An invalid result puts the value into the error
			// message as {0} and is not stored, but fireApplyEditorValue still runs.
			if (newValue != null) {
			    boolean newValidState = isCorrect(newValue);
			    if (newValidState) {
				markDirty();
				doSetValue(newValue);
			    } else {
				// try to insert the current value into the
				// error
				// message.
				setErrorMessage(MessageFormat.format(
					getErrorMessage(), new Object[] { newValue.toString() }));
			    }
			    fireApplyEditorValue();
			}
		    }
		});
	    }
	}

	editor.setLayout(new MyDialogCellLayout());
	return editor;
    }

    /**
     * This method should create a buttons which open a dialogs with help of
     * method openDialogBox(Control cellEditorWindow, Button button);
     * 
     * @param parent
     * @return
     */
    protected Button[] createButtons(Composite parent) {
	return null;
    }

    @Override
    protected Button createButton(Composite parent) {
	Button btn = super.createButton(parent);
	return btn;
    }

    /**
     * Subclasses tell the pressed button apart from the button argument. Returning null leaves the
     * value and fires nothing.
     */
    protected abstract Object openDialogBox(Control cellEditorWindow, Button button);

    /**
     * Created once and reused, so the remove and add calls in the selection listener act on the
     * same instance that was registered.
     */
    private FocusListener getButtonFocusListener() {
	if (buttonFocusListener == null) {
	    buttonFocusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
		    // do nothing
		}

		public void focusLost(FocusEvent e) {
		    DialogCellEditorAdvanced.this.focusLost();
		}
	    };
	}
	return buttonFocusListener;
    }

    private class MyDialogCellLayout extends Layout {
	/**
	 * Buttons are placed right to left in array order. With a client width of 100 and buttons 20
	 * and 25 wide, button 0 goes at x=80, button 1 at x=55, and the contents get x=0 with width
	 * 55.
	 */
	public void layout(Composite editor, boolean force) {
	    Rectangle bounds = editor.getClientArea();
	    int xMinus = 0;
	    if (buttons != null) {
		for (int i = 0; i < buttons.length; i++) {
		    Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
		    xMinus += size.x;
		    bounds.width -= size.x;
		    buttons[i].setBounds(bounds.width, 0, size.x, bounds.height);
		}
	    }
	    if (contents != null) {
		contents.setBounds(bounds);
	    }

	}

	/**
	 * Hints are used only when both are given. Otherwise the width is the sum of the button widths
	 * and the height is the tallest button; the contents are not counted.
	 */
	public Point computeSize(Composite editor, int wHint, int hHint, boolean force) {
	    if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
		return new Point(wHint, hHint);
	    }

	    int xSize = 0;
	    int ySize = 0;
	    if (buttons != null) {

		for (int i = 0; i < buttons.length; i++) {
		    Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
		    xSize += size.x;
		    ySize = Math.max(ySize, size.y);
		}

	    }
	    return new Point(xSize, ySize);
	}
    }

    /**
     * In this case open button dialog.
     * 
     * @see DialogCellEditor#openDialogBox(Control)
     */
    protected Object openDialogBox(Control cellEditorWindow) {
	assert false : "not expecting this to ever get called; the variant that takes a Button is the operative method"; //$NON-NLS-1$
	return null;
    }

}
