/*
 * Declares a CPU model that adds nothing to TGenericDataDrivenCpuModel. Every constructor calls
 * the parent's constructor and then _init, and _copy and _clone pass through unchanged.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TPioneerDataDrivenCpuModel extends TGenericDataDrivenCpuModel {

    public void _init() {
        // Returns at once when the inherited _init_called flag is set, so _init runs the parent's
        // setup at most once per flag state.
        if (_init_called)
            return;
        super._init();
    }

    public TPioneerDataDrivenCpuModel() {
    	super();
    	_init();
    }

    public void _copy(TPioneerDataDrivenCpuModel _origin) {
    	super._copy(_origin);
    }

    public Object _clone() {
    	// Created through the no-argument constructor, then filled from this instance.
    	TPioneerDataDrivenCpuModel dest = new TPioneerDataDrivenCpuModel();
        dest._copy(this);
        return (Object)dest;
    }

    public TPioneerDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts) {
    	super(CompName, PE_Sts);
    	_init();
    }

    public TPioneerDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean) {
    	super(CompName, PE_Sts, NoBean); 	
    	_init();
    }
    
}
