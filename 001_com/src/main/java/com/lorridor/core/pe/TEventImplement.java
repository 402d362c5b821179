/*
 * Keeps two text lists for event code, one per TEventCodeType, each indexed by the enum ordinal.
 * The constructor creates the lists, the two getters return the interface and implementation
 * lists, and Destroy frees whichever lists are present.
 */
package com.lorridor.core.pe;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TEventImplement extends TObject{

  public TStringList[] EventCode;

  @Override
  public void _init()
	{
		if (_init_called)
			return;
		super._init();
		// The length is fixed at 2, so every TEventCodeType ordinal must be below 2 or the
		// constructor's loop runs past the end.
		EventCode = new TStringList[2];
	}

  public void _copy(TEventImplement _othis)
	{
		// Copies the two list references, not their contents, so the target then shares its lists
		// with the source.
		System.arraycopy(_othis.EventCode, 0, this.EventCode, 0, 2);
	}
	
    public Object _clone() 
	{
		// The lists this constructor creates are replaced by the source's lists in _copy, so the
		// clone works on the same lists.
		TEventImplement res = new TEventImplement();
		res._copy(this);
		return res;
	}
	
    public TEventImplement()
    {
       _init();
       PEtypes.TEventCodeType ECT;
       for (PEtypes.TEventCodeType ECT_ : PEtypes.TEventCodeType.values()) {
           ECT = ECT_;
           EventCode[ECT.ordinal()] = new TStringList();
       }      	
    }
 
    @Override
    public void Destroy()
    {
       PEtypes.TEventCodeType ECT;
       for (PEtypes.TEventCodeType ECT_ : PEtypes.TEventCodeType.values()) {
           ECT = ECT_;
           if (EventCode[ECT.ordinal()] != null)
               EventCode[ECT.ordinal()].Destroy();
       }
      super.Destroy();
    }

    public TStringList getIntrface()
    {
        return EventCode[PEtypes.TEventCodeType.evcodeINTERFACE.ordinal()];
    }
    public TStringList getImplment()
    {
        return EventCode[PEtypes.TEventCodeType.evcodeIMPLEMENT.ordinal()];
    }
}
