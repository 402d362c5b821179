/*
 * Holds a time of day as a fraction of a day, optionally clamped to a minimum and maximum, and
 * shows it as text in one of several 12 or 24 hour formats. Every change of the time goes through
 * setTime, which clamps it, beeps on out-of-range input and calls do_changed only when the value
 * differs. loadItem and saveItem store the time, range and format, while loadState and saveState
 * store only the time. makeDefines publishes the hour, minute and second as macro defines.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

//
// Simplest time inspector item
//
public class TTimeItem extends TInspItem
{
	// Properties
	public  double FMinTime;
	/**
	 * The range is enforced only while FMinTime is below FMaxTime, so equal limits such as both
	 * zero disable clamping.
	 */
	public  double FMaxTime;
	public  double FTime;
	public  InspItms.TTimeFormat FTimeFormat  = InspItms.TTimeFormat.BY_COMPUTER_LONG ;
	/**
	 * invalidate is called only when the format actually changes.
	 */
	public  void setTimeFormat( InspItms.TTimeFormat value ) { if( FTimeFormat != value ) {FTimeFormat=value;invalidate();} }
	public  InspItms.TTimeFormat getTimeFormat() { return FTimeFormat; }

	// Init
	public void _init()
	{
		// Repeated calls return early, so the superclass is initialised once.
		if ( _init_called ) return;
		super._init();
	}

	// Constructors
	public TTimeItem() { _init(); }

	// Copy
	public void _copy(TTimeItem _origin)
	{
		super._copy(_origin);
		FMinTime = _origin.FMinTime;
		FMaxTime = _origin.FMaxTime;
		FTime = _origin.FTime;
		FTimeFormat = _origin.FTimeFormat;
	}

	// Clone
	public Object _clone()
	{
		TTimeItem dest = new TTimeItem();
		dest._copy(this);
		return dest;
	}

	public TTimeItem(TInspList List) { super(List); _init(); }

	// Standard methods
	public  void init() { super.init(); FTime = SYSTEM.Frac( SysUtils.Now() ); }
	public  void assign(TPersistent Source)
	{
		TTimeItem Item = null;
		// Source
		super.assign(Source);
		if (Source instanceof TTimeItem)
		{
			Item = (TTimeItem) Source;
			// The limits are copied before setTime so that the incoming time is clamped against
			// the source's range and raises a change notification.
			FMinTime = Item.FMinTime;
			FMaxTime = Item.FMaxTime;
			setTime (Item.FTime);
		}
	}

	// Standard inspector item methods
	public String getText()
	{
		StringBuffer Result = new StringBuffer();

		// Example: FTime 0.75 is 18:00, which gives "18:00" for HH_MM; the 12 hour formats pass
		// their result through LowerCase.
		switch (FTimeFormat) {

			// 12 hrs time style, PM and AM in lower case
			case BY_COMPUTER_LONG:
				Result.setLength(0);
				Result.append(SysUtils.LowerCase(SysUtils.FormatDateTime_JavaFormat("hh:mm:ss aa", FTime)));
				break;

			// 12 hrs time style, PM and AM in lower case
			case BY_COMPUTER_SHORT:
				Result.setLength(0);
				Result.append(SysUtils.LowerCase(SysUtils.FormatDateTime_JavaFormat("hh:mm aa", FTime)));
				break;

			// Time is displayed in the 24 hr format
			case HH_MM:
				Result.setLength(0);
				Result.append(SysUtils.FormatDateTime_JavaFormat("HH:mm", FTime));
				break;

			// Time is displayed in the 24 hr format
			case HH_MM_SS:
				Result.setLength(0);
				Result.append(SysUtils.FormatDateTime_JavaFormat("HH:mm:ss", FTime));
				break;

			// Time is displayed in the 24 hr format with milliseconds
			case HH_MM_SS_100:
				Result.setLength(0);
				// Milliseconds follow a colon rather than a dot, so 0.5 gives "12:00:00:000".
				Result.append(SysUtils.FormatDateTime_JavaFormat("HH:mm:ss:SSS", FTime));
				break;

			// 12 hrs format
			case T12_MM:
				Result.setLength(0);
				Result.append(SysUtils.LowerCase(SysUtils.FormatDateTime_JavaFormat("hh:mm aa", FTime)));
				break;

			// 12 hrs format
			case T12_MM_SS:
				Result.setLength(0);
				Result.append(SysUtils.LowerCase(SysUtils.FormatDateTime_JavaFormat("hh:mm:ss aa", FTime)));
				break;

			default:
				DelphiSystem.Assert(false, "Internal error: Unknown time format");
				break;
		}
		return Result.toString();
	}

	public  void setText( String NewText )
	{
		try {
			// Unparsable text is swallowed and FTime stays as it was; the stack trace is printed
			// only in debug mode.
			setTime( SysUtils.StrToTime( NewText.toString() ) );
		} catch (Exception _e) {
			if (PEDebug.isFSLdebug()) {
				_e.printStackTrace();
			}
		}
	}

	// Load/saves etc.
	public  void loadItem(TAbstractStorage Strg)
	{
		// Forward
		super.loadItem(Strg);
		// Current values serve as defaults for missing keys; the time is clamped against the range
		// held before MinTime and MaxTime are reloaded.
		setTime( Strg.loadReal( "Time", FTime) );
		FMinTime = Strg.loadReal( "MinTime", FMinTime);
		FMaxTime = Strg.loadReal( "MaxTime", FMaxTime);
		// An unrecognised or empty name keeps the current format.
		setTimeFormat( Utils_Text.string2enum( Strg.loadString("TimeFormat",""), InspItms.TIME_FORMATS, FTimeFormat) );
	}
	public  void saveItem(TAbstractStorage Strg)
	{
		// Forward
		super.saveItem(Strg);
		Strg.saveReal( "Time", FTime);
		Strg.saveReal( "MinTime", FMinTime);
		Strg.saveReal( "MaxTime", FMaxTime);
		// The name is looked up by ordinal, so TIME_FORMATS must list names in the enum's order.
		Strg.saveString( "TimeFormat", InspItms.TIME_FORMATS[FTimeFormat.ordinal()].toString());
	}
	public  void loadState(TAbstractStorage Strg)
	{
		super.loadState(Strg);
		// State carries only the time; range and format come from loadItem.
		setTime( Strg.loadReal( "Time", FTime) );
	}
	public  void saveState(TAbstractStorage Strg)
	{
		super.saveState(Strg);
		Strg.saveReal( "Time", FTime);
	}

	// Time set
	public  void setTime( double ATime )
	{
		// Check changes
		if( ATime != FTime )
		{
			// Check ranges
			if( FMinTime < FMaxTime )
			{
				// Example: with range 0.25 to 0.5, a value of 0.6 is stored as 0.5 and the item
				// beeps.
				if( ATime < FMinTime ) { ATime=FMinTime; Insp.errorBeep ( FList.PE_Sts ); }
				else if( ATime > FMaxTime ) { ATime=FMaxTime; Insp.errorBeep ( FList.PE_Sts ); }
			}
			FTime=ATime;
			do_changed();
		}
	}

	// Make defines
	public void makeDefines()
	{
		StringBuffer Smb =  new StringBuffer();
		// A symbol starting with an underscore drops the prefix, giving bare names such as "Hour".
		if( FSymbol.length() > 0 && FSymbol.charAt(0) == '_' ) Smb.setLength( 0 );
		else { Smb.setLength(0); Smb.append( FSymbol ); }
		// The unpadded patterns turn 18:05:09 into Hour 18, Min 5 and Sec 9.
		TMacroProcessor MP = (TMacroProcessor)( FList.PE_Sts.MP );
		{
		TMacroProcessor MPTmp=MP;

			// Add the time defines
			MPTmp.addPrgDefine( Smb+"Hour", SysUtils.FormatDateTime_JavaFormat("H",FTime)  );
			MPTmp.addPrgDefine( Smb+"Min",  SysUtils.FormatDateTime_JavaFormat("m",FTime)  );
			MPTmp.addPrgDefine( Smb+"Sec",  SysUtils.FormatDateTime_JavaFormat("s",FTime)  );
		} // Add the time defines
	}


	// Minimal time as text
	public String getMinTimeValue() { return SysUtils.FormatDateTime_JavaDefaultTimeFormat(FMinTime); }
	public  void setMinTimeValue(StringBuffer NewTime) {
		try {
			// On a parse failure the item beeps and the minimum stays as it was; the current time
			// is not re-clamped against a new limit.
			FMinTime=SysUtilsReplacement.strToTime_JavaDefaultFormat(NewTime.toString());
		} catch (Exception _e) {
			if (PEDebug.isFSLdebug()) {
				_e.printStackTrace();
			}
			Insp.errorBeep(FList.PE_Sts);
		}
	}

	// Maximal time as text
	public String getMaxTimeValue() { return SysUtils.FormatDateTime_JavaDefaultTimeFormat(FMaxTime); }
	public  void setMaxTimeValue(StringBuffer NewTime) {
		try {
			// This mirrors setMinTimeValue for the upper limit.
			FMaxTime=SysUtilsReplacement.strToTime_JavaDefaultFormat(NewTime.toString());
		} catch (Exception _e) {
			if (PEDebug.isFSLdebug()) {
				_e.printStackTrace();
			}
			Insp.errorBeep(FList.PE_Sts);
		}
	}
}
