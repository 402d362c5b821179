/*
 * Tracks a source file and a project file and lazily computes an SHA-512 content hash for each.
 * Each hash getter computes its value once and caches it. It stores a marker string instead when
 * the file is missing or no hash can be computed, and without a TPE_Sts status both hashes become
 * the not-available marker. Source files under the configured system directory are read through
 * the application's system file access and others straight from disk, while project files are
 * opened through Idea2Text. The reviewed and creation hashes are never assigned here, only
 * exposed.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.PEApi;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public abstract class SynchronizedFile {
	/**
	 * Both marker values are stored in place of a hash; the braces keep them distinct from real
	 * hashes, which contain only hex digits.
	 */
	public static final String HASH_FILE_CONTENT_FILE_NOT_FOUND = "{file-not-found}";
	public static final String HASH_FILE_CONTENT_NOT_AVAILABLE = "{hash-not-available}";

	protected String srcFileName;

	public String getSrcFileName() {
		return srcFileName;
	}

	/**
	 * Null until getSrcFileHash runs; afterwards it holds a hex hash or a marker and is never
	 * recomputed.
	 */
	protected String srcFileHash;
	protected String reviewedSrcFileHash = null;

	public String getReviewedSrcFileHash() {
		return reviewedSrcFileHash;
	}

	public String getSrcFileHash() {
		// A cached marker is never retried either, so a source file missing on the first call
		// stays reported as not found for this object's lifetime.
		if (srcFileHash == null) {
			// Both hashes are set together here, which also pre-fills prjFileHash before
			// getPrjFileHash is called.
			if (peSts == null) {
				this.srcFileHash = HASH_FILE_CONTENT_NOT_AVAILABLE;
				this.prjFileHash = HASH_FILE_CONTENT_NOT_AVAILABLE;
			} else {
				if (!SysUtilsReplacement.fileExists(srcFileName)) {
					srcFileHash = HASH_FILE_CONTENT_FILE_NOT_FOUND;
				} else {
					InputStream inpStrm;
					// The prefix test ignores case, e.g. a system directory "C:\Sys" matches
					// "c:\sys\a.drv", and the part after the directory's length, "\a.drv", is
					// converted to OS path format and looked up.
					if (srcFileName.toUpperCase().startsWith(Config.SystemDirectory.toString().toUpperCase())) {
						inpStrm = PEApi.getPEApplication().getSystemFile((peSts == null) ? null
								: peSts.PackageFilter,
								UtilsFile.convertToOSPathFormat(srcFileName.substring(Config.SystemDirectory.length())));
					} else {
						File file = SysUtilsReplacement.openFileForWinFileName(srcFileName);
						// A missing, non-regular or unreadable file yields a null stream, which
						// the hash routine turns into null and then into the not-available marker.
						if (!file.exists() || !file.isFile() || !file.canRead()) {
							inpStrm = null;
						} else {
							try {
								inpStrm = new FileInputStream(file);
							} catch (FileNotFoundException e) {
								inpStrm = null;
							}
						}
					}

					this.srcFileHash = calculateHashForFileContent(inpStrm);
					// The stream is closed here because calculateHashForFileContent never closes
					// its input.
					if (inpStrm != null) {
						try {
							inpStrm.close();
						} catch (IOException e) {
							PEDebug.printStackTraceForDebug(e);
						}
					}
					if (this.srcFileHash == null) {
						this.srcFileHash = HASH_FILE_CONTENT_NOT_AVAILABLE;
					}
				}
			}
		}
		return srcFileHash;
	}

	protected String prjFileName;

	public String getPrjFileName() {
		return prjFileName;
	}

	protected String prjFileHash;

	public String getPrjFileHash() {
		if (prjFileHash == null) {
			if (peSts == null) {
				prjFileHash = HASH_FILE_CONTENT_NOT_AVAILABLE;
			} else {
				InputStream inpStrm = Idea2Text.openPrjInputStream(peSts, prjFileName);

				// Here a null stream counts as a missing project file, whereas on the source side
				// a file that exists but cannot be read gets the not-available marker.
				if (inpStrm == null) {
					prjFileHash = HASH_FILE_CONTENT_FILE_NOT_FOUND;
				} else {
					this.prjFileHash = calculateHashForFileContent(inpStrm);
					if (prjFileHash == null) {
						this.prjFileHash = HASH_FILE_CONTENT_NOT_AVAILABLE;
					}
					try {
						inpStrm.close();
					} catch (IOException e) {
						PEDebug.printStackTraceForDebug(e);
					}
				}
			}
		}
		return this.prjFileHash;
	}

	protected String creationPrjFileHash = null;

	public String getCreationPrjFileHash() {
		return creationPrjFileHash;
	}

	protected TPE_Sts peSts = null;

	/**
	 * Either a status is given or both names are non-null; with a null status the hash getters
	 * never touch the file names.
	 */
	public SynchronizedFile(TPE_Sts peSts, String srcFileName, String prjFileName) {
		assert (peSts != null || (srcFileName != null && prjFileName != null));
		this.peSts = peSts;
		this.srcFileName = srcFileName;
		this.prjFileName = prjFileName;
	}

	@Override
	public String toString() {
		return getPrjFileName();
	}

	/**
	 * Calculates an upper-case hexadecimal SHA-512 hash of the stream content.
	 * Returns null if the stream is null or the hash cannot be calculated.
	 */
	public static String calculateHashForFileContent(InputStream input) {
		if (input == null) {
			return null;
		}

		MessageDigest digest;
		try {
			// SHA-512 yields 64 bytes, so a successful result is 128 hex characters.
			digest = MessageDigest.getInstance("SHA-512");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		DigestInputStream stream = new DigestInputStream(input, digest);

		// The buffer's contents are discarded; reading only serves to feed the digest.
		byte[] trashBuffer = new byte[4096];

		try {
			// read the stream through so that the digest gets updated
			while (stream.read(trashBuffer, 0, 4096) != -1) {
			}
		} catch (IOException e) {
			// A read failure drops the partial digest and returns null.
			return null;
		}

		byte[] digestResult = digest.digest();

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < digestResult.length; ++i) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so the result is "FF"
			// rather than "FFFFFFFF"; the English locale keeps the upper-casing independent of the
			// default locale.
			String hexDigits = Integer.toHexString(digestResult[i] & 0xff).toUpperCase(Locale.ENGLISH);
			// A single digit such as byte 10 ("A") is padded to "0A", so every byte takes exactly
			// two characters.
			if (hexDigits.length() == 1) {
				result.append('0');
			}
			result.append(hexDigits);
		}
		return result.toString();
	}

	/**
	 * A linear search by exact, case-sensitive project file name that returns the first match, or
	 * null for a null collection or when nothing matches.
	 */
	public static <T extends SynchronizedFile> T findStaticFile(Collection<T> synchronizedStaticFiles, String fileName) {
		if (synchronizedStaticFiles != null) {
			for (T staticFile : synchronizedStaticFiles) {
				if (staticFile.getPrjFileName().equals(fileName)) {
					return staticFile;
				}
			}
		}
		return null;
	}
}
