/*
 * Inspector item for an asynchronous serial channel. checkValueOnProcessor tests the linked
 * word-width, stop-bit and parity items against the attribute set the target CPU gives the chosen
 * channel, adding one issue per unsupported setting; itemChanged reruns the check whenever one of
 * those linked items changes. getDivisorValue reads the channel's divisor from the CPU, and
 * do_autoconnect connects the linked parity and width items before the channel itself and returns
 * the highest result.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;
import java.util.Set;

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

    public void init()
    {
        // Replaces the inherited access sets with the serial-specific allowed and excluded device
        // sets.
        super.init();
        FAccess.clear(); FAccess.addAll(TAnyDevice.CPU_DEVICES_Visible_Serial_Asynchronal);
        FNotAccess.clear(); FNotAccess.addAll(TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
    }

    @Override
    protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues)
    {
        Set<TAnyDevice.TCPUDevices> Access;
        Hw_Items.TPariType Parita;

        super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
	    // Checks run only if the inherited check found no error, a channel is named and the CPU
	    // has it; read-only items are checked only when bit 0 of options is set.
	    if ( !ValueValidationIssue.containsError(validationIssues) && Value.length() != 0 && MainCpu != null && MainCpu.existRes(Value) )
	    {
	      if ( !getItemReadOnly() || ((options & 1) != 0) )
	      {
                // Access is the selected channel's attribute set; every check below tests it.
                Access = MainCpu.getResAttr(Value);
	        // With no parity item or no selection, pariNONE is used, so the width test falls to
	        // the plain width branch.
	        if ( (FParity != null) && FParity.FIndex >= 0 )
	          Parita = Hw_Items.TPariType.values()[FParity.FIndex];
	        else
	          Parita = Hw_Items.TPariType.pariNONE;

	        // Width is checked one of three ways by parity: hardware parity needs the
	        // hardware-parity width device, software parity accepts that or the full software set,
	        // and any other parity needs the plain width device, except that 9 bits also passes
	        // for a master-only channel with pariWAKEUP_SW_master.
	        if ( (FWordWidth != null) && FWordWidth.FIndex >= 0 )
	        {
	          if(Parita == Hw_Items.TPariType.pariODD_HW || Parita == Hw_Items.TPariType.pariEVEN_HW)
	          {
	            // The entry d_X fails outright, before the access test.
	            if( Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex] == TAnyDevice.TCPUDevices.d_X ||
	                !Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex]) )
	              validationIssues.add(new ValueValidationIssue("The serial channel does not support "+FWordWidth.getText()+" data width with parity"));
	          }
	          else if(Parita == Hw_Items.TPariType.pariODD_SW || Parita == Hw_Items.TPariType.pariEVEN_SW)
	          {
	            // Software parity is accepted if the hardware-parity width is supported, or if all
	            // devices of the software table entry are in Access.
	            if( Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex] == TAnyDevice.TCPUDevices.d_X ||
	                (!Access.contains(Hw_Items.INDEX_2_PARITY_HW_WIDTH[FWordWidth.FIndex]) &&
	                 !Access.containsAll(Hw_Items.INDEX_2_PARITY_SW_WIDTH[FWordWidth.FIndex])) )
	              validationIssues.add(new ValueValidationIssue("The serial channel does not support "+FWordWidth.getText()+" data width with parity"));
	          }
	          else if ( !Access.contains(TAnyDevice.int2cpudev[Hw_Items.INDEX_2_WORD_WIDTH[FWordWidth.FIndex]]) &&
	                    (Parita != Hw_Items.TPariType.pariWAKEUP_SW_master || !Access.contains(TAnyDevice.TCPUDevices.d_AsynchroMasterOnly) ||
	                     Hw_Items.INDEX_2_WORD_WIDTH[FWordWidth.FIndex] != TAnyDevice.TCPUDevices.d_9.ordinal()) )
	            validationIssues.add(new ValueValidationIssue("The serial channel does not support "+FWordWidth.getText()+" data width"));
	        } //FWordWidth
	        // Issues accumulate: a channel failing width, stop bits and parity gets three entries.
	        if ( (FStopBits != null) && FStopBits.FIndex >= 0 )
	        {
	          if ( !Access.contains(Hw_Items.INDEX_2_STOP_BIT[FStopBits.FIndex]) )
	            validationIssues.add(new ValueValidationIssue("The serial channel does not support "+FStopBits.getText()+" stop bit"));
	        }
	        // Also runs with no parity selected, using pariNONE. It fails only when no device of
	        // that parity's access set appears in Access.
	        if ( (FParity != null) &&
	             TAnyDevice.intersect(Hw_Items.INDEX_2_PARITY_ACCESS[Parita.ordinal()], Access).isEmpty() )
	          validationIssues.add(new ValueValidationIssue("The serial channel does not support "+FParity.getText()+" parity"));
	      }
	    }
    }

    public void itemChanged(TInspItem Item)
    {
        super.itemChanged(Item);
        // A change to any linked item re-validates this channel, since its checks read their
        // selections.
        if ( Item == FWordWidth || Item == FStopBits || Item == FParity ) checkIt_Ex();
    }

    public int getDivisorValue()
    {
        int Result;
        Result = 0;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // A negative divisor from the CPU means the default 16; zero is logged as critical and
        // replaced by 1; any positive value, such as 4, is returned as it is.
        if (MainCpu != null && MainCpu.existRes(getText())) {
            Result = MainCpu.getDeviceInfo(getText(), TCpu.TDeviceInfoType.ASYN_DIVISOR).intValue();
            if (Result < 0)
              Result = 16;
            else if (Result == 0) {
              Utils_Console.logConsole_Internal("CRITICAL ERROR: zero serial divisor for " + getText());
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
        // Linked items are autoconnected only when they belong to the same main list; the result
        // is the greatest of the parity, width and inherited results by enum order, starting from
        // acrNONE.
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
