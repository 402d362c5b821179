/*
 * Holds the shared enums, lookup tables and static helpers used by the component inspector items.
 * The helpers replace module-name tokens in text, add length-limited hint defines, and load type
 * definition (.tps) files into the status object PE_Sts. loadTypesFiles turns a comma list into
 * paths and prefixes, loadTypesFile loads one file or a wildcard group, and checkTypesFilesAges
 * reloads files whose age on disk grew. All three share PE_Sts.BeanItems_TypesFiles, a name=prefix
 * list that keeps each file's last seen age, and loaded global items go into
 * PE_Sts.BeanItems_GlobalItemList. main must run before the tables are read: it fills the
 * StringBuffer arrays, runs the other units' main methods and then writes the table entries, and a
 * static flag makes later calls return at once.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.Progs;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.PEtypes.TPEversion;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.service.cde.ICDEworkspaceFiles;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class ComponentItems {
	/**
	 * Kinds of identifier an event-name item can hold. The ordinals index IDENT_2_STRID,
	 * EVNTNAME_CHECK_IDENT_2_NAME and EVNTNAME_CHECK_IDENT_2_IDENTT, so the constant order must
	 * match those tables.
	 */
	public enum TEventNameIdentType {
		itEVENT_HANDLER, itINTERRUPT_HANDLER, itUSER_MODULE, itMODULE, 
		itIDENTIFIER, itUNIQUE_IDENTIFIER;

		/**
		 * Returns the constant with the next ordinal. On the last constant, itUNIQUE_IDENTIFIER,
		 * values()[ordinal()+1] is out of range and throws ArrayIndexOutOfBoundsException.
		 */
		public TEventNameIdentType next() {
			return values()[ordinal() + 1];
		}

		/**
		 * Mirror of next(): on the first constant the index is -1 and the same exception is
		 * thrown.
		 */
		public TEventNameIdentType prev() {
			return values()[ordinal() - 1];
		}

		/**
		 * The four comparisons look only at ordinals, so X may be a constant of any enum. For
		 * example, itMODULE (3) is less than itIDENTIFIER (4) and also less than any constant of
		 * another enum whose ordinal is 4 or more.
		 */
		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

	/**
	 * Interface modes for methods and events. MthdEvntIntfMode2Str has one label per constant and
	 * is sized from meiUNDEFINED, so meiUNDEFINED must stay last for every constant to get a slot.
	 */
	public enum TMthdEvntIntfMode {
		meiALWAYS_REQUIRED, meiREQUIRED_IF_EXIST, meiOPTIONAL_MUST_EXIST, 
		meiOPTIONAL_IF_EXIST, meiOWNER_MUST_EXIST, meiOWNER_IF_EXIST, 
		meiSAME_AS_OWNER, meiUNDEFINED;

		/**
		 * Same ordinal stepping as the other enums: next() on meiUNDEFINED and prev() on
		 * meiALWAYS_REQUIRED throw.
		 */
		public TMthdEvntIntfMode next() {
			return values()[ordinal() + 1];
		}

		public TMthdEvntIntfMode prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

	/**
	 * No table in this file is indexed by these constants. Its helpers behave like the ones above
	 * and throw when stepping past meDEFAULT or meSETTINGS.
	 */
	public enum TMthdEvntMode {
		meDEFAULT, meALWAYS_REQUIRED, meSETTINGS;

		public TMthdEvntMode next() {
			return values()[ordinal() + 1];
		}

		public TMthdEvntMode prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

	/**
	 * MthdEvntScope2Str is sized from mePUBLISHED, so that constant must remain the last one for
	 * every scope to get a label.
	 */
	public enum TMthdEvntScope {
		mePRIVATE, meOVERRIDE, mePUBLISHED;

		public TMthdEvntScope next() {
			return values()[ordinal() + 1];
		}

		public TMthdEvntScope prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

	/**
	 * Indexes OS_CONDITION_2_IDSTR, whose size is taken from
	 * oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED, the last of the two constants.
	 */
	public enum TOperSystCondition {
		oscCONTENT_AVAILABLE_IF_OS_SELECTED, oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED;

		public TOperSystCondition next() {
			return values()[ordinal() + 1];
		}

		public TOperSystCondition prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

	/**
	 * No table in this file depends on these constants. The helpers are the same ordinal-based set
	 * as in the enums above.
	 */
	public enum TRequiredByInterface {
		rbiALWAYS, rbiNEVER, rbiERROR, rbiNO;

		public TRequiredByInterface next() {
			return values()[ordinal() + 1];
		}

		public TRequiredByInterface prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			if (ordinal() < X.ordinal())
				return true;
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (ordinal() <= X.ordinal())
				return true;
			return false;
		}

		public boolean isGtrThan(Enum<?> X) {
			if (ordinal() > X.ordinal())
				return true;
			return false;
		}

		public boolean isGeqThan(Enum<?> X) {
			if (ordinal() >= X.ordinal())
				return true;
			return false;
		}
	}

	/**
	 * Set by main on its first run so that the tables are filled and the other units are
	 * initialised only once.
	 */
	static boolean BeanItems_loaded = false;

	public static final String EVENT_NAME_ITEM_SYMBOL = "Name";
	public static final String EVENT_PRIORITY_ITEM_SYMBOL = "Priority";

	/**
	 * Length limit for hint defines in defineMtdEvntHint_MaxLen. Longer hints are cut to at most
	 * this many characters, trailing dots included.
	 */
	public static final int maxdefHINT_LENGTH = 80;

	/**
	 * These two arrays and the ones below hold one StringBuffer per enum constant once main has
	 * run. Before that their slots are empty.
	 */
	public static StringBuffer MthdEvntIntfMode2Str[] = new StringBuffer[TMthdEvntIntfMode.meiUNDEFINED.ordinal() + 1];
	public static StringBuffer MthdEvntScope2Str[] = new StringBuffer[TMthdEvntScope.mePUBLISHED.ordinal() + 1];
	public static TStringList TestModeSupportedPrphFeatures = null;
	// PE - raw Data -------------------------------
	static PEtypes.TSelection SET_TO_SEL[][] = new PEtypes.TSelection[2][2];
	/**
	 * SET_TO_SEL[a][b] maps two 0/1 flags to a selection: row 0 gives selNO or selYES, row 1 gives
	 * selNEVER or selALWAYS, so [1][0] is selNEVER. BOOL_TO_SEL turns index 0 into selNO and 1
	 * into selYES. Both are filled only by main.
	 */
	static PEtypes.TSelection BOOL_TO_SEL[] = new PEtypes.TSelection[2];

	// PE - internal Data --------------------
	static StringBuffer IDENT_2_STRID[] = new StringBuffer[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal() + 1];
	/**
	 * This array and IDENT_2_STRID just above give a short id string per enum constant. For
	 * example, itMODULE maps to MODULE and oscCONTENT_AVAILABLE_IF_OS_SELECTED maps to
	 * IF_OS_SELECTED.
	 */
	static StringBuffer OS_CONDITION_2_IDSTR[] = new StringBuffer[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED
			.ordinal() + 1];

	/**
	 * First lets SimpleSyntax rewrite the internal syntax in Text with CompName and
	 * UserMethodName. It then replaces every remaining %'ModuleName' token with CompName, editing
	 * Text in place.
	 */
	public static void replaceInternSyntaxAndModuleName(StringBuffer Text, String CompName, String UserMethodName) {
		int PP = 0;
		SimpleSyntax.replaceInternSyntax(Text, "", CompName.toString(), UserMethodName.toString());
		while (true) {
			// PP is a 1-based position. indexOf gives -1 when the token is absent, so PP becomes 0
			// and the method returns; otherwise the search starts again from the beginning after
			// each replacement.
			PP = 1 + Text.indexOf("%'ModuleName'");
			if (PP <= 0) {
				return;
			}
			{
				// Rebuilds the text as the part before the token, then CompName, then the part
				// after it; 13 is the length of %'ModuleName'. For Text x%'ModuleName'y, PP is 2,
				// the prefix is x, and the suffix starts at position 15, which is y.
				StringBuffer result = new StringBuffer();
				result.append(SYSTEM.Copy(new StringBuffer().append(Text), 1, PP - 1));
				result.append(CompName);
				result.append(SYSTEM.Copy(new StringBuffer().append(Text), PP + 13, Text.length()));
				// Text is cleared and refilled rather than replaced, because the caller's
				// StringBuffer is the one that must hold the result.
				Text.setLength(0);
				Text.append(result);
			}
		}
	}

	/**
	 * Registers HintStr in the macro processor as a program define named Symbol, shortening it
	 * first if it is longer than maxdefHINT_LENGTH.
	 */
	public static void defineMtdEvntHint_MaxLen(TMacroProcessor MP, String Symbol, String HintStr) {
		int HintEnd = 0;
		if (HintStr.length() > maxdefHINT_LENGTH) {
			// cut the hint at the last space before the limit, but not below half of it
			for (HintEnd = maxdefHINT_LENGTH - 2; (HintEnd > (maxdefHINT_LENGTH / 2)) && (HintStr.charAt(HintEnd - 1) != ' '); HintEnd--) {
				;
			}
			// Keeps the HintEnd-1 characters before that space and appends three dots. With a
			// space at index 70, HintEnd ends at 71 and the result is 70 characters plus dots, 73
			// in all. With no space it is 39 characters plus dots, and the longest result, with a
			// space at index 77, is exactly 80.
			MP.addPrgDefine(Symbol.toString(), new StringBuffer().append(
					SYSTEM.Copy(new StringBuffer().append(HintStr), 1, HintEnd - 1)).append("...").toString());
		} else {
			// Hints of 80 characters or fewer are defined unchanged.
			MP.addPrgDefine(Symbol.toString(), HintStr.toString());
		}
	}

	/**
	 * Loads one type definition file, FileName plus .tps, into PE_Sts unless the cached age shows
	 * it is unchanged; a FileName ending in * loads every matching file instead. TypeNamePrefix is
	 * passed on to the type loader and is part of the cache key, so the same file loaded with two
	 * prefixes is tracked as two entries.
	 */
	@SuppressWarnings("null")
	public static void loadTypesFile(String FileName, String TypeNamePrefix, TPE_Sts PE_Sts) {
		int Ind = 0;
		TStringList TpsFiles = null;
		StringBuffer Sect = new StringBuffer();
		TInspList GlobalItemList = null;
		TPE_Sts TpsPESts = null;
		boolean Reload = false;

		// Paths under Beans\ (compared without regard to case) use a null status instead of
		// PE_Sts. That value goes to the find, age and open calls below.
		TpsPESts = (SysUtils.SameText(SysUtils.ExtractFilePath(FileName.toString()), "Beans\\") 
				? null : (com.lorridor.core.pe.TPE_Sts) PE_Sts);
		// Wildcard case: each match is loaded by a recursive call with its directory and
		// Utils_Files.extractFileNameOnly of its name, since .tps is appended again later. Matches
		// are visited from last to first, and the wildcard name itself is never cached.
		if (FileName.charAt(FileName.length() - 1) == '*') {
			TpsFiles = Idea2Text.findAllSysFiles((com.lorridor.core.pe.TPE_Sts) TpsPESts, new StringBuffer()
					.append(FileName).append('.').append("tps").toString(), 63);
			for (Ind = TpsFiles.count() - 1; Ind >= 0; Ind--) {
				loadTypesFile(
						new StringBuffer()
						.append(SysUtils.ExtractFilePath(TpsFiles.get(Ind)))
						.append(
								Utils_Files.extractFileNameOnly(TpsFiles
										.get(Ind))).toString(), TypeNamePrefix.toString(), PE_Sts);
			}
			TpsFiles.Destroy();
			return;
		}
		// The cache BeanItems_TypesFiles is a name=value list. Its key is FileName=TypeNamePrefix
		// and its integer value is the file age seen at the last load.
		Ind = PE_Sts.BeanItems_TypesFiles.indexOf(new StringBuffer().append(FileName).append('=')
				.append(TypeNamePrefix).toString());
		int Age = 0;
		// The age comes from the workspace service only when PE_Sts is in CDE mode, the prefix
		// starts with PE_CDE@ and a workspace is attached. The same test picks the input source
		// below, so age and content come from one place.
		if(PE_Sts.CDE && TypeNamePrefix.toString().startsWith("PE_CDE@") && TypeNamePrefix.length()>4 && PE_Sts.cdeWorkspaceFiles != null){
			Age = ((ICDEworkspaceFiles)TpsPESts.cdeWorkspaceFiles).getFileAgeFromCdeWorkspace(new StringBuilder(String.valueOf(FileName)).append('.').append("tps").toString());
		}else{
			Age = Idea2Text.sysfile_Age((com.lorridor.core.pe.TPE_Sts) TpsPESts, new StringBuffer().append(FileName).append('.').append("tps")
					.toString());
		}
		// An unchanged age returns early; a changed age sets Reload and stores the new value. The
		// age is stored before the file is opened, so if opening fails the entry still holds the
		// new age and a later call with that age returns without trying again.
		if (Ind >= 0) {
			if (Age == PE_Sts.BeanItems_TypesFiles.getIntVal(Ind)) {
				return;
			}
			Reload = true;
			PE_Sts.BeanItems_TypesFiles.assignIntVal(Ind, Age);
		} else {
			PE_Sts.BeanItems_TypesFiles.addIntVal(new StringBuffer().append(FileName).append('=')
					.append(TypeNamePrefix).toString(), Age);
		}
		TAbstractStorage Strg = null;
		if(PE_Sts.CDE && TypeNamePrefix.toString().startsWith("PE_CDE@") && TypeNamePrefix.length()>4 && PE_Sts.cdeWorkspaceFiles != null){
			Strg = Utils_StorageTxt.createStorageFromInputStream(((ICDEworkspaceFiles)TpsPESts.cdeWorkspaceFiles).openInputStreamFromCdeWorkspace(new StringBuilder(String.valueOf(FileName)).append('.').append("tps").toString()));
		}else{
			Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text
					.openSysInputStream((com.lorridor.core.pe.TPE_Sts) TpsPESts, new StringBuffer().append(FileName).append('.').append("tps")
							.toString()));
		}
		// A missing stream ends the call quietly; the failure is written to the console only when
		// CDE debugging is on.
		if (Strg == null) {
			if(PEDebug.isCDEdebug())
				Utils_Console.logConsole_CDE(new StringBuffer()
						.append("Failed to load component type definition file: ").append(FileName).append('.')
							.append("tps").toString());
			return;
		}
		try {
			try {
				// Positions the storage at the TypesAndGlobals section, then reads sub-section
				// names one by one until _end_ or an empty name.
				Strg.loadCorrectSection("TypesAndGlobals");
				while (true) {
					Sect.setLength(0);
					Sect.append(Strg.loadSection());
					if ("Types".contentEquals(Sect)) {
						// Type specifications are registered under TypeNamePrefix and FileName.
						// The rest of the Types section is then skipped so that the next
						// loadSection reads the following section name.
						Insp.load_TypeSpec((com.lorridor.core.pe.TPE_Sts) PE_Sts, Strg, TypeNamePrefix.toString(), FileName
								.toString());
						Strg.skipUntilSectionEnd("", "Types");
						continue;
					} else if ("GlobalItems".contentEquals(Sect)
							|| "GlobalItemList".contentEquals(Sect)) {
						// On a reload the global items are not appended again, which keeps items
						// from the same file out of the shared list twice. The section body is
						// still skipped below.
						if (Reload) {

						} else {
							GlobalItemList = (TInspList) PE_Sts.BeanItems_GlobalItemList;
							// Only the items appended by this load, from the old count up to the
							// new one, are made read-only and checked. Items from earlier files
							// keep their state.
							Ind = GlobalItemList.getCount();
							GlobalItemList.loadList((TAbstractStorage) Strg, false);
							for (; Ind < GlobalItemList.getCount(); Ind++) {
								GlobalItemList.getItem(Ind).setReadOnly(true);
								GlobalItemList.getItem(Ind).setItemReadOnly(true);
								GlobalItemList.getItem(Ind).check();
							}
						}
						Strg.skipUntilSectionEnd("EndOfGlobalItem", "GlobalItemList");
						continue;
					} else if ("_end_".contentEquals(Sect)
							|| (Sect.length() == 0)) {

						// An _end_ marker or an empty name ends the loop, and the finally block
						// then releases the storage.
						break;
					} else if ("Comment".contentEquals(Sect)
							|| "Dummy".contentEquals(Sect)) {

					} else {
						// Comment and Dummy names are accepted silently, and any other name is
						// only logged. No skip call is made for either kind before the next
						// loadSection.
						Utils_Console
						.logConsole_Internal(new StringBuffer().append("Unsupported section \"")
								.append(Sect).append("\" in types file: ")
								.append(FileName).toString());
					}
				}
			} finally {
				if (Strg != null) {
					// Destroy runs whether the loop ends normally or throws, before the exception
					// is wrapped below.
					Strg.Destroy();
				}
			}
		} catch (Exception Ex) {
			// Any exception, including one from the nested calls, is rethrown as ExceptionDelphi
			// with the file name added to its message. A null message appears as the text null.
			throw new ExceptionDelphi(new StringBuilder(String
					.valueOf(Ex.getMessage())).append(" during procesing ")
					.append(FileName).toString());
		}
	}

	/**
	 * Splits TypesFiles on commas and maps each entry to a path and a prefix for loadTypesFile.
	 * For LocTypeId CPU1: Foo becomes Beans\Foo with an empty prefix, and X\Y* becomes CPUs\X\Y*
	 * with prefix CPU1@. _X\Y* gets the same kind of path with an empty prefix, and X\Y becomes
	 * SubDir followed by X\Y with prefix CPU1@.
	 */
	public static void loadTypesFiles(String TypesFiles, String SubDir, String LocTypeId, TPE_Sts PE_Sts) {
		StringBuffer Fil = new StringBuffer();
		TStringList List = new TStringList();
		List.setCommaText(TypesFiles.toString());
		for (int Ind = 0; Ind < List.count(); Ind++) {
			Fil.setLength(0);
			Fil.append(List.get(Ind));
			// Empty entries, such as one between two adjacent commas, are skipped.
			if (Fil.length() == 0) {

			} else if ((1 + Fil.indexOf("\\")) <= 0) {
				// An entry without a backslash is a plain name under Beans\, which loadTypesFile
				// reads with a null status.
				loadTypesFile(new StringBuffer().append("Beans\\").append(Fil).toString(), "", PE_Sts);

			} else if (Fil.charAt(Fil.length() - 1) == '*') {
				// Only wildcard entries that contain a backslash can drop the prefix, and they do
				// so by starting with an underscore. The underscore stays in the path.
				if (Fil.charAt(0) == '_') {
					loadTypesFile(new StringBuffer().append("CPUs\\").append(Fil).toString(), "", PE_Sts);
				} else {
					loadTypesFile(new StringBuffer().append("CPUs\\").append(Fil).toString(), new StringBuffer().append(
							LocTypeId).append('@').toString(), PE_Sts);
				}

			} else {
				// Other entries with a backslash are resolved under SubDir, which is prepended
				// exactly as given.
				loadTypesFile(new StringBuffer().append(SubDir).append(Fil).toString(), new StringBuffer().append(
						LocTypeId).append('@').toString(), PE_Sts);
			}
		}
		// The temporary list is released once every entry has been processed.
		List.Destroy();
	}

	/**
	 * Walks the cache from the last entry to the first and reloads, with the cached prefix, each
	 * file whose age on disk is newer than the cached age. Entries whose file no longer exists are
	 * kept but not reloaded.
	 */
	public static void checkTypesFilesAges(TPE_Sts PE_Sts) {
		StringBuffer Dir = new StringBuffer();
		StringBuffer SelFileName = new StringBuffer();
		boolean File_Exists = false;
		int Ind = PE_Sts.BeanItems_TypesFiles.count();
		while (Ind > 0) {
			Ind--;
			SelFileName.setLength(0);
			SelFileName.append(PE_Sts.BeanItems_TypesFiles.getName(Ind));
			// Dir is handed to sysfileExistsOnDisk, and its content is then placed in front of the
			// file name to read the age from disk.
			File_Exists = Idea2Text.sysfileExistsOnDisk(new StringBuffer()
					.append(SelFileName).append('.').append("tps").toString(), Dir);
			// Equal or smaller ages are skipped; with a cached age of 100 and a disk age of 101
			// the file is reloaded. loadTypesFile then reads the age again through its own lookup
			// and reloads only if that value differs from the cache.
			if ((!File_Exists)
					|| (Utils_Files.fileGetAge(new StringBuffer().append(Dir).append(SelFileName).append('.').append(
					"tps").toString()) <= PE_Sts.BeanItems_TypesFiles.getIntVal(Ind))) {

			} else {
				// getName and getValue split the FileName=TypeNamePrefix key back into its two
				// parts.
				loadTypesFile(SelFileName.toString(), PE_Sts.BeanItems_TypesFiles.getValue(Ind), PE_Sts);
			}
		}
	}

	/**
	 * Readable names for each event-name identifier kind, indexed like IDENT_2_STRID and filled by
	 * main.
	 */
	static StringBuffer EVNTNAME_CHECK_IDENT_2_NAME[]=new StringBuffer[TEventNameIdentType.itUNIQUE_IDENTIFIER
			.ordinal() + 1];
	/**
	 * The identifier rule for each kind: the two module kinds use idtFILENAME and the other four
	 * use idtSRCIDENT.
	 */
	static Config.TIdentifierType EVNTNAME_CHECK_IDENT_2_IDENTT[] = new Config.TIdentifierType[TEventNameIdentType.itUNIQUE_IDENTIFIER
			.ordinal() + 1];
	/**
	 * Both arrays have 10 slots indexed by TPEversion ordinals. main writes ten constants, so each
	 * of them must have an ordinal below 10.
	 */
	static StringBuffer PE_VER_COND_GROUP_ITEM_COND_DESCR[] = new StringBuffer[10];
	static boolean PE_VER_COND_GROUP_ITEM_COND_VISIBLE[] = new boolean[10];

	/**
	 * Registers each item class under its short type name so that ClassRegistration can map that
	 * name to the Java class name.
	 */
	public static void ComponentItems_initialization() {
		ClassRegistration.registerClass("TMthdItem", TMthdItem.class.getName());
		ClassRegistration.registerClass("TEvntItem", TEvntItem.class.getName());
		ClassRegistration.registerClass("TEvntName", TEvntName.class.getName());
		ClassRegistration.registerClass("TEvntMdleNameItem", TEvntMdleNameItem.class.getName());
		ClassRegistration.registerClass("TCompNameItem", TCompNameItem.class.getName());
		ClassRegistration.registerClass("TSpeedItem", TSpeedItem.class.getName());
		ClassRegistration.registerClass("TCpuCondGrupItem", TCpuCondGrupItem.class.getName());
		ClassRegistration.registerClass("TCpuPrphFeatureCondGrupItem", TCpuPrphFeatureCondGrupItem.class.getName());
		ClassRegistration.registerClass("TOperSystCondGrupItem", TOperSystCondGrupItem.class.getName());
		ClassRegistration.registerClass("TPEverCondGrupItem", TPEverCondGrupItem.class.getName());
		ClassRegistration.registerClass("TImportPropFromCpu", TImportPropFromCpu.class.getName());
		ClassRegistration.registerClass("TInPEinvisibleGroup", TInPEinvisibleGroup.class.getName());
		ClassRegistration.registerClass("TIncludeItem", TIncludeItem.class.getName());
		ClassRegistration.registerClass("TInitCodeItem", TInitCodeItem.class.getName());
	}

	/**
	 * Initialises this unit once. BeanItems_loaded is set before any work is done, so later calls
	 * return at once, and so does any nested call made while the chain below is running.
	 */
	public static void main(String[] args) {
		if(BeanItems_loaded) 
			return;
		BeanItems_loaded = true;

		// The setLength and append calls further down use every slot of these arrays, so the slots
		// must be filled here first. The enum and boolean arrays are assigned directly and need no
		// such step.
		SYSTEM.InitArray(MthdEvntIntfMode2Str);
		SYSTEM.InitArray(MthdEvntScope2Str);
		SYSTEM.InitArray(IDENT_2_STRID);
		SYSTEM.InitArray(OS_CONDITION_2_IDSTR);
		SYSTEM.InitArray(EVNTNAME_CHECK_IDENT_2_NAME);
		SYSTEM.InitArray(PE_VER_COND_GROUP_ITEM_COND_DESCR);
		
		// Runs the main method of each unit used here before any table is written.
		SYSTEM.main(args);
		Classes.main(args);
		Contnrs.main(args);
		Utils.main(args);
		Utils_StrList.main(args);
		Utils_Console.main(args);
		Utils_StorageXML.main(args);
		Utils_StorageTxt.main(args);
		Insp.main(args);
		InspItms.main(args);
		Config.main(args);
		Cnfgrtns.main(args);
		Types.main(args);
		Cmpnts.main(args);
		Macros.main(args);
		PEtypes.main(args);
		PEstatus.main(args);
		UtilsArrays.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		DevsProc.main(args);
		Beans.main(args);
		Hw_Items.main(args);
		HwEx_Items.main(args);
		InhrItms.main(args);
		OthrItms.main(args);
		PE_Compiler.main(args);
		SimpleSyntax.main(args);
		Messgs.main(args);
		Utils_Convert.main(args);
		IdeaTypes.main(args);
		Progs.main(args);
		ErrorAdapter.main(args);
		CpuComponents.main(args);
		Project.main(args);
		CPUindex.main(args);
		SysUtils.main(args);
		Utils_Text.main(args);
		Utils_XML_Cnv.main(args);
		Utils_Files.main(args);
		Devices.main(args);
		CompntUtils.main(args);
		Names.main(args);
		Idea2Text.main(args);
		
		// Each label is cleared before appending, so the slot holds exactly the literal whatever
		// the buffer held before.
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiALWAYS_REQUIRED.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiALWAYS_REQUIRED.ordinal()].append("meiAlwReq_!Exist");

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiREQUIRED_IF_EXIST.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiREQUIRED_IF_EXIST.ordinal()].append("meiAlwReq_?Exist"); 

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST.ordinal()].append("meiOptReq_!Exist");

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST.ordinal()].append("meiOptReq_?Exist");

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOWNER_MUST_EXIST.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOWNER_MUST_EXIST.ordinal()].append("meiAsOwnr_!Exist");

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOWNER_IF_EXIST.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOWNER_IF_EXIST.ordinal()].append("meiAsOwnr_?Exist"); 

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiSAME_AS_OWNER.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiSAME_AS_OWNER.ordinal()].append("mei?SameAsOwner");

		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiUNDEFINED.ordinal()].setLength(0);
		MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiUNDEFINED.ordinal()].append("meiUNDEFINED");

		// The scope labels are the constant names without the me prefix.
		MthdEvntScope2Str[TMthdEvntScope.mePRIVATE.ordinal()].setLength(0);
		MthdEvntScope2Str[TMthdEvntScope.mePRIVATE.ordinal()].append("PRIVATE");

		MthdEvntScope2Str[TMthdEvntScope.meOVERRIDE.ordinal()].setLength(0);
		MthdEvntScope2Str[TMthdEvntScope.meOVERRIDE.ordinal()].append("OVERRIDE");

		MthdEvntScope2Str[TMthdEvntScope.mePUBLISHED.ordinal()].setLength(0);
		MthdEvntScope2Str[TMthdEvntScope.mePUBLISHED.ordinal()].append("PUBLISHED");

		SET_TO_SEL[0][0] = PEtypes.TSelection.selNO;
		SET_TO_SEL[0][1] = PEtypes.TSelection.selYES;
		SET_TO_SEL[1][0] = PEtypes.TSelection.selNEVER;
		SET_TO_SEL[1][1] = PEtypes.TSelection.selALWAYS;
		BOOL_TO_SEL[0] = PEtypes.TSelection.selNO;
		BOOL_TO_SEL[1] = PEtypes.TSelection.selYES;

		// Short ids for each identifier kind; the literals are kept exactly as written, letter
		// case included.
		IDENT_2_STRID[TEventNameIdentType.itEVENT_HANDLER.ordinal()].setLength(0);
		IDENT_2_STRID[TEventNameIdentType.itEVENT_HANDLER.ordinal()].append("EVNT");

		IDENT_2_STRID[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()].setLength(0);
		IDENT_2_STRID[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()].append("INTR");

		IDENT_2_STRID[TEventNameIdentType.itUSER_MODULE.ordinal()].setLength(0);
		IDENT_2_STRID[TEventNameIdentType.itUSER_MODULE.ordinal()].append("USER");

		IDENT_2_STRID[TEventNameIdentType.itMODULE.ordinal()].setLength(0);
		IDENT_2_STRID[TEventNameIdentType.itMODULE.ordinal()].append("MODULE");

		IDENT_2_STRID[TEventNameIdentType.itIDENTIFIER.ordinal()].setLength(0);
		IDENT_2_STRID[TEventNameIdentType.itIDENTIFIER.ordinal()].append("IDEnTIFIER");

		IDENT_2_STRID[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()].setLength(0);
		IDENT_2_STRID[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()].append("UNIQ_IDENT");

		OS_CONDITION_2_IDSTR[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_SELECTED.ordinal()].setLength(0);
		OS_CONDITION_2_IDSTR[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_SELECTED.ordinal()].append("IF_OS_SELECTED");

		OS_CONDITION_2_IDSTR[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED.ordinal()].setLength(0);
		OS_CONDITION_2_IDSTR[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED.ordinal()].append("IF_OS_NOT_SELECTED");

		// Readable labels for each kind, paired with the identifier rules set just after.
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itEVENT_HANDLER.ordinal()].setLength(0);
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itEVENT_HANDLER.ordinal()].append("Event name");

		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()].setLength(0);
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()].append("Name of interrupt service routine");

		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itUSER_MODULE.ordinal()].setLength(0);
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itUSER_MODULE.ordinal()].append("User module name");

		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itMODULE.ordinal()].setLength(0);
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itMODULE.ordinal()].append("Module name");

		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itIDENTIFIER.ordinal()].setLength(0);
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itIDENTIFIER.ordinal()].append("Value (identifier)");

		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()].setLength(0);
		EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()].append("Value (unique identifier)");

		EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itEVENT_HANDLER.ordinal()] = Config.TIdentifierType.idtSRCIDENT;
		EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()] =  Config.TIdentifierType.idtSRCIDENT;
		EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itUSER_MODULE.ordinal()] =  Config.TIdentifierType.idtFILENAME;
		EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itMODULE.ordinal()] =  Config.TIdentifierType.idtFILENAME;
		EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itIDENTIFIER.ordinal()] =  Config.TIdentifierType.idtSRCIDENT;
		EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()] =  Config.TIdentifierType.idtSRCIDENT;

		// Descriptions for the version conditions; only the ten TPEversion constants named here
		// get text.
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverSTAND_ALONE.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverSTAND_ALONE.ordinal()].append("in Processor Expert Stand-Alone");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverCW_PLUGIN.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverCW_PLUGIN.ordinal()].append("in Processor Expert CodeWarrior plugin");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverECLIPSE.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverECLIPSE.ordinal()].append("in Processor Expert Eclipse plugin");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverHIS.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverHIS.ordinal()].append("if Processor Expert HIS-configurator mode is supported");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverAIT.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverAIT.ordinal()].append("if Processor Expert integration with aiT is supported");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverSIMULINK.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverSIMULINK.ordinal()].append("if integration of Processor Expert with Simulink supported");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverGIDE.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverGIDE.ordinal()].append("in Processor Expert web version (GIDE/NodeBuilder)");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverCIDE.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverCIDE.ordinal()].append("in Processor Expert web version (CIDE)");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverMCU_INIT.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverMCU_INIT.ordinal()].append("in Processor Expert MCU initialization mode");

		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverNON_MCU_INIT.ordinal()].setLength(0);
		PE_VER_COND_GROUP_ITEM_COND_DESCR[TPEversion.peverNON_MCU_INIT.ordinal()].append("if Processor Expert MCU initialization mode is NOT selected");

		// Every condition is visible except the last two, peverMCU_INIT and peverNON_MCU_INIT.
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverSTAND_ALONE.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverCW_PLUGIN.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverECLIPSE.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverHIS.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverAIT.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverSIMULINK.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverGIDE.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverCIDE.ordinal()] = true;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverMCU_INIT.ordinal()] = false;
		PE_VER_COND_GROUP_ITEM_COND_VISIBLE[TPEversion.peverNON_MCU_INIT.ordinal()] = false;
	}
}
