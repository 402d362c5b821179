package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.defs.Types;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMC9S12P128_HAHY extends TMCHCS12_TIM {

	int[] FPostDivPrescValue;
	int FMinRefHz;
	int FMaxRefHz;

	public void _init() {
	  // The constructors call _init() after super(), so this guard keeps the fields from being
	  // reset a second time.
	  if (_init_called) {
		  return;
	  }
	  super._init();
	  // There is one divider per speed mode, indexed by SpeedMode.ordinal(). _copy copies exactly
	  // these 3 entries.
	  FPostDivPrescValue = new int[3];
	}
	
	public TMC9S12P128_HAHY() {
	   _init();
	}

	public void _copy(TMC9S12P128_HAHY _origin) {
	   super._copy(_origin);
	  System.arraycopy(_origin.FPostDivPrescValue, 0, FPostDivPrescValue, 0, 3);
	  FMinRefHz = _origin.FMinRefHz;
	  FMaxRefHz = _origin.FMaxRefHz;
	}

	public Object _clone() {
	   TMC9S12P128_HAHY dest = new TMC9S12P128_HAHY();
	   dest._copy(this);

	   return dest;
	}

	public TMC9S12P128_HAHY( String  CompName,TPE_Sts PE_Sts) { /* realcon*/ 
	   super(CompName, PE_Sts);
	   _init();  
	}

    
	public TMC9S12P128_HAHY( String CompName, TPE_Sts PE_Sts, int NoBean) { /* realcon*/ 
	   super(CompName, PE_Sts, NoBean);
	   _init();   
	}
	
	public void initCPUmodel() {
	  super.initCPUmodel();

	  modelSupportsPLLfromLowClock = true;

	  AddrRangeChange.Range2Name.setLength(0);
	  AddrRangeChange.Range2Name.append("LOCAL");

	  AddrRangeChange.Range2Name.setLength(0);
	  AddrRangeChange.Range2Name.append("GLOBAL");

	  AddrRangeChange.AddrTypesRequired = 66;
	  AddrRangeChange.AddrTypesForbidden = 444;
	}
	
	public TMemoryDef getTotalMemory() {
	  TMemoryDef Result= null;
	  Result = super.getTotalMemory();
	  
	  Result.Size = BigInteger.valueOf(0x50000); // 320KB total SW Mem Space
	  return Result;
	}
	
	/**
	 * This splits a 16KB page of Size at Addr into up to three entries: a gap before MirrorMem
	 * starts, the part mapped to MirrorMem, and a gap after its end. Both gaps get MirrorMem's
	 * type.
	 */
	public void getMemMap__createMirrorMem(TMemoryDef CurMem, TMemoryDef MirrorMem, long MirrorAddr, long Addr, long Size) {
      if (MirrorMem.StartAddr.longValue()> MirrorAddr) /* part 1, the same memtype is already there */ 
         CurMem.add(new TMemoryDef(Addr, MirrorMem.StartAddr.longValue()-MirrorAddr, (byte)8, MirrorMem.MemType, null));

      CurMem.add(new TMemoryDef(Addr+MirrorMem.StartAddr.longValue()-MirrorAddr, MirrorMem, MemMapView.TMemMirrorType.mmtMAPPED)); /* range 1 mapped to Addr */

      if (MirrorMem.getEndAddr().longValue()<MirrorAddr+Size) /* part 3, the same memtype is already there */ 
         CurMem.add(new TMemoryDef(Addr+MirrorMem.getEndAddr().longValue()-MirrorAddr, MirrorAddr+Size-MirrorMem.getEndAddr().longValue(), (byte)8, MirrorMem.MemType, null));
      
       
	}
	
	public TMemoryDef getMemoryMap() {
	  TMemoryDef Result = null; /* TMemoryDef  */
	  TMemoryDef CurMem; /* TMemoryDef  */
	  TMemoryDef MemTmp = null; /* TMemoryDef  */
	  TMemoryDef NewMem; /* TMemoryDef  */
	  TMemoryDef NewMemMirr; /* TMemoryDef  */

	  TMemoryDef Flash0000; /* TMemoryDef  */
	  TMemoryDef Flash4000; /* TMemoryDef  */
	  TMemoryDef FlashC000; /* TMemoryDef  */
	  TMemoryDef Flash8000; /* TMemoryDef  */
	  int Flash8000Page, i, Max, MaxPage;

	  Result = null;
	  Flash0000 = null;
	  Flash4000 = null;
	  Flash8000 = null;
	  FlashC000 = null;
	  Flash8000Page =  -1;

	  updateMEMSIZ();
	  
	  /* HCS12X: global Addr = Page bits in 24 bits + 16bit Window addresses */
	  DelphiSystem.Assert(!"HCS12X".contentEquals(Family),"mhcs12_pred.TMC9S12P128_HAHY.getMemoryMap: Family <> HCS12X_FAMILY");
	  // Registers start at 0 and are mirrored at 0x10000, the second 64KB window.
	  CurMem = new TMemoryDef(0, FAllocRegSpace, (byte)8, 64, null);

	  NewMemMirr = new TMemoryDef(0x10000, CurMem, MemMapView.TMemMirrorType.mmtMIRROR);
	  CurMem.add(NewMemMirr);

	  MaxPage =13; // set default main allocated page (max flash = allocated page range)

	  long Addr = 0;
	  long Size = getRAMsize().longValue();
	  // RAM sits at the top of the allocated RAM space. Example: space 0x4000 and RAM 0x2000 put
	  // RAM at 0x2000..0x3FFF.
	  if (Size<FAllocRamSpace) /* Cpu somtimes has less RAM */ 
	     Addr = Addr+FAllocRamSpace-Size; /* we always assume RAM at the end of the Allocated RAM space */

	  NewMem = new TMemoryDef(Addr, Size, (byte)8, 1, null);

	  if (Size<FAllocRamSpace && FFlashRomSpaceKB<64) { /* RAM is the only thing in the allocated ram space */ 
	     // This fills 0 up to the RAM start, so the whole allocated RAM space is covered.
	     MemTmp = new TMemoryDef(Addr-(FAllocRamSpace-Size), FAllocRamSpace-Size, (byte)8, 128, null);
	     MemTmp.Hint = "Reserved for RAM";
	     NewMem.add(MemTmp);
	  }

	  CurMem.add(NewMem.reduceAddrRangeBy(CurMem)); /* RAM in the first 64KB window */ 

	  NewMemMirr = new TMemoryDef(0x10000+NewMem.StartAddr.longValue(), NewMem, MemMapView.TMemMirrorType.mmtMIRROR);
	  CurMem.add(NewMemMirr); /* Mirror RAM in the 2nd 64KB window */ 

	  if (getEPROMsize().longValue()>0) /* P/E Flash EEPROM is available */ 
	  {
	     // EEPROM is placed at 0x14400 in the second window and mirrored at 0x0400 in the first.
	     Addr = 0x14400; // just above Mirrored array registers
	     Size = getEPROMsize().longValue();
	     NewMem = new TMemoryDef(Addr, Size, (byte)8, 32, null);
	     NewMem = NewMem.reduceAddrRangeBy(CurMem);

	     NewMemMirr = new TMemoryDef(0x400, NewMem, MemMapView.TMemMirrorType.mmtMIRROR); // Mirror at 0x0400
	     CurMem.add(NewMem);
	     CurMem.add(NewMemMirr);
	  }

	  if (getFLASHsize().longValue()>=64*1024) { /* we have more than one 16KB flash page, so 0x0000 is a flash area */ 
	     Flash0000 = new TMemoryDef(0, 0x4000, (byte)8, 8, null);

	     Flash0000 = Flash0000.reduceAddrRangeBy(CurMem);
	     CurMem.add(Flash0000);
	  }

	  // 0xC000+0x3F00 ends at 0xFF00, where the 16-byte register block begins. The flash then
	  // continues from 0xFF10 to 0xFFFF.
	  FlashC000 = new TMemoryDef(0xC000, 0x3f00, (byte)8, 8, null); /* 16KB flash */ 

	  FlashC000.add(new TMemoryDef(0xff00, 0x10, (byte)8, 16, null)); /* 16 bytes PPAGE reg */ 
	  FlashC000.add(new TMemoryDef(0xFF10, 0xf0, (byte)8, 8, null)); /* rest of the unallocated space contains flash */ 

	  NewMem = FlashC000;

	  if (getFLASHsize().longValue()>32*1024) { /* more at least 32KB of Flash */ 
	     Flash4000 = new TMemoryDef(0x4000, 0x4000, (byte)8, 8, null);
	  }
	
	  if (getBoolPropValue("FlashPageWin8000")) { /* this part has a 16KB Flash Page mapping Window at 0x8000. */ 
	     Flash8000 = new TMemoryDef(0x8000, 0x4000, (byte)8, 8, null);
	     NewMem.add(Flash8000);
	     NewMem = NewMem.linearize(getCompType(),true);

	     Flash8000Page = getInt32PropValue("FlashDefaultPageWin8000");
	     /* arrays in memory views are always in 65*KB window. It means page arrays are not visible (not mapped into 64KB window) */
	  }

	  if (Flash4000!=null) { /* there is a 0x4000 flash in the layout */ 
	     Flash4000 = Flash4000.reduceAddrRangeBy(CurMem);

	     if (Flash4000!=null) { /* we are sure the flash (e.g. flash 0000) hasn't been 'eaten' by the internal flash, or Flash8000 by Flash C000 */ 
	        CurMem.add(Flash4000); /* single 0x4000 area is part of internal Flash space */ 
	     }
	  }

	  NewMem = NewMem.reduceAddrRangeBy(CurMem);

	  // A negative index means the window was removed by the reduction above, so no page mapping
	  // is made for it.
	  if (NewMem.findMemDef(Flash8000)<0) /* address range has been eaten by the internal PRG Flash */ 
	     Flash8000 = null; /* we don't create page mirror object */ 

	  if (NewMem.findMemDef(FlashC000)<0) /* address range has been eaten by the internal PRG Flash */ 
	     FlashC000 = null; /* we don't create page mirror object */ 

	  CurMem.add(NewMem); /* the last range (sorry, no RAM may follow) */ 

	  /* other pages depends on the current flash size. 16KB pages */ 
	  Max = (int) SYSTEM.Trunc (getFLASHsize().longValue()/(4*4096+0.0)); /* number of fully available Flash pages */ 
	  if (MaxPage<Max) /* flash size limit reached => unexpected error */ 
	  {
	     // With too many pages, the loop covers pages 1..MaxPage after the error is reported.
	     Max = 0;
	     addError(PEtypes.TErrorType.errINTERNAL, "TMC9S12P128_HAHY.getMemoryMap - Flash size out of limit");
	  }
	  else
	     Max = MaxPage- Max; /* first valid flash page */ 
	  for (i = Max+1;i<= MaxPage;i++)
	  /* Window 3 is NOT programmeable by the common MAP registers of CPU12.
	    We use it as default flash program window of P129 and also the original for Flash4000_PageMirr.
	    In the case that there is PRG Flash0000 we mirror it to the 7th page (pages are 3-13 from 0.
	    */ 
	  {
	     // The page selected for the 0x8000 window is checked first, so it takes priority over the
	     // fixed-window mirrors below.
	     if (Flash8000!=null && Flash8000Page==i) /* single 0x8000 area is part of internal Flash space */ 
	     {
	        CurMem.add(new TMemoryDef(0x18000+i*0x4000+Flash8000.StartAddr.longValue()-0x8000, Flash8000, MemMapView.TMemMirrorType.mmtMAPPED)); /* window into 0x18000 */ 
	        continue;
	     }

	     // Only flash (type 8) and register (type 16) entries of the 0xC000-0xFFFF window are
	     // mapped into the last page.
	     if (i==MaxPage && FlashC000!=null) { /* last window at CFFF +F-4000*/ 
	        NewMem = FlashC000;
	        while (NewMem!=null && NewMem.StartAddr.longValue()<=0xffff) {
	           if (NewMem.MemType==8 || NewMem.MemType==16) {
	              CurMem.add(new TMemoryDef(0x18000+i*0x4000+NewMem.StartAddr.longValue()-0xc000, NewMem, MemMapView.TMemMirrorType.mmtMAPPED));
	           }
	           NewMem = NewMem.Next;
	        }
	     }
	     else if (i==MaxPage-2 && Flash4000!=null) /* window 4000 is the Pages highest window; it also Mirrors the PRG Flash at 0x4000*/ {
	        getMemMap__createMirrorMem(CurMem, Flash4000, 0x4000, 0x18000+i*0x4000, 0x4000);
	     }
	     else if (i==MaxPage-3 && Flash0000!=null) { /* window 0000 pages has three pages. 3rd page is a mirror of PRG Flash0000+Flash4000  */ 
	        getMemMap__createMirrorMem(CurMem, Flash0000, 0x0000, 0x18000+i*0x4000, 0x4000);
	     }
	     else {
	        CurMem.add(new TMemoryDef(0x18000+i*0x4000, 0x4000, (byte)0, 8, null));
	     }
	  }

	  Result = CurMem.linearize(getCompType(),true); /* LINEARIZE setting up global addresses of mirrored memory */ 
	  
	  return Result;
	}
	
	public TStringList getSystemClockSpeed() {
	  TStringList Result;
	  Result = null;
	  /* user cannot curently set system clock for some CPUs. The parameter should be set according system clock source (internal/ext */ 
	  Result = new TStringList ();
	  // With ECLK the list is External, Internal. Without it, only Internal is listed.
	  if (getBoolPropValue("ECLK")) {
	     Result.add("External Clock"); /* mode 0 is external clock. */
	  }
	
	  Result.add("Internal Clock");
	  return Result;
	}
	
	public void setSystemClockSpeed(int INDEX) {
	  // Without ECLK, index 1 is moved to 2 before it reaches the base.
	  if (!getBoolPropValue("ECLK") && INDEX==1) {
	     INDEX=INDEX+1;
	  }
	
	  super.setSystemClockSpeed(INDEX);
	}
	
	public double evaluatePLLClock(double ReqClock, long Mult, long Divi) {
	  double Result;
	  double ActClockHz;
	  Result = 0.0;
	  ActClockHz = 0.0;
	  Result = super.evaluatePLLClock(ReqClock, Mult, Divi);
	  
	  // FMaxRefHz stays 0 until setPLLclock() runs, so no penalty applies before that.
	  if (FMaxRefHz>0) {
	     ActClockHz = getActiveClock()*1e6; // Active Clock in MHz->Hz
	     if ((ActClockHz/Divi<FMinRefHz) || (ActClockHz/Divi>FMaxRefHz)) {
	        // An out-of-range reference clock ranks this setting worse but does not rule it out.
	        Result = Result+1000; // penalty when the reference clock is out of the allowed range
	     }  
	  }
	  
	  return Result;

	}
	
	public boolean setPLLclock(double Clock, double Precision) {
	  boolean Result;
	  StringBuffer PrescReqStr; 
	  int TmpInd;
	  int TryPresc, TryPresc_ValidLowLimit, TryPresc_InvalidLowLimit,Pocet,MinVcoHz;
	  double Diff, Diff_ValidLowLimit, Diff_InvalidLowLimit, ActClockHz;
	  boolean RepeatTryPresc, PrscExists;
	  TPLimit Limits;
	  Result = false;
	  PrescReqStr = new StringBuffer();
	  TmpInd=Pocet=0;
	  Diff =0.0;
	  Result =false;
	
	  TryPresc=1; // try the smallest/simpliest prescaler value first
	  TryPresc_ValidLowLimit = -1; // >0 means solution found
	  Diff_ValidLowLimit =1e60; // for more presc value we keep the best PLL solution
	  TryPresc_InvalidLowLimit  =  -1; // >0 means solution found (invalid)
	  Diff_InvalidLowLimit =1e60; // for more presc value we keep the best PLL solution
	  Limits = null; // presc range. nil means that there is no prescaler
	  Pocet=1; // only one iteration for simple prescaler
	  MinVcoHz = 32000000; /* default for S12*/ 
	
	/* minimal reference clock, no restriction by default */ 
	  FMinRefHz=0;
	  // These defaults stay in force when the CPU variant lacks the special registers read below.
	  FMaxRefHz=Integer.MAX_VALUE; /* maximal reference clock - for S12 no restriction*/ 
	  ActClockHz = getActiveClock()*1e6; // Active Clock in MHz->Hz
	// deternine if it is allowed/needed to use presc
	  TInt4WijVar ij = new TInt4WijVar();
	  PrscExists = searchDev("POSTDIVPrescaler",ij); /* try to find the presc. If exist, use the value restricted by the current PLL Mode. Auto select means any value*/ 
	  // Only the boolean result of the search is used.
	  ij.Destroy();
	
	  if (PrscExists) // prescaler exists
	  {
	    if ((Clock>0) && (FPE_Sts_PrjNode.SpeedMode != Types.TSpeedMode.speedUNDEF)) {
	       // PE_SPEED_MODE_NAME[SpeedMode] = 'SLOW_', ....
	       // try to get value from the PROJECTs Slow/Normal/Fast speed mode
	       PrescReqStr.setLength(0);
		   PrescReqStr.append( getTextPropValue(Cmpnts.CAP_SPEED_MODE_NAME[FPE_Sts_PrjNode.SpeedMode.ordinal()]+"POSTDIV"));
	       // An empty or "Auto select" project value searches every prescaler range. Otherwise
	       // only the given value is tried, and text that is not a number gives 1.
	       if ((PrescReqStr.length() == 0) || "Auto select".contentEquals(PrescReqStr)) {
	    	   SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
	          Limits = getPrescaler("POSTDIVPrescaler",pocetRef, "",null);
	          Pocet= pocetRef.val;
	          if ((Pocet==0) || (Limits==null)) {
	        	  DelphiSystem.Assert(false, "mhcs12_pred.TMC9S12P128_HAHY.setPLLclock: (Pocet > 0) and (Limits <> nil)");
	          }
	          TryPresc=(int) Limits.getCurFrom();
	       }
	       else { /* real selected value */ 
	          TryPresc = SysUtils.StrToIntDef(PrescReqStr.toString(),1);
	       }
	    }
	    
	    // special registers CRG_Fvco_min_Hz and CRG_Fref_minHz might be defined in CPUDB.
	    // use the found values their existence.
	    if (FCPU_variant_SpecRegList != null)
	    {
	       TmpInd = FCPU_variant_SpecRegList.indexOfName("CRG_Fvco_min_Hz");
	       if (TmpInd >= 0)
	         MinVcoHz = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
	       else
	         Utils_Console.logConsole_Internal(getCpuDatabaseName()+"Special register PE_SPEC_CRG_Fvco_min_Hz not found in CPU variant") ;
	      
	       TmpInd = FCPU_variant_SpecRegList.indexOfName("CRG_Fref_min_Hz");
	       if (TmpInd >= 0)
	         FMinRefHz = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
	       else
	         Utils_Console.logConsole_Internal(getCpuDatabaseName()+"Special register PE_SPEC_CRG_Fref_min_Hz not found in CPU variant") ;
	      
	       TmpInd = FCPU_variant_SpecRegList.indexOfName("CRG_Fref_max_Hz");
	       if (TmpInd >= 0)
	         FMaxRefHz = SysUtils.StrToInt(FCPU_variant_SpecRegList.getValue(TmpInd));
	       else
	         Utils_Console.logConsole_Internal(getCpuDatabaseName()+"Special register PE_SPEC_CRG_Fref_max_Hz not found in CPU variant") ;
	    }
	  }
	  else { /* no prescaler in CPUDB */ 
	     Utils_Console.logConsole_Internal(getCpuDatabaseName()+"Prescaler not found in CPUDB: "+"POSTDIVPrescaler") ;
	  }
	
	  while (Pocet > 0) // simple prescaler need only one cycle; the prescaler profi can by changed by stepDiv
	  {
	    // repeat for all more prescaleria
	    // if the prescaler is mainly dedicated to optimize the PLL multiplier,
	    // then the limits of PLL/multiplier must be taken into a count.
	    Result = super.setPLLclock(Clock*TryPresc,Precision*TryPresc); // some CPU has special restrictions of clock ranges in diferent CLKmode (and different)
	    if (Result) {
	      if (FPE_Sts_PrjNode.SpeedMode != Types.TSpeedMode.speedUNDEF)
	      {
	        // The chosen divider is stored before getPLLclock() is read below, because
	        // getPLLclock() divides by it. Example: Clock 25 MHz with TryPresc 2 asks the base for
	        // 50 MHz, and getPLLclock() then returns 50/2 = 25.
	        FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()] = TryPresc;
	      }
	      Diff = Math.abs(getPLLclock()-Clock);
	      // Two checks follow. The VCO check uses the undivided PLL output in Hz
	      // (getPLLclock()*TryPresc*1e6). The reference clock is the active clock divided by
	      // FDivVal.
	      if ((Clock>0) && (FDivVal>0) && 
	          (getPLLclock()*TryPresc*1e6<MinVcoHz || 
	           ActClockHz/FDivVal<FMinRefHz || 
	           ActClockHz/FDivVal>FMaxRefHz)) { /* we have ref clock or VCO out of allowed limits */ 
	        if (Diff <Diff_InvalidLowLimit){
	          Diff_InvalidLowLimit = Diff;
	          TryPresc_InvalidLowLimit = TryPresc;
	        }    
	      }
	      else
	      {
	        if (Diff <Diff_ValidLowLimit)
	        {
	          Diff_ValidLowLimit = Diff;
	          TryPresc_ValidLowLimit = TryPresc;
	          // An exact match ends the search early.
	          if (Diff<1e-9) break;
	        }
	      }  
	    }
	    // Without Limits only the single TryPresc value is tried.
	    if (Limits==null) break; // we don't have to search for other values

	    // Values run from getCurFrom to getCurTill in each range. Pocet counts the ranges still
	    // left to try.
	    if (TryPresc<Limits.getCurTill()) /* search for other possible prescaler value */ 
	    {
	      TryPresc=TryPresc+1; // try next value but in the same range
	    }
	    else {
	      Pocet=Pocet-1;
	      if (Pocet==0) break; // no more range to try
	      Limits.incCurPos(); // move to the next range
	      TryPresc = (int) Limits.getCurFrom(); // take the first value in the next range
	    }
	  }
	
	//------------------------------------------
	  if (Limits!=null) {
	    Limits.Destroy();
	  }
	  RepeatTryPresc = false;
	  // A solution inside the VCO and reference limits always wins. An out-of-range one is used
	  // only when no valid solution exists.
	  if (TryPresc_ValidLowLimit>0) {
	    // The base PLL settings still hold the last prescaler tried in the loop, so they are
	    // recomputed only when the best one differs from it.
	    if (TryPresc!=TryPresc_ValidLowLimit) {
	      RepeatTryPresc=true;
	      TryPresc=TryPresc_ValidLowLimit;
	    }
	  }
	  else if (TryPresc_InvalidLowLimit>0) {
	    if (TryPresc!=TryPresc_InvalidLowLimit) {
	      RepeatTryPresc=true;
	      TryPresc=TryPresc_InvalidLowLimit;
	    }
	  }
	  else { /* no allowed solution found */ 
	    TryPresc=-1; // presc table keeeps -1 of not valid solution
	    Result = false;  
	  }
	  if (RepeatTryPresc) { /* we have to again use distClockToPLL + setDiv and generate with precision -inf to find Div to produce exactly xxx clock*/ 
	    // This call is made with the chosen prescaler, so the base leaves the final PLL settings
	    // for it.
	    Result = super.setPLLclock(Clock*TryPresc,Precision*TryPresc);
	  }
	
	  if (Result) { // the prescaler solution was found
	    if (FPE_Sts_PrjNode.SpeedMode != Types.TSpeedMode.speedUNDEF) {
	      FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()] = TryPresc;
	    }
	    if (PrscExists) {
	      setPrescaler("POSTDIVPrescaler", this,TryPresc); // that prescaler usually chooses LIMIT from the project (see .Design.xmt property: UserValue_Limited
	      setSharedPrescalerFixedInTheCode("POSTDIVPrescaler",true,true);
	    }
	  }
	  return Result;
	}
	
	public double getPLLclock() {
	  double Result;
	  Result = 0.0;
	  Result = super.getPLLclock();
	  // A stored value of 0 means no divider was chosen for this speed mode, so the undivided PLL
	  // clock is returned.
	  if ((FPE_Sts_PrjNode.SpeedMode != Types.TSpeedMode.speedUNDEF) 
	    && (FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()] != 0)) {
	    Result = Result/(double) FPostDivPrescValue[FPE_Sts_PrjNode.SpeedMode.ordinal()];
	  }
	  return Result;
	}
}
