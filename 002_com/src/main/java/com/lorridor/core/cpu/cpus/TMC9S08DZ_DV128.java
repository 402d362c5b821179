/*
 * Builds a paged memory map for this device. RAM beyond 0x1780 bytes continues at 0x1900, and the
 * rest of page 0 plus up to 0x400 bytes of EEPROM fill the space below 0x4000. Page 1 sits at
 * 0x4000, and a window at 0x8000 may cover a chosen page. The chosen window page is stored in
 * FMMU_Win8000PageNum, and the named regions are passed to addMMUFlashPages. Construction and
 * cloning use the same guarded _init and _copy pattern as the parent class.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM_PPOINTER;

@SuppressWarnings("serial")
public class TMC9S08DZ_DV128 extends TMC9S08DZ
{
	@Override
	public void _init()
	{
		if (_init_called) return;
		super._init();
	}

	public TMC9S08DZ_DV128()
	{
		_init();
	}

	public void _copy(TMC9S08DZ_DV128 _origin)
	{
		super._copy(_origin);
	}

	@Override
	public Object _clone()
	{
		TMC9S08DZ_DV128 dest = new TMC9S08DZ_DV128();
		dest._copy(this);
		return dest;
	}
    public TMC9S08DZ_DV128(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TMC9S08DZ_DV128(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean);
		_init();
	}

  @Override
  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result=null, Page0part=null;
    int Win8000Page;
    Result = new TMemoryDef(0, 128, (byte) 8, 64, null);
    long RamSiz = getRAMsize().longValue();
    // When RAM is under 0x1780 bytes, the gap up to 0x1800 becomes Page0part: 0x1000 bytes of RAM
    // leaves 0x780 bytes from 0x1080. RamSiz is then zeroed so that no RAM is placed at 0x1900.
    if (RamSiz < 0x1780)
    {
      Result.add(new TMemoryDef(128, RamSiz, (byte) 8, 1, null));
      Page0part = new TMemoryDef(128 + RamSiz,0x1780-RamSiz,(byte) 8,8,null);
      Result.add(Page0part);
      RamSiz = 0;
    }
    else
    {
      Page0part = null;
      Result.add(new TMemoryDef(128,0x1780,(byte) 8,1,null));
      // The RAM left over after the 0x1780 bytes below 0x1800 continues at 0x1900.
      RamSiz -= 0x1780;
    }
    Result.add(new TMemoryDef(0x1800,256,(byte) 8,64,null));
    // Page 0 flash starts right after any overflow RAM, so Page0rest shrinks as RAM grows.
    long Fls0Beg = 0x1900 + RamSiz;
    if (RamSiz > 0)
      Result.add(new TMemoryDef(0x1900, RamSiz, (byte) 8, 1, null));
    // EEPROM is capped at 0x400 bytes and ends at 0x4000. With no overflow RAM and 0x400 bytes of
    // EEPROM, Page0rest runs from 0x1900 for 0x4000 - 0x1900 - 0x400 = 0x2300 bytes.
    long EepSiz = Utils_Convert.minI64(0x0400, getEPROMsize().longValue());
    TMemoryDef Page0rest = new TMemoryDef(Fls0Beg, 0x4000 - Fls0Beg - EepSiz,(byte) 8,8,null);
    Result.add(Page0rest);
    if (EepSiz > 0)
      Result.add(new TMemoryDef(0x4000 - EepSiz, EepSiz, (byte) 8, 32, null));
    TMemoryDef Page1 = new TMemoryDef(0x4000, 0x4000,(byte) 8,8,null);
    Result.add(Page1);
    TMemoryDef Win8000 = null;
    TMemoryDef Win8000_2 = null;
    // Win8000Page is -1 when the FlashPageWin8000 property exists and is false. Otherwise it comes
    // from FlashWin8000DefaultPage, or 0 when that property is absent.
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
        // Win8000 runs from 0x8000 for Page0part's start-address bytes, which is 0x1080 bytes when
        // RAM is 0x1000. Win8000_2 starts at 0x8000 plus Page0part's end, and its length is
        // Page0rest's start minus that end.
        if (Page0part != null)
        {
          Win8000 = new TMemoryDef(0x8000,Page0part.StartAddr.longValue(),(byte) 8,8,null);
          Result.add(Win8000);
          Win8000_2 = new TMemoryDef(0x8000+Page0part.getEndAddr().longValue(),
            Page0rest.StartAddr.longValue()-Page0part.getEndAddr().longValue(),(byte) 8,8,null);
          Result.add(Win8000_2);
        }
        else
        {
          Win8000 = new TMemoryDef(0x8000,Page0rest.StartAddr.longValue(),(byte) 8,8,null);
          Result.add(Win8000);
          Win8000_2 = null;
        }
        // With EEPROM present, an EEPROM-sized slice ending at 0xC000 becomes Win8000_2. The
        // assertion requires that the Page0part branch has not already filled Win8000_2.
        if (EepSiz > 0)
        {
          DelphiSystem.Assert(Win8000_2 == null, "TMC9S08DZ_DV128.getMemoryMap: Win8000_2 = nil");
          Win8000_2 = new TMemoryDef(0xC000 - EepSiz, EepSiz, (byte) 8, 8, null);
          Result.add(Win8000_2);
        }
      }
      else if (!((Win8000Page == 1) || (Win8000Page == 3)))
      {
        Win8000 = new TMemoryDef(0x8000,0x4000,(byte) 8,8,null);
        Result.add(Win8000);
      }
    }
    // Holds -1 when the window is switched off.
    FMMU_Win8000PageNum = Win8000Page;
    // Page 3 fills 0xC000 to the top in three parts: 0x3FA0 bytes up to 0xFFA0, then 32 bytes at
    // 0xFFA0, then 64 bytes from 0xFFC0.
    TMemoryDef Page3beg = new TMemoryDef(0xC000, 0x3FA0, (byte) 8, 8, null);
    Result.add(Page3beg);
    TMemoryDef Page3FlshCfg = new TMemoryDef(0xFFA0, 32, (byte) 8, 16, null);
    Result.add(Page3FlshCfg);
    TMemoryDef Page3end = new TMemoryDef(0xFFC0, 64, (byte) 8, 8, null);
    Result.add(Page3end);
    // addMMUFlashPages receives the chain by reference, so the returned map is read back from the
    // wrapper rather than taken from Result.
    SYSTEM_PPOINTER ref0_Result = new SYSTEM_PPOINTER(Result);
    addMMUFlashPages(ref0_Result,0,0,Page0part,Page0rest,null,Page1,Win8000,Win8000_2,Page3beg,Page3FlshCfg,Page3end);
    return (TMemoryDef) ref0_Result.val;
  }

}
