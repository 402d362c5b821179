/*
 * A component list for methods that differs from its base only by setting ItemNameIdent to
 * "Method" after construction.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.pe.TPE_Sts;

public class TMthdList extends TCompntList { public TMthdList(TCompPred Bean, TPE_Sts APE_Sts)
  {
    super(Bean, APE_Sts);
    _init();
    
    ItemNameIdent.setLength(0); ItemNameIdent.append("Method");

  }

  @Override
  public void _init() {
    if (_init_called) { return; }

    super._init();
  };
  public TMthdList() { _init(); }
  public void _copy(TMthdList origin)
  {
    super._copy(origin);

  }
  public Object _clone() { TMthdList dest = new TMthdList(); dest._copy(this); return dest; }

}
