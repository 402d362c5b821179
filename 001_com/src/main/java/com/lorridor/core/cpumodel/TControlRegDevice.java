/*
 * Models a control register device: an address kept without the CPU register base, masks, reset
 * data and a fixed 32-byte characteristic set Desc. The set queries compare the caller's 32-byte
 * set with Desc through Pascal-style set operations, using 32 zero bytes as the empty set. The
 * name and address lookups answer only when every wanted element is in Desc. getAddressWithBase
 * adds the owning CPU's RegBase, so CPU must be assigned before the call, and Destroy hands the
 * bits-group list to freeListWithObjects before the inherited Destroy.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TControlRegDevice extends TDevHierarchy {
    public long FAddressWithoutBase;
    public short BaseAddressNameIdx;
    public long BitMask;
    public long AfterReset;
    /**
     * The constructor replaces this with ar_NotDefined, so a new device starts with that value.
     */
    public Modeldev.TAfterReset AfterResetVal = Modeldev.TAfterReset.ar_Value;
    public StringBuffer Prefix;
    public StringBuffer DevName;
    public short Width;
    public int MainRegInd;
    public short NumSubRegs;
    public int NextAddrIndex;
    public StringBuffer AfterResetMask;
    public StringBuffer RegisterMask;
    public TObjectList BitsGroups;
    /**
     * Fixed 32-byte set; every set operation below works on exactly 32 bytes.
     */
    public byte[] Desc;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.Prefix = new StringBuffer();
        this.DevName = new StringBuffer();
        this.AfterResetMask = new StringBuffer();
        this.RegisterMask = new StringBuffer();
        this.Desc = new byte[32];
    }

    public void _copy(TControlRegDevice _origin) {
        super._copy(_origin);
        this.FAddressWithoutBase = (_origin).FAddressWithoutBase;
        this.BaseAddressNameIdx = (_origin).BaseAddressNameIdx;
        this.BitMask = (_origin).BitMask;
        this.AfterReset = (_origin).AfterReset;
        this.AfterResetVal = (_origin).AfterResetVal;
        this.Prefix.setLength(0);
        this.Prefix.append((_origin).Prefix);
        this.DevName.setLength(0);
        this.DevName.append((_origin).DevName);
        this.Width = (_origin).Width;
        this.MainRegInd = (_origin).MainRegInd;
        this.NumSubRegs = (_origin).NumSubRegs;
        this.NextAddrIndex = (_origin).NextAddrIndex;
        this.AfterResetMask.setLength(0);
        this.AfterResetMask.append((_origin).AfterResetMask);
        this.RegisterMask.setLength(0);
        this.RegisterMask.append((_origin).RegisterMask);
        // The list itself is not duplicated: copy and origin refer to the same BitsGroups object.
        this.BitsGroups = (_origin).BitsGroups;
        // Copies byte by byte into the existing 32-byte array, so the origin's Desc must be at
        // least that long.
        int max_ = this.Desc.length;
        for (int index_ = 0; index_ < max_; index_++) {
            this.Desc[index_] = (_origin).Desc[index_];
        }
    }

    public Object _clone() {
        TControlRegDevice dest = new TControlRegDevice();
        dest._copy(this);
        return dest;
    }

    public TControlRegDevice() {
        _init();
        this.BitsGroups = TObjectList.create();
        System.arraycopy(new byte[32], 0, this.Desc, 0, 32);
        this.FAddressWithoutBase = Utils_System.ALLBITS32;
        this.BitMask = 0L;
        this.AfterReset = 0L;
        this.AfterResetVal = Modeldev.TAfterReset.ar_NotDefined;
        this.Prefix.setLength(0);
        this.DevName.setLength(0);
        this.Width = 0;
        this.MainRegInd = -1;
        this.NumSubRegs = 0;
        this.AfterResetMask.setLength(0);
        this.RegisterMask.setLength(0);
    }

    public void Destroy() {
        // freeListWithObjects takes the list by reference and may reset it
        SYSTEM_PPOINTER listRef = new SYSTEM_PPOINTER(this.BitsGroups);
        Utils_Mem.freeListWithObjects(listRef);
        // Reads back the reference as the helper left it, before the inherited Destroy runs.
        this.BitsGroups = (TObjectList) listRef.val;
        super.Destroy();
    }

    public void setAddressWithoutBase(long RegisterAddress) {
        this.FAddressWithoutBase = RegisterAddress;
    }

    public long getAddressWithoutBase() {
        return this.FAddressWithoutBase;
    }

    public long getAddressWithBase() {
        long Result = 0L;
        // The assertion fails when no CPU is attached, since the base comes from CPU.RegBase.
        DelphiSystem.Assert(this.CPU != null, "TControlRegDevice.getAddressWithBase, Cpu <> nil");
        // -1 passes through unchanged; otherwise the base is added, e.g. 0x20 without base and a
        // RegBase of 0x40000000 give 0x40000020.
        if (this.FAddressWithoutBase == -1L) {
            Result = -1L;
        } else {
            Result = this.FAddressWithoutBase + this.CPU.RegBase;
        }

        return Result;
    }

    public boolean contains(byte[] dsc) {
        // SubSet removes Desc from dsc, and comparing the 32-byte result with zeros tests that
        // nothing is left, so every element of dsc is in Desc; an empty dsc always passes.
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(dsc, this.Desc, 32), new byte[32], 32) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean doesNotContain(byte[] dsc) {
        // MulSet intersects dsc with Desc; an all-zero result means the two sets share no element.
        if (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(dsc, this.Desc, 32), new byte[32], 32) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean containsYesNo(byte[] DescYes, byte[] DescNo) {
        // Requires DescYes to lie within Desc and DescNo to be disjoint from it; e.g. with Desc
        // {1,2}, DescYes {1} and DescNo {3} give true, while DescNo {2} gives false.
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(DescYes, this.Desc, 32), new byte[32], 32) == 0 && SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(DescNo, this.Desc, 32), new byte[32], 32) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public TStringList getChildsDev(byte[] wanted) {
        // Returns a new empty list rather than null.
        TStringList Result = new TStringList();

        return Result;
    }

    public void writePins(TImgIndxsArrWithWrtPos Dst) {
        Dst.writeInt(0);
    }

    public byte[] getCharacteristics() {
        // The result is a separate array, so callers cannot change Desc through it.
        byte[] Result = new byte[32];
        System.arraycopy(this.Desc, 0, Result, 0, 32);
        return Result;
    }

    public byte[] getRWaccess(byte[] wanted) {
        byte[] Result = new byte[32];
        byte[] res = new byte[32];
        System.arraycopy(new byte[32], 0, res, 0, 32);
        // All or nothing: the full Desc when every wanted element is present, otherwise the empty
        // set.
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, this.Desc, 32), new byte[32], 32) == 0) {
            System.arraycopy(this.Desc, 0, res, 0, 32);
        }

        System.arraycopy(res, 0, Result, 0, 32);
        return Result;
    }

    public long getDevAddress(byte[] wanted) {
        long Result = 0L;
        // Gives the address without the CPU base, or -1 when Desc does not cover wanted.
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, this.Desc, 32), new byte[32], 32) == 0) {
            Result = this.FAddressWithoutBase;
        } else {
            Result = -1L;
        }

        return Result;
    }

    public long getDevValidityMask(byte[] wanted) {
        return -1L;
    }

    public String getDevName(byte[] wanted) {
        StringBuffer Result = new StringBuffer();
        // DevName when Desc covers wanted, otherwise an empty string.
        if (SYSTEM.MemCmp((byte[]) SYSTEM.SubSet(wanted, this.Desc, 32), new byte[32], 32) == 0) {
            Result.setLength(0);
            Result.append(this.DevName);
        } else {
            Result.setLength(0);
        }

        return Result.toString();
    }

    public TStringList getDevRegisters() {
        TStringList Result = null;
        Result = super.getDevRegisters();
        if (Result == null) {
            Result = new TStringList();
        }

        // Adds the name as a key with an empty value, e.g. DevName CTRL adds CTRL=; an empty name
        // adds nothing.
        if (this.DevName.length() != 0) {
            Result.add(new StringBuffer().append(this.DevName).append('=').toString());
        }

        return Result;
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
