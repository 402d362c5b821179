/*
 * Gives a THC9S08_Pred-derived CPU variant its own eight-block 16-bit memory map and leaves setup,
 * copy and clone to the parent. getMemoryMap chains the blocks through add and returns without
 * calling addAllExternalBlocks. The RAM and flash lengths come from getRAMsize and getFLASHsize.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPXY8500 extends THC9S08_Pred {

    public void _init() {
        // The inherited _init_called flag makes a repeated _init return without work.
        if (_init_called)
            return;
        super._init();
    }

    public TMPXY8500() {
    	super();
    	_init();
    }

    public void _copy(TMPXY8500 _origin) {
    	super._copy(_origin);
    }

    public Object _clone() {
    	TMPXY8500 dest = new TMPXY8500();
        dest._copy(this);
        return (Object)dest;
    }

    public TMPXY8500(String CompName, TPE_Sts PE_Sts) {
    	super(CompName, PE_Sts);
    	_init();
    }

    public TMPXY8500(String CompName, TPE_Sts PE_Sts, int NoBean) {
    	super(CompName, PE_Sts, NoBean); 	
    	_init();
    }

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		Result = new TMemoryDef(0x0000, 0x0050, (byte)8, 0x40, null);
		// 0x0000 + 0x50 = 0x0050 and 0x0050 + 0x40 = 0x0090, so the RAM block starts right after
		// these two.
		Result.add(new TMemoryDef(0x0050, 0x0040, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(0x0090, getRAMsize(), (byte)8, 1, null));
		Result.add(new TMemoryDef(0x1800, 0x002C, (byte)8, 0x40, null));
		Result.add(new TMemoryDef(0xC000, getFLASHsize(), (byte)8, 8, null));
		// These three blocks tile 0xDFC0 up to 0xE040 + 0x1FC0 = 0x10000, the top of the 16-bit
		// range.
		Result.add(new TMemoryDef(0xDFC0, 0x0040, (byte)8, 0x100, null));
		Result.add(new TMemoryDef(0xE000, 0x0040, (byte)8, 0x100, null));
		Result.add(new TMemoryDef(0xE040, 0x1FC0, (byte)8, 0x100, null));		
		return Result;
	}	

}
