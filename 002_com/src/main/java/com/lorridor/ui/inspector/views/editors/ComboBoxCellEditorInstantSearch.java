package com.lorridor.ui.inspector.views.editors;

import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.swt.widgets.IClassifier;
import com.lorridor.ui.swt.widgets.InstantSearchList;

import java.util.Hashtable;
import java.util.Set;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;

/**
 * Editor that wraps existing InstantSeachBox control, by implementing methods from {@link CellEditor}.
 * 
 */
public class ComboBoxCellEditorInstantSearch extends CellEditor {

    /**
     * Class providing implementation for InstantSearch control in tree and table column cells. Method
     * {@link ComboBoxCellEditorInstantSearch.InstantSearchListForCell#focusLost()
     * ComboBoxCellEditorInstantSearch.focusLost()} is added to be invoked when focus on search-box is lost.
     * 
     * 
     */
    protected class InstantSearchListForCell extends InstantSearchList {
        public InstantSearchListForCell(Composite parent, int style) {
            super(parent, style);
            // With this listener removed, a mouse down in the text field does not reach
            // ftextEventListener while editing a cell.
            m_text.removeListener(SWT.MouseDown, ftextEventListener);
        }

        public void focusLost() {
            // Nothing happens once the editor is deactivated, so repeated calls have no further
            // effect.
            if (ComboBoxCellEditorInstantSearch.this.isActivated()) {
                // The texts are compared ignoring case, so a change of letter case alone since the
                // drop-down opened applies nothing. The editor is deactivated either way.
                if (!m_text.getText().equalsIgnoreCase(m_textOnDropDown))
                    ComboBoxCellEditorInstantSearch.this.fireApplyEditorValue();
                ComboBoxCellEditorInstantSearch.this.deactivate();
            }
        }

        @Override
        public Point computeSize(int wHint, int hHint, boolean changed) {
            // When both hints are given they are returned unchanged.
            if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
                return new Point(wHint, hHint);
            }

            Point contentsSize = m_text.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
            Point buttonSize = m_dropDownBtn.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);

            // Minimum text width of three average characters plus the borders
            GC gc = new GC(m_text);
            // Example: an average character width of 7 px and a border of 1 give 7*3+2 = 23. With
            // a 16 px wide button the width is 39, and the height is the larger of the text and
            // button heights. The GC holds a native resource, so it is disposed right away.
            int minimumWidth = gc.getFontMetrics().getAverageCharWidth() * 3 + 2 * getBorderWidth();
            gc.dispose();
            Point result = new Point(minimumWidth + buttonSize.x,
                    Math.max(contentsSize.y, buttonSize.y));
            return result;
        }

        @Override
        public boolean setFocus() {
            // With combo behaviour, focusing the active editor opens the drop-down by sending a
            // synthetic MouseDown to the drop-down button, unless the list is already dropped.
            if (m_comboBehaviorOpened && ComboBoxCellEditorInstantSearch.this.isActivated()) {
                if (!isDropped()) {
                    Event e = new Event();
                    e.text = m_lastSelection;
                    e.doit = true;
                    e.item = this;
                    e.type = SWT.MouseDown;

                    // To simulate clicking on button
                    // to show the drop down
                    m_dropDownBtn.notifyListeners(SWT.MouseDown, e);
                }
            }

            return super.setFocus();
        }

        @Override
        protected void handleQuit() {
            super.handleQuit();

            // end the cell editing as well
            focusLost();
        }
    }

    // to keep reference to the wrapped InstantSearchBox control
    protected InstantSearchListForCell control;

    // initial items
    protected String[]                 items;

    /** default category name. */
    public static final String         DEFAULT_CATEGORY = "Default";

    /**
     * Creates a new combo box cell editor.
     * 
     * @param parent
     *            the parent control
     * @param items
     *            the items in the list
     * @param errorValues
     * @param style
     *            the style bits
     */
    public ComboBoxCellEditorInstantSearch(Composite parent, String[] items,
            Hashtable<String, String> errorValues, int style) {

        // Only SWT.READ_ONLY is taken from the caller's style. BORDER is added here and masked out
        // again by getStyle, so the created control gets at most READ_ONLY.
        super(parent, SWT.BORDER | (style & SWT.READ_ONLY));

        // The super constructor has already built control through createControl, so these calls
        // reach the search list. Error items get the error icon, with their map value as tooltip,
        // before any items are added.
        if (errorValues != null && !errorValues.isEmpty()) {
            setErrorItems(errorValues, SharedPEImages.getPEImage("error.gif")); //$NON-NLS-1$
            Set<String> keys = errorValues.keySet();
            for (String key : keys) {
                addItemToolTip(key, errorValues.get(key));
            }
        }

        addRange(items);
        // items is the index table for doSetValue and doGetValue. It must not be null, and its
        // positions must match the list.
        this.items = items;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.CellEditor#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createControl(Composite parent) {

        int style = getStyle();

        // create InstantSearch control
        control = new InstantSearchListForCell(parent, style);
        return control;

    }

    /**
     * @return Returns the category which contains items
     */
    public String[] getCategories() {
        return control.getCategories();
    }

    /**
     * Returns the list of items for a category
     * 
     * @param category
     *            the category
     * @return the items of the category
     */
    public String[] getItems(String category) {
        return control.getItems(category);
    }

    /**
     * Adds a batch of string to the "Default" category. Fast method for declaring what items will be
     * present.
     * 
     * @param items
     *            an array of strings
     */
    public void addRange(final String[] items) {
        control.addRange(items);
    }

    /**
     * Adds a tooltip for an item.
     * 
     * @param item
     *            the item
     * @param toopTip
     *            the tooltip
     */
    public void addItemToolTip(final String item, final String toopTip) {
        control.addItemToolTip(item, toopTip);
    }

    /**
     * Add an item to the "Default" category
     * 
     * @param item
     *            the item
     */
    public void add(String item) {
        control.add(item);
    }

    /**
     * Adds the listener to the collection of listeners who will be notified when the receiver's text is
     * modified, by sending it one of the messages defined in the <code>ModifyListener</code> interface.
     * 
     * @param listener
     *            the listener which should be notified
     * 
     * @exception IllegalArgumentException
     *                <ul>
     *                <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     *                </ul>
     * @exception SWTException
     *                <ul>
     *                <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the
     *                receiver</li>
     *                <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *                </ul>
     * 
     * @see ModifyListener
     * @see #removeModifyListener
     */
    public void addModifyListener(ModifyListener listener) {
        // SWT.error throws IllegalArgumentException here, so nothing is registered for a null
        // listener.
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }

        // A new TypedListener wraps each listener. removeModifyListener matches either the
        // registered instance or the listener that a wrapper holds.
        TypedListener typedListener = new TypedListener(listener);
        control.addListener(SWT.Modify, typedListener);

    }

    /**
     * Removes the listener from the collection of listeners who will be notified when the receiver's text
     * is modified.
     * 
     * @param listener
     *            the listener which should no longer be notified
     * 
     * @exception IllegalArgumentException
     *                <ul>
     *                <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     *                </ul>
     * @exception SWTException
     *                <ul>
     *                <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the
     *                receiver</li>
     *                <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *                </ul>
     * 
     * @see ModifyListener
     * @see #addModifyListener
     */
    public void removeModifyListener(Listener listener) {
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }

        for (Listener registered : control.getListeners(SWT.Modify)) {
            if (registered instanceof TypedListener
                    && ((TypedListener) registered).getEventListener() == listener) {
                control.removeListener(SWT.Modify, registered);
            }
        }
        control.removeListener(SWT.Modify, listener);
    }

    /**
     * Adds the listener to the collection of listeners who will be notified when the control is selected
     * by the user, by sending it one of the messages defined in the <code>SelectionListener</code>
     * interface.
     * 
     * @param listener
     *            the listener which should be notified when the control is selected by the user
     * 
     * @exception IllegalArgumentException
     *                <ul>
     *                <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     *                </ul>
     * @exception SWTException
     *                <ul>
     *                <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the
     *                receiver</li>
     *                <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *                </ul>
     * 
     * @see SelectionListener
     * @see #removeSelectionListener
     * @see SelectionEvent
     */
    public void addSelectionListener(SelectionListener listener) {
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }

        // One wrapper is registered for both events, so default selection reaches
        // widgetDefaultSelected of the same listener.
        TypedListener typedListener = new TypedListener(listener);
        control.addListener(SWT.Selection, typedListener);
        control.addListener(SWT.DefaultSelection, typedListener);
    }

    /**
     * Removes the listener from the collection of listeners who will be notified when the control is
     * selected by the user.
     * 
     * @param listener
     *            the listener which should no longer be notified
     * 
     * @exception IllegalArgumentException
     *                <ul>
     *                <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     *                </ul>
     * @exception SWTException
     *                <ul>
     *                <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the
     *                receiver</li>
     *                <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *                </ul>
     * 
     * @see SelectionListener
     * @see #addSelectionListener
     */
    public void removeSelectionListener(Listener listener) {
        if (listener == null) {
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        }

        // The listener is removed from both event types, matching addSelectionListener.
        for (Listener registered : control.getListeners(SWT.Selection)) {
            if (registered instanceof TypedListener
                    && ((TypedListener) registered).getEventListener() == listener) {
                control.removeListener(SWT.Selection, registered);
                control.removeListener(SWT.DefaultSelection, registered);
            }
        }
        control.removeListener(SWT.Selection, listener);
        control.removeListener(SWT.DefaultSelection, listener);
    }

    /**
     * Sets the selection
     * 
     * @param selection
     *            the selection string
     */
    public void setSelection(String selection) {
        control.setSelection(selection);
    }

    /**
     * @param newDisplayLnNo
     *            the number of items to be displayed on popup before to resize
     */
    public void setDisplayLinesNumber(int newDisplayLnNo) {
        control.setDisplayLinesNumber(newDisplayLnNo);
    }

    /**
     * Sets the string in the editing text box.
     * 
     * @param string
     *            the text
     */
    public void setText(String string) {
        control.setText(string);
    }

    /**
     * Returns the editing text.
     * 
     * @return the text
     */
    public String getText() {
        return control.getText();
    }

    /**
     * @param visible
     *            the visible
     */
    public void setVisible(boolean visible) {
        control.setVisible(visible);
    }

    /**
     * Sets the editing text box state, editable (keyboard editing allowed) or not.
     * 
     * @param editable
     *            true to allow editing/typing, false otherwise
     */
    public void setEditable(boolean editable) {
        control.setEditable(editable);
    }

    /**
     * @return the editable state
     * @see #setEditable(boolean)
     */
    public boolean getEditable() {
        return control.getEditable();
    }

    /**
     * @param enabled
     *            the enabled to set
     */
    public void setEnabled(boolean enabled) {
        control.setEnabled(enabled);
    }

    /**
     * Removes all entries from list of all categories
     */
    public void removeAll() {
        control.removeAll();
    }

    /**
     * Removes an entry from list from specified category
     * 
     * @param item
     *            to be removed
     */
    public void remove(String item) {
        control.remove(item);
    }

    /**
     * Returns <code>true</code> if the list or the editing widget has focus.
     * 
     * @return <code>true</code> when the list has focus state, otherwise returns <code>false</code>
     */
    public boolean isFocusControl() {
        return control.isFocusControl();
    }

    /**
     * @return the categoryBkColor
     */
    public Color getCategoryBkColor() {
        return control.getCategoryBkColor();
    }

    /**
     * @param categoryBkColor
     *            the categoryBkColor to set
     */
    public void setCategoryBkColor(Color categoryBkColor) {
        control.setCategoryBkColor(categoryBkColor);
    }

    /**
     * @return the categoryFgColor
     */
    public Color getCategoryFgColor() {
        return control.getCategoryFgColor();
    }

    /**
     * @param categoryFgColor
     *            the categoryFgColor to set
     */
    public void setCategoryFgColor(Color categoryFgColor) {
        control.setCategoryFgColor(categoryFgColor);
    }

    /**
     * @return the categoryFont
     */
    public Font getCategoryFont() {
        return control.getCategoryFont();
    }

    /**
     * @param categoryFont
     *            the categoryFont to set
     */
    public void setCategoryFont(Font categoryFont) {
        control.setCategoryFont(categoryFont);
    }

    /**
     * Editable name: <i>showTree</i>. <code>true</code> when category are shown, <code>false</code>
     * otherwise.
     * 
     * @param show
     *            the showTree to set
     */
    public void setShowTree(boolean show) {
        control.setShowTree(show);
    }

    /**
     * @param expand
     *            boolean value that says if the items are expanded after search
     */
    public void setExpandOnSearch(boolean expand) {
        control.setExpandOnSearch(expand);
    }

    /**
     * <ul>
     * <li><code>true</code> to set <i>Combo Behavior</i></li>
     * <li><code>false</code> to disable it.</li>
     * </ul>
     * <br>
     * When <i>Combo Behavior</i> is set, the focus will go to the list, not to the edit box, and the drop
     * down (array with filtered items) will be visible from start. <br>
     * <br>
     * <b>Note</b>: set this property immediately after the CellEditor is instantiated, ideally before
     * adding the items.
     * 
     * @param comboBehavior
     *            <i>Combo Behavior</i> status
     */
    public void setComboBehavior(boolean comboBehavior) {
        control.setComboBehavior(comboBehavior);

    }

    /**
     * @return the comboBehavior
     */
    public boolean isComboBehavior() {
        return control.isComboBehavior();
    }

    /**
     * Defines if the vertical scroll-bar will scroll while the mouse is over an inactive list item.
     * 
     * @param enable
     */
    public void enableAutoScroll(boolean enable) {
        control.enableAutoScroll(enable);
    }

    /**
     * @param color
     *            the color to set
     */
    public void setBackground(Color color) {
        control.setBackground(color);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.CellEditor#doSetValue(java.lang.Object)
     */
    @Override
    protected void doSetValue(Object value) {

        // a string value is shown as it is, an integer value selects an item by index
        if (value instanceof String) {
            // A string is shown as given even when it matches no item; doGetValue then reports -1.
            control.setText((String) value);

        } else if (value instanceof Integer) {
            int val = ((Integer) value).intValue();

            // Example with items {"A","B","C"}: 1 shows "B", and any negative value shows an empty
            // text. 3 or more falls back to "A". Other value types leave the text unchanged.
            if (items.length > val) {
                String res = "";
                if (val >= 0)
                    res = items[val];
                control.setText(res);

            } else {
                control.setText(items[0]);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.CellEditor#doGetValue()
     */
    @Override
    protected Object doGetValue() {

        String textVal = control.getText();
        // Matching is exact and case-sensitive. The first matching index wins when items repeat,
        // and no match gives -1, so "b" against {"A","B"} gives -1.
        for (int i = 0; i < items.length; i++) {
            if (textVal.equals(items[i]))
                return Integer.valueOf(i);

        }

        return Integer.valueOf(-1);
    }

    /**
     * Returns custom set classifier for words.
     * 
     * @return the classifier
     */
    public IClassifier getClassifier() {
        return control.getClassifier();
    }

    /**
     * Defines custom classifier algorithm.
     * 
     * @param customClassifier
     *            the custom classifier to set
     */
    public void setClassifier(IClassifier customClassifier) {
        control.setClassifier(customClassifier);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.CellEditor#getStyle()
     */
    @Override
    public int getStyle() {
        // BORDER is masked out, so the control is created without the border bit the constructor
        // passed to CellEditor.
        return super.getStyle() & ~SWT.BORDER;
    }

    /*
     * Invoked when focus on search-box is lost.
     */
    @Override
    protected void focusLost() {
        // Delegating to the list keeps the case-insensitive change check and the deactivation in
        // one place.
        control.focusLost();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.CellEditor#doSetFocus()
     */
    @Override
    protected void doSetFocus() {
        // Goes through the overridden setFocus, so combo behaviour can open the drop-down.
        control.setFocus();
    }

    /**
     * Sets error items and error image.
     * 
     * @param errorItems
     *            a Hashtable containing the text items that has to be marked with errImage.
     * @param errorImage
     *            the error image to set for items.
     */
    public void setErrorItems(Hashtable<String, String> errorItems, Image errorImage) {
        control.setErrorItems(errorItems, errorImage);
    }

    /**
     * @param allowCustomValue
     *            the allowCustomValue to set
     */
    public void setAllowCustomValue(boolean allowCustomValue) {
        control.setAllowCustomValue(allowCustomValue);
    }

    /**
     * @return the allowCustomValue
     */
    public boolean isAllowCustomValue() {
        return control.isAllowCustomValue();
    }

    /**
     * @param listener
     */
    public void addReselectItemValueListener(Listener listener) {
        control.addReselectItemValueListener(listener);
    }

    /**
     * @param listener
     */
    public void removeReselectItemValueListener(Listener listener) {
        control.removeReselectItemValueListener(listener);
    }

}
