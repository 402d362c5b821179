/*
 * Converts between unsigned decimal text, one value per line, and raw bytes. The first pass over
 * the trimmed, non-blank lines finds the widest value and rounds its byte count up to a power of
 * two with SignedDecimalText.getTheClosestPowerOfTwo. The second pass writes every value at that
 * width in the configured endianness. Encoding reads units of the block's addressable size as
 * unsigned numbers and prints each one in base 10.
 */
package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

public class UnsignedDecimalText extends TextFormatter {

    @Override
    public String getName() {
        return Messages.Formatter_UnsignedDecimalName;
    }


    @Override
    public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
        String[] strings = inData.getEncodedData();
        // unitSize only grows from 1, so input with only blank lines gives an empty byte array.
        int unitSize = 1;
        // Guesstimate the needed buffer size
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(strings.length * 1);
        BigInteger val;
                
        for (int i = 0; i < strings.length; ++i) {
            String line = strings[i].trim();
            
            if (line.length() == 0) {
                continue;
            }

            val = null;
            try {
                // A line that does not parse as a base-10 number fails the whole decode, and the
                // parse error is kept as the cause.
                val = new BigInteger(line, 10);
            } catch (Exception ex) {
                throw new Exception(Messages.Formatter_Err_InvalidFormat, ex);
            }
            
            // For example, if getNumberOfBytes reports 3 bytes, the width becomes 4 and every
            // value is written as 4 bytes.
            int nBytes = SignedDecimalText.getTheClosestPowerOfTwo(FormatterUtil.getNumberOfBytes(val, false));
            if(nBytes > unitSize) {
                unitSize = nBytes;
            }
        }
        
        for (int i = 0; i < strings.length; ++i) {
            String line = strings[i].trim();
            
            if (line.length() == 0) {
                continue;
            }
            val = null;
            try {
                val = new BigInteger(line, 10);
            } catch (Exception ex) {
                throw new Exception(Messages.Formatter_Err_InvalidFormat, ex);
            }
            
            byte[] iBytes = null;
            
            // The narrowing calls keep only the low-order bits, so 255 written at width 2 becomes
            // the two bytes 0x00 and 0xFF in the chosen byte order. For width 1 the byte is parsed
            // from the line text instead of taken from val.
            switch (unitSize) {
                case 1:
                    iBytes = new byte [] {FormatterUtil.convertCharArrayToByte(line, 10)};
                    break;
                    
                case 2:
                    iBytes = FormatterUtil.convertShortToByteArray(val.shortValue(), 
                                                                   getEndianness());
                    break;
                    
                case 4:
                    iBytes = FormatterUtil.convertIntToByteArray(val.intValue(), 
                                                                 getEndianness());
                    break;
                    
                case 8:
                    iBytes = FormatterUtil.convertLongToByteArray(val.longValue(),
                                                                  getEndianness());
                    break;
                    
                case 16:
                    iBytes = FormatterUtil.convertBigIntegerToByteArray(val, getEndianness());
                    break;
                    
                default:
                    throw new Exception(String.format(Messages.Formatter_Err_UnsuportedAccessSize, unitSize));
            }
            
            // Exactly unitSize bytes are written per value, keeping every unit the same width.
            outStream.write(iBytes, 0, unitSize);
        }
        
        inData.setRawData(outStream.toByteArray());
        return new IDataBlock[] {inData};
    }


    @Override
    public void encodeData(IDataBlock inData) {
        byte[] rawData = inData.getRawData();
        ArrayList<String> intStrings = new ArrayList<String>();
        int accessSize = 1;
        int addressableSize = ((DataBlock) inData).getAddressableSize();
        // inData must be a DataBlock, or the cast throws. With accessSize fixed at 1, the unit
        // size equals the addressable size.
        int unitSize = accessSize * addressableSize;
        
        
        for (int i = 0; i < rawData.length; i+=unitSize) {
            byte[] iBytes = FormatterUtil.getBytes(rawData, i, unitSize);
            // Units are read as unsigned, so the byte 0xFF prints as "255", not "-1".
            BigInteger bint = FormatterUtil.convertByteArrayToUnsignedBigInt(iBytes, getEndianness());
            intStrings.add(bint.toString());
        }
        
        ((DataBlock) inData).setEncodedData(intStrings.toArray(new String[intStrings.size()]));
    }


    /**
     * The text holds only values, so no base address is read.
     */
    @Override
    public boolean formatContainsAddress() {
        return false;
    }

}
