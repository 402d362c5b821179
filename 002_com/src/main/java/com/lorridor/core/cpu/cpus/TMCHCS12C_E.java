/*
 * Narrows the inherited HCS12 timer model's timing variants for the AD converter prescaler. The
 * inherited variants are computed first; each is then tested against a window derived from the
 * internal clock and removed in place if outside it. Other device classes get the inherited result
 * unchanged.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.Set;

public class TMCHCS12C_E extends TMCHCS12_TIM {

	public void _init(){
		if (_init_called) return;
		super._init();
	

	} //_init

	public TMCHCS12C_E(){
		_init();
	}

	public void _copy(TMCHCS12C_E _origin){
		super._copy(_origin);

	} //_copy

	@Override
	public Object _clone(){
		TMCHCS12C_E _newobj = new TMCHCS12C_E();
		_newobj._copy(this);
		return _newobj;
	} //_clone


	public TMCHCS12C_E(String CompName, TPE_Sts PE_Sts){
		super( CompName, PE_Sts);
		_init();

	} //Create


	public TMCHCS12C_E(String CompName, TPE_Sts PE_Sts, int NoBean){
		super( CompName, PE_Sts,  NoBean );
		_init();

	} //Create
	
    //********************************************************************************************

 
 //******* DETERMINE LIMITS - TYPE 2

 
 @Override
 public TPBoundariesArray get_TimingVariants(TInspItem Itm, String ResName, long MinCount, 
         long MaxCount, 
         Set<TAnyDevice.TCPUDevices> Cls, int Presc,
     StringBuffer ErrorStr){
  
	 TPBoundariesArray Result = null;

 	int Ind=0,
		Ind2=0,
 		BoundI=0;

	double TmpT=0;
 
	Result = super.get_TimingVariants( Itm, ResName, MinCount, MaxCount, Cls, Presc, ErrorStr);
	// Walks from the last variant (index NumOfValues) downwards, so a removal only shifts entries
	// already checked. Each variant must be a single value, and TmpT is getInternalClock() divided
	// by it times 1e6, with a zero value giving 0. Example: 8 / 40 * 1e6 = 200000 is kept, 8 / 20
	// * 1e6 = 400000 is removed, and the 50000..200000 window is inclusive.
	if ((Result != null) && (Cls.contains(TAnyDevice.TCPUDevices.d_ADconverterPrescaler))){
		Ind=Result.NumOfValues;
		BoundI = Ind;
		while(Ind > 0){
			DelphiSystem.Assert((Result.Values.a[BoundI].From == Result.Values.a[BoundI].Till), "TMCHCS12C_E.get_TimingVariants: From <> Till");
			if (Math.abs(Result.Values.a[BoundI].From) < 0.000000001){
				TmpT = 0.0;
			}
			else TmpT = getInternalClock()/Result.Values.a[BoundI].From*1000000.0;
			if ((TmpT > 200000.0) || (TmpT < 50000.0)){
				// out of the usable range: remove the variant
				Ind2 = Ind;
				// Removal lowers the count, then copies each following entry one slot down over
				// the removed one.
				Result.NumOfValues--;
				while(Ind2 <= Result.NumOfValues){
					Result.Values.a[Ind2]._copy( Result.Values.a[Ind2+1]);
					Ind2++;
				}
			}
			BoundI--;
			Ind--;
		}
 	}

   return Result;

 } //get_TimingVariants


 
 } //class TMCHCS12C_E
