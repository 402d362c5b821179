/*
 * Holds a calendar day as a string item, with an optional lower and upper bound. The Date, MinDate
 * and MaxDate children of the description are parsed when the item loads, while the state keeps
 * only a Date child, written from getText and read back by loadItemState. All text uses one
 * year-month-day pattern; text that fails to parse is reported on standard output and the previous
 * date stays.
 */
package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class DateItem extends StringItem
	{
	/**
	 * Four-digit year, then two-digit month and day, separated by dashes; getText drops any time
	 * of day.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Starts as the moment of construction, so an item without a Date child shows the current day.
	 */
	private Date date = new Date();
	/**
	 * Both bounds stay null unless the description sets them, and only setDate consults them.
	 */
	private Date minDate;
	private Date maxDate;	
	
	public DateItem()
		{
		storeValueIntoState = false; // don't backup this item into state
		}

    @SuppressWarnings("unchecked")
    public void loadItem(Element elementItem, int depth)
      	{
      	super.loadItem(elementItem, depth);
      	Element element;
      	
      	// Names are matched ignoring case, and a repeated child overwrites the value parsed from
      	// an earlier one.
      	List elementChildren = elementItem.getChildren();
      	Iterator iterator = elementChildren.iterator();
      	// A new formatter is made for each call because SimpleDateFormat keeps mutable parsing
      	// state.
      	SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    
      	while (iterator.hasNext())
      		{
      		element = (Element)iterator.next();
      		
      		String elementName = element.getName();
      		
      	  if (elementName.equalsIgnoreCase("Date"))
      	    {
      	    try
      	      {
				date = sdf.parse(element.getValue().trim());
			  }
			catch (ParseException e)
				{
				System.out.println( "DateItem:Error loading time:"+e.getMessage());
				}
      	    }
      	    
      	  else if (elementName.equalsIgnoreCase("MinDate"))
      	    {
      	    try
      	      {
				minDate = sdf.parse(element.getValue().trim());
			  }
			catch (ParseException e)
				{
				System.out.println( "DateItem:Error loading time:"+e.getMessage());
				}
      	    }
      	  
      	  else if (elementName.equalsIgnoreCase("MaxDate"))
      	    {
      	    try
      	      {
				maxDate = sdf.parse(element.getValue().trim());
			  }
			catch (ParseException e)
				{
				System.out.println( "DateItem:Error loading time:"+e.getMessage());
				}
      	    }  
      	  }
      	}

    public void loadItemState(Element elementItem, int depth)
        {
          super.loadItemState(elementItem, depth);

          Element time = elementItem.getChild("Date");

         if (time != null)
         {
         	try
         		{
         		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
         		date = sdf.parse(time.getValue().trim());
         		}
			catch (ParseException e)
				{
				System.out.println( "DateItem:Error loading time:"+e.getMessage());
				}
         }
        }

    public boolean saveItemState(Element elementItem) 
      {
  	  boolean res = super.saveItemState(elementItem);
  	  
  	  	// Written through getText, so the stored text carries only the day and reloads as
  	  	// midnight.
  	  	UtilsXML.writeElement(elementItem, "Date", getText());

  	  return res;
  	  }
    
     public Date getDate()
       {
     	return date;
       }

     public void setDate(Date date)
       {    
       // Accepted only when strictly after minDate and strictly before maxDate, where each is set.
       // Equal or outside dates are ignored without notice.
       if (minDate == null || date.after(minDate))
         if (maxDate == null || date.before(maxDate))
     	   this.date = date;
       }
     
     
    public String getText()
      {
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
      return sdf.format(date);
      }
    
    public void setText(String itemText)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        try
          {
			// A parse failure leaves date unchanged, yet the raw text is still passed to the
			// superclass below.
			date = sdf.parse(itemText);
		  }
		catch (ParseException e)
			{
			System.out.println( "DateItem:Error loading time:"+e.getMessage());
 			}
        super.setText(itemText);
    }
   
  }
