package com.lorridor.core.application;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

/**
 * Interface required by a component driver (%-readyINTERFACE): the base names of the components
 * that provide it, and the CPUs for which it is ready, known (not null) once all of those
 * components are resolved.
 */
public class TRequiredInterface extends TObject {
	public TStringList SupportedBeans;
	public TStringList ReadyCpus4ReqInt;

	public TRequiredInterface() {
		SupportedBeans = new TStringList();
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(SupportedBeans);
		SupportedBeans = null;
		SysUtils.DestroyNotNil(ReadyCpus4ReqInt);
		ReadyCpus4ReqInt = null;
		super.Destroy();
	}
}
