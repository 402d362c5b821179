/*
 * Implements a 64-bit block cipher with 52 16-bit subkeys used in eight rounds plus an output
 * step, built on addition mod 65536, XOR and multiplication mod 65537, run in chained mode inside
 * a CRC-checked frame. initSubKeys derives the encryption subkeys from a key string, along with
 * their decryption counterparts and a CRC table. Encr and Decr then share f0 and f1, the previous
 * ciphertext block, so consecutive calls form one chain. A frame is an 8-byte big-endian length
 * and CRC followed by zero-padded data.
 */
package com.lorridor.encryption;

import java.io.InputStream;

public class Idea {
	/**
	 * Previous ciphertext block as two little-endian 32-bit words; set both to 0 before the first
	 * Encr or Decr of a stream.
	 */
	public long f0 = 0;
	public long f1 = 0;
	private String uid;
	private byte[] uks;
	private int[] eks;
	private int[] dks;
	private int[] crc;
	private byte[] ekr;
	private byte[] dkr;
	private int rad = 0;
	private int rle = 0;
	private int rcn = 0;
	private int rcr = 0;
	private int rol = 0;
	private int roc = 0;
	private byte[] rda = new byte[4096];
	// input stream
	private InputStream rst = null;

	private static final long x0 = 0x00ff;
	private static final long x1 = 0xff00;
	private static final long x2 = 0x00ff0000;
	private static final long x3 = 0xff000000L;
	private static final long y1 = 85;
	private static final long y2 = 7225;
	private static final long y3 = 614125;
	private static final long y4 = 52200625;
	private static final String er0 = "Idea error #0";
	private static final String er1 = "Idea error #1";
	private static final String er2 = "Idea error #2";

	public Idea(String usid, String usks) {
		initSubKeys(usid, usks);
	}

	// Derives the encryption/decryption subkeys from the key string and builds the lookup tables
	public void initSubKeys(String usid, String usks) {
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int m = 0;
		int n = 0;
		int o = 42;
		int p = 0;
		int q = 0;
		int r = 0;
		uid = usid;
		// uks holds 16 key bytes, eks and dks the 52 subkeys for each direction, and crc a
		// 256-entry table.
		uks = new byte[0x10];
		eks = new int[52];
		dks = new int[52];
		ekr = new byte[0x80];
		dkr = new byte[0x80];
		crc = new int[0x100];
		// Folds the key string into 16 bytes over 64 steps, XOR-ing each character with the low
		// byte of a running linear congruential value; an empty key string makes j % 0 throw
		// ArithmeticException, and a string longer than 64 characters only contributes its first
		// 64.
		for (; j < 64; j++) {
			i = i * 134775813 + 1;
			char cc = usks.charAt(j % usks.length());
			uks[j % 0x10] ^= (cc ^ (byte) i);
		}
		for (; k < 8; k++) {
			// The first eight subkeys are the key bytes read in big-endian pairs.
			eks[k] = ((uks[k * 2] & 0x00ff) << 8) | (uks[k * 2 + 1] & 0x00ff);
		}
		// Each further subkey joins the low 7 bits of one word with the high 9 bits of the next
		// word from the previous group of eight, which rotates the 128-bit key left by 25 bits per
		// group; m advances by 8 each time l wraps.
		for (; k < 52; k++) {
			l++;
			eks[m + l + 7] = ((eks[m + (l & 7)] << 9) | (eks[m + ((l + 1) & 7)] >>> 7)) & 0xffff;
			m += l & 8;
			l &= 7;
		}
		// Decryption subkeys are the encryption subkeys in reverse round order, with
		// multiplicative ones inverted and additive ones negated; the first four encryption
		// subkeys land at 48 to 51.
		dks[o + 6] = inv(eks[n++]);
		dks[o + 7] = -eks[n++];
		dks[o + 8] = -eks[n++];
		dks[o + 9] = inv(eks[n++]);
		for (; o >= 0; o -= 6) {
			dks[o + 4] = eks[n++];
			dks[o + 5] = eks[n++];
			dks[o + 0] = inv(eks[n++]);
			// Inner groups swap the two additive subkeys to match the swap of the middle words in
			// each round; the group at o == 0 keeps them in order.
			if (o > 0) {
				dks[o + 2] = -eks[n++];
				dks[o + 1] = -eks[n++];
			} else {
				dks[o + 1] = -eks[n++];
				dks[o + 2] = -eks[n++];
			}
			dks[o + 3] = inv(eks[n++]);
		}
		for (p = 0; p < 0x80; p++) {
			if ((p >= 0) && (p <= 8)) {
				ekr[p] = (byte) (p + 33);
			} else if ((p >= 9) && (p <= 19)) {
				ekr[p] = (byte) (p + 38);
			} else if ((p >= 20) && (p <= 22)) {
				ekr[p] = (byte) (p + 40);
			} else if ((p >= 23) && (p <= 85)) {
				ekr[p] = (byte) (p + 41);
			} else {
				ekr[p] = (byte) 255;
			}
		}
		// dkr maps each character produced by ekr back to its index, for example 33 to 0 and 64 to
		// 23, and marks all others 255.
		for (; q < 0x80; q++) {
			if ((q >= 33) && (q <= 41)) {
				dkr[q] = (byte) (q - 33);
			} else if ((q >= 47) && (q <= 57)) {
				dkr[q] = (byte) (q - 38);
			} else if ((q >= 60) && (q <= 62)) {
				dkr[q] = (byte) (q - 40);
			} else if ((q >= 64) && (q <= 126)) {
				dkr[q] = (byte) (q - 41);
			} else {
				dkr[q] = (byte) 255;
			}
		}
		// Table for an MSB-first CRC over polynomial 0x4C11DB7, one entry per leading byte.
		for (; r < 0x100; r++) {
			int s = r << 24;
			for (int t = 0; t < 8; t++) {
				if ((s & 0x80000000) != 0) {
					s = (s << 1) ^ 0x4C11DB7;
				} else {
					s = s << 1;
				}
			}
			crc[r] = s;
		}
	}

	// Decrypts a chained block buffer; the first 8 plain bytes hold the data length and its CRC
	public byte[] Decr(byte[] inda, int len) {
		byte[] ouda = null;
		long oule = 0;
		long oucr = 0;
		// A frame must hold at least the 8-byte header and consist of whole blocks.
		if ((len < 8) || (len % 8) != 0) {
			return null;
		}
		// Ciphertext words are saved before in-place decryption so they become the chaining value
		// for the next block, including across calls.
		for (int i = 0; i < len; i += 8) {
			long j = ((((long) inda[i + 0]) & 0x00ff) | (((((long) inda[i + 1]) << 8) & 0xffff) | (((((long) inda[i + 2]) << 16) & 0xffffff)
					| ((((long) inda[i + 3]) << 24) & 0xffffffff))));
			long k = ((((long) inda[i + 4]) & 0x00ff) | (((((long) inda[i + 5]) << 8) & 0xffff) | (((((long) inda[i + 6]) << 16) & 0xffffff)
					| ((((long) inda[i + 7]) << 24) & 0xffffffff))));
			// Decrypts in place, so the caller's buffer is overwritten.
			cip(inda, i, inda, i, dks);
			int i1 = i + 0;
			inda[i1] ^= ((f0 & x0));
			int i2 = i + 1;
			inda[i2] ^= ((f0 & x1) >> 8);
			int i3 = i + 2;
			inda[i3] ^= ((f0 & x2) >> 16);
			int i4 = i + 3;
			inda[i4] ^= ((f0 & x3) >> 24);
			int i5 = i + 4;
			inda[i5] ^= ((f1 & x0));
			int i6 = i + 5;
			inda[i6] ^= ((f1 & x1) >> 8);
			int i7 = i + 6;
			inda[i7] ^= ((f1 & x2) >> 16);
			int i8 = i + 7;
			inda[i8] ^= ((f1 & x3) >> 24);
			f0 = j;
			f1 = k;

		}
		// Length and CRC are read big-endian, matching Encr.
		oule =  inda[0] << 24 | inda[1] << 16 & 0x00ff0000 | inda[2] << 8 & 0x0000ff00 | inda[3] & 0x000000ff;
		oucr =  inda[4] << 24 | inda[5] << 16 & 0x00ff0000 | inda[6] << 8 & 0x0000ff00 | inda[7] & 0x000000ff;
		// Accepts only a length that leaves 0 to 7 padding bytes: with len 24 the payload area is
		// 16 bytes, so oule must be 9 to 16.
		if		(8*((len-8)/8)-oule < 0 || 		
				(8*((len-8)/8))-oule > 7) {
			return null;
		}
		ouda = new byte[(int)oule];
		long j = 8;
		for (int i = 0; i < oule; i++) {
			ouda[i] = inda[(int)j+i];
		}
		// The CRC starts from all ones with no final XOR, the same as in Encr.
		if (oucr != crc(ouda, -1, 0, ouda.length)) {
			return null;
		}
		return ouda;
	}

	public byte[] Encr(byte[] inda, int len) {
		// Whole blocks for the data plus the 8-byte header: len 10 gives 8*2+8 = 24 bytes, with 6
		// zero padding bytes.
		long oule = 8 * ((len + 7) / 8) + 8;
		long oucr = crc(inda, -1, 0, len);
		byte[] ouda = new byte[(int) oule];
		ouda[0] = (byte) (len >> 24 & 0x000000ff);
		ouda[1] = (byte) (len >> 16 & 0x000000ff);
		ouda[2] = (byte) (len >> 8 & 0x000000ff);
		ouda[3] = (byte) (len & 0x000000ff);
		ouda[4] = (byte) (oucr >> 24 & 0x000000ff);
		ouda[5] = (byte) (oucr >> 16 & 0x000000ff);
		ouda[6] = (byte) (oucr >> 8 & 0x000000ff);
		ouda[7] = (byte) (oucr & 0x000000ff);
		System.arraycopy(inda, 0, ouda, 8, len);
		if (oule > len + 8) {
			for (int i = len + 8; i < oule; i++) {
				ouda[i] = 0;
			}
		}
		// Each block is XOR-ed with the previous ciphertext before encryption and then becomes the
		// next chaining value, read little-endian.
		for (int i = 0; i < oule; i += 8) {
			int i1 = i + 0;
			ouda[i1] ^= ((f0 & x0));
			int i2 = i + 1;
			ouda[i2] ^= ((f0 & x1) >> 8);
			int i3 = i + 2;
			ouda[i3] ^= ((f0 & x2) >> 16);
			int i4 = i + 3;
			ouda[i4] ^= ((f0 & x3) >> 24);
			int i5 = i + 4;
			ouda[i5] ^= ((f1 & x0));
			int i6 = i + 5;
			ouda[i6] ^= ((f1 & x1) >> 8);
			int i7 = i + 6;
			ouda[i7] ^= ((f1 & x2) >> 16);
			int i8 = i + 7;
			ouda[i8] ^= ((f1 & x3) >> 24);
			cip(ouda, i, ouda, i, eks);
			f0 = (ouda[i + 0] & 0xffL) | ((ouda[i + 1] & 0xffL) << 8) | ((ouda[i + 2] & 0xffL) << 16)
					| ((ouda[i + 3] & 0xffL) << 24);
			f1 = (ouda[i + 4] & 0xffL) | ((ouda[i + 5] & 0xffL) << 8) | ((ouda[i + 6] & 0xffL) << 16)
					| ((ouda[i + 7] & 0xffL) << 24);
		}
		return ouda;
	}

	private int crc(byte[] data, int valu, int offs, int leng) {
		int i = 0;
		for (i = offs; i < offs + leng; i++) {
			valu = (valu << 8) ^ crc[((valu >>> 24) ^ data[i]) & 0x00ff];
		}
		return valu;
	}

	// Multiplication modulo 65537
	private static int mul(int x, int y) {
		// A 0 operand stands for 65536, which is -1 mod 65537, so the result is 1 - y. Otherwise
		// the result is the low half minus the high half of the product, plus 1 on borrow, and >>>
		// is used because the product can fill all 32 bits. Example: 2*32768 = 65536 gives high 1
		// and low 0, so the result is 0, meaning 65536.
		x &= 0xffff;
		y &= 0xffff;
		if (x == 0)
			return (1 - y) & 0xffff;
		if (y == 0)
			return (1 - x) & 0xffff;
		final int i = x * y;
		x = i >>> 16;
		y = i & 0xffff;
		return (y - x + (y < x ? 1 : 0)) & 0xffff;
	}

	// Multiplicative inverse modulo 65537
	private static int inv(int x) {
		// Extended Euclid against 65537, where 0 and 1 are their own inverses. Example: inv(2)
		// gives i 32768 and j 1, so (1 - 32768) & 0xffff = 32769, and 2*32769 = 65538, which is 1
		// mod 65537.
		x &= 0xffff;
		if (x <= 1)
			return (x);
		int i = 0x10001 / x;
		int j = 0x10001 % x;
		if (j == 1)
			return (1 - i) & 0xffff;
		int k = 1;
		do {
			int l = x / j;
			x %= j;
			k += (l * i);
			if (x == 1)
				return k & 0xffff;
			l = j / x;
			j %= x;
			i += (l * k);
		} while (j != 1);
		return (1 - i) & 0xffff;
	}

	/**
	 * Encrypts or decrypts one 8-byte block depending on which subkey array is passed; input and
	 * output may be the same array and offset because all input is read before any output is
	 * written.
	 */
	private static void cip(byte[] inda, int inof, byte[] ouda, int ouof,
			int[] xkey) {
		int x0;
		int x1;
		int x2;
		int x3;
		int i = 0;
		int j = 0;
		// Words are little-endian; the low byte is sign-extended, so bits 8 to 15 are cleared
		// before the high byte is OR-ed in. Bits above 15 can stay set, but mul masks its inputs
		// and only the low 16 bits are written out.
		x0 = inda[inof++];
		x0 &= ~0xff00;
		x0 |= ((int) inda[inof++] << 8);
		x1 = inda[inof++];
		x1 &= ~0xff00;
		x1 |= ((int) inda[inof++] << 8);
		x2 = inda[inof++];
		x2 &= ~0xff00;
		x2 |= ((int) inda[inof++] << 8);
		x3 = inda[inof++];
		x3 &= ~0xff00;
		x3 |= ((int) inda[inof++] << 8);
		// Eight rounds of six subkeys each, 48 in all; k and l keep the middle words from before
		// the round so the final XORs swap x1 and x2.
		for (; j < 0x08; j++) {
			x0 = mul(x0, xkey[i++]);
			x1 += xkey[i++];
			x2 += xkey[i++];
			x3 = mul(x3, xkey[i++]);
			final int k = x2;
			x2 = mul(x0 ^ x2, xkey[i++]);
			final int l = x1;
			x1 = mul((x1 ^ x3) + x2, xkey[i++]);
			x2 += x1;
			x0 ^= x1;
			x3 ^= x2;
			x1 ^= k;
			x2 ^= l;
		}
		// The output step uses subkeys 48 to 51 and undoes the last round's swap of the middle
		// words.
		x0 = mul(x0, xkey[i++]);
		final int k = x1;
		x1 = x2 + xkey[i++];
		x2 = k + (int) xkey[i++];
		x3 = mul(x3, xkey[i++]);
		ouda[ouof++] = (byte) x0;
		ouda[ouof++] = (byte) (x0 >> 8);
		ouda[ouof++] = (byte) x1;
		ouda[ouof++] = (byte) (x1 >> 8);
		ouda[ouof++] = (byte) x2;
		ouda[ouof++] = (byte) (x2 >> 8);
		ouda[ouof++] = (byte) x3;
		ouda[ouof] = (byte) (x3 >> 8);
	}

}
