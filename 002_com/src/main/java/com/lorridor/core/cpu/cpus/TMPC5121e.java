/*
 * Describes this CPU model's address space. getTotalMemory returns one TMemoryDef whose Size comes
 * from MeSys51.NUM_2_EXP_33, with 8 as its word size. getMemoryMap passes the work to the
 * inherited getMemoryMap_FromSpecRegs.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5121e extends TMPC51xx {
  public void _init() {
    if (_init_called) return;
    super._init();
  }
  public TMPC5121e() { _init(); }
  public void _copy(TMPC5121e _origin) {
    super._copy(_origin);
  }
  public Object _clone() {TMPC5121e dest = new TMPC5121e();dest._copy(this);return dest;}

  public TMPC5121e(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts); _init();
  }

  public TMPC5121e(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean); _init();
  }

  public TMemoryDef getTotalMemory() {
    TMemoryDef Result = null;
    Result = new TMemoryDef();

    // Only Size and WordSize are set here; every other field keeps what the no-argument TMemoryDef
    // constructor gave it.
    Result.Size = MeSys51.NUM_2_EXP_33;

    Result.WordSize = 8;
    return Result;
  }

/**
  Returns the memory map built from the special registers.

  {@link com.lorridor.core.cpu.TMemoryDef}
*/
  public TMemoryDef getMemoryMap() {
    return getMemoryMap_FromSpecRegs(false);
  }

}
