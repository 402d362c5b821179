/*
 * Holds the method and event lists of an interface, with a file age and a hint. The constructor
 * takes the lists and summarizes them into two flags: whether any entry uses an owner-related mode
 * and whether any uses an optional mode. Destroy hands each list to
 * Utils_Mem.freeStringsWithObjects through a pointer wrapper.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TInterfaceObject extends TObject {

	
	 int FFileAge;
	 TStringList FEvnts;
	 TStringList FMthds;
	
	
	public boolean AnyMethodOrEventAsOwner; //was meiOWNER_MUST_EXIST, meiOWNER_IF_EXIST or meiSAME_AS_OWNER
	/**
	 * True when any method or event entry has mode meiOPTIONAL_MUST_EXIST or meiOPTIONAL_IF_EXIST;
	 * set by setAnyMethodOrEvent_.
	 */
	public boolean AnyMethodOrEventOptional;
	
	  public StringBuffer Hint;

	//overrided
	public void _init()
	{
		if (_init_called) return;
		super._init();	
		Hint = new StringBuffer();
	}

	public TInterfaceObject() {
		
		_init();
	}
	

	public void _copy(TInterfaceObject _origin)
	{
		FFileAge = _origin.FFileAge;
		// The lists are shared by reference and not duplicated, so Destroy on either object passes
		// the same lists to freeStringsWithObjects.
		FEvnts = _origin.FEvnts;
		FMthds = _origin.FMthds;
		AnyMethodOrEventAsOwner = _origin.AnyMethodOrEventAsOwner;
		AnyMethodOrEventOptional = _origin.AnyMethodOrEventOptional;
		Hint.setLength(0);
		Hint.append(_origin.Hint);
	}

	public Object  _clone()
	{
		Object result =  new TInterfaceObject();
		((TInterfaceObject)result)._copy(this);
		return result;
	}

	
	
	  public TInterfaceObject(int Age, TStringList Methods, TStringList Events, StringBuffer Description) {
		    _init();
		    FFileAge = Age;
		    Hint.setLength(0);
			Hint.append(Description);
		    FMthds = Methods;
		    FEvnts = Events;
		    // The flags are computed once here and do not follow later changes to the lists.
		    setAnyMethodOrEvent_();
		    }
	
	  public void  Destroy() {
		    
		    // The field is wrapped so that the call works on a reference; the field is then
		    // reassigned from val, taking whatever the call left there.
		    SYSTEM_PPOINTER methodsRef = new SYSTEM_PPOINTER(FMthds);
		    Utils_Mem.freeStringsWithObjects(methodsRef);	
		    FMthds = (TStringList)methodsRef.val;
		    
		    
		    
		    SYSTEM_PPOINTER eventsRef = new SYSTEM_PPOINTER(FEvnts);
		    Utils_Mem.freeStringsWithObjects(eventsRef);	
			FEvnts = (TStringList)eventsRef.val;
						
		    super.Destroy();
		    }
	  /**
	   * Resets both flags and scans the methods from last to first, then the events, and stops as
	   * soon as both flags are true. Every list object must be a TInterfaceMthdEvntInfo, or the
	   * cast fails. For example, a method in meiSAME_AS_OWNER mode and an event in
	   * meiOPTIONAL_IF_EXIST mode set the owner flag from the methods and the optional flag from
	   * the events.
	   */
	  public void  setAnyMethodOrEvent_() {
		    int Ind = 0;
		    TInterfaceMthdEvntInfo IntfInfo = null;

		    AnyMethodOrEventAsOwner = false;
		    AnyMethodOrEventOptional = false;
		    if(FMthds != null)
		      {
		      Ind = FMthds.count();
		      while(Ind > 0){
		    	Ind--;
		        IntfInfo = (TInterfaceMthdEvntInfo)FMthds.getObject(Ind);
		        if((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST) 
		         || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_IF_EXIST) 
		         || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER))
		          {
		          AnyMethodOrEventAsOwner = true;
		          if(AnyMethodOrEventOptional)
		            break;
		        }
		         
		        if((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST))
		          {
		          AnyMethodOrEventOptional = true;
		          if(AnyMethodOrEventAsOwner)
		            break;
		          }
		        }
		      }
		     
		    // The events are skipped only when the methods alone already set both flags.
		    if(!AnyMethodOrEventAsOwner || !AnyMethodOrEventOptional)
		      {
		      if(FEvnts != null)
		        {
		        Ind = FEvnts.count();
		        while(Ind > 0){
					Ind--;
					IntfInfo = (TInterfaceMthdEvntInfo)FEvnts.getObject(Ind);
		          if((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST) 
		           || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOWNER_IF_EXIST) 
		           || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER))
		            {
		            AnyMethodOrEventAsOwner = true;
		            if(AnyMethodOrEventOptional)
		              break;
		          }
		           
		          if((IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) || (IntfInfo.Mode == ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST))
		            {
		            AnyMethodOrEventOptional = true;
		            if(AnyMethodOrEventAsOwner)
		              break;
		            }
		          }
		        }
		      }
		    }
	
	
}
