/*
 * Declares the enumerations, bit masks, limits and text tables that other code uses to describe
 * project, address, error and code-generation settings. Each enumeration carries the same ordinal
 * helpers: step to the next or previous constant, and compare declaration positions. Several
 * integer masks are laid out as one bit per enumeration constant, that is 1 shifted left by the
 * constant's ordinal, and some constants OR a few of those bits together. The static StringBuffer
 * and char tables start empty and are filled only by main, which runs once because of a loaded
 * flag. Main first prepares the arrays, then runs the set-up of the runtime units it depends on,
 * and only then writes the texts. Each text table is indexed by an enumeration ordinal, so the
 * order of constants, array sizes and assignments in main must stay in step.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PEtypes {
	/**
	 * Guard for main: set to true before any other set-up, so a second call, including one that
	 * comes back round through a dependency's main, returns at once and does not redo the tables.
	 */
	static boolean PEtypes_loaded = false;

	/**
	 * Ordinal n of each constant lines up with addr*_MASK equal to 1 shifted left by n. For
	 * example, addrRAM has ordinal 2 and addrRAM_MASK is 4, and addrMULTIBITS has ordinal 14 and
	 * its mask is 16384. Reordering or inserting constants would break that pairing.
	 */
	public enum TAddrType
	{
		addrEXTERNAL, addrINTERNAL, addrRAM, addrROM, addrFLASH, addrFLASH_CONFIG, addrEEPROM, addrFIRMWARE,
		addrIO, addrCODE, addrDATA, addrONETYPEONLY, addrALLOCATE, addrONEBIT, addrMULTIBITS;

		/**
		 * Picks the next constant from a fresh values() array at ordinal + 1. On the last
		 * constant, addrMULTIBITS, the index is past the end and an ArrayIndexOutOfBoundsException
		 * is thrown. There is no wrap-around.
		 */
		public TAddrType next() {
			return values()[ordinal() + 1];
		}

		/**
		 * Mirror of next: on the first constant, addrEXTERNAL, the index is -1, so an
		 * ArrayIndexOutOfBoundsException is thrown.
		 */
		public TAddrType prev() {
			return values()[ordinal() - 1];
		}

		/**
		 * Compares declaration positions only. X may be a constant of any enum type, and its
		 * ordinal is used as is. A null X throws NullPointerException. For example, addrRAM (2)
		 * against addrFLASH (4) gives true.
		 */
		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true;
			return false;
		}

		/**
		 * Like isLssThan but true on equal ordinals too, so a constant compared with itself gives
		 * true.
		 */
		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true;
			return false;
		}

		/**
		 * True only when this ordinal is strictly larger. For example, addrIO (8) against
		 * addrEEPROM (6) gives true.
		 */
		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true;
			return false;
		}

		/**
		 * Complement of isLssThan for the same X: exactly one of the two is true for any non-null
		 * X.
		 */
		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true;
			return false;
		}
	}

	/**
	 * Four results, ordered by ordinal acrNONE (0) < acrSET (1) < acrERROR (2) < acrNEVER (3). For
	 * example, r.isGeqThan(acrERROR) holds only for acrERROR and acrNEVER.
	 */
	public enum TAutoConnectResult
	{
		acrNONE, acrSET, acrERROR, acrNEVER;

		public TAutoConnectResult next() {
			return values()[ordinal() + 1];
		}

		public TAutoConnectResult prev() {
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
	 * Five actions. The helpers work on declaration order, so moving a constant changes every
	 * position comparison made on this type. next() on fbaALWAYS_WRITE_FOR_ALL throws.
	 */
	public enum TBeanModuleUserResolveConflictAction
	{
		fbaDONT_WRITE, fbaOVERWRITE, fbaNEVER_WRITE, fbaALWAYS_WRITE, fbaALWAYS_WRITE_FOR_ALL;

		public TBeanModuleUserResolveConflictAction next() {
			return values()[ordinal() + 1];
		}

		public TBeanModuleUserResolveConflictAction prev() {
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
	 * Levels are declared in rising order from sclNONE (0) to sclREPEAT_CHG_SETVALS (4). A
	 * threshold test such as level.isGeqThan(sclREPEAT_TMG) is therefore true for ordinals 2 to 4,
	 * and inserting a level in the middle shifts every such test.
	 */
	public enum TCHG_ChangeLevel
	{
		sclNONE, sclSMALL, sclREPEAT_TMG, sclREPEAT_CHG, sclREPEAT_CHG_SETVALS;

		public TCHG_ChangeLevel next() {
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
	 * Ordinal n pairs with ct*_MASK equal to 1 shifted left by n: ctCLASSIC_PE is 1, ctAUTOSAR 2,
	 * ctCAS 4 and ctMCU_INIT 8.
	 */
	public enum TCmplrType
	{
		ctCLASSIC_PE, ctAUTOSAR, ctCAS, ctMCU_INIT;

		public TCmplrType next() {
			return values()[ordinal() + 1];
		}

		public TCmplrType prev() {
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
	 * Nine constants, from ctNONE (0) to ct_ALL (8). The prefix matches TCmplrType's, but these
	 * constants have no mask table here, and the two types are unrelated in the shown code.
	 */
	public enum TCompTesting
	{
		ctNONE, ctCHG, ctTST, ctTS2, ctTS2_DEPENDENCY, ctRGI, ctUSR_SET_REG, ctDECLARATION, ct_ALL;

		public TCompTesting next() {
			return values()[ordinal() + 1];
		}

		public TCompTesting prev() {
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
	 * Ordinal n pairs with err*_MASK equal to 1 shifted left by n, for example errWARN (2) with 4
	 * and errTS2 (13) with 8192. The ERROR_TYPE_* constants are ORs of these masks, so the
	 * constant order must not change.
	 */
	public enum TErrorType
	{
		errERROR, errSMALLERROR, errWARN, errHINT, errINFORMATION, errINTERNAL, errTIMING, 
		errMUTUALLY_BLOCKED, errTOOL, errGENER, errINTERNAL_LOG, errCHG, errTST, errTS2;

		public TErrorType next() {
			return values()[ordinal() + 1];
		}

		public TErrorType prev() {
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
	 * Only two constants: next() on evcodeINTERFACE gives evcodeIMPLEMENT, and next() on that
	 * throws.
	 */
	public enum TEventCodeType
	{
		evcodeINTERFACE, evcodeIMPLEMENT;

		public TEventCodeType next() {
			return values()[ordinal() + 1];
		}

		public TEventCodeType prev() {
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
	 * Eight constants; the shown code pairs them with no mask or text table, so only the ordinal
	 * helpers rely on their order.
	 */
	public enum TExecutingScriptType
	{
		estCHG, estTST, estTS2, estRGI, estDRV, estDEMO_DRV, estOTHER, estOTHER_CHG;

		public TExecutingScriptType next() {
			return values()[ordinal() + 1];
		}

		public TExecutingScriptType prev() {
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
	 * Twelve constants whose ordinals index EXT_TYPE_2_IDSTR, which has exactly 12 slots. Adding a
	 * constant without enlarging that array makes main throw when it writes the new slot.
	 */
	public enum TExtType
	{
		extHEADER, extCODE, extASMBL, extMANIFESTCONST, extLISTING, extMAP, extJAVA, extLINKER, 
		extMAKEFILE, extLIBRARY, extPROJECT, extTEXT_DOC;

		public TExtType next() {
			return values()[ordinal() + 1];
		}

		public TExtType prev() {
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
	 * Two constants; prev() on ivttype_ROM and next() on ivttype_RAM both throw.
	 */
	public enum TIVTtype
	{
		ivttype_ROM, ivttype_RAM;

		public TIVTtype next() {
			return values()[ordinal() + 1];
		}

		public TIVTtype prev() {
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
	 * Four constants from idtCHARS (0) to idtANY (3); positional tests such as isLeqThan(idtANSI)
	 * cover the first three.
	 */
	public enum TIdentType
	{
		idtCHARS, idtCHARSNUMS, idtANSI, idtANY;

		public TIdentType next() {
			return values()[ordinal() + 1];
		}

		public TIdentType prev() {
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
	 * Five constants from keepNONE (0) to keepDISCARD (4). Note that keepDISCARD compares greater
	 * than keepALL_SAVE_TEMP in the ordinal helpers.
	 */
	public enum TKeepExtraFiles
	{
		keepNONE, keepLIST, keepALL_WITH_CONTENT, keepALL_SAVE_TEMP, keepDISCARD;

		public TKeepExtraFiles next() {
			return values()[ordinal() + 1];
		}

		public TKeepExtraFiles prev() {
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
	 * Three constants; lptMAXCOUNT is last with ordinal 2, so next() on it throws.
	 */
	public enum TLicencePswrdType
	{
		lptQUERY, lptALLOCATE, lptMAXCOUNT;

		public TLicencePswrdType next() {
			return values()[ordinal() + 1];
		}

		public TLicencePswrdType prev() {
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
	 * Ordinals 0 and 1 index MCU_INIT_ACT_AFTER_GEN_2_IDSTR, which main fills with "ADD_TO_PRJ"
	 * and "VIEW".
	 */
	public enum TMcuInitOpt_ActAfterGen
	{
		aagADD_TO_PRJ, aagVIEW;

		public TMcuInitOpt_ActAfterGen next() {
			return values()[ordinal() + 1];
		}

		public TMcuInitOpt_ActAfterGen prev() {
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
	 * Ordinals 0 to 2 index MCU_INIT_GEN_FILE_TYPE_2_IDSTR, sized 3.
	 */
	public enum TMcuInitOpt_GenFileType
	{
		gftRELOC_ASM, gftANSIC, gftABS_ASM_INCLUDE;

		public TMcuInitOpt_GenFileType next() {
			return values()[ordinal() + 1];
		}

		public TMcuInitOpt_GenFileType prev() {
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
	 * Seven options whose ordinal n matches go*_MASK equal to 1 shifted left by n, for example
	 * goGENERATE_ISR (3) with 8. The same ordinals index three parallel tables:
	 * MCU_INIT_GEN_OPTION_2_IDSTR, MCU_INIT_GENERATION_2_SYMBOL and
	 * MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS. All of these must grow together.
	 */
	public enum TMcuInitOpt_GenOption
	{
		goOPTIMIZE_RESET_VALUES, goGENERATE_COMMENTS, goGENERATE_IVT, goGENERATE_ISR, 
		goGENERATE_WRITE_ONCE, goGENERATE_FLASH, goSHOW_USAGE_INSTRUCTIONS;

		public TMcuInitOpt_GenOption next() {
			return values()[ordinal() + 1];
		}

		public TMcuInitOpt_GenOption prev() {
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
	 * Three constants from mctSELECT (0) to mctPOPUP (2); no table here is indexed by them.
	 */
	public enum TMouseClickOnType
	{
		mctSELECT, mctINSPECT, mctPOPUP;

		public TMouseClickOnType next() {
			return values()[ordinal() + 1];
		}

		public TMouseClickOnType prev() {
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
	 * Ordinals 0 to 2 index NUM_FORMAT_2_IDSTR, giving "DEC", "HEX" and "BIN" after main.
	 */
	public enum TNumberFormat
	{
		nfDEC, nfHEX, nfBIN;

		public TNumberFormat next() {
			return values()[ordinal() + 1];
		}

		public TNumberFormat prev() {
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
	 * Three constants; owdSMART is last, so any isGtrThan(owdSMART) on this type is false.
	 */
	public enum TOverWriteBeanDrivers
	{
		owdALWAYS_NO_CONSTS, owdALWAYS_WITH_CONSTS, owdSMART;

		public TOverWriteBeanDrivers next() {
			return values()[ordinal() + 1];
		}

		public TOverWriteBeanDrivers prev() {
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
	 * Five constants from oweNEVER (0) to oweDONT_GENERATE (4); position tests follow that order,
	 * not any strength of the setting.
	 */
	public enum TOverWriteUserModules
	{
		oweNEVER, oweCONFIRM, oweALWAYS, oweSMART, oweDONT_GENERATE;

		public TOverWriteUserModules next() {
			return values()[ordinal() + 1];
		}

		public TOverWriteUserModules prev() {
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
	 * Ten constants. Ordinal n pairs with pever*_MASK equal to 1 shifted left by n, for example
	 * peverECLIPSE (2) with 4 and peverNON_MCU_INIT (9) with 512. The same ordinals index
	 * PE_VERSIONS_2_STRID, sized 10.
	 */
	public enum TPEversion
	{
		peverSTAND_ALONE, peverCW_PLUGIN, peverECLIPSE, peverHIS, peverAIT, peverSIMULINK, 
		peverGIDE, peverCIDE, peverMCU_INIT, peverNON_MCU_INIT;

		public TPEversion next() {
			return values()[ordinal() + 1];
		}

		public TPEversion prev() {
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
	 * Three results, ordered sbrSAVED (0) < sbrNOTSAVED (1) < sbrCANCELED (2).
	 */
	public enum TSaveBeforeResult
	{
		sbrSAVED, sbrNOTSAVED, sbrCANCELED;

		public TSaveBeforeResult next() {
			return values()[ordinal() + 1];
		}

		public TSaveBeforeResult prev() {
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
	 * Ordinals index SELECTION_2_STRID. The order does not pair no with yes: for example,
	 * isGtrThan(selNO) is true for selALWAYS and selYES.
	 */
	public enum TSelection
	{
		selNEVER, selNO, selALWAYS, selYES;

		public TSelection next() {
			return values()[ordinal() + 1];
		}

		public TSelection prev() {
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
	 * speedUNDEF is declared last (3), so a test such as isLssThan(speedUNDEF) picks out the three
	 * defined speeds.
	 */
	public enum TSpeedModeEx
	{
		speedHIGH, speedLOW, speedSLOW, speedUNDEF;

		public TSpeedModeEx next() {
			return values()[ordinal() + 1];
		}

		public TSpeedModeEx prev() {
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
	 * Nine constants from tgftOTHER (0) to tgftGEN_INFO (8); only the ordinal helpers depend on
	 * their order here.
	 */
	public enum TTempGeneratedFileType
	{
		tgftOTHER, tgftBEAN, tgftBEAN_DONTWRITE, tgftBEAN_MANIFEST, tgftMAIN_MODULE, 
		tgftEVENT_MODULE, tgftOTHER_USER_MODULE, tgftSHARED_MODULE, tgftGEN_INFO;

		public TTempGeneratedFileType next() {
			return values()[ordinal() + 1];
		}

		public TTempGeneratedFileType prev() {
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
	 * Six modes from tapNONE (0) to tapCOMPARE (5); next() on tapCOMPARE throws.
	 */
	public enum TTestAllProjectsMode
	{
		tapNONE, tapMAKE, tapOPEN, tapGENnMAKE, tapGEN4CMP, tapCOMPARE;

		public TTestAllProjectsMode next() {
			return values()[ordinal() + 1];
		}

		public TTestAllProjectsMode prev() {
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
	 * Two constants; prev() on uiCLASSIC and next() on uiMCU_INITIALIZATION both throw.
	 */
	public enum TUserInterface
	{
		uiCLASSIC, uiMCU_INITIALIZATION;

		public TUserInterface next() {
			return values()[ordinal() + 1];
		}

		public TUserInterface prev() {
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
	 * These static final int values are compile-time constants, so code in other classes gets them
	 * copied in at compile time. Changing one needs those classes rebuilt too.
	 */
	public static final int CStrLenPth = 260;
	public static final int CStrLenIdL = 1024;
	public static final int CStrLenPar = 256;
	public static final int CStrLenCmd = 512;
	public static final int CStrLenErr = 512;
	/**
	 * Each marker ends with a space, so when it is put in front of message text the two stay
	 * separated.
	 */
	public static final String HIDDEN_MSG_STR = "{{HIDDEN}} ";
	public static final String INTERNAL_MSG_STR = "{{INTERNAL}} ";
	public static final String DVLPMNT_MSG_STR = "{{DEVELOPMENT}} ";
	/**
	 * Shared by BOOL_TO_YESNO_STR[0] and SELECTION_2_STRID[selNO], which main fills from this
	 * constant rather than from a second literal.
	 */
	public static final String NO_NUMBER_STR = "no";
	/**
	 * Index 0 stands for false and 1 for true, so a flag b reads as BOOL_TO_YESNO_STR[b ? 1 : 0].
	 * The slots stay null until main prepares and fills them. The field is not final, so the array
	 * itself can be replaced.
	 */
	public static StringBuffer[] BOOL_TO_YESNO_STR = new StringBuffer[2];
	/**
	 * Same 0 for false, 1 for true layout as above. As a char array it needs no element set-up;
	 * both entries are '\0' until main sets 'N' and 'Y'.
	 */
	public static char[] BOOL_TO_YN_CHAR = new char[2];
	/**
	 * Gives '0' and '1' after main, following the same false/true index rule.
	 */
	public static char[] BOOL_TO_01_CHAR = new char[2];
	public static final String PE_MODE_CLASSIC = "CLASSIC";
	public static final String PE_MODE_DEVICE_INIT = "MCU_INIT";
	/**
	 * Bit 1 shifted left by the TPEversion ordinal; the masks are distinct, so several versions
	 * can be ORed into one int, such as 4 | 256 = 260.
	 */
	public static final int peverSTAND_ALONE_MASK = 1;
	public static final int peverCW_PLUGIN_MASK = 2;
	public static final int peverECLIPSE_MASK = 4;
	public static final int peverHIS_MASK = 8;
	public static final int peverAIT_MASK = 16;
	public static final int peverSIMULINK_MASK = 32;
	public static final int peverGIDE_MASK = 64;
	public static final int peverCIDE_MASK = 128;
	public static final int peverMCU_INIT_MASK = 256;
	public static final int peverNON_MCU_INIT_MASK = 512;
	/**
	 * Flags 1 to 4096, each a different power of two, so any mix can be ORed into one int and
	 * tested with a bitwise AND.
	 */
	public static final int bitNAME = 1;
	public static final int bitHINT = 2;
	public static final int bitsNAME = 4;
	public static final int bitsSIZE = 8;
	public static final int bitOFFSET = 16;
	public static final int bitACCESS = 32;
	public static final int bitRESET_VALUE = 64;
	public static final int bitsHINT = 128;
	public static final int regWIDTH = 256;
	public static final int regADDRESS = 512;
	public static final int regADDR_OFFSET = 1024;
	public static final int regWRITE_ONCE = 2048;
	public static final int regFLASH = 4096;
	/**
	 * 140 = bitsNAME 4 + bitsSIZE 8 + bitsHINT 128.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_BITS_NAME_BITS_SIZE_BITS_HINT = 140;
	/**
	 * 3 = bitNAME 1 + bitHINT 2.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_NAME_BIT_HINT = 3;
	/**
	 * 5 = bitNAME 1 + bitsNAME 4.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_NAME_BITS_NAME = 5;
	/**
	 * 7952 = bitOFFSET 16 + regWIDTH 256 + regADDRESS 512 + regADDR_OFFSET 1024 + regWRITE_ONCE
	 * 2048 + regFLASH 4096.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_OFFSET_REG_WIDTH_REG_ADDRESS_REG_ADDR_OFFSET_REG_FLASH_REG_WRITE_ONCE = 7952;
	/**
	 * 96 = bitACCESS 32 + bitRESET_VALUE 64.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_BIT_RESET_VALUE_BIT_ACCESS = 96;
	/**
	 * 7936 is the set from the 7952 constant without bitOFFSET 16. The next constant lists the
	 * same flags in another order and so has the same value.
	 */
	public static final int CPU_DBGET_REG_INFO_TYPE_REG_ADDRESS_REG_ADDR_OFFSET_REG_WIDTH_REG_WRITE_ONCE_REG_FLASH = 7936;
	public static final int CPU_DBGET_REG_INFO_TYPE_REG_WIDTH_REG_ADDRESS_REG_ADDR_OFFSET_REG_FLASH_REG_WRITE_ONCE = 7936;
	/**
	 * Zero means no bit set. The other values are distinct powers of two from 1 to 8, so they can
	 * be ORed together without overlap.
	 */
	public static final int sharing_NO = 0;
	public static final int sharing_RUN_TIME = 1;
	public static final int sharing_RUN_DESIGN_TIME = 2;
	public static final int sharing_RUN_TIME_FOR_SEL_PRPHS_AND_ITEMS = 4;
	public static final int sharing_DSGN_TIME_FOR_SEL_PRPHS_AND_ITEMS = 8;
	/**
	 * 1 shifted left by each TErrorType ordinal, from errERROR 1 to errTS2 8192.
	 */
	public static final int errERROR_MASK = 1;
	public static final int errSMALLERROR_MASK = 2;
	public static final int errWARN_MASK = 4;
	public static final int errHINT_MASK = 8;
	public static final int errINFORMATION_MASK = 16;
	public static final int errINTERNAL_MASK = 32;
	public static final int errTIMING_MASK = 64;
	public static final int errMUTUALLY_BLOCKED_MASK = 128;
	public static final int errTOOL_MASK = 256;
	public static final int errGENER_MASK = 512;
	public static final int errINTERNAL_LOG_MASK = 1024;
	public static final int errCHG_MASK = 2048;
	public static final int errTST_MASK = 4096;
	public static final int errTS2_MASK = 8192;
	/**
	 * 1312 = errINTERNAL_LOG 1024 + errTOOL 256 + errINTERNAL 32. The next three constants swap
	 * errINTERNAL for errERROR 1, errHINT 8 and errWARN 4, giving 1281, 1288 and 1284.
	 */
	public static final int ERROR_TYPE_DEBUG_TOOL_INTERNAL = 1312;
	public static final int ERROR_TYPE_DEBUG_TOOL_ERROR = 1281;
	public static final int ERROR_TYPE_DEBUG_TOOL_HINT = 1288;
	public static final int ERROR_TYPE_DEBUG_TOOL_WARN = 1284;
	/**
	 * 513 = errGENER 512 + errERROR 1, and the next constant is 512 + errWARN 4 = 516.
	 */
	public static final int ERROR_TYPE_GENER_ERROR = 513;
	public static final int ERROR_TYPE_GENER_WARN = 516;
	/**
	 * 288 = errTOOL 256 + errINTERNAL 32. The next three constants pair errTOOL with errERROR,
	 * errHINT and errWARN, giving 257, 264 and 260.
	 */
	public static final int ERROR_TYPE_INTERNAL_TOOL = 288;
	public static final int ERROR_TYPE_TOOL_ERROR = 257;
	public static final int ERROR_TYPE_TOOL_HINT = 264;
	public static final int ERROR_TYPE_TOOL_WARN = 260;
	/**
	 * 1540 = errINTERNAL_LOG 1024 + errGENER 512 + errWARN 4.
	 */
	public static final int ERROR_TYPE_WARN_GENER_DEBUG = 1540;
	/**
	 * 1 shifted left by each TAddrType ordinal, from 1 up to 16384 for addrMULTIBITS.
	 */
	public static final int addrEXTERNAL_MASK = 1;
	public static final int addrINTERNAL_MASK = 2;
	public static final int addrRAM_MASK = 4;
	public static final int addrROM_MASK = 8;
	public static final int addrFLASH_MASK = 16;
	public static final int addrFLASH_CONFIG_MASK = 32;
	public static final int addrEEPROM_MASK = 64;
	public static final int addrFIRMWARE_MASK = 128;
	public static final int addrIO_MASK = 256;
	public static final int addrCODE_MASK = 512;
	public static final int addrDATA_MASK = 1024;
	public static final int addrONETYPEONLY_MASK = 2048;
	public static final int addrALLOCATE_MASK = 4096;
	public static final int addrONEBIT_MASK = 8192;
	public static final int addrMULTIBITS_MASK = 16384;
	/**
	 * Two separate bits, 1 and 2, so both can be set at once as 3.
	 */
	public static final int ssoSAVE_ITEM_SYMBOLS = 1;
	public static final int ssoSAVE_COMAPI_EXTRA_INFO = 2;
	/**
	 * 1 shifted left by each TMcuInitOpt_GenOption ordinal, from 1 to 64.
	 */
	public static final int goOPTIMIZE_RESET_VALUES_MASK = 1;
	public static final int goGENERATE_COMMENTS_MASK = 2;
	public static final int goGENERATE_IVT_MASK = 4;
	public static final int goGENERATE_ISR_MASK = 8;
	public static final int goGENERATE_WRITE_ONCE_MASK = 16;
	public static final int goGENERATE_FLASH_MASK = 32;
	public static final int goSHOW_USAGE_INSTRUCTIONS_MASK = 64;
	/**
	 * 1 shifted left by each TCmplrType ordinal.
	 */
	public static final int ctCLASSIC_PE_MASK = 1;
	public static final int ctAUTOSAR_MASK = 2;
	public static final int ctCAS_MASK = 4;
	public static final int ctMCU_INIT_MASK = 8;
	/**
	 * 9 = ctCLASSIC_PE_MASK 1 + ctMCU_INIT_MASK 8, so ctAUTOSAR and ctCAS test as zero against
	 * this mask.
	 */
	public static final int ct_ALL_SUPPORTED_COMPILER_TYPES_MASK = 9;
	/**
	 * Holds the same text that main writes into MCU_INIT_GENERATION_2_SYMBOL for
	 * goOPTIMIZE_RESET_VALUES. The two are separate literals, so changing one does not change the
	 * other.
	 */
	public static final String OPTIMIZE_AFTER_RESET_VALUES_ITEM_SYMBOL = "O_NoInitRegReset";
	public static final String MCU_INIT_DEFAULT_MODULE_NAME = "MCUinit";
	/**
	 * Sizes 3, 2, 7 and 7 match the constant counts of TMcuInitOpt_GenFileType,
	 * TMcuInitOpt_ActAfterGen and TMcuInitOpt_GenOption, whose ordinals index them. Slots stay
	 * null until main runs.
	 */
	public static StringBuffer[] MCU_INIT_GEN_FILE_TYPE_2_IDSTR = new StringBuffer[3];
	public static StringBuffer[] MCU_INIT_ACT_AFTER_GEN_2_IDSTR = new StringBuffer[2];
	public static StringBuffer[] MCU_INIT_GEN_OPTION_2_IDSTR = new StringBuffer[7];
	public static StringBuffer[] MCU_INIT_GENERATION_2_SYMBOL = new StringBuffer[7];
	/**
	 * A primitive array, so every entry starts false and main needs no set-up call for it; main
	 * then sets only the goOPTIMIZE_RESET_VALUES entry to true.
	 */
	public static boolean[] MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS = new boolean[7];
	/**
	 * Sizes 3 and 12 match TNumberFormat and TExtType, whose ordinals index these tables.
	 */
	public static StringBuffer[] NUM_FORMAT_2_IDSTR = new StringBuffer[3];
	public static StringBuffer[] EXT_TYPE_2_IDSTR = new StringBuffer[12];
	public static final String INHR_BEAN_BASE_NAME = "Inhr";
	public static final String INHR_BEAN_TMP_NAME_PREFIX = "$_";
	/**
	 * Sizes 4 and 10 match TSelection and TPEversion, whose ordinals index these tables.
	 */
	public static StringBuffer[] SELECTION_2_STRID = new StringBuffer[4];
	public static StringBuffer[] PE_VERSIONS_2_STRID = new StringBuffer[10];
	/**
	 * Plain display strings; since they are String constants, callers comparing input against them
	 * need equals, and the texts differ in case, such as "Boolean" against "char".
	 */
	public static final String BW_TYPE_BOOLEAN = "Boolean";
	public static final String BW_TYPE_CHAR = "char";
	public static final String BW_TYPE_UINT8 = "8bit unsigned";
	public static final String BW_TYPE_INT8 = "8bit signed";
	public static final String BW_TYPE_UINT16 = "16bit unsigned";
	public static final String BW_TYPE_INT16 = "16bit signed";
	public static final String BW_TYPE_UINT32 = "32bit unsigned";
	public static final String BW_TYPE_INT32 = "32bit signed";
	public static final String BW_TYPE_UINT64 = "64bit unsigned";
	public static final String BW_TYPE_INT64 = "64bit signed";
	public static final String BW_TYPE_FLOAT = "float";
	public static final String BW_TYPE_PTR = "pointer";
	public static final String BW_TYPE_STRING = "string";
	public static final String BW_TYPE_VOID = "void";
	public static final String BW_TYPE_STRUCT = "struct";
	public static final String BW_TYPE_ENUM = "enum";

	public static void PEtypes_initialization()
	{
	}

	public static void PEtypes_finalization()
	{
	}

	/**
	 * Runs the one-time set-up for this unit: it prepares the StringBuffer tables, runs the
	 * dependent units' main methods in a fixed order, then writes every text and flag entry. A
	 * repeated call does nothing.
	 */
	public static void main(String[] _args)
	{
		// Setting the flag before the calls below means a dependency that calls back into this
		// main sees it as already loaded.
		if (PEtypes_loaded) return;
		PEtypes_loaded = true;
		// Only the StringBuffer arrays are passed here. The char and boolean arrays are primitive
		// and need no set-up, and the setLength and append calls further down dereference each
		// slot, so they depend on these calls having run first.
		SYSTEM.InitArray(BOOL_TO_YESNO_STR);
		SYSTEM.InitArray(MCU_INIT_GEN_FILE_TYPE_2_IDSTR);
		SYSTEM.InitArray(MCU_INIT_ACT_AFTER_GEN_2_IDSTR);
		SYSTEM.InitArray(MCU_INIT_GEN_OPTION_2_IDSTR);
		SYSTEM.InitArray(MCU_INIT_GENERATION_2_SYMBOL);
		SYSTEM.InitArray(NUM_FORMAT_2_IDSTR);
		SYSTEM.InitArray(EXT_TYPE_2_IDSTR);
		SYSTEM.InitArray(SELECTION_2_STRID);
		SYSTEM.InitArray(PE_VERSIONS_2_STRID);

		// The runtime units are set up after the arrays are ready and before any text is written,
		// so the writes below only begin once those units' own main methods have finished.
		SYSTEM.main(_args);

		Classes.main(_args);
		SysUtils.main(_args);
		Utils_System.main(_args);

		DelphiSystem.main(_args);

		// Each entry is cleared with setLength(0) before append, so the slot holds exactly the new
		// text whatever it held before.
		BOOL_TO_YESNO_STR[0].setLength(0);
		BOOL_TO_YESNO_STR[0].append(PEtypes.NO_NUMBER_STR);
		BOOL_TO_YESNO_STR[1].setLength(0);
		BOOL_TO_YESNO_STR[1].append("yes");
		// With the 0 for false, 1 for true layout, BOOL_TO_YN_CHAR[1] gives 'Y' and
		// BOOL_TO_01_CHAR[0] gives '0'.
		BOOL_TO_YN_CHAR[0] = 'N';
		BOOL_TO_YN_CHAR[1] = 'Y';
		BOOL_TO_01_CHAR[0] = '0';
		BOOL_TO_01_CHAR[1] = '1';
		// Each slot is picked by the enumeration's own ordinal rather than a literal index, so the
		// text stays paired with its constant even if the constants are reordered.
		PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftRELOC_ASM.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftRELOC_ASM.ordinal()].append("RELOC_ASM");
		PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftANSIC.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftANSIC.ordinal()].append("ANSIC");
		PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE.ordinal()].append("ABS_ASM_INCLUDE");
		PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ.ordinal()].setLength(0); PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[TMcuInitOpt_ActAfterGen.aagADD_TO_PRJ.ordinal()].append("ADD_TO_PRJ");
		PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[TMcuInitOpt_ActAfterGen.aagVIEW.ordinal()].setLength(0); PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[TMcuInitOpt_ActAfterGen.aagVIEW.ordinal()].append("VIEW");
		// MCU_INIT_GEN_OPTION_2_IDSTR is indexed by TMcuInitOpt_GenOption ordinals, as is
		// MCU_INIT_GENERATION_2_SYMBOL below, so entry i of both tables describes the same option.
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()].append("OPT_RESET_VALUES");
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()].append("GENER_COMMENTS");
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()].append("GENER_IVT");
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()].append("GENER_ISR");
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()].append("GENER_WRITE_ONCE");
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()].append("GENER_FLASH");
		PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()].setLength(0); PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()].append("GENER_SHOW_INSTRUCTIONS");
		// The entry at goOPTIMIZE_RESET_VALUES gets the same text as
		// OPTIMIZE_AFTER_RESET_VALUES_ITEM_SYMBOL.
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()].setLength(0); PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()].append("O_NoInitRegReset");
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()].setLength(0); PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()].append("O_NotGenerateCtrlRegComments");
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()].setLength(0); PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()].append("O_NotGenerateIVT");
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()].setLength(0); PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()].append("O_NotGenerateISR");
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()].setLength(0); PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()].append("O_NotGenerateWriteOnce");
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()].setLength(0); PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()].append("O_NotGenerateFlash");
		// This slot is only cleared and gets no append, so after main it holds an empty buffer,
		// unlike the six slots before it.
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()].setLength(0); 
		// Of the seven flags, only the one at ordinal 0, goOPTIMIZE_RESET_VALUES, is set to true;
		// the next six lines set ordinals 1 to 6 to false.
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goOPTIMIZE_RESET_VALUES.ordinal()] = true;
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_COMMENTS.ordinal()] = false;
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_IVT.ordinal()] = false;
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_ISR.ordinal()] = false;
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_WRITE_ONCE.ordinal()] = false;
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goGENERATE_FLASH.ordinal()] = false;
		PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[TMcuInitOpt_GenOption.goSHOW_USAGE_INSTRUCTIONS.ordinal()] = false;
		// NUM_FORMAT_2_IDSTR[TNumberFormat.nfHEX.ordinal()], index 1, reads "HEX" once main has
		// run.
		PEtypes.NUM_FORMAT_2_IDSTR[TNumberFormat.nfDEC.ordinal()].setLength(0); PEtypes.NUM_FORMAT_2_IDSTR[TNumberFormat.nfDEC.ordinal()].append("DEC");
		PEtypes.NUM_FORMAT_2_IDSTR[TNumberFormat.nfHEX.ordinal()].setLength(0); PEtypes.NUM_FORMAT_2_IDSTR[TNumberFormat.nfHEX.ordinal()].append("HEX");
		PEtypes.NUM_FORMAT_2_IDSTR[TNumberFormat.nfBIN.ordinal()].setLength(0); PEtypes.NUM_FORMAT_2_IDSTR[TNumberFormat.nfBIN.ordinal()].append("BIN");
		// All twelve TExtType slots are written, one per constant, so no slot of EXT_TYPE_2_IDSTR
		// is left with the empty content from set-up.
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extHEADER.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extHEADER.ordinal()].append("Header");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extCODE.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extCODE.ordinal()].append("Code");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extASMBL.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extASMBL.ordinal()].append("Asembl");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extMANIFESTCONST.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extMANIFESTCONST.ordinal()].append("ManifestConsts");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extLISTING.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extLISTING.ordinal()].append("Listing");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extMAP.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extMAP.ordinal()].append("Map");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extJAVA.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extJAVA.ordinal()].append("Java");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extLINKER.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extLINKER.ordinal()].append("Linker");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extMAKEFILE.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extMAKEFILE.ordinal()].append("Maker");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extLIBRARY.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extLIBRARY.ordinal()].append("Library");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extPROJECT.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extPROJECT.ordinal()].append("Project");
		PEtypes.EXT_TYPE_2_IDSTR[TExtType.extTEXT_DOC.ordinal()].setLength(0); PEtypes.EXT_TYPE_2_IDSTR[TExtType.extTEXT_DOC.ordinal()].append("TextDoc");
		// After these four lines, the table reads "never", "no", "always", "yes" in TSelection
		// ordinal order, with selNO taking NO_NUMBER_STR.
		PEtypes.SELECTION_2_STRID[TSelection.selNEVER.ordinal()].setLength(0); PEtypes.SELECTION_2_STRID[TSelection.selNEVER.ordinal()].append("never");
		PEtypes.SELECTION_2_STRID[TSelection.selNO.ordinal()].setLength(0); PEtypes.SELECTION_2_STRID[TSelection.selNO.ordinal()].append(PEtypes.NO_NUMBER_STR);
		PEtypes.SELECTION_2_STRID[TSelection.selALWAYS.ordinal()].setLength(0); PEtypes.SELECTION_2_STRID[TSelection.selALWAYS.ordinal()].append("always");
		PEtypes.SELECTION_2_STRID[TSelection.selYES.ordinal()].setLength(0); PEtypes.SELECTION_2_STRID[TSelection.selYES.ordinal()].append("yes");
		// All ten TPEversion slots are filled, so PE_VERSIONS_2_STRID[v.ordinal()] gives a name
		// for every constant v. For example, peverAIT, ordinal 4, gives "aiT".
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverSTAND_ALONE.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverSTAND_ALONE.ordinal()].append("StandAlone");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverCW_PLUGIN.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverCW_PLUGIN.ordinal()].append("CW_Plugin");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverECLIPSE.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverECLIPSE.ordinal()].append("Eclipse");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverHIS.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverHIS.ordinal()].append("HIS");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverAIT.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverAIT.ordinal()].append("aiT");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverSIMULINK.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverSIMULINK.ordinal()].append("SIMULINK");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverGIDE.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverGIDE.ordinal()].append("GIDE");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverCIDE.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverCIDE.ordinal()].append("CIDE");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverMCU_INIT.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverMCU_INIT.ordinal()].append("MCU_INIT");
		PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverNON_MCU_INIT.ordinal()].setLength(0); PEtypes.PE_VERSIONS_2_STRID[TPEversion.peverNON_MCU_INIT.ordinal()].append("NON_MCU_INIT");
	}
}
