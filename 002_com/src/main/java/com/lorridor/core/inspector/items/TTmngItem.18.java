package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.componentautotest.AutoTestTimingItemData;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import java.util.Collection;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Timing item of the inspector that also keeps its autotest settings in autoTestTimingData and
 * stores them through loadTest and saveTest.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
    public int FUnitTypes;
    protected TTotalTiming FTotalTmg;
    public TPrphItem FPeriphery;
    private AutoTestTimingItemData autoTestTimingData;

    @Override
    public void checkTest() {
        // Only explicit test modes with a resolvable target CPU get here, and RTS is set before
        // setTestValues so the regenerated values follow the chosen runtime setting.
        if ((getItemTestMode() != AutoTestItemData.TItemTestMode.itmNONE) && (getItemTestMode() != AutoTestItemData.TItemTestMode.itmAUTO) && (CpuComponents.getTgtCpuFromItem(this) != null)) {
            // Any mode not listed leaves FTotalTmg.RTS as it was.
            switch ($SWITCH_TABLE$com$lorridor$core$componentautotest$AutoTestTimingItemData$TAutotestModeRuntimeSetting()[autoTestTimingData.runtimeSettingMode.ordinal()]) {
            case 2:
                FTotalTmg.RTS = Types.TRuntimeSetting.rtsNONE;
                break;
            case 3:
                FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIST;
                break;
            case 4:
                FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIMITS;
                break;
            }
            setTestValues(true);
        }
        // The base call comes last so that it sees the values just regenerated.
        super.checkTest();
    }

    @Override
    public void clearTest(Insp.TTestClearMode Mode) {
        // Test values are rebuilt unless there is no user list and both clock source and prescaler
        // modes are AUTO.
        if ((autoTestTimingData.timingUserTestValues == null) && (autoTestTimingData.clockSourcesMode == AutoTestTimingItemData.TAutotestModeClockSources.amcsAUTO) && (autoTestTimingData.prescalersMode == AutoTestTimingItemData.TAutotestModePrescalers.ampAUTO)) {
            if (autoTestTimingData.timingUserTestValues != null) {
                autoTestData.userTestValues.assign(autoTestTimingData.timingUserTestValues);
            } else {
                autoTestData.userTestValues.clear();
            }
        } else {
            autoTestData.userTestValues.clear();
            setTestValues(true);
        }
        super.clearTest(Mode);
    }

    @Override
    public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
        // An error in the main timing or the periphery ends iteration: both out pointers are
        // nulled and the base class is not consulted.
        if (((getMainTiming() != null) && getMainTiming().get_Error()) || FPeriphery.get_Error()) {
            InChild.val = null;
            ChangedItem.val = null;
            return false;
        }

        // Values are generated only when the list is still empty, so the base iteration has
        // something to step through.
        if (((getItemTestModeMask() & 0x4e) != 0) && (autoTestData.userTestValues.count() == 0)) {
            setTestValues(true);
        }

        return super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
    }

    @Override
    public boolean correctTestText() {
        return true;
    }

    @Override
    public void setTestTextFromText() {
        int Ind = 0;
        String CurListItm = "";

        // With no runtime setting, the plain text form of the base class is used.
        if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsNONE) {
            super.setTestTextFromText();
        } else {
            autoTestData.testText = "init:" + FTotalTmg.InitValue.toString() + ";prec:" + FTotalTmg.PrecValue.toString();
            if (FTotalTmg.PrecInProc) {
                autoTestData.testText = autoTestData.testText + "%";
            } else {
                autoTestData.testText = autoTestData.testText + FTotalTmg.UnitStr.toString();
            }

            // Any setting other than limits is written as a list. Entry 0 is covered by the
            // "list0" prefix and the loop starts at 1. For example, a list of three gives
            // "RTS:list0;init:..;prec:..;mode1:b;mode2:c". A list of one or none adds no mode
            // entries.
            if (FTotalTmg.RTS != Types.TRuntimeSetting.rtsLIMITS) {
                autoTestData.testText = "RTS:list0;" + autoTestData.testText;
                for (Ind = 1; Ind <= FTotalTmg.List.count() - 1; Ind++) {
                    CurListItm = FTotalTmg.List.get(Ind);
                    autoTestData.testText = autoTestData.testText + ";mode" + String.valueOf(Ind) + ":" + CurListItm;
                }
            } else {
                autoTestData.testText = "RTS:limits;" + autoTestData.testText + ";high:" + FTotalTmg.HighLimit.toString() + ";low:" + FTotalTmg.LowLimit.toString();
            }

        }
    }

    @Override
    public void loadTest(TAbstractStorage Strg) {
        super.loadTest(Strg);
        // The current values are passed as the fallbacks for keys missing from storage.
        autoTestTimingData.runtimeSettingMode = AutoTestTimingItemData.TAutotestModeRuntimeSetting.string2enum(Strg.loadString("RuntimeAutotest", ""), autoTestTimingData.runtimeSettingMode);
        autoTestTimingData.precision = Strg.loadString("TestingPrecision", autoTestTimingData.precision);
        autoTestTimingData.clockSourcesMode = AutoTestTimingItemData.TAutotestModeClockSources.string2enum(Strg.loadString("AutotestMode_ClockSources", ""), autoTestTimingData.clockSourcesMode);
        autoTestTimingData.prescalersMode = AutoTestTimingItemData.TAutotestModePrescalers.string2enum(Strg.loadString("AutotestMode_Prescalers", ""), autoTestTimingData.prescalersMode);
        autoTestTimingData.maxValues = Strg.loadInt32("Autotest_MaxValues", autoTestTimingData.maxValues);
        autoTestTimingData.maxPrescalers = Strg.loadInt32("Autotest_MaxPrescalers", autoTestTimingData.maxPrescalers);
        autoTestTimingData.listValues = Strg.loadInt32("Autotest_ListValues", autoTestTimingData.listValues);
        // The list must exist before loadText fills it.
        if (autoTestTimingData.timingUserTestValues == null) {
            autoTestTimingData.timingUserTestValues = new TStringList();
        }
        Strg.loadText("Autotest_UserListOfTestValues", autoTestTimingData.timingUserTestValues);
        // An empty loaded list is dropped to null, so null is the single "no user values" state
        // that clearTest and saveTest check.
        if (autoTestTimingData.timingUserTestValues.count() == 0) {
            SysUtils.DestroyNotNil(autoTestTimingData.timingUserTestValues);
            autoTestTimingData.timingUserTestValues = null;
        }
        autoTestTimingData.useXticks = Strg.loadBoolean("Autotest_UseXticks", autoTestTimingData.useXticks);
        autoTestTimingData.useLimits = Strg.loadBoolean("Autotest_UseLimits", autoTestTimingData.useLimits);

        // The default is read from the buffer before it is cleared, so an absent key leaves the
        // old limit text unchanged.
        String loText = Strg.loadString("Autotest_LoLimit", autoTestTimingData.loLimit.Text.toString());
        autoTestTimingData.loLimit.Text.setLength(0);
        autoTestTimingData.loLimit.Text.append(loText);

        String hiText = Strg.loadString("Autotest_HiLimit", autoTestTimingData.hiLimit.Text.toString());
        autoTestTimingData.hiLimit.Text.setLength(0);
        autoTestTimingData.hiLimit.Text.append(hiText);

        // Both limits are decoded again with FUnitTypes, because their text may have just been
        // replaced.
        Timing.decodeTiming(autoTestTimingData.loLimit, FUnitTypes);
        Timing.decodeTiming(autoTestTimingData.hiLimit, FUnitTypes);
    }

    @Override
    public void saveTest(TAbstractStorage Strg) {
        super.saveTest(Strg);
        // rtaALL is not written, so on load an absent key keeps whatever mode is current.
        if (autoTestTimingData.runtimeSettingMode != AutoTestTimingItemData.TAutotestModeRuntimeSetting.rtaALL) {
            Strg.saveString("RuntimeAutotest", autoTestTimingData.runtimeSettingMode.getStorageId());
        }
        Strg.saveString("TestingPrecision", autoTestTimingData.precision);
        Strg.saveString("AutotestMode_ClockSources", autoTestTimingData.clockSourcesMode.getStorageId());
        Strg.saveString("AutotestMode_Prescalers", autoTestTimingData.prescalersMode.getStorageId());
        Strg.saveInteger("Autotest_MaxValues", autoTestTimingData.maxValues);
        Strg.saveInteger("Autotest_MaxPrescalers", autoTestTimingData.maxPrescalers);
        Strg.saveInteger("Autotest_ListValues", autoTestTimingData.listValues);
        // With no user list the key is not written at all.
        if (autoTestTimingData.timingUserTestValues != null) {
            Strg.saveText("Autotest_UserListOfTestValues", autoTestTimingData.timingUserTestValues);
        }
        Strg.saveBoolean("Autotest_UseXticks", autoTestTimingData.useXticks);
        Strg.saveBoolean("Autotest_UseLimits", autoTestTimingData.useLimits);
        Strg.saveString("Autotest_LoLimit", autoTestTimingData.loLimit.Text.toString());
        Strg.saveString("Autotest_HiLimit", autoTestTimingData.hiLimit.Text.toString());
    }

    @Override
    public boolean isPropertyModelForcedStateAssignableToThePropertyType() {
        return true;
    }

    @Override
    public void collectItemConfigurationProblems(final Collection<TItemConfigurationProblem> problems) {
        super.collectItemConfigurationProblems(problems);
        // Both checks are independent, so one item can report two CRITICAL problems. The message
        // names every supported timing type in enum order, separated by ", ".
        if (getPartialTimingRequirement()) {
            if (!getTmngType(FTotalTmg).isPartialTimingRequirementSupported()) {
                final StringBuilder msg = new StringBuilder("The feature cannot be turned-on for selected TimingType, it is supported only for the following timing types: ");
                boolean first = true;
                for (final Types.TTimingType tmgType : Types.TTimingType.values()) {
                    if (tmgType.isPartialTimingRequirementSupported()) {
                        if (!first) {
                            msg.append(", ");
                        }
                        msg.append(tmgType.toString());
                        first = false;
                    }
                }
                msg.append(".");
                problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "PartialTimingRequirement", msg.toString()));
            }
            if (getAllowAutomaticValue()) {
                problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "PartialTimingRequirement", "The feature cannot be turned-on if `AllowAutomaticValue` feature is turned-on"));
            }
        }
    }
}
