/*
 * Parses macrolanguage component sources into a TSrcList that says, for each combination of
 * language, compiler, CPU producer and CPU family, which driver to include or why the component
 * cannot be generated. readSource loads a file and passes its lines to readSourceFromStr, which
 * walks the conditional directives with a stack of condition strings. returnValuesFromSrc reads a
 * condition line into the four values, and setValuesToSrc writes them back as a condition string
 * to push. On each include or error^ line the current values are split on '|' and one TSrcInfo is
 * added per combination. DrvExtension is set by main, so initializeModule must run before include
 * names are expanded.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class SomeUtils {
/**
 * utilities for macrolanguage sources
 *
 * Macrolanguage source
 *  %-SRC_HEADER_START
 *  .. several comment lines e.g. description
 *  %-SRC_HEADER_END
 *  lines between %-SRC_HEADER_START and %-SRC_HEADER_END are skipped
 */

static boolean SomeUtils_loaded=false;

  //constants text for "cannot implement"
  public static final String C_CANNOT_SUPPORT = "cannot implement";
  //constants text for "not yet implemented"
  public static final String C_NOT_YET_IMPLEMENTED = "not yet implemented";

  /**
   * The error text is compared case-insensitively by prefix, so a message must begin with the
   * whole string, including its trailing %-- characters.
   */
  public static final String BEAN_NOT_IMPLEMENTED_YET_MSGSTR = "This component is not implemented in this version!%--";
  public static final String BEAN_NOT_IMPLEMENTED_YET_MSGSTR_OLD = "This bean is not implemented in this version yet!%--";

  public static final String BEAN_NOT_SUPPORTED_MSGSTR = "Target CPU does not support HW implementation of this component!%--";
  public static final String BEAN_NOT_SUPPORTED_MSGSTR_OLD = "Target CPU does not support HW implementation of this bean!%--";

  /**
   * These two prefixes map to errNOT_SUPPORTED, not errNOT_IMPLEMENTED.
   */
  public static final String BEAN_NOT_IMPLEMENTED_YES_MSGSTR = "This component is not implemented for selected language in this version yet!";
  public static final String BEAN_NOT_IMPLEMENTED_YES_MSGSTR_OLD = "This bean is not implemented for selected language in this version yet!";
  /**
   * This prefix and its _OLD form count only when the word "because" appears after the prefix.
   */
  public static final String BEAN_NOT_IMPLEMENTED_BECAUSE = "This component is not implemented for";
  public static final String BEAN_NOT_IMPLEMENTED_BECAUSE_OLD = "This bean is not implemented for";
  //==================================================================
//    Rel paths
  //==================================================================
public static final String relBeanPath = "Beans\\".toString();
  public static final String relDriverPath = "Drivers\\".toString();
  public static final String relTemplatePath = "Templts\\".toString();
  public static final String relIncludePath = "";
  public static final String CBEAN_EXT = ".bean";

    //driver file extension substituted for ".%DriverExtension" in include lines
    static StringBuffer  DrvExtension = new StringBuffer();

/** 
 * add value to source
 */
static String setValuesToSrc_addValue(String Variable, String ValueName, String Value, String Oper){
 
  // Result starts as the text built so far, and each value adds a clause to it.
  StringBuffer Result = new StringBuffer();
  int i=0;
  StringBuffer CurStr = new StringBuffer();
  Result.setLength(0);
  Result.append(Variable);
  // An empty Value returns the text unchanged, with no operator added, so a missing field leaves
  // no gap in the condition.
  if (Value.length()==0) return Result.toString();
  TStringList Str = new TStringList();
  
    // Alternatives in Value are separated by '|'. For example, ValueName Language, Value "C|ASM"
    // and Oper '&' append Language='C'|Language='ASM'&.
    Utils_Text.createWords( new StringBuffer().append(Value), "|", /*WordDelimiter*/"", /*BoundingPair*/"", Str);

    for(i=0;i<=Str.count()-1;i++){
      CurStr.setLength(0);
      CurStr.append(Str.get(i));
      Result.append(ValueName);
      Result.append("='");
      Result.append(CurStr);
      Result.append('\'');
      if (i<Str.count()-1) Result.append('|');
    }
   Str.Destroy();
  
  // The operator is always appended here; setValuesToSrc strips the last one at the end.
  Result.append(Oper);
  return Result.toString();

}
/** 
 * set values to source 
 */
public static String setValuesToSrc(String Producer, String Family, String Language, String Compiler, boolean OrOperator){
       
  StringBuffer Result = new StringBuffer();
  StringBuffer Oper = new StringBuffer();
  Result.setLength(0);
  if (OrOperator) {
    Oper.setLength(0);
    Oper.append('|');
  }
  else {
    Oper.setLength(0);
    Oper.append('&');
  }
  Oper.setLength(0);
  Oper.append('&');

  // The fields are added in a fixed order: producer, family, language, then compiler.
  String withProducer = setValuesToSrc_addValue(Result.toString(), "CPUproducer", Producer.toString(), Oper.toString());
        Result.setLength(0);
        Result.append(withProducer);

  String withFamily = setValuesToSrc_addValue(Result.toString(), "CPUfamily", Family.toString(), Oper.toString());
        Result.setLength(0);
        Result.append(withFamily);

  String withLanguage = setValuesToSrc_addValue(Result.toString(), "Language", Language.toString(), Oper.toString());
        Result.setLength(0);
        Result.append(withLanguage);

  // An empty compiler or "Any" adds no Compiler clause, which matches returnValuesFromSrc turning
  // a missing compiler into "Any".
  if ((Compiler.length()!=0) && !("Any".contentEquals(Compiler))) {
  String withCompiler = setValuesToSrc_addValue(Result.toString(), "Compiler", Compiler.toString(), Oper.toString());
        Result.setLength(0);
        Result.append(withCompiler);
  }
  if (Result.length()>0) {
    // A trailing operator left by the last clause is removed; SYSTEM.Delete is 1-based, so
    // position Result.length() is the last character. For example, Family X, Language C and
    // Compiler Any give CPUfamily='X'&Language='C'.
    if (SYSTEM.StrCmp((Result.charAt(Result.length()-1)+"").toCharArray(),(Oper+"").toCharArray())==0) {
      SYSTEM.Delete(Result, Result.length(), 1);
    }//if
  }//if

  return Result.toString();
}//function

/** 
 * return values from Src
 */
static String returnValuesFromSrc_addValue(String Variable, String NewValue, String Operator){
       
StringBuffer Result = new StringBuffer();

  // After an or-operator, the new value is added to the earlier ones with '|'. Otherwise,
  // including the first value, it replaces what was held.
  if ("|".contentEquals(Operator) && Variable.length()!=0) {
    Result.setLength(0);
    Result.append(Variable);
    Result.append('|');
    Result.append(NewValue);
  }//if
  else {
    Result.setLength(0);
    Result.append(NewValue);
  }//else

  return Result.toString();

}//function

/** 
 * parse a condition line; returns true if it contains an or-operator
 */
public static boolean returnValuesFromSrc(String Input, StringBuffer Language, StringBuffer Compiler, StringBuffer Producer, StringBuffer Family){
 
 // Result becomes true as soon as any boolean operator token is an or.
 boolean Result = false;
 StringBuffer Variable = new StringBuffer();
 StringBuffer Operator = new StringBuffer();
 boolean BreakTheLoop = false;
 TStringList Str = new TStringList();

  Language.setLength(0);
  Compiler.setLength(0);
  Producer.setLength(0);
  Family.setLength(0);
  // The four output buffers are cleared first, so any field the line does not mention comes back
  // empty, except Compiler.
  TBWLex Lex = new TBWLex();

  // The lexer settings decide how quoted values are tokenised; the value is taken from the first
  // identifier or string token after the field name.
  Lex.ApostrofJakoString=true;
  Lex.ANSICString=false;
  Lex.setLexLine(Input.toString());
  Lex.lex();
   
  Variable.setLength(0);
  Operator.setLength(0);
  Result=false;
  try {// finally
    while (Lex.Attr.Sym!=BWLex.TFLSymbol.eofSym) {

      BreakTheLoop=false;

      switch (Lex.Attr.Sym) {

          // A macro comment ends the parse, so anything after it on the line is ignored.
          case macroCommentSym:
            BreakTheLoop=true; break;
          // Only the most recent operator is kept, and it decides how the next value joins earlier
          // values of the same field.
          case boolOpSym:
            Operator.setLength(0);
            Operator.append(Lex.Attr.Text);
            if (Lex.Attr.op==BWLex.TOperator.opOr) Result=true;
            break;

          // Identifiers other than the four field names fall through to the empty default and are
          // skipped.
          case idSym:
            if ("Language".contentEquals(Lex.Attr.Text) || "Compiler".contentEquals(Lex.Attr.Text) ||
              "CPUfamily".contentEquals(Lex.Attr.Text) || "CPUproducer".contentEquals(Lex.Attr.Text)) {
              Variable.setLength(0);
              Variable.append(Lex.Attr.Text);

              // Tokens such as '=' are skipped until a value token is found; at end of input, the
              // field gets no value.
              Lex.lex();

              while ((Lex.Attr.Sym!=BWLex.TFLSymbol.eofSym) && (Lex.Attr.Sym!=BWLex.TFLSymbol.idSym) && (Lex.Attr.Sym!=BWLex.TFLSymbol.stringSym)) Lex.lex();
              if (Lex.Attr.Sym!=BWLex.TFLSymbol.eofSym) {
                if ("Language".contentEquals(Variable)) {
                  String newLanguage = returnValuesFromSrc_addValue(Language.toString(), Lex.Attr.Text.toString(), Operator.toString());
                        Language.setLength(0);
                        Language.append(newLanguage);
                }
                else if ("Compiler".contentEquals(Variable)) {
                  String newCompiler = returnValuesFromSrc_addValue(Compiler.toString(), Lex.Attr.Text.toString(), Operator.toString());
                        Compiler.setLength(0);
                        Compiler.append(newCompiler);
                }
                else if ("CPUfamily".contentEquals(Variable)) {
                  String newFamily = returnValuesFromSrc_addValue(Family.toString(), Lex.Attr.Text.toString(), Operator.toString());
                        Family.setLength(0);
                        Family.append(newFamily);
                }
                else if ("CPUproducer".contentEquals(Variable)) {
                  String newProducer = returnValuesFromSrc_addValue(Producer.toString(), Lex.Attr.Text.toString(), Operator.toString());
                        Producer.setLength(0);
                        Producer.append(newProducer);
                }
              }
              break;
            }

          default:;
        }

    if (BreakTheLoop) break;
    Lex.lex();
  }//while
  //============
    if (Compiler.length()==0) {
      // A line without a Compiler field reports "Any", so callers always receive a non-empty
      // compiler.
      Compiler.setLength(0);
      Compiler.append("Any");
    }//if

  return Result;
  } finally {

  // The lexer and the helper list are released even if parsing throws.
  Lex.Destroy();
  Str.Destroy();
  }
 }//function
//==================================
/** 
 * read component source from TStringList
 */
public static TSrcList readSourceFromStr(TStringList Str, SYSTEM_PBOOLEAN SoftwareBean){

  // Zanoreni is the nesting depth of the block being consumed, and WasElse marks that the current
  // branch began with else.
  TSrcList Result = null;
  int posStr=0;
  int i=0;
  int Zanoreni=0;
  int Line=0;
  StringBuffer S = new StringBuffer();
  StringBuffer La = new StringBuffer();
  StringBuffer Co = new StringBuffer();
  StringBuffer Pro = new StringBuffer();
  StringBuffer Fa = new StringBuffer();
  StringBuffer Language = new StringBuffer();
  StringBuffer Compiler = new StringBuffer();
  StringBuffer Producer = new StringBuffer();
  StringBuffer Family = new StringBuffer();
  StringBuffer LineStr = new StringBuffer();
  TSrcInfo Info = null;
  boolean OrSymbols=false;
  TStringList LangStr = null;
  TStringList CompStr = null;
  TStringList CPUStr = null;
  TStringList ProdStr = null;
  int iLan=0;
  int iComp=0;
  int iCPU=0;
  int iProd=0;

  Result = new TSrcList();
  TStringList Stack = new TStringList();
  TStringList PomStr = new TStringList();


  // The stack's base entry is an empty condition; restoring from it gives empty fields and
  // compiler "Any".
  Stack.add("");

  Language.setLength(0);
  Compiler.setLength(0);
  Producer.setLength(0);
  Family.setLength(0);
    boolean WasElse=false;
    try {// finally

      Line=0;
      while (Line<Str.count()) {

        //============================= Strip Spaces
        LineStr.setLength(0);
        LineStr.append(SysUtils.Trim(Str.get(Line)));

              // Depth restarts at zero for each top-level line, so a line outside any block is
              // handled once and the inner loop then returns.
              Zanoreni=0;

              // Header markers are recognised only at top level; inside a conditional block the
              // inner loop does not look for them.
              if (LineStr.toString().toUpperCase().startsWith("%-SRC_HEADER_END".toUpperCase())) {
                Line++;
                continue;
              }
              // Lines are skipped up to the end marker, and control then returns to the loop top,
              // which skips the end line itself. Without an end marker, the rest of the file is
              // skipped.
              if (LineStr.toString().toUpperCase().startsWith("%-SRC_HEADER_START".toUpperCase())) {
                while ((Line<Str. count()) && !(LineStr.toString().toUpperCase().startsWith("%-SRC_HEADER_END".toUpperCase()))) {
                  Line++;
                  if (Line<Str.count()) {
                    LineStr.setLength(0);
                    LineStr.append(SysUtils.Trim(Str.get(Line)));
                  }
                }
                continue;
              }


        //============================= end Strip Spaces

        // process lines until the nesting level drops back to zero
        while (true) {

        // An if, ifdef or ifndef opens a level. Fields it names override the inherited values, and
        // the others keep the enclosing block's values.
        if ((Utils_Text.isMacro(LineStr.toString(),"if","")) ||
               (Utils_Text.isMacro(LineStr.toString(),"ifdef","")) ||
               (Utils_Text.isMacro(LineStr.toString(),"ifndef",""))) {
          Zanoreni++;
          // Co is never empty here because returnValuesFromSrc defaults it to "Any", so each new
          // level resets the compiler unless the line names one.
          OrSymbols = returnValuesFromSrc(LineStr.toString(), La, Co, Pro, Fa);

          if (La.length()!=0) { Language.setLength(0);
Language.append(La); }
          if (Co.length()!=0) { Compiler.setLength(0);
Compiler.append(Co); }
          if (Pro.length()!=0) { Producer.setLength(0);
Producer.append(Pro); }
          if (Fa.length()!=0) { Family.setLength(0);
Family.append(Fa); }


          // The merged condition is pushed so that later elif, else and endif lines can restore
          // this level's values.
          Stack.add(setValuesToSrc(Producer.toString(), Family.toString(), Language.toString(), Compiler.toString(), OrSymbols));
          WasElse=false;
        } else

        if (Utils_Text.isMacro(LineStr.toString(),"elif","")) {
          // elif drops its sibling's entry and reloads the parent's values before applying its own
          // condition, so sibling branches do not leak into each other.
          Stack.delete(Stack.count()-1);
          returnValuesFromSrc(Stack.get(Stack.count()-1) , Language, Compiler, Producer, Family);
          OrSymbols = returnValuesFromSrc(LineStr.toString(), La, Co, Pro, Fa);

          if (La.length()!=0) { Language.setLength(0);
Language.append(La); }
          if (Co.length()!=0) { Compiler.setLength(0);
Compiler.append(Co); }
          if (Pro.length()!=0) { Producer.setLength(0);
Producer.append(Pro); }
          if (Fa.length()!=0) { Family.setLength(0);
Family.append(Fa); }


          Stack.add(setValuesToSrc(Producer.toString(), Family.toString(), Language.toString(), Compiler.toString(), OrSymbols));

          WasElse=false;
        } else

        if (Utils_Text.isMacro(LineStr.toString(),"endif","")) {
          // endif closes a level. When depth returns to zero, the inner loop ends after this line.
          Zanoreni--;
          if (Stack.count()>0) {
            Stack.delete(Stack.count()-1);
            // The current values are refilled from the enclosing level so that later includes see
            // the outer conditions again.
            if (Stack.count()>0) returnValuesFromSrc(Stack.get(Stack.count()-1),Language, Compiler, Producer, Family);
          }//if

          WasElse=false;
        } else

        if (Utils_Text.isMacro(LineStr.toString(),"include","") || Utils_Text.isMacro(LineStr.toString(),"error^","")) {

          // The line is split on spaces; the word at index 1 is the driver name for include, or
          // the first message word for error^.
          Utils_Text.createWords(new StringBuffer().append(LineStr), /*WordDelimiter*/" ", /*BoundingPair*/"", /*ReplaceChars*/"", PomStr);

          S.setLength(0);

          try {
            // A directive with no argument throws here; the exception is logged only in debug
            // mode, and S stays empty.
            S.append(PomStr.get(1));
          } catch (Exception e) {
            if(PEDebug.isFSLdebug()){
              e.printStackTrace();
            }
          }
          // posStr is 1-based, so 0 means not found. The 17 characters are exactly
          // ".%DriverExtension"; for example, Foo.%DriverExtension becomes Foo.drv after main has
          // run.
          posStr=1+S.indexOf(".%DriverExtension");
          if (posStr>0) {
            // replace ".%DriverExtension" with the actual driver extension
            SYSTEM.Delete(S, posStr, 17);
            S.append(DrvExtension);
          }//if

          LangStr = new TStringList();
          CompStr = new TStringList();
          CPUStr = new TStringList();
          ProdStr = new TStringList();

          try {

            // An empty field still yields one empty entry, so the nested loops below always run at
            // least once per field.
            Utils_Text.createWords(new StringBuffer().append(Language), /*WordDelimiter*/"|", /*BoundingPair*/"", /*ReplaceChars*/"", LangStr);
            if (LangStr.count()==0) LangStr.add("");
            Utils_Text.createWords(new StringBuffer().append(Compiler), /*WordDelimiter*/"|", /*BoundingPair*/"", /*ReplaceChars*/"", CompStr);
            if (CompStr.count()==0) CompStr.add("");
            Utils_Text.createWords(new StringBuffer().append(Producer), /*WordDelimiter*/"|", /*BoundingPair*/"", /*ReplaceChars*/"", ProdStr);
            if (ProdStr.count()==0) ProdStr.add("");
            Utils_Text.createWords(new StringBuffer().append(Family), /*WordDelimiter*/"|", /*BoundingPair*/"", /*ReplaceChars*/"", CPUStr);
            if (CPUStr.count()==0) CPUStr.add("");


            // An error^ inside an else branch adds nothing; only includes are recorded there.
            if (Utils_Text.isMacro(LineStr.toString(),"include","") || ((Utils_Text.isMacro(LineStr.toString(),"error^","")) && !(WasElse))) {

              for(iLan=0;iLan<=LangStr.count()-1;iLan++) {
              for(iComp=0;iComp<=CompStr.count()-1;iComp++) {
              for(iCPU=0;iCPU<=CPUStr.count()-1;iCPU++) {
              for(iProd=0;iProd<=ProdStr.count()-1;iProd++) {

                    // One entry is added per combination. For example, Language "C|ASM" with
                    // Family "X|Y" and one compiler and producer gives 2×1×1×2 = 4 entries.
                    Info = new TSrcInfo(); Result.add(Info);

                    //Put language/compiler/producer/family into result
                    Info.Language.setLength(0); Info.Language.append(LangStr. get(iLan));
                    Info.Compiler.setLength(0); Info.Compiler.append(CompStr. get(iComp));
                    Info.Producer.setLength(0); Info.Producer.append(ProdStr. get(iProd));
                    Info.Family.setLength(0); Info.Family.append(CPUStr. get(iCPU));


                    Info.LoadedErrorMessage.setLength(0);
                    if (Utils_Text.isMacro(LineStr.toString(),"include","")) {
                      //So this is not an error
                      Info.Cannot=false;

                      Info.DriverName.setLength(0); Info.DriverName.append(S);
                    } else {
                      Info.Cannot=true;

                      //Find parameter
                      PomStr. put(/*Index*/0,"");
                      // Blanking the directive word and rejoining with spaces leaves the message
                      // text; trimming removes the leading space that the empty first word leaves.
                      PomStr.setDelimiter(' ');
                      S.setLength(0); S.append(SysUtils.Trim(PomStr.getDelimitedText().toString()));

                      Info.LoadedErrorMessage.setLength(0); Info.LoadedErrorMessage.append(S);


                        // The message is matched against the known prefixes in order, and the
                        // first match decides the error type; no match gives errUNKNOWN.
                        if (S.toString().toUpperCase().startsWith(BEAN_NOT_IMPLEMENTED_YET_MSGSTR.toUpperCase())) Info.ErrorType=TSrcErrorType.errNOT_IMPLEMENTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_SUPPORTED_MSGSTR.toUpperCase())) Info.ErrorType=TSrcErrorType.errNOT_SUPPORTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_SUPPORTED_MSGSTR_OLD.toUpperCase())) Info.ErrorType=TSrcErrorType.errNOT_SUPPORTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_IMPLEMENTED_YET_MSGSTR_OLD.toUpperCase())) Info.ErrorType=TSrcErrorType.errNOT_IMPLEMENTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_IMPLEMENTED_YES_MSGSTR.toUpperCase())) Info.ErrorType=TSrcErrorType.errNOT_SUPPORTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_IMPLEMENTED_YES_MSGSTR_OLD.toUpperCase())) Info.ErrorType=TSrcErrorType.errNOT_SUPPORTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_IMPLEMENTED_BECAUSE.toUpperCase()) &&
                           (1+S.indexOf("because")>BEAN_NOT_IMPLEMENTED_BECAUSE.length())) Info.ErrorType=TSrcErrorType.errNOT_IMPLEMENTED;
                        else if (S.toString().toUpperCase().startsWith(BEAN_NOT_IMPLEMENTED_BECAUSE_OLD.toUpperCase()) &&
                                (1+S.indexOf("because")>BEAN_NOT_IMPLEMENTED_BECAUSE_OLD.length()) ) Info.ErrorType=TSrcErrorType.errNOT_IMPLEMENTED;
                        else Info.ErrorType=TSrcErrorType.errUNKNOWN;
                        // For an error entry, DriverName holds a fixed text instead of a file
                        // name: "not yet implemented" for errNOT_IMPLEMENTED, otherwise "cannot
                        // implement".
                        if (Info.ErrorType == TSrcErrorType.errNOT_IMPLEMENTED) { Info.DriverName.setLength(0); Info.DriverName.append(C_NOT_YET_IMPLEMENTED); }
                        else { Info.DriverName.setLength(0); Info.DriverName.append(C_CANNOT_SUPPORT); }

                    }//else

                }//for
                }//for
                }//for
                }//for
            }//if

          } finally {

            LangStr.Destroy();
            CompStr.Destroy();
            CPUStr.Destroy();
            ProdStr.Destroy();
          }
          }//else
          else

          if (Utils_Text.isMacro(LineStr.toString(),"else","")) {
            // else replaces the branch's entry with a copy of the parent's condition, so it
            // inherits the outer values rather than negating the earlier branch.
            Stack.delete(Stack.count()-1);
            OrSymbols = returnValuesFromSrc(Stack.get(Stack.count()-1), Language, Compiler, Producer, Family);
            Stack.add(setValuesToSrc(Producer.toString(), Family.toString(), Language.toString(), Compiler.toString(), OrSymbols));
            // Setting WasElse suppresses error^ lines until the next if, elif or endif.
            WasElse=true;
          }//else

          Line++;
          // The inner loop keeps reading lines while a block is open, and stops at end of input
          // even if an endif is missing.
          if ((Zanoreni==0) || (Line>=Str. count())) break;//while
          LineStr.setLength(0);
          LineStr.append(SysUtils.Trim(Str.get(Line)));
        }//while
      }//while

              //================================
            SoftwareBean.val=true;

            // SoftwareBean stays true only when no entry names a CPU family or producer. An empty
            // result, such as a missing file, leaves it true.
            for(i=0;i<=Result.count()-1;i++) {
              Info=(TSrcInfo)Result.get(i);

            if ((Info.Family.length()!=0) || (Info.Producer.length()!=0)) {
              SoftwareBean.val=false;
              break;//for
            }//if
            }//for
            //================================

  return Result;
  } finally {

   Stack.Destroy();
   PomStr.Destroy();
  }
 }//function

/** 
 * read source
 */
public static TSrcList readSource(String Source, SYSTEM_PBOOLEAN SoftwareBean){

  TSrcList Result = null;
  TStringList Str = new TStringList();

  // A missing file is not an error; the empty list simply produces an empty result.
  if (SysUtils.FileExists(Source.toString()) ) Str.loadFromFile(Source.toString());

  try{// finally
  Result = readSourceFromStr(Str, SoftwareBean);
  }finally{
      Str.Destroy();
  }

  return Result;
}//function

//==================================================================
public enum TSrcErrorType{
    errNOT_IMPLEMENTED, errNOT_SUPPORTED, errUNKNOWN;
    /**
     * next and prev move by declaration order and throw ArrayIndexOutOfBoundsException past the
     * last or before the first constant.
     */
    public TSrcErrorType next(){  return values()[ordinal()+1];  }
    public TSrcErrorType prev(){  return values()[ordinal()-1];  }
    /**
     * These comparisons use ordinal position, so reordering the constants changes their results.
     */
    public boolean isLssThan(Enum<?> X){
        if(this.ordinal()<X.ordinal())  return true;
        return false;
    }//isLssThan
    public boolean isLeqThan(Enum<?> X){
        if(this.ordinal()<=X.ordinal())  return true;
        return false;
    }//isLeqThan
    public boolean isGtrThan(Enum<?> X){
        if(this.ordinal()>X.ordinal())  return true;
        return false;
    }//isGtrThan
    public boolean isGeqThan(Enum<?> X){
        if(this.ordinal()>=X.ordinal())  return true;
        return false;
    }//isGeqThan
}//TSrcErrorType
//==================================================================




    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        // All set-up lives in main, so both entry points share the one-time guard.
        main(new String[0]);
    }

    public static void main(String[] _args) {
  // The flag makes repeated calls return at once, so dependent modules are initialised only once.
  if (SomeUtils_loaded) return;
  SomeUtils_loaded = true;
  SYSTEM.main(_args);
  Classes.main(_args);
  SysUtils.main(_args);
  Utils_Text.main(_args);
  Config.main(_args);
  Utils_Convert.main(_args);
  Utils_StrList.main(_args);
  BWDriverMarks.main(_args);
  BWLex.main(_args);
  Utils_System.main(_args);
    // DrvExtension is empty until this runs, and readSourceFromStr would then remove the extension
    // marker without adding anything.
    DrvExtension.setLength(0);
    DrvExtension.append(".drv");
}

}
