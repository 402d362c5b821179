/*
 * List-from-file item that holds exactly one included entry. The entry is shown inline and always
 * expanded, and its path is that of the item owning the list. loadItem forces the count to one and
 * makes the item read-only. renameItmSymbol either passes renaming on when FItemsNestId is set or
 * applies FForceInclItemSymbolSuffix. Adding an entry invalidates the bean's symbol hash table so
 * that new symbols can be found.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TIncludeItem extends TListItemFromFile
{
    /**
     * Loaded from "ForceInclItemSymbolSuffix" and saved only when non-empty; while empty,
     * renameItmSymbol leaves symbol names alone.
     */
    public StringBuffer FForceInclItemSymbolSuffix;

    public void _init()
    {
        if (_init_called) return;
        super._init();
        // Created here so that _copy and loadItem can refill it in place.
        FForceInclItemSymbolSuffix = new StringBuffer();
    }

    public TIncludeItem()
    {
        super();
        _init();
    }

    public void _copy(TIncludeItem _origin)
    {
        super._copy(_origin);
        FForceInclItemSymbolSuffix.setLength(0);
        FForceInclItemSymbolSuffix.append(_origin.FForceInclItemSymbolSuffix);
    }

    public Object _clone()
    {
        TIncludeItem dest = new TIncludeItem();
        dest._copy(this);
        return dest;
    }

    public TIncludeItem(TInspList List)
    {
        super(List);
        _init();
    }

    /** All is included to this. */
    public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode)
    {
        // The include has no row of its own; its children take its place in the display.
        FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
    }

    public void setExpanded(InspItms.TExpanded Exp)
    {
        // The requested state is ignored, so the included content is always expanded.
        super.setExpanded(InspItms.TExpanded.expALWAYS);
    }

    public String getItemPath(String Separator, int Opt)
    {
        StringBuffer Result = new StringBuffer();
        if(FList != null && FList.InItem != null)
        {
            Result.setLength(0);
            Result.append(FList.InItem.getItemPath(Separator.toString(), Opt));
        }
        else
        {
            Result.setLength(0);
        }
        return Result.toString();
    }

    public void loadItem(TAbstractStorage Strg)
    {
        String suffix;
        super.loadItem(Strg);
        // These values override whatever the base load read, so exactly one entry exists and the
        // user cannot edit the list.
        FMinItems = 1;
        FMaxItems = 1;
        setReadOnly(true);
        // The current suffix is the default, so a missing key keeps it unchanged.
        suffix = Strg.loadString("ForceInclItemSymbolSuffix", FForceInclItemSymbolSuffix.toString());
        FForceInclItemSymbolSuffix.setLength(0);
        FForceInclItemSymbolSuffix.append(suffix);
    }

    public void saveItem(TAbstractStorage Strg)
    {
        super.saveItem(Strg);
        if(FForceInclItemSymbolSuffix.length() != 0)
            Strg.saveString("ForceInclItemSymbolSuffix", FForceInclItemSymbolSuffix.toString());
    }

    /**
     * With FItemsNestId set, renaming is passed to the base class with a copy of Suffix. Otherwise
     * Suffix must be "0" or the forced suffix and LenOfPrevSuffix must be 0. Renaming then happens
     * only with the forced suffix: with "_A" forced and Suffix "0", the symbol gets "_A".
     */
    public void renameItmSymbol(TInspItem Itm, int LenOfPrevSuffix, StringBuffer Suffix)
    {
        if(FItemsNestId.length() != 0)
            super.renameItmSymbol(Itm, LenOfPrevSuffix, (new StringBuffer()).append(Suffix));
        else
        {
            if(!("0".contentEquals(Suffix) || Suffix.toString().contentEquals(FForceInclItemSymbolSuffix)))
                DelphiSystem.Assert(false,
                        "TIncludeItem.renameItmSymbol: Suffix = \"0\"");
            DelphiSystem.Assert(LenOfPrevSuffix == 0,
                    "TIncludeItem.renameItmSymbol: LenOfPrevSuffix = 0");
            if(FForceInclItemSymbolSuffix.length() != 0)
                super.renameItmSymbol(Itm, LenOfPrevSuffix, (new StringBuffer()).append(FForceInclItemSymbolSuffix));
        }
    }

    public TInspItem newItem()
    {
        TInspItem Result = null;

        Result = super.newItem();
        {
            // The bean is looked up again here, and nothing happens when the item belongs to no
            // bean.
            if(Beans.getBeanFromItem(this) != null)
                Beans.getBeanFromItem(this).invalidateSymbolHashTable();
        }
        return Result;
    }

    public void itemChanged(TInspItem Item)
    {
        super.itemChanged(Item);
        // The entry count is checked again only for a change reported without a specific item, and
        // only while this item is enabled.
        if(Item == null && isEnabled())
            checkMinMaxItems();
    }

    public String getShowHint(SYSTEM_PBOOLEAN Html)
    {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(super.getShowHint(Html));
        // The development note, which names FItemsType as the source file, is added only in CDE
        // debug mode and only when an HTML hint is asked for.
        if(PEDebug.isCDEdebug() && Html.val)
        {
            Result.append("<p/>");
            Result.append("{{DEVELOPMENT}} ");
            Result.append(" Included from file: <tt>");
            Result.append(FItemsType);
            Result.append("</tt>");
        }
        return Result.toString();
    }

    public int getItemsNameFirstIndex()
    {
        return -1;
    }

}
