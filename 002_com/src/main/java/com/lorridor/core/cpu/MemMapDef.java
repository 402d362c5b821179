/*
 * Loads memory map definitions from system files and holds the tables of memory types and
 * code/data kinds. loadMemMapDef builds a TMemoryMapDefinition only when the file exists and
 * loads, then passes the caller's address change definition to it. Each table pair holds an
 * identifier string and a number at the same index. initializeModule fills them, so until it has
 * run they hold nulls and zeros.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MemMapDef {
	
	/**
	 * True once initializeModule has started; the tables below are filled only on that first call.
	 */
	static boolean MemMapDef_loaded = false;

	final static String PROPERTY_REFERENCE_NAME_SUFFIX = "_PropertyRef";
	
	// Loads the memory map definition file; null if it does not exist or cannot be loaded
	public static TMemoryMapDefinition loadMemMapDef(
		TPE_Sts PE_Sts, 
		String RelFileName,
		TAddrChangeDef AddrChangeDef){
		
		TMemoryMapDefinition Result = null;
		if (Idea2Text.sysfile_Exists(PE_Sts, RelFileName)){
			Result = new TMemoryMapDefinition(PE_Sts);
			// A failed load destroys the new object before null is returned, so the caller never
			// receives it.
			if (!Result.loadFromFile(RelFileName)){
				SysUtils.DestroyNotNil(Result);
				Result = null;
			}else {
				// AddrChangeDef is handed to the definition only after a successful load.
				Result.getAddrChangeDef(AddrChangeDef);
			}
		}
		return Result;
		
	}

    /*
     * Deprecated. Use {@link MemMapDef#initializeModule()} instead.
     */
    @Deprecated
	public static void main(final String[] _args) {
		initializeModule();
	}

	public static void initializeModule() {
		if (MemMapDef_loaded) return;
		MemMapDef_loaded = true;
		
        // The tables are filled at the end of this method, after all dependencies are initialized.
        SYSTEM.InitArray(MEM_TYPES_IDSTR);
        SYSTEM.InitArray(CODE_DATA_TYPE_IDSTR);
    	SYSTEM.initializeModule();
        Classes.initializeModule();
        Contnrs.initializeModule();
        Utils_StorageTxt.initializeModule();
        PEtypes.initializeModule();
        TPE_Sts.initializeModule();
        MemMapView.initializeModule();
        CpuComponents.initializeModule();
        Utils_System.initializeModule();
        SysUtils.initializeModule();
        Utils_Text.initializeModule();
        Idea2Text.initializeModule();
        ErrorAdapter.initializeModule();
        Devices.initializeModule();
        Utils_Convert.initializeModule();
        Beans.initializeModule();
    	

    	// ---------------------------------------------------------
    	// class variables
    	// ---------------------------------------------------------
    	MEM_TYPES_IDSTR[0] = "RAM";
    	MEM_TYPES_IDSTR[1] = "ROM";
    	MEM_TYPES_IDSTR[2] = "FLASH";
    	MEM_TYPES_IDSTR[3] = "FLASH_CONFIG";
    	MEM_TYPES_IDSTR[4] = "EEPROM";
    	MEM_TYPES_IDSTR[5] = "I/O";
    	MEM_TYPES_IDSTR[6] = "RESERVED";
    	MEM_TYPES_IDSTR[7] = "FIRMWARE";
    	MEM_TYPES_IDSTR[8] = "SDRAM";
    	MEM_TYPES_IDSTR[9] = "StandByRAM";
    	MEM_TYPES_IDSTR[10] = "EXTERNAL";
    	// MEM_TYPES_SET[i] is the number paired with MEM_TYPES_IDSTR[i]; for example, index 5
    	// pairs "I/O" with 64.
    	MEM_TYPES_SET[0] = 1;
    	MEM_TYPES_SET[1] = 2;
    	MEM_TYPES_SET[2] = 8;
    	MEM_TYPES_SET[3] = 16;
    	MEM_TYPES_SET[4] = 32;
    	MEM_TYPES_SET[5] = 64;
    	MEM_TYPES_SET[6] = 128;
    	MEM_TYPES_SET[7] = 256;
    	MEM_TYPES_SET[8] = 8193;
    	MEM_TYPES_SET[9] = 16385;
    	MEM_TYPES_SET[10] = 32768;
    	
    	// Two entries are filled, as CODE_DATA_TYPE_COUNT gives: "CODE" pairs with 512 and "DATA"
    	// with 1024.
    	CODE_DATA_TYPE_IDSTR[0] = "CODE";
    	CODE_DATA_TYPE_IDSTR[1] = "DATA";
    	CODE_DATA_TYPE_SET[0] = 512;
    	CODE_DATA_TYPE_SET[1] = 1024;
    }

	/**
	 * Three ordered constants with navigation helpers and comparisons by declaration order.
	 */
	public enum TMemMapDefBlockPropRefIndexType{		
		mmdBLOCK_INDEX_NONE,
		mmdBLOCK_INDEX_AUTO,
		mmdBLOCK_INDEX_RANGE;
		/**
		 * next on the last constant and prev on the first throw ArrayIndexOutOfBoundsException.
		 */
		public TMemMapDefBlockPropRefIndexType next() {
	        return values()[ordinal() + 1];
	    }
		public TMemMapDefBlockPropRefIndexType prev() {
	        return values()[ordinal() - 1];
	    }
		public static TMemMapDefBlockPropRefIndexType first() {
	        return values()[0];
	    }
	    public static TMemMapDefBlockPropRefIndexType last() {
	        return values()[values().length - 1];
	    }
	    /**
	     * Compares ordinals only, so an argument of another enum type is ranked by its own
	     * position; a null argument throws NullPointerException.
	     */
	    public boolean isLssThan(Enum<?> X) {
	        return this.ordinal() < X.ordinal();
	    }
	    public boolean isLeqThan(Enum<?> X) {
	        return this.ordinal() <= X.ordinal();
	    }
	    public boolean isGtrThan(Enum<?> X) {
	        return this.ordinal() > X.ordinal();
	    }
	    public boolean isGeqThan(Enum<?> X) {
	        return this.ordinal() >= X.ordinal();
	    }
	}

	/**
	 * Length of both memory type tables, whose indices 0 to 10 initializeModule fills.
	 */
	static final int MEM_TYPES_COUNT = 11;
	// ... memory type ...
	static final int MEM_TYPE_DEFAULT = 6;
	/**
	 * MEM_TYPE_DEFAULT, 6, is the index of "RESERVED" in this table.
	 */
	static String[] MEM_TYPES_IDSTR = new String[MemMapDef.MEM_TYPES_COUNT];
	static int[] MEM_TYPES_SET = new int[MemMapDef.MEM_TYPES_COUNT];
    // ... memory code/data properties ...
	static final int CODE_DATA_TYPE_COUNT = 2;
	static String[] CODE_DATA_TYPE_IDSTR = new String[3];
	static int[] CODE_DATA_TYPE_SET = new int[3];


}
