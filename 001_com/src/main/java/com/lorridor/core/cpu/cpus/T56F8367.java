/*
 * Builds the memory map for this CPU from its bean properties; T56F8357 is extended only by
 * overriding getMemoryMap. The ExtBus, DMemMode, PMemMode and ExtPMemMode properties choose which
 * address blocks go into one TMemoryDef chain. That chain is passed to addAllExternalBlocks before
 * it is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8367 extends T56F8357 {
    public void _init() {
        if (_init_called) return;
        super._init();
    }
    public T56F8367() {
        _init();
    }
    public void _copy(T56F8367 _origin) {
        super._copy(_origin);
    }
    @Override
    public Object _clone() {
        T56F8367 dest = new T56F8367();
        dest._copy(this);
        return dest;
    }
    public T56F8367(StringBuffer CompName,TPE_Sts PE_Sts) {
        // The component name is copied into a fresh StringBuffer, so the superclass gets its own
        // buffer rather than the caller's.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }
    public T56F8367(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }
    @Override
    public  TMemoryDef getMemoryMap() {
        TMemoryDef Result = null;
        int X_MemMode = 0;
        int P_MemMode = 0;
        boolean ExtBus = true;
        ExtBus = getBoolPropValue("ExtBus");
        // Without the external bus both modes are forced to 0. The branches below that skip the
        // ExtBus checks can therefore be reached only when ExtBus is true.
        if (ExtBus==false) {
            X_MemMode = 0;
            P_MemMode = 0;
        }
        else {
            X_MemMode = getEnumPropValue("DMemMode");
            P_MemMode = getEnumPropValue("PMemMode");
            // ExtPMemMode is added only to a nonzero PMemMode. PMemMode 1 with ExtPMemMode 0 stays
            // 1, while ExtPMemMode 1 makes it 2, which takes the P_MemMode>1 branch.
            if(P_MemMode!=0)
                P_MemMode+=getEnumPropValue("ExtPMemMode");
        }
        if (X_MemMode==0) {
            // Blocks are given as start and size and sit back to back: 0x4000 plus 0x4000 ends at
            // 0x8000, where the next block starts. This first block is the head that the others
            // are added to.
            Result=new TMemoryDef(0,0x4000,(byte) 16,1,null);
            Result.add(new TMemoryDef(0x4000,0x4000,(byte) 16,8,null));
         if (ExtBus ) Result.add( new TMemoryDef(0x8000,0x7000,(byte) 16,0x8000,null));
            Result.add(new TMemoryDef(0xF000,0x1000,(byte) 16,0x40,null));
         if (ExtBus) Result.add(new TMemoryDef(0x10000,0xFEFF00,(byte) 16,0x8000,null));
            Result.add(new TMemoryDef(0xFFFF00,0x100,(byte) 16,0x40,null));
        }
        else {
            Result=new TMemoryDef(0,0xF000,(byte) 16,0x8000,null);
            Result.add(new TMemoryDef(0xF000,0x1000,(byte) 16,0x40,null));
            Result.add(new TMemoryDef(0x10000,0xFEFF00,(byte) 16,0x8000,null));
            Result.add(new TMemoryDef(0xFFFF00,0x100,(byte) 16,0x40,null));
        }
        // The program blocks start at 0x1000000, right where the data range ending with 0xFFFF00
        // plus 0x100 stops.
        if (P_MemMode==0) {
            Result.add(new TMemoryDef(0x1000000,0x40000,(byte) 16,8,null));
            Result.add(new TMemoryDef(0x1040000,0x4000,(byte) 16,8,null));
            Result.add(new TMemoryDef(0x104F800,0x800,(byte) 16,1,null));
            if (ExtBus)Result.add(new TMemoryDef(0x1050000 , 0x1B0000,(byte) 16,0x8000,null));
        }
        else {
            if (P_MemMode==1) {
                Result.add(new TMemoryDef(0x1000000 , 0x10000,(byte) 16,0x8000,null));
                Result.add(new TMemoryDef(0x1010000 , 0x30000,(byte) 16,8,null));
                Result.add(new TMemoryDef(0x1040000,0x4000,(byte) 16,8,null));
                Result.add(new TMemoryDef(0x104F800,0x800,(byte) 16,1,null));
                Result.add(new TMemoryDef(0x1050000 , 0x1B0000,(byte) 16,0x8000,null));
            }
            else {
                if (P_MemMode>1) {
                    Result.add(new TMemoryDef(0x1000000,0x100000,(byte) 16,0x8000,null));
                    Result.add(new TMemoryDef(0x1100000,0x100000,(byte) 16,0x8000,null));
                }
            }
        }
        addAllExternalBlocks(Result);
        return Result;
    }
}
