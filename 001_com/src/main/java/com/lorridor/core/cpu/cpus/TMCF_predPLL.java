/*
 * CPU model that adds low-clock PLL handling to TMCF. It enables PLL from a low clock and builds
 * the clock-source list from the ECLK and ICLK properties. After each clock choice it reprograms
 * the PLL from the current speed mode's SystemClock property. Changes to RTC symbols and to
 * per-speed-mode divider, multiplier and PLL symbols raise the timing-check flag before the
 * inherited handling. While the system prescaler runs from the low clock, timing builds and
 * timing-variant searches run with FActualClock zeroed and then restored.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

public class TMCF_predPLL extends TMCF
{
  /**
   * Returns early once _init_called is set; otherwise defers to the inherited _init.
   */
  public void _init()
  {
    if( _init_called ) 
      return;

    super._init(); 
  }

  public TMCF_predPLL() 
  {
    super();
    _init();
  }

  public void _copy( TMCF_predPLL _origin )
  {
    super._copy( _origin );
  }

  /**
   * Copies via _copy into an instance made by the no-argument constructor.
   */
  public Object _clone()
  {
    TMCF_predPLL dest = new TMCF_predPLL();
    dest._copy( this );
    return dest;
  }

// **************************************************************
  public TMCF_predPLL( StringBuffer CompName, TPE_Sts PE_Sts )
   { super( new StringBuffer().append(CompName), PE_Sts ); _init(); }
// **************************************************************
  public TMCF_predPLL( StringBuffer CompName, TPE_Sts PE_Sts, final int NoBean )
   { super( new StringBuffer().append(CompName), PE_Sts, NoBean ); _init(); }
// **************************************************************


// .....
  @Override
  public void initCPUmodel()
  {
    super.initCPUmodel();
    // Set only after the inherited initialisation has run.
    modelSupportsPLLfromLowClock = true;
  }


// .....
@Override
  public TStringList getSystemClockSpeed()
  {
    TStringList Result = null;
    TInspItem IclkItem = null;

    if( SpeedModeList )
      Result = super.getSystemClockSpeed();
    else
    {
      Result = new TStringList();
      // ECLK is read only when the property exists.
      if( existsProperty( "ECLK" ) )
        if( getBoolPropValue("ECLK") )
          Result.add( "External Clock" );
      // Internal Clock is offered when ICLK is present and enabled and its text is empty or
      // matches "Enabled" by SameText.
      IclkItem = PropList.findBySymbol( "ICLK" );
      if( (IclkItem != null) && IclkItem.isEnabled() )
        if( (IclkItem.getText().length() == 0) || (SysUtils.SameText(IclkItem.getText(), "Enabled")) )
          Result.add( "Internal Clock" );
      // In debug mode an empty list gets a hidden marker entry instead of staying empty.
      if( PEDebug.isFSLdebug() && (Result.count() == 0) )
        Result.add( new StringBuffer("{{HIDDEN}} ")
                        .append( "No clock supported, property ICLK nor ECLK not found" ).toString() );
    }
    return Result;
  }


// .....
  public void setSystemClockSpeed( int INDEX )
  {
    double Clk = 0;

    if( SpeedModeList )
      super.setSystemClockSpeed( INDEX );
    else
    {
      // When ECLK exists but is off, index 1 is moved to 2 so it names the internal clock, as in
      // the full two-entry list.
      if( (INDEX == 1) && existsProperty("ECLK") && !getBoolPropValue("ECLK") )
        INDEX++; // internalCLK
      super.setSystemClockSpeed( INDEX );
      try
      {
        // The property name is the current speed mode's name followed by "SystemClock"; without
        // that property the PLL is set with -1 and 0.0.
        if( existsProperty( new StringBuffer()
                              .append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()])
                              .append( "SystemClock" ).toString() ) )
        {
          Clk = getRealPropValue( new StringBuffer()
                                     .append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()])
                                     .append( "SystemClock" ).toString() );

          // The second argument is one hundredth of the clock, e.g. 8.0 gives 0.08.
          setPLLclock( Clk, Clk / 100.0 );
        }
        else
          setPLLclock( -1, 0.0 );
      } catch( Exception e ) {
                   if( PEDebug.isFSLdebug() )
                     e.printStackTrace();
                   // After any failure the -1 setting is tried; only if that also returns false is
                   // "PLL ERROR" thrown.
                   if( !setPLLclock( -1, 0.0 ) )
                     throw ExceptionDelphi.Create( "PLL ERROR" );
      };

    }
  }

// ..........
  public void propChanged( TInspItem Itm, TInspItem DoCheckItm )
  {
    if( Itm != null )
    {
      // RTC clock symbols always mark timing for rechecking.
      if( "RTCCLK".contentEquals(Itm.FSymbol) || "RtcOsc".contentEquals(Itm.FSymbol) )
        setCheckTimingFlag( true );
      else
        for( PEtypes.TSpeedModeEx Speed : EnumSet.range( PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW ) )
             if( new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer("PLLselect")
                                                 .append( Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "RTCDividerMode" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "SystemClock" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "SpeedClock" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "VCXOOUTDiv" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "CPUDiv" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "CRSELDiv" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "LowPowerDivider" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "LimpDivider" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "Predivider" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "REFDiv" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "PE_PLLMultiply" ) ) ||
                 new String(Itm.FSymbol).contentEquals
                                         ( new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()])
                                                 .append( "PE_PLLDivide" ) ) )
             {
               // One match is enough, so the scan stops.
               setCheckTimingFlag( true );
               break;
             }
    }
    // Runs on every call, including a null item and symbols that set no flag.
    super.propChanged( Itm, DoCheckItm );
  }


  public double getClockLow()
  {
    // When the low-clock range is a single positive value, that value becomes the actual low clock
    // before the inherited getter reads it.
    if( (minClockLow == maxClockLow) && (maxClockLow > 0) )
      FActualClockLow = minClockLow;

    return super.getClockLow();
  }


// ..........
  public TPBoundariesArray getTimingVariants( String ResName, long MinCount,
                                       long MaxCount, byte[] Cls, int Presc )
  {
    TPBoundariesArray Result = null;
    // With the low clock selected, the inherited search sees an actual clock of 0.0; the saved
    // value is put back afterwards.
    double WasXtal = FActualClock;
    if( FSystemPresc.LowClock )
      FActualClock = 0.0;

    Result = super.getTimingVariants( ResName.toString(), MinCount, MaxCount, Cls, Presc );
    FActualClock = WasXtal;
    return Result;
  }

// ..........
  public boolean buildTiming()
  {
    boolean Result = false;
    // Same temporary zeroing of FActualClock as in getTimingVariants.
    double WasXtal = FActualClock;
    if( FSystemPresc.LowClock )
      FActualClock = 0.0;

    Result = super.buildTiming();
    FActualClock = WasXtal;
    return Result;
  }


}
