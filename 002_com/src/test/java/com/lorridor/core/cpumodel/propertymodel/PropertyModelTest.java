/*
 * Loads the property model from a classpath resource before each test. The RegisterConfigurations
 * is kept in a field because setting a property state puts its register bits into that object's
 * global requirements. The tests set states per owner, read the register assignment back, and
 * check how conflicting owners are reported and cleared.
 */
package com.lorridor.core.cpumodel.propertymodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.cpumodel.emf.registersequence.IAssign;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;

import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The property model as the CPU loads it (property_model_configuration.xml through
 * PropertyModelFactory.initPeripheralModel): setting a property's state and two owners asking
 * for different states of one property.
 */
public class PropertyModelTest {

	private RegisterConfigurations registers;
	private IPropertyModel propertyModel;

	@Before
	public void loadModel() throws Exception {
		registers = new RegisterConfigurations();
		InputStream is = getClass().getResourceAsStream("property_model_configuration.xml");
		try {
			propertyModel = PropertyModelFactory.initPeripheralModel(null, registers, is, "property_model_configuration.xml");
		} finally {
			is.close();
		}
		assertNotNull(propertyModel);
	}

	@Test
	public void settingAStateRequiresItsRegisterBits() {
		assertTrue(propertyModel.isPropertyModelSupported("UART0_PARITY"));
		assertNull(propertyModel.getStateForPropertyModel("UART0_PARITY"));

		// Setting "even" for owner "uart" succeeds and leaves one assignment, UART0_C1 with set
		// mask 2. When the same owner then asks for "odd", the call returns false.
		assertTrue(propertyModel.setStateForPropertyModel("uart", "UART0_PARITY", "even", false, null));

		assertEquals("even", propertyModel.getStateForPropertyModel("UART0_PARITY"));
		List<IAssign> assigns = registers.getGlobalRegisterRequirements().getAssignments();
		assertEquals(1, assigns.size());
		assertEquals("UART0_C1", assigns.get(0).getRegister());
		assertEquals(2, assigns.get(0).getSetMask().intValue());
		assertFalse(propertyModel.setStateForPropertyModel("uart", "UART0_PARITY", "odd", false, null));
	}

	@Test
	public void twoOwnersWantingDifferentStatesConflictUntilOneIsRemoved() {
		propertyModel.setStateForPropertyModel("uart", "UART0_PARITY", "even", false, null);
		propertyModel.setStateForPropertyModel("other", "UART0_PARITY", "none", false, null);

		// Both owners report conflict type 128 while their states differ. Once "other" is removed,
		// "uart" reports 0 and its "even" state stands.
		assertEquals(128, propertyModel.getPropertyModelConflictType("uart"));
		assertEquals(128, propertyModel.getPropertyModelConflictType("other"));

		propertyModel.removeRequirementForPropertyModel("other");

		assertEquals(0, propertyModel.getPropertyModelConflictType("uart"));
		assertEquals("even", propertyModel.getStateForPropertyModel("UART0_PARITY"));
	}
}
