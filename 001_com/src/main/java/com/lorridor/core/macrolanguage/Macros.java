/*
 * Holds the shared constants, lookup tables and small helpers that macro-language processing
 * reads: parameter-type bit flags, character sets packed into 32-byte bitmaps, operator
 * priorities, and string tables indexed by enum ordinals. main fills these tables once, guarded by
 * Macros_loaded. It first runs main of each module it depends on, then assigns MACRO_CHAR, builds
 * the character sets and writes text into the StringBuffer tables. Code that reads MACRO_CHAR,
 * such as textToMacroValue, depends on main having run, because that field is a plain static set
 * only there. OutputLineLen is set apart from main, by Macros_initialization.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.MRegister;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.Modeldev;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.OthrItms;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.InitSeqUtils;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.utils.runtime.Masks;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

/**
 * All members are static, so the class serves as a module of shared tables and helpers.
 */
public  class Macros {
	/* TYPY PARAMETRU PRO PREVOD SRC TEXTU
	 1 CISLO+BRACKET, 2 ALFA, 4 MAKRO, 16 BRACKET, 32 REAL, 64 BIN, 128 HEX 256 INHR. NAME */

	public enum TSetRegOperation {
		/**
		 * The ordinal order matters to the compare helpers below, so inserting a value in the
		 * middle changes how isLssThan and its siblings answer.
		 */
		srUNKNOWN,
		srSET_CLR,
		srSET_CLR_ENABLE,
		srASSIGN,
		srASSIGN2,
		srASSIGN4;
		/**
		 * Steps by ordinal: next() on srASSIGN4 or prev() on srUNKNOWN indexes past the ends of
		 * values() and throws ArrayIndexOutOfBoundsException.
		 */
		public TSetRegOperation next() {
			return values()[ordinal()+1];
		} public TSetRegOperation prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			// Compares ordinals only, so X may be a constant of any enum type and the answer then
			// reflects nothing but declaration positions.
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};



	/**
	 * Holds '\0' until main assigns '%', so anything reading it before initialization sees the
	 * wrong character.
	 */
	public static char MACRO_CHAR;
	/** MACRO_CHAR as text. */
	public static final String MACRO_CHAR_STR = "%";
	public static final int MAX_COND_LEVEL = 63;
	public static final int MAX_FOR_WHILE = 16;
	public static final int MAX_NUMBER_OF_SUBR_PARAMS = 16;
	public static final String CPE_PROJECT_ERROR_OWNER_NAME = "PE project"; //not translated
	public static final String DBG_FAMILY_SPECIFIC_CHG_COMMENT = " %-FAMILY-SPECIFIC-CHG-";
	/**
	 * Set to '@' in main; like MACRO_CHAR it is empty until then.
	 */
	public static char RGI_ENABLED_REG_PREFIX_CHAR;
	/**
	 * Stays 0 until Macros_initialization sets it to 80; main does not touch it.
	 */
	public static int OutputLineLen;
	/**
	 * Each par flag is a distinct power of two, so the PARAM_TYPE combinations below can be built
	 * by addition and tested with a bitwise AND; adding the same flag twice would carry into
	 * another flag's bit.
	 */
	public static final int parNUMBER = 1; /*integer signed/unsigned/64 Bit hex*/
	public static final int parALPHA = 2;
	public static final int parMACRO = 4;
	public static final int parTOPAREND = 8;
	public static final int parTOBRCKTEND = 16;
	public static final int parREALNUM = 32;
	public static final int parBINNUM = 64;
	public static final int parHEXNUM = 128;
	public static final int parINHRNAME = 256;
	public static final int parACCEPT_INHR_BRCKT = 512; /* jen pro PARAM_TYPE_TOPAREND_ACCEPT_INHR_BRCKT*/

	/**
	 * The literal 3 equals parNUMBER (1) plus parALPHA (2), and 7 further adds parMACRO (4),
	 * matching the flag sums used by the named combinations below.
	 */
	public static final int PARAM_TYPE_ALPHA_NUMBER = 3; /* alfa nebo cislo */
	public static final int PARAM_TYPE_ALPHA_NUMBER_MACRO = 7; /* alfa, cislo nebo makro */
	/**
	 * Worked value: 2 + 1 + 4 + 256 = 263.
	 */
	public static final int PARAM_TYPE_ALPHA_NUMBER_MACRO_INHRNAME = parALPHA+parNUMBER+parMACRO+parINHRNAME; /*dtto+ inher.def.*/
	public static final int PARAM_TYPE_ALPHA_NUMBER_TOPAREND = parALPHA+parNUMBER+parTOPAREND; /* alfa nebo cislo ale zbytek do tecky*/
	public static final int PARAM_TYPE_ALPHA_REALNUM_MACRO_INHRNAME = parALPHA+parREALNUM+parMACRO+parINHRNAME;
	public static final int PARAM_TYPE_ALPHA_TOPAREND_TOBRCKTEND = parALPHA+parTOPAREND+parTOBRCKTEND;
	public static final int PARAM_TYPE_NUMBER_MACRO_TOPAREND = parNUMBER+parMACRO+parTOPAREND;
	/**
	 * Worked value: 1 + 32 + 128 + 8 + 16 = 185.
	 */
	public static final int PARAM_TYPE_NUMBER_REALNUM_HEXNUM_TOPAREND_TOBRCKTEND = parNUMBER+parREALNUM+parHEXNUM+parTOPAREND+parTOBRCKTEND;
	public static final int PARAM_TYPE_REALNUM_TOPAREND_TOBRCKTEND = parREALNUM+parTOPAREND+parTOBRCKTEND;
	/**
	 * Worked value: 8 + 512 = 520, the only combination in this list that carries
	 * parACCEPT_INHR_BRCKT.
	 */
	public static final int PARAM_TYPE_TOPAREND_ACCEPT_INHR_BRCKT = parTOPAREND+parACCEPT_INHR_BRCKT;
	public static final int PARAM_TYPE_TOPAREND_MACRO = parTOPAREND+parMACRO;
	public static final int PARAM_TYPE_TOPAREND_TOBRCKTEND = parTOPAREND+parTOBRCKTEND;

	/**
	 * Indexed by TExtraFileType ordinal, so its length of 8 must track that enum's eight values;
	 * main fills every slot, with only GEN_INFO, MANIFEST_CONSTS and USER_MODULE getting types
	 * other than tgftOTHER.
	 */
	public static PEtypes.TTempGeneratedFileType[] EFT2TGFT = new PEtypes.TTempGeneratedFileType[8];
	/**
	 * Assigned code 0x9 in main.
	 */
	static char TAB_CHAR; /*Tabulator*/
	/**
	 * Each 32-byte array gives 256 bits, one per 8-bit character code; the arrays start empty and
	 * main copies the built sets into them.
	 */
	static byte[] CHARS_APOSTROPHES_SIMPLE = new byte[32];
	static byte[] CHARS_APOSTROPHES_EXTENDED = new byte[32];
	static byte[] CHARS_APOSTROPHES_EXTENDED_AND_DECIMAL_DIGITS = new byte[32];
	static byte[] CHARS_APOSTROPHES_LEFTSQUAREBRCKT_AMPERSAND = new byte[32];
	static byte[] CHARS_COMMA_RIGHTBRCKT = new byte[32];
	static byte[] CHARS_AND_OR = new byte[32];
	static byte[] CHARS_ZERO_ONE_QUESTIONMARK = new byte[32];
	static byte[] CHARS_SEPARATORS_RIGHTBRCKT = new byte[32];
	static byte[] CHARS_SEPARATORS = new byte[32];
	static byte[] CHARS_NOT_ALLOWED_AFTER_IF_COND = new byte[32];
	static byte[] CHARS_DECIMALDIGITS_MINUS = new byte[32];
	static byte[] CHARS_DOLLAR_QUESTMARK_DOT = new byte[32];
	static byte[] CHARS_BRACES_SEMICOLON_DOT = new byte[32];
	/**
	 * Holds only 'U' and 'L', so a two-letter suffix such as LL is matched one letter at a time.
	 */
	public static byte[] CHARS_INT_NUM_ANSIC_SUFFIX = new byte[32]; /* U nebo L nebo LL */
	static final String THREAD_INIT_CATEGORY_PREFIX = "%Initialization_category_#"; //not translated
	static final String THREAD_INIT_ITEM_PREFIX = "%Initialization_item_#"; //not translated
	/**
	 * These three are assigned '[', ']' and ',' in main, the same characters convertListToText
	 * writes.
	 */
	static char showlistBeg;
	static char showlistEnd;
	static char showlistItm;
	static final String INDENT_SPACES = "                ";
	static final String SECTION_SWITCH_TO_THREAD = "%${thread)$%"; //not translated
	static final String SECTION_SWITCH_TO_INITITEM = "%${init-item)$%"; //not translated
	/**
	 * Slots are StringBuffers that main fills in place; METHOD_TYPE_2_IDSTR is indexed by
	 * TMethodType ordinal and EFT_2_STRID by TExtraFileType ordinal, so their lengths must match
	 * those enums.
	 */
	static StringBuffer[] METHOD_TYPE_2_IDSTR = new StringBuffer[4];
	static StringBuffer[] CHANNEL_TYPE_2_STR = new StringBuffer[4];
	static StringBuffer[] EFT_2_STRID = new StringBuffer[8];
	static StringBuffer[] DRIVER_EXTENSIONS = new StringBuffer[8];
	
	/**
	 * Rounds half up by looking only at the fractional part above the floor, with the floor supplying
	 * the integer part. For example, 2.5 gives 3 and 2.49 gives 2.
	 */
	static long mp_round(double Value) {
		long Result = 0;
		// Halves always round toward positive infinity: -2.5 has floor -3 and fraction 0.5, giving
		// -2; a NaN fails the comparison and casts to 0.
		if (Value - Math.floor(Value) >= 0.5) Result = (long)(Math.floor(Value)+1); else Result = (long)(Math.floor(Value));
		return Result;
	}

	/**
	 * Positions are 1-based, so position P is read at charAt(P-1). Nothing happens unless ListFrst
	 * is at least 1 and below ListLast and those two positions hold LIST_BEG and LIST_END. It
	 * rewrites the list in place into readable bracketed text, recursing into nested levels.
	 */
	public static void convertListToText(StringBuffer Str, int ListFrst, int ListLast, boolean Separate) {
		int Ind = 0;
		int Include = 0;
		int StrFrst = 0;
		int CharsOnLine = 0;

		if ((ListFrst > 0) && (ListFrst < ListLast) && (Str.charAt(ListFrst-1) == Utils_StrList.LIST_BEG) && (Str.charAt(ListLast-1) == Utils_StrList.LIST_END)) {
			// The list markers become visible brackets before the scan, so a top-level sequence a,
			// '\003', b between them ends up as [a,b].
			Str.setCharAt(ListFrst-1, '[');
			Str.setCharAt(ListLast-1, ']');
			Include = 0;
			StrFrst = ListFrst+1;
			CharsOnLine = 0;
			// ListLast grows when line breaks are inserted, so the bound is re-read each pass
			for (Ind = ListFrst + 1; Ind <= ListLast; Ind++) {
				// Counts every character since the last inserted break, including those inside
				// nested levels, which is what drives the 128-character wrap test.
				CharsOnLine++;
				switch (Str.charAt(Ind-1)) {
					case '\001':{
						//vnorena uroven zavorek; nastav opet dolni hranici a povol pridavani
						if (++Include == 1) StrFrst = Ind;
						break;
					}
					case '\002':{
						// The recursive call passes Separate as false, so it never inserts text
						// and the outer loop's Ind and ListLast stay valid; it converts the run
						// only if the guard at its start finds LIST_BEG and LIST_END at StrFrst
						// and Ind.
						if (--Include == 0) convertListToText( Str, StrFrst, Ind, false );//prevedena cela uroven; ted rekurze
						break;
					}
					case '\003':{
						// Separators inside a nested level are left for the recursive call; here
						// only top-level ones become commas.
						if (Include == 0) {
							Str.setCharAt(Ind-1, ',');
							// A break goes in only after more than 128 characters and not within
							// the last 16 positions, so a short tail is never pushed onto its own
							// line.
							if (Separate) if ((CharsOnLine > 128) && (Ind < ListLast-16)) { /* udelej konec radku */
								CharsOnLine = 0;
								// Inserting at Ind+1 puts the four characters right after the new
								// comma; the loop then walks over them, and as none is a control
								// character they only advance CharsOnLine.
								SYSTEM.Insert( new StringBuffer( "\r\n  " ), Str, Ind+1 ); //not translated
								// Moves the end marker's recorded position with the four inserted
								// characters so the loop still stops on it.
								ListLast += 4;
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Defers entirely to Utils_Convert.realToStr0_12 for the text form of a real value.
	 */
	public static String realToMacroValue(double Value) {
		String Result = "";
		Result = Utils_Convert.realToStr0_12(Value);
		return Result;
	}

	public static String textToMacroValue(String Text) {
		String Result = "";
		StringBuffer ResultText = new StringBuffer();
		ResultText.setLength(0);
		ResultText.append(Text);
		int PPos = 0;
		// every macro char is doubled; the inserted copy is skipped
		for (PPos = 1; PPos <= ResultText.length(); PPos++) {
			if (ResultText.charAt(PPos-1) == MACRO_CHAR) SYSTEM.Insert( new StringBuffer().append( MACRO_CHAR ), ResultText, ++PPos );
		}
		Result = ResultText.toString();
		return Result;
	}

	public static void clearPrgLists(TStringList PrgLists) {
		// Delegates to Utils_Mem.clearStringsWithObjects, passing the list unchanged.
		Utils_Mem.clearStringsWithObjects(PrgLists);
	}

	static TCompnt getInheritedOrLinkedBeanFromItem(TInspItem Item) {
		TCompnt Result = null;
		// Only TInhrItem and TInhrLinkItem are accepted; any other item, including null
		// (instanceof is false for null), throws an internal error.
		if (Item instanceof TInhrItem) Result = ((TInhrItem)Item).getBean(); else if (Item instanceof TInhrLinkItem) Result = ((TInhrLinkItem)Item).getBean(); else throw ExceptionDelphi.Create("Internal error: not inherited item"); //not translated
		return Result;
	}


	/**
	 * Ordinals index CMD_2_CONST, whose length of 10 must track the ten commands declared here.
	 */
	enum TCmd {
		SR,
		SR_BIT,
		CR_BIT,
		SR_BIT_VAL,
		SR_BITS,
		CR_BITS,
		SR_BIT_GRP,
		SR_MASK,
		IR_BITS,
		TR_BITS
		;
		public TCmd next() {
			return values()[ordinal()+1];
		} public TCmd prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	/**
	 * Ordinals index CONST_ID, whose six slots must match these six values.
	 */
	public enum TConst {
		cVALUE,
		cOR_MASK,
		cAND_MASK,
		cXOR_MASK,
		cBITS,
		cBIT;
		public TConst next() {
			return values()[ordinal()+1];
		} public TConst prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	public enum TExprValueType {
		evtNONE,
		evtSTRING,
		evtINT,
		evtREAL;
		public TExprValueType next() {
			return values()[ordinal()+1];
		} public TExprValueType prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	/*  ExtraFileType is used to distinct between different internal representations of context and extradata lists.
	 */
	public enum TExtraFileType {
		/**
		 * Ordinals index EFT2TGFT and EFT_2_STRID, both sized 8 to match these eight values.
		 */
		extraEMBED_AFTER,
		extraEMBED_PRIOR_TO,
		extraGEN_INFO,
		extraMANIFEST_CONSTS,
		extraFILE,
		extraFILE_EXISTING,
		extraUSER_MODULE,
		extraGEN_USER_MODULE;
		public TExtraFileType next() {
			return values()[ordinal()+1];
		} public TExtraFileType prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	public enum TListType {
		ltSTRINGLIST,
		ltBYTEARRAY;
		public TListType next() {
			return values()[ordinal()+1];
		} public TListType prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	/**
	 * Ordinals index OPERATORS_PRIORITY, sized 12 for these twelve operators.
	 */
	enum TMP_Operator {
		opMocnina,
		opNasobeni,
		opDeleni,
		opCelociselneDeleni,
		op_Modulo,
		opScitani,
		opOdecitani,
		opBitovyPosunVpravo,
		opBitovyPosunVlevo,
		opBitoveAnd,
		opBitoveXor,
		opBitoveOr;
		public TMP_Operator next() {
			return values()[ordinal()+1];
		} public TMP_Operator prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	/**
	 * Ordinals index METHOD_TYPE_2_IDSTR, sized 4 for these four values.
	 */
	public enum TMethodType {
		mtMETHOD,
		mtINTERNAL_MTD,
		mtINTERNAL_MTD_DECLARATION,
		mtINHR_EVENT;
		public TMethodType next() {
			return values()[ordinal()+1];
		} public TMethodType prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};

	/**
	 * Ordinals index SRC_NUMBER_CHARS, sized 4 for these four formats.
	 */
	enum TSrcNumFormat {
		srcnumDEC,
		srcnumBIN,
		srcnumHEX,
		srcnumREAL;
		public TSrcNumFormat next() {
			return values()[ordinal()+1];
		} public TSrcNumFormat prev() {
			return values()[ordinal()-1];
		} public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal()) return true; return false;
		} public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal()) return true; return false;
		} public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal()) return true; return false;
		} public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal()) return true; return false;
		}
	};


	/**
	 * Index 0 holds "%FALSE%" and index 1 "%TRUE%", so a boolean maps to its text by using 1 for
	 * true and 0 for false.
	 */
	static StringBuffer[] RESULT_STR = new StringBuffer[2];
	/**
	 * Equals the priority main gives opMocnina, the highest in OPERATORS_PRIORITY.
	 */
	static final int MAX_PRIORITY = 7; /*nejvyssi priorita znamena provadeni drive*/
	static int[] OPERATORS_PRIORITY = new int[12];
	static final int MAX_ZAROVNAT_POZIC = 16;
	/**
	 * Maps each source number format to its par flag, filled in main.
	 */
	static int[] SRC_NUMBER_CHARS = new int[4];
	static StringBuffer[] CONST_ID = new StringBuffer[6];
	static TConst[] CMD_2_CONST = new TConst[10];
	static StringBuffer[] CMD_NAME = new StringBuffer[2];

	public static void Macros_initialization() {	
		// Runs apart from main, so OutputLineLen stays 0 until this is called.
		OutputLineLen = 80; /*pocatecni hodnota*/
	}

	public static void Macros_finalization() {
	}

	/**
	 * Same as main: initializes the module on the first call.
	 */
	public static void initializeModule() {
	    // Passes an empty argument array; the Macros_loaded guard in main makes repeated calls
	    // harmless.
	    main(new String[0]);
	}

	public static void main(String[] args) {
		// The flag is set before any dependency's main runs, so a re-entrant call into main from
		// one of them returns at once, with the tables still unfilled.
		if (Macros_loaded) return; else Macros_loaded = true;
		// The setLength and append calls further down use these slots directly, so they depend on
		// InitArray having placed a StringBuffer in each one.
		SYSTEM.InitArray(METHOD_TYPE_2_IDSTR);
		SYSTEM.InitArray(CHANNEL_TYPE_2_STR);
		SYSTEM.InitArray(EFT_2_STRID);
		SYSTEM.InitArray(DRIVER_EXTENSIONS);
		SYSTEM.InitArray(RESULT_STR);
		SYSTEM.InitArray(CONST_ID);
		SYSTEM.InitArray(CMD_NAME);
		// Dependencies are initialized before any table here is built, which matters for PEtypes
		// and CpuComponents, whose enum ordinals index the tables filled below.
		SYSTEM.main(args);
		Classes.main(args);
		Cmpnts.main(args);
		Utils.main(args);
		Utils_Convert.main(args);
		Utils_StrList.main(args);
		Utils_Console.main(args);
		Utils_StorageTxt.main(args);
		IdeaTypes.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		Beans.main(args);
		Insp.main(args);
		InspItms.main(args);
		CpuItems.main(args);
		InhrItms.main(args);
		ComponentItems.main(args);
		EclipseUIintfc.main(args);
		Messgs.main(args);
		PE_Compiler.main(args);
		Hw_Items.main(args);
		HwEx_Items.main(args);
		Tmg_Items.main(args);
		Idea2Text.main(args);
		OthrItms.main(args);
		BWDriverMarks.main(args);
		InitSeqUtils.main(args);
		Modeldev.main(args);
		Devices.main(args);
		CpuComponents.main(args);
		Cnfgrtns.main(args);
		Project.main(args);
		IOTypes.main(args);
		MemMapView.main(args);
		PrphInspUtils.main(args);
		Contnrs.main(args);
		SysUtils.main(args);
		Config.main(args);
		Utils_Text.main(args);
		Utils_Files.main(args);
		Utils_Mem.main(args);
		Utils_XML_Cnv.main(args);
		Utils_StorageXML.main(args);
		InfoWin.main(args);
		Names.main(args);
		MRegister.main(args);
		ErrorAdapter.main(args);
		SimpleSyntax.main(args);
		Masks.main(args);

		// Every later use of MACRO_CHAR, such as the doubling in textToMacroValue, sees '%' only
		// after this assignment.
		MACRO_CHAR = '%';
		RGI_ENABLED_REG_PREFIX_CHAR = '@';
		EFT2TGFT[TExtraFileType.extraEMBED_AFTER.ordinal()] = PEtypes.TTempGeneratedFileType.tgftOTHER;
		EFT2TGFT[TExtraFileType.extraEMBED_PRIOR_TO.ordinal()] = PEtypes.TTempGeneratedFileType.tgftOTHER;
		EFT2TGFT[TExtraFileType.extraGEN_INFO.ordinal()] = PEtypes.TTempGeneratedFileType.tgftGEN_INFO;
		EFT2TGFT[TExtraFileType.extraMANIFEST_CONSTS.ordinal()] = PEtypes.TTempGeneratedFileType.tgftBEAN_MANIFEST;
		EFT2TGFT[TExtraFileType.extraFILE.ordinal()] = PEtypes.TTempGeneratedFileType.tgftOTHER;
		EFT2TGFT[TExtraFileType.extraFILE_EXISTING.ordinal()] = PEtypes.TTempGeneratedFileType.tgftOTHER;
		EFT2TGFT[TExtraFileType.extraUSER_MODULE.ordinal()] = PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE;
		EFT2TGFT[TExtraFileType.extraGEN_USER_MODULE.ordinal()] = PEtypes.TTempGeneratedFileType.tgftOTHER;
		TAB_CHAR = (char)0x9;
		// Set1 adds a single character to the bitmap and Set2 a range, as with '0' to '9' below;
		// the finished set is copied into the shared array rather than replacing it.
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'`'), (int)'\"'), (int)'\''), 0, CHARS_APOSTROPHES_SIMPLE, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'`'), (int)'\"'), (int)'\''), (int)'~'), 0, CHARS_APOSTROPHES_EXTENDED, 0, 32);
		System.arraycopy(SYSTEM.Set2( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'`'), (int)'\"'), (int)'\''), (int)'~'), (int)'0', (int)'9'), 0, CHARS_APOSTROPHES_EXTENDED_AND_DECIMAL_DIGITS, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'`'), (int)'\"'), (int)'\''), (int)'['), (int)'@'), 0, CHARS_APOSTROPHES_LEFTSQUAREBRCKT_AMPERSAND, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)','), (int)')'), 0, CHARS_COMMA_RIGHTBRCKT, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'&'), (int)'|'), 0, CHARS_AND_OR, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'0'), (int)'1'), (int)'?'), 0, CHARS_ZERO_ONE_QUESTIONMARK, 0, 32);
		// Differs from CHARS_SEPARATORS only by also holding ')'.
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'.'), (int)' '), (int)','), (int)';'), (int)':'), (int)'?'), (int)'!'), (int)')'), 0, CHARS_SEPARATORS_RIGHTBRCKT, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'.'), (int)' '), (int)','), (int)';'), (int)':'), (int)'!'), (int)'?'), 0, CHARS_SEPARATORS, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'|'), (int)'&'), (int)'='), (int)'>'), (int)'<'), (int)'!'), 0, CHARS_NOT_ALLOWED_AFTER_IF_COND, 0, 32);
		System.arraycopy(SYSTEM.Set2( SYSTEM.Set1( new byte[32] , (int)'-'), (int)'0', (int)'9'), 0, CHARS_DECIMALDIGITS_MINUS, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'$'), (int)'?'), (int)'.'), 0, CHARS_DOLLAR_QUESTMARK_DOT, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'{'), (int)'}'), (int)';'), (int)'.'), 0, CHARS_BRACES_SEMICOLON_DOT, 0, 32);
		System.arraycopy(SYSTEM.Set1( SYSTEM.Set1( new byte[32] , (int)'U'), (int)'L'), 0, CHARS_INT_NUM_ANSIC_SUFFIX, 0, 32);
		showlistBeg = '[';
		showlistEnd = ']';
		showlistItm = ',';
		METHOD_TYPE_2_IDSTR[TMethodType.mtMETHOD.ordinal()].setLength(0);
		METHOD_TYPE_2_IDSTR[TMethodType.mtMETHOD.ordinal()].append("method"); //not translated

		METHOD_TYPE_2_IDSTR[TMethodType.mtINTERNAL_MTD.ordinal()].setLength(0);
		METHOD_TYPE_2_IDSTR[TMethodType.mtINTERNAL_MTD.ordinal()].append("internal_method"); //not translated

		METHOD_TYPE_2_IDSTR[TMethodType.mtINTERNAL_MTD_DECLARATION.ordinal()].setLength(0);
		METHOD_TYPE_2_IDSTR[TMethodType.mtINTERNAL_MTD_DECLARATION.ordinal()].append("internal_method_declaration"); //not translated

		METHOD_TYPE_2_IDSTR[TMethodType.mtINHR_EVENT.ordinal()].setLength(0);
		METHOD_TYPE_2_IDSTR[TMethodType.mtINHR_EVENT.ordinal()].append("inherited_event"); //not translated

		// The cht_ERROR slot is cleared and left empty, unlike the other channel types.
		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.cht_ERROR.ordinal()].setLength(0);
		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.chtIO.ordinal()].setLength(0);
		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.chtIO.ordinal()].append("I/O"); //not translated

		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.chtAD_CHANNEL.ordinal()].setLength(0);
		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.chtAD_CHANNEL.ordinal()].append("A/D"); //not translated

		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.chtIRQ.ordinal()].setLength(0);
		CHANNEL_TYPE_2_STR[CpuComponents.TChannelType.chtIRQ.ordinal()].append("IRQ"); //not translated

		EFT_2_STRID[TExtraFileType.extraEMBED_AFTER.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraEMBED_AFTER.ordinal()].append("EMBED_AFTER"); //not translated

		EFT_2_STRID[TExtraFileType.extraEMBED_PRIOR_TO.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraEMBED_PRIOR_TO.ordinal()].append("EMBED_PRIOR"); //not translated

		EFT_2_STRID[TExtraFileType.extraGEN_INFO.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraGEN_INFO.ordinal()].append("GEN_INFO"); //not translated

		EFT_2_STRID[TExtraFileType.extraMANIFEST_CONSTS.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraMANIFEST_CONSTS.ordinal()].append("MANIFEST"); //not translated

		EFT_2_STRID[TExtraFileType.extraFILE.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraFILE.ordinal()].append("FILE"); //not translated

		EFT_2_STRID[TExtraFileType.extraFILE_EXISTING.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraFILE_EXISTING.ordinal()].append("EXISTING_FILE"); //not translated

		EFT_2_STRID[TExtraFileType.extraUSER_MODULE.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraUSER_MODULE.ordinal()].append("USER_MODULE"); //not translated

		EFT_2_STRID[TExtraFileType.extraGEN_USER_MODULE.ordinal()].setLength(0);
		EFT_2_STRID[TExtraFileType.extraGEN_USER_MODULE.ordinal()].append("GEN_USER_MODULE"); //not translated

		// Indexed by PEtypes.TExecutingScriptType ordinal; estOTHER and estOTHER_CHG are cleared
		// below and left empty.
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estCHG.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estCHG.ordinal()].append("chg"); //not translated

		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estTST.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estTST.ordinal()].append("tst"); //not translated

		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estTS2.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estTS2.ordinal()].append("ts2"); //not translated

		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estRGI.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estRGI.ordinal()].append("rgi"); //not translated

		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estDRV.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estDRV.ordinal()].append("drv"); //not translated

		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estDEMO_DRV.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estDEMO_DRV.ordinal()].append("dmo"); //not translated

		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estOTHER.ordinal()].setLength(0);
		DRIVER_EXTENSIONS[PEtypes.TExecutingScriptType.estOTHER_CHG.ordinal()].setLength(0);
		RESULT_STR[0].setLength(0);
		RESULT_STR[0].append("%FALSE%"); //not translated

		RESULT_STR[1].setLength(0);
		RESULT_STR[1].append("%TRUE%"); //not translated

		// A higher number means the operator is applied earlier; for example 1 + 2 << 3 applies +
		// (5) before << (4), giving 3 << 3 = 24.
		OPERATORS_PRIORITY[TMP_Operator.opMocnina.ordinal()] = 7;
		OPERATORS_PRIORITY[TMP_Operator.opNasobeni.ordinal()] = 6;
		OPERATORS_PRIORITY[TMP_Operator.opDeleni.ordinal()] = 6;
		OPERATORS_PRIORITY[TMP_Operator.opCelociselneDeleni.ordinal()] = 6;
		OPERATORS_PRIORITY[TMP_Operator.op_Modulo.ordinal()] = 6;
		OPERATORS_PRIORITY[TMP_Operator.opScitani.ordinal()] = 5;
		OPERATORS_PRIORITY[TMP_Operator.opOdecitani.ordinal()] = 5;
		OPERATORS_PRIORITY[TMP_Operator.opBitovyPosunVpravo.ordinal()] = 4;
		OPERATORS_PRIORITY[TMP_Operator.opBitovyPosunVlevo.ordinal()] = 4;
		OPERATORS_PRIORITY[TMP_Operator.opBitoveAnd.ordinal()] = 3;
		OPERATORS_PRIORITY[TMP_Operator.opBitoveXor.ordinal()] = 2;
		OPERATORS_PRIORITY[TMP_Operator.opBitoveOr.ordinal()] = 1;
		// Ties each number format to the par flag used when reading source text, so a binary
		// number maps to parBINNUM (64).
		SRC_NUMBER_CHARS[TSrcNumFormat.srcnumDEC.ordinal()] = parNUMBER;
		SRC_NUMBER_CHARS[TSrcNumFormat.srcnumBIN.ordinal()] = parBINNUM;
		SRC_NUMBER_CHARS[TSrcNumFormat.srcnumHEX.ordinal()] = parHEXNUM;
		SRC_NUMBER_CHARS[TSrcNumFormat.srcnumREAL.ordinal()] = parREALNUM;
		// cVALUE stays empty, as does cBITS below; the three mask kinds and cBIT get suffixes.
		CONST_ID[TConst.cVALUE.ordinal()].setLength(0);
		CONST_ID[TConst.cOR_MASK.ordinal()].setLength(0);
		CONST_ID[TConst.cOR_MASK.ordinal()].append("_mask_or"); //not translated

		CONST_ID[TConst.cAND_MASK.ordinal()].setLength(0);
		CONST_ID[TConst.cAND_MASK.ordinal()].append("_mask_and"); //not translated

		CONST_ID[TConst.cXOR_MASK.ordinal()].setLength(0);
		CONST_ID[TConst.cXOR_MASK.ordinal()].append("_mask_xor"); //not translated

		CONST_ID[TConst.cBITS.ordinal()].setLength(0);
		CONST_ID[TConst.cBIT.ordinal()].setLength(0);
		CONST_ID[TConst.cBIT.ordinal()].append("_bit_"); //not translated

		// Each register command selects the kind of constant it uses; for example SR_BITS maps to
		// cOR_MASK, whose CONST_ID entry is "_mask_or", while CR_BITS and TR_BITS share cAND_MASK.
		CMD_2_CONST[TCmd.SR.ordinal()] = TConst.cVALUE;
		CMD_2_CONST[TCmd.SR_BIT.ordinal()] = TConst.cBIT;
		CMD_2_CONST[TCmd.CR_BIT.ordinal()] = TConst.cBIT;
		CMD_2_CONST[TCmd.SR_BIT_VAL.ordinal()] = TConst.cBIT;
		CMD_2_CONST[TCmd.SR_BITS.ordinal()] = TConst.cOR_MASK;
		CMD_2_CONST[TCmd.CR_BITS.ordinal()] = TConst.cAND_MASK;
		CMD_2_CONST[TCmd.SR_BIT_GRP.ordinal()] = TConst.cBITS;
		CMD_2_CONST[TCmd.SR_MASK.ordinal()] = TConst.cOR_MASK;
		CMD_2_CONST[TCmd.IR_BITS.ordinal()] = TConst.cXOR_MASK;
		CMD_2_CONST[TCmd.TR_BITS.ordinal()] = TConst.cAND_MASK;
		// Index 0 is "get" and index 1 is "set".
		CMD_NAME[0].setLength(0);
		CMD_NAME[0].append("get"); //not translated

		CMD_NAME[1].setLength(0);
		CMD_NAME[1].append("set"); //not translated

	}

	/**
	 * Guards main so the tables are built only once; it stays true once set, so nothing in main
	 * runs again.
	 */
	static boolean Macros_loaded = false;
}
