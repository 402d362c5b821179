/*
 * Groups one set of registers: a count, their names, and two address arrays that hold the validity
 * masks and the addresses. _copy assigns references, so a copy shares the same names list and
 * arrays with its origin.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.classes.TStringList;

//==========================================================================================
// TRegisterBunch
//==========================================================================================
public class TRegisterBunch
{
   //
   private void _init()
   {
   }
   //
   public TRegisterBunch()
   {
      _init();
   }
   //
   public void _copy(TRegisterBunch _origin)
   {
      Cnt = _origin.Cnt;
      Names = _origin.Names;
      ValidityMask = _origin.ValidityMask;
      Addresses = _origin.Addresses;
   }
   //
   public Object _clone()
   {
      TRegisterBunch dest = new TRegisterBunch();
      dest._copy(this);
      return dest;
   }
   //
   //=============================================================
   //variables TRegisterBunch
   //=============================================================
   //
   public short Cnt;
   public TStringList Names;
   public TPAddressArray ValidityMask; // Validity mask pointer
   public TPAddressArray Addresses; // Addresses pointer
}
