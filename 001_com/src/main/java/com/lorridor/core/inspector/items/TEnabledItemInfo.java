/*
 * A record tying an inspector item to a list of integer modes and a native-visibility flag.
 * Destroy frees the modes list.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.shared.TIntegerDArray;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TEnabledItemInfo extends TObject
{

  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public void _copy(TEnabledItemInfo _origin)
  {
    // Item is shared with the origin by reference; Modes is duplicated.
    Item = _origin.Item;
    Modes = (_origin.Modes == null) ? null : (TIntegerDArray)_origin.Modes._clone();
    NativeVisible = _origin.NativeVisible;
  }

  public Object _clone()
  {
    TEnabledItemInfo c = new TEnabledItemInfo();
    c._copy(this);
    return c;
  }

  public TEnabledItemInfo()
  {
    _init();
    // The constructor starts with an empty array, so Modes is non-null until Destroy.
    Modes = new TIntegerDArray(0);
  }

  public void Destroy()
  {
    SysUtils.DestroyNotNil(Modes);
    // Modes is nulled after freeing; _copy handles a null Modes in the origin.
    Modes = null;
    super.Destroy();
  }

  public TInspItem Item;
  public TIntegerDArray Modes;
  public boolean NativeVisible;
}
