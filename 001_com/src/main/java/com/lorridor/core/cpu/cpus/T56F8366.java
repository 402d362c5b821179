/*
 * Subclass of T56F8346 that overrides only getMemoryMap. It keeps the parent's ExtBus, DMemMode,
 * PMemMode and ExtPMemMode logic, but its block sizes do not depend on flash size. Chip-select
 * pins, including 46 to 49 for CS0 to CS3, come from T56F8346.setConnectedPins, and getTotalMemory
 * is also taken from T56F8346.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8366 extends T56F8346 {
	public void _init() {
		if(_init_called)
			return;
	    super._init();
	}
	
	public T56F8366() {
		super();_init();
	}
		
	// kopiruje vsechny promene ze zdroje do tohoto objektu
	public void _copy(T56F8366 _origin) {
		super._copy(_origin);
	}
	
	// Vytvori prazdny objekt, ktery zkopiruje ze soucasneho objektu
	// a vraci ve forme dedeneho objektu.
	public Object _clone() {
		T56F8366 dest = new T56F8366();
		dest._copy(this);
		return dest;
	}
		
	public T56F8366(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T56F8366(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		int X_MemMode = 0;
		int P_MemMode = 0;
		boolean ExtBus = getBoolPropValue("ExtBus");
	    
	    if(!ExtBus)
	      { // Bez external BUS
	    	X_MemMode = 0; // DMem
	    	P_MemMode = 0; // Interni  
	      }
	    else
	      { // S external BUS
	      	X_MemMode = getEnumPropValue("DMemMode");
	      	P_MemMode = getEnumPropValue("PMemMode");
		    if(P_MemMode != 0)
		    { // Neni interni rezim
		       	P_MemMode+=getEnumPropValue("ExtPMemMode");
		    }
	      }
	    
	    if(X_MemMode == 0)
	    {
	      Result = new TMemoryDef(   0L, 0x4000,  (byte) 16, 1, null ); 
	      Result.add(new TMemoryDef(0x4000,  0x4000,  (byte) 16, 8, null ));
	      // With ExtBus, 0x8000 + 0x7000 = 0xF000 fills the data space up to the block at 0xf000.
	      if(ExtBus)
	    	  Result.add(new TMemoryDef(0x8000,  0x7000,  (byte) 16, 0x8000, null)); // External
	      Result.add(new TMemoryDef(0xf000,0x1000,(byte) 16, 64, null ));
		  if(ExtBus)
			  Result.add(new TMemoryDef(0x10000,0xFFFF00-0x10000,(byte) 16,0x8000, null )); // External
		  Result.add(new TMemoryDef(0xffff00,    0x100,(byte) 16, 64, null ));
	    }
	    else
		    { // Full External Data mode
			// Reachable only with ExtBus and a nonzero DMemMode.
			Result = new TMemoryDef(   0L,0xF000,(byte) 16, 0x8000, null); // External
			Result.add(new TMemoryDef(   0xf000,0x1000,(byte) 16, 64, null ));
			Result.add(new TMemoryDef(0x10000,0xFFFF00-0x10000,(byte) 16,0x8000, null )); // External
			Result.add(new TMemoryDef(0xffff00,    0x100,(byte) 16, 64, null ));
		   	}; 

		if(P_MemMode == 0)
		    {
		    	// The program blocks without the External value are 0x1000000-0x1040000,
		    	// 0x1040000-0x1044000 and 0x104F800-0x1050000. The External tail, 0x1050000 +
		    	// 0x1B0000, ends at 0x1200000.
		    	Result.add(new TMemoryDef(0x1000000,0x40000,(byte) 16,8, null ));
				Result.add(new TMemoryDef(0x1040000,0x4000, (byte) 16,8, null ));
				Result.add(new TMemoryDef(0x104F800,0x800, (byte) 16, 1, null ));
				if(ExtBus)
					Result.add(new TMemoryDef(0x1050000,0x1B0000,(byte) 16,0x8000, null )); // External
			}
		else 
			{
				if(P_MemMode == 1)
				    {
						// Mode 1 maps the first 0x10000 as External and shortens the following
						// block to 0x30000, so that block still ends at 0x1040000.
						Result.add(new TMemoryDef(0x1000000,0x10000,(byte) 16,0x8000, null )); // External
						Result.add(new TMemoryDef(0x1010000,0x30000,(byte) 16,8, null ));
						Result.add(new TMemoryDef(0x1040000,0x4000, (byte) 16,8, null ));
						Result.add(new TMemoryDef(0x104F800,0x800, (byte) 16, 1, null ));		 
						Result.add(new TMemoryDef(0x1050000,0x1B0000,(byte) 16,0x8000, null )); // External
				    }
				else
					{
						// A PMemMode plus ExtPMemMode sum of 2 or more maps 0x1000000-0x1200000 as
						// two 0x100000 External blocks.
						if(P_MemMode > 1)
						    {
								Result.add(new TMemoryDef(0x1000000,0x100000,(byte) 16,0x8000, null ));
								Result.add(new TMemoryDef(0x1100000,0x100000,(byte) 16,0x8000, null ));
						    }
					}
			} 
	    // Runs after all mode-dependent blocks have been added, as in the parent.
	    addAllExternalBlocks(Result);
	    return Result;
	}
}
