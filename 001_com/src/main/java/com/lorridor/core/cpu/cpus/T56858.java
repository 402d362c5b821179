package com.lorridor.core.cpu.cpus;

/**
 * Describes the T56858 chip and also serves as the base class of T56859, which inherits its memory
 * methods unchanged. getMemoryMap builds blocks from ExtBus and PMemMode and then appends external
 * blocks. setConnectedPins adds chip-select pins 83 to 86, but returns early for a T56859 instance
 * so that the subclass can add its own pins instead. The map is rebuilt on every call, and
 * getTotalMemory stays fixed at 0x1200000.
 */
public class T56858 extends com.lorridor.core.cpu.cpus.T5685x {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T56858() {
		_init();	}

	public void _copy(T56858 _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T56858 dest = new T56858();
		dest._copy(this);
		return dest;
	}

    public T56858(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
        // Only this constructor sets DeltaAddress. The T56859 two-argument constructor chains
        // here, so it gets the value as well.
        AddrRangeChange.DeltaAddress = 0x1000000L;
    }

    public T56858(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName),PE_Sts, NoBean);
		_init();
    }

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getTotalMemory() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 Result = new  com.lorridor.core.cpu.TMemoryDef();
			{
				 // 0x1200000 lies above the highest block end, 0x11F0000 + 0x400 = 0x11F0400.
				 Result.Size = 0x1200000L;
				 Result.WordSize = 16;
			}
			 return  Result;
	}

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getMemoryMap() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 boolean ExtBus = false;
			 int BootMode = 0;
			 ExtBus= (getBoolPropValue("ExtBus"));
			 BootMode= (getEnumPropValue("PMemMode"));
			 // The first two arguments are start and length. With ExtBus on, 0x6000 + 0x1F9C00 =
			 // 0x1FFC00 meets the next block start, so the lower space has no gaps.
			 Result= new  com.lorridor.core.cpu.TMemoryDef(0x000000L,0x006000L,(byte )16,1,null);
			if ( ExtBus)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x006000L,0x1F9C00L,(byte )16,32768,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1FFC00L,0x000400L,(byte )16,64,null));
			if ( ExtBus)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x200000L,0xDFFF00L,(byte )16,32768,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0xFFFF00L,0x000100L,(byte )16,64,null));
			// Mode 3 uses one 0x1F0000 block whatever ExtBus is. Otherwise the 0xA000 internal
			// block plus 0x1E6000 from 0x100A000 end at 0x11F0000, where the last block starts.
			if ( BootMode == 3)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1000000L,0x1F0000L,(byte )16,32768,null));
			else
			{
				 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1000000L,0x00A000L,(byte )16,1,null));
				if ( ExtBus)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x100A000L,0x1E6000L,(byte )16,32768,null));
			}
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x11F0000L,0x000400L,(byte )16,2,null));
			 addAllExternalBlocks( Result);
			 return  Result;
	}
	@Override
	public void setConnectedPins() {
		 super.setConnectedPins();
		if(this instanceof T56859) // T56859 adds its own chip-select pins
			return;
		// Each CS property adds one pin, and only while ExtBus is set.
		if (( getBoolPropValue("ExtBus")))  
		{
			if (( getBoolPropValue("CS0")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )83);
			if (( getBoolPropValue("CS1")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )84);
			if (( getBoolPropValue("CS2")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )85);
			if (( getBoolPropValue("CS3")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )86);
		}
	}

}
