/*
 * Describes one CPU variant on top of TMPC5554: each constructor builds the parent and then runs
 * _init(), _clone() makes a default instance and fills it through _copy(), and getMemoryMap()
 * replaces the inherited layout. The map is a TMemoryDef head with further entries chained on by
 * add(): four blocks sized from getFLASHsize(), a constant and getRAMsize(), then twenty-four
 * blocks of length 0x4000 at MeSys addresses, then whatever addAllExternalBlocks() appends.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5534_416 extends TMPC5554
{
    public TMPC5534_416 (){super(); _init();};
    public void _copy(TMPC5534_416 _origin)
    {
        super._copy(_origin);
    };
    @Override
    public Object _clone()
    {
        // The copy starts from a fully constructed default object, so its _init() has run before
        // _copy() overwrites state from this one; the result is typed Object and callers must cast
        // it.
        TMPC5534_416 dest = new TMPC5534_416();
        dest._copy(this);
        return dest;
    }
//----------------------------------------------------------------------
    @Override
    public void _init() {
        // Returns at once when _init_called is already true, so a repeated call, such as the one
        // each constructor makes after super(...), skips super._init() once the flag is set.
        if (_init_called) return;
        super._init();
    }
//----------------------------------------------------------------------
    public TMPC5534_416 (StringBuffer CompName, TPE_Sts PE_Sts)
    {
        // Appending CompName into a new StringBuffer gives the parent its own buffer with the same
        // text, so later edits to either buffer don't reach the other; a null CompName becomes the
        // text "null".
        super(new StringBuffer().append(CompName), PE_Sts); _init();
    }
    public TMPC5534_416 (StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
    }

    @Override
    public TMemoryDef getMemoryMap(){
        TMemoryDef Result = null;

            Result = new TMemoryDef(0x0, getFLASHsize(), (byte) 8, 8, null);
            Result.add(new TMemoryDef(0x01000000, getFLASHsize(), (byte) 8, 8, null));
            // This block is as long as its base is, so it ends at 0x20000000 + 0x20000000 =
            // 0x40000000, the base of the next block.
            Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte) 8, 32*1024, null));
            Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte) 8, 1, null));

        Result.add(new TMemoryDef(MeSys.C3F00000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3F80000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3F84000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3F88000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3F90000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3FA0000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3FC0000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3FC8000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3FCC000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3FD0000, 0x4000, (byte) 8, 64, null));

        Result.add(new TMemoryDef(MeSys.FFF00000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF04000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF40000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF44000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF48000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF80000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF94000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF98000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFF9C000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFFB0000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFFB4000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFFC0000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFFC8000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.FFFFC000, 0x4000, (byte) 8, 64, null));


    // External blocks are appended after the fixed ones, so they come last in the chain.
    addAllExternalBlocks(Result);
    return Result;  
  }
}
