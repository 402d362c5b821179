/*
 * Loads a memory map definition from a relative file and fills an address-change definition from
 * it. It also holds index-aligned tables that pair memory-type and code/data names with integer
 * set values. The tables are filled in main, after the string arrays are initialized. An enum
 * lists block property reference index kinds and compares them by ordinal.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class MemMapDef
{
/**
 * The comparison helpers look only at ordinal(), so they accept any enum, even one of another
 * type.
 */
public enum TMemMapDefBlockPropRefIndexType
{
	mmdBLOCK_INDEX_NONE,
	mmdBLOCK_INDEX_AUTO,
	mmdBLOCK_INDEX_RANGE;

	/**
	 * On the last constant this indexes past the end of values() and throws
	 * ArrayIndexOutOfBoundsException. prev does the same on the first constant.
	 */
	public TMemMapDefBlockPropRefIndexType next()
	{
		return TMemMapDefBlockPropRefIndexType.values()[ordinal()+1];
	}

	public TMemMapDefBlockPropRefIndexType prev()
	{
		return TMemMapDefBlockPropRefIndexType.values()[ordinal()-1];
	}

	public boolean isLssThan(final Enum<?> other)
	{
		if (ordinal()<other.ordinal())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isLeqThan(final Enum<?> other)
	{
		if (ordinal()<=other.ordinal())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isGtrThan(final Enum<?> other)
	{
		if (ordinal()>other.ordinal())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isGeqThan(final Enum<?> other)
	{
		if (ordinal()>=other.ordinal())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}

static boolean loaded = false;

static final String PROPERTY_REFERENCE_NAME_SUFFIX = "_PropertyRef";

/**
 * Sets the length of both memory-type tables. Entry i of MEM_TYPES_IDSTR goes with entry i of
 * MEM_TYPES_SET.
 */
static final int MEM_TYPES_COUNT = 11;
static final int MEM_TYPE_DEFAULT = 6;
static StringBuffer[] MEM_TYPES_IDSTR = new StringBuffer[MEM_TYPES_COUNT];
static int[] MEM_TYPES_SET = new int[MEM_TYPES_COUNT];

static final int CODE_DATA_TYPE_COUNT = 2;
static StringBuffer[] CODE_DATA_TYPE_IDSTR = new StringBuffer[CODE_DATA_TYPE_COUNT];
static int[] CODE_DATA_TYPE_SET = new int[CODE_DATA_TYPE_COUNT];


/**
 * Returns null when the file does not exist or fails to load, destroying the partly built object
 * first. On success it copies the address-change data into AddrChangeDef before returning.
 */
public static TMemoryMapDefinition loadMemMapDef(TPE_Sts PE_Sts, String RelFileName, TAddrChangeDef AddrChangeDef)
{
	TMemoryMapDefinition Result = null;

	Result = null;
	if (Idea2Text.sysfile_Exists(PE_Sts,RelFileName.toString()))
	{
		Result = new TMemoryMapDefinition(PE_Sts);
		if (!Result.loadFromFile(RelFileName.toString()))
		{
			SysUtils.DestroyNotNil(Result);
			Result = null;
		}
		else
		{
			Result.getAddrChangeDef(AddrChangeDef);
		}
	}
	return Result;
}

	public static void main(String[] args)
	{
		// The loaded flag stops repeated calls from initializing the units and tables again.
		if (loaded) return;
		loaded = true;

		// Initialize units

		SYSTEM.InitArray(MEM_TYPES_IDSTR); // Initialize pascal strings array
		SYSTEM.InitArray(CODE_DATA_TYPE_IDSTR); // Initialize pascal strings array

		SYSTEM.main(args);
		Classes.main(args);
		Contnrs.main(args);
		Utils_StorageTxt.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		MemMapView.main(args);
		CpuComponents.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		SysUtils.main(args);
		Utils_StorageXMLDOC.main(args);
		Utils_Text.main(args);
		Idea2Text.main(args);
		ErrorAdapter.main(args);
		Devices.main(args);
		Utils_Convert.main(args);
		Beans.main(args);

		// STRINGS - INITIALIZATION

		MEM_TYPES_IDSTR[0].setLength(0); MEM_TYPES_IDSTR[0].append("RAM");
		MEM_TYPES_IDSTR[1].setLength(0); MEM_TYPES_IDSTR[1].append("ROM");
		MEM_TYPES_IDSTR[2].setLength(0); MEM_TYPES_IDSTR[2].append("FLASH");
		MEM_TYPES_IDSTR[3].setLength(0); MEM_TYPES_IDSTR[3].append("FLASH_CONFIG");
		MEM_TYPES_IDSTR[4].setLength(0); MEM_TYPES_IDSTR[4].append("EEPROM");
		MEM_TYPES_IDSTR[5].setLength(0); MEM_TYPES_IDSTR[5].append("I/O");
		MEM_TYPES_IDSTR[6].setLength(0); MEM_TYPES_IDSTR[6].append("RESERVED");
		MEM_TYPES_IDSTR[7].setLength(0); MEM_TYPES_IDSTR[7].append("FIRMWARE");
		MEM_TYPES_IDSTR[8].setLength(0); MEM_TYPES_IDSTR[8].append("SDRAM");
		MEM_TYPES_IDSTR[9].setLength(0); MEM_TYPES_IDSTR[9].append("StandByRAM");
		MEM_TYPES_IDSTR[10].setLength(0); MEM_TYPES_IDSTR[10].append("EXTERNAL");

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

		CODE_DATA_TYPE_IDSTR[0].setLength(0); CODE_DATA_TYPE_IDSTR[0].append("CODE");
		CODE_DATA_TYPE_IDSTR[1].setLength(0); CODE_DATA_TYPE_IDSTR[1].append("DATA");

		// "CODE" pairs with 512 and "DATA" with 1024, index for index.
		CODE_DATA_TYPE_SET[0] = 512;
		CODE_DATA_TYPE_SET[1] = 1024;
	}
}
