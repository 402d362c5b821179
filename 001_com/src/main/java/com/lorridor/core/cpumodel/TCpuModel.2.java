package com.lorridor.core.cpumodel;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.PEtypes.TSpeedModeEx;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class TCpuModel extends TCpuWithXmlInterface 
{
  	public int cpuClckCtr;
	public boolean FActionOK;
  	public double FMaxOutputClock;
  	public  int FMultWidth;
  	public long FMultVal;
  	public  int FDivWidth;
  	public long FDivVal;
  	public boolean FPLLmultDiv_sub1;
  	public long FPLLMulAll;
  	public TPrescalerDevice FPLLMulti;
	public TPrescalerDevice FPLLDivi;
	public boolean FPLL_Active;
  	public boolean modelSupportsPLLfromLowClock;
  	public TPrescalerDevice FSystemPresc;
  	public TDevField FDevices;

	@Override
	public String getCpuSourceClockType()
	{
		StringBuffer Result = new StringBuffer();
		TStringList Itms  = null;
		
		if (FPLL_Active) 
		{
      			Result.setLength(0);
      			Result.append("PLL");
    		} 
		else if (FSystemPresc != null && FSystemPresc.LowClock) 
		{
		      	// The low-clock entry is appended last by getSystemClockSpeed, so the final list
		      	// item names it.
		      	Itms = getSystemClockSpeed();
		      	Result.setLength(0);
		      	Result.append(Itms.get(Itms.count() - 1));
		      	Itms.Destroy();
		} 
		else 
		{
      			DelphiSystem.Assert(getInternalClock() == getClock(), "Invalid/unsupported source clock");
      			Result.setLength(0);
      			Result.append("Xtal");
    		}
    		return Result.toString();
	}

	@Override
	public boolean isPLL()
	{
		if (FMaxOutputClock != 0.0) 
		{
      			return true;
    		}
		else
			return false;
  	}

	@Override
	public double getPLLclock()
	{
		double Result = 0;
	
		// The FDivVal > 0 guard keeps this division from being by zero.
		if (isPLL() && FDivVal > 0) 
		{ //PLL can Be Active, check this
			if (modelSupportsPLLfromLowClock) 
			{
        			// getActiveClock is in Hz, so dividing by 1e6 yields MHz, matching getClock in
        			// the other branch.
        			Result = ((getActiveClock() * FPLLMulAll * FMultVal) / FDivVal) / 1000000.0;
        		}
			else 
			{
      				Result = (getClock() * FPLLMulAll * FMultVal) / FDivVal;
      			}
    		} 
		else 
		{
      			Result = getClock();
    		}
		return Result;
  	}

	@Override
	public boolean setPLLclock(double Clock, double Precision)
	{
		boolean Result = false;
    		double ac = 0;
		double mReq = 0;
		double mMax = 0;
		double mMin = 0;
		double tmp = 0;
		long maxM = 0;
		long maxD = 0;
		long m, m_i = 0;
		long d_i = 0; 
		int dii = 0;
		int mii = 0;
		int UserReqMul = 0;
		int UserReqDiv = 0;
		long om = 0;
		long od = 0;
		int StepFrom = 0;
		int StepTill = 0;
		int TmpStep = 0;
		int From_I64toI32 = 0;
		int Till_I64toI32 = 0;
		int DivIndex = 0;
		int MultIndex = 0;
		boolean doMaximize = false;
		
		// In compare-test mode nothing is computed, and only a request to switch the PLL off
		// (negative Clock) reports success.
		if (ModelCPU.CPUDB_Model_CompareTest) 
		{
			if (Clock < 0) return true;
			return false;
		}

		Result = false;
    		if (!isPLL()) return Result;
    		// Requests above the PLL's maximum output are clamped to it, not rejected.
    		if (Clock > FMaxOutputClock) Clock = FMaxOutputClock;
	
		TInt4WijVar ij = new TInt4WijVar();
		// A negative Clock switches the PLL off. Multiplier 1 with divider FPLLMulAll makes
		// getPLLclock return the input clock: with FPLLMulAll = 4, clock * 4 * 1 / 4 = clock.
		if(Clock < 0) 
		{
			
			if(search("PLLsource", ij) && (FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) 
			{
			      	// Marks bit 123 of the PLLsource descriptor and drops its minimum output clock
			      	// while the PLL is off. Line 154 clears the same bit again for any
			      	// non-negative request.
			      	SYSTEM.SetBitRange(((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).Desc,123,123, 255);
			      	((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).MinOutputClock = 0;
			}
			
			FMultVal = 1;
			FDivVal = FPLLMulAll;
			Result = true;
			FPLL_Active = false;
			ij.Destroy();
			return Result;
		}
		
		if(search("PLLsource", ij) && (FDevices.a[ij.i].a[ij.j] instanceof TPrescalerDevice)) {
			SYSTEM.DelBitRange(((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).Desc,123,123, 255);
		}
		ij.Destroy();
		
	   	// This failure exit comes after bit 123 has already been cleared.
	   	if((Precision < 0)||(Clock <= 0)) return Result;
	
		if(modelSupportsPLLfromLowClock) 
		{
			ac = getActiveClock() / 1000000;
		} else {
			ac = getClock();
	  	}
	
		// Keeps a zero input clock from producing an infinite ratio in the divisions below.
		if (ac < 1e-9) ac = 1;

		double ge, e;
		// Sentinel error value. If ge still equals e after the search, no pair was accepted.
		ge = e = 1000000; // The largest difference
		
		// Only the adjustable part is searched, because the fixed multiplier FPLLMulAll is
		// factored out first.
		double mclock = Clock / FPLLMulAll;
		if ((FPLLMulti != null) && (FPLLDivi != null))
		{
			UserReqMul = UserReqDiv = 0;
			// A user may pin the multiplier or divider per speed mode. The prefixed property name
			// wins over the indexed one, and 0 (absent or unparsable) means unconstrained.
			if (FPE_Sts_PrjNode.SpeedMode != PEtypes.TSpeedModeEx.speedUNDEF) 
			{
				if(existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLMultiply")){
					UserReqMul = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLMultiply").toString(), 0);
				}
				else
				{
					if(existsProperty("PE_PLLMultiply"+Cmpnts.INDEXED_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()])){
						UserReqMul = SysUtils.StrToIntDef(getTextPropValue("PE_PLLMultiply"+Cmpnts.INDEXED_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString(), 0);
					}
				}
				if(existsProperty(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLDivide")){
					UserReqDiv = SysUtils.StrToIntDef(getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"PE_PLLDivide").toString(), 0);
				}
				else
				{
					if(existsProperty("PE_PLLDivide"+Cmpnts.INDEXED_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()])){
						UserReqDiv = SysUtils.StrToIntDef(getTextPropValue("PE_PLLDivide"+Cmpnts.INDEXED_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).toString(), 0);
					}
				}					  
			}
			mReq = mclock / ac;
			mMax = (Clock + Precision) / FPLLMulAll / ac;
			// Without this, a precision at least as large as the clock would make mMin zero or
			// negative. mMin is a divisor at line 258, so it is kept small but positive.
			if(Precision >= Clock) 
			{
				mMin = Clock / 1000000 / FPLLMulAll / ac;
			} else {
				mMin = (Clock - Precision) / FPLLMulAll / ac;
			}
	      		for(DivIndex = 1; DivIndex <= FPLLDivi.PrescNum; DivIndex++) 
			{
				for(MultIndex = 1; MultIndex <= FPLLMulti.PrescNum; MultIndex++) 
				{
					// With a ratio of at least 1, each divider value bounds the multiplier range.
					// Otherwise each mii bounds the divider range through mii/mMax and mii/mMin.
					if (mReq >= 1) 
					{
						From_I64toI32 = (int)FPLLDivi.Presc.a[DivIndex].From;
						Till_I64toI32 = (int)FPLLDivi.Presc.a[DivIndex].Till;
						for(dii = From_I64toI32; dii <= Till_I64toI32;dii++) 
						{
							if ((UserReqDiv == 0)||(UserReqDiv == dii)) 
							{
								// The +1 rounds the upper bound up. For example, mMin 2.9, mMax
								// 3.1 and dii 2 give the steps 5..7.
								StepFrom = ModelCPUsupport.truncToInt(mMin * dii);
								StepTill = ModelCPUsupport.truncToInt(mMax * dii+1);
								if(StepFrom == StepTill) 
								{
									StepTill += 1;
								} else {
									if(StepFrom > StepTill) 
									{
										TmpStep = StepFrom;  StepFrom = StepTill; StepTill = TmpStep;
									}
								}
								// Candidates are tried only where the computed window overlaps
								// this prescaler range, and the window is then clipped to it.
								if((StepFrom <= FPLLMulti.Presc.a[MultIndex].Till) && (FPLLMulti.Presc.a[MultIndex].From <= StepTill)) 
								{
									if(StepFrom < FPLLMulti.Presc.a[MultIndex].From) StepFrom = (int)FPLLMulti.Presc.a[MultIndex].From;
									if(StepTill > FPLLMulti.Presc.a[MultIndex].Till) StepTill = (int)FPLLMulti.Presc.a[MultIndex].Till;
									for(mii = StepFrom; mii <= StepTill;mii++) 
									{
										if ((UserReqMul == 0)||(UserReqMul == mii)) 
										{
											tmp = evaluatePLLClock(mclock, mii, dii);
											// Stops scanning this window once evaluatePLLClock
											// returns a negative value or one at least as large as
											// the sentinel.
											if ((e <= tmp)||(tmp < 0)) break;
											if (tmp < ge) 
											{
												FMultVal = mii;
												FDivVal = dii;
												ge = tmp;
											}
										}
									}
								}
							}
						}
					}
					else 
					{
						From_I64toI32 = (int)FPLLDivi.Presc.a[DivIndex].From;
						Till_I64toI32 = (int)FPLLDivi.Presc.a[DivIndex].Till;
						for(mii = From_I64toI32; mii <= Till_I64toI32;mii++) 
						{
							if ((UserReqMul == 0)||(UserReqMul == mii)) 
							{
								StepFrom = ModelCPUsupport.truncToInt(mii / mMin);
								StepTill = ModelCPUsupport.truncToInt(mii / mMax + 1);
								if(StepFrom == StepTill) {
									StepTill += 1;
								} else {
									if(StepFrom > StepTill) 
									{
										TmpStep = StepFrom;  StepFrom = StepTill; StepTill = TmpStep;
									}
								}
								if((FPLLDivi.Presc.a[DivIndex].From <= StepTill) && (StepFrom <= FPLLDivi.Presc.a[DivIndex].Till)) 
								{
									if(StepFrom < FPLLDivi.Presc.a[DivIndex].From) StepFrom = (int)FPLLDivi.Presc.a[DivIndex].From;
									if(StepTill > FPLLDivi.Presc.a[DivIndex].Till) StepTill = (int)FPLLDivi.Presc.a[DivIndex].Till;
									for(dii = StepFrom; dii <= StepTill;dii++) 
									{
										if ((UserReqDiv == 0)||(UserReqDiv == dii)) 
										{
											tmp = evaluatePLLClock(mclock, mii, dii);
											if ((e <= tmp)||(tmp < 0)) break;
											if (tmp < ge) 
					      						{
												FMultVal = mii;
												FDivVal = dii;
												ge = tmp;
					      						}
					      					}
					      				}
								}
							}
						}
					}
				}
			}
			if(ge == e) 
			{
				Result=false;
				// On failure, user-pinned values are still stored so that they survive in the
				// settings.
				if (UserReqDiv != 0) FDivVal = UserReqDiv;
				if (UserReqMul != 0) FMultVal = UserReqMul;
				return Result;
			}
			FPLL_Active = true;
			Result = true;
			
			return Result;
		}
	
		// Without explicit prescaler tables, the limits come from register widths. A width of 4
		// gives 16, or 15 when FPLLmultDiv_sub1 is set.
		maxM = 1;
		
		maxM <<= FMultWidth;
		maxD = 1;
		
		maxD <<= FDivWidth; // 2**FMultWidth and 2**FDivWidth
		if (FPLLmultDiv_sub1) 
		{
			maxM--;
			maxD--;
		}
		
		// A downward ratio is searched as its inverse, with the limits swapped. Lines 370-375 swap
		// the result back.
		if (ac < mclock ) 
		{
			mReq = mclock / ac; // Composed Multiply
		} 
		else 
		{
			mReq = ac / mclock; // Composed Divide
			m = maxM;
			maxM = maxD;
			maxD = m;
		}
		
		d_i = 1;
	
		ge = 1000000; // The largest difference
		doMaximize = false;
		l3: while (d_i <= maxD ) 
		{
			// For d_i above 1, m_i starts at d_i + 1, so only ratios above 1 are tried.
			if (d_i == 1) 
			{
				m_i = 1;
			}
			else
			{
				m_i = d_i+1;
			}
			while(m_i <= maxM ) 
			{
				tmp = Math.abs(m_i / (double)d_i - mReq); //composed value divide
				if (tmp < e) 
				{
					if (tmp < ge) 
					{
						FMultVal = m_i; FDivVal = d_i; ge = tmp;
						// An exact match ends both loops immediately.
						if (tmp == 0) {doMaximize = true; break l3;}
					}	
				}
				else break;
				m_i++;
			}
			if (doMaximize) break;
			d_i++;
		}
		// Both values are divided by the same returned factor, which leaves the ratio unchanged
		// when it divides both.
		m_i = ModelCPUsupport.getIntgPropValue(FMultVal, FDivVal); //maximize divisors
		FMultVal = FMultVal / m_i;
		FDivVal = FDivVal / m_i;
		om = FMultVal;
		od = FDivVal;
		// Scales the reduced pair by whole multiples while both stay within limits. Starting from
		// 3/2 with both limits at 15, this gives 6/4, 9/6, 12/8 and ends at 15/10.
		while((FMultVal <= maxM - om) && (FDivVal <= maxD - od)) //maximize multipliers & divisors
		{
			FMultVal += om;
			FDivVal +=  od;
		}
		if (ac >= mclock) 
		{
			m=FMultVal;
			FMultVal=FDivVal;
			FDivVal=m;
		}
		FPLL_Active = true;
		Result = true;
		
		return Result;
	}
	
	@Override
	public void getPLLsettings(PLongNumber MultAll, PLongNumber Mult, PLongNumber Divi)
	{
		Mult.val = 0;
		Divi.val = 0;
		MultAll.val = 0;
		if (!isPLL()) return;
		Mult.val = FMultVal;
		Divi.val = FDivVal;
		MultAll.val = FPLLMulAll;
	}
	
	
	@Override
	public String getSupportedPLLsettingsHint()
	{
		StringBuffer Result = new StringBuffer();
		
		try 
		{
		      if ((FPLLMulti != null) && (FPLLDivi != null)) 
		      {
			      Result.setLength(0);
			      Result.append("<P/><U>Supported multiplier values</U>: ");
			      Result.append(ModelCPUsupport.getSuppPrescSettings(FPLLMulti));
			      Result.append("<P/><U>Supported divider values</U>: ");
			      Result.append(ModelCPUsupport.getSuppPrescSettings(FPLLDivi));
			      // An over-long hint is dropped entirely rather than cut off.
			      if (Result.length() > 4096) 
			      {
			        Result.setLength(0);
			      }
			  } 
			  else 
			  {
			    Result.setLength(0);
			  }
		}
		catch (Exception ex) 
		{
			if(PEDebug.isFSLdebug())
			{
				ex.printStackTrace();
			}
			Result.setLength(0);
		}
		return Result.toString();
	}
	
	@Override
	public double getActiveClock()
	{
		double Result = 0.0;
		
		if (FSystemPresc == null)
		{
	    		// Returns Hz. getClock is in MHz and getClockLow in kHz, as the scale factors
	    		// show.
	    		Result = getClock() * 1000000.0;
	    	}
	    	else 
		{
      			// A prescaler value of 0 is treated as no prescaler.
      			if (FSystemPresc.PrescVal == 0)
			{
        			Result = getClock() * 1000000.0;
      			} 
			else 
			{
        		if (FSystemPresc.isFixed()) 
			{
	          		Result = getClock() * 1000000.0;
	        	} 
			else 
			{
	          		Result = getClockLow() * 1000.0;
	        	}
     		 	}
    		}
		return Result;
	}

	@Override
	public double getSystemClock()
	{
		double Result = 0.0;
		
		if (FSystemPresc == null) 
		{
      			Result = getPLLclock() * 1000000.0;
    		}
		else 
		{
      			if (FSystemPresc.PrescVal == 0)
			{
        			Result = getPLLclock() * 1000000.0;
        		}
			else 
			{
        			if (FSystemPresc.isFixed())
				{	
          				Result = (getPLLclock() / FSystemPresc.PrescVal) * 1000000.0;
        			} 
				else 
				{
          				if (modelSupportsPLLfromLowClock) 
					{
            					Result = getPLLclock() * 1000000.0;
          				} 
					else 
					{
          					Result = getClockLow() *1000.0;
          				}
                		}
	      		}
    		}
		return Result;
	}
	
	@Override
	public TStringList  getSystemClockSpeed()
	{
		TStringList Result = null;
		int i = 0;
		long j = 0;
	
		TStringList otmp = new TStringList();
		Result = otmp;
	
		if (FSystemPresc != null) 
		{
			// List order defines the 1-based indices used by setSystemClockSpeed. Ranges 1..2 and
			// 4..4 give /1, /2 and /4, and the low clock becomes entry 4.
			cpuClckCtr = 0;
			for(i = 1; i <= FSystemPresc.PrescNum;i++)
			{
				for(j = FSystemPresc.Presc.a[i].From; j <= FSystemPresc.Presc.a[i].Till;j++) 
				{
					Result.add(new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			        	cpuClckCtr++;
				}
			}

	        	if(getClockLow() > 0) 
			{
	        		Result.add("Power low clock frequency");
				cpuClckCtr++;
			}
		} 
		else 
		{
	      		Result.add(new StringBuffer("Internal clock frequency ").append(SysUtils.FloatToStr(getClock())).append("MHz").toString());
	      		cpuClckCtr = 1;
	      	}
		return Result;
	}
	
	@Override
	public void setSystemClockSpeed(int INDEX) //starts at 1
	{
		int i = 0;
		long j = 0;
		int c = 1;
		
		if (FSystemPresc == null)
		{
			return;
		}
		
		for(i = 1; i <= FSystemPresc.PrescNum;i++) 
		{
	       		for(j = FSystemPresc.Presc.a[i].From;j <= FSystemPresc.Presc.a[i].Till;j++) 
			{
	      			if(c == INDEX) 
				{
	          			FSystemPresc.PrescVal = j;
	          			FSystemPresc.setFixedVal(j);
	          			FSystemPresc.LowClock = false;
	          			FActionOK = true;
	          			return;
	        		}
	        		c++;
	      		}
	      	}
		
	    	// Only the index right after the last prescaler entry selects the low clock. Any other
	    	// unmatched index is ignored, leaving FActionOK unchanged.
	    	if (getClockLow() > 0) 
		{
	      		if(INDEX != c) return; //Unsupported
	      		FSystemPresc.LowClock = true;
	      		FSystemPresc.PrescVal = 1;
	      		// In low-clock mode the fixed value is 0, while PrescVal is 1.
	      		FSystemPresc.setFixedVal(0);
	      		FActionOK = true;
	      		return;
	     	}
	}
	
	public void setSystemClockDefaults()
	{
		int i, cc = 0;
		long j = 0;
        	TStringList ClkSpd = null;
   	
	      	if (FSystemPresc == null) 
		{
	      		return;
	      	}

		boolean wasLow = false;
	      	if(getClockLow() > 0) 
		{
  			setMainPrescalerValue(TSpeedModeEx.speedSLOW, "Power low clock frequency");
        		wasLow = true;
		}

	      	/* Count states */
		int c = 0;
	      	for(i = 1; i <= FSystemPresc.PrescNum;i++)
		{
	        	for(j = FSystemPresc.Presc.a[i].From;j <= FSystemPresc.Presc.a[i].Till;j++) 
			{
			      c++;
		        }
	      	}

	      	// HIGH takes the first entry, LOW entry c/2 (unless that is entry 1), and SLOW the
	      	// last entry unless the low clock was already assigned. With c = 5, these are entries
	      	// 1, 2 and 5.
	      	if (c != 1)
		{
        		cc = 1;
	        	for(i = 1; i <= FSystemPresc.PrescNum;i++) 
			{
		        	for(j = FSystemPresc.Presc.a[i].From;j <= FSystemPresc.Presc.a[i].Till;j++) 
				{
					if (cc == 1) 
					{
          						setMainPrescalerValue(TSpeedModeEx.speedHIGH, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
        				} 
					else 
					{
          					if (cc == c / 2)
						{
          						setMainPrescalerValue(TSpeedModeEx.speedLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());                                                  
          					} 
					}

					if (cc == c) 
					{
	 					if (!wasLow) 
						{
        						setMainPrescalerValue(TSpeedModeEx.speedSLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
        					}
        				}
					cc++;
				}
		    	}
		} 
		else 
		{
			// With a single prescaler value, every speed mode uses it.
			j = FSystemPresc.Presc.a[1].From;
			setMainPrescalerValue(TSpeedModeEx.speedHIGH, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			setMainPrescalerValue(TSpeedModeEx.speedLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			if (!wasLow)
			{
				setMainPrescalerValue(TSpeedModeEx.speedSLOW, new StringBuffer("Main clock frequency / ").append(String.valueOf(j)).toString());
			}		    	
		}
	      		
		// Set Normal mode if is assigned
		if (MainPrescalerItem[TSpeedModeEx.speedHIGH.ordinal()] != null)
		{
	  		ClkSpd = getSystemClockSpeed();
	  		if (ClkSpd != null)
			{
	    			if (ClkSpd.count() > 0)
				{
	      				for(TSpeedModeEx Spd: EnumSet.range(TSpeedModeEx.speedHIGH, TSpeedModeEx.speedSLOW))
					{
	        					// Correct speed
	  	      				if(ClkSpd.indexOf(getMainPrescalerValue(Spd)) < 0) 
					      	{
	        					// A mode whose stored value is not in the current list is reset to
	        					// the entry at ordinal * (count - 1) / 2.
	        					setMainPrescalerValue(Spd, ClkSpd.get(Spd.ordinal() * (ClkSpd.count() - 1) / 2));
	        				}
	      				}
				}
	  			ClkSpd.Destroy();
			}
		}
		FActionOK = true;
	}
	
	@Override
	public void setClockLow(double NewLowClk)
	{
	  	FActualClockLow = NewLowClk;
	  	FActionOK = true;
	}
	
	@Override
	public double getClockLow()
	{
		return FActualClockLow;
	}
	
	@Override
	public double getInternalClock()
	{
		double Result = 0.0;
		
		if (FSystemPresc.isFixed()) 
		{
			Result = getPLLclock();
		} 
		else 
		{
			if (modelSupportsPLLfromLowClock) 
			{
				Result = getPLLclock();
			} 
			else 
			{
				Result = getClockLow() / 1000.0;
			}
		}		
		return Result;
	}
	
	@Override
	public long getRAMsize()
	{
		return FIntMemSizes.RAM;
	}
	
	@Override
	public long getROMsize()
	{
		return FIntMemSizes.ROM;
	}


}
