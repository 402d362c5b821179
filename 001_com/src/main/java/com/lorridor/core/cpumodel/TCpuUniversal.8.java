package com.lorridor.core.cpumodel;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpuUniversal extends TCpuModel {
    public long ADinputFreqLoLimitHz;
    public long ADinputFreqHiLimitHz;

    public boolean testAllSelectJoins() {
        boolean Result = false;
        int Balance = 0;
        StringBuffer ErrMsg = new StringBuffer();
        boolean joinOK = false;

        // Without a system prescaler, the check fails.
        if (FSystemPresc == null) {
            Result = false;
            return Result;
        }
        Result = true;
        if (SYSTEM.TestBit(FSystemPresc.Desc, 162, 256)) {
            Balance = 1;
        } else {
            Balance = 0;
        }
        TStringList JoinGroupList = new TStringList();
        try {
            {
                // Balance is passed by reference and read back after the check
                SYSTEM_PLONGINT balanceRef = new SYSTEM_PLONGINT(Balance);
                joinOK = FSystemPresc.checkSelectJoin(balanceRef, ErrMsg, JoinGroupList,
                        SYSTEM.TestBit(FSystemPresc.Desc, 163, 256), false);
                Balance = balanceRef.val;
            }
            if (!joinOK) {
                Utils_Console.logConsole_Internal(new StringBuffer("Error in CPUDB \"").append(CpuDatabaseName)
                        .append("\", select and join is not paired ")
                        .append(ErrMsg).toString()
                );
                Result = false;
            }
        } finally {
            JoinGroupList.Destroy();
        }
        return Result;
    }

    public MemMapView.TMemoryType flashIfNoRom() {
        MemMapView.TMemoryType Result;
        if (getROMsize() == 0) {
            Result = MemMapView.TMemoryType.memFLASH;
        } else {
            Result = MemMapView.TMemoryType.memROM;
        }
        return Result;
    }

    public void assignTimBoundsToAD(String ADCpresc) {
        TInt4WijVar ij = new TInt4WijVar();

        searchDev(ADCpresc.toString(), ij);
        TDevHierarchy h = ((TDevHierarchy) FDevices.a[ij.i].a[ij.j]);
        // The name "testAD" must match the one dispatched in callByNameTimingBounds.
        h.setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD")));
        ij.Destroy();
    }

    public void initCPUmodel_ADCfreqLimits() {
        TStringList Specs = null;
        int Ind;
        int LoRegInd;
        int HiRegInd;
        long DefaultLoFreqFromCode;
        long DefaultHiFreqFromCode;
        int Val = 0;

        TStringList ADprescalers = getRes(Devices.CPU_DEVICES_ADconverterPrescaler, Devices.EMPTY_DEVICE, null);
        if (ADprescalers != null) {
            DefaultLoFreqFromCode = ADinputFreqLoLimitHz;
            DefaultHiFreqFromCode = ADinputFreqHiLimitHz;
            // Zero means "not yet read", so the first value found in the device data is never
            // reported as a conflict.
            ADinputFreqLoLimitHz = 0;
            ADinputFreqHiLimitHz = 0;
            try {
                Ind = ADprescalers.count() - 1;
                // Prescalers are read from last to first; on conflicting values the error is
                // logged and the first prescaler's value is kept.
                while (Ind >= 0) {
                    Specs = getSpecialRegistersByFunction(ADprescalers.get(Ind), true);
                    try {
                        LoRegInd = Specs.indexOfName("ADC_inpfreq_low_limit_Hz");
                        HiRegInd = Specs.indexOfName("ADC_inpfreq_high_limit_Hz");
                        if (LoRegInd >= 0) {
                            Val = SysUtils.StrToInt(Specs.getValue(LoRegInd));
                            if ((ADinputFreqLoLimitHz != 0) && (ADinputFreqLoLimitHz != Val)) {
                                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains several different values of ADC_inpfreq_low_limit_Hz. Not supported yet in PE").toString());
                            }
                            ADinputFreqLoLimitHz = Val;
                        }
                        if (HiRegInd >= 0) {
                            Val = SysUtils.StrToInt(Specs.getValue(HiRegInd));
                            if ((ADinputFreqHiLimitHz != 0) && (ADinputFreqHiLimitHz != Val)) {
                                Utils_Console.logConsole_Internal(new StringBuffer("ERROR in CPUDB ").append(getCpuDatabaseName()).append(": contains several different values of ADC_inpfreq_high_limit_Hz. Not supported yet in PE").toString());
                            }
                            ADinputFreqHiLimitHz = Val;
                        }
                    } finally {
                        Specs.Destroy();
                    }
                    // This uses the limits gathered so far, so a prescaler read before any limit
                    // was found gets bounds only if the defaults from code form a range.
                    if ((ADinputFreqLoLimitHz < ADinputFreqHiLimitHz)
                            || (DefaultLoFreqFromCode < DefaultHiFreqFromCode) //we have some limits in code
                            ) {
                        assignTimBoundsToAD(ADprescalers.get(Ind));
                    }
                    Ind--;
                }
                // The defaults from code are restored only when the device data gave no usable
                // range.
                if ((ADinputFreqLoLimitHz >= ADinputFreqHiLimitHz)
                        && (DefaultLoFreqFromCode < DefaultHiFreqFromCode)
                        ) {
                    ADinputFreqLoLimitHz = DefaultLoFreqFromCode;
                    ADinputFreqHiLimitHz = DefaultHiFreqFromCode;
                }
            } finally {
                ADprescalers.Destroy();
            }
        }
    }

    @Override
    public void initCPUmodel() {
        super.initCPUmodel();
        initCPUmodel_ADCfreqLimits();
    }

    public boolean testAD(double Val) {
        boolean Result = false;
        // Unless the limits form a range with low below high (both 0 included), every timing is
        // accepted.
        if (ADinputFreqLoLimitHz < ADinputFreqHiLimitHz) {
            // A near-zero timing becomes 0 instead of being divided by, so it passes only when the
            // low limit is 0.
            if (Math.abs(Val) < 1e-9) {
                // Division by zero
                Val = 0;
            } else {
                // The clock is divided by the timing, then scaled by 1000000 and 8.5. For example,
                // a clock of 8 and a timing of 17 give 8 / 17 * 1000000 * 8.5 = 4000000, which is
                // then checked against the ADC limits.
                Val = getInternalClock() / Val * 1000000 * 8.5;
            }
            Result = (Val >= ADinputFreqLoLimitHz) && (Val <= ADinputFreqHiLimitHz);
        } else {
            Result = true;
        }
        return Result;
    }

    public boolean callByNameTimingBounds(String NAME, double Timing) {

        boolean Result = false;
        // Only "testAD" is dispatched; any other name throws.
        if ("testAD".contentEquals(NAME)) {
            Result = testAD(Timing);
            return Result;
        } else
            throw ExceptionDelphi.Create("Call by name with incorrect name.");
    }
}
