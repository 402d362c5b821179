package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

/**
 * The characteristic set of this device is always Desc plus the Devices.CPU_DEVICES_Bunched
 * element, never Desc alone.
 */
public class TBunchRegDevice extends TDevHierarchy {
    public TRegisterBunch Bunch;
    public byte[] Desc;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.Bunch = new TRegisterBunch();
        // The SYSTEM set helpers work on Desc as a 32-byte set.
        this.Desc = new byte[32];
    }

    public void _copy(TBunchRegDevice _origin) {
        super._copy(_origin);
        // Bunch stays this object's own instance and takes over the origin's values through _copy.
        this.Bunch._copy((_origin).Bunch);
        int max_ = this.Desc.length;
        for (int index_ = 0; index_ < max_; index_++) {
            this.Desc[index_] = (_origin).Desc[index_];
        }
    }

    public Object _clone() {
        TBunchRegDevice dest = new TBunchRegDevice();
        dest._copy(this);
        return dest;
    }

    public TBunchRegDevice() {
        _init();
        // Starts with a zero count and null references so that Destroy only releases what was
        // assigned later.
        this.Bunch.Cnt = 0;
        this.Bunch.Names = null;
        this.Bunch.Addresses = null;
        this.Bunch.ValidityMask = null;
    }

    public void Destroy() {
        // Each reference is set to null after release, so a second Destroy call skips what is
        // already gone.
        SysUtils.DestroyNotNil(this.Bunch.Names);
        this.Bunch.Names = null;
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

    /**
     * True when dsc minus (Desc + Bunched) is empty, so an empty dsc always gives true.
     */
    public boolean contains(byte[] dsc) {
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(dsc, (byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 32), new byte[32], 32) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when dsc and (Desc + Bunched) have no element in common; an empty dsc gives true here
     * as well.
     */
    public boolean doesNotContain(byte[] dsc) {
        if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(dsc, (byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 32), new byte[32], 32) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every element of DescYes must be present and no element of DescNo may be present.
     */
    public boolean containsYesNo(byte[] DescYes, byte[] DescNo) {
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(DescYes, (byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 32), new byte[32], 32) == 0 && SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(DescNo, (byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 32), new byte[32], 32) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void writePins(TImgIndxsArrWithWrtPos Dst) {
        // Only a single 0 is written in place of pin data.
        Dst.writeInt(0);
    }

    /**
     * Returns a new array, so changing the result does not change Desc.
     */
    public byte[] getCharacteristics() {
        byte[] Result = new byte[32];
        System.arraycopy((byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 0, Result, 0, 32);
        return Result;
    }

    /**
     * Returns the full characteristic set when every wanted element is present, otherwise an empty
     * set.
     */
    public byte[] getRWaccess(byte[] wanted) {
        byte[] Result = new byte[32];
        byte[] res = new byte[32];
        System.arraycopy(new byte[32], 0, res, 0, 32);
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, (byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 32), new byte[32], 32) == 0) {
            System.arraycopy((byte[]) SYSTEM.AddSet(this.Desc, Devices.CPU_DEVICES_Bunched, 32), 0, res, 0, 32);
        }

        System.arraycopy(res, 0, Result, 0, 32);
        return Result;
    }

    /**
     * -1 means this device has no address to report.
     */
    public long getDevAddress(byte[] wanted) {
        return -1L;
    }

    public long getDevValidityMask(byte[] wanted) {
        return -1L;
    }

    public String getDevName(byte[] wanted) {
        return "";
    }

    /**
     * The assertion always fails; 1 is returned only when Assert does not throw.
     */
    public int tryTiming(final TDevHierarchy OwnerPresc, final double Clock, final double Prs, final double LastPrs) {
        int Result = 0;
        Result = 1;
        DelphiSystem.Assert(false, new StringBuffer("Device ").append(this.getDeviceName()).append(" should't implement timing functionality").toString());
        return Result;
    }


}
