/*
 * Checks that PExAdapterFactory adapts a client component whose service component is a CPU to
 * IPExCpuAPI, and that the adapter reports that CPU's family.
 */
package com.lorridor.core.service.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.Comp;
import com.lorridor.core.client.CompClient;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.service.api.IPExCpuAPI;

import org.junit.Test;

/** The service API wrappers that the adapter factory gives for client components. */
public class PExAdapterFactoryTest {

	@Test
	public void cpuComponentAdaptsToTheCpuApi() {
		// A CPU that reports itself as a test class and gets family HCS08; the client below
		// returns it as its service component.
		TCpu cpu = new TUnsupportedCpu() {
			@Override
			public boolean isJUnitTestClass() {
				return true;
			}
		};
		cpu.Family.append("HCS08");
		CompClient client = new CompClient() {
			@Override
			public TPrjNode getServiceComp() {
				return cpu;
			}
		};
		Object adapter = new PExAdapterFactory().getAdapter(new Comp(client), IPExCpuAPI.class);
		assertTrue(adapter instanceof IPExCpuAPI);
		assertEquals("HCS08", ((IPExCpuAPI) adapter).getFamily());
	}
}
