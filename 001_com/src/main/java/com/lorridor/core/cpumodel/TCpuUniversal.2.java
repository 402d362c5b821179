package com.lorridor.core.cpumodel;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

/**
 * Reads CPU device records from the model load list. Each reader fills Ptr.a[1..max] for device
 * row i and links the new devices to pins in earlier rows.
 */
public class TCpuUniversal extends TCpuModel {
    /**
     * Reads CCF device records from the model load list, including their pins, registers and specials.
     */
    public void TCpuUniversal_readCCF(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn) {
        TCCFDevice tmpCCF = null;
        int j = 0;
        int k = 0;
        int pn = 0;
        int bit = 0;
        byte[] tmpDev = new byte[32];
        StringBuffer dev = new StringBuffer();
        StringBuffer tmpS = new StringBuffer();
        short convResult = 0;
        long tmpCard = 0;
        long tmpI64 = 0;
        for (j = 1; j <= max; j++) {
            tmpCCF = new TCCFDevice();
            tmpCCF.CPU = this;
            tmpCCF.ii = i;
            tmpCCF.jj = j;
            // rdWord2I writes through the holder, so the value is copied back by hand. Every
            // counted field below follows the same pattern.
            SYSTEM_PLONGINT bitWidthRef = new SYSTEM_PLONGINT(tmpCCF.bitWidth);
            m.rdWord2I(bitWidthRef);
            tmpCCF.bitWidth = bitWidthRef.val;
            m.rdCharac(tmpDev);
            // compare section: present when the read characteristic set is not empty
            if (SYSTEM.MemCmp(tmpDev, new byte[32], 32) != 0) {
                // holds records which sections exist: 1 is capture, 2 is compare, 4 is
                // free-running. A record with compare and free-running ends with 6.
                tmpCCF.holds |= 2;
                // AddSet returns the union as a 32-byte (256-bit) set, which is copied back into
                // Desc, so Desc gathers this section's characteristics plus wd.
                System.arraycopy((byte[]) SYSTEM.AddSet((byte[]) SYSTEM.AddSet(tmpCCF.Desc, tmpDev, 32), wd, 32), 0, tmpCCF.Desc, 0, 32);
                // The default compare kind is added only when bit 105 of wd is clear.
                if (!SYSTEM.TestBit(wd, 105, 256)) {
                    System.arraycopy((byte[]) SYSTEM.AddSet(tmpCCF.Desc, Devices.CPU_DEVICES_TimerCompare, 32), 0, tmpCCF.Desc, 0, 32);
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.comName);
                tmpCCF.comReg = tmpI64;
                // The validity mask is optional and is read only when the next token is one.
                if (m.isNextValidityMask()) {
                    tmpCCF.comValidityMask = m.rdHexInt64();
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.flipFlopName);
                tmpCCF.flipFlopReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.flipFlopValidityMask = m.rdHexInt64();
                }
                SYSTEM_PLONGINT comNumRef = new SYSTEM_PLONGINT(tmpCCF.comNum);
                m.rdWord2I(comNumRef);
                tmpCCF.comNum = comNumRef.val;
                // A count of zero or less leaves comPin unallocated and reads no pin entries.
                if (tmpCCF.comNum > 0) {
                    tmpCCF.comPin = new TDevArray(tmpCCF.comNum);
                    for (k = 1; k <= tmpCCF.comNum; k++) {
                        SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
                        m.rdWord2I(pnRef);
                        pn = pnRef.val;
                        // Compare pins are taken from device row 1 only, and pn must lie in
                        // 1..FLens.a[1]. Otherwise the method returns at once, so this record and
                        // all later slots of Ptr stay unset.
                        if (pn < 1 || pn > FLens.a[1]) {
                            return;
                        }
                        tmpCCF.comPin.a[k] = FDevices.a[1].a[pn];
                        // The link runs both ways: the CCF and the pin each register the other.
                        tmpCCF.registerCoop((TDevHierarchy) FDevices.a[1].a[pn]);
                        ((TDevHierarchy) FDevices.a[1].a[pn]).registerCoop(tmpCCF);
                        // rdLn is called after each compare pin but not after capture pins.
                        m.rdLn();
                    }
                }
            }
            m.rdCharac(tmpDev);
            // capture section
            if (SYSTEM.MemCmp(tmpDev, new byte[32], 32) != 0) {
                tmpCCF.holds |= 1;
                System.arraycopy((byte[]) SYSTEM.AddSet((byte[]) SYSTEM.AddSet(tmpCCF.Desc, tmpDev, 32), wd, 32), 0, tmpCCF.Desc, 0, 32);
                if (!SYSTEM.TestBit(wd, 105, 256)) {
                    System.arraycopy((byte[]) SYSTEM.AddSet(tmpCCF.Desc, Devices.CPU_DEVICES_TimerCapture, 32), 0, tmpCCF.Desc, 0, 32);
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.capName);
                tmpCCF.capReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.capValidityMask = m.rdHexInt64();
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.capEdgeName);
                tmpCCF.capEdgeReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.capEdgeValidityMask = m.rdHexInt64();
                }
                // capEdge keeps only the edge and level members of this section's characteristics.
                System.arraycopy((byte[]) SYSTEM.MulSet(tmpDev, Devices.CPU_DEVICES_ALL_EDGES_AND_LEVELS, 32), 0, tmpCCF.capEdge, 0, 32);
                SYSTEM_PLONGINT capNumRef = new SYSTEM_PLONGINT(tmpCCF.capNum);
                m.rdWord2I(capNumRef);
                tmpCCF.capNum = capNumRef.val;
                if (tmpCCF.capNum > 0) {
                    tmpCCF.capPin = new TDevArray(tmpCCF.capNum);
                    for (k = 1; k <= tmpCCF.capNum; k++) {
                        m.rdStr(dev);
                        pn = getIn.getIndex(dev.toString());
                        SYSTEM_PLONGINT capBitRef = new SYSTEM_PLONGINT(bit);
                        m.rdWord2I(capBitRef);
                        bit = capBitRef.val;
                        // Capture pins name their row through getIn. The row must lie in 1..i and
                        // the bit in 1..FLens of that row, or the method returns without storing
                        // this record.
                        if (pn < 1 || pn > i) {
                            return;
                        }
                        if (bit < 1 || bit > FLens.a[pn]) {
                            return;
                        }
                        tmpCCF.capPin.a[k] = FDevices.a[pn].a[bit];
                        tmpCCF.registerCoop((TDevHierarchy) FDevices.a[pn].a[bit]);
                        ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpCCF);
                    }
                }
            }
            m.rdCharac(tmpDev);
            // free-running section
            if (SYSTEM.MemCmp(tmpDev, new byte[32], 32) != 0) {
                tmpCCF.holds |= 4;
                System.arraycopy((byte[]) SYSTEM.AddSet((byte[]) SYSTEM.AddSet(tmpCCF.Desc, tmpDev, 32), wd, 32), 0, tmpCCF.Desc, 0, 32);
                // Unlike compare and capture, the default free-running kind also needs bit 84 of
                // the merged Desc to be clear.
                if (!SYSTEM.TestBit(wd, 105, 256) && !SYSTEM.TestBit(tmpCCF.Desc, 84, 256)) {
                    System.arraycopy((byte[]) SYSTEM.AddSet(tmpCCF.Desc, Devices.CPU_DEVICES_TimerFree, 32), 0, tmpCCF.Desc, 0, 32);
                }
                tmpI64 = m.rdRegAddressName(tmpCCF.freeRunName);
                tmpCCF.freeRunReg = tmpI64;
                if (m.isNextValidityMask()) {
                    tmpCCF.freeRunValidityMask = m.rdHexInt64();
                }
                SYSTEM_PLONGINT freeRunOverNumRef = new SYSTEM_PLONGINT(tmpCCF.freeRunOverNum);
                m.rdWord2I(freeRunOverNumRef);
                tmpCCF.freeRunOverNum = freeRunOverNumRef.val;
                if (tmpCCF.freeRunOverNum != 0) {
                    tmpCCF.freeRunOver = new TLimitArray(tmpCCF.freeRunOverNum);
                    for (k = 1; k <= tmpCCF.freeRunOverNum; k++) {
                        m.rdName(tmpS);
                        // a trailing '-' marks a range whose upper bound follows
                        if (tmpS.charAt(tmpS.length() - 1) == '-') {
                            SYSTEM.Delete(tmpS, tmpS.length(), 1);
                            SYSTEM_PSMALLINT convResultRef = new SYSTEM_PSMALLINT(convResult);
                            tmpCard = MODELRD.str2Card(tmpS.toString(), convResultRef);
                            convResult = convResultRef.val;
                            tmpCCF.freeRunOver.a[k].From = tmpCard;
                            // From is stored even when conversion fails, and raiseLoadError
                            // reports the failure.
                            if (convResult != 0) {
                                m.raiseLoadError(" - PWM over");
                            }
                            tmpCCF.freeRunOver.a[k].Till = m.rdI64();
                            // Each range uses two counted entries, so the count shrinks and the
                            // loop, which rereads its bound, ends early. With a count of 3 and
                            // entries "10-" 20 "30", slot 1 gets 10..20, slot 2 gets 30..30, and
                            // slot 3 of the array is never filled.
                            tmpCCF.freeRunOverNum--;
                        } else {
                            SYSTEM_PSMALLINT convResultRef = new SYSTEM_PSMALLINT(convResult);
                            tmpCard = MODELRD.str2Card(tmpS.toString(), convResultRef);
                            convResult = convResultRef.val;
                            tmpCCF.freeRunOver.a[k].From = tmpCard;
                            if (convResult != 0) {
                                m.raiseLoadError(" - freeRun over");
                            }
                            // A single value is a one-point range, with From equal to Till.
                            tmpCCF.freeRunOver.a[k].Till = tmpCCF.freeRunOver.a[k].From;
                        }
                    }
                }
            }
            // Specials are read for every record, whether or not any section was present.
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpCCF.Spec);
            tmpCCF.SpecNum = tryLoadSpecials(m, specRef);
            tmpCCF.Spec = (TSpecialArray) specRef.getValUnchecked();
            // A record is stored only after all of its sections have been read.
            Ptr.a[j] = tmpCCF;
        }
    }

    /**
     * Reads timer device records from the model load list, including their registers, prescalers,
     * external clocks, attached devices and specials.
     */
    public void TCpuUniversal_readTimer(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn) {
        TTimerDevice tmpT = null;
        int j = 0;
        int k = 0;
        int l = 0;
        int pn = 0;
        int bit = 0;
        StringBuffer dev = new StringBuffer();
        long tmpI64 = 0;
        for (j = 1; j <= max; j++) {
            tmpT = new TTimerDevice();
            tmpT.CPU = this;
            tmpT.ii = i;
            tmpT.jj = j;
            SYSTEM_PLONGINT bitWidthRef = new SYSTEM_PLONGINT(tmpT.bitWidth);
            m.rdWord2I(bitWidthRef);
            tmpT.bitWidth = bitWidthRef.val;
            // Timer characteristics are merged with wd but get no default kind, unlike CCF
            // sections.
            m.rdCharac(tmpT.Desc);
            System.arraycopy((byte[]) SYSTEM.AddSet(tmpT.Desc, wd, 32), 0, tmpT.Desc, 0, 32);
            tmpI64 = m.rdRegAddressName(tmpT.couName);
            tmpT.couReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.couValidityMask = m.rdHexInt64();
            }
            tmpI64 = m.rdRegAddressName(tmpT.runName);
            tmpT.runReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.runValidityMask = m.rdHexInt64();
            }
            tmpI64 = m.rdRegAddressName(tmpT.modeName);
            tmpT.modeReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.modeValidityMask = m.rdHexInt64();
            }
            tmpI64 = m.rdRegAddressName(tmpT.PrescName);
            tmpT.PrescReg = tmpI64;
            if (m.isNextValidityMask()) {
                tmpT.PrescValidityMask = m.rdHexInt64();
            }
            SYSTEM_PLONGINT prescNumRef = new SYSTEM_PLONGINT(tmpT.PrescNum);
            m.rdWord2I(prescNumRef);
            tmpT.PrescNum = prescNumRef.val;
            if (tmpT.PrescNum > 0) {
                tmpT.Presc = new TLimitArray(tmpT.PrescNum);
                for (k = 1; k <= tmpT.PrescNum; k++) {
                    // Each prescaler range is read as From, then Till.
                    tmpT.Presc.a[k].From = m.rdI64();
                    tmpT.Presc.a[k].Till = m.rdI64();
                }
            }
            SYSTEM_PLONGINT extClockNumRef = new SYSTEM_PLONGINT(tmpT.ExtClockNum);
            m.rdWord2I(extClockNumRef);
            tmpT.ExtClockNum = extClockNumRef.val;
            if (tmpT.ExtClockNum > 0) {
                tmpT.ExtClock = new TDevArray(tmpT.ExtClockNum);
                tmpT.extClockBit = new TInt4WArray(tmpT.ExtClockNum);
                tmpT.ExtPrescNum = new TInt4WArray(tmpT.ExtClockNum);
                tmpT.ExtPresc = new TLimitField(tmpT.ExtClockNum);
                for (k = 1; k <= tmpT.ExtClockNum; k++) {
                    // Slots are cleared first, so those after a failed pin check stay null or
                    // zero.
                    tmpT.ExtClock.a[k] = null;
                    tmpT.ExtPrescNum.a[k] = 0;
                    tmpT.ExtPresc.a[k] = null;
                }
                for (k = 1; k <= tmpT.ExtClockNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT extClockPinBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(extClockPinBitRef);
                    bit = extClockPinBitRef.val;
                    // The row must lie in 1..i and the bit in 1..FLens of that row, or the method
                    // returns and this timer is not stored.
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpT.ExtClock.a[k] = FDevices.a[pn].a[bit];
                    tmpT.registerCoop((TDevHierarchy) FDevices.a[pn].a[bit]);
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpT);
                    // For each clock the tokens run in this order: device name, pin bit, clock
                    // bit, prescaler count, then From/Till pairs.
                    SYSTEM_PLONGINT extClockBitRef = new SYSTEM_PLONGINT(tmpT.extClockBit.a[k]);
                    m.rdWord2I(extClockBitRef);
                    tmpT.extClockBit.a[k] = extClockBitRef.val;
                    SYSTEM_PLONGINT extPrescNumRef = new SYSTEM_PLONGINT(tmpT.ExtPrescNum.a[k]);
                    m.rdWord2I(extPrescNumRef);
                    tmpT.ExtPrescNum.a[k] = extPrescNumRef.val;
                    if (tmpT.ExtPrescNum.a[k] > 0) {
                        tmpT.ExtPresc.a[k] = new TLimitArray(tmpT.ExtPrescNum.a[k]);
                        for (l = 1; l <= tmpT.ExtPrescNum.a[k]; l++) {
                            tmpT.ExtPresc.a[k].a[l].From = m.rdI64();
                            tmpT.ExtPresc.a[k].a[l].Till = m.rdI64();
                        }
                    }
                }
            }
            SYSTEM_PLONGINT comDevNumRef = new SYSTEM_PLONGINT(tmpT.ComDevNum);
            m.rdWord2I(comDevNumRef);
            tmpT.ComDevNum = comDevNumRef.val;
            if (tmpT.ComDevNum > 0) {
                tmpT.ComDev = new TDevArray(tmpT.ComDevNum);
                for (k = 1; k <= tmpT.ComDevNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT comDevBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(comDevBitRef);
                    bit = comDevBitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    // Attached devices only register this timer as their father. The timer does
                    // not register back, unlike the two-way coop links of its clocks.
                    tmpT.ComDev.a[k] = FDevices.a[pn].a[bit];
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpT);
                }
            }
            SYSTEM_PLONGINT capDevNumRef = new SYSTEM_PLONGINT(tmpT.capDevNum);
            m.rdWord2I(capDevNumRef);
            tmpT.capDevNum = capDevNumRef.val;
            if (tmpT.capDevNum > 0) {
                tmpT.capDev = new TDevArray(tmpT.capDevNum);
                for (k = 1; k <= tmpT.capDevNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT capDevBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(capDevBitRef);
                    bit = capDevBitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpT.capDev.a[k] = FDevices.a[pn].a[bit];
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpT);
                }
            }
            SYSTEM_PLONGINT freeDevNumRef = new SYSTEM_PLONGINT(tmpT.freeDevNum);
            m.rdWord2I(freeDevNumRef);
            tmpT.freeDevNum = freeDevNumRef.val;
            if (tmpT.freeDevNum > 0) {
                tmpT.freeDev = new TDevArray(tmpT.freeDevNum);
                for (k = 1; k <= tmpT.freeDevNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT freeDevBitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(freeDevBitRef);
                    bit = freeDevBitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpT.freeDev.a[k] = FDevices.a[pn].a[bit];
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpT);
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpT.Spec);
            tmpT.SpecNum = tryLoadSpecials(m, specRef);
            tmpT.Spec = (TSpecialArray) specRef.getValUnchecked();
            Ptr.a[j] = tmpT;
        }
    }
}
