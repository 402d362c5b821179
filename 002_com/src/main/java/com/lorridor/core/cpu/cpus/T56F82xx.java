/*
 * Describes a processor variant whose getMemoryMap sizes its data RAM, program RAM and FLASH
 * blocks from getRAMsize and getFLASHsize, within a total of 0x1200000 addresses. The two-argument
 * constructor also sets FOldPLLalgorithm.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F82xx extends TDSPwithPLLandFastInterrupt3 {
    @Override
    public void _init() {
        if (_init_called) return;
	    super._init();
    }

    public T56F82xx() {
        super();
        _init();
      }

    public void _copy (T56F82xx _origin) {
        super._copy(_origin);
    }

    /**
     * A fresh instance from the no-argument constructor gets this object's state through the _copy
     * chain; this class adds no fields of its own.
     */
    public Object _clone() {
        T56F82xx dest = new T56F82xx();
        dest._copy(this);
        return dest;
    }

    // public constructors
    public T56F82xx(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
    FOldPLLalgorithm = true;
  }
    public T56F82xx(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

    public TMemoryDef getTotalMemory() {
      return TMemoryDef.getTotalMemoryDescr(0x1200000L, (byte) 16);
    }

    public TMemoryDef getMemoryMap() {
      TMemoryDef Result = null;

      // The same RAM size is used here and for the program block at 0x1008000.
      Result = new TMemoryDef(0x0000L, getRAMsize().longValue(), (byte) 16, 1, null);
      Result.add(new TMemoryDef(0xF000L, 0x1000L, (byte) 16, 64, null));
      Result.add(new TMemoryDef(0xFFFF00L, 0x000100L, (byte) 16, 64, null));
        // FLASH ends just below the program RAM block
      Result.add(new TMemoryDef(0x1008000L - getFLASHsize().longValue(),
                                           getFLASHsize().longValue(),
                                           (byte) 16, 8, null));
      // With a FLASH size of 0x8000 the block above runs from 0x1000000 to 0x1008000, directly
      // followed by this one.
      Result.add(new TMemoryDef(0x1008000L,
                                           getRAMsize().longValue(),
                                           (byte) 16, 1, null));
 
        return Result;
   }
}
