/*
 * Keeps a time of day as a Date, read from XML as a fraction of a day and shown as HH:mm:ss text.
 * loadItem reads Time, MinTime and MaxTime by case-insensitive name, while loadItemState and
 * saveItemState round-trip only Time. setTime accepts a value only when it lies strictly inside
 * whichever bounds are set.
 */
package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class TimeItem extends StringItem
{
	private static final int HoursPerDay = 24;
	private static final int MinsPerHour = 60;
	private static final int SecsPerMin = 60;
	private static final int MSecsPerSec = 1000;
	private static final int MinsPerDay = HoursPerDay * MinsPerHour;
	private static final int SecsPerDay = MinsPerDay * SecsPerMin;
	private static final int MSecsPerDay = SecsPerDay * MSecsPerSec;

	private Date  time = new Date();
	private Date  minTime;
	private Date  maxTime;

	private static final String TIME_FORMAT = "HH:mm:ss";

  public TimeItem()
  {
    // Clears the inherited flag; saveItemState writes the time as its own Time element.
    storeValueIntoState = false;
  }

	public boolean saveItemState(Element e)
	{
		boolean res = super.saveItemState(e);
		// 12:30:00 encodes as 45,000,000 / 86,400,000 = 0.520833...; milliseconds and the date
		// part of time are dropped.
		UtilsXML.writeElement(e, "Time", String.valueOf((double)tryEncodeTime(time.getHours(), time.getMinutes(), time.getSeconds(), 0)));
		return res;
	}

	public void loadItemState(Element e, int stateVersion)
	{
		super.loadItemState(e, stateVersion);
		Element date = e.getChild("Time");
		if (date != null)
			time = tryDecodeTime(Double.parseDouble(date.getTextTrim()));
	}

	public Date getTime()
	{
		return time;
	}

	public void loadItem(Element elementItem, int depth)
	{
		super.loadItem(elementItem, depth);
    String elementName;

    List<Element> elementChildren = (List<Element>)elementItem.getChildren();
    for (Iterator<Element> iterator = elementChildren.iterator();  iterator.hasNext();)
    {
			Element subElement = iterator.next();
      elementName = subElement.getName();

		  if (elementName.equalsIgnoreCase("Time"))
        time = tryDecodeTime(Double.parseDouble(subElement.getValue().trim()));			
      else if (elementName.equalsIgnoreCase("MinTime"))
        minTime = tryDecodeTime(Double.parseDouble(subElement.getValue().trim()));			 
      else if (elementName.equalsIgnoreCase("MaxTime"))
        maxTime = tryDecodeTime(Double.parseDouble(subElement.getValue().trim()));			 
    }
  }
  
  public void setTime(Date time)
  {
    // A time equal to a bound is ignored. setTime compares full Dates, so the date part counts as
    // well as the time.
    if ((minTime == null || time.after(minTime)) && (maxTime == null || time.before(maxTime)))
      this.time = time;
  }
  
  public String getText()
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);  
    return dateFormat.format(time);
  }
  
  public void setText(String itemText)
	{
		super.setText(itemText);
		SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
		try 
		{
			// On a parse failure, time keeps its previous value, while the inherited text already
			// holds itemText.
			time = dateFormat.parse(itemText);
		}
		catch (ParseException e)
		{
			System.out.println("TimeItem:Error loading time:" + e.getMessage());
		}
	}

	// Converts the fractional (time of day) part of a Delphi TDateTime value to a Date
	private Date tryDecodeTime(double delphiTime)
	{						
		// Whole days are dropped only above 1, so exactly 1.0 is kept and decodes to 24 hours. For
		// example, 2.25 becomes 0.25, which is 21,600,000 ms, or 6:00:00.
		if (delphiTime > 1)
			delphiTime -= Math.floor(delphiTime);

		// Rounding to whole milliseconds and then integer division drops any fraction of a second;
		// negative inputs decode by their absolute value.
		int millis = (int) Math.round(Math.abs(delphiTime) * ((double)MSecsPerDay));
		int totalSecs = millis / MSecsPerSec;
		int secs = millis / 1000;
		int totalMins = totalSecs / SecsPerMin;
		int sec = totalSecs % SecsPerMin;
		int hours = totalMins / MinsPerHour;
		totalMins %= MinsPerHour;

		return new Date(0, 0, 0, hours, totalMins, sec);
	}

	// Encodes a time of day as a fraction of a day (Delphi TDateTime)
	private double tryEncodeTime(int Hour, int Min, int Sec, int MSec)
	{
		return (Hour * (double)MSecsPerSec * MinsPerHour * SecsPerMin + Min * (double)MSecsPerSec * SecsPerMin + Sec * MSecsPerSec + MSec)/ (double)MSecsPerDay;
	}
  
}
