package com.lorridor.pefiles;

import com.lorridor.core.PEApi;
import com.lorridor.files.IPEFile;
import com.lorridor.files.PEFileAbstract;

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

/* Deprecated file node whose directory content is read from an XML listing
 * provided by the PE application.
 */
@Deprecated
public class PEFile extends PEFileAbstract {

  private static final String FILE_AGE_ATTR = "FileAge";    //$NON-NLS-1$
  private static final String NAME_XML_ATTR = "Name";       //$NON-NLS-1$
  private static final String FOLDER_XML_TAG = "Folder";    //$NON-NLS-1$

  private String fileName;
  private boolean directory;
  private long lastModif = 0;
  private Object owner;
  
  //used only by a caching system to avoid a listFiles() executed over the same file
  private IPEFile[] cachedListFiles;
  private String cacheUsedMask;

  /**
   * An arbitrary file Java File like implementation.
   * 
   * @param fileName The name of the file or directory.
   * @param directory <code>true</code> if the file is a directory, <code>false</code> otherwise.
   */
  public PEFile(String fileName, boolean directory) {
    this.fileName = fileName;
    this.directory = directory;
    cachedListFiles = null;
    cacheUsedMask = null;
  }
  


  public String getAbsolutePath() {
    return fileName;
  }

  /**
   * owner stays null until setOwner is called; entries built by loadXMLContent do not receive this
   * one's owner.
   */
  public InputStream getInputStream() {
    return PEApi.getPEApplication().getSystemFile(owner, fileName);
  }

  public boolean isDirectory() {
    return directory;
  }
  
  
  /**
   * Builds one entry per child element of thisFolder, each named folderName plus its Name
   * attribute. Subfolders are filled recursively and copy this object's mask, so their own
   * listFiles can answer from the cache without a new directory request.
   */
  protected IPEFile[] loadXMLContent(Element thisFolder, String folderName) {
    Vector<PEFile> files = new Vector<PEFile>();
    List<Element> entries = thisFolder.getChildren();
    for (Iterator<Element> it = entries.iterator(); it.hasNext();) {
      Element el = it.next();
      String name = el.getAttributeValue(PEFile.NAME_XML_ATTR);
      if (".".equals(name) || "..".equals(name)) //$NON-NLS-1$ $NON-NLS-2$
        continue; //dot and double dot ignored - fake folders on this container.
      
      // An entry is a directory when its tag is Folder or when it has no FileAge attribute, so a
      // file element always has a FileAge to parse below.
      PEFile f = new PEFile(folderName + name, PEFile.FOLDER_XML_TAG.equals(el.getName()) || el.getAttributeValue(PEFile.FILE_AGE_ATTR) == null);
      files.add(f);
      
      if (f.isDirectory()) {
        f.cachedListFiles = f.loadXMLContent(el, folderName + name + File.separator);
        f.cacheUsedMask = cacheUsedMask;
      } else {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  //$NON-NLS-1$
        // If parsing fails, the file keeps the current time as its modification time instead of 0.
        Date parsed = new Date();
        try {
          parsed = format.parse(el.getAttributeValue(PEFile.FILE_AGE_ATTR));
        } catch (ParseException e) {
          System.out.println("ERROR: Cannot parse \"" + el.getAttributeValue(PEFile.FILE_AGE_ATTR) + "\""); //$NON-NLS-1$ $NON-NLS-2$
        }
        f.lastModif = parsed.getTime(); 
      }
    }
    return files.toArray(new IPEFile[files.size()]);
  }

  public IPEFile[] listFiles(FilenameFilter filter) {
    
    //all files are listed with the "*.*" mask; the filter is applied locally afterwards.
    String mask = null;
      // The mask is always "*.*" here, so the cache check below compares against that value.
      if (mask == null)
        mask = "*.*"; //$NON-NLS-1$
      
      // Served from cache only when both the list and the mask are set; discardCachedInfo clears
      // the list alone, which is enough to force a reload.
      if (cachedListFiles != null && cacheUsedMask != null && cacheUsedMask.equals(mask))
        return this
            .doFiltering(cachedListFiles, filter);

    Element listing = (Element)PEApi.getPEApplication().getSystemDirList(this.fileName, mask);
    if (listing == null)
      return null;
    
    // Children of a directory get its path plus a separator, for example "src" gives "src/main.c"
    // where the separator is '/'; otherwise names stay bare.
    String folderName = directory ? this.fileName + File.separator : ""; //$NON-NLS-1$
    Element thisFolder = listing.getChild(PEFile.FOLDER_XML_TAG); //the root folder
    
    if (thisFolder == null)
      return new IPEFile[] {};
    
    String fileNameParsed = this.fileName;
    // Descends one Folder level per separator in fileName; "a/b" ends one level below the root
    // folder.
    while (thisFolder != null && fileNameParsed.contains(File.separator)) {   //$NON-NLS-1$
      //path has folders. Get subfolder part.
      fileNameParsed = fileNameParsed.substring(fileNameParsed.indexOf(File.separator) + 1); //$NON-NLS-1$
      //search inside de content
      thisFolder = thisFolder.getChild(PEFile.FOLDER_XML_TAG); //one recursive level down
    }
    
    // Returns null when the descent runs out of levels, unlike the empty array returned when the
    // listing has no root folder.
    if (thisFolder == null) 
      return null; //error! subfolder not successfully read. Not existent subfolder?
    
    //caching key
    cacheUsedMask = new String(mask);
    cachedListFiles = loadXMLContent(thisFolder, folderName);
    return this.doFiltering(cachedListFiles, filter);
    
  }

  public void discardCachedInfo() {
    cachedListFiles = null; //could be re-read
  }

  public boolean exists() {
    return true;
  }

  /**
   * Stays 0 for directories; files take the time parsed from their FileAge attribute.
   */
  public long lastModified() {
    return lastModif;
  }

  public void setOwner(Object comp) {
    owner = comp;
  }
}
