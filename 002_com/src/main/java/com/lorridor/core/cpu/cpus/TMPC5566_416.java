/*
 * Gives a TMPC5554 subclass its own memory map and leaves everything else to the parent. Its
 * constructors, _copy and _clone only delegate upward. getMemoryMap chains 32 TMemoryDef blocks
 * onto the first one through add and then passes the chain to the inherited addAllExternalBlocks.
 * The flash-sized and RAM-sized blocks take their lengths from getFLASHsize and getRAMsize.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5566_416 extends TMPC5554 {

	public void _init() {
		// Skips all work when the inherited _init_called flag is set, so a second call from a
		// constructor does nothing.
		if (_init_called)
			return;
		super._init();
	}

	public TMPC5566_416() {
		super();
		_init();
	}

	/**
	 * There are no subclass fields to copy, so the parent's _copy does the whole job.
	 */
	public void _copy(TMPC5566_416 _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		// The copy starts from the no-argument constructor and takes its state from this instance
		// through _copy.
		TMPC5566_416 dest = new TMPC5566_416();
		dest._copy(this);
		return (Object)dest;
	}

	public TMPC5566_416(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMPC5566_416(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean); 	
		_init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(0x00000000, getFLASHsize(), (byte)8, 8, null);
		Result.add(new TMemoryDef(0x01000000, getFLASHsize(), (byte)8, 8, null));
		// Length 0x20000000 starting at 0x20000000 ends at 0x40000000, exactly where the RAM block
		// begins.
		Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte)8, 0x8000, null));
		Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte)8, 1, null));
		// The blocks keyed by MeSys constants all use fourth argument 0x40 and size 0x4000, except
		// the two marked below.
		Result.add(new TMemoryDef(MeSys.C3F00000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3F80000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3F84000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3F88000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3F90000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3FA0000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3FC0000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3FC8000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.C3FCC000, 0x00004000, (byte)8, 0x40, null));
		// This block is 0x5000 long, not the 0x4000 of its neighbours.
		Result.add(new TMemoryDef(MeSys.C3FD0000, 0x00005000, (byte)8, 0x40, null));
		
		Result.add(new TMemoryDef(MeSys.FFF00000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF04000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF40000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF44000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF48000, 0x00004000, (byte)8, 0x40, null));
		// Only 0x400 long, the smallest fixed block in this map.
		Result.add(new TMemoryDef(MeSys.FFF4C000, 0x00000400, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF80000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF90000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF94000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF98000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFF9C000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFB0000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFB4000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFC0000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFC4000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFC8000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFCC000, 0x00004000, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(MeSys.FFFFC000, 0x00004000, (byte)8, 0x40, null));
		// Called after the fixed list is complete, so the inherited method works on all 32 blocks.
		addAllExternalBlocks(Result);
		return Result;
	}	

}
