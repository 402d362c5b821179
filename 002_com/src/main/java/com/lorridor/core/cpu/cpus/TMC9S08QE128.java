/*
 * Builds this part's memory map as a chain of TMemoryDef regions, each starting where the previous
 * one ends. Flash size decides how long the RAM region at 0x0080 is and whether a region at 0x1880
 * exists. Properties decide what, if anything, appears at 0x8000. The page chosen there is stored
 * in FMMU_Win8000PageNum. The chain then goes through addMMUFlashPages, and the head that call
 * leaves in the holder is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08QE128 extends T_HCS08_ADC_IntExtClk   /*  MC9S08QE128  */ {

	/**
	 * Does nothing when _init_called is already set; otherwise runs the superclass setup, which is
	 * all this class needs.
	 */
	public void _init() {
		if (_init_called) return;
		super._init();
		
	}


	public TMC9S08QE128() {
		super();
	_init();
	}

	public void _copy(TMC9S08QE128 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMC9S08QE128 __result = new TMC9S08QE128();
		__result._copy(this);
		return __result;
	}

	public TMC9S08QE128(java.lang.String CompName,
	                    TPE_Sts PE_Sts) {
		super(CompName,PE_Sts);

	_init();
	}

	public TMC9S08QE128(java.lang.String CompName,
	                    TPE_Sts PE_Sts,
	                    int NoBean) {
		super(CompName,PE_Sts,NoBean);

	_init();
	}
	
	////////////////////////////////////////////////////////////////////////////////
	// Memory Map
	 
	@Override
	public TMemoryDef getMemoryMap() { //add 8cpu - 8 bit addresing

	TMemoryDef Result = null;

	int Win8000Page = 0;

	    
	    Result = new TMemoryDef(0x0000, 0x80,    (byte)8, 64, null);
	    // Above 96000 bytes of flash, the region is 0x1780 long and ends exactly at 0x1800;
	    // otherwise it is 0x1000 long and ends at 0x1080.
	    if (getFLASHsize().longValue()>96000) {
	      Result.add(new TMemoryDef(0x0080, 0x1780,  (byte)8, 1, null));
   	    } else {
	      Result.add(new TMemoryDef(0x0080, 0x1000,  (byte)8, 1, null)); }
	    
	    Result.add(new TMemoryDef(0x1800, 0x80,    (byte)8, 64, null));
	    // Only above 100000 bytes of flash is 0x1880–0x2080 added, which closes the gap up to
	    // Page0rest.
	    if (getFLASHsize().longValue()>100000) {
	      Result.add(new TMemoryDef(0x1880, 0x800,   (byte)8, 1, null)); }
	    
	    TMemoryDef Page0rest = new TMemoryDef(0x2080, 0x1F80,  (byte)8, 8, null);
	    Result.add(Page0rest); 	      
	    	    
	    TMemoryDef Page1 = new TMemoryDef(0x4000, 0x4000,  (byte)8, 8, null);
	    Result.add(Page1);

	    TMemoryDef Win8000 = null;
	    // The window is on when FlashPageWin8000 is absent or true. A missing
	    // FlashWin8000DefaultPage means page 0, and an off window records -1.
	    if ( (!existsProperty("FlashPageWin8000")) || getBoolPropValue("FlashPageWin8000")) {
	    	if (existsProperty("FlashWin8000DefaultPage"))
      		  Win8000Page = getInt32PropValue("FlashWin8000DefaultPage");
	    	else
	    		Win8000Page = 0;
	    	
      		if (Win8000Page==0) { 
   	          Win8000 = new TMemoryDef(0x8000, Page0rest.StartAddr,  (byte)8, 8, null); 
   	          Result.add(Win8000);
      		} else {
      		    // Pages 1 and 3 add no window region, so Win8000 reaches addMMUFlashPages as null.
      		    if (Win8000Page==1 || Win8000Page==3)
      		     ; //overlaped with page 1 nebo 3 - nevypisuje se 
      		    else {
      		      Win8000 = new TMemoryDef(0x8000, 0x4000,  (byte)8, 8, null); 
      		      Result.add(Win8000); 
      		    }  
      		};
	    } else
	    	Win8000Page = -1;
	    
	    FMMU_Win8000PageNum = Win8000Page;

	    TMemoryDef Page3beg = new TMemoryDef(0xC000, 0x3FAE,  (byte)8, 8, null);
	    Result.add(Page3beg);	    
	    TMemoryDef Page3FlshCfg = new TMemoryDef(0xFFAE, 0x0012,  (byte)8, 16, null);
	    Result.add(Page3FlshCfg);	    
	    TMemoryDef Page3end = new TMemoryDef(0xFFC0, 0x0040,  (byte)8, 8, null);
	    Result.add(Page3end);	    

	    // the list head is passed by reference
	    SYSTEM_PPOINTER ref0_Result = new SYSTEM_PPOINTER(Result);
	    addMMUFlashPages( ref0_Result , 0x00 ,0x00 , null, Page0rest, null, Page1, Win8000, null, Page3beg, 
	    		                                                               Page3FlshCfg, Page3end);
	    

	// The head is read from the holder rather than from Result, in case addMMUFlashPages replaced
	// it.
	return (TMemoryDef) ref0_Result.val;
	}


}
