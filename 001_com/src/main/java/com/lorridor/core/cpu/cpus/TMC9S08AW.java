/*
 * Lays out a linear map. It has a 112-byte block at 0, getRAMsize() bytes from 112, a 96-byte
 * block at 6144 and three blocks ending at 65536. An extra block at 2160 is added when
 * getFLASHsize() exceeds 50000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9S08AW
extends T_HCS08_ADC_PLL
{
    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public  TMC9S08AW()
    {
        super();
        _init();
    }

    public void  _copy(TMC9S08AW  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TMC9S08AW dest = new TMC9S08AW();
        dest._copy(this);
        return dest;
    }

    public TMC9S08AW(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9S08AW(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TMemoryDef  getMemoryMap()
    {
        TMemoryDef  Result = null;
        Result = new TMemoryDef(0, 112, (byte)8, 64, null);
        Result.add(new TMemoryDef(112, getRAMsize(), (byte)8, 1, null));
        int Siz = (int)getFLASHsize();
        // Above 50000 the 3984 bytes at 2160..6144 are subtracted from the size, so the top block
        // shrinks: 63280 becomes 59296, which starts at 6240, right after the 6144..6240 block.
        if(Siz > 50000)
        {
            Result.add(new TMemoryDef(2160, 3984, (byte)8, 8, null));
            Siz -= 3984;
        }
        Result.add(new TMemoryDef(6144, 96, (byte)8, 64, null));
        // The top 80 addresses are kept out of this block and split into 16 bytes at 65456 and 64
        // bytes at 65472.
        Result.add(new TMemoryDef(65536-Siz, Siz-80, (byte)8, 8, null));
        Result.add(new TMemoryDef(65536-80, 16, (byte)8, 16, null));
        Result.add(new TMemoryDef(65536-64, 64, (byte)8, 8, null));
        return Result;
    }
}
