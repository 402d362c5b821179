/*
 * Converts between signed decimal text, one value per line, and raw bytes. Decoding picks one unit
 * width from the widest value, measuring negative values with the signed flag. It then writes each
 * value at that width in the configured endianness. Encoding reads units of the block's
 * addressable size as two's-complement numbers of 1, 2, 4, 8 or 16 bytes. getTheClosestPowerOfTwo
 * is public and static because the hex and unsigned decimal formatters also use it to round their
 * byte counts.
 */
package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;

public class SignedDecimalText extends TextFormatter {

    @Override
    public String getName() {
        return Messages.Formatter_SignedDecimalName;
    }
    
    /**
     * Transform a given number to the smallest power of two that is not less than it
     * 
     * @param x - number to transform
     * 
     * @return - the smallest power of two that is not less than x (1 for 0)
     */
    public static int getTheClosestPowerOfTwo(int x) {

        // Zero still needs one byte, so it maps to 1 instead of falling through to the
        // binary-length formula.
        if (x == 0) {
            return 1;
        }
        // x & (x - 1) clears the lowest set bit, so a zero result means x has exactly one bit set
        // and is already a power of two. For example, 4 is returned as 4.
        if ((x != 0) && (x & (x - 1)) == 0) {
            return x;
        }

        //return 2^floor(log2(x)+1) 
        return (int)Math.pow(2, Integer.toBinaryString(x).length());
    }

    @Override
    public IDataBlock[] decodeData(IDataBlock inData) throws Exception {
        String[] strings = inData.getEncodedData();
        // unitSize starts at 1 and only grows, so input with only blank lines gives an empty byte
        // array.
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
                val = new BigInteger(line, 10);
            } catch (Exception ex) {
                throw new Exception(Messages.Formatter_Err_InvalidFormat, ex);
            }
            
            int nBytes;
            
            // getNumberOfBytes gets true as its second argument only for negative values, so a
            // negative value is measured in its signed form.
            if (val.compareTo(BigInteger.valueOf(0)) >= 0) {
                nBytes = getTheClosestPowerOfTwo(FormatterUtil.getNumberOfBytes(val, false));
            }
            else {
                nBytes = getTheClosestPowerOfTwo(FormatterUtil.getNumberOfBytes(val, true));
            }
            
            if (nBytes > unitSize) {
                unitSize = nBytes;
            }
        }
        
        //get the data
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
                // The narrowing calls keep the low-order bits, which preserves the
                // two's-complement pattern of a negative value: -1 at width 2 becomes two bytes
                // 0xFF. For width 1 the byte is parsed from the line text in base 10, not taken
                // from val.
                switch (unitSize) {
                case 1:
                    iBytes = new byte [] {FormatterUtil.convertCharArrayToByte(line, 10)};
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
                
            // Exactly unitSize bytes are written per value, so every unit in the output has the
            // same width.
            outStream.write(iBytes, 0, unitSize);
        }
        
        inData.setRawData(outStream.toByteArray());
        return new IDataBlock[] {inData};
    }


    @Override
    public void encodeData(IDataBlock inData) throws Exception {
        byte[] rawData = inData.getRawData();
        ArrayList<String> strings = new ArrayList<String>();
        int accessSize = 1;
        // inData must be a DataBlock, or the cast throws. With accessSize fixed at 1, the unit
        // size equals the addressable size.
        int addressableSize = ((DataBlock) inData).getAddressableSize();
        int unitSize = accessSize * addressableSize;
        
        for (int i = 0; i < rawData.length; i+=unitSize) {
            byte[] iBytes = FormatterUtil.getBytes(rawData, i, unitSize);
            
            // At most one of these checks matches. An addressable size other than 1, 2, 4, 8 or 16
            // adds no line at all for that unit.
            if (unitSize == 1) {
                // A single byte prints in the signed range -128 to 127, so byte 0xFF prints as
                // "-1".
                strings.add(Byte.toString(iBytes[0]));
            }
            if (unitSize == 2) {
                short s = FormatterUtil.convertByteArrayToShort(iBytes, getEndianness());
                strings.add(String.valueOf(s));
            }
            if (unitSize == 4) {
                int iVal = FormatterUtil.convertByteArrayToInt(iBytes, getEndianness());
                strings.add(String.valueOf(iVal));
            }
            if (unitSize == 8) {
                Long l = FormatterUtil.convertByteArrayToLong(iBytes, getEndianness());
                strings.add(String.valueOf(l));
            }
            if (unitSize == 16) {
                // Sixteen-byte units are read as signed BigIntegers, matching the signed output of
                // the narrower widths.
                BigInteger bint = FormatterUtil.convertByteArrayToSignedBigInt(iBytes, getEndianness());
                strings.add(bint.toString());
            }
        }
        
        inData.setEncodedData(strings.toArray(new String[strings.size()]));
    }


    /**
     * The text holds only values, with no address.
     */
    @Override
    public boolean formatContainsAddress() {
        return false;
    }
}
