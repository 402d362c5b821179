/*
 * Models the general HCS12 CPU on top of the universal CPU model and adjusts inherited behaviour
 * by family. HCS12X keeps the inherited priority handling and has a larger total memory. Other
 * families map medium priority to minimal, allow a priority-0 user on only one interrupt vector,
 * and warn when an event enables interrupts. updateMEMSIZ turns the MEMSIZ0/MEMSIZ1
 * special-register values into the four memory-space fields through mhcs12_pred tables, and _copy
 * carries those fields over. getRes hides watchdog resources from timer queries.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TMCHCS12_Universal extends TCpuUniversal_GDN {
    /**
     * Written only by updateMEMSIZ and _copy. These four fields keep their previous value (0 on a
     * new object) when the matching MEMSIZ entry is missing or invalid.
     */
    public int FFlashRomSpaceKB;
    public int FAllocRegSpace;
    public int FAllocRamSpace;
    public long FOffChipSpace;
    
    public void _init() {
        if (_init_called) return ;
        super._init();
    }
    
    public TMCHCS12_Universal() {
        _init();
    }
    
    public void _copy(TMCHCS12_Universal _origin) {
        super._copy(_origin);
        this.FFlashRomSpaceKB = _origin.FFlashRomSpaceKB;
        this.FAllocRegSpace = _origin.FAllocRegSpace;
        this.FAllocRamSpace = _origin.FAllocRamSpace;
        this.FOffChipSpace = _origin.FOffChipSpace;
    }
    
    @Override
    public Object _clone() {
        TMCHCS12_Universal dest = new TMCHCS12_Universal();
        dest._copy(this);
        return dest;
    }
    
    public TMCHCS12_Universal(StringBuffer CompName, TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        _init();
        // The address space is split into MAIN and BANK ranges with a step of 64*1024 = 65536.
        AddrRangeChange.DeltaAddress = 64*1024 ;
        AddrRangeChange.AddrTypesRequired = 3;
        AddrRangeChange.AddrTypesForbidden = 3;
        AddrRangeChange.Range1Name.setLength(0);
        AddrRangeChange.Range1Name.append("MAIN");
        AddrRangeChange.Range2Name.setLength(0);
        AddrRangeChange.Range2Name.append("BANK");
        if (("HCS12X").contentEquals(Family)) {
        }
    }
    
    public TMCHCS12_Universal(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName), PE_Sts, NoBean);
        _init();
    }
    
    public void initCPUmodel() {
        super.initCPUmodel();
        // Set after the inherited init, so it overrides whatever value super.initCPUmodel left.
        FPLLmultDiv_sub1 = false;
    }
    
    public void updateMEMSIZ() {
        int Ind = 0;
        if ((FCPU_variant_SpecRegList == null)) return;
        // MEMSIZ1
        Ind = FCPU_variant_SpecRegList.indexOfName("MEMSIZ1");
        // Ind is reused: first it holds the list position, then the parsed value. A missing name
        // (-1) and a non-numeric value (default -1) both fail the range test below.
        if (Ind >= 0) Ind = SysUtils.StrToIntDef(FCPU_variant_SpecRegList.getValue(Ind), -1);
        if (Ind >= 0 && Ind <= 255) { // Value defined in PE_SPEC_MEMSIZ1 and valid
            // Bits 0-1 select the off-chip space and bits 6-7 the flash size. For example, 193
            // (0xC1) gives OFF_CHIP_SPACE[1] and FLASH_ROM_SPACE[3].
            FOffChipSpace = mhcs12_pred.OFF_CHIP_SPACE[Ind & 3];
            FFlashRomSpaceKB = mhcs12_pred.FLASH_ROM_SPACE[(Ind >>> 6) & 3];
        }
        else {
            // The bad value is reported only in internal debug mode; otherwise it is ignored and
            // the old field values stay.
            if (PEDebug.isFSLdebug())
                addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} " + "Invalid PE_SPEC_MEMSIZ1 in " + '"' + getCompType() + '"');
        }
        // MEMSIZ0
        Ind = FCPU_variant_SpecRegList.indexOfName("MEMSIZ0");
        if (Ind >= 0) Ind = SysUtils.StrToIntDef(FCPU_variant_SpecRegList.getValue(Ind), -1);
        if (Ind >= 0 && Ind <= 255) { // Value defined in PE_SPEC_MEMSIZ0 and valid
            // Bit 7 picks one of two register-space entries and bits 0-2 pick one of eight RAM
            // entries. For example, 133 (0x85) gives ALLOC_REG_SPACE[1] and ALLOC_RAM_SPACE[5].
            FAllocRegSpace = mhcs12_pred.ALLOC_REG_SPACE[((Ind & 0x80) != 0)?1:0];
            FAllocRamSpace = mhcs12_pred.ALLOC_RAM_SPACE[Ind & 7];
        }
        else {
            if (PEDebug.isFSLdebug())
                addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} " + "Invalid PE_SPEC_MEMSIZ0 in " + '"' + getCompType() + '"');
        }
    }
    
    public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) {
        int Result = 0;
        // Family is compared ignoring case here, and for HCS12X every priority name is passed
        // through unchanged.
        if (SysUtils.SameText(Family.toString(), "HCS12X")) { // HCS12X_FAMILY
            Result = super.getSelPriorityValue(new String(Priority).toString(), Pocet, Limits);
        }
        else {
            if (("medium priority").contentEquals(Priority)) {
                // Medium priority is mapped to minimal priority on families other than HCS12X
                Result = super.getSelPriorityValue("minimal priority", Pocet, Limits);
            }
            else  {
                Result = super.getSelPriorityValue(new String(Priority).toString(), Pocet, Limits);
            }
        }
        return Result;
    }
    
    public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) {
        StringBuffer warnMsg = new StringBuffer();
        // Always asks for the "interrupts disabled" event priority, and any warning produced is
        // discarded with the local buffer.
        int result = getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, warnMsg);
        return result;
    }
    
    public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
        int Result = 0;
        Result = super.getSelEventPriorityValue(new String(Priority).toString(), Pocet, Limits, IntrPriority, WarnMsg);
        // The warning is added only when the base call gave none, IntrPriority is not -2, Pocet is
        // 1, the current limits are exactly 0..1 and the priority is "interrupts enabled". The
        // assertion requires that this combination never reaches here for HCS12X.
        if (!(IntrPriority == -2) && WarnMsg.length() == 0 && Pocet == 1 && Limits.getCurFrom() == 0 && Limits.getCurTill() == 1 && ("interrupts enabled").contentEquals(Priority)) {
            DelphiSystem.Assert(!SysUtils.SameText(Family.toString(), "HCS12X"),
                    "mhcs12_pred.TMCHCS12_Universal.getSelEventPriorityValue: not sameText(Family, HCS12X_FAMILY)");
            WarnMsg.setLength(0);
            WarnMsg.append("Enabling interrupt in the event may cause problems, see documentation for details (Chapter Priority)");
        }
        return Result;
    }
    
    public TMemoryDef getTotalMemory() {
        TMemoryDef Result = null;
        Result = new TMemoryDef();
        // The size depends only on the family, and both cases use 8-bit words.
        if (("HCS12X").contentEquals(Family)) { // HCS12X_FAMILY
            Result.Size = 0x1010000l;
        }
        else {
            Result.Size = 0x410000l;
        }
        Result.WordSize = 8;
        return Result;
    }
    
    public String checkInterrupt(TInspItem Item, String IntDevice) {
        StringBuffer Result = new StringBuffer();
        TInspItem HighPriorItem = null;
        int Ind = 0;
        TInterruptUser IntrUser = null;
        
        Result.setLength(0);
        
        Result.append(super.checkInterrupt(Item, IntDevice.toString()));
        // Check only 0 priority on families other than HCS12X
        if (Result.length() == 0 && !SysUtils.SameText(Family.toString(), "HCS12X") && (Item == null || ((((TIntrItem) Item).FIntPriority != null) && ((TIntrItem) Item).FIntPriority.FSelPriority == 0))) {
            HighPriorItem = null; // No high priority interrupt found so far
            // Walks the vectors from last to first, each holding a chain of users linked by Next.
            // Because the chain is left at its first priority-0 user, two priority-0 users on one
            // vector pass, while priority-0 users on two different vectors produce the sharing
            // error.
            for(Ind = InterruptUsers.count(); Ind > 0;) {
                Ind--;
                for(IntrUser = (TInterruptUser)((InterruptUsers.getObject(Ind)));
                IntrUser != null; IntrUser = IntrUser.Next) {
                    if (IntrUser.Priority == 0) {
                        if (HighPriorItem != null) {
                            Result.setLength(0);
                            Result.append("High interrupt priority sharing error, it is already used by another interrupt vector");
                            return Result.toString();
                        }
                        HighPriorItem = IntrUser.Item;
                        break;
                    }
                }
            }
        }
        
        return Result.toString();
    }
    
    public TStringList getRes(byte[] Contain, byte[] NoContains, TImgIndxsArrWithWrtPos ImageIndexes) {
        TStringList Result = null;
        int Ind = 0;
        byte[] DvcNoWdt = new byte[32];
        
        Result = super.getRes(Contain, NoContains, ImageIndexes);
        // DvcNoWdt is a 32-byte (256-bit) set: Contain reduced by SYSTEM.SubSet against
        // CPU_DEVICES_8_16_24_32_48_64.
        System.arraycopy(((byte[])SYSTEM.SubSet(Contain, Devices.CPU_DEVICES_8_16_24_32_48_64, 32)), 0, DvcNoWdt, 0, 32);
        // Watchdog entries are removed only when that set equals the compare-timer or free-timer
        // set exactly and NoContains does not already exclude the watchdog bit.
        if (((SYSTEM.MemCmp(DvcNoWdt, Devices.CPU_DEVICES_TimerCompare, 32) == 0) || (SYSTEM.MemCmp(DvcNoWdt, Devices.CPU_DEVICES_TimerFree, 32) == 0))
        && !(SYSTEM.TestBit(NoContains, 84, 256))) { // WDog
            // Remove WatchDog as available resource
            for(Ind = Result.count(); Ind > 0;) {
                // Counting down means a deletion never shifts entries still to be visited.
                // ImageIndexes is deleted at the same position so it stays parallel to Result.
                Ind--;
                if (SYSTEM.TestBit(getResAttr(Result.get(Ind)), 84, 256)) { // WDog
                    if (ImageIndexes != null) ImageIndexes.Delete(Ind);
                    Result.delete(Ind);
                }
            }
        }
        return Result;
    }
    
    public boolean testAD(double Val) {
        boolean Result = false;
        // If the limits do not form a proper range (low not below high), every value is accepted.
        if (ADinputFreqLoLimitHz < ADinputFreqHiLimitHz) { // Limits may be undefined
            // Values within 1e-9 of zero become 0 instead of being used as a divisor, and 0 then
            // passes only if the low limit is 0 or below.
            if (Math.abs(Val) < 1e-9) {
                Val = 0.00;
            }
            else {
                // Converted as internal clock / Val * 1e7. For example, clock 8 and Val 20 give
                // 4,000,000, which must lie between the limits inclusive.
                Val = (getInternalClock() / Val) * 1e6 * 10.00 ;
            }
            Result = Val >= ADinputFreqLoLimitHz && Val <= ADinputFreqHiLimitHz;
        }
        else { // Undef is always OK
            Result = true;
        }
        return Result;
    }
    
    public String getPinSpecificSettingsHint() {
        return "Other specific pin options, such as Reduced drive and Slew rate, can be set in CPU Inspector - Internal peripherals - I/O module.";
    }
}
