/*
 * Holds the shared state and helpers for components tagged as beans: progress, validation,
 * invalidation and filter enums, constant tags and indexes, and lookups that map an inspector item
 * back to the component that owns it. getCompFromItem first asks getBeanFromItem for the bean
 * behind the item's main list, and only if that fails scans the status object's signal device list
 * for an owner of the item's symbol. initializeModule must run before the lookup tables are read.
 * It runs its body once, initializes the other modules in a fixed order, picks the status
 * validation mode from the debug flag and fills the per-data-type name, format and size tables.
 */
package com.lorridor.core.components;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.ProjExt;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Beans {
	/**
	 * Three-stage progress marker; the ordering helpers compare declaration positions, so
	 * NOT_UPDATED < UPDATING < UPDATED and reordering the constants changes every comparison.
	 */
	public enum TBeanPrgDefinesUpdated {
		bpdNOT_UPDATED,
		bpdUPDATING,
		bpdUPDATED;

		/**
		 * No bounds check: bpdUPDATED.next() indexes position 3 of a three-value array and throws
		 * ArrayIndexOutOfBoundsException, and first().prev() fails the same way at -1.
		 */
		public TBeanPrgDefinesUpdated next() { return values()[ordinal()+1]; }
		public TBeanPrgDefinesUpdated prev() { return values()[ordinal()-1]; }
		public static TBeanPrgDefinesUpdated first() { return values()[0]; }
		public static TBeanPrgDefinesUpdated last() { return values()[values().length-1]; }

		/**
		 * Takes any enum and compares ordinals only, so bpdUPDATING.isLssThan(bpdUPDATED) is 1 <
		 * 2, true, and comparing against a constant of another enum type compares positions alone.
		 */
		public boolean isLssThan(Enum<?> x) { return (ordinal() < x.ordinal()); }
		public boolean isLeqThan(Enum<?> x) { return (ordinal() <= x.ordinal()); }
		public boolean isGtrThan(Enum<?> x) { return (ordinal() > x.ordinal()); }
		public boolean isGeqThan(Enum<?> x) { return (ordinal() >= x.ordinal()); }
	}

	/**
	 * Has no ordering helpers, so its values are compared by identity only.
	 */
	public enum TBeanStatusValidation
	{
		bsvACCEPT_ALL,
		bsvACCEPT_RELEASE_ONLY,
		bsvACCEPT_RELEASE_ENCODED;
	}

	/**
	 * Same positional helpers as the progress enum: chg_VALID is lowest and chg_RUN_FROM_BEAN_CHCK
	 * highest, and next()/prev() throw past either end.
	 */
	public enum TChgInvalidated
	{
	  chg_VALID,
	  chg_INVALIDATED,
	  chg_RUN_FROM_BEAN_CHCK;

		public TChgInvalidated next() { return values()[ordinal()+1]; }
		public TChgInvalidated prev() { return values()[ordinal()-1]; }
		public static TChgInvalidated first() { return values()[0]; }
		public static TChgInvalidated last() { return values()[values().length-1]; }

		public boolean isLssThan(Enum<?> x) { return (ordinal() < x.ordinal()); }
		public boolean isLeqThan(Enum<?> x) { return (ordinal() <= x.ordinal()); }
		public boolean isGtrThan(Enum<?> x) { return (ordinal() > x.ordinal()); }
		public boolean isGeqThan(Enum<?> x) { return (ordinal() >= x.ordinal()); }
	}

	/**
	 * Filter choice whose helpers also work on declaration order, with filter_NONE first; next()
	 * from filter_SHARED_PINS throws.
	 */
	public enum TFilterAllocPinItems
	{
			filter_NONE,
			filter_SHARED_ITEMS,
			filter_SHARED_PINS;

		public TFilterAllocPinItems next() { return values()[ordinal()+1]; }
		public TFilterAllocPinItems prev() { return values()[ordinal()-1]; }
		public static TFilterAllocPinItems first() { return values()[0]; }
		public static TFilterAllocPinItems last() { return values()[values().length-1]; }

		public boolean isLssThan(Enum<?> x) { return (ordinal() < x.ordinal()); }
		public boolean isLeqThan(Enum<?> x) { return (ordinal() <= x.ordinal()); }
		public boolean isGtrThan(Enum<?> x) { return (ordinal() > x.ordinal()); }
		public boolean isGeqThan(Enum<?> x) { return (ordinal() >= x.ordinal()); }
	}

	/**
	 * Set to true before any initialization work starts, so a module initialized below that calls
	 * initializeModule again returns at once instead of recursing.
	 */
	static boolean Beans_loaded = false;

	public static final String COMP_TYPE_TAG_BEAN = "Bean";  // compnt tag has "Bean" in it's type

	public static final String ITM_VALUE_NOT_REQUIRED_BEAN_DSBL = "$=DSBL=$";

	/**
	 * Slot indexes into a per-category error array; an array holding every category needs
	 * COMP_LIST_ERR_ARR_MAX + 1 = 4 elements.
	 */
	public static final int COMP_LIST_ERR_ARR_PROPERTIES = 0;
	public static final int COMP_LIST_ERR_ARR_METHODS = 1;
	public static final int COMP_LIST_ERR_ARR_EVENTS = 2;
	public static final int COMP_LIST_ERR_ARR_CPU_BUILD_OPTIONS = 3;
	/**
	 * Aliases the last index, so a new category placed after CPU build options must also move this
	 * constant or arrays sized from it stay one slot short.
	 */
	public static final int COMP_LIST_ERR_ARR_MAX = COMP_LIST_ERR_ARR_CPU_BUILD_OPTIONS;

	public static final int BEAN_FILE_VERSION = 5;
	public static final int XML_BEAN_FILE_VERSION = 6;

	static final String EVENT_MODULE_ITEM_SYMBOL = "EventModule";

	/**
	 * Which component statuses are accepted on loading; set by initializeModule from the debug mode.
	 */
	public static TBeanStatusValidation BeanStatusValidation = TBeanStatusValidation.bsvACCEPT_ALL;

	/**
	 * Only triggers module initialization; it accepts no arguments and prints nothing.
	 */
	@Deprecated
	public static void main(String[] _args) {
		initializeModule();
	}

	/**
	 * Two slots that stay null until initializeModule fills slot 0 with lptALLOCATE and slot 1
	 * with lptMAXCOUNT.
	 */
	static PEtypes.TLicencePswrdType[] LICENSE_PASSWORD_TYPE = new PEtypes.TLicencePswrdType[2];

	/**
	 * Sized to the number of data-type constants so that every ordinal has a slot;
	 * initializeModule writes the names.
	 */
	@Deprecated
	static String[] PC_PARAM_STRUCT_ITEM_NAME = new String[AHWT.TAhwtDataType.values().length];

	/**
	 * Returns null when the item is null, has no main list, its list is not a TCompntList, or that
	 * list's bean is null or not a TCompnt; otherwise it returns that bean.
	 */
	public static TCompnt getBeanFromItem(TInspItem Itm)
	{
		TCompnt Result;
		TInspList List;
		TCompPred comp;
		Result = null;
		if (Itm == null) return Result;
		List = Itm.getMainList();
		if (List != null)
			if (List instanceof TCompntList)
			{
				comp = ((TCompntList) List).getBean();
				if (comp != null)
					if (comp instanceof TCompnt) Result = (TCompnt) comp;
			}
		return Result;
	}

	/**
	 * Returns the bean when getBeanFromItem finds one. Otherwise it returns null for a null item,
	 * null status or null signal device list, and only then searches the devices.
	 */
	public static TCompPred getCompFromItem(TInspItem Itm, TPE_Sts peSts)
	{
		TCompPred Result;

		Result = getBeanFromItem(Itm);
		if (Result == null)
			if (Itm == null) return Result;
			else {
				if (peSts == null) return Result;
				if (peSts.signalDeviceList == null) return Result;
			}
		else return Result;
		// The symbol is read once before the loop. Each entry is cast to TCpuOtherConnections, so
		// a list holding another type throws ClassCastException. The first device that finds the
		// symbol wins, and no match leaves the null result.
		String itmSymbol = Itm.getSymbol();
		// look for a signal device that owns an item with this symbol
		for (Object uComp : peSts.signalDeviceList)
		{
			TCpuOtherConnections comp = (TCpuOtherConnections) uComp;
			if (comp.findBySymbol(itmSymbol) != null) return comp;
		}
		return Result;
	}

	/**
	 * Takes the status from the item itself; a null item passes a null status, and the
	 * two-argument version then returns null.
	 */
	public static TCompPred getCompFromItem(TInspItem Itm)
	{
		return getCompFromItem(Itm, (Itm == null) ? null : Itm.getPE_Sts());
	}

	/**
	 * Ignores every argument and always returns an empty string.
	 */
	@Deprecated
	public static String getBeanQuickHelpFile(TPE_Sts PE_Sts, String SubDir, String CompType,
	                                          String Template, String DefaultDescr, String PageType)
	{
		return "";
	}

	/**
	 * Names that begin with the unsupported-component prefix come back with that prefix cut off;
	 * any other name is returned unchanged. A null name throws NullPointerException at startsWith.
	 */
	static String createBean_getCompNameForUnsupported(String CompName)
	{
		String Result;
		Result = CompName;
		if (CompName.startsWith("@ Unsupported Component @"))
			Result = SYSTEM.Copy(CompName, "@ Unsupported Component @".length()+1, CompName.length());
		return Result;
	}

	/**
	 * Must be called before the tables below are read; until then they hold only what the array
	 * constructors gave them.
	 */
	public static void initializeModule() {
		if (Beans_loaded) return; else Beans_loaded = true;
		// Runs on the two tables before they are filled entry by entry below.
		SYSTEM.InitArray(PC_PARAM_STRUCT_ITEM_NAME);
		SYSTEM.InitArray(PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED);
		// Dependent modules are initialized before this class fills its own tables; each call
		// follows the once-only pattern of its own module.
		SYSTEM.initializeModule();
		AHWT.initializeModule();
		Classes.initializeModule();
		Utils.initializeModule();
		Utils_Text.initializeModule();
		Utils_StorageTxt.initializeModule();
		Utils_StrList.initializeModule();
		Utils_Console.initializeModule();
		Insp.initializeModule();
		InspItms.initializeModule();
		ComponentItems.initializeModule();
		PEtypes.initializeModule();
		TPE_Sts.initializeModule();
		Macros.initializeModule();
		Cnfgrtns.initializeModule();
		Cmpnts.initializeModule();
		CompClsReg.initializeModule();
		IdeaTypes.initializeModule();
		Utils_System.initializeModule();
		Project.initializeModule();
		CpuComponents.initializeModule();
		ErrorAdapter.initializeModule();
		CpuCnct.initializeModule();
		CpuItems.initializeModule();
		Hw_Items.initializeModule();
		HwEx_Items.initializeModule();
		Tmg_Items.initializeModule();
		InhrItms.initializeModule();
		Devices.initializeModule();
		PE_Compiler.initializeModule();
		SysUtils.initializeModule();
		Utils_Files.initializeModule();
		Utils_Mem.initializeModule();
		Utils_Convert.initializeModule();
		Messgs.initializeModule();
		CompntUtils.initializeModule();
		PE_API_constants.initializeModule();
		CDB.initializeModule();
		Config.initializeModule();
		Idea2Text.initializeModule();
		CompVariants.initializeModule();
		ProjExt.initializeModule();
		// debug builds accept components of any status
		if (PEDebug.isFSLdebug())
			BeanStatusValidation = TBeanStatusValidation.bsvACCEPT_ALL;
		else
			BeanStatusValidation = TBeanStatusValidation.bsvACCEPT_RELEASE_ENCODED;
		// Fixed two-entry table written on every first initialization, independent of the debug
		// flag chosen above.
		LICENSE_PASSWORD_TYPE[0] = PEtypes.TLicencePswrdType.lptALLOCATE;
		LICENSE_PASSWORD_TYPE[1] = PEtypes.TLicencePswrdType.lptMAXCOUNT;
		// Struct item name per data type: scalars get their own name, for example adtUINT16 gives
		// "UInt16", every scalar pointer type shares "Ptr", and void, enum, pointer-to-enum,
		// array, structure and error get "#error#".
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtVOID.ordinal()] = "#error#";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtBOOL.ordinal()] = "Bool";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtCHAR.ordinal()] = "Char";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT8.ordinal()] = "UInt8";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT8.ordinal()] = "Int8";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT16.ordinal()] = "UInt16";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT16.ordinal()] = "Int16";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT32.ordinal()] = "UInt32";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT32.ordinal()] = "Int32";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT64.ordinal()] = "UInt64";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT64.ordinal()] = "Int64";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtFLOAT.ordinal()] = "Float";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ENUM.ordinal()] = "#error#";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_BOOL.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_CHAR.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT8.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT8.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT16.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT16.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT32.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT32.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT64.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT64.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_FLOAT.ordinal()] = "Ptr";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_ENUM.ordinal()] = "#error#";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ARRAY.ordinal()] = "#error#";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_STRUCTURE.ordinal()] = "#error#";
		PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ERROR.ordinal()] = "#error#";
		// C printf-style conversion text per data type: adtUINT32 gives "lu", adtINT64 gives
		// "I64d", adtFLOAT gives "e", and pointers give "p". Unlike the name table, adt_ENUM gets
		// "d" here and adtPTR_ENUM gets "p".
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtVOID.ordinal()] = "#error#";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtBOOL.ordinal()] = String.valueOf('d');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtCHAR.ordinal()] = String.valueOf('d');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT8.ordinal()] = String.valueOf('d');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT8.ordinal()] = String.valueOf('d');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT16.ordinal()] = String.valueOf('u');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT16.ordinal()] = String.valueOf('d');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT32.ordinal()] = "lu";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT32.ordinal()] = "ld";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT64.ordinal()] = "I64u";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT64.ordinal()] = "I64d";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtFLOAT.ordinal()] = String.valueOf('e');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ENUM.ordinal()] = String.valueOf('d');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_BOOL.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_CHAR.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT8.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT8.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT16.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT16.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT32.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT32.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT64.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT64.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_FLOAT.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_ENUM.ordinal()] = String.valueOf('p');
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ARRAY.ordinal()] = "#error#";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_STRUCTURE.ordinal()] = "#error#";
		PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ERROR.ordinal()] = "#error#";
		// The entries grow with the index: 0 gives UInt8, 1 UInt16, 2 and 3 UInt32, and 4 to 7
		// UInt64. In every case that is the smallest unsigned type holding index + 1 bytes, so
		// index 2 (three bytes) gives UInt32.
		PTR_SIZE_2_UINT_TYPE[0] = AHWT.TAhwtDataType.adtUINT8;
		PTR_SIZE_2_UINT_TYPE[1] = AHWT.TAhwtDataType.adtUINT16;
		PTR_SIZE_2_UINT_TYPE[2] = AHWT.TAhwtDataType.adtUINT32;
		PTR_SIZE_2_UINT_TYPE[3] = AHWT.TAhwtDataType.adtUINT32;
		PTR_SIZE_2_UINT_TYPE[4] = AHWT.TAhwtDataType.adtUINT64;
		PTR_SIZE_2_UINT_TYPE[5] = AHWT.TAhwtDataType.adtUINT64;
		PTR_SIZE_2_UINT_TYPE[6] = AHWT.TAhwtDataType.adtUINT64;
		PTR_SIZE_2_UINT_TYPE[7] = AHWT.TAhwtDataType.adtUINT64;
	}

	/**
	 * Declared below initializeModule, but static field initializers run when the class is
	 * initialized, before any of its methods can be called, so the array already exists when it is
	 * filled. It has one slot per data-type ordinal.
	 */
	@Deprecated
	static String[] PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED = new String[AHWT.TAhwtDataType.values().length];

	/**
	 * Only eight slots, indexes 0 to 7; a lookup with a larger or negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Deprecated
	static AHWT.TAhwtDataType[] PTR_SIZE_2_UINT_TYPE = new AHWT.TAhwtDataType[8];
}
