/*
 * TObject node carrying one int of error type values; _copy copies that value and _clone returns a
 * new node copied from this one.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.system.TObject;

public class TErrorMsgNode  extends TObject {
public int ErrorTypes;
public void _init() {
  // Returns when _init_called is already set.
  if(_init_called) return;
  super._init();
}
public void _copy(TErrorMsgNode origin){
ErrorTypes = origin.ErrorTypes;
}
public Object _clone(){
TErrorMsgNode dest = new TErrorMsgNode();
dest._copy(this);
return dest;}
public TErrorMsgNode(){
_init();
}
}
