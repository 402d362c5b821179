/*
 * A boolean group item for the inspector: a group row whose on/off value enables or disables its
 * child items, optionally backed by a two-entry enum type spec whose first entry means true and
 * second means false. setValue is the central path: setText, setRequiredValue, itemChanged,
 * assign, loadState, loadItem and autoconnect all funnel into it, and it keeps the text, child
 * enablement, expansion and change notifications in step. Two persistence forms exist:
 * loadState/saveState carry the current value and child state, while loadItem/saveItem carry the
 * item definition, including define mode, disabled behaviour and child definitions. Per-index
 * error and warning messages in FIndexErrors are applied by check for the current index and shown
 * as image indexes through getItems and getPopupItems.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class TBoolGrupItem extends TGrupPrev implements IPEInspectorEnumItem
{
  // data members
  public TIndexErrorArray FIndexErrors;
  /**
   * Chooses how makeDefines emits the symbol: a yes/no string, a bare define only when true, or
   * the text value; loadItem and saveItem persist it.
   */
  public InspItms.TBoolDefineSymbol FDefineSymbol = InspItms.TBoolDefineSymbol.bdsYES_NO;
  /**
   * Value forced by itemChanged when the enabling item is off; a mode other than setTRUE or
   * setFALSE leaves the value alone.
   */
  public InspItms.TIfDisabledBoolGroup FIfDisabled = InspItms.TIfDisabledBoolGroup.setNOTHING;
  /**
   * Current group value; getIndex maps true to enum entry 0 and false to entry 1. setValue returns
   * early when the new value equals this field, which is why loadItem pre-inverts it.
   */
  public boolean FBoolGroupValue;

  @Override
  public void _init()
  {
    if (_init_called) return;
    super._init();
  }

  public TBoolGrupItem()
  {
    // constructor
    _init();
  }

  public void _copy(TBoolGrupItem _origin)
  {
    super._copy(_origin);
    // The index error array is taken through _clone rather than by reference, so the copy does not
    // hold the origin's array object.
    FIndexErrors = (_origin.FIndexErrors == null) ? null : (TIndexErrorArray)_origin.FIndexErrors._clone();
    FDefineSymbol = _origin.FDefineSymbol;
    FIfDisabled = _origin.FIfDisabled;
    FBoolGroupValue = _origin.FBoolGroupValue;
  }

  @Override
  public Object _clone()
  {
    // Builds a fresh item with the no-argument constructor and copies every field onto it through
    // _copy.
    TBoolGrupItem dest = new TBoolGrupItem();
    dest._copy(this);
    return dest;
  }

  public TBoolGrupItem(TInspList List)
  {
    super(List);
    _init();
  }

  @Override
  /*override*/ public void Destroy()
  {
    // Index errors are released before the inherited teardown runs.
    SysUtils.DestroyNotNil(FIndexErrors);
    FIndexErrors = null;
    super.Destroy();
  }

  @Override
  public void init()
  {
    super.init();
    FChilds.ItemNameIdent.setLength(0);
    FChilds.ItemNameIdent.append("GrupItem");
    setBoldName(true);
    setExpanded(InspItms.TExpanded.expYES);
    FEditSignFlags = 10;
    // setValue runs its side effects only when the value actually changes; the direct assignment
    // below makes the field true either way.
    setValue(true);
    setHasValue(true);
    FDefineSymbol = InspItms.TBoolDefineSymbol.bdsYES_NO;
    FBoolGroupValue = true;
    setUI_GroupStyle(Types.GroupItemStyle.GROUP);
  }
  
  @Override
  public Types.GroupItemStyle getUI_GroupStyle() {
	// When the status object has CDE set, the inherited style is returned unchanged; otherwise a
	// null style or one unusable with a boolean/enum value editor falls back to GROUP.
	Types.GroupItemStyle style = super.getUI_GroupStyle();
	if(getPE_Sts()!=null && getPE_Sts().CDE) return style;
	return (style!=null && style.canBeUsedWithBooleanOrEnumValueEditor()) ? style : Types.GroupItemStyle.GROUP;
  }

  @Override
  public void setUI_ValueSelectionStyle(Types.GroupValueSelectionStyle newStyle) {
    // Stores the style without any inherited handling; a null style is rejected only when
    // assertions are enabled.
    assert(newStyle!=null);
    uiValueSelectionStyle = newStyle;
  }

  @Override
  protected Types.GroupValueSelectionStyle getUI_ValueSelectionStyle_Default() {
	// A checkbox is used only for an enum spec that can show as a two-state switch; with no type
	// spec or any other spec the default is a dropdown.
	TTypeSpec typeSpec = getTypeSpec();
	if(typeSpec!=null && typeSpec instanceof TEnumSpec && ((TEnumSpec)typeSpec).canBeDisplayedAsTwoStateSwitchInGraphicalUI()) {
	  return Types.GroupValueSelectionStyle.CHECKBOX;
	}
    return Types.GroupValueSelectionStyle.DROPDOWN;
  }

  @Override
  public boolean saveBoldNameAlways()
  {
    return true;
  }

  @Override
  public void assign(TPersistent Source)
  {
    // The value goes through setValue so text and children update; define and disabled modes are
    // copied only when the source is also a bool group.
    super.assign(Source);
    if ((Source instanceof TBoolGrupItem))
    {
      setValue(((TBoolGrupItem)(Source)).FBoolGroupValue);
      FDefineSymbol = ((TBoolGrupItem)(Source)).FDefineSymbol;
      FIfDisabled = ((TBoolGrupItem)(Source)).FIfDisabled;
    };
  }

  @Override
  public String getText()
  {
    // In automatic mode the displayed text is "<Automatic>" instead of the stored text.
    if(isPropertyModelAutomaticValueAssigned()) return "<Automatic>";
	return super.getText();
  }

  @Override
  public void setText(String newText)
  {
	// Choosing "<Automatic>" for an assigned property model turns automatic mode on once, clears
	// the stored text and notifies; repeating it changes nothing.
	if(isPropertyModelAssignableToThePropertyType() && newText.equals("<Automatic>") && isPropertyModelAssigned()) {
	  if(!isPropertyModelAutomaticValueAssigned()) {
	    setPropertyModelAutomaticValueAssigned(true);
		FText.setLength(0);
		do_changed();
	  }
	} else {
      // Identical text is ignored so no change notification fires.
      if (newText.contentEquals(FText)) return;
      if (FTypeSpec != null)
      {
        // With a type spec the text must be one of the enum entries: for entries "On","Off", text
        // "Off" gives Ind 1 and so setValue(false). Unknown text beeps and leaves value and text
        // unchanged.
        int Ind = ((TEnumSpec)(FTypeSpec)).FItems.indexOf(newText);
        if (Ind < 0)
        {
	      if(isPropertyModelAssignableToThePropertyType() && newText.equals("<Automatic>")) {
		    if(isPropertyModelAutomaticValueAssigned()) {
		      setPropertyModelAutomaticValueAssigned(true);
		      do_changed();
		    }
		  } else {
	        Insp.errorBeep(FList.PE_Sts);
		  }
          return;
        }
        // setValue may re-enter setText with this same entry text; that nested call finds the
        // value already set and just stores the text.
        setValue((Ind == 0));
      }
      super.setText(newText);
      // Any explicit selection leaves automatic mode.
      setPropertyModelAutomaticValueAssigned(false);
    }
  }

  @Override
  public /*override*/ String getTextValue()
  {
    // In automatic mode the text value comes from the property model's selected state.
    if(isPropertyModelAutomaticValueAssigned()) return getPropertyModelSelectedState();
	return super.getTextValue();
  }

  public void setValue(boolean newValue)
  {
    if (newValue == FBoolGroupValue) return;
    // Children are enabled exactly when the group is on.
    FChildsEnabled = newValue;
    FBoolGroupValue = newValue;
    if (FTypeSpec != null)
    {
      // True selects enum entry 0 and false entry 1; a spec with fewer than two entries leaves the
      // text as it is.
      TStringList enumSpecItems = ((TEnumSpec)(FTypeSpec)).FItems;
      if (enumSpecItems.count() >= 2)
        setText(enumSpecItems.get((newValue ? 0 : 1)));
    } else
    {
      // The default text table is indexed the other way round from the enum: 1 for true, 0 for
      // false.
      setText(InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT[(newValue ? 1 : 0)]);
    };
    do_changed();
    if (FBoolGroupValue != newValue)
    {
      // display message only if screen is updated
      if (FList.PE_Sts.AutoTestingBean == null)
        Insp.errorBeep(FList.PE_Sts);
    };
    // Expansion follows the value (BOOL_2_EXPANDED index 1 for true) unless the item is pinned to
    // expALWAYS.
    if (FExpanded != InspItms.TExpanded.expALWAYS)
      setExpanded(InspItms.BOOL_2_EXPANDED[(FBoolGroupValue ? 1 : 0)]);
    // Turning on notifies through this item's own itemChanged, which also re-runs the FIfDisabled
    // check; turning off notifies only the child list.
    if (FBoolGroupValue)
      itemChanged(null);
    else
    if (FChilds != null)
      FChilds.itemChanged(null);
  }

  public boolean getValue()
  {
    return FBoolGroupValue;
  }

  @Override
  protected String setRequiredValue(String Value)
  {
    // Script tokens "#Bool:yes" and "#Bool:no" set the value directly and return an empty string;
    // any other value goes to the inherited handling.
    if ("#Bool:yes".equals(Value))
    {
      setValue(true);
      return "";
    } else
    if ("#Bool:no".equals(Value))
    {
      setValue(false);
      return "";
    } else
    {
      return super.setRequiredValue(Value);
    }
  }
  
  @Override
  public boolean isNewValueFromScriptSameAsCurrentValue(String newValue) {
    // Compares the same script tokens with the current value without changing it.
    if ("#Bool:yes".equals(newValue)) return FBoolGroupValue;
    if ("#Bool:no".equals(newValue)) return !FBoolGroupValue;
    return super.isNewValueFromScriptSameAsCurrentValue(newValue);
  }

  @Override
  public void itemChanged(TInspItem Item)
  {
    super.itemChanged(Item);
    // Forces the value when the enabling bool item has just reported itself off, or when the
    // enabling item is a bool group that is off; the latter is checked on every notification,
    // including null.
    if (((Item != null) && (Item == FEnableItem) && (FEnableItem instanceof TBoolItem) && !((TBoolItem)(FEnableItem)).getValue()) || ((FEnableItem instanceof TBoolGrupItem) && !((TBoolGrupItem)(FEnableItem)).FBoolGroupValue))
    {
      switch (FIfDisabled)
      {
        case setTRUE :
          setValue(true);
          break;
        case setFALSE :
          setValue(false);
          break;
        default:
          break;
      };
    };
  }

  @Override
  public void loadState(TAbstractStorage strg, int options)
  {
    boolean EOC = false;
    boolean WasClearSkipSectionEnds = false;
    super.loadState(strg, options);
    // A missing "Value" key keeps the current value because it is the default passed in.
    setValue(strg.loadBoolean("Value", FBoolGroupValue));
    // Expansion is restored only for expYES/expNO, so a fixed state such as expALWAYS is not
    // overwritten.
    if ((FExpanded == InspItms.TExpanded.expYES) || (FExpanded == InspItms.TExpanded.expNO))
      setExpanded(InspItms.BOOL_2_EXPANDED[(strg.loadBoolean("Expanded", (FExpanded.equals(InspItms.TExpanded.expYES))) ? 1 : 0)]);
    // Child state is read only from string storage, matching what saveState writes.
    if (!(strg instanceof TStringsStorage)) return;
    // EOC records whether the "Childs" header was found; without it the children still load but
    // the trailing section handling is skipped.
    EOC = strg.loadCorrectSection("Childs");
    FChilds.loadState(strg, options);
    if (!EOC) return;
    // Further "ItemState" sections after the children are handed to the main list by their symbol,
    // and any it cannot place are skipped.
    while (strg.loadCorrectSection("ItemState"))
    {
      if (!getMainList().loadSymbolState_OutOfOrder(strg, strg.loadString("ItemSymbol", ""), options))
        getMainList().skipItemState(strg, true, options);
    };
    // If the reader is not at the EndOfChilds marker, the leftover item state is skipped.
    if ( (strg instanceof TStringsStorage) && ( !strg.isCorrectSectionEnd("EndOfChilds", "Childs") ) )
      // child editor did not parse and skip to EndOfChilds
      getMainList().skipItemState(strg, true, options);
    // Skip pairs are added only when none exist so the skip stops at the right end markers; the
    // finally block clears them only in that case, leaving a caller's entries untouched.
    if ( (strg instanceof TStringsStorage) && (((TStringsStorage)(strg)).SkipSectionEnds.count() == 0) ){
    	// we need to create SkipSectionEnds so that "child editor" can skip on "EndOfChilds" on error
    	WasClearSkipSectionEnds = true;
      ((TStringsStorage)(strg)).SkipSectionEnds.add("Childs=EndOfChilds");
      // these items are not skipped otherwise, if they exist in the storage
      ((TStringsStorage)(strg)).SkipSectionEnds.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
    };
    try {
		strg.skipUntilSectionEnd("EndOfChilds", "Childs");
	} finally {
		if(WasClearSkipSectionEnds) {
			((TStringsStorage)(strg)).SkipSectionEnds.clear();
		}
	}
  }

  @Override
  public void saveState(TAbstractStorage Strg, int options)
  {
    // Writes in the order loadState reads: Value, Expanded for expYES/expNO only, then, for string
    // storage, the children between Childs and EndOfChilds.
    super.saveState(Strg, options);
    Strg.saveBoolean("Value", FBoolGroupValue);
    if ((FExpanded == InspItms.TExpanded.expYES) || (FExpanded == InspItms.TExpanded.expNO))
      Strg.saveBoolean("Expanded", FExpanded == InspItms.TExpanded.expYES);
    if (!(Strg instanceof TStringsStorage)) return;
    Strg.saveSection("Childs", true);
    FChilds.saveState(Strg, null,options);
    Strg.saveSectionEnd("EndOfChilds", "Childs", true);
  }
  
  @Override
  public void saveChildrenItemsState(TAbstractStorage Strg, Set<String> checkUniqueSymbols, int options)
  {
	super.saveChildrenItemsState(Strg, checkUniqueSymbols, options);
	// Children are saved after the inherited state, with the unique-symbol set passed down to
	// them.
	FChilds.saveState(Strg, checkUniqueSymbols, options);
  }

  @Override
  public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
  {
    String GrpName = "";
    // Subclasses of TEvntItem use the tag "event"; all others use "boolgroup".
    if ((this instanceof TEvntItem))
      GrpName = "event";
    else
      GrpName = "boolgroup";
    TStringList AttrNames = new TStringList();
    TStringList AttrValues = new TStringList();
    AttrNames.add("name");
    AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName()));
    getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
    // Attributes are written in order: name, the inherited extras, then "v" holding the displayed
    // text.
    AttrNames.add(String.valueOf('v'));
    AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
    // An on group writes an open tag, its children and an explicit end; an off group writes a
    // self-closing tag with no children.
    if (FBoolGroupValue)
    {
      Ldr.saveTagWithValues(GrpName, AttrNames, AttrValues, false);
      FChilds.saveSimpleState(Ldr, SimpleStateOptions);
      Ldr.saveSectionEnd("", GrpName, false);
    } else
      Ldr.saveTagWithValues(GrpName, AttrNames, AttrValues, true);
    AttrNames.Destroy();
    AttrValues.Destroy();
  }

  @Override
  public void loadItem(TAbstractStorage Strg)
  {
    String Strng = "";
    super.loadItem(Strg);
    // The field is set to the opposite of the loaded default so setValue never takes its early
    // return and always updates text, expansion and child enablement; e.g. DefaultValue true sets
    // the field false, then setValue(true).
    boolean lSetValue = Strg.loadBoolean("DefaultValue", FBoolGroupValue);
    FBoolGroupValue = !lSetValue;
    FChildsEnabled = !lSetValue;
    setValue(lSetValue);
    setBoldName(Strg.loadCorrectBoolean("BoldName", getBoldName()));
    // The legacy DefineYesNo flag supplies the fallback that string2enum uses when reading
    // DefineSymbol.
    if (Strg.loadBoolean("DefineYesNo",false)) FDefineSymbol = InspItms.TBoolDefineSymbol.bdsYES_NO;
    else FDefineSymbol = InspItms.TBoolDefineSymbol.bdsDEFINED_UNDEFINED;
    FDefineSymbol = Utils_Text.string2enum(Strg.loadString("DefineSymbol", ""), InspItms.BOOL_DEF_SYMB_2_STRID, FDefineSymbol);
    // Linear search from the first mode; the default string is the current mode's. Text matching
    // no mode leaves the last mode selected, because the loop stops there.
    Strng = Strg.loadString("IfDisabled", InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[FIfDisabled.ordinal()].toString());
    FIfDisabled = InspItms.TIfDisabledBoolGroup.first();
    while ((FIfDisabled.isLssThan(InspItms.TIfDisabledBoolGroup.last())) && (!new String(InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[FIfDisabled.ordinal()]).contentEquals(Strng)))
      FIfDisabled = FIfDisabled.next();
    // reading child items    
    loadItemBeforeChildren(Strg);
    // Children load after the descendant hook, and the status sign is refreshed once everything is
    // read.
    FChilds.loadList(Strg, true);
    updStatusSign();
  }

  /**
   * @deprecated use the variant accepting options
   */
  @Deprecated
  public void saveItemChildren(TAbstractStorage strg) {
	  saveItemChildren(strg,0);
  }


  /**
   * save child item definitions
   * @param strg
   * @param options - what to include into dump
   */
  public void saveItemChildren(TAbstractStorage strg, int options) {
	FChilds.saveList(strg,options);
  }
  
  @Override
  public void saveItem(TAbstractStorage strg, int options)
  {
    super.saveItem(strg, options);
    // The current value is saved as DefaultValue, so a save and reload restores it as the default.
    strg.saveBoolean("DefaultValue", FBoolGroupValue);
    if (strg instanceof TStringsStorage)
    {
      strg.saveBoolean("BoldName", getBoldName());
      // DefineYesNo is written only for string storage and only for the two legacy modes;
      // bdsTEXT_VALUE survives only through DefineSymbol.
      if (FDefineSymbol == InspItms.TBoolDefineSymbol.bdsYES_NO)
        strg.saveBoolean("DefineYesNo", true);
      else
      if (FDefineSymbol == InspItms.TBoolDefineSymbol.bdsDEFINED_UNDEFINED)
        strg.saveBoolean("DefineYesNo", false);
    };
    strg.saveString("DefineSymbol", InspItms.BOOL_DEF_SYMB_2_STRID[FDefineSymbol.ordinal()].toString());
    strg.saveString("IfDisabled", InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[FIfDisabled.ordinal()].toString());
    // Same order as loadItem: descendant hook data first, then the child definitions.
    saveItemBeforeChildren(strg);
    saveItemChildren(strg, options);
  }
  
  /**
   * descendants (especially to plugin items) could load additional data before the item children
   * @param Strg - data stream to read data from
   */
  public void loadItemBeforeChildren(TAbstractStorage Strg) {}

  /**
   * descendants (especially to plugin items) could save additional data before the item children
   * @param Strg - data stream to save data to
   */
  public void saveItemBeforeChildren(TAbstractStorage Strg) {}


  public String getBoolValue()
  // returns create option defining symbol
  {
    // With enum defines, returns the define at the current index (0 for true, 1 for false);
    // otherwise the yes/no string, where index 1 means true.
    if ((FTypeSpec != null) && ((TEnumSpec)FTypeSpec).FDefines!= null)
      return ((TEnumSpec)FTypeSpec).FDefines.get(getIndex());
    else
      return String.valueOf(PEtypes.BOOL_TO_YESNO_STR[FBoolGroupValue ? 1 : 0]);
  }

  @Override
  public void setTypeSpec(TTypeSpec TypeSpec)
  {
    // Index errors are dropped whenever the spec changes, even if the new spec is then rejected
    // below.
    if (TypeSpec != FTypeSpec){
      SysUtils.DestroyNotNil(FIndexErrors);
      FIndexErrors = null; // index errors are related for one type, so they will be valid only for the new type
    }
    // Null is accepted; anything other than an enum with exactly two entries throws.
    if ((TypeSpec != null) && ((!(TypeSpec instanceof TEnumSpec)) || ((TEnumSpec)TypeSpec).FItems.count() != 2)) throw
      ExceptionDelphi.Create("Invalid boolean type for bool group item: " + getItemNameSymbol());
    super.setTypeSpec(TypeSpec);
  }
  

  @Override
  public String getInternHintForUI(boolean htmlFormat, int options)
  {
    String Result = super.getInternHintForUI(htmlFormat, options);
    String valueHintStr = null;
    // Bit value 2 in options suppresses the value hint.
    if ( ( (options & 2) == 0 ) && (FTypeSpec != null) )
    {
      int Ind = getIndex();
      // The current value's hint is added only when the spec has exactly two hints and that hint
      // is non-empty; in HTML form the hint and text are escaped.
      if ( (Ind >= 0) && (((TEnumSpec)(FTypeSpec)).FHints != null) && (((TEnumSpec)(FTypeSpec)).FHints.count() == 2) )
      {
        valueHintStr = ((TEnumSpec)(FTypeSpec)).FHints.get(Ind);
        if (valueHintStr.length() != 0)
        {
          if (htmlFormat)
          {
            valueHintStr = Utils_XML_Cnv.fixTextForHtml(valueHintStr, true);
            Result += ("<P/><I>Description for the current value</I> (" + Utils_XML_Cnv.textToAmpersand(getText())) + ") - " + valueHintStr;
          }
          else
          {
            Result += (("\rDescription for the current value (" + getText()) + ") - ") + valueHintStr;
          }
        }
      }
    }
    return Result;
  }

  public void setIndexError(int index, String ErrorMsg)
  {
    if (index < 0) return;
    // The array grows to cover index but never shrinks.
    if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(index + 1);
    // problem - will not clear later, but we do not know how many indexes do we need ...
    if (FIndexErrors.len() <= index) FIndexErrors.setLen(index+1);
    // A blank message clears whatever entry is at index, error or warning; a non-blank one is
    // stored as an error (type 1) when type or text differs. checkIt_Ex runs only on an actual
    // change.
    if (SysUtils.Trim(ErrorMsg).length() == 0)
    {
      if (FIndexErrors.a[index].EType != 0)
      {
        FIndexErrors.a[index].EType = 0;
        FIndexErrors.a[ index ].Msg.setLength(0);
        checkIt_Ex();
      }
    } else
    if ( (FIndexErrors.a[ index ].EType != 1) || (!FIndexErrors.a[ index ].Msg.toString().contentEquals(ErrorMsg)) )
    {
      FIndexErrors.a[index].EType = 1;
      FIndexErrors.a[ index ].Msg.setLength(0);
      FIndexErrors.a[ index ].Msg.append(ErrorMsg);
      checkIt_Ex();
    }
  }

  
  public void setIndexWarning(int index, String WarnMsg)
  {
    if (index < 0) return;
    if (FIndexErrors == null) FIndexErrors = new TIndexErrorArray(index + 1);
    // problem - will not clear later, but we do not know how many indexes do we need ...
    if (FIndexErrors.len() <= index) FIndexErrors.setLen(index+1);
    // A blank message clears only a warning (type 2), leaving an error in place.
    if (SysUtils.Trim(WarnMsg).length() == 0)
    {
      // update
      if (FIndexErrors.a[index].EType == 2)
      {
        FIndexErrors.a[index].EType = 0;
        FIndexErrors.a[ index ].Msg.setLength(0);
        checkIt_Ex();
      }
    } else
    if ( (FIndexErrors.a[ index ].EType != 1) && (!FIndexErrors.a[ index ].Msg.toString().contentEquals(WarnMsg)) )
    {
      // report only most important and unique problems
      FIndexErrors.a[index].EType = 2;
      FIndexErrors.a[ index ].Msg.setLength(0);
      FIndexErrors.a[ index ].Msg.append(WarnMsg);
      checkIt_Ex();
    }
  }

  @Override
  public void check()
  // overrides the method to add this check
  {
    super.check();
    // In automatic mode the per-index messages are not applied.
    if(isPropertyModelAutomaticValueAssigned()) return;
    int Ind = getIndex();
    // The entry for the current index applies: type 1 sets an error, type 2 a warning, 0 nothing;
    // indexes beyond the array are ignored.
    if ( (FIndexErrors != null) && (Ind < FIndexErrors.len()) )
      switch (FIndexErrors.a[Ind].EType)
      {
        case 1 :
          setError(FIndexErrors.a[Ind].Msg.toString());
          break;
        case 2 :
          setWarning(FIndexErrors.a[Ind].Msg.toString());
          break;
        default :
      }
  }

  /**
   * defines symbol to either yes/no, defined/undefined or the text value based on the checkbox state
   */
  @Override
  public void makeDefines(TMP_Bindings mpBinding)
  {
    // An unknown mode throws; the children's defines are added through super only when the group
    // is on.
    switch (FDefineSymbol)
    {
      case bdsYES_NO :
        mpBinding.addDefine(getSymbol(), PEtypes.BOOL_TO_YESNO_STR[FBoolGroupValue ? 1 : 0]);
        break;
      case bdsDEFINED_UNDEFINED :
        if (FBoolGroupValue)
          mpBinding.addDefine(getSymbol(), "");
        break;
      case bdsTEXT_VALUE:
    	mpBinding.addDefine(getSymbol(), getTextValue());
    	break;
      default :
        throw ExceptionDelphi.Create("unsupported bds");
    };
    if (FBoolGroupValue)
      super.makeDefines(mpBinding);
  }

  @Override
  public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly)
  {
    PEtypes.TAutoConnectResult Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
    // If the item is in error after the inherited autoconnect and is editable, the value is
    // flipped once and acrSET reported; automatic mode keeps the inherited result.
    if ( (get_Error()) && ( !getReadOnly() ) ) 
    {
      if(isPropertyModelAutomaticValueAssigned()) return Result;
      setValue( !FBoolGroupValue );
      Result = PEtypes.TAutoConnectResult.acrSET;
    }
    return Result;
  }

  @Override
  public /*override*/ void checkTest()
  // overrides
  // user does not need to set values for "properties/interrupt groups", but can do so
  {
    // When the user gave no test values, the enum entries become the test values.
    if (autoTestData.userTestValues.count() == 0)
    {
      if ((FTypeSpec != null) && (FTypeSpec instanceof TEnumSpec))
        autoTestData.testValues.assign(((TEnumSpec)FTypeSpec).FItems);
    };
    super.checkTest();
  }

  @Override
  public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
  // overrides definition in TInspItem
  {
    boolean Result = true;
    TGuessAutoTestNumbers ListGuessAutoTestNumbers = null;
    switch (getItemTestMode())
    {
      case itmNONE :
      case itmAUTO :
      case itmAUTO_TESTED_ALL :
      case itmSAME_AS_PREVIOUS : // must be here, only one generate value
        // These modes produce a single value, so children are counted only when the group is on.
        if (getValue())
          Result= FChilds.guessNumOfTestCombinations(GuessAutoTestNumbers);
        break;
      case itmTEST_ALL :
      case itmTEST_ALL_AND_KEEP :
      case itmCOMBINE_ALL :
      case itmTESTED_ALL :
        // With no test values, nothing is added and the result stays true.
        if (autoTestData.testValues.count() >= 1) // if values are available
        {
          // allow the items contained to modify the variable calculating a number of possible combinations
          ListGuessAutoTestNumbers = new TGuessAutoTestNumbers();
          ListGuessAutoTestNumbers.MinAdd = 0;
          ListGuessAutoTestNumbers.MinMul = 1;
          ListGuessAutoTestNumbers.Max = 1;
          
          Result = FChilds.guessNumOfTestCombinations(ListGuessAutoTestNumbers);
          
          // The +1 accounts for the group's off state: children with Max 3 give a factor of 4.
          GuessAutoTestNumbers.Max *= (ListGuessAutoTestNumbers.Max + 1);
          // COMBINE_ALL multiplies MinMul by the child total plus one; the other modes add it to
          // MinAdd. Children at MinAdd 0, MinMul 1 give a factor of 2 or an addition of 2.
          if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmCOMBINE_ALL)
            GuessAutoTestNumbers.MinMul *= ListGuessAutoTestNumbers.MinAdd + ListGuessAutoTestNumbers.MinMul + 1;
          else
            // itmTEST_ALL, itmTEST_ALL_AND_KEEP, itmTESTED_ALL
            GuessAutoTestNumbers.MinAdd += ListGuessAutoTestNumbers.MinAdd + ListGuessAutoTestNumbers.MinMul + 1;
          ListGuessAutoTestNumbers.Destroy();
        }
        break;
      default :
        break;
    }
    return Result;
  }

  @Override
  public /*override*/ TStringList getItems(TImgIndxsArr imageIndexes)
  {
    // Returns a new list holding the enum entries; with no type spec it stays empty.
    TStringList items = new TStringList();
    if(FTypeSpec!=null) {
      items.assign( ((TEnumSpec)FTypeSpec).FItems );
      if(imageIndexes!=null) {
        // Image indexes are sized to the entry count, and only indexes covered by both the list
        // and FIndexErrors receive an error type.
        imageIndexes.setLen(items.count());
	    if(FIndexErrors!=null) {
	      int index = Utils_Convert.minI(FIndexErrors.len(),items.count());
	      while(--index >= 0){
	    	imageIndexes.setImageIndex(index,FIndexErrors.a[index].EType);
	      }
	    }
      }
    }
    return items;
  }
  
  public int getIndex() {
	return FBoolGroupValue ? 0 : 1;
  }
  
  public List<IPEInspectorPopupItem.PopupItemDescription> getPopupItems() {
	// Each popup entry takes its status from the matching image index; "<Automatic>" is appended
	// only when assignable, which this class reports as false.
	TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
    TStringList items = getItems(imageIndexes);
    List<IPEInspectorPopupItem.PopupItemDescription> list = new ArrayList<IPEInspectorPopupItem.PopupItemDescription>();
    int index = 0;
    for(String item : items) {
      IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription(item);
      popupItem.status = imageIndexes.getImageIndex(index);
      list.add( popupItem );
      index++;
    }
    if(isPropertyModelAutomaticValueAssignable()) {
      IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription("<Automatic>");
      list.add( popupItem );
    }
	return list;
  }

  @Override
  public boolean isPropertyModelAssignableToThePropertyType() {
	return true;
  }

  @Override
  protected Object getPropertyModelRequirement() {
	// The inherited requirement wins; otherwise the current text value is used, with an empty text
	// giving null.
	Object result = super.getPropertyModelRequirement();
	if(result!=null) return result;
	String textVal = getTextValue();
	return textVal.length()==0 ? null : textVal;
  }

  @Override
  public boolean isPropertyModelAutomaticValueAssignable() {
	return false;
  }

  @Override
  public String getReasonWhyGroupContentDisabled(TInspItem childItem, boolean onlyUnsupportedReasons)
  {
	// Returns null when only unsupported reasons are requested; otherwise a fixed text naming this
	// group.
	if (onlyUnsupportedReasons) return null;
	return " due to disabled group "+getItemName();
  }

  @Override
  public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
	super.collectItemConfigurationProblems(problems);
	// getUI_GroupStyle already replaces unusable styles with GROUP unless CDE is set, so this
	// critical problem arises only in that case.
	if(!getUI_GroupStyle().canBeUsedWithBooleanOrEnumValueEditor()){
	  problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
			  "UI_GroupStyle", "Selected style does not support value editor, boolean group supports only 'GROUP' or 'TAB' styles"));
	}
  }

}
