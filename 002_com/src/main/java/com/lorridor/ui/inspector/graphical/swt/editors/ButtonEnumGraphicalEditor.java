package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.utils.UtilsText;

import java.util.Vector;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements graphical editor that represents item as Button.
 * Currently this editor is implemented only to work with boolean enum style.
 */
public class ButtonEnumGraphicalEditor extends BaseEditBoxGraphicalEditor {

	private Button button;
	
	@Override
	protected Control createEditControl(Composite parent) {
		// The BUTTON enum style gives a toggle button; every other style gives a checkbox.
		button = new Button(parent, (property.getUI_StyleRaw() == Types.EnumItemStyle.BUTTON) ? SWT.TOGGLE
				: SWT.CHECK);
		
		if (showNoLabel()) {
			button.setText(property.getItemName());
		}
		// Toggle button shows the current value as its caption
		if ((button.getStyle()&SWT.TOGGLE) != 0) {
			// While an automatic value is assigned, the caption shows the auto-selected value
			// instead of the item text.
			setButtonTextWithCheck(button, 
								property.isAutomaticValueAssigned() ? property.getAutoSelectedValue() : property.getText());
			
			// Layout data is set only when the parent itself carries GridData; otherwise the
			// button keeps whatever layout the parent applies.
			if (parent.getLayoutData() instanceof GridData) {
				// Parent container uses GridLayout - set layout data
				GridDataFactory gdFactory = GridDataFactory
							.swtDefaults()
							.grab(true,false);
				boolean parentWrappedLayout = isParentWrappedLayout();
				if (parentWrappedLayout) {
					// Fill horizontally, center vertically
					gdFactory = gdFactory.align(SWT.FILL, SWT.CENTER);
				} else {
					// Set always same length
					gdFactory = gdFactory.hint(getTextWidth()+12-automaticButtonWidth, SWT.DEFAULT);
				}
				gdFactory.applyTo(button);
			}
		}
		createPopupMenu(button);
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		return button;
	}

	@Override
	public void bindValues() {
		super.bindValues();
		
		if (button != null) {
			// The widget side is the Boolean selection; the model side is the raw enum string. The
			// converters below translate between the two.
			IObservableValue widgetValue = WidgetProperties.widgetSelection().observe(button);
			IObservableValue modelValue = PExProperties.value(
					property.getSymbol(), new RawStringValueConverter(true), true
			).observe(property.getCompOwner());

			// Handle caption
			if ((button.getStyle()&SWT.TOGGLE)!=0) {
				// Bind text caption
				IValueChangeListener changeTextListener = new IValueChangeListener() {
					public void handleValueChange(ValueChangeEvent event) {
						// The caption follows the model string. In a wrapped layout, a new caption
						// length changes the preferred size, so the whole container is laid out
						// again.
						setButtonTextWithCheck(getButton(), (String)event.getObservableValue().getValue());
						if (isParentWrappedLayout()) {
							// relayout container
							Composite parentContainer = getParentEditor().getContainer();
							if (parentContainer != null) parentContainer.layout(true,true);
						}
					}
				};
				// The caption listener sits on the model value and is removed on dispose, so model
				// changes never reach a disposed button.
				modelValue.addValueChangeListener(changeTextListener);
				
				button.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						modelValue.removeValueChangeListener(changeTextListener);
					}
				});
			}
			
			// Bind Model value to Widget value
			UpdateValueStrategy modelToTarget = new UpdateValueStrategy();
			UpdateValueStrategy targetToModel = new UpdateValueStrategy();
			
			// The type spec is read at conversion time, so the current item list decides which
			// string is written.
			targetToModel.setConverter(new Converter(Boolean.class, String.class) {				
				public Object convert(Object fromObject) {
					Boolean boolValue = (Boolean) fromObject;
					TypeSpec type = property.getTypeSpec();
					return convertBoolToEnumItem(boolValue, type);
				}
			});
			
			modelToTarget.setConverter(new Converter(String.class, Boolean.class) 
			{				
				public Object convert(Object fromObject) {
					// fromObject must be non-null; toString() is called on it directly.
					String strValue = fromObject.toString();
					TypeSpec type = property.getTypeSpec();
					return convertEnumItemToBool(strValue, type);
				}
			});
			
			Binding binding = dataBindingContext.bindValue(widgetValue, modelValue, targetToModel, modelToTarget);
			createPropertyStatusDecoration(binding);
						
			IObservable obserbeEnablement = bindEnablement(button, dataBindingContext).getModel();
			// Handle inactive values that were selected as soon as button is inactive
			if((button.getStyle()&SWT.TOGGLE)!=0){
				// Unselect the button if it is disabled
				if (!button.getEnabled()){
					button.setSelection(false);
				}
				
				 final IChangeListener unselectionListener = new IChangeListener() {
					    public void handleChange(ChangeEvent event) {
								// The event source must be an IObservableValue holding a non-null
								// Boolean; unlike the bool editor, there is no default here.
								Boolean enable = (Boolean) ( (IObservableValue) event.getSource() ).getValue();
									if (enable){
										// Button got enabled - update it to reflect the model value
										binding.updateModelToTarget();
									}
									else {
										// Button got disabled - deselect it
											getButton().setSelection(false);
									}
					    }
				 };
					obserbeEnablement.addChangeListener(unselectionListener);
					button.addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							obserbeEnablement.removeChangeListener(unselectionListener);
						}
					});
			} 
		}
	}	
	
	/**
	 * Convert bool value to the enum string part
	 * @param boolValue - input bool value
	 * @param type typeSpec that specifies conversion properties (e.g. true value position).
	 * @return relative String value from type list
	 */
	static public String convertBoolToEnumItem(Boolean boolValue, TypeSpec type) {
		// Only the first and last items are used. If the last item is the logical true value, true
		// maps to the last and false to the first; otherwise true maps to the first and false to
		// the last. A null argument yields null.
		String outputValue = null;

		if (boolValue != null && type != null) {
			Vector<String> items = type.getItems();
			if (Types.EnumItemStyle.isLogicalTrueValue(items.lastElement())) {
				outputValue = boolValue ? items.lastElement() : items.firstElement();
			} else {
				outputValue = boolValue ? items.firstElement() : items.lastElement();
			}
		}
		return outputValue;
	}

	/**
	 * Convert enum string value into bool value 
	 * @param strValue - input bool value in a form of string
	 * @param type typeSpec that specifies conversion properties (e.g. true value position).
	 * @return relative Bool value from input string
	 */
	static public Boolean convertEnumItemToBool(String strValue, TypeSpec type) {
		Boolean outputValue = null; 
		
		if (strValue != null && type != null) {
			Vector<String> items = type.getItems();
			if (Types.EnumItemStyle.isLogicalTrueValue(items.lastElement())) {
				// The comparison ignores case. Any string other than the true item, including
				// middle entries, gives false.
				outputValue = strValue.equalsIgnoreCase(items.lastElement());
			} else {
				outputValue = strValue.equalsIgnoreCase(items.firstElement());
			}
		}
		return outputValue;
	}
	
	/**
	 * Utility method that if text is not filled - fills "not set" string to the button with red color 
	 * @param btn - button to be updated
	 * @param textValue - text value to be set
	 */
	static public void setButtonTextWithCheck(Button btn, String textValue) {
		// An empty value shows the "not set" message in red. Any other value resets the foreground
		// to the default before setting the text.
		if (UtilsText.isEmpty(textValue)) {
			btn.setText(Messages.ButtonEnumGraphicalEditor_NotSet);
			btn.setForeground(btn.getDisplay().getSystemColor(SWT.COLOR_RED));
		} else {
			btn.setForeground(null);
			btn.setText(textValue);
		}
	}
	
	@Override
	protected boolean showNoLabel() {
		// Only the CHECKBOX style can hide the separate label, and only when the item is in a list
		// of checkbox-only items.
		return  property.getUI_StyleRaw()==Types.EnumItemStyle.CHECKBOX ? property.isInTheListWithUICheckBoxesOnly() : false;
	}
	
	public Button getButton() {
		return button;
	}
	
	// Skips the automatic font change for unlabeled non-checkbox items
	@Override
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		if (showNoLabel() && property.getUI_StyleRaw() != Types.EnumItemStyle.CHECKBOX) {
			return;
		}
		super.changeFontForWidgetWithAutomatic(control, font);
	}

	// Skips the automatic foreground change for unlabeled non-checkbox items
	@Override
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) {
		if (showNoLabel() && property.getUI_StyleRaw() != Types.EnumItemStyle.CHECKBOX) {
			return;
		}
		super.changeForegroundForWidgetWithAutomatic(control, color);
	}		
	


}
