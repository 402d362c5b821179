package com.lorridor.core.errors;

import com.lorridor.core.ILoaderFromElement;

import org.jdom.Element;

/**
 * Container used for storing of error messages created by the expert components
 */
public class ExpertError implements ILoaderFromElement {

  public final static String TYPE_HINT_STR = "hint";                   //!<message type described as string
  public final static String TYPE_WARNING_STR = "warning";             //!<message type described as string
  public final static String TYPE_ERROR_STR = "error";                 //!<message type described as string
  public final static String TYPE_INFORMATION_SR = "information";


  /**
   * These codes differ from the item extended statuses used in ErrorEventsListener, where 1 means
   * error. Here error is 2, and setType must be given these constants.
   */
  public final static int MESSAGE_HINT = 0;
  public final static int MESSAGE_WARNING = 1;
  public final static int MESSAGE_ERROR = 2;
  public final static int MESSAGE_INFORMATION = 3;

  private String message;
  /**
   * Defaults to 0, which is MESSAGE_HINT, when neither setType nor load sets it.
   */
  private int type;
  private String ownerName;
  private String ownerId;
  private String propertySymbol;
  private String componentType;

  /**
   * Only the message and type are loaded. A null element leaves all fields unchanged.
   */
  public void load(Element elementItem) {
    if (elementItem == null) {
      return;
    }
    message = elementItem.getText();
    String strType = elementItem.getAttributeValue("type");
    setTypeStr(strType);
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Matching is case-sensitive. A missing attribute (null) or any unknown string becomes
   * MESSAGE_ERROR.
   */
  private void setTypeStr(String strType) {
    if (TYPE_ERROR_STR.equals(strType)) {
      type = MESSAGE_ERROR;
    } else if (TYPE_WARNING_STR.equals(strType)) {
      type = MESSAGE_WARNING;
    } else if (TYPE_HINT_STR.equals(strType)) {
      type = MESSAGE_HINT;
    } else if (TYPE_INFORMATION_SR.equals(strType)) {
      type = MESSAGE_INFORMATION;
    } else {
      // all unknown will be ERROR
      type = MESSAGE_ERROR;
    }
  }

  public String getOwner() {
    return ownerName;
  }

  public void setOwner(String name) {
    ownerName = name;
  }

  /**
   * The id goes into ownerId, while getOwner returns the separate name set by setOwner.
   */
  public void setCompId(String id) {
    ownerId = id;
  }

  public String getCompId() {
    return ownerId;
  }

  /**
   * @return component property symbol which causes original error message
   */
  public String getPropertySymbol() {
    return propertySymbol;
  }

  /**
   * @param symbol component property symbol
   */
  public void setPropertySymbol(String symbol) {
    propertySymbol = symbol;
  }

  /**
   * @return type of component which contains problem property
   */
  public String getComponentType() {
    return componentType;
  }

  /**
   * type of component which contains problem property
   * @param componentType component type
   */
  public void setComponentType(String componentType) {
    this.componentType = componentType;
  }
}
