/*
 * Holds a string array alongside the inherited string value. loadItem reads the default array from
 * DefaultStrgList plus two flags, and loadItemState and saveItemState round-trip the array through
 * StrgList. setExtraValue replaces the array; when the owning list belongs to a Comp, it also
 * sends the complete state and invalidates that Comp.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;
import com.lorridor.debug.Logging;

import org.jdom.Element;

public class StringListItem extends StringItem
{
  public String[] stringList;
  public boolean defineList;
  public boolean acceptNonPrintChars;

  public void loadItem(Element elementItem, int depth)
  {
    super.loadItem(elementItem, depth);
    //<DefineList>true</DefineList>
    defineList = "true".equals(elementItem.getChildText("DefineList"));
    //<AcceptNonPrintChars>true</AcceptNonPrintChars>
    acceptNonPrintChars = "true".equals(elementItem.getChildText("AcceptNonPrintChars"));

    stringList = UtilsXML.loadArray(elementItem, "DefaultStrgList");
  }

  public void loadItemState(Element e, int stateVersion)
  {
    super.loadItemState(e, stateVersion);

    String[] stringList = UtilsXML.loadArray(e, "StrgList");
    if (stringList != null)
      this.stringList = stringList;
    else  
      this.stringList = new String[0];
  }

  public boolean saveItemState(Element e)
  {
    boolean res = super.saveItemState(e);
    UtilsXML.writeArray(e, "StrgList", stringList);
    return res;
  }


  /**
   * index is ignored, and the field's own array reference is returned.
   */
  public Object getExtraValue(int index)
  {
    return stringList;
  }


  public Object setExtraValue(Object o)
  {
    if (!(o instanceof String[]))
    {
      Logging.logDebug("InspItem.setExtraValue: Invalid value type, expected String[]","com.elnerix.lorridor.core");
      return null;
    }

    stringList = (String[])o;

    Object owner = list.getOwner();
    if (owner instanceof Comp)
    {
      sendCompleteState();
      ((Comp)owner).invalidate();
    }

    return o;
  }

}
