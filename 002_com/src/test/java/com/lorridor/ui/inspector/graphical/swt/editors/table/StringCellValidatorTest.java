/*
 * Checks StringCellValidator against IntegerItem ranges: isValid returns null for accepted text
 * and an error message otherwise.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorridor.core.items.IntegerItem;

import java.math.BigInteger;

import org.junit.Test;

/** Checking of the text typed in a table cell against the item's type and range. */
public class StringCellValidatorTest {

	@Test
	public void integerOutsideTheItemsRangeIsRejected() {
		IntegerItem item = new IntegerItem() {
			{
				minValue = BigInteger.valueOf(10);
				maxValue = BigInteger.valueOf(20);
			}

			// Returning false means text outside minValue and maxValue is not accepted.
			@Override
			public boolean acceptValueOutsideSpecifiedRange() {
				return false;
			}
		};
		StringCellValidator validator = new StringCellValidator(item);
		assertNull(validator.isValid("15"));
		assertEquals("IntegerItem is out of the range", validator.isValid("9"));
		// Hex text is parsed too: 0x15 is 21, which is above the maximum of 20.
		assertEquals("IntegerItem is out of the range", validator.isValid("0x15"));
	}

	@Test
	public void integerBelowTheMinimumIsRejectedWhenTheItemHasNoMaximum() {
		IntegerItem item = new IntegerItem() {
			{
				minValue = BigInteger.ONE;
				// A maximum of -1, below the minimum, acts as no upper bound, so 100000 passes
				// while 0, below 1, fails.
				maxValue = BigInteger.valueOf(-1);
			}

			@Override
			public boolean acceptValueOutsideSpecifiedRange() {
				return false;
			}
		};
		StringCellValidator validator = new StringCellValidator(item);
		assertNull(validator.isValid("100000"));
		assertEquals("IntegerItem is out of the range", validator.isValid("0"));
	}
}
