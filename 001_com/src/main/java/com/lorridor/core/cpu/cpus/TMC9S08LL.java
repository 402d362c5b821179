/*
 * Builds the memory map of one controller variant as a chain of TMemoryDef regions. The
 * constructors, _copy and _clone only delegate to the HCS08 ADC base class. getMemoryMap() picks
 * one extra flash block by getFLASHsize() before linearize produces the returned map.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08LL extends T_HCS08_ADC_IntExtClk
{
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
    }

    public TMC9S08LL()
    {
        _init();
    }

    public void _copy(TMC9S08LL _origin) {
        super._copy(_origin);
    }

    @Override
    public Object   _clone() {
        final TMC9S08LL dest = new TMC9S08LL();
        dest._copy(this);
        return dest;
    }

    public TMC9S08LL(StringBuffer CompName, TPE_Sts  PE_Sts)
    {
        // A new buffer with the same text is passed on, so later edits to the caller's CompName do
        // not reach it.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08LL(StringBuffer CompName, TPE_Sts  PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result;

        Result = new TMemoryDef(0x0000, 0x0060, (byte) 8, 64, null);
        Result.add(new TMemoryDef(0x0060, getRAMsize(), (byte) 8, 1, null));
        Result.add(new TMemoryDef(0x0880, 0x0030, (byte) 8, 64, null));
        Result.add(new TMemoryDef(0x1800, 0x0053, (byte) 8, 64, null));

        Result.add(new TMemoryDef(0xE000, 0x1FAE, (byte) 8, 8, null));

        // Both choices end at 0xE000, where the 0x1FAE-byte block begins (0xE000 + 0x1FAE =
        // 0xFFAE). A 16384-byte device passes the 16000 test and gets 0xC000..0xE000; a 10240-byte
        // one gets only 0xD800..0xE000.
        if (getFLASHsize() > 16000) {
            Result.add(new TMemoryDef(0xC000, 0x2000, (byte) 8, 8, null));
        } else {
            Result.add(new TMemoryDef(0xD800, 0x0800, (byte) 8, 8, null));
        }

        Result.add(new TMemoryDef(0xFFAE, 0x0012, (byte) 8, 16, null));
        Result.add(new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null));
        return Result.linearize(getCompType(), true);
    }
}
