/*
 * Builds the SWT widgets for a group property. These are an optional label row, left out for PANE
 * and TAB styles, and a value selector for BoolGroupItem or EnumGroupItem: a dropdown, radio
 * buttons or a check box, chosen by value selection style. It also builds a panel for child items,
 * laid out by UI_Layout. createControl sets the widgets, groupStyle and uiLayout that bindValues,
 * getContainer, createPanelForChild, getEditControl and computeEditorMinWidth later read, so it
 * must run first. bindValues ties whichever selector exists to the property value through
 * PExProperties observables on the property's owner. For non-default layouts, each child is placed
 * in its own zero-spacing composite from createPanelForChild.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.SharedPEImages;
import com.lorridor.core.defs.Types.GroupItemStyle;
import com.lorridor.core.defs.Types.UI_Layout;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.EnumGroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.BooleanItemValueConverter;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.inspector.graphical.api.ILayoutingEditor;
import com.lorridor.ui.swt.WidgetDecorator;
import com.lorridor.ui.swt.widgets.InstantSearchList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;

/**
 * Editor for properties containing sub-properties.
 * 
 *
 */
public class GroupGraphicalEditor extends AbstractSWTPropertyEditor<Composite> implements ILayoutingEditor<Composite> {

	private static final boolean GROUPS_AS_SIMPLE_PANEL = true;

	/** The editor displays a check box rare case where the group has possible values */
	Button checkButton;	
	/** The overall vessel */ 
	Composite groupPanel;
	/** Optional combo for prime items */
	InstantSearchList combo;	
	/** Radio bottoned drawn instead of group border */
	Collection<Control> radioButtons;
	
	/** Overall layout description of the group, not the style */
	private UI_Layout uiLayout = UI_Layout.DEFAULT;
	
    /** Group style itself */
	private GroupItemStyle groupStyle; 
	
	/** Label showing the item name. */
	private Control itemNameLabel;  
	/**
	 * Null for PANE and TAB styles; the selector widgets then go straight into the group
	 * composite.
	 */
	private Composite labelComposite; 
	/**
	 * Set in bindValues only when a combo exists, and reset to null at the start of each bind.
	 */
	Binding comboBinding;
	
	/**
	 * Creates the control's widget tree.
	 * @return  `Composite` is returned as a control to display  
	 * 			I.e. to layout, but when queried with `getEditControl()`
	 * 			a combo or check button can be provided for binding.
	 */
	@Override
	public Object createControl(Composite parent) {
		// The assert only fires when assertions are enabled.
		assert parent != null;
		
		// With a three-column renderer layout, widgets go directly into parent. Otherwise a
		// one-column composite spanning all renderer columns wraps them.
		Composite groupComposite = parent;
		
		// Create a container spanning the whole layout row
		if (SWTRenderer.getLayoutTotalColumnCount() != 3) {
			groupComposite = new Composite(parent, SWT.NONE);
			GridDataFactory.swtDefaults().span(SWTRenderer.getLayoutTotalColumnCount(), 1).grab(true, false).align(SWT.FILL,SWT.TOP).applyTo(groupComposite);
			GridLayout gridLayout = new GridLayout(1, false);			
			gridLayout.verticalSpacing = 0;
			gridLayout.marginTop = 0;
			gridLayout.marginBottom = 0;
			groupComposite.setLayout(gridLayout);
		}		
		
		// Reset so that a rebuild in PANE or TAB style does not keep a label row from an earlier
		// call.
		labelComposite = null;  // For binding check
		// groupStyle must be read before isEmptyPane, which depends on it.
		groupStyle = ((GroupPred)property).getUI_GroupStyle();
		
		if (!isEmptyPane()) {
			labelComposite = new Composite(groupComposite, SWT.NONE);
			GridDataFactory.fillDefaults().span(SWTRenderer.getLayoutTotalColumnCount(), 1).grab(true, false).applyTo(labelComposite);
			GridLayout topCompositeLayout = SWTRenderer.createDefaultLayout();			
			topCompositeLayout.marginWidth = 0;
			topCompositeLayout.marginTop = 2;
			topCompositeLayout.marginBottom = 2;
			topCompositeLayout.marginLeft = 4;
			topCompositeLayout.marginHeight = 0;
			labelComposite.setLayout(topCompositeLayout);
			dimmOnDisable(labelComposite);
			enableTooltip(labelComposite);
			// INHERIT_FORCE makes child widgets paint the label row's background. The decorator
			// below reuses that color on the group panel.
			labelComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		}		
		
		if (property instanceof BoolGroupItem || property instanceof EnumGroupItem) {			
			// Falls back to the group composite when there is no label row.
			final Composite compositeForBtns = (labelComposite!=null?labelComposite:groupComposite);
			
			switch (((GroupPred)property).getUI_ValueSelectionStyle()) {
			case DROPDOWN:
				itemNameLabel = createPropertyLabel(compositeForBtns);
				enableTooltip(itemNameLabel);

				// Custom combo able to mark error items
				combo = new InstantSearchList(compositeForBtns, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
				// The list includes the automatic value. It is filled here and refilled on every
				// focus-in.
				String[] items = property.getPopupValuesWithAutomatic().toArray(new String[0]);
				combo.setItems(items);
				combo.setText(property.getText());
				// On each focus gain, the items, the error markers and the shown text are reloaded
				// from the property, so changes to the model since creation show up.
				combo.addListener(SWT.FocusIn, new Listener() {
					public void handleEvent(Event e) {
						String []items = property.getPopupValuesWithAutomatic().toArray(new String[0]); 
						combo.setItems(items);
						Hashtable<String, String> errorItems = ((GroupPred)property).getErrorIndexes();
						combo.setErrorItems(errorItems, SharedPEImages.getPEImage("error.gif"));
						combo.setText(((GroupPred)property).getText());						
					}
				});
				break;
			case RADIO:
				itemNameLabel = createPropertyLabel(compositeForBtns);
				enableTooltip(itemNameLabel);
				
				Composite radiosPanel = new Composite(compositeForBtns, SWT.NONE);
				radiosPanel.setLayout(new RowLayout(SWT.VERTICAL));
	    		radioButtons = createRadioButtons(radiosPanel, property);
				break;
			case CHECKBOX:
				checkButton = new Button(compositeForBtns, SWT.CHECK);
				checkButton.setText(property.getItemName());
				// Checked when the BoolGroupItem index is 0; an index of 1 leaves it unchecked.
				checkButton.setSelection(((BoolGroupItem)property).getIndex()==0); 											
				GridDataFactory.fillDefaults().span(2, 1).grab(false, false).applyTo(checkButton); /* The check button has the GUI name  set, so there is no need to create a new label */
				break;			
			// Other selection styles create no selector, so getEditControl returns null.
			default:
				break;
			}
		} else {
			// Make some styling for sub-items only. 
			if (groupStyle == GroupItemStyle.GROUP) {
				// GROUP is neither PANE nor TAB, so labelComposite exists here.
				itemNameLabel = createPropertyLabel(labelComposite);
				GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(itemNameLabel);
				enableTooltip(itemNameLabel);
			}
			
		} // if group class

		if (!isEmptyPane())
			extraTextLabel = createPropertyExtraTextLabel(labelComposite);
	
		// groupPanel is only created when there are children; otherwise createControl and
		// getContainer return null.
		if (!property.getChildren().isEmpty()) {
			groupPanel = new Composite(groupComposite, SWT.NONE);	
			// uiLayout must be set before createLayout, which switches on it, and stays DEFAULT
			// when there are no children.
			uiLayout = ((GroupPred)property).getUI_Layout();
			groupPanel.setLayout(createLayout());
	
			int vSpan = 1;
			int hAlign = SWT.FILL;
			groupPanel.setLayoutData(
					GridDataFactory.swtDefaults()
					.span(SWTRenderer.getLayoutTotalColumnCount(), vSpan)
					.grab(true, false)
					.align(hAlign, SWT.CENTER)
					.create());

			
			if (!isEmptyPane()) {
			
				// Add paint processing to streach-paint the label-box background color to the end of the group.
				WidgetDecorator decorator = new WidgetDecorator(groupPanel, 14);
				decorator.setLineWidth(1);
				decorator.setMarginBottom(2);
				decorator.setForeground(labelComposite.getBackground());
			}
		}
		
		return groupPanel;
	}


	/**
	 * To style encoded group items different from actual groups shown in the GUI. 
	 * @return
	 */
	private boolean isEmptyPane(){
		// True only for PANE and TAB; a null groupStyle gives false, since equals is called on the
		// constant.
		return GroupItemStyle.PANE.equals(groupStyle) || GroupItemStyle.TAB.equals(groupStyle); 
	}

	
	/**
	 * Creates one radio button per TypeSpec item, selects the one equal to the item's text, and
	 * uses the hint at the same index, if present, as its tooltip. Selecting a button writes its
	 * label straight into the property, alongside the model binding made in bindValues.
	 */
	private Collection<Control> createRadioButtons(Composite parent, InspItem item) {
		TypeSpec spec = item.getTypeSpec();
		ArrayList<Control> controls = new ArrayList<Control>();
		// TypeSpec can be null.
		if (spec == null)
			return controls;
		
		for (int i = 0; i < spec.getItems().size(); i++) {
			String value = spec.getItems().get(i);
			Button b = new Button(parent, SWT.RADIO);
			b.setText(value);
			controls.add(b);
			b.setSelection(value.equals(item.getText()));
			enableTooltip(b);
			if (spec.getHints() != null && spec.getHints().size() > i)
				b.setToolTipText(spec.getHints().get(i));				
			b.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					Button b = (Button)e.widget;
					// SWT also sends a selection event to the button being deselected, so only the
					// newly selected button writes its text.
					if (b.getSelection())
						property.setText(b.getText());										
				}
			});
		}
		
		return controls;
	}


	/**
	 * Binds the check button, combo or radio buttons to the model.
	 */
	@Override
	public void bindValues() {		
		super.bindValues();  // The label too.
		// Cleared so a rebind without a combo holds no earlier binding.
		comboBinding = null;
		
		// The tooltip-to-value binding and its decoration apply only when groupPanel is a Group.
		if (groupPanel instanceof Group) {
			IObservableValue target = WidgetProperties.tooltipText().observe(groupPanel);
			IObservableValue model = PExProperties.value(property.getSymbol(), new RawStringValueConverter() , true).observe(property.getCompOwner());
			Binding b = dataBindingContext.bindValue(target, model);
			createPropertyStatusDecoration(b);
		}
		
		if (extraTextLabel != null)
			bindDetailText(extraTextLabel, dataBindingContext);	

		if (checkButton != null) {
			IObservableValue target = WidgetProperties.widgetSelection().observe(checkButton);
			IObservableValue model = PExProperties.value(property.getSymbol(), new BooleanItemValueConverter() , true).observe(property.getCompOwner());
			Binding b = dataBindingContext.bindValue(target, model);
			enableTooltip(checkButton);
			bindEnablement(checkButton, dataBindingContext);
			// When groupPanel is a Group it already received a status decoration above, so the
			// check button gets one only otherwise.
			if (!(groupPanel instanceof Group))
				createPropertyStatusDecoration(b);
		}

		if (combo != null) {
			// Observes the combo's Modify events, so each text change is sent to the model.
			IObservableValue target = new ComboInstantValueProperty(SWT.Modify).observe(combo);
			IObservableValue model = PExProperties.value(property.getSymbol(), new RawStringValueConverter() , true).observe(property.getCompOwner());
			comboBinding = dataBindingContext.bindValue(target, model);
			enableTooltip(combo);
			bindEnablement(combo, dataBindingContext);
			createPropertyStatusDecoration(comboBinding);
		}
	
		
		if (radioButtons != null && !radioButtons.isEmpty()) {			
			IObservableValue model = PExProperties.value(property.getSymbol(), new RawStringValueConverter() , true).observe(property.getCompOwner());
			// A String WritableValue, starting at "", bridges the model to the radio buttons. Its
			// change listener selects the button whose label equals the new value and clears the
			// rest.
			WritableValue observableValue = new WritableValue("", String.class);			
			dataBindingContext.bindValue(observableValue, model);
			observableValue.addValueChangeListener(new IValueChangeListener() {				
				public void handleValueChange(ValueChangeEvent event) {
					// Select the radio button matching the model value.
					for(Control control: radioButtons) {
						 Button b = (Button) control;
						 Object value = event.getObservableValue().getValue();
						 b.setSelection(value.equals(b.getText()));
					};					
				} 
 			});			
			// Bind enablement of each radio button.
			for(Control control: radioButtons) {
				// Each radio button gets its own enablement binding.
				bindEnablement(control, dataBindingContext);
			};					
		}
	}


	@Override
	public Composite getContainer() {
		return groupPanel;
	}
	
	
	
	/**
	 * Computes layout for this group and returns it.
	 * @return
	 */
	private Layout createLayout(){
		// Left margin is 5 and right margin 6, or 0 for PANE and TAB. ROWS makes one non-wrapping
		// horizontal row and COLUMNS a vertical row. Wrapped layouts use a wrapping row when the
		// column count is 0 or less; otherwise an equal-width grid, so a count of 3 gives
		// GridLayout(3, true). Any other value uses the renderer's default grid.
		switch (uiLayout) {
		case ROWS: 
			{
				RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
				rowLayout.wrap = false;
				rowLayout.marginWidth = 0;
				rowLayout.marginLeft = (isEmptyPane()?0:5);
				rowLayout.marginRight = (isEmptyPane()?0:6);
				return rowLayout;
			}
		case WRAPPED_ROWS:
		case WRAPPED_ROWS_LABELS_ABOVE:
			{
				int columnsCount = ((GroupPred)property).getUI_NumColumnsInWrappedLayout();
				if (columnsCount <= 0) {
					RowLayout wrappedLayout = new RowLayout(SWT.HORIZONTAL);
					wrappedLayout.wrap = true;
					wrappedLayout.marginWidth = 0;
					wrappedLayout.marginLeft = (isEmptyPane()?0:5);
					wrappedLayout.marginRight = (isEmptyPane()?0:6);
					return wrappedLayout;
				}
				
				GridLayout layout = new GridLayout(columnsCount, true);
				layout.marginWidth = 0;
				layout.verticalSpacing = 0;
				layout.marginLeft = (isEmptyPane()?0:5);
				layout.marginRight = (isEmptyPane()?0:6);
				return layout;
			}
		case COLUMNS: 
			{
				RowLayout colLayout = new RowLayout(SWT.VERTICAL);
				colLayout.marginWidth = 0;
				colLayout.marginLeft = (isEmptyPane()?0:5);
				colLayout.marginRight = (isEmptyPane()?0:6);
				return colLayout;
			}
		default: 
			{
				GridLayout layout = SWTRenderer.createDefaultLayout();
				layout.marginWidth = 0;
				layout.marginLeft = (isEmptyPane()?0:5);
				layout.marginRight = (isEmptyPane()?0:6);
				return layout;
			}
		}
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Composite createPanelForChild(Composite parent) {
		// For the four non-default layouts, each child gets its own zero-spacing composite holding
		// the renderer's default grid. Grid data is only applied when the parent uses GridLayout,
		// since a RowLayout parent expects RowData. In the default layout, children go straight
		// into parent.
		Composite panel = parent;		
				
		switch (uiLayout) {
		case ROWS:
		case WRAPPED_ROWS:
		case WRAPPED_ROWS_LABELS_ABOVE:
		case COLUMNS:
			panel = new Composite(parent, SWT.NONE);			
			GridLayout layout = SWTRenderer.createDefaultLayout();
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			layout.marginWidth = 0;
			panel.setLayout(layout);
			if (parent.getLayout() instanceof GridLayout) {
				GridDataFactory.fillDefaults()
					.grab(true,false)
					.applyTo(panel);
			};
			break;
		default: 
		}
		
		return panel;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getEditControl() {
		// Priority order is check button, then combo, then the first radio button.
		if (checkButton != null)
			return checkButton;
		if (combo != null)
			return combo;
		if (radioButtons != null && !radioButtons.isEmpty())
			return radioButtons.iterator().next();
		return null;
	}

	/**
	 * @return the larger of the label row width and the group panel width.
	 */
	public int computeEditorMinWidth() {
		// Returns the wider of the label row and the child panel. For example, a 120-pixel label
		// row and a 200-pixel panel give 200. In DEFAULT layout only the label row counts.
		// groupPanel exists whenever uiLayout is not DEFAULT, since uiLayout is only set once the
		// panel is created.
		int width = 0;
		int layoutWidth = 0;
		
		// Include the label row width.
 		if (labelComposite != null)
 			width += labelComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		
 		switch (uiLayout) {
		case DEFAULT:
			break;
		default:
			layoutWidth = groupPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		}
		
		return (width > layoutWidth ? width : layoutWidth);
	}
	
	
	
} // GroupGraphicalEditor
