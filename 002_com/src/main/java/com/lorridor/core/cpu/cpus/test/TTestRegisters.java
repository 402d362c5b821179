/*
 * Test CPU model that reports a fixed total memory and a three-part memory map to the rest of the
 * CPU model code. Each constructor runs the parent constructor and then _init, which returns at
 * once when _init_called is already set, so repeated initialisation is harmless. _clone builds a
 * fresh instance and fills it through _copy, which only delegates to the parent copy.
 */
package com.lorridor.core.cpu.cpus.test;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class TTestRegisters extends TCpuUniversal_GDN
{
    public void _init()
    {
        
        if( _init_called ) return;
        super._init();
    }
    
    public TTestRegisters()
    {
        super();
        _init();
    }
    
    public void _copy( TTestRegisters _origin )
    {
        super._copy( _origin );
    }
    
    public Object _clone()
    {
        TTestRegisters dest = new TTestRegisters();
        dest._copy( this );
        return dest;
    }
    
    public TTestRegisters( String CompName, TPE_Sts PE_Sts )
    {
        super( CompName, PE_Sts );
        _init();
    }
    
    public TTestRegisters( String CompName, TPE_Sts PE_Sts, int NoBean )
    {
        super( CompName, PE_Sts, NoBean );
        _init();
    }

    
    @Override
    public TMemoryDef getTotalMemory()
    {
        // The total memory starts at address zero and spans 0x10000 units (65536) with a word size
        // of 8; MemType and MemName are fixed values for this model.
        TMemoryDef Result = null; 
        Result = new TMemoryDef( );
        Result.StartAddr = BigInteger.ZERO;
        Result.Size = BigInteger.valueOf( 0x10000 );
        Result.WordSize = 8;
        Result.MemType = 0x208;
        Result.MemName = "Memory";
        
        return Result;
    }
    
    @Override
    public TMemoryDef getMemoryMap()
    {
        TMemoryDef Result= null;
        // The head definition is built here, and the two further definitions are chained onto it
        // with add, so callers receive all three through one object.
        Result = new TMemoryDef( 0x80, 0x10, (byte)8, 64, null );
        (Result).add( new TMemoryDef( 0x400, 0x400, (byte)8, 1, null ) );
        (Result).add( new TMemoryDef( 0x1000, 0x400, (byte)8, 8, null ) );
        return Result;
    }
    
}
