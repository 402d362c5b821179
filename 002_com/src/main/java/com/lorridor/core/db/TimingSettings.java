/*
 * Holds the settings of one timing-valued item and turns user text into a number and a unit. The
 * unitTypes bitmask selects which unit groups getUnitsTable returns. parseNumberValue splits the
 * text, checks its unit against that table and falls back to getDefaultUnit, where
 * defaultUnitOverridden wins over defaultUnit. Limits are stored as strings through setLowLimit
 * and setHighLimit, and three per-speed-mode arrays hold prescaler requests. clone gives the copy
 * its own copies of those three arrays, while every other field is copied as by Object.clone.
 */
package com.lorridor.core.db;

import com.lorridor.core.defs.Types;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Vector;

public class TimingSettings implements Cloneable {

  public int runtimeSetting;
  
  public boolean allowAutomaticValue = false;
  public boolean allowTimerTicks = true;
  /**
   * One slot per indexed speed mode; clone reallocates all three arrays at this length and copies
   * the element references into them.
   */
  public Object[] reqDevPresc =  new Object[Types.TSpeedMode.numIndexedSpeedModes()];
  public Object[] reqExtCompPresc = new Object[Types.TSpeedMode.numIndexedSpeedModes()];
  public Object[] reqSrcClkPresc =  new Object[Types.TSpeedMode.numIndexedSpeedModes()];
  
  public String initValue;
  public boolean initValueAutomatic = false;

  public double precision; 
  public boolean precInProc;
  public String unitText;
  public String lowLimitString;
  public String[] listOfValues;
  public BigInteger minCounterTicks;
  public String minCounterTicksHint;
 
  // timing settings for runtime-configurable timer items
  public static final int TIMING_FIXED = 0;
  public static final int TIMING_LIMITS = 1 ;
  public static final int TIMING_LIST = 2;

  
  public static final String EMPTY_STRING = "";
  
  public void setLowLimit( String lowLimit ) {
    // A null limit is stored as the empty string, so after a set the getter does not return null;
    // before any set the field is still null.
    lowLimitString = lowLimit == null ? EMPTY_STRING : lowLimit;
  }
  public String getLowLimit() {    return lowLimitString;  }
  public void setHighLimit( String highLimit ) {
    highLimitString = highLimit == null ? EMPTY_STRING : highLimit;
  }
  public String getHighLimit() {    return highLimitString;  }
  public String highLimitString;

  // timing settings for timer items only
  public Types.TTimingType timingType = null;
  /**
   * Ordered by the numeric id shown in each trailing comment, so index 0 belongs to the invalid
   * id.
   */
  public static final String timingInfoIdStrings[] =
    {
      "default", // idtiInvalid             = 0,
      "PWM",     //idtiDefaultPWM          = 1,
      "watchdog",//idtiDefaultWatchDog      = 2,
      "AD",      //idtiDefaultAD           = 3,
      "CAN",     //idtiDefaultCAN          = 4,
    };

  /**
   * Single-bit flags ORed into unitTypes; for example unitTIME | unitFREQ is 0x6 and makes
   * getUnitsTable return µs, ms, sec, Hz, kHz and MHz in that order.
   */
  public static final int unitTICKS = 0x1;
  public static final int unitTIME = 0x2;
  public static final int unitFREQ = 0x4;
  public static final int unitBAUD = 0x8;
  public static final int unitBITS = 0x10;
  public static final int unitPRCNT = 0x20;
  public static final int unitTIMER_TICKS =  0x40 ;
  /**
   * Ordered by bit position rather than indexed by flag value: index 0 names 0x1 and index 6 names
   * 0x40.
   */
  public static final String[] unitTypesIdStrings =
    {
      "ticks",     //unitTICKS             = 0x1,
      "time",      //unitTIME              = 0x2,
      "freq",      //unitFREQ              = 0x4,
      "baud",      //unitBAUD              = 0x8,
      "bits",      //unitBITS              = 0x10,
      "percent",   //unitPRCNT             = 0x20,
      "timer_ticks",  //unitTIMER_TICKS    = 0x40,
    };

  public static final String PERCENT =  "%";
  public static final String UNIT_SEC =  "sec";
  public static final String UNIT_MSEC =  "ms";
  public static final String UNIT_USEC =  "\u00B5s";
  public static final String UNIT_USEC_COMPATIBILITY =  "us"; // accepted on input and converted to UNIT_USEC
  public static final String UNIT_HERTZ =  "Hz";
  public static final String UNIT_KHERTZ =  "kHz";
  public static final String UNIT_MHERTZ =  "MHz";
  public static final String UNIT_BAUD =  "baud";
  public static final String UNIT_TICKS =  "ticks";
  public static final String UNIT_TIMER_TICKS =  "timer-ticks";
  public static final String UNIT_KBIT =  "kbit/s";
  public static final String UNIT_BIT =  "bit/s";

  public static final String[] STR_UNITS_TICKS = {UNIT_TICKS};
  public static final String[] STR_UNITS_TIME = {UNIT_USEC, UNIT_MSEC, UNIT_SEC};
  public static final String[] STR_UNITS_FREQ = {UNIT_HERTZ,UNIT_KHERTZ,UNIT_MHERTZ};
  public static final String[] STR_UNITS_BAUD = {UNIT_BAUD};
  public static final String[] STR_UNITS_BITS = {UNIT_BIT, UNIT_KBIT};
  public static final String[] STR_UNITS_PERCENT = {PERCENT};
  public static final String[] STR_UNITS_TIMER_TICKS = {UNIT_TIMER_TICKS};

  
  public int unitTypes;
  public int timingInfo;

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Object.clone copies fields shallowly, so without the new arrays the copy and the original
    // would write into the same prescaler slots.
    TimingSettings newObj = ( TimingSettings ) super.clone();
    newObj.reqDevPresc =  new Object[Types.TSpeedMode.numIndexedSpeedModes()];
    newObj.reqExtCompPresc = new Object[Types.TSpeedMode.numIndexedSpeedModes()];
    newObj.reqSrcClkPresc =  new Object[Types.TSpeedMode.numIndexedSpeedModes()];
    // Copies numIndexedSpeedModes entries, so each source array must still have at least that many
    // slots or arraycopy throws.
    System.arraycopy( this.reqDevPresc, 0, newObj.reqDevPresc, 0, Types.TSpeedMode.numIndexedSpeedModes() );
    System.arraycopy( this.reqExtCompPresc, 0, newObj.reqExtCompPresc, 0 , Types.TSpeedMode.numIndexedSpeedModes() );
    System.arraycopy( this.reqSrcClkPresc, 0, newObj.reqSrcClkPresc, 0 , Types.TSpeedMode.numIndexedSpeedModes()  );
    return newObj;
  }
  
  public String defaultUnit;
  public String defaultUnitOverridden; // takes precedence over defaultUnit when set
  public String getDefaultUnit(){
    if ( defaultUnitOverridden != null )
      return defaultUnitOverridden;
    return defaultUnit;
  }

  public boolean isTimerTicksAllowed() {
    // Timer ticks need both the unit flag and allowTimerTicks, which starts true, so clearing
    // either one drops timer-ticks from getUnitsTable.
    if ( (unitTypes & TimingSettings.unitTIMER_TICKS) != 0 && allowTimerTicks ) {
      return true;
    }
    return false;
  }
  
  public Vector<String> getUnitsTable() {
    // A fresh vector is built on each call, with groups in fixed flag order; with unitTypes 0 it
    // stays empty.
    Vector<String> unitsTable = new Vector<String>();
    if ( (unitTypes & TimingSettings.unitTICKS) != 0 )
      unitsTable.addAll( Arrays.asList(STR_UNITS_TICKS) );
    if ( (unitTypes & TimingSettings.unitTIME) != 0 )
      unitsTable.addAll( Arrays.asList(STR_UNITS_TIME) );
    if ( (unitTypes & TimingSettings.unitFREQ) != 0 )
      unitsTable.addAll( Arrays.asList(STR_UNITS_FREQ) );
    if ( (unitTypes & TimingSettings.unitBAUD) != 0 )
      unitsTable.addAll( Arrays.asList(STR_UNITS_BAUD) );
    if ( (unitTypes & TimingSettings.unitBITS) != 0 )
      unitsTable.addAll( Arrays.asList(STR_UNITS_BITS) );
    if ( (unitTypes & TimingSettings.unitPRCNT) != 0 )
      unitsTable.addAll( Arrays.asList(STR_UNITS_PERCENT) );
    if ( isTimerTicksAllowed() )
      unitsTable.addAll( Arrays.asList(STR_UNITS_TIMER_TICKS) );
    return unitsTable;
  }
  
  // misc GUI behaviour
  public String unitTypesString;
  public boolean overclocked;
  
  /**
   * Returns {number, unit}. With unitTypes = unitTIME, "1,5 MS" gives {"1.5", "ms"}, "3us" gives
   * {"3", "µs"}, and an unknown unit such as "xyz" is replaced by getDefaultUnit().
   */
  public String[] parseNumberValue( String strValue, double defaultValue, String defaultParseUnit ) {
    //first item is the number (decimal separator normalized to [.]), second is the unit matched
    //from the units table, otherwise the default unit
    String[] result = { EMPTY_STRING, EMPTY_STRING};
    String numberChars = "0123456789.,";

    int i;
    if( strValue != null ) {
      for ( i =0; i<strValue.length(); i++ ) {
        // The scan stops at the first character that is not a digit, dot or comma, so a leading
        // sign or space leaves the number part empty.
        if( numberChars.indexOf( strValue.charAt(i) ) == -1 ) break;
      }
      result[ 0 ] = strValue.substring( 0, i) ;
      result[ 1 ] = strValue.substring( i).trim() ;

      // An empty unit takes defaultParseUnit before the table lookup, so that unit is also
      // normalized and matched.
      if ( EMPTY_STRING.equals( result[ 1] ) ) {
        result[ 1 ] = defaultParseUnit;
      }
      if ( UNIT_USEC_COMPATIBILITY.equals( result[ 1] ) ) {
        result[ 1 ] = UNIT_USEC;
      }

      Vector<String>   unitsTable = getUnitsTable();
      if ( unitsTable != null ) {
        String unit = getDefaultUnit();
        for ( String tmpunit : unitsTable ) {
          // The match ignores case but stores the table spelling, so "KHZ" becomes "kHz".
          if ( tmpunit.equalsIgnoreCase( result[1] ) ) {
            unit = tmpunit;
            break;
          }
        }
        result[1] = unit;
      }
    }
    
    // Fills the number only when no digits were read; a NaN default leaves it empty.
    if ( ( EMPTY_STRING.equals( result[0] ) ) && (!Double.isNaN( defaultValue ) ) ){
      result[0] = NumberFormatter.formatDoubleToNiceString( defaultValue );
    }
    // Repeats the unit defaults for a null input, which skips the block above.
    if ( EMPTY_STRING.equals( result[ 1] ) ) {
        result[ 1 ] = defaultParseUnit;
      }
    if ( UNIT_USEC_COMPATIBILITY.equals( result[ 1] ) ) {
      result[ 1 ] = UNIT_USEC;
    }
    // Commas become dots, so "1,5" reads as 1.5 and "1,000" as 1.000.
    result[0] = result[0].replace(",", ".");
    return result;
  }

}
