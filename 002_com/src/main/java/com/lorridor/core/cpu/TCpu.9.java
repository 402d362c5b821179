package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.util.Map;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Processor component that merges timing requests from several beans into one requirement per
 * peripheral, and keeps shared prescaler settings keyed by prescaler name.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

    private TStringList FSharedPrescList;
    private TCompntList mergedOwnerTimingItemList = null;
    private Map<String, MergedPartialTimingRequirements> mergedPartialTimingRequirements = null;

    protected String registerPartialTimingRequirement( String peripheralName, TTimingDefinitions timingDef, 
						       double reqTime, double timeLow, double timeHigh, TInspItem tmgItm, byte resolution ) {

	int Ind;

	// An invalid request also drops any earlier request from the same item and marks it inactive
	// before the error is returned.
	if ( reqTime <= 0.0 ) {
	    removePartialTimingRequirement( peripheralName, tmgItm, true);
	    return "Requested conversion time is zero";
	}
	if ( timeLow > timeHigh || reqTime < timeLow || timeHigh < reqTime ) {
	    removePartialTimingRequirement( peripheralName, tmgItm, true);
	    return "Internal error in requested conversion precision interval";
	}

	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );
	if ( tmgReq == null ) {
	    tmgReq = new MergedPartialTimingRequirements( mergedOwnerTimingItemList );
	    tmgReq.requiredKind = timingDef.Kind;
	    this.mergedPartialTimingRequirements.put( peripheralName, tmgReq );
	}
	else if ( tmgReq.timingDefinitions.NumItems == 0 ) {
	    tmgReq.requiredKind = timingDef.Kind;
	}

	// timingDefinitions arrays are 1-based while sourceTimingItems is 0-based, so slot Ind pairs
	// with sourceTimingItems[Ind-1]. The loop stops at the existing slot for tmgItm, or at
	// NumItems+1 when tmgItm has no slot yet.
	for(Ind = 1; Ind <= tmgReq.timingDefinitions.NumItems && tmgReq.sourceTimingItems[Ind-1] != tmgItm; Ind++);
	// Only a new 17th slot fails here; an item that already has a slot can always be updated. This
	// error, like the kind mismatch below, leaves the stored requests unchanged.
	if ( Ind > 16 ) {
	    return "Error: Too many partial timing requests, limit is :" + String.valueOf( 16 );
	}
	if ( tmgReq.requiredKind != timingDef.Kind ) {
	    return "Incompatible timing kind";
	}
	if ( Ind > tmgReq.timingDefinitions.NumItems ) { // no entry for this tmgItm, create it
	    tmgReq.timingDefinitions.NumItems++;
	    tmgReq.sourceTimingItems[Ind-1] = tmgItm;
	}
	tmgReq.timingDefinitions.Items[Ind] = reqTime;
	tmgReq.timingDefinitions.Low[Ind] = timeLow;
	tmgReq.timingDefinitions.High[Ind] = timeHigh;
	// Every change resets Accuracy to 0.0. A null return means the request was stored.
	tmgReq.timingDefinitions.Accuracy = 0.0;

	return null;
    }

    public void removePartialTimingRequirement( String peripheralName, TInspItem tmgItm, boolean inactiveOnly ) {

	int Ind;

	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );

	if ( tmgReq != null ) {
	    assert( tmgReq != null );
	    if ( inactiveOnly ) {
		// remember the item as inactive
		tmgReq.inactiveItems.add( tmgItm );
	    }

	    for( Ind = 1; Ind <= tmgReq.timingDefinitions.NumItems && tmgReq.sourceTimingItems[Ind-1] != tmgItm; Ind++ );
	    if ( Ind <= tmgReq.timingDefinitions.NumItems) { // we have entry for this tmgItm 
		// Closes the gap by shifting later slots down. Example: with NumItems=3, removing slot 1
		// moves Items[2] to Items[1] and Items[3] to Items[2], and sourceTimingItems[1] and [2] to
		// [0] and [1]. NumItems becomes 2.
		for( ; Ind < tmgReq.timingDefinitions.NumItems; Ind++ ) {
		    tmgReq.timingDefinitions.Items[Ind] = tmgReq.timingDefinitions.Items[Ind+1];
		    tmgReq.timingDefinitions.Low[Ind] = tmgReq.timingDefinitions.Low[Ind+1];
		    tmgReq.timingDefinitions.High[Ind] = tmgReq.timingDefinitions.High[Ind+1];
		    tmgReq.sourceTimingItems[Ind-1] = tmgReq.sourceTimingItems[Ind+1-1];
		}
		tmgReq.timingDefinitions.NumItems--;
		// all dependent beans must be updated
		for( Ind = tmgReq.timingDefinitions.NumItems; Ind-- > 0; ) {
		    TCompnt compnt = Beans.getBeanFromItem( tmgReq.sourceTimingItems[Ind] );
		    if ( compnt != null ) {
			compnt.setDirtyTimingFlag( true );
		    }
		}
	    }
	}
	else if ( "*".contentEquals( peripheralName ) && this.mergedPartialTimingRequirements.size() > 0 ) {
	    for( String deviceName : this.mergedPartialTimingRequirements.keySet() ) {
		removePartialTimingRequirement( deviceName, tmgItm, inactiveOnly );
	    }
	}
	else if ( inactiveOnly ) {
	    tmgReq = new MergedPartialTimingRequirements( mergedOwnerTimingItemList );
	    this.mergedPartialTimingRequirements.put( peripheralName, tmgReq );
	    tmgReq.inactiveItems.add( tmgItm );

	}
    }

    /**
     * Indicates if the beans requested different timing of the peripheral than the peripheralAdditionalOwnerItem  
     * 
     * @param peripheralName short name of the peripheral
     * @param peripheralAdditionalOwnerItem bean managing timings of peripherals
     * @return true if there is additional requests by other beans
     */
    public boolean containsAdditionalTimingRequests( String peripheralName, TInspItem peripheralAdditionalOwnerItem ) {

	assert( peripheralAdditionalOwnerItem != null );

	boolean Result = false;
	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );

	if ( tmgReq != null ) {
	    // check, whether invalid records/timing usage was not disabled
	    for( TInspItem item : tmgReq.inactiveItems ) {
		if ( item != peripheralAdditionalOwnerItem)
		    return true;
	    }

	    for(int Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind-- ) {
		if ( tmgReq.sourceTimingItems[Ind-1] != peripheralAdditionalOwnerItem ) {
		    return true;
		}
	    }
	}
	return Result;
    }

    protected void applyMergedPartialTimingRequirements() {

	boolean wasSetTmgToFamDsbl;
	TInspItem ownerItem;

	// Errors are cleared for every record before any timing is applied, so an error set while
	// applying one peripheral is not wiped by a later clear.
	for (MergedPartialTimingRequirements timingReq : this.mergedPartialTimingRequirements.values()) {
	    timingReq.getMergedTmgReqOwnerItem().clearError();
	    timingReq.getAllocationOwnerItem().clearError();
	}

	for( Map.Entry<String, MergedPartialTimingRequirements> entry : this.mergedPartialTimingRequirements.entrySet()) {
	    MergedPartialTimingRequirements tmgReq = (MergedPartialTimingRequirements) entry.getValue();
	    tmgReq.updateTimingKind();

	    ownerItem = this.getResOwnerItem( entry.getKey() );
	    // A peripheral with no resource owner is allocated to this record only for the time of the
	    // timing calculation. checkMergedPartialTimingRequirements releases it. The flag is
	    // restored in finally even if useRes throws.
	    if ( ownerItem == null ) {
		wasSetTmgToFamDsbl = peSts.PrjSetTmngFlgToFamDisabled;
		try {
		    peSts.PrjSetTmngFlgToFamDisabled = true;
		    this.useRes( entry.getKey(), tmgReq.getAllocationOwnerItem() );
		    tmgReq.isTemporaryAllocated = true;
		    assert( !tmgReq.getAllocationOwnerItem().get_Error() );
		}
		finally {
		    peSts.PrjSetTmngFlgToFamDisabled = wasSetTmgToFamDsbl;
		}
	    }
	    this.setTiming2( entry.getKey(), tmgReq.getMergedTmgReqOwnerItem(), tmgReq.timingDefinitions );
	    assert( !tmgReq.getMergedTmgReqOwnerItem().get_Error() );
	}
    }

    protected void checkMergedPartialTimingRequirements() {

	boolean wasSetTmgToFamDsbl;

	for( Map.Entry<String, MergedPartialTimingRequirements> entry : this.mergedPartialTimingRequirements.entrySet()) {
	    MergedPartialTimingRequirements tmgReq = (MergedPartialTimingRequirements) entry.getValue();

	    // When the merged timing cannot be met, each contributing item that has no error of its
	    // own gets a generic one. Items that already report an error keep their own message.
	    if ( !this.getActualTiming2( entry.getKey(),  tmgReq.timingDefinitions) ) {
		for( int Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind-- ) {
		    if ( !tmgReq.sourceTimingItems[Ind-1].get_Error() ) {
			tmgReq.sourceTimingItems[Ind-1].setError_Externally( "Timing configuration failed because of problem(s) in another timing requirement(s)"
									     + this.inCurSpeedModeNameInfo() );
		    }
		}
	    }

	    // Releases the allocation made in applyMergedPartialTimingRequirements, with the same flag
	    // handling.
	    if ( tmgReq.isTemporaryAllocated ) {
		wasSetTmgToFamDsbl = peSts.PrjSetTmngFlgToFamDisabled;
		try {
		    peSts.PrjSetTmngFlgToFamDisabled = true;
		    this.unuseRes( entry.getKey(), entry.getValue().getAllocationOwnerItem() );
		    tmgReq.isTemporaryAllocated = false;
		}
		finally {
		    peSts.PrjSetTmngFlgToFamDisabled = wasSetTmgToFamDsbl;
		}
	    }
	}
    }

    protected long getPartialTimingRequirement(String peripheralName, TTmngItem tmgItm, TTimingDefinitions timingDef ) {

	assert( timingDef != null );
	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );
	// 0 means no result: the peripheral has no record, or the caller's timingDef holds no items.
	if ( tmgReq == null || timingDef.NumItems == 0 ) {
	    return 0;
	}

	for(int Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind-- ) {
	    if ( tmgReq.sourceTimingItems[Ind-1] == tmgItm ) {
		// The result for the item's slot is copied into slot 1 of the caller's timingDef, and its
		// prescaler is returned. -1 is returned if the item has no slot.
		timingDef.Presc[1] = tmgReq.timingDefinitions.Presc[Ind];
		timingDef.Total[1] = tmgReq.timingDefinitions.Total[Ind];
		timingDef.Ctr[1] = tmgReq.timingDefinitions.Ctr[Ind];
		timingDef.CompVal[1] = tmgReq.timingDefinitions.CompVal[Ind];
		timingDef.Over[1] = tmgReq.timingDefinitions.Over[Ind];
		timingDef.Satisfied[1] = tmgReq.timingDefinitions.Satisfied[Ind];
		return tmgReq.timingDefinitions.Presc[Ind];
	    }
	}
	assert( false ) : "Unexpection A/D device for timing results";
	return -1;


    }

    protected TCpuSharedPrescalerSettings findSharedPrescalerSettings( String PrescName, boolean OrCreateNew ) {
	TCpuSharedPrescalerSettings Result;
	int Ind;

	// Preconditions: a non-empty name and an existing list. With OrCreateNew, a missing entry is
	// created and added, so later lookups find it.
	DelphiSystem.Assert( PrescName.length() != 0, "TCpu.findSharedPrescalerSettings, (PrescName <> '')" );
	DelphiSystem.Assert( FSharedPrescList != null, "TCpu.findSharedPrescalerSettings, (FSharedPrescList <> nil)" );

	Ind = FSharedPrescList.indexOf( PrescName );
	if ( Ind < 0 ) {
	    if ( OrCreateNew ) {
		Result = new TCpuSharedPrescalerSettings( getResAttr( PrescName ) );
		FSharedPrescList.addObject( PrescName, Result );
	    }
	    else {
		Result = null;
	    }
	}
	else {
	    Result = (TCpuSharedPrescalerSettings) FSharedPrescList.getObject( Ind );
	}

	return Result;
    }

    public String getCpuSharedPrescalerRequestedValue ( String PrescName ) {
	TCpuSharedPrescalerSettings ShrdPrsc;
	StringBuffer _ErrMsg = new StringBuffer();
	boolean _ReqItm = false;

	ShrdPrsc = this.findSharedPrescalerSettings( PrescName, true );

	_ErrMsg.setLength( 0 );
	// The error message is discarded. Only the requested value string is returned.
	String tmpStr = ShrdPrsc.getUserRequestValue( peSts.SpeedMode, _ErrMsg, null, "", new SYSTEM_PBOOLEAN( _ReqItm ) );
	return tmpStr.toString();
    }

    public double getAdjustedInstructionClock( Types.TSpeedMode speedMode ) {
	TCpuSharedPrescalerSettings setting = findSharedPrescalerSettings( "InstructionClock", false );
	// Returns 0.0 when no "InstructionClock" settings exist or the adjusted value for the mode is
	// "undef".
	return setting != null && !"undef".equals( setting.FAdjExtraInfo[speedMode.ordinal()] ) ?
		Utils_Convert.strToReal( setting.FAdjExtraInfo[speedMode.ordinal()] ) :
		0.0;
    }

    public void setAdjustedSharedPrescalerItem( String prescName, String adjValueStr ) {
	TCpuSharedPrescalerSettings shrdPrsc;
	TPrscItem itemPrsc = null;
	TInspItem item;

	shrdPrsc = findSharedPrescalerSettings( prescName, false );
	if ( shrdPrsc == null ) {
	    // Symbols are tried in this order: the plain name, then the speed mode cap name prefixed
	    // (old speed modes only), then the indexed property symbol appended, then the cap name
	    // appended (old speed modes only). If none is a TPrscItem, nothing is set.
	    item = this.findBySymbol( prescName );
	    if ( item != null && item instanceof TPrscItem ) {
		itemPrsc = (TPrscItem) item;
	    } 
	    else {
		item = peSts.SpeedMode.isOldSpeedMode() 
			? this.findBySymbol( peSts.SpeedMode.getCapName() + prescName )
			: null;
		if ( item != null && item instanceof TPrscItem ) {
		    itemPrsc = (TPrscItem) item;
		}
		else {
		     item = this.findBySymbol( prescName + peSts.SpeedMode.getIndexedPropertySymbol() );
		     if ( item != null && item instanceof TPrscItem ) {
			 itemPrsc = (TPrscItem) item;
		     }
		     else if ( peSts.SpeedMode.isOldSpeedMode() ) {
			 item = this.findBySymbol( prescName + peSts.SpeedMode.getCapName() );
			 if ( item != null && item instanceof TPrscItem ) {
			     itemPrsc = (TPrscItem) item;
			 }
		     }
		 }
	    }
	}
	else {
	    itemPrsc = (TPrscItem) shrdPrsc.getItemForDisplayAdjVals(peSts.SpeedMode);
	}

	if ( itemPrsc != null ) {
	    itemPrsc.setAdjustedValue( peSts.SpeedMode, adjValueStr );
	}
    }

    public void setCpuTimingAttemptPrescaler( final String prescName, SYSTEM_PLONGINT reqValueRef ) {
	TCpuSharedPrescalerSettings shrdPrsc;
	StringBuffer _ErrMsg = new StringBuffer();
	SYSTEM_PBOOLEAN _reqItm = new SYSTEM_PBOOLEAN( false );

	shrdPrsc = this.findSharedPrescalerSettings( prescName, true );
	// The forced value is cleared before the user requests are read, and set to the resulting
	// value afterwards.
	shrdPrsc.FCPUmodelForceReqValue = 0;

	// The first indexed speed mode with a non-empty request wins. If none has one, reqValueRef
	// keeps the caller's value.
	for( Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET ) {
	    String reqValStr = shrdPrsc.getUserRequestValue( speed, _ErrMsg, null, "", _reqItm );
	    if ( reqValStr.length() != 0 ) {
		DelphiSystem.Assert(!shrdPrsc.SelectOrSwitchPresc, "TCpu.setCpuTimingAttemptPrescaler, not ShrdPrsc.SelectOrSwitchPresc");
		reqValueRef.val = SysUtils.StrToInt( reqValStr );
		break;
	    }
	}

	shrdPrsc.FCPUmodelForceReqValue = reqValueRef.val; 

	this.setPrescaler( prescName, this, reqValueRef.val);
    }

    public void setSharedPrescalerFixedInTheCode( String PrescName, boolean SetAndFixed, boolean AllowItem ) {
	TCpuSharedPrescalerSettings ShrdPrsc;

	// Returns silently while no shared prescaler has been registered. Once the list exists, the
	// prescaler itself must be present.
	if ( FSharedPrescList == null ) {
	    return;
	}
	ShrdPrsc = this.findSharedPrescalerSettings( PrescName, false );

	assert( ShrdPrsc != null );

	if ( !AllowItem ) {
	    if ( ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] != null ) {
		DelphiSystem.Assert( false, "Property in processor component not expected for prescaler: " + PrescName 
				     + ", because it is affected by the PEx service" );
	    }
	}
	ShrdPrsc.PrescalerSetAndFixedByTheCode = SetAndFixed;
    }

    public String checkSharedPrescBeanRequirement( final String PrescName, final String Value, TInspItem Item, Types.TSpeedMode SpeedMode, boolean IgnoreConflictErrors ) {
	StringBuffer Result = new StringBuffer();
	TPLimit Limits = null;
	TStringList JoinValues;
	int Pocet = 0, Ind = 0;
	TCpuSharedPrescalerSettings ShrdPrsc;
	boolean _NoCpuReqItem = false;
	TInspItem WasCpuPrscItm, WasCpuPrscItm_High;

	DelphiSystem.Assert( PrescName.length() != 0, "TCpu.checkSharedPrescBeanRequirement, PrescName <> ``" );

	if( this.FSharedPrescList == null ) {
	    return Result.toString();
	}

	// An empty value or "Auto select" is accepted without any check.
	if ( Value.length() != 0 && !"Auto select".equals( Value ) ) { //not avto select
	    JoinValues = new TStringList();
	    try {
		SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT( Pocet );
		Limits = getPrescaler(PrescName, refPocet, "", JoinValues);
		Pocet = refPocet.val;
		if ( JoinValues.count() > 0 ) {
		    if ( JoinValues.indexOf( Value ) < 0 ) {
			return "Invalid source clock name: " + Value;
		    }
		}
		else {
		    if ( Pocet == 0 && !existRes( PrescName ) ) {
			return "Invalid prescaler: " + PrescName;
		    }
		    // A non-numeric value becomes -1. The loop skips ranges that end below the value.
		    // Example: ranges 1..4 and 8..16 with value 6 stop at 8..16, and 8 > 6 makes 6
		    // invalid.
		    Ind = SysUtils.StrToIntDef( Value, -1 );
		    while ( (Pocet > 0) && (Limits.getCurTill() < Ind) ) {
			Limits.incCurPos();
			Pocet--;
		    }
		    if ( Pocet == 0 || Limits.getCurFrom() > Ind ) {
			return "Invalud prescaler value: " + Value;
		    }
		}
	    }
	    finally {
		JoinValues.Destroy();
		if ( Limits != null ) {
		    Limits.Destroy();
		}
	    }

	    ShrdPrsc = this.findSharedPrescalerSettings( PrescName, false );
	    if ( ShrdPrsc == null ) { // Promenna se nepouziva nebo je spravovana jen sama
		return Result.toString();
	    }
	    
	    // Trick for to check unused module in not residing in selected speed mode (only in high speed mode)
	    WasCpuPrscItm = ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()];
	    WasCpuPrscItm_High = ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()];
	    // The items are removed only for the check and must be put back below, whether or not
	    // conflict errors are ignored.
	    if ( Item instanceof TPrscItem ) {
		ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()] = null;
		ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] = null;
	    }

	    // Pouziva se, a Value neni selection.
	    if ( !IgnoreConflictErrors ) {
		SYSTEM_PBOOLEAN refNoCpuReqItem = new SYSTEM_PBOOLEAN( _NoCpuReqItem );
		// Conflict messages are written into Result, which becomes the return value.
		ShrdPrsc.getUserRequestValue( SpeedMode, Result, Item, Value, refNoCpuReqItem );
		_NoCpuReqItem = refNoCpuReqItem.val;
	    } 

	    if ( Item instanceof TPrscItem ) {
		ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] = WasCpuPrscItm_High;
		ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()] = WasCpuPrscItm;
	    }

	} // not Auto select
	
	return Result.toString();
    }

    public String setSharedPrescBeanRequirement(String PrescName, String Value, TInspItem Item, Types.TSpeedMode SpeedMode) {
	StringBuffer Result = new StringBuffer();
	TCpuSharedPrescalerSettings ShrdPrsc = null;
	int Ind = 0;
	boolean AnyChange = false;

	if ( this.FSharedPrescList == null ) {
	    this.createSharedPrescList();
	}

	if ( "*".contentEquals( PrescName ) ) {
	    // The "*" form clears the item's requirement in every prescaler and every indexed speed
	    // mode. It requires an empty Value and the current speed mode.
	    DelphiSystem.Assert( Value.length() == 0, "TCpu.setSharedPrescBeanRequirement, (Value = ')" );
	    DelphiSystem.Assert( SpeedMode == peSts.SpeedMode, "TCpu.setSharedPrescBeanRequirement, (SpeedMode = FPE_Sts^.SpeedMode" );
	    AnyChange = false;
	    for( Ind = this.FSharedPrescList.count(); Ind-- > 0; ) {
		for( Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET ) {
		    DelphiSystem.Assert( this.FSharedPrescList.getObject( Ind ) != null, 
					 "TCpu.setSharedPrescBeanRequirement, TStringsWithMthds(FSharedPrescList).getObject(Ind) <> nil" ); //Get pointer on record
		    if ( ((TCpuSharedPrescalerSettings) this.FSharedPrescList.getObject( Ind )).addBeanRequirement( Spd, "", Item ) ) {
			AnyChange = true;
		    }
		}
	    }
	} // All items
	else {
	    ShrdPrsc = this.findSharedPrescalerSettings( PrescName, true );
	    AnyChange = ShrdPrsc.addBeanRequirement( SpeedMode, Value, Item );
	    ShrdPrsc.getUserRequestValue( SpeedMode, Result, Item, "", new SYSTEM_PBOOLEAN( false ) );
	}

	// Requirements are recomputed only when something changed, the mode is the current one, and
	// the component is enabled.
	if ( AnyChange && SpeedMode == peSts.SpeedMode && this.getCompEnabled() ) {
	    this.updateSharedPrescRequirements();
	}
	return Result.toString();
    }

}
