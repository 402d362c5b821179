package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.InspList;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.Messages;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.items.IPEAutoTestItemData;
import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.debug.Logging;
import com.lorridor.ui.swt.ITooltipProvider;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.lang.StringPool;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

/**
 * Each implementation of interfaces {@link IPEInspectorItem}
 * has this implmentation as a reference version used on client side (client=UI etc.)
 * 
 * Everything on client side is wrapped by something derived from 
 * this class.
 * 
 */
public abstract class InspItem implements IAdaptable {

  // STATUS_OK must stay 0.
  public static final byte STATUS_OK              = 0;
  public static final byte STATUS_ERROR           = 1;
  public static final byte STATUS_WARNING         = 2;
  public static final byte STATUS_HINT            = 3;
  /** 
   * This constant does not affect service item. This is used for indicating that item cannot be 
   * used depending on the Enable button condselect for example.
   */
  public static final byte STATUS_DISABLED = 4;
  public static final byte STATUS_ITEM_NOT_FOUND  = -1;

  // Constants used for item view modes selection in InspectorTable
  /** Shows values as they are visible to the user (normally)   */
  public static final byte ITM_NORMAL  = 0;
  /** Shows real block parameters when Matlab/Simulink model is on cursor (only items that are logged will contain data).  */
  public static final byte ITM_SIMULINK = 1;

  /**
   * The array is indexed by the ITM_ constants, so its order must match them, for example
   * viewModeToStr[ITM_SIMULINK] is "Simulink".
   */
  public static final String[] viewModeToStr = {
    "Normal",
    "Simulink" };


  // Listeners notified about changes of this item, each registered with a type mask.
  protected Hashtable<IInspItemChangeListener, Integer> listeners = new Hashtable<IInspItemChangeListener, Integer>();

  protected String itemName;
  protected String itemValue;
  protected String itemDetails;
  protected String itemHint; // Static hint of this layer. Use getItemHintDefault to get the default hint.
  protected String symbol;
  private String symbolForSave; // used for save (see setSymbolForSave)
  protected String extraText = null; // Special message, does not influence InspItem state, but rather PEError state.
  protected String detailText = null;
  protected String defaultValue; // From XML settings

  protected boolean itemReadOnly = false; // From XML settings item symbol readonly setting.
  protected boolean readOnly = false; // From CS settings symbol readonly setting.
  protected boolean userReadOnly = false; // From CS settings symbol readonly setting. Set by user through UI.
  protected boolean UIreadOnly = true; // Set in update from the service item.
  public boolean visible = true;
  protected boolean UIvisible = true; // Set in update from the service item.
  protected boolean boldName = false; // Draw item name in bold.

  protected byte status = STATUS_OK;
  /**
   * Type public or advanced ... not value of the item
   */
  protected byte viewLevel = 0; // Possible values: 0,1,2,3

  /**
   * Indicates that the setting of this Reg looks the same across shared drivers
   * (e.g., PE components - Timer, etc..).
   */
  protected boolean identicalSettingForSharedDrivers = false;

  protected String groupIndex = ""; // Used only when building UI itself, temporary var.
  protected IPEInspectorItem serviceItem;          // Non-UI logic for this item. Used when UI invokes something like restoreDefaultValue etc.
  protected boolean storeValueIntoState = true; // If this item cannot be restored from Inspector state file, set this to false.
  protected boolean storeUserReadOnlyIntoState = true; // If this item cannot be restored from Inspector state file, set this to false.

  /**
   * Indicates that the TypeSpec for an items List could be changed according to
   * e.g. Can Protocol
   */
  protected boolean typeSpecDynamic = false;

  protected InspList list;
  protected InspItem parent;
  protected ArrayList<InspItem> children;

  // TypeSpec to be used for updates
  protected String typeSpecName;
  protected TypeSpec typeSpec = null;
  // when typeSpec name is changed dynamically
  protected boolean typeSpecChangeable = false;
  

  public int TypeAssignment = 0; 

  protected static final String QUOTE_STRING = "\"";
  protected static final String NEW_LINE_STRING = "\\n";

  protected static final String SPACE_STRING = " ";
  protected static final String MSG_SYMBOL_STRING = " symbol: ";

  /** When true, a new text is always passed to the list even if it equals the previous value. */
  protected boolean doNotComparePreviousValue = false;
  
  /** Item (BoolItem or BoolGroupItem) enabling this item. null is valid value. */
  private InspItem enableItem;

  /** Indicates that the property model has an automatic value assigned. */
  protected boolean propertyModelIsAutomaticValue = false;
  /** neverEnabledInChgScript indicates that during the current prj session, we never wanted to enable this item in chg scripts. */
  protected boolean neverEnabledInChgScript = false;
  
   
  /** When update is called for e.g. GroupItem, this indicates if we must call update for our children or not. */
  protected boolean doUpdateChilderForUpdate = true;

  /** Editor ID of UEI */
  private String fEditorId = "";

  private Types.DisplayItemIn ui_DisplayIn = Types.DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW;
  private Types.ItemDisplayExtraText ui_DisplayExtraText = Types.ItemDisplayExtraText.getDefault();

  private String userComment;

  /**
   * Provides InspItem service item this item client is built above.
   */
  protected IPEInspectorItem getServiceItem(){
    return serviceItem;
  }

  /**
   * Check that our underlying service item is the same as that one given in parameter.
   */
  public boolean checkServiceItem(IPEInspectorItem item){
    // This is an identity comparison, and null never matches.
    if (serviceItem != null && serviceItem == item) return true;
    return false;
  }

  /**
   * Checks that underlying service item is assigned to 'this' InspARO
   * instance. Some InspAROs may be without service item assigned (when
   * the value has been transmitted on command-object frontier).
   *
   * @return 'true' if service item has been assigned to the 'this'
   *    instance, 'false' otherwise
   */
  public boolean isServiceItemAssigned() {
    if (serviceItem != null) {
      return true;
    }
    return false;
  }

  /**
   * Assigns new underlying service item.
   *
   * @param newService new service item for this instance
   */
  public void setServiceItem(IPEInspectorItem newService){
    this.serviceItem = newService;
  }

  /** @deprecated use {@link #applySetTextValue(String, boolean)} */
  @Deprecated
  protected void applySetTextValue(String itemText){
    applySetTextValue(itemText, false);
  }

  @SuppressWarnings("cast")
  protected void applySetTextValue(String itemText, boolean setOnBackground){
    // Without a list the text is only cached locally, so no service item or listener learns of it.
    if (list == null) {
      itemValue = itemText;
    } else {
      // The text goes to the list only when something may have changed: a forced send, an
      // automatic value, a null on either side, or differing text. Otherwise an equal text is
      // dropped, and the list and service item hear nothing.
      if (doNotComparePreviousValue || isAutomaticValueAssigned() || itemValue == null || itemText == null
          || !itemValue.equals(itemText)) {
        // Let the list set the value; it returns the value actually assigned.
        itemValue = list.setItemValue((InspItem) this, itemText, setOnBackground); 
      }
    }
  }

  /**
   * Hook called after a new text value has been applied.
   */
  public void textValueApplied(String itemText) {
    // Override this if you need after change actions
  }

  public void setText(String itemText) {
    applySetTextValue(itemText, false);
  }

  /**
   * Similar to setText(String).
   * Sends and sets new item text, i.e., the item state, on a background thread.
   *
   * @param itemText new text for the item.
   */
  public void setTextOnBackground(String itemText){
    applySetTextValue(itemText, true);
  }

  /**
   * @param itemText
   * @param sendToService If true, then the value will be sent to service item, otherwise only on client / UI.
   */
  public void setText(String itemText, boolean sendToService){
    // With false, only the cached value changes. The list, the service item and the comparison
    // with the previous value are all bypassed.
    if (sendToService) setText(itemText);
    else setTextInClient(itemText);
  }

  protected void setTextInClient(String itemText){
    this.itemValue = itemText;
  }

  public Object setExtraValue(Object value) {
    // Override this if you want your item to react also on extra value
    return null;
  }

  /**
   *  Send the full state of this item to FSL even if its value has not changed.
   */
  protected void sendCompleteState() {
    // This requires the list to be set. Nothing is sent when the owner is not a component.
    Object owner = list.getOwner();
    if(owner instanceof Comp){
      Element itemState = new Element("ItemState");
      saveItemState(itemState); // filling with all the state info
      sendState(itemState);     // sending complete state - even though no changes are detected
    }
  }

  /** Send new item state to FSL */
  protected Element sendState(Element itemState) {
    Object owner = list.getOwner();
    if(owner instanceof Comp){

      // Unsupported components accept no state: nothing is sent and null is returned.
      if(((Comp)owner).isUnsupported()){
        return null;
      } else {
 
        // The symbol is the key under which the component stores the state. The update that
        // follows refreshes the cached flags and status from the service item.
        Element result = ((Comp)owner).setValue(symbol, itemState);  // request the FSL to set new value

        update();
        return result;
      }
    } else {
      return null;
    }
  }


  public Object getExtraValue(int type){
    return null;
  }


  protected void loadText(String itemText){
    itemValue = itemText;
  }

  public String getText(){
    // A null value falls back to the default, so callers see the default until a value is set.
    if(itemValue == null && defaultValue != null ) {
      return defaultValue;
    }

    return itemValue;
  }

  /** Same as getText, derivates of InspItem may return different values. */
  public String getUI_Text(){
    return getText();
  }

  public void restoreDefaultValue(){
    if (isDefaultValueDefined()){
      // This goes through setText so the list and service item see the restored default. Without a
      // default, only a log entry is written.
      setText(defaultValue);
    } else {
      PECoreActivator.logAppend(IStatus.ERROR, Messages.InspItem_ErrorNoValueDefined + getSymbol());
    }
  }

  public void setExtraText(String newExtraText){
    this.extraText=newExtraText;
  }

  public String getExtraText(){
    return (this.extraText!=null) ? this.extraText : "";
  }

  public String getUI_DetailText(){
    return this.detailText != null ? this.detailText : ""; 
  }

  public void check() { }

  /**
   * Updates the cached state of this item from its service item.
   */
  public void update() {
    // Without a service item the cached state is left as it is. The missing item is reported only
    // in FSL debug mode.
    if (serviceItem != null ) {
      this.itemReadOnly = serviceItem.getItemReadOnly();

      this.readOnly = serviceItem.getTrueReadOnly();

      this.UIvisible = serviceItem.isVisibleInUI();
      this.UIreadOnly = serviceItem.getReadOnly();
      this.setExtraText(serviceItem.getExtraText());
      this.detailText = serviceItem.getUI_DetailText();
      this.status = serviceItem.getStatus();
      this.propertyModelIsAutomaticValue = serviceItem.isPropertyModelAutomaticValueAssigned();

    } else if (PEDebug.isFSLdebug()){
      PECoreActivator.logAppend(IStatus.ERROR, Messages.InspItem_InternalErrorNoServiceItemAssigned + getSymbol());
      PEDebug.printStackTraceForDebug(new Exception(Messages.InspItem_InternalErrorNoServiceItemAssigned + getSymbol()));
    }
  }

  public void clearErrors(){
    this.status = STATUS_OK;
  }

  /** 
   * Returns current item status. 
   * If item is part of a list, your should use {@link #getExtendedStatus()}. 
   */
  public byte getStatus(){
    return this.status;
  }

  /**
   * Return extended status of this item. 
   * Extended status contains interpretations of hints and the information
   * if item is enabled or not.
   */
  public byte getExtendedStatus(){
    // Disabled outranks every stored status. Extra-text prefixes are consulted only when the
    // stored status is OK, so a real error or warning is never downgraded to a hint.
    if (!isItemEnabled()) return STATUS_DISABLED;
    byte status = getStatus();
    if (status == STATUS_OK) {
      // Interpret extra text prefixes as status
      if (extraText != null ) {
        // The prefix match is case-sensitive and includes the trailing space.
        if ( extraText.startsWith( "Warning: " )) return InspItem.STATUS_WARNING;
        if ( extraText.startsWith( "Ignored error: " )) return InspItem.STATUS_WARNING;
        if ( extraText.startsWith( "Hint: " )) return InspItem.STATUS_HINT;
      }
    }
    return status;
  }

  public boolean isReadOnly() {
    // The item is writable only when neither the local flag nor the service item's UI flag is set.
    // The user flag and the XML flag are not checked here.
    if (!this.readOnly && !this.UIreadOnly) return false; // All variables are false - writable
    return true;
  }

  public void setReadOnly(boolean readonly) {
    this.readOnly = readonly;
  }

  /** "Read-Only" check button state. See {@link #userReadOnly}. */
  public boolean isUserReadOnly() {
    // With a service item, the status of UserReadOnly is taken from the service item
    if (serviceItem == null) {
      return userReadOnly;
    }
    return serviceItem.getUserReadOnly();
  }

  /** Set userReadOnly property */
  public void setUserReadOnly(boolean userReadOnly) {
    this.userReadOnly = userReadOnly;
  }

  public boolean isItemReadOnly() {
    return itemReadOnly;
  }

  /**
   * Hint for this item. Item hint from service item (dynamic hint) takes precedence.
   */
  public String getItemHint() {
    // The dynamic hint is requested in HTML format with no options. Only the static fallback gets
    // its escaped newlines converted.
    String hintText = getItemHintFromService(true, 0);
    if(hintText != null){
      return hintText;
    } else {
      // The two-character sequence backslash-n stored in the hint text becomes the platform line
      // separator.
      return itemHint != null ? itemHint.replace(NEW_LINE_STRING, UtilsText.platformEOL) : null;
    }
  }

  /**
   * Set item static (this layer) hint.
   */
  public void setItemHint(String itemHint){
    // Hints are interned because many items share the same text.
    this.itemHint = StringPool.intern(itemHint);
  }

  /**
   * Returns dynamic (state dependent) item hint from service item.
   */
  public String getItemHintFromService(boolean htmlFormat, int options) {
    if (serviceItem == null) {
      return null;
    } else {
      return serviceItem.getHintForUI(htmlFormat, options);
    }
  }

  public String getItemHintDefault() { // VIRTUAL!
    Object owner = list.getOwner();
    if(owner instanceof Comp){
      String hint = ((Comp) owner).getItemHintDefault(symbol);
      if(hint!=null){
        return hint;
      }
    }

    return itemHint;
  }

  /**
   *  Returns this.getItemHint and this.getExtraText in one string.
   *
   * @return tooltip message for ItemsViewE and ItemsViewT
   */
  public String getItemHintWithExtraText() {
    String result = getItemHint();

    // Prefixed warnings and hints make the extended status non-OK, so their text is not appended
    // here. Only neutral extra text is added to the hint.
    if( getExtraText().trim().length() > 0 && getExtendedStatus() == STATUS_OK) {
      result += Messages.InspItem_ItemHintWithExtraText + getExtraText();
    }
    return result;
  }

  public IPEAutoTestItemData getAutoTestItemData() { // VIRTUAL!
    if(serviceItem == null) {
      return null;
    } else {
      return serviceItem.getAutoTestItemData();
    }
  }

  public String getSymbol() {
    return symbol;
  }

  /** It is used also in {@link #saveItemState(Element)} for writing symbol. */
  public void setSymbol( String symbol) {
    this.symbol = symbol;
  }

  /**
   * Remembers the current symbol as the symbol to be written by {@link #saveItem(Element)}.
   */
  public void setSymbolForSave() {
    this.symbolForSave = symbol;
  }

  public String getSymbolForSave() {
    return symbolForSave;
  }

  public String getItemName() {
    return itemName;
  }

  public void setItemName( String itemName) {
    this.itemName = StringPool.intern( itemName);
  }

  public InspList getList() {
    return list;
  }

  /** Component owning the given inspector list, or null if the item has no list. */
  public Object getCompOwner() {
    if(list == null){
      return null;
    } else {
      return list.getOwner();
    }
  }

  /**
   * Get the project for the item
   */
  public IPEProject getProject() {
    Object owner = getCompOwner();
    if(owner != null && owner instanceof Comp){
      return ((Comp)owner).getProject();
    }
    return null;
  }

  public void setList(InspList list){
    this.list = list;
  }

  public InspItem getParent(){
   return parent;
  }

  public void setParent(InspItem parent){
    this.parent = parent;
  }

  public ArrayList<InspItem> getChildren(){
    return children;
  }

  public void setChildren(ArrayList<InspItem> children){
    this.children = children;
  }
  
  /**
   * Returns a shallow copy of the children.
   * @return array list of children of the item.
   */
  public List<InspItem> getChildrenCopy(){
    if(children == null) return new ArrayList<InspItem>();
    return new ArrayList<InspItem>(children);
  }

  public boolean hasChildren(){
    if(children==null || children.isEmpty()){
      return false;
    } else {
      return true;
    }
  }

  public byte getViewLevel(){
    return viewLevel;
  }

  /** Return view level for the user interface. */
  public byte getUI_ViewLevel(){
    byte level = this.getViewLevel();
    // Level 2 is shown as level 1, so the UI never sees 2. For example, 0→0, 1→1, 2→1, 3→3.
    return 2 == level ? 1 : level;
  }

  public void setViewLevel( byte viewLevel) {
    // Levels at or beyond the size of the name table are ignored, and the old level is kept.
    if(viewLevel < ItemVisibility.viewLevelToStr.length){
      this.viewLevel = viewLevel;
    }
  }

  public void setViewLevel( String viewLevel) {
    // Matching is case-insensitive. An unknown name leaves the level unchanged.
    for(byte i=0; i<ItemVisibility.viewLevelToStr.length; i++){
      if(viewLevel.equalsIgnoreCase(ItemVisibility.viewLevelToStr[i])){
        this.viewLevel = i;
        break;
      }
    }
  }

  public boolean isVisible(){
    if(visible && UIvisible){
      return true;
    }
    return false;
  }
  
  /** Return true for all NON UI items. */
  @SuppressWarnings("static-method")
  protected boolean isNonUIItem() {
    return false;
  }

  public boolean isAllParentsVisible(){
    // Non-UI parents count as visible, so only UI ancestors can hide an item.
    return parent == null ? true : (parent.isNonUIItem() || parent.isVisible()) && parent.isAllParentsVisible();
  }

  /**
   * Indicates that the setting of this Reg looks the same across shared drivers
   * (e.g., PE components - Timer, etc..)
   *
   * @return 'true' if this Reg looks the same across shared drivers
   * (e.g., PE components), 'false' otherwise
   */
  public boolean isIdenticalSettingForSharedDrivers() {
    return identicalSettingForSharedDrivers;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Load information from XML into Inspector object.
   */
  public void loadItem(Element elementItem, int depth) {
    Element subElement;
    String elementName;

    List<Element> elementChildren = elementItem.getChildren();
    Iterator<Element> iterator =  elementChildren.iterator();

    while( iterator.hasNext()) {
      subElement = iterator.next();
      elementName = subElement.getName();

      if( elementName.equalsIgnoreCase( "Name"))
        setItemName( subElement.getTextTrim());
      else if( elementName.equalsIgnoreCase( "Symbol"))
        symbol = subElement.getTextTrim();
      else if( elementName.equalsIgnoreCase( "Hint"))
        setItemHint( subElement.getTextTrim());
      else if( elementName.equalsIgnoreCase( "ItemLevel"))
        setViewLevel( subElement.getTextTrim());
      else if( elementName.equalsIgnoreCase( "BoldName"))
        boldName = "true".equals(subElement.getTextTrim());
      else if( elementName.equalsIgnoreCase( "ReadOnly")) {
        // A read-only definition also forces the state flag read-only. A later false does not
        // clear an earlier true in readOnly.
        itemReadOnly = "true".equals(subElement.getTextTrim());
        if(itemReadOnly){
          readOnly = true;
        }
      }
      else if( elementName.equalsIgnoreCase( "DefaultValue"))
        defaultValue = subElement.getText();
      else if( elementName.equalsIgnoreCase( "Visible"))
        visible = "true".equals(subElement.getTextTrim());
      else if( elementName.equalsIgnoreCase( "IdenticalSettingForSharedDriver"))
        identicalSettingForSharedDrivers = "true".equals(subElement.getTextTrim());
      else if( elementName.equalsIgnoreCase( "TypeSpec"))
      {
        typeSpecName = subElement.getTextTrim();
        // Handling a TypeSpec element needs the list to be set before loadItem is called, because
        // the owning component supplies the type info.
        Object listOwner = list.getOwner(); // Component currently owning inspector list.
        if(listOwner != null && listOwner instanceof Comp){
          Comp comp = (Comp)listOwner;
          typeSpec = comp.typeInfo.findTypeSpec(typeSpecName);
          // A missing type spec is reported unless the item is dynamic. A changeable item with a
          // null or empty spec name is also silently accepted. For example, a changeable item with
          // name "" logs nothing, but the same item with name "X" that is not found logs an error.
          if( typeSpec == null && ( !typeSpecDynamic && ( !typeSpecChangeable || ( typeSpecName != null && !"".equals( typeSpecName)))))
          {
            list.logAppend(IStatus.ERROR, CommonStrings.ERR_TYPE_SPEC_NOT_FOUND + SPACE_STRING + QUOTE_STRING+typeSpecName+QUOTE_STRING+MSG_SYMBOL_STRING+getSymbol());
          }
        }
      }
      else if (elementName.equalsIgnoreCase( "EditorID"))
      {
        fEditorId = subElement.getTextTrim();
      }
      else if(elementName.equalsIgnoreCase("UI_DisplayIn")) {
        // The fallback for an unrecognised value depends on the view level read so far. ItemLevel
        // must therefore come before UI_DisplayIn in the XML for level 3 to pick the classic table
        // view.
        setUI_DisplayIn(Types.DisplayItemIn.string2enum(subElement.getTextTrim(), viewLevel == 3 ? Types.DisplayItemIn.CLASSIC_TABLE_VIEW : Types.DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW));
      }
      else if(elementName.equalsIgnoreCase("UI_DisplayExtraText")) {
        setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(subElement.getTextTrim(), Types.ItemDisplayExtraText.getDefault()));
      }

      // This runs inside the loop, so once a DefaultValue element has been seen, every later
      // element resets the current value to the default. Loading the definition therefore always
      // ends with the value equal to the default when one is given.
      if(defaultValue != null)
        itemValue = defaultValue;
    } // while
  }

  /**
   * Dumps information to XML from Inspector object.
   */
  public void saveItem (Element elementItem) {
    UtilsXML.writeElement(elementItem,"Name", itemName);
    // A remembered save symbol takes precedence over the current symbol.
    UtilsXML.writeElement(elementItem,"Symbol", symbolForSave != null ? symbolForSave : symbol);
    UtilsXML.writeElement(elementItem,"Hint", getItemHintDefault());
    UtilsXML.writeElement(elementItem,"ItemLevel", ItemVisibility.levelToString(viewLevel));
    UtilsXML.writeElement(elementItem,"BoldName", boldName);
    UtilsXML.writeElement(elementItem,"ReadOnly", readOnly);
    UtilsXML.writeElement(elementItem,"DefaultValue", defaultValue);
    UtilsXML.writeElement(elementItem,"Visible", visible);
    UtilsXML.writeElement(elementItem,"IdenticalSettingForSharedDriver", identicalSettingForSharedDrivers);

    // The TypeSpec element is written only when a name was loaded or set.
    if(typeSpecName != null)
      UtilsXML.writeElement(elementItem,"TypeSpec", typeSpecName);

    // Editor ID
    if (getEditorId() != null && getEditorId().length() > 0)
    {
      UtilsXML.writeElement(elementItem,"EditorID", getEditorId());
    }

    if (getEditorData().length() != 0 )
    {
      UtilsXML.writeElement(elementItem,"EditorData", getEditorData());
    }

  }

  /**
   * Load ItemState from state file
   */
  public void loadItemState(Element elementItem, int depth) {
    Element subElement;
    String elementName;

    List<Element> elementChildren = elementItem.getChildren();

    Iterator<Element> iterator =  elementChildren.iterator();

    // Loading state starts from a writable UI flag. Only the state file's ReadOnly and
    // UserReadOnly then decide, until the next update() pulls from the service item.
    UIreadOnly = false;

    while (iterator.hasNext()) {
      subElement = iterator.next();
      elementName = subElement.getName();

      if( elementName.equalsIgnoreCase( "Value")){
        loadText(subElement.getText());
      } else if( elementName.equalsIgnoreCase( "ReadOnly")){
        readOnly = "true".equals(subElement.getTextTrim());
      } else if( elementName.equalsIgnoreCase("UserReadOnly")){
        userReadOnly = "true".equals(subElement.getTextTrim());
      } else if( elementName.equals("PropertyModelIsAutomatic")){
        this.propertyModelIsAutomaticValue = "true".equals(subElement.getTextTrim());
      } else if( elementName.equals("ItemWasNeverEnabledInChgScript")){
        this.neverEnabledInChgScript = "true".equals(subElement.getTextTrim());
      } else if( elementName.equals("UI_Visible")){ // the UI state that the socket client's service sends
        UIvisible = "true".equals(subElement.getTextTrim());
      } else if( elementName.equals("UI_ExtraText")){
        setExtraText(subElement.getText());
      } else if( elementName.equals("UI_ErrorInItem")){
        status = "true".equals(subElement.getTextTrim()) ? STATUS_ERROR : STATUS_OK;
      }
    }
  }

  /**
   * Dump ItemState to state file.
   */
  public boolean saveItemState(Element elementItem) {
    UtilsXML.writeElement(elementItem, "ItemSymbol", symbol);
    // ReadOnly and UserReadOnly are skipped when the item is constant read-only and still
    // read-only. For example, itemReadOnly=true with readOnly=true writes nothing, but
    // itemReadOnly=true with readOnly=false writes ReadOnly=false.
    if (!this.itemReadOnly || this.readOnly != this.itemReadOnly) { // If it is not constant read-only, or if the readOnly is other than item Read Only.
      UtilsXML.writeElement(elementItem, "ReadOnly", readOnly);
      // UserReadOnly is stored only when both this item and its list allow it.
      if(this.storeUserReadOnlyIntoState && list.storeUserReadOnlyIntoState){
        UtilsXML.writeElement(elementItem, "UserReadOnly", isUserReadOnly());
      }
    }
    
    // Store this info in state ONLY if the property model can be assigned to the property type.
    if(serviceItem != null && serviceItem.isPropertyModelAssignableToThePropertyType()) {
      UtilsXML.writeElement(elementItem, "PropertyModelIsAutomatic", isPropertyModelIsAutomatic());
    }
    
    // While a requested value is in force, the state keeps the value from before the request
    // instead of the current text.
    if (getValueBeforeReqValue() != null) {
      if(storeValueIntoState){
        UtilsXML.writeElement(elementItem, "Value", getValueBeforeReqValue()); // Write original value before reqValue was requested.
      }
      // restore original readonly .
      UtilsXML.writeElement(elementItem, "ReadOnly", isReadOnlyBeforeReqValue());
    } else {
      if(storeValueIntoState){
        String text = getText();
        if (text != null) {
          UtilsXML.writeElement(elementItem, "Value", text);
        } else {
          // No text: make sure no stale "Value" stays in the state.
          UtilsXML.removeElement(elementItem, "Value");
        }
      }
    }
    
    // Write the flag we have never enabled this property!    
    if(this.wasNeverEnabledInChgScript()){
      UtilsXML.writeElement(elementItem, "ItemWasNeverEnabledInChgScript", "true");
    } else {
      UtilsXML.removeElement(elementItem, "ItemWasNeverEnabledInChgScript");
    }

    return true;
  }


  public TypeSpec getTypeSpec() {
    return this.typeSpec;
  }

  public void setTypeSpec(TypeSpec typeSpec) {
    this.typeSpec = typeSpec;
  }

  public List<String> getPopupValuesWithAutomatic(){

    // Get all values from typeSpec. They do not contain the automatic value placeholder.
    TypeSpec spec = getTypeSpec();
    if(spec == null || spec.getItems() == null){
      return Collections.emptyList();
    }

    if (serviceItem != null && serviceItem.isPropertyModelAutomaticValueAssignable()){
      ArrayList<String> itemsList = new ArrayList<String>(spec.getItems().size()+1);      
      itemsList.addAll(spec.getItems());
      // The automatic placeholder is added at most once, at the end. The capacity leaves room for
      // it.
      if(!itemsList.contains("<Automatic>")){
        itemsList.add("<Automatic>");
      }
      return itemsList;      
    } else {
      return spec.getItems();
    }

  }

  public String getGroupIndex() { 
    return groupIndex;
  }

  /**
   * method is used to get the group index and suffix( i.e. group in *.cs_ file)
   * If symbolForSave is set, the suffix is the part of symbol following symbolForSave.
   */
  public String getCompleteGroupSuffix(){
    if (symbolForSave == null) {
      return getGroupIndex();
    } else {
      // This relies on the symbol starting with symbolForSave. For example, symbolForSave "Tmr"
      // and symbol "Tmr_2" give the suffix "_2".
      return symbol.substring( symbolForSave.length());
    }
  }

  public void setGroupIndex( String groupIndex) {
    this.groupIndex = groupIndex;
  }

  /**
   * @return false means values of the combo will not be found in xml
   */
  /* VIRTUAL */
  public boolean needsPopupValues(){
    return false;
  }

  /* VIRTUAL */
  public void invalidatePopupValues() {}

  /**
   * VIRTUAL - If value is from XML are not connected to item, we need it here.
   * All values from xml file, combo descriptions and symbols both
   * @deprecated remove soon
   */
  @Deprecated
  /* VIRTUAL! */
  public void popupValues(Element element) {}

  /** Populate internal combo values.
   *  
   * @param popupItemsDesc list of symbols and names
   */
  /* VIRTUAL! */
  public void popupValues(List<IPEInspectorPopupItem.PopupItemDescription> popupItemsDesc) {}

  /* VIRTUAL! */
  public void popupValues(ArrayList<String> variantsList) {}

  /**
   * Returns if children should be enabled. Note that even in case this return true, the children 
   * can be disabled in case some parent (up in inspector hierarchy) is disabled. 
   * 
   * @see #isChildrenEnabled()
   * 
   * @return If children are enabled, ignoring children's parent state.
   */
  /* VIRTUAL! */
  public boolean isChildrenEnabledNoParentCheck() {
    return true;
  }

  /**
   * Returns if children of this item are enabled or not. 
   * OVERRIDE isChildrenEnabledNoParentCheck to affect this.
   *  
   * @see #isChildrenEnabledNoParentCheck()
   * @return If children are enabled (recursively done), i.e. children's parent enabled state is checked.
   */
  public boolean isChildrenEnabled(){
    if(parent != null){
      // Children are enabled only if this item allows them and every ancestor up to the root does
      // too. One disabling ancestor disables the whole subtree below it.
      return !isChildrenEnabledNoParentCheck() || !parent.isChildrenEnabled() ? false : true; // Walk up 
    } else {  // At the end of recursing the tree.
      return isChildrenEnabledNoParentCheck();
    }
  }

  /**
   * Returns if item should be enabled or not. This affects also our children.
   *  
   * @return If item is enabled (recursively done), i.e. parent's children enabled state is checked.
   * @see InspItem#isChildrenEnabled()
   */
  public boolean isItemEnabled(){
    if(parent != null){
      // An item is disabled when any ancestor chain disables children, or when its own service
      // item reports it disabled by a cond group.
      return !parent.isChildrenEnabled() || isDisabledByCondGroup(false) ? false : true; // Walk up
    } else { // At the end of recursing the tree.
      return !isDisabledByCondGroup(false);
    }
  }

  public boolean isTypeSpecDynamic() {
    return this.typeSpecDynamic;
  }

  /**
   * Returns true in case an automatic value can be assigned to the property model of this item.
   */
  protected boolean isPropertyModelAutomaticValueAssignable() {
    if(serviceItem == null || !serviceItem.isPropertyModelAutomaticValueAssignable()){
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns true in case an automatic value can be assigned to this item.
   */
  public boolean isAutomaticValueAssignable() {
    if(serviceItem == null || !serviceItem.isAutomaticValueAssignable()){
      return false;
    } else {
      return true;
    }
  }

  /** See {@link #boldName}. */
  public void setBoldName(boolean isBold) {
    this.boldName = isBold;
  }

  /** See {@link #boldName}. */
  public boolean isBoldName() {
    return this.boldName;
  }

  /**
   * Return Editor ID of UEI controlling this property.
   */
  public String getEditorId() {
    if (serviceItem == null) {
      return this.fEditorId == null ? "" : fEditorId;
    }
    // With a service item present, the locally loaded editor ID is cleared. If the service item is
    // later removed, the result is "" rather than the loaded ID.
    fEditorId = "";
    return serviceItem.getEditorID();
  }

  /**
   * Return Editor data of UEI controlling this property
   * (or empty string).
   */
  public final String getEditorData() {
    if (serviceItem == null) {
      return "";
    }
    return serviceItem.getEditorData();
  }

  public void notifyPropertyChanged(final int type, final Object data) {
    // The loop iterates over a snapshot, so listeners added or removed during notification do not
    // disturb the iteration. A listener removed after the snapshot may still be called once.
    Hashtable<IInspItemChangeListener, Integer> copyList = new Hashtable<IInspItemChangeListener, Integer>(listeners);
    for (final IInspItemChangeListener listener:copyList.keySet()) {

      int mask = copyList.get(listener);
      // A positive mask filters by type: the listener is called only when the mask and the type
      // share a bit. A mask of zero or below receives every type. For example, mask 0b0110 gets
      // type 0b0010 but not 0b1000.
      if (mask > 0 && (mask & type) == 0)
        continue;
      final IInspItemChangeListener l = listener;
      // Each listener runs on its own new thread, so this method returns before any listener has
      // run. Calls may arrive in any order and may overlap. An exception from a listener is
      // printed and never reaches the caller.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            l.itemChanged(type, InspItem.this, data);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }, Messages.InspItem_PExInspItemNotifier ).start();
    }
  }

  /**
   * Is there a default value defined for this item ?
   */
  public boolean isDefaultValueDefined() {
    if(defaultValue == null ){
      return false;
    }
    return true;
  }

  public void addListener(IInspItemChangeListener listener, int mask) {
    listeners.put(listener, mask);
  }

  public void removeListener(IInspItemChangeListener listener) {
    listeners.remove(listener);
  }

  @Override
  public String toString() {
    return MessageFormat.format("Item: {0}, Symbol={1}, Text={2}, ItemName={3}, Status={4}", this.getClass().getSimpleName(), symbol, getText(), itemName, Integer.valueOf(getStatus()));
  }

  public void loadLinks(Element element) {
    // Passing the current enable item as default means a definition without EnblLink leaves the
    // existing link untouched.
    setEnableItem(loadLink(element.getChild("EnblLink"), enableItem));
  }

  /**
   * Set a new enable item to this item.
   * @param item
   */
  public void setEnableItem(InspItem item) {
    // Only boolean items can enable other items
    if(item!=null && !(item instanceof BoolItem) && !(item instanceof BoolGroupItem)){
      throw new IllegalArgumentException(Messages.InspItem_ErrorUnknownType);
    }
    this.enableItem = item;
  }

  protected InspItem getProperty(String symbolToFind) {
    if(children!=null){
      for(InspItem it:children){
        if(
            symbolToFind.equals(it.getSymbol())){
          return it;
        }
      }
    }
    return null;
  }

  /** Loads the link and links item.
   * Should not be used by the clients.
   */
  protected InspItem loadLink(Element linkElement, InspItem defaultItem){
    if(linkElement == null){
      return defaultItem;
    }

    String linkSymbol=linkElement.getTextTrim();

    // The literal "NULL" clears the link explicitly, while a missing element keeps the item passed
    // in as default.
    if("NULL".equals(linkSymbol)){
      return null;
    }

    InspItem property=null;
    InspItem anParent=this;
    // The link symbol is searched among the children of this item, then among the children of each
    // ancestor, and then across the whole component. The nearest match wins.
    while(anParent!=null && property==null){
      property = anParent.getProperty(linkSymbol);
      anParent = anParent.getParent();
    }
    if(property==null){
      Comp comp = getCompOwner() instanceof Comp ? (Comp) getCompOwner() : null;
      if(comp!=null) {
        property=comp.findBySymbol(linkSymbol);
        if(property==null) {
          // An unresolved link is only logged at debug level, and the enable item becomes null.
          Logging.logDebug(MessageFormat.format(Messages.InspItem_ErrorLinkedPropertyNotFound, linkSymbol), "com.elnerix.lorridor.core");
        }
      }
    }
    return property;
  }

  /**
   * @return true if there are recommended drop down values for the item
   */
  public boolean isRecommendedDropDownValuesSupported(){
    if (serviceItem == null){
      return false;
    } else {
      return serviceItem.isRecommendedDropDownValuesSupportedByThePropertyType();
    }
  }

  /**
   * @return array of recommended values for the item, returns null when it is not supported
   */
  public List<String> getRecommendedDropDownValues(){
    if (serviceItem == null){
      return null;
    } else {
      return serviceItem.getRecommendedDropDownValues();
    }
  }
  /**
   * For using different interfaces with inspector items
   * @param key Any class or interface supported by the item (adaptable) and therefore adapted already.
   */
  @Override
  public Object getAdapter(@SuppressWarnings("rawtypes") Class key) {
    // This one is from item.
    if(key == InspItem.class){
      return this;
    // This is from our project.
    } else if(key == IPEProject.class){
      return getProject();
    // Eclipse project of our project.
    } else if(key == IProject.class){
      IPEProject prj = getProject();
      if(prj != null){
        return prj.getEclipseProject();
      }
      // Project couldn't be retrieved.
    } else if(key == com.lorridor.ui.swt.ITooltipProvider.class) {
      return getToolTipProvider();
    }
    return null;
  }

  /** Tooltip provider allows us to return tooltip for each inspector editable item. */
  /* VIRTUAL */
  public ITooltipProvider getToolTipProvider() {
    return new ITooltipProvider() {

      @Override
      public String getToolTipText() {
        return InspItem.this.getItemHint();
      }
    };
  }

  /**
   * Returns item's value before reqValue was assigned to it.
   */
  protected String getValueBeforeReqValue(){
    if (serviceItem == null){
      return null;
    }
    return serviceItem.getValueBeforeReqValue();
  }

  /**
   * Returns it's original readOnly state - before reqValue was assigned to it.
   */
  public boolean isReadOnlyBeforeReqValue() {
    if (serviceItem == null){
      return false;
    }
    return serviceItem.isReadOnlyBeforeReqValue();
  }

  /**
   * Returns the propertyModelIsAutomaticValue member variable.
   */
  @SuppressWarnings("static-method")
  protected boolean isPropertyModelIsAutomatic() {
    return this.propertyModelIsAutomaticValue;
  }

  /**
   * Returns true in case the value assigned to this item is automatic value assigned.
   * Without service item the locally stored flag is returned.
   */  
  public boolean isAutomaticValueAssigned() {
    if(serviceItem == null){
      // Without a service item, the flag restored from the state file is used.
      return isPropertyModelIsAutomatic();
    } else {
      return serviceItem.isAutomaticValueAssigned();
    }
  }
  
  /**
   * If automatic value can be turned off for the underlying property, returns true,
   * otherwise false. This method doesn't take into account the current state of the automatic value. 
   * @return True in case user can turn off PM automatic value, otherwise false (returns false no matter what in case serviceItem is null)
   */
  public boolean canBeAutomaticValueTurnedOff(){
    if(serviceItem == null){
      return false;
    } else {
      return serviceItem.canBeAutomaticValueTurnedOff();
    }
  }
  
  

  public boolean wasNeverEnabledInChgScript() {
    if (serviceItem != null) {
      return serviceItem.wasNeverEnabledInChgScript();
    } else {
      return neverEnabledInChgScript;
    }
  }

  /**
   * Get the automatic selected value from service item.
   * @return May return null. Automatically selected value.
   */
  public String getAutoSelectedValue() {
    // While the service item is being destroyed, null is returned instead of querying it.
    if (serviceItem != null && !serviceItem.getDestroying()) {
      return serviceItem.getAutoSelectedValue();
    } else {
      return null;
    }
  }

  /**
   * Get the automatic selected text from service item.
   * @return May return null. Automatically selected value to be viewed in U.I.,
   *  for nice representation purposes.
   */
  public String getAutoSelectedText() {
    if (serviceItem != null && !serviceItem.getDestroying()) {
      return serviceItem.getAutoSelectedText();
    } else {
      return null;
    }
  }

  
  /** 
   * Get UI related information about display in table, html, garphical...
   * @return UI related definition when item should be displayed in U.I.,
   *  for nice representation purposes.
   */
  public Types.DisplayItemIn getUI_DisplayIn() {
    // A service item's setting overrides the value loaded from XML.
    if(serviceItem != null){
      return serviceItem.getVisibleIn();
    }
    return ui_DisplayIn;
  }

  public void setUI_DisplayIn(Types.DisplayItemIn ui_DisplayIn) {
    this.ui_DisplayIn = ui_DisplayIn;
  }

  

  public Types.ItemDisplayExtraText getUI_DisplayExtraText() {
    if(serviceItem != null){
      return serviceItem.getUI_DisplayExtraText();
    }
    return ui_DisplayExtraText;
  }
  
  
  void setUI_DisplayExtraText( Types.ItemDisplayExtraText ui_DisplayExtraText) {
    this.ui_DisplayExtraText = ui_DisplayExtraText;
  }

  
  public Types.ItemLabelStyle getUI_DisplayAsLabel(){
    return isItemReadOnly() ? Types.ItemLabelStyle.READONLY_LABEL : Types.ItemLabelStyle.NO; 
  }

  public boolean isDirty() {
    return false;
  }

  public void setUserComment(String comment) {
    this.userComment = comment;
  }

  public String getUserComment() {
    return userComment;
  }

  public abstract Object getUI_StyleRaw();

  public boolean isTypeSpecChangeable() {
    return typeSpecChangeable;
  }

  public String getTypeSpecName() {
    return typeSpecName;
  }

  /*VIRTUAL!*/
  public String getDefinedSymbols(boolean html, int maxLines) {
    if (serviceItem == null) {
      return null;
    } else {    
      return serviceItem.getDefinedSymbols(html, maxLines);
    }    
  }

  /**
   * @return true in case this item (or NON-ENUM parent(ENUM GROUP) of this item) is displayed also in a cond group
   */
  @Deprecated
  public boolean isDisabledByCondGroup() {
    if (serviceItem == null) {
      return false;
    } else {
      return serviceItem.isDisabledByCondGroup();     
    }
  }

  /**
   * @param ignoreEnumGroups Do not ignore groups with Enum.
   * @return true in case this item (or parent(ENUM GROUP) of this item) is displayed also in a cond group
   */
  public boolean isDisabledByCondGroup(boolean ignoreEnumGroups) {
    if (serviceItem == null) {
      return false;
    } else {
      return serviceItem.isDisabledByCondGroup(ignoreEnumGroups);     
    }
  }

  /**
   * 
   * @return True in case this item is hidden in context of new Experts Mode UI, otherwise false.
   */
  public boolean isHiddenByEnumGroupInNewUI() {
    if (serviceItem == null) {
      return false;
    } else {
      return serviceItem.isHiddenByEnumGroupInNewUI();     
    }
  }

  /** Return parentPath of this node up to the top (including, the top is first). */
  public InspItem[] getParentPath() {
    ArrayList<InspItem> parents = new ArrayList<InspItem>();
    for(InspItem parentItem=this; parentItem != null; parentItem = parentItem.getParent()){
      parents.add(parentItem);
    }
    // After reversing, index 0 is the root and the last entry is this item.
    Collections.reverse(parents); // Now, go from top to the bottom (index 0)
    return parents.toArray(new InspItem[parents.size()]);
  }
  
  /**
   * @return True in case it is InspList displayed in UI which has items enabled by checkboxes. False for other items or List which
   * has checkboxes for blocks inside the list instead). 
   */
  public boolean isInTheListWithUICheckBoxesOnly() {
    if( serviceItem == null ) {
      return false;
    } else {
      return serviceItem.isInTheListWithUICheckBoxesOnly();
    }
  }

  /**
   * Virtual method.
   * @return true for all items where setText should lock pp list. false if not.
   */
  /* virtual */
  public boolean isSetTextLockNeeded(){
    return true;
  }
  
  
  
}
