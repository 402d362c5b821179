/*
 * A BigInteger subclass that keeps its value either in a long or in a separate BigInteger field,
 * with isLongNumber choosing which. The overridden methods read these fields, not the state passed
 * to super. The add methods change this object and return it, unlike BigInteger, while shiftLeft
 * returns a new object. A long sum that comes out negative is redone in BigInteger and switches
 * the object to big mode.
 */
package com.lorridor.utils.number;

import java.math.BigInteger;

public class BigIntegerPEx extends BigInteger {

	private static final long serialVersionUID = 1L;

	private boolean isLongNumber;

	private long longNumber;

	private BigInteger bigNumber;


	public BigIntegerPEx(long value){
		// The single zero byte makes the inherited state zero; the real value lives only in
		// longNumber.
		super(new byte[1]);
		longNumber = value;
		isLongNumber = true;
	}

	public BigIntegerPEx(BigInteger value){
		super(new byte[1]);

		bigNumber = value;
		isLongNumber = false;
	}

	/**
	 * isLongNumber keeps its default of false, so this and the other parsing constructors use
	 * bigNumber.
	 */
	public BigIntegerPEx(byte[] val) {
		super(val);
		bigNumber = new BigInteger(val);
	}

	public BigIntegerPEx(int signum, byte[] magnitude) {
		super(signum, magnitude);
		bigNumber = new BigInteger(signum, magnitude);
	}

	public BigIntegerPEx(String val, int radix) {
		super(val, radix);
		bigNumber = new BigInteger(val, radix);
	}

	public BigIntegerPEx(String val) {
		super(val);
		bigNumber = new BigInteger(val);
	}

	@Override
	public String toString() {

		return isLongNumber ? String.valueOf(longNumber) : bigNumber.toString();
	}


	public boolean isBigNumber (){
		return !isLongNumber;
	}


	/**
	 * Suma wszystko w przeliczeniu na ten obecny obiekt
	 */
	public BigIntegerPEx add(BigIntegerPEx number){
		// Handles the four cases formed by which of the two operands is in long mode.
		if (number.isLongNumber){
			if (isLongNumber){
				longNumber += number.getLongNumber();

				bigNumber = BigInteger.valueOf(1L);

				// A negative sum is treated as overflow: subtracting number2 restores the old
				// value, and the sum is redone exactly. For example, Long.MAX_VALUE + 1 wraps to
				// Long.MIN_VALUE, is restored, and becomes 9223372036854775808.
				if (longNumber < 0){
					Long number2 = number.getLongNumber();
					longNumber -= number2;
					bigNumber = BigInteger.valueOf(longNumber).add(BigInteger.valueOf(number2));
					isLongNumber = false;
				}
			}else{
				bigNumber = bigNumber.add(BigInteger.valueOf(number.getLongNumber()));
			}
		}else{
			if (isLongNumber){
				bigNumber = number.getBigNumber().add(BigInteger.valueOf(longNumber));
				isLongNumber = false;
			}else{
				bigNumber = bigNumber.add(number.getBigIngeger());
			}
		}
		return this;
	}


	public void add (long number) {
		if (isLongNumber) {
			longNumber += number;
			// The same overflow check as the two-long case of add(BigIntegerPEx).
			if (longNumber < 0) {
				longNumber -= number;
				bigNumber = BigInteger.valueOf(longNumber).add(BigInteger.valueOf(number));
				isLongNumber = false;
			}
		} else {
			bigNumber = bigNumber.add(BigInteger.valueOf(number));
		}
	}


	@Override
	public BigIntegerPEx add(BigInteger number){
		if (isLongNumber){
			bigNumber = number.add(BigInteger.valueOf(longNumber));
			isLongNumber = false;
		}else{
			bigNumber = bigNumber.add(number);
		}
		return this;
	}



	@Override
	public BigIntegerPEx shiftLeft(int n) {
		if (isLongNumber) {
			return new BigIntegerPEx(BigInteger.valueOf(longNumber).shiftLeft(n));
		} else {
			return new BigIntegerPEx(bigNumber.shiftLeft(n));
		}
	}

	@Override
	public BigIntegerPEx shiftRight(int n) {

		return null;
	}


	@Override
	public boolean testBit(int n) {


		if (isLongNumber) {

			// Java masks long shift counts to their low six bits, so n = 64 tests bit 0.
			if ((longNumber & (1L << n)) != 0L)
				return true;
			else
				return false;

		} else {

			return bigNumber.testBit(n);
		}


	}

	@Override
	public long longValue() {

		if (isLongNumber)
			return longNumber;

		// Keeps only the low 64 bits of bigNumber.
		return bigNumber.longValue();

	}

	/**
	 * Returns a Long in long mode and the BigInteger otherwise.
	 */
	public Object getNumber (){
		return isLongNumber ? Long.valueOf(longNumber) : bigNumber;
	}

	public BigInteger getBigIngeger (){
		return isLongNumber ? BigInteger.valueOf(longNumber) : bigNumber;
	}


	private long getLongNumber (){
		return longNumber;
	}

	private BigInteger getBigNumber (){
		return bigNumber;
	}


	@Override
	public int bitCount() {
		return isLongNumber ? Long.bitCount(longNumber) : bigNumber.bitCount();

	}

}
