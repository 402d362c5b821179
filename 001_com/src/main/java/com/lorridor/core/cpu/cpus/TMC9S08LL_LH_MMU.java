/*
 * Builds the paged memory map for a controller with a flash window at 0x8000..0xBFFF.
 * getMemoryMap() adds fixed low regions, then page 0 and page 1 blocks chosen by getFLASHsize().
 * It decides from two component properties which page the window shows and records that in
 * FMMU_Win8000PageNum. Finally it adds the top regions and passes everything to addMMUFlashPages,
 * whose result is returned. The other members only delegate to the base class.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08LL_LH_MMU extends T_HCS08_ADC_IntExtClk
{
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
    }

    public TMC9S08LL_LH_MMU() {
        _init();
    }

    public void _copy(TMC9S08LL_LH_MMU _origin) {
        super._copy(_origin);
    }

    @Override
    public Object   _clone() {
        final TMC9S08LL_LH_MMU dest = new TMC9S08LL_LH_MMU();
        dest._copy(this);
        return dest;
    }

    public TMC9S08LL_LH_MMU(StringBuffer CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08LL_LH_MMU(StringBuffer CompName, TPE_Sts  PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;

        TMemoryDef Page0rest = null;
        TMemoryDef Page0at103C = null;
        TMemoryDef Page1Reserved = null;
        TMemoryDef Page1 = null;

        TMemoryDef Page3beg, Page3FlshCfg, Page3end;
        TMemoryDef Win8000;

        int Win8000Page = 0;
        int Win8000Siz = 0;

        Result = new TMemoryDef(0x0000, 0x0060, (byte) 8, 64, null);
        // The fixed 4000 bytes end this region at 0x1000 (0x60 + 4000 = 4096), where the next one
        // starts; getRAMsize() is not consulted.
        Result.add(new TMemoryDef(0x0060, 4000, (byte) 8, 1, null));
        Result.add(new TMemoryDef(0x1000, 0x003C, (byte) 8, 64, null));
        Result.add(new TMemoryDef(0x1800, 0X00A1, (byte) 8, 64, null));

        // Above 40000 bytes page 0 supplies 0x103C..0x1800 and 0x18A1..0x4000, and Page1 fills
        // 0x4000..0x8000. Otherwise page 0 has no blocks, Page1 starts at 0x5000, and
        // 0x4000..0x5000 becomes Page1Reserved with 128 as its fourth argument.
        if (getFLASHsize() > 40000) {
            Page0at103C = new TMemoryDef(0x103C, 0x07C4, (byte) 8, 8, null);
            Page0rest = new TMemoryDef(0x18A1, 0X275F, (byte) 8, 8, null);
            Page1 = new TMemoryDef(0x4000, 0X4000, (byte) 8, 8, null);
            Page1Reserved = null;
        } else {
            Page0at103C = null;
            Page0rest = null;
            Page1 = new TMemoryDef(0x5000, 0X3000, (byte) 8, 8, null);
            Page1Reserved = new TMemoryDef(0x4000, 0X1000, (byte) 8, 128, null);
        }

        if (Page0at103C != null) Result.add(Page0at103C);
        Result.add(Page0rest);
        Result.add(Page1);
        if (Page1Reserved != null) Result.add(Page1Reserved);

        // Window 8000..BFFF
        Win8000 = null;
        // The page is -1 when FlashPageWin8000 exists and is false; otherwise it comes from
        // FlashWin8000DefaultPage, or 0 if that is absent.
        if (existsProperty("FlashPageWin8000")
                && !getBoolPropValue("FlashPageWin8000")) {
            Win8000Page = -1;
        } else {
            if (existsProperty("FlashWin8000DefaultPage")) {
                Win8000Page = (int) getInt32PropValue("FlashWin8000DefaultPage");
            } else {
                Win8000Page = 0;
            }
            if (Win8000Page == 0) {
                // The window is Page0rest.StartAddr = 0x18A1 bytes long, 0x8000..0x98A1; small
                // devices have no Page0rest, so page 0 becomes -1.
                if (getFLASHsize() > 40000) {
                    Win8000 = new TMemoryDef(0x8000, Page0rest.StartAddr, (byte) 8, 8, null);;
                    Result.add(Win8000);
                } else {
                    Win8000Page = -1;
                }
            } else if (Win8000Page == 1 || Win8000Page == 3) {
                // Will be done later
            } else if (Win8000Page == 2 && getFLASHsize() < 0xC000) {
                // The size is flash minus 0x4000 and 0x3000, ending at 0xC000: 0x8000 bytes of
                // flash gives 0x1000, so 0xB000..0xC000.
                Win8000Siz = (int) (getFLASHsize() - 0x4000 - 0x3000);
                Win8000 = new TMemoryDef(0xC000-Win8000Siz, Win8000Siz, (byte) 8, 8, null);;
                Result.add(Win8000);
            } else {
                // Every other page, including page 2 with 0xC000 bytes or more, gets the full
                // 0x4000 window.
                Win8000 = new TMemoryDef(0x8000, 0X4000, (byte) 8, 8, null);;
                Result.add(Win8000);
            }
        }
        // Pages 1 and 3 are stored here even though no window region was made for them.
        FMMU_Win8000PageNum = Win8000Page;

        // 0xC000 + 0x3FAC = 0xFFAC and 0xFFAC + 0x14 = 0xFFC0, so the three regions cover
        // 0xC000..0xFFFF without a gap.
        Page3beg = new TMemoryDef(0xC000, 0X3FAC, (byte) 8, 8, null);
        Result.add(Page3beg);
        Page3FlshCfg = new TMemoryDef(0xFFAC, 0x0014, (byte) 8, 16, null);
        Result.add(Page3FlshCfg);
        Page3end = new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null);
        Result.add(Page3end);

        // The test holds whenever CpuDatabaseName contains "S08LL" at any index. The two calls
        // differ only in passing 2 instead of 0 as the second argument. Result is read back from
        // the holder's val because addMMUFlashPages may replace it.
        if (1 + CpuDatabaseName.indexOf("S08LL") > 0) {
            SYSTEM_PPOINTER _0 = new SYSTEM_PPOINTER(Result);
            addMMUFlashPages(_0, 2, 0, Page0at103C, Page0rest, Page1Reserved, Page1, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
            Result = (TMemoryDef) _0.val;
        } else {
            SYSTEM_PPOINTER _1 = new SYSTEM_PPOINTER(Result);
            addMMUFlashPages(_1, 0, 0, Page0at103C, Page0rest, Page1Reserved, Page1, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
            Result = (TMemoryDef) _1.val;
        }
        return Result;
    }
}
