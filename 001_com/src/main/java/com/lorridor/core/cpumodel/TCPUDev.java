/*
 * Base device object with fixed defaults for the byte-array set interface: every set query answers
 * false and the child lookup returns null, while _copy copies nothing because the class has no
 * fields.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TCPUDev extends TObject {
    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
    }

    public void _copy(TCPUDev _origin) {
    }

    public Object _clone() {
        TCPUDev dest = new TCPUDev();
        dest._copy(this);
        return dest;
    }

    public boolean contains(byte[] Dsc) {
        return false;
    }

    public boolean doesNotContain(byte[] Dsc) {
        return false;
    }

    public boolean containsYesNo(byte[] DescYes, byte[] DescNo) {
        return false;
    }

    public TStringList getChildsDev(byte[] Wanted) {
        return null;
    }

    public TCPUDev() {
        this._init();
    }

}
