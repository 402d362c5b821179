package mhc.runtime.pas;

import com.lorridor.runtime.sysutils.ExceptionDelphi;

/**
 * The Pascal EConvertError: a value that cannot be converted, such as a number wider than its
 * field.
 */
public class SYSTEM_EConvertError extends ExceptionDelphi {

	private static final long serialVersionUID = 1L;

	public SYSTEM_EConvertError() {
		super("Conversion error");
	}
}
