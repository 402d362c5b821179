/*
 * Extends the stamp-line record with a list of changes and a compiler descriptor. Copies share one
 * Changes list and count its holders in a one-element array that all of them hold. Destroy frees
 * the list and its objects only for the last holder; the others just drop their reference.
 */
package com.lorridor.core.project;

import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TApproveCmpTxtFilesChangesEx_StampLinesRec extends TApproveCmpTxtFilesChanges_StampLinesRec
{
public TObjectList  Changes;
public TCompilerDesc  Compiler;
private int[]  _changesRefs;

public void _init() {
if (_init_called) return;
super._init();
}

/**
 * Changes and Compiler are shared with the origin, not duplicated; a shared count makes only the
 * last record holding the list free it.
 */
public void _copy(TApproveCmpTxtFilesChangesEx_StampLinesRec _origin)
{
super._copy(_origin);
Changes = _origin.Changes;
_changesRefs = null;
if (Changes != null) {
// The origin gets a count of 1 on its first copy, and the copy then raises it, giving 2 holders.
if (_origin._changesRefs == null) _origin._changesRefs = new int[] { 1 };
_changesRefs = _origin._changesRefs;
_changesRefs[0]++;
}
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
public void Destroy() {
if (Changes != null) {
if (_changesRefs != null && --_changesRefs[0] > 0) {
Changes = null;
} else {
// The list is wrapped so that freeListWithObjects can reset the reference, which is then read
// back.
SYSTEM_PPOINTER changesPtr = new SYSTEM_PPOINTER(Changes);
Utils_Mem.freeListWithObjects(changesPtr);
Changes = (com.lorridor.runtime.contnrs.TObjectList)changesPtr.val;
}
_changesRefs = null;
}
super.Destroy();
}
}
