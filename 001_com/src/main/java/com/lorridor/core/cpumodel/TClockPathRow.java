/*
 * Holds one row of values: an icon number, three text fields (NAME, PrescVal, Hint) and an output
 * frequency. A row is built either empty or from given values, and it is copied by value through
 * _copy and _clone.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TClockPathRow extends TObject {
    public int Icon;
    public StringBuffer NAME;
    public StringBuffer PrescVal;
    public StringBuffer Hint;
    public double OutputFreq;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        this.NAME = new StringBuffer();
        this.PrescVal = new StringBuffer();
        this.Hint = new StringBuffer();
    }

    public TClockPathRow() {
        this._init();
    }

    public void _copy(TClockPathRow _origin) {
        this.Icon = (_origin).Icon;
        this.NAME.setLength(0);
        this.NAME.append((_origin).NAME);
        this.PrescVal.setLength(0);
        this.PrescVal.append((_origin).PrescVal);
        this.Hint.setLength(0);
        this.Hint.append((_origin).Hint);
        this.OutputFreq = (_origin).OutputFreq;
    }

    public Object _clone() {
        TClockPathRow dest = new TClockPathRow();
        dest._copy(this);
        return dest;
    }

    /**
     * Copies the characters of each given buffer into the row's own buffers, so later edits to the
     * caller's buffers leave the row unchanged; _init must run first because it creates those
     * buffers.
     */
    public TClockPathRow(int AIcon, StringBuffer AName, StringBuffer APrescVal, StringBuffer AHint, double OutFreq) {
        this._init();
        this.Icon = AIcon;
        this.NAME.setLength(0);
        this.NAME.append(AName);
        this.PrescVal.setLength(0);
        this.PrescVal.append(APrescVal);
        this.Hint.setLength(0);
        this.Hint.append(AHint);
        this.OutputFreq = OutFreq;
    }

}
