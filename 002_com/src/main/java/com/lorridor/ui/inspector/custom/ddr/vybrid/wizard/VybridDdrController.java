/*
 * Gives fixed controller limits through IDdrController: a frequency range of 200 to 400 MHz, data
 * bus widths of 8 and 16, at most 16 row address pins and a column width of 11. The wizard page
 * builds its JEDECModel on one instance.
 */
package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import com.lorridor.ui.inspector.custom.ddr.wizard.IDdrController;

public class VybridDdrController implements IDdrController {

	private Integer[] DATA_BUS_WIDTH_LIST  = { 8, 16 };
	private int MAX_FREQ_MHZ 		= 400;
	private int MIN_FREQ_MHZ 		= 200;
	private int MAX_ADDRESS_PINS_ROWS 	= 16;
	private int MAX_COLUMN_WIDTH		= 11;

	boolean eccOn = false;

	@Override public int getMaxFrequecyMHZ() { return MAX_FREQ_MHZ;	}
 
	@Override public int getMinFrequecyMHZ() { return MIN_FREQ_MHZ; }

	public boolean isDDR2Supported() 	{ return true; }

	public boolean isDDR3Supported() 	{ return true; }

	public Integer[] getDataBusWidthList() { return DATA_BUS_WIDTH_LIST; } 

	public boolean isECCSupported() 	{ return true; }

	@Override
	public Integer getMaxDataBusWidth() {
		// Scans the list for its largest width, 16 for the current list; the list must not be
		// empty.
		int max = DATA_BUS_WIDTH_LIST[0];
		for(Integer dbw : DATA_BUS_WIDTH_LIST)
			if(dbw > max )
				max = dbw;
		return max;
	}

	@Override public int gerMaxAddressPinsRows() {
		return MAX_ADDRESS_PINS_ROWS;
	}

	@Override public int getMaxColumnWidth() {
		return MAX_COLUMN_WIDTH;
	}


}
