package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.service.api.internal.PExInspectorEnumItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

// possible values of item in text form
public class TEnumItem extends TEnumBoolItem_Pred
{

/**
 * The no-argument constructor leaves the custom value range at its field defaults; init() sets the
 * high bound to -1, which keeps custom values unsupported until a range is loaded.
 */
public TEnumItem(){super();_init();}

long FCustomValueRangeLo, FCustomValueRangeHi; StringBuffer FCustomValueStr /*editable by user*/ ; long FCustomValue;

/**
 * Copies the custom value range and the type assignment. The type assignment goes through
 * setTypeAssignment so that TypeChangeAble follows it.
 */
public void assign( TPersistent Source)     {
     super.assign(Source);
     if ( (Source instanceof TEnumItem) )     {
        FCustomValueRangeLo = ((TEnumItem)(Source)).FCustomValueRangeLo;
        FCustomValueRangeHi = ((TEnumItem)(Source)).FCustomValueRangeHi;
        setTypeAssignment(((TEnumItem)(Source)).FTypeAssignment);
     }
}

public String getText(){
    StringBuffer Result = new StringBuffer();
    if (isCustomValueSpecified())    {
        // setText accepts this "Custom Value: " form back, so the displayed text round-trips into
        // the custom string.
        Result.setLength(0); Result.append(/*start string*/"Custom Value: "+FCustomValueStr/*end string*/);
    }
    else {
        Result.setLength(0); Result.append(super.getText().toString());
    }
    return Result.toString();
}

public void setText(String /*Utils_Text.TString*/ NewText){
    if ( (isCustomValueSupported())&&(NewText.toString().startsWith(/*start string*/"CustomValue:"/*end string*/)) )     {
        // this item can change text into CustomValue:12312
    	// CustomValue: 12 - enable to change ...for use directly
        setCustomValueStr(SysUtils.Trim(SYSTEM.Copy(new StringBuffer().append(NewText), 13, NewText.length()).toString()));
    }
    else if ( (isCustomValueSupported())&&(NewText.toString().startsWith(/*start string*/"Custom Value: "/*end string*/)) )     {
        // this item can change text into CustomValue:12312
        // CustomValue: 12 - enable to change ...for use directly
        setCustomValueStr(SysUtils.Trim(SYSTEM.Copy(new StringBuffer().append(NewText), 15, NewText.length()).toString()));
    }
    else {
        super.setText(NewText.toString());
    }
}

public String getTextValue(){
    StringBuffer Result = new StringBuffer();
    if (isCustomValueSpecified())    {
        // The fixed symbol "CustomValue" stands in for the enum symbol. saveState stores it as
        // EnumSymbVal.
        Result.setLength(0); Result.append(/*start string*/"CustomValue"/*end string*/);
    }
    else {
        Result.setLength(0); Result.append(super.getTextValue());
    }
    return Result.toString();
}

public void setIndex(int Value){
    // A real index of 0 or more drops the custom string, so the custom value and an enum choice
    // are never active together. A negative index leaves the custom string untouched.
    if (isCustomValueSpecified()&&(Value>=0))    {
        setCustomValueStr("");// turn off Custom value interal value if setup item from GUI
    }
    super.setIndex(Value);
}

public void makeDefines() {
	TMacroProcessor MP;
    super.makeDefines();
    if (isCustomValueSpecified())    {
      MP = (TMacroProcessor)FList.PE_Sts.MP;
      // FCustomValue is the number parsed by the last check(), not a reparse of the string.
      MP.addPrgDefine(/*start string*/FSymbol.toString()+"_CustomValue"/*end string*/,  String.valueOf(FCustomValue));
    }
}

public void loadState(TAbstractStorage Strg){
    StringBuffer LoadErrMsg = new StringBuffer();
    // For etaCHG_NOT_IN_PRJ the type is made unchangeable only for the duration of the base load,
    // and changeability is restored right after it.
    if (FTypeAssignment==InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ)     // changed and not saved in project file
    {
        setTypeChangeAble(false);
    }

    super.loadState(Strg);
    if (FTypeAssignment==InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ)
    {
        setTypeChangeAble(true);
    }

    if (Strg.isCorrectName(/*start string*/"EnumSymbVal"/*end string*/))    {
        FLoadedEnumValueWithoutTypeSpec.setLength(0);
        FLoadedEnumValueWithoutTypeSpec.append( Strg.loadString( /*start string*/"EnumSymbVal"/*end string*/, getTextValue()));
        if (FTypeAssignment==InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ)       // changed and not saved in project file
        {
            // The loaded symbol stays in FLoadedEnumValueWithoutTypeSpec, and the type spec is
            // cleared instead of resolving an index.
            setTypeSpec( null);
        }
        else {
            // A symbol that does not match, including the saved "CustomValue", only fills
            // LoadErrMsg. Loading continues either way.
            setIndexFromDefinedValue(FLoadedEnumValueWithoutTypeSpec.toString(), false, LoadErrMsg);// you can load invalid script here which ignore result

            FLoadedEnumValueWithoutTypeSpec.setLength(0);
            if (PEDebug.isCDEdebug()&&(LoadErrMsg.length()!=0))             // not report enum item missing
            {
                if (Beans.getBeanFromItem(this)!=null)
                {
                    LoadErrMsg.append(/*start string*/" in the component "/*end string*/).append(Beans.getBeanFromItem(this).getNodeNameWithType());
                }
                Utils_Console.logConsole_CDE(new StringBuffer(/*start string*/"Failed to load state of enum item "/*end string*/).append(getItemNameSymbol()).append(/*start string*/", "/*end string*/).append(LoadErrMsg).toString());
            }
        }
    }
    if (isCustomValueSupported())    {
        // The custom string is read after the enum symbol, so it is the last state applied. Items
        // without a supported range skip it.
        setCustomValueStr(Strg.loadCorrectString(/*start string*/"CustomValue"/*end string*/, FCustomValueStr.toString()));
    }
}

// it is virtual for new trick call _SaveState for all children
// they ask me to save - please ask my children too
public void saveState(TAbstractStorage Strg){
    // This mirrors loadState. Saving for the UI xml keeps the type changeable during the base
    // save.
    if ( (FTypeAssignment==InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ)&&(!FList.PE_Sts.Insp_SaveStateForUIxml) )     // changed and not saved in project file
    {
        setTypeChangeAble(false);
    }

    super.saveState(Strg);

    if ( (FTypeAssignment==InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ)&&(!FList.PE_Sts.Insp_SaveStateForUIxml) )     // changed and not saved in project file
    {
        setTypeChangeAble(true);
    }

    Strg.saveString( /*start string*/"EnumSymbVal"/*end string*/, getTextValue());

    if (isCustomValueSpecified())    {
        Strg.saveString( /*start string*/"CustomValue"/*end string*/, FCustomValueStr.toString());
    }

    if ( (FList.PE_Sts.Insp_SaveStateForUIxml)&&isCustomValueSupported() )    {
        // The range is written under UI_ names only for the UI xml. Project files carry it through
        // saveItem instead.
        Strg.saveInteger( /*start string*/"UI_CustomValueRangeLo"/*end string*/, (long)FCustomValueRangeLo);
        Strg.saveInteger( /*start string*/"UI_CustomValueRangeHi"/*end string*/, (long)FCustomValueRangeHi);
    }
}

// it is virtual for new trick call _Load for all children
// they ask me to load properties - please ask my children to load them too
public void loadItem(TAbstractStorage Strg){
    super.loadItem(Strg);
    // The current values act as defaults when the keys are missing. A negative low bound is
    // clamped to 0.
    FCustomValueRangeLo = Strg.loadCorrectInteger(/*start string*/"CustomValueRangeLo"/*end string*/, (long)FCustomValueRangeLo); // some new item don't allow zero value (cannot be turned off)
    if (FCustomValueRangeLo<0)    { FCustomValueRangeLo = 0; }
    FCustomValueRangeHi = Strg.loadCorrectInteger(/*start string*/"CustomValueRangeHi"/*end string*/, (long)FCustomValueRangeHi);

    // The default type assignment depends on TypeChangeAble. It is used when "TypeAssignment" is
    // not stored or not recognised.
    if (getTypeChangeAble())// enum type can be specified from bean
    {
        if (FTypeAssignment==InspItms.TEnumTypeAssignment.etaBEAN_FILE)         // strange situation. Type cannot be changed from bean but project file contains bean as type source. This situation can happend if a bean was children of another, which is now located to IX
        {
            FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_OR_CHG;// fix probably bug
        }
    }
    else {
        FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_FILE;   // default value
    }
    setTypeAssignment(Utils_Text.string2enum( Strg.loadString(/*start string*/"TypeAssignment"/*end string*/, /*start string*/""/*end string*/), InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR, FTypeAssignment));         // FTypeAssignment
}

// it is virtual for new trick call _save for all children
// they ask me to save properties - please ask my children to save them too
public void saveItem(TAbstractStorage Strg){
    super.saveItem(Strg);
    // The clamp keeps a negative low bound from being saved.
    if (FCustomValueRangeLo<0)    { FCustomValueRangeLo = 0; }
    // is corect also if not supported
    if (isCustomValueSupported())    {
        // The range is saved only while Lo <= Hi. When it is absent, loading keeps the default
        // high bound of -1, so the item stays unsupported.
        Strg.saveInteger( /*start string*/"CustomValueRangeLo"/*end string*/, (long)FCustomValueRangeLo);
        Strg.saveInteger( /*start string*/"CustomValueRangeHi"/*end string*/, (long)FCustomValueRangeHi);
    }
    Strg.saveString( /*start string*/"TypeAssignment"/*end string*/, InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[FTypeAssignment.ordinal()].toString());         // FTypeAssignment
}

public void check(){
    TCompnt Bean;
    StringBuffer ExMsg = new StringBuffer();

    if (!isCustomValueSpecified())    {
        // These checks only run when no custom string is in use. The index is checked against the
        // number of items in the spec.
        if (FTypeSpec==null)        // no typespec assigned
        {
            FIndex = -1;
            setError(/*start string*/"No type specified"/*end string*/);
        }
        else {
            if (FIndex>=((TEnumSpec)FTypeSpec).FItems.count())       // value doesn't exists
            {
                FIndex = -1;        // throw away wrong value
            }
            if (FIndex<0)        { this.setError(/*start string*/"No value selected"/*end string*/); }
        }
    }
    if (isCustomValueSpecified())    {
        // is custom value in correct format & range
        if (FCustomValueStr.toString().startsWith(/*start string*/"0b"/*end string*/))         // binary value
        {try {
        	// The "0b" prefix is skipped by copying from position 3 for length-2 characters. For
        	// example, "0b101" gives "101", which is 5.
        	FCustomValue= Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(FCustomValueStr), 1 +2, FCustomValueStr.length()-2).toString(), Utils_Convert.TIntgBase.radix2);
        }
        catch (ExceptionDelphi Ex)            {
            if (PEDebug.isFSLdebug())              { Ex.printStackTrace(); }
            ExMsg = new StringBuffer().append( Ex.getMessage());
            this.setError(new StringBuffer(/*start string*/"Invalid binary value format, "/*end string*/).append(ExMsg).toString());
            // Falling back to the low bound makes the range checks below pass, so the format error
            // is the one that stands.
            FCustomValue = FCustomValueRangeLo;
        }
        }
        else {
            // An unparsable string gives -1, so it is reported by the negative check below. A
            // typed negative number is reported the same way.
            FCustomValue=((SysUtils.StrToIntDef(FCustomValueStr.toString(), -1)));
        }
        if (FCustomValue<0)        // invalid number format
        {
            this.setError(/*start string*/"Invalid format of custom value, expected positive integer number"/*end string*/);
        }
        else if (FCustomValue<FCustomValueRangeLo)
        {
            this.setError(new StringBuffer(/*start string*/"Custom value is below supported range, expected value >= "/*end string*/).append( String.valueOf(FCustomValueRangeLo)).toString());
        }
        else if (FCustomValue>FCustomValueRangeHi)
        {
            this.setError(new StringBuffer(/*start string*/"Custom value is above supported range, expected value <= "/*end string*/).append( String.valueOf(FCustomValueRangeHi)).toString());
        }

        // turnOn lightErrors
        Bean = Beans.getBeanFromItem(this);
        // This error is set whenever a custom value is in use and the owning bean is missing or
        // does not ignore light errors, even when the value is in range.
        if ( (Bean==null)||(!Bean.LightErrorsIgnored) )        { this.setError(/*start string*/"Custom value can be used only if \"Ignore non critical errors\" option is turned ON"/*end string*/); }

    }    // not supported, not specified
    else
    {
        // The base check runs only when no custom value is specified.
        super.check();
    }
}

// permited only if it will not cause useless "property changed"
public void setCustomValueStr(String NewCustVal){
    // Nothing happens when custom values are unsupported. do_changed fires only when the content
    // actually differs.
    if (isCustomValueSupported()&&!(new String(FCustomValueStr).contentEquals(NewCustVal)))    {
        FCustomValueStr.setLength(0); FCustomValueStr.append(NewCustVal);
        do_changed();
    }
}

public boolean isCustomValueSupported(){
    boolean Result;
    // A range with Lo > Hi, such as the init default Hi = -1, means custom values are not
    // supported.
    Result = FCustomValueRangeLo<=FCustomValueRangeHi;
    return Result;
}

/**
 * Returns an empty string on success; otherwise it returns a message and leaves the range
 * unchanged. NewLo must be 0 or more and no greater than Hi.
 */
public String setCustomValueRangeLo_FromScript(long NewLo){
    StringBuffer Result = new StringBuffer();
    if (!isCustomValueSupported())    {
        Result.setLength(0); Result.append(/*start string*/"CustomValue is not supported by the item"/*end string*/);
    }
    else if ((NewLo>=0)&&(NewLo<=FCustomValueRangeHi))    {
        FCustomValueRangeLo = NewLo;
    }
    else {
        Result.setLength(0); Result.append(/*start string*/"CustomValueRangeLo cannot be set above CustomValueRangeHi"/*end string*/);
    }
    return Result.toString();
}

/**
 * Returns an empty string on success. Any NewHi >= Lo is accepted.
 */
public String setCustomValueRangeHi_FromScript(long NewHi){
    StringBuffer Result = new StringBuffer();
    if (!isCustomValueSupported())    {
        Result.setLength(0); Result.append(/*start string*/"CustomValue is not supported by the item"/*end string*/);
    }
    else if (NewHi>=FCustomValueRangeLo)    {
        FCustomValueRangeHi = NewHi;
    }
    else {
        Result.setLength(0); Result.append(/*start string*/"CustomValueRangeHi cannot be set below CustomValueRangeLo"/*end string*/);
    }
    return Result.toString();
}

public boolean isCustomValueSpecified(){
    boolean Result;
    if (isCustomValueSupported()&&(FCustomValueStr.length()!=0))    { Result = true; }
    else {
        Result = false;
    }
    return Result;
}

// call this procedure for a first time or grouped inspector is not possible to create
public void setTypeAssignment(InspItms.TEnumTypeAssignment /*TEnumTypeAssignment*/ ATypeAssignment){
    FTypeAssignment = ATypeAssignment;
    // Only etaBEAN_FILE fixes the type. Every other assignment lets the type be changed.
    setTypeChangeAble(ATypeAssignment!=InspItms.TEnumTypeAssignment.etaBEAN_FILE);
}

public String getShowHint(SYSTEM_PBOOLEAN Html){
    StringBuffer Result = new StringBuffer();
    int WasIndex;
    // The index is hidden as -1 while the base hint is built, so the hint does not describe an
    // enum choice when a custom value is in use. The index is restored afterwards.
    WasIndex = FIndex; if (isCustomValueSpecified())   { FIndex = -1; }
    Result.setLength(0); Result.append(super.getShowHint(Html));
    if (isCustomValueSpecified())    { FIndex = WasIndex; }
    return Result.toString();
}

public Object getPExAPI(int access)
{
	return new PExInspectorEnumItemAPI(access, this);
}

/**
 * The guard prevents a second initialisation when constructors chain. The custom string buffer
 * must exist before any setter runs.
 */
public void _init() { if(_init_called) return; super._init();       FCustomValueStr=new StringBuffer();                          }
public void init() {   super.init();  FCustomValueRangeHi = -1;}
public TEnumItem(TInspList List) {super(List); _init();}
public Object _clone(){TEnumItem dest = new TEnumItem(); dest._copy(this); return dest;}
public void _copy(TEnumItem _origin){
    super._copy(_origin);
    FCustomValueRangeLo=_origin.FCustomValueRangeLo;FCustomValueRangeHi=_origin.FCustomValueRangeHi;
    FCustomValueStr.setLength(0); FCustomValueStr.append(_origin.FCustomValueStr);
    // The type assignment is copied directly, without updating TypeChangeAble as setTypeAssignment
    // would.
    FCustomValue=_origin.FCustomValue;FTypeAssignment=_origin.FTypeAssignment;
}

public InspItms.TEnumTypeAssignment FTypeAssignment = InspItms.TEnumTypeAssignment.etaBEAN_FILE;                        // place of assignment type - from bean or inserted from project file
}
