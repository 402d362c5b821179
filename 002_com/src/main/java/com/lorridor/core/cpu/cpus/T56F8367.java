package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

/**
 * Inherits getTotalMemory (0x1200000) and setConnectedPins from T56F8357 but builds its own memory
 * map.
 */
public class T56F8367 extends T56F8357 {

public T56F8367() {
    _init();
};

public void _init() {
    if (_init_called) return;
    super._init();
  };

public void _copy(T56F8367 _origin ) {
    super._copy(_origin);
};

public Object _clone() {
    T56F8367 dest =  new T56F8367();
    dest._copy(this);
    return dest;
    };
public T56F8367(String CompName, TPE_Sts PE_Sts) {
    super(CompName,PE_Sts);
    _init();
};

public T56F8367(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName,PE_Sts,NoBean);
    _init();
};

/**
 Returns memory map description
 */
public TMemoryDef getMemoryMap() {
    TMemoryDef Result, tmp;
    int X_MemMode, P_MemMode;  // Type of memory for memory map definition (EXTERNAL/INTERNAL)
    boolean ExtBus;

    Result=null;
    X_MemMode=0;
    P_MemMode=0;



    ExtBus=getBoolPropValue("ExtBus");     // TRUE => External bus mode is selected
    // ExtBus off forces both modes to 0 and skips the DMemMode, PMemMode and ExtPMemMode
    // properties.
    if (!ExtBus)
        {
        X_MemMode = 0;                    // The X data memory is utilized on chip (Default mode)
        P_MemMode = 0;                   // The P program memory is utilized on chip (Default mode)
        }
    else
        {
        X_MemMode =getEnumPropValue("DMemMode");     // according to DMemMode property
        P_MemMode = getEnumPropValue("PMemMode");    // according to PMemMode property
        // P_MemMode is 1 only for PMemMode 1 with ExtPMemMode 0. A positive ExtPMemMode selects
        // the fully external program layout.
        if (P_MemMode != 0) P_MemMode += getEnumPropValue("ExtPMemMode"); // according to ExtPMemMode property
    }// else ExtBus

    if ( X_MemMode == 0 )                   // The X data memory is utilized on chip (56F8367 DMemMode=0)
      {
        // Unlike T56F8357, there is no FLASH-size check: the on-chip data blocks are always 16kW
        // each, 0-0x4000 and 0x4000-0x8000.
        Result = new TMemoryDef(0, 16384L, (byte)16, 1, null);                         // IntProm Segment (16kW)
        tmp = new TMemoryDef(0x4000L, 16384L, (byte)16, 8, null);                      // Segment (16kW)
        Result.add(tmp);
        if (ExtBus) {
            // 0x8000+0x7000 = 0xF000, closing up to the peripheral block.
            tmp = new TMemoryDef(0x8000L, 0x7000L, (byte)16, 32768, null);            // External data memory (28kW)
            Result.add(tmp);
            }

        tmp = new TMemoryDef(0xF000L, 4096L, (byte)16, 64, null);                        // internal I/O peripherals
        Result.add(tmp);
        if (ExtBus) {
            // Ends at 0x10000+0xFEFF00 = 0xFFFF00, where the top 256-word peripheral block starts.
            tmp = new TMemoryDef(0x10000L, 0xFEFF00L, (byte)16,
            32768, null);                                                             // External data memory
            Result.add(tmp);
        } // if (ExtBus)
            tmp = new TMemoryDef(0xFFFF00L, 256L, (byte)16, 64, null);                   // internal I/O peripherals
            Result.add(tmp);
        } // The X data memory is utilized on chip
        else
        {                                               // The X data memory is NOT utilized on chip  (external memory)
            Result = new TMemoryDef(0L, 0xF000L, (byte)16, 32768, null);
            tmp = new TMemoryDef(0xF000L, 4096L, (byte)16, 64, null);                    // internal I/O peripherals
            Result.add(tmp);
            tmp = new TMemoryDef(0x10000L, 0xFEFF00L, (byte)16, 32768, null);         // External data memory
            Result.add(tmp);
            tmp = new TMemoryDef(0xFFFF00L, 256L, (byte)16, 64, null);                   // internal I/O peripherals
            Result.add(tmp);
        } // The X data memory is NOT utilized on chip

        if ( P_MemMode == 0 )                         // The P program memory is utilized on chip (Default mode)
            {
                tmp =  new TMemoryDef(0x1000000L, 0x040000, (byte)16, 8, null);            // IntProm program FLASH Segment  256k words
                Result.add(tmp);
                tmp =  new TMemoryDef(0x1040000L, 0x004000L, (byte)16, 8, null);           // IntProm program segment (16kW)
                Result.add(tmp);
                tmp =  new TMemoryDef(0x104F800L, 0x000800L, (byte)16, 1, null);           // IntProm program segment (2kW)
                Result.add(tmp);
                if (ExtBus) {
                    // Runs from 0x1050000 to 0x1200000, the inherited getTotalMemory end, size
                    // 0x1B0000.
                    tmp =  new TMemoryDef(0x104F800L+0x000800L, 0x1000000L+0x200000L-0x104F800L-0x000800L, (byte)16, 32768, null);           // External program memory
                    Result.add(tmp);
                } // if (ExtBus)
            }// if ( P_MemMode == 0 ) (Default mode)

        else if ( P_MemMode == 1 ) {  // Bank0 or BANK0_BANK1_BOUNDARY
            tmp =  new TMemoryDef(0x1000000L, 0x010000L, (byte)16, 32768, null);           // External program memory (Program Bank0)
            Result.add(tmp);
            // 0x1010000+0x030000 = 0x1040000. The FLASH shrinks by the external Bank0 size, so it
            // still ends where it does in mode 0.
            tmp =  new TMemoryDef(0x1010000L, 0x030000L, (byte)16, 8, null);           // IntProm program FLASH Segment
            Result.add(tmp);
            tmp =  new TMemoryDef(0x1040000L, 0x004000L, (byte)16, 8, null);           // IntProm program segment (16kW)
            Result.add(tmp);
            tmp =  new TMemoryDef(0x104F800L, 0x000800L, (byte)16, 1, null);           // IntProm program segment (2kW)
            Result.add(tmp);
            tmp =  new TMemoryDef(0x104F800L+0x000800L, 0x1000000L+0x200000L-0x104F800L-0x000800L, (byte)16, 32768, null);           // External program memory
            Result.add(tmp);
        } // if ( P_MemMode == 1 )

        else  if ( P_MemMode > 1 ) {

            tmp= new TMemoryDef(0x1000000L, 0x100000L, (byte)16, 32768, null);               // External program memory (1M words)
            Result.add(tmp);

            tmp =  new TMemoryDef(0x1100000L, 0x100000L, (byte)16, 32768, null);             // External program memory (1M words)
            Result.add(tmp);
         } // else  if ( P_MemMode > 1 )

    // Runs in every mode, after the CPU blocks are in Result.
    addAllExternalBlocks(Result);

    return Result;  //TMemoryDef
}
} //class
