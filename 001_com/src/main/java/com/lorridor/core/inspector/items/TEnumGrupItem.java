/*
 * Models an inspector item whose value is one choice from an enumeration type spec (TEnumSpec); it
 * holds the chosen position in FIndex and groups child items whose visibility and enabled state
 * follow that choice. FEnabledItemsMatrix links child items to the index values that enable them.
 * setIndex clamps the new position and then runs updateItems, which applies the matrix to the
 * children and refreshes their status signs; getNext, getAllItems and makeDefines use
 * isChildEnabled to pass over disabled children. Per-position errors, light errors and warnings in
 * FIndexErrors feed check, the popup icons of getItems and the HTML hints of getHints. The item's
 * definition, its matrix links, its runtime state and a simple XML form are each saved and loaded
 * by their own method pair.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TEnumGrupItem extends TGrupPrev {

	/**
	 * Per-position error records, indexed like the enumeration items; EType 0 means none, 1 error,
	 * 2 warning, 3 light error. Stays null until a setIndexError, setLightIndexError or
	 * setIndexWarning call creates it, and is discarded when a different type spec is set.
	 */
	public TIndexErrorArray FIndexErrors;
	/**
	 * While set, makeDefines registers only this item's own define and skips every child;
	 * getDefinedSymbols raises it around the inherited call.
	 */
	public boolean FChildsMakeDefDisabled;
	/**
	 * TEnabledItemInfo records, each tying one child item to the list of index values (Modes) that
	 * enable it. This item owns the records: they are destroyed when the list is replaced or on
	 * Destroy.
	 */
	public TObjectList FEnabledItemsMatrix;
	/**
	 * Used by getTextValue only when the type spec has no defines: true returns the index as a
	 * decimal string, false returns the inherited text value.
	 */
	public boolean FGetTextValueIndex;
	/**
	 * When true, getItems also writes one icon code per enumeration position into the shared
	 * PE_Sts.ImageIndexes array.
	 */
	public boolean FIconPopup;
	/**
	 * Selected position in the type spec's item list; -1 means nothing is selected.
	 */
	public int FIndex;

    public TEnumGrupItem() {
		_init();
	}

	/**
	 * Copies references, not contents, so this object and _origin end up sharing the same matrix
	 * list and error array.
	 */
	public void _copy(TEnumGrupItem _origin) {
		super._copy(_origin);
		FIndexErrors = _origin.FIndexErrors;
		FChildsMakeDefDisabled = _origin.FChildsMakeDefDisabled;
		FEnabledItemsMatrix = _origin.FEnabledItemsMatrix;
		FGetTextValueIndex = _origin.FGetTextValueIndex;
		FIconPopup = _origin.FIconPopup;
		FIndex = _origin.FIndex;
	}

	public java.lang.Object _clone() {
		TEnumGrupItem dest = new com.lorridor.core.inspector.items.TEnumGrupItem();
		dest._copy(this);
		return dest;
	}

    public void _init() {
    	if (_init_called) return;
		super._init();
    }

    public TEnumGrupItem(TInspList List) {
    super(List);
    	_init();
    }

    /**
     * Sets defaults: an empty matrix, the children list identifier, no selection (setTypeSpec
     * later moves it to 0 when items exist), no edit line, a value present and the expanded state.
     */
    public void init(){
      super.init();
      FEnabledItemsMatrix = com.lorridor.runtime.contnrs.TObjectList.create();
      FChilds.ItemNameIdent.setLength(0);
      FChilds.ItemNameIdent.append("EnmGrpItm");
      FIndex = -1;
      FEditSignFlags = 0;
      setEditLine(false);
      FGetTextValueIndex = true;
      setHasValue(true);
      setExpanded(InspItms.TExpanded.expYES);
    }

    /**
     * Each matrix record is destroyed before the list that holds it, then the list and the error
     * array are released and the fields cleared before the inherited teardown.
     */
    public void Destroy(){
      while (FEnabledItemsMatrix.count() > 0) {
       if (((TEnabledItemInfo)FEnabledItemsMatrix.get(0)) != null)
         ((TEnabledItemInfo)FEnabledItemsMatrix.get(0)).Destroy();
       FEnabledItemsMatrix.delete(0);
      }

      com.lorridor.runtime.system.SysUtils.DestroyNotNil(FEnabledItemsMatrix); FEnabledItemsMatrix = null;
      com.lorridor.runtime.system.SysUtils.DestroyNotNil(FIndexErrors); FIndexErrors = null;
      super.Destroy();
    }


    public String getText(){
    	String Result;
    	StringBuffer Result_SB = new StringBuffer();
      // Empty text when nothing is selected, no type spec is set, or the index is past the end.
      // Example: items ["Low","High"]: FIndex 1 gives "High", FIndex 2 gives "".
      if ((FIndex<0) || (FTypeSpec == null) || (((TEnumSpec)FTypeSpec).FItems.count()<=FIndex))
      	Result_SB.setLength(0);
      else
        { Result_SB.setLength(0); Result_SB.append(((TEnumSpec)FTypeSpec).FItems.get(FIndex)); }
      Result = Result_SB.toString();
      return Result;
    }

    public void setText(String NewText){
      int NewIndex;
      // Looks up the exact text in the item list; unknown text yields -1, which setIndex turns
      // into an error beep with the index unchanged, or into -1 when there is no type spec.
      if (FTypeSpec != null)
        NewIndex = ((TEnumSpec)FTypeSpec).FItems.indexOf(NewText.toString());
      else
        NewIndex = -1;
      setIndex(NewIndex);
    }

    public String getTextValue(){
    	String Result;
    	StringBuffer Result_SB = new StringBuffer();
      // With defines present, the define at FIndex is returned (empty when nothing is selected).
      // Without defines and with FGetTextValueIndex set, FIndex 2 gives "2"; with the flag
      // cleared, the inherited value is used.
      if ((FTypeSpec != null) && (((TEnumSpec)FTypeSpec).FDefines != null))
        if (FIndex < 0)
          Result_SB.setLength(0);
        else
          { Result_SB.setLength(0); Result_SB.append(((TEnumSpec)FTypeSpec).FDefines.get(FIndex)); }
      else if (FGetTextValueIndex)
        { Result_SB.setLength(0); Result_SB.append(String.valueOf(FIndex)); }
      else
        { Result_SB.setLength(0); Result_SB.append(super.getTextValue()); }
      Result = Result_SB.toString();
      return Result;
    }


// returns true if the current index is one of the modes enabling the item of EII
    public boolean isChildEnabled_(TEnabledItemInfo EII){
      // Scans the record's Modes from last to first for a value equal to FIndex. When the PE
      // status CDE flag is set, every record counts as enabled whatever its modes. Example: Modes
      // [0,2] gives true for FIndex 2 and false for FIndex 1.
      boolean Result;
      int Mode;
      Result = false;
      if (!getPE_Sts().CDE) {
        {
          int tmpI;
          tmpI=EII.Modes.len()-1;
          for (Mode=tmpI; Mode>=0; Mode--)
            if (EII.Modes.a[Mode]==FIndex) {
              Result=true;
              return Result;
            }
        }
      }
      else
        Result = true;
      return Result;
    }

/** isChildEnabled returns the enabled state of a child item of the enumeration group */
    public boolean isChildEnabled(TInspItem Item){
    	boolean Result;
    	int EII_Ind;
    	TEnabledItemInfo EII = null;
      Result = true;	/* consider item enabled if not listed in the enabled items matrix */
      // Searches the matrix from the end for a record whose Item is the same object as Item, and
      // the first match decides. With no match, the check moves to the item owning Item's list, so
      // a nested item takes the state of the listed ancestor it sits under.
      if ((FEnabledItemsMatrix != null) && (Item != null)) {
        EII_Ind = FEnabledItemsMatrix.count();
        while (EII_Ind > 0) {
          EII_Ind--;
          EII = (TEnabledItemInfo)FEnabledItemsMatrix.get(EII_Ind);
          if (EII.Item == Item) {
            Result = isChildEnabled_(EII);
            return Result;	/* EII information has been found and must be used */
          }
        }
        // Recursion stops at the list owned by this group, so a direct child missing from the
        // matrix is enabled.
        if ((Item.FList.InItem != null) && (Item.FList.InItem != this)){ /* if this item try one level higher */
          Result = isChildEnabled(Item.FList.InItem);
        }
      }
      return Result;
    }

/** getAllItems gets all items that are direct and indirect children of this item
and that are enabled by the enumeration, and puts them into List */
    public void getAllItems(com.lorridor.runtime.contnrs.TObjectList List, boolean InAll){
    	TInspItem Itm;
    	boolean Found;
      if (InAll) 
        super.getAllItems(List, true);
      else {
       // Walks forward from this item through getNext, which skips disabled children, and appends
       // each result until getNext returns null.
       if (FChilds != null) {
         Itm = this;
         while (true) {
           Found=false;
           Itm = getNext(Itm, false, new SYSTEM_PBOOLEAN(Found));
           if (Itm == null) return;
           List.add(Itm);
           Found=false;
         }
       }
     }
    }


    public void assign(TPersistent Source){
    	TEnumGrupItem Src;
    	TEnabledItemInfo EIISrc, EII;
    	int i;
    	TObjectList NewList;
      // After the inherited copy, the matrix is rebuilt from the source's records rather than
      // shared with the source.
      super.assign(Source);
      if (Source instanceof TEnumGrupItem) {
        Src = (TEnumGrupItem)Source;
        NewList = com.lorridor.runtime.contnrs.TObjectList.create();
          for (i=0; i<=Src.FEnabledItemsMatrix.count()-1; i++){
          EIISrc = (TEnabledItemInfo)Src.FEnabledItemsMatrix.get(i);
          EII = new com.lorridor.core.inspector.items.TEnabledItemInfo();

          EII.NativeVisible = EIISrc.NativeVisible;
          if (EIISrc.Item == null)
            EII.Item = null;
          else
            EII.Item = (TInspItem)FChilds.findBySymbol(EIISrc.Item.FSymbol.toString());
          EII.Modes.Assign(EIISrc.Modes);
          // A record whose item is null or has no matching symbol here is destroyed instead of
          // kept.
          if (EII.Item != null)
            NewList.add(EII);
          else
            EII.Destroy();
          }
          // setEnabledItemsMatrix destroys the previous records and list and takes ownership of
          // NewList.
          setEnabledItemsMatrix(NewList);
      }
    }

/** updateItems sets Visible and Enabled properties of items disabled or enabled for
current index selection in the enumeration */
    public void updateItems(){
    	TEnabledItemInfo EII;
    	int EII_Ind, Ind;
    	boolean ItmEnbl;
    	TObjectList ItmList;
      // Skipped entirely while the CDE flag is set. A listed child is shown only when the current
      // index enables it and its NativeVisible is true, and it is disabled exactly when not
      // enabled. Example: NativeVisible false and enabled leaves the child hidden but not
      // disabled.
      if (!getPE_Sts().CDE) {
        EII_Ind = FEnabledItemsMatrix.count();
        while (EII_Ind > 0) {
          EII_Ind--;
          EII = (TEnabledItemInfo)FEnabledItemsMatrix.get(EII_Ind);
          ItmEnbl = isChildEnabled_(EII);
          if (ItmEnbl && EII.NativeVisible) {
            EII.Item.setVisible(true);
          }
          else {
        	  EII.Item.setVisible(false);
          }
          EII.Item.setDisabledByEnumGroup(!ItmEnbl);
        }
        ItmList = com.lorridor.runtime.contnrs.TObjectList.create();
        try {
         // Only children reachable without InAll are collected, so TGrupPrev items under disabled
         // children are not refreshed here.
         FChilds.getAllItems(ItmList, false);
         Ind = ItmList.count();
         while (Ind > 0) {
           Ind--;
           if (((TInspItem)ItmList.get(Ind)) instanceof TGrupPrev) ((TGrupPrev)ItmList.get(Ind)).updStatusSign();
         }
         } finally {
          // The temporary list is destroyed in finally even if a status update throws.
          ItmList.Destroy();
        }
        // Change notifications come last, after every visibility and disabled flag has been set.
        FChilds.itemChanged(null);
        FChilds.changed();
      }
    }


public void setIndex( int Value) {
      boolean WasInsideTimingCheck;
      // Nothing happens when the value is unchanged. Without a type spec the index is forced to
      // -1. A negative value beeps and returns without do_changed. A value past the end is
      // clamped: with 3 items, 7 becomes 2, and with 0 items, 0 becomes -1.
      if (FIndex != Value) {
        if (FTypeSpec == null)
          {FIndex = -1;}
          /* this occurs if TypeSpec is disconnected from the item */
        else {
          if (Value < 0)
            {Insp.errorBeep(FList.PE_Sts);return;}
          if (Value >= ((TEnumSpec)FTypeSpec).FItems.count())
            FIndex = ((TEnumSpec)FTypeSpec).FItems.count()-1;
          else
            FIndex = Value;
          // InsideBeanTmgCheck is held true during updateItems and restored in finally, also when
          // updateItems throws.
          WasInsideTimingCheck = FList.PE_Sts.InsideBeanTmgCheck;
          try {
          FList.PE_Sts.InsideBeanTmgCheck = true;
          updateItems();
          }finally {
            FList.PE_Sts.InsideBeanTmgCheck = WasInsideTimingCheck;
          }
        }
      	do_changed();
      }
    }
public int getIndex(){
    return FIndex;
}

public String getShowHint(SYSTEM_PBOOLEAN Html){
      String Result;
      StringBuffer HintStr;
      StringBuffer Result_SB = new StringBuffer();
      HintStr = new StringBuffer();
      Result_SB.setLength(0); Result_SB.append(super.getShowHint(Html));
      // Text is added only when the current position has a non-empty entry in the spec's FHints.
      // Html.val chooses HTML markup with an italic label or a plain line after a carriage return.
      if ((FIndex >= 0) && (FTypeSpec != null) && (((TEnumSpec)FTypeSpec).FHints != null) && (((TEnumSpec)FTypeSpec).FHints.count() > FIndex)) {
        HintStr.setLength(0); HintStr.append(((TEnumSpec)FTypeSpec).FHints.get(FIndex));
        if (HintStr.length() != 0) {
          if (Html.val) {
            Result_SB.append("<P/><I>");
            Result_SB.append("Description for the current value");
            Result_SB.append("</I> (");
            Result_SB.append(getText());
            Result_SB.append(") - ");
            Result_SB.append(HintStr);
          } else {
            Result_SB.append('\r');
            Result_SB.append("Description for the current value");
            Result_SB.append(" (");
            Result_SB.append(getText());
            Result_SB.append(") - ");
            Result_SB.append(HintStr);
          }
        }
      }
    Result = Result_SB.toString();
    return Result;
  }

public void setTypeSpec(TTypeSpec TypeSpec){
      // Per-position errors are dropped only for a different spec, since their positions refer to
      // the old item list. TypeSpec must be null or a TEnumSpec, as the cast rejects other types.
      if (TypeSpec != FTypeSpec) { com.lorridor.runtime.system.SysUtils.DestroyNotNil(FIndexErrors); FIndexErrors = null; }
      super.setTypeSpec((TEnumSpec)TypeSpec);
      if (FTypeSpec != null) {
        // The index is brought into range through setIndex, so children are updated. Example:
        // FIndex 5 with a new 3-item spec becomes 2; FIndex -1 with a non-empty spec becomes 0.
        if (FIndex >= ((TEnumSpec)FTypeSpec).FItems.count())
          setIndex(((TEnumSpec)FTypeSpec).FItems.count()-1);
        else if ((FIndex<0) && (((TEnumSpec)FTypeSpec).FItems.count()>0))
          setIndex( 0 );
      }
      else
        FIndex = -1;
      invalidate();
    }

    public void setEnabledItemsMatrix(TObjectList EIM){
      // A null argument only beeps and keeps the current matrix; otherwise the old records and
      // list are destroyed and EIM becomes owned by this item.
      if (EIM != null) {
        if (FEnabledItemsMatrix != null)
          while (FEnabledItemsMatrix.count() > 0) {
            if (((TEnabledItemInfo)FEnabledItemsMatrix.get(0)) != null)
              ((TEnabledItemInfo)FEnabledItemsMatrix.get(0)).Destroy();
            FEnabledItemsMatrix.delete(0);
          }
        FEnabledItemsMatrix.Destroy();
        FEnabledItemsMatrix = EIM;
      }
      else {
        Insp.error_Beep();
      }
    }

    public void check(){
      if (FTypeSpec == null) {
        // Range problems are reset on the field directly here, not through setIndex, so no child
        // update or change notification follows.
        FIndex = -1;           /* to avoid overflow errors */
        setError("No type specified");
      }
      else {
        if (FIndex >= ((TEnumSpec)FTypeSpec).FItems.count()) FIndex = -1;
        if (FIndex<0)
          setError("No value selected");
      }
      super.check();
      // The per-position message is applied after super.check, and the bounds test lets the error
      // array be shorter than the item list.
      if (FIndexErrors != null && FIndex >= 0 && FIndex < FIndexErrors.len())
        switch (FIndexErrors.a[FIndex].EType) {
          case 1: // error
            setError(FIndexErrors.a[FIndex].Msg.toString());
          break;
          case 2: // warning
            setWarning(FIndexErrors.a[FIndex].Msg.toString());
          break;
          // A light error becomes a warning prefixed "Ignored error: " when the bean owning this
          // item ignores light errors, otherwise a normal error.
          case 3: // light error
            { TCompnt Bean = null;
              Bean = (TCompnt)Beans.getBeanFromItem(this);
              if ((Bean != null) && ( Bean.LightErrorsIgnored )) {
                setWarning(new StringBuffer("Ignored error: ").append(FIndexErrors.a[FIndex].Msg).toString());
              }
              else
                setError(FIndexErrors.a[FIndex].Msg.toString());
            }
          break;
		default: break;
        }
    }

/** getItems returns a string list of items in the enumeration.
IconPopup causes icons for erronous items to be set. */
    public TStringList getItems(){
    	TStringList Result;
    	int Ind;
    	TCompnt Bean;
      // Returns a new list that the caller must destroy, as getItemsCount and checkTest do.
      Result = new TStringList();
      if ((FTypeSpec != null) && (((TEnumSpec)FTypeSpec).FItems != null)) Result.assign(((TEnumSpec)FTypeSpec).FItems);
      // Every icon slot for the returned items is first reset to 0; positions covered by both
      // lists then get the error type as icon code, and a light error becomes 2 when the bean
      // ignores light errors, otherwise 1. Example: errors [0,3,2], 5 items and an ignoring bean
      // give icons [0,2,2,0,0].
      if (FIconPopup) {
        Ind = Result.count() - 1;
        while (Ind >= 0) {
          FList.PE_Sts.ImageIndexes.a[Ind] = 0;
          Ind--;
        }
        if (FIndexErrors != null) {
          Bean = null;
          Ind = Utils_Convert.minI(Result.count(), FIndexErrors.len());
          while (Ind > 0) {
            Ind--;
            if (FIndexErrors.a[Ind].EType != 0)
              if (FIndexErrors.a[Ind].EType == 3) {
                if (Bean == null) {
                  // The bean lookup runs at most once per call, at the first light error met.
                  Bean = (TCompnt)Beans.getBeanFromItem(this);
                }
                if ((Bean != null) && ( Bean.LightErrorsIgnored ))
                  FList.PE_Sts.ImageIndexes.a[Ind] = 2;
                else
                  FList.PE_Sts.ImageIndexes.a[Ind] = 1;
              }
              else
                FList.PE_Sts.ImageIndexes.a[Ind] = FIndexErrors.a[Ind].EType;
          }
        }
      }
      return Result;
    }

/** getItemsCount returns the number of items returned by getItems(). It does NOT return the number of enabled
items. Icons are NOT set. */
    public int getItemsCount(){
      int Result;
      TStringList Itms;
      boolean WasIconPopup;
      // Icon popup is switched off around getItems so counting never touches ImageIndexes, and the
      // previous flag is restored afterwards.
      WasIconPopup = FIconPopup;
      FIconPopup = false;
      Itms = getItems();
      Result = Itms.count();
      Itms.Destroy();
      FIconPopup = WasIconPopup;
      return Result;
    }


/** getHints returns a string list of hints for items in the enumeration */
    public TStringList getHints(){
    	TStringList Result;
    	int Ind;
    	TCompnt Bean;
      // Returns null when there is no type spec or the spec has no hints; otherwise a new list
      // owned by the caller.
      Result = null;
      if ((FTypeSpec != null) && (((TEnumSpec)FTypeSpec).FHints != null)) {
        Result = new TStringList();
        Result.assign(((TEnumSpec)FTypeSpec).FHints);
        if (FIndexErrors != null) {
          Bean = null;
          // Only positions covered by both the hint list and the error array are rewritten, from
          // last to first.
          Ind = Utils_Convert.minI(Result.count(), FIndexErrors.len()) - 1;
          while (Ind >= 0) {
            switch (FIndexErrors.a[Ind].EType) {
              case 1: // error
                // Each flagged hint becomes HTML: the escaped hint, a paragraph break, then a red
                // label (ERROR, Warning or Ignored error) with the escaped message.
                Result.put(Ind, new StringBuffer("<")
                     .append("html").append(">")
                    .append(Utils_XML_Cnv.fixTextForHtml(((String)Result.get(Ind)), false))
                    .append("<")
                     .append("p").append("/>")
                    .append("<")
                     .append("font color").append("=\"")
                     .append("red").append( "\"").append(">")
                    .append("ERROR").append(": ")
                    .append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                    .append("<")
                     .append("/").append("font").append(">").toString());
              break;
              case 2: // warning
                Result.put(Ind, new StringBuffer("<")
                     .append("html").append(">")
                    .append(Utils_XML_Cnv.fixTextForHtml(((String)Result.get(Ind)), false))
                    .append("<")
                     .append("p").append("/>")
                    .append("<")
                     .append("font color").append("=\"")
                     .append("red").append( "\"").append(">")
                    .append("Warning").append(": ")
                    .append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                    .append("<")
                     .append("/").append("font").append(">").toString());
              break;
              case 3: // light error
                if (Bean == null) {
                  Bean = (TCompnt)Beans.getBeanFromItem(this);
                }
                if ((Bean != null) && ( Bean.LightErrorsIgnored ))
                  Result.put(Ind, new StringBuffer("<")
                       .append("html").append(">")
                      .append(Utils_XML_Cnv.fixTextForHtml(((String)Result.get(Ind)), false))
                      .append("<")
                       .append("p").append("/>")
                      .append("<")
                       .append("font color").append("=\"")
                       .append("red").append( "\"").append(">")
                      .append("Ignored error").append(": ")
                      .append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                      .append("<")
                       .append("/").append("font").append(">").toString());
                else
                  Result.put(Ind, new StringBuffer("<")
                       .append("html").append(">")
                      .append(Utils_XML_Cnv.fixTextForHtml(((String)Result.get(Ind)), false))
                      .append("<")
                       .append("p").append("/>")
                      .append("<")
                       .append("font color").append("=\"")
                       .append("red").append( "\"").append(">")
                      .append("ERROR").append(": ")
                      .append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                      .append("<")
                       .append("/").append("font").append(">").toString());
              break;
		default: break;
            }
            Ind--;
          }
        }
      }
      return Result;
    }

/** getIndexFromDefinedValue returns the index for DefinedValue (string)  */
    public int getIndexFromDefinedValue(String DefinedValue){
      int Result;
      int WasFIndex, Cnt;
      // Linear search that moves FIndex directly over 0..count-1 and compares getTextValue with
      // DefinedValue, so setIndex side effects never run; the old index is restored and -1 is
      // returned when nothing matches. Example: defines ["A","B"] and "B" give 1.
      Result = -1;
      WasFIndex = FIndex;
      Cnt = getItemsCount();
      FIndex = 0;
      while (FIndex < Cnt) {
        if ( new String (getTextValue()).contentEquals(DefinedValue )) {
          Result = FIndex;
          break;
        }
        FIndex++;
      }
      FIndex = WasFIndex;
      return Result;
    }

/** setIndexFromDefinedValue sets the index for DefinedValue (string) */
    public boolean setIndexFromDefinedValue(String DefinedValue){
      boolean Result;
      int NewIndex;
      Result = false;
      // Returns true only when the current value already matches. A successful search and setIndex
      // still return false, and an unmatched value leaves the index unchanged.
      if (FIndex >= 0 && ( new String (getTextValue()).contentEquals(DefinedValue ))) {
        Result = true;
        return Result;
      }
      Result=false;
      NewIndex = getIndexFromDefinedValue(DefinedValue.toString());
      if (NewIndex < 0) return Result;
      setIndex(NewIndex);
      return Result;
    }

/** getDefinedValueFromIndex gets the DefinedValue (string) for the given index (item position
in enumeration) */
    public String getDefinedValueFromIndex(int INDEX){
      String Result;
      StringBuffer Result_SB = new StringBuffer();
      int WasFIndex;
      // INDEX is swapped into FIndex only for the getTextValue call, so that method's rules apply
      // unchanged: with defines a negative INDEX gives "", without defines and with the index flag
      // it gives "-1".
      WasFIndex = FIndex;
      FIndex = INDEX;
      Result_SB.setLength(0); Result_SB.append(getTextValue());
      FIndex = WasFIndex;
      Result = Result_SB.toString();
      return Result;
    }


/** setIndexError sets or resets error message for a selected (by index number) item.
ErrorMsg may be an empty string if item error information is being cleared. */
    public void setIndexError(int INDEX, String ErrorMsg){
      // Negative positions are ignored. The array grows to cover INDEX, so INDEX 4 on a null array
      // creates 5 entries. A blank message, after trimming, clears any record type at that
      // position; a non-blank one stores type 1. checkIt_Ex runs only when the record actually
      // changes.
      if (INDEX < 0) return;
      if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(INDEX+1);
      if (FIndexErrors.len() <= INDEX)
      FIndexErrors.setLen(INDEX+1);
      if ( SysUtils.Trim(ErrorMsg.toString()).length() == 0) {
        if (FIndexErrors.a[INDEX].EType != 0) {
          FIndexErrors.a[INDEX].EType = 0;
          FIndexErrors.a[INDEX].Msg.setLength(0);
          checkIt_Ex();
        }
      }
      else if ((FIndexErrors.a[INDEX].EType != 1) || !new String (FIndexErrors.a[INDEX].Msg).contentEquals(ErrorMsg )) {
        FIndexErrors.a[INDEX].EType = 1;
        FIndexErrors.a[INDEX].Msg.setLength(0); 
        
        FIndexErrors.a[INDEX].Msg.append(ErrorMsg);
        checkIt_Ex();
      }
    }

/** setLightIndexError sets or resets error message for a selected (by index number) item.
ErrorMsg may be an empty string if item error information is being cleared. */
    public void setLightIndexError(int INDEX, String ErrorMsg){
      // Same as setIndexError but stores type 3, the light error that check and getItems may
      // downgrade when the bean ignores light errors.
      if (INDEX < 0) return;
      if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(INDEX+1);
      if (FIndexErrors.len() <= INDEX)
      FIndexErrors.setLen(INDEX+1);
      if ( SysUtils.Trim(ErrorMsg.toString()).length() == 0) {
        if (FIndexErrors.a[INDEX].EType != 0) {
          FIndexErrors.a[INDEX].EType = 0;
          FIndexErrors.a[INDEX].Msg.setLength(0);
          checkIt_Ex();
        }
      }
      else if ((FIndexErrors.a[INDEX].EType != 3) || !new String (FIndexErrors.a[INDEX].Msg).contentEquals(ErrorMsg )) {
        FIndexErrors.a[INDEX].EType = 3;
        FIndexErrors.a[INDEX].Msg.setLength(0); 
        
        FIndexErrors.a[INDEX].Msg.append(ErrorMsg);
        checkIt_Ex();
      }
    }

/** setIndexWarning sets or resets warning message for a selected (by index number) item.
WarnMsg may be an empty string if item error information is being cleared. */
    public void setIndexWarning(int INDEX, String WarnMsg){
      // Unlike the two error setters, a blank message clears the position only when it holds a
      // warning, so an error or light error there stays in place.
      if (INDEX < 0) return;
      if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(INDEX+1);
      if (FIndexErrors.len() <= INDEX)
      FIndexErrors.setLen(INDEX+1);
      if ( SysUtils.Trim(WarnMsg.toString()).length() == 0) {
        if (FIndexErrors.a[INDEX].EType == 2) {
          FIndexErrors.a[INDEX].EType = 0;
          FIndexErrors.a[INDEX].Msg.setLength(0);
          checkIt_Ex();
        }
      }
      else if ((FIndexErrors.a[INDEX].EType != 2) || (! new String (FIndexErrors.a[INDEX].Msg).contentEquals(WarnMsg ))) {
        FIndexErrors.a[INDEX].EType = 2;
        FIndexErrors.a[INDEX].Msg.setLength(0);
        
        FIndexErrors.a[INDEX].Msg.append(WarnMsg);
        checkIt_Ex();
      }
    }

 public void loadState(TAbstractStorage Strg){
      boolean EOC;
      boolean Exp;
      boolean WasClearSkipSectionEnds = false;
      super.loadState(Strg);
      // The saved index goes through setIndex so clamping and child updates apply; the current
      // index is the default.
      setIndex(Strg.loadInt32("Index", FIndex));
      EOC = Strg.loadCorrectSection("Childs");
      FChilds.loadState(Strg);
      // Only string storage whose Childs section was found goes on to read the trailing ItemState
      // sections, each matched by symbol through the main list and skipped when no item takes it.
      if (Strg instanceof TStringsStorage && EOC) {
        while (Strg.loadCorrectSection("ItemState")) {
          if (!(getMainList().loadSymbolState_OutOfOrder(Strg, Strg.loadString("ItemSymbol", "")))) {
            getMainList().skipItemState(Strg, true);
          }
        }
        if (Strg instanceof TStringsStorage) {
          if (!Strg.isCorrectSectionEnd("EndOfChilds", "Childs")) getMainList().skipItemState(Strg, true);
        }
        // Skip pairs are registered only when none exist, and cleared in finally only in that
        // case, so pairs registered by an outer caller are left in place.
        if (Strg instanceof TStringsStorage && ((TStringsStorage)Strg).SkipSectionEnds.count() == 0)
        {
          WasClearSkipSectionEnds = true;
          ((TStringsStorage)Strg).SkipSectionEnds.add( "Childs=EndOfChilds" );
          ((TStringsStorage)Strg).SkipSectionEnds.add( "InheritedBeanProperties=EndOfInheritedBeanProperties" );
        }
        else
          WasClearSkipSectionEnds = false;
        try {
          Strg.skipUntilSectionEnd("EndOfChilds", "Childs");
        }
        finally {
          if (WasClearSkipSectionEnds) ((TStringsStorage)Strg).SkipSectionEnds.clear();
        }
      }
      // The saved flag is applied only while the expanded state is yes or no; any other expanded
      // state is kept.
      Exp = Strg.loadCorrectBoolean("Expanded", FExpanded == InspItms.TExpanded.expYES);
      if (FExpanded == InspItms.TExpanded.expYES || FExpanded == InspItms.TExpanded.expNO )
        setExpanded(  InspItms.BOOL_2_EXPANDED[((Exp) ? 1 : 0)] );
      updStatusSign();
    }

public void saveState(TAbstractStorage Strg){
      int ErrInd;
      super.saveState(Strg);
      // The order of writes mirrors loadState: index, Childs section for string storage, then the
      // expanded flag.
      Strg.saveInteger("Index", FIndex);
      if (Strg instanceof TStringsStorage) {
        Strg.saveSection("Childs", true);
        FChilds.saveState(Strg, null);
        Strg.saveSectionEnd("EndOfChilds", "Childs", true);
      }
      if (FExpanded == InspItms.TExpanded.expYES || FExpanded == InspItms.TExpanded.expNO ) Strg.saveBoolean("Expanded", FExpanded == InspItms.TExpanded.expYES);
      // Per-position errors are written only when saving UI state and at least one entry exists;
      // every position gets its type identifier, and a message only when its type is not 0.
      if (FList.PE_Sts.Insp_SaveStateForUIxml && FIndexErrors != null && FIndexErrors.len() > 0) {
        Strg.saveSection("UI_IndexErrors", false);
        for (ErrInd=0; ErrInd<=FIndexErrors.len()-1; ErrInd++) {
          Strg.saveSection("UI_IndexError", false);
          Strg.saveInteger("Index", ErrInd);
          Strg.saveString("Type", InspItms.INDEX_ERROR_TYPE_2_IDSTR[FIndexErrors.a[ErrInd].EType].toString());
          if (FIndexErrors.a[ErrInd].EType != 0) Strg.saveString("Msg", FIndexErrors.a[ErrInd].Msg.toString());
          Strg.saveSectionEnd("", "UI_IndexError", false);
        }
        Strg.saveSectionEnd( "" , "UI_IndexErrors", false);
      }
    }

public void saveChildrenItemsState(TAbstractStorage Strg, TStringList CheckUniqueSymbols){
      super.saveChildrenItemsState(Strg, CheckUniqueSymbols);
      // Children states follow the inherited ones, checked against the same list of unique
      // symbols.
      FChilds.saveState(Strg, CheckUniqueSymbols);
    }

    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions){
    	TStringList AttrNames, AttrValues;
      AttrNames = new TStringList();
      AttrValues = new TStringList();
      // Writes an "enumgroup" tag with the name, the options' extra attributes and "v" holding the
      // display text from getText, not the define, then nests the children before closing the tag.
      AttrNames.add('n' + "ame");
      AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName()));
      getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
      AttrNames.add(String.valueOf('v'));
      AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
      Ldr.saveTagWithValues("enum"+"group", AttrNames, AttrValues, false);
      FChilds.saveSimpleState(Ldr, SimpleStateOptions);
      Ldr.saveSectionEnd("", "enum"+"group", false);
      AttrNames.Destroy();
      AttrValues.Destroy();
    }

public void loadItem( TAbstractStorage Strg){
      super.loadItem(Strg);
      // Flags default to their current values when missing from storage.
      FGetTextValueIndex = Strg.loadBoolean("TextValueIndex", FGetTextValueIndex);
      FIconPopup = Strg.loadBoolean("IconPopup", FIconPopup);
      // The default index is the current one but at least 0, so a missing key selects the first
      // item instead of none.
      setIndex(Strg.loadInt32("DefaultIndex", Utils_Convert.maxI(0, FIndex)));
      FChilds.loadList(Strg, true);
      updStatusSign();
    }

public void saveItem( TAbstractStorage Strg){
      super.saveItem(Strg);
      // Write order matches the read order of loadItem.
      Strg.saveBoolean("TextValueIndex", FGetTextValueIndex);
      Strg.saveBoolean("IconPopup", FIconPopup);
      Strg.saveInteger("DefaultIndex", FIndex);
      FChilds.saveList(Strg);
    }

public void loadLinks(TAbstractStorage Strg){
      TEnabledItemInfo EII;
      int Mode;
      int Ind;
      TStringList Modes;
      super.loadLinks(Strg);
      Ind = Strg.loadInt32("EIM_NumRecords", 0);
      // A missing or zero EIM_NumRecords keeps the current matrix; otherwise each old record's
      // item is released from enum control and the record destroyed.
      if (Ind > 0) {
        while (FEnabledItemsMatrix.count() > 0) {
          ((TEnabledItemInfo)FEnabledItemsMatrix.get(0)).Item.setControlledByEnumGroup( false );
          ((TEnabledItemInfo)FEnabledItemsMatrix.get(0)).Destroy();
          FEnabledItemsMatrix.delete(0);
        }
        Modes = new TStringList();
        try {
          if (Strg instanceof TStringsStorage) {
            // String storage uses numbered keys read from highest to lowest, each record inserted
            // at the front, so the final order matches the saved numbering.
            while (Ind > 0) {
              Ind--;
              EII = new com.lorridor.core.inspector.items.TEnabledItemInfo();
            try {
              EII.Item = loadLink(Strg, "Item" + String.valueOf(Ind), null);
              Modes.setCommaText(Strg.loadString("EnblModes", ""));

              if ((EII.Item != null) && (EII.Item != null)){
                // NativeVisible starts from the item's current visibility and is then overridden
                // by the stored flag when present.
                EII.NativeVisible = EII.Item.getVisible();
                EII.Item.setControlledByEnumGroup( true );
              }
              EII.NativeVisible = Strg.loadCorrectBoolean("NativeVisible", EII.NativeVisible);
              // Modes come from a comma-separated list; a non-numeric entry becomes 0.
              EII.Modes.setLen(Modes.count());
              for (Mode=Modes.count()-1; Mode>=0; Mode--){
                EII.Modes.a[Mode] = SysUtils.StrToIntDef(Modes.get(Mode),0);
              }
            }
              finally {
                  // In finally, so even a failed read either keeps the record or destroys it when
                  // its item link did not resolve.
                  if (EII.Item == null)
                    {EII.Destroy();}
                  else
                    {FEnabledItemsMatrix.insertObject(0, EII);}
              }
            }
          }
          else {
            // Other storages repeat EIM_Item entries split by the storage's ListSeparator and
            // append them in read order.
            while (Strg.isCorrectName("EIM_Item")){
              EII = new com.lorridor.core.inspector.items.TEnabledItemInfo();

              EII.Item = loadLink(Strg, "EIM_Item", null);
              Modes.setDelimiter(Strg.ListSeparator);
              Modes.setDelimitedText(Strg.loadString("EnblModes", ""));

              if (EII.Item != null) {
                EII.NativeVisible = EII.Item.getVisible();
                EII.Item.setControlledByEnumGroup( true );
              }
              EII.NativeVisible = Strg.loadCorrectBoolean("NativeVisible", EII.NativeVisible);
              EII.Modes.setLen( Modes.count() );
              for (Mode=Modes.count()-1; Mode>=0; Mode--){
                EII.Modes.a[Mode] = SysUtils.StrToIntDef(Modes.get(Mode), 0);
              }
              if (EII.Item == null) EII.Destroy(); else FEnabledItemsMatrix.add(EII);
            }
          }
          // Setting FIndex to -2 first makes it differ from the saved index, so setIndex runs
          // updateItems with the new matrix.
          Ind = FIndex; FIndex = -2; setIndex(Ind); /* update items linked */
        }
        finally {
          Modes.Destroy();
        }
      }
    }

public void saveLinks(TAbstractStorage Strg){
    	int Ind, Mode;
        TEnabledItemInfo EII;
    	StringBuffer Str = new StringBuffer();
    	int tmpI;
      super.saveLinks(Strg);
      // The record count is written first because loadLinks replaces the matrix only when it is
      // above zero.
      Strg.saveInteger("EIM_NumRecords", FEnabledItemsMatrix.count());
      if (Strg instanceof TStringsStorage) {
        // Records are written from the highest number down with "Item<n>" keys, the order
        // loadLinks reads them in.
        Ind = FEnabledItemsMatrix.count();
        while (Ind > 0) {
          Ind--;
          EII = (TEnabledItemInfo)FEnabledItemsMatrix.get(Ind);
          saveLink(Strg, "Item" + String.valueOf(Ind), EII.Item);
          Str.setLength(0);
          tmpI=EII.Modes.a.length-1;
          for (Mode=0; Mode<=tmpI; Mode++){
            Str.append(String.valueOf(EII.Modes.a[Mode]));
            Str.append(',');
          }
          Strg.saveString("EnblModes",
              SYSTEM.Copy(new StringBuffer().append(Str), 1, Str.length()-1).toString());
          Strg.saveBoolean("NativeVisible", EII.NativeVisible);
        }
      }
      else {
        // Other storages get records in list order under a repeated EIM_Item key, joined with the
        // storage's ListSeparator.
        for (Ind=0; Ind<=FEnabledItemsMatrix.count()-1; Ind++) {
          EII = (TEnabledItemInfo)FEnabledItemsMatrix.get(Ind);
          DelphiSystem.Assert(EII.Item != null, "TEnumGrupItem.saveLinks - EII.Item <> nil");
          saveLink(Strg, "EIM_Item", EII.Item);
          Str.setLength(0);
          tmpI=EII.Modes.a.length-1;
          for (Mode=0; Mode<=tmpI; Mode++){
            Str.append(String.valueOf(EII.Modes.a[Mode]));
            Str.append(Strg.ListSeparator);
          }
          Strg.saveString("EnblModes",
              SYSTEM.Copy(new StringBuffer().append(Str), 1, Str.length()-1).toString());
          Strg.saveBoolean("NativeVisible", EII.NativeVisible);
        }
      }
    }


  /* skips children disabled by the enumeration unless InAll is set */ public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found) {
    	TInspItem Result;
    	boolean Found_2;
      Result = super.getNext(Item, InAll, Found);
      // A disabled result is passed over by calling getNext again from it, so a run of disabled
      // items is skipped one step at a time; this item itself is never filtered.
      if (Result != null && !InAll && Result != this && !isChildEnabled(Result)) {
        Found_2=false; Result=getNext(Result, InAll, new SYSTEM_PBOOLEAN(Found_2));
      }
      return Result;
    }

public void makeDefines(){
      int Ind;
      // This item's symbol is registered with getTextValue as a program define only when the
      // symbol is non-empty and the item has a value.
      if (FSymbol.length()!=0 && getHasValue())
        ((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine(FSymbol.toString(), getTextValue());
      if (!FChildsMakeDefDisabled)
        {
          // Children are visited from last to first, and only those enabled by the current index
          // add their defines.
          Ind = FChilds.getCount();
          while (Ind > 0) {
            Ind--;
            if (isChildEnabled(FChilds.getItem(Ind)))
                 FChilds.getItem(Ind).makeDefines();
          }
        }
    }

public String getDefinedSymbols(boolean Html, int MaxLines){
    	String Result;
    	StringBuffer Result_SB = new StringBuffer();
      // While the inherited call runs, any makeDefines on this item leaves children out; finally
      // clears the flag back to false, also on exception.
      FChildsMakeDefDisabled = true;
      try {
        {Result_SB.setLength(0); Result_SB.append(super.getDefinedSymbols(Html, MaxLines));}
      }
      finally {
        FChildsMakeDefDisabled = false;
      }
      Result = Result_SB.toString();
      return Result;
    }

    public void checkTest() {
    	TStringList Itms;
      // With any test mode set, the test values become every enumeration item, whatever the
      // enabled state; getItems may also update popup icons here.
      if (getItemTestMode() != Insp.TItemTestMode.itmNONE ) {
        Itms = getItems();
        if (Itms != null) {
          FListOfTestValues.assign( Itms );
          Itms.Destroy();
        }
      }
      super.checkTest();
    }

    public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers) {
    	boolean Result;
        TGuessAutoTestNumbers ListGuessAutoTestNumbers = null;
      Result = false;
      // When either bit of 0x11 is set in the test mode mask, children add straight into the
      // caller's accumulator.
      if ((getItemTestModeMask() & 0x11) != 0) {
        Result = FChilds.guessNumOfTestCombinations(GuessAutoTestNumbers);
      }
      else {
        // Otherwise children count into a fresh accumulator (MinAdd 0, MinMul 1, Max 1), which is
        // then combined with the number of test values.
        ListGuessAutoTestNumbers = new com.lorridor.core.pe.TGuessAutoTestNumbers();
        ListGuessAutoTestNumbers.MinAdd = 0;
        ListGuessAutoTestNumbers.MinMul = 1;
        ListGuessAutoTestNumbers.Max = 1;
        Result = FChilds.guessNumOfTestCombinations(ListGuessAutoTestNumbers);
        // Example: 3 test values and children leaving Max 4, MinAdd 2, MinMul 1, with caller Max
        // 1: Max becomes 1*5*3 = 15. For COMBINE_ALL MinMul is multiplied by (2+1+1)*3 = 12; in
        // other modes MinAdd grows by 3+1+2 = 6.
        GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max*(ListGuessAutoTestNumbers.Max+1)*FListOfTestValues.count();
        switch (getItemTestMode()) {
          case itmCOMBINE_ALL:
            GuessAutoTestNumbers.MinMul = GuessAutoTestNumbers.MinMul*(ListGuessAutoTestNumbers.MinAdd+ListGuessAutoTestNumbers.MinMul+1)*FListOfTestValues.count();
          break;
        default:
            GuessAutoTestNumbers.MinAdd = GuessAutoTestNumbers.MinAdd+FListOfTestValues.count()+ListGuessAutoTestNumbers.MinMul+ListGuessAutoTestNumbers.MinAdd;
          break;
        }
        ListGuessAutoTestNumbers.Destroy();
      }
      return Result;
    }
}
