/*
 * Holds the drawing data of one CPU package as plain public fields, with no behaviour beyond
 * copying; _copy overwrites each field with the value from another lookup, so a caller can take
 * over a whole package description in one call.
 */
package com.lorridor.core.pe;

/**
 * Look of a CPU package: package type and size, chamfers, pin counts and geometry, position of
 * pin 1 and of the sign. Dimensions are in the units of the CPU database.
 */
public class TCpuLookup extends com.lorridor.runtime.system.TObject {

    /**
     * Until a caller sets them, the package is classic with pin 1 at the edge on the up side and
     * the sign on the up side, while the float and int fields start at 0 and ClockNumbering at
     * false.
     */
    public IOTypes.TPackageType PcgType = IOTypes.TPackageType.ptCLASSIC;
    public float PcgWidth;
    public float PcgHeight;
    public float PcgLT;
    public float PcgLB;
    public float PcgRT;
    public float PcgRB;
    public int NPinsHoriz;
    public int NPinsVert;
    public float PinLen;
    public float PinWdth;
    public float Pin2PinHoriz;
    public float Pin2PinVert;
    public float Pin2EdgeHoriz;
    public float Pin2EdgeVert;
    public boolean ClockNumbering;
    public IOTypes.TOrientation Pin1_Side = IOTypes.TOrientation.orUP;
    public IOTypes.TPin1Position Pin1_Pos = IOTypes.TPin1Position.ppEDGE;
    public IOTypes.TOrientation Sign_Side = IOTypes.TOrientation.orUP;
    public float Sign_Size;

    public TCpuLookup() {
        _init();
    }

    /**
     * Every field is a primitive or an enum constant, so plain assignment leaves this object
     * sharing nothing mutable with _origin.
     */
    public void _copy(TCpuLookup _origin) {
        PcgType = _origin.PcgType;
        PcgWidth = _origin.PcgWidth;
        PcgHeight = _origin.PcgHeight;
        PcgLT = _origin.PcgLT;
        PcgLB = _origin.PcgLB;
        PcgRT = _origin.PcgRT;
        PcgRB = _origin.PcgRB;
        NPinsHoriz = _origin.NPinsHoriz;
        NPinsVert = _origin.NPinsVert;
        PinLen = _origin.PinLen;
        PinWdth = _origin.PinWdth;
        Pin2PinHoriz = _origin.Pin2PinHoriz;
        Pin2PinVert = _origin.Pin2PinVert;
        Pin2EdgeHoriz = _origin.Pin2EdgeHoriz;
        Pin2EdgeVert = _origin.Pin2EdgeVert;
        ClockNumbering = _origin.ClockNumbering;
        Pin1_Side = _origin.Pin1_Side;
        Pin1_Pos = _origin.Pin1_Pos;
        Sign_Side = _origin.Sign_Side;
        Sign_Size = _origin.Sign_Size;
    }
}
