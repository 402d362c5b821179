/*
 * Models an interrupt controller node with four registers (priority, enable, request and edge),
 * each kept as an address, a name and a validity mask. It also holds a table of priority limits
 * and an array of external interrupt devices indexed from 1 to extIntNum. Register queries match
 * the requested characteristics first against Desc and then against fixed interrupt sets from
 * TAnyDevice, in a set order, and a register with an empty name counts as absent. The external
 * interrupts take the place of children for getChildsDev, useDevice and writePins. priorityLev and
 * extInt are shared between a device and its copies, and a counter decides which Destroy frees
 * them.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class TInterruptDevice extends TDevHierarchy
{

    /**
     * Within this class it is only copied in _copy and cleared in the constructor.
     */
    boolean shadowOn;

    // Device identification ------------------------------------------------

    // Characteristics bit set (256 bits)
    public Set<TCPUDevices> Desc;

    // Count of devices sharing priorityLev and extInt through _copy.
    private int[] sharedArrRefs = {1};

    public long priorityReg;
    public StringBuffer priorityName;
    public long priorityValidityMask; // mask of valid bits
    public int priorityNum;
    public TLimitArray priorityLev;

    public long enableReg;
    public StringBuffer enableName;
    public long enableValidityMask; // mask of valid bits

    public long requestReg;
    public StringBuffer requestName;
    public long requestValidityMask; // mask of valid bits

    public long edgeReg;
    public StringBuffer edgeName;
    public long edgeValidityMask; // mask of valid bits

    public int extIntNum;
    public TDevArray extInt; // array [1..extIntNum]

    // Functions ------------------------------------------------------------
    public void _init()
    {
        if (_init_called) return;
        super._init();
        Desc = EnumSet.noneOf(TCPUDevices.class);
        priorityName = new StringBuffer();
        enableName = new StringBuffer();
        requestName = new StringBuffer();
        edgeName = new StringBuffer();
    }

    // copy constructor
    public void _copy(TInterruptDevice _origin)
    {
        super._copy(_origin);
        shadowOn = _origin.shadowOn;
        Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
        priorityReg = _origin.priorityReg;
        // The name buffers are emptied and refilled, so each device keeps its own StringBuffer
        // objects and only the text is copied.
        priorityName.setLength(0);
        priorityName.append(_origin.priorityName);
        priorityValidityMask = _origin.priorityValidityMask;
        priorityNum = _origin.priorityNum;
        // priorityLev and extInt are shared with the origin, not duplicated. They are destroyed
        // only when the last device sharing them is destroyed.
        priorityLev = _origin.priorityLev;
        // Taking the origin's counter array makes both devices count on one shared int: a fresh
        // original at 1 goes to 2 after one copy.
        sharedArrRefs = _origin.sharedArrRefs;
        sharedArrRefs[0]++;
        enableReg = _origin.enableReg;
        enableName.setLength(0);
        enableName.append(_origin.enableName);
        enableValidityMask = _origin.enableValidityMask;
        requestReg = _origin.requestReg;
        requestName.setLength(0);
        requestName.append(_origin.requestName);
        requestValidityMask = _origin.requestValidityMask;
        edgeReg = _origin.edgeReg;
        edgeName.setLength(0);
        edgeName.append(_origin.edgeName);
        edgeValidityMask = _origin.edgeValidityMask;
        extIntNum = _origin.extIntNum;
        extInt = _origin.extInt;
    }

    // Default clone method. May be override in desenderants
    public Object _clone()
    {
        // Always builds a TInterruptDevice, so a subclass needs its own _clone to keep its type.
        TInterruptDevice dest = new TInterruptDevice();
        dest._copy(this);
        return dest;
    }

    public TInterruptDevice()
    {
        super();
        _init();
        Desc.clear();
        // Registers start at Utils_System.ALLBITS32 with empty names and zero masks; the empty
        // names leave every register absent until it is set up.
        priorityReg= Utils_System.ALLBITS32;
        priorityName.setLength(0);
        priorityValidityMask = 0;
        priorityNum = 0;
        priorityLev = null;
        enableReg= Utils_System.ALLBITS32;
        enableName.setLength(0);
        enableValidityMask = 0;
        requestReg= Utils_System.ALLBITS32;
        requestName.setLength(0);
        requestValidityMask = 0;
        edgeReg= Utils_System.ALLBITS32;
        edgeName.setLength(0);
        edgeValidityMask = 0;
        extIntNum = 0;
        extInt = null;
        shadowOn = false;
    }

    public void Destroy()
    {
        // Worked through: an original and one copy share a count of 2; destroying the copy drops
        // it to 1, so the copy only lets go of its references; destroying the original drops it to
        // 0 and frees priorityLev and extInt.
        boolean lastOwner = --sharedArrRefs[0] <= 0;
        // A fresh counter is taken after the decrement, so a second Destroy on this device cannot
        // lower the count still shared by the others.
        sharedArrRefs = new int[] {1};
        if (priorityLev != null)
        {
            if (lastOwner) priorityLev.Destroy();
            priorityLev = null;
        }
        if (extInt != null)
        {
            if (lastOwner) extInt.Destroy();
            extInt = null;
        }
        super.Destroy();
    }

    public boolean contains(Set<TCPUDevices> dsc)
    {
        boolean Result=false;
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
        if ((TAnyDevice.diff(DescYes, Desc).isEmpty()) && (TAnyDevice.intersect(DescNo, Desc).isEmpty()))
        { Result = true; }
        else
        { Result = false; }
        return Result;
    }

    public TStringList getChildsDev(Set<TCPUDevices> wanted)
    {
        TStringList Result=null;
        TStringList tmpsl=null;
        int i=0;
        TDevHierarchy tmpd=null;

        Result = new TStringList();
        // With no external interrupt array the result is an empty list; otherwise entries 1 to
        // extIntNum give ii and jj pairs and recurse as in THierarchyPortDevice, and index 0 is
        // skipped.
        if (extInt == null) return Result;

        for (i = 1 ; i <= extIntNum ; i++)
        {
            if (extInt.a[i] != null)
            {
                tmpd = (TDevHierarchy) extInt.a[i];
                if (tmpd.contains(wanted))
                { Result.add(String.valueOf(tmpd.ii)); Result.add(String.valueOf(tmpd.jj)); }

                tmpsl = tmpd.getChildsDev(wanted);
                Result.addStrings(tmpsl);
                tmpsl.Destroy();
            }
        }
        return Result;
    }

    public void useDevice(int From,String UsedBy)
    {
        int i=0;
        if (FEngaged) return;
        FEngaged = true;
        FUsed++;

        // Descent happens only for calls not coming from a father and only when external
        // interrupts exist; extInt is then expected to be allocated.
        if (From >= 0 && extIntNum != 0 )
        {
            for (i = 1 ; i <= extIntNum ; i++)
            {
                if (extInt.a[i] != null)
                { ((TDevHierarchy)extInt.a[i]).useDevice(1,UsedBy.toString()); }
            }
        }
        // Fathers are always visited with From = -1, so they climb further up without coming back
        // down; the FEngaged check above stops any return to this device during the walk.
        for (i = 0 ; i < FFathers.len() ; i++)
        {
            if (FFathers.a[i] != null)
            {
                if (!FFathers.a[i].FEngaged)
                { FFathers.a[i].useDevice(-1,UsedBy.toString()); }
            }
        }
        FEngaged = false;
    }

    public void writePins(TImgIndxsArrWithWrtPos Dst)
    {
        int i=0;
        // A 0 int is written, followed by the pins of each external interrupt from 1 to extIntNum.
        Dst.writeInt(0);
        if (extIntNum == 0) return;
        for (i = 1;i <= extIntNum;i++)
        { ((TDevHierarchy)extInt.a[i]).writePins(Dst); }
    }

    public Set<TCPUDevices> getCharacteristics()
    {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        Result.addAll(Desc);
        return Result;
    }

    public Set<TCPUDevices>  getRWaccess(Set<TCPUDevices> wanted)
    {
        Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
        if (TAnyDevice.diff(wanted, Desc).isEmpty())
        { Result.addAll(Desc); }
        else
        { Result.clear(); }
        return Result;
    }

    public BigInteger getDevAddress(Set<TCPUDevices> wanted)
    {
        // Checks run in a fixed order and return at the first group that both matches and has a
        // named register; a request covered by Desc yields the priority register before the
        // control, request, edge and priority sets are tried, and a match with an empty name falls
        // through to the next check.
        if (TAnyDevice.diff(wanted, Desc).isEmpty())
        { if (priorityName.length()!= 0) return BigInteger.valueOf(priorityReg); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptControl).isEmpty())
        { if (enableName.length()!= 0) return BigInteger.valueOf(enableReg); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptRequest).isEmpty())
        { if (requestName.length()!= 0) return BigInteger.valueOf(requestReg); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptEdge).isEmpty())
        { if (edgeName.length()!= 0) return BigInteger.valueOf(edgeReg); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptPriority).isEmpty())
        { if (priorityName.length()!= 0) return BigInteger.valueOf(priorityReg); }
        return UNDEFINED_REGISTER_ADDRESS;
    }

    public long getDevValidityMask(Set<TCPUDevices> wanted)
    {
        // Uses the same order and fall-through as getDevAddress; -1, with all 64 bits set, means
        // no register matched.
        if (TAnyDevice.diff(wanted, Desc).isEmpty())
        { if (priorityName.length()!= 0) return priorityValidityMask; }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptControl).isEmpty())
        { if (enableName.length()!= 0) return enableValidityMask; }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptRequest).isEmpty())
        { if (requestName.length()!= 0) return requestValidityMask; }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptEdge).isEmpty())
        { if (edgeName.length()!= 0) return edgeValidityMask; }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptPriority).isEmpty())
        { if (priorityName.length() != 0) return priorityValidityMask; }
        return -1;
    }

    public String getDevName(Set<TCPUDevices> wanted)
    {
        StringBuffer Result=new StringBuffer();
        // Unlike getDevAddress, the first matching group returns its name even when that name is
        // empty, so later groups are not tried.
        if (TAnyDevice.diff(wanted, Desc).isEmpty())
        { Result.setLength(0); Result.append(priorityName); return Result.toString(); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptControl).isEmpty())
        { Result.setLength(0); Result.append(enableName); return Result.toString(); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptRequest).isEmpty())
        { Result.setLength(0); Result.append(requestName); return Result.toString(); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptEdge).isEmpty())
        { Result.setLength(0); Result.append(edgeName); return Result.toString(); }
        if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_interruptPriority).isEmpty())
        { Result.setLength(0); Result.append(priorityName); return Result.toString(); }
        Result.setLength(0);
        return Result.toString();
    }

    public TStringList getDevRegisters()
    {
        TStringList Result=null;
        // Starts from the inherited list, or a new one when that is null, and appends one
        // name=mask entry per named register with the mask in decimal, for example IE=255 for an
        // enable register named IE with mask 255; the priority register is listed once.
        Result = super.getDevRegisters();
        if (Result == null)
        { Result = new TStringList(); }
        if (priorityName.length()!=0)
        Result.add(new StringBuffer().append(priorityName).append('=').append(String.valueOf(priorityValidityMask)).toString()
               );
        if (enableName.length()!=0)
        Result.add(new StringBuffer().append(enableName).append('=').append(String.valueOf(enableValidityMask)).toString()
               );
        if (requestName.length()!=0)
        Result.add(new StringBuffer().append(requestName).append('=').append(String.valueOf(requestValidityMask)).toString()
               );
        if (edgeName.length()!=0)
        Result.add(new StringBuffer().append(edgeName).append('=').append(String.valueOf(edgeValidityMask)).toString()
               );
        return Result;
    }

    // DEVICE DOES NOT SUPPORT TIMING
    public int tryTiming(TDevHierarchy OwnerPresc,double Clock,double Prs,double LastPrs)
    {
        int Result=0;
        Result = 1;
        // The result 1 is returned only if DelphiSystem.Assert does not abort the call.
        DelphiSystem.Assert(false,new StringBuffer().append("Device ").append(getDeviceName()).
               append(" should't implement timing functionality").toString());
        return Result;
    }
}
