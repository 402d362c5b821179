/*
 * Specialises TMCHCS12C_E by narrowing the peripheral index search. After the superclass search
 * runs, the port pull tables are looked up again using the full name lists. Constructors take a
 * plain String and end in _init, and _clone relies on _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S12B128_112 extends TMCHCS12C_E
{
   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S12B128_112()
   {
     _init();
   }

   public void _copy(TMC9S12B128_112 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S12B128_112 dest = new TMC9S12B128_112();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S12B128_112(String CompName, TPE_Sts PE_Sts)
   {
     super(CompName, PE_Sts);

     _init();
   }

   public
   TMC9S12B128_112(String CompName, TPE_Sts PE_Sts, int NoBean)
   {
     super(CompName, PE_Sts, NoBean);

     _init();
   }

   public
   void searchPeripheralIndex()
   {   
      // Runs the base search first; the two lookups below then fill FPortPullSameDevIndex and
      // FPortPullEIntDevIndex on top of its result.
      super.searchPeripheralIndex();

// additional filters for B128
      searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 4L, true);
	  // The numeric argument here is 3L, while the port pull same-name table above uses 4L.
	  searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 3L, true);
   }

};
