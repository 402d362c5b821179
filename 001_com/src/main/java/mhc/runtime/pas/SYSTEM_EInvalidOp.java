package mhc.runtime.pas;

import com.lorridor.runtime.sysutils.ExceptionDelphi;

/**
 * The Pascal EInvalidOp: an invalid floating-point operation, such as rounding a value that no
 * integer holds.
 */
public class SYSTEM_EInvalidOp extends ExceptionDelphi {

	private static final long serialVersionUID = 1L;

	public SYSTEM_EInvalidOp() {
		super("Invalid floating point operation");
	}
}
