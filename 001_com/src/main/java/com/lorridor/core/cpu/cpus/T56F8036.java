/*
 * Timing attempts for the 56F8036: each attempt number from 0 to 7 picks one of two values for
 * each of the TMRA, I2C and PWM join prescaler switches, so eight attempts cover every
 * combination. Values the user fixed are kept in all attempts. Numbers below 0 or above 7 release
 * the three switches and return false.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class T56F8036 extends T56F803x {

  public void _init() {
   if (_init_called) return;
     super._init();
  }
  
public T56F8036() {  
 super(); 
 _init(); 
}

public void _copy(T56F8036 _origin) {												
  super._copy((T56F803x)_origin);										
} 																				

public Object _clone() {
   T56F8036 Dest;
   Dest = new T56F8036();
   Dest._copy(this);
   return(Dest);
}

public T56F8036(StringBuffer CompName, TPE_Sts PE_Sts) {

	super(new StringBuffer().append(CompName), PE_Sts);
	_init();
  }

public T56F8036(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
    super(new StringBuffer().append(CompName), PE_Sts, NoBean);
     _init();
}
  
/**
 * Returns true once all three switches are set for this attempt, and false when PokusNo is outside
 * 0 to 7.
 */
public boolean startTimingAttempt(int PokusNo){
	
	boolean Result = false;
	
	StringBuffer TMRAJoinValue = new StringBuffer();
	StringBuffer PWMJoinValue = new StringBuffer();
	StringBuffer I2CJoinValue = new StringBuffer();
	int tmpPokusNoMask=0;
	
	TMRAJoinValue.setLength(0);
	I2CJoinValue.setLength(0);
	PWMJoinValue.setLength(0);
	
	TInspItem Itm;
	// getting values from GUI
	Itm = findBySymbol("TMRA_Join");
	// Auto select leaves the buffer empty so the attempt bits decide the value, while any other
	// text is kept as a fixed choice; either way the item is marked fixed.
	if(Itm != null && Itm instanceof TPrscItem ){
		if("Auto select".contentEquals( Itm.getText() )){
		}else{
			TMRAJoinValue.setLength(0);
			TMRAJoinValue.append(Itm.getText());
		}
		((TPrscItem)Itm).ExtraSelectPrescalerFixed = true;
	}	
	
	Itm = findBySymbol("I2C_Join");
	if(Itm != null && Itm instanceof TPrscItem ){
		if("Auto select".contentEquals( Itm.getText() )){
		}else{
			I2CJoinValue.setLength(0);
			I2CJoinValue.append(Itm.getText());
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
	
	// each bit of the attempt number selects the alternative value of one join switch
	if((PokusNo >= 0) && (PokusNo <= 7) ){

			// Example: PokusNo 5 is binary 101, so TMRA and PWM take index 1 of their Mdsp value
			// arrays and I2C takes index 0. A user-fixed value ignores its bit.
			if(TMRAJoinValue.length() == 0){
				tmpPokusNoMask=(PokusNo & 1);
				TMRAJoinValue.setLength(0);
				TMRAJoinValue.append( Mdsp.TMRA_JOIN_VALUES[(tmpPokusNoMask != 0)?1:0] );
			}
			if(I2CJoinValue.length() == 0){
				tmpPokusNoMask=(PokusNo & 2);
				I2CJoinValue.setLength(0);
				I2CJoinValue.append( Mdsp.I2C_JOIN_VALUES[(tmpPokusNoMask != 0)?1:0] );
				
			}
			if(PWMJoinValue.length() == 0){
				tmpPokusNoMask=(PokusNo & 4);
				PWMJoinValue.setLength(0);
				PWMJoinValue.append( Mdsp.PWM_JOIN_VALUES[(tmpPokusNoMask != 0)?1:0] );
				
			}	
	
					// A switch that rejects its value is an internal error and throws, so an
					// attempt in range never returns false.
					if(!setPrescalerSwitch(TMRAJoinValue.toString(),"TMRA_Join"))  throw ExceptionDelphi.Create("internal error, presc TMRA_Select/Join");
					if(!setPrescalerSwitch(I2CJoinValue.toString(),"I2C_Join"))  throw ExceptionDelphi.Create("internal error, presc I2C_Select/Join");
					if(!setPrescalerSwitch(PWMJoinValue.toString(),"PWM_Join"))  throw ExceptionDelphi.Create("internal error, presc PWM_Select/Join");
					
					Result = true;
				}else{
					// Outside 0 to 7 all three switches are released before returning false, and a
					// failed release also throws.
					if( !releasePrescalerSwitch("TMRA_Join") )  throw ExceptionDelphi.Create("internal error, presc"); 
					if( !releasePrescalerSwitch("I2C_Join") )  throw ExceptionDelphi.Create("internal error, presc"); 
					if( !releasePrescalerSwitch("PWM_Join") )  throw ExceptionDelphi.Create("internal error, presc");
					Result = false;
					} // end of else
		
	
  return Result;	
}

}
