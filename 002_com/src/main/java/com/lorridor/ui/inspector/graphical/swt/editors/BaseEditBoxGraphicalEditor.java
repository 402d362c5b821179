package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.ui.swt.widgets.InstantSearchList;
import com.lorridor.utils.os.OSDetect;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the editors laid out as one property row: the name label, the edit control with the
 * automatic button next to it, and the extra text (right of the value, or below it). Subclasses
 * create the edit control; this class adds the automatic mode, the context menu with cut, copy
 * and paste, the Escape key returning the value before editing and the automatic value
 * highlighting.
 */
public abstract class BaseEditBoxGraphicalEditor extends AbstractSWTPropertyEditor<Composite> {

	/** Size of the small buttons next to the edit controls (automatic, "...", sharing) */
	public static final int BUTTON_SIZE = OSDetect.isWindows() ? 21 : 32;

	/** Label showing the property name, null if the editor shows none */
	Control itemNameLabel;

	/** Width taken by the automatic button next to the edit control, 0 if it has none */
	int automaticButtonWidth = 0;

	/** Value of the edit control when it got the focus; Escape returns it */
	String savedValue;

	/** Composite holding the edit control and the automatic button */
	Composite valueComposite;

	/** Control created by {@link #createEditControl(Composite)} */
	Control editControl;

	/** Button switching the automatic mode, null if the property has none */
	Control automaticButton;

	/**
	 * Creates the control editing the property value.
	 * @param parent the composite (grid layout) holding the edit control and the automatic button
	 * @return the edit control
	 */
	protected abstract Control createEditControl(Composite parent);

	@Override
	public Object createControl(Composite parent) {
		boolean labelAbove = isLabelAboveValue();
		int rowColumns = SWTRenderer.LAYOUT_COLUMNS_FOR_PROPERTY;
		if (!showNoLabel()) {
			itemNameLabel = createPropertyLabel(parent);
			enableTooltip(itemNameLabel);
			GridDataFactory.swtDefaults().span(labelAbove ? rowColumns : 1, 1).applyTo(itemNameLabel);
		}

		valueComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		valueComposite.setLayout(layout);
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER)
				.span(showNoLabel() && !labelAbove ? 2 : 1, 1).applyTo(valueComposite);

		automaticButtonWidth = property.isAutomaticValueAssignable() ? BUTTON_SIZE : 0;
		editControl = createEditControl(valueComposite);
		if (automaticButtonWidth > 0) {
			automaticButton = createAutomaticButton(valueComposite);
			GridDataFactory.swtDefaults().hint(BUTTON_SIZE, BUTTON_SIZE).applyTo(automaticButton);
		}

		if (computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_BELOW) {
			// below the value, the right cell stays empty
			extraTextLabel = createPropertyExtraTextLabel(valueComposite);
			((GridData) extraTextLabel.getLayoutData()).horizontalSpan = 2;
			new org.eclipse.swt.widgets.Label(parent, SWT.NONE);
		} else {
			extraTextLabel = createPropertyExtraTextLabel(parent);
		}
		return valueComposite;
	}

	@Override
	public Object getEditControl() {
		return editControl;
	}

	@Override
	public void bindValues() {
		super.bindValues();
		if (extraTextLabel != null && !extraTextLabel.isDisposed()) {
			bindDetailText(extraTextLabel, dataBindingContext);
		}
		if (automaticButton != null && !automaticButton.isDisposed()) {
			bindAutomaticValue(automaticButton, dataBindingContext);
			bindEnablement(automaticButton, dataBindingContext);
			highlightAutomaticValue(property.isAutomaticValueAssigned());
		}
	}

	/** @return true if the edit control shows the property name itself, so no name label is made */
	protected boolean showNoLabel() {
		return false;
	}

	/** Shows the value of the automatic mode in italics and another color. */
	@Override
	protected void highlightAutomaticValue(Boolean autoOn) {
		if (editControl == null || editControl.isDisposed()) {
			return;
		}
		boolean on = autoOn != null && autoOn.booleanValue();
		changeFontForWidgetWithAutomatic(editControl,
				on ? JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT) : null);
		changeForegroundForWidgetWithAutomatic(editControl,
				on ? editControl.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE) : null);
	}

	/** Sets the font of the control and its children; null returns the default font. */
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		control.setFont(font);
		if (control instanceof Composite && !(control instanceof InstantSearchList)) {
			for (Control child : ((Composite) control).getChildren()) {
				changeFontForWidgetWithAutomatic(child, font);
			}
		}
	}

	/** Sets the foreground of the control and its children; null returns the default color. */
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) {
		control.setForeground(color);
		if (control instanceof Composite && !(control instanceof InstantSearchList)) {
			for (Control child : ((Composite) control).getChildren()) {
				changeForegroundForWidgetWithAutomatic(child, color);
			}
		}
	}

	/**
	 * Binds the enablement of the given controls (null ones are skipped) and dims them while the
	 * property is disabled.
	 */
	protected void bindEnablemenWithDimming(Control... controls) {
		for (Control control : controls) {
			if (control != null && !control.isDisposed()) {
				bindEnablement(control, dataBindingContext);
				dimmOnDisable(control);
			}
		}
	}

	/** The value of the control is kept when it gets the focus, and Escape puts it back. */
	protected void addPreviousValueSupport(final Control control) {
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.FocusIn) {
					savedValue = getWidgetText(control);
				} else if (event.character == SWT.ESC && savedValue != null) {
					setWidgetText(control, savedValue);
				}
			}
		};
		control.addListener(SWT.FocusIn, listener);
		control.addListener(SWT.KeyDown, listener);
	}

	private static String getWidgetText(Control control) {
		if (control instanceof Text) {
			return ((Text) control).getText();
		} else if (control instanceof Combo) {
			return ((Combo) control).getText();
		} else if (control instanceof CCombo) {
			return ((CCombo) control).getText();
		} else if (control instanceof InstantSearchList) {
			return ((InstantSearchList) control).getText();
		}
		return null;
	}

	private static void setWidgetText(Control control, String value) {
		if (control instanceof Text) {
			((Text) control).setText(value);
			((Text) control).setSelection(value.length());
		} else if (control instanceof Combo) {
			((Combo) control).setText(value);
		} else if (control instanceof CCombo) {
			((CCombo) control).setText(value);
		} else if (control instanceof InstantSearchList) {
			((InstantSearchList) control).setText(value);
		}
	}

	/**
	 * Sets the context menu of the control: cut, copy and paste when the editor supports them,
	 * then the entries of {@link #addPopupMenuItemFromEditor(IMenuManager)}.
	 */
	protected void createPopupMenu(Control control) {
		final MenuManager manager = new MenuManager();
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				if (isSupportedCutCopyPaste()) {
					menu.add(new EditAction(Messages.RadixGraphicalEditor_Cut, isCutEnabled()) {
						public void run() { cut(); }
					});
					menu.add(new EditAction(Messages.RadixGraphicalEditor_Copy, isCopyEnabled()) {
						public void run() { copy(); }
					});
					menu.add(new EditAction(Messages.RadixGraphicalEditor_Paste, isPasteEnabled()) {
						public void run() { paste(); }
					});
					menu.add(new Separator());
				}
				addPopupMenuItemFromEditor(menu);
			}
		});
		org.eclipse.swt.widgets.Menu menu = manager.createContextMenu(control);
		control.setMenu(menu);
		if (control instanceof InstantSearchList) {
			for (Control child : ((InstantSearchList) control).getChildren()) {
				child.setMenu(menu);
			}
		}
		control.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				manager.dispose();
			}
		});
	}

	/** Adds the editor's own entries to its context menu; none by default. */
	protected void addPopupMenuItemFromEditor(IMenuManager manager) {
	}

	/** @return true if the context menu offers cut, copy and paste */
	protected boolean isSupportedCutCopyPaste() {
		return false;
	}

	protected boolean isCutEnabled() {
		return false;
	}

	protected void cut() {
	}

	protected boolean isCopyEnabled() {
		return false;
	}

	protected void copy() {
	}

	protected boolean isPasteEnabled() {
		return false;
	}

	protected void paste() {
	}

	/** Context menu action enabled as given */
	private abstract static class EditAction extends Action {
		EditAction(String text, boolean enabled) {
			super(text);
			setEnabled(enabled);
		}
	}
}
