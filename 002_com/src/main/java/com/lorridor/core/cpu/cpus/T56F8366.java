package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8366 extends T56F8346 {

public T56F8366() {
    _init();
};

public void _init() {
    if (_init_called) return;
    super._init();
  };

public void _copy(T56F8366 _origin ) {
    super._copy(_origin);
};

public Object _clone() {
    T56F8366 dest =  new T56F8366();
    dest._copy(this);
    return dest;
    };
public T56F8366(String CompName, TPE_Sts PE_Sts) {
    super(CompName,PE_Sts);
    _init();
};

public T56F8366(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName,PE_Sts,NoBean);
    _init();
};

/**
 Returns memory map description
 */
public TMemoryDef getMemoryMap() {
    TMemoryDef Result,tmp;
    int X_MemMode, P_MemMode;  // Type of memory for memory map definition (EXTERNAL/INTERNAL)
    boolean ExtBus;

    ExtBus=getBoolPropValue("ExtBus");
    // Without the external bus the mode properties are ignored and both modes are 0. With it,
    // ExtPMemMode is added to a nonzero PMemMode, so only ExtPMemMode 0 leaves P_MemMode at 1.
    if (!ExtBus){
        X_MemMode = 0; //            The X data memory is utilized on chip (Default mode)
        P_MemMode = 0; //           The P program memory is utilized on chip (Default mode)
    } // if (!ExtBus)
    else {
        X_MemMode =getEnumPropValue("DMemMode");    // according to DMemMode property
        P_MemMode = getEnumPropValue("PMemMode");    // according to PMemMode property
        if (P_MemMode != 0) P_MemMode += getEnumPropValue("ExtPMemMode"); // according to ExtPMemMode property
    } // else

    if ( X_MemMode == 0 )   // The X data memory is utilized on chip
    {
        Result = new TMemoryDef( 0x000000L, 0x004000 , (byte)16, 1, null );                // IntProm Segment (16kW)
        Result.add(new TMemoryDef( 0x004000L, 0x004000 , (byte)16, 8, null ));        // Segment (16kW)
        if (ExtBus) {
            // 0x8000+0x7000 = 0xF000, so this block closes the gap up to the peripheral block.
            tmp = new TMemoryDef( 0x008000L, 0x007000L, (byte)16, 32768, null );      // External data memory
            Result.add(tmp);
        }// if (ExtBus)

        Result.add(new TMemoryDef( 0x00F000L, 0x001000L, (byte)16, 64, null ));        // internal I/O peripherals
        if (ExtBus){
            // Ends at 0x10000+0xFEFF00 = 0xFFFF00, the start of the top peripheral block.
            tmp = new TMemoryDef( 0x010000L, 0xFEFF00L, (byte)16, 32768, null );      // External data memory
            Result.add(tmp);
        }// if (ExtBus)
        Result.add(new TMemoryDef( 0xFFFF00L, 0x000100 , (byte)16, 64, null ));        // internal I/O peripherals
    }
    else // The X data memory is NOT utilized on chip
    {
        Result = new TMemoryDef( 0x000000L, 0x00F000L, (byte)16, 32768, null );               // External data memory
        Result.add(new TMemoryDef( 0x00F000L, 0x001000L, (byte)16, 64, null ));        // internal I/O peripherals
        Result.add(new TMemoryDef( 0x010000L, 0xFEFF00L, (byte)16, 32768, null ));     // External data memory
        Result.add(new TMemoryDef( 0xFFFF00L, 0x000100 , (byte)16, 64, null ));        // internal I/O peripherals
    }

    if ( P_MemMode == 0 )                  // The P program memory is utilized on chip (Default mode)
    {
        Result.add(new TMemoryDef( 0x1000000L, 0x040000 , (byte)16, 8, null ));    // IntProm program FLASH Segment (256kW)
        Result.add(new TMemoryDef( 0x1040000L, 0x004000 , (byte)16, 8, null ));    // IntProm program segment (16kW)
        Result.add(new TMemoryDef( 0x104F800L, 0x000800 , (byte)16, 1, null ));    // IntProm program segment (2kW)
        if (ExtBus){
            // From 0x104F800+0x800 = 0x1050000 up to 0x1000000+0x200000 = 0x1200000, size
            // 0x1B0000.
            Result.add(new TMemoryDef( 0x104F800L+0x000800L, 0x1000000L+0x200000L-0x104F800L-0x000800L, (byte)16, 32768, null ));   // External program memory
        }// if (ExtBus)
    }
    else if ( P_MemMode == 1 ) {  // Bank0 or Bank1
        // With Bank0 external, on-chip FLASH starts at 0x1010000 and is 0x030000 long. It still
        // ends at 0x1040000, as the 0x040000 block in mode 0 does.
        Result.add(new TMemoryDef( 0x1000000L, 0x010000L, (byte)16, 32768, null ));    // External program memory
        Result.add(new TMemoryDef( 0x1010000L, 0x030000L, (byte)16, 8, null ));    // IntProm program FLASH Segment
        Result.add(new TMemoryDef( 0x1040000L, 0x004000L, (byte)16, 8, null ));    // IntProm program segment (16kW)
        Result.add(new TMemoryDef( 0x104F800L, 0x000800L, (byte)16, 1, null ));    // IntProm program segment (2kW)
        Result.add(new TMemoryDef( 0x104F800L+0x000800L, 0x1000000L+0x200000L-0x104F800L-0x000800L, (byte)16, 32768, null ));   // External program memory
    }
    else if ( P_MemMode > 1 ) {
        Result.add(new TMemoryDef( 0x1000000L, 0x100000L, (byte)16, 32768, null ));   // External program memory 1M
        Result.add(new TMemoryDef( 0x1100000L, 0x100000L, (byte)16, 32768, null ));   // External program memory 1M
    }
    addAllExternalBlocks(Result);
    return Result;
}
} //class
