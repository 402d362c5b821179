/*
 * Assembles a paged address map with four parts: fixed blocks below 16384, a fixed block for
 * 16384..32768, an optional window at 32768 whose extent depends on the page chosen through
 * properties, and three fixed blocks from 49152 to 65536. The part below 16384 changes at the
 * getFLASHsize() thresholds 96000 and 100000. The chosen page is stored in FMMU_Win8000PageNum.
 * The list is then wrapped in SYSTEM_PPOINTER for addMMUFlashPages, and the value read back from
 * it is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08AC128
extends TMC9S08AW
{
    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public  TMC9S08AC128()
    {
        super();
        _init();
    }

    public void  _copy(TMC9S08AC128  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TMC9S08AC128 dest = new TMC9S08AC128();
        dest._copy(this);
        return dest;
    }

    public TMC9S08AC128(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08AC128(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TMemoryDef  getMemoryMap()
    {
        TMemoryDef  Result = null;
        TMemoryDef  Page0rest = null;
        int  Win8000Page = 0;
        Result = new TMemoryDef(0, 128, (byte)8, 64, null);
        // Above 96000 this block ends exactly at 6144 (128 + 0x1780); otherwise it ends at 4224,
        // and 4224..6144 is left unlisted.
        if ((getFLASHsize()) > 96000)
            Result.add(new TMemoryDef(128, 0x1780, (byte)8, 1, null));
        else
            Result.add(new TMemoryDef(128, 4096, (byte)8, 1, null));
        Result.add(new TMemoryDef(6144, 112, (byte)8, 64, null));
        // Both branches make Page0rest end at 16384: 8432 + 0x1F10 and 6256 + 10128 both give
        // 16384. A size between 96001 and 100000 takes the upper branch above and the lower branch
        // here.
        if ((getFLASHsize()) > 100000)
        {
            Result.add(new TMemoryDef(6256, 0x880, (byte)8, 1, null));
            Page0rest = new TMemoryDef(8432, 0x1F10, (byte)8, 8, null);
            Result.add(Page0rest);
        }
        else
        {
            Page0rest = new TMemoryDef(6256, 10128, (byte)8, 8, null);
            Result.add(Page0rest);
        }
        TMemoryDef  Page1 = new TMemoryDef(16384, 16384, (byte)8, 8, null);
        Result.add(Page1);
        TMemoryDef  Win8000 = null;
        // -1 means the paging window at 0x8000 is switched off
        if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000"))
            Win8000Page = -1;
        else
        {
            // If this property is absent, the window falls back to page 0.
            if (existsProperty("FlashWin8000DefaultPage"))
                Win8000Page = (int)getInt32PropValue("FlashWin8000DefaultPage");
            else
                Win8000Page = 0;
            // Pages 1 and 3 add no window block and leave Win8000 null; any other value, such as
            // 2, gets a full 16384-byte window.
            if (Win8000Page == 0)
            {
                // For page 0 the window's size equals Page0rest.StartAddr, so it spans
                // 32768..41200 above 100000 and 32768..39024 otherwise.
                Win8000 = new TMemoryDef(32768, Page0rest.StartAddr, (byte)8, 8, null);
                Result.add(Win8000);
            }
            else
            if ((Win8000Page == 1) || (Win8000Page == 3))
                ;
            else
            {
                Win8000 = new TMemoryDef(32768, 16384, (byte)8, 8, null);
                Result.add(Win8000);
            }
        }
        // The value is stored even when it is -1, so it always matches the branch taken above.
        FMMU_Win8000PageNum = Win8000Page;
        // These three blocks tile 49152..65536 exactly, because 16288 + 32 + 64 = 16384.
        TMemoryDef  Page3beg = new TMemoryDef(49152, 16288, (byte)8, 8, null);
        Result.add(Page3beg);
        TMemoryDef  Page3FlshCfg = new TMemoryDef(65440, 32, (byte)8, 16, null);
        Result.add(Page3FlshCfg);
        TMemoryDef  Page3end = new TMemoryDef(65472, 64, (byte)8, 8, null);
        Result.add(Page3end);
        // The caller receives ResultPtr.val after addMMUFlashPages, not Result itself. The null
        // arguments fill slots that have no block in this layout.
        SYSTEM_PPOINTER  ResultPtr = new SYSTEM_PPOINTER(Result);
        addMMUFlashPages(ResultPtr, 0,0, null, Page0rest, null, Page1, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
        return (TMemoryDef)ResultPtr.val;
    }
}
