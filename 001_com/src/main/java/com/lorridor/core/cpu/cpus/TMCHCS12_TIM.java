/*
 * Adds to the inherited HCS12 CPU model one extra test of whether a timer counter is shared, based
 * on whether the counter's TIM pulse accumulator has an owner. The constructors and the _init,
 * _copy and _clone members only chain to the parent, so the class keeps no state of its own.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMCHCS12_TIM extends TMCHCS12_PortPullECTADCPLL {
    public void _init() {
        if (_init_called) return ;
        super._init();
    }
    
    public TMCHCS12_TIM() {
        _init();
    }
    
    public void _copy(TMCHCS12_TIM _origin) {
        super._copy(_origin);
    }
    
    @Override
    public Object _clone() {
        TMCHCS12_TIM dest = new TMCHCS12_TIM();
        dest._copy(this);
        return dest;
    }
    
    public TMCHCS12_TIM(StringBuffer CompName, TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
    }
    
    public TMCHCS12_TIM(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }
    
    public boolean isCounterShared(String Counter, TCompnt Bean) {
        boolean Result = false;
        int Ind = 0;
        int ownerIndex = 0;
        TInspItem tmpII = null;
        
        // The inherited answer takes precedence, and the pulse-accumulator scan below runs only
        // when the parent reports the counter as free.
        Result = super.isCounterShared(new String(Counter).toString(), Bean);
        if (!Result) {
            for(Ind = 0; Ind <= 2; Ind++) {
                // Counter is compared with the active names of TIM0, TIM1 and TIM2. For example,
                // if it equals TIM1's name, it counts as shared as soon as TIM1_PACNT has an
                // owning item. ownerIndex is only handed through the holder and passed back into
                // the next lookup.
                if ((new String(Counter).contentEquals(getActiveFromDefault("TIM" + String.valueOf(Ind)))))
                {
                    { SYSTEM_PLONGINT _o_ = new SYSTEM_PLONGINT(ownerIndex); tmpII = getResOwnerItem(getActiveFromDefault("TIM" + String.valueOf(Ind) + "_PACNT"), _o_); ownerIndex = _o_.val; }
                    if (tmpII != null) {
                        return true;
                    }
                }
            }
        }
        return Result;
    }
    
}
