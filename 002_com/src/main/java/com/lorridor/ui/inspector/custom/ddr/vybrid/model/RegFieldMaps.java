package com.lorridor.ui.inspector.custom.ddr.vybrid.model;

/**
 * This class contains list of maps that convert register field value to decimal
 * or symbolic value that can be used for replacement in text properties
 * 
 *
 */
public class RegFieldMaps 
{

	/**
	 * Arrays are private and handed out only as clones, so callers cannot change the shared
	 * tables. Entries are not always sorted, as in CR36_LpAmemen, so their order is significant
	 * and must be kept.
	 */
	private final static int[] TypeYesNo = {1,0};
	/** CR0 - DDR Control Register 00 */
	private final static int[] CR00_DramClass = {5,6};
	
	/** CR23 - DDR Control Register 23 mapping */
	private final static int[] CR23_Bstlen = {2,3};
	/** CR35 - DDR Control Register 35 mapping */
	private final static int[] CR35_LpArbst =  { 0, 4};
	/**
	 * Sixteen entries: 0 to 7, then 32 to 39; the values 8 to 31 do not appear.
	 */
	private final static int[] CR35_LpSt = { 0, 1, 2, 3, 4, 5, 6, 7, 32, 33, 34, 35, 36, 37, 38, 39};
	private final static int[] CR35_LpCmdB4_2 = { 0, 1, 2 };

	/** CR36 - DDR Control Register 36 mapping */
	private final static int[] CR36_LpAmemen = { 0, 3, 2, 1};
	/**
	 * Same contents as CR36_LpAuto, but kept as a separate table so either field's map can change
	 * alone.
	 */
	private final static int[] CR36_LpAexen = { 0, 7, 4, 2, 1};	
	private final static int[] CR36_LpAuto = { 0, 7, 4, 2, 1};
	/** CR39 - DDR Control Register 39 mapping */
	private final static int[] CR39_FrqChDlloff = { 0, 1, 2, 3 };
	/** CR73 - DDR Control Register 73 mapping */
	private final static int[] CR73_BankDiff = { 0, 1, 2 };
		/** CR101 - DDR Status Register 101 mapping */
	private final static int[] CR101_RdlvlCs = {0};
	/** CR117 - DDR Status Register 117 mapping */
	private final static int[] CR117_AxiXFitypreg = { 0, 2 };
	/** CR154 - DDR Status Register 154 mapping */
	private final static int[] CR154_PadZqEarlyCmpEnTimer = {7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
	/**
	 * The early compare timer table above holds 25 consecutive values, 7 to 31, so position p
	 * holds p + 7.
	 */
	private final static int[] CR154_PadZqMode = { 0, 1, 2 };
	
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getTypeYesNo() { return TypeYesNo.clone(); }	
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR00_DramClass() { return CR00_DramClass.clone(); }

	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR23_Bstlen()  {  return CR23_Bstlen.clone(); }
	
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR35_LpArbst(){return CR35_LpArbst.clone(); }
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR35_LpSt() { return CR35_LpSt.clone();}
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR35_LpCmdB4_2() { return CR35_LpCmdB4_2.clone(); }
	
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR36_LpAmemen() { return CR36_LpAmemen.clone();}
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR36_LpAexen() { return CR36_LpAexen.clone(); }
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR36_LpAuto() { return CR36_LpAuto.clone(); }

	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR39_FrqChDlloff() { return CR39_FrqChDlloff.clone(); }
	
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR73_BankDiff() { return CR73_BankDiff.clone(); }
	
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR101_RdlvlCs() { return CR101_RdlvlCs.clone(); }
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR117_AxiXFitypreg() { return CR117_AxiXFitypreg.clone(); }
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR154_PadZqEarlyCmpEnTimer() { return CR154_PadZqEarlyCmpEnTimer.clone(); }
	/**
	 * Returns a copy of the value map of the field
	 */
	public static int[] getCR154_PadZqMode() { return CR154_PadZqMode.clone(); }
}
