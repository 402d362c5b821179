/*
 * Holds one subroutine's definition: its source file name, start line, body lines and up to 17
 * parameter names. _clone makes a fresh instance, whose constructor supplies its own Content and
 * FileName, and _copy fills them.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

/**
 * The clone made by _copy shares the same MacroContent list with its original; Content is copied
 * into the clone's own list. FileName is copied by value.
 */
public class TSubRoutine extends TObject {
	public int FRedefLine;
	public StringBuffer FileName;
	public int LineStart;
	public TStringList Content;
	public TStringList MacroContent;
	public int ParamCount;
	public String[] paramNames;

	public TSubRoutine(){
		_init();
		// Content is created here, so Destroy frees only this list and leaves MacroContent alone.
		Content = new TStringList();
	}
	public void Destroy() {
		SysUtils.DestroyNotNil(Content); Content = null;
		super.Destroy();
	}
	public void _init(){
		if (_init_called) return;
		super._init();
		FileName = new StringBuffer();
		// The array is fixed at 17 slots, and _copy loops over the origin's length, so both arrays
		// must stay the same size.
		paramNames = new String[17];
		SYSTEM.InitArray(paramNames);
	}
	public void _copy(TSubRoutine _origin){
		FRedefLine = _origin.FRedefLine;
		FileName.setLength(0); FileName.append(_origin.FileName);
		LineStart = _origin.LineStart;
		Content.assign(_origin.Content);
		MacroContent = _origin.MacroContent;
		ParamCount = _origin.ParamCount;
		for (int i = 0, imax = _origin.paramNames.length; i < imax; ++i){
			paramNames[i] = _origin.paramNames[i];
		}
	}
	public Object _clone(){
		TSubRoutine dest = new TSubRoutine();
		dest._copy(this);
		return dest;
	}

}
