/*
 * Provides the memory layout and event-priority rules for a CPU model whose flash may be larger
 * than 64K and reached through a paging window at 0x8000. initCPUmodel sets FContainsMMU from a
 * special-register lookup and, for large parts, configures AddrRangeChange. getTotalMemory,
 * getAddrRangeFromAddrItem and createPageMem then depend on that setting and on
 * FMMU_Win8000PageNum. addMMUFlashPages builds the paged flash map, putting page N at
 * (N+1)*0x10000 and using createPageMem for pages 2 and 4 to 7, and then linearizes it. The
 * event-priority overrides add an "interrupts enabled" choice and warn when an event priority
 * equals the interrupt priority.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TInternAndShownAddrRange;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class THC9S08_Pred extends T_HC08_S08_Pred  {

	//*******************************************************************************************
	// for MMU-addressed support

	public  int FMMU_Win8000PageNum;
	/**
	 * True when the CPU database gives a non-empty function for the PE_SPEC_FEATURE_MMU special
	 * register; set in initCPUmodel.
	 */
	public boolean FContainsMMU;


	public void _init()
	{
		if (_init_called)
			return;
		super._init();
	}

	public THC9S08_Pred()
	{_init();}

	/**
	 * Copies both MMU fields after the superclass state; any new field must be copied here too, or
	 * clones made by _clone will lose it.
	 */
	public void _copy( THC9S08_Pred _origin)
	{
			super._copy(_origin);
			this.FMMU_Win8000PageNum=_origin.FMMU_Win8000PageNum;
			this.FContainsMMU = _origin.FContainsMMU;
	}

	/**
	 * Builds a blank instance with the no-argument constructor, then copies this object's state
	 * into it.
	 */
	public Object  _clone()
	{ THC9S08_Pred dest = new THC9S08_Pred();dest._copy(this);return dest;}

	//------------------------------------------------------------------------------------

	public THC9S08_Pred(String CompName
		                  ,TPE_Sts PE_Sts
	)
	{	super( CompName,
			PE_Sts  );
	 _init();}

	public THC9S08_Pred(String CompName
		                      ,TPE_Sts PE_Sts
		                      ,int NoBean
	)
	{	super( CompName, 		PE_Sts ,
			NoBean);
 _init();}




	public void  initCPUmodel()
	{
	    super.initCPUmodel();

	    FMMU_Win8000PageNum = 0;
	    // Any non-empty function string counts as having an MMU; an empty string means no MMU.
	    FContainsMMU = (getSpecialRegisterFunction("CPU", "PE_SPEC_FEATURE_MMU").length() != 0);
	    // The block runs when an MMU part has flash above 0x8FFF, or when any part has flash above
	    // 0xFFFF; in the second case the assert requires the MMU flag. It then sets up the
	    // "Main"/"Pages" split, with pages offset by 0x10000.
	    if (FContainsMMU&&(getFLASHsize().longValue()>0x8FFF)||(getFLASHsize().longValue()>0xFFFF))
	     {
	     DelphiSystem.Assert( FContainsMMU
	     	,"CPUDB contains FLASH > 64K and does not contain spec.reg PE_SPEC_FEATURE_MMU");
	     {AddrRangeChange.Range1Name.setLength(0);AddrRangeChange.Range1Name.append("Main");}
	     {AddrRangeChange.Range2Name.setLength(0);AddrRangeChange.Range2Name.append("Pages");}
	     AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x10000);
	     AddrRangeChange.AddrTypesRequired = 3;
	     AddrRangeChange.AddrTypesForbidden = 3;
	    }

	}







	/**
	 * Keeps the inherited total only for parts with at most 0xFFFF bytes of flash whose MMU
	 * special register resolves to "#". Every other part gets a flat 0x110000-byte (1114112),
	 * 8-bit space, which is large enough for the paged addresses built below.
	 */
	public TMemoryDef getTotalMemory()
	{if ((getFLASHsize().longValue()<=0xFFFF)&&"#" .contentEquals(getSpecialRegisterByFunction("CPU","PE_SPEC_FEATURE_MMU",true)))
	    return super.getTotalMemory();else
	    return TMemoryDef.getTotalMemoryDescr(1114112L,(byte)8) ;
			}






    public void getAddrRangeFromAddrItem(TAddrItem Itm, TInternAndShownAddrRange ISAddr )
    {
	   super.getAddrRangeFromAddrItem( Itm,  ISAddr );

	   // On an MMU part, a range lying within 0x8000..0xC000 is moved up by 0x10000 only while
	   // FMMU_Win8000PageNum is negative. For example, 0x8100..0x81FF becomes 0x18100..0x181FF.
	   if (FContainsMMU&&(ISAddr.InternAddrBeg.longValue()>=0x8000)&&(ISAddr.InternAddrEnd.longValue()<=0xC000)&&(FMMU_Win8000PageNum<0))
	    {ISAddr.InternAddrBeg = ISAddr.InternAddrBeg.add( BigInteger.valueOf(0x00010000));
	     ISAddr.InternAddrEnd = ISAddr.InternAddrEnd.add( BigInteger.valueOf(0x00010000));}


    }




 // ------------------------------------------------------------------------------------------


	// Page N is placed at (N+1)*0x10000; its 16K window starts at offset 0x8000
	public TMemoryDef createPageMem( int PageNo
												,int PageSize, boolean FromBeg,

                                                TMemoryDef Win8000, TMemoryDef Win8000_2
                                                )

{
	// Returns one region for a page. If PageNo is the window page, the result mirrors Win8000 at
	// the page base plus Win8000's start. Page 2 instead mirrors Win8000_2 when Win8000_2 is
	// given. Otherwise the result is a plain 8-bit block that ends at the window top, or starts at
	// its bottom when FromBeg is set. For example, page 2 with size 0x1000 and FromBeg false
	// starts at 0x30000+0x8000+0x3000 = 0x3B000.
	TMemoryDef Result=null;

	{
	 // Page 0 is not accepted here, and a page can fill at most the 16K window.
	 if  (!(PageNo!=0&&PageSize<=0x4000)) DelphiSystem.Assert( false
			,"createPageMem: (PageNo <> 0) and (PageSize <= $4000)");
	   if (PageNo==FMMU_Win8000PageNum)
	      {
	       Result = new TMemoryDef(0x10000*(PageNo+1)+0x8000+(
	                          Win8000.StartAddr.longValue() -0x8000)
	                         						,Win8000
	                          						,MemMapView.TMemMirrorType.mmtMAPPED);

	       if (PageNo==2
	          &&(Win8000_2!=null))
	       Result = new TMemoryDef(0x10000*(PageNo+1)+Win8000_2.StartAddr.longValue()
	                        		        ,Win8000_2
	                        		         ,MemMapView.TMemMirrorType.mmtMAPPED);


           }

       else
          {

             if (FromBeg)
              Result = new TMemoryDef(0x10000*(PageNo+1)+0x8000
	                        	,PageSize,(byte)8,8,null)   ;

              else
              Result = new TMemoryDef(0x10000*(PageNo+1)+0x8000+(0x4000-PageSize)
	                        	,PageSize,(byte)8,8,null)   ;
          }

    }
    return Result;


}



/**
 * Appends the flash regions to the TMemoryDef held in Result.val, in address order. Page 0 is
 * based at 0x18000, page 1 at 0x28000, page 2 at 0x38000 and page 3 at 0x48000, with pages 4 to 7
 * following. Regions taken from the passed definitions are mapped mirrors, while gaps are filled
 * with plain 8-bit blocks. At the end Result.val is replaced by its linearized form.
 */
public void addMMUFlashPages( SYSTEM_PPOINTER Result
	                   ,int Page0ReservedBug,int ForcePage4Size,
		               TMemoryDef Page0Part,

	                   TMemoryDef Page0rest,
		               TMemoryDef Page1Start,
		               TMemoryDef Page1,
		               TMemoryDef Win8000,TMemoryDef Win8000_2,
							   TMemoryDef Page3beg,
		               TMemoryDef Page3FlshCfg,

		                 TMemoryDef Page3end
	                     )

{

   // Counts the flash covered by pages 0 and 1; the page 2 size is whatever flash remains beyond
   // 0x4000 plus this count.
   long Page01Size;
   long Page0PartEndAddr=0;
   Page01Size=0;

   if  (IsCPUmodelInited&&(!FContainsMMU))  DelphiSystem.Assert( false
	              ,"THC9S08_Pred.addMMUFlashPages: not IsCPUmodelInited or FContainsMMU");


   // Result must already hold a memory definition, because every region is added to it.
   DelphiSystem.Assert( (TMemoryDef)Result.val!=null
    	                	      ,"THC9S08_Pred.addMMUFlashPages: (Result <> nil)");

		 // Page 0 counts at most 16K, so flash of 0x3000 gives 0x3000 and larger flash gives
		 // 0x4000.
		 if  (getFLASHsize().longValue()<0x4000) Page01Size = getFLASHsize().longValue();
		         else Page01Size = 0x4000;

         // When the window shows page 0, page 0's content is the Win8000 mirror itself, so Win8000
         // must start at 0x8000 and no reserved offset is allowed.
         if  (FMMU_Win8000PageNum==0)
            {

         if  ((Win8000==null)||(Win8000.StartAddr.longValue()!=0x8000)) DelphiSystem.Assert( false
                              ,"THC9S08_Pred.addMMUFlashPages: (Win8000 <> nil) and (Win8000.StartAddr = $8000)");


                   DelphiSystem.Assert( Page0ReservedBug==0
                              ,"THC9S08_Pred.addMMUFlashPages: Page0ReservedBug = 0");

                   ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000
		              ,Win8000
		              ,MemMapView.TMemMirrorType.mmtMAPPED));
            if  (Page0Part!=null)
                ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0Part.StartAddr.longValue()
		               ,Page0Part
		               ,MemMapView.TMemMirrorType.mmtMAPPED));
            }

          else
            {

             // Without the window, page 0 is assembled piece by piece: plain memory from the
             // reserved offset up to Page0Part, then Page0Part itself, then filler up to Page0rest
             // or up to 0x4000. For example, a reserved offset of 0x100 with Page0Part at 0x2000
             // gives a block at 0x18100 of size 0x1F00.
             if  (Page0Part!=null)
               {

               					((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0ReservedBug,Page0Part.StartAddr.longValue()-Page0ReservedBug,(byte)8,8,null));

              if  (Page0Part.Size.longValue()>0)
                 {
                  ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0Part.StartAddr.longValue()
		                                           ,Page0Part
		                                           ,MemMapView.TMemMirrorType.mmtMAPPED));
                 	// An empty Page0Part contributes no mirror, so the following filler starts at
                 	// its start address instead of its end.
                 	Page0PartEndAddr=Page0Part.getEndAddr().longValue();
                 } else
              Page0PartEndAddr=Page0Part.StartAddr.longValue();

             if  (Page0rest!=null)
               ((TMemoryDef)Result.val).add(new TMemoryDef( 0x18000+(Page0PartEndAddr),((Page0rest.StartAddr.longValue())-(Page0PartEndAddr)),(byte)8,8,null));
             else
               ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+(Page0PartEndAddr),((0x4000))-(Page0PartEndAddr),(byte)8,8,null));
                }
         else
         if  (getFLASHsize().longValue()>0x9C40)
            {
            if  (Page0rest!=null)
               ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0ReservedBug ,(Page0rest.StartAddr.longValue())-(Page0ReservedBug) ,(byte)8,8,null));
                else
               ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0ReservedBug, (Page01Size)-(Page0ReservedBug) ,(byte)8,8,null));
           }
         else
          Page01Size = 0;
            }

          // Page0rest is mirrored in both branches above, at its own offset within page 0.
          if  (Page0rest!=null)
             ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0rest.StartAddr.longValue()
		                                          ,Page0rest
		                                           ,MemMapView.TMemMirrorType.mmtMAPPED));



            //------------------------------------------------------------------------------------------------------

             if  (Win8000_2!=null)
            	((TMemoryDef)Result.val).add(new TMemoryDef(0x10000+Win8000_2.StartAddr.longValue()
		                                                   ,Win8000_2
		                                                   ,MemMapView.TMemMirrorType.mmtMAPPED));
                  else
            if  (Page0rest!=null)
              {
               if  (Page0rest.getEndAddr().longValue()<0x4000)
            ((TMemoryDef)Result.val).add(new TMemoryDef(0x18000+Page0rest.getEndAddr().longValue()  ,(0x4000)-(Page0rest.getEndAddr().longValue()),(byte)8,8,null));

              }

     // Page 1 addresses are internal 0x4000-based, so they are rebased onto 0x28000. For example,
     // Page1 starting at 0x4400 gets a 0x400 gap block at 0x28000 and its mirror at 0x28400.
     if  (Page1!=null)
      {
        if  (Page1Start!=null)
          {

          // Page1Start must begin exactly at the page 1 base so that its mirror lands at 0x28000.
          DelphiSystem.Assert( Page1Start.StartAddr.longValue()==0x4000
              ,"THC9S08_Pred.addMMUFlashPages: Page1Start.StartAddr = $4000");
           ((TMemoryDef)Result.val).add(new TMemoryDef(0x28000
		                                                 ,Page1Start
		                                                 ,MemMapView.TMemMirrorType.mmtMAPPED));
          }
         else
        if  (Page1.StartAddr.longValue()>0x4000)
        {

			((TMemoryDef)Result.val).add(new TMemoryDef(0x28000
			,Page1.StartAddr.longValue()-0x4000
			,(byte)8,8,null));

         // The gap before Page1 counts as page 1 flash, so it reduces the page 2 size.
         Page01Size = Page01Size+(Page1.StartAddr.longValue()-0x4000);
        }
      ((TMemoryDef)Result.val).add(new TMemoryDef(0x28000+Page1.StartAddr.longValue()-0x4000
	                                                  ,Page1
	                                                  ,MemMapView.TMemMirrorType.mmtMAPPED));
      Page01Size = Page01Size+(Page1.Size.longValue());
      } else
     	{
		 // A Page1Start without a Page1 is rejected.
		 if  (!(Page1Start==null)) DelphiSystem.Assert( Page1Start==null
	      ,"THC9S08_Pred.addMMUFlashPages: Page1Start = nil");
        }


	 // Page 2 takes the leftover flash, capped at 16K and aligned to the window top. For example,
	 // flash 0xE000 with Page01Size 0x8000 gives 0x2000 at 0x3A000. Page 3's three parts follow at
	 // 0x48000, each offset from Page3beg's start.
	 if  (getFLASHsize().longValue()>0x4000+Page01Size)
       {
		   ((TMemoryDef)Result.val).add(createPageMem(2 ,Utils_Convert.minI(0x4000,(int)(getFLASHsize().longValue()-0x4000-Page01Size))
			, false, Win8000, Win8000_2));


       }
     			 ((TMemoryDef)Result.val).add(new TMemoryDef(0x48000
		                                             ,Page3beg
		                                             ,MemMapView.TMemMirrorType.mmtMAPPED));
				  ((TMemoryDef)Result.val).add(new TMemoryDef(0x48000
		              	+Page3FlshCfg.StartAddr.longValue()-Page3beg.StartAddr.longValue()
		                                           ,Page3FlshCfg
		                                           ,MemMapView.TMemMirrorType.mmtMAPPED));

			 ((TMemoryDef)Result.val).add(new TMemoryDef(0x48000+Page3end.StartAddr.longValue()-Page3beg.StartAddr.longValue()
		                                           ,Page3end
		                                           ,MemMapView.TMemMirrorType.mmtMAPPED));


       // A forced page 4 size overrides the size derived from flash, and the page is laid from the
       // window bottom.
       if  (ForcePage4Size>0)
           				((TMemoryDef)Result.val).add(createPageMem(4,ForcePage4Size, true, Win8000, Win8000_2));
       else
     	{
                 // Page 4 holds the flash above 64K less the reserved offset, capped at 16K. For
                 // example, flash 0x12000 with no reserved offset gives 0x2000 bytes at 0x58000.
                 if  (getFLASHsize().longValue()-Page0ReservedBug>0x10000)
                      {
						 ((TMemoryDef)Result.val).add(createPageMem(4
							,((Utils_Convert.minI(0x4000
							,(int)(getFLASHsize().longValue()-0x10000
							          -Page0ReservedBug))))

			             , true, Win8000, Win8000_2));


                         // Pages 5, 6 and 7 are added only as whole 16K pages, once flash passes
                         // 0x14000 and then 0x18000.
                         if  (getFLASHsize().longValue()-Page0ReservedBug>0x14000)
                         {
							((TMemoryDef)Result.val).add(createPageMem(5, 0x4000,false,Win8000, Win8000_2));

                               if  (getFLASHsize().longValue()>0x18000)
                         {
							((TMemoryDef)Result.val).add(createPageMem(6, 0x4000,false,Win8000, Win8000_2));
                                ((TMemoryDef)Result.val).add(createPageMem(7, 0x4000,false,Win8000, Win8000_2));
                         }
                         }


		             }



       			}

			// Linearizing with true turns the collected regions into the final map; the earlier
			// value in Result.val is replaced.
			Result.val=((TMemoryDef)Result.val).linearize(getCompType(), true);

}

 /**
  * Fixed hint text pointing pin options such as slew rate to the I/O module page of the CPU
  * inspector.
  */
 public String getPinSpecificSettingsHint()
 { return "Other specific pin options, such as Slew rate and Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
 }

 //-------------------------------------------------------------------------------

  public int getSelEventPriorityValue(String  Priority //as returned from getEventPriorStrList()
                          ,int Pocet //Events count
                          ,TPLimit Limits
                          ,int IntrPriority
                          ,StringBuffer WarnMsg)
	{
  int Result = 0;
  // "interrupts enabled" returns the interrupt priority itself, bypassing the superclass, and
  // replaces any earlier text in WarnMsg with a warning. When the interrupt priority is 0 or
  // below, the choice falls through to the superclass unchanged.
  if ("interrupts enabled".contentEquals(Priority)&&( IntrPriority>0)) {Result = IntrPriority; {String  warning = "Event priority should be greater than selected interrupt priority: "+String.valueOf( IntrPriority); {WarnMsg.setLength(0);WarnMsg.append(warning);}}} else
  if ("same as interrupt".contentEquals(Priority))
  Result = super.getSelEventPriorityValue( "interrupts disabled", Pocet, Limits, IntrPriority,  WarnMsg);else
  {Result = super.getSelEventPriorityValue( Priority, Pocet, Limits, IntrPriority,  WarnMsg);
    // A numeric choice equal to the interrupt priority, such as "3" with IntrPriority 3, is
    // accepted but gets a warning, unless the superclass already wrote one.
    if (Priority.contentEquals(String.valueOf(IntrPriority))&&(WarnMsg.length()==0)) {String  warning = "Event priority should be greater than selected interrupt priority: "+String.valueOf( IntrPriority); {WarnMsg.setLength(0);WarnMsg.append(warning);}
    }}

  return  Result;}

  public int getSameAsIntEventPriority( int Pocet //Events count
                             ,TPLimit Limits
                             ,int IntrPriority
															 )
				{
     StringBuffer _WarnMsg;

    _WarnMsg = new StringBuffer();
    // Resolves through "interrupts disabled" into a scratch buffer, so any warning is discarded.
    try {return  getSelEventPriorityValue( "interrupts disabled",Pocet, Limits,IntrPriority,_WarnMsg);} finally{}}


    public TStringList getEventPriorStrList( int Pocet //Events count
                                          ,TPLimit Limits
                                          ,boolean CanSameAsIntr//require "same as interrupt"
					 )
    {
     TStringList Result;
   int Ind;

    Result = null;
    Ind = 0;
  // The superclass builds the list; "interrupts enabled" is added only when that list lacks it.
  Result = super.getEventPriorStrList( Pocet, Limits,  CanSameAsIntr);


  // "interrupts enabled" goes right before "interrupts disabled"
  if (Result.indexOf( "interrupts enabled".toString())<0)
     {
    Ind = Result.indexOf( "interrupts disabled".toString());
    Result.insert(Ind,"interrupts enabled".toString());
     };


  return  Result;

 }


  // an event priority equal to the interrupt priority is accepted too
  public boolean isEventPriorGtrThanIntrPrior(int EventPriority
	                                                     ,int IntrPriority)
{return
        ( EventPriority==IntrPriority)
          ||super.isEventPriorGtrThanIntrPrior( EventPriority, IntrPriority);

}

}
