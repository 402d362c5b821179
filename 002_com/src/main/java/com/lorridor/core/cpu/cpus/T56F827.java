/*
 * Describes one processor variant on top of T5682x. getMemoryMap builds a list of TMemoryDef
 * blocks whose layout follows the ExtBus, DMemMode and PMemMode properties. Data blocks lie below
 * 0x10000, and program blocks run from 0x10000 up to 0x20000, the size given by getTotalMemory.
 * The finished map goes through addAllExternalBlocks before it is returned.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56F827 extends T5682x {
   public void _init() {
        if (_init_called) return;
	   super._init();
   }

   public T56F827() {
      super();
      _init();
   }

    public void _copy (T56F827 _origin) {
        super._copy(_origin);
    }

    public Object _clone() {
        T56F827 dest = new T56F827();
        dest._copy(this);
        return dest;
    }

    // public constructors
    public T56F827(String CompName, TPE_Sts PE_Sts) {
        super(CompName, PE_Sts);
        _init();
        // 65536 is 0x10000, the address where getMemoryMap starts the program-space blocks; the
        // no-argument and NoBean constructors do not assign these two fields.
        AddrRangeChange.DeltaAddress = BigInteger.valueOf(65536L);
        ADinputFreqHiLimitHz = 2500000L;
    }

    public T56F827(String CompName, TPE_Sts PE_Sts, int NoBean) {
        super(CompName, PE_Sts, NoBean);
        _init();
    }

   public TMemoryDef getTotalMemory() {
     return TMemoryDef.getTotalMemoryDescr(0x20000L, (byte) 16);
   }
    
   public TMemoryDef getMemoryMap() {
      TMemoryDef Result = null;
      int       X_MemMode = 0;
      int       P_MemMode = 0;
      boolean   ExtBus = getBoolPropValue("ExtBus");

      // Without ExtBus both modes are forced to 0, so the external branches below are reached only
      // when ExtBus is set.
      if (!ExtBus) { X_MemMode = 0; P_MemMode = 0; }
      else { X_MemMode = getEnumPropValue("DMemMode"); P_MemMode = getEnumPropValue("PMemMode"); };

      // In this layout 0x1400-0x2000 and 0x3000-0x4000 stay unmapped; with ExtBus, 0x4000 + 0xBF80
      // = 0xFF80, so the external block ends where the last 0x80 block begins.
      if (X_MemMode==0) { // DMemMode == On chip D_RAM
       Result = new TMemoryDef(0x0000L, 0x1000L, (byte) 16, 1, null);
       Result.add(new TMemoryDef(0x1000L, 0x0400L, (byte) 16, 64, null));
       Result.add(new TMemoryDef(0x2000L, 0x1000L, (byte) 16, 8, null));
  	                                         // 4KW on chip FLASH
       if (ExtBus)
        Result.add(new TMemoryDef(0x4000L, 0xBF80L, (byte) 16, 32768, null));
  	                                         // 49024 16-bit words of external memory
       Result.add(new TMemoryDef(0xFF80L, 0x0080L, (byte) 16, 64, null));

  }
  else { // DMemMode == External
    Result = new TMemoryDef(0x0000L, 0xFF80L, (byte) 16, 32768, null);
    Result.add(new TMemoryDef(0xFF80L, 0x0080L, (byte) 16, 64, null));
  }
  // Modes 1 and 2 occur only with ExtBus, and both on-chip variants end at 0x18000 + 0x8000 =
  // 0x20000; any other value adds no program-space block.
  if (P_MemMode==0) { // PMemMode == On chip P_RAM and F_FLASH
    Result.add(new TMemoryDef(0x10000L, 0x7C00L, (byte) 16, 8, null));
       Result.add(new TMemoryDef(0x17C00L, 0x0400L, (byte) 16, 1, null));
       Result.add(new TMemoryDef(0x18000L, 0x8000L, (byte) 16, 8, null));
  }
  else if (P_MemMode==1) { // PMemMode == On chip P_RAM and External
      Result.add(new TMemoryDef(0x10000L, 0x7C00L, (byte) 16, 8, null));
      Result.add(new TMemoryDef(0x17C00L, 0x0400L, (byte) 16, 1, null));
      if (ExtBus)
       Result.add(new TMemoryDef(0x18000L, 0x8000L, (byte) 16, 32768, null));
  }
  else if (P_MemMode==2) { // PMemMode == External
   Result.add(new TMemoryDef(0x10000L, 0x10000L, (byte) 16, 32768, null));
  }

  addAllExternalBlocks(Result);
   return Result;
}

public void setConnectedPins() {
 super.setConnectedPins();
}
}
