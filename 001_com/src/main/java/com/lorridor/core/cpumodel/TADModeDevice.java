/*
 * Models an analog mode device whose timing is met by picking prescaler values from a list of
 * allowed intervals. tryTiming checks the items requested in WantedTiming against those intervals
 * and the scale factor it is given, records the chosen period and prescaler for each item, and
 * returns 0 on success or 1 on failure. timingStatusOK, writeTimingErrors and
 * getTimingPossibilities then read those results: whether every item was met, one error line
 * naming unmet items or a slow clock, and the full list of reachable periods.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

// abstract analog modes:

public class TADModeDevice extends TPortLikeDevice {

   /**
    * Per-item success flags at indices 1 to 19; only the constructor and clearTimingFunctionality
    * reset them, so writeTimingErrors reports items left unmet since the last reset.
    */
   public boolean[] FSatisfied;
   public boolean FClockSlow; // pokud je ADClock < minClock - pro tryTiming & writeTimingErrors
   /**
    * Allowed prescaler intervals, read at indices 1 to PrescNum, with From and Till both
    * inclusive.
    */
   public TLimitArray presc; // prescalerovy interval
   public int PrescNum;
   public long PrescAct;
   /**
    * Lower limit for Clock / Prs; a smaller quotient makes tryTiming fail with FClockSlow set.
    */
   public long minClock;
   public TTimingDefinitions WantedTiming;

   public void _init() {
      if (_init_called)
         return;
      super._init();
      FSatisfied = new boolean[20];
   }

   public void _copy(TADModeDevice _origin) {
      super._copy(_origin);
      System.arraycopy(_origin.FSatisfied, 0, FSatisfied, 0, 20);
      FClockSlow = _origin.FClockSlow;
      presc = _origin.presc == null ? null : _origin.presc.duplicate();
      PrescNum = _origin.PrescNum;
      PrescAct = _origin.PrescAct;
      minClock = _origin.minClock;
      WantedTiming = _origin.WantedTiming == null ? null
                     : (TTimingDefinitions) _origin.WantedTiming._clone();
   }

   public Object _clone() {
      TADModeDevice dest = new TADModeDevice();
      dest._copy(this);
      return dest;
   }

   public TADModeDevice() {
      int i = 0;
      _init();
      presc = null;
      PrescNum = 0;
      PrescAct = 0;
      minClock = 0;
      FClockSlow = false;
      // Kind 1 means no timing demand: timingStatusOK and writeTimingErrors treat it as met, and
      // tryTiming accepts it once presc is set.
      WantedTiming = new TTimingDefinitions();
      WantedTiming.Kind = 1;
      WantedTiming.NumItems = 0;
      for (i = 1; i <= 16; i++) {
         WantedTiming.Items[i] = 0;
         WantedTiming.Low[i] = 0;
         WantedTiming.High[i] = 0;
         WantedTiming.Satisfied[i] = false;
         WantedTiming.Total[i] = 0;
         WantedTiming.Over[i] = 0;
         WantedTiming.Ctr[i] = 0;
         WantedTiming.CompVal[i] = 0;
         WantedTiming.Presc[i] = 0;
         FSatisfied[i] = false;
      }
      WantedTiming.Prescaler = 0;
      WantedTiming.OverClock = false;
   }

   public void Destroy() {
      if (presc != null) {
         presc.Destroy();
         presc = null;
      }
      SysUtils.DestroyNotNil(WantedTiming);
      WantedTiming = null;

      super.Destroy();
   }

   public void clearTimingFunctionality(boolean ClearingAll) {

      int i = 0;

      super.clearTimingFunctionality(ClearingAll);
      for (i = 1; i <= 19; i++) {
         FSatisfied[i] = false;
      }

   }

   public void clearTimingStatus() {

      short i = 0;

      // A usable device keeps its flags; otherwise item flags are cleared only for a real request
      // of 1 to 16 items.
      if (usable())
         return;

      if (WantedTiming.NumItems >= 1 && WantedTiming.NumItems <= 16) {
         if (WantedTiming.Kind != 1) {
            for (i = 1; i <= WantedTiming.NumItems; i++)
               WantedTiming.Satisfied[i] = false;
         }
      }
   }

   public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs) {

      int Result = 0,
          i = 0,
          j = 0;
      double p = 0;
      long pc = 0;
      boolean doExit = false;

      Result = 1;
      FClockSlow = false;
      // Clears the previous per-item results in WantedTiming; FSatisfied keeps its values.
      clearTimingStatus();

      // Early checks run in a fixed order, usable, missing intervals, Kind 1, no items, a zero
      // item, then the clock floor, and the first one that applies decides the result.
      if (usable()) {
         FTimingPossible = true;
         return 0;
      }

      if (presc == null)
         return Result;

      if (WantedTiming.Kind == 1) {
         FTimingPossible = true;
         return 0;
      }

      if (WantedTiming.NumItems == 0)
         return Result;

      // An item value of 0 fails the whole request.
      for (i = 1; i <= WantedTiming.NumItems; i++) {
         if (WantedTiming.Items[i] == 0)
            return Result;
      }

      // Check minimal clock
      if (Clock / Prs < minClock) {
         // Example: Clock 8 and Prs 2 give 4, so a minClock of 5 sets FClockSlow and fails here.
         FClockSlow = true;
         return Result;
      }

      // With a fixed prescaler, it must lie in some interval, and its single period p = Prescaler
      // * Prs must fall within every item's Low to High range; Prescaler 8 and Prs 0.5 give p 4,
      // which meets an item with Low 2 and High 6.
      if (WantedTiming.Prescaler > 0) {
         // A prescaler is specified - do we have it?
         for (i = 1; i <= PrescNum; i++)
            if (presc.a[i].From <= WantedTiming.Prescaler &&
                presc.a[i].Till >= WantedTiming.Prescaler)
               break;
         if (i > PrescNum) {
            // Is not a good prescaler
            return Result;
         }
         p = WantedTiming.Prescaler * Prs;
         j = 1;
         // The loop goes on after a failed item, so items that do fit are still recorded before 1
         // is returned.
         while (j <= WantedTiming.NumItems) {
            if (WantedTiming.Low[j] <= p && WantedTiming.High[j] >= p) {
               // We are OK for the period
               if ((FTimBoundsFunc == null || FTimBoundsFunc.f(p)) ) {
                  WantedTiming.Ctr[j] = p;
                  WantedTiming.CompVal[j] = 0;
                  WantedTiming.Total[j] = p;
                  WantedTiming.Presc[j] = WantedTiming.Prescaler;
                  WantedTiming.Satisfied[j] = true;
                  FSatisfied[j] = true;
               }
               else {
                  doExit = true; // wanted timing not possible to be accomplished
               }
            }
            else {
                doExit = true; // wanted timing not possible to be accomplished
            }
            j++;
         }
         if (doExit) {
            // Is not a good prescaler
            return Result;
         }
      }//Prescaler > 0
      else { //Prescaler <=0
         // No prescaler specified
         j = 1;
         // Without a fixed prescaler each item picks its own: intervals are scanned in order and
         // values from From upward, and the first p within Low to High that FTimBoundsFunc accepts
         // wins. With interval 1 to 4, Prs 2, Low 5 and High 7, p 2 and 4 are tried and rejected,
         // then 6 fits, giving Presc 3 and Total 6.
         while (j <= WantedTiming.NumItems ) {
            // Correct capacity ?
            i = 1;
            p = 0;
            pc = 0;
            while (i <= PrescNum) {
               pc = presc.a[i].From;
               while (pc <= presc.a[i].Till) {
                  p = pc * Prs;
                  if (WantedTiming.Low[j] <= p &&
                      WantedTiming.High[j] >= p && (FTimBoundsFunc == null ||
                      FTimBoundsFunc.f(p)
                                                   )
                     )
                     break;
                  pc++;
               }
               // pc still within Till means the inner loop broke on a match, so the interval scan
               // stops with i on that interval.
               if (pc <= presc.a[i].Till)
                  break;
               i++;
            }
            // i past PrescNum means no interval had a fitting value for this item.
            if (i > PrescNum) {
               doExit = true; // wanted timing not possible to be accomplished
            }
            else {
               // Wanted period if possible for this item
               WantedTiming.Ctr[j] = p;
               WantedTiming.CompVal[j] = 0;
               WantedTiming.Total[j] = p;
               WantedTiming.Presc[j] = pc;
               WantedTiming.Satisfied[j] = true;
               FSatisfied[j] = true;
            }
            j++;
         }
         if (doExit) {
            // We are done, but there are some non supported timer interval bits
            return Result;
         }
      }// Prescaler > 0 else

      // Reached only when every item was met in the branch taken.
      FTimingPossible = true;
      Result = 0;

      return Result;
   }

   public void disableTiming() {
      int i = 0;
         // Clears WantedTiming's flags but not FSatisfied.
         for (i = 1; i <= 16; i++) {
            WantedTiming.Satisfied[i] = false;
         }
   }

   public boolean timingStatusOK() {

      short i = 0;
      boolean res;

      if (usable())
         return true;

      if (WantedTiming.Kind == 1)
         return true;

      // A NumItems outside 1 to 19, including 0, counts as not met.
      if (WantedTiming.NumItems >= 1 && WantedTiming.NumItems <= 19) {
         res = true;
         for (i = 1; i <= WantedTiming.NumItems; i++) {
            if (WantedTiming.Satisfied[i] == false) {
               res = false;
               break;
            }
         }
         return res;
      }

      return false;
   }

   public void writeTimingErrors(TNameField DevNames, TStringList ErrList) {
      StringBuffer s = new StringBuffer();
      short i = 0;

      if (usable())
         return;
      if (WantedTiming.Kind == 1)
         return;

      // Is mode-like or some another hw but with timing properties

      s.setLength(0);

      // Unmet indices are taken from FSatisfied and joined with commas, for example "2,4".
      for (i = 1; i <= WantedTiming.NumItems; i++) {
         if (FSatisfied[i] == false) {
            if (s.length() == 0) {
               s.setLength(0);
               s.append(String.valueOf(i));
            } else {
               s.append(',');
               s.append(String.valueOf(i));
            }
         }
      }

      // Exactly one line is added, in this priority: slow clock, then the bracketed list of unmet
      // items, then the mutually-incompatible message when every item was met on its own.
      if (FClockSlow)
         ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').
                     append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_LOWADCLOCK)).toString()
                    );
      else if (s.length() != 0)
         ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').
                     append(Messgs.getMsg(Messgs.TMsgId.
                                     msgMODEL_TIMING_INCORRECT_ITMS)).append('[').
                     append(s).append(']').toString());
      else
         ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').
                     append(Messgs.getMsg(Messgs.TMsgId.
                                     msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE)).toString()
                    );
   }

   public TPBoundariesArray getTimingPossibilities(TDevHierarchy OwnerPresc, int ix, int jx,
                                                   double clock, double pres, long MinCount, long MaxCount,
                                                   SYSTEM_PBOOLEAN DevConnected)
   {

      TPBoundariesArray Result = null;
      int i = 0,
          Cnt = 0;
      long pp = 0;
      double p = 0;

      Result = null;
      DevConnected.val = false;

      // Only the device addressed by ix and jx answers; DevConnected tells the caller whether it
      // matched, and any other device returns null.
      if (ix != ii || jx != jj)
         return Result;
      DevConnected.val = true;
      // Count number of prescaler values
      Cnt = 0;
      // Each interval adds Till - From + 1 values, and the bounds function then removes each value
      // it rejects, so for intervals with From not above Till, Cnt matches the entries filled
      // below. Intervals 1 to 2 and 4 to 4 with pres 0.5 give Cnt 3 and periods 0.5, 1 and 2.
      for (i = 1; i <= PrescNum; i++) {
         if (presc.a[i].Till - presc.a[i].From == 0)
            Cnt++;
         else
            Cnt = Cnt + (int)(presc.a[i].Till - presc.a[i].From) + 1;
      }
      // Remove interval(s) that are outside of timing bounds
      if (FTimBoundsFunc != null) {
         for (i = 1; i <= PrescNum; i++) {
            pp = presc.a[i].From;
            do {
               p = pp * pres;
               if (!FTimBoundsFunc.f(p))
                  Cnt--;
               pp++;
            } while (pp <= presc.a[i].Till);
         }
      }

      TPBoundariesArray res = ModelBnd.newBoundariesArray(Cnt);
      res.Sorted = true;

      // Entries are filled from index 1, each one a single point with From and Till both equal to
      // p and Step 0.
      Cnt = 1;
      for (i = 1; i <= PrescNum; i++) {
         pp = presc.a[i].From;
         do {
            p = pp * pres;
            if (FTimBoundsFunc == null || FTimBoundsFunc.f(p)) {
               res.Values.a[Cnt].From = p;
               res.Values.a[Cnt].Till = p;
               res.Values.a[Cnt].Step = 0;
               Cnt++;
            }
            pp++;
         } while (pp <= presc.a[i].Till);
      }

      return res;
   }
}
