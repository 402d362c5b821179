/*
 * Holds the constants, ordinal-indexed string tables and enum types shared by the package. Many
 * int constants are single-bit masks whose value is 1 << ordinal of an enum constant with the same
 * name, so a set of enum values can be packed into an int. Most enums carry the same ordinal
 * helpers (next, prev, first, last and four ordinal comparisons). The string tables are allocated
 * when the class loads but get their strings only from initializeModule, which the PEtypes_loaded
 * flag limits to one run, so callers must run it before reading a table. TMethodEventParamType
 * ties each parameter type to its C, short-type, structure, format and access-macro spellings, and
 * derives its pointer variants from a base type.
 */
package com.lorridor.core.pe;

import com.lorridor.core.defs.Types;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

/**
 * Every member is static, and the nested enums are static too, so they are used as PEtypes.TName
 * without an instance of this class.
 */
public class PEtypes
{
	// constants:
	public static final int CStrLenPth = 260;
	public static final int CStrLenIdL = 1024;
	public static final int CStrLenPar = 256;
	public static final int CStrLenCmd = 512;
	public static final int CStrLenErr = 512;
	/**
	 * Each marker ends with a space, so prefixing one to a message, e.g. HIDDEN_MSG_STR + "x",
	 * gives "{{HIDDEN}} x" with the marker kept apart from the text.
	 */
	public static final String HIDDEN_MSG_STR = "{{HIDDEN}} ";
	public static final String INTERNAL_MSG_STR = "{{INTERNAL}} ";
	public static final String DVLPMNT_MSG_STR = "{{DEVELOPMENT}} ";
	//
	// const BOOL_TO_YESNO_STR: array[boolean] of string 'no' 'yes'
	public static final String NO_NUMBER_STR = "no";
	/**
	 * Indexed 0 for false and 1 for true, and filled with "no" and "yes" by initializeModule; a
	 * boolean b is looked up as BOOL_TO_YESNO_STR[b ? 1 : 0].
	 */
	public static String[] BOOL_TO_YESNO_STR = new String[2];
	public static char[] BOOL_TO_YN_CHAR = new char[2];
	/**
	 * Same indexing giving '0' or '1' after initializeModule.
	 */
	public static char[] BOOL_TO_01_CHAR = new char[2];
	//
	public static final String PE_MODE_CLASSIC = "CLASSIC";
	/**
	 * Same text as the peverMCU_INIT entry that initializeModule puts in PE_VERSIONS_2_STRID;
	 * PE_MODE_CLASSIC has no counterpart in that table.
	 */
	public static final String PE_MODE_DEVICE_INIT = "MCU_INIT";
	//
	public static final int peverSTAND_ALONE_MASK = 0x0001;
	/**
	 * Each pever*_MASK equals 1 << ordinal of the TPEversion constant with the same name:
	 * peverCW_PLUGIN has ordinal 1 and mask 0x0002, and peverNON_MCU_INIT has ordinal 9 and mask
	 * 0x0200. Several versions combine with |, and moving a TPEversion constant breaks this match.
	 */
	public static final int peverCW_PLUGIN_MASK = 0x0002;
	public static final int peverECLIPSE_MASK = 0x0004;
	public static final int peverHIS_MASK = 0x0008;
	public static final int peverAIT_MASK = 0x0010;
	public static final int peverSIMULINK_MASK = 0x0020;
	public static final int peverGIDE_MASK = 0x0040;
	public static final int peverCIDE_MASK = 0x0080;
	public static final int peverMCU_INIT_MASK = 0x0100;
	public static final int peverNON_MCU_INIT_MASK = 0x0200;
	//
	public static final int bitNAME = 0x01;
	/**
	 * The bit*, bits* and reg* flags are distinct single bits from 0x01 up to 0x8000, so any set
	 * of them fits in the low 16 bits of an int and one flag is tested as (flags & bitHINT) != 0.
	 */
	public static final int bitHINT = 0x02;
	public static final int bitsNAME = 0x04;
	public static final int bitsSIZE = 0x08;
	public static final int bitOFFSET = 0x10;
	public static final int bitACCESS = 0x20;
	public static final int bitRESET_VALUE = 0x40;
	public static final int bitsHINT = 0x80;
	/**
	 * Register flags start at 0x100, above the eight bit-field flags that end at 0x80, so no
	 * register flag shares a bit with a bit-field flag.
	 */
	public static final int regWIDTH = 0x100;
	public static final int regADDRESS = 0x200;
	public static final int regADDR_OFFSET = 0x400;
	public static final int regWRITE_ONCE = 0x0800;
	public static final int regFLASH = 0x1000;
	public static final int regUNUSED_BITS_MASK = 0x2000;
	public static final int regW0C_BITS_MASK = 0x4000;
	public static final int regW1C_BITS_MASK = 0x8000;
	
	//
	public static final int CPU_DBGET_REG_INFO_TYPE_BITS_NAME_BITS_SIZE_BITS_HINT = 0x08C;
	/**
	 * These combined values are unions of the flags: the previous constant 0x08C = bitsNAME 0x04 |
	 * bitsSIZE 0x08 | bitsHINT 0x80, this one 0x003 = bitNAME 0x01 | bitHINT 0x02, the next 0x005
	 * = bitNAME | bitsNAME, and 0x060 = bitACCESS 0x20 | bitRESET_VALUE 0x40.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_NAME_BIT_HINT = 0x003;
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_NAME_BITS_NAME = 0x005;
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_RESET_VALUE_BIT_ACCESS = 0x060;
	public static final int CPU_DBGET_REG_INFO_TYPE_WIHTOUT_BIT_NUM_PARAMETER = 0xFF10;
	public static final int CPU_DBGET_REG_INFO_TYPE_WITH_ONE_PARAMETER_ONLY = 0xFF00;
	//
	public static final int sharing_NO = 0x0000;
	/**
	 * sharing_NO is 0 and the others are separate bits, so a value of 0 has no sharing flag set
	 * and (value & sharing_RUN_TIME) != 0 tests one case.
	 */
	public static final int sharing_RUN_TIME = 0x0001; // Design Time & Run Time. (same Run Time)
	public static final int sharing_RUN_DESIGN_TIME = 0x0002; // Run Time & Design Time. (same Design Time)
	public static final int sharing_RUN_TIME_FOR_SEL_PRPHS_AND_ITEMS = 0x0004; // Only Run Time, but only for some Peripherals and only to some Item types. Design Time: no code generation
	public static final int sharing_DSGN_TIME_FOR_SEL_PRPHS_AND_ITEMS = 0x0008; // Only Design Time, but only for some Peripherals and only to some Item types. Run Time: no code generation
	
	// constants:
	public static final int errERROR_MASK = 0x0001;
	/**
	 * Each err*_MASK equals 1 << ordinal of the TErrorType constant with the same name: errERROR
	 * at ordinal 0 gives 0x0001, errINTERNAL_LOG at 10 gives 0x0400 and errTS2 at 13 gives 0x2000,
	 * which is why the list does not follow numeric order.
	 */
	public static final int errSMALLERROR_MASK = 0x0002;
	public static final int errWARN_MASK = 0x0004;
	public static final int errHINT_MASK = 0x0008;
	public static final int errINFORMATION_MASK = 0x0010;
	public static final int errINTERNAL_MASK = 0x0020;
	public static final int errTIMING_MASK = 0x0040;
	public static final int errMUTUALLY_BLOCKED_MASK = 0x0080;
	public static final int errTOOL_MASK = 0x0100;
	public static final int errGENER_MASK = 0x0200;
	public static final int errINTERNAL_LOG_MASK = 0x0400;
	/**
	 * 0x4000 is 1 << 14, one bit above errTS2_MASK, and TErrorType has no constant at ordinal 14,
	 * so this flag has no enum counterpart.
	 */
	public static final int errDEVELOPMENT_LOG_MASK = 0x4000;
	public static final int errCHG_MASK = 0x0800;
	public static final int errTST_MASK = 0x1000;
	public static final int errTS2_MASK = 0x2000;
	
	// constants:
	public static final int ERROR_TYPE_DEBUG_INTERNAL_LOG = 0x0420;
	/**
	 * 0x0100 | 0x0020 | 0x0400 = 0x0520.
	 */
	public static final int ERROR_TYPE_DEBUG_TOOL_INTERNAL =
		(errTOOL_MASK | errINTERNAL_MASK | errINTERNAL_LOG_MASK);
		
	/**
	 * 0x0100 | 0x0400 | 0x0001 = 0x0501; the three debug tool variants differ only in the severity
	 * bit: error 0x0001, hint 0x0008 (giving 0x0508), warn 0x0004 (giving 0x0504).
	 */
	public static final int ERROR_TYPE_DEBUG_TOOL_ERROR = 
		(errTOOL_MASK | errINTERNAL_LOG_MASK | errERROR_MASK);
		
	public static final int ERROR_TYPE_DEBUG_TOOL_HINT = 
		(errTOOL_MASK | errINTERNAL_LOG_MASK | errHINT_MASK);
		
	public static final int ERROR_TYPE_DEBUG_TOOL_WARN = 
		(errTOOL_MASK | errINTERNAL_LOG_MASK | errWARN_MASK);
		
	/**
	 * The plain combinations leave out errINTERNAL_LOG_MASK: GENER_ERROR is 0x0201 and GENER_WARN
	 * is 0x0204.
	 */
	public static final int ERROR_TYPE_GENER_ERROR = (errGENER_MASK | errERROR_MASK);
	public static final int ERROR_TYPE_GENER_WARN = (errGENER_MASK | errWARN_MASK);
	/**
	 * INTERNAL_TOOL is 0x0120, and TOOL_ERROR, TOOL_HINT and TOOL_WARN are 0x0101, 0x0108 and
	 * 0x0104.
	 */
	public static final int ERROR_TYPE_INTERNAL_TOOL = (errTOOL_MASK | errINTERNAL_MASK);
	public static final int ERROR_TYPE_TOOL_ERROR = (errTOOL_MASK | errERROR_MASK);
	public static final int ERROR_TYPE_TOOL_HINT = (errTOOL_MASK | errHINT_MASK);
	public static final int ERROR_TYPE_TOOL_WARN = (errTOOL_MASK | errWARN_MASK);
	/**
	 * 0x0004 | 0x0200 | 0x0400 = 0x0604, which is ERROR_TYPE_GENER_WARN with the internal-log bit
	 * added.
	 */
	public static final int ERROR_TYPE_WARN_GENER_DEBUG =
		(errWARN_MASK | errGENER_MASK | errINTERNAL_LOG_MASK);

	/**
	 * EnumSet.range includes both end points and is built once when PEtypes is initialized; it
	 * throws IllegalArgumentException if lastOld() comes before first(). An EnumSet is mutable, so
	 * a change made through this shared field is seen by every reader.
	 */
	@Deprecated
	public static final EnumSet<Types.TSpeedMode> SUPPORTED_SPEED_MODES_ENUMSET =
		EnumSet.range(Types.TSpeedMode.first(), Types.TSpeedMode.lastOld());

	//
	public static final int addrEXTERNAL_MASK = 0x0001;
	/**
	 * Each addr*_MASK equals 1 << ordinal of the TAddrType constant with the same name and equals
	 * that constant's valueMask: addrINTERNAL has ordinal 1 and mask 0x0002, addrMULTIBITS has
	 * ordinal 14 and mask 0x4000.
	 */
	public static final int addrINTERNAL_MASK = 0x0002;
	public static final int addrRAM_MASK = 0x0004;
	public static final int addrROM_MASK = 0x0008;
	public static final int addrFLASH_MASK = 0x0010;
	public static final int addrFLASH_CONFIG_MASK = 0x0020;
	public static final int addrEEPROM_MASK = 0x0040;
	public static final int addrFIRMWARE_MASK = 0x0080;
	public static final int addrIO_MASK = 0x0100;
	public static final int addrCODE_MASK = 0x0200;
	public static final int addrDATA_MASK = 0x0400;
	public static final int addrONETYPEONLY_MASK = 0x0800;
	public static final int addrALLOCATE_MASK = 0x1000;
	public static final int addrONEBIT_MASK = 0x2000;
	public static final int addrMULTIBITS_MASK = 0x4000;
	//
	public static final int ssoSAVE_ITEM_SYMBOLS = 0x0001;
	/**
	 * Two independent option bits; 0x0003 sets both.
	 */
	public static final int ssoSAVE_COMAPI_EXTRA_INFO = 0x0002;
	//
	public static final int goOPTIMIZE_RESET_VALUES_MASK = 0x0001;
	/**
	 * Each go*_MASK equals 1 << ordinal of the TMcuInitOpt_GenOption constant with the same name:
	 * goOPTIMIZE_RESET_VALUES at 0 gives 0x0001 and goSHOW_USAGE_INSTRUCTIONS at 6 gives 0x0040.
	 */
	public static final int goGENERATE_COMMENTS_MASK = 0x0002;
	public static final int goGENERATE_IVT_MASK = 0x0004;
	public static final int goGENERATE_ISR_MASK = 0x0008;
	public static final int goGENERATE_WRITE_ONCE_MASK = 0x0010;
	public static final int goGENERATE_FLASH_MASK = 0x0020;
	public static final int goSHOW_USAGE_INSTRUCTIONS_MASK = 0x0040;
	//
	public static final int ctCLASSIC_PE_MASK = 0x0001;
	/**
	 * Each ct*_MASK equals 1 << ordinal of the TCmplrType constant with the same name.
	 */
	public static final int ctAUTOSAR_MASK = 0x0002;
	public static final int ctCAS_MASK = 0x0004;
	public static final int ctMCU_INIT_MASK = 0x0008;
	/**
	 * 0x0001 | 0x0008 = 0x0009, only the classic and MCU-init bits, so (type &
	 * ct_ALL_SUPPORTED_COMPILER_TYPES_MASK) is zero for ctAUTOSAR_MASK 0x0002 and ctCAS_MASK
	 * 0x0004.
	 */
	public static final int ct_ALL_SUPPORTED_COMPILER_TYPES_MASK = (ctCLASSIC_PE_MASK | ctMCU_INIT_MASK);
	//
	public static final String OPTIMIZE_AFTER_RESET_VALUES_ITEM_SYMBOL = "O_NoInitRegReset";
	public static final String MCU_INIT_DEFAULT_MODULE_NAME = "MCUinit";
	/**
	 * Each table here is sized from its enum's values().length when PEtypes loads and is indexed
	 * by ordinal(). A new enum constant therefore gets a slot automatically, but that slot stays
	 * unassigned until initializeModule gets a matching line.
	 */
	public static String[] MCU_INIT_GEN_FILE_TYPE_2_IDSTR = new String[TMcuInitOpt_GenFileType.values().length];
	public static String[] MCU_INIT_ACT_AFTER_GEN_2_IDSTR = new String[TMcuInitOpt_ActAfterGen.values().length];
	public static String[] MCU_INIT_GEN_OPTION_2_IDSTR = new String[TMcuInitOpt_GenOption.values().length];
	/**
	 * Indexed by TMcuInitOpt_GenOption, like MCU_INIT_GEN_OPTION_2_IDSTR, and holds an item symbol
	 * per option; the reset-value option reuses OPTIMIZE_AFTER_RESET_VALUES_ITEM_SYMBOL.
	 */
	public static String[] MCU_INIT_GENERATION_2_SYMBOL = new String[TMcuInitOpt_GenOption.values().length];
	/**
	 * One flag per option; initializeModule sets only goOPTIMIZE_RESET_VALUES to true, and any
	 * slot it does not assign keeps the boolean default false.
	 */
	public static boolean[] MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS = new boolean[TMcuInitOpt_GenOption.values().length];
	public static String[] NUM_FORMAT_2_IDSTR = new String[TNumberFormat.values().length];
	public static String[] EXT_TYPE_2_IDSTR = new String[TExtType.values().length];
	//
	public static final String INHR_BEAN_BASE_NAME = "Inhr";
	public static final String INHR_BEAN_TMP_NAME_PREFIX = "$_";
	@Deprecated
	public static String[] SELECTION_2_STRID = new String[TSelection.values().length];
	/**
	 * Indexed by TPEversion ordinal, the same number the pever*_MASK constants shift by: peverHIS
	 * has ordinal 3, id "HIS" and mask 0x0008.
	 */
	public static String[] PE_VERSIONS_2_STRID = new String[TPEversion.values().length];



	// types:
	public static enum TErrorType
	{
		/**
		 *  regular errors
		 */
		errERROR("ERROR: "),
		/**
		 * Shares the "ERROR: " prefix with errERROR, so the two cannot be told apart by prefix
		 * text.
		 */
		errSMALLERROR("ERROR: "),
		errWARN("Warning: "),
		errHINT("Hint: "),
		errINFORMATION(""),
		errINTERNAL("FAILURE: "),
		/**
		 * use only for a case, where nothing else help - usually it isn't logged in message window, but only in LOG
		 */
		errTIMING(null),
		/**
		 * if there is a mutual blocking set, display messages, which are set, as warnings - and create error message about a blocked method
		 */
		errMUTUALLY_BLOCKED(null),
		/**
		 * This and the later constants pass null, so getErrorMessagePrefix returns "" for them,
		 * the same result as the explicit "" of errINFORMATION.
		 */
		errTOOL(null),
		errGENER(null),

		errINTERNAL_LOG(null),

		errCHG(null),
		errTST(null),

		errTS2(null);
		
		
		
		/**
		 * Null for types without a printed prefix; read only through getErrorMessagePrefix.
		 */
		private final String errMsgPrefixStr;

		/**
		 * Stores the prefix as given; null is allowed.
		 */
		private TErrorType(String errMsgPrefixStr) {
			this.errMsgPrefixStr = errMsgPrefixStr;
		}
		
		// message prefix; empty when the type has none
		public String getErrorMessagePrefix()
		{
			// Turns null into "" so callers can write prefix + text without a null check: errWARN
			// gives "Warning: " + text, errTOOL gives the text alone.
			return errMsgPrefixStr != null ? errMsgPrefixStr : "";
		}
		
		// setPlusOne
		public TErrorType next()
		{
			// values() returns a new array on each call; on the last constant, errTS2, ordinal() +
			// 1 is past the end and the lookup throws ArrayIndexOutOfBoundsException, with no wrap
			// to the first constant.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TErrorType prev()
		{
			// On the first constant, errERROR, the index is -1 and the lookup throws
			// ArrayIndexOutOfBoundsException.
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TErrorType first()
		{
			// errERROR with the current declaration order, the constant at ordinal 0.
			return values()[0];
		}

		// getLastValue
		public static TErrorType last()
		{
			// errTS2 while it stays declared last; a constant added after it changes the result.
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// Compares declaration positions, not mask values or prefixes: errWARN (2) isLssThan
			// errHINT (3) is true. X may be a constant of any enum type, since only its ordinal is
			// read, and a null X throws NullPointerException.
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			// Equal ordinals pass, so errHINT.isLeqThan(errHINT) is true.
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			// Example: errINTERNAL (5) isGtrThan errWARN (2) is true.
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TEventCodeType
	{
		evcodeINTERFACE,
		evcodeIMPLEMENT;

		// setPlusOne
		public TEventCodeType next()
		{
			// Valid only on evcodeINTERFACE; evcodeIMPLEMENT.next() indexes past the two-element
			// array and throws.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TEventCodeType prev()
		{
			// Valid only on evcodeIMPLEMENT; evcodeINTERFACE.prev() uses index -1 and throws.
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TEventCodeType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TEventCodeType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// evcodeINTERFACE.isLssThan(evcodeIMPLEMENT) is 0 < 1, true.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TExecutingScriptType
	{
		/**
		 * Declaration order fixes the ordinals read by the comparison helpers: estCHG is 0 and
		 * estOTHER_CHG, the last, is 7.
		 */
		estCHG,
		estTST,
		estTS2,
		estRGI,
		/**
		 * executes driver scripts
		 */
		estDRV,
		/**
		 * executes demo driver scripts
		 */
		estDEMO_DRV,
		/**
		 * don't select any primary script type
		 */
		estOTHER,
		estOTHER_CHG;

		// setPlusOne
		public TExecutingScriptType next()
		{
			// estOTHER_CHG.next() throws because it is last.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TExecutingScriptType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TExecutingScriptType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TExecutingScriptType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// Range checks combine two helpers: t.isGeqThan(estDRV) && t.isLeqThan(estDEMO_DRV)
			// holds only for ordinals 4 and 5, the two driver script types.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TExtType
	{
		/**
		 * Header
		 */
		extHEADER,
		/**
		 * Ordinals index EXT_TYPE_2_IDSTR: extHEADER is 0, extCODE is 1 and extTEXT_DOC is 11, so
		 * that table has 12 slots.
		 */
		extCODE,
		extASMBL,
		extMANIFESTCONST,
		/**
		 * Listing
		 */
		extLISTING,
		/**
		 * Map
		 */
		extMAP,
		extJAVA,
		extLINKER,
		extMAKEFILE,
		extLIBRARY,
		/**
		 * Project
		 */
		extPROJECT,
		extTEXT_DOC;

		// setPlusOne
		public TExtType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TExtType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TExtType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TExtType last()
		{
			// extTEXT_DOC, whose ordinal 11 is the last valid EXT_TYPE_2_IDSTR index.
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TIVTtype
	{
		/**
		 * Two values, ivttype_ROM at 0 and ivttype_RAM at 1; next() works only from ivttype_ROM
		 * and prev() only from ivttype_RAM.
		 */
		ivttype_ROM,
		ivttype_RAM;

		// setPlusOne
		public TIVTtype next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TIVTtype prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TIVTtype first()
		{
			return values()[0];
		}

		// getLastValue
		public static TIVTtype last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// ivttype_ROM.isLssThan(ivttype_RAM) is the only true case of this test between the
			// two constants.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TIdentType
	{
		/**
		 *  identifier type restrictions, PE ID must contain only alpha chars
		 */
		idtCHARS,
		/**
		 *  identifier type restrictions, just as allowed in C
		 */
		idtCHARSNUMS,
		/**
		 *  characters allowed in C strings
		 */
		idtANSI,
		/**
		 *  a task of ANY type for parameter needed for user bean methodes/events implementation
		 */
		idtANY;

		// setPlusOne
		public TIdentType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TIdentType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TIdentType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TIdentType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			// Equal ordinals pass, so t.isLeqThan(idtCHARSNUMS) holds for idtCHARS (0) and
			// idtCHARSNUMS (1) only.
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TKeepExtraFiles
	{
		/**
		 * PE will keep no extra file
		 */
		keepNONE,
		/**
		 * PE will write just a list for the user
		 */
		keepLIST,
		/**
		 * PE will work as classic PE version (for STD/DEF script, etc.)
		 */
		keepALL_WITH_CONTENT,
		/**
		 * full SaveTemp functionality
		 */
		keepALL_SAVE_TEMP,
		/**
		 * discard in evacuating procedure
		 */
		keepDISCARD;

		// setPlusOne
		public TKeepExtraFiles next()
		{
			// keepDISCARD, the last of five constants, throws here.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TKeepExtraFiles prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TKeepExtraFiles first()
		{
			// keepNONE with the current order.
			return values()[0];
		}

		// getLastValue
		public static TKeepExtraFiles last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// keepLIST.isLssThan(keepALL_WITH_CONTENT) compares 1 < 2 and returns true.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TLicencePswrdType
	{
		/**
		 * Three constants with ordinals 0 to 2; lptMAXCOUNT is last, so last() returns it and its
		 * next() throws.
		 */
		lptQUERY,
		lptALLOCATE,
		lptMAXCOUNT;

		// setPlusOne
		public TLicencePswrdType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TLicencePswrdType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TLicencePswrdType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TLicencePswrdType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TMcuInitOpt_ActAfterGen
	{
		/**
		 * Ordinals 0 and 1 index MCU_INIT_ACT_AFTER_GEN_2_IDSTR, which initializeModule fills with
		 * "ADD_TO_PRJ" and "VIEW".
		 */
		aagADD_TO_PRJ,
		aagVIEW;

		// setPlusOne
		public TMcuInitOpt_ActAfterGen next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TMcuInitOpt_ActAfterGen prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TMcuInitOpt_ActAfterGen first()
		{
			return values()[0];
		}

		// getLastValue
		public static TMcuInitOpt_ActAfterGen last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TMcuInitOpt_GenFileType
	{
		/**
		 * Ordinals 0 to 2 index MCU_INIT_GEN_FILE_TYPE_2_IDSTR; each id string there is the
		 * constant name without the gft prefix.
		 */
		gftRELOC_ASM,
		gftANSIC,
		gftABS_ASM_INCLUDE;

		// setPlusOne
		public TMcuInitOpt_GenFileType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TMcuInitOpt_GenFileType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TMcuInitOpt_GenFileType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TMcuInitOpt_GenFileType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TMcuInitOpt_GenOption
	{
		/**
		 * Optimize Register Reset Values
		 */
		goOPTIMIZE_RESET_VALUES,
		/**
		 * Seven options, ordinals 0 to 6. The same ordinal indexes MCU_INIT_GEN_OPTION_2_IDSTR,
		 * MCU_INIT_GENERATION_2_SYMBOL and MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS, and 1
		 * << ordinal gives the matching go*_MASK: goGENERATE_ISR has ordinal 3 and mask 0x0008.
		 */
		goGENERATE_COMMENTS,
		goGENERATE_IVT,
		goGENERATE_ISR,
		goGENERATE_WRITE_ONCE,
		goGENERATE_FLASH,
		goSHOW_USAGE_INSTRUCTIONS;

		// setPlusOne
		public TMcuInitOpt_GenOption next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TMcuInitOpt_GenOption prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TMcuInitOpt_GenOption first()
		{
			return values()[0];
		}

		// getLastValue
		public static TMcuInitOpt_GenOption last()
		{
			// goSHOW_USAGE_INSTRUCTIONS with the current order.
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TMethodEventParamType
	{
	    /**
	     * Arguments in order: storage id, ANSI C type, short type, PC parameter structure name,
	     * format specifier, get/put macro, and the base type for pointers (null for non-pointers).
	     * The strings are the same as the BW_TYPE_*, ANSIC_TYPE_*, AHWT_SHORT_TYPE_*,
	     * AHWT_PC_STRUCT_NAME_*, AHWT_FORMAT_VALUE_* and AHWT_GET_PUT_MACRO_* constants at the end
	     * of the class but are written as literals, so a change in one place does not reach the
	     * other.
	     */
	    VOID("void", "void", "void", "#error#", "#error#", "#void#", null),  // no simple property type (Result only)
	    BOOL("Boolean", "bool", "bool", "Bool", "d", "WDBbool", null), 
	    CHAR("char", "char", "char", "Char", "d", "WDBchar", null), 
	    UINT8("8bit unsigned", "uint8_t", "uint8", "Uint8", "d", "WDBuint8", null), 
	    INT8("8bit signed", "int8_t", "int8", "Int8", "d", "WDBint8", null), 
	    UINT16("16bit unsigned", "uint16_t", "uint16", "UInt16", "u", "WDBuint16", null), 
	    INT16("16bit signed", "int16_t", "int16", "Int16", "d", "WDBint16", null), 
	    UINT32("32bit unsigned", "uint32_t", "uint32", "UInt32", "lu", "WDBuint32", null), 
	    INT32("32bit signed", "int32_t", "int32", "Int32", "ld", "WDBint32", null), 
	    UINT64("64bit unsigned", "uint64_t", "uint64", "UInt64", "I64u", "WDBuint64", null), 
	    INT64("64bit signed", "int64_t", "int64", "Int64", "I64d", "WDBint64", null), 
	    FLOAT("float", "TPE_Float", "float", "Float", "e", "WDBfloat", null), 
	    /**
	     * Shares the C type int32_t and macro WDBint32 with INT32 but keeps its own short type
	     * "#enum", so a lookup by C type name stops at INT32 first.
	     */
	    ENUM("enum", "int32_t", "#enum", "#error#", "#error#", "WDBint32", null),
	    /**
	     * PTR_VOID and PTR_CHAR use the full constructor, so they keep storage ids ("pointer",
	     * "string") and hand-written macros; every other PTR_* uses the one-argument constructor,
	     * gets derived spellings and has no storage id.
	     */
	    PTR_VOID("pointer", "void*", "void*", "Ptr", "p", "WDBptr", VOID),
	    /**
	     * Derived: C type "bool*", short type "bool*", structure "Ptr", format "p", macro "WDBp" +
	     * "bool" = "WDBpbool".
	     */
	    PTR_BOOL(BOOL),
	    PTR_CHAR("string", "char*", "char*", "Ptr", "Ptr", "WDBpchar", CHAR),
	    /**
	     * Derived the same way, e.g. PTR_UINT16 gets "uint16_t*", "uint16*" and "WDBpuint16", and
	     * PTR_FLOAT gets "TPE_Float*", "float*" and "WDBpfloat".
	     */
	    PTR_UINT8(UINT8), PTR_INT8(INT8), PTR_UINT16(UINT16), PTR_INT16(INT16),
	    PTR_UINT32(UINT32), PTR_INT32(INT32), PTR_UINT64(UINT64), PTR_INT64(INT64),
	    PTR_FLOAT(FLOAT), PTR_ENUM(ENUM),

	    //-----------------------------------------------------
	    ARRAY(null,  null, "#array", "#error#", "#error#", "#array#", null),
	    STRUCTURE("struct", null, "#struct", "#error#", "#error#", "#struct#", null),
	    ERROR(null, null, "#error", "#error#", "#error#", "#error#", null);


		/**
		 * Null for the derived pointers, ARRAY and ERROR; convertFromStorageId passes over such
		 * entries because the searched string's equals(null) is false.
		 */
		private String storageId; //used in bean definition 
		private String ansiCType; //used in interface code
		private String ahwtShortType; //used in internal function into ${AHWTPATH}/Include/Common/ahwt_bedn.h
		private String paramStructNameForPC; //used for inter-processor communication;  into ${AHWTPATH}/Include/Common/pc_*.h
		private String ansiCTypeValueFormatSpecifier; //used in formatted print to convert number value to string format
		private String ahwtGetPutMacro; //access into passed parameter structure for internal functions into ${AHWTPATH}/Include/Common/ahwt_call.h
		/**
		 * Non-null marks a pointer type; getPointerToTheType searches through this field from the
		 * base side.
		 */
		TMethodEventParamType ptrToBaseType = null; //ptr to the base type

		/**
		 * Stores every spelling as given; used by the base types, the trailing non-value kinds and
		 * the two pointer types with hand-written spellings.
		 */
		TMethodEventParamType(String storageId, String ansiCType, String ahwtShortType, String pcParamStructName, String typeValueFormatSpecifier, String ahwtGetPutMacro, TMethodEventParamType ptrToBaseType) {
			this.ptrToBaseType=ptrToBaseType;
			this.storageId = storageId;
			this.ansiCType = ansiCType;
			this.ahwtShortType = ahwtShortType;
			this.paramStructNameForPC = pcParamStructName;
			this.ansiCTypeValueFormatSpecifier = typeValueFormatSpecifier;
			this.ahwtGetPutMacro = ahwtGetPutMacro;
		}

		/**
		 * The base constant must be declared earlier in the list. The assert runs only with
		 * assertions enabled; without it, a null base throws NullPointerException at getAnsiCType.
		 */
		TMethodEventParamType(TMethodEventParamType ptrToBaseType) {
			assert(ptrToBaseType!=null);
			this.storageId=null;
			this.ptrToBaseType=ptrToBaseType;
			this.ansiCType = ptrToBaseType.getAnsiCType() + "*";
			this.ahwtShortType = ptrToBaseType.getAhwtShortType() + "*";
			this.paramStructNameForPC = "Ptr";
			this.ansiCTypeValueFormatSpecifier = "p"; //print address as a pointer
			// Built from the short type, not the C type: for base INT32 this gives "WDBpint32".
			this.ahwtGetPutMacro = "WDBp" + ptrToBaseType.getAhwtShortType();
		}

		/**
		 * True for PTR_VOID, PTR_CHAR and every one-argument constant, since each of them has a
		 * base type.
		 */
		public boolean isPointerType(){return ptrToBaseType!=null?true:false;}
		public String getStorageId() {return storageId;}
		public String getAnsiCType() {return ansiCType;}
		public String getAhwtShortType() {return ahwtShortType;}
		public String getAhwtParamStructNameForPC() {return this.paramStructNameForPC;}
		public String getAnsiCTypeValueFormatSpecifier() {return ansiCTypeValueFormatSpecifier;}
		public String getAhwtGetPutMacro() { return ahwtGetPutMacro;}
		/**
		 * Scans in declaration order and returns the first constant whose base is this one: CHAR
		 * gives PTR_CHAR and VOID gives PTR_VOID. Pointer constants, ARRAY, STRUCTURE and ERROR
		 * give null because no constant has them as base.
		 */
		public TMethodEventParamType getPointerToTheType() 
		{
			for(TMethodEventParamType enumIt: TMethodEventParamType.values())
				if(enumIt.ptrToBaseType==this)
					return enumIt;
			return null;
		}
		
		

		// setPlusOne
		public TMethodEventParamType next()
		{
			// ERROR.next() throws, as ERROR is last.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TMethodEventParamType prev()
		{
			// VOID.prev() throws, as VOID is first.
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TMethodEventParamType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TMethodEventParamType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// Declaration order puts every base type before the pointer types: INT64 (10)
			// isLssThan PTR_VOID (13) is true.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}
		
		/**
		 * Returns null both for a null argument and for an unknown id, while the two converters
		 * that follow fall back to ERROR; "string" gives PTR_CHAR and "8bit signed" gives INT8.
		 */
		public static TMethodEventParamType convertFromStorageId(String storageId) 
		{
			if (storageId==null) return null;
			for(TMethodEventParamType enumIt: TMethodEventParamType.values())
				if(storageId.equals(enumIt.getStorageId()))
					return enumIt;
			return null;
		}
		
		/**
		 * The first match in declaration order wins, so "int32_t", used by INT32 and ENUM,
		 * resolves to INT32. A null argument fails the assert, or with assertions off throws
		 * NullPointerException at equals.
		 */
		public static TMethodEventParamType convertFromAnsiCTypeName(String ansiCType)
		{
			assert(ansiCType!=null);
			for(TMethodEventParamType enumIt: TMethodEventParamType.values())
				if(ansiCType.equals(enumIt.getAnsiCType()))
					return enumIt;

			return ERROR;
		}
		
		/**
		 * Unknown names return ERROR, and so does "#error" because ERROR carries that short type;
		 * "#enum" resolves to ENUM and "bool*" to PTR_BOOL.
		 */
		public static TMethodEventParamType convertFromAhwtShortTypeName(String shortTypName)
		{
			assert(shortTypName!=null);
			for(TMethodEventParamType enumIt: TMethodEventParamType.values())
				if(shortTypName.equals(enumIt.getAhwtShortType()))
					return enumIt;
			return ERROR;
		}
		
		/*Get the integer type based on pointer size*/
		public static TMethodEventParamType getUnitTypeFromPointerSize(int ptrSize)
		{
			// Picks the smallest unsigned width that holds the byte size: 1 gives UINT8, 3 gives
			// UINT32, 5 through 8 and anything larger give UINT64, and zero or negative sizes also
			// give UINT8.
			if(ptrSize<=1)
				return UINT8;
			else if(ptrSize<=2)
				return UINT16;
			else if(ptrSize<=4)
				return UINT32;
			else 
				return UINT64;
		}
	}



	// types:
	public static enum TMouseClickOnType
	{
		/**
		 * Three constants, ordinals 0 to 2; mctSELECT is first() and mctPOPUP is last().
		 */
		mctSELECT,
		mctINSPECT,
		mctPOPUP;

		// setPlusOne
		public TMouseClickOnType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TMouseClickOnType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TMouseClickOnType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TMouseClickOnType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TNumberFormat
	{
		/**
		 * Ordinals 0 to 2 index NUM_FORMAT_2_IDSTR, filled with "DEC", "HEX" and "BIN".
		 */
		nfDEC,
		nfHEX,
		nfBIN;

		// setPlusOne
		public TNumberFormat next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TNumberFormat prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TNumberFormat first()
		{
			return values()[0];
		}

		// getLastValue
		public static TNumberFormat last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TPEversion
	{
		/**
		 * Ordinal n matches pever*_MASK 1 << n and PE_VERSIONS_2_STRID[n]: peverECLIPSE is 2, mask
		 * 0x0004, id "Eclipse".
		 */
		peverSTAND_ALONE,
		peverCW_PLUGIN,
		peverECLIPSE,
		peverHIS,
		peverAIT,
		peverSIMULINK,
		peverGIDE,
		peverCIDE,
		/**
		 * special mode for the device initialization purpose
		 */
		peverMCU_INIT,
		/**
		 * NON MCU Initialization mode = Classic PE mode
		 */
		peverNON_MCU_INIT;

		// setPlusOne
		public TPEversion next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TPEversion prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TPEversion first()
		{
			return values()[0];
		}

		// getLastValue
		public static TPEversion last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TSaveBeforeResult
	{
		sbrSAVED,
		sbrNOTSAVED,
		sbrCANCELED;

		// setPlusOne
		public TSaveBeforeResult next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TSaveBeforeResult prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TSaveBeforeResult first()
		{
			return values()[0];
		}

		// getLastValue
		public static TSaveBeforeResult last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// sbrSAVED.isLssThan(sbrCANCELED) compares 0 < 2 and returns true.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TSelection
	{
		/**
		 * Each constant wraps a Types.CodeGenSelection; its storage id and the reverse lookup both
		 * go through that object, not through SELECTION_2_STRID.
		 */
		selNEVER(Types.CodeGenSelection.NEVER),
		selNO(Types.CodeGenSelection.NO),
		selALWAYS(Types.CodeGenSelection.ALWAYS),
		selYES(Types.CodeGenSelection.YES);

		private final Types.CodeGenSelection codeGenSelection;

		private TSelection(Types.CodeGenSelection codeGenSelection) {
			this.codeGenSelection = codeGenSelection;
		}

		public Types.CodeGenSelection getCodeGenSelection() {
			return codeGenSelection;
		}

		/**
		 * Delegates to the wrapped CodeGenSelection; string2enum and string2enum_index match input
		 * against this value.
		 */
		public String getStorageId() {
			return codeGenSelection.getStorageId();
		}

		public static TSelection getSelectionFromCodeGenSelection(
				Types.CodeGenSelection codeGenSel) {
			// Scans the four constants; a value wrapped by none of them, null included, falls
			// through to the assert.
			for (TSelection sel : values()) {
				if (sel.getCodeGenSelection().equals(codeGenSel))
					return sel;
			}
			// Fails when assertions are enabled; otherwise the caller receives null and has to
			// handle it.
			assert false;
			return null;
		}

		/**
		 * Returns defaultSel, which may itself be null, when no storage id matches; the match is
		 * case-sensitive through String.equals.
		 */
		public static TSelection string2enum(String selStrId,
				TSelection defaultSel) {
			assert selStrId != null;
			for(TSelection sel : values()) {
				if(selStrId.equals(sel.getStorageId()))
					return sel;
			}
			return defaultSel;
		}
		
		/**
		 * Same lookup as string2enum but returns the ordinal, 0 for selNEVER's id up to 3 for
		 * selYES's, or defaultVal unchanged, so a caller can pass a value outside 0 to 3 to detect
		 * no match.
		 */
		public static int string2enum_index(String selStrId, int defaultVal)
		{
			assert selStrId != null;
			for(TSelection sel : values()) {
				if(selStrId.equals(sel.getStorageId()))
					return sel.ordinal();
			}
			return defaultVal;
		}


		// setPlusOne
		public TSelection next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TSelection prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TSelection first()
		{
			return values()[0];
		}

		// getLastValue
		public static TSelection last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// The declared order is selNEVER, selNO, selALWAYS, selYES, so all four comparisons
			// follow that sequence: selNO.isLssThan(selALWAYS) is 1 < 2, true.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

		/**
		 * Yields only the non-constant pair: true gives selYES, false gives selNO.
		 */
		public static TSelection booleanToSelection(boolean bool)
		{
			return bool ? selYES : selNO;
		}

		public static TSelection propertyCfgToSelection(boolean val,
				boolean constProperty)
		{
			// Four cases: constant and true gives selALWAYS, constant and false selNEVER,
			// non-constant and true selYES, non-constant and false selNO.
			return constProperty ? (val ? selALWAYS : selNEVER) : (val ? selYES
					: selNO);
		}
	}



	// types:
	public static enum TTempGeneratedFileType
	{
		/**
		 * Nine constants, tgftOTHER at ordinal 0 through tgftGEN_INFO at 8.
		 */
		tgftOTHER,
		tgftBEAN,
		tgftBEAN_DONTWRITE,
		tgftBEAN_MANIFEST,
		tgftMAIN_MODULE,
		tgftEVENT_MODULE,
		tgftOTHER_USER_MODULE,
		tgftSHARED_MODULE,
		tgftGEN_INFO;

		// setPlusOne
		public TTempGeneratedFileType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TTempGeneratedFileType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TTempGeneratedFileType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TTempGeneratedFileType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// t.isGeqThan(tgftBEAN) && t.isLeqThan(tgftBEAN_MANIFEST) selects ordinals 1 to 3, the
			// three bean entries.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TTestAllProjectsMode
	{
		/**
		 * normal work
		 */
		tapNONE,
		/**
		 * make projects one by one and check for errors
		 */
		tapMAKE,
		/**
		 * just open projects one by one and check for exceptions
		 */
		tapOPEN,
		/**
		 * generate and make projects for comparison
		 */
		tapGENnMAKE,
		/**
		 * generate for comparison without make
		 */
		tapGEN4CMP,
		/**
		 * Last of six constants (ordinal 5), so last() returns it and tapCOMPARE.next() throws.
		 */
		tapCOMPARE;

		// setPlusOne
		public TTestAllProjectsMode next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TTestAllProjectsMode prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TTestAllProjectsMode first()
		{
			return values()[0];
		}

		// getLastValue
		public static TTestAllProjectsMode last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// tapNONE is 0, so m.isGtrThan(tapNONE) is true for every other mode.
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TUserInterface
	{
		uiCLASSIC,
		uiMCU_INITIALIZATION;

		// setPlusOne
		public TUserInterface next()
		{
			// Defined only on uiCLASSIC; uiMCU_INITIALIZATION is last and throws.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TUserInterface prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TUserInterface first()
		{
			return values()[0];
		}

		// getLastValue
		public static TUserInterface last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TAddrType
	{
		// ---------------------------------------------
		addrEXTERNAL("external", 0x0001, 0x00, true),
		/**
		 * Arguments: id string, valueMask (equal to the addr*_MASK constant of the same name, 1 <<
		 * ordinal), memMapMask, and whether the value is an extra modifier rather than a memory
		 * type; external and internal have memMapMask 0.
		 */
		addrINTERNAL("internal", 0x0002, 0x00, true),
		// enums for memory block type:
		addrRAM("RAM", 0x0004, 0x01, false),
		/**
		 * The memory types RAM through IO pass false for the modifier flag and carry nonzero
		 * memMapMask values that do not follow ordinal order: FLASH 0x08, IO 0x40, FIRMWARE
		 * 0x0100.
		 */
		addrROM("ROM", 0x0008, 0x02, false),
		addrFLASH("FLASH", 0x0010, 0x08, false),
		addrFLASH_CONFIG("FLASH_CONFIG", 0x0020, 0x10, false),
		addrEEPROM("EEPROM", 0x0040, 0x20, false),
		addrFIRMWARE("FIRMWARE", 0x0080, 0x0100, false),

		addrIO("IO", 0x0100, 0x40, false),

		/**
		 * CODE and DATA are modifiers yet use their valueMask as memMapMask (0x0200, 0x0400); the
		 * four modifiers after them have memMapMask 0.
		 */
		addrCODE("code", 0x0200, 0x0200, true),
		addrDATA("data", 0x0400, 0x0400, true),

		/**
		 * task can occupy one symbol per instance only
		 */
		addrONETYPEONLY("one_type_only", 0x0800, 0x00, true),

		/**
		 * task can occupy just one whole memory block
		 */
		addrALLOCATE("allocate", 0x1000, 0x00, true),

		/**
		 * task can occupy just one bit only
		 */
		addrONEBIT("one_bit", 0x2000, 0x00, true),

		/**
		 * task can occupy as number of whole memory bytes, as required
		 */
		addrMULTIBITS("multi_bits", 0x4000, 0x00, true);

		private boolean extraModifier;
		private String idStr;
		private int valueMask; // should be powers of 2
		private int memMapMask; // for keyword access to memory map

		private TAddrType(String idStr, int valueMask, int memMapMask,
				boolean isExtraSpecifier)
		{
			// Enforced only with assertions enabled; memMapMask may be 0 and is not checked.
			assert (valueMask != 0);
			this.idStr = idStr;
			this.extraModifier = isExtraSpecifier;
			this.valueMask = valueMask;
			this.memMapMask = memMapMask;
		}

		public String getIdStr()
		{
			return this.idStr;
		}

		/**
		 * extra modifier may be used as a modifier only in combination with memory type
		 */
		public boolean isExtraModifier()
		{
			return this.extraModifier;
		}

		public int getValueMask()
		{
			// A single bit per constant, so a set of TAddrType values folds into an int:
			// addrRAM.getValueMask() | addrCODE.getValueMask() = 0x0004 | 0x0200 = 0x0204.
			return this.valueMask;
		}

		public int getMemMapMask()
		{
			// Zero for EXTERNAL, INTERNAL, ONETYPEONLY, ALLOCATE, ONEBIT and MULTIBITS, so a test
			// (getMemMapMask() & x) != 0 is false for them whatever x holds.
			return this.memMapMask;
		}

		// setPlusOne
		public TAddrType next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TAddrType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TAddrType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TAddrType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			// Since valueMask is 1 << ordinal for every constant, a.isLssThan(b) gives the same
			// answer as a.getValueMask() < b.getValueMask().
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TAutoConnectResult
	{
		/**
		 * Four results, acrNONE at ordinal 0 through acrNEVER at 3.
		 */
		acrNONE,
		acrSET,
		acrERROR,
		acrNEVER;

		// setPlusOne
		public TAutoConnectResult next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TAutoConnectResult prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TAutoConnectResult first()
		{
			return values()[0];
		}

		// getLastValue
		public static TAutoConnectResult last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TBeanModuleUserResolveConflictAction
	{
		/**
		 * Do not overwrite this file
		 */
		fbaDONT_WRITE,
		/**
		 * Overwrite this file only
		 */
		fbaOVERWRITE,
		/**
		 * Never overwrite
		 */
		fbaNEVER_WRITE,
		/**
		 * Always overwrite
		 */
		fbaALWAYS_WRITE,
		/**
		 * Always overwrite, for all files
		 */
		fbaALWAYS_WRITE_FOR_ALL,
		/**
		 * Answers of the smart detection dialog (user changes found in a generated component
		 * module): do not write the module this time; keep the user changes; never write the module
		 * of this component again; always write it; always overwrite all component modules.
		 */
		ucaDO_NOT_WRITE,
		/**
		 * The fba* answers take ordinals 0 to 4 and the uca* answers 5 to 9, so
		 * x.isGeqThan(ucaDO_NOT_WRITE) tells the second group apart.
		 */
		ucaPRESERVE_CHANGES,
		ucaDO_NOT_CHECK_MODULE_FURTHER,
		ucaALWAYS_WRITE,
		ucaRESET_ALWAYS_WITH_CONSTS;

		// setPlusOne
		public TBeanModuleUserResolveConflictAction next()
		{
			// Crosses between the two groups: fbaALWAYS_WRITE_FOR_ALL.next() is ucaDO_NOT_WRITE,
			// and ucaRESET_ALWAYS_WITH_CONSTS.next() throws.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TBeanModuleUserResolveConflictAction prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TBeanModuleUserResolveConflictAction first()
		{
			return values()[0];
		}

		// getLastValue
		public static TBeanModuleUserResolveConflictAction last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TCmplrType
	{
		/**
		 * Classic
		 */
		ctCLASSIC_PE,
		/**
		 * AutoSAR special
		 */
		ctAUTOSAR,
		/**
		 * CAS special
		 */
		ctCAS,
		/**
		 * mcu init
		 */
		ctMCU_INIT;

		// setPlusOne
		public TCmplrType next()
		{
			// ctMCU_INIT.next() throws as it is last. Ordinal n of each constant matches ct*_MASK
			// = 1 << n: ctCAS is 2 and ctCAS_MASK is 0x0004.
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TCmplrType prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TCmplrType first()
		{
			return values()[0];
		}

		// getLastValue
		public static TCmplrType last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}



	// types:
	public static enum TCompTesting
	{
		/**
		 * ctNONE sits at ordinal 0, so c.isGtrThan(ctNONE) is true for every other testing mode.
		 */
		ctNONE,
		/**
		 * CompTesting: check for proper generation: no fatal error, no CHG-compile error
		 */
		ctCHG,
		/**
		 * CompTesting: TST compare
		 */
		ctTST,
		/**
		 * CompTesting: TS2 compare
		 */
		ctTS2,
		/**
		 * CompTesting: check the TST/TS2 compare list for missing names in the dependency list
		 */
		ctTS2_DEPENDENCY,
		ctRGI,
		ctUSR_SET_REG,
		ctDECLARATION;

		// setPlusOne
		public TCompTesting next()
		{
			return values()[ordinal() + 1];
		}

		// setMinusOne
		public TCompTesting prev()
		{
			return values()[ordinal() - 1];
		}

		// getFirstValue
		public static TCompTesting first()
		{
			return values()[0];
		}

		// getLastValue
		public static TCompTesting last()
		{
			return values()[values().length - 1];
		}

		// setLssThanValue
		public boolean isLssThan(Enum<?> X)
		{
			if (this.ordinal() < X.ordinal())
				return true;
			return false;
		}

		// setLeqThanValue
		public boolean isLeqThan(Enum<?> X)
		{
			if (this.ordinal() <= X.ordinal())
				return true;
			return false;
		}

		// setGrtThanValue
		public boolean isGtrThan(Enum<?> X)
		{
			if (this.ordinal() > X.ordinal())
				return true;
			return false;
		}

		// setGeqThanValue
		public boolean isGeqThan(Enum<?> X)
		{
			if (this.ordinal() >= X.ordinal())
				return true;
			return false;
		}

	}




	// ---------------------------------------------------------------------
	//                    C extension functions
	// ---------------------------------------------------------------------

	static boolean PEtypes_loaded = false;

	/**
	 * Empty; all setup is in initializeModule.
	 */
	public static void PEtypes_initialization()
	{
	}

	/**
	 * Empty; nothing resets the tables or PEtypes_loaded, so a later initializeModule call still
	 * returns at once.
	 */
	public static void PEtypes_finalization(){}




	// ---------------------------------------------------------------------
	//                    module initialization
	// ---------------------------------------------------------------------

	@Deprecated
	public static void main(String[] _args)
	{
		// Delegates to initializeModule, so running the class directly only fills the tables.
		initializeModule();
	}

	public static void initializeModule()
	{
		// Makes repeat calls return at once. The flag is set before any work, so a call that
		// re-enters this method while the dependency modules initialize also returns early, before
		// the tables are filled.
		if(PEtypes_loaded)
			return;	
		
		PEtypes_loaded = true;
		
		
		// Passes each String table to SYSTEM.InitArray before the dependency modules are
		// initialized; the char tables and the boolean table are not passed.
		SYSTEM.InitArray(BOOL_TO_YESNO_STR);
		SYSTEM.InitArray(MCU_INIT_GEN_FILE_TYPE_2_IDSTR);
		SYSTEM.InitArray(MCU_INIT_ACT_AFTER_GEN_2_IDSTR);
		SYSTEM.InitArray(MCU_INIT_GEN_OPTION_2_IDSTR);
		SYSTEM.InitArray(MCU_INIT_GENERATION_2_SYMBOL);
		SYSTEM.InitArray(NUM_FORMAT_2_IDSTR);
		SYSTEM.InitArray(EXT_TYPE_2_IDSTR);
		SYSTEM.InitArray(SELECTION_2_STRID);
		SYSTEM.InitArray(PE_VERSIONS_2_STRID);
		// The dependency modules initialize before any table value is written, so one that reads
		// these tables during its own initialization finds them unassigned.
		SYSTEM.initializeModule();
		Classes.initializeModule();
		SysUtils.initializeModule();
		Utils_System.initializeModule();

		// assign values to arrays
		// BOOL_TO_YESNO constants
		BOOL_TO_YESNO_STR[0 /*false*/] = "no";
		BOOL_TO_YESNO_STR[1 /*true*/] = "yes";
		BOOL_TO_YN_CHAR[0 /*false*/] = 'N';
		BOOL_TO_YN_CHAR[1 /*true*/] = 'Y';
		BOOL_TO_01_CHAR[0 /*false*/] = '0';
		BOOL_TO_01_CHAR[1 /*true*/] = '1';

		// Every entry is keyed by ordinal(), so reordering enum constants keeps these mappings
		// right; a new constant needs its own line here or its slot stays unassigned.
		MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftRELOC_ASM.ordinal()] = "RELOC_ASM";
		MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftANSIC.ordinal()] = "ANSIC";
		MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE.ordinal()] = "ABS_ASM_INCLUDE";
		MCU_INIT_ACT_AFTER_GEN_2_IDSTR[TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ.ordinal()] = "ADD_TO_PRJ";
		MCU_INIT_ACT_AFTER_GEN_2_IDSTR[TMcuInitOpt_ActAfterGen.aagVIEW.ordinal()] = "VIEW";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()] = "OPT_RESET_VALUES";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()] = "GENER_COMMENTS";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()] = "GENER_IVT";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()] = "GENER_ISR";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()] = "GENER_WRITE_ONCE";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()] = "GENER_FLASH";
		MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()] =
				"GENER_SHOW_INSTRUCTIONS";
		// The first symbol comes from the shared constant OPTIMIZE_AFTER_RESET_VALUES_ITEM_SYMBOL;
		// the other symbols are literals.
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()] =
				OPTIMIZE_AFTER_RESET_VALUES_ITEM_SYMBOL;
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()] = "O_NotGenerateCtrlRegComments";
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()] = "O_NotGenerateIVT";
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()] = "O_NotGenerateISR";
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()] = "O_NotGenerateWriteOnce";
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()] = "O_NotGenerateFlash";
		MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()] =
				"";
		// Only goOPTIMIZE_RESET_VALUES is true; the other six are written as false, the same as
		// the array default.
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()] = true;
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()] = false;
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()] = false;
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()] = false;
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()] = false;
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()] = false;
		MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()] =
				false;
		NUM_FORMAT_2_IDSTR[TNumberFormat.nfDEC.ordinal()] = "DEC";
		NUM_FORMAT_2_IDSTR[TNumberFormat.nfHEX.ordinal()] = "HEX";
		NUM_FORMAT_2_IDSTR[TNumberFormat.nfBIN.ordinal()] = "BIN";
		// Some id strings differ from the constant names, e.g. extASMBL maps to "Asembl" and
		// extMAKEFILE to "Maker", so the text must be read from this table, not derived from
		// name().
		EXT_TYPE_2_IDSTR[TExtType.extHEADER.ordinal()] = "Header";
		EXT_TYPE_2_IDSTR[TExtType.extCODE.ordinal()] = "Code";
		EXT_TYPE_2_IDSTR[TExtType.extASMBL.ordinal()] = "Asembl";
		EXT_TYPE_2_IDSTR[TExtType.extMANIFESTCONST.ordinal()] = "ManifestConsts";
		EXT_TYPE_2_IDSTR[TExtType.extLISTING.ordinal()] = "Listing";
		EXT_TYPE_2_IDSTR[TExtType.extMAP.ordinal()] = "Map";
		EXT_TYPE_2_IDSTR[TExtType.extJAVA.ordinal()] = "Java";
		EXT_TYPE_2_IDSTR[TExtType.extLINKER.ordinal()] = "Linker";
		EXT_TYPE_2_IDSTR[TExtType.extMAKEFILE.ordinal()] = "Maker";
		EXT_TYPE_2_IDSTR[TExtType.extLIBRARY.ordinal()] = "Library";
		EXT_TYPE_2_IDSTR[TExtType.extPROJECT.ordinal()] = "Project";
		EXT_TYPE_2_IDSTR[TExtType.extTEXT_DOC.ordinal()] = "TextDoc";

		// These words fill the deprecated SELECTION_2_STRID; TSelection.getStorageId reads its ids
		// from Types.CodeGenSelection, not from this table.
		SELECTION_2_STRID[TSelection.selNEVER.ordinal()] = "never";
		SELECTION_2_STRID[TSelection.selNO.ordinal()] = "no";
		SELECTION_2_STRID[TSelection.selALWAYS.ordinal()] = "always";
		SELECTION_2_STRID[TSelection.selYES.ordinal()] = "yes";
		// One entry per TPEversion; "MCU_INIT" is the same text as PE_MODE_DEVICE_INIT.
		PE_VERSIONS_2_STRID[TPEversion.peverSTAND_ALONE.ordinal()] = "StandAlone";
		PE_VERSIONS_2_STRID[TPEversion.peverCW_PLUGIN.ordinal()] = "CW_Plugin";
		PE_VERSIONS_2_STRID[TPEversion.peverECLIPSE.ordinal()] = "Eclipse";
		PE_VERSIONS_2_STRID[TPEversion.peverHIS.ordinal()] = "HIS";
		PE_VERSIONS_2_STRID[TPEversion.peverAIT.ordinal()] = "aiT";
		PE_VERSIONS_2_STRID[TPEversion.peverSIMULINK.ordinal()] = "SIMULINK";
		PE_VERSIONS_2_STRID[TPEversion.peverGIDE.ordinal()] = "GIDE";
		PE_VERSIONS_2_STRID[TPEversion.peverCIDE.ordinal()] = "CIDE";
		PE_VERSIONS_2_STRID[TPEversion.peverMCU_INIT.ordinal()] = "MCU_INIT";
		PE_VERSIONS_2_STRID[TPEversion.peverNON_MCU_INIT.ordinal()] = "NON_MCU_INIT";
	}



	// --------------------------------------------------
	//                   ${BWTPATH} definition
	// --------------------------------------------------
	/**
	 *  BWT types - used for connecting with AHWT beans
	 */
	public static final String BW_TYPE_BOOLEAN = "Boolean";
	/**
	 * The BW_TYPE_* strings are the storage ids of TMethodEventParamType: BW_TYPE_STRING "string"
	 * is PTR_CHAR's id, so convertFromStorageId(BW_TYPE_STRING) returns PTR_CHAR.
	 */
	public static final String BW_TYPE_CHAR = "char"; // NOTE: BW char is 8bit only;
	public static final String BW_TYPE_UINT8 = "8bit unsigned";
	public static final String BW_TYPE_INT8 = "8bit signed";
	public static final String BW_TYPE_UINT16 = "16bit unsigned";
	public static final String BW_TYPE_INT16 = "16bit signed";
	public static final String BW_TYPE_UINT32 = "32bit unsigned";
	public static final String BW_TYPE_INT32 = "32bit signed";
	public static final String BW_TYPE_UINT64 = "64bit unsigned";
	public static final String BW_TYPE_INT64 = "64bit signed";
	public static final String BW_TYPE_FLOAT = "float";
	/**
	 * Storage id of PTR_VOID.
	 */
	public static final String BW_TYPE_PTR = "pointer";
	public static final String BW_TYPE_STRING = "string";
	//
	public static final String BW_TYPE_VOID = "void";
	// no simple property type (Result only)
	public static final String BW_TYPE_STRUCT = "struct";
	//
	public static final String BW_TYPE_ENUM = "enum";



	// --------------------------------------------------
	//                   ANSI C types - used for DLL  interface functions (should be TPE_* macros)
	// --------------------------------------------------


	public static final String ANSIC_PTR_SUFFIX = "*";
	/**
	 * ANSIC_PTR_SUFFIX is the same "*" that the one-argument TMethodEventParamType constructor
	 * appends to the base C type.
	 */
	public static final String ANSIC_TYPE_VOID = "void";
	// no simple property type (Result only)
	public static final String ANSIC_TYPE_BOOLEAN = "bool";
	public static final String ANSIC_TYPE_CHAR = "char"; // NOTE: BW char is 8bit only;
	public static final String ANSIC_TYPE_UINT8 = "uint8_t";
	public static final String ANSIC_TYPE_INT8 = "int8_t";
	public static final String ANSIC_TYPE_UINT16 = "uint16_t";
	public static final String ANSIC_TYPE_INT16 = "int16_t";
	public static final String ANSIC_TYPE_UINT32 = "uint32_t";
	public static final String ANSIC_TYPE_INT32 = "int32_t";
	public static final String ANSIC_TYPE_UINT64 = "uint64_t";
	public static final String ANSIC_TYPE_INT64 = "int64_t";
	public static final String ANSIC_TYPE_FLOAT = "TPE_Float";
	/**
	 * Concatenations of constants, evaluated at compile time: "void*" here and "char*" on the next
	 * line.
	 */
	public static final String ANSIC_TYPE_POINTER = ANSIC_TYPE_VOID + ANSIC_PTR_SUFFIX;
	public static final String ANSIC_TYPE_STRING = ANSIC_TYPE_CHAR + ANSIC_PTR_SUFFIX;
	/**
	 * Enums map to int32_t, the C type of ANSIC_TYPE_INT32, which is why convertFromAnsiCTypeName
	 * cannot tell ENUM from INT32.
	 */
	public static final String ANSIC_TYPE_ENUM = ANSIC_TYPE_INT32;


	// --------------------------------------------------
	//                    AHWT_Def Macros                       ${WKIT_INSTALL}/Include/Common/ahwt_def.h
	// --------------------------------------------------
	public static final String AHWT_SHORT_PTR_SUFFIX = "*";
	public static final String AHWT_SHORT_TYPE_VOID = "void";
	// no simple property type (Result only)
	public static final String AHWT_SHORT_TYPE_BOOLEAN = "bool";
	public static final String AHWT_SHORT_TYPE_CHAR = "char"; // NOTE: BW char is 8bit only;
	public static final String AHWT_SHORT_TYPE_UINT8 = "uint8";
	public static final String AHWT_SHORT_TYPE_INT8 = "int8";
	public static final String AHWT_SHORT_TYPE_UINT16 = "uint16";
	public static final String AHWT_SHORT_TYPE_INT16 = "int16";
	public static final String AHWT_SHORT_TYPE_UINT32 = "uint32";
	public static final String AHWT_SHORT_TYPE_INT32 = "int32";
	public static final String AHWT_SHORT_TYPE_UINT64 = "uint64";
	public static final String AHWT_SHORT_TYPE_INT64 = "int64";
	public static final String AHWT_SHORT_TYPE_FLOAT = "float";
	/**
	 * "void*" and "char*", the short types of PTR_VOID and PTR_CHAR.
	 */
	public static final String AHWT_SHORT_TYPE_POINTER = AHWT_SHORT_TYPE_VOID + AHWT_SHORT_PTR_SUFFIX;
	public static final String AHWT_SHORT_TYPE_STRING = AHWT_SHORT_TYPE_CHAR + AHWT_SHORT_PTR_SUFFIX;
	/**
	 * The #-prefixed short types match ENUM, ARRAY, STRUCTURE and ERROR, the entries without a
	 * plain short type.
	 */
	public static final String AHWT_SHORT_TYPE_ENUM = "#enum";
	public static final String AHWT_SHORT_TYPE_ARRAY = "#array";
	public static final String AHWT_SHORT_TYPE_STRUCT = "#struct";
	public static final String AHWT_SHORT_TYPE_ERROR = "#error";
	/**
	 * "#error#" is shared by the error, void, enum, array and struct entries, so a structure name
	 * of "#error#" does not identify the type.
	 */
	public static final String AHWT_PC_STRUCT_NAME_ERROR        = "#error#";
	public static final String AHWT_PC_STRUCT_NAME_VOID         = "#error#";//no simple property type (Result only)
	public static final String AHWT_PC_STRUCT_NAME_BOOLEAN      = "Bool"; 
	public static final String AHWT_PC_STRUCT_NAME_CHAR         = "Char";
	public static final String AHWT_PC_STRUCT_NAME_UINT8        = "Uint8";
	public static final String AHWT_PC_STRUCT_NAME_INT8         = "Int8";
	public static final String AHWT_PC_STRUCT_NAME_UINT16       = "UInt16";
	public static final String AHWT_PC_STRUCT_NAME_INT16        = "Int16";
	public static final String AHWT_PC_STRUCT_NAME_UINT32       = "UInt32";      
	public static final String AHWT_PC_STRUCT_NAME_INT32        = "Int32"; 
	public static final String AHWT_PC_STRUCT_NAME_UINT64       = "UInt64";
	public static final String AHWT_PC_STRUCT_NAME_INT64        = "Int64";
	public static final String AHWT_PC_STRUCT_NAME_FLOAT        = "Float";
	public static final String AHWT_PC_STRUCT_NAME_POINTER      = "Ptr";
	/**
	 * Pointer and string share "Ptr".
	 */
	public static final String AHWT_PC_STRUCT_NAME_STRING       = "Ptr";
	public static final String AHWT_PC_STRUCT_NAME_ENUM         = "#error#";
	public static final String AHWT_PC_STRUCT_NAME_ARRAY        = "#error#";
	public static final String AHWT_PC_STRUCT_NAME_STRUCT       = "#error#";
	public static final String AHWT_FORMAT_VALUE_ERROR = "#error#";
	public static final String AHWT_FORMAT_VALUE_VOID = "#error#";// = no simple type, used by event result type only
	/**
	 * Conversion text without the leading %: booleans, chars, 8-bit values and signed 16-bit
	 * values use "d", unsigned 16-bit "u", and 32-bit values add the l length modifier ("lu",
	 * "ld").
	 */
	public static final String AHWT_FORMAT_VALUE_BOOLEAN = "d";
	public static final String AHWT_FORMAT_VALUE_CHAR = "d"; // = BW char is 8bit only
	public static final String AHWT_FORMAT_VALUE_UINT8 = "d";
	public static final String AHWT_FORMAT_VALUE_INT8 = "d";
	public static final String AHWT_FORMAT_VALUE_UINT16 = "u";
	public static final String AHWT_FORMAT_VALUE_INT16 = "d";
	public static final String AHWT_FORMAT_VALUE_UINT32 = "lu";
	public static final String AHWT_FORMAT_VALUE_INT32 = "ld";
	public static final String AHWT_FORMAT_VALUE_UINT64 = "I64u";
	public static final String AHWT_FORMAT_VALUE_INT64 = "I64d";
	public static final String AHWT_FORMAT_VALUE_FLOAT = "e";	
	public static final String AHWT_FORMAT_VALUE_POINTER = "p";
	/**
	 * The string entry reuses "Ptr" rather than a conversion letter, the same text as PTR_CHAR's
	 * format field.
	 */
	public static final String AHWT_FORMAT_VALUE_STRING = "Ptr";
	public static final String AHWT_FORMAT_VALUE_ENUM = "#error#";
	public static final String AHWT_FORMAT_VALUE_ARRAY = "#error#";
	public static final String AHWT_FORMAT_VALUE_STRUCT = "#error#";
	/*Functions that are used in GetPut into ${AHWTPATH}/Include/Common/ahwt_call.h*/
	public static final String AHWT_GET_PUT_MACRO_ERROR = "#error#";
	/**
	 * VOID is the only entry with "#void#"; the other non-value kinds use "#error#", "#array#" or
	 * "#struct#".
	 */
	public static final String AHWT_GET_PUT_MACRO_VOID = "#void#";
	public static final String AHWT_GET_PUT_MACRO_BOOLEAN = "WDBbool";
	public static final String AHWT_GET_PUT_MACRO_CHAR = "WDBchar";
	public static final String AHWT_GET_PUT_MACRO_UINT8 = "WDBuint8";
	public static final String AHWT_GET_PUT_MACRO_INT8 = "WDBint8";
	public static final String AHWT_GET_PUT_MACRO_UINT16 = "WDBuint16";
	public static final String AHWT_GET_PUT_MACRO_INT16 = "WDBint16";
	public static final String AHWT_GET_PUT_MACRO_UINT32 = "WDBuint32";
	public static final String AHWT_GET_PUT_MACRO_INT32 = "WDBint32";
	public static final String AHWT_GET_PUT_MACRO_UINT64 = "WDBuint64";
	public static final String AHWT_GET_PUT_MACRO_INT64 = "WDBint64";
	public static final String AHWT_GET_PUT_MACRO_FLOAT = "WDBfloat";
	/**
	 * Enum access uses the int32 macro, matching ENUM's entry.
	 */
	public static final String AHWT_GET_PUT_MACRO_ENUM = "WDBint32";
	public static final String AHWT_GET_PUT_MACRO_POINTER = "WDBptr";
	public static final String AHWT_GET_PUT_MACRO_STRING = "WDBpchar";
	public static final String AHWT_GET_PUT_MACRO_ARRAY = "#array#";
	public static final String AHWT_GET_PUT_MACRO_STRUCT = "#struct#";
	/**
	 * The prefix that the one-argument pointer constructor writes as a literal before the base
	 * short type: "WDBp" + "uint32" = "WDBpuint32".
	 */
	public static final String AHWT_GET_PUT_MACRO_PTR_PREFIX = "WDBp";


	/**
	 * Unlike most enums in the class it has no first() or last(); ordinals run from sclNONE 0 to
	 * sclREPEAT_CHG_SETVALS 4, so level.isGeqThan(sclREPEAT_TMG) is true for the last three.
	 */
	public enum TCHG_ChangeLevel
	{
		sclNONE, sclSMALL, sclREPEAT_TMG, sclREPEAT_CHG, sclREPEAT_CHG_SETVALS;

		public TCHG_ChangeLevel next() {
			// sclREPEAT_CHG_SETVALS.next() throws ArrayIndexOutOfBoundsException; the top level
			// does not saturate.
			return values()[ordinal() + 1];
		}

		public TCHG_ChangeLevel prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true;
			return false;
		}
	}

	/**
	 * Also lacks first() and last(); speedUNDEF is declared last at ordinal 3, so
	 * s.isLssThan(speedUNDEF) holds for the three other speeds.
	 */
	public enum TSpeedModeEx
	{
		speedHIGH, speedLOW, speedSLOW, speedUNDEF;

		public TSpeedModeEx next() {
			return values()[ordinal() + 1];
		}

		public TSpeedModeEx prev() {
			// speedHIGH.prev() throws, as speedHIGH is first.
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true;
			return false;
		}
	}
}
