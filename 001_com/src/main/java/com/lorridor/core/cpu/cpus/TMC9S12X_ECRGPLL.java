/*
 * Extends the PLL clock setup of TMC9S12X with a post-divider prescaler held per speed mode.
 * setPLLclock tries candidate prescalers by asking the base class for Clock times each one. It
 * keeps the closest result that respects the VCO and reference limits read from the CPU variant,
 * and stores that choice in FPostDivPrescValue. getPLLclock then divides the base result by the
 * stored prescaler, and evaluatePLLClock penalizes dividers whose reference frequency falls
 * outside the limits set by the last setPLLclock.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMC9S12X_ECRGPLL extends TMC9S12X
{
  /**
   * Holds the chosen post-divider per speed mode, indexed by the SpeedMode ordinal; 0 means none
   * is set, and getPLLclock then returns the base clock unchanged.
   */
  int[] FPostDivPrescValue;
  /**
   * Reference frequency limits in Hz, loaded by setPLLclock; FMaxRefHz stays 0 until then, which
   * switches off the range check in evaluatePLLClock.
   */
  int FMinRefHz;
  int FMaxRefHz;

  public void _init()
  {
    if (_init_called) return;
    super._init();
    FPostDivPrescValue=new int[3];
  }

  public TMC9S12X_ECRGPLL()
  {
    super();
    _init();
  }

  public void _copy(TMC9S12X_ECRGPLL _origin)
  {
    super._copy(_origin);
    System.arraycopy(_origin.FPostDivPrescValue,0,FPostDivPrescValue,0,3);
    FMinRefHz=_origin.FMinRefHz;
    FMaxRefHz=_origin.FMaxRefHz;
  }

  public java.lang.Object _clone()
  {
    TMC9S12X_ECRGPLL dest=new TMC9S12X_ECRGPLL();
    dest._copy(this);
    return dest;
  }

  public TMC9S12X_ECRGPLL(StringBuffer CompName, com.lorridor.core.pe.TPE_Sts PE_Sts)
  {
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
  }

  public TMC9S12X_ECRGPLL(StringBuffer CompName, com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }

  public double evaluatePLLClock(double ReqClock, long Mult, long Divi)
  {
    double Result=0.0;
    double ActClockHz=0.0;
    Result=super.evaluatePLLClock(ReqClock,Mult,(long)Divi);
    if(FMaxRefHz>0)
    {
      ActClockHz=getClock()*1000000;
      // The reference frequency is the input clock in Hz divided by Divi. For example, an 8 MHz
      // clock with Divi 2 gives 4 MHz, and if that lies outside FMinRefHz to FMaxRefHz, 1000 is
      // added to the base score.
      if((ActClockHz/Divi<FMinRefHz)||(ActClockHz/Divi>FMaxRefHz))
      {
        Result=Result+1000.0;
      }
    }
    return Result;
  }

  public boolean setPLLclock(double Clock, double Precision)
  {
    boolean Result=false;
    StringBuffer PrescReqStr=new StringBuffer();
    int TmpInd=0;
    int Pocet=0;
    double Diff=0.0;
    int TryPresc=1;
    int TryPresc_ValidLowLimit=-1;
    double Diff_ValidLowLimit=1e+060;
    int TryPresc_InvalidLowLimit=-1;
    double Diff_InvalidLowLimit=1e+060;
    TPLimit Limits=null;
    Pocet=1;
    int MinVcoHz=32000000;
    // These defaults apply when the CPU variant lists no limits: a 32 MHz minimum VCO and a
    // reference range of 0 to Integer.MAX_VALUE.
    FMinRefHz=0;
    FMaxRefHz=Integer.MAX_VALUE;
    double ActClockHz=getClock()*1000000;
    TInt4WijVar ij=new TInt4WijVar();
    boolean PrscExists=searchDev("POSTDIVPrescaler",ij);
    ij.Destroy();
    if(PrscExists)
    {
      if((Clock>0.0)&&(FPE_Sts_PrjNode.SpeedMode!=PEtypes.TSpeedModeEx.speedUNDEF))
      {
        PrescReqStr.setLength(0);
        PrescReqStr.append(getTextPropValue(new StringBuffer().append(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]).append("POSTDIV").toString()));
        // An empty or "Auto select" POSTDIV property for the current speed mode means searching
        // every range from getPrescaler, with Pocet holding the range count. Any other text is a
        // fixed prescaler, defaulting to 1 if it does not parse, and it leaves Limits null so that
        // only this value is tried.
        if((PrescReqStr.length()==0)||("Auto select".contentEquals(PrescReqStr)))
        {
          {SYSTEM_PLONGINT pocetRef=new SYSTEM_PLONGINT(Pocet); Limits=getPrescaler("POSTDIVPrescaler",pocetRef,"",null); Pocet=pocetRef.val;}
          if((Pocet==0)||(Limits==null)) DelphiSystem.Assert(false,"TMC9S12X_ECRGPLL.setPLLclock: (Pocet > 0) and (Limits <> nil)");
          TryPresc=(int)(Limits.getCurFrom());
        }
        else
        {
          TryPresc=SysUtils.StrToIntDef(PrescReqStr.toString(),1);
        }
      }
      if(FCPU_variant_SpecRegList!=null)
      {
        TmpInd=FCPU_variant_SpecRegList.indexOfName("CRG_Fvco_min_Hz");
        if(TmpInd>=0)
        {
          MinVcoHz=SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        }
        else if(PEDebug.isFSLdebug())
        {
          addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("{{HIDDEN}} ").append("special register PE_SPEC_CRG_Fvco_min_Hz not found in CPU variant").toString());
        }
        TmpInd=FCPU_variant_SpecRegList.indexOfName("CRG_Fref_min_Hz");
        if(TmpInd>=0)
        {
          FMinRefHz=SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        }
        else if(PEDebug.isFSLdebug())
        {
          addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("{{HIDDEN}} ").append("special register PE_SPEC_CRG_Fref_min_Hz not found in CPU variant").toString());
        }
        TmpInd=FCPU_variant_SpecRegList.indexOfName("CRG_Fref_max_Hz");
        if(TmpInd>=0)
        {
          FMaxRefHz=SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
        }
        else if(PEDebug.isFSLdebug())
        {
          addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("{{HIDDEN}} ").append("special register PE_SPEC_CRG_Fref_max_Hz not found in CPU variant").toString());
        }
      }
    }
    else if(PEDebug.isFSLdebug())
    {
      addError(PEtypes.TErrorType.errINTERNAL,new StringBuffer().append("{{HIDDEN}} ").append("Prescaler not found in CPUDB: ").append("POSTDIVPrescaler").toString());
    }
    // Each candidate asks the base for Clock*TryPresc; for example, 25 MHz with TryPresc 2
    // requests 50 MHz before the post-divider. Storing TryPresc first makes getPLLclock return the
    // divided value that is compared with Clock.
    while(Pocet>0)
    {
      Result=super.setPLLclock(Clock*TryPresc,Precision*TryPresc);
      if(Result)
      {
        if(FPE_Sts_PrjNode.SpeedMode!=PEtypes.TSpeedModeEx.speedUNDEF)
        {
          FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()]=TryPresc;
        }
        Diff=Math.abs(getPLLclock()-Clock);
        // A result is invalid when the VCO (PLL clock times the prescaler, in Hz) is below
        // MinVcoHz, or when the reference clock divided by FDivVal is out of range. The closest
        // valid and closest invalid candidates are tracked separately, and with Clock or FDivVal
        // at 0 every success counts as valid.
        if((Clock>0.0)&&(FDivVal>0L)&&((getPLLclock()*TryPresc*1000000<MinVcoHz)||(ActClockHz/FDivVal<FMinRefHz)||(ActClockHz/FDivVal>FMaxRefHz)))
        {
          if(Diff<Diff_InvalidLowLimit)
          {
            Diff_InvalidLowLimit=Diff;
            TryPresc_InvalidLowLimit=TryPresc;
          }
        }
        else
        {
          if(Diff<Diff_ValidLowLimit)
          {
            Diff_ValidLowLimit=Diff;
            TryPresc_ValidLowLimit=TryPresc;
          }
        }
      }
      if(Limits==null)
      {
        break;
      }
      // Steps through the current range up to getCurTill, then advances Limits to the next range
      // until all Pocet ranges are used.
      if(TryPresc<Limits.getCurTill())
      {
        TryPresc++;
      }
      else
      {
        if((--Pocet)==0) break;
        Limits.incCurPos();
        TryPresc=(int)(Limits.getCurFrom());
      }
    }
    if(Limits!=null) Limits.Destroy();
    // The closest valid prescaler wins, otherwise the closest invalid one; -1 means no candidate
    // succeeded, and the method then returns false.
    if(TryPresc_ValidLowLimit>0)
    {
      TryPresc=TryPresc_ValidLowLimit;
    }
    else if(TryPresc_InvalidLowLimit>0)
    {
      TryPresc=TryPresc_InvalidLowLimit;
    }
    else
    {
      TryPresc=-1;
    }
    if(TryPresc>=0)
    {
      // The base is called again with the chosen prescaler because the search loop leaves the PLL
      // state of the last candidate tried, which need not be the best one.
      Result=super.setPLLclock(Clock*TryPresc,Precision*TryPresc);
      if(Result)
      {
        if(FPE_Sts_PrjNode.SpeedMode!=PEtypes.TSpeedModeEx.speedUNDEF)
        {
          FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()]=TryPresc;
        }
        if(PrscExists)
        {
          setPrescaler("POSTDIVPrescaler",this,TryPresc);
          setSharedPrescalerFixedInTheCode("POSTDIVPrescaler",true,true);
        }
      }
    }
    else
    {
      Result=false;
    }
    return Result;
  }

  public double getPLLclock()
  {
    double Result=0.0;
    Result=super.getPLLclock();
    // Divides by the prescaler stored for the current speed mode; for example, a base 50 MHz with
    // prescaler 2 gives 25 MHz.
    if((FPE_Sts_PrjNode.SpeedMode!=PEtypes.TSpeedModeEx.speedUNDEF)&&(FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()]!=0))
    {
      Result=Result/(double)FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()];
    }
    return Result;
  }

}
