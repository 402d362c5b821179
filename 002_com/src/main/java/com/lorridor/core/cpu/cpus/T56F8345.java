/*
 * Describes a processor variant whose getMemoryMap picks between two fixed layouts by comparing
 * getFLASHsize with 0x20000; no other input affects the map. Both layouts share the blocks at
 * 0xF000, 0xFFFF00 and 0x102F800.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8345 extends T5683x {

    public void _init() {
        if (_init_called) return;
	    super._init();
    }

    public T56F8345() {
        super();
        _init();
      }

    public void _copy (T56F8345 _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        T56F8345 dest = new T56F8345();
        dest._copy(this);
        return dest;
    }

    public T56F8345(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }
    public T56F8345(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getTotalMemory() {
    return TMemoryDef.getTotalMemoryDescr(0x1200000L, (byte) 16);
  }

  public TMemoryDef getMemoryMap() {
    TMemoryDef Result = null;

    // At 0x20000 or more the first block grows to 0x2000 and the next one moves up to 0x2000.
    // Below that, for example with 0x10000, both start one 0x1000 step lower.
    if (getFLASHsize().longValue()>=0x20000) {
      Result = new TMemoryDef(0x0000L, 0x2000L, (byte) 16, 1, null);
      Result.add(new TMemoryDef(0x2000L, 0x1000L, (byte) 16, 8, null));
    }
    else {
      Result = new TMemoryDef(0x0000L, 0x1000L, (byte) 16, 1, null);
      Result.add(new TMemoryDef(0x1000L, 0x1000L, (byte) 16, 8, null));
    }
        // 4KW  - BOOT FLASH
    Result.add(new TMemoryDef(0xF000L, 0x1000L, (byte) 16, 64, null));
    Result.add(new TMemoryDef(0xFFFF00L, 0x000100L, (byte) 16, 64, null));

    // The block at 0x1000000 is 0x20000 or 0x10000 long, so it ends at 0x1020000 or 0x1010000.
    if (getFLASHsize().longValue()>=0x20000)
        Result.add(new TMemoryDef(0x1000000L, 0x20000L, (byte) 16, 8, null));
    else
        Result.add(new TMemoryDef(0x1000000L, 0x10000L, (byte) 16, 8, null));

    // The same threshold sets this block to 0x2000 or 0x1000, so the three checks must change
    // together.
    if (getFLASHsize().longValue()>=0x20000) {
      Result.add(new TMemoryDef(0x1020000L, 0x2000L,
                             (byte) 16, 8, null));
    }
    else {
      Result.add(new TMemoryDef(0x1020000L, 0x1000L,
                             (byte) 16, 8, null));
    }

    Result.add(new TMemoryDef(0x102F800L, 0x800L, (byte) 16, 1, null));
          //2KW
    return Result;
  }
}
