/*
 * Models a serial port as a node in the device hierarchy. It stores seven register assignments
 * (address, name and validity mask each), answers lookups for them by capability set, and fits
 * wanted baud timing items to the available prescalers. getTimingRequirements runs first and
 * records lastIPres. tryTiming then runs one or more times and writes per-item results into
 * WantedTiming and FSatisfied, which timingStatusOK and writeTimingErrors report on afterward.
 * releaseDevice and disableTiming reset the timing state, useDevice spreads use marks through
 * children and fathers with FEngaged as a reentry guard, and getTimingPossibilities returns the
 * prescaler ranges scaled by a step.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TSerialDevice extends TDevHierarchy {

  boolean shadowOn; // boolean flag for shadow register implementation
  /**
   * Per-item satisfied flags kept alongside WantedTiming.Satisfied and used from index 1. The
   * array holds 20 entries, so clearTimingFunctionality clears 1..19 while the other methods touch
   * only 1..16. writeTimingErrors reads these flags, not WantedTiming.Satisfied.
   */
  boolean[] FSatisfied;

  // Input prescaler last used when computing the timing requirements
  long lastIPres;

  // Devices
  public int asyn; // port for asynchronous data transfer
  public int syn; // port for synchronous data transfer

  public long bufIn; // reception buffer register
  public StringBuffer bufInName; // reception buffer register name
  public long bufInValidityMask; // validity mask of reception buffer register

  /**
   * Each register from here on follows the bufIn pattern: the constructor sets the address to
   * ALLBITS32 and the mask to 0. An empty name means unassigned; the getDev lookups then answer -1
   * and getDevRegisters skips the register.
   */
  public long bufOut;
  public StringBuffer bufOutName;
  public long bufOutValidityMask;

  public long control;
  public StringBuffer controlName;
  public long controlValidityMask;
  public long mode;
  public StringBuffer modeName;
  public long modeValidityMask;
  public long baud;
  public StringBuffer baudName;
  public long baudValidityMask;
  public long baudFractional;
  public StringBuffer baudFractionalName;
  public long baudFractionalValidityMask;
  public long ode;
  public StringBuffer odeName;
  public long odeValidityMask;

  // Timing Parameters (Clock prescalers)
  public TLimitArray Presc; // Array of prescalers
  /**
   * Count of entries in Presc. getTimingPossibilities reads Presc 1-based from index 1 up to
   * PrescNum, and tryTiming passes both to Modeldev.searchPresc.
   */
  public int PrescNum;
  /**
   * Kind 1 means no timing is wanted and every check passes. Kind 256 with NumItems from 1 to 16
   * is the only form that is computed; the item arrays are 1-based.
   */
  public TTimingDefinitions WantedTiming;
  /**
   * Capability set tested by contains, doesNotContain, containsYesNo and getRWaccess.
   */
  public Set<TCPUDevices> Desc;

  // External clock source can be selected
  public int extClockNum; // number of possible external clock sources
  public TDevArray extClock; // external clock sources devices
  public TInt4WArray extPrescNum; // each element lists array index for selection of extMode
  public TLimitField extPresc; // possible prescalers for each extMode of the serial device

  // Extended computing
  public boolean ExtendedComputingEnabledStart;
  /**
   * When true, tryTiming keeps earlier results, skips items already satisfied and tags new results
   * with ExtendedComputingPresc. ExtendedComputingEnabledStart decides whether the status is
   * cleared once on the first such call.
   */
  public boolean ExtendedComputingEnabled;
  /**
   * tryTiming fills this from ExtendedComputingPresc only while it equals -1 and item 1 is
   * satisfied.
   */
  public long ExtendedComputingFirstPresc;
  public long ExtendedComputingPresc;
  public int ExtendedComputingPresc_ii;
  public int ExtendedComputingPresc_jj;

  /**
   * Returns at once when _init_called is set. Otherwise it allocates the name buffers and the
   * FSatisfied array that the constructor and _copy write into.
   */
  public void _init() {
    if (_init_called)
      return;
    super._init();
    FSatisfied = new boolean[20];
    bufInName = new StringBuffer();
    bufOutName = new StringBuffer();
    controlName = new StringBuffer();
    modeName = new StringBuffer();
    baudName = new StringBuffer();
    baudFractionalName = new StringBuffer();
    odeName = new StringBuffer();
    Desc = EnumSet.noneOf(TCPUDevices.class);
  }

  /**
   * Copies every field from _origin into this already initialised object. Name buffers are emptied
   * and refilled rather than replaced, so _init must have run on this object first.
   */
  public void _copy(TSerialDevice _origin) {
    super._copy(_origin);
    shadowOn = _origin.shadowOn;
    System.arraycopy(_origin.FSatisfied, 0, FSatisfied, 0, 20);
    lastIPres = _origin.lastIPres;
    asyn = _origin.asyn;
    syn = _origin.syn;
    bufIn = _origin.bufIn;
    bufInName.setLength(0);
    bufInName.append(_origin.bufInName);
    bufInValidityMask = _origin.bufInValidityMask;
    bufOut = _origin.bufOut;
    bufOutName.setLength(0);
    bufOutName.append(_origin.bufOutName);
    bufOutValidityMask = _origin.bufOutValidityMask;
    control = _origin.control;
    controlName.setLength(0);
    controlName.append(_origin.controlName);
    controlValidityMask = _origin.controlValidityMask;
    mode = _origin.mode;
    modeName.setLength(0);
    modeName.append(_origin.modeName);
    modeValidityMask = _origin.modeValidityMask;
    baud = _origin.baud;
    baudName.setLength(0);
    baudName.append(_origin.baudName);
    baudValidityMask = _origin.baudValidityMask;
    baudFractional = _origin.baudFractional;
    baudFractionalName.setLength(0);
    baudFractionalName.append(_origin.baudFractionalName);
    baudFractionalValidityMask = _origin.baudFractionalValidityMask;
    ode = _origin.ode;
    odeName.setLength(0);
    odeName.append(_origin.odeName);
    odeValidityMask = _origin.odeValidityMask;
    // The copy gets its own prescaler ranges and timing with the same values; the external clock
    // objects are references shared with its origin.
    Presc = _origin.Presc == null ? null : _origin.Presc.duplicate();
    PrescNum = _origin.PrescNum;
    WantedTiming = (TTimingDefinitions) _origin.WantedTiming._clone();
    Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
    extClockNum = _origin.extClockNum;
    extClock = _origin.extClock;
    extPrescNum = _origin.extPrescNum;
    extPresc = _origin.extPresc;
    ExtendedComputingEnabledStart = _origin.ExtendedComputingEnabledStart;
    ExtendedComputingEnabled = _origin.ExtendedComputingEnabled;
    ExtendedComputingFirstPresc = _origin.ExtendedComputingFirstPresc;
    ExtendedComputingPresc = _origin.ExtendedComputingPresc;
    ExtendedComputingPresc_ii = _origin.ExtendedComputingPresc_ii;
    ExtendedComputingPresc_jj = _origin.ExtendedComputingPresc_jj;
  }

  /**
   * Builds a fresh device through the constructor, then overwrites all of its state via _copy.
   */
  public Object _clone() {
    TSerialDevice dest = new TSerialDevice();
    dest._copy(this);
    return dest;
  }

  /**
   * Starts with no registers assigned, no prescalers, no external clocks, an empty capability set
   * and Kind 1 timing, so timing checks pass until requirements are set.
   */
  public TSerialDevice(){
    super();
    int i = 0;
    _init();
    asyn = 0;
    syn = 0;
    // ALLBITS32 stands as the address while no register is assigned; getDevAddress answers -1
    // instead as long as the name is empty.
    bufIn = Utils_System.ALLBITS32;
    bufInName.setLength(0);
    bufInValidityMask = 0;
    bufOut = Utils_System.ALLBITS32;
    bufOutName.setLength(0);
    bufOutValidityMask = 0;
    control = Utils_System.ALLBITS32;
    controlName.setLength(0);
    controlValidityMask = 0;
    mode   = Utils_System.ALLBITS32;
    modeName.setLength(0);
    modeValidityMask = 0;
    baud = Utils_System.ALLBITS32;
    baudName.setLength(0);
    baudValidityMask = 0;
    baudFractional = Utils_System.ALLBITS32;
    baudFractionalName.setLength(0);
    baudFractionalValidityMask = 0;
    ode  = Utils_System.ALLBITS32;
    odeName.setLength(0);
    odeValidityMask = 0;
    Presc = null;
    PrescNum = 0;
    extClockNum = 0;
    extClock = null;
    extPrescNum = null;
    extPresc = null;
    Desc = EnumSet.noneOf(TCPUDevices.class); // empty - no operations supported
    shadowOn = false;
    WantedTiming = new TTimingDefinitions();
    WantedTiming.Kind = 1;
    WantedTiming.NumItems = 0;
    // Items are 1-based, so index 0 of each array is left as allocated.
    for (i=1; i<=16; i++){
      WantedTiming.Items[i] = 0.0;
      WantedTiming.Low[i] = 0.0;
      WantedTiming.High[i] = 0.0;
      WantedTiming.Satisfied[i] = false;
      WantedTiming.Total[i] = 0.0;
      WantedTiming.Over[i] = 0;
      WantedTiming.Ctr[i] = 0.0;
      WantedTiming.CompVal[i] = 0;
      WantedTiming.Presc[i] = 0;
      FSatisfied[i] = false;
    }
    WantedTiming.Prescaler = 0;
    WantedTiming.OverClock = false;
    // A value of 1 makes the external clock path of tryTiming leave Prs unchanged until
    // getTimingRequirements records a real input prescaler.
    lastIPres = 1;
  }

  /**
   * Releases owned objects before the inherited teardown and nulls each field once it is released.
   */
  public void Destroy() {
    int i = 0;
    if (Presc != null) {
      Presc.Destroy();
      Presc = null;
    }
    if (extClock != null) {
      extClock.Destroy();
      extClock = null;
    }
    if (extPrescNum != null) {
      extPrescNum.Destroy();
      extPrescNum = null;
    }
    // Each per-clock prescaler list at 1..extClockNum is destroyed before the container that holds
    // them.
    if (extPresc!=null) {
      for (i=1; i<=extClockNum; i++){
        if (extPresc.a[i]!= null) {
          extPresc.a[i].Destroy();
          extPresc.a[i] = null;
        }
      }
      extPresc.Destroy();
      extPresc = null;
    }
    SysUtils.DestroyNotNil(WantedTiming);
    WantedTiming = null;

    super.Destroy();
  }

  /**
   * True when TAnyDevice.diff(dsc, Desc) is empty.
   */
  public boolean contains(Set<TCPUDevices> dsc){
    if (TAnyDevice.diff(dsc, Desc).isEmpty())
      return true;
    else
      return false;
  }

  /**
   * True when TAnyDevice.intersect finds no element shared by dsc and Desc.
   */
  public boolean doesNotContain(Set<TCPUDevices> dsc){
    if (TAnyDevice.intersect(dsc, Desc).isEmpty())
      return true;
    else
      return false;
  }

  /**
   * Combines both tests: DescYes must pass the contains check and DescNo the doesNotContain check.
   */
  public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo){
    if ((TAnyDevice.diff(DescYes, Desc).isEmpty()) &&
        (TAnyDevice.intersect(DescNo, Desc).isEmpty()))
      return true;
    else
      return false;
  }

  /**
   * Marks this device used and spreads the mark through the hierarchy. FEngaged stays set for the
   * duration, so a path that cycles back to this node returns at once. It is cleared at the end,
   * so a later call counts again.
   */
  public void useDevice(int From, String UsedBy) {
    int i = 0;
    if (FEngaged)
      return;
    FEngaged = true;
    FUsed++;
    // Only calls with From >= 0 reach children. Children get From 1, so they continue both down
    // and up; fathers get From -1, so they only climb further.
    if (From >= 0){
      // The FChildren length must equal childrenNum(), or the call fails with an exception.
      if (FChildren.len() != childrenNum())
        throw ExceptionDelphi.Create("Array size and number of elements does not match in useDevice");
      for (i = 0; i<childrenNum(); i++){
        if (FChildren.a[i]!= null)
          FChildren.a[i].useDevice(1,UsedBy.toString());
      }
    }
    // Fathers that are already engaged are in the current call chain and are skipped.
    for (i=0; i<FFathers.len(); i++) {
      if (FFathers.a[i]!= null)
        if (!FFathers.a[i].FEngaged)
          FFathers.a[i].useDevice(-1,UsedBy.toString());
    }
    FEngaged = false;
  }

  /**
   * After the inherited release, resets the timing request to Kind 1 with no items and clears
   * every satisfied flag through disableTiming, so later timing checks pass again.
   */
  public void releaseDevice(int From) {
    if (FEngaged)
      return;
    super.releaseDevice(From);
    WantedTiming.Kind = 1;
    WantedTiming.SubKind = 1;
    WantedTiming.NumItems = 0;
    WantedTiming.Prescaler = 0;
    WantedTiming.OverClock = false;
    disableTiming();
    FEngaged = false;
  }

  /**
   * Writes a single int 0 for this device, then lets each non-null child append its own pins in
   * index order.
   */
  public void writePins(TImgIndxsArrWithWrtPos Dst) {
    int i = 0;
    Dst.writeInt(0);
    if (childrenNum()==0)
      return;
    for (i=0; i<=childrenNum()-1; i++){
      if (FChildren.a[i]!= null)
        FChildren.a[i].writePins(Dst);
    }
  }

  public Set<TCPUDevices> getCharacteristics(){
    Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
    Result = TAnyDevice.copyOfEnumSet(Desc);
    return Result;
  }

  /**
   * All-or-nothing: the full Desc comes back only when wanted leaves no diff against it. Otherwise
   * the result is an empty set, never a partial match.
   */
  public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted){
    Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
    if (TAnyDevice.diff(wanted, Desc).isEmpty())
      Result = TAnyDevice.copyOfEnumSet(Desc);
    else
      Result = EnumSet.noneOf(TCPUDevices.class);
    return Result;
  }

  /**
   * Checks the seven register capability sets in fixed order and answers for the first whose diff
   * against wanted is empty. A wanted set covered by several register sets therefore resolves to
   * the earliest one here. An unnamed register or no match gives -1, returned as BigInteger -1.
   */
  public BigInteger getDevAddress(Set<TCPUDevices> wanted){
    long Result = 0;
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBufferIn).isEmpty()){
      // Return current device assignment  (or default)
      if (bufInName.length()!= 0)
        Result = bufIn;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBufferOut).isEmpty()){
      if (bufOutName.length()!= 0)
        Result = bufOut;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialControl).isEmpty()){
      if (controlName.length()!= 0)
        Result = control;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialMode).isEmpty()){
      if (modeName.length()!= 0)
        Result = mode;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBaudRate).isEmpty()){
      if (baudName.length()!= 0)
        Result = baud;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBaudRate_Fractional).isEmpty()){
      if (baudFractionalName.length()!= 0)
        Result = baudFractional;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_ODE).isEmpty()){
      if (odeName.length()!= 0)
        Result = ode;
      else
        Result = -1;
      return BigInteger.valueOf(Result);
    }
    Result = -1;
    return BigInteger.valueOf(Result);
  }

  /**
   * Uses the same lookup order and -1 rules as getDevAddress but answers the validity mask. A
   * named register with mask 0 returns 0, distinct from the -1 for an unassigned one.
   */
  public long getDevValidityMask(Set<TCPUDevices> wanted){
    long Result = 0;
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBufferIn).isEmpty()) {
      // Return current device assignment  (or default)
      if (bufInName.length()!= 0)
        Result = bufInValidityMask;
      else
        Result = -1;
      return Result;
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBufferOut).isEmpty()){
      if (bufOutName.length()!= 0)
        Result = bufOutValidityMask;
      else
        Result = -1;
      return Result;
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialControl).isEmpty()){
      if (controlName.length()!= 0)
        Result = controlValidityMask;
      else
        Result = -1;
      return Result;
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialMode).isEmpty()){
      if (modeName.length()!= 0)
        Result = modeValidityMask;
      else
        Result = -1;
      return Result;
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBaudRate).isEmpty()){
      if (baudName.length()!= 0)
        Result = baudValidityMask;
      else
        Result = -1;
      return Result;
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBaudRate_Fractional).isEmpty()){
      if (baudFractionalName.length()!= 0)
        Result = baudFractionalValidityMask;
      else
        Result = -1;
      return Result;
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_ODE).isEmpty()){
      if (odeName.length()!= 0)
        Result = odeValidityMask;
      else
        Result = -1;
      return Result;
    }
    Result = -1;
    return Result;
  }

  /**
   * Uses the same lookup order as getDevAddress and returns the stored name. The result is empty
   * both for an unnamed register and when no set matches.
   */
  public String getDevName(Set<TCPUDevices> wanted){
    StringBuffer Result = new StringBuffer();
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBufferIn).isEmpty()){
      // Return current device assignment (or default)
      Result.setLength(0);
      Result.append(bufInName);
      return Result.toString();
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBufferOut).isEmpty()){
      Result.setLength(0);
      Result.append(bufOutName);
      return Result.toString();
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialControl).isEmpty()){
      Result.setLength(0);
      Result.append(controlName);
      return Result.toString();
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialMode).isEmpty()){
      Result.setLength(0);
      Result.append(modeName);
      return Result.toString();
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBaudRate).isEmpty()){
      Result.setLength(0);
      Result.append(baudName);
      return Result.toString();
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_serialBaudRate_Fractional).isEmpty()){
      Result.setLength(0);
      Result.append(baudFractionalName);
      return Result.toString();
    }
    if (TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_ODE).isEmpty()){
      Result.setLength(0);
      Result.append(odeName);
      return Result.toString();
    }
    Result.setLength(0);
    return Result.toString();
  }

  /**
   * Appends one name=mask line per named register to the inherited list, with the mask in decimal;
   * a register with mask 255 gives its name followed by =255. A new list is made when the
   * inherited one is null.
   */
  public TStringList getDevRegisters(){
    TStringList Result = null;
    Result = super.getDevRegisters();
    if (Result == null)
      Result = new TStringList();
    if (bufInName.length() != 0)
      Result.add(bufInName+"="+String.valueOf(bufInValidityMask));
    if (bufOutName.length() != 0)
      Result.add(bufOutName+"="+String.valueOf(bufOutValidityMask));
    if (controlName.length() != 0)
      Result.add(controlName+"="+String.valueOf(controlValidityMask));
    if (modeName.length() != 0)
      Result.add(modeName+"="+String.valueOf(modeValidityMask));
    if (baudName.length() != 0)
      Result.add(baudName+"="+String.valueOf(baudValidityMask));
    if (baudFractionalName.length() != 0)
      Result.add(baudFractionalName+"="+String.valueOf(baudFractionalValidityMask));
    if (odeName.length() != 0)
      Result.add(odeName+"="+String.valueOf(odeValidityMask));
    return Result;
  }

  /**
   * Turns the wanted timing items into a linked list of TTimingElement, each bound divided by the
   * input prescaler iPres. It returns an empty requirements object when usable() is true, FOwner
   * is null or Kind is 1. It returns the list for Kind 256 with 1 to 16 items, and null, after
   * destroying res, for anything else.
   */
  public TTimingRequirements getTimingRequirements(int arrSize, TLimitArray prescArr){
    int i = 0;
    long iPres = 0;
    TTimingRequirements res = new TTimingRequirements();
    if (usable())
      return res;
    if (FOwner == null)
      return res;

    if (WantedTiming.Kind == 1)
      return res;
    if (WantedTiming.Kind == 256){
      if ((WantedTiming.NumItems != 0) && (WantedTiming.NumItems <= 16)){
        // iPres is the From of the first prescaler range, or 1 without ranges. It is stored in
        // lastIPres so the external clock path of tryTiming can scale Prs back up. For example,
        // Items[1] of 1000 with iPres 4 gives opt 250.
        if ((prescArr == null) || (arrSize == 0))
          iPres = 1;
        else
          iPres = prescArr.a[1].From;
        lastIPres = iPres;
        TTimingElement el = new TTimingElement();
        el.low = WantedTiming.Low[1] / iPres;
        el.opt = WantedTiming.Items[1] / iPres;
        el.hi = WantedTiming.High[1] / iPres;
        el.min = 1;
        el.max = 1;
        res.count = 1;
        res.list = el;
        // Each new element goes in front, so the head is the last item and each nxtCtr is one more
        // than that of the element it points to.
        for (i = 2; i<=WantedTiming.NumItems; i++){
          el = new TTimingElement();
          el.low = WantedTiming.Low[i] / iPres;
          el.opt = WantedTiming.Items[i] / iPres;
          el.hi = WantedTiming.High[i] / iPres;
          el.min = 1;
          el.max = 1;
          res.count++;
          el.nxtCtr = res.list.nxtCtr + 1;
          el.nxt = res.list;
          res.list = el;
        }
        return res;
      }
    }
    res.Destroy();
    return null;
  }

  /**
   * Clears satisfied flags without touching the computed totals. With ClearingAll it also turns
   * extended computing off and sets ExtendedComputingPresc to -1.
   */
  public void clearTimingFunctionality(boolean ClearingAll){
    int i = 0;
    super.clearTimingFunctionality(ClearingAll);
    for (i=1;i<=19; i++)
      FSatisfied[i] = false;
    for (i=1;i<=WantedTiming.NumItems; i++)
      WantedTiming.Satisfied[i] = false;
    if (ClearingAll){
      ExtendedComputingEnabled = false;
      ExtendedComputingPresc = -1;
    }
  }

  /**
   * Resets the result fields of items 1..NumItems ahead of a fresh tryTiming pass. It does nothing
   * when usable() is true, there is no owner, or NumItems lies outside 1..16, so the item arrays
   * are never indexed past 16.
   */
  public void clearTimingStatus(){
    short i = 0;
    if (usable() || (FOwner == null))
      return;
    if ((WantedTiming.NumItems < 1) || (WantedTiming.NumItems > 16))
      return;
    for (i=1;i<=WantedTiming.NumItems; i++){
      WantedTiming.Satisfied[i] = false;
      WantedTiming.Over[i] = 0;
      WantedTiming.Total[i] = 0.0;
      WantedTiming.Ctr[i] = 0.0;
      WantedTiming.CompVal[i] = 0;
      WantedTiming.Presc[i] = 0;
      FSatisfied[i] = false;
    }
  }

  /**
   * True when timing does not apply (usable(), no owner, or Kind 1). False for any Kind other than
   * 256 or an item count outside 1..16. Otherwise it is true only if every item is satisfied, and
   * it stops at the first that is not.
   */
  public boolean timingStatusOK(){
    short i = 0;
    boolean res = false;
    if (usable() || (FOwner == null))
      return true;
    if (WantedTiming.Kind == 1)
      return true;
    if ((WantedTiming.NumItems < 1) ||
        (WantedTiming.NumItems > 16) ||
        (WantedTiming.Kind != 256))
      return false;

    res = true;
    for (i=1;i<=WantedTiming.NumItems; i++)
      if (!WantedTiming.Satisfied[i]) {
        res = false;
        break;
      }
    return res;
  }

  /**
   * Tries to meet every wanted item at input step Prs and records the chosen count per item in
   * WantedTiming. It returns 0 and sets FTimingPossible when timing does not apply or all items
   * fit. It returns 1 for an invalid request or any item that cannot be fitted.
   */
  public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs){
    int Result = 0;
    long p = 0, pl = 0, ph = 0;
    short i = 0;
    int tmpI = 0;

    // 0 = timing possible, 1 = timing impossible
    Result = 1;
    boolean ClearDev = true;
    if (usable()){
      FTimingPossible = true;
      return 0;
    }
    if (FOwner == null){
      FTimingPossible = true;
      return 0;
    }
    if (WantedTiming.Kind == 1){
      FTimingPossible = true;
      return 0;
    }
    // Only Kind 256 with 1 to 16 items is computed; anything else reports 1 without setting
    // FTimingPossible.
    if ((WantedTiming.Kind != 256) ||
        (WantedTiming.NumItems == 0) ||
        (WantedTiming.NumItems > 16))
      return Result;

    // External Clock source enabled
    if (WantedTiming.SubKind == 8192){
      // With an external clock selected, the device computes only during the external clock source
      // call. Otherwise it reports 0 without setting FTimingPossible.
      if (!CPU.FPE_Sts_PrjNode.ExternalClockSourceCall)
        return 0;
    }

    // Any item with Items 0 rejects the whole request, as does a fixed Prescaler above 0.
    for (i=1;i<=WantedTiming.NumItems; i++){
      if (WantedTiming.Items[i] == 0.0)
        return Result;
    }
    if (WantedTiming.Prescaler > 0)
      return Result;

    boolean ErrExit = false;
    if (WantedTiming.SubKind == 8192){
      // If external clock source
      // Apply it through additional predictor
      ExtendedComputingEnabled = false;
      // Undoes the division done in getTimingRequirements, and Prs itself must then fall within
      // Low..High. The first fit marks the item satisfied; later fits replace it only when closer
      // to Items[i]. For example, Items 9600 with stored Ctr 9000 and a new Prs of 9500 compares
      // 100 against 600, so 9500 is kept.
      Prs = Prs * lastIPres;
      for (i=1; i<=WantedTiming.NumItems;i++){
        if (!Modeldev.checkBaudTSD(Prs, WantedTiming.Low[i], WantedTiming.High[i])){
          // A failing item sets ErrExit, but the loop still updates the remaining items.
          ErrExit = true;
          Result = 1;
        }
        else if (!WantedTiming.Satisfied[i]) {
          WantedTiming.Ctr[i] = Prs;
          WantedTiming.CompVal[i] = 0;
          WantedTiming.Total[i] = Prs;
          WantedTiming.Presc[i] = SYSTEM.Round(LastPrs);
          WantedTiming.Satisfied[i] = true;
          FSatisfied[i] = true;
        }
        else if (Math.abs(Prs-WantedTiming.Items[i]) < Math.abs(WantedTiming.Ctr[i]-WantedTiming.Items[i])){
          WantedTiming.Ctr[i] = Prs;
          WantedTiming.CompVal[i] = 0;
          WantedTiming.Total[i] = Prs;
          WantedTiming.Presc[i] = SYSTEM.Round(LastPrs);
        }
      }
    }
    else{
      // Outside extended mode, every call starts from cleared status. In extended mode, status is
      // cleared only while ExtendedComputingEnabledStart is set, and that flag is then dropped, so
      // later passes build on earlier results.
      if (ExtendedComputingEnabled)
        ClearDev = ExtendedComputingEnabledStart;
      if (ClearDev){
        ExtendedComputingEnabledStart = false;
        clearTimingStatus();
      }

      // The predictor prescaler in force for this pass, copied into PredPresc[i] of each item
      // fitted below; 0 outside extended mode.
      if (ExtendedComputingEnabled){
        WantedTiming.CurrentPredPresc = ExtendedComputingPresc;
        WantedTiming.PredPresc_II = ExtendedComputingPresc_ii;
        WantedTiming.PredPresc_JJ = ExtendedComputingPresc_jj;
      }
      else
        WantedTiming.CurrentPredPresc = 0;

      for (i=1; i<=WantedTiming.NumItems;i++){
        if (ExtendedComputingEnabled &&
            WantedTiming.Satisfied[i]){
          // already OK
          continue;
        }
        // The ideal count is rounded, then clamped: below MinCount it is raised, and above a
        // positive MaxCount it is lowered; MaxCount <= 0 means no ceiling. For example, Items 1000
        // with Prs 3 gives 333.33, rounded to 333.
        p = SYSTEM.Round(WantedTiming.Items[i] / Prs);
        if (p < WantedTiming.MinCount)
          p = WantedTiming.MinCount;
        else if ((WantedTiming.MaxCount > 0) &&
                 (p > WantedTiming.MaxCount))
          p = WantedTiming.MaxCount;

        pl = 0;
        ph = 0;
        PLongNumber plBox = new PLongNumber(pl);
        PLongNumber phBox = new PLongNumber(ph);
        // searchPresc returns the neighbouring counts through the PLongNumber boxes, which are
        // read back into pl and ph after the call. A result of -1 fails the item, 0 takes p
        // itself, and 1 tries pl and then ph.
        tmpI = Modeldev.searchPresc(p, PrescNum, Presc, plBox, phBox);
        ph = phBox.val;
        pl = plBox.val;
        switch (tmpI){
          case -1 :{
            // The break here leaves only the switch; the for loop goes on with the next item, so
            // one failing item does not stop later items from being fitted.
            Result = 1;
            ErrExit = true;
            break;
          }
          case 0 :{
            if (Modeldev.checkBaudTSD(Prs*p, WantedTiming.Low[i], WantedTiming.High[i])) {
              WantedTiming.Total[i] = Prs * p;
              WantedTiming.Ctr[i] = WantedTiming.Total[i];
              WantedTiming.CompVal[i] = 0;
              WantedTiming.Presc[i] = p;
              WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
              WantedTiming.Satisfied[i] = true;
              FSatisfied[i] = true;

              // ExtendedComputingFirstPresc is captured once, on the first extended pass where
              // item 1 is satisfied, while it still holds -1.
              if (ExtendedComputingEnabled &&
                  (ExtendedComputingFirstPresc == -1) &&
                  (WantedTiming.Satisfied[1])){
                ExtendedComputingFirstPresc = ExtendedComputingPresc;
              }
            }
            else {
              Result = 1;
              ErrExit = true;
              break;
            }
          }
          break;
          case 1 :{
            // A zero neighbour counts as none. The lower neighbour must not fall below MinCount
            // and the higher one must not exceed a positive MaxCount; either must still pass
            // checkBaudTSD at Prs times its count.
            if (((float)pl != 0.0) && (pl >=  WantedTiming.MinCount) &&
                 Modeldev.checkBaudTSD(Prs*pl, WantedTiming.Low[i], WantedTiming.High[i])) {
              WantedTiming.Total[i] = Prs * pl;
              WantedTiming.Ctr[i] = WantedTiming.Total[i];
              WantedTiming.CompVal[i] = 0;
              WantedTiming.Presc[i] = pl;
              WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
              WantedTiming.Satisfied[i] = true;
              FSatisfied[i] = true;

              if (ExtendedComputingEnabled &&
                  (ExtendedComputingFirstPresc == -1) &&
                  (WantedTiming.Satisfied[1])){
                ExtendedComputingFirstPresc = ExtendedComputingPresc;
              }
            }
            else if (((float)ph != 0.0) && ((WantedTiming.MaxCount <= 0) || (ph <= WantedTiming.MaxCount)) &&
                      Modeldev.checkBaudTSD(Prs*ph, WantedTiming.Low[i], WantedTiming.High[i]) ){
              WantedTiming.Total[i] = Prs * ph;
              WantedTiming.Ctr[i] = WantedTiming.Total[i];
              WantedTiming.CompVal[i] = 0;
              WantedTiming.Presc[i] = ph;
              WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
              WantedTiming.Satisfied[i] = true;
              FSatisfied[i] = true;

              if (ExtendedComputingEnabled &&
                  (ExtendedComputingFirstPresc == -1) &&
                  (WantedTiming.Satisfied[1])){
                ExtendedComputingFirstPresc = ExtendedComputingPresc;
              }
            }
            else {
              Result = 1;
              ErrExit = true;
              break;
            }
          }
          break;
        }
      }
    }
    // Success requires that no item set ErrExit; only then is FTimingPossible set.
    if (ErrExit)
      return Result;
    FTimingPossible = true;
    return 0;
  }

  /**
   * Clears the satisfied flags for all 16 item slots regardless of NumItems, leaving the computed
   * totals and counts as they were.
   */
  public void disableTiming(){
    int i = 0;
    for (i=1;i<=16; i++){
      WantedTiming.Satisfied[i] = false;
      FSatisfied[i] = false;
    }
  }

  /**
   * Adds one line to ErrList for this device, named through DevNames at ii, jj. Unsatisfied items
   * are listed by number: items 2 and 4 failing give the incorrect-items message followed by
   * [2,4]. When FSatisfied shows every item satisfied, the mutually-incompatible message is added
   * instead.
   */
  public void writeTimingErrors(TNameField DevNames, TStringList ErrList){
    short i = 0;
    StringBuffer s = new StringBuffer();
    if (usable() || (FOwner == null))
      return;
    if (WantedTiming.Kind == 1)
      return;
    s.setLength(0);
    for (i=1;i<=WantedTiming.NumItems; i++){
      if (!FSatisfied[i]) {
        if (s.length() == 0) {
          s.setLength(0);
          s.append(String.valueOf(i));
        }
        else{
          s.append(',');
          s.append(String.valueOf(i));
        }
      }
    }
    if (s.length() != 0)
      ErrList.add(DevNames.a[ii].a[jj]+"="+Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS)+'['+s+']');
    else
      ErrList.add(DevNames.a[ii].a[jj]+"="+Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE));
  }

  /**
   * Returns the counts this device can use as ranges of time values, but only for the device at
   * ix, jx. DevConnected is set true only on that match. A non-matching device, or an external
   * clock outside the source call, yields null.
   */
  public TPBoundariesArray getTimingPossibilities(TDevHierarchy OwnerPresc, int ix,
                              int jx, double Clock, double Pres,
                              long MinCount, long MaxCount,
                              SYSTEM_PBOOLEAN DevConnected){
    TPBoundariesArray Result = null;
    int i = 0;
    int Cnt = 0;
    int Ind = 0;
    int DstBoundI = 0;

    Result = null;
    DevConnected.val = false;
    // A different index pair means this is not the requested device, so it reports not connected.
    if ((ix != ii) || (jx != jj)){
      return Result;
    }
    DevConnected.val = true;

    // If external clock is selected source, return the only value !!!

    if (WantedTiming.SubKind == 8192) {
      // Original baud entry need to be actualized - gets known after external
      // clock prescaler assignment => only valid single possibility should be returned
      if (!CPU.FPE_Sts_PrjNode.ExternalClockSourceCall)
        return Result;
    }

    // Only prescaler ranges overlapping [MinCount, MaxCount] are kept, and From and Till are
    // clamped to it. For example, From 2 and Till 8 with Pres 0.5 give 1.0 to 4.0 with step 0.5. A
    // single-point range gets step 0.
    if (WantedTiming.SubKind != 8192) {
      Cnt = PrescNum;
      // Ind and DstBoundI advance together, and kept ranges are packed from index 1 regardless of
      // which source entries were skipped.
      Result = ModelBnd.newBoundariesArray(Cnt);
      Ind = 1;
      DstBoundI = 1;
      for (i=1; i<=Cnt; i++){
        // A range is kept when it overlaps [MinCount, MaxCount], with MaxCount <= 0 treated as
        // unbounded above.
        if (((MaxCount <= 0) || (Presc.a[i].From <= MaxCount)) &&
             (Presc.a[i].Till >= MinCount)){
          if (Presc.a[i].From >= MinCount)
            Result.Values.a[DstBoundI].From = Presc.a[i].From * Pres;
          else
            Result.Values.a[DstBoundI].From = MinCount * Pres;
          if ((MaxCount > 0) && (Presc.a[i].Till > MaxCount))
            Result.Values.a[DstBoundI].Till = MaxCount * Pres;
          else
            Result.Values.a[DstBoundI].Till = Presc.a[i].Till * Pres;
          if (Result.Values.a[DstBoundI].From == Result.Values.a[DstBoundI].Till)
            Result.Values.a[DstBoundI].Step = 0.0;
          else
            Result.Values.a[DstBoundI].Step = Pres;
          DstBoundI++;
          Ind++;
        }
      }
      // Ind still at 1 means no range overlapped the count limits, so the array is freed and null
      // returned.
      if (Ind == 1){
        // No high enough item
        ModelBnd.freeBoundariesArray(Result);
        Result = null;
        return Result;
      }
      // Number of ranges kept.
      Result.NumOfValues = Ind - 1;
    }
    else {
      // External clock: the one possible value is Pres itself, as a single point with step 0.
      Result = ModelBnd.newBoundariesArray(1);
      Result.Values.a[1].From = Pres;
      Result.Values.a[1].Till = Pres;
      Result.Values.a[1].Step = 0.0;
    }
    return Result;
  }
}
