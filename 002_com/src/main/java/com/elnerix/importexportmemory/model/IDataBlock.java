package com.elnerix.importexportmemory.model;

import java.math.BigInteger;

/**
 * A memory block with a base address, an addressable size, and raw and encoded data.
 */
public interface IDataBlock {

	public abstract BigInteger getBaseAddress();

	public abstract int getAddressableSize();
	
	public abstract byte[] getRawData();
	
	public abstract String[] getEncodedData();

	public abstract void setEncodedData(String[] data);

	public abstract void setRawData(byte[] data);
	
	/**
	 * Sets the base address directly from the given value.
	 * @param address the new base address
	 */
	public abstract void setfBaseAddress(long address);
}
