package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08AC128 extends TMC9S08AW
{
/*
======================================================================
 Class type constructors
*/

@Override
public void  _init()
{
    if (_init_called)
    {
      return;
    }

    super._init();
    
    // This method constructs new instances of all internal 
    // complex objects created by this class 
}

// constructor
public TMC9S08AC128()
{
    _init();
}

public void _copy(TMC9S08AC128 _origin)
{
    super._copy(_origin);

    // This method copies values of all member variables defined in this class


    return;
}

@Override
public Object _clone()
{
    TMC9S08AC128 dest;

    dest = new TMC9S08AC128();
    dest._copy(this);
    return dest;

}

public TMC9S08AC128(String CompName,TPE_Sts PE_Sts)
{

    super(CompName, PE_Sts);
    _init();

}

public TMC9S08AC128(String CompName,TPE_Sts PE_Sts,int NoBean)
{
    super(CompName, PE_Sts, NoBean );
    _init();
}

@Override
public TMemoryDef getMemoryMap()
{    TMemoryDef Result;
     TMemoryDef Page0rest;
     int Win8000Page;
     TMemoryDef Page1,Page3beg,Page3FlshCfg,Page3end;
     TMemoryDef Win8000;

    Result = null;
    Page0rest = null;
    Win8000Page = 0;


    Result = new TMemoryDef(0x0, 0x80, (byte) 8, 0x40, null); /* IO */

    // RAM is 0x1780 bytes when flash is above 96000, otherwise 0x1000; both start at 0x80.
    if (getFLASHsize().longValue() > 96000)
        Result.add(new TMemoryDef(0x80, 0x1780, (byte) 8, 1, null)); /* RAM */
    else
       Result.add(new TMemoryDef(0x80, 0x1000, (byte) 8, 1, null)); /* RAM */
    Result.add(new TMemoryDef(0x1800, 0x70, (byte) 8, 0x40, null));  /* PAGE */

    // Both branches end page 0 at 0x4000: either 0x20f0 plus 0x1f10 after the 0x880-byte block at
    // 0x1870, or 0x1870 plus 0x2790.
    if (getFLASHsize().longValue() > 100000) {
          Result.add(new TMemoryDef(0x1870, 0x880, (byte) 8, 1, null)); /* RedirectedInterruptTable */
          // page 0
          Page0rest = new TMemoryDef(0x20f0, 0x1f10, (byte) 8, 8, null);
          Result.add(Page0rest);
    } else {
          // page 0
          Page0rest = new TMemoryDef(0x1870, 0x2790, (byte) 8, 8, null);
          Result.add(Page0rest);
    }

    // page 1
    Page1 = new TMemoryDef(0x4000,0x4000,(byte) 8, 8, null); /* 16kB of flash */
    Result.add(Page1);

    Win8000 = null;

    // determine window 8000
    if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000")) {
      Win8000Page = -1; // window 8000 have fixed place in high memory
    } else {
      if (existsProperty("FlashWin8000DefaultPage"))
         Win8000Page = getInt32PropValue("FlashWin8000DefaultPage");
      else
    	  Win8000Page = 0;

      if (Win8000Page == 0) {
// The length equals Page0rest's start address, which is 0x20f0 or 0x1870 depending on flash size.
Win8000 = new TMemoryDef(0x8000,Page0rest.StartAddr.longValue(),(byte) 8,8, null);
          Result.add(Win8000);
      }    /* Window 8000 */
      else  if (Win8000Page==1 || Win8000Page==3) {
          // nothing to do here, paging in memory is turned off on page 1
          // flash config values stay on page 3
	  } else {
          // initialize window 8000 with a 16 kB page
          Win8000 = new TMemoryDef(0x8000, 0x4000,(byte) 8,8, null);
Result.add(Win8000);
      }
  }
  // remember the selected window 8000 page
  FMMU_Win8000PageNum = Win8000Page;

  // Page 3 is split at 0xffa0 and 0xffc0; 0xc000 plus 0x3fa0 meets the 0x20-byte block at 0xffa0.
  Page3beg = new TMemoryDef(0xc000, 0x3fa0,(byte) 8,8, null);
  Result.add(Page3beg);
  Page3FlshCfg = new TMemoryDef(0xffa0, 0x20,(byte) 8,16, null);
  Result.add(Page3FlshCfg);
  Page3end = new TMemoryDef(0xffc0, 0x40,(byte) 8,8, null);
  Result.add(Page3end);

  SYSTEM_PPOINTER resultRef = new SYSTEM_PPOINTER(Result);
  // The map is passed by reference, and Result is read back from the reference afterwards. Win8000
  // can be null here.
  addMMUFlashPages(resultRef, 0, 0, null, Page0rest, null, Page1, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
  Result = (TMemoryDef)resultRef.val;

        return Result;
}

}
