/*
 * Describes one processor model by a fixed memory map inside a 0x20000 address space, the PLL
 * output limit for its variant, and the clock pins taken by the chosen clock source. setPLLclock
 * sets the limit before passing the request on to the superclass.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56F801 extends TDSP80x {
	
@Override
public void _init() {
if (_init_called) return;
// Returns once _init_called is set, so the repeated _init calls from each constructor skip
// superclass initialization.
super._init();
}

public T56F801() 
{
_init();
}

public void _copy(T56F801 _origin)
{
super._copy(_origin);
}

@Override
public Object _clone()
{
T56F801 dest = new T56F801();
dest._copy(this);
return dest;
}

   public T56F801(String CompName,TPE_Sts PE_Sts)
   {
     super(CompName,PE_Sts);
     _init();
     // Assigned after _init so initialization does not overwrite it; the NoBean constructor leaves
     // it unset.
     AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x10000);
   }

   public T56F801(String CompName,TPE_Sts PE_Sts,int NoBean)
   {
     super(CompName,PE_Sts,NoBean);
     _init();
   }


    @Override
    public TMemoryDef getTotalMemory () {
        return  TMemoryDef.getTotalMemoryDescr(0x20000, (byte) 16);
    }


    @Override
    public TMemoryDef  getMemoryMap () {
        TMemoryDef Result = null;

    Result = new TMemoryDef(0x000000, 1024, (byte) 16, 1, null);
    Result.add(new  TMemoryDef(0x000C00, 1024, (byte) 16, 64, null));
    Result.add(new  TMemoryDef(0x001000, 2048, (byte) 16, 8, null));
    Result.add(new  TMemoryDef(0x00FF80, 128, (byte) 16, 64, null));
    // The 4-long block at 0x10000 and the 8188-long block after it together cover 0x10000 to
    // 0x12000 (4 + 8188 = 0x2000), both with the fourth argument 8.
    Result.add(new  TMemoryDef(0x010000, 4, (byte) 16, 8, null));

    Result.add(new  TMemoryDef(0x010004, 8188, (byte) 16, 8, null));

    Result.add(new  TMemoryDef(0x017C00, 1024, (byte) 16, 1, null));
    Result.add(new  TMemoryDef(0x018000, 2048, (byte) 16, 8, null));

    return Result;
    }

    @Override
    public boolean setPLLclock(double Clock, double Precision) {

        // Only one internal variant name gets 120, and every other variant gets 240; the value is
        // set before each super.setPLLclock call, so it always matches the current variant.
        if ("56F801FA60".contentEquals(getCpuVariantInternalName() ))
            FmaxPLLclk_FOUT=120;
        else
            FmaxPLLclk_FOUT=240;
        return super.setPLLclock(Clock, Precision);
    }

@Override
public void setConnectedPins()
{
super.setConnectedPins();
// ClockSource 0 takes pins 21 and 22, ClockSource 2 takes only pin 22, and any other value adds no
// clock pin.
if (getEnumPropValue( "ClockSource") ==0 )
    {
      peSts.OTHER_device.addPin ((short) 21);
      peSts.OTHER_device.addPin ((short) 22);
    }
if (getEnumPropValue( "ClockSource") ==2 )
    {
      peSts.OTHER_device.addPin ((short) 22);
    }
}

}
