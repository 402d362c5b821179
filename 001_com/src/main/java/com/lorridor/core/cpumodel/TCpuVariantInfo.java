/*
 * Holds the parameters of one CPU variant: internal memory sizes, clock ranges, multiplier and
 * divider widths and values, several min/max limits, an optional special array and a lookup
 * object. _init creates the memory-size and lookup objects, which _copy and Assign then fill in
 * place. Both copy every scalar, but _copy shares the origin's fcviSpecArr object, while Assign
 * copies its contents into an array this object owns, which Destroy releases.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TCpuVariantInfo extends TObject 
{
    public TCpuInternalMemorySizes fcviIntMemSizes;
    public double fcviMinClock;
    public double fcviMaxClock;
    public double fcviMinClockLow;
    public double fcviMaxClockLow;
    public double fcviMaxOutputClock;
    public int fcviMultWidth;
    public long fMultVal;
    public int fcviDivWidth;
    public long fDivVal;
    public int fcviTStoreMin;
    public int fcviTStoreMax;
    public int fcviTWorkMin;
    public int fcviTWorkMax;
    public float fcviPowMin;
    public float fcviPowMax;
    public TSpecialArray fcviSpecArr;
    public TCpuLookup fcviCpuLookup;

/**
 * Creates the two sub-objects that _copy and Assign copy into, so they must exist before either is
 * called.
 */
public void _init()
{
    if(_init_called) return;

    super._init();
    fcviIntMemSizes = new TCpuInternalMemorySizes();
    fcviCpuLookup = new TCpuLookup();
}

public void _copy(TCpuVariantInfo _origin)
{
    fcviIntMemSizes._copy(_origin.fcviIntMemSizes);
    fcviMinClock = _origin.fcviMinClock;
    fcviMaxClock = _origin.fcviMaxClock;
    fcviMinClockLow = _origin.fcviMinClockLow;
    fcviMaxClockLow = _origin.fcviMaxClockLow;
    fcviMaxOutputClock = _origin.fcviMaxOutputClock;
    fcviMultWidth = _origin.fcviMultWidth;
    fMultVal = _origin.fMultVal;
    fcviDivWidth = _origin.fcviDivWidth;
    fDivVal = _origin.fDivVal;
    fcviTStoreMin = _origin.fcviTStoreMin;
    fcviTStoreMax = _origin.fcviTStoreMax;
    fcviTWorkMin = _origin.fcviTWorkMin;
    fcviTWorkMax = _origin.fcviTWorkMax;
    fcviPowMin = _origin.fcviPowMin;
    fcviPowMax = _origin.fcviPowMax;
    fcviSpecArr = _origin.fcviSpecArr;
    fcviCpuLookup._copy(_origin.fcviCpuLookup);
}

public Object _clone()
{
    TCpuVariantInfo dest = new TCpuVariantInfo();
    dest._copy(this);
    return dest;
}

public TCpuVariantInfo()
{
    _init();
    // Starts with no special array; Destroy and Assign both handle that case.
    fcviSpecArr = null;
}
public void Destroy()
{
    SysUtils.DestroyNotNil(fcviSpecArr);
    fcviSpecArr = null;
    super.Destroy();
}

public void Assign(TCpuVariantInfo A)
{
    DelphiSystem.Assert((A != null),"TCpuVariantInfo.assign: A <> nil");

    fcviIntMemSizes._copy(A.fcviIntMemSizes);
    fcviMinClock = A.fcviMinClock;
    fcviMaxClock = A.fcviMaxClock;
    fcviMinClockLow = A.fcviMinClockLow;
    fcviMaxClockLow = A.fcviMaxClockLow;
    fcviMaxOutputClock = A.fcviMaxOutputClock;
    fcviMultWidth = A.fcviMultWidth;
    fMultVal = A.fMultVal;
    fcviDivWidth = A.fcviDivWidth;
    fDivVal = A.fDivVal;
    fcviTStoreMin = A.fcviTStoreMin;
    fcviTStoreMax = A.fcviTStoreMax;
    fcviTWorkMin = A.fcviTWorkMin;
    fcviTWorkMax = A.fcviTWorkMax;
    fcviPowMin = A.fcviPowMin;
    fcviPowMax = A.fcviPowMax;
    // Follows A: if A has no array, this object's array is released and cleared; otherwise an
    // empty one is created if needed and given A's contents.
    if(A.fcviSpecArr==null)
    {
        SysUtils.DestroyNotNil(fcviSpecArr);
        fcviSpecArr = null;
    }
    else
    {
        if(fcviSpecArr==null)
        {
            fcviSpecArr = new TSpecialArray(0);
        }
        fcviSpecArr.Assign(A.fcviSpecArr);
    }
    fcviCpuLookup._copy(A.fcviCpuLookup);
}

}
