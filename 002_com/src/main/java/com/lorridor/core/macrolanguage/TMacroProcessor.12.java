package com.lorridor.core.macrolanguage;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.registersview.TRegBitsMasks;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.math.BigInteger;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>
{
    private TPE_Sts peSts;   // PE status structure

    public TMP_Bindings FAppDefines;
    public TStringList currentOutput;
    public TFileInfo FFileInfo;
    public String FCurMethodName;
    public boolean FMethodCodeBegin;

    public TMethodPos FCurMethodPos;

    private int numProcessedLines;
    public int InLvl;

    public TMacroProcParam F_MPP;


    /**
     * Returns the text after the first '(' and truncates Par to the part before it,
     * without trailing blanks and tabs.
     */
    public String stripParams(StringBuffer Par) //string;
    {
        String Result = "";
        int Ind = 0; //integer;

        // Ind is the 1-based position of '(', or 0 when there is none.
        Ind = 1 + Par.indexOf("(");

        if (Ind > 0)
        {
            // The returned text keeps the closing ')', which defineParams uses to detect the end
            // of the list. For example, "Foo  (a,b)" returns "a,b)" and leaves "Foo" in Par.
            Result = SYSTEM.Copy(Par, Ind + 1, Par.length() - Ind);
            // Ind is walked back over blanks and tabs so that the kept head has no trailing
            // whitespace.
            while (true)
            {
                if (--Ind == 0)
                {
                    break;
                }
                if (!((Par.charAt(Ind - 1) == ' ')
                        || (Par.charAt(Ind - 1) == '\t')))
                {
                    break;
                }
            }
            String headText = SYSTEM.Copy(Par, 1, Ind);
            Par.setLength(0);
            Par.append(headText);
        }
        else
        {
            Result = "";
        }
        return Result;
    }

    /**
     * Splits Params into the parameter values of FilInf and returns the number of parameters read.
     */
    public int defineParams(TFileInfo FilInf,
            String Params,
            boolean PerformMacroLineParams,
            int ParamCount)
    {

        int Result = 0;  //longint;
        int CurPos = 0;  //integer;
        int Symb = 0;    //integer;
        int BrcktNest = 0;
        StringBuffer Par = new StringBuffer();

        int MaxParamsCount;  //integer;
        DelphiSystem.Assert((ParamCount >= 0), "defineParams: (ParamCount >= 0)");
        DelphiSystem.Assert((ParamCount <= 16), "defineParams: (ParamCount <= MAX_NUMBER_OF_SUBR_PARAMS)");
        MaxParamsCount = Utils_Convert.minI(16, ParamCount);
        Result = 0;
        // An empty Params returns 0 and leaves paramValues untouched.
        if (Params.length() != 0)
        {
            if (PerformMacroLineParams == true)
            {
                BrcktNest = 0;
                CurPos = 1;

                Result = Result + 1;

                // Only top-level commas are counted, and counting stops at the ')' that closes the
                // list. For example, "a,f(b,c))" counts 2 parameters.
                while (CurPos <= Params.length())
                {
                    if (Params.charAt(CurPos - 1) == ')')
                    {
                        if (BrcktNest == 0)
                        {
                            break;
                        }
                        else
                        {
                            BrcktNest = BrcktNest - 1;
                        }
                    }
                    else
                    {
                        switch (Params.charAt(CurPos - 1))
                        {
                            case '(':
                                BrcktNest = BrcktNest + 1;
                                break;
                            case ',':
                                if (BrcktNest == 0)
                                {
                                    Result = Result + 1;
                                }
                                break;
                        }
                    }
                    CurPos = CurPos + 1;
                }
                // When the raw count does not match, the whole list is expanded once and parsed
                // again without expanding each parameter.
                if (Result != ParamCount)
                {
                    Par.setLength(0);
                    Par.append(Params);
                    macroLine(Par);
                    return defineParams(FilInf, Par.toString(), false, ParamCount);
                }
                //Se po izpulnenieto na defineparams sa na izhod i broqt na parametrite ne e validen
                //to trqbva da se izpulni ponovo defineparams s veche izpulneni vuv vhodnite parametri
                //rekurzivni macroLineProcess s Params
                Result = 0;
            }

            CurPos = 1;
            Symb = 1;
            while (true)
            {
                SYSTEM_PLONGINT curPosRef = new SYSTEM_PLONGINT(CurPos);
                String paramText = getParam(Params, curPosRef, 520);
                CurPos = curPosRef.val;
                Par.setLength(0);
                Par.append(paramText);

                if (PerformMacroLineParams == true)
                {
                    macroLine(Par);
                }

                // Parameter values are stored from index 1. At least one parameter is always
                // stored, even when MaxParamsCount is 0.
                FilInf.paramValues[Symb] = Par.toString();
                Result = Result + 1;
                if (CurPos <= Params.length())
                {
                    if (Params.charAt(CurPos - 1) == ')')
                    {
                        break;
                    }
                    else if (Params.charAt(CurPos - 1) == ',')
                    {
                        CurPos = CurPos + 1;
                    }
                    else
                    {
                        criticalError("\",\" expected after parameter");
                        break;
                    }
                }
                else
                {
                    break;
                }
                Symb = Symb + 1;

                // After the limit is reached, CurPos already points past the comma. The check
                // below then reports the surplus parameters as a missing ")".
                if (Symb > MaxParamsCount)
                {
                    break;
                }
            }//while

            if (!((CurPos <= Params.length())
                    && (Params.charAt(CurPos - 1) == ')')))
            {
                criticalError("\")\" expected after parameters");
            }
        }//if <> '' then begin
        return Result;
    }

    /**
     * Recognizes the register initialization include files and sets Width to the register width in bits.
     */
    public Macros.TSetRegOperation isRegInitInclude(String IncludedFileName, SYSTEM_PSMALLINT Width)
    {
        if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits8_Rst.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8Block.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8_PIB.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srSET_CLR;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits16_Rst.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16Block.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16_PIB.prg")))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srSET_CLR;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits32.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetRegBits32_Rst.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32Block.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32_Rst.prg")))
        {
            Width.val = 32;
            return Macros.TSetRegOperation.srSET_CLR;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg8_Rst.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srASSIGN;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg16_Rst.prg")))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srASSIGN;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg32.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\SetReg32_Rst.prg")))
        {
            Width.val = 32;
            return Macros.TSetRegOperation.srASSIGN;
        }
        else if (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg8Enable.prg"))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srSET_CLR_ENABLE;
        }
        else if (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg16Enable.prg"))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srSET_CLR_ENABLE;
        }
        else if (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\InitReg32Enable.prg"))
        {
            Width.val = 32;
            return Macros.TSetRegOperation.srSET_CLR_ENABLE;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg8_Rst.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srASSIGN2;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg16.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set2Reg16_Rst.prg")))
        {
            Width.val = 16;
            return Macros.TSetRegOperation.srASSIGN2;
        }
        else if ((IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set4Reg8.prg"))
                || (IncludedFileName.equalsIgnoreCase("Drivers\\Common\\Set4Reg8_Rst.prg")))
        {
            Width.val = 8;
            return Macros.TSetRegOperation.srASSIGN4;
        }
        else
        {
            Width.val = 0;
            return Macros.TSetRegOperation.srUNKNOWN;
        }
    }

    /**
     * Parses the parameters of a register initialization include and passes the resulting
     * set/clear masks of each register to macroCmd_processRegisterInitValue.
     */
    public void processRegisterInitalization(Macros.TSetRegOperation SROperation,
            short Width,
            String Par2)
    {

        StringBuffer[] Params = new StringBuffer[16 + 1];  //array [0..MAX_NUMBER_OF_SUBR_PARAMS] of string;
        int index;
        TRegBitsMasks regMasks = new TRegBitsMasks();

        BigInteger ValueMask = BigInteger.ZERO; //int64;
        String RegName1 = "";

        SYSTEM.InitArray(Params);
        RegName1 = "";

        if (currentOutput == null)
        {
            return;
        }
        // A temporary file info is pushed so that defineParams writes into its own paramValues
        // table. The finally block pops it again and restores the previous one, even when parsing
        // throws.
        FFileInfo = new TFileInfo(peSts, FFileInfo, InLvl, numProcessedLines);

        try
        {
            // No macro expansion is done on the text. At most 9 parameters are read, and any
            // further one triggers the ")" expected error.
            defineParams(FFileInfo, Par2, false, 9);
            //get actual param values, 16 for each macro
            for (index = 1; index <= 16; index++)
            {
                Params[index].setLength(0);
                Params[index].append(FFileInfo.paramValues[index]);
            }
        }
        finally
        {
            TFileInfo DelFileInfo = FFileInfo;
            FFileInfo = FFileInfo.FPrevInfo;
            DelFileInfo.FPrevInfo = null;
            DelFileInfo.Destroy();
        }

        // ValueMask is all ones across the register width, for example 0xFF for Width 8. When
        // Width is 0 it is zero.
        ValueMask = (BigInteger.ONE.shiftLeft(Width)).subtract(BigInteger.ONE);

        // Parameters 1 and 2 are always required. Parameter 3 is required for srSET_CLR and
        // srASSIGN2. A missing parameter is reported only in CDE debug mode and otherwise ends the
        // call silently.
        if ((Params[1].length() == 0)
                || (Params[2].length() == 0)
                || (((SROperation == Macros.TSetRegOperation.srSET_CLR)
                || (SROperation == Macros.TSetRegOperation.srASSIGN2))
                && (Params[3].length() == 0)))
        {
            if (PEDebug.isCDEdebug())
            {
                addIntError_CDE("(InitReg:) Error in parameters");
            }
            return;
        }

        RegName1 = SysUtils.Trim(Params[1].toString());

        try
        {
            switch (SROperation)
            {
                case srSET_CLR:
                case srSET_CLR_ENABLE:
                {
                    regMasks.clrMask = SysUtilsReplacement.strToBigInt(Params[2].toString());
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[3].toString());
                    if (PEDebug.isCDEdebug())
                    {
                        if ((regMasks.clrMask.compareTo(ValueMask) > 0)
                                || (regMasks.setMask.compareTo(ValueMask) > 0))
                        {
                            addIntError_CDE("Register initialization: Value out of range");
                        }
                    }

                    if (SROperation == Macros.TSetRegOperation.srSET_CLR_ENABLE)
                    {
                        // The '@' prefix marks the register name as an enable-style initialization
                        // for the receiving method.
                        RegName1 = '@' + RegName1;
                    }

                    macroCmd_processRegisterInitValue(SROperation, RegName1, regMasks);
                    break;
                }

                case srASSIGN:
                {
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[2].toString());
                    if (PEDebug.isCDEdebug())
                    {
                        if (regMasks.setMask.compareTo(ValueMask) > 0)
                        {
                            addIntError_CDE("Register initialization: Value out of range");
                        }
                    }
                    // Every bit inside the register width that is not set gets cleared. For
                    // example, Width 8 and value 0x05 give a clear mask of 0xFA.
                    regMasks.clrMask = regMasks.setMask.not().and(ValueMask);
                    macroCmd_processRegisterInitValue(SROperation, RegName1, regMasks);
                    break;
                }

                case srASSIGN2:
                {
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[3].toString());
                    // BigInteger.not() of a non-negative value is negative, so clrMask has every
                    // bit set above the value's own bits. The masks below keep only Width bits of
                    // each part. For example, Width 8 and value 0x1234 give a low part with set
                    // 0x34 and clear 0xCB, and a high part with set 0x12 and clear 0xED.
                    regMasks.clrMask = regMasks.setMask.not();
                    switch (Width)
                    {
                        case 8:
                        case 16:
                        {
                            TRegBitsMasks highMasks;
                            TRegBitsMasks lowMasks;

                            lowMasks = new TRegBitsMasks();
                            highMasks = new TRegBitsMasks();

                            lowMasks.setMask = regMasks.setMask.and(ValueMask);
                            lowMasks.clrMask = regMasks.clrMask.and(ValueMask);
                            highMasks.setMask = regMasks.setMask.shiftRight(Width).and(ValueMask);
                            highMasks.clrMask = regMasks.clrMask.shiftRight(Width).and(ValueMask);

                            // On a big-endian target the first named register receives the high
                            // part. Otherwise it receives the low part.
                            if ((peSts.TgtCpu != null)
                                    && peSts.TgtCpu.BigEndian)
                            {
                                macroCmd_processRegisterInitValue(SROperation, RegName1, highMasks);
                                macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), lowMasks);
                            }
                            else
                            {
                                macroCmd_processRegisterInitValue(SROperation, RegName1, lowMasks);
                                macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), highMasks);
                            }
                            break;
                        }
                        default:
                        {
                            // Only 8 and 16 bit halves are split. A 32 bit srASSIGN2 reaches the
                            // catch below and becomes a critical error.
                            throw ExceptionDelphi.Create("Unsupported width");
                        }
                    }//case Width

                    break;
                }//of srASSIGN2

                case srASSIGN4:
                {
                    // Parameters 1 to 4 name the four registers and parameter 5 holds the combined
                    // value. r0 is the least significant Width bits.
                    regMasks.setMask = SysUtilsReplacement.strToBigInt(Params[5].toString());
                    regMasks.clrMask = regMasks.setMask.not();

                    TRegBitsMasks r0Masks = new TRegBitsMasks();
                    TRegBitsMasks r1Masks = new TRegBitsMasks();
                    TRegBitsMasks r2Masks = new TRegBitsMasks();
                    TRegBitsMasks r3Masks = new TRegBitsMasks();

                    r0Masks.setMask = regMasks.setMask.and(ValueMask);
                    r0Masks.clrMask = regMasks.clrMask.and(ValueMask);

                    r1Masks.setMask = regMasks.setMask.shiftRight(Width).and(ValueMask);
                    r1Masks.clrMask = regMasks.clrMask.shiftRight(Width).and(ValueMask);

                    r2Masks.setMask = regMasks.setMask.shiftRight(2 * Width).and(ValueMask);
                    r2Masks.clrMask = regMasks.clrMask.shiftRight(2 * Width).and(ValueMask);

                    r3Masks.setMask = regMasks.setMask.shiftRight(3 * Width).and(ValueMask);
                    r3Masks.clrMask = regMasks.clrMask.shiftRight(3 * Width).and(ValueMask);

                    // On a big-endian target the first register receives the most significant part
                    // (r3). For example, with Width 8 and value 0x11223344, r3 is 0x11 and r0 is
                    // 0x44.
                    if ((peSts.TgtCpu != null)
                            && peSts.TgtCpu.BigEndian)
                    {
                        macroCmd_processRegisterInitValue(SROperation, RegName1, r3Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), r2Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[3].toString()), r1Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[4].toString()), r0Masks);
                    }
                    else
                    {
                        macroCmd_processRegisterInitValue(SROperation, RegName1, r0Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[2].toString()), r1Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[3].toString()), r2Masks);
                        macroCmd_processRegisterInitValue(SROperation, SysUtils.Trim(Params[4].toString()), r3Masks);
                    }

                    break;
                }//of srASSIGN4

                default:
                {
                    throw ExceptionDelphi.Create("Unsupported SetReg operation type");
                }

            }//of case
        }
        catch (Exception Excp)
        {
            criticalError("(InitReg:) Error in parameters" + ": " + Excp.getLocalizedMessage());
            return;
        }
    }

    private void checkAllowedGlobalSymbol(String symbolName)
    {
        String accessRights;  // EString;
        boolean found;

        if (PEDebug.isFSLdebug())
        {
            // Checks run only in FSL debug mode and only when a list of allowed symbols exists.
            if (!peSts.allowedDefineGlobalSymbols.isEmpty())
            {
                accessRights = peSts.allowedDefineGlobalSymbols.get(symbolName);
                if (accessRights == null)
                {
                    // Exact names are checked first, then symbols already matched to a mask, and
                    // only then are the masks scanned.
                    accessRights = peSts.allowedDefineGlobalSymbols_FoundMatchingMasks.get(symbolName);
                    if (accessRights == null)
                    {
                        found = false;

                        for (TPE_Sts.AllowedGlobalSymbolMask mask : peSts.allowedDefineGlobalSymbolMasks)
                        {
                            // The first matching mask wins. Its access is cached so the next
                            // lookup of this symbol skips the pattern scan.
                            if (mask.pattern.matcher(symbolName).matches())
                            {
                                found = true;
                                accessRights = mask.access;
                                peSts.allowedDefineGlobalSymbols_FoundMatchingMasks.put(symbolName, accessRights);
                                checkOwnerAccessToGlobalSymbol(accessRights, "Creating", symbolName);
                                break;
                            }
                        }

                        // Unmatched symbols are not cached, so each new attempt scans the masks
                        // again and warns again.
                        if (!found)
                        {
                            addScriptError(PEtypes.TErrorType.errWARN, true, "{{INTERNAL}} Creating global symbol \"" + symbolName
                                    + "\" is not allowed for any component of the selected family.");
                        }
                    }
                    else
                    {
                        checkOwnerAccessToGlobalSymbol(accessRights, "Creating", symbolName);
                    }
                }
                else
                {
                    checkOwnerAccessToGlobalSymbol(accessRights, "Creating", symbolName);
                }
            }
        }
    }

    public void makeSubstring(String Symbol, int From, int Len)
    {
        String SymbVal;
        TMP_Bindings Defines = null;

        SYSTEM_PPOINTER definesRef = new SYSTEM_PPOINTER(Defines);
        SymbVal = findDefName_Read(Symbol, definesRef);
        Defines = (TMP_Bindings) definesRef.getValUnchecked();

        // Symbols held in FAppDefines or its deprecated defines cannot be changed here.
        if (((SymbVal != null)
                && (Defines != FAppDefines)) && (Defines != FAppDefines.deprecatedDefines))
        {
            // From is 1-based. For example, with the value "ABCDE", From 2 and Len 4 gives "BCDE"
            // (2+4 <= 6), while From 3 and Len 4 fails (7 > 6). Len 0 yields an empty value.
            if ((From > 0) && (Len >= 0) && ((From + Len) <= (SymbVal.length() + 1)))
            {
                // The symbol is overwritten in the same bindings where it was found.
                addDefine(Defines, Symbol, SYSTEM.Copy(SymbVal, From, Len), true);
            }
            else
            {
                criticalError("%substring out of string {\"" + SymbVal + "\"," + String.valueOf(From) + "," + String.valueOf(Len) + "}");
            }
        }
        else
        {
            criticalError("Symbol not found or cannot change \"" + Symbol + "\" (from %substring)");
        }
    }

    /**
     * Finishes the current method position and, unless the module is a listing,
     * starts a new one at the current output line.
     */
    public void createCurMethodPos(Macros.TMethodType MethodType, PEtypes.TExtType ModuleType)
    {
        FMethodCodeBegin = false;
        // The previous method position is closed before the new one starts.
        finishCurMethodPos("");
        // Listing modules get no new method position.
        if (ModuleType != PEtypes.TExtType.extLISTING)
        {
            FCurMethodPos = new TMethodPos();
            FCurMethodPos.MethodType = MethodType;
            FCurMethodPos.ModuleType = ModuleType;
            // The method starts at the current number of output lines, so it begins with the next
            // line written.
            FCurMethodPos.LineBeg = currentOutput.count();
            // The position is registered under FCurMethodName, so that name must already be set
            // for the new method.
            F_MPP.MethodPos.addObject(FCurMethodName, FCurMethodPos);
        }
    }

}
