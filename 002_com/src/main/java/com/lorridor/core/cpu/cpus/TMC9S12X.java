/*
 * Models a 9S12X-family CPU on top of the HCS12-with-ECT model, and adds four pieces of behaviour.
 * It relabels the event priority lists. It derives the shared PIT microtimer prescalers by
 * splitting PIT channels between modulus counters MC0 and MC1. It builds the local and global
 * memory map from windows, RAM, EEPROM and flash pages. It steps through combined timing attempts
 * that switch ECT and ModulusCounter between legacy and precision modes. buildTiming runs its
 * helpers and the inherited timing pass in a fixed order: reset the microtimers to -1, run the
 * inherited pass, compute the prescalers, set them, and run the inherited pass again. The FBT_*
 * fields carry per-PIT assignment state between those helpers. The FInhrStartTiming_* fields keep
 * the attempt counters across startTimingAttempt calls.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TAnyDevice;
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

import java.math.BigInteger;
import java.util.Set;

public class TMC9S12X extends TMCHCS12_with_ECT
{
    /**
     * The next inherited attempt number that startTimingAttempt expects in sequence. It is 0 after
     * a reset, and -1 once an inherited attempt has failed, so that later attempt numbers never
     * match it.
     */
    public   int              FInhrStartTiming_PokusNo;
    /**
     * The number of inherited attempts found so far. It is used as the modulus and divisor that
     * split an attempt number into an inherited part and this class's own part.
     */
    public   int              FInhrStartTiming_PokusNoCount;
    /**
     * Indexed by PIT number. buildTiming resets every entry to -1 at the start of each run, and
     * buildTiming_assignPITtoMC asserts -1 before writing, so each PIT is assigned at most once
     * per run.
     */
    int []                    FBT_AsgndToMC; // 0=MC0, 1=MC1, -1 invalid/disabled 
    /**
     * Per PIT, the microtimer prescaler times the largest compare value. It stays -1 when the PIT
     * is absent or has no compare device, which is why the farthest-distance search only considers
     * values above zero.
     */
    long[]                    FBT_BestPrescAndComp;
    /**
     * The largest prescaler-times-compare product among the PITs placed on MC0, or -1 while none
     * is placed. buildTiming divides it by 65536 to get the MC0 prescaler.
     */
    long                      FBT_MC0_PrescAndComp_Max;
    long                      FBT_MC1_PrescAndComp_Max;
    /**
     * The number of PITs placed on each modulus counter. A count of zero leaves that counter's
     * microtimer prescaler at -1 (auto).
     */
    int                       FBT_AsgndToMC0Cnt;
    int                       FBT_AsgndToMC1Cnt;

    // [  _init
    @Override
    public void  _init()
    {
       // Guards against a second run through the constructor chain, which would otherwise replace
       // the arrays and drop their contents.
       if(_init_called) return;
       super._init();

       // The arrays have eight slots; every loop indexes them from 0 up to PITS_TOTAL_MAX_INDEX,
       // so that bound must stay below 8.
       FBT_AsgndToMC      = new int[8];
       FBT_BestPrescAndComp = new long[8];
    }



    // [  TMC9S12X.Create
    public  TMC9S12X()
    {
       super();_init();// Constructor...Create
    }

    //  TMC9S12X.Create  ]

    //  allows assignment to another variable of Self's class... (Clone operation )
   public void  _copy(TMC9S12X _origin)
   {
      // The inherited state is copied first, then this class's fields. The arraycopy calls write
      // into this object's own arrays, so the clone does not share them with the origin.
      super._copy(_origin);

      this.FInhrStartTiming_PokusNo     = _origin.FInhrStartTiming_PokusNo;
      this.FInhrStartTiming_PokusNoCount= _origin.FInhrStartTiming_PokusNoCount;
      System.arraycopy(_origin.FBT_AsgndToMC,0,this.FBT_AsgndToMC, 0,8);
      System.arraycopy(_origin.FBT_BestPrescAndComp,0,this.FBT_BestPrescAndComp,0,8);
      this.FBT_MC0_PrescAndComp_Max     = _origin.FBT_MC0_PrescAndComp_Max;
      this.FBT_MC1_PrescAndComp_Max     = _origin.FBT_MC1_PrescAndComp_Max;
      this.FBT_AsgndToMC0Cnt            = _origin.FBT_AsgndToMC0Cnt;
      this.FBT_AsgndToMC1Cnt            = _origin.FBT_AsgndToMC1Cnt;
   }


   @Override
   public Object  _clone() 
   { 
      // Builds a fresh default instance, whose _init has allocated both arrays, so _copy can fill
      // all eight slots.
      TMC9S12X dest = new TMC9S12X(); 
      dest._copy(this);
      return dest;
   } 
   //  TMC9S12X.     allows assignment to another variable of Self's class... (Clone operation )    ]



    // [  TMC9S12X.Create( CompName:TPE_CPUflashObjName; PE_Sts:TPE_Sts)
    public  TMC9S12X( String CompName, TPE_Sts PE_Sts)
    {
       // The inherited constructor runs first, then _init, and only then are the address-range
       // fields set, so those settings are not overwritten by the setup steps.
       super( CompName, PE_Sts);// Constructor...(V2)  Create...
       _init();
       // 0x10000 is the same offset that getMemoryMap adds to the window-mapping property values,
       // and it is the global address where the IO page is mirrored.
       AddrRangeChange.DeltaAddress=BigInteger.valueOf(0x00010000);
       AddrRangeChange.AddrTypesRequired=3;
       AddrRangeChange.AddrTypesForbidden=3;
       AddrRangeChange.Range1Name.setLength(0); AddrRangeChange.Range1Name.append( "LOCAL");
       AddrRangeChange.Range2Name.setLength(0); AddrRangeChange.Range2Name.append( "GLOBAL");
       // .-------------- END OF CUSTOM SECTION -------------------------
    }

    //  TMC9S12X.Create( CompName:TPE_CPUflashObjName; PE_Sts:TPE_Sts)  ]

    // [  TMC9S12X.Create( CompName:TPE_CPUflashObjName; PE_Sts:TPE_Sts; NoBean:Boolean)
    public  TMC9S12X( String CompName,TPE_Sts PE_Sts, int NoBean)
    {
       // Unlike the two-argument constructor, this one leaves the local/global address-range
       // settings as inherited.
       super( CompName, PE_Sts, NoBean);// Constructor...(V2)  Create...
       _init();
       // .-------------- END OF CUSTOM SECTION -------------------------
    }

    //  TMC9S12X.Create( CompName:TPE_CPUflashObjName; PE_Sts:TPE_Sts; NoBean:Boolean)  ]

    // [  TMC9S12X.initCPUmodel
    @Override
    public  void     initCPUmodel()
    {
        super.initCPUmodel();
        // Set after the inherited initialisation so that this value replaces whatever the
        // superclass assigned.
        PriorityLess=false;
    }

    //  TMC9S12X.initCPUmodel  ]

    // [  TMC9S12X.getEventPriorStrList( Pocet: int; Limits: TPLimit; CanSameAsIntr:boolean): TStringList
    @Override
    public TStringList  getEventPriorStrList( int Pocet,TPLimit Limits, boolean CanSameAsIntr)
    {
      TStringList  Result = null;
      int Ind;


      // Starts from the inherited list and edits it in place: the "65536" entry becomes "0", and
      // "interrupts enabled" is added if missing.
      Result = super.getEventPriorStrList(Pocet,Limits,CanSameAsIntr);

      // change 65536 to 0
      Ind = Result.indexOf(     Integer.toString(65536) );
      // put keeps the entry at the same position, so the list order is unchanged and only the
      // label differs.
      if( Ind >= 0 ) Result.put( Ind,String.valueOf('0') );

      // Ensures "interrupts enabled" is offered, placed directly before "interrupts disabled", so
      // the option getSelEventPriorityValue maps to the interrupt priority can be selected.
      if( Result.indexOf( "interrupts enabled".toString() ) < 0 )
      {
         Ind = Result.indexOf( "interrupts disabled".toString() );
         Result.insert( Ind, "interrupts enabled".toString() );    // insert before "interrupts disabled"
      }

    return  Result;
    }

    //  TMC9S12X.getEventPriorStrList( Pocet: int; Limits: TPLimit; CanSameAsIntr:boolean): TStringList  ]


//    Based on given priority name returns integer value used to generate
    // code -> it takes into account the value of interrupt priority
    // [ TMC9S12X.getSelEventPriorityValue
    @Override
    public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority,StringBuffer WarnMsg)
    {
     // [  VAR 
     int  Result=0;
     // .-------------- END OF CUSTOM SECTION -------------------------
     //  VAR  ]

     // [  BODY 
     if( "interrupts enabled".contentEquals( Priority ) && (IntrPriority > 0) )
         Result= IntrPriority;
     else if( "same as interrupt".contentEquals(Priority ) || "0".contentEquals(Priority) )
         Result= super.getSelEventPriorityValue("interrupts disabled",Pocet,Limits,IntrPriority,WarnMsg);   // in this case it has the same priority as 0
     else
         Result= super.getSelEventPriorityValue(Priority,Pocet,Limits,IntrPriority,WarnMsg);
     // .-------------- END OF CUSTOM SECTION -------------------------
     //  BODY  ]
     return(Result);
    }
    //   TMC9S12X.getSelEventPriorityValue
    //  ]




    // [  TMC9S12X.buildTiming_assignPITtoMC
    public  void     buildTiming_assignPITtoMC(int PITindex,int MC)
    {

        // Precondition: the PIT must still be unassigned. The assertion catches a second
        // assignment, which would count the PIT twice.
        DelphiSystem.Assert(FBT_AsgndToMC[PITindex] == -1,"TMC9S12X.buildTiming_assignPITtoMC: FBT_AsgndToMC[PITindex] = -1");
        // Records the counter, increments that counter's PIT count and raises its running maximum.
        // For example, a PIT with product 300000 assigned to MC0 when the MC0 maximum is 120000
        // raises that maximum to 300000.
        FBT_AsgndToMC[PITindex]=MC;
        switch (MC)
        {
           case 0 :
              FBT_AsgndToMC0Cnt++;
              if(FBT_BestPrescAndComp[PITindex] > FBT_MC0_PrescAndComp_Max)
                 FBT_MC0_PrescAndComp_Max=FBT_BestPrescAndComp[PITindex];
              break;
           case 1 :
              FBT_AsgndToMC1Cnt++;
              if(FBT_BestPrescAndComp[PITindex] > FBT_MC1_PrescAndComp_Max)
                 FBT_MC1_PrescAndComp_Max=FBT_BestPrescAndComp[PITindex];
              break;
           default :
              // Only counters 0 and 1 exist; any other value is an internal error.
              DelphiSystem.Assert(false,"TMC9S12X.buildTiming_assignPITtoMC: false");
              break;
        }
    }

    //  TMC9S12X.buildTiming_assignPITtoMC  ]


    // [  TMC9S12X.buildTiming_assignFarestTotalPresctoMC
    public  void     buildTiming_assignFarestTotalPresctoMC(long FromPrescAndComp,int AssignToMcNum)
    {
       // Among unassigned PITs with a positive product, finds the one whose product is farthest
       // from FromPrescAndComp. For example, with From 1000 and candidates 1200, 50000 and 800,
       // the distances are 200, 49000 and 200, so the 50000 PIT is chosen.
       int PITindex = 0;
       long Dist = 0;
       int FarestIndex  = -1;
       long BestDist  = 0;

       for(PITindex=0; PITindex <= MHCS12X_pred.PITS_TOTAL_MAX_INDEX; PITindex += 1)
       {
          if( ( FBT_AsgndToMC[PITindex] == -1) && (FBT_BestPrescAndComp[PITindex] > 0) )
          {
             Dist=Math.abs(FBT_BestPrescAndComp[PITindex] - FromPrescAndComp);
             // The comparison is strict, so on equal distance the lower PIT index wins. A
             // candidate at distance 0 never beats the initial BestDist of 0 and is not chosen.
             if(Dist > BestDist)
             {
                BestDist=Dist;
                FarestIndex=PITindex;
             }
          }
       }
       // When no candidate qualifies, nothing is assigned and the counter stays as it was.
       if(FarestIndex != -1)
       {
          buildTiming_assignPITtoMC(FarestIndex,AssignToMcNum);
       }
    }

    //  TMC9S12X.buildTiming_assignFarestTotalPresctoMC  ]


    // [  TMC9S12X.assignPITtoClosestMC
    public  void     assignPITtoClosestMC(int PITindex)
    {

       // Places the PIT on the counter whose current maximum is nearer its own product; on equal
       // distance MC0 wins. For example, product 5000 with maxima 4000 and 70000 gives distances
       // 1000 and 65000, so the PIT goes to MC0. An empty counter's maximum is -1, so the distance
       // is measured from -1.
       if(  Math.abs( FBT_BestPrescAndComp[PITindex] - FBT_MC0_PrescAndComp_Max )
          <= Math.abs( FBT_BestPrescAndComp[PITindex] -  FBT_MC1_PrescAndComp_Max ) )
          buildTiming_assignPITtoMC( PITindex, 0 );
       else
          buildTiming_assignPITtoMC( PITindex, 1 );
    }

    //  TMC9S12X.assignPITtoClosestMC  ]


// This functions recalculates prescalers and values
    // [  TMC9S12X.buildTiming
    @Override // TCPU_c
    protected boolean  buildTiming()
    {
     // [  VAR 
     boolean Result;
     StringBuilder   clkNameWithSuffix=new StringBuilder();
     StringBuilder     clkSelName=new StringBuilder();

     boolean Added;

     TTimerDevice    PITDev = null;
     TCCFDevice      CompareDev = null;
     int             PITindex;
     int             j;
     int             MinInd,MaxInd;
     // One entry per PIT for MicroTimer0 and MicroTimer1. An entry stays null when no such
     // prescaler device exists, and null entries are skipped when prescalers are written back.
     TPrescalerDevice [] MT0arr=new TPrescalerDevice[8];
     TPrescalerDevice [] MT1arr=new TPrescalerDevice[8];
     TImgIndxsArr            PrescAndCmpIdxSorted=null;
     long            MC0_PrescVal,MC1_PrescVal;
     long             CompareValue;
     TTimingDefinitions TD=null;
     StringBuffer      PITClkDeviceName=new StringBuffer();
     String         RequiredClkSrcName =  "";
     StringBuffer      PITnamePrefix=new StringBuffer();
     TPrescalerDevice PIT_SelMicroTimer=null;
     short k;
     // search stores the two-level device index it finds in ij; FDevices.a[ij.i].a[ij.j] then
     // reads that device.
     TInt4WijVar               ij=new TInt4WijVar();
     // .-------------- END OF CUSTOM SECTION -------------------------
     //  VAR  ]

     // [  BODY 
     if (search(getActiveFromDefault("EPIT"), ij))
     {
        // With the EPIT resource active, every PIT, microtimer and clock-selector name below gets
        // the 'E' prefix.
        PITnamePrefix.setLength(0); PITnamePrefix.append( 'E');
     }
     else
     {
        PITnamePrefix.setLength(0);
     }

     // First pass: collects each PIT's two microtimers and sets their prescalers to -1 (auto), so
     // the inherited buildTiming computes timings without prescalers fixed by an earlier run.
     for(PITindex=0; PITindex <= MHCS12X_pred.PITS_TOTAL_MAX_INDEX; PITindex += 1)
     {
        MT0arr[PITindex]=null;
        MT1arr[PITindex]=null;

        if( search (PITnamePrefix+"PIT"+String.valueOf(PITindex) +"_MicroTimer0", ij))
        {
           MT0arr[PITindex]=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
           setPrescaler(FDevNames.a[MT0arr[PITindex].ii].a[MT0arr[PITindex].jj].toString(),this,-1);
        }
        if( search(PITnamePrefix+"PIT"+String.valueOf(PITindex) +"_MicroTimer1", ij) )
        {
           MT1arr[PITindex]=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
           setPrescaler(FDevNames.a[MT1arr[PITindex].ii].a[MT1arr[PITindex].jj].toString(),this,-1);
        }
     }

     // First inherited pass. The prescaler calculation and the second pass run only if this pass
     // succeeds; otherwise its failure is returned as is.
     Result =  super.buildTiming();
     if(Result)
     {
       // One TTimingDefinitions object is reused for every getActualTiming2 call and released in
       // the finally block, even if the sorting throws.
       TD = new TTimingDefinitions();
       try {
       // -1 marks that no prescaler has been computed and that no PIT is on that counter yet. The
       // seeding branches below test the maxima for exactly -1.
       MC0_PrescVal=-1; MC1_PrescVal=-1;
       FBT_MC0_PrescAndComp_Max=-1; FBT_MC1_PrescAndComp_Max=-1;

       // Sort Prescaler and Compare.... and assign items to separate MCs.
       // If MUST ASSIGN , CALL  buildTiming_assignPITtoMC(PITindex,MC);
       // 0 means to use Modulus counter 0  {MC0}
       // 1 means to use Modulus counter 1  {MC1}
       PrescAndCmpIdxSorted=new TImgIndxsArr(0);      // sorted indexes
       for(PITindex=0; PITindex <= MHCS12X_pred.PITS_TOTAL_MAX_INDEX; PITindex += 1)
          {
             // Both arrays are reset for every PIT, including PITs without a device, so stale
             // values from a previous run cannot affect sorting or assignment.
             FBT_AsgndToMC[PITindex]=-1;
             FBT_BestPrescAndComp[PITindex]=-1;
             if(
                 search(getActiveFromDefault(PITnamePrefix+"PIT" + String.valueOf(PITindex)), ij)
               )
             {
                // In debug mode a PIT that lacks either microtimer is only logged, and it is then
                // left out of sorting and assignment.
                if (PEDebug.isFSLdebug() && ((MT0arr[PITindex] == null) || (MT1arr[PITindex] == null)) )
                   addError(PEtypes.TErrorType.errINTERNAL_LOG,"{{INTERNAL}} Prescaler PIT"+String.valueOf(PITindex) +"_MicroTimerX not found, while "+PITnamePrefix+"PIT"+String.valueOf(PITindex) +" is present" );
                else
                {
                   PITDev=(TTimerDevice)FDevices.a[ij.i].a[ij.j];
                   // When usable() returns true the loop moves on to the next PIT, and this PIT is
                   // neither sorted nor assigned.
                   if( PITDev.usable(  )) continue;
                   // clock selector of this PIT
                   clkSelName.setLength(0); clkSelName.append(PITnamePrefix);  clkSelName.append( "PIT");  clkSelName.append(String.valueOf(PITindex ));  clkSelName.append( "ClkSel");
                   // The clock selector is first looked up as "<prefix>PIT<n>ClkSel"; if that is
                   // missing, "ector" is appended so that "<prefix>PIT<n>ClkSelector" is tried.
                   PITClkDeviceName.setLength(0); PITClkDeviceName.append(clkSelName);
                   if( !search(PITClkDeviceName.toString(), ij) )
                   {
                      clkNameWithSuffix.setLength(0); clkNameWithSuffix.append(PITClkDeviceName); clkNameWithSuffix.append("ector");
                      PITClkDeviceName.setLength(0); PITClkDeviceName.append(clkNameWithSuffix);
                   }
                   if( search(PITClkDeviceName.toString(), ij) )
                   {
                      // The clock selector's owner prescaler is the microtimer this PIT currently
                      // uses; its timing supplies the prescaler for the product.
                      PIT_SelMicroTimer=(TPrescalerDevice)((TPrescalerDevice)FDevices.a[ij.i].a[ij.j]).getOwnerPrescaler();

                      if(PITDev.ComDevNum > 0 )
                      {
                         // ComDev is read from index 1, so the first compare device sits at index
                         // 1, not 0.
                         CompareDev=(TCCFDevice)PITDev.ComDev.a[1];
                         getActualTiming2(FDevNames.a[CompareDev.ii].a[CompareDev.jj].toString(),TD);
                         // Takes the largest compare value over timing items NumItems down to 1;
                         // these items are 1-based.
                         CompareValue=0;
                         for( k=TD.NumItems; k >=1; k--)
                         {
                            if(TD.CompVal[k] > CompareValue ) CompareValue=TD.CompVal[k];
                         }
                         // The second getActualTiming2 call overwrites TD with the microtimer's
                         // timing. That is why the compare maximum is saved in CompareValue first.
                         getActualTiming2( FDevNames.a[PIT_SelMicroTimer.ii].a[PIT_SelMicroTimer.jj].toString() ,TD);
                         // For example, Presc[1] = 4 and a compare maximum of 50000 give a product
                         // of 200000. A PIT without compare devices keeps -1.
                         FBT_BestPrescAndComp[PITindex]=TD.Presc[1]*CompareValue;
                      }

                      // sort prescalers + totals
                      Added=false;
                      // Insertion keeps PrescAndCmpIdxSorted ascending by product. Because the
                      // comparison is strict, equal products stay in PIT-index order. For example,
                      // inserting 300 into [100, 5000] places it at position 1, giving [100, 300,
                      // 5000].
                      for( j=0; j <= PrescAndCmpIdxSorted.len()-1; j++)
                      {
                         if(FBT_BestPrescAndComp[PITindex]<FBT_BestPrescAndComp[PrescAndCmpIdxSorted.getImageIndex(j)])
                         {
                            PrescAndCmpIdxSorted.insertValue(j,PITindex);
                            Added=true;
                            break;
                         }
                      }
                      // A product at least as large as every stored one goes at the end.
                      if(!Added) PrescAndCmpIdxSorted.add(PITindex);

                      // A clock source the user requested for this selector pins the PIT to a
                      // counter: a name ending in '0' pins it to MC0 and one ending in '1' pins it
                      // to MC1. These pinned PITs are placed before the automatic assignment
                      // below.
                      RequiredClkSrcName = getCpuSharedPrescalerRequestedValue( PITClkDeviceName.toString() );
                      if(RequiredClkSrcName.length()!=0)
                      {
                         switch( ( RequiredClkSrcName.charAt( RequiredClkSrcName.length()-1 ) ) )
                         {
                            case '0' : buildTiming_assignPITtoMC(PITindex,0);
                                     break;
                            case '1': buildTiming_assignPITtoMC(PITindex,1);
                                    break;
                            // A requested name ending in any other character is an internal error.
                            default: DelphiSystem.Assert(false,"TMC9S12X.buildTiming: false");
                        }
                      }
                   }
                   else
                   {
                      // Neither the ClkSel nor the ClkSelector name was found for this PIT.
                      DelphiSystem.Assert(false, "Prescaler "+PITClkDeviceName+" not found");
                   }
                } 
             }   
             else  // no corresponding timer device ... hidden PIT microtimer, should not be used !
             {
                // The PIT device is missing, but in debug mode a microtimer found for it is
                // reported as hidden.
                if (PEDebug.isFSLdebug() && ((MT0arr[PITindex] != null) || (MT1arr[PITindex] != null)) )
                   addError(PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} PIT microtimer found, but there is no corresponding PIT device: "+String.valueOf(PITindex));
             }
          }

          //max -min diff + sort indexes to the ...sorted prescalers + compare, ORDERED BY ASCENDING ORDER
          // Try to assign closest MC when magnitude order of PrescAndCmp does not allow putting all the items into single
          // MC. One MC is also allowed to be unused
          if(PrescAndCmpIdxSorted.len() > 0)
          {
             // Seeding: when neither counter has a pinned PIT, the smallest product goes to MC0
             // and, if there are at least two, the largest goes to MC1. When only one counter is
             // pinned, the other receives the PIT farthest from its maximum. This spreads the two
             // maxima apart before the sweep below.
             if(FBT_MC0_PrescAndComp_Max == -1)   // {No item on MC0}
             {
                if(FBT_MC1_PrescAndComp_Max == -1) // {No item on MC1}
                {
                   // For example, with sorted products [200, 9000, 700000], the 200 PIT goes to
                   // MC0 and the 700000 PIT goes to MC1.
                   buildTiming_assignPITtoMC(PrescAndCmpIdxSorted.getImageIndex(0),0);
                   if(PrescAndCmpIdxSorted.len() > 1)  // {Add some item to MC1}
                   {
                      buildTiming_assignPITtoMC(PrescAndCmpIdxSorted.getImageIndex(PrescAndCmpIdxSorted.len()-1),1);
                   }
                }
                else      // MC1 already has item assigned
                {
                   if(PrescAndCmpIdxSorted.len() > 1) buildTiming_assignFarestTotalPresctoMC(FBT_MC1_PrescAndComp_Max,0);
                }
             }
             else         // MC0 already has item assigned
             {
                if( (FBT_MC1_PrescAndComp_Max == -1) && (PrescAndCmpIdxSorted.len() > 1)) buildTiming_assignFarestTotalPresctoMC(FBT_MC0_PrescAndComp_Max,1);  // assign to MC1 from sorted PITs
             }
             // A two-ended sweep over the sorted list. It places the smallest remaining unassigned
             // PIT, then the largest, each on its closest counter, until the two ends meet.
             // Continuing the example, 9000 is 8800 from MC0 and 691000 from MC1, so it goes to
             // MC0 and raises that maximum to 9000.
             MinInd=-1; MaxInd=PrescAndCmpIdxSorted.len();
             while(true)
             {
                // The pre-increment moves past the entry handled last; the first pass starts at
                // position 0 because MinInd begins at -1.
                ++MinInd;
                while( (MinInd < MaxInd) && (FBT_AsgndToMC[PrescAndCmpIdxSorted.getImageIndex(MinInd)] != -1)) MinInd += 1;  // find unassigned PITMin
                if( MinInd < MaxInd )
                {
                   assignPITtoClosestMC(PrescAndCmpIdxSorted.getImageIndex(MinInd));
                   // The pre-decrement steps MaxInd down before each test, skipping assigned
                   // entries, and stops once it reaches MinInd.
                   while( (MinInd < --MaxInd) && (FBT_AsgndToMC[PrescAndCmpIdxSorted.getImageIndex(MaxInd)] != -1))
                               /*do-nothing*/;  // find unassigned PITMax
                   if( MinInd < MaxInd )
                   {
                      assignPITtoClosestMC(PrescAndCmpIdxSorted.getImageIndex(MaxInd));
                   }
                   else break;
                }
                else break;
             }
          }      /* if (sorted.len()>0) */
       } finally{  TD.Destroy();} 
       // A counter holding any PIT gets a prescaler that brings its largest product within 16
       // bits. For example, a maximum of 200000 exceeds 0xFFFF, so 200000/65536 = 3, plus 1 gives
       // 4, and 200000/4 = 50000. The assertion caps the prescaler at 256.
       if(FBT_AsgndToMC0Cnt > 0)
       {
          if( FBT_MC0_PrescAndComp_Max > 0xFFFF )
            MC0_PrescVal= (FBT_MC0_PrescAndComp_Max / 65536)+1;
          else
            MC0_PrescVal= 1;
          DelphiSystem.Assert(MC0_PrescVal <= 256,"TMC9S12X.buildTiming: MC0_PrescVal <= 256");
       }
       // The same rule applies to MC1. A counter with no PITs keeps -1, so its microtimers stay on
       // auto.
       if(FBT_AsgndToMC1Cnt > 0)
       {
          if( FBT_MC1_PrescAndComp_Max > 0xFFFF )
            MC1_PrescVal= (FBT_MC1_PrescAndComp_Max / 65536)+1;
          else
            MC1_PrescVal= 1;
          DelphiSystem.Assert(MC1_PrescVal <= 256,"TMC9S12X.buildTiming: MC1_PrescVal <= 256");
       }

       // Every PIT's MicroTimer0 receives the MC0 value and every MicroTimer1 receives the MC1
       // value, so all PITs on one counter share a prescaler.
       for(PITindex=0; PITindex <= MHCS12X_pred.PITS_TOTAL_MAX_INDEX; PITindex += 1)
       {
          if( MT0arr[PITindex] != null )
             setPrescaler(FDevNames.a[MT0arr[PITindex].ii].a[MT0arr[PITindex].jj].toString(),this,MC0_PrescVal);
          if( MT1arr[PITindex] != null )
             setPrescaler(FDevNames.a[MT1arr[PITindex].ii].a[MT1arr[PITindex].jj].toString(),this,MC1_PrescVal);
       }
       PrescAndCmpIdxSorted.Destroy();

       // Second inherited pass with the prescalers now fixed. Its result is what this method
       // returns.
       Result =  super.buildTiming();
     }
     // ij is released on both paths, whether or not the first inherited pass succeeded.
     ij.Destroy();

     // .-------------- END OF CUSTOM SECTION -------------------------
     //  BODY  ]
     return(Result);
    }
    //   TMC9S12X.   This functions recalculates prescalers and values
    //  ]

    // -------------------------------------------------------------------------

    // [  TMC9S12X.getTimingVariants
    @Override
    public TPBoundariesArray getTimingVariants(String ResName,long MinCount,long MaxCount, Set<TAnyDevice.TCPUDevices> Cls, int Presc)
    {// Resets the PIT microtimer prescalers to auto, then returns the inherited timing variants
    
     // Uses the same EPIT prefix and microtimer names as buildTiming, so the prescalers it fixed
     // are reset to -1 before the inherited variants are computed.
     TInt4WijVar       ij=new TInt4WijVar();
     TPrescalerDevice MTDev=null;
     int i;
     String PITnamePrefix = search(getActiveFromDefault("EPIT"), ij) ? "E" : "";
    
       for( i=0; i <= MHCS12X_pred.PITS_TOTAL_MAX_INDEX; i++)
       {
          // set both microtimers to  AUTO items
           if(  search (PITnamePrefix+"PIT"+String.valueOf(i)+"_MicroTimer0", ij))
           {
              MTDev=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
              setPrescaler(FDevNames.a[MTDev.ii].a[MTDev.jj].toString(),this,-1);
           }
           if(   search (PITnamePrefix+"PIT"+String.valueOf(i)+"_MicroTimer1", ij))
           {
              MTDev=(TPrescalerDevice)FDevices.a[ij.i].a[ij.j];
              setPrescaler(FDevNames.a[MTDev.ii].a[MTDev.jj].toString(),this,-1);
           }
       }
       // ij is released before delegating; the inherited call receives the arguments unchanged.
       ij.Destroy();
       return super.getTimingVariants(ResName, MinCount, MaxCount, Cls, Presc);
    }

    //  TMC9S12X.getTimingVariants  ]






    // [  TMC9S12X.getTotalMemory
    @Override
    public TMemoryDef  getTotalMemory()
    {
     /* {--------------- total memory -----------------} */
        return TMemoryDef.getTotalMemoryDescr(0x810000L, (byte)8);
    }

    //  TMC9S12X.getTotalMemory  ]

    // [  TMC9S12X.getMemoryMap
    @Override
    public TMemoryDef  getMemoryMap()
    {
     // [  VAR 
     TMemoryDef Result = null;

     // The windows below are built first; the global mirrors refer back to them by object, so each
     // window variable must be set before its global pages are placed.
     TMemoryDef NewMem=null;
     TMemoryDef EEpromBanked=null;
     TMemoryDef Ram1Page8K = null;
     TMemoryDef MirrorMem=null;
     TMemoryDef TmpMem=null;
     boolean ExternalBus;
     boolean  RAMHM;   // 9S12X specific
     long ExtAddr;
     long ExtSize;
     long Ram1Page8K_Addr;
     long EESize;
     int []   FlashBlockAddressesTable=null;
     boolean[] FlashBlockFillFromLastAddr=null;
     int  Ind;
     long TmpSize;
     int BB_Index; // BB_Index=1..8 ; it is index for FlashBlockAddressesTable
     int i;

     int MemMode;
     boolean IntFlashEn;
     boolean HalfFlashEn;
     TMemoryDef Flash4000=null;
     TMemoryDef Flash8000=null;
     TMemoryDef FlashC000=null;
     TMemoryDef FlashIOFF00=null;
     TMemoryDef FlashFF10=null;
     TMemoryDef EEpromPage800=null;
     TMemoryDef EEpromPageC00=null;
     TMemoryDef EEpromPage_IO=null;
     TMemoryDef Ram0Page=null;
     // -1 means "no window mapped". A negative value never equals a global page address, so the
     // mirror checks fail when a window is absent.
     long Ram0PageMappingAddr;
     long EepromPage800MappingAddr;
     long Flash8000MappingAddr;
     TMemoryDef RamAt4000Page16K=null;
     boolean EmulatedEEPROM;
     boolean EEPROM_DFLASH;
     int  DFPART;
     int  ERPART;
     long MinExtBusAddr;
     TMemoryDef IOPage;
     TMemoryDef  CurMem;
     TMemoryDef ExtMemInLocal4000to15_4=null;

     int       Max;
     long Addr;
     int FlashBlockSize = 0,FlashPageSize,FlashNumPagesInBlock = 0;
     // .-------------- END OF CUSTOM SECTION -------------------------
     //  VAR  ]

     // [  BODY 



     Ram0PageMappingAddr=-1;
     EepromPage800MappingAddr=-1;
     Flash8000MappingAddr=-1;
     Ram1Page8K = null;
     TmpMem = null;
     ExternalBus = false;
     RAMHM = false;
     ExtAddr=0;
     ExtSize=0;
     Ram1Page8K_Addr=0;
     EESize=0;
     FlashBlockAddressesTable=null;
     FlashBlockFillFromLastAddr=null;
     Ind=0;
     TmpSize=0;
     BB_Index=0;
     i=0;

     // MemMode 3 or 5 enables every external-bus region added below.
     MemMode= getEnumPropValue("MemMode");
     ExternalBus = (MemMode == 3) || (MemMode == 5);
     IntFlashEn=getBoolPropValue("HC12_INTFLASHON");
     HalfFlashEn=getBoolPropValue("HalfFlashEn");
     // RAMHM is read only when the property exists; otherwise it is false.
     RAMHM= (existsProperty("RAMHM")) && (getBoolPropValue("RAMHM"));
     Flash4000=null;
     Flash8000=null;
     FlashC000=null;
     FlashIOFF00=null;
     FlashFF10=null;
     EEpromPage800=null;
     EEpromPageC00=null;
     EEpromPage_IO=null;
     ExtMemInLocal4000to15_4 = null;
     Ram0Page=null;
     Ram0PageMappingAddr=-1;
     EepromPage800MappingAddr=-1;
     Flash8000MappingAddr=-1;
     RamAt4000Page16K=null;
     EmulatedEEPROM=false;
     EEPROM_DFLASH=false;
     DFPART=0;
     ERPART=0;
     // Starts high and is lowered to the lowest external-bus address placed in the flash-block
     // region. The gap from 0x410000 up to it is filled at the end.
     MinExtBusAddr=0x710000;
     // The root of the whole map. Every local window and every global page is added here, and
     // linearize flattens it at the end.
     IOPage = new TMemoryDef(0,2048,(byte)8,64,null);
     CurMem=IOPage;

    
     // With at least 0x3000 bytes of RAM the 0x1000 window is a full 4 KB. Otherwise it is
     // shortened so it still ends at 0x2000: for example, RAM 0x2800 gives start 0x1800 and size
     // 0x800. Its global page is the property value plus 65536.
     if (getBoolPropValue("RamPageWin1000"))
     {
       if (getRAMsize().longValue() >= 0x3000) /* WINDOW with RAM starting at least from 0x2000 .... so fits window*/
          Ram0Page=new TMemoryDef(0x1000,0x1000,(byte)8,1,null);  /*0x1000-4kB is maximum*/
       else
          Ram0Page=new TMemoryDef(0x4000-getRAMsize().longValue(),getRAMsize().longValue()-0x2000,(byte)8,1,null);
       Ram0PageMappingAddr=getIntgPropValue("RamPageWin1000Addr")+65536L;
       CurMem.add( Ram0Page);
     }



    
      // The global address of the RAM page behind the fixed 0x2000 window. The RAMHM option moves
      // it from 0x10E000 down to 0x10A000.
      if(RAMHM)
         Ram1Page8K_Addr=0x10A000;
       else
         Ram1Page8K_Addr=0x10E000;

      // The window covers 0x2000–0x3FFF when RAM is at least 8 KB. Otherwise it is the top part
      // below 0x4000: for example, RAM 0x1800 gives start 0x2800 and size 0x1800.
      if(getRAMsize().longValue() >= 0x2000)
         Ram1Page8K=new TMemoryDef(0x2000,0x2000,(byte)8,1,null);
      else
         Ram1Page8K=new TMemoryDef(0x4000-getRAMsize().longValue(),getRAMsize().longValue(),(byte)8,1,null);
      CurMem.add( Ram1Page8K);


    //  EMULATED EEPROM / DFLASH INFO needed below.... 
    if( getEPROMsize().longValue() > 0)
    {
       // Debug-only check that the IntEEPROM resource the two feature look-ups depend on exists.
       if(PEDebug.isFSLdebug())
       {
          if(!existRes("IntEEPROM") )
             addError(PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} IntEEPROM device not found. Needed for correct I/O map." );
       }

       // Each feature is on when its special-register value is non-empty. Emulated EEPROM is
       // tested first, so it takes precedence over DFLASH everywhere below.
       EmulatedEEPROM=getSpecialRegisterValue("IntEEPROM", "PE_SPEC_FEATURE_EEPROMemulated").length() != 0;
       EEPROM_DFLASH=getSpecialRegisterValue("IntEEPROM", "PE_SPEC_FEATURE_DFLASH").length() != 0;

       if( EmulatedEEPROM)
       {
          DFPART=getInt32PropValue("DFPART");  /*number of 0.25kB dflash blocks*/
          ERPART=getInt32PropValue("ERPART");  /*number of 0.25kB eeprom blocks*/
       }else if( EEPROM_DFLASH)
       {
          // DFLASH size in 256-byte units; for example, 4096 bytes give DFPART 16.
          DFPART=(int)(getEPROMsize().longValue() / 256);
          ERPART=0; // not used
       }
// ELSE  REAL PHYSICAL EEPROM
       else if( getEPROMsize().longValue() > 0x400 && getBoolPropValue("EepromPageWin800")) /*more than one page of EEPROM*/
       {
          // A paged EEPROM window at 0x800 is added only when there is more than 1 KB of real
          // EEPROM and the window property is set.
          EEpromPage800=new TMemoryDef(0x800,0x400,(byte)8,32,null);
          EepromPage800MappingAddr=getIntgPropValue("EepromPageWin800Addr")+65536L;
          CurMem.add( EEpromPage800);
       }


       // Buffer RAM occupies the top of 0xC00–0xFFF, capped at 1 KB. For example, ERPART 2 gives
       // 512 bytes at 0xE00, and the remaining 0xC00–0xDFF is added as a plain region.
       if( EmulatedEEPROM )
       {
          // buffer RAM window at C00-FFF
          TmpSize=(ERPART * 256);
          if( TmpSize >0x400) TmpSize=0x400;  // EEPROM BUFFER RAM <0xC00,0xFFF>
          if(TmpSize > 0)
          {
             EEpromPageC00=new TMemoryDef(BigInteger.valueOf(0x1000-TmpSize),BigInteger.valueOf(TmpSize),(byte)8,32,"BufferRAM","Buffer RAM");
             CurMem.add( EEpromPageC00);
          }
          if(TmpSize < 0x400)
          {   // to map normal unmapped page
              TmpMem=new TMemoryDef(0xC00,0x400,(byte)8,1,null);
              // reduceAddrRangeBy removes parts already present in CurMem, so the plain region
              // covers only what the buffer RAM left free.
              CurMem.add( TmpMem.reduceAddrRangeBy(CurMem));
          }
       }
       else if( EEPROM_DFLASH )
       {
          // With DFLASH the whole 0xC00–0xFFF window is one region.
          CurMem.add(  new TMemoryDef(0xC00,0x400,(byte)8,128,null) );
       } 
// REAL EEPROM
       else if( !EEPROM_DFLASH )   /* real EEPROM*/
       {
          // Real EEPROM window: 0xC00–0xFFB plus a separate 4-byte region at 0xFFC. Both are
          // mirrored into the first global EEPROM page later.
          EEpromPageC00=new TMemoryDef(0xC00,0x3FC,(byte)8,32,null);
          EEpromPage_IO=new TMemoryDef(0xFFC,4,(byte)8,64,null);
          CurMem.add( EEpromPageC00);
          if( EEpromPage_IO != null )
          {
            CurMem.add( EEpromPage_IO);
          }
       }
    }



    // The 0xC000 region covers 0xC000–0xFEFF, with the 16-byte 0xFF00 and 240-byte 0xFF10 regions
    // nested inside it. The first flash page mirrors both separately at offsets 0x3F00 and 0x3F10.
    if (IntFlashEn)
    {
          FlashC000=new TMemoryDef(/*IntFlash*/0xC000,0x3F00,(byte)8,8,null);
          FlashIOFF00=new TMemoryDef( 0xFF00,16,(byte)8,16,null);
          FlashC000.add( FlashIOFF00);
          FlashFF10=new TMemoryDef( 0xFF10,240,(byte)8,8,null);
          FlashC000.add( FlashFF10);

          // When flash exceeds 16 KB and half-flash is off, 0x4000 is a flash window containing
          // the 0xC000 region. Otherwise 0x4000 holds RAM (RAMHM), external memory, or nothing,
          // and 0xC000 is added on its own.
          if( ! HalfFlashEn && getFLASHsize().longValue() > 0x4000 )    /* INTERNAL MEMORY PAGE AT 4...*/
          {
                Flash4000=new TMemoryDef(0x4000,0x4000,(byte)8,8,null);
                Flash4000.MemName="window";
             NewMem=Flash4000;
                NewMem.add( FlashC000);
          }
          else
          {
                if( RAMHM )
                {
                   RamAt4000Page16K=new TMemoryDef(0x4000,0x4000,(byte)8,1,null);
                   CurMem.add( RamAt4000Page16K);
                }
                else
                {
                 if( ExternalBus )
                 {
                   ExtMemInLocal4000to15_4 = (new TMemoryDef( 0x4000,0x4000,(byte)8,0x8000,null) );
                   CurMem.add( ExtMemInLocal4000to15_4);
                 }
                }
             NewMem=FlashC000;
             // Added here since this mem is NONPAGED
          }
          // Exactly one of the two trees is added: Flash4000 with 0xC000 nested in it, or 0xC000
          // alone.
          CurMem.add( NewMem);


          // The paged flash window at 0x8000, whose global page comes from the property value plus
          // 65536.
          if(  getBoolPropValue("FlashPageWin8000") )    /* INTERNAL MEMORY PAGE AT 8...*/
          {
                Flash8000=new TMemoryDef(0x8000,0x4000,(byte)8,8,null);
                CurMem.add( Flash8000);
                Flash8000MappingAddr=getIntgPropValue( "FlashPageWin8000Addr")+65536L;
          }
    } else //static mapping 4000-FFFF
    {
                // Without internal flash, 0x4000 is RAM or external memory as in the branch above,
                // and 0xC000 becomes external only when the external bus is on.
                if( RAMHM )
                {
                   RamAt4000Page16K=new TMemoryDef(0x4000,0x4000,(byte)8,1,null);
                   CurMem.add( RamAt4000Page16K);
                }
                else
                {

                 if( ExternalBus )
                 {
                   ExtMemInLocal4000to15_4 = (new TMemoryDef( 0x4000,0x4000,(byte)8,0x8000,null) ) ;
                   CurMem.add( ExtMemInLocal4000to15_4 );
                 }
                }

                if (ExternalBus)
                {
                  FlashC000=new TMemoryDef(/*IntFlash*/0xC000,0x4000,(byte)8,0x8000,null);
                  CurMem.add(FlashC000);
                }
    }


      // The whole local IO page is mirrored at global address 0x10000.
      CurMem.add( new TMemoryDef(0x10000,IOPage,MemMapView.TMemMirrorType.mmtMAPPED) );   /* Fullpage MAPPED mirror*/



     
     // Places Max = RAM/4 KB global pages downward from 0x10F000. For example, RAM 0x3000 with the
     // page at 0x10E000 skips 0x10F000, mirrors the 8 KB window at 0x10E000, and uses 0x10D000 for
     // the 0x1000 window if that is its mapping address, else leaves it unmapped.
     Max=(int)(getRAMsize().longValue() / 0x1000);
     Addr=0x110000;
     for (i=1;i<=Max;i++)
     {
        Addr=0x110000-i*0x1000;
        // Pages are skipped when they are the second half of the 8 KB page, or lie above 0x10C000
        // while the 16 KB RAM window at 0x4000 exists; that window is mirrored at 0x10C000.
        if(  (Addr != Ram1Page8K_Addr + 0x1000) &&      //S12X
             ((RamAt4000Page16K == null) || (Addr <= 0x10C000))
          )
        {
           if(
                  ((Addr == Ram1Page8K_Addr ))                //S12X
              )
           {
              // A RAM smaller than 8 KB is mirrored at the same offset as its local window: for
              // example, RAM 0x1800 starts at the page address plus 0x800.
              if(getRAMsize().longValue() < 0x2000 ) //
                 CurMem.add( new TMemoryDef( Addr + 0x2000-getRAMsize().longValue(),Ram1Page8K,MemMapView.TMemMirrorType.mmtMAPPED));
              else
                 CurMem.add( new TMemoryDef( Addr,Ram1Page8K,MemMapView.TMemMirrorType.mmtMAPPED));
           }
           else if(  (RamAt4000Page16K != null) && (Addr == 0x10C000)   )
           {  //  mirror of RAM page at 4000
              CurMem.add( new TMemoryDef(Addr,RamAt4000Page16K,MemMapView.TMemMirrorType.mmtMAPPED));     /* $10C000}*/
           }
           else if ((Addr == Ram0PageMappingAddr) && (Ram0Page != null)) /* here for 9S12X 1000 window*/
           {
              CurMem.add( new TMemoryDef(Addr,Ram0Page,MemMapView.TMemMirrorType.mmtMAPPED));     /* 1000-1FFF*/
           }
           else
           {
              // A RAM page that no local window maps, trimmed by the regions already in IOPage.
              TmpMem=(new TMemoryDef(Addr,0x1000,(byte)0,1,null));
                 CurMem.add( TmpMem.reduceAddrRangeBy(IOPage));
           }
        }
        else if  ( (getRAMsize().longValue() <= 0x1000))
        { // unmapped part on top ...due to RAM smaller than max
           // Reached only on the last iteration, when RAM is at most 4 KB; the mirror is shifted
           // up by the unused part of the page.
           DelphiSystem.Assert(i == Max,"TMC9S12X.getMemoryMap: i = Max");
           CurMem.add( new TMemoryDef(Addr + 0x1000-getRAMsize().longValue(),Ram1Page8K,MemMapView.TMemMirrorType.mmtMAPPED));
        }
     }

     // Handles RAM that is not a multiple of 4 KB. For example, RAM 0x3800 gives Max 3 and a
     // remainder of 0x800, so the part at 0x10C800 is added.
     if(getRAMsize().longValue() % 0x1000 > 0 )
     {
        if( (Max == 2) && (Ram0Page != null) )  // 9S12x
           CurMem.add( new TMemoryDef( Addr + Ram0Page.StartAddr.longValue() - 0x2000,Ram0Page,MemMapView.TMemMirrorType.mmtMAPPED));
        else if( Max >= 2)
        {
           Addr=0x110000-Max*0x1000-getRAMsize().longValue()%0x1000;
           TmpMem=(new TMemoryDef(Addr,getRAMsize().longValue()%0x1000,(byte)0,1,null));    // unmapped part on top
           CurMem.add( TmpMem);
        }
     }


    {      // unmapped lower part
       // With the external bus on, everything from 0x20000 up to the lowest RAM page is external
       // memory.
       if( ExternalBus && (Addr > 0x020000) )
       {
            CurMem.add( new TMemoryDef(0x20000, Addr - 0x20000 ,(byte)0,0x8000,null));
       }
    }



    // D-Flash is laid out in 1 KB pages upward from 0x110000. For example, DFPART 41 gives 10496
    // bytes: ten full pages plus a 256-byte tail.
    if ( EmulatedEEPROM || EEPROM_DFLASH )
    {
       // D-Flash pages
       if(DFPART > 0)
       {
          Max=(DFPART*256 / 0x400);
          Addr=0x110000;
          while(Max > 0)
          {
             EEpromBanked=(new TMemoryDef(Addr,0x400,(byte)8,32,null));
             CurMem.add( EEpromBanked);
             Addr+=0x400;
             Max -= 1;
          }
          EESize=(DFPART*256) % 0x400;
          if(EESize > 0)
          {
             CurMem.add( new TMemoryDef(Addr,EESize,(byte)8,32,null));
          }
       }

       // EEPROM buffer RAM sits below 0x150000, except for the part already shown through the
       // 0xC00 window, which is mirrored at the very top.
       if(ERPART > 0)
       {
          if(EEpromPageC00 != null)
             TmpSize=EEpromPageC00.Size.longValue();
          else
             TmpSize=0;
          // For example, ERPART 16 gives 4096 bytes; with a 0x400 window, 3072 bytes remain for
          // separate pages.
          EESize=(ERPART*256 - TmpSize); // rest not covered by the C00 window
          if(EESize > 0)
          {
             // The following loop steps below the window's mirror in 1 KB units. For example, a
             // 0x400 window places the first page at 0x14F800; with no window, the first page is
             // at 0x14FC00.
             Addr=0x150000;
                while( Addr  >= 0x150000-TmpSize) Addr -=0x400;   // round down...
             while(true)
             {

                // A last page smaller than 1 KB is aligned to the top of its 1 KB slot; for
                // example, 0x200 bytes start at the slot address plus 0x200.
                if( EESize < 0x400)
                   CurMem.add( new TMemoryDef(BigInteger.valueOf(Addr+0x400-EESize),BigInteger.valueOf(EESize),(byte)8,32,"BufferRAM","Buffer RAM"));
                else
                   CurMem.add( new TMemoryDef(BigInteger.valueOf(Addr),BigInteger.valueOf(0x400),(byte)8,32,"BufferRAM","Buffer RAM"));
                Addr -= 0x400;
                EESize -= 0x400;
                if(EESize <= 0) break;
             }
          }
          if(TmpSize > 0) /* ...emulated eeprom */
          {
             // The 0xC00 window's contents appear at the top of the buffer-RAM range.
             CurMem.add( new TMemoryDef(0x150000 - TmpSize,EEpromPageC00,MemMapView.TMemMirrorType.mmtMAPPED));
          }
       }

       if(FCPU_variant_SpecRegList != null)
       {
          // An optional variant value marks the rest of the buffer RAM as unused. Parts already
          // placed are removed first, so only the gap below 0x150000 remains.
          Ind=FCPU_variant_SpecRegList.indexOfName("EmulatedEEPROM_Size");
          if(Ind >= 0)
          {

              Ind=SysUtils.StrToInt( FCPU_variant_SpecRegList.getValue(Ind) );                // size in bytes

              TmpMem=new TMemoryDef(BigInteger.valueOf(0x150000-Ind),BigInteger.valueOf(Ind),(byte)8,64,"BufferRAM","Unused Buffer RAM");
              CurMem.add( TmpMem.reduceAddrRangeBy(CurMem));
          }
       }
    }
    else //REAL PHYSICAL EEPROM
    {
       // Real EEPROM pages run downward from 0x14FC00 in 1 KB steps. The first page mirrors the
       // 0xC00 window and its 4 IO bytes, a page matching the 0x800 window's mapping mirrors that
       // window, and the rest are plain regions.
       Addr=0x150000;
       if(getEPROMsize().longValue() >0  )
       {
          Max=(int)(getEPROMsize().longValue() / 0x400);
          // Real EEPROM must be a whole number of 1 KB pages.
          DelphiSystem.Assert((getEPROMsize().longValue()%0x400)==0,"TMC9S12X.getMemoryMap: getEPROMsize mod EEPROM_BLOCK_SIZE = 0");
          for (i=1;i<=Max;i++)
          {
             Addr=0x150000-i*0x400;
             if( ( (EEpromPage800 != null) && (Addr == EepromPage800MappingAddr) ))  MirrorMem= EEpromPage800 ;
             else if(i==1) MirrorMem=EEpromPageC00;
             else MirrorMem=null;
             if(MirrorMem != null)
             {
                if ( (i == 1) &&  (EEpromPage_IO != null)  )
                {
                   // The 4 IO bytes sit in the last 4 bytes of the first page, at its address plus
                   // 0x3FC.
                   CurMem.add( new TMemoryDef((Addr + 0x400 - 4), EEpromPage_IO,MemMapView.TMemMirrorType.mmtMAPPED));
                }
                CurMem.add( new TMemoryDef(Addr,MirrorMem,MemMapView.TMemMirrorType.mmtMAPPED) ) ;
             }
             else   // NOT USED EEPROM PAGE
             {
                TmpMem=(new TMemoryDef(Addr,0x400,(byte)8,32,null));
                  CurMem.add( TmpMem);
             }
          }
       }

       // External memory fills 0x110000 up to the lowest EEPROM page. Without EEPROM, Addr is
       // still 0x150000, so the whole 0x110000–0x14FFFF range becomes external.
       if( ExternalBus && (Addr > 0x110000 ))
           {
                CurMem.add( new TMemoryDef(0x110000, Addr - 0x110000,(byte)0,0x8000,null));
          }
    }

    //S12X only
    if( ExternalBus )
    {
        // Both layouts end at 0x410000. When 0x4000 is external, a 16 KB mirror of it sits at
        // 0x154000, between the two external ranges.
        if  (ExtMemInLocal4000to15_4 != null)
        {
             CurMem.add( new TMemoryDef(0x150000,0x4000,(byte)0,0x8000,null));
             CurMem.add( new TMemoryDef(0x154000,ExtMemInLocal4000to15_4,MemMapView.TMemMirrorType.mmtMAPPED));
             CurMem.add( new TMemoryDef(0x158000,0x2B8000,(byte)0,0x8000,null));
        }
        else
        {
             CurMem.add( new TMemoryDef(0x150000,0x2C0000,(byte)0,0x8000,null));
        }
    }


    /////////// FLASH MEMORY BLOCKS begin


    BB_Index=1;


    // Defaults: 16 KB pages in 128 KB blocks, used when the variant lists no page size.
    FlashBlockAddressesTable = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128;
    FlashBlockFillFromLastAddr = MHCS12X_pred.FLASH_BLOCK128_FILL_FROM_LAST_ADDR;
    FlashPageSize = 16*1024;
    FlashBlockSize = 128*1024;
    if( FCPU_variant_SpecRegList != null)  // missing means 16k page, 128k block
    {
       // The variant may set the page size and pages per block; their product must be 64 KB, 128
       // KB or 256 KB, and each size selects its own address and fill-direction tables.
       Ind=FCPU_variant_SpecRegList.indexOfName("Flash_PageSize");
       if(Ind >= 0)
       {
          FlashPageSize=SysUtils.StrToInt( FCPU_variant_SpecRegList.getValue(Ind) );
          Ind=FCPU_variant_SpecRegList.indexOfName("Flash_PagesInBlock");
          DelphiSystem.Assert(Ind >= 0,"Missing spec.register Flash_PagesInBlock in CPU variant");
          FlashBlockSize = FlashPageSize * SysUtils.StrToInt( FCPU_variant_SpecRegList.getValue(Ind) );
          if(FlashBlockSize == 64*1024)
          {
             FlashBlockAddressesTable = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK64;
             FlashBlockFillFromLastAddr = MHCS12X_pred.FLASH_BLOCK64_FILL_FROM_LAST_ADDR;
          }
          else if(FlashBlockSize == 256*1024)
          {
             FlashBlockAddressesTable = MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK256;
             FlashBlockFillFromLastAddr = MHCS12X_pred.FLASH_BLOCK256_FILL_FROM_LAST_ADDR;
          }
          else
          {
             DelphiSystem.Assert(FlashBlockSize == 128*1024,"Unsupported FLASH block size (special regs: Flash_PageSize * Flash_PagesInBlock)");
          }
       }
    }
    // Max counts the flash pages still to place. It is decremented per page and must reach zero
    // after the eight blocks.
    Max=(int)(getFLASHsize().longValue() / FlashPageSize);      
    // For example, 128 KB blocks of 16 KB pages give 8 pages per block.
    FlashNumPagesInBlock = FlashBlockSize / FlashPageSize;
    DelphiSystem.Assert( (getFLASHsize().longValue()%FlashPageSize) == 0,"TMC9S12X.getMemoryMap: getFLASHsize mod FlashPageSize = 0");

    for( BB_Index = 1;  BB_Index <= 8; BB_Index++)
    {
       // The start address is used when no pages remain: the table address for blocks filled
       // downward, or table minus block size for blocks filled upward. The external-bus step below
       // uses it.
       if(FlashBlockFillFromLastAddr[(byte)BB_Index-1])
          Addr=FlashBlockAddressesTable[(byte)BB_Index-1];
       else
          Addr=FlashBlockAddressesTable[(byte)BB_Index-1]-FlashBlockSize;

       if( Max>0 )
       {
          // Blocks filled from the last address place page i at the table address minus i pages;
          // the others place it upward from the block start. For example, table 0x800000 with 16
          // KB pages gives 0x7FC000, then 0x7F8000.
          for( i = 1; i<= FlashNumPagesInBlock; i++)
          {
             if(FlashBlockFillFromLastAddr[(byte)BB_Index-1])
                Addr=FlashBlockAddressesTable[(byte)BB_Index-1]-i*FlashPageSize;
             else
                Addr=FlashBlockAddressesTable[(byte)BB_Index-1]-FlashBlockSize + (i-1)*FlashPageSize;
             // A page at the 0x8000 window's mapping mirrors that window. In block 1, page 1
             // mirrors the 0xC000 region and page 3 mirrors the 0x4000 window; either stays
             // unmirrored when its window is null.
             if(    ((Flash8000 != null) && (Addr == Flash8000MappingAddr) ))  MirrorMem=Flash8000;
             else if(BB_Index == 1) {
                 switch ( i)
                 {
                 case 1: MirrorMem=FlashC000; break;
                     case 3: MirrorMem=Flash4000; break;
                     default: MirrorMem=null;
                 }
             } else MirrorMem=null;
             if(MirrorMem != null)
             {
                // When a block's first page carries a mirror, the nested 0xFF00 and 0xFF10 regions
                // are mirrored at offsets 0x3F00 and 0x3F10.
                if(i == 1)
                {
                   if(FlashFF10 != null)
                   {
                      CurMem.add( new TMemoryDef(Addr + 0x3F10,FlashFF10,MemMapView.TMemMirrorType.mmtMAPPED));
                   }
                   if(FlashIOFF00 != null)
                   {
                      CurMem.add( new TMemoryDef(Addr + 0x3F00,FlashIOFF00,MemMapView.TMemMirrorType.mmtMAPPED));
                   }
                }
                CurMem.add( new TMemoryDef(Addr,MirrorMem,MemMapView.TMemMirrorType.mmtMAPPED));
             }
             else    // PAGE NOT USED
                if(IntFlashEn) {
                CurMem.add( new TMemoryDef(Addr,FlashPageSize,(byte)0,8,null));
             }else
                CurMem.add( new TMemoryDef(Addr,FlashPageSize,(byte)0,0x8000,null));

             // When no pages remain the inner loop stops, and Addr keeps the last placed page for
             // the external-bus step.
             Max -= 1;
             if(Max == 0) break;
          }
       }

       // External memory fills the part of the block region without flash pages. For example, a
       // 128 KB block at table 0x800000 with three pages placed downward leaves 0x7E0000–0x7F3FFF
       // external.
       if(  ExternalBus && ( (FlashBlockAddressesTable[(byte)BB_Index-1]) > 0) )    // Ext bus mapped memory in the flash block region
       {
          long BB_Addr = FlashBlockAddressesTable[(byte)BB_Index-1] - FlashBlockSize;
          // Blocks under 128 KB leave part of the 128 KB area unused. That remainder is computed
          // as an extra external range and merged with the block's gap when the two are adjacent.
          if(FlashBlockSize < 128*1024)
          {
             DelphiSystem.Assert(FlashBlockFillFromLastAddr[(byte)BB_Index-1],"TMC9S12X.getMemoryMap: FlashBlockFillFromLastAddr[BB_Index]");

             if( FlashBlockAddressesTable[(byte)BB_Index-1] < MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128[BB_Index-1] )
             {
                ExtAddr=FlashBlockAddressesTable[(byte)BB_Index-1]; ExtSize=MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128[BB_Index-1] - FlashBlockAddressesTable[(byte)BB_Index-1];
             }
             else
             {
                ExtAddr=MHCS12X_pred.S12X_FLASH_BASE_ADDRESSES_BLOCK128[BB_Index-1] - 0x20000; ExtSize=0x20000 - FlashBlockSize;
             }
          // small size block
             if( ( Addr > BB_Addr ) && (ExtAddr + ExtSize) == BB_Addr  )  // rest part
             {
                // The remainder adjoins the block's free part, so the two are emitted as one
                // region starting at ExtAddr.
                BB_Addr = ExtAddr;
             }
             else if( (Addr > BB_Addr) && (Addr == ExtAddr) )
             {
                // The remainder starts where the placed pages start, so the gap calculation below
                // begins past it.
                Addr += ExtSize;
             }
             else
             {
                // Otherwise the remainder is its own external region, and it still lowers
                // MinExtBusAddr.
                CurMem.add( new TMemoryDef(ExtAddr,ExtSize,(byte)0,0x8000,null));
                MinExtBusAddr=Utils_Convert.minI64(MinExtBusAddr,ExtAddr);
             }
          }

          if(FlashBlockFillFromLastAddr[(byte)BB_Index-1])
          {
             if( Addr > BB_Addr )
             {
                MinExtBusAddr=Utils_Convert.minI64( MinExtBusAddr,BB_Addr);
                CurMem.add( new TMemoryDef(BB_Addr, Addr - BB_Addr,(byte)0,0x8000,null));
             }
          }
          else if( Addr < BB_Addr )
          {
             MinExtBusAddr=Utils_Convert.minI64( MinExtBusAddr,Addr);
             CurMem.add( new TMemoryDef(Addr, BB_Addr - Addr,(byte)0,0x8000,null));
          }
        }
    }

    // Fills the gap between 0x410000 and the lowest external flash-block address.
    if( ExternalBus && (MinExtBusAddr > 0x410000) )
    {
         CurMem.add( new TMemoryDef(0x410000, MinExtBusAddr - 0x410000,(byte)0,0x8000,null));
    }
    // Every flash page must have been placed in the eight blocks.
    DelphiSystem.Assert(Max==0,"TMC9S12X.getMemoryMap: Max = 0");
    /////////// FLASH MEMORY BLOCKS end

    Result=CurMem.linearize(getCompType(),true);
    // External blocks are added to the flattened map, after linearize has run.
    addAllExternalBlocks(Result);

     // .-------------- END OF CUSTOM SECTION -------------------------
     //  BODY  ]
     return(Result);
    }

    //  TMC9S12X.getMemoryMap  ]

    // [  TMC9S12X.searchPeripheralIndex
    @Override
    public void  searchPeripheralIndex()
    {
     // [  VAR 
     // .-------------- END OF CUSTOM SECTION -------------------------
     //  VAR  ]

     // [  BODY 
     super.searchPeripheralIndex();

     // Runs after the inherited search and fills the two port-pull index arrays from the 9S12X
     // name tables.
     searchIndexArray (mhcs12_pred.HCS12X_PORT_PULL_SAME_NAME, FPortPullSameDevIndex,6L, false);
     searchIndexArray (mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex,3L, false);


     // .-------------- END OF CUSTOM SECTION -------------------------
     //  BODY  ]
    }

    //  TMC9S12X.searchPeripheralIndex  ]

    // [  TMC9S12X.readPropertyRequirement
    public void  readPropertyRequirement(String TimerPrefix,String SynchronizedTimerPrefix, StringBuffer Join, StringBuffer SynchronizedJoin)
    {
     StringBuffer  Symb=new StringBuffer();
     String ReqValue = "";

       // Prefixes of up to three characters use "<prefix>_CounterClockSel", longer ones
       // "<prefix>ClockSel". For example, "ECT" gives "ECT_CounterClockSel" and "ModulusCounter"
       // gives "ModulusCounterClockSel".
       if( TimerPrefix.length() <= 3)     // ECT
       {
          Symb.setLength(0); Symb.append(TimerPrefix); Symb.append( "_CounterClockSel");
       }
       else
       {
          Symb.setLength(0); Symb.append(TimerPrefix); Symb.append( "ClockSel");
       }
       TInspItem Itm= findBySymbol( Symb.toString() );
       if (PEDebug.isFSLdebug() && (Itm == null) )
          addError(PEtypes.TErrorType.errWARN,"{{HIDDEN}} Property "+ Symb+" not found in the processor component");
       // Only a prescaler inspector item supplies a requested value; a missing item or one of
       // another type counts as "Auto select".
       if( Itm != null && Itm instanceof TPrscItem)
       {
         ReqValue=Itm.getText();
       }
       else
         ReqValue=String.valueOf("Auto select");

          // A non-auto request is copied into Join, and the same mode for the other timer goes
          // into SynchronizedJoin. For example, "ECT_LegacyMode" sets "ModulusCounter_LegacyMode".
          // With "Auto select" both buffers are left unchanged.
          if( !"Auto select".contentEquals(ReqValue) )
          {
           Join.setLength(0); Join.append(ReqValue);
                  boolean isSet1 = Join.toString().contentEquals(new StringBuffer().append(TimerPrefix).append("_LegacyMode"));    // using name of first module
                  if ( isSet1)
                  {

                     String sync1 = SynchronizedTimerPrefix + "_LegacyMode";
                     SynchronizedJoin.setLength(0); SynchronizedJoin.append(sync1);
                  }
                  else
                  {
                    boolean isSet2 = Join.toString().contentEquals(new StringBuffer().append(TimerPrefix).append("_PrecisionMode"));
                    if ( isSet2 )
                    {
                      String sync2 = SynchronizedTimerPrefix + "_PrecisionMode";
                      SynchronizedJoin.setLength(0); SynchronizedJoin.append(sync2);
                    }
                    else  DelphiSystem.Assert(false,"readPropertyRequirement: false");
                  }
          }
       // Marks the prescaler item as fixed whether or not a value was requested.
       if( Itm != null && Itm instanceof TPrscItem)
         ((TPrscItem)Itm).ExtraSelectPrescalerFixed=true;

    }

    //  TMC9S12X.readPropertyRequirement  ]



    // [  TMC9S12X.startTimingAttempt(PokusNo:int): boolean
    // try n-th variant of combination PrecisionMode,LegacyMode...
      @Override
      public boolean startTimingAttempt(int PokusNo)
      {
     // [  VAR 
     boolean Result = false;
     StringBuffer           ECTJoinValue=new StringBuffer();
     StringBuffer           MC_JoinValue=new StringBuffer();
     StringBuffer          ClkSelSuffix=new StringBuffer();

      int MyPokusNo;
      int InhrPokusNo;
     // .-------------- END OF CUSTOM SECTION -------------------------
     //  VAR  ]

     // [  BODY 
     ECTJoinValue.setLength(0);  MC_JoinValue.setLength(0);


     // The clock-selector suffix follows whichever resource exists. Without any ECT resource,
     // attempt numbering is left entirely to the superclass.
     if (existRes("ECTClkSelector"))
     {
        ClkSelSuffix.setLength(0); ClkSelSuffix.append("ClkSelector");
     }
     else if (existRes("ECTClkSel") || existRes("ECT"))
     {
        ClkSelSuffix.setLength(0); ClkSelSuffix.append("ClkSel");
     }
     else
     {
       return super.startTimingAttempt(PokusNo);
     }


    // attempts of this class are combined with the inherited attempts
     if ( PokusNo == -1)
     {
        // Attempt -1 resets both levels: the inherited attempt counter and the sequence this class
        // tracks.
        super.startTimingAttempt(-1);
        MyPokusNo=-1;
        FInhrStartTiming_PokusNoCount= 1;
        FInhrStartTiming_PokusNo=0;
     }
     else
     {
        // An attempt number encodes inherited + count × own. For example, if inherited attempts 0
        // and 1 succeed and 2 fails, calls 0 and 1 give own attempt 0 and count 2. Call 2 falls
        // back to inherited 0 with own attempt 1, and call 3 uses inherited 1 with own attempt 1.
        if( (PokusNo == FInhrStartTiming_PokusNo) || (FInhrStartTiming_PokusNoCount == 0) ) InhrPokusNo=FInhrStartTiming_PokusNo;
        else InhrPokusNo=PokusNo % FInhrStartTiming_PokusNoCount;

        if( super.startTimingAttempt(InhrPokusNo) )
        {
           if(PokusNo == FInhrStartTiming_PokusNo)
           {
              // While inherited attempts succeed in sequence, the own attempt stays 0 and the
              // count grows by one per call.
              MyPokusNo=0;
              FInhrStartTiming_PokusNoCount=(PokusNo + 1);
              FInhrStartTiming_PokusNo += 1;
           }
           else
              MyPokusNo=PokusNo / (FInhrStartTiming_PokusNoCount);
        }
        else
        {
           // -1 never equals a later attempt number, so from now on the modulo and division path
           // is used.
           FInhrStartTiming_PokusNo=-1;
           // Restores inherited attempt 0 so a valid inherited configuration is active for the
           // next own attempt.
           if(InhrPokusNo > 0) super.startTimingAttempt(0);
           if(FInhrStartTiming_PokusNoCount == 0) FInhrStartTiming_PokusNoCount=1;   // avoid division by zero
           MyPokusNo=PokusNo / (FInhrStartTiming_PokusNoCount);
        }
     }


     // ECT+MC separate check of properties
     readPropertyRequirement("ECT","ModulusCounter", ECTJoinValue, MC_JoinValue);
     // Runs after the ECT call, so an explicit ModulusCounter request overwrites the ECT value the
     // first call may have synchronised into it.
     readPropertyRequirement("ModulusCounter","ECT", MC_JoinValue, ECTJoinValue);

      Result=true;
      // Own attempts 0 and 2 default unset joins to legacy mode, 1 and 3 to precision mode. Any
      // higher value ends the sequence: both switches are released, the inherited counter is reset
      // and the method returns false.
      switch ( MyPokusNo )
      {
        case 0 :
        case 2:
           if(ECTJoinValue.length() == 0 )
           {
              ECTJoinValue.setLength(0); ECTJoinValue.append("ECT");  ECTJoinValue.append("_LegacyMode");
           }
           if(MC_JoinValue.length() == 0 )
           {
              MC_JoinValue.setLength(0); MC_JoinValue.append("ModulusCounter"); MC_JoinValue.append("_LegacyMode");
           }
              break;

        case 1:
        case 3:
           if(ECTJoinValue.length() == 0)
           {
              ECTJoinValue.setLength(0);  ECTJoinValue.append("ECT"); ECTJoinValue.append("_PrecisionMode");
           }
           if(MC_JoinValue.length() == 0)
           {
              MC_JoinValue.setLength(0);  MC_JoinValue.append("ModulusCounter"); MC_JoinValue.append("_PrecisionMode");
           }
           break;

           default:
              FInhrStartTiming_PokusNo=0;
              if( !releasePrescalerSwitch("ECT"+ClkSelSuffix.toString() ))
                 if( PEDebug.isFSLdebug() ) addError( PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} invalid presc ECT"+ClkSelSuffix.toString());
              if( !releasePrescalerSwitch("ModulusCounter"+ClkSelSuffix.toString() ))
                 if( PEDebug.isFSLdebug() ) addError( PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} invalid presc ModulusCounter"+ClkSelSuffix.toString());
              Result=false;
           
      }

      if(Result)
      {
          // Applies both joins and marks the shared selectors as fixed in the generated code, so
          // later timing sees these switch positions.
          if( !setPrescalerSwitch(ECTJoinValue.toString(),"ECT"+ClkSelSuffix.toString()))
             if( PEDebug.isFSLdebug() ) addError(PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} invalid presc ECT"+ClkSelSuffix.toString());
          setSharedPrescalerFixedInTheCode("ECT"+ClkSelSuffix.toString(),true,true);

          if( !setPrescalerSwitch(MC_JoinValue.toString(),"ModulusCounter"+ClkSelSuffix.toString()))
             if( PEDebug.isFSLdebug() ) addError(PEtypes.TErrorType.errINTERNAL,"{{HIDDEN}} invalid presc ModulusCounter"+ClkSelSuffix.toString());
          setSharedPrescalerFixedInTheCode("ModulusCounter"+ClkSelSuffix.toString(),true,true);
      }
      // .-------------- END OF CUSTOM SECTION -------------------------
      //  BODY  ]
      return(Result);
    }
    //   TMC9S12X.startTimingAttempt(PokusNo:int)
    //  ]



// =========================== End of class TMC9S12X ============================
}
