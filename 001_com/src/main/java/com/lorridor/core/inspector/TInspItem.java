/*
 * Holds the state of one property item in a nested inspector list, plus the base behaviour that
 * item subclasses override (getText, setText, check, invalidate and the link and children hooks).
 * Almost every flag is a bit of FItemState, set and cleared by small getter and setter pairs, and
 * most setters call invalidate only when the bit really changes. Error and warning text lives in
 * FExtraText; messages set by TS2 and CHG scripts are also kept apart, so clearError_KeepChgTs2
 * can put them back after a recheck. requireValue lays values that other components demand over
 * the user's value, and doSaveStateEx lifts that layer while it saves. The item is stored in
 * separate definition, state, link and auto-test parts, and the test part walks FListOfTestValues
 * according to the item's test mode.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCpuCondGrupItem;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TOperSystCondGrupItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.core.service.api.internal.PExInspectorItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TIntegerDArray;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Base class of inspector property items.                                     <BR>
 */
public class TInspItem extends TPersistent
{

  /**
   * Set while at least one component requires a value for this item. It keeps the text and own
   * read-only flag from before the first requirement, so they can be restored when the last
   * requirement is removed.
   */
  public TRequiredValueInfo FRequiredValueInfo;
  /**
   * Display text captured by rememberDisplayValue.
   */
  public StringBuffer FLastDisplayValueX;
  /**
   * Error text from setChgError or setTs2Error, kept apart from FExtraText so
   * clearError_KeepChgTs2 can show it again after a recheck.
   */
  public StringBuffer FChgTs2Error;
  /**
   * Current CHG or TS2 warning, always stored with a "Warning: " prefix unless it already starts
   * with "Warning: ", "Hint: " or (for CHG) "Ignored error: ". Bits 0x4000 and 0x8000 of
   * FItemState tell which script set it.
   */
  public StringBuffer FChgTs2Warn;
  /**
   * Bit set read by the getters below: 1 visible, 2 own read-only, 4 read-only from the bean, 8
   * user read-only, 0x10 has value, 0x20 has test value, 0x40 edit line, 0x80/0x100 bold
   * name/item, 0x200 editing, 0x400 runtime property, 0x800 error, 0x1000/0x2000 CHG/TS2 error,
   * 0x4000/0x8000 CHG/TS2 warning, 0x10000 error text shown, 0x100000 and up for the IsIn*,
   * other-bean and enum-group flags, 0x8000000 destroying, 0x10000000 checkIt_Ex guard, 0x20000000
   * plain-text hint, 0x40000000 type changeable.
   */
  public int FItemState;
  /**
   * Compact XML of the state last written by doSaveStateEx in its only-if-changed mode; an equal
   * new snapshot is then not written again.
   */
  public StringBuffer FLastItemState4Changes;
  StringBuffer FEditorID;
  /**
   * Enabling item; setEnableItem accepts only a TBoolItem or TBoolGrupItem, and this item counts
   * as disabled while that item's value is false.
   */
  public TInspItem FEnableItem; 
  public StringBuffer FHint;
  /**
   * Current level, which state data may change; FItemItemLevel below keeps the level from the
   * definition, and saveState writes BasAdvHid only when the two differ.
   */
  public Insp.TItemLevel FItemLevel = Insp.TItemLevel.itlBASIC;
  public StringBuffer FItemName;
  /**
   * Status sign index: -1 after init. containsAnyError and checkIt_Ex treat 20 as an error,
   * clear_Error turns 20 into 17, and setRuntimeProperty switches between -1 or 17 and 21.
   */
  public short FSttsSign;
  public boolean FIdenticalSettingForSharedDriver;
  public StringBuffer FSymbol;
  public boolean FHtmlDocumentation_Visible;
  public StringBuffer FHtmlDocumentation_Hint;
  /**
   * Low six bits (mask 0x3f) hold the sign index and bits 0x7fc0 hold flags; setEditSignIndex
   * changes only the index part.
   */
  public short FEditSignFlags;
  public short FEditScndFlags;
  public StringBuffer FExtraText;
  public StringBuffer FDefaultExtraTextOK;
  /**
   * Level as loaded by loadItem, the base for the BasAdvHid comparison in saveState.
   */
  public Insp.TItemLevel FItemItemLevel = Insp.TItemLevel.itlBASIC;
  public TInspList FList;
  public TTypeSpec FTypeSpec;
  /**
   * Test values given by the user; when not empty, checkTest copies them over FListOfTestValues.
   */
  public TStringList UserListOfTestValues;

  /**
   * Copy of FTestedValues taken by clearTest(tcmRESULTS); nextTestValue uses it to return to
   * values tested before the current run.
   */
  public TStringList FTestedValuesStart;
  /**
   * Set by successfulTest; while true, nextTestValue advances only in the modes its mask test
   * allows.
   */
  public boolean FSuccessfulTest;

  /**
   * True when FTestText has not yet appeared in FAllTestedValues; new_TestValue reports it in
   * itmCOMBINE_ALL mode.
   */
  public boolean FNewCombinationValue;
  /**
   * Every value that passed a test across all runs; sorted with duplicates ignored, like the two
   * tested lists.
   */
  public TStringList FAllTestedValues;
  /**
   * Set by successfulTest. In the second phase of nextTestValue it makes the search end without a
   * value unless NextInTestAllMode is set.
   */
  public boolean FAllTestedDisabled;
  /**
   * Set by nextTestValue once the search for untested values has passed the end of the list, so
   * later calls skip that first phase.
   */
  public boolean FAllNonTestedDisabled;
  public Insp.TItemTestMode FItemTestMode = Insp.TItemTestMode.itmNONE;
  /**
   * Values the auto test steps through, in order; checkTest fills or clears it, and clearTestValue
   * and nextTestValue take values from it.
   */
  public TStringList FListOfTestValues;
  /**
   * True when the walk over untested values began at the first list index; if it did not,
   * nextTestValue wraps to index 0 once instead of giving up at the end.
   */
  public boolean FTestValueTracedFromFirstIndex;
  /**
   * Test value most recently applied through setText; compared with getText by correctTestText and
   * by loadTestSnapShot.
   */
  public StringBuffer FTestText;
  /**
   * Item whose text and test text are copied in itmSAME_AS_PREVIOUS mode; resolved by symbol in
   * loadTest.
   */
  public TInspItem FTestValueAsPreviousItem;
  /**
   * Values that passed a test in the current run; sorted with duplicates ignored, so a repeated
   * success adds nothing.
   */
  public TStringList FTestedValues;

  /**
   * Returns at once when _init_called is already set, so calling it again leaves the buffers
   * alone. Only the StringBuffer fields are created here; the string lists are created by init().
   */
  public void _init()
  {
    if (_init_called)
      return;
    super._init();

    FLastDisplayValueX = new StringBuffer();
    FChgTs2Error = new StringBuffer();
    FChgTs2Warn = new StringBuffer();
    FLastItemState4Changes = new StringBuffer();
    FEditorID = new StringBuffer();
    FHint = new StringBuffer();
    FItemName = new StringBuffer();
    FSymbol = new StringBuffer();
    FHtmlDocumentation_Hint = new StringBuffer();
    FExtraText = new StringBuffer();
    FDefaultExtraTextOK = new StringBuffer();
    FTestText = new StringBuffer();
  }

  public TInspItem()
  {
    super();
    _init();
  }

  /**
   * Text fields are copied into this item's own buffers, but the list, the type spec,
   * FRequiredValueInfo and all test lists are shared by reference with _origin afterwards.
   */
  public void _copy( TInspItem _origin )
  {
    FRequiredValueInfo = _origin.FRequiredValueInfo;
    FLastDisplayValueX.setLength( 0 );
    FLastDisplayValueX.append( _origin.FLastDisplayValueX );
    FChgTs2Error.setLength( 0 );
    FChgTs2Error.append( _origin.FChgTs2Error );
    FChgTs2Warn.setLength( 0 );
    FChgTs2Warn.append( _origin.FChgTs2Warn );
    FItemState = _origin.FItemState;
    FLastItemState4Changes.setLength( 0 );
    FLastItemState4Changes.append( _origin.FLastItemState4Changes );
    FEditorID.setLength( 0 );
    FEditorID.append( _origin.FEditorID );
    FEnableItem = _origin.FEnableItem;
    FHint.setLength( 0 );
    FHint.append( _origin.FHint );
    FItemLevel = _origin.FItemLevel;
    FItemName.setLength( 0 );
    FItemName.append( _origin.FItemName );
    FSttsSign = _origin.FSttsSign;
    FIdenticalSettingForSharedDriver = _origin.FIdenticalSettingForSharedDriver;
    FSymbol.setLength( 0 );
    FSymbol.append( _origin.FSymbol );
    FHtmlDocumentation_Visible = _origin.FHtmlDocumentation_Visible;
    FHtmlDocumentation_Hint.setLength( 0 );
    FHtmlDocumentation_Hint.append( _origin.FHtmlDocumentation_Hint );
    FEditSignFlags = _origin.FEditSignFlags;
    FEditScndFlags = _origin.FEditScndFlags;
    FExtraText.setLength( 0 );
    FExtraText.append( _origin.FExtraText );
    FDefaultExtraTextOK.setLength( 0 );
    FDefaultExtraTextOK.append( _origin.FDefaultExtraTextOK );
    FItemItemLevel = _origin.FItemItemLevel;
    FList = _origin.FList;
    FTypeSpec = _origin.FTypeSpec;
    UserListOfTestValues = _origin.UserListOfTestValues;
    FTestedValuesStart = _origin.FTestedValuesStart;
    FSuccessfulTest = _origin.FSuccessfulTest;
    FNewCombinationValue = _origin.FNewCombinationValue;
    FAllTestedValues = _origin.FAllTestedValues;
    FAllTestedDisabled = _origin.FAllTestedDisabled;
    FAllNonTestedDisabled = _origin.FAllNonTestedDisabled;
    FItemTestMode = _origin.FItemTestMode;
    FListOfTestValues = _origin.FListOfTestValues;
    FTestValueTracedFromFirstIndex = _origin.FTestValueTracedFromFirstIndex;
    FTestText.setLength( 0 );
    FTestText.append( _origin.FTestText );
    FTestValueAsPreviousItem = _origin.FTestValueAsPreviousItem;
    FTestedValues = _origin.FTestedValues;
  }

  /**
   * Always builds a plain TInspItem, whatever the runtime class of this item.
   */
  public Object _clone()
  {
    TInspItem dest = new TInspItem();
    dest._copy( this );
    return(dest);
  }

  /**
   * Unlike the field default of itmNONE, an item built for a list starts in itmAUTO test mode.
   */
  public TInspItem(
    TInspList List )
  {
    super();
    _init();

    FList = List;
    FItemLevel = Insp.TItemLevel.itlBASIC;
    setItemTestMode( Insp.TItemTestMode.itmAUTO );
  }

  /**
   * 0x300051 sets bits 1, 0x10, 0x40, 0x100000 and 0x200000, so a fresh item is visible, has a
   * value, shows an edit line and is in GIDE and stand-alone. Sign flags 63 mean index 0x3f with
   * no flag bits set.
   */
  public void init()
  {
    FTypeSpec = null;
    FSttsSign = -1;
    FEditSignFlags = 63;
    FEditScndFlags = FEditSignFlags;
    FItemState = 0x300051;
    setItemName( "" );
    FExtraText.setLength( 0 );
    FHtmlDocumentation_Visible = true;
    FHtmlDocumentation_Hint.setLength( 0 );
    // "%hint" is the default HTML hint, which saveItem does not write out.
    FHtmlDocumentation_Hint.append( "%hint" );
    FListOfTestValues = new TStringList();
    UserListOfTestValues = new TStringList();
    FTestedValues = new TStringList();
    // Sorting with dupIgnore makes add a no-op for a value already present; successfulTest and
    // checkTestedAllValues rely on counts without duplicates.
    FTestedValues.setSorted( true );
    FTestedValues.duplicates = Classes.TDuplicates.dupIgnore;
    FTestedValuesStart = new TStringList();
    FTestedValuesStart.setSorted( true );
    FTestedValuesStart.duplicates = Classes.TDuplicates.dupIgnore;
    FAllTestedValues = new TStringList();
    FAllTestedValues.setSorted( true );
    FAllTestedValues.duplicates = Classes.TDuplicates.dupIgnore;
  }

  public void initBWnewItem()
  {
  }

  /**
   * Marks the item as destroying first when needed, because Destroy asserts that mark.
   */
  public void do_destroy()
  {
    if ( ! getDestroying() )
      prepare_destroy();
    Destroy();
  }

  public void Destroy()
  {
    DelphiSystem.Assert( getDestroying(), "TInspItem.destroy: getDestroying" );

    // Removes the item from its list before the owned objects are freed; each freed field is set
    // to null afterwards.
    Delete();
    SysUtils.DestroyNotNil( FRequiredValueInfo );
    FRequiredValueInfo = null;
    SysUtils.DestroyNotNil( FListOfTestValues );
    FListOfTestValues = null;
    SysUtils.DestroyNotNil( UserListOfTestValues );
    UserListOfTestValues = null;
    SysUtils.DestroyNotNil( FTestedValues );
    FTestedValues = null;
    SysUtils.DestroyNotNil( FTestedValuesStart );
    FTestedValuesStart = null;
    SysUtils.DestroyNotNil( FAllTestedValues );
    FAllTestedValues = null;
    super.Destroy();
  }

  /**
   * Bit 0x8000000 is the destroying mark tested by getDestroying.
   */
  public void prepare_destroy()
  {
    FItemState |= 0x8000000;
  }

  public boolean getDestroying()
  {
    if ( (0x8000000 & FItemState) != 0 )
      return(true);
    else
      return(false);
  }

  /**
   * Copies definition data and the current text through the setters. An exception from setText is
   * swallowed so the remaining fields still get copied, while an unknown type spec name still
   * throws. FItemState is copied last and replaces every flag the setters changed.
   */
  public void assign(
    TPersistent Source )
  {
    TInspItem Item = null;

    if ( Source instanceof TInspItem )
    {
      Item = (TInspItem) Source;

      setEnableItem( Item.FEnableItem );
      FHint.setLength( 0 );
      FHint.append( Item.FHint );
      setItemName( Item.getItemName() );
      setItemLevel( Item.getItemLevel() );
      setStatusSign( Item.FSttsSign );
      FSymbol.setLength( 0 );
      FSymbol.append( Item.FSymbol );
      setTypeSpecName( Item.getFullTypeSpecName() );

      try
      {
        setText( Item.getText() );
      }
      catch ( Exception e )
      {
        if ( PEDebug.isFSLdebug() )
          e.printStackTrace();
      }
      setExtraText( Item.FExtraText.toString() );
      FItemState = Item.FItemState;
      FHtmlDocumentation_Visible = Item.FHtmlDocumentation_Visible;
      FHtmlDocumentation_Hint.setLength( 0 );
      FHtmlDocumentation_Hint.append( Item.FHtmlDocumentation_Hint );
    }
    else
      super.assign( Source );
  }
  
  public String getDelphiClassName()
  {
    return ClassRegistration.findDelphiClass( this ).toString();
  }

  /**
   * Does nothing for an item that has no list.
   */
  public void Delete()
  {
    if ( FList != null )
    {
      FList.Delete( getListIndex() );
    }
  }

  /**
   * Base items hold no value; subclasses override getText and setText.
   */
  public String getText()
  {
    return("");
  }

  public String getDisplayText()
  {
    return getText();
  }

  public void rememberDisplayValue()
  {
    FLastDisplayValueX.setLength( 0 );
    FLastDisplayValueX.append( getDisplayText() );
  }

  public void setText(
    String NewText )
  {
  }

  /**
   * Returns an empty string unless CDE debugging is on and getText afterwards differs from Value;
   * for example "10" read back as "0x0A" yields a message naming both values.
   */
  public String setRequiredValue(
    String Value )
  {
    StringBuffer Result = new StringBuffer();

    setText( Value.toString() );
    Result.setLength( 0 );
    if ( PEDebug.isCDEdebug() && ( !( (new String( getText() )).contentEquals( Value ) ) ) )
    {
      Result.setLength( 0 );
      Result.append( "Item " );
      Result.append( getItemNameSymbol() );
      Result.append( ": ReqValue \"" );
      Result.append( Value );
      Result.append( "\" was not set successfuly, current value is \"" );
      Result.append( getText() );
      Result.append( '"' );
    }
    return(Result.toString());
  }

  public boolean isValueRequired()
  {
    if ( FRequiredValueInfo != null )
      return(true);
    else
      return(false);
  }

  /**
   * @param ReqByCompNumb negative to delete all requirements, otherwise component ID
   * @param Value "$=NONE=$" if wants to Delete
   */
  public Insp.TReqValResult requireValue(
    String Value,
    String RequiredByInfo,
    long ReqByCompNumb,
    StringBuffer ErrMsg )
  {
    // FRequiredBy holds one "Value=RequiredByInfo" entry per requiring component, keyed by the
    // component number as an integer value. FReqValue holds the agreed value, or "$=NONE=$" when
    // the entries disagree.
    Insp.TReqValResult Result;
    int Ind = 0;
    int IndX = 0;
    StringBuffer ReqVal = new StringBuffer();
    boolean FlagExit = false;
    StringBuffer NAME = new StringBuffer();

    // '=' would break the entries, because getName reads the value back as the part before the
    // first '='.
    if ( !( ( "$=NONE=$" ).contentEquals( Value ) ) )
      DelphiSystem.Assert( 
        1 + Value.indexOf( "=" ) <= 0, 
        "TInspItem.requireValue: character `=` is not supported in required value" );

    if ( ( "$=NONE=$" ).contentEquals( Value ) )
    {
      Result = Insp.TReqValResult.rvrDELETED;
      // A negative component number removes every requirement at once.
      if ( ReqByCompNumb < 0 )
      {
        if ( FRequiredValueInfo == null )
          return(Result);
        else
          FRequiredValueInfo.FRequiredBy.clear();
      }
      else
      {
        // With no requirement info, or no entry for this component, nothing changes and
        // rvrNO_CHANGE is returned.
        if ( FRequiredValueInfo == null )
          Ind = -1;
        else
          Ind = FRequiredValueInfo.FRequiredBy.indexOfIntVal( (int) ReqByCompNumb );
        if ( Ind < 0 )
          return(Insp.TReqValResult.rvrNO_CHANGE);
        else
          FRequiredValueInfo.FRequiredBy.delete( Ind );
      }
      // When entries remain and all of them name the same value, that value becomes the required
      // value again, which ends an earlier conflict. For example, with "5=A", "5=B" and "7=C",
      // removing C leaves two 5s, so "5" is set.
      if ( FRequiredValueInfo.FRequiredBy.count() != 0 )
      {
        IndX = FRequiredValueInfo.FRequiredBy.count();
        ReqVal.setLength( 0 );
        ReqVal.append( FRequiredValueInfo.FRequiredBy.getName( 0 ) );
        FlagExit = false;
        // same value?
        while ( IndX > 1 )
        {
          IndX--;
          NAME.setLength( 0 );
          NAME.append( FRequiredValueInfo.FRequiredBy.getName( IndX ) );
          if ( ! ( (new String( NAME )).contentEquals( ReqVal ) ) )
          {
            FlagExit = true;
            break;
          }
        }
        if ( !FlagExit )
        {
          FRequiredValueInfo.FReqValue.setLength( 0 );
          FRequiredValueInfo.FReqValue.append( ReqVal );
          ErrMsg.setLength( 0 );
          ErrMsg.append( setRequiredValue( ReqVal.toString() ) );
          // The item still carries the conflict error, so it is rechecked to clear it.
          if ( get_Error() )
          {
            checkIt_Ex();
          }
        }
        return(Result);
      }
      else
      {
        // The entries are already empty, so setReadOnly(false) is not forced back to true; the own
        // read-only flag is restored only when the item was not read-only before.
        Result = Insp.TReqValResult.rvrLAST_DELETED;
        if ( !FRequiredValueInfo.FWasReadOnly )
        {
          setReadOnly( false );
        }
        // Restores the user's value from before the first requirement.
        setText( FRequiredValueInfo.OrigValue.toString() );
        SysUtils.DestroyNotNil( FRequiredValueInfo );
        FRequiredValueInfo = null;
      }
    }
    else
    {
      Result = Insp.TReqValResult.rvrADDED;
      if ( FRequiredValueInfo == null )
      {
        // An item read-only from the bean refuses requirements with rvrNO_CHANGE; under CDE
        // debugging the refusal is only logged and the requirement is still applied.
        if ( getItemReadOnly() )
        {
          if ( !PEDebug.isCDEdebug() )
            return(Insp.TReqValResult.rvrNO_CHANGE);
          else
            Utils_System.logConsole( (new StringBuffer( "Item " )).append( getItemNameSymbol() ).append( " is read-only and cannot set required value" ).toString() );
        }
        FRequiredValueInfo = new TRequiredValueInfo();
        FRequiredValueInfo.OrigValue.setLength( 0 );
        FRequiredValueInfo.OrigValue.append( getText() );
        FRequiredValueInfo.FReqValue.setLength( 0 );
        FRequiredValueInfo.FReqValue.append( Value );
        // The own read-only flag is saved before being forced on, so it can be restored when the
        // last requirement goes.
        FRequiredValueInfo.FWasReadOnly = getTrueReadOnly();
        setReadOnly( true );
        ErrMsg.setLength( 0 );
        ErrMsg.append( setRequiredValue( Value.toString() ) );
      }
      else
        if ( !( ( new String( Value ) ).contentEquals( FRequiredValueInfo.FReqValue ) ) )
        {
          // different value required: mark the conflict
          FRequiredValueInfo.FReqValue.setLength( 0 );
          FRequiredValueInfo.FReqValue.append( "$=NONE=$" );
          // check() reports the conflict marker as an error; if an error is already shown, the
          // recheck is skipped.
          if ( !get_Error() )
            checkIt_Ex();
          // If this component already had an entry, its value changed. The entry is rewritten, and
          // if all entries now agree the conflict ends. For example, a single entry "5=A"
          // rewritten as "7=A" makes "7" the required value.
          Ind = FRequiredValueInfo.FRequiredBy.indexOfIntVal( (int) ReqByCompNumb );
          if ( Ind >= 0 )
          {
            FRequiredValueInfo.FRequiredBy.put( Ind, ( new StringBuffer() ).append( Value ).append( '=' ).append( RequiredByInfo ).toString() );
            IndX = FRequiredValueInfo.FRequiredBy.count();
            ReqVal.setLength( 0 );
            ReqVal.append( FRequiredValueInfo.FRequiredBy.getName( 0 ) );
            FlagExit = false;
            // same value?
            while ( IndX > 1 )
            {
              IndX--;
              NAME.setLength( 0 );
              NAME.append( FRequiredValueInfo.FRequiredBy.getName( IndX ) );
              if ( ! ( (new String( NAME )).contentEquals( ReqVal ) ) )
              {
                FlagExit = true;
                break;
              }
            }
            if ( !FlagExit )
            {
              FRequiredValueInfo.FReqValue.setLength( 0 );
              FRequiredValueInfo.FReqValue.append( ReqVal );
              ErrMsg.setLength( 0 );
              ErrMsg.append( setRequiredValue( ReqVal.toString() ) );
              if ( get_Error() )
              {
                checkIt_Ex();
              }
            }
            // The entry was already rewritten, so the add-or-update step below is skipped.
            return(Result);
          }
        }
        else
        {
          // The same value was required again, so it is applied once more and ErrMsg gets any
          // mismatch report.
          ErrMsg.setLength( 0 );
          ErrMsg.append( setRequiredValue( Value.toString() ) );
        }
      // The entry for this component is added when missing, or rewritten when it exists.
      Ind = FRequiredValueInfo.FRequiredBy.indexOfIntVal( (int) ReqByCompNumb );
      if ( Ind < 0 )
      {
        // new requiring component
        FRequiredValueInfo.FRequiredBy.addIntVal( ( new StringBuffer() ).append( Value ).append( '=' ).append( RequiredByInfo ).toString(),
          (int) ReqByCompNumb );
      }
      else
        // can happen that value of required value changes
        FRequiredValueInfo.FRequiredBy.put( Ind, ( new StringBuffer() ).append( Value ).append( '=' ).append( RequiredByInfo ).toString() );
    }
    return(Result);
  }

  public void setEditedText(
    String Text )
  {
    // The editing bit is set only while setText runs, so an overriding setText sees getEditing
    // true for edits made by the user.
    FItemState |= 0x200;
    setText( Text.toString() );
    FItemState &= ~ 0x200;
  }

  public String getTextValue()
  {
    return getText();
  }

  public void setError(
    String ErrorText )
  {
    // Ignored under CDE. The error bit and the error-text bit are set, and the CHG error bit and
    // FChgTs2Error are cleared; setChgError and setTs2Error set them again right after this call.
    if ( !getPE_Sts().CDE )
    {
      FItemState |= 0x10000;
      FItemState |= 0x800;
      FItemState &= ~ 0x1000;
      FChgTs2Error.setLength( 0 );
      FExtraText.setLength( 0 );
      FExtraText.append( ErrorText );
      invalidate();
    }
  }

  public void setError_Externally(
    String ErrorText )
  {
    // The list is told only when the error is new, not when an existing error text is replaced.
    boolean WasError = get_Error();

    setError( ErrorText.toString() );
    if ( ( !WasError ) && get_Error() && ( FList != null ) )
      FList.changedErrorText();
  }

  // from TS2
  public void setChgError(
    String ErrorText )
  {
    // setError cleared the CHG bit, so it is set again after the call. A CHG error also drops any
    // CHG warning.
    setError( ErrorText.toString() );
    FChgTs2Error.setLength( 0 );
    FChgTs2Error.append( ErrorText );
    FItemState |= 0x1000;
    if ( ( 0x4000 & FItemState ) != 0 )
    {
      FItemState &= ~ 0x4000;
      FChgTs2Warn.setLength( 0 );
    }
  }

  // from TS2
  public void setTs2Error(
    String ErrorText )
  {
    // Same as setChgError but marks the error with bit 0x2000, and it leaves any warning in place.
    setError( ErrorText.toString() );
    FChgTs2Error.setLength( 0 );
    FChgTs2Error.append( ErrorText );
    FItemState |= 0x2000;
  }

  public boolean containsAnyError(
    boolean IgnoreTs2Errors )
  {
    boolean Result = false;

    Result = false;
    // Status sign 20 counts as an error even without the error bit.
    if ( get_Error() || ( FSttsSign == 20 ) )
    {
      Result = true;
      // Skips only errors that come from TS2 alone: bits 0x3000 equal to 0x2000. An item that also
      // has the CHG bit (0x3000) still counts.
      if ( IgnoreTs2Errors && ( ( FItemState & 0x3000 ) == 0x2000 ) )
        Result = false;
    }
    return(Result);
  }

  // from TS2
  public boolean containsTs2Message()
  {
    // 0xa000 combines the TS2 warning bit 0x8000 and the TS2 error bit 0x2000.
    if ( ( FItemState & 0xa000 ) != 0 )
      return(true);
    else
      return(false);
  }

  // from TS2
  public void setWarning(
    String WarningText )
  {
    // Any of the error bits 0x800, 0x1000 or 0x2000 blocks the warning, so error text is never
    // overwritten. No warning bit is set here, unlike the CHG and TS2 setters.
    if ( ( 0x3800 & FItemState ) == 0 )
    {
      if ( ( WarningText.toString().toUpperCase() ).startsWith( ( "Ignored error: " ).toUpperCase() ) )
      {
        FExtraText.setLength( 0 );
        FExtraText.append( WarningText );
      }
      else
      {
        FExtraText.setLength( 0 );
        FExtraText.append( "Warning: " );
        FExtraText.append( WarningText );
      }
      setErrorText( true );
    }
  }

  // from script CHG
  public void setChgWarning(
    String WarningText )
  {
    FChgTs2Warn.setLength( 0 );
    FChgTs2Warn.append( WarningText );
    // The prefix test ignores case, so "hint: x" is kept as it is, while "low clock" is stored as
    // "Warning: low clock".
    if ( ( !( ( FChgTs2Warn.toString().toUpperCase() ).startsWith( ( "Warning: " ).toUpperCase() ) ) )
      && ( !( ( FChgTs2Warn.toString().toUpperCase() ).startsWith( ( "Hint: " ).toUpperCase() ) ) )
      && ( !( ( FChgTs2Warn.toString().toUpperCase() ).startsWith( ( "Ignored error: " ).toUpperCase() ) ) ) )
    {
      StringBuffer prefixed = new StringBuffer();
      prefixed.append( "Warning: " );
      prefixed.append( FChgTs2Warn );
      FChgTs2Warn.setLength( 0 );
      FChgTs2Warn.append( prefixed );
    }
    // A CHG warning takes the place of a TS2 warning flag; it is shown only when no error bit is
    // set.
    FItemState |= 0x4000;
    FItemState &= ~ 0x8000;
    if ( ( 0x3800 & FItemState ) == 0 )
    {
      FExtraText.setLength( 0 );
      FExtraText.append( FChgTs2Warn );
      setErrorText( true );
    }
  }

  // from TS2
  public void setTs2Warning(
    String WarningText )
  {
    // A TS2 warning is dropped while a CHG warning is active, so CHG keeps precedence.
    if ( (0x4000 & FItemState) != 0 )
      return;
    FChgTs2Warn.setLength( 0 );
    FChgTs2Warn.append( WarningText );
    if ( ( !( ( FChgTs2Warn.toString().toUpperCase() ).startsWith( ( "Warning: " ).toUpperCase() ) ) )
      && ( !( ( FChgTs2Warn.toString().toUpperCase() ).startsWith( ( "Hint: " ).toUpperCase() ) ) ) )
    {
      StringBuffer prefixed = new StringBuffer();
      prefixed.append( "Warning: " );
      prefixed.append( FChgTs2Warn );
      FChgTs2Warn.setLength( 0 );
      FChgTs2Warn.append( prefixed );
    }
    FItemState |= 0x8000;
    if ( ( 0x3800 & FItemState ) == 0 )
    {
      FExtraText.setLength( 0 );
      FExtraText.append( FChgTs2Warn );
      setErrorText( true );
    }
  }

  public void changed()
  {
    // Under CDE nothing happens. Otherwise the item is rechecked first, so that the main list and
    // the repaint see the new error state. Both are skipped for a local change.
    if ( getPE_Sts().CDE )
      return;
    checkIt_Ex();
    if ( !FList.PE_Sts.Insp_LocalChange )
    {
      if ( FList != null )
        getMainList().itemChanged( this );
      invalidate();
    }
  }

  // drawing is disabled so that it need not be rendered more times than needed
  public void do_changed()
  {
    // Runs only for a list that exists and is unlocked. Drawing on the main list is turned off
    // during changed and turned back on in finally, even if changed throws.
    if ( ( FList != null ) && FList.unlocked() )
    {
      getMainList().disableDraw();
      try
      {
        changed();
      }
      finally
      {
        getMainList().enableDraw();
      }
    }
  }

  public void itemChanged(
    TInspItem Item )
  {
    // Reacts only to a change of its own enable item; the enabled state shown for this item
    // depends on it.
    if ( ( Item != null ) && ( Item == FEnableItem ) )
    {
      do_changed();
    }
  }

  public void invalidate()
  {
  }

  /**
   * Finds the top-level list, which is not inside of some group item           <BR>
   */
  public TInspList getMainList()
  {
    // Climbs through enclosing group items. For an item inside group G, FList is G's child list
    // whose InItem is G, and G.FList is the main list, whose InItem is null.
    TInspList Result = null;

    Result = null;
    Result = FList;
    while ( ( Result != null ) && ( Result.InItem != null ) )
    {
      Result = Result.InItem.FList;
    }
    return(Result);
  }

  /**
   * @param Opt
   *          <BR>
   *          bit0: item before its parents (reversed order)<BR>
   *          bit1: use symbol instead of name<BR>
   */
  public String getItemPath(
    String Separator,
    int Opt )
  {
    // The path is built recursively from the enclosing group items. With Separator "/" and a
    // parent named "Timer", item "Period" gives "Timer/Period" with Opt 0 and "Period/Timer" with
    // bit 0 set; bit 1 uses symbols instead of names.
    StringBuffer Result = new StringBuffer();

    if ( ! ( ( FList != null ) && ( FList.InItem != null ) ) )
      // (FList = nil) included
      Result.setLength( 0 );
    else
    {
      Result.setLength( 0 );
      Result.append( FList.InItem.getItemPath( Separator.toString(), Opt ) );
    }
    if ( ( 2 & Opt ) != 0 )
    {
      // symbol path
      if ( ( 1 & Opt ) != 0 )
      {
        if ( Result.length() != 0 )
        {
          StringBuffer sepResult = new StringBuffer();
          sepResult.append( Separator );
          sepResult.append( Result );
          Result.setLength( 0 );
          Result.append( sepResult );
        }
        StringBuffer symResult = new StringBuffer();
        symResult.append( FSymbol );
        symResult.append( Result );
        Result.setLength( 0 );
        Result.append( symResult );
      }
      else
      {
        if ( Result.length() != 0 )
          Result.append( Separator );
        Result.append( FSymbol );
      }
    }
    else
      // name path
      if ( getItemName().length() != 0 )
      {
        if ( ( 1 & Opt ) != 0 )
        {
          if ( Result.length() != 0 )
          {
            StringBuffer sepName = new StringBuffer();
            sepName.append( Separator );
            sepName.append( Result );
            Result.setLength( 0 );
            Result.append( sepName );
          }
          StringBuffer nameResult = new StringBuffer();
          nameResult.append( getItemName() );
          nameResult.append( Result );
          Result.setLength( 0 );
          Result.append( nameResult );
        }
        else
        {
          if ( Result.length() != 0 )
            Result.append( Separator );
          Result.append( getItemName() );
        }
      }
    return(Result.toString());
  }

  /**
   * Returns true if this item should be visible if item isn't disabled by its  <BR>
   * ancestor (disabled by condition group, for instance).                      <BR>
   */
  public boolean is_Visible()
  {
    if ( getVisible() && ( getItemLevel() != Insp.TItemLevel.itlHIDDEN ) )
      return(true);
    else
      return(false);
  }

  /**
   * Returns true if this item (and all ancestors) should be visible.           <BR>
   */
  public boolean are_Visible()
  {
    boolean Result = false;

    Result = false;
    Result = is_Visible();
    // Each enclosing group item is checked in turn; the first hidden one makes the result false.
    if ( Result && ( FList != null ) && ( FList.InItem != null ) )
    {
      Result = FList.InItem.are_Visible();
    }
    return(Result);
  }

  /**
   * Returns true is this item should be disabled due to its ancestor           <BR>
   * disabling (for example a group of conditions group.                        <BR>
   */
  public boolean isDisabledByCondGroup()
  {
    boolean Result = false;

    Result = false;
    // The base class only asks the enclosing item, so the chain ends false at the top level; an
    // enclosing item's override decides the true case.
    if ( ( FList != null ) && ( FList.InItem != null ) )
    {
      Result = FList.InItem.isDisabledByCondGroup();
    }
    else
      Result = false;
    return(Result);
  }

  /**
   * Returns true if this item is visible in inspector (on screen).             <BR>
   */
  public boolean isVisibleInUI()
  {
    if ( is_Visible() && ( !isDisabledByCondGroup() ) )
      return(true);
    else
      return(false);
  }

  /**
   * Returns true if this item should be visible somewhere in the list of       <BR>
   * items.                                                                     <BR>
   */
  public boolean isVisibleForDisplay(
    Insp.TViewItemLevel ViewItemLevel,
    int Mode )
  {
    boolean Result = false;

    Result = false;
    // An item outside the requested level is still listed when it has an error, is not disabled,
    // and is a group or not read-only from the bean. Mode bit 1 admits bean read-only items, bit 2
    // lets errors lift items above expert level, and bit 4 shows everything in the expert view.
    if ( getVisible() || getPE_Sts().Insp_ShowAlsoNonVisible )
      switch ( ViewItemLevel )
      {
        case itvlBASIC:
          // For example, in the basic view an advanced-level item with an error, enabled and
          // editable, is listed because its level is at most expert.
          Result = ( getItemLevel() == Insp.TItemLevel.itlBASIC ) || ( ( containsAnyError( false ) )
            && ( !isDisabled() ) && ( ( getItemLevel().isLeqThan( Insp.TItemLevel.itlEXPERT ) || ( ( 2 & Mode ) != 0 ) ) && 
            ( ( this instanceof TGrupPrev ) || ( !getItemReadOnly() ) || ( ( 1 & Mode ) != 0 ) ) ) );
          break;

        case itvlADVANCED:
          Result = ( getItemLevel().isLeqThan( Insp.TItemLevel.itlADVANCED ) ) || ( ( containsAnyError( false ) )
            && ( !isDisabled() ) && ( ( getItemLevel().isLeqThan( Insp.TItemLevel.itlEXPERT ) || ( ( 2 & Mode ) != 0 ) ) && 
            ( ( this instanceof TGrupPrev ) || ( !getItemReadOnly() ) || ( ( 1 & Mode ) != 0 ) ) ) );
          break;

        case itvlEXPERT:
          // && binds tighter than ||, so this reads: level at most expert, or Mode bit 4, or
          // (error and Mode bit 2 and not disabled and group, editable or Mode bit 1).
          Result = ( getItemLevel().isLeqThan( Insp.TItemLevel.itlEXPERT ) ) || ( ( 4 & Mode ) != 0 ) || ( containsAnyError( false ) )
            && ( ( 2 & Mode ) != 0 ) && ( !isDisabled() ) && ( ( this instanceof TGrupPrev ) || ( !getItemReadOnly() ) || ( ( 1 & Mode ) != 0 ) );
          break;

        default:
          // Any other view level shows every item that passed the visibility test.
          Result = true;
          break;
      }
    return(Result);
  }

  /**
   * Add item (or group of items for group item) to "list of values" (Items)    <BR>
   * with "value" of depth this item.                                           <BR>
   */
  public void addItemsForDisplay(
    Insp.TViewItemLevel ViewItemLevel,
    TStringList Items,
    SYSTEM_PPOINTER Depths,
    int DepthOffset,
    boolean FromOtherBean,
    int Mode )
  {
    int Ind = 0;

    // The depth array grows with 31 spare slots past the new index, so it is reallocated only now
    // and then; index 40 in a 40-long array gives length 71.
    Ind = Items.addObject( "", this );
    if ( Ind >= ( (TIntegerDArray) Depths.val ).len() )
    {
      ( (TIntegerDArray) Depths.val ).setLen( Ind + 31 );
    }
    ( (TIntegerDArray) Depths.val ).a[Ind] = DepthOffset;
    setIsDisplayedInOtherBean( FromOtherBean );
  }

  public int getListIndex()
  {
    // FList must be set; the base Delete checks that first.
    return(FList.getItemIndex( this ));
  }

  /**
   * Provides iterative access to the items: returns this item when Found is    <BR>
   * already set, otherwise sets Found when Item is this item.                  <BR>
   */
  public TInspItem getNext(
    TInspItem Item,
    boolean InAll,
    SYSTEM_PBOOLEAN Found )
  {
    TInspItem Result = null;

    // A leaf item takes part in a linear search: once Found is set, the next item visited returns
    // itself; before that, it only sets Found when it is Item.
    if ( Found.val )
      Result = this;
    else
    {
      Result = null;
      if ( Item == this )
        Found.val = true;
    }
    return(Result);
  }

  public TInspItem findBySymbol(
    String Symb )
  {
    TInspItem Result = null;

    // Exact, case-sensitive comparison.
    if ( ( new String( Symb ) ).contentEquals( FSymbol ) )
      Result = this;
    else
      Result = null;
    return(Result);
  }

  public TInspItem findByName(
    String NAME )
  {
    TInspItem Result = null;

    if ( ( new String( NAME ) ).contentEquals( getItemName() ) )
      Result = this;
    else
      Result = null;
    return(Result);
  }

  public void loadItem(
    TAbstractStorage Strg )
  {
    String symbol;
    String converted;

    // Each key falls back to the value the item already has, so a storage without that key leaves
    // it unchanged.
    setItemName( Strg.loadString( "Name", FItemName.toString() ) );
    symbol = Strg.loadString( "Symbol", FSymbol.toString() );
    FSymbol.setLength( 0 );
    FSymbol.append( symbol );
    // setTypeSpecName throws for an unknown type name, which stops the rest of the load. Access is
    // only read past, not used.
    setTypeSpecName( Strg.loadCorrectString( "TypeSpec", getFullTypeSpecName() ) );
    Strg.loadCorrectString( "Access", "" ); // just ignored

    {
      String hint;

      hint = Strg.loadMultiString( "Hint", FHint.toString() );
      FHint.setLength( 0 );
      FHint.append( hint );
    }
    // Escaped "\n" sequences become real line breaks only when the hint has no carriage return
    // yet, so a hint that is already converted stays as it is.
    if ( ( 1 + FHint.indexOf( "\\n" ) > 0 ) && ( 1 + FHint.indexOf( "\r" ) <= 0 ) )
    {
      {
        converted = Utils_Text.stringToEnter( FHint.toString() );
        FHint.setLength( 0 );
        FHint.append( converted );
      }
    }
    setItemLevel(
      Utils_Text.string2enum( Strg.loadString( "ItemLevel", "" ), Insp.ITEM_LEVEL_2_IDSTR, Insp.TItemLevel.itlBASIC ) );
    if ( !Strg.loadCorrectBoolean( "IsInGIDE", true ) )
      setIsInGIDE( false );
    Strg.loadCorrectBoolean( "IsInCIDE", true );
    Strg.loadCorrectBoolean( "IsInSimulink", true );
    // An item not in stand-alone mode is also made hidden and invisible.
    if ( !Strg.loadCorrectBoolean( "IsInStandAlone", true ) )
    {
      setIsInStandAlone( false );
      setItemLevel( Insp.TItemLevel.itlHIDDEN );
      setVisible( false );
    }
    if ( Strg.loadCorrectBoolean( "IsVisibleInOtherBeans", false ) )
      setIsVisibleInOtherBeans( true ); // must be BEFORE AreBeansInformed_CHG
    if ( Strg.loadCorrectBoolean( "AreBeansInformed_CHG", false ) )
      setAreBeansInformed_CHG( true );
    Strg.loadCorrectString( "Importance", "" ); // just ignored
    setVisible( Strg.loadCorrectBoolean( "Visible", getVisible() ) );

    // Bit 4 is copied from bit 2 after loading, so read-only in the definition becomes read-only
    // from the bean, which states cannot undo.
    setReadOnly( Strg.loadCorrectBoolean( "ReadOnly", getTrueReadOnly() ) );
    // item read-only from the bean
    if ( ( 2 & FItemState ) != 0 )
      FItemState |= 4;
    else
      FItemState &= ~ 4;
    setBoldName( Strg.loadCorrectBoolean( "BoldName", getBoldName() ) );
    setBoldItem( Strg.loadCorrectBoolean( "BoldItem", getBoldItem() ) );
    setEditLine( Strg.loadBoolean( "EditLine", getEditLine() ) );
    FEditorID.setLength( 0 );
    FEditorID.append( Strg.loadCorrectString( "EditorID", getEditorID() ) );
    // Records the definition level that saveState compares against.
    FItemItemLevel = getItemLevel();

    FHtmlDocumentation_Visible = Strg.loadCorrectBoolean( "HtmlDocumentation_Visible", FHtmlDocumentation_Visible );

    {
      String htmlHint;

      htmlHint = Strg.loadCorrectMultiString( "HtmlDocumentation_Hint", FHtmlDocumentation_Hint.toString() );
      FHtmlDocumentation_Hint.setLength( 0 );
      FHtmlDocumentation_Hint.append( htmlHint );
    }

    FIdenticalSettingForSharedDriver = Strg.loadCorrectBoolean( "IdenticalSettingForSharedDriver",
      FIdenticalSettingForSharedDriver );
  }

  /**
   * Most flags are written only when they differ from the defaults that init and loadItem assume.
   */
  public void saveItem(
    TAbstractStorage Strg )
  {
    Strg.saveString( "Name", FItemName.toString() );
    Strg.saveString( "Symbol", FSymbol.toString() );
    if ( getTypeSpecName().length() != 0 )
      Strg.saveString( "TypeSpec", getTypeSpecName() );
    Strg.saveMultiString( "Hint", FHint.toString() );
    Strg.saveString( "ItemLevel", ( Insp.ITEM_LEVEL_2_IDSTR )[ getItemLevel().ordinal() ].toString() );
    if ( !getIsInGIDE() )
      Strg.saveBoolean( "IsInGIDE", false );
    if ( !getIsInStandAlone() )
      Strg.saveBoolean( "IsInStandAlone", false );
    if ( getIsVisibleInOtherBeans() )
      Strg.saveBoolean( "IsVisibleInOtherBeans", true ); // must be BEFORE AreBeansInformed_CHG
    if ( getAreBeansInformed_CHG() )
      Strg.saveBoolean( "AreBeansInformed_CHG", true );
    if ( !getVisible() )
      Strg.saveBoolean( "Visible", ( 1 & FItemState ) != 0 );

    // getReadOnly is also true for a disabled item, so a disabled but writable item writes
    // ReadOnly=false.
    if ( getReadOnly() )
      Strg.saveBoolean( "ReadOnly", ( 2 & FItemState ) != 0 );

    if ( getBoldName() || saveBoldNameAlways() )
      Strg.saveBoolean( "BoldName", getBoldName() );
    if ( getBoldItem() )
      Strg.saveBoolean( "BoldItem", getBoldItem() );
    Strg.saveBoolean( "EditLine", getEditLine() );
    if ( getEditorID().length() != 0 )
      Strg.saveString( "EditorID", getEditorID() );

    if ( !FHtmlDocumentation_Visible )
      Strg.saveBoolean( "HtmlDocumentation_Visible", FHtmlDocumentation_Visible );
    // The default "%hint" is skipped, with case ignored.
    if ( ( FHtmlDocumentation_Hint.length() != 0 ) && ( !( SysUtils.SameText( FHtmlDocumentation_Hint.toString(), "%hint" ) ) ) )
      Strg.saveMultiString( "HtmlDocumentation_Hint", FHtmlDocumentation_Hint.toString() );

    if ( FIdenticalSettingForSharedDriver )
      Strg.saveBoolean( "IdenticalSettingForSharedDriver", FIdenticalSettingForSharedDriver );
  }

  public void doSaveItem(
    TAbstractStorage Strg )
  {
    // A string storage names the class in a "Type" key; other storages open a section named after
    // the class.
    if ( Strg instanceof TStringsStorage )
      Strg.saveString( "Type", getDelphiClassName() );
    else
      Strg.saveSection( getDelphiClassName(), false );
    saveItem( Strg );
    Strg.saveSectionEnd( "", getDelphiClassName(), false );
  }

  /**
   * Load item state from the Strg. Does not load the item symbol.              <BR>
   */
  public void loadState(
    TAbstractStorage Strg )
  {
    TPE_Sts PE_Sts;

    PE_Sts = FList.PE_Sts;
    if ( PE_Sts.Insp_SaveState_OnlyEnabledItems && !isEnabled() )
      DelphiSystem.Assert( 
        false, 
        "TInspItem.loadState: not PE_Sts^.Insp_SaveState_OnlyEnabledItems or isEnabled" );
    if ( !PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu )
    {
      // Can only turn read-only on; a stored false leaves the current flag alone.
      if ( Strg.loadBoolean( "ReadOnly", getTrueReadOnly() ) )
        setReadOnly( true );
      // Without stored user read-only support the key is read past and ignored.
      if ( PE_Sts.Insp_UserReadOnly_StoredInState )
      {
        // states without UserReadOnly: a read-only item becomes user read-only
        if ( Strg.isCorrectName( "UserReadOnly" ) )
        {
          if ( Strg.loadBoolean( "UserReadOnly", getUserReadOnly() ) )
            setUserReadOnly( true );
        }
        else
          if ( getTrueReadOnly() )
            setUserReadOnly( true );
      }
      else
        // ignores
        Strg.loadCorrectString( "UserReadOnly", "" );
    }
    else
      // ignores
      Strg.loadCorrectString( "ReadOnly", "" );
    // A missing or unknown BasAdvHid keeps the current level.
    setItemLevel(
      Utils_Text.string2enum( Strg.loadCorrectString( "BasAdvHid",
        ( Insp.ITEM_LEVEL_2_IDSTR )[ getItemLevel().ordinal() ].toString() ), Insp.ITEM_LEVEL_2_IDSTR, getItemLevel() ) );
    // State must be loaded before any component requires a value.
    DelphiSystem.Assert( FRequiredValueInfo == null, 
      "TInspItem.loadState - required value cannot be specified for item during loadState" );
  }

  public void doSaveStateEx(
    TAbstractStorage Strg,
    TStringList CheckUniqueSymbols )
  {
    TRequiredValueInfo WasReqValInfo = null;
    TXMLDOC_Storage CompareStrg = null;
    StringBuffer CompareStrgContent = new StringBuffer();
    TStringList AttrNames = null;
    TStringList AttrValues = null;

    if ( FList.PE_Sts.Insp_SaveState_OnlyEnabledItems && !isEnabled() )
      DelphiSystem.Assert( 
        false, 
        "TInspItem.doSaveStateEx: not FList.PE_Sts^.Insp_SaveState_OnlyEnabledItems or isEnabled" );
    // Saved so that the finally block can restore the flags it changes.
    boolean WasGlobalScriptCheckingDisabled = FList.PE_Sts.GlobalScriptCheckingDisabled;
    boolean WasDsblCheckTimingFlagMdfctns = FList.PE_Sts.Insp_DisableCheckTimingFlagModifications;
    try
    {
      // If the caller's list rejects duplicates, add throws; the duplicate symbol is only logged
      // and saving goes on.
      if ( CheckUniqueSymbols != null )
        CheckUniqueSymbols.add( FSymbol.toString() );
    }
    catch ( Exception e )
    {
      if ( PEDebug.isFSLdebug() )
        e.printStackTrace();
      Utils_System.logConsole( (new StringBuffer( "ITEM-STORAGE-SAVE-STATE: Symbol is duplicated: " )).append( getItemNameSymbol() ).toString() );
    }
    // The requirement layer is lifted so the user's own value is saved. FRequiredValueInfo is
    // nulled before setReadOnly(false), otherwise setReadOnly would force read-only back on, and
    // the text change runs with script and timing-flag checks disabled.
    if ( ( FRequiredValueInfo != null ) && ( !FList.PE_Sts.Insp_SaveStateForUIxml ) )
    {
      // the state is saved with the value before the required value
      FList.PE_Sts.Insp_DisableCheckTimingFlagModifications = true;
      FList.PE_Sts.GlobalScriptCheckingDisabled = true;
      WasReqValInfo = FRequiredValueInfo;
      FRequiredValueInfo = null;
      if ( !WasReqValInfo.FWasReadOnly )
        setReadOnly( false );
      setText( WasReqValInfo.OrigValue.toString() );
    }
    else
      WasReqValInfo = null;
    try
    {
      // State is first written into a scratch XML storage and compared with the last saved
      // snapshot; it is added to Strg only when it differs, so an unchanged second save writes
      // nothing.
      if ( ( FList.PE_Sts.Insp_SaveItemStateOnlyIfChanged ) && ( Strg instanceof TXMLDOC_Storage ) )
      {
        DelphiSystem.Assert(
          FList.PE_Sts.Insp_SaveStateForUIxml, 
          "TInspItem.doSaveStateEx: FList.PE_Sts^.Insp_SaveStateForUIxml" );
        CompareStrg = new TXMLDOC_Storage(
          Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER );
        CompareStrg.saveSection( "ItemState", false );
        CompareStrg.saveString( "ItemSymbol", FSymbol.toString() );
        saveState( CompareStrg );
        CompareStrg.saveSectionEnd( "", "ItemState", false );
        CompareStrgContent.setLength( 0 );
        CompareStrgContent.append( ( (TXMLDOC_Storage) CompareStrg ).getCompactContentStr() );
        if ( ! ( ( new String( CompareStrgContent ) ).contentEquals( FLastItemState4Changes ) ) )
        {
          FLastItemState4Changes.setLength( 0 );
          FLastItemState4Changes.append( CompareStrgContent );
          ( (TXMLDOC_Storage) Strg ).addFromXMLDOC_Storage(
            (TXMLDOC_Storage) CompareStrg, false, true );
        }
        CompareStrg.Destroy();
      }
      else
      {
        if ( Strg instanceof TXML_Storage )
        {
          // XML storage gets the symbol as a "symbol" attribute of the ItemState tag instead of an
          // ItemSymbol key.
          AttrNames = new TStringList();
          AttrValues = new TStringList();
          AttrNames.add( "symbol" );
          AttrValues.add( Utils_XML_Cnv.toXMLformat( FSymbol.toString() ) );
          ( (TXML_Storage) Strg ).saveTagWithValues( "ItemState", AttrNames, AttrValues, false );
          AttrNames.Destroy();
          AttrValues.Destroy();
        }
        else
        {
          Strg.saveSection( "ItemState", false );
          Strg.saveString( "ItemSymbol", FSymbol.toString() );
        }
        saveState( Strg );
        Strg.saveSectionEnd( "", "ItemState", false );
      }
    }
    finally
    {
      // Runs only when the layer was lifted. It puts the requirement back, forces read-only, and
      // sets the required value again unless it is the conflict marker. Each flag is reset only if
      // it was false before, so a caller that had already set it keeps it set.
      if ( WasReqValInfo != null )
      {
        if ( !WasGlobalScriptCheckingDisabled )
          FList.PE_Sts.GlobalScriptCheckingDisabled = false;
        DelphiSystem.Assert( FRequiredValueInfo == null, 
          "TInspItem.doSaveStateEx: FRequiredValueInfo = nil" );
        FRequiredValueInfo = WasReqValInfo;
        setReadOnly( true );
        if ( !( ( "$=NONE=$" ).contentEquals( FRequiredValueInfo.FReqValue ) ) )
          setRequiredValue( FRequiredValueInfo.FReqValue.toString() );
        if ( !WasDsblCheckTimingFlagMdfctns )
          FList.PE_Sts.Insp_DisableCheckTimingFlagModifications = false;
      }
    }
  }

  public void clearLastItemState4Changes()
  {
    // Clearing the snapshot makes the next only-if-changed save write the state.
    FLastItemState4Changes.setLength( 0 );
  }

  /**
   * Leaf items have no children; group items override this.
   */
  public void saveChildrenItemsState(
    TAbstractStorage Strg,
    TStringList CheckUniqueSymbols )
  {
  }

  /**
   * Save item state to the Strg. Does not save the item symbol, that is done   <BR>
   * in doSaveStateEx.                                                          <BR>
   */
  public void saveState(
    TAbstractStorage Strg )
  {
    // Fails an assertion for a disabled item when only enabled items are to be saved.
    TPE_Sts PE_Sts;

    PE_Sts = FList.PE_Sts;
    if ( PE_Sts.Insp_SaveState_OnlyEnabledItems && !isEnabled() )
      DelphiSystem.Assert( 
        false, 
        "TInspItem.saveState: not PE_Sts^.Insp_SaveState_OnlyEnabledItems or isEnabled" );
    if ( !PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu )
      if ( ( !getItemReadOnly() ) || ( getItemReadOnly() != ( ( 2 & FItemState ) != 0 ) ) )
      {
        // save read only state, if is changed
        Strg.saveBoolean( "ReadOnly", ( 2 & FItemState ) != 0 );
        if ( PE_Sts.Insp_UserReadOnly_StoredInState )
        {
          Strg.saveBoolean( "UserReadOnly", ( 8 & FItemState ) != 0 );
        }
      }
    if ( getItemLevel() != FItemItemLevel )
      Strg.saveString( "BasAdvHid", ( Insp.ITEM_LEVEL_2_IDSTR )[ getItemLevel().ordinal() ].toString() );
    // The UI XML state also carries visibility, the value and read-only flag before any required
    // value, the extra text and the error flag.
    if ( PE_Sts.Insp_SaveStateForUIxml )
    {
      Strg.saveBoolean( "UI_Visible", isVisibleInUI() );
      if ( FRequiredValueInfo != null )
      {
        Strg.saveString( "ValueBeforeReqValue", FRequiredValueInfo.OrigValue.toString() );
        Strg.saveBoolean( "ReadOnlyBeforeReqValue", FRequiredValueInfo.FWasReadOnly );
      }
      Strg.saveString( "UI_ExtraText", FExtraText.toString() );
      Strg.saveBoolean( "UI_ErrorInItem", get_Error() );
    }
  }

  public void getSimpleStateAttrs(
    int SimpleStateOptions,
    TStringList AttrNames,
    TStringList AttrValues )
  {
    // Option bit 1 adds the symbol as an "itm_symb" attribute.
    if ( ( 1 & SimpleStateOptions ) != 0 )
    {
      AttrNames.add( "itm_symb" );
      AttrValues.add( Utils_XML_Cnv.toXMLformat( FSymbol.toString() ) );
    }
  }

  /**
   * Creates simple tag specified by attributes returned by getSimpleStateAttrs<BR>
   */
  public void saveSimpleState(
    TXML_Storage Ldr,
    int SimpleStateOptions )
  {
    // The tag name is the item name made into an identifier, and the current text goes in a "v"
    // attribute after any attributes from getSimpleStateAttrs.
    TStringList AttrNames = new TStringList();
    TStringList AttrValues = new TStringList();

    getSimpleStateAttrs( SimpleStateOptions, AttrNames, AttrValues );

    AttrNames.add( String.valueOf( 'v' ) );
    AttrValues.add( Utils_XML_Cnv.toXMLformat( getText() ) );
    Ldr.saveTagWithValues(
      Utils_Text.makeIdentifier_NotNum( getItemName() ), AttrNames, AttrValues, true );
    AttrNames.Destroy();
    AttrValues.Destroy();
  }

  /**
   * Load symbols of linked items                                               <BR>
   */
  public void loadAllItemLinks(
    TAbstractStorage Strg )
  {
  }

  /**
   * Leaf items have no links of their own beyond the enable item; subclasses override this.
   */
  public void saveAllItemLinks(
    TAbstractStorage Strg )
  {
  }

  public void saveAllLinks(
    TAbstractStorage Strg )
  {
    Strg.saveSection( "Links", true );
    saveAllItemLinks( Strg );
    Strg.saveSectionEnd( "", "Links", true );
  }

  /**
   * @param Default
   *          Default value, when there is no such link
   */
  public TInspItem loadLink(
    TAbstractStorage Strg,
    String NAME,
    TInspItem Default )
  {
    // "NULL" stands for no link. Any other symbol is looked up in this item's list and then in
    // each enclosing list, and finally in the main list. A missing key returns Default unchanged.
    TInspItem Result = null;
    StringBuffer LinkName = new StringBuffer();
    TInspList AList = null;

    if ( Strg.isCorrectName( NAME.toString() ) )
    {
      LinkName.setLength( 0 );
      LinkName.append( Strg.loadString( NAME.toString(), "" ) );
      Result = null;
      if ( !( ( "NULL" ).contentEquals( LinkName ) ) )
        for ( AList = FList; AList != null; AList = AList.InItem.FList )
        {
          Result = AList.findLink( LinkName.toString() );
          if ( ( Result != null ) || ( AList.InItem == null ) )
            break;
        }
      if ( Result == null )
        Result = getMainList().findLink( LinkName.toString() );
      if ( PEDebug.isCDEdebug() && ( Result == null ) && ( !( ( "NULL" ).contentEquals( LinkName ) ) ) )
        Utils_Console.logConsole_CDE( ( new StringBuffer( "INTERNAL ERROR: Link from item: " ) ).append( getItemNameSymbol() ).append(
          " to item: \"" ).append( LinkName ).append( "\" not found." ).toString() );
    }
    else
      Result = Default;
    return(Result);
  }

  public void loadLinks(
    TAbstractStorage Strg )
  {
    // With no EnblLink key, the current enable item is kept.
    setEnableItem( loadLink( Strg, "EnblLink", FEnableItem ) );
  }

  /**
   * @param NAME
   *          Name of link (and name of item property)
   */
  public void saveLink(
    TAbstractStorage Strg,
    String NAME,
    TInspItem Item )
  {
    // A target without a symbol cannot be saved, so it beeps and saves no link. A string storage
    // writes "NULL" for no link; other storages omit the key, so loadLink returns its Default
    // there.
    if ( ( Item != null ) && ( Item.FSymbol.length() == 0 ) )
    {
      Insp.errorBeep( FList.PE_Sts );
      Item = null;
    }
    if ( Item != null )
    {
      // "NULL" is reserved for no link, so a real item with that symbol cannot be saved as a link
      // target.
      if ( ( "NULL" ).contentEquals( Item.FSymbol ) )
        throw ExceptionDelphi.Create( "Cannot create link to item symbol NULL" );
      Strg.saveString( NAME.toString(), ( Item ).FSymbol.toString() );
    }
    else
      if ( Strg instanceof TStringsStorage )
        Strg.saveString( NAME.toString(), "NULL" );
  }

  public void saveLinks(
    TAbstractStorage Strg )
  {
    saveLink( Strg, "EnblLink", FEnableItem );
  }

  public String getVersionSpecificDescription()
  {
    StringBuffer Result = new StringBuffer();
    boolean NotSuppFamilyOnly = false;
    TCompnt Bean = null;
    StringBuffer ItmHintStr = new StringBuffer();
    TInspItem Itm = this;

    // A mirrored item gets fixed text: the visible wording when it and all its enclosing items are
    // visible, the global-settings wording otherwise.
    if ( getIsDisplayedInOtherBean() )
    {
      if ( are_Visible() )
      {
        Result.setLength( 0 );
        Result
          .append( "This property is mirrored from the currently selected target CPU component, so its value is not stored in this component but in the CPU component." );
      }
      else
      {
        Result.setLength( 0 );
        Result
          .append( "This is a global settings specific for currently selected target CPU component, so its value is not stored in this component but in the CPU component." );
      }
    }
    else
    {
      Result.setLength( 0 );
      Bean = Beans.getBeanFromItem( this );
      if ( ( Bean == null ) || !( Bean instanceof TCpu ) ) // not general CPU
      {
        // When the item's component is not a CPU, hints of the enclosing CPU, peripheral-feature
        // and OS condition groups are collected from the innermost outward. A group without a hint
        // adds "??? ".
        NotSuppFamilyOnly = true;
        // collects hints of the enclosing condition groups
        while ( ( Itm.FList != null ) && ( Itm.FList.InItem != null ) )
        {
          Itm = Itm.FList.InItem;
          if ( ( Itm instanceof TCpuCondGrupItem ) || ( Itm instanceof TCpuPrphFeatureCondGrupItem ) || ( Itm instanceof TOperSystCondGrupItem ) )
          {
            ItmHintStr.setLength( 0 );
            ItmHintStr.append( Itm.getHintWithoutVersionSpecificInfo() );
            if ( ItmHintStr.length() == 0 )
              Result.append( "??? " );
            else
            {
              Result.append( ItmHintStr );
              Result.append( ' ' );
              // Collection stops at the first group with a hint that is not a CPU group with
              // FDisableSelectedCpus whose selected CPUs are all unsupported; if no such group is
              // found, NotSuppFamilyOnly stays true and the collected text is dropped.
              if ( !( Itm instanceof TCpuCondGrupItem ) || !( (TCpuCondGrupItem) Itm ).FDisableSelectedCpus
                || !( ( (TCpuCondGrupItem) Itm ).selectedCpusNotSupportedInPE() ) )
              {
                NotSuppFamilyOnly = false;
                break;
              }
            }
          }
        }
        if ( NotSuppFamilyOnly )
          Result.setLength( 0 );
      }
    }
    // The last character is removed: for collected hints this is the trailing space, and for the
    // fixed texts it is the final period.
    if ( Result.length() > 0 )
      SYSTEM.Delete( Result, Result.length(), 1 );
    return(Result.toString());
  }

  public void check()
  {
    // A failed type spec check only beeps; setting an error is left to the type spec itself.
    if ( ( FTypeSpec != null ) && ( !FTypeSpec.check( this ) ) )
    {
      Insp.errorBeep( FList.PE_Sts );
    }
    // The conflict marker set by requireValue becomes a visible error here.
    if ( ( FRequiredValueInfo != null ) && ( ( "$=NONE=$" ).contentEquals( FRequiredValueInfo.FReqValue ) ) )
      setError( "Conflict in required value from components in the project" );
  }

  public void checkIt()
  {
    // Clearing first lets check start from a clean state, while errors and warnings from CHG and
    // TS2 scripts are kept.
    clearError_KeepChgTs2();
    check();
  }

  /**
   * Rechecks the item and informs the list when its error state changes;       <BR>
   * nested calls are ignored.                                                  <BR>
   */
  public void checkIt_Ex()
  {
    // Bit 0x10000000 guards against nested calls, so a check that leads back here returns at once.
    // The list is told only when the error bit or the error sign 20 flipped; for example, a new
    // conflict error turns false into true and triggers changedErrorText.
    boolean WasError;
    boolean WasErrSign;

    if ( ( 0x10000000 & FItemState ) != 0 )
      return;
    WasError = get_Error();
    WasErrSign = FSttsSign == 20;
    FItemState |= 0x10000000;
    try
    {
      checkIt();
    }
    finally
    {
      FItemState &= ~ 0x10000000;
      if ( ( WasError ^ get_Error() ) || ( WasErrSign ^ FSttsSign == 20 ) )
        FList.changedErrorText();
    }
  }

  public void checkErrorText()
  {
  }

  /**
   * Warnings from both scripts are always dropped. An error clears its text and script bits before
   * set_Error(false), because set_Error keeps the error on while bit 0x1000 or 0x2000 is set.
   */
  public void clear_Error()
  {
    FChgTs2Warn.setLength( 0 );
    FItemState &= ~ 0x4000;
    FItemState &= ~ 0x8000;
    if ( get_Error() )
    {
      FExtraText.setLength( 0 );
      setErrorText( false );
      if ( FSttsSign == 20 )
      {
        setStatusSign( 17 );
      }
      FItemState &= ~ 0x1000;
      FItemState &= ~ 0x2000;
      FChgTs2Error.setLength( 0 );
      set_Error( false );
    }
    else
    {
      if ( getErrorText() )
      {
        // FChgTs2Warn was emptied above, so any text starting with one of the three prefixes is
        // removed here, while other text stays with only its error-text flag cleared.
        if ( ( ( ( FExtraText.toString() ).startsWith( "Warning: " ) ) || ( ( FExtraText.toString() ).startsWith( "Hint: " ) ) || ( ( FExtraText
          .toString() ).startsWith( "Ignored error: " ) ) )
          && ( !( (new String( FExtraText )).contentEquals( FChgTs2Warn ) ) ) )
        {
          FExtraText.setLength( 0 );
        }
        setErrorText( false );
      }
    }
  }

  public void clearError()
  {

    clear_Error();
  }

  public boolean clearError_KeepChgTs2()
  {
    boolean Result = false;
    StringBuffer WasChgTs2Warn = new StringBuffer();
    boolean Ts2Warn = false;

    // A script error is kept and only its text is shown again, and the method returns true.
    // Otherwise everything is cleared and the saved warning is set again through the setter of the
    // script that set it.
    if ( isChgTs2Error() )
    {
      setExtraText( FChgTs2Error.toString() );
      Result = true;
    }
    else
    {
      WasChgTs2Warn.setLength( 0 );
      WasChgTs2Warn.append( FChgTs2Warn );
      Ts2Warn = ( ( 0x8000 & FItemState ) != 0 );

      clear_Error();

      Result = false;
      if ( WasChgTs2Warn.length() != 0 )
      {
        if ( Ts2Warn )
          setTs2Warning( WasChgTs2Warn.toString() );
        else
          setChgWarning( WasChgTs2Warn.toString() );
      }
    }
    return(Result);
  }

  public void clearTs2Message()
  {
    // Removes the TS2 warning text only if it is what FExtraText shows and no error bit is set,
    // then clears a TS2 error. The list is told only if the error is really gone.
    if ( ( 0x8000 & FItemState ) != 0 )
    {
      if ( ( getErrorText() ) && ( ( 0x3800 & FItemState ) == 0 )
        && ( ( new String( FChgTs2Warn ) ).contentEquals( FExtraText ) ) )
      {
        setExtraText( "" );
        setErrorText( false );
      }
      FChgTs2Warn.setLength( 0 );
      FItemState &= ~ 0x8000;
    }
    if ( get_Error() )
    {
      if ( ( 0x2000 & FItemState ) != 0 )
      {
        clear_Error();
        if ( !get_Error() )
          FList.changedErrorText();
      }
    }
  }

  public void clearChgMessage()
  {
    // CHG counterpart of clearTs2Message, using bits 0x4000 and 0x1000.
    if ( ( 0x4000 & FItemState ) != 0 )
    {
      if ( ( getErrorText() ) && ( ( 0x3800 & FItemState ) == 0 )
        && ( ( new String( FChgTs2Warn ) ).contentEquals( FExtraText ) ) )
      {
        FExtraText.setLength( 0 );
        setErrorText( false );
      }
      FChgTs2Warn.setLength( 0 );
      FItemState &= ~ 0x4000;
    }
    if ( get_Error() )
    {
      if ( ( 0x1000 & FItemState ) != 0 )
      {
        clear_Error();
        if ( !get_Error() )
          FList.changedErrorText();
      }
    }
  }

  public boolean isChgTs2Error()
  {
    // True only for an active error that was set by CHG or TS2.
    if ( ( get_Error() ) && ( ( 0x3000 & FItemState ) != 0 ) )
      return(true);
    else
      return(false);
  }

  public void setTypeSpec(
    TTypeSpec TypeSpec )
  {
    // Invalidates and rechecks only on a real change.
    if ( FTypeSpec != TypeSpec )
    {
      FTypeSpec = TypeSpec;
      invalidate();
      checkIt();
    }
  }

  public TTypeSpec getTypeSpec()
  {
    return(FTypeSpec);
  }

  public String getFullTypeSpecName()
  {
    return(Insp.get_TypeSpecName( FList.PE_Sts, FTypeSpec ));
  }

  /**
   * @return Index in TList of type specifications                              <BR>
   */
  public int findTypeSpecName(
    String AName )
  {
    // Tries the name with the main list's type prefix, then without it, and then with a renamed
    // component part. For "OldBean@Mode", Result is 8, BeanInfo is "OldBean", and if
    // autoRenameBean turns it into "NewBean" the search repeats with "NewBean" plus "@Mode".
    int Result = 0;
    boolean Found = false;
    boolean Renamed = false;
    StringBuffer BeanInfo = new StringBuffer();

    Result = FList.PE_Sts.TypeSpecList.find_Java( ( (new StringBuffer()).append( getMainList().getTypeNamePrefix() ).append( AName ) )
      .toString() ); 
    Found = Result >= 0;

    if ( ! ( Found ) )
    {
      // without the type name prefix
      Result = FList.PE_Sts.TypeSpecList.find_Java( AName.toString() );
      Found = Result >= 0;
      if ( ! ( Found ) )
      {
        // Under CDE, names with the "PE_CDE@" prefix are not renamed and count as not found.
        if ( ( getPE_Sts().CDE ) && ( AName.toString().startsWith( "PE_CDE@" ) ) )
        {
          return(-1);
        }
        // tries the renamed bean
        Result = 1 + AName.indexOf( "@" );
        if ( Result > 0 )
        {
          BeanInfo.setLength( 0 );
          BeanInfo.append( SYSTEM.Copy( ( new StringBuffer() ).append( AName ), 1, Result - 1 ) );
          Renamed = Config.autoRenameBean(
            Config.TAutoRenameBeanType.arbCPU_OR_BEAN, BeanInfo );
          if ( Renamed
            && ( !( ( new String( BeanInfo ) ).contentEquals( SYSTEM.Copy( ( new StringBuffer() ).append( AName ), 1, Result - 1 ) ) ) ) )
          {
            return(findTypeSpecName( ( (new StringBuffer()).append( BeanInfo ).append(
              SYSTEM.Copy( ( new StringBuffer() ).append( AName ), Result, AName.length() ) ) ).toString() ));
          }
        }
        Result = -1;
      }
    }

    return(Result);
  }

  /**
   * Drops every part up to and including each '@', so "A@B@Int" becomes "B@Int" and then "Int".
   */
  public String getTypeSpecName()
  {
    StringBuffer Result = new StringBuffer();
    int PP = 0;

    Result.setLength( 0 );
    Result.append( getFullTypeSpecName() );

    do
    {
      PP = 1 + Result.indexOf( "@" );
      if ( PP <= 0 )
        break;
      SYSTEM.Delete( Result, 1, PP );
    }
    while ( true );
    return(Result.toString());
  }

  /**
   * @param AName
   *          Type spec name
   */
  public void setTypeSpecName(
    String AName )
  {
    // An empty name clears the type spec. An unknown name is logged with the item and its
    // component type, then raises an exception.
    int INDEX = 0;
    StringBuffer BeanInfo = new StringBuffer();
    TCompnt Bean = null;

    if ( AName.length() != 0 )
    {
      INDEX = findTypeSpecName( AName.toString() );
      if ( INDEX < 0 )
      {
        Bean = Beans.getBeanFromItem( this );
        if ( Bean != null )
        {
          BeanInfo.setLength( 0 );
          BeanInfo.append( new StringBuffer( " (in component: " ) );
          BeanInfo.append( Bean.getCompType() );
          BeanInfo.append( ')' );
        }
        else
          BeanInfo.setLength( 0 );
        Utils_System.logConsole( (new StringBuffer( "Error: Unknown type info: " )).append( AName ).append( " in item " ).append( getItemNameSymbol() )
          .append( BeanInfo ).toString() );
        throw ExceptionDelphi
          .Create( ( (new StringBuffer( "Unknown type info: " )).append( AName ).append( ", item: " ).append( getItemNameSymbol() ) ).toString() );
      }
      setTypeSpec( (TTypeSpec) FList.PE_Sts.TypeSpecList.getObject( INDEX ) );
    }
    else
      setTypeSpec( null );
  }

  public String getDefinedSymbols(
    boolean Html,
    int MaxLines )
  {
    // Swaps empty define and list stores into the shared macro processor, lets makeDefines fill
    // them, formats them, and restores the originals in finally, so the project's own defines are
    // left as they were. MaxLines caps defines and lists together.
    StringBuffer Result = new StringBuffer();

    StringBuffer NewLine = new StringBuffer();
    int Ind = 0;
    int TotalCnt = 0;
    StringBuffer Str = new StringBuffer();

    if ( Html )
    {
      NewLine.setLength( 0 );
      NewLine.append( "<BR/>" );
    }
    else
    {
      NewLine.setLength( 0 );
      NewLine.append( '\r' );
    }
    Result.setLength( 0 );
    Result.append( "--------" );
    Result.append( NewLine );
    Result.append( "SYMBOL=" );
    Result.append( FSymbol );
    TMacroProcessor MP = (TMacroProcessor) FList.PE_Sts.MP;
    TMP_Defines WasPrgDefines = MP.PrgDefines;
    TStringList WasPrgLists = MP.getPrgLists();
    TStringList PrgLists = new TStringList();
    TMP_Defines PrgDefines = new TMP_Defines( true );

    CHK_GOTO: try
    {
      MP.PrgDefines = PrgDefines;
      PrgLists.setSorted( true );
      MP.setPrgLists( PrgLists );
      makeDefines();
      if ( ( MP.getPrgLists().count() > 0 ) || ( MP.PrgDefines.Names.count() > 0 ) )
      {
        MP.getPrgLists().sort();
        TotalCnt = 0;
        Ind = 0;
        while ( Ind < MP.PrgDefines.Names.count() )
        {
          Str.setLength( 0 );
          Str.append( MP.PrgDefines.Names.get( Ind ) );
          Str.append( '=' );
          Str.append( MP.PrgDefines.Values.get( Ind ) );
          // An empty value is shown as "" so it stays visible.
          if ( MP.PrgDefines.Values.get( Ind ).length() == 0 )
            Str.append( "\"\"" );
          // Start position is name length + 2, the first value character after "name=" in 1-based
          // terms: "X=" fills positions 1 and 2, so the value starts at 3.
          Macros.convertListToText( Str, MP.PrgDefines.Names.get( Ind ).length() + 2, Str.length(),
            true );
          // Over 128 characters, only the first 64 are kept, followed by "...".
          if ( Str.length() > 128 )
          {
            StringBuffer shortened = new StringBuffer();
            shortened.append( SYSTEM.Copy( ( new StringBuffer() ).append( Str ), 1, 64 ) ); // first part
            shortened.append( "..." );
            Str.setLength( 0 );
            Str.append( shortened );
          }
          if ( Html )
          {
            String escaped = Utils_Text.stringReplaceAll( Utils_Text.stringReplaceAll( Str.toString(), "<", "&lt;" ), ">", "&gt;" );
            Str.setLength( 0 );
            Str.append( escaped );
          }
          Result.append( NewLine );
          Result.append( ' ' );
          Result.append( Str );
          Ind++;
          TotalCnt++;
          if ( TotalCnt == MaxLines )
          {
            Result.append( NewLine );
            Result.append( " ... and some other symbols ..." );
            // The labelled break leaves the try block at once; finally still restores the macro
            // processor.
            break CHK_GOTO;
          }
        }
        if ( TotalCnt < MaxLines )
        {
          Ind = 0;
          while ( Ind < MP.getPrgLists().count() )
          {
            Str.setLength( 0 );
            Str.append( ( (TListInfo) MP.getPrgLists().getObject( Ind ) ).getListInString( false, '[', ']', '|' ) );
            if ( Str.length() > 128 )
            {
              StringBuffer shortenedList = new StringBuffer();
              shortenedList.append( SYSTEM.Copy( ( new StringBuffer() ).append( Str ), 1, 64 ) ); // first part
              shortenedList.append( "..." );
              Str.setLength( 0 );
              Str.append( shortenedList );
            }
            Result.append( NewLine );
            Result.append( ' ' );
            Result.append( MP.getPrgLists().get( Ind ) );
            Result.append( '=' );
            Result.append( Str );
            Ind++;
            TotalCnt++;
            if ( TotalCnt == MaxLines )
            {
              Result.append( NewLine );
              Result.append( " ... and some other symbols (lists) ..." );
              break CHK_GOTO;
            }
          }
        }
      }
      else
      {
        Result.append( NewLine );
        Result.append( " no symbols defined" );
      }
    }
    finally
    {
      MP.PrgDefines = WasPrgDefines;
      MP.setPrgLists( WasPrgLists );
      PrgDefines.Destroy();
      Macros.clearPrgLists( PrgLists );
      PrgLists.Destroy();
    }

    return(Result.toString());
  }

  public TPE_Sts getPE_Sts()
  {
    return(FList.PE_Sts);
  }

  public String getHint()
  {
    return(FHint.toString());
  }
  
  public void setHint( String Value )
  {
    FHint.setLength( 0 );
    FHint.append( Value );
  }

  public String getHintWithoutVersionSpecificInfo()
  {
    StringBuffer Result = new StringBuffer();

    try
    {
      // With a target CPU, the CPU-specific removal is used; on any exception the trimmed raw hint
      // is returned instead.
      if ( ( FList != null ) && ( FList.PE_Sts != null ) && ( FList.PE_Sts.TgtCpu != null ) )
      {
        Result.setLength( 0 );
        Result.append( CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(
          FList.PE_Sts, SysUtils.Trim( FHint.toString() ) ) );
      }
      else
      {
        Result.setLength( 0 );
        Result.append( CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(
          SysUtils.Trim( FHint.toString() ), null ) );
      }
    }
    catch ( Exception e )
    {
      if ( PEDebug.isFSLdebug() )
        e.printStackTrace();
      Result.setLength( 0 );
      Result.append( SysUtils.Trim( FHint.toString() ) );
    }
    return(Result.toString());
  }

  public String getShowHint( SYSTEM_PBOOLEAN Html )
  {
    StringBuffer Result = new StringBuffer();

    int PP = 0;
    int PPA = 0;
    int PPE = 0;
    StringBuffer Alt = new StringBuffer();
    short len = 0;
    TCompnt Bean = null;
    StringBuffer ReasonTxt = new StringBuffer();
    StringBuffer ReasonHint = new StringBuffer();
    StringBuffer ResultUpperCase = new StringBuffer();
    TStringList ReqValReasons = null;
    int ReplaceBeg = 0;
    int ReplaceParamEnd = 0;
    int ReplaceEnd = 0;

    Result.setLength( 0 );
    // The hint is built in stages: register links, HTML clean-up or plain-text mode, the
    // required-value note, the final period and debug prefixes.
    Result.append( getHintWithoutVersionSpecificInfo() );

    // replaces dynamic register name links by values of the bean defines
    ResultUpperCase.setLength( 0 );
    ResultUpperCase.append( SysUtils.UpperCase( Result.toString() ) );
    // Links are searched in an uppercase copy, so the match ignores case, while text is copied
    // from Result with its case kept. The copy is rebuilt after each replacement so positions in
    // both stay aligned.
    if ( ResultUpperCase.length() != 0 )
    {
      ReplaceBeg = 1 + ResultUpperCase
        .indexOf( "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%" );
      if ( ReplaceBeg > 0 )
      {
        Bean = Beans.getBeanFromItem( this );
        if ( Bean != null )
          do
          {
            // find rest of replaced string
            ReplaceParamEnd = 1 + SYSTEM.Copy( ( new StringBuffer() ).append( ResultUpperCase ), ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length(), ResultUpperCase.length() )
              .indexOf( "\"" );
            if ( ReplaceParamEnd <= 0 )
              break; // bad - not find end string
            ReplaceParamEnd += ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length() - 1;

            PP = ReplaceBeg;
            Alt.setLength( 0 );
            Alt.append( SysUtils.Trim( SYSTEM.Copy( ( new StringBuffer() ).append( Result ), ReplaceBeg
              + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length(), ReplaceParamEnd
              - ( ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length() ) ).toString() ) );

            // replace item name by correct value
            PPA = ( Bean.PrgDefines.Names ).indexOf( Alt.toString() );
            if ( PPA >= 0 )
            {
              // find end of replaced string
              ReplaceEnd = 1 + SYSTEM.Copy( ( new StringBuffer() ).append( ResultUpperCase ), ReplaceParamEnd, ResultUpperCase.length() )
                .indexOf( "</A>" );
              if ( ReplaceEnd <= 0 )
                break; // bad - not find end string
              ReplaceEnd += ReplaceParamEnd - 1;
              // cut replace
              PPE = ReplaceEnd + "</A>".length();
              StringBuffer newResult = new StringBuffer();
              newResult.append( SYSTEM.Copy( ( new StringBuffer() ).append( Result ), 1, PP - 1 ) );
              newResult.append( ( Bean.PrgDefines.Values ).get( PPA ) );
              newResult.append( SYSTEM.Copy( ( new StringBuffer() ).append( Result ), PPE, Result.length() ) );
              Result.setLength( 0 );
              Result.append( newResult );
              ResultUpperCase.setLength( 0 );
              ResultUpperCase.append( SysUtils.UpperCase( Result.toString() ) );
            }
            // The next search starts one character after the current link's start.
            ReplaceBeg = 1 + SYSTEM.Copy(
              ( new StringBuffer() ).append( ResultUpperCase ), PP + 1, ResultUpperCase.length() ).indexOf( "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%" );
            if ( ReplaceBeg <= 0 )
              break; // not find next replace
            ReplaceBeg += PP;
          }
          while ( true );
      }
    }
    // Bit 0x20000000, set by setHtmlHint(false), forces plain-text output whatever the caller
    // asked for.
    if ( (0x20000000 & FItemState) != 0 )
      Html.val = false;
    else if ( Html.val )
    {
      {
        String htmlText = Utils_XML_Cnv.fixTextForHtml( Result.toString(), true );
        Result.setLength( 0 );
        Result.append( htmlText );
      }
      // replacing images by their alt text
      do
      {
        PP = 1 + SysUtils.UpperCase( Result.toString() ).indexOf( "<IMG " );
        if ( PP <= 0 )
          break;
        PPE = PP;
        while ( true )
        {
          PPE++;
          if ( PPE > Result.length() )
            break;
          if ( SysUtils.SameText(
            SYSTEM.Copy( ( new StringBuffer() ).append( Result ), PPE, 5 ).toString(), "ALT=\"" ) )
          {
            PPE += 5;
            PPA = PPE;
            while ( ( PPE < Result.length() ) && ( Result.charAt( PPE - 1 ) != '"' ) )
              PPE++;
            if ( PPE >= Result.length() )
              break;
            Alt.setLength( 0 );
            Alt.append( SYSTEM.Copy( ( new StringBuffer() ).append( Result ), PPA, PPE - PPA ) );
          }
          if ( Result.charAt( PPE - 1 ) != '>' )
            continue;
          SYSTEM.Delete( Result, PP, PPE - PP + 1 );
          if ( Alt.length() != 0 )
          {
            SYSTEM.Insert( (new StringBuffer( Alt )), Result, PP );
            PP += Alt.length();
          }
          PPE = PP;
          break;
        }
      }
      while ( PPE < Result.length() );

    }
    // required value info
    if ( FRequiredValueInfo != null )
    {
      if ( Result.length() != 0 )
      {
        if ( Html.val )
          Result.append( "<p/>" );
        else
          Result.append( '\r' );
      }
      if ( Html.val )
        Result.append( "<font color=\"DarkSlateBlue\">" );
      ReasonHint.setLength( 0 );
      ReasonHint.append( "This value is required by the component(s): " );
      // reasons are grouped by common reason (hint) of its components
      ReqValReasons = new TStringList();
      PP = FRequiredValueInfo.FRequiredBy.count();
      while ( PP > 0 )
      {
        PP--;
        ReasonTxt.setLength( 0 );
        ReasonTxt.append( SysUtils.Trim( FRequiredValueInfo.FRequiredBy.getValue( PP ) ) );
        PPA = ReqValReasons.indexOf( ReasonTxt.toString() );
        if ( PPA < 0 )
        {
          PPA = ReqValReasons.addObject( ReasonTxt.toString(), new TStringList() );
        }
        Bean = (TCompnt) ( (TProject) FList.PE_Sts.Project ).findNumbId( Cnfgrtns.TNodeType.ntBEAN,
          FRequiredValueInfo.FRequiredBy.getIntVal( PP ) );
        if ( Bean != null )
        {
          if ( ( FRequiredValueInfo.FRequiredBy.count() == 1 ) && ( Bean == Beans.getBeanFromItem( this ) ) )
          {
            // only one requirement, from the same component
            ReasonHint.setLength( 0 );
            ReasonHint.append( new StringBuffer( "This value is required due to another component setting" ) );
            if ( ReasonTxt.length() != 0 )
            {
              ReasonHint.append( ": " );
              ReasonHint.append( ReasonTxt );
            }
            Utils_Mem.clearStringsWithObjects( ReqValReasons );
          }
          else
          {
            ( (TStringList) ReqValReasons.getObject( PPA ) ).add( Bean.getNodeNameWithType() );
          }
        }
      }
      PP = ReqValReasons.count();
      while ( PP > 0 )
      {
        PP--;
        // No comma is added after the opening sentence, which ends in a space; later groups are
        // separated by ", ".
        if ( ReasonHint.charAt( ReasonHint.length() - 1 ) != ' ' )
          ReasonHint.append( ", " );
        ReasonHint.append( ( (TStringList) ReqValReasons.getObject( PP ) ).getCommaText() );
        ReasonTxt.setLength( 0 );
        ReasonTxt.append( ReqValReasons.get( PP ) );
        if ( ( ReasonTxt.length() != 0 ) )
        {
          ReasonHint.append( " because of the following reason: " );
          ReasonHint.append( ReasonTxt );
        }
      }
      // destroying string and their objects
      SYSTEM_PPOINTER holder = new SYSTEM_PPOINTER( ReqValReasons );
      // Frees the group lists and their objects through a pointer holder, which may replace the
      // reference.
      Utils_Mem.freeStringsWithObjects( holder );
      ReqValReasons = (TStringList) holder.val;
      if ( Html.val )
      {
        Result.append( ReasonHint );
        Result.append( ".</font>" );
      }
      else
      {
        Result.append( ReasonHint );
        Result.append( '.' );
      }
    }
    if ( Result.length() != 0 )
    {
      // remove trailing spaces
      while ( ( Result.length() > 0 ) && ( Character
        .isSpaceChar( Result.charAt( Result.length() - 1 ) ) ) )
        SYSTEM.Delete( Result, Result.length(), 1 );
      len = (short) ( Result.length() );
      if ( ( Result.charAt( len - 1 ) != '.' ) && ( Result.charAt( len - 1 ) != '>' ) )
        Result.append( '.' );
    }
    // Under CDE debugging, hidden or invisible items are marked at the front of the hint.
    if ( PEDebug.isCDEdebug() )
      if ( getVisible() == false )
      {
        StringBuffer tmpNotVisible = new StringBuffer("This item is <b>not visible</b>.<P/>");
        tmpNotVisible.append( Result );
        Result.setLength( 0 );
        Result.append( tmpNotVisible );
      }
      else
        if ( getItemLevel() == Insp.TItemLevel.itlHIDDEN )
        {
          StringBuffer tmpHidden = new StringBuffer("This item is <b>HIDDEN</b>.<P/>");
          tmpHidden.append( Result );
          Result.setLength( 0 );
          Result.append( tmpHidden );
        }
    return(Result.toString());
  }

  public String getShowHintEx( SYSTEM_PBOOLEAN Html )
  {
    StringBuffer Result = new StringBuffer();

    StringBuffer Str = new StringBuffer();
    short len;

    Result.setLength( 0 );
    Result.append( getShowHint( Html ) ); // getShowHint is virtual
    // The loop runs at most once; break skips the section when there is no version-specific text.
    // Text shorter than 4 characters is replaced by a generic sentence.
    while ( true )
    {
      Str.setLength( 0 );
      Str.append( getVersionSpecificDescription() );
      if ( Str.length() == 0 )
        break;
      if ( !Html.val )
        Str.replace( 0, Str.length(), String.valueOf( Utils_XML_Cnv.removeHtmlTags( Str.toString() ) ) );
      len = (short) ( Result.length() );
      if ( ( ( Result.length() != 0 ) && ( ( Result.charAt( len - 1 ) != '.' ) && ( Result
        .charAt( len - 1 ) != '>' ) ) ) )
        Result.append( '.' );
      if ( Html.val )
        Result.append( "<P/><FONT COLOR=\"DarkOliveGreen\">" );
      if ( Str.length() < 4 )
      {
        Str.setLength( 0 );
        Str.append( "Version specific item." );
      }
      else
      {
        StringBuffer header = new StringBuffer("Version specific item: ");
        header.append( Str );
        Str.setLength( 0 );
        Str.append( header );
      }
      if ( Html.val )
      {
        Result.append( Str );
        Result.append( "</FONT>" );
      }
      else
      {
        Result.append( '\r' );
        Result.append( Str );
      }
      break;
    }
    // The error or warning text is added only when Insp.ErrorInHints is set and error text is
    // shown; an active error gets an "ERROR: " prefix.
    if ( Insp.ErrorInHints )
      if ( ( getErrorText() ) && ( FExtraText.length() != 0 ) )
      {
        len = (short) ( Result.length() );
        if (
          ( ( Result.length() != 0 ) && ( ( Result.charAt( len - 1 ) != '.' ) && 
          ( Result.charAt( len - 1 ) != '>' ) ) ) )
          Result.append( '.' );
        if ( Html.val )
          Result.append( "<P/><FONT COLOR=\"red\">" );
        else
          Result.append( '\r' );
        if ( get_Error() )
          Result.append( "ERROR: " );
        if ( Html.val )
        {
          Result.append( Utils_XML_Cnv.textToAmpersand( FExtraText.toString() ) );
          Result.append( "</FONT>" );
        }
        else
          Result.append( FExtraText );
      }
    // Refreshed from the debug setting on every call, and when set adds up to 24 lines of defined
    // symbols.
    Insp.ShowSymbolInHint = PEDebug.isDebugShowSymbolsInHints();
    if ( Insp.ShowSymbolInHint )
    {
      len = (short) ( Result.length() );
      if ( ( ( Result.length() != 0 ) && ( ( Result.charAt( len - 1 ) != '.' )
        && ( Result.charAt( len - 1 ) != '>' ) ) ) )
        Result.append( '.' );
      if ( Html.val )
      {
        Result.append( "<BR/>" );
        Result.append( getDefinedSymbols( true, 24 ) );
      }
      else
      {
        Result.append( '\r' );
        Result.append( getDefinedSymbols( false, 24 ) );
      }
    }
    return(Result.toString());
  }

  public String getEditBtnHint()
  {
    return("");
  }

  public String getScndEditBtnHint()
  {
    return("");
  }

  public void setList( TInspList List )
  {
    // Only the reference is replaced; no invalidate follows.
    if ( List != FList )
    {
      FList = List;
    }
  }

  public String getItemName()
  {
    return( FItemName.toString() );
  }

  public String getItemNameSymbol()
  {
    // Gives a form such as "Clock"/CLK, used in log and error messages.
    StringBuffer Result = new StringBuffer();

    Result.setLength( 0 );
    Result.append( '"' );
    Result.append( getItemName() );
    Result.append( "\"/" );
    Result.append( FSymbol );
    return( Result.toString() );
  }

  public void setItemName( String NewItemName )
  {
    if ( !( ( new String( FItemName ) ).contentEquals( NewItemName ) ) )
    {
      FItemName.setLength( 0 );
      FItemName.append( NewItemName );
      invalidate();
    }
  }

  /**
   * Subclasses return true to make saveItem write BoldName even when it is false.
   */
  public boolean saveBoldNameAlways()
  {
    return( false );
  }

  public boolean getBoldName()
  {
    if ( ( 0x80 & FItemState ) != 0 )
    { return( true );
    }
    else
    { return( false );
    }
  }

  public void setBoldName( boolean Value )
  {
    if ( getBoldName() != Value )
    {
      if ( Value )
      { FItemState |= 0x80;
      }
      else
      { FItemState &= ~ 0x80;
      }
      invalidate();
    }
  }

  public boolean getBoldItem()
  {
    if ( ( 0x100 & FItemState ) != 0 )
    { return( true );
    }
    else
    { 
      return( false );
    }
  }

  public void setBoldItem( boolean Value )
  {
    if ( getBoldItem() != Value )
    {
      if ( Value )
      { 
        FItemState |= 0x100;
      }
      else
      { 
        FItemState &= ~ 0x100;
      }
      invalidate();
    }
  }

  public boolean isBold()
  {
    // A bold name shows only while the item can be edited; a bold item is always bold.
    if ( ( getBoldName() && !( getReadOnly() ) ) || ( getBoldItem() ) )
      return(true);
    else
      return(false);
  }

  public void setHtmlHint( boolean Value )
  {
    // The bit is inverted: set means plain-text hints.
    if ( Value )
      FItemState &= ~ 0x20000000;
    else
      FItemState |= 0x20000000;
  }

  public boolean getEditLine()
  {
    // Needs both the edit-line bit and the has-value bit; setEditLine changes only the first.
    if ( ((0x40 & FItemState) != 0) && 
         ((0x10 & FItemState) != 0) ) 
    { return( true );
    }
    else
    { return( false );
    }
  }

  public void setEditLine( boolean Value )
  {
    if ( Value != ((0x40 & FItemState) != 0) )
    {
      if ( Value )
      { FItemState |= 0x40;
      }
      else
      { FItemState &= ~ 0x40;
      }
      invalidate();
    }
  }

  public boolean getEditing()
  {
    if ( ( 0x200 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setEditing( boolean Value )
  {
    if ( Value )
      FItemState |= 0x200;
    else
      FItemState &= ~ 0x200;
  }

  public boolean isDisabled()
  {
    // Disabled by an enum group, or by a boolean enable item whose value is false. Unlike
    // isEnabled, enclosing groups are not looked at.
    if ( ( !( getDisabledByEnumGroup() ) ) && ( ( FEnableItem == null ) || 
        ( ( !( FEnableItem instanceof TBoolItem ) || ( ((TBoolItem) FEnableItem).getValue() ) ) && 
          ( !( FEnableItem instanceof TBoolGrupItem ) || 
            ( (TBoolGrupItem) FEnableItem ).getValue() ) ) ) )
      return(false);
    else
      return(true);
  }

  /**
   * Returns true if there is no possible way to edit this item (includes       <BR>
   * disabling by the enable item or an enum group). Otherwise use              <BR>
   * getTrueReadOnly                                                            <BR>
   */
  public boolean getReadOnly()
  {
    // Adds disabling to the own read-only flag.
    if ( ( ( 2 & FItemState ) == 0 ) && ( !( isDisabled() ) ) )
      return(false);
    else
      return(true);
  }

  /**
   * Returns the item's own read-only flag                                      <BR>
   */
  public boolean getTrueReadOnly()
  {
    if ( ( 2 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  /**
   * Returns true if component is readonly from beaninfo file                   <BR>
   */
  public boolean getItemReadOnly()
  {
    if ( ( 4 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setItemReadOnly( boolean Value )
  {
    if ( Value )
      FItemState |= 4;
    else
      FItemState &= ~ 4;
  }

  public void setReadOnly( boolean Value )
  {
    // While requirements exist, the item stays read-only, whatever Value is.
    if ( FRequiredValueInfo != null )
      if ( FRequiredValueInfo.FRequiredBy.count() > 0 )
        // an item with a required value stays read-only
        Value = true;
    if ( ( ( 2 & FItemState ) != 0 ) != Value )
    {
      if ( Value )
        FItemState |= 2;
      else
        FItemState &= ~ 2;
      invalidate();
    }
  }

  public boolean getUserReadOnly()
  {
    if ( ( 8 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setUserReadOnly( boolean Value )
  {
    if ( Value )
      FItemState |= 8;
    else
      FItemState &= ~ 8;
  }

  /**
   * Marks the item as both user read-only and read-only.
   */
  public void setUserReadOnlyReadOnly()
  {
    setUserReadOnly( true );
    setReadOnly( true );
  }

  public boolean getRuntimeProperty()
  {
    if ( ( 0x400 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setRuntimeProperty( boolean Value )
  {
    if ( Value )
    {
      FItemState |= 0x400;
      // The sign moves to 21 only from -1 or 17 and back to -1 only from 21, so any other sign is
      // left as it is.
      if ( FSttsSign == -1 || FSttsSign == 17 )
        setStatusSign( 21 );
    }
    else
    {
      FItemState &= ~ 0x400;
      if ( FSttsSign == 21 )
        setStatusSign( -1 );
    }
  }

  public boolean getTypeChangeAble()
  {
    if ( ( 0x40000000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setTypeChangeAble( boolean Value )
  {
    if ( Value )
      FItemState |= 0x40000000;
    else
      FItemState &= ~ 0x40000000;
  }

  public boolean getControlledByEnumGroup()
  {
    if ( ( 0x2000000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setControlledByEnumGroup( boolean Value )
  {
    if ( Value )
    {
      // Under CDE debugging, a second enum group taking control of the same item is an error.
      if ( PEDebug.isCDEdebug() && getControlledByEnumGroup() )
        throw ExceptionDelphi
          .Create( (new StringBuffer( "Item " )).append( getItemNameSymbol() ).append( " is controlled by several enum groups" ) .toString() );
      FItemState |= 0x2000000;
    }
    else
      FItemState &= ~ 0x2000000;
  }

  public boolean getDisabledByEnumGroup()
  {
    if ( ( 0x4000000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setDisabledByEnumGroup( boolean Value )
  {
    if ( Value )
      FItemState |= 0x4000000;
    else
      FItemState &= ~ 0x4000000;
  }

  public boolean getIsInGIDE()
  {
    if ( ( 0x100000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setIsInGIDE( boolean Value )
  {
    if ( Value )
      FItemState |= 0x100000;
    else
      FItemState &= ~ 0x100000;
  }

  public boolean getIsInStandAlone()
  {
    if ( ( 0x200000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setIsInStandAlone( boolean Value )
  {
    if ( Value )
      FItemState |= 0x200000;
    else
      FItemState &= ~ 0x200000;
  }

  public boolean getIsVisibleInOtherBeans()
  {
    if ( ( 0x400000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  /**
   * Clearing also drops the beans-informed CHG bit, which may only be set on top of this one.
   */
  public void setIsVisibleInOtherBeans( boolean Value )
  {
    if ( Value )
      FItemState |= 0x400000;
    else
    {
      FItemState &= ~ 0x400000;
      FItemState &= ~ 0x800000;
    }
  }

  public boolean getAreBeansInformed_CHG()
  {
    if ( ( 0x800000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  /**
   * Setting requires visibility in other beans; otherwise it only beeps.
   */
  public void setAreBeansInformed_CHG( boolean Value )
  {
    // setIsVisibleInOtherBeans must be called before
    if ( Value )
      if ( getIsVisibleInOtherBeans() )
        FItemState |= 0x800000;
      else
        Insp.error_Beep();
    else
      FItemState &= ~ 0x800000;
  }

  public boolean getIsDisplayedInOtherBean()
  {
    if ( ( 0x1000000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setIsDisplayedInOtherBean( boolean Value )
  {
    if ( Value )
      FItemState |= 0x1000000;
    else
      FItemState &= ~ 0x1000000;
  }

  public void setEditSignFlags( short Flags )
  {
    if ( FEditSignFlags != Flags )
    {
      FEditSignFlags = Flags;
      invalidate();
    }
  }

  public short getEditSignFlags()
  {
    return( FEditSignFlags );
  }

  public short getEditSignIndex()
  {
    return( (short) ( FEditSignFlags & 0x3f ) );
  }

  /**
   * The index must fit in six bits. For example, flags 0x83 with index 5 give 0x85, while index 64
   * fails the assertion because bit 0x40 lies in the flag part.
   */
  public void setEditSignIndex( int INDEX )
  {
    short TmpVal;

    DelphiSystem.Assert( ( INDEX & 0x7fc0 ) == 0, 
      "TInspItem.setEditSignIndex: Index and not INSPII_MASK = 0" );
    TmpVal = (short) ( INDEX & 0x3f );
    TmpVal |= FEditSignFlags & 0x7fc0;
    setEditSignFlags( TmpVal );
  }

  public void setEditScndFlags( short Flags )
  {
    if ( FEditScndFlags != Flags )
    {
      FEditScndFlags = Flags;
      invalidate();
    }
  }

  public short getEditScndFlags()
  {
    return( FEditScndFlags );
  }

  public short getEditScndIndex()
  {
    return( (short) ( FEditScndFlags & 0x3f ) );
  }

  /**
   * Same split as setEditSignIndex, for the second edit sign.
   */
  public void setEditScndIndex( int AIndex )
  {
    int TmpVal;

    DelphiSystem.Assert( ( AIndex & 0x7fc0 ) == 0, 
      "TInspItem.setEditScndIndex: Index and not INSPII_MASK = 0" );
    TmpVal = ( FEditScndFlags & 0x7fc0 );
    TmpVal |= AIndex & 0x3f;
    setEditScndFlags( (short) TmpVal );
  }

  public String getEditorID()
  {
    return( FEditorID.toString() );
  }

  public void setStatusSign( int INDEX )
  {
    if ( FSttsSign != INDEX )
    {
      FSttsSign = (short) INDEX;
      invalidate();
    }
  }

  public short getStatusSign()
  {
    return( FSttsSign );
  }

  public void setExtraText( String Text )
  {
    // Invalidates only on a real change.
    if ( !( ( new String( FExtraText ) ).contentEquals( Text ) ) )
    {
      FExtraText.setLength( 0 );
      FExtraText.append( Text );
      invalidate();
    }
  }

  public String getExtraText()
  {
    return( FExtraText.toString() );
  }

  public void setExtraTextOK( String Text )
  {
    // Only when there is no error and no script warning, or the new text equals that warning; an
    // empty Text shows the default OK text.
    if ( ( !( get_Error() ) ) && ( FChgTs2Warn.length() == 0 || 
      ((new String( Text )).contentEquals( FChgTs2Warn ) ) ) ) 
    {
      if ( Text.length() == 0 )
      { setExtraText( FDefaultExtraTextOK.toString() );
      }
      else
      { setExtraText( Text.toString() );
      }
    }
  }

  public String getExtraTextFromScript()
  {
    return( FExtraText.toString() );
  }

  // from TS2
  public void setExtraTextFromScript( String Text )
  {
    // Script text never overwrites an error or a script warning.
    if ( ( !( get_Error() ) ) && ( FChgTs2Warn.length() == 0 ) )
    {
      setExtraText( Text.toString() );
    }
  }

  // from TS2
  public void setDefaultExtraTextOK( String Text )
  {
    // The displayed text follows the new default only while it still shows the old default. For
    // example, default "OK" showing "OK" and a new default "Ready" shows "Ready". The default
    // itself is always updated.
    if ( ( !( get_Error() ) ) && ( FChgTs2Warn.length() == 0 || 
      ( ( new String( Text ) ).contentEquals( FChgTs2Warn ) ) ) && 
      ( ( new String( FExtraText ) ).contentEquals( FDefaultExtraTextOK ) ) )
    {
      FDefaultExtraTextOK.setLength( 0 );
      FDefaultExtraTextOK.append( Text );
      setExtraTextOK( Text.toString() );
    }
    FDefaultExtraTextOK.setLength( 0 );
    FDefaultExtraTextOK.append( Text );
  }

  public String getDefaultExtraTextOK()
  {
    return( FDefaultExtraTextOK.toString() );
  }

  public boolean get_Error()
  {
    if ( ( 0x800 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public boolean isNonScriptError()
  {
    // Error bit set with neither the CHG nor the TS2 error bit.
    if ( ( FItemState & 0x3800 ) == 0x800 )
      return(true);
    else
      return(false);
  }

  public void set_Error( boolean Value )
  {
    // A script error cannot be cleared this way; clear_Error removes the script bits first.
    // Setting the error also shows the error text, while clearing leaves the text flag to the
    // caller.
    if ( (0x3000 & FItemState) != 0 ) 
    {
      // if TS2 set error message then error is setting always
      Value = true;
    }
    if ( get_Error() != Value )
    {
      if ( Value )
      {
        FItemState |= 0x800;
        setErrorText( true );
      }
      else
      {
        FItemState &= ~ 0x800;
      }
    }
  }

  public boolean getErrorText()
  {
    if ( ( 0x10000 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setErrorText( boolean Value )
  {
    if ( getErrorText() != Value )
    {
      if ( Value )
        FItemState |= 0x10000;
      else
        FItemState &= ~ 0x10000;
      invalidate();
    }
  }

  public boolean getVisible()
  {
    if ( ( 1 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setVisible( boolean Value )
  {
    if ( getVisible() != Value )
    {
      if ( Value )
        FItemState |= 1;
      else
        FItemState &= ~ 1;
      invalidate();
    }
  }

  public boolean getHasValue()
  {
    if ( ( 0x10 & FItemState ) != 0 )
      return(true);
    else
      return(false);
  }

  public void setHasValue( boolean Value )
  {
    if ( getHasValue() != Value )
    {
      if ( Value )
        FItemState |= 0x10;
      else
        FItemState &= ~ 0x10;
      invalidate();
    }
  }

  public void setEnableItem( TInspItem Item )
  {
    if ( Item != FEnableItem )
    {
      // Any type other than TBoolItem or TBoolGrupItem is refused with an exception; the same item
      // again changes nothing.
      if (
        ( Item != null ) && ( !( Item instanceof TBoolItem ) ) && ( !( Item instanceof TBoolGrupItem ) ) )
        throw ExceptionDelphi.Create( "Unknown type of enable_item" );
      FEnableItem = Item;
      invalidate();
    }
  }

  public boolean isEnabled()
  {
    boolean Result = false;

    Result = false;
    // Same test as isDisabled. In addition, the enclosing item, read as a TGrupPrev, must enable
    // this child and must be enabled itself, which recurses to the top.
    if ( ( !( getDisabledByEnumGroup() ) ) && ( ( FEnableItem == null ) || ( ( !( FEnableItem instanceof TBoolItem ) ) || 
      ( ( TBoolItem ) FEnableItem ).getValue() ) && ( ( !( FEnableItem instanceof TBoolGrupItem ) )
        || ( (TBoolGrupItem) FEnableItem ).getValue() ) ) )
    {
      if ( FList.InItem != null )
      {
        if ( !(((TGrupPrev) FList.InItem).isChildEnabled( this )  ) )
          return(Result);
        if ( !((TGrupPrev) FList.InItem).isEnabled() ) 
          return(Result);
      }
      Result = true;
    }
    return(Result);
  }

  public Insp.TItemLevel getItemLevel()
  {
    return(FItemLevel);
  }

  public void setItemLevel( Insp.TItemLevel NewLevel )
  {
    FItemLevel = NewLevel;
  }

  /**
   * Reads only the own read-only bit, so an item disabled through its enable item still passes.
   */
  public boolean user_CanEdit()
  {
    // visible, has value and not read-only
    if ( ( FItemState & 0x13 ) == 0x11 )
      return(true);
    else
      return(false);
  }

  public Object getPExAPI( int access )
  {
    // A new API wrapper is created on every call.
    return(new PExInspectorItemAPI( access, this ));
  }

  public void makeDefines()
  {
    // Adds symbol=getTextValue to the define store the macro processor currently uses;
    // getDefinedSymbols swaps in its own store around this call.
    if ( ( FSymbol.length() != 0 ) && ( getHasValue() ) )
      ( ( (TMacroProcessor) FList.PE_Sts.MP ) ).addPrgDefine(
        FSymbol.toString(),
          getTextValue()
      );
  }

  public PEtypes.TAutoConnectResult autoconnect(
    TStringList ResList,
    boolean SetEvenBad,
    boolean SetAnotherGoodFromList,
    boolean KeepReadOnly )
  {
    // Base items do nothing on autoconnect; subclasses override this.
    return(PEtypes.TAutoConnectResult.acrNONE);
  }

  public void defUserReadOnly()
  {
    // An item already user read-only stays so; a read-only item that is not read-only from the
    // bean becomes user read-only; all others lose the flag.
    if ( ( getUserReadOnly() == false ) &&
         ( ( ( 2 & FItemState ) == 0 ) || ( ( 4 & FItemState ) != 0 ) ) )
    {
      // not readonly or readonly from the bean
      setUserReadOnly( false );
    }
    else
    {
      setUserReadOnly( true );
    }
  }

  public void loadTest(
    TAbstractStorage Strg )
  {
    StringBuffer Smb = new StringBuffer();

    setItemTestMode(
      Utils_Text.string2enum( Strg.loadString( "ItemTestMode",
        ( Insp.ITEM_TEST_MODE_2_IDSTR )[ getItemTestMode().ordinal() ].toString() ),
          Insp.ITEM_TEST_MODE_2_IDSTR, getItemTestMode() ) );
    Strg.loadText( "TestValueList", UserListOfTestValues );
    // The linked item is found by symbol in the main list; a missing link beeps and falls back to
    // itmNONE.
    if ( getItemTestMode() == Insp.TItemTestMode.itmSAME_AS_PREVIOUS )
    {
      Smb.setLength( 0 );
      Smb.append( Strg.loadString( "SameAsPreviousItemLink", "" ) );
      if ( Smb.length() != 0 )
        FTestValueAsPreviousItem = getMainList().findLink( Smb.toString() );
      if ( FTestValueAsPreviousItem == null )
      {
        Insp.errorBeep( FList.PE_Sts );
        setItemTestMode( Insp.TItemTestMode.itmNONE );
      }
    }
  }

  public void saveTest(
    TAbstractStorage Strg )
  {
    Strg.saveString( "ItemTestMode",
      ( Insp.ITEM_TEST_MODE_2_IDSTR )[ getItemTestMode().ordinal() ].toString() );
    Strg.saveText( "TestValueList", UserListOfTestValues );
    if ( ( getItemTestMode() == Insp.TItemTestMode.itmSAME_AS_PREVIOUS ) &&
         ( FTestValueAsPreviousItem != null ) )
      Strg.saveString( "SameAsPreviousItemLink", FTestValueAsPreviousItem.FSymbol.toString() );
  }

  /**
   * TestedValuesStart may be missing from older snapshots; it then starts as a copy of the tested
   * values.
   */
  public void loadTestSnapShot(
    TAbstractStorage Strg )
  {
    Strg.loadText( "TestedValues", FTestedValues );
    // compatibility - may not exist
    if ( Strg.isCorrectName( "TestedValuesStart" ) )
      Strg.loadText( "TestedValuesStart", FTestedValuesStart );
    else
      FTestedValuesStart.assign( FTestedValues );
    Strg.loadText( "AllTestedValues", FAllTestedValues );
    Strg.loadText( "ValuesToTest", FListOfTestValues );
    FTestValueTracedFromFirstIndex = Strg.loadBoolean( "TestValueTracedFromFirstIndex",
      FTestValueTracedFromFirstIndex );
    FSuccessfulTest = Strg.loadBoolean( "SuccessfulTest", false );
    FNewCombinationValue = Strg.loadCorrectBoolean( "NewCombinationValue", true );
    FAllTestedDisabled = Strg.loadBoolean( "AllTestedDisabled", false );
    FAllNonTestedDisabled = Strg.loadBoolean( "AllNonTestedDisabled", false );
    FTestText.setLength( 0 );
    FTestText.append( Strg.loadString( "TestText", "" ) );
    // correctness snapshot with items
    if ( ( ( getItemTestModeMask() & 0x6e ) != 0 ) && ( !( ( new String( FTestText ) ).contentEquals( getText() ) ) )
      && ( !( this instanceof TTmngItem ) ) && ( getText().length() != 0 )
      && ( !( this instanceof TIntgItem ) || ( !( ( new String( FTestText ) ).contentEquals( ( new StringBuffer() ).append( "D:" ).append( getText() ) ) ) ) ) )
    {
      if ( Config.TestProtocol != null )
        Config.TestProtocol
          .add( ( new StringBuffer( "###INTERNAL SNAPSHOT ERROR>>> Text value (TestText) of item " ) ).append( getItemNameSymbol() ).append(
            " was changed from \"" ).append( FTestText ).append( "\" to \"" ).append( getText() ).append( "\" during snapshot loading." ).toString() );
      FTestText.setLength( 0 );
      FTestText.append( getText() );
    }
  }

  public void saveTestSnapShot(
    TAbstractStorage Strg )
  {
    Strg.saveText( "TestedValues", FTestedValues );
    Strg.saveText( "TestedValuesStart", FTestedValuesStart );
    Strg.saveText( "AllTestedValues", FAllTestedValues );
    Strg.saveText( "ValuesToTest", FListOfTestValues );
    Strg.saveBoolean( "TestValueTracedFromFirstIndex", FTestValueTracedFromFirstIndex );
    Strg.saveBoolean( "SuccessfulTest", FSuccessfulTest );
    Strg.saveBoolean( "NewCombinationValue", FNewCombinationValue );
    Strg.saveBoolean( "AllTestedDisabled", FAllTestedDisabled );
    Strg.saveBoolean( "AllNonTestedDisabled", FAllNonTestedDisabled );
    Strg.saveString( "TestText", FTestText.toString() );
  }

  public void checkTest()
  {
    int Ind = 0;

    // A user-given list replaces the generated one.
    if ( UserListOfTestValues.count() > 0 )
    {
      FListOfTestValues.assign( UserListOfTestValues );
    }
    // Modes whose mask bit is outside 0xb1 keep the list and are pre-checked. A later duplicate is
    // found because indexOf returns the first copy; in ["1","2","1"], index 2 finds 0 and is
    // reported.
    if ( ( getItemTestModeMask() & 0xb1 ) == 0 )
    {
      for ( Ind = FListOfTestValues.count() - 1; Ind >= 0; Ind-- )
        if ( FListOfTestValues.indexOf( FListOfTestValues.get( Ind ) ) != Ind )
          ( (TErrorAdapter) FList.PE_Sts.ErrAdapter ).addOwnerError( 1281, "AutoTest Pre-Checker",
            (new StringBuffer( "Item " )).append( getItemNameSymbol() ).append( " contains duplicated test values" ).toString() );
      if ( getItemReadOnly() )
        ( (TErrorAdapter) FList.PE_Sts.ErrAdapter ).addOwnerError( 1281, "AutoTest Pre-Checker",
          (new StringBuffer( "Item " )).append( getItemNameSymbol() ).append(
            " is read-only from the .bean, it does not support test mode" ).toString() );
      // An enabled item with no values is reported; peripheral items use a different error code
      // and return at once.
      if ( ( FListOfTestValues.count() <= 0 ) && ( isEnabled() ) )
      {
        if ( this instanceof TPrphItem )
        {
          ( (TErrorAdapter) FList.PE_Sts.ErrAdapter ).addOwnerError( 1284,
            "AutoTest Pre-Checker",
              (new StringBuffer( "Item " )).append( getItemNameSymbol() ).append( " has no testing values" ).toString() );
          return;
        }
        ( (TErrorAdapter) FList.PE_Sts.ErrAdapter ).addOwnerError( 1281, "AutoTest Pre-Checker",
          ( (StringBuffer) (new StringBuffer( "Item " )) ).append( getItemNameSymbol() ).append( " has no testing values" ).toString() );
      }
      return;
    }
    else if ( getItemTestMode() == Insp.TItemTestMode.itmNONE )
    {
      if ( ( getItemReadOnly() ) && ( Config.TestProtocol != null ) && ( getHasTestValue() ) )
      {
        Config.TestProtocol.add( ( (StringBuffer) (new StringBuffer( "WARNING: read-only item " )) )
          .append( getItemNameSymbol() ).append( " should be set to AUTO" ).toString() );
      }
    }
    // Other modes keep no test values, so nextTestValue and guessNumOfTestCombinations see an
    // empty list.
    FListOfTestValues.clear();
  }

  public void clearTestValue()
  {
    int Ind = 0;

    // Copies both text and test text from the linked item, which must be set in this mode.
    if ( getItemTestMode() == Insp.TItemTestMode.itmSAME_AS_PREVIOUS )
    {
      setText(
          FTestValueAsPreviousItem.getText() );
      FTestText.setLength( 0 );
      FTestText.append( FTestValueAsPreviousItem.FTestText );
    }
    else
      if ( ( getItemTestModeMask() & 0x4e ) != 0 )
        if ( FListOfTestValues.count() > 0 )
        {
          Ind = 0;
          // first value not tested yet
          if ( ( getItemTestModeMask() & 6 ) != 0 )
          {
            while ( ( Ind < FListOfTestValues.count() ) && ( FTestedValues.indexOf( FListOfTestValues.get( Ind ) ) >= 0 ) )
              Ind++;
            if ( Ind >= FListOfTestValues.count() )
              // rechecked all
              Ind = 0;
          }
          setText( FListOfTestValues.get( Ind ) );
          FTestText.setLength( 0 );
          FTestText.append( FListOfTestValues.get( Ind ) );
        }
  }

  public void clearTest( Insp.TTestClearMode Mode )
  {
    switch ( Mode )
    {
      // Turns a finished tested-all mode back into its active form, so a new run tests again.
      case tcmPREPARE_START:
        switch ( getItemTestMode() )
        {
          case itmAUTO_TESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL_AND_KEEP );
            break;

          case itmTESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL );
            break;
        }
        break;

      // The reset variants empty the list first, then do the matching total clear.
      case tcmRESET_AUTOCON:
        FListOfTestValues.clear();
        clearTest( Insp.TTestClearMode.tcmTOTAL_AUTOCON );
        break;
        
      case tcmRESET:
        FListOfTestValues.clear();
        clearTest( Insp.TTestClearMode.tcmTOTAL );
        break;
        
      // Clears results, flags and all tested lists, and takes the current text as test text. The
      // item's component must exist here. In its auto-connect test mode, the walk counts as
      // starting from the first index only for an empty list or a current value at index 0.
      case tcmTOTAL_AUTOCON:
        FSuccessfulTest = false;
        FAllTestedDisabled = false;
        FAllNonTestedDisabled = false;
        switch ( getItemTestMode() )
        {
          case itmAUTO_TESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL_AND_KEEP );
            break;
            
          case itmTESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL );
            break;
        }
        FTestedValues.clear();
        FTestedValuesStart.clear();
        FAllTestedValues.clear();
        setTestTextFromText();
        if ( Beans.getBeanFromItem( this ).AutoConTestMode )
          FTestValueTracedFromFirstIndex = ( FListOfTestValues.count() == 0 ) || 
            ( FListOfTestValues.indexOf( getText() ) == 0 ) || 
            ( FListOfTestValues.indexOf( FTestText.toString() ) == 0 );
        else
          FTestValueTracedFromFirstIndex = true;
        break;
        
      // Also sets the first test value and counts it as a new combination.
      case tcmTOTAL:
        clearTest( Insp.TTestClearMode.tcmTOTAL_AUTOCON );
        clearTestValue();
        FNewCombinationValue = true;
        break;
        
      case tcmRESULTS:
      case tcmTEMPORARY:
        FSuccessfulTest = false;
        FAllTestedDisabled = false;
        FAllNonTestedDisabled = false;
        // tcmRESULTS keeps the tested values as the start set, except itmCOMBINE_ALL, which
        // forgets them; tcmTEMPORARY keeps both.
        if ( Mode == Insp.TTestClearMode.tcmRESULTS )
        {
          if ( getItemTestMode() == Insp.TItemTestMode.itmCOMBINE_ALL )
            FTestedValues.clear();
          else
            FTestedValuesStart.assign( FTestedValues );
        }
        clearTestValue();
        // A value already tested in an earlier run is not a new combination.
        FNewCombinationValue = FAllTestedValues.indexOf( FTestText.toString() ) < 0;
        break;
    }
  }

  public boolean isInTestAllMode()
  {
    if ( ( getItemTestModeMask() & 6 ) != 0 )
      return(true);
    else
      return(false);
  }

  /**
   * Says whether the current test value still needs a test: untested in the test-all modes, new in
   * combine mode, never in the others.
   */
  public boolean new_TestValue()
  {
    boolean Result;

    switch ( getItemTestMode() )
    {
      case itmNONE:
      case itmAUTO:
      case itmAUTO_TESTED_ALL:
      case itmTESTED_ALL:
      case itmSAME_AS_PREVIOUS:
        Result = false;
        break;
        
      case itmTEST_ALL:
      case itmTEST_ALL_AND_KEEP:
        Result = FTestedValues.indexOf( FTestText.toString() ) < 0;
        break;
        
      case itmCOMBINE_ALL:
        Result = FNewCombinationValue;
        break;
        
      default:
        throw ExceptionDelphi.Create( "Unknown test mode" );
    }
    return(Result);
  }

  public boolean nextTestValue( 
    boolean ThisItem,
    boolean NextInTestAllMode,
    SYSTEM_PPOINTER InChild,
    SYSTEM_PPOINTER ChangedItem )
  {
    boolean Result = false;
    int Ind = 0;
    boolean FindNonTested;

    // Modes in the 0x31 mask set never advance. Others advance after a failed test, always in the
    // 0xe set, and in itmTESTED_ALL only when NextInTestAllMode is set.
    if ( ( ( getItemTestModeMask() & 0x31 ) == 0 ) && 
         ( ( !FSuccessfulTest ) ||
           ( ( getItemTestModeMask() & 0xe ) != 0 ) || 
           NextInTestAllMode && ( getItemTestMode() == Insp.TItemTestMode.itmTESTED_ALL ) ) )
    {
      // A test text missing from the list gives -1, so the search starts at index 0.
      Ind = FListOfTestValues.indexOf( FTestText.toString() );
      // next non tested
        
      FindNonTested = ( getItemTestModeMask() & 6 ) != 0 && ( !FAllNonTestedDisabled );
      // Test-all modes first look for untested values after the current one. For [A,B,C] at A with
      // B tested, C is chosen. The second phase goes back to values tested at the start of the
      // run.
      do
      {
        Ind++;
        if ( ( getItemTestModeMask() & 6 ) != 0 ) 
        {
          if ( FindNonTested )
          {
            if ( Ind >= FListOfTestValues.count() )
            {
              // At the end of the list, a walk that began at index 0 has seen every value, so it
              // turns to the second phase; otherwise it restarts once from index 0.
              if ( FTestValueTracedFromFirstIndex || FListOfTestValues.count() <= 0 )
              {
                Ind = -1;
                FindNonTested = false;
                FAllNonTestedDisabled = true;
                continue;
              }
              else
              {
                DelphiSystem.Assert( getItemTestMode() == Insp.TItemTestMode.itmTEST_ALL_AND_KEEP,
                    "TInspItem.nextTestValue: getItemTestMode = itmTEST_ALL_AND_KEEP" );
                // have nonTested values but reached last item
                // continue from first item
                FTestValueTracedFromFirstIndex = true;
                Ind = 0;
              }
            }
            if ( FTestedValues.indexOf( FListOfTestValues.get( Ind ) ) < 0 )
              break;
          }
          else
          {
            // With all tested values disabled and no NextInTestAllMode, the second phase ends
            // without a value.
            if ( FAllTestedDisabled && ( !NextInTestAllMode ) )
              Ind = FListOfTestValues.count();
            // return to already tested but now disabled values
            if ( Ind >= FListOfTestValues.count() || 
                 FTestedValuesStart.indexOf( FListOfTestValues.get( Ind ) ) >= 0 )
              break;
          }
        }
        else
          break;
      }
      while ( true );
      
      // On a new value, both out-pointers name this item; the result is true only in
      // itmCOMBINE_ALL mode.
      if ( Ind < FListOfTestValues.count() )
      {
        setText( FListOfTestValues.get( Ind ) );
        FTestText.setLength( 0 );
        FTestText.append( FListOfTestValues.get( Ind ) );
        FNewCombinationValue = FAllTestedValues.indexOf( FTestText.toString() ) < 0;
        InChild.val = this;
        ChangedItem.val = this;
        if ( getItemTestMode() == Insp.TItemTestMode.itmCOMBINE_ALL )
          Result = true;
        else
          Result = false;
        return( Result );
      }
    }
    // No value left: both pointers are cleared and false is returned.
    InChild.val = null;
    ChangedItem.val = null;
    return( Result );
  }

  public void setTestTextFromText()
  {
    FTestText.setLength( 0 );
    FTestText.append( getText() );
  }

  public void successfulTest()
  {
    // Only modes in the 0xe mask set record the value; the sorted lists ignore a repeated success.
    FSuccessfulTest = true;
    FAllTestedDisabled = true;
    if ( ( getItemTestModeMask() & 0xe ) != 0 )
    {
      FTestedValues.add( FTestText.toString() );
      FAllTestedValues.add( FTestText.toString() );

      if ( ( getItemTestModeMask() & 6 ) != 0 )
        checkTestedAllValues();
    }
  }

  public void checkTestedAllValues()
  {
    int Ind = 0;

    // Once as many values are tested as listed, the mode becomes its tested-all form. The list is
    // then scanned from the end for an untested value, and if one exists the mode reverts. For
    // example, [A,B] with {A,X} tested has equal counts but B is missing.
    if ( (getItemTestModeMask() & 0x66) != 0 )
    {
      if ( FListOfTestValues.count() <= FTestedValues.count() )
      {
        switch ( getItemTestMode() )
        {
          case itmTEST_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTESTED_ALL );
            break;
            
          case itmTEST_ALL_AND_KEEP:
            setItemTestMode( Insp.TItemTestMode.itmAUTO_TESTED_ALL );
            break;
        }
        
        Ind = FListOfTestValues.count();
        do
        {
          if ( Ind <= 0 )
            return;
          Ind--;
        }
        while ( FTestedValues.indexOf( FListOfTestValues.get( Ind ) ) >= 0 );
        
        // some value was not tested yet
        switch ( getItemTestMode() )
        {
          case itmAUTO_TESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL_AND_KEEP );
            break;
            
          case itmTESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL );
            break;
        }
      }
      else
      {
        // Fewer tested than listed, for example after values were added, puts a tested-all mode
        // back into testing.
        switch ( getItemTestMode() )
        {
          // when was all checked but more values was inserted then is needed to recheck
          case itmAUTO_TESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL_AND_KEEP );
            break;

          case itmTESTED_ALL:
            setItemTestMode( Insp.TItemTestMode.itmTEST_ALL );
            break;
        }
      }
    }
  }

  public boolean correctTestText()
  {
    // True when the item still shows the test value last applied.
    return(( new String( getText() ) ).contentEquals( FTestText ));
  }

  public void setItemTestMode( Insp.TItemTestMode Mode )
  {
    // Invalidates only on a real change.
    if ( Mode != FItemTestMode )
    {
      FItemTestMode = Mode;
      invalidate();
    }
  }

  public Insp.TItemTestMode getItemTestMode()
  {
    return(FItemTestMode);
  }

  public int getItemTestModeMask()
  {
    // One bit per mode by its ordinal, for example ordinal 3 gives 8, so constants such as 6 or
    // 0x31 test a set of modes at once.
    return( 1 << getItemTestMode().ordinal() );
  }

  /**
   * @return true if the item has a value for testing; without the test value flag returns getHasValue
   */
  public boolean getHasTestValue()
  {
    // Without the test-value bit, the item has a test value exactly when it has a value.
    boolean Result = false;

    Result = false;
    if ( (0x20 & FItemState) != 0 )
      Result = true;
    else
      Result = getHasValue();
    return( Result );
  }

  public void setHasTestValue( boolean Value )
  {
    // Compared against the combined result, so the bit is written only when that result differs.
    if ( getHasTestValue() != Value )
    {
      if ( Value )
        FItemState |= 0x20;
      else
        FItemState &= ~ 0x20;
    }
  }

  /**
   * For FListOfTestValues returns GuessAutoTestNumbers                         <BR>
   */
  public boolean guessNumOfTestCombinations(
    TGuessAutoTestNumbers GuessAutoTestNumbers )
  {
    boolean Result = false;

    // Test-all modes add count-1 to MinAdd and multiply Max by the count; combine mode multiplies
    // both MinMul and Max. Three values in itmTEST_ALL add 2 and triple Max, while lists of 0 or 1
    // values change nothing.
    Result = true;
    switch ( getItemTestMode() )
    {
      case itmNONE:
      case itmAUTO:
      case itmAUTO_TESTED_ALL:
      case itmSAME_AS_PREVIOUS:
        break;
        
      case itmTEST_ALL:
      case itmTEST_ALL_AND_KEEP:
      case itmTESTED_ALL:
        if ( FListOfTestValues.count() > 1 )
        {
          GuessAutoTestNumbers.MinAdd += FListOfTestValues.count() - 1;
          GuessAutoTestNumbers.Max *= FListOfTestValues.count();
        }
        break;
        
      case itmCOMBINE_ALL:
        if ( FListOfTestValues.count() > 1 )
        {
          GuessAutoTestNumbers.MinMul *= FListOfTestValues.count();
          GuessAutoTestNumbers.Max *= FListOfTestValues.count();
        }
        break;
        
      default:
        DelphiSystem.Assert( false, "TInspItem.guessNumOfTestCombinations: false" );
        break;
    }
    return( Result );
  }
}
