/*
 * Inspector item whose value is a string kept in one StringBuffer. setText overwrites it and calls
 * do_changed only when the text really changes. Runtime state is stored under "Value". The item
 * definition stores the text as "DefaultValue" and the UI string style under "UI_StringStyle".
 */
package com.lorridor.core.inspector;

import com.lorridor.core.PEinterface.items.IPEInspectorStringPredecessorItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.shared.TAbstractStorage;

public abstract class TStrgPrev extends TInspItem implements IPEInspectorStringPredecessorItem
{
  /**
   * The same buffer object is kept for the item's life; _copy and setText rewrite its contents in
   * place.
   */
  public StringBuffer	FValue;
  
  private Types.StringItemStyle uiStringStyle = Types.StringItemStyle.EDITBOX;
  
  @InspectorUIStyle
  public  Types.StringItemStyle getUI_StringStyle()  { return uiStringStyle;  }
  public  void 			  setUI_StringStyle(Types.StringItemStyle uiStyle) { uiStringStyle=uiStyle; }
  protected Types.StringItemStyle getUI_StringStyle_Default() { return Types.StringItemStyle.EDITBOX; }
  
 @Override
public void _init() {
	if (_init_called) return;
	super._init();
	FValue = new StringBuffer();
 }

 public TStrgPrev() {
    _init();
 }
 
 public void _copy(TStrgPrev _origin) {
	super._copy(_origin);
	FValue.setLength(0); FValue.append(_origin.FValue);
 }
 
 public TStrgPrev(TInspList List) {
	super(List);
	_init();
 }
 @Override
 public String getText()
 {
   return FValue.toString();
 } // getText()

 @Override
 public void setText(String newText)
 {
   // contentEquals compares against the buffer's current characters, so setting equal text fires
   // no change.
   if (!newText.contentEquals(FValue)) {
     FValue.setLength(0); FValue.append(newText);	   
	   do_changed();
   }
 } // setText()

 @Override
 public void loadState(TAbstractStorage strg, int options)
 {
   super.loadState(strg, options);
   setText (strg.loadString("Value", FValue.toString()));
 } // loadState

 @Override
 public void saveState(TAbstractStorage Strg, int options)
 {
   super.saveState(Strg,options);
   Strg.saveString("Value",getText());
 }
 public boolean saveDefaultValueIntoItem() {
	 return true;
 }
 
 @Override
 public void loadItem(TAbstractStorage strg)
 {
   super.loadItem(strg);
   // A subclass returning false from saveDefaultValueIntoItem still reads "DefaultValue" when the
   // storage holds that name.
   if (saveDefaultValueIntoItem() || strg.isCorrectName("DefaultValue") ) {
	   setText(strg.loadString("DefaultValue", getText()));   
   }
   // The current style is passed to string2enum as the fallback for a missing or unmatched entry.
   setUI_StringStyle(Types.StringItemStyle.string2enum(strg.loadString("UI_StringStyle", ""), getUI_StringStyle()));

 }

 @Override
 public void loadUIstyle(TAbstractStorage strg)
 {
   super.loadUIstyle(strg);
   setUI_StringStyle(Types.StringItemStyle.string2enum(strg.loadString("UI_StringStyle", ""), getUI_StringStyle()));
 }
 
 @Override
 public void saveItem(TAbstractStorage strg, int options)
 {
   super.saveItem(strg,options);
   if (saveDefaultValueIntoItem()) {
	   strg.saveString("DefaultValue",getText());
   }
 }

 @Override
 public void saveUIstyle(TAbstractStorage strg)
 {
   super.saveUIstyle(strg);
   // A null style writes no entry, so a later load keeps its current style.
   if(getUI_StringStyle()!=null){ strg.saveString("UI_StringStyle", getUI_StringStyle().getStorageId()); }
 }
}
