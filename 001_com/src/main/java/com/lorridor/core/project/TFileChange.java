/*
 * Describes one change in a file: its kind, and a range of NumLines lines from StartLine. For
 * method-level changes it also holds the method type, the name, and the old and new content lists.
 * Destroy frees both content lists, while _copy shares them rather than duplicating them.
 */
package com.lorridor.core.project;

import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TFileChange extends TObject
{
  public Project.TFileChangeType   ChType = Project.TFileChangeType.fchLINES_CHANGED;
  public Project.TGenChangeType  ChTypeEx = Project.TGenChangeType.gchCOMMENT;
  public int  StartLine;
  public int  NumLines;
  public Macros.TMethodType   MethodType = Macros.TMethodType.mtMETHOD;
  public StringBuffer  MethodName;
  public TStringList  OldMethodContent;
  public TStringList  NewMethodContent;

public void _init() {
if (_init_called) return;
super._init();
MethodName = new StringBuffer();
}
public TFileChange() {
_init();
}

public void _copy(TFileChange _origin)
{
ChType = _origin.ChType;
ChTypeEx = _origin.ChTypeEx;
StartLine = _origin.StartLine;
NumLines = _origin.NumLines;
MethodType = _origin.MethodType;
MethodName.setLength(0);
MethodName.append(_origin.MethodName);
OldMethodContent = _origin.OldMethodContent;
NewMethodContent = _origin.NewMethodContent;
}
public Object _clone()
{
    TFileChange dest = new TFileChange();
    dest._copy(this); return dest;
}

public TFileChange( Project.TFileChangeType   AChangeType,  int  AStartLine,  int  ANumLines) {
_init();
ChType = AChangeType; StartLine = AStartLine; NumLines = ANumLines;
}
public void Destroy() {
SysUtils.DestroyNotNil(OldMethodContent);
OldMethodContent = null;
SysUtils.DestroyNotNil(NewMethodContent);
NewMethodContent = null;
super.Destroy();
}
/**
 * Copies only the kind and the line range; ChTypeEx, the method fields and the content lists keep
 * their values. A null argument changes nothing.
 */
public void Assign( TFileChange  Chng) {
if (Chng == null) return;
ChType = Chng.ChType; StartLine = Chng.StartLine; NumLines = Chng.NumLines;
}
}
