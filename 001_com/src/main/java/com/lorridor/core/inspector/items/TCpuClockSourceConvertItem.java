/*
 * Hidden group item carrying a clock-source prescaler name and a value conversion table. Both are
 * read and written with the item definition, while the item's text is kept separately as state
 * under the "Value" key. init creates the table that loadItem and saveItem use, so it must run
 * before either of them.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TCpuClockSourceConvertItem extends TGrupItem
{
	public void _init()
	{
            if (_init_called) return;
            super._init();
            FClockSourcePrescName =  new StringBuffer() ;
	}
	
	public TCpuClockSourceConvertItem()
	{
		_init();
	}
	
	public void _copy(TCpuClockSourceConvertItem _origin)
	{
		super._copy( _origin );
          
                FClockSourcePrescName.setLength(0); FClockSourcePrescName.append(_origin.FClockSourcePrescName);
                // The conversion table is shared by reference with the clone.
                FValueConversionTable = _origin.FValueConversionTable;
                
	}
	
	public java.lang.Object _clone()
	{
		TCpuClockSourceConvertItem dest = new TCpuClockSourceConvertItem();
		dest._copy ( this );
		return dest;
	}


  public StringBuffer FClockSourcePrescName;
  public TStringList FValueConversionTable;
  


public TCpuClockSourceConvertItem(TInspList List)
{        super(List);
        _init();

    }



public void init()
{        super.init();
        
        // loadText fills this table, so it must exist before loadItem runs.
        FValueConversionTable = new TStringList();
        FGrupItemDescendant = true;

}


public void Destroy()
{        
        SysUtils.DestroyNotNil(FValueConversionTable);
        FValueConversionTable = null;
        
        super.Destroy();
        
}



public void loadItem(TAbstractStorage Strg)
{        
        super.loadItem( Strg);
        
        {
          // The current name is passed as the default, so a missing key keeps the existing value.
          String clockSourcePrescName = Strg.loadString("ClockSourcePrescName",FClockSourcePrescName.toString());
          FClockSourcePrescName.setLength(0); FClockSourcePrescName.append(clockSourcePrescName);
        }
        Strg.loadText("ValueConversionTable",FValueConversionTable);
        
        // Loading the definition always hides the item and turns off its edit line.
        setVisible(false);
        setEditLine(false);

}


public void saveItem(TAbstractStorage Strg)
{        
        super.saveItem( Strg);
        
        Strg.saveString("ClockSourcePrescName",FClockSourcePrescName.toString());
        Strg.saveText("ValueConversionTable",FValueConversionTable);

}




public void loadState(TAbstractStorage Strg)
{        
        super.loadState( Strg);
        
        // A missing "Value" key leaves the text empty; the loaded text is stored without any
        // check.
        FText.setLength(0); FText.append(Strg.loadString("Value",""));

}




public void saveState(TAbstractStorage Strg)
{        
        super.saveState( Strg);
        
        Strg.saveString("Value",FText.toString());

}


}
