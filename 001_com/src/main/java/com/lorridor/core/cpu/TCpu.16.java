/*
 * Generates timing symbols for a CPU component and manages timer use and event priority values.
 * makeTicksDefines can define tick symbols. It then converts ticks to a time value with
 * prescToTicks and getInternalClock and passes that to makeTimeDefines. makeTimeDefines converts
 * the time into several units and frequencies and writes each through makeTimeValue and
 * defineTmgPrgSymb. useTimer and unuseTimer either edit a shared timer's user list or reserve or
 * release the timer and then invalidate the beans that depend on it. The priority methods read the
 * PrioritySwap and PriorityLess flags, and getSelEventPriorityValue narrows Limits entries for the
 * duration of a selection and restores their ranges afterwards.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TLimit;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCaptItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt
{
 //flags about current priority conditions
 public boolean PrioritySwap;
 /**
  * Together with a nonnegative interrupt priority, makes getSelEventPriorityValue hold back one
  * level and makes getSameAsIntEventPriority add one when PrioritySwap is off.
  */
 public boolean PriorityLess;
 /**
  * Timer names found here by indexOf are treated as shared; the object attached to each entry is
  * cast to TCompPred to reach its user list.
  */
 public TStringList SharedDevs;
 
 /**
  * Defines up to three symbols: Symbol+Suffix with the rounded value, Symbol+'R'+Suffix with a
  * scaled value, and Symbol+'E'+Suffix with its exponent; values above 2147483647 get "toobig"
  * instead.
  */
 public void makeTimeValue(String Symbol, String Suffix, double Value, boolean NormalVal, boolean MulVal, byte MaxExp, CpuComponents.TDefineSymbType DefSymb) {
   byte Exp;
   Exp=0;
   if (Value<=2.147483647E09) {
     //compute some results
     if (NormalVal) defineTmgPrgSymb(DefSymb,Symbol+Suffix,String.valueOf(SYSTEM.Round(Value)));
     if (MulVal) {
        Exp=0;
        // Scales by 256 until the value reaches 16777216 or Exp reaches MaxExp, so that R / 256^E
        // equals the value; e.g. 1.5 with MaxExp 3 gives 384, 98304, 25165824, so R=25165824 and
        // E=3. The small tolerance stops a value just under the bound from being scaled again.
        while ((Value+0.000001<1.6777216E07)&&(Exp<MaxExp)) {
          Value=Value*(1<<8); Exp++;
        }
        defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix,Utils.extendedToStr(Value));
        defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix,String.valueOf(Exp));
     }    
   } else //value is too large
   {
     if (NormalVal) defineTmgPrgSymb(DefSymb,Symbol+Suffix,"toobig");
     if (MulVal) {
        defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix,"toobig");
        defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix,"toobig");
     }    
   }    
 }
 
 /**
  * With Max set, truncates after adding 9e-10, so 4.9999999995 gives 5 and not 4. Otherwise rounds
  * up: 3.2 gives 4, while 3.0000000005 is treated as whole and returned unchanged. Values above
  * 2147483647 pass through unchanged, and makeTimeValue then reports them as "toobig".
  */
 public double roundValueForInterval(boolean Max, double Value)
 {
   double Result=0.0;
   if (Value<=2.147483647E09) {
     if (Max) //maximum value - round down to integer
     {
       Result=SYSTEM.Trunc(Value+0.0000000009);
     } else {
       //minimum value - round up to next integer
       if (SYSTEM.Frac(Value)>0.000000001) {
         Result=SYSTEM.Trunc(Value+1.0);
       } else Result=Value;
     }
     
   } else Result=Value;
   return Result;
 }

 /**
  * TimeTypes bits choose the outputs: 2 gives whole unit values, 8 gives R/E scaled values, 4
  * gives real strings, 0x10 gives whole frequencies and 0x20 gives R/E frequencies. Bit 0x40
  * rounds down, 0x80 rounds up, and 0x100 multiplies instead of divides when converting to ms and
  * s.
  */
 public void makeTimeDefines(int TimeNum, boolean ForceSuffix, double Time_us, String Symbol, int TimeTypes, byte MaxExp)
 {
     StringBuffer Suffix=new StringBuffer();
     StringBuffer RealValueStr=new StringBuffer();
     double MHz=0.0;
     double DefVal=0.0;
     boolean Time_Max=false; 
     boolean RoundInterval=false;
     boolean NormalVal=false;
     boolean MulVal=false;
     
     // The suffix is empty only for TimeNum<=0 without ForceSuffix; e.g. TimeNum 0 with
     // ForceSuffix gives "0", and -1 with ForceSuffix gives "-1".
     if ((TimeNum<=0)&&(!ForceSuffix)) Suffix.setLength(0); 
      else
     {
       Suffix.setLength(0); Suffix.append(String.valueOf(TimeNum));
     }
     
     CpuComponents.TDefineSymbType DefSymb;
     // A nonnegative TimeNum defines list items, and a negative one defines plain symbols.
     if (TimeNum>=0) 
      DefSymb=CpuComponents.TDefineSymbType.defLIST_ITEM; 
    else DefSymb=CpuComponents.TDefineSymbType.defSYMBOL;
     
     // A negative time means undefined: every symbol the selected bits would produce is set to
     // "undef", using the same names as below, and nothing else is defined.
     if (Time_us<0.0)
     {
       if ((2&TimeTypes)!=0)
       {
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_us","undef");
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_ms","undef");
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_s","undef");
       }   
       if ((4&TimeTypes)!=0)
       {
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_real","undef");
         if ((0x100&TimeTypes)==0) defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_real_us","undef");
       }   
       if ((8&TimeTypes)!=0)
       {
         defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix+"_us","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix+"_ms","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix+"_s","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix+"_us","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix+"_ms","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix+"_s","undef");
       }   
       if ((0x10&TimeTypes)!=0)
       {
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_MHz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_kHz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_Hz","undef");
       }   
       if ((0x20&TimeTypes)!=0)
       {
         defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix+"_MHz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix+"_kHz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'R'+Suffix+"_Hz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix+"_MHz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix+"_kHz","undef");
         defineTmgPrgSymb(DefSymb,Symbol+'E'+Suffix+"_Hz","undef");
       }   
       return;
     }   
     // Bit 0x40 alone already turns rounding on, and then rounds down; bit 0x80 without 0x40
     // rounds up.
     Time_Max=(0x40&TimeTypes)!=0;
     RoundInterval=((0x80&TimeTypes)!=0)||((0x40&TimeTypes)!=0);
     
     if (((2&TimeTypes)!=0)||((8&TimeTypes)!=0))
     {
       NormalVal=(2&TimeTypes)!=0;
       MulVal=(8&TimeTypes)!=0;
       if (RoundInterval) 
         DefVal=roundValueForInterval(Time_Max,Time_us); else
         DefVal=Time_us;
       makeTimeValue(Symbol.toString(), Suffix+"_us", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
         
       // Each unit is converted from Time_us and then rounded on its own. With 0x100, Time_us=2
       // gives 2000 for _ms and 2e6 for _s, instead of 0.002 and 0.000002.
       if ((0x100&TimeTypes)!=0)
         DefVal=Time_us*1000; else DefVal=Time_us/1000;
       if (RoundInterval)
          DefVal=roundValueForInterval(Time_Max,DefVal);
       makeTimeValue(Symbol.toString(), Suffix+"_ms", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
         
       if ((0x100&TimeTypes)!=0)
          DefVal=Time_us*1E6; else DefVal=Time_us/1E6;
       if (RoundInterval)
          DefVal=roundValueForInterval(Time_Max,DefVal);
       makeTimeValue(Symbol.toString(), Suffix+"_s", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
     }
     // With 0x100, _real holds Time_us*1E6 and no _real_us is written, which matches the undef
     // branch skipping _real_us when 0x100 is set.
     if ((4&TimeTypes)!=0)
     {
       if ((0x100&TimeTypes)!=0)
       {
         RealValueStr.setLength(0);
         RealValueStr.append(Utils_Convert.realToStr1_12(Time_us*1E6));
       } else
       {
         defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_real_us", Utils_Convert.realToStr1_12(Time_us));
         RealValueStr.setLength(0);
         RealValueStr.append(Utils_Convert.realToStr1_12(Time_us/1E6));
       }   
       defineTmgPrgSymb(DefSymb,Symbol+Suffix+"_real",RealValueStr.toString());
     }   
     if (((0x10&TimeTypes)!=0)||((0x20&TimeTypes)!=0))
     {
       NormalVal=(0x10&TimeTypes)!=0;
       MulVal=(0x20&TimeTypes)!=0;
       // The reciprocal of the time gives MHz; e.g. 2 µs gives 0.5 MHz, 500 kHz and 500000 Hz. A
       // zero time yields 0 for every frequency rather than an infinite value.
       if (Time_us==0.0) MHz=0.0; else MHz=1.0/Time_us;
       if (RoundInterval) 
         DefVal=roundValueForInterval(Time_Max,MHz); else
         DefVal=MHz;
       makeTimeValue(Symbol.toString(), Suffix+"_MHz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
         
       DefVal=MHz*1000;
       if (RoundInterval)
          DefVal=roundValueForInterval(Time_Max,DefVal);
       makeTimeValue(Symbol.toString(), Suffix+"_kHz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
         
       DefVal=MHz*1E6;
       if (RoundInterval)
          DefVal=roundValueForInterval(Time_Max,DefVal);
       makeTimeValue(Symbol.toString(), Suffix+"_Hz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
     }
 }
 
 /**
  * Bit 1 alone controls the tick symbols; makeTimeDefines is called regardless and applies its own
  * bits.
  */
 public void  makeTicksDefines(int TimeNum, boolean ForceSuffix, double Ticks, String Symbol, int TimeTypes, byte MaxExp)
 {
     StringBuffer Suffix=new StringBuffer();
     double IntTicks=0.0;
     if ((1&TimeTypes)!=0)
     {
      if ((TimeNum<=0)&&(!ForceSuffix)) Suffix.setLength(0); 
       else
     {
       Suffix.setLength(0); Suffix.append(String.valueOf(TimeNum));
     }
     
     CpuComponents.TDefineSymbType DefSymb;
     if (TimeNum>=0) DefSymb=CpuComponents.TDefineSymbType.defLIST_ITEM; else DefSymb=CpuComponents.TDefineSymbType.defSYMBOL;
       
      if (Ticks<0) {
        defineTmgPrgSymb(DefSymb,Symbol.toString()+Suffix+"_ticks","undef");
        defineTmgPrgSymb(DefSymb,Symbol.toString()+Suffix+"_ticksR","undef");
      } else {
        IntTicks=Ticks;
        // Bit 0x80 rounds ticks up (12.3 gives 13), and 0x40 truncates (12.7 gives 12). _ticksR
        // always keeps the unrounded count.
        if ((0x80&TimeTypes)!=0)
        {
          if (SYSTEM.Frac(IntTicks)!=0) {
	        IntTicks=IntTicks+1.0-SYSTEM.Frac(IntTicks);
          }   
        } else if ((0x40&TimeTypes)!=0) IntTicks=IntTicks-SYSTEM.Frac(IntTicks);
            defineTmgPrgSymb(DefSymb,Symbol.toString()+Suffix+"_ticks",Utils.extendedToStr(IntTicks));
            defineTmgPrgSymb(DefSymb,Symbol.toString()+Suffix+"_ticksR",Macros.realToMacroValue(Ticks));
      }   
       
     }
     
     // A clock below 1e-9 counts as unknown, so -1 is passed and the time symbols become "undef".
     // Otherwise Ticks/prescToTicks()/clock is passed as Time_us; e.g. 1000 ticks, prescToTicks 2
     // and clock 4 give 125.
     if (getInternalClock()<0.000000001) makeTimeDefines(TimeNum,ForceSuffix,-1.0,Symbol.toString(),TimeTypes, MaxExp);
      else
      makeTimeDefines(TimeNum,ForceSuffix,((Ticks/prescToTicks())/getInternalClock()),Symbol.toString(),TimeTypes, MaxExp);
 }
 
 public String getTimerCounter(String TimerName) //return name of the counter of this timer, empty if the timer is shared
 {
   StringBuffer Result=new StringBuffer();
   int Ind;
   // A shared timer has no counter of its own to report, so an empty string is returned; otherwise
   // the result is the timer's father in the TimerCounter device category.
   Ind=SharedDevs.indexOf(TimerName.toString());
   if (Ind>=0) //this timer is shared
   {
     Result.setLength(0);
     return Result.toString();
   } else //get counter
   {
     Result.setLength(0);
     Result.append(getFather(TimerName.toString(),Devices.CPU_DEVICES_TimerCounter));
     return Result.toString();
   }   
 }
 
 /**
  * Collects the timer's counter fathers and merges their families into one list without
  * duplicates. Each member's resource owner item, other than Item itself, then has its bean's
  * macro defines invalidated, and its counter is rechecked when it is a TCfpiItem or TCaptItem.
  */
 public void invalidateSymbolsForTimerCCFUsers(String TimerName, TInspItem Item) {
   TStringList Users = null;
   int ind,uind;
   int ikona;
   TInspItem OwItem;
   TStringList Fthrs=getFathers(TimerName.toString(),Devices.CPU_DEVICES_TimerCounter);
   TStringList Families=new TStringList();
   try {
   ind=Fthrs.count();
    while (ind>0) {
      ind--;
      Users=getFamily(Fthrs.get(ind));
      try {
      uind=Users.count();
      while (uind>0) {
        uind--;
        if (Families.indexOf(Users.get(uind))<0)
          Families.add(Users.get(uind));
      }
      } finally {
      // Each family list is destroyed right after merging, even if merging throws.
      Users.Destroy();
      }
    }
    ind=Families.count();
    ikona=0;
    while (ind>0) {
      ind--;
      // getResOwnerItem reads and updates ikona through the reference wrapper, and the updated
      // value is carried into the next lookup.
      SYSTEM_PLONGINT ikonaRef=new SYSTEM_PLONGINT(ikona);
      OwItem=getResOwnerItem(Families.get(ind),ikonaRef); ikona=ikonaRef.val;
      if ((OwItem!=null)&&(OwItem!=Item))
      {
        if (Beans.getBeanFromItem(OwItem)!=null) {
          /* check next bean users */
          Beans.getBeanFromItem(OwItem).invalidateMacroDefines(false);
          if ((OwItem instanceof TCfpiItem)&&(((TCfpiItem)OwItem).getCounter()!=null)) {
               ((TCfpiItem)OwItem).getCounter().checkIt_Ex();
          } else
          if ((OwItem instanceof TCaptItem)&&(((TCaptItem)OwItem).FCounter!=null)) {
               ((TCaptItem)OwItem).FCounter.checkIt_Ex();
          }
        }   
      }   
    }    
   } finally {
   Families.Destroy();
   Fthrs.Destroy();
   }
 }
 /**
  * For a shared timer, only the component's name is added to the shared user list, and there is no
  * reservation or invalidation; otherwise the timer is reserved and dependent beans are refreshed.
  */
 public void useTimer(String TimerName, TInspItem Item, boolean PWM, boolean PPG) {
  TStringList Users = null;
  int i;
  i=SharedDevs.indexOf(TimerName.toString());
  if (i>=0) { //this timer is shared
    Users=((TCompPred)SharedDevs.getObject(i)).getSharedResUsers();
    if (Users!=null)
      Users.add(Beans.getCompFromItem(Item,FPE_Sts_PrjNode).getCompName());
  } else
  {
    useRes(TimerName.toString(),Item);
    invalidateSymbolsForTimerCCFUsers(TimerName.toString(),Item);
  }    
 }

 public void unuseTimer(String TimerName, TInspItem Item, boolean PWM) 
 {
  TStringList Users = null;
  int i;
  i=SharedDevs.indexOf(TimerName.toString());
  if (i>=0)
  {
    Users=((TCompPred)SharedDevs.getObject(i)).getSharedResUsers();
    if (Users!=null) {
      // Removes only the first matching name; a name that is absent is ignored.
      i=Users.find_Java(Beans.getCompFromItem(Item, FPE_Sts_PrjNode).getCompName());
      if (i>=0) Users.delete(i);
    }
  } else {
    unuseRes(TimerName.toString(),Item);
    invalidateSymbolsForTimerCCFUsers(TimerName.toString(),Item);
  }    
 }
 
 public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) {
   return DevsProc.devsproc_getSelPriorityValue(Priority.toString(),Pocet,Limits,PrioritySwap);
 }
 
 //limits parameters count from 1..
 public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
   int Result=0;
   TLimit ChangedMinValue = null;
   TLimit ChangedDisValue = null;
   int ChangedMinI = 0;
   int ChangedDisI = 0;
   boolean ResultReady=false;
  //get real priority value
  Result=-1;
  WarnMsg.setLength(0);
  if ("same as interrupt".contentEquals(Priority)) {
      Result=-1;
  } else {
    if ("interrupts disabled".contentEquals(Priority)) { //'interrupts disabled'
      // Moving the cursor to the last position with incCurPos changes Limits and is not undone.
      // Without limits, the result is 1 for disabled and 0 for enabled.
      if ((Pocet>0) && (Limits!=null))
      {
        if (!PrioritySwap) 
        {
           /* not continuous */
           while (Pocet>1) {
             Limits.incCurPos(); Pocet--;
           }
           Result=(int)Limits.getCurTill();
        } else //swap priority, lowest value with highest priority level
         { Result=(int)Limits.getCurFrom();
         }
      } else {
        Result=1;
      }   
    } else 
    if ("interrupts enabled".contentEquals(Priority)) { //'interrupts enabled'
      if ((Pocet>0) && (Limits!=null))
      {
        if (PrioritySwap) 
        {
           /* not continuous */
           while (Pocet>1) {
             Limits.incCurPos(); Pocet--;
           }
           Result=(int)Limits.getCurTill();
        } else
         { Result=(int)Limits.getCurFrom();
         }
      } else {
        Result=0;
      }   
    } else 
    {
      if ((Pocet==0)||(Limits==null)) return -1;
      //first - reserve a last value for same priority as interrupt
      ChangedMinI=-1; ChangedDisI=-1;
      ChangedMinValue=new TLimit();
      ChangedDisValue=new TLimit();

      try {
      // Holds back one level: without swap, the current range's From is raised by one, e.g. 0..7
      // becomes 1..7 for the selection. A single-value range is skipped instead, which uses up one
      // position. A Priority text equal to the held-back level is returned at once.
      if (PriorityLess&&(IntrPriority>=0)) {
        if (!PrioritySwap) {
          if (new String(Priority).contentEquals(String.valueOf(Limits.getCurFrom())))
            return (int)Limits.getCurFrom();
          if (Limits.getCurFrom()<Limits.getCurTill()) { 
            ChangedMinI=Limits.getCurPos();
            ChangedMinValue.From=Limits.getCurFrom();
            ChangedMinValue.Till=Limits.getCurTill();
            Limits.setCurFrom(Limits.getCurFrom()+1);
          } else { /* increase curr pos ind */
            Limits.incCurPos();
            Pocet--;
          }
        } else /* priority swap checked */
        {
           if (new String(Priority).contentEquals(String.valueOf(Limits.getCurTill())))
             return (int)Limits.getCurTill();
            // With swap, the held-back level is the Till of the last position, CurPos+Pocet-1,
            // lowered by one.
            ChangedMinI=Limits.getCurPos();
            ChangedMinI=ChangedMinI+Pocet-1;
            if (Limits.c.a[ChangedMinI].From<Limits.c.a[ChangedMinI].Till) {
              ChangedMinValue.From=Limits.c.a[ChangedMinI].From;
              ChangedMinValue.Till=Limits.c.a[ChangedMinI].Till;
              Limits.c.a[ChangedMinI].Till--;
            } else {
              ChangedMinI=-1;
              Pocet--;
            }   
        }   
      }   
      ResultReady=false;
      // A second level is held back at the opposite end: the current From with swap, or the last
      // position's Till without. A Priority equal to that level is returned directly and skips
      // getSelPriorityValue.
      if (PrioritySwap) {
         /* check first priority limit - but not decrease max - sets same as inter priority*/
         if (new String(Priority).contentEquals(String.valueOf(Limits.getCurFrom()))) {
           Result=(int)Limits.getCurFrom(); ResultReady=true;
         } else 
         if (Limits.getCurFrom()<Limits.getCurTill()) {
           ChangedDisI=Limits.getCurPos();
           ChangedDisValue.From=Limits.getCurFrom();
           ChangedDisValue.Till=Limits.getCurTill();
           Limits.setCurFrom(Limits.getCurFrom()+1);
         } else { /* next pos limit */
           Limits.incCurPos();
           Pocet--;
         }
      } else
      {
        /* check last pos, but not decrease min value - will sets same as interrupt */
        ChangedDisI=Limits.getCurPos();
        ChangedDisI=ChangedDisI+Pocet-1;
        if (new String(Priority).contentEquals(String.valueOf(Limits.c.a[ChangedDisI].Till))) {
          Result=(int)Limits.c.a[ChangedDisI].Till; ChangedDisI=-1;
          ResultReady=true;
        } else if (Limits.c.a[ChangedDisI].From<Limits.c.a[ChangedDisI].Till) {
          ChangedDisValue.From=Limits.c.a[ChangedDisI].From;
          ChangedDisValue.Till=Limits.c.a[ChangedDisI].Till;
          Limits.c.a[ChangedDisI].Till--;
        } else {
          ChangedDisI=-1;
          Pocet--;
        }   
      }
      // The remaining ranges and position count go to the ordinary selection.
      if (!ResultReady) Result=getSelPriorityValue(Priority.toString(),Pocet,Limits);
      } catch (Exception ex) {
         if (PEDebug.isFSLdebug()) ex.printStackTrace();
         Result=-1;
      }   
      // The narrowed ranges are restored even after an exception. Min is restored last because,
      // when both indexes point to one entry, its snapshot was taken first and holds the original
      // range.
      if (ChangedDisI!=-1) {
         Limits.c.a[ChangedDisI].From=ChangedDisValue.From;
         Limits.c.a[ChangedDisI].Till=ChangedDisValue.Till;
      }   
      if (ChangedMinI!=-1) {
         Limits.c.a[ChangedMinI].From=ChangedMinValue.From;
         Limits.c.a[ChangedMinI].Till=ChangedMinValue.Till;
      }   
      ChangedMinValue.Destroy();
      ChangedDisValue.Destroy();      
    }   
  }    
  return Result;
 }
 
 /**
  * Returns IntrPriority, plus one when PriorityLess is set and PrioritySwap is not, e.g. 3 gives
  * 4; a negative priority is returned unchanged.
  */
 public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority)
 {
   int Result=0;
   Result=IntrPriority;
   /* shift to next priority if not swap and less */
   if ((Result>=0)&&(!PrioritySwap)&&(PriorityLess)) Result=Result+1;        
   return Result;
 }

};
