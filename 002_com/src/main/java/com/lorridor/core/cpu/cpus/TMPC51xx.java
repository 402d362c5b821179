package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

public class TMPC51xx extends TCpuUniversal_GDN {
  public void _init() {
    if (_init_called) return;
    super._init();
  }
  public TMPC51xx() { _init(); }
  public void _copy(TMPC51xx _origin) {
    super._copy(_origin);
  }
  public Object _clone() {TMPC51xx dest = new TMPC51xx();dest._copy(this);return dest;}

  public TMPC51xx(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts); _init();
  }

  public TMPC51xx(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean); _init();
  }

/**
  Sets the system clock for the given speed mode; the PLL is used only in the high speed
  mode when it is selected, otherwise it is switched off.

  @param INDEX - speed mode index
*/
  public  void /* override; */ setSystemClockSpeed(int INDEX) {
    double Clk=0;
  
    super.setSystemClockSpeed(INDEX);

    // Until the CPU model is initialised, only the inherited speed setup runs.
    if (!IsCPUmodelInited) return;
    
    try {
      // The PLL runs only in high speed mode with its PLLselect set; in every other case it is
      // switched off.
      if ((peSts.SpeedMode==Types.TSpeedMode.speedHIGH) &&
            getBoolPropValue( "PLLselect"+Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()])) {
        Clk = getRealPropValue( Cmpnts.CAP_SPEED_MODE_NAME[peSts.SpeedMode.ordinal()]+"SystemClock");
        setPLLclock(Clk, Clk*(1000*1000));
      } else if (!setPLLclock(-1, 0)) throw ExceptionDelphi.Create("PLL ERROR");
    } catch (Exception e) {PEDebug.printStackTraceForDebug(e);
      if (!setPLLclock(-1, 0)) throw  ExceptionDelphi.Create("PLL ERROR"); 
    }
                                   
    // Reached on every path, the fallback included; the clock is divided by 1000*1000, so
    // 400000000 gives 400.
    setActMainPrescAdjustedClk(getSystemClock()/(1000*1000) );
  }

/**
  Sets the PLL clock when the PLL is selected for the high speed mode, otherwise switches it off.

  @param Clock - requested clock
  @param Precision - not used, the precision is derived from Clock
*/
  public  boolean /* override; */ setPLLclock(double Clock, double Precision) {
    boolean Result = false;
    // Only the high speed PLLselect is read, whatever speed mode is current; with it off, Clock is
    // dropped.
    if (!getBoolPropValue("PLLselect"+Cmpnts.CAP_SPEED_MODE_NAME[Types.TSpeedMode.speedHIGH.ordinal()]))
                                                                    Result = super.setPLLclock(-1, 0); else 
                                                                    Result = super.setPLLclock(Clock, Clock*(1000*1000));
    return Result;
  }

/**
  Marks the timing as dirty when the crystal or any PLL related property changes.

  @param Itm - changed item
*/
  public void /* override; */ propChanged(TInspItem Itm, TInspItem DoCheckItm) {
    // A null item skips the checks but still reaches super.propChanged.
    if (Itm!=null) {
      
      if ("Xtal".contentEquals(Itm.FSymbol)) setDirtyTimingFlag(true);
      else {
        // A match in any speed mode is enough, so the loop stops at the first one.
        for( Types.TSpeedMode speed : EnumSet.range( Types.TSpeedMode.first(), Types.TSpeedMode.last())) {
          if (Itm.getSymbol().contentEquals(Cmpnts.CAP_SPEED_MODE_NAME[speed.ordinal()]+"PE_PLLMultiply") ||
            Itm.getSymbol().contentEquals(Cmpnts.CAP_SPEED_MODE_NAME[speed.ordinal()]+"PE_PLLDivide") ||
            Itm.getSymbol().contentEquals("PLLselect"+Cmpnts.CAP_SPEED_MODE_NAME[speed.ordinal()]) ||
            Itm.getSymbol().contentEquals(Cmpnts.CAP_SPEED_MODE_NAME[speed.ordinal()]+"SystemClock")) {
            setDirtyTimingFlag(true);
            break;
          }
        }
        
      }
    }

    super.propChanged(Itm, DoCheckItm);
  }

}
