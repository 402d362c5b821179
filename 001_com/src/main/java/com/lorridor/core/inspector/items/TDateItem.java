/*
 * Inspector item that holds one date as a double in FDate, shows it as yyyy-MM-dd text and keeps
 * it inside an optional FMinDate..FMaxDate range. Every outside change to the date goes through
 * setDate: text entry, assign, loadItem and loadState. setDate clamps the value, beeps on
 * out-of-range input and fires do_changed. The range bounds are set directly, from storage or from
 * the min/max string setters, and a change to them does not re-clamp the current date. makeDefines
 * exposes the parts of the date as macro symbols.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;

public class TDateItem extends TInspItem{
	/**
	 * Date value in the same double form that SysUtils.Now and the storage date calls use.
	 */
	public double FDate;
	/**
	 * Range bounds are enforced only while FMinDate < FMaxDate, so equal bounds, for example both
	 * left at zero, switch clamping off.
	 */
	public double FMinDate;
	public double FMaxDate;


	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TDateItem() {
		_init();
	}
	
	public void _copy(TDateItem _origin)
	{
		super._copy((TInspItem)_origin);
		FDate=_origin.FDate;
		FMinDate=_origin.FMinDate;
		FMaxDate=_origin.FMaxDate;
	}
	public Object _clone()
	{
		TDateItem dest=new TDateItem();
		dest._copy(this);
		return dest;
	}

	public TDateItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void init()
	{
		super.init();
		FEditSignFlags=1;
		// A new item starts at the current date and time, so getText shows today.
		FDate=SysUtils.Now();
	}

	public void assign(TPersistent Source)
	{
		TDateItem Item = null;
		super.assign(Source);
		// The range is copied before setDate, so the source's value is clamped against the
		// source's own bounds.
		if (Source instanceof TDateItem) {
			Item = (TDateItem)Source;
			FMinDate = Item.FMinDate;
			FMaxDate = Item.FMaxDate;
			setDate(Item.FDate);
		}
	}

	public String getText()
	{
		return SysUtils.FormatDateTime_JavaFormat("yyyy-MM-dd",this.FDate).toString();
	}

	public void setText(String NewText)
	{
		try {
			// Unparseable text leaves FDate unchanged; the exception is printed only in debug
			// mode.
			setDate(Utils_Convert.strXmlToDate(NewText.toString())); //datetime format
		} catch(Exception _e) {
			if(PEDebug.isFSLdebug())_e.printStackTrace();
		}
		
	}

	public void loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);
		// The date is clamped against the range held before MinDate and MaxDate are read on the
		// next lines.
		setDate(Strg.loadDate("Date",FDate,1));
		FMinDate=Strg.loadDate("MinDate",FMinDate,1);
		FMaxDate=Strg.loadDate("MaxDate",FMaxDate,1);
	}

	public void saveItem(TAbstractStorage Strg, int options)
	{
		super.saveItem(Strg, options);
		Strg.saveDate("Date",FDate,1);
		Strg.saveDate("MinDate",FMinDate,1);
		Strg.saveDate("MaxDate",FMaxDate,1);
	}

	public void loadState(TAbstractStorage Strg, int options)
	{
		super.loadState(Strg, options);
		// Only the date belongs to state; the range is item configuration written by saveItem.
		setDate(Strg.loadDate("Date",FDate,1));
	}

	public void saveState(TAbstractStorage Strg, int options)
	{
		super.saveState(Strg, options);
		Strg.saveDate("Date",FDate,1);
	}

	public void setDate(double Date)
	{
		// Setting the current value again does nothing, so do_changed fires only on a real change.
		// Example: with a range of 10..20, passing 25 stores 20 and beeps.
		if (Date != FDate) {
			if (FMinDate < FMaxDate) {
				if (Date < FMinDate) {
					Date = FMinDate;
					Insp.errorBeep(FList.PE_Sts);
				} else if (Date > FMaxDate) {
					Date = FMaxDate;
					Insp.errorBeep(FList.PE_Sts);
				}
			}
			FDate = Date;
			do_changed();
		}
	}

    public void makeDefines(TMP_Bindings mpBinding)
	{
		StringBuffer Smb = new StringBuffer();
		super.makeDefines(mpBinding);
		// A symbol starting with '_' gives an empty prefix, so the defines are plain Day, Month
		// and so on. Otherwise a symbol D gives DDay, DMonth and the rest.
		if ((FSymbol.length() > 0) && (FSymbol.charAt(0) == '_'))
			Smb.setLength(0);
		else {
			Smb.setLength(0); Smb.append(FSymbol);
		}
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "Day").toString(),SysUtils.FormatDateTime_JavaFormat("d", FDate).toString());
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "Month").toString(),SysUtils.FormatDateTime_JavaFormat("M", FDate).toString());
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "MonthShort").toString(),SysUtils.FormatDateTime_JavaFormat("MMM", FDate).toString());
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "MonthLong").toString(),SysUtils.FormatDateTime_JavaFormat("MMMM", FDate).toString());
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "Year").toString(),SysUtils.FormatDateTime_JavaFormat("yyyy", FDate).toString());
		// Takes the low 16 bits of SysUtils.DayOfWeek and subtracts one, so a returned 1 becomes
		// "0".
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "DayOfWeek").toString(),String.valueOf(( SysUtils.DayOfWeek(FDate) & 0xFFFF )-1));
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "DayOfWeekShort").toString(),SysUtils.FormatDateTime_JavaFormat("EEE", FDate).toString());
		mpBinding.addDefine(new StringBuffer().append(Smb ).append( "DayOfWeekLong").toString(),SysUtils.FormatDateTime_JavaFormat("EEEE", FDate).toString());
	}

	public String getMinDateValue()
	{
		return SysUtils.FormatDateTime_JavaDefaultDateFormat(FMinDate).toString();
	}

	public void setMinDateValue(StringBuffer NewDate)
	{
		try{
			// On a parse failure the old bound is kept and the user hears an error beep; FDate is
			// not re-clamped either way.
			FMinDate = SysUtilsReplacement.strToDateFormat(NewDate.toString(),SysUtilsReplacement.DateStringFormat.dateFormatJavaDefault);
		} catch(Exception _e) {
			if(PEDebug.isFSLdebug())_e.printStackTrace();
			Insp.errorBeep(FList.PE_Sts);
		}
	}

	public String getMaxDateValue()
	{
		return SysUtils.FormatDateTime_JavaDefaultDateFormat(FMaxDate).toString();
	}

	public void setMaxDateValue(StringBuffer NewDate)
	{
		try{
			FMaxDate = SysUtilsReplacement.strToDateFormat(NewDate.toString(),SysUtilsReplacement.DateStringFormat.dateFormatJavaDefault);
		}
		catch(Exception _e){
			if(PEDebug.isFSLdebug())_e.printStackTrace();
			Insp.errorBeep(FList.PE_Sts);
		}
	}
}
