package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Implementation of a data formatter that converts between an Annotated Hex
 * file format and the internal memory structures used by the Import/Export
 * Memory contributions.
 * 
 * 
 * 
 */

public class AnnotatedHex extends TextFormatter {

	/* default number of bytes per row in a text formatted file */
	private static int NUM_BYTES_PER_ROW = 16;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnerix.importexportmemory.model.IDataFormatter#getName()
	 */
	public String getName() {
		return Messages.Formatter_AnnotatedHexName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnerix.importexportmemory.model.IDataFormatter#decodeData(com.
	 * elnerix.importexportmemory.model.IDataBlock)
	 */
	public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
		// Each row is "address: words | ascii". Only the first non-empty row supplies the base
		// address. Data from all rows is concatenated in order, and later row addresses are not
		// checked.
		String[] rows = inData.getEncodedData();

		int addressableSize = ((DataBlock) inData).getAddressableSize();
		int unitSize = 1;
		boolean setUnitSize = false;
		// Sized for at most 16 bytes per row, then trimmed to byteCount at the end.
		byte[] temp = new byte[rows.length * NUM_BYTES_PER_ROW];
		int byteCount = 0; // current number of bytes calculated
		DataBlock blockData = new DataBlock(addressableSize);
		boolean addressSet = false;

		// parse each row of the records
		nextRow: for (int i = 0; i < rows.length; i++) {
			// parse an individual row
			String row = rows[i];
			// Blank rows are skipped before the address check, so they never raise a
			// missing-address error.
			if (row.equals("")) {
				continue;
			}

			int startIndex = 0; // the starting index of data to search for
			// The address is the text before the first ':'. Without a ':' the error reports the
			// 1-based line number.
			int endIndex = row.indexOf(':'); // the ending index of data to
												// search for

			if (endIndex == -1) {
				throw new Exception(String.format(
						Messages.Formatter_Err_MissingAddress, (i + 1)));
			}
			// parse the address token
			String addr = row.substring(startIndex, endIndex);

			// parse the data. Seek past the address field
			startIndex = row.contains("\t") ? row.indexOf('\t') : endIndex + 1;
			// find the end index
			endIndex = row.indexOf('|');
			// if startIndex or endIndex define some invalid portion of the
			// string
			if (startIndex == -1 || endIndex == -1) {
				// Data starts at the tab if the row has one, otherwise right after the colon. It
				// ends at the '|' that begins the ASCII column.
				throw new Exception(String.format(
						Messages.Formatter_Err_InvalidDataSection, (i + 1)));
			}
			// parse the data from between the start and end indices
			String pattern = row.substring(startIndex, endIndex).trim();

			// The unit size is derived once, from the first data row, and every later word must
			// match it.
			if (!setUnitSize) {
				unitSize = getUnitSize(pattern);
				setUnitSize = true;
			}

			// parse the data fields
			Scanner scanner = new Scanner(pattern).useDelimiter(" ");
			while (scanner.hasNext()) {
				String word = scanner.next();

				// Each word must have exactly unitSize * 2 hex digits, e.g. 8 digits when the unit
				// size is 4.
				if (word.length() != unitSize * 2) {
					throw new Exception(
							String.format(
									"Invalid file format. Unit size (%d) does not match the file word size (%d) at line %d.",
									unitSize, word.length() / 2, (i + 1)));
				}

				// Parsed as unsigned hex. shortValue, intValue and longValue keep the low-order
				// bits, which are then laid out in the formatter's endianness.
				BigInteger val = new BigInteger(word, 16);
				byte[] iBytes = null;

				if (unitSize == 1) {
					// transform hex array to unsigned byte
					byte b = FormatterUtil.convertCharArrayToByte(word, 16);
					iBytes = new byte[1];
					iBytes[0] = b;
				} else if (unitSize == 2) { // unsigned short
					iBytes = FormatterUtil.convertShortToByteArray(
							val.shortValue(), getEndianness());
				} else if (unitSize == 4) { // unsigned int
					iBytes = FormatterUtil.convertIntToByteArray(
							val.intValue(), getEndianness());
				} else if (unitSize == 8) { // unsigned long (long)
					iBytes = FormatterUtil.convertLongToByteArray(
							val.longValue(), getEndianness());
				} else if (unitSize == 16) {
					iBytes = FormatterUtil.convertBigIntegerToByteArray(val,
							getEndianness());
				}
				// copy converted value
				System.arraycopy(iBytes, 0, temp, byteCount, unitSize);
				byteCount += unitSize;
			}

			// set the base address, for the first entry
			if (!addressSet) {
				blockData.setBaseAddress(new BigInteger(addr, 16));
				addressSet = true;
			}

		}
		// shrink the data to the actual size of data
		byte[] rawData = new byte[byteCount];
		System.arraycopy(temp, 0, rawData, 0, byteCount);
		blockData.setRawData(rawData);

		return new DataBlock[] { blockData };
	}

	/**
	 * Calculates the unit size from the given data pattern
	 * 
	 * @param pattern
	 *            - the data pattern for the current record
	 * @return the data unit size
	 */
	private int getUnitSize(String pattern) {
		// the first word ends at the first space, or at the end of the pattern
		int wordEnd = pattern.indexOf(' ');
		int wordLength = wordEnd == -1 ? pattern.length() : wordEnd;
		// two hex digits per byte => we can calculate the access size
		int unitSize = wordLength / 2;

		// This works for full and partial rows alike. A 1-byte word has 2 digits, so
		// 2 / 2 = 1. A 4-byte word has 8 digits, so 8 / 2 = 4.
		return unitSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnerix.importexportmemory.model.IDataFormatter#encodeData(com.
	 * elnerix.importexportmemory.model.IDataBlock)
	 */
	public void encodeData(IDataBlock inData) throws Exception {
		byte[] rawData = inData.getRawData();
		ArrayList<String> hexStrings = new ArrayList<String>();

		BigInteger startAddr = inData.getBaseAddress();
		// Each row starts with the address padded to 8 hex digits, then ":" and a tab, which is
		// the layout decodeData reads back.
		String hexStr = FormatterUtil.formatHexString(
				startAddr.toString(16), 8)
				+ ":\t";
		String rawStr = "";
		int elemCnt = 0;
		long intVal;

		// Annotated Hex is supposed to have a 16 byte row size
		// access size is like byte
		int accessSize = 1;
		int addressableSize = ((DataBlock) inData).getAddressableSize();
		// The access size is fixed at 1, so each printed word is one addressable unit, e.g. 2
		// bytes when the addressable size is 2.
		int unitSize = accessSize * addressableSize;

		// one iteration per unit of raw data
		for (int i = 0; i < rawData.length; i = i + unitSize) {
			byte[] iBytes = FormatterUtil.getBytes(rawData, i, unitSize);
			intVal = FormatterUtil.convertByteArrayToLong(iBytes,
					getEndianness());
			hexStr += FormatterUtil.formatHexString(
					Long.toHexString(intVal).toUpperCase(), unitSize * 2)
					+ " ";
			elemCnt += iBytes.length;

			// Add current raw data to the string
			StringBuffer rawStrBuf = new StringBuffer();
			for (int j = 0; j < iBytes.length; j++) {
				rawStrBuf.append((char) iBytes[j]);
			}

			rawStr += rawStrBuf.toString();

			// A row closes only when exactly 16 bytes are collected, so the unit size must divide
			// 16.
			if (elemCnt == NUM_BYTES_PER_ROW) {
				// if it's the case, we have to parse the hexStrings line
				hexStr += "|";
				// replace all the unprintable values with '.' representation
				rawStr = replaceNonReadableASCII(rawStr);
				hexStr += rawStr;
				// After a row is stored, the next address advances by addresses, not bytes: 16 /
				// addressableSize, e.g. 8 when each address holds 2 bytes.
				hexStrings.add(hexStr);
				// get new start address
				startAddr = startAddr.add(BigInteger
						.valueOf(NUM_BYTES_PER_ROW / addressableSize));
				// and the start address into the hex string
				hexStr = FormatterUtil.formatHexString(
						startAddr.toString(16), 8)
						+ ":\t";
				rawStr = "";
				elemCnt = 0;
			}
		}
		// add the incomplete last line
		if (rawStr.length() > 0) {
			// A trailing partial row is written without padding. Empty raw data produces no rows.
			hexStr += "|";
			rawStr = replaceNonReadableASCII(rawStr);
			hexStr += rawStr;
			hexStrings.add(hexStr);
		}

		// store the rows as the encoded data
		((DataBlock) inData).setEncodedData(hexStrings
				.toArray(new String[hexStrings.size()]));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.elnerix.importexportmemory.model.IDataFormatter#formatContainsAddress
	 * ()
	 */
	public boolean formatContainsAddress() {
		return true;
	}

	// overridden method
	@Override
	public IDataBlock readData(BufferedReader in, int addressableSize)
			throws Exception {
		// read each line as a string.

		ArrayList<String> lines = new ArrayList<String>();
		try {
			String currentLine;
			// Empty lines are kept here; decodeData skips them.
			while ((currentLine = in.readLine()) != null) {
				// don't skip empty lines
				if (currentLine.length() >= 0) {
					lines.add(currentLine);
				}
			}
		} catch (IOException e) {
			throw e;
		}
		DataBlock block = new DataBlock(addressableSize);
		block.setEncodedData(lines.toArray(new String[lines.size()]));
		return block;
	}

	/**
	 * Replaces control characters (below 32) with '.'
	 * 
	 * @param in
	 *            - the string that needs to be parsed
	 * @return the string with the control characters replaced
	 */
	private String replaceNonReadableASCII(String in) {
		// Only codes 0 to 31 become '.'; all other characters pass through unchanged.
		for (int i = 0; i < 32; i++) {
			in = in.replace((char) i, '.');
		}
		return in;
	}

}
