package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TPinFuncPropItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TChgDependency;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.lang.StringPool;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Script macro processor.
 */
public class TMacroProcessor  extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {
	
    /**
     * Selects which item list getComponentItemsBuffered returns for a component: enabled
     * properties, all methods or all events.
     */
    private static enum BufferedItemsType { ENABLED_PROPERTIES, ALL_METHODS, ALL_EVENTS };

	/** Program controls and status */
	private TPE_Sts peSts;
	/** Source of user definitions */
	public TMP_Bindings FUsrDefines;
	/** Name of output file */
	public StringBuffer FOutputFileName;
    /**
     * forVariables, forVarValues and FForIndexes are parallel arrays read at indexes
     * 0..FForActual. FForActual below 0 means no for loop is active, and then none of them is
     * read.
     */
    private String[] forVariables;
	private String[] forVarValues;
	/**
	 * FForIndexes holds the 0-based iteration number of each active loop level.
	 */
	private int[] FForIndexes;
	private int FForActual;

	/** Macro processor parameters */
	public TMacroProcParam F_MPP;
	/** processed component */
	public TCompnt comp;

    /**
     * Replaces the symbol in Symb with its value. Line is the whole source line and SymbEnd.val
     * the 1-based position just after the symbol. When the symbol is a built-in call, its argument
     * list is parsed from Line and SymbEnd.val ends up past the closing bracket. False comes back
     * only from early exits after some parse errors, and get_file_list returns its helper's
     * result. Most other error paths call criticalError and carry on with a substitute such as
     * "0", an empty string or a "#...#" marker.
     */
    public boolean replaceSymbol(StringBuffer Symb, String Line, SYSTEM_PLONGINT SymbEnd, boolean PrintableList, boolean GenError, SYSTEM_PBOOLEAN ref_disableMacroReplacementOnResult) {
    	boolean Result = false;
    	int ParPos = 0, Ind = 0, SymbLen = 0;
    	TStringList ListDefines = null;
    	int Cnt = 0;
    	StringBuffer Par = new StringBuffer();
    	StringBuffer Par2 = new StringBuffer();
    	StringBuffer SymbVal = new StringBuffer();
    	TCompnt Bean = null;
    	TExprValue ExprVal = null;
    	TInspItem PropItm = null;
    	double CurrentTime = 0.0;
    	boolean Success = false;
    	boolean IsString = false;
    	// SymbLen is taken before any branch rewrites Symb. The switch and
    	// analyzePrefixedFunctions both get the length of the original name.
    	SymbLen = Symb.length();

        // Process function with "for" parameters
        if (FForActual >= 0) {
            // Searching from FForActual down to 0 lets the innermost for loop win when nested
            // loops reuse a variable name. This runs before the '(' test, so a for variable also
            // shadows a built-in function of the same name.
            for (Cnt = FForActual; Cnt >= 0; Cnt -= 1) {
                if (forVariables[Cnt].contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(forVarValues[Cnt]);
                    return true;
                }
            } 
            
            // Get for index
            if ((SymbLen == 9) && "for_index".contentEquals(Symb)) {
                // for_index and for_index_1 are 1-based and for_index_0 is 0-based. On the first
                // iteration FForIndexes holds 0, giving "1", "0" and "1".
                Symb.setLength(0);
                Symb.append((String.valueOf(FForIndexes[FForActual] + 1)));
                return true;
            }  
            if (SymbLen == 11) {  
                if ("for_index_0".contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(String.valueOf(FForIndexes[FForActual]));
                    return true;
                }
                if ("for_index_1".contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(String.valueOf(FForIndexes[FForActual] + 1));
                    return true;
                }
            }

        }
        // Only a symbol directly followed by '(' is a call: charAt(SymbEnd.val - 1) is the
        // character at 1-based position SymbEnd.val. At least one character must follow the
        // bracket, and the character just before the bracket must not be in
        // CHARS_APOSTROPHES_EXTENDED. Everything else goes to analyzeNotBuildInFunc as a plain
        // symbol.
        if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == '(') && ((SymbEnd.val <= 1) || !SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(SymbEnd.val - 1 - 1), 256))) {
            // Names are sorted by length first and then compared literally and case-sensitively. A
            // length with no matching name goes to analyzeNotBuildInFunc, or to
            // analyzePrefixedFunctions for the lengths that route there.
            switch (SymbLen) {
                // 3 letter macros:
                //********************
                case 3:
                    if ("get".contentEquals(Symb)) {
                        ParPos = SymbEnd.val + 1;
                        ParPos = skipBlanks(Line, ParPos);
                        SymbEnd.val = ParPos;
                        // The first parameter runs to the first ',' or ')'. Reaching ')' first
                        // means a parameter is missing, because %get requires two.
                        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ',') && (Line.charAt(SymbEnd.val - 1) != ')')) {
                            SymbEnd.val += 1;
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
                            // "get" has two parameters
                            Symb.setLength(0);
                            Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
                            macroLine(Symb); // Process the first parameter by the macro processor
                            removeTrailingSpaces(Symb);
                            ParPos = SymbEnd.val + 1;
                            ParPos = skipBlanks(Line, ParPos);
                            SymbEnd.val = ParPos;
                            while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
                                SymbEnd.val += 1;
                            }
                            if (SymbEnd.val > Line.length()) {
                                criticalError("Error in %get parameter, \")\" not found");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
                            macroLine(Par); // Process the second parameter by the macro processor
                            removeTrailingSpaces(Par);
                            SymbEnd.val += 1;
                            // The result of the property lookup is returned through Par2 and then
                            // becomes the value of the call.
                            getsetPropertyFeature(Symb.toString(), Par.toString(), "", false, false, Par2);
                            Symb.setLength(0);
                            Symb.append(Par2);
                        } else {
                            criticalError("Error in %get parameter, \",\" not found");
                            return Result;
                        }
                    } else if ("msg".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        // The first parameter selects the message type and buttons and is used as
                        // written. The remaining parameters are split at commas by getParam, so
                        // they are rejoined with ',' to restore the message text.
                        Symb.append(getParam(Line, SymbEnd, 8));
                        Par.setLength(0);
                        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            if (Par.length() != 0) {
                                Par.append(',');
                            }
                            Par.append(getParam(Line, SymbEnd, 8));
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket ) not found after %msg");
                        }
                        // Only the message text is macro-processed, and its leading spaces are
                        // removed after rejoining.
                        macroLine(Par); // Process the second parameter by the macro processor
                        removeLeadingSpaces(Par);
                        // The user's answer from the dialog becomes the value of the call.
                        String msgResult = EclipseUIintfc.ecl_zprava(peSts, InfoWin.strId2MessageType(Symb.toString()), InfoWin.strId2MessageButtons(Symb.toString()), Utils_Text.stringToEnter(Par.toString())).toString();
                        Symb.setLength(0);
                        Symb.append(msgResult);
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 4 letter macros:
                //*******************
                case 4:
                    if ("EXPR".contentEquals(Symb)) {
                        ExprVal = new TExprValue();
                        try {
                            // The expression is parsed directly from Line starting at SymbEnd. A
                            // false result or an exception gives "0", and ExprVal is released in
                            // either case.
                            Success = binarniVyraz(Line, SymbEnd, ExprVal, 255);
                            if (Success) {
                                Symb.setLength(0);
                                Symb.append(ExprVal.getValue_Str());
                            } else {
                                Symb.setLength(0);
                                Symb.append('0');
                            }
                        } catch (Exception E) {
                            criticalError(new StringBuilder("Error in %EXPR(): ").append(E.getLocalizedMessage()).toString());
                            Symb.setLength(0);
                            Symb.append('0');
                        } finally {
                            ExprVal.Destroy();
                        }
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 5 letter macros:
                //******************************
                case 5:
                    if ("sinus".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 8));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                            // The parameter is macro-processed only after the closing bracket is
                            // confirmed. A missing bracket or a non-numeric argument stops
                            // processing with a false result.
                            macroLine(Symb); // Process the first parameter by the macro processor
                            try {
                                String sinusText = Macros.realToMacroValue(SYSTEM.Sin(Utils_Convert.strToReal(Symb.toString())));
                                Symb.setLength(0);
                                Symb.append(sinusText);
                            } catch (Exception _e) {
                                PEDebug.printStackTraceForDebug(_e);
                                criticalError("Bad sinus parameter");
                                return Result;
                            }
                        } else {
                            criticalError("Error in %sinus parameter, \")\" not found");
                            return Result;
                        }
                    } else if ("round".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 8));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        // The comma counts only when something follows it, and the second
                        // parameter is optional.
                        if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                            Par.setLength(0);
                            Par.append(getParam(Line, SymbEnd, 8));
                        } else {
                            // Second parameter is optional
                            Par.setLength(0);
                            Par.append('0');
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Error in parameters, ) not found");
                        }
                        // The precision is not macro-processed and must be an integer from 0 to 9.
                        // Any other value, including non-numeric text (read as -1), is reported
                        // and replaced by 0. %round(3.14159, 2) rounds to precision 2, and
                        // %round(3.14159) to precision 0.
                        Ind = SysUtils.StrToIntDef(Par.toString(), -1);
                        if ((Ind < 0) || (Ind > 9)) {
                            criticalError("Error in parameters, precision must be integer [0..9]");
                            Ind = 0;
                        }
                        try {
                            String roundedText = Utils_Convert.real2StrWithPrecision(SysUtilsReplacement.strToFloat(Symb.toString()), (byte) Ind);
                            Symb.setLength(0);
                            Symb.append(roundedText);
                        } catch (Exception Ex) {
                            PEDebug.printStackTraceForDebug(Ex);
                            criticalError(new StringBuilder("%round conversion failed: ").append(Ex.getLocalizedMessage()).toString());
                        }
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 7 letter macros:
                //******************************
                case 7:
                    if ("toAscii".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8)));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            ;
                        } else {
                            criticalError("Error in parameter, ) not found");
                        }
                        // The position is advanced even when the bracket is missing, so parsing
                        // continues after the reported error.
                        SymbEnd.val += 1;
                        // Text that is not an integer reads as 0. Values 32..126 become that
                        // single character, so 65 gives "A". Anything else is printed as two hex
                        // digits of its low byte: 300 becomes 300 & 0xff = 44, and 0 becomes the
                        // hex of 0.
                        Ind = SysUtils.StrToIntDef(Symb.toString(), 0);
                        if ((Ind < 32) || (Ind > 126)) {
                            // Hex conversion
                            Symb.setLength(0);
                            Symb.append(SysUtilsReplacement.intToHex(Ind & 0xff, 2));
                        } else {
                            // ASCII conversion
                            Symb.setLength(0);
                            Symb.append((char) Ind);
                        }
                    } else if ("str_pos".contentEquals(Symb)) {
                        Par.setLength(0);
                        Par.append(getStringParam(Line, SymbEnd, GenError));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                            if (SymbEnd.val <= Line.length()) {
                                // A second parameter starting with a character from
                                // CHARS_APOSTROPHES_SIMPLE is read as a quoted string. Otherwise
                                // the raw text up to the next ',' or ')' is trimmed and resolved
                                // as a symbol.
                                if (!SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, Line.charAt(SymbEnd.val - 1), 256)) {
                                    IsString = false;
                                } else {
                                    IsString = getString(Line, Par2, SymbEnd);
                                }
                                if (!IsString) {
                                    ParPos = SymbEnd.val;
                                    while ((SymbEnd.val <= Line.length()) && (!SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256))) {
                                        SymbEnd.val += 1;
                                    }
                                    if (SymbEnd.val > Line.length()) {
                                        criticalError("Error in parameter, \")\" not found");
                                        return Result;
                                    }
                                    Par2.setLength(0);
                                    Par2.append(SysUtils.Trim(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos)));
                                    // SymbEnd.val now points at ',' or ')', not '(', so this
                                    // recursive call never takes the bare text as a function. It
                                    // can only resolve it as a for variable or through
                                    // analyzeNotBuildInFunc.
                                    replaceSymbol(Par2, Line, SymbEnd, PrintableList, GenError, ref_disableMacroReplacementOnResult);
                                }
                            }
                            Symb.setLength(0);
                            // This is the 1-based position of the first parameter inside the
                            // second, or 0 when it is absent. Searching "b" in "abc" gives 2, "z"
                            // gives 0, and an empty first parameter gives 1. When nothing follows
                            // the comma, Par2 stays empty, so the result is 0 or 1.
                            Symb.append(String.valueOf(1 + Par2.indexOf(Par.toString())));
                        } else {
                            criticalError("comma not found for second parameter");
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {

                            SymbEnd.val += 1;
                        } else {
                            criticalError("Error in parameter, \")\" not found");
                            return Result;
                        }
                    } else {
                        // Test if it is a function with not built-in names
                        analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                    }
                    break;
                // 9 letter macros:
                //******************************
                case 9:

				if ("list_size".contentEquals(Symb)) {

                    while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ' ')) {
                        SymbEnd.val += 1;
                    }
                    ParPos = SymbEnd.val + 1;
                    // The parameter ends at the first ')', so the list name cannot contain a
                    // closing bracket.
                    while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
                        SymbEnd.val += 1;
                    }
                    if (SymbEnd.val > Line.length()) {
                        criticalError("Error in %list_size parameter, \")\" not found");
                        return Result;
                    }
                    Symb.setLength(0);
                    Symb.append(SysUtils.Trim(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos)));
                    macroLine(Symb);   // Process the first parameter by the macro processor
                    
					for (Ind = FForActual; Ind >= 0; Ind--) {
					    if (forVariables[Ind].contentEquals(Symb)) {
                            Symb.setLength(0);
                            Symb.append(String.valueOf(Utils_StrList.numListItems(forVarValues[Ind])));
                            // Setting Ind to 1 marks the name as found. A loop that runs out
                            // leaves Ind at -1, and so does an inactive for stack (FForActual -1),
                            // which the next two checks read as not found.
                            Ind = 1;
                            break;
                        }
                    }
					// The lookup order is for variables, then named lists, then defines. The first
					// match gives the count, and a name found nowhere yields "0".
					if (Ind <= 0) {
					    TListInfo li = findList_Read(Symb.toString());
					    if (li != null) {
					    	Symb.setLength(0);
					    	Symb.append(String.valueOf(li.getCount()));
					    	Ind = 1;
					    }
                    }
					if (Ind <= 0) {
                        boolean Found = findDefValue(Symb.toString(), SymbVal);
                        if (!Found) {
                            Symb.setLength(0);
                            Symb.append('0');
                        } else {
                            Symb.setLength(0);
                            Symb.append(String.valueOf(Utils_StrList.numListItems(SymbVal.toString())));
                        }
					}
                    SymbEnd.val += 1;
				
				} else if ("get_index".contentEquals(Symb)) {

                    Symb.setLength(0);
                    // The last argument selects the variant: ' ' for this deprecated form, and '0'
                    // or '1' for get_index0 and get_index1.
                    Symb.append(get_Index(Line, SymbEnd, ' '));
                    if (PEDebug.isCDEdebug())
                        importantWarning_CDE("%get_index() is deprecated and should be replaced by %get_index0() or %get_index1()");
                    
                } else if (("uppercase".contentEquals(Symb)) || ("lowercase".contentEquals(Symb))) {

                    Par.setLength(0);
                    Par.append(getStringParam(Line, SymbEnd, GenError));
                    if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
                        SymbEnd.val += 1;
                    else {
                    	criticalError("Error in parameter, \")\" not found");
                    	return Result;
                    }
                    
                    if ("uppercase".contentEquals(Symb)) {
                        Symb.setLength(0);
                        Symb.append(SysUtils.UpperCase(Par.toString()));
                    } else if ("lowercase".contentEquals(Symb)) {
                        Symb.setLength(0);
                        Symb.append(SysUtilsReplacement.lowerCase(Par.toString()));
                    } else DelphiSystem.Assert(false, "TMacroProcessor.replaceSymbol: false");
                    
                    // Tells the caller not to run macro replacement again on the converted text.
                    // Of the functions here, only uppercase and lowercase set this flag.
                    ref_disableMacroReplacementOnResult.val = true;
                	
				} else if ("html_link".contentEquals(Symb)) {

				    SymbEnd.val += 1;                  
				    ParPos = SymbEnd.val;                                                                             
				    // A parameter opening with '<' runs to the sequence ">)", so it may contain
				    // ')'. In that form the '<' is left out of the parameter. Without '<', the
				    // parameter ends at the first ')'. %html_link(<a(b)>) gives "a(b)".
				    if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == '<')) {                                                            
				        ParPos++;
				        SymbEnd.val++;
				        while ((SymbEnd.val <= Line.length()) && (!">)".contentEquals(SYSTEM.Copy(Line, SymbEnd.val, 2)))) {
				            SymbEnd.val++;
				        }               
				    } else {
				        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) != ')')) {
				            SymbEnd.val++;
				        }
				    }
				    if (SymbEnd.val > Line.length()) {
                        criticalError("Error in %html_link parameter, \")\" not found");
                        return Result;
				    }
                    Symb.setLength(0);
				    Symb.append(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos));
				    
				    macroLine(Symb); // Process the first parameter by the macro processor
				    String htmlLink = Utils_XML_Cnv.html_link(Symb.toString());
                    Symb.setLength(0);
				    Symb.append(htmlLink);
				    
				    // In the '<' form SymbEnd.val stops on the '>', which is skipped before the
				    // ')'.
				    if (Line.charAt(SymbEnd.val - 1) == '>')
				    	SymbEnd.val++;
				    SymbEnd.val++;
				} else if ("str_split".contentEquals(Symb)) {
                    int num = strSplit(Line, SymbEnd, GenError); 
                    Symb.setLength(0);
                    Symb.append(num);
                } else {
                    // Test if it is a function with not built-in names
                    analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                }
                break;
                // 10 letter macros:
                //*******************
                case 10:
				
                	if (("get_index0".contentEquals(Symb)) || ("get_index1".contentEquals(Symb))) {
                		// The last character of the name ('0' or '1') is passed as the variant.
                		String indexText = get_Index(Line, SymbEnd, Symb.charAt(Symb.length() - 1));
                        Symb.setLength(0);
                        Symb.append(indexText);
                	} else if ("str_length".contentEquals(Symb)) {
                		Par.setLength(0);
                		Par.append(getStringParam(Line, SymbEnd, GenError));
                		if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                			SymbEnd.val += 1;
                			Symb.setLength(0);
                			// The length is counted in characters of the string parameter.
                			Symb.append(String.valueOf(Par.length()));
                		}
                		else {
                		    criticalError("Error in parameter, \")\" not found");
                		    return Result;
                		}
                	} else if ("short_path".contentEquals(Symb)) {

                    SymbEnd.val += 1;
                    Par.setLength(0);
                    Par.append(getParam(Line, SymbEnd, 520));
                    macroLine(Par); // Process the first parameter by the macro processor
                    if (PEDebug.isCDEdebug())
                        addIntError_CDE("%short_path is not supported under Eclipse");
                    Symb.setLength(0);
                    Symb.append(Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), Par.toString(), false));
                    SymbEnd.val += 1;
                    
                	} else if ("file_exist".contentEquals(Symb)) {

                    SymbEnd.val += 1;
                    Symb.setLength(0);
                    Symb.append(getParam(Line, SymbEnd, 520));
                    macroLine(Symb); // Process the first parameter by the macro processor
                    fixSlashesInPath(Symb);
                    // A path outside Config.SystemDirectory (compared case-insensitively) is
                    // resolved against the project directory. The directory part is expanded and
                    // the file name appended. Paths inside the system directory are checked as
                    // given.
                    if (!Utils_Text.beginsWith_CaseInsens(Symb.toString(), Config.SystemDirectory.toString())) {
                        String existPath = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), SysUtilsReplacement.extractFilePath(Symb.toString()), false) + SysUtils.ExtractFileName(Symb.toString());
                        Symb.setLength(0);
                        Symb.append(existPath);
                        if (PEDebug.isCDEdebug() && !Utils_Text.beginsWith_CaseInsens(Symb.toString(), peSts.ProjectDirectory.toString()))
                            criticalError_Development("%file_exist is supported only for files in project or in PEx system directory");
                    }
                    boolean Found = Idea2Text.prjFileExists(peSts, Symb.toString());
                    Symb.setLength(0);
                    // BOOL_TO_YESNO_STR is indexed with 1 for found and 0 for not found.
                    Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                    SymbEnd.val += 1;
                    
                } else if ("str_charAt".contentEquals(Symb)) {
                    String text = strCharAt(Line, SymbEnd, GenError); 
                    Symb.setLength(0);
                    Symb.append(text);
                } else {
                    // Test if it is a function with not built-in names
                    analyzeNotBuildInFunc(Symb, PrintableList, GenError);
                }
                break;
                // 11 letter macros:
                //*******************
                case 11:
                	
                	if ("getVariable".contentEquals(Symb)) {

                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        Symb.setLength(0);
                        Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the first parameter by macro processor
                    	macroLine(Symb);
                    	Par.setLength(0);
                    	boolean defaultValueSpecified = false;
                    	// The comma counts only when some character follows it on the line, so a
                    	// trailing comma is not taken as an empty default.
                    	if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                    		SymbEnd.val += 1;
                    		SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                    		Par.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the second parameter by macro processor
                        	macroLine(Par);
                        	defaultValueSpecified = true;
                    	}
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
                            SymbEnd.val += 1;
                        else  criticalError("Right bracket not found for %getVariable");
                       
                    	// The first parameter may name another component by prefix. The variable
                    	// name is read back from Symb after this call, so whatever the call leaves
                    	// in Symb is the name used.
                    	TCompPred locComp = getComponentFromSymbPrefix(Symb.toString().trim(), Symb);
                    	if ((locComp == null) || !(locComp instanceof TCompnt)) {
                    		criticalError("Invalid component specification inside %getVariable");
                    	}
                    	else {
                    	    String varName = Symb.toString().trim();
                    	    String err = ((TCompnt) locComp).checkScriptVariableIsIdentifier(varName);
                    	    if (err.length() != 0) {
                    	        criticalError("Invalid variable name \"" + varName + "\": " + err);
                    	    }
                    	    else if (PEDebug.isCDEdebug()) {
                                err = ((TCompnt) locComp).checkScriptVariableIsSupported(varName);
                                if (err.length() != 0)
                                    importantWarning_CDE(err);
                    	    }
                    	    String sVar = ((TCompnt) locComp).getScriptVariable(varName);
                    	    // A missing variable yields the default, or an empty string when no
                    	    // default was given. Only the latter is reported as an error.
                    	    if (sVar == null) {
                    	    	sVar = Par.toString().trim();
                    	    	if (!defaultValueSpecified)
                    	    	    criticalError("Variable not found: \"" + Symb + "\"");
                    	    }
                    	    Symb.setLength(0);
                    	    Symb.append(sVar);
                    	}
                	} else if ("setVariable".contentEquals(Symb)) {
                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                    	Par.setLength(0);
                    	Par.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the first parameter by macro processor
                    	macroLine(Par);
                    	// setVariable always works on comp, the component running the script, and
                    	// takes no component prefix. The call expands to nothing.
                    	if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                    		SymbEnd.val += 1;
                    		SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                    		Symb.setLength(0);
                    		Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the second parameter by macro processor
                        	macroLine(Symb);
                            if (!(SymbEnd.val <= Line.length()) || !(Line.charAt(SymbEnd.val - 1) == ')'))
                                criticalError("Right bracket not found for %setVariable");
                            else
                            	SymbEnd.val += 1;
                    		if (comp == null) {
                    			criticalError("The component is not specified for the script, setVariable cannot be executed");
                    		} else {
                    			String varName = Par.toString().trim();
                    			String err = comp.checkScriptVariableIsIdentifier(varName);
                    			if (err.length() != 0) {
                    				criticalError("Invalid variable name \"" + varName + "\": " + err);
                    			}
                    			else {
                                    if (PEDebug.isCDEdebug()) {
                                        err = comp.checkScriptVariableIsSupported(varName);
                                        if (err.length() != 0)
                                            criticalError_Development(err);
                                    }
                                    comp.setScriptVariable(varName, Symb.toString().trim());
                    			}
                    		}
                    		Symb.setLength(0);
                    	} else criticalError("Comma and second parameter not found for %setVariable");
                	} else if ("delVariable".contentEquals(Symb)) {
                        // delVariable expands to nothing when the variable was deleted and to
                        // "not_found" when it did not exist.
                        SymbEnd.val += 1;
                        SymbEnd.val = skipBlanks(Line, SymbEnd.val);
                        Symb.setLength(0);
                        Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 8))); // Process the first parameter by macro processor
                    	macroLine(Symb);
                        if (!(SymbEnd.val <= Line.length()) || !(Line.charAt(SymbEnd.val - 1) == ')'))
                            criticalError("Right bracket not found for %getVariable");
                        else
                        	SymbEnd.val += 1;
                		if (comp == null) {
                			criticalError("The component is not specified for the script, delVariable cannot be executed");
                		} else {
                			String varName = Symb.toString().trim();
                			String err = comp.checkScriptVariableIsIdentifier(varName);
                			if (err.length() != 0) {
                				criticalError("Invalid variable name: " + err);
                			}
                			else {
                                if (PEDebug.isCDEdebug()) {
                                    err = comp.checkScriptVariableIsSupported(varName);
                                    if (err.length() != 0)
                                        criticalError_Development(err);
                                }
                                if (comp.delScriptVariable(varName))
                                	Symb.setLength(0);
                                else {
                                	Symb.setLength(0);
                                	Symb.append("not_found");
                                }
                			}
                		}
                	} else if ("str_replace".contentEquals(Symb)) {
                        String text = strReplace(Line, SymbEnd, GenError); 
                        Symb.setLength(0);
                        Symb.append(text);
                        }
                	else if ("str_lastPos".contentEquals(Symb)) {
                        int num = strLastPos(Line, SymbEnd, GenError); 
                        Symb.setLength(0);
                        Symb.append(num);
                	} else if ("str_matches".contentEquals(Symb)) {
                        boolean bool = strMatches(Line, SymbEnd, GenError); 
                        Symb.setLength(0);
                        Symb.append(bool);
                        
				} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
				break;
                // 12 letter macros:
                //*******************
                case 12:

				if("str_endsWith".contentEquals(Symb)) {
					boolean res = strEndsWith(Line, SymbEnd, GenError); 
					Symb.setLength(0);
					Symb.append(res);
				} else {
					// Test if it is a function with not built-in names
					analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				}
				break;
                // 13 letter macros:
                //*******************
                case 13:

				if ("get_file_list".contentEquals(Symb)) {
					return processFunction_get_file_list(Symb, Line, SymbEnd, GenError, false); 
                } else if ("str_substring".contentEquals(Symb)) {
                    String text = strSubstring(Line, SymbEnd, GenError); 
                    Symb.setLength(0);
                    Symb.append(text);
                } else {
                    analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
                }
				
				break;
                // 14 letter macros:
				//*******************
				case 14:

				if ("makeIdentifier".contentEquals(Symb)) {
						
						SymbEnd.val += 1;                                              
						Symb.setLength(0);
						// The parameter is not macro-processed, so macros inside it stay literal
						// before identifier conversion.
						Symb.append(SysUtils.Trim(getParam(Line, SymbEnd, 16)));       
						// Do not execute macro line for this parameter
						if (Line.charAt(SymbEnd.val - 1 - 1) != ')') {
							criticalError("Error in parameter, ) not found");
						} else if ((Symb.length() != 0) && (Symb.charAt(Symb.length() - 1) == ')')) {
							SYSTEM.Delete(Symb, Symb.length(), 1);
						}
	                    String identifier = Utils_Text.makeIdentifier_Chars(Symb.toString());							 // Make it an identifier
	                    Symb.setLength(0);
	                    Symb.append(identifier);

				} else if ("getCurrentTime".contentEquals(Symb)) {

					SymbEnd.val += 1;                                    
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
						SymbEnd.val += 1;
					else  criticalError("Error in parameter, ) not found");
					CurrentTime = SysUtilsReplacement.now();
                    // The value is the time, then ", ", then the date, both taken from a single
                    // now() reading.
                    String timeText = SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat(CurrentTime) + ", " + SysUtilsReplacement.formatDateTime_JavaDefaultDateFormat(CurrentTime);
                    Symb.setLength(0);
                    Symb.append((
                			timeText));
                } else if("str_startsWith".contentEquals(Symb)) {
					boolean res = strStartsWith(Line, SymbEnd, GenError); 
					Symb.setLength(0);
					Symb.append(res);
				} else {
					// Test if it is a function with not built-in names
					analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				}
				
				break;
                // 15 letter macros:
                //*******************
                case 15:
                	if ("DeviceTypeCount".contentEquals(Symb)) {
						// Skips "()" without checking the characters. Any text inside the brackets
						// is not consumed.
						SymbEnd.val += 2;
                        if (comp != null) {
                            Symb.setLength(0);
                            Symb.append(String.valueOf(peSts.Project.getBeanTypeCount(comp.getCompType())));
                            // Only a CHG script run in CHG testing mode records that the result
                            // depends on the count of this component type.
                            if ((F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG) && (peSts.CompTesting == PEtypes.TCompTesting.ctCHG)) {
                            	peSts.Project.setChgDependency(new TChgDependency(comp, comp.getCompType()));
                            }
                        }
                        else {
                                // Without a processed component the count is "0".
                                Symb.setLength(0);
                                Symb.append('0');
                        }
					
                	} else if ("prj_file_exists".contentEquals(Symb)) {
						SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 520));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        fixSlashesInPath(Symb);
                        // Unlike %file_exist, this always resolves the path against the project
                        // directory, even for a system directory path.
                        String prjPath = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(), 
                        		SysUtilsReplacement.extractFilePath(Symb.toString()), false) + SysUtilsReplacement.extractFileName(Symb.toString());
                        Symb.setLength(0);
                        Symb.append(prjPath);
                        if (PEDebug.isCDEdebug() && !Utils_Text.beginsWith_CaseInsens(Symb.toString(), peSts.ProjectDirectory.toString()))
                            criticalError_Development("%file_exist is supported only for files in project or in PEx system directory");
                        boolean Found = Idea2Text.prjFileExists(peSts, Symb.toString());
                        Symb.setLength(0);
                        Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                        SymbEnd.val += 1;
                	} else if ("pex_file_exists".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 520));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        fixSlashesInPath(Symb);
                        // The system-directory variant checks the file on disk, and Par receives
                        // whatever sysfile_ExistsOnDisk puts there.
                        boolean Found = Idea2Text.sysfile_ExistsOnDisk(Symb.toString(), Par);
                        Symb.setLength(0);
                        Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                        SymbEnd.val += 1;
                	} else if ("sys_file_exists".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 520));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        fixSlashesInPath(Symb);
                        // The file is searched with the package filter of this processor.
                        boolean Found = Idea2Text.sysfileExists(Symb.toString(), getPackageFilter());
                        Symb.setLength(0);
                        Symb.append(PEtypes.BOOL_TO_YESNO_STR[Found ? 1 : 0]);
                        SymbEnd.val += 1;
                	} else {
					// Test if it is a function with not built-in names
					analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				}
				
				break;
					
					// 17 letter macros:
                	//*******************
                	case 17:
					if("get_prj_file_list".contentEquals(Symb)) {
						return processFunction_get_file_list(Symb, Line, SymbEnd, GenError, true); 
					}
					else if ("createProjectItem".contentEquals(Symb)) {
							boolean EnableBeanInAllConfigurations = false;
							SymbEnd.val += 1;
	                        Symb.setLength(0);
	                        Symb.append(getParam(Line, SymbEnd, 8));
	                        // Do not execute macro line for this parameter
	                        Par.setLength(0);
	                        // The remaining parameters are not macro-processed. The
	                        // EnableInAllConfigurations token is taken out of them and switches on
	                        // adding the component to all configurations; the rest is rejoined
	                        // with commas.
	                        while ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
	                            SymbEnd.val += 1;
	                            String singlePar = getParam(Line, SymbEnd, 8);
	                            if ("EnableInAllConfigurations".contentEquals(singlePar)) {
	                            	EnableBeanInAllConfigurations = true;
	                            } else {
	                            	if (Par.length() != 0)
	                                    Par.append(',');
	                                Par.append(singlePar);
	                            }
	                        }
	                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
	                            SymbEnd.val += 1;
	                        }
	                        else criticalError("Right bracket ) not found after %createProjectItem");
	                        removeLeadingSpaces(Par);
	                        TPrjNode PrjNode = null;
	                        
	                        // The parameters are consumed even when the script may not add project
	                        // items, so parsing of the line continues past the call.
	                        if (!F_MPP.AllowAddProjectItems) {
	                        	criticalError("Creating project item is not supported for this script");
	                        } else if ("Configuration".contentEquals(Symb)) {
	                            // A new configuration is selected as active at once, so the rest
	                            // of the script works in it.
	                            PrjNode = peSts.Project.createNewConfiguration(Par.toString(), Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
	                            peSts.Project.selectActiveConfiguration((TConfiguration)PrjNode);
	                        } else if (("Bean".contentEquals(Symb)) || ("Bean_autoconnect".contentEquals(Symb))) {
	                            Par2.setLength(0);
	                            // 1 + indexOf > 0 is a contains test. "name=template" is split
	                            // into name and template. A value with a backslash but no '=' is
	                            // taken whole as the template, with "% local @ template %" as the
	                            // name.
	                            if (1 + Par.indexOf("=") > 0) {
	                                Par2.setLength(0);
	                                Par2.append(Utils_StrList.extractValue(Par.toString()));
	                                String extractedName = Utils_StrList.extractName(Par.toString());
	                                Par.setLength(0);
	                                Par.append(extractedName); // remove template info
	                            } else if (1 + Par.indexOf("\\") > 0) {
	                                Par2.setLength(0);
	                                Par2.append(Par);
	                                Par.setLength(0);
	                                Par.append("% local @ template %");
	                            }
	                            // comp is replaced by the new component, so later functions of the
	                            // same script that use comp (setVariable, delVariable,
	                            // DeviceTypeCount and others) act on it. A failed add leaves comp
	                            // null.
	                            comp = peSts.Project.addComp(Par.toString(), Par2.toString(), "Bean_autoconnect".contentEquals(Symb), true);
	                            if (comp != null) {
	                            	peSts.Project.addPrjItemToConfigurations(comp, EnableBeanInAllConfigurations);
	                            	// A new processor component receives the pending destination
	                            	// compiler, if one is set, and becomes the main processor.
	                            	if (comp instanceof TCpu) {
	                            		if (peSts.DestCompilerForCpuCreation.length() != 0) {
	                            			((TCpu)comp).setDestCompiler(peSts.DestCompilerForCpuCreation.toString());
	                            		}
	                            		peSts.Project.selectMainCpu((TCpu)comp);
	                            	}
	                            	PrjNode = comp;
	                            }
	                        } else  criticalError("Item type not supported in %createProjectItem: " + Symb);
	                        // CreatedProjectItemName is set on success and deleted otherwise. A
	                        // script testing it right after the call never sees a name left from
	                        // an earlier call.
	                        if (PrjNode != null) {
	                            addDefine(FUsrDefines, "CreatedProjectItemName", PrjNode.getNodeName(), true);
	                        } else {
	                            FUsrDefines.delSymbol("CreatedProjectItemName");
	                        }
	                        // The call itself expands to nothing.
	                        Symb.setLength(0);
	                } else if ("getTargetFileName".contentEquals(Symb)) {
	                        SymbEnd.val += 1;
	                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
	                            SymbEnd.val += 1;
	                        else criticalError("Error in parameter, ) not found");
	                        Symb.setLength(0);
	                        // Only the file name part of the output file is returned, without its
	                        // directory.
	                        Symb.append(SysUtils.ExtractFileName(FOutputFileName.toString()));
					} else {
						// Test if it is a function with not built-in names
						analyzeNotBuildInFunc(Symb, PrintableList, GenError);
					}
					
					break;
                // 19 letter macros:
                //*******************
                case 19:
                	if ("CPUDB_disable_clock".contentEquals(Symb)) {
                		
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ','));
						else criticalError("Error in parameter, comma not found");
						SymbEnd.val += 1;
						Symb.setLength(0);
						Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Symb);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) ;
						else criticalError("Error in parameter, comma not found");
						SymbEnd.val += 1;
						Par2.setLength(0);
						Par2.append(getParam(Line, SymbEnd, 8));
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'));
						else criticalError("Error in parameter, ) not found");
						SymbEnd.val += 1;
                        macroLine(Par2);
                        // Clock disabling is available only when the script runs for a processor
                        // component. All three parameters are macro-processed before the call.
                        if ((comp == null) || !(comp instanceof TCpu))
                        	criticalError("This function is supported only for processor components");
                        else {
                            SymbVal.setLength(0);
                    		try {
								// A null message means success; any other text is reported as the
								// failure reason.
								String errMsg = ((TCpu)comp).disableClockPresc(Par.toString(), Symb.toString(), Par2.toString());
								if (errMsg != null) {
									criticalError("CPUDB_disable_clock failed: " + errMsg);
								}
							} catch (Exception excpt) {
								PEDebug.printStackTraceForDebug(excpt);
								criticalError(new StringBuilder("CPUDB_disable_clock failed: ").append(excpt.getLocalizedMessage()).toString());
							}
                        }
                	} else if ("convertListToString".contentEquals(Symb)) {
                            Symb.setLength(0);
                            SymbEnd.val += 1;
                            Par.setLength(0);
                            Par.append(getParam(Line, SymbEnd, 8));
                            // The list name is macro-processed and trimmed. The separator is read
                            // as a string parameter starting at the comma.
                            macroLine(Par); // Process the list name by the macro processor
                            String trimmedList = SysUtils.Trim(Par.toString());
                            Par.setLength(0);
                            Par.append(trimmedList); // List name
                            if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                                // Get separator
                                Par2.setLength(0);
                                Par2.append(getStringParam(Line, SymbEnd, GenError));
                                if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                                    ;
                                } else {
                                    criticalError("Error in parameter, ) not found");
                                }
                                SymbEnd.val += 1;
    							// A missing list is reported and expands to nothing. Otherwise the
    							// items are joined with the separator, so a, b, c with ", " give
    							// "a, b, c".
    							TListInfo li = findList_Read(Par.toString());
    							if (li == null) {
    								criticalError("List not found: " + Par);
    							} else {
                                    ListDefines = li.getListInStrings();
                                    for (Ind = 0; Ind <= ListDefines.count() - 1; Ind++) {
                                        if (Symb.length() != 0) {
                                            Symb.append(Par2);
                                            Symb.append(ListDefines.get(Ind));
                                        } else {
                                            Symb.setLength(0);
                                            Symb.append(ListDefines.get(Ind));
                                        }
                                    }
                                }
                            } else  criticalError("Error in parameter, comma not found");                	} else {
						// Test if it is a function with not built-in names
						analyzeNotBuildInFunc(Symb, PrintableList, GenError);
					}
					
					break;
                	// 20 letter macros:
                	//*******************
                	case 20:
                	if ("BEAN_get_item_symbol".contentEquals(Symb) || "BEAN_get_mthd_symbol".contentEquals(Symb) || "BEAN_get_evnt_symbol".contentEquals(Symb)) {
							
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						String trimmedSym = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedSym); // Component name
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) ;
						else criticalError("Error in parameter, comma not found");
						SymbEnd.val += 1;
						// The component is searched among enabled project items by its trimmed,
						// macro-processed name.
						Bean = (TCompnt) peSts.Project.findEnabledItemByName(Par.toString(), (int) 20);
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						String trimmedSym2 = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedSym2);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) ;
						else criticalError("Error in parameter, ) not found");
						SymbEnd.val += 1;
                        // The index is 1-based. Zero, negative, non-numeric (read as -1) and
                        // too-large values all give "#ITEM_INDEX_ERROR#" instead of a
                        // criticalError.
                        Ind = SysUtils.StrToIntDef(Par.toString(), -1);
						if (Bean == null) {
							criticalError("Component not found");
						} else if ("BEAN_get_item_symbol".contentEquals(Symb)) {
									// Properties are counted only when enabled, while methods and
									// events are counted in full. The count functions below use
									// the same lists, so a count always matches the valid index
									// range here.
									List<TInspItem> compItems = getComponentItemsBuffered(Bean, BufferedItemsType.ENABLED_PROPERTIES);
								if ((Ind <= 0) || (Ind > compItems.size())) {
									Symb.setLength(0);
									Symb.append("#ITEM_INDEX_ERROR#");
								}
								else {
								Symb.setLength(0);
								Symb.append((compItems.get(Ind - 1).FSymbol));
							}
						} else if ("BEAN_get_mthd_symbol".contentEquals(Symb)) {
								List<TInspItem> listMthds = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_METHODS);
								if ((Ind <= 0) || (Ind > listMthds.size())) {
									Symb.setLength(0);
									Symb.append("#ITEM_INDEX_ERROR#");
								} else {
									Symb.setLength(0);
								Symb.append((((TMthdItem)listMthds.get(Ind - 1)).getMethodOrigName()));
							}
						} else if ("BEAN_get_evnt_symbol".contentEquals(Symb)) {
								List<TInspItem> listEvents = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_EVENTS);
								if ((Ind <= 0) || (Ind > listEvents.size())) {
									Symb.setLength(0);
									Symb.append("#ITEM_INDEX_ERROR#");
								} else {
									Symb.setLength(0);
								Symb.append((((TEvntItem)listEvents.get(Ind - 1)).getEventOrigName()));
							}
						} else  DelphiSystem.Assert(false, "TMacroProcessor.replaceSymbol: false");
                	} else if ("BEAN_get_items_count".contentEquals(Symb) || "BEAN_get_mthds_count".contentEquals(Symb) || "BEAN_get_evnts_count".contentEquals(Symb)) {
							
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
						macroLine(Par);
						String trimmedCount = SysUtils.Trim(Par.toString());
						Par.setLength(0);
						Par.append(trimmedCount);
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) ;
						else criticalError("Error in parameter, ) not found");
						SymbEnd.val += 1;
                        Bean = (TCompnt) peSts.Project.findEnabledItemByName(Par.toString(), (int) 20);
						// A component not found in the project gives the
						// "#Component_not_found_in_prj#" marker rather than a criticalError.
						if (Bean == null) {
                                Symb.setLength(0);
                                Symb.append("#Component_not_found_in_prj#");
						} else {
                                List<TInspItem> listItems;
							if ("BEAN_get_items_count".contentEquals(Symb))
                                    listItems = getComponentItemsBuffered(Bean, BufferedItemsType.ENABLED_PROPERTIES);
							else if ("BEAN_get_mthds_count".contentEquals(Symb))
                                    listItems = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_METHODS);
							else if ("BEAN_get_evnts_count".contentEquals(Symb))
                                    listItems = getComponentItemsBuffered(Bean, BufferedItemsType.ALL_EVENTS);
							else {
								 DelphiSystem.Assert(false, "TMacroProcessor.replaceSymbol: false");
                                    listItems = new ArrayList<TInspItem>();
							}
                                Symb.setLength(0);
                                Symb.append(String.valueOf(listItems.size()));
                        }                	} else if ("CPUDB_get_clock_freq".contentEquals(Symb)) {
                		// CPUDB_get_clock_freq shares this length but is handled with the prefixed
                		// functions.
                		analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
                	} else if ("CPUDB_set_defaultISR".contentEquals(Symb)) {
                		SymbEnd.val += 1;
                        Symb.setLength(0);
                        Symb.append(getParam(Line, SymbEnd, 8));
                        macroLine(Symb); // Process the first parameter by the macro processor
                        final String interruptVector = StringPool.intern(Symb.toString());
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1;
                            Par.setLength(0);
                            Par.append(getParam(Line, SymbEnd, 8));
                            // Unlike the vector name, the ISR name is taken as written, without
                            // macro processing.
                            String isrName = Par.toString();
                            if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                                SymbEnd.val += 1;
                            } else {
                                criticalError("Right bracket not found");
                            }
                        	// A null map means the running script kind does not keep default ISRs.
                        	// The call then only reports a development error.
                        	if (peSts.defaultInterruptServiceRoutines != null) {
                        		// put returns the ISR previously stored for the vector. Automatic
                        		// ISRs are therefore updated only when the stored name changes,
                        		// and a vector seen for the first time counts too because put then
                        		// returns null.
                        		if (!isrName.equals(peSts.defaultInterruptServiceRoutines.put(interruptVector, isrName))) {
                        			Names.updateAutomaticISRs(peSts, null, interruptVector);
                        		};
                        	} else {
                        		criticalError_Development("Command %CPUDB_set_default_ISR not suppored in this script");
                        	}
                        } else  criticalError("Error in parameter, comma not found");
                        Symb.setLength(0);
				} else analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				
				break;
                	// 21 letter macros:
                	//*******************
                	case 21:
					if ("get_prj_file_location".contentEquals(Symb)) {
							SymbEnd.val += 1;
	                        Symb.setLength(0);
	                        Symb.append(getParam(Line, SymbEnd, 8));
	                        macroLine(Symb); // Process the first parameter by the macro processor
	                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
	                            SymbEnd.val += 1;
	                        else criticalError("Error in parameter, round bracket not found");
	                        // An unresolved location expands to an empty string.
	                        if (!processFunction_get_prj_file_location(Symb)) {
	                            Symb.setLength(0);
	                        }
					} else {
						// Test if it is a function with not built-in names
						analyzeNotBuildInFunc(Symb, PrintableList, GenError);
					}
					
					break;
                	// 24 letter macros:
                	//*******************
                	case 24:	
				if ("get_item_config_sequence".contentEquals(Symb)) {
					SymbEnd.val += 1; // Component property symbol                                         
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
					macroLine(Symb);
					String itmSymbol = Symb.toString().trim();
					Symb.setLength(0);
					// The expansion is the return value of defineConfigSequenceLists, which
					// defines the sequence lists under the given prefix.
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
						SymbEnd.val += 1; // List symbol prefix
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
							SymbEnd.val += 1;
						} else {
							criticalError("Right bracket not found after %get_item_config_sequence");
						}
						macroLine(Par);
						String listSymbolPrefix = Par.toString().trim();
						TInspItem itm = getRefInspectorItem(itmSymbol);
						IRegisterConfigSequence regCfgSeq = null;
						if (itm == null) {
							criticalError("Property not found: \"" + itmSymbol + "\"");
						} else if (itm instanceof TPortItem) {
							regCfgSeq = ((TPortItem)itm).getPinsModelRegisterConfigurationSequence();
							// For a pin property without a sequence the value is "0". For the
							// other item kinds a missing sequence is only logged and the value
							// stays empty.
							if (regCfgSeq == null) {
								Symb.append("0");
							}
						} else if (itm instanceof TPinFuncPropItem) {
							regCfgSeq = ((TPinFuncPropItem)itm).getFuncPropRegisterConfigurationSequence();
							if (regCfgSeq == null)
							    Utils_Console.logConsoleError_Internal("Failed to retrieve configuration sequence from pin functional property " + itm.getItemReferenceStr());
						} else if (itm.isPropertyModelAssigned()) {
							regCfgSeq = itm.getPropertyModelRegisterConfigurationSequence();
							if (regCfgSeq == null)
							    Utils_Console.logConsoleError_Internal("Failed to retrieve configuration sequence from property-model " + itm.getItemReferenceStr());
						} else {
							criticalError("Selected property does not support initialization sequence");
						}
						if (regCfgSeq != null) {
							Symb.append((defineConfigSequenceLists(regCfgSeq, listSymbolPrefix, true)));
						}
					} else {
						criticalError("Error in parameter, comma not found");
					}
				} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
				
				break;
                	// 25 letter macros:
                	//*******************
                	case 25:

				if ("findPropertyByRegExSymbol".contentEquals(Symb)) {
					SymbEnd.val += 1; // Component symbol                                         
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
					macroLine(Symb);
					String trimmedSym = SysUtils.Trim(Symb.toString());
					Symb.setLength(0);
					Symb.append(trimmedSym); // Component name
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) ;
					else criticalError("Error in parameter, comma not found");
					// "_CPU_" selects the target processor. Any other name is looked up among
					// enabled project items.
					if ("_CPU_".contentEquals(Symb))
                            Bean = peSts.TgtCpu;
					else
							Bean = (TCompnt) peSts.Project.findEnabledItemByName(Symb.toString(), (int) 20);
					SymbEnd.val += 1; // Property regExpr
					Symb.setLength(0);
					Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
					macroLine(Symb);
					String trimmedSym2 = SysUtils.Trim(Symb.toString());
					Symb.setLength(0);
					Symb.append(trimmedSym2);
					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) ;
					else criticalError("Error in parameter, ) not found");
					SymbEnd.val += 1;
					// Failures give the markers "#Bean not found" and "#Property not found or not
					// unique" instead of a criticalError.
					if (Bean == null) {
						Symb.setLength(0);
						Symb.append("#Bean not found");
					} else {
						PropItm = Bean.findPropertyByRegExprSymbol(Symb.toString());
						if (PropItm == null) {
							Symb.setLength(0);
							Symb.append("#Property not found or not unique");
						} else {
							Symb.setLength(0);
							Symb.append(PropItm.FSymbol);
						}
					}
				} else if ("get_routable_pins_signals".contentEquals(Symb)) {
                    Symb.setLength(0);
                    Symb.append(processFunction_get_routable_pins_signals(Line, SymbEnd));
				} else analyzeNotBuildInFunc(Symb, PrintableList, GenError);
				
				break;
                	// 26 letter macros:
                	//*******************
                	case 26:
					if ("get_muxing_config_sequence".contentEquals(Symb)) {
							String pinSigName, prphInst, prphSignal, channel, listSymbolPrefix;
							SymbEnd.val += 1; // Get pin name                                          
							Symb.setLength(0);
							Symb.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
							macroLine(Symb);
							pinSigName = Symb.toString().trim();
							Symb.setLength(0);
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
								SymbEnd.val += 1; // Peripherals instance
								Par.setLength(0);
								Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
								macroLine(Par);
								prphInst = Par.toString().trim();
								if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
									SymbEnd.val += 1; // Peripherals signal
									Par.setLength(0);
									Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
									macroLine(Par);
									prphSignal = Par.toString().trim();
									if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
										SymbEnd.val += 1; // Peripherals configuration channel
										Par.setLength(0);
										Par.append(getParam(Line, SymbEnd, 8));
										macroLine(Par);
										channel = Par.toString().trim();
										// An empty channel parameter is passed on as null.
										if (channel.length() == 0)
										    channel = null;
										if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
											SymbEnd.val += 1;
											Par.setLength(0);
											Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
	                                        macroLine(Par);
	                                        listSymbolPrefix = Par.toString();
											if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
	                                            SymbEnd.val += 1;
	                                        } else {
	                                            criticalError("Right bracket not found after %get_muxing_config_sequence");
	                                        }
	                                        TCpu mainCpu = peSts.TgtCpu;
	                                        // Every comma and the bracket must be present before
	                                        // the pins model is queried. Each missing comma stops
	                                        // parsing at that point and leaves the value empty.
	                                        if (mainCpu == null) {
	                                        	criticalError("Target processor is not selected");
	                                        } else if (!mainCpu.isPinsModelSupported()) {
	                                        	criticalError("Selected processor does not support pins model");
	                                        } else {
	                                        	IPinsModel pinsModel = mainCpu.getPinsModel();
	                                        	IPinSignal pinSig = pinsModel.getPinSigInfo(pinSigName);
	                                        	if (pinSig == null) {
	                                        		criticalError("Selected pin is not supported \"" + pinSigName + "\"");
	                                        	} else {
			                                        	IRegisterConfigSequence regCfgSeq = pinsModel.getPinSigRoutingInitSequence(pinSig, prphInst, prphSignal, channel);
			                                        	// No routing sequence for the pin and peripheral
			                                        	// signal gives "0".
			                                        	if (regCfgSeq == null)
			                                        		Symb.append("0");
			                                        	else 
			                                                Symb.append((defineConfigSequenceLists(regCfgSeq, listSymbolPrefix, true)));
	                                        	}
	                                        }
										} else  {
											criticalError("Error in parameter, comma not found");
										}
									} else  {
									    criticalError("Error in parameter, comma not found");
									}
								} else  {
								    criticalError("Error in parameter, comma not found");
								}
							} else  {
							    criticalError("Error in parameter, comma not found");
							}
					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
				
				break;
                	// 27 letter macros:
                	//*******************
                	case 27:					
					if ("get_selected_muxing_channel".contentEquals(Symb)) {
						String propertySymbol;
							Symb.setLength(0);
							SymbEnd.val += 1;                                          
							Par.setLength(0);
							Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
							macroLine(Par);
							propertySymbol = Par.toString().trim();
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
								// The property is looked up in comp only. Without a component the
								// call reports an error and leaves SymbEnd on the ')'.
								if (comp == null) {
									criticalError("Function not supported from this script, component not avaiable");
								} else {
								SymbEnd.val += 1;
								
								TInspItem property = comp.findBySymbol(propertySymbol);
								
								if (property == null) {
									criticalError("Property '" + propertySymbol + "' not found in the component");
								} else if (!(property instanceof TPortItem)) {
									criticalError("This function must be used for pin property only, property '" + propertySymbol + "' type does no match");
								} else {
											String selChannel = ((TPortItem)property).getPinsModel_selectedChannel();
									// A pin property with no selected channel gives "#undef#".
									if (selChannel == null) {
										Symb.append("#undef#");
									} else {
										Symb.append(selChannel);
									}
								}
								}
							} else {
							    criticalError("Error in parameter, right bracket not found");
							}
					} else {
					analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
				}
				
				break;
                	// 29 letter macros:
                	//*******************
                	case 29:	
					if ("convertPathToOsSpecificFormat".contentEquals(Symb)) {
                        Symb.setLength(0);
                        Par.setLength(0);
                        // The path is read as a string parameter. A missing ')' ends processing
                        // with a false result.
                        Par.append(getStringParam(Line, SymbEnd, GenError));
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                            Symb.append(UtilsFile.convertToOSPathFormat(Par.toString()));
                        } else {
                            criticalError("Error in parameter, \")\" not found");
                            return Result;
                        }
					} else if ("get_selected_muxing_direction".contentEquals(Symb)) {

						String prphInst, prphSignal, channel;
						Symb.setLength(0);
						SymbEnd.val += 1;
						Par.setLength(0);
						Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
						macroLine(Par);
						prphInst = Par.toString().trim();
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
							SymbEnd.val += 1;
							Par.setLength(0);
							Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by the macro processor now
							macroLine(Par);
							prphSignal = Par.toString().trim();
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
								SymbEnd.val += 1;
								Par.setLength(0);
								Par.append(getParam(Line, SymbEnd, 8)); // Process the parameter by macro processor now
								macroLine(Par);
								channel = Par.toString().trim();
								if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
									SymbEnd.val += 1;
			                        TCpu mainCpu = peSts.TgtCpu;
			                        if (mainCpu == null) {
			                        	criticalError("Target processor is not selected");
			                        } else if (!mainCpu.isPinsModelSupported()) {
			                        	criticalError("Selected processor does not support pins model");
			                        } else {
			                        	IPinsModel pinsModel = mainCpu.getPinsModel();
			                        	IPinSignal.PinRoutingDirection dir = pinsModel.getPinSigRoutingDirection(null, prphInst, prphSignal, channel, null);
			                        	// An unknown direction leaves the value empty.
			                        	if (dir != null) {
			                        		Symb.append(dir.getStrId());
			                        	}
			                        }
								} else  criticalError("Right bracket not found");
							} else criticalError("Error in parameter, comma not found");
						} else criticalError("Error in parameter, comma not found");
					} else {
						analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
						
					}
				
				break;
                	// 30 letter macros:
                	//*******************
                	case 30:
					if("addAllPeripheralInitComponents".contentEquals(Symb)) {

						// The call takes no parameters and must be written with empty brackets.
						SymbEnd.val += 1;
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')'))
                            SymbEnd.val += 1;
                        else {
                            criticalError("Error in parameter, \")\" not found");
                            return Result;
                        }
						Symb.setLength(0);
                		// The value is the number returned by addAllPeripheralInitComponentsToPrj.
                		// Scripts not allowed to add project items get an error and an empty
                		// value.
                		if (F_MPP.AllowAddProjectItems)
                            Symb.append(Integer.toString(peSts.Project.addAllPeripheralInitComponentsToPrj()));
                		else  criticalError("Creating project item is not supported for this script");

					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
					break;
                	// 35 letter macros:
                	//*******************
                	case 35:
					if ("CPUDB_define_Interrupt_Vectors_info".contentEquals(Symb)) {
						// Blanks are allowed between the brackets.
						SymbEnd.val = skipBlanks(Line, SymbEnd.val + 1);
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else  {
                            criticalError("Right bracket not found");
                        }
						TCpu tgtCpu = peSts.TgtCpu;
						if (tgtCpu == null) {
							criticalError("Target CPU is not selected");
						} else {
							Symb.setLength(0);
                            // The vector table is written into FUsrDefines, and the call expands
                            // to the returned value.
                            Symb.append(String.valueOf(tgtCpu.defineInterruptVectorTable(FUsrDefines)));
						}
					} else if ("get_pin_model_config_sequence_steps".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        // The call takes no parameters, but a missing bracket is only reported.
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_pin_model_config_sequence_steps");
                        }
                        Symb.setLength(0);
                        importantWarning_Internal("%get_pin_model_config_sequence_steps is deprecated, shall be replaced by %get_peripherals_model_config_sequence_steps");
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected"); 
                            Symb.append("0");
                        } else if (!targetCpu.isPinsModelSupported()) {
                            // A processor without a pins model gives "0" without an error. Only a
                            // missing target processor is reported.
                            Symb.append("0");
                        } else {
	                        IPinsModel pinsModel = targetCpu.getPinsModel();
	                        boolean suppressTrigger = true;
	                        // All steps are taken with the trigger suppressed and written to the
	                        // fixed prefix All_Pin_Model_Config_Sequence_Steps.
	                        IRegisterConfigSequence regCfgSeq = pinsModel.getAllStepsForInitSequence(suppressTrigger, null);  
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, "All_Pin_Model_Config_Sequence_Steps", false, false)));
                        }
					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
					break;
                	// 37 letter macros:
                	//*******************
                	case 37:
					if ("get_peripherals_model_config_sequence".contentEquals(Symb)) {
						
						String listPrefixStr, cfgStrategy, stepName;
						boolean includeAutomatic;
						
						{
							/* Get if automatic actions shall be included into init sequence */
							includeAutomatic = true;
							listPrefixStr = "peripherals_model_config_sequence";
		                	cfgStrategy = null;
		                	stepName = null;
		                	
							SymbEnd.val += 1;   // Include All/Only Defining Steps parameter                                      
							Symb.setLength(0);
							Symb.append(getParam(Line, SymbEnd, 520));
							macroLine(Symb);
							// "yes" or "no" is compared after trimming and lower-casing. Any other
							// value is reported and the default true is kept.
							String includeAutomaticStr = Symb.toString().trim().toLowerCase();
							if (includeAutomaticStr.equals("yes")) {
								includeAutomatic = true;
							} else if (includeAutomaticStr.equals("no")) {
								includeAutomatic = false;
							} else {
								criticalError("Wrong parameter value, `yes` or `no` expected");
							}
							// The list prefix is required, while the strategy and step name that
							// follow are optional. An empty strategy or step name is passed as
							// null.
							if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
								SymbEnd.val += 1; 
								Symb.setLength(0);
								Symb.append(getParam(Line, SymbEnd, 520)); 
								macroLine(Symb);
								listPrefixStr = Symb.toString();
							} else  {
								criticalError("Comma not found after %get_peripherals_model_config_sequence");
							}
						}
    					
    					// An optional comma counts only when some character follows it on the
    					// line.
    					if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1; 
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						cfgStrategy = Symb.toString().trim();
    						if (cfgStrategy.isEmpty())
    							cfgStrategy = null;
    					}

    					if ((SymbEnd.val < Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1; 
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						stepName = Symb.toString().trim();
    						if (stepName.isEmpty())
    							stepName = null;
    					}
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_peripherals_model_config_sequence");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // The sequence call takes the negation of includeAutomatic, so "no"
	                        // passes true.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getAllStepsForPeripheralsModelInitSequence(!includeAutomatic, cfgStrategy, stepName);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, listPrefixStr, true)));
                        }
					} else { analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError); break; };
					
					break;
                	// 38 letter macros:
                	//*******************
                	case 38:
					if ("get_peripheral_feature_config_sequence".contentEquals(Symb)) {
						String featureId;
						String setValue = "";
						String listPrefixStr = "get_peripheral_feature_config_sequence";
						SymbEnd.val += 1;                                      
						Symb.setLength(0);
						Symb.append(getParam(Line, SymbEnd, 520));
						macroLine(Symb);
						featureId = Symb.toString();
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
                            SymbEnd.val += 1; 
                            Symb.setLength(0);
                            Symb.append(getParam(Line, SymbEnd, 520)); 
                            macroLine(Symb);
                            setValue = Symb.toString();
                        } else  {
                            criticalError("Comma not found after %get_peripheral_feature_config_sequence");
                        }

    					// Both commas are required. The list prefix has no default once the call
    					// is parsed past the first comma.
    					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1; 
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						listPrefixStr = Symb.toString();
                        } else {
                            criticalError("Comma not found after %get_peripheral_feature_config_sequence");
                        }
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_peripheral_feature_config_sequence");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // The feature id and value are passed exactly as macro-processed,
	                        // without trimming.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getPropertyModel().getPropertyModelInitSequence(featureId, setValue);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, listPrefixStr, true)));
                        }
					} else analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
					
					break;
                	// 41, 42  letter macros:
                	//*******************
                case 41:
                case 42:	
                	// Only a 41-letter name can equal this literal. Every 42-letter name ends in
                	// analyzePrefixedFunctions.
                	if ("get_common_initialization_config_sequence".contentEquals(Symb)) {
						
						String listPrefixStr, cfgStrategy;
						boolean includeAutomatic;
						
						/* Get if automatic actions shall be included into init sequence */
						includeAutomatic = true;
						listPrefixStr = "common_initialization_config_sequence";
	                	// The strategy defaults to "common_init". A missing third parameter is
	                	// only a warning in CDE debug mode.
	                	cfgStrategy = "common_init";
	                	
						SymbEnd.val += 1;   // Include All/Only Defining Steps parameter                                      
						Symb.setLength(0);
						Symb.append(getParam(Line, SymbEnd, 520));
						macroLine(Symb);
						String includeAutomaticStr = Symb.toString().trim().toLowerCase();
						if (includeAutomaticStr.equals("yes")) {
							includeAutomatic = true;
						} else if (includeAutomaticStr.equals("no")) {
							includeAutomatic = false;
						} else {
							criticalError("Wrong parameter value, `yes` or `no` expected");
						}
						if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
							SymbEnd.val += 1; 
							Symb.setLength(0);
							Symb.append(getParam(Line, SymbEnd, 520)); 
							macroLine(Symb);
							listPrefixStr = Symb.toString();
						} else  {
							criticalError("Comma not found after %get_common_initialization_config_sequence");
						}

    					if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ',')) {
    						SymbEnd.val += 1;
    						Symb.setLength(0);
    						Symb.append(getParam(Line, SymbEnd, 520)); 
    						macroLine(Symb);
    						cfgStrategy = Symb.toString();
    					} else {
                            importantWarning_CDE("Comma not found after %get_common_initialization_config_sequence");
    					}

                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_common_initialization_config_sequence");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // includeAutomatic is passed here as is, not negated as in
	                        // %get_peripherals_model_config_sequence.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getPeripheralsModelCommonInit(includeAutomatic, cfgStrategy);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, listPrefixStr, true)));
                        }
					} else { analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError); break; };
					
					break;
                	// 43 letter macros:
                	//*******************
                	case 43:
					if ("get_peripherals_model_config_sequence_steps".contentEquals(Symb)) {
						
                        SymbEnd.val += 1;
                        if ((SymbEnd.val <= Line.length()) && (Line.charAt(SymbEnd.val - 1) == ')')) {
                            SymbEnd.val += 1;
                        } else {
                            criticalError("Right bracket not found after %get_peripherals_model_config_sequence_steps");
                        }

                        Symb.setLength(0);
                        TCpu targetCpu = peSts.TgtCpu;
                        if (targetCpu == null) {
                            criticalError("Target processor is not selected");
                            Symb.append("0");
                        } else if ((!targetCpu.isPinsModelSupported()) && (!targetCpu.isPropertyModelSupported())) {
                            Symb.append("0");
                        } else {
	                        // This gives the same sequence as
	                        // %get_peripherals_model_config_sequence with "no", no strategy and no
	                        // step name, written to the fixed prefix
	                        // All_Peripherals_Model_Config_Sequence_Steps.
	                        IRegisterConfigSequence regCfgSeq = targetCpu.getAllStepsForPeripheralsModelInitSequence(true, null, null);
	                        Symb.append((defineConfigSequenceLists(regCfgSeq, "All_Peripherals_Model_Config_Sequence_Steps", false)));
                        }
					} else { analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError); break; };
					
					break;

					default:
					analyzePrefixedFunctions(Symb, Line, ParPos, SymbLen, SymbEnd, Par, Par2, SymbVal, PrintableList, GenError);
			}
           
        } else {
            // Test if it is a function with not built-in names
            analyzeNotBuildInFunc(Symb, PrintableList, GenError);
        }

        // Reached after every branch that did not return early, including those that only reported
        // an error.
        return true;
        
    }

}
