/*
 * Defines a CPU model with a fixed memory layout: getTotalMemory reports one block named Memory
 * with start 0, size 65536 and word size 8, and getMemoryMap returns a root definition with two
 * more definitions added to it. Construction and cloning go through the inherited _init and _copy.
 */
package com.lorridor.core.cpu.cpus.test;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.pe.TPE_Sts;

public class TTestRegisters extends TCpuUniversal_GDN
{
    public void _init()
    {
        if (_init_called) return;
        super._init();
    };
    public TTestRegisters()
    {
        _init();
    };
    public void _copy(TTestRegisters _origin)
    {
        super._copy(_origin);
    };
    public Object _clone()
    {
        TTestRegisters dest = new TTestRegisters();
        dest._copy(this);
        return dest;
    };
    public TTestRegisters(StringBuffer CompName,TPE_Sts PE_Sts)
    {
        // Passes a fresh copy of CompName to the superclass, so later changes to the caller's
        // buffer don't reach this component.
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    };
    public TTestRegisters(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean)
    {
        super(new StringBuffer().append(CompName), PE_Sts ,NoBean);
        _init();
    };
    public TMemoryDef getTotalMemory()
    {
        TMemoryDef Result = null; 
        Result = new TMemoryDef();
        Result.StartAddr = 0;
        Result.Size = 65536;
        Result.WordSize = 8;
        Result.MemType = 520;
        // Clears the name before appending, so the result is exactly Memory whatever text the new
        // definition starts with.
        Result.MemName.setLength(0);
        Result.MemName.append("Memory"); 
        return Result;
    };
    public TMemoryDef getMemoryMap()
    {
        TMemoryDef Result = null;
        Result = new TMemoryDef(0x80,16,(byte)8,64, null);
        Result.add(new TMemoryDef(0x400,1024,(byte)8,1, null)); 
        Result.add(new TMemoryDef(4096,1024,(byte)8,8, null)); 
        return Result;
    };
}
