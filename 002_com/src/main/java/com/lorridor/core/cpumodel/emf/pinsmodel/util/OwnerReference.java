package com.lorridor.core.cpumodel.emf.pinsmodel.util;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.inspector.TInspItem;

/** This class returns GUI-specific text representation of a referenced owner of error. */
public final class OwnerReference {
	  
  /**
   * Creates a textual reference representation for a conflict owner specified as an inspector item with regards to the component that owns it.
   * We also consider that conflict owner inspector item may not even exist i.e. it can be e.g. a resource (.h,.c) file.
   * 
   * @param ownerItemForDisplay inspector item for which the reference is displayed
   * @param referencedOwnerItem inspector item of the conflict owner to reference
   * 
   * @return text reference to the conflict owner
   */
  public static String getOwnerTextReference(Object ownerItemForDisplay, Object referencedOwnerItem){
    // With assertions disabled, a null referenced item still fails at toString().
    assert ownerItemForDisplay != null && referencedOwnerItem!= null;
    
    // Anything that is not an inspector item, such as a resource file, is shown by its toString()
    // text.
    if(!(ownerItemForDisplay instanceof TInspItem) || !(referencedOwnerItem instanceof TInspItem))
      return referencedOwnerItem.toString();
    TCompPred ownerComp = Beans.getCompFromItem((TInspItem)ownerItemForDisplay);
    TCompPred conflictOwnerComp = Beans.getCompFromItem((TInspItem)referencedOwnerItem);
    String result =  "property '" + ((TInspItem)referencedOwnerItem).getItemName() + "'";   
    // Components are compared by identity, so the suffix is added only for a different component
    // object; a null owning component leaves just "property 'name'".
    if(conflictOwnerComp != null && ownerComp != conflictOwnerComp)
      result += (" from component " + conflictOwnerComp.getNodeName());
    return result;
  }
  
}
