/*
 * Model of the 56F803: its memory map depends on whether the external bus is enabled and, when it
 * is, on the data and program memory mode properties. addAllExternalBlocks is then applied to the
 * finished map.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F803 extends TDSP80x {

  public void _init() {
   if (_init_called) return;
     super._init();
  }
  
public T56F803() {  
 super(); 
 _init(); 
}

public void _copy(T56F803 _origin) {												
  super._copy((TDSP80x)_origin);										
} 																				

public Object _clone() {
   T56F803 Dest;
   Dest = new T56F803();
   Dest._copy(this);
   return(Dest);
}

public T56F803(StringBuffer CompName, TPE_Sts PE_Sts) {

	super(new StringBuffer().append(CompName), PE_Sts);
	_init();
 
    AddrRangeChange.DeltaAddress = 65536;
	 
  }

public T56F803(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
     _init();
}


public TMemoryDef getTotalMemory(){
  	 TMemoryDef Result = null;
  	 
  	 Result = new TMemoryDef();
  	 Result.Size = 64 * 2* 1024L; //64kwords
  	 Result.WordSize=16;
  	 
  	 return Result;  	
  }
  
  public TMemoryDef getMemoryMap(){
  	 TMemoryDef Result = null;
  	
  	int X_MemMode=0;
  	int P_MemMode=0;
  	boolean ExtBus = getBoolPropValue("ExtBus");
  	
  	// without the external bus only internal memory modes are possible
  	if(!ExtBus){
  		X_MemMode=0;
  		P_MemMode=0;
  	}else{
  	   X_MemMode = getEnumPropValue("DMemMode"); 
  	   P_MemMode = getEnumPropValue("PMemMode"); 
  	}
       if (X_MemMode == 0) {
  	 Result = new TMemoryDef(0, 2048L, (byte)16, 1, null);
  	 Result.add(new TMemoryDef(3*1024L, 1024L, (byte)16, 64, null)); 
  	 Result.add(new TMemoryDef(4*1024L, 4096L, (byte)16, 8, null));
  	 
  	 if(ExtBus){
  	  // The arithmetic is 0x2000 + 28608*2 = 65408 = 0xFF80, so the external block ends exactly
  	  // where the peripheral registers start.
  	  Result.add(new TMemoryDef(0x2000, 28608 *2L, (byte)16, 32768, null)); // external memory    	
  	 }
   	 Result.add(new TMemoryDef(0xff80, 128L, (byte)16, 64, null)); //peripherial regs
       }else{
  	 // Any nonzero data mode maps the whole range below 0xFF80 as one block.
  	 Result = new TMemoryDef(0, 65408L, (byte)16, 32768, null);
  	 Result.add(new TMemoryDef(0xff80, 128L, (byte)16, 64, null)); //peripherial regs
     } 
  	 
  	  if (P_MemMode == 0){
  	Result.add(new TMemoryDef(0x10000, 4L, (byte)16, 8, null));
  	// The blocks of 4 and 32252 words end at 0x17E00, where the 512-word block starts, and that
  	// block ends at 0x18000.
  	Result.add(new TMemoryDef(0x10000+4, 32252L , (byte)16, 8, null));
  	Result.add(new TMemoryDef(0x17e00, 512L , (byte)16, 1, null));  
  	Result.add(new TMemoryDef(0x18000, 2048L , (byte)16, 8, null));

  } else if (P_MemMode == 1) {
  	Result.add(new TMemoryDef(0x10000, 4L, (byte)16, 8, null));
  	Result.add(new TMemoryDef(0x10000+4, 32252L , (byte)16, 8, null));
  	Result.add(new TMemoryDef(0x17e00, 512L , (byte)16, 1, null));  
  	// In program mode 1 the 2048-word block at 0x18000 is replaced by a 32768-word block.
  	if(ExtBus){
  	  Result.add(new TMemoryDef(0x18000, 32768L , (byte)16, 32768, null)); 
  	}
  	
  } else {
  	  // Any program mode other than 0 and 1 maps the whole 0x10000-word program range as one
  	  // block.
  	  Result.add(new TMemoryDef(0x10000, 0x10000L, (byte)16, 32768, null)); // external memory    	

  }
  
  addAllExternalBlocks(Result);
  	 return Result;  	
   }
  
  
    public void setConnectedPins(){
        super.setConnectedPins();    
        
    }

}
