package com.lorridor.ui.tables;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * XML loader for table formats.
 */
public class TableFormatXmlLoader {
	
	private static final String ATTR_COLOR = "color";
	private static final String ATTR_COLUMNS = "columns";
	private static final String ATTR_ROWSPAN = "rowspan";
	private static final String ATTR_COLSPAN = "colspan";
	private static final String ATTR_TOOLTIP = "tooltip";
	private static final String ATTR_TEXT = "text";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_ID = "id";
	private static final String XML_TAG_UI_ELEMENT = "uiElement";
	private static final String XML_TAG_ROWS = "row";
	private static final String XML_TAG_TABLE = "table";
	private static final String XML_TAG_TABLES = "tables";
		
	/**
	 * Keyed by table ID. Hashtable rejects null keys, so every table element needs an "id"
	 * attribute, or put throws NullPointerException.
	 */
	private Map<String, TableFormat> tables = new Hashtable<String, TableFormat>();
	
	/**
	 * Loads all table formats from the given XML root node. 
	 * 
	 * @param elementItem root XML element holding the "tables" tag
	 */
	public void load(Element elementItem) {
		// This check only runs when assertions are enabled. Otherwise a root with another name is
		// still scanned for "table" children.
		assert XML_TAG_TABLES.equals(elementItem.getName());
		
		List<Element> elTables = elementItem.getChildren(XML_TAG_TABLE);
		for(Element el : elTables) {
			TableFormat table = loadTable(el);
			// When two tables share an ID, the later one replaces the earlier one.
			tables.put(table.getId(), table);
		}
	}

	/**
	 * Loads a table format from the given XML subtree structure. Passed
	 * element must hold "table" tag.
	 * 
	 * @param el
	 *            root XML element holding all table parameter 
	 * @return loaded table format
	 */
	private TableFormat loadTable(Element el) {
		TableFormat table = new TableFormat();
		table.setId(el.getAttributeValue(ATTR_ID));
		String columns = el.getAttributeValue(ATTR_COLUMNS);
		// A missing "columns" attribute gives 0. A non-numeric value throws NumberFormatException.
		table.setColumns(columns == null ? 0 : Integer.parseInt(columns));
		
		// Header and tail are optional. When one is absent its setter is not called. Body rows
		// come only from the table's direct "row" children, so rows nested in header or tail are
		// not mixed in.
		Element header = el.getChild("header");
		if(header != null)
			table.setHeaderRows(loadRows(header));
		table.setRows(loadRows(el));
		Element tail = el.getChild("tail");
		if(tail != null)
			table.setTailRows(loadRows(tail));
		
		return table;
	}

	/**
	 * Loads all rows from the given root element. For each row
	 * also load all its cells through method 
	 * {@link #loadUiElements(Element)}.
	 * 
	 * @param parentElement element holding the row tags
	 * @return loaded rows
	 */
	private TableRow[] loadRows(Element parentElement) {
		List<TableRow> rows = new ArrayList<TableRow>();
		
		// Only direct "row" children are read. None found gives an empty array, never null.
		List<Element> elRows = parentElement.getChildren(XML_TAG_ROWS);
		for(Element el : elRows) {
			TableRow row = new TableRow();
			row.setId(el.getAttributeValue(ATTR_ID));
			TableElement[] uis = loadUiElements(el);
			row.setElements(uis);
			rows.add(row);
		}
		
		return rows.toArray(new TableRow[rows.size()]);
	}

	/**
	 *  Loads all cells from the row defined by the passed root element.
	 *  Passed element must hold <tag>uiElement</tag> tag as a child.
	 *   
	 * @param rowElement element holding the row
	 * @return loaded cells
	 */
	private TableElement[] loadUiElements(Element rowElement) {
		List<TableElement> uiElements = new ArrayList<TableElement>();
		
		List<Element> elUis = rowElement.getChildren(XML_TAG_UI_ELEMENT);
		for(Element elx : elUis) {
			TableElement cell = new TableElement();
			cell.setId(elx.getAttributeValue(ATTR_ID));
			cell.setType(elx.getAttributeValue(ATTR_TYPE));
			cell.setText(elx.getAttributeValue(ATTR_TEXT));
			cell.setToolTip(elx.getAttributeValue(ATTR_TOOLTIP));
			String colSpan = elx.getAttributeValue(ATTR_COLSPAN);
			// A missing span is stored as 0, not 1. A non-integer value throws
			// NumberFormatException.
			cell.setHorizontalSpan(colSpan == null ? 0 : Integer.parseInt(colSpan));
			String rowSpan = elx.getAttributeValue(ATTR_ROWSPAN);
			cell.setVerticalSpan(rowSpan == null ? 0 : Integer.parseInt(rowSpan));
			// Missing color, text, tooltip, type and align attributes are stored as null.
			cell.setColor(elx.getAttributeValue(ATTR_COLOR));
			cell.setHorizontalAlign(elx.getAttributeValue("align"));
			
			uiElements.add(cell);
		}
		
		return uiElements.toArray(new TableElement[uiElements.size()]);
	}

	/**
	 * Return table format loaded by {@link #load(Element)} method
	 * identified by the passed ID.  
	 * 
	 * @param tableId ID of the table format 
	 * @return table format, or null if none has the given ID
	 */
	public TableFormat getTable(String tableId) {
		return tables.get(tableId);
	}
}
