/*
 * Produces a linear address map from these parts: fixed low blocks, getRAMsize() bytes from 128, a
 * 256-byte block at 6144, upper blocks chosen by getFLASHsize(), an optional block ending at 6144
 * sized from getEPROMsize(), and two fixed top blocks. The list goes through linearize with
 * getCompType() before it is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08DN
extends T_HCS08_ADC_IntExtClk
{
    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public  TMC9S08DN()
    {
        super();
        _init();
    }

    public void  _copy(TMC9S08DN  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TMC9S08DN dest = new TMC9S08DN();
        dest._copy(this);
        return dest;
    }

    public TMC9S08DN(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08DN(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TMemoryDef  getMemoryMap()
    {
        TMemoryDef  Result = null;
        Result = new TMemoryDef(0, 128, (byte)8, 64, null);
        Result.add(new TMemoryDef(128, getRAMsize(), (byte)8, 1, null));
        Result.add(new TMemoryDef(6144, 256, (byte)8, 64, null));
        int Siz = (int)getFLASHsize();
        // Above 60000 two blocks are listed, 6400..65454 and 2176..5120. Otherwise there is one
        // block ending at 65454; for example, 32768 gives 32768..65454.
        if(Siz > 60000)
        {
            Result.add(new TMemoryDef(6400, 59054, (byte)8, 8, null));
            Result.add(new TMemoryDef(2176, 2944, (byte)8, 8, null));
        }
        else
            Result.add(new TMemoryDef(65536 - Siz, Siz - 82, (byte)8, 8, null));
        // Siz is reused for half of getEPROMsize(), so a size of 1024 yields 512 bytes at
        // 5632..6144.
        Siz = (int)(getEPROMsize() / 2);
        if(Siz > 0)
            Result.add(new TMemoryDef(6144-Siz, Siz, (byte)8, 32, null));
        Result.add(new TMemoryDef(65536-82, 18, (byte)8, 16, null));
        Result.add(new TMemoryDef(65536-64, 64, (byte)8, 8, null));
        return Result.linearize(getCompType(), true);
    }
}
