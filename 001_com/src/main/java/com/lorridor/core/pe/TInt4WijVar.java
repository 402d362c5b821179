/*
 * Holds a pair of ints, i and j, which _copy and _clone copy by value into a new object.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.system.TObject;

public class TInt4WijVar extends TObject {
  public int i;
  public int j;

  @Override
  public void _init()
  {
  	if (_init_called)
  		return;
  	super._init();
  }
 
  public void _copy(TInt4WijVar _othis)
  {
  	this.i = _othis.i;
  	this.j = _othis.j;
  }
  
  public Object _clone() 
  {
  	TInt4WijVar res = new TInt4WijVar();
  	res._copy(this);
  	return res;
  }
  
  public TInt4WijVar()
  {
	_init();
  }
}
