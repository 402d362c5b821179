/*
 * Checks that a TSimpleTimingDevice clone shares neither timing nor prescalers with its source.
 * Setting the copy's item 1 to 20.0 and destroying it keeps the original at 10.0 and 256.
 */
package com.lorridor.core.cpumodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Copies of a simple timing device.
 */
public class TSimpleTimingDeviceTest {

	@Test
	public void copyKeepsItsOwnTimingAndPrescalers() {
		TSimpleTimingDevice dev = new TSimpleTimingDevice();
		dev.PrescNum = 1;
		dev.Presc = new TLimitArray(1);
		dev.Presc.a[1].From = 1;
		dev.Presc.a[1].Till = 256;
		dev.WantedTiming.Items[1] = 10.0;
		TSimpleTimingDevice copy = (TSimpleTimingDevice) dev._clone();
		copy.WantedTiming.Items[1] = 20.0;
		copy.Destroy();
		assertEquals(10.0, dev.WantedTiming.Items[1], 0.0);
		assertEquals(256, dev.Presc.a[1].Till);
	}
}
