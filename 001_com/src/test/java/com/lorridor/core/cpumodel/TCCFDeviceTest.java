/*
 * Checks that a cloned TCCFDevice owns its WantedTiming: changing and destroying the copy leaves
 * the original's item 1 at 10.0.
 */
package com.lorridor.core.cpumodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Copies of a capture/compare/free-running timer device.
 */
public class TCCFDeviceTest {

	@Test
	public void copyKeepsItsOwnTiming() {
		TCCFDevice dev = new TCCFDevice();
		dev.WantedTiming.Items[1] = 10.0;
		TCCFDevice copy = (TCCFDevice) dev._clone();
		copy.WantedTiming.Items[1] = 20.0;
		copy.Destroy();
		assertEquals(10.0, dev.WantedTiming.Items[1], 0.0);
	}
}
