package com.elnerix.importexportmemory.model;

import java.math.BigInteger;

/**
 * A source or destination of memory data, such as a file.
 */
public interface IDataEndPoint {

	public abstract String getName();

	/**
	 * Reads the memory blocks the end point holds.
	 */
	public abstract IDataBlock[] receiveBlocks() throws Exception;

	/**
	 * Writes a block of memory that starts at the given address.
	 */
	public abstract boolean transmitBlock(BigInteger startingAddress, byte[] data) throws Exception;
}
