package com.lorridor.core.cpumodel;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Reads device records from a CPU description stream, one group i at a time. Every reader fills
 * Ptr.a from 1 to max and must consume fields in exactly the order the stream holds them.
 */
public class TCpuUniversal extends TCpuModel {

    public void readControls(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TControlRegDevice tmpCR = null;
        int ii = 0;
        int j = 0;
        int Wdt = 0;
        int hints = 0;
        StringBuffer s = new StringBuffer();
        int RegIdx = 0;
        long RegAddr2 = 0L;
        long tmpReg = 0L;
        byte[] LdDescr = new byte[32];
        TRefAfterReset RefAfterReset = null;
        for (j = 1; j <= max; j++) {
            tmpCR = new TControlRegDevice();
            // Every control register starts from the RegisterDevice descriptor. Optional
            // "properties" can only add flags to it.
            System.arraycopy(Devices.CPU_DEVICES_RegisterDevice, 0, tmpCR.Desc, 0, 32);
            tmpCR.CPU = this;
            tmpCR.ii = i;
            tmpCR.jj = j;
            m.rdName(tmpCR.DevName);
            RegAddr2 = m.rdPrefAddress64(tmpCR.Prefix);
            tmpCR.setAddressWithoutBase(RegAddr2);
            if (m.isNextOptionalInfo("regIOBase")) {
                SYSTEM_PLONGINT regIdxRef = new SYSTEM_PLONGINT(RegIdx);
                m.rdInt(regIdxRef);
                RegIdx = regIdxRef.val;
                // BaseAddressNameIdx holds 0..255. The value 255 is used both when regIOBase is
                // absent and when the index is out of range, e.g. 300 or -1 both become 255.
                if (RegIdx >= 0 && RegIdx <= 255) {
                    tmpCR.BaseAddressNameIdx = (short) RegIdx;
                } else {
                    tmpCR.BaseAddressNameIdx = 255;
                }
            } else {
                tmpCR.BaseAddressNameIdx = 255;
            }
            if (m.isNextOptionalInfo("properties")) {
                m.rdCharac(LdDescr);
                // Union of two 32-byte sets, copied back into Desc.
                System.arraycopy((byte[]) SYSTEM.AddSet(tmpCR.Desc, LdDescr, 32), 0, tmpCR.Desc, 0, 32);
            }
            tmpCR.BitMask = m.rdHexInt64();
            // The after-reset value goes in and out through a wrapper. Its val is copied back
            // before the wrapper is destroyed.
            RefAfterReset = new TRefAfterReset(tmpCR.AfterResetVal);
            tmpReg = m.rdAfterReset64(RefAfterReset);
            tmpCR.AfterResetVal = RefAfterReset.val;
            RefAfterReset.Destroy();
            tmpCR.AfterReset = tmpReg;
            SYSTEM_PLONGINT widthRef = new SYSTEM_PLONGINT(Wdt);
            m.rdWord2I(widthRef);
            Wdt = widthRef.val;
            // Width is stored as a short in 0..255. Wider values trip the assertion and are then
            // clamped to 255 so loading continues.
            if (Wdt > 255) {
                DelphiSystem.Assert(false, "Unsuupported register width");
                tmpCR.Width = 255;
            } else {
                tmpCR.Width = (short) Wdt;
            }
            // Any earlier BitsGroups list is released through a pointer wrapper, and the field
            // takes back whatever value the wrapper ends up holding.
            SYSTEM_PPOINTER bitsGroupsRef = new SYSTEM_PPOINTER(tmpCR.BitsGroups);
            Utils_Mem.freeListWithObjects(bitsGroupsRef);
            tmpCR.BitsGroups = (TObjectList) bitsGroupsRef.val;
            // Without bit information both masks are emptied. With it, each mask must be exactly
            // Width characters, e.g. Width 16 needs two 16-character strings; a mismatch raises a
            // load error.
            if (!m.isNextBitInformation()) {
                tmpCR.AfterResetMask.setLength(0);
                tmpCR.RegisterMask.setLength(0);
            } else {
                m.rdName(tmpCR.AfterResetMask);
                m.rdName(tmpCR.RegisterMask);
                // This name is read only to advance the stream; s is overwritten before it is
                // used.
                m.rdName(s);
                if (tmpCR.AfterResetMask.length() != tmpCR.Width || tmpCR.RegisterMask.length() != tmpCR.Width) {
                    // The address is shown with at least 4 hex digits, e.g. 0x00A0.
                    m.raiseLoadError(new StringBuffer(" - bit information of reg. at addr: 0x").append(SysUtils.intToHex(tmpCR.getAddressWithoutBase(), 4)).toString());
                }
                SYSTEM_PLONGINT hintsRef = new SYSTEM_PLONGINT(hints);
                m.rdWord2I(hintsRef);
                hints = hintsRef.val;
                // A new BitsGroups list is created only when hints > 0. Otherwise the field stays
                // as the release above left it.
                if (hints > 0) {
                    tmpCR.BitsGroups = TObjectList.create();
                    for (ii = 1; ii <= hints; ii++) {
                        m.rdName(s);
                        tmpCR.BitsGroups.add(Modeldev.createBitsGroupFromCpuDbDescription(s.toString()));
                    }
                }
            }
            Ptr.a[j] = tmpCR;
        }
    }

    /**
     * Loads max register bunches for group i into Ptr.a[1..max]. Each bunch has a descriptor, a
     * count, then one name/address pair and an optional validity mask per register.
     */
    public void readBunched(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TBunchRegDevice tmpBR = null;
        int j = 0;
        int k = 0;
        int RdWord = 0;
        StringBuffer s = new StringBuffer();
        long a64 = 0L;
        for (j = 1; j <= max; j++) {
            tmpBR = new TBunchRegDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            // The count is narrowed to a short before it sizes the arrays.
            tmpBR.Bunch.Cnt = (short) RdWord;
            // Names, Addresses and ValidityMask are allocated only for a nonzero count. With 0
            // they keep the values a new device starts with.
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    // A register without a validity mask gets mask 0.
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            Ptr.a[j] = tmpBR;
        }
    }

    /**
     * Loads max analog-converter devices into Ptr.a[1..max] for group i. Each device is read in
     * this order: resolution children, mode children, optional cooperators, then specials. A
     * reference names a group through getIn and gives a 1-based index within that group.
     */
    public void TCpuUniversal_readADComplete(TReadList m, TDevArray Ptr, int i, int max, byte[] wd, TTableAbstract getIn) {
        TADCompleteDevice tmpADC = null;
        int j = 0, k = 0, pn = 0, l = 0, bit = 0;
        StringBuffer dev = new StringBuffer();
        for (j = 1; j <= max; j++) {
            tmpADC = new TADCompleteDevice();
            tmpADC.CPU = this;
            tmpADC.ii = i;
            tmpADC.jj = j;
            m.rdCharac(tmpADC.Desc);
            SYSTEM_PLONGINT numResRef = new SYSTEM_PLONGINT(tmpADC.numRes);
            m.rdWord2I(numResRef);
            tmpADC.numRes = numResRef.val;
            tmpADC.childsRes = new TDevArray(tmpADC.numRes);
            for (k = 1; k <= tmpADC.numRes; k++) {
                m.rdStr(dev);
                SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                m.rdWord2I(bitRef);
                bit = bitRef.val;
                pn = getIn.getIndex(dev.toString());
                // The referenced group must be in 1..i and the index in 1..FLens.a[pn]. Otherwise
                // the method returns at once, so this device and every later slot in Ptr stay
                // unassigned, and the stream is left partly read.
                if (pn < 1 || pn > i) {
                    return;
                }
                if (bit < 1 || bit > FLens.a[pn]) {
                    return;
                }
                // The child link goes both ways: the child is stored in childsRes and gets tmpADC
                // as its father.
                tmpADC.childsRes.a[k] = FDevices.a[pn].a[bit];
                ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpADC);
            }
            SYSTEM_PLONGINT numModeRef = new SYSTEM_PLONGINT(tmpADC.numMode);
            m.rdWord2I(numModeRef);
            tmpADC.numMode = numModeRef.val;
            tmpADC.childsMode = new TDevArray(tmpADC.numMode);
            for (k = 1; k <= tmpADC.numMode; k++) {
                m.rdStr(dev);
                SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                m.rdWord2I(bitRef);
                bit = bitRef.val;
                pn = getIn.getIndex(dev.toString());
                if (pn < 1 || pn > i) {
                    return;
                }
                if (bit < 1 || bit > FLens.a[pn]) {
                    return;
                }
                tmpADC.childsMode.a[k] = FDevices.a[pn].a[bit];
                ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpADC);
            }
            if (m.isNextCooperative()) {
                SYSTEM_PLONGINT coopCountRef = new SYSTEM_PLONGINT(l);
                m.rdWord2I(coopCountRef);
                l = coopCountRef.val;
                for (k = 1; k <= l; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpADC);
                    // Cooperation is registered on both sides, so either device can reach the
                    // other.
                    tmpADC.registerCoop((TDevHierarchy) FDevices.a[pn].a[bit]);
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpADC.Spec);
            // tryLoadSpecials returns the number of specials and hands the array back through the
            // wrapper.
            tmpADC.SpecNum = tryLoadSpecials(m, specRef);
            tmpADC.Spec = (TSpecialArray) specRef.getValUnchecked();
            Ptr.a[j] = tmpADC;
        }
    }

    /**
     * Same bunch layout as readBunched, followed by a count of child indexes into group 1.
     */
    public void readAnalogCompare(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TACompareDevice tmpBR = null;
        int j = 0;
        int k = 0;
        int RdWord = 0, pn = 0, ChildsNum = 0;
        StringBuffer s = new StringBuffer();
        long a64 = 0L;
        for (j = 1; j <= max; j++) {
            tmpBR = new TACompareDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            SYSTEM_PLONGINT childsNumRef = new SYSTEM_PLONGINT(ChildsNum);
            m.rdWord2I(childsNumRef);
            ChildsNum = childsNumRef.val;
            // Children here are bare indexes into group 1, not names. Each must lie in
            // 1..FLens.a[1]. k counts from 0 because addChild takes a 0-based position.
            for (k = 0; k < ChildsNum; k++) {
                SYSTEM_PLONGINT pnRef = new SYSTEM_PLONGINT(pn);
                m.rdWord2I(pnRef);
                pn = pnRef.val;
                if (pn < 1 || pn > FLens.a[1]) {
                    return;
                }
                // Analog-compare children carry no added or removed descriptors.
                tmpBR.addChild((TDevHierarchy) FDevices.a[1].a[pn], k, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
                ((TDevHierarchy) FDevices.a[1].a[pn]).registerFather(tmpBR);
            }
            Ptr.a[j] = tmpBR;
        }
    }

    /**
     * Same bunch layout as readBunched, then named children and optional cooperators, then
     * specials.
     */
    public void readUniversal(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TUniversalDevice tmpBR = null;
        int j = 0, k = 0, pn = 0, RdWord = 0, bit = 0, l = 0, ChildsNum = 0;
        StringBuffer s = new StringBuffer();
        StringBuffer dev = new StringBuffer();
        long a64 = 0L;
        int Idx = 0;
        for (j = 1; j <= max; j++) {
            tmpBR = new TUniversalDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            SYSTEM_PLONGINT childsNumRef = new SYSTEM_PLONGINT(ChildsNum);
            m.rdWord2I(childsNumRef);
            ChildsNum = childsNumRef.val;
            if (ChildsNum != 0) {
                for (k = 0; k < ChildsNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    // Same range rule as the converter reader: a bad group or index ends the whole
                    // load for this group early.
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    tmpBR.addChild((TDevHierarchy) FDevices.a[pn].a[bit], k, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpBR);
                }
            }
            if (m.isNextCooperative()) {
                SYSTEM_PLONGINT coopCountRef = new SYSTEM_PLONGINT(l);
                m.rdWord2I(coopCountRef);
                l = coopCountRef.val;
                for (k = 1; k <= l; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    // CoopInd is optional and defaults to -1. Only this device's side gets Idx;
                    // the partner is always registered with -1.
                    if (m.isNextOptionalInfo("CoopInd")) {
                        SYSTEM_PLONGINT idxRef = new SYSTEM_PLONGINT(Idx);
                        m.rdInt(idxRef);
                        Idx = idxRef.val;
                    } else {
                        Idx = -1;
                    }
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoopLong(tmpBR, -1, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
                    tmpBR.registerCoopLong((TDevHierarchy) FDevices.a[pn].a[bit], Idx, Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE);
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpBR.Spec);
            tmpBR.SpecNum = tryLoadSpecials(m, specRef);
            tmpBR.Spec = (TSpecialArray) specRef.getValUnchecked();
            Ptr.a[j] = tmpBR;
        }
    }

    /**
     * Same bunch, child and cooperator layout as readUniversal. Each link may also carry
     * ln_properties, and prescaler ranges come after the cooperators.
     */
    public void readTimingUniversal(TReadList m, TDevArray Ptr, int i, int max, TTableAbstract getIn) {
        TSimpleTimingDevice tmpBR = null;
        int j = 0;
        int k = 0;
        int pn = 0, RdWord = 0, l = 0, bit = 0, ChildsNum = 0;
        StringBuffer s = new StringBuffer();
        StringBuffer dev = new StringBuffer();
        long a64 = 0L;
        byte[] AddedDesc = new byte[32];
        byte[] RemovedDesc = new byte[32];
        for (j = 1; j <= max; j++) {
            tmpBR = new TSimpleTimingDevice();
            tmpBR.CPU = this;
            tmpBR.ii = i;
            tmpBR.jj = j;
            m.rdCharac(tmpBR.Desc);
            RdWord = tmpBR.Bunch.Cnt;
            SYSTEM_PLONGINT cntRef = new SYSTEM_PLONGINT(RdWord);
            m.rdWord2I(cntRef);
            RdWord = cntRef.val;
            tmpBR.Bunch.Cnt = (short) RdWord;
            if (tmpBR.Bunch.Cnt != 0) {
                tmpBR.Bunch.Names = new TStringList();
                tmpBR.Bunch.Addresses = new TPAddressArray(tmpBR.Bunch.Cnt);
                tmpBR.Bunch.ValidityMask = new TPAddressArray(tmpBR.Bunch.Cnt);
                for (k = 1; k <= tmpBR.Bunch.Cnt; k++) {
                    a64 = m.rdRegNameAddress(s);
                    tmpBR.Bunch.Names.add(s.toString());
                    tmpBR.Bunch.Addresses.a[k] = a64;
                    if (!m.isNextValidityMask()) {
                        tmpBR.Bunch.ValidityMask.a[k] = 0;
                    } else {
                        a64 = m.rdHexInt64();
                        tmpBR.Bunch.ValidityMask.a[k] = a64;
                    }
                }
            }
            SYSTEM_PLONGINT childsNumRef = new SYSTEM_PLONGINT(ChildsNum);
            m.rdWord2I(childsNumRef);
            ChildsNum = childsNumRef.val;
            if (ChildsNum != 0) {
                for (k = 0; k < ChildsNum; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    // Both descriptors are zeroed for each child, so one child's ln_properties
                    // never carry over to the next.
                    System.arraycopy(new byte[32], 0, AddedDesc, 0, 32);
                    System.arraycopy(new byte[32], 0, RemovedDesc, 0, 32);
                    if (m.isNextOptionalInfo("ln_properties")) {
                        m.rdCharac(RemovedDesc);
                        m.rdCharac(AddedDesc);
                        // Flags listed as both removed and added are dropped from RemovedDesc, so
                        // for this link they count as added.
                        System.arraycopy((byte[]) SYSTEM.SubSet(RemovedDesc, AddedDesc, 32), 0, RemovedDesc, 0, 32);
                    }
                    tmpBR.addChild((TDevHierarchy) FDevices.a[pn].a[bit], k, AddedDesc, RemovedDesc);
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerFather(tmpBR);
                }
            }
            if (m.isNextCooperative()) {
                SYSTEM_PLONGINT coopCountRef = new SYSTEM_PLONGINT(l);
                m.rdWord2I(coopCountRef);
                l = coopCountRef.val;
                for (k = 1; k <= l; k++) {
                    m.rdStr(dev);
                    pn = getIn.getIndex(dev.toString());
                    SYSTEM_PLONGINT bitRef = new SYSTEM_PLONGINT(bit);
                    m.rdWord2I(bitRef);
                    bit = bitRef.val;
                    if (pn < 1 || pn > i) {
                        return;
                    }
                    if (bit < 1 || bit > FLens.a[pn]) {
                        return;
                    }
                    System.arraycopy(new byte[32], 0, AddedDesc, 0, 32);
                    System.arraycopy(new byte[32], 0, RemovedDesc, 0, 32);
                    if (m.isNextOptionalInfo("ln_properties")) {
                        m.rdCharac(RemovedDesc);
                        m.rdCharac(AddedDesc);
                        System.arraycopy((byte[]) SYSTEM.SubSet(RemovedDesc, AddedDesc, 32), 0, RemovedDesc, 0, 32);
                    }
                    ((TDevHierarchy) FDevices.a[pn].a[bit]).registerCoop(tmpBR);
                    tmpBR.registerCoopLong((TDevHierarchy) FDevices.a[pn].a[bit], -1, AddedDesc, RemovedDesc);
                }
            }
            SYSTEM_PLONGINT prescNumRef = new SYSTEM_PLONGINT(tmpBR.PrescNum);
            m.rdWord2I(prescNumRef);
            tmpBR.PrescNum = prescNumRef.val;
            // Prescaler ranges are 1-based pairs of 64-bit From and Till values. With 0 or fewer
            // ranges, Presc is not allocated.
            if (tmpBR.PrescNum > 0) {
                tmpBR.Presc = new TLimitArray(tmpBR.PrescNum);
                for (k = 1; k <= tmpBR.PrescNum; k++) {
                    tmpBR.Presc.a[k].From = m.rdI64();
                    tmpBR.Presc.a[k].Till = m.rdI64();
                }
            }
            SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(tmpBR.Spec);
            tmpBR.SpecNum = tryLoadSpecials(m, specRef);
            tmpBR.Spec = (TSpecialArray) specRef.getValUnchecked();
            Ptr.a[j] = tmpBR;
        }
    }
}
