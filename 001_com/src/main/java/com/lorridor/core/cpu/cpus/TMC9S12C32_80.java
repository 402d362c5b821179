/*
 * Refines the TMCHCS12C_E peripheral search for a family of HCS12 parts. After the base search and
 * the same-name port pull lookup, the external interrupt name list is chosen by the internal
 * component type name returned by getCompTypeInternalName. Constructors end in _init, and _clone
 * uses _copy.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public
class TMC9S12C32_80 extends TMCHCS12C_E
{
   public void _init()
   {
     if (_init_called)
     {
       return;
     }

     super._init();
   }

   public TMC9S12C32_80()
   {
     _init();
   }

   public void _copy(TMC9S12C32_80 _origin)
   {
     super._copy(_origin);
   }

   public Object _clone()
   {
     TMC9S12C32_80 dest = new TMC9S12C32_80();
     dest._copy(this);
     return dest;
   }

   public
   TMC9S12C32_80(String CompName, TPE_Sts PE_Sts)
   {
     super(CompName, PE_Sts);

     _init();
   }

   public
   TMC9S12C32_80(String CompName, TPE_Sts PE_Sts, int NoBean)
   {
     super(CompName, PE_Sts, NoBean);

     _init();
   }

   public
   void searchPeripheralIndex()
   {   
      // Holds the internal type name so it can be compared with contentEquals against the package
      // names below.
      StringBuffer TmpCompType = new StringBuffer();

      super.searchPeripheralIndex();

// additional filters
      searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 3L, true);

// 52- and 48-pin packages use the reduced external interrupt name list
      TmpCompType.setLength(0);
   	  TmpCompType.append(getCompTypeInternalName());
   	  // Eight names, four parts each in 52- and 48-pin form, pick the HCS12_L80 list with 1L; for
   	  // example, "MC9S12Q64_48" matches here.
   	  if ( ("MC9S12C32_52".contentEquals(TmpCompType))  || ("MC9S12C32_48".contentEquals(TmpCompType)) ||
   	       ("MC9S12GC16_52".contentEquals(TmpCompType)) || ("MC9S12GC16_48".contentEquals(TmpCompType)) ||
   	       ("MC9S12Q128_52".contentEquals(TmpCompType)) || ("MC9S12Q128_48".contentEquals(TmpCompType)) ||
   	       ("MC9S12Q64_52".contentEquals(TmpCompType))  || ("MC9S12Q64_48".contentEquals(TmpCompType)))          
	  {
		searchIndexArray(mhcs12_pred.HCS12_L80_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 1L, true);
	  } 
	  else
	  {
        // Any other internal name, such as one ending in "_80", uses the HCS12_80 list with 2L.
        searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 2L, true);
	  }
   }

};
