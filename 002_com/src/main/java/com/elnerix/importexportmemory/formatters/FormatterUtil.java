package com.elnerix.importexportmemory.formatters;

import java.math.BigInteger;

/**
 * Conversions between numbers, their text and their bytes, shared by the formatters. An endianness
 * of 1 means big endian (most significant byte first), any other value little endian.
 */
public class FormatterUtil {

	private static final int BIG_ENDIAN = 1;

	private FormatterUtil() {
	}

	/**
	 * Left-pads the hex text with zeros to the given number of digits, e.g. ("1f", 4) gives "001f".
	 */
	public static String formatHexString(String hex, int digits) {
		StringBuilder buf = new StringBuilder();
		for (int i = hex.length(); i < digits; i++) {
			buf.append('0');
		}
		return buf.append(hex).toString();
	}

	/**
	 * The two hex digits of the byte, e.g. 0x0a gives "0a".
	 */
	public static char[] convertByteToCharArray(byte b) {
		return formatHexString(Integer.toHexString(b & 0xFF), 2).toCharArray();
	}

	/**
	 * Parses the text as a number in the radix and keeps its low byte, so "FF", "255" and "-1"
	 * all give the byte 0xFF.
	 */
	public static byte convertCharArrayToByte(String text, int radix) {
		return (byte) Integer.parseInt(text.trim(), radix);
	}

	/**
	 * The bytes from offset on, at most count of them.
	 */
	public static byte[] getBytes(byte[] data, int offset, int count) {
		int n = Math.max(0, Math.min(count, data.length - offset));
		byte[] bytes = new byte[n];
		System.arraycopy(data, offset, bytes, 0, n);
		return bytes;
	}

	/**
	 * The number of bytes the value needs, with room for a sign bit when signed.
	 */
	public static int getNumberOfBytes(BigInteger value, boolean signed) {
		int bits = value.bitLength() + (signed ? 1 : 0);
		return (bits + 7) / 8;
	}

	/** The value's low bytes, most significant first, then put in the wanted order. */
	private static byte[] toBytes(long value, int size, int endianness) {
		byte[] bytes = new byte[size];
		for (int i = size - 1; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>= 8;
		}
		return order(bytes, endianness);
	}

	/** Big-endian bytes in the given order, or the given order's bytes as big endian: a reversal for little endian. */
	private static byte[] order(byte[] bytes, int endianness) {
		if (endianness == BIG_ENDIAN) {
			return bytes;
		}
		byte[] reversed = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			reversed[i] = bytes[bytes.length - 1 - i];
		}
		return reversed;
	}

	public static byte[] convertShortToByteArray(short value, int endianness) {
		return toBytes(value, 2, endianness);
	}

	public static byte[] convertIntToByteArray(int value, int endianness) {
		return toBytes(value, 4, endianness);
	}

	public static byte[] convertLongToByteArray(long value, int endianness) {
		return toBytes(value, 8, endianness);
	}

	/**
	 * The value as 16 bytes of two's complement.
	 */
	public static byte[] convertBigIntegerToByteArray(BigInteger value, int endianness) {
		byte[] twos = value.toByteArray();
		byte[] bytes = new byte[16];
		byte fill = (byte) (value.signum() < 0 ? 0xFF : 0);
		for (int i = 0; i < 16; i++) {
			int src = twos.length - 16 + i;
			bytes[i] = src >= 0 ? twos[src] : fill;
		}
		return order(bytes, endianness);
	}

	/**
	 * The bytes as an unsigned number, so fewer than 8 bytes never give a negative value; 8 bytes
	 * fill the long with its sign.
	 */
	public static long convertByteArrayToLong(byte[] bytes, int endianness) {
		long value = 0;
		for (byte b : order(bytes, endianness)) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	public static int convertByteArrayToInt(byte[] bytes, int endianness) {
		return (int) convertByteArrayToLong(bytes, endianness);
	}

	public static short convertByteArrayToShort(byte[] bytes, int endianness) {
		return (short) convertByteArrayToLong(bytes, endianness);
	}

	public static BigInteger convertByteArrayToSignedBigInt(byte[] bytes, int endianness) {
		return new BigInteger(order(bytes, endianness));
	}

	public static BigInteger convertByteArrayToUnsignedBigInt(byte[] bytes, int endianness) {
		return new BigInteger(1, order(bytes, endianness));
	}
}
