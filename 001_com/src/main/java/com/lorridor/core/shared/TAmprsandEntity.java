/*
 * Holds two text buffers and a conversion flag. _copy overwrites this object's own buffers with
 * the origin's text instead of sharing them, so a clone can be edited without changing its source.
 */
package com.lorridor.core.shared;

public class TAmprsandEntity {

    public StringBuffer TxtSequence;
    public StringBuffer AmprsandId;
    public boolean ConvertToHtml;

    private void _init() {
        TxtSequence = new StringBuffer();
        AmprsandId = new StringBuffer();
    }

    public void _copy(final TAmprsandEntity _origin) {

        TxtSequence.setLength(0);
        TxtSequence.append(_origin.TxtSequence);
        AmprsandId.setLength(0);
        AmprsandId.append(_origin.AmprsandId);
        ConvertToHtml = _origin.ConvertToHtml;
    }

    public Object _clone() {
        TAmprsandEntity dest = new TAmprsandEntity();
        dest._copy(this);
        return dest;
    }

    public TAmprsandEntity() {
        _init();
    }

}
