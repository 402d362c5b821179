/*
 * Extends T5683x. Each constructor chains to the superclass and then runs the guarded _init, and
 * _clone builds a fresh instance and fills it through _copy. getMemoryMap returns a chain of
 * TMemoryDef blocks whose layout depends only on getFLASHsize().
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8345 extends T5683x {
	public void _init() {
		// Returns at once when _init_called is already true; otherwise it defers to the superclass
		// _init.
		if(_init_called)
			return;
	    super._init();
	}
		
	public T56F8345() {
		super();_init();
	}
		
	// kopiruje vsechny promene ze zdroje do tohoto objektu
	public void _copy(T56F8345 _origin) {
		super._copy(_origin);
	}
	
	// Vytvori prazdny objekt, ktery zkopiruje ze soucasneho objektu
	// a vraci ve forme dedeneho objektu.
	public Object _clone() {
		T56F8345 dest = new T56F8345();
		dest._copy(this);
		return dest;
	}
		
	public T56F8345(StringBuffer CompName, TPE_Sts PE_Sts) {
		// The name is copied into a new StringBuffer, so the superclass never holds the caller's
		// buffer; a null name becomes the text "null".
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T56F8345(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}

	public TMemoryDef getTotalMemory() {
		TMemoryDef Result = null;
		Result = new TMemoryDef();
		// Evaluated left to right in int arithmetic: 2097152 / 2 = 1048576, times 18 gives
		// 18874368.
		Result.Size = 2048 * 1024 / 2 * 18;
		Result.WordSize = 16; 
		return Result;
	}
	
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		// A flash of at least 131072 (128 * 1024) makes the first data block 0x2000 long instead
		// of 0x1000. The second block moves up to match, ending at 0x3000 instead of 0x2000.
		if(getFLASHsize()>=128*1024)
		  {
	        Result = new TMemoryDef(   0L, 0x2000,  (byte) 16, 1, null ); 
	        Result.add(new TMemoryDef(0x2000,  0x1000,  (byte) 16, 8, null ));
	    	} 
	    else
	    	{
	        Result = new TMemoryDef(   0L, 0x1000,  (byte) 16, 1, null ); 
	        Result.add(new TMemoryDef(0x1000,  0x1000,  (byte) 16, 8, null ));
	    	} 
		Result.add(new TMemoryDef(0xf000,0x1000,(byte) 16, 64, null ));
		Result.add(new TMemoryDef(0xffff00,    0x100,(byte) 16, 64, null ));
		if(getFLASHsize()>=128*1024)
		    {
		   	Result.add(new TMemoryDef(0x1000000,0x20000,(byte) 16,8, null ));
		   	} 
		else 
		    {
		   	Result.add(new TMemoryDef(0x1000000,0x10000,(byte) 16,8, null ));
		   	}; 
		if(getFLASHsize()>=128*1024)
		    {
		   	Result.add(new TMemoryDef(0x1020000,0x2000, (byte) 16,8, null ));
		   	} 
		else 
		    {
		   	Result.add(new TMemoryDef(0x1020000,0x1000, (byte) 16,8, null ));
		   	}; 
		Result.add(new TMemoryDef(0x102F800,0x800, (byte) 16, 1, null ));		 
	    return Result;
	}
}
