/*
 * Represents a file or folder whose content and listings come from the application's system-file
 * calls rather than the local disk. listFiles asks for an XML listing and walks down nested Folder
 * elements to the one for this path. loadXMLContent then turns each child element into a new
 * PEFile, recursively filling each subfolder's child list so that later listings of those
 * subfolders are served from their cache. File entries take their modification time from a FileAge
 * attribute. The owner set through setOwner is passed along when the content is opened.
 */
package com.lorridor.files;

import com.lorridor.core.PEApi;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

@Deprecated
public class PEFile extends PEFileAbstract
{
	private String	fileName;
	private boolean	directory;
	private IPEFile[]	cachedListFiles;
	private String	cacheUsedMask;
	private long	lastModif	= 0;
	private static final String	FILE_AGE_ATTR		= "FileAge";
	private static final String	NAME_XML_ATTR		= "Name";
	private static final String	FOLDER_XML_TAG	= "Folder";
	private Object owner;

	public PEFile(String fileName, boolean directory)
	{
		this.fileName = fileName;
		this.directory = directory;
		cachedListFiles = null;
		cacheUsedMask = null;
	}

	public String getAbsolutePath()
	{
		return fileName;
	}

	public InputStream getInputStream()
	{
		return PEApi.getPEApplication().getSystemFile(owner, fileName);
	}

	public boolean isDirectory()
	{
		return directory;
	}

	protected IPEFile[] loadXMLContent(Element thisFolder, String folderName)
	{
		Vector<PEFile> files = new Vector<PEFile>();

		List<Element> entries = thisFolder.getChildren();
		Iterator<Element> it = entries.iterator();
		while(it.hasNext())
		{
			Element el = it.next();
			String name = el.getAttributeValue(NAME_XML_ATTR);
			// The . and .. entries are never listed as children.
			if(".".equals(name) || "..".equals(name)) continue;

			PEFile f = new PEFile(folderName + name, FOLDER_XML_TAG.equals(el.getName()));
			files.add(f);

			if(f.isDirectory())
			{
				f.cachedListFiles = f.loadXMLContent(el, folderName + name + File.separator);
				// listFiles sets this object's mask before calling here, so the subfolder inherits
				// it and its own listFiles finds the cache valid.
				f.cacheUsedMask = cacheUsedMask;
			}
			else
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				Date parsed = new Date();
				try
				{
					parsed = format.parse(el.getAttributeValue(FILE_AGE_ATTR));
				}
				catch(ParseException e)
				{
					System.out.println("ERROR: Cannot parse \"" + el.getAttributeValue(FILE_AGE_ATTR)
							+ "\"");
				}

				// When the FileAge text cannot be parsed, the time falls back to the moment of
				// parsing.
				f.lastModif = parsed.getTime();
			}
		}

		return files.toArray(new IPEFile[files.size()]);
	}

	public IPEFile[] listFiles(FilenameFilter filter)
	{
		String mask = null;
		// The mask is always "*.*", so the cache check below depends only on whether a listing is
		// cached.
		if(mask == null) mask = "*.*";

		if(cachedListFiles != null && cacheUsedMask != null && cacheUsedMask.equals(mask))
		{
			return doFiltering(cachedListFiles, filter);
		}

		Element listing = (Element) PEApi.getPEApplication().getSystemDirList(fileName, mask);
		if(listing == null) return null;

		// Child paths are this path plus a separator; for a non-directory the children get bare
		// names.
		String folderName = directory ? fileName + File.separator : "";

		Element thisFolder = listing.getChild(FOLDER_XML_TAG);
		if(thisFolder == null) return new IPEFile[0];
		String fileNameParsed = fileName;
		// Descends one Folder level per separator in fileName; for example a\b, with \ as
		// separator, goes one level below the top Folder.
		while(thisFolder != null && fileNameParsed.contains(File.separator))
		{
			thisFolder = thisFolder.getChild(FOLDER_XML_TAG);
			fileNameParsed = fileNameParsed.substring(fileNameParsed.indexOf(File.separator) + 1);
		}
		if(thisFolder == null) return null;

		cacheUsedMask = new String(mask);
		cachedListFiles = loadXMLContent(thisFolder, folderName);

		return doFiltering(cachedListFiles, filter);
	}

	public void discardCachedInfo()
	{
		// Only the list is cleared, but listFiles needs both the list and the mask to use the
		// cache, so the next call reloads.
		cachedListFiles = null;
	}

	public boolean exists()
	{
		return true;
	}

	public long lastModified()
	{
		return lastModif;
	}
	
	public void setOwner(Object comp){
	    owner = comp;
	}
}
