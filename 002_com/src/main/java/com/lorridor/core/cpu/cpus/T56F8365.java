package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8365 extends T56F8345 {

public T56F8365() {
    _init();
};

public void _init() {
    // Returns at once if _init_called is already set, so nested constructor calls do not repeat
    // setup.
    if (_init_called) return;
    super._init();
  };

public void _copy(T56F8365 _origin ) {
    super._copy(_origin);
};

public Object _clone() {
    T56F8365 dest =  new T56F8365();
    dest._copy(this);
    return dest;
    };
public T56F8365(String CompName, TPE_Sts PE_Sts) {
    super(CompName,PE_Sts);
    _init();
};

public T56F8365(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName,PE_Sts,NoBean);
    _init();
};

/**
 Returns memory map description
 */
public TMemoryDef getMemoryMap() {
    TMemoryDef Result;
    Result=null;

    // This map is fixed: no property is read, the external bus is not considered and
    // addAllExternalBlocks is not called. Data blocks are 0-0x4000 and 0x4000-0x8000;
    // 0x8000-0xF000 is left out.
    Result=new TMemoryDef( 0x000000L, 0x004000 , (byte)16, 1, null );     // IntProm Segment (16kW)
    Result.add(new TMemoryDef( 0x004000L, 0x004000 , (byte)16, 8, null ));  // Segment (16kW)
    Result.add(new TMemoryDef( 0x00F000L, 0x001000 , (byte)16, 64, null ));   // internal I/O peripherals
    Result.add(new TMemoryDef( 0xFFFF00L, 0x000100 , (byte)16, 64, null ));   // internal I/O peripherals
    Result.add(new TMemoryDef( 0x1000000L, 0x40000 , (byte)16, 8, null )); // IntProm program FLASH Segment  (program FLASH 256kW)
    Result.add(new TMemoryDef( 0x1040000L, 0x004000 , (byte)16, 8, null )); // IntProm program segment (16kW)
    // 0x104F800+0x800 ends at 0x1050000; 0x1044000-0x104F800 is left out.
    Result.add(new TMemoryDef( 0x104F800L, 0x000800 , (byte)16, 1, null )); // IntProm program segment (2kW)

    return Result;
}
} //class
