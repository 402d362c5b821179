package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.classes.ITStringListEventsListener;
import com.lorridor.runtime.classes.TStringList;

/**
 * Listener of an output list of a macro processor run. Kind 0: the error output, whose changes go
 * to errorOutputChange; kind 1: a generated code list, whose new lines get the current
 * auto-indentation (proceedAutoIndent).
 */
public class TMacroProcessor_Events implements ITStringListEventsListener
{
	private TMacroProcessor macroProcessor;
	private TStringList list;
	private int kind;

	public TMacroProcessor_Events(final TMacroProcessor macroProcessor, final TStringList list, final int kind)
	{
		this.macroProcessor = macroProcessor;
		this.list = list;
		this.kind = kind;
	}

	@Override
	public void changed()
	{
		if (kind == 0)
			macroProcessor.errorOutputChange(list);
		else
			macroProcessor.proceedAutoIndent(list);
	}
}
