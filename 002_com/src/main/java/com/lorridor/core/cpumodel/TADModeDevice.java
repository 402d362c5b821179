/*
 * Models an A/D converter mode device whose timing is met by choosing a prescaler value. tryTiming
 * searches the prescaler ranges in presc for a value that puts each wanted timing item inside its
 * Low..High window, and it records the hits in WantedTiming and in FSatisfied. timingStatusOK
 * reads those marks back, writeTimingErrors turns the misses into messages, and
 * getTimingPossibilities lists every usable prescaled value. Item arrays are indexed from 1, so
 * slot 0 is never touched.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TADModeDevice extends TPortLikeDevice
{
    /**
     * One flag per wanted timing item, indexed 1..19; tryTiming sets a flag when that item is met,
     * and writeTimingErrors reports the items whose flag is still false.
     */
    public boolean[] FSatisfied;
    
    /**
     * Prescaler ranges indexed 1..PrescNum, each covering the whole values From..Till.
     */
    public TLimitArray presc;
    public int PrescNum;

    public long PrescAct;
    /**
     * Lowest allowed clock after prescaling; tryTiming compares it with Clock / Prs.
     */
    public long minClock;

    public boolean FClockSlow; // True if the clock is too slow

    public TTimingDefinitions WantedTiming;

    public void _init()
    {
        if( _init_called ) return;
        super._init();
        // Twenty slots, so that 1-based indices up to 19 fit.
        FSatisfied = new boolean[ 20 ];
    }

    public void _copy( TADModeDevice _origin )
    {
        super._copy( _origin );
        // All 20 flags are copied, and presc and WantedTiming below are duplicated, not shared.
        System.arraycopy( _origin.FSatisfied, 0, FSatisfied, 0, 20 );
        FClockSlow = _origin.FClockSlow;
        
        presc = _origin.presc == null ? null : _origin.presc.duplicate();
        PrescNum = _origin.PrescNum;
        PrescAct = _origin.PrescAct;
        minClock = _origin.minClock;
        WantedTiming = _origin.WantedTiming == null ? null
                       : (TTimingDefinitions) _origin.WantedTiming._clone();
    }

    public Object _clone()
    {
        TADModeDevice dest = new TADModeDevice();
        dest._copy( this );
        return dest;
    }

    public TADModeDevice()
    {
        super();
        _init();
        
        presc = null;
        PrescNum = 0;
        PrescAct = 0;
        minClock = 0;
        FClockSlow = false;
        WantedTiming = new TTimingDefinitions();
        for(  int i = 1;  i <= 16;  i++ )
        {
            FSatisfied[ i ] = false;
        }
    }

    public void Destroy()
    {
        if( presc != null )
        {
            presc.Destroy();
            presc = null;
        }
        SysUtils.DestroyNotNil( WantedTiming );
        WantedTiming = null;
        super.Destroy();
    }

    @Override
    public void clearTimingFunctionality( final boolean ClearingAll )
    {
        int i = 0;
        super.clearTimingFunctionality( ClearingAll );
        // Every flag index that is in use (1..19) is cleared along with the parent's timing state.
        for(  i = 1;  i <= 19;  i++ )
        {
            FSatisfied[ i ] = false;
        }
    }

    @Override
    public void clearTimingStatus()
    {
        short i = 0;
        // A usable device needs no prescaler search, so its status is left unchanged.
        if( usable() ) { return; }
        // Kind 1 is accepted outright by tryTiming, so it has no per-item status to clear; a count
        // outside 1..16 is skipped entirely.
        if( WantedTiming.NumItems >= 1 && WantedTiming.NumItems <= 16 && WantedTiming.Kind != 1 )
        {
            for(  i = 1;  i <= WantedTiming.NumItems;  i++ )
            {
                WantedTiming.Satisfied[ i ] = false;
            }
        }
    }

/*
   Looks for prescaler values satisfying all wanted timing items
*/
    @Override
    public int tryTiming( final TDevHierarchy OwnerPresc, final double Clock, final double Prs, final double LastPrs )
    {
        int Result = 0;
        int i = 0;
        int j = 0;
        double p = 0.0; long pc = 0;
        boolean doExit = false;
        // Result 1 means no valid timing was found; the method returns 0 and sets FTimingPossible
        // only on success, when the device is usable, or when Kind is 1.
        Result = 1;
        FClockSlow = false;

        clearTimingStatus();
        if ( usable() ) { FTimingPossible = true; return 0; }
//            Check Calculation table
        if( presc == null ) return Result;
        if( WantedTiming.Kind == 1 ) 
        { FTimingPossible = true; return 0; }
        // An item value of 0.0 marks an unknown timing, and the search fails rather than guess.
        if( WantedTiming.NumItems == 0 ) return Result;
//            Check that all required timings are known
        for(  i = 1;  i <= WantedTiming.NumItems;  i++ )
        {
            if( WantedTiming.Items[ i ] == 0.0 ) { return Result; }
        }
//            Check minimal clock
        if( Clock / Prs < minClock )
        {
            // writeTimingErrors reports this case ahead of any per-item failure.
            FClockSlow = true;
            return Result;
        }
        // A fixed prescaler is checked against the ranges and then against each item; for example,
        // Prescaler 4 with Prs 0.5 gives p = 2.0, which satisfies an item whose window is Low 1.5
        // to High 3.
        if( WantedTiming.Prescaler > 0 )
        {
//                Wanted specific prescaler
            for(  i = 1;  i <= PrescNum && ( presc.a[ i ].From > WantedTiming.Prescaler || presc.a[ i ].Till < WantedTiming.Prescaler );  i++ ) ;
            // The scan stops at the first range containing the wanted prescaler; running past
            // PrescNum means no range allows it.
            if( i > PrescNum ) { return Result; }
            p = WantedTiming.Prescaler * Prs;
            // Every item is tested before the method returns, so items that pass keep their
            // Satisfied marks even when another item fails.
            for(  j = 1;  j <= WantedTiming.NumItems;  j++ )
                if( WantedTiming.Low[ j ] > p || WantedTiming.High[ j ] < p ) // j not satisfied
                { doExit = true; }
                else
                {
                    if( FTimBoundsFunc != null && !FTimBoundsFunc.f( p ) ) // restrictions failed to pass
                    { doExit = true; }
                    else
                    {
                        WantedTiming.Ctr    [ j ] = p;
                        WantedTiming.CompVal[ j ] = 0;
                        WantedTiming.Total  [ j ] = p;
                        WantedTiming.Presc  [ j ] = WantedTiming.Prescaler;
                        WantedTiming.Satisfied[ j ] = true;
                        FSatisfied[ j ] = true;
                    }
                }
            if( doExit ) { return Result; }        
        }
        else
        {
//                Check all the calculation table
            for(  j = 1;  j <= WantedTiming.NumItems;  j++ )
            {
                p = 0.0;
                pc = 0;
                for(  i = 1;  i <= PrescNum;  i++ )
                {
                    for(  pc = presc.a[ i ].From;  pc <= presc.a[ i ].Till;  pc++ )
                    {
                        p = pc * Prs;
                        if( WantedTiming.Low[ j ] <= p && WantedTiming.High[ j ] >= p
                                && ( FTimBoundsFunc == null || FTimBoundsFunc.f( p ) ) )                        
                            break;
                    }
                    // The inner loop ends with pc still within Till only by its break, so this
                    // detects a hit and stops scanning further ranges.
                    if( pc <= presc.a[ i ].Till ) break; // found within this range
                }
                // The outer loop runs past PrescNum only when no range produced a value for this
                // item.
                if( i > PrescNum ) { doExit = true; }
                else
                {
                    WantedTiming.Ctr    [ j ] = p;
                    WantedTiming.CompVal[ j ] = 0;
                    WantedTiming.Total  [ j ] = p;
                    WantedTiming.Presc  [ j ] = pc;
                    WantedTiming.Satisfied[ j ] = true;
                    FSatisfied[ j ] = true;
                }
           }       
            if( doExit ) { return Result; }
        }
        FTimingPossible = true;
        return 0;
    }

    @Override
    public void disableTiming()
    {
        int i = 0;
        // Only items 1..16 are cleared here.
        for(  i = 1;  i <= 16;  i++ )
        {
            WantedTiming.Satisfied[ i ] = false;
        }
    }

    @Override
    public boolean timingStatusOK()
    {
        short i = 0;
        if( usable() ) { return true; }
        if( WantedTiming.Kind == 1 ) { return true; }
        // Outside 1..19 the item arrays cannot be read, so the status counts as not met.
        if( WantedTiming.NumItems < 1 || WantedTiming.NumItems > 19 ) { return false; }
        boolean res = true;
        for(  i = 1;  i <= WantedTiming.NumItems;  i++ )
        {
            if( !WantedTiming.Satisfied[ i ] ) 
            { res = false; break; }
        }
        return res;
    }    

    @Override
    public void writeTimingErrors( final TNameField DevNames, final TStringList ErrList )
    {
        StringBuffer s = new StringBuffer();
        short i = 0;
        if( !usable() && WantedTiming.Kind != 1 )
        {
            s.setLength( 0 );
            // Collects unmet item numbers as a comma list; for example, failing items 2 and 5 give
            // "2,5".
            for(  i = 1;  i <= WantedTiming.NumItems;  i++ )
            {
                if( !FSatisfied[ i ] )
                {
                    if( s.length() == 0 ) s.setLength( 0 ); else s.append( ',' );
                    s.append( Integer.toString( i ) );
                }
            }
            // The message is picked in this order: slow clock, then the listed failing items, and
            // otherwise a report that the items cannot all be met together.
            if( FClockSlow )
                ErrList.add( DevNames.a[ ii ].a[ jj ] + "=" + Messgs.getMsg( Messgs.TMsgId.msgMODEL_TIMING_LOWADCLOCK ) ); 
            else
                if( s.length() != 0 )
                    ErrList.add( DevNames.a[ ii ].a[ jj ] + 
                   "=" + Messgs.getMsg( Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS ) + '[' + s + ']' );
                else
                    ErrList.add( DevNames.a[ ii ].a[ jj ] + 
                   "=" + Messgs.getMsg( Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE ) );
        }
    }

    @Override
    public TPBoundariesArray getTimingPossibilities( final TDevHierarchy OwnerPresc, final int ix, final int jx, 
                final double clock, final double pres, final long MinCount, final long MaxCount, final SYSTEM_PBOOLEAN DevConnected )
    {
        TPBoundariesArray Result = null;
        int i = 0;
        long pp; double p = 0.0;
        Result = null;
        DevConnected.val = false;
        // Only the device at position ii, jj answers; any other position gets null with
        // DevConnected left false.
        if( ix == ii && jx == jj )
        {
            DevConnected.val = true;
            int Cnt = 0; 
            // Counts every value in every range; a single-value range (Till == From) counts 1, the
            // same as Till - From + 1.
            for(  i = 1;  i <= PrescNum;  i++ )
                if( presc.a[ i ].Till - presc.a[ i ].From == 0 ) Cnt++;
                else Cnt = Cnt + (int)(presc.a[ i ].Till - presc.a[ i ].From) + 1;
//                Compute effective possibilities : out of bounds for example             
            if( FTimBoundsFunc != null )
            { 
                for(  i = 1;  i <= PrescNum;  i++ )
                {
                    pp = presc.a[ i ].From;
                    do
                    {
                        p = pp * pres;
                        if( !FTimBoundsFunc.f( p ) ) Cnt--;
                        pp++;
                    }                                                              
                    while( pp <= presc.a[ i ].Till );
                }
            }
            // The array is filled from index 1 in range order, ascending within each range. For
            // example, ranges 1..4 and 8..8 with pres 0.5 give 0.5, 1.0, 1.5, 2.0 and 4.0. Sorted
            // is set without any sorting step.
            TPBoundariesArray res = ModelBnd.newBoundariesArray( Cnt );
            res.Sorted = true;
            Cnt = 1;
            for(  i = 1;  i <= PrescNum;  i++ )
            {
                pp = presc.a[ i ].From;
                do
                {
                    p = pp * pres;
                    if( FTimBoundsFunc != null && !FTimBoundsFunc.f( p ) ) {}
                    else
                    {
                        res.Values.a[ Cnt ].setSimpleValue( p );
                        Cnt++;
                    }
                    pp++;
                }
                while( pp <= presc.a[ i ].Till );
            }
            return res;
        }
        return Result;
    }      
}
