/*
 * Walks a TLimitArray with an integer cursor. The constructor binds the array and puts the cursor
 * at 1, the inc, dec and set methods move it, and the getters and setters read or write From and
 * Till of the element under the cursor. _copy shares the array reference.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TPLimit extends TObject {
	int curPos; // current position rather than a pointer
	public TLimitArray c;


	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TPLimit() {
		_init();
	}

	public void _copy(TPLimit _origin) {
		curPos = _origin.curPos;

		c = _origin.c;

	}

	public Object _clone() {
		TPLimit dest = new TPLimit();
		dest._copy(this);
		return dest;
	}

// constructor
	public TPLimit(TLimitArray LimA) {
		_init();
	
	
		c = LimA;
		resetCurPos();
	}
   
	public void incCurPos() {
		curPos++;

	}

	public void decCurPos() {
		curPos--;

	}

	public void resetCurPos() {
		curPos = 1;
	}

	public int getCurPos() {
		return (curPos);
	}

	public void setCurPos(int ACurPos) {
		curPos = ACurPos;
	}

	public long getCurFrom() {
		return (c.a[curPos].From);
	}

	public long getCurTill() {
		return (c.a[curPos].Till);
	}

	
	public void setCurFrom(long AVal) {
		c.a[curPos].From = AVal;
	}

	
	public void setCurTill(long AVal) {
		c.a[curPos].Till = AVal;
	}

	public int count() {
		return (c.a.length);
	}

	public boolean hasNext() {
		// True while the cursor is below the last index: with 4 slots it is true for cursor 1 and
		// 2, and false at 3.
		if (curPos < (count() - 1)) {
			return (true);
		} else {
			return (false);
		}
	}

   
	
	}
