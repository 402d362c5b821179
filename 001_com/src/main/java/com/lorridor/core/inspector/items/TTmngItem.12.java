package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem
        extends TStrgPrev {

    public StringBuffer FTmngError;        //internal syntax error during Value setting
    public StringBuffer FTmngWarn;         //info about problems during Value getting
    public int FForceTimeDivisor;        //replacement for prescaler
    public TTimingDefinitions[] FTimingDef;
    public TTotalTiming FTotalTmg;
    public TTmngItem FMain;
    public TPrphItem FPeriphery;
    public TPrscItem FPrescalerValue;
    public Cmpnts.TRuntimeSetting TmgEd_DecodeTimingType = Cmpnts.TRuntimeSetting.rtsNONE;
    public Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;

    public void showAdjustedTiming() {
        //writes prescaler value for each speed mode or writes
        //extra txt in the table in case of time interval

        StringBuffer[] AdjVal = new StringBuffer[3];
        boolean AnyValue = false;
        StringBuffer Str = new StringBuffer();
        double TimeVal = 0,
                TimeVal_Min = 0,
                TimeVal_Max = 0;
        boolean Shared = false;
        boolean AllowZero = false;
        TCompnt Bean = null;
        TCpu MainCpu = null;
        PEtypes.TSpeedModeEx WasSpeed,
                EnSpeed;
        Timing.TUnitType PrcntUnitType;
        SYSTEM.InitArray(AdjVal);
        if (FTmngStts != Tmg_Items.TTmngStts.tsGET) {
            return;

        }

        MainCpu = CpuComponents.getTgtCpuFromItem(this);        //get current Main CPU structure
        if (MainCpu == null) {
            return;
        }
        Str.setLength(0);
        AnyValue = false;
        TimeVal_Min = 0;
        TimeVal_Max = 1e80;
        Bean = Beans.getBeanFromItem(this);        //get TComp structure
        WasSpeed = Hw_Items.getCurSpeedMode(this);
        EnSpeed = WasSpeed;
        Shared = (FPeriphery != null) && (MainCpu.isShareable(FPeriphery.getText()));
        if (getTmngType() != Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) {
            for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
                if ((Bean != null) && (Bean.isSpeedEnabled(Speed))) {
                    if ((Insp.ViewItemLevel.isLssThan(Insp.TViewItemLevel.itvlEXPERT)) &&
                            (Speed.isGtrThan(PEtypes.TSpeedModeEx.speedHIGH))) {
                        AnyValue = true;//"prescaler in speed modes other than high are not shown"
                        break;
                    }
                    MainCpu.setSpeedMode(Speed);
                    EnSpeed = Speed;
                    if (AnyValue) {
                        Str.append("; ");//not first cycle
                    }
                    PrcntUnitType = Timing.TUnitType.unitTICKS;
                    switch (FTotalTmg.UnitType) {
                        case unitBITS:
                        case unitBAUD: {//timing in baud or bps is 1/bit time internally
                            TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                        }
                        break;
                        case unitPRCNT: {
                            PrcntUnitType = FMain.FTotalTmg.UnitType;
                            if (PrcntUnitType == Timing.TUnitType.unitFREQ) {//use period as reference
                                PrcntUnitType = Timing.TUnitType.unitTIME;
                            }
                            TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1], Timing.UnitType2TimingSource[PrcntUnitType.ordinal()]) / getTimeDivisor();
                        }
                        break;
                        case unitTIMER_TICKS: {
                            TimeVal = FTimingDef[Speed.ordinal()].Ctr[1];//internal unit
                        }
                        break;
                        default: {
                            TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[1], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                        }
                    }
                    ;
                    if (Speed.isGtrThan(PEtypes.TSpeedModeEx.speedHIGH) && (isOnlyHighSpeedModeSupported())) {
                        Str.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]).append(": ignored");
                        AdjVal[Speed.ordinal()].setLength(0);
                        AdjVal[Speed.ordinal()].append("ignored");
                    } else {
                        if (Insp.ViewItemLevel.isGeqThan(Insp.TViewItemLevel.itvlEXPERT)) {
                            Str.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]).append(": ");
                        }
                        //Show computed speed mode spec. value
                        if (FTotalTmg.UnitType == Timing.TUnitType.unitPRCNT) {//percentage values
                            switch (PrcntUnitType) {
                                case unitTICKS: {
                                    Str.append(Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitTICKS, "ticks", " ", false, false));//ticks
                                }
                                break;
                                case unitTIME: {
                                    AllowZero = false;
                                    if ((getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0) ||
                                            (getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full) ||
                                            (getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0) ||
                                            (getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT) ||
                                            (getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT) ||
                                            (getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_incl0) ||
                                            (getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0)) {
                                        AllowZero = true;//timing types with allowed zero timings
                                    }
                                    Str.append(Timing.getTimeStr(TimeVal, getTmngType(), AllowZero, ""));//time
                                }
                                break;
                                case unitFREQ: {
                                    Str.append(Timing.getFreqStr(TimeVal, ""));//freqs
                                }
                                break;
                                case unitBAUD: {
                                    Str.append(Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitBAUD, "baud", " ", false, false));//UART
                                }
                                break;
                                case unitBITS: {
                                    Str.append(Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitBITS, "bit/s", " ", false, false));//UART
                                }
                                break;
                                case unitTIMER_TICKS: {
                                    Str.append(Timing.getValueWithUnit(TimeVal, Timing.TUnitType.unitTIMER_TICKS, "timer-ticks", " ", false, false));//ticks
                                }
                                break;
                                default: {
                                    DelphiSystem.Assert(false, "unknown unit type");
                                }
                            }
                            ;
                        } else//other units (Bits, Baud too)
                        {
                            Str.append(Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false));
                        }
                        //get minimal and maximal timing from interval when the values is just
                        //enclosed in interval without any set resolution (list value or other way)
                        if (FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIMITS) {
                            if ((FTotalTmg.UnitType == Timing.TUnitType.unitBAUD) ||
                                    (FTotalTmg.UnitType == Timing.TUnitType.unitBITS)) {
                                TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[2], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                if (TimeVal > TimeVal_Min) {
                                    TimeVal_Min = TimeVal;
                                }
                                TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[3], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) / getTimeDivisor();
                                if (TimeVal < TimeVal_Max) {
                                    TimeVal_Max = TimeVal;
                                }
                            } else//other
                            {
                                TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[2], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                                if (TimeVal > TimeVal_Min) {
                                    TimeVal_Min = TimeVal;
                                }
                                TimeVal = MainCpu.getTicksInTiming(FTimingDef[Speed.ordinal()].Total[3], Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]) * getTimeDivisor();
                                if (TimeVal < TimeVal_Max) {
                                    TimeVal_Max = TimeVal;
                                }
                            }
                        }
                        //for shared periphs, show adjusted prescaler too
                        //Check if the timer is shared with other module
                        //if so, show the ADJUSTED prescaler.
                        if (Shared) {
                            AdjVal[Speed.ordinal()].setLength(0);
                            AdjVal[Speed.ordinal()].append(Utils.extendedToStr(FTimingDef[Speed.ordinal()].Over[1]));//adjusted prescaler
                        } else//non shared prescaler
                        {
                            AdjVal[Speed.ordinal()].setLength(0);
                            AdjVal[Speed.ordinal()].append(Utils.extendedToStr(FTimingDef[Speed.ordinal()].Presc[1]));
                        }
                    }
                    AnyValue = true;

                } else//component is not enabled in this speed mode
                {
                    AdjVal[Speed.ordinal()].setLength(0);
                    AdjVal[Speed.ordinal()].append(Hw_Items.NOTSET_PRESCALER_VALUE_STR);//'not set' for components which are not enabled in this speed mode
                }
            }
        } else {
            //find the first speed mode in which the component is enabled
            for (EnSpeed = PEtypes.TSpeedModeEx.speedHIGH; EnSpeed.isLssThan(PEtypes.TSpeedModeEx.speedSLOW)
                    && !Bean.isSpeedEnabled(EnSpeed); EnSpeed = EnSpeed.next()) {
            }
            if (FTimingDef[WasSpeed.ordinal()].Total[1] > 1e-09) {
                Str.setLength(0);
                Str.append(Timing.getFreqStr(MainCpu.getInternalClock() / FTimingDef[EnSpeed.ordinal()].Total[1], ""));
                AnyValue = true;
            }
        }

        if (FTmngWarn.length() == 0) {//No warning
            if (!AnyValue)//Whole component is disabled

            {
                if (Bean.getCompEnabled()) {
                    setExtraTextOK(new StringBuffer().append("Component is disabled").append(" in all speed modes").toString());
                } else {
                    setExtraTextOK("Component is disabled");
                }
            } else//Show info only when info is OK
            {
                //append interval if appropriate
                if (FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIMITS) {
                    if (TimeVal_Min < TimeVal_Max) {
                        Str.append("; Interval: ").append(Timing.getValueWithUnit(TimeVal_Min, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false)).append(" to ").append(Timing.getValueWithUnit(TimeVal_Max, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), " ", false, false));
                    }
                }
                //append list info if appropriate
                if (FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIST) {
                    Str.append("; ").append(String.valueOf(FTimingDef[EnSpeed.ordinal()].NumItems)).append(" values in list");
                }
                setExtraTextOK(Str.toString());
            }
        }

        if (FPrescalerValue != null) {

            if ((getTmngType().isLssThan(Cmpnts.tmgCOMPARE_FRST)) || (getTmngType().isGtrThan(Cmpnts.tmgCOMPARE_LAST))) {
                FPrescalerValue.setAdjustedValues(AdjVal);
            }
        }

        if (WasSpeed != Hw_Items.getCurSpeedMode(this)) {//Restore speed mode in CPU View
            MainCpu.setSpeedMode(WasSpeed);
        }
    }

    public void clearTmgError() {
        //Delete all timing errors
        FTmngError.setLength(0);
        FTmngWarn.setLength(0);
        if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsCHCK)) {
            FTmngStts = Tmg_Items.TTmngStts.tsCHCK;
            clearError();
            FList.changedErrorText();//Deleted from error list
        }
    }

    public boolean showTimingError() {
        //Shows error (or here just warning) in inspector
        //returns true in case of error (returns false in case of warning)
        boolean Result;


        Result = false;
        if (FTmngError.length() != 0)//error
        {
            setError(FTmngError.toString());
            FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
            Result = true;
        } else//warning
        {
            Result = false;
            if (FTmngWarn.length() != 0) {
                setWarning(FTmngWarn.toString());
            }
        }
        return Result;
    }

    @Override
    public void setError(String ErrorText) {

        //Change default ErrorText using custom error txt for this timing editor type
        //or using additional timing editor info
        StringBuffer ErrStr = new StringBuffer();
        StringBuffer ErrStrEnd = new StringBuffer();
        StringBuffer ValList = new StringBuffer();

        int PS = 0,
                PB = 0,
                PE = 0,
                INDEX = 0;
        double TimeVal = 0;

        //check, whether error text is protected

        if (new String(FChgTs2Error).contentEquals(new StringBuffer().append("$%^#TS2@>").append(ErrorText)))
        // ChangeError mode
        {
            ErrStr.setLength(0);
            ErrStr.append(ErrorText);
        } else {
            //remember the error text only when the timing has already been checked
            if (FTmngStts.isGtrThan(Tmg_Items.TTmngStts.tsCHCK)) {
                FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
                FTmngError.setLength(0);
                FTmngError.append(ErrorText);
            }

            ErrStr.setLength(0);
            ErrStr.append(ErrorText);
            //Modify interval timing to custom values:
            //find '[#<..>]' and replace it by the value in the unit of this item
            //(a '^' right after '[#<' is passed as a flag to the formatting)
            PS = 1 + ErrStr.indexOf("[#<");
            if (PS > 0) {
                PE = 1 + ErrStr.indexOf(">]");
                if (PE > PS) {
                    DelphiSystem.Assert(FList.PE_Sts.TgtCpu != null, "TTmngItem.setError: (FList.PE_Sts^.TgtCpu <> nil)");
                    PB = PS + 3;
                    if (ErrStr.charAt(PB - 1) == '^') {
                        PB++;
                    }
                    //convert to class value

                    TimeVal = ((TCpu) FList.PE_Sts.TgtCpu).getTicksInTiming(Utils_Convert.strToReal(SYSTEM.Copy(new StringBuffer().append(ErrStr), PB, PE - PB).toString()), Timing.UnitType2TimingSource[FTotalTmg.UnitType.ordinal()]);

                    StringBuffer rebuilt = new StringBuffer();
                    rebuilt.append(SYSTEM.Copy(new StringBuffer().append(ErrStr), 1, PS - 1));
                    rebuilt.append(Timing.getValueWithUnit(TimeVal, FTotalTmg.UnitType, FTotalTmg.UnitStr.toString(), "", false, (ErrStr.charAt(PS + 3 - 1) == '^')));
                    rebuilt.append(SYSTEM.Copy(new StringBuffer().append(ErrStr), PE + 2, ErrStr.length()));
                    ErrStr.setLength(0);
                    ErrStr.append(rebuilt);
                }
            }
            //find '[...]' and replace it according to global speed mode
            PS = 1 + ErrStr.indexOf("[");
            if (PS > 0) {
                PE = 1 + ErrStr.indexOf("]");
                if (PE > PS) {
                    ErrStrEnd.setLength(0);
                    ErrStrEnd.append(SYSTEM.Copy(new StringBuffer().append(ErrStr), PE + 1, ErrStr.length()));
                    //"..." to analyze
                    ValList.setLength(0);
                    ValList.append(SYSTEM.Copy(new StringBuffer().append(ErrStr), PS + 1, PE - PS));
                    StringBuffer head = SYSTEM.Copy(new StringBuffer().append(ErrStr), 1, PS - 1);
                    ErrStr.setLength(0);
                    ErrStr.append(head);
                    PS = 1;
                    PE = PS;
                    while (SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, ValList.charAt(PE - 1), 256)) {
                        do {
                            PE++;
                        } while (!(!SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, ValList.charAt(PE - 1), 256)));//skip digits

                        INDEX = SysUtils.StrToInt(SYSTEM.Copy(new StringBuffer().append(ValList), PS, PE - PS).toString());
                        //    1 -> 'initialization value'
                        //    2 -> 'low limit', 3 -> 'high limit' (for limits)
                        //  others -> 'value in mode '+idx-1

                        if (INDEX == 1) {
                            ErrStr.append("initialization value");
                        } else {
                            if ((INDEX <= 3) && (((FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind & 0x50) != 0) ||
                                    (TmgEd_DecodeTimingType == Cmpnts.TRuntimeSetting.rtsLIMITS))) {
                                if (INDEX == 2) {
                                    ErrStr.append("low limit");
                                } else {
                                    ErrStr.append("high limit");
                                }
                            } else {
                                ErrStr.append("value in mode ");
                                ErrStr.append(String.valueOf(INDEX - 1));
                            }
                        }
                        if (ValList.charAt(PE - 1) != ',')
                            break; //loop condition
                        ErrStr.append(", ");
                        PE++;
                        PS = PE;

                    }
                    ErrStr.append(ErrStrEnd);
                } //if PE>PS
            } //if PS>0
        } //if ChangeError Mode

        super.setError(ErrStr.toString());
    }

    @Override
    public void setTs2Error(String ErrorText) {
        StringBuffer prefixed = new StringBuffer();
        prefixed.append("$%^#TS2@>");
        prefixed.append(ErrorText);
        FChgTs2Error.setLength(0);
        FChgTs2Error.append(prefixed);
        super.setTs2Error(ErrorText.toString());
    }

    @Override
    public void setChgError(String ErrorText) {
        StringBuffer prefixed = new StringBuffer();
        prefixed.append("$%^#TS2@>");
        prefixed.append(ErrorText);
        FChgTs2Error.setLength(0);
        FChgTs2Error.append(prefixed);
        super.setChgError(ErrorText.toString());
    }

    public void setMutuallyBlockedError(String ErrMsg) {
        char ch = '\u0000';
        if (FTmngError.length() != 0) {
            //append message after last error
            ch = FTmngError.charAt(FTmngError.length() - 1);
            if ((ch != '.') && (ch != ';')) {
                FTmngError.append('.');
            }
            setError(new StringBuffer().append(FTmngError).append(' ').append(ErrMsg).toString());
        } else {
            setError(ErrMsg.toString());

        }
      }

    public double getTotalTicks(PEtypes.TSpeedModeEx Speed) {
        //Function for obtaining timer totals from OBJECT
        //Returns the total ticks of the speed mode 'Speed' when it is enabled
        //if can't obtain object value, procedure returns negative value (-1)


        double Result = 0;
        TCompnt Bean = null;

        if (FTmngStts == Tmg_Items.TTmngStts.tsSET)//Check timing settings(to check min-max values)
        {
            checkTiming(false);
        }

        Result = 0;
        Bean = Beans.getBeanFromItem(this);
        if ((Bean != null) && (Bean.isSpeedEnabled(Speed))) {
            //component is not disabled for specified speed mode
            if (FTmngStts == Tmg_Items.TTmngStts.tsGET)//Get timing was OK
            {
                Result = FTimingDef[Speed.ordinal()].Total[1];
            } else
            {
                Result = -1;
            }
        } else //Component is disabled in this speed mode
        {
            Result = -1;
        }
        return Result;
    }

    public int getTimeDivisor() {
        //Divisor of the timing: forced value, otherwise the periphery's one, otherwise 1
        int Result = 0;
        if (FForceTimeDivisor > 0) {
            Result = FForceTimeDivisor;
        } else//try FPeriphery
        {
            if (FPeriphery != null) {
                Result = FPeriphery.getDivisorValue();
            } else {
                Result = 1;
            }
        }
        return Result;
    }

    public byte getAD_Resolution() {
        byte Result = 0;
        if ((FPeriphery instanceof TPrscPrphItem) && (((TPrscPrphItem) FPeriphery).FADresolution != null))//Get resolution value from periphery prescaler,
        {
            Result = (byte) SysUtils.StrToIntDef(((TPrscPrphItem) FPeriphery).FADresolution.FSymbolValue.toString(), 0);
        } else//no resolution available
        {
            Result = 0;
        }
        return Result;
    }

}
