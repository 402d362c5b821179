/*
 * Peripheral-control item that validates a stop-bit choice. It checks that an index is set and,
 * when a serial channel and a target CPU are known, that the channel's access set contains the
 * stop bit mapped from that index.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;

import java.util.Set;

public class TStopBitsItem extends TPrphCtrl
{
    @Override
    public void _init()
    {
        if (_init_called) return;
        super._init();
    }
    public TStopBitsItem()
    {
        super();
        _init();
    }
    public void _copy(TStopBitsItem _origin)
    {
        super._copy(_origin);
    }
    @Override
    public Object _clone()
    {
        TStopBitsItem dest = new TStopBitsItem();
        dest._copy(this);
        return dest;
    }
    public TStopBitsItem(
        TInspList List )
    {
        super(List);
        _init();
    }
    @Override
    public void   check()
    {
        Set<TAnyDevice.TCPUDevices> Access;
        super.check();
        // A negative FIndex means no stop bit is selected.
        if ( FIndex < 0 )
        {
            setError( "Unassigned stop bit" );
        }
        else
        {
            // Without a named channel or a target CPU nothing can be compared, so the text is
            // shown as OK.
            if ( FPeriphery == null || FPeriphery.getText().length() == 0 || CpuComponents.getTgtCpuFromItem( this ) == null )
            {
                setExtraTextOK( getText() );
            }
            else
            {
                // Check the selected stop bit against the access bits of the serial channel
                Access = FPeriphery.getPrphAccess();
        // INDEX_2_STOP_BIT maps the index to the stop bit device of the access set.
        if ( !Access.contains( Hw_Items.INDEX_2_STOP_BIT[FIndex] ) )
        {
            // The message quotes the channel's text.
            setError( new StringBuffer().append("Serial channel \"").append(FPeriphery.getText()).append("\" does not support selected stop bit").toString() );
        }
        else
        {
            setExtraTextOK( getText() );
        }
            }
        }
    }
}
