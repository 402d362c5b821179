/*
 * Describes one macro of a PESL module as a project node: its method name, hint lines, parameter
 * descriptions and result hint, linked to the owning TPESLModuleInfo. It can be copied, compared
 * with another macro into readable mismatch text, and rendered as an HTML hint.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TPrjNamedNodeNoId;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TPESLMacroInfo	extends TPrjNamedNodeNoId {
	public TPESLModuleInfo								PESLModule;
	public StringBuffer								Method;
	public TStringList								HintLines;
	public TStringList								Params;
	public StringBuffer								ResultHint;

	@Override
	public void _init(){
		if (_init_called) return;
		super._init();
		Method = new StringBuffer();
		ResultHint = new StringBuffer();
	}
	public TPESLMacroInfo() {
		this._init();
	}
	/**
	 * Shares HintLines and Params with the origin. Assign, by contrast, fills lists of its own.
	 */
	public void _copy(final TPESLMacroInfo _origin){
		super._copy(_origin);
		PESLModule = _origin.PESLModule;
		Method.setLength(0);
		Method.append(_origin.Method);
		HintLines = _origin.HintLines;
		Params = _origin.Params;
		ResultHint.setLength(0);
		ResultHint.append(_origin.ResultHint);
	}
	@Override
	public Object _clone(){
		final TPESLMacroInfo dest = new TPESLMacroInfo();
		dest._copy(this);
		return dest;
	}

	/**
	 * PE_Sts is passed to the base node. The module must be non-null, and the node type is set to
	 * ntPESL_MACRO.
	 */
	public TPESLMacroInfo(final TPE_Sts PE_Sts, final TPESLModuleInfo APESLModule){
		super(PE_Sts);
		_init();
		DelphiSystem.Assert(APESLModule != null, "TPESLMacroInfo.create: ((APESLModule) <> nil)");
		NodeType = Cnfgrtns.TNodeType.ntPESL_MACRO;
		PESLModule = APESLModule;
	}

	@Override
	public void Destroy(){
		SysUtils.DestroyNotNil(HintLines);
		HintLines = null;
		SysUtils.DestroyNotNil(Params);
		Params = null;
		super.Destroy();
	}

	/**
	 * Copies method, hints, parameters and result hint by content into this object's own lists,
	 * creating or releasing them so that their null-ness matches Macro. PESLModule and the base
	 * node fields are not touched.
	 */
	public void Assign(final TPESLMacroInfo Macro) {
		Method.setLength(0); Method.append(Macro.Method);
		if (Macro.HintLines != null) {
			if (HintLines == null) HintLines = new TStringList();
			HintLines.assign(Macro.HintLines);
		} else {
			SysUtils.DestroyNotNil(HintLines);
			HintLines = null;
		}
		if (Macro.Params != null) {
			if (Params == null) Params = new TStringList();
			Params.assign(Macro.Params);
		} else {
			SysUtils.DestroyNotNil(Params);
			Params = null;
		}
		ResultHint.setLength(0); ResultHint.append(Macro.ResultHint);
	}

	/**
	 * Returns an empty string when the macros match. Otherwise it returns mismatch sentences in
	 * the order name, hint, parameters, result.
	 */
	public String compareWith(final TPESLMacroInfo Macro) {
		StringBuilder Result;
		int Ind;
		String TmpStr1;
		String TmpStr2;
		int ParamCount;
		int MacroParamCount;

		Result = new StringBuilder();
		Ind = 0;
		TmpStr1 = "";
		TmpStr2 = "";

		DelphiSystem.Assert(Macro != null, "TPESLMacroInfo.compareWith: ((Macro) <> nil)");
		Result.setLength(0);
		if (!new String(Method).contentEquals(Macro.Method)) Result.append("Macro name does not match. ");

		// If only one side has hint lines, that is a definition mismatch. If both have them, their
		// whole texts are compared.
		if (((HintLines != null?1:0) ^ (Macro.HintLines != null?1:0)) != 0) { // xor
			Result.append("Macro hint does not match (definition)");
		}
		else {
			if (HintLines != null) {
				TmpStr1 = HintLines.getTextStr();
				TmpStr2 = Macro.HintLines.getTextStr();
				if (!TmpStr1.contentEquals(TmpStr2))
				{
					Result.append("Macro hint does not match: ");
					Result.append("\"");
					Result.append(TmpStr1);
					Result.append("\" / \"");
					Result.append(TmpStr2);
					Result.append("\"");
					Result.append(". ");
				}
			}
		}

		// a missing parameter list counts as no parameters
		ParamCount = Params != null ? Params.count() : 0;
		MacroParamCount = Macro.Params != null ? Macro.Params.count() : 0;
		if (ParamCount == MacroParamCount) {
			// Parameters are checked from last to first. Differences at positions 1 and 3
			// therefore report "Macro 3. parameter" before "Macro 1. parameter".
			Ind = ParamCount;
			while (Ind > 0) {
				Ind--;
				if (!Params.get(Ind).contentEquals(Macro.Params.get(Ind))) {
					Result.append("Macro ");
					Result.append(String.valueOf(Ind+1));
					Result.append(". parameter does not match. ");
				}
			}
		}
		else Result.append("Number of macro parameters does not match. ");

		if (!new String(ResultHint).contentEquals(Macro.ResultHint)) Result.append("Macro result does not match. ");
		return Result.toString();
	}

	/**
	 * Builds the HTML hint in three parts: the hint lines joined by single spaces, then a
	 * parameter list or "Parameters: none", then the result hint appended as is.
	 */
	public String getLongHtmlHint() {
		StringBuilder Result;
		int Ind;
		int MacroParamCount;

		Result = new StringBuilder();
		Ind = 0;
		MacroParamCount = 0;

		Result.setLength(0);
		Result.append("<html>");
		if (HintLines != null) {
			for (Ind = 0; Ind <= HintLines.count() - 1; Ind++) {
				// Result always starts with "<html>", so even the first line gets a leading space,
				// while a line after one ending in a space gets none. For example, "a " and "b"
				// give "<html> a b".
				if (Result.length() != 0)
					if (Result.charAt(Result.length() - 1) != ' ') Result.append(' ');
				Result.append(HintLines.get(Ind));
			}
		}

		if (Params != null && Params.count() > 0) {
			MacroParamCount = Params.count();
			Result.append("<p/>Parameter:<ul>");
			for (Ind = 0; Ind <= MacroParamCount - 1; Ind++) {
				Result.append("<li>");
				Result.append(Params.get(Ind));
				Result.append("</li>");
			}
			Result.append("</ul>");
		}
		else Result.append("<p/>Parameters: none");

		Result.append("<p/>Result: ");
		Result.append(ResultHint);

		return Result.toString();
	}

}
