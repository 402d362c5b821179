/*
 * Keeps all of T56F8323 except getMemoryMap, which returns the same fixed five-block list as
 * T56F8122, independent of any property.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public  class T56F8123 extends T56F8323{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F8123(){
    _init();
  }

  public void _copy(T56F8123 _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F8123 dest = new T56F8123();
    dest._copy(this);
    return dest;
  }

  public T56F8123(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public T56F8123(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
         {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result;
    Result = null;
    // Every start and size is a constant. The block at 0x1000000 spans 0x4000 words, ending at
    // 0x1004000, and a further 0x1000-word block sits at 0x1020000.
    Result = new TMemoryDef(0x000000, 0x1000, (byte)16, 1, null);
    Result.add(new TMemoryDef(0x00f000, 0x001000, (byte)16, 64, null));
    Result.add(new TMemoryDef(0xffff00, 0x000100, (byte)16, 64, null));
    Result.add(new TMemoryDef(0x1000000, 0x004000, (byte)16, 8, null));
    Result.add(new TMemoryDef(0x1020000, 0x1000, (byte)16, 8, null));
    return Result;
  }
}
