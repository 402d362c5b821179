package com.lorridor.ui.swt.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Combo box with instant search: a text field and a drop-down button. Typing filters the drop-down
 * list to the items containing the typed text. Items can be grouped into categories (by the
 * classifier), marked as errors with an image and carry their own tooltips.
 * <p>The widget sends SWT.Modify (text changed), SWT.Selection (an item was picked from the list),
 * SWT.DefaultSelection (Enter in the text field), SWT.FocusIn and SWT.FocusOut (focus entered or
 * left the widget and its drop-down). The reselect listeners are called each time the user picks or
 * confirms a value, also when it equals the current one.
 */
public class InstantSearchList extends Composite {

	/** Category of the items that the classifier does not sort. */
	public static final String DEFAULT_CATEGORY = "Default"; //$NON-NLS-1$

	protected Text m_text;
	protected Button m_dropDownBtn;
	/** Listener of the text field events (mouse, keys, modify, focus). */
	protected Listener ftextEventListener;
	/** Text at the moment the value was set, the focus came or the list was dropped down. */
	protected String m_textOnDropDown = ""; //$NON-NLS-1$
	/** The last value set or accepted. */
	protected String m_lastSelection = ""; //$NON-NLS-1$
	/** Combo behaviour: the drop-down opens on focus and the list takes the focus. */
	protected boolean m_comboBehaviorOpened = false;

	private Shell popup;
	private Tree list;
	private final List<String> items = new ArrayList<String>();
	private final Map<String, String> toolTips = new HashMap<String, String>();
	private Hashtable<String, String> errorItems;
	private Image errorImage;
	private IClassifier classifier;
	private boolean allowCustomValue = false;
	private boolean showTree = false;
	private boolean expandOnSearch = true;
	private boolean autoScroll = false;
	private int displayLines = 10;
	private Color categoryBkColor;
	private Color categoryFgColor;
	private Font categoryFont;
	private final Vector<Listener> reselectListeners = new Vector<Listener>();
	/** True while the focus is in the text, the button or the drop-down. */
	private boolean hasFocus = false;
	/** True while the text is set by the program, so no search is started. */
	private boolean settingText = false;

	public InstantSearchList(Composite parent, int style) {
		super(parent, style & (SWT.BORDER | SWT.FLAT));
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);

		m_text = new Text(this, SWT.SINGLE | (style & SWT.READ_ONLY));
		m_text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		m_dropDownBtn = new Button(this, SWT.ARROW | SWT.DOWN);
		m_dropDownBtn.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));

		ftextEventListener = new Listener() {
			public void handleEvent(Event event) {
				handleTextEvent(event);
			}
		};
		int[] textEvents = {SWT.MouseDown, SWT.KeyDown, SWT.Modify, SWT.DefaultSelection, SWT.FocusIn, SWT.FocusOut};
		for (int type : textEvents) {
			m_text.addListener(type, ftextEventListener);
		}
		Listener buttonListener = new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.MouseDown) {
					if (isDropped()) {
						hideList();
					} else if (isEnabled()) {
						m_textOnDropDown = m_text.getText();
						showList(""); //$NON-NLS-1$
					}
				} else if (event.type == SWT.FocusIn) {
					focusGained();
				} else if (event.type == SWT.FocusOut) {
					checkFocusLater();
				}
			}
		};
		m_dropDownBtn.addListener(SWT.MouseDown, buttonListener);
		m_dropDownBtn.addListener(SWT.FocusIn, buttonListener);
		m_dropDownBtn.addListener(SWT.FocusOut, buttonListener);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (popup != null && !popup.isDisposed()) {
					popup.dispose();
				}
			}
		});
	}

	private void handleTextEvent(Event event) {
		switch (event.type) {
		case SWT.MouseDown:
			// A read-only field or the combo behaviour opens the list on a click into the text
			if (event.button == 1 && (!m_text.getEditable() || m_comboBehaviorOpened)) {
				if (isDropped()) {
					hideList();
				} else {
					m_textOnDropDown = m_text.getText();
					showList(""); //$NON-NLS-1$
				}
			}
			break;
		case SWT.KeyDown:
			if (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.ARROW_UP) {
				if (!isDropped()) {
					m_textOnDropDown = m_text.getText();
					showList(""); //$NON-NLS-1$
				} else {
					list.setFocus();
				}
				event.doit = false;
			} else if (event.character == SWT.ESC) {
				handleQuit();
			}
			break;
		case SWT.Modify:
			if (!settingText && m_text.getEditable() && isFocusControl()) {
				showList(m_text.getText());
			}
			notifyListeners(SWT.Modify, new Event());
			break;
		case SWT.DefaultSelection:
			acceptText();
			break;
		case SWT.FocusIn:
			focusGained();
			break;
		case SWT.FocusOut:
			checkFocusLater();
			break;
		default:
			break;
		}
	}

	private void focusGained() {
		if (!hasFocus) {
			hasFocus = true;
			m_textOnDropDown = m_text.getText();
			notifyListeners(SWT.FocusIn, new Event());
		}
	}

	/** The focus moves between the text, the button and the drop-down; it left the widget only when
	 * none of them holds it once the move is done. */
	private void checkFocusLater() {
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (isDisposed()) {
					return;
				}
				if (isInside(getDisplay().getFocusControl())) {
					return;
				}
				hideList();
				if (hasFocus) {
					hasFocus = false;
					if (!allowCustomValue && !items.contains(m_text.getText())) {
						setTextInternal(m_lastSelection);
					}
					notifyListeners(SWT.FocusOut, new Event());
					if (!isDisposed()) {
						focusLost();
					}
				}
			}
		});
	}

	private boolean isInside(Control control) {
		for (Control c = control; c != null; c = c.getParent()) {
			if (c == this || c == popup) {
				return true;
			}
		}
		return false;
	}

	/** Called when the focus has left the widget and its drop-down; subclasses may react. */
	protected void focusLost() {
	}

	/** Escape: the drop-down closes and the text returns to its value before the editing. */
	protected void handleQuit() {
		hideList();
		setTextInternal(m_textOnDropDown);
	}

	/** Enter in the text field: an item highlighted in the open list is picked, else the typed text
	 * is accepted if custom values are allowed or it names an item. */
	private void acceptText() {
		if (isDropped() && list.getSelectionCount() > 0 && list.getSelection()[0].getData() != null) {
			pick((String) list.getSelection()[0].getData());
			return;
		}
		String value = m_text.getText();
		if (!allowCustomValue && !items.contains(value)) {
			String match = null;
			for (String item : items) {
				if (item.equalsIgnoreCase(value)) {
					match = item;
				}
			}
			if (match == null) {
				setTextInternal(m_lastSelection);
				return;
			}
			value = match;
			setTextInternal(value);
		}
		hideList();
		m_lastSelection = value;
		Event event = new Event();
		event.text = value;
		notifyListeners(SWT.DefaultSelection, event);
		fireReselect(value);
	}

	private void pick(String item) {
		setTextInternal(item);
		m_lastSelection = item;
		hideList();
		m_text.setFocus();
		m_text.setSelection(item.length());
		Event event = new Event();
		event.text = item;
		notifyListeners(SWT.Selection, event);
		fireReselect(item);
	}

	private void fireReselect(String value) {
		for (Listener listener : new ArrayList<Listener>(reselectListeners)) {
			Event event = new Event();
			event.widget = this;
			event.text = value;
			event.type = SWT.Selection;
			listener.handleEvent(event);
		}
	}

	private void setTextInternal(String text) {
		settingText = true;
		try {
			m_text.setText(text == null ? "" : text); //$NON-NLS-1$
		} finally {
			settingText = false;
		}
	}

	private void createPopup() {
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		list = new Tree(popup, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		Listener listListener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.MouseUp:
					if (event.button == 1) {
						TreeItem item = list.getItem(new Point(event.x, event.y));
						if (item != null && item.getData() != null) {
							pick((String) item.getData());
						}
					}
					break;
				case SWT.DefaultSelection:
					if (event.item != null && event.item.getData() != null) {
						pick((String) event.item.getData());
					}
					break;
				case SWT.KeyDown:
					if (event.character == SWT.ESC) {
						handleQuit();
						m_text.setFocus();
					} else if (event.character == SWT.BS) {
						String text = m_text.getText();
						if (text.length() > 0 && m_text.getEditable()) {
							m_text.setText(text.substring(0, text.length() - 1));
						}
					} else if (event.character >= ' ' && event.character != SWT.DEL && m_text.getEditable()) {
						// typing continues the search in the text field
						m_text.setText(m_text.getText() + event.character);
						event.doit = false;
					}
					break;
				case SWT.MouseMove:
					if (autoScroll) {
						TreeItem item = list.getItem(new Point(event.x, event.y));
						if (item != null) {
							list.setSelection(item);
						}
					}
					break;
				case SWT.MouseHover:
					TreeItem item = list.getItem(new Point(event.x, event.y));
					list.setToolTipText(item != null && item.getData() != null ? toolTips.get(item.getData()) : null);
					break;
				case SWT.FocusOut:
					checkFocusLater();
					break;
				default:
					break;
				}
			}
		};
		int[] listEvents = {SWT.MouseUp, SWT.DefaultSelection, SWT.KeyDown, SWT.MouseMove, SWT.MouseHover, SWT.FocusOut};
		for (int type : listEvents) {
			list.addListener(type, listListener);
		}
		popup.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event event) {
				checkFocusLater();
			}
		});
	}

	/** Fills the drop-down with the items containing the filter text and shows it below the field. */
	private void showList(String filter) {
		if (popup == null || popup.isDisposed()) {
			createPopup();
		}
		fillList(filter);
		int rows = Math.max(1, Math.min(displayLines, countVisibleRows()));
		Point size = getSize();
		int width = Math.max(size.x, list.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		int height = rows * list.getItemHeight() + 2 * list.getBorderWidth();
		Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
		popup.setBounds(bounds.x, bounds.y + bounds.height, width, height);
		if (!popup.isVisible()) {
			popup.setVisible(true);
		}
		if (isFocusControl() || m_comboBehaviorOpened) {
			list.setFocus();
		}
	}

	private int countVisibleRows() {
		int rows = 0;
		for (TreeItem item : list.getItems()) {
			rows++;
			if (item.getExpanded()) {
				rows += item.getItemCount();
			}
		}
		return rows;
	}

	private void fillList(String filter) {
		list.removeAll();
		String lowerFilter = filter.toLowerCase();
		TreeItem current = null;
		for (String category : getCategories()) {
			TreeItem categoryItem = null;
			for (String item : getItems(category)) {
				if (!item.toLowerCase().contains(lowerFilter)) {
					continue;
				}
				if (showTree && categoryItem == null) {
					categoryItem = new TreeItem(list, SWT.NONE);
					categoryItem.setText(category);
					categoryItem.setBackground(categoryBkColor);
					categoryItem.setForeground(categoryFgColor);
					categoryItem.setFont(categoryFont);
				}
				TreeItem treeItem = categoryItem == null ? new TreeItem(list, SWT.NONE) : new TreeItem(categoryItem, SWT.NONE);
				treeItem.setText(item);
				treeItem.setData(item);
				if (errorItems != null && errorItems.containsKey(item)) {
					treeItem.setImage(errorImage);
				}
				if (current == null && (item.equals(m_text.getText()) || lowerFilter.length() > 0)) {
					current = treeItem;
				}
			}
			if (categoryItem != null) {
				categoryItem.setExpanded(lowerFilter.length() == 0 || expandOnSearch);
			}
		}
		if (current != null) {
			list.setSelection(current);
		}
	}

	private void hideList() {
		if (isDropped()) {
			popup.setVisible(false);
		}
	}

	/** @return true while the drop-down list is shown */
	public boolean isDropped() {
		return popup != null && !popup.isDisposed() && popup.isVisible();
	}

	/** @return the categories of the items, in the order of their first item */
	public String[] getCategories() {
		LinkedHashSet<String> categories = new LinkedHashSet<String>();
		for (String item : items) {
			categories.add(categoryOf(item));
		}
		return categories.toArray(new String[categories.size()]);
	}

	private String categoryOf(String item) {
		String category = classifier == null ? null : classifier.classify(item);
		return category == null ? DEFAULT_CATEGORY : category;
	}

	/** @return the items of the given category */
	public String[] getItems(String category) {
		List<String> result = new ArrayList<String>();
		for (String item : items) {
			if (categoryOf(item).equals(category)) {
				result.add(item);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/** @return a copy of all the items */
	public List<String> getItems() {
		return new ArrayList<String>(items);
	}

	/** Replaces all the items. */
	public void setItems(String[] newItems) {
		items.clear();
		addRange(newItems);
	}

	public void addRange(String[] newItems) {
		if (newItems != null) {
			for (String item : newItems) {
				items.add(item);
			}
		}
		refreshList();
	}

	public void add(String item) {
		items.add(item);
		refreshList();
	}

	public void remove(String item) {
		items.remove(item);
		refreshList();
	}

	public void removeAll() {
		items.clear();
		refreshList();
	}

	private void refreshList() {
		if (isDropped()) {
			fillList(""); //$NON-NLS-1$
		}
	}

	public void addItemToolTip(String item, String toolTip) {
		toolTips.put(item, toolTip);
	}

	/** Marks the items that are keys of the table with the image; null clears the marks. */
	public void setErrorItems(Hashtable<String, String> errorItems, Image errorImage) {
		this.errorItems = errorItems;
		this.errorImage = errorImage;
	}

	/** Sets the text; it becomes the value that Escape and a rejected entry return to. */
	public void setText(String text) {
		checkWidget();
		setTextInternal(text);
		m_lastSelection = m_text.getText();
		m_textOnDropDown = m_lastSelection;
	}

	public String getText() {
		checkWidget();
		return m_text.getText();
	}

	public void setSelection(String selection) {
		setText(selection);
	}

	public void setSelection(Point selection) {
		m_text.setSelection(selection);
	}

	public Point getSelection() {
		return m_text.getSelection();
	}

	public void cut() {
		m_text.cut();
	}

	public void copy() {
		m_text.copy();
	}

	public void paste() {
		m_text.paste();
	}

	public void setEditable(boolean editable) {
		m_text.setEditable(editable);
	}

	public boolean getEditable() {
		return m_text.getEditable();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		m_text.setEnabled(enabled);
		m_dropDownBtn.setEnabled(enabled);
		if (!enabled) {
			hideList();
		}
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		m_text.setBackground(color);
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		m_text.setForeground(color);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		m_text.setFont(font);
	}

	@Override
	public boolean setFocus() {
		checkWidget();
		return m_text.setFocus();
	}

	@Override
	public boolean isFocusControl() {
		checkWidget();
		return m_text.isFocusControl() || m_dropDownBtn.isFocusControl() || (isDropped() && list.isFocusControl());
	}

	public void setDisplayLinesNumber(int lines) {
		displayLines = lines;
	}

	public Color getCategoryBkColor() {
		return categoryBkColor;
	}

	public void setCategoryBkColor(Color categoryBkColor) {
		this.categoryBkColor = categoryBkColor;
	}

	public Color getCategoryFgColor() {
		return categoryFgColor;
	}

	public void setCategoryFgColor(Color categoryFgColor) {
		this.categoryFgColor = categoryFgColor;
	}

	public Font getCategoryFont() {
		return categoryFont;
	}

	public void setCategoryFont(Font categoryFont) {
		this.categoryFont = categoryFont;
	}

	/** Shows the items under their category nodes. */
	public void setShowTree(boolean show) {
		showTree = show;
	}

	/** Whether the categories are expanded in the list filtered by a search. */
	public void setExpandOnSearch(boolean expand) {
		expandOnSearch = expand;
	}

	public void setComboBehavior(boolean comboBehavior) {
		m_comboBehaviorOpened = comboBehavior;
	}

	public boolean isComboBehavior() {
		return m_comboBehaviorOpened;
	}

	/** Whether the list highlights (and scrolls to) the item under the mouse. */
	public void enableAutoScroll(boolean enable) {
		autoScroll = enable;
	}

	public IClassifier getClassifier() {
		return classifier;
	}

	public void setClassifier(IClassifier classifier) {
		this.classifier = classifier;
	}

	public void setAllowCustomValue(boolean allowCustomValue) {
		this.allowCustomValue = allowCustomValue;
	}

	public boolean isAllowCustomValue() {
		return allowCustomValue;
	}

	public void addReselectItemValueListener(Listener listener) {
		reselectListeners.add(listener);
	}

	public void removeReselectItemValueListener(Listener listener) {
		reselectListeners.remove(listener);
	}
}
