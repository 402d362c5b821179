/*
 * Models an object inside a project that keeps no state of its own beyond what it inherits. _clone
 * makes a new instance and copies the inherited state through _copy. The other methods take
 * handler or StringBuffer arguments for item values, list items, type definitions and info
 * queries.
 */
package com.lorridor.core.application;

public class IPEProjectObject extends TRefObject {
  public void _init () {
    if (_init_called)
      return;
    super._init ();

  }

  public IPEProjectObject () {
    _init ();
  }

  public void _copy (IPEProjectObject origin) {
    super._copy (origin);
  }

  public Object _clone () {
    IPEProjectObject dest = new IPEProjectObject ();
    dest._copy (this);
    return dest;
  }
  
  
  public void setEventHandler (IPEProjectObjectEvents EventHandler) {
  }

  public String getID () {
    return null;
  }

  public int releaseEventHandler (IPEProjectObjectEvents EventHandler) {
    return 0;
  }

  public String setValue (StringBuffer item, StringBuffer Value) {
    return null;
  }

  public int removeItemFromList (StringBuffer ItemSymbol) {
    return 0;
  }

  public String getTypeDef (StringBuffer UserType) {
    return null;
  }

  public String getObjectInfo (StringBuffer InfoType, StringBuffer Param) {
    return null;
  }

}
