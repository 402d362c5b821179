package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

public class TASerItem extends TSeriItem {

    public void _init() {
        if (_init_called) return;
        super._init();
    }

    public TASerItem() { _init(); }

    public void _copy(TASerItem _origin)
    {
        super._copy(_origin);
    }

    public Object _clone() { TASerItem dest=new TASerItem(); dest._copy(this); return dest; }

    public TASerItem(TInspList List){super(List); _init(); };

    /**
     * FAccess takes the visible asynchronous serial device set and FNotAccess the pin, signal and
     * interrupt set. Each is 32 bytes (256 bits).
     */
    public void init()
    {
        super.init();
        System.arraycopy(Devices.CPU_DEVICES_Visible_Serial_Asynchronal , 0, FAccess, 0, 32);
        System.arraycopy(Devices.CPU_DEVICES_Pin_PinSignal_Interrupt , 0, FNotAccess, 0, 32);
    }

    public void checkValue(String Value)
    {
        byte[] Access = new byte[32];
        Hw_Items.TPariType Parita;

        super.checkValue(Value.toString());
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	    // The channel capability checks run only when the base check passed and the value is
	    // non-empty.
	    if ( !getWasError() && Value.length() != 0 )
	    {
	      if ( !getItemReadOnly() || (((0x800 & FPrphState) != 0) && MainCpu != null) )
	      {
                // Access is the selected channel's 256-bit attribute set; every check below tests
                // bits of it.
                System.arraycopy((MainCpu.getResAttr(Value.toString())) , 0, Access, 0, 32);
	        // A missing parity item or no parity selection is treated as pariNONE.
	        if ( (FParity != null) && FParity.FIndex >= 0 )
	          Parita = Hw_Items.TPariType.values()[FParity.FIndex];
	        else
	          Parita = Hw_Items.TPariType.pariNONE;

	        if ( (FWordWidth != null) && FWordWidth.FIndex >= 0 )
	        {
	          if(Parita == Hw_Items.TPariType.pariODD_HW || Parita == Hw_Items.TPariType.pariEVEN_HW)
	          {
	            // Table entries are bytes, and & 0xFF keeps indices 128..255 from going negative.
	            // The entry 0x7B fails outright, before the bit test.
	            if( (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex]&0xFF) == 0x7B ||
	                !SYSTEM.TestBit(Access, (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex]&0xFF), 0x100) )
	              addError("The serial channel does not support "+FWordWidth.getText()+" data width with parity");
	          }
	          else if(Parita == Hw_Items.TPariType.pariODD_SW || Parita == Hw_Items.TPariType.pariEVEN_SW)
	          {
	            // Software parity is accepted if the hardware-parity width bit is set. It is also
	            // accepted if MulSet (set intersection) of the software table entry with Access
	            // equals that entry, meaning all of its bits are present.
	            if( (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex]&0xFF)==0x7B           ||
	                (!SYSTEM.TestBit(Access, (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex]&0xFF), 0x100) &&
	                SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Hw_Items.INDEX_2_PARITY_SW_WIDTH[FWordWidth.FIndex], Access, 32),
	                        Hw_Items.INDEX_2_PARITY_SW_WIDTH[FWordWidth.FIndex], 32) != 0) )
	              addError("The serial channel does not support "+FWordWidth.getText()+" data width with parity");
	          }
	          else if ( !SYSTEM.TestBit(Access, (Hw_Items.INDEX_2_WORD_WIDTH[FWordWidth.FIndex]&0xFF), 0x100) &&
	                    (Parita != Hw_Items.TPariType.pariWAKEUP_SW_master || !SYSTEM.TestBit(Access, 157 ,0x100) ||
	                     (Hw_Items.INDEX_2_WORD_WIDTH[FWordWidth.FIndex]&0xFF) != 111) )
	            addError("The serial channel does not support "+FWordWidth.getText()+" data width");
	        } //FWordWidth
	        if ( (FStopBits != null) && FStopBits.FIndex >= 0 )
	        {
	          if ( !SYSTEM.TestBit(Access, (Hw_Items.INDEX_2_STOP_BIT[FStopBits.FIndex]&0xFF), 0x100) )
	            addError("The serial channel does not support "+FStopBits.getText()+" stop bit");
	        }
	        // Also runs with no parity selected, using pariNONE. It fails only when no bit of that
	        // parity's access set appears in Access.
	        if ( (FParity != null) &&
	             ( SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Hw_Items.INDEX_2_PARITY_ACCESS[Parita.ordinal()], Access, 32),
	                     new byte[32], 32) == 0 ) )
	          addError("The serial channel does not support "+FParity.getText()+" parity");
	      }
	    }
    }

    public void itemChanged(TInspItem Item)
    {
        super.itemChanged(Item);
        // Width, stop bits and parity each change which attributes are required, so a change to
        // any of them triggers a recheck.
        if ( Item == FWordWidth || Item == FStopBits || Item == FParity ) checkIt_Ex();
    }

    public int getDivisorValue()
    {
        int Result;
        Result = 0;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null && MainCpu.existRes(getText())) {
            Result = MainCpu.getDeviceInfo(getText(), "SerialAsynchronousModeDivisor");
            // A negative lookup result falls back to 16, the same value used for an unknown
            // channel.
            if (Result < 0)
              Result = 16;
            else if (Result == 0) {
              Utils_Console.logConsole_Internal("CRITICAL ERROR: zero serial divisor for " + getText());
              // Zero is logged and replaced by 1, so the returned divisor is never 0.
              Result = 1;
            };
          } else 
            Result = 16;  // The default value (divisor 16)
        return Result;
    }

    public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad)
    {
        PEtypes.TAutoConnectResult Result, Res;

        Result = PEtypes.TAutoConnectResult.acrNONE;
        // Parity and width are autoconnected before the base item, and only when they share this
        // item's main list. The result ranked highest by enum order is returned, or acrNONE if
        // none ranks higher.
        if (FParity != null &&  FParity.getMainList() == getMainList())
	    {
	      Res = FParity.autoconnect(ResList, SetEvenBad, false, true);
	      if (Res.isGtrThan(Result)) Result = Res;
		}
	  	if (FWordWidth != null &&  FWordWidth.getMainList() == getMainList())
	    {
	      Res = FWordWidth.autoconnect(ResList, SetEvenBad, false, true);
	      if (Res.isGtrThan(Result)) Result = Res;
		}

        Res = super.do_autoconnect(ResList, SetEvenBad);
        if (Res.isGtrThan(Result)) Result = Res;
        return Result;
	} //do_autoconnect
	
}
