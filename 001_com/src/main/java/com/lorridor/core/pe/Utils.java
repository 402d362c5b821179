/*
 * Static text and number helpers: matching backslash-separated paths against masks one segment at
 * a time, picking items from semicolon lists, hex, binary and large decimal formatting, a
 * cursor-based symbol search in a string list, deciding whether one register name is a part of
 * another, reading parts of a version string, and a reversible character mirror. Most string
 * positions are 1-based, as the charAt(Pos-1) reads show. main, or initializeModule, initializes
 * the modules these helpers call into only once, and fills the separator set that getVersionPart
 * scans with, so it must run before getVersionPart.
 */
package com.lorridor.core.pe;

import java.math.BigInteger;

import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.utils.runtime.Masks;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class Utils {
	/**
	 * Declaration order is the ordering used by the comparison methods: NO_SUBREG, then MID, LO
	 * and HI.
	 */
	public enum TSubRegType {
		srtNO_SUBREG, srtSUBREG_MID, srtSUBREG_LO, srtSUBREG_HI;
	
		/**
		 * Throws ArrayIndexOutOfBoundsException on the last constant, as prev does on the first.
		 */
		public TSubRegType next() {
			return values()[ordinal()+1];
		}
		
		public TSubRegType prev() {
			return values()[ordinal()-1];
		}
		
		/**
		 * Compares ordinals only, so the argument may be a constant of any enum type.
		 */
		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) {
				return true;
			}
			
			return false;
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) {
				return true;
			}
			
			return false;
		}
		
		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) {
				return true;
			}
			
			return false;
		}
		
		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) {
				return true;
			}
			
			return false;
		}
	};
	
	/**
	 * Set by main so that repeated main or initializeModule calls do nothing.
	 */
	static boolean Utils_loaded = false;
	
	/**
	 * A 256-bit set, one bit per character code 0 to 255, read by SYSTEM.TestBit in getVersionPart
	 * and filled by main.
	 */
	static byte [] CHARS_VERSION_SEPARATOR = new byte[32];
		
	/**
	 * Splits both strings at each backslash and matches paired segments with Masks.MatchesMask.
	 * The result is true only when both strings run out of segments together and each pair
	 * matched, so different segment counts give false.
	 */
	public static boolean matchesMaskBySubDirs(String FileName, String Mask) {
		boolean Result = false;
		int MskSlashPos = 0;						
		int FileSlashPos = 0;						
		int FilePartBeg = 0;
		int MskPartBeg = 0;
		
		Result = false;
		MskPartBeg = 1;
		FilePartBeg = 1;
		FileSlashPos = 1;
		MskSlashPos = 1;		
		while (true) {
			FilePartBeg = FileSlashPos;
			MskPartBeg = MskSlashPos;
			while ((FileSlashPos <= FileName.length()) && (FileName.charAt(FileSlashPos-1) != '\\'))
				FileSlashPos++;
			while ((MskSlashPos <= Mask.length()) && (Mask.charAt(MskSlashPos-1) != '\\'))
				MskSlashPos++;
			// Last file segment: it can match only if the mask is also on its last segment.
			if (FileSlashPos > FileName.length()) {
				if (MskSlashPos > Mask.length()) {
					Result = Masks.MatchesMask(SYSTEM.Copy(new StringBuffer().append(FileName), FilePartBeg, (FileSlashPos - FilePartBeg)).toString(), SYSTEM.Copy(new StringBuffer().append(Mask), MskPartBeg, (MskSlashPos - MskPartBeg)).toString());
				}
				return Result;
			}
			if (MskSlashPos > Mask.length() || !Masks.MatchesMask(SYSTEM.Copy(new StringBuffer().append(FileName), FilePartBeg, (FileSlashPos - FilePartBeg)).toString(), SYSTEM.Copy(new StringBuffer().append(Mask), MskPartBeg, (MskSlashPos - MskPartBeg)).toString())) {
				break;
			}
			// Step both cursors past the backslash to the first character of the next segment.
			FileSlashPos++;
			MskSlashPos++;
		}
		return Result;
	}
	
	/**
	 * Returns the INDEX-th item (1-based) of a semicolon-separated list, trimmed if asked. For "a;
	 * b ;c" and INDEX 2, the first ';' drops INDEX to 1 and sets PrevPos to 3, and the second
	 * drops it to 0, giving " b ".
	 */
	public static String itemFromCList(String List, int INDEX, boolean WithoutSpaces) {
		StringBuffer Result = new StringBuffer();
		int Pos = 0;
		int PrevPos = 0;
		
		Pos=1;
		PrevPos=1;
		while (Pos<=List.length()) {
			if (List.charAt(Pos-1)==';') {
				INDEX=INDEX-1;
				if (INDEX==0) {
					Result.setLength(0);
					Result.append(SYSTEM.Copy(new StringBuffer().append(List), PrevPos, (Pos-PrevPos)));
					if (WithoutSpaces) {
						String trimmed = SysUtils.Trim(Result.toString());
						Result.setLength(0); 
						Result.append(trimmed); 
					}
					return Result.toString();
				} else
					PrevPos=Pos+1;
			}
			Pos++;
		}
		
		// The text after the last ';' counts as one more item. For INDEX 3 on "a; b ;c", INDEX is
		// 1 here, becomes 0, and "c" is returned. Larger INDEX gives "". INDEX 0 or below never
		// reaches zero, so the last item comes back.
		INDEX--;
		if (INDEX>0) {
			Result.setLength(0);
			return Result.toString();
		}
		Result.setLength(0);
		Result.append(SYSTEM.Copy(new StringBuffer().append(List), PrevPos, (Pos-PrevPos)));
		if (WithoutSpaces) {
			String trimmed = SysUtils.Trim(Result.toString());
			Result.setLength(0); 
			Result.append(trimmed); 
		}
		return Result.toString();
	}
	
	/**
	 * Writes a non-negative whole value digit by digit. For 1.5E19, C stays 1.0E19 and the digits
	 * 1, 5, then zeros are emitted, twenty in all, as C falls to 1. Above 1.0E20 the text comes
	 * from SYSTEM.RealToStr instead.
	 */
	static String _extToCardStr(double Value) {
		StringBuffer Result = new StringBuffer();
		short D = 0;
		
		double C = 1.0E19;
		if (Value > 10.0*C) {
			SYSTEM.RealToStr(Value, Result, 40, 0, true);
		} else {
			while (Value < C)
				C = C/10.0;
			// C can only shrink to zero when Value is not positive.
			if (C == 0) {
				Result.setLength(0);
				Result.append('0');
			} else {
				Result.setLength(0);
				do {
					D = (short)(int)SYSTEM.Trunc(Value/C);
					Result.append((char)('0'+D));
					Value = Value-D*C;
					C = C/10.0;
				} while (!(C<0.8));
			}
		}
		return Result.toString();
	}
	
	/**
	 * Values up to about 2^63 are rounded through SYSTEM.Round. Larger ones use _extToCardStr so
	 * that they need not fit a long.
	 */
	public static String extendedToStr(double Value) {
		StringBuffer Result = new StringBuffer();
		double Tmp = 0.0;
		final double MAX_CARD = 9.223372036854776E18;
		
		Tmp = MAX_CARD;	// Gruby warunek przekroczenia zakresu
		if (Value<=Tmp) {
			Result.setLength(0);
			Result.append(String.valueOf(SYSTEM.Round(Value)));
		} else {
			Result.setLength(0);
			Result.append(_extToCardStr(Value));
		}
		return Result.toString();
	}

	/**
	 * Doubles 1 BitNum times: 3 gives 8, 0 or a negative count gives 1, 63 gives Long.MIN_VALUE,
	 * and 64 or more wraps to 0.
	 */
	public static long getBitMask(short BitNum) {
		long Result = 0;
		
		Result = 1;
		for (; BitNum > 0; BitNum--) {
			Result = Result * 2;
		}
		
		return Result;
	}
	
	/**
	 * Gives 2^Bits - 1, e.g. 4 gives 15. At 63 the wrap to Long.MIN_VALUE minus 1 gives
	 * Long.MAX_VALUE, and at 64 the wrap to 0 gives -1, all 64 bits set.
	 */
	public static long getBitsMask(short Bits) {
		long Result = 0;
		
		Result = 1;
		for (; Bits > 0; Bits--) {
			Result = Result * 2;
		}
		Result -= 1;
		
		return Result;
	}
	
	/**
	 * Maps 0..15 to '0'..'9' and 'A'..'F', e.g. 10 gives 'A'.
	 */
	public static char getHexCh(byte Ch) {
		char Result = 0;
		
		if (Ch<=9) 
			Result = (char)('0'+Ch);
		else
			Result = (char)('A'-10+Ch); 
		return Result;
	}
	
	/**
	 * Two digits from the low 8 bits: 300 gives "2C".
	 */
	public static String getHexB(short Val) {
		StringBuffer Result = new StringBuffer();
		
		char highDigit = getHexCh((byte)(Val / 16 % 16));
		Result.setLength(0); Result.append(highDigit); 
		Result.append(getHexCh((byte)(Val % 16)));
		return Result.toString();
	}
	
	public static String getHexW(int Val) {
		StringBuffer Result = new StringBuffer();
		
		Result.setLength(0);
		Result.append(getHexCh((byte)(Val / 4096 % 16)));
		Result.append(getHexCh((byte)(Val / 256 % 16)));
		Result.append(getHexCh((byte)(Val / 16 % 16)));
		Result.append(getHexCh((byte)(Val % 16)));
		return Result.toString();
	}
	
	/**
	 * Eight digits from the low 32 bits only, as two four-digit groups. getHexLL adds the high 32
	 * bits for sixteen digits.
	 */
	public static String getHexL(long Val) {
		StringBuffer Result = new StringBuffer();

		Result.setLength(0);
		Result.append(getHexW((int)(Val>>>16 & 0xffffL)));
		Result.append(getHexW((int) (Val & 0xffffL)));
		return Result.toString();
	}
	
	public static String getHexLL(long Val) {
		StringBuffer Result = new StringBuffer();
		
		Result.setLength(0);
		Result.append(getHexL(Val >>> 32));
		Result.append(getHexL(Val & 0xffffffffL));
		return Result.toString();
	}
	
	/**
	 * getHexB shows only the low byte of what it gets, so 0x123456 gives "12" then "3456", six
	 * digits in all.
	 */
	public static String getHex3B(int Val) {
		StringBuffer Result = new StringBuffer();
		
		Result.setLength(0);
		Result.append(getHexB((short)(Val >>> 16 & 0xffff)));
		Result.append(getHexW(Val & 0xffff));
		return Result.toString();
	}

	/**
	 * Pads only single-character results: 7 gives "07", while -5 and 123 are unchanged.
	 */
	public static String intToTwoDigitsStr(int Value) {
		StringBuffer Result = new StringBuffer();
		
		Result.setLength(0);
		Result.append(String.valueOf(Value));
		if (Result.length() == 1) {
			StringBuffer padded = new StringBuffer(); padded.append('0');
			padded.append(Result);
			Result.setLength(0); Result.append(padded);
		}
		return Result.toString();
	}

	/**
	 * Reads leading '0'/'1' characters and stops at the first other one: "101x1" gives 5 and ""
	 * gives 0. Past 64 digits only the low 64 bits are kept.
	 */
	public static long binToInt(String Value) {
		long Result = 0;
		int Ind = 0;
		
		Result = 0;
		Ind = 1;
		while (Ind<=Value.length() && (Value.charAt(Ind-1) == '0' || Value.charAt(Ind-1) == '1')) {
			Result = Result*2;
			if (Value.charAt(Ind-1) == '1') 
				Result++;
			Ind++;
		}
		return Result;
	}
	
	/**
	 * As binToInt, without the 64-bit limit.
	 */
	public static BigInteger binToBigInt(String Value) {
		int Ind = 0;
		while (Ind < Value.length() && (Value.charAt(Ind) == '0' || Value.charAt(Ind) == '1'))
			Ind++;
		// An empty prefix is handled here because new BigInteger("", 2) throws
		// NumberFormatException.
		return Ind == 0 ? BigInteger.ZERO : new BigInteger(Value.substring(0, Ind), 2);
	}

	/**
	 * As intToBin(long), without the 64-bit limit: at least 8 digits. A negative value gives its
	 * 64-bit two's complement, as intToBin(long) does.
	 */
	public static String intToBin(BigInteger Value) {
		if (Value.signum() < 0)
			return intToBin(Value.longValue());
		// toString(2) has no leading zeros, so 5 is padded to "00000101".
		StringBuffer Result = new StringBuffer(Value.toString(2));
		while (Result.length() < 8)
			Result.insert(0, '0');
		return Result.toString();
	}

	/**
	 * Prints from the highest set bit, but never starts below bit 7, so 5 gives "00000101", 0x1FF
	 * gives nine ones, and a negative value gives all 64 bits.
	 */
	public static String intToBin(long Value) {
		StringBuffer Result = new StringBuffer();
		long Mask = 0;
		long tmpValueMask = 0;
		
		Result.setLength(0);
		Mask = (long)1 << 63;
		do {
			tmpValueMask = Mask & Value;
			if (tmpValueMask != 0)
				break;
			
			Mask = Mask >>> 1;
		} while (Mask > 0x80);
		while (Mask!=0) {
			tmpValueMask = Mask & Value;
			if (tmpValueMask != 0)
				Result.append('1');
			else
				Result.append('0');
			Mask = Mask >>> 1; // Mask div 2
		}
		return Result.toString();
	}

	/**
	 * Line (0-based list index) and Col (1-based) are a cursor in and out. On a match they are
	 * left at its first character, so a caller must advance Col to find the next one. With no
	 * match, Line ends at count() and Col at 1.
	 */
	public static boolean findSymbolInModule(TStringList SrcFile, String Symb, SYSTEM_PLONGINT Line, SYSTEM_PLONGINT Col) {
		StringBuffer Str = new StringBuffer();
		
		while (Line.val < SrcFile.count()) {
			Str.setLength(0);
			Str.append(SrcFile.get(Line.val));
			// Keeps the Symb-long window inside the line.
			while (Col.val<=Str.length()-Symb.length()+1) {
				if (new String(SYSTEM.Copy(new StringBuffer().append(Str),Col.val,Symb.length())).contentEquals(Symb))
					return true;
				Col.val++;
			}
			Col.val=1;
			Line.val++;
		}
		return false;
	}

	static char downCase(char Ch) {
		char Result = 0;
		
		if  (Ch>='A' && Ch <= 'Z') 
			Result=(char)(Ch+('a'-'A'));
		else
			Result=Ch;
		return Result;
	}
	
	/**
	 * Lowers the first character only if the text is longer than two, that character equals its
	 * upper case, and the second does not. "Open file" becomes "open file", and "ID list" stays as
	 * it is.
	 */
	public static String convertForMidSentence(StringBuffer SentencePart) {
		StringBuffer Result = new StringBuffer();
		
		Result.setLength(0); Result.append(SentencePart); 
		if (Result.length()>2 && Result.charAt(0)==SYSTEM.UpCase(Result.charAt(0)) && Result.charAt(1)!=SYSTEM.UpCase(Result.charAt(1)))
			Result.setCharAt(0, downCase(Result.charAt(0)));
		
		return Result.toString();
	}
	
	public static String removeAmprsands(String Str) {
		StringBuffer Result = new StringBuffer();
		int Ind = 0;
		
		Result.setLength(0);
		Result.append(Str);
		Ind = Result.length();
		// Walks backwards so that a deletion does not shift positions still to be visited.
		while (--Ind>0) {
			if (Result.charAt(Ind-1)=='&')
				SYSTEM.Delete(Result,Ind,1);
		}
		return Result.toString();
	}

	/**
	 * Classifies SubReg as the HI, LO or MID part of MainReg by suffix rules, or NO_SUBREG. Each
	 * recursive call shortens at least one name, so recursion ends.
	 */
	public static TSubRegType isSubReg(String MainReg, String SubReg, int MainRegWidth, int SubRegWidth) {
		StringBuffer Sufix = new StringBuffer();
		int SufixInt = 0;
		
		DelphiSystem.Assert(MainRegWidth>SubRegWidth, "isSubReg: MainRegWidth > SubRegWidth");
		
		TSubRegType Result = TSubRegType.srtNO_SUBREG;
		if (MainReg.length()<SubReg.length()) {
			if (MainReg.length()>0)  	// "EAX" nigdy nie bÍdzie siÍ rÛbiÜ z "Ax" ???
				// porÛwnanie 8-bitowe dla pojedynczych bajtÛwwynikÛw 16-bit
				if (SubReg.toString().startsWith(MainReg.toString())) {
					// One extra digit for an 8-bit part: with a width ratio of 4, "R" and "R3"
					// give LO and "R0" gives HI.
					if (SubRegWidth==8 && MainReg.length()+1==SubReg.length()) {
						for (SufixInt=(MainRegWidth/SubRegWidth-1); SufixInt>=0; SufixInt--) {
							if (new String(SubReg).contentEquals(new StringBuffer().append(MainReg).append(String.valueOf(SufixInt)))) {
								if (SufixInt==0) {
									Result=TSubRegType.srtSUBREG_HI;
									break;
								}
								else if (SufixInt==MainRegWidth/SubRegWidth-1) {
									Result=TSubRegType.srtSUBREG_LO;
									break;
								}
								else {
									Result=TSubRegType.srtSUBREG_MID;
									break;
								}
							}
						}
					}
					if (Result==TSubRegType.srtNO_SUBREG) {
						Sufix.setLength(0); Sufix.append(SYSTEM.Copy(new StringBuffer().append(SubReg),MainReg.length()+1 ,SubReg.length())); // Znalezione SubReg jest tylko SubstringÈ MainReg
						// Past a ratio of 2 the suffix is a part number: 0 gives LO and ratio-1
						// gives HI. A non-number becomes 0xFFFF, which fails the range test.
						if (MainRegWidth/SubRegWidth>2) {
							SufixInt=SysUtils.StrToIntDef(Sufix.toString(),0xFFFF);
							if (SufixInt<MainRegWidth/SubRegWidth) {
								if (SufixInt==0)
									Result=TSubRegType.srtSUBREG_LO;
								else if (SufixInt==(MainRegWidth/SubRegWidth-1))
									Result=TSubRegType.srtSUBREG_HI;
								else 
									Result=TSubRegType.srtSUBREG_MID;
							}
						}
						else 
							if ("H".contentEquals(Sufix) || "U".contentEquals(Sufix) || "Hi".contentEquals(Sufix) || "HI".contentEquals(Sufix) || "hi".contentEquals(Sufix) || "_H".contentEquals(Sufix))
								Result=TSubRegType.srtSUBREG_HI;
							else if ("L".contentEquals(Sufix) || "D".contentEquals(Sufix) || "Lo".contentEquals(Sufix) || "lo".contentEquals(Sufix) || "LO".contentEquals(Sufix) || "_L".contentEquals(Sufix))
								Result=TSubRegType.srtSUBREG_LO;
					}
				}
			// A shared last character is stripped from both names and they are compared again:
			// "R1X" and "R1HX" become "R1" and "R1H", which gives HI.
			if (Result==TSubRegType.srtNO_SUBREG && MainReg.length()>1 && MainReg.charAt(MainReg.length()-1)==SubReg.charAt(SubReg.length()-1))
				Result=isSubReg(SYSTEM.Copy(new StringBuffer().append(MainReg), 1, (MainReg.length()-1)).toString(), SYSTEM.Copy(new StringBuffer().append(SubReg), 1, (SubReg.length()-1)).toString(), MainRegWidth, SubRegWidth);
		}
		else
			if (SubReg.length()>0 && MainReg.length()==SubReg.length()+1) {
				// Sufix is always two characters here, because MainReg is exactly one longer than
				// SubReg and the copy starts at position SubReg.length().
				if (MainReg.toString().startsWith(SYSTEM.Copy(new StringBuffer().append(SubReg), 1, (SubReg.length()-1)).toString())) {
					Sufix.setLength(0); Sufix.append(SYSTEM.Copy(new StringBuffer().append(MainReg), SubReg.length(), 2)); // Znalezione SubReg jest tylko SubstringÈ MainReg
					// For "R01" and "R1", Sufix is "01", consecutive codes, so the last '1'
					// matching the second character gives LO. "R10" and "R1" give HI.
					if ("16".contentEquals(Sufix) && MainRegWidth==16)  // porÛwnanie 8-bitowe dla pojedynczych bajtÛwwynikÛw 16-bit
						Result=isSubReg(SYSTEM.Copy(new StringBuffer().append(MainReg), 1, (MainReg.length()-2)).toString(),SubReg.toString(), MainRegWidth, SubRegWidth);
					else if (Sufix.charAt(1)==(char)(Sufix.charAt(0)+1))
					{
					    if (SubReg.charAt(SubReg.length()-1)==Sufix.charAt(0)) 
					        	Result=TSubRegType.srtSUBREG_HI;						
							else if (SubReg.charAt(SubReg.length()-1)==Sufix.charAt(1))
					    		Result=TSubRegType.srtSUBREG_LO;
					}
					else if (Sufix.charAt(1)==(char)(Sufix.charAt(0)-1))
						if (SubReg.charAt(SubReg.length()-1)==Sufix.charAt(0)) 
							Result=TSubRegType.srtSUBREG_HI;
						else if (SubReg.charAt(SubReg.length()-1)==Sufix.charAt(1))
					    	Result=TSubRegType.srtSUBREG_LO;
				}
				if (Result==TSubRegType.srtNO_SUBREG && SubReg.length()>1 && MainReg.charAt(MainReg.length()-1)==SubReg.charAt(SubReg.length()-1))
					Result = isSubReg(SYSTEM.Copy(new StringBuffer().append(MainReg), 1, (MainReg.length()-1)).toString(), SYSTEM.Copy(new StringBuffer().append(SubReg), 1, (SubReg.length()-1)).toString(), MainRegWidth, SubRegWidth);
			}
			else {
				// In other length cases only a trailing "16" on a 16-bit MainReg is stripped
				// before comparing again.
				Sufix.setLength(0); Sufix.append(SYSTEM.Copy(new StringBuffer().append(MainReg),(MainReg.length()-1),2));
				if ("16".contentEquals(Sufix) && MainRegWidth==16) 
					Result=isSubReg(SYSTEM.Copy(new StringBuffer().append(MainReg),1,(MainReg.length()-2)).toString(),SubReg.toString(), MainRegWidth, SubRegWidth); // porÛwnanie 8-bitowe dla pojedynczych bajtÛwwynikÛw 16-bit
		}
		return Result;
	}

	/**
	 * Returns part VerIndex (0-based), with separators taken from CHARS_VERSION_SEPARATOR. For
	 * "1.2.3" and 1, "1" and its '.' are skipped and 2 is read. Past the last part, NumStart stays
	 * on the appended zero character, so the result is 0.
	 */
	public static short getVersionPart(String VersionStr, byte VerIndex) {
		short Result = 0;
		int NumStart = 0;
		int NumEnd = 0;
		StringBuffer VersionStrZero = new StringBuffer();
		int Len = 0;
		
		if (VersionStr.length()!=0) {
			// main puts code 0 into the separator set, so the appended character stops every scan
			// at the end.
			VersionStrZero.setLength(0); VersionStrZero.append(VersionStr); VersionStrZero.append((char)0); // Napewno tworzy kopie parametru
			NumStart = 1;
			for ( ; (VerIndex>0); VerIndex--)  // Przeskocz poprzednie czÍúci wersji
			{
				while (!SYSTEM.TestBit(CHARS_VERSION_SEPARATOR, VersionStrZero.charAt(NumStart-1), 256))
					NumStart++;
				if (VersionStrZero.charAt(NumStart-1)=='.')
					NumStart++;
			}
			NumEnd = NumStart;
			while (!SYSTEM.TestBit(CHARS_VERSION_SEPARATOR, VersionStrZero.charAt(NumEnd-1), 256))
				NumEnd++;
			Len=NumEnd-NumStart;
			if (Len>0) {
				Result = (short)SysUtils.StrToInt(SYSTEM.Copy(new StringBuffer().append(VersionStrZero),NumStart,Len).toString());
			} else {
				Result = 0;
			}
		} else {
			Result = 0;
		}
		
		return Result;
	}
	
	/**
	 * Mirrors each character inside three fixed code ranges within its own range, e.g. code 66
	 * becomes 90-(66-65)=89. Other characters are kept, so applying it twice restores the input.
	 */
	public static String simpleLettersSymetricEncryption(String Str) {
		StringBuffer Result = new StringBuffer();
		int Ind = 0;
		char C = 0;
		
		Result.setLength(0);
		Result.append(Str);
		Ind = Result.length();
		while (Ind>=1) {
			C = Result.charAt(Ind-1);
			if (C>=65 && C<=90) 
				C = (char)(90-(((short)C)-65));
			else if (C>=97 && C <=122) 
				C = (char)(122-(((short)C)-97));
			else if (C>=48 && C<=57) 
				C = (char)(57-(((short)C)-48));
			Result.setCharAt(Ind-1, C);
			Ind--;
		}
		return Result.toString();
	}

	/**
	 * Same as main: initializes the module on the first call.
	 */
	public static void initializeModule() {
	    main(new String[0]);
	}

	public static void main(String[] args) {
		if (Utils_loaded) return;
		
		Utils_loaded = true;
		SYSTEM.main(args);
		Classes.main(args);
		SysUtils.main(args);
		PEtypes.main(args);
		Masks.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		Utils_Text.main(args);
		Utils_StrList.main(args);
		Utils_Convert.main(args);
		
		// Sets four bits in a fresh 256-bit set and copies them into the existing array instead of
		// replacing the field's array.
		System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 46), 0), 13), 10), 0, CHARS_VERSION_SEPARATOR, 0, 32);
	}
	
}
