/*
 * Describes a fixed set of controller registers, each as a SimpleRegInfo holding a name, a byte
 * offset and the ALL_TYPES valid mode, and publishes them through ISimpleRegInfoList under the
 * plugin name DDR_Kinetis. The descriptors are static objects built once at class load. The
 * private configRegs array lists them in ascending offset order and feeds both getConfigRegs and
 * getConfigRegsNum. getRegisterStartAdress names the first entry of that table, so the table and
 * that constant must change together.
 */
package com.lorridor.ui.inspector.custom.ddr.kinetis.model;

import com.lorridor.ui.inspector.custom.ddr.model.ISimpleRegInfoList;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo;
import com.lorridor.ui.inspector.custom.ddr.model.SimpleRegInfo.DdrValidMode;

/**
 * Holds no instance state; every instance returns the same static data, so any number of instances
 * are interchangeable.
 */
public class SimpleRegInfoKinetis implements ISimpleRegInfoList {

	@Override
	public String getPluginName() {
		// Constant identifier reported for this register list; it does not depend on the table
		// contents.
		return "DDR_Kinetis";
	}

	/**
	 * Returns the clone of the internal configRegs table
	 */
	@Override
	public SimpleRegInfo[] getConfigRegs() {
		// Array clone is shallow: the caller gets a new 57-slot array whose elements are the same
		// static SimpleRegInfo objects, so reordering or nulling slots in the result leaves the
		// table intact, while changes made through the objects themselves are seen by every
		// caller.
		return configRegs.clone();
	}	
	
	/** Returns the number of elements of the static internal configRegs table */
	public static int getConfigRegsNum() {
		// Counts table slots, not the address range: 57 here (23 + 11 + 21 + 2), although the
		// highest offset, 0x1AC, would span 108 four-byte words.
		return configRegs.length;
	}	

	/**
	 * Must equal the name of configRegs[0]; CR00 carries the string "CR00" and offset 0x0000.
	 */
	public static final String registerStartAdress = "CR00";
	
	@Override
	public String getRegisterStartAdress() {
		return registerStartAdress;
	}	

	// ----- registers -----
	
	
	public static final SimpleRegInfo	CR00 = new SimpleRegInfo( "CR00", 0x0000, DdrValidMode.ALL_TYPES);  
	/**
	 * Each CRnn offset is nn × 4, e.g. CR10 → 10 × 4 = 40 = 0x28, so a new CRnn entry must use
	 * that offset to stay consistent with its neighbours.
	 */
	public static final SimpleRegInfo	CR01 = new SimpleRegInfo( "CR01", 0x0004, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR02 = new SimpleRegInfo( "CR02", 0x0008, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR03 = new SimpleRegInfo( "CR03", 0x000C, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR04 = new SimpleRegInfo( "CR04", 0x0010, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR05 = new SimpleRegInfo( "CR05", 0x0014, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR06 = new SimpleRegInfo( "CR06", 0x0018, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR07 = new SimpleRegInfo( "CR07", 0x001C, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR08 = new SimpleRegInfo( "CR08", 0x0020, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR09 = new SimpleRegInfo( "CR09", 0x0024, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR10 = new SimpleRegInfo( "CR10", 0x0028, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR11 = new SimpleRegInfo( "CR11", 0x002C, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR12 = new SimpleRegInfo( "CR12", 0x0030, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR13 = new SimpleRegInfo( "CR13", 0x0034, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR14 = new SimpleRegInfo( "CR14", 0x0038, DdrValidMode.ALL_TYPES);  
	public static final SimpleRegInfo	CR15 = new SimpleRegInfo( "CR15", 0x003C, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR16 = new SimpleRegInfo( "CR16", 0x0040, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR17 = new SimpleRegInfo( "CR17", 0x0044, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR18 = new SimpleRegInfo( "CR18", 0x0048, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR19 = new SimpleRegInfo( "CR19", 0x004C, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR20 = new SimpleRegInfo( "CR20", 0x0050, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR21 = new SimpleRegInfo( "CR21", 0x0054, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR22 = new SimpleRegInfo( "CR22", 0x0058, DdrValidMode.ALL_TYPES);
    
    /**
     * No CR23 or CR24 descriptors exist, so offsets 0x5C and 0x60 have no entry; CR25 resumes at
     * 25 × 4 = 100 = 0x64.
     */
    public static final SimpleRegInfo	CR25 = new SimpleRegInfo( "CR25", 0x0064, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR26 = new SimpleRegInfo( "CR26", 0x0068, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR27 = new SimpleRegInfo( "CR27", 0x006C, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR28 = new SimpleRegInfo( "CR28", 0x0070, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR29 = new SimpleRegInfo( "CR29", 0x0074, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR30 = new SimpleRegInfo( "CR30", 0x0078, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR31 = new SimpleRegInfo( "CR31", 0x007C, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR32 = new SimpleRegInfo( "CR32", 0x0080, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR33 = new SimpleRegInfo( "CR33", 0x0084, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR34 = new SimpleRegInfo( "CR34", 0x0088, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR35 = new SimpleRegInfo( "CR35", 0x008C, DdrValidMode.ALL_TYPES);
    
    /**
     * CR36, which would sit at 0x90, is likewise absent, and the table skips it too.
     */
    public static final SimpleRegInfo	CR37 = new SimpleRegInfo( "CR37", 0x0094, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR38 = new SimpleRegInfo( "CR38", 0x0098, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR39 = new SimpleRegInfo( "CR39", 0x009C, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR40 = new SimpleRegInfo( "CR40", 0x00A0, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR41 = new SimpleRegInfo( "CR41", 0x00A4, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR42 = new SimpleRegInfo( "CR42", 0x00A8, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR43 = new SimpleRegInfo( "CR43", 0x00AC, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR44 = new SimpleRegInfo( "CR44", 0x00B0, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR45 = new SimpleRegInfo( "CR45", 0x00B4, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR46 = new SimpleRegInfo( "CR46", 0x00B8, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR47 = new SimpleRegInfo( "CR47", 0x00BC, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR48 = new SimpleRegInfo( "CR48", 0x00C0, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR49 = new SimpleRegInfo( "CR49", 0x00C4, DdrValidMode.ALL_TYPES);
    
    public static final SimpleRegInfo	CR50 = new SimpleRegInfo( "CR50", 0x00C8, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR51 = new SimpleRegInfo( "CR51", 0x00CC, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR52 = new SimpleRegInfo( "CR52", 0x00D0, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR53 = new SimpleRegInfo( "CR53", 0x00D4, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR54 = new SimpleRegInfo( "CR54", 0x00D8, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR55 = new SimpleRegInfo( "CR55", 0x00DC, DdrValidMode.ALL_TYPES);
    public static final SimpleRegInfo	CR56 = new SimpleRegInfo( "CR56", 0x00E0, DdrValidMode.ALL_TYPES);
    /**
     * CR57 at 0xE4 ends the CRnn block; no descriptor lies between it and RCR at 0x180.
     */
    public static final SimpleRegInfo	CR57 = new SimpleRegInfo( "CR57", 0x00E4, DdrValidMode.ALL_TYPES);
	
	/**
	 * RCR and PAD_CTRL do not follow the nn × 4 scheme; their offsets are fixed after the CR block
	 * and they are listed last in the table to keep ascending order.
	 */
	public static final SimpleRegInfo   RCR = new SimpleRegInfo( "RCR", 0x0180, DdrValidMode.ALL_TYPES);
    /**
     * configRegs is declared below these fields and gets its values after them, because static
     * initialisers run in textual order; moving the array above the descriptor fields would fill
     * it with nulls.
     */
    public static final SimpleRegInfo   PAD_CTRL = new SimpleRegInfo( "PAD_CTRL", 0x01AC, DdrValidMode.ALL_TYPES);  
	
	
	
	// main table
	
	private static final SimpleRegInfo [] configRegs = {
		CR00,
        CR01,
        CR02,
        CR03,
        CR04,
        CR05,
        CR06,
        CR07,
        CR08,
        CR09,
        CR10,
        CR11,
        CR12,
        CR13,
        CR14,
        CR15,
        CR16,
        CR17,
        CR18,
        CR19,
        CR20,
        CR21,
        CR22,
            
        CR25,
        CR26,
        CR27,
        CR28,
        CR29,
        CR30,
        CR31,
        CR32,
        CR33,
        CR34,
        CR35,
            
        CR37,
        CR38,
        CR39,
        CR40,
        CR41,
        CR42,
        CR43,
        CR44,
        CR45,
        CR46,
        CR47,
        CR48,
        CR49,
            
        CR50,
        CR51,
        CR52,
        CR53,
        CR54,
        CR55,
        CR56,
        CR57,
            
        RCR,
        PAD_CTRL,
	};

}
