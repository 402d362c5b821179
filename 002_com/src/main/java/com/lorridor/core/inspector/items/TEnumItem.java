/*
 * Models an enum inspector item that either selects one value of its TEnumSpec or carries a free
 * "custom value" string that overrides that selection. Custom values are supported only when no
 * property model is assigned and the range lo..hi is non-empty. While the custom string is
 * non-empty, text, storage, hints, macro defines and required-value handling all take the custom
 * branch, and check() parses the string into FCustomValue and validates it. The type-assignment
 * mode and the type-changeable flag are kept in step by setTypeAssignment, and loadItem, assign
 * and collectItemConfigurationProblems rely on that pairing.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItemCustValue;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TRequiredValueInfo;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.service.api.internal.PExInspectorEnumItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.UtilsText;

import java.math.BigInteger;
import java.util.Collection;

import mhc.runtime.pas.SYSTEM;

/**
 * PE item representing a list of values selected from <b>TEnumSpec</b> type definition
 */
public class TEnumItem extends TEnumBoolItem_Pred 
implements IPEInspectorEnumItemCustValue, IPEInspectorEnumStyleItem
{
/**
 * The defaults lo=0 and hi=-1 give an empty range, so isCustomValueSupported is false until a
 * range with lo <= hi is loaded or set. FCustomValue is only computed in check() or copied in
 * _copy.
 */
private BigInteger FCustomValueRangeLo = BigInteger.ZERO, FCustomValueRangeHi = BigInteger.ONE.negate (), FCustomValue; 
/**
 * An empty string means no custom value; any non-empty text makes isCustomValueSpecified true
 * while custom values are supported.
 */
private String FCustomValueStr = "";
public InspItms.TEnumTypeAssignment FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_FILE;

//-----------------------------------------------------------------------------------------
public void _init()
{
	if ( _init_called )
		return;
	super._init();
}

public TEnumItem()
{
	_init(); 
}

public void _copy(TEnumItem _origin)
{
	super._copy(_origin);
	FCustomValueRangeLo = _origin.FCustomValueRangeLo;
	FCustomValueRangeHi = _origin.FCustomValueRangeHi;
	FCustomValueStr = _origin.FCustomValueStr;
	FCustomValue = _origin.FCustomValue;
	FTypeAssignment = _origin.FTypeAssignment;
}

public Object _clone()
{
	TEnumItem dest = new TEnumItem();
	dest._copy(this);
	return dest;
}
//-----------------------------------------------------------------------------------------
public TEnumItem(TInspList list)  	 
	{ super(list); _init(); }


@Override 
public void init()
{
	super.init();
}


@Override
public void assign(TPersistent Source)
{
	super.assign(Source);
	if( Source instanceof TEnumItem)  
	{
		// Unlike _copy, assign leaves this item's custom string and parsed value unchanged. The
		// assignment mode goes through setTypeAssignment so the type-changeable flag follows it.
		FCustomValueRangeLo = ((TEnumItem) Source).FCustomValueRangeLo;
		FCustomValueRangeHi = ((TEnumItem) Source).FCustomValueRangeHi;
		setTypeAssignment( ((TEnumItem) Source).FTypeAssignment); 
	}
}


/**
 * Fallback for an unparsable decimal string; being negative it always trips the "expected positive
 * integer" error in check.
 */
final static private BigInteger   DEFAULT_CUSTOM_VALUE = BigInteger.ONE.negate ();

@Override
public String getText()  
{
	if (isCustomValueSpecified ())
	{
		// setText's second branch accepts this same "Custom Value: " prefix back.
		return "Custom Value: " + FCustomValueStr;
	}
	else
	{	
		return super.getText ();
	}
}


@Override 
public void setText (String NewText)
{
	// SYSTEM.Copy is 1-based here: "CustomValue:" is 12 characters, so position 13 starts right
	// after it, and "Custom Value: " is 14, so position 15 does. Example: "Custom Value:  0b101"
	// is trimmed to "0b101". When custom values are unsupported, prefixed text goes to the base
	// setText.
	if (isCustomValueSupported () && NewText.startsWith ("CustomValue:"))
	{
		setCustomValueStr (SysUtils.Trim (SYSTEM.Copy (NewText, 13, NewText.length ())));
	}
	else
	if (isCustomValueSupported () && NewText.startsWith ("Custom Value: "))
	{
		setCustomValueStr( SysUtils.Trim( SYSTEM.Copy( NewText, 15, NewText.length() ) ) );
	}	
	else
	{
		super.setText( NewText );
	}
}


@Override
public void setPropertyModelAutomaticValueAssigned (boolean isAutomatic)
{
	if (isAutomatic)
	{
		// The field is cleared directly, without do_changed, so the item falls back to the
		// model-assigned value.
		FCustomValueStr = "";
	}
	
	super.setPropertyModelAutomaticValueAssigned (isAutomatic);
}


@Override
public String getTextValue() 
{
	if (isCustomValueSpecified())
	{ 
		// A marker, not the value: saveState writes it as EnumSymbVal and stores the real string
		// separately under "CustomValue".
		return "CustomValue";
	}
	else
	{	
		return super.getTextValue();
	}
}


@Override
public void setIndex(int Value)
{
	// Choosing a real index (>= 0) discards the custom value first; a negative index keeps it.
	if ((Value >= 0) && isCustomValueSpecified())
	{
		setCustomValueStr ("");
	}
	
	super.setIndex(Value);
}


@Override
public void makeDefines(TMP_Bindings mpBinding)
{
	super.makeDefines( mpBinding);
	
	if (isCustomValueSpecified())
	{
		// Emits symbol + "_CustomValue" holding the number parsed by the last check, not the raw
		// string.
		mpBinding.addDefine(getSymbol() + "_CustomValue", String.valueOf(FCustomValue));
	}
}


//---------------------------------------------------------------------------------- STORAGE OPERATIONS -------

@Override
public void loadState(TAbstractStorage strg, int options)
{
	// For etaCHG_NOT_IN_PRJ the type is marked unchangeable only for the duration of the base
	// load, then made changeable again.
	if( FTypeAssignment == InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ )
		setTypeChangeAble( false );
	
	super.loadState( strg, options );
	
	if( FTypeAssignment == InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ  )
		setTypeChangeAble( true );
	
	if (strg.isCorrectName("EnumSymbVal"))
	{
		// With an automatic model value, the loaded symbol is dropped. Otherwise it is matched to
		// an index, and match errors are logged only in debug mode.
		FLoadedEnumValueWithoutTypeSpec = strg.loadString("EnumSymbVal", getTextValue());
		
		if (isPropertyModelAutomaticValueAssigned())
		{
			FLoadedEnumValueWithoutTypeSpec = "";
		}	
		else
		if (FTypeAssignment != InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ)
		{
			StringBuffer loadErrMsg = new StringBuffer();
			setIndexFromDefinedValue( FLoadedEnumValueWithoutTypeSpec, false, loadErrMsg );
			FLoadedEnumValueWithoutTypeSpec = "";
			if (PEDebug.isCDEdebug() && loadErrMsg.length () != 0)
			{
				Utils_Console.logConsole_CDE ("Failed to load state of enum item "+
											getItemReferenceStr() + ", " + loadErrMsg);
			}	
		}
		else
		{ 
			// For etaCHG_NOT_IN_PRJ the loaded symbol stays in FLoadedEnumValueWithoutTypeSpec
			// while the type spec is removed.
			setTypeSpec (null);                  // clear the assigned type
	    }
	}
	
	if (isCustomValueSupported())
	{
		// Loaded after the index and routed through setCustomValueStr, so it takes effect only
		// when supported and notifies only on change.
		setCustomValueStr( strg.loadCorrectString("CustomValue", FCustomValueStr));
	}	
}



public void saveState(TAbstractStorage Strg, int options)
{
	if( FTypeAssignment == InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ )
		setTypeChangeAble( false );
	
	super.saveState( Strg, options);

	if( FTypeAssignment == InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ )
		setTypeChangeAble( true );
	
	if (! isPropertyModelAutomaticValueAssigned()) 
	{
		// With a custom value specified, this writes the "CustomValue" marker from getTextValue.
		Strg.saveString("EnumSymbVal", getTextValue());
	}

	if (isCustomValueSpecified())
	{
		Strg.saveString("CustomValue", FCustomValueStr);
	}	
}

@Override 
Types.EnumItemStyle getUI_EnumStyle_Default()
{
	// An explicit style wins. Otherwise a changeable TEnumSpec type takes the style derived from
	// its item list.
	if( uiEnumStyle != null )
		return uiEnumStyle;
	
	if( FTypeSpec != null && 
	    FTypeSpec instanceof TEnumSpec &&  getTypeChangeAble())
		return Types.EnumItemStyle.getDefaultEnumItemStyleForTwoUnchangeableValues( ((TEnumSpec)FTypeSpec).FItems.getItems() );
	return super.getUI_EnumStyle_Default();
}


public void loadItem(TAbstractStorage Strg)	
{
	super.loadItem(Strg);
	// A negative lo is clamped to 0, while hi is taken as stored. Example: lo=-5 and hi=-1 load as
	// 0 and -1, leaving custom values unsupported.
	FCustomValueRangeLo = Strg.loadCorrectBigInteger("CustomValueRangeLo", FCustomValueRangeLo);
	if( FCustomValueRangeLo.compareTo( BigInteger.ZERO ) < 0 )
		FCustomValueRangeLo = BigInteger.ZERO;// reset negative value to default

	FCustomValueRangeHi = Strg.loadCorrectBigInteger( "CustomValueRangeHi", FCustomValueRangeHi);
	
	// A fallback mode is derived from the changeable flag before "TypeAssignment" is read:
	// changeable with BEAN_FILE becomes BEAN_OR_CHG, and unchangeable forces BEAN_FILE.
	// setTypeAssignment then re-syncs the flag with whatever mode was read.
	if (getTypeChangeAble())
	{
		if (FTypeAssignment == InspItms.TEnumTypeAssignment.etaBEAN_FILE)
		{
			FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_OR_CHG;
		}
	}
	else
	{
		FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_FILE;
	}
	String typeAssignmentStr = Strg.loadString( "TypeAssignment", "");
	setTypeAssignment( Utils_Text.string2enum( typeAssignmentStr, InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR, FTypeAssignment));
}

 
public void saveItem(TAbstractStorage Strg, int options)
{
	super.saveItem( Strg, options);
	// The range is clamped before saving but written only while supported, so an empty range
	// stores nothing.
	if( FCustomValueRangeLo.compareTo( BigInteger.ZERO ) < 0 )   // correct negative value
		FCustomValueRangeLo = BigInteger.ZERO;
	
	if (isCustomValueSupported()) 
	{
		Strg.saveBigInteger("CustomValueRangeLo", FCustomValueRangeLo);
		Strg.saveBigInteger("CustomValueRangeHi", FCustomValueRangeHi);
	}	
	// The mode's ordinal indexes the id-string table, so the table order must match the enum
	// declaration.
	Strg.saveString( "TypeAssignment", InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[ FTypeAssignment.ordinal()]);
}


//--------------------------------------------------- END OF STORGE OPERATIONS --------------------------------------------------------

/*
 * Checks the selected value, or, when a custom value is specified, parses FCustomValueStr
 * (decimal or "0b" binary) and checks it against the supported range.
 */	
@Override
public void check() 
{
	// Without a custom value: an automatic value gets only the base check and returns early. A
	// missing type resets the index to -1, an index at or beyond the item count is reset to -1,
	// and a negative index reports "No value selected". Non-automatic items reach super.check in
	// the final else.
	if( !isCustomValueSpecified() ) 	
	{
		if (isPropertyModelAutomaticValueAssigned()) 
		{
			super.check();
			return;
		}

		if (FTypeSpec == null )
		{
			FIndex = -1;
			setError("No type specified");
		}	
		else
		{
			if (FIndex >= ((TEnumSpec)FTypeSpec).FItems.count())
				FIndex = -1;
			if (FIndex < 0) 
				setError("No value selected");
		}
	}	
	
	//..CHECK CUSTOM VALUE if selected	
	
	if( isCustomValueSpecified() )
	{
		if ( FCustomValueStr.startsWith ("0b"))
		{	
			try
			{
				// Copy from position 3 skips the two-character prefix. Example: "0b101" gives
				// "101", which parses to 5. On a parse failure the error is set and FCustomValue
				// falls back to the range low bound.
				String custValWithoutPrefix = SYSTEM.Copy (FCustomValueStr, 3, FCustomValueStr.length () - 2);
				FCustomValue = UtilsText.strToBigInt_Radix (custValWithoutPrefix, Types.TIntgBase.radix2);
			}
			catch (ExceptionDelphi Ex)
			{
				PEDebug.printStackTraceForDebug (Ex);
				
				setError ("Invalid binary value format, " + Ex.getLocalizedMessage ());
				FCustomValue = FCustomValueRangeLo;
			}
		}	
		else
		{	
			// Example: "abc" parses to -1 and fails as a format error. With range 0..10, "12"
			// passes the format test but is reported above the range.
			FCustomValue = SysUtilsReplacement.strToBigIntDef (FCustomValueStr, DEFAULT_CUSTOM_VALUE);
		}
		
		if (FCustomValue.compareTo (BigInteger.ZERO) < 0)
		{	
			setError ("Invalid format of custom value, expected positive integer number");
		}
		else
		if (FCustomValue.compareTo (FCustomValueRangeLo) < 0)
		{	
			setError ("Custom value is below supported range, "+
					  "expected value >= " + String.valueOf(FCustomValueRangeLo));
		}
		else
		if (FCustomValue.compareTo (FCustomValueRangeHi) > 0)
		{	
			setError ("Custom value is above supported range, "+
					  "expected value <= " + String.valueOf(FCustomValueRangeHi));
		}	
		
		// This runs even for in-range values: a custom value is an error unless the owning bean
		// exists and ignores light errors.
		TCompnt compnt = Beans.getBeanFromItem( this );
		if (compnt == null || !compnt.getLightErrorsIgnored())             // use of custom value is possible only if  lightErrorsIgnored == true
		{
			setError("Custom value can be used only if \"Ignore Constraints and non-Critical Errors\" option is turned ON");
		}
	}
	else
	{
		super.check();
	}
}


public BigInteger getCustomValue()
{
	return FCustomValue;
}


public String getCustomValueStr()
{
	return FCustomValueStr;
}

 
public void setCustomValueStr (String newCustValue)                 // combined with ComboGetText  setText
{
	assert (newCustValue != null);
	// No-op when custom values are unsupported or the text is unchanged, so do_changed fires only
	// on a real change.
	if (isCustomValueSupported() && !FCustomValueStr.contentEquals (newCustValue))
	{
		FCustomValueStr = newCustValue;
		do_changed();
	}
}


public boolean isCustomValueSupported()
{	
	// An assigned property model disables custom values whatever the range.
	if (isPropertyModelAssigned ())
	{
		return false;
	}	
	if (FCustomValueRangeLo.compareTo (FCustomValueRangeHi) <= 0)
	{
		return true;
	}	
	return false;
}


public BigInteger getCustomValueRangeLo()
{
	return FCustomValueRangeLo;
}


public void setCustomValueRangeLo( BigInteger newLo )
{
	assert( newLo != null );
	// Requires 0 <= newLo <= hi; any other value throws.
	if( ( newLo.compareTo( BigInteger.ZERO ) ) >= 0 &&
		( newLo.compareTo( FCustomValueRangeHi ) ) <= 0 )
	{
		FCustomValueRangeLo = newLo;
	}
	else
	{
		throw new IllegalArgumentException( "CustomValueRangeLo cannot be set above CustomValueRangeHi");
	}
}


public String setCustomValueRangeLo_FromScript( BigInteger newLo )
{
	assert( newLo != null );
	// Unlike the plain setter, this refuses when custom values are unsupported and reports failure
	// as a message instead of throwing. An empty string means success.
	if( !isCustomValueSupported() )
		return "CustomValue is not supported by the item";
	
	if( newLo.compareTo( BigInteger.ZERO ) >= 0 &&
		newLo.compareTo( FCustomValueRangeHi ) <= 0 )
	{
		FCustomValueRangeLo = newLo;
		return "";
	}
	return "CustomValueRangeLo cannot be set above CustomValueRangeHi";
}


public BigInteger getCustomValueRangeHi()
{
	return FCustomValueRangeHi;
}


public void setCustomValueRangeHi( BigInteger newHi )
{
	assert( newHi != null );
	// The only bound on hi is lo; hi may be any value not below it.
	if( newHi.compareTo( FCustomValueRangeLo ) >= 0 )
	{
		FCustomValueRangeHi = newHi;
	}
	else
	{
		throw new IllegalArgumentException( "CustomValueRangeHi cannot be set below CustomValueRangeLo");
	}
}


public String setCustomValueRangeHi_FromScript( BigInteger NewHi )
{
	assert( NewHi  != null );
	if( !isCustomValueSupported() )
		return "CustomValue is not supported by the item";
	
	// Same rule as setCustomValueRangeHi, but returns a message instead of throwing, and returns
	// "" on success.
	if( NewHi.compareTo( FCustomValueRangeLo ) >= 0 )
	{
		FCustomValueRangeHi = NewHi;
		return "";
	}
	return "CustomValueRangeHi cannot be set below CustomValueRangeLo";
}


public boolean isCustomValueSpecified()
{	
	if (isCustomValueSupported() && FCustomValueStr.length() != 0)
	{	
		return true;
	}
	return false;
}


public void setTypeAssignment( InspItms.TEnumTypeAssignment typeAssignment)
{
	FTypeAssignment = typeAssignment;
	// BEAN_FILE alone means the type is fixed; every other mode makes it changeable.
	// collectItemConfigurationProblems checks this exact relation.
	setTypeChangeAble(typeAssignment != InspItms.TEnumTypeAssignment.etaBEAN_FILE);
}


@Override
public String getInternHintForUI(boolean htmlFormat,  int options) 
{
	// With a custom value, the base hint is built as if nothing were selected, then the real index
	// is put back.
	int WasIndex = FIndex;
	if (isCustomValueSpecified())
	{
		FIndex = -1;
	}
	
	String Result = super.getInternHintForUI( htmlFormat, options);
	
	if (isCustomValueSpecified())
	{
		FIndex = WasIndex;
	}
	return Result;
}


@Override
public Object getPExAPI( int access )
{
	// A new API wrapper bound to this item and the given access level is created on each call.
	return new PExInspectorEnumItemAPI( access, this );
}


@Override
protected String setRequiredValue( String value)
{
	// While a custom value is specified, an incoming required value is not applied and an empty
	// result is returned.
	if ( isCustomValueSpecified () )                       // required value is ignored while a custom value is specified
	{
		return "";
	}
	return super.setRequiredValue( value);
}


@Override
protected void restoreUserValueAfterReqValueRemoved( TRequiredValueInfo reqValueInfo)             
{
	if (! isCustomValueSpecified ())
	{	
		super.restoreUserValueAfterReqValueRemoved( reqValueInfo);
	}
	else
	{
		// The selection stays as it is; only editability is restored, if the item was not
		// read-only before the required value applied.
		if (! reqValueInfo.getWasReadOnly ())
		{
			setReadOnly (false);
		}	
	}	
}


@Override
public void collectItemConfigurationProblems( Collection<TItemConfigurationProblem> problems )
{
	super.collectItemConfigurationProblems( problems );

	// Reports a critical problem when the changeable flag disagrees with "changeable exactly when
	// not BEAN_FILE".
	if( getTypeChangeAble() != 
		( FTypeAssignment != InspItms.TEnumTypeAssignment.etaBEAN_FILE ) )
	{
		problems.add( new TItemConfigurationProblem( TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
										"TypeChangeAble",
										"TypeChangeAble is not consistent with TypeAssignment"));
	}
}
}
