/*
 * Models a handshake pin (RTS or CTS) tied to a serial channel item and a hardware-support flag
 * item, and checks the chosen pin against the target CPU's resources. When hardware support is on
 * and both links are set, the pin must cooperate with the channel resource. Otherwise a CTS pin
 * only needs its interrupt parent to have the needed attribute bits. setAccess points FConnectTo
 * at the channel only in the hardware case, and it runs after links load, when the flag item
 * changes and when the RTS choice changes. makeDefines turns the same checks into macro defines.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;

import mhc.runtime.pas.SYSTEM;

public class THandShakItem extends TPortItem
{
    /**
     * Serial channel item linked under "ChnlLink"; its text is looked up as a CPU resource name,
     * and it becomes FConnectTo when hardware handshake is on.
     */
    public TSeriItem FChannel;
    /**
     * Boolean item linked under "HardLink"; checkValue and setAccess use the hardware path only
     * when it is non-null and true.
     */
    public TBoolItem FHardwareSupport;
    /**
     * Stored under "RTS_elseCTS"; it indexes the handshake flag tables with 1 when true and 0 when
     * false.
     */
    public boolean F_RTS;

    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public THandShakItem()
    {
        super();
        _init();
    }

    public void _copy(THandShakItem _origin)
    {
        // The linked items are copied as references, so the copy points at the same channel and
        // flag items as the origin.
        super._copy(_origin);
        FChannel = _origin.FChannel;
        FHardwareSupport = _origin.FHardwareSupport;
        F_RTS = _origin.F_RTS;
    }

    public Object _clone()
    {
        THandShakItem dest = new THandShakItem();
        dest._copy(this);
        return dest;
    }

    public THandShakItem(TInspList List)
    {
        super(List);
        _init();
    }

    /**
     * Gives false if there is no CPU, the pin is not a resource or no channel is linked. If the
     * channel text is a resource, the CPU decides whether the pin cooperates with it. Otherwise
     * one flag bit of the pin's own attributes decides. FHardwareSupport is not consulted here.
     */
    public boolean isHWsupportedPinValue(String Value)
    {
        boolean Result = false;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if((!(MainCpu != null && (MainCpu.existRes(Value.toString()) && FChannel != null))))
        {
            Result = false;
        }
        else
        {
            if(MainCpu.existRes(FChannel.getText()))
            {
                Result = MainCpu.isCooperativePin(FChannel.getText(), Value.toString(), HwEx_Items.HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS[F_RTS ? 1 : 0], FNotAccess, FPinSignals);
            }
            else
            {
                Result = SYSTEM.TestBit(MainCpu.getResAttr(Value.toString()), HwEx_Items.HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG[F_RTS ? 1 : 0] & 0xff, 256);
            }
        }
        return Result;
    }

    /**
     * Runs the base check first and skips the rest when there is no CPU or the pin is not a CPU
     * resource.
     */
    public void checkValue(String Value)
    {
        byte[] Access = new byte[32];
        StringBuffer IntDevice = new StringBuffer();
        super.checkValue(Value.toString());
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if((!(MainCpu != null && MainCpu.existRes(Value.toString()))))
            return;
        if((!(FChannel != null && FHardwareSupport != null && FHardwareSupport.getValue())))
        {
            // In the non-hardware path only a CTS pin (F_RTS false) is checked, and only when it
            // has a parent interrupt device.
            if(!F_RTS)
            {
                IntDevice.setLength(0);
                IntDevice.append(MainCpu.getFather(Value.toString(), Devices.CPU_DEVICES_Interrupt));
                if(IntDevice.length() != 0)
                {
                    // Copies the first 32 bytes of the device attributes, so getResAttr must
                    // return at least 32 bytes.
                    System.arraycopy(MainCpu.getResAttr(IntDevice.toString()), 0, Access, 0, 32);
                    // An error is added only when bit 45 and bit 48 are both clear.
                    if(!(SYSTEM.TestBit(Access, 45, 256) || SYSTEM.TestBit(Access, 48, 256)))
                        addError("Selected pin does not support interrupt in falling edge or low level");
                }
            }
        }
        else
        {
            if(isHWsupportedPinValue(Value.toString()))
                return;
            // If an error is already recorded, for example by super.checkValue, this message goes
            // to the extra text instead of becoming a second error.
            if(getWasError())
                setExtraText("Selected pin does not support hardware handshake");
            else
                addError("Selected pin does not support hardware handshake");
        }
    }

    public void itemChanged(TInspItem Item)
    {
        // FConnectTo depends on the flag item's value, so it is refreshed before the base class
        // reacts to the change.
        if(Item == FHardwareSupport)
            setAccess();
        super.itemChanged(Item);
    }

    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);
        F_RTS = Strg.loadBoolean("RTS_elseCTS", F_RTS);
    }

    public void saveItem(TAbstractStorage Strg)
    {
        super.saveItem(Strg);
        Strg.saveBoolean("RTS_elseCTS", F_RTS);
    }

    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);
        FChannel = (TSeriItem)loadLink(Strg, "ChnlLink", FChannel);
        FHardwareSupport = (TBoolItem)loadLink(Strg, "HardLink", FHardwareSupport);
        // Both links must be resolved before FConnectTo can be derived, so setAccess comes last.
        setAccess();
    }

    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);
        saveLink(Strg, "ChnlLink", FChannel);
        saveLink(Strg, "HardLink", FHardwareSupport);
    }

    public void setAccess()
    {
        if(FChannel != null && FHardwareSupport != null && FHardwareSupport.getValue())
        {
            FConnectTo = FChannel;
        }
        else
        {
            FConnectTo = null;
        }
    }

    public void setRTS(boolean Value)
    {
        // setAccess runs only on a real change of the RTS choice.
        if(F_RTS != Value)
        {
            F_RTS = Value;
            setAccess();
        }
    }

    public boolean getRTS()
    {
        return F_RTS;
    }

    public void makeDefines()
    {
        super.makeDefines();
        TMacroProcessor MP = (TMacroProcessor)FList.PE_Sts.MP;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Defines <FSymbol>Hardware from entry 1 of BOOL_TO_YESNO_STR when the pin supports
        // hardware handshake, whatever the flag item says. Otherwise it uses entry 0 and adds
        // <FSymbol>Edge: "falling" if bit 45 of the interrupt parent's attributes is set, else
        // "low". With no CPU, neither define is made.
        if(isHWsupportedPinValue(getText()))
        {
            MP.addPrgDefine((new StringBuffer()).append(FSymbol).append("Hardware").toString(), PEtypes.BOOL_TO_YESNO_STR[1].toString());
        }
        else
        {
            if(MainCpu != null)
            {
                MP.addPrgDefine((new StringBuffer()).append(FSymbol).append("Hardware").toString(), PEtypes.BOOL_TO_YESNO_STR[0].toString());
                if(SYSTEM.TestBit(MainCpu.getResAttr(MainCpu.getFather(getText(), Devices.CPU_DEVICES_Interrupt)), 45, 256))
                    MP.addPrgDefine((new StringBuffer()).append(FSymbol).append("Edge").toString(), "falling");
                else
                    MP.addPrgDefine((new StringBuffer()).append(FSymbol).append("Edge").toString(), "low");
            }
        }
    }

}
