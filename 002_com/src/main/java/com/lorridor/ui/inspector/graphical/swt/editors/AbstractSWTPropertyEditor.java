package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApplication;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.databinding.IPExValueProperty;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.ItemValueConverterForReadingOnly;
import com.lorridor.databinding.util.PExValidationStatusProvider;
import com.lorridor.debug.Logging;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.ui.inspector.graphical.PropertyProvider;
import com.lorridor.ui.inspector.graphical.api.IRenderer;
import com.lorridor.ui.inspector.graphical.preferences.EditorsColorPreferences;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.ui.swt.ITooltipProvider;
import com.lorridor.ui.swt.SharedSWTResources;
import com.lorridor.ui.swt.widgets.InstantSearchList;
import com.lorridor.utils.UtilsText;

import java.text.MessageFormat;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public abstract class AbstractSWTPropertyEditor<T extends Composite> implements ISWTPropertyEditor, ITooltipProvider, IAdaptable {

	/** Recommended text entry field width in SWT property editors for displaying common values */
	private static final int HINT_WIDTH_TEXT = 70;
	
	/** Recommended combo editor field width in Graphical inspector */
	private static final int HINT_WIDTH_COMBO = HINT_WIDTH_TEXT + 8;

	/** Maximal text entry field widget size during fill and resize of editors */
	private static final int HINT_WIDTH_TEXT_MAX = 280;
	
	/** X shift of tooltip from control */
	protected static final int TOOLTIP_SHIFT_X = 3; 
	
	/** Y shift of tooltip from control */
	protected static final int TOOLTIP_SHIFT_Y = 16;

	/** Entry fields delay for model binding update in milliseconds */
	public static final int BINDING_DELAY = 250;
	
	/** Entry fields delay for model binding update of numbers in milliseconds */
	public static final int BINDING_NUMBERS_DELAY = 750;
	
	/** Prefix used for saving custom values */
	public static final String PREFIX_SAVE_CUSTOM_VALUE = "CustomValue:"; //$NON-NLS-1$
	
	/** if true, then bindings are performed on background */
	public static final boolean BINDING_ON_BACKGROUND = true;
	
	/** Property represented by this editor */
	InspItem property;
	
	/** Extra label that allows to display text aligned to right of the combo editor window */
	@SuppressWarnings("unchecked")
	Control extraTextLabel;
	
	/** Binding context relative to the created widgets */
	DataBindingContext dataBindingContext;

	/** Property based Control decoration that shows customized image (typically recommended values) */
	protected ControlDecoration propertyInformDecoration;
	
	/** Properties status provider which validates property based status */
	PExValidationStatusProvider propertyStatusProvider;
	
	/** Property based status decoration that colorizes the background of corresponding control */
	protected ControlDecorationSupport propertyStatusDecoration;
	
	/** Property provider for communication with target data source for Eclipse properties sheet */
	private PropertyProvider propertyProvider;
	
	/** Parent renderer that manages property editors on page */
	private IRenderer<Composite> renderer;
	
	/** Shared color for errors highlighting */
	Color errorColor;

	/** Key that identifies extra text widget */
	@SuppressWarnings("unchecked")
	private final String EXTRA_TEXT = getClass().getName() + "_ID";   //$NON-NLS-1$ 
	
	/** If false, the model value change is not reverted into the target widget */
	protected boolean revertValue = true;
	
	/** Last known automatic value of the property */
	protected String lastAutomaticValue = null;
	 
	private ISWTPropertyEditor parentEditor;

	/** Current default text entry field width in SWT property editors for displaying common values */
	private int defaultTextWidth = HINT_WIDTH_TEXT;


	/* **************************************************************************************************** */

	public void setInput(InspItem property) {
		this.property = property;
	}
	
	public InspItem getInput() {
		return property;
	}

	public void bindValues() {
		synchronized (this) {
			// Disposing the old context drops every binding made through it before the new context
			// is created.
			if (dataBindingContext != null) {
				dataBindingContext.dispose(); // Dispose self
				dataBindingContext = null;
			}
			dataBindingContext = new DataBindingContext();
		}
	}
	
	public Composite getContainer() {
		return null;
	}

	public void dispose() {
		// Each field is set to null after disposal, so calling dispose() again does nothing.
		if (propertyStatusProvider != null && !propertyStatusProvider.isDisposed()) {
			propertyStatusProvider.dispose(); // Dispose the validation status provider
			propertyStatusProvider = null;
		}
		if (propertyStatusDecoration != null) {
			propertyStatusDecoration.dispose(); // Dispose the decoration
			propertyStatusDecoration = null;
		}
		if (dataBindingContext != null) {
			dataBindingContext.dispose(); // Dispose self
			dataBindingContext = null;
		}
	}
	
	/** <p>Creates the property label control used for displaying of property name in column
	 *  
	 * @param parent Parent of created label
	 * @return Property label control
	 */
	protected Control createPropertyLabel(T parent) {
		Label labItem = new Label(parent, SWT.NONE);
		String prefixForHiddenProperty = ""; //$NON-NLS-1$
		// If in debug mode, display controls marker for clarity 
		if (    PEApplication.getItemsLevel() == 3
				&& ! property.getUI_DisplayIn().canBeDisplayedInGraphical()) // Label is hidden in Eclipse inspector 
			prefixForHiddenProperty = "#"; //$NON-NLS-1$
		// The "#" prefix marks the label of a property hidden in the inspector when the items
		// level is 3.
		labItem.setText(prefixForHiddenProperty + property.getItemName());
		dimmOnDisable(labItem);
		
		
		return labItem;
	}

	/** Change color on enabled/disable.
	 * @param control to set enabled/disabled colors on SWT control
	 */
	@SuppressWarnings("nls")
	protected void dimmOnDisable(final Control control) {
		// CLabels change their foreground color, plain Composites (group panels) change their
		// background, and every other control is enabled or disabled.
		if (control instanceof CLabel) {
			Color enabledLabelFG = null;
			if (property.getUI_DisplayAsLabel().equals(Types.ItemLabelStyle.HIGHLIGHTED_LABEL)) {
				enabledLabelFG = EditorsColorPreferences.getHighlightedFgColor(control.getDisplay()); 
			}
			// A null foreground restores the default label color.
			control.setForeground(property.isItemEnabled()? enabledLabelFG : control.getDisplay().getSystemColor (SWT.COLOR_WIDGET_NORMAL_SHADOW));
		} else if (Composite.class.equals(control.getClass())) { // Only groups 
			// The check compares the exact class, so Composite subclasses such as CCombo or CLabel
			// fall through to setEnabled.
			control.setBackground(property.isItemEnabled() ? EditorsColorPreferences.getGroupBgColor(Display.getCurrent()) : EditorsColorPreferences.getGroupBgColorDisabled(Display.getCurrent())); 
		} else { 
			control.setEnabled(property.isItemEnabled());
		}
		IPExValueProperty model = PExProperties.value(property.getSymbol(), new ItemEnablementOnly(), true);
		final IObservableValue modelEditable = model.observe(property.getCompOwner());
		// Listen for change 
		IValueChangeListener colorChanger = new IValueChangeListener() {
			public void handleValueChange(ValueChangeEvent event) {
				boolean enable = Boolean.parseBoolean(event.getObservableValue().getValue().toString());
				if (control instanceof CLabel) {
					Color enabledLabelFG = null;
					if (property.getUI_DisplayAsLabel().equals(Types.ItemLabelStyle.HIGHLIGHTED_LABEL)) {
						enabledLabelFG = EditorsColorPreferences.getHighlightedFgColor(control.getDisplay()); 
					}
					control.setForeground(enable? enabledLabelFG : control.getDisplay().getSystemColor (SWT.COLOR_WIDGET_NORMAL_SHADOW));
				} else if (Composite.class.equals(control.getClass())) { // Only groups 
					control.setBackground(enable ? EditorsColorPreferences.getGroupBgColor(Display.getCurrent())  : EditorsColorPreferences.getGroupBgColorDisabled(Display.getCurrent()));
				} else {
					control.setEnabled(enable);
				}
			}
		};
		// Only enablement changes reach this listener, because the observable reports just the
		// item enablement.
		modelEditable.addValueChangeListener(colorChanger);
		
		// Finally, remove the listener when the control is disposed
		control.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Detaches the listener so the model no longer calls into a disposed control.
				modelEditable.removeValueChangeListener(colorChanger);
			}
		});
	}

	/** Check automatic change request.
	 *  If the automatic value is assigned and can't be turned off, an information message is shown.
	 *  
	 * @param item Property to check
	 * @return <code>false</code> if given property does not allow to change of automatic 
	 * at the moment, otherwise <code>true</code>.     
	 */
	@SuppressWarnings("nls")
	protected boolean checkButtonChangeAutomatic(InspItem item) {
		
		boolean canChangeAutomatic = true; // Returns true if change automatic allowed 
		
		if ( item.isAutomaticValueAssigned() && ! item.canBeAutomaticValueTurnedOff()) {
			
			Shell shell = ShellProvider.getAnyShellParent(Display.getDefault());
			MessageBox msg = new MessageBox(shell, SWT.ICON_ERROR );
			msg.setText(Messages.AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Title);
			msg.setMessage(Messages.AbstractSWTPropertyEditor_MsgChangeAutomaticFail_Text);
			msg.open();
			
			canChangeAutomatic = false;
		}
		
		return canChangeAutomatic;
	}

	
	/**
	 * <p>Creates button with image next the combo box to switch automatic selection.
	 * 
	 * @param parent The parent control where the button should be placed.
	 * @return Returns created widget
	 */
	protected Control createAutomaticButton(Composite parent) {
		
		Button btn = new Button(parent, SWT.TOGGLE | SWT.FLAT);
		// Default image is automatic ON
		
		btn.setImage(SharedPEImages.getPEImage("automatic_on.gif")); //$NON-NLS-1$
		
		btn.addSelectionListener(new SelectionAdapter() {
			/** Checks whether the automatic value can be changed */
			@Override public void widgetSelected(SelectionEvent e) {
				// Shows the error box when automatic mode is locked on; the selection itself is
				// synchronized through bindAutomaticValue.
				checkButtonChangeAutomatic(property);
			} // -void widgetSelected(SelectionEvent e)-
		});

		return btn;
	}

	
	/**
	 * <p>Unifying method to bind {@link org.eclipse.core.databinding.Binding} between enablement of displayed model property
	 * and enablement of control that represents this property.
	 * 
	 * @param control Control to bind enablement with.
	 * @param context DataBindingContext to perform operation on.
	 * @return The created binding.  
	 */
	@SuppressWarnings("nls")
	protected Binding bindEnablement(Control control, DataBindingContext context) {
		
        IObservableValue targetEditable = null;
        boolean radixButton = false; // If property is displayed as radix button set to true
        boolean extraText = false; // If property is displayed as extra text label 
		
		// Must be tested before the generic Button branch, because a radix button is also a Button
		// but gets forced enablement in calculate().
		if (    control instanceof Button && ((Button) control).getData(RadixGraphicalEditor.class.getName() + "_ID") != null) { //$NON-NLS-1$
			// Radix button
			radixButton = true;
			targetEditable = WidgetProperties.enabled().observe(control);
			
		} else if (    control instanceof Scale
			|| control instanceof Spinner || control instanceof Button 
			// May be CCombo or SWT combo - the different objects but same logic
			|| control instanceof CCombo || control instanceof Combo 
			|| control instanceof InstantSearchList ) { 
			 // These controls use enabled / disabled stated only
			targetEditable = WidgetProperties.enabled().observe(control);
			
		} else if (control instanceof CLabel && ((CLabel) control).getData(EXTRA_TEXT) != null) { // Extra text label 
			extraText = true;
			targetEditable = WidgetProperties.visible().observe(control);
			
		} else  { // Other controls use editable state
			// Text-like controls stay enabled and only become non-editable, so their content can
			// still be selected and read.
			targetEditable = WidgetProperties.editable().observe(control);
			
		} 

		final IObservableValue modelEditable;
		if (extraText) {
			// Extra text visibility follows the item enablement only
			modelEditable = PExProperties.value(property.getSymbol(), new ItemEnablementOnly(), true).observe(property.getCompOwner());
		} else {
			modelEditable = PExProperties.enabled(property.getSymbol()).observe(property.getCompOwner());	
		}
		
		final boolean extraTextFinal = extraText;
		final boolean radixButtonFinal = radixButton;
		// Current view level of the inspector
		final IObservableValue inspectorViewLevel = PEApplication.getItemsLevelObservable();
		// ComputedValue recalculates only when an observable read inside calculate() changes, here
		// modelEditable and inspectorViewLevel. Plain getters such as isItemEnabled(),
		// isReadOnly() or getStatus() do not trigger a recalculation by themselves.
		ComputedValue computedEnablement = new ComputedValue() {
			@Override
			protected Object calculate() {
				final byte propertyViewLevel = property.getUI_ViewLevel();
				// Model editable
				Object value = modelEditable.getValue();
				// A null model value counts as not editable.
				boolean modelEditableValue = Boolean.parseBoolean((value == null) ? "false" : value.toString()); //$NON-NLS-1$

				// Reading the view level through the observable is what makes enablement follow
				// view level switches in the inspector.
				final byte currentViewLevel = Byte.parseByte(inspectorViewLevel.getValue().toString());
				
				// Extra text is treated as read-only line 
				if (    extraTextFinal 
						&& property.isItemEnabled()
					    && (property.isReadOnly() || propertyViewLevel > currentViewLevel)) {
					return Boolean.TRUE;
				}
				
				// Forced enablement for radix buttons 
				if (radixButtonFinal && property.isItemEnabled()) {
					return Boolean.TRUE;
				}
				
				// A property whose view level is above the current one is disabled unless
				// getStatus() returns 1. Example: property level 2 with current level 1 gives
				// false, while level 1 with current level 2 follows the model.
				return modelEditableValue && ((propertyViewLevel <= currentViewLevel) || property.getStatus() == InspItem.STATUS_ERROR);
			}
		};
		
		// Make sure the computed value is disposed properly
		control.addDisposeListener(new ObservableValueSWTDisposeListener(computedEnablement));
		return  context.bindValue(targetEditable, computedEnablement);
	}

	
	/** <p>Binds the automatic value of the underlying property to given control.
	 * <br>For control {@link Button} sets its image to <code>automatic_on.gif</code> image
	 * for automatic mode <code>true</code> or to <code>automatic_off.gif</code> image for automatic
	 * mode <code>false</code>.
	 * 
	 * @param control To bind to the automatic of the modeled item property.
	 */	
	@SuppressWarnings("nls")
	protected void bindAutomaticValue(Control control, DataBindingContext context) {

		IObservableValue labelWidgetAutomatic = WidgetProperties.widgetSelection().observe(control);
		IObservableValue labelModelAutomatic = PExProperties.automaticValue(property.getSymbol()).observe(property.getCompOwner()); 
		context.bindValue(labelWidgetAutomatic, labelModelAutomatic);
		
		if (control instanceof Button) {
			
			final Button btn = ((Button) control);

			IValueChangeListener valueChangeListener = new IValueChangeListener() {
				public void handleValueChange(ValueChangeEvent event) {
					
					Object value = event.getObservableValue().getValue();
					if (value instanceof Boolean) {
						Boolean autoOn = (Boolean) value;
						// On a switch to automatic, the value the automatic mode picked is
						// remembered.
						if (autoOn) // Manual -> automatic - store last 
							lastAutomaticValue = property.getAutoSelectedValue();
						setAutomaticImage(btn, autoOn);
						highlightAutomaticValue(autoOn);
					} // -if (value instanceof Boolean)-
				} // -public void handleValueChange(ValueChangeEvent event)-
			};
			labelModelAutomatic.addValueChangeListener(valueChangeListener);
			// Make sure the observed value is disposed properly
			control.addDisposeListener(new ObservableValueSWTDisposeListener(labelModelAutomatic));
			
			// Render button image according to automatic mode status
			setAutomaticImage(btn, property.isAutomaticValueAssigned());
			// Add tooltip
			HtmlTooltip tooltip = new HtmlTooltip(btn, new ITooltipProvider() {

				public String getToolTipText() {
					Object value = labelModelAutomatic.getValue();
					if (value instanceof Boolean) {
						Boolean autoOn = (Boolean) value;
						return autoOn ? Messages.AbstractSWTPropertyEditor_Automatic_ON_Tooltip : Messages.AbstractSWTPropertyEditor_Automatic_OFF_Tooltip;   
					}
					// No tooltip is shown when the model value is not a Boolean.
					return null;
				} // -public String getToolTipText()-
			});
			tooltip.setShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));
			
		} //~if (control instanceof Button)
		
	} //~ public void bindAutomaticValue(Control control)
	
	
	/** Override to highlight given editor when automatic mode turned-on/off. Currently ignored by default
	 * @param autoOn Parameter that holds the automatic mode value */
	protected void highlightAutomaticValue(Boolean autoOn) {
		// Default implementation do nothing
	}

	/** Set automatic button image for current Automatic mode.
	 * @param btn the button to set the proper image in.
	 * @param automaticOn current automatic mode.
	 */
	protected void setAutomaticImage(Button btn, Boolean automaticOn) {
		// A value change may arrive after the button is gone.
		if (btn.isDisposed()) return; // The widget may have been already disposed
		btn.setImage(SharedPEImages.getPEImage(
			automaticOn.booleanValue() ? "automatic_on.gif" : "automatic_off.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	
    /** <p>Creates a control decoration for given binding and assigns a status provider
	 * validating the errors in the current item.
     * 
     * @param binding binding of the property value 
     */
    protected void createPropertyStatusDecoration(Binding binding) {
        
    	// Replaces the provider and decoration fields, so only the decoration created last is
    	// released by dispose().
    	propertyStatusProvider = new PExValidationStatusProvider(property.getSymbol(), (IComponent)property.getCompOwner(), binding);
    	
      	propertyStatusDecoration = ControlDecorationSupport.create(propertyStatusProvider, SWT.LEFT | SWT.TOP);

       	// If the validation status is error then background color will be set to error color
		final IObservable tgt = binding.getTarget();
    	if (tgt instanceof ISWTObservableValue) { // The controls are SWT based
    		ISWTObservableValue swt = (ISWTObservableValue) tgt;
			final Widget widget = swt.getWidget();
    		if (widget instanceof Control) {
    			
    			// Lazy create of error background
    			final String errorColorKey = AbstractSWTPropertyEditor.class.getCanonicalName() + "#errorColor"; //$NON-NLS-1$

    			// Requires a renderer set through setRenderer that is an SWTRenderer; any other
    			// renderer fails on this cast.
    			SharedSWTResources resources = ((SWTRenderer)getRenderer()).getSharedResources();

    			// The error color is created once per shared resource set and then reused by every
    			// editor, under a key derived from this class name.
    			errorColor = resources.getColor(errorColorKey);
    			if (errorColor == null) {
    				errorColor = resources.putColor(errorColorKey, new Color(Display.getDefault(), EditorsColorPreferences.getErrorBgRGB()));
    			}
    			
        		final IChangeListener changeListener = new IChangeListener() {
    				@Override
    				public void handleChange(ChangeEvent event) {
    				   if (propertyStatusProvider != null) {
    					 IObservableValue obsStatus = propertyStatusProvider.getValidationStatus();
    					 Object statusValue = obsStatus.getValue();
    					 if (statusValue instanceof Status) {
    						Status status = (Status) statusValue;
    						Control control = (Control)widget;
    						// The status observable can still report changes after its control is
    						// gone.
    						if (control.isDisposed()) return;
    						// Do not set background for disabled property
    						control.setBackground(
    						   (status.getSeverity() == IStatus.ERROR && property.isItemEnabled()) ? 
   							   // Use common color for the errors
							   errorColor : null); 
    					 }
    				   }
    				}
    			};
    			propertyStatusProvider.getValidationStatus().addChangeListener(changeListener);
    			// Don't forget to remove the listener
    			widget.addDisposeListener(new DisposeListener() {
    				@Override
    				public void widgetDisposed(DisposeEvent e) {
    					IObservableValue validationStatus = propertyStatusProvider.getValidationStatus();
    					if (validationStatus != null)
    						validationStatus.removeChangeListener(changeListener);
    				}
    			});
    			// The handler ignores its event, so passing null is allowed. It sets the initial
    			// background before any status change arrives.
    			changeListener.handleChange(null); // Run sync now since widget may have wrong color on creation
    		
    			// Create the control decoration
    			propertyInformDecoration = createPropertyInformDecoration((Control)widget, property); 
    		}
    	}
    } //~ protected void createPropertyStatusDecoration(Binding binding)
    
    
	/** <p>Creates the information decoration of given control for given item and
	 * dynamically updates it according to item enablement.<br>
	 * 
	 * @param editControl Component where to show the information decoration.
	 * @param item Corresponding {@link InspItem} to display information of.
	 * @return the created {@link ControlDecoration} instance, or <code>null</code> if a parameter is <code>null</code>.
	 */
    public static ControlDecoration createPropertyInformDecoration(Control editControl, final InspItem item) {
    	// Returns null for a missing control or item, so callers must allow a null decoration.
    	if (editControl == null || item == null) return null;
  	  
	  	final ControlDecoration propertyDecoration = new ControlDecoration(editControl, SWT.LEFT | SWT.BOTTOM);
    	
    	// Set decoration property for the first time
    	configurePropertyInformDecoration(item, propertyDecoration);
   	     
        IPExValueProperty model = PExProperties.value(item.getSymbol(), new ItemEnablementOnly(), true);
		final IObservableValue modelEditable = model.observe(item.getCompOwner());
		// Listen for change 
		IValueChangeListener decorationChanger = new IValueChangeListener() {
			public void handleValueChange(ValueChangeEvent event) {
				configurePropertyInformDecoration(item, propertyDecoration);
			}
		};
		modelEditable.addValueChangeListener(decorationChanger);
		
		// Finally, remove the listener when the control is disposed
		editControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				modelEditable.removeValueChangeListener(decorationChanger);
			}
		});
		
		return propertyDecoration;
    } //~ protected void createPropertyInformDecoration()

	
	/** Configure decoration for given property. 
	 * @param item {@link InspItem} to display decoration of.
	 * @param decoration the decoration to configure.
	 */
    @SuppressWarnings("nls")
	protected static void configurePropertyInformDecoration(final InspItem item, ControlDecoration decoration) {
  	  // Hide, if necessary and change description
  	  if (item == null || decoration == null) return;
  	  
     	// A disabled item hides the decoration and leaves its description and image as they were.
     	if (! item.isItemEnabled()) {
  	      decoration.hide();
     		return;
     	} else {
     		decoration.show();
     	}
     	
  	  	String description = null;
		Image image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL).getImage();
		
  	  	if (isAbleOverrideValue(item) && item instanceof EnumItem) {
  	  		
  	  		final EnumItem enumItem = (EnumItem) item;
			description = MessageFormat.format(Messages.AbstractSWTPropertyEditor_DecorationDescription_CustomValue,
				  enumItem.getCustomValueRangeLo(), enumItem.getCustomValueRangeHi());
  	  	} else if (item.getRecommendedDropDownValues() != null && ! item.getRecommendedDropDownValues().isEmpty()) {
  	  		description = Messages.AbstractSWTPropertyEditor_DecorationDescription_RecommendedValue;
  	  	} else {
  	  		// Without custom values or recommended values the decoration stays hidden, but its
  	  		// description is reset to null and its image is still set.
  	  		decoration.hide();
  	  	}
  	  	// Even when shown, the decoration appears only while the control has focus.
  	  	decoration.setShowOnlyOnFocus(true);
  	  	decoration.setDescriptionText(description);
  	    decoration.setImage(image);
    } //~ protected void configurePropertyInformDecoration()

    
	/**
	 * <p>Creates the extra text label of the edited control.
	 * The binding is not done here.
	 * 
	 * @return The extra text label, or <code>null</code> if the extra text is not displayed as label.
	 */
	@SuppressWarnings("nls")
	protected Control createPropertyExtraTextLabel(Composite parent) {
		
		CLabel labExtra = null; // Use this label to display required extra text   
		// Auto position has already been resolved by computeExtraTextPosition.
		switch (computeExtraTextPosition()) { // Can't be auto positioned 
			
			case DO_NOT_DISPLAY: // Fall-through
			case DISPLAY_IN_TOOLTIP: 
				// An empty Label still takes the slot in the parent, so the parent gets the same
				// number of children in every mode; null is returned.
				new Label(parent, SWT.NONE);
				break;
				
			case DISPLAY_RIGHT: // Fall-through
			case DISPLAY_BELOW: 
				/* Place description text as Label */
				labExtra = new CLabelEx(parent, SWT.NONE);
				// Marks the label so bindEnablement binds its visibility instead of its
				// enablement.
				labExtra.setData(EXTRA_TEXT, "true");
				labExtra.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				labExtra.setText(property.getUI_DetailText());
				labExtra.setToolTipText("");
				labExtra.setMargins(0, 0, 0, 0);
				enableTooltip(labExtra);

				break;

			default:
				Logging.logDebug(Messages.AbstractSWTPropertyEditor_DebugMessage_UnsupporteedTextMode + property.getUI_DisplayExtraText().toString(), null);
				break;
		} //~switch (extraTextPosition)-
		return labExtra;
	} //~protected Control createPropertyExtraTextLabel()
	
	
	/** <p>enables tooltip using this editor as provider for required control.
	 * 
	 * @param control - Control to enable using of tooltip for it. 
	 */
	protected void enableTooltip(Control control) {
		if (control == null) return;
		HtmlTooltip tooltip = new HtmlTooltip(control, this);
		tooltip.setShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));
	}

	
	/** <p>Simple method which provides tooltip text for inspector item. 
	 * 
	 * @return The prepared tooltip text or <code>null</code> if it is empty.
	 */
	@SuppressWarnings("nls")
	public String getToolTipText() {
		
		int flags = 4;
		if (Types.ItemDisplayExtraText.DISPLAY_BELOW.equals(computeExtraTextPosition())) // Extra text displayed below the value 
			flags |= 8; 

		// Tooltip from service has higher priority than item hint
		String tooltipText = property.getItemHintFromService(true, flags);
		
		if(tooltipText == null) {
			tooltipText = property.getItemHint();
		}
		
		// Applied after the fallback, so the view level message appears even when neither hint
		// source returns text.
		tooltipText = appendDisabledMessageInTooltip(tooltipText, property);
		
		// An empty tooltip is reported as null, so no tooltip is shown.
		return "".equals(tooltipText) ? null : tooltipText;
	} //~public String getToolTipText()


	/** If property is enabled, not read-only and has higher view level than the current one then the 
	 * disabled message is prepended to the tooltip.
	 * @param tooltipText default tooltip text for given property.
	 * @param item property to query.
	 * @return original text, or the text with prepended message.
	 */
	@SuppressWarnings("nls")
	public static String appendDisabledMessageInTooltip(String tooltipText, InspItem item) {
		final byte itemViewLevel = item.getUI_ViewLevel();
		final byte currentViewLevel = PEApplication.getItemsLevel();

		// Example: an enabled, writable item at level 2 with the inspector at level 1 gets the
		// message.
		if (item.isItemEnabled() && ! item.isReadOnly() && (itemViewLevel > currentViewLevel)) {
			String hint = "<FONT COLOR=\"DarkSlateBlue\">" + Messages.AbstractSWTPropertyEditor_DisabledInBasic + "</FONT>"; 
			// The message goes in front of the existing text, separated by a paragraph tag; with
			// no text it stands alone.
			tooltipText = ((tooltipText == null) ? hint :
				hint + "<P/>" + tooltipText);
		}
		return tooltipText;
	}
	
	
	/** If given item is instance of {@link EnumItem}, its owner component ignores light errors and
	 * custom values are supported then the custom values can override the base values.
	 * @return <code>true</code> if allowed otherwise <code>false</code>. */
	public static boolean isAbleOverrideValue(InspItem item) {
		if (item instanceof EnumItem) {
			EnumItem enumItem = (EnumItem) item;
			// The owner is taken from the item's list; owners that are not Comp never allow an
			// override.
			Object owner = enumItem.getList().getOwner();
			if (owner instanceof Comp) {
				Comp comp = (Comp) owner;
				if (comp.isLightErrorsIgnored() && enumItem.isCustomValueSupported()) {
					return true;
				}
			} 
		}
		return false;
	}

	
	/** <p>Method checks if the currently selected value switches the property into automatic mode or not. 
	 * The empty string value switches to automatic mode if the property supports the automatic mode.
	 * 
	 * @param item - {@link InspItem} or its subclass associated with particular editor
	 * @param value - selected value entered in or selected from user interface.
	 * @return <code>true</code> if the value switches the property to automatic mode that is assignable,
	 * <code>false</code> in all other possible case. */
	public static boolean doesSelectedValueSwitchPropertyToAutomatic(
			InspItem item, Object value) {
		
		// Only the exact empty string switches to automatic; null and whitespace do not.
		if ("".equals(value) && item.isAutomaticValueAssignable()) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	
	/**
	 * <p>Unifying method to bind the detail text of the property to the control.
	 * The foreground color of the control follows the extended status of the property.
	 * 
	 * @param control - control to bind detail text with
	 * @param context - DataBindingContext, not used; the editor's own context is used
	 */
	@SuppressWarnings("nls")
	 protected void bindDetailText(final Control control, DataBindingContext context) {
		
		IObservableValue labelWidgetValue = WidgetProperties.text().observe(control);
		IObservableValue labelModelValue = PExProperties.detailText(property.getSymbol()).observe(property.getCompOwner());
		// The context parameter is ignored and this editor's own dataBindingContext is used, so
		// bindValues() must run before this call.
		dataBindingContext.bindValue(labelWidgetValue, labelModelValue, new UpdateValueStrategy(),
		  new UpdateValueStrategy().setAfterGetValidator(new IValidator() {
			        
			        /** Set color according to the extended status */
					public IStatus validate(Object value) {
						
				    	if (property.isItemEnabled()
				    	    && property.getExtendedStatus() == InspItem.STATUS_ERROR ) {
				    		control.setForeground(control.getDisplay().getSystemColor (SWT.COLOR_RED));
				    	} else if (property.isItemEnabled() && property.getExtendedStatus() == InspItem.STATUS_WARNING) {
				    		control.setForeground(EditorsColorPreferences.getWarningFgColor(control.getDisplay()));
				    	} else {
				    		control.setForeground(null); 
				    	}
				    	return ValidationStatus.ok();
				    } //~public IStatus validate(Object value)-
		   }));
		
		bindEnablement(control, dataBindingContext);
	}

	
	/** <p>Binds the value listener that reverts the model value into the target when the
	 * target value changes (if {@link #revertValue} is set).
	 * The caret position of {@link Text} and {@link CCombo} widgets is kept, limited by the text length.
	 * 
	 * @param valueBinding Value binding to observed value from model side of.
	 */
	@SuppressWarnings("nls")
	protected void bindModelRevertValue(final Binding valueBinding) {
		
		IObservable targetObservable = valueBinding.getTarget();
		IObservable modelObservable = valueBinding.getModel();
		if (targetObservable instanceof ISWTObservableValue && modelObservable instanceof IObservableValue) {

		    final ISWTObservableValue swtObservable = (ISWTObservableValue) targetObservable;
		    
		    IValueChangeListener listener = new IValueChangeListener() {
				public void handleValueChange(ValueChangeEvent event) {

					final Widget widget = swtObservable.getWidget();
					if (widget != null && ! widget.isDisposed()) {
					
						// Only the start of the selection is kept; any selected range collapses to
						// a caret.
						Point prevSelection = null;
						if (widget instanceof Text) { // Remember text selection 
				            Text text = (Text) widget;                
				            prevSelection = text.getSelection();
				        } else if (widget instanceof CCombo) {
				            CCombo ccombo = (CCombo) widget;
				            prevSelection = ccombo.getSelection();
				        }
	
						// Revert the model value into the target
						if (revertValue) {
				        	// Pushes the model value back into the widget, which can replace text
				        	// the user typed. Set revertValue to false to keep the widget text.
				        	valueBinding.updateModelToTarget();
						}

				        // Restore caret position, at most to end of text            
				        if (widget instanceof Text) {
				        	Text text = (Text) widget;
				        	int selection = text.getText().length();
				            // The old caret is restored but never beyond the new text. Example:
				            // caret at 8 and the text reverted to "12" puts the caret at 2.
				            if (prevSelection != null && prevSelection.x < selection)
				            	selection = prevSelection.x;
				            text.setSelection(selection);
				        } else if (widget instanceof CCombo) {
				            CCombo ccombo = (CCombo) widget;
				        	int selection = ccombo.getText().length();
				            if (prevSelection != null && prevSelection.x < selection)
				            	selection = prevSelection.x;
				            ccombo.setSelection(new Point(selection, selection));
				        }
				     }
				} //~ public void handleValueChange(ValueChangeEvent event)
			}; //~ new IValueChangeListener()
			swtObservable.addValueChangeListener(listener);
			
			Widget widget = swtObservable.getWidget();
			if (widget != null) {
				// Make sure to clean up listener when the widget gets disposed
				final IValueChangeListener listenerFinal = listener;
				widget.addDisposeListener(new DisposeListener() {
				      public void widgetDisposed(DisposeEvent e) {
				    	  swtObservable.removeValueChangeListener(listenerFinal);
				      }
				    });
			}
		} //~if (targetObservable instanceof ISWTObservableValue && modelObservable instanceof IObservableValue)-
	} //~protected void bindModelRevertValue(Binding valueBinding)

	
    /** Set property provider that manages parent component of this editor
     * @param propertyProvider - Property provider that that creates instance of this editor 
     */
    public void setPropertyProvider(PropertyProvider propertyProvider) {
    	
    	this.propertyProvider = propertyProvider;
    	
    } //~ public void setPropertyProvider(PropertyProvider propertyProvider)


	/** Return the property provider that is parent of this property editor
	 * @return property provider associated with this property editor instance
	 */
	public PropertyProvider getPropertyProvider() {
		return propertyProvider;
	}

	
    /** Set renderer that manages this editor
     * @param renderer - renderer that manages this editor 
     */
	public void setRenderer(IRenderer<Composite> renderer) {
		this.renderer = renderer;
	}

	
	/** This is factory method for generic IAdaptable interface from Eclipse properties mechanism.
	 */
	@SuppressWarnings({ "nls", "rawtypes" })
	public Object getAdapter(Class adapter) {

		// Provide interface to get correct parent of this component in Properties sheet inspector
        if (PropertyProvider.class == adapter) {   
        	return getPropertyProvider();
        }
		return null;
	}


	/** Give get renderer relative to which this editor is active
	 * @return renderer that manages this editor
	 */
	public IRenderer<Composite> getRenderer() {
		return renderer;
	}

	
	/**
	 * <p>Passes the mouse wheel event to the parent of the control so that the parent is scrolled,
	 * unless the control uses the wheel itself (e.g. an open drop down list).
	 * 
	 * @param control the control to set the mouse wheel scroll for
	 */
	@SuppressWarnings("nls")
	protected void enableMouseWheelScroll(Control control) {

		control.addListener(SWT.MouseWheel, new Listener() {

			/** event handler provides mouse wheel scroll */
			public void handleEvent(Event event) {
				Control control = (Control)event.widget;
				boolean scrollOn = false;
				if (control instanceof CCombo) {
					// While the drop down list is open, the wheel scrolls the list and is not
					// forwarded.
					scrollOn = ! ((CCombo)control).getListVisible();
				} else if (control instanceof Combo) {
					scrollOn = ! ((Combo)control).getListVisible();
				} else  { // Unrecognized control
					// Other controls forward the wheel only when the event bounds do not intersect
					// the control bounds.
					scrollOn = ! control.getBounds().intersects(event.getBounds());
				}
				if (scrollOn) {
					// Forcing focus onto the parent also fires FocusOut on the control, so
					// FocusOut-bound observables commit any pending edit before the parent
					// scrolls.
					control.getParent().forceFocus();
			    	control.getParent().notifyListeners(SWT.MouseWheel, event);
			    	// Stops the combo from changing its selection on the wheel.
			    	event.doit = false;
				}
			}
		});
	}

	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public ISWTObservableValue getTextObservedBinding(Widget text) {

		// Turn off the automatic when the same value is entered
		turnOffAutomaticOnSameValue(text);
		
        // The model is updated only on focus loss or Enter, not on every keystroke.
        int[] events = new int[] {SWT.FocusOut, SWT.DefaultSelection};
        return WidgetProperties.text(events).observe(text);
	}

	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public ISWTObservableValue getComboInstantObservedBinding(
			InstantSearchList comboInstant) {

		// Turn off the automatic when the same value is selected
		turnOffAutomaticOnSameValue(comboInstant);

		// Selection is included so that picking an item from the list updates the model at once.
		int[] events = new int[] {SWT.FocusOut, SWT.Selection, SWT.DefaultSelection};
        return new ComboInstantValueProperty(events).observe(comboInstant);
	}

	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public ISWTObservableValue getSelectionObservedBinding(Widget combo) {
		// With a delay of Integer.MAX_VALUE the delay timer never fires in practice. The selection
		// reaches the model only when the widget loses focus or the value is read explicitly,
		// which is why createListenersForWidgetBinding pushes it on focus loss and Enter.
		return WidgetProperties.widgetSelection().observeDelayed(Integer.MAX_VALUE, combo);
	}

	/** {@inheritDoc} */
	public void createListenersForWidgetBinding(final CCombo combo, final Binding valueBinding) {
		if (combo != null && ! combo.isDisposed()) {

			combo.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					// Explicit push for combos bound with the delayed observable from
					// getSelectionObservedBinding.
					valueBinding.updateTargetToModel();
				}
			});

			combo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Only Enter commits; other keys leave the delayed value pending.
					if (e.character == SWT.CR) { // Enter
						valueBinding.updateTargetToModel();
					}
				}
			});
		}
	}


	/** {@inheritDoc} */
	public int computeEditorMinWidth() {
		return 0; // No default minimum, subclasses may override
	}


	/**
	 * @return the parentEditor
	 */
	public ISWTPropertyEditor getParentEditor() {
		return parentEditor;
	}


	/**
	 * @param parentEditor the parentEditor to set
	 */
	public void setParentEditor(ISWTPropertyEditor parentEditor) {
		this.parentEditor = parentEditor;
	}

	
	/** If parent item is wrapped row layout then editor layout must be aligned accordingly
	 * @return true if layout has wrapped rows models */
    protected boolean isParentWrappedLayout() {

		// Evaluate parent editor 
		if (getParentEditor() instanceof GroupGraphicalEditor) {
			InspItem parentProp = getParentEditor().getInput();
			if (parentProp instanceof GroupPred) {
				Types.UI_Layout uiLayout = ((GroupPred)parentProp).getUI_Layout();
				// ROWS counts here as well, not only the wrapped layouts.
				if (Types.UI_Layout.ROWS.equals(uiLayout) || Types.UI_Layout.WRAPPED_ROWS_LABELS_ABOVE.equals(uiLayout) 
						|| Types.UI_Layout.WRAPPED_ROWS.equals(uiLayout) )
					return true;
			}
		}
		return false;
	}
	
	
	/** If parent item is wrapped row layout with labels above then editor layout must be aligned accordingly
	 * @return true if layout has wrapped rows with labels above */
    protected boolean isLabelAboveValue() {

		// Evaluate parent editor 
		if (getParentEditor() instanceof GroupGraphicalEditor) {
			InspItem parentProp = getParentEditor().getInput();
			if (parentProp instanceof GroupPred) {
				Types.UI_Layout uiLayout = ((GroupPred)parentProp).getUI_Layout();
				if (Types.UI_Layout.WRAPPED_ROWS_LABELS_ABOVE.equals(uiLayout) )
					return true;
			}
		}
		
		return false;
	}
	
	
	/** Returns final position of extra text, the auto position is resolved */
	public Types.ItemDisplayExtraText computeExtraTextPosition() {
		Types.ItemDisplayExtraText result = property.getUI_DisplayExtraText();
		// Resolve "Auto position" value
		if (Types.ItemDisplayExtraText.DISPLAY_AUTO_POSITION == result) { 
			// Auto position goes to the right only with a single inspector column and a parent
			// that does not lay out in rows; otherwise it goes below.
			result = (PEApplication.graphicalInspectorColumns == 1 && !isParentWrappedLayout()) 
				? Types.ItemDisplayExtraText.DISPLAY_RIGHT
				: Types.ItemDisplayExtraText.DISPLAY_BELOW;
		}
		return result;
	}

	/** @return recommended combo editor field width for graphical inspector of the editors that have the {@link CCombo} widget. */
	public int getComboWidth() {
		// Adds the same 8 px as HINT_WIDTH_COMBO, so the default text width of 70 gives a combo
		// width of 78.
		return getTextWidth() + 8;
	}
	
	
	/** @return current text entry field width in SWT property editors for displaying common values */
	public int getTextWidth() {
		// Clamps the configured width into the range 70 to 280. Examples: 40 gives 70, 150 gives
		// 150, 500 gives 280.
		final int value = Math.min(defaultTextWidth, HINT_WIDTH_TEXT_MAX);  
		return value < HINT_WIDTH_TEXT ? HINT_WIDTH_TEXT : value;
	}
	
	
	/** Set current text entry field width in SWT property editors for displaying common values */
	public void setDefaultTextWidth(int value) {
		defaultTextWidth = value;
	}
	
	
	/** Adds event handler that turns off the automatic mode if the value of the control
	 * is the same as the automatic value of the item.
	 * @param control control to add listeners to */
	void turnOffAutomaticOnSameValue(Widget control) {

		Listener disableAutomaticListener = new Listener() {

			public void handleEvent(Event event) {
				if (property.isAutomaticValueAssignable()) {
					String widgetText = event.text;
					// The text is read from the widget itself rather than from event.text.
					Widget widget = event.widget;
					if (widget instanceof Text) {
						widgetText = ((Text)widget).getText();
					} else if (widget instanceof Combo) {
						widgetText = ((Combo)widget).getText();
					} else if (widget instanceof CCombo) {
						widgetText = ((CCombo)widget).getText();
					} else if (widget instanceof InstantSearchList) {
						widgetText = ((InstantSearchList)widget).getText();
					} else {
						// Widget types other than the four listed are ignored; with assertions
						// enabled this raises an AssertionError.
						assert(false);
						return;
					}
					// Disable automatic for same value
					disableAutomaticForSameSelectedValue(widgetText, property);
				}
			}
		};

		// InstantSearchList reports picking the same item again through its own listener, not
		// through Selection events.
		if (control instanceof InstantSearchList) {
			((InstantSearchList) control).addReselectItemValueListener(disableAutomaticListener);
		} else {
			// Both plain selection and Enter count as choosing a value.
			control.addListener(SWT.Selection, disableAutomaticListener);
			control.addListener(SWT.DefaultSelection, disableAutomaticListener);
		}
	} //-void turnOffAutomaticOnSameValue(Widget control)-


	/** Method turns-off automatic if given text value is equal to the automatic value of the property.
	 * @param textValue value that is set to the property
	 * @param item instance of item which automatic flag is evaluated */
	public static void disableAutomaticForSameSelectedValue(String textValue, final InspItem item) {
		// Empty or null text never turns automatic mode off.
		if (UtilsText.isEmpty(textValue)) {
			return; // No action is required 
		}
		String itemTextValue = item.getAutoSelectedValue();
		if (item instanceof EnumPred) {
			// Enum states are compared through their display text; if no text is found the raw
			// automatic value is kept.
			String stateTextValue = ((EnumPred) item).convertStateToText(itemTextValue);
			if (stateTextValue != null) {
				itemTextValue = stateTextValue;
			}
		} else if (item instanceof IntegerItem) { // Displayed value to compare
			IntegerItem integerItem = (IntegerItem) item;
			if (UtilsText.isEmpty(itemTextValue)) {
				itemTextValue = integerItem.getText();
			}
			// The automatic value is formatted in the item's radix and range so it can be compared
			// with the text shown in the widget. An empty automatic value falls back to the item's
			// current text.
			itemTextValue = IntegerItem.convertToRadix(integerItem.getRadix(), itemTextValue, true, integerItem.getMinimalValue(), integerItem.getMaximumValue());
		} //~if (item instanceof EnumPred)-
		
		
		// Only assigned value must be handled
		if (item.isAutomaticValueAssigned() && textValue.equals(itemTextValue) ) {
			// A temporary observable is used to write the flag and is disposed right after.
			IObservableValue modelAutomatic = PExProperties.automaticValue(item.getSymbol()).observe(item.getCompOwner());
			// ...we can turn off the automatic for this property
			modelAutomatic.setValue(false);
			modelAutomatic.dispose();
		}
	} //~public static void disableAutomaticForSameSelectedValue()-	
	
	
	/** {@link CLabelEx} shortens its text from the end and appends an ellipsis. */
	@SuppressWarnings("unused")
	protected class CLabelEx extends CLabel {

		private static final String ELLIPSIS = "..."; //$NON-NLS-1$
		
		private static final int DRAW_FLAGS = SWT.DRAW_TRANSPARENT | SWT.DRAW_MNEMONIC | SWT.DRAW_DELIMITER | SWT.DRAW_TAB;
			
		/** Constructor for label with text cutting from the end */
		public CLabelEx(Composite parent, int style) {
			super(parent, style);
		}
		
	    /**
	     * Shorten the given text <code>text</code> so that its width together with the ellipsis is less than the given width.
	     * The characters are removed from the end of the text and the ellipsis is appended.
	     * 
	     * @param gc the gc to use for text measurement
	     * @param text the text to shorten
	     * @param width the width to shorten the text to, in pixels
	     * @return the shortened string
	     */
	    @SuppressWarnings("nls")
		protected String shortenText(GC gc, String text, int width) {
	        if (text == null)
	            return null;
	        
	        int elipsisWidth = gc.textExtent(ELLIPSIS, DRAW_FLAGS).x;

	        int charCount = text.length();
	        // Tries the whole text first, then one character fewer each pass, so the result is the
	        // longest prefix that still fits. A prefix fits when its width plus the ellipsis width
	        // is strictly less than the given width. Example: ellipsis 9 px, width 50 px, so the
	        // prefix must measure under 41 px. If no prefix fits, the pass with charCount 0
	        // returns "", so the loop always returns before the final null.
	        while (charCount >= 0) {
	        	
	        	String shortenedText = text.substring(0, charCount);
	        	int textWidth = gc.textExtent(shortenedText, DRAW_FLAGS).x;
	        	if (textWidth + elipsisWidth < width)
	        		return shortenedText + ELLIPSIS;
	        	// The empty prefix is reached only when "..." alone is too wide, so no ellipsis is
	        	// returned in that case.
	        	if (charCount == 0) // The last available text is ""
	        		return ""; //$NON-NLS-1$
	        	charCount--;
	        }
	        return null;
	    } //~protected String shortenText(GC gc, String text, int width)

	} //~class CLabelEx

	/** Specific value property which reads only the item enablement properties. This property can't be set to components */
	private static class ItemEnablementOnly extends ItemValueConverterForReadingOnly {
		
		public ItemEnablementOnly() {}

		/** Return only the enablement status, the other properties ignore */
		@Override
		public Object getItemValue(InspItem item) {
			// Observers of this converter see only a Boolean enablement, so they are notified on
			// enablement changes only.
			return item.isItemEnabled();
		}

		public Object getItemValueType() {
			return Boolean.class;
		}
		
	}
	
	/** This listener disposes a set of owned {@link IObservableValue}s. */
	protected static class ObservableValueSWTDisposeListener implements DisposeListener {

		/** array of owned observers */
		@SuppressWarnings("unchecked")
		private IObservableValue[] values;
		
		@SuppressWarnings("unused")
		private ObservableValueSWTDisposeListener() {}
		
		@SuppressWarnings("unchecked")
		public ObservableValueSWTDisposeListener(IObservableValue... values) {
			this.values = values;
		}

		/** execute when widget is disposed */
		public void widgetDisposed(DisposeEvent e) {
			// Parent control resource disposing
			if (values != null) for (IObservableValue value : values) {
				// Every value passed to the constructor is disposed together with the widget, so
				// none may be shared with a longer-lived owner.
				value.dispose();
			}
		}

	}

}
