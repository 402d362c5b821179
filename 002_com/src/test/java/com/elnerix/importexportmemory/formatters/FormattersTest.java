/*
 * Round-trips one 20-byte image through each memory data formatter. Addressed formats must keep
 * both data and base address, plain formats must keep the data in 1-, 2- and 4-byte units, and the
 * registers format must put values at their offsets. Two tests call encode or decode directly, for
 * dumps shorter than a 16-byte row.
 */
package com.elnerix.importexportmemory.formatters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elnerix.importexportmemory.model.DataBlock;
import com.elnerix.importexportmemory.model.IDataBlock;
import com.elnerix.importexportmemory.model.IDataFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each memory data format writes a small memory image to a file and reads it back, through the
 * file end point as the DDR memory export and import use it.
 */
public class FormattersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 20 bytes: a full row of 16 and a partial one, with 0, the sign edges and '|' in it. */
	private static final byte[] IMAGE = { 0x00, 0x01, 0x7F, (byte) 0x80, (byte) 0xFF, 0x7C, 0x41, 0x0A, 0x12, 0x34, 0x56,
			0x78, (byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF0, 0x09, (byte) 0xFE, 0x20, 0x7E };

	/**
	 * Writes IMAGE at the given address and reads it back. Both endpoints share the path,
	 * addressable size, address and binary flag; only the second argument differs. The writer is
	 * closed before the reader opens the file.
	 */
	private IDataBlock[] writeAndRead(IDataFormatter formatter, int addressableSize, long address) throws Exception {
		String path = new File(tmp.getRoot(), formatter.getClass().getSimpleName()).getPath();
		FileEndpoint out = new FileEndpoint(path, false, addressableSize, address, formatter.isFormatBinary());
		out.addDataFormatter(formatter);
		out.transmitBlock(BigInteger.valueOf(address), IMAGE);
		out.close();
		FileEndpoint in = new FileEndpoint(path, true, addressableSize, address, formatter.isFormatBinary());
		in.addDataFormatter(formatter);
		IDataBlock[] blocks = in.receiveBlocks();
		in.close();
		return blocks;
	}

	/**
	 * Joins the blocks in order, so a format that splits the image into several blocks still
	 * compares equal to IMAGE.
	 */
	private static byte[] joined(IDataBlock[] blocks) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (IDataBlock b : blocks)
			all.write(b.getRawData(), 0, b.getRawData().length);
		return all.toByteArray();
	}

	@Test
	public void addressedFormatsKeepDataAndAddress() throws Exception {
		IDataBlock[] srec = writeAndRead(new MotSRecFormat(), 1, 0x1000);
		assertArrayEquals(IMAGE, joined(srec));
		// Only the first block's base address is checked; the data is compared after all blocks
		// are joined.
		assertEquals(BigInteger.valueOf(0x1000), srec[0].getBaseAddress());

		IDataBlock[] annotated = writeAndRead(new AnnotatedHex(), 1, 0x2000);
		assertEquals(1, annotated.length);
		assertArrayEquals(IMAGE, annotated[0].getRawData());
		assertEquals(BigInteger.valueOf(0x2000), annotated[0].getBaseAddress());
	}

	@Test
	public void annotatedHexReadsBackADumpShorterThanOneRow() throws Exception {
		byte[] eight = Arrays.copyOf(IMAGE, 8);
		DataBlock block = new DataBlock(1);
		block.setBaseAddress(BigInteger.valueOf(0x2000));
		block.setRawData(eight);
		AnnotatedHex annotated = new AnnotatedHex();
		annotated.encodeData(block);
		assertArrayEquals(eight, annotated.decodeData(block)[0].getRawData());
	}

	@Test
	public void uBootDumpShorterThanOneRowIsRead() throws Exception {
		DataBlock block = new DataBlock(1);
		// The hex bytes on this line equal IMAGE[8..16), and the leading field gives base address
		// 0x1000.
		block.setEncodedData(new String[] { "00001000: 12 34 56 78 9a bc de f0    .4Vx...." });
		IDataBlock read = new UBootFormat().decodeData(block)[0];
		assertArrayEquals(Arrays.copyOfRange(IMAGE, 8, 16), read.getRawData());
		assertEquals(BigInteger.valueOf(0x1000), read.getBaseAddress());
	}

	@Test
	public void plainFormatsKeepDataInTheirUnitsAndByteOrder() throws Exception {
		assertArrayEquals(IMAGE, joined(writeAndRead(new RawBin(), 1, 0)));
		assertArrayEquals(IMAGE, joined(writeAndRead(new SignedDecimalText(), 1, 0)));

		HexText hex = new HexText();
		// With 2-byte units the 20 bytes form 10 values, and with 4-byte units they form 5. Each
		// byte-order setting must still give back the same bytes.
		hex.setEndianness(1);
		assertArrayEquals(IMAGE, joined(writeAndRead(hex, 2, 0)));

		UnsignedDecimalText decimal = new UnsignedDecimalText();
		decimal.setEndianness(0);
		assertArrayEquals(IMAGE, joined(writeAndRead(decimal, 4, 0)));
	}

	@Test
	public void registersFileKeepsRegisterValuesAtTheirLocations() throws Exception {
		CodeWarriorREGS regs = new CodeWarriorREGS();
		regs.setParameters(Arrays.asList("0X000001000", "0X000001008"), Arrays.asList("0X012345678", "0X0000000FF"),
				Arrays.asList("DDR1_CS0_BNDS", "DDR1_CS0_CONFIG"));
		byte[] image = writeAndRead(regs, 1, 0x1000)[0].getRawData();
		// Location 0x1000 minus base 0x1000 puts 0x12345678 at offset 0. Location 0x1008 puts 0xFF
		// in the four bytes from offset 8, and bytes 4 to 7 stay zero.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78, 0, 0, 0, 0, 0, 0, 0, (byte) 0xFF },
				Arrays.copyOf(image, 12));
	}
}
