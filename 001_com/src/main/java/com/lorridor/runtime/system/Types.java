package com.lorridor.runtime.system;

import mhc.runtime.pas.SYSTEM;

public class Types
{

  static
  boolean Types_loaded = false;

  public static void
  main(String[] _args)
  {

    // Only the first call reaches SYSTEM.main; later calls return at once.
    if(Types_loaded)
      return;

    Types_loaded = true;

    SYSTEM.main(_args);
  }

}
