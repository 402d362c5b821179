/*
 * Holds a time of day as a fraction of a day in FTime, with an optional clamping range
 * FMinTime..FMaxTime and a display format. Incoming values from setText, setRequiredValue, assign,
 * loadItem and loadState all pass through setTime, so clamping and change notification apply to
 * each. saveItem and saveState write the values back under the same keys. getText renders FTime in
 * the chosen format, and makeDefines publishes hour, minute and second to the macro bindings.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimeItem;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.Date;

import mhc.runtime.pas.SYSTEM;

public class TTimeItem extends TInspItem implements IPEInspectorTimeItem {
	/**
	 * The bounds are day fractions. Clamping applies only when FMinTime < FMaxTime, so equal
	 * bounds, such as both left at 0, disable it.
	 */
	public double FMinTime;
	public double FMaxTime;
	public double FTime;
	public InspItms.TTimeFormat FTimeFormat = InspItms.TTimeFormat.BY_COMPUTER_LONG;
	
	public void _init() {
		if(_init_called) return;
		super._init();
	}

	public TTimeItem() { 
		_init();
	}

	public void _copy(TTimeItem _origin) {
		super._copy(_origin);
		FMinTime = _origin.FMinTime; 
		FMaxTime = _origin.FMaxTime; 
		FTime = _origin.FTime;
		FTimeFormat = _origin.FTimeFormat;
	}

	public Object _clone() {
		TTimeItem dest=new TTimeItem();
		dest._copy(this);
		return dest;
	}
	
	public TTimeItem(TInspList AList) {
		super(AList);
		_init();

	}

	public void init() {//override
		super.init();
		// Frac keeps only the time part of the current date-time, e.g. 45000.75 becomes 0.75,
		// which is 18:00.
		FTime= SYSTEM.Frac(SysUtilsReplacement.now());
	}

	public void assign(TPersistent Source) {//override
		super.assign(Source);
		if (Source instanceof TTimeItem) {
			TTimeItem Item=(TTimeItem)Source;
			FMinTime= Item.FMinTime;
			FMaxTime= Item.FMaxTime;
			// The bounds are copied first so that setTime clamps against the source's range.
			setTime(Item.FTime);
		}
	}

	/**
	 * The long and T12_MM_SS formats share the 12-hour pattern with seconds, and the short and
	 * T12_MM formats share it without. The result is lower-cased, so the am/pm marker comes out in
	 * lower case.
	 */
	public String getText() {
		switch (FTimeFormat) {
		case HH_MM: 
			return SysUtilsReplacement.formatDateTime_JavaFormat("HH:mm", FTime );
		case HH_MM_SS:
			return SysUtilsReplacement.formatDateTime_JavaFormat("HH:mm:ss", FTime );
		case HH_MM_SS_100:
			return SysUtilsReplacement.formatDateTime_JavaFormat("HH:mm:ss:SSS", FTime );
		case BY_COMPUTER_LONG:
			return SysUtilsReplacement.lowerCase(SysUtilsReplacement.formatDateTime_JavaFormat("hh:mm:ss aa", FTime));
		case T12_MM_SS:
			return SysUtilsReplacement.lowerCase(SysUtilsReplacement.formatDateTime_JavaFormat("hh:mm:ss aa", FTime));
		case T12_MM:
			return SysUtilsReplacement.lowerCase(SysUtilsReplacement.formatDateTime_JavaFormat("hh:mm aa", FTime));
		case BY_COMPUTER_SHORT:
			return SysUtilsReplacement.lowerCase(SysUtilsReplacement.formatDateTime_JavaFormat("hh:mm aa", FTime));
		default: 
			// After the assertion, control falls through to the empty-string return.
			DelphiSystem.Assert(false,"Internal error: Unknown time format");
		}
		return "";
	}

	/**
	 * Always 24-hour with seconds, whatever FTimeFormat is.
	 */
	protected String getTextForReqValue(){ //override
		return SysUtilsReplacement.formatDateTime_JavaFormat("HH:mm:ss", FTime ); 
	}

	/**
	 * A parse error is only logged, and FTime keeps its value.
	 */
	public void setText(String NewText){ //override;
		try {
            setTime(SysUtilsReplacement.strToTime(NewText));
        }
        catch (Exception e) {
    		PEDebug.printStackTraceForDebug(e);
        }
    }
      
	/**
	 * Returns an empty string on success, or the exception's message as the error text.
	 */
	protected String 	setRequiredValue(String value) {
	    try {
            setTime(SysUtilsReplacement.strToTime(value));                    
            return "";
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
	}

	public void loadItem(TAbstractStorage Strg) { //override
		super.loadItem(Strg);
		// Time is loaded before MinTime and MaxTime, so setTime clamps against the range held
		// before this load.
		setTime(Strg.loadReal("Time",FTime));
		FMinTime = Strg.loadReal("MinTime",FMinTime);
		FMaxTime = Strg.loadReal("MaxTime",FMaxTime);
		// The stored name is mapped back to the enum, and the current format is kept if it is
		// unknown or absent.
		setTimeFormat(Utils_Text.string2enum(Strg.loadString("TimeFormat", ""), InspItms.TIME_FORMATS, FTimeFormat));
	}

	public void saveItem(TAbstractStorage Strg, int options) { //override
		super.saveItem(Strg,options);
		Strg.saveReal("Time",FTime);
		Strg.saveReal("MinTime",FMinTime);
		Strg.saveReal("MaxTime",FMaxTime);
		Strg.saveString("TimeFormat", InspItms.TIME_FORMATS[FTimeFormat.ordinal()].toString());
	}
	
	public void loadState(TAbstractStorage strg, int options) {//override
		super.loadState(strg,options);
		setTime(strg.loadReal("Time",FTime));
	}
	
	public void saveState(TAbstractStorage Strg, int options){//override
		super.saveState(Strg,options);
		Strg.saveReal("Time",FTime);
	}	

	public double getTime(){
		return FTime;
	} 

	// clamps the new time into [FMinTime, FMaxTime] when that range is valid
	public void setTime(double ATime){
	  // An unchanged value returns here without do_changed. Example: with min 0.25 (06:00) and max
	  // 0.75 (18:00), 0.8 becomes 0.75 and an error beep sounds.
	  if (ATime!=FTime) {
	    if (FMinTime<FMaxTime) {
	      if (ATime<FMinTime) {
	        ATime = FMinTime;
	        Insp.errorBeep(FList.PE_Sts);
	      }
	      else if(ATime>FMaxTime) {
	        ATime = FMaxTime;
	        Insp.errorBeep(FList.PE_Sts);
	      }
      }
	    FTime = ATime;
	    do_changed();
	  }
	}

	public void makeDefines(TMP_Bindings mpBinding){//override;
		String Smb;
		// A symbol starting with '_' drops the prefix, so the defines are plainly Hour, Min and
		// Sec.
		if( (FSymbol.length()>0) && (FSymbol.charAt(0)=='_') ) Smb = "";
		else Smb = getSymbol();
		// The patterns H, m and s are unpadded, e.g. 0.5 gives "12", "0" and "0".
		mpBinding.addDefine( Smb+"Hour",
				SysUtilsReplacement.formatDateTime_JavaFormat("H", FTime)
				);
		mpBinding.addDefine( Smb+"Min",
				SysUtilsReplacement.formatDateTime_JavaFormat("m", FTime)
				);
		mpBinding.addDefine( Smb+"Sec",
				SysUtilsReplacement.formatDateTime_JavaFormat("s", FTime)
				);
	}
	
	public String getMinTimeValue(){
		return SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat( FMinTime );
	}

	public void setMinTimeValue(String NewTime){
		try {
            // On a parse failure FMinTime is unchanged and a beep sounds. It is not checked
            // against FMaxTime, and FTime is not re-clamped.
            FMinTime = SysUtilsReplacement.strToTime_JavaDefaultFormat(NewTime); 
        }
        catch (Exception e) {
    		PEDebug.printStackTraceForDebug(e);
    		Insp.errorBeep(FList.PE_Sts);
        }
	}

	@Deprecated
	public void setMinTimeValue(StringBuffer sb){
		setMinTimeValue(sb.toString()); 
	}
	

	public String getMaxTimeValue(){
		return SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat( FMaxTime );
	}

	public void setMaxTimeValue(String NewTime){
		try {
           FMaxTime = SysUtilsReplacement.strToTime_JavaDefaultFormat(NewTime); 
       }
       catch (Exception e) {
    		PEDebug.printStackTraceForDebug(e);
    		Insp.errorBeep(FList.PE_Sts);
       }
	}
	
	@Deprecated
	public void setMaxTimeValue(StringBuffer sb){
		setMaxTimeValue(sb.toString()); 
	}

	public void setTimeFormat( InspItms.TTimeFormat aFormat) {
		if( FTimeFormat != aFormat) {
		  FTimeFormat = aFormat;
		  // Redraws the item in the new format.
		  invalidate();
		}
	}
	
	public InspItms.TTimeFormat getTimeFormat() {
		return FTimeFormat;
	}
	
	public Date getJavaTime() {
		// Converts the day-fraction value to a Calendar, then takes its Date.
		return SysUtilsReplacement.convertTDateTimeToCalendar(FTime).getTime();
	}
	
}
