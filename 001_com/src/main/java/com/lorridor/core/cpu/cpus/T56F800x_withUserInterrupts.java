package com.lorridor.core.cpu.cpus;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

/**
 * Describes a 56F800x chip to the tool. It sets A/D input frequency limits before the base model
 * starts, and builds a memory map whose RAM and FLASH blocks are sized by getRAMsize and
 * getFLASHsize. Its timing search steps through up to eight combinations of the TMR, SCI and PWM
 * join prescalers. Any join the user picked explicitly stays fixed. A call with an attempt number
 * outside 0 to 7 releases all three switches and reports that no attempt is left.
 */
public class T56F800x_withUserInterrupts extends com.lorridor.core.cpu.cpus.TDSPwithPLLandUserInterrupts {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T56F800x_withUserInterrupts() {
		_init();	}

	public void _copy(T56F800x_withUserInterrupts _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T56F800x_withUserInterrupts dest = new T56F800x_withUserInterrupts();
		dest._copy(this);
		return dest;
	}

    public T56F800x_withUserInterrupts(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
        // Only this constructor turns on FOldPLLalgorithm. The default and NoBean constructors
        // leave it unchanged.
        FOldPLLalgorithm = true;
    }

    public T56F800x_withUserInterrupts(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName),PE_Sts, NoBean);
		_init();
    }

	@Override
	public void initCPUmodel() {
		// These limits are assigned before the superclass call, so they already hold when it runs.
		ADinputFreqLoLimitHz = 100000L /* 100kHz*/;
		ADinputFreqHiLimitHz = 5333334L /* 5.3333 MHz*/;
		 super.initCPUmodel();
	}

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getTotalMemory() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 Result = new  com.lorridor.core.cpu.TMemoryDef();
			{
				 Result.Size = 0x1200000L;
				 Result.WordSize = 16;
			}
			 return  Result;
	}

	@Override
	public com.lorridor.core.cpu.TMemoryDef  getMemoryMap() {
			 com.lorridor.core.cpu.TMemoryDef Result = null;
			 // The first two arguments are start and length. RAM of getRAMsize() appears twice, at
			 // 0 and at 0x1008000.
			 Result= new  com.lorridor.core.cpu.TMemoryDef(0x000000L,getRAMsize(),(byte )16,1,null);
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x00F000L,0x001000L,(byte )16,64,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0xFFFF00L,0x000100L,(byte )16,64,null));
			 // FLASH ends at 0x1002000
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1002000L - getFLASHsize(),getFLASHsize(),
																						(byte )16,8,null));
			 Result.add(new  com.lorridor.core.cpu.TMemoryDef(0x1008000L,getRAMsize(),
																						(byte )16,1,null));
			 return  Result;
	}

	@Override
	public boolean startTimingAttempt( int PokusNo) {
			 boolean Result = false;
			 java.lang.StringBuffer TMRJoinValue = new java.lang.StringBuffer();
			 java.lang.StringBuffer PWMJoinValue = new java.lang.StringBuffer();
			 java.lang.StringBuffer SCIJoinValue = new java.lang.StringBuffer();
			// Pomocne navrhy nastaveni delicek - timer & sci
			 int tmpPokusNoMask = 0;
			
			 TMRJoinValue.setLength(0);SCIJoinValue.setLength(0); PWMJoinValue.setLength(0);
			 // Definice Joinu jsou fixed
			 TInspItem Itm;
			 // For each join item that exists as a TPrscItem, any text other than "Auto select" is
			 // taken as the user's fixed value. The item is marked ExtraSelectPrescalerFixed in
			 // every case, including calls outside the 0 to 7 range.
			 Itm = findBySymbol("TMR_Join");
			if ( (Itm!=null) && (Itm instanceof TPrscItem))   
			{
				// Uzivatel uroven definoval nebo autoselect;
				if ( !( ("Auto select".contentEquals(Itm . getText() ))))   
				{
					TMRJoinValue.setLength(0); TMRJoinValue.append((Itm . getText() ));
				}
				 ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
			}
			 Itm = findBySymbol("SCI_Join");
			if ( (Itm!=null) && (Itm instanceof TPrscItem))  
			{
			
				if ( !( ("Auto select".contentEquals(Itm . getText() ))))   
				{
					SCIJoinValue.setLength(0); SCIJoinValue.append((Itm . getText() ));
				}
				 ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
			}
			 Itm = findBySymbol("PWM_Join");
			if ( (Itm!=null) && (Itm instanceof TPrscItem))   {
			
				if ( !( ("Auto select".contentEquals(Itm . getText() ))))   
				{
					PWMJoinValue.setLength(0); PWMJoinValue.append((Itm . getText() ));
				}
				 ((TPrscItem) Itm).ExtraSelectPrescalerFixed = true;
			}
			
			 // Na zaklade pokusu nastavim jednotlive delicky
			if ( (PokusNo >=0) && (PokusNo <=7))
			{
				// Only joins left empty take their value from the attempt number. Bit 0 chooses
				// TMR, bit 1 chooses SCI and bit 2 chooses PWM, each picking index 0 or 1. For
				// example, 5 (binary 101) gives TMR index 1, SCI index 0 and PWM index 1. When a
				// join is user-fixed, several attempt numbers give the same combination.
				if ( (TMRJoinValue.length() == 0))   
				{
					 tmpPokusNoMask = PokusNo & 1;
					 TMRJoinValue.setLength(0); TMRJoinValue.append(Mdsp_pred.TMR_JOIN_VALUES[(tmpPokusNoMask!=0  ? 1 : 0)]);
				}
				if ( (SCIJoinValue.length() == 0))   
				{
					 tmpPokusNoMask = PokusNo & 2;
					 SCIJoinValue.setLength(0); SCIJoinValue.append(Mdsp_pred.SCI_JOIN_VALUES[(tmpPokusNoMask!=0  ? 1 : 0)]);
				}
				if ( (PWMJoinValue.length() == 0))   
				{
					 tmpPokusNoMask = PokusNo & 4;
					 PWMJoinValue.setLength(0); PWMJoinValue.append(Mdsp_pred.PWM_JOIN_VALUES[(tmpPokusNoMask!=0  ? 1 : 0)]);
				}
				// If a switch cannot be set, the method throws instead of returning false, because
				// false is kept to mean that the attempts are exhausted.
				if (!( setPrescalerSwitch( TMRJoinValue.toString(),"TMR_Join")))  
				{
					throw ExceptionDelphi . Create("internal error, presc TMR_Select/Join");
				}
				if (!( setPrescalerSwitch( SCIJoinValue.toString(),"SCI_Join")))  
				{
					throw ExceptionDelphi . Create("internal error, presc SCI_Select/Join");
				}
				if (!( setPrescalerSwitch( PWMJoinValue.toString(),"PWM_Join")))  
				{
					throw ExceptionDelphi . Create("internal error, presc PWM_Select/Join");
				}
			 Result = true;
			}
			
			else
			{
				
				// An out-of-range attempt releases all three switches, and any release failure
				// throws. The false result then ends the caller's search.
				if (!( releasePrescalerSwitch("TMR_Join")))   { throw ExceptionDelphi . Create("internal error, presc"); }
				if (!( releasePrescalerSwitch("SCI_Join")))   { throw ExceptionDelphi . Create("internal error, presc"); }
				if (!( releasePrescalerSwitch("PWM_Join")))   { throw ExceptionDelphi . Create("internal error, presc"); }
			 Result= false;
			}
			
			 return  Result;
	}
}
