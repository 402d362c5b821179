/*
 * Peripheral item that selects the watchdog resource of the target CPU and tracks the pin it
 * drives. init sets the access bits a resource must meet, and checkValue validates the chosen name
 * against the CPU. changed and itemChanged refresh FOutputPin through setOutPin, and itemChanged
 * also picks the only candidate resource when the user cannot edit the item. makeDefines emits
 * control-register and program defines, named from FSymbol, for the selected resource and its
 * father timer.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

//**********************************************************************

public class TWdogItem extends TPrphItem
{
    /**
     * Name of the pin read from the "WATCHDOGoutput" special register, exposed through
     * getOutputPin. It is empty when there is no CPU or no register value, or when the lookup
     * fails.
     */
    public StringBuffer FOutputPin;

//**********************************************************************

public void _init() {
	if (_init_called) return;
	super._init();
	FOutputPin = new StringBuffer();
}

public TWdogItem() {
	_init();
}

public void _copy(TWdogItem _origin) {
	super._copy(_origin);
	FOutputPin.setLength(0); FOutputPin.append(_origin.FOutputPin);
}

public java.lang.Object _clone() {
	TWdogItem _dest = new TWdogItem();
	_dest._copy(this);
	return _dest;
}

//**********************************************************************

public TWdogItem(TInspList List)
{   // PUBLIC
    super(List);
	_init();
}

//**********************************************************************

public void init() {
	super.init();
	// Required access bits are copied from Devices.CPU_DEVICES_WatchdogControl, and FNotAccess is
	// zeroed so no bits are forbidden.
	System.arraycopy(Devices.CPU_DEVICES_WatchdogControl,0,FAccess,0,32);
	System.arraycopy(new byte[32],0,FNotAccess,0,32);
}

//**********************************************************************

public void changed() {
	setOutPin();
	super.changed();
}

//**********************************************************************

public void setOutPin() {
	StringBuffer PinNum=new StringBuffer();
	// FOutputPin is cleared first, so a missing CPU, an empty register value or any exception
	// leaves it empty rather than stale. The register text is parsed as an integer pin number and
	// mapped to a pin name.
	FOutputPin.setLength(0);
	TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	if (MainCpu!=null) {
		try {
			PinNum.setLength(0);
			PinNum.append(MainCpu.getSpecialRegisterValue(MainCpu.getFather(getText(), Devices.CPU_DEVICES_TimerCounter_Watchdog),"WATCHDOGoutput"));
			if (PinNum.length()!=0) {
				FOutputPin.setLength(0); FOutputPin.append(MainCpu.getPinName((short)SysUtils.StrToInt(PinNum.toString())));
			}
		} catch (Exception EE) {
			if (PEDebug.isFSLdebug())
				EE.printStackTrace();
		}
	}
}

//**********************************************************************

public void itemChanged(TInspItem Item) {
	TStringList List=null;
	TCpu MainCpu=null;
    StringBuffer TmpStr=new StringBuffer();
    super.itemChanged(Item);
    // This runs only on a general notification (null Item) outside CDE mode. If the user cannot
    // edit the item and no value is required, the value is set to the single resource the CPU
    // reports for watchdog control with a pin signal; zero or several candidates leave the value
    // unchanged. The output pin is refreshed in either case.
    if (!getPE_Sts().CDE && Item==null) {
        if (!user_CanEdit() && !isValueRequired())
		{
			MainCpu = CpuComponents.getTgtCpuFromItem(this);
			if (MainCpu!=null) {
				List = MainCpu.getRes(Devices.CPU_DEVICES_WatchdogControl, Devices.CPU_DEVICES_Pin_PinSignal, null);
                try {
                    if (List.count()==1) {
                        TmpStr.setLength(0); TmpStr.append(List.get(0));
                        if (!new String(getText()).contentEquals(TmpStr))
                            setText(TmpStr.toString());
                    }
                }
                finally
                {
                    List.Destroy();
                }
            }
		}
		setOutPin();
    }
}

//**********************************************************************

public void checkValue(final String Value)
{
	// Errors are checked in this order: no target CPU; then, for an item-read-only value, an empty
	// value; otherwise, a name that does not exist on the CPU or whose attributes fail
	// correctAccess.
	super.checkValue(Value.toString());
    TCpu MainCpu= CpuComponents.getTgtCpuFromItem(this);
    if (MainCpu==null)
        this.addError(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
    else if (getItemReadOnly())
    {
        if (Value.length()==0)
            this.addError("Target CPU does not support watchdog peripheral");
    }
    else
        if (!MainCpu.existRes(Value.toString()) || !correctAccess(MainCpu.getResAttr(Value.toString())))
            this.addError(new StringBuffer().append("Selected peripheral \"").append(Value).append("\" does not match HW requirements for the watchdog.").toString());

}

//**********************************************************************

public void makeDefines() {
    StringBuffer WPrsc=new StringBuffer();
	super.makeDefines();
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Without a target CPU, only the base defines are made.
    if (MainCpu==null) return;
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append( "Cntr").toString(), getText(), (byte)17);

    // With FSymbol "WD1", WD1Cntr is defined on the selected resource, and WD1Run, WD1Mode and
    // WD1Presc on its father timer resource, held in WPrsc. WD1OneSetup then gets the yes or no
    // string chosen by bit 167 of the father's attributes.
    WPrsc.setLength(0); WPrsc.append(MainCpu.getFather(getText(), Devices.CPU_DEVICES_WatchDog_TimerCounter));
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append( "Run").toString(), WPrsc.toString(), (byte)8);
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append( "Mode").toString(), WPrsc.toString(), (byte)4);
    MainCpu.defControlReg(new StringBuffer().append(FSymbol).append( "Presc").toString(), WPrsc.toString(), (byte)72);
    ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(new StringBuffer().append(FSymbol).append( "OneSetup").toString(), PEtypes.BOOL_TO_YESNO_STR[SYSTEM.TestBit(MainCpu.getResAttr(WPrsc.toString()),167,256)?1:0].toString());
    // The father resource's special registers are defined under the FSymbol plus "_FromFthr_"
    // prefix.
    MainCpu.defineSpecialRegisters(WPrsc.toString(),new StringBuffer().append(FSymbol).append( "_FromFthr_").toString());
}

//**********************************************************************

public String getOutputPin() { return FOutputPin.toString(); }

//**********************************************************************
	}

//**********************************************************************
