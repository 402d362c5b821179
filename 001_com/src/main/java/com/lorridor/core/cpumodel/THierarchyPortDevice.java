/*
 * Models a port node in a device hierarchy: it holds a characteristics set Desc and a data width,
 * answers characteristic queries against Desc, and hands register queries (address, validity mask,
 * name, register list) to its first child, cast to TPortLikeDevice. Tree walks use the inherited
 * FChildren and FFathers arrays: getChildsDev and writePins recurse down, while useDevice goes
 * down once and then up. FEngaged stays set for the length of a useDevice call, so a device
 * reached again during that walk returns at once. Timing is not supported, and tryTiming asserts.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class THierarchyPortDevice extends TDevHierarchy
{

    /**
     * Within this class it is only copied in _copy and cleared in the constructor.
     */
    boolean shadowOn;

    // Device identification ------------------------------------------------
    public int bitWidth;        // Device basic data width in bits

    // Characteristics bit set (256 bits)
    public Set<TCPUDevices> Desc;

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
        Desc = EnumSet.noneOf(TCPUDevices.class);
    }

    // copy constructor
    public void _copy(THierarchyPortDevice _origin)
    {
        super._copy(_origin);
        shadowOn = _origin.shadowOn;
        bitWidth = _origin.bitWidth;
        // Desc is rebuilt through TAnyDevice.copyOfEnumSet instead of taking the origin's
        // reference, while the inherited links come from super._copy.
        Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        // Always builds a THierarchyPortDevice, so a subclass needs its own _clone to keep its
        // type.
        THierarchyPortDevice dest = new THierarchyPortDevice();
        dest._copy(this);
        return dest;
    }

    public THierarchyPortDevice()
    {
        super();
        _init();
        bitWidth = 0;
        Desc.clear();
        shadowOn = false;
    };

    public boolean contains(Set<TCPUDevices> dsc)
    {
        boolean Result=false;
        // True when TAnyDevice.diff of the request against Desc is empty; containsYesNo pairs this
        // test with the doesNotContain test.
        if (TAnyDevice.diff(dsc, Desc).isEmpty())
        { Result = true; }
        else
        { Result = false; }
        return Result;
    }

    public boolean doesNotContain(Set<TCPUDevices> dsc)
    {
        boolean Result=false;
        if (TAnyDevice.intersect(dsc, Desc).isEmpty())
        { Result = true; }
        else
        { Result = false; }
        return Result;
    }

    public boolean containsYesNo(Set<TCPUDevices> DescYes,Set<TCPUDevices> DescNo)
    {
        boolean Result=false;
        // Both tests must pass, the DescYes test of contains and the DescNo test of
        // doesNotContain; the second is not evaluated when the first fails.
        if ((TAnyDevice.diff(DescYes, Desc).isEmpty()) && (TAnyDevice.intersect(DescNo, Desc).isEmpty()))
        { Result = true; }
        else
        { Result = false; }
        return Result;
    }

    public TStringList getChildsDev(Set<TCPUDevices> Wanted)
    {
        TStringList Result=null;
        TStringList tmpsl=null;
        int i=0;
        TDevHierarchy tmpd=null;

        // The result holds two strings per matching descendant, its ii then its jj, in depth-first
        // order: a child's pair comes before the pairs of its own children, and this device itself
        // is never tested.
        Result = new TStringList();
        if (childrenNum() > 0)
        {
            for (i = 0; i <= childrenNum() - 1;i++)
            {
                if (FChildren.a[i] != null)
                {
                    tmpd = FChildren.a[i];
                    if (tmpd.contains(Wanted))
                    { Result.add(String.valueOf(tmpd.ii)); Result.add(String.valueOf(tmpd.jj)); }
                    tmpsl = tmpd.getChildsDev(Wanted);
                    Result.addStrings(tmpsl);
                    // Each child's temporary list is destroyed right after its strings are
                    // appended to the result.
                    tmpsl.Destroy();
                }
            }
        }
        return Result;
    }

    public void useDevice(int From,String UsedBy)
    {
        int i=0;
        // Already part of the current walk: returning here stops cycles, for example a child whose
        // useDevice climbs back to this port through FFathers.
        if (FEngaged) return;
        FEngaged = true;
        FUsed++;
        // Children are visited with From = 1 only when this call did not come from below; a call
        // with From = -1, as made to fathers, climbs upward and never spreads into siblings.
        if (From >= 0)
        {
            if (FChildren.len() != childrenNum()) throw ExceptionDelphi.Create("Array size and number of elements does not match in useDevice");

            for (i = 0 ; i < childrenNum() ; i++)
            {
                if (FChildren.a[i] != null)
                { FChildren.a[i].useDevice(1,UsedBy.toString()); }
            }
        }
        for (i = 0 ; i < FFathers.len() ; i++)
        {
            if (FFathers.a[i] != null)
            {
                if (!FFathers.a[i].FEngaged)
                { FFathers.a[i].useDevice(-1,UsedBy.toString()); }
            }
        }
        // Clearing the flag at the end lets a later, separate useDevice call count this device
        // again through FUsed.
        FEngaged = false;
    }

    public void writePins(TImgIndxsArrWithWrtPos Dst)
    {
        int i=0;
        // A 0 int is written for this device, followed by the pins of each non-null child in child
        // order.
        Dst.writeInt(0);
        if (childrenNum() == 0) return;
        for (i = 0;i <= childrenNum() - 1;i++)
        {
            if (FChildren.a[i] != null)
            { FChildren.a[i].writePins(Dst); }
        }
    }

    public Set<TCPUDevices> getCharacteristics()
    {
        // A fresh EnumSet, so callers may change the returned set without touching Desc.
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        Result.addAll(Desc);
        return Result;
    }

    public Set<TCPUDevices>  getRWaccess(Set<TCPUDevices> wanted)
    {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        // Returns all of Desc when the request passes the contains test, otherwise an empty set.
        if (TAnyDevice.diff(wanted, Desc).isEmpty())
        { Result.addAll(Desc); }
        else
        { Result.clear(); }
        return Result;
    }

    public BigInteger getDevAddress(Set<TCPUDevices> wanted)
    {
        BigInteger Result = UNDEFINED_REGISTER_ADDRESS;
        // Only the first child answers, queried with TAnyDevice.EMPTY_DEVICE; if the request fails
        // or there is no first child, the result is UNDEFINED_REGISTER_ADDRESS.
        if ((TAnyDevice.diff(wanted, Desc).isEmpty()) &&
            (childrenNum() > 0) && (FChildren.a[0] != null))
        { Result = ((TPortLikeDevice)FChildren.a[0]).getDevAddress(TAnyDevice.EMPTY_DEVICE); }
        return Result;
    }

    public long getDevValidityMask(Set<TCPUDevices> wanted)
    {
        long Result=0;
        // -1 has all 64 bits set and is returned when the request fails or there is no first
        // child.
        Result = -1;
        if ((TAnyDevice.diff(wanted, Desc).isEmpty()) &&
            (childrenNum() > 0) && (FChildren.a[0] != null))
        { Result = ((TPortLikeDevice)FChildren.a[0]).getDevValidityMask(TAnyDevice.EMPTY_DEVICE); }
        return Result;
    }

    public String getDevName(Set<TCPUDevices> wanted)
    {
        StringBuffer Result=new StringBuffer();
        Result.setLength(0);
        if ((TAnyDevice.diff(wanted, Desc).isEmpty()) &&
            (childrenNum() > 0) && (FChildren.a[0] != null))
        {
            Result.setLength(0);
            Result.append(((TPortLikeDevice)FChildren.a[0]).getDevName(TAnyDevice.EMPTY_DEVICE));
        }
        return Result.toString();
    }

    public TStringList getDevRegisters()
    {
        TStringList Result=null;
        Result = null;
        // Unlike TInterruptDevice.getDevRegisters, this returns null when there is no first child.
        if ((childrenNum() > 0) && (FChildren.a[0] != null))
        { Result = ((TPortLikeDevice)FChildren.a[0]).getDevRegisters(); }
        return Result;
    }

    // DEVICE DOES NOT SUPPORT TIMING
    public int tryTiming(TDevHierarchy OwnerPresc,double Clock,double Prs,double LastPrs)
    {
        int Result=0;
        Result = 1;
        // The result 1 is returned only if DelphiSystem.Assert does not abort the call.
        DelphiSystem.Assert(false, new StringBuffer().append("Device ").append(getDeviceName()).
               append(" should't implement timing functionality").toString());
        return Result;
    }
}
