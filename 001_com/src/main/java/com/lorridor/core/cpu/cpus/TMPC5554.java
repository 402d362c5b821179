/*
 * Models one CPU for a configuration tool: it reports the CPU's address space and memory map and
 * chooses the PLL pre-divider, multiplier and divider for the system clock. setSystemClockSpeed
 * reads the speed-mode properties and calls setPLLclock. That method either bypasses the PLL,
 * applies a fixed mode taken from FMPLLMode, or searches every allowed combination for the one
 * closest to the requested clock. The chosen pre-divider is kept in FPLLPrescaler, written into
 * the PE_PLLPrescaler device by setPLLclock and buildTiming, and used by
 * setAdjustedSharedPrescalerItem to report the divider without it. propChanged raises the timing
 * flag whenever a PLL-related property changes.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_GDN;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMPC5554 extends TCpuUniversal_GDN
{
   /**
    * Pre-divider picked by the last setPLLclock run: 1 in both fixed FMPLLMode cases, 0 when no
    * combination was found, left unchanged by the bypass call (Clock == -1);
    * setAdjustedSharedPrescalerItem divides by it only when it is above 0.
    */
   public int FPLLPrescaler;
   
   @Override
   public void _init()
   {
      // Returns at once when _init_called is already set; otherwise defers to the superclass
      // initialization, as this class adds no state of its own to set up.
      if(_init_called)
         return;
      super._init();
   }
   
   public TMPC5554()
   {
      super();
      _init();
   }
   
   /**
    * Copies the superclass state first, then the one field this class adds, so _clone yields an
    * instance with the same PLL pre-divider.
    */
   public void _copy(TMPC5554 _origin)
   {
      super._copy(_origin);
      FPLLPrescaler = _origin.FPLLPrescaler;
   }
   
   @Override
   public Object _clone()
   {
      TMPC5554 dest = new TMPC5554();
      dest._copy(this);
      return dest;
   }
   
   public TMPC5554(StringBuffer CompName, TPE_Sts PE_Sts)
   {
      // CompName is appended into a new StringBuffer, so the component does not share the caller's
      // buffer.
      super(new StringBuffer().append(CompName), PE_Sts);
      _init();
   }
   
   public TMPC5554(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean)
   {
      super(new StringBuffer().append(CompName), PE_Sts, NoBean);
      _init();
   }

   /**
    * Describes the whole address space as a single entry with no blocks added, unlike
    * getMemoryMap.
    */
   public TMemoryDef getTotalMemory()
   {
      TMemoryDef Result = null;
      
      //SoC Address space .
      Result = new TMemoryDef();
      Result.Size = MeSys.NUM_2_EXP_33; //8 GB (by SoC Reference Manual, refer Addressing)
      Result.WordSize = 8;
      return Result;
   }

   /**
    * Builds a chained memory map: the first TMemoryDef is the head and every later region is added
    * to it; flash and RAM sizes come from getFLASHsize and getRAMsize, the rest are fixed sizes,
    * and external blocks are appended last.
    */
   public TMemoryDef getMemoryMap()
   {
      TMemoryDef Result = null;
      
      //Physical Addressing refer 'SoC RM, 3.5 Physical and real addressing modes'
      //Physical Address is 00_0000_0000 to 1F_FFFF_FFFF, it has 8 GB total.
      
      //Address Map below refer 'MPC5500 Family Reference Manual', Address Map.
                  
      //Flash memory (Couple Lo + Up maybe separated memories, must be selected in Tree view)
      Result = new TMemoryDef(0x00000000l, this.getFLASHsize(), (byte)8, 8, null);
      // flash memeory address space
      Result.add(new TMemoryDef(0x01000000l, this.getFLASHsize(), (byte)8, 8, null));
      // 536870912 bytes is 2^29, a 512 MB region.
      Result.add(new TMemoryDef(0x20000000L, 536870912L, (byte)8, 32768, null));
      //Internal SRAM memory (Couple System + Program SRAMs)
      Result.add(new TMemoryDef(0x40000000L, this.getRAMsize(), (byte)8, 1, null));
      //Peripheral bridge blocks, 16 kB each
      Result.add(new TMemoryDef(MeSys.C3F00000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F80000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F84000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F88000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3F90000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FA0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FC0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FC8000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FCC000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.C3FD0000, 16384L, (byte)8, 64, null));
      //Peripheral bridge blocks, 16 kB each
      Result.add(new TMemoryDef(MeSys.FFF00000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF04000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF40000, 16384L, (byte)8, 64, null));      
      Result.add(new TMemoryDef(MeSys.FFF44000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF48000, 16384L, (byte)8, 64, null));     
      Result.add(new TMemoryDef(MeSys.FFF80000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF90000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF94000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF98000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFF9C000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFB0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFB4000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFC0000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFC4000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFC8000, 16384L, (byte)8, 64, null));
      Result.add(new TMemoryDef(MeSys.FFFFC000, 16384L, (byte)8, 64, null));
      //and add Cmprt memory blocks (if defined) as well
      addAllExternalBlocks(Result);
      
      return Result;
   }

   public void setSystemClockSpeed(int INDEX)
   {
      double Clk = 0.0;
      
      // The base class runs first; if the CPU model is not initialised yet, no PLL setting is
      // attempted.
      super.setSystemClockSpeed(INDEX);
      
      if(!IsCPUmodelInited)
         return;
      
      try
      {
         // The PLL is used only in the high speed mode with its PLLselect property set; property
         // names are built by appending the speed-mode caption, e.g. "PLLselect" plus the caption
         // for speedHIGH.
         if((FPE_Sts_PrjNode.SpeedMode == PEtypes.TSpeedModeEx.speedHIGH)&&
            (getBoolPropValue("PLLselect" +
            Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()])))
         {       
            Clk = getRealPropValue("PLLvalue" +
                  Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]);
            setPLLclock(Clk, Clk/100);
         }  
         else
         {
            // Every other case bypasses the PLL (Clock = -1); a failure here throws, and that
            // exception is caught below, which retries the bypass once more before giving up.
            if(!setPLLclock(-1, 0))
            {
               throw ExceptionDelphi.Create("PLL ERROR");
            }
         }
      }
      catch(Exception _e)
      {
         // Any failure while reading the properties or setting the PLL falls back to bypass; only
         // a second bypass failure propagates as "PLL ERROR".
         if(PEDebug.isFSLdebug())
            _e.printStackTrace();
         
         if(!setPLLclock(-1, 0))
         {
            throw ExceptionDelphi.Create("PLL ERROR");
         }
      }      
      // Recomputes the adjusted clock from the new multiplier and divider, with the system clock
      // divided by 1E6.
      setActMainPrescAdjustedClk(((double)getSystemClock())/1E6);
   } 
   
   public boolean setPLLclock(double Clock, double Precision)
   {
      boolean Result = false;  //no PLL switched yet
      
      int RFD_Value = 0;
      int MFD_Value = 0;
      int PrePLL_Value = 0;
           
      int RFD_Best = 0;       //valid (OK) values defined by limits
      int MFD_Best = 0;
      int PrePLL_Best = 0;
      
      int RFD_Invalid = 0;    //Invalid values, outside limits defined in CPU marked div specific register (by HW)
      int MFD_Invalid = 0;                                
      int PrePLL_Invalid = 0;
      
      int ReqRFD = 0;
      int ReqMFD = 0;
      int ReqPrePLL = 0;
      double PLL;                               
      double BestDiff;                      
      double InvalidDiff;                      
      double Diff;                
      int TmpInd;
      int RcmndFreqMHzAfterPreDivMin;                                
      int RcmndFreqMHzBeforeRfdMin;                                
      int RcmndFreqMHzBeforeRfdMax;                                
      TPLimit PLLPresc_Limits = null;
      TPLimit MFD_Limits = null;
      TPLimit RFD_Limits = null;
      int PLLPresc_Pocet = 0;
      int MFD_Pocet = 0;
      int RFD_Pocet = 0;
      TInt4WijVar ij = null;
      boolean BoolRes = false;
      
      // Clock == -1 is the bypass request: multiplier and divider become 1 and the search is
      // skipped entirely.
      if(Clock == -1)
      {
         FMultVal = 1;
         FDivVal = 1;
         FPLL_Active = false;
         Result = true;
      }
      else switch(getEnumPropValue("FMPLLMode"))
      {
         //fixed multiplication by 2
         case 2:
            FMultVal = 2;
            FDivVal = 1;
            FPLLPrescaler = 1;
            FPLL_Active = true;
            Result = true;
            break;

         //PLL not active
         case 3:
            FMultVal = 1;
            FDivVal = 1;
            FPLLPrescaler = 1;
            FPLL_Active = false;
            Result = true;
            break;

         default:
            {
            //no prescaler specific register
            ReqRFD      = (int)getInt32PropValue("PE_PLLDivide");
            ReqMFD      = (int)getInt32PropValue("PE_PLLMultiply");
            ReqPrePLL   = (int)getInt32PropValue("PE_PLLPrescaler");
            //
            BestDiff  = 1e30;               
            RFD_Best     = 0;
            MFD_Best     = 0;
            PrePLL_Best   = 0;
            //
            InvalidDiff = 1e30;
            RFD_Invalid = 0;
            MFD_Invalid = 0;
            PrePLL_Invalid = 0;
            //
            //Related to PLL Frequency ---------------------------------
            RcmndFreqMHzAfterPreDivMin = 0;      //Recommended minimum frequency after predivider
            RcmndFreqMHzBeforeRfdMin = 0;        //Recommended minimum frequency before RFD divider
            RcmndFreqMHzBeforeRfdMax = 1024000;  //Recommended maximum frequency before RFD divider
            
            //Recommended minimum frequency after predivider
            if(FCPU_variant_SpecRegList != null)
            {
               // Values in the variant's specific register list override the defaults above; a
               // name that is absent keeps its default, e.g. the upper bound stays 1024000.
               TmpInd = FCPU_variant_SpecRegList.indexOfName("FMPLL_PRED_FREQ_MHZ_MIN");
               if(TmpInd >= 0)
                  RcmndFreqMHzAfterPreDivMin = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));

               //Recommended minimum frequency before RFD divider
               TmpInd = FCPU_variant_SpecRegList.indexOfName("FMPLL_ICO_FREQ_MHZ_MIN");
               if(TmpInd >= 0)
                  RcmndFreqMHzBeforeRfdMin = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
               
               //Recommended maximum frequency before  RFD divider
               TmpInd = FCPU_variant_SpecRegList.indexOfName("FMPLL_ICO_FREQ_MHZ_MAX");
               if(TmpInd >= 0)
                  RcmndFreqMHzBeforeRfdMax = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
            }
            //----------------------------------------------------------
            
            //No prescaler specific register
            SYSTEM_PLONGINT preDivCountRef = new SYSTEM_PLONGINT(PLLPresc_Pocet);
            // getPrescaler returns the range limits and, through the reference, how many ranges
            // they hold; each loop below walks the current range from getCurFrom to getCurTill,
            // then calls incCurPos for the next, and destroys the limits when the count reaches 0.
            PLLPresc_Limits = (TPLimit) getPrescaler("PE_PLLPrescaler", preDivCountRef, "", null);
            PLLPresc_Pocet = preDivCountRef.val;
            if((PLLPresc_Pocet > 0)&&(PLLPresc_Limits != null))
            {
               PrePLL_Value = (int)PLLPresc_Limits.getCurFrom();
               do
               {
                  if((ReqPrePLL <= 0)||(ReqPrePLL == PrePLL_Value))
                  {  //pre PLL divider
                     //No prescaler specific register
                     SYSTEM_PLONGINT rfdCountRef = new SYSTEM_PLONGINT(RFD_Pocet);
                     // The RFD limits are fetched again for each accepted pre-divider because the
                     // previous object is destroyed when its walk ends.
                     RFD_Limits = (TPLimit) getPrescaler("PE_PLLDivide", rfdCountRef, "", null);
                     RFD_Pocet = rfdCountRef.val;
                     if((RFD_Pocet > 0)&&(RFD_Limits != null))
                     {    // R-divider                                             
                        RFD_Value = (int) RFD_Limits.getCurFrom();
                        do
                           {
                           if((ReqRFD <= 0)||(ReqRFD == RFD_Value))
                           {
                              //No prescaler specific register
                              SYSTEM_PLONGINT mfdCountRef = new SYSTEM_PLONGINT(MFD_Pocet);
                              MFD_Limits = (TPLimit) getPrescaler("PE_PLLMultiply", mfdCountRef, "", null);
                              MFD_Pocet = mfdCountRef.val;
                              if((MFD_Pocet > 0)&&(MFD_Limits != null))
                              {      // N-divider
                                 MFD_Value = (int) MFD_Limits.getCurFrom();
                                 //a requested multiplier of 1 is tried even when the limits start higher
                                 if(ReqMFD == 1)
                                 {
                                    MFD_Value = 1;
                                 }
                                    do
                                 {
                                    if((ReqMFD <= 0)||(ReqMFD == MFD_Value))
                                    {
                                       // Candidate output clock; e.g. FActualClock 8, MFD 20,
                                       // pre-divider 2 and RFD 2 give 8*20/2/2 = 40, so a
                                       // requested Clock of 40 gives Diff 0.
                                       PLL = FActualClock*MFD_Value/PrePLL_Value/RFD_Value; // PLL clock calculation
         
                                       Diff = Math.abs(PLL-Clock);
                                       // A candidate is put in the fallback class if, with no
                                       // requested pre-divider, the pre-divided input is below the
                                       // recommended minimum, or the input exceeds 20 while the
                                       // pre-divider is below 2; or if, with the pre-divider or
                                       // the multiplier not requested,
                                       // FActualClock*MFD/pre-divider lies outside the recommended
                                       // range before RFD.
                                       if(((FActualClock/PrePLL_Value < RcmndFreqMHzAfterPreDivMin)&&(ReqPrePLL == 0))|| ((FActualClock > 20)&&(PrePLL_Value<2)&&(ReqPrePLL==0))||(((ReqPrePLL == 0)||(ReqMFD == 0))&&((FActualClock*MFD_Value/PrePLL_Value < RcmndFreqMHzBeforeRfdMin)||(FActualClock*MFD_Value/PrePLL_Value>RcmndFreqMHzBeforeRfdMax))))
                                       {
                                          // Strict less-than keeps the earliest candidate on ties,
                                          // and values are tried in ascending order within each
                                          // range.
                                          if(Diff < InvalidDiff)
                                          {
                                             InvalidDiff = Diff;
                                             MFD_Invalid = MFD_Value;
                                             RFD_Invalid = RFD_Value;
                                             PrePLL_Invalid = PrePLL_Value;
                                          }
                                       }
                                       else
                                       {
                                          // Same tie rule for candidates that meet every
                                          // recommendation.
                                          if(Diff < BestDiff)
                                          {
                                             BestDiff = Diff;
                                             MFD_Best = MFD_Value;
                                             RFD_Best = RFD_Value;
                                             PrePLL_Best = PrePLL_Value;
                                          }
                                       }
                                    }
                                    // The multiplier steps by 1 within its current range, then
                                    // moves to the next range; its limits are destroyed after the
                                    // last one, and the divider loop steps the same way.
                                    if(MFD_Value < MFD_Limits.getCurTill())
                                       MFD_Value++;
                                    else if(--MFD_Pocet == 0)
                                    {
                                       MFD_Limits.Destroy();
                                       break;
                                    }
                                    else
                                    {
                                       MFD_Limits.incCurPos();
                                       MFD_Value = (int) MFD_Limits.getCurFrom();
                                    }

                                 }
                                 while (true);
                              }
                           }
                           if(RFD_Value < RFD_Limits.getCurTill())
                              RFD_Value++;
                           else if(--RFD_Pocet == 0)
                           {
                              RFD_Limits.Destroy();
                              break;
                           }
                           else
                           {
                              RFD_Limits.incCurPos();
                              RFD_Value = (int)RFD_Limits.getCurFrom();
                           }
                        }
                        while(true);
                     }
                  }
                  if(PrePLL_Value < PLLPresc_Limits.getCurTill())
                     PrePLL_Value++;
                  else if(--PLLPresc_Pocet == 0)
                  {
                     PLLPresc_Limits.Destroy();
                     break;
                  }
                  else
                  {
                     PLLPresc_Limits.incCurPos();
                     PrePLL_Value = (int) PLLPresc_Limits.getCurFrom();
                  }
               }
               while (true);
            }
            // A combination meeting all recommendations wins over one outside them; the stored
            // divider is the product of both dividers, e.g. RFD 2 and pre-divider 2 give FDivVal
            // 4.
            if((MFD_Best > 0)&&(RFD_Best > 0)&&(PrePLL_Best > 0))
            {
               FMultVal = MFD_Best;
               FDivVal  = RFD_Best * PrePLL_Best;
               FPLLPrescaler = PrePLL_Best;
               FPLL_Active = true;
               Result = true;
            }
            else if((MFD_Invalid > 0)&&(RFD_Invalid > 0)&&(PrePLL_Invalid > 0))
               {
               FMultVal = MFD_Invalid;
               FDivVal  = RFD_Invalid * PrePLL_Invalid;
               FPLLPrescaler = PrePLL_Invalid;
               FPLL_Active = true;
               Result = true;
            }
            else
            {
               // With no combination in either class, the PLL is reported as off and false is
               // returned.
               FMultVal = 1;
               FDivVal  = 1;
               FPLLPrescaler = 0;
               FPLL_Active = false;
               Result = false; //no usable combination found
            }
            ij = new TInt4WijVar();
            // searchDev locates the PE_PLLPrescaler device by its two indices; the assert requires
            // that device to exist.
            BoolRes = searchDev("PE_PLLPrescaler", ij);
            DelphiSystem.Assert(BoolRes, "TMPC5554.setPLLclock: BoolRes");
            //made in order to prescaler device remains in user interface
            ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).PrescVal = FPLLPrescaler;
            ij.Destroy();
            break;
         }
      }

      // Runs for every branch, the bypass included, so the adjusted clock always matches the
      // values just set.
      setActMainPrescAdjustedClk(((double)getSystemClock())/1E6);
      return Result;
   } 
   
   public void setAdjustedSharedPrescalerItem(String PrescName, String AdjValue)
   {
      // For PE_PLLDivide the divider without the pre-divider is reported instead of AdjValue, e.g.
      // FDivVal 4 with FPLLPrescaler 2 gives 2, the RFD value chosen; the check on FPLLPrescaler
      // avoids dividing by 0.
      if(("PE_PLLDivide".contentEquals(PrescName))&&(FPLLPrescaler > 0))
         super.setAdjustedSharedPrescalerItem(PrescName.toString(), String.valueOf(FDivVal/FPLLPrescaler));
      else
         super.setAdjustedSharedPrescalerItem(PrescName.toString(), AdjValue.toString());   
   } 
   
   public void propChanged(TInspItem Itm, TInspItem DoCheckItm)
   {
      if(null != Itm)
      {
         // A change to the pre-divider itself always needs new timing; other symbols need it only
         // if they are a PLL property of some speed mode or FMPLLMode.
         if(!"PE_PLLPrescaler".contentEquals(Itm.FSymbol))
         {
            // The range covers every speed mode from speedHIGH through speedSLOW, because
            // PLLselect and PLLvalue exist per mode; the loop stops at the first match.
            for(PEtypes.TSpeedModeEx Speed: EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) 
            {
               if((new String(Itm.FSymbol).contentEquals("PLLselect" + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]))||
                   (new String(Itm.FSymbol).contentEquals("PLLvalue" + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]))||
                   ("FMPLLMode".contentEquals(Itm.FSymbol)))
               {
                  setCheckTimingFlag(true); //one of properties, which needs new timing
                  break;
               }
            }
         }
         else
            setCheckTimingFlag(true); //prescaler by GUI changed
      }
      
      // The base handling always runs, also for a null item.
      super.propChanged(Itm, DoCheckItm);
   }     
   
   public boolean buildTiming()
   {
      boolean Result = false;
      TInt4WijVar ij;
      boolean BoolRes = false;
      
      // The base result is returned unchanged; this method only adds the step below.
      Result = super.buildTiming();
      
      ij = new TInt4WijVar();
      BoolRes = searchDev("PE_PLLPrescaler", ij);
      DelphiSystem.Assert(BoolRes, "TMPC5554.buildTiming: BoolRes");
      ((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).PrescVal = FPLLPrescaler;
      ij.Destroy();
      
      return Result;
   }   
}
