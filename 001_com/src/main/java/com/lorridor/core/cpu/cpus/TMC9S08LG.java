/*
 * Builds the memory map of one controller family as a chain of TMemoryDef regions. The
 * constructors, _copy and _clone hand their work to the HCS08 ADC base class. getMemoryMap() adds
 * fixed regions and one flash block chosen by getFLASHsize(), then returns what linearize gives
 * for the component type rather than the chain itself.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08LG extends T_HCS08_ADC_IntExtClk
{
    @Override
    public void _init() {
        // Returns early once _init_called is set, so a repeated call does no work.
        if (_init_called) return;
        super._init();
    }

    public TMC9S08LG()
    {
        _init();
    }

    public void _copy(TMC9S08LG _origin) {
        super._copy(_origin);
    }

    @Override
    public Object   _clone() {
        final TMC9S08LG dest = new TMC9S08LG();
        dest._copy(this);
        return dest;
    }

    public TMC9S08LG(StringBuffer CompName, TPE_Sts  PE_Sts)
    {
        // The base class gets a new buffer holding the same text, not the caller's CompName
        // object.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08LG(StringBuffer CompName, TPE_Sts  PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;

        Result = new TMemoryDef(0x0000, 0x0060, (byte) 8, 64, null);
        Result.add(new TMemoryDef(0x0060, getRAMsize(), (byte) 8, 1, null));
        Result.add(new TMemoryDef(0x0820, 0x003D, (byte) 8, 64, null));
        Result.add(new TMemoryDef(0x1800, 0x007B, (byte) 8, 64, null));

        Result.add(new TMemoryDef(0xC000, 0x3FAE, (byte) 8, 8, null));

        // Both choices end at 0xC000, where the 0x3FAE-byte block starts. That block and the two
        // top regions fill 0xC000..0xFFFF (0x4000 bytes), so 18432 = 0x4000 + 0x800 still takes
        // the 0xB800 branch, and only larger flash gets 0x8000..0xC000.
        if (getFLASHsize() > 18432) {
            Result.add(new TMemoryDef(0x8000, 0x4000, (byte) 8, 8, null));
        } else {
            Result.add(new TMemoryDef(0xB800, 0x0800, (byte) 8, 8, null));
        }

        Result.add(new TMemoryDef(0xFFAE, 0x0012, (byte) 8, 16, null));
        Result.add(new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null));

        return Result.linearize(getCompType(), true);
    }
}
