/*
 * Builds the paged memory map of a controller with a flash window at 0x8000..0xBFFF.
 * getMemoryMap() adds low blocks sized by two flash thresholds, fixed page 0 and page 1 blocks,
 * and a window chosen from the component properties and recorded in FMMU_Win8000PageNum. After the
 * top page regions it passes the map to addMMUFlashPages, whose result is returned; other members
 * only delegate to the base class.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08QE128 extends T_HCS08_ADC_IntExtClk
{
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
    }

    public TMC9S08QE128()
    {
        _init();
    }

    public void _copy(TMC9S08QE128 _origin) {
        super._copy(_origin);
    }

    @Override
    public Object   _clone() {
        final TMC9S08QE128 dest = new TMC9S08QE128();
        dest._copy(this);
        return dest;
    }

    public TMC9S08QE128(StringBuffer CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08QE128(StringBuffer CompName, TPE_Sts  PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;

        TMemoryDef Page0rest = null;
        TMemoryDef Page1 = null;

        int Win8000Page = 0;
        TMemoryDef Win8000;

        Result = new TMemoryDef(0x0000, 0x0080, (byte) 8, 64, null);

        // Above 96000 bytes the block is 0x1780 bytes and ends at 0x1800; otherwise it is 0x1000
        // bytes and ends at 0x1080.
        if (getFLASHsize() > 96000) {
            Result.add(new TMemoryDef(0x0080, 0x1780, (byte) 8, 1, null));
        } else {
            Result.add(new TMemoryDef(0x0080, 0x1000, (byte) 8, 1, null));
        }

        Result.add(new TMemoryDef(0x1800, 0x0080, (byte) 8, 64, null));

        if (getFLASHsize() > 100000) {
            // This 0x1880..0x2080 block needs more than 100000 bytes, so sizes between 96000 and
            // 100000 get the larger first block without it.
            Result.add(new TMemoryDef(0x1880, 0x0800, (byte) 8, 1, null));
        }

        // Page0rest (0x2080..0x4000) and Page1 (0x4000..0x8000) are added whatever the flash size.
        Page0rest = new TMemoryDef(0x2080, 0x1F80, (byte) 8, 8, null);
        Result.add(Page0rest);

        Page1 = new TMemoryDef(0x4000, 0X4000, (byte) 8, 8, null);
        Result.add(Page1);

        Win8000 = null;
        if (existsProperty("FlashPageWin8000")
                && getBoolPropValue("FlashPageWin8000") == false) {
            Win8000Page = -1;
        } else {
            if (existsProperty("FlashWin8000DefaultPage")) {
                Win8000Page = (int) getInt32PropValue("FlashWin8000DefaultPage");
            } else {
                Win8000Page = 0;
            }

            if (Win8000Page == 0) {
                // The default page 0 gives a window of Page0rest.StartAddr = 0x2080 bytes,
                // 0x8000..0xA080; pages other than 0, 1 and 3 get the full 0x4000 bytes.
                Win8000 = new TMemoryDef(0x8000, Page0rest.StartAddr, (byte) 8, 8, null);;
                Result.add(Win8000);
            } else if (Win8000Page == 1 || Win8000Page == 3) {
                // Will be done later
            } else {
                Win8000 = new TMemoryDef(0x8000, 0X4000, (byte) 8, 8, null);;
                Result.add(Win8000);
            }
        }
        FMMU_Win8000PageNum = Win8000Page;

        TMemoryDef Page3beg = new TMemoryDef(0xC000, 0X3FAE, (byte) 8, 8, null);
        Result.add(Page3beg);
        TMemoryDef Page3FlshCfg = new TMemoryDef(0xFFAE, 0x0012, (byte) 8, 16, null);
        Result.add(Page3FlshCfg);
        TMemoryDef Page3end = new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null);
        Result.add(Page3end);

        // Result is read back from val, since addMMUFlashPages may replace the map; no block
        // before Page0rest and no reserved page 1 block is passed.
        SYSTEM_PPOINTER _0 = new SYSTEM_PPOINTER(Result);
        addMMUFlashPages(_0, 0, 0, null, Page0rest, null, Page1, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
        Result = (TMemoryDef) _0.val;

        return Result;
    }
}
