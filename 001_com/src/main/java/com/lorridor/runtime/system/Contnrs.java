package com.lorridor.runtime.system;

import mhc.runtime.pas.SYSTEM;

public class Contnrs
{
  static
  boolean Contnrs_loaded = false;

  public static void
  main(String[] _args)
  {

    // Only the first call reaches SYSTEM.main; later calls return at once.
    if(Contnrs_loaded)
      return;

    Contnrs_loaded = true;

    SYSTEM.main(_args);
  }

}
