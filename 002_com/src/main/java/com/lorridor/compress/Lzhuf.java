package com.lorridor.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LZHUF compression (LZSS with a 4 KB window and adaptive Huffman coding of characters and match
 * lengths), as used by update packages and compressed system files. The compressed stream starts
 * with the length of the original data (4 bytes, least significant first), then the codes.
 */
public class Lzhuf {

	private static final int N = 4096; // size of the ring buffer
	private static final int F = 60; // longest match
	private static final int THRESHOLD = 2; // a match must be longer than this to be coded
	private static final int NIL = N; // end of a tree branch
	private static final int N_CHAR = 256 - THRESHOLD + F; // characters and match lengths
	private static final int T = N_CHAR * 2 - 1; // size of the Huffman tree
	private static final int R = T - 1; // root of the Huffman tree
	private static final int MAX_FREQ = 0x8000; // the tree is rebuilt when the root reaches this

	/** Codes of the upper 6 bits of a match position: a prefix code of lengths 3 to 8. */
	private static final int[] P_LEN = new int[64];
	private static final int[] P_CODE = new int[64];
	/** For each leading byte of a position code: the upper 6 bits and the length of its code. */
	private static final int[] D_CODE = new int[256];
	private static final int[] D_LEN = new int[256];

	static {
		// 1 code of 3 bits, 3 of 4, 8 of 5, 12 of 6, 24 of 7 and 16 of 8 bits, assigned in order.
		int[] countsByLength = { 0, 0, 0, 1, 3, 8, 12, 24, 16 };
		int index = 0;
		int code = 0;
		for (int length = 3; length <= 8; length++) {
			for (int n = 0; n < countsByLength[length]; n++) {
				P_LEN[index] = length;
				P_CODE[index] = code << (8 - length);
				for (int b = 0; b < (1 << (8 - length)); b++) {
					D_CODE[P_CODE[index] + b] = index;
					D_LEN[P_CODE[index] + b] = length;
				}
				index++;
				code++;
			}
			code <<= 1;
		}
	}

	private final InputStream in;
	private final OutputStream out;

	private final int[] textBuf = new int[N + F - 1];
	private final int[] lson = new int[N + 1];
	private final int[] rson = new int[N + 257];
	private final int[] dad = new int[N + 1];
	private int matchPosition;
	private int matchLength;

	private final int[] freq = new int[T + 1];
	private final int[] prnt = new int[T + N_CHAR];
	private final int[] son = new int[T];

	private int getBuf;
	private int getLen;
	private int putBuf;
	private int putLen;

	public Lzhuf(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	/** Compresses the whole input stream into the output stream. */
	public void encode() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		byte[] data = bytes.toByteArray();
		int next = 0;

		int size = data.length;
		out.write(size);
		out.write(size >>> 8);
		out.write(size >>> 16);
		out.write(size >>> 24);
		if (size == 0) {
			return;
		}
		startHuff();
		initTree();
		int s = 0;
		int r = N - F;
		for (int i = s; i < r; i++) {
			textBuf[i] = ' ';
		}
		int len;
		for (len = 0; len < F && next < size; len++) {
			textBuf[r + len] = data[next++] & 0xFF;
		}
		for (int i = 1; i <= F; i++) {
			insertNode(r - i);
		}
		insertNode(r);
		do {
			if (matchLength > len) {
				matchLength = len;
			}
			if (matchLength <= THRESHOLD) {
				matchLength = 1;
				encodeChar(textBuf[r]);
			} else {
				encodeChar(255 - THRESHOLD + matchLength);
				encodePosition(matchPosition);
			}
			int lastMatchLength = matchLength;
			int i;
			for (i = 0; i < lastMatchLength && next < size; i++) {
				int c = data[next++] & 0xFF;
				deleteNode(s);
				textBuf[s] = c;
				if (s < F - 1) {
					textBuf[s + N] = c;
				}
				s = (s + 1) & (N - 1);
				r = (r + 1) & (N - 1);
				insertNode(r);
			}
			while (i++ < lastMatchLength) {
				deleteNode(s);
				s = (s + 1) & (N - 1);
				r = (r + 1) & (N - 1);
				if (--len != 0) {
					insertNode(r);
				}
			}
		} while (len > 0);
		if (putLen != 0) {
			out.write(putBuf >>> 8);
		}
		out.flush();
	}

	/** Decompresses the input stream into the output stream. */
	public void decode() throws IOException {
		int size = 0;
		for (int i = 0; i < 4; i++) {
			size |= (readByte() & 0xFF) << (8 * i);
		}
		if (size == 0) {
			return;
		}
		startHuff();
		for (int i = 0; i < N - F; i++) {
			textBuf[i] = ' ';
		}
		int r = N - F;
		for (int count = 0; count < size;) {
			int c = decodeChar();
			if (c < 256) {
				out.write(c);
				textBuf[r++] = c;
				r &= (N - 1);
				count++;
			} else {
				int i = (r - decodePosition() - 1) & (N - 1);
				int j = c - 255 + THRESHOLD;
				for (int k = 0; k < j && count < size; k++) {
					c = textBuf[(i + k) & (N - 1)];
					out.write(c);
					textBuf[r++] = c;
					r &= (N - 1);
					count++;
				}
			}
		}
		out.flush();
	}

	// LZSS: binary search trees of the strings in the ring buffer

	private void initTree() {
		for (int i = N + 1; i <= N + 256; i++) {
			rson[i] = NIL;
		}
		for (int i = 0; i < N; i++) {
			dad[i] = NIL;
		}
	}

	/** Inserts the string at r and sets the longest match (and its nearest position) found. */
	private void insertNode(int r) {
		int cmp = 1;
		int p = N + 1 + textBuf[r];
		rson[r] = lson[r] = NIL;
		matchLength = 0;
		for (;;) {
			if (cmp >= 0) {
				if (rson[p] != NIL) {
					p = rson[p];
				} else {
					rson[p] = r;
					dad[r] = p;
					return;
				}
			} else {
				if (lson[p] != NIL) {
					p = lson[p];
				} else {
					lson[p] = r;
					dad[r] = p;
					return;
				}
			}
			int i;
			for (i = 1; i < F; i++) {
				if ((cmp = textBuf[r + i] - textBuf[p + i]) != 0) {
					break;
				}
			}
			if (i > THRESHOLD) {
				int position = ((r - p) & (N - 1)) - 1;
				if (i > matchLength) {
					matchPosition = position;
					if ((matchLength = i) >= F) {
						break;
					}
				} else if (i == matchLength && position < matchPosition) {
					matchPosition = position;
				}
			}
		}
		// A full match: r replaces p in the tree.
		dad[r] = dad[p];
		lson[r] = lson[p];
		rson[r] = rson[p];
		dad[lson[p]] = r;
		dad[rson[p]] = r;
		if (rson[dad[p]] == p) {
			rson[dad[p]] = r;
		} else {
			lson[dad[p]] = r;
		}
		dad[p] = NIL;
	}

	private void deleteNode(int p) {
		int q;
		if (dad[p] == NIL) {
			return;
		}
		if (rson[p] == NIL) {
			q = lson[p];
		} else if (lson[p] == NIL) {
			q = rson[p];
		} else {
			q = lson[p];
			if (rson[q] != NIL) {
				do {
					q = rson[q];
				} while (rson[q] != NIL);
				rson[dad[q]] = lson[q];
				dad[lson[q]] = dad[q];
				lson[q] = lson[p];
				dad[lson[p]] = q;
			}
			rson[q] = rson[p];
			dad[rson[p]] = q;
		}
		dad[q] = dad[p];
		if (rson[dad[p]] == p) {
			rson[dad[p]] = q;
		} else {
			lson[dad[p]] = q;
		}
		dad[p] = NIL;
	}

	// Adaptive Huffman coding

	private void startHuff() {
		for (int i = 0; i < N_CHAR; i++) {
			freq[i] = 1;
			son[i] = i + T;
			prnt[i + T] = i;
		}
		for (int i = 0, j = N_CHAR; j <= R; i += 2, j++) {
			freq[j] = freq[i] + freq[i + 1];
			son[j] = i;
			prnt[i] = prnt[i + 1] = j;
		}
		freq[T] = 0xFFFF;
		prnt[R] = 0;
	}

	/** Halves the frequencies and rebuilds the tree. */
	private void reconst() {
		int j = 0;
		for (int i = 0; i < T; i++) {
			if (son[i] >= T) {
				freq[j] = (freq[i] + 1) / 2;
				son[j] = son[i];
				j++;
			}
		}
		for (int i = 0, k; j < T; i += 2, j++) {
			int f = freq[j] = freq[i] + freq[i + 1];
			for (k = j - 1; f < freq[k]; k--) {
			}
			k++;
			System.arraycopy(freq, k, freq, k + 1, j - k);
			freq[k] = f;
			System.arraycopy(son, k, son, k + 1, j - k);
			son[k] = i;
		}
		for (int i = 0; i < T; i++) {
			int k = son[i];
			if (k >= T) {
				prnt[k] = i;
			} else {
				prnt[k] = prnt[k + 1] = i;
			}
		}
	}

	/** Counts one more c and keeps the tree ordered by frequency. */
	private void update(int c) {
		if (freq[R] == MAX_FREQ) {
			reconst();
		}
		c = prnt[c + T];
		do {
			int k = ++freq[c];
			int l = c + 1;
			if (k > freq[l]) {
				while (k > freq[++l]) {
				}
				l--;
				freq[c] = freq[l];
				freq[l] = k;
				int i = son[c];
				prnt[i] = l;
				if (i < T) {
					prnt[i + 1] = l;
				}
				int j = son[l];
				son[l] = i;
				prnt[j] = c;
				if (j < T) {
					prnt[j + 1] = c;
				}
				son[c] = j;
				c = l;
			}
		} while ((c = prnt[c]) != 0);
	}

	private void encodeChar(int c) throws IOException {
		int code = 0;
		int length = 0;
		int k = prnt[c + T];
		do {
			code >>>= 1;
			if ((k & 1) != 0) {
				code += 0x8000;
			}
			length++;
		} while ((k = prnt[k]) != R);
		putCode(length, code);
		update(c);
	}

	private void encodePosition(int c) throws IOException {
		int i = c >> 6;
		putCode(P_LEN[i], P_CODE[i] << 8);
		putCode(6, (c & 0x3F) << 10);
	}

	private int decodeChar() throws IOException {
		int c = son[R];
		while (c < T) {
			c += getBit();
			c = son[c];
		}
		c -= T;
		update(c);
		return c;
	}

	private int decodePosition() throws IOException {
		int i = getByte();
		int c = D_CODE[i] << 6;
		int j = D_LEN[i] - 2;
		while (j-- > 0) {
			i = (i << 1) + getBit();
		}
		return c | (i & 0x3F);
	}

	// Bit input and output (16-bit buffers, most significant bit first)

	private int readByte() throws IOException {
		int b = in.read();
		return b < 0 ? 0 : b;
	}

	private void fillGetBuf() throws IOException {
		while (getLen <= 8) {
			getBuf |= readByte() << (8 - getLen);
			getLen += 8;
		}
	}

	private int getBit() throws IOException {
		fillGetBuf();
		int bit = (getBuf >>> 15) & 1;
		getBuf = (getBuf << 1) & 0xFFFF;
		getLen--;
		return bit;
	}

	private int getByte() throws IOException {
		fillGetBuf();
		int b = getBuf >>> 8;
		getBuf = (getBuf << 8) & 0xFFFF;
		getLen -= 8;
		return b;
	}

	/** Writes the upper l bits of the 16-bit code c. */
	private void putCode(int l, int c) throws IOException {
		putBuf |= c >>> putLen;
		if ((putLen += l) >= 8) {
			out.write(putBuf >>> 8);
			if ((putLen -= 8) >= 8) {
				out.write(putBuf & 0xFF);
				putLen -= 8;
				putBuf = (c << (l - putLen)) & 0xFFFF;
			} else {
				putBuf = (putBuf << 8) & 0xFFFF;
			}
		}
	}
}
