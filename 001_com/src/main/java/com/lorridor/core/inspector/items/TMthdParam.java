/*
 * Holds the textual parts of a method parameter in six StringBuffers: name, type, passing, hint,
 * register and user declaration. _init creates them once, guarded by _init_called. _copy
 * overwrites their contents in place, so a clone owns its own buffers rather than sharing the
 * origin's.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.runtime.system.TObject;

public class TMthdParam extends TObject { public StringBuffer FName;
  public StringBuffer FType;
  public StringBuffer FPassing;
  public StringBuffer FHint;
  public StringBuffer FRegister;
  public StringBuffer FUserDeclaration;

  public void _init()
  {
    if (_init_called) { return; }

    super._init();
    FName=new StringBuffer();
    FType=new StringBuffer();
    FPassing=new StringBuffer();
    FHint=new StringBuffer();
    FRegister=new StringBuffer();
    FUserDeclaration=new StringBuffer();
  };
  /**
   * The target must already be initialised, which the no-argument constructor used by _clone
   * ensures.
   */
  public void _copy(TMthdParam origin) {
    FName.setLength(0); FName.append(origin.FName);
    FType.setLength(0); FType.append(origin.FType);
    FPassing.setLength(0); FPassing.append(origin.FPassing);
    FHint.setLength(0); FHint.append(origin.FHint);
    FRegister.setLength(0); FRegister.append(origin.FRegister);
    FUserDeclaration.setLength(0); FUserDeclaration.append(origin.FUserDeclaration);
  }
  public Object _clone() { TMthdParam dest = new TMthdParam(); dest._copy(this); return dest; }
  public TMthdParam() { _init(); }
}
