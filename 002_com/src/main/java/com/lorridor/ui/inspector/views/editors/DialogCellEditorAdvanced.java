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
 * Dialog cell editor whose subclasses supply their own contents control and any number of buttons.
 * Each button opens the dialog through openDialogBox(Control, Button).
 */
public abstract class DialogCellEditorAdvanced extends DialogCellEditor {

    // Custom Button descendants of this CellEditor may be responsible for
    // displaying this dialog rather than the defaut button managed by the
    // super CellEditor.
    protected Button[] buttons;

    private FocusListener buttonFocusListener;

    /** this composite includes button(s), typically one, and contents. */
    private Composite    editor;
    /** this is the part that shows contents */
    private Control      contents;

    private Object       value = null;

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

        contents = createContents(editor);
        updateContents(value);

        buttons = createButtons(editor);

        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                Button btn = buttons[i];
                btn.setFont(parent.getFont());
                // All buttons share one focus listener, so a button losing focus ends the editing,
                // and that same instance can be removed and re-added around the dialog.
                btn.addFocusListener(getButtonFocusListener());

                btn.addKeyListener(new KeyAdapter() {
                    public void keyReleased(KeyEvent e) {
                        if (e.character == SWT.ESC) {
                            // Escape cancels the edit without applying any value.
                            fireCancelEditor();
                        }
                    }
                });

                btn.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent event) {
                        Button button = (Button) event.widget;
                        // Remove the focus listener so that the editor isn't deactivated when the dialog takes focus.
                        button.removeFocusListener(getButtonFocusListener());
                        Object newValue = openDialogBox(editor, button);
                        button.addFocusListener(getButtonFocusListener());

                        // A null result leaves the value untouched and applies nothing. An invalid
                        // value is not stored; it is passed to the error message as argument {0},
                        // and the apply event still fires.
                        if (newValue != null) {
                            boolean newValidState = isCorrect(newValue);
                            if (newValidState) {
                                markDirty();
                                doSetValue(newValue);
                            } else {
                                // try to insert the current value into the error message.
                                setErrorMessage(MessageFormat.format(getErrorMessage(), new Object[] { newValue
                                        .toString() }));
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
     * Gives to the subclass the opportunity of creating custom dialog SWT Button with custom behaviour. The
     * default implementation returns no button (null).
     * 
     * @param parent
     *            the parent composite for the manager button.
     * @return the custom button.
     */
    protected Button[] createButtons(Composite parent) {
        // Returning null leaves the editor with contents only and no buttons.
        return null;
    }

    /**
     * Creates the button that will be displayed at the right of the cell editor.
     * 
     * @return the custom button.
     */
    @Override
    protected Button createButton(Composite parent) {
        return super.createButton(parent);
    }

    /**
     * A layout class for a dialog cell, to ensure the buttons (if any) are arranged on the right and the
     * contents occupies the remaining space.
     */
    private class MyDialogCellLayout extends Layout {
        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite, boolean)
         */
        public void layout(Composite editor, boolean force) {
            Rectangle bounds = editor.getClientArea();

            // Buttons are placed from right to left in array order, each taking the full height.
            // Example: a client width of 200 with buttons 20 and 30 wide puts the first at x=180
            // and the second at x=150. The contents get the remaining width of 150.
            if (buttons != null) {

                // place this widget to the right
                for (int i = 0; i < buttons.length; i++) {

                    // shrink the remaining area so that no other widget overlaps this widget
                    Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, force);

                    int x = size.x;
                    bounds.width = bounds.width - size.x;

                    buttons[i].setBounds(bounds.width, 0, size.x, bounds.height);
                }
            }

            if (contents != null) {
                contents.setBounds(bounds);
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite,
         * int, int, boolean)
         */
        public Point computeSize(Composite editor, int wHint, int hHint, boolean force) {
            // Otherwise only the buttons count: their widths are summed and the tallest height is
            // taken. For example, 20x18 and 30x22 give 50x22, and no buttons give 0x0.
            if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
                return new Point(wHint, hHint);
            }

            int xSize = 0;
            int ySize = 0;

            if (buttons != null) {

                for (int i = 0; i < buttons.length; i++) {
                    Point size = buttons[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, force);

                    xSize = xSize + size.x;
                    ySize = Math.max(ySize, size.y);
                }
            }
            return new Point(xSize, ySize);
        }
    }

    /**
     * Returns the shared focus listener of the buttons, which ends the editing when a button loses focus.
     * 
     * @return the button focus listener <code>FocusListener</code>.
     */
    private FocusListener getButtonFocusListener() {
        // Created once and reused, because removeFocusListener only removes the exact instance
        // that was added.
        if (buttonFocusListener == null) {
            buttonFocusListener = new FocusListener() {
                public void focusGained(FocusEvent e) {
                    // Nothing to do here
                }

                public void focusLost(FocusEvent e) {
                    DialogCellEditorAdvanced.this.focusLost();
                }
            };
        }
        return buttonFocusListener;
    }

    /**
     * Subclasses must implement this method to open the dialog box and return the new value, or null if no
     * new value is to be set. The current value of the cell can be obtained by calling
     * <code>getValue</code>.
     * 
     * This method return the selected value, or null if nothing is to be selected.
     * 
     * @param cellEditorWindow
     *            the control for the cell editor, for use as the dialog box parent
     * @param button
     *            the button in which the user clicked
     * @return the selected value, or <code>null</code> if nothing is to be selected
     * @see #getValue
     */
    protected abstract Object openDialogBox(Control cellEditorWindow, Button button);

    /**
     * Not used; {@link #openDialogBox(Control, Button)} is called instead.
     */
    protected Object openDialogBox(Control cellEditorWindow) {
        // DialogCellEditor declares this single-argument method abstract, so it must exist. With
        // assertions disabled it just returns null.
        assert (false) : "not expecting this to ever get called; the variant that takes a Button is the operative method";
        return null;

    }

}
