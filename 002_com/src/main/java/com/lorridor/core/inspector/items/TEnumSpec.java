package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

/** 
 * List of string based types of labeled values for EnumItem items. 
 */
public class TEnumSpec extends TTypeSpec
{
/** list of values as seen in UI controls and generated code */ 
public TStringList FItems;
/** list of hints describing each individual value */
public TStringList FHints;
/** symbolic equivalents of values. null means Defines not assigned */
public TStringList FDefines;

//-----------------------------------------------------------------------------------------------------------
public void _init()
{
	if ( _init_called )
		return;
	super._init();
}

public TEnumSpec()
{
	_init(); 
}
//-----------------------------------------------------------------------------------------------------------

public void _copy(TEnumSpec _origin)
{
	super._copy(_origin);
	// The copy gets its own TStringList instances, so destroying either spec leaves the lists
	// of the other intact.
	FItems = copyList(_origin.FItems);
	FHints = copyList(_origin.FHints);
	FDefines = copyList(_origin.FDefines);
}

private static TStringList copyList(TStringList src)
{
	if (src == null)
		return null;
	TStringList dest = new TStringList();
	dest.addStrings(src);
	return dest;
}


public Object _clone()
{
	TEnumSpec dest = new TEnumSpec();
	dest._copy(this);
	return dest;
}
//-----------------------------------------------------------------------------------------------------------
@Override
public void Destroy()
{
	SysUtils.DestroyNotNil(FItems);
	FItems = null;
	SysUtils.DestroyNotNil(FHints);
	FHints = null;
	SysUtils.DestroyNotNil(FDefines);
	FDefines = null;
	super.Destroy();
}

//-----------------------------------------------------------------------------------------------------------
@Override
public void loadSpec(TAbstractStorage Strg, String TypePath)
{
	super.loadSpec(Strg, TypePath);
	
	// The existing items list is reused and cleared rather than replaced.
	if (FItems != null)  FItems.clear(); else FItems=new TStringList();
	Strg.loadText("Items", FItems);
	FItems.internStrings();

	// Hints are dropped and recreated only when a "Hints" section exists.
	SysUtils.DestroyNotNil(FHints); FHints = null;
	if (Strg.isCorrectName("Hints"))
	{	
		FHints=new TStringList();
		Strg.loadText("Hints", FHints);
		FHints.internStrings();
	}	

	if (FDefines != null)
	{
		SysUtils.DestroyNotNil(FDefines);
		FDefines = null;
	}
	
	if (Strg.isCorrectName("Defines"))                                          // create FDefines only if "Defines" section found
	{	
		FDefines = new TStringList();
		Strg.loadText("Defines", FDefines);
		// Defines must match Items one-to-one. On a count mismatch they are discarded, leaving
		// null ("not assigned").
		if (FDefines.count() != FItems.count())  
		{
			SysUtils.DestroyNotNil(FDefines);
			FDefines = null;
			if (PEDebug.isCDEdebug())
				Utils_Console.logConsole_CDE ("Error in TEnumSpec type \"" + TypePath +
									"\", number of items in \"Defines\" differs from real number of items");
		}
		else
		{	
			FDefines.internStrings();
		}	
	}	
	if (FHints != null)                                                         // consistency check between FItems and FHints
	{
		// Surplus hints are trimmed. Fewer hints than items are kept as they are.
		while (FHints.count() > FItems.count())
			FHints.delete(FHints.count() - 1);
	}
}


public void saveSpec(TAbstractStorage Strg)
{
	super.saveSpec(Strg);
 
	Strg.saveText("Items", FItems);
	if (FHints != null) Strg.saveText("Hints", FHints);
	if (FDefines != null) Strg.saveText("Defines", FDefines);
}


/** 
 * Returns true if enumeration can be represented as a two state switch (yes/no, enable/disable) 
 */
public boolean canBeDisplayedAsTwoStateSwitchInGraphicalUI() 
{
	// Exactly two items are needed, each one of the switch words ignoring case. Any mix qualifies,
	// for example "Yes" with "Disabled".
	if (FItems.count() != 2)
		return false;

	for( String item : FItems )
	{
		if( item.equalsIgnoreCase( "yes" ) || 
			item.equalsIgnoreCase( "no" ) || 
			item.equalsIgnoreCase( "enable" ) || 
			item.equalsIgnoreCase( "disable" ) || 
			item.equalsIgnoreCase( "enabled" ) || 
			item.equalsIgnoreCase( "disabled" ))
			continue;
		return false; 	                       // value is not one of the switch words
	}
	return true;
}
}
