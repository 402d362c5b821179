/*
 * Provides an SWT editor for an integer property that shows its value in binary, octal, decimal or
 * hexadecimal. It has a button that cycles the display radix and context menus that pick a radix.
 * createEditControl lays out a two-column composite with a free text box, or an InstantSearchList
 * when the item has recommended drop-down values, followed by the radix button. bindValues then
 * binds the button image and the displayed value to the item through the inherited
 * dataBindingContext. Typed values pass through DecadicalConverter, which reads a 0x, 0b or
 * leading-0 prefix, clamps to the item range and hands the model a decimal string; RadixConverter
 * renders the model back in the item's current radix. The button, the menus and prefixed input all
 * set the radix on the item and then push model to target, so both bindings must exist first.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.SharedPEImages;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultItemValueConverter;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.databinding.util.RecommendedValues;
import com.lorridor.ui.swt.widgets.InstantSearchList;
import com.lorridor.utils.os.OSDetect;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Text;

/**
 * Base editor for editting IntegerItem property.
 */
public class RadixGraphicalEditor  extends BaseEditBoxGraphicalEditor {

	/**
	 * Parent of the input box and the radix button; its grid children are laid out in creation
	 * order, which is why the button is recreated after an input box swap.
	 */
	Composite composite = null;
	Button radix = null;
	Text text = null;
	/**
	 * After createEditControl on an IntegerItem, exactly one of text and combo is non-null; the
	 * recommended-values listener in bindValues disposes one and creates the other.
	 */
	InstantSearchList  combo = null;
	IntegerItem integerItem = null;
	/**
	 * Both bindings are replaced on each bindValue call; DecadicalConverter checks them for null
	 * because it may run before they are assigned.
	 */
	Binding valueBinding = null;
	Binding radixBinding = null;
	RadixContext radixContext = new RadixContext();
	/**
	 * Used as the button's width and height hint, and added to the composite width when the button
	 * is hidden.
	 */
	private static final int RADIX_BUTTON_SIZE = OSDetect.isWindows()?16:32;
	
	/**
	 * Key under which the radix button and the popup radix items store tag data; PopupMenu parses
	 * the radix number back from it.
	 */
	final String MY_ID = this.getClass().getName() + "_ID";
		
	/**
	 * Cell editor mode for array item.
	 * In this mode, more simple control is used instead the 
	 * GUI binding possibilities.
	 */
	private boolean cellEditorMode = false;
	/**
	 * Computed in createEditControl(Composite); when true the radix button is still created but
	 * made invisible.
	 */
	private boolean hideRadixButton = false;
	/**
	 * True when the property's raw UI style is neither EDITBOX nor EDITBOX_WITH_RADIX_BUTTON; set
	 * only by the two-argument createEditControl.
	 */
	private boolean buttonArrayEditor = false;
	
	/**
	 * Cell-editor entry point: stores the property, derives buttonArrayEditor from its style,
	 * enables cellEditorMode and builds the controls. With cellEditorMode on and buttonArrayEditor
	 * off, the recommended-values listener, previous-value support, revert binding, status
	 * decoration and dimming are all skipped.
	 */
	public Control createEditControl(Composite parent, InspItem property) {
		this.property = property;
		buttonArrayEditor = !property.getUI_StyleRaw().equals(Types.IntegerItemStyle.EDITBOX) && !property.getUI_StyleRaw().equals(Types.IntegerItemStyle.EDITBOX_WITH_RADIX_BUTTON);
		cellEditorMode = true;
		return createEditControl(parent);
	}
	
	public Text getText() { return text; }
	public InstantSearchList getCombo() { return combo; }
	public Binding getValueBinding() { return valueBinding; }
	public Binding getRadixBinding() { return radixBinding; }

	/**
	 * Removes the radix binding first and the value binding only if that succeeded; returns true
	 * only when both removals report success.
	 */
	public boolean removeBindings() {
		boolean radix = dataBindingContext.removeBinding(radixBinding);
		if (radix == true)
			if (dataBindingContext.removeBinding(valueBinding) == true)
				return true;
		return false;
	}
	
	protected Control createEditControl(Composite parent) {

		if (property instanceof IntegerItem) {	
			integerItem = (IntegerItem)property;

			hideRadixButton = buttonArrayEditor || integerItem.getUI_StyleRaw().equals(Types.IntegerItemStyle.EDITBOX);
				
			// ta sama kompozita pro oba controls (combo, text)... aby slo to plynule
			composite = new Composite(parent, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 0;
			gridLayout.marginWidth = 0;
			composite.setLayout(gridLayout);
			// Width hint is 12 plus the text width minus automaticButtonWidth, plus the button
			// size when the button is hidden; -1 leaves the height at its default.
			composite.setLayoutData(new GridData(12 + getTextWidth() - automaticButtonWidth + (hideRadixButton?RADIX_BUTTON_SIZE:0), -1));
			
			// Any non-null recommended list selects the combo, even an empty one; the listener in
			// bindValues later swaps in a text box when the list is null or empty.
			if (integerItem.getRecommendedDropDownValues() != null) {
				combo = createComboAsInputBox();
				
			} else {
				text = createTextAsInputBox();
			}
			
			// bindValue observes radix unconditionally, so the button must exist even when it is
			// hidden.
			radix = createRadixButton();
			
		}
		return composite;
	}

	/**
	 * Creates the radix button in the composite's second column and wires ChangeRadixListener so
	 * each click cycles the radix.
	 */
	Button createRadixButton() {
		Button radix = new Button(composite, SWT.NONE);
		if (hideRadixButton)
			radix.setVisible(false);
		GridData gridData = new GridData();
		gridData.widthHint = RADIX_BUTTON_SIZE;
		gridData.heightHint = RADIX_BUTTON_SIZE;
		radix.setLayoutData(gridData);
		enableTooltip(radix);
		radix.addSelectionListener(new ChangeRadixListener());
		radix.setData(MY_ID,"radixButton");
		return radix;
	}
	
	InstantSearchList createComboAsInputBox() {
		InstantSearchList combo = new InstantSearchList(composite, SWT.DROP_DOWN | SWT.BORDER);
		// Custom values let the user type numbers, in any radix, that are not in the recommended
		// list.
		combo.setAllowCustomValue(true);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		combo.setLayoutData(gd);
		combo.setItems(integerItem.getRecommendedDropDownValues().toArray(new String[0]));
		enableTooltip(combo);
		createPopupMenu(combo);
		
		// pri ziskani fokusu se proved konverze do aktualniho vystupniho formatu
		combo.addListener(SWT.FocusIn, new Listener() {
			public void handleEvent(Event event) {
				InstantSearchList acombo = (InstantSearchList)event.widget; 
				List<String> items = integerItem.getRecommendedDropDownValues();
				String text = acombo.getText();
				acombo.removeAll();
				for (String string : items) {
					acombo.add(IntegerItem.convertToRadix(integerItem.getRadix(), string, true,
							integerItem.getMinimalValue(), integerItem.getMaximumValue()));
				}
				acombo.setText(text);
			}
		});

		addPreviousValueSupport(combo);
		return combo;
	}

	Text createTextAsInputBox() {
		Text text = new Text(composite, SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		text.setLayoutData(gd);
		enableTooltip(text);
		createPopupMenu(text);
		// Previous-value support is added everywhere except plain cell-editor mode, matching the
		// checks in bindValues and bindValue.
		if (!(cellEditorMode == true && buttonArrayEditor == false))
			addPreviousValueSupport(text);
		
		return text;
	}
	
	/**
	 * setRadix must come before the two updates so RadixConverter and RadixButtonConverter read
	 * the new radix when re-rendering the text and the button image.
	 */
	private class RadixAction extends Action {
		private Types.TIntgBase radix;
		
		public RadixAction(Types.TIntgBase radix) {
			super();
			this.radix = radix;
		}
		
		@Override
		public void run() {
			integerItem.setRadix(radix);
			valueBinding.updateModelToTarget();
			radixBinding.updateModelToTarget();
		}
	}
	
	/**
	 * Adds an action for each radix whose bit is set in getEnabledRadixes (0x1 binary, 0x2 octal,
	 * 0x4 decimal, 0x8 hex) and that is not the current radix; for example, mask 0xC with decimal
	 * current yields only the hex action.
	 */
	@Override
	protected void addPopupMenuItemFromEditor(IMenuManager manager) {

		
		int enabledRadixes = integerItem.getEnabledRadixes();
		
		if (((enabledRadixes & 0x1) == 0x1)  && (integerItem.getRadix() != Types.TIntgBase.radix2)) {
			Action toBinary = new RadixAction(Types.TIntgBase.radix2);
			toBinary.setText(Messages.RadixGraphicalEditor_ShowAsBIN);
			manager.add(toBinary);
		}
		
		if (((enabledRadixes & 0x2) == 0x2)  && (integerItem.getRadix() != Types.TIntgBase.radix8)) {
			Action toOctal = new RadixAction(Types.TIntgBase.radix8);
			toOctal.setText(Messages.RadixGraphicalEditor_ShowAsOCT);
			manager.add(toOctal);
		}
		
		if (((enabledRadixes & 0x4) == 0x4) && (integerItem.getRadix() != Types.TIntgBase.radix10)) {
			Action toDecimal = new RadixAction(Types.TIntgBase.radix10);
			toDecimal.setText(Messages.RadixGraphicalEditor_ShowAsDEC);
			manager.add(toDecimal);
		}
		
		if (((enabledRadixes & 0x8) == 0x8) && (integerItem.getRadix() != Types.TIntgBase.radix16)) {
			Action toHexadecimal = new RadixAction(Types.TIntgBase.radix16);
			toHexadecimal.setText(Messages.RadixGraphicalEditor_ShowAsHex);
			manager.add(toHexadecimal);
		}
	}

	@Override
	protected boolean isSupportedCutCopyPaste() {
		// Falls through to combo when text is null, so one of the two must exist.
		if (text != null) {
			return text.isEnabled();
		}
		return combo.isEnabled();
	}

	@Override
	protected boolean isCutEnabled() {
		if (text != null) {
			if (text.getSelectionCount() == 0 || text.getEditable() == false)
				return false;
			else
				return true;
		} else {
			// Selection start equal to selection end means nothing is selected, so cut is
			// disabled; a read-only combo also disables it.
			if (combo.getSelection().x == combo.getSelection().y || combo.getEditable() == false)
				return false;
			else 
				return true;
		}
	}

	@Override
	protected void cut() {
		if (text != null) {
			text.cut();
		} else {
			combo.cut();
		}
	}

	@Override
	protected boolean isCopyEnabled() {
		if (text != null) {
			if (text.getSelectionCount() == 0)
				return false;
			else
				return true;
		} else {
			if (combo.getSelection().x == combo.getSelection().y)
				return false;
			else 
				return true;
		}
	}

	@Override
	protected void copy() {
		if (text != null) {
			text.copy();
		} else {
			combo.copy();
		}
	}

	@Override
	protected boolean isPasteEnabled() {
		// A clipboard is opened only to check for text content and disposed at once; paste is
		// enabled when text is present and the box is editable.
		Clipboard clipboard = new Clipboard(Display.getCurrent());
		Object contents = clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		if (text != null) {
			if (contents == null || text.getEditable() == false)
				return false;
			else
				return true;
		} else {
			if (contents == null || combo.getEditable() == false)
				return false;
			else 
				return true;
		}
	}

	@Override
	protected void paste() {
		if (text != null) {
			text.paste();
		} else {
			combo.paste();
		}
	}

	/**
	 * Builds an SWT popup menu on whichever input box exists: cut, copy and paste, whose
	 * enablement is fixed from the state at build time, then one item per enabled radix other than
	 * the current one, each dispatched through a shared PopupMenu listener.
	 */
	void createPopupMenu() {
		// Create the contextual menu
		int enabledRadixes = integerItem.getEnabledRadixes();
		Menu popupMenu = new Menu((text != null)?text:combo);
		MenuItem cutMenu = new MenuItem(popupMenu, SWT.NONE);
		cutMenu.setText(Messages.RadixGraphicalEditor_Cut);
		cutMenu.setEnabled(isCutEnabled());
		cutMenu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cut();
			}
		});
		MenuItem copyMenu = new MenuItem(popupMenu, SWT.NONE);
		copyMenu.setText(Messages.RadixGraphicalEditor_Copy);
		copyMenu.setEnabled(isCopyEnabled());
		copyMenu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				copy();
			}
		});
		MenuItem pasteMenu = new MenuItem(popupMenu, SWT.NONE);
		pasteMenu.setText(Messages.RadixGraphicalEditor_Paste);
		pasteMenu.setEnabled(isPasteEnabled());
		pasteMenu.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				paste();
			}
		});
		new MenuItem(popupMenu, SWT.SEPARATOR);	// separator
		
		SelectionListener popupListener = new PopupMenu();
		
		if (((enabledRadixes & 0x1) == 0x1)  && (integerItem.getRadix() != Types.TIntgBase.radix2)) {
			MenuItem toBinaryItem = new MenuItem(popupMenu, SWT.NONE); 
			// PopupMenu turns this tag back into a radix by parsing its string form, so the tag
			// must be one of 2, 8, 10 or 16.
			toBinaryItem.setData(MY_ID,new Integer(2));
			toBinaryItem.setText(Messages.RadixGraphicalEditor_ShowAsBIN);
			toBinaryItem.addSelectionListener(popupListener);
		}
		
		if (((enabledRadixes & 0x2) == 0x2) && (integerItem.getRadix() != Types.TIntgBase.radix8)) {
			MenuItem toOctalItem = new MenuItem(popupMenu, SWT.NONE); 
			toOctalItem.setData(MY_ID,new Integer(8));
			toOctalItem.setText(Messages.RadixGraphicalEditor_ShowAsOCT);
			toOctalItem.addSelectionListener(popupListener);
		}
		
		if (((enabledRadixes & 0x4) == 0x4) && (integerItem.getRadix() != Types.TIntgBase.radix10)) {
			MenuItem toDecadicalItem = new MenuItem(popupMenu, SWT.NONE); 
			toDecadicalItem.setData(MY_ID,new Integer(10));
			toDecadicalItem.setText(Messages.RadixGraphicalEditor_ShowAsDEC);
			toDecadicalItem.addSelectionListener(popupListener);
		}
		
		if (((enabledRadixes & 0x8) == 0x8) && (integerItem.getRadix() != Types.TIntgBase.radix16)) {
			MenuItem toHexadicalItem = new MenuItem(popupMenu, SWT.NONE); 
			toHexadicalItem.setData(MY_ID,new Integer(16));
			toHexadicalItem.setText(Messages.RadixGraphicalEditor_ShowAsHex);
			toHexadicalItem.addSelectionListener(popupListener);
		}
		
		Scrollable control = ((text != null)?text:combo);
		control.setMenu(popupMenu);
		
	}
	
	@Override
	public Object getEditControl() {
		// Returns whichever input box currently exists, which can change after the
		// recommended-values listener swaps them.
		if (text != null)
			return text;
		if (combo != null)
			return combo;
		return super.getEditControl();
	}

	@Override
	public void bindValues() {
		super.bindValues();
		// A non-integer property got no controls in createEditControl, so there is nothing to
		// bind.
		if (integerItem == null) return;

		bindValue();
		
		// The recommended-values listener is installed only outside plain cell-editor mode, so
		// that mode never swaps between text and combo.
		if (!(cellEditorMode == true && buttonArrayEditor == false)) {
			// listener pro zmenu a rebind listu ////////////////////////////////////
			WritableValue recommendedValues = new WritableValue();
			recommendedValues.addValueChangeListener(new IValueChangeListener() {

				public void handleValueChange(ValueChangeEvent event) {
					// we need to bind values twice due to the fact that event for list binding is called twice
					// the first time, no new value is assigned
					if (combo != null && event.diff.getOldValue() == null)
						return;
					// A non-empty list turns a text box into a combo; a null or empty list turns a
					// combo into a text box. At most one branch runs, because the first leaves
					// combo non-null with a non-empty list.
					List<String> values = (List<String>)event.diff.getNewValue();
					boolean changed = false;
					if (text != null && values != null && values.isEmpty() == false) {
						text.dispose();
						text = null;
						combo = createComboAsInputBox();
						changed = true;
					}
					if (combo != null && (values == null || values.isEmpty() == true)) {
						combo.dispose();
						combo = null;
						text = createTextAsInputBox();
						changed = true;
					}
					
					// After a swap the status decoration and radix binding are dropped and the
					// button is recreated so it follows the new box in the grid; bindValue then
					// rebinds everything to the new controls.
					if (changed == true) {
						if (propertyStatusDecoration != null) {
							propertyStatusDecoration.dispose();
							propertyStatusDecoration = null;
						}
						dataBindingContext.removeBinding(radixBinding);
						radix.dispose();
						radix = createRadixButton();
						composite.layout();
						bindValue();
					}
				}
			});
			// Binding the writable value to the property's recommended values pushes each list
			// change into recommendedValues, which fires the listener above.
			IObservableValue typeSpecModel = PExProperties.value(property.getSymbol(), new RecommendedValues(), true).observe(property.getCompOwner());
			dataBindingContext.bindValue(recommendedValues, typeSpecModel);
			// Ties the writable value's lifetime to the composite through a dispose listener.
			if (composite != null) 
				composite.addDisposeListener(new ObservableValueSWTDisposeListener(recommendedValues));
			///////////////////////////////////////////////////////////////////////////////////////
		}

	}

	/**
	 * Binds the button image through RadixButtonConverter and the input box through
	 * DefaultItemValueConverter; it must run after createEditControl because it observes radix,
	 * text and combo directly.
	 */
	void bindValue() {

		IObservableValue radixWidget = WidgetProperties.image().observe(radix);
		IObservableValue propertyModelRadix = PExProperties.value(property.getSymbol(), new RadixButtonConverter(), true).observe(property.getCompOwner());
		// radix button image binding /////////////////////////////////////////////////////////////////////
		radixBinding = dataBindingContext.bindValue(radixWidget, propertyModelRadix);
		///////////////////////////////////////////////////////////////////////////////////////////////////

		// text / combo binding ///////////////////////////////////////////////////////////////////////////
		IObservableValue textWidgetValue;

		if (text != null) {
			textWidgetValue = getTextObservedBinding(text);
		} else {
			textWidgetValue = getComboInstantObservedBinding(combo);
		}
		IObservableValue propertyModelValue = PExProperties.value(property.getSymbol(), new DefaultItemValueConverter(), true).observe(property.getCompOwner());

		// RadixConverter ignores the value it is given and re-reads the item, so a model-to-target
		// update always shows the item's current radix.
		valueBinding = dataBindingContext.bindValue(textWidgetValue, propertyModelValue, 
				// cilovy model posila hodnotu v aktualnim zakladu...
				new UpdateValueStrategy().setConverter(new DecadicalConverter(String.class, String.class)),
				// zmena hodnoty prevede z aktualniho zakladu
				new UpdateValueStrategy().setConverter(new RadixConverter(String.class, String.class)));
		///////////////////////////////////////////////////////////////////////////////////////////////////
	
		if (!(cellEditorMode == true && buttonArrayEditor == false)) {
			bindModelRevertValue(valueBinding);
			if (!buttonArrayEditor) {
				createPropertyStatusDecoration(valueBinding);

				bindEnablemenWithDimming(text, combo);
			}
		}
		
		// With exactly one enabled radix the button is disabled outright, since cycling would have
		// nothing to switch to.
		if (integerItem.getEnabledRadixList().length != 1) {
			bindEnablement(radix, dataBindingContext);
		} else {
			radix.setEnabled(false);	// enablement only for one value
		}
		
	}

	/**
	 * Maps the radixes 2, 8, 10 and 16 to a letter and a button image; any other radix yields
	 * null.
	 */
	public static class RadixContext {
		public String getLabel(Types.TIntgBase base) {
			switch (base.getRadixIntValue()) {
			case 2:
				return "B"; //$NON-NLS-1$
			case 8:
				return "O"; //$NON-NLS-1$
			case 10:
				return "D"; //$NON-NLS-1$
			case 16:
				return "H";	//$NON-NLS-1$
			default:
				return null;
			}
		}

		public Image getImage(Types.TIntgBase base) {
			switch (base.getRadixIntValue()) {
			case 2:
				return SharedPEImages.getPEImage("radix_button_2.gif"); //$NON-NLS-1$
			case 8:
				return SharedPEImages.getPEImage("radix_button_8.gif"); //$NON-NLS-1$
			case 10:
				return SharedPEImages.getPEImage("radix_button_10.gif"); //$NON-NLS-1$
			case 16:
				return SharedPEImages.getPEImage("radix_button_16.gif");	//$NON-NLS-1$
			default:
				return null;
			}
		}

	}
	
	/**
	 * getItemValue supplies the image for the item's current radix. setItemValue parses the value
	 * as an integer and matches it against the character codes of D, H, B and O.
	 */
	private class RadixButtonConverter extends ItemValueConverter {
		public RadixButtonConverter(){
		}

		public void setItemValue(InspItem item, Object value) {
			Types.TIntgBase newBase = null;
			if (item instanceof IntegerItem) {
				IntegerItem integerItem = (IntegerItem)item;
				switch (Integer.parseInt(value.toString())) {
				case 'D':
					newBase = Types.TIntgBase.radix10;
					break;
				case 'H':
					newBase = Types.TIntgBase.radix16;
					break;
				case 'B':
					newBase = Types.TIntgBase.radix2;
					break;
				case 'O':
					newBase = Types.TIntgBase.radix8;
					break;
				default:
					break;
				}
				integerItem.setRadix(newBase);
			}
		}
		public Object getItemValueType() {
			return Image.class;	
		}
		public Object getItemValue(InspItem item) {
			if (item instanceof IntegerItem) {
				IntegerItem integerItem = (IntegerItem)item;
				return radixContext.getImage(integerItem.getRadix());
			}
			return null;
		}
	}

	/**
	 * Converts the value entered in the GUI (in any enabled radix) to a decimal string for the model.
	 */
	private class DecadicalConverter extends Converter {
		public DecadicalConverter(Object fromType, Object toType) {
			super(fromType, toType);
		}

		@Override
		public Object convert(Object text) {
			// Stays empty unless a non-empty string parses; the empty string is also what reaches
			// the model on a parse failure.
			String output = ""; //$NON-NLS-1$
			
			/* Allow "Automatic" as a drop down list value even if it is a number */
			if(doesSelectedValueSwitchPropertyToAutomatic(property, text))
				return text;
			
			if ((text instanceof String) && (!text.equals(""))){//$NON-NLS-1$
				String input = null;
				Types.TIntgBase inputRadix = null;
				Types.TIntgBase outputRadix = integerItem.getRadix();
				int enabledRadixes = integerItem.getEnabledRadixes();
				int prefixStart = 0;

				input = text.toString();
				// prefixStart skips a leading minus sign, so prefixes are found after it, e.g.
				// "-0x1F" is read as hexadecimal.
				if (input.startsWith("-")) //$NON-NLS-1$
					prefixStart++;
					
				// Prefixes are tested in order 0x, 0b, then 0 followed by more characters. A
				// prefix moves the display to its radix only when that radix is enabled, while
				// unprefixed input always switches to decimal. For example, "-0x1F" with hex
				// enabled is read as hexadecimal, becomes -31 and stores "-31".
				if (input.startsWith("0x", prefixStart)) { //$NON-NLS-1$
					inputRadix = Types.TIntgBase.radix16;
					if ((enabledRadixes & 0x8) == 0x8) 
						outputRadix = inputRadix;	// preferuj hlavni bazi
				} else if (input.startsWith("0b", prefixStart)) { //$NON-NLS-1$
					inputRadix = Types.TIntgBase.radix2;
					if ((enabledRadixes & 0x1) == 0x1)
						outputRadix = inputRadix;
				} else if (input.startsWith("0", prefixStart) && (input.length() > prefixStart + 1)) { //$NON-NLS-1$
					inputRadix = Types.TIntgBase.radix8;
					if ((enabledRadixes & 0x2) == 0x2)
						outputRadix = inputRadix;
				} else {
					inputRadix = Types.TIntgBase.radix10;
					outputRadix = inputRadix;
				}

				try {
					// Only the two-character 0x and 0b prefixes are cut out, keeping any sign;
					// octal keeps its leading zero, which BigInteger accepts in base 8.
					if (inputRadix == Types.TIntgBase.radix16 || inputRadix == Types.TIntgBase.radix2)
						input = input.substring(0, prefixStart) + input.substring(prefixStart + 2);
					// according to input radix, identify input string
					BigInteger inputBigInt = new BigInteger(input, inputRadix.getRadixIntValue());
					
					output = inputBigInt.toString(Types.TIntgBase.radix10.getRadixIntValue());

					// Clamps to the item range: below the minimum gives the minimum, and above the
					// maximum gives the maximum unless the maximum is -1, which skips the upper
					// check. For example, with range 0..255, "0x1FF" is 511 and stores "255".
					if (integerItem.acceptValueOutsideSpecifiedRange() == false) {
						if (inputBigInt.compareTo(integerItem.getMinimalValue()) < 0) {
							output = integerItem.getMinimalValue().toString();
						} else if ((integerItem.getMaximumValue().compareTo(new BigInteger("-1")) != 0) &&  //$NON-NLS-1$
								(inputBigInt.compareTo(integerItem.getMaximumValue()) > 0)) {
							output = integerItem.getMaximumValue().toString();
						}
						// When the result equals the item's current text, the text box is
						// rewritten directly in the output radix; a combo is not rewritten because
						// getText returns null then.
						if (output.equals(integerItem.getText()) && (getText() != null)) {
							getText().setText(IntegerItem.convertToRadix(outputRadix, 
									new BigInteger(output, Types.TIntgBase.radix10.getRadixIntValue()).
									toString(Types.TIntgBase.radix10.getRadixIntValue()),
									true, integerItem.getMinimalValue(), integerItem.getMaximumValue()));
						}
					}
				} catch(final NumberFormatException e) {
					// On a parse error the display is restored from the model, except when nothing
					// was left to parse, such as a bare "0x" stripped to "".
					if (!input.equals("")) { //$NON-NLS-1$
						if (valueBinding != null)
							valueBinding.updateModelToTarget();
					}
				}
				
				// Runs for every non-empty string, including one that failed to parse, so the
				// detected radix still changes the button image.
				integerItem.setRadix(outputRadix);
				if (radixBinding != null)
					radixBinding.updateModelToTarget();
			} else if (valueBinding != null) {
				// Empty or non-string input stores nothing and restores the displayed value from
				// the model.
				valueBinding.updateModelToTarget();
			}
			
			return output;
		}
	}

	private class RadixConverter extends Converter {

		// automaticke prevody pri zmene hodnoty z Modelu
		
		public RadixConverter(Object fromType, Object toType) {
			super(fromType, toType);
		}

		@Override
		public Object convert(Object fromObject) {
			// Formats the automatically selected value when one is assigned, otherwise the item
			// text, in the current radix with the item's range bounds.
			String output = IntegerItem.convertToRadix(integerItem.getRadix(), integerItem.isAutomaticValueAssigned()?
					integerItem.getAutoSelectedValue(): integerItem.getText(), true, 
					integerItem.getMinimalValue(), integerItem.getMaximumValue());
			return output;
		}
	}
	
	private class ChangeRadixListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent event) {
			// Does nothing unless at least two radixes are enabled; otherwise nextEnabled picks
			// the following enabled radix from the bit mask, and both bindings refresh as in
			// RadixAction.
			if (integerItem.getEnabledRadixList().length > 1) {
				Types.TIntgBase nextRadix = integerItem.getRadix().nextEnabled(integerItem.getEnabledRadixes());
				integerItem.setRadix(nextRadix);
				valueBinding.updateModelToTarget();
				radixBinding.updateModelToTarget();
			}
		}
	}
	
	private class PopupMenu implements SelectionListener {
		public PopupMenu() { }

		public void widgetSelected(SelectionEvent e) { 
			MenuItem menuItem = (MenuItem)e.widget;
			Types.TIntgBase radix = null;
			
			// Reads back the 2, 8, 10 or 16 tag stored by createPopupMenu and applies that radix
			// in the same order as RadixAction.
			int id = Integer.parseInt(menuItem.getData(MY_ID).toString());

			switch(id) {
			case 2:
				radix = Types.TIntgBase.radix2;
				break;
			case 8:
				radix = Types.TIntgBase.radix8;
				break;
			case 10:
				radix = Types.TIntgBase.radix10;
				break;
			case 16:
				radix = Types.TIntgBase.radix16;
				break;
			}
			integerItem.setRadix(radix);
			valueBinding.updateModelToTarget();
			radixBinding.updateModelToTarget();
		}
		
		public void widgetDefaultSelected(SelectionEvent e) {
			// not used for a Menu
		}
	}

}
