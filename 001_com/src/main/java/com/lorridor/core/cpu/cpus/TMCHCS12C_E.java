/*
 * CPU model that filters the inherited timing variants. When SYSTEM.TestBit reports bit 26 set in
 * Cls, each single-value variant is turned into getInternalClock / From * 1e6. Variants whose
 * result lies outside 50000..200000 are removed from the returned array.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class TMCHCS12C_E extends TMCHCS12_TIM
{
  public void _init()
  {
    if( _init_called ) 
      return;

    super._init(); 
  }

  public TMCHCS12C_E() 
  {
    super();
    _init();
  }

  public void _copy( TMCHCS12C_E _origin )
  {
    super._copy( _origin );
  }

  public Object _clone()
  {
    TMCHCS12C_E dest = new TMCHCS12C_E();
    dest._copy( this );
    return dest;
  }

// **************************************************************
  public TMCHCS12C_E( StringBuffer CompName, TPE_Sts PE_Sts )
   { super( new StringBuffer().append(CompName), PE_Sts ); _init(); }
// **************************************************************
  public TMCHCS12C_E( StringBuffer CompName, TPE_Sts PE_Sts, final int NoBean )
   { super( new StringBuffer().append(CompName), PE_Sts, NoBean ); _init(); }
// **************************************************************


  public TPBoundariesArray get_TimingVariants( TInspItem Itm, String ResName, long MinCount,
                       long MaxCount, byte[] Cls, int Presc, StringBuffer ErrorStr )
  {
    TPBoundariesArray Result = null;
    int Ind = 0;
    int Ind2 = 0;
    int BoundI = 0;
    double TmpT = 0.0;

    // The array is cloned so the inherited call works on a copy and the caller's array is left
    // untouched.
    Cls = Cls.clone();
    Result = super.get_TimingVariants( Itm, ResName.toString(), MinCount, MaxCount, Cls, Presc, ErrorStr );
    if( (Result != null) && SYSTEM.TestBit(Cls, 26, 256) )
    {

    // drop variants whose computed value lies outside 50000..200000
      Ind = Result.NumOfValues;
      BoundI = Result.NumOfValues;
      // Walks from the last value down, so shifting later entries over a removed one moves only
      // entries already checked.
      while( Ind > 0 )
      {
        DelphiSystem.Assert( Result.Values.a[BoundI].From == Result.Values.a[BoundI].Till, "TMCHCS12C_E.get_TimingVariants: From <> Till" );
        // always single values
        if ( Math.abs(Result.Values.a[BoundI].From) < 1e-9)
          TmpT = 0.0;
        else
          TmpT = getInternalClock() / Result.Values.a[BoundI].From * 1e6;
        // A From near zero yields 0.0 and is dropped; e.g. clock 8.0 with From 80 gives 100000 and
        // is kept, while From 200 gives 40000 and is removed.
        if( (TmpT > (200 * 1000)) || (TmpT < (50 * 1000)) )
        {
          // Removal shrinks NumOfValues and copies each following entry one slot down.
          Ind2 = Ind;
          Result.NumOfValues--;
          while( Ind2 <= Result.NumOfValues )
          {
            Result.Values.a[Ind2]._copy( Result.Values.a[Ind2+1] );
            Ind2++;
          } // while
        } // if
        BoundI--;
        Ind--;
      } // while
    } // if
    return Result;
  }

}
