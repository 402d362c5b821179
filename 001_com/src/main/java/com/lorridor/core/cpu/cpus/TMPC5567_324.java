/*
 * Builds a fixed memory map for this CPU on top of TMPC5554 and reuses that class's initialisation
 * and copying unchanged. Constructors forward to the matching superclass constructor and then call
 * _init, and _clone pairs the no-argument constructor with _copy. Against TMPC5566_416,
 * getMemoryMap has no blocks at MeSys.FFF4C000 or MeSys.FFF90000 but adds 0x4000-byte blocks at
 * MeSys.FFFD0000 and MeSys.FFFE0000. That keeps 28 fixed blocks after RAM, with the MeSys.C3FD0000
 * block still 0x5000 long.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5567_324 extends TMPC5554 {

  @Override public void _init() {
    // Once _init_called is set, later calls return here, so the call each constructor makes after
    // the superclass constructor does no further work.
    if (_init_called) return;

    super._init();
  }

  public TMPC5567_324() {
    super();
    _init();
  }

  public void _copy(TMPC5567_324 _origin) {
    super._copy(_origin);
  }

  @Override public Object _clone() {
    TMPC5567_324 _obj =  new TMPC5567_324(); _obj._copy(this);
    return(_obj);
  }

  public TMPC5567_324(StringBuffer CompName, TPE_Sts PE_Sts) {
    // The superclass receives a new StringBuffer holding a copy of the name, not the caller's
    // object. A null CompName is appended as the text "null".
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();

  }

  public TMPC5567_324(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);

    _init();
  }
  /** This method builds the memory map.
   *  @return The memory map for the current CPU
   */
  @Override public TMemoryDef getMemoryMap(){
    TMemoryDef Result;

    Result = null;
    // This head block and the mirror at 0x01000000 share getFLASHsize. With a size of 0x200000
    // they cover 0..0x1FFFFF and 0x01000000..0x011FFFFF.
    Result = new TMemoryDef(0, getFLASHsize(), //start of FLASH and its size
                            (byte)8, (byte)8,
                            null);
    //mirror of the FLASH:
    Result.add(new TMemoryDef(0x01000000, getFLASHsize(), (byte)8, (byte)8, null));
    // Covers 0x20000000 to 0x3FFFFFFF and takes 32768 as its fourth argument. RAM at 0x40000000
    // takes 1.
    Result.add(new TMemoryDef(0x20000000, 0x20000000, (byte)8, (short)32768, null));
    Result.add(new TMemoryDef(0x40000000, getRAMsize(), (byte)8, (short)1, null));
    Result.add(new TMemoryDef(MeSys.C3F00000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3F80000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3F84000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3F88000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3F90000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3FA0000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3FC0000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3FC8000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.C3FCC000,0x4000,(byte)8,(short)64,null));
    // This block is 0x5000 (20480) bytes long, not the 0x4000 (16384) used by the other MeSys
    // blocks here.
    Result.add(new TMemoryDef(MeSys.C3FD0000,0x5000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF00000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF04000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF40000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF44000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF48000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF80000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF94000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF98000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFF9C000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFB0000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFB4000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFC0000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFC4000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFC8000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFCC000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFD0000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFE0000,0x4000,(byte)8,(short)64,null));
    Result.add(new TMemoryDef(MeSys.FFFFC000,0x4000,(byte)8,(short)64,null));

    // Any blocks added here follow all the fixed blocks on the same list.
    addAllExternalBlocks(Result);
    return Result;
  }

}
