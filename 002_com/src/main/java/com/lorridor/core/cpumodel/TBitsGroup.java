/*
 * Describes a named group of bits inside a register by its bit offset and its width, with a text
 * description. It copies and clones field by field. toString gives name and width, for example
 * "MODE:3".
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TBitsGroup extends TObject
{
    public void _init()
    {
        
        if( _init_called ) return;
        super._init();
        BGName      = "";
        Description = "";
    }
    
    public void _copy( TBitsGroup _origin )
    {
        BGName = _origin.BGName;
        Description = _origin.Description;
        Offset = _origin.Offset;
        Width = _origin.Width;
    }
    
    public Object _clone()
    {
        TBitsGroup dest = new TBitsGroup();
        dest._copy( this );
        return dest;
    }
    
    public TBitsGroup()
    {
        super();
        _init();
    }
    
   
    public String BGName      ;  // Bit Group -> BGName
    public String Description ;  // Bit Group's description
    public short Offset        ;  // Bit offset of the group
    public short Width         ;  // Number of bits in group
    @Override
    public String toString()
    {
        return BGName+":"+String.valueOf( Width );
    }
}
