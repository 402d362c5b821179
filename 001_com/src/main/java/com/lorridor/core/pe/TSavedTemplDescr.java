/*
 * Adds a peripheral-mode string and a multi-line comment list to the component record. Its copy,
 * load and save steps handle these two fields after the inherited ones.
 */
package com.lorridor.core.pe;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TSavedTemplDescr extends TSavedCompDescr {
	public StringBuffer PrphMode;
	
	public TStringList Comment;
	
	public TSavedTemplDescr() {
		_init();
	}

	@Override
	public Object _clone() {
		TSavedTemplDescr dest = new TSavedTemplDescr();
		dest._copy(this);
		return dest;
	}

	/**
	 * PrphMode and Comment are copied by value into this object's own buffer and list.
	 */
	public void _copy(TSavedTemplDescr _origin) {
		super._copy(_origin);
		
		PrphMode.setLength(0); PrphMode.append(_origin.PrphMode);
		// _init does not create Comment, so it stays null until it is loaded or copied from a
		// record that has one.
		Comment = _origin.Comment == null ? null : new TStringList();
		if (Comment != null) Comment.assign(_origin.Comment);
	}

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
		
		PrphMode = new StringBuffer();
	}

	public TSavedTemplDescr(TPE_Sts PE_Sts) {
		super(PE_Sts);
		_init();
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(Comment); Comment = null;
	    super.Destroy();
	}

	@Override
	public void loadState(TAbstractStorage Strg) {
	    String Value;

	    super.loadState(Strg);
	    Value = Strg.loadString("PrphMode", PrphMode.toString()); PrphMode.setLength(0); PrphMode.append(Value);
	    if (Strg.isCorrectName("Comment")) {
	       if (Comment == null) Comment = new TStringList();
	       Strg.loadText("Comment", Comment);
	    }
	    else if (Comment != null) Comment.clear();
	}

	@Override
	public void saveState(TAbstractStorage Strg) {
	    super.saveState(Strg);
	    Strg.saveString("PrphMode", PrphMode.toString());
	    if (Comment != null) Strg.saveText("Comment", Comment);
	}

}
