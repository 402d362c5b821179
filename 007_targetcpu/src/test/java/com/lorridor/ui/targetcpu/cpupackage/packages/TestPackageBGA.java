/*
 * Unit tests for PackageBGA's static conversions between ball names such as "D5" and zero-based
 * grid points, checked in both directions on shared values.
 */
package com.lorridor.ui.targetcpu.cpupackage.packages;

import junit.framework.TestCase;

import org.eclipse.swt.graphics.Point;

public class TestPackageBGA extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testBgaToColumn() {
		// Columns are zero-based, so letter "A" maps to 0.
		assertEquals(0, PackageBGA.bgaToColumn("A"));
		assertEquals(4, PackageBGA.bgaToColumn("E"));
	}

	public void testBgaToRow() {
		assertEquals(0, PackageBGA.bgaToRow("1"));
		assertEquals(7, PackageBGA.bgaToRow("8"));
	}

	/**
	 * The point's x comes from the letters and y from the digits minus one, so "D5" gives (3,4).
	 */
	public void testBgaToXY() {
		assertEquals(new Point(0,0), PackageBGA.bgaToXY("A1"));
		assertEquals(new Point(3,4), PackageBGA.bgaToXY("D5"));
		assertEquals(new Point(21,39), PackageBGA.bgaToXY("AB40"));
	}

	public void testColumnToBga() {
		assertEquals("A", PackageBGA.columnToBga(0));
		assertEquals("C", PackageBGA.columnToBga(2));
	}

	public void testXyToBga() {
		assertEquals("A1", PackageBGA.xyToBga(new Point(0,0)));
		assertEquals("H10", PackageBGA.xyToBga(new Point(7,9)));
		// The same two-letter pair is asserted in reverse in testBgaToXY.
		assertEquals("AB40", PackageBGA.xyToBga(new Point(21,39)));
	}

}
