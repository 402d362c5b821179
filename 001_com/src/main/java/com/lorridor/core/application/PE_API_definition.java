/*
 * Marks the unit loaded, then runs the main methods of SYSTEM, Utils_System and PE_API_constants
 * in that order; initializeModule does the same with an empty argument array.
 */
package com.lorridor.core.application;

import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PE_API_definition {
  static boolean PE_API_definition_loaded = false;
  /**
   * Initializes the unit (and the units it uses) once.
   */
  public static void initializeModule() {
    main(new String[0]);
  }

  public static void main(String args[]) {
    if (PE_API_definition_loaded)
      return;
    PE_API_definition_loaded = true;
    SYSTEM.main(args);
    Utils_System.main(args);
    PE_API_constants.main(args);
   }

}
