/*
 * Runs, once, the initialization of the four modules it depends on through their initializeModule
 * methods; the deprecated main only delegates, so both entry points share the same guard.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public class MQorIQ {
	  static boolean MQorIQ_loaded = false;

  public static void initializeModule() {
	  if (MQorIQ_loaded) {
        return;
    }
    MQorIQ_loaded = true;

    SYSTEM.initializeModule();
    com.lorridor.core.cpumodel.ModelLdr.initializeModule();
    com.lorridor.core.cpu.cpus.ModelCpuDataDriven.initializeModule();
    com.lorridor.core.pe.PEstatus.initializeModule();
  }

  @Deprecated
  public static void main(String[] _args) {
    initializeModule();
  }

}
