/*
 * Holds a component's name, icon number, class name and Java sub-package, each text in its own
 * StringBuffer.
 */
package com.lorridor.core.components;

public class TCompIdInfo {
	StringBuffer CompName;
	int Icon;
	StringBuffer ClsName;
	StringBuffer JavaSubPackg;

    private void _init() {
        CompName = new StringBuffer();
        ClsName = new StringBuffer();
        JavaSubPackg = new StringBuffer();
    }

    public TCompIdInfo() {
        _init();
    }

    /**
     * Copies text into this object's existing buffers rather than sharing the origin's, so it
     * needs the buffers that _init creates.
     */
    public void _copy(TCompIdInfo origin) {
    	this.CompName.setLength(0); this.CompName.append(origin.CompName);
		this.Icon = origin.Icon;
    	this.ClsName.setLength(0); this.ClsName.append(origin.ClsName);
    	this.JavaSubPackg.setLength(0); this.JavaSubPackg.append(origin.JavaSubPackg);
    }

    public Object _clone() {
        TCompIdInfo dest = new TCompIdInfo();
        dest._copy(this);
        return dest;
    }

}
