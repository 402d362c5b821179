/*
 * Checks text entered for an item against the item's type and limits, returning an error message
 * or null when the text is valid. Text that switches the item to automatic is accepted before any
 * other check. Times, dates, reals and integers are parsed and compared with the item's range, and
 * string items are checked only against a minimum length. Any other item type is accepted after a
 * debug log entry.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import com.lorridor.core.items.DateItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.RealItem;
import com.lorridor.core.items.StringPred;
import com.lorridor.core.items.TimeItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.graphical.swt.editors.AbstractSWTPropertyEditor;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class StringCellValidator implements ICellEditorValidator {

	InspItem property;
	/**
	 * Subtracted from the item's min and max times before they are compared with the parsed value.
	 */
	public static final long DIFF_BETWEEN_EPOCHA_AND_1900 = -2209078800000L; 

	public StringCellValidator(InspItem property) {
		super();
		this.property = property;
	}

	public String isValid(Object object) {
		if (AbstractSWTPropertyEditor.doesSelectedValueSwitchPropertyToAutomatic(property, object)) {
			return null;
		}

		if (property instanceof TimeItem) {
			TimeItem timeProperty = (TimeItem) property;
			long max = timeProperty.getMaxTime().getTime() - DIFF_BETWEEN_EPOCHA_AND_1900;
			long min = timeProperty.getMinTime().getTime() - DIFF_BETWEEN_EPOCHA_AND_1900;
			long value;

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			// Parsing in GMT keeps the result independent of the local zone; for example,
			// "01:00:00" becomes 3600000 ms.
			sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));

			Date valueAsDate = null;
			try {
				valueAsDate = sdf.parse(object.toString());
			} catch (ParseException e) {
				return "Time could not be parsed, since it is not in the format HH:mm:ss";
			}
			value = valueAsDate.getTime();

			// The range applies only when min is below max, so equal or reversed bounds skip it.
			// Empty text already fails parsing above.
			if (object.toString().length() == 0
					|| (min < max && (value < min || value > max))) {
				return "TimeItem is out of range";
			}
		} else if (property instanceof DateItem) {
			DateItem dateItem = (DateItem) property;
			Date value = dateItem.getDate();
			Date min = dateItem.getMinDate();
			Date max = dateItem.getMaxDate();
			// Dates are parsed in the default time zone and checked against the range only when
			// min is before max.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			try {
				value = sdf.parse(object.toString());
			} catch (ParseException e) {
				return "Date could not be parsed, since it is not in the format yyyy-MM-dd";
			}

			if (object.toString().length() == 0
					|| (min.before(max) && (value.before(min) || value
							.after(max)))) {
				return "DateItem is out of range";
			}
		} else if (property instanceof RealItem) {
			double value;

			// Empty text parses as 0 but is still rejected by the length test below.
			if ("".equals(object)) {
				value = 0;
			} else {
				try {
					value = Double.parseDouble(object.toString());
				} catch (NumberFormatException e) {
					return "The given string is not a decadic number";
				}
			}

			final RealItem realItem = (RealItem) property;
			// Bounds apply only when min <= max; for example, min 0 and max 10 reject 10.5 but
			// accept 10.
			if (object.toString().length() == 0
					|| (realItem.getMinValue() <= realItem.getMaxValue() && (value < realItem
							.getMinValue() || value > realItem.getMaxValue()))) {
				return "Realtem is out of range";
			}
		} else if (property instanceof IntegerItem) {
			BigInteger value;
			// Empty text becomes zero only for the parse; the range test below still rejects it.
			if ("".equals(object)) {
				value = BigInteger.ZERO;
			} else {
				// A bare "0x" or "0b" prefix, while it is being typed, counts as zero.
				if (object.toString().equals("0x") || object.toString().equals("0b")) {
					value = BigInteger.ZERO;
				} else {
					try {
						value = NumberFormatter.getBigInteger(object.toString());
					} catch (NumberFormatException e) {
						return "Illegal number format";
					}
				}
			}
			IntegerItem intItem = (IntegerItem) property;
			// Empty text is always rejected. Unless the item accepts values outside its range, the
			// minimum always applies and the maximum when it is not below the minimum (-1: none).
			if (object.toString().length() == 0
					|| (!intItem.acceptValueOutsideSpecifiedRange()
							&& (value.compareTo(intItem.getMinimalValue()) < 0
									|| (intItem.getMinimalValue().compareTo(intItem.getMaximumValue()) <= 0
											&& value.compareTo(intItem.getMaximumValue()) > 0)))) {
				return "IntegerItem is out of the range";
			}
		} else if (property instanceof StringPred) {
			String value = object.toString();			
			StringPred stringProperty = (StringPred)property;
			// Only the lower length limit is checked here.
			if (value.length() < stringProperty.getMinLength()) {
				return "StringItem's length is out of range";
			}			
		} else {
			// Unknown item types fall through to null, so their text is accepted.
			Logging.logDebug("Unknown property type " + property.getClass().getCanonicalName(), "com.elnerix.lorridor.ui.inspector.graphical");
		}
		return null;
	}
}
