/*
 * Checks that destroying a clone of a TPrescalerDevice leaves the original's prescaler limits
 * alone, so entry 1 keeps its Till of 256.
 */
package com.lorridor.core.cpumodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Copies of a prescaler device.
 */
public class TPrescalerDeviceTest {

	@Test
	public void copyKeepsItsOwnPrescalers() {
		TPrescalerDevice dev = new TPrescalerDevice();
		dev.PrescNum = 1;
		dev.Presc = new TLimitArray(1);
		dev.Presc.a[1].From = 1;
		dev.Presc.a[1].Till = 256;
		TPrescalerDevice copy = (TPrescalerDevice) dev._clone();
		copy.Destroy();
		assertEquals(256, dev.Presc.a[1].Till);
	}
}
