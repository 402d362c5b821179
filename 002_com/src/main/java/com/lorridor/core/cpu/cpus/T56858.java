/*
 * Describes one processor model whose memory map has a 0x6000 block at 0 and a 0xA000 block at
 * 0x1000000, with gaps filled when ExtBus is on. getMemoryMap reads ExtBus and PMemMode, stacks
 * blocks in ascending order and appends external blocks. setConnectedPins adds chip-select pins 83
 * to 86. T56859 inherits all of this except the chip-select pins, which it supplies itself.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56858 extends T5685x {
	
@Override
public void _init() {
// Returns early once _init_called is set, so the _init call repeated at each constructor level
// does not run the superclass again.
if (_init_called) return;
super._init();
}

public T56858() 
{
_init();
}

public void _copy(T56858 _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56858 dest = new T56858();
dest._copy(this);
return dest;
}

   public T56858(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
     // Set after _init so initialization cannot replace it; T56859 gets it too through its
     // CompName constructor, but the NoBean constructor leaves it unset.
     AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x1000000);
   }

   public T56858(String CompName,TPE_Sts PE_Sts,int NoBean)
   {
     super(CompName,PE_Sts,NoBean);
     _init();
   }


    @Override
    public TMemoryDef getTotalMemory () {
        return  TMemoryDef.getTotalMemoryDescr(0x1200000, (byte) 16);
    }

    @Override
    public TMemoryDef getMemoryMap () {
        TMemoryDef Result = null;
        boolean ExtBus = getBoolPropValue("ExtBus");
        int BootMode = getEnumPropValue("PMemMode");

        Result = new TMemoryDef(0x000000, 0x006000, (byte) 16, 1, null);

        if (ExtBus)
            Result.add(new  TMemoryDef(0x006000, (0x1FFC00 - 0x6000), (byte) 16, 32768, null));

        Result.add(new  TMemoryDef(0x1FFC00, 1024, (byte) 16, 64, null));

        if (ExtBus)
            Result.add(new  TMemoryDef(0x200000, (0xFFFF00 - 0x200000), (byte) 16, 32768, null));

        Result.add(new  TMemoryDef(0xFFFF00, 256, (byte) 16, 64, null));

        // PMemMode 3 makes 0x1000000 to 0x11F0000 a single block; otherwise a 0xA000 block starts
        // there, and ExtBus adds 0x100A000 onward, since 0x100A000 + (0x1F0000 - 0xA000) =
        // 0x11F0000.
        if (BootMode == 3)
            Result.add(new  TMemoryDef(0x1000000, 0x1F0000, (byte) 16, 32768, null));
        else
        {
            Result.add(new  TMemoryDef(0x1000000, 0x00A000, (byte) 16, 1, null));
            if (ExtBus)
                Result.add(new  TMemoryDef(0x100A000, 0x1f0000 - 0xA000, (byte) 16, 32768, null));
        }

        Result.add(new  TMemoryDef(0x11F0000, 1024, (byte) 16, 2, null));

        // External blocks come last, after the fixed blocks ending at 0x11F0400.
        addAllExternalBlocks(Result);

        return Result;
    }
    
@Override
public void setConnectedPins()
{
// The superclass pins are added first, so even a T56859 gets them before the early return below.
super.setConnectedPins();
// T56859 assigns its own chip select pins
if (this instanceof T56859) return;
// Each enabled CS0 to CS3 adds one pin, 83 to 86, and only with ExtBus on.
if (getBoolPropValue("ExtBus"))
    {
      if (getBoolPropValue("CS0") ) peSts.CHIP_select.addPin ((short) 83);
      if (getBoolPropValue("CS1") ) peSts.CHIP_select.addPin ((short) 84);
      if (getBoolPropValue("CS2") ) peSts.CHIP_select.addPin ((short) 85);
      if (getBoolPropValue("CS3") ) peSts.CHIP_select.addPin ((short) 86);
    }
}

}
