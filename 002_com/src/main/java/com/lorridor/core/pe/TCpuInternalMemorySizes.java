/*
 * Holds a CPU's internal memory size for each memory kind, each starting at zero. _copy and _clone
 * share the BigInteger values, which still leaves copies independent because BigInteger is
 * immutable.
 */
package com.lorridor.core.pe;

import java.math.BigInteger;

public class TCpuInternalMemorySizes {
	public		BigInteger								RAM;
	public		BigInteger								ROM;
	public		BigInteger								OTP;
	public		BigInteger								EPROM;
	public		BigInteger								FLASH;

	private void _init(){
		RAM = BigInteger.ZERO;
		ROM = BigInteger.ZERO;
		OTP = BigInteger.ZERO;
		EPROM = BigInteger.ZERO;
		FLASH = BigInteger.ZERO;
	}

	public TCpuInternalMemorySizes() {
		this._init();
	}
	public void _copy(final TCpuInternalMemorySizes _origin){
		RAM = _origin.RAM;
		ROM = _origin.ROM;
		OTP = _origin.OTP;
		EPROM = _origin.EPROM;
		FLASH = _origin.FLASH;
	}
	public Object _clone(){
		final TCpuInternalMemorySizes dest = new TCpuInternalMemorySizes();
		dest._copy(this);
		return dest;
	}
}
