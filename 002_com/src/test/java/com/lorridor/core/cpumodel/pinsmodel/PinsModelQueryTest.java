/*
 * Loads the pins model from a classpath resource before each test, so every test starts from a
 * model with nothing routed. The tests query pins, check pin and signal pairs, route signals with
 * setPinRouting, and read back the register assignments and conflicts that the routing leaves on
 * the pin. Owners are lowercase names such as "uart0", kept apart from peripheral names such as
 * "UART0".
 */
package com.lorridor.core.cpumodel.pinsmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.cpumodel.emf.pinsmodel.Direction;
import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.peripheralsmodel.IConflict;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * The pins model as the CPU loads it (signal_configuration.xml through
 * PinsModelQueryWithAliases.initModel): its pins, routing a peripheral signal to a pin, and the
 * conflict raised when two signals are routed to one pin.
 */
public class PinsModelQueryTest {

	private PinsModelQuery pinsModel;

	@Before
	public void loadModel() throws Exception {
		// The resource is looked up next to this test class and is closed in the finally block
		// even when initModel throws.
		InputStream is = getClass().getResourceAsStream("signal_configuration.xml");
		try {
			// initModel gets a null first argument and a fresh RegisterConfigurations; the result
			// is cast to PinsModelQuery for the pin lookups the tests use.
			pinsModel = (PinsModelQuery) PinsModelQueryWithAliases.initModel(null, new RegisterConfigurations(), is,
					"signal_configuration.xml");
		} finally {
			is.close();
		}
		assertNotNull(pinsModel);
	}

	@Test
	public void loadsPinsAndPeripheralsOfTheModelFile() {
		assertEquals(Arrays.asList("MKT10"), Arrays.asList(pinsModel.getPartNumbers()));
		assertTrue(pinsModel.getAllPeripheralInstances().containsAll(Arrays.asList("UART0", "UART1")));
		assertEquals(2, pinsModel.getAllPinsByPackageNumber().size());
		assertNotNull(pinsModel.getPin("PTA1"));
		assertNull(pinsModel.getPin("PTA9"));
	}

	@Test
	public void checksWhichSignalsAPinCanCarry() {
		// A null result means the pin can carry the signal. Otherwise the result is a message
		// naming the unsupported signal or the unknown pin name.
		assertNull(pinsModel.checkPinSigRoutingParameters("PTA1", "UART1", "TX", null, null));
		assertEquals("Selected pin/signal does not support function/signal \"RX\"",
				pinsModel.checkPinSigRoutingParameters("PTA1", "UART0", "RX", null, null));
		assertEquals("Unsupported pin/signal name: \"PTA9\"",
				pinsModel.checkPinSigRoutingParameters("PTA9", "UART0", "TX", null, null));
	}

	@Test
	public void routingASignalToAPinSetsItsMuxRegister() throws Exception {
		ConfiguredPin pin = pinsModel.getPin("PTA1");
		assertTrue(pin.getRegistersConfigurationOwned().getAssignments().isEmpty());

		// Routing UART0 TX to PTA1 must report no conflict and leave exactly one assignment,
		// PORTA_PCR1 with set mask 0x200.
		Set<IConflict> conflicts = pin.setPinRouting("uart0", "UART0", "TX", null, null, Direction.UNSPECIFIED, 0, true, null);

		assertTrue(conflicts.isEmpty());
		assertEquals("PORTA_PCR1=0x200", assignments(pin));
		assertNotNull(pin.hasConnectionTo("uart0", "UART0", "TX", null, null));
	}

	@Test
	public void aNonPeripheralFunctionLookupIsNotAnsweredByAPeripheralLookupOfTheSameName() throws Exception {
		ConfiguredPin pin = pinsModel.getPin("PTA1");
		pin.setPinRouting("uart0", "UART0", "TX", null, null, Direction.UNSPECIFIED, 0, true, null);

		// The five-argument lookup with a null peripheral finds the routed TX signal, but the
		// two-argument lookup by owner and function name answers null for it.
		assertNotNull(pin.hasConnectionTo("uart0", null, "TX", null, null));
		assertNull(pin.hasConnectionTo("uart0", "TX"));
	}

	@Test(expected = PinsModelException.class)
	public void routingASignalThePinDoesNotCarryFails() throws Exception {
		// PTA2 cannot carry UART0 TX, so routing to it throws PinsModelException rather than
		// returning a conflict set.
		pinsModel.getPin("PTA2").setPinRouting("uart0", "UART0", "TX", null, null, Direction.UNSPECIFIED, 0, true, null);
	}

	@Test
	public void twoSignalsOnOnePinConflictUntilOneIsRemoved() throws Exception {
		ConfiguredPin pin = pinsModel.getPin("PTA1");
		pin.setPinRouting("uart0", "UART0", "TX", null, null, Direction.UNSPECIFIED, 0, true, null);

		// A second owner routing to the same pin gets a set that includes a
		// MultiExclusivePeripheralsConflict naming both owners. If there are several, the loop
		// keeps the last one found.
		Set<IConflict> conflicts = pin.setPinRouting("uart1", "UART1", "TX", null, null, Direction.UNSPECIFIED, 0, true, null);

		IConflict exclusive = null;
		for (IConflict conflict : conflicts) {
			if (conflict instanceof MultiExclusivePeripheralsConflict) {
				exclusive = conflict;
			}
		}
		assertNotNull(exclusive);
		assertEquals(2, exclusive.getOwners().size());
		assertTrue(exclusive.getOwners().containsAll(Arrays.asList("uart0", "uart1")));
		assertTrue(pin.getAllConflicts().contains(exclusive));

		// Removing an owner returns the conflicts this resolves, and the pin's register keeps the
		// value routed by uart0.
		Set<IConflict> removed = pin.removePinConnectionsRequirements("uart1");

		assertTrue(removed.contains(exclusive));
		assertFalse(pin.getAllConflicts().contains(exclusive));
		assertEquals("PORTA_PCR1=0x200", assignments(pin));
	}

	/**
	 * Formats each assignment as the register, "=0x" and its set mask in hexadecimal, joined by
	 * commas; a pin with no assignments gives the empty string.
	 */
	private static String assignments(ConfiguredPin pin) throws PinsModelException {
		List<String> result = new ArrayList<String>();
		for (IAssign assign : pin.getRegistersConfigurationOwned().getAssignments()) {
			result.add(assign.getRegister() + "=0x" + assign.getSetMask().toString(16));
		}
		return String.join(",", result);
	}
}
