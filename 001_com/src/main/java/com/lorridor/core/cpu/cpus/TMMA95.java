/*
 * Builds this CPU's memory map as a chain of TMemoryDef blocks. The chain holds two flash blocks,
 * an optional ROM block, a RAM block and two fixed blocks, followed by external-bus blocks. The
 * map is linearized only when external-bus blocks were added. Initialization, copying and cloning
 * are all handled by TMCF_V1.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMMA95 extends TMCF_V1 {

	@Override
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}

	public TMMA95() {
		_init();
	}

	public void _copy(TMMA95 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMMA95 _obj = new TMMA95();
		_obj._copy(this);
		return _obj;
	}

	public TMMA95(StringBuffer CompName, TPE_Sts PE_Sts)
	{

		// A fresh StringBuffer holding CompName's characters is passed, so the superclass gets its
		// own buffer instead of the caller's.
		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	}

	public TMMA95(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {

		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}

	@Override
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

		boolean AnyExtBlckAdded = false;

		// The top 4 bytes of flash are left out of this block and mapped on their own below with a
		// different last argument.
		Result = new TMemoryDef(0, (getFLASHsize() - 4), (byte) 8, 8, null);
		// With a flash size of 0x20000, the block above covers 0x0–0x1FFFB and this one covers
		// 0x1FFFC–0x1FFFF.
		Result.add(new TMemoryDef((getFLASHsize() - 4), 4, (byte) 8, 16, null));

		if (getROMsize() > 0) {
			// A zero ROM size adds no block; otherwise the block starts at 3145728 (0x300000).
			Result.add(new TMemoryDef(3145728, getROMsize(), (byte) 8, 2, null));
		}

		Result.add(new TMemoryDef(0x800000, getRAMsize(), (byte) 8, 1, null));

		Result.add(new TMemoryDef(0xC00000, 16, (byte) 8, 64, null));

		// 0xFF8000 plus 0x8000 bytes ends at 0xFFFFFF.
		Result.add(new TMemoryDef(0xFF8000, 0x8000, (byte) 8, 64, null));

		// the external bus helper updates both values through reference wrappers
		SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
		SYSTEM_PBOOLEAN extBlckAddedRef = new SYSTEM_PBOOLEAN(AnyExtBlckAdded);
		addMemory_ExtBus_Masked(resultRef, true, extBlckAddedRef);
		// The helper may replace the map and set the flag, so both values must be read back from
		// the wrappers after the call.
		Result = (TMemoryDef) resultRef.val;
		AnyExtBlckAdded = extBlckAddedRef.val;

		// Without external blocks, the map is returned as built.
		if (AnyExtBlckAdded) {
			addAllExternalBlocks(Result);
			Result = Result.linearize(getCompType(), true);
		}

		return Result;
	}
}
