/*
 * Reads a file's 16-byte header to decide whether its content is plain, block-encrypted, or
 * block-encrypted and then Lzhuf-packed, and returns the decoded bytes. Only the two common header
 * forms are decoded. Any other header in the known list is rejected, and an unknown header means
 * the stream content is returned unchanged. Decoding builds an Idea from a key that includes the
 * upper-cased file name, zeroes its chaining state, feeds it the rest of the stream in fixed-size
 * chunks and joins the results.
 */
package com.lorridor.encryption;

import com.lorridor.compress.Lzhuf;
import com.lorridor.core.PEinterface.IPEApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HaRF {

	// PE files

	private final static String ENCR_FILE_PRFX_COMMON = "@@@ PE 2.0 @@@\r\n"; // Common
	private final static String ENCR_FILE_PRFX_COMMON_CMPRSD = "@@{_PE_3.0_}@@\r\n"; // Common compressed
	private final static String ENCR_FILE_PRFX_COMMON_WITH_PSWRD = "@@@ PE 2.0 psw\r\n"; // Common with password
	private final static String ENCR_FILE_PRFX_DEMO = "### PE 2.0 ###\r\n"; // DEMO
	private final static String ENCR_FILE_PRFX_DEMO_CMPRSD = "##{_PE_3.0_}##\r\n"; // DEMO compressed
	private final static String ENCR_FILE_PRFX_HASP = "$$$ PE 2.0 $$$\r\n"; // HASP
	private final static String ENCR_FILE_PRFX_HASP_WITH_PSWRD = "$$$ PE 2.0 psw\r\n"; // HASP with password
	private final static String ENCR_FILE_PRFX_SW_FULL = "%%% PE 2.0 %%%\r\n"; // SW full
	private final static String ENCR_FILE_PRFX_SW_FULL_CMPRSD = "%%{_PE_3.0_}%%\r\n"; // SW full compressed
	private final static String ENCR_FILE_PRFX_SW_LIC_CMPRSD = "~~{_PE_3.0_}~~\r\n"; // SW licence compressed
	private final static String ENCR_FILE_PRFX_REGISTRATION = "%%% PE 2.3 rgs\r\n"; // SW  registration
	private final static String ENCR_FILE_PRFX_LICENCE = "%%% PE 2.8 lic\r\n"; // SW licence
	/**
	 * Every header the class recognises; a match here that is not one of the two common forms is
	 * reported as unsupported.
	 */
	private static final String[] ENCRYPTION_TYPES = {
		ENCR_FILE_PRFX_COMMON, 
		ENCR_FILE_PRFX_COMMON_CMPRSD, 
		ENCR_FILE_PRFX_COMMON_WITH_PSWRD, 
		ENCR_FILE_PRFX_DEMO, 
		ENCR_FILE_PRFX_DEMO_CMPRSD, 
		ENCR_FILE_PRFX_HASP, 
		ENCR_FILE_PRFX_HASP_WITH_PSWRD,
		ENCR_FILE_PRFX_SW_FULL, 
		ENCR_FILE_PRFX_SW_FULL_CMPRSD, 
		ENCR_FILE_PRFX_SW_LIC_CMPRSD, 
		ENCR_FILE_PRFX_REGISTRATION, 
		ENCR_FILE_PRFX_LICENCE};

	static final String PSWRD_PE = "PE_2.0";
	static final String PSWRD_4_COMMON = "ComVer";

	final static int keyCOMMON_SW = 0; // Common
	final static int keyCOMMON_SW_CMPRSD = 1; // Common compressed

	private String path;
	/**
	 * The file name is part of the decryption key, so decoding depends on the exact name, apart
	 * from letter case.
	 */
	private String fileName;

	public HaRF(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	public byte[] HaRFDecode(InputStream strm) throws IOException {
		return HaRFDecode(strm, 0);
	}

	/**
	 * The code type of the file by its header (IPEApplication.fct..._MASK): 0 for a plain file,
	 * COMMON (and CMPRSD) for the common headers, and NOTFOUND for the other encrypted files, which
	 * are not supported, or cannot be read.
	 */
	public int getEncodeType(InputStream strm) {
		// Consumes up to 16 bytes from strm, so the caller must rewind or reopen the stream before
		// reading its content; after a short read the unread bytes stay zero and cannot match any
		// header.
		byte[] header = new byte[16];
		try {
			strm.read(header);
		} catch (IOException e) {
			return IPEApplication.fctNOTFOUND_MASK;
		}
		// Decoded with the platform default charset; headers are compared as whole 16-character
		// strings, line ending included.
		String headerStr = new String(header);
		if (ENCR_FILE_PRFX_COMMON.equals(headerStr)) {
			return IPEApplication.fctCOMMON_MASK;
		} else if (ENCR_FILE_PRFX_COMMON_CMPRSD.equals(headerStr)) {
			return IPEApplication.fctCOMMON_MASK | IPEApplication.fctCMPRSD_MASK;
		}
		for (String encr : ENCRYPTION_TYPES) {
			if (encr.equals(headerStr)) {
				System.out.println("Encrypted file is not supported " + this.fileName);
				return IPEApplication.fctNOTFOUND_MASK;
			}
		}
		// No known header, so the content is treated as plain.
		return 0;
	}

	/** Encoding is not supported. */
	public void HaRFEncode(InputStream input, OutputStream output) throws IOException {
		throw new IOException("Encoding is not supported " + this.fileName);
	}

	public byte[] HaRFDecode(InputStream strm, long len) throws IOException {
		byte[] header = new byte[16];
		byte[] ret = new byte[0];
		// The mark lets the plain-file branch reset to the start so the header bytes are returned
		// too; the stream must support mark and reset.
		strm.mark(0);
		strm.read(header);
		String F_usks = "";
		String headerStr = new String(header);
		boolean compressed = false;
		int setKey = 0;
		if (ENCR_FILE_PRFX_COMMON.equals(headerStr)) {
			// Key text is the two constants followed by the upper-cased file name; the compressed
			// form uses the same key.
			F_usks = PSWRD_PE + PSWRD_4_COMMON + this.fileName.toUpperCase();
			setKey = keyCOMMON_SW;
		} else if (ENCR_FILE_PRFX_COMMON_CMPRSD.equals(headerStr)) {
			F_usks = PSWRD_PE + PSWRD_4_COMMON + this.fileName.toUpperCase();
			compressed = true;
			setKey = keyCOMMON_SW_CMPRSD;
		} else {
			for (String encr : ENCRYPTION_TYPES) {
				if (encr.equals(headerStr)) {
					System.out.println("Encrypted file is not supported " + this.fileName);
					// A null result, not an exception, signals an unsupported encrypted header.
					return null;
				}
			}
			// Not encrypted file: return the whole stream content
			ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] buffer = new byte[256];
	        int bytesRead = -1;
			strm.reset();
	        while((bytesRead = strm.read(buffer)) > -1) {
	        	out.write(buffer, 0, bytesRead);
	        }
			ret = out.toByteArray();
	        out.close();
			return ret;
		}
		Idea ide = new Idea("", F_usks);
		int InpBufCount;
		// Chaining state must start at zero for each file; Decr carries it from one chunk to the
		// next.
		ide.f0 = 0;
		ide.f1 = 0;
		do {
			// 0x1008 bytes is 4096 plus 8, a multiple of 8 as Decr requires; each chunk carries
			// its own 8-byte length and CRC header, so chunks must line up with those written when
			// encrypting.
			byte[] xxbu = new byte[0x1008];
			InpBufCount = strm.read(xxbu);
			if (InpBufCount > 0) {
				byte[] yybu = ide.Decr(xxbu, InpBufCount);
				// Decr returns null for a chunk whose size is not a multiple of 8, whose length
				// field is out of range or whose CRC differs.
				if (yybu == null) {
					throw new IOException("Internal error #10 - InpBufCount=" + InpBufCount + 
							" for file '" + fileName + "'");
				}
				// Appends the chunk's payload, without its 8-byte header, to the result so far.
				byte[] tmp = new byte[ret.length + yybu.length];
				System.arraycopy(ret, 0, tmp, 0, ret.length);
				System.arraycopy(yybu, 0, tmp, ret.length, yybu.length);			
				ret = tmp;
			}
		} while (InpBufCount > 0);
		if (compressed) {
			InputStream is = new ByteArrayInputStream(ret);

			is.mark(0);
	        ByteArrayOutputStream os = new ByteArrayOutputStream(ret.length);
			
			// The whole decrypted buffer goes through Lzhuf, with ret.length as the output's
			// starting capacity.
			Lzhuf lzh = new Lzhuf(is, os);
			lzh.decode();
			is.close();

			ret = os.toByteArray();
			os.close();
		}

		return ret;
	}

}
