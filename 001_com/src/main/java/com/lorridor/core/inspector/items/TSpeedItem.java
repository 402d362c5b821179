/*
 * Boolean enable/disable item whose check reports, through the extra text, whether the component
 * is on and whether the target CPU's item with the same symbol is on as well. getValue reads as
 * true whenever the item itself is not enabled.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;

public class TSpeedItem extends TBoolItem
{
    @Override
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }
    public TSpeedItem()
    {
        super();
        _init();
    }
    public void _copy(TSpeedItem _origin)
    {
        super._copy(_origin);
    }
    @Override
    public Object _clone()
    {
        TSpeedItem dest = new TSpeedItem();
        dest._copy(this);
        return dest;
    }
    public TSpeedItem(
        TInspList List )
    {
        super(List);
        _init();
    }
    @Override
    public void   init()
    {
        super.init();
        setTypeSpecName( "typeEnaDis" );
    }

    @Override
    public void   check()
    {
        boolean Val = false;
        TInspItem Itm = null;
        super.check();
        // Without a target CPU there is nothing to compare, so the extra text is cleared.
        if ( FList.PE_Sts.TgtCpu != null )
        {
            if ( getValue() )
            {
                Itm =  FList.PE_Sts.TgtCpu.findBySymbol(FSymbol.toString());
                // A symbol the CPU does not have counts as disabled.
                if ( Itm == null )
                {
                    Val = false;
                }
                else
                {
                    // TBoolGrupItem is tested before TGrupItem, so such an item is judged by its
                    // value even if it is also a group item. Any other type is read as a
                    // TBoolItem.
                    if ( Itm instanceof TBoolGrupItem )
                    {
                        Val = ((TBoolGrupItem)(Itm)).getValue();
                    }
                    else
                    {
                         if ( Itm instanceof TGrupItem )
                         {
                            Val = ((TGrupItem)(Itm)).isEnabled();
                         }
                         else
                         {
                            Val = ((TBoolItem)(Itm)).getValue();
                         }
                    }
                }
                if ( Val )
                {
                    setExtraTextOK( "This component is enabled" );
                }
                else
                {
                    setExtraTextOK( "The CPU speed mode is disabled" );
                }
            }
            else
            {
                 setExtraTextOK( "This component is disabled" );
            }
        }
        else
        {
            setExtraTextOK( "" );
        }
    }

    @Override
    public boolean getValue()
    {
        boolean Result = false;
        Result = super.getValue();
        // Example: a stored false with the item not enabled gives true, so check then takes the
        // enabled branch.
        if ( ! Result && ! isEnabled() )
        {
           Result = true;
        }
        return Result;
    }
}
