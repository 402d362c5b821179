/*
 * Serves as a hidden, non-editable group item that carries a clock-source prescaler name and a
 * value conversion table, both stored with the item definition. Its current text is kept
 * separately in the saved state under the key "Value".
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TCpuClockSourceConvertItem
  extends TGrupItem
{
  public java.lang.StringBuffer FClockSourcePrescName;
  /**
   * Created in init rather than _init. _copy assigns the reference, so a copy shares the same
   * list.
   */
  public TStringList FValueConversionTable;
  
  public void _init()
  {
    if(_init_called) return;
    super._init();
    FClockSourcePrescName = new java.lang.StringBuffer();
  };

  ////// constructors and _init, _copy, _clone
  public TCpuClockSourceConvertItem() { super(); _init(); } 
  public void _copy(TCpuClockSourceConvertItem _origin)
  {
    super._copy(_origin);
    
    FClockSourcePrescName.setLength(0);
    FClockSourcePrescName.append(_origin.FClockSourcePrescName);

    FValueConversionTable = _origin.FValueConversionTable;
  };
  
  public Object _clone()
  {
    TCpuClockSourceConvertItem _dest = new TCpuClockSourceConvertItem();
    _dest._copy(this);
    return(_dest);
  }
  ///////////////////////////////////
  
  public TCpuClockSourceConvertItem(TInspList List)
  {
    super(List);
    _init();
  };
  
  public void init() 
  {
    super.init();
    FValueConversionTable = new TStringList();
    FGrupItemDescendant = true;
  };

  public void Destroy()
  {
    // Nulling the field after destroying it keeps a repeated Destroy from touching the freed list.
    SysUtils.DestroyNotNil(FValueConversionTable);
    FValueConversionTable = null;
    super.Destroy();
  };

  public void loadItem(TAbstractStorage Strg)
  {
    String TS;

    super.loadItem(Strg);
    // The current name is the default, so a definition without this key keeps the existing value.
    TS = Strg.loadString("ClockSourcePrescName",FClockSourcePrescName.toString());
    FClockSourcePrescName.setLength(0); FClockSourcePrescName.append(TS);
    Strg.loadText("ValueConversionTable", FValueConversionTable);
    ///////////////////////////////////////////////////
    setVisible(false);
    setEditLine(false);
  };

  public void saveItem(TAbstractStorage Strg, int options)
  {
    super.saveItem(Strg, options);
    Strg.saveString("ClockSourcePrescName", FClockSourcePrescName.toString());
    Strg.saveText("ValueConversionTable", FValueConversionTable);
  };


  public void loadState(TAbstractStorage strg, int options)
  {
    super.loadState(strg, options);
    // The text is replaced, not appended; a missing "Value" key leaves it empty.
    FText.setLength(0);
    FText.append(strg.loadString("Value",""));
  };

  public void saveState(TAbstractStorage Strg, int options)
  {
    super.saveState(Strg, options);
    Strg.saveString("Value",FText.toString());
  };
  
}
