/*
 * Extends the item auto-test data with settings for timing items: runtime-setting, clock-source
 * and prescaler modes, a percent precision, value counts and low and high limits held in
 * TTimingRec records. Each mode is exchanged as an enum ordinal and persisted through its storage
 * id. Every setter ends in setAutoTestConfigModified, so the bean flag and the error count are
 * refreshed after each change. User test values live in a separate list that is null while none
 * are set, and the overridden getter and setter redirect the base class's user-value handling to
 * it.
 */
package com.lorridor.core.componentautotest;

import com.lorridor.core.PEinterface.items.IPEAutoTestTimingItemData;
import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoTestTimingItemData extends AutoTestItemData implements IPEAutoTestTimingItemData {

  /**
   * The three nested enums follow the same pattern: the ordinal is the int passed through the
   * matching getter and setter, and string2enum falls back to defaultValue for an unknown id.
   */
  public enum TAutotestModeRuntimeSetting {
    rtaALL("ALL"),
    rtaNONE("NONE"),
    rtaLIST("LIST"),
    rtaLIMITS("LIMITS");
    
    private String storageId;
    TAutotestModeRuntimeSetting(String storageId) {
      this.storageId = storageId;
    }
    
    public String getStorageId() {
      return storageId;
    }
    
    public static TAutotestModeRuntimeSetting string2enum(String storageId, TAutotestModeRuntimeSetting defaultValue) {
      assert (storageId != null);
      
      for (TAutotestModeRuntimeSetting result : TAutotestModeRuntimeSetting.values()) {
        if (storageId.equals(result.getStorageId()))
          return result;
      }
      
      return defaultValue;
    }
  }

  public enum TAutotestModeClockSources {
    amcsAUTO("AUTO"),
    amcsTEST_ALL("TEST_ALL"),
    amcsCOMBINATIONS("COMBINATIONS");
    
    private String storageId;
    TAutotestModeClockSources(String storageId) {
      this.storageId = storageId;
    }
    
    public String getStorageId() {
      return storageId;
    }
    
    public static TAutotestModeClockSources string2enum(String storageId, TAutotestModeClockSources defaultValue) {
      assert (storageId != null);
      
      for (TAutotestModeClockSources result : TAutotestModeClockSources.values()) {
        if (storageId.equals(result.getStorageId()))
          return result;
      }
      
      return defaultValue;
    }
  }

  public enum TAutotestModePrescalers {
    ampAUTO("AUTO"),
    ampTEST_ALL("TEST_ALL");

    private String storageId;
    TAutotestModePrescalers(String storageId) {
      this.storageId = storageId;
    }

    public String getStorageId() {
      return storageId;
    }

    public static TAutotestModePrescalers string2enum(String storageId, TAutotestModePrescalers defaultValue) {
      assert (storageId != null);

      for (TAutotestModePrescalers result : TAutotestModePrescalers.values()) {
        if (storageId.equals(result.getStorageId()))
          return result;
      }

      return defaultValue;
    }
  }


  /**
   * maxValues starts at 0 because the constructor leaves it unset, while listValues and
   * maxPrescalers start at 16 and 32.
   */
  public int maxValues;
  public int maxPrescalers;
  public int listValues;
  public TAutotestModeRuntimeSetting runtimeSettingMode;
  /**
   * Stored as text with a trailing percent sign, e.g. "10%"; the initial empty string reads back
   * as 0 through getPrecision.
   */
  public String precision;
  public TAutotestModeClockSources clockSourcesMode;
  public TAutotestModePrescalers prescalersMode;
  /**
   * Null while no timing user values are set; this class's user-value getter and setter use this
   * list instead of the base userTestValues.
   */
  public TStringList timingUserTestValues;

  //-- Limits --
  public boolean useXticks;
  public boolean useLimits;
  public TTimingRec loLimit;
  public TTimingRec hiLimit;
    
  
  public AutoTestTimingItemData(TTmngItem owner) {
    super(owner);
    loLimit = new TTimingRec();
    hiLimit = new TTimingRec();
    listValues = 16; //DefListValues
    maxPrescalers = 32; //DefMaxPrescalers
    precision = "";
    runtimeSettingMode = TAutotestModeRuntimeSetting.rtaALL;
    clockSourcesMode = TAutotestModeClockSources.amcsAUTO;
    prescalersMode = TAutotestModePrescalers.ampAUTO;
  }
  
  /**
   * Copies only the timing fields and shares references to the user list and limit records;
   * base-class fields are not touched here.
   */
  public void _copy(AutoTestTimingItemData _origin) {
    runtimeSettingMode = _origin.runtimeSettingMode ;
    precision = _origin.precision;
    clockSourcesMode = _origin.clockSourcesMode;
    prescalersMode = _origin.prescalersMode;
    maxValues = _origin.maxValues ;
    maxPrescalers = _origin.maxPrescalers ;
    listValues = _origin.listValues ;
    timingUserTestValues = _origin.timingUserTestValues;
    useXticks = _origin.useXticks ;
    useLimits = _origin.useLimits  ;
    loLimit = _origin.loLimit ;
    hiLimit = _origin.hiLimit;
  }

  @Override
  public void destroy() { 
    // The timing list is released and set to null, the limits' contents are destroyed, and the
    // base class then releases its five lists.
    SysUtils.DestroyNotNil(timingUserTestValues);
    timingUserTestValues = null;
    loLimit.destroyAll();
    hiLimit.destroyAll();
    super.destroy();
  }

  @Override
  public void setAutoTestUserValues(List<String> newUserValues) {
    // A null or empty input drops the list entirely rather than keeping an empty one, so the
    // getter reports no values and the tooltip shows its no-user-values text.
    if (newUserValues == null || newUserValues.isEmpty()) {
      SysUtils.DestroyNotNil(timingUserTestValues);
      timingUserTestValues = null;
    }
    else {
      // The list is created on the first non-empty assignment and reused after that; it is cleared
      // before refilling so old values do not remain.
      if (timingUserTestValues == null) {
        timingUserTestValues = new TStringList();
      }
      timingUserTestValues.clear();
      timingUserTestValues.addAll(newUserValues);
    }
    setAutoTestConfigModified();
  }

  @Override
  public List<String> getAutoTestUserValues() {
    // Returns a fresh empty list while unset, so callers such as getAutoTestToolTip never get
    // null.
    if (timingUserTestValues == null)
      return new ArrayList<String>();
    
    return timingUserTestValues.getItems();
  }

  public int getRuntimeSettingMode() {
    return runtimeSettingMode.ordinal();
  }
  
  public int setRuntimeSettingMode(int newRuntimeSetting) {
    // Like the other mode setters: with four runtime settings, 4 or -1 returns -1 and leaves the
    // mode unchanged, and a valid index is returned as given.
    if (newRuntimeSetting >= TAutotestModeRuntimeSetting.values().length || newRuntimeSetting < 0)
      return -1;
        
    runtimeSettingMode = TAutotestModeRuntimeSetting.values()[newRuntimeSetting];    
    setAutoTestConfigModified();
    
    return newRuntimeSetting;
  }
  
  
  public int getPrecision() {
    int precisionInt = 0;
    try {
      // Strips every percent sign before parsing: "25%" gives 25, while "", "2.5%" or any other
      // non-integer text lands in the catch and gives 0.
      String precString = precision.replace("%", "");    
      precisionInt = Integer.parseInt(precString);
    } catch (NumberFormatException e) {
      // unparsable precision counts as 0
    }
    
    return precisionInt;
  }
  
  public void setPrecision(int newPrecision) {
    // The inverse of getPrecision: 25 is stored as "25%", and a negative value is stored as given,
    // e.g. "-5%".
    String precisionString = Integer.toString(newPrecision);
    precision = precisionString + "%";
    setAutoTestConfigModified();
  }
  
  
  public int getClockSourcesMode() {
    return clockSourcesMode.ordinal();
  }
  
  public int setClockSourcesMode(int newClockSources) {
    if (newClockSources >= TAutotestModeClockSources.values().length || newClockSources < 0)
      return -1;
        
    clockSourcesMode = TAutotestModeClockSources.values()[newClockSources];    
    setAutoTestConfigModified();
    
    return newClockSources;
  }
  

  public int getPrescalersMode() {
    return prescalersMode.ordinal();
  }

  public int setPrescalersMode(int newPrescalers) {
    if (newPrescalers >= TAutotestModePrescalers.values().length || newPrescalers < 0)
      return -1;

    prescalersMode = TAutotestModePrescalers.values()[newPrescalers];
    setAutoTestConfigModified();

    return newPrescalers;
  }
  
  public int getMaxPrescalers() {
    return maxPrescalers;
  }
  
  /**
   * These plain int and boolean setters take any value without a range check, and each refreshes
   * the error cache.
   */
  public void setMaxPrescalers(int newMaxPrescalers) {
    maxPrescalers = newMaxPrescalers;
    setAutoTestConfigModified();
  }
  
  
  public int getMaxValues() {
    return maxValues;
  }
  
  public void setMaxValues(int newMaxValues) {
    maxValues = newMaxValues;
    setAutoTestConfigModified();
  }
  
  
  public boolean useXticks() {
    return useXticks;
  }
  
  public void setUseXticks(boolean newUseXticks) {
    useXticks = newUseXticks;
    setAutoTestConfigModified();
  }
  

  public int getListValues() {
    return listValues;
  }
  
  public void setListValues(int newListValues) {
    listValues = newListValues;
    setAutoTestConfigModified();
  }
  
  
  public boolean useLimits() {
    return useLimits;
  }
  
  public void setUseLimits(boolean newUseLimits) {
    useLimits = newUseLimits;
    setAutoTestConfigModified();
  }
  

  public String getLoLimit() {
    return loLimit.Text.toString();
  }
  
  public void setLoLimit(String newLoLimit) {
    // The buffer is emptied and refilled in place, so the same TTimingRec stays in use, including
    // one shared with a copy made by _copy.
    loLimit.Text.setLength(0);
    loLimit.Text.append(newLoLimit);
    setAutoTestConfigModified();
  }
  
  
  public String getHiLimit() {
    return hiLimit.Text.toString();
  }
  
  public void setHiLimit(String newHiLimit) {
    hiLimit.Text.setLength(0);
    hiLimit.Text.append(newHiLimit);
    setAutoTestConfigModified();
  }
}
