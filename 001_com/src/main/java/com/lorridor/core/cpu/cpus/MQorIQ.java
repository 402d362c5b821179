package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public class MQorIQ {
	  static boolean MQorIQ_loaded = false;

  /**
   * The guard flag is set first. Only three units are initialized here, in the listed order.
   */
  public static void main(String[] _args) {
	  if (MQorIQ_loaded) {
        return;
    }
    MQorIQ_loaded = true;

    SYSTEM.main(_args);
    com.lorridor.core.cpumodel.ModelLdr.main(_args);
    com.lorridor.core.cpu.cpus.ModelCpuDataDriven.main(_args);
    com.lorridor.core.pe.PEstatus.main(_args);
  }

}
