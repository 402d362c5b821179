/*
 * Records where a method sits in source: the method kind, the module type and its first and last
 * line. saveState writes these four values under fixed keys, storing the enums as id strings, and
 * loadState reads them back under the same keys.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;

public class TMethodPos extends com.lorridor.runtime.system.TObject
{
    public Macros.TMethodType MethodType;
    public PEtypes.TExtType ModuleType;
    public int LineBeg,LineEnd;

    public void _init()
    {
        if (_init_called) return;

        super._init();

        // initalize complex objects
        MethodType = Macros.TMethodType.mtMETHOD;
        ModuleType = PEtypes.TExtType.extHEADER;
    }

    public void _copy(TMethodPos _origin)
    {
        MethodType = _origin.MethodType;
        ModuleType = _origin.ModuleType;
        LineBeg = _origin.LineBeg;
        LineEnd = _origin.LineEnd;
    }

    public Object _clone()
    {
        TMethodPos dest=new TMethodPos();
        dest._copy(this);
        return dest;
    }

    public TMethodPos()
    {
        super();
        _init();
    }

    /**
     * A null argument leaves this object unchanged.
     */
    public void Assign(TMethodPos MP)
    {
        if(MP==null) return;
        MethodType=MP.MethodType;
        ModuleType=MP.ModuleType;
        LineBeg=MP.LineBeg; LineEnd=MP.LineEnd;
    }

    public void saveState(TAbstractStorage Strg)
    {
      // The enum's ordinal indexes the id-string table, so the table order must match the enum
      // declaration order.
      Strg.saveString("MethodType",Macros.METHOD_TYPE_2_IDSTR[MethodType.ordinal()].toString());
      Strg.saveString("ModuleType",PEtypes.EXT_TYPE_2_IDSTR[ModuleType.ordinal()].toString());
      Strg.saveInteger("LineBeg",LineBeg);
      Strg.saveInteger("LineEnd",LineEnd);
    }

    public void loadState(TAbstractStorage Strg)
    {
        // The current field values are passed as the defaults for missing or unknown stored
        // entries, so defaults from _init apply on a fresh object.
        MethodType=Utils_Text.string2enum(Strg.loadString("MethodType",""),Macros.METHOD_TYPE_2_IDSTR,MethodType);
        ModuleType=Utils_Text.string2enum(Strg.loadString("ModuleType",""),PEtypes.EXT_TYPE_2_IDSTR,ModuleType);
        LineBeg=Strg.loadInt32("LineBeg",LineBeg);
        LineEnd=Strg.loadInt32("LineEnd",LineEnd);
    }
}
