/*
 * Holds a mutable integer X/Y point; _clone makes a new TPoint and copies both fields into it
 * through _copy.
 */
package com.lorridor.runtime.system;

public class TPoint
{
  public int X;
  public int Y; // @field    Y is y-coordinate of point. 

  private void
  _init()
  {

  }
  
  public TPoint()
  {

    _init();

  }
  
  public void
  _copy(TPoint _origin)
  {
    X = _origin.X;
    Y = _origin.Y;

  }
  
  public Object
  _clone()
  {

    TPoint dest = new TPoint();

    dest._copy(this);

    return dest;

  }

}
