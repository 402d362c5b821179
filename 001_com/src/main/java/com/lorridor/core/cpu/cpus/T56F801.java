package com.lorridor.core.cpu.cpus;

/**
 * Describes the 56F801 chip on top of TDSP80x. It gives a fixed 0x20000 address space and a fixed
 * list of memory blocks. It caps the PLL output by chip variant before the base PLL calculation
 * runs. It also adds clock pins to the other-device connections according to the ClockSource
 * property.
 */
public class T56F801 extends com.lorridor.core.cpu.cpus.TDSP80x {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T56F801() {
		_init();	}

	public void _copy(T56F801 _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T56F801 dest = new T56F801();
		dest._copy(this);
		return dest;
	}

    public T56F801(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
        // Set only in this constructor. 0x10000 is also where the upper group of blocks in
        // getMemoryMap starts.
        AddrRangeChange.DeltaAddress = 0x10000L;
    }

    public T56F801(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName),PE_Sts, NoBean);
		_init();
    }

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getTotalMemory() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 Result = new  com.lorridor.core.cpu.TMemoryDef();
			{
				 Result.Size = 0x20000L;
				 Result.WordSize = 16;
			}
			 return  Result;
	}

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getMemoryMap() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 // The first two arguments are start and length. Some blocks sit end to end, for
			 // example 0xC00 + 0x400 = 0x1000, where the next block starts, and 0x10000 + 0x4 =
			 // 0x10004. The highest end, 0x18000 + 0x800 = 0x18800, lies inside the 0x20000 total.
			 Result= new  com.lorridor.core.cpu.TMemoryDef(0x000000L,0x000400L,(byte )16,1,null);
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x000C00L,0x000400L,(byte )16,64,null));
			
															 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x001000L,0x000800L,(byte )16,8,null));
			
															 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x00FF80L,0x000080L,(byte )16,64,null));
			
															 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x010000L,0x000004L,(byte )16,8,null));
			
															 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x010004L,0x001FFCL,(byte )16,8,null));
			
															 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x017C00L,0x000400L,(byte )16,1,null));
			
															 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x018000L,0x000800L,(byte )16,8,null));
			 return  Result;
	}

	@Override
	public boolean setPLLclock( double Clock,  double Precision) {
			 boolean Result = false;
			// The limit is assigned before super.setPLLclock, so the base calculation uses 120 for
			// the 56F801FA60 variant and 240 for every other variant.
			if ( "56F801FA60".contentEquals(getCpuVariantInternalName())) {
			
				 FmaxPLLclk_FOUT = 120;
				
			}
			
			else
			{
				
				 FmaxPLLclk_FOUT = 240;
			}
			
			 Result= super.setPLLclock( Clock, Precision);
			 return  Result;
	}

	@Override
	public void setConnectedPins() {
		 super.setConnectedPins();
		// ClockSource 0 adds pins 21 and 22, and 2 adds only pin 22. Any other value adds no clock
		// pins.
		if ( getEnumPropValue("ClockSource") == 0)  
		{
			((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.OTHER_device).addPin((short )21);
			((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.OTHER_device).addPin((short )22);
		}
		if ( getEnumPropValue("ClockSource") == 2)  
		{
			((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.OTHER_device).addPin((short )22);
		}
	}

}
