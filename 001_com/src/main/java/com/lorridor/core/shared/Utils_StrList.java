package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class Utils_StrList {
	static boolean Utils_StrList_loaded = false;
  public static final int eslCASE_IGNORE = 0,
    eslCASE_IGNORE_HASH = 1,
    eslCASE_SENSITIVE = 2,
    eslNUMBERS = 3;
  public static char LIST_BEG,
    LIST_ITM,
    LIST_END,
    StrListCommentLineChar;
  /** LIST_BEG and LIST_END as text. */
  public static final String LIST_BEG_STR = "\u0001",
    LIST_END_STR = "\u0002";
static char MULTI_STRING_SPEC_CHAR;
static StringBuffer [] SAVE_BOOLEAN_AS_STR = new StringBuffer[2];

	static int findIndexInList(String List, SYSTEM_PLONGINT INDEX) {
		int Result = 0;
		int PolNum,
			Frst;

		Result = 0;
		if (List.length() > 2 && List.charAt(0) == LIST_BEG && List.charAt(List.length() - 1) == LIST_END) {
			PolNum = INDEX.val;
			Frst = 2;
			// find the first character of the requested item
			while (PolNum > 0) {
				if (List.charAt(Frst-1) == LIST_ITM)
					PolNum--;
				else 	if (List.charAt(Frst-1) == LIST_END) {
					return Result;
				}
				Frst++;
			}
			Result = Frst;
			INDEX.val = Frst;
			while (List.charAt(Result-1) != LIST_ITM && List.charAt(Result-1) != LIST_END) {
				Result++;
			}
		}
		return Result;

	}

	public static void insertStringsToStrings(TStringList SrcStrings,
			TStringList DstStrings, int DstLine, String Prefix) {
		
		TStringList DstEnd = null;
		int SrcLine = 0;

		if (SrcStrings != null && SrcStrings.count() != 0) {
			if (DstStrings.count() - DstLine + 32 < SrcStrings.count()) {
				// move the tail away, append the source lines, then append the tail back
				DstEnd = new TStringList();
				try {
					while (DstLine < DstStrings.count()) {
						DstEnd.add(DstStrings.get(DstLine));
						DelphiSystem.Assert(DstStrings.getObject(DstLine) == null, "insertStringsToStrings: assigned object not expected");
						DstStrings.delete(DstLine);
					}
					if (Prefix.length() != 0) {
						for (SrcLine = 0; SrcLine < SrcStrings.count(); SrcLine++) {
							DstStrings.add(new StringBuffer().append(Prefix)
									.append(SrcStrings.get(SrcLine)).toString());
						}
					} else {
						DstStrings.addStrings(SrcStrings);
					}
					DstStrings.addStrings(DstEnd);
				} finally {
					SysUtils.DestroyNotNil(DstEnd);
					DstEnd = null;
				}
			} else {
				//from end to begin
				SrcLine = SrcStrings.count();
				do {
					SrcLine--;
					DstStrings.insert(DstLine, new StringBuffer().append(Prefix)
							.append(SrcStrings.get(SrcLine)).toString());
				} while (SrcLine != 0);
			}
		}
	}

	public static String extractName(String s) {
		String Result = new String();
		StringBuffer Result_SB = new StringBuffer();
		int p;

		p = 1 + s.indexOf("=");
		if (p <= 0) {
			Result_SB.setLength(0); Result_SB.append(s);
		} else {
			Result_SB.setLength(0); Result_SB.append(SYSTEM.Copy(new StringBuffer().append(s), 1, p - 1));
		}
		Result = Result_SB.toString();
		return Result;
	}

	public static String extractValue(String s) {
		String Result = new String();
		StringBuffer Result_SB = new StringBuffer();
		int p;

		p = 1 + s.indexOf("=");
		if (p <= 0) {
			Result_SB.setLength(0);
		} else {
			Result_SB.setLength(0); Result_SB.append(SYSTEM.Copy(new StringBuffer().append(s), p + 1, s.length() - p));
		}
		Result = Result_SB.toString();
		return Result;
	}

	public static String getNamedValue(String NAME, String s) {
		String Result = new String();
		StringBuffer Result_SB = new StringBuffer();

		if (!s.toString().startsWith(new StringBuffer().append(NAME).append('=').toString())) {
			throw ExceptionDelphi.Create("Name of the field is not correct");
		} else {
			Result_SB.setLength(0); Result_SB.append(SYSTEM.Copy(new StringBuffer().append(s), NAME.length() + 2, s.length() - NAME.length() - 1));
		}
		Result = Result_SB.toString();
		return Result;
	}

	public static void skipComments(TStringList StrList, TLinePos Line, boolean SkipEmptyLines) {
		StringBuffer CurLine = new StringBuffer();

		//Skip comments (emptylines, if requested); stops at the end of the list, which callers test
		while (Line.L < StrList.count()) {
			CurLine.setLength(0); CurLine.append(StrList.get(Line.L));
			if ((CurLine.length() == 0) ? !SkipEmptyLines : CurLine.charAt(0) != StrListCommentLineChar) {
				break;
			}
			Line.L++;
		}
	}

	// Saves a comment line (an empty line if CommentLine is empty)
	public static void saveComment(TStringList StrList, String CommentLine) {
		if (CommentLine.length() == 0)
			StrList.append("");
		else 
			StrList.append(new StringBuffer().append(StrListCommentLineChar).append(CommentLine));
	}

	public static boolean isCorrectName(TStringList StrList, TLinePos Line, String NAME) {
		boolean Result = false;
		TLinePos LocLP = null;

		Result = false;
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = Line.L;
				skipComments(StrList, LocLP, (NAME.length() != 0));
				if (LocLP.L >= StrList.count())
					return Result;
				if (StrList.get(LocLP.L).length() <= NAME.length())
					return Result;
				if (StrList.get(LocLP.L).startsWith(new StringBuffer().append(NAME).append('=').toString())) {
					Result = true;
					return Result;
				}
				return Result;
			} finally {
				LocLP.Destroy();
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();
		}
		return Result;
	}

	public static String getCurrentName(TStringList StrList, TLinePos Line) {
		String Result = new String();
		StringBuffer Result_SB = new StringBuffer();
		TLinePos LocLP = null;

		Result_SB.setLength(0);
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = Line.L;
				skipComments(StrList, LocLP, true);
				if (LocLP.L >= StrList.count())
					return Result_SB.toString();
				// check if there's no name but [section]
				if (isCorrectSection(StrList, LocLP))
					return Result_SB.toString();
				Result_SB.setLength(0); Result_SB.append(StrList.getName(LocLP.L));
			} finally {
				LocLP.Destroy();	
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
		}
		Result = Result_SB.toString();
		return Result;
	}

	//Looks on the next line after comments. If this line is a section header -> false, else true if it has the name
	public static boolean findNamedLine(TStringList StrList, TLinePos Line, String NAME, boolean NonEmptyValue) {
		boolean Result = false;
		StringBuffer CurLine = new StringBuffer();
		int PuvodniLine;
		boolean SkipEmptyLines = false;

		Result = false;
		if (Line.L >= StrList.count())
			return Result;
		PuvodniLine = Line.L;
		while (true) {
			SkipEmptyLines = (NonEmptyValue || (NAME.length() != 0));
			skipComments(StrList, Line, SkipEmptyLines);
			if (Line.L >= StrList.count()) {
				Line.L = PuvodniLine;
				return Result;
			}
			CurLine.setLength(0); CurLine.append(StrList.get(Line.L));
			//Exit if bigbracket occurs
			if (!(CurLine.length() == 0) && CurLine.charAt(0) == '[') {
				Line.L = PuvodniLine;
				return Result;
			}
			if (NAME.length() == 0) {
				if (!SkipEmptyLines || CurLine.length() != 0) {
					Result = true;
					return Result;
				}
				Line.L++;
			} else {
				if (isCorrectName(StrList, Line, NAME.toString())) {
					Result = true;
					return Result;
				}
				Line.L++;
			}
		}
	}

	public static boolean isCorrectSection(TStringList StrList, TLinePos Line) {
		boolean Result = false;
		StringBuffer Str = new StringBuffer();
		TLinePos LocLP = null;

		Result = false;
		try {
			LocLP = new TLinePos();
			try {
				LocLP.L = Line.L;
				skipComments(StrList, LocLP, true);
				if (LocLP.L >= StrList.count())
					return Result;
				Str.setLength(0); Str.append(StrList.get(LocLP.L));
				if (Str.length() < 2 || Str.charAt(0) != '[' || Str.charAt(Str.length() - 1) != ']')
					return Result;
			} finally {
				LocLP.Destroy();
			}
			Result = true;
			return Result;
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
		}
		return Result;
	}

	public static String loadSection(TStringList StrList, TLinePos Line) {
		StringBuffer Result = new StringBuffer();
		StringBuffer copy = new StringBuffer();

		try {
			while (true) {
				if (Line.L >= StrList.count()) {
					Result.setLength(0);
					return Result.toString();
				}
				Result.setLength(0); Result.append(StrList.get(Line.L));
				Line.L++;
				if (Result.length() > 2 && Result.charAt(0) == '[' && Result.charAt(Result.length() - 1) == ']') break;
			}
			copy = SYSTEM.Copy(new StringBuffer().append(Result), 2, Result.length() - 2);
			Result.setLength(0); Result.append(copy);
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();
			Result.setLength(0);
		}
		return Result.toString();
	}

	public static boolean loadCorrectSection(TStringList StrList, TLinePos Line, String NAME) {
		boolean Result = false;
		int TestLine;
		StringBuffer CurLine = new StringBuffer();

		Result = false;
		try {
			for (TestLine = Line.L; TestLine < StrList.count(); TestLine++) {
				CurLine.setLength(0); CurLine.append(StrList.get(TestLine));
				if (!(CurLine.length() == 0) && CurLine.charAt(0) == '[') break;
			}
			if (TestLine < StrList.count() && (new String(CurLine).contentEquals(new StringBuffer("[").append(NAME).append(']')))) {
				Line.L = TestLine + 1;
				Result = true;
			}
			return Result;
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
		}
		return Result;
	}

// load sections up to the given section, stopping at CannotSkipName or after SkipSect sections
	public static boolean loadTillSection(TStringList StrList, TLinePos Line, String NAME, String CannotSkipName, int SkipSect) {
		boolean Result = false;
		StringBuffer Sect = new StringBuffer();
		int StartLine = Line.L;

		do {
			Sect.setLength(0); Sect.append(loadSection(StrList, Line));
			SkipSect--;
		} while (!(Sect.length() == 0) && !(new String(Sect).contentEquals(NAME)) && !(new String(Sect).contentEquals(CannotSkipName)) && SkipSect != 0);

		if (!(new String(Sect).contentEquals(NAME))) {
			Line.L = StartLine;
			Result = false;
		} else
			Result = true;

		return Result;
	}

	public static void saveSection(TStringList StrList, String NAME, boolean EmptyLine) {
		if (NAME.length() == 0) return;
		if (EmptyLine) {
			StrList.append("");
		}
		StrList.append(new StringBuffer("[").append(NAME).append(']'));
	}

	public static String loadString(TStringList StrList, TLinePos Line, String NAME, String Default) {
		StringBuffer Result = new StringBuffer();

		try {
			if (!findNamedLine(StrList, Line, NAME.toString(), false)) {
				Result.setLength(0); Result.append(Default);
			} else {
				if (NAME.length() == 0) {
					Result.setLength(0); Result.append(StrList.get(Line.L));
				} else {
					Result.setLength(0); Result.append(getNamedValue(NAME.toString(), StrList.get(Line.L)));
				}
				//return NewLine behind the string
				Line.L++;
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
			Result.setLength(0); Result.append(Default);
		}
		return Result.toString();
	}

	public static String loadCorrectString(TStringList StrList, TLinePos Line, String NAME, String Default) {
		StringBuffer Result = new StringBuffer();

		if (isCorrectName(StrList, Line, NAME.toString())) {
			Result.setLength(0); Result.append(loadString(StrList, Line, NAME.toString(), Default.toString()));
		} else {
			Result.setLength(0); Result.append(Default);
		}
		return Result.toString();
	}

	public static String loadMultiString(TStringList StrList, TLinePos Line, String NAME, String Default) {
		StringBuffer Result = new StringBuffer();
		StringBuffer CurName = new StringBuffer();
		StringBuffer LineStr = new StringBuffer();
		int Ind = 0;
		boolean Cont = false;

		CurName.setLength(0); CurName.append(NAME);
		try {
			if (!findNamedLine(StrList, Line, CurName.toString(), false)) {
				Result.setLength(0); Result.append(Default);
			} else {
				Result.setLength(0);
				while (true) {
					//adds one line, returns NewLine 'behind' the line
					if ((CurName.length() != 0)) {
						LineStr.setLength(0); LineStr.append(getNamedValue(CurName.toString(), StrList.get(Line.L)));
						CurName.setLength(0);
					} else {
						LineStr.setLength(0); LineStr.append(StrList.get(Line.L));
					}
					Ind = 1;
					Cont = false;
					while (Ind <= LineStr.length()) {
						if (LineStr.charAt(Ind-1) == MULTI_STRING_SPEC_CHAR) {
							SYSTEM.Delete(LineStr, Ind, 1); //deletes the escape character
							// escape at the end of the line continues the string on the next line
							if (Ind > LineStr.length()) {
								LineStr.append("\r\n");
								Cont = true;
								break;
							}
						}
						Ind++;
					}
					Result.append(LineStr);
					Line.L++;
					if (!(Cont && Line.L < StrList.count())) break;
				}
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
			Result.setLength(0); Result.append(Default);
		}
		return Result.toString();
	}

	public static String loadCorrectMultiString(TStringList StrList, TLinePos Line, String NAME, String Default) {
		StringBuffer Result = new StringBuffer();

		if (isCorrectName(StrList, Line, NAME.toString())) {
			Result.setLength(0); Result.append(loadMultiString(StrList, Line, NAME.toString(), Default.toString()));
		} else {
			Result.setLength(0); Result.append(Default);
		}
		return Result.toString();
	}

	public static void saveString(TStringList StrList, String NAME, String Value) {
		if (NAME.length() == 0)
			StrList.append(Value);
		else
			StrList.append(new StringBuffer().append(NAME).append('=').append(Value));
	}

	static void saveMultiString_saveBuffer(StringBuffer Buffer, StringBuffer CurName, TStringList StrList) {
		// a nameless line looking like [section] is saved with a leading space
		if ((CurName.length() == 0) && (Buffer.length() != 0) && (Buffer.charAt(0) == '[') && (Buffer.charAt(Buffer.length() - 1) == ']'))
			saveString(StrList, CurName.toString(), new StringBuffer(" ").append(Buffer).toString());
		else
			saveString(StrList, CurName.toString(), Buffer.toString());
		CurName.setLength(0); Buffer.setLength(0);
	}

	public static void saveMultiString(TStringList StrList, String NAME, String Value) {
		StringBuffer Buffer = new StringBuffer();
		StringBuffer CurName = new StringBuffer();
		int ActPos = 0;

		if (Value.length() == 0) {
			saveString(StrList, NAME.toString(), Value.toString());
			return;
		}
		Buffer.setLength(0);
		CurName.setLength(0); CurName.append(NAME);
		for (ActPos = 1; ActPos <= Value.length(); ActPos++) {
			switch (Value.charAt(ActPos-1)) {
			case 0:
				DelphiSystem.Assert(false, "#0 not supported instring");
				break;
			case '\n':
				break;
			case '\r':
				// line break: mark continuation and write the line
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				saveMultiString_saveBuffer(Buffer, CurName, StrList);
				break;
			case '\\':
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				break;
			default:
				Buffer.append(Value.charAt(ActPos-1));
				break;
			}
			// split long lines, continued on the next line
			if (Buffer.length() >= (8190)) {
				Buffer.append(MULTI_STRING_SPEC_CHAR);
				saveMultiString_saveBuffer(Buffer, CurName, StrList);
			}
		}
		saveMultiString_saveBuffer(Buffer, CurName, StrList);
	}

	public static long loadInteger(TStringList StrList, TLinePos Line, String NAME, long Default) {
		long Result = 0;
		StringBuffer LineStr = new StringBuffer();

		try {
			if (!findNamedLine(StrList, Line, NAME.toString(), true)) {
				Result = Default;
			} else {
				if (NAME.length() == 0) {
					LineStr.setLength(0); LineStr.append(StrList.get(Line.L));
					//a trailing 'H' marks a hex number
					if (!(LineStr.length() == 0) && ("H".contentEquals(SysUtils.UpperCase(String.valueOf(LineStr.charAt(LineStr.length() - 1)))))) {
						Result = SysUtils.StrToInt64(new StringBuffer("$").append(SYSTEM.Copy(new StringBuffer().append(LineStr), 1, LineStr.length() - 1)).toString());
					} else {
						Result = SysUtils.StrToInt64(LineStr.toString());
					}
				} else {
					Result = SysUtils.StrToInt64(getNamedValue(NAME.toString(), StrList.get(Line.L)));
				}
				//return NewLine behind the string
				Line.L++;
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
			Result = Default;
		}
		return Result;
	}

	public static int loadInt32(TStringList StrList, TLinePos Line, String NAME, int Default) {
		int Result = 0;
		StringBuffer LineStr = new StringBuffer();

		try {
			if (!findNamedLine(StrList, Line, NAME.toString(), true)) {
				Result = Default;
			} else {
				if (NAME.length() == 0) {
					LineStr.setLength(0); LineStr.append(StrList.get(Line.L));
					//a trailing 'H' marks a hex number
					if (!(LineStr.length() == 0) && ("H".contentEquals(SysUtils.UpperCase(String.valueOf(LineStr.charAt(LineStr.length() - 1)))))) {
						Result = SysUtils.StrToInt(new StringBuffer("$").append(SYSTEM.Copy(new StringBuffer().append(LineStr), 1, LineStr.length() - 1)).toString());
					} else {
						Result = SysUtils.StrToInt(LineStr.toString());
					}
				} else {
					Result = SysUtils.StrToInt(getNamedValue(NAME.toString(), StrList.get(Line.L)));
				}
				//return NewLine behind the string
				Line.L++;
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
			Result = Default;
		}
		return Result;
	}

	public static long loadCorrectInteger(TStringList StrList, TLinePos Line, String NAME, long Default) {
		long Result = 0;

		if (isCorrectName(StrList, Line, NAME.toString())) {
			Result = loadInteger(StrList, Line, NAME.toString(), Default);
		} else {
			Result = Default;
		}
		return Result;
	}

	public static void saveInteger(TStringList StrList, String NAME, long Value) {
		if (NAME.length() == 0)
			StrList.append(String.valueOf(Value));
		else
			StrList.append(new StringBuffer().append(NAME).append('=').append(String.valueOf(Value)));
	}

	public static boolean loadBoolean(TStringList StrList, TLinePos Line, String NAME, boolean Default) {
		boolean Result = false;
		StringBuffer Str = new StringBuffer();

		try {
			if (!findNamedLine(StrList, Line, NAME.toString(), true)) {
				Result = Default;
				return Result;
			}
			if (NAME.length() == 0) {
				Str.setLength(0); Str.append(StrList.get(Line.L));
			} else {
				Str.setLength(0); Str.append(SysUtils.Trim(getNamedValue(NAME.toString(), StrList.get(Line.L))));
			}
			Result = SysUtils.SameText(Str.toString(), "YES") || ("1".contentEquals(Str));
			if (Result || SysUtils.SameText(Str.toString(), "NO") || ("0".contentEquals(Str))) {
				//return NewLine behind the string
				Line.L++;
				return Result;
			}
			if (PEDebug.isFSLdebug())
				throw ExceptionDelphi.Create(new StringBuffer("Error in boolean value, \"Yes\" or \"No\" expected, line ").append(String.valueOf(Line.L)).toString());
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
			Result = Default;
		}
		return Result;
	}

	public static boolean loadCorrectBoolean(TStringList StrList, TLinePos Line, String NAME, boolean Default) {
		boolean Result = false;

		if (isCorrectName(StrList, Line, NAME.toString())) {
			Result = loadBoolean(StrList, Line, NAME.toString(), Default);
		} else {
			Result = Default;
		}
		return Result;
	}

	public static void saveBoolean(TStringList StrList, String NAME, boolean Value) {
		if (NAME.length() == 0)
			StrList.append(SAVE_BOOLEAN_AS_STR[Value ? 1 : 0]);
		else
			StrList.append(new StringBuffer().append(NAME).append('=').append(SAVE_BOOLEAN_AS_STR[Value ?1 : 0]));
	}

	public static void loadText(TStringList StrList, TLinePos Line, String NAME, TStringList Text) {
		long Cnt;

		Text.clear();
		Cnt = loadInteger(StrList, Line, NAME.toString(), 0);
		while (Cnt > 0 && isCorrectName(StrList, Line, "Line")) {
			Text.add(loadString(StrList, Line, "Line", ""));
			Cnt--;
		}
		if (PEDebug.isFSLdebug() && isCorrectName(StrList, Line, "Line"))
			Utils_Console.logConsole_Internal("ERROR: Number of lines stored in string-list (text) does not match !!!");
	}

	public static void saveText(TStringList StrList, String NAME, TStringList Text) {
		int Ind;

		saveInteger(StrList, NAME.toString(), Text.count());
		for (Ind = 0; Ind < Text.count(); Ind++)
			saveString(StrList, "Line", Text.get(Ind));
	}

	public static double loadReal(TStringList StrList, TLinePos Line, String NAME, double Default) {
		double Result = 0;

		try {
			if (!findNamedLine(StrList, Line, NAME.toString(), true)) {
				Result = Default;
			} else {
				if (NAME.length() == 0) {
					Result = Utils_Convert.strToReal(StrList.get(Line.L));
				} else {
					Result = Utils_Convert.strToReal(getNamedValue(NAME.toString(), StrList.get(Line.L)));
				}
				//return NewLine behind the string
				Line.L++;
			}
		} catch (Exception exxx) {
			if (PEDebug.isFSLdebug()) 
				exxx.printStackTrace();	
			Result = Default;
		}
		return Result;
	}

	public static void saveReal(TStringList StrList, String NAME, double Value) {
		if (NAME.length() == 0)
			StrList.append(Utils_Convert.realToStr0or12(Value));
		else
			StrList.append(new StringBuffer().append(NAME).append('=').append(Utils_Convert.realToStr0or12(Value)));
	}

	// from a ListWith(in)Lists as e.g. for TListsList, return the begindex
	// finds within the List of Lists (e.g. TListsList) the begindex of a 
	//   List (e.g. a TList)
	public static int findListItemBeg(String List, int INDEX) {
		int Result = 0;
		boolean BreakLoop;
		int Nest;

		Result = 0;
		if (List.length() > 2 && List.charAt(0) == LIST_BEG && (List.charAt(List.length()-1) == LIST_END) && INDEX <= List.length() && INDEX != 0) {
			BreakLoop = false;
			Nest = 0;
			do {
				switch (List.charAt(INDEX-1)) {
				case '\u0001': // LIST_BEG
					if (Nest == 0) BreakLoop = true; else if (INDEX == 1) BreakLoop = true; else Nest--;
					break;
				case '\u0003': // LIST_ITM
					if (Nest == 0) BreakLoop = true;
					break;
				case '\u0002': // LIST_END
					Nest++;
					break;
				default:
					break;
				}
			} while (!(BreakLoop || (--INDEX == 0)));
			if (INDEX == 0) Result = 0; else Result = INDEX;
		}
		return Result;
	}

	// from a ListWith(in)Lists as e.g. for TListsList, return the endindex
	// finds within the List of Lists (e.g. TListsList) the endindex of a 
	//  List (e.g. a TList)
	public static int findListItemEnd(String List, int INDEX) {
		int Result = 0;
		boolean BreakLoop;
		int Nest;

		Result = 0; //if no errors found below
		if (List.length() > 2 && List.charAt(0) == LIST_BEG && List.charAt(List.length() - 1) == LIST_END && INDEX <= List.length()) {
			BreakLoop = false;
			Nest = 0;
			do {
				switch (List.charAt(INDEX-1)) {
				case '\u0001': // LIST_BEG
					Nest++;
					break;
				case '\u0003': // LIST_ITM
					if (Nest == 0) BreakLoop = true;
					break;
				case '\u0002': // LIST_END
					if (Nest == 0) BreakLoop = true; else if (INDEX == List.length()) BreakLoop = true; else Nest--;
					break;
				default:
					break;
				}
				if (BreakLoop) {
					Result = INDEX;
					return Result;
				}
				INDEX++;
			} while (true);
		}
		return Result;
	}

	public static String getFromList(String List, int INDEX) {
		String Result = new String();
		StringBuffer Result_SB = new StringBuffer();
		int EInd;

		Result_SB.setLength(0);
		SYSTEM_PLONGINT indexRef = new SYSTEM_PLONGINT(INDEX);
		EInd = findIndexInList(List.toString(),indexRef);
		INDEX = indexRef.val;
		if (EInd == 0) return Result_SB.toString();
		Result_SB.setLength(0); Result_SB.append(SYSTEM.Copy(new StringBuffer().append(List), INDEX, EInd - INDEX));
		Result = Result_SB.toString();
		return Result;
	}

	public static int findItemInList(String List, String Item) {
		int Result = 0;
		int StartItem,
		EndItem;

		Result = -1;
		if (List.length() >= 2 && List.charAt(0) == LIST_BEG && (List.charAt(List.length() - 1) == LIST_END)) {
			EndItem = 1;
			do {
				StartItem = EndItem + 1;
				Result++;
				do {
					EndItem++;
				} while (!(List.charAt(EndItem-1) == LIST_END || (List.charAt(EndItem-1) == LIST_ITM)));
				if ((new String(SYSTEM.Copy(new StringBuffer().append(List), StartItem, EndItem - StartItem)).contentEquals(Item))) {
					return Result;
				}
			} while (!(List.charAt(EndItem-1) == LIST_END));
			Result = -1;
		}
		return Result;
	}

	public static int numListItems(String List) {
		int Result = 0;
		int Pos;

		Result = 0;
		if (List.length() > 2 && List.charAt(0) == LIST_BEG && List.charAt(List.length() - 1) == LIST_END) {
			Pos = 1;
			do {
				if (List.charAt(Pos-1)== LIST_END) {
					Result++;
					break;
				} else if (List.charAt(Pos-1) == LIST_ITM) {
					Result++;
				}
				Pos++;
			} while (!(Pos > List.length()));
		}
		return Result;
	}

	public static String convertToList(String List, char SeparatedBy, boolean RemoveSpaces) {
		StringBuffer Result = new StringBuffer();
		int Ind;

		Ind = 0;
		if (List.length() > 0) {
			Result.setLength(0); Result.append(List);
			for (Ind = Result.length(); Ind > 0; Ind--) {
				if (Result.charAt(Ind-1) == SeparatedBy) {
					Result.setCharAt(Ind-1, LIST_ITM);
				} else if (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Result.charAt(Ind-1), 256) && RemoveSpaces) {
					SYSTEM.Delete(Result, Ind, 1);
				}
			}
			if (Result.charAt(0) != LIST_BEG) {
				if (Result.charAt(0) == '[' && Result.charAt(Result.length()-1) == ']') {
					Result.setCharAt(0, LIST_BEG);
					Result.setCharAt(Result.length()-1, LIST_END);
				} else {
					StringBuffer wrapped = new StringBuffer();
					wrapped.append(LIST_BEG);
					wrapped.append(Result);
					wrapped.append(LIST_END);
					Result.setLength(0);
					Result.append(wrapped);
				}
			}
		} else {
			Result.setLength(0); Result.append(LIST_BEG); Result.append(LIST_END);
		}
		return Result.toString();
	}

	public static boolean isCorrectList(String List) {
		if (List.length() < 2 || List.charAt(0) != LIST_BEG || List.charAt(List.length() - 1) != LIST_END) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean compareStringLists(TStringList Str1, TStringList Str2) {
		boolean Result = false;
		int Line;

		DelphiSystem.Assert(Str1 != null, "compareStringLists: (Str1 <> nil)");
		DelphiSystem.Assert(Str2 != null, "compareStringLists: (Str2 <> nil)");
		Result = false;
		Line = Str1.count();
		if (Line != Str2.count())
			return Result;
		do {
			if (Line <= 0) {
				Result = true;
				return Result;
			}
			Line--;
		} while ((new String(Str1.get(Line)).contentEquals(Str2.get(Line))));

		return Result;
	}

	/**
	 * Same as main: initializes the module on the first call.
	 */
	public static void initializeModule() {
	    main(new String[0]);
	}

	public static void main(String [] args)
	{
	
		if(Utils_StrList_loaded)
		return; 
		Utils_StrList_loaded = true;
		SYSTEM.InitArray(SAVE_BOOLEAN_AS_STR);
		SYSTEM.main(args);
		  Classes.main(args);
			Utils_Mem.main(args);
			Utils_Console.main(args);
			Utils_System.main(args);
			DelphiSystem.main(args);
			SysUtils.main(args);
			Utils_Convert.main(args);
			Utils_Text.main(args);
		
		 LIST_BEG = 1;
		 LIST_ITM = 3;
		 LIST_END = 2;
		 StrListCommentLineChar = ';';
		 MULTI_STRING_SPEC_CHAR = '\\';
		 SAVE_BOOLEAN_AS_STR[0].setLength(0); SAVE_BOOLEAN_AS_STR[0].append("No"); 
		 SAVE_BOOLEAN_AS_STR[1].setLength(0); SAVE_BOOLEAN_AS_STR[1].append("Yes");
	}	
}
