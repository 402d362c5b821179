/*
 * Keeps a resizable array of text buffers, null when the length is zero. setLen sizes or releases
 * the array, and len reports its size. _clone sizes the new instance with setLen before _copy
 * fills it element by element.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.Utils_Array;
import com.lorridor.runtime.system.TObject;

public class TConvArray extends TObject {

// InternalInterface 
    public StringBuffer[] a;
    
    @Override
    public void _init() {
        if (_init_called)
           return;
        super._init();
    
        a = null;
    }

    public void _copy(TConvArray _origin) {
        int _max;
        _max = _origin.len();
        // The target must already hold at least the origin's length of buffers; _clone guarantees
        // this by calling setLen first.
        for (int _i = 0; _i < _max; _i++){
          a[_i].setLength(0);
          a[_i].append(_origin.a[_i]);
        }
    }
    public Object _clone() {
      TConvArray _dest;
      _dest = new TConvArray();
      _dest.setLen(len());
      _dest._copy(this);
      return _dest;
    }

    public TConvArray()
    {
        _init(); 
        a = null;
    }

    @Override
    public void Destroy() {
        a = null;
    }
    
    public void setLen(int newLen) {
      boolean IsNull = false;
      
      // A length of zero drops the array, so len reports 0 and _copy loops zero times.
      if (newLen == 0) { 
        a = null;
        return;
      } 
      
      IsNull = a == null;
      // On a null array every slot gets a new empty buffer; for example, setLen(3) yields three
      // empty buffers.
      if (IsNull){
        a = new StringBuffer[newLen];
        for (int i=0; i < newLen; i++)
          a[i] = new StringBuffer();
        return;
      }
       
      a = Utils_Array.resizeArray(a, newLen);
    }
    
    public int len(){
      if (a == null)
        return 0;
      else
        return a.length; 
    }
}
