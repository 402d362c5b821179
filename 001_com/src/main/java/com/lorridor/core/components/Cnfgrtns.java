/*
 * Defines the kinds of project-tree nodes, folder kinds and document-generation states, the
 * icon-index and node-type bit-mask constants, and lookup tables keyed by enum ordinal. main fills
 * those tables once and first runs the main of each unit it depends on. getProjectNodeStrId reads
 * NODE_TYPE_2_IDSTR to build a dotted string id for a node, so main (directly or through
 * initializeModule) must have run before any id is built. The Cnfgrtns_loaded flag makes later
 * main calls return at once.
 */
package com.lorridor.core.components;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.application.PE_API_definition;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Cnfgrtns {
	
	/**
	 * Three document-generation states whose declaration order is what the comparison helpers
	 * below rely on.
	 */
	public static enum TDocGenerated
	{
		dgUSER_DOC,
		dgGENERATED,
		dgGENERATED_NOW;
		
		/**
		 * next on the last constant and prev on the first index outside values() and throw
		 * ArrayIndexOutOfBoundsException; there is no wrap-around.
		 */
		public TDocGenerated next()
		{
			return values()[ordinal() + 1];
		}
		
		public TDocGenerated prev()
		{
			return values()[ordinal() - 1];
		}
		
		/**
		 * Compares only ordinals, so any enum is accepted; for example
		 * dgUSER_DOC.isLssThan(dgGENERATED) is true because 0 < 1.
		 */
		public boolean isLssThan(Enum<?> X)
		{
			return ordinal() < X.ordinal();
		}
		
		public boolean isLeqThan(Enum<?> X)
		{
			return ordinal() <= X.ordinal();
		}
		
		public boolean isGtrThan(Enum<?> X)
		{
			return ordinal() > X.ordinal();
		}
		
		public boolean isGeqThan(Enum<?> X)
		{
			return ordinal() >= X.ordinal();
		}
	}
	
	/**
	 * Thirteen folder kinds whose ordinals index the 13-element FOLDER_TYPE_2_IDSTR,
	 * FOLDER_DISP_NAMES and FOLDER_TYPE_2_NODE_TYPE tables, so adding or reordering a constant
	 * needs those array sizes and the assignments in main changed to match.
	 */
	public static enum TFldrType
	{
		ftCONFIG,
		ftCPUS,
		ftFPGAS,
		ftOS,
		ftBEANS,
		ftTASKS,
		ftUSR_PROGRAMS,
		ftGEN_PROGRAMS,
		ftGEN_BEAN_MODULES,
		ftEXTERN_MODULES,
		ftDOCS,
		ftPESL,
		ftPESL_MODULE;
		
		/**
		 * Like TDocGenerated.next, this throws ArrayIndexOutOfBoundsException when called on
		 * ftPESL_MODULE, and prev does the same on ftCONFIG.
		 */
		public TFldrType next()
		{
			return values()[ordinal() + 1];
		}
		
		public TFldrType prev()
		{
			return values()[ordinal() - 1];
		}
		
		public boolean isLssThan(Enum<?> X)
		{
			return ordinal() < X.ordinal();
		}
		
		public boolean isLeqThan(Enum<?> X)
		{
			return ordinal() <= X.ordinal();
		}
		
		public boolean isGtrThan(Enum<?> X)
		{
			return ordinal() > X.ordinal();
		}
		
		public boolean isGeqThan(Enum<?> X)
		{
			return ordinal() >= X.ordinal();
		}
	}
	
	/**
	 * Eighteen node kinds whose ordinals index the 18-element NODE_TYPE_2_OBJECT_TYPE and
	 * NODE_TYPE_2_IDSTR tables. Each nt*_MASK constant below equals 1 shifted left by the matching
	 * ordinal (ntFOLDER 0 gives 1, ntCOMPILER 17 gives 131072), so inserting a constant shifts
	 * every later pairing.
	 */
	public static enum TNodeType
	{
		ntFOLDER,
		ntCONFIG,
		ntCPU,
		ntFPGA,
		ntBEAN,
		ntINITCODE,
		ntISR,
		ntMETHOD,
		ntEVENT,
		ntPESL_MACRO,
		ntPROPERTY,
		ntTASK,
		ntUSR_PROG,
		ntGEN_PROG,
		ntBEAN_PROG,
		ntEXTERN_PROG,
		ntDOC,
		ntCOMPILER;
		
		/**
		 * Throws ArrayIndexOutOfBoundsException on ntCOMPILER, and prev does the same on ntFOLDER.
		 */
		public TNodeType next()
		{
			return values()[ordinal() + 1];
		}
		
		public TNodeType prev()
		{
			return values()[ordinal() - 1];
		}
		
		public boolean isLssThan(Enum<?> X)
		{
			return ordinal() < X.ordinal();
		}
		
		public boolean isLeqThan(Enum<?> X)
		{
			return ordinal() <= X.ordinal();
		}
		
		public boolean isGtrThan(Enum<?> X)
		{
			return ordinal() > X.ordinal();
		}
		
		public boolean isGeqThan(Enum<?> X)
		{
			return ordinal() >= X.ordinal();
		}
	}
	/**
	 * Image indices for the main resource icons; no constants are defined for 21 to 23, and
	 * MAINRES_BEAN_OFFSET and MAINRES_CPU_SMALL share the value 61.
	 */
	public static final int MAINRES_NO_ICON = 0;
	public static final int MAINRES_ERROR_ICON = 1;
	public static final int MAINRES_WARN_ICON = 2;
	public static final int MAINRES_METHOD_ICON = 3;
	public static final int MAINRES_EVENT_ICON = 4;
	public static final int MAINRES_OK_ICON = 5;
	public static final int MAINRES_MORE_ICON = 6;
	public static final int MAINRES_SMALLERR_ICON = 7;
	public static final int MAINRES_PROPERTY_ICON = 8;
	public static final int MAINRES_VCC_ICON = 9;
	public static final int MAINRES_GND_ICON = 10;
	public static final int MAINRES_ADDRBUS_ICON = 11;
	public static final int MAINRES_DATABUS_ICON = 12;
	public static final int MAINRES_ADDRDATA_ICON = 13;
	public static final int MAINRES_CTRLBUS_ICON = 14;
	public static final int MAINRES_CHIPSEL_ICON = 15;
	public static final int MAINRES_DISABLED_ICON = 16;
	public static final int MAINRES_OTHERSIG_ICON = 17;
	public static final int MAINRES_NOCON_ICON = 18;
	public static final int MAINRES_CONFIG_ICON = 19;
	public static final int MAINRES_HINT_ICON = 20;
	public static final int MAINRES_FOLDER_ICON = 24;
	public static final int MAINRES_SELNEVER_ICON = 25;
	public static final int MAINRES_SELNO_ICON = 26;
	public static final int MAINRES_SELALWAYS_ICON = 27;
	public static final int MAINRES_SELYES_ICON = 28;
	public static final int MAINRES_MODULE = 29;
	public static final int MAINRES_EXT_TOOL_MSG = 30;
	public static final int MAINRES_GENERATOR_MSG = 31;
	public static final int MAINRES_BUSYFLDR_ICON = 32;
	public static final int MAINRES_FULLFLDR_ICON = 33;
	public static final int MAINRES_LICENCE_ICON = 34;
	public static final int MAINRES_NOLICENCE_ICON = 35;
	public static final int MAINRES_ENBL_NO_GEN = 36;
	public static final int MAINRES_ENBL_SMART_GEN = 37;
	public static final int MAINRES_ENBL_SMART_GEN_CHANGED = 38;
	public static final int MAINRES_ENBL_ALW_GEN = 39;
	public static final int MAINRES_UNUSED_PIN_IN = 40;
	public static final int MAINRES_UNUSED_PIN_OUT = 41;
	public static final int MAINRES_INITCODE_ICON = 42;
	public static final int MAINRES_ISR_ICON = 43;
	public static final int MAINRES_DOC_TXT = 44;
	public static final int MAINRES_DOC_XML = 45;
	public static final int MAINRES_DOC_PDF = 46;
	public static final int MAINRES_DOC_HTM = 47;
	public static final int MAINRES_INT_ERROR_ICON = 48;
	public static final int MAINRES_PRESC_SELECT_ICON = 49;
	public static final int MAINRES_PRESC_JOIN_ICON = 50;
	public static final int MAINRES_PRESC_CLK_SRC_ICON = 51;
	public static final int MAINRES_PRESC_DISTRIB_ICON = 52;
	public static final int MAINRES_PRESC_ICON = 53;
	public static final int MAINRES_PRESC_CONST_ICON = 54;
	public static final int MAINRES_PRESC_MUL_ICON = 55;
	public static final int MAINRES_PRESC_MUL_CONST_ICON = 56;
	public static final int MAINRES_DOWNLOAD_ICON = 57;
	public static final int MAINRES_CHG_SCRIPT = 58;
	public static final int MAINRES_TST_SCRIPT = 59;
	public static final int MAINRES_TS2_SCRIPT = 60;
	public static final int MAINRES_BEAN_OFFSET = 61;
	public static final int MAINRES_CPU_SMALL = 61;
	public static final int MAINRES_CPU_LARGE = 62;
	public static final int MAINRES_USER_ICON = 63;
	public static final int MAINRES_UNSUPPORTED = 64;
	/**
	 * 32767 is 0x7FFF (the low 15 bits) and 32768 is 0x8000 (bit 15), so the two do not overlap;
	 * for example 32768 | 5 gives 32773, and 32773 & 32767 gives back 5.
	 */
	public static final int IMAGEINDEX_MASK = 32767;
	public static final int IMAGEINDEX_ERRORFLAG = 32768;
	/**
	 * One bit per TNodeType constant, in ordinal order, so several node kinds can be combined into
	 * one int.
	 */
	public static final int ntFOLDER_MASK = 1;
	public static final int ntCONFIG_MASK = 2;
	public static final int ntCPU_MASK = 4;
	public static final int ntFPGA_MASK = 8;
	public static final int ntBEAN_MASK = 16;
	public static final int ntINITCODE_MASK = 32;
	public static final int ntISR_MASK = 64;
	public static final int ntMETHOD_MASK = 128;
	public static final int ntEVENT_MASK = 256;
	public static final int ntPESL_MACRO_MASK = 512;
	public static final int ntPROPERTY_MASK = 1024;
	public static final int ntTASK_MASK = 2048;
	public static final int ntUSR_PROG_MASK = 4096;
	public static final int ntGEN_PROG_MASK = 8192;
	public static final int ntBEAN_PROG_MASK = 16384;
	public static final int ntEXTERN_PROG_MASK = 32768;
	public static final int ntDOC_MASK = 65536;
	public static final int ntCOMPILER_MASK = 131072;
	/**
	 * 31 is 1 + 2 + 4 + 8 + 16, the union of the masks from ntFOLDER_MASK to ntBEAN_MASK.
	 */
	public static final int ntFOLDER_2_BEAN = 31;
	public static final int ntALL_MASK = 196607;
	
	/**
	 * The Java literal holds five characters: "[PE]" followed by a single backslash.
	 */
	public static final String PE_DOC_IDSTR = "[PE]\\";
	
	static final int BOOL_LIST_INIT_SIZE = 4;
	static final int BOOL_LIST_INCREMENT = 4;
	
	/**
	 * Set by main before it calls the other units' main methods, so a call that comes back into
	 * main during that chain returns at once instead of starting over.
	 */
	static boolean Cnfgrtns_loaded = false;
	/**
	 * Filled in main; each array's length equals the constant count of the enum whose ordinals
	 * index it (13 for TFldrType, 18 for TNodeType).
	 */
	public static StringBuffer[] FOLDER_TYPE_2_IDSTR = new StringBuffer[13];
	public static StringBuffer[] FOLDER_DISP_NAMES = new StringBuffer[13];
	public static TNodeType[] FOLDER_TYPE_2_NODE_TYPE = new TNodeType[13];
	public static int[] NODE_TYPE_2_OBJECT_TYPE = new int[18];
	public static StringBuffer[] NODE_TYPE_2_IDSTR = new StringBuffer[18];
	
	// removes every character that is not an ASCII letter, digit or underscore
	static String string2identifier(String Str)
	{
		String Result = null;
		StringBuffer Result_ = new StringBuffer();
		// Ind is 1-based because SYSTEM.Delete takes a 1-based position, while charAt is given
		// Ind-1.
		int Ind = 0;
		Result_.setLength(0);
		Result_.append(Str);
		Ind = 1;
		// After a deletion the following character moves into position Ind, so Ind advances only
		// when a character is kept; for example "a-b 1" becomes "ab1". The length is read again on
		// each pass because it shrinks. An empty Str gives an empty result, and a null Str is
		// appended by StringBuffer as the four letters "null", which are all kept.
		while(Ind <= Result_.length())
		{
			if(((('a' <= Result_.charAt(Ind-1)) && (Result_.charAt(Ind-1) <= 'z') 
				|| ('A' <= Result_.charAt(Ind-1)) && (Result_.charAt(Ind-1) <= 'Z') 
				|| ('0' <= Result_.charAt(Ind-1)) && (Result_.charAt(Ind-1) <= '9'))
				|| (Result_.charAt(Ind-1) == '_')))
			{
				++Ind;
			}
			else
				SYSTEM.Delete(Result_,Ind,1);
		}
		Result = Result_.toString();
		return Result;
	}
	
	/**
	 * Builds "<type prefix>.<rest>", where the prefix comes from NODE_TYPE_2_IDSTR. Sub-item kinds
	 * take the full id of their owning component as the rest, configurations take their node name,
	 * and every other node takes its numeric id; for example a CPU with numeric id 3 gives
	 * "cpu.3", and a method owned by a bean with id 7 gives "method.bean.7". A null node gives an
	 * empty string.
	 */
	public static String getProjectNodeStrId(TPrjNode Node) {
		String Result = null;
		StringBuffer Result_ = new StringBuffer();
		if(Node != null)
		{
			Result_.setLength(0);
			// The table is filled by main, so main must have run first.
			Result_.append(NODE_TYPE_2_IDSTR[(Node.NodeType).ordinal()]);
			Result_.append('.');
			{
				switch((Node.NodeType))
				{
					case ntINITCODE :
					case ntISR :
					case ntMETHOD :
					case ntEVENT :
					case ntPROPERTY :
						// sub-items are identified through their owning component
						Result_.append(getProjectNodeStrId(Node.NodeInfo.comp));
						// Result_ already holds the type prefix and the dot here, so this test is
						// met and the switch ends rather than continuing into default.
						if(Result_.length() != 0)
							break;
					default :
						// Configurations are identified by name and all other nodes by number; a
						// bean with numeric id 12 gives "bean.12".
						if(Node instanceof TConfiguration)
							Result_.append(Node.getNodeName());
						else
							Result_.append(String.valueOf(Node.getNumbId()));
					break;
				}
			}
		}
		else
			Result_.setLength(0);
		Result = Result_.toString();
		return Result;
	}
	
	/**
	 * Initializes the unit (and the units it uses) once.
	 */
	public static void initializeModule() {
	  // main receives an empty argument array because it only passes args on to the other units'
	  // main methods; the loaded flag makes repeated calls return at once.
	  main(new String[0]);
	}

	/**
	 * Steps run in a fixed order: set the loaded flag, create the StringBuffer table elements,
	 * initialize every unit this one uses, then write the table contents. The tables are written
	 * only after the other units are initialized.
	 */
	public static void main(String[] args) {
		if(Cnfgrtns_loaded)
			return;
		Cnfgrtns_loaded = true;
		// Java array elements start as null, so the StringBuffer tables go through
		// SYSTEM.InitArray before any setLength or append is called on an element below.
		SYSTEM.InitArray(FOLDER_TYPE_2_IDSTR);
		SYSTEM.InitArray(FOLDER_DISP_NAMES);
		SYSTEM.InitArray(NODE_TYPE_2_IDSTR);
		// Dependencies are initialized before the tables are filled; each of these calls may
		// itself guard against running twice.
		SYSTEM.main(args);
		Classes.main(args);
		Utils.main(args);
		Utils_StorageTxt.main(args);
		Utils_StorageXML.main(args);
		Utils_StorageXMLDOC.main(args);
		Insp.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		UtilsArrays.main(args);
		PE_API_definition.main(args);
		PE_API_constants.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		Utils_Files.main(args);
		Project.main(args);
		ComponentItems.main(args);
		SysUtils.main(args);
		Utils_Convert.main(args);
		Utils_StrList.main(args);
		Utils_Text.main(args);
		Utils_XML_Cnv.main(args);
		Idea2Text.main(args);
		Config.main(args);
		CompntUtils.main(args);
		// Each entry is cleared before it is written, so the stored text is exactly the literal
		// even if the element already held something.
		FOLDER_TYPE_2_IDSTR[TFldrType.ftCONFIG.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftCONFIG.ordinal()].append("Configurations");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftCPUS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftCPUS.ordinal()].append("CPUs");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftFPGAS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftFPGAS.ordinal()].append("FPGAs");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftOS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftOS.ordinal()].append("OperatingSystem");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftBEANS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftBEANS.ordinal()].append("Beans");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftTASKS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftTASKS.ordinal()].append("Tasks");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftUSR_PROGRAMS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftUSR_PROGRAMS.ordinal()].append("Programs");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftGEN_PROGRAMS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftGEN_PROGRAMS.ordinal()].append("Gen_Programs");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftGEN_BEAN_MODULES.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftGEN_BEAN_MODULES.ordinal()].append("Gen_BeanModules");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftEXTERN_MODULES.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftEXTERN_MODULES.ordinal()].append("ExternModules");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftDOCS.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftDOCS.ordinal()].append("Documentation");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftPESL.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftPESL.ordinal()].append("PESL");
		FOLDER_TYPE_2_IDSTR[TFldrType.ftPESL_MODULE.ordinal()].setLength(0);
		FOLDER_TYPE_2_IDSTR[TFldrType.ftPESL_MODULE.ordinal()].append("PESL_module");
		// FOLDER_DISP_NAMES entries for configurations, CPUs, FPGAs, tasks, docs and both PESL
		// kinds are cleared and left empty; only six folder kinds get display text.
		FOLDER_DISP_NAMES[TFldrType.ftCONFIG.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftCPUS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftFPGAS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftOS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftOS.ordinal()].append("Operating System");
		FOLDER_DISP_NAMES[TFldrType.ftBEANS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftBEANS.ordinal()].append("Components");
		FOLDER_DISP_NAMES[TFldrType.ftTASKS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftUSR_PROGRAMS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftUSR_PROGRAMS.ordinal()].append("User Modules");
		FOLDER_DISP_NAMES[TFldrType.ftGEN_PROGRAMS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftGEN_PROGRAMS.ordinal()].append("Generated Modules");
		FOLDER_DISP_NAMES[TFldrType.ftGEN_BEAN_MODULES.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftGEN_BEAN_MODULES.ordinal()].append("Component Modules");
		FOLDER_DISP_NAMES[TFldrType.ftEXTERN_MODULES.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftEXTERN_MODULES.ordinal()].append("External Modules");
		FOLDER_DISP_NAMES[TFldrType.ftDOCS.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftPESL.ordinal()].setLength(0);
		FOLDER_DISP_NAMES[TFldrType.ftPESL_MODULE.ordinal()].setLength(0);
		// The mapping is not one-to-one: ftOS and ftBEANS both give ntBEAN, and ftPESL and
		// ftPESL_MODULE both give ntPESL_MACRO.
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftCONFIG.ordinal()] = TNodeType.ntCONFIG;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftCPUS.ordinal()] = TNodeType.ntCPU;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftFPGAS.ordinal()] = TNodeType.ntFPGA;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftOS.ordinal()] = TNodeType.ntBEAN;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftBEANS.ordinal()] = TNodeType.ntBEAN;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftTASKS.ordinal()] = TNodeType.ntTASK;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftUSR_PROGRAMS.ordinal()] = TNodeType.ntUSR_PROG;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftGEN_PROGRAMS.ordinal()] = TNodeType.ntGEN_PROG;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftGEN_BEAN_MODULES.ordinal()] = TNodeType.ntBEAN_PROG;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftEXTERN_MODULES.ordinal()] = TNodeType.ntEXTERN_PROG;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftDOCS.ordinal()] = TNodeType.ntDOC;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftPESL.ordinal()] = TNodeType.ntPESL_MACRO;
		FOLDER_TYPE_2_NODE_TYPE[TFldrType.ftPESL_MODULE.ordinal()] = TNodeType.ntPESL_MACRO;
		// Eight node kinds get distinct powers of two from 1 to 128 (folder 1, config 2, CPU 4,
		// bean 8, user program 16, generated program 32, doc 64, PESL macro 128); the other ten
		// all share 1073741824, which is 2 to the 30th.
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntFOLDER).ordinal()] = 1;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntCONFIG).ordinal()] = 2;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntCPU).ordinal()] = 4;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntFPGA).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntBEAN).ordinal()] = 8;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntINITCODE).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntISR).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntMETHOD).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntEVENT).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntPESL_MACRO).ordinal()] = 128;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntPROPERTY).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntTASK).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntUSR_PROG).ordinal()] = 16;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntGEN_PROG).ordinal()] = 32;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntBEAN_PROG).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntEXTERN_PROG).ordinal()] = 1073741824;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntDOC).ordinal()] = 64;
		NODE_TYPE_2_OBJECT_TYPE[(TNodeType.ntCOMPILER).ordinal()] = 1073741824;
		// These are the short prefixes that getProjectNodeStrId puts before the dot, such as "cpu"
		// in "cpu.3".
		NODE_TYPE_2_IDSTR[TNodeType.ntFOLDER.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntFOLDER.ordinal()].append("fldr");
		NODE_TYPE_2_IDSTR[TNodeType.ntCONFIG.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntCONFIG.ordinal()].append("cnfg");
		NODE_TYPE_2_IDSTR[TNodeType.ntCPU.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntCPU.ordinal()].append("cpu");
		NODE_TYPE_2_IDSTR[TNodeType.ntFPGA.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntFPGA.ordinal()].append("fpga");
		NODE_TYPE_2_IDSTR[TNodeType.ntBEAN.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntBEAN.ordinal()].append("bean");
		NODE_TYPE_2_IDSTR[TNodeType.ntINITCODE.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntINITCODE.ordinal()].append("initcode");
		NODE_TYPE_2_IDSTR[TNodeType.ntISR.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntISR.ordinal()].append("ISR");
		NODE_TYPE_2_IDSTR[TNodeType.ntMETHOD.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntMETHOD.ordinal()].append("method");
		NODE_TYPE_2_IDSTR[TNodeType.ntEVENT.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntEVENT.ordinal()].append("event");
		NODE_TYPE_2_IDSTR[TNodeType.ntPESL_MACRO.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntPESL_MACRO.ordinal()].append("macro");
		NODE_TYPE_2_IDSTR[TNodeType.ntPROPERTY.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntPROPERTY.ordinal()].append("property");
		NODE_TYPE_2_IDSTR[TNodeType.ntTASK.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntTASK.ordinal()].append("task");
		NODE_TYPE_2_IDSTR[TNodeType.ntUSR_PROG.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntUSR_PROG.ordinal()].append("prog");
		NODE_TYPE_2_IDSTR[TNodeType.ntGEN_PROG.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntGEN_PROG.ordinal()].append("gen_prog");
		NODE_TYPE_2_IDSTR[TNodeType.ntBEAN_PROG.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntBEAN_PROG.ordinal()].append("bean_prog");
		NODE_TYPE_2_IDSTR[TNodeType.ntEXTERN_PROG.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntEXTERN_PROG.ordinal()].append("ext_prog");
		NODE_TYPE_2_IDSTR[TNodeType.ntDOC.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntDOC.ordinal()].append("doc");
		NODE_TYPE_2_IDSTR[TNodeType.ntCOMPILER.ordinal()].setLength(0);
		NODE_TYPE_2_IDSTR[TNodeType.ntCOMPILER.ordinal()].append("cmplr");
	}
}
