package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.pinsmodel.report.ReportGenerator;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EInvalidLicence;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ISavedCompDescr;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PCHAR;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

/**
 * This class provides the MACRO language processing functions
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {
    public boolean UserModules_Allowed;
    private TPE_Sts peSts;
    public int FAutoIndent;
    public boolean FAutoIndentDisabled;
    public StringBuffer FOwnerName;
    public TMP_Bindings FAppDefines;
    public TMP_Bindings FUsrDefines;
    public TStringList FErrorOutput;           // Dummy strings to be used as global object
    public long FLvlElseIfText;
    public long FLvlInIfChanged;
    public long FLvlCondition;
    public long FLvlWhileCycle;
    public long FLvlForCycle;
    public boolean FGenConstsAllowed;
    public TStringList FGenConsts;
    public TStringList FSource;
    public TStringList currentOutput;
    public TStringList FThreads;
    public TStringList FInsideEmbed;
    public TStringList FOutputBeforeEmbed;
    public StringBuffer FOutputFileName;
    public TFileInfo FFileInfo;
    public int FGeneratedLines;
    public String FCurMethodName;
    public int FInSectionCode;
    public boolean FMethodCodeBegin;
    public boolean FInsideSharedCHG;
    public TMethodPos FCurMethodPos;
    private String[] forVariables;
    private String[] forVarValues;
    private StringBuffer[] FForListValues;
    private TListInfo[] FForStrLists;
    private int[] FForListIndexes;
    private int[] FForIndexes;
    private boolean[] FForNexts;
    private boolean[] FForDown;
    private int FForActual;
    private int FWhileActual;
    public StringBuffer[] FWhileCondition;
    public int[] FWhileStartLine;
    public int[] FWhileRefLines;
    public int[] FWhileCounter;
    public TStringList FWasOutputBeforeDefineList;
    public TStringList FDefineList;
    private HashPExMap<TSubRoutine> fSubRoutines;
    private int lineNum;
    private int numProcessedLines;
    public boolean CriticExit;
    public int InLvl;
    public long LvlDisabledText;
    public TStringList Debug;
    public TMacroProcParam F_MPP;
    public TCompnt comp;
    TSubRoutine DefineSubRoutine;
    boolean FInsidePrgSymbolInterface;
    String FLastNDefSymbolInIfNDef = null;
    public TMP_Bindings PrgDefines;
    protected boolean insideRegInitSection;

    public boolean macroCmd(String Line, int StartPos) {
        boolean Result = false;       // whether the line was a macro command
        int ForInd = 0;
        int CmdRed = 0;
        int LineCntr = 0;
        int Ind = 0;
        int ListInd = 0;
        StringBuffer Str = new StringBuffer();
        StringBuffer Par = new StringBuffer();
        StringBuffer Par2 = new StringBuffer();
        StringBuffer Par3 = new StringBuffer();
        StringBuffer Par4 = new StringBuffer();
        StringBuffer Strg = new StringBuffer();
        int Width = 0;
        boolean IfResult = false;
        boolean BooleanValue = false;
        boolean NegPar2 = false;
        boolean Hidden = false;
        boolean NextComment = false;
        boolean DoIt = false;
        TStringList InclFile = null;
        TStringList DefList = null;
        TStringList PrphInitVrnts = null;
        TInspItem InspItem = null;
        TCompnt InhrBean = null;
        TExtraFile EF = null;
        boolean EAU = false;
        String TmpStr = "";
        int TmpPos = 0;
        short SRO_Width = 0;
        TExprValue ExprVal = null;
        TFileInfo FilInf = null;
        int CurOutputLineLen = 0;
        char OperatorCh = '\0';
        TInitSeqItem InitOItem = null;
        TStringClass StrCls = null;
        boolean Matches = false;
        long tmpFLvlConditionMask = 0L;
        long tmpFLvlElseIfTextMask = 0L;
        long tmpLvlDisabledTextMask = 0L;
        long tmpFLvlForCycleMask = 0L;
        long tmpFLvlWhileCycleMask = 0L;
        boolean Found = false;
        boolean BoolVal = false;
        boolean Success = false;
        boolean Enbld = false;
        boolean File_Exists = false;
        StartPos++;
        Result = false;                     // not a macrocommand by default
        if (StartPos > Line.length()) {
            return Result;
        }
        // Handle short commands with one character first
        switch (Line.charAt(StartPos - 1)) {
            case '+':                // add text to the output
                Result = true;
                if (LvlDisabledText == 0L) {
                    BooleanValue = false;
                    DoIt = false;
                    Par.setLength(0);
                    Par2.setLength(0);
                    CurOutputLineLen = Macros.OutputLineLen;
                    CmdRed = StartPos + 1;        // StartPos points at +, so jump over this one
                    if (CmdRed <= Line.length() - 1 && Line.charAt(CmdRed - 1) == '+') {
                        // %++ appends regardless of the line length
                        CmdRed++;
                        DoIt = true;
                    } else {
                        if (CmdRed < Line.length() - 1 && Line.charAt(CmdRed - 1) == '#'
                                && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED_AND_DECIMAL_DIGITS,
                                Line.charAt(CmdRed + 1 - 1), 256)) {
                            // %+#num wraps long text, num optionally overrides the line length
                            BooleanValue = true;
                            CmdRed++;
                            for (; CmdRed < Line.length() && Character.isDigit(Line.charAt(CmdRed - 1)); CmdRed++) {
                                Par.append(Line.charAt(CmdRed - 1));
                            }
                            if (Par.length() != 0) {
                                CurOutputLineLen = SysUtils.StrToIntDef(Par.toString(), Macros.OutputLineLen);
                                Par.setLength(0);
                            }
                            if (CmdRed < Line.length()
                                    && !SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                                criticalError("%+#num - string expected");
                            }
                        }
                        // prefix of newly created lines
                        if (CmdRed < Line.length()
                                && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                            SYSTEM_PLONGINT CmdRedRef1 = new SYSTEM_PLONGINT(CmdRed);
                            getString(Line, Par, CmdRedRef1);
                            CmdRed = CmdRedRef1.val;
                        }
                        // separator placed before the text appended to the last line
                        if (CmdRed < Line.length()
                                && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                            SYSTEM_PLONGINT CmdRedRef2 = new SYSTEM_PLONGINT(CmdRed);
                            getString(Line, Par2, CmdRedRef2);
                            CmdRed = CmdRedRef2.val;
                        }
                    }
                    Str.setLength(0);
                    Str.append(getParamLine(Line, CmdRed));                   // get the rest of line
                    if (Str.length() != 0) {
                        LineCntr = currentOutput.count() - 1;
                        if (comp != null && (peSts.CompTesting == PEtypes.TCompTesting.ctRGI
                                || peSts.CompTesting == PEtypes.TCompTesting.ctCHG
                                || peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG)
                                && currentOutput != FDefineList) {
                            if (PEDebug.isCDEdebug() && SysUtils.Trim(Str.toString()).length() != 0) {
                                addIntError_CDE("writing to output in RGI/CHG");
                            }
                        } else if (LineCntr >= 0 && (DoIt || currentOutput.get(LineCntr).length() + Par2.length()
                                + Str.length() <= CurOutputLineLen)) {
                            currentOutput.put(LineCntr, currentOutput.get(LineCntr) + Par2 + Str);
                        } else {
                            if (BooleanValue) {
                                // fill the rest of the last line up to a separator
                                if (LineCntr < 0) {
                                    CmdRed = CurOutputLineLen - Par2.length();
                                    if (CmdRed > Str.length()) {
                                        CmdRed = 0;
                                    }
                                } else {
                                    CmdRed = CurOutputLineLen - currentOutput.get(LineCntr).length() - Par2.length();
                                }
                                for (; CmdRed > 0; CmdRed--) {
                                    if (SYSTEM.TestBit(Macros.CHARS_SEPARATORS_RIGHTBRCKT, Str.charAt(CmdRed - 1), 256)) {
                                        currentOutput.put(LineCntr,
                                                currentOutput.get(LineCntr) + Par2 + SYSTEM.Copy(Str, 1, CmdRed));
                                        SYSTEM.Delete(Str, 1, CmdRed);
                                        break;
                                    }
                                }
                                // write the rest as new lines, each broken at a separator
                                while (true) {
                                    if (Str.length() > 0 && Str.charAt(0) == ' ') {
                                        SYSTEM.Delete(Str, 1, 1);
                                        continue;
                                    }
                                    if (Str.length() == 0) {
                                        return Result;
                                    }
                                    CmdRed = CurOutputLineLen - Par.length();
                                    if (CmdRed >= Str.length()) {
                                        CmdRed = 0;
                                    }
                                    while (CmdRed >= 0) {
                                        if (CmdRed != 0
                                                && !SYSTEM.TestBit(Macros.CHARS_SEPARATORS, Str.charAt(CmdRed - 1), 256)) {
                                            CmdRed--;
                                            continue;
                                        }
                                        if (CmdRed == 0) {
                                            CmdRed = Utils_Convert.minI(Str.length(), CurOutputLineLen - Par.length());
                                        }
                                        currentOutput.add(new StringBuffer().append(Par)
                                                .append(SYSTEM.Copy(Str, 1, CmdRed)).toString());
                                        peSts.MP_TotalLines++;
                                        FGeneratedLines++;
                                        SYSTEM.Delete(Str, 1, CmdRed);
                                        break;
                                    }
                                }
                            }
                            currentOutput.add(new StringBuffer().append(Par).append(Str).toString());
                            peSts.MP_TotalLines++;
                            FGeneratedLines++;
                        }
                    }
                }
                return Result;
            case '-':                // comment, may carry method markers or the list of defined symbols
                TmpStr = SYSTEM.Copy(Line, StartPos, Line.length() - (StartPos - 1));
                if (PEDebug.isCDEdebug() && FFileInfo != null && FFileInfo.definedSymbols != null) {
                    if ("Definuje symboly:".equals(SysUtils.Trim(SYSTEM.Copy(TmpStr, 2, TmpStr.length() - 1)))) {
                        FInsidePrgSymbolInterface = true;
                    } else if ("Defined symbols:".equals(SysUtils.Trim(SYSTEM.Copy(TmpStr, 2, TmpStr.length() - 1)))) {
                        FInsidePrgSymbolInterface = true;
                    } else if (FInsidePrgSymbolInterface) {
                        Par.setLength(0);
                        TmpStr = TmpStr + String.valueOf('\0');
                        TmpPos = 2;
                        if (TmpStr.charAt(TmpPos - 1) == ' ' || TmpStr.charAt(TmpPos - 1) == '\t') {
                            do {
                                TmpPos++;
                            } while (TmpStr.charAt(TmpPos - 1) == ' ' || TmpStr.charAt(TmpPos - 1) == '\t');
                            if (TmpStr.charAt(TmpPos - 1) == '-') {
                                TmpPos++;
                                for (; TmpStr.charAt(TmpPos - 1) == ' ' || TmpStr.charAt(TmpPos - 1) == '\t'; TmpPos++) {}
                                Par.setLength(0);
                                for (; SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, TmpStr.charAt(TmpPos - 1), 256); TmpPos++) {
                                    Par.append(TmpStr.charAt(TmpPos - 1));
                                }
                            }
                        }
                        if (Par.length() != 0) {
                            if (!"none".contentEquals(Par) || TmpStr.charAt(TmpPos - 1) != '\0') {
                                if (TmpStr.charAt(TmpPos - 1) == '*') {
                                    FFileInfo.FAcceptedSymbolPrefixes.add(Par.toString());
                                } else {
                                    FFileInfo.definedSymbols.put(Par.toString(), true);
                                }
                            }
                        } else {
                            FInsidePrgSymbolInterface = false;
                        }
                    }
                }
                if (TmpStr.startsWith("-INTERNAL_METHOD_BEG")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-INTERNAL_METHOD_BEG".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD, PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD, PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-INTERNAL_LOC_METHOD_BEG")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-INTERNAL_LOC_METHOD_BEG".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD_DECLARATION,
                                    PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD_DECLARATION, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtINTERNAL_MTD_DECLARATION,
                                    PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-BW_METHOD_BEGIN")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-BW_METHOD_BEGIN".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtMETHOD, PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtMETHOD, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtMETHOD, PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-INHERITED_EVENT_BEGIN")) {
                    FCurMethodName = SYSTEM.Copy(Line, "-INHERITED_EVENT_BEGIN".length() + 3, Line.length());
                    if (F_MPP.MethodPos != null) {
                        if (currentOutput == F_MPP.Intrfc) {
                            createCurMethodPos(Macros.TMethodType.mtINHR_EVENT, PEtypes.TExtType.extHEADER);
                        } else if (currentOutput == F_MPP.Implment) {
                            createCurMethodPos(Macros.TMethodType.mtINHR_EVENT, PEtypes.TExtType.extCODE);
                        } else {
                            createCurMethodPos(Macros.TMethodType.mtINHR_EVENT, PEtypes.TExtType.extLISTING);
                        }
                    }
                } else if (TmpStr.startsWith("-INTERNAL_METHOD_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-INTERNAL_METHOD_END".length() + 3, Line.length()));
                } else if (TmpStr.startsWith("-INTERNAL_LOC_METHOD_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-INTERNAL_LOC_METHOD_END".length() + 3, Line.length()));
                } else if (TmpStr.startsWith("-BW_METHOD_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-BW_METHOD_END".length() + 3, Line.length()));
                } else if (TmpStr.startsWith("-INHERITED_EVENT_END")) {
                    FCurMethodName = "";
                    finishCurMethodPos(SYSTEM.Copy(Line, "-INHERITED_EVENT_END".length() + 3, Line.length()));
                }
                return true;
            case ':':                // Expression evaluation
                Result = true;
                if (LvlDisabledText == 0L) {
                    StartPos++;
                    SYSTEM_PLONGINT StartPosRef16 = new SYSTEM_PLONGINT(StartPos);
                    String tmpStr7 = getParam(Line, StartPosRef16, 7); // name of the result variable
                    StartPos = StartPosRef16.val;
                    Par.setLength(0);
                    Par.append(tmpStr7);
                    if (Par.length() > 0 && Par.charAt(Par.length() - 1) == '%' && Line.charAt(StartPos - 1) == '=') {
                        StartPos--;
                        String tmpStr8 = SYSTEM.Copy(Par, 1, Par.length() - 1);
                        Par.setLength(0);
                        Par.append(tmpStr8);
                    }
                    macroLine(Par);
                    if (Par.length() == 0) {
                        criticalError("Incorrect expression variable");
                        return Result;
                    }
                    SYSTEM_PLONGINT StartPosRef17 = new SYSTEM_PLONGINT(StartPos);
                    String tmpStr10 = getParam(Line, StartPosRef17, 0);
                    StartPos = StartPosRef17.val;
                    if (tmpStr10.length() != 0 || StartPos >= Line.length()) {
                        criticalError("Incorrect or missing operator");
                        return Result;
                    }
                    OperatorCh = Line.charAt(StartPos - 1);
                    StartPos++;
                    if (OperatorCh != '=') {
                        // << and >> are two-character operators
                        if ((OperatorCh == '<' || OperatorCh == '>') && StartPos < Line.length()
                                && Line.charAt(StartPos - 1) == OperatorCh) {
                            StartPos++;
                        }
                        if (StartPos > Line.length() || Line.charAt(StartPos - 1) != '=') {
                            criticalError("Incorrect Operator");
                            return Result;
                        }
                        StartPos++;
                    }
                    NegPar2 = false;
                    StartPos = skipBlanks(Line, StartPos);
                    if (StartPos < Line.length() && Line.charAt(StartPos - 1) == '(') {  // expression on the right side
                        ExprVal = new TExprValue();
                        try {
                            SYSTEM_PLONGINT StartPosRef18 = new SYSTEM_PLONGINT(StartPos);
                            Success = binarniVyraz(Line, StartPosRef18, ExprVal, 255);
                            StartPos = StartPosRef18.val;
                            if (Success) {
                                Par2.setLength(0);
                                Par2.append(ExprVal.getValue_Str());
                            } else {
                                Par2.setLength(0);
                                Par2.append('0');
                            }
                        } finally {
                            ExprVal.Destroy();
                        }
                    } else {
                        SYSTEM_PLONGINT StartPosRef19 = new SYSTEM_PLONGINT(StartPos);
                        String tmpStr14 = getParam(Line, StartPosRef19, 294);   // the second parameter of the expression
                        StartPos = StartPosRef19.val;
                        Par2.setLength(0);
                        Par2.append(tmpStr14);
                        if (Par2.length() == 0) {
                            if (StartPos < Line.length() && Line.charAt(StartPos - 1) == '-') {
                                NegPar2 = true;
                                StartPos++;
                                SYSTEM_PLONGINT StartPosRef20 = new SYSTEM_PLONGINT(StartPos);
                                String tmpStr16 = getParam(Line, StartPosRef20, 294);
                                StartPos = StartPosRef20.val;
                                Par2.setLength(0);
                                Par2.append(tmpStr16);
                            }
                            if (Par2.length() == 0) {
                                criticalError("Incorrect expression parameter");
                                return Result;
                            }
                        }
                        if (Par2.charAt(0) == '%') {
                            if (StartPos <= Line.length() && Line.charAt(StartPos - 1) == '(') {
                                SYSTEM_PLONGINT StartPosRef21 = new SYSTEM_PLONGINT(StartPos);
                                String tmpStr18 = getParam(Line, StartPosRef21, 16);
                                StartPos = StartPosRef21.val;
                                Par2.append(tmpStr18);
                            }
                            macroLine(Par2);
                        }
                        while (Par2.length() > 0 && Par2.charAt(Par2.length() - 1) == ' ') {
                            SYSTEM.Delete(Par2, Par2.length(), 1);
                        }
                        if (OperatorCh != '?') {          // for ?= a table follows the value
                            SYSTEM_PLONGINT StartPosRef22 = new SYSTEM_PLONGINT(StartPos);
                            String tmpStr21 = getParam(Line, StartPosRef22, 256);
                            StartPos = StartPosRef22.val;
                            if (tmpStr21.length() != 0 || StartPos <= Line.length() && Line.charAt(StartPos - 1) != ';'
                                    && !"%-".contentEquals(SYSTEM.Copy(Line, StartPos, 2))) {
                                criticalError("Incorrect expression parameter format");
                            }
                        }
                        if (NegPar2) {
                            String tmpStr22 = "-" + Par2;
                            Par2.setLength(0);
                            Par2.append(tmpStr22);
                        }
                    }
                    if (OperatorCh != '=') {          // the simple assignment does not require value checking
                        TExprValue rVal;
                        try {
                            rVal = new TExprValue(Par2.toString());
                        } catch (Exception ex) {
                            PEDebug.printStackTraceForDebug(ex);
                            criticalError(new StringBuilder("Error in expression value, \"").append(Par2)
                                    .append("\" is not a real Value").toString());
                            return Result;
                        }
                        String symbVal = _findDefName_Read(Par.toString(), false, FUsrDefines);
                        TExprValue lVal;
                        if (!SYSTEM.TestBit(Macros.CHARS_DOLLAR_QUESTMARK_DOT, OperatorCh, 256)) {
                            if (symbVal == null) {
                                criticalError("Expression variable (left-side) not found");
                                return Result;
                            }
                            try {
                                lVal = new TExprValue(symbVal);
                            } catch (Exception ex) {
                                PEDebug.printStackTraceForDebug(ex);
                                criticalError("Incorrect value of expression result (left-side) variable, not a number");
                                return Result;
                            }
                        } else {
                            lVal = new TExprValue(0L);
                        }
                        try {
                            switch (OperatorCh) {
                                case '$':
                                    lVal.setValue_BigInt(SYSTEM.round(rVal.getValue_Real()));
                                    break;
                                case '%': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .mod(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '&': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .and(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '*':
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().multiply(rVal.getValue_BigInt()));
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() * rVal.getValue_Real());
                                    }
                                    break;
                                case '+':
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().add(rVal.getValue_BigInt()));
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() + rVal.getValue_Real());
                                    }
                                    break;
                                case '-':
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().subtract(rVal.getValue_BigInt()));
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() - rVal.getValue_Real());
                                    }
                                    break;
                                case '.':
                                    lVal.setValue_BigInt(SYSTEM.trunc(rVal.getValue_Real()));
                                    break;
                                case '/':
                                    if (Math.abs(rVal.getValue_Real()) < 1e-09) {
                                        criticalError("Division by zero");
                                    } else {
                                        lVal.setValue_Real(lVal.getValue_Real() / rVal.getValue_Real());
                                    }
                                    break;
                                case '<': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .shiftLeft(rVal.getValue_Int()));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '>': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .shiftRight(rVal.getValue_Int()));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '?': {
                                    // Search for the value in a table of "case:result" pairs
                                    boolean found = false;
                                    TExprValue cmpVal = new TExprValue();
                                    do {
                                        if (StartPos > Line.length() || Line.charAt(StartPos - 1) != ',') {
                                            if (StartPos <= Line.length() && Line.charAt(StartPos - 1) != ';') {
                                                criticalError("Bad table format, use \";\" for comments");
                                            }
                                            criticalError(new StringBuilder("Value \"").append(rVal.getValue_Str())
                                                    .append("\" not found in \"%?=\" Table").toString());
                                            return Result;
                                        }
                                        StartPos++;
                                        SYSTEM_PLONGINT StartPosRef23 = new SYSTEM_PLONGINT(StartPos);
                                        String tmpStr24 = getParam(Line, StartPosRef23, 32);
                                        StartPos = StartPosRef23.val;
                                        Par2.setLength(0);
                                        Par2.append(tmpStr24);
                                        try {
                                            cmpVal.setValue_Str(Par2.toString());
                                        } catch (Exception ex) {
                                            PEDebug.printStackTraceForDebug(ex);
                                            criticalError("Error in constant in table (case value)");
                                            return Result;
                                        }
                                        if (StartPos > Line.length() || Line.charAt(StartPos - 1) != ':') {
                                            criticalError("Incorrect table format, \":\" not found");
                                            return Result;
                                        }
                                        StartPos++;
                                        SYSTEM_PLONGINT StartPosRef24 = new SYSTEM_PLONGINT(StartPos);
                                        String tmpStr26 = getParam(Line, StartPosRef24, 32);
                                        StartPos = StartPosRef24.val;
                                        Par2.setLength(0);
                                        Par2.append(tmpStr26);
                                        if (rVal.isReal()) {
                                            if (Math.abs(rVal.getValue_Real() - cmpVal.getValue_Real()) < 1e-09) {
                                                found = true;
                                            }
                                        } else if (rVal.getValue_BigInt().compareTo(cmpVal.getValue_BigInt()) == 0) {
                                            found = true;
                                        }
                                    } while (!found);
                                    try {
                                        lVal.setValue_Str(Par2.toString());
                                    } catch (Exception ex) {
                                        PEDebug.printStackTraceForDebug(ex);
                                        criticalError("Error in constant in table (result value)");
                                        return Result;
                                    }
                                    break;
                                }
                                case '@':
                                    lVal.setValue_Real(SYSTEM.Ln(lVal.getValue_Real()) / SYSTEM.Ln(rVal.getValue_Real()));
                                    break;
                                case '\\':
                                    if (Math.abs(rVal.getValue_Real()) < 1e-09) {
                                        criticalError("Division by zero");
                                        break;
                                    }
                                    if (!lVal.isReal() && !rVal.isReal()) {
                                        StringBuffer errMsg = new StringBuffer();
                                        lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                                .divide(rVal.getValue_roundToBigInt(errMsg)));
                                        if (errMsg.length() > 0) {
                                            addIntError_CDE(errMsg.toString());
                                        }
                                        break;
                                    }
                                    importantWarning_CDE("Invalid usage of integer divison for real arguments");
                                    lVal.setValue_Real(Math.round(lVal.getValue_Real() / rVal.getValue_Real()));
                                    break;
                                case '^': {
                                    StringBuffer errMsg = new StringBuffer();
                                    Ind = rVal.getValue_roundToBigInt(errMsg).intValue();
                                    if (errMsg.length() != 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    if (Ind == 0) {
                                        lVal.setValue_Str("1");
                                        break;
                                    }
                                    // keep the base in the right-hand operand, loop one time less than the exponent
                                    if (lVal.isReal()) {
                                        rVal.setValue_Real(lVal.getValue_Real());
                                        while (--Ind > 0) {
                                            lVal.setValue_Real(lVal.getValue_Real() * rVal.getValue_Real());
                                        }
                                        break;
                                    }
                                    rVal.setValue_BigInt(lVal.getValue_BigInt());
                                    while (--Ind > 0) {
                                        lVal.setValue_BigInt(lVal.getValue_BigInt().multiply(rVal.getValue_BigInt()));
                                    }
                                    break;
                                }
                                case '|': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .or(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                case '~': {
                                    StringBuffer errMsg = new StringBuffer();
                                    lVal.setValue_BigInt(lVal.getValue_roundToBigInt(errMsg)
                                            .xor(rVal.getValue_roundToBigInt(errMsg)));
                                    if (errMsg.length() > 0) {
                                        addIntError_CDE(errMsg.toString());
                                    }
                                    break;
                                }
                                default:
                                    criticalError("Unknown Operator");
                                    break;
                            }
                            // Now store the calculated value in the proper variable
                            addDefine(FUsrDefines, Par.toString(), lVal.getValue_Str(), true);
                            return Result;
                        } catch (Exception E) {
                            criticalError(new StringBuilder("Error in expression: ").append(E.getLocalizedMessage())
                                    .toString());
                            return Result;
                        }
                    }
                    addDefine(FUsrDefines, Par.toString(), Par2.toString(), true);  // Just the simple assign operation
                }
                return Result;
            case '<':                // %<<< decreases the auto-indent level
                if ("<<<".contentEquals(SYSTEM.Copy(Line, StartPos, 3))) {
                    if (LvlDisabledText == 0L) {
                        if (FAutoIndent >= 0) {
                            FAutoIndent--;
                        } else {
                            criticalError("Invalid level of auto-indent");
                        }
                    }
                    return true;
                }
                break;
            case '>':                // %>>> increases the auto-indent level, %>>>+ / %>>>- enable / disable it
                if (">>>".contentEquals(SYSTEM.Copy(Line, StartPos, 3))) {
                    if (LvlDisabledText == 0L) {
                        StartPos += 3;
                        if (StartPos <= Line.length() && Line.charAt(StartPos - 1) == '+') {
                            if (!FAutoIndentDisabled) {
                                criticalError("Auto-indent is enabled");
                            }
                            FAutoIndentDisabled = false;
                        } else if (StartPos <= Line.length() && Line.charAt(StartPos - 1) == '-') {
                            if (FAutoIndentDisabled) {
                                criticalError("Auto-indent is disabled");
                            }
                            FAutoIndentDisabled = true;
                        } else {
                            FAutoIndent++;
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Now handle all other commands, selected by the length of the command name
        if (Line.length() - StartPos >= 3 && Line.charAt(StartPos - 1) != '%') {
            CmdRed = StartPos;
            SYSTEM_PLONGINT CmdRedRef25 = new SYSTEM_PLONGINT(CmdRed);
            String tmpStr35 = getParam(Line, CmdRedRef25, 2);
            CmdRed = CmdRedRef25.val;
            Str.setLength(0);
            Str.append(tmpStr35);
            if (CmdRed - StartPos < 2) {
                return Result;                      // no command is so short
            }
            cmdSwitch:
            switch (CmdRed - StartPos) {
                case 2:
                    if ("if".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlCondition += 1L;
                        SYSTEM_PLONGINT CmdRedRef36 = new SYSTEM_PLONGINT(CmdRed);
                        SYSTEM_PCHAR OperatorChRef37 = new SYSTEM_PCHAR(OperatorCh);
                        SYSTEM_PBOOLEAN IfResultRef38 = new SYSTEM_PBOOLEAN(IfResult);
                        SYSTEM_PBOOLEAN NextCommentRef39 = new SYSTEM_PBOOLEAN(NextComment);
                        processIfCommand(Line, CmdRedRef36, OperatorChRef37, Str, IfResultRef38, NextCommentRef39);
                        CmdRed = CmdRedRef36.val;
                        OperatorCh = OperatorChRef37.val;
                        IfResult = IfResultRef38.val;
                        NextComment = NextCommentRef39.val;
                    }
                    break;
                case 3:
                    if ("set".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                DoIt = true;
                                CmdRed++;
                            } else {
                                DoIt = false;
                            }
                            SYSTEM_PLONGINT CmdRedRef26 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr41 = getParam(Line, CmdRedRef26, 263);
                            CmdRed = CmdRedRef26.val;
                            Par.setLength(0);
                            Par.append(tmpStr41);
                            macroLine(Par);
                            if (Par.length() == 0) {
                                criticalError("Error in %set command, parameter not found");
                                return Result;
                            }
                            SYSTEM_PLONGINT CmdRedRef27 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr43 = getParam(Line, CmdRedRef27, 7);
                            CmdRed = CmdRedRef27.val;
                            Par2.setLength(0);
                            Par2.append(tmpStr43);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '[') {
                                do {
                                    Par2.append(Line.charAt(CmdRed - 1));
                                    CmdRed++;
                                } while (CmdRed < Line.length() && Line.charAt(CmdRed - 1) != ']');
                                Par2.append(']');
                                CmdRed++;
                            }
                            macroLine(Par2);
                            if (Par2.length() == 0) {
                                criticalError("Error in %set command, second parameter not found");
                                return Result;
                            }
                            Str.setLength(0);
                            Str.append(getParamLine(Line, CmdRed));
                            getsetPropertyFeature(Par.toString(), Par2.toString(), Str.toString(), true, DoIt, Par3);
                        }
                    } else if ("add".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef28 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr48 = getParam(Line, CmdRedRef28, 7);
                            CmdRed = CmdRedRef28.val;
                            Str.setLength(0);
                            Str.append(tmpStr48);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %add command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (Par.length() != 0) {
                                if (!canDefineGlobalSymbols()) {
                                    Map<String, Boolean> wasDefinedSymbol = null;
                                    if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                        wasDefinedSymbol = FFileInfo.definedSymbols;
                                        FFileInfo.definedSymbols = null;
                                    }
                                    addToUsrListNoDupl(Str.toString(), Par.toString());
                                    if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                        FFileInfo.definedSymbols = wasDefinedSymbol;
                                    }
                                } else {
                                    if (PEDebug.isFSLdebug()) {
                                        if (comp == null && peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                            criticalError_Internal("Main.tst cannot define global list, not supported in PE");
                                        }
                                        checkAllowedGlobalSymbol(Str.toString());
                                    }
                                    addToAppListNoDupl(Str.toString(), Par.toString());
                                }
                            }
                        } else if (PEDebug.isFSLdebug() && canDefineGlobalSymbols()) {
                            SYSTEM_PLONGINT CmdRedRef29 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr52 = getParam(Line, CmdRedRef29, 7);
                            CmdRed = CmdRedRef29.val;
                            Str.setLength(0);
                            Str.append(tmpStr52);
                            if (1 + Str.indexOf(Macros.MACRO_CHAR_STR) <= 0) {
                                checkAllowedGlobalSymbol(Str.toString());
                            }
                        }
                    } else if ("for".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlForCycle += 1L;
                        if (FForActual >= 15) {
                            criticalError("Nesting into \"for\" cycles too deep");
                            return Result;
                        }
                        FForActual++;
                        FForIndexes[FForActual] = -1;
                        FForNexts[FForActual] = true;
                        SYSTEM_PLONGINT CmdRedRef30 = new SYSTEM_PLONGINT(CmdRed);
                        forVariables[FForActual] = getParam(Line, CmdRedRef30, 3);
                        CmdRed = CmdRedRef30.val;
                        forVarValues[FForActual] = "";
                        FForStrLists[FForActual] = null;
                        FForListValues[FForActual].setLength(0);
                        SYSTEM_PLONGINT CmdRedRef31 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr57 = getParam(Line, CmdRedRef31, 2);
                        CmdRed = CmdRedRef31.val;
                        Par.setLength(0);
                        Par.append(tmpStr57);
                        FForDown[FForActual] = false;
                        if (LvlDisabledText == 0L) {
                            if (!"from".contentEquals(Par)) {
                                if (!"fromdown".contentEquals(Par)) {
                                    criticalError("\"from\" not found in \"for\" command");
                                } else {
                                    FForDown[FForActual] = true;
                                }
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed));
                            if (Par.length() == 0) {
                                criticalError("Error in interval in for command");
                            } else if (Par.charAt(0) == '[') {      // numeric interval [low..high]
                                CmdRed = 2;
                                try {
                                    SYSTEM_PLONGINT CmdRedRef32 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr60 = getParam(Par.toString(), CmdRedRef32, 1);
                                    CmdRed = CmdRedRef32.val;
                                    ForInd = SysUtils.StrToInt(tmpStr60);
                                } catch (Exception e) {
                                    ForInd = 1;
                                    criticalError("Error in number (low limit of the interval)");
                                }
                                switch (Par.charAt(CmdRed - 1)) {
                                    case '-':
                                        CmdRed++;
                                        break;
                                    case '.':
                                        CmdRed++;
                                        if (Par.charAt(CmdRed - 1) == '.') {
                                            CmdRed++;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                try {
                                    SYSTEM_PLONGINT CmdRedRef33 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr62 = getParam(Par.toString(), CmdRedRef33, 1);
                                    CmdRed = CmdRedRef33.val;
                                    Ind = SysUtils.StrToInt(tmpStr62);
                                } catch (Exception e) {
                                    Ind = 0;
                                    criticalError("Error in number (high limit of the interval)");
                                }
                                if (CmdRed > Par.length() || Par.charAt(CmdRed - 1) != ']') {
                                    criticalError("Error in for range format, \"]\" not found");
                                }
                                InclFile = new TStringList();
                                if (Ind - ForInd <= 1048575) {
                                    for (; ForInd <= Ind; ForInd++) {
                                        InclFile.add(String.valueOf(ForInd));
                                    }
                                } else {
                                    criticalError("%for [] - range too big");
                                }
                                // list values are stored as \u0001item\u0003item...\u0002
                                InclFile.setDelimiter('\u0003');
                                String tmpStr64 = String.valueOf('\u0001') + InclFile.getDelimitedText() + '\u0002';
                                FForListValues[FForActual].setLength(0);
                                FForListValues[FForActual].append(tmpStr64);
                                InclFile.Destroy();
                            } else if (Par.charAt(0) == '@') {      // list of another component: @comp@list
                                SYSTEM.Delete(Par, 1, 1);
                                ForInd = 1 + Par.indexOf("@");
                                if (ForInd <= 0) {
                                    criticalError("Error in @_@_ list name Format");
                                    return Result;
                                }
                                InspItem = findInheritedOrLinkedItemWithComp(comp, SYSTEM.Copy(Par, 1, ForInd - 1));
                                if (InspItem == null) {
                                    return Result;
                                }
                                SYSTEM.Delete(Par, 1, ForInd);
                                FForStrLists[FForActual] = null;
                                InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                TListInfo li = InhrBean.PrgDefines.getList(Par.toString());
                                if (li != null) {
                                    FForStrLists[FForActual] = li;
                                    if (FForStrLists[FForActual] != null && FForStrLists[FForActual].getCount() > 0) {
                                        return Result;
                                    }
                                    FForListValues[FForActual].setLength(0);
                                    FForListIndexes[FForActual] = 0;
                                    LvlDisabledText |= 1L;
                                    FForNexts[FForActual] = false;
                                } else {
                                    String inhrSymbVal = InhrBean.PrgDefines.getSymbolValue(Par.toString());
                                    if (inhrSymbVal != null) {
                                        FForListValues[FForActual].setLength(0);
                                        FForListValues[FForActual].append(inhrSymbVal);
                                    } else {
                                        FForListValues[FForActual].setLength(0);
                                    }
                                }
                            } else {
                                TListInfo li = findList_Read(Par.toString());
                                if (li != null) {
                                    FForStrLists[FForActual] = li;
                                    if (FForStrLists[FForActual] != null && FForStrLists[FForActual].getCount() > 0) {
                                        return Result;
                                    }
                                    FForListValues[FForActual].setLength(0);
                                    FForListIndexes[FForActual] = 0;
                                    LvlDisabledText |= 1L;
                                    FForNexts[FForActual] = false;
                                }
                                FForStrLists[FForActual] = null;
                                Found = findDefValue(Par.toString(), Par2);
                                if (Found) {
                                    FForListValues[FForActual].setLength(0);
                                    FForListValues[FForActual].append(Par2);
                                } else {
                                    if (PEDebug.isCDEdebug()) {
                                        Par2.setLength(0);
                                        Par2.append(InspItms.checkIdentifier(Par.toString()));
                                        if (Par2.length() != 0) {
                                            addIntError_CDE(new StringBuilder("Invalid for list name: ")
                                                    .append(Par).toString());
                                        }
                                    }
                                    // the list may be the variable of the enclosing %for
                                    if (FForActual > 0 && forVariables[FForActual - 1].contentEquals(Par)) {
                                        FForListValues[FForActual].setLength(0);
                                        FForListValues[FForActual].append(forVarValues[FForActual - 1]);
                                    } else {
                                        FForListValues[FForActual].setLength(0);
                                    }
                                }
                            }
                        }
                        if (FForListValues[FForActual].length() >= 3 && FForListValues[FForActual].charAt(0) == '\u0001'
                                && FForListValues[FForActual].charAt(FForListValues[FForActual].length() - 1)
                                == '\u0002') {
                            if (FForDown[FForActual]) {
                                FForListIndexes[FForActual] = FForListValues[FForActual].length() - 1;
                            } else {
                                FForListIndexes[FForActual] = 2;
                            }
                        } else {
                            // empty list, the cycle body is skipped
                            FForListValues[FForActual].setLength(0);
                            FForListIndexes[FForActual] = 0;
                            LvlDisabledText |= 1L;
                            FForNexts[FForActual] = false;
                        }
                    } else if ("log".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            String msg = getParamLine(Line, CmdRed);
                            if (!msg.isEmpty()) {
                                Utils_Console.logConsole(msg);
                            }
                        }
                    }
                    break;
                case 4:
                    if ("else".contentEquals(Str)) {
                        Result = true;
                        if (FLastNDefSymbolInIfNDef != null) {
                            if (F_MPP.symbolsSurelyDefinedInChgScript != null
                                    && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(FLastNDefSymbolInIfNDef)) {
                                F_MPP.symbolsSurelyDefinedInChgScript.put(FLastNDefSymbolInIfNDef, new Integer(InLvl));
                            }
                            FLastNDefSymbolInIfNDef = null;
                        }
                        tmpFLvlConditionMask = FLvlCondition & 1L;                     // %if was present
                        if (InLvl == 0 || tmpFLvlConditionMask == 0L) {
                            criticalError("%else without %if");
                        }
                        tmpFLvlElseIfTextMask = FLvlElseIfText & 1L;
                        if (tmpFLvlElseIfTextMask == 0L) {
                            LvlDisabledText ^= 1L;
                        }
                        FLvlCondition &= ~1L;
                        FLvlInIfChanged &= ~1L;
                    } else if ("elif".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && FLastNDefSymbolInIfNDef != null) {
                            if (F_MPP.symbolsSurelyDefinedInChgScript != null
                                    && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(FLastNDefSymbolInIfNDef)) {
                                F_MPP.symbolsSurelyDefinedInChgScript.put(FLastNDefSymbolInIfNDef, new Integer(InLvl));
                            }
                            FLastNDefSymbolInIfNDef = null;
                        }
                        tmpFLvlConditionMask = FLvlCondition & 1L;
                        if (InLvl == 0 || tmpFLvlConditionMask == 0L) {
                            criticalError("%elif without %if");
                        }
                        tmpFLvlElseIfTextMask = FLvlElseIfText & 1L;
                        if (tmpFLvlElseIfTextMask == 0L) {
                            LvlDisabledText ^= 1L;
                        }
                        FLvlInIfChanged &= ~1L;
                        tmpLvlDisabledTextMask = LvlDisabledText & 1L;
                        if (tmpLvlDisabledTextMask == 0L) {
                            SYSTEM_PLONGINT CmdRedRef68 = new SYSTEM_PLONGINT(CmdRed);
                            SYSTEM_PCHAR OperatorChRef69 = new SYSTEM_PCHAR(OperatorCh);
                            SYSTEM_PBOOLEAN IfResultRef70 = new SYSTEM_PBOOLEAN(IfResult);
                            SYSTEM_PBOOLEAN NextCommentRef71 = new SYSTEM_PBOOLEAN(NextComment);
                            processIfCommand(Line, CmdRedRef68, OperatorChRef69, Str, IfResultRef70,
                                    NextCommentRef71);
                            CmdRed = CmdRedRef68.val;
                            OperatorCh = OperatorChRef69.val;
                            IfResult = IfResultRef70.val;
                            NextComment = NextCommentRef71.val;
                        } else {
                            // a previous branch was taken, so no further branch may be
                            FLvlElseIfText |= 1L;
                        }
                    } else if ("hint".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                DoIt = true;
                                CmdRed++;
                            } else {
                                DoIt = false;
                            }
                            Hidden = false;
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (!DoIt) {
                                SYSTEM_PBOOLEAN HiddenRef35 = new SYSTEM_PBOOLEAN(Hidden);
                                Enbld = warnhintEnabled(HiddenRef35);
                                Hidden = HiddenRef35.val;
                            } else {
                                Enbld = true;
                            }
                            if (Enbld) {
                                if (PEDebug.isCDEdebug()) {
                                    if (Hidden) {
                                        addScriptError(PEtypes.TErrorType.errHINT, false,
                                                "{{DEVELOPMENT}} " + Par.toString());
                                    } else {
                                        addScriptError(PEtypes.TErrorType.errHINT, false, Par.toString());
                                    }
                                } else {
                                    addScriptError(PEtypes.TErrorType.errHINT, false, Par.toString());
                                }
                            }
                        }
                    } else if ("JAVA".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        currentOutput = F_MPP.Java;
                        if (currentOutput == null) {
                            currentOutput = FErrorOutput;
                            FOutputFileName.setLength(0);
                        } else if (comp != null) {
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestDrivDirectory);
                            FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extJAVA, true, false));
                        } else {
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestDrivDirectory);
                            FOutputFileName.append(FOwnerName);
                            FOutputFileName.append('.');
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extJAVA));
                        }
                    } else if ("TEST".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        currentOutput = Debug;
                        FOutputFileName.setLength(0);
                    } else if ("FILE".contentEquals(Str)) {
                        boolean copyStaticFile = false;
                        Result = true;
                        if (CmdRed < Line.length() && "#SAVE".contentEquals(SYSTEM.Copy(Line, CmdRed, 5))) {
                            // %FILE#SAVE saves an already generated extra file
                            CmdRed += 5;
                            skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed)); // Get the rest of the line's text
                            fixSlashesInPath(Par);
                            String tmpStr77 = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                    SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                    + SysUtils.ExtractFileName(Par.toString());
                            Par.setLength(0);
                            Par.append(tmpStr77);
                            Ind = findExtraFile(Par.toString());
                            if (Ind < 0) {
                                criticalError(new StringBuilder("File not generated yet: ").append(Par).toString());
                            } else {
                                SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(Par.toString()));
                                if (!peSts.TestAllProjectsMode.equals(PEtypes.TTestAllProjectsMode.tapCOMPARE)) {
                                    // Do not save the extra files in case of compare
                                    Idea2Text.saveToFileEnh(peSts,
                                            ((TExtraFile) F_MPP.ExtraFiles.getObject(Ind)).Content, Par.toString(),
                                            true, true);
                                }
                            }
                            return Result;
                        }
                        Str.setLength(0);
                        Par2.setLength(0);
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '?') {
                            CmdRed++;
                            if (LvlDisabledText != 0L) {
                                return Result;
                            }
                        }
                        sectionChange("");         // Close the previous section
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!') {
                            DoIt = true;
                        } else {
                            DoIt = false;
                        }
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '$') {
                            DoIt = true;
                            copyStaticFile = true;
                            importantWarning_CDE("Command %FILE$ is deprecated, replaced by %synchronizeStaticFile()");
                        }
                        EAU = false;         // Always update is false by default
                        TExtraFile.TExtraFileType ExtFilTyp;
                        if (DoIt) {
                            // existing file copied from the directory given in the string
                            CmdRed++;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length()
                                    && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                                SYSTEM_PLONGINT CmdRedRef78 = new SYSTEM_PLONGINT(CmdRed);
                                getString(Line, Par2, CmdRedRef78);
                                CmdRed = CmdRedRef78.val;
                                Ind = 1 + Par2.indexOf(";");
                                if (Ind > 0) {
                                    Str.setLength(0);
                                    Str.append(SYSTEM.Copy(Par2, Ind + 1, Par2.length()));
                                    SYSTEM.Delete(Par2, Ind, Par2.length());
                                }
                                if (Par2.length() != 0) {
                                    fixSlashesInPath(Par2);
                                    File_Exists = Idea2Text.sysfileExistsOnDisk(Par2.toString(), Par4);
                                    if (File_Exists) {
                                        String tmpStr80 = Utils_Files.getExistingAbsDirFromRelDir(Par4.toString(),
                                                Par2.toString());
                                        Par2.setLength(0);
                                        Par2.append(tmpStr80);
                                    } else {
                                        String tmpStr81 = Utils_Files.getExistingAbsDirFromRelDir(Config.SystemDirectory.toString(),
                                                Par2.toString());
                                        Par2.setLength(0);
                                        Par2.append(tmpStr81);
                                    }
                                }
                            }
                            ExtFilTyp = TExtraFile.TExtraFileType.extraFILE_EXISTING;
                        } else if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '#') {
                            CmdRed++;
                            ExtFilTyp = TExtraFile.TExtraFileType.extraMANIFEST_CONSTS;
                        } else {
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '+') {
                                EAU = true;
                                CmdRed++;
                            }
                            ExtFilTyp = TExtraFile.TExtraFileType.extraFILE;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length()
                                    && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(CmdRed - 1), 256)) {
                                SYSTEM_PLONGINT CmdRedRef82 = new SYSTEM_PLONGINT(CmdRed);
                                getString(Line, Str, CmdRedRef82);
                                CmdRed = CmdRedRef82.val;
                            }
                        }
                        if (F_MPP.ExtraFiles != null) {
                            if (DoIt && LvlDisabledText != 0L) {
                                break;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);           // the rest of line is the name of the file
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed));
                            fixSlashesInPath(Par);
                            Par4.setLength(0);
                            Par4.append(Par);
                            String tmpStr84 = Utils_Files.getSubDirOrDir(peSts.ProjectDirectory.toString(),
                                    Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                    SysUtilsReplacement.extractFilePath(Par.toString()), false))
                                    + SysUtils.ExtractFileName(Par.toString());
                            Par.setLength(0);
                            Par.append(tmpStr84);
                            if (PEDebug.isCDEdebug() && 1 + Par4.indexOf("..\\") <= 0
                                    && !Par.toString().equalsIgnoreCase(Par4.toString())
                                    && !(peSts.ProjectDirectory.toString() + Par.toString())
                                    .equalsIgnoreCase(Par4.toString())) {
                                addIntError_CDE(new StringBuilder("Invalid file/directory specified, driver required \"")
                                        .append(Par4).append("\", but currently used ").append(Par)
                                        .toString());
                            }
                            String projectFullFileName = peSts.ProjectDirectory.toString() + Par.toString();
                            boolean prjFileExsts = Idea2Text.prjFileExists(peSts, projectFullFileName);
                            if (copyStaticFile && prjFileExsts
                                    && ExtFilTyp == TExtraFile.TExtraFileType.extraFILE_EXISTING) {
                                // update the project copy when the source file changed since the last copy
                                int genExtraFileInd = peSts.GenExtraFileList.indexOfName(Par.toString());
                                if (genExtraFileInd < 0) {
                                    genExtraFileInd = peSts.GenExtraFileList.indexOfName(peSts.GenProjectDirectory.toString()
                                            + Par.toString());
                                    if (genExtraFileInd < 0) {
                                        genExtraFileInd = peSts.GenExtraFileList.indexOfName(projectFullFileName);
                                    }
                                }
                                if (genExtraFileInd >= 0) {
                                    String wasSrcDir = peSts.GenExtraFileList.getValue(genExtraFileInd);
                                    if (wasSrcDir.length() > 0) {
                                        wasSrcDir = Utils_Files.expandRelDir(Config.SystemDirectory.toString(),
                                                wasSrcDir, false);
                                        if (!wasSrcDir.equals(Par2.toString())) {
                                            String fileNameOnly = SysUtils.ExtractFileName(Par.toString());
                                            String newSourceFullFileName = Par2.toString() + fileNameOnly;
                                            String prevSourceFullFileName = wasSrcDir + fileNameOnly;
                                            if (Idea2Text.prjFileExists(peSts, newSourceFullFileName)
                                                    && (!Idea2Text.prjFileExists(peSts, prevSourceFullFileName)
                                                    || !SysUtilsReplacement.compareFiles(newSourceFullFileName,
                                                    prevSourceFullFileName))) {
                                                boolean updatePrjFile = false;
                                                if (!Idea2Text.prjFileExists(peSts, prevSourceFullFileName)) {
                                                    if (EclipseUIintfc.ecl_zprava(peSts,
                                                            InfoWin.TZpravaFlag.zprTYPE_QUESTION,
                                                            InfoWin.TZpravaFlag.zprBUT_YES_NO,
                                                            new StringBuilder("Do you want to update the file '")
                                                            .append(fileNameOnly).append("' from ")
                                                            .append(Par2.toString()).append("?").toString())
                                                            == Utils_System.ModalResult.YES) {
                                                        updatePrjFile = true;
                                                    }
                                                } else if (SysUtilsReplacement.compareFiles(projectFullFileName,
                                                        prevSourceFullFileName)) {
                                                    // the project file was not changed by the user
                                                    updatePrjFile = true;
                                                } else if (EclipseUIintfc.ecl_zprava(peSts,
                                                        InfoWin.TZpravaFlag.zprTYPE_QUESTION,
                                                        InfoWin.TZpravaFlag.zprBUT_YES_NO,
                                                        new StringBuilder("Detected user changes in the project file '")
                                                        .append(fileNameOnly)
                                                        .append("'. \nDo you want to overwrite the file with updated version from ")
                                                        .append(Par2.toString()).append("?").toString())
                                                        == Utils_System.ModalResult.YES) {
                                                    updatePrjFile = true;
                                                }
                                                if (updatePrjFile && !Idea2Text.copyPrjFile(peSts,
                                                        newSourceFullFileName, projectFullFileName)) {
                                                    criticalError(new StringBuilder("File cannot be created: ")
                                                            .append(newSourceFullFileName).toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (DoIt && !prjFileExsts && !SysUtilsReplacement.fileExists(Par.toString())) {
                                if (Par2.length() != 0) {
                                    Par4.setLength(0);
                                    Par4.append(Par2);
                                    Par4.append(SysUtils.ExtractFileName(Par.toString()));
                                    if (Idea2Text.prjFileExists(peSts, Par4.toString())) {
                                        SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(peSts.ProjectDirectory.toString()
                                                + Par));
                                        if (!Idea2Text.copyPrjFile(peSts, Par4.toString(),
                                                peSts.ProjectDirectory.toString() + Par.toString())) {
                                            criticalError(new StringBuilder("File cannot be created: ")
                                                    .append(Par).toString());
                                        }
                                    } else {
                                        criticalError(new StringBuilder("Source file not found: ").append(Par4)
                                                .toString());
                                    }
                                } else {
                                    criticalError(new StringBuilder("File not found: ").append(Par).toString());
                                }
                            }
                            Ind = findExtraFile(Par.toString());
                            if (Ind < 0) {
                                EF = new TExtraFile(ExtFilTyp);
                                if (EAU && Idea2Text.prjFileExists(peSts,
                                        Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                        SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                        + SysUtils.ExtractFileName(Par.toString()))) {
                                    EF.Content.loadFromFile(Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
                                            SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                            + SysUtils.ExtractFileName(Par.toString()));
                                }
                                Ind = F_MPP.ExtraFiles.addObject(Par.toString(), EF);   // new item in the list of extra files
                            } else {
                                EF = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
                                if (EF.extraFileType != ExtFilTyp) {
                                    if (EF.extraFileType == TExtraFile.TExtraFileType.extraFILE
                                            && ExtFilTyp == TExtraFile.TExtraFileType.extraFILE_EXISTING
                                            && EF.Content.count() == 0) {
                                        EF.extraFileType = ExtFilTyp;
                                    } else {
                                        criticalError(new StringBuilder("Extra file type mismatch ")
                                                .append(EF.extraFileType.toString()).append("/")
                                                .append(ExtFilTyp.toString()).toString());
                                    }
                                }
                            }
                            if (!DoIt) {
                                currentOutput = EF.Content;
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(F_MPP.ExtraFiles.get(Ind));
                            } else {
                                EF.copiedFromDir = Par2.toString();
                                if (Utils_Text.beginsWith_CaseInsens(EF.copiedFromDir, Config.SystemDirectory.toString())) {
                                    EF.copiedFromDir = EF.copiedFromDir.substring(Config.SystemDirectory.length());
                                }
                            }
                        } else if (PEDebug.isCDEdebug()) {
                            addIntError_CDE("Command %FILE not supported in this source file");
                        }
                    } else if ("exit".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && FLastNDefSymbolInIfNDef != null && F_MPP != null
                                && F_MPP.symbolsSurelyDefinedInChgScript != null
                                && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(FLastNDefSymbolInIfNDef)) {
                            F_MPP.symbolsSurelyDefinedInChgScript.put(FLastNDefSymbolInIfNDef,
                                    new Integer(Utils_Convert.maxI(InLvl - 2, 0)));
                        }
                        if (LvlDisabledText == 0L && CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '^') {
                            CriticExit = true;
                        }
                    }
                    break;
                case 5:
                    if ("endif".contentEquals(Str)) {
                        Result = true;
                        FLastNDefSymbolInIfNDef = null;
                        if (InLvl == 0) {
                            criticalError("%endif not expected");
                            return Result;
                        }
                        tmpFLvlForCycleMask = FLvlForCycle & 1L;
                        if (tmpFLvlForCycleMask != 0L) {
                            criticalError("%endfor expected");
                        } else {
                            tmpFLvlWhileCycleMask = FLvlWhileCycle & 1L;
                            if (tmpFLvlWhileCycleMask != 0L) {
                                criticalError("%endwhile expected");
                            }
                        }
                        decInLvl();
                    } else if ("ifdef".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlCondition += 1L;
                        if (LvlDisabledText != 0L) {  // do not evaluate inside disabled text
                            LvlDisabledText += 1L;
                            break;
                        }
                        SYSTEM_PLONGINT CmdRedRef36 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr88 = getParam(Line, CmdRedRef36, 7);
                        CmdRed = CmdRedRef36.val;
                        Par.setLength(0);
                        Par.append(tmpStr88);
                        if (Par.length() == 0 && CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '@') {
                            // symbol of another component: @comp@symbol
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef37 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr90 = getParam(Line, CmdRedRef37, 7);
                            CmdRed = CmdRedRef37.val;
                            Par.setLength(0);
                            Par.append(tmpStr90);
                            macroLine(Par);
                            InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
                            if (InspItem != null) {
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '@') {
                                    CmdRed++;
                                    SYSTEM_PLONGINT CmdRedRef38 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr92 = getParam(Line, CmdRedRef38, 7);
                                    CmdRed = CmdRedRef38.val;
                                    Par.setLength(0);
                                    Par.append(tmpStr92);
                                    macroLine(Par);
                                    InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                    if (!InspItem.isEnabled() || InhrBean == null || _findDefName_Read(Par.toString(),
                                            false, InhrBean.PrgDefines) == null
                                            && _findList_Read(Par.toString(), InhrBean.PrgDefines) == null) {
                                        LvlDisabledText += 1L;
                                    }
                                } else {
                                    criticalError("\"@\" not found after %ifdef @...");
                                }
                            }
                        } else {
                            macroLine(Par);
                            if (!mcrcmdIFDEF(Par.toString())) {
                                LvlDisabledText += 1L;
                            }
                        }
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed <= Line.length()
                                && SYSTEM.TestBit(Macros.CHARS_NOT_ALLOWED_AFTER_IF_COND, Line.charAt(CmdRed - 1), 256)) {
                            criticalError("Condition is not allowed in %ifdef");
                        }
                    } else if ("error".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length()) {
                                OperatorCh = Line.charAt(CmdRed - 1);
                            } else {
                                OperatorCh = '\0';
                            }
                            if (OperatorCh == '!' || OperatorCh == '^') {
                                CmdRed++;
                                CriticExit = true;      // stop processing the script
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));                // Get the rest of the line
                            if (OperatorCh == '!') {
                                if (!PEDebug.isFSLdebug()) {
                                    if (PEDebug.isCDEdebug()) {
                                        if (isUsedScriptEncoded()) {
                                            Par.setLength(0);
                                            Par.append("Unexpected status, ");
                                            Par.append("please contact Example Ltd support.");
                                        }
                                    } else {
                                        Par.setLength(0);
                                        Par.append("Unexpected status, ");
                                        Par.append("please contact Example Ltd support.");
                                    }
                                }
                                addScriptError(PEtypes.TErrorType.errINTERNAL, true, Par.toString());
                            } else if (PEDebug.isCDEdebug()) {
                                addScriptError(PEtypes.TErrorType.errERROR, OperatorCh == '^', Par.toString());
                            } else {
                                addScriptError(PEtypes.TErrorType.errERROR, false, Par.toString());
                            }
                        }
                    } else if ("undef".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef39 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr97 = getParam(Line, CmdRedRef39, 7);
                            CmdRed = CmdRedRef39.val;
                            Par.setLength(0);
                            Par.append(tmpStr97);
                            macroLine(Par);
                            if (Par.length() == 0) {
                                criticalError("%undef has no parameter");
                                break;
                            }
                            if (PEDebug.isCDEdebug()) {
                                if (PrgDefines != null && (_findDefName(Par.toString(), true, PrgDefines) != null
                                        || _findDefName(Par.toString(), true, PrgDefines.deprecatedDefines) != null
                                        || _findList(Par.toString(), PrgDefines) != null)) {
                                    addIntError_CDE("It's not allowed to %undef symbol, which is predefined by PE.");
                                }
                                if (_findDefName(Par.toString(), true, FAppDefines) != null
                                        || _findList(Par.toString(), FAppDefines) != null
                                        || _findDefName(Par.toString(), true, FAppDefines.deprecatedDefines) != null) {
                                    addIntError_CDE("It's not allowed to %undef global symbol.");
                                }
                            }
                            if (!FUsrDefines.delSymbol(Par.toString()) && !FUsrDefines.delList(Par.toString()) && !DoIt) {
                                criticalError(new StringBuilder("Symbol for %undef not found: \"").append(Par)
                                        .append("\"").toString());
                            }
                        }
                    } else if ("while".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlWhileCycle += 1L;
                        if (FWhileActual >= 15) {
                            criticalError("Nesting into \"while\" cycles too deep");
                            return Result;
                        }
                        FWhileActual++;
                        FWhileStartLine[FWhileActual] = lineNum;
                        if (FFileInfo != null) {             // so that error messages point to the right line
                            FWhileRefLines[FWhileActual] = FFileInfo.FRefLine;
                        } else {
                            FWhileRefLines[FWhileActual] = -1;
                        }
                        if (LvlDisabledText != 0L) {
                            return Result;
                        }
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {    // condition follows
                            FWhileCondition[FWhileActual].setLength(0);
                            FWhileCondition[FWhileActual].append(SYSTEM.Copy(Line, CmdRed, Line.length()));
                            Str.setLength(0);
                            Str.append(Line);
                            SYSTEM_PLONGINT CmdRedRef40 = new SYSTEM_PLONGINT(CmdRed);
                            BoolVal = getBoolExpr(Str, CmdRedRef40, '\0', false);
                            CmdRed = CmdRedRef40.val;
                            if (!BoolVal) {
                                LvlDisabledText += 1L;
                            }
                        } else {
                            criticalError("( expected after while");
                        }
                        FWhileCounter[FWhileActual] = 0;
                    } else if ("MAKER".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        if (F_MPP.Maker != null) {
                            currentOutput = F_MPP.Maker;
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestEvntDirectory);
                            FOutputFileName.append(peSts.ProjectName);
                            FOutputFileName.append('.');
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extMAKEFILE));
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%MAKER section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    } else if ("DEBUG".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");
                        if (Debug == null) {
                            Debug = new TStringList();
                        }
                        currentOutput = Debug;
                        FOutputFileName.setLength(0);
                        if (PEDebug.isCDEdebug() && comp != null) {
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.EcliClient_ProjectSettingsDir);
                            FOutputFileName.append("Components_DEBUG\\");
                            FOutputFileName.append(comp.getCompName());
                            FOutputFileName.append("_DEBUG.");
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extTEXT_DOC));
                        }
                    }
                    break;
                case 6:
                    if ("ifndef".contentEquals(Str)) {
                        Result = true;
                        if (!incInLvl()) {
                            return Result;
                        }
                        FLvlCondition += 1L;
                        if (LvlDisabledText != 0L) {
                            LvlDisabledText += 1L;
                            break;
                        }
                        SYSTEM_PLONGINT CmdRedRef41 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr103 = getParam(Line, CmdRedRef41, 7);
                        CmdRed = CmdRedRef41.val;
                        Par.setLength(0);
                        Par.append(tmpStr103);
                        if (Par.length() == 0 && CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '@') {
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef42 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr105 = getParam(Line, CmdRedRef42, 7);
                            CmdRed = CmdRedRef42.val;
                            Par.setLength(0);
                            Par.append(tmpStr105);
                            macroLine(Par);                  // the component name may contain a symbol
                            InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
                            if (InspItem != null) {
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '@') {
                                    CmdRed++;
                                    SYSTEM_PLONGINT CmdRedRef43 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr107 = getParam(Line, CmdRedRef43, 7);
                                    CmdRed = CmdRedRef43.val;
                                    Par.setLength(0);
                                    Par.append(tmpStr107);
                                    macroLine(Par);
                                    InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
                                    if (InhrBean == null || InspItem.isEnabled()
                                            && _findDefName_Read(Par.toString(), false, InhrBean.PrgDefines) != null
                                            || _findList_Read(Par.toString(), InhrBean.PrgDefines) != null) {
                                        LvlDisabledText += 1L;
                                    }
                                } else {
                                    criticalError("\"@\" not found after %ifdef @...");
                                }
                            }
                        } else {
                            macroLine(Par);
                            Map<String, Integer> WasSymbolsSurelyDefinedInChg = F_MPP.symbolsSurelyDefinedInChgScript;
                            F_MPP.symbolsSurelyDefinedInChgScript = null;
                            if (mcrcmdIFDEF(Par.toString())) {
                                LvlDisabledText += 1L;
                            }
                            F_MPP.symbolsSurelyDefinedInChgScript = WasSymbolsSurelyDefinedInChg;
                            FLastNDefSymbolInIfNDef = Par.toString();
                        }
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed <= Line.length() && SYSTEM.TestBit(Macros.CHARS_AND_OR, Line.charAt(CmdRed - 1), 256)) {
                            criticalError("FLvlCondition is not allowed in %ifndef");
                        }
                    } else if ("define".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef44 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr109 = getParam(Line, CmdRedRef44, 7);
                            CmdRed = CmdRedRef44.val;
                            Str.setLength(0);
                            Str.append(tmpStr109);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define command");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            if (!DoIt && _findDefName(Str.toString(), false, PrgDefines) != null) {
                                criticalError(new StringBuilder("Error in symbol name, symbol \"").append(Str)
                                        .append("\" is already defined").toString());
                                break;
                            }
                            addDefine(FUsrDefines, Str.toString(), Par.toString(), DoIt);
                        }
                    } else if ("endfor".contentEquals(Str)) {
                        Result = true;
                        tmpFLvlWhileCycleMask = FLvlWhileCycle & 1L;
                        if (tmpFLvlWhileCycleMask != 0L) {
                            criticalError("%endwhile expected at this level");
                            break;
                        }
                        tmpFLvlForCycleMask = FLvlForCycle & 1L;
                        if (tmpFLvlForCycleMask == 0L) {
                            criticalError("%endfor not expected at this level");
                        }
                        if (FForActual < 0) {
                            criticalError("\"for\" command not found");
                        } else if (FForStrLists[FForActual] != null) {
                            FForNexts[FForActual] = true;        // Continue the next cycle
                        } else if (FForListValues[FForActual].length() == 0) {
                            decInLvl();
                            FForActual--;
                        } else {
                            FForNexts[FForActual] = true;        // Continue the next cycle
                        }
                    } else if ("THREAD".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef45 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr112 = getParam(Line, CmdRedRef45, 7);          // the thread name
                            CmdRed = CmdRedRef45.val;
                            Str.setLength(0);
                            Str.append(tmpStr112);
                            macroLine(Str);
                            Ind = FThreads.indexOf(Str.toString());
                            while (true) {
                                SYSTEM_PLONGINT CmdRedRef46 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr114 = getParam(Line, CmdRedRef46, 7);          // the thread command
                                CmdRed = CmdRedRef46.val;
                                Par.setLength(0);
                                Par.append(tmpStr114);
                                macroLine(Par);
                                if (Par.length() == 0) {
                                    break;
                                }
                                if ("CREATE".contentEquals(Par) || "CREATE_NO_DUPL".contentEquals(Par)) {
                                    if (Ind < 0) {
                                        Ind = FThreads.addObject(Str.toString(),
                                                new TThreadInfo(this, "CREATE_NO_DUPL".contentEquals(Par)));
                                    } else {
                                        criticalError(new StringBuilder("Thread already exists: ").append(Str).toString());
                                        return Result;
                                    }
                                } else if (Ind < 0) {
                                    criticalError(new StringBuilder("Unknown thread: ").append(Str).toString());
                                    return Result;
                                } else {
                                    TThreadInfo ThrdInfo = (TThreadInfo) FThreads.getObject(Ind);
                                    if ("INSERT".contentEquals(Par)) {
                                        if (currentOutput == ThrdInfo.FContent) {
                                            criticalError("Cannot insert thread to itself");
                                        } else if (currentOutput == FErrorOutput) {
                                            criticalError("Cannot insert thread - no output file selected");
                                        } else if (ThrdInfo.FTarget != null) {
                                            criticalError("Thread already inserted, cannot insert twice");
                                        } else {
                                            ThrdInfo.FTarget = currentOutput;
                                            ThrdInfo.FTargetStartLine = currentOutput.count();
                                            if (ThrdInfo.FContent.count() > 0) {
                                                currentOutput.addStrings(ThrdInfo.FContent);
                                            }
                                        }
                                    } else if ("SELECT".contentEquals(Par)) {
                                        if (currentOutput != ThrdInfo.FContent) {
                                            // remember the current section to return to it on UNSELECT
                                            ThrdInfo.FPrevSection = currentOutput;
                                            ThrdInfo.FPrevOutFileName.setLength(0);
                                            ThrdInfo.FPrevOutFileName.append(FOutputFileName);
                                            sectionChange("%${thread)$%");
                                            currentOutput = ThrdInfo.FContent;
                                            FOutputFileName.setLength(0);
                                        }
                                    } else if ("UNSELECT".contentEquals(Par)) {
                                        if (currentOutput != ThrdInfo.FContent) {
                                            criticalError(new StringBuilder("Thread \"").append(Str)
                                                    .append("\" is not selected").toString());
                                        } else if (ThrdInfo.FPrevSection != null) {
                                            sectionChange("%${thread)$%");
                                            currentOutput = ThrdInfo.FPrevSection;
                                            FOutputFileName.setLength(0);
                                            FOutputFileName.append(ThrdInfo.FPrevOutFileName);
                                            ThrdInfo.FPrevSection = null;
                                            ThrdInfo.FPrevOutFileName.setLength(0);
                                        } else if (PEDebug.isCDEdebug()) {
                                            addIntError_CDE("No info for thread unselection");
                                        }
                                    } else if ("DESTROY".contentEquals(Par)) {
                                        if (currentOutput == ThrdInfo.FContent) {
                                            sectionChange("");                 // Close the previous section
                                            currentOutput = FErrorOutput;
                                            FOutputFileName.setLength(0);
                                        }
                                        ThrdInfo.Destroy();
                                        FThreads.delete(Ind);
                                        Ind = -1;
                                    } else {
                                        criticalError(new StringBuilder("Unknown %THREAD command parameter: ")
                                                .append(Par).toString());
                                    }
                                }
                            }
                        }
                    } else if ("LINKER".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        if (F_MPP.Linker != null) {
                            currentOutput = F_MPP.Linker;
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(peSts.DestBinrDirectory);
                            FOutputFileName.append(peSts.ProjectName);
                            FOutputFileName.append('.');
                            FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extLINKER));
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%LINKER section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    } else if ("ENABLE".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");                 // Close the previous section
                        FCurMethodName = "Init";
                        if (F_MPP.EnableCode == null) {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%ENABLE section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                        } else {
                            currentOutput = F_MPP.EnableCode;
                        }
                        FOutputFileName.setLength(0);
                    } else if ("append".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef47 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr117 = getParam(Line, CmdRedRef47, 7);
                            CmdRed = CmdRedRef47.val;
                            Str.setLength(0);
                            Str.append(tmpStr117);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %append command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (!canDefineGlobalSymbols()) {
                                Map<String, Boolean> wasDefinedSymbol = null;
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    wasDefinedSymbol = FFileInfo.definedSymbols;
                                    FFileInfo.definedSymbols = null;
                                }
                                addToUsrList(Str.toString(), Par.toString());
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    FFileInfo.definedSymbols = wasDefinedSymbol;
                                }
                            } else {
                                if (PEDebug.isFSLdebug()) {
                                    if (comp == null && peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                        criticalError_Internal("Main.tst cannot define global list, not supported in PE");
                                    }
                                    checkAllowedGlobalSymbol(Str.toString());
                                }
                                addToAppList(Str.toString(), Par.toString());
                            }
                        } else if (PEDebug.isFSLdebug() && canDefineGlobalSymbols()) {
                            SYSTEM_PLONGINT CmdRedRef48 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr121 = getParam(Line, CmdRedRef48, 7);
                            CmdRed = CmdRedRef48.val;
                            Str.setLength(0);
                            Str.append(tmpStr121);
                            if (1 + Str.indexOf(Macros.MACRO_CHAR_STR) <= 0) {
                                checkAllowedGlobalSymbol(Str.toString());
                            }
                        }
                    } else if ("addloc".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef49 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr124 = getParam(Line, CmdRedRef49, 7);
                            CmdRed = CmdRedRef49.val;
                            Str.setLength(0);
                            Str.append(tmpStr124);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %addloc command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (Par.length() != 0) {
                                addToUsrListNoDupl(Str.toString(), Par.toString());
                            }
                        }
                    } else if ("apploc".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef50 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr127 = getParam(Line, CmdRedRef50, 7);
                            CmdRed = CmdRedRef50.val;
                            Str.setLength(0);
                            Str.append(tmpStr127);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %apploc command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            addToUsrList(Str.toString(), Par.toString());
                        }
                    }
                    break;
                case 7:
                    if ("include".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '>') {
                                // %include>width indents the included lines
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef51 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr130 = getParam(Line, CmdRedRef51, 7);
                                CmdRed = CmdRedRef51.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr130);
                                macroLine(Strg);
                                Width = SysUtils.StrToIntDef(Strg.toString(), 0);
                                if (PEDebug.isCDEdebug()) {
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    if (SYSTEM.Copy(Line, CmdRed, 13).equalsIgnoreCase("Common\\SetReg")
                                            || SYSTEM.Copy(Line, CmdRed, 14).equalsIgnoreCase("Common\\InitReg")
                                            || SYSTEM.Copy(Line, CmdRed, 14).equalsIgnoreCase("Common\\Set2Reg")
                                            || SYSTEM.Copy(Line, CmdRed, 14).equalsIgnoreCase("Common\\Set4Reg")) {
                                        addIntError_CDE("Cannot use %>> for %include of this name");
                                    }
                                }
                            } else {
                                Width = 0;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(SysUtils.Trim(SYSTEM.Copy(Line, CmdRed, Line.length() + 1 - CmdRed)));
                            if (Par.toString().startsWith("..\\")) {
                                SYSTEM.Delete(Par, 1, 3);
                            } else {
                                Par.insert(0, "Drivers\\");
                            }
                            Par2.setLength(0);
                            Par2.append(stripParams(Par));
                            macroLine(Par2);
                            macroLine(Par);
                            fixSlashesInPath(Par);
                            if (PEDebug.isCDEdebug() && Par.length() != 0 && Par.charAt(0) == '\\') {
                                addIntError_CDE("Error in include, absolute path cannot be used");
                            }
                            if (Utils_Text.beginsWith_CaseInsens(Par.toString(), "Drivers\\..\\Drivers\\")) {
                                SYSTEM.Delete(Par, 1, "Drivers\\".length() + 3);
                            }
                            // derive the current method name from included method sources
                            if (Par.toString().equalsIgnoreCase("Drivers\\Common\\GeneralInternal.inc")) {
                                Strg.setLength(0);
                                Strg.append(Par2);
                                if (Strg.length() != 0 && Strg.charAt(Strg.length() - 1) == ')') {
                                    SYSTEM.Delete(Strg, Strg.length(), 1);
                                }
                                if (Strg.length() != 0 && !FCurMethodName.contentEquals(Strg) && (FCurMethodPos
                                        == null || FCurMethodPos.MethodType != Macros.TMethodType.mtINHR_EVENT)) {
                                    if (PEDebug.isFSLdebug() && F_MPP.MethodPos != null) {
                                        importantWarning_Internal(new StringBuilder(Macros.MACRO_CHAR_STR)
                                                .append("-INTERNAL_METHOD_BEG").append(" \"").append(Strg)
                                                .append("\" not found").toString());
                                    }
                                    FCurMethodName = Strg.toString();
                                }
                            } else if (comp != null && SYSTEM.Copy(Par, "Drivers\\".length() + 1,
                                    7 + comp.getCompType().length())
                                    .equalsIgnoreCase("Common\\" + comp.getCompType())) {
                                Strg.setLength(0);
                                Strg.append(SYSTEM.Copy(Par,
                                        "Drivers\\".length() + 7 + comp.getCompType().length() + 1, Par.length()));
                                if (Utils_Files.extractFileExtWithoutDot(Strg.toString()).equalsIgnoreCase("prg")
                                        || Utils_Files.extractFileExtWithoutDot(Strg.toString())
                                        .equalsIgnoreCase("inc")) {
                                    String tmpStr135 = Utils_Files.extractFileNameOnly(Strg.toString());
                                    Strg.setLength(0);
                                    Strg.append(tmpStr135);
                                    if (FCurMethodName.length() == 0
                                            || !Strg.toString().equalsIgnoreCase(FCurMethodName)) {
                                        List<TMthdItem> listMthds = comp.getAllMethodItems(true);
                                        for (TMthdItem methodItem : listMthds) {
                                            if (methodItem.getSymbol().contentEquals(Strg)) {
                                                if (PEDebug.isFSLdebug() && F_MPP.MethodPos != null) {
                                                    importantWarning_Internal(new StringBuilder("%-BW_METHOD_BEGIN \"")
                                                            .append(Strg).append("\" not found").toString());
                                                }
                                                FCurMethodName = Strg.toString();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (PEDebug.isCDEdebug() && 1 + Par.indexOf("/") > 0) {
                                addIntError_CDE("{{DEVELOPMENT}} File name in include contains \"/\" character");
                            }
                            if (!existsDriverScript(Par.toString()) && (F_MPP.ExecutingScriptType
                                    == PEtypes.TExecutingScriptType.estTST
                                    || F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estTS2
                                    || F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI)) {
                                if (!existsDriverScript(Par.toString()) && PEDebug.isCDEdebug()) {
                                    if (F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI) {
                                        if (PEDebug.isFSLdebug() && FFileInfo.FPrevInfo != null) {
                                            criticalError_Internal(new StringBuilder("%include in RGI not found: ")
                                                    .append(Par).toString());
                                        }
                                        break;
                                    }
                                    if (peSts.CompTesting != PEtypes.TCompTesting.ctTST
                                            && peSts.CompTesting != PEtypes.TCompTesting.ctTS2
                                            && peSts.CompTesting != PEtypes.TCompTesting.ctTS2_DEPENDENCY) {
                                        addIntError_CDE(new StringBuilder("%include not found: ").append(Par)
                                                .toString());
                                    }
                                }
                                break;
                            }
                            Macros.TSetRegOperation SROperation;
                            if (F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI) {
                                SYSTEM_PSMALLINT SRO_WidthRef52 = new SYSTEM_PSMALLINT(SRO_Width);
                                SROperation = isRegInitInclude(Par.toString(), SRO_WidthRef52);
                                SRO_Width = SRO_WidthRef52.val;
                            } else {
                                SROperation = Macros.TSetRegOperation.srUNKNOWN;
                            }
                            if (SROperation != Macros.TSetRegOperation.srUNKNOWN) {
                                processRegisterInitalization(SROperation, SRO_Width, Par2.toString());
                                break;
                            }
                            try {
                                addUsedFile(Par.toString());
                                InclFile = getDriverContent(Par.toString());
                                if (InclFile == null) {
                                    criticalError(new StringBuilder("Error in including \"").append(Par)
                                            .append("\"").toString());
                                    break;
                                }
                                try {
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTS2_DEPENDENCY
                                            && Utils_Files.extractFileExtWithoutDot(Par.toString())
                                            .equalsIgnoreCase("ts2")) {
                                        // extract only the list of components following %-AFTER_BEAN lines
                                        for (LineCntr = 0; LineCntr < InclFile.count(); LineCntr++) {
                                            Matches = SimpleSyntax.matchLineWithInternSntx(InclFile.get(LineCntr),
                                                    "%-AFTER_BEAN:#S#", Str, Par, Par2, false, true);
                                            if (Matches) {
                                                if (Str.toString().startsWith("Init_")
                                                        && Str.charAt(Str.length() - 1 - 1) == '_'
                                                        && Str.charAt(Str.length() - 1) == '*') {
                                                    // expand Init_xxx_* to all its peripheral init variants
                                                    ISavedCompDescr descr = Config.getComponentDescription(SYSTEM.Copy(Str,
                                                            1, Str.length() - 2));
                                                    if (descr != null) {
                                                        PrphInitVrnts = descr.getPrphInitCompVariants();
                                                        if (PrphInitVrnts != null && PrphInitVrnts.count() > 0) {
                                                            Str.setLength(0);
                                                            Str.append(descr.getDeviceName());
                                                            Str.append('_');
                                                            Str.append(PrphInitVrnts.get(0));
                                                            for (ListInd = 1; ListInd < PrphInitVrnts.count(); ListInd++) {
                                                                InclFile.insert(LineCntr,
                                                                        descr.getDeviceName() + "_" + PrphInitVrnts.get(ListInd));
                                                                LineCntr++;
                                                            }
                                                        }
                                                    }
                                                }
                                                InclFile.put(LineCntr, Str.toString());
                                            } else {
                                                do {
                                                    InclFile.delete(LineCntr);
                                                } while (LineCntr < InclFile.count());
                                            }
                                        }
                                        InclFile.add("%exit^");
                                        FFileInfo.FLineEnd += InclFile.count();
                                        insertStringsToStrings(InclFile, FSource, lineNum + 1,
                                                SYSTEM.Copy("                ", 1, Width));
                                        break;
                                    }
                                    LineCntr = InclFile.count();
                                    if (LineCntr > 0) {
                                        // the %include line is replaced with a marker carrying the number of lines
                                        FSource.put(lineNum,
                                                new StringBuilder("%included ").append(String.valueOf(LineCntr))
                                                .append(" ").append(Par).toString());
                                        FFileInfo = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);
                                        FFileInfo.setFileName(Par.toString(), getScriptFileAge(Par.toString()));
                                        FFileInfo.FLineStart = lineNum + 1;
                                        FFileInfo.FRefLine = lineNum + 1;
                                        FFileInfo.FLineEnd = lineNum + LineCntr;
                                        if (PEDebug.isFSLdebug() && comp != null
                                                && peSts.CompTesting == PEtypes.TCompTesting.ctCHG && Par.toString()
                                                .equalsIgnoreCase(new StringBuilder("Beans\\")
                                                .append(comp.getCompType()).append("\\").append(comp.getCompType())
                                                .append("_Shared.chg").toString())) {
                                            DelphiSystem.Assert(!FInsideSharedCHG,
                                                    "processIfCommand: not FInsideSharedCHG");
                                            if (!FInsideSharedCHG) {
                                                FInsideSharedCHG = true;
                                                FFileInfo.FRemoveFlag_InsideSharedCHG = true;
                                            }
                                        }
                                        if (PEDebug.isCDEdebug()
                                                && (Utils_Files.extractFileExtWithoutDot(Par.toString())
                                                .equalsIgnoreCase("prg")
                                                || Utils_Files.extractFileExtWithoutDot(Par.toString())
                                                .equalsIgnoreCase("inc"))) {
                                            FFileInfo.definedSymbols = new HashMap<>();
                                            FFileInfo.FAcceptedSymbolPrefixes = new TStringList();
                                        }
                                        Ind = 1 + Line.indexOf("(");
                                        if (Ind > 0) {
                                            FFileInfo.paramLine = SYSTEM.Copy(Line, Ind, Line.length() - Ind + 1);
                                        }
                                        insertStringsToStrings(InclFile, FSource, lineNum + 1,
                                                SYSTEM.Copy("                ", 1, Width));
                                        defineParams(FFileInfo, Par2.toString(), false, 9);
                                    } else {
                                        FSource.put(lineNum,
                                                new StringBuilder("%-not included empty file ").append(Par)
                                                .toString());
                                    }
                                } finally {
                                    InclFile.Destroy();
                                }
                            } catch (EInvalidLicence licence) {
                                addScriptError(PEtypes.TErrorType.errERROR, false,
                                        new StringBuilder("There is not valid licence to open the file: ")
                                        .append(Par.toString()).toString());
                            }
                        }
                    } else if ("inclSUB".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = false;
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '>') {
                                CmdRed++;
                                if (CmdRed + 1 < Line.length() && Line.charAt(CmdRed - 1) == '>'
                                        && Line.charAt(CmdRed + 1 - 1) == '>') {
                                    // %inclSUB>>> uses the current auto-indent level
                                    DoIt = true;
                                    if (FAutoIndent < 0) {
                                        criticalError("Auto-indent level current not specified, command %>>> was not used");
                                    }
                                    CmdRed += 2;
                                    Width = FAutoIndent * 2;
                                } else {
                                    SYSTEM_PLONGINT CmdRedRef53 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr144 = getParam(Line, CmdRedRef53, 7);
                                    CmdRed = CmdRedRef53.val;
                                    Strg.setLength(0);
                                    Strg.append(tmpStr144);
                                    macroLine(Strg);
                                    Width = SysUtils.StrToIntDef(Strg.toString(), 0);
                                }
                            } else {
                                Width = 1 + Line.indexOf(Macros.MACRO_CHAR_STR) - 1;
                            }
                            SYSTEM_PLONGINT CmdRedRef54 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr146 = getParam(Line, CmdRedRef54, 7);
                            CmdRed = CmdRedRef54.val;
                            Par.setLength(0);
                            Par.append(tmpStr146);
                            macroLine(Par);
                            if (Par.length() == 0 && CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '~') {
                                SYSTEM_PLONGINT CmdRedRef55 = new SYSTEM_PLONGINT(CmdRed);
                                Success = getString(Line, Par, CmdRedRef55);
                                CmdRed = CmdRedRef55.val;
                                if (Success) {
                                    macroLine(Par);
                                } else {
                                    Par.setLength(0);
                                }
                            }
                            TSubRoutine SubR = fSubRoutines.findObject(Par.toString());
                            if (SubR == null) {
                                Par2.setLength(0);
                                Par2.append(fSubRoutines.convertToCaseSensitiveName(Par.toString()));
                                if (Par2.length() != 0) {
                                    SubR = fSubRoutines.findObject(Par2.toString());
                                    Utils_Console.logConsoleError_Internal(new StringBuilder("SUBROUTINE name should be case-sensitive: ")
                                            .append(Par).append("<>").append(Par2).toString());
                                }
                            }
                            if (SubR == null) {
                                criticalError(new StringBuilder("Unknown soubroutine: ").append(Par).toString());
                                break;
                            }
                            LineCntr = SubR.Content.count();
                            String tmpStr149 = "#" + Par + SYSTEM.Copy(Line, CmdRed, Line.length());
                            Par.setLength(0);
                            Par.append(tmpStr149);
                            if (DoIt) {
                                LineCntr++;
                                FSource.insert(lineNum + 1, "%>>>+");
                            }
                            FSource.put(lineNum,
                                    new StringBuilder(SYSTEM.Copy("                ", 1, Width))
                                    .append("%included ").append(String.valueOf(LineCntr)).append(" ")
                                    .append(Par).toString());
                            Par2.setLength(0);
                            Par2.append(stripParams(Par));
                            insertStringsToStrings(SubR.Content, FSource, lineNum + 1,
                                    SYSTEM.Copy("                ", 1, Width));
                            if (DoIt) {
                                if (!SysUtils.Trim(FSource.get(lineNum + 1)).startsWith("%--")) {
                                    if (PEDebug.isCDEdebug()) {
                                        addIntError_CDE("SUBROUTINE does not start with comment, may not work with %>>>");
                                    }
                                    FSource.insert(lineNum + 1, "%-");
                                    LineCntr++;
                                    FSource.put(lineNum,
                                            new StringBuilder(SYSTEM.Copy("                ", 1, Width))
                                            .append("%included ").append(String.valueOf(LineCntr)).append(" ")
                                            .append(Par).toString());
                                }
                                FSource.put(lineNum + 1, "%>>>-");
                            }
                            FilInf = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);
                            FilInf.setFileName(SubR.FileName.toString(), getScriptFileAge(SubR.FileName.toString()));
                            FilInf.fileNameForIncluded = Par.toString();
                            FilInf.FLineStart = lineNum + 1;
                            FilInf.FRefLine = lineNum + 1 - SubR.LineStart;
                            FilInf.FLineEnd = lineNum + LineCntr;
                            FilInf.FParamCount = SubR.ParamCount;
                            for (Ind = 1; Ind <= 16; Ind++) {
                                FilInf.paramNames[Ind] = SubR.paramNames[Ind];
                            }
                            FilInf.FNestedAtBeginning = InLvl;
                            FilInf.FMezeryAtBeginning = Width;
                            Ind = 1 + Line.indexOf("(");
                            if (Ind > 0) {
                                FilInf.paramLine = SYSTEM.Copy(Line, Ind, Line.length() - Ind + 1);
                            }
                            if (defineParams(FilInf, Par2.toString(), true, SubR.ParamCount) < SubR.ParamCount
                                    && PEDebug.isCDEdebug()) {
                                addIntError_CDE("Insufficient number of subroutine parameters.");
                            }
                            FFileInfo = FilInf;
                        }
                    } else if ("warning".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                DoIt = true;
                                CmdRed++;
                            } else {
                                DoIt = false;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            Hidden = false;
                            if (!DoIt) {
                                SYSTEM_PBOOLEAN HiddenRef56 = new SYSTEM_PBOOLEAN(Hidden);
                                Enbld = warnhintEnabled(HiddenRef56);
                                Hidden = HiddenRef56.val;
                            } else {
                                Enbld = true;
                            }
                            if (Enbld) {
                                if (Hidden) {
                                    if (PEDebug.isCDEdebug()) {
                                        addScriptError(PEtypes.TErrorType.errWARN, false,
                                                "{{DEVELOPMENT}}  " + Par.toString());
                                    }
                                } else {
                                    addScriptError(PEtypes.TErrorType.errWARN, false, Par.toString());
                                }
                            }
                        }
                    } else if ("addbean".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef57 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr155 = getParam(Line, CmdRedRef57, 7);
                            CmdRed = CmdRedRef57.val;
                            Str.setLength(0);
                            Str.append(tmpStr155);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %addbean command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            addToPrgListNoDupl(Str.toString(), Par.toString());
                        }
                    } else if ("appbean".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef58 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr158 = getParam(Line, CmdRedRef58, 7);
                            CmdRed = CmdRedRef58.val;
                            Str.setLength(0);
                            Str.append(tmpStr158);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %addbean command (list name)");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            addToPrgList(Str.toString(), Par.toString());
                        }
                    } else if ("PROJECT".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");         // Close the previous section
                        if (F_MPP.Project != null) {
                            currentOutput = F_MPP.Project;
                            FOutputFileName.setLength(0);
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%PROJECT section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    } else if ("COMMENT".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");         // Close the previous section
                        if (F_MPP.Comment != null) {
                            currentOutput = F_MPP.Comment;
                            FOutputFileName.setLength(0);
                        } else {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%COMMENT section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        }
                    }
                    break;
                case 8:
                    if ("CODE_END".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isFSLdebug()) {
                            if (FInSectionCode != InLvl) {
                                if (FInSectionCode == -1) {
                                    importantWarning_Internal("%CODE_BEGIN not found for %CODE_END");
                                } else {
                                    importantWarning_Internal("%CODE_??? sections mismatch");
                                }
                            }
                            FInSectionCode = -1;
                        }
                    } else if ("included".contentEquals(Str)) {
                        // marker of already inserted include or subroutine lines
                        Result = true;
                        Width = CmdRed - 10;
                        SYSTEM_PLONGINT CmdRedRef59 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr161 = getParam(Line, CmdRedRef59, 1);          // the number of included lines
                        CmdRed = CmdRedRef59.val;
                        LineCntr = SysUtils.StrToInt(tmpStr161);
                        Par.setLength(0);
                        if (LvlDisabledText == 0L) {
                            Par.append(getParamLine(Line, CmdRed + 1));
                        } else {
                            Par.append(getParamLineWithMacros(Line, CmdRed + 1));
                        }
                        Par2.setLength(0);
                        Par2.append(stripParams(Par));
                        if (FFileInfo != null) {
                            FFileInfo.FLineEnd -= LineCntr;
                        }
                        FFileInfo = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);
                        FFileInfo.setFileName(Par.toString(), getScriptFileAge(Par.toString()));
                        FFileInfo.FLineStart = lineNum + 1;
                        FFileInfo.FRefLine = lineNum + 1;
                        FFileInfo.FLineEnd = lineNum + LineCntr;
                        if (PEDebug.isCDEdebug() && LvlDisabledText == 0L
                                && (Utils_Files.extractFileExtWithoutDot(Par.toString()).equalsIgnoreCase("prg")
                                || Utils_Files.extractFileExtWithoutDot(Par.toString()).equalsIgnoreCase("inc"))) {
                            FFileInfo.definedSymbols = new HashMap<>();
                            FFileInfo.FAcceptedSymbolPrefixes = new TStringList();
                        }
                        Ind = 1 + Line.indexOf("(");
                        if (Ind > 0) {
                            FFileInfo.paramLine = SYSTEM.Copy(Line, Ind, Line.length() - Ind + 1);
                        }
                        TSubRoutine SubR;
                        if (Par.charAt(0) == '#') {           // subroutine
                            SYSTEM.Delete(Par, 1, 1);
                            SubR = fSubRoutines.findObject(Par.toString());
                            if (SubR == null) {
                                Par3.setLength(0);
                                Par3.append(fSubRoutines.convertToCaseSensitiveName(Par.toString()));
                                if (Par3.length() != 0) {
                                    SubR = fSubRoutines.findObject(Par3.toString());
                                    Utils_Console.logConsole_Internal(new StringBuilder("SUBROUTINE name should be case-sensitive: ")
                                            .append(Par).append("<>").append(Par3).toString());
                                }
                            }
                            if (SubR != null) {
                                String fileName = SubR.FileName.toString();
                                FFileInfo.setFileName(fileName, getScriptFileAge(fileName));
                                FFileInfo.fileNameForIncluded = "#" + Par.toString();
                                FFileInfo.FMezeryAtBeginning = Width;
                                FFileInfo.FParamCount = SubR.ParamCount;
                                for (Ind = 1; Ind <= 16; Ind++) {
                                    FFileInfo.paramNames[Ind] = SubR.paramNames[Ind];
                                }
                                FFileInfo.FRefLine -= SubR.LineStart;
                            }
                        } else {
                            SubR = null;
                            if (LvlDisabledText == 0L) {
                                macroLine(Par2);
                            }
                        }
                        if (LvlDisabledText == 0L) {
                            if (SubR != null) {
                                defineParams(FFileInfo, Par2.toString(), true, SubR.ParamCount);
                            } else {
                                defineParams(FFileInfo, Par2.toString(), false, 9);
                            }
                        }
                    } else if ("endwhile".contentEquals(Str)) {
                        Result = true;
                        if (FWhileActual < 0) {
                            criticalError("%endwhile whithout while");
                            break;
                        }
                        tmpFLvlWhileCycleMask = FLvlWhileCycle & 1L;
                        if (tmpFLvlWhileCycleMask == 0L) {
                            criticalError("Incorrect nesting, %endwhile not expected here");
                            break;
                        }
                        FWhileCounter[FWhileActual]++;
                        Str.setLength(0);
                        Str.append(FWhileCondition[FWhileActual]);
                        CmdRed = 1;
                        if (LvlDisabledText != 0L) {
                            BoolVal = false;
                        } else {
                            SYSTEM_PLONGINT CmdRedRef60 = new SYSTEM_PLONGINT(CmdRed);
                            BoolVal = getBoolExpr(Str, CmdRedRef60, '\0', false);
                            CmdRed = CmdRedRef60.val;
                        }
                        if (BoolVal && FWhileCounter[FWhileActual] > 1048575) {
                            criticalError("%while cyclus too long, maximum number of cycles exceeded");
                            BoolVal = false;
                        }
                        if (BoolVal) {
                            // jump back to the %while line
                            lineNum = FWhileStartLine[FWhileActual];
                            FFileInfo.FRefLine = FWhileRefLines[FWhileActual];
                        } else {
                            decInLvl();
                            FWhileCondition[FWhileActual].setLength(0);
                            FWhileActual--;
                        }
                    }
                    break;
                case 9:
                    if ("INTERFACE".contentEquals(Str)) {
                        Result = true;
                        SYSTEM_PLONGINT CmdRedRef61 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr169 = getParam(Line, CmdRedRef61, 3);          // the event name
                        CmdRed = CmdRedRef61.val;
                        Par.setLength(0);
                        Par.append(tmpStr169);
                        sectionChange(Par.toString());                 // Close the previous section
                        if (Par.length() == 0) {
                            if (F_MPP.Intrfc == null) {
                                if (PEDebug.isCDEdebug()) {
                                    importantWarning_CDE("%INTERFACE section not supported in this script");
                                }
                                currentOutput = F_MPP.Implment;
                                FOutputFileName.setLength(0);
                            } else {
                                currentOutput = F_MPP.Intrfc;
                                if (comp != null) {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extHEADER, true, false));
                                } else {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(FOwnerName);
                                    FOutputFileName.append('.');
                                    FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extHEADER));
                                }
                            }
                        } else if (comp == null) {
                            if ("Event".contentEquals(FOwnerName) && "end".contentEquals(Par) && F_MPP.IntrEnd != null) {
                                currentOutput = F_MPP.IntrEnd;
                                FOutputFileName.setLength(0);
                            } else {
                                criticalError(new StringBuilder("Unknown event name: \"").append(Par).append("\"")
                                        .toString());
                            }
                        } else {
                            currentOutput = comp.getEventCodePtr(Par.toString(), PEtypes.TEventCodeType.evcodeINTERFACE);
                            FOutputFileName.setLength(0);
                            if (currentOutput == null) {
                                if (LvlDisabledText == 0L) {
                                    criticalError(new StringBuilder("Unknown event: \"").append(Par).append("\"")
                                            .toString());
                                    currentOutput = F_MPP.Implment;
                                } else {
                                    currentOutput = FErrorOutput;
                                }
                            }
                        }
                    } else if ("ASSEMBLER".contentEquals(Str)) {
                        Result = true;
                        sectionChange("");         // Close the previous section
                        if (F_MPP.Asembler == null) {
                            if (PEDebug.isCDEdebug()) {
                                importantWarning_CDE("%ASSEMBLER section not supported in this script");
                            }
                            currentOutput = F_MPP.Implment;
                            FOutputFileName.setLength(0);
                        } else {
                            currentOutput = F_MPP.Asembler;
                            if (comp != null) {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extASMBL, true, false));
                            } else {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(FOwnerName);
                                FOutputFileName.append('.');
                                FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extASMBL));
                            }
                        }
                    } else if ("launchDLL".contentEquals(Str) || "launchExt".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '"') {
                                SYSTEM_PLONGINT CmdRedRef62 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr175 = getParam(Line, CmdRedRef62, 8);
                                CmdRed = CmdRedRef62.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr175);
                                String tmpStr176 = SYSTEM.Copy(Strg, 2, Strg.length() - 2);
                                Strg.setLength(0);
                                Strg.append(tmpStr176);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                            } else {
                                Strg.setLength(0);
                            }
                            SYSTEM_PLONGINT CmdRedRef63 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr178 = getParam(Line, CmdRedRef63, 8);
                            CmdRed = CmdRedRef63.val;
                            Par.setLength(0);
                            Par.append(tmpStr178);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            SYSTEM_PLONGINT CmdRedRef64 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr180 = getParam(Line, CmdRedRef64, 8);
                            CmdRed = CmdRedRef64.val;
                            Par2.setLength(0);
                            Par2.append(tmpStr180);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            if (Par.length() != 0 && Par2.length() != 0) {
                                Par3.setLength(0);
                                Par3.append(getParamLine(Line, CmdRed));   // the rest of line is the parameter
                                if ("launchDLL".contentEquals(Str) && SysUtils.ExtractFileExt(Par.toString()).length() == 0) {
                                    Par.append(".dll");
                                }
                                launchExtObject(Par.toString(), Par2.toString(), Par3.toString());
                            } else {
                                criticalError("Proper name not specified for DLL or function");
                            }
                        }
                    } else if ("errorBeep".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L || CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                            Insp.errorBeep(peSts);
                        }
                    } else if ("substring".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            try {
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef65 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr184 = getParam(Line, CmdRedRef65, 11);          // the name of the string
                                CmdRed = CmdRedRef65.val;
                                Str.setLength(0);
                                Str.append(tmpStr184);
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef66 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr186 = getParam(Line, CmdRedRef66, 13);          // the beginning
                                CmdRed = CmdRedRef66.val;
                                Par.setLength(0);
                                Par.append(tmpStr186);
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef67 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr188 = getParam(Line, CmdRedRef67, 13);          // the length
                                CmdRed = CmdRedRef67.val;
                                Par2.setLength(0);
                                Par2.append(tmpStr188);
                                macroLine(Str);
                                macroLine(Par);
                                macroLine(Par2);
                                Ind = SysUtils.StrToInt(Par.toString());
                                ListInd = SysUtils.StrToInt(Par2.toString());
                                makeSubstring(Str.toString(), Ind, ListInd);
                            } catch (Exception E) {
                                PEDebug.printStackTraceForDebug(E);
                                criticalError(new StringBuilder("Error during %substring: ")
                                        .append(E.getLocalizedMessage()).toString());
                            }
                        }
                    } else if ("EMBED_END".contentEquals(Str)) {
                        Result = true;
                        if (!F_MPP.EmbedCodeSupported) {
                            criticalError("%EMBED command is not supported for the type of driver");
                            break;
                        }
                        if (FInsideEmbed == null) {
                            criticalError("%EMBED_END without %EMBED_CODE");
                            break;
                        }
                        Ind = FInsideEmbed.count() - 1;
                        EF = (TExtraFile) FInsideEmbed.getObject(Ind);
                        InclFile = EF.Content;
                        if (currentOutput != InclFile) {
                            criticalError("Output section changed inside %EMBED before %EMBED_END");
                        }
                        currentOutput = FOutputBeforeEmbed;
                        ListInd = InclFile.count();
                        if (ListInd != 0) {
                            // the embedded code has to contain its identification
                            while (ListInd > 0) {
                                ListInd--;
                                if (1 + InclFile.get(ListInd).indexOf(FInsideEmbed.getName(Ind)) > 0) {
                                    ListInd = -1;
                                    break;
                                }
                            }
                            if (ListInd >= 0) {
                                criticalError(new StringBuilder("%EMBED identification: \"")
                                        .append(FInsideEmbed.getName(Ind))
                                        .append("\" was not found in the generated embed code").toString());
                            }
                            currentOutput.addStrings(InclFile);
                            EF.messageIfEmbed = getParamLine(Line, CmdRed);
                        } else {
                            FInsideEmbed.delete(Ind);
                            EF.Destroy();
                        }
                        FInsideEmbed = null;
                    } else if ("checkList".contentEquals(Str)) {
                        // %checkList(itemsList, resultList, caption, description[, hintsList][, AllowOnlyOne])
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            BooleanValue = false;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != '(') {
                                criticalError("Error in parameter, left bracket ( not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef68 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr192 = getParam(Line, CmdRedRef68, 8);
                            CmdRed = CmdRedRef68.val;
                            Par2.setLength(0);
                            Par2.append(SysUtils.Trim(tmpStr192));
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                criticalError("Error in parameter, comma not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef69 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr195 = getParam(Line, CmdRedRef69, 8);
                            CmdRed = CmdRedRef69.val;
                            Strg.setLength(0);
                            Strg.append(SysUtils.Trim(tmpStr195));
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                criticalError("Error in parameter, comma not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef70 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr198 = getParam(Line, CmdRedRef70, 8);
                            CmdRed = CmdRedRef70.val;
                            Str.setLength(0);
                            Str.append(SysUtils.Trim(tmpStr198));
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                criticalError("Error in parameter, comma not found");
                            }
                            CmdRed++;
                            SYSTEM_PLONGINT CmdRedRef71 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr201 = getParam(Line, CmdRedRef71, 8);
                            CmdRed = CmdRedRef71.val;
                            Par.setLength(0);
                            Par.append(SysUtils.Trim(tmpStr201));
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef72 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr204 = getParam(Line, CmdRedRef72, 8);
                                CmdRed = CmdRedRef72.val;
                                Par3.setLength(0);
                                Par3.append(SysUtils.Trim(tmpStr204));
                                if (Par3.toString().equalsIgnoreCase("AllowOnlyOne")) {
                                    BooleanValue = true;
                                    Par3.setLength(0);
                                }
                            }
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef73 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr207 = getParam(Line, CmdRedRef73, 8);
                                CmdRed = CmdRedRef73.val;
                                Par4.setLength(0);
                                Par4.append(SysUtils.Trim(tmpStr207));
                                if (Par4.toString().equalsIgnoreCase("AllowOnlyOne")) {
                                    BooleanValue = true;
                                } else if (Par3.length() == 0) {
                                    Par3.setLength(0);
                                    Par3.append(Par4);
                                }
                            }
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                criticalError("Error in parameter, ) not found");
                            }
                            TListInfo par2List = findList_Read(Par2.toString());
                            if (par2List == null) {
                                criticalError(new StringBuilder("List not found: ").append(Par2).toString());
                                break;
                            }
                            TStringList Hints = null;
                            DefList = par2List.getListInStrings();
                            if (Par3.length() != 0) {
                                TListInfo par3List = findList_Read(Par3.toString());
                                if (par3List == null) {
                                    criticalError(new StringBuilder("List (hints) not found: ")
                                            .append(Par3).toString());
                                } else {
                                    Hints = par3List.getListInStrings();
                                    if (Hints.count() != DefList.count()) {
                                        criticalError("Number of hint in the list does not match with items list");
                                        SysUtils.DestroyNotNil(Hints);
                                        Hints = null;
                                    }
                                }
                            }
                            try {
                                TListInfo strgList = findList_Read(Strg.toString());
                                if (strgList != null) {
                                    // the result list holds the default checked values
                                    if (_findList_Read(Strg.toString(), FUsrDefines) == null) {
                                        criticalError(new StringBuilder("List \"").append(Strg)
                                                .append("\" is not defined by the current script").toString());
                                        return Result;
                                    }
                                    InclFile = strgList.getListInStrings();
                                    FUsrDefines.delList(Strg.toString());
                                    Ind = InclFile.count();
                                    while (Ind > 0) {
                                        Ind--;
                                        if (DefList.indexOf(InclFile.get(Ind)) < 0) {
                                            criticalError(new StringBuilder("Default checked  value \"")
                                                    .append(InclFile.get(Ind)).append("\" is not in the base list")
                                                    .toString());
                                            InclFile.delete(Ind);
                                        }
                                    }
                                } else {
                                    InclFile = new TStringList();
                                    InclFile.assign(DefList);
                                }
                                if (!Config.CnfCheckListDisabled) {
                                    EclipseUIintfc.ecl_checkList(peSts, Str.toString(), Par.toString(), DefList,
                                            InclFile, Hints, 1, BooleanValue);
                                }
                                if (!FUsrDefines.addList(Strg.toString(),
                                        new TListInfo(Macros.TListType.ltSTRINGLIST, InclFile))) {
                                    DelphiSystem.Assert(false);
                                }
                            } finally {
                                if (Hints != null) {
                                    Hints.Destroy();
                                }
                                if (DefList != null) {
                                    DefList.Destroy();
                                }
                            }
                        }
                    }
                    break;
                case 10:
                    if ("CODE_BEGIN".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isFSLdebug()) {
                            FMethodCodeBegin = true;
                            if (FInSectionCode >= 0) {
                                importantWarning_Internal("%CODE_??? sections mismatch");
                            }
                            FInSectionCode = InLvl;
                        }
                    } else if ("define_prj".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef77 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr215 = getParam(Line, CmdRedRef77, 7);
                            CmdRed = CmdRedRef77.val;
                            Str.setLength(0);
                            Str.append(tmpStr215);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define_prj command");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1));
                            if (!canDefineGlobalSymbols()) {
                                Map<String, Boolean> wasDefinedSymbol = null;
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    wasDefinedSymbol = FFileInfo.definedSymbols;
                                    FFileInfo.definedSymbols = null;
                                }
                                addDefine(FUsrDefines, Str.toString(), Par.toString(), DoIt);
                                if (PEDebug.isCDEdebug() && FFileInfo != null) {
                                    FFileInfo.definedSymbols = wasDefinedSymbol;
                                }
                            } else {
                                if (PEDebug.isFSLdebug()) {
                                    checkAllowedGlobalSymbol(Str.toString());
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTST && !DoIt) {
                                        criticalError_Internal("%define_prj! in main.tst should be used with !");
                                    }
                                }
                                addDefine(FAppDefines, Str.toString(), Par.toString(), DoIt);
                            }
                        } else if (PEDebug.isFSLdebug() && canDefineGlobalSymbols()) {
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef78 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr219 = getParam(Line, CmdRedRef78, 7);
                            CmdRed = CmdRedRef78.val;
                            Str.setLength(0);
                            Str.append(tmpStr219);
                            if (1 + Str.indexOf(Macros.MACRO_CHAR_STR) <= 0) {
                                checkAllowedGlobalSymbol(Str.toString());
                            }
                        }
                    } else if ("SUBROUTINE".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && DefineSubRoutine != null) {
                            addIntError_CDE("Subroutine definition inside %SUBROUTINE");
                            return Result;
                        }
                        SYSTEM_PLONGINT CmdRedRef79 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr222 = getParam(Line, CmdRedRef79, 3);          // the subroutine name
                        CmdRed = CmdRedRef79.val;
                        Str.setLength(0);
                        Str.append(tmpStr222);
                        DefineSubRoutine = fSubRoutines.findObject(Str.toString());
                        if (DefineSubRoutine == null) {
                            Par2.setLength(0);
                            Par2.append(fSubRoutines.convertToCaseSensitiveName(Str.toString()));
                            if (Par2.length() != 0) {
                                DefineSubRoutine = fSubRoutines.findObject(Par2.toString());
                                Utils_Console.logConsole_Internal(new StringBuilder("SUBROUTINE name should be case-sensitive: ")
                                        .append(Str).append("<>").append(Par2).toString());
                            }
                        }
                        if (DefineSubRoutine != null) {
                            DefineSubRoutine.FRedefLine = 0;
                            break;
                        }
                        DefineSubRoutine = new TSubRoutine();
                        DefineSubRoutine.FRedefLine = -1;
                        if (FFileInfo != null) {
                            DefineSubRoutine.FileName.setLength(0);
                            DefineSubRoutine.FileName.append(FFileInfo.fileName);
                            DefineSubRoutine.LineStart = lineNum - FFileInfo.FRefLine + 1;
                        }
                        fSubRoutines.addObject(Str.toString(), DefineSubRoutine);
                        CmdRed = skipBlanks(Line, CmdRed);
                        if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {    // the list of parameters
                            CmdRed++;
                            Ind = 1;
                            do {
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef80 = new SYSTEM_PLONGINT(CmdRed);
                                DefineSubRoutine.paramNames[Ind] = getParam(Line, CmdRedRef80, 3);
                                CmdRed = CmdRedRef80.val;
                                Ind++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ')') {
                                    break;
                                }
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                            } while (CmdRed < Line.length() && Ind <= 16);
                            DefineSubRoutine.ParamCount = Ind - 1;
                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                criticalError("Error in parameters, ) not found");
                            }
                        }
                    } else if ("EMBED_CODE".contentEquals(Str)) {
                        Result = true;
                        if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '!') {
                            EAU = true;            // embed always update
                            CmdRed++;
                        } else {
                            EAU = false;
                        }
                        DoIt = CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '+';
                        if (DoIt) {
                            CmdRed++;
                        }
                        if (!F_MPP.EmbedCodeSupported) {
                            criticalError("%EMBED command is not supported for the type of driver");
                            break;
                        }
                        if (FInsideEmbed != null) {
                            criticalError("Nested %EMBED_CODE");
                            break;
                        }
                        FInsideEmbed = null;
                        if (currentOutput != F_MPP.Implment) {
                            Ind = findExtraFile(FOutputFileName.toString());
                            if (Ind < 0) {
                                criticalError("%IMPLEMENTATION/%USER_MODULE section is not selected");
                            } else {
                                EF = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
                                if (EF.extraFileType != TExtraFile.TExtraFileType.extraUSER_MODULE) {
                                    criticalError("%USER_MODULE section is not selected");
                                } else {
                                    if (EF.EmbedCode == null) {
                                        EF.EmbedCode = new TStringList();
                                    }
                                    FInsideEmbed = EF.EmbedCode;
                                }
                            }
                        } else {
                            FInsideEmbed = F_MPP.EmbedCode;
                        }
                        if (FInsideEmbed != null) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            Str.setLength(0);
                            Str.append(SYSTEM.Copy(Line, CmdRed, Line.length()));
                            macroLine(Str);
                            if (LvlDisabledText != 0L && Str.length() == 0) {
                                // unique temporary identification for disabled text
                                do {
                                    Str.setLength(0);
                                    Str.append("EC_TMP_");
                                    Str.append(SysUtilsReplacement.formatDateTime_JavaFormat("mmssSSS",
                                            SysUtilsReplacement.now()));
                                } while (FInsideEmbed.indexOfName(Str.toString()) >= 0);
                            }
                            if (Str.length() == 0 || 1 + Str.indexOf("=") > 0) {
                                criticalError("Invalid %EMBED_CODE identification");
                                FInsideEmbed = null;
                                break;
                            }
                            if (FInsideEmbed.indexOfName(Str.toString()) >= 0) {
                                criticalError("Duplicated %EMBED_CODE identification");
                                FInsideEmbed = null;
                                break;
                            }
                            FOutputBeforeEmbed = currentOutput;
                            if (DoIt) {
                                EF = new TExtraFile(TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO);
                            } else {
                                EF = new TExtraFile(TExtraFile.TExtraFileType.extraEMBED_AFTER);
                            }
                            EF.embedAlwaysUpdate = EAU;
                            currentOutput = EF.Content;
                            FInsideEmbed.addObject(Str + "=" + String.valueOf(FOutputBeforeEmbed.count()), EF);
                        }
                    }
                    break;
                case 11:
                    if ("USER_MODULE".contentEquals(Str)) {
                        Result = true;
                        if (F_MPP.ExtraFiles != null && UserModules_Allowed) {
                            Str.setLength(0);
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            TExtraFile.TExtraFileType ExtraFileType;
                            if (DoIt) {
                                CmdRed++;
                                ExtraFileType = TExtraFile.TExtraFileType.extraGEN_USER_MODULE;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,
                                        Line.charAt(CmdRed - 1), 256)) {
                                    SYSTEM_PLONGINT CmdRedRef228 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Str, CmdRedRef228);
                                    CmdRed = CmdRedRef228.val;
                                }
                            } else {
                                ExtraFileType = TExtraFile.TExtraFileType.extraUSER_MODULE;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed));
                            fixSlashesInPath(Par);
                            String tmpStr230 = Utils_Files.expandRelDir(peSts.DestEvntDirectory.toString(),
                                    SysUtilsReplacement.extractFilePath(Par.toString()), false)
                                    + SysUtils.ExtractFileName(Par.toString());
                            Par.setLength(0);
                            Par.append(tmpStr230);
                            Ind = findExtraFile(Par.toString());
                            if (Ind < 0) {
                                EF = new TExtraFile(ExtraFileType);
                                Ind = F_MPP.ExtraFiles.addObject(Par.toString(), EF);
                            } else {
                                EF = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
                                if (EF.extraFileType != ExtraFileType) {
                                    criticalError(new StringBuilder("Extra file type mismatch ")
                                            .append(EF.extraFileType.toString()).append("/")
                                            .append(ExtraFileType.toString()).toString());
                                }
                            }
                            currentOutput = EF.Content;
                            FOutputFileName.setLength(0);
                            FOutputFileName.append(F_MPP.ExtraFiles.get(Ind));
                        } else if (PEDebug.isCDEdebug()) {
                            addIntError_CDE("Command %USER_MODULE not supported in this macro-source file");
                        }
                    } else if ("define_bean".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            DoIt = CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '!';
                            if (DoIt) {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef81 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr233 = getParam(Line, CmdRedRef81, 7);
                            CmdRed = CmdRedRef81.val;
                            Str.setLength(0);
                            Str.append(tmpStr233);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define command");
                                return Result;
                            }
                            Par.setLength(0);
                            Par.append(getParamLine(Line, CmdRed + 1)); // Get the rest of the line's text
                            addDefine(PrgDefines, Str.toString(), Par.toString(), DoIt);
                        }
                    } else if ("define_list".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            SYSTEM_PLONGINT CmdRedRef82 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr236 = getParam(Line, CmdRedRef82, 7);
                            CmdRed = CmdRedRef82.val;
                            Str.setLength(0);
                            Str.append(tmpStr236);
                            if (Str.length() == 0 && CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '}') {
                                // the closing }, optionally followed by "sorted"
                                CmdRed++;
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (FDefineList != null) {
                                    if (SYSTEM.Copy(Line, CmdRed - 1, 6).equals("sorted")) {
                                        FDefineList.setSorted(true);
                                    }
                                    if (currentOutput != FDefineList) {
                                        criticalError("Section was changed inside %define_list");
                                    } else {
                                        currentOutput = FWasOutputBeforeDefineList;
                                    }
                                    FDefineList = null;
                                } else {
                                    criticalError("Not inside %define_list");
                                }
                                break;
                            }
                            if (FDefineList != null) {
                                criticalError("Inside %define_list definition");
                                return Result;
                            }
                            CmdRed = skipBlanks(Line, CmdRed);
                            macroLine(Str);
                            if (Str.length() == 0) {
                                criticalError("Error in %define_list command, name of the list not specified");
                                return Result;
                            }
                            if (_findList(Str.toString(), FUsrDefines) != null) {
                                criticalError("List cannot be redefined ");
                                break;
                            }
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '{') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length()) {
                                    criticalError("Characters after \"{\"");
                                }
                            } else {
                                // %include of a file or a copy of another list
                                SYSTEM_PLONGINT CmdRedRef83 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr238 = getParam(Line, CmdRedRef83, 7);
                                CmdRed = CmdRedRef83.val;
                                Par2.setLength(0);
                                Par2.append(tmpStr238);
                                if ("%include".contentEquals(Par2)) {
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    SYSTEM_PLONGINT CmdRedRef84 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr240 = getParam(Line, CmdRedRef84, 8);
                                    CmdRed = CmdRedRef84.val;
                                    Par2.setLength(0);
                                    Par2.append(tmpStr240);
                                    macroLine(Par2);
                                    fixSlashesInPath(Par2);
                                    FDefineList = getDriverContent(SysUtils.Trim(Par2.toString()));
                                    if (FDefineList == null) {
                                        criticalError(new StringBuilder("Include file not found: ")
                                                .append(Par2).toString());
                                    } else if (!FUsrDefines.addList(Str.toString(),
                                            new TListInfo(Macros.TListType.ltSTRINGLIST, FDefineList))) {
                                        DelphiSystem.Assert(false);
                                    }
                                    FDefineList = null;
                                    return Result;
                                }
                                TListInfo li = findList(Par2.toString());
                                if (li != null) {
                                    if (!FUsrDefines.addList(Str.toString(), new TListInfo(li))) {
                                        DelphiSystem.Assert(false);
                                    }
                                    return Result;
                                }
                                criticalError(new StringBuilder("\"{\" not found and list \"").append(Par2)
                                        .append("\" not defined").toString());
                            }
                            // the following lines up to } are collected into the list
                            FDefineList = new TStringList();
                            if (!FUsrDefines.addList(Str.toString(),
                                    new TListInfo(Macros.TListType.ltSTRINGLIST, FDefineList))) {
                                assert false;
                            }
                            FWasOutputBeforeDefineList = currentOutput;
                            currentOutput = FDefineList;
                        }
                    } else if ("ALL_SYMBOLS".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug()) {
                            // debug listing of all symbols and lists to the current output
                            int curOutLinesStart = currentOutput.count();
                            currentOutput.append("");
                            currentOutput.append("{{DEVELOPMENT}} --------(((DEBUGINFO)))--------{{DEVELOPMENT}} ");
                            currentOutput.append("");
                            currentOutput.append(" DRIVER SYMBOLS (alphabet order)");
                            currentOutput.append("-------------------------------");
                            TStringsEnumerator le = FUsrDefines.getAllSymbolsSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FUsrDefines.getSymbolValueForDisplay(le.getCurrent()));
                                currentOutput.append(Str.toString());
                            }
                            le = FUsrDefines.getAllListNamesSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FUsrDefines.getList(le.getCurrent()).getListInString(false, '[', ']', '|'));
                                currentOutput.append(Str.toString());
                            }
                            if (PrgDefines != null) {
                                currentOutput.append("");
                                currentOutput.append(" LOCAL SYMBOLS (alphabet order)");
                                currentOutput.append("-------------------------------");
                                le = PrgDefines.getAllSymbolsSorted().getEnumerator();
                                while (le.moveNext()) {
                                    Str.setLength(0);
                                    Str.append(le.getCurrent());
                                    Str.append('=');
                                    Str.append(PrgDefines.getSymbolValueForDisplay(le.getCurrent()));
                                    currentOutput.append(Str.toString());
                                }
                                le = PrgDefines.getAllListNamesSorted().getEnumerator();
                                while (le.moveNext()) {
                                    Str.setLength(0);
                                    Str.append(le.getCurrent());
                                    Str.append('=');
                                    Str.append(PrgDefines.getList(le.getCurrent()).getListInString(false, '[', ']', '|'));
                                    currentOutput.append(Str.toString());
                                }
                            }
                            if (PrgDefines != null && PrgDefines.deprecatedDefines != null) {
                                TStringList allSymbolsSorted = PrgDefines.deprecatedDefines.getAllSymbolsSorted();
                                if (allSymbolsSorted.count() > 0) {
                                    currentOutput.append("");
                                    currentOutput.append(" DEPRECATED LOCAL SYMBOLS (alphabet order)");
                                    currentOutput.append("------------------------------------------");
                                    le = allSymbolsSorted.getEnumerator();
                                    while (le.moveNext()) {
                                        currentOutput.append(String.valueOf(le.getCurrent()) + "="
                                                + PrgDefines.deprecatedDefines.getSymbolValueForDisplay(le.getCurrent()));
                                    }
                                    currentOutput.append("");
                                }
                            }
                            currentOutput.append("");
                            currentOutput.append("GLOBAL SYMBOLS (alphabet order)");
                            currentOutput.append("-------------------------------");
                            le = FAppDefines.getAllSymbolsSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FAppDefines.getSymbolValueForDisplay(le.getCurrent()));
                                currentOutput.append(Str.toString());
                            }
                            if (FAppDefines.deprecatedDefines != null) {
                                TStringList allSymbolsSorted = FAppDefines.deprecatedDefines.getAllSymbolsSorted();
                                if (allSymbolsSorted.count() > 0) {
                                    currentOutput.append("");
                                    currentOutput.append(" DEPRECATED GLOBAL SYMBOLS (alphabet order)");
                                    currentOutput.append("-------------------------------------------");
                                    le = allSymbolsSorted.getEnumerator();
                                    while (le.moveNext()) {
                                        Str.setLength(0);
                                        Str.append(le.getCurrent());
                                        Str.append('=');
                                        Str.append(FAppDefines.deprecatedDefines.getSymbolValueForDisplay(le.getCurrent()));
                                        currentOutput.append(Str.toString());
                                    }
                                }
                            }
                            currentOutput.append("");
                            currentOutput.append(" GLOBAL LISTS (alphabet order)");
                            currentOutput.append("-------------------------------------------");
                            le = FAppDefines.getAllListNamesSorted().getEnumerator();
                            while (le.moveNext()) {
                                Str.setLength(0);
                                Str.append(le.getCurrent());
                                Str.append('=');
                                Str.append(FAppDefines.getList(le.getCurrent()).getListInString(false, '[', ']', '|'));
                                currentOutput.append(Str.toString());
                            }
                            currentOutput.append("");
                            currentOutput.append("{{DEVELOPMENT}} --------(((DEBUGINFO)))--------.{{DEVELOPMENT}} ");
                            currentOutput.append("");
                            peSts.MP_TotalLines += currentOutput.count() - curOutLinesStart;
                            FGeneratedLines += currentOutput.count() - curOutLinesStart;
                        }
                    }
                    break;
                case 12:
                    if ("REG_INIT_END".contentEquals(Str)) {
                        insideRegInitSection = false;
                        Result = true;
                    } else if ("TEXTHELPFILE".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug()) {
                            criticalError_Development("%TEXTHELPFILE no more supported");
                        }
                        SYSTEM_PLONGINT CmdRedRef86 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr265 = getParam(Line, CmdRedRef86, 3);          // the event name
                        CmdRed = CmdRedRef86.val;
                        Par.setLength(0);
                        Par.append(tmpStr265);
                        sectionChange(Par.toString());                 // Close the previous section
                        if (Debug != null) {
                            currentOutput = Debug;
                        } else {
                            currentOutput = FErrorOutput;
                        }
                        FOutputFileName.setLength(0);
                        if (Par.length() != 0 && comp == null
                                && (!"Event".contentEquals(FOwnerName) || !"end".contentEquals(Par))) {
                            criticalError(new StringBuilder("Unknown event name: \"").append(Par).append("\"")
                                    .toString());
                        }
                    }
                    break;
                case 14:
                    if ("IMPLEMENTATION".contentEquals(Str)) {
                        Result = true;
                        SYSTEM_PLONGINT CmdRedRef87 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr267 = getParam(Line, CmdRedRef87, 3);          // the event name
                        CmdRed = CmdRedRef87.val;
                        Par.setLength(0);
                        Par.append(tmpStr267);
                        sectionChange(Par.toString());                 // Close the previous section
                        if (Par.length() == 0) {
                            currentOutput = F_MPP.Implment;
                            if (comp != null) {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extCODE, true, false));
                            } else {
                                FOutputFileName.setLength(0);
                                FOutputFileName.append(peSts.DestDrivDirectory);
                                FOutputFileName.append(FOwnerName);
                                FOutputFileName.append('.');
                                FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extCODE));
                            }
                        } else if (comp == null) {
                            if ("Event".contentEquals(FOwnerName) && "end".contentEquals(Par) && F_MPP.ImplEnd != null) {
                                currentOutput = F_MPP.ImplEnd;
                                if (comp != null) {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extCODE, true, false));
                                } else {
                                    FOutputFileName.setLength(0);
                                    FOutputFileName.append(peSts.DestDrivDirectory);
                                    FOutputFileName.append(FOwnerName);
                                    FOutputFileName.append('.');
                                    FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extCODE));
                                }
                            } else {
                                criticalError(new StringBuilder("Unknown event name: \"").append(Par).append("\"")
                                        .toString());
                            }
                        } else {
                            currentOutput = comp.getEventCodePtr(Par.toString(), PEtypes.TEventCodeType.evcodeIMPLEMENT);
                            FOutputFileName.setLength(0);
                            if (currentOutput == null) {
                                if (LvlDisabledText == 0L) {
                                    criticalError(new StringBuilder("Unknown event: \"").append(Par).append("\"")
                                            .toString());
                                    currentOutput = F_MPP.Implment;
                                } else {
                                    currentOutput = FErrorOutput;
                                }
                            }
                        }
                    } else if ("createFileLink".contentEquals(Str)) {
                        // %createFileLink(sourceFile, projectFile)
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                Par.setLength(0);
                                SYSTEM_PLONGINT CmdRedRef = new SYSTEM_PLONGINT(CmdRed);
                                Par.append(getParam(Line, CmdRedRef, 520));
                                CmdRed = CmdRedRef.val;
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    Par2.setLength(0);
                                    CmdRedRef.val = CmdRed;
                                    Par2.append(getParam(Line, CmdRedRef, 520));
                                    CmdRed = CmdRedRef.val;
                                    if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                        criticalError("Right bracket not found after %createFileLink command");
                                    }
                                    macroLine(Par);
                                    macroLine(Par2);
                                    if (!Par2.toString().startsWith(peSts.ProjectDirectory.toString())) {
                                        Par2.insert(0, peSts.ProjectDirectory.toString());
                                    }
                                    if (!Idea2Text.prjFileExists(peSts, Par.toString())) {
                                        addScriptError(PEtypes.TErrorType.errERROR, PEDebug.isCDEdebug(),
                                                "Source file not found: " + Par.toString());
                                    } else {
                                        int index = F_MPP.ExtraFiles.indexOf(Par2.toString());
                                        if (index >= 0) {
                                            EF = (TExtraFile) F_MPP.ExtraFiles.getObject(index);
                                            if (EF.extraFileType != TExtraFile.TExtraFileType.extraLINKED_FILE) {
                                                addScriptError(PEtypes.TErrorType.errERROR, PEDebug.isCDEdebug(),
                                                        new StringBuilder("Duplicated file name: ").append(Par2.toString())
                                                        .append(", file type does not match: ")
                                                        .append(EF.extraFileType.toString()).append("/")
                                                        .append(TExtraFile.TExtraFileType.extraLINKED_FILE.toString())
                                                        .toString());
                                            } else if (!Par.toString().equalsIgnoreCase(EF.linkOfFile)) {
                                                addScriptError(PEtypes.TErrorType.errERROR, PEDebug.isCDEdebug(),
                                                        "Linked file aready specified, source file does not match: "
                                                        + Par2.toString());
                                            }
                                        } else {
                                            EF = new TExtraFile(TExtraFile.TExtraFileType.extraLINKED_FILE);
                                            EF.tempFilePath = null;
                                            EF.copiedFromDir = null;
                                            EF.linkOfFile = Par.toString();
                                            F_MPP.ExtraFiles.addObject(Par2.toString(), EF);
                                        }
                                    }
                                } else {
                                    criticalError("Comma not found after %createFileLink parameter");
                                }
                            } else {
                                criticalError("Left bracket not found after %createFileLink command");
                            }
                        }
                    } else if ("INITIALIZATION".contentEquals(Str)) {
                        Result = true;
                        SYSTEM_PLONGINT CmdRedRef88 = new SYSTEM_PLONGINT(CmdRed);
                        String tmpStr273 = getParam(Line, CmdRedRef88, 2);          // subcommand
                        CmdRed = CmdRedRef88.val;
                        Par.setLength(0);
                        Par.append(tmpStr273);
                        if ("CATEGORY".contentEquals(Par)) {
                            if (LvlDisabledText == 0L) {
                                SYSTEM_PLONGINT CmdRedRef89 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr275 = getParam(Line, CmdRedRef89, 1);          // the category ID 1..16
                                CmdRed = CmdRedRef89.val;
                                Par.setLength(0);
                                Par.append(tmpStr275);
                                Ind = SysUtils.StrToIntDef(Par.toString(), -1);
                                if (Ind >= 1 && Ind <= 16) {
                                    if (comp != null && peSts.CompTesting == PEtypes.TCompTesting.ctTST
                                            && comp instanceof TCpu) {
                                        if (((TCpu) comp).InitSeqCategories[Ind - 1] != null) {
                                            criticalError("Duplicated initialization category");
                                            return Result;
                                        }
                                        SYSTEM_PLONGINT CmdRedRef90 = new SYSTEM_PLONGINT(CmdRed);
                                        Success = getStringEx(Line, Str, CmdRedRef90, "initialization category name");
                                        CmdRed = CmdRedRef90.val;
                                        if (!Success) {
                                            criticalError("Invalid initialization category name");
                                            return Result;
                                        }
                                        ((TCpu) comp).InitSeqCategories[Ind - 1] = new TInitSeqCategory();
                                        ((TCpu) comp).InitSeqCategories[Ind - 1].Id = Ind;
                                        ((TCpu) comp).InitSeqCategories[Ind - 1].CatName.setLength(0);
                                        ((TCpu) comp).InitSeqCategories[Ind - 1].CatName.append(Str);
                                        SYSTEM_PLONGINT CmdRedRef91 = new SYSTEM_PLONGINT(CmdRed);
                                        String tmpStr278 = getParam(Line, CmdRedRef91, 2);     // optional flag
                                        CmdRed = CmdRedRef91.val;
                                        Par.setLength(0);
                                        Par.append(tmpStr278);
                                        if (Par.length() != 0) {
                                            if ("FIXED".contentEquals(Par)) {
                                                ((TCpu) comp).InitSeqCategories[Ind - 1].Fixed = true;
                                            } else {
                                                criticalError(new StringBuilder("Invalid initialization category flag:")
                                                        .append(Par).toString());
                                            }
                                        }
                                    } else if (comp != null && comp instanceof TCpu
                                            && peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                        // in CPU.DRV the category is an extra thread inserted at the current position
                                        TThreadInfo ThrdInfo = new TThreadInfo(this, false);
                                        if (FThreads.indexOf("%Initialization_category_#" + String.valueOf(Ind)) >= 0) {
                                            criticalError("Duplicated INITIALIZATION CATEGORY");
                                            break;
                                        }
                                        FThreads.addObject("%Initialization_category_#" + String.valueOf(Ind), ThrdInfo);
                                        ThrdInfo.FTarget = currentOutput;
                                        ThrdInfo.FTargetStartLine = currentOutput.count();
                                    } else if (comp != null && comp instanceof TCpu
                                            && peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                    } else {
                                        criticalError("Command %INITIALIZATION CATEGORY is allowed only in CPU.TST and CPU.DRV files");
                                    }
                                } else {
                                    criticalError("Initialization category identification out of range");
                                    return Result;
                                }
                            }
                        } else if ("ITEM".contentEquals(Par)) {
                            if (comp != null && comp instanceof TCpu) {
                                if (LvlDisabledText == 0L) {
                                    SYSTEM_PLONGINT CmdRedRef92 = new SYSTEM_PLONGINT(CmdRed);
                                    Success = getStringEx(Line, Str, CmdRedRef92, "initialization item name");
                                    CmdRed = CmdRedRef92.val;
                                    if (!Success) {
                                        criticalError("Invalid initialization item name");
                                        return Result;
                                    }
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                        // CAT=(id[,id...]) [ICON_USER|ICON_EXT_MODULE]
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        SYSTEM_PLONGINT CmdRedRef93 = new SYSTEM_PLONGINT(CmdRed);
                                        String tmpStr281 = getParam(Line, CmdRedRef93, 2);
                                        CmdRed = CmdRedRef93.val;
                                        Par.setLength(0);
                                        Par.append(tmpStr281);
                                        if (!"CAT".contentEquals(Par)) {
                                            criticalError("CAT expected");
                                            return Result;
                                        }
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != '=') {
                                            criticalError("= expected after CAT");
                                            return Result;
                                        }
                                        CmdRed++;
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != '(') {
                                            criticalError("( expected after CAT=");
                                            return Result;
                                        }
                                        InitOItem = ((TCpu) comp).addInitSeqItem();
                                        InitOItem.ItmName.setLength(0);
                                        InitOItem.ItmName.append(Str);
                                        InitOItem.ImageIndex = comp.getImageIndex();
                                        while (true) {
                                            CmdRed++;
                                            SYSTEM_PLONGINT CmdRedRef94 = new SYSTEM_PLONGINT(CmdRed);
                                            String tmpStr283 = getParam(Line, CmdRedRef94, 1);          // the category id
                                            CmdRed = CmdRedRef94.val;
                                            Par.setLength(0);
                                            Par.append(tmpStr283);
                                            Ind = SysUtils.StrToIntDef(Par.toString(), -1);
                                            if (Ind < 1 || Ind > 16) {
                                                criticalError("Invalid initialization category ID - nut a number or out of range");
                                                return Result;
                                            }
                                            if (InitOItem.DefaultCategory < 1
                                                    && ((TCpu) comp).InitSeqCategories[Ind - 1] == null) {
                                                criticalError(new StringBuilder("Invalid initialization category ID \"")
                                                        .append(String.valueOf(Ind))
                                                        .append("\" - category not defined").toString());
                                                return Result;
                                            }
                                            if (InitOItem.DefaultCategory >= 1
                                                    && ((TCpu) comp).InitSeqCategories[InitOItem.DefaultCategory
                                                    - 1].Fixed) {
                                                criticalError(new StringBuilder("Invalid initialization category ID \"")
                                                        .append(String.valueOf(Ind))
                                                        .append("\" - category is  FIXED").toString());
                                                return Result;
                                            }
                                            InitOItem.addCategory(Ind);
                                            CmdRed = skipBlanks(Line, CmdRed);
                                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                                continue;                       // more categories follow
                                            }
                                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ')') {
                                                CmdRed++;
                                                SYSTEM_PLONGINT CmdRedRef95 = new SYSTEM_PLONGINT(CmdRed);
                                                String tmpStr285 = getParam(Line, CmdRedRef95, 2);
                                                CmdRed = CmdRedRef95.val;
                                                Par.setLength(0);
                                                Par.append(tmpStr285);
                                                if ("ICON_USER".contentEquals(Par)) {
                                                    InitOItem.ImageIndex = 63;
                                                    SYSTEM_PLONGINT CmdRedRef96 = new SYSTEM_PLONGINT(CmdRed);
                                                    String tmpStr287 = getParam(Line, CmdRedRef96, 2);
                                                    CmdRed = CmdRedRef96.val;
                                                    Par.setLength(0);
                                                    Par.append(tmpStr287);
                                                } else if ("ICON_EXT_MODULE".contentEquals(Par)) {
                                                    InitOItem.ImageIndex = 29;
                                                    SYSTEM_PLONGINT CmdRedRef97 = new SYSTEM_PLONGINT(CmdRed);
                                                    String tmpStr289 = getParam(Line, CmdRedRef97, 2);
                                                    CmdRed = CmdRedRef97.val;
                                                    Par.setLength(0);
                                                    Par.append(tmpStr289);
                                                }
                                                break cmdSwitch;
                                            }
                                            criticalError(") expected after CAT=(");
                                            return Result;
                                        }
                                    } else if (peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                        // in CPU.DRV the item code goes to its own thread
                                        TThreadInfo ThrdInfo = new TThreadInfo(this, false);
                                        FThreads.addObject("%Initialization_item_#" + Str, ThrdInfo);
                                        ThrdInfo.FPrevSection = currentOutput;
                                        ThrdInfo.FPrevOutFileName.setLength(0);
                                        ThrdInfo.FPrevOutFileName.append(FOutputFileName);
                                        sectionChange("%${init-item)$%");
                                        currentOutput = ThrdInfo.FContent;
                                        FOutputFileName.setLength(0);
                                    } else {
                                        criticalError("Command %INITIALIZATION CATEGORY is allowed only in TST files (and it is ignored in DRV files)");
                                    }
                                }
                            } else {
                                criticalError("This command is allowed only for CPU.TST and CPU.DRV");
                                return Result;
                            }
                        } else if ("ITEM_END".contentEquals(Par)) {
                            if (comp != null && comp instanceof TCpu && peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
                                if (LvlDisabledText == 0L) {
                                    TThreadInfo ThrdInfo = null;
                                    Ind = FThreads.count();
                                    while (Ind > 0) {
                                        Ind--;
                                        ThrdInfo = (TThreadInfo) FThreads.getObject(Ind);
                                        if (ThrdInfo.FContent == currentOutput) {
                                            break;
                                        }
                                        ThrdInfo = null;
                                    }
                                    if (ThrdInfo != null && ThrdInfo.FPrevSection != null
                                            && FThreads.get(Ind).startsWith("%Initialization_item_#")) {
                                        sectionChange("%${init-item)$%");
                                        currentOutput = ThrdInfo.FPrevSection;
                                        FOutputFileName.setLength(0);
                                        FOutputFileName.append(ThrdInfo.FPrevOutFileName);
                                        ThrdInfo.FPrevSection = null;
                                        ThrdInfo.FPrevOutFileName.setLength(0);
                                    } else {
                                        criticalError("INITIALIZATION ITEM not active");
                                    }
                                }
                            } else {
                                criticalError("This command in allowed only in CPU.DRV");
                                return Result;
                            }
                        } else if ("DEFAULT_POSITION_OF_BEANS_INIT_CODE".contentEquals(Par)) {
                            if (LvlDisabledText == 0L) {
                                if (comp != null && comp instanceof TCpu) {
                                    if (peSts.CompTesting == PEtypes.TCompTesting.ctTST) {
                                        InitOItem = ((TCpu) comp).addInitSeqItem();
                                        InitOItem.ItmName.setLength(0);
                                        InitOItem.ItmName.append("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$");
                                        InitOItem.addCategory(10);
                                    } else if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE) {
                                        criticalError("This command is supported only in CPU.TST/CPU.DRV");
                                    }
                                } else {
                                    criticalError("This command is supported only in CPU.TST/CPU.DRV");
                                    return Result;
                                }
                            }
                        } else {
                            sectionChange("");                 // Close the previous section
                            FCurMethodName = "Init";
                            if ("asm".contentEquals(Par)) {
                                if (F_MPP.InitCodeAsm == null) {
                                    if (PEDebug.isCDEdebug()) {
                                        importantWarning_CDE("%INITIALIZATION asm section not supported in this script");
                                    }
                                    currentOutput = F_MPP.Implment;
                                    FOutputFileName.setLength(0);
                                } else {
                                    currentOutput = F_MPP.InitCodeAsm;
                                    if (comp != null) {
                                        FOutputFileName.setLength(0);
                                        FOutputFileName.append(peSts.DestDrivDirectory);
                                        FOutputFileName.append(comp.getDestFileName(PEtypes.TExtType.extASMBL, true, false));
                                    } else {
                                        FOutputFileName.setLength(0);
                                        FOutputFileName.append(peSts.DestDrivDirectory);
                                        FOutputFileName.append(FOwnerName);
                                        FOutputFileName.append('.');
                                        FOutputFileName.append(Config.getDestExt(peSts, PEtypes.TExtType.extASMBL));
                                    }
                                }
                            } else if (F_MPP.InitCode == null) {
                                if (PEDebug.isCDEdebug()) {
                                    importantWarning_CDE("%INITIALIZATION section not supported in this script");
                                }
                                currentOutput = F_MPP.Implment;
                                FOutputFileName.setLength(0);
                            } else {
                                currentOutput = F_MPP.InitCode;
                                FOutputFileName.setLength(0);
                            }
                        }
                    } else if ("REG_INIT_BEGIN".contentEquals(Str)) {
                        Result = true;
                        insideRegInitSection = true;
                    } else if ("SUBROUTINE_END".contentEquals(Str)) {
                        Result = true;
                        criticalError("%SUBROUTINE_END without %SUBROUTINE");
                    } else if ("createAHWTinfo".contentEquals(Str)) {
                        if (PEDebug.isFSLdebug()) {
                            Result = true;
                            createAHWTinfo();
                        } else {
                            Result = false;
                        }
                    } else if ("load_CWSP_info".contentEquals(Str) && PEDebug.isFSLdebug()) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (Line.charAt(CmdRed - 1) != '(') {
                                criticalError("Parameter(s) expected, but ( not found");
                            } else {
                                CmdRed++;
                            }
                            SYSTEM_PLONGINT CmdRedRef98 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr293 = getParam(Line, CmdRedRef98, 7);
                            CmdRed = CmdRedRef98.val;
                            Par.setLength(0);
                            Par.append(tmpStr293);
                            macroLine(Par);
                            Ind = CmdRed;
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) != ',') {
                                // only one parameter: the first part belongs to the file name
                                CmdRed = Ind;
                                SYSTEM_PLONGINT CmdRedRef99 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr295 = getParam(Line, CmdRedRef99, 8);
                                CmdRed = CmdRedRef99.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr295);
                                macroLine(Strg);
                                String tmpStr296 = Par.toString() + Strg;
                                Strg.setLength(0);
                                Strg.append(tmpStr296);
                                Par.setLength(0);
                            } else {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef100 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr298 = getParam(Line, CmdRedRef100, 8);
                                CmdRed = CmdRedRef100.val;
                                Strg.setLength(0);
                                Strg.append(tmpStr298);
                                macroLine(Strg);
                            }
                            String tmpStr299 = "CPUs\\" + "CW_" + SysUtils.Trim(Strg.toString()) + ".xml";
                            Strg.setLength(0);
                            Strg.append(tmpStr299);
                            if (Idea2Text.sysfileExists(Strg.toString(), getPackageFilter())) {
                                loadCWSPinfo(Strg.toString(), Par.toString());
                            } else {
                                criticalError(new StringBuilder("File not found: ").append(Strg).toString());
                            }
                        }
                    }
                    break;
                case 16:
                    if ("compute_fraction".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            Strg.setLength(0);
                            Strg.append(SYSTEM.Copy(Line, CmdRed, Line.length()));
                            macroLine(Strg);
                            CmdRed = 1;
                            CmdRed = skipBlanks(Strg.toString(), CmdRed);
                            if (CmdRed < Strg.length() && Strg.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                            } else {
                                criticalError("Incorrect parameters");
                            }
                            SYSTEM_PLONGINT CmdRedRef101 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr302 = getParam(Strg.toString(), CmdRedRef101, 8);
                            CmdRed = CmdRedRef101.val;
                            Str.setLength(0);
                            Str.append(tmpStr302);
                            if (CmdRed <= Strg.length() && Strg.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            CmdRed = skipBlanks(Strg.toString(), CmdRed);
                            SYSTEM_PLONGINT CmdRedRef102 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr304 = getParam(Strg.toString(), CmdRedRef102, 8);
                            CmdRed = CmdRedRef102.val;
                            Par.setLength(0);
                            Par.append(tmpStr304);
                            if (CmdRed <= Strg.length() && Strg.charAt(CmdRed - 1) == ',') {
                                CmdRed++;
                            }
                            CmdRed = skipBlanks(Strg.toString(), CmdRed);
                            SYSTEM_PLONGINT CmdRedRef103 = new SYSTEM_PLONGINT(CmdRed);
                            String tmpStr306 = getParam(Strg.toString(), CmdRedRef103, 8);
                            CmdRed = CmdRedRef103.val;
                            Par2.setLength(0);
                            Par2.append(tmpStr306);
                            try {
                                calculate_fraction(Str.toString(), SysUtilsReplacement.strToFloat(Par.toString()),
                                        SysUtils.StrToInt(Par2.toString()));
                            } catch (Exception Ex) {
                                PEDebug.printStackTraceForDebug(Ex);
                                criticalError(new StringBuilder("%compute_fraction failed with the following message: ")
                                        .append(Ex.getLocalizedMessage()).toString());
                            }
                        }
                    }
                    break;
                case 17:
                    if ("replaceGenLineEnd".contentEquals(Str)) {
                        // %replaceGenLineEnd 'old', 'new'[, 'lineIfNotMatching']
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (currentOutput != null && currentOutput.count() != 0) {
                                DoIt = false;
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,
                                        Line.charAt(CmdRed - 1), 256)) {
                                    SYSTEM_PLONGINT CmdRedRef307 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Par, CmdRedRef307);
                                    CmdRed = CmdRedRef307.val;
                                } else {
                                    criticalError("%replaceGenLineEnd - string1 not found");
                                    Par.setLength(0);
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed <= Line.length() && SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,
                                        Line.charAt(CmdRed - 1), 256)) {
                                    SYSTEM_PLONGINT CmdRedRef308 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Par2, CmdRedRef308);
                                    CmdRed = CmdRedRef308.val;
                                } else {
                                    criticalError("%replaceGenLineEnd - string2 not found");
                                    Par2.setLength(0);
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length()) {
                                    DoIt = true;
                                }
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                }
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed < Line.length()) {
                                    SYSTEM_PLONGINT CmdRedRef309 = new SYSTEM_PLONGINT(CmdRed);
                                    getString(Line, Strg, CmdRedRef309);
                                    CmdRed = CmdRedRef309.val;
                                } else {
                                    Strg.setLength(0);
                                }
                                if (Par.length() == 0) {
                                    criticalError("%replaceGenLineEnd - cannot replace empty string, string1 empty");
                                }
                                Str.setLength(0);
                                Str.append(currentOutput.get(currentOutput.count() - 1));
                                if (Str.length() >= Par.length() && SYSTEM.Copy(Str, 1 + Str.length() - Par.length(),
                                        Par.length()).contentEquals(Par)) {
                                    currentOutput.put(currentOutput.count() - 1,
                                            new StringBuffer().append(SYSTEM.Copy(Str, 1, Str.length() - Par.length()))
                                            .append(Par2).toString());
                                } else if (Strg.length() == 0) {
                                    if (!DoIt) {
                                        criticalError("End line does not match");
                                    }
                                } else {
                                    currentOutput.add(SYSTEM.Copy("                ", 1,
                                            Line.indexOf(Macros.MACRO_CHAR_STR)) + Strg.toString());
                                }
                            } else {
                                criticalError("No lines generated");
                            }
                        }
                    }
                    break;
                case 19:
                    if ("genPinRoutingReport".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            if (currentOutput == null) {
                                criticalError("Target section is not selected");
                                break;
                            }
                            StringBuffer lines = new StringBuffer(0);
                            lines.append(ReportGenerator.generateReport(peSts, ReportGenerator.ReportFormat.HTML_BODY));
                            // split the report into output lines
                            while (lines.length() > 0) {
                                int eoln = lines.indexOf("\n");
                                if (eoln < 0) {
                                    currentOutput.add(lines.toString());
                                    lines.setLength(0);
                                } else {
                                    currentOutput.add(lines.substring(0, eoln));
                                    lines.delete(0, eoln + 1);
                                }
                            }
                        }
                    }
                    break;
                case 20:
                    if ("saveCurrentSectionAs".contentEquals(Str)) {
                        Result = true;
                        if (PEDebug.isCDEdebug() && LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                if (currentOutput == null) {
                                    criticalError("Target section is not selected");
                                    break;
                                }
                                CmdRed++;
                                SYSTEM_PLONGINT CmdRedRef104 = new SYSTEM_PLONGINT(CmdRed);
                                Par.setLength(0);
                                Par.append(getParam(Line, CmdRedRef104, 8));
                                CmdRed = CmdRedRef104.val;
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in saveCurrentSectionAs, \")\" not found");
                                }
                                macroLine(Par);
                                try {
                                    SysUtilsReplacement.forceDirectories(SysUtilsReplacement.extractFilePath(Par.toString()));
                                    currentOutput.saveToFile(Par.toString());
                                } catch (Throwable e) {
                                    criticalError(new StringBuilder("File saving failed: ").append(Par.toString())
                                            .append("; ").append(e.getLocalizedMessage()).toString());
                                }
                            } else {
                                criticalError("Error in saveCurrentSectionAs, \"(\" not found");
                            }
                        }
                    }
                    break;
                case 21:
                    if ("synchronizeStaticFile".contentEquals(Str)) {
                        // %synchronizeStaticFile(sourceFile, projectFile, [options])
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                Par.setLength(0);
                                SYSTEM_PLONGINT CmdRedRef = new SYSTEM_PLONGINT(CmdRed);
                                Par.append(getParam(Line, CmdRedRef, 520));
                                CmdRed = CmdRedRef.val;
                                if (CmdRed < Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    Par2.setLength(0);
                                    CmdRedRef.val = CmdRed;
                                    Par2.append(getParam(Line, CmdRedRef, 520));
                                    CmdRed = CmdRedRef.val;
                                    if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                        CmdRed++;
                                        CmdRed = skipBlanks(Line, CmdRed);
                                        if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '[') {
                                            TStringList cmdOptions = new TStringList(2);
                                            CmdRed = readCommandOptions(Line, CmdRed, cmdOptions);
                                            if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                                criticalError("Right bracket not found after %copyStaticFile command");
                                            }
                                            macroLine(Par);
                                            macroLine(Par2);
                                            if (!Utils_Files.isAbsoluteDirectory(SysUtilsReplacement.extractFilePath(Par.toString()))) {
                                                StringBuffer sysDir = new StringBuffer();
                                                if (Idea2Text.sysfile_Exists_GetDir(peSts, Par.toString(), sysDir)) {
                                                    Par.insert(0, sysDir.toString());
                                                }
                                            }
                                            // convert the known options to flags, unknown ones stay in the list
                                            long options = 0L;
                                            if (!cmdOptions.remove("notCreateNew")) {
                                                options |= 1L;
                                            }
                                            if (cmdOptions.remove("confirmation")) {
                                                options |= 2L;
                                            }
                                            if (!cmdOptions.remove("autoCreateNew")) {
                                                options |= 4L;
                                            }
                                            if (cmdOptions.count() > 0) {
                                                criticalError_Development("The following options are not supported: "
                                                        + cmdOptions.getCommaText());
                                            }
                                            registerStaticFileForCopy(Par.toString(), Par2.toString(), options);
                                        } else {
                                            criticalError("Left square bracket not found after %copyStaticFile parameter");
                                        }
                                    } else {
                                        criticalError("Comma bracket not found after %copyStaticFile command");
                                    }
                                } else {
                                    criticalError("Comma not found after %copyStaticFile parameter");
                                }
                            } else {
                                criticalError("Left bracket not found after %copyStaticFile command");
                            }
                        }
                    }
                    break;
                case 27:
                    if ("AUTO_CREATE_MANIFEST_CONSTS".contentEquals(Str)) {
                        Result = true;
                        if (FGenConsts == null && FGenConstsAllowed) {
                            FGenConsts = new TStringList();
                            addDefine(FUsrDefines, "AUTO_CREATED_MANIFEST_CONSTS", "", false);
                        } else if (PEDebug.isCDEdebug()) {
                            if (peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS) {
                                addIntError_CDE("%AUTO_CREATE_MANIFEST_CONSTS not supported in this file");
                            } else if (peSts.DestCompilerDesc != null && !peSts.DestCompilerDesc.SupportsSmartBeanCodeGen) {
                                addScriptError(PEtypes.TErrorType.errWARN, true,
                                        "%AUTO_CREATE_MANIFEST_CONSTS not supported for selected compiler");
                            }
                        }
                    } else if ("USRSETREG_read_only_reg_bit".contentEquals(Str)) {
                        // USRSETREG_read_only_reg_bit(register, bit[, hint])
                        if (PEDebug.isCDEdebug() && FLvlInIfChanged != 0L) {
                            addIntError_CDE("USRSETREG_read_only_reg_bit used inside %changed condition");
                        }
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef104 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr312 = getParam(Line, CmdRedRef104, 8);
                                CmdRed = CmdRedRef104.val;
                                Str.setLength(0);
                                Str.append(tmpStr312);
                                macroLine(Str);
                                String tmpStr313 = SysUtils.Trim(Str.toString());
                                Str.setLength(0);
                                Str.append(tmpStr313);
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                    criticalError("Error in USRSETREG_read_only_reg_bit, \",\" not found");
                                }
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef105 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr315 = getParam(Line, CmdRedRef105, 520);
                                CmdRed = CmdRedRef105.val;
                                Par.setLength(0);
                                Par.append(tmpStr315);
                                macroLine(Par);
                                String tmpStr316 = SysUtils.Trim(Par.toString());
                                Par.setLength(0);
                                Par.append(tmpStr316);
                                if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    SYSTEM_PLONGINT CmdRedRef106 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr318 = getParam(Line, CmdRedRef106, 8);
                                    CmdRed = CmdRedRef106.val;
                                    Par2.setLength(0);
                                    Par2.append(tmpStr318);
                                    macroLine(Par2);
                                    String tmpStr319 = SysUtils.Trim(Par2.toString());
                                    Par2.setLength(0);
                                    Par2.append(tmpStr319);
                                } else {
                                    Par2.setLength(0);
                                }
                                if (F_MPP.UsrSetReg_ReadOnlyRegBits == null) {
                                    criticalError("Command USRSETREG_read_only_reg_bit not supported in this file");
                                } else if (Par2.length() != 0) {
                                    StrCls = new TStringClass();
                                    StrCls.S.setLength(0);
                                    StrCls.S.append(Par2);
                                    F_MPP.UsrSetReg_ReadOnlyRegBits.addObject(Str + "=" + Par, StrCls);
                                } else {
                                    F_MPP.UsrSetReg_ReadOnlyRegBits.add(Str + "=" + Par);
                                }
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in USRSETREG_read_only_reg_bit, \")\" not found");
                                }
                                CmdRed++;
                            } else {
                                criticalError("Error in USRSETREG_read_only_reg_bit, \"(\" not found");
                            }
                        }
                    } else if ("USRSETREG_read_only_reg_msk".contentEquals(Str)
                            || "USRSETREG_edit_able_reg_msk".contentEquals(Str)) {
                        if (PEDebug.isCDEdebug() && FLvlInIfChanged != 0L) {
                            addIntError_CDE("USRSETREG_????_????_reg_msk used inside %changed condition");
                        }
                        Result = true;
                        // '$' marks a read-only mask, '#' an editable mask
                        if ("USRSETREG_read_only_reg_msk".contentEquals(Str)) {
                            OperatorCh = '$';
                        } else {
                            OperatorCh = '#';
                            peSts.McuInit_RunUsrChgAfterEachBeanChange = true;
                        }
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef107 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr321 = getParam(Line, CmdRedRef107, 8);
                                CmdRed = CmdRedRef107.val;
                                Str.setLength(0);
                                Str.append(tmpStr321);
                                macroLine(Str);
                                String tmpStr322 = SysUtils.Trim(Str.toString());
                                Str.setLength(0);
                                Str.append(tmpStr322);
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ',') {
                                    criticalError("Error in USRSETREG_*__reg_msk, \",\" not found");
                                }
                                CmdRed++;
                                CmdRed = skipBlanks(Line, CmdRed);
                                SYSTEM_PLONGINT CmdRedRef108 = new SYSTEM_PLONGINT(CmdRed);
                                String tmpStr324 = getParam(Line, CmdRedRef108, 520);
                                CmdRed = CmdRedRef108.val;
                                Par.setLength(0);
                                Par.append(tmpStr324);
                                macroLine(Par);
                                String tmpStr325 = SysUtils.Trim(Par.toString());
                                Par.setLength(0);
                                Par.append(tmpStr325);
                                SysUtilsReplacement.strToInt64(Par.toString());  // the mask must be a number
                                if (OperatorCh == '$' && CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == ',') {
                                    CmdRed++;
                                    CmdRed = skipBlanks(Line, CmdRed);
                                    SYSTEM_PLONGINT CmdRedRef109 = new SYSTEM_PLONGINT(CmdRed);
                                    String tmpStr327 = getParam(Line, CmdRedRef109, 8);
                                    CmdRed = CmdRedRef109.val;
                                    Par2.setLength(0);
                                    Par2.append(tmpStr327);
                                    macroLine(Par2);
                                    String tmpStr328 = SysUtils.Trim(Par2.toString());
                                    Par2.setLength(0);
                                    Par2.append(tmpStr328);
                                } else {
                                    Par2.setLength(0);
                                }
                                if (F_MPP.UsrSetReg_ReadOnlyRegBits == null) {
                                    criticalError("Command USRSETREG_*_reg_msk not supported in this file");
                                } else if (!"0".contentEquals(Par)) {
                                    if (Par2.length() != 0) {
                                        StrCls = new TStringClass();
                                        StrCls.S.setLength(0);
                                        StrCls.S.append(Par2);
                                        F_MPP.UsrSetReg_ReadOnlyRegBits.addObject(Str + "=" + OperatorCh + Par, StrCls);
                                    } else {
                                        F_MPP.UsrSetReg_ReadOnlyRegBits.add(Str + "=" + OperatorCh + Par);
                                    }
                                }
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in USRSETREG_*_reg_msk, \")\" not found");
                                }
                                CmdRed++;
                            } else {
                                criticalError("Error in USRSETREG_*_reg_msk, \"(\" not found");
                            }
                        }
                    }
                    break;
                case 28:
                    if ("define_list_all_linked_files".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            processCommand_defineListLinkedFiles(Line, CmdRed);
                        }
                    }
                    break;
                case 29:
                    if ("define_list_all_project_files".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            processCommand_defineListProjectFiles(Line, CmdRed);
                        }
                    }
                    break;
                case 30:
                    if ("define_list_enabled_components".contentEquals(Str)) {
                        Result = true;
                        if (LvlDisabledText == 0L) {
                            CmdRed = skipBlanks(Line, CmdRed);
                            if (CmdRed <= Line.length() && Line.charAt(CmdRed - 1) == '(') {
                                CmdRed++;
                                Par.setLength(0);
                                SYSTEM_PLONGINT CmdRedRef = new SYSTEM_PLONGINT(CmdRed);
                                Par.append(getParam(Line, CmdRedRef, 520));
                                CmdRed = CmdRedRef.val;
                                macroLine(Par);
                                CmdRed = skipBlanks(Line, CmdRed);
                                if (CmdRed > Line.length() || Line.charAt(CmdRed - 1) != ')') {
                                    criticalError("Error in define_list_enabled_components, \")\" not found");
                                }
                                FUsrDefines.delList(Par.toString());
                                if (peSts.Project != null) {
                                    TCompnt compnt = null;
                                    while ((compnt = peSts.Project.getNextEnabledCompnt(compnt)) != null) {
                                        FUsrDefines.addToList(Par.toString(), compnt.getCompName());
                                    }
                                }
                            } else {
                                criticalError("Error in define_list_enabled_components, \"(\" not found");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return Result;
        }
        return Result;
    }
}
