/*
 * Holds an integer inspector item with an optional lower and upper bound and a selectable display
 * base. Numeric text given to setText is clamped into the bounds before it reaches the superclass,
 * while text that does not parse as a long is passed through unchanged. The definition XML
 * (loadItem/saveItem) carries the bounds, their reasons and the enabled bases. The state XML
 * (loadItemState/saveItemState) carries the current base, and on load may override the bounds and
 * reasons with UI_ values.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;
import com.lorridor.utils.UtilsText;

import org.jdom.Element;

public class IntegerItem extends InspItem { 
	protected long minValue = 0;
	protected long maxValue = -1; // values -1 and all others below minValue are treated as infinity
	protected String minValueReason;
	protected String maxValueReason;
	/**
	 * Four bases are offered and DEC is selected at the start; loadItem can narrow the enabled
	 * list and change the current base.
	 */
	protected EnabledEnumeration bases = new EnabledEnumeration(
		new String[] { "BIN", "OCT", "DEC", "HEX" }, "DEC");
	
	public IntegerItem() {
		super();
	}
	
	@Override
	public void setText(String ItemText) {
		// Numeric text is clamped into range: with minValue 0 and maxValue 100, "150" becomes
		// "100" and "-5" becomes "0". The upper clamp is skipped whenever maxValue is below
		// minValue.
		try {
			long newVal = Long.valueOf(ItemText);
			if(newVal < minValue)
				newVal = minValue;
			else
				if((newVal > maxValue) && (maxValue >= minValue))
					newVal = maxValue;
			// The superclass is called only when the clamped text differs from the current text,
			// so repeating a value triggers no update. The return keeps the raw text from being
			// stored afterwards.
			if(!String.valueOf(newVal).equals(getText()))
				super.setText(String.valueOf(newVal));
			return;
		}
		catch(NumberFormatException e) {
		}
		// Reached only when parsing fails, e.g. "0x1F" or "abc", which are stored as given without
		// clamping.
		super.setText(ItemText);
	}
	
	@Override
	public Object setExtraValue(Object value) {
		// With a component owner the value is stored directly, without clamping, and the whole
		// state is sent. Otherwise it goes through setText and its clamping. Null is returned in
		// both cases.
		Object owner = list.getOwner();
		if(owner instanceof Comp) {
			//owned by a component: store the value and send the complete state
			itemValue = value.toString();
			sendCompleteState();
		}
		else
			setText(value.toString());
		return null;
	}
	
	/**
	 * Implementation of check method - now do nothing.
    */
	@Override
	public void check() {
	}
	
   public long getMinValue() {
        return minValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }
    
    public long getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

	/**
	 * Unpacks the information stored in the given XML element
	 * and stores it in parameters of this inspector item object.
	 */
	@Override
	public void loadItem(Element elementItem, int depth) {
		//superclass unpacks information 
		super.loadItem(elementItem, depth);
		
		//unpack information which are specific to this Item type  
		for(Element subElement : elementItem.getChildren()) {
			String elementName = subElement.getName();
			if(elementName.equalsIgnoreCase("MinValue")) {
				// MinValue is parsed without a catch, so malformed text throws
				// NumberFormatException out of loadItem. MaxValue below is handled differently: an
				// error is logged and the previous bound is kept.
				minValue = Long.valueOf(subElement.getTextTrim());
			}
			else
			if(elementName.equalsIgnoreCase("DefaultBase")) {
				bases.setCurrentValue(subElement.getTextTrim());
			}
			else
			if(elementName.equalsIgnoreCase("Bases")) {
				// Bases is a space-separated list, e.g. "DEC HEX", that sets which bases are
				// enabled.
				bases.setEnabledValues(subElement.getTextTrim().split(" "));
			}
			else
			if(elementName.equalsIgnoreCase("MaxValue")) {
				try {
				   maxValue = Long.valueOf(subElement.getTextTrim());
				}
				catch(NumberFormatException e) {
					list.logAppend(4, CommonStrings.ERR_INVALID_INTEGER_NUMBER+" \""+subElement.getTextTrim()+"\" symbol: "+getSymbol());
				}		
			}	
			else
			if(elementName.equalsIgnoreCase("MinValue_Reason")) {
				minValueReason = subElement.getTextTrim();
			}	
			else
			if(elementName.equalsIgnoreCase("MaxValue_Reason")) {
				maxValueReason = subElement.getTextTrim();
			}	
		}
	}

	@Override
   public void saveItem(Element elementItem)
	{
		super.saveItem(elementItem);
		// The current base is not written here; saveItemState stores it as Base.
		UtilsXML.writeElement(elementItem, "MinValue", minValue);
		UtilsXML.writeElement(elementItem, "Bases", UtilsText.join(bases.getEnabledValues(), " "));
		UtilsXML.writeElement(elementItem, "MaxValue", maxValue);
		if (minValueReason != null)
			UtilsXML.writeElement(elementItem, "MinValue_Reason", minValueReason);
		if (maxValueReason != null)
			UtilsXML.writeElement(elementItem, "MaxValue_Reason", maxValueReason);
	}
	   
   @Override
   public void loadItemState(Element elementItem, int depth) {
   	//superclass reads statuses common for all items
   	super.loadItemState(elementItem, depth);
   	
   	//load statuses specific to this Item  
      String base = elementItem.getChildText("Base");
      // Only the next statement depends on this check. The UI_ bound and reason overrides below
      // are read whether or not Base is present.
      if(base != null)
         bases.setCurrentValue(base);
         //UI MinValue and MaxValue override the default ones
         String intValueStr = elementItem.getChildText("UI_MinValue");
         if (intValueStr != null)
         {
        	 try
        	 {
        		 // A parse failure logs at level 4 and keeps the previous minValue. The bounds are
        		 // not checked against each other here, and they are not applied to the current
        		 // text.
        		 long value = Long.valueOf(intValueStr);
        		 minValue = value;
        	 }
        	 catch (Exception e)
			{
				list.logAppend(4, CommonStrings.ERR_INVALID_INTEGER_NUMBER+" \""+intValueStr+"\" symbol: "+getSymbol());
			}
         }
         intValueStr = elementItem.getChildText("UI_MaxValue");
         if (intValueStr != null)
         {
        	 try
        	 {
        		 long value = Long.valueOf(intValueStr);
        		 maxValue = value;
        	 }
        	 catch (Exception e)
			{
				list.logAppend(4, CommonStrings.ERR_INVALID_INTEGER_NUMBER+" \""+intValueStr+"\" symbol: "+getSymbol());
			}
         }
         String reason = elementItem.getChildText("UI_MinValue_Reason");
         if (reason != null)
         {  minValueReason = reason;
         }
         reason = elementItem.getChildText("UI_MaxValue_Reason");
         if (reason != null)
         {  maxValueReason = reason;
         }
   }
   
   @Override
   public boolean saveItemState(Element elementItem) {
   	boolean res = super.saveItemState(elementItem);
   	// Only the base is added to the state; the UI_ overrides read in loadItemState are not written
   	// back here.
   	String base = bases.getCurrentValue();
      if(base != null) {
         UtilsXML.writeElement(elementItem, "Base", base);
      }
		return res;
   }
   	          
   // Returns the EnabledEnumeration of legal bases
   public EnabledEnumeration getBases()
   {
	   return bases;
   }
}
