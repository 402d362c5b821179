/*
 * Makes two devices that are each other's father and lists all fathers of one of them; contains is
 * overridden to true, so every device matches any device set. The walk must end despite the cycle,
 * giving four entries with b at index 0 and a at index 2.
 */
package com.lorridor.core.cpumodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.runtime.classes.TStringList;

import java.util.Set;

import org.junit.Test;

/**
 * Walks over the father links of CPU devices.
 */
public class TDevHierarchyTest {

	private static TDevHierarchy device() {
		return new TDevHierarchy() {
			@Override
			public boolean contains(Set<TCPUDevices> Dsc) {
				return true;
			}
		};
	}

	@Test
	public void fathersOfEachOtherAreListedOnce() {
		TDevHierarchy a = device();
		TDevHierarchy b = device();
		a.registerFather(b);
		b.registerFather(a);
		TStringList fathers = new TStringList();
		a.getAllFathers(TAnyDevice.EMPTY_DEVICE, fathers);
		assertEquals(4, fathers.count());
		assertSame(b, fathers.getObject(0));
		assertSame(a, fathers.getObject(2));
	}
}
