/*
 * Builds a paged address map in which getRAMsize() and getEPROMsize() divide the first 16384
 * addresses. Up to 6016 bytes go at 128 and any excess at 6400; the rest becomes Page0part and
 * Page0rest, with up to 1024 bytes ending at 16384. Above that come a fixed block for 16384..32768
 * and a window at 32768 chosen by two properties. Three fixed blocks run from 49152 to 65536. The
 * chosen page goes to FMMU_Win8000PageNum, and every block is handed to addMMUFlashPages through a
 * pointer holder whose final value is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08DZ_DV128
extends TMC9S08DZ
{
    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public  TMC9S08DZ_DV128()
    {
        super();
        _init();
    }

    public void  _copy(TMC9S08DZ_DV128  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TMC9S08DZ_DV128 dest = new TMC9S08DZ_DV128();
        dest._copy(this);
        return dest;
    }

    public TMC9S08DZ_DV128(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08DZ_DV128(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TMemoryDef  getMemoryMap()
    {
        TMemoryDef  Result = null;
        TMemoryDef  Page0part = null;
        TMemoryDef  Page0rest = null;
        int Win8000Page = 0;
        Result = new TMemoryDef(0, 128, (byte)8, 64, null);
        long RamSiz = getRAMsize();
        long Fls0Beg;
        // A size below 6016 fits under 6144: with 4096 the block is 128..4224 and Page0part fills
        // 4224..6144. RamSiz is then zeroed, so nothing is placed at 6400.
        if(RamSiz < 6016)
        {
            Result.add(new TMemoryDef(128, RamSiz, (byte)8, 1, null));
            Page0part = new TMemoryDef(128+RamSiz, 6016-RamSiz, (byte)8, 8, null);
            Result.add(Page0part);
            RamSiz = 0;
        }
        else
        {
            Page0part = null;
            Result.add(new TMemoryDef(128, 6016, (byte)8, 1, null));
            // Otherwise 128..6144 is fully used and only the excess is kept; for example, 8192
            // leaves 2176.
            RamSiz -= 6016;
        }
        Result.add(new TMemoryDef(6144, 256, (byte)8, 64, null));
        // Page0rest starts after the excess: 2176 gives Fls0Beg = 8576 and a block at 6400..8576,
        // and with no excess it starts at 6400.
        Fls0Beg = 6400+RamSiz;
        if(RamSiz > 0)
            Result.add(new TMemoryDef(6400, RamSiz, (byte)8, 1, null));
        // The size is capped at 1024: with getEPROMsize() = 2048, Page0rest runs 8576..15360 and
        // the 1024-byte block runs 15360..16384.
        long EepSiz = Utils_Convert.minI64(1024, getEPROMsize());
        Page0rest = new TMemoryDef(Fls0Beg, 16384 - Fls0Beg - EepSiz, (byte)8, 8, null);
        Result.add(Page0rest);
        if(EepSiz > 0)
        {
            Result.add(new TMemoryDef(16384-EepSiz, EepSiz, (byte)8, 32, null));
        }
        TMemoryDef  Page1 = new TMemoryDef(16384, 16384, (byte)8, 8, null);
        Result.add(Page1);
        TMemoryDef  Win8000 = null;
        TMemoryDef  Win8000_2 = null;
        // -1 means the paging window at 0x8000 is switched off
        if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000"))
            Win8000Page = -1;
        else
        {
            if (existsProperty("FlashWin8000DefaultPage"))
                Win8000Page = (int)getInt32PropValue("FlashWin8000DefaultPage");
            else
                Win8000Page = 0;
            if (Win8000Page == 0)
            {
                // When Page0part exists, the page-0 window is split into two blocks. Win8000
                // covers offsets 0 up to Page0part.StartAddr, and Win8000_2 covers offsets from
                // Page0part.getEndAddr() up to Page0rest.StartAddr.
                if(Page0part != null)
                {
                    Win8000 = new TMemoryDef(32768, Page0part.StartAddr, (byte)8, 8, null);
                    Result.add(Win8000);
                    Win8000_2 = new TMemoryDef(32768+Page0part.getEndAddr(), Page0rest.StartAddr - Page0part.getEndAddr(), (byte)8, 8, null);
                    Result.add(Win8000_2);
                }
                else
                {
                    Win8000 = new TMemoryDef(32768, Page0rest.StartAddr, (byte)8, 8, null);
                    Result.add(Win8000);
                    Win8000_2 = null;
                }
                if(EepSiz > 0)
                {
                    // The extra block reuses Win8000_2, so the assertion requires that it is still
                    // null, which holds only on the branch without Page0part.
                    DelphiSystem.Assert(Win8000_2 == null, "TMC9S08DZ_DV128.getMemoryMap: Win8000_2 = nil");
                    // With EepSiz = 1024 this is 48128..49152, the same offsets within the window
                    // as the block at 15360..16384.
                    Win8000_2 = new TMemoryDef(49152-EepSiz, EepSiz, (byte)8, 8, null);
                    Result.add(Win8000_2);
                }
            }
            else
            if((Win8000Page == 1) || (Win8000Page == 3))
                ;
            else
            {
                // Any page other than 0, 1 or 3 gets one 16384-byte window and no Win8000_2.
                Win8000 = new TMemoryDef(32768, 16384, (byte)8, 8, null);
                Result.add(Win8000);
            }
        }
        FMMU_Win8000PageNum = Win8000Page;
        TMemoryDef  Page3beg = new TMemoryDef(49152, 16288, (byte)8, 8, null);
        Result.add(Page3beg);
        TMemoryDef  Page3FlshCfg = new TMemoryDef(65440, 32, (byte)8, 16, null);
        Result.add(Page3FlshCfg);
        TMemoryDef  Page3end = new TMemoryDef(65472, 64, (byte)8, 8, null);
        Result.add(Page3end);
        SYSTEM_PPOINTER  ResultPtr = new SYSTEM_PPOINTER(Result);
        // Page0part and Win8000_2 are passed as well, either of which may be null, and the head is
        // read back from ResultPtr.val.
        addMMUFlashPages(ResultPtr, 0,0, Page0part, Page0rest, null, Page1, Win8000, Win8000_2, Page3beg, Page3FlshCfg, Page3end);
        return (TMemoryDef)ResultPtr.val;
    }
}
