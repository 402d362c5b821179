/*
 * Builds the memory map of a controller whose flash size decides where its single flash block
 * starts. The constructors, _copy and _clone delegate to the base class, and _init, though placed
 * after them, returns early once _init_called is set.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08MP extends T_HCS08_ADC_IntExtClk
{
    public TMC9S08MP()
    {
        _init();
    }

    public void _copy(TMC9S08MP _origin) {
        super._copy(_origin);
    }

    @Override
    public Object   _clone() {
        final TMC9S08MP dest = new TMC9S08MP();
        dest._copy(this);
        return dest;
    }

    public TMC9S08MP(StringBuffer CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08MP(StringBuffer CompName, TPE_Sts  PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
    }

    @Override
    public TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;
        Result = new TMemoryDef(0x0000, 0x0090, (byte) 8, 64, null);
        Result.add(new TMemoryDef(0x0090, getRAMsize(), (byte) 8, 1, null));
        Result.add(new TMemoryDef(0x1800, 0x00C0, (byte) 8, 64, null));
        int Siz = (int) getFLASHsize();
        // The block ends at 0xFFAE, where the 0x12-byte region starts: 0x8000 bytes of flash gives
        // 0x8000 + 0x7FAE = 0xFFAE.
        Result.add(new TMemoryDef(0x10000-Siz, Siz-0x52, (byte) 8, 8, null));
        Result.add(new TMemoryDef(0xFFAE, 0x0012, (byte) 8, 16, null));
        Result.add(new TMemoryDef(0xFFC0, 0x0040, (byte) 8, 8, null));
        return Result.linearize(getCompType(), true);
    }

}
