/*
 * Holds a mutable rectangle of four integer edges; _clone returns a new TRect with Left, Top,
 * Right and Bottom copied from this one by _copy.
 */
package com.lorridor.runtime.system;

public class TRect
{
  public int Left;
  public int Top;
  public int Right;
  public int Bottom; // @field    Bottom Y is bottom of rectangle coordinate

  private void
  _init()
  {

  }
  
  public TRect()
  {
    _init();
  }
  
  public void
  _copy(TRect _origin)
  {

    Left = _origin.Left;
    Top = _origin.Top;
    Right = _origin.Right;
    Bottom = _origin.Bottom;

  }
  
  public Object
  _clone()
  {

    TRect dest = new TRect();

    dest._copy(this);

    return dest;

  }

}
