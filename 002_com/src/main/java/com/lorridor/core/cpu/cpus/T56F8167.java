/*
 * Produces the memory map of a CPU model built on T56F8367 from the ExtBus, DMemMode, PMemMode and
 * ExtPMemMode properties. The properties collapse to X_MemMode, which picks the data-space blocks,
 * and P_MemMode, which picks the program-space blocks added after them. addAllExternalBlocks then
 * extends the finished map.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

//---------------------------------------------------------------------------

public class T56F8167 extends T56F8367 {
	public void _init() {
		// Skips the superclass setup when _init_called is already true.
		if (_init_called)
			return;
		super._init();
	}

	public T56F8167() {
		_init();
	}

	public void _copy(T56F8167 _origin) {
		super._copy(_origin);

	}

	public Object _clone() {
		// The copy starts from the no-argument constructor and then takes this object's state
		// through _copy.
		T56F8167 dest = new T56F8167();
		dest._copy(this);
		return dest;
	}

	// constructors
	public T56F8167(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public T56F8167(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	// generates memory map structure
	public TMemoryDef getMemoryMap() {

		TMemoryDef Result = null;
		int X_MemMode = 0;
		int P_MemMode = 0;
		boolean ExtBus = this.getBoolPropValue("ExtBus");
		// The mode properties matter only with ExtBus set; otherwise both modes remain 0.
		if (!ExtBus) {
			X_MemMode = 0;
			P_MemMode = 0;
		} else {

			X_MemMode = getEnumPropValue("DMemMode");
			P_MemMode = getEnumPropValue("PMemMode");
			if (P_MemMode != 0)
				P_MemMode += getEnumPropValue("ExtPMemMode");
		}

		if (X_MemMode == 0) {
			Result = new TMemoryDef(0, 16384, (byte) 16, 1, null);
			if (ExtBus) {
				// Covers 32768 to 61440 (32768 + 28672), which leaves the range after the
				// 16384-long internal block unlisted.
				Result.add(new TMemoryDef(32768L, 28672, (byte) 16, 32768, null));
			}
			Result.add(new TMemoryDef(61440, 4096, (byte) 16, 64, null));
			if (ExtBus) {
				Result.add(new TMemoryDef(65536, 16711424, (byte) 16, 32768, null));
			}
			Result.add(new TMemoryDef(16776960, 256, (byte) 16, 64, null));
		} else {
			// Any non-zero data mode maps 0 to 61440 as a single block instead.
			Result = new TMemoryDef(0, 61440, (byte) 16, 32768, null);
			Result.add(new TMemoryDef(61440, 4096, (byte) 16, 64, null));
			Result.add(new TMemoryDef(65536, 16711424, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(16776960, 256, (byte) 16, 64, null));
		}
		if (P_MemMode == 0) {
			Result.add(new TMemoryDef(16777216, 262144, (byte) 16, 8, null));
			Result.add(new TMemoryDef(17039360, 16384, (byte) 16, 8, null));
			if (ExtBus) {
				Result.add(new TMemoryDef(17104896, 1769472, (byte) 16, 32768, null));
			}
		} else if (P_MemMode == 1) {
			Result.add(new TMemoryDef(16777216, 65536, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(16842752, 196608, (byte) 16, 8, null));
			Result.add(new TMemoryDef(17039360, 16384, (byte) 16, 8, null));
			Result.add(new TMemoryDef(17104896, 1769472, (byte) 16, 32768, null));
		} else if (P_MemMode > 1) {
			// Two 1048576-long blocks from 16777216 end at 18874368, the same end as the other
			// ExtBus program layouts.
			Result.add(new TMemoryDef(16777216, 1048576, (byte) 16, 32768, null));
			Result.add(new TMemoryDef(17825792, 1048576, (byte) 16, 32768, null));
		}
		addAllExternalBlocks(Result);
		return Result;
	}
}
