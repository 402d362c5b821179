/*
 * Builds a linear address map from these parts: fixed low blocks, getRAMsize() bytes at 128, an
 * upper region chosen by getFLASHsize() and the ECC property, an optional block below 6144 sized
 * from getEPROMsize(), and two fixed top blocks. The list is then passed through linearize with
 * getCompType(), and that result is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08DE
extends T_HCS08_ADC_IntExtClk
{
    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public  TMC9S08DE()
    {
        super();
        _init();
    }

    public void  _copy(TMC9S08DE  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TMC9S08DE dest = new TMC9S08DE();
        dest._copy(this);
        return dest;
    }

    public TMC9S08DE(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08DE(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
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
        if(Siz > 60000)
        {
            // With ECC set, the large layout becomes one block at 21504..65454. Without it,
            // 6400..65454 is listed along with a separate 896-byte block at 4224..5120.
            if(getBoolPropValue("ECC") )
                Result.add(new TMemoryDef(21504, 43950, (byte)8, 8, null));
            else
            {
                Result.add(new TMemoryDef(6400, 59054, (byte)8, 8, null));
                Result.add(new TMemoryDef(4224, 896, (byte)8, 8, null));
            }
        }
        else if(getBoolPropValue("ECC") )
            Result.add(new TMemoryDef(43008, 22446, (byte)8, 8, null));
        else
            Result.add(new TMemoryDef(65536 - Siz, Siz - 82, (byte)8, 8, null));
        // Half of getEPROMsize(), with integer division, is placed to end at 6144: a size of 512
        // gives 256 bytes at 5888..6144, and a size of 0 or 1 adds nothing.
        Siz = (int)(getEPROMsize() / 2);
        if(Siz > 0)
        {
            Result.add(new TMemoryDef(6144-Siz, Siz, (byte)8, 32, null));
        }
        // Every upper variant above ends at 65454 (21504 + 43950, 43008 + 22446 and 65536 - 82),
        // which is where this 18-byte block starts, followed by 64 bytes from 65472.
        Result.add(new TMemoryDef(65536-82, 18, (byte)8, 16, null));
        Result.add(new TMemoryDef(65536-64, 64, (byte)8, 8, null));
        return Result.linearize(getCompType(), true);
    }
}
