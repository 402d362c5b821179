/*
 * Builds the paged memory map of a controller with a flash window at 0x8000..0xBFFF. Low regions,
 * a BootROM and a page 1 block depend on getFLASHsize() and getRAMsize(). The window page comes
 * from the component properties and is stored in FMMU_Win8000PageNum. Top page regions are added
 * next, then addMMUFlashPages completes the map, with its second and third arguments and an
 * optional temporary page 0 block chosen by flash size. The other members only delegate to the
 * base class.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08MM extends T_HCS08_ADC_IntExtClk {
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
    }

    public TMC9S08MM() {
        _init();
    }

    public void _copy(TMC9S08MM _origin) {
        super._copy(_origin);
    }

    @Override
    public Object _clone() {
        final TMC9S08MM dest = new TMC9S08MM();
        dest._copy(this);
        return dest;
    }

    public TMC9S08MM(StringBuffer CompName, TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08MM(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;

        TMemoryDef Page0part = null;
        TMemoryDef Page1rest = null;
        TMemoryDef BootROM = null;

        TMemoryDef Page3beg, Page3FlshCfg, Page3end;

        int Win8000Page = 0;
        TMemoryDef Win8000;

        //=== MAIN MEMORY MAP: RAM and FLASH DEFINTION =====================================================================

        // ===== Start of memory
        Result = new TMemoryDef(0x0000, 0x00B0, (byte) 8, 64, null);

        // ======== RAM
        if (getFLASHsize() > 0xA000) {
            // With more than 0xA000 bytes of flash this block is a fixed 0x1750 bytes, ending
            // exactly at 0x1800; smaller devices size it by getRAMsize().
            Result.add(new TMemoryDef(0x00B0, 0x1750, (byte) 8, 1, null));
        } else {
            Result.add(new TMemoryDef(0x00B0, getRAMsize(), (byte) 8, 1, null));
        }

        Result.add(new TMemoryDef(0x1800, 0x0120, (byte) 8, 64, null));

        if (getRAMsize() > 2048) {
            // 0x1920..0x1A20 directly follows the 0x120-byte block at 0x1800 and exists only when
            // getRAMsize() exceeds 2048.
            Result.add(new TMemoryDef(0x1920, 0x0100, (byte) 8, 1, null));
        }

        if (getFLASHsize() > 0xA000) {
            // 0x1A20 + 0x1690 = 0x30B0, where BootROM starts; BootROM ends at 0x40B2, the start of
            // Page1rest, which runs to 0x8000.
            Result.add(new TMemoryDef(0x1A20, 0x1690, (byte) 8, 1, null));
        }

        if (getRAMsize() > 2048) {
            BootROM = new TMemoryDef(0x30B0, 0x1002, (byte) 8, 256, null);
            // The name is replaced in place: the buffer is cleared with setLength(0), then given
            // the new text.
            BootROM.MemName.setLength(0);
            BootROM.MemName.append("BootROM");
            Result.add(BootROM);
        }

        // ======= Pages 1..3
        if (getFLASHsize() > 0xA000) {

            Page1rest = new TMemoryDef(0x40B2, 0x3F4E, (byte) 8, 8, null);
            Result.add(Page1rest);

        } else {
            Page1rest = null;
        }

        Win8000 = null;
        if (existsProperty("FlashPageWin8000")
                && getBoolPropValue("FlashPageWin8000") == false) {
            Win8000Page = -1;
        } else {
            if (existsProperty("FlashWin8000DefaultPage")) {
                Win8000Page = (int) getInt32PropValue("FlashWin8000DefaultPage");
            } else {
                // The default page here is 1, not 0.
                Win8000Page = 1;
            }
            // Page 1 with Page1rest gets a window of 0x40B2 - 0x4000 = 0xB2 bytes, 0x8000..0x80B2.
            // Page 1 without Page1rest, and any page but 3, falls to the full 0x4000 window.
            if (Win8000Page == 1 && Page1rest != null) {
                Win8000 = new TMemoryDef(0x8000, Page1rest.StartAddr - 0x4000, (byte) 8, 8, null);;
                Result.add(Win8000);
            } else if (Win8000Page == 3) {
                // Will be done later
            } else {
                Win8000 = new TMemoryDef(0x8000, 0X4000, (byte) 8, 8, null);;
                Result.add(Win8000);
            }
        }
        FMMU_Win8000PageNum = Win8000Page;

        Page3beg = new TMemoryDef(0xC000, 0X3FAE, (byte) 8, 8, null);
        Result.add(Page3beg);
        Page3FlshCfg = new TMemoryDef(0xFFAE, 0x0012, (byte) 8, 16, null);
        Result.add(Page3FlshCfg);
        Page3end = new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null);
        Result.add(Page3end);

        // ====== Page 0 ======

        if (getFLASHsize() > 0x19000) {  // 102400

            // Above 0x19000 bytes a zero-length block at 0x1000 is passed with 0 and 0. Smaller
            // devices pass no page 0 block with 8192 and 8192, or with 8192 and 4096 at 0xA000
            // bytes or less.
            Page0part = new TMemoryDef(0x1000, 0, (byte) 8, 8, null);
            SYSTEM_PPOINTER _0 = new SYSTEM_PPOINTER(Result);
            addMMUFlashPages(_0, 0, 0, Page0part, null, null, Page1rest, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
            Result = (TMemoryDef) _0.val;

        } else {
            Page0part = null;

            if (getFLASHsize() > 0xA000) {   // 40960

                int Win8000Siz2 = 8192;
                SYSTEM_PPOINTER _1 = new SYSTEM_PPOINTER(Result);
                addMMUFlashPages(_1, Win8000Siz2, Win8000Siz2, Page0part, null, null, Page1rest, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
                Result = (TMemoryDef) _1.val;

            } else {

                int Win8000Siz2 = 8192;
                int Page0Siz = 4096;
                SYSTEM_PPOINTER _2 = new SYSTEM_PPOINTER(Result);
                addMMUFlashPages(_2, Win8000Siz2, Page0Siz, Page0part, null, null, Page1rest, Win8000, null, Page3beg, Page3FlshCfg, Page3end);
                Result = (TMemoryDef) _2.val;
            }
        }

        // Page0part is never added to Result, so it is released once addMMUFlashPages has
        // returned; it is null in the smaller cases.
        if (Page0part != null) {
            Page0part.Destroy();
        }

        return Result;
    }
}
