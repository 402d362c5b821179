package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;

import java.math.BigInteger;

public class T56F805 extends TDSP80x {
	@Override
	public void _init(){
		if(_init_called)
			return;
		super._init();
	}

	public	T56F805(){
		_init();
	}
	public void	_copy(T56F805 _origin){
		super._copy(_origin);
	}

	@Override
	public Object	_clone(){
		T56F805 dest = new T56F805();
		dest._copy(this);
		return dest;
	}


	/**
	 * Konstructor
	 * @param CompName webovy nazov uzla
	 * @param PE_Sts PE status
	 */
	public T56F805(String CompName, TPE_Sts PE_Sts) {  //Konstructor
		super(CompName, PE_Sts);
		_init();
		// Only this constructor sets it. 0x10000 is 65536, the address where the program-space
		// blocks start.
		AddrRangeChange.DeltaAddress = BigInteger.valueOf(0x10000);
	}
	/**
	 * Konstructor
	 * @param CompName webovy nazov uzla
	 * @param PE_Sts PE status
	 * @param NoBean NoBean priznak, ze nema zakladat properties v konstruktore
	 */
	public T56F805(String CompName, TPE_Sts PE_Sts, int NoBean) {  //NoBean Konstructor
		super(CompName, PE_Sts, NoBean);
		_init();
	}

	@Override
	public TMemoryDef getTotalMemory(){
		return TMemoryDef.getTotalMemoryDescr(0x20000L, (byte) 16);
	}

	@Override
	public TMemoryDef getMemoryMap(){
		TMemoryDef Result = null;
		int X_MemMode = 0, P_MemMode = 0;

		boolean ExtBus = getBoolPropValue("ExtBus");
		// Without ExtBus both modes stay 0, whatever DMemMode and PMemMode hold.
		if(!ExtBus){
			X_MemMode = 0; P_MemMode = 0;
		} else {
			X_MemMode = getEnumPropValue("DMemMode");
			P_MemMode = getEnumPropValue("PMemMode");
		}

		// Data space ends at 65536: 8192 + 57216 = 65408, then 128 trace words. Addresses
		// 2048..3071 stay unmapped.
		if(X_MemMode == 0){
			Result = new TMemoryDef(0, 2048L, (byte) 16, 0x01, null); 			//X-peri1
			Result.add(new TMemoryDef(3072, 1024L, (byte) 16, 0x40, null));		//X-peri3
			Result.add(new TMemoryDef(4096, 4096L, (byte) 16, 8, null));			//X-In Chip RAM
			if(ExtBus)
				Result.add(new TMemoryDef(8192, 57216L, (byte) 16, 0x8000, null));	//X-Ext DRAM

			Result.add(new TMemoryDef(65408, 128L, (byte) 16, 0x40, null));		//X - OnCE TRACE
		} else {
			Result = new TMemoryDef(0, 65408L, (byte) 16, 0x8000, null);		//X-full
			Result.add(new TMemoryDef(65408, 128L, (byte) 16, 0x40, null));	
		}
		// Mode 1 external DRAM ends at 98304 + 32768 = 131072 (0x20000). Every mode above 1 maps
		// all 65536 program words.
		if(P_MemMode == 0){
			Result.add(new TMemoryDef(65536, 4L, (byte) 16, 8, null));			//P-peri4
			Result.add(new TMemoryDef(65540, 32252L, (byte) 16, 8, null));		//P-In Chip ROM
			Result.add(new TMemoryDef(97792, 512L, (byte) 16, 0x01, null));		//P-peri5
			Result.add(new TMemoryDef(98304, 2048L, (byte) 16, 8, null));		//P-peri6
		} else
		if(P_MemMode == 1){
			Result.add(new TMemoryDef(65536, 4L, (byte) 16, 8, null));			//P-peri4
			Result.add(new TMemoryDef(65540, 32252L, (byte) 16, 8, null));		//P-In Chip ROM
			Result.add(new TMemoryDef(97792, 512L, (byte) 16, 0x01, null));		//P-peri5
			if(ExtBus)
				Result.add(new TMemoryDef(98304, 32768L, (byte) 16, 0x8000, null));	//P-Ext DRAM
		} else {
			Result.add(new TMemoryDef(65536, 65536L, (byte) 16, 0x8000, null)); 	//P-full
		}

		addAllExternalBlocks(Result);
		return Result;
	}

	/**
	 * setConnectedPins - should setup all important pins for communication to other cores.
	 * For example for linker prm or source code
	 */
	@Override
	public void setConnectedPins() {
		super.setConnectedPins();
	}
}
