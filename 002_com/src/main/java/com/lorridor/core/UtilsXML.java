/*
 * Static helpers over JDOM elements: write scalar values into named child elements, store string
 * lists as repeated Line children, compare two element trees while recording additions, removals
 * and changes, and turn elements into strings, streams or workspace files. Lookup by name always
 * takes the first child with that name. writeArray and the two readers share one format: a parent
 * with a lines_count attribute and one Line child per string. Save and parse failures are logged
 * and reported through ExpertErrorManager with error severity instead of being thrown.
 */
package com.lorridor.core;

import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.debug.Logging;
import com.lorridor.files.UtilsFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class UtilsXML
{
  /**
   * LIST_LINE names each stored string's element and LIST_LINES_COUNT the attribute writeArray
   * sets; TRUE and FALSE are the texts written for a Boolean.
   */
  static public String LIST_LINE = "Line";
  static public String LIST_LINES_COUNT = "lines_count";
  static public String TRUE = "true";
  static public String FALSE = "false";
    
  static public Element writeElement(Element rootElement, String name, Object value)
  {
    // An index of -1 makes a newly created child go to the end of the content.
    return writeElement(rootElement, name, value, -1);
  }
	  
  /**
   * An existing child with this name is reused, so index only matters when the child is created; a
   * null value still creates the child but leaves its text as it was.
   */
  static public Element writeElement(Element rootElement, String name, Object value, int index)
  {  
    Element element = rootElement.getChild(name);
		  
    if (element == null) {
      element = new Element(name);
			  
      if (index >= 0) {
        // addContent with an index throws when the index is past the content size, e.g. 5 on a
        // root holding 2 nodes, and the catch then appends instead.
        try {
          rootElement.addContent(index,element);
        } 
        catch (Exception e) { rootElement.addContent(element); } // if inserting failed, add to the end of the element list !
      }
      else
        rootElement.addContent(element); // add to the end of the list !
    }
		 
    if (value != null) {
      if (value instanceof String)
        element.setText((String)value);
      else if (value instanceof Integer)
        element.setText(String.valueOf(value));
      else if (value instanceof Long)
        element.setText(String.valueOf(value));
      else if (value instanceof Boolean)
        element.setText(((Boolean)value).booleanValue() ? TRUE : FALSE);
      else if (value instanceof Element) 
        element.setContent(((Element)value).cloneContent());
      else {
        // An unsupported type prints a stack trace and returns null, but the child created above
        // stays in rootElement.
        Exception e = new Exception("UtilsXML.writeElement do not support this class as paramter: "+value.getClass().getName());
        e.printStackTrace();
        return null;
      }
    }
		
    return element;
  }
  
  static public boolean removeElement(Element rootElement, String elementName)
  {
    Element element = rootElement.getChild(elementName);
		  
    if (element != null) 
      return rootElement.removeChild(elementName);
    else
      return false;
  }
	  
  static public String elementToString(Element element)
  {
    if (element != null) {
      // Default XMLOutputter format, so no indentation is added.
      XMLOutputter outputter = new XMLOutputter();
        
      return outputter.outputString(element);
    }
	  
    return null;
  }
  
  /**
   * Two passes: the first counts Line children (case-insensitively) to size the array, the second
   * fills it; lines_count is never read. Children Line, Other, line give an array of 2.
   */
  static public String[] loadArray(Element rootElement, String name)
  {
    Iterator iter;
    
    Element element = rootElement.getChild(name);
    
    if (element == null) return null;
    
    List elementChildren = element.getChildren();
    
    iter = elementChildren.iterator();
    int linesCount = 0;
    while(iter.hasNext())
    {
      Element elementLine = (Element)iter.next();
      if (!elementLine.getName().equalsIgnoreCase(LIST_LINE)) continue;
      
      linesCount++;
    }
    
    String[] stringList = new String[linesCount];
    
    linesCount = 0;
    iter = elementChildren.iterator();
    while(iter.hasNext())
    {
      Element elementLine = (Element)iter.next();
      if (!elementLine.getName().equalsIgnoreCase(LIST_LINE)) continue;
      
      stringList[linesCount] = elementLine.getText();
      
      linesCount++;
    }
    
    return stringList;
  }
  
  /**
   * Returns null when the named child is missing, but an empty list when it exists without Line
   * children.
   */
  static public ArrayList<String> loadList(Element rootElement, String name)
  {
    ArrayList<String> result = new ArrayList<String>();
    
    Element element = rootElement.getChild(name);
    
    if (element == null) return null;
    
    List elementChildren = element.getChildren();
    
    Iterator iter = elementChildren.iterator();
    while(iter.hasNext())
    {
      Element elementLine = (Element)iter.next();
      if (!elementLine.getName().equalsIgnoreCase(LIST_LINE)) continue;
      
      result.add(elementLine.getText());
    }
    
    return result;
  }
  
  /**
   * list must be non-null, since list.size() is called on it.
   */
  static public Element writeList(Element rootElement, String name, ArrayList<String> list)
  {
    String strings[] = new String[list.size()];
    
    for(int i=0; i < list.size(); i++)
      strings[i] = list.get(i);
    
    return writeArray(rootElement, name, strings);
  }
  
  static public Element writeArray(Element rootElement, String name, String[] stringArray)
  {
    // An existing child is reused; its attributes other than lines_count stay as they were.
    Element element = rootElement.getChild(name);
    
    if(element == null) {
      element = new Element(name);
      rootElement.addContent(element);
    }
      
    int linesCount = 0;
    
    if (stringArray != null) linesCount = stringArray.length;
    
    // {"a","b"} gives lines_count="2" followed by two Line children; a null array gives "0" and no
    // lines.
    element.setAttribute(LIST_LINES_COUNT,String.valueOf(linesCount));
    
    // Clearing the old content makes a rewrite replace the earlier lines rather than add to them.
    element.removeContent();
    
    if (stringArray != null) {
      Element lineElement;
      
      for(int i=0; i < stringArray.length; i++) {
        lineElement = new Element(LIST_LINE);
        lineElement.setText(stringArray[i]);
        
        element.addContent(lineElement);
      }
    } // if(stringArray != null)
    
    return element;
  }
  
  /**
   * Returns true only when names, trimmed texts, attributes and all children match; differences go
   * into the three accumulator elements the caller supplies. Checks run in this order: nulls,
   * name, text, attributes, children, and each early return records only its own difference.
   */
  static public boolean compareElements(Element leftElement, Element rightElement, Element addedElements, Element removedElements, Element changedElements)
  {
    // if (NULL, NULL)
    if (leftElement == null && rightElement == null) return true;

    // if (NULL, rightElement)
    if (leftElement == null) {
      // Only the content of rightElement is copied into addedElements, not the element itself.
      addedElements.addContent(rightElement.cloneContent());
      return false;
      }
    
    // if (leftElement, NULL)
    if (rightElement == null) {
      removedElements.addContent(leftElement.cloneContent());
      return false;
    }
    
    // if (leftElement->name != rightElement->name) return FALSE
    if (leftElement.getName().equals(rightElement.getName()) == false) {
      // A name or text difference records the left side's value on changedElements and stops
      // without looking at attributes or children.
      changedElements.setName(leftElement.getName());
      return false;
      }
    
    // if (leftElement->value != rightElement->value) return FALSE
    if (leftElement.getTextTrim().equals(rightElement.getTextTrim()) == false) {
      changedElements.setText(leftElement.getTextTrim());
      return false;
    }
  
    // compare attributes
    Element left = (Element)leftElement.clone();
    Element right = (Element)rightElement.clone();

    boolean elementsAreSame = true;
    boolean hasSameAttributes = true;
    
    // Unequal attribute counts make the attributes differ; each left attribute is still compared.
    if (left.getAttributes().size() != right.getAttributes().size())
      hasSameAttributes = elementsAreSame = false;
    
    for(Attribute leftAttr : (List<Attribute>)left.getAttributes()) {
      Attribute rightAttr = right.getAttribute(leftAttr.getName());
      // An attribute missing on the right or holding another value is copied from the left onto
      // changedElements; attributes present only on the right are caught only by the count check.
      if (rightAttr == null || rightAttr.getValue().equals(leftAttr.getValue()) == false) {
        hasSameAttributes = false;
        elementsAreSame = false;
        changedElements.setAttribute((Attribute)leftAttr.clone());
      }
    }
    
    // Children are compared only when the attributes match.
    if (hasSameAttributes)
    {
      Element addedSubElements,removedSubElements,changedSubElements;

      ArrayList<String> addedElementsList = new ArrayList<String>();
      ArrayList<String> removedElementsList = new ArrayList<String>();

      //fill out right side added elements list
      for(Element rightSubElement : (List<Element>)right.getChildren())
        addedElementsList.add(rightSubElement.getName());

      for(Element leftSubElement : (List<Element>)left.getChildren())
      {
        String elementName = leftSubElement.getName();

        // Pairing is by name with the first right child, so two left children called item are both
        // compared with the first right item.
        Element rightSubElement = right.getChild(elementName);

        // The recursive call with a null right side also fills removedSubElements, but the check
        // below skips it when rightSubElement is null, so this list is what records the removal.
        if (rightSubElement == null) {
          removedElementsList.add(elementName);
          elementsAreSame = false;
        }
        
        addedElementsList.remove(elementName);

        // Fresh accumulators named after the child make nested differences appear under the same
        // name path.
        addedSubElements = new Element(elementName);
        removedSubElements = new Element(elementName);
        changedSubElements = new Element(elementName);

        if (compareElements(leftSubElement,rightSubElement,addedSubElements,removedSubElements,changedSubElements) == false)
        {
          // Only element children count here; added content made only of text is not kept.
          if (addedSubElements.getChildren().size() > 0)
            addedElements.addContent(addedSubElements);

          if (rightSubElement != null && removedSubElements.getChildren().size() > 0)
            removedElements.addContent(removedSubElements);

          // Added for every child that differs, even when it carries nothing besides its name.
          changedElements.addContent(changedSubElements);
          elementsAreSame = false;
        }
      }

      if (addedElementsList.size() > 0)
      {
        for(int i = 0; i < addedElementsList.size(); i++)
        {
          String rightName = addedElementsList.get(i);
          List<Element> sameNamed = (List<Element>)right.getChildren(rightName);
          // Picks same-named right children counting back from the end. With three right items and
          // one left item the list holds item twice: i=0 gives later=1 and index 3-1-1=1, i=1
          // gives later=0 and index 2, so the last two items are taken in document order.
          int later = Collections.frequency(addedElementsList.subList(i + 1, addedElementsList.size()), rightName);
          Element rightSubElement = sameNamed.get(sameNamed.size() - 1 - later);
          addedElements.addContent(rightSubElement.cloneContent());
        }
        elementsAreSame = false;
      }

      if (removedElementsList.size() > 0)
      {
        for(String leftName : removedElementsList)
        {
          // getChild returns the first left child with the name, and that child's content is
          // copied.
          Element leftSubElement = left.getChild(leftName);
          removedElements.addContent(leftSubElement.cloneContent());
        }
        elementsAreSame = false;
      }
    }
    else
      return false;
    
    return elementsAreSame;
  }
  
  static public void saveElementToDisk(Element element, IProject project, String fileName)
  {
    // fileName is resolved relative to the project.
    IFile projectFile = project.getFile(fileName);
    saveElementToDisk(element, projectFile);
  }
  
  static public void saveElementToDisk(Element element, IFile file)
  {    
    XMLOutputter outputter = new XMLOutputter();
    
    try {
      // Write state data
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // Pretty format: indented and newline-separated, built in memory before writing.
      Format frmt = Format.getPrettyFormat();
      outputter.setFormat(frmt);
      outputter.output(element, output);
      ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
    
      UtilsFile.writeProjectFile(file, input, file.getProject(), false);
          
      output.close();
    } catch (Exception e) { 
      Logging.log("Could not save file: " + file.getName() + "\n" + e.getMessage(), null);
      // The failure is reported against the file itself, with its full workspace path passed
      // along.
      ExpertErrorManager.reportProblemAdvanced(e.getMessage(),
                        file,
                        IMarker.SEVERITY_ERROR, file.getFullPath().toString(),null);
    }
  }

  /**
   * Index of the first child named name in the content of rootElement (the index writeElement
   * takes), or -1 when there is none.
   */
  static public int getElementIndex(Element rootElement, String name)
  {
    // indexOf counts every content node, whitespace text included: parsing "<r>\n <a/>\n <b/></r>"
    // puts b at index 3, not 1.
    Element element = rootElement.getChild(name);
    return (element == null) ? -1 : rootElement.indexOf(element);
  }

  /**
   * Parses an XML text; returns its root element, detached from the document, or null when the
   * text is not well formed. The error is then reported on file when one is given.
   */
  static public Element stringToElement(String xml, IFile file)
  {
    try {
      Document document = new SAXBuilder().build(new StringReader(xml));
      // Detaching frees the root from its document, so it can then be added to another parent
      // without JDOM throwing.
      return document.detachRootElement();
    } catch (Exception e) {
      Logging.log("Could not parse XML: " + e.getMessage(), null);
      if (file != null)
        ExpertErrorManager.reportProblemAdvanced(e.getMessage(), file,
                        IMarker.SEVERITY_ERROR, file.getFullPath().toString(), null);
      // A null xml also ends here, since the StringReader constructor throws on it and the catch
      // takes any Exception.
      return null;
    }
  }

  /**
   * The element as XML text in a stream, in the compact format.
   */
  static public InputStream saveElementToStream(Element element)
  {
    return saveElementToStream(element, false);
  }

  /**
   * The element as XML text in a stream; pretty-printed when prettyFormat is set.
   */
  static public InputStream saveElementToStream(Element element, boolean prettyFormat)
  {
    // Raw format adds no whitespace; the text is always encoded as UTF-8.
    XMLOutputter outputter = new XMLOutputter(prettyFormat ? Format.getPrettyFormat() : Format.getRawFormat());
    return new ByteArrayInputStream(outputter.outputString(element).getBytes(Charset.forName("UTF-8")));
  }
}
