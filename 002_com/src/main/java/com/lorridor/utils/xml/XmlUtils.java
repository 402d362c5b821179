package com.lorridor.utils.xml;

import com.lorridor.files.UtilsFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlUtils {
  /**
   * Save an XML Document to the given file, creating parent directories
   * @param doc the document
   * @param name file name
   * @return file name
   * @throws IOException
   */
  public static String saveXmlDocument(Document doc,String name)throws IOException{
    XMLOutputter outp = new XMLOutputter();
    
    // save the file
    UtilsFile.forceDirectories(new File(name).getParentFile());
    // The parent directories must exist first, or FileOutputStream fails with
    // FileNotFoundException.
    FileOutputStream streamOut = new FileOutputStream(name);
    Format form = Format.getPrettyFormat();

    outp.setFormat(form);
        outp.output(doc, streamOut);
        streamOut.close();
        return name;

    }
  /**
   * Saves an xml file to the given stream
   * @param doc document
   * @param tgtStream destination stream
   * @throws IOException
   */
  public static void saveXmlDocument(Document doc,OutputStream tgtStream)throws IOException{
    XMLOutputter outp= new XMLOutputter();
    Format form = Format.getPrettyFormat();
    outp.setFormat(form);
    outp.output(doc,tgtStream);
    // This closes the caller's stream, so nothing more can be written to it after the call.
    tgtStream.close();
  }
  /**
   * Stores the string value in the xml text wrapping it between elName
   * @param root root element
   * @param elName created element name
   * @param elValue element value as text
   */
  public static void storeXmlTextValue(org.jdom.Element root,String elName,
                                       String elValue){
    // JDOM rejects names that are not valid XML with IllegalNameException.
    org.jdom.Element el = new org.jdom.Element(elName);
    // The value is stored as raw text and escaped only when the document is written out.
    el.addContent(new org.jdom.Text(elValue));

    root.addContent(el);
  }
  
  /**
   * Reads a document from a workspace file. If errors arise null is returned.
   * @param file file to be read
   * @return document or null if errors
   */
  public static Document getDocumentFromFile(IFile file){
    try (InputStream in = file.getContents()) {
      return new SAXBuilder().build(in);
    } catch (CoreException | JDOMException | IOException e) {
      return null;
    }
  }

  /**
   * Reads a document from a file. If errors arise null is returned.
   * @param file file to be read
   * @return document or null if errors
   */
  public static Document getDocumentFromFile(File file){
    Document doc = null;
    SAXBuilder build = new SAXBuilder();
    try {
      doc = build.build(file);
    }catch (JDOMException je){
      return null;
    }catch (IOException ioe) {
      return null; 
    }
    return doc;
  }
    
    
}
