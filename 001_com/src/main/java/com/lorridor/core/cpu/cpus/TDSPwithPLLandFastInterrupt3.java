/*
 * Adds fast-interrupt priorities to a DSP model with a PLL. getIntPriorList offers three extra
 * choices, and getSelPriorityValue turns them into the codes 0x1000, 0x1001 and 0x1111. The two
 * check methods then reject bad uses of those codes. Both checks run the inherited check first and
 * return its message unchanged when it is non-empty.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class TDSPwithPLLandFastInterrupt3 extends TDSPwithPLL
{

	public void _init()
	{
		if(_init_called)
			return;
		super._init();
	}

	public  TDSPwithPLLandFastInterrupt3(){
		super();
		_init();
	}

	public  void _copy(TDSPwithPLLandFastInterrupt3 _origin){
		super._copy(_origin);

	}

	public  Object _clone(){
		TDSPwithPLLandFastInterrupt3 _dest = new TDSPwithPLLandFastInterrupt3();
		((TDSPwithPLLandFastInterrupt3)_dest)._copy(this);
		return _dest;
	}

	public  TDSPwithPLLandFastInterrupt3(StringBuffer CompName,TPE_Sts PE_Sts)
	{
		super(new StringBuffer().append(CompName),PE_Sts);		_init();
	}

	public  TDSPwithPLLandFastInterrupt3(StringBuffer CompName,TPE_Sts PE_Sts,int NoBean)
	{
		super(new StringBuffer().append(CompName),PE_Sts,NoBean);		_init();
	}


	public  TStringList getIntPriorList(String IntName, int Pocet, TPLimit  Limits)
	{
	    TStringList Result = null;

	    Result = super.getIntPriorList(IntName.toString() ,Pocet,Limits);
	    // With no selectable count, or one selection whose limits collapse to a single value, the
	    // inherited list is returned as is; otherwise the three fast choices are appended after
	    // the inherited ones.
	    if ((Pocet == 0) || ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill())))
	        return Result;
	    Result.add("fast interrupt 0".toString());
	    Result.add("fast interrupt 1".toString());
	    Result.add("fast interrupt".toString());
	    return Result;	}

	public  int getSelPriorityValue(String Priority, int Pocet,  TPLimit  Limits)
	{
	    int Result=0;

	    // This is the same single fixed-priority case in which getIntPriorList never offered the
	    // fast names, so the text always goes to the inherited mapping.
	    if ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill()))
	    {
	        Result = super.getSelPriorityValue(Priority.toString() ,Pocet, Limits);
	    }
	    else if ("fast interrupt 0".contentEquals(Priority))
	    {
	        Result = 0x1000;
	    }
	    else if ("fast interrupt 1".contentEquals(Priority))
	    {
	        Result = 0x1001;
	    }
	    else if ("fast interrupt".contentEquals(Priority))
	    {
	        Result = 0x1111;
	    }
	    else
	    {
	        Result = super.getSelPriorityValue(Priority.toString() ,Pocet, Limits);
	    }
	       return Result;
	}

	public  java.lang.String checkInterrupt(TInspItem Item, String IntDevice)
	{
		    StringBuffer Result=new StringBuffer();
		    TInspItem FastPriorItem0=null, FastPriorItem1=null;
		    int INDEX=0, Ind=0, IntInd=0;

		    TInterruptUser IntrUser=null;
		    Result.setLength(0);

		    Result.append(super.checkInterrupt(Item, IntDevice.toString()));


		    if (Result.length() != 0) return Result.toString();

		    // Only a device registered in InterruptUsers is checked; an unknown device passes with
		    // an empty result.
		    IntInd = InterruptUsers.indexOf(IntDevice.toString());
		    if (IntInd < 0) return Result.toString();
		    FastPriorItem0 = null;
		    FastPriorItem1 = null;

		    Ind = 0;
		    // visit all other interrupt users first, the checked one last
		    for( INDEX=InterruptUsers.count() ; INDEX>=0;)
		    {
		        // INDEX starts at count() and is decremented before use, so it visits count()-1
		        // down to 0 while skipping IntInd, then at -1 visits IntInd itself and the loop
		        // ends. For example, with count 3 and IntInd 1 the order is 2, 0, 1.
		        if (--INDEX < 0)
		        {
		            Ind = IntInd;
		        }
		        else if (INDEX == IntInd)
		            continue;
		        else
		            Ind = INDEX;
		        IntrUser = (TInterruptUser)InterruptUsers.getObject(Ind);
		        // A chain is walked until its first entry with code 0x1000 or 0x1001; that entry
		        // claims its slot and setting IntrUser to null ends the chain, so later entries in
		        // that chain are not examined.
		        while (IntrUser != null)
		        {
		            if (IntrUser.Priority == 0x1000)
		            {
		                // A clash is reported only while the checked vector is visited; since it
		                // comes last, a filled slot can only have been claimed by another vector.
		                if ((FastPriorItem0 != null) && (Ind == IntInd))
		                {
		                    Result.setLength(0);
		                    Result.append("Fast interrupt 0 priority sharing error, it is already used by another interrupt vector");

		                    return Result.toString();
		                }
		                FastPriorItem0 = IntrUser.Item;

		                IntrUser=null;
		            }
		            else if (IntrUser.Priority == 0x1001)
		            {
		                if ((FastPriorItem1 != null) && (Ind == IntInd))
		                {
		                    Result.setLength(0);
		                    Result.append("Fast interrupt 1 priority sharing error, it is already used by another interrupt vector");

		                    return Result.toString();
		                }
		                FastPriorItem1 = IntrUser.Item;

		                IntrUser=null;
		            }
		            else

		                IntrUser = IntrUser.Next;
		        }
		    }
		  return Result.toString();
	}

	public  String checkSharedIntPriors(TInspItem IV1Itm,TInspItem IV2Itm)
	{
		  StringBuffer Result=new StringBuffer();
		  Result.setLength(0);
		  Result.append(super.checkSharedIntPriors(IV1Itm, IV2Itm));
		  if ((Result.length() == 0) && (IV1Itm instanceof TIntrItem) && (IV2Itm instanceof TIntrItem))
		  {
		   if ((((TIntrItem)IV1Itm).FIntPriority != null) && (((TIntrItem)IV2Itm).FIntPriority != null))
		   {
		    // Only bit 0x1000 is compared. 0x1000, 0x1001 and 0x1111 all have it, so pairing any
		    // two of them passes, while pairing one with a value lacking the bit fails.
		    if ((((TIntrItem)IV1Itm).FIntPriority.FSelPriority & 0x1000) != (((TIntrItem)IV2Itm).FIntPriority.FSelPriority & 0x1000))
		    {
		     Result.setLength(0);
		     Result.append("Error in selected interrupt priority for shared interrupt routines, fast interrupt must be handled separatelly.");

		    }
		   }
		  }
		   return Result.toString();
	}

}
