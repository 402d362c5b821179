/*
 * Wraps a boolean array sized one more than the requested size, so indices 0 through size are
 * valid; for size 5, a holds six flags. _copy clones the array, so a copy's flags change
 * independently of its origin, and a null array stays null. Destroy releases nothing.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

//==========================================================================================
// TSatisfiedArray
//==========================================================================================
public class TSatisfiedArray extends TObject
{
   //
   @Override
   public void _init()
   {
      if(_init_called) return; // anti recurse protection
      super._init();
      a = null;
   }
   //
   public TSatisfiedArray()
   {
      _init();
   }
   //
   public void _copy(TSatisfiedArray _origin)
   {
      a = _origin.a == null ? null : _origin.a.clone();
   }
   //
   public Object _clone()
   {
      TSatisfiedArray dest = new TSatisfiedArray();
      dest._copy(this);
      return dest;
   }
   //
   //=============================================================
   //public access TSatisfiedArray
   //=============================================================
   //
   public TSatisfiedArray(int size)
   {
      _init();
      //
      a = new boolean[size+1];
   }
   //
   @Override
   public void Destroy()
   {
   }
   //
   //=============================================================
   //variables TSatisfiedArray
   //=============================================================
   //
   public boolean[] a;
}
