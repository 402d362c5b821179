package com.lorridor.core.PEinterface.items;

/**
 * An enum item is a popup item, so its choices come from getPopupItems(). getTypeSpecName()
 * returns null unless the item is a "TypeSpecification", so callers must handle null.
 */
public interface IPEInspectorEnumItem extends IPEInspectorPopupItem{
  
  public int getIndex();
  
  /**
   * If enum item is "TypeSpecification", then the method 
   * returns name of the specification, where the user can turn on/off 
   * the same group(s) (drop down list, radio button list). Such "named" 
   * group(s) then contain(s) following items:
   * #1 Peripheral: internal modelka used by PEPlugin, not for applicaton PE
   * #2 Component
   * #3 Resources
   * #4 ..
   * Definition of such "name" is in TaskPropList.xml file.
   * Only internal modelka (used by PEPlugin) takes advantage of such names.
   * @return Name of specification or null. 
   */
  public String getTypeSpecName();


}
