/*
 * Table cell editor for boolean-style items. On creation it works out the toggled value of the
 * item and shows it in a label inside a wrapper composite, either as text or as a checkbox image.
 * The toggled value is kept in changedValue and returned by doGetValue, so opening the editor
 * already stands for one flip of the value. doSetValue writes a string into the item and then
 * schedules fireApplyEditorValue asynchronously on the display. The constructor builds the control
 * and hides it at once, and isActivated reports activation from the control's visibility.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.MasterColumnLabelProvider;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class CheckCellEditor extends CellEditor {

	InspItem property;
	Control control;
	/**
	 * Value the cell takes if applied: the opposite of the current value when the item has a type
	 * spec, otherwise the current value unchanged.
	 */
	String changedValue;

	public CheckCellEditor(Composite parent, InspItem property) {
		this.property = property;
		this.control = createControl(parent);
		// Starts hidden so isActivated reports false until the viewer shows the control.
		deactivate();
	}

	public Control getControl() {
		return this.control;
	}

	protected Control createControl(Composite parent) {
		Composite wrapper = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 2;
		wrapper.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.CENTER;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		Label label = new Label(wrapper, SWT.NONE);
		label.setLayoutData(gridData);
		label.setBackground(parent.getBackground());

		wrapper.setBackground(parent.getBackground());

		String value;
			
		// An item with an automatically assigned value is toggled from that value rather than from
		// its stored text.
		if (property.isAutomaticValueAssigned()) {
			value = property.getAutoSelectedValue();
		} else {
			value = property.getText();
		}

		TypeSpec t = property.getTypeSpec();
		// The type spec's first item counts as true and its last as false, and any value other
		// than the first flips to the first. For example, items ["1","0"] with value "1" give "0",
		// while "0" or any other value gives "1".
		if (t != null) {
			String trueString = t.getItems().firstElement();
			String falseString = t.getItems().lastElement();			
			changedValue = value.equals(trueString) ? falseString : trueString;
		} else {
			changedValue = value; 
		}

		if (!isCheckBoxWithoutText(property)) {
			// draw text
			label.setText(changedValue);
			if (property.isAutomaticValueAssignable()) {
				gridLayout.marginLeft = 3;
			}
		} else {
			// draw checkbox
			Image image = MasterColumnLabelProvider.getCheckBoxImage(changedValue, property);
			gridData.horizontalAlignment = GridData.CENTER;
			gridLayout.marginHeight = 0;
			gridLayout.marginLeft = 1;
			label.setImage(image);
		}

		return wrapper;
	}
	
	/**
	 * Returns true for checkbox style on a bool or enum item, or for a BoolGroupItem whose value
	 * selection style is checkbox; only then does the cell show an image instead of text.
	 */
	public static boolean isCheckBoxWithoutText(InspItem item) {
		if (item.getUI_StyleRaw() == Types.BoolItemStyle.CHECKBOX || item.getUI_StyleRaw() == Types.EnumItemStyle.CHECKBOX 
				|| ((item instanceof BoolGroupItem) 
						&& ((BoolGroupItem)item).getUI_ValueSelectionStyle() == Types.GroupValueSelectionStyle.CHECKBOX)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reports a minimum width of 0, so the editor asks for no width of its own.
	 */
	public LayoutData getLayoutData() {
		LayoutData data = new LayoutData();
		data.minimumWidth = 0;
		return data;
	}
	
	protected Object doGetValue() {
		return changedValue;
	}

	protected void doSetFocus() {
		control.setFocus();
	}
	
	/**
	 * The item is updated at once, while the apply notification runs later through asyncExec,
	 * after the current event has been handled.
	 */
	protected void doSetValue(Object value) {
		property.setText((String)value);
		Display display = control.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {
				fireApplyEditorValue();
			}
		});
	}
	
	public void dispose() {
		if (control != null && !control.isDisposed()) {
			control.dispose();
		}
		// Nulling the field makes isActivated return false and deactivate skip the control after
		// disposal.
		control = null;
	}

	public boolean isActivated() {
		if (control != null && control.getVisible()) {
			return true;
		} else {
			return false;
		}
	}

	public void deactivate() {
		if (control != null && !control.isDisposed()) {
			control.setVisible(false);
		}
	}

}
