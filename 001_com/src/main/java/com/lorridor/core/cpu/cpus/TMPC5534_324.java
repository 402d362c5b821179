/*
 * Builds a fixed memory map for this CPU, replacing the one inherited from TMPC5553_416 without
 * calling it. The flash and RAM block sizes come from the CPU's properties. One 0x20000000-long
 * block and twenty-four 0x4000-long blocks sit at fixed addresses, and external blocks are
 * appended last. The map matches TMPC5534_208's except for one extra block.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5534_324 extends TMPC5553_416 {

	@Override
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}

	public TMPC5534_324() {
		_init();
	}

	public void _copy(TMPC5534_324 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		// A clone is a fresh instance filled by _copy, which carries over only superclass state.
		TMPC5534_324 _obj = new TMPC5534_324();
		_obj._copy(this);
		return _obj;
	}

	public TMPC5534_324(StringBuffer CompName, TPE_Sts PE_Sts)
	{

		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	}

	public TMPC5534_324(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {

		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}

	@Override
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;

		// Flash is mapped twice with the same size; for 0x100000 bytes the blocks are 0x0–0xFFFFF
		// and 0x1000000–0x10FFFFF.
		Result = new TMemoryDef(0, getFLASHsize(), (byte) 8, 8, null);
		Result.add(new TMemoryDef(0x1000000, getFLASHsize(), (byte) 8, 8, null));
		// Starting at 0x20000000 and 0x20000000 long, this block ends at 0x3FFFFFFF, right below
		// RAM.
		Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte) 8, 32768, null));
		Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte) 8, 1, null));

		Result.add(new TMemoryDef(MeSys.C3F00000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3F80000, 0x4000, (byte) 8, 64, null));
		// The block at MeSys.C3F84000 is the only one missing from TMPC5534_208's map.
		Result.add(new TMemoryDef(MeSys.C3F84000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3F88000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3F90000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3FA0000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3FC0000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3FC8000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3FCC000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.C3FD0000, 0x4000, (byte) 8, 64, null));

		// This group holds fourteen blocks, each 0x4000 long, after the ten in the group above.
		Result.add(new TMemoryDef(MeSys.FFF00000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF04000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF40000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF44000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF48000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF80000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF94000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF98000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFF9C000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFFB0000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFFB4000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFFC0000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFFC8000, 0x4000, (byte) 8, 64, null));
		Result.add(new TMemoryDef(MeSys.FFFFC000, 0x4000, (byte) 8, 64, null));

		// External blocks are added after every fixed block, and the map is returned without
		// linearizing.
		addAllExternalBlocks(Result);

		return Result;
	}
}
