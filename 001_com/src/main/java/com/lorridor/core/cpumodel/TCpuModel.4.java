package com.lorridor.core.cpumodel;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * CPU model whose devices sit in a two-level table reached through search() as FDevices.a[i].a[j].
 * FDevHints and FRedefHints use the same i/j indexing, so the three tables must stay aligned.
 * Group i == 1 holds pins.
 */
public class TCpuModel extends TCpuWithXmlInterface  {

    public boolean FActionOK;
    public TNameField FDevHints;
    public TDevField FDevices;
    public TRedefinedField FRedefHints;

    // find extclock prescaler:
    //    -non-internal (simple interconnected) prescaler, close to peripheral pointed by ResName
    //
    // Returns "<prescaler>=<timing>", or an empty string when none is found.
    public String findExtCompPresc(String ResName, String ClockSourcePresc, boolean SearchNextsAfterSwitch) {
        StringBuffer Result = new StringBuffer();
        int ii = 0;
        TDevHierarchy TempDev = null;
        Result.setLength(0);
        TInt4WijVar ij = new TInt4WijVar();
        if (search(ResName.toString(), ij)) {
            TempDev = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            if (TempDev instanceof TPrescalerDevice) {
                // An ExtComp prescaler ends the search at once with "name=timing", before any Join
                // or switch handling.
                if (TempDev.contains(Devices.CPU_DEVICES_ExtComp)) {
                    Result.setLength(0);
                    Result.append(ResName); Result.append('='); Result.append(getPrescalerTiming(ResName.toString()));
                    ij.Destroy();
                    return Result.toString();
                }
                // A Join always ends the search here, whatever was found. A forward search
                // (SearchNextsAfterSwitch true) returns empty at any Join.
                if (((TPrescalerDevice) TempDev).contains(Devices.CPU_DEVICES_Join)) {
                    if (!SearchNextsAfterSwitch) {
                        if (((TPrescalerDevice) TempDev).contains(Devices.CPU_DEVICES_Join_Select)) {
                            // A Join reached while searching backward explores its inputs only
                            // when ClockSourcePresc names this Join. Inputs are tried from
                            // PreDevsNum down to 1, and the first non-empty answer wins.
                            if (new String(ClockSourcePresc).contentEquals(ResName)) {
                                ii = ((TPrescalerDevice) TempDev).PreDevsNum;
                                while (ii >= 1) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) ((TPrescalerDevice) TempDev).PreDevsArray.a[ii]).ii, ((TPrescalerDevice) ((TPrescalerDevice) TempDev).PreDevsArray.a[ii]).jj), ClockSourcePresc.toString(), false));
                                    if (Result.length() != 0) {
                                        break;
                                    }
                                    ii--;
                                }
                            } else {
                                // Only "?set:<ResName>" or a bare "?set:" climbs to the owner
                                // prescaler. An empty ClockSourcePresc follows WhichAllow, and any
                                // other value ends at this Join with an empty result.
                                if (!new String(ClockSourcePresc).contentEquals(new StringBuffer("?set:").append(ResName)) && !"?set:".contentEquals(ClockSourcePresc)) {
                                    if (ClockSourcePresc.length() == 0 && ((TPrescalerDevice) TempDev).WhichAllow != null) {
                                        Result.setLength(0);
                                        Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).WhichAllow.ii, ((TPrescalerDevice) TempDev).WhichAllow.jj), ClockSourcePresc.toString(), false));
                                    }
                                } else {
                                    if (((TPrescalerDevice) TempDev).getOwnerPrescaler() != null) {
                                        Result.setLength(0);
                                        // "?set:#" equals neither an empty string nor "?set:"
                                        // itself, so the owner follows neither its WhichAllow
                                        // branch nor its owner branch unless it is named "#".
                                        Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).getOwnerPrescaler().ii, ((TPrescalerDevice) TempDev).getOwnerPrescaler().jj), "?set:#", false));
                                    }
                                }
                            }
                        }
                    }
                    ij.Destroy();
                    return Result.toString();
                }
                if (SearchNextsAfterSwitch) {
                    if (((TPrescalerDevice) TempDev).contains(Devices.CPU_DEVICES_SWITCH)) {
                        // A switch named by ClockSourcePresc is passed through to its next
                        // devices. The "?set:" forms climb to the owner, and an empty source
                        // follows WhichAllow. Any other name also falls through to the NextDev
                        // loop.
                        if (!new String(ClockSourcePresc).contentEquals(ResName)) {
                            if (new String(ClockSourcePresc).contentEquals(new StringBuffer("?set:").append(ResName)) || "?set:".contentEquals(ClockSourcePresc)) {
                                if (((TPrescalerDevice) TempDev).getOwnerPrescaler() != null) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).getOwnerPrescaler().ii, ((TPrescalerDevice) TempDev).getOwnerPrescaler().jj), "?set:#", true));
                                }
                                ij.Destroy();
                                return Result.toString();
                            }
                            if (ClockSourcePresc.length() == 0) {
                                if (((TPrescalerDevice) TempDev).WhichAllow != null) {
                                    Result.setLength(0);
                                    Result.append(findExtCompPresc(getDevName(((TPrescalerDevice) TempDev).WhichAllow.ii, ((TPrescalerDevice) TempDev).WhichAllow.jj), ClockSourcePresc.toString(), true));
                                }
                                ij.Destroy();
                                return Result.toString();
                            }
                        }
                    }
                    // Next devices are tried from NextDevNum down to 1, and the first non-empty
                    // result wins.
                    ii = ((TPrescalerDevice) TempDev).NextDevNum;
                    while (ii >= 1) {
                        Result.setLength(0);
                        Result.append(findExtCompPresc(getDevName(((TDevHierarchy) ((TPrescalerDevice) TempDev).NextDev.a[ii]).ii, ((TDevHierarchy) ((TPrescalerDevice) TempDev).NextDev.a[ii]).jj), ClockSourcePresc.toString(), true));
                        if (Result.length() != 0) {
                            break;
                        }
                        ii--;
                    }
                } else {
                    // A backward search never passes a switch.
                    if (((TPrescalerDevice) TempDev).contains(Devices.CPU_DEVICES_SWITCH)) {
                        ij.Destroy();
                        return Result.toString();
                    }
                }
            }
            if (!SearchNextsAfterSwitch) {
                if (TempDev.PreDev != null) {
                    Result.setLength(0);
                    Result.append(findExtCompPresc(getDevName(((TDevHierarchy) TempDev.PreDev).ii, ((TDevHierarchy) TempDev.PreDev).jj), ClockSourcePresc.toString(), false));
                    if (Result.length() == 0) {
                        // This fallback runs only when the predecessor chain yields nothing. Specs
                        // are scanned from the highest index, and only the first
                        // PE_SPEC_CLKSEL_PRESCALER role is considered. The loop stops there even
                        // if the attribute bit test fails.
                        ii = TempDev.SpecNum;
                        while (ii > 0) {
                            if ("PE_SPEC_CLKSEL_PRESCALER".contentEquals(TempDev.Spec.a[ii].Role)) {
                                if (SYSTEM.TestBit(getResAttr(TempDev.Spec.a[ii].SpecName.toString()), 164, 256)) {
                                    Result.setLength(0);
                                    // Searching onward from the clock-select prescaler is done in
                                    // forward mode.
                                    Result.append(findExtCompPresc(TempDev.Spec.a[ii].SpecName.toString(), ClockSourcePresc.toString(), true));
                                }
                                break;
                            }
                            ii--;
                        }
                    }
                }
            }
        }
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public void disableClockPresc(String SpeedModeName, String ResName, String Reason) {
        TDevHierarchy TempDev = null;
        boolean AnyChange = false;
        boolean AnySpeedModeDisabled = false;
        // In compare-test mode the call has no effect, and none of the checks below run.
        if (ModelCPU.CPUDB_Model_CompareTest) {
            return;
        }
        TInt4WijVar ij = new TInt4WijVar();
        if (!search(ResName.toString(), ij)) {
            throw ExceptionDelphi.Create("Prescaler not found: " + ResName);
        }
        // Prescalers listed in FFixedClockPrescalers are owned by the clock item property and must
        // not be changed here.
        if (FFixedClockPrescalers != null) {
            if (FFixedClockPrescalers.indexOf(ResName.toString()) >= 0) {
                throw ExceptionDelphi.Create("Prescaler is already controlled by the TCpuClockItem property");
            }
        }
        TempDev = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
        ij.Destroy();
        if (!(TempDev instanceof TPrescalerDevice)) {
            throw ExceptionDelphi.Create("Peripheral is not prescaler: " + ResName);
        }
        if (!TempDev.contains(Devices.CPU_DEVICES_Prescaler_Intern)) {
            throw ExceptionDelphi.Create("Prescaler is not INTERN: " + ResName);
        }
        if (((TPrescalerDevice) TempDev).MinOutputClock != 0L) {
            throw ExceptionDelphi.Create("Prescaler has preset non zero MinOutputClock: " + ResName);
        }
        // "#@enabled@#" marks a speed mode in which the prescaler is enabled
        if (!SYSTEM.TestBit(((TPrescalerDevice) TempDev).Desc, 123, 256)) {
            if (((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[PEtypes.TSpeedModeEx.speedHIGH.ordinal()].length() == 0) {
                for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].setLength(0);
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].append("#@enabled@#");
                }
            }
        }
        // EnumSet.range includes both speedHIGH and speedSLOW.
        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
            // A mode matches by case-insensitive name, by exact indexed name, or when the name is
            // "all" (any case).
            if (SysUtils.SameText(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()].toString(), SpeedModeName.toString())
                    || new String(Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()]).contentEquals(SpeedModeName)
                    || SysUtils.SameText(SpeedModeName.toString(), "all")) {
                //Disable
                if (Reason.length() != 0) {
                    // Only an enabled-to-disabled transition counts as a change. Replacing one
                    // disable reason with another does not.
                    if ("#@enabled@#".contentEquals(((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()])) {
                        AnyChange = true;
                    }
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].setLength(0);
                    ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].append(Reason);
                    AnySpeedModeDisabled = true;
                } else {
                    if (!"#@enabled@#".contentEquals(((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()])) {
                        //Enable
                        ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].setLength(0);
                        ((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()].append("#@enabled@#");
                        AnyChange = true;
                    }
                }
            } else {
                // Modes not targeted still count toward AnySpeedModeDisabled, so bit 123 reflects
                // every mode, not just the ones changed.
                if (!"#@enabled@#".contentEquals(((TPrescalerDevice) TempDev).ZeroMinOutputClockReason[Speed.ordinal()])) {
                    AnySpeedModeDisabled = true;
                }
            }
        }
        // Bit 123 of Desc is set exactly when at least one speed mode holds a reason instead of
        // the marker.
        if (!AnySpeedModeDisabled) {
            SYSTEM.DelBitRange(((TPrescalerDevice) TempDev).Desc, 123, 123, 255);
        } else {
            SYSTEM.SetBitRange(((TPrescalerDevice) TempDev).Desc, 123, 123, 255);
        }
        //disable=enable mode is viewed as value change
        if (AnyChange) {
            setCheckTimingFlag(true);
        }
    }

    @Override
    public TStringList getDisabledClockReasons(String ResName) {
        // Stays null when the resource is unknown or no prescaler lies above it.
        TStringList Result = null;
        TDevHierarchy TempDev = null;
        TInt4WijVar ij = new TInt4WijVar();
        if (search(ResName.toString(), ij)) {
            TempDev = (TDevHierarchy) FDevices.a[ij.i].a[ij.j];
            // For a CCF device, the search starts from its timer/counter ancestor rather than the
            // device itself.
            if (TempDev instanceof TCCFDevice) {
                TempDev = ((TCCFDevice) TempDev).getSuchFather(Devices.CPU_DEVICES_TimerCounter);
            }
            // walk up to the nearest prescaler
            while (TempDev != null && !(TempDev instanceof TPrescalerDevice)) {
                TempDev = (TDevHierarchy) TempDev.PreDev;
            }
            if (TempDev != null) {
                Result = ModelCPU.getReasons((TPrescalerDevice) TempDev, this);
            }
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public int getPinNumOnPort(String PinName, String FromPort) {
        int Result = 0;
        TInt4WijVar PortIJ = null;
        int Idx = 0;
        boolean Found = false;
        TPinDevice PinDevice = null;
        TPortLikeDevice PortDevice = null;
        TInt4WijVar PinIJ = new TInt4WijVar();
        if (search(PinName.toString(), PinIJ)) {
            // search() must place pins in group 1.
            DelphiSystem.Assert(PinIJ.i == 1,
                    "TCpuModel.getPinNumOnPort, pin not found " + PinName);
            PinDevice = (TPinDevice) FDevices.a[PinIJ.i].a[PinIJ.j];
            PortIJ = new TInt4WijVar();
            // If FromPort is empty or not found, the pin's own BitOnPort is used.
            if (FromPort.length() != 0 && search(FromPort.toString(), PortIJ)) {
                PortDevice = (TPortLikeDevice) FDevices.a[PortIJ.i].a[PortIJ.j];
                // position of the pin among the port's children
                Idx = PortDevice.childrenNum();
                // Children are scanned from last to first. Example: a pin that is child index 2 of
                // a port with Bit_Offset 8 gives 10.
                while (Idx > 0) {
                    Idx--;
                    if (PortDevice.getChild(Idx) == PinDevice) {
                        Found = true;
                        break;
                    }
                }
                if (Found) {
                    Result = Idx + PortDevice.Bit_Offset;
                } else {
                    DelphiSystem.Assert(false,
                            "Pin \"" + PinName + "\" is not from port: " + FromPort);
                    // -1 is returned when the pin is not a child of FromPort, if the assertion
                    // does not stop execution.
                    Result = -1;
                }
            } else {
                Result = PinDevice.BitOnPort;
            }
            PortIJ.Destroy();
        } else {
            Result = -1;
        }
        PinIJ.Destroy();
        return Result;
    }

    @Override
    public long getPortAddr(String ResName, String FromPort) {
        long Result = 0L;
        TInt4WijVar ij = new TInt4WijVar();
        search(ResName.toString(), ij);
        // Group 0 means no resource. Pins return a bit number, not an address. Port-like devices
        // return address[1] plus RegBase.
        switch (ij.i) {
            case 0:
                Result = -1L;
                break;
            case 1:
                // pins report their bit number on the port
                Result = getPinNumOnPort(ResName.toString(), FromPort.toString());
                break;
            case 2:
                Result = ((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1] + RegBase;
                break;
            default:
                // In other groups, only 16-, 32- or 64-bit I/O ports passing the IOPortCombined
                // test have an address. Everything else gives -1.
                if (FDevices.a[ij.i].a[ij.j].containsYesNo(Devices.CPU_DEVICES_16_IOport, Devices.CPU_DEVICES_IOPortCombined)) {
                    Result = ((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1] + RegBase;
                    break;
                }
                if (FDevices.a[ij.i].a[ij.j].containsYesNo(Devices.CPU_DEVICES_32_IOport, Devices.CPU_DEVICES_IOPortCombined)) {
                    Result = ((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1] + RegBase;
                    break;
                }
                if (FDevices.a[ij.i].a[ij.j].containsYesNo(Devices.CPU_DEVICES_64_IOport, Devices.CPU_DEVICES_IOPortCombined)) {
                    Result = ((TPortLikeDevice) FDevices.a[ij.i].a[ij.j]).address[1] + RegBase;
                    break;
                }
                Result = -1L;
                break;
        }
        ij.Destroy();
        return Result;
    }

    @Override
    public int getADchannelNum(String ADresult, String PinName) {
        int Result = -1;
        TADResultDevice AD = null;
        TChannelPins ChannelsPins = null;
        int PinNumber = 0;
        boolean Found = false;
        TInt4WijVar ADij = new TInt4WijVar();
        TInt4WijVar Pinij = new TInt4WijVar();
        if (search(ADresult.toString(), ADij) && search(PinName.toString(), Pinij) && Pinij.i == 1 && ADij.i > 0
                && FDevices.a[ADij.i].a[ADij.j] instanceof TADResultDevice) {
            AD = (TADResultDevice) FDevices.a[ADij.i].a[ADij.j];
            Result = 0;
            Found = false;
            while (true) {
                // Channels are searched from index 0 upward. a[0] is read before the length check,
                // so at least one channel entry is expected.
                ChannelsPins = AD.Channels.a[Result];
                PinNumber = ChannelsPins.len();
                while (PinNumber > 0) {
                    PinNumber--;
                    // Pins are stored by their j index within the pin group.
                    if (ChannelsPins.a[PinNumber] == Pinij.j) {
                        Found = true;
                        break;
                    }
                }
                if (Found) {
                    break;
                }
                Result++;
                if (Result >= AD.Channels.len()) {
                    Result = -1;
                    break;
                }
            }
        }
        ADij.Destroy();
        Pinij.Destroy();
        return Result;
    }

    @Override
    public int getCntrExtClockNum(String Counter, String PinName) {
        int Result = -1;
        TTimerDevice Tim = null;
        TInt4WijVar Cntrij = new TInt4WijVar();
        TInt4WijVar Pinij = new TInt4WijVar();
        if (search(Counter.toString(), Cntrij) && search(PinName.toString(), Pinij) && Pinij.i == 1 && Cntrij.i > 0
                && FDevices.a[Cntrij.i].a[Cntrij.j] instanceof TTimerDevice) {
            Tim = (TTimerDevice) FDevices.a[Cntrij.i].a[Cntrij.j];
            // ExtClock is 1-based. The result is the matching extClockBit entry, not the loop
            // position.
            for (Result = 1; Result <= Tim.ExtClockNum; Result++) {
                if (Tim.ExtClock.a[Result] == FDevices.a[Pinij.i].a[Pinij.j]) {
                    Result = Tim.extClockBit.a[Result];
                    Pinij.Destroy();
                    Cntrij.Destroy();
                    return Result;
                }
            }
            Result = -1;
        }
        Pinij.Destroy();
        Cntrij.Destroy();
        return Result;
    }

    @Override
    public void getExtClockPrescTiming(String Counter, String PinName, SYSTEM_PPOINTER Presc, SYSTEM_PLONGINT PrescNum,
            SYSTEM_PBOOLEAN isTiming) {
        int Ind = 0;
        TTimerDevice Tim = null;
        // isTiming stays false, and Presc and PrescNum are left untouched, unless an external
        // clock matches.
        isTiming.val = false;
        TInt4WijVar Cntrij = new TInt4WijVar();
        TInt4WijVar Pinij = new TInt4WijVar();
        if (search(Counter.toString(), Cntrij) && Cntrij.i > 0
                && FDevices.a[Cntrij.i].a[Cntrij.j] instanceof TTimerDevice) {
            // 65535: no usable pin given, any external clock matches
            if (!search(PinName.toString(), Pinij) || Pinij.i != 1) {
                Pinij.i = 65535;
            }
            Tim = (TTimerDevice) FDevices.a[Cntrij.i].a[Cntrij.j];
            // A timer with external clocks must have both ExtPresc and ExtPrescNum.
            if (Tim.ExtClockNum != 0 && (Tim.ExtPresc == null || Tim.ExtPrescNum == null)) {
                DelphiSystem.Assert(false,
                        "TCpuModel.getExtClockPrescTiming (Tim.ExtClockNum = 0) or ((Tim.ExtPresc <> nil) and (Tim.ExtPrescNum <> nil)");
            }
            for (Ind = 1; Ind <= Tim.ExtClockNum; Ind++) {
                // With the 65535 wildcard, the first external clock is taken.
                if (Pinij.i != 65535 && Tim.ExtClock.a[Ind] != FDevices.a[Pinij.i].a[Pinij.j]) {
                    continue;
                }
                Presc.val = new TPLimit(Tim.ExtPresc.a[Ind]);
                PrescNum.val = Tim.ExtPrescNum.a[Ind];
                isTiming.val = true;
                Pinij.Destroy();
                Cntrij.Destroy();
                return;
            }
        }
        Pinij.Destroy();
        Cntrij.Destroy();
    }

    @Override
    public String getResHint(String ResName) {
        StringBuffer Result = new StringBuffer();
        TInt4WijVar ij = new TInt4WijVar();
        if (search(ResName.toString(), ij)) {
            Result.setLength(0);
            // An unknown resource yields an empty hint.
            Result.append(FDevHints.a[ij.i].a[ij.j]);
        } else {
            Result.setLength(0);
        }
        ij.Destroy();
        return Result.toString();
    }

    @Override
    public void setResHint(String ResName, String NewHint) {
        TInt4WijVar ij = new TInt4WijVar();
        if (search(ResName.toString(), ij)) {
            // The hint is marked as redefined only when its text actually changes.
            if (!new String(NewHint).contentEquals(FDevHints.a[ij.i].a[ij.j])) {
                FDevHints.a[ij.i].a[ij.j].setLength(0);
                FDevHints.a[ij.i].a[ij.j].append(NewHint);
                FRedefHints.a[ij.i].a[ij.j] = true;
            }
            // FActionOK is set whenever the resource exists, even if the hint was unchanged. It is
            // never cleared here.
            FActionOK = true;
        }
        ij.Destroy();
    }
}
