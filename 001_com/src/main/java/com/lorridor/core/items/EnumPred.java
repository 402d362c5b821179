package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;
import com.lorridor.utils.SynchronizedNumber;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Element;

//! \brief Enum-specific predecessor to multiple-selection type items.
//! \ingroup grCoreItems
//!
//! An %EnumPred provides single selection of value from one of the predefined
//! options and communicates the selection as an index or symbolic name (or both).
//! This class overrides some of the more specific methods from the base class,
//! adjusting them to handle enumerated values. User can select index into the
//! list of allowed names or the name directly. Name is looked up for matching
//! index and vice-versa.
//! \see CommonStrings
//! \see EnumGroupItem
//! \see EnumItem

public abstract class EnumPred extends InspItem
	{
	/**
	 * -1 means no selection. Valid values run from 0 to the item count minus 1.
	 */
	protected int Index = -1;  // index into the values (typespec) array
	protected boolean enumSymbValIntoState = true; // store symbolic value into state
	protected boolean enumIndexInsteadValue = true; // store index instead of value into state
	/**
	 * When true, the saved value text is the index as a decimal string rather than the item name.
	 */
	protected boolean textValueIndex;
	private ArrayList<EnumerationValueError> errorIndexes = new ArrayList<EnumerationValueError>();
	protected long customValueRangeLo = 0;
	/**
	 * Defaults leave Hi below Lo until a range is loaded from the definition or state.
	 */
	protected long customValueRangeHi = -1;
	private String customValue;
	
	/**
	 * An unset or out-of-range index yields an empty string. Without a type spec the base text is
	 * returned.
	 */
	public String getText()
		{
		if (typeSpec != null) 
			if (Index >= 0 && Index < typeSpec.getItems().size())
				return (String) typeSpec.getItems().get(Index);
			else
				return ""; // index is not set, return empty string 
		else
			return super.getText();
		}

	/**
	 * A pending value stored before a request takes precedence over the current index. Defines win
	 * over names: with defines A_DEF and B_DEF, index 1 saves "B_DEF".
	 */
	public String getSaveValueText()
		{
		int idx = Index;
		if (itemValueBeforeReqValue != null && !"".equals(itemValueBeforeReqValue))
			{
			SynchronizedNumber<Integer> index = new SynchronizedNumber<Integer>(Index);
			decodeIndex(itemValueBeforeReqValue, index);
			idx = index.getValue();
			}
		
		if (typeSpec != null && idx >=0)
			if (typeSpec.getDefines().size() > 0 && idx < typeSpec.getDefines().size())
				return (String) typeSpec.getDefines().get(idx);
			else if (idx < typeSpec.getItems().size())
				if (textValueIndex)
					return String.valueOf(idx);
				else
					return (String) typeSpec.getItems().get(idx);
			else
				return null;  // index is not set, don't save into state
		else 
			if (textValueIndex)
				return String.valueOf(idx);
			else
				return null;
		}	
	
	//! Sets combo box selection using supplied string. Value is passed to base class and then
	//! looked up into the listbox's values so that local index corresponds to value found.
	//! \param	ItemText	string to be set
	
	public void setText(String ItemText)
		{
		// Without a type spec the text is ignored entirely. A name absent from the items sets
		// Index to -1.
		if (typeSpec != null) 
			{
			super.setText(ItemText); // assign symbolic name as a string
			
			if (typeSpec != null)
				Index = typeSpec.getItems().indexOf(itemValue); 
			}
		}

	/**
	 * Fills index and returns the display name, or returns null for unrecognized text, leaving
	 * index untouched. "true" maps to 0 and "false" to 1 before any list lookup.
	 */
	protected String decodeIndex(String itemText, SynchronizedNumber<Integer> index)
		{
		if (itemText == null || "".equals(itemText))
			{
			index.setValue(-1);
			return ""; // index is not set, recognized by empty string
			}

		if ("false".equals(itemText))
			{
			index.setValue(1); //  boolean type - index of false 
			return (String) itemText;
			}
		
		if ("true".equals(itemText))
			{
			index.setValue(0); //  boolean type - index of true 
			return (String) itemText;
			}

		if (typeSpec != null)
			{
			// Text is matched against the defines but the item at the same position is returned,
			// so defines and items must be parallel lists.
			if (typeSpec.getDefines().size() > 0)
				{
				int idx = typeSpec.getDefines().indexOf(itemText);
				if (idx != -1)
					{
					index.setValue(idx);
					return (String) typeSpec.getItems().get(idx);
					}
				}
			else if (textValueIndex)
				{
				// In index mode the text is the decimal index, so "2" selects index 2. Non-numeric
				// text throws NumberFormatException.
				int idx = Integer.valueOf(itemText);
				if (idx != -1)
					{
					index.setValue(idx);
					return (String) typeSpec.getItems().get(idx);
					}
				else if ("-1".equals(itemText))
					index.setValue(-1);
				}
			else
				{
				int idx = typeSpec.getItems().indexOf(itemText);
				if (idx != -1)
					{
					index.setValue(idx);
					return (String) itemText;
					}
 				}
			}
		
		return null;
		}
	
	//! Assigns supplied string as a text representation of symbolic name (either
	//! matching define, value from combo-box or nothing) and updates the corresponding index.
	//! An unexpected value is assigned as it is and reported to log.
	//! \param	itemText	string to parse and store
	
	@Override
	public void loadText(String itemText)
		{
		// Seeded with the current Index, so unrecognized text keeps the previous selection unless
		// the type spec is changeable.
		SynchronizedNumber<Integer> index = new SynchronizedNumber<Integer>(Index);
		itemValue = decodeIndex(itemText, index);
		
		if (itemText == null) 
			itemText = "";

		Index = index.getValue();

		// Unrecognized text is kept verbatim. It is logged only for fixed-spec, enabled items that
		// are visible in an enabled component.
		if (itemValue == null)
			{			
			itemValue = itemText; // either symbolic name or its value
			if (!enumSymbValIntoState && !typeSpecDynamic && !typeSpecChangeable && isItemEnabled() &&
					list != null && list.getOwner() instanceof Comp)
				{
				Comp comp = (Comp) list.getOwner();
				if (comp.isComponentEnabled() && UIvisible)
					list.logAppend(4, "EnumPred.loadText (comp: " + comp.getName() + " symbol: " + getSymbol() + "): load text - unexpected value '" + itemText + "'");
				}
			else if (typeSpecChangeable)
				Index = -1; // unknown typeSpec
			}
		}

	//! Keeps the index in range - when it's outside the range, it's reset to the first
	//! item in list.
	
	public void check()
		{
		// With 5 items, Index 7 or -1 becomes 0. With an empty list the index stays as it is.
		if (typeSpec != null)
			if ((Index < 0 || Index >= typeSpec.getItems().size()) && typeSpec.getItems().size() > 0)
				Index = 0; // initialize index to first item in list (when out of range)
		}

	//! Assigns new index for later possible retrieveral. This method
	//! is to be called inside the component to which the particular
	//! item belongs.
	//! \param Index	index to be associated with the item
	
	public void setIndex(int Index)
		{
		// Out-of-range values, including -1, are ignored, so this cannot clear a selection.
		if (typeSpec != null)
			if (Index >= 0 && Index < typeSpec.getItems().size())
				this.Index = Index;
		}

	//! Allows retrieving index of symbolic value that was previously chosen
	//! by user.
	//! \return	index of currently selected symbolic value
	
	public int getIndex()
		{
		return Index;
		}	
	
	
	//! Loads item-specific data. Default index, text value index flag, type assignment
	//! and custom value range are read, if specified.
	//! \param	elementItem	JDOM element describing the particular item
	//! \param	depth		level of tree (0 == project, 1 == peripheral comp or bean)
	
	@Override
	public void loadItem(Element elementItem, int depth)
		{
    String nameChangeable = elementItem.getChildText("TypeSpecNameChangeAble");
    typeSpecChangeable = "true".equals(nameChangeable);
    
		super.loadItem(elementItem, depth);

		// report such errors that cause misbehavior when starting application
		
		if (typeSpec == null && !typeSpecDynamic && !typeSpecChangeable) // typespec not specified for NON-dynamic ENUM item
			{
			// With no usable type spec, the default index and assignment settings below are not
			// read.
			list.logAppend(4, "EnumPred: Symbol='" + (symbol == null ? "_uknown_" : symbol) + "' - " + CommonStrings.ERR_TYPE_SPEC_NOT_DEFINED);
			}		
		else
			{
			// static type spec or correct (default) dynamic type specification
			
			String defaultIndex = elementItem.getChildText("DefaultIndex");
			if (defaultIndex != null)
				if (!defaultIndex.equals("")) // default index is specified
					setIndex(Integer.valueOf(defaultIndex.trim()));
			
			String textValueIndexStr = elementItem.getChildText("TextValueIndex");
			textValueIndex = "true".equals(textValueIndexStr);

			String typeAssignmentStr = elementItem.getChildText("TypeAssignment");
			// Codes 0, 1 and 2. CHG_NOT_IN_PRJ also makes the type spec changeable. A missing or
			// unknown tag leaves TypeAssignment unchanged.
			if ("BEAN_FILE".equals(typeAssignmentStr))
				TypeAssignment = 0;
			else if ("BEAN_OR_CHG".equals(typeAssignmentStr))
					TypeAssignment = 1;
			else if ("CHG_NOT_IN_PRJ".equals(typeAssignmentStr))	
				{
				TypeAssignment = 2;
	      typeSpecChangeable = true;
				}
	    }
		
		// The range is read whether or not a type spec exists. The text is not trimmed, so
		// surrounding spaces make Long.valueOf throw.
		String rangeVal = elementItem.getChildText("CustomValueRangeLo");
		if (rangeVal != null)
			customValueRangeLo = Long.valueOf(rangeVal);
		
		rangeVal = elementItem.getChildText("CustomValueRangeHi");
		if (rangeVal != null)
			customValueRangeHi = Long.valueOf(rangeVal);
		}

	@Override
	public void saveItem(Element elementItem)
		{
		super.saveItem(elementItem);
		
	  // Written so a reload restores the flag. TypeAssignment and the custom range are not saved
	  // here.
	  UtilsXML.writeElement(elementItem, "TypeSpecNameChangeAble", typeSpecChangeable);
		UtilsXML.writeElement(elementItem, "TextValueIndex", textValueIndex);
		}
	
	//! Loads item-specific data when loading the state: type specification name (which is
	//! also dereferenced), index, symbolic value, error indexes, custom value range and custom value.
	//! \param	elementItem	JDOM element describing the particular item
	//! \param	depth		level of tree (0 == project, 1 == peripheral comp or bean)
	
	public void loadItemState(Element elementItem, int depth)
		{
		super.loadItemState(elementItem, depth);

		// A name in the state overrides the definition. An empty name clears the name but keeps
		// the current typeSpec, and lookup happens only for a Comp owner.
		if (typeSpecChangeable)
			{
			String typeSpecName = elementItem.getChildText("TypeSpecNameState"); // get typeSpecName from state
			if (typeSpecName != null)
				{
				this.typeSpecName = typeSpecName; // override typeSpecName specified in definition
				if (!"".equals(typeSpecName))
          {
          Object listOwner = list.getOwner();
          if (listOwner != null && listOwner instanceof Comp)
            {
            Comp comp = (Comp) listOwner;
    				typeSpec = comp.typeInfo.findTypeSpec(typeSpecName); 
  	  			if (typeSpec == null && !typeSpecDynamic)
              list.logAppend(4, CommonStrings.ERR_TYPE_SPEC_NOT_FOUND + " \"" + typeSpecName + "\" symbol: " + getSymbol());
            }
          }
				}
			}
		
		// The type spec is resolved first so setIndex checks against the right list. EnumSymbVal,
		// loaded next, may then override the index.
		Element indexElement = elementItem.getChild("Index");
		if (indexElement != null)
			setIndex(Integer.valueOf(indexElement.getText().trim()));
    
    String enumValStr = elementItem.getChildText("EnumSymbVal");
    // Ignored unless symbolic values are stored into the state.
    if (enumSymbValIntoState && enumValStr != null)
    	loadText(enumValStr);
    
    Element UI_errorIndexes = elementItem.getChild("UI_IndexErrors");
    if (UI_errorIndexes != null)
    	loadErrorIndexes(UI_errorIndexes);
    
    Element UI_CustomLo = elementItem.getChild("UI_CustomValueRangeLo");
    if (UI_CustomLo != null)
    	customValueRangeLo = Long.valueOf(UI_CustomLo.getText());
    
    Element UI_CustomHi = elementItem.getChild("UI_CustomValueRangeHi");
    if (UI_CustomHi != null)
    	customValueRangeHi = Long.valueOf(UI_CustomHi.getText());
    
    customValue = elementItem.getChildText("CustomValue");
		}

	@SuppressWarnings("unchecked")
	private void loadErrorIndexes(Element elementItem)
		{
    if (elementItem == null)
    	return;

    // Old errors are cleared only when the element exists. Integer.parseInt throws if an error
    // lacks Index.
    errorIndexes.clear();
    
    List<Element> errors = elementItem.getChildren("UI_IndexError");
    for (Element elErr : errors)
      {
      EnumerationValueError err = new EnumerationValueError();
      err.setIndex(Integer.parseInt(elErr.getChildText("Index")));
      err.setTypeStr(elErr.getChildText("Type"));
      err.setMsg(elErr.getChildText("Msg"));
      errorIndexes.add(err);
      }
		}

	//! Save to state inspector-specific data - the chosen typespec, index, symbolic value
	//! and custom value.
	//! \param	elementItem	JDOM element describing the item
	
	public boolean saveItemState(Element elementItem) 
		{
		boolean res = super.saveItemState(elementItem);

		// Assignment 2 keeps the type spec name out of the state, dropping one left by an earlier
		// save.
		if (TypeAssignment == 2)
      {
      UtilsXML.removeElement(elementItem, "TypeSpecNameState");
      }
		else if (typeSpecChangeable && (typeSpec != null || typeSpecName != null))
			{
			String name = typeSpec != null ? typeSpec.getName() : null;
			UtilsXML.writeElement(elementItem, "TypeSpecNameState", name == null ? typeSpecName : name);
			}
		// Index replaces Value only when a selection exists. With no selection, the base Value
		// stays.
		if (enumIndexInsteadValue)
			{
			int idx = getIndex();
			if (idx >= 0)
				{
				elementItem.removeChild("Value");
				UtilsXML.writeElement(elementItem, "Index", String.valueOf(idx));
				}
			}
		
		String enumValStr = getText();
		if (enumSymbValIntoState && enumValStr != null)
			{
			// A null from getSaveValueText means nothing is written.
			String value = getSaveValueText();
			if (value != null)
				UtilsXML.writeElement(elementItem, "EnumSymbVal", value);
			}
		
		if (customValue != null && customValue.length() > 0)
			UtilsXML.writeElement(elementItem, "CustomValue", customValue);
		
		return res;
		}

	public long getCustomValueRangeLo()
		{
		return customValueRangeLo;
		}
	
	public long getCustomValueRangeHi()
		{
		return customValueRangeHi;
		}
	
	@Override
	public Object getExtraValue(int type)
		{
		// The type argument is ignored. The custom value is always returned.
		return customValue;
		}
	
	@Override
	public Object setExtraValue(Object value)
		{
		customValue = (String) value;
		// State is sent on every assignment, even when the value did not change.
		sendCompleteState();
		return customValue;
		}
	
	// return hashtable of (item string, message) pairs for error and warning indexes, with item string as key
	public Hashtable<String, String> getErrorIndexes()
		{
		Hashtable<String, String> result = new Hashtable<String, String>();
		
		if (typeSpec == null)
			return result;
		
		// Only types 2 and 3 are collected. A later entry for the same item overwrites the earlier
		// message.
		for (EnumerationValueError err : errorIndexes)
			if (err.getType() == 2 || err.getType() == 3)
				try
					{
					// A negative index fails inside elementAt and is skipped by the catch below.
					if (err.getIndex() < typeSpec.getItems().size())
						result.put((String)typeSpec.getItems().elementAt(err.getIndex()), err.getMsg());
					}
				catch (ArrayIndexOutOfBoundsException ignore)
					{
					}
		
		return result;
		}
	}
