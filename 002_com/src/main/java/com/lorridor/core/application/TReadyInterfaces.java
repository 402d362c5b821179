package com.lorridor.core.application;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

/**
 * One driver of a component that requires interfaces: the CPUs the driver is ready for and the
 * interfaces it requires (TRequiredInterface entries, owned by the list of all required
 * interfaces, not by this object).
 */
public class TReadyInterfaces extends TObject {
	public TStringList ReadyCpus;
	public TObjectList RequiredInterfaces;

	public TReadyInterfaces() {
		ReadyCpus = new TStringList();
		RequiredInterfaces = TObjectList.create(false);
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(ReadyCpus);
		ReadyCpus = null;
		SysUtils.DestroyNotNil(RequiredInterfaces);
		RequiredInterfaces = null;
		super.Destroy();
	}
}
