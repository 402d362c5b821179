/*
 * A 208-pin variant that inherits all of TMPC5554's clock and PLL handling and replaces only the
 * memory map. The map matches the parent's block for block except that the block at MeSys.FFF90000
 * is left out. It still ends with the external blocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

//*******************************************************************************
//*      T M P C 5 5 6 5 _ 2 0 8
//*
// * 208 pin type - this derivative has two FlexCAN but no ESCI D
//*******************************************************************************
public class TMPC5565_208 extends TMPC5554 {

	/**
	 * Guarded the same way as the parent: once _init_called is set, later calls from each
	 * constructor level return at once.
	 */
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public TMPC5565_208() {
		super();
		this._init();
	}

	/**
	 * This class adds no fields, so copying is left entirely to the parent, which also copies
	 * FPLLPrescaler.
	 */
	public void _copy(TMPC5565_208 _origin) {
		super._copy(_origin);
	}

	/**
	 * Overridden so the clone is created as this variant rather than as a TMPC5554.
	 */
	public Object _clone() {
		TMPC5565_208 dest = new TMPC5565_208();
		dest._copy(this);
		return dest;
	}

	public TMPC5565_208(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
	 	this._init();
	}

	public TMPC5565_208(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
	 	this._init();
	}

        public TMemoryDef getMemoryMap() {//virtual;
        TMemoryDef Result;

        Result = null;
        // Same flash, RAM and fixed 16384-byte blocks as the parent list. Any change to the shared
        // blocks has to be made in both places.
        Result = new TMemoryDef(new Long(0), getFLASHsize ().longValue(), (byte) 8, 8, null);
        Result.add(new TMemoryDef(new Long(MeSys.NUM_2_EXP_24), getFLASHsize ().longValue() , (byte) 8, 8, null));
        Result.add(new TMemoryDef(new Long(MeSys.NUM_2_EXP_29), MeSys.NUM_2_EXP_29, (byte) 8, 32768, null));
        Result.add(new TMemoryDef(new Long(MeSys.NUM_2_EXP_30), getRAMsize ().longValue(), (byte) 8, 1, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3F00000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3F80000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3F84000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3F88000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3F90000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3FA0000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3FC0000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3FC8000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3FCC000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.C3FD0000), 16384L, (byte) 8, 64, null));
                        // ToDO -
                                // FFF8 12-28 & FFF8 84-A4 - 128 bytes - Compare and
                                // Capture Submodule Registers EMIOS_0 (these registers are disabled by default)
                // S1 interface IPS0 - peripheral bridge
        Result.add(new TMemoryDef(new Long(MeSys.FFF00000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFF04000), 16384L, (byte) 8, 64, null));
                // S1 interface IPS1 - peripheral bridge
        Result.add(new TMemoryDef(new Long(MeSys.FFF40000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFF44000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFF48000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFF80000), 16384L, (byte) 8, 64, null));
        // The parent puts a block at FFF90000 between FFF80000 and FFF94000, and this list skips
        // it.
        Result.add(new TMemoryDef(new Long(MeSys.FFF94000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFF98000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFF9C000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFFB0000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFFB4000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFFC0000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFFC4000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFFC8000), 16384L, (byte) 8, 64, null));
        Result.add(new TMemoryDef(new Long(MeSys.FFFFC000), 16384L, (byte) 8, 64, null));

        // External blocks come after all the fixed ones, in the same position as in the parent
        // map.
        addAllExternalBlocks(Result);

        return Result;
        }

  };
