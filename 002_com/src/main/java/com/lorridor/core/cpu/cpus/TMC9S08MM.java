/*
 * Builds a paged memory map whose RAM, boot ROM and flash entries depend on the flash and RAM
 * sizes. It adds a window at 0x8000 selected from component properties, records the window page in
 * FMMU_Win8000PageNum, and finishes with fixed page 3 entries. addMMUFlashPages then receives the
 * chain through a SYSTEM_PPOINTER and may replace it, so Result is reread from the pointer after
 * each call.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMC9S08MM extends T_HCS08_ADC_IntExtClk {
  public TMC9S08MM()
  {
    _init();
  }

  public void _copy(TMC9S08MM _origin)
  {
    super._copy(_origin);
  }

  public Object _clone()
  {
    TMC9S08MM dest = new TMC9S08MM();
    dest._copy(this);
    return dest;
  }

  public TMC9S08MM(String CompName, TPE_Sts PE_Sts)    {
    super(CompName, PE_Sts);
    _init();
  }

  public TMC9S08MM(String CompName, TPE_Sts PE_Sts, int NoBean)    {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public void _init()    {
    if ( _init_called )
      return  ;
    super._init();
  }

  public TMemoryDef getMemoryMap()  {
   TMemoryDef Result = null;
   { 
	 TMemoryDef Page0part = null;	
	 TMemoryDef Page1rest  = null ;
     TMemoryDef BootROM      = null ;
     int Win8000Page = 0;
    Result = new TMemoryDef( Long.valueOf(0), Long.valueOf(0xB0), (byte)8, 64, null);
    // Above 40960 bytes of flash, the first RAM block has a fixed 5968 bytes and ends at 0x1800.
    // Otherwise its length is getRAMsize.
    if (  getFLASHsize().longValue() > 40960)   
		{ 
	 	   Result.add( new TMemoryDef(Long.valueOf(0xB0), Long.valueOf(5968), (byte)8, 1, null));
	 	 
	 	}
    else 
	 	Result.add( new TMemoryDef(Long.valueOf(0xB0), getRAMsize(), (byte)8, 1, null)); 
    Result.add(new TMemoryDef(Long.valueOf(0x1800), Long.valueOf(0x120), (byte)8, 64, null));
    // With more than 2048 bytes of RAM and more than 40960 bytes of flash, the entries chain
    // without gaps: 0x1920 to 0x1A20, 0x1A20 to 0x30B0, the boot ROM from 0x30B0 to 0x40B2, then
    // Page1rest up to 32768.
    if (getRAMsize().longValue() > 2048) 
        Result.add(new TMemoryDef(Long.valueOf(0x1920), Long.valueOf(256), (byte)8, 1, null));
    if (getFLASHsize().longValue() > 40960)  
        Result.add( new TMemoryDef(Long.valueOf(0x1A20), Long.valueOf(5776), (byte)8, 1, null)); 
    if ( getRAMsize().longValue() > 2048 )
    	{ BootROM =new TMemoryDef(Long.valueOf(0x30B0), Long.valueOf(0x1002), (byte)8, 256, null);
          BootROM.MemName = "BootROM";
          Result.add(BootROM);
        }
    if (getFLASHsize().longValue() > 40960) 
        { Page1rest = new TMemoryDef(Long.valueOf(0x40B2), Long.valueOf(16206), (byte)8, 8, null);
          Result.add( Page1rest); 
         }
    else
    	 Page1rest = null; 
    
    TMemoryDef Win8000= null;
    	
         // A disabled FlashPageWin8000 gives page -1 and no window, and the default page here is
         // 1. Page 1 with Page1rest maps Page1rest's start minus 16384, which is 178 bytes from
         // 32768. Page 1 without Page1rest, and any page other than 3, maps the full 16 KB. Page 3
         // maps nothing.
         if (existsProperty("FlashPageWin8000") && !getBoolPropValue("FlashPageWin8000"))
    	 	Win8000Page = -1;
         else                                 
       	    {  if (existsProperty("FlashWin8000DefaultPage"))
    	       Win8000Page = getInt32PropValue("FlashWin8000DefaultPage");
    	      else Win8000Page = 1;
    	    	
     	      if ( Win8000Page == 1 && Page1rest != null) 
    	       	 { Win8000 = new TMemoryDef( Long.valueOf(32768), Long.valueOf( Page1rest.StartAddr.longValue() - 16384), (byte)8, 8, null);
                   Result.add( Win8000); 
    	          }
    	      else if ( Win8000Page != 3)
    	      	    { Win8000 = new TMemoryDef( Long.valueOf(32768), Long.valueOf(16384), (byte)8, 8, null);
    	          	  Result.add( Win8000);  
    	         }
    	        
    	   }
         
            FMMU_Win8000PageNum = Win8000Page;

       
    { TMemoryDef Page3beg = new TMemoryDef( Long.valueOf(49152), Long.valueOf(16302), (byte)8, 8, null); 
	  Result.add( Page3beg); 
      // Page3beg ends at 65454, this 18-byte entry fills the gap up to 65472, and Page3end covers
      // the last 64 bytes.
      TMemoryDef Page3FlshCfg = new TMemoryDef( Long.valueOf(65454), Long.valueOf(18), (byte)8, 16, null); 
      Result.add( Page3FlshCfg);  
  	  TMemoryDef Page3end = new TMemoryDef( Long.valueOf(65472), Long.valueOf(64), (byte)8, 8, null);
  	  Result.add( Page3end); 
    
    // Flash above 102400 bytes passes a zero-length placeholder at 4096 as page 0, with 0 and 0 as
    // the numeric arguments. Otherwise page 0 is null, and the numeric arguments are 8192 and 8192
    // above 40960 bytes, or 8192 and 4096 below.
    if (getFLASHsize().longValue() > 102400)  
		    { Page0part = new TMemoryDef(Long.valueOf(4096), 0, (byte)8, 8, null); 
		      { SYSTEM_PPOINTER page0Ref = new SYSTEM_PPOINTER(Result);  // TMemoryDef
		  	    addMMUFlashPages(page0Ref, 0, 0,  
		    		  Page0part, null, null, Page1rest,
		    		  Win8000, null, Page3beg, Page3FlshCfg, Page3end);
		        Result = (TMemoryDef)page0Ref.val;
		      }
		    } else
		    {
		    	Page0part  = null;	
		          if  (getFLASHsize().longValue() > 40960)  	
		          { SYSTEM_PPOINTER midRef = new SYSTEM_PPOINTER(Result);  // TMemoryDef
		            addMMUFlashPages(midRef,  8192,  8192,  
		  	    	   Page0part, null, null, Page1rest, Win8000,
		  			  null, Page3beg, Page3FlshCfg,Page3end);
		          Result = (TMemoryDef)midRef.val;
		          }
		          else
		          { SYSTEM_PPOINTER lowRef = new SYSTEM_PPOINTER(Result);  // TMemoryDef
                   addMMUFlashPages(lowRef, 8192,  4096, 
    				   Page0part, null, null,  Page1rest, Win8000, null,	
    				     Page3beg, Page3FlshCfg, Page3end);
                   Result = (TMemoryDef)lowRef.val;
    			}	
    		 }
       // The placeholder exists only for the call above and is destroyed here; in the other
       // branches it is null.
       if (Page0part != null) Page0part.Destroy();
    }
   }
   return Result;
  }
}
