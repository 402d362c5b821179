/*
 * Collects static text helpers that count string positions from 1, Pascal style, using
 * SYSTEM.Copy, Delete and Insert, and that test characters against 256-bit byte-array sets with
 * SYSTEM.TestBit. The helpers split file names, recognise lines that begin with '%' and read their
 * name and first parameter, and escape line breaks and backslashes into backslash-n form and back
 * (enterToString with stringToEnter, itemsToString with stringToItems). Others convert hex and
 * binary, look up strings as enum indexes, and build boxed text tables through generateTextTable
 * and its two private line builders. The only shared state is the load flag and
 * ALIGN_STRING_COLUMNS_RIGHT, and main sets both while also initialising the modules this class
 * depends on, so it must run before that char is read.
 */
package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class Utils_Text { 
 /**
  * Set before main initialises anything, so a repeated or re-entrant call to main or
  * initializeModule returns at once instead of re-running the dependent modules.
  */
 static boolean Utils_Text_loaded = false;
 public static final char CR = '\015';
 public static final char LF = '\n';
 public static final String CRLF = java.lang.Character.toString(CR) + LF;
 // ALIGN STRING CONSTANTS
 public static final String ALIGN_STRING_COLUMNS_LEFT = "~~>";
 /**
  * Not final: it holds the char zero until main assigns '~', so code reading it must run after
  * module initialisation.
  */
 public static char ALIGN_STRING_COLUMNS_RIGHT;
 /**
  * Appends each token of AList split at Delimiter to TgtItems without clearing TgtItems first; the
  * tokenizer is released right after the loop.
  */
 public static void separateItemsFromString(String AList, char Delimiter, TStringList TgtItems){
  TStringTokenizer Words=null;
  Words=new TStringTokenizer(new StringBuffer().append(AList),new StringBuffer().append(Delimiter)  );
  while (Words.HasMoreTokens()) TgtItems.add(Words.NextToken().toString());
  SysUtils.DestroyNotNil(Words); 
  Words=null;
 };
 /**
  * Rebuilds Str with every Old replaced by New, scanning left to right. Each pass copies the text
  * before the match into pomStr, appends New and deletes up to the end of the match from DoStr, so
  * inserted text is never searched again. For Old "ab", New "X" and Str "cabdab", pass one gives
  * pomStr "cX" and DoStr "dab", pass two gives "cXdX" and "", and the result is "cXdX". Old needs
  * to be non-empty, since an empty Old is found at position 1 on every pass and deletes nothing.
  */
 public static String replaceName(String Old, String New, String Str ){
  StringBuffer Result=new StringBuffer();
  int  pom   =0;
  StringBuffer pomStr=new StringBuffer();
  StringBuffer DoStr =new StringBuffer();
  DoStr.setLength(0);DoStr.append(Str);
  pomStr.setLength(0);
  while (true){
   pom=1+DoStr.indexOf(Old.toString());
   if (pom <= 0) break;
   pomStr.append(SYSTEM.Copy(new StringBuffer().append(DoStr),1,pom -1));
   pomStr.append(New);
   SYSTEM.Delete(DoStr,1,(pom + Old.length() -1) );
  }
  Result.setLength(0);Result.append(pomStr);Result.append(DoStr);
  return Result.toString();
 };
 /**
  * Strips the text after the last dot of the final path part. The scan walks back from the end
  * until it meets a dot or a backslash; meeting the backslash first means the dot sits in a folder
  * name, so nothing is removed. "a.b.c" gives "a.b", "dir.v\file" is returned whole, and for
  * ".txt" the scan stops at position 1 and the result is empty. The two early exits return S
  * trimmed, while the cut itself copies from the untrimmed S.
  */
 public static String removeExtension(String S){
  StringBuffer Result=new StringBuffer();
  int  i   =0;
  Result.setLength(0);Result.append(SysUtils.Trim(S.toString()));
  if (1 + S.indexOf(".") == 0) return Result.toString();
  {i=S.length();
   while ( i > 1 && S.charAt(i - 1) != '.' && S.charAt(i - 1) != '\\' ) --i;
  };
  if (S.charAt(i - 1) == '\\') return Result.toString();
  Result.setLength(0);Result.append(SYSTEM.Copy(new StringBuffer().append(S),1,i - 1));
  return Result.toString();
 };
 public static String nameOnly(String S){
  return SysUtils.ExtractFileName(removeExtension(S.toString()));
 };
 /**
  * Mirrors removeExtension's backward scan but returns what follows the dot, without the dot.
  * "a.b.c" gives "c", while text with no dot, or whose last separator is a backslash, gives an
  * empty string.
  */
 public static String getExtension(String S){
  StringBuffer Result=new StringBuffer();
  int  i   =0;
  Result.setLength(0);
  if ( (1 + S.indexOf(".")) == 0) return Result.toString();
  {i=S.length();
   while ( i > 1 && S.charAt(i - 1) != '.' && S.charAt(i - 1) != '\\' ) --i;
  };
  if (S.charAt(i - 1) == '\\') return Result.toString();
  Result.setLength(0);Result.append(SYSTEM.Copy(new StringBuffer().append(S),i + 1,S.length() ));
  return Result.toString();
 };
 /**
  * Skips leading BLANK_CHARS and reports whether the first other char is '%'. The check i >= Len
  * also rejects a '%' that is the last char, so "  %x" is true but "%" and an all-blank line are
  * false.
  */
 public static boolean isItMacro(String S){
  boolean   Result= false;
  int  i   =0;
  int  Len =0;
  Result=false;
  {i= 1;Len=S.length();
   while ( i <= Len && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) )i++;
  };
  if (i >= Len) return Result;
  if (S.charAt(i - 1) != '%') return Result;
  return true;
 };
 public static boolean isItMacroNoComment(String S){
  boolean   Result= false;
  int  i   =0;
  int  Len =0;
  Result=false;
  {i= 1;Len=S.length();
   while ( i <= Len && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) )i++;
  };
  if (i >= Len) return Result;
  // i < Len is known here, so the char after '%' exists; a '-' in that place makes the line fail,
  // as in "%-note".
  if ( (S.charAt(i - 1) != '%') || (S.charAt(i + 1 - 1) == '-') ) return Result;
  return true;
 };
 public static boolean isMacro(String Line, String NAME, String Par){
  return isMacro2(Line.toString(),NAME.toString(),Par.toString(),(TStringClass)null);
 };
 /**
  * Matches a line of the form %NAME param. After the blanks and the '%', the name runs until a
  * space, tab, '(' or '>' and must equal NAME exactly. With Par empty, a name match is enough;
  * otherwise the next blank-delimited word must equal Par. When RetParam is given, it receives
  * that word whatever the result. For "%define X 1" with NAME "define" and Par "X", the word is
  * "X" and the result is true.
  */
 public static boolean isMacro2(String Line, String NAME, String Par, TStringClass RetParam){
  boolean   Result= false;
  StringBuffer PomS=new StringBuffer();
  int  i   =0;
  int  LineLen =0;
  Result=false;
  if ( NAME.length() == 0) return Result;
  {i= 1;PomS.setLength(0);LineLen=Line.length();
   while ( i <= LineLen && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Line.charAt(i - 1),256)) )i++;
  };
  if (i >= LineLen) return Result;
  if (Line.charAt(i - 1) != '%') return Result;
  ++i;
  {while ( i <= LineLen && ! (SYSTEM.TestBit(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],' '),'\011'),'(' ),'>' ),Line.charAt(i - 1),256)) ){PomS.append(Line.charAt(i - 1 ));
   i++;
  }};
  if ( ! (new String(PomS).contentEquals(NAME))  ) return Result;
  PomS.setLength(0);
  if ( Par.length() == 0) {Result=true;
   // With no parameter to compare or return, the rest of the line does not need to be read.
   if (RetParam == null) return Result;
  };
  {while ( i <= LineLen && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Line.charAt(i - 1),256)) )i++;
   while ( i <= LineLen && ! (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Line.charAt(i - 1),256)) ){PomS.append(Line.charAt(i - 1 ));
    i++;
   }};
  if ( ! (Par.length() == 0)   &&  (new String(PomS).contentEquals(Par))  ) Result=true;
  if ( !(RetParam == null) ){RetParam.S.setLength(0); RetParam.S.append(PomS);};
  return Result;
 };
 /**  Splits S into words separated by Blank chars; each char of Word is a word of its own. Stops at SingleLineComment. */
 public static void createWords(StringBuffer S, String Blank, String Word, String SingleLineComment, TStringList Str){
  // Works in place: every Blank char of the caller's S becomes char 0 first, so S is changed on
  // return, and a char 0 already in S also acts as a blank. Str is cleared, then each pass skips
  // zeros and emits either a single Word char on its own or the run up to the next zero or Word
  // char. A run that contains SingleLineComment is not added, and a run that starts with it ends
  // the scan. With Blank " ", Word "+" and "//", "a+b //x" yields a, + and b.
  int  j   =0;
  StringBuffer PomS=new StringBuffer();
  StringBuffer SJChar2Str=new StringBuffer();
  Str.clear();
  {j= 1;
   while ( j <= S.length() ){
    SJChar2Str.setLength(0);SJChar2Str.append(S.charAt(j - 1 ));
    // A char listed in both Blank and Word is zeroed here, so it acts only as a blank.
    if ( 1 + Blank.indexOf(SJChar2Str.toString()) > 0 ) S.setCharAt(j - 1,(char) 0);
    j++;
   }
  };
  int     SLen =S.length();
  j=1;
  while( j <= SLen ){
   PomS.setLength(0);
   {while ( j <= SLen &&  S.charAt(j - 1)  == 0) ++j;
   };
   if (j <= SLen){
    SJChar2Str.setLength(0);SJChar2Str.append(S.charAt(j - 1 ));
    if (1 + Word.indexOf(SJChar2Str.toString()) > 0){
     Str.add(SJChar2Str.toString());
     ++j;
    } else {while ( SLen >= j && S.charAt(j - 1) != 0 && ! (1 + Word.indexOf(String.valueOf(S.charAt(j - 1))) > 0) ){PomS.append(S.charAt(j - 1 ));
     ++j;
    }};
   };
   // A run that holds the marker anywhere is dropped, but only a run that starts with it stops the
   // scan below; "x//y" is dropped and reading continues.
   if ( (PomS.length() != 0 )   && ( (SingleLineComment.length() == 0)   || ((1 + PomS.indexOf(SingleLineComment.toString())) == 0) ) ) Str.add(PomS.toString());
   if ( (SingleLineComment.length() != 0 )   &&  (PomS.toString().startsWith(SingleLineComment.toString()))   ) j=SLen + 1;
  };
 };
 /**  Doubles backslashes and replaces CRLF by "\n"  */
 public static String enterToString(String Text){
  // Both passes walk backwards. Pass one inserts a second backslash before each one, and going
  // down from the end keeps the inserted char from being seen again. Pass two then turns each CR
  // LF pair, in place, into a backslash and an n, so the length does not change; doubling first
  // keeps these new backslashes single. "a\b" followed by CRLF becomes "a\\b\n". A lone CR or LF
  // is left as it is.
  StringBuffer Result=new StringBuffer();
  int  j   =0;
  Result.setLength(0);Result.append(Text);
  {j=Result.length();
   while ( j > 0 ){
    if ( (Result.charAt(j - 1)) == '\\') SYSTEM.Insert(new StringBuffer("\\"),Result,j);
    --j;
   }
  };
  {j=Result.length() - 1;
   // j stops at 1 and the pair checked is j and j + 1, so every adjacent pair is covered.
   while ( j > 0 ){
    if ((Result.charAt(j - 1) == '\015') && (Result.charAt(j + 1 - 1) == '\n') ){
     Result.setCharAt(j - 1,'\\');
     Result.setCharAt(j + 1 - 1,'\156'/*'n'*/);
    };
    --j;
   }
  };
  return Result.toString();
 };
 /**  Replaces "\n" by CRLF and "\\" by a single backslash  */
 public static String stringToEnter(String Text){
  // Reverses enterToString with a one-char lookbehind flag, Back. Backslash n becomes CRLF, two
  // backslashes become one, and a backslash before any other char is kept along with that char. A
  // backslash at the very end is dropped, since no following char flushes it. "a\nb" gives a,
  // CRLF, b.
  StringBuffer Result=new StringBuffer();
  int  i   =1;
  Result.setLength(0);
  boolean   Back  =false;
  int  TextLen=Text.length();
  while( i <= TextLen ){
   if ( (Text.charAt(i - 1) == '\156'/*'n'*/) && (Back) ){
    Result.append(CRLF);
    Back=false;
   } else {if ( (Text.charAt(i - 1) == '\\') && (Back) ){
    Result.append('\\');
    Back=false;
   } else {if (Text.charAt(i - 1) == '\\'){
    Back=true;
   }
   else {if (Back) {
    Result.append('\\');
    Result.append(Text.charAt(i - 1 ));
    Back=false;
   }
   else Result.append(Text.charAt(i - 1 ));
   }}};
   ++i;
  };
  return Result.toString();
 };
 /**
  * Decodes the itemsToString form, appending one item to Items for each backslash n, without
  * clearing Items. Unlike stringToEnter, a backslash before another char is dropped and only the
  * char is kept. The last piece is added only when non-empty, so "a\n" yields one item, while
  * "\na" yields an empty item and then "a".
  */
 public static void stringToItems(String Text, TStringList Items){
  StringBuffer S=new StringBuffer();
  int  i   =1;
  DelphiSystem.Assert(! (Items == null), "stringToItems Items nil");
  S.setLength(0);
  boolean   Back  =false;
  int  TextLen=Text.length();
  while( i <= TextLen ){
   if ( (Text.charAt(i - 1) == '\156'/*'n'*/) && (Back) ){
    Items.add(S.toString());
    S.setLength(0);
    Back=false;
   } else {if ( (Text.charAt(i - 1) == '\\') && (Back) ){
    S.append('\\');
    Back=false;
   } else {if (Text.charAt(i - 1) == '\\')
    Back=true;
   else {S.append(Text.charAt(i - 1 ));
    Back=false;
   }}};
   ++i;
  };
  if (S.length() != 0) Items.add(S.toString());
 };
 /**
  * Deletes each two-char backslash-n sequence, restarting the search from the start each time. A
  * space is put at the gap only when P is neither the first nor the last position and the
  * neighbour chars tested are not space, tab, LF or CR.
  */
 public static String removeBackSlashN(String Str){
  StringBuffer Result=new StringBuffer();
  int    P =0;
  int  pm1 =0;
  int  pp1 =0;
  Result.setLength(0);Result.append(Str);
  while( true ){
   P=1 + Result.indexOf("\\n");
   if (P <= 0) break;
   SYSTEM.Delete(Result,P,2);
   pm1=P - 1;pp1=P + 1;
   if ( (P > 1 )   &&  (P < Result.length())  && (Result.charAt(pm1 - 1) != ' ') && (Result.charAt(pm1 - 1) != '\011') && (Result.charAt(pm1 - 1) != '\n') && (Result.charAt(pm1 - 1) != '\015') && (Result.charAt(pp1 - 1) != ' ') && (Result.charAt(pp1 - 1) != '\011') && (Result.charAt(pp1 - 1) != '\n') && (Result.charAt(pp1 - 1) != '\015') )
    SYSTEM.Insert(new StringBuffer(" "),Result,P);
  };
  return Result.toString();
 };
 public static String stringReplaceAll(String S, String OldPattern, String NewPattern ){
  return SysUtilsReplacement.stringReplace(S,OldPattern,NewPattern,true,false).toString();
 };
 public static String stringReplaceAllCaseInsensitive(String S, String OldPattern, String NewPattern ){
  return SysUtilsReplacement.stringReplace(S,OldPattern,NewPattern,true,true).toString();
 };
 public static String stringReplaceFirst(String S, String OldPattern, String NewPattern ){
  return SysUtilsReplacement.stringReplace(S,OldPattern,NewPattern,false,true).toString();
 };
 public static String stringReplaceFirstCaseInsensitive(String S, String OldPattern, String NewPattern ){
  return SysUtilsReplacement.stringReplace(S,OldPattern,NewPattern,false,true).toString();
 };
 /**
  * Builds the single-line form that stringToItems reads. Backslashes in each item are doubled by
  * the same backward walk as in enterToString, and items are joined with backslash n. The
  * separator is added only once resS is non-empty, so leading empty items vanish: "", "a" gives
  * "a", while "a", "", "b" gives "a\n\nb".
  */
 public static String itemsToString(TStringList Items){
  StringBuffer Result=new StringBuffer();
  int i=0;
  int j=0;
  StringBuffer resS=new StringBuffer();
  StringBuffer S=new StringBuffer();
  resS.setLength(0);
  for (i = 0 ;i <= Items.count()-1;i++) {
   S.setLength(0);S.append(Items.get(i));
   {j=S.length();
    while ( j > 0 ){
     if ( (S.charAt(j - 1)) == '\\') SYSTEM.Insert(new StringBuffer("\\"),S,j);
     --j;
    }
   };
   if (resS.length() == 0)
    resS.append(S);
   else {
    resS.append("\\n");
    resS.append(S);
   };
  };
  Result.setLength(0);Result.append(resS);
  return Result.toString();
 };
 /**
  * Produces the enterToString form by another route: backslashes are doubled through
  * stringReplaceAll first, then each CR LF is overwritten in place. The search restarts on each
  * pass but still ends, since every overwrite removes one pair.
  */
 public static String textItemsToString(String Text){
  StringBuffer Result=new StringBuffer();
  int  P   =0;
  Result.setLength(0);Result.append(stringReplaceAll(Text.toString(),"\\","\\\\"));
  while( true ){
   P=1 +Result.indexOf("\015\012");
   if (P <= 0) break;
   Result.setCharAt(P - 1,'\\');
   Result.setCharAt(P + 1 - 1,'\156'/*'n'*/);
  };
  return Result.toString();
 };
 /**
  * Multiplies by 16 before testing each char, so a leading '-' leaves the zero total unchanged and
  * the sign is applied only at the end. "-1F" goes 0, 1, 31 and gives -31. An empty string or "-"
  * alone gives 0. A '-' after position 1, or any non-hex char, throws, and values beyond 64 bits
  * wrap in long arithmetic.
  */
 public static long hexToInt64(String Str){
  long Result=0;
  int  i   =0;
  boolean   Negative=false;
  Result=0;
  if ( Str.length() == 0) return Result;
  {i= 1;
   do{
    Result=16*Result;
    if (Str.charAt(i - 1) == '-'){
     Negative=true;
     if (i != 1) throw ExceptionDelphi.Create("Minus sign must be the first character");
    }
    else if (('0' <= Str.charAt(i - 1)) && (Str.charAt(i - 1) <= '9') )
     Result+=(long)(Str.charAt(i - 1) - '0');
    else if (('\101'/*'A'*/ <= Str.charAt(i - 1)) && (Str.charAt(i - 1) <= '\106'/*'F'*/) )
     Result+=(long)((Str.charAt(i - 1) - '\101'/*'A'*/) + 10);
    else if (('a' <= Str.charAt(i - 1)) && (Str.charAt(i - 1) <= 'f') )
     Result+=(long)((Str.charAt(i - 1) - 'a') + 10);
    else throw ExceptionDelphi.Create("Unknown hex character "+Str.charAt(i - 1));
    ++i;
   } while (!( i > Str.length() ) );
  };
  if ( Negative)
   Result=  -Result;
  return Result;
 };
 /**  Parses leading hex digits with optional - sign, stopping at the first non-hex character  */
 static long hexToInt64_IgnoreSufix(String Value){
  // Unlike hexToInt64(String), it throws only for empty input and stops quietly at the first
  // non-hex char, so "1Fh" gives 31 and "xyz" gives 0. Each digit value comes from subtracting an
  // offset after adding the char code: '0' for digits, 'W' (87) for lower case so 'a' (97) gives
  // 10, and '7' (55) for upper case so 'A' (65) gives 10.
  long Result=0;
  int     Ind  =0;
  boolean   Negative, InvalidCharacter;
  if ( (Value.length() == 0) ) throw ExceptionDelphi.Create("Non-empty value expected");
  Result = 0;
  if ( (Value.charAt(0) == '-') ){
   Ind = 2;
   Negative = true;
  } else {Ind = 1;
   Negative = false;
  };
  InvalidCharacter = false;
  {final int ValueLen = Value.length();
   while ( Ind <= ValueLen ){
    if ( ('0' <= Value.charAt(Ind - 1)) && (Value.charAt(Ind - 1) <= '9') )
     Result = ((Result * 16) + Value.charAt(Ind - 1 )) - '0';
    else if ( ('a' <= Value.charAt(Ind - 1)) && (Value.charAt(Ind - 1) <= 'f') )
     Result = ((Result * 16) + Value.charAt(Ind - 1 )) - 'W';
    else if ( ('\101'/*'A'*/ <= Value.charAt(Ind - 1)) && (Value.charAt(Ind - 1) <= '\106'/*'F'*/) )
     Result = ((Result * 16) + Value.charAt(Ind - 1 )) - '7';
    else InvalidCharacter = true;
    if (InvalidCharacter) break;
    ++Ind;
   }
  };
  if (Negative) Result= -Result;
  return Result;
 };   //function hexToInt64_IgnoreSufix
 /**  all chars must be hex digits, starting with optional - sign  */
 public static long hexToInt64(StringBuffer Value, long Default){
  // Any exception from the strict parser yields Default, with a stack trace printed only when
  // PEDebug.isFSLdebug() is on. An empty Value parses to 0, not to Default.
  long Result=0;
  try{
   Result = hexToInt64(Value.toString());
  }catch(Exception e) { if (PEDebug.isFSLdebug()) e.printStackTrace(); Result=Default; }
  return Result;
 };   //function hexToInt64
 /**  handle both decimal and hexa dig  */
 public static long cNumToInt64(StringBuffer Str){
  // Only a lowercase 0x at position 1 selects hex, and the prefix is deleted from the caller's Str
  // before parsing, so the argument changes. Other text goes to SysUtils.StrToInt64, and parse
  // errors from either path propagate.
  long Result=0;
  if ( !( (1 + Str.indexOf("0x")) == 1) ){
   Result = SysUtils.StrToInt64(Str.toString());
  } else {SYSTEM.Delete(Str,1,2);
   Result = hexToInt64(Str.toString());
  };
  return Result;
 };   //function cNumToInt64
 /**
  * Emits bits from the highest set bit down to bit 0, then left-pads with zeros to Digits. The
  * first loop shifts Mask down from the sign bit and stops at the first set bit or at 128, so at
  * least eight digits appear: 5 gives "00000101", 300 gives nine digits, and a negative value
  * gives all 64.
  */
 public static String intToBin(long Value, int Digits){
  StringBuffer Result=new StringBuffer();
  long Mask  ;
  long Tmp  ;
  Result.setLength(0);
  Mask = Long.MIN_VALUE;
  do{
   Tmp = Mask & Value;
   if (Tmp != 0) break;
   // The unsigned shift makes Mask positive before the loop test first runs, so the negative start
   // value never satisfies Mask <= 128.
   Mask = Mask >>> 1;
  } while (!(Mask <= 128));
  {Tmp = Mask;
   // Tmp only carries the loop condition; the loop ends when the unsigned shift pushes Mask to
   // zero after bit 0.
   while ( Tmp != 0 ){
    Tmp = Mask & Value;
    if (Tmp != 0 )
     Result.append('1');
    else Result.append('0');
    Mask = Mask >>> 1;
    Tmp = Mask;
   }
  };
  {while ( Result.length() < Digits ){StringBuffer Padded=new StringBuffer();
   Padded.append('0');Padded.append(Result);
   Result.setLength(0);Result.append(Padded);
  }};
  return Result.toString();
 };   //function intToBin
 /**
  * Same as intToBin except that the search can reach bit 0, so there is no eight-digit minimum: 5
  * gives "101" and 0 gives "0".
  */
 public static String intToBin1(long Value, int Digits){
  StringBuffer Result=new StringBuffer();
  long Mask  ;
  long Tmp  ;
  Result.setLength(0);
  Mask = Long.MIN_VALUE;
  do{
   Tmp = Mask & Value;
   if (Tmp != 0) break;
   Mask = Mask >>> 1;
  } while (!(Mask <= 1));
  {Tmp = Mask;
   while ( Tmp != 0 ){
    Tmp = Mask & Value;
    if (Tmp != 0 )
     Result.append('1');
    else Result.append('0');
    Mask = Mask >>> 1;
    Tmp = Mask;
   }
  };
  {while ( Result.length() < Digits ){StringBuffer Padded=new StringBuffer();
   Padded.append('0');Padded.append(Result);
   Result.setLength(0);Result.append(Padded);
  }};
  return Result.toString();
 };   //function intToBin1
 /**
  * The zeros go before the whole decimal text, sign included, so -5 with Digits 4 gives "00-5"; a
  * Digits value at or below the length adds nothing.
  */
 public static String intToText(long Value, int Digits){
  StringBuffer Result=new StringBuffer();
  Result.setLength(0);
  Result.append(String.valueOf(Value));
  {while ( Result.length() < Digits ){StringBuffer Padded=new StringBuffer();
   Padded.append('0');Padded.append(Result);
   Result.setLength(0);Result.append(Padded);
  }};
  return Result.toString();
 };   //function intToText
 /**
  * j is not advanced after a deletion, so runs of C are removed completely.
  */
 public static String removeCharFromStr(String Text, char C){
  StringBuffer Result=new StringBuffer();
  int  j   =1;
  Result.setLength(0); Result.append(Text);
  while ( j <= Result.length()  )
   if ( (Result.charAt(j - 1)) == C) SYSTEM.Delete(Result,j,1);
   else ++j;
  return Result.toString();
 };   //procedure removeCharFromStr
 /**
  * Removes every char in Utils_Convert.EOLN_CHARS, advancing only when nothing was deleted.
  */
 public static String removeCRLFFromStr(String Text){
  StringBuffer Result=new StringBuffer();
  int  j   =1;
  Result.setLength(0);Result.append( Text );
  while ( j <= Result.length()  )
   if (SYSTEM.TestBit(Utils_Convert.EOLN_CHARS,Result.charAt(j - 1),256)) {SYSTEM.Delete(Result,j,1);
   }
   else ++j;
  return Result.toString();
 };
 /**  -------------------------------------
                                 LEXICAL CLASSES 
----------------------------------------------- */
  /**  C is a "set of char"  */
 public static int numberOfCharsInString(String Text, byte[] C ){
  // The set is cloned, so the caller's array is never written; each char of Text found in the set
  // adds one.
  int  Result=0;
  int  i   =0;
  C=C.clone();
  Result=0;
  {i= 1;
   while ( i <= Text.length() ){
    if (SYSTEM.TestBit(C,Text.charAt(i - 1),256)) ++Result;
    ++i;
   }
  };
  return Result;
 };   //function numberOfCharsInString
 public static boolean isDigit(char Ch){
  return SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,Ch,256);
 }; 
 public static boolean isHexDigit(char Ch){
  if ( (Ch >= '0' && Ch <= '9') || (Ch >= 'a' && Ch <= 'f') || (Ch >= '\101'/*'A'*/ && Ch <= '\106'/*'F'*/) )
   return true;
  else return false;
 }; 
 public static boolean isalpha(char Ch){  // "_" referred as alpha too
  if ( (Ch >= 'a' && Ch <= 'z') || (Ch >= '\101'/*'A'*/ && Ch <= '\132'/*'Z'*/) || (Ch == '\137'/*'_'*/) )
   return true;
  else return false;
 }; 
 public static boolean isalnum(char Ch){
  return SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS,Ch,256);
 }; 
 public static boolean isspace(char Ch){
  return SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,Ch,256);
 }; 
 /**
  * An empty Text gives true; the loop ends at the first char outside the set.
  */
 public static boolean containsOnlyChars(String Text, byte[] chars ){
  boolean   Result=false;
  int  i   =0;
  int  TextLen=0;
  chars=chars.clone();
  Result=true;
  {i= 1;TextLen=Text.length();
   while ( i <= TextLen && Result ){
    Result = (SYSTEM.TestBit(chars,Text.charAt(i - 1),256));
    ++i;
   }
  };
  return Result;
 };
 /**
  * An empty Text gives false; the loop ends at the first char inside the set.
  */
 public static boolean containsAnyCharsOf(String Text, byte[] Chars){
  boolean   Result=false;
  int  i   =0;
  int  TextLen=0;
  Chars=Chars.clone();
  Result=false;
  {i= 1;TextLen=Text.length();
   while ( i <= TextLen && ! Result ){
    Result = (SYSTEM.TestBit(Chars,Text.charAt(i - 1),256));
    ++i;
   }
  };
  return Result;
 };
 public static String boolToText(boolean B){
  StringBuffer Result=new StringBuffer();
  if (B == true) {
   Result.setLength(0);Result.append("yes");
  }
  else {
   Result.setLength(0);Result.append("no");
  };
  return Result.toString();
 };
 /**
  * Only text that matches "yes" under SameText gives true; "no", an empty string or anything else
  * gives false, whereas textToBoolDef returns its default for unknown text.
  */
 public static boolean textToBool(String Text){
  return SysUtils.SameText(Text.toString(),"yes");
 };
 public static boolean textToBoolDef(String Text, boolean def){
  boolean   Result=false;
  if ( SysUtils.SameText(Text.toString(),"yes")  ) Result=true;
  else if ( SysUtils.SameText(Text.toString(),"no")  ) Result=false;
  else Result=def;
  return Result;
 };
 /**
  * Scans back over trailing digits. When at least one is found, VAL converts them into Num,
  * Beginning receives the text before them, and the result is true. "item42" gives 42 and "item",
  * while "42" gives an empty Beginning. Num and Beginning are left untouched when the text does
  * not end in a digit.
  */
 public static boolean isNumberAtTheEnd(StringBuffer Text, SYSTEM_PLONGINT Num, StringBuffer Beginning){
  boolean   Result=false;
  int  i   =0;
  int  Code=0;
  Result=false;
  if (Text.length() == 0) return Result;
  {i=Text.length() + 1;
   while ( i > 1 && isDigit(Text.charAt(i - 1 - 1)) ) --i;
  };
  if (i <= Text.length()){
    SYSTEM_PLONGINT codeBox = new SYSTEM_PLONGINT(Code);
   SYSTEM.VAL(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(Text),i,Text.length() -i + 1)),Num,codeBox);
   Code = codeBox.val;
   Result=true;Beginning.setLength(0);Beginning.append(SYSTEM.Copy(new StringBuffer().append(Text),1,i - 1 ));
  };
  return Result;
 };
 /**
  * Walks OldName segment by segment up to each Znak. A segment ending in digits has its number
  * raised or lowered by one, clamped at 0, and rewritten with at least the old digit count. With
  * '.' and Increment, "a01.b9.c" gives "a02.b10.c", and decrementing "a00." keeps "a00.". The text
  * after the last Znak is copied unchanged.
  */
 public static String incNumbersInStringBeforeChar(StringBuffer OldName, char Znak, boolean Increment){
  StringBuffer Result=new StringBuffer();
  int  Zpracovano=0;
  StringBuffer newText=new StringBuffer();
  StringBuffer pomStr=new StringBuffer();
  int num     =0;
  boolean   EndsNum ;
  int  i   =1;
  Result.setLength(0);
  int     OldNameLen=OldName.length();
  while( i <= OldNameLen ){
   Zpracovano=i;
   while ( i <= OldNameLen && OldName.charAt(i - 1) != Znak ) ++i;
   // i < OldNameLen means a Znak was found before the last char. When i equals the length (Znak is
   // last) or is past it (no Znak), control falls to the copy-the-rest branch, so a segment before
   // a final Znak is not renumbered.
   if ( i < OldNameLen ){
    i++;
    pomStr.setLength(0);pomStr.append(SYSTEM.Copy(new StringBuffer().append(OldName),Zpracovano,i - Zpracovano - 1 ));
     SYSTEM_PLONGINT numBox = new SYSTEM_PLONGINT(num);
        EndsNum  = isNumberAtTheEnd(new StringBuffer().append(pomStr),numBox,newText);
        num = numBox.val;
        if (EndsNum) {
     if (Increment) ++num;
     else --num;
     if ( num < 0 ) num=0;
     Result.append(newText);Result.append(intToText(num,pomStr.length() - newText.length()));
     Result.append(Znak);
    } else {Result.append(pomStr);
     Result.append(Znak);
    };
   } else {Result.append(SYSTEM.Copy(new StringBuffer().append(OldName),Zpracovano,i - Zpracovano + 1 ));
    ++i;
   };
  };
  return Result.toString();
 };
 /**  '' means do not compare, or must be end of str  for W1,W2,W3 */
 public static boolean isWords(String W1, String W2, String W3, StringBuffer S, boolean EmptyToo){
  // Reads the first three blank-separated words of S and ignores anything after them. W1 must
  // equal the first word exactly, even when W1 is empty. With EmptyToo, W2 and W3 must match as
  // well, so an empty W requires that word to be absent; without it, an empty W2 or W3 is not
  // compared. For "set x 1" with W1 "set", W2 "x" and W3 "", the result is true without EmptyToo
  // and false with it.
  boolean   Result=false;
  StringBuffer C1=new StringBuffer();
  StringBuffer C2=new StringBuffer();
  StringBuffer C3=new StringBuffer();
  StringBuffer PomS=new StringBuffer();
  Result=false;
  C1.setLength(0);C2.setLength(0);C3.setLength(0);
  int     SLen =0;
  int  i   =0;
  SLen=S.length();
  i=1;
  {PomS.setLength(0);
   while ( i <= SLen && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) ) ++i;
   while ( i <= SLen && ! (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) ){PomS.append(S.charAt(i - 1 ));
    ++i;
   }};
  C1.setLength(0);C1.append(PomS);
  if ( ! (new String(W1).contentEquals(C1))  ) return Result;
  {PomS.setLength(0);
   while ( i <= SLen && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) ) ++i;
   while ( i <= SLen && ! (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) ){PomS.append(S.charAt(i - 1 ));
    ++i;
   }};
  C2.setLength(0);C2.append(PomS);
  {PomS.setLength(0);
   while ( i <= SLen && (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) ) ++i;
   while ( i <= SLen && ! (SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,S.charAt(i - 1),256)) ){PomS.append(S.charAt(i - 1 ));
    ++i;
   }};
  C3.setLength(0);C3.append(PomS);
  if (EmptyToo) {
   Result =   (new String(W1).contentEquals(C1)) &&   (new String(W2).contentEquals(C2)) &&
      (new String(W3).contentEquals(C3));
  } else {Result =   (new String(W1).contentEquals(C1)) && (   (W2.length() == 0)   ||  (new String(W2).contentEquals(C2))  ) &&
      (   (W3.length() == 0)   ||  (new String(W3).contentEquals(C3))  );
  };
  return Result;
 };  // isWords
 /**
  * Returns the index of the first entry equal to Value, or def. The array and its buffers are
  * copied first, so the caller's are never touched, and an empty array gives def.
  */
 public static int textToEnumIndex(String Value, StringBuffer[] arr, int def){
  int Result=0;
  int  len =0;
  int  i   =0;
  arr=arr.clone();
  for(int index=0; index<arr.length; index++)
   arr[index]=new StringBuffer(arr[index].toString());
  len=arr.length-1;
  Result=def;
  {i= 0;
   while ( i <= len ){
    if (new String(Value).contentEquals(arr[i])){
     Result=i;
     break;
    }
    ++i;
   }
  };
  return Result;
 };
  
 /**
  * Walks List as Separator-delimited items, counting up from -1 so that Result is the 0-based
  * index of the first item equal to Value. With List "a,b,c", Value "b" gives 1 and "x" gives
  * Default. An empty List gives Default at once. An empty item after a final separator is never
  * compared, but one between separators is: "a,,b" with "" gives 1.
  */
 public static int textListToEnumIndex(String Value, String List, char Separator, int Default){
  int Result=0;
  StringBuffer Word=new StringBuffer();
  StringBuffer CopyList=new StringBuffer();
  int  p   =0;
  CopyList.setLength(0);CopyList.append(List);
  
  p=1 + CopyList.indexOf(java.lang.String.valueOf(Separator));
    
  Result=-1;
  while( true ){
   if (p <= 0 && CopyList.length() == 0) {Result= Default;
    break;
   }
   if (p > 0) {
    Word.setLength(0);Word.append(SYSTEM.Copy(new StringBuffer().append(CopyList),1,p - 1));
   }else {Word.setLength(0);Word.append(CopyList);
   };
   ++Result;
   if (new String(Word).contentEquals(Value)) break;
   if ( p > 0 ){
    SYSTEM.Delete(CopyList,1,p);
    p=1 + CopyList.indexOf(String.valueOf(Separator));
    
   } else {p=0;
    CopyList.setLength(0);
   };
  };
  return Result;
 };
 public static TStringList stringArrayToStrings(StringBuffer[] arr, TStringList Items){
  TStringList Result=null;
  int  i   =0;
  arr=arr.clone();
  for(int index=0; index<arr.length; index++)
   arr[index]=new StringBuffer(arr[index].toString());
  int    Len =0;
  Len=arr.length - 1;
  if (Items != null) Result =Items;
  else Result =new TStringList();
  {i= 0;
   while ( i <= Len ){
    Result.add (arr[i].toString());
    ++i;
   }
  };
  return Result;
 };
 /**  Returns old string with Ch at the end; empty string stays empty */
 public static String endWithChar(String Text, char Ch){
  // An existing Ch at the end is not doubled.
  StringBuffer Result=new StringBuffer();
  if (Text.length() == 0){
   Result.setLength(0);
  } else {if ( Text.charAt(Text.length() - 1)  == Ch){ Result.setLength(0);Result.append(Text); }
  else {Result.setLength(0);Result.append(Text);Result.append(Ch);}};
  return Result.toString();
 };
 /**  Returns old string with CRLF at the end */
 public static String endWithCRLF(String Text){
  // Compares the last two chars with CRLF and appends a CRLF when they differ, so text ending in a
  // lone CR or LF gains a full CRLF after it.
  StringBuffer Result=new StringBuffer();
  if ( ! ( CRLF.contentEquals(SYSTEM.Copy(new StringBuffer().append(Text),Text.length() - 1,2)) )  ){
   Result.setLength(0);Result.append(Text);Result.append(CRLF);
  } else {Result.setLength(0);Result.append(Text);
  };
  return Result.toString();
 };
 /**  Returns old string without CRLF at the end */
 public static String doNotEndWithCRLF(String Text){
  // Removes a single line ending: a final CRLF drops two chars, otherwise a final lone CR or LF
  // drops one. "a" followed by two CRLFs keeps one CRLF.
  StringBuffer Result=new StringBuffer();
  if ( CRLF.contentEquals(SYSTEM.Copy(new StringBuffer().append(Text),Text.length() - 1,2))  ){
   Result.setLength(0);Result.append(SYSTEM.Copy(new StringBuffer().append(Text),1,Text.length() - 2));
  } else {if ( (SYSTEM.StrCmp(new String(SYSTEM.Copy(new StringBuffer().append(Text),Text.length(),1)).toCharArray(), (java.lang.String.valueOf(CR)).toCharArray()) != 0) && (SYSTEM.StrCmp(new String(SYSTEM.Copy(new StringBuffer().append(Text),Text.length(),1)).toCharArray(), (java.lang.String.valueOf(LF)).toCharArray()) != 0) ) {Result.setLength(0);Result.append(Text);
  } else {Result.setLength(0);Result.append(SYSTEM.Copy(new StringBuffer().append(Text),1,Text.length() - 1));
  }};
  return Result.toString();
 };
 /**  Returns old string without CRLF at the start */
 public static String doNotStartWithCRLF(String Text){
  // Mirrors doNotEndWithCRLF at the start: a leading CRLF drops two chars, otherwise a leading
  // lone CR or LF drops one.
  StringBuffer Result=new StringBuffer();
  if ( Text.toString().startsWith(CRLF)   ){
   Result.setLength(0);Result.append(SYSTEM.Copy(new StringBuffer().append(Text),3,Text.length() - 2));
  } else {if ( ! (Text.toString().startsWith(Character.toString(CR)))   && ! (Text.toString().startsWith(Character.toString(LF)))   ) {Result.setLength(0);Result.append(Text);
  } else {Result.setLength(0);Result.append(SYSTEM.Copy(new StringBuffer().append(Text),2,Text.length() - 1));
  }};
  return Result.toString();
 };
 /**  replaces successive ch chars by the single one */
 public static String singleChars(String Text, char ch){
  // Keeps the first ch of each run and skips the rest, so "a,,,b" with ',' gives "a,b"; all other
  // chars are copied as they are.
  StringBuffer Result=new StringBuffer();
  int  i   =1;
  while( i <= Text.length() )
   if ( Text.charAt(i - 1) == ch) {
    Result.append(Text.charAt(i - 1 ));
    ++i;
    while( i <= Text.length() && Text.charAt(i - 1) == ch )
     ++i;
    continue;
   } else {
    Result.append(Text.charAt(i - 1 ));
    ++i;
   };
  return Result.toString();
 };
 /**
  * A Count of zero or less gives an empty string.
  */
 public static String duplicateChar(char ch, int Count){
  StringBuffer Result=new StringBuffer();
  Result.setLength(0);
  while( Count > 0 ){
   Result.append(ch);
   --Count;
  };
  return Result.toString();
 };
 /**  replace unknowns chars by byChar including CR,LF */
 public static String replaceUnknownChars(String Text, byte[] knownchars, char byChar ){
  // Each char whose code is not in knownchars is overwritten in place, so the length never
  // changes; replaceChars below does the reverse, replacing the chars that are in the set.
  StringBuffer Result=new StringBuffer();
  int  i   =0;
  knownchars=knownchars.clone();
  Result.setLength(0);Result.append(Text);
  {i= 1;
   while ( i <= Text.length() ){
    if ( !(SYSTEM.TestBit(knownchars,Text.charAt(i - 1),256)) )
     Result.setCharAt(i - 1,byChar);
    ++i;
   }
  };
  return Result.toString();
 };
 public static String replaceChars(String Text, byte[] chars, char byChar ){
  StringBuffer Result=new StringBuffer();
  int  i   =0;
  chars=chars.clone();
  Result.setLength(0);Result.append(Text);
  {i= 1;
   while ( i <= Text.length() ){
    if ( SYSTEM.TestBit(chars,Text.charAt(i - 1),256) )
     Result.setCharAt(i - 1,byChar);
    ++i;
   }
  };
  return Result.toString();
 };
 public static String replaceChar(String Text, char Ch, char ByChar){
  StringBuffer Result=new StringBuffer();
  int  i   =0;
  Result.setLength(0);Result.append(Text);
  {i= 1;
   while ( i <= Result.length() ){
    if ( (Result.charAt(i - 1)) == Ch) Result.setCharAt(i - 1,ByChar);
    ++i;
   }
  };
  return Result.toString();
 };
 /**
  * Linear search for the first CnvArr entry equal to Strg, returning its index, or Default when
  * the search runs past the end; string2enum below has the same body.
  */
 public static int string2enum_index(String Strg, StringBuffer[] CnvArr, int Default){
  int Result=0;
  {Result= 0;
   while ( Result <= CnvArr.length - 1 && ! (new String(CnvArr[Result]).contentEquals(Strg))  ) Result++;
  };
  if ( Result > CnvArr.length - 1) Result=Default;
  return Result;
 };   //function string2enum_index
    
 public static int string2enum(String Strg, StringBuffer[] CnvArr, int Default){
  int Result=0;
  {Result= 0;
   while ( Result <= CnvArr.length - 1 && ! (new String(CnvArr[Result]).contentEquals(Strg))  ) Result++;
  };
  if ( Result > CnvArr.length - 1) Result=Default;
  return Result;
 };   //function string2enum
    
 /**
  * The match index is used as an ordinal into the constants of Default's enum type. CnvArr
  * therefore has to list its texts in the enum's declaration order and hold no more entries than
  * the enum has constants. Default is dereferenced only on a match, so a null Default is returned
  * as it is when nothing matches.
  */
 public static <T extends Enum<T>> T string2enum(String Strg, StringBuffer[] CnvArr, T Default){
        
  int Index=0;
  for(StringBuffer SB : CnvArr) {
            
   if ( Strg.contentEquals(SB)  ) {
    try {
          return  Default.getDeclaringClass().getEnumConstants()[Index]
         ;
    } catch (IllegalArgumentException e) {
          return Default;
    }
   }
   Index++;
  }
  return Default;
    
 };
    
 /**
  * As string2enum_index with StringBuffer texts: the index of Strg in CnvArr, else Default.
  */
 public static int string2enum_index(String Strg, String[] CnvArr, int Default){
  for (int Result = 0; Result < CnvArr.length; Result++) {
   if (Strg.equals(CnvArr[Result])) return Result;
  }
  return Default;
 }

 /**
  * As string2enum with StringBuffer texts: the constant at the index of Strg in CnvArr, else
  * Default.
  */
 public static <T extends Enum<T>> T string2enum(String Strg, String[] CnvArr, T Default){
  // -1 marks no match, which cannot clash with a real index.
  int Index = string2enum_index(Strg, CnvArr, -1);
  return Index < 0 ? Default : Default.getDeclaringClass().getEnumConstants()[Index];
 }

 public static String ifThen(boolean AValue, String ATrue, String AFalse){
  StringBuffer Result=new StringBuffer();
  if (AValue) {Result.setLength(0);Result.append(ATrue);}
  else {Result.setLength(0);Result.append(AFalse);};
  return Result.toString();
 };
 /**
  * SYSTEM.UpCase changes only the first char; an empty string is returned as it is.
  */
 public static String firstLetterCapital(String Strg){
  StringBuffer Result=new StringBuffer();
  Result.setLength(0);Result.append(Strg);
  if (Result.length() > 0){ Result.setCharAt(0,SYSTEM.UpCase(Result.charAt(0)));}
  return Result.toString();
 };
 /**
  * Any char outside ASCII digits and lower- and upper-case letters, underscore included, becomes
  * '_' in place, so "a-b 1" gives "a_b_1" with the same length.
  */
 public static String makeIdentifier_Chars(String NAME){
  StringBuffer Result=new StringBuffer();
  int  i   =0;
  Result.setLength(0);Result.append(NAME);
  {i= 1;
   while ( i <= Result.length() ){
    if ( (Result.charAt(i - 1) < '0' || Result.charAt(i - 1) > (char)57) && (Result.charAt(i - 1) < 'a' || Result.charAt(i - 1) > 'z') && (Result.charAt(i - 1) < '\101'/*'A'*/ || Result.charAt(i - 1) > '\132'/*'Z'*/) )
     Result.setCharAt(i - 1,'\137'/*'_'*/);
    ++i;
   }
  };
  return Result.toString();
 };
 /**
  * A leading digit gets a '_' prefix before the other chars are cleaned, so "3d view" gives
  * "_3d_view"; empty input is returned empty.
  */
 public static String makeIdentifier_NotNum(String NAME){
  StringBuffer Result=new StringBuffer();
  Result.setLength(0);Result.append(NAME);
  if (Result.length() == 0) return Result.toString();
  if (Result.charAt(0) >= '0' && Result.charAt(0) <= (char)57){ StringBuffer Prefixed=new StringBuffer();
   Prefixed.append('\137'/*'_'*/);Prefixed.append(Result);
   Result.setLength(0);Result.append(Prefixed);
  };
  {String NewResult;NewResult=makeIdentifier_Chars(Result.toString());
   Result.setLength(0);Result.append(NewResult);
  };
  return Result.toString();
 };
 public static boolean beginsWith_CaseSens(String Text, String Prefix){
  return (  Text.toString().startsWith( Prefix.toString())  );
 };
 public static boolean beginsWith_CaseInsens(String Text, String Prefix){
  return SysUtils.SameText((SYSTEM.Copy(new StringBuffer().append(Text),1,Prefix.length())).toString(),Prefix.toString());
 };
 /**
  * A Suffix longer than Text returns false before any copy is made; otherwise the last
  * Suffix.length() chars are compared exactly or through SameText.
  */
 public static boolean endsWith(String Text, String Suffix, boolean CaseSensitive){
  boolean Result=false;
  if (Suffix.length() > Text.length()) return false;
  if (CaseSensitive) {
   Result=new String(SYSTEM.Copy(new StringBuffer().append(Text),Text.length() + 1 - Suffix.length(),Suffix.length())).contentEquals(Suffix);
  } else {Result=SysUtils.SameText((SYSTEM.Copy(new StringBuffer().append(Text),Text.length()+1-Suffix.length(),Suffix.length())).toString(),Suffix.toString());
  };
  return Result;
 };
 /**
  * Replaces #F# with MacroName first and #T# with MacroValue second, so a #T# inside MacroName is
  * also replaced. Template "%#F# #T#" with "x" and "1" gives "%x 1".
  */
 public static  String createMacro(String Template, String MacroName, String MacroValue){
  StringBuffer Result=new StringBuffer();
  Result.setLength(0);Result.append(stringReplaceAll(Template.toString(),"#F#",MacroName.toString()));
  String replaced = stringReplaceAll(Result.toString(), "#T#", MacroValue.toString());
  Result.setLength(0);
  Result.append(replaced);
  return Result.toString();
 }; //function createMacro
    
 /**
  * Draws a border: '+', then for each column its width plus two LineChar and another '+'. The
  * extra two cover the spaces the data-line builder puts around each cell, so width 3 with '-'
  * gives "+-----+".
  */
 static String generateTextTable_genSeparator(char LineChar, TIntegerDArray ColWidths){
  StringBuffer Result=new StringBuffer();
  int Col     =0;
  int Ind     =0;
  Result.setLength(0);
  Result.append('+');
  {Col= 0;
   while ( Col <= ColWidths.len() - 1 ){
    {Ind= 1;
     while ( Ind <= ColWidths.a[Col] ){
      Result.append(LineChar);
      ++Ind;
     }
    };
    Result.append(LineChar);Result.append(LineChar);
    Result.append('+');
    ++Col;
   }
  };
  return Result.toString();
 };   //function generateTextTable_genSeparator    
    
 /**
  * Emits '|', then each cell as a space, the text, a space and '|', padding to the column width
  * before the text when RightAlign is set and after it otherwise. Width 5 and "ab" give "|    ab
  * |" right-aligned and "| ab    |" left-aligned. DataLine needs at least as many entries as
  * ColWidths has, and each cell must fit its width.
  */
 static String generateTextTable_genTableDataLine(TStringList DataLine, TIntegerDArray ColWidths, TBooleanDArray RightAlign){
  StringBuffer Result=new StringBuffer();
  int Col     =0;
  int Ind     =0;
  int MaxCol  =0;
  StringBuffer DataLineStr=new StringBuffer();
  Result.setLength(0);
  Result.append('|');
  {MaxCol= ColWidths.len() - 1;Col=0;
   while ( Col <= MaxCol ){
    DataLineStr.setLength(0);DataLineStr.append(DataLine.get(Col));
    DelphiSystem.Assert(ColWidths.a[Col] >= DataLineStr.length(), "generateDataLine: ColWidths[Col] >= length(DataLineStr)");
    if (RightAlign.a[Col]){
     {Ind= 1;
      while ( Ind <= ColWidths.a[Col] - DataLineStr.length() ){
       Result.append(' ');
       ++Ind;
      }
     };
    };
    Result.append(' ');
    Result.append(DataLineStr);
    if ( !(RightAlign.a[Col]) ){
     for(Ind=1; Ind<=ColWidths.a[Col] - DataLineStr.length() ;Ind++)
      Result.append(' ');
    };
    Result.append(' ');Result.append('|');
    ++Col;
   }
  };
  return Result.toString();
 };   //function generateTextTable_genTableDataLine    
    
 /**  -------------------------------------------------------
    Generates Text Table into Output from Header, Summary and Data
    parameters. Size of Header, Summary, and RightAlign arrays
    must be the same. Size of Data Lines (StringLists) must be
    the same as the size of Header.                          
    ------------------------------------------------------- */
 public static void generateTextTable(TStringList Output, TStringList Header,
   TStringList Summary, TObjectList Data, TBooleanDArray RightAlign)
   {
  // Appends to Output without clearing it. Column widths start from the header, widened by the
  // summary when given and by every data cell. The rows then go out in order between '=' borders,
  // with '-' lines after the header and before the optional summary. Each Data entry is cast to
  // TStringList and must hold one cell per header column, and at least one row is required.
  int  Col =0;
  int  Row =0;
  int  CurLen =0;
  TStringList LineData =null;
  
  DelphiSystem.Assert(!( (Output == null) || (Header == null) || (Data == null) )  , "generateTextTable: invalid arguments, not null expected");
  int  ColCnt =Header.count();
  DelphiSystem.Assert( ColCnt == RightAlign.len(), "generateTextTable: ColCnt = RightAlign.len");
  if (!(  (Summary == null) || (Summary.count() == ColCnt)  ))
   DelphiSystem.Assert( false  , "generateTextTable: (Summary = nil) or (Summary.Count = ColCnt)");
  int  RowCnt =Data.count();
  DelphiSystem.Assert( RowCnt > 0 , "generateTextTable: RowCnt > 0");
  TIntegerDArray ColWidths=new TIntegerDArray(ColCnt);
  {Col=ColCnt - 1;
   while ( Col >= 0 ){
   if (Summary != null) {
     ColWidths.a[Col] = Utils_Convert.maxI(Header.get(Col).length(), Summary.get(Col).length());
    } else {
     ColWidths.a[Col] = Header.get(Col).length();
    };
    --Col;
   }
  };
  {Row=RowCnt - 1;
   while ( Row >= 0 ){
    LineData = (TStringList) Data.get(Row);
    DelphiSystem.Assert( LineData.count() == ColCnt, "generateTextTable: LineData.Count = ColCnt" );
    {Col=ColCnt - 1;
     while ( Col >= 0 ){
      CurLen = LineData.get(Col).length();
      if ( ColWidths.a[Col] < CurLen) ColWidths.a[Col]= CurLen;
      --Col;
     }
    };
    --Row;
   }
  };
  // Formation of the table
  Output.add(generateTextTable_genSeparator('=', ColWidths));
  Output.add(generateTextTable_genTableDataLine(Header, ColWidths, RightAlign));
  Output.add(generateTextTable_genSeparator('-', ColWidths));
  {Row= 0;
   while ( Row <= RowCnt - 1 ){
    Output.add(generateTextTable_genTableDataLine((TStringList) Data.get(Row), ColWidths, RightAlign));
    ++Row;
   }
  };
  if ( Summary != null){
   Output.add(generateTextTable_genSeparator('-', ColWidths));
   Output.add(generateTextTable_genTableDataLine(Summary, ColWidths, RightAlign));
  };
  Output.add(generateTextTable_genSeparator('=', ColWidths));
    
  // ColWidths is owned here and is released once every line has been built.
  ColWidths.Destroy();
    
 };   //procedure generateTextTable
    
 /**
  * Same as main: initializes the module on the first call.
  */
 public static void initializeModule() {
     main(new String[0]);
 }

 /**
  * Sets the load flag before calling each dependency's main, so a cycle back into this method
  * stops at the guard; the right-align char is assigned last.
  */
 public static void main(String[] args){
  if (Utils_Text_loaded) return;
  Utils_Text_loaded=true;
  SYSTEM.main(args);
  Classes.main(args);
  Contnrs.main(args);
  UtilsArrays.main(args);
  Utils_System.main(args);
  DelphiSystem.main(args);
  SysUtils.main(args);
  Utils_Mem.main(args);
  Utils_Convert.main(args);
  StringTokenizer.main(args);
  PEtypes.main(args);
  Utils_Files.main(args);
  Utils_StrList.main(args);
  ALIGN_STRING_COLUMNS_RIGHT='\176' ;
 }
}
