/*
 * Builds this device's address layout as a chain of TMemoryDef blocks in getMemoryMap, and only
 * the top block depends on getFLASHsize(); construction, copying and cloning are passed to
 * TRS08_Pred. The blocks cover 0..192 with no gaps, 192..256 is the one block named "Page"/"Paging
 * window", and 384..512 is not listed.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9RS08LA_Pred
extends TRS08_Pred
{
    public void _init()
    {
        // Returns at once once _init_called is set, so the _init() call that each constructor
        // makes after super() does not repeat the base initialisation.
        if(_init_called) return;
        super._init();
    }

    public  TMC9RS08LA_Pred()
    {
        super();
        _init();
    }

    public void  _copy(TMC9RS08LA_Pred  _origin)
    {
        super._copy(_origin);
    }

    public Object _clone()
    {
        TMC9RS08LA_Pred dest = new TMC9RS08LA_Pred();
        dest._copy(this);
        return dest;
    }

    public TMC9RS08LA_Pred(StringBuffer  CompName, TPE_Sts  PE_Sts)
    {
        // CompName is appended into a new StringBuffer, so the superclass gets its own buffer and
        // not the caller's object.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }

    public TMC9RS08LA_Pred(StringBuffer  CompName, TPE_Sts  PE_Sts, int  NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }

    public TMemoryDef  getMemoryMap()
    {
        TMemoryDef  Result = null;
        int  Siz = (int)getFLASHsize();
        Result = new TMemoryDef(0, 14, (byte)8, 1, null);
        Result.add(new TMemoryDef(14, 66, (byte)8, 64, null));
        Result.add(new TMemoryDef(80, 112, (byte)8, 1, null));
        Result.add(new TMemoryDef(192, 64, (byte)8, 64, new StringBuffer("Page"), new StringBuffer("Paging window")));
        Result.add(new TMemoryDef(256, 128, (byte)8, 1, null));
        Result.add(new TMemoryDef(512, 128, (byte)8, 64, null));
        // This block ends where the top six addresses begin: with getFLASHsize() = 8192 it starts
        // at 8192 and spans 8186 bytes up to 16378, followed by 3-byte blocks at 16378 and 16381.
        Result.add(new TMemoryDef(16384-Siz, Siz-6, (byte)8, 8, null));
        Result.add(new TMemoryDef(16384-6, 3, (byte)8, 16, null));
        Result.add(new TMemoryDef(16384-3, 3, (byte)8, 8, null));
        return Result;
    }
}
