/*
 * Builds a paged memory map from fixed low entries, flash pages 0 and 1 shaped by whether flash
 * exceeds 40000 bytes, an optional window at 0x8000 chosen from component properties, and fixed
 * page 3 entries. The chosen window page is stored in FMMU_Win8000PageNum. The pieces then go to
 * addMMUFlashPages, which gets the chain through a SYSTEM_PPOINTER and may replace it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08LL_LH_MMU extends T_HCS08_ADC_IntExtClk {

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TMC9S08LL_LH_MMU() {
		super();
		_init();
	}

	public void _copy(TMC9S08LL_LH_MMU _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08LL_LH_MMU dest = new TMC9S08LL_LH_MMU();
		dest._copy(this);
		return dest;
	}

	public TMC9S08LL_LH_MMU(String CompName, TPE_Sts PE_Sts ) {
		super(CompName, PE_Sts);
		_init();
	}
	
	public TMC9S08LL_LH_MMU(String CompName, TPE_Sts PE_Sts, int NoBean ) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	public TMemoryDef getMemoryMap() {
	TMemoryDef Result = null;
	TMemoryDef Page0rest, Page0at103C, Page1Reserved, Page1;
	int Win8000Page, Win8000Siz;
	Win8000Page = 0;  Win8000Siz = 0;
	Result = new TMemoryDef( Long.valueOf(0), Long.valueOf(96), (byte)8, 64, null);
	Result.add( new TMemoryDef(Long.valueOf(96), Long.valueOf(4000), (byte)8, 1, null)); 
    Result.add( new TMemoryDef(Long.valueOf(4096), Long.valueOf(60), (byte)8, 64, null));
    Result.add( new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(161), (byte)8, 64, null));
					      
	// Large parts get page 0 split around the 0x1800 block (4156 to 6144, then 6305 to 16384) and
	// a full 16 KB page 1. Smaller parts have no page 0 pieces, and the first 4096 bytes of page 1
	// form a separate entry.
	if  (getFLASHsize().longValue() > 40000) 
	 {  Page0at103C = new TMemoryDef( Long.valueOf(4156), Long.valueOf(1988), (byte)8, 8, null);
		Page0rest = new TMemoryDef( Long.valueOf(6305), Long.valueOf(10079), (byte)8, 8, null); 
	    Page1 = new TMemoryDef( Long.valueOf(16384), Long.valueOf(16384), (byte)8, 8, null); 
		Page1Reserved = null;
	 }
	 else
	 {  Page0at103C = null;
		Page0rest = null;
	    Page1 = new TMemoryDef( Long.valueOf(20480), Long.valueOf(12288), (byte)8, 8, null); 
		Page1Reserved = new TMemoryDef( Long.valueOf(16384), Long.valueOf(4096), (byte)8, 128, null); 
	 }
	if (Page0at103C != null) Result.add( Page0at103C); 
	if (Page0rest != null) Result.add( Page0rest);  
	Result.add( Page1);    
	if (Page1Reserved != null) Result.add( Page1Reserved);
	TMemoryDef Win8000 = null;
	  // The window page is -1 when FlashPageWin8000 exists and is false. Otherwise it comes from
	  // FlashWin8000DefaultPage, defaulting to 0.
	  if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000"))
		 Win8000Page = -1;
	  else 
	  { if (existsProperty("FlashWin8000DefaultPage"))
		Win8000Page = getInt32PropValue("FlashWin8000DefaultPage");
		else Win8000Page = 0;

		
		// Page 0 maps a window at 32768 whose size is Page0rest's start address, 6305 bytes.
		// Page0rest is non-null only under the same flash check, so it is dereferenced only then.
		// Pages 1 and 3 add no window. Page 2 with less than 49152 bytes of flash gets a window
		// ending at 49152; 32768 bytes gives 4096 bytes from 45056. Any other case maps the full
		// 16 KB.
		if ( Win8000Page == 0) 
			if  (getFLASHsize().longValue() > 40000)
			{ Win8000 = new TMemoryDef( Long.valueOf(32768), Long.valueOf( Page0rest.StartAddr.longValue()), (byte)8, 8, null); 
			}
			else Win8000Page = -1;
		else if ((Win8000Page == 1) || (Win8000Page == 3))
			;
			else if ((Win8000Page == 2) && (getFLASHsize().longValue() < 49152)) 
			{  Win8000Siz = (int) (getFLASHsize().longValue() - 16384 - 12288);
			   Win8000 = new TMemoryDef( Long.valueOf(49152 - Win8000Siz), Long.valueOf(Win8000Siz), (byte)8, 8, null); 
			}
			else Win8000 = new TMemoryDef( Long.valueOf(32768), Long.valueOf(16384), (byte)8, 8, null); 
		if (Win8000 != null) Result.add( Win8000); 
	  }
	  FMMU_Win8000PageNum = Win8000Page;
	{ TMemoryDef Page3beg = new TMemoryDef( Long.valueOf(49152), Long.valueOf(16300), (byte)8, 8, null);
	  Result.add( Page3beg);
	  TMemoryDef Page3FlshCfg = new TMemoryDef(Long.valueOf(65452), Long.valueOf(20), (byte)8, 16, null);
          Result.add( Page3FlshCfg);
	  TMemoryDef Page3end = new TMemoryDef( Long.valueOf(65472), Long.valueOf(64), (byte)8, 8, null);
	  Result.add( Page3end);

	
	  // The two calls differ only in the second argument: 2 when CpuDatabaseName contains S08LL,
	  // else 0. Result is reread from the pointer after each call.
	  if ( 1 + CpuDatabaseName.indexOf("S08LL") > 0)   
	   { SYSTEM_PPOINTER pagedRef = new SYSTEM_PPOINTER(Result);  // TMemoryDef
	     addMMUFlashPages( pagedRef, 2, 0, Page0at103C, Page0rest, Page1Reserved, Page1, 
					  Win8000, null,Page3beg, Page3FlshCfg, Page3end);
		 Result = (TMemoryDef)pagedRef.val;
	   }
	  else      
	    { 
		SYSTEM_PPOINTER unpagedRef = new SYSTEM_PPOINTER(Result);  // TMemoryDef
		addMMUFlashPages( unpagedRef, 0, 0, Page0at103C, Page0rest, Page1Reserved, Page1, 
	    			   	 Win8000, null, Page3beg, Page3FlshCfg, Page3end);
		 Result = (TMemoryDef)unpagedRef.val;
	    }
	}
     return Result;
	}
}
