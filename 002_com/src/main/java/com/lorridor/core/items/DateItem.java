package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorDateItem;
import com.lorridor.core.UtilsXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Class used for storing date type 
 */
public class DateItem extends StringItem {

	/** The date format used for load and store values */
	private final static String DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * Starts at the current time, so getText yields today's date in 'yyyy-MM-dd' form before
	 * anything is loaded.
	 */
	private Date date = new Date();
	/**
	 * Min and max stay null unless loadItem finds MinDate or MaxDate children.
	 */
	private Date minDate;
	private Date maxDate;
	
	/**
	 * Create a date item
	 */
	public DateItem() {
		super();
		// The date is written as its own Date child by saveItemState, so the inherited value is
		// not put into the state.
		storeValueIntoState = false;
	}
	
    public void loadItem(Element elementItem, int depth){
    	super.loadItem(elementItem, depth);
    	
    	// scan all sub-nodes of the iterItem
    	List<Element> elementChildren = elementItem.getChildren();
    	
    	Element subElement;
    	String elementName;
    	Iterator<Element> iterator = elementChildren.iterator();
    	
    	// SimpleDateFormat is not thread-safe, so each call builds its own instance instead of
    	// sharing one.
    	SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    	
    	while(iterator.hasNext()) {
    		// find the Date, MinDate, MaxDate childs
    		subElement = iterator.next();
    		elementName = subElement.getName(); 
    		
    		if (elementName.equalsIgnoreCase("Date"))
    			try {
    				// A value that fails to parse is only logged and leaves the previous date
    				// unchanged. A later child of the same name replaces an earlier one.
    				date = dateFormat.parse(subElement.getValue().trim());
    			} catch (ParseException e) {
    				System.out.println("DateItem:Error loading time:" + e.getMessage());
    			}
    		else if (elementName.equalsIgnoreCase("MinDate"))
    			try {
					minDate = dateFormat.parse(subElement.getValue().trim());
				} catch (ParseException e) {
					System.out.println("DateItem:Error loading time:" + e.getMessage());
				}
    		else if (elementName.equalsIgnoreCase("MaxDate"))
    			try {
					maxDate = dateFormat.parse(subElement.getValue().trim());
				} catch (ParseException e) {
					System.out.println("DateItem:Error loading time:" + e.getMessage());
				}
    	}
    }
    
    public void loadItemState(Element elementItem, int depth) {
    	super.loadItemState(elementItem, depth);
    	
    	// if the Date child is not present, return
    	Element subElement = elementItem.getChild("Date");
    	if (subElement == null)
    		return;
    	
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
			date = dateFormat.parse(subElement.getValue().trim());
		} catch (ParseException e) {
			System.out.println("DateItem:Error loading time:" + e.getMessage());
		}
    }
    
    /**
     * Save the value.
     * 
     * @param elementItem the DOM element of the inspector item   
     * @return success of the element saving operation
     */
    public boolean saveItemState(Element elementItem) {
    	boolean res = super.saveItemState(elementItem);
    	// Written through getText, so the stored text uses the same 'yyyy-MM-dd' pattern that
    	// loadItemState parses back.
    	UtilsXML.writeElement(elementItem, "Date", getText());
    	return res;
    }
    
    /**
     * @return the date of the item
     */
    public Date getDate() {
        return date;
    }
    
    /**
     * Returns the minimum valid date.
     * @return the minimum allowed value for the date
     */
    public Date getMinDate() {
    	return minDate;
    }
    
    /**
     * Returns the maximum valid date.
     * @return the maximum allowed value for the date
     */
    public Date getMaxDate() {
    	return maxDate;
    }
    
    /**
     * Set the date of the item
     * @param date the Date object with the current date
     */
    public void setDate(Date date) {
    	// verify if date is within allowable limits
    	if ((minDate == null || date.after(minDate)) && (maxDate == null || date.before(maxDate)))
    		this.date = date;
    }
    
    /**
     * @return the date of the item in form 'yyyy-MM-dd'
     */
    public String getText() {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		
    	// Only the day is kept; the time of day is dropped from the text.
    	return dateFormat.format(date);
    }
    
    /**
     * Set the text of the date item 
     * @param itemText the text of the date item in form 'yyyy-MM-dd'
     */
    public void setText(String itemText) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		try {
			// On a parse failure the previous date stays, but the raw text is still passed to the
			// superclass below.
			date  = dateFormat.parse(itemText);
		} catch (ParseException e) {
			System.out.println("DateItem:Error loading time:" + e.getMessage());
		}
    	super.setText(itemText);
    }
    
	/**
	 * Update item value from linked object.
	 * @see InspItem#update()
	 */
	public void update() {
		super.update();
		if (serviceItem == null || !(serviceItem instanceof IPEInspectorDateItem))
			return;
		// The service item's date replaces the local one without the min/max check that setDate
		// applies.
		this.date = ((IPEInspectorDateItem)serviceItem).getJavaDate();
	}

    
}
