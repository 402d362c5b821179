/*
 * Refines the inherited CPU model's clock handling for parts that list external and internal
 * clocks and set a PLL clock per speed mode. The clock-source list depends on the ECLK and ICLK
 * properties. setSystemClockSpeed maps the chosen index onto the inherited numbering, then
 * configures the PLL from the current speed mode's SystemClock property. propChanged marks timing
 * dirty when a clock-related inspector item changes. In low-clock mode, getTimingVariants and
 * buildTiming run the inherited calculation with FActualClock zeroed, then restore it.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;
import java.util.Set;

public class TMCF_predPLL extends TMCF {

	public void _init(){
		if (_init_called) return;
		super._init();

	} //_init

	public TMCF_predPLL(){
		_init();
	}

	public void _copy(TMCF_predPLL _origin){
		super._copy(_origin);

	} //_copy

	@Override
	public Object _clone(){
		TMCF_predPLL _newobj = new TMCF_predPLL();
		_newobj._copy(this);
		return _newobj;
	} //_clone

	public TMCF_predPLL(String CompName,TPE_Sts PE_Sts){
		super(CompName, PE_Sts);
		_init();

	} //Create


	public TMCF_predPLL(String CompName,TPE_Sts PE_Sts, int NoBean){
		super(CompName, PE_Sts, NoBean);
		_init();

	} //Create
 
	@Override
	public void initCPUmodel(){
		super.initCPUmodel();
		// Set after the inherited initialisation, so the flag is true when this method returns.
		modelSupportsPLLfromLowClock = true;
	}
 
    //********************************************************************************************
	public TStringList getSystemClockSpeed() {

		TStringList Result = null;
		TInspItem IclkItem = null;

		if(hasIndexedSpeedModes()){
			Result = super.getSystemClockSpeed();
		}
		else{ // traditional clock setting for two sources only - ECLK and ICLK.
	   		Result = new TStringList();
	   		// ECLK is listed only if the property exists and is true. ICLK is listed only if its
	   		// item exists, is enabled, and has empty text or "Enabled" in any case. Either may be
	   		// missing, so the list can be empty.
	   		if( this.existsProperty( "ECLK" ) ){
	   			if( this.getBoolPropValue( "ECLK" ) ){
	   				Result.add( "External Clock" );
	   			}
	   		}
	   		IclkItem = this.PropList.findBySymbol( "ICLK" );
	   		if( IclkItem != null && IclkItem.isEnabled() ){
	   			if( (IclkItem.getText().length() == 0) || IclkItem.getText().equalsIgnoreCase("Enabled") ){
	   				Result.add( "Internal Clock" );
	   			}
	   		}
	   		// In debug mode an empty list gets a hidden placeholder entry.
	   		if( PEDebug.isFSLdebug() ){
				if( Result.count() == 0 ){
					Result.add( "{{HIDDEN}} No clock supported, property ICLK nor ECLK not found" );
				}
			}
		}

		return Result;


	} //getSystemClockSpeed

	//.......................................
	@Override
	public void setSystemClockSpeed(int INDEX){

		double Clk = 0 ;

		if(hasIndexedSpeedModes()){
			super.setSystemClockSpeed(INDEX);
		}
		else{
	   		// Index 1 becomes 2 only when the ECLK property exists and is false, the case in which
	   		// the list above lacks the external entry.
	   		if( ((INDEX == 1) && this.existsProperty( "ECLK" ) )  ){
	   		   if( this.getBoolPropValue( "ECLK" ) == false ){
	   			   INDEX = INDEX + 1;
	   		   }
	   		}
	   		super.setSystemClockSpeed( INDEX );
			// The PLL is set from the speed mode's SystemClock value, with one hundredth of it as
			// the second argument (8000000 gives 80000). Without the property, -1 and 0 are
			// passed. On any exception the -1/0 call is retried, and "PLL ERROR" is thrown only if
			// that call returns false.
			try{
		   	   //PLL clock define
				if(this.existsProperty( Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "SystemClock")){
					Clk = this.getRealPropValue( Cmpnts.CAP_SPEED_MODE_NAME[this.peSts.SpeedMode.ordinal()] + "SystemClock" );
					setPLLclock( Clk, Clk/100.0);
				}
					else setPLLclock( -1, 0);
			} //try
			catch( Exception e ){
				PEDebug.printStackTraceForDebug(e);
				if( !this.setPLLclock( -1, 0 ) ){
		                throw ExceptionDelphi.Create( "PLL ERROR" );
				}
			} //except
		} //if
 } //setSystemClockSpeed

   //********************************************************************************************
   //******* propChanged


	public void propChanged(TInspItem Itm, TInspItem DoCheckItm)
    {
			// Changes to RTCCLK or RtcOsc always dirty the timing. Other items do so only when
			// their symbol equals a listed clock name for some speed mode, built as mode name plus
			// suffix except PLLselect, which takes the mode name as suffix. The loop stops at the
			// first match, and a null item still reaches the inherited handler.
			if(Itm!=null){
				if(!("RTCCLK".contentEquals(Itm.FSymbol)) && !("RtcOsc".contentEquals(Itm.FSymbol))){
					for(Types.TSpeedMode Speed: EnumSet.range( Types.TSpeedMode.first(), Types.TSpeedMode.last() )){
						if(Itm.getSymbol().contentEquals((new StringBuffer("PLLselect")).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("RTCDividerMode")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SystemClock")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("SpeedClock")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("VCXOOUTDiv")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("CPUDiv")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("CRSELDiv")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("LowPowerDivider")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("LimpDivider")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("Predivider")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("REFDiv")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("PE_PLLMultiply")))
							|| (Itm.getSymbol().contentEquals((new StringBuffer()).append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).append("PE_PLLDivide"))))
						{
							this.setDirtyTimingFlag(true);
							break;
						}
					}
	            }
				else this.setDirtyTimingFlag(true);
            }
	        super.propChanged(Itm, DoCheckItm);
    }


//********************************************************************************************
//******* getClockLow procedure for peripherals

	@Override
    public double getClockLow() {

    	double Result = 0.0;
    	
    	// When the low-clock range is a single positive value, that value is forced into
    	// FActualClockLow before the inherited result is read.
    	if ( (minClockLow == maxClockLow) && (maxClockLow > 0) ){
           FActualClockLow = minClockLow;
    	}
    	Result = super.getClockLow();
    	return Result;
    	
	}

   //********************************************************************************************
  //******* DETERMINE LIMITS - TYPE 2



  @Override
  public TPBoundariesArray getTimingVariants( String ResName, long MinCount, long MaxCount,
                                         Set<TAnyDevice.TCPUDevices> Cls, int Presc)
  {
    TPBoundariesArray Result = null;
    double WasXtal = 0;

  	// FActualClock is saved and zeroed while the system prescaler is in low-clock mode, so the
  	// variants exclude the crystal clock. It is put back after the inherited call.
  	WasXtal = this.FActualClock;

	// low clock: compute variants without the crystal clock
	if (this.FSystemPresc.LowClock){
	  if (FActualClock != 0){
		FActualClock = 0;
	  }
      
    }
  	Result = super.getTimingVariants( ResName, MinCount, MaxCount, Cls, Presc);

  	this.FActualClock = WasXtal;

    return Result;

  } //getTimingVariants


  //********************************************************************************************


  @Override 
  protected boolean  buildTiming() {
	
	boolean Result = false;

	double WasXtal = 0;
  
	// Same save, zero and restore around the inherited timing build, so low-clock builds also
	// ignore the crystal.
	WasXtal = this.FActualClock;

	if (this.FSystemPresc.LowClock){
	  if (FActualClock != 0){
		FActualClock = 0;
	  }
	}
	Result = super.buildTiming();

	this.FActualClock = WasXtal;
  
	return Result;
  
  }


}
