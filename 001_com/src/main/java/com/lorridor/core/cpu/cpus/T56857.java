/*
 * Describes the T56857 chip with a fixed memory map. No properties are read and no external blocks
 * are appended, so the map never changes. The class has no setConnectedPins override, so the pins
 * come from the superclass alone.
 */
package com.lorridor.core.cpu.cpus;

public class T56857 extends com.lorridor.core.cpu.cpus.T5685x {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T56857() {
		_init();	}

	public void _copy(T56857 _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T56857 dest = new T56857();
		dest._copy(this);
		return dest;
	}

    public T56857(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
        // Set only by this constructor. It equals the start of the upper block group in
        // getMemoryMap.
        AddrRangeChange.DeltaAddress = 0x1000000L;
    }

    public T56857(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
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
			 // The first two arguments are start and length. The block at 0 ends at 0x6000,
			 // leaving a gap up to 0x1FFC00, and the upper internal block is 0xA000 long.
			 Result= new  com.lorridor.core.cpu.TMemoryDef(0x000000L,0x006000L,(byte )16,1,null);
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1FFC00L,0x000400L,(byte )16,64,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0xFFFF00L,0x000100L,(byte )16,64,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1000000L,0x00A000L,(byte )16,1,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x11F0000L,0x000400L,(byte )16,2,null));
			 return  Result;
	}

}
