/*
 * Supplies the memory map for RS08 KA models, placing the block sized by getFLASHsize just below
 * 0x4000.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMC9RS08KA_Pred extends TRS08_Pred {
  public void _init() {
    if (_init_called) return;
    super._init();
  }

  public TMC9RS08KA_Pred() {
    _init();
  }

  public void _copy(TMC9RS08KA_Pred _origin) {
    super._copy(_origin);
  }

  public Object _clone() {
    TMC9RS08KA_Pred dest = new TMC9RS08KA_Pred();
    dest._copy(this);
    return dest;
  }

  public TMC9RS08KA_Pred(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public TMC9RS08KA_Pred(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap() {
          TMemoryDef Result = null;
    int Siz = (int)getFLASHsize();
    // The first three blocks are contiguous (0+14=14, 14+18=32, 32+48=80), and the paging window
    // follows at 192.
    Result = new TMemoryDef( 0, 14, (byte) 8, 1, null);
    Result.add(new TMemoryDef( 14, 18, (byte) 8, 64, null));
    Result.add(new TMemoryDef( 32, 48, (byte) 8, 1, null));
    Result.add(new TMemoryDef( 192, 64, (byte) 8, 64, new StringBuffer("Page"), new StringBuffer("Paging window")));
    Result.add(new TMemoryDef( 512, 64, (byte) 8, 64, null));
    // Example: Siz 2048 puts the block at 0x3800 with length 2040, stopping at 0x3FF8, where the
    // blocks of 5 and 3 finish the range at 0x4000.
    Result.add(new TMemoryDef( 0x4000 - Siz, Siz - 8, (byte) 8, 8, null));
    Result.add(new TMemoryDef( 0x3FF8, 5, (byte) 8, 16, null));
    Result.add(new TMemoryDef( 0x3FFD, 3, (byte) 8, 8, null));
    return Result;
    }
}
