/*
 * Turns a timing item's boundaries into the test-value strings used for automated testing, and
 * reports the item's selected runtime setting in its hint. The generators walk the variants in
 * Info.AVrnts with a stride chosen by setTestValues_computeNumValues. For each visited variant
 * they scale the From, Till and Step bounds and convert them to tick strings. Each candidate
 * string is then deduplicated into FListOfTestValues, and the matching one is copied into
 * Info.ResultVal. Info is the shared state: it carries ListTimes, ResultVal and AnyValue between
 * calls, and setTestValues_addTime_List must run after the setTestValues_regTime_Mode calls that
 * fill ListTimes.
 */
package com.lorridor.core.inspector.items;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TTmngItem extends TStrgPrev
{
	/**
	 * Supplies the timing type, the selected RTS, the precision value and unit, and the
	 * clock-source prescaler string slots that the methods below read and write.
	 */
	public TTotalTiming FTotalTmg;              // Total timing structure
	/**
	 * setTestValues_addTime_Limits and setTestValues_addTime_List copy their string into
	 * Info.ResultVal only when this equals rtaLIMITS or rtaLIST.
	 */
	public Tmg_Items.TAutotestRuntimeSetting  Autotest_RuntimeSetting = Tmg_Items.TAutotestRuntimeSetting.rtaALL;
	/**
	 * Inserted after "prec:" in every precision-carrying test string built below.
	 */
	public StringBuffer Autotest_Precision = null;
	/**
	 * Passed as the requested value count to setTestValues_computeNumValues when limits strings
	 * are generated.
	 */
	public int Autotest_MaxValues;
    /**
     * Upper bound on Info.ListTimes in setTestValues_regTime_Mode.
     */
    public int Autotest_ListValues;

	
	/**
	 * For list-style timing types, appends a line naming the selected runtime setting, looked up
	 * by the ordinal of FTotalTmg.RTS in TMNG_ITEM_HINT_RTS_2_STR. The type check uses
	 * getTmngType(), while the text comes from FTotalTmg.
	 */
	@Override
	public String getShowHint(SYSTEM_PBOOLEAN Html)
	{
	    StringBuffer Result   = new StringBuffer();
		Result.setLength( 0 );
		
		Result.append( super.getShowHint( Html ) );
		if ( (getTmngType() == Cmpnts.TTimingType.tmgBAUD_LIST)           ||
			(getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST)          ||
			(getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0)    ||
			(getTmngType() == Cmpnts.TTimingType.tmgCOMPACT_PERIOD)       ||
			(getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_COMPACT)       ||
			(getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)  ||
			(getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT) ||
			(getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT) ||
			(getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST) ||
        	(getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST) ||
        	(getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) )
		{
			// The separator is added only when the parent hint produced text, so the result never
			// starts with an empty line.
			if ( Result.length() != 0 )
			{
				if ( Html.val )
				{
					Result.append( "<BR/>" );
				}
				else
				{
					Result.append( "\r\n" );
				}
			}
            Result.append( "Selected runtime setting: " );
            Result.append( Tmg_Items.TMNG_ITEM_HINT_RTS_2_STR[FTotalTmg.RTS.ordinal()] );
        }
        return Result.toString();
    }

    /**
     * With PrecInProc set, returns PrecValue followed by '%'; otherwise PrecValue followed by
     * FTotalTmg.UnitStr.
     */
    public String getDefaultAutotestPrecision()
    {
	    StringBuffer Result = new StringBuffer();

        if ( FTotalTmg.PrecInProc )
        {
			Result.setLength( 0 );
			Result.append(  FTotalTmg.PrecValue );
			Result.append( '%' );
        }
        else
		{
			Result.setLength( 0 );
			Result.append( FTotalTmg.PrecValue );
			Result.append( FTotalTmg.UnitStr );
		}
		return Result.toString();
    }

	/**
	 * Looks in ClkSrcValues for each "clksrc_presc[<speed name>]" key, skips '=' or ':'
	 * separators, and reads the value up to the next ';' or the end of the string. Positions are
	 * 1-based, following SYSTEM.Pos and SYSTEM.Copy. An empty ClkSrcValues changes nothing, and a
	 * speed whose key is absent keeps its slot untouched.
	 */
	public void test_setClockSource( String ClkSrcPrescName, String ClkSrcValues )
	{
		int ValPos;
		int ValEnd;
	
		ValPos = 0;
		ValEnd = 0;
		if ( 0 == ClkSrcValues.length() )
		{
				return;
		}
        // EnumSet.range is inclusive and follows declaration order, so every speed mode from
        // speedHIGH to speedSLOW is tried.
        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
		{
			ValPos = SYSTEM.Pos( new StringBuffer( "clksrc_presc[").append(Cmpnts.SPEED_MODE_NAME[(int) Speed.ordinal()]) .append(']').toString(), new StringBuffer().append(ClkSrcValues));
			if ( ValPos > 0 )
			{
				// Pos gives the 1-based start of the key, and the key is 13 + name length + 1
				// characters long. For a one-character name at the start of the string, ValPos = 1
				// + 15 = 16, the character just after ']'.
				ValPos += "clksrc_presc[".length() + Cmpnts.SPEED_MODE_NAME[(int) Speed.ordinal()].length() + 1;
				// charAt(ValPos - 1) converts the 1-based position to Java's 0-based index; any
				// run of '=' and ':' characters is skipped.
				while ( ( ValPos <= ClkSrcValues.length() ) &&
					( ( ClkSrcValues.charAt(ValPos - 1) == '=' ) || ( ClkSrcValues.charAt(ValPos - 1) == ':' ) ) )
				{
					ValPos++;
				}
				// indexOf is 0-based within the copied tail, so +1 gives a 1-based offset, and a
				// miss (-1) becomes 0. Example: with ValPos 16 and tail "4;", ValEnd = 2, then 2 +
				// 15 = 17 is the ';', and the copy of length 1 yields "4".
				ValEnd = 1 + SYSTEM.Copy(new StringBuffer().append(ClkSrcValues), ValPos, ClkSrcValues.length()).indexOf(";");
				if ( ValEnd <= 0 )
				{
					ValEnd = ClkSrcValues.length() + 1;
				}
				else
				{
					ValEnd += ValPos - 1;
				}
				// The slot for this speed is emptied before the new value is stored, then that
				// value is handed to the target CPU as the shared prescaler requirement for
				// ClkSrcPrescName.
				FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][(int) Speed.ordinal()].setLength(0);
				FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][(int) Speed.ordinal()].append(SYSTEM.Copy(new StringBuffer().append(ClkSrcValues), ValPos, ValEnd - ValPos));
				CpuComponents.getTgtCpuFromItem(this).setSharedPrescBeanRequirement(ClkSrcPrescName.toString(), FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][(int) Speed.ordinal()].toString(), this, Speed);
			}
		}
	}

	/**
	 * Returns true only when the prefix plus RTSandTime is not yet in FListOfTestValues. Each
	 * accepted value flips the item test mode between itmTEST_ALL and itmTEST_ALL_AND_KEEP; other
	 * modes stay as they are.
	 */
	public boolean setTestValues_addValue4Test(TTmng_SetTestValues_Info Info, String RTSandTime)
	{
		boolean Result;

		Result = false;
		if ( FListOfTestValues.indexOf( new StringBuffer().append(Info.ClkSrcAndPrescPrefix4TestValue).append(RTSandTime).toString() ) < 0 )
		{
			FListOfTestValues.add( new StringBuffer().append(Info.ClkSrcAndPrescPrefix4TestValue).append(RTSandTime).toString() );
			// The check runs after the add, so the exception fires when the 1001st distinct value
			// is stored.
			if ( FListOfTestValues.count() > 1000 )
			{
				throw ExceptionDelphi.Create( new StringBuffer( "Item: ").append( getItemNameSymbol() ).append(" has too many different times to test (>1000). It's necessary to specify them manually").toString() );
			}
			switch ( getItemTestMode() )
			{
				case itmTEST_ALL:
					this.setItemTestMode( Insp.TItemTestMode.itmTEST_ALL_AND_KEEP );
					break;
                case itmTEST_ALL_AND_KEEP:
                    this.setItemTestMode( Insp.TItemTestMode.itmTEST_ALL );
                    break;
				default:
					break;
			}
			Result = true;
		}
		else
		{
			Result = false;
		}
		return Result;
	}

	/**
	 * Non-list timing types get "prec:<precision>;<time>", and list types get the same string
	 * prefixed by "RTS:none;". Info.ResultVal is overwritten with that string even when it was a
	 * duplicate.
	 */
	public void setTestValues_regTime_None(TTmng_SetTestValues_Info Info, String Time )
	{
	    StringBuffer PrecResult;
	    StringBuffer NonePrecResult;

		if ( ( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgBAUD_LIST ) && ( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgPERIOD_LIST ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgPERIOD_LIST_incl0 ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgCOMPACT_PERIOD ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_COMPACT ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT ) &&
			( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST ) &&
        	( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgUNIVERSAL_LIST ) &&
        	( FTotalTmg.TimingType != Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0 ) )
		{
			if ( setTestValues_addValue4Test( Info, new StringBuffer("prec:").append( this.Autotest_Precision ).append(';').append(Time).toString() ) )
			{
				Info.AnyValue = true;
			}
			PrecResult = new StringBuffer( "prec:");
			PrecResult.append( Autotest_Precision );
			PrecResult.append(';');
			PrecResult.append( Time );
			Info.ResultVal.setLength( 0 );
			Info.ResultVal.append( PrecResult );
		}
		else
		{
			if ( setTestValues_addValue4Test( Info, new StringBuffer( "RTS:none;prec:").append( Autotest_Precision ).append(';').append(Time).toString() ) )
			{
				Info.AnyValue = true;
			}
			NonePrecResult = new StringBuffer( "RTS:none;prec:");
			NonePrecResult.append( Autotest_Precision );
			NonePrecResult.append(';');
			NonePrecResult.append( Time );
			Info.ResultVal.setLength( 0 );
			Info.ResultVal.append( NonePrecResult );
		}
	}


	/**
	 * Registers "RTS:limits;" plus Time, but puts it into Info.ResultVal only under the rtaLIMITS
	 * setting.
	 */
	public void setTestValues_addTime_Limits(TTmng_SetTestValues_Info Info, String Time )
	{
	    StringBuffer LimitsResult;

		if ( setTestValues_addValue4Test( Info, new StringBuffer( "RTS:limits;").append(Time).toString() ) )
		{
			Info.AnyValue = true;
		}
		if ( Autotest_RuntimeSetting == Tmg_Items.TAutotestRuntimeSetting.rtaLIMITS )
		{
			LimitsResult = new StringBuffer( "RTS:limits;");
			LimitsResult.append( Time );
			Info.ResultVal.setLength( 0 );
			Info.ResultVal.append( LimitsResult );
		}
	}


	/**
	 * Collects distinct times for list mode. Non-priority times are appended only while the list
	 * holds fewer than Autotest_ListValues entries. Priority times go to the front, and an
	 * existing priority time is moved there. Example: with a limit of 3 and [a,b,c], priority d
	 * gives [d,a,b,c], and deleting index 3 leaves [d,a,b].
	 */
	public void setTestValues_regTime_Mode(TTmng_SetTestValues_Info Info, boolean Priority, String Time )
	{
		int Ind;

		Ind = 0;
		if ( ( Priority ) || ( Info.ListTimes.count() < this.Autotest_ListValues ) )
		{
			Ind = Info.ListTimes.indexOf( Time.toString() );
			if ( Ind < 0 )
			{
				if ( Priority )
				{
					Info.ListTimes.insert(0, Time.toString() );
					if ( Info.ListTimes.count() > this.Autotest_ListValues )
					{
						Info.ListTimes.delete( this.Autotest_ListValues );
					}
				}
				else
				{
					Info.ListTimes.add( Time.toString() );
				}
				Info.AnyValue = true;
			}
			else
			{
				if ( ( Ind > 0 ) && ( Priority ) )
				{
					Info.ListTimes.delete( Ind );
					Info.ListTimes.insert(0, Time.toString() );
				}
			}
		}
	}


	/**
	 * Needs at least two collected times. Example: [a,b,c] gives
	 * "RTS:list0;prec:<precision>;init:a;mode1:b;mode2:c;". ListTimes is cleared at the end in
	 * every case, so a single collected time is discarded.
	 */
	public void setTestValues_addTime_List(TTmng_SetTestValues_Info Info)
	{
	    StringBuffer Time;
	    StringBuffer ListTime;
		int Ind;

		Time = new StringBuffer();
		ListTime = new StringBuffer();
		Ind = 0;
		if ( Info.ListTimes.count() > 1 )
		{
			Time.setLength( 0 );
			Time.append(new StringBuffer( "RTS:list0;prec:"));
			Time.append( this.Autotest_Precision );
			Time.append(';');
			Ind = 0;
			do
			{
				ListTime.setLength( 0 );
				ListTime.append( Info.ListTimes.get( Ind ) );
				if ( Ind == 0 )
				{
					Time.append( "init:");
					Time.append( ListTime );
					Time.append(';');
				}
				else
				{
					Time.append( "mode");
					Time.append( String.valueOf( Ind ) );
					Time.append(':');
					Time.append( ListTime );
					Time.append(';');
				}
				Ind++;
			}
			while ( !( Ind >= Info.ListTimes.count() ) );
			if ( setTestValues_addValue4Test( Info, Time.toString() ) )
			{
				Info.AnyValue = true;
			}
			if ( Autotest_RuntimeSetting == Tmg_Items.TAutotestRuntimeSetting.rtaLIST )
			{
				Info.ResultVal.setLength( 0 );
				Info.ResultVal.append(Time);
			}
		}
		Info.ListTimes.clear();
	}


	/**
	 * Values below 0.1 are reported as "1 ticks". Otherwise ±0.0005 nudges the value before
	 * realToStr0_3 formats it, e.g. 2.4 rounded up is passed as 2.4005.
	 */
	public String setTestValues_getTicksStr(double Ticks, boolean RoundUp )
	{
	    StringBuffer Result   = new StringBuffer();
		if ( Ticks < 0.1 )
		{
			Result.setLength( 0 );
			Result.append( "1 ticks");
		}
		else
		{
			if ( RoundUp )
			{
				Result.setLength( 0 );
				Result.append( Utils_Convert.realToStr0_3(Ticks + 0.0005) );
				Result.append(" ticks");
			}
			else
			{
				Result.setLength( 0 );
				Result.append( Utils_Convert.realToStr0_3(Ticks - 0.0005) );
				Result.append(" ticks");
			}
		}
		return Result.toString();
	}


	public void setTestValues_regTestValue(TTmng_SetTestValues_Info Info, double Bound, boolean Priority, boolean rtsNONE )
	{
	    StringBuffer TimeStr;

		TimeStr = new StringBuffer();
		TimeStr.setLength( 0 );
		// Multiplying by Info.ClkArr[0] turns the bound into ticks, always rounded up here.
		TimeStr.append(setTestValues_getTicksStr( Bound * Info.ClkArr[0], true ));
		if ( rtsNONE )
		{
				setTestValues_regTime_None( Info, TimeStr.toString() );
		}
		else
		{
				setTestValues_regTime_Mode( Info, Priority, TimeStr.toString() );
		}
	}


	/**
	 * The prescaler factors scale From, Till and Step. NumValues -2 registers only From, and -1
	 * only Till. Equal bounds (within 1e-12), or AllPossible being false, register From alone. If
	 * the step count fits within NumValues, every step is registered; otherwise the values are
	 * spread over the range.
	 */
	public void setTestValues_addTiming_NoneList(TTmng_SetTestValues_Info Info, TBoundaries Bound, int NumValues, double MinPresc, double MaxPresc,
		double StepPresc, boolean rtsNONE)
	{
		int Cnt;
		double BoundDiv;
		double BoundFrom, BoundTill, BoundStep;

		BoundDiv = 0.0;
		Cnt = 0;
		BoundFrom = Bound.From * MinPresc;
		BoundTill = Bound.Till * MaxPresc;
		BoundStep = Bound.Step * StepPresc;
		if ( NumValues == -2 )
		{
			setTestValues_regTestValue( Info, BoundFrom, true, rtsNONE );
		}
		else
		{
			if ( NumValues == -1 )
			{
				setTestValues_regTestValue( Info, BoundTill, true, rtsNONE );
			}
			else
			{
				if ( ( Math.abs( BoundFrom - BoundTill ) < 1e-12) || ( !Info.AllPossible ) )
				{
					setTestValues_regTestValue( Info, BoundFrom, true, rtsNONE );
				}
				else
				{
					// Example: From 1, Till 10, Step 1 gives BoundDiv 9. With NumValues 4, two
					// interior points follow at Round(1*9/3)=3 and Round(2*9/3)=6 steps, so 1, 4,
					// 7 and 10 are registered.
					BoundDiv = ( BoundTill - BoundFrom ) / BoundStep;
					if ( BoundDiv <= NumValues )
					{
						do
						{
							setTestValues_regTestValue(Info, BoundFrom, true, rtsNONE );
							BoundFrom = BoundFrom + BoundStep;
						}
						while ( !( BoundFrom > ( BoundTill - BoundStep / 2 ) ) );
						setTestValues_regTestValue(Info, BoundTill, true, rtsNONE );
					}
					else
					{
						if ( NumValues == 1 )
						{
							// With a single value requested, the midpoint is taken on the step
							// grid, e.g. BoundDiv 9 gives From + 4 steps.
							setTestValues_regTestValue(Info, BoundFrom + BoundStep * SYSTEM.Trunc( BoundDiv / 2 ), true, rtsNONE);
						}
						else
						{
							setTestValues_regTestValue( Info, BoundFrom, true, rtsNONE);
							if ( NumValues > 2 )
							{
								NumValues -= 2;
								for ( Cnt = 1; Cnt <= NumValues; Cnt++)
								{
									// Interior points pass Priority false, so in mode lists they
									// only fill the room left by the priority bounds.
									setTestValues_regTestValue( Info, BoundFrom + SYSTEM.Round( Cnt * BoundDiv / ( NumValues + 1 ) ) * BoundStep, false,
										rtsNONE);
								}
							}
							setTestValues_regTestValue( Info, BoundTill, true, rtsNONE);
						}
					}
				}
			}
		}
	}


	/**
	 * Emits a limits string only when From < Till and the rounded step count exceeds 2. After
	 * conversion to ticks, a step smaller than From is widened to From, or, when 2*From > Till, to
	 * half the span but never below the original step. Example: From 10, Till 100, Step 1 gives
	 * prec 10 and init 10 + Trunc(91/2) = 55.
	 */
	public void setTestValues_addTimingLimits(TTmng_SetTestValues_Info Info, TBoundaries Bound, double MinPresc, double MaxPresc,
		double StepPresc)
	{
	    double BoundStepLow;
	    double BoundDiv;
	    StringBuffer TimeStr;
		double BoundFrom, BoundTill, BoundStep;

		BoundStepLow = 0.0;
		BoundDiv = 0.0;
		TimeStr = new StringBuffer();
		BoundFrom = Bound.From * MinPresc;
		BoundTill = Bound.Till * MaxPresc;
		BoundStep = Bound.Step * StepPresc;
		if ( BoundFrom < BoundTill )
		{
			BoundDiv = SYSTEM.Round( ( BoundTill - BoundFrom ) / BoundStep );
			if ( BoundDiv > 2 )
			{
				BoundFrom = BoundFrom * Info.ClkArr[0];
				BoundStep = BoundStep * Info.ClkArr[0];
				BoundTill = BoundTill * Info.ClkArr[0];
				BoundStepLow = BoundStep;
				if ( BoundStep < BoundFrom )
				{
					if ( 2 * BoundFrom > BoundTill )
					{
						BoundStep = ( BoundTill - BoundFrom ) / 2;
						if ( BoundStepLow > BoundStep )
						{
							BoundStep = BoundStepLow;
						}
					}
					else
					{
						BoundStep = BoundFrom;
					}
				}
				TimeStr.setLength( 0 );
				TimeStr.append(new StringBuffer( "low:"));
				TimeStr.append( setTestValues_getTicksStr( BoundFrom, true ) );
				TimeStr.append( ";prec:");
				TimeStr.append( setTestValues_getTicksStr( BoundStep, true ) );
				TimeStr.append( ";high:");
				TimeStr.append( setTestValues_getTicksStr( BoundTill, false ) );
				TimeStr.append( ";init:");
				TimeStr.append( setTestValues_getTicksStr( BoundFrom + SYSTEM.Trunc( ( BoundDiv + 1 ) / 2 ) * BoundStepLow, true ) );
				setTestValues_addTime_Limits( Info, TimeStr.toString() );
			}
		}
	}

	/**
	 * Results come back through the two holders. With ReqNumValues 0, the stride grows with the
	 * interval count: under 8 gives 1, under 64 gives n/7, under 256 gives n/16, otherwise 1 +
	 * n/64, so 100 intervals give 6. A single interval doubles OptBoundValues when it exceeds 1.
	 */
	public void setTestValues_computeNumValues(TTmng_SetTestValues_Info  Info, int ReqNumValues, int OptBoundValues, int NumBoundIntervals,
		SYSTEM_PLONGINT SkipVrnts, SYSTEM_PLONGINT BoundValues)
	{
		if ( ReqNumValues == 0 )
		{
			BoundValues.val = OptBoundValues;
			if ( NumBoundIntervals == 1 )
			{
				SkipVrnts.val = 1;
				if ( OptBoundValues > 1 )
				{
					BoundValues.val = 2 * OptBoundValues;
				}
			}
			else
			{
				if ( NumBoundIntervals < 8 )
				{
					SkipVrnts.val = 1;
				}
				else
				{
					if ( NumBoundIntervals < 64 )
					{
						SkipVrnts.val = NumBoundIntervals / 7;
					}
					else
					{
						if ( NumBoundIntervals < 256 )
						{
							SkipVrnts.val = NumBoundIntervals / 16;
						}
						else
						{
							SkipVrnts.val = 1 + NumBoundIntervals / 64;
						}
					}
				}
			}
		}
		else
		{
			// Example: Req 12, Opt 3 and 8 variants: 24 > 12, so the stride is Round(2.0)=2 and
			// BoundValues is Round(12/4)=3. Both results are kept at least 1.
			if ( ReqNumValues >= OptBoundValues * Info.AVrnts.NumOfValues )
			{
				SkipVrnts.val = 1;
			}
			else
			{
				SkipVrnts.val = Utils_Convert.maxI( 1, (int)SYSTEM.Round( ( (double) ( OptBoundValues * Info.AVrnts.NumOfValues ) ) / ReqNumValues ) );
			}
			BoundValues.val = Utils_Convert.maxI( 1, (int)SYSTEM.Round( ( 1.0 * ReqNumValues ) / ( Utils_Convert.maxI( 1, Info.AVrnts.NumOfValues / SkipVrnts.val ) ) ) );
		}
	}

	/**
	 * Variants are read from Values.a starting at index 1, while Ind counts those still ahead.
	 * When BoundValues is 1, the first visited variant contributes its From and the last its Till.
	 */
	public void setTestValues_genTestValues_NoneList(TTmng_SetTestValues_Info Info, int NumTestValues, boolean rtsNONE)
	{
		int SkipVrnts, BoundValues, Cnt, Ind;

		SkipVrnts = 0;
		BoundValues = 0;
		Ind = Info.AVrnts.NumOfValues;
		SYSTEM_PLONGINT SkipHolder = new SYSTEM_PLONGINT(SkipVrnts);
		SYSTEM_PLONGINT BoundHolder = new SYSTEM_PLONGINT(BoundValues);
		setTestValues_computeNumValues(Info, NumTestValues, 3, Ind, SkipHolder, BoundHolder);
		SkipVrnts = SkipHolder.val;
		BoundValues = BoundHolder.val;
		Cnt = 1;
		while(Ind > 0)
		{
			if ( NumTestValues == 1 )
			{
				setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[Cnt], 1, 1.0 , 1.0 , 1.0, rtsNONE);
			}
			else
			{
				if ( (BoundValues == 1) && (Ind == Info.AVrnts.NumOfValues))
				{
					setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[Cnt], -2, 1.0,1.0,1.0, rtsNONE);
				}
				else
				{
					if ( (BoundValues == 1) && (Ind == 1))
					{
						setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[Cnt], -1, 1.0,1.0,1.0, rtsNONE);
					}
					else
					{
						setTestValues_addTiming_NoneList(Info, Info.AVrnts.Values.a[Cnt], BoundValues, 1.0,1.0,1.0, rtsNONE);
					}
				}
			}
			// Without AllPossible, the walk ends at the first variant that filled Info.ResultVal.
			if ( (!Info.AllPossible) && ( Info.ResultVal.length() != 0) )
			{
				Ind = 0;
			}
			else
			{
				// When fewer variants remain than the stride, the walk jumps to the last one so it
				// is still visited. Example: 10 variants with stride 4 visit 1, 5, 9 and 10.
				if ( (Ind > 1) && (Ind <= SkipVrnts) )
				{
					Cnt += (Ind-1);
					Ind = 1;
				}
				else
				{
					Cnt += SkipVrnts;
					Ind -= SkipVrnts;
				}
			}
		}
	}

	/**
	 * Uses the same strided walk as the none/list generator with Autotest_MaxValues and an optimum
	 * of 1. Every visited variant gets a limits string, and there is no early stop on ResultVal.
	 */
	public void setTestValues_genTestValues_Limits(TTmng_SetTestValues_Info Info)
	{
		int SkipVrnts, BoundValues, Cnt, Ind;

		SkipVrnts = 0;
		BoundValues = 0;
		Ind = Info.AVrnts.NumOfValues;
		SYSTEM_PLONGINT SkipHolder = new SYSTEM_PLONGINT(SkipVrnts);
		SYSTEM_PLONGINT BoundHolder = new SYSTEM_PLONGINT(BoundValues);
		setTestValues_computeNumValues(Info, Autotest_MaxValues, 1, Ind, SkipHolder, BoundHolder);
		SkipVrnts = SkipHolder.val;
		BoundValues = BoundHolder.val;
		Cnt = 1;
		while(Ind > 0)
		{
			setTestValues_addTimingLimits(Info, Info.AVrnts.Values.a[Cnt], 1.0,1.0,1.0);
			if ( (Ind > 1) && (Ind <= SkipVrnts) )
			{
				Cnt += (Ind-1);
				Ind = 1;
			}
			else
			{
				Cnt += SkipVrnts;
				Ind -= SkipVrnts;
			}
		}
	}

}
