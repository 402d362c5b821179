/*
 * Builds a fixed memory map for this CPU on top of THC9S08_Pred, reusing its initialisation and
 * copying unchanged. Constructors forward to the superclass and then call _init, and _clone pairs
 * the no-argument constructor with _copy. getMemoryMap places small blocks, RAM and flash at fixed
 * decimal addresses and returns without calling addAllExternalBlocks.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPXY8300 extends THC9S08_Pred {

  @Override public void _init() {
    if (_init_called) return;

    super._init();
  }

  public TMPXY8300() {
    super();
    _init();
  }

  public void _copy(TMPXY8300 _origin) {
    super._copy(_origin);
  }

  @Override public Object _clone() {
    TMPXY8300 _obj =  new TMPXY8300(); _obj._copy(this);
    return(_obj);
  }

  public TMPXY8300(StringBuffer CompName, TPE_Sts PE_Sts) {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();

  }

  public TMPXY8300(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);

    _init();
  }
  /** This method builds the memory map.
   *  @return The memory map for the current CPU
   */
  @Override public TMemoryDef getMemoryMap(){
    TMemoryDef Result;

    Result = null;
    Result = new TMemoryDef(0, 0x0040, //start of the first block and its size
                            (byte)8, (short)64,
                            null);
    // Starts at 64, where the 0x40-byte first block ends. Its 0x20 bytes end at 96, where RAM
    // begins.
    Result.add(new TMemoryDef(64, 0x0020,(byte)8,(short)64,null));
    //RAM
    Result.add(new TMemoryDef(96, getRAMsize(),(byte)8,(byte)1,null));
    Result.add(new TMemoryDef(6144, 0x002C,(byte)8,(short)64,null));
    //FLASH
    Result.add(new TMemoryDef(49152, (int)getFLASHsize(),(byte)8,(byte)8,null));

    Result.add(new TMemoryDef(57280, 0x0040,(byte)8,(short)256,null));
    Result.add(new TMemoryDef(57344, 0x0040,(byte)8,(short)256,null));
    // 57408 plus 0x1FC0 (8128) is 65536 (0x10000), so this block ends at the top of that range.
    // The three blocks from 57280 run back to back.
    Result.add(new TMemoryDef(57408, 0x1FC0,(byte)8,(short)256,null));


    return Result;
  }

}
