/*
 * A boolean group item in an inspector tree: its on/off value decides whether its child items are
 * enabled, expanded, saved, defined and tested. setValue is the hub. It keeps FBoolGroupValue, the
 * child-enable flag, the shown text and the expansion in step, then notifies either the item
 * itself or only its child list. setText maps text back to a value through the two-item enum type
 * spec. loadState/saveState persist the current value plus, for string storage, a nested Childs
 * section, while loadItem/saveItem persist the definition (default value, define mode, if-disabled
 * rule) followed by the child list. Per-value error and warning messages sit in FIndexErrors, with
 * slot 0 for true and slot 1 for false, and check reports them.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TBoolGrupItem extends TGrupPrev
{
    public TBoolGrupItem() {
		_init();
    }
    public TBoolGrupItem(TInspList List)
    {
    	super(List);
		_init();
    }
    public void _init() {
    	if(_init_called) return;
    	super._init();
    }
    /**
     * Current group value; true enables the children. check, getShowHint and getBoolValue use
     * index 0 when it is true and index 1 when it is false, so the first enum item stands for
     * true.
     */
    public boolean FBoolGroupValue;

    /**
     * Runs after the parent copy and assigns this class's four fields from the source.
     */
    public void _copy(TBoolGrupItem _O){
      super._copy(_O);
      FIndexErrors = _O.FIndexErrors;
      FDefineSymbol = _O.FDefineSymbol;
      FIfDisabled = _O.FIfDisabled;
	  FBoolGroupValue = _O.FBoolGroupValue; 
    }

    public Object _clone() {
      TBoolGrupItem o = new TBoolGrupItem();
      o._copy(this);
      return o;
    }
    /**
     * Per-value message slots, created on first use by setIndexError/setIndexWarning and dropped
     * by setTypeSpec whenever the type spec changes, because the slot indexes refer to that spec's
     * items.
     */
    public TIndexErrorArray FIndexErrors;
    public InspItms.TBoolDefineSymbol FDefineSymbol = InspItms.TBoolDefineSymbol.bdsYES_NO;
    public InspItms.TIfDisabledBoolGroup FIfDisabled = InspItms.TIfDisabledBoolGroup.setNOTHING;
    
    
    public void Destroy()
    {
        // Released before the parent's cleanup runs.
        SysUtils.DestroyNotNil(FIndexErrors);
        FIndexErrors = null;
        super.Destroy();
    }
    
		
public void init() 
{
 super.init();
 FChilds.ItemNameIdent.setLength(0); FChilds.ItemNameIdent.append("GrupItem");
 setBoldName(true);
 setExpanded(InspItms.TExpanded.expYES);
 
 FEditSignFlags = 10;
 // setValue only does work when the value differs from the field; the direct assignment below
 // makes sure the group ends up true either way.
 setValue(true);
 setHasValue(true);
 
 FDefineSymbol = InspItms.TBoolDefineSymbol.bdsYES_NO;
 
 FBoolGroupValue = true; 
}


public boolean saveBoldNameAlways() 
{
 return true;
}

    public void assign(TPersistent Source)
    {
        super.assign(Source);
        if(Source instanceof TBoolGrupItem) {
            // Goes through setValue rather than copying the field, so the text, child enabling and
            // expansion follow the copied value; this happens only when the source is also a bool
            // group.
            setValue(((TBoolGrupItem)Source).FBoolGroupValue);
            FDefineSymbol = ((TBoolGrupItem)Source).FDefineSymbol;
            FIfDisabled = ((TBoolGrupItem)Source).FIfDisabled;
        }
    }
    
    public void setText(String NewText)
    {
       int Ind = 0;
       // With an enum type spec, the text must be one of its items; unknown text beeps and returns
       // without changing anything. Index 0 gives true and any other index gives false, e.g. items
       // "On","Off" and text "Off" give index 1 and setValue(false).
       if (!new String(NewText).contentEquals(FText)) {
            if(FTypeSpec != null) {
               Ind = ((TEnumSpec)FTypeSpec).FItems.indexOf(NewText.toString());
               if (Ind < 0) {
                   Insp.errorBeep(FList.PE_Sts);
                   return;
               }
               // setValue calls back into setText with the matching item; because setValue stores
               // the field first, the nested setValue call sees no change and returns, so the
               // recursion stops after one level.
               setValue(Ind == 0);
            }
            super.setText(NewText.toString());
       }
    } 

    public void setValue(boolean NewValue)
    {
        // Nothing happens when the value is unchanged, which is also what ends the
        // setText/setValue recursion.
        if (NewValue != FBoolGroupValue) {
            FChildsEnabled = NewValue;
            // Stored before setText is called so that re-entry through setText finds the value
            // already set.
            FBoolGroupValue = NewValue;      
            if(FTypeSpec != null) {
                // setTypeSpec allows only enums with exactly two items, so items 0 and 1 are the
                // true and false texts.
                if (((TEnumSpec)FTypeSpec).FItems.count() >= 2) {
                    if(NewValue) setText(((TEnumSpec)FTypeSpec).FItems.get(0));
                    else setText(((TEnumSpec)FTypeSpec).FItems.get(1));
                }
            } else {
                // Without a type spec the text comes from the default table, indexed 1 for true
                // and 0 for false.
                setText(InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT[NewValue?1:0].toString());
            }
            do_changed();
            // do_changed can let other code react; if the value has been flipped back by the time
            // it returns, a beep signals the refusal, except during automatic testing.
            if ((NewValue != FBoolGroupValue) && (FList.PE_Sts.AutoTestingBean == null)){
               Insp.errorBeep(FList.PE_Sts);
            }
            // Expansion follows the value unless the item is set to be always expanded.
            if(FExpanded != InspItms.TExpanded.expALWAYS) setExpanded(InspItms.BOOL_2_EXPANDED[FBoolGroupValue?1:0]);
            // Turning on notifies the item itself, which also re-checks its enable rule; turning
            // off notifies only the children.
            if(FBoolGroupValue) itemChanged(null);
            else if(FChilds != null) FChilds.itemChanged(null);
        }
    }

    public boolean getValue()
    {
       return FBoolGroupValue;
    }


    public String setRequiredValue(String Value)
    {
        StringBuffer Result = new StringBuffer();
        // The markers "#Bool:yes" and "#Bool:no" set the value directly and yield an empty result;
        // any other string is handled by the parent, whose result is returned.
        if ("#Bool:yes".contentEquals(Value))
        {
            setValue(true);
            Result.setLength(0);
        }
        else if ("#Bool:no" .contentEquals(Value))
        {
            setValue(false);
            Result.setLength(0);
        }
        else
        {
            Result.setLength(0);
            Result.append(super.setRequiredValue(Value.toString()));
        }
        return Result.toString();
    }

    public void itemChanged(TInspItem Item)
    {
        super.itemChanged(Item);
        // Applies FIfDisabled when the enable item is a bool item that is off and is the item that
        // changed, or when it is a bool group that is off, whichever item changed, since the
        // second alternative of the || does not test Item.
        if(((Item != null) && (Item == FEnableItem)
           && (FEnableItem instanceof TBoolItem) && !((TBoolItem)FEnableItem).getValue())
           || ((FEnableItem instanceof TBoolGrupItem) && !((TBoolGrupItem)FEnableItem).FBoolGroupValue))
        {
            switch(FIfDisabled) {
               default: break;
               case setTRUE: setValue(true); break;
               // setNOTHING and any other mode fall to default and leave the value alone.
               case  setFALSE:  setValue(false);
            }
        }
    }

    public void loadState(TAbstractStorage Strg)
    {
      boolean EOC = false;
      boolean WasClearSkipSectionEnds = false;

      super.loadState(Strg);
      // The current value is the default when the key is missing, so an absent entry changes
      // nothing.
      setValue(Strg.loadBoolean("Value", FBoolGroupValue));

      // Expansion is only stored and read for the yes/no states, matching saveState.
      if((FExpanded == InspItms.TExpanded.expYES || FExpanded == InspItms.TExpanded.expNO)) {
        setExpanded(InspItms.BOOL_2_EXPANDED[Strg.loadBoolean("Expanded", (FExpanded == InspItms.TExpanded.expYES))?1:0]);
      }
      if(Strg instanceof TStringsStorage) {
          // EOC is true when a Childs section was found; only then are trailing sections and the
          // end marker handled.
          EOC = Strg.loadCorrectSection("Childs");
          FChilds.loadState(Strg);
          if(EOC) {
            // Extra ItemState sections after the children are routed by symbol to the main list; a
            // symbol it cannot place has its state skipped.
            while(Strg.loadCorrectSection("ItemState")) {
               if(!getMainList().loadSymbolState_OutOfOrder(Strg, Strg.loadString("ItemSymbol", ""))) {
                   getMainList().skipItemState(Strg, true);
               }
            }
            if(Strg instanceof TStringsStorage) {
                if(!Strg.isCorrectSectionEnd("EndOfChilds", "Childs")) {
                   getMainList().skipItemState(Strg, true);
                }
            }

            // End-marker pairs are registered for skipping only when the list is empty, and
            // cleared in the finally block, so the storage is left as it was found even if
            // skipping throws.
            if((Strg instanceof TStringsStorage) && (((com.lorridor.core.shared.TStringsStorage)Strg).SkipSectionEnds.count() == 0) ) {
                WasClearSkipSectionEnds = true;
                ((com.lorridor.core.shared.TStringsStorage)Strg).SkipSectionEnds.add("Childs=EndOfChilds");
                ((com.lorridor.core.shared.TStringsStorage)Strg).SkipSectionEnds.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
            } else {
                WasClearSkipSectionEnds = false;
            }
            try
            {
              Strg.skipUntilSectionEnd("EndOfChilds", "Childs");
            }
            finally
            {
                if(WasClearSkipSectionEnds) {
                    ((com.lorridor.core.shared.TStringsStorage)Strg).SkipSectionEnds.clear();
                }
            }
          }
      }
    }

    public void saveState(TAbstractStorage Strg)
    {
        super.saveState(Strg);
        // Writes the same keys in the same order that loadState reads them; the Childs section is
        // written only to string storage, which is also the only kind loadState reads it from.
        Strg.saveBoolean("Value", FBoolGroupValue);      
        if ((FExpanded == InspItms.TExpanded.expYES) || (FExpanded == InspItms.TExpanded.expNO)) {
            Strg.saveBoolean("Expanded", (FExpanded == InspItms.TExpanded.expYES));
        }
       if(Strg instanceof TStringsStorage) {
           Strg.saveSection("Childs", true);
           FChilds.saveState(Strg, null);
           Strg.saveSectionEnd("EndOfChilds", "Childs", true);
       }
    }

    public void saveChildrenItemsState(TAbstractStorage Strg, TStringList CheckUniqueSymbols)
    {
      super.saveChildrenItemsState(Strg, CheckUniqueSymbols);
      // Children are written after the parent's part, passing the symbol list used to check
      // uniqueness.
      FChilds.saveState(Strg, CheckUniqueSymbols);
    }

    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
    {
       StringBuffer GrpName = new StringBuffer();
       TStringList AttrNames = new TStringList();
       TStringList AttrValues = new TStringList();
       // Subclasses of TEvntItem write an "event" tag; every other instance writes "boolgroup".
       // Attributes are the name, the shared attributes and "v" with the shown text.
       if(this instanceof TEvntItem) {
          GrpName.setLength(0); GrpName.append("event");
       } else { GrpName.setLength(0); GrpName.append("boolgroup"); }
       AttrNames.add("name");
       AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName()));
       getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
       AttrNames.add(String.valueOf('v'));
       AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));

       // A true group opens its tag, writes its children and closes it; a false group writes only
       // its own tag with its attributes and no children.
       if(FBoolGroupValue) {
          Ldr.saveTagWithValues(GrpName.toString(), AttrNames, AttrValues, false);
          FChilds.saveSimpleState(Ldr, SimpleStateOptions);
          Ldr.saveSectionEnd("", GrpName.toString(), false);
       } else {
          Ldr.saveTagWithValues(GrpName.toString(), AttrNames, AttrValues, true);
       }
       AttrNames.Destroy();
       AttrValues.Destroy();
    }

    public void loadItem(TAbstractStorage Strg)
    {
       StringBuffer Strng = new StringBuffer();
       boolean lSetValue = false;

       super.loadItem(Strg);
       lSetValue = Strg.loadBoolean("DefaultValue", FBoolGroupValue);
       // The field is set to the opposite of the loaded default so that setValue always sees a
       // change and runs its full update. E.g. the value is already true and the file says true:
       // the field becomes false and setValue(true) updates the text, enabling and expansion.
       FBoolGroupValue = !lSetValue;
       FChildsEnabled = !lSetValue;
       setValue(lSetValue);

       setBoldName(Strg.loadCorrectBoolean("BoldName", getBoldName()));
       // The older DefineYesNo flag gives a fallback mode; a DefineSymbol string that matches a
       // known id then takes priority.
       if(Strg.loadBoolean("DefineYesNo",  false)) {
          FDefineSymbol = InspItms.TBoolDefineSymbol.bdsYES_NO;
       } else {
          FDefineSymbol = InspItms.TBoolDefineSymbol.bdsDEFINED_UNDEFINED;
       }
       FDefineSymbol = Utils_Text.string2enum(Strg.loadString("DefineSymbol", ""), InspItms.BOOL_DEF_SYMB_2_STRID, FDefineSymbol);

       // The stored id defaults to the current mode's id. The loop scans the modes in order and
       // stops at a match or at setFALSE, so an unmatched string ends as setFALSE.
       Strng.setLength(0); Strng.append(Strg.loadString("IfDisabled", new String(InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[FIfDisabled.ordinal()])));
       FIfDisabled = InspItms.TIfDisabledBoolGroup.values()[0];
       while((FIfDisabled.isLssThan(InspItms.TIfDisabledBoolGroup.setFALSE)) && !new String(InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[FIfDisabled.ordinal()]).contentEquals(Strng))
       {
           FIfDisabled =  FIfDisabled.next();
       }

       // Order must mirror saveItem: the subclass hook first, then the child list, then the status
       // sign refresh.
       loadItemBeforeChildren(Strg);
       FChilds.loadList(Strg, true);
       updStatusSign();
    }

    public void saveItemChildren(TAbstractStorage Strg)
    {
    	FChilds.saveList(Strg);
    }

    public void saveItem(TAbstractStorage Strg)
    {
        super.saveItem(Strg);
        // The current value is saved as the default that loadItem applies.
        Strg.saveBoolean("DefaultValue", FBoolGroupValue);

        if(Strg instanceof TStringsStorage) {
           Strg.saveBoolean("BoldName", getBoldName());
           // The legacy flag is written only to string storage and only for the yes/no and
           // defined/undefined modes; DefineSymbol below is always written and wins on load.
           if(FDefineSymbol == InspItms.TBoolDefineSymbol.bdsYES_NO) {
              Strg.saveBoolean("DefineYesNo", true);
           } else if(FDefineSymbol == InspItms.TBoolDefineSymbol.bdsDEFINED_UNDEFINED) {
              Strg.saveBoolean("DefineYesNo", false);
           }
        }
        Strg.saveString("DefineSymbol", new String(InspItms.BOOL_DEF_SYMB_2_STRID[FDefineSymbol.ordinal()]));
        Strg.saveString("IfDisabled", new String(InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[FIfDisabled.ordinal()]));
        saveItemBeforeChildren(Strg);
        saveItemChildren(Strg);
    }

    /**
     * Empty hook for subclasses; loadItem calls it after this class's fields and before the child
     * list, matching saveItemBeforeChildren.
     */
    public void loadItemBeforeChildren(TAbstractStorage Strg)
    {
    }

    public void saveItemBeforeChildren(TAbstractStorage Strg)
    {
    }

    public String getBoolValue()
    {
        StringBuffer Result = new StringBuffer();
        // The enum's define strings are used when present (index 0 for true, 1 for false);
        // otherwise the yes/no table is indexed 1 for true.
        if ((FTypeSpec != null) && (((TEnumSpec)FTypeSpec).FDefines != null))
        {
            if (FBoolGroupValue)
            {
              Result.setLength(0);
              Result.append( ((TEnumSpec)FTypeSpec).FDefines.get(0) );
            }
            else
            {
              Result.setLength(0);
              Result.append( ((TEnumSpec)FTypeSpec).FDefines.get(1) );
            }
         }
         else
         {
             Result.setLength(0);
             Result.append(PEtypes.BOOL_TO_YESNO_STR[FBoolGroupValue?1:0]);
         }
         return Result.toString();
    }


    public void setTypeSpec(TTypeSpec TypeSpec)
    {
        // Any change of spec drops the per-value messages, even when the check below then throws.
        if (TypeSpec != FTypeSpec) {
            SysUtils.DestroyNotNil(FIndexErrors);
            FIndexErrors = null;
        }
        // A non-null spec must be an enum with exactly two items; otherwise an exception is thrown
        // before the parent is updated, so the old spec stays.
        if((TypeSpec != null)
           && ((!(TypeSpec instanceof TEnumSpec))|| (((TEnumSpec)TypeSpec).FItems.count() != 2))) {
              throw ExceptionDelphi.Create(new StringBuffer("Invalid boolean type for bool group item: ").append(getItemNameSymbol()).toString());
        }
        super.setTypeSpec(TypeSpec);
    }

    public String getShowHint(SYSTEM_PBOOLEAN Html)
    {
        StringBuffer Result = new StringBuffer();
        int Ind = 0;
        StringBuffer Hint = new StringBuffer();
        Result.setLength(0); Result.append(super.getShowHint(Html));
        if (FTypeSpec != null) {
           if(FBoolGroupValue) { Ind = 0; } else {  Ind = 1; }
           // The hint is appended only when the enum has exactly two hints and the one for the
           // current value is not empty, as an HTML paragraph or after a carriage return.
           if ((((TEnumSpec)FTypeSpec).FHints != null) && (((TEnumSpec)FTypeSpec).FHints.count() == 2)) {
             Hint.setLength(0); Hint.append( ((TEnumSpec)FTypeSpec).FHints.get(Ind));
             if( Hint.length() != 0) {
                if (Html.val) {
                  Result.append("<P/><I>");
                  Result.append("Description for the current value");
                  Result.append("</I> (");
                  Result.append(getText());
                  Result.append(") - ");
                  Result.append(Hint);
                } else {
                  Result.append('\r');
                  Result.append("Description for the current value");
                  Result.append(" (");
                  Result.append(getText());
                  Result.append(") - ");
                  Result.append(Hint);
                }
             }
           }
        }
        return Result.toString();
    }

   public void setIndexError(int INDEX, String ErrorMsg)
   {
       if (INDEX < 0) return;
       // The array grows to INDEX+1 slots, e.g. INDEX 1 on a missing array creates two slots.
       if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(INDEX + 1);
       if (FIndexErrors.len() <= INDEX) FIndexErrors.setLen(INDEX + 1);
       // A blank message clears the slot whether it held an error or a warning; checkIt_Ex runs
       // only when the slot actually changes.
       if (SysUtils.Trim(ErrorMsg.toString()).length() == 0) {
          if (FIndexErrors.a[(int)INDEX].EType != 0) {
            FIndexErrors.a[(int)INDEX].EType = 0;
            FIndexErrors.a[(int)INDEX].Msg.setLength(0);
            checkIt_Ex();
          }
       } else {
          // A non-blank message is stored as an error (type 1) when the slot is not already an
          // error with the same text.
          if (FIndexErrors.a[(int)INDEX].EType != 1 || !new String(FIndexErrors.a[(int)INDEX].Msg).contentEquals(ErrorMsg)) {
             FIndexErrors.a[(int)INDEX].EType = 1;
             FIndexErrors.a[(int)INDEX].Msg.setLength(0);
             FIndexErrors.a[(int)INDEX].Msg.append(ErrorMsg);
             checkIt_Ex();
          }
       }
    }

    public void setIndexWarning(int INDEX, String WarnMsg)
    {
       if (INDEX < 0) return;
       if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(INDEX + 1);
       if (FIndexErrors.len() <= INDEX) FIndexErrors.setLen(INDEX + 1);
       if (SysUtils.Trim(WarnMsg.toString()).length() == 0) {
          // A blank message clears only a warning (type 2), leaving a stored error in place.
          if (FIndexErrors.a[(int)INDEX].EType == 2) {
            FIndexErrors.a[(int)INDEX].EType = 0;
            FIndexErrors.a[(int)INDEX].Msg.setLength(0);
            checkIt_Ex();
          }
       } else {
          // A new warning is stored only when the slot holds no error and its text differs, so a
          // warning never replaces an error.
          if (FIndexErrors.a[(int)INDEX].EType != 1 && !new String(FIndexErrors.a[(int)INDEX].Msg).contentEquals(WarnMsg)) {
             FIndexErrors.a[(int)INDEX].EType = 2;
             FIndexErrors.a[(int)INDEX].Msg.setLength(0);
             FIndexErrors.a[(int)INDEX].Msg.append(WarnMsg);
             checkIt_Ex();
          }
       }
    }

    public void check()
    {
        int Ind = 0;
        super.check();
        // Only the slot for the current value is reported; a missing or shorter array reports
        // nothing.
        if (FBoolGroupValue) { Ind = 0; } else {  Ind = 1; }
        if ((FIndexErrors != null) && Ind < FIndexErrors.len()) {
          switch(FIndexErrors.a[Ind].EType) {
            default: break;
            case 1: setError(FIndexErrors.a[Ind].Msg.toString()); break;
            case 2: setWarning(FIndexErrors.a[Ind].Msg.toString());
          }
       }
    }

    public void makeDefines()
    {
        // Yes/no mode always defines the symbol as the yes/no text; defined/undefined mode defines
        // it empty only when true; text mode uses the text value; any other mode throws.
        switch(FDefineSymbol) {
           default: throw ExceptionDelphi.Create("unsupported bds");
           case bdsYES_NO:
                ((TMacroProcessor)(FList.PE_Sts.MP)).addPrgDefine(FSymbol.toString(), new String(PEtypes.BOOL_TO_YESNO_STR[FBoolGroupValue?1:0]));
                break;
           case bdsDEFINED_UNDEFINED:
                if(FBoolGroupValue) {
                  ((TMacroProcessor)(FList.PE_Sts.MP)).addPrgDefine(FSymbol.toString(), "");
                }
                break;
           case bdsTEXT_VALUE:
                ((TMacroProcessor)(FList.PE_Sts.MP)).addPrgDefine(FSymbol.toString(), getTextValue());
        }
        // Child defines are added only while the group is on.
        if(FBoolGroupValue) super.makeDefines();
    }

    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly)
    {
        PEtypes.TAutoConnectResult Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
        // If the item is still in error after the parent's attempt and is editable, the value is
        // flipped and the result becomes acrSET.
        if(get_Error() && !getReadOnly()) {
           setValue(!FBoolGroupValue);
           Result = PEtypes.TAutoConnectResult.acrSET;
        }
        return Result;
    }

    public void checkTest()
    {
      // Without user-chosen test values, the test values default to the enum's two items.
      if((UserListOfTestValues.count() == 0) && (FTypeSpec != null) && (FTypeSpec instanceof TEnumSpec)) {
         FListOfTestValues.assign(((TEnumSpec)FTypeSpec).FItems);
      }
      super.checkTest();
    }

    public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
    {
       boolean Result = false;
       TGuessAutoTestNumbers ListGuessAutoTestNumbers = null;
       Result = true;
       switch(getItemTestMode()) {
          default: break;
          case itmNONE: /* nobreak */
          case itmAUTO: /* nobreak */
          case itmAUTO_TESTED_ALL: /* nobreak */
          // In these modes the children are counted only while the group is on; Result stays true
          // when it is off.
          case itmSAME_AS_PREVIOUS: {
             if(getValue()) Result = FChilds.guessNumOfTestCombinations(GuessAutoTestNumbers);
          } break;
          case itmTEST_ALL: /* nobreak */
          case itmTEST_ALL_AND_KEEP: /* nobreak */
          case itmCOMBINE_ALL: /* nobreak */
          case itmTESTED_ALL: {
             if(FListOfTestValues.count() >= 1) {
                // The children are counted from a neutral start (MinAdd 0, MinMul 1, Max 1).
                ListGuessAutoTestNumbers = new TGuessAutoTestNumbers();
                ListGuessAutoTestNumbers.MinAdd = 0;
                ListGuessAutoTestNumbers.MinMul = 1;
                ListGuessAutoTestNumbers.Max = 1;
                Result = FChilds.guessNumOfTestCombinations(ListGuessAutoTestNumbers);
                // The +1 counts the off case, which has no child combinations, e.g. a child Max of
                // 4 multiplies the outer Max by 5.
                GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * (ListGuessAutoTestNumbers.Max + 1);
                // COMBINE_ALL multiplies MinMul by the child factor; the other modes add it to
                // MinAdd. E.g. child MinAdd 2 and MinMul 1 give a factor of 4.
                if(getItemTestMode() == Insp.TItemTestMode.itmCOMBINE_ALL) {
                   GuessAutoTestNumbers.MinMul = GuessAutoTestNumbers.MinMul * (ListGuessAutoTestNumbers.MinAdd + ListGuessAutoTestNumbers.MinMul +1);
                } else {
                   GuessAutoTestNumbers.MinAdd = GuessAutoTestNumbers.MinAdd + ListGuessAutoTestNumbers.MinAdd + ListGuessAutoTestNumbers.MinMul +1;
                }
                ListGuessAutoTestNumbers.Destroy();
             }
          }
       }
       return Result;
    }
}
