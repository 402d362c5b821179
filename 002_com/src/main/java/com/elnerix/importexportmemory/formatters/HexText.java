/*
 * Converts between hexadecimal text, one value per line, and raw bytes. decodeData makes two
 * passes over the trimmed, non-blank lines. The first finds the widest value, rounding its byte
 * count up to a power of two. The second writes every value at that one width in the configured
 * endianness, so all units are the same size. encodeData goes the other way: it cuts the raw bytes
 * into units of the block's addressable size and prints each unit as unsigned upper-case hex on
 * its own line.
 */
package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

public class HexText extends TextFormatter {

    @Override
    public String getName() {
        return Messages.Formatter_HexName;
    }


    @Override
    public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
        String[] strings = inData.getEncodedData();
        // unitSize starts at 1 and only ever grows, so input with only blank lines decodes to an
        // empty byte array.
        int unitSize = 1;
        // Guesstimate the needed buffer size
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(strings.length * 1);
        BigInteger val;
        
        //get the unit size
        for (int i = 0; i < strings.length; ++i) {
            String line = strings[i].trim();
            
            if (line.length() == 0) {
                continue;
            }

            val = null;
            try {
                // A line that does not parse as a base-16 number fails the whole decode with
                // Formatter_Err_InvalidFormat, and the parse error is kept as the cause.
                val = new BigInteger(line, 16);
            } catch (Exception ex) {
                throw new Exception(Messages.Formatter_Err_InvalidFormat, ex);
            }
            
            // For example, if getNumberOfBytes reports 3, getTheClosestPowerOfTwo gives 4, and
            // every value is then written as 4 bytes.
            int nBytes = SignedDecimalText.getTheClosestPowerOfTwo(FormatterUtil.getNumberOfBytes(val, false));
            if(nBytes > unitSize) {
                unitSize = nBytes;
            }
                    
        }
        //get the read data
        for (int i = 0; i < strings.length; ++i) {
            String line = strings[i].trim();
            
            if (line.length() == 0) {
                continue;
            }

            val = null;
            try {
                val = new BigInteger(line, 16);
            } catch (Exception ex) {
                throw new Exception(Messages.Formatter_Err_InvalidFormat, ex);
            }
            
            byte[] iBytes = null;
                // A widest value needing more than 16 bytes rounds to 32 or more and reaches the
                // default branch, which aborts the decode. For width 1 the byte comes from parsing
                // the line text again, not from val.
                switch (unitSize) {
                case 1:
                    iBytes = new byte [] {FormatterUtil.convertCharArrayToByte(line, 16)};
                    break;
                case 2:
                    iBytes = FormatterUtil.convertShortToByteArray(val.shortValue(), 
                                                                   getEndianness());
                    break;
                case 4:
                    iBytes = FormatterUtil.convertIntToByteArray(val.intValue(), getEndianness());
                    break;
                case 8:
                    iBytes = FormatterUtil.convertLongToByteArray(val.longValue(), getEndianness());
                    break;
                case 16:
                    iBytes = FormatterUtil.convertBigIntegerToByteArray(val, getEndianness());
                    break;
                default:
                    throw new Exception(String.format(Messages.Formatter_Err_UnsuportedAccessSize, unitSize));
                }
                
            // Exactly unitSize bytes are written per value, which keeps the units aligned in the
            // output stream.
            outStream.write(iBytes, 0, unitSize);
        }
        
        // The decoded bytes replace the input block's raw data, and that same block is returned as
        // the only element.
        inData.setRawData(outStream.toByteArray());
        return new IDataBlock[] {inData};
    }


    @Override
    public void encodeData(IDataBlock inData) throws Exception {
        byte[] rawData = inData.getRawData();
        ArrayList<String> hexStrings = new ArrayList<String>();
        int accessSize = 1;
        // inData must be a DataBlock, otherwise the cast throws ClassCastException. Because
        // accessSize is fixed at 1, the unit size equals the addressable size.
        int addressableSize = ((DataBlock) inData).getAddressableSize();
        int unitSize = accessSize * addressableSize;
        
        // For example, 6 bytes with addressable size 2 give three lines.
        for (int i = 0; i < rawData.length; i+=unitSize) {
            byte[] iBytes = FormatterUtil.getBytes(rawData, i, unitSize);
            BigInteger val = FormatterUtil.convertByteArrayToUnsignedBigInt(iBytes, 
                                                                            getEndianness());
            // toString(16) drops leading zeros, so a unit 0x000A prints as "A". Decoding that text
            // back picks its width from the widest value, not from the original unit size.
            String hexStr = val.toString(16).toUpperCase();
            hexStrings.add(hexStr);
        }
        
        ((DataBlock) inData).setEncodedData(hexStrings.toArray(new String[hexStrings.size()]));
    }


    /**
     * The text holds only values, so no base address is read from it.
     */
    @Override
    public boolean formatContainsAddress() {
        return false;
    }

}
