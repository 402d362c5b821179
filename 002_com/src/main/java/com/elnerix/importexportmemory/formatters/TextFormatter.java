/*
 * Base class for the line-based formatters. readData puts every line from the reader into the
 * encoded data of a new DataBlock, and the subclass's decodeData later turns those lines into
 * bytes. It also stores the endianness that subclasses pass to their FormatterUtil conversions.
 */
package com.elnerix.importexportmemory.formatters;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;
import com.elnerix.importexportmemory.model.IDataFormatter;

import java.io.BufferedReader;
import java.util.ArrayList;

public abstract class TextFormatter implements IDataFormatter {

    /**
     * This stays 0 until setEndianness is called.
     */
    private int    fEndianness;

    @Override
    public IDataBlock readData(BufferedReader in, int addressableSize) throws Exception {
        ArrayList<String> lines = new ArrayList<String>();
        String line = "";
        
        // The loop reads until end of stream. readLine strips the line terminators, and blank
        // lines are kept for decodeData to handle.
        while((line = in.readLine()) != null) {
            lines.add(line);
        }
        
        DataBlock block = new DataBlock(addressableSize);
        block.setEncodedData(lines.toArray(new String[lines.size()]));
        
        return block;
    }

    @Override
    public boolean isFormatBinary() {
        return false;
    }

    @Override
    public int getEndianness() {
        return fEndianness;
    }

    @Override
    public void setEndianness(int endianness) {
        fEndianness = endianness;
    }
}
