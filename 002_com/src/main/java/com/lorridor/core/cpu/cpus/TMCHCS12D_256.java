/*
 * Sets up this ECT-based HCS12 model by choosing which port pull name tables fill its peripheral
 * index arrays. initCPUmodel completes the inherited setup and then calls searchPeripheralIndex.
 * That method first runs the inherited search, then fills FPortPullSameDevIndex and
 * FPortPullEIntDevIndex from tables chosen by family and pin count.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;

public class TMCHCS12D_256 extends TMCHCS12_with_ECT {

		public void _init(){
			if (_init_called) return;
			super._init();
		

		} //_init

		public TMCHCS12D_256(){
			_init();
		}

		public void _copy(TMCHCS12D_256 _origin){
			super._copy(_origin);

		} //_copy

		@Override
		public Object _clone(){
			TMCHCS12D_256 _newobj = new TMCHCS12D_256();
			_newobj._copy(this);
			return _newobj;
		} //_clone


		public TMCHCS12D_256(String CompName, TPE_Sts PE_Sts){
			super( CompName, PE_Sts);
			_init();

		} //Create


		public TMCHCS12D_256(String CompName, TPE_Sts PE_Sts, int NoBean){
			super( CompName, PE_Sts,  NoBean );
			_init();

		} //Create
	//******************************************************************************    

		@Override
		public void initCPUmodel(){

			super.initCPUmodel();

			this.searchPeripheralIndex();
		} //initCPUmodel

		//....................................................

		@Override
		public void searchPeripheralIndex(){
			super.searchPeripheralIndex();

			if( "HCS12X".contentEquals(this.Family) ){
				DelphiSystem.Assert(false, "mhcs12_pred.TMCHCS12D_256.searchPeripheralIndex: false");
				this.searchIndexArray(mhcs12_pred.HCS12X_PORT_PULL_SAME_NAME, this.FPortPullSameDevIndex, 6L, false);
			this.searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, this.FPortPullEIntDevIndex, 3L, false);
			}else{
				// Packages with at most 80 pins use the 80-pin tables, and larger packages use the
				// general HCS12 tables, each pair with its own count argument.
				if(this.getPins() <= 80){
			this.searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME, this.FPortPullSameDevIndex, 3L, true);
			this.searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_EINT_NAMES, this.FPortPullEIntDevIndex, 2L, true);
				}else{
			this.searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, this.FPortPullSameDevIndex, 4L, true);
			this.searchIndexArray(mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, this.FPortPullEIntDevIndex, 3L, true);
				}
			}

		} //searchPeripheralIndex

	} //class TMCHCS12D_256
