/*
 * Inspector item holding one editable string whose length and content are constrained. setText
 * pads text shorter than the minimum with spaces and cuts text longer than the maximum, beeping in
 * both cases, then stores it through the parent. The item definition, handled by loadItem and
 * saveItem, holds the length limits, an optional regular expression with its error message, and a
 * mode. That mode decides whether makeDefines also lists the value's characters or character
 * codes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.TRegExpr;
import com.lorridor.runtime.classes.TPersistent;

import mhc.runtime.pas.SYSTEM;

public class TStrgItem extends TStrgPrev
{

  public InspItms.TStrDefine FDefine = InspItms.TStrDefine.defValue;
  /**
   * A minimum of 0 or less turns padding off. init sets the maximum to -1, and any negative
   * maximum turns truncation off.
   */
  public int FMinLength, FMaxLength;
  public StringBuffer FRegExpr;
  /**
   * Only loadItem builds this, and only when a pattern is loaded; while it is null, check skips
   * the pattern test. _copy shares the origin's object instead of building a new one.
   */
  TRegExpr FRegExprValidator;
  public StringBuffer FRegExpr_ErrMsg;

  @Override public void _init() {
    if( _init_called ) return;
    super._init();
    FRegExpr = new StringBuffer();
    FRegExpr_ErrMsg = new StringBuffer();
  }

  public TStrgItem() {
    super();
    _init();
  }

  public void _copy(TStrgItem _origin) {
    super._copy(_origin);
    FDefine = _origin.FDefine;
    FMinLength = _origin.FMinLength; FMaxLength = _origin.FMaxLength;
    FRegExpr.setLength(0); FRegExpr.append(_origin.FRegExpr);
    FRegExprValidator = _origin.FRegExprValidator;
    FRegExpr_ErrMsg.setLength(0); FRegExpr_ErrMsg.append(_origin.FRegExpr_ErrMsg);
  }

  @Override public Object _clone() {
    TStrgItem dest;
    dest = new TStrgItem(); dest._copy(this);
    return dest;
  }

  public TStrgItem(TInspList List) {
    super(List);
    _init();
  }

  @Override
  public void init() {
    super.init();
    FMaxLength= -1;
  }

  @Override
  public void assign(TPersistent Source) {
    super.assign(Source);
    if( Source instanceof TStrgItem) {
      FMinLength= ((TStrgItem)Source).FMinLength;
      FMaxLength= ((TStrgItem)Source).FMaxLength;
    }
  }

  @Override
  public void setText(String NewText) {
    StringBuffer New_Text = new StringBuffer();
    // Short text is padded with spaces to exactly FMinLength, e.g. minimum 3 turns "ab" into "ab
    // ". The padded text goes through setText again, so the maximum test still applies to it.
    if( (FMinLength>0) && (NewText.length()<FMinLength) ) {
      Insp.errorBeep( FList.PE_Sts);
      New_Text.setLength(0); New_Text.append(NewText);
      while( New_Text.length()<FMinLength) New_Text.append(' ');
      setText(New_Text.toString());
    } else
    if( (FMaxLength>=0) && (NewText.length()>FMaxLength) ) {
      Insp.errorBeep( FList.PE_Sts);
      // SYSTEM.Copy counts from 1, so this keeps the first FMaxLength characters, e.g. maximum 4
      // turns "abcdef" into "abcd".
      super.setText(SYSTEM.Copy(new StringBuffer().append(NewText),1,FMaxLength).toString());
    } else
      super.setText(NewText.toString());
  }

  @Override
  public void loadItem(TAbstractStorage Strg) {
    super.loadItem(Strg);
    // The mode is stored as the string id at its ordinal in STR_DEFINE_2_STRID and mapped back
    // through the same table, falling back to the current mode.
    FDefine= Utils_Text.string2enum(Strg.loadString("StrDefine",InspItms.STR_DEFINE_2_STRID[FDefine.ordinal()].toString()),InspItms.STR_DEFINE_2_STRID,FDefine);
    FMinLength= Strg.loadInt32("MinLength",FMinLength);
    FMaxLength= Strg.loadInt32("MaxLength",FMaxLength);
    FRegExpr.setLength(0); FRegExpr.append(Strg.loadString("RegExpr",""));
    if(FRegExpr.length()!=0) {
      FRegExprValidator= TRegExpr.create();
      FRegExprValidator.setExpression(FRegExpr.toString());
    }
    FRegExpr_ErrMsg.setLength(0); FRegExpr_ErrMsg.append(Strg.loadString("RegExpr_ErrMsg",""));
  }

  @Override
  public void saveItem(TAbstractStorage Strg, int options) {
    super.saveItem(Strg, options);
    Strg.saveString("StrDefine",InspItms.STR_DEFINE_2_STRID[FDefine.ordinal()].toString());
    Strg.saveInteger("MinLength",FMinLength);
    Strg.saveInteger("MaxLength",FMaxLength);
    // An empty pattern or message is not written; loadItem reads a missing key back as an empty
    // string.
    if(FRegExpr.length()!=0) Strg.saveString("RegExpr",FRegExpr.toString());
    if(FRegExpr_ErrMsg.length()!=0) Strg.saveString("RegExpr_ErrMsg",FRegExpr_ErrMsg.toString());
  }

  @Override
  public void loadState(TAbstractStorage Strg, int options) {
    StringBuffer WasValue = new StringBuffer();
      // The text is captured before the stored state loads, so an item not edited on a line
      // discards the stored value and gets its earlier text back.
      WasValue.setLength(0);WasValue.append(getText());
    super.loadState(Strg, options);
    if( !getEditLine())   setText(WasValue.toString());
  }

  @Override
  public void check() {
    super.check();
    // On a failed match the item's own message is preferred; otherwise a generic message quoting
    // the pattern is set.
    if(FRegExprValidator!=null)
      if( !FRegExprValidator.exec(getText())) {
        if(FRegExpr_ErrMsg.length()!=0) setError(FRegExpr_ErrMsg.toString()); else
          setError(new StringBuffer().append("Value does not match the regular expression: ").append(FRegExpr).toString());
      }
  }

  @Override
  public void makeDefines(TMP_Bindings mpBinding) {
    int Ind = 0;
    super.makeDefines(mpBinding);
    switch(FDefine)
    {
      case defValueAndChars:
      // Positions run 1-based, each adding one entry to the list named FSymbol plus "List". In the
      // numeric mode the entry is the character code, e.g. "AB" adds "65" and "66".
      for( Ind = 1; Ind <= getText().length(); Ind++)
        mpBinding.addToList(new StringBuffer().append(FSymbol).append("List").toString(),String.valueOf(FValue.charAt(Ind-1)));
      break;
      case defValueAndNums:
      for( Ind = 1; Ind <= getText().length(); Ind++)
        mpBinding.addToList(new StringBuffer().append(FSymbol).append("List").toString(),String.valueOf((int)FValue.charAt(Ind-1)));
      break;
      default:
      break;
    }
  }

}
