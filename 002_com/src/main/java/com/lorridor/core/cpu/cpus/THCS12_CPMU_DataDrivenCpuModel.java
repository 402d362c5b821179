/*
 * Models an HCS12 CPU whose memory map and A/D converter timing come from CPU database data rather
 * than from fixed code. initCPUmodel loads the memory map XML when it exists, and getTotalMemory
 * and getMemoryMap read from it; without it they fall back or return null. When the database
 * selects the data-driven A/D model, initCPUmodel_ADCfreqLimits fills per-ADC arrays of input
 * frequency limits and total prescaler locations, and binds a named timing-bound callback (testAD0
 * to testAD4) to each ADC prescaler. callByNameTimingBounds later resolves those names to
 * test_ADnum, which reads the arrays by ADC index, so the init method must run before any timing
 * check.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapDef;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpu.TMemoryMapDefinition;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPrescalerDevice;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public  class THCS12_CPMU_DataDrivenCpuModel extends TMC9S12P128_HAHY { // CPU
  public TMemoryMapDefinition FMemoryMapDefinition;
  public TStringList F_ADCs;  // ADC devices of the CPU
  /**
   * Per-ADC total conversion prescale value, indexed like F_ADCs; set from fixed devices at init
   * and overwritten from live prescaler values by test_ADnum.
   */
  public TConstADPrescalerValues F_TotalADConvPrescValues;
  /**
   * Row (II) and column (JJ) of each ADC's total conversion prescaler inside FDevices; a row of 0
   * marks it as not found, and test_ADnum then skips it.
   */
  public TConstADPrescaler F_TotalADConvPrescalerII;
  public TConstADPrescaler F_TotalADConvPrescalerJJ;
  /**
   * Same row/column pair for each ADC's total conversion multiplier, with row 0 again meaning
   * none.
   */
  public TConstADPrescaler F_TotalADConvMultiplierII;
  public TConstADPrescaler F_TotalADConvMultiplierJJ;
  /**
   * Per-ADC input frequency limits in Hz, read from the prescaler's special registers; 0 when the
   * register is absent.
   */
  public TADinputFreqLimitsHz FADinputFreqLoLimitsHz;
  public TADinputFreqLimitsHz FADinputFreqHiLimitsHz;
  public boolean FAdcModelDataDriven;  // A/D timing is processed from the CPU database data

public void _init()  
   {
     if(_init_called) return;
    super._init();
   }

public THCS12_CPMU_DataDrivenCpuModel()
{
_init();
 }

/**
 * The memory map definition is loaded again from the same file. The other fields copy only
 * references, so the clone and the original share those objects, and Destroy on either one calls
 * Destroy on objects the other still holds.
 */
public  void _copy(THCS12_CPMU_DataDrivenCpuModel _origin)
  {
  super._copy(_origin);
   // Reset first so the clone holds no definition when the origin has none.
   FMemoryMapDefinition = null;
   if (_origin.FMemoryMapDefinition != null)
     FMemoryMapDefinition = MemMapDef.loadMemMapDef( peSts, new StringBuilder("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(), AddrRangeChange );
   F_ADCs = _origin.F_ADCs;
   F_TotalADConvPrescValues = _origin.F_TotalADConvPrescValues;
   F_TotalADConvPrescalerII = _origin.F_TotalADConvPrescalerII;
   F_TotalADConvPrescalerJJ = _origin.F_TotalADConvPrescalerJJ;
   F_TotalADConvMultiplierII = _origin.F_TotalADConvMultiplierII;
   F_TotalADConvMultiplierJJ = _origin.F_TotalADConvMultiplierJJ;
   FADinputFreqLoLimitsHz = _origin.FADinputFreqLoLimitsHz;
   FADinputFreqHiLimitsHz = _origin.FADinputFreqHiLimitsHz;
   FAdcModelDataDriven = _origin.FAdcModelDataDriven;
  }

public  Object _clone()
  { THCS12_CPMU_DataDrivenCpuModel dest = new THCS12_CPMU_DataDrivenCpuModel();
  dest._copy(this); return dest; }

public THCS12_CPMU_DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts)       
            { super(CompName,PE_Sts);
    _init();}

         // overloaded

public THCS12_CPMU_DataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean)  
         { super(CompName,PE_Sts,NoBean);
             _init(); }

         // overloaded

public void Destroy()
   {
     // Each field is set to null after being destroyed; the A/D fields stay null when the
     // data-driven A/D model was never enabled.
     SysUtils.DestroyNotNil(FMemoryMapDefinition); FMemoryMapDefinition = null;
    SysUtils.DestroyNotNil(F_TotalADConvPrescValues); F_TotalADConvPrescValues = null;
    SysUtils.DestroyNotNil(F_TotalADConvPrescalerII); F_TotalADConvPrescalerII = null;
    SysUtils.DestroyNotNil(F_TotalADConvPrescalerJJ); F_TotalADConvPrescalerJJ = null;
    SysUtils.DestroyNotNil(F_TotalADConvMultiplierII); F_TotalADConvMultiplierII = null;
    SysUtils.DestroyNotNil(F_TotalADConvMultiplierJJ); F_TotalADConvMultiplierJJ = null;
    SysUtils.DestroyNotNil(FADinputFreqLoLimitsHz); FADinputFreqLoLimitsHz = null;
    SysUtils.DestroyNotNil(FADinputFreqHiLimitsHz); FADinputFreqHiLimitsHz = null;
    SysUtils.DestroyNotNil(F_ADCs); F_ADCs = null;
    super.Destroy(); }

public void initCPUmodel()  
 {
   super.initCPUmodel();

   // The map file is optional; without it FMemoryMapDefinition stays null and the memory getters
   // below fall back.
   if( Idea2Text.sysfile_Exists(peSts, new StringBuilder("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString() ) )
    {
      // Calling initCPUmodel twice on one object while the file exists fails this assertion.
      DelphiSystem.Assert( (FMemoryMapDefinition == null), "mhcs12_pred.THCS12_CPMU_DataDrivenCpuModel.initCPUmodel: FMemoryMapDefinition = nil" );
      FMemoryMapDefinition = MemMapDef.loadMemMapDef( peSts, new StringBuilder("CPUs\\").append(getCpuDatabaseName()).append("_MemMapDef.xml").toString(), AddrRangeChange );
    }
 }

public void searchPeripheralIndex()  
 {
   String Val = "";
TStringList Ports;
 int PInd;
   super.searchPeripheralIndex();

   Ports = getRes(TAnyDevice.CPU_DEVICES_IOport, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
  // DPullInd and DEIntInd start at 1 because the two device index tables are filled from slot 1,
  // while FPinsPullSameMask is filled from slot 0 via DPullInd-1.
  int DPullInd = 1;
  int DEIntInd = 1;

   // Ports are walked from the last one to the first.
   PInd = Ports.count();

   // One TInt4WijVar is reused for every search and destroyed after the loop.
   TInt4WijVar ij = new TInt4WijVar();
   while( PInd > 0 )
   {
     PInd--;
     Val = getSpecialRegisterByFunction ( Ports.get(PInd), "PE_SPEC_PORT_JOINED_PULL_SETTING", true );
     // A value of "#" skips the port; any other value claims the next slot in both tables.
     if(!"#".contentEquals(Val) )
      {
        search(Ports.get(PInd), ij); FPortPullSameDevIndex.a[DPullInd].I= ij.i; FPortPullSameDevIndex.a[DPullInd].J=ij.j;
        // The register value is parsed with StrToInt and narrowed to short as the pin mask.
        FPinsPullSameMask[DPullInd-1] = (short) SysUtils.StrToInt(Val);
        DPullInd++;
      }

    Val = getSpecialRegisterByFunction ( Ports.get(PInd), "PE_SPEC_PORT_JOINED_PULL_SETTING_WITH_EDGE", true );
    if(!"#".contentEquals(Val) )
      {
        search(Ports.get(PInd), ij); FPortPullEIntDevIndex.a[DEIntInd].I= ij.i; FPortPullEIntDevIndex.a[DEIntInd].J=ij.j;
        DEIntInd++;
      }
   }

   ij.Destroy();

   if ( Ports != null) Ports.Destroy();
 }

public TMemoryDef getTotalMemory()  
 {
   TMemoryDef Result = null;
    // Without a loaded map definition the inherited total memory is used.
    if( FMemoryMapDefinition != null )
      Result = FMemoryMapDefinition.getTotalAddressRange();
    else
      Result = super.getTotalMemory();

    return Result;
 }

public TMemoryDef getMemoryMap()  
 {
   TMemoryDef Result = null;
   // Without a map definition callers get null rather than the inherited map.
   if( FMemoryMapDefinition != null )
     Result = FMemoryMapDefinition.getMemoryMap(this);
   else
      Result = null;

   return Result;
 }

public void initCPUmodel_ADCfreqLimits()  
 {
  TStringList Specs = null;
 int AD_Ind = 0;
 int LoRegInd = 0;
 int HiRegInd = 0;
 long Val = 0;
 String ADPrsc = "";
 TInt4WijVar ij = null;
 StringBuffer CurADdevName = new StringBuffer();
 TPrescalerDevice TotPrsCnvDev = null;

   // The CPU's S12ADC_TimingProcessingModel register selects the model; any value other than
   // DataDriven goes to the inherited method at the end.
   ADPrsc =  getSpecialRegisterByFunction ( "CPU", "S12ADC_TimingProcessingModel", false );
   FAdcModelDataDriven = "DataDriven".contentEquals(ADPrsc);

   if( FAdcModelDataDriven )
   {
     // The inherited single-ADC limits are cleared and later set from the first ADC, only if that
     // ADC has a prescaler.
     ADinputFreqLoLimitHz = 0;
     ADinputFreqHiLimitHz = 0;

     // These assertions require this path to run once per object, before any A/D field exists.
     DelphiSystem.Assert( F_ADCs == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/1");
     DelphiSystem.Assert( F_TotalADConvPrescValues == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/2");
     DelphiSystem.Assert( F_TotalADConvPrescalerII == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/3.1");
     DelphiSystem.Assert( F_TotalADConvPrescalerJJ == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/4.1");
     DelphiSystem.Assert( F_TotalADConvMultiplierII == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/3.2");
     DelphiSystem.Assert( F_TotalADConvMultiplierJJ == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/4.2");
     DelphiSystem.Assert( FADinputFreqLoLimitsHz == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/5");
     DelphiSystem.Assert( FADinputFreqHiLimitsHz == null, "TGenericDataDrivenCpuModel_Pred4ADC.initCPUmodel/6");

     F_TotalADConvPrescValues = new TConstADPrescalerValues();
     F_TotalADConvPrescalerII = new TConstADPrescaler();
     F_TotalADConvPrescalerJJ = new TConstADPrescaler();
     F_TotalADConvMultiplierII = new TConstADPrescaler();
     F_TotalADConvMultiplierJJ = new TConstADPrescaler();
     FADinputFreqLoLimitsHz = new TADinputFreqLimitsHz();
     FADinputFreqHiLimitsHz = new TADinputFreqLimitsHz();

     F_ADCs = getRes(TAnyDevice.CPU_DEVICES_ADconverterDevice, TAnyDevice.EMPTY_DEVICE, null);

     // At most five ADCs are kept; any extra entries are removed from the end of the list.
     if( F_ADCs.count() > 5)
     {
       Utils_Console.logConsoleError_Internal (new StringBuilder("ERROR in CPU ").append(getNodeNameWithType()).append(": CPUDB contains more ADC devices that it is supported").toString());
       while(F_ADCs.count()> 5 ) F_ADCs.delete(F_ADCs.count()-1);
     }

     // Every per-ADC array gets one slot per kept ADC, so indexes 0 to count-1 are valid in all of
     // them below.
     FADinputFreqLoLimitsHz .setLen( F_ADCs.count() );
     FADinputFreqHiLimitsHz.setLen( F_ADCs.count() );

     F_TotalADConvPrescalerII.setLen(F_ADCs.count());
     F_TotalADConvPrescalerJJ.setLen(F_ADCs.count());
     F_TotalADConvMultiplierII.setLen(F_ADCs.count());
     F_TotalADConvMultiplierJJ.setLen(F_ADCs.count());
     F_TotalADConvPrescValues.setLen(F_ADCs.count());
     
     for(  AD_Ind = 0;  AD_Ind <= F_ADCs.count()-1 ; AD_Ind++ )
       {
         CurADdevName.setLength(0); CurADdevName.append(F_ADCs.get(AD_Ind));

         ADPrsc = getChild(CurADdevName.toString(), TAnyDevice.CPU_DEVICES_ADconverterPrescaler, TAnyDevice.EMPTY_DEVICE);
         // An ADC without a prescaler child keeps the limits setLen left and gets no timing
         // callback.
         if( ADPrsc.length() != 0 )
         {
           Specs = getSpecialRegistersByFunction (ADPrsc, true);
           try
           {
             // indexOfName returns a negative value when the name is absent, so each missing limit
             // becomes 0.
             LoRegInd = Specs.indexOfName( "ADC_inpfreq_low_limit_Hz");
             HiRegInd = Specs.indexOfName ("ADC_inpfreq_high_limit_Hz");

            if (LoRegInd >=0 )
                 Val = SysUtilsReplacement.strToInt64( Specs.getValue(LoRegInd));
              else Val = 0;
              FADinputFreqLoLimitsHz .a[ AD_Ind ] = Val;

            if (HiRegInd >= 0 )
                 Val = SysUtilsReplacement.strToInt64( Specs.getValue(HiRegInd));
            else Val = 0;
              FADinputFreqHiLimitsHz .a[ AD_Ind ] = Val;
            }
           finally { Specs.Destroy(); }

           // Only ADC 0 feeds the inherited single-ADC limits.
           if( AD_Ind == 0 )
           {
             ADinputFreqLoLimitHz = FADinputFreqLoLimitsHz .a[ AD_Ind ];
             ADinputFreqHiLimitHz = FADinputFreqHiLimitsHz .a[ AD_Ind ];
           }

           // A callback is bound only when the low limit is below the high one, so missing
           // registers (both 0) leave the prescaler without timing bounds.
           if( FADinputFreqLoLimitsHz .a[ AD_Ind ] < FADinputFreqHiLimitsHz .a[ AD_Ind ])
           {
            assignTimBoundsToADnum( AD_Ind, ADPrsc );
           }
         }//   end of IF
        
        // A fresh TInt4WijVar per ADC, shared by both searches and destroyed at the end of the
        // iteration.
        ij = new TInt4WijVar();
       // The device is found by the name virtual_<ADC>_TotalConversionPrescaler; only a fixed
       // nonzero value is stored here.
       if( search( new StringBuilder("virtual_").append(CurADdevName).append("_TotalConversionPrescaler").toString(), ij ) )
        {
          F_TotalADConvPrescalerII.a[AD_Ind] = ij.i;
          F_TotalADConvPrescalerJJ.a[AD_Ind] = ij.j;
          TotPrsCnvDev = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
          if(( TotPrsCnvDev.isFixed() == true ) && ( TotPrsCnvDev.getFixedVal() != 0 ))
            F_TotalADConvPrescValues.a[AD_Ind] = TotPrsCnvDev.getFixedVal();
        }
      else
        {
          // When it is absent the location is set to row 0, which test_ADnum treats as missing,
          // and a fallback prescale value is stored.
          F_TotalADConvPrescalerII.a[AD_Ind] = 0;
          F_TotalADConvPrescalerJJ.a[AD_Ind] = 0;
          F_TotalADConvPrescValues.a[AD_Ind] = 17;
          if( PEDebug.isFSLdebug() )
           Utils_Console.logConsoleError_Internal (new StringBuilder("ERROR in ").append(getCpuDatabaseName()).append(": CPU-DB contains A/D device \"").append(CurADdevName).append("\" and does not contain constant prescaler ").append("virtual_").append(CurADdevName).append("_TotalConversionPrescaler").toString());
        }

       // A fixed nonzero multiplier divides the stored prescale; for example, a fixed prescaler of
       // 8 and a multiplier of 2 give 4.
       if ( search( new StringBuilder("virtual_").append(CurADdevName).append("_TotalConversionMultiplier").toString() , ij ) )
         {
          F_TotalADConvMultiplierII.a[AD_Ind] = ij.i;
          F_TotalADConvMultiplierJJ.a[AD_Ind] = ij.j;
          TotPrsCnvDev = (TPrescalerDevice) FDevices.a[ij.i].a[ij.j];
          if(( TotPrsCnvDev.isFixed() == true ) && ( TotPrsCnvDev.getFixedVal() != 0 ))
            F_TotalADConvPrescValues.a[AD_Ind] = F_TotalADConvPrescValues.a[AD_Ind] / TotPrsCnvDev.getFixedVal();
          }
        else
        {
          F_TotalADConvMultiplierII.a[AD_Ind] = 0;
          F_TotalADConvMultiplierJJ.a[AD_Ind] = 0;
        }
         ij.Destroy();
       }
     // Returning here keeps the inherited method from running for the data-driven model.
     return;
   }
   super.initCPUmodel_ADCfreqLimits();
 }

public boolean isAdcTotalConversionPrescaler(String PrescName) 
 {
   boolean Result = false;
    int AD_Ind = 0;
  if( FAdcModelDataDriven )
    {
     Result = false;
     // The length check requires at least one character between the prefix and the suffix, so a
     // name with an empty ADC part is rejected before the loop.
     if( (PrescName.length()>"virtual_".length() + "_TotalConversionPrescaler".length() ) && 
         (F_ADCs != null) && (F_ADCs.count()>0) && 
        (PrescName.startsWith("virtual_"))
      )
       {
       // A match against either the prescaler or the multiplier name of any kept ADC returns true;
       // no match leaves Result false.
       for(AD_Ind=F_ADCs.count()-1; AD_Ind >=0 ;AD_Ind--) 
        { if( PrescName.contentEquals( new StringBuffer("virtual_").append(F_ADCs.get(AD_Ind)).append("_TotalConversionPrescaler") ))
            return true;
        if( PrescName.contentEquals( new StringBuffer("virtual_").append(F_ADCs.get(AD_Ind)).append("_TotalConversionMultiplier")))
          return true;
        }
     }
   }
  else Result = super.isAdcTotalConversionPrescaler(PrescName); 
  return Result;
 }

public void assignTimBoundsToADnum(int AD_Ind, String ADPrescaler )  
 {
  TInt4WijVar ij;
  DelphiSystem.Assert( FAdcModelDataDriven, "FAdcModelDataDriven" );

  ij = new TInt4WijVar();
  // If the prescaler device is not found, ij is destroyed before the assertion fails.
  if( !search( ADPrescaler, ij ) )
    {
       ij.Destroy();
     DelphiSystem.Assert( false, "TGenericDataDrivenCpuModel_Pred4ADC.assignTimBoundsToADnum: false");
     return;
    }

  // The name stored in each callback is what callByNameTimingBounds dispatches on, so these
  // strings must match the testADn methods.
  switch ( AD_Ind )
    {
    case 0:
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD0")));
      break;
    case 1:
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD1" )) );
      break;
    case 2:
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD2") ));
      break;
    case 3:
      FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD3")));
      break;
    case 4:
       FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this, new StringBuffer("testAD4")));
      break;
    // Indexes outside 0 to 4 have no test method; the five-ADC cap in initCPUmodel_ADCfreqLimits
    // keeps its own calls within that range.
    default:
      ErrorAdapter.enqueueError( 1312, getNodeNameWithType(), new StringBuilder("Unsupported ADC instance index: ").append( String.valueOf(AD_Ind) ).toString() );
      break;
    }
    ij.Destroy();
  }

public boolean test_ADnum(int Ind, double Val)  
 {
   TPrescalerDevice AdcPrsDev = null;
   long AdcPrscVal = 0;
 
   DelphiSystem.Assert( FAdcModelDataDriven, "FAdcModelDataDriven" );
    // A timing near zero is treated as 0 and compared directly, so it passes only when the low
    // limit is 0.
    if ( Math.abs(Val) < 1E-9 )
      Val = 0;
   else {
     // The prescale is re-read from the live prescaler device on each call, overwriting the value
     // stored at init, then divided by the multiplier when that is nonzero.
     if (F_TotalADConvPrescalerII.a[ Ind ] > 0 )
     {
       AdcPrsDev = (TPrescalerDevice) FDevices.a[ F_TotalADConvPrescalerII.a[ Ind ] ].a[ F_TotalADConvPrescalerJJ.a[ Ind ] ];
       F_TotalADConvPrescValues.a[ Ind ] =  AdcPrsDev.getPrescVal();
       if( F_TotalADConvMultiplierII.a[ Ind ] > 0 )
       { 
        AdcPrsDev = (TPrescalerDevice) FDevices.a[ F_TotalADConvMultiplierII.a[ Ind ] ].a[ F_TotalADConvMultiplierJJ.a[ Ind ] ];
        AdcPrscVal = AdcPrsDev.getPrescVal(); 
        if (AdcPrscVal != 0 )  F_TotalADConvPrescValues.a[ Ind ] = F_TotalADConvPrescValues.a[ Ind ]/ AdcPrscVal;
      }
     }
     // Converts the timing to a frequency as clock / Val * 1e6 * prescale; for example, clock 8,
     // Val 2 and prescale 1 give 4e6.
     Val = (getInternalClock()/Val*1e6)*F_TotalADConvPrescValues.a[ Ind ];
   }
   
   // Both limits are inclusive within 1e-9 and are rounded to float before the comparison.
   return ( ! ( Val > (float)((float) FADinputFreqHiLimitsHz.a[ Ind ] + 1E-9 ) ) )
        && ( ! ( Val < (float)((float)FADinputFreqLoLimitsHz.a[ Ind ] - 1E-9 ) ) );
  }

/**
 * Fixed-index entry points matching the names bound in assignTimBoundsToADnum, so each ADC index
 * reaches test_ADnum.
 */
public boolean testAD0(double Val)  
 { return test_ADnum( 0, Val ); }

public boolean testAD1(double Val)  
 { return test_ADnum( 1, Val ); }

public boolean testAD2(double Val)  
 { return test_ADnum( 2, Val ); }

public boolean testAD3(double Val)  
 { return test_ADnum( 3, Val ); }

public boolean testAD4(double Val)  
 { return test_ADnum( 4, Val ); }

public boolean callByNameTimingBounds(String NAME, double Timing)  
 {
   boolean Result = false;
   // Names other than testAD0 to testAD4, and every name when the model is not data-driven, go to
   // the inherited dispatcher.
   if(FAdcModelDataDriven)
   {
     if( "testAD0".contentEquals(NAME) )
       Result = testAD0( Timing );
    else if ( "testAD1".contentEquals(NAME) )
              Result = testAD1( Timing );
    else if ( "testAD2".contentEquals(NAME) )
              Result = testAD2( Timing );
    else if ( "testAD3".contentEquals(NAME) )
              Result = testAD3( Timing );
    else if ( "testAD4".contentEquals(NAME) )
              Result = testAD4( Timing );
   else
      Result = super.callByNameTimingBounds( NAME, Timing );
  }
  else                 
  Result = super.callByNameTimingBounds( NAME, Timing );
 
   return Result;
 }


}
