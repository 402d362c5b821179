/*
 * Keeps all of T56F8335 except getMemoryMap, which returns a fixed five-block list that does not
 * depend on any property value.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public  class T56F8135 extends T56F8335{

  public void _init(){
    if (_init_called) return;
    super._init();
  }

  public T56F8135(){
    _init();
  }

  public void _copy(T56F8135 _origin){
    super._copy(_origin);
  }

  public Object _clone(){
    T56F8135 dest = new T56F8135();
    dest._copy(this);
    return dest;
  }

  public T56F8135(StringBuffer CompName, TPE_Sts PE_Sts)
         {
    super(new StringBuffer().append(CompName), PE_Sts);
    _init();
  }

  public T56F8135(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
         {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
    _init();
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result;
    Result = null;
    // Starts and sizes are constants. The block at 0x1000000 is 0x8000 long, reaching 0x1008000;
    // the 0x1000-word block at 0x1020000 is placed independently of it.
    Result = new TMemoryDef(0x000000, 0x1000, (byte)16, 1, null);
    Result.add(new TMemoryDef(0x00f000, 0x001000, (byte)16, 64, null));
    Result.add(new TMemoryDef(0xffff00, 0x000100, (byte)16, 64, null));
    Result.add(new TMemoryDef(0x1000000, 0x008000, (byte)16, 8, null));
    Result.add(new TMemoryDef(0x1020000, 0x1000, (byte)16, 8, null));
    return Result;
  }
}
