package com.lorridor.runtime.system;

import mhc.runtime.pas.SYSTEM;

public class Types
{

  static
  boolean Types_loaded = false;

  public static void
  main(String[] _args)
  {
    initializeModule();
  }

  public static void
  initializeModule()
  {

    // Only the first call reaches SYSTEM.initializeModule; later calls return at once.
    if(Types_loaded)
      return;

    Types_loaded = true;

    SYSTEM.initializeModule();
  }

}
