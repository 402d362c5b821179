/*
 * Builds the memory map and chip-select pins from project properties. getMemoryMap reads ExtBus,
 * and with it DMemMode, PMemMode and ExtPMemMode. It then builds a data-space part and a
 * program-space part of one TMemoryDef chain, filling gaps with blocks marked External, and passes
 * the result to addAllExternalBlocks. setConnectedPins adds pins 46 to 49 for enabled CS0 to CS3
 * on top of the superclass pins, except for T56F8347 instances.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8346 extends T5683x {
	public void _init() {
		if(_init_called)
			return;
	    super._init();
	}
	
	public T56F8346() {
		super();_init();
	}
		
	// kopiruje vsechny promene ze zdroje do tohoto objektu
	public void _copy(T56F8346 _origin) {
		super._copy(_origin);
	}
	
	// Vytvori prazdny objekt, ktery zkopiruje ze soucasneho objektu
	// a vraci ve forme dedeneho objektu.
	public Object _clone() {
		T56F8346 dest = new T56F8346();
		dest._copy(this);
		return dest;
	}
		
	public T56F8346(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts); _init();
	}

	public T56F8346(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
	}

	public TMemoryDef getTotalMemory() {
		TMemoryDef Result = null;
		Result = new TMemoryDef();
		Result.Size = 2048 * 1024 / 2 * 18;
		Result.WordSize = 16; 
		return Result;
	}

	public TMemoryDef getMemoryMap() {
		TMemoryDef Result = null;
		int X_MemMode = 0;
		int P_MemMode = 0;
		// Without ExtBus both modes stay 0, so the mode properties are never read and no External
		// block is added.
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
		       	// The program mode is the sum of the two enums. For example, PMemMode 1 with
		       	// ExtPMemMode 1 gives 2, which takes the two-block External branch below.
		       	P_MemMode+=getEnumPropValue("ExtPMemMode");
		    }
	      }
	    
	    if(X_MemMode == 0)
	    {
	      if(getFLASHsize()>=128*1024)
			  {
		        // The blocks tile the data space with no gaps. With large flash they run
		        // 0x0-0x2000 and 0x2000-0x3000, then with ExtBus 0x3000 + 0xC000 = 0xF000, meeting
		        // the block at 0xf000.
		        Result = new TMemoryDef(   0L, 0x2000,  (byte) 16, 1, null ); 
		        Result.add(new TMemoryDef(0x2000,  0x1000,  (byte) 16, 8, null ));
		        if(ExtBus)
		        	Result.add(new TMemoryDef(0x3000,  0xC000,  (byte) 16, 0x8000, null)); // External
		    	} 
		    else
		    	{
		        Result = new TMemoryDef(   0L, 0x1000,  (byte) 16, 1, null ); 
		        Result.add(new TMemoryDef(0x1000,  0x1000,  (byte) 16, 8, null ));
		        if(ExtBus)
		        	Result.add(new TMemoryDef(0x2000,  0xD000,  (byte) 16, 0x8000, null)); // External
		    	} 

			Result.add(new TMemoryDef(0xf000,0x1000,(byte) 16, 64, null ));
			// A size of 0xFFFF00 - 0x10000 = 0xFEFF00 makes this block end exactly where the
			// 0xffff00 block starts.
			if(ExtBus)
				Result.add(new TMemoryDef(0x10000,0xFFFF00-0x10000,(byte) 16,0x8000, null )); // External
			Result.add(new TMemoryDef(0xffff00,    0x100,(byte) 16, 64, null ));
	    }
	    else
		    { // Full External Data mode
			// Reachable only with ExtBus, since X_MemMode stays 0 otherwise.
			Result = new TMemoryDef(   0L,0xF000,(byte) 16, 0x8000, null); // External
			Result.add(new TMemoryDef(   0xf000,0x1000,(byte) 16, 64, null ));
			Result.add(new TMemoryDef(0x10000,0xFFFF00-0x10000,(byte) 16,0x8000, null )); // External
			Result.add(new TMemoryDef(0xffff00,    0x100,(byte) 16, 64, null ));
		   	}; 

		if(P_MemMode == 0)
		    {
		    	// With ExtBus every program branch ends at 0x1200000. For example, 0x102F800 +
		    	// 0x800 = 0x1030000, and 0x1030000 + 0x1D0000 = 0x1200000.
		    	if(getFLASHsize()>=128*1024)
				   	Result.add(new TMemoryDef(0x1000000,0x20000,(byte) 16,8, null ));
				else 
				  {
				   	Result.add(new TMemoryDef(0x1000000,0x10000,(byte) 16,8, null ));
					// With small flash the internal block ends at 0x1010000, so this External
					// block fills the gap up to 0x1020000.
					if(ExtBus)
						Result.add(new TMemoryDef(0x1010000,0x10000,(byte) 16,0x8000, null )); // External
				  }
				if(getFLASHsize()>=128*1024)
				   	Result.add(new TMemoryDef(0x1020000,0x2000, (byte) 16,8, null ));
				else 
				   	Result.add(new TMemoryDef(0x1020000,0x1000, (byte) 16,8, null ));
				
				Result.add(new TMemoryDef(0x102F800,0x800, (byte) 16, 1, null ));		 
				if(ExtBus)
					Result.add(new TMemoryDef(0x1030000,0x1D0000,(byte) 16,0x8000, null )); // External
			}
		else 
			{
				if(P_MemMode == 1)
				    {
						Result.add(new TMemoryDef(0x1000000,0x10000,(byte) 16,0x8000, null )); // External
						Result.add(new TMemoryDef(0x1010000,0x10000,(byte) 16,8, null ));
						if(getFLASHsize()>=128*1024)
						   	Result.add(new TMemoryDef(0x1020000,0x2000, (byte) 16,8, null ));
						else 
						   	Result.add(new TMemoryDef(0x1020000,0x1000, (byte) 16,8, null ));
						Result.add(new TMemoryDef(0x102F800,0x800, (byte) 16, 1, null ));		 
						Result.add(new TMemoryDef(0x1030000,0x1D0000,(byte) 16,0x8000, null )); // External
				    }
				else
					{
						// Mode 2 and any higher sum map the program space as external.
						if(P_MemMode > 1)
						    {
								Result.add(new TMemoryDef(0x1000000,0x100000,(byte) 16,0x8000, null ));
								Result.add(new TMemoryDef(0x1100000,0x100000,(byte) 16,0x8000, null ));
						    }
					}
			} 
	    // Runs on every path, after all mode-specific blocks have been added.
	    addAllExternalBlocks(Result);
	    return Result;
	}
	
	public void setConnectedPins() {
		super.setConnectedPins();
 
		// Without this return a T56F8347 would also get pins 46 to 49. Other subclasses, such as
		// T56F8366, pass this check and get them.
		if(this instanceof T56F8347) // T56F8347 pridava vlastni CS piny
			return;
			
	    if(getBoolPropValue("ExtBus"))
	    { // CS piny externi sbernice
	      // Each enabled CSn adds pin 46 + n; a disabled one adds nothing.
	      if(getBoolPropValue("CS0"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)46);
	      if(getBoolPropValue("CS1"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)47);
	      if(getBoolPropValue("CS2"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)48);
	      if(getBoolPropValue("CS3"))
	    	((TCpuOtherConnections)FPE_Sts_PrjNode.CHIP_select).addPin((short)49);
	    }
 	}
}
