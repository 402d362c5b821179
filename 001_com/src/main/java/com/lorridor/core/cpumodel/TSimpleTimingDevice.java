/*
 * Models a device whose wanted timing of up to 16 items must be met by choosing clock prescalers
 * from the allowed ranges in Presc. tryTiming does the work: it clears the per-item status, then
 * either applies the fixed WantedTiming.Prescaler or searches a prescaler for each item, and
 * writes each item's counters and Satisfied flag into WantedTiming. For kind 0x0400 it then moves
 * all three items to one shared value when their prescalers differ. timingStatusOK reads
 * WantedTiming.Satisfied. writeTimingErrors reads the separate FSatisfied flags, which only
 * clearTimingFunctionality resets. getTimingRequirements and getTimingPossibilities hand the
 * definition and the scaled prescaler ranges to callers.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TSimpleTimingDevice extends TUniversalDevice
{
    /**
     * FSatisfied gets 20 slots so items can be indexed from 1; clearTimingFunctionality clears
     * slots 1 to 19, while the other methods use 1 to 16.
     */
    public void _init() {
        if (_init_called) return;
        super._init();
        FSatisfied = new boolean[19 + 1];
    }

    /**
     * Copies over an already built instance: the flags go into the destination's own FSatisfied,
     * so the destination must have run _init first.
     */
    public void _copy(TSimpleTimingDevice _origin)
    {
        super._copy((TUniversalDevice)_origin);
        System.arraycopy(_origin.FSatisfied, 0, FSatisfied, 0, 19 + 1);
        // The copy gets its own WantedTiming and Presc with the same values.
        WantedTiming = (TTimingDefinitions) _origin.WantedTiming._clone();
        PrescNum = _origin.PrescNum;
        Presc = _origin.Presc == null ? null : _origin.Presc.duplicate();
        ExtendedComputingEnabledStart = _origin.ExtendedComputingEnabledStart;
        ExtendedComputingEnabled = _origin.ExtendedComputingEnabled;
        ExtendedComputingFirstPresc = _origin.ExtendedComputingFirstPresc;
        ExtendedComputingPresc = _origin.ExtendedComputingPresc;
        ExtendedComputingPresc_ii = _origin.ExtendedComputingPresc_ii;
        ExtendedComputingPresc_jj = _origin.ExtendedComputingPresc_jj;
    }

    public Object _clone()
    {
        TSimpleTimingDevice dest = new TSimpleTimingDevice();
        dest._copy(this);
        return dest;
    }

    /**
     * Holds both the wanted definition (kind, item count, per-item targets with Low and High
     * limits, fixed prescaler) and the per-item results that tryTiming writes back, all indexed
     * from 1.
     */
    public TTimingDefinitions WantedTiming;
    /**
     * Entries 1 to PrescNum of Presc.a are read as inclusive From..Till ranges, so Presc must be
     * non-null whenever PrescNum is above zero.
     */
    public int PrescNum;
    public TLimitArray Presc;

  /**
   * Kept apart from WantedTiming.Satisfied: tryTiming sets these, clearTimingStatus and
   * disableTiming leave them alone, and only clearTimingFunctionality resets them, so
   * writeTimingErrors still sees them after a status clear.
   */
  boolean[] FSatisfied;

  /**
   * When ExtendedComputingEnabled is set, tryTiming copies ExtendedComputingPresc and the _ii/_jj
   * pair into WantedTiming as the preceding prescaler.
   */
  public boolean ExtendedComputingEnabledStart;
  public boolean ExtendedComputingEnabled;
  /**
   * While this equals -1, tryTiming stores ExtendedComputingPresc here the first time item 1 is
   * satisfied in extended mode.
   */
  public long ExtendedComputingFirstPresc;
  public long ExtendedComputingPresc;
  public int ExtendedComputingPresc_ii, ExtendedComputingPresc_jj;

  /**
   * Starts with kind 1, which the status, timing and error methods treat as no constraint, with no
   * prescaler ranges and every per-item value in slots 1 to 16 zeroed.
   */
  public TSimpleTimingDevice()
  {
      int i=0;
      _init();
      PrescNum = 0;
      Presc = null;
      WantedTiming = new TTimingDefinitions();
      WantedTiming.Kind = 1;
      WantedTiming.SubKind = 1;
      WantedTiming.NumItems = 0;
      WantedTiming.MinCount = 0;
      WantedTiming.MaxCount = 0;
      WantedTiming.Prescaler = 0;
      WantedTiming.OverClock = false;
      for(i = 1; i<=16; i++) {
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
  }


  public void Destroy()
  {
        if(Presc!=null) {
        Presc.Destroy();
        Presc = null;
        }
        SysUtils.DestroyNotNil(WantedTiming);
        WantedTiming = null;

      super.Destroy();
  }

  /**
   * Returns an empty requirement object for a usable device, one without an owner or kind 1. It
   * returns an item list when the kind has the universal-list bit and 1 to 16 items. In every
   * other case it destroys the object it built and returns null.
   */
  public TTimingRequirements getTimingRequirements(int arrSize, TLimitArray prescArr)   {

    TTimingRequirements res = new TTimingRequirements();
    int i=0;
    if(usable()) return res;
    if(FOwner == null) return res;
    if(WantedTiming.Kind == 0x0001) return res;
    TTimingElement el;

    if((WantedTiming.Kind & Devices.TIMING_KIND_UNIVERSAL_LIST_UNIVERSAL_LIMITS) != 0
    && WantedTiming.NumItems != 0
    && WantedTiming.NumItems<= 16
    ) {

 // The first item starts the list; each further item is pushed in front of it
      el=new TTimingElement();
      el.low = WantedTiming.Low[1];
      el.opt = WantedTiming.Items[1];
      el.hi = WantedTiming.High[1];
      el.min = 1;
      el.max = 1;
      res.count = 1;
      res.list = el;
      // Because each element goes to the head, the finished list runs from the last item back to
      // the first; with three items it is 3, 2, 1, and each nxtCtr is one more than that of the
      // element it links to.
      for(i = 2; i <= (int)WantedTiming.NumItems; i++) {
        el=new TTimingElement();
        el.low = WantedTiming.Low[i];
        el.opt = WantedTiming.Items[i];
        el.hi = WantedTiming.High[i];
        el.min = 1;
        el.max = 1;
        res.count++;
        el.nxtCtr = res.list.nxtCtr + 1;
        el.nxt = res.list;
        res.list = el;
      }
      // Every element carries Low and High, but only kind 0x0400 marks the result as carrying
      // limits.
      if(WantedTiming.Kind == 0x0400)  res.FCarriesLimits = true;
      return res;
    }
      else {
      res.Destroy();
      return null;
    }

  }

  /**
   * Clears all FSatisfied flags, the only place they are reset; a full clear also turns extended
   * computing off and sets ExtendedComputingPresc to -1.
   */
  public void clearTimingFunctionality(boolean ClearingAll)
{
	int i=0;
	super.clearTimingFunctionality(ClearingAll);

	for(i=1; i<=19; i++) FSatisfied[i] = false;
	if(ClearingAll) {
		ExtendedComputingEnabled = false;
		ExtendedComputingPresc = -1;
	}
}

  /**
   * Resets the result fields of the defined items only, keeping PredPresc and FSatisfied; it does
   * nothing for a usable device, one without an owner, or an item count outside 1 to 16.
   */
  public void clearTimingStatus() {

    short i=0;
    if(!usable() && FOwner != null) {
    if(WantedTiming.NumItems>= 1 && WantedTiming.NumItems<= 16) {
      for(i = 1; i <= WantedTiming.NumItems; i++) {
        WantedTiming.Satisfied[i] = false;
        WantedTiming.Over[i] = 0;
        WantedTiming.Total[i] = 0;
        WantedTiming.Ctr[i] = 0;
        WantedTiming.CompVal[i] = 0;
        WantedTiming.Presc[i] = 0;
      }
    }
    }
  }

  /**
   * Reports true without checking for a usable device, one without an owner, or kind 1. For kinds
   * 0x0200 and 0x0400 it is true only when every defined item is satisfied. Any other kind, or an
   * item count outside 1 to 16, gives false.
   */
  public boolean timingStatusOK()
{
    short i=0;
    boolean res=false;
    if(usable() || FOwner == null) return true;
    if(WantedTiming.Kind == 1) return true;
    if(WantedTiming.NumItems>= 1 && WantedTiming.NumItems<= 16) {
    if(WantedTiming.Kind == 0x0200
      || WantedTiming.Kind == 0x0400) {
      res = true;
      for(i = 1; i <= WantedTiming.NumItems; i++) {
        if(!WantedTiming.Satisfied[i]) {
          res = false;
          break;
        }
      }
    }
      else res = false;
    }
  return res;
}



// Tries the timing definition. Returns 0 on success, 1 otherwise.
// FTimingPossible is set when the device is usable or the timing definition has no sense.
  public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs)
{
        
    int Result=0;
    double Pcomp=0;
    long pl,ph;
    double p = 0.0;
    int i=0;
    boolean errExit=false;
    boolean ClearDev=false;
    int searchRes=0;
    TLHLargeIntData lhPar = null;
    
    // Result stays 1 unless the final check finds no item error. Returns before clearTimingStatus
    // leave FTimingPossible unchanged; returns after it, such as a zero target under a nonzero
    // MinCount, leave it false.
    Result = 1;
    ClearDev = true;
    if(usable()) { FTimingPossible = true; return 0; }
    if(FOwner == null) {FTimingPossible = true; return 0; }
    if(WantedTiming.Kind == 0x0001)  { FTimingPossible = true; return 0; }
// Only kinds 0x0200 and 0x0400 are handled here
    if((WantedTiming.Kind != 0x0200
    && WantedTiming.Kind != 0x0400)
    || WantedTiming.NumItems == 0
    || WantedTiming.NumItems > 16) return Result;

    if(WantedTiming.Kind == 0x0400 && WantedTiming.NumItems != 3) return Result;

    clearTimingStatus();
    FTimingPossible = false;

    if(WantedTiming.MinCount != 0) { for(i = 1; i <= WantedTiming.NumItems; i++)  if( WantedTiming.Items[i] == 0) return Result; }

    // Outside extended mode ClearDev stays true. In extended mode the status is cleared again only
    // when ExtendedComputingEnabledStart is set, and that flag is reset by the clear.
    if(ExtendedComputingEnabled) ClearDev = ExtendedComputingEnabledStart;
    if(ClearDev ) {
            ExtendedComputingEnabledStart = false;
            clearTimingStatus();
    }
    // Each item satisfied in this pass stores CurrentPredPresc as its PredPresc, so that value is
    // 0 outside extended mode.
    if(ExtendedComputingEnabled)   {
          WantedTiming.CurrentPredPresc = ExtendedComputingPresc;
          WantedTiming.PredPresc_II = ExtendedComputingPresc_ii;
          WantedTiming.PredPresc_JJ = ExtendedComputingPresc_jj;
    }
       else WantedTiming.CurrentPredPresc = 0;

    // Every item gets the same scaled value; for example Prescaler 8 with Prs 0.5 gives 4 as both
    // Ctr and Total.
    if(WantedTiming.Prescaler>0) {
    // Input clock is prescaled by given value. Material clock must be in the prescaler interval.
      errExit = true;
      for(i = 1; i <= PrescNum; i++) if(Presc.a[ i].From<= WantedTiming.Prescaler && Presc.a[ i].Till>= WantedTiming.Prescaler) {
        errExit = false;
        break;
      }
      if (errExit) return Result;
      errExit = false;
      // A failing item sets errExit but the loop goes on, so later items are still evaluated and
      // marked before the final check reports failure.
      for(i = 1; i <= WantedTiming.NumItems; i++) {
      	if (!(ExtendedComputingEnabled && WantedTiming.Satisfied[i])) {
      		p = WantedTiming.Prescaler * Prs;
      		if (!Modeldev.checkSpeed(p, WantedTiming.Low[i], WantedTiming.High[i])) { errExit= true; Result = 1;} else {
        	WantedTiming.Ctr[i] = p;
        	WantedTiming.CompVal[i] = 0;
     		WantedTiming.Total[i] = p;
       		WantedTiming.Presc[i] = WantedTiming.Prescaler;
      		WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
        	WantedTiming.Satisfied[i] = true;
          	FSatisfied[i] = true;
          	if(ExtendedComputingEnabled &&
          	   ExtendedComputingFirstPresc == -1 &&
          	   WantedTiming.Satisfied[1])   ExtendedComputingFirstPresc = ExtendedComputingPresc;
          	}
    		}
      }
    } else {
      errExit = false;
      for(i = 1; i <= WantedTiming.NumItems; i++) {
       if( !(ExtendedComputingEnabled && WantedTiming.Satisfied[i])) {
        // Pcomp is the prescaler that would give the target exactly, since Total is Prs times the
        // prescaler: a target of 1000 with Prs 0.5 gives 2000.
        Pcomp = WantedTiming.Items[i] /Prs;
        lhPar = new TLHLargeIntData();
        // The search fills lhPar with a low and a high candidate. A result of -1 fails the item, 1
        // tries the low candidate and then the high one, and 0 uses Pcomp rounded. Each candidate
        // is accepted only if Modeldev.checkSpeed passes for it times Prs.
        searchRes = Modeldev.searchPrescSimpleT(Pcomp, PrescNum, Presc, lhPar);
        pl = lhPar.low;
        ph = lhPar.high;
        lhPar.Destroy(); 
	    switch(searchRes) {

        case -1 :
          Result = 1;
          errExit = true;
        break;

        case 1 :
          // A zero candidate is never used; the high candidate is tried only when the low one is
          // zero or fails the speed check.
          if((float)pl != 0 &&
            Modeldev.checkSpeed(Prs * pl, WantedTiming.Low[i],WantedTiming.High[i])) {
            WantedTiming.Total[i] = Prs * pl;
            WantedTiming.Ctr[i] = WantedTiming.Total[i];
            WantedTiming.CompVal[i] = 0;
            WantedTiming.Presc[i] = pl;
            WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
            WantedTiming.Satisfied[i] = true;
            FSatisfied[i] = true;
            if(ExtendedComputingEnabled &&
          	   ExtendedComputingFirstPresc == -1 &&
          	   WantedTiming.Satisfied[1])   ExtendedComputingFirstPresc = ExtendedComputingPresc;
          } else {
            if((float)ph != 0 &&
              Modeldev.checkSpeed(Prs * (ph), WantedTiming.Low[i],
                                        WantedTiming.High[i])) {
              WantedTiming.Total[i] = Prs * ph;
              WantedTiming.Ctr[i] = WantedTiming.Total[i];
              WantedTiming.CompVal[i] = 0;
              WantedTiming.Presc[i] = ph;
              WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
              WantedTiming.Satisfied[i] = true;
              FSatisfied[i] = true;
              if(ExtendedComputingEnabled &&
	          	   ExtendedComputingFirstPresc == -1 &&
	          	   WantedTiming.Satisfied[1])   ExtendedComputingFirstPresc = ExtendedComputingPresc;
            } else { Result = 1; errExit= true; }
          }
        break;

        case 0 :
          // Presc[i] is written before the check, so a rejected item still shows the rounded
          // value.
          WantedTiming.Presc[i] = SYSTEM.Round(Pcomp);
          if(Modeldev.checkSpeed(Prs *WantedTiming.Presc[i], WantedTiming.Low[i],
                                                     WantedTiming.High[i])) {
            WantedTiming.Total[i] = Prs * WantedTiming.Presc[i];
            WantedTiming.Ctr[i] = WantedTiming.Total[i];
            WantedTiming.CompVal[i] = 0;
            WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
            WantedTiming.Satisfied[i] = true;
            FSatisfied[i] = true;
            if(ExtendedComputingEnabled &&
          	   ExtendedComputingFirstPresc == -1 &&
          	   WantedTiming.Satisfied[1])   ExtendedComputingFirstPresc = ExtendedComputingPresc;
          } else { Result = 1; errExit = true; }


        }
        }

      }
      if(!errExit && WantedTiming.Kind == 0x0400) {
        pl = Modeldev.MAX_COMP;
        ph = 0;
        for(i = 1; i <= WantedTiming.NumItems; i++) {
          if(WantedTiming.Presc[i]< pl) pl = WantedTiming.Presc[i];
          if(WantedTiming.Presc[i]> ph) ph = WantedTiming.Presc[i];
        }
        // pl ends as the highest range end below the midpoint and ph as the lowest range start
        // above it, unless a range contains the midpoint, which is then rounded and ends the
        // search. With prescalers 4, 8, 8 and ranges 1..5 and 7..10, Pcomp 6 gives pl 5 and ph 7.
        if(pl != ph) {
          Pcomp = (pl + ph) / 2.0;
          ph = Modeldev.MAX_COMP;
          pl = 0;
          for(i = 1; i <= PrescNum; i++) {
            if(Presc.a[ i].From>Pcomp) {
              if(Presc.a[ i].From<ph) ph = Presc.a[ i].From;
            } else if(Presc.a[ i].Till<Pcomp) {
              if(Presc.a[ i].Till>pl) pl = Presc.a[ i].Till;
            } else {
              pl = SYSTEM.Round(Pcomp);
              ph = SYSTEM.Round(Pcomp);
              break;
            }
          }
          // The nearer candidate wins and a tie goes to ph, so the example above ends with 7 for
          // both.
          if(pl != ph) {
            if((Pcomp - pl) < (ph - Pcomp))
              ph = pl; else pl = ph;
          }
          // Each item is first marked unsatisfied, then accepted again only if the shared value
          // times Prs passes Modeldev.checkSpeed.
          for(i = 1; i <= WantedTiming.NumItems; i++) {
   	       if( !(ExtendedComputingEnabled && WantedTiming.Satisfied[i])) {
            WantedTiming.Satisfied[i] = false;
           

            p = pl * Prs;
            if(!Modeldev.checkSpeed( p, WantedTiming.Low[i],
              WantedTiming.High[i])) { Result = 1;errExit= true; } else {
            WantedTiming.Ctr[i] = p;
            WantedTiming.CompVal[i] = 0;
            WantedTiming.Total[i] = p;
            WantedTiming.Presc[i] = WantedTiming.Prescaler;
            WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
            WantedTiming.Satisfied[i] = true;
            FSatisfied[i] = true;
            if(ExtendedComputingEnabled &&
	          	   ExtendedComputingFirstPresc == -1 &&
	          	   WantedTiming.Satisfied[1])   ExtendedComputingFirstPresc = ExtendedComputingPresc;
            }}
          }
        }
      }

    }
    // FTimingPossible becomes true only here and in the early exits above.
    if( !errExit ) { FTimingPossible = true; Result = 0;}
    return Result;
  }

  /**
   * Clears WantedTiming.Satisfied in all 16 slots, so timingStatusOK then fails for an owned,
   * unusable device of kind 0x0200 or 0x0400 with items, while FSatisfied and the counters are
   * kept.
   */
  public void  disableTiming()
{

        int i=0;

        for(i=1;i<=16;i++) WantedTiming.Satisfied[i]=false;

}

  /**
   * Answers only when ix and jx match the inherited ii and jj; otherwise DevConnected is false and
   * the result is null.
   */
  public TPBoundariesArray getTimingPossibilities(
            TDevHierarchy OwnerPresc, int ix, int jx, double Clock, double Pres,
            long MinCount, long MaxCount, SYSTEM_PBOOLEAN DevConnected)
    {
        TPBoundariesArray Result=null;
        int i=0;
        TPBoundariesArray res=null;
        Result = null;
        DevConnected.val = false;
        if(ix != ii || jx != jj ) return Result;

        DevConnected.val = true;

        // A fixed prescaler yields one point, Prescaler times Pres, or null when no range holds
        // it. Otherwise each range is scaled, so 2..8 with Pres 0.25 becomes 0.5..2 in steps of
        // 0.25.
        if(WantedTiming.Prescaler>0) {
            for(i=1; i<=PrescNum; i++) if(Presc.a[ i].From <= WantedTiming.Prescaler && Presc.a[ i].Till >= WantedTiming.Prescaler) break;
            // The search loop breaks on a hit, so i past PrescNum means no range contains the
            // prescaler.
            if(i > PrescNum) return Result;
            res = ModelBnd.newBoundariesArray(1);
            res.Values.a[1].From = (WantedTiming.Prescaler) * Pres;
            res.Values.a[1].Till = (WantedTiming.Prescaler) * Pres;
            res.Values.a[1].Step = Pres;
        } else {
            res = ModelBnd.newBoundariesArray(PrescNum);
            for(i=1; i<=PrescNum; i++) {
                res.Values.a[ i].From = Presc.a[ i].From * Pres;
                res.Values.a[ i].Till = Presc.a[ i].Till * Pres;
                res.Values.a[ i].Step = Pres;
            }
        }
        return res;
    }

    /**
     * Adds one line for an owned, unusable device whose kind is not 1. The line gives the failed
     * item numbers from FSatisfied in brackets, such as [2,4] when items 2 and 4 failed, or the
     * mutually-incompatible message when every item passed.
     */
    public void writeTimingErrors(TNameField DevNames, TStringList ErrList)
{

   short i=0;
   StringBuffer s=new StringBuffer();
   if(!usable() && FOwner != null) {
   if(WantedTiming.Kind != 1) {
    s.setLength(0);
    for(i = 1; i <= (int)WantedTiming.NumItems; i++) if( !FSatisfied[i]) {
      if(s.length() == 0) {s.setLength(0);
      s.append(String.valueOf(i));} else {
       s.append(','); s.append(String.valueOf(i));}
    }
    if(s.length() != 0) ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS)).append('[').append(s).append(']').toString());
      else  ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE)).toString());
    }
   }
  }

}
