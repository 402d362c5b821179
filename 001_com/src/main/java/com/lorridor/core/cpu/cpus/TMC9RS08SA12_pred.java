/*
 * Builds this device's address layout as a chain of TMemoryDef blocks in getMemoryMap, and
 * construction, copying and cloning are passed to TRS08_Pred. Three blocks of 14, 34 and 144 bytes
 * cover 0..192 with no gaps, 192..256 carries the paging-window names, and the top block grows
 * downward from 16378 as getFLASHsize() grows.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9RS08SA12_pred
extends TRS08_Pred
{
    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public  TMC9RS08SA12_pred()
    {
        super();
        _init();
    }

    public void  _copy(TMC9RS08SA12_pred  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        // The no-argument constructor makes a blank instance, then _copy fills it from this one;
        // callers receive an Object and must cast it.
        TMC9RS08SA12_pred dest = new TMC9RS08SA12_pred();
        dest._copy(this);
        return dest;
    }

    public TMC9RS08SA12_pred(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9RS08SA12_pred(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TMemoryDef  getMemoryMap()
    {
        TMemoryDef  Result = null;
        int  Siz = (int)getFLASHsize();
        Result = new TMemoryDef(0, 14, (byte)8, 1, null);
        Result.add(new TMemoryDef(14, 34, (byte)8, 64, null));
        Result.add(new TMemoryDef(48, 144, (byte)8, 1, null));
        Result.add(new TMemoryDef(192, 64, (byte)8, 64, new StringBuffer("Page"), new StringBuffer("Paging window")));
        Result.add(new TMemoryDef(512, 64, (byte)8, 64, null));
        // With getFLASHsize() = 4096 this block starts at 12288 and holds 4090 bytes, stopping
        // where the 3-byte block at 16378 begins.
        Result.add(new TMemoryDef(16384-Siz, Siz-6, (byte)8, 8, null));
        Result.add(new TMemoryDef(16384-6, 3, (byte)8, 16, null));
        Result.add(new TMemoryDef(16384-3, 3, (byte)8, 8, null));
        return Result;
    }
}
