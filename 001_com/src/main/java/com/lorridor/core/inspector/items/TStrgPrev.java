/*
 * Inspector item that keeps its value as text in FValue. It stores the value as "Value" in the
 * state and, unless saveDefaultValueIntoItem returns false, as "DefaultValue" in the item
 * definition.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;

public class TStrgPrev extends TInspItem
{

  public StringBuffer FValue;
  @Override public void _init() {
    if( _init_called ) return;
    super._init();
    FValue = new StringBuffer();
  }

  public TStrgPrev() {
    super();
    _init();
  }

  public void _copy(TStrgPrev _origin) {
    super._copy(_origin);
    FValue.setLength(0); FValue.append(_origin.FValue);
  }

  @Override public Object _clone() {
    TStrgPrev dest;
    dest = new TStrgPrev(); dest._copy(this);
    return dest;
  }

  public TStrgPrev(TInspList List) {
    super(List);
    _init();
  }

  @Override
  public String getText() {return FValue.toString();}

  @Override
  public void setText(String NewText) {
    // Comparing contents first means that setting the same text again fires no do_changed.
    if( !new String(NewText).contentEquals(FValue) ) {
      FValue.setLength(0); FValue.append(NewText);
      do_changed();
    }
  }

  @Override
  public void loadState(TAbstractStorage Strg) {
    super.loadState(Strg);
    // A missing "Value" keeps the current text.
    setText(Strg.loadString("Value",FValue.toString()));
  }

  @Override
  public void saveState(TAbstractStorage Strg) {
    super.saveState(Strg);
    Strg.saveString("Value",getText());
  }

  public boolean saveDefaultValueIntoItem()
  {return true;}

  @Override
  public void loadItem(TAbstractStorage Strg) {
    super.loadItem(Strg);
    // When saveDefaultValueIntoItem is false, the default is still loaded if Strg.isCorrectName
    // accepts "DefaultValue".
    if( saveDefaultValueIntoItem() || Strg.isCorrectName("DefaultValue") ) setText(Strg.loadString("DefaultValue",getText()));
  }

  @Override
  public void saveItem(TAbstractStorage Strg) {
    super.saveItem(Strg);
    if( saveDefaultValueIntoItem()) Strg.saveString("DefaultValue",getText());
  }

}
