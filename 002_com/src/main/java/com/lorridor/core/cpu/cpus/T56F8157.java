/*
 * Produces the memory map of a CPU model built on T56F8357, driven by the ExtBus, DMemMode,
 * PMemMode and ExtPMemMode properties. The properties become two mode numbers. X_MemMode chooses
 * the data-space blocks and P_MemMode the program-space blocks appended after them, and
 * addAllExternalBlocks receives the finished map.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

//---------------------------------------------------------------------------

public class T56F8157 extends T56F8357 {
	public void _init() {
		// Returns without work when _init_called is already set.
		if (_init_called)
			return;
		super._init();
	}

	public T56F8157() {
		_init();
	}

	public void _copy(T56F8157 _origin) {
		super._copy(_origin);

	}

	public Object _clone() {
		T56F8157 dest = new T56F8157();
		dest._copy(this);
		return dest;
	}

	// constructors
	public T56F8157(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public T56F8157(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	// generates memory map structure
	public TMemoryDef getMemoryMap() {

		TMemoryDef Result = null;
		int X_MemMode = 0;
		int P_MemMode = 0;
		boolean ExtBus = this.getBoolPropValue("ExtBus");
		// With ExtBus false, the mode properties are ignored and both modes stay 0, which gives a
		// map with only the on-chip blocks.
		if (!ExtBus) {
			X_MemMode = 0;
			P_MemMode = 0;
		} else {

			X_MemMode = getEnumPropValue("DMemMode");
			P_MemMode = getEnumPropValue("PMemMode");
			// ExtPMemMode only shifts a non-zero PMemMode: 1 + 1 = 2 selects the P_MemMode > 1
			// branch, while 1 + 0 stays in the == 1 branch.
			if (P_MemMode != 0)
				P_MemMode += getEnumPropValue("ExtPMemMode");
		}

		if (X_MemMode == 0) {
			Result = new TMemoryDef(0, 8192, (byte) 16, 1, null);
			if (ExtBus) {
				Result.add(new TMemoryDef(12288, 49152, (byte) 16, 32768, null));
			}
			Result.add(new TMemoryDef(61440, 4096, (byte) 16, 64, null));
			if (ExtBus) {
				Result.add(new TMemoryDef(65536, 16711424, (byte) 16, 32768, null));
			}
			Result.add(new TMemoryDef(16776960, 256, (byte) 16, 64, null));
		} else {
			// Any non-zero data mode lists 0 to 61440 as one block in place of the 8192-long
			// internal block.
			Result = new TMemoryDef(0, 61440, (byte) 16, 32768, null);
			Result.add(new TMemoryDef(61440, 4096, (byte) 16, 64, null));
			Result.add(new TMemoryDef(65536, 16711424, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(16776960, 256, (byte) 16, 64, null));
		}
		if (P_MemMode == 0) {
			Result.add(new TMemoryDef(16777216, 131072, (byte) 16, 8, null));
			Result.add(new TMemoryDef(16908288, 8192, (byte) 16, 8, null));
			if (ExtBus) {
				Result.add(new TMemoryDef(16973824, 1900544, (byte) 16, 32768, null));
			}
		} else if (P_MemMode == 1) {
			// Mode 1 splits program space at 16842752 = 16777216 + 65536; like the other ExtBus
			// layouts, it ends at 16973824 + 1900544 = 18874368.
			Result.add(new TMemoryDef(16777216, 65536, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(16842752, 65536, (byte) 16, 8, null));
			Result.add(new TMemoryDef(16908288, 8192, (byte) 16, 8, null));
			Result.add(new TMemoryDef(16973824, 1900544, (byte) 16, 32768, null));
		} else if (P_MemMode > 1) {
			Result.add(new TMemoryDef(16777216, 1048576, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(17825792, 1048576, (byte) 16, 32768, null));
		}
		addAllExternalBlocks(Result);
		return Result;
	}
}
