/*
 * Model of the 56F802: it reports a fixed total memory and a fixed memory map, and sets the PLL
 * output cap for the variant before the parent computes the PLL clock.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

public class T56F802 extends TDSP80x {

  public void _init() {
   if (_init_called) return;
     super._init();
  }
  
public T56F802() {  
 super(); 
 _init(); 
}

public void _copy(T56F802 _origin) {												
  super._copy((TDSP80x)_origin);										
} 																				

public Object _clone() {
   T56F802 Dest;
   Dest = new T56F802();
   Dest._copy(this);
   return(Dest);
}

public T56F802(StringBuffer CompName, TPE_Sts PE_Sts) {

	super(new StringBuffer().append(CompName), PE_Sts);
	_init();
 
    // Set only by the two-argument constructor; the NoBean constructor keeps the inherited delta.
    AddrRangeChange.DeltaAddress = 65536;
	 
  }

public T56F802(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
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
  	 
  	Result = new TMemoryDef(0, 1024L, (byte)16, 1, null);  //1k words
  	Result.add(new TMemoryDef(3*1024L, 1024L, (byte)16, 64, null)); 
  	Result.add(new TMemoryDef(4*1024L, 2048L, (byte)16, 8, null));

  	Result.add(new TMemoryDef(65408L, 128L , (byte)16, 64, null));   //IPBUS and peripherial 

  	Result.add(new TMemoryDef(0x10000, 4L, (byte)16, 8, null));   
  	
  	// Continues the 4-word block: 0x10000 + 4 + 8188 = 0x12000, so the two blocks together cover
  	// 8192 words.
  	Result.add(new TMemoryDef(0x10000+4, 8188L , (byte)16, 8, null));  
  	
  	// data flash 1k words 
  	Result.add(new TMemoryDef(0x17c00, 1024L , (byte)16, 1, null));  
  	Result.add(new TMemoryDef(0x18000, 0x800 , (byte)16, 8, null));
  	
  	 return Result;  	
   }
  
  
    /**
     * The cap is stored before delegating so the parent call works with it: 120 for the 56F802TA60
     * variant and 240 for every other variant.
     */
    public boolean setPLLclock(double Clock, double Precision){
    	if("56F802TA60".contentEquals( getCpuVariantInternalName() )){
    		FmaxPLLclk_FOUT = 120;
    	}else{
    		FmaxPLLclk_FOUT = 240;
    	}
    	return super.setPLLclock(Clock, Precision);
    } 
  

}
