/*
 * Holds one type definition parsed from a Type XML element: a name, a type value and three string
 * lists of items, hints and defines. loadSpec clears the lists and fills them from Items, Hints
 * and Defines children, each holding Line elements read in document order. The list getters return
 * new Vector copies, so changes made by callers don't reach the spec. The file name and bean
 * fields are set only through their setters, never by loadSpec.
 */
package com.lorridor.core.types;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class TypeSpec {

    protected String					type		= null;
    protected String					name		= null;
	protected String					fileName	= null;
	protected String					bean		= null;
    protected Vector<String>			items		= new Vector<String>();
    protected Vector<String>			hints		= new Vector<String>();
    protected Vector<String>			defines		= new Vector<String>();

    public TypeSpec() {
        super();
    }

    /**
     * Keeps the given vector itself, so later changes by the caller show up in this spec. A Vector
     * argument picks this constructor over the Collection one, which copies.
     */
    public TypeSpec(Vector<String> items) {
        super();
        this.items = items;
    }

    public TypeSpec(Collection<String> items) {
        super();
        this.items.addAll(items);
    }

    public Vector<String> getItems() {
        return new Vector<String>(items);
    }

    public Vector<String> getHints() {
        return new Vector<String>(hints);
    }

    public Vector<String> getDefines() {
        return new Vector<String>(defines);
    }

    /**
     * Only the three lists are emptied; name and type keep their values.
     */
    public void clear() {
        items.removeAllElements();
        hints.removeAllElements();
        defines.removeAllElements();
    }

    @SuppressWarnings("unchecked")
    public void loadSpec(Element element) {
    	// Clearing first means loading twice doesn't append duplicate lines. Name and type keep
    	// their earlier values when the new element lacks them.
    	clear();
        String listName = element.getName();
        // An element not named Type, compared ignoring case, leaves the lists empty and the spec
        // otherwise unchanged.
        if (!listName.equalsIgnoreCase("Type")) {
        	return;
        }
        List<Element> elementChildren = element.getChildren();
        Iterator<Element> iterator = elementChildren.iterator();
        while (iterator.hasNext()) {
            Element subElement = iterator.next();
            String elementName = subElement.getName();
            // Matching ignores case and unknown children are skipped. A repeated Items child
            // appends its lines to the same list.
            if (elementName.equalsIgnoreCase("Name")) {
                name = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("Type")) {
                type = subElement.getValue();
            } else if (elementName.equalsIgnoreCase("Items")) {
            	loadStringArray(subElement,items);
            } else if (elementName.equalsIgnoreCase("Hints")) {
            	loadStringArray(subElement,hints);
            } else if (elementName.equalsIgnoreCase("Defines")) {
            	loadStringArray(subElement,defines);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadStringArray(Element element, Vector<String> items) {
        // Only children named exactly Line are read; other children and the element's own text are
        // ignored.
        Iterator<Element> iterator = element.getChildren("Line").iterator();
        while (iterator.hasNext()) {
            items.add(iterator.next().getValue());
        }
    }

	public String getName() {
		return name;
	}

	public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

	/**
	 * Each int code is paired with a string constant that spells its name.
	 */
	public static final int BEAN_FILE	= 0;
	public static final String BEAN_FILE_STR	= "BEAN_FILE";
	public static final int BEAN_OR_CHG	= 1;
	public static final String BEAN_OR_CHG_STR	= "BEAN_OR_CHG";
	public static final int CHG_NOT_IN_PRJ	= 2;
	public static final String CHG_NOT_IN_PRJ_STR	= "CHG_NOT_IN_PRJ";
}
