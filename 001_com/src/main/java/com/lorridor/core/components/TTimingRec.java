/*
 * A timing entry with text, a source defaulting to srcTIME, a value starting at -1 and an optional
 * MainClock, chained into a singly linked list through Next. destroyAll releases the rest of the
 * chain before this entry, and _copy shares the chain rather than duplicating it.
 */
package com.lorridor.core.components;

import com.lorridor.runtime.system.TObject;

public class TTimingRec extends TObject {
	public void _init() { if (_init_called) return;
	super._init();
	Text = new StringBuffer();
	}
	public void _copy(TTimingRec _origin) {
		Text.setLength(0); Text.append(_origin.Text);
		Source = _origin.Source;
		Value = _origin.Value;
		MainClock = _origin.MainClock;
		Next = _origin.Next;
	}
	public Object _clone() {
		TTimingRec dest = new TTimingRec();
		dest._copy(this);
		return dest;
	}
	public TTimingRec() { _init();
	Value = -1;
		Text.setLength(0);
		Source = Cmpnts.TTimingSource.srcTIME;
		MainClock = null;
	}
	public void destroyAll() {
		if (Next != null) Next.destroyAll();
		super.Destroy();
	}

	public StringBuffer Text;
	public Cmpnts.TTimingSource Source = Cmpnts.TTimingSource.srcTIME;
	public double Value;
	public TTimingRec MainClock;
	public TTimingRec Next;

}
