/*
 * Declares a thin subclass of TGenericDataDrivenCpuModel with no fields or overrides of its own.
 * Its constructors, _init, _copy and _clone all defer to the parent.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;

public class TQorIQDataDrivenCpuModel extends TGenericDataDrivenCpuModel {

	public void _init() {
		// The inherited _init_called flag makes a second call return early.
		if (_init_called)
			return;
		super._init();
	}

	public TQorIQDataDrivenCpuModel() {
		super();
		_init();
	}

	public void _copy(TQorIQDataDrivenCpuModel _origin) {
		super._copy(_origin);
	}

	public Object _clone() {
		// Created through the no-argument constructor, then given this instance's state by _copy.
		TQorIQDataDrivenCpuModel dest = new TQorIQDataDrivenCpuModel();
		dest._copy(this);
		return (Object)dest;
	}

	public TQorIQDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		_init();
	}

	public TQorIQDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean) {
		super(CompName, PE_Sts, NoBean); 	
		_init();
	}

}
