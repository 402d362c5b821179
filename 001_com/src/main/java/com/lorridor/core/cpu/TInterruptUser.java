package com.lorridor.core.cpu;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.runtime.system.TObject;

//------------------------------------------------------------------------	
//	 TInterruptUser		= Class( TObject )
//------------------------------------------------------------------------		
public class TInterruptUser extends TObject{
//------------------------------------------------------------------------	
/*public:*/
	public TInspItem			Item;
	public int					Priority;
	/**
	 * Next links users into a chain of TInterruptUser objects.
	 */
	public TInterruptUser		Next;
	public boolean				UseIfNotUsed;
//------------------------------------------------------------------------
		
	public void _init(){
		// Skips a second run when _init is reached again, e.g. from both a subclass constructor
		// and this one.
		if (_init_called) return;
		super._init();
	}
	public void _copy(TInterruptUser _origin){
		Item = _origin.Item;
		Priority = _origin.Priority;
		// Copies the Next reference, not the chain, so a clone points into the same list as the
		// original.
		Next = _origin.Next;
		UseIfNotUsed = _origin.UseIfNotUsed;
	}
	public Object _clone(){
		TInterruptUser dest = new TInterruptUser();
		dest._copy(this);
		return dest;
	}
	public TInterruptUser(){
		_init();
	}
//--------------------------------------------------------------------------------------------------------------------	
} //end of TInterruptUser class
//--------------------------------------------------- end of procedures -----------------------------------------------
//--------------------------------------------------- end of TInterruptUser class ----------------------------------------
//--------------------------------------------------------------------------------------------------------------------	
//------------------------------------------------- end of unit TInterruptUser -----------------------------------------
