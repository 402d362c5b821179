package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.inspector.items.TIncludeItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.items.TStrgItem;
import com.lorridor.core.inspector.items.TStrgPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TCompnt extends TCompPred {
	public boolean FItemsHashTableInited;
	public HashPExMap FItemsHashTable;
	public TObjectList FItemsNotInHashTable;
	public TStringList FItemsWithRequiredValue;
	public TObjectList InhrItmsList;
	public StringBuffer FUnsupportedBeanCompName;
	public boolean FCheckTimingFlag;
	public TPropList PropList;
	public TMthdList MthdList;
	public TEvntList EvntList;
	public TInspItem[] SpeedItems;
	private static int[] $SWITCH_TABLE$com$lorridor$core$inspector$Insp$TReqValResult;

	@Override
	public String getEventLongHint(int Ind) {
		
		StringBuffer Result = new StringBuffer();
		
		boolean Html = false;
		TEvntItem Item = getEvntItem(Ind);
		if ( Item == null ) {
		  Result.setLength(0);
		} else {
		  Html = false;
		  SYSTEM_PBOOLEAN htmlRef = new SYSTEM_PBOOLEAN(Html);
		  String hintText = Item.getShowHint(htmlRef);
		  Html = htmlRef.val;
		  Result.setLength(0);
		  Result.append( hintText );
		}
		
		return Result.toString();
	}
	
	@Override
	public String getEventLongHintHtml(int Ind) {
		
		StringBuffer Result = new StringBuffer();
		
		boolean Html = false;
		TEvntItem Item = getEvntItem(Ind);
		if ( Item == null ) {
		  Result.setLength(0);
		} else {
		  // Html is set to request HTML; the call may clear it. Only when it stays true is
		  // "<HTML>" put before the whole text, including the "Event <symbol>: " prefix.
		  Html = true;
		  SYSTEM_PBOOLEAN htmlRef = new SYSTEM_PBOOLEAN(Html);
		  String hintText = Item.getShowHintEx(htmlRef);
		  Html = htmlRef.val;
		  Result.setLength(0);
		  Result.append( "Event ");
		  Result.append( Item.FSymbol );
		  Result.append( ": " );
		  Result.append( hintText );
		  if ( Html ) {
			StringBuffer htmlBuf = new StringBuffer("<HTML>");
		    htmlBuf.append( Result );
		    Result.setLength(0);
		    Result.append( htmlBuf);
		  }
		}
		
		return Result.toString();
		
		
	}
	
	@Override
	public String getEventModule() { 
		
		StringBuffer Result = new StringBuffer();
		
		TStrgItem Item = null;
		if ( EvntList != null ) {
		  Item = (TStrgItem)EvntList.findBySymbol("EventModule");
		  if ( Item == null ) {
		    Result.setLength(0);
		  } else {
		    Result.setLength(0);
		    Result.append( Item.getText() );
		  }
		} else {
			Result.setLength(0);
		}
		
		return Result.toString();

		
		
	}
	
	@Override
	public void setEventModule(String NewName) {
		
		TStrgItem Item = null;
		if ( EvntList != null ) {
		  Item = (TStrgItem)EvntList.findBySymbol("EventModule");
		  if ( Item != null ) {
		    // Nothing happens without an event list or an EventModule item; NewName must not be
		    // null.
		    Item.setText(NewName.toString() );
		  }
		}
		
		
	}
	
	// With ForEventModule, true when some event belongs to the event module;
	// otherwise true when some event is selected. A CPU always returns true.
	public boolean anyEventSelected(boolean ForEventModule) {
		
		boolean Result = false;
		int Ind = 0;
		
		// These project checks come before the CPU shortcut, so in an McuInit project even a CPU
		// returns false.
		if ( FPE_Sts_PrjNode.McuInit ) return false;
		if ( ForEventModule && ( FPE_Sts_PrjNode.EventModulesUpdate == PEtypes.TOverWriteUserModules.oweDONT_GENERATE ) ) return false;
		Result = true;
		if ( this instanceof TCpu ) return Result;
		Ind = getEventsNum();
		do {
			// The scan runs from the last event down; zero events give false.
			if ( Ind <= 0 ) return false;
			Ind--;
			if ( ForEventModule && isEventInEventModule(Ind) ) { return Result; }
			// An event counts as selected when its selection is at least selALWAYS in the
			// TSelection ordering.
			if ( !ForEventModule && getEventSelected(Ind).isGeqThan(PEtypes.TSelection.selALWAYS ) ) { return Result; }
		} while ( true );		
		
		
	}
	
	// Returns the 'Interrupt handler' event name items that have a name and no required value.
	public TObjectList getISRsItems() {
		TObjectList Result = null;
		int Ind = 0;

		Result = TObjectList.create();
		PropList.getAllItems(Result, false);
		Ind = Result.count();
		// The walk goes backwards so that delete(Ind) never shifts entries not yet visited.
		while (Ind > 0) {
			Ind--;
			if (!((Result.get(Ind) instanceof TEvntName) && (((TEvntName) Result
					.get(Ind)).FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER))
					|| ((TInspItem) Result.get(Ind)).getText().length() == 0) {
				Result.delete(Ind);
			} else if (((TInspItem) Result.get(Ind)).isValueRequired()) {
				Result.delete(Ind);
			}
		}

		return Result;

	}

	@Override
	public TStringList getEventCodePtr(String Event, PEtypes.TEventCodeType EventCodeType) {
		
		TStringList Result = null;
		TEvntItem Item = null;
		
		if ( EvntList != null ) {
		  Item = (TEvntItem)EvntList.findBySymbol(Event.toString() );
		  if ( Item == null ) {
		    Result = null;
		  } else {
		    Result = Item.getEventCodeStrList(EventCodeType);
		  }
		} else {
			Result = null;
		}
		
		return Result;
		
		
	} 
	
	@Override
	public void getEventCode(String Event, PEtypes.TEventCodeType EventCodeType, TStringList Code) {
		
		TEvntItem Item = null;
		
		if ( EvntList != null ) {
		  Item = (TEvntItem)EvntList.findBySymbol(Event.toString() );
		  if ( Item == null ) {
		    // Code is cleared when no event matches, so it never keeps an earlier event's code.
		    Code.clear();
		  } else {
		    Item.getEventCodeInStrList(EventCodeType, Code);
		  }
		} else {
			Code.clear();
		}
		
		
	}
	
	
	@Override
	public void clearEventCode() {
		
	  TInspItem Itm = null;
	  int Ind = 0;
	
	  if ( EvntList != null && EvntList.getCount() > 0 ) {
		Itm = EvntList.getItem(0);
		while ( Itm != null ) {
		  if ( Itm instanceof TEvntItem ) {
		    ((TEvntItem)Itm).clearEventCode();
		  }
		Itm = EvntList.getNextItem(Itm,true);
	    }
	  }
	
	  // InhrItmsList is used without a null check here, unlike EvntList above.
	  Ind = InhrItmsList.count();
	  while ( Ind > 0 ) {
		Ind--;
		Itm = (TInspItem)InhrItmsList.get(Ind);
		if ( Itm.isEnabled() && ((TInhrItem)Itm).getBean() != null ) {
		  ((TInhrItem)Itm).getBean().clearEventCode();
		}
	  }
		
		
	}
	
	@Override
	public TInspItem findBySymbol(String Symb) {
		
		TInspItem Result = null;
		TObjectList Itms = null;
		TObjectList ListItms = null; // List of items without some grup to prevent searching of properties inside this grup
		int LInd = 0, Lists = 0;
		TInspItem Itm = null;

		final int MIN_ITEMS_COUNT_FOR_HASHLIST = 64;
		
		
		StringBuffer CaseSensSymbol = new StringBuffer();
		
		// While a bean is being created, the hash table is neither built nor consulted, so lookups
		// fall through to the linear search below.
		if ( !FPE_Sts_PrjNode.BeanCreating ) {
		 if ( FItemsHashTableInited == false ) {
		  // The flag is set even when no table gets built (64 or fewer properties), so later calls
		  // go straight to the linear search until invalidateSymbolHashTable resets it.
		  FItemsHashTableInited = true;
		  
		  Itms = TObjectList.create();
		  try {
		    PropList.getAllItems(Itms, true);
		    
		    // Use hash table?
		    if ( Itms.count() > MIN_ITEMS_COUNT_FOR_HASHLIST ) {
		 	  FItemsHashTable = HashPExMap.create(false);
		 	  FItemsNotInHashTable = TObjectList.create();
		 	  ListItms = TObjectList.create();
		 	  // Pass 0 hashes the properties already in Itms; passes 1 and 2 refill the emptied
		 	  // Itms with methods, then events.
		 	  for ( Lists = 0; Lists <= 2; Lists++) {
		 		switch ( Lists ) {
		 		case 0 : { break; }
		 		case 1 : { if ( MthdList != null ) { MthdList.getAllItems(Itms, true ); } break; }
		 		case 2 : { if ( EvntList != null ) { EvntList.getAllItems(Itms, true ); } break; }
		 		}
		 		while ( Itms.count() > 0 ) {
				  Itm = (TInspItem)Itms.get(0);
				  // The first item with a given symbol wins. Later duplicates are not stored and
				  // are only logged in debug mode.
				  if ( FItemsHashTable.findObject(Itm.FSymbol.toString() ) != null ) {
					  // Symbols in beans must be unique!
					if ( PEDebug.isCDEdebug()) Utils_Console.logConsole_CDE(new StringBuffer("Duplicated symbol: \"").append(Itm.FSymbol).append("\" in the component ").append(getCompType() ).toString());
				  } else {
				    FItemsHashTable.addObject(Itm.FSymbol.toString(), Itm );
				  }
				  // List items stay searchable only through their own findBySymbol. Their
				  // sub-items are removed from Itms so that they are never hashed at top level.
				  if ( (Itm instanceof TListItem) && !( Itm instanceof TIncludeItem) ) {
				 	((TGrupPrev)Itm).getAllItems(ListItms, true );
				 	LInd = ListItms.count();
				 	while ( LInd > 0 ) {
				 		LInd--;
				 		Itms.delete(Itms.indexOf(ListItms.get(LInd)) );
				 	}
				 	ListItms.clear();
				 	FItemsNotInHashTable.add(Itm);
				  } else if ( Itm instanceof TEvntItem ) { // add 'Name' and 'Priority' items
				    ((TGrupPrev)Itm).getAllItems(ListItms,true);
		
				    LInd = ListItms.count();
				    while ( LInd > 0 ) {
				      LInd--;
			          if ( "Name".contentEquals(((TInspItem)ListItms.get(LInd)).FSymbol) ) {
				    	  FItemsHashTable.addObject(new StringBuffer().append(Itm.FSymbol).append("Name").toString(), ListItms.get(LInd));
				          Itms.delete(Itms.indexOf(ListItms.get(LInd)));
				      } else {
				          if ( "Priority".contentEquals( ((TInspItem)ListItms.get(LInd)).FSymbol ) ) {
					    	  FItemsHashTable.addObject(new StringBuffer().append(Itm.FSymbol).append("Priority").toString(), ListItms.get(LInd));
					          Itms.delete(Itms.indexOf(ListItms.get(LInd)));
					      }
				      }
				    }
				    ListItms.clear();
				  }
				  Itms.delete(0); // Remove the processed first item
			    } // while ( count > 0 )
		        Itms.clear();
		      } // for Lists
		      ListItms.Destroy();
		    } // if Itms.count > MIN_ITEMS_COUNT_FOR_HASHLIST
		  } // try
		  finally 
		{	      Itms.Destroy();
		    }

		 } // FItemsHashTableInited = false
		
		  if ( FItemsHashTable != null ) {
		    Result = (TInspItem)FItemsHashTable.findObject(Symb.toString());
		    if ( Result == null ) {
		      // User can set symbols with different case-sensitivity in the Inspector
		      CaseSensSymbol.setLength(0);
		      CaseSensSymbol.append(FItemsHashTable.convertToCaseSensitiveName(Symb.toString() ) );
		      // An empty conversion means no case variant is known. Only then are list items
		      // searched, last to first. A non-empty conversion is the only retry, and in debug
		      // mode it is reported even when it succeeds.
		      if ( CaseSensSymbol.length() != 0  ) {
		        Result = (TInspItem)FItemsHashTable.findObject(CaseSensSymbol.toString() );
		        if ( PEDebug.isCDEdebug() ) { addError(PEtypes.TErrorType.errINTERNAL, new StringBuffer("Item symbol is not correct (case-sensitive): ").append(Symb).toString()); }
		      } else {
		        LInd = FItemsNotInHashTable.count();
		        while ( LInd > 0 ) {
		          LInd--;
		          Result = ((TInspItem)FItemsNotInHashTable.get(LInd)).findBySymbol(Symb.toString() );
		          if ( Result != null ) break;
		        }
		  	  }
		    }
		    // Once a table exists, the result is returned here, and the "NULL" check and linear
		    // search below are not used.
		    return Result;
		  }
		 } // if ( !FPE_Sts_PrjNode.BeanCreating )
		
		// In the linear search, properties come first, then methods, then events, and the first
		// hit wins.
		if ( "NULL".contentEquals(Symb) ) {
		  Result = null;
		} else {
		  if ( PropList == null ) {
		    Result = null;
		  } else {
		    Result = PropList.findBySymbol(Symb.toString());
		  }
		  if ( Result == null ) {
		    if ( MthdList != null ) {
		      Result = MthdList.findBySymbol(Symb.toString());
		    }
		    if ( Result == null && EvntList != null ) {
		      Result = EvntList.findBySymbol(Symb.toString());
		    }
		  }
		}
		
		return Result;
		
		
	}
	
	
	// Returns the only property whose symbol matches the expression, or null if none or more match.
	public TInspItem findPropertyByRegExprSymbol(String RegExprSymbol) {
		
		TInspItem Result = null;
		TObjectList ItmsList = null;
		TRegExpr RegExpr = null;
		int ItmsInd = 0;
		Result = null;
		if ( PropList != null ) {
		  ItmsList = TObjectList.create();
		  PropList.getAllItems(ItmsList, false);
		  ItmsInd = ItmsList.count();
		  if ( ItmsInd > 0 ) {
		    RegExpr = TRegExpr.create();
		    RegExpr.setExpression(RegExprSymbol.toString() );
		    while ( ItmsInd > 0 ) {
		      ItmsInd--;
              if ( RegExpr.exec((((TInspItem)ItmsList.get(ItmsInd)).FSymbol.toString() )) ) {
		        if ( Result != null ) {
		          return null;
		        } else {
				  Result = (TInspItem)ItmsList.get(ItmsInd);
				}
		      }
		    }
		  }
		}
		return Result;
		
		
	}
	
	public void invalidateSymbolHashTable() {
		
	  // The table is only rebuilt after this reset, so stale symbols remain findable until it is
	  // called.
	  if ( FItemsHashTableInited ) {
	    FItemsHashTableInited = false;
	    SysUtils.DestroyNotNil(FItemsHashTable);
	    FItemsHashTable = null;
	    SysUtils.DestroyNotNil(FItemsNotInHashTable);
	    FItemsNotInHashTable = null;
	  }	
		
	}
	
	
	public String setRequiredItemValue(String Symbol, String Value, String RequiredByInfo, long RegByCompNumb) {

		StringBuffer Result = new StringBuffer();
		TInspItem Itm = null;
		int Ind = 0;

		// "*" with NONE or DSBL releases every tracked item. The walk goes backwards because
		// entries are deleted during it.
		if ( "*".contentEquals(Symbol) && ("$=NONE=$".contentEquals(Value) || "$=DSBL=$".contentEquals(Value)) ) {
		  // Delete selected value of all items and allow user to select other value.
		  Ind = FItemsWithRequiredValue.count();
		  while ( Ind > 0 ) {
		    Ind--;
		    Result.setLength(0);
		    Itm = findBySymbol(FItemsWithRequiredValue.get(Ind));
		    if ( Itm == null ) {
		      FItemsWithRequiredValue.delete(Ind);
		    } else {
		      // With NONE, CPU frequency, prescaler and list items keep their required value; DSBL
		      // releases them too. Either way, requireValue receives "$=NONE=$".
		      if ( !( Itm instanceof TCpuFreqItem) && !(Itm instanceof TPrscItem ) && !( Itm instanceof TListItem ) || "$=DSBL=$".contentEquals(Value) ) {
		        Insp.TReqValResult tmpReqValRes = Itm.requireValue("$=NONE=$", RequiredByInfo.toString(), RegByCompNumb, Result);
				// An entry stays tracked unless the release reports rvrLAST_DELETED.
				if ( tmpReqValRes == Insp.TReqValResult.rvrLAST_DELETED ) {
		          FItemsWithRequiredValue.delete(Ind);
		        }
		      }
		    }
		    // Result is reset for each item, so any message from requireValue fails this
		    // assertion.
		    DelphiSystem.Assert(Result.length() == 0, new StringBuffer("This error message is unexpected, and so it is not handled correctly: ").append(Result).toString() );
		  }
		} else {
		  // A disabled component turns every non-NONE request into a NONE request with empty
		  // RequiredByInfo. The recursion stops because the nested call passes NONE.
		  if ( !getCompEnabled() && !"$=NONE=$".contentEquals(Value) ) {
		    Result.setLength(0);
		    Result.append(setRequiredItemValue(Symbol.toString(), "$=NONE=$", "", RegByCompNumb ));
		  } else {
		    Itm = findBySymbol(Symbol.toString() );
		    if ( Itm != null ) {
		      if ( !getCompEnabled() && !"$=NONE=$".contentEquals(Value) ) {
		    	  DelphiSystem.Assert(false,"TBean.setRequiredItemValue: getCompEnabled or (Value = ITM_VALUE_NOT_REQUIRED)");
		      }
		      Result.setLength(0);
			  Insp.TReqValResult tmpReqValRes =
					  Itm.requireValue(Value.toString(), RequiredByInfo.toString(), RegByCompNumb, Result);
			  // The result decides whether Symbol is added to or dropped from
			  // FItemsWithRequiredValue; the indexOf check keeps it free of duplicates.
			  switch ( $SWITCH_TABLE$com$lorridor$core$inspector$Insp$TReqValResult()[tmpReqValRes.ordinal()] ) {  // Update list of items with required value
			    case 1 :
		        case 2 :
			      if ( FItemsWithRequiredValue.indexOf(Symbol.toString() ) < 0 ) {
			        FItemsWithRequiredValue.add(Symbol.toString() );
			      }
			      break;
		        case 3 :
			      Ind = FItemsWithRequiredValue.indexOf(Symbol.toString() );
			      if ( Ind >= 0 ) {
			        FItemsWithRequiredValue.delete(Ind);
			      }
			      break;
			    case 4 :
			      // A tracked symbol is expected here only after a NONE request; otherwise the
			      // entry is asserted against and then dropped.
			      if ( !"$=NONE=$".contentEquals(Value) ) {
			        Ind = FItemsWithRequiredValue.indexOf(Symbol.toString() );
			        if ( Ind >= 0 ) {
			          DelphiSystem.Assert(false,"Unexpected status of ReqValue");
			          FItemsWithRequiredValue.delete(Ind);
			        }
			      }
			      break;
			    default :
			      DelphiSystem.Assert(false,"TBean.setRequiredItemValue: false");
			  }
		    }
		  }
		}
		return Result.toString();
				
	}
	
	@Override
	public String getCompName() {
		
		StringBuffer Result = new StringBuffer();
		TStrgPrev Item = null;
		
		if ( PropList == null ) {
		  Result.setLength(0);
		} else {
		  // Unsupported beans have no "DeviceName" property and keep their name in
		  // FUnsupportedBeanCompName instead.
		  Item = (TStrgPrev)PropList.findBySymbol("DeviceName");
		  if ( Item == null ) {
		    // UnsupportedBean object has not this property
		    if ( isUnsupported() ) {
		 	  Result.setLength(0);
			  Result.append(FUnsupportedBeanCompName );
		    } else {
		      Result.setLength(0);
		    }
		  } else {
		    Result.setLength(0);
		    Result.append( Item.getTextValue() );
		  }
	    }
		
		return Result.toString();
		
		
	}
	
	@Override
	public boolean setCompName(String NewName) {
		
		TStrgPrev Itm = null;

		if ( PropList != null ) {
		  Itm = (TStrgPrev)PropList.findBySymbol("DeviceName");
		  if ( Itm != null ) {
		    Itm.setText(NewName.toString() );
		  } else if ( isUnsupported() ) {
		    FUnsupportedBeanCompName.setLength(0);
		    FUnsupportedBeanCompName.append(NewName);
	      }
		}
		
		// True is returned even when no name could be stored.
		return true;
	}
	
	@Override
	public boolean getSpeedModeEnabled(PEtypes.TSpeedModeEx Speed) {

		boolean Result = false;
		boolean ItmFound = false;
		TInhrItem InhrItm = null;
		int Ind = 0;
		
		// Only modes from speedHIGH to speedSLOW in the enum ordering are valid; any other mode is
		// reported as disabled.
		if ( Speed.isLssThan(PEtypes.TSpeedModeEx.speedHIGH) || Speed.isGtrThan(PEtypes.TSpeedModeEx.speedSLOW) ) {
		  return false;
		}
		Result = true;
		// SpeedItems is indexed by ordinal. A missing item leaves a non-CPU component enabled for
		// that mode.
		ItmFound = SpeedItems[Speed.ordinal()] != null;
		if ( ItmFound ) {
		  if ( SpeedItems[Speed.ordinal()] instanceof TBoolItem ) {
		    if ( !((TBoolItem)SpeedItems[Speed.ordinal()]).getValue() ) { Result = false; }
		  } else if  ( SpeedItems[Speed.ordinal()] instanceof TBoolGrupItem ) {
		    if ( ! ((TBoolGrupItem)SpeedItems[Speed.ordinal()]).getValue() ) { Result = false; }
		  }
		}
		// Every enabled inherited bean must also allow the mode; the first refusal ends the scan.
		if (Result && (InhrItmsList != null)) {
		  Ind = InhrItmsList.count();
		    do {
			  if ( Ind <= 0 ) break;
		      Ind--;
		      InhrItm = (TInhrItem)InhrItmsList.get(Ind);
		      if ( InhrItm.getBean() != null && InhrItm.isEnabled() && (!InhrItm.getBean().getSpeedModeEnabled(Speed) ) ) {
				Result = false;
			    break;
			  }
		    } while ( true );
		}
		  
		if ( !ItmFound ) {
		  // A CPU without the speed mode item does not support the mode
		  if ( this instanceof TCpu ) {
		    Result = false;
		  }
		}
		  
		return Result;
		
		  
		
	}
	
	@Override
	public void setSpeedModeEnabled(PEtypes.TSpeedModeEx Speed, boolean Ena) {
		
		StringBuffer Smb = new StringBuffer();
		TObjectList List = null;
		int Ind = 0;
		
		if ( PropList != null ) {
		  Smb.setLength(0);
		  // For example, the symbol is the CAP_SPEED_MODE_NAME entry for the mode followed by
		  // "Speed".
		  Smb.append(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]);
		  Smb.append("Speed");
		  List = TObjectList.create();
		  try {
		    PropList.getAllItems(List, false);
		    Ind = List.count();
		    while ( Ind > 0 ) {
		      Ind--;
		  	  // Every property whose symbol matches is set. Any match that is not a TBoolItem is
		  	  // cast to TBoolGrupItem.
		  	  if ( new String(((TInspItem)List.get(Ind)).FSymbol).contentEquals(Smb) ) {
		  	    if ( (TInspItem)List.get(Ind) instanceof TBoolItem ) {
		  	      ((TBoolItem)List.get(Ind)).setValue(Ena);
		  	    } else {
		  	      ((TBoolGrupItem)(TInspItem)List.get(Ind)).setValue(Ena);
		  	    }
		      }
		    }
		  } finally {
			  List.Destroy();
		  }
		  
		}
	
	}
	
	public void setCheckTimingFlag(boolean Value) {
		
		TInhrItem Itm = null;
		int Ind = 0;
		TCompnt Bean = null;
		
		// While this project switch is on, the flag cannot change in any bean.
		if ( FPE_Sts_PrjNode.Insp_DisableCheckTimingFlagModifications ) return;
		// Unchanged values stop here. Clearing propagates down to enabled inherited beans and
		// setting propagates up to the predecessor, both before this bean's own flag is stored.
		if ( Value != FCheckTimingFlag ) {
		  if ( !Value ) {
			// uncheck our inheritances.
		    Ind = InhrItmsList.count();
		    while ( Ind > 0 ) {
		      Ind--;
		      Itm = (TInhrItem)InhrItmsList.get(Ind);
		      if ( Itm.isEnabled() && Itm.getBean() != null ) {
		 	    Itm.getBean().setCheckTimingFlag(false);
			  }
		    }
		  } else {
		   // check our predecessors.
		    if ( NodeInfo.Predecessor == true ) {
		      Bean = Beans.getBeanFromItem((TInspItem)NodeInfo.InheritsFrom );
		      if ( Bean != null ) { Bean.setCheckTimingFlag(true); }
		    }
		  }
		  FCheckTimingFlag = Value;
		}
				
	}
	
	public boolean getCheckTimingFlag() {
		
		return FCheckTimingFlag;
		
	}
	
	@Override
	public void setGenerated(boolean Value) {
		
		TInhrItem Itm = null;
		
		// The own state is set first, then pushed to every enabled inherited bean that has a bean.
		super.setGenerated(Value);
		int Ind = InhrItmsList.count();
		while ( Ind > 0 ) {
		  Ind--;
		  Itm = (TInhrItem)InhrItmsList.get(Ind);
		  if ( Itm.isEnabled() && Itm.getBean() != null ) {
		    Itm.getBean().setGenerated(Value);
		  }
		}
		
		
	}
	
	public TInspItem getSharedResItem() {
		
		TInspItem Result = null;
		int Ind = 0;
		
	  // The last TShrdItem in the property list is used.
		Result = null;
		if ( PropList != null ) {
		  Ind = PropList.getCount();
		  do {
	  	   if ( Ind <= 0 ) return Result;
		   Ind--;
		  } while ( !(PropList.getItem(Ind) instanceof TShrdItem) );
		  return (TShrdItem)PropList.getItem(Ind);
		}
		
		return Result;
		

	}
	
	@Override
	public TStringList getSharedResUsers() {
		
		TStringList Result = null;
		
		TShrdItem Itm = (TShrdItem)getSharedResItem();
		if ( Itm != null ) {
		  // Callers get the item's own FUsers list, so changes to it reach the item.
		  Result = Itm.FUsers;
		} else {
		  Result = null;
		}
		
		return Result;
		
		
	}
	
}
