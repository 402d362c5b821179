/*
 * Describes this CPU's memory for the TMPC51xx model. The total address space is one TMemoryDef
 * sized by MeSys51.NUM_2_EXP_33 with word size 8. The detailed map comes from
 * getMemoryMap_FromSpecRegs(false).
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class TMPC5125 extends TMPC51xx {

	@Override
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}

	public TMPC5125() {
		_init();
	}

	public void _copy(TMPC5125 _origin) {
		super._copy(_origin);
	}

	@Override
	public Object _clone() {
		TMPC5125 _obj = new TMPC5125();
		_obj._copy(this);
		return _obj;
	}

	public TMPC5125(StringBuffer CompName, TPE_Sts PE_Sts)
	{

		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	}

	public TMPC5125(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {

		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}

	@Override
	public TMemoryDef getTotalMemory() {
		TMemoryDef Result = null;

		// A new object is returned on every call, so callers can modify it freely.
		Result = new TMemoryDef();
		Result.Size = MeSys51.NUM_2_EXP_33;
		Result.WordSize = 8;

		return Result;
	}

	@Override
	public TMemoryDef getMemoryMap() {
		return getMemoryMap_FromSpecRegs(false);
	}
}
