/*
 * Holds a time of day as a Date, which is read from and written to XML as a Delphi-style fraction
 * of a day. loadItem reads "Time", "MinTime" and "MaxTime" through tryDecodeTime, and
 * saveItemState writes "Time" back through tryEncodeTime instead of the generic stored value.
 * setText parses HH:mm:ss text, and update takes the time from a time-capable service item.
 */
package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimeItem;
import com.lorridor.core.UtilsXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class TimeItem extends StringItem {

    private static final int HoursPerDay = 24;
    private static final int MinsPerHour = 60;
    private static final int SecsPerMin = 60;
    private static final int MSecsPerSec = 1000;
    /**
     * These derive to 1440 minutes, 86,400 seconds and 86,400,000 milliseconds per day.
     */
    private static final int MinsPerDay = HoursPerDay * MinsPerHour;
    private static final int SecsPerDay = MinsPerDay * SecsPerMin;
    private static final int MSecsPerDay = SecsPerDay * MSecsPerSec;

    private static final String TIME_FORMAT = "HH:mm:ss";

    private Date time = new Date();

    private Date minTime;
    private Date maxTime;

    public TimeItem() {
        // the value is stored into state as "Time" instead
        storeValueIntoState = false;
    }


    /**
     * Stores the time into state
     */
    public boolean saveItemState(Element elementItem) {
        boolean res = super.saveItemState(elementItem);
        // Milliseconds are always encoded as zero, so 12:00:00 is saved as 0.5.
        UtilsXML.writeElement(elementItem, "Time", String.valueOf(tryEncodeTime(time.getHours(), time.getMinutes(), time.getSeconds(), 0)));
        return res;
    }

    public void loadItemState(Element elementItem, int depth){
        super.loadItemState(elementItem, depth);
        Element subElement = elementItem.getChild("Time");
        if (subElement != null) {
            // Text that is not a number makes parseDouble throw NumberFormatException, and nothing
            // here catches it.
            time =  tryDecodeTime(Double.parseDouble(subElement.getTextTrim()));
        }
    }

    public Date getTime() {
        return time;
    }

    public Date getMinTime() {
        return minTime;
    }

    public Date getMaxTime() {
        return maxTime;
    }

    /**
     * Read item from XML file
     */
    public void loadItem(Element elementItem, int depth) {
        super.loadItem(elementItem, depth);

        List<Element> elementChildren = elementItem.getChildren();

        // Decode delphi Time value and convert to java Date
        Iterator<Element> iterator = elementChildren.iterator();
        while(iterator.hasNext()){
            Element subElement = iterator.next();
            String elementName = subElement.getName();

            if (elementName.equalsIgnoreCase("Time")) {
                time =  tryDecodeTime(Double.parseDouble(subElement.getValue().trim()));
            } else
            if (elementName.equalsIgnoreCase("MinTime")) {
                minTime =  tryDecodeTime(Double.parseDouble(subElement.getValue().trim()));
            } else
            if (elementName.equalsIgnoreCase("MaxTime")) {
                maxTime =  tryDecodeTime(Double.parseDouble(subElement.getValue().trim()));
            }
        }
    }

    public void setTime(Date time) {
        // Both bounds are exclusive, so a time equal to minTime or maxTime is dropped without
        // notice; a null bound means no limit.
        if((minTime == null || time.after(minTime)) && (maxTime == null || time.before(maxTime)))
            this.time = time;
    }

    /**
     * Returns the time formatted as HH:mm:ss.
     */
    public String getText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        return dateFormat.format(time);
    }

    /**
     * Set new time in format HH:mm:ss
     */
    public void setText(String itemText) {
        super.setText(itemText);
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        try {
            // If parsing fails, the previous Date is kept, although super.setText has already
            // received the text.
            time = dateFormat.parse(itemText);
        } catch (ParseException e) {
            System.out.println("TimeItem:Error loading time:" + e.getMessage());
        }
    }

    // Converts the fractional (time of day) part of a delphi time value to a Date
    private Date tryDecodeTime(double delphiTime) {
        // Whole days are dropped only above 1.0, so 2.25 becomes 0.25, which is 06:00:00; negative
        // values lose their sign through Math.abs below.
        if(delphiTime > 1.0) {
            delphiTime -= Math.floor(delphiTime);
        }
        // XX is milliseconds since midnight; 0.75 gives 64,800,000 ms, then 64,800 s, then 1080
        // minutes, which is hour 18, minute 0, second 0.
        int XX = (int)Math.round(Math.abs(delphiTime) * (double)1000 * (double)SecsPerDay);

        int Si = XX / MSecsPerSec;
        int i = XX / MSecsPerSec;
        int Mn = Si / SecsPerMin;
        int Sc = Si % SecsPerMin;
        int Hr = Mn / MinsPerHour;
        Mn = Mn % MinsPerHour;
        
        // Only the hour, minute and second fields of this Date carry meaning; the year, month and
        // day arguments are placeholders.
        return new Date(0, 0, 0, Hr, Mn, Sc);
    }

    private double tryEncodeTime(int Hour, int Min, int Sec, int MSec) {
        // For example, 18:30:00 gives (64,800,000 + 1,800,000) / 86,400,000, about 0.7708.
        return (double)(Hour * (MinsPerHour * MSecsPerSec * SecsPerMin) +
        		Min * MSecsPerSec * SecsPerMin + 
        		Sec * MSecsPerSec + MSec) / (double)MSecsPerDay;
    }

    public void update() {
        super.update();
        if (serviceItem != null && serviceItem instanceof IPEInspectorTimeItem) {
            time = ((IPEInspectorTimeItem) serviceItem).getJavaTime(); 
        }
    }
}
