/*
 * Error root node that ties a project node and its id to a list of error messages. The constructor
 * creates its own message list, and Destroy releases that list through
 * Utils_Mem.freeStringsWithObjects before calling TObject's Destroy.
 */
package com.lorridor.core.pe;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TErrorRootNode  extends com.lorridor.runtime.system.TObject {
public StringBuffer PrjNodeId;
public com.lorridor.core.components.TPrjNode ErrorPrjNode;
public com.lorridor.runtime.classes.TStringList ErrorMessages;
public void _init() {
  if(_init_called) return;
  super._init();
  PrjNodeId = new StringBuffer();
}
/**
 * Only PrjNodeId is copied as text; ErrorPrjNode and ErrorMessages are shared references, so after
 * _clone both nodes use the same message list in place of the one the new node's constructor
 * created.
 */
public void _copy(TErrorRootNode origin){
ErrorPrjNode = origin.ErrorPrjNode;
ErrorMessages = origin.ErrorMessages;
PrjNodeId.setLength(0); PrjNodeId.append(origin.PrjNodeId);
}
public Object _clone(){
TErrorRootNode dest = new TErrorRootNode();
dest._copy(this);
return dest;}
public TErrorRootNode(){
_init();
ErrorMessages = new com.lorridor.runtime.classes.TStringList();
}
public void Destroy() {
  {
    com.lorridor.runtime.classes.TStringList errorMessagesRef_0 = ErrorMessages;
    SYSTEM_PPOINTER errorMessagesPtr_0 = new SYSTEM_PPOINTER(errorMessagesRef_0);
    com.lorridor.core.shared.Utils_Mem.freeStringsWithObjects(errorMessagesPtr_0);
    // The field is set to the wrapper's val after the call, so it takes whatever value
    // freeStringsWithObjects leaves there.
    ErrorMessages=(com.lorridor.runtime.classes.TStringList)errorMessagesPtr_0.val;
  } 
  super.Destroy();

  }
}
