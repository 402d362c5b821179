/*
 * A JFace combo-box cell editor that prefixes "[!] " to items found as keys in an error table and
 * shows up to 12 rows in its drop-down. It ends the edit on a real selection, but not when the
 * selection changes through the mouse wheel or the arrow keys. The wheel and arrow-key listeners
 * set scrolledOrTraverseEvent, and the selection listener checks and clears it, so it skips
 * exactly one selection event. doSetValue records the first value it is given. On Unix, an initial
 * value of Integer -1 makes the first selection event be ignored once.
 */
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

public class ComboBoxCellEditorAdvanced extends ComboBoxCellEditor {

    private static final String EMPTY_STRING = "";
    private static final String ERROR_PREFIX = "[!] ";

    private static final int VISIBLE_COUNT = 12;

    /**
     * Set by a wheel scroll or an arrow-key traversal, and cleared by the next selection event,
     * which is then ignored instead of ending the edit.
     */
    protected boolean scrolledOrTraverseEvent = false;

    /**
     * The first value ever passed to doSetValue, kept for the Unix check in the selection
     * listener.
     */
    private Object initialValueMinusOne;
    private boolean firstTime = true;

    public ComboBoxCellEditorAdvanced(Composite parent, String[] items, Hashtable<String, String> errorValues, int style) {
	super(parent, items, style);

	// Without an error table or items, the items stay as given. Otherwise order is kept, so
	// indexes still match: items {"a","b"} with error key "b" become {"a","[!] b"}.
	if (errorValues == null || errorValues.isEmpty() || items == null) {
	    return;
	}

	String[] newItems = new String[items.length];
	for (int i = 0; i < newItems.length; i++) {
	    newItems[i] = (errorValues.containsKey(items[i]) ? ERROR_PREFIX : EMPTY_STRING) + items[i];
	}

	setItems(newItems);
    }

    @Override
    protected Control createControl(Composite parent) {
	final Control comboControl = super.createControl(parent);

	// Listeners are attached only to a CCombo; any other control is returned without them.
	if (comboControl instanceof CCombo) {
	    CCombo combo = (CCombo) comboControl;
	    combo.setVisibleItemCount(VISIBLE_COUNT);
	    
	    combo.addMouseWheelListener(new MouseWheelListener() {		
		@Override
		public void mouseScrolled(MouseEvent e) {
		    scrolledOrTraverseEvent = true;
		}
	    });
	    combo.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent event) {
		    if (scrolledOrTraverseEvent) {
			scrolledOrTraverseEvent = false;
			return;
		    }
		    
		    if (OSDetect.isUnix()) {
			// On Unix, when the first value set was Integer -1, the first selection only clears
			// that marker and leaves the edit open. Every later selection goes to focusLost.
			if (initialValueMinusOne instanceof Integer && ((Integer)initialValueMinusOne).intValue() == -1) {
			    initialValueMinusOne = null;
			} else {
			    focusLost();
			}
		    } else {
			focusLost();
		    }
		}
	    });
	    
    	    combo.addTraverseListener(new TraverseListener() {
                @Override
                public void keyTraversed(TraverseEvent e) {
                    // Blocking Escape and Return here keeps these keys from ending the edit, so
                    // only a selection or a real focus loss ends it.
                    if (e.detail == SWT.TRAVERSE_ESCAPE
                            || e.detail == SWT.TRAVERSE_RETURN) {
                        //catch Escape and Enter key to prevent property cancel or success
                        e.doit = false;
                    }
                    
                    // The arrow keys move the selection. The flag makes that selection event skip
                    // focusLost, and doit=false stops focus from moving to another control.
                    if (e.detail == SWT.TRAVERSE_ARROW_PREVIOUS
                            || e.detail == SWT.TRAVERSE_ARROW_NEXT) {
                        scrolledOrTraverseEvent = true;
                        e.doit = false;
                    }
                }
            });
	}

	return comboControl;
    }
    
    @Override
    protected void doSetValue (Object value) {
        super.doSetValue(value);
        // Only the first call is recorded, so later value updates never replace
        // initialValueMinusOne.
        if (firstTime){
            this.initialValueMinusOne = value;
            firstTime = false;
	}
    }
}
