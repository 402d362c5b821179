package com.lorridor.ui.inspector.custom.ddr.wizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorridor.ui.inspector.custom.ddr.vybrid.wizard.VybridDdrController;

import java.util.Vector;

import org.junit.Test;

/**
 * The DDR wizard's device choices for the Vybrid controller (x8/x16 bus, 400 MHz) and the DRAM
 * geometry it derives from the chosen configuration.
 */
public class JEDECModelTest {
	private final JEDECModel model = new JEDECModel(new VybridDdrController());

	@Test
	public void choicesAreLimitedByTheController() {
		// DDR data rates below twice the 400 MHz controller clock are left out
		assertArrayEquals(new Integer[] { 800, 1066, 1333, 1600, 1866, 2133 }, model.getSpeedRatingList(JEDECModel.DDR_Type.DDR3));
		assertArrayEquals(new Integer[] { 800, 933, 1066 }, model.getSpeedRatingList(JEDECModel.DDR_Type.LPDDR2));
		Vector<String> configurations = model.getDRAMConfiguration(JEDECModel.DDR_Type.DDR3, false);
		assertEquals("512 Mb: 128 Mb x4", configurations.firstElement());
		assertEquals("8 Gb: 512 Mb x16", configurations.lastElement());
		assertEquals(5 * 3, configurations.size());
		// ECC takes 8 of the 16 bus bits, so no x16 device fits
		assertEquals(5 * 2, model.getDRAMConfiguration(JEDECModel.DDR_Type.DDR3, true).size());
	}

	@Test
	public void geometryOfTheChosenConfiguration() {
		String configuration = "1 Gb: 64 Mb x16";
		long total = model.parseTotalMemorySizeBits(configuration);
		int width = model.parseDramWidth(configuration);
		assertEquals(16, width);
		int banks = model.getNumberOfBanks(JEDECModel.DDR_Type.DDR3, null, total);
		int columns = model.getNumberOfColumns(JEDECModel.DDR_Type.DDR3, width, total);
		assertEquals(8, banks);
		assertEquals(10, columns);
		assertEquals(13, model.getNumberOfRows(width, total, columns, banks));
		assertEquals(0, model.getNbOfBanksDiff(JEDECModel.DDR_Type.DDR3, null, total));
		assertEquals("128 MB", model.convertBitsToBytes(total).getSize() + " " + model.convertBitsToBytes(total).getUiName());

		// an LPDDR2-S4 device below 1 Gb has 4 banks, one bank address bit less than the controller's 8
		total = model.parseTotalMemorySizeBits("512 Mb: 32 Mb x16");
		assertEquals(1, model.getNbOfBanksDiff(JEDECModel.DDR_Type.LPDDR2, JEDECModel.DDR2_Type.S4, total));
		assertEquals(13, model.getNumberOfRows(16, total, model.getNumberOfColumns(JEDECModel.DDR_Type.LPDDR2, 16, total), 4));
	}
}
