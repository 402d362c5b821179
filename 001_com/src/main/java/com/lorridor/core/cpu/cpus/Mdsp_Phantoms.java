/*
 * Initializes, once, five modules by calling their main methods; Mdsp_pred is called before Mdsp,
 * so it runs ahead of Mdsp's own list, which also calls Mdsp_pred and then fills its clock join
 * names.
 */
package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public  class Mdsp_Phantoms {
    static boolean Mdsp_Phantoms_loaded = false;

  public static void main(String[] _args) {
      if (Mdsp_Phantoms_loaded) {
          return;
      }
      Mdsp_Phantoms_loaded = true;
      SYSTEM.main(_args);
      com.lorridor.core.cpu.cpus.Mdsp_pred.main(_args);
      com.lorridor.core.cpu.cpus.Mdsp.main(_args);
      com.lorridor.core.cpu.MemMapView.main(_args);
      com.lorridor.core.cpu.CpuCnct.main(_args);
      com.lorridor.core.pe.PEstatus.main(_args);
  }
}
