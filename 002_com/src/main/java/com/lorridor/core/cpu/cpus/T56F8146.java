package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8146 extends T56F8346 {
	@Override
	public void _init(){
		if(_init_called)
			return;
		super._init();
	}

	public	T56F8146(){
		_init();
	}
	public void	_copy(T56F8146 _origin){
		super._copy(_origin);
	}

	@Override
	public Object	_clone(){
		T56F8146 dest = new T56F8146();
		dest._copy(this);
		return dest;
	}

	public T56F8146(String CompName, TPE_Sts PE_Sts) {  //Konstructor
		super(CompName, PE_Sts);
		_init();
	}

	public T56F8146(String CompName, TPE_Sts PE_Sts, int NoBean) {  //NoBean Konstructor
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	@Override
	public TMemoryDef getMemoryMap(){
		TMemoryDef Result = null;
		int X_MemMode = 0, P_MemMode = 0;
		boolean ExtBus = getBoolPropValue("ExtBus");
		// Without ExtBus both modes stay 0, so the X-full layout and the nonzero program layouts
		// need the external bus.
		if(!ExtBus){
			X_MemMode = 0; P_MemMode = 0;
		} else {
			X_MemMode = getEnumPropValue("DMemMode");
			// For example, PMemMode 1 plus ExtPMemMode 1 gives 2, which maps the two 1048576-word
			// blocks. A sum above 2 maps them too.
			P_MemMode = getEnumPropValue("PMemMode");
			// a non-zero program memory mode is shifted by the external program memory mode
			if(P_MemMode != 0)
				P_MemMode += getEnumPropValue("ExtPMemMode");
		}

		// Data space covers 0..16777216: 8192 + 53248 = 61440 and 65536 + 16711424 = 16776960.
		// Addresses 4096..8191 stay unmapped.
		if(X_MemMode == 0){
			Result = new TMemoryDef(0, 4096L, (byte) 16, 0x01, null); 			//X-In Chip RAM
			if(ExtBus)
				Result.add(new TMemoryDef(8192, 53248L, (byte) 16, 0x8000, null)); 	//X-Ext DRAM

			Result.add(new TMemoryDef(61440, 4096L, (byte) 16, 0x40, null));	//X-peri1

			if(ExtBus)
				Result.add(new TMemoryDef(65536, 16711424L, (byte) 16, 0x8000, null)); 	//X-Ext DRAM

			Result.add(new TMemoryDef(16776960, 256L, (byte) 16, 0x40, null));	//X-peri2
		} else {
			// Reached only with ExtBus set, so the external DRAM here needs no check.
			Result = new TMemoryDef(0, 61440L, (byte) 16, 0x8000, null);		//X-full
			Result.add(new TMemoryDef(61440, 4096L, (byte) 16, 0x40, null));	//X-peri1
			Result.add(new TMemoryDef(65536, 16711424L, (byte) 16, 0x8000, null)); 	//X-Ext DRAM
			Result.add(new TMemoryDef(16776960, 256L, (byte) 16, 0x40, null));	//X-peri2
		}

		if(P_MemMode == 0){
			Result.add(new TMemoryDef(16777216, 65536L, (byte) 16, 8, null)); 	//P-peri3
			if(ExtBus)
				Result.add(new TMemoryDef(16842752, 65536L, (byte) 16, 0x8000, null)); 	//P-Ext DRAM

			// A FLASH size of 0x20000 (131072) or more maps 8192 words at 16908288. Smaller sizes
			// map 4096.
			if(getFLASHsize().longValue() >= 0x20000)
				Result.add(new TMemoryDef(16908288, 8192L, (byte) 16, 8, null)); 	//P-In Chip FLASH
			else
				Result.add(new TMemoryDef(16908288, 4096L, (byte) 16, 8, null)); 	//P-In Chip FLASH in store 0-3F

			// Ends at 16973824 + 1900544 = 18874368 (0x1200000), the same top as the two
			// 1048576-word blocks of mode 2.
			if(ExtBus)
				Result.add(new TMemoryDef(16973824, 1900544L, (byte) 16, 0x8000, null)); 	//P-Ext DRAM
		} else
		if(P_MemMode == 1){
			Result.add(new TMemoryDef(16777216, 65536L, (byte) 16, 0x8000, null)); 	//P-peri3
			Result.add(new TMemoryDef(16842752, 65536L, (byte) 16, 8, null));	//P-In Chip Flash in store 0-3F
			Result.add(new TMemoryDef(16908288, 4096L, (byte) 16, 8, null));	//P-peri4
			Result.add(new TMemoryDef(16973824, 1900544L, (byte) 16, 0x8000, null)); 	//P-Ext DRAM

		} else if(P_MemMode > 1) {
			Result.add(new TMemoryDef(16777216, 1048576L, (byte) 16, 0x8000, null)); 	//P-In Chip Flash
			Result.add(new TMemoryDef(17825792, 1048576L, (byte) 16, 0x8000, null)); 	//P-In Chip Flash
		}

		addAllExternalBlocks(Result);
		return Result;
	}
}
