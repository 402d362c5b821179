package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

/**
 * Inspector item for a timing property. It shows the achieved timing for each enabled CPU speed
 * mode and turns error templates into readable text. An item with a controlled property forwards
 * its work to that mirror item.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
    protected StringBuffer FTmngError;
    protected StringBuffer FTmngWarn;
    protected TTotalTiming FTotalTmg;
    protected TTimingDefinitions[] FTimingDef;
    public TPrphItem FPeriphery;
    protected TPrscItem FPrescalerValue;
    public int FUnitTypes;
    public Types.TRuntimeSetting TmgEd_DecodeTimingType = Types.TRuntimeSetting.rtsNONE;
    protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

    protected TTmngItem FMain;

    public void showAdjustedTiming() {
        // A controlled item displays its mirror's text, but only while the mirror has no error.
        if (isAssignedControlledProperty()) {
            TTmngItem mirrorItm = getControlledProperty();
            if (mirrorItm != null) {
                mirrorItm.showAdjustedTiming();
                if (!mirrorItm.get_Error()) {
                    setExtraTextOK(mirrorItm.getExtraText());
                }
            }
            return;
        }

        // Only a timing in tsGET state has results to show.
        if (FTmngStts == Tmg_Items.TTmngStts.tsGET) {
            TCpu mainCpu;

            if ((mainCpu = CpuComponents.getTgtCpuFromItem(this)) == null)
                return;

            int i;
            boolean AnyValue;

            String Str;
            boolean AllowZero;
            boolean Shared, advancedSpeedModesInfo;
            TCompnt Bean;
            Types.TSpeedMode EnSpeed, WasSpeed;
            double TimeVal, TimeVal_Min, TimeVal_Max;
            Timing.TUnitType PrcntUnitType;
            String[] AdjVal;

            Str = "";
            AnyValue = false;
            TimeVal = TimeVal_Min = 0;
            // The interval for limits narrows across speed modes: the highest low limit and the
            // lowest high limit. With modes at 10..50 and 20..40 it prints 20 to 40, and nothing
            // when the bounds do not cross.
            TimeVal_Max = 1E80; /* Initial upper bound of the interval */
            Shared = (FPeriphery != null) && (mainCpu.isShareable(FPeriphery.getSelPeripheral())); /* Shareable bus */
            AllowZero = false;
            Bean = Beans.getBeanFromItem(this);
            assert Bean != null;

            advancedSpeedModesInfo = !isOnlyHighSpeedModeSupported() &&
                    mainCpu.isAnyNonHighSpeedModeEnabled();   /* Print information about all CPU speed modes if more than one is accessible */

            AdjVal = new String[Types.TSpeedMode.numIndexedSpeedModes()];
            SYSTEM.InitArray(AdjVal);

            WasSpeed = Hw_Items.getCurSpeedMode(this);
            EnSpeed = WasSpeed;


            if (getTimingType() != Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
                for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
                    if ((Bean != null) && Bean.isSpeedEnabled(Speed)) {
                        // The CPU speed mode is switched so getTicksInTiming uses that mode's
                        // clock. The mode in force before is restored at the end of this method.
                        mainCpu.setSpeedMode(Speed); /* Select tested CPU Speed mode*/
                        EnSpeed = Speed;
                        if (AnyValue)
                            Str = Str + "; ";

                        PrcntUnitType = Timing.TUnitType.unitTICKS;
                        switch (FTotalTmg.UnitType) {
                            case unitBAUD:
                            case unitBITS:
                                // Baud and bit-rate values are divided by the time divisor, while
                                // all other units are multiplied by it.
                                TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1],
                                        Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                break;

                            // A percentage item is shown in the unit of its main item, with
                            // frequency shown as time.
                            case unitPRCNT: {
                                /* Unit of the main timing item */
                                PrcntUnitType = FMain.FTotalTmg.UnitType;
                                if (PrcntUnitType == Timing.TUnitType.unitFREQ)
                                    PrcntUnitType = Timing.TUnitType.unitTIME;
                                TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1],
                                        Timing.UnitType2TimingSource[PrcntUnitType.ordinal()]) / getTimeDivisor();
                                break;
                            }

                            case unitTIMER_TICKS: {
                                TimeVal = FTimingDef[Speed.ordinal()].Ctr[1];
                                break;
                            }

                            default:
                                TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1],
                                        Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                        }

                        if (Speed.isGtrThan(Types.TSpeedMode.speedHIGH) &&
                                isOnlyHighSpeedModeSupported()) {
                            /* Ignore speed modes other than high */
                            Str = Str + mainCpu.getSpeedModeName(Speed) + ": ignored";
                            // Modes above high speed are listed as ignored when only high speed is
                            // supported. They still count as a value.
                            AdjVal[Speed.ordinal()] = "ignored";
                        } else {
                            if (advancedSpeedModesInfo)
                                Str = Str + mainCpu.getSpeedModeName(Speed) + ": ";

                            if (FTotalTmg.UnitType == Timing.TUnitType.unitPRCNT) {
                                switch (PrcntUnitType) {
                                    case unitTIMER_TICKS: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitTIMER_TICKS,
                                                "timer-ticks", " ", false, false);

                                        break;
                                    }
                                    case unitTICKS: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitTICKS,
                                                "ticks", " ", false, false);
                                        break;
                                    }
                                    case unitTIME: {
                                        AllowZero = (getTimingType() == Types.TTimingType.tmgPERIOD_INCL0) ||
                                                (getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_full) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT) ||
                                                (getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT) ||
                                                (getTimingType() == Types.TTimingType.tmgUNIVERSAL_incl0) ||
                                                (getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0);
                                        Str = Str + Timing.getTimeStr(TimeVal, getTimingType(), AllowZero, "");
                                        break;
                                    }
                                    case unitFREQ: {
                                        Str = Str + Timing.getFreqStr(TimeVal, "");
                                        break;
                                    }
                                    case unitBAUD: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitBAUD,
                                                "baud", " ", false, false);
                                        break;
                                    }
                                    case unitBITS: {
                                        Str = Str + Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitBITS,
                                                "bit/s", " ", false, false);
                                        break;
                                    }
                                    default:
                                        DelphiSystem.Assert(false, "unknown unit type");
                                }
                            } else if (isAutomaticValue()) {
                                Str = Str + Timing.getValueWithUnit(TimeVal, Timing.getUnitType(getDefaultUnit(),
                                        (FUnitTypes & 0x20) != 0, Timing.TUnitType.unitTIME),
                                        getDefaultUnit(), " ", false, false);
                            } else
                                Str = Str + Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                        " ", false, false);

                            if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIMITS) {
                                if ((FTotalTmg.UnitType == Timing.TUnitType.unitBAUD) || (FTotalTmg.UnitType == Timing.TUnitType.unitBITS)) {
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[2],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                    if (TimeVal > TimeVal_Min)
                                        TimeVal_Min = TimeVal;
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[3],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                    if (TimeVal < TimeVal_Max)
                                        TimeVal_Max = TimeVal;
                                } else {
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[2],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                                    if (TimeVal > TimeVal_Min)
                                        TimeVal_Min = TimeVal;
                                    TimeVal = mainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[3],
                                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                                    if (TimeVal < TimeVal_Max)
                                        TimeVal_Max = TimeVal;
                                }
                            }

                            // On a shareable bus the adjusted value for the prescaler is the Over
                            // value, otherwise it is Presc.
                            if (Shared)
                                AdjVal[Speed.ordinal()] = Utils.extendedToStr(FTimingDef[Speed.ordinal()].Over[1]);
                            else
                                AdjVal[Speed.ordinal()] = Utils.extendedToStr(FTimingDef[Speed.ordinal()].Presc[1]);
                        }
                        AnyValue = true;
                    } else
                        AdjVal[Speed.ordinal()] = "-";
                }
            } else {
                /* Find first enabled speed mode */
                EnSpeed = Types.TSpeedMode.first();
                // Stops at the last indexed mode even if that mode is disabled.
                while (EnSpeed.isLssThan(Types.TSpeedMode.lastIndexed()) && !Bean.isSpeedEnabled(EnSpeed))
                    EnSpeed = EnSpeed.next();

                if (FTimingDef[WasSpeed.ordinal()].Total[1] > 1e-09) {
                    // With an external clock only a single frequency is shown: the internal clock
                    // divided by the total ticks.
                    TimeVal = mainCpu.getInternalClock() / FTimingDef[EnSpeed.ordinal()].Total[1];
                    Str = Timing.getFreqStr(TimeVal, "");
                    AnyValue = true;
                }
            }

            // A pending warning leaves the extra text untouched.
            if (FTmngWarn.length() == 0) {
                if (!AnyValue) {
                    // No enabled speed mode gave a value. A component that is itself enabled gets
                    // the project's all-speed-modes suffix.
                    if (Bean.getCompEnabled())
                        setExtraTextOK("The component is disabled" +
                                getPE_Sts().Project.getInAllSpeedModesMessageSuffix());
                    else
                        setExtraTextOK("The component is disabled");
                } else {
                    if ((FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIMITS) && (TimeVal_Min < TimeVal_Max)) {
                        Str = Str + "; Interval: " + Timing.getValueWithUnit(TimeVal_Min, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                " ", false, false) + " to " + Timing.getValueWithUnit(TimeVal_Max, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                " ", false, false);
                    }

                    if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST) {
                        int modesCount = FTotalTmg.List.count();
                        if (modesCount > 0) {
                            Str = Str + "; " + String.valueOf(FTimingDef[EnSpeed.ordinal()].NumItems - 1) + " additional values in list: ";
                            for (i = 0; i < modesCount; i++) {
                                if (i > 0)
                                    Str = Str + ", ";
                                Str = Str + FTotalTmg.List.get(i);
                            }
                        }
                    }

                    setExtraTextOK(Str);
                }
            }

            // Timer compare timing types never push adjusted values to the prescaler.
            if ((FPrescalerValue != null) && (!getTimingType().isTimerCompareTimingType())) {
                FPrescalerValue.setAdjustedValues(AdjVal);
            }

            // Restored only if the mode was changed, which avoids a needless switch of CPU state.
            if (WasSpeed != Hw_Items.getCurSpeedMode(this))
                mainCpu.setSpeedMode(WasSpeed);
        }
    }

    public void clearTmgError() {
        if (isAssignedControlledProperty())
            return;

        // Error and warning texts are always cleared. Status drops back to tsCHCK, and the list is
        // told the error text changed, only if the status was past it.
        FTmngError.setLength(0);
        FTmngWarn.setLength(0);
        if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsCHCK)) {
            FTmngStts = Tmg_Items.TTmngStts.tsCHCK;
            clearError();
            FList.changedErrorText();
        }
    }

    /**
     * Returns true only for an error, which also sets tsTMG_ERR. A warning is shown but returns
     * false.
     */
    public boolean showTimingError() {
        if (isAssignedControlledProperty()) {
            boolean Result = false;
            TTmngItem mirrorItm = getControlledProperty();
            if (mirrorItm != null) {
                Result = mirrorItm.showTimingError();
                // The mirror's text is copied when it reports a timing error or already shows an
                // error.
                if (Result || mirrorItm.get_Error())
                    setError(mirrorItm.getExtraText());
            }
            return Result;
        }

        if (FTmngError.length() != 0) {
            setError(FTmngError.toString());
            FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
            return true;
        }

        if (FTmngWarn.length() != 0)
            setWarning(FTmngWarn.toString());

        return false;
    }

    @Override
    public void setError(String ErrorText) {
        int PS, PB, PE, INDEX = 0;
        StringBuilder ErrStr = new StringBuilder();
        String ErrStrEnd = "";
        String ValList = "";
        boolean setTimingErrorStr;
        double TimeVal = 0.0;

        PS = PB = PE = 0;

        // Text that setTs2Error or setChgError already stored carries a fixed prefix, so it
        // matches here and is passed on unchanged. Any other text is rewritten by the two
        // placeholder passes below.
        if (!fChgTs2Error.contentEquals("$%^#TS2@>" + ErrorText)) {
            setTimingErrorStr = false;
            // FTmngError is rewritten only when timing status is above tsCHCK. The status then
            // becomes tsTMG_ERR.
            if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsCHCK)) {
                FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
                setTimingErrorStr = true;
            }

            ErrStr.setLength(0);
            ErrStr.append(ErrorText);

            /* setError with real values print */
            PS = 1 + ErrStr.indexOf("[#<");
            if (PS > 0) {
                PE = 1 + ErrStr.indexOf(">]");
                if (PE > PS) {
                    DelphiSystem.Assert(FList.PE_Sts.TgtCpu != null, "TTmngItem.setError: (FList.PE_Sts^.TgtCpu <> nil)");
                    PB = PS + 3;
                    /* Negative value? */
                    if (ErrStr.charAt(PB - 1) == '^')
                        PB++;
                    // The placeholder holds ticks. They are converted to this item's unit and
                    // replace the whole "[#<...>]", with PE + 2 skipping the closing ">]".
                    TimeVal = FList.PE_Sts.TgtCpu.getTicksInTiming(Utils_Convert.strToReal(SYSTEM.Copy(ErrStr, PB, PE - PB)),
                            Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]);
                    String tmpStr_0 = SYSTEM.Copy(ErrStr, 1, PS - 1) +
                            Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(),
                                    "", false, (ErrStr.charAt(PS + 3 - 1) == '^')) +
                            SYSTEM.Copy(ErrStr, PE + 2, ErrStr.length());
                    ErrStr.setLength(0);
                    ErrStr.append(tmpStr_0);
                }
            }

            /* setError with better information about timer modes */
            PS = 1 + ErrStr.indexOf("[");
            if (PS > 0) {
                PE = 1 + ErrStr.indexOf("]");
                if (PE > PS) {
                    ErrStrEnd = SYSTEM.Copy(ErrStr, PE + 1, ErrStr.length());
                    // ValList keeps the closing ']', so the digit scans below always stop inside
                    // the string. With no digit after '[', the bracketed text is just dropped.
                    ValList = SYSTEM.Copy(ErrStr, PS + 1, PE - PS);
                    SYSTEM.makeSubString(ErrStr, 1, PS - 1);
                    PS = 1;
                    PE = PS;
                    /* Comma separated list of value indexes */
                    while (Character.isDigit(ValList.charAt(PE - 1))) {
                        do {
                            PE++;
                        } while (Character.isDigit(ValList.charAt(PE - 1)));
                        INDEX = SysUtils.StrToInt(SYSTEM.Copy(ValList, PS, PE - PS));
                        // Index 1 is the value itself, 2 and 3 are the limits when the timing has
                        // limits, and higher indexes name modes. With limits, "[1,3]" reads
                        // "initialization value, high limit", and an index of 5 reads "value in
                        // mode 4".
                        if (INDEX == 1) {
                            if (FTotalTmg.RTS.equals(Types.TRuntimeSetting.rtsNONE))
                                ErrStr.append("selected value");
                            else
                                ErrStr.append("initialization value");
                        } else if ((INDEX <= 3) && (((FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind & 0x50) != 0) ||
                                (TmgEd_DecodeTimingType == Types.TRuntimeSetting.rtsLIMITS))) {
                            if (INDEX == 2)
                                ErrStr.append("low limit");
                            else
                                ErrStr.append("high limit");
                        } else {
                            ErrStr.append("value in mode ");
                            ErrStr.append(String.valueOf(INDEX - 1));
                        }
                        if (ValList.charAt(PE - 1) != ',')
                            break;
                        ErrStr.append(", ");
                        PE++;
                        PS = PE;
                    }
                    ErrStr.append(ErrStrEnd);
                }
            }

            if (setTimingErrorStr) {
                FTmngError.setLength(0);
                FTmngError.append(ErrStr);
            }

        } else {
            /* Error text already set by setTs2Error or setChgError */
            ErrStr.setLength(0);
            ErrStr.append(ErrorText);
        }

        super.setError(ErrStr.toString());
    }

    @Override
    public void setTs2Error(String ErrorText) {
        fChgTs2Error = "$%^#TS2@>" + ErrorText;
        super.setTs2Error(ErrorText);
    }

    @Override
    public void setChgError(String ErrorText) {
        fChgTs2Error = "$%^#TS2@>" + ErrorText;
        super.setChgError(ErrorText);
    }

    public void setMutuallyBlockedError(String ErrMsg) {
        char ch = 0;
        if (FTmngError.length() != 0) {
            // The stored error is ended with '.' unless it already ends with '.' or ';'. This
            // changes FTmngError itself, and setError may then replace it with the joined text.
            ch = FTmngError.charAt(FTmngError.length() - 1);
            if ((ch != '.') && (ch != ';'))
                FTmngError.append('.');
            setError(FTmngError + " " + ErrMsg);
        } else
            setError(ErrMsg);
    }

    /**
     * Returns -1 when the speed mode is disabled, the component is not found, or the timing is not
     * in tsGET state. Returns 0 when a controlled item has no mirror.
     */
    public double getTotalTicks(Types.TSpeedMode Speed) {
        if (isAssignedControlledProperty()) {
            TTmngItem mirrorItm = getControlledProperty();
            if (mirrorItm != null)
                return mirrorItm.getTotalTicks(Speed);
            else
                return 0.0;
        }

        // A timing that is set but not yet checked is checked here first, so the status may become
        // tsGET.
        if (FTmngStts == Tmg_Items.TTmngStts.tsSET) {
            /* Timing set but not checked yet */
            checkTiming(false);
        }

        TCompnt ownerCompnt = Beans.getBeanFromItem(this);
        if ((ownerCompnt != null) && ownerCompnt.isSpeedEnabled(Speed) && (FTmngStts == Tmg_Items.TTmngStts.tsGET))
            return FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Total[1];
        else {
            return -1;
        }
    }
}
