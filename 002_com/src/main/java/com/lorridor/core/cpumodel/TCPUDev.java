/*
 * Abstract base for CPU devices, declaring membership tests against sets of device kinds, lookup
 * of child devices, and installation of a timing-bounds function. It also defines the marker for a
 * register with no defined address.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;
import java.util.Set;

public abstract class TCPUDev extends TObject
{
    public void _init()
    {
        
        if( _init_called ) return;
        super._init();
    }
    /**
     * The base class has no state of its own to copy.
     */
    public void _copy( TCPUDev _origin )
    {
    }
    
    /**
     * A value of -1 marks a register whose address is not defined, because valid addresses are not
     * negative.
     */
    public static final BigInteger UNDEFINED_REGISTER_ADDRESS = BigInteger.valueOf( -1 );
    public abstract boolean contains( Set<TAnyDevice.TCPUDevices> c );
    public abstract boolean doesNotContain( Set<TAnyDevice.TCPUDevices> c );
    public abstract boolean containsYesNo( Set<TAnyDevice.TCPUDevices> c1, Set<TAnyDevice.TCPUDevices> c2 );  
    public abstract TStringList getChildsDev( Set<TAnyDevice.TCPUDevices> c );
    /**
     * Sets the function that bounds the timings of this device; the previous one is destroyed.
     */
    public abstract void setTimBoundsFunc( TTimingBoundsFunctionClass fun );
}
