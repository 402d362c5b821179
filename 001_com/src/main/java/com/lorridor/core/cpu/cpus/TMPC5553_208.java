/*
 * Describes a CPU variant that reuses TMPC5553_416 for construction, copying and initialisation
 * but supplies its own getMemoryMap(), which replaces the parent's list outright. The list is
 * built fresh on each call: a TMemoryDef head at 0x0 sized by getFLASHsize(), three more fixed
 * blocks, twenty-three blocks of length 0x4000 at MeSys addresses, then the external blocks.
 * Compared with TMPC5553_416 it leaves out the MeSys.C3F84000 and MeSys.FFF4C000 blocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5553_208 extends TMPC5553_416
{
    public TMPC5553_208 (){super(); _init();};
    /**
     * The parameter type is narrower than in the parent, so this overloads rather than overrides
     * _copy(); dest._copy(this) in _clone() picks this version, and it only forwards to the parent
     * because the class adds no fields.
     */
    public void _copy(TMPC5553_208 _origin)
    {
        super._copy(_origin);
    };
    @Override
    public Object _clone()
    {
        TMPC5553_208 dest = new TMPC5553_208();
        dest._copy(this);
        return dest;
    }
//----------------------------------------------------------------------
    @Override
    public void _init() {
        // Once _init_called is true, this returns without running super._init(), so the call each
        // constructor makes after super(...) does not repeat setup.
        if (_init_called) return;
        super._init();
    }
//----------------------------------------------------------------------
    public TMPC5553_208 (StringBuffer CompName, TPE_Sts PE_Sts)
    {
        // The parent receives a new StringBuffer holding a copy of CompName's text rather than the
        // caller's buffer; a null CompName becomes the text "null".
        super(new StringBuffer().append(CompName), PE_Sts); _init();
    }
    public TMPC5553_208 (StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean); _init();
    }

    @Override
    public TMemoryDef getMemoryMap(){
        TMemoryDef Result = null;

            // Flash appears twice, at 0x0 and at 0x01000000, both with the length from
            // getFLASHsize(), so a change to that size moves the end of both blocks.
            Result = new TMemoryDef(0x0, getFLASHsize(), (byte) 8, 8, null);
            Result.add(new TMemoryDef(0x01000000, getFLASHsize(), (byte) 8, 8, null));
            Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte) 8, 32*1024, null));
            Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte) 8, 1, null));

        // No block at MeSys.C3F84000 follows this one, unlike the parent's map; adding it back
        // here would make this variant's map match TMPC5553_324 instead.
        Result.add(new TMemoryDef(MeSys.C3F00000, 0x4000, (byte) 8, 64, null));
        Result.add(new TMemoryDef(MeSys.C3F80000, 0x4000, (byte) 8, 64, null));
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


    // External blocks join the chain after all fixed entries.
    addAllExternalBlocks(Result);
    return Result;  
  }
}
