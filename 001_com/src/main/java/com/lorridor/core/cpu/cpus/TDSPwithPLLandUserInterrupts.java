/*
 * Adds user interrupts to a DSP model with a PLL: interrupt vectors whose special registers
 * include PE_SPEC_USER_INT become extra priority choices for other vectors. initCPUmodel builds
 * FUserInterrupts once, and getIntPriorList, getSelPriorityValue and checkInterrupt read it. Until
 * it is built, those three methods fall back to the inherited behaviour. Each entry packs its
 * vector's fixed priority level times 0x1000 plus a counter into its integer value, and the
 * event-priority methods divide values of 0x1000 or more back down to that level.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TDSPwithPLLandUserInterrupts extends TDSPwithPLL
{
	/**
	 * Entries read "<register value>=<vector name>", or "<register value> Fast=<vector name>" for
	 * fast variants, and each carries the packed integer built in initCPUmodel.
	 */
	public TStringList FUserInterrupts;

	public void _init()
	{
		if(_init_called)
			return;
		super._init();
	}

	public  TDSPwithPLLandUserInterrupts(){
		super();
		_init();
	}

	public  void _copy(TDSPwithPLLandUserInterrupts _origin){
		// The copy gets its own list holding the same entries as the origin.
		super._copy(_origin);		FUserInterrupts = null;
		if (_origin.FUserInterrupts != null)
		{
			FUserInterrupts = new TStringList();
			FUserInterrupts.addStrings(_origin.FUserInterrupts);
		}
	}

	public  Object _clone(){
		TDSPwithPLLandUserInterrupts _dest = new TDSPwithPLLandUserInterrupts();
		((TDSPwithPLLandUserInterrupts)_dest)._copy(this);
		return _dest;
	}

	public  TDSPwithPLLandUserInterrupts(StringBuffer CompName,
			TPE_Sts PE_Sts) {
		super(new StringBuffer().append(CompName), PE_Sts);
		_init();
	}

	public  TDSPwithPLLandUserInterrupts(StringBuffer CompName,
			TPE_Sts PE_Sts, int NoBean) {
		super(new StringBuffer().append(CompName), PE_Sts, NoBean);
		_init();
	}


	public  void initCPUmodel(){
		int SpecInd = 0;
		TStringList SpecRegs = null;
		int Pocet = 0;
		TPLimit Prior = null;

		StringBuffer IntVectName = new StringBuffer();

		TStringList IntVects = null;

		super.initCPUmodel();
		// The assertion lets the list be built only once per object.
		DelphiSystem.Assert(FUserInterrupts == null,"TDSPwithPLLandUserInterrupts.initCPUmodel: FUserInterrupts = nil");
		//  scan list of all interrupt vectors

		IntVects = getRes(Devices.CPU_DEVICES_Interrupt_Reserved,Devices.CPU_DEVICES_Pin_PinSignal,null);
		FUserInterrupts = new TStringList();
		FUserInterrupts.addStrings(IntVects);
		SysUtils.DestroyNotNil(IntVects);
		IntVects=null;

		int IntInd=0;
		// IntInd advances only when an entry is kept; a deleted entry shifts the next one into the
		// same index, and the loop then examines that index again.
		while (IntInd < FUserInterrupts.count())
		{
		    IntVectName.setLength(0);
		    IntVectName.append(FUserInterrupts.get(IntInd));
		    //  check if they are user interrupts

		    SpecRegs = getSpecialRegistersByFunction( IntVectName.toString() , false);
		    SpecInd = SpecRegs.indexOfName("PE_SPEC_USER_INT");
		    if (SpecInd >= 0)
		    {
		        // After this rewrite, getName returns the PE_SPEC_USER_INT register value and
		        // getValue returns the vector name.
		        FUserInterrupts.put(IntInd , new StringBuffer().append( SpecRegs.getValue(SpecInd)).append('=').append(IntVectName).toString());

		        //  get possible selections of interrupt priority
		        SYSTEM_PLONGINT PocetRef = new SYSTEM_PLONGINT(Pocet);
		        Prior = getPriority(IntVectName.toString() ,PocetRef);
		        Pocet = PocetRef.val;

		        // A user-interrupt vector must have exactly one priority choice with a single
		        // fixed level, because that level is packed into its entry.
		        DelphiSystem.Assert((Pocet == 1) && (Prior.getCurFrom() == Prior.getCurTill()) ,"TDSPwithPLLandUserInterrupts.initCPUmodel: (Pocet = 1) and (Prior.getCurFrom = Prior.getCurTill)");
		        //  get corresponding priority interrupt value

		        FUserInterrupts.assignIntVal(IntInd , 0x1000* (int)Prior.getCurFrom() +0x100+IntInd); // local counter instead of interrupt value

		        // With level 3 at index 2 the entry gets 0x3000+0x100+2 = 0x3102. A fast variant
		        // inserted after it gets 0x3202, so both share low byte 2, the index of the normal
		        // entry.
		        if (SpecRegs.indexOfName("PE_SPEC_USER_INT_FAST") >= 0)
		        {
		            FUserInterrupts.insert(IntInd+1, new StringBuffer().append(FUserInterrupts.getName(IntInd)).append(" Fast=").append(IntVectName).toString());

		            FUserInterrupts.assignIntVal(IntInd+1 , 0x1000* (int)Prior.getCurFrom() +0x200+IntInd); // local counter instead of interrupt value

		                // The extra increment steps past the inserted fast entry so that it is not
		                // examined as a vector.
		                IntInd++;

		        }
		        SysUtils.DestroyNotNil(Prior);
		        Prior=null;
		        IntInd++;
		    }
		    else
		    {
		        FUserInterrupts.delete(IntInd);
		    }
		    SpecRegs.Destroy();
		}
	}

	public  void Destroy() {
	    SysUtils.DestroyNotNil(FUserInterrupts);
	    FUserInterrupts = null;
	    super.Destroy();

	}

	public  TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits)
	{
		TStringList Result = null;
		int IntInd=0;
		StringBuffer IvName=new StringBuffer();

		Result = super.getIntPriorList(IntName.toString(),Pocet,Limits);

		// Choices are added only when user interrupts exist and the vector's
		// PE_SPEC_USES_USER_INT_PRIOR lookup does not return "#"; otherwise the inherited list is
		// returned unchanged.
		if ((FUserInterrupts != null) && (FUserInterrupts.count() > 0) && (!"#".contentEquals(getSpecialRegisterByFunction(IntName.toString(), "PE_SPEC_USES_USER_INT_PRIOR", true))))
		    {
		        //  add interrupt priorities

		        for(IntInd=0;IntInd <= FUserInterrupts.count()-1 ;IntInd++)
		        {
		            // Each entry becomes "<level> (<name>)"; for example, value 0x3102 with name N
		            // gives "3 (N)", the form that getSelPriorityValue parses back.
		            IvName.setLength(0);
		            IvName.append(FUserInterrupts.getName(IntInd));
		            //  create priority description

		            Result.add( String.valueOf(FUserInterrupts.getIntVal(IntInd) / 0x1000) + " ("+ IvName + ')');
		        }
		        return Result;
		    }
		    else return Result;
	}

	public  int getSelPriorityValue(String Priority, int Pocet,  TPLimit  Limits)
	{
		int PP=0;
		int IntInd=0;

		// Only text ending in ')' can be a user-interrupt choice; any other text, or a name not in
		// the list, goes to the inherited mapping.
		if ((FUserInterrupts != null) && (Priority.length() != 0) && (Priority.charAt(Priority.length()-1) == ')'))
		{
		    // PP is the 1-based position of '(' (0 when absent), so the copy starts after it and
		    // takes length()-PP-1 characters, stopping before the final ')'. For "3 (AB)", PP is 3
		    // and the copy yields "AB".
		    PP = 1+ Priority.indexOf("(");

		    if (PP > 0)
		    {
		        IntInd = FUserInterrupts.indexOfName(SYSTEM.Copy(new StringBuffer(Priority), PP+1, Priority.length() - PP -1).toString());

		        if (IntInd >= 0)
		            return FUserInterrupts.getIntVal(IntInd);
		    }
		}
		return super.getSelPriorityValue(Priority.toString(),Pocet, Limits);
	}

	public  int getSameAsIntEventPriority( int Pocet, TPLimit  Limits, int  IntrPriority)
	{
		int Result=0;
	  // A packed user-interrupt value maps to one above its level; for example, 0x3102 gives 3+1 =
	  // 4.
	  if (IntrPriority >= 0x1000)
	    Result =(IntrPriority / 0x1000)+1;
	  else
	    Result = super.getSameAsIntEventPriority(Pocet,Limits,IntrPriority);
	    return Result;
	}

	public  boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority)
	{
		DelphiSystem.Assert(EventPriority <= 9,"TDSPwithPLLandUserInterrupts.isEventPriorGtrThanIntrPrior: EventPriority <= 9");
		    // A packed value is reduced to its level before the inherited comparison; for example,
		    // 0x3102 becomes 3.
		    if (IntrPriority >= 0x1000) IntrPriority /= 0x1000;
		       return super.isEventPriorGtrThanIntrPrior(EventPriority, IntrPriority);
	}

	public  java.lang.String checkInterrupt(TInspItem Item, String IntDevice)
	{
		StringBuffer Result=new StringBuffer();
		int IntInd=0, INDEX=0, Ind=0, UserInt=0;
		TInspItem [] UserInterruptsUsedBy=new TInspItem[2048];
		int tmpI=0;

		TInterruptUser  IntrUser=null;
		Result.setLength(0);

		Result.append(super.checkInterrupt(Item, IntDevice.toString()));

		if (Result.length() != 0)
			return Result.toString();

		IntInd = InterruptUsers.indexOf(IntDevice.toString());

		if ((IntInd < 0) || (FUserInterrupts == null) || (FUserInterrupts.count() <= 0))
			return Result.toString();

		tmpI=FUserInterrupts.count();
		// One slot per list entry; this replaces the 2048-element array allocated above.
		UserInterruptsUsedBy = new TInspItem[tmpI];

		Ind = 0;

		// visit all other interrupt users first, the checked one last
		for(INDEX=InterruptUsers.count();INDEX>=0;)
		{
			// The order is the same as in the fast-interrupt check: all other vectors first, then
			// IntInd at INDEX -1, so only the checked vector can trigger the clash below.
			if (--INDEX < 0)
			{
				Ind = IntInd;
			}
			else if (INDEX == IntInd)
					continue;
			else
				Ind = INDEX;
			IntrUser = (TInterruptUser)InterruptUsers.getObject(Ind);
			while (IntrUser != null)
			{
				if (IntrUser.Priority >= 0x1000)
				{
					// The low byte is the counter stored by initCPUmodel; for example, 0x3202
					// gives slot 2. An out-of-range slot is ignored and the chain walk continues.
					UserInt = IntrUser.Priority & 0xFF;
					if (UserInt < FUserInterrupts.count())
					{
						// The chain stops at its first in-range user-interrupt entry; the error
						// message names the clashing entry by its vector-name part.
						if ((UserInterruptsUsedBy[UserInt] != null) && (Ind == IntInd))
						{
							Result.setLength(0);
							Result.append("User interrupt ");
							Result.append(FUserInterrupts.getValue(UserInt));
							Result.append(" priority sharing error, it is already used by another interrupt vector");

							return Result.toString();
						}
						UserInterruptsUsedBy[UserInt] = IntrUser.Item;

						IntrUser=null;
					}
					else
						IntrUser = IntrUser.Next;

				}
				else
					IntrUser = IntrUser.Next;
			}
		}
		return Result.toString();

	}



}
