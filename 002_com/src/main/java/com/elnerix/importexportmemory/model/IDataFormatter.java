package com.elnerix.importexportmemory.model;

import java.io.BufferedReader;

/**
 * Converts between the raw memory of a data block and one file format. Text formats read the lines
 * of the file into a block's encoded data; binary formats work on the raw data alone.
 */
public interface IDataFormatter {

	public abstract String getName();

	/**
	 * Reads the file's content into a block whose encoded data are the lines.
	 */
	public abstract IDataBlock readData(BufferedReader in, int addressableSize) throws Exception;

	/**
	 * Turns the encoded (or, for a binary format, raw) content of the block into memory blocks.
	 */
	public abstract IDataBlock[] decodeData(IDataBlock inData) throws Exception;

	/**
	 * Turns the raw data of the block into the format, kept in the same block.
	 */
	public abstract void encodeData(IDataBlock inData) throws Exception;

	/** Indicates if the source character data contains the address field */
	public abstract boolean formatContainsAddress();

	public abstract boolean isFormatBinary();

	/**
	 * 1 for big endian, 0 for little endian.
	 */
	public abstract int getEndianness();

	public abstract void setEndianness(int endianness);
}
