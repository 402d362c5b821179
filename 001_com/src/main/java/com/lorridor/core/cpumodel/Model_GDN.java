/*
 * Defines the two universal SDRAM controller variants and two string tables that belong to them.
 * The first table is indexed directly by 0 and 1. The second is indexed by the variant's ordinal.
 * main runs once behind a flag: it prepares the table elements, starts the dependent modules, and
 * then fills the tables, so the tables are usable only after main has run.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Model_GDN
{
	static boolean Model_GDN_loaded = false;
    
    /**
     * A variant's ordinal (0 or 1) is the index into CPU_UNIVERSAL_SDRAM_TYPE_2_STRID.
     */
    enum TCPU_UNIVERSAL_SDRAM_Type 
    {
        CS_WITH_SIZE, CS_WITH_MASK;
    
    	/**
    	 * There is no wrap-around. next on CS_WITH_MASK, or prev on CS_WITH_SIZE, throws
    	 * ArrayIndexOutOfBoundsException.
    	 */
    	public TCPU_UNIVERSAL_SDRAM_Type next()
    	{
        	return values()[this.ordinal()+1];
    	}
    	public TCPU_UNIVERSAL_SDRAM_Type prev()
    	{
        	return values()[this.ordinal()-1];
    	}

    	/**
    	 * These comparisons look only at ordinals, so X may belong to any enum. For example,
    	 * CS_WITH_SIZE.isLssThan(CS_WITH_MASK) is true because 0 < 1.
    	 */
    	public boolean isLssThan(Enum<?> X)
    	{
	    	if (this.ordinal()<X.ordinal()) return true;
	    	else return false;
    	}

    	public boolean isLeqThan(Enum<?> X)
    	{
	    	if (this.ordinal()<=X.ordinal()) return true;
	    	else return false;
    	}
    
    	public boolean isGtrThan(Enum<?> X)
    	{
	    	if (this.ordinal()>X.ordinal()) return true;
	    	else return false;
    	}

    	public boolean isGeqThan(Enum<?> X)
    	{
	    	if (this.ordinal()>=X.ordinal()) return true;
	    	else return false;
    	}    
    	
    	
    }
    /**
     * Both tables have two slots, and their StringBuffer elements are prepared by SYSTEM.InitArray
     * in main before setLength and append use them.
     */
    static StringBuffer CPU_UNIVERSAL_SDRAM_DEVICE_NAME[] = new StringBuffer[2];
    static StringBuffer CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[] = new StringBuffer[2];


	public static void main(String[] args)
	{
		if (Model_GDN_loaded) return;	
		Model_GDN_loaded = true;
		
		// The elements are prepared first because the fill steps at the end of main call methods
		// on them.
		SYSTEM.InitArray(CPU_UNIVERSAL_SDRAM_DEVICE_NAME);
		SYSTEM.InitArray(CPU_UNIVERSAL_SDRAM_TYPE_2_STRID);
		
		SYSTEM.main(args);
		Classes.main(args);
		SysUtils.main(args);
		Utils_Convert.main(args);
		Utils_Text.main(args);
		
		Utils_Console.main(args);
		
		ModelCPU.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		Devices.main(args);
		ModelLdr.main(args);
		Modeldev.main(args);
		MemMapView.main(args);
		Insp.main(args);
		InspItms.main(args);
		ErrorAdapter.main(args);
		
		Utils_System.main(args);
		DelphiSystem.main(args);
		
		CpuComponents.main(args);
		
		// Device names are stored at the fixed positions 0 and 1 rather than through the enum.
		CPU_UNIVERSAL_SDRAM_DEVICE_NAME[0].setLength(0); CPU_UNIVERSAL_SDRAM_DEVICE_NAME[0].append("SDRAMC");
		CPU_UNIVERSAL_SDRAM_DEVICE_NAME[1].setLength(0); CPU_UNIVERSAL_SDRAM_DEVICE_NAME[1].append("DDRMC");
		// Each entry is cleared before it is appended to, so running this again would not double
		// the text.
		CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[TCPU_UNIVERSAL_SDRAM_Type.CS_WITH_SIZE.ordinal()].setLength(0);
		CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[TCPU_UNIVERSAL_SDRAM_Type.CS_WITH_SIZE.ordinal()].append("sd1");
		CPU_UNIVERSAL_SDRAM_TYPE_2_STRID[TCPU_UNIVERSAL_SDRAM_Type.CS_WITH_MASK.ordinal()].setLength(0);
	}

}
