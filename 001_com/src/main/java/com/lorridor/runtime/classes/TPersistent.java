package com.lorridor.runtime.classes;

import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.runtime.system.TObject;

/**
 * The Delphi TPersistent: an object that can copy another one through assign.
 */
public class TPersistent extends TObject {

	/**
	 * Descendants copy the sources they know and pass the others here, where the copy fails as in
	 * Delphi ("Cannot assign a X to a Y").
	 */
	public void assign(TPersistent Source) {
		throw new ExceptionDelphi("Cannot assign a " + (Source == null ? "nil" : Source.ClassName()) + " to a "
				+ ClassName());
	}
}
