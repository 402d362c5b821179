/*
 * Manages CPU-level settings of a component: speed-mode selection tied to a main prescaler and a
 * system clock list, typed reads and error marking of inspector properties looked up by symbol,
 * edge and pull selection checks, family-owner resolution, and address translation between shown
 * and internal ranges. Address items register as memory users through set_Memory, and each change
 * rechecks every user against a memory map that is fetched once per check round. FPE_Sts_PrjNode
 * carries the shared state read and written here: the current speed mode, the McuInit and loading
 * flags, and the flag that blocks re-entering the memory check.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.inspector.items.TStrgPrev;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpu extends TCompnt  {


	/**
	 * When true, a speed mode counts as enabled if FSpeedModeList_ListProperty has more children
	 * than the mode's ordinal; otherwise the inherited rule applies.
	 */
	public boolean SpeedModeList ;
	public TListItemFromFile FSpeedModeList_ListProperty;

	public TStringList FSharedPrescList ;
	/**
	 * Address items registered by set_Memory; checkAllMemoryUsers walks them from the last to the
	 * first.
	 */
	public TObjectList FMemoryUsers ;
	/**
	 * A DeltaAddress of zero turns off all shown/internal address translation in getAddr4Disp and
	 * getAddrRangeFromAddrItem.
	 */
	public TAddrChangeDef AddrRangeChange ;
	/**
	 * Indexed by TSpeedModeEx ordinal; a non-null speedHIGH entry selects the prescaler path in
	 * setSpeedMode, and entries are cast to TCpuSpeedModeItem there.
	 */
	public TVrntItem[] MainPrescalerItem ;
	public StringBuffer Family ;
	public StringBuffer FSubFamily ;
	public TStringList UsedPeripheries;
	/**
	 * Non-null only while checkAllMemoryUsers runs; it is asserted null on entry and destroyed and
	 * cleared on exit.
	 */
	public TMemoryDef FMemoryMapCache ;

	public void setSpeedMode(PEtypes.TSpeedModeEx Speed) {
		StringBuffer ModeStr = new StringBuffer() ;
		TStringList List = null;
		int Ind = 0;


		// Re-selecting the current mode does nothing, so the clock is not recomputed.
		if ( FPE_Sts_PrjNode.SpeedMode == Speed )
			return ;
		// The shared prescaler list is created on first use.
		if ( FSharedPrescList == null )
			createSharedPrescList() ;
		// Disabled modes, and modes outside speedHIGH..speedSLOW, are ignored without changing
		// anything.
		if ( ! getSpeedModeEnabled( Speed ) )
			return ;
		if ( MainPrescalerItem[ PEtypes.TSpeedModeEx.speedHIGH.ordinal() ] != null ) {
			ModeStr.setLength(0);
			ModeStr.append( getMainPrescalerValue( Speed ) ) ;
			// An empty prescaler value leaves the mode unchanged.
			if ( ModeStr.length() == 0 )
				return ;
			List = getSystemClockSpeed();
			if ( List != null )
			{
				try {
					// Scans the clock list from the end and matches the whole entry text;
					// setSystemClockSpeed takes a one-based index, so a match at list index 2
					// passes 3, while 0 is passed when there are no prescaler items.
					for( Ind = List.count() ; Ind > 0;)
					{ Ind--  ;
					   if ( new String( List.get(Ind)).contentEquals(ModeStr)  )
						{
							FPE_Sts_PrjNode.SpeedMode = Speed ;
							setSystemClockSpeed(Ind+1);
							if ( MainPrescalerItem[ Speed.ordinal() ] != null )
								((TCpuSpeedModeItem)MainPrescalerItem[ Speed.ordinal() ]).setAdjClck( getSystemClock() / 1000000 ) ;
							break ;
						}
					}
				} finally {
					// The clock list is destroyed even if the search throws.
					List.Destroy();
				}
			}
		}
		else
			{ FPE_Sts_PrjNode.SpeedMode = Speed ; setSystemClockSpeed( 0); }
		// Runs after both branches, including when no clock entry matched and the mode stayed the
		// same.
		updateSharedPrescRequirements() ;
	}

	@Override
	public boolean getSpeedModeEnabled( PEtypes.TSpeedModeEx AMode) {
		boolean Result = false ;
		// Modes ordered before speedHIGH or after speedSLOW are never enabled.
		if(AMode.isLssThan( PEtypes.TSpeedModeEx.speedHIGH ) || AMode.isGtrThan(PEtypes.TSpeedModeEx.speedSLOW ) )
			return false ;
		if ( SpeedModeList )
			Result = FSpeedModeList_ListProperty.FChilds.getCount() > AMode.ordinal() ;
		else
			Result = super.getSpeedModeEnabled(AMode) ;
		return Result ;
	}

	@Override
	public void setSpeedModeEnabled(PEtypes.TSpeedModeEx AMode, boolean Value){
		if ( SpeedModeList ) {
			if ( Value ) {
				// Enabling adds new children until the count exceeds the ordinal: enabling ordinal
				// 2 with no children adds three, so every lower ordinal also becomes enabled.
				while ( FSpeedModeList_ListProperty.FChilds.getCount() <=  AMode.ordinal() )
					FSpeedModeList_ListProperty.newItem() ;
			} else
				if ( FSpeedModeList_ListProperty.FChilds.getCount() >  AMode.ordinal() )
					FSpeedModeList_ListProperty.delItem( AMode.ordinal() ) ;
		} else
			super.setSpeedModeEnabled(AMode, Value);
	}

	public String getFamily4Display() {
		return Family.toString();
	}

	public String getSubFamily4Display() {
		return FSubFamily.toString();
	}

	/**
	 * An unknown symbol is ignored; a known item is set only if it reports no error or its extra
	 * text differs from ErrorStr, so repeated calls with the same message do not set the error
	 * again.
	 */
	public void setPropError( String Symbol, String ErrorStr ) {
		TInspItem Itm = null ;

		Itm = findBySymbol( Symbol.toString() ) ;
		if ( Itm != null )
			if ( ! Itm.getErrorText() || ! new String( Itm.getExtraText() ).contentEquals(ErrorStr) )
				Itm.setError_Externally( ErrorStr.toString() ) ;
	}

	public boolean existsProperty( String Symbol  ) {
		boolean Result = false ;

		// The hash table is used only once initialised; a miss there falls back to a search of
		// PropList, so a symbol not in the table is still found.
		if ( FItemsHashTableInited && FItemsHashTable != null )
			if ( FItemsHashTable.findObject(Symbol.toString()) != null )
				Result = true ;
			else
				Result = PropList.findBySymbol( Symbol.toString() ) != null ;
		else
			Result = PropList.findBySymbol( Symbol.toString() ) != null ;
		return Result ;
	}

	/**
	 * A missing symbol gives false, the same as a disabled property.
	 */
	public boolean isPropertyEnabled( String Symbol  ) {
		boolean Result = false ;
		TInspItem Itm = null ;

		Result = false ;
		Itm = findBySymbol( Symbol.toString() ) ;
		if ( Itm != null )
			Result = Itm.isEnabled() ;
		return Result ;
	}

	public boolean getBoolPropValue( String Symbol  ) {
		boolean Result = false ;
		TInspItem Itm = null ;

		Result = false ;
		Itm = findBySymbol( Symbol.toString());

		// Only TBoolItem and TBoolGrupItem are read; any other type, or a missing symbol, returns
		// false and is logged only in debug mode, and a missing symbol is not logged at all for an
		// unsupported component.
		if ( Itm != null )
		if(Itm instanceof TBoolItem)
		{
			Result = ((TBoolItem)Itm).getValue() ;
		}
		else
		if(Itm instanceof TBoolGrupItem)
		{
				Result = ((TBoolGrupItem)Itm).getValue() ;
		}
		else
		{ if( PEDebug.isFSLdebug())
				addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer("{{INTERNAL}} ").append("Error in property type (not bool): \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		else
		{    if(! isUnsupported())
		 if(PEDebug.isFSLdebug())
			 addError( PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer("{{INTERNAL}} ").append("Property not found: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result ;
	}

	public double getRealPropValue( String Symbol  ) {
		double Result = 0.0 ;
		TInspItem Itm = null ;

		Result = 0.0 ;
		Itm = findBySymbol( Symbol.toString()) ;

		// TIntgItem values are widened to double; other types and missing symbols give 0.0.
		if ( Itm != null )
		if(Itm instanceof TRealItem)
		{
			Result = ((TRealItem)Itm).getValue() ;
		}
		else
		if(Itm instanceof TIntgItem)
		{
			Result = ((TIntgItem)Itm).getValue() ;
		}
		else
		{ if( PEDebug.isFSLdebug())

				addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer("{{INTERNAL}} ").append("Error in property type (not number): \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		else
		{   if(! isUnsupported())
		if( PEDebug.isFSLdebug())

			addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} ").append("Property not found: \"" ).append(  Symbol).append( '\"').toString()) ;
		}
		return Result ;
	}

	public long getIntgPropValue( String Symbol  ) {
		long Result = 0 ;
		TInspItem Itm = null ;

		Result = 0 ;
		Itm = findBySymbol( Symbol.toString()) ;

		// For a TPrscItem the requested value is returned rather than any computed one; other
		// cases give 0.
		if ( (  Itm != null  &&  Itm  instanceof TIntgItem ) )
		Result = ((TIntgItem)Itm).getValue() ;
		else
		if (  (  Itm != null  &&  Itm  instanceof TPrscItem ))
		Result = ((TPrscItem)Itm).getRequestedValue() ;
		else
		{  if(! isUnsupported())
		if(PEDebug.isFSLdebug())

			addError( PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer( "{{INTERNAL}} ").append("Property not found or not integer: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result ;
	}

	public int getInt32PropValue( String Symbol  ) {
		int Result = 0 ;
		TInspItem Itm = null ;

		Result = 0 ;
		Itm = findBySymbol( Symbol.toString()) ;

		// Same lookup as getIntgPropValue, but the cast keeps only the low 32 bits of the long
		// value.
		if ( (  Itm != null  &&  Itm  instanceof TIntgItem ) )
		Result =(int)((TIntgItem)Itm).getValue() ;
		else
		if (  (  Itm != null  &&  Itm  instanceof TPrscItem ))
		Result =(int) ((TPrscItem)Itm).getRequestedValue() ;
		else
		{  if(! isUnsupported())
		if(PEDebug.isFSLdebug())

			addError( PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer( "{{INTERNAL}} ").append("Property not found or not integer: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result ;
	}

	public int getEnumPropValue( String Symbol  ) {
		int Result = 0 ;
		TInspItem Itm = null ;

		Result = 0 ;
		Itm = findBySymbol( Symbol.toString()) ;
		// Reads the index of an enumeration, enumeration group or variant item; a failed lookup
		// also returns 0, the same as the first index.
		if ( (  Itm != null  &&  Itm  instanceof TEnumItem ) )
			Result = ((TEnumItem)Itm).getIndex() ;
		else
		if (  (  Itm != null  &&  Itm  instanceof TEnumGrupItem   ) )
			Result = ((TEnumGrupItem)Itm).getIndex() ;
		else
		if (  (  Itm != null  &&  Itm  instanceof TVrntItem ))
			Result = ((TVrntItem)Itm).getIndex() ;
		else
		{  if(! isUnsupported())
		if(PEDebug.isFSLdebug())
			addError( PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer( "{{INTERNAL}} ").append("Property not found or not enumeration: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result ;
	}

	public int getListPropNumCh( String Symbol  ) {
		int Result = 0 ;
		TInspItem Itm = null ;

		Result = 0 ;
		Itm = findBySymbol( Symbol.toString()) ;
		// Returns the child count of a list item, or 0 when the symbol is missing or not a list.
		if ( (  Itm != null  &&  Itm  instanceof TListItem ) )
			Result = ((TListItem)Itm).FChilds.getCount() ;
		else
		{  if(! isUnsupported())
		if(PEDebug.isFSLdebug())

			addError( PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer( "{{INTERNAL}} ").append("Property not found or not list: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result ;
	}

	public String getStrgPropValue( String Symbol  ) {
		StringBuffer Result = new StringBuffer() ;
		TInspItem Itm = null ;
		Result.setLength(0) ;
		Itm = findBySymbol( Symbol.toString()) ;
		// Only TStrgPrev items are read; any failure returns an empty string.
		if ( (  Itm != null  &&  Itm  instanceof TStrgPrev ) ) {
			Result.setLength(0);
			Result.append( ((TStrgPrev)Itm).getText()) ;
		} else
		{ if(! isUnsupported())
		if(PEDebug.isFSLdebug())

			addError( PEtypes.TErrorType.errINTERNAL_LOG,new StringBuffer( "{{INTERNAL}} ").append("Property not found or not string: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result.toString() ;
	}

	public StringBuffer getTextPropValue( String Symbol  ) {
		StringBuffer Result = new StringBuffer() ;
		TInspItem Itm = null ;

		Result.setLength(0) ;
		Itm = findBySymbol( Symbol.toString()) ;
		// Accepts any item type and returns its display text in a newly made buffer, which is
		// empty on a miss.
		if ( Itm != null ) {
			Result.setLength(0) ;
			Result.append( Itm.getText() ) ;
		} else {
			if(! isUnsupported() &&  PEDebug.isFSLdebug() )
					addError( PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer( "{{INTERNAL}} ").append("Property not found: \"" ).append(  Symbol).append( '\"').toString() ) ;
		}
		return Result ;
	}

	public Cmpnts.TPullMode selectPullMode( String Res,  Cmpnts.TPullMode PullMode, byte[] Access, TInspItem Itm, StringBuffer ErrStr ) {
		// The delegate gets a copy of Access, so the caller's array is not changed by it.
		Access = Access.clone() ;


		ErrStr.setLength(0) ;
		// ErrStr is filled before the decision, whatever the delegate returns.
		ErrStr.append( "Port/pin does not support selected pull resistor" ) ;


		return DevsProc.devsproc_selectPullMode( PullMode, Access ) ;
	}

	public Cmpnts.TEdgeType selectEdge( String Res, Cmpnts.TEdgeType Edge, byte[] Access, StringBuffer ErrStr ) {
	StringBuffer PrphType = new StringBuffer(), UnknownBuf ;
	byte[] ResAttr = new byte[32] ;

	Access = Access.clone() ;
	// Takes the first 32 bytes of the resource's attribute set so they can be compared with an
	// empty set.
	System.arraycopy( getResAttr( Res.toString() ), 0, ResAttr, 0, 32 ) ;
	// Only a resource with no attributes that is also unknown to existRes is rejected early: an
	// empty name gives "not selected yet", any other name is quoted as unknown, and edgeAUTO is
	// returned.
	if ( SYSTEM.MemCmp( ResAttr, new byte[32], 32 ) == 0 ) {
		if ( ! existRes( Res.toString() ) ) {
			if ( Res.length() == 0 ) {
				ErrStr.setLength(0) ;
				ErrStr.append( "Peripheral is not selected yet" ) ;
			} else {
				UnknownBuf = new StringBuffer( "Unknown peripheral/pin: \"" ) ;
				UnknownBuf.append( Res) ;
				UnknownBuf.append( '\"') ;
				ErrStr.setLength(0) ;
				ErrStr.append( UnknownBuf) ;
			}
			return Cmpnts.TEdgeType.edgeAUTO ;
		}
	}
	// A non-empty intersection with the pin-signal set makes the message start with "Pin ";
	// otherwise the quoted peripheral name is used.
	if ( SYSTEM.MemCmp( (byte[]) SYSTEM.MulSet(ResAttr,Devices.CPU_DEVICES_Pin_PinSignal,32), new byte[32],32 ) != 0 ) {
		PrphType.setLength(0) ;
		PrphType.append( "Pin ") ;
	} else
	{
		PrphType.setLength(0) ;
		PrphType.append( new StringBuffer( "Peripheral \"" )) ;
		PrphType.append( Res) ;
		PrphType.append( '\"') ;
	}
	// edgeAUTO gets the "neither edge" message; a specific edge gets the "selected edge" message.
	if ( Edge == Cmpnts.TEdgeType.edgeAUTO ) {
		StringBuffer NoEdgeBuf = new StringBuffer() ;
		NoEdgeBuf.append( PrphType) ;
		NoEdgeBuf.append( " does not support neither rising nor falling edge") ;
		ErrStr.setLength(0) ;
		ErrStr.append( NoEdgeBuf) ;
	} else
	{
		StringBuffer EdgeBuf = new StringBuffer() ;
		EdgeBuf.append( PrphType) ;
		EdgeBuf.append( " does not support selected edge") ;
		ErrStr.setLength(0) ;
		ErrStr.append( EdgeBuf) ;
	}
	return DevsProc.devsproc_selectEdge( Edge, Access ) ;
	}

	@Override
	public TInspItem getFamilyOwner( TStringList AFamily,
			boolean RequiredAllocated, boolean DoCheck, SYSTEM_PPOINTER InComp) {
		TInspItem Result = null ;
		int Ind = 0;
		// InComp is cleared first, so it is null unless one of the searches below sets it.
		InComp.val=null;
		Result = super.getFamilyOwner(AFamily, RequiredAllocated, DoCheck, InComp) ;
		if (Result  == null )
		{
			// When the inherited search finds nothing, used peripheries are scanned from the end;
			// the first one listed in AFamily points InComp at USER_device while the result stays
			// null.
			if(UsedPeripheries!=null)
				for(Ind=UsedPeripheries.count(); Ind>0;)
				{Ind-- ;
					if(AFamily.indexOf(UsedPeripheries.get(Ind)) >=0)
					{
					InComp.val= (TCpuOtherConnections)FPE_Sts_PrjNode.USER_device ;
					return Result;
					}
				}
			InComp.val=null;
			// Otherwise the first signal device, scanned from the end, whose findFamilyOwner
			// returns non-empty text is given through InComp; the returned item is still null.
			if(FPE_Sts_PrjNode.SignalDeviceList!=null)
				for(Ind=FPE_Sts_PrjNode.SignalDeviceList.count(); Ind>0;)
				{ Ind-- ;
				if(((TCpuOtherConnections)FPE_Sts_PrjNode.SignalDeviceList.get(Ind))
				.findFamilyOwner(AFamily).length()!=0)
				{
					InComp.val=(TCompPred)FPE_Sts_PrjNode.SignalDeviceList.get(Ind);
				    return Result;
				}
				}
		}

		return Result ;
	}

	public void checkAllMemoryUsers() {
		int WasUsersCount = 0;
		int Ind = 0;

		// Skipped while a check is already running or the project is loading, so checks started
		// from checkIt_Ex do not nest.
		if(  FPE_Sts_PrjNode.InsideCheckAllMemoryUsers || ((TProject)FPE_Sts_PrjNode.Project).ProjectLoading  )
			return ;
		if ( FPE_Sts_PrjNode.McuInit ) {
			return ;
		}
		// Requires that no cached map is left from an earlier call.
		DelphiSystem.Assert(  FMemoryMapCache == null, "TCpu.checkAllMemoryUsers, FMemoryMapCache = nil" ) ;
		// The memory map is fetched once and shared by all checks in this call.
		FMemoryMapCache = getMemoryMap() ;
		try {
		// The flag is set for each pass and cleared in finally, so an exception cannot leave it
		// on.
		FPE_Sts_PrjNode.InsideCheckAllMemoryUsers = true ;
		// repeated while checking a user adds or removes memory users
		do {
		try {
		FPE_Sts_PrjNode.InsideCheckAllMemoryUsers = true ;
		// Passes repeat until a whole pass leaves the user count the same, e.g. a pass that starts
		// with 4 users and ends with 5 causes another pass.
		WasUsersCount = FMemoryUsers.count() ;
		for( Ind = WasUsersCount ;  Ind > 0;)
		{ Ind-- ;
			((TInspItem)FMemoryUsers.get(Ind)).checkIt_Ex();
             }
		} finally {
		FPE_Sts_PrjNode.InsideCheckAllMemoryUsers = false ;
		}
        } while (  ! ( WasUsersCount == FMemoryUsers.count()  )   );
		} catch( Exception ex )
		{
			// Exceptions are swallowed and printed only in debug mode, and cleanup still runs
			// below.
			if(PEDebug.isFSLdebug())
				ex.printStackTrace() ;
		}
		// Releasing and clearing the cache keeps the entry assertion true for the next call.
		if ( FMemoryMapCache != null ) {
			FMemoryMapCache.destroyAll() ;
			FMemoryMapCache = null ;
		}
	}

	public void deleteAllMemoryUsers() {
		if(FMemoryUsers!=null)
		{
			// Removes users from the front until the list is empty, without starting a memory
			// check.
			while(FMemoryUsers.count()>0)
			{
				FMemoryUsers.delete(0) ;
			}
		}
	}

	public void set_Memory( TInspItem Itm, boolean Changed, boolean Enabled ) {
		int Ind = 0;

		if ( (Itm != null) && (FMemoryUsers != null ) )
		{
			// Registration is ignored while the MCU is being initialised.
			if ( FPE_Sts_PrjNode.McuInit  )
				return ;
			// Itm must be a TAddrItem, or the cast throws ClassCastException.
			TAddrItem AddrItm=(TAddrItem)Itm ;
			if ( Enabled )
			{
				// An item already registered triggers a recheck only when Changed is set; a new
				// item is added and then checked.
				Ind = FMemoryUsers.indexOf(AddrItm)  ;
				if ( Ind >= 0 )
				{if ( Changed )
                       ;
					else
						return;
				}
				else{
					FMemoryUsers.add(AddrItm) ;
				}
			}
			else
			{
				// Disabling an item that was never registered does nothing.
				Ind = FMemoryUsers.indexOf(Itm) ;
				if ( Ind < 0 )
					return;
				else
					FMemoryUsers.delete( Ind ) ;
			}
			// Any added, removed or changed user rechecks every registered user.
			checkAllMemoryUsers() ;
		}
	}

	public String getAddr4Disp( PLongNumber ShowAddrBeg) {
		StringBuffer Result = new StringBuffer() ;
		// Turns an internal address into a shown one in place: with DeltaAddress 0x10000, 0x10020
		// becomes 0x20 and Range2Name is returned, while 0x20 stays as it is and Range1Name is
		// returned.
		if ( AddrRangeChange.DeltaAddress != 0 ) {
			if ( ShowAddrBeg.val >= AddrRangeChange.DeltaAddress ) {
				ShowAddrBeg.val = ShowAddrBeg.val - AddrRangeChange.DeltaAddress ;
				Result.setLength(0) ;
				Result.append( AddrRangeChange.Range2Name) ;
			} else
			{
				Result.setLength(0) ;
				Result.append( AddrRangeChange.Range1Name) ;
			}
		} else
		{
			// Without a delta the address is unchanged and the area name is empty.
			Result.setLength(0) ;
		}
		return Result.toString() ;
	}

	public void getAddrRangeFromAddrItem( TInspItem Itm, TInternAndShownAddrRange ISAddr ) {
		DelphiSystem.Assert(  Itm  instanceof TAddrItem, "TCpu.getAddrRangeFromAddrItem, Itm is TAddrItem" ) ;
		ISAddr.ShowAddrBeg = ((TAddrItem)Itm).getAddr() ;
		ISAddr.ShowAddrEnd = ((TAddrItem)Itm).getEndAddr() ;
		ISAddr.InternAddrBeg = ISAddr.ShowAddrBeg ;
		ISAddr.InternAddrEnd = ISAddr.ShowAddrEnd ;
		// The item is moved into the second range if any one of these holds: its declared area is
		// Range2Name; type masks are set, the type without bit 0x1000 has all required bits and no
		// forbidden ones; its start is at or above DeltaAddress; or its start lies within the page
		// range.
		if ( AddrRangeChange.DeltaAddress != 0 ) {
			if ( ( (  ((TAddrItem)Itm).FArea.length()  != 0 ) && new String(((TAddrItem)Itm).FArea).contentEquals(AddrRangeChange.Range2Name) ) ||
					( ( AddrRangeChange.AddrTypesRequired != 0  ) || ( AddrRangeChange.AddrTypesForbidden != 0  ) ) &&
					( ( ( ((TAddrItem)Itm).getAddrType() & ( ~0x1000  ) ) & AddrRangeChange.AddrTypesRequired ) == AddrRangeChange.AddrTypesRequired ) &&
					( ( ((TAddrItem)Itm).getAddrType() & AddrRangeChange.AddrTypesForbidden ) == 0 ) || (ISAddr.InternAddrBeg >= AddrRangeChange.DeltaAddress) ||
					( ( ISAddr.InternAddrBeg >= AddrRangeChange.PageStartAddr ) && ( ISAddr.InternAddrBeg <= AddrRangeChange.PageEndAddr ) )
					) {
				// Only the internal range is shifted, e.g. a start of 0x200 inside the page range
				// with delta 0x10000 becomes 0x10200, while the shown range keeps 0x200.
				ISAddr.InternAddrBeg = ISAddr.InternAddrBeg + AddrRangeChange.DeltaAddress ;
				ISAddr.InternAddrEnd = ISAddr.InternAddrEnd + AddrRangeChange.DeltaAddress ;
				((TAddrItem)Itm).ActualArea.setLength(0) ;
				((TAddrItem)Itm).ActualArea.append( AddrRangeChange.Range2Name) ;
			} else
			{
				((TAddrItem)Itm).ActualArea.setLength(0);
				((TAddrItem)Itm).ActualArea.append( AddrRangeChange.Range1Name) ;
			}
		}
	}
}
