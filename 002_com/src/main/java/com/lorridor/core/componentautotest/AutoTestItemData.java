/*
 * Holds the auto-test configuration of one inspector item (its test mode plus user, start, tested
 * and all-tested value lists) and exposes it through IPEAutoTestItemData as int modes and string
 * lists. Every setter ends in setAutoTestConfigModified, which flags the owning component's bean
 * as modified and then re-runs validation: the owner's checkTest fills the error adapter, and the
 * messages collected there are cached in testSettingErrorMsgs and numTestSettingErrors. That count
 * starts at -1, meaning not yet checked, so getAutoTestInfo and getAutoTestStatus run the check
 * lazily. getAutoTestToolTip only reads the cache.
 */
package com.lorridor.core.componentautotest;

import com.lorridor.core.PEinterface.items.IPEAutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.List;

public class AutoTestItemData implements IPEAutoTestItemData {

  // propertyTestMode options -------------------------------------------------
  // TestMode_Sets
  
  public static final int itmNONE_MASK                   = 1;
  /**
   * Each mask is 1 shifted left by the ordinal of the TItemTestMode constant of the same name,
   * e.g. itmCOMBINE_ALL has ordinal 3 so its mask is 8; reordering the enum breaks this match.
   */
  public static final int itmTEST_ALL_MASK               = 2;
  public static final int itmTEST_ALL_AND_KEEP_MASK      = 4;
  public static final int itmCOMBINE_ALL_MASK            = 8;
  public static final int itmAUTO_MASK                   = 16;
  public static final int itmAUTO_TESTED_ALL_MASK        = 32;
  public static final int itmTESTED_ALL_MASK             = 64;
  public static final int itmSAME_AS_PREVIOUS_MASK       = 128;

  protected TInspItem owner;
  private TStringList testSettingErrorMsgs;
  /**
   * -1 means no check has run yet; after checkTestSettingErrors it holds the message count, 0 or
   * more.
   */
  private int numTestSettingErrors;
  
  /**
   * The storage ids are the strings used to persist a mode, while ordinals are the int modes
   * passed through getAutoTestMode and setAutoTestMode.
   */
  public enum TItemTestMode {
    /* itmNONE                  un-configured properties */
    itmNONE("none"),
    /* itmTEST_ALL              test all values        */
    itmTEST_ALL("test_all"),
    /* itmTEST_ALL_AND_KEEP     test all now and keep the value */
    itmTEST_ALL_AND_KEEP("test_all_then_auto"),
    /* itmCOMBINE_ALL           test combinations  */
    itmCOMBINE_ALL("combination"),
    /* itmAUTO                  unspecified automatic mode */
    itmAUTO("auto"),
    /* itmAUTO_TESTED_ALL       automatic mode on properties set only */
    itmAUTO_TESTED_ALL("auto_tested_all"),
    /* itmTESTED_ALL            properties set only      */
    itmTESTED_ALL("tested_all"),
    /* itmSAME_AS_PREVIOUS      same value as previous chosen */
    itmSAME_AS_PREVIOUS("same_as_prev");
    
    private String storageId;
    private TItemTestMode(String storageId) {
      this.storageId = storageId;
    }

    public String getStorageId() {
      return storageId;
    }

    /**
     * Scans all constants comparing ids exactly and case-sensitively, so "Auto" returns
     * defaultValue; a null id fails the assertion when assertions are on and otherwise throws
     * NullPointerException from equals.
     */
    public static TItemTestMode string2enum(String storageId, TItemTestMode defaultValue) {
      assert (storageId != null);
      
      for (TItemTestMode result : TItemTestMode.values()) {
        if (storageId.equals(result.getStorageId()))
          return result;
      }
      
      return defaultValue;
    }
  }
  
  public TStringList userTestValues;
  public TStringList testedValuesStart;
  public boolean successfulTest;
  public boolean newCombinationValue;
  public TStringList allTestedValues;
  public boolean allTestedDisabled;
  public boolean allNonTestedDisabled;
  public TItemTestMode itemTestMode;
  public TStringList testValues;
  public String testText;
  public boolean testValueTracedFromFirstIndex;
  public TInspItem testValueAsPreviousItem;
  public TStringList testedValues;

  public AutoTestItemData(TInspItem owner_) {
    owner = owner_;

    testValues = new TStringList();
    userTestValues = new TStringList();
    testedValues = new TStringList();
    // The three tested-value lists are sorted and ignore duplicates, so adding a value twice keeps
    // one entry; testValues and userTestValues get no such setup.
    testedValues.setSorted(true);
    testedValues.duplicates = Classes.TDuplicates.dupIgnore;

    testedValuesStart = new TStringList();
    testedValuesStart.setSorted(true);
    testedValuesStart.duplicates = Classes.TDuplicates.dupIgnore;

    allTestedValues = new TStringList();
    allTestedValues.setSorted(true);
    allTestedValues.duplicates = Classes.TDuplicates.dupIgnore;

    testText = "";
    itemTestMode = TItemTestMode.itmNONE;
    testSettingErrorMsgs = new TStringList();
    numTestSettingErrors = -1;
  }

  /**
   * Assigns references, so the lists end up shared with _origin rather than duplicated; owner, the
   * error messages and the cached error count keep their current values.
   */
  public void _copy(AutoTestItemData _origin) {
    userTestValues = _origin.userTestValues;
    testedValuesStart = _origin.testedValuesStart;
    successfulTest = _origin.successfulTest;
    newCombinationValue = _origin.newCombinationValue;
    allTestedValues = _origin.allTestedValues;
    allTestedDisabled = _origin.allTestedDisabled;
    allNonTestedDisabled = _origin.allNonTestedDisabled;
    itemTestMode = _origin.itemTestMode;
    testValues = _origin.testValues;
    testValueTracedFromFirstIndex = _origin.testValueTracedFromFirstIndex;
    testText = _origin.testText;
    testValueAsPreviousItem = _origin.testValueAsPreviousItem;
    testedValues = _origin.testedValues;
  }
  
  /**
   * Only the five value lists are released and set to null, so list-based getters must not be
   * called on this object afterwards.
   */
  public void destroy() {
    SysUtils.DestroyNotNil(testValues);
    testValues = null;
    SysUtils.DestroyNotNil(userTestValues);
    userTestValues = null;
    SysUtils.DestroyNotNil(testedValues);
    testedValues = null;
    SysUtils.DestroyNotNil(testedValuesStart);
    testedValuesStart = null;
    SysUtils.DestroyNotNil(allTestedValues);
    allTestedValues = null;
  }

  @Override
  public String getAutoTestInfo() {
    // Produces e.g. "Test mode: test_all", then appends the count found by a lazy check: 1 error
    // gives ", 1 ERROR in test setting" and 3 give ", 3 ERRORs in test setting".
    String resultInfo = itemTestMode.getStorageId();
    
    resultInfo = "Test mode: " + resultInfo;
    
    if (numTestSettingErrors < 0) {
      checkTestSettingErrors();
    }
    
    if (numTestSettingErrors > 0) {
      resultInfo += ", " + numTestSettingErrors + " ERROR" + (numTestSettingErrors > 1 ? "s" : "")+ " in test setting";
    }
    
    return resultInfo;
  }

  @Override  
  public int getAutoTestMode() {
    return itemTestMode.ordinal();
  }

  @Override
  public int setAutoTestMode(int newMode) {
    // With eight modes, 8 or -1 is rejected with -1 and nothing changes.
    if (newMode >= TItemTestMode.values().length || newMode < 0)
      return -1;
        
    // The mode is applied through the owner rather than by assigning itemTestMode here, and the
    // return value is read back from itemTestMode afterwards.
    owner.setItemTestMode(TItemTestMode.values()[newMode]);
    setAutoTestConfigModified();
    
    return itemTestMode.ordinal();
  }

  @Override
  public List<String> getAutoTestUserValues() {
    return userTestValues.getItems();
  }

  @Override
  public void setAutoTestUserValues(List<String> newUserValues) {
    userTestValues.clear();
    
    if (newUserValues != null) {
      userTestValues.addAll(newUserValues);
    }
    setAutoTestConfigModified();
  }

  @Override
  public List<String> getAutoTestAllValues() {
    // Passing null to getItems yields the owner's full value list, which the tooltip uses to tell
    // an empty property from one with values.
    return owner.getItems(null).getItems();
  }

  @Override
  public String getAutoTestToolTip() {
    StringBuilder result = new StringBuilder();
    // Goes through the overridable getter, so a subclass that keeps user values in another list is
    // reflected here.
    List<String> userValues = getAutoTestUserValues();
    
    if (!userValues.isEmpty()) {
      result.append("User test values: ");
      for (String value : userValues) {
        result.append("\n'" + value + "'");        
      }
    } else {
      // Group items get this fixed text whatever their values are.
      if (owner instanceof TGrupItem) {
        result.append("No values available for the property.");
      } else {
        if (getAutoTestAllValues().isEmpty()) {
          result.append("No user test values defined.");
        } else {
          result.append("Test values are identical to all property values.");
        }
      }
    }
        
    // Reads the cache without triggering a check, so while the count is still -1 no error block is
    // added; with 2 errors it appends a red HTML block headed "2 Errors in test setting:" followed
    // by each message.
    if (numTestSettingErrors > 0) {
      result.append("<P/>" + "<FONT COLOR=\"red\">");
      result.append(numTestSettingErrors + " Error" + (numTestSettingErrors > 1 ? "s" : "") + " in test setting:<P/>");
      for (String error : testSettingErrorMsgs) {
        result.append(error);        
      }
      result.append("</FONT>");
    }
    return result.toString();
  }

  @Override
  public int getAutoTestStatus() {
    // return number of errors
    if (numTestSettingErrors < 0) {
      checkTestSettingErrors();
    }
    return numTestSettingErrors;
  }

  //#region ================================================================= protected
  protected void setAutoTestConfigModified() {
    // The bean flag is set only when a bean is found for the owner, and the error cache is
    // refreshed either way, so after any setter the count is current.
    TCompnt beanCE = Beans.getBeanFromItem(owner);
    if (beanCE != null) {
      beanCE.setAutoTestConfigModified(true);
    }
    checkTestSettingErrors();
  }
  //#endregion ------------------------------------------------------- Protected 

  private void checkTestSettingErrors () {
    // Old messages under the pre-checker label are cleared first so that only those added by
    // owner.checkTest are gathered under the same label; they become both the tooltip's list and
    // the error count.
    owner.getPE_Sts().ErrAdapter.clearErrorsForOwner(256, "AutoTest Pre-Checker", null);
    owner.checkTest();
    testSettingErrorMsgs.clear();
    owner.getPE_Sts().ErrAdapter.getAllErrorMessages("AutoTest Pre-Checker", testSettingErrorMsgs);
    numTestSettingErrors = testSettingErrorMsgs.count();
  }

}
