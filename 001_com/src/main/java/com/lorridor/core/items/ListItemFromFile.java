/*
 * Extends the list with extra definition flags and creates new children through the bean loader
 * instead of createItemInstance. newItem requires itemsType and passes the owning Comp (or null)
 * and the current children to loadCompItem. It then sets this list as the item's parent and
 * notifies a property change.
 */
package com.lorridor.core.items;

import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.debug.Logging;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ListItemFromFile extends ListItem {
  boolean itemsTypeChangeAble;
  boolean minItemsProtected;
  int setNumOfListItemsAfterLoad;
  
  
   @Override 
	public void loadItem(Element elementItem, int depth) {
      super.loadItem(elementItem, depth);
      List<Element> elementChildren = elementItem.getChildren();
      for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();)
      {
         Element subElement = iterator.next();
         String elementName = subElement.getName();
         if (elementName.equalsIgnoreCase("ItemsTypeChangeAble"))
         {
            // Only the exact text "true" enables these flags; any other text leaves them false.
            itemsTypeChangeAble = subElement.getValue().equals("true"); //default value is false
         }
         else
         if (elementName.equalsIgnoreCase("MinItemsProtected"))
         	minItemsProtected = subElement.getValue().equals("true"); //default value is false
         else
         if (elementName.equalsIgnoreCase("SetNumOfListItemsAfterLoad"))
         {  String strIndex = subElement.getValue();
            // Parsed after trimming; malformed text throws NumberFormatException out of loadItem.
            setNumOfListItemsAfterLoad = Integer.valueOf(strIndex.trim());
         }
      }
   }
   
   @Override
   public InspItem newItem() {
	   // Both failure paths log and return null without touching the children.
	   if (itemsType == null)
	   {  Logging.log("Cannot create new item, itemsType not specified - property "+getSymbol(), "com.elnerix.lorridor.core");
	   	return null;
	   }
	   Object listOwner = list.getOwner();
	   Comp comp=null;
	   if(listOwner != null && listOwner instanceof Comp)
	      comp = (Comp) listOwner;
	   InspItem item = BeanManager.getBeanLoader().loadCompItem(itemsType,comp,children);
	   if (item == null)
	   {  Logging.log("Cannot create new item, could not load item: symbol = "+getSymbol()+" item = "+itemsType, "com.elnerix.lorridor.core");
	   	return null;
	   }
	   item.setParent(this);
	   // The change is reported with code 1 and the new item as payload.
	   notifyPropertyChanged(1, item);
      return item;
   }
}
