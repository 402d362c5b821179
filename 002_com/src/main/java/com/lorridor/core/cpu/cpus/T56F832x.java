/*
 * Describes a processor family whose getMemoryMap builds a fixed set of TMemoryDef blocks plus one
 * program block sized from getFLASHsize, within a total of 0x1200000 addresses. T56F8322 and
 * T56F8323 inherit this map.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F832x  extends T5683x {

    public void _init() {
        if (_init_called) return;
	    super._init();
    }

    public T56F832x() {
        super();
        _init();
      }

    public void _copy (T56F832x _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        T56F832x dest = new T56F832x();
        dest._copy(this);
        return dest;
    }

    public T56F832x(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }
    public T56F832x(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

   public TMemoryDef getTotalMemory() {
     return TMemoryDef.getTotalMemoryDescr(0x1200000L, (byte) 16);
   }

    public TMemoryDef getMemoryMap() {
      TMemoryDef Result = null;

      Result = new TMemoryDef(0x0000L, 0x1000L, (byte) 16, 1, null);
      Result.add(new TMemoryDef(0x1000L, 0x1000L, (byte) 16, 8, null));
        // 4KW  - BOOT FLASH
      Result.add(new TMemoryDef(0xF000L, 0x1000L, (byte) 16, 64, null));
      Result.add(new TMemoryDef(0xFFFF00L, 0x000100L, (byte) 16, 64, null));
      // The block is 0x2000 shorter than the FLASH size: with 0x8000 it is 0x6000 long and ends at
      // 0x1006000.
      Result.add(new TMemoryDef(0x1000000L, getFLASHsize().longValue() - 0x2000L,
                                        (byte) 16, 8, null));

      Result.add(new TMemoryDef(0x1020000L, 0x1000L,
                                   (byte) 16, 8, null));
      // This last block spans 0x102F800 to 0x1030000.
      Result.add(new TMemoryDef(0x102F800L, 0x800L, (byte) 16, 1, null));
          //2KW
        return Result;
    }
}
