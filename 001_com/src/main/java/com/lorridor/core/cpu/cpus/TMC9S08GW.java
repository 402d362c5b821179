/*
 * Builds this part's address space in three steps: fixed regions first, then FLASH page regions
 * chosen by FLASH size, then an optional window at 0x8000 chosen from the FlashPageWin8000 and
 * FlashWin8000DefaultPage properties. The window page goes to FMMU_Win8000PageNum, and every page
 * region is handed to addMMUFlashPages, whose wrapper holds the returned chain.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 *   Memory Map Creation for Chips with Re-Mapping Ability (MCU Control Miconfiguration Part) 
 */
public class TMC9S08GW extends T_HCS08_ADC_IntExtClk {
	public TMC9S08GW() {
		super();
	
		_init();
	}
	
	public void _copy(TMC9S08GW _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		TMC9S08GW dest=new TMC9S08GW();
		dest._copy(this);
		
		return dest;
	}	
	
	public TMC9S08GW(StringBuffer CompName, TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		
		_init();
	}
	
	public TMC9S08GW(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		
		_init();
	}
	
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}
	
	public TMemoryDef getMemoryMap() {
		TMemoryDef Result,Page0rest,Page0at10C0,Page1,Win8000;
		int Win8000Page;
		TMemoryDef SBRAM;

		Page0rest = null;
		Page0at10C0 = null;
		Page1 = null;
		Win8000Page = 0;
		Result = new TMemoryDef((long)0, (long)192, (byte)8, 64, null);
		// Over 40000 bytes of FLASH the RAM region is 4032 bytes, ending at 4224 where the next
		// region starts; otherwise it is 2048 bytes.
		if (getFLASHsize() > 40000) {
		  Result.add(new TMemoryDef(192,4032, (byte)8, 1, null));
		} else {
		  Result.add(new TMemoryDef(192,2048, (byte)8, 1, null));			
		}
		Result.add(new TMemoryDef(4224,64, (byte)8, 64, null));
		Result.add(new TMemoryDef(6144,192, (byte)8, 64, null));
		SBRAM = new TMemoryDef((long)6336,(long)32,(byte)8, 16385, null);
		SBRAM.Hint.setLength(0);
		SBRAM.Hint.append("IRTC RAM");
		Result.add(SBRAM);
		Result.add(new TMemoryDef((long)6368,(long)128, (byte)8, 64, null));
		if (getFLASHsize() > 40000) {
			// Larger parts split page 0 around the regions below 0x1960: 1856 bytes at 0x10C0 end
			// at 0x1800, and the rest runs from 0x1960 up to 0x4000.
			Page0at10C0 = new TMemoryDef(0x10C0,1856,(byte)8, 8, null);
			Page0rest = new TMemoryDef((long)0x1960,(long)16384-0x1960,(byte)8, 8, null);
			Page1 = new TMemoryDef(0x4000,0x4000,(byte)8, 8, null);
		} else {
			Page0at10C0 = null;
			Page0rest = null;
			Page1 = new TMemoryDef(0x4000,0x4000,(byte)8, 8, null);
		}
	  
		if (Page0at10C0 != null) {
		  Result.add(Page0at10C0);
		}
		Result.add(Page0rest);
		Result.add(Page1);
		
		Win8000 = null;
		TMemoryDef Win8000_2 = null;
		if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000")) {
			Win8000Page = -1;
		} else {
			if (existsProperty("FlashWin8000DefaultPage")) {
				Win8000Page = getInt32PropValue("FlashWin8000DefaultPage");
			} else {
				Win8000Page = 0;
			}
			if (Win8000Page == 0) {
				if (getFLASHsize() > 40000) {
			        // Default page 0 gets two regions at 0x8000 above the parts of page 0 left out
			        // of Page0at10C0 and Page0rest: below 0x10C0, and from Page0at10C0's end up to
			        // 0x1960.
			        Win8000 = new TMemoryDef(0x8000, Page0at10C0.StartAddr, (byte)8, 8, null);
			        Win8000_2 = new TMemoryDef(0x8000+Page0at10C0.getEndAddr(), (Page0rest.StartAddr - Page0at10C0.getEndAddr()), (byte)8, 8, null);
		          Result.add(Win8000);  		  
		          Result.add(Win8000_2);			
				} else {
					// Smaller parts have no page 0 regions, so a default page of 0 turns into no
					// window, recorded as -1.
					Win8000Page = -1;
				}
			} else {
			  // Pages 1 and 3 get no window region; any other page gets one 16 KB region at
			  // 0x8000.
			  if (Win8000Page != 1 && Win8000Page != 3) {
				Win8000 = new TMemoryDef(0x8000, 0x4000, (byte)8, 8, null);		  
		        Result.add(Win8000);			
			  }
			}
		}
		FMMU_Win8000PageNum = Win8000Page;
	 
		//  Page 3 Low
		TMemoryDef Page3beg = new TMemoryDef(0xC000,(long)16301,(byte)8, 8, null);
		Result.add(Page3beg); 
		
		//  Flash Option Bytes
		TMemoryDef Page3FlshCfg = new TMemoryDef(0xFFAD,(long)19, (byte)8, 16, null);
		Result.add(Page3FlshCfg);
		
		TMemoryDef Page3end = new TMemoryDef(0xFFC0, (long)64, (byte)8, 8, null);
		Result.add(Page3end);

		// The chain is returned from the wrapper's val, which addMMUFlashPages receives in place
		// of Result.
		SYSTEM_PPOINTER ResultPtr = new SYSTEM_PPOINTER(Result);
		addMMUFlashPages(ResultPtr, 0, 0, Page0at10C0, Page0rest, null, Page1, Win8000, Win8000_2, Page3beg, Page3FlshCfg, Page3end);

		return (TMemoryDef) ResultPtr.val;
	}

}
