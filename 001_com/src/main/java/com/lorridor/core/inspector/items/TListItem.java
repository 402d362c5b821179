/*
 * Holds a variable-length list of child inspector items of one configurable type, and keeps the
 * count between a minimum and an optional maximum. Text such as "#n" resizes the list by creating
 * children through newItem and removing the last ones through _delItem. After a removal or move,
 * the later children are renamed and their symbol suffixes rewritten so that names and symbols
 * follow the positions. checkMinMaxItems enforces the bounds and uses FCheckingMode as a
 * reentrancy guard; setMinItems, setMaxItems and check all lead to it. loadItem and saveItem store
 * the list definition, loadState and saveState store the count and the children, and the test
 * methods estimate how many test combinations the list produces.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TListItem extends TGrupPrev 
{
/**
 * Set while more than 8 items are being added in one batch (setText, loadState); _delItem skips
 * its own changed() while it is set, and both callers reset it to false afterwards.
 */
public boolean FChildsChangedDisabled;
/**
 * Inserted between FItemsSymb and the index when a child symbol is built; renameItmSymbol rewrites
 * it as outer suffix + index + '_' for nested lists.
 */
public StringBuffer FItemsNestId;
/**
 * Reentrancy state of checkMinMaxItems: NONE when idle, INSIDE while it runs, INSIDE_REPEAT when a
 * nested call arrived during the run.
 */
public InspItms.TListCheckingMode FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
/**
 * Deferred item count; in CDE mode getText reports it instead of the real count, and check()
 * applies it once when it is positive; a negative value makes getText fall back to the child
 * count.
 */
public int FSetNumOfListItemsAfterLoad;
public StringBuffer FItemsName;
/**
 * Negative means every child gets FItemsName unchanged; otherwise child i is named FItemsName +
 * (this value + i).
 */
public int FItemsNameFirstIndex;
public StringBuffer FItemsHint;
public StringBuffer FItemsSymb;
public StringBuffer FItemsType;
public boolean FItemsTypeChangeAble;
public StringBuffer FItemsTypeSpecName;
/**
 * Never negative: setMinItems and loadItem clamp it to 0.
 */
public int FMinItems;
/**
 * Copy of the minimum read by loadItem.
 */
int FItemMinItems;
public boolean FMinItemsProtected;
/**
 * init sets -1; every bound check applies the maximum only when it is >= 0, so a negative value
 * means no upper limit.
 */
public int FMaxItems;
/**
 * Copy of the maximum read by loadItem, or 65536 when the loaded minimum exceeds the loaded
 * maximum.
 */
int FItemMaxItems;
public boolean RangeHintDisabled;
/**
 * Serialized test settings of the first child, rebuilt by checkTest and carried in test snapshots.
 */
public TStringList FItemTestSetting;

public void _init()
{
if (_init_called) return;
super._init();
FItemsNestId = new StringBuffer();
FItemsName = new StringBuffer();
FItemsHint = new StringBuffer();
FItemsSymb = new StringBuffer();
FItemsType = new StringBuffer();
FItemsTypeSpecName = new StringBuffer();
}

public TListItem() { super(); _init(); }
/**
 * String fields are copied by content into this object's own buffers, but FItemTestSetting is
 * copied as a reference, so both objects point to the same list.
 */
public void _copy(TListItem _origin)
{
super._copy(_origin);
FChildsChangedDisabled   = _origin.FChildsChangedDisabled;
FItemsNestId.setLength(0);
FItemsNestId.append(_origin.FItemsNestId);
FCheckingMode            = _origin.FCheckingMode;
FSetNumOfListItemsAfterLoad   = _origin.FSetNumOfListItemsAfterLoad;
FItemsName.setLength(0);
FItemsName.append(_origin.FItemsName);
FItemsNameFirstIndex     = _origin.FItemsNameFirstIndex;
FItemsHint.setLength(0);
FItemsHint.append(_origin.FItemsHint);
FItemsSymb.setLength(0);
FItemsSymb.append(_origin.FItemsSymb);
FItemsType.setLength(0);
FItemsType.append(_origin.FItemsType);
FItemsTypeChangeAble     = _origin.FItemsTypeChangeAble;
FItemsTypeSpecName.setLength(0);
FItemsTypeSpecName.append(_origin.FItemsTypeSpecName);
FMinItems                = _origin.FMinItems;
FItemMinItems            = _origin.FItemMinItems;
FMinItemsProtected       = _origin.FMinItemsProtected;
FMaxItems                = _origin.FMaxItems;
FItemMaxItems            = _origin.FItemMaxItems;
RangeHintDisabled        = _origin.RangeHintDisabled;
FItemTestSetting         = _origin.FItemTestSetting;
}
public Object _clone() { TListItem dest = new TListItem(); dest._copy(this); return dest;}

public TListItem ( TInspList List_ )
{
super ( List_ );
_init();
}
/**
 * Child type defaults to TIntgItem except in TListItemFromFile; the maximum starts at -1, which
 * leaves the list unbounded.
 */
public void init()
{
super.init();
if (!(this instanceof TListItemFromFile)) { FItemsType.setLength(0); FItemsType.append("TIntgItem"); }
FItemTestSetting = new TStringList();
setHasTestValue(true);
setHasValue(true);
FMaxItems = -1;
FCheckingMode = InspItms.TListCheckingMode.lchm_NONE;
FChilds.ItemNameIdent.setLength(0);
FChilds.ItemNameIdent.append("ListItem");
setButtonIcons();
}
public void initBWnewItem()
{
super.initBWnewItem();
setEditLine(true);
}
/**
 * The first icon index becomes 8 only for a bounded list (min <= max) that has reached its
 * maximum, otherwise 6. The second becomes 9 when the count is at or below the minimum, otherwise
 * 7. Example: min 0, max 3, three children give 8 and 7.
 */
public void setButtonIcons()
{
  if (FMinItems <= FMaxItems)
    if (FChilds.getCount() < FMaxItems) setEditSignIndex(6);
    else setEditSignIndex(8);
  else setEditSignIndex(6);
  if (FChilds.getCount() <= FMinItems) setEditScndIndex(9);
  else setEditScndIndex(7);
}
public void Destroy()
{
SysUtils.DestroyNotNil(FItemTestSetting);
FItemTestSetting= null;
super.Destroy();
}
/**
 * Type, name, hint and first index are copied before the base assign runs, then copied again
 * afterwards together with the symbol, spec name and bounds. setMinItems runs before FMaxItems is
 * copied, so a bound check it triggers still sees this item's previous maximum and may add or
 * remove children.
 */
public void assign(TPersistent Source)
{
TListItem Item = null;
if ( Source instanceof TListItem )
  {
  Item = (TListItem) Source;
  FItemsType.setLength(0);
  FItemsType.append(Item.FItemsType);
  FItemsName.setLength(0);
  FItemsName.append(Item.FItemsName);
  FItemsHint.setLength(0);
  FItemsHint.append(Item.FItemsHint);
  FItemsNameFirstIndex = Item.FItemsNameFirstIndex;
  }
super.assign(Source);
if ( Source instanceof TListItem )
  {
  Item = (TListItem) Source;
  FItemsType.setLength(0);
  FItemsType.append(Item.FItemsType);
  FItemsName.setLength(0);
  FItemsName.append(Item.FItemsName);
  FItemsSymb.setLength(0);
  FItemsSymb.append(Item.FItemsSymb);
  FItemsTypeSpecName.setLength(0);
  FItemsTypeSpecName.append(Item.FItemsTypeSpecName);
  setMinItems ( Item.FMinItems );
  FMaxItems = Item.FMaxItems;
  }
}
/**
 * Accepts "#n" to resize the list to n items and "del:#n" to delete the child at index n; any
 * other non-empty text is retried with '#' in front, so "5" acts as "#5". Empty text and
 * non-numeric counts, which parse to -1, only beep.
 */
public void setText(String NewText)
{
int NumI = 0;
TInspItem Itm = null;
TCompnt Bean = null;
boolean IsChanged = false;
if ( NewText.length() != 0 )
  {
  if ( NewText.charAt(0) == '#' )
    {
    getMainList().lock();
    try 
      {
      NumI = SysUtils.StrToIntDef( SYSTEM.Copy(new StringBuffer(NewText), 2, NewText.length() - 1 ).toString(), -1 );
      if ( NumI >= 0 )
        {
        // Counts are clamped with a beep. The maximum is applied only when max >= min, for example
        // min 1, max 4: "#7" becomes 4.
        if ( NumI < FMinItems ) 
          {
          NumI = FMinItems;
          Insp.errorBeep( FList.PE_Sts );
          }
        else if ( ( FMaxItems >= FMinItems ) && ( NumI > FMaxItems ) ) 
          {
          NumI = FMaxItems; 
          Insp.errorBeep( FList.PE_Sts );
          }
        // In CDE mode the requested count is also remembered, so getText and saveItem report it.
        if ( getPE_Sts().CDE )
          FSetNumOfListItemsAfterLoad = NumI;
        IsChanged = false;
        // Surplus children are removed from the end, so the remaining indices need no renaming.
        while ( FChilds.getCount() > NumI )
          {
          _delItem ( FChilds.getCount() - 1 );
          IsChanged = true;
          }
        FChildsChangedDisabled = ( NumI - FChilds.getCount() ) > 8;
        while ( FChilds.getCount() < NumI )
          {
          // A null result means the type is empty, the maximum is reached, adding is disabled, or
          // creation failed; the loop stops with a beep instead of spinning.
          Itm = newItem();
          if ( Itm == null )
            {
            Insp.errorBeep( FList.PE_Sts );
            break;
            }
          IsChanged = true;
          }
        // Listeners are notified only when at least one child was added or removed.
        if ( IsChanged )
          {
         	Bean = Beans.getBeanFromItem ( this );
          if ( Bean != null ) Bean.inspListChanged();
          FChilds.itemChanged ( null );
          changed();
          invalidate(); 
          }
        }
      else Insp.errorBeep( FList.PE_Sts );
      } 
    catch ( Exception e ) 
      { 
      if ( PEDebug.isFSLdebug() ) e.printStackTrace(); 
      Insp.errorBeep( FList.PE_Sts ); 
      }
    // Runs after the catch, so the flag is cleared and the list unlocked even after a caught
    // exception.
    FChildsChangedDisabled = false;
    getMainList().unlock();
    }
  else if ( NewText.toString().startsWith("del:#") )
    {
    NumI = SysUtils.StrToIntDef( SYSTEM.Copy(new StringBuffer(NewText), 6, NewText.length() ).toString(), -1 );
    if ( NumI < 0 ) Insp.errorBeep( FList.PE_Sts );
    else delItem(NumI);
    }
  else setText( new StringBuffer("#").append(NewText).toString() );
  }
else Insp.errorBeep( FList.PE_Sts );
}
/**
 * Reports the child count, or in CDE mode the deferred count when that is not negative.
 */
public String getText()
{
StringBuffer Result = new StringBuffer();
if ( getPE_Sts().CDE )
  {
  if ( FSetNumOfListItemsAfterLoad < 0 ) { Result.setLength(0); Result.append( String.valueOf(FChilds.getCount()) ); }
  else { Result.setLength(0); Result.append( String.valueOf(FSetNumOfListItemsAfterLoad) ); }
  }
else { Result.setLength(0); Result.append( String.valueOf(FChilds.getCount()) ); }
return Result.toString();
}
/**
 * The lower target is the smaller of FMinItems and a non-negative FMaxItems, so min 5 with max 3
 * aims at 3 and never grows past the maximum. A call made while a check is running only marks
 * INSIDE_REPEAT. The running check then repeats its pass, at most 16 times in total. The finally
 * block always returns the mode to NONE.
 */
public void checkMinMaxItems()
{
TCompnt Bean = null;
int TryCnt = 0;
int Min = 0; // integer
if ( FCheckingMode == InspItms.TListCheckingMode.lchm_NONE ) 
  {
  FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE;
  try
    {
    Min = FMinItems;
    if ( ( FMaxItems >= 0 ) && ( FMaxItems < Min ) ) Min = FMaxItems;
    if ( ( FChilds.getCount() < Min ) || (( FMaxItems >= 0 ) && ( FChilds.getCount() > FMaxItems )) ) 
      {
      FChilds.lock();
      TryCnt = 16;
      try
        {
        // repeated while another check was requested meanwhile
        do
          {
          while ( ( FChilds.getCount () < Min ) && ( newItem() != null ) );
          if ( FMaxItems >= 0 )
            { while ( ( FChilds.getCount () > FMaxItems ) && ( _delItem ( FChilds.getCount() - 1 ) ) ); }
          // Stops when no repeat request is pending; otherwise the mode is stepped back one level
          // and another pass runs.
          if ( FCheckingMode.isLeqThan(InspItms.TListCheckingMode.lchm_INSIDE) ) break;
          FCheckingMode = FCheckingMode.prev();
          TryCnt--;
          if ( TryCnt == 0 ) break;
          }
        while(true); 
        }
      finally
        { FChilds.unlock(); }
      Bean = Beans.getBeanFromItem ( this );
      if ( Bean != null ) Bean.inspListChanged();
      }
    } 
  finally
    { FCheckingMode = InspItms.TListCheckingMode.lchm_NONE; }
  }
else if ( FCheckingMode == InspItms.TListCheckingMode.lchm_INSIDE ) 
  FCheckingMode = InspItms.TListCheckingMode.lchm_INSIDE_REPEAT;
}
/**
 * A positive deferred count is zeroed first and then applied through setText once, before the
 * bounds are enforced.
 */
public void check()
{
StringBuffer AText = new StringBuffer();
super.check();
if ( FSetNumOfListItemsAfterLoad > 0 )
  {
  AText.setLength(0);
  AText.append( String.valueOf(FSetNumOfListItemsAfterLoad) );
  FSetNumOfListItemsAfterLoad = 0;
  setText ( AText.toString() );
  }
checkMinMaxItems();
}
/**
 * Negative minimums become 0, and an unchanged value does nothing. The bound check runs before
 * check(), which checks again after any deferred count is applied; only then are the icons
 * updated.
 */
public void setMinItems(int MinItems)
{
if ( MinItems < 0 ) MinItems = 0;
if ( MinItems != FMinItems )
  {
  FMinItems = MinItems;
  checkMinMaxItems();
  check();
  setButtonIcons();
  }
}
public int getMinItems() { return FMinItems; }
public int getItemMinItems() { return FItemMinItems; }
/**
 * Not clamped: a negative maximum makes the list unbounded.
 */
public void setMaxItems(int MaxItems)
{
if ( MaxItems != FMaxItems )
  {
  FMaxItems = MaxItems;
  checkMinMaxItems();
  check(); 
  setButtonIcons();
  }
}
public int getMaxItems() { return FMaxItems; }
public int getItemMaxItems() { return FItemMaxItems; }
/**
 * Adds a range sentence unless the item is read-only or RangeHintDisabled is set. min == max gives
 * an exact count; min < max gives a range, or only the upper limit when min is 0; otherwise,
 * including an unbounded max of -1, it gives "at least min". Example: min 2, max -1 gives "at
 * least 2 items." The separator is <BR/> for HTML and a carriage return otherwise.
 */
public String getShowHint(SYSTEM_PBOOLEAN Html)
{
StringBuffer Result = new StringBuffer();
StringBuffer HintItmsCnt = new StringBuffer();
Result.setLength(0);
Result.append( super.getShowHint(Html) );
if ( ( !getReadOnly() ) && ( !RangeHintDisabled ) ) 
  {
  if ( FMinItems == FMaxItems ) 
    {
    HintItmsCnt.setLength(0);
    HintItmsCnt.append( new StringBuffer("The list must contain just") );
    HintItmsCnt.append( " " );
    HintItmsCnt.append( String.valueOf(FMinItems) );
    HintItmsCnt.append( " items." );
    }
  else if ( FMinItems < FMaxItems ) 
    {
    if ( FMinItems > 0 ) 
      {
      HintItmsCnt.setLength(0);
      HintItmsCnt.append( new StringBuffer("The list allows to set from") );
      HintItmsCnt.append( " " );
      HintItmsCnt.append( String.valueOf(FMinItems) );
      HintItmsCnt.append( " to " );
      HintItmsCnt.append( String.valueOf(FMaxItems) );
      HintItmsCnt.append( " items." );
      }
    else 
      {
      HintItmsCnt.setLength(0);
      HintItmsCnt.append( new StringBuffer("The list cannot contain more than") );
      HintItmsCnt.append( " " );
      HintItmsCnt.append( String.valueOf(FMaxItems) );
      HintItmsCnt.append( " items." );
      }
    }
  else if ( FMinItems > 0 ) 
    {
    HintItmsCnt.setLength(0); 
    HintItmsCnt.append( new StringBuffer("The list must contain at least") );
    HintItmsCnt.append( " " );
    HintItmsCnt.append( String.valueOf(FMinItems) );
    HintItmsCnt.append( " item" );
    if ( FMinItems > 1 )
    HintItmsCnt.append( 's' );
    HintItmsCnt.append( '.' );
    }
  else HintItmsCnt.setLength(0);
  if ( HintItmsCnt.length() != 0 )
    {
    if ( Result.length() != 0 ) 
      {
      if ( Html.val ) 
        Result.append( "<BR/>" );
      else Result.append( '\r' );
      }
    Result.append( HintItmsCnt );
    }
  }
return Result.toString();
}
/**
 * Editable lists are always bold.
 */
public boolean isBold()
{
boolean Result = false;
Result = super.isBold();
if ( !Result )
  if ( !getReadOnly() ) Result = true;
return Result;
}
/**
 * Trims children from the end while the count exceeds the larger of the saved count and the
 * minimum, then adds children up to the saved count. Example: min 2, 5 children, saved count 1:
 * two children remain, since the minimum stops the trim and nothing is added. Child states are
 * loaded only from string storage, matching saveState.
 */
public void loadState(TAbstractStorage Strg)
{
StringBuffer IT = new StringBuffer();
TCompnt Bean = null;
boolean AnyDel = false;
int ReadNum = 0; // integer
int Num = 0; // integer
FSetNumOfListItemsAfterLoad = 0;
super.loadState ( Strg );
if ( FItemsTypeChangeAble )
  {
  IT.setLength(0);
  IT.append( Strg.loadString("ItemsTypeState", FItemsType.toString()) );
  if ( IT.length() != 0 )
    {
    FItemsType.setLength(0);
    FItemsType.append(IT);
    }
  }
ReadNum = Strg.loadInt32("ListItemCount", 0);
Num = ReadNum;
FChilds.lock();
try 
  {
  while ( ( FChilds.getCount() > Utils_Convert.maxI(Num, FMinItems ) ) && _delItem( FChilds.getCount() - 1 ) ) AnyDel = true;
  Num = Num - FChilds.getCount();
  // Adding more than 8 items triggers a single itemChanged/changed after the loop.
  FChildsChangedDisabled = Num > 8;
  while ( (Num > 0) && (newItem() != null) ) Num--;
  if ( FChildsChangedDisabled )
    {
    FChilds.itemChanged ( null );
    changed();
    }
  if ( AnyDel )
    {
   	Bean = Beans.getBeanFromItem ( this );
    if ( Bean != null ) Bean.inspListChanged();
    }
  } 
finally 
  {
  FChildsChangedDisabled = false;
  FChilds.unlock();
  }
if ( Strg instanceof TStringsStorage ) FChilds.load_State ( Strg, ReadNum );
// Having children turns a collapsed list expanded; the saved Expanded flag then overrides, but
// only when the state is plainly YES or NO.
if ( FChilds.getCount() > 0 ) if ( FExpanded == InspItms.TExpanded.expNO ) setExpanded(InspItms.TExpanded.expYES);
boolean Exp = Strg.loadCorrectBoolean ( "Expanded", FExpanded == InspItms.TExpanded.expYES );
if ( ( FExpanded == InspItms.TExpanded.expYES ) || ( FExpanded == InspItms.TExpanded.expNO ) )
  { 
  setExpanded(InspItms.BOOL_2_EXPANDED[(Exp?1:0)]); // false..true
  }
}
/**
 * A pending deferred count is applied through check() first, so the saved count matches the real
 * children.
 */
public void saveState(TAbstractStorage Strg)
{
if ( FSetNumOfListItemsAfterLoad > 0 ) check(); 
super.saveState ( Strg );
if ( FItemsTypeChangeAble )
  {
  Strg.saveString("ItemsTypeState", FItemsType.toString());
  }
Strg.saveInteger ("ListItemCount", FChilds.getCount());
// Child states go only into string storage, which is the only case where loadState reads them
// back.
if ( Strg instanceof TStringsStorage )
  FChilds.saveState ( Strg, null );
if ( FExpanded == InspItms.TExpanded.expYES ) Strg.saveBoolean ( "Expanded", true );
else if ( FExpanded == InspItms.TExpanded.expNO ) Strg.saveBoolean ( "Expanded", false );
if ( FList.PE_Sts.Insp_SaveStateForUIxml ) Strg.saveInteger("UI_ItemsNameFirstIndex", FItemsNameFirstIndex);
}
/**
 * The base writes its own data first; the children are then written with the same
 * CheckUniqueSymbols list.
 */
public void saveChildrenItemsState(TAbstractStorage Strg, TStringList CheckUniqueSymbols)
{
super.saveChildrenItemsState(Strg, CheckUniqueSymbols);
FChilds.saveState(Strg, CheckUniqueSymbols);
}

/**
 * Writes a "list" tag with the name, the attributes from getSimpleStateAttrs and v set to the
 * count text, then the children, and then closes the tag.
 */
public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
{
TStringList AttrNames = new TStringList();
TStringList AttrValues = new TStringList();
AttrNames.add("name"); AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName())); 
getSimpleStateAttrs( SimpleStateOptions, AttrNames, AttrValues );
AttrNames.add(String.valueOf('v')); AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
Ldr.saveTagWithValues("list", AttrNames, AttrValues, false);
FChilds.saveSimpleState(Ldr, SimpleStateOptions);
Ldr.saveSectionEnd("", "list", false);
AttrNames.Destroy();
AttrValues.Destroy();
}
/**
 * Missing keys keep the current values, except ItemsType, which becomes empty, and
 * ItemsTypeChangeAble, which becomes false. When the file has no SetNumOfListItemsAfterLoad key,
 * the deferred count defaults to the minimum, and check() later grows the list to it.
 */
public void loadItem(TAbstractStorage Strg)
{
super.loadItem ( Strg );
FItemsType.setLength(0);
FItemsType.append( Strg.loadString("ItemsType", "") ); 
FItemsTypeChangeAble = Strg.loadBoolean ( "ItemsTypeChangeAble", false );
String itemsName = Strg.loadString ( "ItemsName", FItemsName.toString() );
FItemsName.setLength(0);
FItemsName.append( itemsName ); 
FItemsNameFirstIndex = Strg.loadInt32("ItemsNameFrstIndx", FItemsNameFirstIndex);
String itemsHint = Strg.loadString ( "ItemsHint", FItemsHint.toString() );
FItemsHint.setLength(0);
FItemsHint.append( itemsHint ); 
String itemsSymb = Strg.loadString ( "ItemsSymb", FItemsSymb.toString() );
FItemsSymb.setLength(0);
FItemsSymb.append( itemsSymb ); 
String itemsTypeSpec = Strg.loadString ( "ItemsTypeSpec", FItemsTypeSpecName.toString() );
FItemsTypeSpecName.setLength(0);
FItemsTypeSpecName.append( itemsTypeSpec ); 
FMinItems = Strg.loadInt32("MinItems", FMinItems);
if ( FMinItems < 0 ) FMinItems = 0; // MinItem < 0
FMaxItems = Strg.loadInt32("MaxItems", FMaxItems);
FItemMinItems = FMinItems;
if ( FMinItems <= FMaxItems ) FItemMaxItems = FMaxItems;
else FItemMaxItems = 65536; 
FMinItemsProtected = Strg.loadBoolean ( "MinItemsProtected", FMinItemsProtected );
RangeHintDisabled = Strg.loadCorrectBoolean ( "RangeHintDisabled", false );
if ( Strg.isCorrectName( "SetNumOfListItemsAfterLoad" ) ) 
  FSetNumOfListItemsAfterLoad = Strg.loadCorrectInt32("SetNumOfListItemsAfterLoad", 0);
else FSetNumOfListItemsAfterLoad = FMinItems; 
}
/**
 * In CDE mode max(deferred count, minimum) is saved only when positive. Otherwise max(child count,
 * minimum) is saved, and only when the list has children, because getText then returns the child
 * count.
 */
public void saveItem(TAbstractStorage Strg)
{
int NumAfterLoad = 0;
super.saveItem ( Strg );
Strg.saveString("ItemsType", FItemsType.toString());
Strg.saveBoolean("ItemsTypeChangeAble", FItemsTypeChangeAble); 
Strg.saveString ( "ItemsName", FItemsName.toString() );
Strg.saveInteger("ItemsNameFrstIndx", FItemsNameFirstIndex);
Strg.saveString ( "ItemsHint", FItemsHint.toString() ); 
Strg.saveString("ItemsSymb", FItemsSymb.toString());
Strg.saveString("ItemsTypeSpec", FItemsTypeSpecName.toString());
Strg.saveInteger("MinItems", FMinItems);
Strg.saveInteger("MaxItems", FMaxItems);
Strg.saveBoolean ( "MinItemsProtected", FMinItemsProtected );
if ( RangeHintDisabled ) Strg.saveBoolean ( "RangeHintDisabled", true );
if ( getPE_Sts().CDE ) 
  { 
  NumAfterLoad = Utils_Convert.maxI(FSetNumOfListItemsAfterLoad, FMinItems);
  if ( NumAfterLoad > 0 )
    Strg.saveInteger("SetNumOfListItemsAfterLoad", NumAfterLoad);
  }
else if ( FChilds.getCount() > 0 ) Strg.saveInteger("SetNumOfListItemsAfterLoad", Utils_Convert.maxI(SysUtils.StrToInt(getText()), FMinItems));
}
/**
 * The index suffix is the current count, read before the child is added, so it equals the new
 * child's position. Example: name "Item", first index 1, two existing children and symbol prefix
 * "L" with an empty nest id give "Item3" and "L2". Adding is disabled, or creation throws, gives
 * null.
 */
public TInspItem newItem()
{
TInspItem Result = null;
try 
  {
  if ( InspItms.Insp_CanAddItems )
    {
    if ( ( FItemsType.length() == 0 ) || ( ( FMaxItems >= 0 ) && ( FChilds.getCount() >= FMaxItems ) ) )
      {
      Insp.error_Beep();
      Result = null;
      return Result;
      }
    Result = ClassRegistration.createNewInspItemClass ( FItemsType.toString(), FChilds );
    if ( getItemsNameFirstIndex() < 0 )
      Result.setItemName( FItemsName.toString() ); 
    else Result.setItemName( new StringBuffer().append(FItemsName).append( String.valueOf(getItemsNameFirstIndex() + FChilds.getCount()) ).toString() );
    StringBuffer newSymbol = new StringBuffer();
    newSymbol.append(FItemsSymb);
    newSymbol.append(FItemsNestId);
    newSymbol.append ( String.valueOf(FChilds.getCount()) );
    Result.FSymbol.setLength(0);
    Result.FSymbol.append(newSymbol);
    if ( FItemsHint.length() != 0 )
    Result.setHint( FItemsHint.toString() );
    if ( FItemsTypeSpecName.length() != 0 )
    Result.setTypeSpecName ( FItemsTypeSpecName.toString() );
    FChilds.add ( Result );
    setButtonIcons();
    }
  else Result = null;
  } 
catch ( Exception e ) 
  { 
  if ( PEDebug.isFSLdebug() ) e.printStackTrace(); 
  Result = null; 
  }
return Result;
}
/**
 * Only the upper bound of INDEX is checked. The child is removed while drawing is disabled, and
 * drawing is re-enabled in a finally block. Each later child moves down one place, so its name is
 * rebuilt and its old index suffix, which has the digits of INDEX+1, is replaced with INDEX.
 * Example: deleting child 9 of 12 turns suffix "10" into "9".
 */
public boolean _delItem(int INDEX)
{
boolean Result = false;
TInspItem Itm = null;
if ( INDEX < FChilds.getCount() ) 
  {
  Itm = FChilds.getItem ( INDEX );
  getMainList().disableDraw();
  try
    {
    Itm.prepare_destroy();
    FChilds.Delete ( INDEX );
    Itm.do_destroy();
    } 
  finally 
    { getMainList().enableDraw(); }
  while ( INDEX < FChilds.getCount() )
    {
    if ( FItemsName.length() != 0 )
      if( getItemsNameFirstIndex() < 0 ) 
        FChilds.getItem(INDEX).setItemName(FItemsName.toString());
      else FChilds.getItem(INDEX).setItemName(new StringBuffer().append(FItemsName).append( String.valueOf(getItemsNameFirstIndex() + INDEX) ).toString());
    renameItmSymbol(FChilds.getItem(INDEX), String.valueOf(INDEX+1).length(), new StringBuffer().append(String.valueOf(INDEX)));
    INDEX = INDEX + 1;
    }
  setButtonIcons();  
  if ( ! FChildsChangedDisabled )
    changed();
  updStatusSign();
  Result = true;
  return Result;
  }
Result = false;
return Result;
}
/**
 * After the move, every position between the two indices is renamed. The moved item's old suffix
 * has the digits of FromIndex. The others were shifted by one: from Ind-1 when moving towards the
 * front, from Ind+1 when moving towards the back. Example: moving 2 to 0 rewrites the items now at
 * 1 and 2, which came from 0 and 1.
 */
public boolean moveItem(int FromIndex, int DstIndex)
{
boolean Result = false;
int Ind = 0; // integer
int Max = 0; // integer
if ( ( FromIndex >= 0 ) && ( DstIndex >= 0 ) && ( FromIndex < FChilds.getCount() ) && ( DstIndex < FChilds.getCount() ) )
  {
  FChilds.Move( FromIndex, DstIndex );
  Ind = Utils_Convert.minI( FromIndex, DstIndex );
  Max = Utils_Convert.maxI( FromIndex, DstIndex );
  while (Ind <= Max)
    {
    if ( FItemsName.length() != 0 )
      if ( getItemsNameFirstIndex() < 0 )
        FChilds.getItem(Ind).setItemName(FItemsName.toString());
      else FChilds.getItem(Ind).setItemName(new StringBuffer().append(FItemsName).append( String.valueOf(getItemsNameFirstIndex() + Ind) ).toString());
    if ( Ind == DstIndex ) 
      renameItmSymbol(FChilds.getItem(Ind), String.valueOf(FromIndex).length(), new StringBuffer().append(String.valueOf(Ind)));
    else
      if ( DstIndex < FromIndex )
        renameItmSymbol(FChilds.getItem(Ind), String.valueOf(Ind-1).length(), new StringBuffer().append(String.valueOf(Ind)));
      else renameItmSymbol(FChilds.getItem(Ind), String.valueOf(Ind+1).length(), new StringBuffer().append(String.valueOf(Ind)));
    Ind = Ind + 1;
    }
  changed();
  Result = true;
  return Result;
  }
Result = false;
return Result;
}
public boolean delItem(int INDEX)
{
boolean Result = false;
TCompnt Bean = null;
// In protected mode, indices below the minimum cannot be deleted and no notification is sent.
if ( FMinItemsProtected && (INDEX < FMinItems)) return false; // items below the minimum count are protected
Result = _delItem ( INDEX );
Bean = Beans.getBeanFromItem ( this );
if ( Bean != null ) Bean.inspListChanged();
return Result;
}
/**
 * Reports "0" when no child list exists.
 */
public String getTextValue()
{
StringBuffer Result = new StringBuffer();
if ( FChilds == null ) 
  { Result.setLength(0); Result.append('0'); }
else
  { Result.setLength(0); Result.append( String.valueOf(FChilds.getCount()) ); }
return Result.toString();
}
/**
 * Defines <symbol>NumItems as the count and <symbol>MaxItem as count-1, which is -1 for an empty
 * list.
 */
public void makeDefines()
{
super.makeDefines();
((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine( new StringBuffer().append(FSymbol).append("NumItems").toString(), String.valueOf(FChilds.getCount()) );
((TMacroProcessor)FList.PE_Sts.MP).addPrgDefine( new StringBuffer().append(FSymbol).append("MaxItem").toString(), String.valueOf(FChilds.getCount()-1) );
}
/**
 * Without user test values, every count from min to max becomes a test value, and none when min >
 * max, as with an unbounded max of -1. The first child's test settings are captured in
 * FItemTestSetting through a temporary string storage; without children it stays empty.
 */
public /*override*/ void checkTest()
{
int Ind = 0; // integer
TAbstractStorage Strg = null;
if ( UserListOfTestValues.count() == 0 )
  {
  FListOfTestValues.clear();
  if ( getMinItems() <= getMaxItems() )
  for( Ind = getMinItems(); Ind <= getMaxItems(); Ind++)
    FListOfTestValues.add ( String.valueOf(Ind) );
  }
FItemTestSetting.clear();
if ( FChilds.getCount() > 0 )
  {
  Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
  Strg.saveSection ( "ItemTestSetting", false );
  FChilds.getItem ( 0 ).saveTest ( Strg );
  Strg.saveSectionEnd ( "", "ItemTestSetting", false );
  FItemTestSetting.assign ( Strg.getData() );
  Strg.Destroy(); Strg = null;
  }
super.checkTest();
}
public /*override*/ void loadTestSnapShot(TAbstractStorage Strg)
{
super.loadTestSnapShot ( Strg );
Strg.loadText("ItemTestSetting", FItemTestSetting);
}
public /*override*/ void saveTestSnapShot(TAbstractStorage Strg)
{
super.saveTestSnapShot ( Strg );
Strg.saveText("ItemTestSetting", FItemTestSetting);
}
/**
 * On the reset modes, a test mode mask with any of bits 0x0E resets the list to one item through
 * setText, which still applies the bounds.
 */
public /*override*/ void clearTest(Insp.TTestClearMode Mode)
{
super.clearTest ( Mode );
if ( (Mode == Insp.TTestClearMode.tcmRESET) || (Mode == Insp.TTestClearMode.tcmRESET_AUTOCON) )
  if ( (getItemTestModeMask() & 0x0E) != 0 )
    setText("#1");
}
/**
 * The first child's estimate, taken into a fresh accumulator (MinAdd 0, MinMul 1, Max 1), is the
 * factor for each item and is raised to the item count. For COMBINE_ALL, counts are taken from the
 * test values when the list is empty, its first child is a group, or the child also combines all.
 * Otherwise the maximum count is used when the child mask has 2, 4 or 64, and the base estimate is
 * then added. A false estimate from the first child or from the base makes the result false.
 */
public /*override*/ boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
{
boolean Result = false;
int Ind = 0; // integer
int PowNum = 0; // integer
int ItmTM_Mask = 0; // integer
TInspItem Itm = null;
TGuessAutoTestNumbers ListGuessAutoTestNumbers = null;
Result = true;
ListGuessAutoTestNumbers = new TGuessAutoTestNumbers();
ListGuessAutoTestNumbers.MinAdd = 0;
ListGuessAutoTestNumbers.MinMul = 1;
ListGuessAutoTestNumbers.Max = 1;
Insp.TItemTestMode ItmTM;
if ( FChilds.getCount() > 0 )
  {
  Itm = FChilds.getItem(0);
  Result = Itm.guessNumOfTestCombinations(ListGuessAutoTestNumbers);
  ItmTM = Itm.getItemTestMode();
  ItmTM_Mask = Itm.getItemTestModeMask();
  }
else 
  {
  ItmTM = Insp.TItemTestMode.itmNONE;
  ItmTM_Mask = 0x01;
  }
switch( getItemTestMode() )
  {
  case itmNONE:
  case itmAUTO: 
  case itmAUTO_TESTED_ALL: 
  case itmSAME_AS_PREVIOUS:
	  PowNum = FChilds.getCount();
	  guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
	  break;
  case itmTEST_ALL: 
  case itmTEST_ALL_AND_KEEP: 
  case itmTESTED_ALL:
	  // In the test-all modes, the largest count is used; Max is scaled by the number of test
	  // values, or by that count, only when one item adds no variants (per-item Max <= 1).
	  PowNum = guessNumOfTestCombinations_getMaxNumItems(); // fill as many items as possible
	  if ( ListGuessAutoTestNumbers.Max <= 1 )
	    if ( FListOfTestValues.count() > 0 ) GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * (long)FListOfTestValues.count();
		else GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * (long)PowNum;
	  GuessAutoTestNumbers.MinAdd = GuessAutoTestNumbers.MinAdd + PowNum;
	  guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
	  break;
  case itmCOMBINE_ALL:
  	  if ( FListOfTestValues.count() >= 1 )
	  if ( (FChilds.getCount()==0) || ( FChilds.getItem(0) instanceof TGrupPrev ) || ( ItmTM == Insp.TItemTestMode.itmCOMBINE_ALL ) )
        { // combinations for every listed number of items
	    Ind = FListOfTestValues.count();
		while ( Ind > 0 )
		  {
		  Ind--;
          PowNum = guessNumOfTestCombinations_getNumItems( FListOfTestValues.get(Ind) );
		  guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
		  }
		}
	  else 
        {
	    if ( (ItmTM_Mask & 70/*(2|4|64)*/ ) != 0 )
	      {
	      PowNum = guessNumOfTestCombinations_getMaxNumItems();
	      guessNumOfTestCombinations_addCombinations(PowNum, ListGuessAutoTestNumbers, GuessAutoTestNumbers);
		  }
		if ( !super.guessNumOfTestCombinations(GuessAutoTestNumbers) )
          Result = false;
		}                                  	
	  break;
  default:
	  break;
  }
ListGuessAutoTestNumbers.Destroy(); ListGuessAutoTestNumbers = null;
return Result;
}
/**
 * A leading '#' is stripped recursively, so "##3" gives 3.
 */
public int guessNumOfTestCombinations_getNumItems(String TestValue)
{ 
int Result = 0;
if ( ( TestValue.length() != 0 ) && (TestValue.charAt(0) == '#') ) 
  Result =  guessNumOfTestCombinations_getNumItems( SYSTEM.Copy(new StringBuffer(TestValue), 2, TestValue.length() - 1 ).toString() );
else Result = SysUtils.StrToInt ( TestValue.toString() );
return Result;
}
/**
 * The largest count among the test values, never below 0; without test values, the current child
 * count.
 */
public int guessNumOfTestCombinations_getMaxNumItems()
{
int Result = 0;
int Ind = 0; // integer
if ( FListOfTestValues.count() > 0 )
  {
  Result = 0;
  Ind = FListOfTestValues.count();
  do
    {
    Ind = Ind - 1;
    Result = Utils_Convert.maxI( Result, guessNumOfTestCombinations_getNumItems( FListOfTestValues.get(Ind) ) );
    } 
  while ( Ind != 0 );
  }
else Result = FChilds.getCount();
return Result;
}
/**
 * Each item adds the per-item MinAdd and multiplies by the per-item MinMul and Max. Example: per
 * item 1, 2 and 3, with 4 items, adds 4 to MinAdd and multiplies MinMul by 16 and Max by 81.
 */
public void guessNumOfTestCombinations_addCombinations(int PocetPolozekSeznamu, TGuessAutoTestNumbers ListGuessAutoTestNumbers, TGuessAutoTestNumbers GuessAutoTestNumbers)
{
long PowMinAdd = 0;
long PowMinMul = 1;
long PowMax = 1;
while ( PocetPolozekSeznamu > 0 )
  {
  PowMinAdd = PowMinAdd + ListGuessAutoTestNumbers.MinAdd;
  PowMinMul = PowMinMul * ListGuessAutoTestNumbers.MinMul;
  PowMax    = PowMax    * ListGuessAutoTestNumbers.Max;
  PocetPolozekSeznamu--;
  }
GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * PowMax;
GuessAutoTestNumbers.MinAdd = GuessAutoTestNumbers.MinAdd + PowMinAdd;
GuessAutoTestNumbers.MinMul = GuessAutoTestNumbers.MinMul * PowMinMul;
}
/**
 * Replaces the last LenOfPrevSuffix characters of the symbol with Suffix. The Suffix buffer is
 * overwritten for nested lists, so callers pass fresh buffers. For a nested list, the old suffix
 * plus the trailing '_' in FItemsNestId become Suffix + '_', and each child's nest id and index
 * are replaced. Example: nest id "3_" renamed to "2" becomes "2_", and child symbol "X3_0" becomes
 * "X2_0". Children of other groups get the same suffix replacement.
 */
public void renameItmSymbol(TInspItem Itm, int LenOfPrevSuffix, StringBuffer Suffix)
{
int Ind = 0; // integer
int NestLenSuffix = 0; // integer
int LOPS = 0; // integer 
TGrupPrev Grp = null;
StringBuffer NewSuffix = new StringBuffer();
StringBuffer newSymbol = new StringBuffer();
newSymbol.append( SYSTEM.Copy(new StringBuffer(Itm.FSymbol), 1, Itm.FSymbol.length()-LenOfPrevSuffix) );
newSymbol.append( Suffix ); 
Itm.FSymbol.setLength(0);
Itm.FSymbol.append(newSymbol);
if ( Itm instanceof TGrupPrev )
  {
  Grp = (TGrupPrev)Itm;
  if ( Grp instanceof TListItem )
    {
    NestLenSuffix = ((TListItem)Itm).FItemsNestId.length();
    LOPS = LenOfPrevSuffix;
    if ( LOPS > 0 ) LOPS = LOPS + 1;
    StringBuffer newNestId = new StringBuffer();
    newNestId.append( SYSTEM.Copy(new StringBuffer(((TListItem)Itm).FItemsNestId), 1, NestLenSuffix - LOPS) );
    newNestId.append( Suffix );
    newNestId.append( '_' ); 
    ((TListItem)Itm).FItemsNestId.setLength(0);
    ((TListItem)Itm).FItemsNestId.append(newNestId);
    Suffix.setLength(0);
    Suffix.append( ((TListItem)Itm).FItemsNestId );
    LenOfPrevSuffix = NestLenSuffix;
    Ind = Grp.FChilds.getCount();
    while ( Ind > 0 )
      {
      Ind--;
      NewSuffix.setLength(0);
      NewSuffix.append(Suffix);
      NewSuffix.append(String.valueOf(Ind));
      renameItmSymbol(Grp.FChilds.getItem(Ind), LenOfPrevSuffix + String.valueOf(Ind).length(), new StringBuffer().append(NewSuffix));
      }
    }
  else
    {
    Ind = Grp.FChilds.getCount();
    while ( Ind > 0 )
      {
      Ind--;
      renameItmSymbol(Grp.FChilds.getItem(Ind), LenOfPrevSuffix, new StringBuffer().append(Suffix));
      }
    }
  }
}
/**
 * Negative or unchanged indices are ignored; otherwise every child is renamed, so name "Item" with
 * index 1 gives "Item1", "Item2" and so on.
 */
public void setItemsNameFirstIndex(int INDEX)
{
int Ind = 0; // Integer
if ( ( INDEX >= 0 ) && (FItemsNameFirstIndex != INDEX) )
  {
  FItemsNameFirstIndex = INDEX;
  Ind = 0;
  while ( Ind < FChilds.getCount() )
    {
    if ( FItemsNameFirstIndex < 0 )
      FChilds.getItem(Ind).setItemName( FItemsName.toString() ); 
    else 
		{
		FChilds.getItem(Ind).setItemName( new StringBuffer().append(FItemsName).append( String.valueOf(INDEX + Ind) ).toString() );
		}
    Ind++;
    }
  } 
}
public int getItemsNameFirstIndex()
{
return FItemsNameFirstIndex;
}

}
