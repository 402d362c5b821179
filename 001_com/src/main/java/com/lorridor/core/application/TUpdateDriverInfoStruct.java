/*
 * Mutable record of per-driver update state: ready CPU selection, interface, CPU info, device
 * database, bean and driver names, and a source list with a line position. It holds no logic
 * beyond defaults and copying.
 */
package com.lorridor.core.application;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TUpdateDriverInfoStruct extends TObject
{
    public int ReadyCPUindex;
    public TReadyInterfaces ReadyInterface;
    public TCpuInfo4CDC ReadyCpuInfo4CDB;
    public TStringList DevDB;
    public TStringList ReadyCPUs;
    public /*string[SMALL_STRING_LENGTH]*/ StringBuffer BeanName;
    public /*string[SMALL_STRING_LENGTH]*/ StringBuffer DrvFileName;
    public /*string[SMALL_STRING_LENGTH]*/ StringBuffer ComponentVariantType;
    public boolean CpuBean;
    public boolean NoReadyDevice;
    public boolean AnyReadyCpu;
    public TStringList SrcList;
    public int SrcLine;


public void _copy(TUpdateDriverInfoStruct _origin)
{
    // Only the three name buffers are copied by content; every list and object reference is shared
    // with _origin.
    ReadyCPUindex = _origin.ReadyCPUindex;
    ReadyInterface = _origin.ReadyInterface;
    ReadyCpuInfo4CDB = _origin.ReadyCpuInfo4CDB;
    DevDB = _origin.DevDB;
    ReadyCPUs = _origin.ReadyCPUs;
    BeanName.setLength(0); BeanName.append(_origin.BeanName);
    DrvFileName.setLength(0); DrvFileName.append(_origin.DrvFileName);
    ComponentVariantType.setLength(0); ComponentVariantType.append(_origin.ComponentVariantType);
    CpuBean = _origin.CpuBean;
    NoReadyDevice = _origin.NoReadyDevice;
    AnyReadyCpu = _origin.AnyReadyCpu;
    SrcList = _origin.SrcList;
    SrcLine = _origin.SrcLine;
}
public Object _clone()
{
    TUpdateDriverInfoStruct dest = new TUpdateDriverInfoStruct();
    dest._copy(this);
    return dest;
}
public TUpdateDriverInfoStruct()
{
    _init();
    // Defaults: no ready device, no ready CPU, an index of -1 that lies outside every list
    // position, and null for every list and object reference until it is assigned.
    NoReadyDevice = true;
    AnyReadyCpu = false;
    SrcList = null;
    ReadyCPUindex = -1; 
    ReadyInterface = null;
    ReadyCpuInfo4CDB = null;
    DevDB = null; 
    ReadyCPUs = null;
    CpuBean = false;
    SrcLine = 0;
}
@Override
public void _init()
{
    // Returns at once when _init_called is already set, so the name buffers are created only once.
    if (_init_called) return; 
	
	super._init();

    this.BeanName = new StringBuffer();
    this.DrvFileName = new StringBuffer();
    this.ComponentVariantType = new StringBuffer();
}
}
