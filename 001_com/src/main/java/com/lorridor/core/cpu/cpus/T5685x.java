package com.lorridor.core.cpu.cpus;

/**
 * Common base for the T5685x chips. Its two-argument constructor fixes the PLL divider bit
 * settings after _init, and the NoBean constructor leaves them as they are.
 */
public class T5685x extends com.lorridor.core.cpu.cpus.TDSPwithPLLandFastInterrupt3 {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T5685x() {
		_init();	}

	public void _copy(T5685x _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T5685x dest = new T5685x();
		dest._copy(this);
		return dest;
	}

    public T5685x(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
		// These are assigned after _init, so _init cannot overwrite them.
		FPLLCID_Div_Bits = 0;
		FPLLCOD_Div_Bits = 7;
    }

    public T5685x(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName),PE_Sts, NoBean);
		_init();
    }

}
