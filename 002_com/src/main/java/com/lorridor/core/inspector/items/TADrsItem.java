/*
 * Models the inspector item that selects an A/D converter resolution for a peripheral.
 * enabledResolutions builds a bit mask, one bit per TADresolution ordinal, from the special
 * registers the target CPU reports for the selected peripheral. check validates the selected index
 * against that mask, resolves the automatic choice, and writes the resulting bit count into the
 * symbol value and the display text.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.internal.PEDebug;

import java.util.Set;

public class TADrsItem extends TPrphCtrl

{
	
	/**
	 * Both constructors call _init; the _init_called flag keeps the work from running twice.
	 */
	public void _init() {
		if(_init_called) return;
		 super._init();
         // no initialization
	}
	public TADrsItem() { super(); _init(); }
 
   public void _copy(TADrsItem _origin) {
    super._copy(_origin);
    }
	
	public Object _clone() {
   	TADrsItem dest = new TADrsItem();
   	dest._copy(this);
   	return dest;
	}

	public TADrsItem(TInspList List) { super(List);_init(); }
	@Override
	public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
		return  Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull(); 
	}
	/**
	 * Bit n of the result is set when TADresolution ordinal n is usable.
	 */
	public int enabledResolutions() {
		int Result = 0;
		Set<String> SpecRegs = null;  /* List of string containing upper case names of special registers */
		int ADr_Mask = 0;
		Result = 62  /* 0111110 see TADresolution */; /* For Auto */
		
        /* find associated CPU */
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);

		// Without a periphery, a CPU, or a CPU resource for the selected peripheral, the fixed
		// default mask is returned.
		if(FPeriphery != null && MainCpu != null && MainCpu.existRes(FPeriphery.getSelPeripheral()))
		{
		    Result = 0; /* No resolution for AUTO */
			SpecRegs = MainCpu.getSpecialRegisterNamesUpperCase(FPeriphery.getSelPeripheral());
			if(SpecRegs != null)
			{
			    /* Find enabled resolutions */
				ADr_Mask = 1;
				// The mask doubles each step, so the bit at a value's ordinal is set when that
				// ordinal's special register name is present; registers for ordinals 2 and 4 give
				// 4 + 16 = 20.
				for(Hw_Items.TADresolution ADr : Hw_Items.TADresolution.values()) {
					if(SpecRegs.contains(Hw_Items.AD_RESOLUTION_SPECIAL_REGISTERS_UPPERCASE[ADr.ordinal()]))
					{
						Result += ADr_Mask;
					}
					ADr_Mask *= 2;
				}
			}
			// The debug-only error is skipped when the periphery already reports an error.
			if(PEDebug.isFSLdebug() && Result == 0 && !FPeriphery.get_Error())
			{
				FList.PE_Sts.ErrAdapter.addOwnerError(1312, MainCpu.getCompType(), new StringBuilder("A/D has no defined resolution: ").append(FPeriphery.getText()).toString());
			}
		}
		return Result;
	}
	
	public void check() {
	  int SelADR_Mask = 0;
	  Hw_Items.TADresolution SelADR = null;
	  int Resols = 0;
	  super.check();
	  // A negative index means nothing is selected; the symbol value is cleared and checking
	  // stops.
	  if(FIndex < 0)
	  {
		setError("Unassigned A/D resolution");
		FSymbolValue.setLength(0);
		return;
	  }
	  SelADR = Hw_Items.TADresolution.values()[FIndex];
      SelADR_Mask = 1 << FIndex;
	  Resols = enabledResolutions();
      if(SelADR == Hw_Items.TADresolution.adresAUTO)
  	  {
        /* Select the highest enabled resolution */
        SelADR = Hw_Items.TADresolution.first();
        SelADR_Mask = 1;
		// Keeps the last ordinal whose bit is set, so a mask of 20 selects ordinal 4; with no bit
		// set, the first value remains selected.
		for(Hw_Items.TADresolution TestADR : Hw_Items.TADresolution.values()) {
          if((SelADR_Mask & Resols) != 0) SelADR = TestADR;
            SelADR_Mask = SelADR_Mask * 2;
        }
      }
	  else
	  {
        // An unsupported selection sets an error, but the symbol value is still filled in below.
        if((SelADR_Mask & Resols) == 0)
          setError("Selected resolution is not supported by A/D converter");
      }
      FSymbolValue.setLength(0);
      FSymbolValue.append(Hw_Items.AD_RESOLUTION_2_SYMB_VALUE[SelADR.ordinal()]);
      setExtraTextOK(FSymbolValue + " bits");
	}
}
