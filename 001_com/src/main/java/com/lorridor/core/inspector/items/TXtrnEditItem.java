package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TStrgPrev;

public class TXtrnEditItem extends TStrgPrev
{

  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public  TXtrnEditItem()
  {
    _init();
  }

  /**
   * INTERNAL: Copies a object of same type from _origin.
   * Use with caution. Either override function to make
   * member by member copy, or use this with no member object.
   * @param _origin TXtrnEditItem
   */
  public void _copy(TXtrnEditItem _origin)
  {
    super._copy(_origin);
  }

  /**
   * INTERNAL: Returns a copy of the object.
   * @return Object
   */
  public Object _clone() // override
  {
    TXtrnEditItem result = new TXtrnEditItem();
    result._copy(this);
    return result;
  }

  public TXtrnEditItem(TInspList List)
  {
    super(List);
    _init();
  }

  public void init()//override
  {
    super.init();
    // This runs after the base init, so it always overrides the flag value that the base init
    // sets.
    FEditSignFlags = 1;
  }

}
