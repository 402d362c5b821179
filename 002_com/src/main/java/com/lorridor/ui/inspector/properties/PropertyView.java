package com.lorridor.ui.inspector.properties;

import com.lorridor.core.Comp;
import com.lorridor.core.HWitems.CpuVariantItem;
import com.lorridor.core.HWitems.PeripheralItem;
import com.lorridor.core.PEinterface.items.IPEAutoTestItemData;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.AddrItem;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorResources;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.utils.ErrorBeep;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Wraps a model property so that it can be shown in the Inspector tree.
 */
public class PropertyView
	implements IAdaptable, IPropertyView 
{
	private ArrayList<IPropertyView> children; 

	private IPropertyView parent;

	InspItem realProperty;
	private PropertyConstraint[] propertyConstraints;
	
	/**
	 * PROPERTY_UNKNOWN until the transformer assigns a view type.
	 */
	private int propertyViewType = PROPERTY_UNKNOWN;

	private String[] allPossibleValues;
		
	private boolean refreshChildrenFlag = false;
	
	private boolean importedProperty = false;
	
	// Value remembered by saveOldValue(), used to detect changes
	private Object oldValue;
	
	// Changed temporary when user changes values in tree text widgets.
	// Temporary values are dropped when a real value is set or the old value is saved.
	private Object temporaryValue;
	/**
	 * Volatile because setValue for view type 13 runs the model update on a separate thread.
	 */
	private volatile boolean temporaryValueValid = false;
	private int temporaryValueIndex;
	/**
	 * -1 means no temporary visibility override.
	 */
	private int temporaryVisibility = -1;

	private int options;
	
	// If specified, its first group captures the area prefix of an entered integer value
	private String valuePrefixRegex = null;

	// Set to true if expanded value was already set and it overrides property settings
	private boolean expandedOverride = false;
	private boolean expanded = false;
	
	private Hashtable<String, String> errorValues = null;
	private Display fDisplay; 

	// Reference to properties model transformer object
	// used to get refreshed properties when values changes in Editor
	private PropertyTransformer transformer = null;
	// Usually, this value is -1; otherwise it overrides the view level of the property
	private int forcedViewLevel = -1;

	/**
	 * Creates new tree view item representing PE property
	 * @param display
	 * @param transformer
	 */
	public PropertyView(Display display, PropertyTransformer transformer)
	{
		this.children = new ArrayList<IPropertyView>(0);
		fDisplay = display;
		this.transformer = transformer;
	}

	/**
	 * Returns the real properties wrapped inside wrapper model
	 * @param adapter
	 * @return
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter == InspItem.class) {
			return realProperty;
		} else { 
			// Requires realProperty to be set, except when asking for InspItem itself.
			return realProperty.getAdapter(adapter);
		}
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setAllPossibleValues(java.lang.String[])
	 */
	public void setAllPossibleValues(String allPossibleValues[])
	{
		this.allPossibleValues = allPossibleValues;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getAllPossibleValues()
	 */
	public String[] getAllPossibleValues()
	{
    	// Some properties have value lists that can change, so the list is rebuilt on every call
    	// for them. Other properties build it only once.
    	if (allPossibleValues == null || 
    		realProperty.needsPopupValues() ||
    		realProperty.isTypeSpecDynamic() ||
    		realProperty.isRecommendedDropDownValuesSupported() ||
    		realProperty.isTypeSpecChangeable() ||
    		(realProperty instanceof InheritedLinkItem)) {
    			PropertyTransformer.updateAllPossibleValues(this);
    	}
    	
    	// Error values of EnumPred properties are refreshed on every call.
    	if (realProperty instanceof EnumPred)
    		PropertyTransformer.updateErrorValues(this, (EnumPred)realProperty);

		return allPossibleValues;
	}

	/**
	 * @return the error values for this property, if defined ; else null is returned.
	 */
	public Hashtable<String, String> getErrorValues()
	{
	    return errorValues;
	}
	
	/**
	 * Sets the error values for this property
	 * @param errorValues a Hashtable containing the error keys and messages
	 */
	public void setErrorValues(Hashtable<String, String> errorValues)
	{
	    this.errorValues = errorValues;
	}
	
	/**
	 * Get the message text displayed in information use when property 
	 * is selected (in the Inspector).
	 */
	public String getInspectorMessage(){
		String text = realProperty.getExtraText();
		// Never returns null, so callers can show the result directly. The same holds for the
		// label, hint and AutoTest texts.
		return text == null ? new String() : text;
	}

	/**
	 * @return human readable string for property name
	 */
	public String getLabel()
	{
		String text = realProperty.getItemName();
		
		//Check whether user label is defined
		if (realProperty instanceof MethodItem) {
			MethodItem mthd = (MethodItem)realProperty;
			if (mthd.getUserMethodName() != null)
				text = mthd.getUserMethodName();
		}
		// Not Localized text - read from model
		return text == null ? new String() : text;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getHint()
	 */
	public String getHint()
	{
		String text = realProperty.getItemHint();
		// Not Localized text - read from model
		return text == null ? new String() : text;
	}
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getAutoTestInfo()
	 */
	public String getAutoTestInfo() {
		String text = null;
		
		IPEAutoTestItemData atData = realProperty.getAutoTestItemData();
		if (atData != null)
			text =  atData.getAutoTestInfo();
		// Not Localized text - read from model
		return text == null ? new String() : text;
	}
	
	/**
	 * Returns a text displayed as AutoTest tooltip (hover information)
	 * @return AutoTest related text
	 */
	public String getAutoTestToolTip() {
		String text = null;
		
		IPEAutoTestItemData atData = realProperty.getAutoTestItemData();
		if (atData != null)
			text =  atData.getAutoTestToolTip();
		// Not Localized text - read from model
		return text == null ? new String() : text;
	}

	/**
	 * Returns the status of the AutoTest test, if applied for property 
	 * @return the AutoTest status, or 0 if no AutoTest data is available
	 */
	public int getAutoTestStatus()
	{
		int errors = 0;
		
		IPEAutoTestItemData atData = realProperty.getAutoTestItemData();
		if (atData != null)
			errors =  atData.getAutoTestStatus();
		
		return errors;
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getPropertyConstraints()
	 */
	public PropertyConstraint[] getPropertyConstraints()
	{
		return propertyConstraints;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setConstraints(com.lorridor.ui.inspector.properties.constraints.PropertyConstraint[])
	 */
	public void setConstraints(PropertyConstraint[] constrs)
	{
		propertyConstraints = constrs;
	}
	
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setPropertyViewType(int)
	 */
	public void setPropertyViewType(int type){
		propertyViewType = type;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getPropertyViewType()
	 */
	public int getPropertyViewType(){
		return propertyViewType;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getValue()
	 */
	public Object getValue()
	{
		String text = realProperty.getUI_Text();
		String prefix = "";
		
		// Should the property area prefix be shown?
		if (propertyViewType == PROPERTY_ADDR) {
			
			prefix = ((AddrItem)realProperty).getArea();
			if (prefix != null && prefix.length() > 0)
				prefix += ".";
			if (prefix == null)
				prefix = "";
		}
		
		// A pending edit takes priority over the model value. It is returned as typed, without the
		// area prefix or radix formatting.
		if (temporaryValueValid) {
			return temporaryValue;
		} else if (propertyViewType==PROPERTY_INT || propertyViewType==PROPERTY_ADDR) {
			// A missing value is shown as 0.
			if (text == null) text = "0"; //$NON-NLS-1$
			IntegerItem intgItm = ((IntegerItem)realProperty);
			
			if (intgItm.isAutomaticValueAssigned()) {				
				// Value is assigned automatically, show its text as is
				return intgItm.getText();
			}
			
			// The mode is the ordinal of the radix: 0 binary, 1 octal, 2 decimal, 3 hexadecimal.
			// It is -1 when the property is not an IntegerItem.
			switch (getCurentFormatMode())
			{
			// Unknown radix or decimal representation
			case FORMAT_MODE_DECIMAL:
			case -1:
				return prefix + text;
			// Binary representation
			case FORMAT_MODE_BINARY: 
			{
				int minMask = 1;
				// Calculate its min and max values to make the radix2 view grouped with a correct number of digits.
				if (intgItm.getMaximumValue() != null && intgItm.getMinimalValue() != null &&
					intgItm.getMaximumValue().compareTo(intgItm.getMinimalValue()) >= 0){
					// Finds the bit count that makes the binary digits group correctly: the
					// smallest n, from 1 up to 65, with 2^n not below the maximum. Example: a
					// maximum of 255 stops at n = 8, because 1<<8 = 256. If either bound is null
					// or the maximum is below the minimum, n stays 1.
					while (minMask < 65 && 
						   BigInteger.valueOf(1L << minMask).compareTo(intgItm.getMaximumValue()) < 0) {
						minMask++;
					}
				}
				return prefix + NumberFormatter.formatBinary(Long.parseLong(text), minMask);
			}
			// Octal representation
			case FORMAT_MODE_OCTAL:   return prefix + intgItm.formatValue(Types.TIntgBase.radix8);
			// Hexadecimal representation
			case FORMAT_MODE_HEXADECIMAL:  return prefix + intgItm.formatValue(Types.TIntgBase.radix16);
			default:
				return prefix + text;    /* Shouldn't happen ...  */
			}
		} 
		else if (propertyViewType == PROPERTY_REAL)
		{		
			// A missing value is formatted as 0.
			return prefix + NumberFormatter.formatDoubleValue( text == null ? 0 : NumberFormatter.valueToDouble(text) );
		}
		else 
		{
			// A missing value gives an empty string without the area prefix.
			return text == null ? new String() : prefix + text;
		}
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isTemporaryValueValid()
	 */
	public boolean isTemporaryValueValid()
	{
		return temporaryValueValid;
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setTemporaryUIValue(java.lang.Object)
	 */
	public void setTemporaryUIValue(Object newValue)
	{
		// Stored before the null check, so passing null both clears the value and marks it
		// invalid.
		temporaryValue = newValue;
		
		if (newValue == null){
			temporaryValueValid = false;
			return;
		} else if (propertyViewType==PROPERTY_LIST) {
			
			// For view type 6 an Integer is treated as an index into allPossibleValues. -1 clears
			// the pending edit. An index outside the list keeps the Integer itself as the pending
			// value and still marks it valid.
			if (newValue instanceof Integer) {
				temporaryValueIndex = new Integer(newValue.toString()).intValue();
				// Translate the index back to the value from the list
				if ( temporaryValueIndex == -1){
					temporaryValueValid = false;
					return;
				} else if ( temporaryValueIndex >= 0 && 
							temporaryValueIndex < allPossibleValues.length) {
					temporaryValue = allPossibleValues[ temporaryValueIndex ];
				}
			} else {
				temporaryValue = newValue;
				
				// Text input is mapped back to its position in allPossibleValues. Requires that
				// list to be non-null.
				temporaryValueIndex = UtilsText.indexOfString(allPossibleValues, newValue.toString());
			}
		} 
		temporaryValueValid = true;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setValue(java.lang.Object)
	* @return true if the property text equals the value set afterwards, false otherwise
	 */
	public boolean setValue(Object newValue)
	{
		// The pending edit is dropped first, so later reads of getValue come from the model, even
		// when this call returns false.
		temporaryValueValid = false;
		
		if (newValue == null){
			newValue = new String();
		}
		
		Object newFormattedValue = newValue;
		String prefixValue = "";

		boolean skipConstraintChecking = false;
		
		if (propertyViewType==PROPERTY_INT || propertyViewType==PROPERTY_ADDR) {
			
			// Group 1 of the regex becomes the area prefix, so the pattern must define at least
			// one group. Everything up to the end of the first match is removed before the number
			// is parsed. Example: if group 1 captures "A" and the match ends after "A." in "A.12",
			// the area is "A" and "12" is converted.
			if (valuePrefixRegex != null) {

				Pattern p = Pattern.compile(valuePrefixRegex);
	
				Matcher m = p.matcher(newFormattedValue.toString());
				
				if (m.find()) {
	
					prefixValue = m.group(1);
					
					newFormattedValue = newFormattedValue.toString().substring(m.end());				
				}
			}
			
			// The automatic marker is passed on unconverted and skips the constraint check.
			if ("<Automatic>".equals(newFormattedValue)) {
				
				skipConstraintChecking = true;
			}			
			else {		
				// The entered text is read in the currently shown radix and turned into a decimal
				// string, which constraints and the model then receive. Example: in binary mode
				// "101" becomes "5". Empty text stays empty in every mode.
				switch (getCurentFormatMode()) {

					// Unknown radix or decimal representation - use the same text
					case FORMAT_MODE_DECIMAL:
					case -1:
					default:
						newFormattedValue = newFormattedValue.toString();
					break;
					// Binary representation
					case FORMAT_MODE_BINARY:
						if (!"".equals(newFormattedValue)) { //$NON-NLS-1$
							try {
								newFormattedValue = String.valueOf(NumberFormatter.binaryToBigInt(newFormattedValue.toString()));
							} catch (NumberFormatException e) {
								// Incorrect format - return
								ErrorBeep.beep();
								return false;
							}
						} 
						break;
					// Octal representation
					case FORMAT_MODE_OCTAL:
						if (!"".equals(newFormattedValue)) { //$NON-NLS-1$
							newFormattedValue = String.valueOf(NumberFormatter.octalToBigInt(newFormattedValue.toString()));
						} 
						break;

					// Hexadecimal representation
					case FORMAT_MODE_HEXADECIMAL:
						if (!"".equals(newFormattedValue)) { //$NON-NLS-1$
							BigInteger hexadecimalToDec;
							try {
								hexadecimalToDec = NumberFormatter.hexadecimalToBigInt(newFormattedValue.toString());
							} catch (NumberFormatException e) {
								// Incorrect format - return
								ErrorBeep.beep();
								return false;
							}							
							newFormattedValue = String.valueOf(hexadecimalToDec);
						} 
						break;
				}			
			}
		} 
		
		// Constraints see the decimal form together with the current format mode. A rejected value
		// beeps and leaves the model untouched.
		if (!skipConstraintChecking && !this.checkConstraints(newFormattedValue)){
			ErrorBeep.beep();
			return false;
		}
		
		refreshChildrenFlag = true;
		
		// The value is set in a separate thread for this view type
		if (propertyViewType == PROPERTY_RUN_EXTERNAL_LIB){
			final Object finalValue = newFormattedValue;  
			new Thread(new Runnable() {
				public void run() {
					realProperty.setText(finalValue.toString());
	            	notifySetValueListeners();
				}
			},InspectorStrings.PropertyView_InspectorChangePropertyThreadName).start();
			return true;
		}
		switch (propertyViewType) {
			// PROPERTY_ADDR falls through into PROPERTY_INT. The area is stored first, and then the
			// number is written through setExtraValue. Neither case notifies listeners here.
			case PROPERTY_ADDR:
				((AddrItem)realProperty).setArea(prefixValue);
			case PROPERTY_INT:
			{
				realProperty.setExtraValue(newFormattedValue.toString());
				break;
			}
			default:
				realProperty.setText(newFormattedValue.toString());
            	notifySetValueListeners();
				break;
		}
		// Compare Inspector value to input value
    	if (realProperty.getText()!= null && realProperty.getText().equals(newFormattedValue.toString())){ 
   					return true;
    		} else {
    			return false;
    		}
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getExtraValue(int)
	 */
	public Object getExtraValue(int flags)
	{
		return realProperty.getExtraValue(flags);
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setExtraValue(Object)
	 */
	public Object setExtraValue(Object newValue)
	{	
		temporaryValueValid = false;
		Object result = realProperty.setExtraValue(newValue);
		
        notifySetValueListeners();
		
		return result;
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isAbleOverrideValue()
	 */
	public boolean isAbleOverrideValue(){
		EnumItem item = null;
		
		if (realProperty instanceof EnumItem) {
			
			item = (EnumItem)realProperty;
			
			Object owner = realProperty.getList().getOwner();
			
			if (owner instanceof Comp) 
			{
				Comp comp = (Comp)owner;
				
				// Overriding requires an EnumItem owned by a Comp that ignores light errors and
				// whose item supports custom values.
				if ( comp.isLightErrorsIgnored() && item.isCustomValueSupported() ) {
					return true;
				} 
				else
				{
					return false;
				}
			}					
		}

		return false;
	}

	
	/**
	 * Check whether the value conforms to property constraints.
	 * @param val		the value to be checked
	 * @return boolean: true if the value set is valid
	 */
	public boolean checkConstraints(Object val){
		if (propertyConstraints == null) return true;
		PropertyConstraint constr;

		for (PropertyConstraint propertyConstraint : propertyConstraints) {
			constr = propertyConstraint;
			if (!constr.canSet(val, getCurentFormatMode())){
				return false; 
			}
		}
		return true;
	}
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getCurentFormatMode()
	 */
	public int getCurentFormatMode(){
		
		if (realProperty instanceof IntegerItem) {

			IntegerItem intProperty = (IntegerItem)realProperty;

			return intProperty.getRadix().ordinal();
		}
		else {
			// Wrong item type (not IntegerItem)
			return -1;
		}
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#nextFormatMode()
	 */
	public void nextFormatMode(){
		if (realProperty instanceof IntegerItem) {

			IntegerItem intProperty = (IntegerItem)realProperty;
			
			intProperty.setRadix(intProperty.getRadix().nextEnabled(intProperty.getEnabledRadixes()));
		}
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isNextFormatModeEnabled()
	 */
	public boolean isNextFormatModeEnabled(){
		if (realProperty instanceof IntegerItem) {

			IntegerItem intProperty = (IntegerItem)realProperty;
			
			return intProperty.getEnabledRadixList().length > 1;
		}
		else {
			return false;
		}
	}	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getFormatModeImage()
	 */
	public Image getFormatModeImage()
	{
		switch (getCurentFormatMode()){
			case FORMAT_MODE_BINARY  : return InspectorResources.getSharedImage("binary", "inspector");
			case FORMAT_MODE_OCTAL  : return InspectorResources.getSharedImage("octal", "inspector");
			case FORMAT_MODE_DECIMAL  : return InspectorResources.getSharedImage("decadic", "inspector");
			case FORMAT_MODE_HEXADECIMAL  : return InspectorResources.getSharedImage("hexadecimal", "inspector");
		}
		return null;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getValueIndex()
	 */
	public int getValueIndex()
	{
		// Only the list-style view types PROPERTY_LIST and PROPERTY_CUSTOM have an index.
		Assert.isTrue( propertyViewType==PROPERTY_LIST || 
					   propertyViewType==PROPERTY_CUSTOM, InspectorStrings.PropertyView_InternalError_GetValueIndex);

	   	if (temporaryValueValid) {
	   	
	   		return temporaryValueIndex;
	   		
	   	} else if (realProperty instanceof CpuVariantItem) {

			CpuVariantItem variant = (CpuVariantItem)realProperty;
			
			return variant.getIndex();
			
		} else {
			// Compares the displayed text, including any prefix or radix formatting, against the
			// list entries. Returns -1 if none matches. Requires allPossibleValues to be non-null.
			String text = getValue().toString();
			for (int i = 0; i < allPossibleValues.length; ++i) {
				if (text.equals(allPossibleValues[i])) return i;
			}
		}
		return -1;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setValueIndex(int)
	 */
	public boolean setValueIndex(int index)
	{
		temporaryValueValid = false;
		Assert.isTrue( propertyViewType==PROPERTY_LIST || propertyViewType==PROPERTY_CUSTOM, InspectorStrings.PropertyView_InternalError_GetValueIndex);

		// An index outside the list stores an empty value instead of failing.
		if( index >= 0 && index < allPossibleValues.length)
			return setValue(allPossibleValues[index]);
		else
			return setValue("");
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getChildren()
	 */
	public IPropertyView[] getChildren()
	{
		// The transformer refills the children list. The returned array is a snapshot, so later
		// changes to the list do not affect it.
		refreshChildrenFlag = false;
		// Make transformer to fill this object with the refreshed list of children
		transformer.refreshStructure(this);
		return children.toArray(new IPropertyView[children.size()]);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<IPropertyView> getChildrenInternal() {
		return children;
	}


	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#hasChildren()
	 */
	public boolean hasChildren()
	{
		if (children.size() > 0)
			return true;

		return false;
	}

	/**
	 * 
	 * @param childView		the property view implementing interface for a single property
	 */
	public void addChild(IPropertyView childView)
	{
		// Keeps the parent link consistent, which getTreePath relies on.
		children.add(childView);
		childView.setParent(this);
	}

	public void addChildren( IPropertyView[] propertyViewsToAdd ) {
		children.ensureCapacity(propertyViewsToAdd.length);
		for( IPropertyView prop : propertyViewsToAdd )
			addChild(prop);
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setParent(com.lorridor.ui.inspector.IPropertyView)
	 */
	public void setParent(IPropertyView parent)
	{
		this.parent = parent;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getParent()
	 */
	public IPropertyView getParent()
	{
		return parent;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isReadOnly()
	 */
	public boolean isReadOnly()
	{
		return (realProperty.isReadOnly() || !realProperty.isItemEnabled()) ? true : false;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isDisabled()
	 */
	public boolean isDisabled()
	{
		return !realProperty.isItemEnabled();
	}

	/**
	 * @return the model property associated with UI
	 */	
	public InspItem getRealProperty()
	{
		return realProperty;
	}

	/**
	 * Set the model property associated with UI
	 */	
	public void setRealProperty(InspItem realProperty)
	{
		this.realProperty = realProperty;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getID()
	 */
	public String getID() {
		return realProperty.getSymbol();
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getVisibilityLevel()
	 * @return values returned are defined in interface {@link IPropertyView}
	 */
	public int getVisibilityLevel(){
		// -1 means no temporary level is set. Any other value overrides the view level.
		if (temporaryVisibility != -1) return temporaryVisibility;
		return getViewLevel();
	}

	public void setForcedViewLevel( int forcedViewLevel ) {
		this.forcedViewLevel = forcedViewLevel;
	}

	public int getViewLevel(){
		// -1 means no forced level, so the model's level is used.
		return (forcedViewLevel != -1) ? forcedViewLevel : (int)realProperty.getUI_ViewLevel();
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setVisibilityTemporary(int)
	 */
	public void setVisibilityTemporary(int viewLevel) {
		temporaryVisibility = viewLevel;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isVisible()
	 */
	public boolean isVisible() {
		// Option bit 8 hides the property unless its setting is identical for shared drivers.
		if ((options & 8) > 0 ){
			if (!realProperty.isIdenticalSettingForSharedDrivers()) return false;
		}

		if (!realProperty.isVisible()) return false;
		// View level 3 is never shown.
		if(getViewLevel() == 3) return false;
		if (Types.DisplayItemIn.GRAPHICAL_VIEW.equals(realProperty.getUI_DisplayIn())) return false;
	
		if (propertyViewType == PROPERTY_EXPANDED_AND_HIDDEN) return false;
		
		return true;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#isExpanded()
	 */
	public boolean isExpanded() {
		if (realProperty instanceof GroupPred){

			// Once setExpanded has been called, the local flag wins over the model state.
			if (expandedOverride) {
				return expanded;
			} else {
				return ((GroupPred)realProperty).isExpanded();
			}
		} else {
			return false;
		}
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#canExpandChildren()
	 */
	public boolean canExpandChildren()  {
		// Option bit 1 forces children to be expandable and, in getStatusSubItems, makes hidden
		// children count.
		if ((getOptions() & 1) > 0) return true;

		if (realProperty instanceof GroupPred){

			int expandState = ((GroupPred)realProperty).getExpandedAdv();
			    
			// expNEVER is the only GroupPred state that blocks expansion.
			if (expandState != GroupPred.expNEVER){

				return true;
				
			} else {
				return false;
			}
		} 
		return true;
	}

	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#setExpanded()
	 */
	public void setExpanded(boolean v) {
		if (realProperty instanceof GroupPred){ 
			((GroupPred)realProperty).setExpanded(v);
		}
		expanded = v;
		// Set even for non-group properties, but isExpanded reads it only for GroupPred.
		expandedOverride = true;
	}

	/**
	 * This is base for getting tree item verification value. Descendant implement own function.
	 * @return 1 if the property reports an error status, otherwise 0
	 */
	protected int getRealStatusOkError() {
		
		// Only model status 1 counts as an error. Any other status maps to 0.
		return realProperty.getStatus() == InspItem.STATUS_ERROR ? 1 : 0;
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getStatus()
	 */
	public int getStatus() {
		// Disabled properties never report an error.
		return  realProperty.isItemEnabled() ?  getRealStatusOkError() : 0; 
	}
	
	/**
	 * Returns indication whether error exists within the subtree
	 * @return
	 */
	public int getStatusSubItems() {  
			
		//If property is disabled, forget its status
		if (isDisabled()) return 0;
		
		// Stops at the first error, which is either its own or the first error found in an
		// enabled, counted child.
		int result = getRealStatusOkError();

		if (result == 1)
			return result;
			
	    for (IPropertyView prop : children) {

		    if ((prop.isVisible() || (getOptions() & 1) > 0) && !prop.isDisabled()) {
		    	
				result = prop.getStatusSubItems();
	
				if (result == 1)
					break;
		    }
		}


		return result;
	}	
	
	/**
	 * @param prop the importedProperty to set.
	 */
	public void setImportedProperty( boolean prop ) {
		this.importedProperty = prop;
	}

	/**
	 * Does old value differ from new value.
	 */
	public boolean isChanged() {
		// A pending edit also counts as a change, since getValue returns it. Before saveOldValue
		// is called this is always false.
		if ( oldValue != null )
			return !oldValue.equals(getValue()); 
		return false;
	}
	
	/**
	 * Save an old value of the property
	 */
	public void saveOldValue() {
		// The pending edit is dropped first, so the saved value is the model value.
		temporaryValueValid = false;
		oldValue = getValue();
	}
	
	/**
	 * The BooleanGroup realisation.
	 * @return determination of the group-on or group-off view.
	 */		public int shouldCollapseExpand() {
		
		//Check whether item is a boolean group.
		if (realProperty instanceof BoolGroupItem) {
			BoolGroupItem bgi = (BoolGroupItem)realProperty;
			// Index 0 gives 1 and any other index gives 2. A property that is not a BoolGroupItem
			// gives 0.
			return (bgi.getIndex() == 0) ? 1 : 2;
		}
		return 0;
	}
	/**
	 * @return IProject
	 */	public IProject getProject()
	{
		Object owner = realProperty.getList().getOwner();
		
		if (owner instanceof Comp)
		{
			Comp comp = (Comp)owner;	
			
			// Returns null when the owner is not a Comp or has no project file.
			if (comp.getProject() != null &&
			    comp.getProject().getProjectFile() != null){

				return comp.getProject().getProjectFile().getProject();
			}
		}
		
		return null;
	}
	
	/**
	 * @see com.lorridor.ui.inspector.IPropertyView#getOwner()
	 */
	public Object getOwner()
	{
		return realProperty.getList().getOwner();
	}

	/**
	 * @param options The options to set.
	 */
	public void setOptions(int options) {
		this.options = options;
	}

	/**
	 * @return Returns the options.
	 */
	public int getOptions() {
		return options;
	}

	/**
	 * @return Returns true if name should be printed bold.
	 */
	public boolean isBoldName() {
    	return realProperty.isBoldName();
    }

	/**
	 * @param valuePrefixRegex The valuePrefixRegex to set.
	 */
	public void setValuePrefixRegex(String valuePrefixRegex) {
		this.valuePrefixRegex = valuePrefixRegex;
	}

	/**
	 * @return Returns the valuePrefixRegex.
	 */
	public String getValuePrefixRegex() {
		return valuePrefixRegex;
	}

	/**
	 * @return an editor id if the property is represented by some custom editor.
	 */
	public String getCustomEditorId() {
		
		// Only view type PROPERTY_CUSTOM can have a custom editor.
		if (getPropertyViewType() != PROPERTY_CUSTOM) return null;
		if (realProperty != null) return realProperty.getEditorId();
		return null; 
	}

	/**
	 * Returns shared mode assigned to PeripheralItem 
	 * @return
	 */
	public boolean isSharedMode() {
		
		if (realProperty != null && realProperty instanceof PeripheralItem) {
			
			PeripheralItem prphItem = (PeripheralItem)realProperty;
			return prphItem.isSharingMode();
		}
		return false;
	}

	/**
	 * Returns true if the sharing of the peripheral is allowed
	 */
	public boolean isSharingEnabled() {
		
		if (realProperty != null && realProperty instanceof PeripheralItem) {

			if ( ((PeripheralItem)realProperty).isSharingAllowed())
				return true;
		}
		return false;
	}

	/**
	 * Sets shared mode assigned to PeripheralItem
	 * @param value true if the peripheral is shared
	 */
	public void setSharedMode(boolean value) {
		if (realProperty != null && realProperty instanceof PeripheralItem) {
			
			PeripheralItem prphItem = (PeripheralItem)realProperty;
			prphItem.setSharingMode(value);
		}
	}

	List<IModifyListener> fListeners = new LinkedList<IModifyListener>();

	void notifySetValueListeners() {
		// Avoids posting to a display that is already disposed.
		if (fDisplay.isDisposed()) return;
		
        // Listeners run later on the display thread. The list is copied first, so a listener can
        // remove itself during notification. Nothing runs once the display is disposed.
        fDisplay.asyncExec(new Runnable() {
        	public void run() {
        		IModifyListener[] listenerArray = fListeners.toArray(new IModifyListener[fListeners.size()]);
        		for (IModifyListener listener : listenerArray)
        			listener.propertyModified();
        	}                	
        });
	}

	public void addModificationListener(IModifyListener listener) {
		// The listener list is changed and read only on the display thread, so it needs no
		// locking.
		assert fDisplay.getThread().equals(Thread.currentThread());
		fListeners.add(listener);
	}

	public void removeModificationListener(IModifyListener listener) {
		assert fDisplay.getThread().equals(Thread.currentThread());
		fListeners.remove(listener);
	}

	public Display getDisplay() {
		return fDisplay;
	}

	/**
	 * Builds the path from the root down to this node, leaving out view type 16 nodes, which
	 * isVisible also hides.
	 */
	public Object[] getTreePath() {
		Vector<IPropertyView> path = new Vector<IPropertyView>();
		for (IPropertyView item = this; item != null; item = item.getParent()) {
			// Skip nodes of view type PROPERTY_EXPANDED_AND_HIDDEN
			if (item.getPropertyViewType() != PROPERTY_EXPANDED_AND_HIDDEN)
				path.insertElementAt(item, 0);
		}
		return path.toArray();
	}

	@Override
	public String toString() {
		return MessageFormat.format("Property: ID={0}, Label={1}, Value={2}, RealProperty={3}", getID(), getLabel(), getValue(), realProperty.getClass().getName()); //$NON-NLS-1$
	}
	
	public boolean isPropertyModelIsAutomatic()
	{
		return realProperty.isAutomaticValueAssigned();
	}
	
	public boolean isPropertyModelAutomaticValueAssignable()
	{
		return realProperty.isAutomaticValueAssignable();
	}

	public boolean isItemsReorderingEnabled() {
		if (realProperty instanceof ListItem)
			return ((ListItem)realProperty).isItemsReorderingEnabled();
		return false;
	}
	/**
	 * @return
	 */
	public boolean isReadOnlyBeforeReqValue() {
		return realProperty.isReadOnlyBeforeReqValue();
	}

}
