/*
 * Wraps a byte array in which null stands for length zero. len reports 0 for null, and setLen(0)
 * sets the array back to null while any other length allocates or resizes it.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TInt8DArray extends TObject {

  public byte[] a;

  @Override
  public void _init()
  {
	if (_init_called)
		return;
	super._init();
	a = null;
  }
  
  public void _copy(TInt8DArray _othis)
  {
	if (_othis.a == null)
	{
		this.a = null;
		return;
	}
	// A fresh array is made, so the clone does not share bytes with the source.
	this.a = new byte[_othis.a.length];
	System.arraycopy(_othis.a, 0, this.a, 0, _othis.a.length);
  }
	
  public Object _clone() 
  {
	TInt8DArray res = new TInt8DArray();
	res._copy(this);
	return res;
  }
 
  public TInt8DArray()
  {
	_init();
  }
  
  public TInt8DArray(int alen)
  {
	_init();
	// A requested length of 0 keeps the array null, matching what setLen(0) does.
	if( alen == 0 )
	{
		a = null;
	}
	else
	{
		a = new byte[alen];
	}
  }
  
  @Override
  public void Destroy()
  {
	a = null;
  }
  public void setLen(int ns)
  {
	  boolean IsNull;		
	  IsNull = false;
      if(ns == 0)
  	  {
		a = null;
		return;
	  }
	  else
	  {
		IsNull = a == null;
		if(IsNull )
			a = new byte[ns];
		else
			a = Utils_Array.resizeArray(a, ns);
	  }
  }
  
  public int len()
  {
	 if(a==null)
	 { 
	 	return 0;
	 }
	 else
	 {
	    return a.length;
	 }
  }  
}
