package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TEnumSpec extends TTypeSpec
{

public TStringList FItems;
public TStringList FHints;// hints for items
public TStringList FDefines;// if defined then DefineName will be set by this string properties



public void loadSpec(TAbstractStorage Strg, String TypePath){
    super.loadSpec(Strg, TypePath.toString());
    // The existing list object is cleared and reused rather than replaced.
    if (FItems!=null)
    	FItems.clear();// reuse existing string list
    else
    	FItems = new TStringList();
    Strg.loadText( /*start string*/"Items"/*end string*/, FItems);
    SysUtils.DestroyNotNil(FHints);FHints=null;
    if (Strg.isCorrectName(/*start string*/"Hints"/*end string*/))    {
        FHints = new TStringList();
        Strg.loadText( /*start string*/"Hints"/*end string*/, FHints);
    }
    if (FDefines!=null)    { SysUtils.DestroyNotNil(FDefines);FDefines=null; }
    if (Strg.isCorrectName(/*start string*/"Defines"/*end string*/))    {
    FDefines = new TStringList();
        Strg.loadText( /*start string*/"Defines"/*end string*/, FDefines);
    // Defines must pair one-to-one with Items. On a count mismatch they are dropped entirely and
    // the mismatch is logged in CDE debug.
    if (FDefines.count()!=FItems.count())
    	{
    		SysUtils.DestroyNotNil(FDefines);FDefines=null;
    		if(PEDebug.isCDEdebug())
    			Utils_Console.logConsole_CDE(new StringBuffer(/*start string*/"Error in TEnumSpec type \""/*end string*/).append(TypePath).append(/*start string*/"\", number of items in \"Defines\" differs from real number of items"/*end string*/).toString());
    	}
    }
    if (FHints!=null)
        {// hint count must fit to item count
            // Extra hints beyond the item count are removed. A hint list with fewer entries than
            // items is kept as is.
            while((FHints.count()>FItems.count()))        { FHints.delete( FHints.count()-1); }

        }
}

public void saveSpec(TAbstractStorage Strg){
    super.saveSpec(Strg);
    Strg.saveText( /*start string*/"Items"/*end string*/, FItems);
    if (FHints!=null)    { Strg.saveText( /*start string*/"Hints"/*end string*/, FHints); }
    if (FDefines!=null)    { Strg.saveText( /*start string*/"Defines"/*end string*/, FDefines); }
}

public void Destroy(){
      SysUtils.DestroyNotNil(FItems);FItems=null;
      SysUtils.DestroyNotNil(FHints);FHints=null;
      SysUtils.DestroyNotNil(FDefines);FDefines=null;
      super.Destroy();
}

public TEnumSpec(){super();_init();}
public void _init() { if(_init_called) return; super._init();}
public Object _clone(){TEnumSpec dest = new TEnumSpec();dest._copy(this);return dest;}
/**
 * The copy gets lists of its own with the origin's content.
 */
public void _copy(TEnumSpec _origin){super._copy(_origin); FItems=copyList(_origin.FItems);FHints=copyList(_origin.FHints);FDefines=copyList(_origin.FDefines);}
private static TStringList copyList(TStringList src){if(src==null) return null;TStringList dest=new TStringList();dest.addStrings(src);return dest;}
}
