/*
 * Builds the SWT control for a boolean-style item, chosen by the item's raw UI style. CHECKBOX and
 * BUTTON styles get a check or toggle button. RADIO and DROPDOWN styles are built by helper
 * editors. For a button, bindValues links its selection to the model value through a converter
 * that inverts the boolean when the type's last item is the logical true value, so the order of
 * the item list decides the meaning. Toggle buttons are also deselected while disabled and
 * refreshed from the model when enabled again.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.defs.Types;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.BooleanItemValueConverter;
import com.lorridor.utils.os.OSDetect;

import java.util.Vector;

import org.eclipse.core.databinding.Binding;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements graphical editor for the boolean type (with CHECKBOX) as well as
 * String enum type (with RADIOBUTTON).
 */
public class BoolGraphicalEditor extends BaseEditBoxGraphicalEditor {

	// auto-create group item (CHECKBOX)
	Button checkButton;
	// radio (groupItem)
	Control radio;
	Control dropDown;

	/**
	 * Correction subtracted from the drop-down width hint: 4 on Windows and -21 elsewhere, so on
	 * other systems the hint grows by 21 pixels.
	 */
	private final int COMBO_WIDTH_SYNC = OSDetect.isWindows() ? 4 : -21;
	
	/**
	 * Always builds the button path and binds at once. Unlike createEditControl(Composite), it
	 * ignores the RADIO and DROPDOWN styles and adds no popup menu.
	 */
	public Control createEditControl(Composite parent, InspItem property) {
		this.property = property;

		checkButton = createCheckButton(parent);
		enableTooltip(checkButton);

		// Must run after checkButton is assigned, because bindValues only binds the button when
		// checkButton is non-null.
		bindValues();
		
		return checkButton;
	}

	private Button createCheckButton(Composite parent) {
		// Only CHECKBOX gets SWT.CHECK; every other style, BUTTON included, gets SWT.TOGGLE.
		checkButton = new Button(parent,
				property.getUI_StyleRaw() == Types.BoolItemStyle.CHECKBOX ? SWT.CHECK
						: SWT.TOGGLE);

		// The selection is set before the caption is computed, because NameChangeListener reads
		// the button's current selection and ignores its event argument, so passing null works.
		if(property instanceof BoolItem && property.getUI_StyleRaw()==Types.BoolItemStyle.BUTTON){
			BoolItem boolProperty = (BoolItem)property;
			
			//Pass value to the button - caption is set by NameChangeListener
			checkButton.setSelection(boolProperty.getBoolValue());
			
			// Set the initial caption
			new NameChangeListener(boolProperty).handleValueChange(null);
		
			// Width tuning
				GridDataFactory
					.swtDefaults()
					.grab(true,false)
					.hint(getTextWidth()+12-automaticButtonWidth, SWT.DEFAULT)
					.applyTo(
						checkButton);
			
		} else	{
			// With no separate label, the checkbox carries the item name as its own text.
			if (showNoLabel()) {
				checkButton.setText(property.getItemName());
			}
			
			GridDataFactory.swtDefaults().grab(true,false).applyTo(checkButton);
		}
		
		checkButton.setEnabled(property.isItemEnabled());
		// INHERIT_FORCE makes the parent's children take its background.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		return checkButton;
	}
	
	@Override
	protected void changeFontForWidgetWithAutomatic(Control control, Font font) {
		// An unlabeled checkbox keeps its own font. Every other control gets the automatic
		// styling.
		if (showNoLabel() && (control.getStyle() & SWT.CHECK)!=0) {
			return;
		}
		super.changeFontForWidgetWithAutomatic(control, font);
	}

	@Override
	protected void changeForegroundForWidgetWithAutomatic(Control control, Color color) {
		// Same exemption as for the font: an unlabeled checkbox keeps its own foreground color.
		if (showNoLabel() && (control.getStyle() & SWT.CHECK)!=0) {
			return;
		}
		super.changeForegroundForWidgetWithAutomatic(control, color);
	}
	
	
	
	/**
	 * Dispatches on the raw UI style. Any style outside the four handled ones yields null.
	 */
	@Override
	protected Control createEditControl(Composite parent) {
		//************************************************** BOOL 
		if (property.getUI_StyleRaw() == Types.BoolItemStyle.CHECKBOX || property.getUI_StyleRaw() == Types.BoolItemStyle.BUTTON) {
			checkButton = createCheckButton(parent);
			enableTooltip(checkButton);
			createPopupMenu(checkButton);
			 return checkButton;
		}
		//************************************************** ENUM 
		else if (property.getUI_StyleRaw() == Types.BoolItemStyle.RADIO) {
			RadioGraphicalEditor radioGraphicalEditor = new RadioGraphicalEditor();
			radioGraphicalEditor.setRenderer(getRenderer());
			// The radio editor receives itemNameLabel, which the drop-down editor below does not.
			radio = radioGraphicalEditor.createRadioControl(parent, property, itemNameLabel);

			GridDataFactory.swtDefaults().grab(true, false).applyTo(radio);
			 
			 return radio;
		}
		else if (property.getUI_StyleRaw() == Types.BoolItemStyle.DROPDOWN) {
			DropDownGraphicEditor dropDownGraphicEditor = new DropDownGraphicEditor();
			dropDownGraphicEditor.setRenderer(getRenderer());
			dropDown = dropDownGraphicEditor.createRadioControl(parent, property);
			
			// Example: getComboWidth here is the parent width minus 18. On Windows the hint is
			// that value minus 4 minus automaticButtonWidth.
			GridDataFactory
				.swtDefaults()
				.grab(true,false)
				.hint(getComboWidth()-COMBO_WIDTH_SYNC-automaticButtonWidth, SWT.DEFAULT)
				.applyTo(dropDown);
			
		return dropDown;
		}
		//************************************************** ERROR
		else {
			// BAD USER INTERFACE STYLE DEFINITION
			return null;
		}
	}
	
	@Override
	public void bindValues() {
		super.bindValues();
		
		// checkButton stays null when the style produced a radio or drop-down, so only the base
		// class bindings apply then.
		if (checkButton != null) {
			// 1) Update widget info part
			IObservableValue checkWidgetValue = WidgetProperties.widgetSelection().observe(checkButton);

			// Bind text on button
			if(property instanceof BoolItem && property.getUI_StyleRaw()==Types.BoolItemStyle.BUTTON){
				BoolItem boolProperty = (BoolItem)property;
				// Listener that updates button caption when the selection changes
				checkWidgetValue.addValueChangeListener(new NameChangeListener(boolProperty));
			}
			
			// 2) Model part
			IObservableValue checkModelValue = PExProperties.value(
					property.getSymbol(), new BooleanItemValueConverterFixSwitchedTrue(), true)
					.observe(property.getCompOwner());
						
			// 3) Binding part
			Binding binding = dataBindingContext.bindValue(checkWidgetValue, checkModelValue);

			createPropertyStatusDecoration(binding);
			// Registers the revert behavior on the same binding that drives the status decoration.
			bindModelRevertValue(binding);
			
			// 4) Control part
			Binding enablement = bindEnablement(checkButton, dataBindingContext);
			
			// Handle inactive values that were selected as soon as button is inactive
			if((checkButton.getStyle()&SWT.TOGGLE)!=0){
				
				// Unselect the button if it is disabled
				if (!checkButton.getEnabled()){
					// Covers the state at bind time. The listener below only reacts to later
					// enablement changes.
					checkButton.setSelection(false);
				}
				
				// The model side of the enablement binding; its changes drive the listener.
				IObservable obserbeEnablement = enablement.getModel();
				
				// Disabled buttons are forced to be deselected until enabled again
				 final IChangeListener unselectionListener = new IChangeListener() {
					    public void handleChange(ChangeEvent event) {
								// Treated as enabled when the event source is not an
								// IObservableValue.
								Boolean enable=Boolean.TRUE;
								if(event.getSource() instanceof IObservableValue){
									enable = (Boolean) ( (IObservableValue) event.getSource() ).getValue();
								}
									if (enable){
										// Button got enabled - update it to reflect the model value
										binding.updateModelToTarget();
									}
									else {
										// Button got disabled - deselect it
											checkButton.setSelection(false);
									}
					    }
				};
				
				// Removed on dispose so that the enablement observable no longer calls
				// setSelection on the disposed button.
				obserbeEnablement.addChangeListener(unselectionListener);
				checkButton.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
				obserbeEnablement.removeChangeListener(unselectionListener);
				}
				});
			} 
			
		}	
	}
	
	@Override
	protected boolean showNoLabel(){
		// True only for CHECKBOX items inside lists that show checkboxes only.
		return  property.getUI_StyleRaw()==Types.BoolItemStyle.CHECKBOX ? property.isInTheListWithUICheckBoxesOnly() : false;
	}
	
	/**
	 * True when the last item is recognized as the logical true value. For items [A, B] with B
	 * recognized, true maps to B rather than to A.
	 */
	public static boolean isLogicalTrueValueSwitched(Vector<String> items) {
		return Types.EnumItemStyle.isLogicalTrueValue(items.lastElement());		
	}
	
	@Override
	public int getComboWidth() {
		// Drop-down width is 18 pixels narrower than the base combo width.
		return super.getComboWidth()-18;
	}

	/**
	 * Keeps the button caption in step with its selection. The default true caption is the type's
	 * first item and the default false caption its last, unless the item defines non-empty custom
	 * captions.
	 */
	private class NameChangeListener implements IValueChangeListener{
		BoolItem boolProperty;
		String buttonCaptionTrue;
		String buttonCaptionFalse;
		
		public NameChangeListener(BoolItem boolProperty){
			this.boolProperty = boolProperty;
			buttonCaptionFalse = boolProperty.getTypeSpec().getItems().lastElement();
			buttonCaptionTrue = boolProperty.getTypeSpec().getItems().firstElement();
		}
		
		public void handleValueChange(ValueChangeEvent event) {
			// Get raw property value
			 boolean selected = checkButton.getSelection();
			
			// Modify if logical value is switched
			if (isLogicalTrueValueSwitched(boolProperty.getTypeSpec().getItems())) {
				// When switched, a selected button shows the false caption, which defaults to the
				// last item.
				selected = !selected;
			}
			
			// Set caption to button
			if (selected){
				// An empty custom caption falls back to the item-list caption.
				if(!boolProperty.getUI_ButtonCaptionTrue().equals(""))
					checkButton.setText(boolProperty.getUI_ButtonCaptionTrue());
				else
					checkButton.setText(buttonCaptionTrue);
			}
			else{
				if(!boolProperty.getUI_ButtonCaptionFalse().equals(""))
					checkButton.setText(boolProperty.getUI_ButtonCaptionFalse());
				else
					checkButton.setText(buttonCaptionFalse);
			}
		}
		}
	
	/**
	 * Wraps the standard boolean conversion so the model and widget agree on which end of the item
	 * list is true.
	 */
	private class BooleanItemValueConverterFixSwitchedTrue extends BooleanItemValueConverter {
		public BooleanItemValueConverterFixSwitchedTrue() {
			super();
		}

		@Override
		public void setItemValue(InspItem item, Object value) {
			Boolean boolValue = (Boolean) value;
			if (isLogicalTrueValueSwitched(item.getTypeSpec().getItems())) {
				// Inverted on write for any item whose list is switched.
				boolValue=!boolValue;
			}
			super.setItemValue(item, boolValue);
		}

		@Override
		public Object getItemValue(InspItem item) {
			Boolean boolValue = (Boolean) super.getItemValue(item);
			// On read, the value is inverted only for BoolItem instances.
			if (item instanceof BoolItem
					&&
					isLogicalTrueValueSwitched(item.getTypeSpec().getItems())) {
				boolValue=!boolValue;
				}
			return boolValue;
		}
	}
	
}
