/*
 * Specialises TMCHCS12C_E like the 112-pin variant, but it searches the reduced HCS12_80 tables
 * for port pull names. Constructors pass CompName straight to the superclass and end in _init, and
 * _clone copies through _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S12B128_80 extends TMCHCS12C_E
{
   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S12B128_80()
   {
     _init();
   }

   public void _copy(TMC9S12B128_80 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S12B128_80 dest = new TMC9S12B128_80();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S12B128_80(String CompName, TPE_Sts PE_Sts)
   {
     super(CompName, PE_Sts);

     _init();
   }

   public
   TMC9S12B128_80(String CompName, TPE_Sts PE_Sts, int NoBean)
   {
     super(CompName, PE_Sts, NoBean);

     _init();
   }

   public
   void searchPeripheralIndex()
   {   
      // The base search must run first; the extra lookups below then fill the two port pull index
      // arrays.
      super.searchPeripheralIndex();

// additional filters for B128
      searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 3L, true);
	  // The numeric arguments are 3L and 2L, compared with 4L and 3L for the 112-pin table set.
	  searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 2L, true);
   }

};
