/*
 * Holds an interface's method and event lists, its hint text and a file age, plus two summary
 * flags derived from the lists. The lists' entries carry TInterfaceMthdEvntInfo objects whose Mode
 * values drive setAnyMethodOrEvent_, which the full constructor calls so the flags match the lists
 * from the start. Destroy frees both lists together with their attached objects.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TInterfaceObject extends TObject {
	int               FFileAge;
	public StringBuffer       Hint;
	TStringList       FMthds;      // objects = TInterfaceMthdEvntInfo
	TStringList       FEvnts;      // objects = TInterfaceMthdEvntInfo
	public boolean            AnyMethodOrEventAsOwner;
	public boolean            AnyMethodOrEventOptional;

	public TInterfaceObject() { _init(); }
	/**
	 * Lists and flags are taken as references, so both objects then point to the same TStringList
	 * instances, while Hint receives a copy of the origin's text in this object's own buffer
	 * created by _init.
	 */
	public void _copy(TInterfaceObject _origin) {
		FFileAge                 = _origin.FFileAge;
		FEvnts                   = _origin.FEvnts;
		FMthds                   = _origin.FMthds;
		AnyMethodOrEventAsOwner  = _origin.AnyMethodOrEventAsOwner;
		AnyMethodOrEventOptional = _origin.AnyMethodOrEventOptional;
		Hint.setLength(0);
		Hint.append(_origin.Hint);
	}
	public Object _clone() {
		TInterfaceObject dest = new TInterfaceObject();
		dest._copy( this);
		return dest;
	}
	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
		Hint        = new StringBuffer();
	}

	/**
	 * The given lists become this object's own and are freed by Destroy; the flags are computed
	 * last, once both lists are in place.
	 */
	public TInterfaceObject( int Age, TStringList Methods, TStringList Events,
	            		    StringBuffer Description) {
		_init();
		FFileAge = Age;
		Hint.setLength( 0);
		Hint.append( Description);
		FMthds   = Methods;
		FEvnts   = Events;
		setAnyMethodOrEvent_();
	}

	@Override
	public void Destroy() {
		// Each list is freed with its attached objects and the field nulled, so a later
		// setAnyMethodOrEvent_ call sees no lists and leaves both flags false.
		Utils_Mem.freeStringsWithObjects( FMthds); FMthds   = null;
		Utils_Mem.freeStringsWithObjects( FEvnts); FEvnts   = null;
		super.Destroy();
	}

	/**
	 * Both flags are cleared first, then set by scanning methods and then events; the scan stops
	 * as soon as both are true, so an empty or null pair of lists leaves both false.
	 */
	public void setAnyMethodOrEvent_() {
		int Ind          = 0;
		TInterfaceMthdEvntInfo IntfInfo = null;

		AnyMethodOrEventAsOwner  = false;
		AnyMethodOrEventOptional = false;
		if( FMthds!= null) {
			Ind = FMthds.count();
			// Entries are visited from last to first; each entry's object is cast to
			// TInterfaceMthdEvntInfo, so every entry must carry one.
			while (Ind>0) {
				Ind--;
				IntfInfo = (TInterfaceMthdEvntInfo)( FMthds.getObject( Ind));
				if ((IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST) ||
						 (IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOWNER_IF_EXIST)   ||
						 (IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)) {
					AnyMethodOrEventAsOwner=true;
					if( AnyMethodOrEventOptional) return;
				}
				if ((IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) ||
						 (IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST)) {
					AnyMethodOrEventOptional=true;
					if( AnyMethodOrEventAsOwner) return;
				}
			}
		}
		// The events are skipped when the methods alone already set both flags; for example,
		// methods with one OWNER_IF_EXIST entry and events with one OPTIONAL_IF_EXIST entry set
		// the first flag here and the second during the event scan.
		if( AnyMethodOrEventAsOwner && AnyMethodOrEventOptional) return;
		if( FEvnts!= null) {
			Ind = FEvnts.count();
			while (Ind>0) {
				Ind--;
				IntfInfo = (TInterfaceMthdEvntInfo)(FEvnts.getObject( Ind));
				if ((IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOWNER_MUST_EXIST) ||
						 (IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOWNER_IF_EXIST)   ||
						 (IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiSAME_AS_OWNER)) {
					AnyMethodOrEventAsOwner=true;
					if( AnyMethodOrEventOptional) return;
				}
				if ((IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST) ||
						 (IntfInfo.Mode==ComponentItems.TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST)) {
					AnyMethodOrEventOptional=true;
					if( AnyMethodOrEventAsOwner) return;
				}
			}
		}
	}
}
