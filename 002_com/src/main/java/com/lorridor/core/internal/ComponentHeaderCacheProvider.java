package com.lorridor.core.internal;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.BeanLoader;
import com.lorridor.core.Messages;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PECoreActivator;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;
import com.lorridor.utils.zip.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * 
 * Cache for component headers. 
 * We cache header because it is loaded very frequently during startup 
 * and component import operations.
 * 
 * Cache is stored as headers.db.zip archive and separate XML files
 * in the beancache directory.
 * 
 * Cached components are associated with timestamp of the zip package 
 *  that they are loaded from.
 *
 */

public class ComponentHeaderCacheProvider {
	// extension for empty file that marks 
	//  processed package file
	private static final String TOUCH_EXT = ".touch";
	private static final String HEADER_DB_ZIP = "headers.db.zip";
	/**
	 * Once headers.db.zip exists, loose XML files are merged into it only when at least this many
	 * are present. Without an archive, a single file is enough.
	 */
	private static final int FRAGMENTATION = 32;

	/**
	 * A distinct Integer instance used only as a monitor. A boxed or cached Integer could be
	 * shared with unrelated locking code.
	 */
	private Integer cacheLock = new Integer(0); 
	
	private BeanLoader beanLoader;
	private SAXBuilder builder;
	/**
	 * Lookups go through getHeaderEntry, which treats null as no archive.
	 */
	ZipFile headersZip; // can be null
		
	public ComponentHeaderCacheProvider(BeanLoader beanLoader) {
		this.beanLoader = beanLoader;
		builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The parser is reused, so every build call is synchronized on builder.
		builder.setReuseParser(true);
		readArchive();
	}

	/**
	 * Merges loose files into the archive first, then opens it. If opening fails, headersZip stays
	 * null and lookups fall back to flat files and packages.
	 */
	private void readArchive() {
		File archive = new File(getHeaderCacheDir() + File.separator + HEADER_DB_ZIP);
		try {
			buildZipArchive(archive.getAbsolutePath(), archive.exists() ? FRAGMENTATION : 1);
		} catch (IOException e) {e.printStackTrace();}
		if (archive.exists()) {
			try {
				headersZip = new ZipFile(archive, ZipFile.OPEN_READ);
			} catch (ZipException e) {} catch (IOException e) {}
		}
	}
	
	public static String getHeaderCacheDir() {
		return PEConfiguration.getAllUsersConfigDirectory() + File.separator + "beancache";
	}
	
	private void saveComponentHeaderToCache(String beanName, String componentRelPath, Document doc) {
		// do not make cache from different threads
		//  in parallel or we can be short on memory and other resource
		synchronized (cacheLock) {
			try {
				File cacheDir = new File(getHeaderCacheDir());
				if (!cacheDir.exists()) {
					cacheDir.mkdir();
				}
								
				// store content in file with proper timestamp
				File fileCache = new File(
					XmlUtils.saveXmlDocument(doc, cacheDir.getAbsolutePath() + File.separator + beanName + ".xml")
				);
				
				// set timestamp to the cached component 
				//  because we can get it in the future only if actual 
				//  zip file has different timestamp.
				// It will let us decide if to reload or not to reload cache
				PEApplication app = (PEApplication)PEApi.getPEApplication();
				// The cache file takes the package's age as its mtime, so a later lookup sees
				// equal timestamps until the package changes. A non-positive age leaves the write
				// time, which never matches.
				long lastModified = app.fileAge(null, componentRelPath);			
				if (lastModified > 0) {
					fileCache.setLastModified(lastModified);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Looks in three places in order: the flat XML file with the same nonzero timestamp, the
	 * archive entry, then the package itself, which refills the flat cache. A parse failure on a
	 * matching flat file returns null without trying the others.
	 */
	public Document loadComponentHeaderDocumentCached(String compName, int documentType) {
		String componentRelPath = BeanLoader.getBeanXmlDocumentPath(compName, documentType);
		
		// check if in cache 
		File f = new File(getHeaderCacheDir() + File.separator + compName + ".xml");
		Document doc = null;
		
		long lastModifiedPackage = PEApi.getPEApplication().fileAge(null, componentRelPath);
		long lastModifiedCache = f.lastModified();
		// try from flattened cache file
		if (lastModifiedCache == lastModifiedPackage && lastModifiedCache != 0) {			
			try {
				synchronized (builder) {		
					doc = builder.build(f);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// then try to read sought header from the headers zip archive
			ZipEntry archiveEntry = getHeaderEntry(compName);
			
			// Zip entry times have two-second resolution, so the package age is truncated first.
			// For example, 5999 ms becomes 4000 ms.
			if ((archiveEntry != null) && (lastModifiedPackage / 2000 * 2000 == archiveEntry.getTime())) {
				try {
					synchronized (builder) {
						InputStream input = headersZip.getInputStream(archiveEntry);
						try {
							doc = builder.build(input);
						} finally {
							input.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (doc == null) {
				// third try to read from package
				doc = beanLoader.loadBeanHeaderDoc(compName, documentType);
				if (doc != null) {
					saveComponentHeaderToCache(compName, componentRelPath, doc);
				} else {
					System.out.println(Messages.BeanManager_FailedLoadComponent + compName);
				}
			}
		}
		return doc;
	}
	
	private ZipEntry getHeaderEntry(String componentName) {
		if (headersZip == null) {
			return null;
		} else {
			return headersZip.getEntry(componentName + ".xml");
		}
	}
	
	private void buildZipArchive(String targetFileName, int minimalXmlFiles) throws IOException {
		File cacheDir = new File(getHeaderCacheDir());
		FileFilter xmlFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.getName().endsWith(".xml");
			}
		};
		
		File[] files = cacheDir.listFiles(xmlFilter);			
		// A missing or unreadable cache directory also ends here.
		if (files == null || files.length < minimalXmlFiles) {
			return; // nothing to do
		}
		
		// first extract flat entry from current archive and 
		//  combine it with XML files to a new zip
		File fTarget = new File(targetFileName);
		File ftargetOld = new File(targetFileName + ".1");
		// The old archive is unpacked into the directory and the listing refreshed, so the new zip
		// holds both old entries and loose files.
		if ( fTarget.exists() && fTarget.renameTo(ftargetOld) ) {
			ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(ftargetOld)));
			ZipUtils.extractZipFlat(zipInput, cacheDir, false);
			zipInput.close();
			ftargetOld.delete();
			files = cacheDir.listFiles(xmlFilter);
		}
			
		// make zip archive that keeps input file structure flattened
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFileName)));
		ZipUtils.putFilesToZipFlat(zip, files);
		zip.close();
		// remove archived files
		for (File f : files) {
			if (!f.delete()) {
				f.deleteOnExit();
			}
		}
	}
	
	public void fillHeaderCacheFirstRun() {
		File[] cacheFiles = getLayoutCacheArchives();

		// A single package is copied as the archive itself and marked as processed, and nothing is
		// left to unpack.
		if (cacheFiles.length == 0) {
			return;
		} else if (cacheFiles.length == 1) {
			// When there is a single package installed we 
			//  just copy file from the package instead of
			//  real unpacking to the very same zip archive
			
			try {
				// copy package to the zip archive
				UtilsFile.copyFile(
						cacheFiles[0], 
						new File(getHeaderCacheDir() + File.separator + HEADER_DB_ZIP)
				);
				// touch the package to mark it as processed
				File fTouch = new File(getHeaderCacheDir() + File.separator + cacheFiles[0].getName() + TOUCH_EXT);
				try {
					fTouch.createNewFile();
				} catch (IOException e) {}
				// pretend we have nothing to unpack separately
				cacheFiles = new File[0];
			} catch (IOException e) {
				PECoreActivator.logError(e);
				e.printStackTrace();
			}
		}
		
		// Process BeanCacheXXX.zip packages that we have 
	    //  installed with the Processor Expert distribution
		File cacheDir = new File(getHeaderCacheDir());
		cacheDir.mkdirs();
		if (!cacheDir.exists()) {
			return;
		}
		
		// check for zip files for first run
		for (File zipF : cacheFiles) {
			InputStream zip_content = null;
			
			File fTouch = new File(getHeaderCacheDir() + File.separator + zipF.getName() + TOUCH_EXT);
			// process archive if it had not been touched
			if (!(fTouch.exists())) {
				try {
					fTouch.createNewFile();
				} catch (IOException e) {}
				
				try
				{
					zip_content = new FileInputStream(zipF);
				}
				catch (FileNotFoundException e)
				{
					PECoreActivator.logError(e);
					continue;
				}
				
				// Extract zip archive to our header cache directory
				//   without nested directory because it is already
				//   flat so no need to save one more level
				if (zip_content != null) {
					try {
						ZipInputStream zip = new ZipInputStream(zip_content);
						ZipUtils.extractZipFlat(zip, cacheDir, false);
						zip.close();
					} catch (IOException e) {
					}
				}
			}
		}
		try {
			if (headersZip != null) {
				// Clears the field before closing, so getHeaderEntry sees null rather than a
				// closed file. readArchive then merges the extracted files.
				ZipFile headersZipCopy = headersZip;
				headersZip = null;
				headersZipCopy.close();
			}
			readArchive();
		} catch (IOException e) {
			// assume it has already been loaded or it cannot be loaded due to external problem
		}
	}
	
	private File[] getLayoutCacheArchives() {
		File zipArchivesDir = new File(PEConfiguration.SystemDirectory);
		// zips requiring the unpacking of information
		// for caching in first run
		File[] cacheFiles = zipArchivesDir.listFiles(
			new FileFilter() {
				public boolean accept(File file) {
					if (
						!(file.getName().toLowerCase().startsWith("beancache")) 
						   || !(file.getName().endsWith(".zip"))
					) {
						return false;
					}
					return true;
				}
			}
		);
		// A missing or unreadable system directory gives an empty array.
		if (cacheFiles == null) {
			cacheFiles = new File[0];
		}
	
		return cacheFiles;
	}
	
	/**
	 * True when any package has no touch file yet.
	 */
	public boolean isNewCacheDetected() {
		for (File zipF : getLayoutCacheArchives()) {
			File fTouch = new File(getHeaderCacheDir() + File.separator + zipF.getName() + TOUCH_EXT);
			if (!fTouch.exists()) {
				return true;
			}
		}
		return false;
	}
	
	public static void exportAllHeaders(File targetDir) throws IOException {
		// 1) first extract flatted headers packed to single zip archive 
		File archive = new File(getHeaderCacheDir() + File.separator + HEADER_DB_ZIP);
		if (archive.exists()) {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
			// Archive entries are extracted first, then loose files are copied over them.
			ZipUtils.extractZipFlat(zip, targetDir, true);
			zip.close();
		}	
		// 2) and then copy raw separate XML files as is
		File cacheDir = new File(getHeaderCacheDir());
		FileFilter xmlFilter = new FileFilter() {
			public boolean accept(File file) {
				return file.getName().endsWith(".xml");
			}
		};
		
		File[] files = cacheDir.listFiles(xmlFilter);			
		if (files == null) {
			return;
		} else {
			for (File src : files) {	
				File dest = new File(targetDir, src.getName());
				UtilsFile.copy(src, dest);
				// Keeps the source mtime so timestamp comparisons still hold for the exported
				// copies.
				dest.setLastModified(src.lastModified());
			}
		}
	}
}
