package com.lorridor.core.macrolanguage;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;
import java.util.regex.PatternSyntaxException;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {

	private TPE_Sts peSts;
	
	public TMP_Bindings FAppDefines;
	public TStringList currentOutput;
	public boolean FTimeStampLinesEnabled;
	public StringBuffer FOutputFileName;
	public TFileInfo FFileInfo;
	public TStringList Debug;
	public TMacroProcParam F_MPP;
	
	public StringBuffer DriverExtension;

    public TMP_Bindings PrgDefines;

    private String strSubstring(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_substring(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par2 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_substring(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par3 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_substring(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;
	    
	    int tmp_par2 = 0;
	    int tmp_par3 = 0;
	    try {
		    tmp_par2 = Integer.parseInt(par2);
	    } catch (NumberFormatException nfe) {
		    if (genError) {
			    criticalError("%str_substring(): Error in parameter, second parameter must be integer");
		    }
	    }
	    try {
		    tmp_par3 = Integer.parseInt(par3);
	    } catch (NumberFormatException nfe) {
		    if (genError) {
			    criticalError("%str_substring(): Error in parameter, third parameter must be integer");
		    }
	    }
	    
	    if ((tmp_par2 > par.length()) | (tmp_par2 < 0) | (tmp_par3 > par.length()) | (tmp_par3 < 0) | (tmp_par3 < tmp_par2)) {
		    return "-1";
	    }
	    
	    return (par.substring(tmp_par2, tmp_par3));
	    
    }

    private boolean strEndsWith(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_endsWith(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_endsWith(): Error in parameter, ) not found");
	    }
	    
	    symbEnd.val++;

	    return (par.endsWith(par2));

    }

    private boolean strStartsWith(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_startsWith(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_startsWith(): Error in parameter, ) not found");
	    }
	    
	    symbEnd.val++;

	    return (par.startsWith(par2));

    }

    private String strCharAt(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_charAt(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par2 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_charAt(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;
	    
	    int tmpVal = 0;
	    try {
		    tmpVal = Integer.parseInt(par2);
	    } catch (NumberFormatException nfe) {
		    if (genError) {
			    criticalError("%str_charAt(): Error in parameter, second parameter must be integer");
		    }
	    }
	    
	    if ((tmpVal < 0) || (tmpVal >= par.length())) {
		    return "-1";
	    }
	    
	    return (String.valueOf(par.charAt(tmpVal)));
	    
    }

    private boolean strMatches(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_macthes(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_macthes(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;

	    try {
		    return (par.matches(par2));
	    } catch (PatternSyntaxException pse) {
		    if (genError) {
			    criticalError("%str_macthes(): Error in regex, PatternSyntaxException");
		    }
		    return (false);
	    }
	    
    }

    private int strLastPos(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_lastPos(): Error in parameter, comma not found");
	    }
	    
	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_lastPos(): Error in parameter, ) not found");
	    }
	    
	    symbEnd.val++;

	    return (par2.lastIndexOf(par));

    }

    private String strReplace(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_replace(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_replace(): Error in parameter, comma not found");
	    }

	    String par3 = getStringParam(line, symbEnd, genError);

	    symbEnd.val = skipBlanks(line, symbEnd.val);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_replace(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;

	    return (par.replace(par2, par3));
	    
    }

    private int strSplit(String line, SYSTEM_PLONGINT symbEnd, boolean genError) {
	    String par = getStringParam(line, symbEnd, genError);
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_split(): Error in parameter, comma not found");
	    }

	    String par2 = getStringParam(line, symbEnd, genError);

	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ',')) || (!genError)) {
	    } else {
		    criticalError("%str_split(): Error in parameter, comma not found");
	    }

	    symbEnd.val++;
	    String par3 = getParam(line, symbEnd, 8).trim();
	    
	    if (((symbEnd.val <= line.length()) && (line.charAt(symbEnd.val - 1) == ')')) || (!genError)) {
	    } else {
		    criticalError("%str_split(): Error in parameter, ) not found");
	    }

	    symbEnd.val++;

	    String[] tmpStrArr = null;
	    try {
		    tmpStrArr = par.split(par2);
	    } catch (PatternSyntaxException pse) {
		    if (genError) {
			    criticalError("%str_split(): Error in regex, PatternSyntaxException");
		    }
		    return (-1);
	    }
	    
	    for (int i = 0; i < tmpStrArr.length; i++) {
		    addToUsrList(par3, tmpStrArr[i]);
	    }
	    
	    return (tmpStrArr.length);

    }

    public String getStringParam(String Line, SYSTEM_PLONGINT SymbEnd, boolean GenError) {
	    StringBuffer Result = new StringBuffer();
	    int ParPos = 0;
	    boolean IsString = false;
	    SymbEnd.val++;
	    SymbEnd.val = skipBlanks(Line, SymbEnd.val);
	    if (SymbEnd.val <= Line.length()) {

		    if (!SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_SIMPLE, Line.charAt(SymbEnd.val - 1), 256)) {
			    IsString = false;
		    } else {
			    IsString = getString(Line, Result, SymbEnd);
		    }
		    
		    if (!IsString) {
			    ParPos = SymbEnd.val;
			    while ((SymbEnd.val <= Line.length()) && !SYSTEM.TestBit(Macros.CHARS_COMMA_RIGHTBRCKT, Line.charAt(SymbEnd.val - 1), 256)) {
				    SymbEnd.val++;
			    }
			    if (SymbEnd.val > Line.length()) {
				    criticalError("Error in parameter, \")\" not found");
				    return "#error#";
			    } else {
				    Result.setLength(0);
				    Result.append(SysUtils.Trim(SYSTEM.Copy(Line, ParPos, SymbEnd.val - ParPos)));
			    }
			    replaceSymbol(Result, Line, SymbEnd, false, GenError, new SYSTEM_PBOOLEAN(false));
		    }
	    }
	    return Result.toString();
    }

    public String get_Index(String Line, SYSTEM_PLONGINT SymbEnd, char IndexCH) {
	    StringBuffer Par = new StringBuffer();
	    SymbEnd.val++;
	    SymbEnd.val = skipBlanks(Line, SymbEnd.val);
	    Par.setLength(0);
	    Par.append(getParam(Line, SymbEnd, 8));
	    if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ',') {
		    if (Par.length() != 0 && Par.charAt(0) == '%') {
			    macroLine(Par);
		    }
		    SymbEnd.val++;
		    SymbEnd.val = skipBlanks(Line, SymbEnd.val);
		    StringBuffer Result = new StringBuffer();
		    Result.append(getParam(Line, SymbEnd, 8));
		    if (SymbEnd.val <= Line.length() && Line.charAt(SymbEnd.val - 1) == ')') {
			    if (Result.length() != 0 && Result.charAt(0) == '%') {
				    macroLine(Result);
			    }
			    SymbEnd.val++;
			    TListInfo li = findList_Read(Result.toString());
			    int index;
			    if (li != null) {
				    index = li.indexOfItem(Par.toString());
			    } else {
				    StringBuffer SymbVal = new StringBuffer();
				    if (!findDefValue(Result.toString(), SymbVal)) {
					    criticalError("List not found: \"" + Result + "\"");
					    return Result.toString();
				    }
				    index = Utils_StrList.findItemInList(SymbVal.toString(), Par.toString());
			    }
			    if (IndexCH == '1' && index >= 0) {
				    index++;
			    }
			    return String.valueOf(index);
		    } else {
			    criticalError("Error in %get_index parameter, \")\" not found");
			    return Result.toString();
		    }
	    } else {
		    criticalError("Error in %get_index parameter, \",\" not found");
		    return "";
	    }
    }

    private void analyzeNotBuildInFunc(StringBuffer Symb, boolean PrintableList, boolean GenError) {
	    int ParamIndex = 0;
	    String symbStr = Symb.toString();
	    if ("DriverExtension".equals(symbStr)) {
		    Symb.setLength(0);
		    Symb.append(DriverExtension);
	    } else if ((symbStr.length() == 1) && SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_NONZERO_CHARS, Symb.charAt(0), 256)) {
		    if (FFileInfo != null) {
			    // single digit symbol selects a subroutine parameter value
			    ParamIndex = Symb.charAt(0) - '0';
			    Symb.setLength(0);
			    Symb.append(FFileInfo.paramValues[ParamIndex]);
		    } else {
			    Symb.setLength(0);
		    }
	    } else if ((FFileInfo != null) && (FFileInfo.FParamCount > 0) && isSubRParamName(symbStr)) {
		    do_replaceSubRParamName(Symb);
	    } else if ("_space_".equals(symbStr)) {
		    Symb.setLength(0);
		    Symb.append(' ');
	    } else if ("SUBROUTINE_INDENT".equals(symbStr)) {
		    if (FFileInfo != null) {
			    Symb.setLength(0);
			    Symb.append(String.valueOf(FFileInfo.FMezeryAtBeginning));
		    } else {
			    Symb.setLength(0);
			    Symb.append('0');
		    }
	    } else {
		    SYSTEM_PPOINTER ref_Defines = new SYSTEM_PPOINTER(null);
		    String symbValue = findDefName_Read(symbStr, ref_Defines);
		    TMP_Bindings Defines = (TMP_Bindings) ref_Defines.val;
		    if (symbValue == null) {
			    if (GenError) {
				    criticalError ("Unknown macro: \"" + symbStr + "\"");
			    }
			    Symb.setLength(0);
			    return;
		    }

		    if (PEDebug.isCDEdebug() && "CPU".equals(symbStr)) {
			    addIntError_CDE("Symbol \"CPU\" will not be supported in new version of PE, replace it by \"CPUvariant\"");
		    }
		    if (FTimeStampLinesEnabled
		            && (((Defines == FAppDefines) && "TimeStamp".equals(symbStr)) 
		            		|| (peSts.CompareGeneratedCode && (Defines == PrgDefines) && "BeanVersion".equals(symbStr)))
		        && (F_MPP.TimeStampLines != null)
		        && (FOutputFileName.length() != 0)) {
			
		    	F_MPP.TimeStampLines.addIntVal(FOutputFileName.toString(), currentOutput.count());
		    }
		    Symb.setLength(0);
		    Symb.append(symbValue);
		    if (PrintableList && (Utils_StrList.isCorrectList(Symb.toString()))) {
			    if (currentOutput == Debug) {
				    Symb.setCharAt(0, '[');
				    Symb.setCharAt(Symb.length() - 1, ']');
				    // replace the list item separators by commas
				    for (int Ind = Symb.length(); Ind > 0; Ind--) {
					    if (Symb.charAt(Ind - 1) == '\u0003') {
						    Symb.setCharAt(Ind - 1, ',');
					    }
				    }
			    } else if (PEDebug.isCDEdebug()) {
				    addIntError_CDE("Value of LIST cannot be used");
			    }
		    }
	    }
    }
    
    
}
