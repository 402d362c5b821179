/*
 * Models a timer peripheral as one node of a device hierarchy. It stores the address, name and
 * validity mask of its counter, mode, run and prescaler registers, a list of prescaler ranges,
 * three arrays of attached devices (capDev, ComDev, freeDev) and external clock data. Usage
 * counting, ownership lookups and timing resets walk down through those arrays and up through
 * FFathers, and the FEngaged flag stops any walk that comes back to a device already in progress.
 * tryTiming searches the prescaler ranges for a value at which the attached devices meet their
 * wanted timing, records it in PrescAct and returns 0, or returns 1 if it finds none;
 * writeTimingErrors then reports failures into a string list, and getTimingPossibilities turns the
 * ranges into boundaries of reachable periods for one device.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TListAssignOp;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * The attached-device arrays, Presc and ExtPresc are read from index 1 up to their count fields
 * (capDevNum, ComDevNum, freeDevNum, PrescNum, ExtClockNum), never by array length, so each count
 * must match the entries actually filled. Entries of ComDev, capDev and freeDev are cast to
 * TCCFDevice in the timing methods, so they must be of that type whenever those methods run.
 */
public class TTimerDevice extends TDevHierarchy {
  /**
   * Per-item flags for WantedTiming, set in tryTiming's timer-counter branch at the same index as
   * the satisfied item and read by writeTimingErrors to list the item numbers that failed. Sized
   * 20 so indices 1 to 19 can be used; index 0 is never read.
   */
  boolean[] FSatisfied;
  /**
   * Set by setTimePath; tryTiming reads it only on the very last prescaler value, where it lets a
   * child whose canBeSatisfied returns true be marked FTimingPossible even though the search
   * failed.
   */
  public boolean constantPath;
  public int bitWidth; // timer's register's width
  /**
   * Characteristic set tested by contains, doesNotContain, containsYesNo, getRWaccess and
   * getCharacteristics; its members d_TimerCounter, d_Watchdog and d_1 also decide which branch
   * tryTiming takes.
   */
  public Set<TCPUDevices> Desc;     // string describing the device
  /**
   * Returned by getDevAddress only while couName is non-empty; the constructor preloads ALLBITS32,
   * but with an empty name the caller gets -1 instead.
   */
  public long couReg;
  public StringBuffer couName; // name of the register, when empty string the register does not exist ('getDevName')
  /**
   * Handed out by getDevValidityMask and written in decimal after '=' by getDevRegisters, again
   * only while couName is non-empty.
   */
  public long couValidityMask;
  /**
   * The run, mode and prescaler register groups below follow the same rule as the counter group:
   * address, name and mask are reported only when the name is non-empty.
   */
  public long runReg;
  public StringBuffer runName;
  public long runValidityMask;
  public long modeReg;
  public StringBuffer modeName;
  public long modeValidityMask;
  public long PrescReg;
  public StringBuffer PrescName;
  public long PrescValidityMask;
  /**
   * Count of ranges in Presc. With zero, the normal scan at the end of tryTiming tries nothing and
   * returns 1, and getTimingPossibilities for this timer asks ModelBnd for an array of size zero.
   */
  public int PrescNum;
  /**
   * Prescaler ranges with inclusive From and Till; tryTiming and getTimingPossibilities step
   * through every whole value between them, so the total width of the ranges sets how many tries a
   * search makes.
   */
  public TLimitArray Presc;
  /**
   * Prescaler chosen by the last successful tryTiming. In the timer-counter branch it is left at
   * the last value tried, which is the Till of range PrescNum. releaseDevice (when FUsed was above
   * zero) and disableTiming reset it to 0.
   */
  public long PrescAct;
  /**
   * Timing requirement of this timer itself. timingStatusOK accepts Kind 1 without checking items;
   * Kind 2 needs every item from 1 to NumItems satisfied.
   */
  public TTimingDefinitions WantedTiming;
  /**
   * Bounds the loops over ExtClock in writePins and over ExtPresc in Destroy, so both must hold at
   * least this many entries whenever they are non-null.
   */
  public int ExtClockNum;
  public TDevArray ExtClock; // in this context, it is used as external clock source
  public TInt4WArray extClockBit; // complicated implementation of array of arrays
  public TInt4WArray ExtPrescNum; // complicated implementation of array of arrays
  public TLimitField ExtPresc; // complicated implementation of array of arrays
  // connected counters, comparators and free devices 
  public int capDevNum;
  public TDevArray capDev;
  /**
   * ComDev children are tried first at each prescaler value of tryTiming's normal scan; their list
   * kind is tested with the COMPARE_LIST mask, while freeDev uses the FREERUN_LIST mask.
   */
  public int ComDevNum;
  public TDevArray ComDev;
  /**
   * The single-free-device layout in tryTiming requires this to be exactly 1.
   */
  public int freeDevNum;
  public TDevArray freeDev;
  /**
   * When true, it forces tryTiming to clear this timer's timing state on its next call even with
   * extended computing on; tryTiming sets it back to false once it has cleared.
   */
  public boolean ExtendedComputingEnabledStart;
  /**
   * tryTiming forces this off whenever the timing knowledge shows more than one owner or list.
   * While it is on, tryTiming copies ExtendedComputingPresc, _II and _JJ into each child's
   * CurrentPredPresc, PredPresc_II and PredPresc_JJ before trying that child; otherwise it sets
   * CurrentPredPresc to 0.
   */
  public boolean ExtendedComputingEnabled;
  /**
   * tryTiming stores ExtendedComputingPresc here only while this still holds -1 and item 1 of the
   * timer's own list is satisfied, so it keeps the first such value.
   */
  public long ExtendedComputingFirstPresc;
  /**
   * clearTimingFunctionality(true) sets this to -1 while it turns extended computing off.
   */
  public long ExtendedComputingPresc;
  public int ExtendedComputingPresc_II;
  public int ExtendedComputingPresc_JJ;

  @Override
  public void _init() {
    if (_init_called)
      return;
    super._init();
    FSatisfied=new boolean[20];
    Desc=EnumSet.noneOf(TCPUDevices.class);
    couName=new StringBuffer(); // name of the register, when empty string the register does not exist ('getDevName')
    runName=new StringBuffer();
    modeName=new StringBuffer();
    PrescName=new StringBuffer();
  }

  /**
   * Desc, FSatisfied, the four names, Presc and WantedTiming are copied by value. The other object
   * fields are assigned by reference and shared with _origin, so Destroy on either one destroys
   * them for both.
   */
  public void _copy(TTimerDevice _origin) {
    super._copy(_origin);
    // Copies into the existing array, so both FSatisfied arrays must hold at least 20 entries,
    // which _init provides.
    System.arraycopy(_origin.FSatisfied,0,FSatisfied,0,20);
    constantPath=_origin.constantPath;
    bitWidth=_origin.bitWidth;
    Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
    couReg=_origin.couReg;
    // Clearing and appending keeps this device's own buffer, so a later change to one device's
    // name does not show in the other.
    couName.setLength(0);
    couName.append(_origin.couName);
    couValidityMask=_origin.couValidityMask;
    runReg=_origin.runReg;
    runName.setLength(0);
    runName.append(_origin.runName);
    runValidityMask=_origin.runValidityMask;
    modeReg=_origin.modeReg;
    modeName.setLength(0);
    modeName.append(_origin.modeName);
    modeValidityMask=_origin.modeValidityMask;
    PrescReg=_origin.PrescReg;
    PrescName.setLength(0);
    PrescName.append(_origin.PrescName);
    PrescValidityMask=_origin.PrescValidityMask;
    PrescNum=_origin.PrescNum;
    // A null Presc is kept null rather than having duplicate called on it.
    Presc=_origin.Presc==null ? null : _origin.Presc.duplicate();
    PrescAct=_origin.PrescAct;
    // WantedTiming is not null-checked, so _origin must not have been destroyed, because Destroy
    // sets it to null.
    WantedTiming=(TTimingDefinitions)_origin.WantedTiming._clone();
    ExtClockNum=_origin.ExtClockNum;
    ExtClock=_origin.ExtClock;
    extClockBit=_origin.extClockBit;
    ExtPrescNum=_origin.ExtPrescNum;
    ExtPresc=_origin.ExtPresc;
    capDevNum=_origin.capDevNum;
    capDev=_origin.capDev;
    ComDevNum=_origin.ComDevNum;
    ComDev=_origin.ComDev;
    freeDevNum=_origin.freeDevNum;
    freeDev=_origin.freeDev;
    ExtendedComputingEnabledStart=_origin.ExtendedComputingEnabledStart;
    ExtendedComputingEnabled=_origin.ExtendedComputingEnabled;
    ExtendedComputingFirstPresc=_origin.ExtendedComputingFirstPresc;
    ExtendedComputingPresc=_origin.ExtendedComputingPresc;
    ExtendedComputingPresc_II=_origin.ExtendedComputingPresc_II;
    ExtendedComputingPresc_JJ=_origin.ExtendedComputingPresc_JJ;
  }

  /**
   * A fresh device first goes through the constructor, which creates the buffers and a default
   * WantedTiming; _copy then overwrites all fields, replacing that default with the clone of the
   * origin's.
   */
  @Override
  public Object _clone() {
    TTimerDevice dest=new TTimerDevice();
    dest._copy(this);
    return dest;
  }

  /**
   * Registers start at ALLBITS32 with empty names and zero masks, so until they are configured
   * every register lookup reports -1 or an empty name. Attached arrays start null with zero
   * counts, and every loop in this class is bounded by those counts, so none of them touches a
   * null array.
   */
  public TTimerDevice() {
    int i=0;
    _init();
    bitWidth=0;
    Desc = EnumSet.noneOf(TCPUDevices.class);
    PrescAct=0;
    couReg=Utils_System.ALLBITS32;
    couName.setLength(0); // name of the register, when empty string the register does not exist ('getDevName')
    couValidityMask=0;
    runReg=Utils_System.ALLBITS32;
    runName.setLength(0);
    runValidityMask=0;
    modeReg=Utils_System.ALLBITS32;
    modeName.setLength(0);
    modeValidityMask=0;
    PrescReg=Utils_System.ALLBITS32;
    PrescName.setLength(0);
    PrescValidityMask=0;
    PrescNum=0;
    Presc=null;
    ExtClockNum=0;
    ExtClock=null;
    extClockBit=null;
    ExtPrescNum=null;
    ExtPresc=null;
    capDevNum=0;
    capDev=null;
    ComDevNum=0;
    ComDev=null;
    freeDevNum=0;
    freeDev=null;
    constantPath=false;

    // Kind 1 is the state timingStatusOK accepts outright. Only slots 1 to 16 are zeroed here;
    // index 0 of each array and FSatisfied 17 to 19 keep their Java default values.
    WantedTiming=new TTimingDefinitions();
    WantedTiming.Kind=1;
    WantedTiming.NumItems=0;
    WantedTiming.MinCount=0;
    WantedTiming.MaxCount=0;
    for (i=1; i<=16; i++) {
      WantedTiming.Items[i]=0.0;
      WantedTiming.Low[i]=0.0;
      WantedTiming.High[i]=0.0;
      WantedTiming.Satisfied[i]=false;
      WantedTiming.Total[i]=0.0;
      WantedTiming.Over[i]=0;
      WantedTiming.Ctr[i]=0.0;
      WantedTiming.CompVal[i]=0;
      WantedTiming.Presc[i]=0;
      WantedTiming.PredPresc[i]=0;
      FSatisfied[i]=false;
    }

  }

  /**
   * Frees the attached arrays, the prescaler ranges and the external-clock data before
   * super.Destroy. Each reference is set to null after freeing, so a second Destroy skips it.
   * WantedTiming is null afterwards, so timing methods must not be called on a destroyed device.
   */
  @Override
  public void Destroy() {
    int i=0;
    if (capDev!=null) {
      capDev.Destroy();
      capDev=null;
    }
    if (ComDev!=null) {
      ComDev.Destroy();
      ComDev=null;
    }
    if (freeDev!=null) {
      freeDev.Destroy();
      freeDev=null;
    }
    if (Presc!=null) {
      Presc.Destroy();
      Presc=null;
    }
    if (ExtClock!=null) {
      ExtClock.Destroy();
      ExtClock=null;
    }
    if (extClockBit!=null) {
      extClockBit.Destroy();
      extClockBit=null;
    }
    if (ExtPrescNum!=null) {
      ExtPrescNum.Destroy();
      ExtPrescNum=null;
    }
    if (ExtPresc!=null) {
      // Entries 1 to ExtClockNum are destroyed one by one first, then the container itself.
      for (i=1; i<=ExtClockNum; i++)
        if (ExtPresc.a[i]!=null) {
          ExtPresc.a[i].Destroy();
          ExtPresc.a[i]=null;
        }
      ExtPresc.Destroy();
      ExtPresc=null;
    }
    SysUtils.DestroyNotNil(WantedTiming);
    WantedTiming=null;
    super.Destroy();
  }

  /**
   * When this device has an FOwner, it is returned at once with Hops reset to 0. Otherwise the
   * search goes depth first: the capDev, ComDev and freeDev children (searching their own
   * children) when SearchChilds is set, then the fathers (not searching theirs), and each level
   * adds 1 to Hops on the way back. Example: an owner found on a child of a child gives Hops 0
   * there, 1 at the child and 2 here. Null means nothing was found or this device was already
   * engaged.
   */
  @Override
  public TInspItem getOwner(boolean SearchChilds,SYSTEM_PLONGINT ix,SYSTEM_PLONGINT jx,SYSTEM_PLONGINT Hops) {
    TInspItem Result=null;
    int i=0;
    TInspItem Item=null;
    // ix and jx are written before any check. On success they hold the ii and jj of the device
    // whose FOwner was returned, since no caller writes them again on the way back; on failure
    // they hold those of the last device entered.
    ix.val=ii;
    jx.val=jj;
    // A device already on the current search path answers null, which stops cycles between
    // children and fathers.
    if (FEngaged)
      return Result;
    if (FOwner==null) {
      FEngaged=true;
      if (SearchChilds) {
        for (i=1; i<=capDevNum; i++) {
          if (capDev.a[i]!=null) {
            Item=((TDevHierarchy)capDev.a[i]).getOwner(true,ix,jx,Hops);
            if (Item!=null) {
              Result=Item;
              // FEngaged must be cleared on every exit, including these early returns, or later
              // searches through this device would stop here.
              FEngaged=false;
              Hops.val++;
              return Result;
            }
          }
        }
        for (i=1; i<=ComDevNum; i++) {
          if (ComDev.a[i]!=null) {
            Item=((TDevHierarchy)ComDev.a[i]).getOwner(true,ix,jx,Hops);
            if (Item!=null) {
              Result=Item;
              FEngaged=false;
              Hops.val++;
              return Result;
            }
          }
        }
        for (i=1; i<=freeDevNum; i++) {
          if (freeDev.a[i]!=null) {
            Item=((TDevHierarchy)freeDev.a[i]).getOwner(true,ix,jx,Hops);
            if (Item!=null) {
              Result=Item;
              FEngaged=false;
              Hops.val++;
              return Result;
            }
          }
        }
      }
      for (i=0; i<FFathers.len(); i++) {
        Item=FFathers.a[i].getOwner(false,ix,jx,Hops);
        if (Item!=null) {
          Result=Item;
          FEngaged=false;
          Hops.val++;
          return Result;
        }
      }
      FEngaged=false;
      Result=null;
    }
    else {
      Result=FOwner;
      Hops.val=0;
    }
    return Result;
  }

  /**
   * Calls checkIt_Ex on the owner items of this device, of its children (when SearchChilds is set)
   * and of its fathers. Fathers are asked not to search their own children, so from a father the
   * walk only climbs.
   */
  @Override
  public void checkOwners(boolean SearchChilds) {
    int Ind=0;
    int i=0;
    if (FEngaged)
      return;
    try {
      FEngaged=true;
      if (SearchChilds) {
        for (i=1; i<=capDevNum; i++) {
          if (capDev.a[i]!=null) {
            ((TDevHierarchy)capDev.a[i]).checkOwners(true);
          }
        }
        for (i=1; i<=ComDevNum; i++) {
          if (ComDev.a[i]!=null) {
            ((TDevHierarchy)ComDev.a[i]).checkOwners(true);
          }
        }
        for (i=1; i<=freeDevNum; i++) {
          if (freeDev.a[i]!=null) {
            ((TDevHierarchy)freeDev.a[i]).checkOwners(true);
          }
        }
      }
      // Owner items are processed from the last index down to the first.
      Ind=FOwnersList.count();
      while (Ind>0) {
        Ind--;
        ((TInspItem)FOwnersList.get(Ind)).checkIt_Ex();
      }
      Ind=FFathers.len();
      while (Ind>0) {
        Ind--;
        FFathers.a[Ind].checkOwners(false);
      }
    }
    finally {
      FEngaged=false;
    }
  }

  /**
   * Builds a new list that merges, with laOr, the owner items of the reachable children (when
   * SearchChilds is set), of this device and of its fathers. Each sublist is destroyed after
   * merging, and the caller owns the result. An already engaged device returns null, which callers
   * here treat as nothing to merge. When DevicesTrack is given, each device that merges its own
   * owners appends itself to it.
   */
  @Override
  public TObjectList getOwnerItemsDev(boolean SearchChilds,TObjectList DevicesTrack) {
    TObjectList Result=null;
    int Ind=0;
    int i=0;
    TObjectList SubList=null;
    Result=null;
    if (FEngaged)
      return Result;
    Result=TObjectList.create();
    SubList=null;
    try {
      FEngaged=true;
      if (SearchChilds) {
        for (i=1; i<=capDevNum; i++) {
          if (capDev.a[i]!=null)
            SubList=((TDevHierarchy)capDev.a[i]).getOwnerItemsDev(true,DevicesTrack);
          if (SubList!=null) {
            Result.assign(SubList,TListAssignOp.laOr);
            SysUtils.DestroyNotNil(SubList);
            // Resetting SubList matters because the next child entry may be null; without the
            // reset, the previous child's destroyed list would be merged again.
            SubList=null;
          }
        }
        for (i=1; i<=ComDevNum; i++) {
          if (ComDev.a[i]!=null)
            SubList=((TDevHierarchy)ComDev.a[i]).getOwnerItemsDev(true,DevicesTrack);
          if (SubList!=null) {
            Result.assign(SubList,TListAssignOp.laOr);
            SysUtils.DestroyNotNil(SubList);
            SubList=null;
          }
        }
        for (i=1; i<=freeDevNum; i++) {
          if (freeDev.a[i]!=null)
            SubList=((TDevHierarchy)freeDev.a[i]).getOwnerItemsDev(true,DevicesTrack);
          if (SubList!=null) {
            Result.assign(SubList,TListAssignOp.laOr);
            SysUtils.DestroyNotNil(SubList);
            SubList=null;
          }
        }
      }
      Result.assign(FOwnersList,TListAssignOp.laOr);
      if (DevicesTrack!=null)
        DevicesTrack.add(this);
      Ind=FFathers.len();
      SubList=null;
      while (Ind>0) {
        Ind--;
        SubList=FFathers.a[Ind].getOwnerItemsDev(false,DevicesTrack);
        if (SubList!=null) {
          Result.assign(SubList,TListAssignOp.laOr);
          SysUtils.DestroyNotNil(SubList);
          SubList=null;
        }
      }
    }
    finally {
      FEngaged=false;
    }
    return Result;
  }

  /**
   * True when TAnyDevice.diff(dsc, Desc) is empty. getRWaccess applies the same test, and
   * getChildsDev reaches it through each child's contains.
   */
  @Override
  public boolean contains(Set<TCPUDevices> dsc) {
    if (TAnyDevice.diff(dsc, Desc).isEmpty())
      return true; // Subobject contains all characteristics we need
    else
      return false; // Subobject does not contain all characteristics we need
  }

  /**
   * True when TAnyDevice.intersect(dsc, Desc) is empty, that is, when Desc shares no member with
   * the unwanted set.
   */
  @Override
  public boolean doesNotContain(Set<TCPUDevices> dsc) {
    if (TAnyDevice.intersect(dsc, Desc).isEmpty())
      return true; // Subobject does not contain any characteristics we don't need
    else
      return false; // Subobject contains some characteristics we don't need
  }

  /**
   * Combines the test of contains(DescYes) with that of doesNotContain(DescNo); both must pass.
   */
  @Override
  public boolean containsYesNo(Set<TCPUDevices> DescYes,Set<TCPUDevices> DescNo) {
    if ((TAnyDevice.diff(DescYes, Desc).isEmpty()) && (TAnyDevice.intersect(DescNo, Desc).isEmpty()))
      return true;
    else
      return false;
  }

  /**
   * For each child, in capDev, ComDev and freeDev order, appends its ii and jj as two separate
   * strings when the child contains wanted, then appends whatever that child's own getChildsDev
   * returns. Example: a matching child with ii 3 and jj 1 adds "3" then "1".
   */
  @Override
  public TStringList getChildsDev(Set<TCPUDevices> wanted) {
    TStringList tmpsl=null;
    int i=0;
    TDevHierarchy tmpd=null;
    TStringList ret=new TStringList();
    if (capDev!=null)
      for (i=1; i<=capDevNum; i++)
        if (capDev.a[i]!=null) {
          tmpd=(TDevHierarchy)capDev.a[i];
          if (tmpd.contains(wanted)) {
            ret.add(String.valueOf(tmpd.ii));
            ret.add(String.valueOf(tmpd.jj));
          }
          tmpsl=tmpd.getChildsDev(wanted);
          ret.addStrings(tmpsl);
          // The child's list is destroyed after its strings have been added to ret.
          tmpsl.Destroy();
        }
    if (ComDev!=null)
      for (i=1; i<=ComDevNum; i++)
        if (ComDev.a[i]!=null) {
          tmpd=(TDevHierarchy)ComDev.a[i];
          // ComDev and freeDev matches are skipped when Modeldev.isThere already finds the pair in
          // ret, while capDev matches and the recursive lists are added without that check, so the
          // result can hold the same pair twice.
          if (tmpd.contains(wanted) && !Modeldev.isThere(ret,tmpd.ii,tmpd.jj)) {
            ret.add(String.valueOf(tmpd.ii));
            ret.add(String.valueOf(tmpd.jj));
          }
          tmpsl=tmpd.getChildsDev(wanted);
          ret.addStrings(tmpsl);
          tmpsl.Destroy();
        }
    if (freeDev!=null)
      for (i=1; i<=freeDevNum; i++)
        if (freeDev.a[i]!=null) {
          tmpd=(TDevHierarchy)freeDev.a[i];
          if (tmpd.contains(wanted) && !Modeldev.isThere(ret,tmpd.ii,tmpd.jj)) {
            ret.add(String.valueOf(tmpd.ii));
            ret.add(String.valueOf(tmpd.jj));
          }
          tmpsl=tmpd.getChildsDev(wanted);
          ret.addStrings(tmpsl);
          tmpsl.Destroy();
        }
    return ret;
  }

  /**
   * Increments FUsed and spreads the use. When From is zero or more, the children are called with
   * From 1; the fathers are always called with From -1, so a device reached from below keeps
   * climbing but does not fan out into its other children. Example: the timer called with 0 calls
   * a child with 1, and that child's attempt to climb back to this timer is skipped because the
   * timer is engaged.
   */
  @Override
  public void useDevice(int From,String UsedBy) {
    int i=0;
    if (FEngaged)
      return;
    FEngaged=true;
    FUsed++;
    if (From>=0) {
      for (i=1; i<=capDevNum; i++)
        if (capDev.a[i]!=null)
          ((TDevHierarchy)capDev.a[i]).useDevice(1,UsedBy.toString());
      for (i=1; i<=ComDevNum; i++)
        if (ComDev.a[i]!=null)
          ((TDevHierarchy)ComDev.a[i]).useDevice(1,UsedBy.toString());
      for (i=1; i<=freeDevNum; i++)
        if (freeDev.a[i]!=null)
          ((TDevHierarchy)freeDev.a[i]).useDevice(1,UsedBy.toString());
    }
    for (i=0; i<FFathers.len(); i++)
      if (FFathers.a[i]!=null) {
        // Engaged fathers are skipped here as well as returning early inside useDevice, so a
        // device on the current path is not counted twice.
        if (!FFathers.a[i].FEngaged)
          FFathers.a[i].useDevice(-1,UsedBy.toString());
      }
    FEngaged=false;
  }

  /**
   * Mirrors useDevice: it decrements FUsed and walks the children with From 1 and the fathers with
   * From -1, but only while FUsed is above zero, and then resets PrescAct.
   */
  @Override
  public void releaseDevice(int From) {
    int i=0;
    if (FEngaged)
      return;
    // The wanted timing is reset on every call that FEngaged does not block, even when FUsed is
    // already 0. The item arrays keep their contents; only NumItems drops to 0.
    WantedTiming.Kind=1;
    WantedTiming.SubKind=1;
    WantedTiming.NumItems=0;
    WantedTiming.Prescaler=0;
    WantedTiming.MinCount=0;
    WantedTiming.MaxCount=0;
    WantedTiming.OverClock=false;
    FEngaged=true;
    if (FUsed>0) {
      FUsed--;
      if (From>=0) {
        for (i=1; i<=capDevNum; i++)
          if (capDev.a[i]!=null)
            ((TDevHierarchy)capDev.a[i]).releaseDevice(1);
        for (i=1; i<=ComDevNum; i++)
          if (ComDev.a[i]!=null)
            ((TDevHierarchy)ComDev.a[i]).releaseDevice(1);
        for (i=1; i<=freeDevNum; i++)
          if (freeDev.a[i]!=null)
            ((TDevHierarchy)freeDev.a[i]).releaseDevice(1);
      }
      for (i=0; i<FFathers.len(); i++)
        if (FFathers.a[i]!=null) {
          if (!FFathers.a[i].FEngaged)
            FFathers.a[i].releaseDevice(-1);
        }
      PrescAct=0;
    }
    FEngaged=false;
  }

  /**
   * Always writes one leading 0, even when nothing is attached. After it come the pins of the
   * capDev, ComDev, freeDev and ExtClock entries in that order, skipping null entries; this
   * differs from the ComDev-first order of the timing methods.
   */
  @Override
  public void writePins(TImgIndxsArrWithWrtPos Dst) {
    int i=0;
    Dst.writeInt(0);
    if ((ComDevNum==0) && (capDevNum==0) && (freeDevNum==0) && (ExtClockNum==0))
      return;
    for (i=1; i<=capDevNum; i++)
      if (capDev.a[i]!=null)
        ((TDevHierarchy)capDev.a[i]).writePins(Dst);
    for (i=1; i<=ComDevNum; i++)
      if (ComDev.a[i]!=null)
        ((TDevHierarchy)ComDev.a[i]).writePins(Dst);
    for (i=1; i<=freeDevNum; i++)
      if (freeDev.a[i]!=null)
        ((TDevHierarchy)freeDev.a[i]).writePins(Dst);
    // ExtClock itself is not null-checked, so ExtClockNum above zero requires ExtClock to be set.
    for (i=1; i<=ExtClockNum; i++)
      if (ExtClock.a[i]!=null)
        ((TDevHierarchy)ExtClock.a[i]).writePins(Dst);
  }

  /**
   * Returns the set built by TAnyDevice.copyOfEnumSet from Desc; the empty set created first is
   * discarded.
   */
  @Override
  public Set<TCPUDevices> getCharacteristics() {
    Set<TCPUDevices> Result=EnumSet.noneOf(TCPUDevices.class);
    Result = TAnyDevice.copyOfEnumSet(Desc);
    return Result;
  }

  /**
   * Gives the whole of Desc when wanted passes the same test as contains, and an empty set
   * otherwise, never a partial set.
   */
  @Override
  public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
    Set<TCPUDevices> Result=EnumSet.noneOf(TCPUDevices.class);
    if (TAnyDevice.diff(wanted, Desc).isEmpty())
      Result = TAnyDevice.copyOfEnumSet(Desc);
    else
      Result = EnumSet.noneOf(TCPUDevices.class);
    return Result;
  }

  /**
   * Tests wanted against the counter, mode, run and prescaler groups in that order, and the
   * earliest group that passes decides. A register with an empty name yields -1, as does a set
   * that matches no group. Example: straight after the constructor, a timerRun query returns -1
   * although runReg holds ALLBITS32. The long is converted with BigInteger.valueOf, so -1 stays
   * negative.
   */
  @Override
  public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
    long Result=0;
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCounter).isEmpty()) {
      if (couName.length()!=0)
        Result=couReg;
      else
        Result=-1;
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerMode).isEmpty()) {
      if (modeName.length()!=0)
        Result=modeReg;
      else
        Result=-1;
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerRun).isEmpty()) {
      if (runName.length()!=0)
        Result=runReg;
      else
        Result=-1;
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_Prescaler).isEmpty()) {
      if (PrescName.length()!=0)
        Result=PrescReg;
      else
        Result=-1;
    }
    else
      Result=-1;
    return BigInteger.valueOf(Result);
  }

  /**
   * Uses the same group selection and order as getDevAddress and returns the matching mask, or -1
   * when the register has no name or no group matches.
   */
  @Override
  public long getDevValidityMask(Set<TCPUDevices> wanted) {
    long Result=0;
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCounter).isEmpty()) {
      if (couName.length()!=0)
        Result=couValidityMask;
      else
        Result=-1;
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerMode).isEmpty()) {
      if (modeName.length()!=0)
        Result=modeValidityMask;
      else
        Result=-1;
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerRun).isEmpty()) {
      if (runName.length()!=0)
        Result=runValidityMask;
      else
        Result=-1;
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_Prescaler).isEmpty()) {
      if (PrescName.length()!=0)
        Result=PrescValidityMask;
      else
        Result=-1;
    }
    else
      Result=-1;
    return Result;
  }

  /**
   * Uses the same group selection as getDevAddress and returns a copy of the matching name. An
   * empty string means either that the register does not exist or that no group matched.
   */
  @Override
  public String getDevName(Set<TCPUDevices> wanted) {
    StringBuffer Result=new StringBuffer();
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCounter).isEmpty()) {
      Result.setLength(0);
      Result.append(couName);
      return Result.toString();
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerMode).isEmpty()) {
      Result.setLength(0);
      Result.append(modeName);
      return Result.toString();
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerRun).isEmpty()) {
      Result.setLength(0);
      Result.append(runName);
      return Result.toString();
    }
    else if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_Prescaler).isEmpty()) {
      Result.setLength(0);
      Result.append(PrescName);
      return Result.toString();
    }
    else {
      Result.setLength(0);
      return Result.toString();
    }
  }

  /**
   * Starts from the superclass list, or from a new one when that is null, and adds one name=mask
   * line per named register in counter, mode, run, prescaler order, with the mask in signed
   * decimal. Example: modeName M1 with modeValidityMask 255 adds M1=255.
   */
  @Override
  public TStringList getDevRegisters() {
    TStringList Result=null;
    Result=super.getDevRegisters();
    if (Result==null)
      Result=new TStringList();
    if (couName.length()!=0)
      Result.add(new StringBuffer().append(couName).append('=').append(String.valueOf(couValidityMask)).toString());
    if (modeName.length()!=0)
      Result.add(new StringBuffer().append(modeName).append('=').append(String.valueOf(modeValidityMask)).toString());
    if (runName.length()!=0)
      Result.add(new StringBuffer().append(runName).append('=').append(String.valueOf(runValidityMask)).toString());
    if (PrescName.length()!=0)
      Result.add(new StringBuffer().append(PrescName).append('=').append(String.valueOf(PrescValidityMask)).toString());
    return Result;
  }

  /**
   * Searches this timer's prescaler ranges for a value P at which the attached devices, each tried
   * with period P*Prs, reach their wanted timing, then stores P in PrescAct and sets
   * FTimingPossible. A timer-counter with a Kind 2 list only marks its own items. A timer whose
   * only attachment is one free device uses a downward scan or a bisection. Every other timer, and
   * a bisection that escapes, runs the ascending normal scan at the end. Result starts at 1, so
   * every path that gives up reports failure.
   */
  @Override
  public int tryTiming(TDevHierarchy OwnerPresc,double Clock,double Prs,double LastPrs) { // 0 success, 1 failure
    int Result=0;
    int i=0;
    int j=0;
    int k=0;
    int l=0;
    long P=0;
    boolean OK=false;
    boolean LastTraversal=false;
    TCCFDevice TmpCCF=null;
    long[] PrescAll=new long[16];
    int PrescMax=0;
    long LowerPrescValue=0;
    long UpperPrescValue=0;
    long MiddlePrescValue=0;
    int LowerPrescIndex=0;
    int UpperPrescIndex=0;
    int MiddlePrescIndex=0;
    int NumSatisfied=0;
    double Total=0;
    boolean doRestart=false;
    boolean doEscape=false;
    TPrescData tmpPdata=null;
    Result=1;

    boolean ClearDev=true;
    TTimKnowledgeData tmpTKdata=new TTimKnowledgeData();
    // ListCnt and OneOwner gate extended computing here and choose between the two acceptance
    // rules of the normal scan.
    Modeldev.getTimingKnowledge(this,tmpTKdata);
    int ListCnt=tmpTKdata.ListCnt;
    boolean OneOwner=tmpTKdata.OneOwner;
    tmpTKdata.Destroy();

    // The flag is a field, so switching it off here also affects later calls until something sets
    // it again.
    if (!OneOwner || ListCnt>1)
      ExtendedComputingEnabled=false;

    if (ExtendedComputingEnabled) {
      // With extended computing on, the timer is cleared only when the start flag is set, or, in
      // the single-free-device layout, also when that device's Kind is not 32; otherwise the state
      // from the previous call is kept.
      if (ComDev==null && capDev==null && Desc.contains(TCPUDevices.d_1) && freeDevNum==1) {
        TmpCCF=(TCCFDevice)freeDev.a[1];
        ClearDev=TmpCCF.WantedTiming.Kind!=32 || ExtendedComputingEnabledStart;
      }
      else
        ClearDev=ExtendedComputingEnabledStart;
    }

    if (ClearDev) {
      ExtendedComputingEnabledStart=false;
      Modeldev.clearTimingTimer(this);
      Modeldev.clearSatisfiedTimer(this);

      // The timing knowledge is read again so that the OneOwner and ListCnt used below are the
      // values after clearing.
      tmpTKdata=new TTimKnowledgeData();
      Modeldev.getTimingKnowledge(this,tmpTKdata);
      ListCnt=tmpTKdata.ListCnt;
      OneOwner=tmpTKdata.OneOwner;
      tmpTKdata.Destroy();
    }

    // For a timer-counter with a Kind 2 list, every whole prescaler in every range is tried, and
    // for each item the first P whose P*Prs lies in [Low, High] is recorded. Later matches do not
    // overwrite it because Satisfied is already set. Example: with Prs 0.5, range 1 to 4 and an
    // item with Low 1.0 and High 1.6, P 1 gives 0.5, P 2 gives 1.0 and is kept with Total 1.0, and
    // P 3 giving 1.5 is ignored.
    if (Desc.contains(TCPUDevices.d_TimerCounter) && WantedTiming.Kind==2) {
      if (ExtendedComputingEnabled) {
        WantedTiming.CurrentPredPresc=ExtendedComputingPresc;
        WantedTiming.PredPresc_II=ExtendedComputingPresc_II;
        WantedTiming.PredPresc_JJ=ExtendedComputingPresc_JJ;
      }
      else
        WantedTiming.CurrentPredPresc=0;
      for (j=1; j<=PrescNum; j++) {
        P=Presc.a[j].From;
        do {
          for (i=1; i<=WantedTiming.NumItems; i++) {
            Total=P*Prs;
            if (WantedTiming.Low[i]<=Total && WantedTiming.High[i]>=Total)
              if (!WantedTiming.Satisfied[i]) {
                WantedTiming.Satisfied[i]=true;
                WantedTiming.Presc[i]=P;
                WantedTiming.PredPresc[i]=WantedTiming.CurrentPredPresc;
                WantedTiming.Over[i]=0;
                WantedTiming.Total[i]=Total;
                WantedTiming.Ctr[i]=1.0;
                WantedTiming.CompVal[i]=0;
                FSatisfied[i]=true;
              }
          }
          PrescAct=P;
          P++;
        }
        while (!(P>Presc.a[j].Till));
      }
      // Success needs every item from 1 to NumItems satisfied; with NumItems 0 the result is 0.
      Result=0;
      FTimingPossible=true;
      for (i=1; i<=WantedTiming.NumItems; i++)
        if (!WantedTiming.Satisfied[i]) {
          Result=1;
          FTimingPossible=false;
          break;
        }
      // Keeps the extended prescaler of the first call in which item 1 became satisfied, as long
      // as the field still holds -1.
      if (ExtendedComputingEnabled && ExtendedComputingFirstPresc==-1 && WantedTiming.Satisfied[1]) {
        ExtendedComputingFirstPresc=ExtendedComputingPresc;
      }
      return Result;
    }

    // This layout has no compare or capture children and exactly one free device, read from
    // freeDev entry 1 and cast to TCCFDevice without a check.
    if (ComDev==null && capDev==null && (!Desc.contains(TCPUDevices.d_TimerCounter) || Desc.contains(TCPUDevices.d_Watchdog)) && Desc.contains(TCPUDevices.d_1) && freeDevNum==1) {
      TmpCCF=(TCCFDevice)freeDev.a[1];
      if (ExtendedComputingEnabled) {
        TmpCCF.WantedTiming.CurrentPredPresc=ExtendedComputingPresc;
        TmpCCF.WantedTiming.PredPresc_II=ExtendedComputingPresc_II;
        TmpCCF.WantedTiming.PredPresc_JJ=ExtendedComputingPresc_JJ;
      }
      else
        TmpCCF.WantedTiming.CurrentPredPresc=0;
      if (TmpCCF.WantedTiming.OverClock && TmpCCF.WantedTiming.SubKind!=8192 && !TmpCCF.JustPassingClock) { // search from the largest prescaler down
        // Walks the ranges from PrescNum down to 1, and each range from Till down to From. It
        // stops at the first P where the free device's tryTiming returns 0 and its timingStatusOK
        // holds; if there is none, the method returns 1 after the final extended-prescaler check.
        for (j=PrescNum; j>=1; j--) {
          P=Presc.a[j].Till;
          do {
            if (TmpCCF.tryTiming(this,Clock,P*Prs,P)==0)
              if (TmpCCF.timingStatusOK()) {
                TmpCCF.FTimingPossible=true;
                PrescAct=P;
                FTimingPossible=true;
                Result=0;
                Modeldev.checkExtendedComputingPresc(TmpCCF,this);
                return Result;
              }
            P--;
          }
          while (!(P<Presc.a[j].From));
        }
        Modeldev.checkExtendedComputingPresc(TmpCCF,this);
        return Result;
      }

      // Example of the first guess: a single range 1 to 256 gives the middle (1+256)/2 = 128 by
      // integer division; three single-value ranges 1, 8 and 64 give middle index (1+3)/2 = 2 and
      // value 8. The window returns to the full range each time this outer loop restarts.
      do {  // bisect the prescaler range
        doRestart=false;
        doEscape=false;
        LowerPrescIndex=1;
        LowerPrescValue=Presc.a[1].From;
        UpperPrescIndex=PrescNum;
        UpperPrescValue=Presc.a[PrescNum].Till;
        if (LowerPrescIndex==UpperPrescIndex) {
          MiddlePrescIndex=LowerPrescIndex;
          MiddlePrescValue=(LowerPrescValue+UpperPrescValue)/2;
        }
        else if (LowerPrescIndex<UpperPrescIndex) {
          MiddlePrescIndex=(LowerPrescIndex+UpperPrescIndex)/2;
          MiddlePrescValue=Presc.a[MiddlePrescIndex].From;
          if (MiddlePrescValue<LowerPrescValue)
            MiddlePrescValue=LowerPrescValue;
        }
        // Retries at the current middle until every free device accepts it; each failure moves the
        // window through Modeldev and starts this loop again at the new middle.
        do {
          P=MiddlePrescValue;
          OK=true;
          // Free devices that pass the clock through, have SubKind 8192 or carry a list kind are
          // skipped here and handled in the next loop. The first remaining device that fails makes
          // OK false.
          for (i=1; i<=freeDevNum; i++) {
            TmpCCF=(TCCFDevice)freeDev.a[i];
            if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock) || (TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)!=0 || TmpCCF.tryTiming(this,Clock,P*Prs,P)==0) {
              Modeldev.checkExtendedComputingPresc(TmpCCF,this);
              continue;
            }
            OK=false;
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
            tmpPdata=new TPrescData();
            tmpPdata.LowerPrescIndex=LowerPrescIndex;
            tmpPdata.LowerPrescValue=LowerPrescValue;
            tmpPdata.UpperPrescIndex=UpperPrescIndex;
            tmpPdata.UpperPrescValue=UpperPrescValue;
            tmpPdata.MiddlePrescIndex=MiddlePrescIndex;
            tmpPdata.MiddlePrescValue=MiddlePrescValue;
            // A positive FreeRunFailureStatus moves the window to the right and any other value
            // moves it to the left; if the move is impossible, the method gives up with 1.
            if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus>0) { // real presc too small
              if (!Modeldev.movePrescRightTimer(this,tmpPdata)) {
                tmpPdata.Destroy();
                return Result;
              }
            }
            else if (!Modeldev.movePrescLeftTimer(this,tmpPdata)) {
              tmpPdata.Destroy();
              return Result;
            }
            LowerPrescIndex=tmpPdata.LowerPrescIndex;
            LowerPrescValue=tmpPdata.LowerPrescValue;
            UpperPrescIndex=tmpPdata.UpperPrescIndex;
            UpperPrescValue=tmpPdata.UpperPrescValue;
            MiddlePrescIndex=tmpPdata.MiddlePrescIndex;
            MiddlePrescValue=tmpPdata.MiddlePrescValue;
            tmpPdata.Destroy();
            break;
          } // for (i...
          // List-kind free devices are tried next. NumSatisfied ends as the number of their items
          // satisfied before the try minus the number after it, counted only for lists of more
          // than one item, so a non-zero value means the try changed the satisfied count.
          for (i=1; i<=freeDevNum; i++) {
            TmpCCF=(TCCFDevice)freeDev.a[i];
            if (!(TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock))
              if ((TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)!=0) {
                NumSatisfied=0;
                if (TmpCCF.WantedTiming.NumItems>1)
                  for (j=1; j<=TmpCCF.WantedTiming.NumItems; j++)
                    if (TmpCCF.WantedTiming.Satisfied[j])
                      NumSatisfied++;
                if (TmpCCF.tryTiming(this,Clock,P*Prs,P)==1) {
                  OK=false;
                  Modeldev.checkExtendedComputingPresc(TmpCCF,this);
                  if (TmpCCF.WantedTiming.NumItems>1) {
                    for (j=1; j<=TmpCCF.WantedTiming.NumItems; j++)
                      if (TmpCCF.WantedTiming.Satisfied[j])
                        NumSatisfied--;
                  }
                  tmpPdata=new TPrescData();
                  tmpPdata.LowerPrescIndex=LowerPrescIndex;
                  tmpPdata.LowerPrescValue=LowerPrescValue;
                  tmpPdata.UpperPrescIndex=UpperPrescIndex;
                  tmpPdata.UpperPrescValue=UpperPrescValue;
                  tmpPdata.MiddlePrescIndex=MiddlePrescIndex;
                  tmpPdata.MiddlePrescValue=MiddlePrescValue;
                  if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus>0) { // real presc too small
                    if (!Modeldev.movePrescRightTimer(this,tmpPdata)) {
                      // When the move fails but the satisfied count changed, the bisection
                      // restarts from the full range instead of giving up; only an unchanged count
                      // ends the method with 1.
                      if (NumSatisfied!=0) {
                        LowerPrescIndex=tmpPdata.LowerPrescIndex;
                        LowerPrescValue=tmpPdata.LowerPrescValue;
                        UpperPrescIndex=tmpPdata.UpperPrescIndex;
                        UpperPrescValue=tmpPdata.UpperPrescValue;
                        MiddlePrescIndex=tmpPdata.MiddlePrescIndex;
                        MiddlePrescValue=tmpPdata.MiddlePrescValue;
                        tmpPdata.Destroy();
                        doRestart=true;
                        break;
                      }
                      else {
                        tmpPdata.Destroy();
                        return Result;
                      }
                    }
                  }
                  else {
                    if (!Modeldev.movePrescLeftTimer(this,tmpPdata)) {
                      if (NumSatisfied!=0) {
                        LowerPrescIndex=tmpPdata.LowerPrescIndex;
                        LowerPrescValue=tmpPdata.LowerPrescValue;
                        UpperPrescIndex=tmpPdata.UpperPrescIndex;
                        UpperPrescValue=tmpPdata.UpperPrescValue;
                        MiddlePrescIndex=tmpPdata.MiddlePrescIndex;
                        MiddlePrescValue=tmpPdata.MiddlePrescValue;
                        tmpPdata.Destroy();
                        doRestart=true;
                        break;
                      }
                      else {
                        tmpPdata.Destroy();
                        return Result;
                      }
                    }
                  }
                  LowerPrescIndex=tmpPdata.LowerPrescIndex;
                  LowerPrescValue=tmpPdata.LowerPrescValue;
                  UpperPrescIndex=tmpPdata.UpperPrescIndex;
                  UpperPrescValue=tmpPdata.UpperPrescValue;
                  MiddlePrescIndex=tmpPdata.MiddlePrescIndex;
                  MiddlePrescValue=tmpPdata.MiddlePrescValue;
                  tmpPdata.Destroy();
                  break;
                }
                else if (TmpCCF.timingStatusOK())
                  TmpCCF.FTimingPossible=true;
                else {
                  // The try returned 0 but the status is not yet OK. FreeRunFailureStatus then
                  // decides: positive restarts or moves right, negative restarts or moves left,
                  // and zero leaves OK and the window unchanged.
                  if (TmpCCF.WantedTiming.NumItems>1)
                    for (j=1; j<=TmpCCF.WantedTiming.NumItems; j++)
                      if (TmpCCF.WantedTiming.Satisfied[j])
                        NumSatisfied--;
                  if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus>0) {
                    OK=false;
                    Modeldev.checkExtendedComputingPresc(TmpCCF,this);
                    if (NumSatisfied!=0) {
                      doRestart=true;
                      break;
                    }
                    else {
                      tmpPdata=new TPrescData();
                      tmpPdata.LowerPrescIndex=LowerPrescIndex;
                      tmpPdata.LowerPrescValue=LowerPrescValue;
                      tmpPdata.UpperPrescIndex=UpperPrescIndex;
                      tmpPdata.UpperPrescValue=UpperPrescValue;
                      tmpPdata.MiddlePrescIndex=MiddlePrescIndex;
                      tmpPdata.MiddlePrescValue=MiddlePrescValue;
                      if (!Modeldev.movePrescRightTimer(this,tmpPdata)) {
                        tmpPdata.Destroy();
                        return Result;
                      }
                    }
                    LowerPrescIndex=tmpPdata.LowerPrescIndex;
                    LowerPrescValue=tmpPdata.LowerPrescValue;
                    UpperPrescIndex=tmpPdata.UpperPrescIndex;
                    UpperPrescValue=tmpPdata.UpperPrescValue;
                    MiddlePrescIndex=tmpPdata.MiddlePrescIndex;
                    MiddlePrescValue=tmpPdata.MiddlePrescValue;
                    tmpPdata.Destroy();
                  }
                  else if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus<0) {
                    OK=false;
                    Modeldev.checkExtendedComputingPresc(TmpCCF,this);
                    if (NumSatisfied!=0) {
                      doRestart=true;
                      break;
                    }
                    else {
                      tmpPdata=new TPrescData();
                      tmpPdata.LowerPrescIndex=LowerPrescIndex;
                      tmpPdata.LowerPrescValue=LowerPrescValue;
                      tmpPdata.UpperPrescIndex=UpperPrescIndex;
                      tmpPdata.UpperPrescValue=UpperPrescValue;
                      tmpPdata.MiddlePrescIndex=MiddlePrescIndex;
                      tmpPdata.MiddlePrescValue=MiddlePrescValue;
                      if (!Modeldev.movePrescLeftTimer(this,tmpPdata)) {
                        tmpPdata.Destroy();
                        return Result;
                      }
                    }
                    LowerPrescIndex=tmpPdata.LowerPrescIndex;
                    LowerPrescValue=tmpPdata.LowerPrescValue;
                    UpperPrescIndex=tmpPdata.UpperPrescIndex;
                    UpperPrescValue=tmpPdata.UpperPrescValue;
                    MiddlePrescIndex=tmpPdata.MiddlePrescIndex;
                    MiddlePrescValue=tmpPdata.MiddlePrescValue;
                    tmpPdata.Destroy();
                  }
                }
              }
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
          } // for (i...
          // doRestart leaves the inner loop, and the continue below re-enters the outer loop
          // because doEscape is still false.
          if (doRestart)
            break;
          // When every device accepted P, a non-list free device whose status is not OK sets
          // doEscape. That ends both loops and drops through to the normal scan instead of
          // returning.
          if (OK) {
            for (i=1; i<=freeDevNum; i++) {
              if (((TCCFDevice)freeDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)freeDev.a[i]).JustPassingClock)
                continue;
              if ((((TCCFDevice)freeDev.a[i]).WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)==0) {
                if (!((TCCFDevice)freeDev.a[i]).timingStatusOK()) {
                  doEscape=true;
                  break;
                }
                ((TCCFDevice)freeDev.a[i]).FTimingPossible=true;
              }
            }
            if (doEscape)
              break;
          }
        }
        while (!OK);
        if (doEscape || doRestart)
          continue;
        // Reached only when OK holds and neither escape nor restart happened, so P is the accepted
        // middle value.
        PrescAct=P;
        FTimingPossible=true;
        Result=0;
        Modeldev.checkExtendedComputingPresc(TmpCCF,this);
        return Result;
      }
      while (!(doEscape));
    }

    // Normal procedure
    for (j=1; j<=PrescNum; j++) {
      // Every whole P of every range is tried in ascending order; LastTraversal marks the final
      // value, the only one at which constantPath matters.
      P=Presc.a[j].From;
      do {
        LastTraversal=j==PrescNum && P==Presc.a[j].Till;
        OK=true;
        if (ComDev!=null)
          for (i=1; i<=ComDevNum; i++) {
        	TmpCCF=(TCCFDevice)ComDev.a[i];
            if (ExtendedComputingEnabled) {
              TmpCCF.WantedTiming.CurrentPredPresc=ExtendedComputingPresc;
              TmpCCF.WantedTiming.PredPresc_II=ExtendedComputingPresc_II;
              TmpCCF.WantedTiming.PredPresc_JJ=ExtendedComputingPresc_JJ;
            }
            else
              TmpCCF.WantedTiming.CurrentPredPresc=0;
            // ComDev children that pass the clock through, have SubKind 8192 or carry the
            // compare-list kind are not tried in this first pass. Any other child that fails makes
            // OK false, but the remaining children are still tried at the same P.
            if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock) || (TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_COMPARE_LIST_WATCHDOG_SubKindActive)!=0 || TmpCCF.tryTiming(this,Clock,P*Prs,P)==0) {
              Modeldev.checkExtendedComputingPresc(TmpCCF,this);
              continue;
            }
            OK=false;
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
          }
        if (capDev!=null)
          for (i=1; i<=capDevNum; i++) {
            TmpCCF=(TCCFDevice)capDev.a[i];
            if (ExtendedComputingEnabled) {
              TmpCCF.WantedTiming.CurrentPredPresc=ExtendedComputingPresc;
              TmpCCF.WantedTiming.PredPresc_II=ExtendedComputingPresc_II;
              TmpCCF.WantedTiming.PredPresc_JJ=ExtendedComputingPresc_JJ;
            }
            else
              TmpCCF.WantedTiming.CurrentPredPresc=0;
            // A capDev child is skipped unless bit 0 of active is set; capture children have no
            // list-kind second pass.
            if ((1 & TmpCCF.active)!=1 || (TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock) || TmpCCF.tryTiming(this,Clock,P*Prs,P)==0) {
              Modeldev.checkExtendedComputingPresc(TmpCCF,this);
              continue;
            }
            OK=false;
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
          }
        if (freeDev!=null)
          for (i=1; i<=freeDevNum; i++) {
            TmpCCF=(TCCFDevice)freeDev.a[i];
            if (ExtendedComputingEnabled) {
              TmpCCF.WantedTiming.CurrentPredPresc=ExtendedComputingPresc;
              TmpCCF.WantedTiming.PredPresc_II=ExtendedComputingPresc_II;
              TmpCCF.WantedTiming.PredPresc_JJ=ExtendedComputingPresc_JJ;
            }
            else
              TmpCCF.WantedTiming.CurrentPredPresc=0;
            if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock) || (TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)!=0 || TmpCCF.tryTiming(this,Clock,P*Prs,P)==0) {
              Modeldev.checkExtendedComputingPresc(TmpCCF,this);
              continue;
            }
            OK=false;
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
          }
        // Second pass: list-kind ComDev and freeDev children are tried after all the others at the
        // same P. A failed try makes OK false, and a success whose status is OK marks the child
        // possible.
        if (ComDev!=null)
          for (i=1; i<=ComDevNum; i++) {
            TmpCCF=(TCCFDevice)ComDev.a[i];
            if (!(TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock) && (TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_COMPARE_LIST_WATCHDOG_SubKindActive)!=0) {
              if (TmpCCF.tryTiming(this,Clock,P*Prs,P)==1)
                OK=false;
              else if (TmpCCF.timingStatusOK())
                TmpCCF.FTimingPossible=true;
            }
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
          }
        if (freeDev!=null)
          for (i=1; i<=freeDevNum; i++) {
            TmpCCF=(TCCFDevice)freeDev.a[i];
            if (!(TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock) && (TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)!=0) {
              if (TmpCCF.tryTiming(this,Clock,P*Prs,P)==1)
                OK=false;
              else if (TmpCCF.timingStatusOK())
                TmpCCF.FTimingPossible=true;
            }
            Modeldev.checkExtendedComputingPresc(TmpCCF,this);
          }
        if (OK) {
          // With a single owner and at most one list, every child that does not pass the clock
          // through must also report timingStatusOK. The first failure clears OK, but the loop
          // still marks the children that pass.
          if (OneOwner && ListCnt<=1) {
            if (ComDev!=null)
              for (i=1; i<=ComDevNum; i++) {
                if ((((TCCFDevice)ComDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)ComDev.a[i]).JustPassingClock))
                  continue;
                if (((TCCFDevice)ComDev.a[i]).timingStatusOK())
                  ((TCCFDevice)ComDev.a[i]).FTimingPossible=true;
                else
                  OK=false;
              }
            if (capDev!=null)
              for (i=1; i<=capDevNum; i++) {
                if ((((TCCFDevice)capDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)capDev.a[i]).JustPassingClock))
                  continue;
                if (((TCCFDevice)capDev.a[i]).timingStatusOK())
                  ((TCCFDevice)capDev.a[i]).FTimingPossible=true;
                else
                  OK=false;
              }
            if (freeDev!=null)
              for (i=1; i<=freeDevNum; i++) {
                if ((((TCCFDevice)freeDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)freeDev.a[i]).JustPassingClock))
                  continue;
                if (((TCCFDevice)freeDev.a[i]).timingStatusOK())
                  ((TCCFDevice)freeDev.a[i]).FTimingPossible=true;
                else
                  OK=false;
              }
            if (OK) {
              // PrescAll collects the distinct Presc values of list-kind items from ComDev and
              // freeDev. PrescMax runs one ahead of the count and is decremented afterwards.
              // Example: values 4, 8, 4 store 4 and 8, PrescMax reaches 3 and becomes 2. The array
              // has 16 slots, so at most 16 distinct values fit.
              PrescMax=1;
              if (ComDev!=null)
                for (i=1; i<=ComDevNum; i++) {
                  TmpCCF=(TCCFDevice)ComDev.a[i];
                  if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock))
                    continue;
                  if ((TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_COMPARE_LIST_WATCHDOG_SubKindActive)!=0) {
                    for (k=1; k<=TmpCCF.WantedTiming.NumItems; k++) {
                      // The empty-bodied loop leaves l at the slot of a match, or at PrescMax when
                      // the value is new.
                      for (l=1; l<PrescMax && PrescAll[l-1]!=TmpCCF.WantedTiming.Presc[k]; l++);
                      if (l==PrescMax) {
                        PrescAll[PrescMax-1]=TmpCCF.WantedTiming.Presc[k];
                        PrescMax++;
                      }
                    }
                  }
                }
              if (freeDev!=null)
                for (i=1; i<=freeDevNum; i++) {
                  TmpCCF=(TCCFDevice)freeDev.a[i];
                  if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock))
                    continue;
                  if ((TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)!=0) {
                    for (k=1; k<=TmpCCF.WantedTiming.NumItems; k++) {
                      for (l=1; l<PrescMax && PrescAll[l-1]!=TmpCCF.WantedTiming.Presc[k]; l++);
                      if (l==PrescMax) {
                        PrescAll[PrescMax-1]=TmpCCF.WantedTiming.Presc[k];
                        PrescMax++;
                      }
                    }
                  }
                }
              PrescMax--;
              // Each non-list child is retried at every collected prescaler. After each try except
              // the last, its item 1 results are copied to slot k+3 (k+1 for capDev), and the last
              // try stays in slot 1. Example for capDev with PrescMax 2: the try at the first
              // value goes to slot 2, the second stays in slot 1, and NumItems becomes 2. ComDev
              // and freeDev children get NumItems PrescMax+1.
              if (ComDev!=null)
                for (i=1; i<=ComDevNum; i++) {
                  TmpCCF=(TCCFDevice)ComDev.a[i];
                  if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock))
                    continue;
                  if ((TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_COMPARE_LIST_WATCHDOG_SubKindActive)==0)
                    for (k=1; k<=PrescMax; k++) {
                      TmpCCF.tryTiming(this,Clock,PrescAll[k-1]*Prs,PrescAll[k-1]);
                      if (k==PrescMax)
                        TmpCCF.WantedTiming.NumItems=(short)(PrescMax+1);
                      else {
                        TmpCCF.WantedTiming.Items[k+3]=TmpCCF.WantedTiming.Items[1];
                        TmpCCF.WantedTiming.Ctr[k+3]=TmpCCF.WantedTiming.Ctr[1];
                        TmpCCF.WantedTiming.CompVal[k+3]=TmpCCF.WantedTiming.CompVal[1];
                        TmpCCF.WantedTiming.Total[k+3]=TmpCCF.WantedTiming.Total[1];
                        TmpCCF.WantedTiming.Over[k+3]=TmpCCF.WantedTiming.Over[1];
                        TmpCCF.WantedTiming.Presc[k+3]=TmpCCF.WantedTiming.Presc[1];
                        TmpCCF.WantedTiming.Satisfied[k+3]=TmpCCF.WantedTiming.Satisfied[1];
                      }
                    }
                }
              if (capDev!=null)
                for (i=1; i<=capDevNum; i++) {
                  TmpCCF=(TCCFDevice)capDev.a[i];
                  if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock))
                    continue;
                  if ((1 & TmpCCF.active)==1)
                    for (k=1; k<=PrescMax; k++) {
                      TmpCCF.tryTiming(this,Clock,PrescAll[k-1]*Prs,PrescAll[k-1]);
                      if (k==PrescMax)
                        TmpCCF.WantedTiming.NumItems=(short)PrescMax;
                      else {
                        TmpCCF.WantedTiming.Items[k+1]=TmpCCF.WantedTiming.Items[1];
                        TmpCCF.WantedTiming.Ctr[k+1]=TmpCCF.WantedTiming.Ctr[1];
                        TmpCCF.WantedTiming.CompVal[k+1]=TmpCCF.WantedTiming.CompVal[1];
                        TmpCCF.WantedTiming.Total[k+1]=TmpCCF.WantedTiming.Total[1];
                        TmpCCF.WantedTiming.Over[k+1]=TmpCCF.WantedTiming.Over[1];
                        TmpCCF.WantedTiming.Presc[k+1]=TmpCCF.WantedTiming.Presc[1];
                        TmpCCF.WantedTiming.Satisfied[k+1]=TmpCCF.WantedTiming.Satisfied[1];
                      }
                    }
                }
              if (freeDev!=null)
                for (i=1; i<=freeDevNum; i++) {
                  TmpCCF=(TCCFDevice)freeDev.a[i];
                  if ((TmpCCF.WantedTiming.SubKind==8192 || TmpCCF.JustPassingClock))
                    continue;
                  if ((TmpCCF.WantedTiming.Kind & Devices.TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive)==0) {
                    for (k=1; k<=PrescMax; k++) {
                      TmpCCF.tryTiming(this,Clock,PrescAll[k-1]*Prs,PrescAll[k-1]);
                      if (k==PrescMax)
                        TmpCCF.WantedTiming.NumItems=(short)(PrescMax+1);
                      else {
                        TmpCCF.WantedTiming.Items[k+3]=TmpCCF.WantedTiming.Items[1];
                        TmpCCF.WantedTiming.Ctr[k+3]=TmpCCF.WantedTiming.Ctr[1];
                        TmpCCF.WantedTiming.CompVal[k+3]=TmpCCF.WantedTiming.CompVal[1];
                        TmpCCF.WantedTiming.Total[k+3]=TmpCCF.WantedTiming.Total[1];
                        TmpCCF.WantedTiming.Over[k+3]=TmpCCF.WantedTiming.Over[1];
                        TmpCCF.WantedTiming.Presc[k+3]=TmpCCF.WantedTiming.Presc[1];
                        TmpCCF.WantedTiming.Satisfied[k+3]=TmpCCF.WantedTiming.Satisfied[1];
                      }
                    }
                  }
                }
              // Success was decided before those retries, so P is stored and 0 returned.
              PrescAct=P;
              FTimingPossible=true;
              Result=0;
              return Result;
            }
          }
          else {
            // With several owners or lists, each child not OK clears OK. On the very last
            // prescaler value, a constantPath timer still marks such a child possible when
            // canBeSatisfied holds, although the method itself can still fail.
            if (ComDev!=null)
              for (i=1; i<=ComDevNum; i++) {
                if ((((TCCFDevice)ComDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)ComDev.a[i]).JustPassingClock))
                  continue;
                if (((TCCFDevice)ComDev.a[i]).timingStatusOK())
                  ((TCCFDevice)ComDev.a[i]).FTimingPossible=true;
                else {
                  OK=false;
                  if (LastTraversal && constantPath && ((TCCFDevice)ComDev.a[i]).canBeSatisfied())
                    ((TCCFDevice)ComDev.a[i]).FTimingPossible=true;
                }
              }
            if (capDev!=null)
              for (i=1; i<=capDevNum; i++) {
                if ((((TCCFDevice)capDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)capDev.a[i]).JustPassingClock))
                  continue;
                if (((TCCFDevice)capDev.a[i]).timingStatusOK())
                  ((TCCFDevice)capDev.a[i]).FTimingPossible=true;
                else {
                  OK=false;
                  if (LastTraversal && constantPath && ((TCCFDevice)capDev.a[i]).canBeSatisfied())
                    ((TCCFDevice)capDev.a[i]).FTimingPossible=true;
                }
              }
            if (freeDev!=null)
              for (i=1; i<=freeDevNum; i++) {
                if ((((TCCFDevice)freeDev.a[i]).WantedTiming.SubKind==8192 || ((TCCFDevice)freeDev.a[i]).JustPassingClock))
                  continue;
                if (((TCCFDevice)freeDev.a[i]).timingStatusOK())
                  ((TCCFDevice)freeDev.a[i]).FTimingPossible=true;
                else {
                  OK=false;
                  if (LastTraversal && constantPath && ((TCCFDevice)freeDev.a[i]).canBeSatisfied())
                    ((TCCFDevice)freeDev.a[i]).FTimingPossible=true;
                }
              }
            if (OK) {
              PrescAct=P;
              FTimingPossible=true;
              Result=0;
              return Result;
            }
            // A P that fails here is followed by clearTimingTimer, so with several owners or lists
            // every value starts from cleared timing; the single-owner mode keeps its state
            // between values.
            Modeldev.clearTimingTimer(this);
          }
        }
        else if (!OneOwner || ListCnt>1)
          Modeldev.clearTimingTimer(this);
        P++;
      }
      while (!(P>Presc.a[j].Till));
    }
    // Running through every range without success leaves Result at 1.
    return Result;
  }

  /**
   * Resets PrescAct and the satisfied flags here and in every child. Child entries 1 to the counts
   * are called without a null check, so they must be filled.
   */
  @Override
  public void disableTiming() {
    int i=0;
    PrescAct=0;
    for (i=1; i<=WantedTiming.NumItems; i++)
      WantedTiming.Satisfied[i]=false;
    // Clears FSatisfied 1 to 16, while clearTimingFunctionality clears 1 to 19.
    for (i=1; i<=16; i++)
      FSatisfied[i]=false;
    if (ComDev!=null)
      for (i=1; i<=ComDevNum; i++)
        ((TDevHierarchy)ComDev.a[i]).disableTiming();
    if (capDev!=null)
      for (i=1; i<=capDevNum; i++)
        ((TDevHierarchy)capDev.a[i]).disableTiming();
    if (freeDev!=null)
      for (i=1; i<=freeDevNum; i++)
        ((TDevHierarchy)freeDev.a[i]).disableTiming();
  }

  /**
   * Runs the superclass reset first, then clears this timer's satisfied flags and those of every
   * child. Only ClearingAll also turns extended computing off and sets ExtendedComputingPresc to
   * -1, so a partial clear keeps them for the next tryTiming.
   */
  @Override
  public void clearTimingFunctionality(boolean ClearingAll) {
    int i=0;

    super.clearTimingFunctionality(ClearingAll);
    for (i=1; i<=WantedTiming.NumItems; i++)
      WantedTiming.Satisfied[i]=false;
    for (i=1; i<=19; i++)
      FSatisfied[i]=false;

    if (ComDev!=null)
      for (i=1; i<=ComDevNum; i++)
        ((TDevHierarchy)ComDev.a[i]).clearTimingFunctionality(ClearingAll);

    if (capDev!=null)
      for (i=1; i<=capDevNum; i++)
        ((TDevHierarchy)capDev.a[i]).clearTimingFunctionality(ClearingAll);

    if (freeDev!=null)
      for (i=1; i<=freeDevNum; i++)
        ((TDevHierarchy)freeDev.a[i]).clearTimingFunctionality(ClearingAll);

    if (ClearingAll) {
      ExtendedComputingEnabled=false;
      ExtendedComputingPresc=-1;
    }
  }

  /**
   * Does nothing while FTimingPossible is true. A timer-counter with a Kind 2 list gets one line
   * naming its failed item numbers from FSatisfied, or the mutually-incompatible message when no
   * item is recorded as failed. Example: FSatisfied false for items 2 and 3 gives the device name,
   * '=', the incorrect-items message and [2,3].
   */
  @Override
  public void writeTimingErrors(TNameField DevNames,TStringList ErrList) {
    boolean FailedOne=false;
    int i=0;
    boolean UsedComOrCap=false;
    boolean FailedComOrCap=false;
    boolean FreeListAndAnyComOrCapOK=false;
    StringBuffer s=new StringBuffer();
    if (!FTimingPossible) {
      if (Desc.contains(TCPUDevices.d_TimerCounter) && WantedTiming.Kind==2) {
        s.setLength(0);
        for (i=1; i<=WantedTiming.NumItems; i++)
          if (!FSatisfied[i])
            if (s.length()==0) {
              s.setLength(0);
              s.append(String.valueOf(i));
            }
            else
              s.append(',').append(String.valueOf(i));
        if (s.length()!=0)
          ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS)).append('[').append(s).append(']').toString());
        else
          ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE)).toString());
      }
      else {
        // For other timers, only children whose Kind is not 1 and that are not usable count.
        // UsedComOrCap notes such a compare or capture child that is possible, and FailedComOrCap
        // one that is not.
        FailedOne=false;
        UsedComOrCap=false;
        FailedComOrCap=false;
        FreeListAndAnyComOrCapOK=false;
        if (ComDev!=null)
          for (i=1; i<=ComDevNum; i++)
            if (((TCCFDevice)ComDev.a[i]).WantedTiming.Kind!=1) {
              if (!((TDevHierarchy)ComDev.a[i]).usable() && ((TDevHierarchy)ComDev.a[i]).FTimingPossible)
                UsedComOrCap=true;
              if (!((TDevHierarchy)ComDev.a[i]).usable() && !((TDevHierarchy)ComDev.a[i]).FTimingPossible)
                FailedComOrCap=true;
            }
        if (capDev!=null)
          for (i=1; i<=capDevNum; i++)
            if (((TCCFDevice)capDev.a[i]).WantedTiming.Kind!=1) {
              if (((TDevHierarchy)capDev.a[i]).FTimingPossible && !((TDevHierarchy)capDev.a[i]).usable())
                UsedComOrCap=true;
              if (!((TDevHierarchy)capDev.a[i]).FTimingPossible && !((TDevHierarchy)capDev.a[i]).usable())
                FailedComOrCap=true;
            }
        // When some compare or capture child worked and none failed, a failing free device sets
        // FreeListAndAnyComOrCapOK, which skips the per-child reports below.
        if (freeDev!=null)
          if (UsedComOrCap && !FailedComOrCap)
            for (i=1; i<=freeDevNum; i++)
              if (((TCCFDevice)freeDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)freeDev.a[i]).FTimingPossible && !((TDevHierarchy)freeDev.a[i]).usable())
                FreeListAndAnyComOrCapOK=true;
        // Otherwise each failing child writes its own errors, and FailedOne records that at least
        // one did.
        if (!FreeListAndAnyComOrCapOK) {
          if (ComDev!=null)
            for (i=1; i<=ComDevNum; i++)
              if (((TCCFDevice)ComDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)ComDev.a[i]).FTimingPossible && !((TDevHierarchy)ComDev.a[i]).usable()) {
                FailedOne=true;
                ((TDevHierarchy)ComDev.a[i]).writeTimingErrors(DevNames,ErrList);
              }
          if (capDev!=null)
            for (i=1; i<=capDevNum; i++)
              if (((TCCFDevice)capDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)capDev.a[i]).FTimingPossible && !((TDevHierarchy)capDev.a[i]).usable()) {
                FailedOne=true;
                ((TDevHierarchy)capDev.a[i]).writeTimingErrors(DevNames,ErrList);
              }
          if (freeDev!=null)
            for (i=1; i<=freeDevNum; i++)
              if (((TCCFDevice)freeDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)freeDev.a[i]).FTimingPossible && !((TDevHierarchy)freeDev.a[i]).usable()) {
                FailedOne=true;
                ((TDevHierarchy)freeDev.a[i]).writeTimingErrors(DevNames,ErrList);
              }
        }
        // When no child wrote its own errors, every unusable child whose Kind is not 1 and SubKind
        // is not 8192 is marked impossible and listed as mutually incompatible, with its name
        // looked up in DevNames by its own ii and jj.
        if (!FailedOne) {
          if (ComDev!=null)
            for (i=1; i<=ComDevNum; i++)
              if (((TCCFDevice)ComDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)ComDev.a[i]).usable() && ((TCCFDevice)ComDev.a[i]).WantedTiming.SubKind!=8192) {
                ((TDevHierarchy)ComDev.a[i]).FTimingPossible=false;
                ErrList.add(new StringBuffer().append(DevNames.a[((TCCFDevice)ComDev.a[i]).ii].a[((TCCFDevice)ComDev.a[i]).jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE)).toString());
              }
          if (capDev!=null)
            for (i=1; i<=capDevNum; i++)
              if (((TCCFDevice)capDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)capDev.a[i]).usable() && ((TCCFDevice)capDev.a[i]).WantedTiming.SubKind!=8192) {
                ((TDevHierarchy)capDev.a[i]).FTimingPossible=false;
                ErrList.add(new StringBuffer().append(DevNames.a[((TCCFDevice)capDev.a[i]).ii].a[((TCCFDevice)capDev.a[i]).jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE)).toString());
              }
          if (freeDev!=null)
            for (i=1; i<=freeDevNum; i++)
              if (((TCCFDevice)freeDev.a[i]).WantedTiming.Kind!=1 && !((TDevHierarchy)freeDev.a[i]).usable() && ((TCCFDevice)freeDev.a[i]).WantedTiming.SubKind!=8192) {
                ((TDevHierarchy)freeDev.a[i]).FTimingPossible=false;
                ErrList.add(new StringBuffer().append(DevNames.a[((TCCFDevice)freeDev.a[i]).ii].a[((TCCFDevice)freeDev.a[i]).jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE)).toString());
              }
        }
        // Because FTimingPossible is now true, a second call adds no lines.
        FTimingPossible=true;
      }
    }
  }

  /**
   * When [ix,jx] is this timer, it returns its own period ranges: each range scaled by Pres with
   * step Pres, or a single point when WantedTiming.Prescaler is above 0. Example with Pres 0.5:
   * range 1 to 256 gives 0.5 to 128.0 in steps of 0.5, and a fixed prescaler of 8 gives 4.0 to
   * 4.0. For any other device, the children are asked at the prescaler values and their answers
   * are joined.
   */
  @Override
  public TPBoundariesArray getTimingPossibilities(TDevHierarchy OwnerPresc,int ix,int jx,double Clock,double Pres,long MinCount,long MaxCount,SYSTEM_PBOOLEAN DevConnected) {
    TPBoundariesArray Result=null;
    // returns null when the device [ix,jx] is not connected to this timer
    int i=0;
    int j=0;
    TPBoundariesArray res=null;
    TPBoundariesArray r1=null;
    long p=0;
    boolean AnyDevConnected=false;
    boolean Flag=true;
    DevConnected.val=false;
    if (Desc.contains(TCPUDevices.d_TimerCounter) && ix==ii && jx==jj) {
      Result=null;
      DevConnected.val=true;
      // A fixed prescaler strictly inside any range gives null, although DevConnected is already
      // true; one equal to a range end or outside every range gives the single point.
      if (WantedTiming.Prescaler>0) {
        for (i=1; i<=PrescNum; i++)
          if (Presc.a[i].From<WantedTiming.Prescaler && Presc.a[i].Till>WantedTiming.Prescaler)
            return Result;
        res=ModelBnd.newBoundariesArray(1);
        res.Values.a[1].From=WantedTiming.Prescaler*Pres;
        res.Values.a[1].Till=WantedTiming.Prescaler*Pres;
        res.Values.a[1].Step=Pres;
        return res;
      }
      else {
        res=ModelBnd.newBoundariesArray(PrescNum);
        for (i=1; i<=PrescNum; i++) {
          res.Values.a[i].From=Presc.a[i].From*Pres;
          res.Values.a[i].Till=Presc.a[i].Till*Pres;
          res.Values.a[i].Step=Pres;
        }
        return res;
      }
    }
    else {
      // Flag becomes false as soon as a child has the requested ii and jj, or, for ComDev and
      // freeDev, has the ConstClockSource bit in its SubKind. If it stays true, null is returned
      // without asking any child.
      if (ComDev!=null)
        for (i=1; i<=ComDevNum; i++) {
          Flag=((TDevHierarchy)ComDev.a[i]).ii!=ix || ((TDevHierarchy)ComDev.a[i]).jj!=jx;
          Flag=Flag && (((TCCFDevice)ComDev.a[i]).WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource)==0;
          if (!Flag)
            break;
        }
      if (capDev!=null && Flag)
        for (i=1; i<=capDevNum; i++) {
          Flag=((TDevHierarchy)capDev.a[i]).ii!=ix || ((TDevHierarchy)capDev.a[i]).jj!=jx;
          if (!Flag)
            break;
        }
      if (freeDev!=null && Flag)
        for (i=1; i<=freeDevNum; i++) {
          Flag=((TDevHierarchy)freeDev.a[i]).ii!=ix || ((TDevHierarchy)freeDev.a[i]).jj!=jx;
          Flag=Flag && (((TCCFDevice)freeDev.a[i]).WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource)==0;
          if (!Flag)
            break;
        }
      if (Flag)
        return null;
      // notFstLoop false selects the per-prescaler walk: always when ComDev exists, otherwise when
      // some capDev or freeDev child has Prescaler above -1. When it stays true, only the endpoint
      // method below is used.
      boolean notFstLoop=true;
      if (ComDev!=null)
        notFstLoop=false;
      else {
        if (capDev!=null)
          for (i=1; i<=capDevNum; i++)
            if (((TCCFDevice)capDev.a[i]).WantedTiming.Prescaler>-1) {
              notFstLoop=false;
              break;
            }
        if (notFstLoop && freeDev!=null)
          for (i=1; i<=freeDevNum; i++)
            if (((TCCFDevice)freeDev.a[i]).WantedTiming.Prescaler>-1) {
              notFstLoop=false;
              break;
            }
      }
      TPBoundariesArray oldRes=null;
      for (j=1; j<=PrescNum; j++)
        if (Presc.a[j].From!=Presc.a[j].Till) {
          Flag=true;
          // The walk asks the children at each whole prescaler in the range. For each value, a
          // ComDev answer and then a capDev answer end that value's search; a freeDev answer is
          // joined but leaves Flag true. Flag is reset for each value, so after the walk it
          // reflects only the range's Till.
          if (!notFstLoop) {
        	p=Presc.a[j].From;
            do {
            	Flag=true;
            if (ComDev!=null)
              for (i=1; i<=ComDevNum; i++) {
                if (!(Modeldev.checkPresc(ComDev.a[i],p))) continue;
                // The current AnyDevConnected is passed in and read back, and any child that
                // reports a connection sets DevConnected for the caller.
                SYSTEM_PBOOLEAN connected1=new SYSTEM_PBOOLEAN(AnyDevConnected);
                res=((TDevHierarchy)ComDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,p*Pres,MinCount,MaxCount,connected1);
                AnyDevConnected=connected1.val;
                if (AnyDevConnected)
                  DevConnected.val=true;
                if (res!=null) {
                  oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                  Flag=false;
                  break;
                }
              }
            if (capDev!=null && Flag)
              for (i=1; i<=capDevNum; i++) {
                if (!(((TCCFDevice)capDev.a[i]).WantedTiming.Prescaler>-1 && Modeldev.checkPresc(capDev.a[i],p))) continue;
                SYSTEM_PBOOLEAN connected2=new SYSTEM_PBOOLEAN(AnyDevConnected);
                res=((TDevHierarchy)capDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,p*Pres,MinCount,MaxCount,connected2);
                AnyDevConnected=connected2.val;
                if (AnyDevConnected)
                  DevConnected.val=true;
                if (res!=null) {
                  oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                  Flag=false;
                  break;
                }
              }
            if (freeDev!=null && Flag)
              for (i=1; i<=freeDevNum; i++) {
                if (!(((TCCFDevice)freeDev.a[i]).WantedTiming.Prescaler>-1 && Modeldev.checkPresc(freeDev.a[i],p))) continue;
                SYSTEM_PBOOLEAN connected3=new SYSTEM_PBOOLEAN(AnyDevConnected);
                res=((TDevHierarchy)freeDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,p*Pres,MinCount,MaxCount,connected3);
                AnyDevConnected=connected3.val;
                if (AnyDevConnected)
                  DevConnected.val=true;
                if (res!=null) {
                  oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                  break;
                }
              }
            p++;
            }
            while (!(p>Presc.a[j].Till));
          } // !notFstLoop
          // Endpoint method: a capDev or freeDev child with Kind not 8192 and Prescaler at most -1
          // is asked at From and at Till. One boundary is formed from the start of the From answer
          // to the start of the Till answer, with a step spreading it evenly over the range.
          // Example: From 1, Till 256 and starts 0.5 and 128.0 give step (128.0-0.5)/255 = 0.5.
          if (Flag) {
            if (capDev!=null)
              for (i=1; i<=capDevNum; i++) {
                if (((TCCFDevice)capDev.a[i]).WantedTiming.Kind!=8192 && ((TCCFDevice)capDev.a[i]).WantedTiming.Prescaler<=-1) {
                  SYSTEM_PBOOLEAN connected4=new SYSTEM_PBOOLEAN(AnyDevConnected);
                  res=((TDevHierarchy)capDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,Presc.a[j].From*Pres,MinCount,MaxCount,connected4);
                  AnyDevConnected=connected4.val;
                  if (AnyDevConnected)
                    DevConnected.val=true;
                  if (res!=null) {
                    SYSTEM_PBOOLEAN connected5=new SYSTEM_PBOOLEAN(AnyDevConnected);
                    r1=((TDevHierarchy)capDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,Presc.a[j].Till*Pres,MinCount,MaxCount,connected5);
                    AnyDevConnected=connected5.val;
                    if (AnyDevConnected)
                      DevConnected.val=true;
                    // A child that answered at From must also answer at Till, because r1 is used
                    // without a null check.
                    res.Values.a[1].Till=r1.Values.a[1].From;
                    res.Values.a[1].Step=(res.Values.a[1].Till-res.Values.a[1].From)/(Presc.a[j].Till-Presc.a[j].From);
                    r1.Destroy();
                    oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                    Flag=false;
                    break;
                  }
                }
              }
            if (Flag && freeDev!=null)
              for (i=1; i<=freeDevNum; i++) {
                if (((TCCFDevice)freeDev.a[i]).WantedTiming.Kind!=8192 && ((TCCFDevice)freeDev.a[i]).WantedTiming.Prescaler<=-1) {
                  SYSTEM_PBOOLEAN connected6=new SYSTEM_PBOOLEAN(AnyDevConnected);
                  res=((TDevHierarchy)freeDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,Presc.a[j].From*Pres,MinCount,MaxCount,connected6);
                  AnyDevConnected=connected6.val;
                  if (AnyDevConnected)
                    DevConnected.val=true;
                  if (res!=null) {
                    SYSTEM_PBOOLEAN connected7=new SYSTEM_PBOOLEAN(AnyDevConnected);
                    r1=((TDevHierarchy)freeDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,Presc.a[j].Till*Pres,MinCount,MaxCount,connected7);
                    AnyDevConnected=connected7.val;
                    if (AnyDevConnected)
                      DevConnected.val=true;
                    res.Values.a[1].Till=r1.Values.a[1].From;
                    res.Values.a[1].Step=(res.Values.a[1].Till-res.Values.a[1].From)/(Presc.a[j].Till-Presc.a[j].From);
                    r1.Destroy();
                    oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                    break;
                  }
                }
              }
          } // Flag
        } // Presc.a[j].From <> Presc.a[j].Till
        else {
        	// A single-value range is asked once at that value through all three child groups,
        	// with checkPresc as the only filter.
        	p=Presc.a[j].From;
            do {
            	Flag=true;
            if (ComDev!=null)
              for (i=1; i<=ComDevNum; i++) {
                if (!(Modeldev.checkPresc(ComDev.a[i],p))) continue;
                SYSTEM_PBOOLEAN connected8=new SYSTEM_PBOOLEAN(AnyDevConnected);
                res=((TDevHierarchy)ComDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,p*Pres,MinCount,MaxCount,connected8);
                AnyDevConnected=connected8.val;
                if (AnyDevConnected)
                  DevConnected.val=true;
                if (res!=null) {
                  oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                  Flag=false;
                  break;
                }
              }
            if (capDev!=null && Flag)
              for (i=1; i<=capDevNum; i++) {
                if (!(Modeldev.checkPresc(capDev.a[i],p))) continue;
                SYSTEM_PBOOLEAN connected9=new SYSTEM_PBOOLEAN(AnyDevConnected);
                res=((TDevHierarchy)capDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,p*Pres,MinCount,MaxCount,connected9);
                AnyDevConnected=connected9.val;
                if (AnyDevConnected)
                  DevConnected.val=true;
                if (res!=null) {
                  oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                  Flag=false;
                  break;
                }
              }
            if (freeDev!=null && Flag)
              for (i=1; i<=freeDevNum; i++) {
                if (!(Modeldev.checkPresc(freeDev.a[i],p))) continue;
                SYSTEM_PBOOLEAN connected10=new SYSTEM_PBOOLEAN(AnyDevConnected);
                res=((TDevHierarchy)freeDev.a[i]).getTimingPossibilities(this,ix,jx,Clock,p*Pres,MinCount,MaxCount,connected10);
                AnyDevConnected=connected10.val;
                if (AnyDevConnected)
                  DevConnected.val=true;
                if (res!=null) {
                  oldRes=ModelBnd.joinBoundariesArray(oldRes,res);
                  break;
                }
              }
            p++;
            }
            while (!(p>Presc.a[j].Till));
        }
      // Null when no child answered at any prescaler; otherwise the join of all answers.
      return oldRes;
    }
  }

  /**
   * A device that is usable, or that has no FOwner, is OK. Otherwise Kind 1 is OK, Kind 2 needs
   * items 1 to NumItems satisfied, and any other Kind fails. Example: Kind 2 with two items and
   * item 2 unsatisfied gives false.
   */
  @Override
  public boolean timingStatusOK() {
    boolean Result=false;
    short i=0;
    if (!usable())
      if (FOwner!=null)
        if (WantedTiming.Kind==1)
          Result=true;
        else if (WantedTiming.Kind==2) {
          Result=true;
          for (i=1; i<=WantedTiming.NumItems; i++)
            if (!WantedTiming.Satisfied[i]) {
              Result=false;
              break;
            }
        }
        else
          Result=false;
      else
        Result=true;
    else
      Result=true;
    return Result;
  }

  /**
   * Stores the flag read by the last-value rule in tryTiming's normal scan.
   */
  @Override
  public void setTimePath(boolean isConstant) {
    constantPath=isConstant;
  }

}
