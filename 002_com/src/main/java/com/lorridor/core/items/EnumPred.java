package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.Messages;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumItem;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumItemCustValue;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;
import com.lorridor.utils.SynchronizedNumber;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * Abstract enum class. Provide methods and functions which could be use by all inherited classes.
 * Could be marked as any other enumeration item with predefine enum types. 
 */
public abstract class EnumPred extends InspItem {

	/** index of selected item in type specification */
    protected int Index = -1;
    
    /** specifies whether the value of the state should be kept in 
     * value or state of the XML descriptor
     */
    protected boolean enumSymbValIntoState = true;
    
    /** use state to store flag to tell Enum predecessors
     * to use index in save of state 
     */
    protected boolean enumIndexInsteadValue = true;
    
    /** defines if the text value is an index or text.
     * if true then the text value is the index
     * of the value in the enumeration, else is the
     * text representation of the same  
     */
    protected boolean textValueIndex;
	
    /**
     * Cached per-value results, rebuilt by getErrorIndexes only while errorIndexesValid is false.
     * update clears that flag.
     */
    private ArrayList<EnumerationValueError> errorIndexes = new ArrayList<EnumerationValueError>();
	protected boolean errorIndexesValid = false;

    protected BigInteger customValueRangeLo = BigInteger.ZERO;
	/**
	 * Hi below Lo is an empty range, meaning no custom values until bounds are loaded or taken
	 * from the service item.
	 */
	protected BigInteger customValueRangeHi = BigInteger.valueOf(-1);

	// Custom value of the item
    private String customValue;
    
    protected Types.EnumItemStyle uiEnumStyle = Types.EnumItemStyle.COMBO;
	
    /**
	 * @see InspItem#getText()
	 */
	public String getText() {
		// The automatic placeholder takes precedence over any selected index.
		if (isAutomaticValueAssigned()){
        		return "<Automatic>";
			}
        // An index outside the item list gives an empty string, not an exception.
        if (typeSpec!=null)
            return ((Index<0)||(Index>=typeSpec.getItems().size()))?"":typeSpec.getItems().get(Index);
        else
            return super.getText();
    }
    
	/**
	 * Picks the text to save. A define string is used first, then the index as a number if
	 * textValueIndex is set, then the item text. For example, with items A,B, defines DA,DB and
	 * idx 1 it returns "DB". With no defines and textValueIndex set, it returns "1".
	 */
	public String getSaveValueText(){
		int idx = Index;
		// A pending value from before the requested value is saved instead of the current index.
		// It is decoded as state text.
		if (getValueBeforeReqValue() != null && !("".equals(getValueBeforeReqValue()))) {
			SynchronizedNumber<Integer> index = new SynchronizedNumber<Integer>(Index);
			decodeIndexFromState(getValueBeforeReqValue(), index);
			idx = index.getValue();
		}
		if (typeSpec == null || idx < 0)
			if(textValueIndex)
				return String.valueOf(idx);
			else
				return null;
		else
			if(typeSpec.getDefines().size() > 0 && idx < typeSpec.getDefines().size())
				return typeSpec.getDefines().get(idx);
			else if (idx < typeSpec.getItems().size())
				if (textValueIndex)
					return String.valueOf(idx);
				else
					return typeSpec.getItems().get(idx);
			else return null;
	}
    	
    /**
	 * @see InspItem#setText(String)
	 */
    public void setText(String ItemText) {
        // The type spec may come from the service item. Text set while there is still no spec is
        // ignored.
        if (typeSpec==null) update();
        if(typeSpec!=null) {
        	super.setText(ItemText);
        	// Text that matches no item sets the index to -1.
        	updateIndexFromTypeSpec();
        }
    }
    
    protected void updateIndexFromTypeSpec() {
    	if((typeSpec != null) && typeSpec.getItems() != null && !UtilsText.isEmpty(itemValue))
    		Index = typeSpec.getItems().indexOf(itemValue);
        else
            Index = -1;
    }

    /**
     * Decode value from state, but use type specification value always.
     * @param itemText
     * @param index Current set index, it could be also modified, if update is needed.
     * @return Return modified state, if there were any modifications (currently not in use).
     */
	protected String decodeIndexFromState(String itemText, SynchronizedNumber<Integer> index) {
		// Empty state clears the selection and returns "", so callers do not treat it as
		// undecoded.
		if (itemText == null || "".equals(itemText)) { // Value is null, means we try to restore state, which was not stored
			index.setValue(-1);
			return "";
		}

		if (typeSpec != null){
			if (typeSpec.getDefines().size() > 0) { // Predefines are defined
				// First check the current index.
				int tempIndex = index.getValue();
				// The current index is tried first, so duplicate defines keep the existing choice.
				// For example, with defines X,X and index 1, the index stays 1.
				if ((tempIndex >= 0) && (tempIndex < typeSpec.getDefines().size()) && 
					(typeSpec.getDefines().get(tempIndex).equals(itemText))) {
					// Defines are the stored form, but the item text is what is returned.
					return typeSpec.getItems().get(tempIndex); 	// Current index has match with value, return,
																// nothing to do more
				} else { // Current index doesn't have match
					int idx = typeSpec.getDefines().indexOf(itemText);
					if (idx != -1) { // Item text match to define value 
						index.setValue(idx);
						return typeSpec.getItems().get(idx);
					} else if (textValueIndex) {
						// Check the items too
						idx = typeSpec.getItems().indexOf(itemText);
						if (idx != -1){
							index.setValue(idx);
							return itemText;
						}
					}
				}
			} else if (textValueIndex) {
					// Here assume that itemText is number and might be index
					// direcly
					int idx = -1;
					try {
						// With no defines, the state may hold the index as a number. Text that is
						// not a number falls back to an item lookup.
						idx = Integer.valueOf(itemText);
					} catch (Exception e) {
						// Unexpected value use default
						idx = typeSpec.getItems().indexOf(itemText);
						if (PEDebug.isFSLdebug()) {
							Logging
									.logDebug(
											MessageFormat
													.format(
															"EnumPred: {0} unexpected value {1}, using default. Msg:{2}",
															symbol, itemText, e
																	.getMessage()),
											"com.elnerix.lorridor.core");
						}
					}
					if (idx != -1) {
						index.setValue(idx);
						return typeSpec.getItems().get(idx);
					} else if ("-1".equals(itemText)) {
						index.setValue(-1);
					}
				} else {
					// Look for items only
					int idx = typeSpec.getItems().indexOf(itemText);
					if (idx != -1) { // Item text match to define value
						index.setValue(idx);
						return itemText;
					}
				}
			} else { // No type spec
				// Without a type spec, only boolean text is decoded: "true" maps to index 0 and
				// "false" to index 1.
				if ("false".equals(itemText)) {
					index.setValue(1);
					return itemText;
				} else if ("true".equals(itemText)) {
					index.setValue(0);
					return itemText;
				}
			}
		// Null means nothing matched; setEnumText then keeps the raw text as the value.
		return null;
	}

	/**
	 * Decode value from itemText, but use type specification value always.
	 * @param itemText
	 * @param index Current set index, it could be also modified, if update is needed.
	 * @return Return modified state, if there were any modifications (currently not in use).
	 */
	protected String decodeIndexFromValue(String itemText, SynchronizedNumber<Integer> index) {
		if (itemText == null || "".equals(itemText)) { // Value is null, means we try to restore state, which was not stored
			index.setValue(-1);
			return "";
		}

		if (typeSpec != null) {
			// First we try to check, if itemText match to any items
			int idx = typeSpec.getItems().indexOf(itemText);
			if (idx != -1) { // Item text match to define value 
				index.setValue(idx);
				return itemText;
			}
			if (typeSpec.getDefines().size() > 0) { // Predefines are defined
				// First check the current index.
				int tempIndex = index.getValue();
				if ((tempIndex >= 0) && (tempIndex < typeSpec.getDefines().size()) && 
					(typeSpec.getDefines().get(tempIndex).equals(itemText))) {
					return typeSpec.getItems().get(tempIndex); 	// Current index has match with value, return,
																// nothing to do more
				} else { // Current index doesn't have match
					idx = typeSpec.getDefines().indexOf(itemText);
					if (idx != -1) { // Item text match to define value 
						index.setValue(idx);
						return typeSpec.getItems().get(idx);
					} else if (textValueIndex) {
							// Check the items too
							idx = typeSpec.getItems().indexOf(itemText);
							if (idx != -1){
								index.setValue(idx);
								return itemText;
							}
					}
				}
			}
		} else { // No type spec
			if ("false".equals(itemText)) {
				// A boolean value without a type spec is not expected here. With assertions
				// disabled it is still mapped as in the state decode.
				assert (false);
				index.setValue(1);
				return itemText;
			} else if ("true".equals(itemText)) {
				assert (false);
				index.setValue(0);
				return itemText;
			}
		}
		return null;
	}   
    

    public String convertStateToText(String stateId) {
        SynchronizedNumber<Integer> index = new SynchronizedNumber<Integer>(-1);
        decodeIndexFromState(stateId, index);
        // Null when the state text cannot be decoded to an index.
        if (index.getValue() < 0) return null;
        return getTypeSpec().getItems().get(index.getValue());
    }
    
    /**
     * Set the text value for enumeration item.
     * @see InspItem#loadText(String)
     */
    public void loadText(String itemText) {
    	// Text loaded here is treated as state text, not as a value from the project file.
    	setEnumText(itemText, false);
    }
    
    /**
     * Set the text for enumeration.
     * @param itemText
     * @param isTextValue if text value then true (Defined value from project XML file), if state then false.
     */
	private void setEnumText(String itemText, boolean isTextValue) {
		// Starts from the current index so the decode can keep it when a define matches.
		SynchronizedNumber<Integer> index = new SynchronizedNumber<Integer>(
				Index);
		itemValue = isTextValue ? decodeIndexFromValue(itemText, index)
				: decodeIndexFromState(itemText, index);
        // Null input is turned into "" so the fallback below stores a non-null value.
        itemText = (itemText != null) ? itemText : "";
        
		Index = index.getValue();
        // Undecoded text is kept as is. An error is logged only for a fixed type spec on an
        // enabled, visible component. A changeable spec instead resets the index so that check
        // picks a valid one.
        if (itemValue == null){ // Value wasn't loaded
        	itemValue = itemText;
        	// check current item state, if enabled and current unit is visible
        	if (!this.enumSymbValIntoState && !typeSpecDynamic && !typeSpecChangeable && isItemEnabled() &&
        		list != null && list.getOwner() instanceof Comp)
        	{
        		Comp comp = (Comp) list.getOwner();
        		if (comp.isComponentEnabled() && UIvisible) // checks also if unit is visible
        			list.logAppend(IStatus.ERROR,
        					MessageFormat.format(Messages.EnumPred_ErrorLoadTextUnexpectedValue, comp
        							.getName(), getSymbol(), itemText));
        	}else if (this.typeSpecChangeable){
        		// Index is reset, a valid one is set in check stage.
        		Index = -1;
        	}
        }
	}    

    /**
     * @see com.lorridor.core.items.InspItem#setTextInClient(java.lang.String)
     */
    protected void setTextInClient(String itemText) {
    	// Text from the client is value text, so items are matched before defines.
    	setEnumText(itemText, true);
    }
    
    /**
	 * Resets the index to the first item if it is out of range.
	 * 
	 * @see InspItem#check()
	 */
    public void check(){
        if(typeSpec==null) return;
        
        // An out-of-range index falls back to the first item. With an empty item list the index is
        // left as it is.
        if(((Index<0)||(Index>=typeSpec.getItems().size()))&&(typeSpec.getItems().size()>0)) Index=0;
    }
    
    /**
     * Set index
     * @param i the index to set
     */
    protected void setIndex(int i) {
//    	 only set if type spec is assigned
        if ( (typeSpec != null) && (i >= 0) && (i < typeSpec.getItems().size())
        		 // Don't change index if it is same
        		 && (Index != i) ) {
            // Out-of-range or unchanged indexes are ignored. The value text is refreshed only on a
            // real change.
            Index = i;
            itemValue = getText();
        }
    }
    
    /**
     * Return this item's index
     * @return EnumItem index 
     */
	public int getIndex() {
		return Index;
	}
    
    /**
	 * @see InspItem#loadItem(Element, int)
	 */
	public void loadItem(Element element, int compressLevel) {
		// Set before the inherited load runs, so that load already sees the flag.
		String nameChangeable = element.getChildText("TypeSpecNameChangeAble");
		typeSpecChangeable = "true".equals(nameChangeable);

		super.loadItem(element, compressLevel);

		// Without a fixed type spec, only an error is logged. DefaultIndex, TextValueIndex and
		// TypeAssignment are then not read.
		if ( typeSpec == null && !typeSpecDynamic && !typeSpecChangeable) {
			list.logAppend(IStatus.ERROR,
					MessageFormat.format(
							Messages.EnumPred_ErrorLoadItem,
							symbol == null ? "_uknown_" : symbol, 
							CommonStrings.ERR_TYPE_SPEC_NOT_DEFINED)); 
		} else {
		    String defaultIndex = element.getChildText("DefaultIndex");
		    if(defaultIndex != null) {
		        if(!defaultIndex.equals("")) {
		            // Applied through setIndex, so an index outside the item list is ignored.
		            int idx = Integer.valueOf(defaultIndex.trim()).intValue();
		            setIndex(idx);
		        } 
		    }
		
		String textValueIndexStr = element.getChildText("TextValueIndex");
		textValueIndex = "true".equals(textValueIndexStr);
		
		String typeAssignmentStr = element.getChildText("TypeAssignment");
		// TypeAssignment codes are 0, 1 and 2. An unknown string leaves the previous code.
		if ("BEAN_FILE".equals(typeAssignmentStr))
		{
			TypeAssignment = 0;
		}else if("BEAN_OR_CHG".equals(typeAssignmentStr)){
			TypeAssignment = 1;
		}else if("CHG_NOT_IN_PRJ".equals(typeAssignmentStr)){
			TypeAssignment = 2;
			// This assignment also makes the type spec changeable, and saveItemState then never
			// writes TypeSpecNameState.
			typeSpecChangeable = true;
		}
		}
		
		String rangeVal = element.getChildText("CustomValueRangeLo");
		if(rangeVal != null)
			customValueRangeLo = BigInteger.valueOf(Long.valueOf(rangeVal));
		rangeVal = element.getChildText("CustomValueRangeHi");
		if(rangeVal != null)
			customValueRangeHi = BigInteger.valueOf(Long.valueOf(rangeVal));

		Element subElement = element.getChild("UI_EnumStyle");
		if(null != subElement) {
			// The current style is the fallback for text that is not recognised.
			uiEnumStyle = Types.EnumItemStyle.string2enum(subElement.getText(), getUI_EnumStyle());
		}

	}

	/**
	 * Save the type spec changeability and text value index flags.
	 * 
	 * @see InspItem#saveItem(Element)
	 */
	public void saveItem(Element iterChild) {
		
		super.saveItem(iterChild);
		UtilsXML.writeElement(iterChild, "TypeSpecNameChangeAble", typeSpecChangeable);
		UtilsXML.writeElement(iterChild, "TextValueIndex", textValueIndex);
	}
    
    /**
	 * @see InspItem#loadItemState(Element, int)
	 */
	public void loadItemState(Element element, int compressLevel) {
        super.loadItemState(element, compressLevel);
        
        // The type spec name is restored only for changeable specs. An empty name is kept, but no
        // lookup is done.
        if (this.typeSpecChangeable){
			String typeSpecNameText = element.getChildText("TypeSpecNameState");
			if (typeSpecNameText != null){
				this.typeSpecName = typeSpecNameText;
				if (!(""
						.equals(typeSpecNameText))) {
					Object listOwner = list.getOwner();
					if (listOwner != null && listOwner instanceof Comp) {
						Comp comp = (Comp) listOwner;
						this.typeSpec = comp.typeInfo
								.findTypeSpec(typeSpecNameText);
						if (this.typeSpec == null && !typeSpecDynamic) {
							list
									.logAppend(
											4,
											CommonStrings.ERR_TYPE_SPEC_NOT_FOUND
													+ " "
													+ "\""
													+ typeSpecNameText
													+ "\"" + " symbol: "
													+ getSymbol());
						}
					}
				}
			}
		}
        
		// The index is applied first. EnumSymbVal, when present and enabled, is loaded after it
		// and wins.
		Element indexElement = element.getChild("Index");
        if (indexElement != null) 
        	setIndex(Integer.valueOf(indexElement.getText().trim()).intValue());
        
		String enumValStr = element.getChildText("EnumSymbVal");
        if (enumSymbValIntoState && (enumValStr != null)) 
            loadText(enumValStr);
            
		String UI_CustomVal = element.getChildText("CustomValue");
		if(UI_CustomVal != null)
			customValue = UI_CustomVal;
	}
    
    /**
     * Loads the evaluation results of the enumeration values from the popup items.
     * @param listOfPopus
     */
    protected void loadErrorIndexes(List<IPEInspectorPopupItem.PopupItemDescription> listOfPopus) {
        // A null list keeps the previous results.
        if (listOfPopus == null) {
            return;
        }
        this.errorIndexes.clear();
        
        for(int i=0; i < listOfPopus.size(); i++) {
            EnumerationValueError err = new EnumerationValueError();
            err.setIndex(i);
            err.setValue(listOfPopus.get(i).getText());
            // Bit 15 forces ERROR whatever the low bits are. Otherwise the low 15 bits map 0, 1
            // and 2 to NONE, ERROR and WARNING, and anything else to ALLOCATED. For example,
            // 0x8002 gives ERROR and 0x0005 gives ALLOCATED.
            if((0x8000 & listOfPopus.get(i).status) != 0) {
                err.setType(EnumerationValueError.ERROR);
            } else {
                switch(0x7fff & listOfPopus.get(i).status) {
                  case 0:
                       err.setType(EnumerationValueError.NONE);
                      break;
                  case 1:
                       err.setType(EnumerationValueError.ERROR);
                      break;
                  case 2:
                       err.setType(EnumerationValueError.WARNING);
                      break;
                  default:
                      err.setType(EnumerationValueError.ALLOCATED);
                      break;
                }
            }
            err.setMsg(listOfPopus.get(i).description);
            this.errorIndexes.add(err);  
        }
    }
    /**
     * Save the item state with the Index
     * 
     * @see InspItem#saveItemState(Element)
     */
    public boolean saveItemState(Element elementItem){
        boolean res = super.saveItemState(elementItem);
        
        // With assignment code 2, the spec name is never kept in the state.
        if (this.TypeAssignment == 2)
        	UtilsXML.removeElement(elementItem, "TypeSpecNameState");
        else if (this.typeSpecChangeable && (typeSpec != null || typeSpecName != null)){
        	String name = null;
        	if (typeSpec != null)
        		name = typeSpec.getName();
        	// The live spec's name is preferred over the stored name.
        	UtilsXML.writeElement(elementItem, "TypeSpecNameState", name == null ? typeSpecName : name);
        }
        
        if (this.enumIndexInsteadValue) {
        	int idx = this.getIndex();
	        if (idx >= 0) {
	        	// A valid index replaces the Value child. With no selection, Value is left in
	        	// place.
	        	elementItem.removeChild("Value");
	        	UtilsXML.writeElement(elementItem, "Index", String.valueOf(idx));
	        }
        }
        
        String enumValStr = this.getText();
        if (enumSymbValIntoState && (enumValStr != null)) {
        	String value = getSaveValueText();
        	// Automatic values drop EnumSymbVal so no symbol is reloaded over the automatic
        	// choice.
        	if (!isPropertyModelIsAutomatic()){
        		if (value != null)
        			UtilsXML.writeElement(elementItem, "EnumSymbVal", value);
        	}else{
        		elementItem.removeChild("EnumSymbVal");
        	}
        }
        
		// An empty custom value removes the element rather than writing an empty one.
		if (!UtilsText.isEmpty(customValue))
			UtilsXML.writeElement(elementItem, "CustomValue", customValue);
		else
			elementItem.removeChild("CustomValue");
        	
        return res;
    }
    
    /**
     * @return the low bound of the custom value range
     */
    public BigInteger getCustomValueRangeLo() {
		return customValueRangeLo;
    }
    
    /**
     * @return the high bound of the custom value range
     */
    public BigInteger getCustomValueRangeHi() {
		return customValueRangeHi;
    }
    
	/**
	 * @see InspItem#getExtraValue(int)
	 */	
	public Object getExtraValue(int type) {
		// The type argument is ignored; the custom value is always returned.
		return customValue;
	}

    /**
	 * @see InspItem#setExtraValue(Object)
	 */	
	public Object setExtraValue(Object value) {
		// Only String and Long change the value, but the complete state is sent in every case.
		if (value instanceof String)
			customValue = (String)value;
		else if (value instanceof Long)
			customValue = ((Long)value).toString();
			
		sendCompleteState();
		return customValue;
	}

	/**
	 * Function return hash table with error indexes and messages.
	 * Only values evaluated as error or allocated are included.
	 * 
	 * @return Return hash table with error indexes and messages.
	 */
	public Hashtable<String, String> getErrorIndexes() {
		Hashtable<String, String> result = new Hashtable<String,String>();
        if(typeSpec == null) {
            return result;
        }

		// Results are reloaded at most once per update. Nothing is returned while the service item
		// is being destroyed.
		if(!errorIndexesValid && serviceItem!=null && (serviceItem instanceof IPEInspectorPopupItem)){
            if(serviceItem.getDestroying()){
                return result;
			}
			this.loadErrorIndexes(((IPEInspectorPopupItem)this.serviceItem).getPopupItems());
            errorIndexesValid = true;
		}

        // Iterates a copy, so clearing or refilling the list cannot disturb the loop.
        for (EnumerationValueError err : new ArrayList<EnumerationValueError> (this.errorIndexes)) {
             if (err.getType() == EnumerationValueError.ERROR ||
                 err.getType() == EnumerationValueError.ALLOCATED) {
            	 try {
                    // The value text is the key when it is set. Otherwise the item at the stored
                    // index is used, and indexes past the list are skipped.
                    if(!UtilsText.isEmpty(err.getValue()))
                        result.put(err.getValue(), err.getMsg());
                     else if(err.getIndex() < typeSpec.getItems().size())
                        result.put(typeSpec.getItems().elementAt(err.getIndex()), err.getMsg());
            	 } catch (ArrayIndexOutOfBoundsException e) {}
             }
        }
		return result;
	}
	
	/**
	 * @return returns a list of the enum item values.
	 */
	public List<String> getDropDownValues() {
		TypeSpec type = getTypeSpec();
		if(type!=null){
			return type.getItems();
		}

		return null;
	}

	/**
	 * Update item value from linked object. Override from InspItem because
	 * use typeinfo
	 */
	public void update() {
		super.update();
		if (serviceItem == null)
			return;

		// An enum service item supplies a type spec name and an index. Any other item supplies
		// only text, which is decoded as state.
		if(serviceItem instanceof IPEInspectorEnumItem) {
			this.typeSpecName = ((IPEInspectorEnumItem)this.serviceItem).getTypeSpecName();
			
			if (!(""
					.equals(this.typeSpecName))) {
				Object listOwner = list.getOwner();
				if (listOwner != null && listOwner instanceof Comp) {
					Comp comp = (Comp) listOwner;
					this.typeSpec = comp.typeInfo
							.findTypeSpec(this.typeSpecName);
					if (this.typeSpec == null && !typeSpecDynamic) {
						list
								.logAppend(
										4,
										CommonStrings.ERR_TYPE_SPEC_NOT_FOUND
												+ " "
												+ "\""
												+ this.typeSpecName
												+ "\""
												+ " symbol: "
												+ getSymbol());
					}
				}
			}
			setIndex(((IPEInspectorEnumItem)this.serviceItem).getIndex());
		} else {
			this.loadText(this.serviceItem.getText());
		}
		
		// Forces getErrorIndexes to reload results from the refreshed service item.
		errorIndexesValid = false;
		
		if(this.serviceItem instanceof IPEInspectorEnumItemCustValue) {

			// The text value is not loaded over an automatic assignment. The custom range and
			// value are copied in either case.
			if (!isAutomaticValueAssigned()){
			String enumValStr = ((IPEInspectorEnumItemCustValue)this.serviceItem).getTextValue();
			
	        if (enumSymbValIntoState && (enumValStr != null)) 
	            loadText(enumValStr);
			}
			
			customValueRangeLo = ((IPEInspectorEnumItemCustValue)this.serviceItem).getCustomValueRangeLo();
			customValueRangeHi =  ((IPEInspectorEnumItemCustValue)this.serviceItem).getCustomValueRangeHi();
			customValue = ((IPEInspectorEnumItemCustValue)this.serviceItem).getCustomValueStr();
		}
		
	}
	
	/**
	 * @return ui enum style
	 */
	public Types.EnumItemStyle getUI_EnumStyle() {

		// the style of the service item takes precedence
		if(serviceItem!=null && (serviceItem instanceof IPEInspectorEnumStyleItem))
			this.uiEnumStyle = ((IPEInspectorEnumStyleItem)this.serviceItem).getUI_EnumStyle();
		// The service item's style, when it has one, overwrites the stored style.
		return this.uiEnumStyle;
	}
	
	public Object getUI_StyleRaw() {
		return getUI_EnumStyle();
	}

}
