package com.lorridor.core.cpu.cpus;

import mhc.runtime.pas.SYSTEM;

public  class Mdsp {
    static boolean Mdsp_loaded = false;


  /**
   * Index 0 holds the system clock join name and index 1 the 3x system clock join name. These are
   * filled only at the end of main.
   */
  static StringBuffer[] TMRA_JOIN_VALUES = new StringBuffer[2]; //TMRA IPs input clock joins.
  static StringBuffer[] TMRB_JOIN_VALUES = new StringBuffer[2]; //TMRB IPs input clock joins.
  static StringBuffer[] I2C_JOIN_VALUES = new StringBuffer[2]; //I2C IPs input clock joins.
  static StringBuffer[] PWM_JOIN_VALUES = new StringBuffer[2]; //PWM IPs input clock joins.


  public static void main(String[] _args) {
      if (Mdsp_loaded) {
          return;
      }
      Mdsp_loaded = true;
      // new StringBuffer[2] starts with null elements, and the setLength/append calls below
      // dereference each one, so these calls must come first.
      SYSTEM.InitArray(TMRA_JOIN_VALUES);
      SYSTEM.InitArray(TMRB_JOIN_VALUES);
      SYSTEM.InitArray(I2C_JOIN_VALUES);
      SYSTEM.InitArray(PWM_JOIN_VALUES);

      SYSTEM.main(_args);
      com.lorridor.core.cpu.cpus.Mdsp_pred.main(_args);
      com.lorridor.core.cpu.cpus.test.Model.main(_args);
      com.lorridor.core.inspector.Insp.main(_args);
      com.lorridor.core.cpu.MemMapView.main(_args);
      com.lorridor.core.pe.PEstatus.main(_args);
      com.lorridor.runtime.system.SysUtils.main(_args);
      com.lorridor.core.inspector.items.Hw_Items.main(_args);
      com.lorridor.core.inspector.items.Tmg_Items.main(_args);
      com.lorridor.core.cpu.CpuCnct.main(_args);
      com.lorridor.core.cpu.DevsProc.main(_args);

// Extra tjoins used for connection to the TMRA IP clocks.
      TMRA_JOIN_VALUES[0].setLength(0);TMRA_JOIN_VALUES[0].append("TMRA_System_clock");
      // setLength(0) before append leaves each element holding exactly the one name, not text
      // added to an earlier value.
      TMRA_JOIN_VALUES[1].setLength(0);TMRA_JOIN_VALUES[1].append("TMRA_3x_System_clock");

// Extra tjoins used for connection to the TMRB IP clocks.
      TMRB_JOIN_VALUES[0].setLength(0);TMRB_JOIN_VALUES[0].append("TMRB_System_clock");
      TMRB_JOIN_VALUES[1].setLength(0);TMRB_JOIN_VALUES[1].append("TMRB_3x_System_clock");

// Extra tjoins used for connection to the I2C IP clocks.
      I2C_JOIN_VALUES[0].setLength(0);I2C_JOIN_VALUES[0].append("I2C_System_clock");
      I2C_JOIN_VALUES[1].setLength(0);I2C_JOIN_VALUES[1].append("I2C_3x_System_clock");

// Extra tjoins used for connection to the PWM IP clocks.
      PWM_JOIN_VALUES[0].setLength(0);PWM_JOIN_VALUES[0].append("PWM_System_clock");
      PWM_JOIN_VALUES[1].setLength(0);PWM_JOIN_VALUES[1].append("PWM_3x_System_clock");

  }
}
