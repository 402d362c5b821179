/*
 * Wraps a fixed array of 13 string-list slots, which start as null, with copy and clone helpers.
 */
package com.lorridor.core.cpu;

import com.lorridor.runtime.classes.TStringList;

public class TControlRegisterLists {

// InternalInterface 

    public TStringList[] Lists;
    
    private void _init() {
        Lists = new TStringList[13];
    }
    
    public TControlRegisterLists()
    {
        _init(); 
    }
    public void _copy(TControlRegisterLists _origin) {
        // Only the 13 references are copied, so a clone and its origin point at the same
        // TStringList objects.
        System.arraycopy(_origin.Lists, 0, Lists, 0, 13);
    }
    public Object _clone() {
      TControlRegisterLists _dest;
      _dest = new TControlRegisterLists();
      _dest._copy(this);
      return _dest;
    }

    
}
