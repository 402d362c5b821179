/*
 * Wraps an int array of component ids in which an empty array is stored as null, so len returns 0
 * for both the null and the empty case. _copy makes an independent copy of the ints, and setLen(0)
 * or a zero-length constructor both store null.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

/// Array of component ids
public class TCompIdDArray extends TObject {
public int[] a;
public void _init() {
  // Returns when _init_called is already set, so repeated calls keep the current array.
  if(_init_called) return;
  super._init();
  a = null;
}
public TCompIdDArray(){
_init();
}
public void _copy(TCompIdDArray origin){
if(origin.a == null) { a = null; return; }
a = new int[origin.a.length];
System.arraycopy(origin.a,0,a,0,origin.a.length);
}
public Object _clone(){
TCompIdDArray dest = new TCompIdDArray();
dest._copy(this);
return dest;}
public TCompIdDArray(int Alen){
_init();
if(Alen==0) a = null; else
a = new int[Alen];
}
public void Destroy() {
a = null;
}
public void setLen(int newLength) {
 boolean IsNull = false;
	if(newLength == 0) { a = null; return; }
	IsNull = a == null;
	// With no array a fresh one of newLength ints is allocated; otherwise Utils_Array.resizeArray
	// supplies the new array.
	if(IsNull) a = new int[newLength];
	else       a = Utils_Array.resizeArray(a, newLength);
}
public int len() {
	if(a == null) return 0; else return a.length;
}
}
