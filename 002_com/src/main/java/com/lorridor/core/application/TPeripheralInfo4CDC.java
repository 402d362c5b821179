package com.lorridor.core.application;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

/**
 * Data of one peripheral of a CPU gathered for the CDB: its fathers (null when it has none) and its
 * special registers.
 */
public class TPeripheralInfo4CDC extends TObject {
	public TStringList Fathers;
	public TStringList SpcRegs;

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(Fathers);
		Fathers = null;
		SysUtils.DestroyNotNil(SpcRegs);
		SpcRegs = null;
		super.Destroy();
	}
}
