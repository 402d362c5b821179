/*
 * Reads and writes Motorola S-record text. decodeData skips the first and last lines. It turns
 * each S1, S2 or S3 data record in between into its own DataBlock, with the base address taken
 * from that record, and ignores all other record types. encodeData writes a fixed header, then one
 * S3 record for each run of up to 32 bytes with a four-byte address and a checksum, then a fixed
 * S7 end record. Because each record becomes its own block, decoding never merges adjacent
 * records.
 */
package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Vector;

public class MotSRecFormat extends TextFormatter {

    @Override
    public String getName() {
        return Messages.Formatter_SREC_Name;
    }


    @Override
    public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
        String[] srecords = inData.getEncodedData();
        boolean containsS = false;
        
        // At least three lines are required, because the first and last lines are treated as
        // header and end record and are never parsed.
        if (srecords.length <= 2) {
            throw new Exception(Messages.Formatter_Err_InvalidSRecFormat);
        }
        
        Vector<DataBlock> blocks = new Vector<DataBlock>();
        
        // The bounds skip index 0 and the last index, so a data record on either of those lines is
        // dropped.
        for (int i = 1; i < srecords.length-1; ++i) {
            String record = srecords[i];
            
            // Blank lines and lines not starting with 'S' are skipped. A line that is only "S"
            // passes this check but fails at charAt(1) inside the try, and is reported with its
            // line number.
            if(record.length() == 0 || record.charAt(0) != 'S') {

                continue;
            }
            
            // This is set even for records that carry no data, such as S0 or S5. A file whose
            // middle lines hold only such records therefore returns an empty array instead of
            // failing.
            containsS = true;
            try {
                BigInteger address = BigInteger.ZERO;
                String addrStr = "";
                String cntStr = "";
                int dataIndex = 0;
                int dataCount = 0;
                int addressLength = 0;
                
                // The digit after 'S' sets the address width: 4, 6 or 8 hex digits for S1, S2 and
                // S3. The count field at characters 2 to 4 counts address, data and checksum
                // bytes.
                switch (record.charAt(1)) {
                case '0':
                    break;

                case '1':
                    addressLength = 4;
                    addrStr = record.substring(4, 4+addressLength);
                    address = new BigInteger(addrStr, 16);
                    cntStr = record.substring(2, 4);
                    // For example, count "13" is 19 bytes; minus 1 checksum byte and 2 address
                    // bytes leaves 16 data bytes, which is 32 hex digits. The record's checksum is
                    // never verified.
                    dataCount = (Integer.valueOf(cntStr, 16) - 1 - 2) * 2;
                    dataIndex = 4 + addressLength;
                    
                    DataBlock recordBlock = assembleDataBlock(address, record, dataIndex, dataCount);
                    blocks.add(recordBlock);
                    break;

                case '2':
                    addressLength = 6;
                    addrStr = record.substring(4, 4+addressLength);
                    address = new BigInteger(addrStr, 16);
                    cntStr = record.substring(2, 4);
                    // Same as the S1 case, but 3 address bytes are subtracted.
                    dataCount = (Integer.valueOf(cntStr, 16) -1 - 3) * 2;
                    dataIndex = 4 + addressLength;
                    
                    recordBlock = assembleDataBlock(address, record, dataIndex, dataCount);
                    blocks.add(recordBlock);
                    break;

                case '3':
                    addressLength = 8;
                    addrStr = record.substring(4, 4+addressLength);
                    address = new BigInteger(addrStr, 16);
                    cntStr = record.substring(2, 4);
                    // Same again, but 4 address bytes are subtracted.
                    dataCount = (Integer.valueOf(cntStr, 16) -1 - 4) * 2;
                    dataIndex = 4 + addressLength;
                    
                    recordBlock = assembleDataBlock(address, record, dataIndex, dataCount);
                    
                    blocks.add(recordBlock);
                    break;
                case '4':
                    break;
                case '5':
                case '6':
                    break;
                // S7, S8 and S9 end the switch without doing anything.
                case '7':
                case '8':
                case '9':
                }
            }
            catch(Exception ex) {
                // Any failure in the record, including substring going out of range on a record
                // shorter than its count claims, is rethrown with the 1-based line number i+1.
                throw new Exception(String.format(Messages.Formatter_Err_ParseErrorAtLine, (i+1), 
                                                  ex.getMessage()), ex);
            }
        }
        
        if (containsS) {
            return blocks.toArray(new IDataBlock[blocks.size()]);
        }
        throw new Exception(Messages.Formatter_Err_InvalidSRecFormat);
    }


    @Override
    public void encodeData(IDataBlock inData) throws Exception {
        ArrayList<String> records = new ArrayList<String>();
        long currIndex = 0;
        int addressableSize = ((DataBlock) inData).getAddressableSize();
        
        records.add("S0030000FC"); //$NON-NLS-1$ dummy header record

        byte[] data = inData.getRawData();
        BigInteger startAddress = inData.getBaseAddress();
        short count = 0;
        String record = "";
        
        while (currIndex < data.length) {
            count = 0;
            record = "S3"; //$NON-NLS-1$

            //Each record holds at most 32 data bytes
            if (data.length - currIndex >= 32) {
                count += 32;
            } else {
                count += (data.length - currIndex);
            }
            
            //add address and count
            record += FormatterUtil.formatHexString(Integer.toHexString(count+5), 2);
            // The address is written in hex and passed to formatHexString with width 8, filling
            // the four-byte S3 address field.
            record += FormatterUtil.formatHexString(startAddress.toString(16), 8);
            // The address advances in addressable units, not bytes, and a partial unit rounds up.
            // For example, 32 bytes with addressable size 4 advance it by 8, and 30 bytes advance
            // it by 7 + 1 = 8.
            startAddress = startAddress.add(BigInteger.valueOf(count / addressableSize + (count % addressableSize == 0 ? 0 : 1)));
            // add data
            long iterations = currIndex + count;
            StringBuffer recordBuf = new StringBuffer();

            // The body increments currIndex itself, so once the record is written the outer while
            // loop resumes right after the last byte it consumed.
            for (long i = currIndex; i < iterations; ++i) {
                recordBuf.append(new String(FormatterUtil.convertByteToCharArray(data[(int) (currIndex++)])).toUpperCase());
            }
            
            record += recordBuf.toString();
            //add checksum
            record += new String(computeChecksum(record)).toUpperCase();
            records.add(record);
        }
        
        // The end record is fixed, so its address field never reflects the data written.
        records.add("S70500000000FA"); //$NON-NLS-1$ dummy end record
        
        inData.setEncodedData(records.toArray(new String[records.size()]));
    }


    /**
     * Adds up each two-digit hex pair from index 2, which skips the record type, inverts all bits
     * and keeps the last two hex digits; the result is the one's complement of the low byte of the
     * sum. For example, pairs 05 00 00 00 00 sum to 5, inverting gives -6, hex "fffffffa", so the
     * result is "FA". The sum is never negative, so the inverted value always prints as eight hex
     * digits and reading the last two stays in range.
     */
    private char[] computeChecksum(String srec) {
        char [] checksum = new char[2];
        
        short csum = 0;
        
        for (int i = 2; i < srec.length(); i+=2) {
            String substr = srec.substring(i, i+2);
            csum += (Long.valueOf(substr, 16));
        }
        
        csum ^= 0xffffffff;
        
        String csumStr = String.valueOf(Integer.toHexString(csum));

        checksum[0] = csumStr.charAt(csumStr.length() - 2);
        checksum[1] = csumStr.charAt(csumStr.length() - 1);
        
        return checksum;
    }


    /**
     * Copies dataCount hex digits, starting at dataIndex, into dataCount/2 bytes of a new block.
     * The block gets addressable size 0 and the record's address as its base. If the record is too
     * short, substring throws, and decodeData reports that failure with the line number.
     */
    private DataBlock assembleDataBlock(BigInteger address, String record, 
                                        int dataIndex, int dataCount) {
        byte b;
        String byteStr;
        DataBlock recordBlock;
        int byteIndex;
        
        recordBlock = new DataBlock(0);
        recordBlock.setBaseAddress(address);
        byteIndex = 0;
        byte [] rawData = new byte[dataCount / 2];
        
        for (int j = dataIndex; 
                        j < (dataCount + dataIndex); 
                        j += 2 ) {
            byteStr = record.substring(j, j+2);
            b = FormatterUtil.convertCharArrayToByte(byteStr, 16);
            rawData[byteIndex++] = b;
        }
        
        recordBlock.setRawData(rawData);
        return recordBlock;
    }


    /**
     * Each decoded block carries the address of its record.
     */
    @Override
    public boolean formatContainsAddress() {
        return true;
    }

}
