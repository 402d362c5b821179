package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.IDataBlock;
import com.elnerix.importexportmemory.model.IDataFormatter;

import java.io.BufferedReader;

/**
 * Raw binary formatter: the file holds the memory bytes as they are, with no address.
 */
public class RawBin implements IDataFormatter {

	private int fEndianness;

	public String getName() {
		return Messages.Formatter_RawBinName;
	}

	/**
	 * A binary file is not read as text lines.
	 */
	public IDataBlock readData(BufferedReader in, int addressableSize) throws Exception {
		throw new UnsupportedOperationException(getName());
	}

	/**
	 * The raw data are the memory, so the block is returned as it is.
	 */
	public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
		return new IDataBlock[] { inData };
	}

	/**
	 * The raw data are written as they are.
	 */
	public void encodeData(IDataBlock inData) throws Exception {
	}

	public boolean formatContainsAddress() {
		return false;
	}

	public boolean isFormatBinary() {
		return true;
	}

	public int getEndianness() {
		return fEndianness;
	}

	public void setEndianness(int endianness) {
		fEndianness = endianness;
	}
}
