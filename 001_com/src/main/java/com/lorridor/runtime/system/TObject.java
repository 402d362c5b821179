package com.lorridor.runtime.system;

public class TObject
{
  /**
   * Always throws, so instances come only from constructors.
   */
  public static TObject Create()
  {
    throw new RuntimeException("THIS MAY NOT BE CALLED!!!");
  }
  
  protected boolean _init_called = false;
  
  public void _init()
  {
    _init_called = true;
  }
  
  /**
   * Empty here, so FreeAndNil and DestroyNotNil release nothing more for a plain TObject.
   */
  public void Destroy()
  {
  
  }
  
  //Returns Class Name as in Delphi (without Package information)
  public String ClassName()
  {
    // Drops the package, e.g. "a.b.Foo" gives "Foo".
    return this.getClass().getSimpleName();
  }
  
}
