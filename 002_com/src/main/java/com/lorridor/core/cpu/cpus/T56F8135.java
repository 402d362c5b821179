/*
 * Describes a processor variant built on T56F8335 whose only behavioural change is a fixed memory
 * map of five 16-bit blocks. Cloning goes through the no-argument constructor and _copy, and the
 * _init_called check keeps repeated _init calls from redoing setup.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8135 extends T56F8335 {
	@Override
	public void _init(){
		if(_init_called)
			return;
		super._init();
	}

	public	T56F8135(){
		_init();
	}
	public void	_copy(T56F8135 _origin){
		super._copy(_origin);
	}

	@Override
	public Object	_clone(){
		T56F8135 dest = new T56F8135();
		dest._copy(this);
		return dest;
	}

	public T56F8135(String CompName, TPE_Sts PE_Sts) {  //Konstructor
		super(CompName, PE_Sts);
		_init();
	}

	public T56F8135(String CompName, TPE_Sts PE_Sts, int NoBean) {  //NoBean Konstructor
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	/**
	 * The same blocks come back on every call, whatever the properties hold; 16776960 plus 256
	 * reaches 16777216, so those two blocks touch without overlap.
	 */
	@Override
	public TMemoryDef getMemoryMap(){
		TMemoryDef Result = null;
		Result = new TMemoryDef(0, 4096L, (byte) 16, 0x01, null);			//- RAM (Chipset - Scratch area) 
		Result.add(new TMemoryDef(61440, 4096L, (byte) 16, 0x40, null));	//- Third RAM Array (Chipset)
		Result.add(new TMemoryDef(16776960, 256L, (byte) 16, 0x40, null));	//- Third Peripheral Map (Chipset)
		Result.add(new TMemoryDef(16777216, 32768L, (byte) 16, 8, null));	//- Second RAM Array (Chipset)
		Result.add(new TMemoryDef(16908288, 4096L, (byte) 16, 8, null));	//- Flash Memory

		return Result;
	}
}
