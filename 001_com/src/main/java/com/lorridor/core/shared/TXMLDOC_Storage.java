/*
 * Stores named values, text blocks and nested sections in a JDOM XML document and walks it with
 * two cursors: currentSection, the element whose children are being read or written, and
 * currentNode, the child element at the reading position or the one written last. Writing appends
 * elements to the current section, with saveSection descending into a new element and
 * saveSectionEnd climbing back out. Reading moves forward over sibling elements with nextNodeLevel
 * and enters a section when it meets an element that has child elements. Data comes in by parsing
 * strings or streams and goes out as pretty or compact XML text. switchMode must run before a read
 * or write pass because it resets both cursors, and in write modes it also empties the document.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Storage backend whose state is the document plus the two cursor fields; read methods such as
 * loadString expect currentNode to be a child element of currentSection, or null once the
 * section's children are used up.
 */
public class TXMLDOC_Storage extends TAbstractStorage
{
    /**
     * Tag that saveString writes in place of an empty or null field name; get_Named_Value maps an
     * empty name back to it, while findItemInSection refuses to search for it.
     */
    private final String XML_EMPTY_FIELD_TAG_NAME_STR = "__empty_fiEld_name__";
    /**
     * Temporary root wrapped around fragments by addData and addDataFromInputStream, so that
     * several top-level elements parse as one document; only its children are moved into this
     * storage.
     */
    private final String XML_DUMMY_ROOT_TAG_NAME = "xml_dummy_root_tag";

    /**
     * Message setData returns for a null string; the setData family returns an empty buffer on
     * success and a message on failure.
     */
    private final String ERR_INVALID_PARAMETER = "Invalid parameter";
    /**
     * Message returned when parsing yields no document or no root element.
     */
    private final String ERR_DURING_PARSING_DATA = "Error during parsing XML data";

    /**
     * The live document; getContent hands out this same object, so changes made through it show up
     * here.
     */
    public Document xmlDoc;
    /**
     * Element whose children are read or written; it is null in write mode before the first
     * section is saved, or when the document has no root.
     */
    public Element currentSection;
    /**
     * Reading position among the child elements of currentSection, or the element written last;
     * null means the section's children are exhausted in read mode, or that nothing has been
     * written in the section yet.
     */
    public Element currentNode;

    private static final boolean trimText = false;

    /**
     * Static, so it is shared by every instance: switchMode on any storage sets whether the XML
     * declaration is omitted, and getData on every storage uses the latest setting.
     */
    private static final Format format = Format.getPrettyFormat();
    /**
     * Compact single-line formatter shared by getCompactContentStr, toString and
     * loadElementContent; nothing reconfigures it.
     */
    private static final XMLOutputter contentStrOutputter = new XMLOutputter(Format.getCompactFormat());

    /**
     * Snapshot of the two cursors handed out by getCurrentPosition; the methods that take a
     * snapshot back clear its fields when they release it, so each snapshot serves one use.
     */
    public class TStoragePosition_XMLDOC extends TObject
    {
        // Currently used section
        Element Section;
        // Currently used node
        Element Node;
    }

    /**
     * Constructor. If created empty, XML Document must be reassigned or initialized.
     */
    public TXMLDOC_Storage(Utils_StorageTxt.TStorageMode storageMode)
    {
        ListSeparator = ' ';
        this.xmlDoc = new Document();

        // In a write mode this empties the fresh document and leaves both cursors null; in read
        // mode the empty document has no root, so both cursors also end up null.
        switchMode(storageMode);
    }

    /**
     * Constructor. The XML Document supplied must not be null.
     */
    public TXMLDOC_Storage(Document xmlDocument)
    {
        ListSeparator = ' ';
        this.xmlDoc = xmlDocument;

        // Read mode places both cursors on the root element of the supplied document, or leaves
        // them null when it has none.
        switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
    }

    static TXMLDOC_Storage create(Utils_StorageTxt.TStorageMode storageMode)
    {
        return new TXMLDOC_Storage(storageMode);
    }

    @Override
    public void Destroy()
    {
        // The cursors and the document are dropped before the base class cleanup; methods such as
        // getData and saveSection dereference them, so the object cannot be used afterwards.
        this.currentSection = null;
        this.currentNode = null;
        this.xmlDoc = null;
        this.ListSeparator = '\0';

        super.Destroy();
    }
    
    @Override
    public void switchMode(Utils_StorageTxt.TStorageMode storageMode)
    {
        // PRESERVE makes getData write text values with their leading and trailing spaces as they
        // are.
        format.setTextMode(Format.TextMode.PRESERVE);
        // Only lmWRITE_NOHEADER drops the declaration; every other mode, read mode included, turns
        // it back on in the shared format.
        if (storageMode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER)
        {
            format.setOmitDeclaration(true);
        }
        else
        {
            format.setOmitDeclaration(false);
        }
        // Both write modes start from an empty document: removeContent drops the root and any
        // top-level comments, so the first saveSection becomes the new root.
        if ((storageMode == Utils_StorageTxt.TStorageMode.lmWRITE) || (storageMode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER))
        {
            if (xmlDoc != null)
            {
                xmlDoc.removeContent();
            }
            currentNode = null;
            currentSection = null;
        }
        else
        {
            if (xmlDoc != null)
            {
                // In JDOM 1, getRootElement throws when no root is set, so a rootless document
                // ends up in the catch and leaves both cursors null instead of failing.
                try
                {
                    // Both cursors start on the root itself rather than on its first child, so
                    // loadSection or loadCorrectSection can enter the root as a section.
                    this.currentNode = this.xmlDoc.getRootElement();
                    this.currentSection = this.currentNode;
                }
                catch (Exception e)
                {
                    //skip it
                    currentNode = null;
                    currentSection = null;
                }
            }
            else
            {
                currentNode = null;
                currentSection = null;
            }
        }
        super.switchMode(storageMode);
    }
    
    @Override
    public boolean sameContentAs(TAbstractStorage xmlStorage)
    {
        // Only another XML storage can match; the instanceof test alone already turns null into
        // false.
        if ((xmlStorage == null) || !(xmlStorage instanceof TXMLDOC_Storage))
        {
            return false;
        }
        // Two documents without a root count as equal whatever else they hold; a root on only one
        // side is a difference.
        if (!this.getContent().hasRootElement())
        {
            if (((TXMLDOC_Storage)xmlStorage).getContent().hasRootElement())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            if (!((TXMLDOC_Storage)xmlStorage).getContent().hasRootElement())
            {
                return false;
            }
        }
        // Compares the top-level content lists, so comments and other nodes beside the root take
        // part as well.
        return compareContent(this.getContent().getContent(), ((TXMLDOC_Storage)xmlStorage).getContent().getContent());
    }

    /**
     * Structural equality by position: both lists must have the same length, and the items at each
     * index must be of the same kind with equal names, texts and attributes, recursing into
     * element content. Any pair other than element, text or comment, even two of the same kind
     * such as processing instructions, counts as a difference.
     */
    private boolean compareContent(List<Content> thisContent, List<Content> otherContent)
    {
        if (thisContent.size() != otherContent.size())
        {
            return false;
        }
        for (int itemIdx = 0; itemIdx < thisContent.size(); itemIdx++)
        {
            Content thisItemContent = thisContent.get(itemIdx);
            Content otherItemContent = otherContent.get(itemIdx);
            if ((thisItemContent instanceof Element) && (otherItemContent instanceof Element))
            {
                Element thisElement = (Element)thisItemContent;
                Element otherElement = (Element)otherItemContent;
                if (!thisElement.getName().contentEquals(otherElement.getName()))
                {
                    return false;
                }
                // getText covers only the element's own text; text inside child elements is
                // compared by the recursion below.
                if (!thisElement.getText().contentEquals(otherElement.getText()))
                {
                    return false;
                }

                // Attributes are matched by index, so the same attributes in a different order
                // make the documents differ.
                List<Attribute> thisElemAttributes = thisElement.getAttributes();
                List<Attribute> otherElemAttributes = otherElement.getAttributes();
                if (thisElemAttributes.size() != otherElemAttributes.size())
                {
                    return false;
                }
                for (int attributeIdx = 0; attributeIdx < thisElemAttributes.size(); attributeIdx++)
                {
                    if (!thisElemAttributes.get(attributeIdx).getName().contentEquals(
                            otherElemAttributes.get(attributeIdx).getName()))
                    {
                        return false;
                    }
                    if (!thisElemAttributes.get(attributeIdx).getValue().contentEquals(
                            otherElemAttributes.get(attributeIdx).getValue()))
                    {
                        return false;
                    }
                }
                // The recursion also walks whitespace text and comments inside elements, so these
                // must line up as well.
                if (thisElement.getContent().size() != otherElement.getContent().size())
                {
                    return false;
                }
                if ((thisElement.getContent().size() > 0) && (!compareContent(thisElement.getContent(), otherElement.getContent())))
                {
                    return false;
                }
            }
            else if ((thisItemContent instanceof Text) && (otherItemContent instanceof Text))
            {
                if (!((Text)thisItemContent).getText().contentEquals(((Text)otherItemContent).getText()))
                {
                    return false;
                }
            }
            else if ((thisItemContent instanceof Comment) && (otherItemContent instanceof Comment))
            {
                if (!((Comment)thisItemContent).getText().contentEquals(((Comment)otherItemContent).getText()))
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses a whole XML string into a new document and, on success, puts both cursors on its
     * root. Parser and charset failures come back as the returned text, not as exceptions.
     */
    public StringBuffer setData(String xmlStr)
    {
        // Check parameter validity
        if (xmlStr == null)
        {
            return new StringBuffer(ERR_INVALID_PARAMETER);
        }
        String dataStrEncoded = null;
        String dataStrHeader = null;

        String dataString = xmlStr;
        try
        {
            // The string is turned into bytes with the platform default charset; those bytes are
            // then decoded with the charset named in the declaration, or with UTF-8 when there is
            // no declaration.
            byte[] bytes = dataString.getBytes();

            // A declaration is assumed when the text contains "<?", "?>" and the word encoding in
            // any case; the header is everything up to the first "?>".
            if ((dataString.indexOf("<?") != -1) && (dataString.contains("?>")) && (dataString.toLowerCase().contains("encoding")))
            {
                dataStrHeader = xmlStr.substring(0, dataString.indexOf("?>") + 2);
                // Takes the value between the first two double quotes after the word encoding; for
                // <?xml version="1.0" encoding="UTF-8"?> the steps give ="UTF-8"?>, then UTF-8"?>,
                // then UTF-8.
                String encoding = dataStrHeader.substring(dataStrHeader.indexOf("encoding") + 8);
                encoding = encoding.substring(encoding.indexOf("\"") + 1);
                encoding = encoding.substring(0, encoding.indexOf("\""));
                encoding = encoding.trim();

                // An empty encoding value leaves dataStrEncoded null, which the check below
                // reports as a conversion failure that quotes the header.
                if (!"".contentEquals(encoding))
                {
                    // An unknown charset name throws UnsupportedEncodingException, which is an
                    // IOException, so its message is returned by the catch below.
                    dataStrEncoded = new String(bytes, encoding);
                }
            }
            else
            {
                dataStrEncoded = new String(bytes, "UTF-8");
            }
            if (dataStrEncoded == null)
            {
                return new StringBuffer("Input encoding conversion failed with XML declaration: \"" +
                                        (dataStrHeader == null ? "no declaration" : dataStrHeader) + "\"");
            }

            StringReader input = new StringReader(dataStrEncoded);

            SAXBuilder builder = new SAXBuilder();
            // Whitespace-only text between elements is dropped, so the indentation of
            // pretty-printed input does not become text content.
            builder.setIgnoringBoundaryWhitespace(true);
            // External entities are not resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // The field is assigned only after a successful parse, so on failure the old document
            // and cursors stay as they were.
            this.xmlDoc = builder.build(input);
        }
        catch (JDOMException e)
        {
            return new StringBuffer(e.getMessage());
        }
        catch (IOException ioE)
        {
            return new StringBuffer(ioE.getMessage());
        }

        if (xmlDoc == null)
        {
            return new StringBuffer(ERR_DURING_PARSING_DATA);
        }
        // The root becomes both the section and the node, as switchMode does for read mode.
        this.currentSection = this.xmlDoc.getRootElement();
        if (currentSection == null)
        {
            return new StringBuffer(ERR_DURING_PARSING_DATA);
        }

        currentNode = this.currentSection;
        return new StringBuffer("");
    }

    /**
     * Works like setData but parses straight from the stream, so the parser determines the
     * encoding itself; parse failures come back as text.
     */
    public StringBuffer setDataFromInputStream(InputStream ins)
    {
        try
        {
            // The stream must exist
            DelphiSystem.Assert(ins.available() != 0, 
                "TXMLDOC_Storage.setDataFromInputStream: File loaded from \"" + ins + "\" doesn't exist.");
        }
        catch (IOException e)
        {
            // A failing available() call becomes an unchecked exception, unlike parse errors,
            // which are returned as text.
            throw new RuntimeException(
                "TXMLDOC_Storage.setDataFromInputStream: File loaded from \"" + ins + "\" not available.", e);
        }

        SAXBuilder builder = new SAXBuilder();
        builder.setIgnoringBoundaryWhitespace(true);
        // External entities are not resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try
        {
            xmlDoc = builder.build(ins);
        }
        catch (JDOMException e)
        {
            return new StringBuffer(e.getMessage());
        }
        catch (IOException ioE)
        {
            return new StringBuffer(ioE.getMessage());
        }

        if (xmlDoc == null)
        {
            return new StringBuffer(ERR_DURING_PARSING_DATA);
        }
        this.currentSection = this.xmlDoc.getRootElement();
        if (currentSection == null)
        {
            return new StringBuffer(ERR_DURING_PARSING_DATA);
        }

        currentNode = this.currentSection;
        return new StringBuffer("");
    }

    /** 
     * Adds a document node to this storage.
     */
    private void addXmlData(Document data, boolean skipRootElement, boolean detached)
    {
        int i;

        // The source must have a root. There are three cases: an empty target takes a copy of the
        // source root as its own root, skipRootElement moves the root's children into the current
        // section, and otherwise the source root itself becomes a child.
        DelphiSystem.Assert(data.hasRootElement(), "TXML_Storage.addData: Document has no root element");

        // With an empty target, the source root becomes this document's root and the cursors stay
        // as they were.
        if (!xmlDoc.hasRootElement())
        {
            DelphiSystem.Assert(!skipRootElement, 
                "TXML_Storage.addData: SkipRootElement cannot be used if target document is empty (not supported)");
            if (!detached)
            {
                // clone leaves the source intact; detachRootElement moves the element and leaves
                // the source without a root.
                xmlDoc.addContent((Element)data.getRootElement().clone());
            }
            else
            {
                xmlDoc.addContent(data.detachRootElement());
            }
            return;
        }

        // With no current section, content goes under this document's root.
        Element tgtElem = currentSection;
        if (tgtElem == null)
        {
            tgtElem = xmlDoc.getRootElement();
        }

        if (skipRootElement)
        {
            // getContent is the live list of the source root, so detaching an item removes it from
            // the list and shifts the next item to index 0. That is why detached mode always reads
            // index 0 and why the size is taken before the loop; for items [a, b, c], detached
            // mode takes a, b, c from index 0, while clone mode reads indexes 0, 1, 2 of the
            // unchanged list.
            List<Content> list = data.getRootElement().getContent();
            int contentSize = list.size();

            for (i = 0; i < contentSize; i++)
            {
                Content curNode = list.get(detached ? 0 : i);
                // currentNode follows the last element added, but only when a current section
                // exists; text and comments are moved too but never become currentNode.
                if (currentSection != null)
                {
                    if (curNode instanceof Element)
                    {
                        currentNode = (Element)curNode;
                    }
                }
                if (!detached)
                {
                    tgtElem.addContent((Content)curNode.clone());
                }
                else
                {
                    tgtElem.addContent(curNode.detach());
                }
            }
        }
        else
        {
            // Without skipping, the whole source root is added as one child and becomes
            // currentNode.
            if (currentSection == null)
            {
                if (!detached)
                {
                    currentNode = (Element)data.getRootElement().clone();
                }
                else
                {
                    currentNode = data.detachRootElement();
                }
                xmlDoc.getRootElement().addContent(currentNode);
            }
            else
            {
                if (!detached)
                {
                    currentNode = (Element)data.getRootElement().clone();
                }
                else
                {
                    currentNode = data.detachRootElement();
                }
                currentSection.addContent(currentNode);
            }
        }
    }

    /** 
     * Adds the content of the passed storage to the storage content,
     * either as a clone or detached from the passed storage.
     */
    public void addFromXMLDOC_Storage(TXMLDOC_Storage additionalStrg, boolean skipRootElement, boolean detached)
    {
        // In detached mode the source storage loses its content; its cursors are not updated and
        // may still point at elements that now belong to this document.
        addXmlData(additionalStrg.xmlDoc, skipRootElement, detached);
    }

    @Deprecated
    public void addFromXMLDOC_Storage(TXMLDOC_Storage additionalStrg)
    {
        // Skips the root and detaches, so when this storage already has a root, the source's root
        // children move here and the source keeps an empty root.
        addXmlData(additionalStrg.xmlDoc, true, true);
    }



    /**
     * Parses lines of XML fragments and moves their top-level items into the current section, or
     * under the root when there is no section; the storage must already have a root.
     */
    @Override
    public void addData(TStringList strings)
    {
        try
        {
            int i = 0;

            // The caller's list is copied, so the wrapper tags are never added to it.
            TStringList dataCopy = new TStringList();
            dataCopy.addStrings(strings);

            // Data contains an XML description, but not explicit root element.
            // It must be added explicitly, and then removed, otherwise
            // XML Builder cannot parse this data
            DelphiSystem.Assert(xmlDoc.hasRootElement(), "TXML_Storage.addData: Storage has no root element");
            // A declaration has to stay first, so when the first line contains one, the wrapper's
            // opening tag goes right after its "?>"; for example, <?xml version="1.0"?><a/>
            // becomes <?xml version="1.0"?><xml_dummy_root_tag><a/>.
            if ((dataCopy.count() > 0) && (dataCopy.get(0).toLowerCase().contains("<?xml")))
            {
                String dummyIncluded = dataCopy.get(i).substring(0, dataCopy.get(i).indexOf("?>") + 2) + "<" +
                    XML_DUMMY_ROOT_TAG_NAME + ">" +
                    dataCopy.get(i).substring(dataCopy.get(i).indexOf("?>") + 2);
                dataCopy.put(0, dummyIncluded);
            }
            else
            {
                // Otherwise the opening tag becomes a line of its own at the top; the closing tag
                // is always appended as the last line.
                dataCopy.insert(0, "<" + XML_DUMMY_ROOT_TAG_NAME + ">");
            }
            dataCopy.append("</" + XML_DUMMY_ROOT_TAG_NAME + ">");

            // Prepare a reader from the string list passed.
            Reader strListReader = new StringReader(dataCopy.getText());
            try
            {
                // Add data from the reader and blend them with the data in the internal document
                SAXBuilder builder = new SAXBuilder(false);
                try
                {
                    builder.setIgnoringBoundaryWhitespace(true);
                    // External entities are not resolved
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // SAXBuilder(false) builds without DTD validation.
                    Document tempDocument = builder.build(strListReader);
                    // Skipping the wrapper root and detaching moves only the fragment's items into
                    // this document; when a section is current, currentNode ends on the last
                    // element moved.
                    addXmlData(tempDocument, true, true);
                }
                catch (JDOMException E)
                {
                    // Parse errors surface here as unchecked exceptions, unlike setData, which
                    // returns the message.
                    throw new RuntimeException("Error in XML parsing", E);
                }
            }
            finally
            {
                strListReader.close();
            }
        }
        catch (IOException E)
        {
            throw new RuntimeException("Error reading from string list reader", E);
        }
    }

    /**
     * Reads the stream as text and adds its fragments as addData does, but moves the items itself
     * instead of calling addXmlData.
     */
    public void addDataFromInputStream(InputStream ins)
    {
        try
        {
            // The stream must exist
            DelphiSystem.Assert(ins.available() != 0, 
                "TXMLDOC_Storage.addDataFromInputStream: File loaded from \"" + ins + "\" doesn't exist.");
        }
        catch (IOException E)
        {
            throw new RuntimeException(
                "TXMLDOC_Storage.addDataFromInputStream: File loaded from \"" + ins + "\" not available.", E);
        }

        StringBuffer data = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            // InputStreamReader without a charset argument decodes with the platform default
            // charset.
            reader = new BufferedReader(new InputStreamReader(ins));
            String line = null;
            String lineSeparator = System.getProperty("line.separator");
            try
            {
                while ((line = reader.readLine()) != null)
                {
                    data.append(line + lineSeparator);
                }
            }
            catch (IOException E)
            {
                throw new RuntimeException(
                    "TXMLDOC_Storage.addDataFromInputStream: Could not read: \"" + ins + "\".", E);
            }
        }
        finally
        {
            // Closing the BufferedReader also closes ins, the caller's stream.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException E)
            {
                throw new RuntimeException(
                    "TXMLDOC_Storage.addDataFromInputStream: Could not close: \"" + ins + "\".", E);
            }
        }

        try
        {
            int i = 0;

            String dataCopy = data.toString();

            // Data contains an XML description, but not explicit root element.
            // It must be added explicitly, and then removed, otherwise
            // XML Builder cannot parse this data
            DelphiSystem.Assert(xmlDoc.hasRootElement(), "TXML_Storage.addData: Storage has no root element");
            StringBuffer dummyIncluded;
            // The wrapper goes around the whole text, placed after the declaration when there is
            // one; here the opening tag follows the first "?>" anywhere in the text, not just in
            // the first line.
            if ((dataCopy != null) && (dataCopy.toLowerCase().contains("<?xml")))
            {
                dummyIncluded = new StringBuffer(dataCopy.substring(0, dataCopy.indexOf("?>") + 2) +
                    "<" + XML_DUMMY_ROOT_TAG_NAME + ">" +
                    dataCopy.substring(dataCopy.indexOf("?>") + 2) +
                    "</" + XML_DUMMY_ROOT_TAG_NAME + ">");
            }
            else
            {
                dummyIncluded = new StringBuffer("<" + XML_DUMMY_ROOT_TAG_NAME + ">" +
                    dataCopy + "</" + XML_DUMMY_ROOT_TAG_NAME + ">");
            }

            // Prepare a reader from the string list passed.
            Reader strListReader = new StringReader(dummyIncluded.toString());
            try
            {
                // Add data from the reader and blend them with the data in the internal document
                SAXBuilder builder = new SAXBuilder(false);
                try
                {
                    builder.setIgnoringBoundaryWhitespace(true);
                    // External entities are not resolved
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    Document tempDocument = builder.build(strListReader);
                    i = 0;
                    // This is the live content list of the wrapper; detaching each item shifts the
                    // next one to index 0, so index 0 is read contentSize times.
                    List<Content> list = tempDocument.getRootElement().getContent();
                    int contentSize = list.size();
                    // With a current section, the items go into it and currentNode follows the
                    // last element; without one, they go under the root and currentNode does not
                    // change.
                    if (this.currentSection != null)
                    {
                        for (i = 0; i < contentSize; i++)
                        {
                            if (list.get(0) instanceof Element)
                            {
                                this.currentNode = (Element)list.get(0);
                            }
                            this.currentSection.addContent(list.get(0).detach());
                        }
                    }
                    else
                    {
                        for (i = 0; i < contentSize; i++)
                        {
                            xmlDoc.getRootElement().addContent(list.get(0).detach());
                        }
                    }
                }
                catch (JDOMException E)
                {
                    throw new RuntimeException("Error in XML parsing", E);
                }
            }
            finally
            {
                strListReader.close();
            }
        }
        catch (IOException E)
        {
            throw new RuntimeException("Error reading from string list reader", E);
        }
    }

    /**
     * Writes the whole document with the shared pretty format and splits the text into lines; the
     * declaration appears unless the latest switchMode on any instance chose lmWRITE_NOHEADER.
     */
    @Override
    public TStringList getData()
    {
        try
        {
            // Prepare new writer that will output into the string list returned
            Writer strListWriter = new StringWriter();
            try{
                // JDOM needs another class for the writing
                new XMLOutputter(format).output(xmlDoc, strListWriter);
                TStringList resultStringList = new TStringList();
                resultStringList.setText(strListWriter.toString());
                return resultStringList;
            }
            finally
            {
                strListWriter.close();
            }
        }
        catch (IOException E)
        {
            throw new RuntimeException("Error writing into string writer", E);
        }
    }

    /**
     * Prints the elements between two saved positions, one line each, as a default-format
     * XMLOutputter renders them, with indentation from currentIndent; the start node is included
     * and the end node is not.
     */
    @Override
    public void getDataFromPosToPos(SYSTEM_PPOINTER startPos, SYSTEM_PPOINTER endPos, TStringList strings)
    {
        Element curSection = ((TStoragePosition_XMLDOC)(startPos.val)).Section;
        Element curPosition = ((TStoragePosition_XMLDOC)(startPos.val)).Node;

        Element endSection = ((TStoragePosition_XMLDOC)(endPos.val)).Section;
        Element endPosition = ((TStoragePosition_XMLDOC)(endPos.val)).Node;

        XMLOutputter outputter = new XMLOutputter();
        strings.clear();

        // While a node is current, the loop runs until that node equals the end node, or on past
        // the last sibling when the end has no node; with no current node, it runs until the
        // section equals the end section when the end has no node, and otherwise keeps going.
        while ((curPosition == null)?
              ((endPosition == null)?!curSection.equals(endSection):!endPosition.equals(curPosition)):
            (endPosition == null || !curPosition.equals(endPosition)))
        {
//            Search a next valid element - this loop is performing
//            top->bottom search in the XML structure. If we reach a ROOT element, we
//            must check if the element is not skipped (by hand). If not, everything
//            is clear. If the root element is skipped, we must move from a skipped
//            element.
            if (curPosition != null)
            {
                // Add line with appropriate indentation (currentIndent function adds
                // indenting characters (spaces) to the line)
                strings.append(currentIndent(((TStoragePosition_XMLDOC)(startPos.val)).Section, curPosition) +
                    outputter.outputString(curPosition));
                // Moves to the next sibling element, so the walk stays on one level; child
                // elements of a printed node appear only inside its printed XML.
                curPosition = nextNodeLevel(curPosition);
            }
            else
            {
                DelphiSystem.Assert(false, "TXMLDOC_Storage.getDataFromPosToPos: false");
                curPosition = curSection;
                curSection = curSection.isRootElement() ? curSection : curSection.getParentElement();
            }
        }

        // Both snapshots are released here, so callers must not reuse startPos or endPos.
        releaseCurrentPosition(startPos);
        releaseCurrentPosition(endPos);
    }

    /**
     * Restores the cursors from a snapshot and releases it, so the same snapshot cannot be used to
     * restore twice.
     */
    @Override
    public void setCurrentPosition(SYSTEM_PPOINTER txtPos)
    {
        currentSection = ((TStoragePosition_XMLDOC)(txtPos.val)).Section;
        currentNode = ((TStoragePosition_XMLDOC)(txtPos.val)).Node;
        releaseCurrentPosition(txtPos);
    }

    @Override
    public TObject getCurrentPosition()
    {
        // A new snapshot is made on each call; it holds references to live elements of the
        // document.
        TStoragePosition_XMLDOC Result = new TStoragePosition_XMLDOC();
        Result.Section = currentSection;
        Result.Node = currentNode;
        return Result;
    }

    @Override
    public String getCurrentPositionDescription()
    {
        // A description is given only in read mode; it joins the section's name, its own text and
        // the printed attribute list, so a section Item with no text or attributes gives "in
        // section Item[]".
        if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD)
        {
            if (currentSection != null)
            {
                return new StringBuffer().append("in section ")
                                         .append(currentSection.getName())
                                         .append(currentSection.getText())
                                         .append(currentSection.getAttributes()).toString();
            }
            else
            {
                return "at the document end";
            }
        }
        else
        {
            DelphiSystem.Assert(false, "TXMLDOC_Storage.getCurrentPositionDescription: WRITE mode selected.");
            return "";
        }
    }

    /**
     * The snapshot's fields are emptied before the base class releases the pointer, so a stale
     * snapshot no longer holds the elements.
     */
    @Override
    public void releaseCurrentPosition(SYSTEM_PPOINTER posPtr)
    {
        ((TStoragePosition_XMLDOC)(posPtr.val)).Section = null;
        ((TStoragePosition_XMLDOC)(posPtr.val)).Node = null;
        super.releaseCurrentPosition(posPtr);
    }

    @Override
    public boolean sameAsCurrentPosition(SYSTEM_PPOINTER txtPos)
    {
        // A pointer without a snapshot counts as different and is not released.
        Object val = txtPos.val;
        if (val == null)
        {
            return false;
        }
        // Compares element identity with ==, and releases the snapshot whatever the result.
        boolean sameAs = (((TStoragePosition_XMLDOC)(val)).Section == currentSection) &&
                         (((TStoragePosition_XMLDOC)(val)).Node == currentNode);
        releaseCurrentPosition(txtPos);
        return sameAs;
    }

    // Returns true if the node has child elements and no attributes
    // other than the namespace ones (a non-root node is required for those)
    public boolean is_CorrectSection(Element currentNode)
    {
        // Elements without child elements are never sections, so an element that holds only text
        // or attributes is read as a field.
        if ((currentNode == null) || (currentNode.getChildren().size() < 1))
        {
            return false;
        }

        // An element with attributes is not accepted here; e.g. the lines_count attribute written
        // by saveText keeps such an element from being taken as a section even though it has Line
        // children.
        int ind = currentNode.getAttributes().size();
        if (ind == 0)
        {
            return true;
        }
        if (currentNode.getParentElement() == null)
        {
            return false;
        }

        // alpha version. does not work with namespaces. try "xmlns:"
        // all attribute with "xmlns:" + ... are namespaces
        while (ind > 0)
        {
            ind--;
            Attribute currentAttrbute = (Attribute) currentNode.getAttributes().get(ind);
            if (!((currentAttrbute.getName() == "xmlns:xsi") || (currentAttrbute.getName() == "xsi:")))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCorrectSection()
    {
        // skipComments does nothing, so this is a test of currentNode alone.
        skipComments();
        return is_CorrectSection(currentNode);
    }

    @Override
    public boolean isCorrectSectionEnd(String name, String origName)
    {
        DelphiSystem.Assert((name != null) && (origName != null), 
            "TXMLDOC_Storage.isCorrectSectionEnd: name or origName is null");
        DelphiSystem.Assert(!"".contentEquals(origName), "TXMLDOC_Storage.isCorrectSectionEnd: origName is empty");
        // The end is reached when every child has been consumed (currentNode is null) while inside
        // the section named origName.
        if ((currentNode == null) && (currentSection != null) && (currentSection.getName().contentEquals(origName)))
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean isExplicitSectionEnd(String name, String origName)
    {
        DelphiSystem.Assert(!"".contentEquals(origName), "TXMLDOC_Storage.isExplicitSectionEnd: origName is empty string");
        // saveSectionEnd writes an EmptySection_DummyValue element into sections closed with
        // nothing written; reading it here moves past it, so such a section reaches its end test
        // with currentNode null.
        if (isCorrectName("EmptySection_DummyValue"))
        {
            loadCorrectString("EmptySection_DummyValue", "");
        }

        if ((currentNode == null) && (currentSection != null) && (currentSection.getName().contentEquals(origName)))
        {
            return true;
        }
        return false;
    }

    @Override
    public String loadSection()
    {
        Element result;

        // Skips forward over sibling field elements until one with child elements appears; the
        // fields passed over are not read.
        while ((currentNode != null) && !is_CorrectSection(currentNode))
        {
            currentNode = nextNodeLevel(currentNode);
        }

        // On entry, the section becomes currentSection and reading starts at its first child
        // element; "" is returned when no section is left at this level.
        if (isCorrectSection())
        {
            result = currentNode;
            currentSection = currentNode;
            List<Element> elements = currentNode.getChildren();
            if (elements.size() > 0)
            {
                currentNode = elements.get(0);
            }
            else
            {
                currentNode = null;
            }

            return result.getName();
        }
        else
        {
            return "";
        }
    }

    @Override
    public boolean loadCorrectSection(String origName)
    {
        // The position is remembered so that a failed probe leaves the reading where it was.
        Element startNode = currentNode;

        while ((currentNode != null) && !is_CorrectSection(currentNode))
        {
            currentNode = nextNodeLevel(currentNode);
        }

        // Only the first section found is compared with origName; if its name differs the result
        // is false even when a later sibling matches, e.g. siblings Font then Colors, probed for
        // Colors while at Font.
        if (is_CorrectSection(currentNode) && currentNode.getName().contentEquals(origName))
        {
            currentSection = currentNode;
            List<Element> elements = currentNode.getChildren();
            if (elements.size() > 0)
            {
                currentNode = elements.get(0);
            }
            else
            {
                currentNode = null;
            }
            return true;
        }
        else
        {
            currentNode = startNode;
            return false;
        }
    }

    @Override
    public boolean loadCorrectSectionEnd(String name, String origName)
    {
        Element startNode = currentNode;

        // currentSection must not be null here; if it is not the section named origName, nothing
        // moves.
        if (!currentSection.getName().contentEquals(origName))
        {
            return false;
        }

        // Scans forward for any further section; finding one means the current section is not
        // finished, so the node is restored and false is returned.
        while ((currentNode != null) && !isCorrectSection())
        {
            currentNode = nextNodeLevel(currentNode);
        }

        if ((currentNode != null) && (this.isCorrectSection()))
        {
            currentNode = startNode;
            return false;
        }
        else
        {
            // Otherwise the section is left, which also skips any remaining plain fields.
            return skipUntilSectionEnd(name, origName);
        }
    }

    @Override
    public void saveSection(String name, boolean empty)
    {
        Element newNode = new Element(name);
        // The first section written becomes the document root, and setRootElement replaces any
        // existing root; later sections nest inside the current one.
        if (this.currentSection == null)
        {
            this.xmlDoc.setRootElement(newNode);
        }
        else
        {
            this.currentSection.addContent(newNode);
        }
        // Later saves go into the new section; currentNode null marks that nothing has been
        // written in it yet.
        this.currentSection = newNode;
        this.currentNode = null;
    }

    @Override
    public void saveSectionEnd(String name, String origName, boolean empty)
    {
        DelphiSystem.Assert((currentSection != null) && currentSection.getName().contentEquals(origName), 
            "TXMLDOC_Storage.saveSectionEnd: currentSection == null or currentNode != origName");
        // A section with nothing written gets a placeholder element, so it has a child element,
        // reads back as a section through is_CorrectSection, and isExplicitSectionEnd can consume
        // the placeholder.
        if ((currentNode == null) || (currentSection.getContentSize() == 0))
        {
            currentSection.addContent(new Element("EmptySection_DummyValue"));
        }
        // Climbs to the parent; at the root, the section stays the root.
        if (!currentSection.isRootElement())
        {
            currentSection = currentSection.getParentElement();
        }
        // currentNode becomes the first child element of the section that is now current; the
        // closed section is one of those children, so one exists. For example, after closing B
        // inside A whose children are X then B, currentNode is X.
        currentNode = (Element) currentSection.getChildren().get(0);
    }

    @Override
    public boolean skipUntilSectionEnd(String name, String origName)
    {
        DelphiSystem.Assert(currentSection != null, 
            "TXMLDOC_Storage.skipUntilSectionEnd: currentSection is null");
        DelphiSystem.Assert(
            currentSection.getName().contentEquals(origName), 
            "Unexpected section name: \"" + origName +
            "\", but expected is \"" + currentSection.getName() + "\"");

        // Leaves the section: reading resumes at the element after it, and its parent becomes
        // current; for the root, both become null.
        currentNode = nextNodeLevel(currentSection);
        currentSection = currentSection.getParentElement();
        return true;
    }

    /**
     * Marks every remaining child of the current section as consumed, so isCorrectSectionEnd
     * reports the end next.
     */
    public void skipTillCurrentSectionEnd()
    {
        DelphiSystem.Assert(currentSection != null, 
            "TXMLDOC_Storage.skipTillCurrentSectionEnd: (currentSection is null)");
        currentNode = null;
    }

    @Override
    public boolean isCorrectName(String name)
    {
        // Only a field can match: the element at the reading position must not be a section.
        if ((currentNode != null) && !isCorrectSection() && currentNode.getName().contentEquals(name))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Adds a namespaced attribute to the element at the reading position or written last, falling
     * back to the current section when there is no such element; throws when both are null. JDOM
     * replaces an attribute with the same name and namespace.
     */
    public void setAttribute(String attribute, String value, Namespace namespace)
    {
        org.jdom.Attribute att = new org.jdom.Attribute(attribute, value, namespace);
        if (currentNode == null)
        {
            if (currentSection == null)
            {
                throw new TXMLDOC_StorageError("You cannot use setAttribute fuction because the current section is null");
            }
            else
            {
                currentSection.setAttribute(att);
            }
        }
        else
        {
            currentNode.setAttribute(att);
        }
    }

    /**
     * Unlike the namespaced form, this has no fallback to the section and throws whenever
     * currentNode is null.
     */
    public void setAttribute(String attribute, String value)
    {
        org.jdom.Attribute att = new org.jdom.Attribute(attribute, value);
        if (currentNode == null)
        {
            throw new TXMLDOC_StorageError("You cannot use setAttribute fuction because the current section is null");
        }
        else
        {
            currentNode.setAttribute(att);
        }
    }

    @Override
    public String getCurrentName()
    {
        // A section at the reading position reports "", so callers see no field name there.
        if ((currentNode != null) && !isCorrectSection())
        {
            return currentNode.getName();
        }
        return "";
    }

    /**
     * Returns the child elements of the current section, from the reading position on when
     * fromCurrentNode is set (none once the reading has passed the last child), or all of them
     * otherwise. The list is a copy, and the reading position does not move. With no current
     * section the list is empty.
     */
    public List<Element> getCurrentSectionElements(boolean fromCurrentNode)
    {
        List<Element> result = new ArrayList<Element>();
        if (currentSection == null)
        {
            return result;
        }
        List<Element> children = currentSection.getChildren();
        int start = 0;
        if (fromCurrentNode)
        {
            if (currentNode == null)
            {
                return result;
            }
            // indexOf gives -1 when currentNode is not a child of the section, and max turns that
            // into 0, which returns all children; children [a, b, c] with currentNode b give [b,
            // c].
            start = Math.max(0, children.indexOf(currentNode));
        }
        result.addAll(children.subList(start, children.size()));
        return result;
    }

    /**
     * Puts the reading position into section at node, as loadCorrectSection leaves it after
     * entering a section: node is the element read next, normally the section's first child, or
     * null at the section end. nodeIndex, the place of node among the section's children, is
     * accepted for the callers' form; this storage finds positions from the elements themselves.
     */
    public void setCurrentElement(Element section, Element node, int nodeIndex)
    {
        // Nothing checks that node is a child of section; the reading methods expect it to be one,
        // or null.
        currentSection = section;
        currentNode = node;
    }

    /**
     * Reads the element named name at the reading position or, failing that, the first one among
     * the children of the current section, and returns what it holds. Unlike loadString the
     * element may have child elements (an item's editor data is such markup): they come back as
     * compact XML text. An element with text only gives its text. The reading moves past the
     * element; when none is found, nothing moves and defaultValue is returned.
     */
    public String loadElementContent(String name, String defaultValue)
    {
        Element found = null;
        if ((currentNode != null) && name.contentEquals(currentNode.getName()))
        {
            found = currentNode;
        }
        else if (currentSection != null)
        {
            // getChild returns the first child with that name in no namespace, so the match may
            // lie before the reading position.
            found = currentSection.getChild(name);
        }
        if (found == null)
        {
            return defaultValue;
        }
        // Reading resumes after the found element, even when it was found behind the earlier
        // position.
        currentNode = nextNodeLevel(found);
        if (found.getChildren().isEmpty())
        {
            return found.getText();
        }
        // Mixed content is returned as compact XML of the element's children and text, without the
        // element's own tag; <Data><b>x</b></Data> gives <b>x</b>.
        return contentStrOutputter.outputString(found.getContent());
    }

    @Override
    public boolean get_Named_Value(String name, StringBuffer value)
    {
        // An empty name looks for the placeholder tag that saveString writes; because
        // findItemInSection refuses that tag, such a value is found only when it is at the reading
        // position.
        if (name.toString().contentEquals(""))
        {
            return get_Named_Value(XML_EMPTY_FIELD_TAG_NAME_STR, value);
        }

        // tries to find next tag
        if ((currentNode != null) && !isCorrectSection() && name.contentEquals(currentNode.getName()))
        {
            // The fast path uses getValue, the text of the element and all its descendants, and
            // then advances to the next sibling.
            value.setLength(0);
            value.append(currentNode.getValue());
            this.currentNode = nextNodeLevel(currentNode);
            return true;
        }

        // tries to find tag in the section
        DelphiSystem.Assert(currentSection != null, "TXMLDOC_Storage.getNamedValue: currentSection == null");
        // findItemInSection moves currentNode onto the match, so the scan below starts at that
        // index, stops there at once and takes only the element's own text.
        if (findItemInSection(currentSection, name))
        {
            List<Element> list = currentSection.getChildren();
            int index = list.indexOf(currentNode);
            value.setLength(0);
            for (int i = index; i < list.size(); i++)
            {
                if (list.get(i).getName().contentEquals(name))
                {
                    value.append(list.get(i).getText());
                    this.currentNode = nextNodeLevel(list.get(i));
                    return true;
                }
            }
            return false;
        }
        else
        {
            // On a miss, the buffer is emptied and findItemInSection has already restored the
            // position.
            value.setLength(0);
            return false;
        }
    }

    public Element getLastWrittenElement()
    {
        // This method will be used in write mode only, thus we will not use antoher mechanism than the JDOM Document
        DelphiSystem.Assert(false, "TXMLDOC_Storage.getLastWrittenElement: XML file is not in write mode");
        DelphiSystem.Assert(currentNode != null, "TXMLDOC_Storage.getLastWrittenElement: currentNode == null");
        if (currentNode == null)
        {
            return null;
        }

        // The last element may have some sublevels; its last child is returned then.
        List<Element> elements = currentNode.getChildren();
        if (elements.size() == 0)
        {
            return currentNode;
        }
        else
        {
            return elements.get(elements.size() - 1);
        }
    }

    public boolean loadCorrectValueAndAttributes(String name, TStringList attrNames, TStringList attrValues, StringBuffer outValue)
    {
        DelphiSystem.Assert(!"".contentEquals(name), "TXMLDOC_Storage.loadCorrectValueAndAttributes: name is empty");
        DelphiSystem.Assert(currentSection != null, 
            "TXMLDOC_Storage.loadCorrectValueAndAttributes: currentSection == null");

        // Clear all lists and buffers that will be used to store the output
        attrNames.clear();
        // The outputs are cleared first, so on a false result the names, values and text are all
        // empty.
        attrValues.clear();
        outValue.setLength(0);

        // With no reading position, the section is searched, and a miss ends here.
        if ((currentNode == null) && (currentSection != null) && (!findItemInSection(currentSection, name)))
        {
            return false;
        }

        if (currentNode != null)
        {
            // Ok we can try
            if ((isCorrectSection() || !currentNode.getName().contentEquals(name)) &&
                !findItemInSection(currentNode.getParentElement(), name))
            {
                return false;
            }
            // At this point currentNode is a field named name, either already there or reached by
            // a search among the node's siblings; its own text and its attributes, in order, are
            // copied before reading moves on.
            outValue.append(currentNode.getText());
            for (int attrInd = 0; attrInd < currentNode.getAttributes().size(); attrInd++)
            {
                attrNames.add(((org.jdom.Attribute) currentNode.getAttributes().get(attrInd)).getName());
                attrValues.add(((org.jdom.Attribute) currentNode.getAttributes().get(attrInd)).getValue());
            }
            currentNode = nextNodeLevel(currentNode);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean findItemInSection(Element sectNode, String name)
    {
        // We do not allow us to check such names, because there will be a conflict with default value
        if (name.contentEquals(XML_EMPTY_FIELD_TAG_NAME_STR))
        {
            return false;
        }

        // Saved so that a failed search leaves the position unchanged.
        Element wasCurrentNode = currentNode;

        // tries to find next tag
        while ((currentNode != null) && (this.isCorrectSection() || !currentNode.getName().contentEquals(name)))
        {
            // First scans forward over the following siblings, passing over sections and fields
            // with other names.
            this.currentNode = nextNodeLevel(currentNode);
        }

        // if we found current node, it is found
        if (currentNode != null)
        {
            return true;
        }

        // Tries to find tag in the section
        currentNode = sectNode.getChild(name);

        // if we found current node, it is found
        if ((currentNode != null) && (!isCorrectSection()))
        {
            // The fallback takes the first child of sectNode with that name, which may lie before
            // the old position, so reading can move backwards; a section found this way counts as
            // a miss.
            return true;
        }

        // unsuccessfuly found
        currentNode = wasCurrentNode;
        return false;
    }

    // Returns the index of the node in the list, or -1 if it is not there
    private int indexOfNode(List<Element> nodes, Element node)
    {
        // Linear search with equals that returns the first matching index.
        for (int i = 0; i < nodes.size(); i++)
        {
            Element currentElement = nodes.get(i);
            if (currentElement.equals(node))
            {
                return i;
            }
        }
        return -1;
    }

    public Element previousNodeLevel(Element node)
    {
        // The root has no siblings; any other element gets its previous sibling element, and a
        // first child gets null. Only child elements count, so text and comments are passed over.
        if (node.isRootElement())
        {
            return null;
        }

        Element nodeParent = node.getParentElement();
        List<Element> brotherList = nodeParent.getChildren();
        int indexCurrent = brotherList.indexOf(node);

        if (indexCurrent > 0)
        {
            return brotherList.get(indexCurrent - 1);
        }
        else
        {
            return null;
        }
    }

    public Element nextNodeLevel(Element node)
    {
        // Gives the next sibling element, or null for the root or a last child; with children [a,
        // b], a gives b and b gives null. This is the step the reading methods use to advance.
        if (node.isRootElement())
        {
            return null;
        }

        Element nodeParent = node.getParentElement();
        List<Element> brotherList = nodeParent.getChildren();
        int indexCurrent = brotherList.indexOf(node);

        if (indexCurrent < (brotherList.size() - 1))
        {
            return brotherList.get(indexCurrent + 1);
        }
        else
        {
            return null;
        }
    }

    // Replacement for next node method that implements preorder full nodes traversal
    public Element nextNode(Element currentNode)
    {
        // Preorder walk: the first child when there is one, else the next sibling of the node or
        // of its nearest ancestor that has one, stopping below the root; root R with children A
        // (holding A1) and B gives A, A1, B, then null.
        if (!currentNode.getChildren().isEmpty())
        {
            return (Element) currentNode.getChildren().get(0);
        }

        do
        {
            Element newNode = nextNodeLevel(currentNode);
            if (newNode != null)
            {
                return newNode;
            }
            
            currentNode = currentNode.getParentElement();
        }
        while (!currentNode.isRootElement());
        
        return null;
    }

    @Override
    public void saveString(String name, String value)
    {
        Element newNode;

        DelphiSystem.Assert(name != null, "TXMLDOC_Storage.saveString: name is null");
        // A null or empty name is stored under the placeholder tag; saveString("", "x") writes
        // <__empty_fiEld_name__>x</__empty_fiEld_name__>.
        if ((name == null) || "".contentEquals(name))
        {
            newNode = new Element(XML_EMPTY_FIELD_TAG_NAME_STR);
        }
        else
        {
            newNode = new Element(name);
        }

        // An empty or null value leaves the element without text, and loading it gives "" back.
        if ((value != null) && !"".contentEquals(value))
        {
            newNode.setText(value);
        }

        // A current section is required; the new element becomes currentNode, so setAttribute and
        // saveComment apply to it.
        currentSection.addContent(newNode);
        this.currentNode = newNode;
    }

    @Override
    public String loadString(String fieldName, String defaultValue)
    {
        StringBuffer Str = new StringBuffer();

        DelphiSystem.Assert((fieldName != null) && (defaultValue != null), 
            "TXMLDOC_Storage.loadString: name or defaultValue is null");

        // A missing field gives defaultValue, but a field that is present with empty text gives
        // "".
        if (get_Named_Value(fieldName, Str))
        {
            return Str.toString();
        }

        return defaultValue;
    }

    @Override
    public String loadCorrectString(String name, String defaultValue)
    {
        DelphiSystem.Assert((name != null) && (defaultValue != null), 
            "TXMLDOC_Storage.loadCorrectString: name or defaultName is null");

        // Reads only when the element at the reading position is a field of that name; there is no
        // search in the section, so out-of-order fields fall back to defaultValue.
        if ((name != null) && (isCorrectName(name)))
        {
            return loadString(name, defaultValue);
        }

        return defaultValue;
    }

    @Override
    public void saveMultiString(String name, String value)
    {
        // Multi-line strings are stored as plain element text, just as saveString stores them.
        saveString(name, value);
    }

    @Override
    public String loadMultiString(String fieldName, String defaultValue)
    {
        return loadString(fieldName, defaultValue);
    }

    @Override
    public void saveText(String name, TStringList text)
    {
        DelphiSystem.Assert(!"".contentEquals(name), "Name must be assigned in TXMLDOC_Storage.saveText");

        Attribute attr;
        Element valueNode;

        // Writes an element named name with a lines_count attribute and one Line child per line,
        // so lines a and b give <Notes lines_count="2"><Line>a</Line><Line>b</Line></Notes>; null
        // text gives lines_count="0" and no children.
        if (text == null)
        {
            attr = new Attribute("lines_count", "0");
        }
        else
        {
            attr = new Attribute("lines_count", String.valueOf(text.count()));
        }

        valueNode = new Element(name);
        valueNode.setAttribute(attr);
        this.currentSection.addContent(valueNode);

        if (text != null)
        {
            for (int i = 0; i < text.count(); i++)
            {
                valueNode.addContent(new Element("Line").setText(text.get(i)));
            }
        }

        // The element becomes currentNode, so a following saveComment goes inside it.
        this.currentNode = valueNode;
    }

    @Override
    public void loadText(String name, TStringList text)
    {
        int lineInd;
        Element line;
        String lineText;

        DelphiSystem.Assert(!"".contentEquals(name), "TXMLDOC_Storage.loadText: Name == null");
        // Uses the element at the reading position when it is a field named name, and otherwise
        // searches the section; if neither finds it, the list is left untouched.
        if ((isCorrectSection() || (currentNode == null) || !currentNode.getName().contentEquals(name)) &&
            !findItemInSection(currentSection, name))
        {
            return;
        }

        // Only Line children are read and lines_count is not consulted, so the number of lines
        // comes from the children.
        text.clear();
        List<Element> items = currentNode.getChildren();
        for (lineInd = 0; lineInd < items.size(); lineInd++)
        {
            line = items.get(lineInd);
            if ("Line".contentEquals(line.getName()))
            {
                lineText = line.getText();
                if (lineText == null)
                {
                    lineText = "";
                }
                text.add(lineText);
            }
        }
        this.currentNode = nextNodeLevel(this.currentNode);
    }

    @Override
    public void saveComment(String comment)
    {
        // Comments go inside the element written last, or into the section when nothing has been
        // written there, not after it; the reading methods never meet them because they move
        // through getChildren.
        if (currentNode != null)
        {
            currentNode.addContent(new Comment(comment));
        }
        else if (currentSection != null)
        {
            currentSection.addContent(new Comment(comment));
        }
        else
        {
            DelphiSystem.Assert(false, "TXMLDOC_Storage.saveComment: (currentNode == null) && (currentSection == null)");
        }
    }

    // normally, this function skips comment sections.
    // however, the navigation here goes through child elements only
    // and never stops at comments, that is why this function is empty
    public void skipComments()
    {
    }

    @Override
    public void saveEmptyLine()
    {
        // Does not do anything by design
    }

    @Override
    public void saveBoolean(String name, boolean value)
    {
        Element nodeToSave;
        nodeToSave = new Element(name);
        // Stored as "true" or "false"; the name is used as it is, without the placeholder mapping
        // that saveString applies, so it must be a valid tag name.
        nodeToSave.setText(String.valueOf(value));
        this.currentSection.addContent(nodeToSave);
        this.currentNode = nodeToSave;
    }

    @Override
    public void saveInteger(String name, long value)
    {
        // Stored as decimal text through saveString.
        saveString(name, String.valueOf(value));
    }

    @Override
    public long loadCorrectInteger(String name, long defaultValue)
    {
        StringBuffer val;
        // Reads only a field at the reading position; text that is not a decimal long makes
        // Long.parseLong throw NumberFormatException instead of returning defaultValue.
        if ((name != null) && (isCorrectName(name)))
        {
            val = new StringBuffer();
            if (get_Named_Value(name, val))
            {
                return Long.parseLong(val.toString());
            }
        }
        return defaultValue;
    }

    @Override
    public void saveDate(String name, double dateValue, int format)
    {
        // Here the int parameter format hides the static Format field; the date is written as
        // yyyy-MM-dd text whatever that parameter's value.
        saveString(name, SysUtilsReplacement.formatDateTime_JavaFormat("yyyy-MM-dd", dateValue));
    }

    @Override
    public double loadDate(String name, double defaultValue, int format)
    {
        // A missing or empty field gives defaultValue; otherwise the text is parsed as an ISO
        // date.
        String strDate = loadString(name, "");
        if ("".contentEquals(strDate))
        {
            return defaultValue;
        }
        return SysUtilsReplacement.strToDateFormat(strDate, SysUtilsReplacement.DateStringFormat.dateFormatISO);
    }

    private String currentIndent(Element topParent, Element currentNode)
    {
        // Adds one space per level below the direct children of topParent; for topParent S and
        // node S/A/B the result is one space, and a direct child of S gets none. When topParent is
        // not an ancestor, counting runs up to the root.
        String Result = "";
        Element current = currentNode;

        // writing out spaces to format string for output to stringList
        while ((current.getParentElement() != null) && !current.getParentElement().equals(topParent))
        {
            Result += " "; // 1 space per level
            current = current.getParentElement();
        }
        return Result;
    }

    public Document getContent()
    {
        // Returns the live document itself.
        return xmlDoc;
    }

    /**
     * Returns the XML representation of the storage as a single line containing
     * compact XML (i.e. space characters are removed).
     */
    public String getCompactContentStr()
    {
        // Returns "" when there is no document or no root.
        if ((xmlDoc != null) && xmlDoc.hasRootElement())
        {
            return contentStrOutputter.outputString(xmlDoc);
        }
        else
        {
            return "";
        }
    }

    public Element getCurrentNode()
    {
        return currentNode;
    }

    public Element getCurrentSection()
    {
        return currentSection;
    }

    public void setAtRootDocument()
    {
        // When the root has children, the root itself becomes currentNode, so loadSection enters
        // it as a section; a root without children leaves currentNode null, which reads as the
        // section end.
        currentSection = xmlDoc.hasRootElement() ? xmlDoc.getRootElement() : null;
        if (currentSection != null)
        {
            if (!currentSection.getChildren().isEmpty())
            {
                currentNode = currentSection;
            }
            else
            {
                currentNode = null;
            }
        }
        else
        {
            currentNode = null;
        }
    }

    public void addFirstNode(String tagName, TStringList attrNames, TStringList attrValues, String value)
    {
        DelphiSystem.Assert((currentSection != null) && (tagName != null) && !"".contentEquals(tagName), 
            "TXMLDOC_Storage.addFirstNode: wrong parameters");

        Element newNode = new Element(tagName);
        // The new element is inserted at index 0 of the section's content, ahead of any text,
        // comments and elements already there; currentNode does not change.
        if ((value != null) && !"".contentEquals(value))
        {
            newNode.setText(value);
        }
        if ((attrNames == null) || (attrNames.count() == 0))
        {
            currentSection.addContent(0, newNode);
            return;
        }
        // attrValues is read at the same indexes, so it needs at least as many entries as
        // attrNames; a repeated name replaces the earlier attribute.
        for (int index = 0; index < attrNames.count(); index++)
        {
            newNode.setAttribute(attrNames.get(index), attrValues.get(index));
        }
        currentSection.addContent(0, newNode);
    }

    @Override
    public String toString()
    {
        // The same compact single-line text as getCompactContentStr, which is "" without a root.
        return getCompactContentStr();
    }
}
