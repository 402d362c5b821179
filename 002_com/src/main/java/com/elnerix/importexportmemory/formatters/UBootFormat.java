/*
 * Parses memory dumps whose rows look like "address: words" followed by trailing text, producing
 * one DataBlock. This format is only read, and encodeData does nothing. Each non-blank row needs a
 * colon after its hex address. Its data section starts after the first tab, or after the colon if
 * there is no tab, and ends at the first run of four spaces. The unit size comes from the first
 * row's first word, and every later word must match it. Only the first row's address becomes the
 * base address; the words from all rows are joined in row order.
 */
package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;

import java.math.BigInteger;
import java.util.Scanner;

public class UBootFormat extends TextFormatter {
    /**
     * Each row is assumed to hold 16 bytes. This sizes the buffer.
     */
    private static int NUM_BYTES_PER_ROW = 16;
    
    @Override
    public String getName() {
        return Messages.Formatter_UBootFormat;
    }


    @Override
    public boolean formatContainsAddress() {
        return true;
    }


    @Override
    public void encodeData(IDataBlock inData) throws Exception {
        // Do nothing since this format is supported for data in and not out
    }


    @Override
    public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
        String[] rows = inData.getEncodedData();
        
        int addressableSize = ((DataBlock) inData).getAddressableSize();
        int unitSize = 1;
        boolean setUnitSize = false;
        // temp is sized for full rows and trimmed to byteCount at the end.
        byte[] temp = new byte[rows.length * NUM_BYTES_PER_ROW];
        int byteCount = 0;
        
        DataBlock blockData = new DataBlock(addressableSize); 
        boolean addressSet = false;
        
        for (int i = 0; i < rows.length; i++) {
            
            String row = rows[i]; 
            // Only truly empty rows are skipped. A row of only whitespace has no colon and fails
            // as a missing address.
            if(!row.equals("")) { //$NON-NLS-1$
                
                int ind1 = 0;
                int ind2 = row.indexOf(':');
                
                if(ind2 == -1) { //the row has no address separator
                    throw new Exception(String.format(Messages.Formatter_Err_MissingAddress, (i+1)));
                }
                
                // The address text is parsed as hex later, and only for the first row that holds
                // data.
                String addr = row.substring(ind1, ind2);
                
                // The tab is searched for across the whole row, so a tab anywhere sets where the
                // data starts.
                if(row.contains("\t")) {  //$NON-NLS-1$
                    ind1 = row.indexOf('\t');
                } else {
                    ind1 = ind2 + 1;
                }
                
                //the data section ends at the first run of four spaces
                ind2 = row.indexOf("    "); //$NON-NLS-1$
                
                // A row with no run of four spaces is rejected with its 1-based line number.
                if(ind1 != -1 && ind2 != -1) {
                    String pattern = row.substring(ind1, ind2).trim();
                    
                    if(!setUnitSize) {
                        // For example, the pattern "12345678 9ABCDEF0" has its first space at
                        // index 8, so the unit size is 8 / 2 = 4 for this and every later row.
                        unitSize = getUnitSize(pattern);
                        setUnitSize = true;
                    }
                    
                    // Only a single space separates words, so two spaces in a row yield an empty
                    // word, which then fails the length check.
                    Scanner scanner = new Scanner(pattern).useDelimiter(" "); //$NON-NLS-1$
                    
                    while (scanner.hasNext()) {
                        String word = scanner.next();
                        
                        // Each word must have exactly unitSize * 2 hex digits, which keeps the
                        // byte count per word fixed.
                        if (word.length() != (unitSize * 2)) {
                            throw new Exception(String.format("Invalid file format. Unit size (%d) does not match the file word size (%d) at line %d.", //$NON-NLS-1$
                                                              unitSize, word.length() / 2, (i+1)));
                        }
                        
                        BigInteger val = new BigInteger(word, 16);
                        
                        byte[] iBytes = null;
                        
                        if(unitSize == 1) {
                            byte b = FormatterUtil.convertCharArrayToByte(word, 16);
                            iBytes = new byte[]{b};
                        } else if(unitSize == 2) {
                            iBytes = FormatterUtil.convertShortToByteArray(val.shortValue(), getEndianness());
                        } else if(unitSize == 4) {
                            iBytes = FormatterUtil.convertIntToByteArray(val.intValue(), getEndianness());
                        } else if(unitSize == 8) {
                            iBytes = FormatterUtil.convertLongToByteArray(val.longValue(), getEndianness());
                        } else if(unitSize == 16) {
                            iBytes = FormatterUtil.convertBigIntegerToByteArray(val, getEndianness());
                        } 
                        
                        // Words are copied into temp one after another. byteCount is both the
                        // write position and, at the end, the total length of the data.
                        System.arraycopy(iBytes, 0, temp, byteCount, unitSize);
                        byteCount += unitSize;
                    }
                    
                    // Addresses on later rows are not checked against the running byte count; only
                    // the first one is stored.
                    if(!addressSet) {
                        blockData.setBaseAddress(new BigInteger(addr, 16));
                        addressSet = true;
                    }
                } else {
                    throw new Exception(String.format(Messages.Formatter_Err_InvalidDataSection, (i+1)));
                }
            }
        }
        
        // The result is trimmed to the bytes actually decoded, so the unused tail of temp is
        // dropped.
        byte[] rawData = new byte[byteCount];
        System.arraycopy(temp, 0, rawData, 0, byteCount);
        
        blockData.setRawData(rawData);
        
        return new DataBlock[] {blockData};
    }
    
    /**
     * Words are separated by one space. The unit size is half the number of hex digits in the
     * first word, so for unit size 4 each word has 8 digits and 8 / 2 = 4.
     */
    private int getUnitSize(String pattern) {
        // With no space the whole pattern is one word. An odd digit count rounds down, so 3 digits
        // give unit size 1.
        int nrOfDigits = pattern.indexOf(' ') == -1 ? pattern.length() : pattern.indexOf(' ');
        return nrOfDigits / 2;
    }
}
