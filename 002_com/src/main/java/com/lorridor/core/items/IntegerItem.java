/*
 * Holds an integer inspector item as a BigInteger, with its display radix, its allowed radixes,
 * its range limits and its button-array UI settings. Design data is read from and written to XML
 * elements through loadItem and saveItem, and per-item state through loadItemState and
 * saveItemState. When a service item is attached, most getters (limits, reasons, radix, enabled
 * radixes, style, label start index) ask it, cast as IPEInspectorIntegerItem, and update() copies
 * its value into the local field. Without one, the locally loaded fields are returned. Text input
 * is parsed in setTextInClient, and formatValue and convertToRadix render the value in a chosen
 * radix, padded from the maximum value.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.items.IPEInspectorIntegerItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types.IntegerItemFirstBit;
import com.lorridor.core.defs.Types.IntegerItemStyle;
import com.lorridor.core.defs.Types.TIntgBase;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

public class IntegerItem extends InspItem {

	/**
	 * Current number, set from defaultValue in loadItem, from parsed text in setTextInClient and
	 * from the service item in update(); setExtraValue allows it to be null.
	 */
	protected BigInteger value;
    
    /**
     * Currently selected radix (base) to display the integer value 
     * (2-binary, 8-octal, 10-decimal or 16-hexa)
     */
    public TIntgBase radix = TIntgBase.radix10;
    
    /**
     * Bit mask of the allowed bases (radixes) for listing integer numbers,
     * composed of the masks of the individual bases.
     */
    protected int radixes = 4;
    
    /**
     * Default Radix
     */
    protected TIntgBase defaultRadix = TIntgBase.radix10;
    
    /** 
     * Defines minimum value. Use getMinimalValue() method.
     */
    protected BigInteger minValue = BigInteger.ZERO;
    
    /** 
     * Defines maximum value. Use getMaximumValue() method.
     */
    protected BigInteger maxValue = BigInteger.ONE.negate();
    
    /**
     * Texts from the MinValue_Reason and MaxValue_Reason elements; each getter sets its field to
     * null once a service item answers instead.
     */
    protected String minValueReason;
    
    protected String maxValueReason;

    
    /**
     * Button-array and style settings filled by loadItem; of these, only the style getter asks the
     * service item, and the others always return these fields.
     */
    private IntegerItemStyle uiIntegerStyle = IntegerItemStyle.EDITBOX;
    private int uiIntegerButtonsCount = 0;
    private IntegerItemFirstBit uiIntegerButtonsFirstBit = IntegerItemFirstBit.getDefault();
    private String uiIntegerButtonsBitSet = "EN";
    private String uiIntegerButtonsBitClear = "DI";
    private String uiIntegerButtonsLabelPrefix = "";

    


    
	@Override
	public Object setExtraValue(Object value) {
	
		// Only an owner of type Comp takes the parse-and-command path; any other owner just stores
		// value.toString() as text.
		Object owner =  this.list.getOwner();
		if (owner instanceof Comp) {
			BigInteger newVal= null;
			if (value instanceof String) {
				// The "<Automatic>" marker is stored as text and returned before newVal is built,
				// so the numeric value is left untouched.
				if ("<Automatic>".equals(value))
				{
					//keep the text but keep the integer value for calculating Symbol Value.
					this.setText((String)value);
					return value;
				}
				else if (UtilsText.isEmpty((String)value) && isAutomaticValueAssignable()) {
						
					setText(""); //This keeps the text value but internal value remains set to <Automatic>.
					return value;
					
				} else {
					//not the correct format of integer?
					try
					{
						// Only plain decimal text parses here; a string such as "abc" or "0x10" is
						// returned unchanged and nothing is set.
						newVal= new BigInteger((String)value); 
					}
					catch(NumberFormatException e) 
					{
						//no a number? 
						return value;
					}
				}
			} else if (value instanceof BigInteger) {
				newVal=(BigInteger)value;
			} else {
				//invalid assign value?
				assert(false);
			}
			
			// A change is applied when there is no value yet or the number differs. It is also
			// applied when the item is automatic, even for an equal number, and then the automatic
			// flag is cleared so getText shows the number again.
			if ( this.value==null || this.value.compareTo(newVal) != 0 || isAutomaticValueAssigned()) {
				setValue(newVal);
				if (isAutomaticValueAssigned()) {
					this.propertyModelIsAutomaticValue = false;
				}
				// Generate Set Value command
	            {	
	                // The command text is "D:" plus the decimal form, e.g. a new value of 255
	                // sends "D:255".
	                applySetTextValue("D:" + getValue().toString(), false);
	            }
			}
			
		}
		else {
			setText(value.toString());
		}

		return value;

    }
	
	@Override
	public void check() {
		super.check();
	}
	
    /**
	 * @deprecated Use getMinimalValue method
     */
    @Deprecated
    public long getMinValue() {
    	// BigInteger.longValue keeps only the low 64 bits, so a limit outside the long range comes
    	// back wrapped.
    	BigInteger minimalValue = getMinimalValue(); 
    	return minimalValue.longValue();
    }
    
    /**
     * Returns minimal value.
     */
    public BigInteger getMinimalValue() {
        if (this.serviceItem == null) {
            return this.minValue;
        }
        // Once a service item is present, the locally loaded limit is dropped to null; if the
        // service item is later null, this getter returns null.
        this.minValue = null;
        return ((IPEInspectorIntegerItem) this.serviceItem).getMinValue();
    }
    
    /**
     * Sets minimum value.
	 * 
	 * @deprecated Not needed.
     */
    @Deprecated
    public void setMinValue(long minValue) {
    	// The deprecated setters only assert; with assertions disabled they do nothing, and with
    	// them enabled they throw AssertionError.
    	assert(false);
    }
    
    /**
	 * @deprecated Not needed.
     */
    @Deprecated
    public void setMinimalValue(BigInteger minValue) {
    	assert(false);
    }
    
    /**
	 * @deprecated Use getMaximumValue instead.
     */
    @Deprecated
    public long getMaxValue() {
    	BigInteger maximalValue = getMaximumValue();
    	return maximalValue.longValue();
    }
    
    /**
     * Gets maximum value.
     */
    public BigInteger getMaximumValue() {
        if (this.serviceItem == null) {
            return this.maxValue;
        }
        this.maxValue = null;
        return ((IPEInspectorIntegerItem) this.serviceItem).getMaxValue();
    }
    
    /**
     * Sets maximum value.
     * 
	 * @deprecated Not needed.
     */
    @Deprecated
    public void setMaxValue(long maxValue) {
        assert(false);
    }
    
    /**
     * Sets maximum value. Not needed.
     */
    @Deprecated
    public void setMaximumValue(BigInteger maxValue) {
        assert(false);
    }
    
    
    /**
     * MinValue_Reason accessor. 
     */
    public String getMinValueReason() {
        if (this.serviceItem == null) {
            return this.minValueReason;
        }
        this.minValueReason = null;
        return ((IPEInspectorIntegerItem) this.serviceItem).getMinValue_Reason();
    }
    
    
    /**
     * MaxValue_Reason accessor. 
     */
    public String getMaxValueReason() {
        if (this.serviceItem == null) {
            return this.maxValueReason;
        }
        this.maxValueReason = null;
        return ((IPEInspectorIntegerItem) this.serviceItem).getMaxValue_Reason();
    }
       

    @Override
    public void loadItem(Element elementItem, int componentNo) {
        Element subElement;
        super.loadItem(elementItem, componentNo);
        
        //List of Allowed Radixes
        
        subElement = elementItem.getChild("Bases");
        if (subElement != null) {
        	String basesStr = subElement.getTextTrim();
	        String[] split = basesStr.split(" ");
	        // Reset to 0 so a Bases element replaces the initial mask instead of adding to it.
	        this.radixes = 0;
	        for (int i = 0; i < split.length; i++) {
	            // Space-separated tokens are mapped to radixes and their masks OR-ed together; an
	            // unrecognised token falls back to decimal and so enables the decimal mask.
	            this.radixes |= TIntgBase.string2enum(split[i], TIntgBase.radix10).getMask();
	        }
        }
        
        //Loading Default Radix
        subElement = elementItem.getChild("DefaultBase");
        if (subElement != null) {
            final String baseStr = subElement.getTextTrim();
            // DefaultBase sets both the default and the current radix; an unrecognised name keeps
            // the previous default.
            defaultRadix =  TIntgBase.string2enum(baseStr, defaultRadix);
            this.radix = defaultRadix;
        }
        

        if ((subElement = elementItem.getChild("MinValue")) != null) {
        	try {
        		// A bad MinValue or MaxValue is logged with the symbol, and the field keeps its
        		// previous value (0 and -1 initially).
        		this.minValue = new BigInteger(subElement.getTextTrim());
        	} catch (NumberFormatException e) {
        		list.logAppend(IStatus.ERROR, CommonStrings.ERR_INVALID_INTEGER_NUMBER + " " + "\"" + subElement.getTextTrim() + "\"" + " symbol: " + getSymbol());
        	}
        	
        } 
        if ((subElement = elementItem.getChild("MaxValue")) != null) {
       	try {
        		this.maxValue = new BigInteger(subElement.getTextTrim());
        	} catch (NumberFormatException e) {
        		list.logAppend(IStatus.ERROR, CommonStrings.ERR_INVALID_INTEGER_NUMBER + " " + "\"" + subElement.getTextTrim() + "\"" + " symbol: " + getSymbol());
        	}
           
        }
        
        // Min Value Reason
        if ((subElement = elementItem.getChild("MinValue_Reason")) != null) {
            this.minValueReason = subElement.getTextTrim();
        }
        // Max Value Reason
        if ((subElement = elementItem.getChild("MaxValue_Reason")) != null) {
            this.maxValueReason = subElement.getTextTrim();
        }

        //Set Default Value
        if (defaultValue == null || "".equals(defaultValue )) {
        	value = BigInteger.ZERO;
        } else {
	        this.value = new BigInteger(defaultValue);
        }
        
        String strUiStyle = elementItem.getChildText("UI_IntegerStyle");
        if (strUiStyle != null) {
        	this.uiIntegerStyle = IntegerItemStyle.string2enum(strUiStyle, this.uiIntegerStyle);
        }

        String tmpIntStr = elementItem.getChildText("UI_ButtonsArrayCount");
        if (tmpIntStr != null) {
        	// UI_ButtonsArrayCount must be a decimal int, since Integer.parseInt throws on
        	// anything else.
        	this.uiIntegerButtonsCount = Integer.parseInt(tmpIntStr);
        }
        
        String strUiBit = elementItem.getChildText("UI_ButtonsArrayFirstBit");
        if (strUiBit != null) {
        	// An unrecognised first-bit name falls back to LSB, not to
        	// IntegerItemFirstBit.getDefault().
        	this.uiIntegerButtonsFirstBit = IntegerItemFirstBit.string2enum(strUiBit, IntegerItemFirstBit.LSB);
        }

        String strUiBitSet = elementItem.getChildText("UI_ButtonCaptionBitSet");
        if (strUiBitSet != null) {
        	this.uiIntegerButtonsBitSet = strUiBitSet;
        }
        String strUiBitClear = elementItem.getChildText("UI_ButtonCaptionBitClear");
        if (strUiBitClear != null) {
        	this.uiIntegerButtonsBitClear = strUiBitClear;
        }

        String strUiPrefix = elementItem.getChildText("UI_ButtonLabelPrefix");
        if (strUiPrefix != null) {
        	this.uiIntegerButtonsLabelPrefix = strUiPrefix;
        }
        
    }

    @Override
    public void saveItem(Element elementItem) {
    	super.saveItem(elementItem);

    	// Limits and reasons are written through the getters, so with a service item attached its
    	// values are saved. The reason elements are written only when non-null.
    	UtilsXML.writeElement(elementItem, "MinValue", getMinimalValue());
        UtilsXML.writeElement(elementItem, "DefaultBase", defaultRadix.getStorageId());
        UtilsXML.writeElement(elementItem, "Bases",  UtilsText.join(getEnabledRadixList(), " ") );
        
        UtilsXML.writeElement(elementItem, "MaxValue", getMaximumValue());

        if (getMinValueReason() != null) { // write the MinValue_Reason element
        	UtilsXML.writeElement(elementItem, "MinValue_Reason", getMinValueReason() );
        }
        if (getMaxValueReason() != null) { // write the MaxValue_Reason element
            UtilsXML.writeElement(elementItem, "MaxValue_Reason", getMaxValueReason() );
        }
        
        
    }

    @Override
    public void loadItemState(Element elementItem, int componentNo) {
        final TIntgBase oldRadix = this.radix;
        // The radix is forced to decimal while the base state loads, so any text parsed through
        // setTextInClient, which reads this.radix, is read as decimal. The saved radix is then
        // restored and overridden by the Base element, if present.
        this.radix = TIntgBase.radix10;

        super.loadItemState(elementItem, componentNo);

        this.radix = oldRadix;
        final String radixStr = elementItem.getChildText("Base");
        if (radixStr != null) {
            this.radix = TIntgBase.string2enum(radixStr, defaultRadix);
        }

    }

    @Override
    public boolean saveItemState(Element elementItem) {
        boolean res;

        res = super.saveItemState(elementItem);
        // getRadix() is saved, so with a service item attached its radix is stored rather than the
        // local field.
        UtilsXML.writeElement(elementItem, "Base", getRadix().getStorageId() );

        return res;

    }

    /**
     * Returns bases description.
	 * @deprecated Please use getEnabledRadixList function.
     */
    @Deprecated
    public EnabledEnumeration getBases() {
        return new EnabledEnumeration(getEnabledRadixList(), getRadix().getStorageId());
    }

    /**
     * Returns the storage ids of the enabled radixes.
     */
    public String[] getEnabledRadixList() {
    	ArrayList<String> radixList = new ArrayList<>();

    	// Ids are collected in enum declaration order; e.g. if the mask holds the binary and
    	// hexadecimal bits, the result has those two storage ids in that order.
    	for(TIntgBase base : TIntgBase.values())
    	{
    		//Find the enabled bases.
    		if ((this.radixes & base.getMask()) > 0)
    		{
    			radixList.add(base.getStorageId());
    		}
    	}
    	
    	return radixList.toArray(new String[0]);
	}
    
    public TIntgBase getRadix() {
        if (this.serviceItem == null) {
            return this.radix;
        }
        // With a service item, the public radix field is not read; setRadix also writes only to
        // the service item, so the field can differ from what this returns.
        return ((IPEInspectorIntegerItem) serviceItem).getValueRadix();
    }
    
    /**
     * Handles TypeInfo method to Set radix. Returns false if Set fails. Set can fail because of two reasons:
     * 1. File is opened without PE framework. 2. Fails because Radix is not enabled. 
     */
    public boolean setRadix(String str) {
    	if (this.serviceItem == null) {
            return false;
        }
    	 // An unrecognised string falls back to the current radix, so the call can return true
    	 // without changing anything.
    	 return this.setRadix(TIntgBase.string2enum(str, getRadix()));
    }
    
    /**
     * Returns enabled radixes. It is the internal representation (not String)
     */
    public int getEnabledRadixes() {
    	if (this.serviceItem == null) {
            return this.radixes;
        }
    	return ((IPEInspectorIntegerItem) serviceItem).getEnabledRadixes();
    }
    
    /**
     * Returns false if there is no service item or the radix is not enabled.
     */
    public boolean setRadix(TIntgBase newRadix) {
    	if (this.serviceItem == null) {
            return false;
        }
    	// Checks the locally loaded radixes mask, not getEnabledRadixes(), so the mask from
    	// loadItem decides even when a service item is attached.
    	if ((this.radixes & newRadix.getMask()) > 0)
		{
    		((IPEInspectorIntegerItem) serviceItem).setValueRadix(newRadix);
    		return true;
		}
    	else {
    		return false;
    	}
    }
    
	
    @Override
    public void update() {
	    	super.update();
	        if (this.serviceItem != null) {
	        	this.value = ((IPEInspectorIntegerItem) this.serviceItem).getValue();
	        }

        
     }
	
	/**
	 * Returns the value.
	 */
	public BigInteger getValue() {
		return this.value;
	}
	
	/**
	 * Sets the value.
	 */
	public boolean setValue(BigInteger value) {
		this.value = value;
		return true;
	}
    
    
	/**
	 * <Automatic> is returned as a special string when the value is assigned automatically.
	 */
	@Override
	public String getText() {
		
		if (isAutomaticValueAssigned())
		{
			return  "<Automatic>";
		}	
		
		// String.valueOf on a null value yields the text "null".
		return String.valueOf(getValue());
	}
	
	public boolean acceptValueOutsideSpecifiedRange() {
        if (this.serviceItem == null) {
            // Without a service item, values outside the range are accepted.
            return true;
        }
        return ((IPEInspectorIntegerItem) this.serviceItem).acceptValueOutsideSpecifiedRange();
    }
	
	
	@Override
    public void loadText(String itemText) {
		// The value is parsed first, then the base class receives the raw text.
		setTextInClient(itemText);
        super.loadText(itemText);
    }
    
    
    @Override
    public void setTextInClient(String itemText) {
    	// Null and the automatic marker are passed on as they are, without parsing.
    	if("<Automatic>".equals(itemText)|| itemText==null)
    	{
    		super.setTextInClient(itemText);
    	}
    	else {
    		// If parsing throws, the exception is only printed for debugging and the old value is
    		// kept.
    		BigInteger bigInteger = this.value; //old value by default
	    	try {
		    	//Check if it is binary?
				if (itemText.toLowerCase().startsWith("0b")) {
					//Parse the string as binary?
					bigInteger = UtilsText.strToBigInt_Radix(itemText.substring(2), TIntgBase.radix2);
				} else if (itemText.toLowerCase().startsWith("0o")) {
					//Parse the string as Octal?
					bigInteger = UtilsText.strToBigInt_Radix(itemText.substring(2), TIntgBase.radix8);
				} else {
					bigInteger = UtilsText.bigIntgValueToText(itemText, radix);
				}
	    	} catch(Exception e) {
	 			PEDebug.printStackTraceForDebug(e);
			}
			
    		this.value = bigInteger;
    		// The client receives the decimal form, so "0b1010" is stored as "10".
    		super.setTextInClient(this.value.toString());
    	}
    }
	
	
	/**
     * Returns integer style
     */
    public IntegerItemStyle getUI_IntegerStyle() {
    	
    	if (this.serviceItem != null) {
    		 return ((IPEInspectorIntegerItem) this.serviceItem).getUI_IntegerStyle();
    	}
    	
    	return this.uiIntegerStyle;
    }
    
    
	@Override
	public Object getUI_StyleRaw() {
		return getUI_IntegerStyle();
	}


    /**
     * UI Integer Button Count defines the number of bits in array. It has value only if this Integer is a Button Array.
     */
    public int getUI_IntegerButtonsCount() {
    	return this.uiIntegerButtonsCount;
    }
    
    public IntegerItemFirstBit getUI_IntegerButtonsFirstBit() {
    	return this.uiIntegerButtonsFirstBit;
    }
    
    public String getUI_IntegerButtonsBitSet() {
    	return this.uiIntegerButtonsBitSet;
    }
    
    public String getUI_IntegerButtonsBitClear() {
    	return this.uiIntegerButtonsBitClear;
    }
    
    public String getUI_IntegerButtonsLabelPrefix() {
    	return this.uiIntegerButtonsLabelPrefix;
    }
    
    public int getUI_IntegerButtonsLabelStartIndex() {
    	int startIndex = 0;
    	// Without a service item the label start index is 0.
    	if (this.serviceItem != null) {
    		startIndex = ((IPEInspectorIntegerItem) this.serviceItem).getUI_ButtonLabelStartIndex();
    	} 
    	
    	return startIndex;
    }
    
    
    public String formatValue(TIntgBase withRadix) {
    
    	// An automatic item returns "<Automatic>" unformatted.
    	if (isAutomaticValueAssigned())
		{
			return  getText();
		}
    	
    	String text = getText();
    	if (text == null) {
    		text = "0";
    	}
    	
    	// displayPrefix is false, so no "0b", "0" or "0x" prefix is added and any minus sign stays
    	// inside the text handed to the radix branch.
    	text = IntegerItem.convertToRadix(withRadix, text, false, this.getMinimalValue(), this.getMaximumValue());
    	
    	return text;
    }
    
    
    public static String convertToRadix(TIntgBase radix, String text, boolean displayPrefix, BigInteger minimalValue, BigInteger maximumValue) {
    	boolean negative = false;
    	
        // The sign is split off only when prefixes are wanted, and it is put back in front of the
        // prefix at the end, e.g. "-255" in hex starts with "-0x". replace removes every '-' in
        // the text.
        if (displayPrefix == true && text.startsWith("-")) {
            negative = true;
            text = text.replace("-", "");
        }
    	
   	 	switch (radix)
    	{
    		case radix2:
    		{
    			// Binary width is the smallest n with 2^n >= max, e.g. max 255 or 256 gives 8. It
    			// applies only when max >= min, so the initial pair 0 and -1 leaves width 1.
    			int minMask = 1;
    			if (maximumValue != null && minimalValue != null && maximumValue.compareTo(minimalValue) >= 0) {
            		while(minMask < 65 && BigInteger.valueOf((1L << minMask)).compareTo(maximumValue) < 0) {
                    	minMask++;
                    }
            	}
    			// Text that is not decimal is formatted as 0.
    			BigInteger parsedNum = BigInteger.ZERO;
    			try {
    				parsedNum = new BigInteger(text);
    			}
    			catch (NumberFormatException e) {
    				parsedNum = BigInteger.ZERO;
    			}
    			// A value beyond the long range is formatted as a BigInteger, as in the hex branch.
    			text =  (displayPrefix ?  "0b" : "") + (parsedNum.bitLength() < 64 ? NumberFormatter.formatBinary(parsedNum.longValue(), minMask) : NumberFormatter.formatBinary(parsedNum, minMask));
    			break;
    		}
    			
    		case radix8:
    		{
    			long parseLong = 0;
    			try {
    				// Octal goes through Long.parseLong, so text outside the long range or not
    				// decimal prints as 0; the minimum width is a fixed 2.
    				parseLong = Long.parseLong(text);
    			}
    			catch (NumberFormatException e) {
    				parseLong = 0;
    			}
    			
    			text =  (displayPrefix ?  "0" : "") + NumberFormatter.formatOctal(parseLong, 2);
    			break;
    		}
    			
    		case radix16:
    		{
    			int minMask = 1;
    			
    			// Hex width follows from max only for exact sizes: 0xFF or 0x100 gives 2 and so on
    			// up to 0xFFFFFFFF or 0x100000000, which gives 8. Any other max within the long
    			// range leaves 1, e.g. max 1000 gives width 1, while max 0xFFFF gives 4.
    			if (maximumValue != null && minimalValue != null && maximumValue.compareTo(minimalValue) >= 0) {
    				if(maximumValue.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) <= 0) {
    					// The labelled block is left at the first match, so only one width is
    					// chosen.
    					$long: {
    						final long longMaxValue = maximumValue.longValue();
							if (longMaxValue == 0xFF || longMaxValue == 0x100) {
								minMask = 2; break $long;
							}
							if (longMaxValue == 0xFFF || longMaxValue == 0x1000) {
								minMask = 3;  break $long;
							}
							if (longMaxValue == 0xFFFF || longMaxValue == 0x10000) {
								minMask = 4;  break $long;
							}
							if (longMaxValue == 0xFFFFF || longMaxValue == 0x100000) {
								minMask = 5;  break $long;
							}
							if (longMaxValue == 0xFFFFFF || longMaxValue == 0x1000000) {
								minMask = 6;  break $long;
							}
							if (longMaxValue == 0xFFFFFFF || longMaxValue == 0x10000000) {
								minMask = 7;  break $long;
							}
							if (longMaxValue == 0xFFFFFFFFL || longMaxValue == 0x100000000L) {
								minMask = 8; break $long;
							}
    					}
    					
    					
    				} else {
    					// A max above Long.MAX_VALUE always gets width 8.
    					minMask = 8;
    				}
    			}
    			
    			BigInteger parsedNum = BigInteger.ZERO;
    			try {
    				parsedNum = new BigInteger(text);
    			}
    			catch (NumberFormatException e) {
    				parsedNum = BigInteger.ZERO;
    			}
    			
    			text =  (displayPrefix ?  "0x" : "") + NumberFormatter.formatHexadecimal(parsedNum, minMask);
    			break;
    		}

    		// Decimal and any other radix return the text unchanged, apart from the sign handling.
    		default:
    			break;
    		
    	}
   	 	
   	 	return (negative ? "-" : "") + text;
    	
    	
    }
    
    
}
