/*
 * Packs a pak file, its index and a description into one LZH-compressed update file, and unpacks
 * and checks such a file back into the pak and index files. compress writes the raw marker, then
 * encodes an in-memory payload: identification string, length-prefixed description,
 * length-prefixed pak, the unprefixed index and a four-byte little-endian CRC over all earlier
 * payload bytes. decompress walks the same layout in the same order, checks the CRC, then writes
 * pakName and pakName + ".Index". The description field is shared state: set it before compress,
 * read it after decompress.
 */
package com.lorridor.packages;

import com.lorridor.compress.Lzhuf;
import com.lorridor.utils.Crc32;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Checksum;

public class UpdatePackage {
	/**
	 * Its length sets how many bytes decompress reads as the header, and those bytes must match it
	 * exactly.
	 */
	private static final String PACK_IDENTIFICATION = "(((UNIS-update-package, version 01.01)))";
	/**
	 * Written before the LZH stream, so it is neither compressed nor covered by the CRC.
	 */
	private static final String MY_LZH = "PElz";

	/**
	 * Empty by default, which stores a zero-length entry; decompress replaces it with the stored
	 * description.
	 */
	private byte[] description = new byte[] {};

	/**
	 * The whole payload is built in memory before encoding, since the trailing CRC needs every
	 * earlier byte.
	 */
	public void compress(OutputStream outputStream, InputStream pakStream,
			InputStream indexStream) throws IOException {
		Crc32 crc32 = new Crc32();

		outputStream.write(MY_LZH.getBytes());

		ByteArrayOutputStream temp = new ByteArrayOutputStream();

		writeBuffer(temp, PACK_IDENTIFICATION.getBytes(), crc32);

		ByteArrayInputStream descriptionStream = new ByteArrayInputStream(
				description);
		// The description and pak entries get four-byte size prefixes taken from available(), so
		// these streams must report their full length there.
		writeFileTo(descriptionStream, temp, crc32);
		descriptionStream.close();

		writeFileTo(pakStream, temp, crc32);
		// The index goes last and has no prefix; decompress takes its length as the remaining
		// bytes minus the four CRC bytes.
		copyStreamToStream(indexStream, temp, crc32);

		byte[] crc = new byte[4];
		long crcValue;
		crcValue = crc32.getValue();
		// Little-endian: a value of 0x12345678 is written as bytes 78 56 34 12.
		crc[0] = (byte) (crcValue & 0xFFL);
		crc[1] = (byte) ((crcValue & 0xFF00L) >> 8);
		crc[2] = (byte) ((crcValue & 0xFF0000L) >> 16);
		crc[3] = (byte) ((crcValue & 0xFF000000L) >> 24);
		temp.write(crc);

		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				temp.toByteArray());

		Lzhuf lzh = new Lzhuf(inputStream, outputStream);
		// Save to compressed file
		lzh.encode();
	}

	private void writeBuffer(OutputStream outputStream, byte[] data,
			Checksum crc32) throws IOException {
		outputStream.write(data);
		crc32.update(data, 0, data.length);
	}

	public void decompress(InputStream inputStream, String pakName)
			throws UpdatePackageException, IOException {
		Crc32 crc32;
		int cnt;
		long crcValue;

		byte[] lzhheader = new byte[4];
		cnt = inputStream.read(lzhheader, 0, 4);
		if (!MY_LZH.equals(new String(lzhheader)))
			throw new UpdatePackageException(
					"Corrupted update package. Unknown LZH header");

		inputStream.mark(0);  // mark position after the LZH header

		// LZH decompression
		ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
		Lzhuf lzh = new Lzhuf(inputStream, tempStream);
		lzh.decode();
		
		// decompressed data for further parsing
		byte[] decompressedArray = tempStream.toByteArray();
		ByteArrayInputStream newInputStream = new ByteArrayInputStream(decompressedArray);
		BufferedInputStream rdr = new BufferedInputStream(newInputStream);
		
		// Header
		byte[] buff = new byte[PACK_IDENTIFICATION.length()];
		cnt = rdr.read(buff);
		if (cnt != buff.length)
			throw new UpdatePackageException(
					"Corrupted update package. Cannot read the header.");
		if (!PACK_IDENTIFICATION.equals(new String(buff)))
			throw new UpdatePackageException(
					"Corrupted update package. Unknown header:"
							+ new String(buff));

		crc32 = new Crc32();
		// Computed over the whole decoded array except its last four bytes, independently of how
		// far rdr has read.
		crc32.update(decompressedArray, 0, decompressedArray.length - 4); // length = length - 4 is for not counting CRC in CRC
		
		// Description file
		byte[] fileContent = readNextFile(rdr);
		description = fileContent;
		
		// Pak file
		byte[] pakContent = readNextFile(rdr);
		
		// Index file
		cnt = rdr.available() - 4;
		// On this in-memory stream available() is the unread byte count; a negative result means
		// too few bytes remain even for the CRC.
		if (cnt < 0)
			throw new UpdatePackageException(
					"Corrupted update package. Unexpected end of package.");
		fileContent = new byte[cnt];
		cnt = rdr.read(fileContent, 0, fileContent.length);
		
		// CRC
		byte[] crc = new byte[4];
		cnt = rdr.read(crc);
		if (cnt != 4)
			throw new UpdatePackageException(
					"Corrupted update package. Unexpected end of package.");
		long crcInt1, crcInt2, crcInt3, crcInt4;
		// Java sign-extends each byte before shifting, so every part is masked to its own byte;
		// for example crc[0] of (byte)0x80 is -128 and & 0xFF restores 0x80.
		crcInt1 = crc[3] << 24;
		crcValue = crcInt1 & 0xFF000000L;

		crcInt2 = crc[2] << 16;
		crcValue |= crcInt2 & 0xFF0000L;

		crcInt3 = crc[1] << 8;
		crcValue |= crcInt3 & 0xFF00L;

		crcInt4 = crc[0];
		crcValue |= crcInt4 & 0xFFL;
		if (crcValue != crc32.getValue())
			throw new UpdatePackageException(
					"Corrupted update package. CRC32 does not match.");

		// Files are written only after the CRC matches, so a corrupted package leaves no output
		// files.
		saveContentToFile(pakContent, pakName);
		saveContentToFile(fileContent, pakName + ".Index");

		rdr.close();
	}

	private void saveContentToFile(byte[] fileContent, String fileName)
			throws IOException {
		File f = new File(fileName);
		// Removes any existing file before writing; the new content replaces it completely.
		f.delete();
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(fileContent);
		fos.flush();
		fos.close();
	}

	private void writeFileTo(InputStream sourceFile, OutputStream packageOutputStream, Checksum crc32)
			throws IOException {
		// write size of stream on 4 bytes, LSB first
		byte[] size = new byte[4];
		int orig;
		orig = sourceFile.available();

		// Same little-endian order as the CRC, so readNextFile can rebuild the size with matching
		// shifts.
		size[3] = (byte) ((orig & 0xFF000000) >> 24);
		size[2] = (byte) ((orig & 0xFF0000) >> 16);
		size[1] = (byte) ((orig & 0xFF00) >> 8);
		size[0] = (byte) (orig & 0xFF);
		
		writeBuffer(packageOutputStream, size, crc32);
		copyStreamToStream(sourceFile, packageOutputStream, crc32);
	}
	
	private void copyStreamToStream(InputStream in, OutputStream out, Checksum crc32) throws IOException {
		byte[] buffer = new byte[256];
		int bytesRead = -1;

		// Feeds the checksum only the bytes actually read, so a short final chunk is counted
		// correctly.
		while ((bytesRead = in.read(buffer)) > -1) {
			out.write(buffer, 0, bytesRead);
			crc32.update(buffer, 0, bytesRead);
		}
		
	}

	private byte[] readNextFile(InputStream rdr) throws IOException,
			UpdatePackageException {
		byte[] size = new byte[4];
		int cnt;
		cnt = rdr.read(size, 0, 4);
		if (cnt != 4)
			throw new UpdatePackageException(
					"Corrupted update package. Unexpected end of package.");
		// Rebuilds the little-endian size written by writeFileTo, masking each part after sign
		// extension.
		long int1 = size[3] << 24;
		long int2 = size[2] << 16;
		long int3 = size[1] << 8;
		long int4 = size[0];
		long length = int1 & 0xFF000000;
		length |= int2 & 0xFF0000;
		length |= int3 & 0xFF00;
		length |= int4 & 0xFF;

		byte[] result = new byte[(int) length];
		// A single read must fill the whole entry, or the package is rejected as truncated.
		cnt = rdr.read(result);
		if (cnt != result.length)
			throw new UpdatePackageException(
					"Corrupted update package. Unexpected end of package.");
		return result;
	}

	public void setDescription(byte[] decription) {
		this.description = decription;
	}

	public byte[] getDescription() {
		return description;
	}

}
