package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

/**
 * Inherits from T5683x and supplies its own total memory, memory map and chip-select pins.
 */
public class T56F8357 extends T5683x {

public T56F8357() {
    _init();
};

public void _init() {
    // Returns at once if _init_called is already set, so calls from several constructor levels run
    // setup only once.
    if (_init_called) return;
    super._init();
  };

public void _copy(T56F8357 _origin ) {
    super._copy(_origin);
};

public Object _clone() {
    T56F8357 dest =  new T56F8357();
    dest._copy(this);
    return dest;
    };
public T56F8357(String CompName, TPE_Sts PE_Sts) {
    super(CompName,PE_Sts);
    _init();
};

public T56F8357(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName,PE_Sts,NoBean);
    _init();
};

/**
 Returns total memory
 */
public TMemoryDef getTotalMemory() {
    TMemoryDef Result;
    // Covers 0x1200000 addresses: data space 0x000000-0xFFFFFF plus program space
    // 0x1000000-0x11FFFFF. The external program blocks in getMemoryMap end at this same address.
    Result=TMemoryDef.getTotalMemoryDescr( 0x1200000L, (byte)16 );
    return Result;
}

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
    // Without the external bus the DMemMode, PMemMode and ExtPMemMode properties are not read, and
    // both modes stay 0, the on-chip layout.
    if (!ExtBus)
        {
        X_MemMode = 0;                    // The X data memory is utilized on chip (Default mode)
        P_MemMode = 0;                   // The P program memory is utilized on chip (Default mode)
        }
    else
        {
        X_MemMode =getEnumPropValue("DMemMode");     // according to DMemMode property
        P_MemMode = getEnumPropValue("PMemMode");    // according to PMemMode property
        // ExtPMemMode is added only to a nonzero PMemMode, so P_MemMode is 1 only when ExtPMemMode
        // is 0. A positive ExtPMemMode lifts it above 1 and selects the two 1M-word external
        // blocks.
        if (P_MemMode != 0) P_MemMode += getEnumPropValue("ExtPMemMode"); // according to ExtPMemMode property
    }// else ExtBus

    if ( X_MemMode == 0 )                  // The X data memory is utilized on chip  (56F8357 DMemMode)
     {
        // The data layout depends on the FLASH size. Blocks stay contiguous: 0-8192, 8192-12288,
        // then external 12288+49152 = 61440 = 0xF000, up to the peripheral block.
        if ( getFLASHsize().longValue() >= 0x020000 ) { // 64kW program FLASH version
            Result = new TMemoryDef(0, 8192L, (byte)16, 1, null);                      // IntProm Segment (8kW)
            tmp = new TMemoryDef(8192L, 4096L, (byte)16, 8, null);                     // 4kW segment
            Result.add(tmp);
            if (ExtBus) {
                tmp = new TMemoryDef(12288L, 49152L, (byte)16, 32768, null);          // External data memory (48kW)
                Result.add(tmp);
            }
            }  // 64kW  FLASH version
        else {     // 32kW (and lower) program FLASH version
            // Reaches 0xF000 too, with smaller on-chip parts: 4096+4096 = 8192, then external
            // 8192+53248 = 61440 = 0xF000.
            Result = new TMemoryDef(0, 4096L, (byte)16, 1, null);                      // IntProm Segment (4kW)
            tmp = new TMemoryDef(4096L, 4096L, (byte)16, 8, null);                     // 4kW segment
            Result.add(tmp);
            if (ExtBus) {
                tmp = new TMemoryDef(8192L, 53248L, (byte)16, 32768, null);           // External data memory (52kW)
                Result.add(tmp);
            }
            }  // 32kW (and lower) FLASH version

        tmp = new TMemoryDef(0xF000L, 4096L, (byte)16, 64, null);                       // internal I/O peripherals
        Result.add(tmp);
        if (ExtBus) {
            // 0x10000+0xFEFF00 = 0xFFFF00, so this block ends where the top 256-word peripheral
            // block begins. That block ends at 0x1000000, where program space starts.
            tmp = new TMemoryDef(0x10000L, 0xFEFF00L, (byte)16, 32768, null);         // External data memory
            Result.add(tmp);
        }
        tmp = new TMemoryDef(0xFFFF00L, 256L, (byte)16, 64, null);                      // internal I/O peripherals
        Result.add(tmp);
        }
    else                                               // The X data memory is NOT utilized on chip
        {
        Result = new TMemoryDef(0L, 0xF000, (byte)16, 32768, null);            // External data memory
        tmp = new TMemoryDef(0xF000, 4096L, (byte)16, 64, null);           // internal I/O peripherals
        Result.add(tmp);
        tmp = new TMemoryDef(0x10000, 0xFEFF00, (byte)16, 32768, null); // External data memory
        Result.add(tmp);
        tmp = new TMemoryDef(0xFFFF00L, 256L, (byte)16, 64, null);          // internal I/O peripherals
        Result.add(tmp);
        }
  // A negative P_MemMode matches none of the branches below and adds no program block.
  if ( P_MemMode == 0 )                            // The P program memory is utilized on chip (Default mode)
       {
        if ( getFLASHsize().longValue() >= 0x020000 ) { // 64kW  FLASH version
            // 0x1000000+0x020000 reaches 0x1020000, the boot FLASH base, so no Bank1 external
            // block fits between. Only the smaller FLASH branch adds one.
            tmp= new TMemoryDef(0x1000000L, 0x020000L, (byte)16, 8, null);              // IntProm program FLASH Segment  (Bank0)
            Result.add(tmp);
            }  // 64kW  FLASH version
           else { // 32k program FLASH version
            tmp= new TMemoryDef(0x1000000L, 0x010000L, (byte)16, 8, null);              // IntProm program FLASH Segment (Bank0)
            Result.add(tmp);
            if (ExtBus) {
                // Fills 0x1010000-0x1020000, the gap between the 0x010000-word FLASH and the boot
                // FLASH.
                tmp = new TMemoryDef(0x1010000L, 0x010000L, (byte)16, 32768, null);                 // External program memory (Bank1)
                Result.add(tmp);
                }
            }   // 32k program FLASH version

        if ( getFLASHsize().longValue() >= 0x020000 ) // 64kW only FLASH version
           {
             tmp = new TMemoryDef(0x1020000L, 0x002000L, (byte)16, 8, null);          // IntProm program FLASH Segment (Boot FLASH 8kW)
            }
            else
           { // 32k program FLASH version
            tmp =  new TMemoryDef(0x1020000L, 0x001000L, (byte)16, 8, null);         // IntProm program FLASH segment (Boot FLASH 4kW)
           } // 32k program FLASH version
        Result.add(tmp);
        // Fixed at 0x102F800-0x1030000 whatever the FLASH size; the boot FLASH below it is 0x2000
        // or 0x1000 words.
        tmp =  new TMemoryDef(0x102F800L, 0x000800L, (byte)16, 1, null);         // IntProm RAM Segment F800-FFFF  (2kW)
        Result.add(tmp);
        if (ExtBus) {
            // Runs from 0x102F800+0x800 = 0x1030000 to the 0x1200000 total-memory end, size
            // 0x1200000-0x1030000 = 0x1D0000.
            tmp = new TMemoryDef(0x102F800L+0x000800L, 0x1000000L+0x200000L-0x102F800L-0x000800L, (byte)16, 32768, null); // External program memory (Bank 1)
            Result.add(tmp);
            } // if ExtBus

        }// if ( P_MemMode == 0 ) (Default mode)

        else if ( P_MemMode == 1 ) {  // Bank0 or ExtBus_Bank1_boundary modes
            // In this mode Bank0 is external and on-chip FLASH moves to 0x1010000. The external
            // block has the same size for both FLASH versions.
            tmp =  new TMemoryDef(0x1000000L, 0x010000L, (byte)16, 32768, null);                       // External program memory (Program Bank0)
            Result.add(tmp);

            tmp =  new TMemoryDef(0x1010000L, 0x010000L, (byte)16, 8, null);                       // IntProm program FLASH Segment (Program Bank1 FLASH#0)
            Result.add(tmp);

            if ( getFLASHsize().longValue() >= 0x020000 ) // 64kW version
              {
                 tmp = new TMemoryDef(0x1020000L, 0x002000L, (byte)16, 8, null);        // IntProm program FLASH Segment (Program Bank1 FLASH #1) (8kW)
              }
               else
              { // 32k program FLASH version
                 tmp = new TMemoryDef(0x1020000L, 0x001000L, (byte)16, 8, null);        // IntProm program FLASH Segment (Program Bank1 FLASH #1) (4kW)
              }
            Result.add(tmp);
            tmp = new TMemoryDef(0x102F800L, 0x000800L, (byte)16, 1, null);         // IntProm RAM Segment F800-FFFF  (2kW)
            Result.add(tmp);
            tmp = new TMemoryDef(0x102F800L+0x000800L, 0x1000000L+0x200000L-0x102F800L-0x000800L, (byte)16, 32768, null); // External program memory (Program Bank1 External #1)
            Result.add(tmp);
          } // if ( P_MemMode == 1 ) 
  else  if ( P_MemMode > 1 ) {
            tmp= new TMemoryDef(0x1000000L, 0x100000L, (byte)16, 32768, null);              // External program memory (1M words)
            Result.add(tmp);
            tmp = new TMemoryDef(0x1100000L, 0x100000L, (byte)16, 32768, null);             // External program memory (1M words)
            Result.add(tmp);
         } // else  if ( P_MemMode > 1 )
         // Called in every mode, after all CPU blocks are in Result.
         addAllExternalBlocks(Result);
    return Result;  //TMemoryDef
}

public void setConnectedPins() {
    super.setConnectedPins();
    // Chip-select pins are claimed only with the external bus on; CS0 through CS7 map to pins 53
    // through 60 in order.
    if (getBoolPropValue("ExtBus")) {
        if (getBoolPropValue("CS0")) peSts.CHIP_select.addPin((short)53);
        if (getBoolPropValue("CS1")) peSts.CHIP_select.addPin((short)54);
        if (getBoolPropValue("CS2")) peSts.CHIP_select.addPin((short)55);
        if (getBoolPropValue("CS3")) peSts.CHIP_select.addPin((short)56);
        if (getBoolPropValue("CS4")) peSts.CHIP_select.addPin((short)57);
        if (getBoolPropValue("CS5")) peSts.CHIP_select.addPin((short)58);
        if (getBoolPropValue("CS6")) peSts.CHIP_select.addPin((short)59);
        if (getBoolPropValue("CS7")) peSts.CHIP_select.addPin((short)60);
        } // if (BoolPropValue("ExtBus"))
}
} //class
