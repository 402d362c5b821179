/*
 * Describes one chip of the T5685x family by overriding three hooks. getTotalMemory reports a
 * fixed address space. getMemoryMap builds the list of memory blocks from the ExtBus and PMemMode
 * properties. setConnectedPins adds chip-select pins after the pins the superclass adds. The block
 * list is built fresh on every call, so a property change shows up the next time the map is
 * requested.
 */
package com.lorridor.core.cpu.cpus;

public class T56854 extends com.lorridor.core.cpu.cpus.T5685x {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T56854() {
		_init();	}

	public void _copy(T56854 _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T56854 dest = new T56854();
		dest._copy(this);
		return dest;
	}

    /**
     * Only this constructor sets AddrRangeChange.DeltaAddress; the default and NoBean constructors
     * leave it unchanged. 0x1000000 is also where the upper group of blocks in getMemoryMap
     * starts.
     */
    public T56854(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
        AddrRangeChange.DeltaAddress = 0x1000000L;
    }

    public T56854(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName),PE_Sts, NoBean);
		_init();
    }

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getTotalMemory() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 Result = new  com.lorridor.core.cpu.TMemoryDef();
			{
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
			 // The first two arguments are start and length. With ExtBus on, the blocks leave no
			 // gaps: 0x4000 + 0x1FBC00 = 0x1FFC00 is where the next block starts, and 0xFFFF00 +
			 // 0x100 = 0x1000000.
			 Result= new  com.lorridor.core.cpu.TMemoryDef(0x000000L,0x004000L,(byte )16,1,null);
			if ( ExtBus)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x004000L,0x1FBC00L,(byte )16,32768,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1FFC00L,0x000400L,(byte )16,64,null));
			if ( ExtBus)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x200000L,0xDFFF00L,(byte )16,32768,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0xFFFF00L,0x000100L,(byte )16,64,null));
			// PMemMode 3 puts one 0x1F0000 block at 0x1000000 whatever ExtBus is. In any other
			// mode, 0x4000 plus the ExtBus block of 0x1EC000 reach the same end, 0x11F0000.
			if ( BootMode == 3)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1000000L,0x1F0000L,(byte )16,32768,null));
			else
			{
				 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1000000L,0x004000L,(byte )16,1,null));
				if ( ExtBus)   Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1004000L,0x1EC000L,(byte )16,32768,null));
			}
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x11F0000L,0x000400L,(byte )16,2,null));
			 addAllExternalBlocks( Result);
			 return  Result;
	}
	@Override
	public void setConnectedPins() {
		 super.setConnectedPins();
		// Pins 75 to 78 are added only when ExtBus is set and the matching CS property is set.
		if (( getBoolPropValue("ExtBus")))  
		{
			if (( getBoolPropValue("CS0")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )75);
			if (( getBoolPropValue("CS1")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )76);
			if (( getBoolPropValue("CS2")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )77);
			if (( getBoolPropValue("CS3")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )78);
		}
	}

}
