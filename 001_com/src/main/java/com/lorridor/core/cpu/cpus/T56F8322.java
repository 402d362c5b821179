/*
 * Adds clock-dependent pin connections to the T56F832x description. After the parent's pins are
 * registered, setConnectedPins reads the ClockSource enum property and marks extra pins on
 * OTHER_device. The memory layout is inherited unchanged.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.pe.TPE_Sts;

public class T56F8322 extends T56F832x
 {
    public void _init(){ if (_init_called){ return; } super._init(); }
    public T56F8322(){ _init(); }
    public void _copy(T56F8322 _origin){ super._copy(_origin);  }
    public Object _clone(){ T56F8322 dest = new T56F8322(); dest._copy(this); return dest; }

  public T56F8322(StringBuffer CompName, TPE_Sts PE_Sts){ super(new StringBuffer().append(CompName),PE_Sts);  _init(); }

  public T56F8322(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean){ super(new StringBuffer().append(CompName),PE_Sts,NoBean);  _init(); }

  public void setConnectedPins()
  {
    super.setConnectedPins();
    // ClockSource 0 adds two pins, 2 adds only the second of them, and any other value adds none;
    // the two checks cannot both match.
    if (getEnumPropValue( "ClockSource" )==0) {
        ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)32 );
        ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)33 );
    }
    if (getEnumPropValue( "ClockSource" )==2) {
        ((TCpuOtherConnections)FPE_Sts_PrjNode.OTHER_device).addPin( (short)33 );
    }
  }
 }
