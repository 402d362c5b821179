package com.elnerix.importexportmemory.model;

import java.math.BigInteger;

/**
 * Class for the Data Block pojo. The block holds raw and encoded data
 * together with its base address and addressable size.
 * 
 */
public class DataBlock implements IDataBlock{
	private byte[] fData;
	//Encoded data
	private String[] fStringData;
	//block base address
	private BigInteger fBaseAddress = BigInteger.ZERO;
	// addressable size of the data
	private int fAddressableSize;

	/**
	 * Constructor for the class
	 * 
	 * @param addressableSize -
	 *            the addressable size of the data
	 */
	public DataBlock(int addressableSize) {
		super();
		fAddressableSize = addressableSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnerix.importexportmemory.model.IDataBlock#getBaseAddress()
	 */
	public BigInteger getBaseAddress() {
		return fBaseAddress;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnerix.importexportmemory.model.IDataBlock#getEncodedData()
	 */
	public String[] getEncodedData() {
		// Returns a copy so callers cannot change the stored strings. setEncodedData must have
		// been called first, or this throws NullPointerException.
		return fStringData.clone();
	}
	
	public byte[] getDecodedData() {
		return null;
	}

	/**
	 * returns raw data
	 * @return a copy of the raw data
	 */
	public byte[] getRawData() {
		return fData.clone();
	}
	
	public void setEncodedData(String[] data) {
		// Stores a copy, so later changes to the caller's array do not reach the block. A null
		// array throws NullPointerException.
		fStringData = data.clone();
	}
	
	public void setRawData(byte[] data) {
		// Stores a copy of the bytes. A null array throws NullPointerException.
		fData = data.clone();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnerix.importexportmemory.model.IDataBlock#getAddressableSize()
	 */
	public int getAddressableSize() {
		return fAddressableSize;
	}
	
	public void setfBaseAddress(long address){
	// The long is taken as signed, so -1 gives a base address of -1, not an unsigned 64-bit
	// address.
	String strAddr = "" + address;
    fBaseAddress = new BigInteger(strAddr);
    }

	public void setBaseAddress(BigInteger startingAddress) {
		// BigInteger is immutable, so keeping the caller's reference cannot let the caller change
		// the address later.
		fBaseAddress = startingAddress;
	}
}
