package com.lorridor.ui.memorymap.views;

import java.math.BigInteger;

/**
 * Object class storing a range of addresses. Used to store
 * part of the processor's address range.
 *
 */
class AddrRange {
	/**
	 * -1 means "no start found yet"; getAddressRange tests for it.
	 */
	public BigInteger start = BigInteger.valueOf(-1);
	/**
	 * With no blocks the range stays start -1, end 0.
	 */
	public BigInteger end = BigInteger.ZERO;
}
