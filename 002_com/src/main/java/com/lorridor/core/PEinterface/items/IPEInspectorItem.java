package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

import java.util.List;

/**
 * Base of all inspector items. Read-only state comes in layers: getItemReadOnly() is what the GEH
 * file defines, getTrueReadOnly() ignores the action item of groups, and getReadOnly() is the
 * combined result.
 */
public interface IPEInspectorItem {
  /**
   * Status codes returned by getStatus(). STATUS_ITEM_NOT_FOUND is -1, so it fits in the same byte
   * and cannot clash with the real states 0 to 3.
   */
  public static final byte STATUS_OK              = 0;
  public static final byte STATUS_ERROR           = 1;
  public static final byte STATUS_WARNING         = 2;
  public static final byte STATUS_HINT            = 3;
  //variants of return type - for convenience
  public static final byte STATUS_ITEM_NOT_FOUND  = -1;
  //hint function flags
  public static final int GET_HINT4UI_NO_ERROR_MESSAGE                      = 1;
  /**
   * Hint flags are distinct bits and combine with OR: 1 | 4 = 5 asks for no error message in the
   * graphical inspector form. NO_DEBUG_INFO is bit 15, 32768.
   */
  public static final int GET_HINT4UI_NO_INFO_ABOUT_SELECTED_VALUE          = 2;
  public static final int GET_HINT4UI_GRAPHICAL_INSPECTOR                   = 4;
  public static final int GET_HINT4UI_EXTRATEXT_PREFERED_IN_TOOLTIP_IN_GRAPHICAL_INSPECTOR = 8;
  //Show hint also to group item - for debug info.
  public static final int GET_HINT4UI_NO_DEBUG_INFO                         = 32768;
    
  /**
   * Returned as a byte so it compares directly with the STATUS_ constants.
   */
  public byte getStatus();
  
  /**
   * Returns symbol of a property an ID.
   */
  public String getIdSymbol();

  /**
   * Returns text of a property an ID.
   */
  public String getText();
  
  /**
   * Returns read only of property.
   */
  public boolean getReadOnly();
  
  /**
   * Returns read only of property without respecting action item for groups.
   */
  public boolean getTrueReadOnly();

  /**
   * Returns read only of property define in GEH file.
   */
  public boolean getItemReadOnly();

  /**
   * returns true if item was made writable by user in InspectorItem level
   */
  public boolean getUserReadOnly();  
  
  /**
   * Returns if the item is disabled because UI condition was satisfield. Some GEH files are 
   * designed in special way, that the editor wizards are displayed and hidden according
   * to what is set inside the wizard. In this case the Condition Group items should have the
   * UI condition defined and e.g. if the CondGroup is hidden, the data of possible Group item
   * inside should be then treated as invisible and ignored for example in Behyper checks.
   * 
   * WARNING: Do not confuse this item status with WizardHiddenFey in the inspector item.
   * This other item status can be different (Items hidden in condition group should De WizardHidden,
   * but possibly not all WizardHidden items are disabled, see e.g. Components->ParameterList->
   * Parametr->Pageack page->Buttons->..BUT_INIT.
   * 
   * WARNING: Perfomance warning - this method iterates through ancestors inless recursive parameter is false.    
   *    
   * Use this method when checking disabled state in UI from user point of view. 
   */
  @Deprecated
  public boolean isDisabledByCondGroup();
  
  /**
   * Passing false skips the walk through ancestors that the deprecated no-argument form performs,
   * which avoids its performance cost.
   */
  public boolean isDisabledByCondGroup(boolean recursive);

  /**
   * Returns if the item is disabled because it is a member of a _hidden_ Radio button group
   * or drop list.
   */
   public boolean isHiddenByEnumGroupInNewUI();

  /**
   * Returns true if the item is visible in UI.
   */
  public boolean isVisibleInUI();
  
  public Types.DisplayItemIn getVisibleIn();
  
  public String getExtraText();

  public String getUI_DetailText();

  public Types.ItemDisplayExtraText getUI_DisplayExtraText();

  
  public String getValueBeforeReqValue();
  
  public boolean isReadOnlyBeforeReqValue();
  
  public boolean isRecommendedDropDownValuesSupportedByThePropertyType();
  
  public List<String> getRecommendedDropDownValues();
  
  public String getEditorID();
  
  public String getEditorData();
  
  public boolean isPropertyModelAutomaticValueAssigned();  
  
  public boolean isPropertyModelAssignableToThePropertyType();
  
  //item is assigned a PropertyModel
  public boolean isPropertyModelAssigned();
  
  //item is or can be assigned any modelka
  public boolean isPropertyModelAutomaticValueAssignable();
    
  //item is or can be assigned something else than initial value
  public boolean isAutomaticValueAssignable();
  
  //item is assigned any modelka
  public boolean isAutomaticValueAssigned();
  
  //automatic value of the item can be turned off
  public boolean canBeAutomaticValueTurnedOff();

  
  /**
   * Until this method is called, the InspectorItem user specific and assignable data
   * (UserValue, UserColValue, Size, Autotest user values... are not changed.
   * Even the ProjectLocal->ProjectCPULocal change in realtime and ProjectGlobal->
   * ProjectLocal->ProjectCPULocal in reverse direction too.
   * After call of this method, the realtime copy of data is created or dispose depending 
   * of the new state of saving. It means the data are assigned copied or only deleted
   * form realtime copy. When saved for example from CPULocal to ProjectLocal or 
   * GLobal from draft state, the data are not changed and user can switch between 
   * global/local etc. level without changing any data in the realtime.
   * After the project is save (project file is changed) the realtime copy is 
   * synchronized to the loaded state, so from the realtime point of view the
   * file on disk has been loaded again.
   * 
   * User should note, that in case, the project CPU has been changed, the CPU Local
   * / Draft user data are ALWAYS LOST and might be reload only from Global, depending 
   * on persistence setting.
   * 
   * WARNING : data displayed in the Inspector and anywhere in RealTime refers always 
   * to the current state. They are in synchronization with the Beans and HW and derivates.
   * The data persistence state is deviated from the current data, copied to be controlled 
   * and displayed on predefined persistence state and this data is copied when project is saved!
   */
  public void userChangeNotify();

  
  public boolean getDestroying();
  
  /**
   * flags is an OR of the GET_HINT4UI_ constants, for example 1 | 8 = 9.
   */
  public String getHintForUI(boolean html, int flags);
  
  public boolean isInTheListWithUICheckBoxesOnly();
  
  /**
   * Auto-test settings for this item, as described by IPEAutoTestItemData.
   */
  public IPEAutoTestItemData getAutoTestItemData();
  public String getAutoSelectedValue();
  public String getAutoSelectedText();
  public boolean wasNeverEnabledInChgScript();
  
  public String getDefinedSymbols(boolean RemoveAutoPrefix, int flags);
  
  /**
   * Returned as a plain Object, for use as a monitor with synchronized around user changes.
   */
  public Object getMutexForUserChange();
    
}
