/*
 * Exposes a window of length bytes starting at offset start of another stream, and reports end of
 * stream once position reaches length. The constructor skips to start up front, so the first read
 * returns the window's first byte. mark and reset delegate to the buffered wrapper and restore
 * position to the marked count.
 */
package com.lorridor.utils.io;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SubInputStream extends FilterInputStream {
	private long start;
	private long length;
	private long position;
	private long mark = -1; 
	
	protected SubInputStream(InputStream in) {
		super(in);
	}

	public SubInputStream(InputStream in, long start, long length)
			throws IOException {
		// The BufferedInputStream wrapper provides the mark and reset support that markSupported
		// promises.
		super(new BufferedInputStream(in));
		long toSkip = start;
		// skip may return 0 before the end, so a single read advances one byte instead. A -1 means
		// the source is shorter than start.
		while (toSkip > 0) {
			long skipped = in.skip(toSkip);
			if (skipped <= 0) {
				if (in.read() == -1) {
					break;
				}
				skipped = 1;
			}
			toSkip -= skipped;
		}
		this.start = start;
		this.length = length;
	}

	public int available() throws IOException {
		return super.available();
	}

	public boolean markSupported() {
		return true;
	}

	public int read() throws IOException {
		if (position == length) {
			return -1;
		}
		position++;
		return in.read();
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		int len2 = len;
		// Clamps the request to the bytes left in the window. For example, length 10, position 8
		// and len 5 reads at most 2 bytes.
		if (len2 + position > length) {
			len2 = (int) (length - position);
		}
		// end of the sub-stream reached
		if (len2 <= 0 && len > 0) {
			return -1;
		}
		int readCnt = in.read(buf, off, len2);
		if (readCnt > 0) {
			position += readCnt;
		}
		return readCnt;
	}

	public int read(byte[] buf) throws IOException {
		return read(buf, 0, buf.length);
	}

	public synchronized void reset() throws IOException {
		in.reset();
		position=mark;

	}

	public long skip(long n) throws IOException {
		long n2 = n;
		// Uses the same clamping as reading, so skipping never moves past the window's end.
		if (n2 + position > length) {
			n2 = length - position;
		}
		long skipped = in.skip(n2);
		position += skipped;
		return skipped;
	}
	
	public synchronized void mark(int readLimit) {
		mark = position;
		in.mark(readLimit);
	}

}
