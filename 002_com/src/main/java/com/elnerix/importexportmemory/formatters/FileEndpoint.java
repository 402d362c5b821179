package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;
import com.elnerix.importexportmemory.model.IDataEndPoint;
import com.elnerix.importexportmemory.model.IDataFormatter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;

/**
 * Implementation of an endpoint that uses a formatter interface to write data
 * to a file.
 * 
 * 
 */
public class FileEndpoint implements IDataEndPoint {

	/**
	 * The constructor opens exactly one of the four streams, chosen by the binary flag and the
	 * data direction.
	 */
	private IDataFormatter fFormatter;
	private int fAddressableSize;
	private long ddrAddr;
	
	/* binary or formatted file? */
	private boolean fBinary;
	
	/* formatted files I/O */
	private BufferedReader fIn;
	private PrintStream pOut;
	
	/* binary file I/O */
	private DataOutputStream fbOut;
    private DataInputStream fbIn;
    
    File fFile;
    
	/**
	 * Initialize the file endpoint with an input file to read data from
	 * 
	 * @param filePath
	 *            - the location of the text file
	 * @param dataSource
	 *            - indicates if the text file is being used to receive data
	 * @param addressableSize
	 *            - the addressable size of the memory, in bytes
	 * @param ddrCtrlAddr
	 *            - the address of the memory controler
	 * @param binary
	 * 			  - binary or formatted file
	 */
	public FileEndpoint(String filePath, boolean dataSource, int addressableSize, long ddrCtrlAddr, boolean binary)
			throws Exception {
		
		// Files are opened immediately. Opening for output truncates an existing file.
		fAddressableSize = addressableSize;
		ddrAddr = ddrCtrlAddr;
		fBinary = binary;
		
		if (!fBinary) {
			// If we open a text file and data source is true, the user intends to import data
			if (dataSource) {
				fIn = new BufferedReader(new FileReader(filePath));
			}
			// ...otherwise, open for output
			else {
				FileOutputStream f = new FileOutputStream(filePath);
				pOut = new PrintStream(f);
			}
		}
		else {
			// If we open a binary file and data source is true, the user intends to import data
			fFile = new File(filePath);
			if (dataSource) {
				fbIn = new DataInputStream(new FileInputStream(fFile));
			}
			// ...otherwise, open for output
			else {
				fbOut = new DataOutputStream(new FileOutputStream(fFile));
			}
		}
	}

	/**
	 * Get the addressable size of the file endpoint
	 * @return the addressable size, in bytes
	 */
	public int getAddressableSize() {
		return fAddressableSize;
	}
	
	/**
	 * Get if binary or formatted file
	 * @return true if binary and false if formatted file
	 */
	public boolean isBinary() {
		return fBinary;
	}
	
	/**
	 * Associate this endpoint with a data file formatter
	 * 
	 * @param formatter
	 *            - the file formatter to use
	 */
	public void addDataFormatter(IDataFormatter formatter) {
		fFormatter = formatter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnerix.importexportmemory.model.IDataEndPoint#getName()
	 */
	public String getName() {
		return Messages.FileEndpoint_Name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnerix.importexportmemory.model.IDataEndPoint#receiveBlocks()
	 */
	public IDataBlock[] receiveBlocks() throws Exception {
		if (!fBinary) {
			if (fIn == null) {
				return null;
			}

			// text files need a text formatter
			assert fFormatter instanceof TextFormatter;

			// The assert is checked only when assertions are enabled; otherwise a non-text
			// formatter fails with ClassCastException here.
			IDataBlock block = ((TextFormatter) fFormatter).readData(fIn, fAddressableSize);
			// For text input the base address always comes from the controller address, not from
			// the file.
			block.setfBaseAddress(ddrAddr);

			return fFormatter.decodeData(block);
		}
		if (fbIn == null) {
			return null;
		}			
		
		// check if it possible to create a memory block
		long length = fFile.length();
		// Java arrays are indexed by int, so larger files cannot be held in one block.
		if (length > Integer.MAX_VALUE)  {
			throw new Exception(Messages.FileEndpoint_Err_DataFileTooLarge + Integer.toString(Integer.MAX_VALUE));
		}
		
		byte[] bytes = new byte[(int) length];
		
		// read the data content
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than requested, so the loop continues until the array is
		// full or end of stream.
		while (offset < bytes.length && (numRead = fbIn.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}
			
		// The array was sized from the file length, so a file that shrank after that leaves it
		// short.
		if (offset < bytes.length) {
			throw new IOException(Messages.FileEndpoint_Err_CouldNotReadWholeFile + fFile.getName());
		}
				
		// create a new data block to hold the memory
		DataBlock dataBlock = new DataBlock(fAddressableSize);
		dataBlock.setRawData(bytes);
		
		// No base address is set on binary input.
		return fFormatter.decodeData(dataBlock);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnerix.importexportmemory.model.IDataEndPoint#transmitBlock(java
	 * .math.BigInteger, byte[])
	 */
	public boolean transmitBlock(BigInteger startingAddress,
			byte[] data) throws Exception {
		
		// Text output without a formatter writes nothing but still returns true; binary output
		// without a formatter returns false.
		if (!fBinary) {
			if (pOut == null) {
				return false;
			}
			
			//	if there's a formatter to output, use it. Otherwise, write nothing
			if (fFormatter != null) {
				DataBlock dataBlock = new DataBlock(fAddressableSize);
				dataBlock.setBaseAddress(startingAddress);
				dataBlock.setRawData(data);
	
				// invoke the formatter to encode the raw data into text format
				fFormatter.encodeData(dataBlock);
				String[] encodedData = dataBlock.getEncodedData();
	
				// write the data
				for (int i = 0; i < encodedData.length; i++) {
					pOut.println(encodedData[i]);
				}
			} else {
				return true;
			}
			return true;
		}
		if (fbOut == null) {
			return false;
		}
		
		// if there's a formatter, then write the data
		if (fFormatter != null) {
			DataBlock dataBlock = new DataBlock(fAddressableSize);
			dataBlock.setBaseAddress(startingAddress);
			dataBlock.setRawData(data);

			// The raw data will be encoded in a binary format
			fFormatter.encodeData(dataBlock);
			// A binary formatter leaves its output in the block's raw data.
			byte[] binData = dataBlock.getRawData();
				
			fbOut.write(binData);
			
			return true;
		} 
		return false;
	}

	/**
	 * Closes any open files being used by the endpoint.
	 * @return true if there were open files and they have been closed, false otherwise
	 */
	public boolean close() {
		try {
			// Only one stream is ever open, so closing the first non-null one closes the endpoint.
			// An IOException makes the method return false.
			if (fbOut == null && pOut == null && fbIn == null && fIn == null) {
				return false;
			}
			if (fbOut != null) {
				fbOut.close();
			} else if (pOut != null) {
				pOut.close();
			} else if (fbIn != null) {
				fbIn.close();
			} else if (fIn != null) {
				fIn.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
