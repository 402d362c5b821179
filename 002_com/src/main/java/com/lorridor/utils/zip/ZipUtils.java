package com.lorridor.utils.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives without folders: entries are stored and extracted by file name only.
 */
public class ZipUtils {

	/**
	 * Extracts every file entry of the archive into targetDir, by its name without folders. An
	 * existing file is replaced only when overwrite is set.
	 */
	public static void extractZipFlat(ZipInputStream zip, File targetDir, boolean overwrite) throws IOException {
		targetDir.mkdirs();
		ZipEntry entry;
		while ((entry = zip.getNextEntry()) != null) {
			if (entry.isDirectory()) {
				continue;
			}
			File target = new File(targetDir, new File(entry.getName()).getName());
			if (overwrite || !target.exists()) {
				OutputStream out = new FileOutputStream(target);
				try {
					copy(zip, out);
				} finally {
					out.close();
				}
			}
			zip.closeEntry();
		}
	}

	/** Adds each file to the archive under its name without folders. */
	public static void putFilesToZipFlat(ZipOutputStream zip, File[] files) throws IOException {
		for (File file : files) {
			zip.putNextEntry(new ZipEntry(file.getName()));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, zip);
			} finally {
				in.close();
			}
			zip.closeEntry();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
