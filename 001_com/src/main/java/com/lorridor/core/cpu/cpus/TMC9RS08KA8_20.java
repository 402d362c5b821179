/*
 * Builds the fixed memory map of this RS08 variant, choosing the layout between 48 and 352 by the
 * size from getFLASHsize and placing that block just below 0x4000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9RS08KA8_20 extends TMC9RS08KA_Pred {
  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public TMC9RS08KA8_20() {
    _init();
  }

  public void _copy(TMC9RS08KA8_20 _origin) {
    super._copy(_origin);
  }

  public Object _clone() {
    TMC9RS08KA8_20 dest = new TMC9RS08KA8_20();
    dest._copy(this);
    return dest;
  }

  public TMC9RS08KA8_20(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public TMC9RS08KA8_20(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap() {
          TMemoryDef Result = null;
    int Siz = (int)getFLASHsize();
    Result = new TMemoryDef( 0, 14, (byte) 8, 1, null);
    Result.add(new TMemoryDef( 14, 34, (byte) 8, 64, null));
    // Above 8000 the blocks run 48..192, 192..256 and 256..352, each starting where the previous
    // one ends; otherwise only 48..160 and the window at 192 are added.
    if (Siz > 8000) {
     
      Result.add(new TMemoryDef( 48, 144, (byte) 8, 1, null));
      Result.add(new TMemoryDef( 192, 64, (byte) 8, 64, new StringBuffer("Page"), new StringBuffer("Paging window")));
      Result.add(new TMemoryDef( 256, 96, (byte) 8, 1, null));
    }
    else {
      Result.add(new TMemoryDef( 48, 112, (byte) 8, 1, null));
      Result.add(new TMemoryDef( 192, 64, (byte) 8, 64, new StringBuffer("Page"), new StringBuffer("Paging window")));
    }
    Result.add(new TMemoryDef( 512, 64, (byte) 8, 64, null));
    // Example: Siz 8192 gives a block at 0x2000 with length 8184, ending at 0x3FF8, where the next
    // two blocks cover the last 8 addresses up to 0x4000.
    Result.add(new TMemoryDef( 0x4000 - Siz, Siz - 8, (byte) 8, 8, null));
    Result.add(new TMemoryDef( 0x3FF8, 5, (byte) 8, 16, null));
    Result.add(new TMemoryDef( 0x3FFD, 3, (byte) 8, 8, null));
    return Result;
    }
}
