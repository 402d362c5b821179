package com.lorridor.core.shared;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** Storage keeping its data in a JDOM document and tracking the current
 *  section and node while reading or writing.
 */

public class TXML_Storage extends TAbstractStorage {

    //-----------------------------------------------------------------------

    final String XML_TAG_NAME_PREFIX = "_LEttER_-";
    final String XML_CDATA_END_SAVEAS = "<%{$(xml_cdata_end}%$$)>";
    final String XML_EMPTY_FIELD_TAG_NAME_STR = "__empty_fiEld_name__";

    final String XML_CDATA_END = "]]>";
    final String XML_CDATA_ID = "![CDATA[";
    final String XML_CDATA_BEGIN = "<" + XML_CDATA_ID;

    //-----------------------------------------------------------------------

    private final String XML_DUMMY_ROOT_TAG_NAME = "xml_dummy_root_tag";

    //Resolves every external entity and DTD to empty content.
    private static final EntityResolver EMPTY_ENTITY_RESOLVER = new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    //-----------------------------------------------------------------------

    protected Element currentNode, currentSection;
    protected TStringList FAttrNames;
    protected TStringList FAttrValues;

    private Document document;

    private boolean prettyFormat = true;
    private boolean    trimText = false;
    private org.jdom.output.Format format;


    //-----------------------------------------------------------------------

    //Our own class for storing specific position in XML files. 
    //Contains pointers to current position in an document.
    public class TStoredPositionFromXmlStorage extends TObject {

        Element Node;
        Element Section;

    }

    //-----------------------------------------------------------------------

    /** Constructor */

    public TXML_Storage( Utils_StorageTxt.TStorageMode storageMode) {

        super();

    	document = new Document();
    	
        FAttrNames = new TStringList();
        // Kept unsorted so each name stays at the same index as its value.
        FAttrNames.setSorted( false );
        FAttrValues = new TStringList();
        FAttrValues.setSorted( false );

        switchMode( storageMode);
    }

    public static TXML_Storage create(Utils_StorageTxt.TStorageMode storageMode) {
    	return( new TXML_Storage( storageMode ));
    }

    //-----------------------------------------------------------------------

    public void Destroy(){
    	currentNode = null;
    	// A fresh empty Document, not null, so getContent and getData still work after Destroy.
    	document = new Document();
    	FAttrNames = null;
    	FAttrValues = null;
    	super.Destroy();
    }

    //-----------------------------------------------------------------------

    public void switchMode(Utils_StorageTxt.TStorageMode mode) {

    	// prettyFormat and trimText are only set here at their declarations, so every switch
    	// yields pretty output with text preserved.
    	format = prettyFormat ? Format.getPrettyFormat() :Format.getCompactFormat();
    	
    	if (!trimText)
    		format.setTextMode(Format.TextMode.PRESERVE);
    	else
    		format.setTextMode(Format.TextMode.TRIM );

    	// Only lmWRITE_NOHEADER omits the XML declaration from getData output.
    	if (mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER)
    		format.setOmitDeclaration(true);
    	else
    		format.setOmitDeclaration(false);

    	// Write modes start from an empty document, and the next saveSection creates the root.
    	if (mode == Utils_StorageTxt.TStorageMode.lmWRITE || mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) {
    		if (document != null)
    			document.removeContent();
        	currentNode = null;
            currentSection = null;
    	}
    	else {
    		if (document != null){
    			try{
    				// getRootElement throws when the document has no root element. The cursors
    				// then stay null.
    				currentNode = document.getRootElement();
    				currentSection = currentNode;
    			} catch (Exception e){
    				currentNode = null;
    				currentSection = null;
    			}
    		}
    		else {
    			currentNode = null;
    			currentSection = null;
    		}
    	}

        super.switchMode(mode);
    }

    //-----------------------------------------------------------------------

    /** Start reading data from stringlist - mostly from saved registry tree */
    @SuppressWarnings("null")
	public void assignData( String data )
    {
        DelphiSystem.Assert(data != null, "TXML_Storage.assignData: data == null");
        try{
        	StringReader input = new StringReader( data );
            final SAXBuilder builder = new SAXBuilder();
            // Drops whitespace-only text between elements, so pretty-printed input does not add
            // Text nodes that compareContent would count.
            builder.setIgnoringBoundaryWhitespace( true );
            // External entities and DTDs resolve to empty input, so parsing never fetches them.
            builder.setEntityResolver( EMPTY_ENTITY_RESOLVER );
        	document = builder.build( input );
        	DelphiSystem.Assert((document != null) && (document.getRootElement() != null),"TXML_Storage.assignData: Error during parsing");
            // After loading, both cursors start at the root element.
            currentSection = document.getRootElement();
            currentNode = currentSection;
        } catch ( JDOMException e){
        	// Parse failures are reported through Assert, not thrown. On failure the cursors are
        	// not moved to the new document.
        	DelphiSystem.Assert(false, "TXML_Storage.assignData: Error during parsing: " + e.getMessage());
		} catch ( IOException ioE ) {
        	DelphiSystem.Assert(false, "TXML_Storage.assignData: Error during parsing: " + ioE.getMessage());
		}
    }

    //-----------------------------------------------------------------------

    /** Read all data from writing into stringlist - mostly to save registry tree */

    public TStringList  getData()
    {
        try {
            Writer strListWriter = new StringWriter();
            try {
            	XMLOutputter outputter = new XMLOutputter( format );
                outputter.output( document, strListWriter);

                TStringList resultStringList = new TStringList();
                resultStringList.setText( strListWriter.toString() );
                return resultStringList;
            }
            finally {
                // Closed in finally even when output fails. IOException is rethrown unchecked.
                strListWriter.close();
            }
        }
        catch( IOException E ) {
            throw new RuntimeException("Error writing into string writer", E);
        }

    }

    //-----------------------------------------------------------------------

    public  boolean sameContentAs(TAbstractStorage storage) {
    	if (storage == null || !(storage instanceof TXML_Storage))
    		return( false );
    	// Two storages without root elements count as equal. One with a root and one without never
    	// do.
    	if (!this.getContent().hasRootElement()) {
			if (!((TXML_Storage) storage).getContent().hasRootElement())
				return( true);
			else
				return( false );
    	}
    	else {
    		if (!((TXML_Storage) storage).getContent().hasRootElement())
    			return( false );
    		else
    			return( compareContent(getContent().getContent(), ((TXML_Storage) storage).getContent().getContent()) );
    	}
    }

    private boolean compareContent (List<Content> thisContent, List<Content> otherContent) {
    	// The comparison depends on order. Items are matched by position, not by name.
    	if (thisContent.size() != otherContent.size()) return (false);
    	for (int itemIdx = 0; itemIdx < thisContent.size(); itemIdx++) {
    		if ((thisContent.get(itemIdx) instanceof Element) && (otherContent.get(itemIdx) instanceof Element)) {
    			if (!((Element)thisContent.get(itemIdx)).getName().equals(((Element) otherContent.get(itemIdx)).getName()))
    				return( false );
    			// Element.getText covers only the element's direct text. Nested text is compared
    			// by the recursion below.
    			if (!((Element)thisContent.get(itemIdx)).getText().equals(((Element) otherContent.get(itemIdx)).getText()))
    				return( false );
    			if (((Element)thisContent.get(itemIdx)).getAttributes().size() != ((Element) otherContent.get(itemIdx)).getAttributes().size())
    				return(false);
    			// Attributes are compared by position, so the same attributes in a different order
    			// count as different.
    			for (int i = 0; i < ((Element)thisContent.get(itemIdx)).getAttributes().size(); i++) {
    				if (!((Attribute)((Element)thisContent.get(itemIdx)).getAttributes().get(i)).getName().equals(((Attribute)((Element) otherContent.get(itemIdx)).getAttributes().get(i)).getName()))
    					return( false );
    				if (!((Attribute)((Element)thisContent.get(itemIdx)).getAttributes().get(i)).getValue().equals(((Attribute)((Element) otherContent.get(itemIdx)).getAttributes().get(i)).getValue()))
    					return( false );
    			}

    			if (((Element)thisContent.get(itemIdx)).getContent().size() != ((Element) otherContent.get(itemIdx)).getContent().size())
    				return(false);
    			if ((((Element)thisContent.get(itemIdx)).getContent().size() > 0) &&
    					!compareContent(((Element)thisContent.get(itemIdx)).getContent(), ((Element) otherContent.get(itemIdx)).getContent() )
    					)
    				return( false );
    		}
    		else
    			if ((thisContent.get(itemIdx) instanceof Text) && (otherContent.get(itemIdx) instanceof Text)) {
    				// CDATA is a subclass of Text, so CDATA and plain text with the same
    				// characters compare equal.
    				if (!((Text)thisContent.get(itemIdx)).getText().equals(((Text) otherContent.get(itemIdx)).getText()))
    					return( false );
    			}
    			else
    				if ((thisContent.get(itemIdx) instanceof Comment) && (otherContent.get(itemIdx) instanceof Comment)) {
        				if (!((Comment)thisContent.get(itemIdx)).getText().equals(((Comment)otherContent.get(itemIdx)).getText()))
        					return( false );
    				}
    				else
    					return( false );
    	}
    	return( true );
    }

    //-----------------------------------------------------------------------

    public void addData(TStringList Data ){

        //Appends the XML fragments in Data to the current section or to the root element
        try {
        	int i = 0;

        	TStringList data = new TStringList();
        	// Works on a copy, so the caller's list never gets the dummy tags.
        	data.addStrings(Data);

        	DelphiSystem.Assert(document.hasRootElement(),"TXML_Storage.addData: Storage has no root element");
    		if ((data.count() > 0) && (data.get(0).toLowerCase().contains("<?xml"))) {
    			// An XML declaration must come before the root element, so the dummy root tag goes
    			// right after "?>". Example: "<?xml version="1.0"?><a/>" becomes "<?xml
    			// version="1.0"?><xml_dummy_root_tag><a/>".
    			String dummyIncluded = data.get(i).substring(0,data.get(i).indexOf("?>")+2) +
										"<" + XML_DUMMY_ROOT_TAG_NAME + ">" +
										data.get(i).substring(data.get(i).indexOf("?>")+2);
    			data.put(0, dummyIncluded);
    		}
    		else
    			data.insert(0, "<" + XML_DUMMY_ROOT_TAG_NAME + ">" );

    		data.append("</" + XML_DUMMY_ROOT_TAG_NAME + ">");

            Reader strListReader = new StringReader( data.getText() );
            try {
                final SAXBuilder builder = new SAXBuilder(false);
                try {
                    builder.setIgnoringBoundaryWhitespace( true );
                    builder.setEntityResolver( EMPTY_ENTITY_RESOLVER );
                    Document tempDocument = builder.build( strListReader );
                    i = 0;
                   	List<Content> list = tempDocument.getRootElement().getContent();
                    int contentSize = list.size();
                    if( currentSection != null ) {
                    	for ( i = 0; i < contentSize; i++) {
                    		if (list.get(0) instanceof Element)
                    			currentNode = (Element) list.get(0);
                			// Each detach() removes the item from the list, so index 0 is always
                			// the next fragment. contentSize is read before the loop because the
                			// list shrinks by one on every pass.
                			currentSection.addContent(list.get(0).detach());
                    	}
                    }
                    else {
                    	for ( i = 0; i < contentSize; i++)
                			document.getRootElement().addContent(list.get(0).detach());
                    }

                } catch ( JDOMException E ){
                	throw new RuntimeException("Error in XML parsing", E);
                }
            }
            finally {
                strListReader.close();
            }
        }
        catch( IOException E ){
        	throw new RuntimeException("Error reading from string list reader", E);
        }
    }


    //-----------------------------------------------------------------------

    public void saveComment(String commentLine ){
        if(  currentNode != null )
            currentNode.addContent(new Comment( commentLine));
        else if( currentSection != null )
            currentSection.addContent(new Comment( commentLine ));
        else {
        	DelphiSystem.Assert( false, "TXML_Storage.saveComment: (currentNode == null) && (currentSection == null)");
        }
    }

    //-----------------------------------------------------------------------

    public boolean isCorrectName(String name){
        // Section nodes never match a field name. The comparison uses the name with the prefix
        // removed.
        if (currentNode == null || isCorrectSection()){
            return(false);
        }

        if (internTagName(new StringBuffer(currentNode.getName())).equals(name)){
            return(true);
        }
        else {
        	return( false );
        }
    }

    //-----------------------------------------------------------------------

    @SuppressWarnings("unused")
	public  String getCurrentName(){
        // Returns "" when there is no current node or it is a section.
        if (currentNode == null || isCorrectSection()){
            return("");
        }

        return(new StringBuffer().append(internTagName(new StringBuffer(currentNode.getName()))).toString());
    }


    //-----------------------------------------------------------------------

    //Return index of node "node" in list "nodes".

    public int indexOfNode(List<Content> nodes, Element node){
        //Return -1 if "node" is not found in the list "nodes".
        Element currentElement;
        for(int i = 0; i < nodes.size(); i++){
            currentElement = (Element)nodes.get(i);
            if (currentElement.equals(node))
                return(i);
        }
        return(-1);
    }

    //-----------------------------------------------------------------------

    //Return next node "newNode" who has the same parent as node "currentNode".
    //If such node doesn't exist return null.

    public Element nextNodeLevel(Element currentNode){
        List<Content> brotherList; //Brother list of "currentNode".
        int indexCurrent; //Index of the node "currentNode" in his brother list.

        // The root has no siblings.
        if (currentNode.isRootElement())
            return(null);

        brotherList = currentNode.getParentElement().getChildren();
        indexCurrent = indexOfNode(brotherList, currentNode);

        // Returns null after the last sibling.
        if(indexCurrent < (brotherList.size() - 1)){
            return((Element)brotherList.get(indexCurrent+1));
        }
        return(null);
    }

    //-----------------------------------------------------------------------

    //Return true if node "node" has at least one child and no attributes other than
    //the xsi ones; a node without a parent must have no attributes at all.

    public boolean is_CorrectSection(Element node){
        if(node == null) return(false);
        int ind;

        // Only element children count. Text or comments alone do not make a section.
        if(node.getChildren().size() < 1)      //Must have at least one child.
            return(false);

        ind = node.getAttributes().size();
        if(ind == 0) return(true);

        // A parentless element with any attributes is never a section.
        if (node.getParentElement() == null) {
        	return( false );
        }

        Attribute currentAttrbute;
        while(ind > 0){
            ind = ind - 1;
            currentAttrbute = (Attribute)node.getAttributes().get(ind);
            if ( (currentAttrbute.getName() != "xmlns:xsi") && (currentAttrbute.getName() != "xsi:")) {
            	return(false);
            }
        }

        return(true);
    }

    //-----------------------------------------------------------------------

    //Return in depth next index node of node "currentNode".
    //If such node doesn't exist return null.

    public Element nextNode(Element currentNode){
        Element newNode;         //The next index node to "currentNode".

        //Go in depth on the left of the tree
        if(!currentNode.getChildren().isEmpty())
            return((Element)currentNode.getChildren().get(0));
        else
            do{
                newNode = nextNodeLevel(currentNode);
                if(newNode != null)
                    return(newNode);
                currentNode = currentNode.getParentElement();
            } while (!(currentNode.isRootElement()));
        return(null);
    }

    //-----------------------------------------------------------------------

    //Go to the next index node of node "currentNode" which has the same name as "name".
    //sectNode is the father of the node "currentNode".
    //Return true if the search is successful and set the node in currentNode.
    //If the search is unsuccessful set currentNode on the node at the search start
    //and return false.
    //If "name" is equal to XML_EMPTY_FIELD_TAG_NAME_STR return false.

    public boolean findItem(Element sectNode, String name){

        if(name.equals(XML_EMPTY_FIELD_TAG_NAME_STR))
            return(false);

        Element wasCurrentNode = currentNode;

        // isCorrectSection() tests currentNode, so elements that have child elements are skipped
        // even when their name matches. Only field nodes are found.
        while((currentNode != null) && ((isCorrectSection()) || !(currentNode.getName().equals(name) ))){
            currentNode = nextNodeLevel(currentNode);
        }

        if(currentNode != null)      //The node "currentNode" is a result of the search.
            return(true);
        //The node "currentNode" is now null. So try to find node from the section.
        currentNode = sectNode.getChild(name);
        if((currentNode != null) && !(isCorrectSection()))
        	 return(true);

        //The descendants of the node "sectNode" with this name are sections.
        //We don't want to find such node, because we are looking for
        //a value of the field.
        currentNode = wasCurrentNode;      //Set the pointer on the node at the search start.
        return(false);
    }

    //-----------------------------------------------------------------------

    //Prefix the name with XML_TAG_NAME_PREFIX when it doesn't start with a letter or underscore.
	public String correctXMLTagName( String name )
	{
		char firstLetter = name.charAt(0);
		// Only ASCII letters and '_' count as valid first characters. Anything else, including
		// non-ASCII letters, gets the prefix. Example: "1abc" becomes "_LEttER_-1abc". An empty
		// name throws from charAt(0).
		if( ( firstLetter > 'Z' || firstLetter < 'A' ) && ( firstLetter != '_' ) && ( firstLetter > 'z' || firstLetter < 'a' ) )
			return( new StringBuilder().append(XML_TAG_NAME_PREFIX).append(name).toString() );
		else
			return(name);
	}

    //-----------------------------------------------------------------------

    //Return true if a field tag with the given name is found in the current section.
	public boolean findTag(String name){
		return(findItem(currentSection, correctXMLTagName(name)));
	}

    //-----------------------------------------------------------------------

    //Return true if the field is found and has a value; the value is stored in "value".

	public boolean findTagGetVal(String name, StringBuffer value){
    	// Cleared first, so value is empty whenever false is returned.
    	value.setLength(0);

        if(name.equals("")){
          return(findTagGetVal(XML_EMPTY_FIELD_TAG_NAME_STR, value));
        }
        else if(findItem(currentSection, name))
        {
			// An element with exactly one attribute yields that attribute's value whatever its
			// name. Otherwise only the "v" attribute written by saveString is used.
			if(currentNode.getAttributes().size() == 1){
				value.append(((Attribute)(currentNode.getAttributes().get(0))).getValue());
				// On success the cursor moves to the next sibling, which is null after the last
				// one.
				currentNode = nextNodeLevel(currentNode);
				return(true);
			}
			else if(currentNode.getAttribute("v") != null){
				value.append((currentNode.getAttribute("v")).getValue());
				currentNode = nextNodeLevel(currentNode);
				return(true);
			}

			return( false );
        }

        return(false);
    }


    //-----------------------------------------------------------------------
    //From Storage:

    //Find an item with the "name" and return its value in "value".
    //If search was successful then value was set to the value of the item
    //and currentNode variable points to the next item.
    //Otherwise value is empty and function returns false.
    public boolean get_Named_Value(String name,  StringBuffer value){

        return(findTagGetVal( name,  value));
    }

    //-----------------------------------------------------------------------

    public  void saveTagWithValues( String name, TStringList attrNames, TStringList attrValues, boolean simpleTag){
        Element newNode = new Element(name);

        // Names and values are paired by index, so attrValues must have at least attrNames.count()
        // entries.
        for (int ind = 0; ind < attrNames.count(); ind++) {
        	DelphiSystem.Assert( !attrNames.get(ind).equals(""), "TXML_Storage.saveTagWithValues: Attribute name is empty");
            newNode.setAttribute(new Attribute(attrNames.get(ind), attrValues.get(ind)));
        }

        currentSection.addContent(newNode);
        // A simple tag stays a field of the current section. Otherwise the new element becomes the
        // section, and later writes go inside it.
        if(simpleTag)
            currentNode = newNode;                  // Simple tag
        else{
            currentSection = newNode;
            currentNode = null;                    // XML tag
        }
    }

    //-----------------------------------------------------------------------

    //Strip the prefix added by correctXMLTagName from the tag name.

    public String internTagName(StringBuffer name) {
    	if ((name.length() >= XML_TAG_NAME_PREFIX.length()  && (name.substring(0,XML_TAG_NAME_PREFIX.length()).equals(XML_TAG_NAME_PREFIX))))
    		return(name.substring(XML_TAG_NAME_PREFIX.length()));
    	else if ((name.length() >= XML_TAG_NAME_PREFIX.length() + 1  && (name.substring(0,XML_TAG_NAME_PREFIX.length() + 1) == "/" + XML_TAG_NAME_PREFIX)))
    		return("/" + name.substring(XML_TAG_NAME_PREFIX.length() + 2, XML_TAG_NAME_PREFIX.length() + 2 + name.length()));
    	else
        return(name.toString());
    }

    //-----------------------------------------------------------------------

    //Return true if currentNode is a named node with at least one child.
    public boolean isCorrectSection(){
    	// Unlike is_CorrectSection, this tests currentNode and ignores attributes.
    	if (!( (currentNode != null) && (!currentNode.getName().equals("")) &&
     			(currentNode.getChildren().size() >= 1) )
    	){
    		return( false );
    	}

    	return( true );
    }

    //-----------------------------------------------------------------------

    //Return true if currentNode is null and the current section's name equals origName.
    public boolean isCorrectSectionEnd(String name, String origName)
    {
    	DelphiSystem.Assert( (name != null) && (origName != null), "TXML_Storage.isCorrectSectionEnd: name or origName is null");
        DelphiSystem.Assert(!"".equals(origName), "TXML_Storage.isCorrectSectionEnd: origName is empty");

    // A section end is reached only when no current node is left inside a section named origName.
    if (!( (currentNode == null) && (currentSection != null) &&
     (internTagName(new StringBuffer(currentSection.getName())).equals(origName))
    )){
        return( false );
    }

        return true;
    }

    //-----------------------------------------------------------------------

    //Return true if currentNode points to the end of the section with name origName.
    public boolean isExplicitSectionEnd(String name, String origName) {

    	DelphiSystem.Assert( !"".equals(origName), "TXML_Storage.isExplicitSectionEnd: origName is empty string");
        // Consumes the placeholder written by saveSectionEnd for an empty section. currentNode
        // then moves past it, so the end check below can see null.
        if(isCorrectName("EmptySection_DummyValue")){
            loadText("EmptySection_DummyValue", new TStringList() );
        }


        if (!( (currentNode == null) && (currentSection != null) &&
                           (internTagName(new StringBuffer(currentSection.getName())).equals(origName.toString()))
           )){
            return( false );
        }

        return(true);
    }

    //-----------------------------------------------------------------------

    //Enter the next section and return its name, or "" if there is none.

    public String loadSection(){
        Element result;

        // Non-section siblings are skipped. If none is a section, currentNode ends null and "" is
        // returned.
        while ((currentNode != null) && (!is_CorrectSection(currentNode)))
            currentNode = nextNodeLevel(currentNode);
        if (isCorrectSection()){
            result = currentNode;
            currentSection = currentNode;
            if(currentNode.getChildren().size() > 0){
                currentNode = (Element)currentNode.getChildren().get(0);
            }
            else
                currentNode = null;
            // The returned name has the correctXMLTagName prefix removed.
            return(new StringBuffer(internTagName(new StringBuffer(result.getName()))).toString());
        }
        return("");
    }

    //-----------------------------------------------------------------------

     //Find new section with name origName and if the search is successful update the XMLStorage structure and return true.
     //If the search is unsuccessful return false.
    public boolean loadCorrectSection(String origName)  {
        Element startNode = currentNode;
        while ((currentNode != null) && !(is_CorrectSection(currentNode)))
            currentNode = nextNodeLevel(currentNode);
        if (is_CorrectSection(currentNode) && (internTagName(new StringBuffer(currentNode.getName())).equals(origName))) {
            currentSection = currentNode;
            if(currentNode.getChildren().size() > 0)
                currentNode = (Element) currentNode.getChildren().get(0);
            else
            currentNode = null;
            return(true);
        }
        else
        {
            // On failure the cursor returns to where the search started, so a failed probe
            // consumes nothing.
            currentNode = startNode;
            return(false);
        }
    }

    //-----------------------------------------------------------------------

    //Update the XMLStorage structure:
    //if the currentSection end with name origName then go to depth next and return true.
    //In other case return false.
    public boolean loadCorrectSectionEnd(String name, String origName) {
        Element startNode = currentNode;
        if (!(internTagName(new StringBuffer(currentSection.getName())).equals(origName)))
            return(false);
        // If another section remains among the following siblings, the section end is refused and
        // the cursor is restored.
        while ((currentNode != null) && !(isCorrectSection()))
            currentNode = nextNodeLevel(currentNode);
        if((currentNode != null) && isCorrectSection()){
            currentNode = startNode;
            return(false);
        }

        // Only reached when no unread section is left at this level.
        return(skipUntilSectionEnd(name, origName));
    }

    //-----------------------------------------------------------------------

    //Save the tag of a new section
    public void saveSection(String name, boolean emptyLine) {
        Element  newNode = new Element(correctXMLTagName(name).toString());

        // With no open section, as right after a write-mode switch, the first section becomes the
        // document root.
        if (currentSection == null)
            document.setRootElement(newNode);
        else
            currentSection.addContent(newNode);
        currentSection = newNode;
        currentNode = null;

    }

    //-----------------------------------------------------------------------

    //If currentNode is null or currentSection has no content save dummy Element in
    //currentSection, then go to parent node of currentSection and its first child.
    public void saveSectionEnd(String name, String origName, boolean emptyLine) {
        String converted = correctXMLTagName(origName).toString();
    	DelphiSystem.Assert((currentSection != null) && (currentSection.getName().equals(converted)),
            "TXML_Storage.saveSectionEnd: currentSection == null or currentNode != origName");

        if ((currentNode == null) || (currentSection.getContentSize() == 0)){
            // A section must have at least one child element for is_CorrectSection to accept it
            // when reading. This placeholder keeps an empty section readable, and
            // isExplicitSectionEnd consumes it again.
            currentSection.addContent(new Element("EmptySection_DummyValue"));
        }

        // The root has no parent, so closing the root section leaves currentSection on the root.
        if (!(currentSection.isRootElement()))
            currentSection = currentSection.getParentElement();

        // Reading resumes at the first child of the now-current section.
        currentNode = ((Element)currentSection.getChildren().get(0));
    }

    //-----------------------------------------------------------------------

    //currentSection has the node name origName.
    //Go to the next sibling of currentSection and to its parent node.
    public boolean skipUntilSectionEnd(String name, String origName)
    {
    	DelphiSystem.Assert(currentSection != null,"TXML_Storage.skipUntilSectionEnd: currentSection is null");
    	DelphiSystem.Assert(currentSection.getName().equals(origName),
        		"TXML_Storage.skipUntilSectionEnd: Unexpected section name: \"" + origName + "\", but expected is " +
        		"\"" + currentSection.getName() + "\"");
        //Go in depth on the next sibling of "currentSection".
        currentNode = nextNodeLevel(currentSection);     //Can be null
        currentSection = currentSection.getParentElement();
        return(true);
    }

    //-----------------------------------------------------------------------

    //There is no result for skipping since
    //loadSection, loadCorrectSection, loadCorrectSectionEnd
    //procedures are used. These procedures go to the next node in the xml tree.
    public  void skipTillCurrentSectionEnd(){
    	DelphiSystem.Assert( currentSection != null, "TXML_Storage.skipTillCurrentSectionEnd: (currentSection is null)");
        currentNode = null;
    }

    //-----------------------------------------------------------------------

    //Load multiline string, stored the same way as a simple string
    public String loadMultiString(String name, String defaultValue){
        // Multiline strings use the same form as simple strings.
        return( loadString(name, defaultValue));
    }

    //-----------------------------------------------------------------------

    //Save a string

    public void saveString(String name,String value){

        Element  newNode;

        // A null or empty name is stored under XML_EMPTY_FIELD_TAG_NAME_STR. Other names are used
        // unchanged, so a name that is not a legal XML name makes JDOM's Element constructor
        // throw.
        if ((name != null) && (!"".equals(name)))
            newNode = new Element(name);
        else
              newNode = new Element(XML_EMPTY_FIELD_TAG_NAME_STR);

        // The value is kept in the "v" attribute, which findTagGetVal reads back.
        currentSection.addContent(newNode.setAttribute(new Attribute("v", value)));
        currentNode = newNode;
    }

    //-----------------------------------------------------------------------


    //Save multiline string to stream or storage

    public void saveMultiString(String name, String value){
        saveString(name, value);
    }

    //-----------------------------------------------------------------------

    //Load the text saved by saveText from the tag with the given name.

    public void loadText(String name, TStringList text){

        text.clear();
        if(findTag(name)){
            if (currentNode.getText().length() != 0)
                text.setText(  currentNode.getText().replace(XML_CDATA_END_SAVEAS, XML_CDATA_END)  );
            currentNode = nextNodeLevel(currentNode);
                }
    }


    //-----------------------------------------------------------------------

    //Save to xml a text (multiline string) contained in one CDATA Section

    public void saveText(String name, TStringList text)
    {

        Element  newNode;

        if ((name != null) && (!"".equals(name)))
            newNode = new Element(name);
        else
              newNode = new Element( XML_EMPTY_FIELD_TAG_NAME_STR);

        //Replace some strings in "text". These strings will be save in "text" in the xml document.
        //See substitution of these strings in loadText.
        //NOTE:  XML_CDATA_END must be replaced because it is not allowed inside a CDATA section.
        
        CDATA characterData = new CDATA(  text.getText().replace(XML_CDATA_END, XML_CDATA_END_SAVEAS)  );
        newNode.addContent( characterData );
        currentSection.addContent(newNode);
        currentNode = newNode;

    }

    //-----------------------------------------------------------------------

    //We do not explicitly mark empty line, so we must find
    //a place where we may store a value without ruin structure of our data.
    //Here it's not possible to change currentSection since the parent
    //node of an empty line can have children.
    //The only possibility is to set value of currentSection to empty.
    public void saveEmptyLine(){
        currentSection.setText("");
    }

    //-----------------------------------------------------------------------

    //Return a new object holding the current section and node.
       public TObject getCurrentPosition(){
        	// Holds references to the live elements, not copies, so later edits to the tree show
        	// through this snapshot.
        	TStoredPositionFromXmlStorage Result = new TStoredPositionFromXmlStorage();
            Result.Section = currentSection;
            Result.Node = currentNode;
        	return(Result);
    }

    //-----------------------------------------------------------------------

    //Get a human readable form of the current storage position.
    //The mode mustn't be of WRITE type.
    public String getCurrentPositionDescription(){
    	// Only lmREAD gives a description. Other modes assert and return "".
    	if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD) {
    		if (currentSection != null)
    			return(new StringBuffer().append("in section ").append(currentSection.getName()).append(currentSection.getText()).append(currentSection.getAttributes()).toString());
            else
            	return( "at the document end");
    	}
        else {
            DelphiSystem.Assert( false, "TXML_Storage.getCurrentPositionDescription: WRITE mode selected.");
            return( "");
        }
    }


    //Set the current position to the one stored in curPos and release curPos.
    public void setCurrentPosition(SYSTEM_PPOINTER curPos)
    {
    	// curPos must hold a TStoredPositionFromXmlStorage. It is released after use and must not
    	// be passed again.
    	currentSection = ((TStoredPositionFromXmlStorage)curPos.val).Section;
        currentNode = ((TStoredPositionFromXmlStorage)curPos.val).Node;
        releaseCurrentPosition(curPos);
    }

     //-----------------------------------------------------------------------

   //Return true if the position stored in curPos equals the current one.
   //Release curPos.
    public boolean sameAsCurrentPosition(SYSTEM_PPOINTER curPos){
        boolean sameAs;
        
        TStoredPositionFromXmlStorage storage = (TStoredPositionFromXmlStorage)curPos.val;
        // A null position returns false without releasing curPos.
        if( storage == null) {
        	return( false );
        }
        
        // Compares by reference, so only the very same elements match.
        sameAs = (((TStoredPositionFromXmlStorage)curPos.val).Section == currentSection) &&
        		(((TStoredPositionFromXmlStorage)curPos.val).Node == currentNode);
        releaseCurrentPosition(curPos);
        
        return( sameAs);
    }

    //-----------------------------------------------------------------------

    //Store in data the text of the document between the start and the end position.
    public void getDataFromPosToPos(SYSTEM_PPOINTER startPos, SYSTEM_PPOINTER endPos, TStringList data) {

    	Element curSection = ((TStoredPositionFromXmlStorage) startPos.val).Section;
    	Element curPosition = ((TStoredPositionFromXmlStorage) startPos.val).Node;
        
        Element endSection = ((TStoredPositionFromXmlStorage) endPos.val).Section;
        Element endPosition = ((TStoredPositionFromXmlStorage) endPos.val).Node;
        
        XMLOutputter outputter = new XMLOutputter();

        data.clear();
       
        while (curPosition == null ? (endPosition == null ? !curSection.equals(endSection) : !endPosition.equals(curPosition)) : (endPosition == null || !(curPosition.equals(endPosition)))){
        	if (curPosition != null){
        		// Each node is written on one line by a default XMLOutputter, indented by its
        		// depth below the start section.
        		data.append(currentIndent(((TStoredPositionFromXmlStorage) startPos.val).Section, curPosition) + outputter.outputString(curPosition));
        		curPosition = nextNodeLevel(curPosition);
        	}
        	else{
        		DelphiSystem.Assert(false,"TXML_Storage.getDataFromPosToPos: false");
        		curPosition = curSection;
        		curSection = curSection.isRootElement() ? curSection : curSection.getParentElement();
        	}
        }
    	
    	releaseCurrentPosition(startPos);
    	releaseCurrentPosition(endPos);
    }

    private String currentIndent(Element parent, Element node){
    	String indents = "";
    	Element current = node;
    	// Adds one space per level between node and parent. A direct child of parent gets "", a
    	// grandchild " ". If parent is not an ancestor, the count runs up to the root.
    	while (current.getParentElement() != null && !(current.getParentElement().equals(parent))){
    		indents += " ";
    		current = current.getParentElement();
    	}
    	
    	return indents;
    }
    
    public Document getContent() {
    	return( document);
    }

    public Element getCurrentNode() {
    	return( currentNode);
    }

    public Element getCurrentSection() {
    	return( currentSection);
    }

    public void setAtRootDocument()
    {
        currentSection = document.hasRootElement() ? document.getRootElement() : null;
        if (currentSection != null)
        {
            // The cursor is put on the root only when the root has child elements.
            if (!currentSection.getChildren().isEmpty())
                currentNode = currentSection;
            else
                currentNode = null;
        }
        else
        {
            currentNode = null;
        }
    }
}
