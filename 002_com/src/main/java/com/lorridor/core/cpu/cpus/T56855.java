/*
 * Describes one processor model whose map matches the T56854 layout, except that the first block
 * at 0 and the first block at 0x1000000 are 0x6000 long. getMemoryMap builds the blocks in
 * ascending address order from the ExtBus and PMemMode properties, then appends external blocks.
 * setConnectedPins adds chip-select pins 61 to 64 on top of the superclass pins.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56855 extends T5685x {
	
@Override
public void _init() {
// Skips superclass initialization once _init_called is set, because every constructor in the chain
// calls _init again.
if (_init_called) return;
super._init();
}

public T56855() 
{
_init();
}

public void _copy(T56855 _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56855 dest = new T56855();
dest._copy(this);
return dest;
}

   public T56855(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
     // Set after _init, so it survives initialization; the NoBean constructor leaves it untouched.
     AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x1000000);
   }

   public T56855(String CompName,TPE_Sts PE_Sts,int NoBean)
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

        // PMemMode 3 makes 0x1000000 to 0x11F0000 one block whatever ExtBus says; any other value
        // gives a 0x6000 block there, and ExtBus adds the rest, from 0x1006000 up to 0x11F0000.
        if (BootMode == 3)
            Result.add(new  TMemoryDef(0x1000000, 0x1F0000, (byte) 16, 32768, null));
        else
        {
            Result.add(new  TMemoryDef(0x1000000, 0x006000, (byte) 16, 1, null));
            if (ExtBus)
                Result.add(new  TMemoryDef(0x1006000, 0x1f0000 - 0x6000, (byte) 16, 32768, null));
        }

        Result.add(new  TMemoryDef(0x11F0000, 1024, (byte) 16, 2, null));

        addAllExternalBlocks(Result);

        return Result;
    }
    
@Override
public void setConnectedPins()
{
super.setConnectedPins();
// Pins are added only with ExtBus on, one for each enabled chip select: CS0 gives 61, up to CS3
// giving 64.
if (getBoolPropValue("ExtBus"))
    {
      if (getBoolPropValue("CS0") ) peSts.CHIP_select.addPin ((short) 61);
      if (getBoolPropValue("CS1") ) peSts.CHIP_select.addPin ((short) 62);
      if (getBoolPropValue("CS2") ) peSts.CHIP_select.addPin ((short) 63);
      if (getBoolPropValue("CS3") ) peSts.CHIP_select.addPin ((short) 64);
    }
}

}
