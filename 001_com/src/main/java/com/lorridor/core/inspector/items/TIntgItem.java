/*
 * Holds a 64-bit integer inspector value with a lower and an upper bound, the radix it is shown
 * in, and a bitmask of the radices the user may switch between. Text typed by the user goes
 * through strToValue and setValue, which clamps into range when ChangeValueIntoRange is on and
 * calls do_changed only when the value really changes. getText and the hints format the value back
 * through InspItms in the current radix. A minimum above the maximum means there is no upper bound
 * in setValue, checkRange and getShowHint. Definition data moves through loadItem/saveItem and the
 * current value and radix through loadState/saveState, and setEnabledRadix must run before
 * setValueRadix so the radix lands on an enabled base.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.GroupFlags;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.service.api.internal.PExInspectorIntegerItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**

  tIntgItem - polozka inspectoru pro zadani celeho cisla

*/

public class TIntgItem extends TInspItem
{
  boolean FNoExtraHint;
  /**
   * Stored inverted, so the field's default false means clamping is on; read and write it only
   * through getChangeValueIntoRange/setChangeValueIntoRange.
   */
  boolean FNoChangeValueIntoRange;
  /**
   * Bit n (1 << n) enables the TIntgBase with ordinal n; setEnabledRadix replaces 0 with 4, so at
   * least one bit stays set.
   */
  public int /*type: FAbstractInspector.TEnabledRadix*/ FEnabledRadix;
  /**
   * When FMinValue > FMaxValue the upper bound is ignored everywhere, while the lower bound still
   * applies.
   */
  public long FMinValue;
  public long FMaxValue;
  /**
   * Appended after the fixed text of the range error in checkRange; saved only when non-empty.
   */
  public StringBuffer FMinValue_Reason;
  public StringBuffer FMaxValue_Reason;
  /**
   * Bounds exactly as read by loadItem, kept apart from FMinValue/FMaxValue, which
   * setMinValue/setMaxValue may change later.
   */
  public long ItemMinValue;
  public long ItemMaxValue;
  public long FValue;
  public Utils_Convert.TIntgBase FIntgBase = Utils_Convert.TIntgBase.radix2;
  
	@Override
	public void _init()
	{
	  // The _init_called guard keeps a repeated call from replacing the reason buffers already in
	  // use.
	  if (_init_called) return;
	  super._init();
	  FMinValue_Reason = new StringBuffer();
	  FMaxValue_Reason = new StringBuffer();
	}

  public TIntgItem() {_init();}
	
	public void _copy(TIntgItem _origin)
	{
	  super._copy(_origin);
    this.FNoExtraHint = _origin.FNoExtraHint;
    this.FNoChangeValueIntoRange = _origin.FNoChangeValueIntoRange;
    this.FEnabledRadix = _origin.FEnabledRadix;
    this.FMinValue = _origin.FMinValue;
    this.FMaxValue = _origin.FMaxValue;
    // Reason text is copied into this item's own buffers, so the copy and the origin never share a
    // StringBuffer.
    this.FMinValue_Reason.setLength(0);
    this.FMinValue_Reason.append(_origin.FMinValue_Reason);
    this.FMaxValue_Reason.setLength(0);
    this.FMaxValue_Reason.append(_origin.FMaxValue_Reason);
    this.ItemMinValue = _origin.ItemMinValue;
    this.ItemMaxValue = _origin.ItemMaxValue;
    this.FValue = _origin.FValue;
    this.FIntgBase = _origin.FIntgBase;
	}
	
	@Override
	public Object _clone()
	{
	  TIntgItem dest = new TIntgItem();
	  dest._copy(this);
	  return dest;
	}
	
	public TIntgItem(TInspList List) { super(List); _init(); }
	
	
	@Override
	public void init()
	{
		super.init();
		FEditSignFlags |= 0x40;
		// While FMinValue is still 0, a maximum of -1 lies below the minimum, so a fresh item has
		// no upper bound.
		FMaxValue = 0 - 1;
		setEnabledRadix(4);
		return;
	}
	

	@Override 
	public void initBWnewItem() //override;
	{
		super.initBWnewItem();
		setChangeValueIntoRange(false);
	}
	
	
	@Override
	public void assign(TPersistent Source)
	{
		TIntgItem Item = null;
		if(Source instanceof TIntgItem)
		{
			Item = (TIntgItem)Source;
			// Radix set first, so setValueRadix later picks among the source's bases; bounds go
			// before the value so any clamping uses the source's range.
			setEnabledRadix(Item.FEnabledRadix);
			setMinValue(Item.FMinValue);
			setMaxValue(Item.FMaxValue);
			setValue(Item.FValue);
			setValueRadix(Item.FIntgBase);
		}
		super.assign(Source);
	}
	
	
	@Override
	public String getText()
	{
		return InspItms.intgValueToText(FValue, FMinValue, FMaxValue, FIntgBase);
	}
	
	
	public long strToValue(/*var*/String NewText)
	{
		return InspItms.intgValueToText(new StringBuffer().append(NewText), FIntgBase);
	}

	@Override
	public void setText(/*var*/String NewText)
	{
		long V = 0;
		try 
		{
			// strToValue may throw on text it cannot parse; the catch only beeps, so FValue stays
			// unchanged.
			V = strToValue(SysUtils.Trim(NewText.toString()));
			setValue(V);
		} 
		catch (Exception _e) 
		{
			if (PEDebug.isFSLdebug()) _e.printStackTrace();
			Insp.errorBeep(FList.PE_Sts);
		}
	}
	
	
	@Override
	public String getTextValue()
	{
		return String.valueOf(FValue);
	}
	
	
	@Override
	public String setRequiredValue(String Value)
	{
		StringBuffer Result = new StringBuffer();
		Result.setLength(0);
		// An empty Result means success; the prefix message stays, but the value is still applied.
		if(!(Value.toString()).startsWith("D:")) {Result.setLength(0); Result.append("RevValue must be in decimal format, including `D:` prefix.");}
		setText(Value.toString());
		// Compares the decimal text of the stored value with what SYSTEM.Copy yields from position
		// 3 of Value, so clamping or a failed parse adds a failure note.
		if(!new String(getTextValue()).contentEquals(SYSTEM.Copy(new StringBuffer().append(Value), 3, Value.length()))) 
			 {Result.append("Failed to set required value \"");Result.append(Value);Result.append("\", current value is \"");Result.append(getTextValue());Result.append('\"');}
		return Result.toString();
	}
	
	
	public void checkRange()
	{
		// Example: with min 0 and max -1, a value of 500 passes, but -3 gets the below-range
		// error.
		if (FValue<FMinValue)
		{ 
		  setError(new StringBuffer("Value is below admissible range. ").append(FMinValue_Reason).toString()); 
		}
		else if (FMinValue<=FMaxValue && FValue>FMaxValue)
		{
		  setError(new StringBuffer("Value is above admissible range. ").append(FMaxValue_Reason).toString()); 
		  }
	}
	
	
	@Override public void check() // override;
	{
	  super.check();
    checkRange();
	} //check
	
	
	@Override
	public Object
	getPExAPI(int access)
	{
	  return new PExInspectorIntegerItemAPI(access,this);
	}
	
	
  @Override public void loadState(TAbstractStorage Strg) // override; // inherited
  { 
    super.loadState(Strg);
    // Goes through setValue, so a stored value outside the bounds is clamped when clamping is on.
    setValue(Strg.loadInteger("Value",0L));
    if(Strg instanceof TStringsStorage)
    {
      // String storages keep the base as its enum ordinal; other storages keep it as an id string
      // from BASE_2_IDSTR, falling back to the current radix when the string is not recognised.
      setValueRadix(Utils_Convert.TIntgBase.values()[Strg.loadInt32("Base",0)]);
    }
    else
    {
      setValueRadix(
                    Utils_Text.string2enum(
                                           Strg.loadString("Base",""),
                                           InspItms.BASE_2_IDSTR,getValueRadix()
                                          )
                   );
    }
  }
  
  
  @Override public void saveState(TAbstractStorage Strg) // override; // inherited
  { 
    super.saveState(Strg);
    Strg.saveInteger("Value",FValue);
    if(Strg instanceof TStringsStorage)
    {
      Strg.saveInteger("Base",FIntgBase.ordinal());
    }
    else
    {
      Strg.saveString("Base",InspItms.BASE_2_IDSTR[FIntgBase.ordinal()].toString());
    }
    // The bounds and reasons are written only for the UI-state case; loadState never reads them
    // back.
    if(FList.PE_Sts.Insp_SaveStateForUIxml)
    {
      Strg.saveInteger("UI_MinValue",FMinValue);
      Strg.saveInteger("UI_MaxValue",FMaxValue);
      Strg.saveString("UI_MinValue_Reason",FMinValue_Reason.toString());
      Strg.saveString("UI_MaxValue_Reason",FMaxValue_Reason.toString());
    }
  }

  @Override public void saveSimpleState(TXML_Storage Ldr,int /*type: TSaveSimpleOptions_Flags set*/ SimpleStateOptions) // override;
  {
    TStringList AttrNames = new TStringList();
    TStringList AttrValues = new TStringList();
    getSimpleStateAttrs(SimpleStateOptions,AttrNames,AttrValues);
    // Attribute v always carries the value in decimal, whatever the display radix.
    AttrNames.add(String.valueOf('v'));
    AttrValues.add(Utils_XML_Cnv.toXMLformat(String.valueOf(FValue)));
    Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()),AttrNames,AttrValues,true);
    AttrNames.Destroy();
    AttrValues.Destroy();
  }
  
  
  @Override public void loadItem(TAbstractStorage Strg) // override; // inherited
  {
    StringBuffer Str = new StringBuffer();
    int /*type: TEnabledRadix*/ LBase_Mask = 0;
    int /*type: TEnabledRadix*/ Bases = 0;
    super.loadItem(Strg);
    // Bounds are widened to the full long range while DefaultValue is loaded, so setValue cannot
    // clamp it against bounds from an earlier definition; the previous bounds then serve as
    // defaults for MinValue/MaxValue.
    long DefaultMin = FMinValue;
    long DefaultMax = FMaxValue;
    FMinValue = Long.MIN_VALUE;
    FMaxValue = Long.MAX_VALUE;
    setValue(Strg.loadInteger("DefaultValue",FValue));
    FMinValue = Strg.loadInteger("MinValue",DefaultMin);
    FMaxValue = Strg.loadInteger("MaxValue",DefaultMax);
    // Recorded right after loading, before any setter can move FMinValue/FMaxValue.
    ItemMinValue = FMinValue;
    ItemMaxValue = FMaxValue;
		String _0;
    _0 = Strg.loadString("MinValue_Reason",FMinValue_Reason.toString());
    FMinValue_Reason.setLength(0); 
    FMinValue_Reason.append(_0);
    _0 = Strg.loadString("MaxValue_Reason",FMaxValue_Reason.toString());
    FMaxValue_Reason.setLength(0); 
    FMaxValue_Reason.append(_0);
    // Without a Bases entry, the enabled mask stays as it was.
    if(Strg.isCorrectName("Bases"))
    {
      Str.setLength(0);
      Str.append(Strg.loadString("Bases","DEC"));
      String _1;
      _1 = Utils_StrList.convertToList(Str.toString(),Strg.ListSeparator,true);
      Str.setLength(0);
      Str.append(_1);
      Bases = 0;
      LBase_Mask = 1;
      for(Utils_Convert.TIntgBase LBase/*: TIntgBase*/ : /*set_for*/Utils_Convert.TIntgBase.values())
      {
        // Each base whose id appears in the list adds 1 << ordinal, e.g. ids of ordinals 0 and 2
        // give 1 + 4 = 5; no match gives 0, which setEnabledRadix turns into 4.
        if(Utils_StrList.findItemInList(Str.toString(),InspItms.BASE_2_IDSTR[LBase.ordinal()].toString()) >= 0) Bases += LBase_Mask;
        LBase_Mask *= 2;
      }
      setEnabledRadix(Bases);
    } // strlist exists
    // Runs after setEnabledRadix, so a default base that is not enabled moves on to the next
    // enabled one; a missing or unknown entry means radix10.
    setValueRadix(Utils_Text.string2enum(Strg.loadString("DefaultBase",InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix10.ordinal()].toString()),InspItms.BASE_2_IDSTR,Utils_Convert.TIntgBase.radix10));
    setExtraHintDisabled(Strg.loadBoolean("ExtraHintDisabled",getExtraHintDisabled()));
    setChangeValueIntoRange(Strg.loadBoolean("ChangeValueIntoRange",getChangeValueIntoRange()));
    setRuntimeProperty(Strg.loadBoolean("RuntimeProperty",getRuntimeProperty()));
  }
  
  
  @Override public void saveItem(TAbstractStorage Strg) // override; // inherited
  {
    StringBuffer Str = new StringBuffer();
    int /*type: TEnabledRadix*/ Base_Mask;
    super.saveItem(Strg);
    Strg.saveInteger("DefaultValue",FValue);
    Strg.saveInteger("MinValue",FMinValue);
    Strg.saveInteger("MaxValue",FMaxValue);
    // Empty reasons are skipped, so loadItem keeps whatever reason it already held.
    if(FMinValue_Reason.length() != 0) Strg.saveString("MinValue_Reason",FMinValue_Reason.toString());
    if(FMaxValue_Reason.length() != 0) Strg.saveString("MaxValue_Reason",FMaxValue_Reason.toString());
    Str.setLength(0);
    Base_Mask = 1;
    // Writes the id of each enabled base followed by ListSeparator, in ordinal order, matching the
    // mask that loadItem rebuilds.
    for(Utils_Convert.TIntgBase Base : Utils_Convert.TIntgBase.values())
    {
      if((Base_Mask & FEnabledRadix) != 0) {Str.append(InspItms.BASE_2_IDSTR[Base.ordinal()]);Str.append(Strg.ListSeparator);}
      Base_Mask *= 2;
    }
    Strg.saveString("Bases",SysUtils.Trim(Str.toString()));
    Strg.saveString("DefaultBase",InspItms.BASE_2_IDSTR[FIntgBase.ordinal()].toString());
    Strg.saveBoolean("ExtraHintDisabled",getExtraHintDisabled());
    Strg.saveBoolean("ChangeValueIntoRange",getChangeValueIntoRange());
    Strg.saveBoolean("RuntimeProperty",getRuntimeProperty());
  }
  
	
	public void setValue(long AValue)
	{
		// Example: min 10, max 20: 25 becomes 20 and 3 becomes 10, each with a beep; with max
		// below min only the lower clamp applies.
		if (getChangeValueIntoRange())
		{
		  if (AValue < FMinValue) { AValue=FMinValue; Insp.errorBeep(FList.PE_Sts); }
		  else if (FMinValue<=FMaxValue && AValue > FMaxValue) { AValue=FMaxValue; Insp.errorBeep(FList.PE_Sts); }
		}
		
		// do_changed fires only on a real change, so setting the same value again notifies nobody.
		if (AValue /*Not*/ !=FValue)
		{
			FValue = AValue;
			do_changed();
		}
	}
	
	
	public long getValue()
	{
		return FValue;
	}
	

	public void setMinValue(long AValue)
	{
		FMinValue = AValue;
		// Only raises a value that fell below the new minimum; a value above the old maximum is
		// left alone.
		if (FValue<AValue)
		if (getChangeValueIntoRange()) setValue(AValue);
	}
	

	public long getMinValue()
	{
		return FMinValue;
	}
	

	public void setMaxValue(long AValue)
	{
		FMaxValue = AValue;
		// A maximum below the minimum means there is no upper bound, so nothing is clamped in that
		// case.
		if (FMaxValue>=FMinValue)
		if (FValue>AValue)
		if (getChangeValueIntoRange()) setValue(AValue);
	}
	

	public long getMaxValue()
	{
		return FMaxValue;
	}
	

	@Override
	public String getEditBtnHint()
	{
		return "Switch number radix.";
	}
	
	
	public void setEnabledRadix(int ABases)
	{
		byte NumBases = 0;
		// A zero mask would leave setValueRadix without an enabled base to land on, so it becomes
		// 4 (bit 2 only).
		if (ABases==0) ABases = 4;
		if (FEnabledRadix /*Not*/ !=ABases)
		{ 
			FEnabledRadix = ABases;
			NumBases = getEnabledRadixCount();
			// With a single radix there is nothing to switch between, so sign 63 is shown instead
			// of a per-base image.
			if (NumBases > 1) setEditSignIndex(InspItms.BASE_IMAGE_INDEX[FIntgBase.ordinal()]);
			else setEditSignIndex(63);
			// if our current base is no more enabled, the value radix moves to the next enabled one
			setValueRadix(FIntgBase);
			invalidate();
		}
	}
	
	
	@GroupFlags(baseClass="com.lorridor.core.shared.Utils_Convert",value="radix\\d{1,2}_MASK")
	public int /*type: TEnabledRadix*/ getEnabledRadix()
	{
		return FEnabledRadix;
	}
	
	
	/**
	 * Counts only the bits at positions that have a TIntgBase; higher bits in the mask are not
	 * counted.
	 */
	public byte getEnabledRadixCount()
	{
		byte Result = 0;
		Result = 0;
		int /*type: TEnabledRadix*/ Base_Mask = 1;
		for(Utils_Convert.TIntgBase LBase/*: TIntgBase*/ : /*set_for*/Utils_Convert.TIntgBase.values())
		{
			if ((Base_Mask & FEnabledRadix) != 0) Result++;
			Base_Mask = Base_Mask * 2;
		}
		return Result;
	}
	
	
	public boolean getExtraHintDisabled()
	{
		return FNoExtraHint;
	}
	
	
	public void setExtraHintDisabled(boolean Value)
	{
		FNoExtraHint = Value;
	}
	
	
	public boolean getChangeValueIntoRange()
	{
		return !(FNoChangeValueIntoRange);
	}
	

	public void setChangeValueIntoRange(boolean Value)
	{
		FNoChangeValueIntoRange = !Value;
	}
	
	
	public Utils_Convert.TIntgBase getValueRadix()
	{
		return FIntgBase;
	}
	
	
	public void setValueRadix(Utils_Convert.TIntgBase ABase)
	{
		Utils_Convert.TIntgBase Base = Utils_Convert.TIntgBase.radix10;
		// Starts at the requested base's bit and walks upward, e.g. a request for ordinal 1 with
		// mask 4 ends on ordinal 2; past radix16 it wraps to radix2 and bit 1.
		int /*type: TEnabledRadix*/ Base_Mask = 1 << ABase.ordinal();
		Base = ABase;
		// search for the next enabled radix, wrapping around after radix16
		while ((Base_Mask & FEnabledRadix)==0)
		{
			if (Base.isGeqThan(Utils_Convert.TIntgBase.radix16))
			{
				Base = Utils_Convert.TIntgBase.radix2;
				Base_Mask = 1;
				continue;
			}
			Base = Base.next();
			Base_Mask = Base_Mask*2;
		}
		if (Base /*Not*/ !=FIntgBase)
		{
			// The image is left alone while sign 63 marks a single enabled radix, so the two stay
			// consistent with setEnabledRadix.
			FIntgBase = Base;
			// 63 is the sign index used when only one radix is enabled
			if (getEditSignIndex() != 63)
				setEditSignIndex(InspItms.BASE_IMAGE_INDEX[Base.ordinal()]);
			invalidate();
		}
	}

	@Override
	public String getShowHint(SYSTEM_PBOOLEAN  /*type: boolean*/ Html)
	{
		StringBuffer Result = new StringBuffer();
		Result.setLength(0);
		Result.append(super.getShowHint(Html));
		// Range text is added only when both bounds apply and the user can edit; with HTML the
		// separator is <BR/>, otherwise a carriage return.
		if (FMinValue <= FMaxValue && !getReadOnly() && !getExtraHintDisabled())
		{
		  if (Result.length()!= 0)
  		{
        if (Html.val) Result.append("<BR/>"); else Result.append('\r');
      }
      
      // Equal bounds mean a single allowed value, shown in the current radix through the same
      // formatter as getText.
      if (FMinValue==FMaxValue)
      {
        Result.append("Admissible value for this item: ").append(InspItms.intgValueToText(FValue, FMinValue, FMaxValue, FIntgBase)).append('.');
      }
      else
      {
        Result.append("Admissible range for this item: from ").append(InspItms.intgValueToText(FMinValue, FMinValue, FMaxValue, FIntgBase)).append(" to ").append(InspItms.intgValueToText(FMaxValue, FMinValue, FMaxValue, FIntgBase)).append('.');
      }
		}
		return Result.toString();
	}

	
  @Override public void setTestTextFromText() // was virtual;
  {
    int Ind = 0;
    // When the current text is not itself a test value, the list is scanned from last to first for
    // an entry that parses to FValue; if none does, FTestText is left holding the first entry.
    if (FListOfTestValues.indexOf(getText())<0)
    {
      Ind = FListOfTestValues.count()-1;
      while (Ind >= 0)
      {
        FTestText.setLength(0); FTestText.append(FListOfTestValues.get(Ind));
        if (correctTestText()) return;
        Ind = Ind-1;
      }
    }
    else super.setTestTextFromText();
  } //setTestTextFromText;

  
  @Override public boolean correctTestText()
  {
    boolean Result = false;
    try
    {
      // Compares numbers, not strings, so the same value written in another radix also counts as
      // correct.
      Result = strToValue(FTestText.toString())==FValue;
    }
    catch (Exception _e)
    {
      if (PEDebug.isFSLdebug()) _e.printStackTrace();
      Result = false;
    }
    return Result;
  }
}
