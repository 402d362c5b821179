package com.lorridor.ui.inspector.views.editors;

import com.lorridor.utils.os.OSDetect;

import java.util.Hashtable;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Combo cell editor that marks error items and shows 12 rows. It applies the value on a direct
 * selection but not on a wheel or arrow-key selection, and it ignores null values.
 */
public class ComboBoxCellEditorAdvanced extends ComboBoxCellEditor {

    protected boolean scrolledOrTraverseEvent = false;

    private Object initialValueMinusOne;

    private boolean firstTime = true;

    /**
     * Constructs a new combo box cell editor.
     * 
     * @param parent
     *            the parent composite control
     * @param items
     *            a list of strings for the combo box, or <code>null</code> if
     *            none
     * @param errorValues
     *            items to be marked with the error prefix
     * @param style
     *            the style bits
     */
    public ComboBoxCellEditorAdvanced(final Composite parent, final String[] items,
            final Hashtable<String, String> errorValues, final int style) {
        super(parent, items, style);
        setActivationStyle(DROP_DOWN_ON_MOUSE_ACTIVATION);

        // Prefixing keeps the order and count of the items, so an Integer value still indexes the
        // same item. For example, "UART" in errorValues is shown as "[!] UART". Nothing changes if
        // errorValues is empty or items is null.
        if (errorValues != null && !errorValues.isEmpty() && items != null) {
            final String[] newItems = new String[items.length];
            for (int i = 0; i < newItems.length; i++) {
                String newItem = items[i];
                final boolean exists = errorValues.containsKey(newItem);
                final String prefix = exists ? "[!] " : EMPTY_STRING;
                newItem = prefix + newItem;
                newItems[i] = newItem;
            }
            setItems(newItems);
        }
    }

    @Override
    protected Control createControl(Composite parent) {
        Control comboControl = super.createControl(parent);
        if (comboControl instanceof CCombo) {
            CCombo combo = (CCombo) comboControl;
            combo.setVisibleItemCount(VISIBLE_COUNT);

            // Determines if scroll by mouse wheel occurred
            combo.addMouseWheelListener(new MouseWheelListener() {
                public void mouseScrolled(MouseEvent e) {
                    scrolledOrTraverseEvent = true;
                }
            });
            // applies the value on selection unless the selection came from scrolling or traversing
            combo.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    // The flag swallows exactly one selection event and is then cleared, so the
                    // next real selection applies again.
                    if (scrolledOrTraverseEvent) {
                        scrolledOrTraverseEvent = false;
                        return;
                    }
                    // on Unix the first selection is ignored when the initial value was -1
                    if (OSDetect.isUnix()) {

                        if (initialValueMinusOne instanceof Integer
                                && ((Integer) initialValueMinusOne).intValue() == -1) {
                            initialValueMinusOne = null;
                        } else {
                            // focusLost applies the value and ends the editing.
                            focusLost();
                        }
                    } else {
                        focusLost();
                    }
                }
            });
            combo.addTraverseListener(new TraverseListener() {
                public void keyTraversed(TraverseEvent e) {

                    // disable close dialog box when press enter or escape keys
                    if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
                        e.doit = false;
                    }

                    // define scroll using keyboard when user presses the arrow keys
                    if (e.detail == SWT.TRAVERSE_ARROW_PREVIOUS || e.detail == SWT.TRAVERSE_ARROW_NEXT) {
                        scrolledOrTraverseEvent = true;
                        // Arrow keys stay inside the combo and change the selection without
                        // applying it.
                        e.doit = false;
                    }
                }
            });
        }
        return comboControl;
    }

    @Override
    protected void doSetValue(Object value) {

        // null values are ignored
        if (value == null) {
            return;
        }

        super.doSetValue(value);
        // Only the first non-null value is recorded for the Unix check, since null values return
        // earlier and never count as the first time.
        if (firstTime) {
            initialValueMinusOne = value;
            firstTime = false;
        }
    }

    private static final String     EMPTY_STRING  = "";                                                              //$NON-NLS-1$
    private static final String     ERROR_PREFIX  = "[!] ";                                                          //$NON-NLS-1$

    private static final int        VISIBLE_COUNT = 12;
}
