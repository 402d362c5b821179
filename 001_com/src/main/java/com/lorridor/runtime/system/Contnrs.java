package com.lorridor.runtime.system;

import mhc.runtime.pas.SYSTEM;

public class Contnrs
{
  static
  boolean Contnrs_loaded = false;

  public static void
  main(String[] _args)
  {
    initializeModule();
  }

  public static void
  initializeModule()
  {

    // Only the first call reaches SYSTEM.initializeModule; later calls return at once.
    if(Contnrs_loaded)
      return;

    Contnrs_loaded = true;

    SYSTEM.initializeModule();
  }

}
