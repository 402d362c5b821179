/*
 * Calls setConnectedPins on a T56859 whose every boolean property is true and whose resource
 * lookup returns an empty list. A recorder put in place of peSts.CHIP_select collects each pin
 * number passed to addPin, in call order. Chip select must then receive exactly pins 58, 59, 60
 * and 61, in that order.
 */
package com.lorridor.core.cpu.cpus;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Chip-select pins of the T56859.
 */
public class T56859Test {

	@Test
	public void chipSelectsTakeOnlyTheirOwnPins() {
		final List<Short> pins = new ArrayList<Short>();
		T56859 cpu = new T56859() {
			public boolean isJUnitTestClass() { return true; }
			public boolean getBoolPropValue(String Symbol) { return true; }
			public TStringList getRes(Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Excluded, TImgIndxsArrWithWrtPos Res) { return new TStringList(); }
		};
		cpu.peSts = new TPE_Sts(true);
		cpu.peSts.CHIP_select = new TCpuOtherConnections() {
			public boolean isJUnitTestClass() { return true; }
			public void addPin(short pinNo) { pins.add(pinNo); }
		};
		cpu.setConnectedPins();
		assertEquals(Arrays.asList((short) 58, (short) 59, (short) 60, (short) 61), pins);
	}
}
