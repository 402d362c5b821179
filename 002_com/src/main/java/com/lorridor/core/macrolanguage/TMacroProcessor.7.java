package com.lorridor.core.macrolanguage;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {

    /**
     * the collection of definitions, the variables, and lists
     * of the application
     */
    public TMP_Bindings FAppDefines;
    /**
     * the collection of definitions, the variables, and lists defined by the user
     */
    public TMP_Bindings FUsrDefines;
    public TFileInfo FFileInfo;
    /**
     * Inside level
     */
    public int InLvl;

    /**
     * the collection of definitions, the variables, and lists in the generated code
     */
    public TMP_Bindings PrgDefines;

    public TMacroProcParam F_MPP;
    // -----------------------------------------------------------------

    public boolean mcrcmdIFDEF(String DefName) {
        String symbVal;
        TListInfo listInfo;
        boolean Result = false;
        Result = false;
        if (DefName.length() == 0) {
            criticalError("No parameter (ifdef)");
            return Result;
        }
        if ((F_MPP != null) && (F_MPP.symbolsSurelyDefinedInChgScript != null) && (!F_MPP.symbolsSurelyDefinedInChgScript.containsKey(DefName))) {
            F_MPP.symbolsSurelyDefinedInChgScript.put(DefName, new Integer(InLvl));
        }
        symbVal = findDefName_Read(DefName, new SYSTEM_PPOINTER(null));
        if (symbVal != null) {
            Result = true;
            return Result;
        }
        listInfo = findList_Read(DefName);
        if (listInfo != null) {
            Result = true;
            return Result;
        }
        return Result;
    }

    public String getParam(String Line, SYSTEM_PLONGINT Pos, int ParType) {
        String Result = "";

        int InhrBrckt;
        char BrcktChar;
        int EndPos;
        int LineLength;
        char LineChar;
        boolean Cont;
        boolean BreakTheLoop;

        InhrBrckt = 0;
        BrcktChar = (char) 0;
        EndPos = Pos.val;
        LineChar = (char) 0;
        Cont = false;
        BreakTheLoop = false;

        if ((8 & ParType) == 0) {
            if ((0x10 & ParType) == 0) {
                EndPos = skipBlanks(Line, EndPos);
            }
        }
        Pos.val = EndPos;
        LineLength = Line.length();
        while (EndPos <= LineLength) {
            Cont = false;
            LineChar = Line.charAt(EndPos - 1);
            if ((('a' <= LineChar) && (LineChar <= 'z'))
                    || (('A' <= LineChar) && (LineChar <= 'Z'))
                    || (LineChar == '_')) {
                if ((0x1a & ParType) == 0) {
                    if ((0x40 & ParType) != 0) {
                        if ("B".contentEquals(SysUtils.UpperCase(String.valueOf(LineChar)))) {
                            EndPos++;
                            LineChar = Line.charAt(EndPos - 1);
                        }
                    }
                    if ((0x80 & ParType) != 0) {
                        if (!(
                                ((LineChar >= 'a') && (LineChar <= 'f'))
                                        || ((LineChar >= 'A') && (LineChar <= 'F'))
                        )) {
                            BreakTheLoop = true;
                        }
                    } else {
                        BreakTheLoop = true;
                    }
                }
            } else if (LineChar == '-') {
                if ((Pos.val >= EndPos) && (ParType == 1)
                        || (8 & ParType) != 0
                        || (0x10 & ParType) != 0) {
                    // do nothing
                } else {
                    BreakTheLoop = true;
                }
            } else if (('0' <= LineChar) && (LineChar <= '9')) {
                if ((0xb9 & ParType) != 0
                        || ((0x40 & ParType) != 0) && (LineChar <= '1')) {
                } else {
                    BreakTheLoop = true;
                }
            } else if (LineChar == '.') {
                if ((0x38 & ParType) == 0) {
                    BreakTheLoop = true;
                } else {
                    // OK
                }
            } else if (LineChar == '%') {
                if ((0x18 & ParType) == 0
                        || ((8 & ParType) != 0)
                        && ((4 & ParType) != 0)) {
                    if ((4 & ParType) == 0) {
                        BreakTheLoop = true;
                    } else if (EndPos < LineLength) {
                        switch (Line.charAt(EndPos)) {
                            case '@': {
                                EndPos++;
                                BrcktChar = '@';
                                break;
                            }
                            case '#': {
                                EndPos++;
                                break;
                            }
                            case '"':
                            case '\'':
                            case '`':
                            case '[': {
                                if (BrcktChar != 0) {
                                    // string inside string
                                    SYSTEM_PLONGINT nested_EndPos = new SYSTEM_PLONGINT(EndPos);
                                    getParam(Line, nested_EndPos, ParType);
                                    EndPos = nested_EndPos.val;
                                    Cont = true;
                                    break;
                                }
                                EndPos++;
                                BrcktChar = Line.charAt(EndPos - 1);
                                if (BrcktChar == '[') {
                                    BrcktChar = ']';
                                }
                                break;
                            }
                        }
                        if (Cont) {
                            continue;
                        }
                    }
                }
            } else if (LineChar == ',') {
                if ((0x10 & ParType) == 0
                        && BrcktChar != ']'
                        && ((0x200 & ParType) == 0 || InhrBrckt == 0)
                ) {
                    BreakTheLoop = true;
                } else {
                    // OK
                }
            } else if (LineChar == '@') {
                if (BrcktChar == '@') {
                    BrcktChar = (char) 0;
                    if ((4 & ParType) == 0) {
                        BreakTheLoop = true;
                    } else if (EndPos < LineLength) {
                        switch (Line.charAt(EndPos)) {
                            case '"':
                            case '\'':
                            case '`':
                            case '[': {
                                if (BrcktChar != 0) {
                                    // string inside string
                                    SYSTEM_PLONGINT nested_EndPos = new SYSTEM_PLONGINT(EndPos);
                                    getParam(Line, nested_EndPos, ParType);
                                    EndPos = nested_EndPos.val;
                                    Cont = true;
                                    break;
                                }
                                EndPos++;
                                BrcktChar = Line.charAt(EndPos - 1);
                                if (BrcktChar == '[') {
                                    BrcktChar = ']';
                                }
                                break;
                            }
                            case '#': {
                                EndPos++;
                                break;
                            }
                            case '@': {
                                EndPos++;
                                BrcktChar = '@';
                                break;
                            }
                        }
                        if (Cont) {
                            continue;
                        }
                    }
                } else if ((0x100 & ParType) != 0) {
                    if (BrcktChar == 0) {
                        BrcktChar = '@';
                    }
                    if ((EndPos < LineLength) && (Line.charAt(EndPos) == '>')) {
                        EndPos++;
                    }
                } else if ((0x18 & ParType) != 0) {
                    // OK
                } else {
                    BreakTheLoop = true;
                }
            } else if ((LineChar == '\'') || (LineChar == '"') || (LineChar == '`') || (LineChar == ']')) {
                if ((LineChar == BrcktChar) || ((0x18 & ParType) != 0)) {
                    if (BrcktChar == ']') {
                        BrcktChar = (char) 0;
                    }
                } else {
                    BreakTheLoop = true;
                }
            } else if (LineChar == ')') {
                if ((0x18 & ParType) == 0 || InhrBrckt <= 0) {
                    if ((0x10 & ParType) != 0) {
                        EndPos++;
                    }
                    BreakTheLoop = true;
                } else {
                    InhrBrckt--;
                }
            } else if (LineChar == '(') {
                if ((0x18 & ParType) == 0) {
                    BreakTheLoop = true;
                } else {
                    InhrBrckt++;
                }
            } else if ((0x18 & ParType) != 0
                    || BrcktChar == ']') {
                // OK
            } else {
                BreakTheLoop = true;
            }
            if (BreakTheLoop) {
                break;
            }
            EndPos++;
        }
        Result = SYSTEM.Copy(Line, Pos.val, EndPos - Pos.val);
        Pos.val = EndPos;
        return Result;
    }

    public String getParamLineWithMacros(String lineStr, int startPos) {
        String Result;
        StringBuffer Result_sb;
        int StartPos, EndPos;
        Result_sb = new StringBuffer();
        Result_sb.setLength(0);
        Result_sb.append(SYSTEM.Copy(lineStr, startPos, lineStr.length() + 1 - startPos));
        StartPos = 1;
        StartPos = skipBlanks(Result_sb.toString(), StartPos);
        Result_sb.delete(0, StartPos - 1);
        EndPos = Result_sb.length() - 1;
        while (EndPos >= 0 && ((Result_sb.charAt(EndPos) == ' ') || (Result_sb.charAt(EndPos) == '\t'))) {
            Result_sb.delete(EndPos, EndPos + 1);
            EndPos--;
        }
        if (Result_sb.toString().startsWith("%<") && Result_sb.toString().endsWith(">")) {
            Result_sb.delete(EndPos, EndPos + 1);
            Result_sb.delete(0, 2);
        }
        Result = Result_sb.toString();
        return Result;
    }

    public String getParamLine(String lineStr, int startPos) {
        StringBuffer Result = new StringBuffer(getParamLineWithMacros(lineStr, startPos));
        macroLine(Result);
        return Result.toString();
    }

    public boolean getString(String Line, StringBuffer S, SYSTEM_PLONGINT PPos) {
        boolean Result = false;
        int EndPos;
        char StartChar;

        Result = false;
        S.setLength(0);
        StartChar = Line.charAt(PPos.val - 1);
        DelphiSystem.Assert(SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, StartChar, 256), "TMacroProcessor.getString: StartChar in CHARS_APOSTROPHES_EXTENDED");
        EndPos = PPos.val + 1;
        while ((EndPos <= Line.length())
                && (Line.charAt(EndPos - 1) != StartChar)) {

            EndPos++;
        }
        if (EndPos > Line.length()) {
            return Result;
        }
        EndPos++;
        S.setLength(0);
        S.append(SYSTEM.Copy(Line, PPos.val + 1, EndPos - PPos.val - 2));

        PPos.val = EndPos;
        if (StartChar == '~') {
            // expand macros in the string

            macroLine(S);
        }

        Result = true;
        return Result;
    }

    public boolean getStringEx(String Line, StringBuffer S, SYSTEM_PLONGINT PPos, String ParamDescr) {
        StringBuilder tmpStr = new StringBuilder();

        boolean Result = false;
        Result = false;
        PPos.val = skipBlanks(Line, PPos.val);
        if (PPos.val > Line.length()) {
            criticalError("Parameter of type string not found (" + ParamDescr + ")");
            return Result;
        }
        if (SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED, Line.charAt(PPos.val - 1), 256)) {
            Result = getString(Line, S, PPos);
        } else {
            S.setLength(0);
            if (Line.charAt(PPos.val - 1) == '%') {
                S.setLength(0);
                S.append(getParam(Line, PPos, 4));
            } else {
                while ((PPos.val <= Line.length())
                        && SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Line.charAt(PPos.val - 1), 256)) {
                    tmpStr.setLength(0);
                    tmpStr.append(S);
                    tmpStr.append(Line.charAt(PPos.val - 1));
                    S.setLength(0);
                    S.append(tmpStr);
                    PPos.val++;
                }
            }
            if (S.length() == 0) {
                criticalError("Parameter of type string not found (" + ParamDescr + ")");
                return Result;
            }
            replaceSymbol(S, Line, PPos, false, true, new SYSTEM_PBOOLEAN(false));
            Result = true;
        }
        return Result;
    }

    // -------------------------------------------------------------------------
    private String getListValue(String ListName, String Value) {
        String Result;

        Result = Value;

        if (Result.length() == 0) {
            Result = String.valueOf('\u0001');
        } else if (!Utils_StrList.isCorrectList(Result)) {
            criticalError("Symbol is not correct list: \"" + ListName + "\"");
            Result = String.valueOf('\u0001');
        } else if (Result.length() == 2) {
            Result = String.valueOf('\u0001');
        } else {
            // Result contains correct value
        }
        return Result;
    }

    public void addToUsrList(String ListName, String Value) {
        TListInfo li;
        TStringList StrList;

        li = _findList(ListName, FUsrDefines);
        if (li == null) {
            if (findDefName(ListName, new SYSTEM_PPOINTER(null)) != null) {
                criticalError("Symbol already defined, cannot create list: " + ListName);
            }
            StrList = new TStringList();
            StrList.add(Value);

            if (!FUsrDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
                DelphiSystem.Assert(false);
            }

            if (PEDebug.isCDEdebug() && FFileInfo != null && (FFileInfo.definedSymbols != null)) {
                if (!FFileInfo.definedSymbols.containsKey(ListName)) {
                    FFileInfo.definedSymbols.put(ListName, false);
                }
            }
        } else {
            li.addListItem(Value);
        }
    }

    public void addToPrgList(String ListName, String Value) {
        String symbValue;
        StringBuilder LastValue = new StringBuilder();
        StringBuffer foundSymbName;

        if (PrgDefines != null) {
            foundSymbName = new StringBuffer();
            symbValue = _findDefName(ListName, false, PrgDefines, foundSymbName);

            if (symbValue == null) {
                addDefine(PrgDefines, ListName,
                        String.valueOf('\u0001') + Value + '\u0002',
                        false);
            } else {
                LastValue.setLength(0);
                LastValue.append(getListValue(foundSymbName.toString(), symbValue));
                if (PEDebug.isCDEdebug()) {
                    if (!Utils_StrList.LIST_BEG_STR.contentEquals(LastValue)) {
                        if (!Utils_StrList.isCorrectList(LastValue.toString())) {
                            addIntError_CDE("It is not a list: \"" + ListName + "\"");
                        }
                    }
                }

                if (LastValue.length() > 1) {
                    LastValue.setCharAt(LastValue.length() - 1, '\u0003');
                } else {
                    LastValue.setLength(0);
                    LastValue.append('\u0001');
                }

                if (Utils_StrList.LIST_BEG_STR.contentEquals(LastValue)
                        && (Utils_StrList.LIST_BEG_STR + Utils_StrList.LIST_END_STR).contentEquals(symbValue)) {
                    LastValue.append('\u0003');
                }

                addDefine(PrgDefines, ListName, LastValue + Value + '\u0002',
                        true);
            }
        } else {
            throw ExceptionDelphi.Create("Undefined PrgDefines");
        }
    }


    public void addToAppList(String ListName, String Value) {
        TListInfo li;
        TStringList strList;

        if (_findDefName(ListName, false, FAppDefines) != null) {
            criticalError("Error in list name, symbol \"" + ListName + "\" already used");
            return;
        }
        if (_findDefName(ListName, false, FAppDefines.deprecatedDefines) != null) {
            criticalError("Error in list name, symbol \"" + ListName + "\" already used (deprecated)");
            return;
        }
        li = this._findList(ListName, this.FAppDefines);
        if (li == null) {
            if (findDefName(ListName, new SYSTEM_PPOINTER(null)) != null) {
                criticalError("Symbol already defined, cannot create list: " + ListName);
                return;
            }
            strList = new TStringList();
            strList.add(Value);
            if (!FAppDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, strList))) {
                DelphiSystem.Assert(false);
            }
        } else {
            li.addListItem(Value);
        }
    }


    public void delAppList(String ListName) {
        if (!FAppDefines.delList(ListName)) {
            if (PEDebug.isCDEdebug()) {
                if (_findDefName(ListName, false, FAppDefines) != null) {
                    addIntError_CDE("Cannot remove global list: " + ListName);
                } else if (_findDefName(ListName, false, FAppDefines.deprecatedDefines) != null) {
                    addIntError_CDE("Cannot remove global list (deprecated): " + ListName);
                }
            }
        }
    }

    /**
     * add a value to a list if there is no duplicate
     */
    public void addToUsrListNoDupl(String ListName, String Value) {
        TListInfo li;
        TStringList StrList;

        if ((_findDefName(ListName, false, FUsrDefines) != null)
                || (_findDefName(ListName, false, PrgDefines) != null)) {
            criticalError("Error in list name, symbol \"" + ListName + "\" is already used");
        } else {
            li = _findList(ListName, FUsrDefines);
            if (li == null) {
                StrList = new TStringList();
                StrList.add(Value);

                if (!FUsrDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
                    DelphiSystem.Assert(false);
                }

                if (PEDebug.isCDEdebug() && FFileInfo != null && (FFileInfo.definedSymbols != null)) {
                    if (!FFileInfo.definedSymbols.containsKey(ListName)) {
                        FFileInfo.definedSymbols.put(ListName, false);
                    }
                }

            } else {
                if (li.indexOfItem(Value) < 0) {
                    li.addListItem(Value);
                }
            }
        }
    }

    /**
     * This procedure adds the input value to the list if there is no
     * duplicate in this list. If there is no list to add to, a new list
     * is created.
     *
     * @param ListName List name
     * @param Value    Value to add
     */
    private void addToPrgListNoDupl(String ListName, String Value) {
        String symbVal;
        StringBuffer LastValue;
        StringBuffer foundSymbName;

        if (PrgDefines == null) {
            throw ExceptionDelphi.Create("Undefined PrgDefines");
        }

        foundSymbName = new StringBuffer();
        symbVal = _findDefName(ListName, false, PrgDefines, foundSymbName);
        if (symbVal == null) {
            addDefine(PrgDefines, ListName,
                    String.valueOf('\u0001') + Value + '\u0002',
                    false);
        } else {
            LastValue = new StringBuffer();
            LastValue.append(getListValue(foundSymbName.toString(), symbVal));

            if (Utils_StrList.findItemInList(LastValue.toString(), Value) < 0) {
                if (!Utils_StrList.LIST_BEG_STR.contentEquals(LastValue)) {
                    if (!Utils_StrList.isCorrectList(LastValue.toString())) {
                        criticalError("It is not a list: \"" + ListName + "\"");
                    }
                }

                if (LastValue.length() > 1) {
                    LastValue.setCharAt(LastValue.length() - 1, '\u0003');
                } else {
                    LastValue.setLength(0);
                    LastValue.append('\u0001');
                }

                addDefine(PrgDefines, ListName, LastValue + Value + '\u0002',
                        true);

            }

        }
    }



    public void addToAppListNoDupl(String ListName, String Value) {
        TListInfo li;
        TStringList StrList;

        li = _findList(ListName, FAppDefines);
        if (li == null) {
            StrList = new TStringList();
            StrList.add(Value);

            if (!FAppDefines.addList(ListName, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
                DelphiSystem.Assert(false);
            }
        } else {
            if (li.indexOfItem(Value) < 0) {
                li.addListItem(Value);
            }
        }
    }

}
