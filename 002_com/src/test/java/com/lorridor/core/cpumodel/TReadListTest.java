/*
 * Gives rdAccess four access lines and calls it once per line; each call reads the next line and
 * replaces the set's contents rather than adding to them, since "w" leaves only d_Write after "R".
 * Letter case and letter order do not matter: "RW" and "wr" both give read and write.
 */
package com.lorridor.core.cpumodel;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.runtime.classes.TStringList;

import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;

/**
 * Reading the access field of a CPU description line.
 */
public class TReadListTest {

	@Test
	public void accessLinesGiveTheirReadAndWriteRights() {
		TReadList m = new TReadList();
		m.FSLst = new TStringList();
		m.FSLst.add("R");
		m.FSLst.add("w");
		m.FSLst.add("RW");
		m.FSLst.add("wr");
		Set<TCPUDevices> d = EnumSet.noneOf(TCPUDevices.class);
		m.rdAccess(d);
		assertEquals(EnumSet.of(TCPUDevices.d_Read), d);
		m.rdAccess(d);
		assertEquals(EnumSet.of(TCPUDevices.d_Write), d);
		m.rdAccess(d);
		assertEquals(EnumSet.of(TCPUDevices.d_Read, TCPUDevices.d_Write), d);
		m.rdAccess(d);
		assertEquals(EnumSet.of(TCPUDevices.d_Read, TCPUDevices.d_Write), d);
	}
}
