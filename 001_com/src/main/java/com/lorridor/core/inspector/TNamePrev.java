/*
 * Guards name-prev state loading so that only one such load runs at a time for the shared PE_Sts.
 * loadState records itself in BeanItems_NamePrevLoading, delegates to the inherited load, and
 * clears the mark afterwards.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TNamePrev extends TStrgPrev { public TNamePrev(TInspList List)
  {
    super(List);
    _init();
    

  }

  @Override
  public void loadState(TAbstractStorage Strg, int options)
  {
    // Nested name prev loading is not allowed.
    if (FList.PE_Sts.BeanItems_NamePrevLoading != null) {
      throw ExceptionDelphi.Create("Inherited name prev loading");
    }
    FList.PE_Sts.BeanItems_NamePrevLoading = this;
    try
    {
      super.loadState(Strg, options);
    }
    finally
    {
      // Cleared even when the inherited load throws, otherwise every later load would be rejected
      // as nested.
      FList.PE_Sts.BeanItems_NamePrevLoading = null;
    }
  }

  @Override
  public void _init() {
    if (_init_called) { return; }

    super._init();
  };
  public TNamePrev() { _init(); }
  public void _copy(TNamePrev origin)
  {
    super._copy(origin);

  }
  public Object _clone() { TNamePrev dest = new TNamePrev(); dest._copy(this); return dest; }

}
