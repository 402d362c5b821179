/*
 * Describes one processor model with a fixed memory map that reads no properties and adds no
 * external blocks. It keeps the chip-select pins of T5685x because it does not override
 * setConnectedPins.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56857 extends T5685x {
	
@Override
public void _init() {
// Returns once _init_called is set, so the repeated _init calls from the constructor chain do not
// rerun the superclass.
if (_init_called) return;
super._init();
}

public T56857() 
{
_init();
}

public void _copy(T56857 _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56857 dest = new T56857();
dest._copy(this);
return dest;
}

   public T56857(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
     // Applied after _init, so initialization does not overwrite it; the NoBean constructor does
     // not set it.
     AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x1000000);
   }

   public T56857(String CompName,TPE_Sts PE_Sts,int NoBean)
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

        // Five blocks are added regardless of ExtBus or PMemMode, so the gaps between them are
        // never filled; the block at 0x1000000 is 0xA000 long.
        Result = new TMemoryDef(0x000000, 0x006000, (byte) 16, 1, null);

        Result.add(new  TMemoryDef(0x1FFC00, 1024, (byte) 16, 64, null));

        Result.add(new  TMemoryDef(0xFFFF00, 256, (byte) 16, 64, null));

        Result.add(new  TMemoryDef(0x1000000, 0x00A000, (byte) 16, 1, null));

        Result.add(new  TMemoryDef(0x11F0000, 1024, (byte) 16, 2, null));

        return Result;
    }

}
