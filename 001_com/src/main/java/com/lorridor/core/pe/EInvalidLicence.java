package com.lorridor.core.pe;

import com.lorridor.runtime.sysutils.ExceptionDelphi;

/**
 * Exception CLASS for cases of invalid lic.
 */
public class EInvalidLicence extends ExceptionDelphi {

	public EInvalidLicence() {
	}

	/**
	 * There are no own fields, so there is nothing to copy.
	 */
	public void _copy(final EInvalidLicence _o) {

	}

	public Object _clone() {
		EInvalidLicence _v = new EInvalidLicence();
		_v._copy(this);
		return _v;
	}

}
