/*
 * Inspector item whose value is a list of text lines, shown as the fixed text "(string list)" and
 * not edited on a line. The list's default content belongs to the item definition under
 * "DefaultStrgList". Its current content belongs to the state under "StrgList", which
 * saveSimpleState also writes inside a tag named after the item. makeDefines publishes the list to
 * the macro processor as a line count, the lines with macro characters doubled, the line lengths
 * and, when FDefineList is set, a nested list of each line's characters.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.service.api.internal.PExStringListItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TStrgListItem extends TXtrnEditItem
{

  public boolean FXtrnEdit;
  public boolean FAcceptNonPrintChars;
  public boolean FDefineList;
  /**
   * init creates this, not _init or the constructors, so it stays null until init runs; Destroy
   * and _copy both allow for null.
   */
  public TStringList FStringList;
  boolean FXtrnEditEnbl;

  @Override public void _init() {
    if( _init_called ) return;
    super._init();
  }

  public TStrgListItem() {
    super();
    _init();
  }

  public void _copy(TStrgListItem _origin) {
    super._copy(_origin);
    FXtrnEdit = _origin.FXtrnEdit;
    FAcceptNonPrintChars = _origin.FAcceptNonPrintChars;
    FDefineList = _origin.FDefineList;
    // The origin's list contents are copied into a list of this item's own, as assign does.
    FStringList = _origin.FStringList == null ? null : new TStringList();
    if( FStringList != null ) FStringList.assign(_origin.FStringList);
    FXtrnEditEnbl = _origin.FXtrnEditEnbl;
  }

  @Override public Object _clone() {
    TStrgListItem dest;
    dest = new TStrgListItem(); dest._copy(this);
    return dest;
  }

  public TStrgListItem(TInspList List) {
    super(List);
    _init();
  }

  @Override
  public void init() {
    super.init();
    FValue.setLength(0); FValue.append("(string list)");
    setEditLine(false);
    FStringList = new TStringList();
  }

  @Override
  public void Destroy() {
    if(FStringList!= null) FStringList.Destroy();
    super.Destroy();
  }

  @Override
  public void assign(TPersistent Source) {
    super.assign(Source);
    if( Source instanceof TStrgListItem)
      FStringList.assign(((TStrgListItem)Source).FStringList);
  }

  @Override
  public void loadItem(TAbstractStorage Strg) {
    super.loadItem(Strg);
    FDefineList= Strg.loadBoolean("DefineList",FDefineList);
    // Going through the setter keeps the secondary edit index in step with the loaded flag.
    setExternEditorEnabled(Strg.loadBoolean("ExternEditorEnabled",FXtrnEditEnbl));
    FAcceptNonPrintChars= Strg.loadBoolean("AcceptNonPrintChars",FAcceptNonPrintChars);
    Strg.loadText("DefaultStrgList",FStringList);
  }

  @Override
  public void saveItem(TAbstractStorage Strg) {
    super.saveItem(Strg);
    Strg.saveBoolean("DefineList",FDefineList);
    Strg.saveBoolean("ExternEditorEnabled",FXtrnEditEnbl);
    Strg.saveBoolean("AcceptNonPrintChars",FAcceptNonPrintChars);
    Strg.saveText("DefaultStrgList",FStringList);

  }

  @Override
  public void loadState(TAbstractStorage Strg) {
    super.loadState(Strg);
    // State uses "StrgList", a key separate from the definition's "DefaultStrgList".
    Strg.loadText("StrgList",FStringList);
  }

  @Override
  public void saveSimpleState(TXML_Storage Ldr,int SimpleStateOptions) {
    StringBuffer Ident = new StringBuffer();
    TStringList AttrNames = new TStringList();
    TStringList AttrValues = new TStringList();
    getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
    Ident.setLength(0); Ident.append(Utils_Text.makeIdentifier_NotNum(getItemName()));
    // The list is written between the opening tag, which carries the item's attributes, and its
    // section end; both use the item name turned into an identifier.
    Ldr.saveTagWithValues(Ident.toString(), AttrNames, AttrValues, false);
    Ldr.saveText("StrgList",FStringList);
    Ldr.saveSectionEnd(Ident.toString(), Ident.toString(), false);
    AttrNames.Destroy(); AttrValues.Destroy();
  }

  @Override
  public void saveState(TAbstractStorage Strg) {
    super.saveState(Strg);
    Strg.saveText("StrgList",FStringList);
  }

  @Override
  public void makeDefines() {
    int Line = 0, Pos = 0;
    StringBuffer LineStr = new StringBuffer();
    StringBuffer ListOfLists = new StringBuffer();
    TMacroProcessor MP = null;
    TStringList LineLens = null;
    // Nothing is defined for an item without a symbol.
    if( FSymbol.length()!=0 ) {
      MP = (TMacroProcessor)FList.PE_Sts.MP;
      // For example, symbol "S" with three lines defines "SLines" as "3".
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("Lines").toString(),String.valueOf(FStringList.count()));

          //expand MACRO_CHars (each one is doubled)
          LineLens= new TStringList();
          // The doubling works on a copy, so FStringList keeps the raw lines for the lengths and
          // the character lists below.
          LineLens.assign(FStringList);
          for( Line=LineLens.count()-1; Line >= 0; Line-- ) {
            // Pos is the 1-based position of the first macro character, or 0 if there is none.
            // Inserting there doubles that character. The loop then steps one character at a time,
            // doubling each later one and stepping past the inserted copy. With M as the macro
            // character, "aMbM" becomes "aMMbMM".
            Pos= 1+LineLens.get(Line).indexOf(String.valueOf(Macros.MACRO_CHAR));
            if( Pos > 0 ) {
              LineStr.setLength(0); LineStr.append(LineLens.get(Line));
              SYSTEM.Insert(new StringBuffer().append(Macros.MACRO_CHAR),LineStr,Pos);
              Pos++;
              while( Pos<LineStr.length()) {
                Pos++;
                if(LineStr.charAt(Pos-1)==Macros.MACRO_CHAR) {
                  SYSTEM.Insert(new StringBuffer().append(Macros.MACRO_CHAR),LineStr,Pos);
                  Pos++;
                }
              }
              LineLens.put(Line,LineStr.toString());
            }
          }
      // The processor gets the list through a pointer holder and may replace it, so the list is
      // read back from the holder.
      SYSTEM_PPOINTER linesPtr = new SYSTEM_PPOINTER(LineLens); MP.addPrgStrList(FSymbol.toString(),linesPtr); LineLens = (TStringList)linesPtr.val;
          //end--expand MACRO_CHars
      LineLens = new TStringList();
      for( Line = 0; Line < FStringList.count(); Line++)
        LineLens.add(String.valueOf(FStringList.get(Line).length()));
      SYSTEM_PPOINTER lensPtr = new SYSTEM_PPOINTER(LineLens);
      MP.addPrgStrList(new StringBuffer().append(FSymbol).append("Len").toString(),lensPtr); LineLens= (TStringList)lensPtr.val;
      if( FDefineList ) {

        ListOfLists.setLength(0); ListOfLists.append(Utils_StrList.LIST_BEG);
        for( Line = 0; Line < FStringList.count(); Line++) {
          LineStr.setLength(0); LineStr.append(FStringList.get(Line));
          ListOfLists.append(Utils_StrList.LIST_BEG);
          for( Pos = 1; Pos <= LineStr.length(); Pos++) {
            // A line's characters stop at the first one found in LIST_ITEM_TERMINATION_CHARS,
            // tested by character code.
            if( SYSTEM.TestBit(OthrItms.LIST_ITEM_TERMINATION_CHARS, LineStr.charAt(Pos-1),256)) break;
            ListOfLists.append(LineStr.charAt(Pos-1)); ListOfLists.append(Utils_StrList.LIST_ITM);
          }
          // Each character is followed by a separator, so the last separator becomes the list end.
          // A line with no characters just gets the end after its begin. For example, lines "ab"
          // and "" give BEG BEG a ITM b END ITM BEG END END.
          if(ListOfLists.charAt(ListOfLists.length()-1)==Utils_StrList.LIST_BEG) ListOfLists.append(Utils_StrList.LIST_END); else
            ListOfLists.setCharAt(ListOfLists.length()-1,Utils_StrList.LIST_END);
          ListOfLists.append(Utils_StrList.LIST_ITM);
        }
        // The outer list closes the same way: its trailing separator becomes the end, and an empty
        // list gets begin followed by end.
        if(ListOfLists.charAt(ListOfLists.length()-1)==Utils_StrList.LIST_BEG) ListOfLists.append(Utils_StrList.LIST_END);else
          ListOfLists.setCharAt(ListOfLists.length()-1,Utils_StrList.LIST_END);

        MP.addPrgDefine(new StringBuffer().append(FSymbol).append("List").toString(),ListOfLists.toString());
      }
    }
  }

  public void endXtrnEdit(TStringList StrList) {
    FXtrnEdit= false;
  }

  @Override
  public Object getPExAPI(int access) {
    // Each call makes a new API object bound to this item and the given access.
    return new PExStringListItemAPI(access, this);
  }

  public boolean getExternEditorEnabled() {
    return FXtrnEditEnbl;
  }

  public void setExternEditorEnabled(boolean Value) {
    // The edit index is switched only when the flag actually changes.
    if( FXtrnEditEnbl != Value ) {
      FXtrnEditEnbl= Value;
      if( Value ) setEditScndIndex(19); else setEditScndIndex(63);
    }
  }

}
