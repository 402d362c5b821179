/*
 * Base for items that own child items. It loads children from the Children element of its
 * definition, renames each child with the group prefix and group index, and saves them back
 * through the owning list. Expanded state comes from the definition's Expanded text. Always and
 * Never fix it, while other texts give a changeable default that is true only for Yes. That
 * default is stored in state for Yes or No and pushed to the service item when it changes. update
 * refreshes the group from the service, then updates each child through an array snapshot that is
 * retaken only after the list has changed. Several UI_ getters prefer an attached
 * IPEInspectorGroupPredItem service and otherwise fall back to values loaded from the definition.
 */
package com.lorridor.core.items;

import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.utils.TableGroupsDetector;
import com.lorridor.debug.Logging;
import com.lorridor.utils.lang.StringPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * GUI GroupPred
 */
public abstract class GroupPred extends EnumPred {

  /**
   * Values returned by getExpandedAdv: NO and YES for a changeable state, ALWAYS and NEVER for a
   * state fixed by the definition.
   */
  public static final int expNO = 0;
  public static final int expYES = 1;
  public static final int expALWAYS = 2;
  public static final int expNEVER = 3;
  
  private InspItem [] childrenCopyForUpdate = null; // array of copied items to prevent  java.util.ConcurrentModificationException, it is updated only when doUpdateChilderForUpdate is TRUE 
  /**
   * Expanded text from the definition, interned; Always and Never override the Expanded flag in
   * isExpanded and getExpandedAdv.
   */
  protected String itemExpanded;
  protected boolean Expanded;
        
  public GroupPred() {
  	super();
    enumSymbValIntoState = false;
    storeValueIntoState = false;
    // The child list is created here, so a newly constructed group has a non-null, empty children
    // list.
    children = new ArrayList<InspItem>();
  }

  public boolean isExpanded() {
    if ("Always".equals(itemExpanded)) {
      return true;
    } else if ("Never".equals(itemExpanded)) {
      return false;
    } else {
      return Expanded;
    }
  }

  public int getExpandedAdv() {
    if ("Always".equals(itemExpanded)) {
      return expALWAYS ;
    } else if ("Never".equals(itemExpanded)) {
      return expNEVER;
    } else {
      return Expanded ? expYES : expNO;
    }
  }

  public void setExpanded(boolean expanded) {
    // Only a real change is stored and forwarded, so calling this with the current value never
    // reaches the service.
    if (this.Expanded != expanded) {
      this.Expanded = expanded;
      if (serviceItem != null) {
        // A false result from the service is only logged, and only in debug mode; the local flag
        // keeps the new value.
        if (!((IPEInspectorGroupPredItem)serviceItem).setExpanded(expanded)) {
          if (PEDebug.isFSLdebug()) {
            Logging.log("Failure setting of expanded state from client to service", getItemName() + "/" + getSymbol());
          }
        }
      }
    }
  }

  public void addItem(InspItem item) {
    if (item != null) {
      // Adding under the children lock and then setting doUpdateChilderForUpdate makes the next
      // update take a fresh snapshot that includes the new item.
      synchronized (children) {
        children.add(item);
        notifyPropertyChanged(1, item);
      }
      doUpdateChilderForUpdate = true;
    }
  }
  
  public void addItem(int index, InspItem item) {
    if (item != null) {
      synchronized (children) {
        children.add(index, item);
        notifyPropertyChanged(1, item);
      }
      doUpdateChilderForUpdate = true;
    }
  }

  public boolean delItem(InspItem item) {
    synchronized (children) {
      if (item != null) {
        // The item is detached from its service item even when it was not in the list; the
        // returned flag tells whether it was found.
        boolean flag = children.remove(item);
        notifyPropertyChanged(2, item); 
        doUpdateChilderForUpdate = true;
        item.setServiceItem(null);
        return flag;
      } else {
        return false;
      }
    }
  }

  @Override
  public void loadItemState(Element elementItem, int depth) {
    super.loadItemState(elementItem, depth);
    Element subElement = elementItem.getChild("Expanded");
    if (subElement != null) {
      // The stored value goes through setExpanded, so it is also sent to the service item; any
      // text other than "true" collapses the group.
      setExpanded(subElement.getValue().equals("true"));
    }
  }

  @Override
  public boolean saveItemState(Element elementItem) {
    boolean res = super.saveItemState(elementItem);
    // Only the changeable modes Yes and No are saved, since Always and Never are fixed by the
    // definition.
    if ("Yes".equals(this.itemExpanded) || "No".equals(this.itemExpanded)) {
      UtilsXML.writeElement(elementItem, "Expanded", this.Expanded ? "true" : "false");
    }
    return res;
  }

  /*
   * Reads item info
   */
  @Override
  public void loadItem(Element elementItem, int depth) {
    super.loadItem(elementItem, depth);
    Element subElement = elementItem.getChild("Expanded");
    if (subElement != null) {
      itemExpanded = StringPool.intern(subElement.getText());
      // Yes and Always start expanded, and any other text, such as No or Never, starts collapsed;
      // without the element, itemExpanded stays null and isExpanded returns this flag.
      Expanded = "Yes".equals(itemExpanded) || "Always".equals(itemExpanded) ? true : false;
    }
    
    subElement = elementItem.getChild("BeansTable");
    
    subElement = elementItem.getChild("UI_GroupStyle");
    if (subElement != null) {
      // Marks the style as given by the definition, which stops getUI_GroupStyle from detecting a
      // table style automatically.
      uiGroupStyleLoaded = true;
      uiGroupStyle = Types.GroupItemStyle.string2enum(subElement.getText(), getUI_GroupStyle());
    }    

    subElement = elementItem.getChild("UI_ValueSelectionStyle");
    if (subElement != null) {
      uiValueSelectionStyle = Types.GroupValueSelectionStyle.string2enum(subElement.getText(), getUI_ValueSelectionStyle());
    }    

    subElement = elementItem.getChild("UI_TableFilterKeySymbol");
    if (subElement != null) {
      setUI_TableFilterKeySymbol(subElement.getText());
    }    

    subElement = elementItem.getChild("UI_TableRowStartIndex");
    if (subElement != null) {
      // Number texts are trimmed before parsing, and a non-numeric value throws
      // NumberFormatException out of loadItem.
      setUI_TableRowStartIndex(Integer.valueOf(subElement.getText().trim()));
    }
    
    subElement = elementItem.getChild("UI_Layout");
    if (subElement != null) {
      setUI_Layout(Types.UI_Layout.string2enum(subElement.getText(), getUI_Layout()));
    }

    subElement = elementItem.getChild("UI_NumColumnsInWrappedLayout");
    if (subElement != null) {
      setUI_NumColumnsInWrappedLayout(Integer.valueOf(subElement.getText().trim()));
    }

    subElement = elementItem.getChild("UI_MaxTableColsInMasterDetail");
    if (subElement != null) {
      setUI_MaxTableColsInMasterDetail(Integer.valueOf(subElement.getText().trim()));
    }

    subElement = elementItem.getChild("UI_TableNumRowsDisplayed");
    if (subElement != null) {
      setUI_TableNumRowsDisplayed(Integer.valueOf(subElement.getText().trim()));
    }

    subElement = elementItem.getChild("UI_TableFirstColumnLabel");
    if (subElement != null) {
      setUI_TableFirstColumnLabel(subElement.getText());
    }

    subElement = elementItem.getChild("Children");            
    // A Children section holding the EmptySection_DummyValue marker is treated as empty, so no
    // child is loaded from it.
    if ((subElement != null) && (subElement.getChild("EmptySection_DummyValue") == null)) {
    	Element subEl;
      @SuppressWarnings("unchecked")
      List<Element> elementChildren = subElement.getChildren();
			for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
				subEl = iterator.next();
				if (subEl != null) {
	        if (children == null) {
	          children = new ArrayList<InspItem>();
	        }
	        // The owning list builds the child from its element, given the children list and depth
	        // 1; the snapshot flag is set even when this fails.
	        InspItem newItem = getList().loadItem(children, subEl, 1);
	        doUpdateChilderForUpdate = true;
	        // A null result is logged with the element's Symbol text and skipped, so one bad child
	        // does not stop the rest from loading.
	        if (newItem == null) {
	          PECoreActivator.logAppend(IStatus.ERROR, "GroupItem.loadItem: Null item - ignored symbol:" + subEl.getChildText("Symbol"));
	          continue;
	        }
	        newItem.setParent(this);
          // The plain symbol is taken before renaming; for example, prefix Ev, symbol Size and
          // group index 2 give EvSize2.
          String symbol = newItem.getSymbol();
          newItem.setSymbolForSave();// save symbol for write of State file
	        newItem.setSymbol(getGroupPrefix() + symbol + getGroupIndex());// group prefix and index make the child symbol unique
          }
	      }
    }
  }

  @Override
  public void saveItem(Element elementItem) {
    super.saveItem(elementItem);    
    // Nothing is written for a group without children, so the Children element is absent rather
    // than empty.
    if (children != null && children.size() > 0) {
      Element subElement = new Element("Children");
      getList().saveItem(children, subElement, "GrupItem");
      elementItem.addContent(subElement);
    }
  }

  /* (non-Javadoc)
   * @see com.lorridor.core.items.InspItem#getGroupIndex()
   */
  @Override
  public String getGroupIndex() {
    return groupIndex;
  }
  
  /*
   * Prefix prepended to symbols of loaded children
   */
  public String getGroupPrefix() {
    // Subclasses may override this; the base group adds no prefix, so child symbols only get the
    // group index appended.
    return "";
  }
  
  /* (non-Javadoc)
   * @see com.lorridor.core.items.InspItem#setGroupIndex(java.lang.String)
   */
  @Override
  public void setGroupIndex(String groupIndex) {
    super.setGroupIndex(groupIndex);
    // Appends the new index to each child's existing one, and children that are GroupPred pass it
    // on to their own children; for example, a child with "1" under index "2" becomes "12".
    if (hasChildren()) {
      for (Iterator<InspItem> iterator = children.iterator(); iterator.hasNext();) {
        InspItem item = iterator.next();
        String id = item.getGroupIndex();
        item.setGroupIndex(id + groupIndex);        
      }
    }
  }  
  
  /*
   * Refreshes the copy of children used by update()
   */
  protected void updateChilderForUpdate() {
    // The snapshot is copied under the children lock only the first time or after a change, so
    // update can iterate without holding the lock while children are added or removed.
    if((children != null) && ((childrenCopyForUpdate == null) || doUpdateChilderForUpdate)) {
      synchronized (children) {
        childrenCopyForUpdate = children.toArray(new InspItem[0]);
      }
      doUpdateChilderForUpdate = false;
    }
  }
  
  /*
   * @see com.lorridor.core.items.InspItem#update()
   */
  @Override
  public void update() {
    // The group refreshes itself before its children, which are then updated from the snapshot
    // taken just before.
    super.update();
    updateItemOnly();
    updateChilderForUpdate();
    if(childrenCopyForUpdate != null) {
      for (InspItem it : childrenCopyForUpdate) {
        it.update();
      }
    }
  }

  /*
   * Updates the expanded state from the service
   */
  public void updateItemOnly() {
    if(serviceItem != null) {
      // Pulls the expanded state from the service; setExpanded forwards it back only when it
      // differs from the local flag.
      setExpanded(((IPEInspectorGroupPredItem)serviceItem).isExpanded());
    }
  }

  @Override public Types.ItemLabelStyle getUI_DisplayAsLabel() {
    // Groups are never displayed as a label.
    return Types.ItemLabelStyle.NO;
  }
   
  /**
   * The style defaults to GROUP; the two flags record whether a style came from the definition or
   * has already been detected.
   */
  protected Types.GroupItemStyle uiGroupStyle = Types.GroupItemStyle.GROUP;
  protected boolean uiGroupStyleLoaded = false;
  protected boolean uiGroupStyleDetected = false;


  
  public void setUI_GroupStyle(Types.GroupItemStyle style) {
    uiGroupStyle = style;
  }

  public Types.GroupItemStyle getUI_GroupStyle() {
    // Detection runs at most once, and only for an exact GroupItem whose definition gave no
    // UI_GroupStyle; subclasses skip it.
    if (!uiGroupStyleLoaded && !uiGroupStyleDetected && GroupItem.class.equals(this.getClass())) {
      TableGroupsDetector<InspItem> detector = new TableGroupsDetector<>(new TableGroupsDetector.IObjectInfoProvider<InspItem>() {
        public String getID(InspItem item)    { return item.getSymbol(); }
        public String getLabel(InspItem item) { return item.getItemName(); }
        
        // Children of ConditionalGroupPred and IncludeItem children are flattened into the result
        // recursively, so they count as direct children for table detection.
        public List<InspItem> getChildren(InspItem item) {
           ArrayList<InspItem> res = new ArrayList<InspItem>();
           for (InspItem child : item.getChildrenCopy()) {
             if ((child instanceof ConditionalGroupPred) || (child instanceof IncludeItem))
                 res.addAll(getChildren(child));
             else
                 res.add(child);
           }
           return res;
        }
        
        public boolean canBeEditedInTableCellEditor(InspItem item) {
          // IncludeItem counts as editable in a table cell even though it is a ListItem.
          return !(item instanceof ListItem) || (item instanceof IncludeItem);
        }
        
        public boolean isDisplayedInTheTableColumn(InspItem item) {
          return !(item instanceof GroupItem);
        }
        
        public boolean isGroupProperty(InspItem item) {
          return item instanceof GroupPred;
        }
        
        public boolean isListProperty(InspItem item) {
          return (item instanceof ListItem) && !(item instanceof IncludeItem);
        }
      });
      Types.GroupItemStyle detectedGroupItemStyle = detector.detectTableObject(this);
      // A null detection result keeps the current style but still marks detection as done.
      if (detectedGroupItemStyle != null)
        uiGroupStyle = detectedGroupItemStyle;
      uiGroupStyleDetected = true;
    }

    // An automatically detected table style wins over the service; otherwise an attached service
    // decides, and the stored style is the fallback.
    if (!uiGroupStyleLoaded && uiGroupStyleDetected && uiGroupStyle.isTableStyle()) // If table style is automatically detected, do not ask the service
      return uiGroupStyle;
    
    if (serviceItem instanceof IPEInspectorGroupPredItem) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_GroupStyle();
    } else {
      return uiGroupStyle;
    }
  }

  @Override public Object getUI_StyleRaw() { return getUI_GroupStyle(); }
    
  // -----------------------
  
  private String uiTableFilterKeySymbol = null; 
    
  public String getUI_TableFilterKeySymbol() {
    if (uiTableFilterKeySymbol == null) {
      return "";// to avoid NULL pointers
    } else {
      return uiTableFilterKeySymbol;
    }
  }

  public void setUI_TableFilterKeySymbol(String symbol) {
     uiTableFilterKeySymbol = symbol;
  }
  
  /**
   * The row start index is 1 unless the definition sets it, and it is used only without a service
   * item.
   */
  private int uiTableRowStartIndex = 1;
  
  public int getUI_TableRowStartIndex() {
    if ((serviceItem != null) && (serviceItem instanceof IPEInspectorGroupPredItem)) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_TableRowStartIndex();
    } else { 
      return uiTableRowStartIndex;
    }
  }

  public void setUI_TableRowStartIndex(int newIndex) {
    uiTableRowStartIndex = newIndex;
  }

  public boolean getUI_TableWidthIsFixed() {
    if ((serviceItem != null) && (serviceItem instanceof IPEInspectorGroupPredItem)) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_TableWidthIsFixed();
    } 
    return false;
  }
 
  /**
   * Null until the definition supplies UI_ValueSelectionStyle, so without a service the getter can
   * return null.
   */
  protected Types.GroupValueSelectionStyle uiValueSelectionStyle = null;
  
  public Types.GroupValueSelectionStyle getUI_ValueSelectionStyle() {
    if ((serviceItem != null) && (serviceItem instanceof IPEInspectorGroupPredItem)) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_ValueSelectionStyle();
    } else { 
      return uiValueSelectionStyle;
    }
  }
  
  public void setUI_ValueSelectionStyle(Types.GroupValueSelectionStyle newStyle) {
    // Callers must pass a non-null style; when assertions are disabled, a null is stored as it is.
    assert(newStyle != null);
    uiValueSelectionStyle = newStyle;
  }
  
  private Types.UI_Layout uiLayout = Types.UI_Layout.DEFAULT;
  
  public Types.UI_Layout getUI_Layout() {
    return uiLayout;
  }
    
  public void setUI_Layout(Types.UI_Layout newLayout) {
    uiLayout = newLayout;
  }
  
  private int uiNumColumnsInWrappedLayout = 4;
  
  public int getUI_NumColumnsInWrappedLayout() {
    // Zero or negative column counts fall back to 4.
    if (uiNumColumnsInWrappedLayout <= 0)
        return 4;
    
    return uiNumColumnsInWrappedLayout;
  }
    
  public void setUI_NumColumnsInWrappedLayout(int numColumns) {
    uiNumColumnsInWrappedLayout = numColumns;
  }
  
  private int uiMaxTableColsInMasterDetail = 0;
  
  public int getUI_MaxTableColsInMasterDetail() {
    if (serviceItem != null) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_MaxTableColsInMasterDetail();
    } else {
      return uiMaxTableColsInMasterDetail;
    }
  }
    
  public void setUI_MaxTableColsInMasterDetail(int maxNumOfCols) {
    // Negative counts are stored as 0; the stored value is returned only when no service item is
    // attached.
    if (maxNumOfCols < 0) {
      uiMaxTableColsInMasterDetail = 0;
    } else {
      uiMaxTableColsInMasterDetail = maxNumOfCols;
    }
  }
  
  private String uiTableFirstColumnLabel = null; 
  
  public String getUI_TableFirstColumnLabel() {
    // Uses the service label whenever the service is an IPEInspectorGroupPredItem; otherwise a
    // missing label reads as an empty string.
    if(serviceItem instanceof IPEInspectorGroupPredItem) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_TableFirstColumnLabel();
    } else if (uiTableFirstColumnLabel == null) {
      return "";
    } else {
      return uiTableFirstColumnLabel;
    }
  }
  
  public void setUI_TableFirstColumnLabel(String label) {
    if ((label == null) || label.isEmpty()) { // empty string means always take default value
      uiTableFirstColumnLabel = null;
    } else {
      uiTableFirstColumnLabel = label;
    }
  }
  
  /**
   * Stays 0 until the definition supplies UI_TableNumRowsDisplayed.
   */
  private int uiTableNumRowsDisplayed = 0;
  
  public int getUI_TableNumRowsDisplayed() {
    if (serviceItem instanceof IPEInspectorGroupPredItem) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_TableNumRowsDisplayed();
    } else {
      return uiTableNumRowsDisplayed;
    }
  }
  
  public void setUI_TableNumRowsDisplayed(int number) {
    uiTableNumRowsDisplayed = number;
  }
  
  public boolean getUI_DisplayedAtTab() {
    // Without a service item, the group is not displayed at a tab.
    if ((serviceItem != null) && (serviceItem instanceof IPEInspectorGroupPredItem)) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_DisplayedAtTab();
    } 
    return false;
  }
  
  public String getUI_TableColumnSymbols() {
    // Without a service item, no column symbols are given and an empty string is returned.
    if ((serviceItem != null) && (serviceItem instanceof IPEInspectorGroupPredItem)) {
      return ((IPEInspectorGroupPredItem)serviceItem).getUI_TableColumnSymbols();
    } 
    return "";
  }  
}
