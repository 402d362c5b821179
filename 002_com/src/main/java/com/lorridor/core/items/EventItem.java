/*
 * Models an event entry whose index chooses between generating code (index 0) and not generating
 * it (index 1). It also holds the event's parameter list and its declaration texts, keyed by
 * language name. loadItem reads parameters and declarations from the item definition XML and
 * saveItem writes them back. loadItemState and saveItemState persist only the last enabled
 * selection and the last user code-generation selection. getSelected combines the index and the
 * read-only flag into one of four CodeGenSelection values, and the ANSI C signature is built from
 * the "ANSIC" declaration by substituting the owning component's name and the user event name.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.items.IPEInspectorEventItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * GUI InspEventItem
 */
public class EventItem extends BoolGroupItem {

  /**
   * Index values used by getSelected, getGenerating and setGenerating; any index other than
   * EVENT_ENABLED counts as not generating.
   */
  private static final int EVENT_ENABLED  = 0;
  private static final int EVENT_DISABLED = 1;

  /**
   * Last enabled selection, read from state and overwritten from the service item on each update.
   */
  public boolean lastSelection;
  /**
   * Starts as NEVER until state is loaded, the text is set, or update copies it from the service.
   */
  protected Types.CodeGenSelection lastUserSel = Types.CodeGenSelection.NEVER;
  /**
   * Declaration texts keyed by the element name found under Declarations, for example "ANSIC";
   * never null, and filled only by loadItem.
   */
  private HashMap<String, String> declarations;

  /**
   * Stays null until loadItem meets a first Parameter element, so callers of getParameterList must
   * handle null for events without parameters.
   */
  protected ArrayList<MethodItemParameter> parameterList = null;

  public EventItem() {
    super();
    declarations = new HashMap<String, String>();
    this.storeUserReadOnlyIntoState = true;// event value is read-only by default, so it has to be saved into state
  }

  @Override
  public String getGroupPrefix() {
    // The prefix is the event's own symbol, so it differs from event to event.
    return symbol;
  }

  public ArrayList<MethodItemParameter> getParameterList() {
    return parameterList;
  }

  @Override
  public void loadItemState(Element elementItem, int depth) {
    super.loadItemState(elementItem, depth);
    // Any text other than exactly "true", including a missing element, loads as false.
    lastSelection = "true".equals(elementItem.getChildText("LastSelection"));
    // super.loadItemState must run first so that getSelected(), passed to string2enum next to the
    // stored text, reflects the index just loaded.
    setLastUserSel(Types.CodeGenSelection.string2enum(elementItem.getChildText("LastUserSel"), getSelected()));
  }

  @Override
  public boolean saveItemState(Element elementItem) {
    boolean res = super.saveItemState(elementItem);
    UtilsXML.writeElement(elementItem, "LastSelection", lastSelection);
    // Stored by its storage id, the form that string2enum reads back in loadItemState.
    UtilsXML.writeElement(elementItem, "LastUserSel", getLastUserSel().getStorageId());
    // The result comes only from the superclass; the two extra elements do not affect it.
    return res;
  }

  @Override
  public void loadItem(Element elementItem, int depth) {
    super.loadItem(elementItem, depth);
    // Clears earlier definitions first, so loading the same item again neither duplicates
    // parameters nor keeps stale declarations.
    declarations.clear();
    if (parameterList != null) {
      parameterList.clear();
    }
    @SuppressWarnings("unchecked")
    List<Element> elementChildren = elementItem.getChildren();
    for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();) {
      Element subElement = iterator.next();
      String elementName = subElement.getName();
      // Element names are compared ignoring case; children other than Parameter and Declarations
      // are not handled here.
      if (elementName.equalsIgnoreCase("Parameter")) {
        MethodItemParameter parameter = new MethodItemParameter();
        Element subParamElement = subElement;
        // Each of the four sub-elements is optional, and a missing one leaves that parameter field
        // as MethodItemParameter initialises it.
        Element paramElement = subParamElement.getChild("ParName");
        if (paramElement != null) {
          parameter.name = paramElement.getText();
        }
        paramElement = subParamElement.getChild("ParType");
        if (paramElement != null) {
          parameter.type = paramElement.getText();
        }
        paramElement = subParamElement.getChild("ParPassing");
        if (paramElement != null) {
          parameter.passing = paramElement.getText();
        }
        paramElement = subParamElement.getChild("ParHint");
        if (paramElement != null) {
          parameter.hint = paramElement.getText();
        }
        if (parameterList == null) {
          parameterList = new ArrayList<MethodItemParameter>();
        }
        parameterList.add(parameter);
      } else if (elementName.equalsIgnoreCase("Declarations")) {
        @SuppressWarnings("unchecked")
        List<Element> elementParamChildren = subElement.getChildren();
        for (Iterator<Element> iteratorParam = elementParamChildren.iterator(); iteratorParam.hasNext();) {
          Element declElement = iteratorParam.next();
          // A repeated language element overwrites the earlier text, so the last one wins.
          declarations.put(declElement.getName(), declElement.getText());
        }
      }
    }
  }

  @Override
  public void saveItem(Element elementItem) {
    super.saveItem(elementItem);
    // ParamCount is always written, as 0 when there is no list, although loadItem counts Parameter
    // elements instead of reading this value.
    int paramCount = parameterList == null ? 0 : parameterList.size();
    UtilsXML.writeElement(elementItem, "ParamCount", paramCount);
    if (paramCount > 0) {
      for (MethodItemParameter parameter : parameterList) {
        Element paramsElement = new Element("Parameter");
        elementItem.addContent(paramsElement);
        UtilsXML.writeElement(paramsElement, "ParName", parameter.name);
        UtilsXML.writeElement(paramsElement, "ParType", parameter.type);
        UtilsXML.writeElement(paramsElement, "ParPassing", parameter.passing);
        UtilsXML.writeElement(paramsElement, "ParHint", parameter.hint);
      }
    }
    // The Declarations element is written only when at least one declaration exists, and HashMap
    // iteration may emit the languages in any order.
    if (declarations.size() > 0) {
      Element declElement = new Element("Declarations");
      elementItem.addContent(declElement);
      for (String decl : declarations.keySet()) {
        UtilsXML.writeElement(declElement, decl, declarations.get(decl));
      }
    }
  }

  public Types.CodeGenSelection getLastUserSel() {
    return lastUserSel;
  }

  public void setLastUserSel(Types.CodeGenSelection lastUserSel) {
    this.lastUserSel = lastUserSel;
  }

  @Override
  protected void applySetTextValue(String itemText, boolean setOnBackground) {
    Object owner = list.getOwner();
    itemValue = itemText.toString();
    if (typeSpec != null) {
      // indexOf gives -1 for a text that is not among typeSpec's items.
      this.Index = typeSpec.getItems().indexOf(itemValue);
    }
    // Records the selection as the user's choice, computed only after Index has been recomputed
    // from the new text.
    setLastUserSel(getSelected());
    if (owner instanceof Comp) {
      sendCompleteState();// event value is read-only by default, so the complete state has to be sent to the service
    }
  }

  /**
   * @return code generation selection derived from the index and read-only state
   */
  public Types.CodeGenSelection getSelected() {
    // Editable items map index 0 to YES and anything else to NO, while read-only items map index 0
    // to ALWAYS and anything else to NEVER; for example, a read-only event at index 1 yields
    // NEVER.
    if (!(this.isReadOnly())) {
      return this.getIndex() == EVENT_ENABLED ? Types.CodeGenSelection.YES : Types.CodeGenSelection.NO;
    } else {
      return this.getIndex() == EVENT_ENABLED ? Types.CodeGenSelection.ALWAYS : Types.CodeGenSelection.NEVER;
    }
  }

  /**
   * Returns event name, which is suitable for display to end-users.
   * 
   * @return <code>String</code> with user (displayable) name for component events, item text otherwise
   */
  public String getFullEventName() {
    String userEvntName;
    Object owner = getCompOwner();// the same test is done in getANSICEventSignature()
    if (owner instanceof Comp) {
      userEvntName = getUserEventName();
    } else {// events not owned by a component display all the text
      userEvntName = getText();
    }
    return userEvntName;
  }

  /**
   * Returns event signature in C format
   * 
   * @return ANSIC declaration with module and event names substituted, or null if there is none
   */
  public String getANSICEventSignature() {
    // Returns null unchanged when no ANSIC declaration was loaded.
    String declaration = getDeclaration("ANSIC");
    if (declaration != null) {
      Object owner = getCompOwner();
      if (owner instanceof Comp) {
        Comp comp = (Comp)getCompOwner();
        // Both the #M# and the %'ModuleName' placeholders take the component name; without a
        // component, only #M# is removed.
        declaration = declaration.replace("#M#", comp.getName());
        declaration = declaration.replace("%'ModuleName'", comp.getName());
      } else {
        declaration = declaration.replace("#M#", "");
      }
      // #C# is replaced in either case by the name from getUserEventName.
      declaration = declaration.replace("#C#", getUserEventName());
    }
    return declaration;
  }

  /**
   * @return String with user name of event
   */
  private String getUserEventName() {
    // Falls back to the symbol when there is no list or no child item with the symbol plus "Name";
    // for symbol OnEnd, the lookup is for OnEndName.
    String userEvntName = getSymbol();
    if (list != null) {
      InspItem eventNameItem = list.findBySymbol(symbol + "Name", children);
      if (eventNameItem != null) {
        userEvntName = eventNameItem.getText();
      }
    }
    return userEvntName;
  }

  /**
   * @return if event is generating code
   */
  public boolean getGenerating() {
    // True only for index EVENT_ENABLED; unlike getSelected, the read-only flag is not considered
    // here.
    if (getIndex() == EVENT_ENABLED) {
      return true;
    }
    return false;
  }

  /**
   * @param value if event will generate code
   */
  public void setGenerating(boolean value) {
    // Ignored while the item is not enabled, leaving the index unchanged.
    if (isItemEnabled()) {
      setIndex(value ? EVENT_ENABLED : EVENT_DISABLED);
    }
  }

  /**
   * @param language declaration language, e.g. "ANSIC"
   * @return declaration text for the language, or null
   */
  public String getDeclaration(String language) {
    return declarations.get(language);
  }

  /*
   * @see com.lorridor.core.items.InspItem#update()
   */
  @Override
  public void update() {
    super.update();
    // Copies both last-selection values from the service item only when one is attached, casting
    // it to IPEInspectorEventItem.
    if (this.serviceItem != null) {
      lastSelection = ((IPEInspectorEventItem)serviceItem).getLastEnabledSelection();
      setLastUserSel(((IPEInspectorEventItem)serviceItem).getLastUserCodeGenSelection());
    }
  }

}
