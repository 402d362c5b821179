/*
 * Models a device backed by a register bunch and answers set queries over its characteristics.
 * Each query compares the caller's set with the union of Desc and the bunched marker: contains
 * tests inclusion, doesNotContain tests disjointness, and containsYesNo needs both. The
 * constructor empties the bunch's name, address and mask references, and Destroy releases the ones
 * that are set before the inherited Destroy runs. The address, mask, name and pin queries return
 * fixed values whatever is requested.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

/**
 * The characteristic set of this device is always Desc plus the TAnyDevice.CPU_DEVICES_Bunched
 * element, never Desc alone.
 */
public class TBunchRegDevice extends TDevHierarchy {
    public TRegisterBunch Bunch;
    public Set<TCPUDevices> Desc;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.Bunch = new TRegisterBunch();
        this.Desc = EnumSet.noneOf(TCPUDevices.class);
    }

    public void _copy(TBunchRegDevice _origin) {
        super._copy(_origin);
        this.Bunch._copy((_origin).Bunch);
        // Bunch is filled in place, so it must already exist, which _init ensures.
        Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
    }

    public Object _clone() {
        TBunchRegDevice dest = new TBunchRegDevice();
        dest._copy(this);
        return dest;
    }

    public TBunchRegDevice() {
        _init();
        // A zero count with null references marks an empty bunch, and Destroy checks Addresses and
        // ValidityMask for null before destroying them.
        this.Bunch.Cnt = 0;
        this.Bunch.Names = null;
        this.Bunch.Addresses = null;
        this.Bunch.ValidityMask = null;
    }

    public void Destroy() {
        SysUtils.DestroyNotNil(this.Bunch.Names);
        this.Bunch.Names = null;
        // Addresses and ValidityMask are nulled after release, so a repeated Destroy skips them.
        if (this.Bunch.Addresses != null) {
            this.Bunch.Addresses.Destroy();
            this.Bunch.Addresses = null;
        }

        if (this.Bunch.ValidityMask != null) {
            this.Bunch.ValidityMask.Destroy();
            this.Bunch.ValidityMask = null;
        }

        super.Destroy();
    }

    public boolean contains(Set<TCPUDevices> dsc) {
        // True when dsc minus the characteristics is empty, so every requested element is present;
        // an empty dsc always passes.
        if (TAnyDevice.diff(dsc, TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched)).isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean doesNotContain(Set<TCPUDevices> dsc) {
        // True when no element of dsc is a characteristic; an empty dsc always passes.
        if (TAnyDevice.intersect(dsc, TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched)).isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo) {
        // Both tests must hold: every element of DescYes is present and no element of DescNo is.
        if (TAnyDevice.diff(DescYes, TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched)).isEmpty() && TAnyDevice.intersect(DescNo, TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched)).isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public void writePins(TImgIndxsArrWithWrtPos Dst) {
        // Emits a single int 0 as this device's pin entry.
        Dst.writeInt(0);
    }

    public Set<TCPUDevices> getCharacteristics() {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        Result = TAnyDevice.copyOfEnumSet(TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched));
        return Result;
    }

    public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        Set<TCPUDevices> res = EnumSet.noneOf(TCPUDevices.class);
        res = EnumSet.noneOf(TCPUDevices.class);
        // All or nothing: the whole characteristic set comes back when every wanted element is
        // present, otherwise an empty set.
        if (TAnyDevice.diff(wanted, TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched)).isEmpty()) {
            res = TAnyDevice.copyOfEnumSet(TAnyDevice.union(this.Desc, TAnyDevice.CPU_DEVICES_Bunched));
        }

        Result = TAnyDevice.copyOfEnumSet(res);
        return Result;
    }

    public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
        return UNDEFINED_REGISTER_ADDRESS;
    }

    public long getDevValidityMask(Set<TCPUDevices> wanted) {
        return -1L;
    }

    public String getDevName(Set<TCPUDevices> wanted) {
        return "";
    }

    public int tryTiming(final TDevHierarchy OwnerPresc, final double Clock, final double Prs, final double LastPrs) {
        int Result = 0;
        Result = 1;
        // Asserts unconditionally with a message naming the device; 1 is returned only if
        // execution gets past the assertion.
        DelphiSystem.Assert(false, new StringBuffer("Device ").append(this.getDeviceName()).append(" should't implement timing functionality").toString());
        return Result;
    }


}
