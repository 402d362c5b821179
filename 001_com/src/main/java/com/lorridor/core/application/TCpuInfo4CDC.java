/*
 * Captures, for one CPU, the data a database update needs: its component type, family and database
 * version, plus three sorted peripheral name lists in which each name carries a
 * TPeripheralInfo4CDC. The constructor first sorts the CPU's invisible resources by attribute
 * bits: some are dropped, pins and interrupts move to PinsAndInterrupts, and the rest stay. Only
 * after that does it attach special registers to the visible peripherals and the remaining
 * invisible ones through create_getPrpgSpecRegs. Destroy frees all three lists together with their
 * attached objects, and _copy shares the lists instead of duplicating them.
 */
package com.lorridor.core.application;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpuInfo4CDC extends TObject
{
    public /*string[STRING_LENGTH]*/ StringBuffer CompType;
    public /*string[STRING_LENGTH]*/ StringBuffer Family;
    public /*string[STRING_LENGTH]*/ StringBuffer CPUDBversion;
    /**
     * Sorted; each entry's object is a TPeripheralInfo4CDC whose SpcRegs the constructor fills,
     * whereas PinsAndInterrupts entries never get special registers.
     */
    public TStringList VisiblePeripherals;
    public TStringList UnVisiblePeripherals;
    public TStringList PinsAndInterrupts;


//--------------------------------------------------------
//-  TCpuInfo4CDC::create_getPrpgSpecRegs
//--------------------------------------------------------
public void create_getPrpgSpecRegs(TStringList Prphs, SYSTEM_PPOINTER /*TCpu&*/ Cpu)
{
    // Walks Prphs from last to first, asks the CPU for the special registers whose function
    // matches each peripheral name and stores that list in the peripheral's info.
    int SInd = 0;
    TPeripheralInfo4CDC PrphInfo = null;
    int PInd = Prphs.count();

    while (PInd > 0)
    {
        PInd--;
        PrphInfo = (TPeripheralInfo4CDC)Prphs.getObject(PInd);
        // An info object may receive registers only once, so running this twice over the same list
        // fails the assertion.
        DelphiSystem.Assert((PrphInfo.SpcRegs == null), "getPrpgSpecRegs: PrphInfo.SpcRegs = nil");
        PrphInfo.SpcRegs = ((TCpu)Cpu.val).getSpecialRegistersByFunction(Prphs.get(PInd), false);
        // Each register entry is rewritten in place to the string getName returns for it.
        for (SInd = PrphInfo.SpcRegs.count() - 1; SInd >= 0; SInd--) PrphInfo.SpcRegs.put(SInd, PrphInfo.SpcRegs.getName(SInd));
    }
}

//--------------------------------------------------------
//-  TCpuInfo4CDC::create
//--------------------------------------------------------
public TCpuInfo4CDC(TCpu Cpu)
{
    int Ind = 0;
    int FInd = 0;
    byte[] /* TAttr*/ PrphAttr = new byte[32];
    TPeripheralInfo4CDC PrphInfo = null;

    _init();
    // Cpu must be non-null, since every field below is read from it.
    DelphiSystem.Assert(Cpu != null, "TCpuInfo4CDC.create: ((Cpu) <> nil)");
    CompType.setLength(0); CompType.append(Cpu.getCompType());
    Family.setLength(0); Family.append(Cpu.Family);
    CPUDBversion.setLength(0); CPUDBversion.append(Cpu.getDBVersion());
    // Visible peripherals each get a fresh empty info; invisible ones are filtered in the loop
    // below before any info is attached.
    VisiblePeripherals = Cpu.getRes(Devices.CPU_DEVICES_Visible, Devices.EMPTY_DEVICE, null);
    VisiblePeripherals.setSorted(true);
    for (Ind = VisiblePeripherals.count() - 1; Ind >= 0; Ind--) VisiblePeripherals.putObject(Ind, new TPeripheralInfo4CDC());
    UnVisiblePeripherals = Cpu.getRes(Devices.EMPTY_DEVICE, Devices.CPU_DEVICES_Visible_RegisterDevice, null);
    UnVisiblePeripherals.setSorted(true);
    PinsAndInterrupts = new TStringList();
    PinsAndInterrupts.setSorted(true);
    // Walks backwards so that deleting the current entry never shifts an entry still to be
    // visited.
    Ind = UnVisiblePeripherals.count();
    while (Ind > 0)
    {
        Ind--;
        System.arraycopy(Cpu.getResAttr(UnVisiblePeripherals.get(Ind)), 0, PrphAttr, 0, 32);
        // Resources with attribute bit 72 set are removed before any info object is created for
        // them.
        if (SYSTEM.TestBit(PrphAttr, 72, 256/*sizeof(PrphAttr^) * 8*/))
        {
            UnVisiblePeripherals.delete(Ind);
            continue;
        }
        PrphInfo = new TPeripheralInfo4CDC();
        UnVisiblePeripherals.putObject(Ind, PrphInfo);
        PrphInfo.Fathers = Cpu.getFathers(UnVisiblePeripherals.get(Ind), Devices.EMPTY_DEVICE);
        FInd = PrphInfo.Fathers.count();
        while (FInd > 0)
        {
            // A father is dropped when its attributes, masked with the interrupt/pin/signal set,
            // equal the interrupt set exactly; walking backwards keeps these deletions safe too.
            FInd--;
            //- drop fathers which are plain interrupts
            if (SYSTEM.MemCmp((byte[])SYSTEM.MulSet(Cpu.getResAttr(PrphInfo.Fathers.get(FInd)),Devices.CPU_DEVICES_Interrupt_Pin_PinSignal,32),Devices.CPU_DEVICES_Interrupt,32) == 0) PrphInfo.Fathers.delete(FInd);
        }
        // An empty fathers list is destroyed and replaced by null, so null later means that no
        // father remains.
        if (PrphInfo.Fathers.count() == 0)
        {
            SysUtils.DestroyNotNil(PrphInfo.Fathers);
            PrphInfo.Fathers = null;
        }
        //- pins and interrupts are moved from UnVisiblePeripherals to PinsAndInterrupts
        if (!SYSTEM.TestBit(PrphAttr, 80, 256/*sizeof(PrphAttr^) * 8*/) && !SYSTEM.TestBit(PrphAttr, 81, 256/*sizeof(PrphAttr^) * 8*/))
        {
            // With bits 80 and 81 both clear, only entries with bit 35 leave UnVisiblePeripherals:
            // they go to PinsAndInterrupts if a father remains, otherwise their info is destroyed
            // and the entry is dropped. Example: bit 35 set, bits 80 and 81 clear, and a single
            // father that masks to the interrupt set means the father is removed, Fathers becomes
            // null and the entry disappears.
            if (SYSTEM.TestBit(PrphAttr, 35, 256/*sizeof(PrphAttr^) * 8*/))
            {
                if (PrphInfo.Fathers != null/*nil*/) PinsAndInterrupts.addObject(UnVisiblePeripherals.get(Ind), PrphInfo); else
                    PrphInfo.Destroy();
                UnVisiblePeripherals.delete(Ind);
            }
        }
        else
        {
            // Bit 80 or 81 set moves the entry to PinsAndInterrupts whether or not any father
            // remains.
            PinsAndInterrupts.addObject(UnVisiblePeripherals.get(Ind), PrphInfo);
            UnVisiblePeripherals.delete(Ind);
        }
    }
    // The CPU goes through a pointer wrapper and is read back after each call; registers are
    // attached only after classification, so moved entries get none.
    SYSTEM_PPOINTER cCpu = new SYSTEM_PPOINTER(Cpu);
    create_getPrpgSpecRegs(VisiblePeripherals, cCpu);
    Cpu = ((TCpu)cCpu.val);
    cCpu = new SYSTEM_PPOINTER(Cpu);
    create_getPrpgSpecRegs(UnVisiblePeripherals, cCpu);
    Cpu = ((TCpu)cCpu.val);
}
//end constructor TCpuInfo4CDC.create;

//--------------------------------------------------------
//-  TCpuInfo4CDC::destroy
//--------------------------------------------------------
@Override
public void Destroy()
{
    // Parent teardown runs first; each list is then freed with its attached info objects through a
    // pointer wrapper, and the wrapper's value is written back to the field.
    super.Destroy();
    SYSTEM_PPOINTER cVisiblePeripherals = new SYSTEM_PPOINTER(VisiblePeripherals);
    Utils_Mem.freeStringsWithObjects(cVisiblePeripherals);
    VisiblePeripherals = ((TStringList)cVisiblePeripherals.val);
    cVisiblePeripherals = new SYSTEM_PPOINTER(UnVisiblePeripherals);
    Utils_Mem.freeStringsWithObjects(cVisiblePeripherals);
    UnVisiblePeripherals = ((TStringList)cVisiblePeripherals.val);
    cVisiblePeripherals = new SYSTEM_PPOINTER(PinsAndInterrupts);
    Utils_Mem.freeStringsWithObjects(cVisiblePeripherals);
    PinsAndInterrupts = ((TStringList)cVisiblePeripherals.val);
}
//end destructor TCpuInfo4CDC.destroy;

@Override
public void _init()
{
    // Returns at once when _init_called is already set, so the three string buffers are created
    // only on the first pass.
    if (_init_called) return; 
	
	super._init();

    this.CompType = new StringBuffer();
    this.Family = new StringBuffer();
    this.CPUDBversion = new StringBuffer();
}
public TCpuInfo4CDC()
{
    _init();
}
public void _copy(TCpuInfo4CDC _origin)
{
    CompType.setLength(0); CompType.append(_origin.CompType);
    Family.setLength(0); Family.append(_origin.Family);
    CPUDBversion.setLength(0); CPUDBversion.append(_origin.CPUDBversion);
    // The three lists are shared by reference, while the strings above are copied into this
    // object's own buffers.
    VisiblePeripherals = _origin.VisiblePeripherals;
    UnVisiblePeripherals = _origin.UnVisiblePeripherals;
    PinsAndInterrupts = _origin.PinsAndInterrupts;
}
public Object _clone()
{
    // Built through the no-argument constructor, so the clone has fresh string buffers but the
    // same lists as this object.
    TCpuInfo4CDC dest = new TCpuInfo4CDC();
    dest._copy(this);
    return dest;
}
}
