/*
 * The TIM variant of the HCS12 CPU model extends the shared port, ECT, ADC and PLL model and
 * changes one thing: how it decides whether a timer counter is shared. If the superclass does not
 * already report the counter as shared, a counter whose active name matches one of the three TIM
 * modules counts as shared when that module's PACNT resource has an owner item.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMCHCS12_TIM extends TMCHCS12_PortPullECTADCPLL
{
  public void _init() {
    if ( _init_called ) return;
    super._init();
  };

  public TMCHCS12_TIM() {
    _init();
  };

  public void _copy(TMCHCS12_TIM _origin) {
    super._copy(_origin);
  }

  public Object _clone() {
    TMCHCS12_TIM dest = new TMCHCS12_TIM();
    dest._copy(this);
    return dest;
  };

  public TMCHCS12_TIM(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public TMCHCS12_TIM(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public boolean isCounterShared(String Counter, TCompnt Bean) {
    boolean Result = false;
	int Ind = 0;
	int _Ik = 0;
	TInspItem tmpII = null;
	Result = super.isCounterShared(Counter, Bean);
	if (! Result)
	{
	  // Ind runs over 0 to 2, giving the names TIM0 to TIM2. For example, when Counter matches the
	  // active name of TIM1, the method returns true as soon as TIM1_PACNT has an owner. _Ik goes
	  // in and out through the SYSTEM_PLONGINT wrapper, which works as an out-parameter.
	  for (Ind = 0; Ind <= 2;Ind ++)
	    if (Counter.contentEquals(getActiveFromDefault("TIM" + String.valueOf(Ind))))
		{
		  SYSTEM_PLONGINT IkRef = new SYSTEM_PLONGINT(_Ik);
		  tmpII = getResOwnerItem(getActiveFromDefault("TIM" + String.valueOf(Ind) + "_PACNT"), IkRef);
		  _Ik = IkRef.val;
		  if (tmpII != null)
		    return true;
		};
	} else
	  return Result;;
	return Result;
  }

};
