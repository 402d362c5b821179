/*
 * Base for groups whose own row never appears. Unless completeVisible is true, the children are
 * spliced into the display at the group's depth, and the item path comes from the item that owns
 * the list. isSupported gates everything: when it is false, the group counts as disabled and so
 * does each child. Expansion is forced to always unless FUserExpandable is set, and simple state
 * holds only the children.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TInPEinvisibleGrup_Pred extends TGrupItem
{
    /** Expandable by user - otherwise always expanded. */
    public boolean FUserExpandable;

    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public TInPEinvisibleGrup_Pred()
    {
        super();
        _init();
    }

    public void _copy(TInPEinvisibleGrup_Pred _origin)
    {
        super._copy(_origin);
        FUserExpandable = _origin.FUserExpandable;
    }

    public Object _clone()
    {
        TInPEinvisibleGrup_Pred dest = new TInPEinvisibleGrup_Pred();
        dest._copy(this);
        return dest;
    }

    public TInPEinvisibleGrup_Pred(TInspList List)
    {
        super(List);
        _init();
    }

    public void init()
    {
        super.init();
        // Set after super.init so that it overrides whatever the base class set.
        FGrupItemDescendant = true;
    }

    public boolean isDisabledByCondGroup()
    {
        // An unsupported group counts as disabled before any condition-group rule is asked.
        if(!isSupported(true))
            return true;
        else
            return super.isDisabledByCondGroup();
    }

    /** Is Item visible ? */
    public boolean isVisibleInUI()
    {
        return false;
    }

    /** Set Expanded attribute of grup item */
    public void setExpanded(InspItms.TExpanded Exp)
    {
        // Without FUserExpandable the requested value is ignored, so the group cannot be
        // collapsed.
        if(FUserExpandable)
            super.setExpanded(Exp);
        else
            super.setExpanded(InspItms.TExpanded.expALWAYS);
    }

    /** save childs: */
    public void saveSimpleState(TXML_Storage Ldr, final int SimpleStateOptions)
    {
        // The group writes nothing of its own, and its children are written only while they are
        // enabled.
        if(FChildsEnabled)
            FChilds.saveSimpleState(Ldr, SimpleStateOptions);
    }

    /** The group item itself is never shown. */
    public boolean isGrupItemNotVisible()
    {
        return true;
    }

    /** Return whether other as much as possible child must be see and parent not. */
    public boolean completeVisible()
    {
        return false;
    }

    /** If return false, the children are disabled. */
    public boolean isSupported(boolean Fast)
    {
        return true;
    }

    public boolean isChildEnabled(final TInspItem Item)
    {
        boolean Result = false;
        // Every child is disabled while isSupported(true) is false, whatever the base class would
        // decide.
        if(!isSupported(true))
            Result = false;
        else
            Result = super.isChildEnabled(Item);
        return Result;
    }

    /** Shows the children in place of the group unless completeVisible. */
    public void addItemsForDisplay(final Insp.TViewItemLevel ViewItemLevel, final TStringList Items, SYSTEM_PPOINTER Depths, final int DepthOffset, boolean FromOtherBean, final int Mode)
    {
        // Here completeVisible is false, so the group adds no row of its own; when visible, its
        // children are added at the same depth offset.
        if(completeVisible())
            super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
        else if(getVisible())
            FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
    }

    /** Result include all parents of parent !!! */
    public String getItemPath(String Separator, int Opt)
    {
        StringBuffer Result = new StringBuffer();
        if(completeVisible())
        {
            Result.setLength(0);
            // The group adds no path segment of its own; the path of the item that owns the list
            // is returned, or an empty string if there is none.
            Result.append(super.getItemPath(Separator.toString(), Opt));
        }
        else if(FList != null && FList.InItem != null)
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

}
