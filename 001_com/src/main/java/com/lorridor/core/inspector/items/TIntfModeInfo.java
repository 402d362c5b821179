package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompnt;
import com.lorridor.runtime.system.TObject;

/**
 * Defaults are: no bean, always required, private scope, required.
 */
public class TIntfModeInfo extends TObject {
	
	 /**
	  * Requirement of a method or event of an inherited component as a script sets it
	  * (see setOptionalValue of TMthdItem and TEvntItem).
	  */
	 public enum OptionalValue { NOT_REQUIRED, DISABLED, REQUIRED }

	 TCompnt         Bean;
	 ComponentItems.TMthdEvntIntfMode   IntfMode;
	 ComponentItems.TMthdEvntScope      IntfScope;
	 boolean             Required;
	 
		 //overrided
	 public void _init()
	 {
			if (_init_called) return;
			super._init();	
	 }
		
	 /**
	  * The bean is shared by reference; the rest are plain values.
	  */
	 public void _copy(TIntfModeInfo _origin)
	 {
	 		Bean = _origin.Bean;
	 		IntfMode = _origin.IntfMode;
	 		IntfScope = _origin.IntfScope;
	 		Required = _origin.Required;
	 	}

	 	public Object  _clone()
	 	{
	 		Object result =  new TIntfModeInfo();
	 		((TIntfModeInfo)result)._copy(this);
	 		return result;
	 	}
	 
	    TIntfModeInfo(){
			  _init();
			  Bean = null;
			  IntfMode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
			  IntfScope = ComponentItems.TMthdEvntScope.mePRIVATE;
			  Required = true;
		 }
	

}
