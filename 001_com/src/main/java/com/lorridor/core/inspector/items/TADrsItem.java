/*
 * Inspector item for an A/D converter's resolution. enabledResolutions builds a mask in which bit
 * i stands for the TADresolution constant of ordinal i, from the special registers the target CPU
 * names for the peripheral. check turns the selected index into a bit of the same layout,
 * validates it against that mask or, for adresAUTO, picks the highest supported resolution, then
 * stores the symbol value and shows it in bits.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.runtime.classes.TStringList;

public class TADrsItem extends TPrphCtrl {
    public void _init() {
        if (_init_called) return;
        super._init();
    }
    public TADrsItem() { _init(); }
    public void _copy(TADrsItem _origin) {
        super._copy(_origin);
    }
    public Object _clone() { TADrsItem dest=new TADrsItem(); dest._copy(this); return dest; }
    public TADrsItem(TInspList List){super(List); _init(); };

    public int enabledResolutions()
    {
        int Result;
        TStringList Regs;
        Hw_Items.TADresolution ADr;
        int ADr_Mask;

        // Fallback when there is no peripheral, no target CPU or no such resource: 2+4+8+16+32 =
        // 62, every bit from 1 to 5 set and bit 0 clear.
        Result = 2 + 4 + 8 + 16 + 32;
        Regs = null;
        ADr_Mask = 0;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if ( (FPeriphery != null) && (MainCpu != null)
            && MainCpu.existRes(FPeriphery.getText()) ) {
          Result = 0;

          Regs = MainCpu.getSpecialRegisterNames(FPeriphery.getText());
          if ( Regs != null ) {
            ADr_Mask = 1;
            for (Hw_Items.TADresolution _for_ : Hw_Items.TADresolution.values()) {
              ADr = _for_;
              // Example: if the registers for ordinals 2 and 4 are present, the mask gets 4 and
              // 16, giving 20.
              if (Regs.indexOf(Hw_Items.ADresolSpecRegs[ADr.ordinal()].toString()) >= 0)
                Result += ADr_Mask;
              ADr_Mask *= 2;
            };
          };
          // A result of 0 here means the resource exists but no register list or matching register
          // was found; it is reported only in debug mode and only when the peripheral has no error
          // already.
          if (PEDebug.isFSLdebug() && (Result == 0) && !FPeriphery.get_Error())
        	  ((TErrorAdapter)(FList.PE_Sts.ErrAdapter)).addOwnerError(
                1312, MainCpu.getCompType(),
                "A/D has no defined resolution: " + FPeriphery.getText());
        };
        return Result;
    }

    public void check() {
        int SelADR_Mask, Resols;
        Hw_Items.TADresolution SelADR, TestADR;

        SelADR_Mask = 0; Resols = 0;
        super.check();
        if (FIndex < 0) {
          setError("Unassigned A/D resolution");
          FSymbolValue.setLength(0);
        } else {
          SelADR = Hw_Items.TADresolution.values()[FIndex];
          SelADR_Mask = 1 << FIndex;

          Resols = enabledResolutions();
          if (SelADR == Hw_Items.TADresolution.adresAUTO) {
            SelADR = Hw_Items.TADresolution.adresAUTO;
            SelADR_Mask = 1;
            // Keeps the last constant whose bit is in Resols, so with Resols 20 the choice is
            // ordinal 4; with no bit set SelADR stays adresAUTO.
            for (Hw_Items.TADresolution _for_ : Hw_Items.TADresolution.values()) {
              TestADR = _for_;
              if ( (SelADR_Mask & Resols) != 0 ) SelADR = TestADR;
              SelADR_Mask *= 2;
            }
          } else {
            // An unsupported choice sets the error but its symbol value is still written below.
            if ( (SelADR_Mask & Resols) == 0)
              setError("Selected resolution is not supported by A/D converter");
          };

          FSymbolValue.setLength(0);
          FSymbolValue.append(Hw_Items.AD_RESOLUTION_2_SYMB_VALUE[SelADR.ordinal()]);
          setExtraTextOK(FSymbolValue +" bits");
        }
    }
}
