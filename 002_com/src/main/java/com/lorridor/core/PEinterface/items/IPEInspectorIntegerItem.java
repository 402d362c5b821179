package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

import java.math.BigInteger;

/**
 * Integer property item. The value and its limits are BigInteger, so values wider than 64 bits
 * fit. getEnabledRadixes() is a bit mask of TIntgBase values: Dec and Hex give 1 | 2 = 3, and all
 * three give 1 | 2 | 4 = 7. It returns -1 when the item has no radix choice. setValueRadix()
 * ignores a radix that is not enabled. A value outside getMinValue()..getMaxValue() is accepted
 * only when acceptValueOutsideSpecifiedRange() returns true.
 */
public interface IPEInspectorIntegerItem extends IPEInspectorItem{
  
  /**
   * WARNING: use getValueRadix() method for radix of returned stirng !!!
   * Returned value is stored internal depending on getValueRadix(), what is
   * DEC for the most of integer properties.
   * Returns value.
   */
  public BigInteger getValue();
  // Returns value min value.
  public BigInteger getMinValue();
  // Returns value max end.
  public BigInteger getMaxValue();
  // Returns value min value reason.
  public String getMinValue_Reason();
  // Returns value max value reason.
  public String getMaxValue_Reason();
  /**
   * Returns 'True' if implementation supports acceptance of values out of
   * the specified value range. There are properties, where user is allowed
   * to write in tool tip any value, for example two words in hex format. This
   * can be tricky, especially if the user needs to set specific register. For 
   * this reason the BeHyper messages appear if such value is entered. 
   * 
   * IMPLEMENTATION: _IsRangeValid in GEH file creates the message BeHyper
   * in case the range is not valid. Some GEH files tests the usage of this 
   * message and if it is not applicable they just return false and the usual
   * behaviour happens -> property cannot have values out of accepted range.
   *  
   */
  public boolean acceptValueOutsideSpecifiedRange();
  
  /**
   * Returns integer radix if property has integer type and supports different radix,
   * return Types.TIntgBase._None if the integer item doesn't support different radix.
   * Supported radix is defined by getEnabledRadixes() method
   */
  public Types.TIntgBase getValueRadix();
  
  /**
   * Sets integer radix if integer item supports different radix
   * In case the radix is not enabled, no action is performed
   */
    public void setValueRadix(Types.TIntgBase radix);
  
  /**
   * Returns 'ORed' enabled radix
   * If the inspector item doesn't support different radix, return -1
   * else return value defined by TIntgBase:
   *   public static final byte _None = 0;  // item doesnt support different radix
   *   public static final byte _Dec  = 1; 
   *   public static final byte _Hex  = 2;
   *   public static final byte _Bin  = 4;
   */
  public int getEnabledRadixes();
  
  /**
   * Returns a UI1 presentation style.
   */
  public Types.IntegerItemStyle getUI_IntegerStyle();
  
  // For _SETCLR_BITS_NUMERIC
  // Returns UI1 button array count 
  public int getUI_ButtonsArrayCount();
  
  // Returns UI1 button array first bit enabled by mask .
  public Types.IntegerItemFirstBit getUI_ButtonsArrayFirstBit();
  
  // Returns UI1 CaptionBitSet caption .
  public String getUI_ButtonCaptionBitSet();
  
  //Returns UI1 CaptionBitClear caption .
  public String getUI_ButtonCaptionBitClear();
  
  
  // For _EDIT_BUTTONS_ARRAY
  // Returns UI1 button array Prefix label
  public String  getUI_ButtonLabelPrefix();
  
  //Returns UI1 button array Caption label first index
  public int getUI_ButtonLabelStartIndex();

}
