/*
 * Manages a list of child inspector items whose count comes from saved state. loadItem reads the
 * template for new children (type, symbol, name prefix, type spec) and the count limits.
 * loadItemState reads ListItemCount, and checkMinMaxItems then trims or grows the children to that
 * count, creating each new one through newItem. Each child gets a group index from its position
 * and, when itemsName is set, a name made of itemsName plus the position offset by
 * itemsNameFrstIndx. delItem removes one child and renumbers those after it so positions stay
 * contiguous.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.types.TypeSpec;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.jdom.Element;

public class ListItem extends GroupPred {
   protected int minItems = 0;
   protected int maxItems = -1;
   protected String itemsName;
   protected String itemsHint;
   protected String itemsSymb;
   protected String itemsTypeSpec;
   String itemsType;
   /**
    * Target child count, read from ListItemCount in loadItemState and written back in
    * saveItemState.
    */
   protected int listItemsCount;
   /**
    * Offset added to a child's position when building its name.
    */
   private int itemsNameFrstIndx;

   public ListItem() {
      super();
      // The count is saved separately as ListItemCount. typeSpecDynamic suppresses the
      // missing-TypeSpec log in newItem.
      storeValueIntoState = false;
      typeSpecDynamic = true;
   }
   
   /**
    * The text is always the current number of children rather than itemValue, so it reflects trims
    * and additions at once.
    */
   @Override
   public String getText()
   {
   	//Returns number of children
   	return String.valueOf(children.size());
   }
   
   @Override
	public void setText(String ItemText)
	{
   	// Bypasses the superclass setText and goes straight to applySetTextValue; delItem uses this to
   	// post its "del:#index" marker.
   	applySetTextValue(ItemText);
	}
 
   
   public int getMinItems() {
      return minItems;
   }

   public void setMinItems(int minItems) {
      this.minItems = minItems;
   }
   
   public int getMaxItems() {
      return maxItems;
   }

   public void setMaxItems(int maxItems) {
      this.maxItems = maxItems;
   }
   
   /**
    * Renames every existing child of a list with an itemsName, but only when the index actually
    * changes. For example, with itemsName "Ch", changing the index from 0 to 1 turns "Ch0" into "Ch1".
    */
   public void setItemsNameFrstIndx(int itemsNameFrstIndx) {
   	if (this.itemsNameFrstIndx!=itemsNameFrstIndx) {
   		this.itemsNameFrstIndx=itemsNameFrstIndx;

   		// Children are renamed only when a prefix is set; otherwise only the stored offset
   		// changes, and it applies to children named later.
   		if ((itemsName != null) && (itemsName.length()>0))
   			for (int i=0; i<children.size(); i++)
   				setChildItemName(i, children.get(i));
   	}
   }
   
   public int getItemsNameFrstIndx() {
   	return itemsNameFrstIndx;
   }

	/**
	 * Unpacks the information stored in the given XML element
	 * and stores it in parameters of this inspector item object.
	 */
	@Override
	public void loadItem(Element elementItem, int depth) {
		// Children are cleared before the definition is loaded, so a reload does not keep children
		// from an earlier load.
		children.clear();
      super.loadItem(elementItem, depth);
      List<Element> elementChildren = elementItem.getChildren();
      for (Element subElement : elementChildren)
      {
         String elementName = subElement.getName();
         if (elementName.equalsIgnoreCase("ItemsType"))
				itemsType = subElement.getValue();
         else
         if (elementName.equalsIgnoreCase("ItemsName"))
         	itemsName = subElement.getValue();
         else
         if (elementName.equalsIgnoreCase("ItemsHint"))
         	itemsHint = subElement.getValue();
         else
         if (elementName.equalsIgnoreCase("ItemsSymb"))
         	itemsSymb = subElement.getValue();
         else
         if (elementName.equalsIgnoreCase("ItemsTypeSpec"))
         	itemsTypeSpec = subElement.getValue();
         else
         if (elementName.equalsIgnoreCase("MinItems"))
         {  String strIndex = subElement.getValue();
            minItems = Integer.valueOf(strIndex.trim());
         }
         else
         if (elementName.equalsIgnoreCase("MaxItems"))
         {  String strIndex = subElement.getValue();
            // These limits are not consulted by checkMinMaxItems, which follows only
            // listItemsCount.
            maxItems = Integer.valueOf(strIndex.trim());
         }
         else
         if (elementName.equalsIgnoreCase("ItemsNameFrstIndx"))
         {  String strIndex = subElement.getValue();
            itemsNameFrstIndx = Integer.valueOf(strIndex.trim());         	
         }
      }
   }
	
  @Override
  public boolean saveItemState(Element elementItem) {
	  super.saveItemState(elementItem);
	  // Saves the list's own symbol alongside the count.
	  UtilsXML.writeElement(elementItem, "ItemSymbol",symbol);

	  final Element elemExpand = elementItem.getChild("Expanded");
	  // ListItemCount is inserted one position before the Expanded child, e.g. Expanded at index 3
	  // gives position 2. When indexOf reports -1, that value is passed on unchanged.
	  int expandedIndex = elementItem.indexOf(elemExpand);

	  if(expandedIndex != -1) {
		  expandedIndex--;
	  }

	  // place ListItemCount ahead of the Expanded element
	  UtilsXML.writeElement(elementItem, "ListItemCount", String.valueOf(listItemsCount), expandedIndex);
	  // Returns true regardless of the superclass result.
	  return true;
  }
                               
   @Override
   public void loadItemState(Element elementItem, int depth) { 
      //superclass reads statuses common for all items
      super.loadItemState(elementItem, depth);
      
   	//load statuses specific to this Item
   	String intValueStr = elementItem.getChildText("UI_ItemsNameFirstIndex");     
   	if (intValueStr != null)	
     {
          try {
         		setItemsNameFrstIndx(Integer.valueOf(intValueStr));
               //renames the children if the index changed
     			}
     		catch(Exception e) {	list.logAppend(4, CommonStrings.ERR_INVALID_INTEGER_NUMBER+" \""+intValueStr+"\" symbol: "+getSymbol());	  }
 	  }
   	
   	String strItemCount = elementItem.getChildText("ListItemCount");
   	// ListItemCount is required: getChildText returns null for a missing element, and trim would
   	// then throw NullPointerException. The raw text is also kept as itemValue.
   	listItemsCount = Integer.valueOf(strItemCount.trim());
   	
   	itemValue = strItemCount;
   	
   	checkMinMaxItems();
   }
   
   protected void checkMinMaxItems()
   {
       //Adjust the number of children to listItemsCount
       Object listOwner = list.getOwner();
       // Nothing changes unless the list owner is a Comp.
       Comp comp=null;
       if(listOwner != null && listOwner instanceof Comp)
          comp = (Comp) listOwner;
       if(comp != null)
       {
       // Surplus children are removed from the end until exactly listItemsCount remain.
       if(hasChildren() && children.size() >= listItemsCount)
    	   for(;children.size()>listItemsCount;)
       	    children.remove(children.size()-1);
       else
       {
    	   // Missing children are created from the current size upward: with 2 children and a
    	   // count of 5, items for positions 2, 3 and 4 are made, each built by newItem.
    	   for(int i=hasChildren()?children.size():0;i<listItemsCount;i++)       	
       {                               
          InspItem item = newItem();
          if (item != null) {
        	  // renameSymbolsInList returns true in this class, so every new item is renamed. A
        	  // subclass returning false leaves renaming to a non-empty groupIndex.
        	  if (renameSymbolsInList()||groupIndex.length()>0)
        		  renameItemSymbol(i,item);
          }
          else
        	  System.out.println("ListItemFromFile.loadItemState: Couldn't create item.");
       	}
  }
   
       }
  }

   private void renameItemSymbol(int i, InspItem item) {
	   // The child's group index nests under the parent's: parent groupIndex "2" at position 3
	   // gives "2_3", and an empty parent index gives "3".
	   item.setGroupIndex(groupIndex+(groupIndex.length()>0?"_":"")+getSuffix(i));
   	
	   // set Name
      
	   if ((itemsName != null) && (itemsName.length()>0))
	   {  
		   setChildItemName(i, item);
	   }
   }

	protected void setChildItemName(int i, InspItem item) {
      // Position 2 with itemsNameFrstIndx 1 and prefix "In" gives "In3".
      item.itemName = new String(itemsName+String.valueOf(i+itemsNameFrstIndx)); 	
	}

   /**
    * Hook for subclasses to derive the group-index suffix from the position; here it is the
    * decimal index.
    */
   protected String getSuffix(int i) {
		// suffix is the index itself
		return String.valueOf(i);
	}

	protected boolean renameSymbolsInList() {
		return true;
	}

	public InspItem newItem()
   {
		// Returns null when createItemInstance cannot build itemsType, and nothing is added then.
		InspItem newItem = list.createItemInstance(itemsType);
		if (newItem!=null) {
			newItem.setSymbol(itemsSymb);
			newItem.setList(list);
			// A type spec is attached only when itemsTypeSpec is set and the item belongs to a
			// Comp.
			if(itemsTypeSpec != null) {
				Object listOwner = getCompOwner();
		        if(listOwner != null && listOwner instanceof Comp) {
		        	Comp comp = (Comp) listOwner;
		        	
		        	if (newItem instanceof InheritedItem) {
		        		// Inherited and inherited-link items receive only the type spec name and
		        		// load their bean interface from it.
		        		newItem.typeSpecName = new String(itemsTypeSpec);
		        		InheritedItem inhrItem = (InheritedItem) newItem;		              			             	
		        		inhrItem.loadBeanInterface();
		        	} 
		        	else if (newItem instanceof InheritedLinkItem) {		        		
		        		newItem.typeSpecName = new String(itemsTypeSpec);
		        		InheritedLinkItem link = (InheritedLinkItem) newItem;
		        		link.loadBeanInterface();
		        	} 
		        	else {
		        		TypeSpec itemTypeSpec = comp.typeInfo.findTypeSpec(itemsTypeSpec);
		        		// A missing TypeSpec is logged only when typeSpecDynamic is false, and
		        		// null is still set on the item.
		        		if(itemTypeSpec == null) {
		        			if (!typeSpecDynamic)
		        				list.logAppend(4, CommonStrings.ERR_TYPE_SPEC_NOT_FOUND+" \""+itemsTypeSpec+"\" symbol: "+getSymbol());	  
		        		}

		        		newItem.setTypeSpec(itemTypeSpec); 
		        	}
		       }
			}       
			newItem.setParent(this);
			addItem(newItem);
		}
		return newItem;
	}
	
	public void delItem(int index) {
		InspItem item = children.get(index);
		
		// delete item
		delItem(item);
		
		// mark deleted item
		setText("del:#"+String.valueOf(index));

		if (renameSymbolsInList())
		{
			// Items after the removed one have shifted down by one, so each is renumbered for its
			// new position. Deleting position 1 of 4 gives the former items 2 and 3 the suffixes 1
			// and 2.
			for( int i=index; i<children.size(); i++) {
				// refresh remained items
				InspItem replacedItem = children.get(i);
				Assert.isTrue(replacedItem.getChildren()==null||replacedItem.getChildren().size()>0,"Not supported yet deleting groups from ListItem based properties");
				// With an empty itemsSymb, the old group index is cut off the end of the symbol.
				// Otherwise the symbol is reset to itemsSymb before the new group index is set.
				if ("".equals(itemsSymb)) {
					String s = replacedItem.getSymbol();
					replacedItem.setSymbol(s.substring(0,s.length()-replacedItem.getGroupIndex().length()));
				}
				else
					replacedItem.setSymbol(itemsSymb);
				
				renameItemSymbol(i, replacedItem);			
			}
		}
	}
}
