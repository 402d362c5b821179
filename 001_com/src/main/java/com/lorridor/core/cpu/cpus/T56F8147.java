/*
 * Gives a model derived from T56F8347 a memory map chosen by the ExtBus, DMemMode, PMemMode and
 * ExtPMemMode properties. getMemoryMap first builds a data-space chain of TMemoryDef blocks, then
 * appends program-space blocks and passes the chain to the inherited addAllExternalBlocks. The
 * constructors copy the component name and then call _init.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8147 extends T56F8347 {
	/**
	 * Skips the parent's _init when _init_called is already true.
	 */
	public void _init() {
		if (_init_called) return;
		super._init();
	}	
	public T56F8147() {
		_init();
	}
	public void _copy(T56F8147 _origin) {
		super._copy(_origin);
	}	
	/**
	 * Creates an instance through the no-argument constructor, then copies this object's state
	 * into it with _copy.
	 */
	public Object _clone() {
		T56F8147 dest = new T56F8147();
		dest._copy(this);
		return dest;
	}
	public T56F8147(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	} 

	public T56F8147(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	} 

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		int X_MemMode=0,P_MemMode=0;
		boolean ExtBus=getBoolPropValue("ExtBus");
		// With ExtBus off, both modes are forced to 0. Only the fixed data and program blocks are
		// built, plus the FLASH-dependent one.
		if (ExtBus == false) {
			X_MemMode = 0;
			P_MemMode = 0;
		}
		else {
			X_MemMode = getEnumPropValue("DMemMode");
			P_MemMode = getEnumPropValue("PMemMode");
			// A nonzero program mode is offset by ExtPMemMode, e.g. 1 + 1 gives 2; a sum above 2
			// maps the program space as external too.
			if (P_MemMode!=0) P_MemMode += getEnumPropValue("ExtPMemMode");
		}

		// Result is created here in both arms, so the program-space adds below always have a head
		// block. The fourth argument is 0x8000 only in blocks that exist when ExtBus is set.
		if (X_MemMode==0) {
			Result = new TMemoryDef(0L,4096L,(byte)16,1,null);

			if (ExtBus)
				Result.add(new TMemoryDef(8192L, (0x10000-0x3000), (byte)16, 0x8000,null));
				
			Result.add(new TMemoryDef(61440L, 4096L, (byte)16, 64,null));

			if (ExtBus)
				Result.add(new TMemoryDef(65536L, (0xFFFF00-0x10000), (byte)16, 0x8000,null));

			Result.add(new TMemoryDef(16776960L, 256L, (byte)16, 64,null));
		}
		else {
					// A nonzero data mode covers 0 to 0xF000 as one block. It is followed by
					// 0xF000, 0x10000 up to 0xFFFF00, and the last 256 addresses.
					Result = new TMemoryDef(0L, 0x10000-0x1000, (byte)16, 0x8000,null);

					Result.add(new TMemoryDef(61440L, 4096L, (byte)16, 64,null));

					Result.add(new TMemoryDef(65536L, (0xFFFF00-0x10000), (byte)16, 0x8000,null));

					Result.add(new TMemoryDef(16776960L, 256L, (byte)16, 64,null));
		}

		if (P_MemMode==0) {
			Result.add(new TMemoryDef(16777216L, 65536, (byte)16, 8,null));

			if (ExtBus)
				Result.add(new TMemoryDef(16842752L, 65536, (byte)16, 32768,null));

			// A FLASH size of 128*1024 = 131072 or more picks 8192 here; anything smaller picks
			// 4096.
			if (getFLASHsize() >= 128*1024) {
				Result.add(new TMemoryDef(16908288L, 8192, (byte)16, 8,null));
			}
			else {
				Result.add(new TMemoryDef(16908288L, 4096, (byte)16, 8,null));
			}

			if (ExtBus)
				Result.add(new TMemoryDef(16973824L, 0x200000-0x30000, (byte)16, 32768,null));
		}
		else
		if (P_MemMode==1) {
			// Mode 1 keeps the mode-0 addresses and always adds the two blocks from the ExtBus
			// path.
			Result.add(new TMemoryDef(16777216L, 65536, (byte)16, 32768,null));

			Result.add(new TMemoryDef(16842752L, 65536, (byte)16, 8,null));

			Result.add(new TMemoryDef(16908288L, 4096, (byte)16, 8,null));

			Result.add(new TMemoryDef(16973824L, 0x200000-0x30000, (byte)16, 32768,null));
		}
		else
		if (P_MemMode>1){
			Result.add(new TMemoryDef(16777216L, (1<<20), (byte)16, 32768,null));

			Result.add(new TMemoryDef(17825792L, (1<<20), (byte)16, 32768,null));
		}

		// Runs after every built-in block has been chained.
		addAllExternalBlocks(Result);
		return Result;
	}

}
