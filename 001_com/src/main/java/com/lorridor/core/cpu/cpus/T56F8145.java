/*
 * Keeps all of T56F8345 except getMemoryMap, which returns a fixed five-block list with the
 * largest 0x1000000 block among these variants.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public  class T56F8145 extends T56F8345{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F8145(){
    _init();
  }

  public void _copy(T56F8145 _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F8145 dest = new T56F8145();
    dest._copy(this);
    return dest;
  }

  public T56F8145(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public T56F8145(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
         {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result;
    Result = null;
    // All values are constants. The block at 0x1000000 spans 0x10000 words and ends at 0x1010000,
    // still below the 0x1000-word block that starts at 0x1020000.
    Result = new TMemoryDef(0x000000, 0x1000, (byte)16, 1, null);
    Result.add(new TMemoryDef(0x00f000, 0x001000, (byte)16, 64, null));
    Result.add(new TMemoryDef(0xffff00, 0x000100, (byte)16, 64, null));
    Result.add(new TMemoryDef(0x1000000, 0x010000, (byte)16, 8, null));
    Result.add(new TMemoryDef(0x1020000, 0x1000, (byte)16, 8, null));
    return Result;
  }
}
