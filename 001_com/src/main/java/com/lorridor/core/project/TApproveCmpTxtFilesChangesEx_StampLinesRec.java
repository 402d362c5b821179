package com.lorridor.core.project;

import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Adds the list of collected changes and the compiler to the time stamp record.
 */
public class TApproveCmpTxtFilesChangesEx_StampLinesRec extends TApproveCmpTxtFilesChanges_StampLinesRec
{
public TObjectList  Changes;
public TCompilerDesc  Compiler;

public void _init() {
if (_init_called) return;
super._init();
}

/**
 * Changes and Compiler are shared with the origin, not duplicated, so destroying either record
 * frees the list the other still holds.
 */
public void _copy(TApproveCmpTxtFilesChangesEx_StampLinesRec _origin)
{
super._copy(_origin);
Changes = _origin.Changes;
Compiler = _origin.Compiler;
}
@Override
public Object _clone()
{
    TApproveCmpTxtFilesChangesEx_StampLinesRec dest = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
    dest._copy(this); return dest;
}

public TApproveCmpTxtFilesChangesEx_StampLinesRec() {
_init();
}
/**
 * The pointer wrapper lets freeListWithObjects replace the list reference, and that value is
 * written back to Changes.
 */
public void Destroy() {
if (Changes != null) {
SYSTEM_PPOINTER changesPtr = new SYSTEM_PPOINTER(Changes);
Utils_Mem.freeListWithObjects(changesPtr);
Changes = (com.lorridor.runtime.contnrs.TObjectList)changesPtr.val;
}
super.Destroy();
}
}
