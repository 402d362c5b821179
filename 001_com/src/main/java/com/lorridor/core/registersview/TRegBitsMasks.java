package com.lorridor.core.registersview;

import java.math.BigInteger;

/**
 * Bits that an init value of a register sets and clears, as written in a "clear&set" register value.
 */
public class TRegBitsMasks {
	public BigInteger setMask = BigInteger.ZERO;
	public BigInteger clrMask = BigInteger.ZERO;
}
