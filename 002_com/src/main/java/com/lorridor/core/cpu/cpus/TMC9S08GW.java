/*
 * Builds a paged memory map for this device. RAM size and the page 0 layout are chosen by whether
 * flash exceeds 40000 bytes, not from getRAMsize. A window at 0x8000 may cover a chosen page, and
 * the choice is recorded in FMMU_Win8000PageNum. The named regions are then passed to
 * addMMUFlashPages, and the result is read back from the reference wrapper. Construction and
 * cloning follow the guarded _init and _copy pattern.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

@SuppressWarnings("serial")
public class TMC9S08GW extends T_HCS08_ADC_IntExtClk
{
	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08GW()
	{
		_init();
	}

	public void _copy(TMC9S08GW _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08GW dest = new TMC9S08GW();
		dest._copy(this);
		return dest;
	}

	public TMC9S08GW(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08GW(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result=null, Page0rest=null, Page0at10C0=null,
        Page1=null;
    int Win8000Page;
    Result = new TMemoryDef(0, 192, (byte) 8, 64, null);
    // Flash over 40000 bytes selects 4032 bytes of RAM from 192; otherwise 2048 bytes are used.
    if (getFLASHsize().longValue() > 40000)
      Result.add(new TMemoryDef(192, 4032, (byte) 8, 1, null));
    else
      Result.add(new TMemoryDef(192, 2048, (byte) 8, 1, null));
    Result.add(new TMemoryDef(0x1080, 64, (byte) 8, 64, null));
    Result.add(new TMemoryDef(0x1800, 192, (byte) 8, 64, null));
    // The 32 bytes at 0x18C0 carry a hint string and a fourth argument that differs from every
    // other region.
    TMemoryDef SBRAM = new TMemoryDef(0x18C0, 32, (byte) 8, 16385, null);
    SBRAM.Hint = "IRTC RAM";
    Result.add(SBRAM);
    Result.add(new TMemoryDef(0x18E0, 128, (byte) 8, 64, null));
    // Only the larger flash has page 0 parts: 0x740 bytes from 0x10C0 reach 0x1800, and 0x26A0
    // bytes from 0x1960 reach 0x4000. Page 1 is the full 0x4000 bytes at 0x4000 in both cases.
    if (getFLASHsize().longValue() > 40000)
    {
      Page0at10C0 = new TMemoryDef(0x10C0, 0x0740, (byte) 8, 8, null);
      Page0rest = new TMemoryDef(0x1960, 0x26A0, (byte) 8, 8, null);
      Page1 = new TMemoryDef(0x4000, 0x4000, (byte) 8, 8, null);
    }
    else
    {
      Page0at10C0 = null;
      Page0rest = null;
      Page1 = new TMemoryDef(0x4000, 0x4000, (byte) 8, 8, null);
    }
    if (Page0at10C0 != null) {
        Result.add(Page0at10C0);
    }
    Result.add(Page0rest);
    Result.add(Page1);
    TMemoryDef Win8000 = null;
    TMemoryDef Win8000_2 = null;
    // Win8000Page is -1 when FlashPageWin8000 exists and is false; otherwise it comes from
    // FlashWin8000DefaultPage, or 0 when that property is absent.
    if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000"))
      Win8000Page = -1;
    else
    {
      if (existsProperty("FlashWin8000DefaultPage"))
        Win8000Page = getInt32PropValue("FlashWin8000DefaultPage");
      else
        Win8000Page = 0;
      if (Win8000Page == 0)
      {
        // A page 0 window needs both page 0 parts, so smaller flash switches the window off by
        // setting -1. Win8000 spans 0x10C0 bytes from 0x8000, and Win8000_2 starts at 0x8000 plus
        // Page0at10C0's end and runs up to Page0rest's start.
        if (getFLASHsize().longValue() > 40000)
        {
          Win8000 = new TMemoryDef(0x8000,Page0at10C0.StartAddr.longValue(),(byte) 8,8,null);
          Win8000_2 = new TMemoryDef(0x8000+Page0at10C0.getEndAddr().longValue(),
            Page0rest.StartAddr.longValue()-Page0at10C0.getEndAddr().longValue(),(byte) 8,8,null);
          Result.add(Win8000);
          Result.add(Win8000_2);
        }
        else
          Win8000Page = -1;
      }
      else if (!((Win8000Page == 1) || (Win8000Page == 3)))
      {
          Win8000 = new TMemoryDef(0x8000,0x4000,(byte) 8,8,null);
          Result.add(Win8000);
      }
    }
    // Records the chosen page, which is -1 whenever the window was switched off above.
    FMMU_Win8000PageNum = Win8000Page;
    // Page 3 is split into 0x3FAD bytes up to 0xFFAD, then 19 bytes, then the final 64 bytes from
    // 0xFFC0.
    TMemoryDef Page3beg = new TMemoryDef(0xC000, 0x3FAD, (byte) 8, 8, null);
    Result.add(Page3beg);
    TMemoryDef Page3FlshCfg = new TMemoryDef(0xFFAD, 19, (byte) 8, 16, null);
    Result.add(Page3FlshCfg);
    TMemoryDef Page3end = new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null);
    Result.add(Page3end);
    // The chain is passed by reference, so the returned map is whatever the wrapper holds after
    // the call.
    SYSTEM_PPOINTER ref0_Result = new SYSTEM_PPOINTER(Result);
    addMMUFlashPages(ref0_Result,0,0,Page0at10C0,Page0rest,null,Page1,Win8000,Win8000_2,Page3beg,Page3FlshCfg,Page3end);
    return (TMemoryDef) ref0_Result.val;
  }
}
