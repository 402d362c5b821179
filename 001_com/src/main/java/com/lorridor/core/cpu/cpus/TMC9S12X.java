/*
 * Models an S12X CPU on top of the HCS12-with-ECT model, adding three things: timing for up to
 * eight PIT channels that share two micro-timer prescalers, the paged local/global memory map, and
 * a combined choice of ECT and ModulusCounter clock modes across timing attempts. buildTiming runs
 * the inherited timing twice. Between the two runs it sorts the PITs by prescaler-times-compare
 * product, splits them between micro-timer 0 and 1 through the FBT_ fields and helper methods, and
 * fixes each micro-timer's prescaler. getMemoryMap nests every region under one I/O-page object
 * and then linearizes it. startTimingAttempt keeps the FInhrStartTiming_ fields between calls so
 * that inherited attempt numbers interleave with its own mode numbers.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCCFDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.cpumodel.TTimerDevice;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

/**
 * Extends the ECT model; the LOCAL/GLOBAL address ranges and PIT micro-timer handling are set up
 * here.
 */
public class TMC9S12X extends TMCHCS12_with_ECT 
{
	/**
	 * Next inherited attempt number that startTimingAttempt expects while it is still probing the
	 * inherited attempts; reset to 0 at initialization and set to -1 once an inherited attempt
	 * fails.
	 */
	public int FInhrStartTiming_PokusNo; 
	/**
	 * Number of inherited attempts known to succeed; used as the divisor and modulus that split a
	 * combined attempt number into an inherited part and an own mode part.
	 */
	public int FInhrStartTiming_PokusNoCount;

    /**
     * Micro-timer (0 or 1) assigned to each of the eight PIT indices, or -1 while unassigned;
     * reset for every PIT at the start of each assignment pass.
     */
    int[] FBT_AsgndToMC;
    /**
     * Per-PIT product of micro-timer prescaler and largest compare value, or -1 when no compare
     * device was evaluated.
     */
    long[] FBT_BestPrescAndComp;
    /**
     * Largest product among the PITs assigned to micro-timer 0, or -1 while none with a product
     * has been assigned; the prescaler for that micro-timer is derived from it.
     */
    long FBT_MC0_PrescAndComp_Max;
    long FBT_MC1_PrescAndComp_Max;
    
    /**
     * Counts of PITs assigned to each micro-timer; a micro-timer only gets a computed prescaler
     * when its count is above zero.
     */
    int FBT_AsgndToMC0Cnt;
	int FBT_AsgndToMC1Cnt;


	/**
	 * Allocates the two eight-entry PIT arrays once; the _init_called guard makes repeated calls
	 * from constructor chains return early.
	 */
	public void _init()
	{
		if( _init_called )
			return;

		super._init();
		// Eight entries, one per PIT index 0..7, matching every loop bound in the timing methods.
		FBT_AsgndToMC = new int[8]; 
		FBT_BestPrescAndComp = new long[8];
	}
	
public TMC9S12X( )
{
	_init();
}
/**
 * Copies the state field by field; the arrays are copied into the arrays allocated by this
 * object's own _init, so both objects keep separate arrays.
 */
public void _copy( TMC9S12X _origin )
{
	super._copy( _origin );
	FInhrStartTiming_PokusNo = _origin.FInhrStartTiming_PokusNo;
	FInhrStartTiming_PokusNoCount = _origin.FInhrStartTiming_PokusNoCount; 
	System.arraycopy( _origin.FBT_AsgndToMC, 0, FBT_AsgndToMC, 0, 8 ); 
	System.arraycopy( _origin.FBT_BestPrescAndComp, 0, FBT_BestPrescAndComp, 0, 8 ); 
	FBT_MC0_PrescAndComp_Max = _origin.FBT_MC0_PrescAndComp_Max;
	FBT_MC1_PrescAndComp_Max = _origin.FBT_MC1_PrescAndComp_Max; 
	FBT_AsgndToMC0Cnt = _origin.FBT_AsgndToMC0Cnt; 
	FBT_AsgndToMC1Cnt = _origin.FBT_AsgndToMC1Cnt; 
}
/**
 * Builds a blank instance with the no-argument constructor and copies this one into it.
 */
public Object _clone()
{
	TMC9S12X dest = new TMC9S12X();
	dest._copy( this );
	return dest;
}

/**
 * Besides the inherited setup, configures the address range change: two ranges named LOCAL and
 * GLOBAL that differ by DeltaAddress 0x10000, with required and forbidden address type sets both
 * given as 3.
 */
public TMC9S12X( StringBuffer CompName, TPE_Sts PE_Sts )
{
	super(new StringBuffer().append(CompName), PE_Sts);
	_init();
	AddrRangeChange.DeltaAddress = 0x10000;
	AddrRangeChange.AddrTypesRequired = 3;
	AddrRangeChange.AddrTypesForbidden = 3;
	AddrRangeChange.Range1Name.setLength(0); 
	AddrRangeChange.Range1Name.append("LOCAL");
	AddrRangeChange.Range2Name.setLength(0); 
	AddrRangeChange.Range2Name.append("GLOBAL");
}
/**
 * Unlike the two-argument constructor, this one leaves AddrRangeChange as the superclass sets it
 * up.
 */
public TMC9S12X( StringBuffer CompName, TPE_Sts PE_Sts, int NoBean )
{
	super(new StringBuffer().append(CompName), PE_Sts, NoBean);
	_init();
}


public void initCPUmodel()
{
	super.initCPUmodel();
	// Applied after the inherited model setup so that it overrides any value the superclass
	// assigns.
	PriorityLess = false;
}

/**
 * Adjusts the inherited priority list in two ways: an entry "65536" is replaced by "0", and
 * "interrupts enabled" is inserted just before "interrupts disabled" when it is missing.
 */
public TStringList getEventPriorStrList( int Pocet, TPLimit Limits, boolean CanSameAsIntr )
{
	TStringList Result = null;
	int Ind = 0;
	Result = super.getEventPriorStrList(Pocet, Limits, CanSameAsIntr);
	Ind = Result.indexOf("65536");
	if (Ind >= 0)
	{
		Result.put(Ind,  String.valueOf('0'));
	} 
		
	if( Result.indexOf( "interrupts enabled".toString() ) < 0)
	{
			Ind = Result.indexOf( "interrupts disabled".toString() );
			Result.insert(Ind, "interrupts enabled".toString());
	}
	return Result;
}

/**
 * Maps a chosen priority text to a number. "interrupts enabled" returns IntrPriority when that is
 * positive. "same as interrupt" and "0" are resolved as "interrupts disabled". Every other text,
 * including "interrupts enabled" with IntrPriority of 0 or less, goes to the inherited lookup
 * unchanged.
 */
public int getSelEventPriorityValue( /*const AnsiString*/ String Priority, int Pocet, 
		 /*const TPLimit*/ TPLimit Limits, int IntrPriority, StringBuffer WarnMsg )
{
     int Result = 0;
     if(	("interrupts enabled".contentEquals(Priority)) && (IntrPriority > 0 ))
    	 Result = IntrPriority;
     else if(!("same as interrupt".contentEquals(Priority)) &&
              !("0".contentEquals(Priority)))
    	 Result = super.getSelEventPriorityValue( Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg );
     else
    	 Result = super.getSelEventPriorityValue("interrupts disabled", Pocet, Limits, IntrPriority, WarnMsg );
     return Result;
}


/**
 * Records that a PIT uses micro-timer MC, raises that micro-timer's count, and raises its maximum
 * product if this PIT's product is larger. A PIT may be assigned only once (asserted), and MC must
 * be 0 or 1.
 */
public void buildTiming_assignPITtoMC( int PITindex, int MC )
{
	DelphiSystem.Assert( FBT_AsgndToMC[ PITindex ] == -1 , "TMC9S12X.buildTiming_assignPITtoMC: FBT_AsgndToMC[PITindex] = -1" );
	FBT_AsgndToMC[ PITindex ] = MC;
	switch( MC )
	{
		case 0:
			FBT_AsgndToMC0Cnt++;
			if( FBT_BestPrescAndComp[ PITindex ] > FBT_MC0_PrescAndComp_Max )
			{
				FBT_MC0_PrescAndComp_Max = FBT_BestPrescAndComp[ PITindex ];
			}
		break;	

		case 1:
			FBT_AsgndToMC1Cnt++;
			if( FBT_BestPrescAndComp[ PITindex ] > FBT_MC1_PrescAndComp_Max )
			{
				FBT_MC1_PrescAndComp_Max = FBT_BestPrescAndComp[ PITindex ];
			}
		break;	

		default:
			DelphiSystem.Assert( false , "TMC9S12X.buildTiming_assignPITtoMC: false" );
			break;
	}
}

/**
 * Picks the unassigned PIT with a positive product that lies farthest from FromPrescAndComp and
 * gives it to AssignToMcNum. Because BestDist starts at 0 and the comparison is strict, a PIT
 * whose product equals FromPrescAndComp is never picked; if no candidate qualifies, nothing is
 * assigned. Example: with From 1000 and candidates 800 and 5000, the distances are 200 and 4000,
 * so the PIT with 5000 is chosen.
 */
public void buildTiming_assignFarestTotalPresctoMC( long FromPrescAndComp, int AssignToMcNum )
{
	int PITindex = 0;
	long Dist = 0;
	int FarestIndex = -1;
	long BestDist = 0;
	for( PITindex = 0 ; PITindex <= 7 ; PITindex++ )
	{
		if(( FBT_AsgndToMC[ PITindex ] == -1 ) && 
			 ( FBT_BestPrescAndComp[ PITindex ] > 0 ))
		{
			Dist = Math.abs( FBT_BestPrescAndComp[ PITindex ] - FromPrescAndComp );
			if( Dist > BestDist )
			{
				BestDist = Dist;
				FarestIndex = PITindex;
			}
		}
	}
	if( FarestIndex != -1 )
	{
		buildTiming_assignPITtoMC( FarestIndex, AssignToMcNum );
	}
}


/**
 * Gives the PIT to the micro-timer whose current maximum product is nearer to its own product;
 * ties go to micro-timer 0. Example: with a product of 1000 and maxima of 800 and 5000, the
 * distances are 200 and 4000, so the PIT goes to micro-timer 0.
 */
public void assignPITtoClosestMC( int PITindex )
{
	if( Math.abs( FBT_BestPrescAndComp[ PITindex ] - FBT_MC0_PrescAndComp_Max ) <=
			Math.abs( FBT_BestPrescAndComp[ PITindex ] - FBT_MC1_PrescAndComp_Max ))
	{
		buildTiming_assignPITtoMC( PITindex, 0 );
	}else{
		buildTiming_assignPITtoMC( PITindex, 1 );
	}
}

/**
 * First sets every existing micro-timer prescaler to -1 and runs the inherited timing. If that
 * succeeds, it measures each PIT's product, sorts the PITs, and splits them between the two
 * micro-timers. It then derives each micro-timer's prescaler from its largest product, writes the
 * prescalers, and runs the inherited timing again, returning the result of that second run. If the
 * first run fails, no assignment happens and its result is returned.
 */
public boolean buildTiming( )
{
	boolean Added = false;
	TTimerDevice PITDev = null;
		TCCFDevice CompareDev = null;
		int PITindex = 0;
		int j = 0;
		int MinInd = 0; 
		int MaxInd = 0; 
		TPrescalerDevice[] MT0arr = new TPrescalerDevice [8] ;
		TPrescalerDevice[] MT1arr = new TPrescalerDevice [8];
		TImgIndxsArr PrescAndCmpIdxSorted = null;
		long MC0_PrescVal = 0;
		long MC1_PrescVal = 0;
		long CompareValue = 0;
		boolean  Res = false;
		TTimingDefinitions TD = null;
		StringBuffer PITClkDeviceName = new StringBuffer();
		StringBuffer RequiredClkSrcName = new StringBuffer();
		StringBuffer PITnamePrefix = new StringBuffer();
		TPrescalerDevice PIT_SelMicroTimer = null;
		short k = 0;
		TInt4WijVar ij = new TInt4WijVar();
		// podpora pre EPIT
		if (search(getActiveFromDefault("EPIT"), ij))
		{
			// With an EPIT device active, every PIT-related device name gets the prefix "E", for
			// example "EPIT3_MicroTimer0".
			PITnamePrefix.setLength(0);
			PITnamePrefix.append( 'E' );
		}else{
			PITnamePrefix.setLength(0);
		}
		// predpripavim si premenne na prescalery
		for( PITindex = 0 ; PITindex <= 7 ; PITindex++ )
		{
			// Entries stay null when the named micro-timer device does not exist; the final loop
			// only sets prescalers on non-null entries.
			MT0arr[ PITindex ] = null;
			MT1arr[ PITindex ] = null;
			if( search( new StringBuffer().append(PITnamePrefix).append( "PIT" )
					.append( String.valueOf( PITindex ) ).append( "_MicroTimer0" ).toString() , ij) )
			{
				MT0arr[ PITindex ] = ( TPrescalerDevice )FDevices.a[ ij.i].a[ ij.j];
			 // Sets the prescaler to -1 before the first inherited pass; the second pass replaces
			 // it with the value computed below.
			 setPrescaler(		FDevNames.a[MT0arr[PITindex].ii].a[MT0arr[PITindex].jj].toString(), 
					this, -1 );
			}
			if( search( new StringBuffer().append(PITnamePrefix).append( "PIT" ).append( String
					.valueOf( PITindex ) ).append( "_MicroTimer1" ).toString() , ij) )
			{
				MT1arr[ PITindex ] = ( TPrescalerDevice )FDevices.a[ ij.i].a[ ij.j];
			 setPrescaler(		FDevNames.a[MT1arr[PITindex].ii].a[MT1arr[PITindex].jj].toString(), 
					this, -1 );
			}
		}
		// The products below are read from this run's actual timing, so the run must come before
		// the assignment step.
		Res = super.buildTiming(); 
		if( Res )
		{
			TD = new TTimingDefinitions(); 
			try
			{
				// -1 marks "no PIT assigned" for the maxima and "no computed prescaler" for the
				// values written back to the micro-timers.
				MC0_PrescVal = -1; 
				MC1_PrescVal = -1; 
				FBT_MC0_PrescAndComp_Max = -1;
				FBT_MC1_PrescAndComp_Max = -1;
				// Holds PIT indices sorted by ascending product; the split step walks it from both
				// ends.
				PrescAndCmpIdxSorted = new TImgIndxsArr(0); 
				// zostavenie zoznamu PIT zoradeneho vzostupne
				// podla celkoveho delenia vratane porovnavacej hodnoty
				for( PITindex = 0 ; PITindex <= 7 ; PITindex++ )
				{
					// Every PIT is reset here, including absent ones, so the helper methods see -1
					// for PITs that did not take part.
					FBT_AsgndToMC[ PITindex ] = -1;
					FBT_BestPrescAndComp[ PITindex ] = -1;
					if( search( getActiveFromDefault(new StringBuffer().append(PITnamePrefix).append( "PIT" ).
							append( String.valueOf( PITindex ) ).toString()) , ij) )
					{
						// Only in debug mode is a present PIT skipped when either micro-timer is
						// missing; otherwise processing continues with the null entry.
						if( PEDebug.isFSLdebug() && 
								(( MT0arr[ PITindex ] == null ) || ( MT1arr[ PITindex ] == null ))){
							addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} " ).append(
									"Prescaler PIT" ).append( String.valueOf( PITindex ) )
									.append( "_MicroTimerX not found, while " ).append(PITnamePrefix)
									.append( "PIT" ).append( String.valueOf( PITindex ) ).append( " is present" ).toString());
						}
						else
						{
							PITDev = ( TTimerDevice )FDevices.a[ ij.i].a[ ij.j];
							// The product, sorting and requested assignment below run only for PIT
							// devices whose usable() returns false.
							if( !PITDev.usable() )
							{
								StringBuffer selectorName;
								StringBuffer clkSelName = new StringBuffer();
								clkSelName.append(PITnamePrefix);
								clkSelName.append("PIT");
								clkSelName.append(String.valueOf( PITindex ));
								clkSelName.append("ClkSel");
								PITClkDeviceName.setLength(0);
								PITClkDeviceName.append(clkSelName);
								// The clock selector is looked up as "PITnClkSel" first and as
								// "PITnClkSelector" if that name does not exist.
								if( ! search(PITClkDeviceName.toString() , ij)  )
								{
									selectorName = new StringBuffer();
									selectorName.append(PITClkDeviceName);
									selectorName.append("ector");
									PITClkDeviceName.setLength(0);
									PITClkDeviceName.append(selectorName);
								}
								if( search(PITClkDeviceName.toString() , ij) )
								{
									PIT_SelMicroTimer = 
										( TPrescalerDevice )( ( TPrescalerDevice )FDevices.a[ ij.i].a[ ij.j] ).getOwnerPrescaler(); 
									// Without a compare device, the PIT keeps the product -1 but
									// is still inserted into the sorted list below.
									if( PITDev.ComDevNum > 0 )
									{
										CompareDev = ( TCCFDevice )
												PITDev.ComDev.a[ 1]; 
										getActualTiming2(
											 FDevNames.a[ CompareDev.ii].a[ CompareDev.jj ].toString(),
											TD );
										CompareValue = 0;
										// Takes the largest compare value over all timing items,
										// which are indexed from 1 to NumItems.
										for( k = TD.NumItems ; k >= 1 ; k += -1 )
										{
											if( TD.CompVal[ k ] > CompareValue )
											{
												CompareValue = TD.CompVal[ k ];
											}
										}
										getActualTiming2(
												 FDevNames.a[ PIT_SelMicroTimer.ii].a[ PIT_SelMicroTimer.jj ].toString(),
												TD );
										// The product is the first prescaler value of the
										// micro-timer that owns the clock selector times the
										// largest compare value, for example 4 times 50000 giving
										// 200000.
										FBT_BestPrescAndComp[
											PITindex ] = TD.Presc[ 1] * CompareValue; 
									}
									Added = false;
									// Insertion sort: the PIT goes before the first entry with a
									// strictly larger product, so equal products keep their
									// arrival order.
									for( j = 0 ; j <= PrescAndCmpIdxSorted.len() - 1 ; j++ )
									{
										if( FBT_BestPrescAndComp[
											PITindex ] <
												FBT_BestPrescAndComp[
													PrescAndCmpIdxSorted.a[
						 j]] )
										{
											PrescAndCmpIdxSorted.insertValue( j, PITindex );
											Added = true; 
											break;
										}
									} 
									if( !Added )
									{
										PrescAndCmpIdxSorted.add( PITindex );
									}
									// explicitly requested clock source ends with the MC number
									RequiredClkSrcName.setLength(0);
									RequiredClkSrcName.append(getCpuSharedPrescalerRequestedValue(PITClkDeviceName.toString()));
									// A requested source name chooses the micro-timer by its last
									// character, '0' or '1'; these PITs are assigned before any
									// automatic split.
									if ( RequiredClkSrcName.length( ) != 0 )
									{
										switch( RequiredClkSrcName.charAt( RequiredClkSrcName.length( ) - 1 ) )
										{
											case '0': buildTiming_assignPITtoMC(     PITindex, 0 ); break;
											case '1': buildTiming_assignPITtoMC(     PITindex, 1 ); break;
											default:
												DelphiSystem.Assert( false , "TMC9S12X.buildTiming: false" );
												break;
										} 
									} 
								}
								else
								{
									DelphiSystem.Assert(
										 false , new StringBuffer( "Prescaler " ).append( PITClkDeviceName ).append( " not found" ).toString() );
								}
							}
						}
					}
					else
					{
						if( PEDebug.isFSLdebug() && 
								(( MT0arr[ PITindex ] != null ) || ( MT1arr[ PITindex ] != null )))
						{
							addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer( "{{HIDDEN}} " ).append(
									"PIT microtimer found, but there is no corresponding PIT device: " )
									.append( String.valueOf( PITindex ) ).toString());
						} 
					} 
				}
				// MC without a requested PIT gets the PIT farthest from the other MC
				if( PrescAndCmpIdxSorted.len() > 0 )
				{
					// If neither micro-timer has a requested PIT, the smallest product goes to
					// micro-timer 0 and, when there are at least two PITs, the largest goes to
					// micro-timer 1.
					if( FBT_MC0_PrescAndComp_Max == -1 )
					{
						if( FBT_MC1_PrescAndComp_Max == -1 )
						{
							buildTiming_assignPITtoMC( PrescAndCmpIdxSorted.a[ 0], 0 );
							if( PrescAndCmpIdxSorted.len() > 1 )
							{
								buildTiming_assignPITtoMC( PrescAndCmpIdxSorted.a[
									 PrescAndCmpIdxSorted.len() - 1 ], 1 );
							}
						}else{
							// Only micro-timer 1 has a maximum, so micro-timer 0 is seeded with
							// the PIT farthest from it.
							if( PrescAndCmpIdxSorted.len() > 1 )
							{
								buildTiming_assignFarestTotalPresctoMC(
									FBT_MC1_PrescAndComp_Max, 0 );
							}
						}
					}else{
						// Only micro-timer 0 has a maximum, so micro-timer 1 is seeded with the
						// PIT farthest from it; when both have maxima, no seeding is needed.
						if( FBT_MC1_PrescAndComp_Max == -1 )
						{
							if( PrescAndCmpIdxSorted.len() > 1 )
							{
								buildTiming_assignFarestTotalPresctoMC( FBT_MC0_PrescAndComp_Max, 1 );
							}
						}
					} 
					// MinInd and MaxInd are exclusive bounds that move inward. Each round assigns
					// the next unassigned PIT from the low end and then the next from the high
					// end, so extreme products fix the maxima before middle values are placed.
					MinInd = -1;
					MaxInd = PrescAndCmpIdxSorted.len();
					// zvysok rozlozi strieavo od oboch koncov zoznamu
					// k najblizsiemu MC
					do
					{
						// Skips entries already assigned by request or seeding.
						while( ( ++MinInd < MaxInd ) && 
							( FBT_AsgndToMC[ PrescAndCmpIdxSorted.a[ MinInd]] != -1 ) );
						if( MinInd < MaxInd )
						{
							assignPITtoClosestMC( PrescAndCmpIdxSorted.a[
				 MinInd]  );
							while( ( MinInd < --MaxInd ) && 
								( FBT_AsgndToMC[
									PrescAndCmpIdxSorted.a[ MaxInd]] != -1 ) );
							if( MinInd < MaxInd )
							{
								assignPITtoClosestMC( PrescAndCmpIdxSorted.a[ MaxInd] );
							} 
						} 
					}while( !( MinInd >= MaxInd ) );
				} 
			}
			finally
			{
				// Runs even if the assignment throws, so the timing definitions are always
				// released.
				TD.Destroy();
			}
			if( FBT_AsgndToMC0Cnt > 0 )
			{
				// Chooses the smallest prescaler that brings the largest product to 0xFFFF or
				// less. Example: 200000 / 0x10000 = 3, plus 1 gives 4, and 200000 / 4 = 50000.
				// Products up to 0xFFFF get 1. A result above 256 fails the assertion.
				if( FBT_MC0_PrescAndComp_Max > 0xffff )
				{
					MC0_PrescVal = ( FBT_MC0_PrescAndComp_Max / 0x10000 ) + 1;
				}
				else
				{
					MC0_PrescVal = 1;
				}
				DelphiSystem.Assert( MC0_PrescVal <= 256 , "TMC9S12X.buildTiming: MC0_PrescVal <= 256" );
			}
			if( FBT_AsgndToMC1Cnt > 0 )
			{
				if( FBT_MC1_PrescAndComp_Max > 0xffff )
				{
					MC1_PrescVal = ( FBT_MC1_PrescAndComp_Max / 0x10000 ) + 1;
				}
				else
				{
					MC1_PrescVal = 1;
				}
				DelphiSystem.Assert( MC1_PrescVal <= 256 , "TMC9S12X.buildTiming: MC1_PrescVal <= 256" );
			}
			// Every micro-timer 0 or 1 gets its micro-timer's value, which stays -1 when no PIT
			// was assigned to it.
			for( PITindex = 0 ; PITindex <= 7 ; PITindex++ )
			{
				if( MT0arr[ PITindex] != null )
				{
					setPrescaler(		FDevNames.a[MT0arr[PITindex].ii].a[MT0arr[PITindex].jj].toString(), 
							this, MC0_PrescVal );
				}
				if( MT1arr[ PITindex] != null )
				{
					setPrescaler(	FDevNames.a[MT1arr[PITindex].ii].a[MT1arr[PITindex].jj].toString(), 
							this, MC1_PrescVal );
				}
			} 
			PrescAndCmpIdxSorted.Destroy();
			// Runs the inherited timing again with the now fixed micro-timer prescalers; this run
			// decides the result.
			Res = super.buildTiming(); 
		} 
		ij.Destroy();
		return Res;
}


public TPBoundariesArray getTimingVariants( String ResName, long MinCount, 
		long MaxCount, byte[] Cls, int Presc )
{
     int i = 0;
     TPrescalerDevice MTDev = null;
     TInt4WijVar ij = new TInt4WijVar();
     // Uses the same "E" prefix rule as buildTiming for EPIT devices.
     String PITnamePrefix = search(getActiveFromDefault("EPIT"), ij) ? "E" : "";
     // Sets all PIT micro-timer prescalers to -1 before the inherited variant search, as the first
     // pass of buildTiming does.
     for( i = 0 ; i <= 7 ; i++ )
     {
       if( search(new StringBuffer().append(PITnamePrefix).append("PIT").append( String.valueOf( i ) ).append( "_MicroTimer0" ).toString(), ij) )
       {
       	MTDev = ( TPrescalerDevice )FDevices.a[ ij.i].a[ ij.j];
    	 setPrescaler(	   FDevNames.a[MTDev.ii].a[MTDev.jj].toString(), 
         		this, -1 );
       }
       if( search(new StringBuffer().append(PITnamePrefix).append("PIT").append( String.valueOf( i ) ).append( "_MicroTimer1" ).toString(), ij) )
       {
       	MTDev = ( TPrescalerDevice )FDevices.a[ ij.i].a[ ij.j];
    	 setPrescaler(	   FDevNames.a[MTDev.ii].a[MTDev.jj].toString(), 
         		this, -1 );
       }
     } 
     ij.Destroy();
     return super.getTimingVariants( ResName.toString(), MinCount, MaxCount, Cls, Presc );
}

public TMemoryDef getTotalMemory( )
{
	TMemoryDef Result = null;
	Result = new TMemoryDef( );
	// A fixed total size, independent of the configured memory sizes.
	Result.Size = 0x810000;
	Result.WordSize = 8;
	return Result;
}

/**
 * Builds a tree of regions under IOPage: local windows, global pages, mirrors of the windows at
 * their global addresses, and external-bus gaps. It then linearizes the tree for the component
 * type and appends external blocks. Sizes come from getRAMsize, getEPROMsize and getFLASHsize, and
 * layout choices come from component properties and the CPU variant's special registers.
 */
public TMemoryDef getMemoryMap( )
{
	TMemoryDef Result = null;
		TMemoryDef NewMem = null;
		TMemoryDef EEpromBanked = null;
		TMemoryDef Ram1Page8K = null;
		TMemoryDef MirrorMem = null;
		TMemoryDef TmpMem = null;
		boolean ExternalBus = false;
		boolean RAMHM = false;
		long ExtAddr = 0;
		long ExtSize = 0;
		long Ram1Page8K_Addr = 0;
		long EESize = 0;
		int[] FlashBlockAddressesTable = (int[])null;
		boolean[] FlashBlockFillFromLastAddr = (boolean[])null;
		int Ind = 0;
		int TmpSize = 0;
		int BB_Index = 0;
		int i = 0;
		int MemMode = getEnumPropValue("MemMode");
		// Only memory modes 3 and 5 add external-bus regions below.
		ExternalBus =
			(MemMode == 3) || (MemMode == 5);
		boolean IntFlashEn = getBoolPropValue("HC12_INTFLASHON");
		boolean HalfFlashEn = getBoolPropValue("HalfFlashEn");
		// RAMHM is read only if the property exists; otherwise it is false.
		RAMHM = existsProperty("RAMHM") 
			&& getBoolPropValue("RAMHM");
		TMemoryDef Flash4000 = null;
		TMemoryDef Flash8000 = null;
		TMemoryDef FlashC000 = null;
		TMemoryDef FlashIOFF00 = null;
		TMemoryDef FlashFF10 = null;
		TMemoryDef EEpromPage800 = null;
		TMemoryDef EEpromPageC00 = null;
		TMemoryDef EEpromPage_IO = null;
		// external memory located in local address space
		// in page range $4000 - $7fff (instead of flash)
		TMemoryDef ExtMemInLocal4000to15_4 = null;
		TMemoryDef Ram0Page = null; 
    long Ram0PageMappingAddr = -1;
    long EepromPage800MappingAddr = -1;
    long Flash8000MappingAddr = -1;
		TMemoryDef RamAt4000Page16K = null;
		boolean EmulatedEEPROM = false;
		boolean EEPROM_DFLASH = false;
		int DFPART = 0;
		int ERPART = 0;
		// Lowest start of any external region found in the flash loop; the gap above 0x410000 up
		// to this value becomes external at the end. With no such region, the gap runs up to
		// 0x710000.
		long MinExtBusAddr = 0x710000;
		  
		TMemoryDef IOPage = new TMemoryDef( 0, 0x800, (byte) 8, 64, null );
		// CurMem stays the root for the whole method; each region is added to it, and later adds
		// can be reduced by ranges already present.
		TMemoryDef CurMem = IOPage; 
		if( getBoolPropValue( "RamPageWin1000" ) )
		{
			// With at least 0x3000 of RAM, the window is a full 4K at 0x1000. Otherwise it ends at
			// 0x4000 and holds only the part beyond 0x2000: for 0x2800 it starts at 0x1800 with
			// size 0x800.
			if( (long)getRAMsize() >= 0x3000 )
			{
				Ram0Page = new TMemoryDef( 0x1000, 0x1000, (byte) 8, 1, null);
			}else{
				Ram0Page = new TMemoryDef( (long)16384 - (long)getRAMsize(), 
					  (long)getRAMsize() - 0x2000, (byte) 8, 1, null);
			} 
			// The global mapping addresses of the windows are the property value plus 65536, the
			// same offset as DeltaAddress.
			Ram0PageMappingAddr = (long)getIntgPropValue( "RamPageWin1000Addr" ) + 65536;
			CurMem.add( Ram0Page );
		}
		if( RAMHM )
		{
			Ram1Page8K_Addr = 0x10A000;
		}else{
			Ram1Page8K_Addr = 0x10E000;
		} 
		// An 8K RAM window at 0x2000; smaller RAM ends at 0x4000 instead, so 0x1800 of RAM gives a
		// window at 0x2800 of size 0x1800.
		if( (long)getRAMsize() >= 0x2000 )
		{
			Ram1Page8K = new TMemoryDef( 0x2000, 0x2000, (byte) 8, 1, null);
		}else{
			Ram1Page8K = new TMemoryDef( (long)16384 - (long)getRAMsize(), 
				(long)getRAMsize(), (byte) 8, 1, null );
		} 
		CurMem.add( Ram1Page8K );
		if( getEPROMsize() > 0 )
		{
			if( PEDebug.isFSLdebug() && ! existRes("IntEEPROM") ){
				addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{HIDDEN}} ").append(
					"IntEEPROM device not found. Needed for correct I/O map." ).toString());
			}
			// A non-empty special register value marks the emulated or data-flash kind of EEPROM;
			// each kind chooses its own DFPART/ERPART source below.
			EmulatedEEPROM = getSpecialRegisterValue(
					"IntEEPROM", "PE_SPEC_FEATURE_EEPROMemulated" ).length( ) != 0;
			EEPROM_DFLASH = getSpecialRegisterValue(
				"IntEEPROM", "PE_SPEC_FEATURE_DFLASH" ).length( ) != 0;
			if (EmulatedEEPROM)
			{
				DFPART = getInt32PropValue("DFPART");
				ERPART = getInt32PropValue("ERPART");
			} else {
				if (EEPROM_DFLASH) {
					// For data flash, DFPART counts 256-byte units, so 4096 bytes give 16.
					DFPART = (int) (getEPROMsize() / 256);
					ERPART = 0;
				} else {
					if ((getEPROMsize() > 1024) &&
						getBoolPropValue("EepromPageWin800"))
					{
						// okienko EEPROM page $800 - $bff
						EEpromPage800 = new TMemoryDef(
							0x800, 1024, (byte) 8, 
							32, null);
						EepromPage800MappingAddr = 
							(long)getIntgPropValue( "EepromPageWin800Addr" ) + 65536;
						CurMem.add( EEpromPage800 );
					}
				}
			}
			// okienko EEPROM page $c00 - $fff
			if (EmulatedEEPROM)
			{
				// The buffer RAM window takes ERPART times 256 bytes, at most 1024, and ends at
				// 0x1000. Example: ERPART 2 gives 512 bytes at 0xE00. The rest of 0xC00 to 0xFFF
				// is added below as a region reduced by what CurMem already holds.
				TmpSize = ERPART * 256;
				if (TmpSize >= 1024)
				{ // najviac moze byt 1k
					TmpSize = 1024;
				}
				if (TmpSize > 0)
				{
				  EEpromPageC00 = new TMemoryDef( 
				  	0x1000 - TmpSize, 
						TmpSize,
						(byte) 8, 32, 
					  new StringBuffer("BufferRAM"), new StringBuffer("Buffer RAM"));
				  CurMem.add( EEpromPageC00 );
				}
				if (TmpSize < 1024)
				{
					TmpMem = new TMemoryDef( 
								0xC00, 
								1024,
								(byte) 8, 1, null); 
					CurMem.add(TmpMem.reduceAddrRangeBy(CurMem));
				}
			} else if (EEPROM_DFLASH) {
				CurMem.add(new TMemoryDef( 
					0xC00, 
					1024,	(byte) 8, 128,  null));
			} else {
			  // Plain EEPROM fills 0xC00 to 0xFFB, and the last four bytes are a separate region.
			  EEpromPageC00 = new TMemoryDef( 
				0xC00, 
				1020,
				(byte) 8, 32, null);
			 // last 4 bytes of the EEPROM window are mapped as I/O
			 EEpromPage_IO = new TMemoryDef( 
				0xFFC, 4,
				(byte) 8, 64, null);
			 CurMem.add(EEpromPageC00);
			 CurMem.add(EEpromPage_IO);
			}
		}
		if( IntFlashEn )
		{
			// 0xC000 plus 0x3F00 ends at 0xFF00, where the two child regions 0xFF00 to 0xFF0F and
			// 0xFF10 to 0xFFFF continue.
			FlashC000 = new TMemoryDef( 
			 0xC000, 
			 0x3F00,
			 (byte) 8, 8, null);
			FlashIOFF00 = new TMemoryDef(  
				0xFF00, 
				0x10,
				(byte) 8, 16, null);
			FlashC000.add( FlashIOFF00 );
			FlashFF10 = new TMemoryDef( 0xFF10, 0xF0, 
				(byte) 8, 8, null);
			FlashC000.add( FlashFF10 );

			// With full flash above 16K, a flash window at 0x4000 is the parent of the 0xC000
			// block. Otherwise 0x4000 holds 16K of RAM when RAMHM is set, or external memory on an
			// external bus, and the 0xC000 block is added on its own.
			if( !HalfFlashEn && (long)getFLASHsize() > 16384L )
			{
				Flash4000 = new TMemoryDef( 16384L, 16384L, 
					(byte) 8, 8, 
					null);
				Flash4000.MemName.setLength(0); 
        Flash4000.MemName.append("window");
        NewMem = Flash4000;
        NewMem.add( FlashC000 );
			}else {
				if( RAMHM )
				{
					RamAt4000Page16K = new TMemoryDef(  16384L, 16384L, 
						(byte) 8, 1, 
						null);
					CurMem.add( RamAt4000Page16K );
				}
			  else if (ExternalBus)
			  {
			  	ExtMemInLocal4000to15_4 =
					new TMemoryDef(16384L, 16384L, 
						(byte) 8, 32768, 
						null); 
				CurMem.add( ExtMemInLocal4000to15_4 );
			  }
			  NewMem = FlashC000;
			}
			CurMem.add( NewMem );
      // okno na FlashPage $8000 - $bfff
			if( getBoolPropValue( "FlashPageWin8000" ) )
			{
				Flash8000 = new TMemoryDef( 0x8000 ,0x4000, 
					(byte) 8, 8, 
					null);
				CurMem.add( Flash8000 );
				Flash8000MappingAddr = 
				  (long)getIntgPropValue( "FlashPageWin8000Addr" ) + 65536;		
			}

		}
		else
		{ // internal FLASH not enabled
			if( RAMHM )
			{
				RamAt4000Page16K = new TMemoryDef(  16384L, 16384L, 
					(byte) 8, 1, 
					null);
				CurMem.add( RamAt4000Page16K );
			}else if( ExternalBus )
			{
				ExtMemInLocal4000to15_4 =
				  new TMemoryDef(16384L, 16384L, 
   					(byte) 8, 32768, 
   					null);
        CurMem.add( ExtMemInLocal4000to15_4 );
			}
			// Without internal flash, an external bus also supplies 0xC000 to 0xFFFF.
			if( ExternalBus )
			{
    		FlashC000 = new TMemoryDef( 	0xC000, 
          0x4000, 
					(byte) 8, 32768, 
					null);
        CurMem.add( FlashC000 );
			}
		} 
		// Mirrors the I/O page at 0x10000.
		CurMem.add(new TMemoryDef( 
			0x10000, 
			IOPage, MemMapView.TMemMirrorType.mmtMAPPED));
		// RAM mapping in 4k pages from the end of the global RAM space
		int Max = (int)( (long)getRAMsize() / 0x1000 );
		// 4K global RAM pages are placed downward from 0x110000, so i = 1 is 0x10F000. The page
		// just above Ram1Page8K_Addr is skipped because the 8K window mirror covers it. With 16K
		// RAM at 0x4000, pages above 0x10C000 are skipped because that mirror spans them. Example
		// without RAMHM and with 0x4000 of RAM: 0x10F000 is skipped, 0x10E000 mirrors the 8K
		// window, and 0x10D000 and 0x10C000 are plain pages.
		long Addr = 0x110000;
		for( i = 1 ; i <= Max ; i++ )
		{
			Addr = 0x110000 - i * 0x1000;
			if( Addr !=  Ram1Page8K_Addr + 0x1000 && (( RamAt4000Page16K == null ) || 
				( Addr <= 0x10C000 )) )
			{
				if( Addr == Ram1Page8K_Addr )
				{
					if( (long)getRAMsize() < 0x2000 )
					{
						CurMem.add( new TMemoryDef( 
							Addr + 0x2000 - (long)getRAMsize(),
								Ram1Page8K, MemMapView.TMemMirrorType.mmtMAPPED));
					}else{
						CurMem.add( new TMemoryDef( Addr, Ram1Page8K,  MemMapView.TMemMirrorType.mmtMAPPED));
					}
				}else if( ( RamAt4000Page16K != null ) && ( Addr == 0x10C000 ) )
				{
					CurMem.add( new TMemoryDef( 
						Addr, RamAt4000Page16K,  MemMapView.TMemMirrorType.mmtMAPPED));
				}else if( ( Addr == Ram0PageMappingAddr ) && ( Ram0Page != null ) )
				{
					CurMem.add( new TMemoryDef( 
						Addr, Ram0Page,  MemMapView.TMemMirrorType.mmtMAPPED));
				}else{
					TmpMem = new TMemoryDef( Addr, 0x1000, (byte) 0, 1, null);
					// Plain pages are trimmed by the I/O page before being added.
					CurMem.add( TmpMem.reduceAddrRangeBy( IOPage ));
				} 
			}else if( (long)getRAMsize() <= 0x1000 )
			{
				// Reached only when RAM is 0x1000 or less; then Max is 1, and the window mirror is
				// placed so that it ends at the page's end.
				DelphiSystem.Assert( i == Max , "TMC9S12X.getMemoryMap: i = Max" );
				CurMem.add(
					new TMemoryDef( 
						Addr + 0x1000 - (long)getRAMsize(), Ram1Page8K, MemMapView.TMemMirrorType.mmtMAPPED));
			}
		}
		// zvysok RAM pod 4k v samostatnom bloku
		if( (long)getRAMsize() % 0x1000 > 0 )
		{
			// The RAM left over below a whole 4K page: with two pages and a 0x1000 window it
			// mirrors that window; otherwise it sits below the lowest page. Example: 0x2800
			// without the window gives 0x800 at 0x10D800. With fewer than two whole pages, nothing
			// is added here.
			if( Max == 2 && Ram0Page != null )
			{
			  CurMem.add(
					new TMemoryDef( Addr + Ram0Page.StartAddr - 0x2000, Ram0Page,
					MemMapView.TMemMirrorType.mmtMAPPED));
			}else if( Max >= 2 ) {
				Addr = 0x110000 - Max * 0x1000 - (long)getRAMsize() % 0x1000;
				TmpMem = new TMemoryDef( Addr, (long)getRAMsize() % 0x1000, (byte) 0, 1,
						null); 
				CurMem.add( TmpMem );
			}
		}
		// Addr now holds the lowest RAM page address, or 0x110000 if no page was placed, so
		// external memory fills from 0x20000 up to it.
		if( ExternalBus && ( Addr > 0x20000 ) )
		{
			CurMem.add( 
				new TMemoryDef( 0x20000, 
				Addr - 0x20000, (byte) 0, 
				32768, null));
		}
		if( !EmulatedEEPROM && !EEPROM_DFLASH )
		{
			// EEPROM mapping in 1k pages
			Addr = 0x150000;
			// 1K EEPROM pages go downward from 0x150000. The first page mirrors the 0xC00 window
			// together with its four trailing bytes. A page at the 0x800 window's mapping address
			// mirrors that window, which has priority over the first-page rule. All other pages
			// are plain. The size must be a multiple of 1024.
			if( getEPROMsize() > 0 )
			{
				Max = (int)((long)getEPROMsize() / 1024 );
				DelphiSystem.Assert(
					(long)getEPROMsize() % 1024 == 0,
					"TMC9S12X.getMemoryMap: getEPROMsize mod EEPROM_BLOCK_SIZE = 0");
				for( i = 1 ; i <= Max ; i++ )
				{
					Addr = 0x150000 - i * 1024;
					if( ( EEpromPage800 != null ) && ( Addr == EepromPage800MappingAddr ) )
					{
						MirrorMem = EEpromPage800;
					}else if( i == 1 )
					{
					  MirrorMem = EEpromPageC00;
					}else{
						MirrorMem = null;
					} 
					if( MirrorMem != null )
					{
						if( ( i == 1 ) && ( EEpromPage_IO != null ) )
						{
							CurMem.add( 
								new TMemoryDef( 
									Addr + 1024 - (long)4, EEpromPage_IO,  MemMapView.TMemMirrorType.mmtMAPPED));
						}
						CurMem.add(	
							new TMemoryDef( Addr, MirrorMem,  MemMapView.TMemMirrorType.mmtMAPPED));
					}else{
						TmpMem = new TMemoryDef( Addr, 1024, (byte) 8, 32, null);
						CurMem.add( TmpMem );
					} 
				}
			}
			// Addr is the lowest EEPROM page, or 0x150000 with no EEPROM, and everything between
			// 0x110000 and it is external.
			if( ExternalBus &&  ( Addr > 0x110000 ))
			{
				CurMem.add( new TMemoryDef( 
					0x110000, 
					Addr - 0x110000, (byte) 0, 
					32768, null));
			}
		}else{
			if( DFPART > 0 )
			{
				// The data part goes upward from 0x110000 in 1K blocks, followed by a smaller tail
				// block: DFPART 10 is 2560 bytes, giving two blocks and then 512 bytes at
				// 0x110800.
				Max = (int)( DFPART * 256 / 1024 ); // block size 1k
				Addr = 0x110000;
				while( Max > 0 )
				{
					EEpromBanked = new TMemoryDef(Addr, 0x400, (byte) 8,
						32, null);					
					CurMem.add( EEpromBanked );
					Addr += 1024;
					Max--;
				}
				EESize = DFPART * 256 % 1024;
				if( EESize > 0 ){
					CurMem.add(
						new TMemoryDef(Addr, EESize, (byte) 8,	32, null));
				}
			}
			if( ERPART > 0 )
			{
				if (EEpromPageC00 != null) {
					TmpSize = (int) EEpromPageC00.Size;
				} else{
					TmpSize = 0;
				}
				// cast buffer RAM, ktora nie je v okienku $c00
				EESize = ERPART * 256 - TmpSize;
				if( EESize > 0 ){
					Addr = 0x150000;
					while(Addr >= 0x150000 - TmpSize){
					  Addr -= 1024;
					}
					do {
						if( EESize < 1024 )
						{
							CurMem.add(
								new TMemoryDef( Addr + 1024 - EESize, EESize, (byte) 8, 
										32 , new StringBuffer("BufferRAM"), 
										new StringBuffer("Buffer RAM")) );
						}else{
							CurMem.add(
								new TMemoryDef( Addr, 1024, (byte) 8, 
										32, new StringBuffer("BufferRAM"), 
										new StringBuffer("Buffer RAM") ));
						} 
				    Addr -= 1024;
			      EESize -= 1024; 
					} 
					while( EESize > 0 );
				}
				if (TmpSize > 0) {
				  CurMem.add(	
				  	new TMemoryDef( 0x150000 - TmpSize, EEpromPageC00, 
				  	MemMapView.TMemMirrorType.mmtMAPPED));
				}
			}
			if (FCPU_variant_SpecRegList != null) {
		  	Ind = FCPU_variant_SpecRegList.indexOfName("EmulatedEEPROM_Size");
		  	if (Ind >=0) {
		  		// The CPU variant's EmulatedEEPROM_Size gives a block ending at 0x150000; only its
		  		// parts not already mapped are added.
		  		Ind = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(Ind));
		  		TmpMem = new TMemoryDef( 
					0x150000 - Ind, 
					Ind, (byte) 8, 64, new StringBuffer("BufferRAM"),
					    new StringBuffer("Unused Buffer RAM"));
					CurMem.add(TmpMem.reduceAddrRangeBy(CurMem));
				}  
			}
		}
		if( ExternalBus )
		{
			// The external area from 0x150000 to 0x410000 has a hole at 0x154000 where the local
			// 0x4000 external window is mirrored.
			if( ExtMemInLocal4000to15_4 != null )
			{
				CurMem.add( new TMemoryDef( 0x150000, 0x4000, (byte) 0, 32768, null));
				CurMem.add( 
					new TMemoryDef(
						0x154000, ExtMemInLocal4000to15_4, MemMapView.TMemMirrorType.mmtMAPPED));
				CurMem.add( new TMemoryDef( 
					0x158000, 0x410000 - 0x158000, (byte) 0, 
					32768, null));
			}else{
				CurMem.add(	
					new TMemoryDef (
						0x150000, 0x410000 - 0x150000, (byte) 0, 32768, null));
			} 
		}
		// The default is 128K blocks of 16K pages. The CPU variant's Flash_PageSize times
		// Flash_PagesInBlock can switch this to the 64K or 256K tables; any other product fails
		// the assertion.
		FlashBlockAddressesTable = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128;
  	FlashBlockFillFromLastAddr = MHCS12X_pred.FLASH_BLOCK128_FILL_FROM_LAST_ADDR;
  	int FlashBlockSize = 0x20000;
		int FlashPageSize = 0x4000;
		if (FCPU_variant_SpecRegList != null) {
		  	Ind = FCPU_variant_SpecRegList.indexOfName("Flash_PageSize");
		  	if (Ind >=0) {
		  		FlashPageSize = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(Ind));
		  		Ind = FCPU_variant_SpecRegList.indexOfName("Flash_PagesInBlock");
		  		DelphiSystem.Assert (Ind >=0, "Missing spec.register Flash_PagesInBlock in CPU variant");
		  		FlashBlockSize = FlashPageSize * SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(Ind));
		  	  if (FlashBlockSize == 0x10000) {
		  	  	FlashBlockAddressesTable = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK64;
			    	FlashBlockFillFromLastAddr = MHCS12X_pred.FLASH_BLOCK64_FILL_FROM_LAST_ADDR;
		  	  } else if (FlashBlockSize == 0x40000) {
		  	  	FlashBlockAddressesTable = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK256;
			    	FlashBlockFillFromLastAddr = MHCS12X_pred.FLASH_BLOCK256_FILL_FROM_LAST_ADDR;
		  	  } else {
		  	  	DelphiSystem.Assert (FlashBlockSize == 0x20000, "Unsupported FLASH block size (special regs: Flash_PageSize * Flash_PagesInBlock)");
		  	  }
		  	}
		}   
		// Max counts the flash pages still to place across all blocks and must reach 0, which the
		// final assertion checks.
		Max = (int) ((long)getFLASHsize() / FlashPageSize);
		int FlashNumPagesInBlock = FlashBlockSize / FlashPageSize;
		DelphiSystem.Assert(
			(long) getFLASHsize() % FlashPageSize == 0,
			"TMC9S12X.getMemoryMap: getFLASHsize mod FlashPageSize = 0");
		// Each of the eight blocks is filled from its table address downward or from its start
		// upward, as its fill flag says. Addr starts at the block's empty position, so a block
		// with no pages left leaves Addr there.
		for( BB_Index = 1 ; BB_Index <= 8 ; BB_Index++ )
		{
			if (FlashBlockFillFromLastAddr[BB_Index-1]) {
				Addr = FlashBlockAddressesTable[BB_Index-1];
			} else {
				Addr = FlashBlockAddressesTable[BB_Index-1] - FlashBlockSize;
			}
			if( Max > 0 )
			{
				for( i = 1 ; i <= FlashNumPagesInBlock ; i++ )
				{
					if (FlashBlockFillFromLastAddr[BB_Index-1]) {
						Addr = FlashBlockAddressesTable[BB_Index-1] - i * FlashPageSize;
					} else {
						Addr = FlashBlockAddressesTable[BB_Index-1] - FlashBlockSize + (i-1)*FlashPageSize;
					}
					// A page at the 0x8000 window's mapping address mirrors that window first. In
					// block 1, page 1 mirrors the 0xC000 block with its two top regions at +0x3F00
					// and +0x3F10, and page 3 mirrors the 0x4000 window when there is one. All
					// other pages are plain flash, or external when internal flash is off.
					if( (Flash8000 != null) && ( Addr == Flash8000MappingAddr) )
					{
						MirrorMem = Flash8000;
					}else if (BB_Index==1) {
					  switch( i ) {
					  	case 1 : {	MirrorMem = FlashC000; break; }
					  	case 3 : {	MirrorMem = Flash4000; break; }
					  	default :  MirrorMem = null;
					  }
					} else {
						MirrorMem = null;
					}
					if( MirrorMem != null )
					{
						if( i == 1 )
						{
							if( FlashFF10 != null )
							{
								CurMem.add( 
									new TMemoryDef( 
										Addr + 0x3F10, FlashFF10, 
											MemMapView.TMemMirrorType.mmtMAPPED));
							}
							if( FlashIOFF00 != null )
							{
								CurMem.add( 
									new TMemoryDef( 
										Addr + 0x3F00, FlashIOFF00, 
											MemMapView.TMemMirrorType.mmtMAPPED));
							}
						}
						CurMem.add( 
							new TMemoryDef( Addr, MirrorMem, 
								MemMapView.TMemMirrorType.mmtMAPPED));
					}else if( IntFlashEn )
					{
						CurMem.add( 
							new TMemoryDef( Addr, FlashPageSize, 
								(byte) 0, 8, null));
					}else{
						CurMem.add( 
							new TMemoryDef( Addr, FlashPageSize, (byte) 0, 32768, null));
					} 
					// After the last page, the break leaves Addr at that page's address, which the
					// external gap logic below uses.
					Max -= 1; 
					if( Max == 0 )
					{
						break;
					}
				} 
			} 
			// unused part of the flash block is mapped to the external bus
			if( ExternalBus && ( FlashBlockAddressesTable[BB_Index-1] > 0) )
			{
   			// BB_Addr is the start of the block as given by the chosen table.
   			long BB_Addr = FlashBlockAddressesTable[BB_Index-1] - FlashBlockSize;
				// Smaller blocks leave a gap up to the 128K table's position for the same block.
				// That gap either joins the external range below, extends Addr past itself, or is
				// added as its own external region.
				if (FlashBlockSize < 0x20000) {
					DelphiSystem.Assert (FlashBlockFillFromLastAddr[BB_Index-1], "TMC9S12X.getMemoryMap: FlashBlockFillFromLastAddr[BB_Index]");
					if (FlashBlockAddressesTable[BB_Index-1] < MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128[BB_Index-1]) {
						ExtAddr = FlashBlockAddressesTable[BB_Index-1];
						ExtSize = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128[BB_Index-1] - FlashBlockAddressesTable[BB_Index-1];							
					} else {
						ExtAddr = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128[BB_Index-1] - 0x20000;
						ExtSize = 0x20000 - FlashBlockSize;						
					}
					if ((Addr > BB_Addr) && (ExtAddr + ExtSize == BB_Addr)) {
						BB_Addr = ExtAddr;
					} else if ((Addr > BB_Addr) && (Addr == ExtAddr)) {
					  Addr += ExtSize;
					} else {
						CurMem.add( new TMemoryDef( ExtAddr, ExtSize, (byte) 0, 32768, null));
						MinExtBusAddr = Utils_Convert.minI64(MinExtBusAddr, ExtAddr);						
					}
					
				}
				// For blocks filled downward, the span from the block start up to the lowest used
				// page is external, for example the whole block when no pages were left.
				if (FlashBlockFillFromLastAddr[BB_Index-1]) {
					if( Addr > BB_Addr ) {
						MinExtBusAddr = Utils_Convert.minI64(MinExtBusAddr, BB_Addr);
						CurMem.add( new TMemoryDef( BB_Addr, Addr - BB_Addr, (byte) 0, 32768, null));
					} 
				} else if (Addr < BB_Addr) {
					MinExtBusAddr = Utils_Convert.minI64(MinExtBusAddr, Addr);
					CurMem.add( new TMemoryDef( Addr, BB_Addr - Addr, (byte) 0, 32768, null));
				}
			}
		}
    // Fills the remaining range between 0x410000 and the lowest external start found in the flash
    // loop.
    if (ExternalBus && (MinExtBusAddr > 0x410000)) {
    	CurMem.add( new TMemoryDef( 
          0x410000, MinExtBusAddr - 0x410000,
          (byte) 0, 32768, null));    	
    }
		DelphiSystem.Assert( Max == 0 , "TMC9S12X.getMemoryMap: Max = 0" );
		// Linearization runs only after every region and mirror has been added, since later adds
		// were reduced against the tree.
		Result = CurMem.linearize( getCompType(), true);
		
		addAllExternalBlocks( Result );
		
		return Result;
}

public void searchPeripheralIndex()
{ 
	super.searchPeripheralIndex();
	// Uses the counts 6 and 3 for the two name tables, after the inherited indexes are found.
	searchIndexArray( mhcs12_pred.HCS12X_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 
			6L, false);
	searchIndexArray( mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 
			3L, false);
}

/**
 * Reads the user's clock-source choice for a timer and copies the matching mode to its
 * synchronized partner. ECT uses the symbol "ECT_CounterClockSel", and longer prefixes use
 * "ModulusCounterClockSel". Join and SynchronizedJoin are left unchanged when the choice is "Auto
 * select" or the item is missing. A choice other than Prefix_LegacyMode or Prefix_PrecisionMode
 * fails the assertion.
 */
public void readPropertyRequirement( String TimerPrefix, String SynchronizedTimerPrefix, 
		StringBuffer Join, StringBuffer SynchronizedJoin)
{
		StringBuffer Symb = new StringBuffer();
		TInspItem Itm = null;
		StringBuffer ReqValue = new StringBuffer();
		if( TimerPrefix.length() <= 3 )
		{
			// kratke nazvy (ECT) - symbol s _CounterClockSel
			Symb.setLength(0);
			Symb.append( TimerPrefix );
			Symb.append( "_CounterClockSel");
		}
		else
		{
			// dlhsie nazvy (ModulusCounter) - symbol s ClockSel
			Symb.setLength(0);
			Symb.append( TimerPrefix );
			Symb.append( "ClockSel");
		}
		Itm = findBySymbol( Symb.toString() );
		if( PEDebug.isFSLdebug() && ( Itm == null )){
			addError(PEtypes.TErrorType.errWARN, new StringBuffer("{{HIDDEN}} ").append(
				"Property " ).append( Symb ).append( " not found in the CPU component" )
					.toString());
		}
		// Only a TPrscItem supplies a requirement; any other item counts as "Auto select".
		if( (Itm != null) && (  Itm instanceof TPrscItem ) )
		{
			ReqValue.setLength(0);
			ReqValue.append(Itm.getText());
		}else{
			ReqValue.setLength(0);
			ReqValue.append("Auto select");
		}
		if( ! "Auto select".contentEquals( ReqValue ) )
		{
			Join.setLength(0);
			Join.append(ReqValue);
			// synchronized timer gets the same mode
			if( new String(Join).contentEquals( 
				( new StringBuffer()).append( TimerPrefix ).append( "_LegacyMode") ) )
			{
				StringBuffer syncLegacy = new StringBuffer(); 
				syncLegacy.append( SynchronizedTimerPrefix );
				syncLegacy.append( "_LegacyMode");
				SynchronizedJoin.setLength(0);
				SynchronizedJoin.append(syncLegacy);
			}else if( new String(Join).contentEquals( 
				( new StringBuffer()).append( TimerPrefix ).append( "_PrecisionMode") ) ) {
			  StringBuffer syncPrecision = new StringBuffer(); 
				syncPrecision.append( SynchronizedTimerPrefix );
				syncPrecision.append( "_PrecisionMode");
				SynchronizedJoin.setLength(0);
				SynchronizedJoin.append(syncPrecision);
			}else{
				DelphiSystem.Assert( false , "readPropertyRequirement: false" );
			} 
		}
		// The found prescaler item is marked fixed even when its value is "Auto select".
		if( ( Itm != null ) && (  Itm instanceof TPrscItem ) ){
			((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
		}
}

/**
 * Splits PokusNo into an inherited attempt and an own mode: 0 and 2 select legacy mode, 1 and 3
 * precision mode, and higher values end the attempts. Example: if the inherited model accepts 0 to
 * 2 but not 3, numbers 0 to 2 run them in legacy mode. Number 3 fails, resets the inherited model
 * to 0 and leaves the count at 3, so 3 to 5 use mode 1, 6 to 11 modes 2 and 3, and 12 returns
 * false.
 */
public boolean startTimingAttempt( int PokusNo )
{
	boolean Result = false;
	StringBuffer ECTJoinValue = new StringBuffer();
	StringBuffer MC_JoinValue = new StringBuffer();
	StringBuffer ClkSelSuffix = new StringBuffer();
	int MyPokusNo = 0;
	int InhrPokusNo = 0;
	ECTJoinValue.setLength(0); 
	MC_JoinValue.setLength(0); 
	if( existRes("ECTClkSelector") )
	{
		ClkSelSuffix.setLength(0); 
		ClkSelSuffix.append("ClkSelector");
	}else if( existRes( "ECTClkSel"  ) || existRes( "ECT"  ) ){
		ClkSelSuffix.setLength(0); 
		ClkSelSuffix.append("ClkSel");
	}else{
		// Without any ECT clock selector, the attempt is left entirely to the inherited class.
		return super.startTimingAttempt( PokusNo );
	} 
	if( PokusNo ==  -1 )
	{ // inicializacia
		// Initialization sets MyPokusNo to -1, so the default branch below releases both switches
		// and returns false.
		super.startTimingAttempt(-1);
		MyPokusNo = -1;
		FInhrStartTiming_PokusNoCount = 1;
		FInhrStartTiming_PokusNo = 0;
	}else {
		// attempts of the inherited class are combined with the own ones
		if( ( PokusNo != FInhrStartTiming_PokusNo ) && ( FInhrStartTiming_PokusNoCount != 0 ) )
		{
			// Once probing has stopped, the inherited attempt cycles through the known count.
			InhrPokusNo = PokusNo % FInhrStartTiming_PokusNoCount;
		}else{
			InhrPokusNo = FInhrStartTiming_PokusNo;
		} 
		if( super.startTimingAttempt( InhrPokusNo ) )
		{
			// Still probing: each inherited success extends the count, and the own mode stays 0.
			if( PokusNo == FInhrStartTiming_PokusNo )
			{
				MyPokusNo = 0;
				FInhrStartTiming_PokusNoCount = PokusNo + 1;
				FInhrStartTiming_PokusNo = FInhrStartTiming_PokusNo + 1;
			}
			else
			{
				MyPokusNo = PokusNo / FInhrStartTiming_PokusNoCount;
			} 
		}else{
			// Stops probing; a nonzero inherited attempt is followed by a call with 0 so the
			// inherited state matches attempt 0.
			FInhrStartTiming_PokusNo = -1;
			if( InhrPokusNo > 0 )
			{
				super.startTimingAttempt( 0 );
			} 
			if( FInhrStartTiming_PokusNoCount == 0 )
			{
				FInhrStartTiming_PokusNoCount = 1;
			} 
			MyPokusNo = PokusNo / FInhrStartTiming_PokusNoCount;
		} 
	} 
	// Called in both directions; the ModulusCounter call runs second, so when both name a mode,
	// its mode is applied to both timers.
	readPropertyRequirement( "ECT", "ModulusCounter", ECTJoinValue, MC_JoinValue );
	readPropertyRequirement( "ModulusCounter", "ECT", MC_JoinValue, ECTJoinValue );
	Result = true;
	switch( MyPokusNo )
	{
		case 0:
		case 2:
			// _LegacyMode pre ECT aj MC
			{
				// A user requirement read above stays in force; the attempt's mode only fills in
				// empty values.
				if(ECTJoinValue.length( ) == 0 )
				{
					ECTJoinValue.setLength(0); 
					ECTJoinValue.append("ECT");
					ECTJoinValue.append("_LegacyMode");
				} 
				if( MC_JoinValue.length( ) == 0 )
				{
					MC_JoinValue.setLength(0); 
					MC_JoinValue.append("ModulusCounter");
					MC_JoinValue.append("_LegacyMode");
				} 
			}break;
		case 1:
		case 3:
			// _PrecisionMode pre ECT aj MC
			{
				if( ECTJoinValue.length() == 0 )
				{
					ECTJoinValue.setLength(0);
					ECTJoinValue.append("ECT");
					ECTJoinValue.append("_PrecisionMode");
				} 
				if( MC_JoinValue.length() == 0 )
				{
					MC_JoinValue.setLength(0);
					MC_JoinValue.append("ModulusCounter");
					MC_JoinValue.append("_PrecisionMode");
				} 
			}break;
		default:
			{
				// When no modes are left, probing is reset and both clock selectors are released
				// before false is returned.
				FInhrStartTiming_PokusNo = 0;
				if(!releasePrescalerSwitch(
					new StringBuffer("ECT").append(ClkSelSuffix).toString()) &&
					PEDebug.isFSLdebug() )
				{addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{HIDDEN}} " ).append(
					"invalid presc ECT" ).append(ClkSelSuffix).toString());}
				if(!releasePrescalerSwitch(
					new StringBuffer("ModulusCounter").append(ClkSelSuffix).toString()) &&
					PEDebug.isFSLdebug()){ addError(PEtypes.TErrorType.errINTERNAL, 
					new StringBuffer("{{HIDDEN}} ").append("invalid presc ModulusCounter")
					.append(ClkSelSuffix).toString()); 
				}
				Result = false;
			}break;
	} 
	if( Result )
	{
		// Sets both switches and marks both shared prescalers as fixed in the code; failures are
		// reported only in debug mode.
		if(!setPrescalerSwitch(ECTJoinValue.toString(), 
			new StringBuffer("ECT").append(ClkSelSuffix).toString()) && 
			PEDebug.isFSLdebug()){
				addError(PEtypes.TErrorType.errINTERNAL, 
					new StringBuffer("{{HIDDEN}} ").append("invalid presc ECT").append(ClkSelSuffix)
					.toString());
			}
		setSharedPrescalerFixedInTheCode(
			new StringBuffer("ECT").append(ClkSelSuffix).toString(), true, true);
		if(!setPrescalerSwitch(MC_JoinValue.toString(), 
			new StringBuffer("ModulusCounter").append(ClkSelSuffix).toString()) &&
				PEDebug.isFSLdebug()){
					addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("{{HIDDEN}} ").append(
						"invalid presc ModulusCounter").append(ClkSelSuffix).toString());
				}
		setSharedPrescalerFixedInTheCode(
			new StringBuffer("ModulusCounter").append(ClkSelSuffix).toString(), true, true);
	} 
	return Result;
}
}
