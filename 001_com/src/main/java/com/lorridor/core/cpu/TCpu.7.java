/*
 * Tracks which CPU resources (pins, buffers, captures) inspector items use and which interrupt
 * devices they claim, and plans shared prescaler settings for timing. Pins, buffers and captures
 * are reserved and released through useRes/unuseRes; set_IO and reset_IO also re-check the
 * shared-peripheral port items on the same pin. InterruptUsers maps each interrupt device name to
 * a singly linked chain of TInterruptUser nodes. Adding or removing a node invalidates the macro
 * defines of the beans on that device and asks the project to re-check interrupt users, which
 * checkAllInterruptUsers then does. The timing methods treat names found in SharedDevs specially,
 * and startTimingAttempt steps the write-once prescalers through their values across successive
 * attempts.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.project.TProject;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt   {
    /**
     * Inspector items scanned from the end by set_IO and reset_IO; only TPortItem entries whose
     * text equals the pin or port name are re-checked.
     */
    TObjectList FSharedPeripheralItems;
    public TCompntList CompilerProperties;
    /**
     * Holds Name=Value pairs, one per write-once prescaler; startTimingAttempt reads the current
     * value from here and writes back the value it chose, or an empty or -1 value on release.
     */
    public TStringList FWriteOncePrescalers;
    /**
     * Set whenever an interrupt user chain changes; checkAllInterruptUsers clears it for its run
     * and stops running change scripts once it is set again.
     */
    public boolean FInterruptUsersModified;
    TInspItem FADerrItm;
    /**
     * Device names whose objects are the owning beans; a match makes getTimerAttr return a fixed
     * attribute set, get_TimingVariants derive its timing from the bean's shared item, and
     * set_Timing2 return true at once.
     */
    public TStringList SharedDevs;
    /**
     * Keyed by interrupt device name; each object is the head of that device's TInterruptUser
     * chain, or null when the device has no users left.
     */
    public TStringList InterruptUsers;

public void set_IO(TInspItem Item,
String PinPortName,
Cmpnts.TDirection Dir,
Cmpnts.TPullMode ReqPull,
Cmpnts.TPullMode SelPull,
TInspItem PullItm,
boolean ExtInt,
TInspItem EdgeItm) {
  
  int Ind = 0;
  TObjectList BeanList_DoBeanCheck = null;
  TCompnt Bn = null;
  TInspItem SelShrdPrphItm = null;
  
  useRes(PinPortName.toString(), Item);
   if ((FSharedPeripheralItems != null) && (FSharedPeripheralItems.count() > 0)) {
    // The list keeps one entry per bean, so a bean that owns several matching port items is
    // invalidated and checked once.
    BeanList_DoBeanCheck = TObjectList.create();
    try {
      {Ind = FSharedPeripheralItems.count();
        while (Ind > 0) {
          Ind--;
          SelShrdPrphItm = (TInspItem)FSharedPeripheralItems.get(Ind);
          if (SelShrdPrphItm instanceof TPortItem) {
            if (new String(((TPortItem)SelShrdPrphItm).getText()).contentEquals(PinPortName)) {
              ((TPortItem)SelShrdPrphItm).checkIt_Ex();
              Bn = Beans.getBeanFromItem(SelShrdPrphItm);
              if (BeanList_DoBeanCheck.indexOf(Bn) < 0) {
                Bn.invalidateMacroDefines(false);
                BeanList_DoBeanCheck.add(Bn);
              };
            } 
          } 
        };
        // Bean checks run only after every matching item is re-checked and every bean invalidated;
        // disabled beans are skipped.
        Ind = BeanList_DoBeanCheck.count();
        while (Ind > 0) {
          Ind--;
          if (((TCompnt)BeanList_DoBeanCheck.get(Ind)).getCompEnabled()) {
            {((TCompnt)BeanList_DoBeanCheck.get(Ind)).doBeanCheck(false, true, 
            null);
          } 
        }};}} finally {BeanList_DoBeanCheck.Destroy();}} 
  }

public void reset_IO(TInspItem Item,
String PinPortName,
boolean ExtInt) {
  
  int Ind = 0;
  TInspItem SelShrdPrphItm = null;
  
  // Unlike set_IO, only the matching port items are re-checked here; no bean check is run.
  unuseRes(PinPortName.toString(), Item);
  if (FSharedPeripheralItems != null) {
    {Ind = FSharedPeripheralItems.count();
      while (Ind > 0) {
        Ind--;
        SelShrdPrphItm = (TInspItem)FSharedPeripheralItems.get(Ind);
        if (SelShrdPrphItm instanceof TPortItem) {
          if (new String(((TPortItem)SelShrdPrphItm).getText()).contentEquals(PinPortName)) {
            ((TPortItem)SelShrdPrphItm).checkIt_Ex();
          } 
        }
      }};
  } 
}

public void deleteAllInterruptUsers() {
  
  TInterruptUser User = null;
  
  if (InterruptUsers == null) return;
  // Each device's chain is popped node by node by storing Next in the slot, and the emptied entry
  // is then deleted, until the list is empty.
  while (InterruptUsers.count() > 0) {
    {while (InterruptUsers.getObject(0) != null) {
        User = (TInterruptUser)InterruptUsers.getObject(0);
        InterruptUsers.putObject(0, User.Next);
        User.Destroy();
      };
      InterruptUsers.delete(0);
    }} 
  FInterruptUsersModified = true;
}

public void invalidateInterruptUsers(String IntDevice) {
  
  TInterruptUser User = null;
  TCompnt Bean = null;
  int Ind = 0;
  
  // An empty name or a device with no entry does nothing.
  if (IntDevice.length() == 0) return;
  Ind = InterruptUsers.indexOf(IntDevice.toString());
  if (Ind < 0) return;
  for (User = (TInterruptUser)InterruptUsers.getObject(Ind); User != null; User = User.Next) 
    if (User.Item != null) {
      Bean = Beans.getBeanFromItem(User.Item);
      if (Bean != null) {
        Bean.invalidateMacroDefines(false);
      } 
    }
}

public void checkAllInterruptUsers() {
  
  TInterruptUser User = null;
  TCompnt Bean = null;
  int Ind = 0;
  int Ind0 = 0;
  // The caller's flag is restored in finally, so the flag only tells this call that a change
  // script altered the interrupt users.
  boolean IntUsrModif = FInterruptUsersModified;
  TObjectList RunChgForBeans = TObjectList.create();
  TObjectList RunChgForBeans_Items = TObjectList.create();
  
  try {
    
    FInterruptUsersModified = false;
    {Ind = InterruptUsers.count();
      while (Ind > 0) {
        Ind--;
        for (User = (TInterruptUser)InterruptUsers.getObject(Ind); User != null; User = User.Next) 
          if (User.Item != null) {
            
            User.Item.checkIt_Ex();
            Bean = Beans.getBeanFromItem(User.Item);
            if (Bean != null) {
              // For example, bean B with users I1 and I2 is stored first as (B, I1); on I2 its
              // item slot becomes null, so its change script runs once with no specific item.
              Ind0 = RunChgForBeans.indexOf(Bean);
              if (Ind0 < 0) {
                RunChgForBeans.add(Bean);
                RunChgForBeans_Items.add(User.Item);
              }
              // a bean with several users gets its change script run without a specific item
              else RunChgForBeans_Items.put(Ind0, null);
            } 
          } 
      }};
    Ind = RunChgForBeans.count();
    {while (Ind > 0) {
        Ind--;
        ((TCompnt)RunChgForBeans.get(Ind)).runChgScript_Ex((TInspItem)RunChgForBeans_Items.get(Ind), "");
        // A script that changed the interrupt users may have left these lists stale, so the
        // remaining scripts are not run.
        if (FInterruptUsersModified) break;
      }};
    
  } finally {RunChgForBeans.Destroy();RunChgForBeans_Items.Destroy();FInterruptUsersModified = IntUsrModif;}
}

public String checkSharedIntPriors(TInspItem IV1Itm,
TInspItem IV2Itm) {
  return "";
}

public void set_Int(TInspItem Item,
String IntDevice,
int Prior,
boolean UseIfNotUsed) {
  
  int Ind = 0;
  TInterruptUser User, NewUser = null;
  
   // A null item or a missing list leaves everything unchanged.
   if ((InterruptUsers != null) && (Item != null)) {
      Ind = InterruptUsers.indexOf(IntDevice.toString());
      if (Ind < 0) {
        Ind = InterruptUsers.addObject(IntDevice.toString(), null);
      } 
      // each interrupt device holds a linked list of its users
      {
        User = (TInterruptUser)InterruptUsers.getObject(Ind);
        while (true) {
          if (User == null) break;
          if (User.Item == Item) {
            // For an existing user, only a different, non-negative priority is stored; a negative
            // Prior keeps the old one, and nothing is added twice.
            if (User.Priority != Prior) {
              if (Prior >= 0) {
                User.Priority = Prior;
                invalidateInterruptUsers(IntDevice.toString());
                ((TProject)this.FPE_Sts_PrjNode.Project).set_checkInterruptUsers();
              } 
            }
            return;
          } 
          User = User.Next;
        };
      }
      // A new user is pushed onto the head of the device's chain.
      NewUser = new TInterruptUser();
      NewUser.Next = (TInterruptUser)InterruptUsers.getObject(Ind);
      NewUser.Item = Item;
      NewUser.Priority = Prior;
      NewUser.UseIfNotUsed = UseIfNotUsed;
      // When the chain was empty, this bean's program defines are marked not updated.
      if (NewUser.Next == null) FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
      InterruptUsers.putObject(Ind, NewUser);
      FInterruptUsersModified = true;
      invalidateInterruptUsers(IntDevice.toString());
      ((TProject)FPE_Sts_PrjNode.Project).set_checkInterruptUsers();
  } 
}

public void reset_Int(TInspItem Item,
String IntDevice) {
  
  int Ind = 0;
  TInterruptUser User, PrevUser = null;
  
  if (InterruptUsers == null) return;
  Ind = InterruptUsers.indexOf(IntDevice.toString());
  if (Ind < 0) return;
  PrevUser = null;
  {
    User = (TInterruptUser)InterruptUsers.getObject(Ind);
    while (true) {
      if (User == null) break;
      // Users are matched by object identity; the head slot is rewritten when the match is first
      // in the chain.
      if (User.Item == Item) {
        if (PrevUser != null) PrevUser.Next = User.Next;
        else InterruptUsers.putObject(Ind, User.Next);
        User.Destroy();
        FInterruptUsersModified = true;
        invalidateInterruptUsers(IntDevice.toString());
        ((TProject)this.FPE_Sts_PrjNode.Project).set_checkInterruptUsers();
        return;
      } 
      PrevUser = User;
      User = User.Next;
    }}
}

/**
 * Returns an empty string unless Item's user has a priority of 0 or more and is not UseIfNotUsed,
 * and another user on the device has a different priority other than -1. Example: users A at 2 and
 * B at 3 give A the error naming B's node and component; B at -1 gives none. Only the first clash
 * in the chain is reported.
 */
public String checkInterrupt(TInspItem Item,
String IntDevice) {
  StringBuffer Result = new StringBuffer();
  int Ind = 0;
  int Prior = 0;
  TInterruptUser User = null;
  TCompnt Bean = null;
  
  Result.setLength(0);
  Ind = InterruptUsers.indexOf(IntDevice.toString());
  if (Ind < 0) return Result.toString();
  {
    User = (TInterruptUser)InterruptUsers.getObject(Ind);
    while (true) {
      if (User == null) break;
      if (User.Item == Item) break;
      User = User.Next;
    }}
  if (User == null) return Result.toString();
  Prior = User.Priority;
  if (Prior <= -1) return Result.toString();
  if (User.UseIfNotUsed) return Result.toString();
  User = (TInterruptUser)InterruptUsers.getObject(Ind);
  do {
    if ((User.Item != Item) && (User.Priority != Prior) && (User.Priority != -1)) {
      Result.setLength(0);
      Result.append("Interrupt priority sharing error");
      Bean = Beans.getBeanFromItem(User.Item);
      if (Bean != null) {
        Result.append(" (with ");
        Result.append(Bean.getProjectNodeName());
        Result.append(": \"");
        Result.append(Bean.getCompName());
        Result.append("\")");
      } 
      break;
    } 
    User = User.Next;
  }while (!(User == null));
  return Result.toString();
}

public boolean isInterruptUsed(String IntDevice) {
  boolean Result = false;
  int Ind = 0;
  
  Result = false;
  Ind = InterruptUsers.indexOf(IntDevice.toString());
  if (Ind >= 0) {
    // A device entry can remain with a null chain after its last user is removed, so the chain is
    // tested, not just the name.
    Result = InterruptUsers.getObject(Ind) != null;
  } 
  return Result;
}

/**
 * The head user's bean counts as the owner; the result is true once a later user belongs to a
 * different bean, e.g. chain B, B, C is shared, chain B, B is not.
 */
public boolean isInterruptShared(String IntDevice) {
  boolean Result = false;
  TInterruptUser User = null;
  TCompPred Own = null;
  TCompnt Bean = null;
  int Ind = 0;
  
  Result = false;
  Ind = InterruptUsers.indexOf(IntDevice.toString());
  if (Ind >= 0) {
    User = (TInterruptUser)InterruptUsers.getObject(Ind);
    if (User != null) {
      // owner:
      Own = Beans.getBeanFromItem(User.Item);
      do {
        if (User.Next == null) return Result;
        User = User.Next;
        Bean = Beans.getBeanFromItem(User.Item);
      }while (!(Own != Bean));
      Result = true;
      return Result;
    } 
  } 
  return Result;
}

@Override
public boolean isErrorInList(boolean IgnoreTS2Errors) {
  // Errors in the inherited list come first; compiler properties are consulted only when that list
  // is clean.
  if (super.isErrorInList(IgnoreTS2Errors)) return true;
  if (CompilerProperties != null) {
    if (CompilerProperties.containsAnyError(IgnoreTS2Errors)) return true;
  } 
  return false;
}

public void set_Buffer(TInspItem Item,
String Buffer) {
  useRes(Buffer.toString(), Item);
}

public void reset_Buffer(TInspItem Item,
String Buffer) {
  unuseRes(Buffer.toString(), Item);
}

public void set_Cap(TInspItem Item,
String CapName,
String InpPin,
Cmpnts.TPullMode Pull,
Cmpnts.TEdgeType Edge) {
  // Besides reserving the capture, symbols of timer CCF users tied to it are invalidated;
  // reset_Cap does the same on release.
  useRes(CapName.toString(), Item);
  invalidateSymbolsForTimerCCFUsers(CapName.toString(), Item);
}

public void reset_Cap(TInspItem Item,
String CapName,
String InpPin) {
  unuseRes(CapName.toString(), Item);
  invalidateSymbolsForTimerCCFUsers(CapName.toString(), Item);
}

public void set_Comp(TCompnt Bean,
String CompName,
String OutPin) {
}

public void reset_Comp(String CompName,
String OutPin) {
}

public byte[]  getTimerAttr(StringBuffer TimerName) {
  // Both branches copy exactly 32 bytes into a fresh array, so the caller never gets the source
  // array itself.
  byte[]  Result = new byte[32];
  int Ind = 0;
  
  Ind = SharedDevs.indexOf(TimerName.toString());
  if (Ind >= 0) {
    System.arraycopy(Devices.CPU_DEVICES_TimerFree_1, 0, Result, 0, 32);
    return Result;
  } 
  System.arraycopy(getResAttr(TimerName.toString()), 0, Result, 0, 32);
  return Result;
}

public double prescToTicks() {
  double Result = 0.0;
  double IClk = 1.0;
  double Clk = 1.0;
  
  IClk = getInternalClock();
  Clk = getTickReferenceClock();
  // Ratio of tick reference clock to internal clock, e.g. 8 MHz over 2 MHz gives 4.0; if either
  // clock is zero it falls back to 1.0.
  if ((IClk != 0.0) && (Clk != 0.0)) Result = (double)(Clk / IClk);
  else Result = 1.0;
  return Result;
}

public TPBoundariesArray  get_TimingVariants(TInspItem Itm,
String ResName,
long MinCount,
long MaxCount,
byte[]  Cls,
int Presc,
StringBuffer ErrorStr) {
  TPBoundariesArray  Result = null;
  int Ind = 0;
  TCompnt Bean = null;
  TShrdItem ShrItm = null;
  double RTITT = 0.0;
  TStringList Reasons = null;
  byte[]  Cls_Lcl = Cls;
  
  // The attribute bytes are cloned so that getTimingVariants cannot alter the caller's array.
  Cls_Lcl = Cls_Lcl.clone();
  Result = getTimingVariants(ResName.toString(), MinCount, MaxCount, Cls_Lcl, Presc);
  // Without direct variants, a shared device gets its timing from its bean, and any other existing
  // resource gets a clock error in ErrorStr; both error paths return null.
  if (Result == null) {
    Ind = SharedDevs.indexOf(ResName.toString());
    if (Ind >= 0) {
      
      Bean = (TCompnt)SharedDevs.getObject(Ind);
      if (!Bean.getSpeedModeEnabled(this.FPE_Sts_PrjNode.SpeedMode)) {
        StringBuffer sharedRtiError = new StringBuffer("Shared RTI is disabled");
        sharedRtiError.append(inCurSpeedModeNameInfo());
        ErrorStr.setLength(0);
        ErrorStr.append(sharedRtiError);
        return Result;
      }
      ShrItm = (TShrdItem)Bean.getSharedResItem();
      if (ShrItm == null) {
        // A shared device whose bean has no shared item raises an exception instead of returning
        // null.
        throw ExceptionDelphi.Create("Shared res item");
      }
      if (ShrItm.FTmng == null) return Result;
      RTITT = ShrItm.FTmng.getTotalTicks(this.FPE_Sts_PrjNode.SpeedMode);
      if (RTITT <= 0.0) {
        ErrorStr.setLength(0);
        ErrorStr.append("Error in RTI timing setting");
        return Result;
      } 
      // One boundary entry at index 1 is built from the total ticks: e.g. RTITT 10 gives from 10
      // in steps of 10 up to 2560.
      Result = ModelBnd.newBoundariesArray(1);
      if (Result == null) return Result;
      Result.Values.a[1].From = RTITT;
      Result.Values.a[1].Step = Result.Values.a[1].From;
      Result.Values.a[1].Till = 256.0 * Result.Values.a[1].From;
    } else if (existRes(ResName.toString())) {
      StringBuffer clockError = new StringBuffer("Error in source CPU clock");
      clockError.append(inCurSpeedModeNameInfo());
      ErrorStr.setLength(0);
      ErrorStr.append(clockError);
      Reasons = getDisabledClockReasons(ResName.toString());
      if ((Reasons != null) && (Reasons.count() > 0)) {
        // Disabled-clock reasons are joined with ';' and appended in parentheses to the clock
        // error.
        Reasons.setDelimiter(';');
        StringBuffer reasonsText = new StringBuffer(); 
        reasonsText.append(ErrorStr);
        reasonsText.append(" (");
        reasonsText.append(Reasons.getDelimitedText());
        reasonsText.append(')');
        ErrorStr.setLength(0);
        ErrorStr.append(reasonsText);
      } 
      if (Reasons != null) Reasons.Destroy();
    } 
  }
  else ModelBnd.sortBoundariesArray(Result);
  return Result;
}

public boolean set_Timing2(String ResName,
TInspItem Itm,
TTimingDefinitions Timing) {
  boolean Result = false;
  int Ind = 0;
  byte ADRes = 0;
  
  Ind = SharedDevs.indexOf(ResName.toString());
  if (Ind >= 0) return true;
  // Timing of kind 2048 is routed to the AD methods unless the item is FADerrItm: no items removes
  // the AD timing, otherwise the first item (index 1) and its bounds are set, with the resolution
  // taken only from a TTmngItem.
  if (Timing.Kind == 2048 && Itm != FADerrItm) {
    if (Timing.NumItems == 0) {
      {removeTimingAD(ResName, Itm, Timing.OverClock);
        Result = true;}
    } else {
      if (Itm instanceof TTmngItem) ADRes = ((TTmngItem)Itm).getAD_Resolution();
      else ADRes = 0;
      Result = setTimingAD(ResName, Timing.Items[1], Timing.Low[1], Timing.High[1], Itm, ADRes);
    }
    return Result;
  } 
  return setTiming2(ResName, Itm, Timing);
}

/**
 * Attempt 0 puts every write-once prescaler at its first allowed value; each later attempt
 * advances them like an odometer, the last entry moving fastest. Returns true for attempt 0 or
 * when a new combination was set; when none is left, or PokusNo is -1, prescalers without an
 * explicit request are released.
 */
public boolean startTimingAttempt(int PokusNo) {
  boolean Result = false;
  int Pocet = 0;
  TPLimit Limits = null;
  TStringList JoinValues = null;
  StringBuffer PrescName = new StringBuffer();
  StringBuffer CurVal = new StringBuffer();
  StringBuffer ReqVal = new StringBuffer();
  boolean NewCombination = false;
  long CurValue = 0L;
  int Ind = 0;
  int WOP_Ind = 0;
  long Set_Value = 0L;
  
  Pocet = 0;
  if ((FWriteOncePrescalers == null) || (FWriteOncePrescalers.count() == 0)) {
    Result = PokusNo == 0;
    return Result;
  }
  NewCombination = false;
  JoinValues = new TStringList();
  for (WOP_Ind = FWriteOncePrescalers.count() - 1; WOP_Ind >= 0; WOP_Ind--) {
    PrescName.setLength(0);
    PrescName.append(FWriteOncePrescalers.getName(WOP_Ind));
    CurVal.setLength(0);
    CurVal.append(FWriteOncePrescalers.getValue(WOP_Ind));
    ReqVal.setLength(0);
    ReqVal.append(getCpuSharedPrescalerRequestedValue(PrescName.toString()));
    // The value "#fixed#" counts as no explicit request.
    if ("#fixed#".contentEquals(ReqVal)) ReqVal.setLength(0);
    // Entries with attribute bit 161 set are switches chosen from JoinValues; the others are
    // numeric prescalers walked through their limit ranges.
    if (SYSTEM.TestBit(getResAttr(PrescName.toString()), 161, 256)) {
      if (ReqVal.length() == 0) {
        {
          SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
          Limits = getPrescaler(PrescName.toString(), pocetRef, "", JoinValues);
          Pocet = pocetRef.val;
        };
        SysUtils.DestroyNotNil(Limits);
        Limits = null;
        DelphiSystem.Assert(JoinValues.count() > 0, "TCpu.startTimingAttempt, JoinValues.Count > 0");
        // advance to the next switch value after the current one
        if ((PokusNo != 0) && (CurVal.length() != 0)) {
          Ind = JoinValues.indexOf(CurVal.toString());
          if (Ind >= 0) {
            Ind++;
            // Running past the last switch value wraps to the first without a new combination, so
            // the loop carries on to the previous entry.
            if (Ind >= JoinValues.count()) Ind = 0;
            else NewCombination = true;
          } else Ind = 0;
        } else Ind = 0;
        ReqVal.setLength(0);
        ReqVal.append(JoinValues.get(Ind));
      }
      FWriteOncePrescalers.put(WOP_Ind, (new StringBuffer().append(PrescName).append('=')).append(ReqVal).toString());
      setPrescalerSwitch(ReqVal.toString(), PrescName.toString());
    } 
    else {
      if (ReqVal.length() == 0) {
        {
          SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
          Limits = getPrescaler(PrescName.toString(), pocetRef, "", null);
          Pocet = pocetRef.val;
        }
        DelphiSystem.Assert(Limits != null, "TCpu.startTimingAttempt, (Limits <> nil)");
        DelphiSystem.Assert(Pocet > 0, "TCpu.startTimingAttempt, (Pocet > 0)");
        // advance to the next prescaler value after the current one
        if ((PokusNo != 0) && (CurVal.length() != 0)) {
          CurValue = SysUtils.StrToInt64(CurVal.toString());
          Set_Value = Limits.getCurFrom();
          {
            while (true) {
              if ((CurValue >= Limits.getCurFrom()) && (CurValue < Limits.getCurTill())) {
                Set_Value = CurValue + 1;
                NewCombination = true;
                break;
              } else {
                if (CurValue < Limits.getCurFrom()) {
                  Set_Value = Limits.getCurFrom();
                  NewCombination = true;
                  break;
                } 
              }
              if (--Pocet == 0) break;
              Limits.incCurPos();
            }
          }
        }
        else Set_Value = Limits.getCurFrom();
        Limits.Destroy();
      }
      else Set_Value = SysUtils.StrToInt(ReqVal.toString());
      FWriteOncePrescalers.put(WOP_Ind, (new StringBuffer().append(PrescName).append('=')).append(String.valueOf(Set_Value)).toString());
      setPrescaler(PrescName.toString(), this, Set_Value);
    }
    // Each visited prescaler is marked as fixed in the code; once one entry advances without
    // wrapping, the earlier entries keep their values.
    setSharedPrescalerFixedInTheCode(PrescName.toString(), true, true);
    if (NewCombination) break;
  }
  JoinValues.Destroy();
  Result = (PokusNo == 0) || NewCombination;
  if ((PokusNo == -1) || !Result) {
    // release all prescalers that were not requested explicitly
    for (WOP_Ind = FWriteOncePrescalers.count() - 1; WOP_Ind >= 0; WOP_Ind--) {
      PrescName.setLength(0);
      PrescName.append(FWriteOncePrescalers.getName(WOP_Ind));
      ReqVal.setLength(0);
      ReqVal.append(getCpuSharedPrescalerRequestedValue(PrescName.toString()));
      if ("#fixed#".contentEquals(ReqVal)) ReqVal.setLength(0);
      if (SYSTEM.TestBit(getResAttr(PrescName.toString()), 161, 256)) {
        if (ReqVal.length() == 0) {
          FWriteOncePrescalers.put(WOP_Ind, (new StringBuffer().append(PrescName).append('=')).toString());
          releasePrescalerSwitch(PrescName.toString());
          setSharedPrescalerFixedInTheCode(PrescName.toString(), false, true);
        } 
      } 
      else {
        if (ReqVal.length() == 0) {
          // Numeric entries are released by setting the value -1, switches by releasing the
          // switch; explicitly requested entries keep their setting.
          FWriteOncePrescalers.put(WOP_Ind, (new StringBuffer().append(PrescName).append("=-1")).toString());
          setPrescaler(PrescName.toString(), this, -1);
          setSharedPrescalerFixedInTheCode(PrescName.toString(), false, true);
        } 
      }
    }}
  return Result;
}

}
