/*
 * Builds the memory map of a small controller from fixed regions plus blocks sized by getRAMsize()
 * and getFLASHsize(). The chain is returned as built, without linearize, and the remaining members
 * only delegate to the base class.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08QD extends T_HCS08_ADC_IntExtClk
{
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
    }

    public TMC9S08QD()
    {
        _init();
    }

    public void _copy(TMC9S08QD _origin) {
        super._copy(_origin);
    }

    @Override
    public Object   _clone() {
        final TMC9S08QD dest = new TMC9S08QD();
        dest._copy(this);
        return dest;
    }

    public TMC9S08QD(StringBuffer CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08QD(StringBuffer CompName, TPE_Sts  PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;

        Result = new TMemoryDef(0x0000, 0x0060, (byte) 8, 64, null);

        int Siz = (int) getFLASHsize();
        // The getRAMsize() block starts at 0x0060 above 4000 bytes of flash and at 0x0080
        // otherwise.
        if (Siz > 4000) {
            Result.add(new TMemoryDef(0x0060, getRAMsize(), (byte) 8, 1, null));
        } else {
            Result.add(new TMemoryDef(0x0080, getRAMsize(), (byte) 8, 1, null));
        }

        Result.add(new TMemoryDef(0x1800, 0x0050, (byte) 8, 64, null));
        // The flash block ends at 0xFFAA, the start of the 0x16-byte region: 2048 bytes gives
        // 0xF800 with length 0x800 - 0x56 = 0x7AA.
        Result.add(new TMemoryDef(0x10000-Siz, Siz-0x56, (byte) 8, 8, null));
        Result.add(new TMemoryDef(0xFFAA, 0x0016, (byte) 8, 16, null));
        Result.add(new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null));
        return Result;
    }

}
