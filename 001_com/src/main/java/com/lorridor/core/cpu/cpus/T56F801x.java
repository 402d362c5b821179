/*
 * Shared model of the 56F801x derivatives: it sets the A/D input frequency limits, builds the
 * memory map from the RAM and flash sizes, and runs timing attempts by choosing clock sources for
 * the TMR and PWM join prescaler switches. Attempts 0 to 3 each apply one source pair and return
 * true, and any other number releases both switches and returns false.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class T56F801x extends TDSPwithPLLandFastInterrupt3 {

  public void _init() {
   if (_init_called) return;
     super._init();
  }
  
public T56F801x() {  
 super(); 
 _init(); 
}

public void _copy(T56F801x _origin) {												
  super._copy((TDSPwithPLLandFastInterrupt3)_origin);										
} 																				

public Object _clone() {
   T56F801x Dest;
   Dest = new T56F801x();
   Dest._copy(this);
   return(Dest);
}

public T56F801x(StringBuffer CompName, TPE_Sts PE_Sts) {

	super(new StringBuffer().append(CompName), PE_Sts);
	_init();
   // Set after the parent constructor and _init have run; the NoBean constructor does not set this
   // flag.
   FOldPLLalgorithm = true;
  }

public T56F801x(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
     _init();
}


  public void initCPUmodel(){
    // The limits are stored before the parent's initCPUmodel runs, so that call already sees them.
    ADinputFreqLoLimitHz = 100000; //Hz
    ADinputFreqHiLimitHz = 5333334;// Hz    
    super.initCPUmodel();
 
  }
  
  
public boolean startTimingAttempt(int PokusNo){
	
	boolean Result = false;
	
	StringBuffer TMRJoinValue = new StringBuffer();
	StringBuffer PWMJoinValue = new StringBuffer();
	
	TMRJoinValue.setLength(0);
	PWMJoinValue.setLength(0);
	
	TInspItem Itm;
	// getting values from GUI
	Itm = findBySymbol("TMR_Join");
	// Text other than Auto select is a fixed choice that replaces the default in every attempt;
	// either way the item is marked fixed.
	if(Itm != null && Itm instanceof TPrscItem ){
		if("Auto select".contentEquals( Itm.getText() )){
		}else{
			TMRJoinValue.setLength(0);
			TMRJoinValue.append(Itm.getText());
		}
		((TPrscItem)Itm).ExtraSelectPrescalerFixed = true;
	}	
	
	Itm = findBySymbol("PWM_Join");
	if(Itm != null && Itm instanceof TPrscItem ){	
		if("Auto select".contentEquals( Itm.getText() )){
		}else{
			PWMJoinValue.setLength(0);
			PWMJoinValue.append(Itm.getText());
		}
		((TPrscItem)Itm).ExtraSelectPrescalerFixed = true;
	}
	
	
	Result = true;
	
	// Defaults fill only empty values. Bit 1 of the number picks the TMR source and bit 0 picks
	// the PWM source, so attempt 2 gives TMR_3x_System_clock with PWM_System_clock.
	switch (PokusNo){
		
		case 0: 
			if(TMRJoinValue.length() == 0){
				TMRJoinValue.setLength(0);
				TMRJoinValue.append("TMR_System_clock");
			}
			if(PWMJoinValue.length() == 0){
				PWMJoinValue.setLength(0);
				PWMJoinValue.append("PWM_System_clock");
			}
			break;				
		
		case 1: 
			if(TMRJoinValue.length() == 0){
				TMRJoinValue.setLength(0);
				TMRJoinValue.append("TMR_System_clock");
			}
			if(PWMJoinValue.length() == 0){
				PWMJoinValue.setLength(0);
				PWMJoinValue.append("PWM_3x_System_clock");
			}
			break;
			
		case 2: 
			if(TMRJoinValue.length() == 0){
				TMRJoinValue.setLength(0);
				TMRJoinValue.append("TMR_3x_System_clock");
			}
			if(PWMJoinValue.length() == 0){
				PWMJoinValue.setLength(0);
				PWMJoinValue.append("PWM_System_clock");
			}
			break;
		
		case 3: 
			if(TMRJoinValue.length() == 0){
				TMRJoinValue.setLength(0);
				TMRJoinValue.append("TMR_3x_System_clock");
			}
			if(PWMJoinValue.length() == 0){
				PWMJoinValue.setLength(0);
				PWMJoinValue.append("PWM_3x_System_clock");
			}
			break;
			
		// Any number outside 0 to 3, negative ones included, ends the search; a failed release is
		// raised as an internal error.
		default: 
			if( !releasePrescalerSwitch("TMR_Join") )  throw ExceptionDelphi.Create("internal error, presc"); 
			if( !releasePrescalerSwitch("PWM_Join") )  throw ExceptionDelphi.Create("internal error, presc");
			Result = false; } // end of case
	
	// Result is true here only for attempts 0 to 3; a switch that rejects its value throws instead
	// of returning false.
	if(Result){
		if(!setPrescalerSwitch(TMRJoinValue.toString(),"TMR_Join"))  throw ExceptionDelphi.Create("internal error, presc TMR_Select/Join");
		if(!setPrescalerSwitch(PWMJoinValue.toString(),"PWM_Join"))  throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
	}
  return Result;	
}
		

 
 public TMemoryDef getTotalMemory(){
  	 TMemoryDef Result = null;
  	 
  	 Result = new TMemoryDef();
  	 Result.Size = 768 * 24576L;
  	 Result.WordSize=16;
  	 
  	 return Result;  	
   }
  
  public TMemoryDef getMemoryMap(){
  	 TMemoryDef Result = null;
  	 
  	Result = new TMemoryDef(0, getRAMsize(), (byte)16, 1, null);
  	Result.add(new TMemoryDef(0xF000, 0x1000, (byte)16, 64, null));

  	Result.add(new TMemoryDef(0xFFFF00, 0x100, (byte)16, 64, null));   //IPBUS and peripherial 
  	// The flash block is placed so that it ends at 0x1002000: with a flash size of 0x2000 it
  	// starts at 0x1000000.
  	Result.add(new TMemoryDef(0x1002000-getFLASHsize(), getFLASHsize(), (byte)16, 8, null));
  	Result.add(new TMemoryDef(0x1008000, getRAMsize() , (byte)16, 1, null));
    
  	 return Result;  	
   }
  
 
}
