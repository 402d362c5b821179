/*
 * Holds one interrupt request entry: the inspector item that owns it, a requested priority, a
 * flag, and a Next reference that lets entries be chained into a singly linked list. The
 * constructor runs _init, whose guard returns early once initialization has already run, and
 * _clone builds a fresh entry and fills it through _copy.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.runtime.system.TObject;

//------------------------------------------------------------------------	
//	 TInterruptUser		= Class( TObject )
//------------------------------------------------------------------------		
public class TInterruptUser extends TObject{
//------------------------------------------------------------------------	
/*public:*/
	public TInspItem			ownerItem;
	public int					reqPriority;
	/**
	 * Link to the following entry in a chain; null ends the chain.
	 */
	public TInterruptUser		Next;
	public boolean				useIfNotUsed;
//------------------------------------------------------------------------
		
	public void _init(){
		if (_init_called) return;
		super._init();
	}
	public void _copy(TInterruptUser _origin){
		ownerItem = _origin.ownerItem;
		reqPriority = _origin.reqPriority;
		// Next is copied as a reference, so a clone points at the same following entry as its
		// origin and joins that chain rather than copying it.
		Next = _origin.Next;
		useIfNotUsed = _origin.useIfNotUsed;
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
