package com.lorridor.core.types;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Specification of a type in component.
 */
public class TypeSpec {

	/** Value of the Type element. */
	protected String type = null;

	/** Name of the type. */
	protected String name = null;

	/** Name of the file where the object is stored */
	protected String fileName = null;

	/** Name of the bean this property belongs to. */
	protected String bean = null;

	/** Array of lines in strings to be shown to the user */
	protected Vector<String> items = new Vector<String>();

	/** Array of corresponding hint strings */
	protected Vector<String> hints = new Vector<String>();

	/** Array of preprocessor symbols necessary to use the option */
	protected Vector<String> defines = new Vector<String>();

	/** Empty constructor */
	public TypeSpec() {
	};

	/**
	 * Constructor using a vector of Strings
	 * 
	 * @param items
	 */
	public TypeSpec(Vector<String> items) {
		// The given vector is kept, not copied, so later changes by the caller show up here.
		this.items = items;
	}

	/**
	 * Constructor using a collection of Strings
	 * 
	 * @param items
	 */
	public TypeSpec(Collection<String> items) {
		// The elements are copied into this instance's own vector.
		this.items.addAll(items);
	}

	/**
	 * Returns a copy of the item lines.
	 * 
	 * @return Copy of the item lines.
	 */
	public Vector<String> getItems() {
		// A copy is returned, so callers cannot change the stored lines. The same holds for
		// getHints and getDefines.
		return new Vector<String>(items);
	}

	/**
	 * Returns array of hints for each line in the items vector
	 * 
	 * @return Array of hints for each line in the items vector
	 */
	public Vector<String> getHints() {
		return new Vector<String>(hints);
	}

	/**
	 * Returns array of defines.
	 * 
	 * @return Array of preprocessor symbols necessary to use the option.
	 */
	public Vector<String> getDefines() {
		return new Vector<String>(defines);
	}

	/**
	 * Empties all collections
	 */
	public void clear() {
		// name, type, fileName and bean are not reset here.
		items.removeAllElements();
		hints.removeAllElements();
		defines.removeAllElements();
	}

	/**
	 * Reads all features of this type from XML file.
	 * 
	 * @param element Reference to Element class of JDOM API.
	 */
	@SuppressWarnings("unchecked")
    public void loadSpec(Element element) {

		// Clear local collections first
		clear();

		// The collections are already emptied at this point. So an element not named Type
		// (case-insensitive) leaves empty lists, while name and type keep any earlier values.
		String listName = element.getName();
		if (!listName.equalsIgnoreCase("Type"))
			return;

        List elementChildren = element.getChildren();
        Iterator iterator = elementChildren.iterator();
        for (; iterator.hasNext();) {
			Element subElement = (Element) iterator.next();

			String elementName = subElement.getName();
			// Unknown children are ignored. A repeated Items, Hints or Defines element appends to
			// the lines already loaded, because loadStringArray only adds.
			if (elementName.equalsIgnoreCase("Name")) {
				// Name of the type
				name = subElement.getValue();
			} else if (elementName.equalsIgnoreCase("Type")) {
				// Value of the Type element
				type = subElement.getValue();
			} else if (elementName.equalsIgnoreCase("Items")) {
				// Array of item lines
				loadStringArray(subElement, items);
			} else if (elementName.equalsIgnoreCase("Hints")) {
				// Array of hint lines
				loadStringArray(subElement, hints);
			} else if (elementName.equalsIgnoreCase("Defines")) {
				// Array of define lines
				loadStringArray(subElement, defines);
			}

		}
		
	}

	/**
	 * Loads array of strings from Element into returned array.
	 * 
	 * @param element Element to be loaded from.
	 * @param items Array of strings where loaded lines are stored
	 */
	@SuppressWarnings("unchecked")
    private void loadStringArray(Element element, Vector<String> items) {
        // Only Line children are read, in document order. Other children are skipped, and an
        // element with no Line adds nothing.
        List elementChildren = element.getChildren("Line");
        Iterator iterator = elementChildren.iterator();
        for (; iterator.hasNext();) {
        	Element subElement = (Element) iterator.next();
			items.add(subElement.getValue());
        }
	}
	
	/**
	 * Returns name of the type specification
	 * @return Name of the type specification
	 */
	public String getName() {
		return name;
	}	
	
	/**
	 * Returns name of the file where the object is stored
	 * @return Name of the file where the object is stored
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Remembers file where the object is stored in.
	 * @param fileName File name.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns name of the bean this feature belongs to
	 * @return Name of the bean this feature belongs to
	 */
	public String getBean() {
		return bean;
	}

	/**
	 * Remembers the bean this feature belongs to
	 * @param bean Name of the bean
	 */
	public void setBean(String bean) {
		this.bean = bean;
	}

}
