/*
 * Provides Delphi-style static helpers and constants. Most methods delegate to
 * SysUtilsReplacement, and a few call the JDK directly. Several take a SYSTEM_PPOINTER holder
 * whose val field serves as a by-reference argument. The file-search calls share the TSearchRec
 * kept in that holder, so FindFirst must run before FindNext and FindClose on the same holder.
 * initializeModule runs its body once, guarded by a static flag, and initializes SYSTEM and then
 * Utils_System.
 */
package com.lorridor.runtime.system;

import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.sysutils.TSearchRec;

import java.util.Locale;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class SysUtils {

	/**
	 * Set by initializeModule before it calls other modules, so repeated or re-entrant calls
	 * return immediately.
	 */
	static boolean SysUtils_loaded = false;
	public static final int rfReplaceAll = 0;

	public static final int rfIgnoreCase = 1;

	// File attributes
	public static final int faReadOnly = 1;

	public static final int faHidden = 2;

	public static final int faSysFile = 4;

	public static final int faVolumeID = 8;

	public static final int faDirectory = 16;

	public static final int faArchive = 32;

	public static final int faSymLink = 64;

	/**
	 * Sum of the six bits from faReadOnly to faArchive (1+2+4+8+16+32 = 63), so faSymLink (64) is
	 * not matched by a test such as attr & faAnyFile.
	 */
	public static final int faAnyFile = 63;

	// File open modes
	public static final int fmOpenRead = 0x00000000; // Open file for read access only.

	/**
	 * OR-ing this with fmOpenRead gives 0x20, because fmOpenRead contributes no bits.
	 */
	public static final int fmShareDenyWrite = 0x00000020;

	// Message dialog identifiers
	public static final int IDOK = 1;

	/**
	 * Each ID_ constant aliases the ID constant above it, so either spelling compares equal;
	 * IDTRYAGAIN and IDCONTINUE have no alias.
	 */
	public static final int ID_OK = IDOK;

	public static final int IDCANCEL = 2;

	public static final int ID_CANCEL = IDCANCEL;

	public static final int IDABORT = 3;

	public static final int ID_ABORT = IDABORT;

	public static final int IDRETRY = 4;

	public static final int ID_RETRY = IDRETRY;

	public static final int IDIGNORE = 5;

	public static final int ID_IGNORE = IDIGNORE;

	public static final int IDYES = 6;

	public static final int ID_YES = IDYES;

	public static final int IDNO = 7;

	public static final int ID_NO = IDNO;

	public static final int IDCLOSE = 8;

	public static final int ID_CLOSE = IDCLOSE;

	public static final int IDHELP = 9;

	public static final int ID_HELP = IDHELP;

	public static final int IDTRYAGAIN = 10;

	public static final int IDCONTINUE = 11;

	/**
	 * Frees an object and assigns nil to the object reference.
	 * 
	 * @deprecated
	 * @param O
	 *            Reference to the object to be freed
	 */
	@Deprecated
	public static void FreeAndNil(SYSTEM_PPOINTER O) {
		// Only a non-null val is destroyed, and val must hold a TObject or the cast throws
		// ClassCastException; val is then cleared, so a second call on the same holder does
		// nothing.
		if (O.val != null) {
			((TObject) O.val).Destroy();
			O.val = null;
		}
	}

	/**
	 * Null-tolerant Destroy for a plain reference; unlike FreeAndNil it cannot clear the caller's
	 * variable.
	 */
	public static void DestroyNotNil(TObject O) {
		if (O != null) {
			O.Destroy();
		}
	}

	/** 
	 * Converts an integer to string.
	 * 
	 * @deprecated
	 * @see SysUtilsReplacement#intToStr(int)
	 */
	@Deprecated
	public static String IntToStr(int Value) {
		return SysUtilsReplacement.intToStr(Value);
	}

	@Deprecated
	public static String IntToStr(long Value) {
		// Unlike the int overload, this formats directly with Long.toString, giving plain decimal
		// with a leading minus, e.g. -42L gives "-42".
		return Long.toString(Value);
	}

	/**
	 * Removes spaces in a string.
	 * 
	 * @param S The string to be processed
	 * @return The string passed in S with spaces before and after the string
	 *         discarded
	 */
	public static String Trim(String S) {
		// String.trim strips every leading and trailing char up to U+0020, so tabs and line breaks
		// go too, not just spaces; a null S throws NullPointerException.
		return S.trim();
	}

	/** @deprecated
	 * @see SysUtilsReplacement#findFirst(String, int, TSearchRec) */
	@Deprecated
	public static int FindFirst(String Path, int Attr, SYSTEM_PPOINTER F) {
		// A fresh TSearchRec replaces whatever F held, so a record from an earlier search on the
		// same holder is dropped without FindClose.
		F.val = new TSearchRec();
		return SysUtilsReplacement.findFirst(Path, Attr, ((TSearchRec) F.val));
	}

	/** @deprecated
	 * @see SysUtilsReplacement#findNext(TSearchRec) */
	@Deprecated
	public static int FindNext(SYSTEM_PPOINTER F) {
		// Relies on the TSearchRec that FindFirst stored in F.val; any other object there makes
		// the cast throw ClassCastException.
		return SysUtilsReplacement.findNext((TSearchRec) F.val);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#findClose(TSearchRec) */
	@Deprecated
	public static void FindClose(SYSTEM_PPOINTER F) {
		SysUtilsReplacement.findClose((TSearchRec) F.val);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#fileAge(String) */
	@Deprecated
	public static int FileAge(String FileName) {
		return SysUtilsReplacement.fileAge(FileName);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#includeTrailingBackslash(String) */
	@Deprecated
	public static String IncludeTrailingBackslash(String S) {
		return SysUtilsReplacement.includeTrailingBackslash(S);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#fileExists(String) */
	@Deprecated
	public static boolean FileExists(String FileName) {
		return SysUtilsReplacement.fileExists(FileName);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#removeDir(String) */
	@Deprecated
	public static boolean RemoveDir(String Dir) {
		return SysUtilsReplacement.removeDir(Dir);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#deleteFile(String) */
	@Deprecated
	public static boolean DeleteFile(String FileName) {
		return SysUtilsReplacement.deleteFile(FileName);
	}

	/** @see SysUtilsReplacement#extractFileName(String) */
	public static String ExtractFileName(String FileName) {
		return SysUtilsReplacement.extractFileName(FileName);
	}

	/** @see SysUtilsReplacement#extractFileExt(String) */
	public static String ExtractFileExt(String FileName) {
		return SysUtilsReplacement.extractFileExt(FileName);
	}

	/** @see SysUtilsReplacement#strToInt(String) */
	public static int StrToInt(String S) {
		return SysUtilsReplacement.strToInt(S);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#strToInt64(String) */
	@Deprecated
	public static long StrToInt64(String S) {
		return SysUtilsReplacement.strToInt64(S);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#strToInt64Def(String, long) */
	@Deprecated
	public static long StrToInt64Def(String S, long Default) {
		return SysUtilsReplacement.strToInt64Def(S, Default);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#extractFilePath(String) */
	@Deprecated
	public static String ExtractFilePath(String FileName) {
		return SysUtilsReplacement.extractFilePath(FileName);
	}

	/** @deprecated */
	@Deprecated
	public static boolean SameText(String S1, String S2) {
		// A null S1 throws NullPointerException, while a null S2 makes the result false.
		return S1.equalsIgnoreCase(S2);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#formatDateTime_JavaFormat(String, double) */
	@Deprecated
	public static String FormatDateTime_JavaFormat(String JavaDateFormatPattern, double DateTime) {
		return SysUtilsReplacement.formatDateTime_JavaFormat(JavaDateFormatPattern, DateTime).toString();
	}

	/** @deprecated
	 * @see SysUtilsReplacement#formatDateTime_JavaDefaultTimeFormat(double) */
	@Deprecated
	public static String FormatDateTime_JavaDefaultTimeFormat(double DateTime) {
		return SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat(DateTime);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#formatDateTime_JavaDefaultDateFormat(double) */
	@Deprecated
	public static String FormatDateTime_JavaDefaultDateFormat(double DateTime) {
		return SysUtilsReplacement.formatDateTime_JavaDefaultDateFormat(DateTime);
	}

	public static String UpperCase(String S) {
		// A fixed Locale.ENGLISH keeps results independent of the default locale, e.g. "title"
		// becomes "TITLE" even under a Turkish locale, where i would otherwise map to a dotted
		// capital.
		return S.toUpperCase(Locale.ENGLISH);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#compareText(String, String) */
	@Deprecated
	public static int CompareText(String S1, String S2) {
		return SysUtilsReplacement.compareText(S1, S2);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#compareStr(String, String) */
	@Deprecated
	public static int CompareStr(String S1, String S2) {
		return SysUtilsReplacement.compareStr(S1, S2);
	}

	/** @see SysUtilsReplacement#strToIntDef(String, int) */
	public static int StrToIntDef(String S, int Default) {
		return SysUtilsReplacement.strToIntDef(S, Default);
	}

	/** @see SysUtilsReplacement#forceDirectories(String) */
	public static boolean ForceDirectories(String Dir) {
		return SysUtilsReplacement.forceDirectories(Dir);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#floatToStr(double) */
	@Deprecated
	public static String FloatToStr(double Value) {
		return SysUtilsReplacement.floatToStr(Value);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#excludeTrailingBackslash(String) */
	@Deprecated
	public static String ExcludeTrailingBackslash(String S) {
		return SysUtilsReplacement.excludeTrailingBackslash(S).toString();
	}

	/** @deprecated
	 * @see SysUtilsReplacement#fileGetAttr(String) */
	@Deprecated
	public static int FileGetAttr(String FileName) {
		return SysUtilsReplacement.fileGetAttr(FileName);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#fileSetAttr(String, int) */
	@Deprecated
	public static int FileSetAttr(String FileName, int Attr) {
		return SysUtilsReplacement.fileSetAttr(FileName, Attr);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#directoryExists(String) */
	@Deprecated
	public static boolean DirectoryExists(String Directory) {
		return SysUtilsReplacement.directoryExists(Directory);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#copyFileOnDisk(String, String, boolean) */
	@Deprecated
	public static boolean copyFileOnDisk(String lpExistingFileName, String lpNewFileName, boolean bFailIfExists) {
		return SysUtilsReplacement.copyFileOnDisk(lpExistingFileName, lpNewFileName, bFailIfExists);
	}

	@Deprecated
	public static boolean compareBinFiles(String File1, String File2) {
		return SysUtilsReplacement.compareFiles(File1, File2);
	}

	@Deprecated
	public static String getTmpFileName(String Dir, String Prefix) {
		return SysUtilsReplacement.getTmpFileName(Dir, Prefix);
	}

	@Deprecated
	public static String getTmpSubDirName(String Dir, String Prefix) {
		return SysUtilsReplacement.getTmpSubDirName(Dir, Prefix);
	}

	/** @deprecated */
	@Deprecated
	public static void messageBeep(int t) {
		// The argument t is not read; every call plays the default AWT system beep.
		java.awt.Toolkit.getDefaultToolkit().beep();
	}

	@Deprecated
	public static double Now() {
		return SysUtilsReplacement.now();
	}

	@Deprecated
	public static short DayOfWeek(double DateTime) {
		return SysUtilsReplacement.dayOfWeek(DateTime);
	}

	/**
	 * @deprecated
	 * @see SysUtilsReplacement#lowerCase(String)
	 */
	@Deprecated
	public static String LowerCase(String S) {
		return SysUtilsReplacement.lowerCase(S);
	}

	@Deprecated
	public static double StrToFloat(String S) {
		return SysUtilsReplacement.strToFloat(S);
	}

	@Deprecated
	public static double StrToFloatDef(String S, double Default) {
		return SysUtilsReplacement.strToFloatDef(S, Default);
	}

	@Deprecated
	public static double StrToTime(String S) {
		return SysUtilsReplacement.strToTime(S);
	}

	/** @deprecated
	 * @see SysUtilsReplacement#fileGetSize(String) */
	@Deprecated
	public static int FileGetSize(String FileName) {
		return SysUtilsReplacement.fileGetSize(FileName);
	}

	@Deprecated
	public static boolean PathIsRelative(String FileName) {
		return SysUtilsReplacement.pathIsRelative(FileName);
	}

	@Deprecated
	public static String intToHex(int value, int digits) {
		// Java picks this overload for int arguments; long arguments go to the overload below.
		return SysUtilsReplacement.intToHex(value, digits);
	}

	public static String intToHex(long value, int digits) {
		return SysUtilsReplacement.intToHex(value, digits);
	}

	public static void initializeModule() {
		// The flag is set before the calls below, so a cycle leading back into this method stops
		// here.
		if (SysUtils_loaded)
			return;
		SysUtils_loaded = true;
		// SYSTEM is initialized before Utils_System, which then calls SYSTEM.initializeModule
		// again itself.
		SYSTEM.initializeModule();
		Utils_System.initializeModule();
	}

	@Deprecated
	public static void main(String[] _args) {
		// Running the class as a program only performs module initialization.
		initializeModule();
	}
}
