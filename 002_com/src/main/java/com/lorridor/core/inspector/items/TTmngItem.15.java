package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {

    protected int FForceTimeDivisor;//forced clock source divider, used when > 0

    protected TTotalTiming FTotalTmg;

    /**
     * periphery this item belongs to
     */
    public TPrphItem FPeriphery;

    private AutoTestTimingItemData autoTestTimingData;

    private static int[] $SWITCH_TABLE$com$lorridor$core$componentautotest$AutoTestItemData$TItemTestMode;

    public int getTimeDivisor() {
        // A controlled property takes precedence over the forced divisor. Without a mirror item
        // the divisor is 1.
        if (isAssignedControlledProperty()) {
            TTmngItem mirrorItm = getControlledProperty();
            
            return ((mirrorItm != null)) ? mirrorItm.getTimeDivisor() : 1;

        } else if (FForceTimeDivisor > 0) {
            
            return FForceTimeDivisor;

        } else if (FPeriphery != null) {
            
            return FPeriphery.getDivisorValue();
        }

        return (int) 1;
    }

    /**
     * Resolution of AD [bit], 0 = not an ADC periphery
     */
    public byte getAD_Resolution() {
        byte Result = (byte) 0;

        if (!(FPeriphery instanceof TPrscPrphItem && ((TPrscPrphItem) FPeriphery).FADresolution != null)) {
            Result = 0;
        } else {
            // Non-numeric text falls back to 0. The byte cast wraps values above 127.
            Result = (byte) SysUtils.StrToIntDef(((TPrscPrphItem) FPeriphery).FADresolution.FSymbolValue.toString(), 0);
        }

        return Result;
    }

    @Override
    public String getInternHintForUI(boolean htmlFormat, int options) {
        String Result;

        Result = super.getInternHintForUI(htmlFormat, options);

        // Bit value 2 in options suppresses the runtime setting line.
        if ((options & 2) == 0) {
            if ((getTimingType() == Types.TTimingType.tmgBAUD_LIST
                    || getTimingType() == Types.TTimingType.tmgPERIOD_LIST
                    || getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0
                    || getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_COMPACT
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT
                    || getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT
                    || getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST
                    || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST
                    || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0)) {
                // The separator is added only when the inherited hint is non-empty.
                if (Result.length() != 0) {
                    Result += ((htmlFormat) ? "<BR/>" : "\r\n");
                }

                Result += ("Selected runtime setting: " + Tmg_Items.TMNG_ITEM_HINT_RTS_2_STR[FTotalTmg.RTS.ordinal()]);
            }
        }

        return Result;
    }

    public String getDefaultAutotestPrecision() {
        // A percentage precision gets "%". Otherwise the unit text is appended.
        if (FTotalTmg.PrecInProc) {
            return String.valueOf(FTotalTmg.PrecValue) + "%";
        } else {
            return FTotalTmg.PrecValue + String.valueOf(FTotalTmg.UnitStr);            
        }
    }

    protected void test_setClockSource(String ClkSrcPrescName, String ClkSrcValues) {
        int ValPos = 0;
        int ValEnd = 0;

        // An empty value string leaves every requirement unchanged.
        if (ClkSrcValues.length() == 0) {
            return;
        }

        for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
            // Pos is 1-based and returns 0 when the key is absent, so that speed mode is skipped.
            ValPos = SYSTEM.Pos("clksrc_presc[" + Speed.getIndexedName() + "]", ClkSrcValues);
            if (ValPos > 0) {
                // The extra 1 steps over the closing ']'.
                ValPos = ValPos + "clksrc_presc[".length() + Speed.getIndexedName().length() + (1);

                // Skips any run of '=' and ':' after the closing bracket, so "]=5", "]:5" and
                // "]=:5" all leave ValPos on the first character of the value; the bound check
                // stops at the end of the string.
                while (!((ValPos > ClkSrcValues.length()) || ((ClkSrcValues.charAt(ValPos - 1) != '=') && (ClkSrcValues.charAt(ValPos - 1) != ':')))) {
                    ValPos = ValPos + 1;
                }
                // indexOf is 0-based and returns -1 when absent, so adding 1 gives a 1-based
                // position relative to ValPos, or 0 when there is no ';'.
                ValEnd = SYSTEM.Copy(ClkSrcValues, ValPos, ClkSrcValues.length()).indexOf(";") + (1);

                if (ValEnd <= 0) {
                    ValEnd = ClkSrcValues.length() + 1;
                } else {
                    // Converts to an absolute 1-based position of the ';'. For example, with the
                    // value starting at 20 and ';' third in the tail, ValEnd is 3+20-1=22 and the
                    // copied length 22-20=2 leaves the ';' out.
                    ValEnd = ValEnd + ValPos - 1;
                }
                FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] =
                        SYSTEM.Copy(ClkSrcValues, ValPos, ValEnd - ValPos);

                CpuComponents.getTgtCpuFromItem(this).setSharedPrescBeanRequirement(
                        ClkSrcPrescName,
                        FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()],
                        this, Speed);
            }
        }
    }

    private boolean setTestValues_addValue4Test(TTmng_SetTestValues_Info Info, String RTSandTime) {
        // Duplicates are detected by exact text, including the clock source and prescaler prefix.
        if (autoTestData.testValues.indexOf(Info.ClkSrcAndPrescPrefix4TestValue + RTSandTime) < 0) {
            //not already present
            autoTestData.testValues.add(Info.ClkSrcAndPrescPrefix4TestValue + RTSandTime);
            // The value is added before the check, so the exception fires on the 1001st distinct
            // entry.
            if (autoTestData.testValues.count() > 1000) {
                throw ExceptionDelphi.Create("Item: " + getItemNameSymbol() + " has too many different times to test (>1000). It's necessary to specify them manually");
            }

            // Each new value switches some test modes to itmTEST_ALL_AND_KEEP or itmTEST_ALL.
            // Other modes are left as they are.
            switch ($SWITCH_TABLE$com$lorridor$core$componentautotest$AutoTestItemData$TItemTestMode()[getItemTestMode()
                    .ordinal()]) {
                case 6:
                    setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP);
                    break;
                case 7:
                    setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL);
                    break;
                default:
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    private void setTestValues_regTime_None(TTmng_SetTestValues_Info Info, String Time) {
        String modeTime = "";
        String rtsNoneTime = "";

        if (getTimingType() == Types.TTimingType.tmgBAUD_LIST
                || getTimingType() == Types.TTimingType.tmgPERIOD_LIST
                || getTimingType() == Types.TTimingType.tmgPERIOD_LIST_incl0
                || getTimingType() == Types.TTimingType.tmgCOMPACT_PERIOD
                || getTimingType() == Types.TTimingType.tmgCMPVAL_COMPACT
                || getTimingType() == Types.TTimingType.tmgCMPVAL_full_COMPACT
                || getTimingType() == Types.TTimingType.tmgCMPVAL_incl0_COMPACT
                || getTimingType() == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT
                || getTimingType() == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST
                || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST
                || getTimingType() == Types.TTimingType.tmgUNIVERSAL_LIST_incl0) {
            if (setTestValues_addValue4Test(Info, "RTS:none;prec:" + autoTestTimingData.precision + ";" + Time)) {
                Info.AnyValue = true;//new value was registered
            }

            rtsNoneTime = "RTS:none;prec:" + autoTestTimingData.precision + ";" + Time;
            // ResultVal is overwritten even when the value was already registered.
            Info.ResultVal.setLength(0);
            Info.ResultVal.append(rtsNoneTime);
        } else {
            if (setTestValues_addValue4Test(Info, "prec:" + autoTestTimingData.precision + ";" + Time)) {
                Info.AnyValue = true;//new value was registered
            }

            modeTime = "prec:" + autoTestTimingData.precision + ";" + Time;
            Info.ResultVal.setLength(0);
            Info.ResultVal.append(modeTime);
        }
    }

    private void setTestValues_addTime_Limits(TTmng_SetTestValues_Info Info, String Time) {
        String limitsTime = "";

        if (setTestValues_addValue4Test(Info, "RTS:limits;" + Time)) {
            Info.AnyValue = true;//new value was registered
        }

        // Limits are always registered for testing, but they become the result only in rtaLIMITS
        // mode.
        if (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIMITS) {
            limitsTime = "RTS:limits;" + Time;
            Info.ResultVal.setLength(0);
            Info.ResultVal.append(limitsTime);
        }
    }

    private void setTestValues_regTime_Mode(TTmng_SetTestValues_Info Info, boolean Priority, String Time) {
        int Ind = 0;

        // Without priority, a time is dropped once the list holds listValues entries. A priority
        // time always gets in and trims the tail back to listValues.
        if (Priority || Info.ListTimes.count() < autoTestTimingData.listValues) {
            //times are compared in their text form

            Ind = Info.ListTimes.indexOf(Time);

            if (Ind < 0) {
                //not already in the list
                if (Priority) {
                    //insert at first place
                    Info.ListTimes.insert(0, Time);

                    //cut the array if bigger than defined
                    if (Info.ListTimes.count() > autoTestTimingData.listValues) {
                        Info.ListTimes.delete(autoTestTimingData.listValues);
                    }
                } else {
                    //append at the end
                    Info.ListTimes.add(Time);
                }

                Info.AnyValue = true;//new value was registered
            } else if (Ind > 0 && Priority) {
                //move to first place
                Info.ListTimes.delete(Ind);
                // A priority time already at index 0 is left where it is.
                Info.ListTimes.insert(0, Time);
            }
        }
    }

    /**
     * set variable "resultval" to defined value
     */
    private void setTestValues_addTime_List(TTmng_SetTestValues_Info Info) {
        StringBuilder Time = new StringBuilder();
        String ListTime = "";
        int Ind = 0;

        // Lists of fewer than two times register nothing, but the list is still cleared. For A, B,
        // C the text is "RTS:list0;prec:P;init:A;mode1:B;mode2:C;".
        if (Info.ListTimes.count() > 1) {
            Time.setLength(0);
            Time.append("RTS:list0;prec:");
            Time.append(autoTestTimingData.precision);
            Time.append(';');

            Ind = 0;
            do {

                ListTime = Info.ListTimes.get(Ind);
                if (Ind == 0) {
                    Time.append("init");
                    Time.append(':');
                    Time.append(ListTime);
                    Time.append(';');
                } else {
                    Time.append("mode");
                    Time.append(String.valueOf(Ind));
                    Time.append(':');
                    Time.append(ListTime);
                    Time.append(';');
                }

                Ind++;
            } while (!(Ind >= Info.ListTimes.count()));

            if (setTestValues_addValue4Test(Info, Time.toString())) {
                Info.AnyValue = true;//new value was registered
            }

            if (autoTestTimingData.runtimeSettingMode == AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaLIST) {
                Info.ResultVal.setLength(0);
                Info.ResultVal.append(Time);
            }
        }
        Info.ListTimes.clear();
    }

    private static String setTestValues_getTicksStr(double Ticks, boolean RoundUp) {
        // Anything below 0.1 ticks is clamped to a single tick.
        if (Ticks < 0.1) {
            //minimum value
            return "1 ticks";
        } else if (RoundUp) {
            // The 0.0005 bias pushes low bounds up and high bounds down before conversion, so the
            // text stays inside the range.
            return Utils_Convert.realToStr0_3(Ticks + 0.0005) + " ticks";
        } else {
            return Utils_Convert.realToStr0_3(Ticks - 0.0005) + " ticks";
        }
    }

    private void setTestValues_regTestValue(TTmng_SetTestValues_Info Info, double Bound, boolean Priority, boolean rtsNONE) {
        String timeStr = "";

        // Bounds become ticks of the first speed mode clock. A bound of 2.5 at a clock of 4 gives
        // 10 ticks.
        timeStr = setTestValues_getTicksStr(Bound * Info.ClkArr[Types.TSpeedMode.first().ordinal()], true);

        if (rtsNONE) {
            setTestValues_regTime_None(Info, timeStr);
        } else {
            setTestValues_regTime_Mode(Info, false, timeStr);
        }
    }

    private void setTestValues_addTiming_NoneList(TTmng_SetTestValues_Info Info, TBoundaries Bound, int NumValues, double MinPresc, double MaxPresc, double StepPresc, boolean rtsNONE) {
        double BoundFrom = 0.0;
        double BoundTill = 0.0;
        double BoundStep = 0.0;
        double BoundDiv = 0.0;
        int Cnt = 0;

        BoundFrom = Bound.From * MinPresc;//when situation NumValue<0, MinPresc=MaxPresc=StepPresc must be 1!
        BoundTill = Bound.Till * MaxPresc;
        BoundStep = Bound.Step * StepPresc;

        // -2 requests only the low bound and -1 only the high bound. A zero-width range, or one
        // without AllPossible, registers only the low bound.
        if (NumValues == -2) {
            setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
        } else if (NumValues == -1) {
            setTestValues_regTestValue(Info, BoundTill, true, rtsNONE);
        } else if (!(Math.abs(BoundFrom - BoundTill) < 1e-12) && (Info.AllPossible)) {
            BoundDiv = (BoundTill - BoundFrom) / BoundStep;
            if (BoundDiv <= NumValues) {
                do {
                    setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
                    BoundFrom += BoundStep;//increment till upper boundary (including)
                } while (!(BoundFrom > BoundTill - BoundStep / 2.0));

                setTestValues_regTestValue(Info, BoundTill, true, rtsNONE);
            } else if (NumValues == 1) {
                // A single value takes the middle step. With 10 steps from 0 by 1 it registers 5.
                setTestValues_regTestValue(Info, BoundFrom + BoundStep * SYSTEM.Trunc(BoundDiv / 2.0), true, rtsNONE);
            } else {//1<NumValue<BoundDiv
                setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
                if (NumValues > 2) {
                    NumValues -= 2;
                    for (Cnt = 1; Cnt <= NumValues; ++Cnt) {
                        // Spreads the remaining values evenly over the steps, rounded to whole
                        // steps. With From 0, Till 10, Step 1 and four values it registers 0, 3,
                        // 7, 10.
                        setTestValues_regTestValue(Info, BoundFrom + SYSTEM.Round(Cnt * BoundDiv / (NumValues + 1)) * BoundStep, false, rtsNONE);
                    }
                }
                setTestValues_regTestValue(Info, BoundTill, true, rtsNONE);
            }
        } else {
            setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE);
        }
    }

    /**
     * compute values for boundaries when using limits
     */
    private void setTestValues_addTimingLimits(TTmng_SetTestValues_Info Info, TBoundaries Bound, double MinPresc, double MaxPresc, double StepPresc) {
        double BoundFrom = 0.0;
        double BoundTill = 0.0;
        double BoundStep = 0.0;
        double BoundDiv = 0.0;
        double BoundStepLow = 0.0;

        String TimeStr = "";

        BoundFrom = Bound.From * MinPresc;
        BoundTill = Bound.Till * MaxPresc;
        BoundStep = Bound.Step * StepPresc;

        if (BoundFrom < BoundTill) {
            BoundDiv = SYSTEM.Round((BoundTill - BoundFrom) / BoundStep);
            // Limits are registered only for ranges of more than two rounded steps. BoundDiv stays
            // in steps, so the conversion to ticks below does not affect it.
            if (BoundDiv > 2.0) {
                //convert boundaries to ticks of the first speed mode clock
                BoundFrom *= Info.ClkArr[Types.TSpeedMode.first().ordinal()];
                BoundStep *= Info.ClkArr[Types.TSpeedMode.first().ordinal()];
                BoundTill *= Info.ClkArr[Types.TSpeedMode.first().ordinal()];
                BoundStepLow = BoundStep;
                // The precision is widened only when the step is smaller than the low bound. With
                // From 10, Till 15, Step 1 (in ticks) it becomes (15-10)/2=2.5, and init is
                // 10+trunc(6/2)*1=13 on the original step grid.
                if (BoundStep < BoundFrom) {
                    if (2.0 * BoundFrom > BoundTill) {
                        //precision becomes (BoundTill-BoundFrom)/2, but not below the original step
                        BoundStep = (BoundTill - BoundFrom) / 2.0;
                        if (BoundStepLow > BoundStep) {
                            BoundStep = BoundStepLow;
                        }
                    } else {
                        BoundStep = BoundFrom;
                    }
                }

                TimeStr = "low:" + setTestValues_getTicksStr(BoundFrom, true)
                        + ";prec:" + setTestValues_getTicksStr(BoundStep, true)
                        + ";high:" + setTestValues_getTicksStr(BoundTill, false)
                        + ";init:" + setTestValues_getTicksStr(BoundFrom + SYSTEM.Trunc((BoundDiv + 1) / 2.0) * BoundStepLow, true);

                setTestValues_addTime_Limits(Info, TimeStr);
            }
        }
    }

    /**
     * computes how many variants are skipped and how many values are tested for each boundary interval
     *
     * @param Info
     * @param ReqNumValues
     * @param OptBoundValues
     * @param NumBoundIntervals
     * @param SkipVrnts
     * @param BoundValues
     */
    private static void setTestValues_computeNumValues(TTmng_SetTestValues_Info Info, int ReqNumValues, int OptBoundValues, int NumBoundIntervals, SYSTEM_PLONGINT SkipVrnts, SYSTEM_PLONGINT BoundValues) {
        if (ReqNumValues == 0) {
            //computation depends on the total number of intervals
            BoundValues.val = OptBoundValues;
            // With automatic counts, a lone interval gets twice the optional values (3 becomes 6).
            // Below 8 intervals every interval is visited, 20 intervals visit every 2nd, 100 every
            // 6th and 300 every 5th.
            if (NumBoundIntervals == 1) {
                SkipVrnts.val = 1;
                //simple one interval situation
                if (OptBoundValues > 1) {
                    BoundValues.val *= 2;//double
                }
            } else if (NumBoundIntervals < 8) {
                //checking only boundary values
                SkipVrnts.val = 1;
            } else if (NumBoundIntervals < 64) {
                //skip each "SkipVals"th value
                SkipVrnts.val = NumBoundIntervals / 7;
            } else if (NumBoundIntervals < 256) {
                //skip each "SkipVals"th value
                SkipVrnts.val = NumBoundIntervals / (3 * 4 + 4);
            } else {
                //skip each "SkipVals"th value
                SkipVrnts.val = 1 + NumBoundIntervals / 64;
            }
        } else {
            // When the request covers every value of every variant, nothing is skipped. Otherwise
            // variants are thinned to fit. With Req 10, Opt 3 and 20 variants the skip is
            // round(60/10)=6, 20/6=3 variants remain, and each gets round(10/3)=3 values.
            if (ReqNumValues >= OptBoundValues * Info.AVrnts.NumOfValues) {
                //all will be tested
                SkipVrnts.val = 1;
            } else {
                //ReqNumValues < OptBoundValues*AVrnts.NumOfValues
                //checking only values with index "SkipVals"
                SkipVrnts.val = Utils_Convert.maxI(1, ((int) SYSTEM.Round(OptBoundValues * Info.AVrnts.NumOfValues / ((double) ReqNumValues))));

            }

            // Both the skip and the value count are kept at 1 or more. N/Skip is integer division.
            BoundValues.val = Utils_Convert.maxI(1, ((int) SYSTEM.Round(ReqNumValues / ((double) Utils_Convert.maxI(1, Info.AVrnts.NumOfValues / SkipVrnts.val)))));
        }
    }

    /**
     * compute values for boundaries when using partial match (none)
     * for each register we limit number of values, which depends on the total number of registers and starting NumTestValues
     */
    private void setTestValues_genTestValues_NoneList(TTmng_SetTestValues_Info Info, int NumTestValues, boolean rtsNONE) {
        int SkipVrnts = 0;
        int BoundValues = 0;
        int Ind = 0;
        int BoundInd = 0;

        Ind = Info.AVrnts.NumOfValues;//start here
        BoundInd = 1;

        SYSTEM_PLONGINT skipVrntsRef = new SYSTEM_PLONGINT(SkipVrnts);
        SYSTEM_PLONGINT boundValuesRef = new SYSTEM_PLONGINT(BoundValues);
        setTestValues_computeNumValues(Info, NumTestValues, 3, Ind, skipVrntsRef, boundValuesRef);
        SkipVrnts = skipVrntsRef.val;
        BoundValues = boundValuesRef.val;

        // Ind counts the variants still to visit, from NumOfValues down to 1, and BoundInd is the
        // matching 1-based index into Values.a. With no variants the loop does not run.
        while (!(Ind <= 0)) {
            if (NumTestValues == 1) {
                //test just one value
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], 1, 1.0, 1.0, 1.0, rtsNONE);
            } else if ((BoundValues == 1) && (Ind == Info.AVrnts.NumOfValues)) {
                //testing only low boundary
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], -2, 1.0, 1.0, 1.0, rtsNONE);
            } else if ((BoundValues == 1) && (Ind == 1)) {
                //testing only high boundary
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], -1, 1.0, 1.0, 1.0, rtsNONE);
            } else {
                //generate boundary values
                setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[BoundInd], BoundValues, 1.0, 1.0, 1.0, rtsNONE);
            }

            // Without AllPossible, the first interval that yields a result value ends the search.
            if (Info.AllPossible || (Info.ResultVal.length() == 0)) {
                // Advances by SkipVrnts while that cannot overshoot. Otherwise it jumps to the
                // last variant so the last interval is always visited. Once Ind reaches 1, the
                // next subtraction drops it to 0 or below and ends the loop.
                if ((Ind <= 1) || (Ind > SkipVrnts)) {
                    BoundInd += SkipVrnts;
                    Ind -= SkipVrnts;
                } else {
                    //jump to the last variant
                    BoundInd += Ind - 1;
                    Ind = 1;
                }
            } else {
                //test for this register is over - we have already found some testing value
                break;
            }
        }
    }

}
