/*
 * Locates a file's entry in a shared list of time-stamp lines. _copy shares that list but copies
 * the file name by value. initRec stores its inputs and sets TimeStampIndex to the first of the
 * consecutive entries naming the file, or leaves it negative when no entry is found.
 */
package com.lorridor.core.project;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

public class TApproveCmpTxtFilesChanges_StampLinesRec extends TObject
{
  public TPE_Sts   PE_Sts;
  public TStringList  AllTimeStampLines;
  public StringBuffer  FileName;
  public int  TimeStampIndex;
  public boolean  IgnoreCommentChanges;

public void _init() {
if (_init_called) return;
super._init();
FileName = new StringBuffer();
}

public void _copy(TApproveCmpTxtFilesChanges_StampLinesRec _origin)
{
PE_Sts = _origin.PE_Sts;
AllTimeStampLines = _origin.AllTimeStampLines;
FileName.setLength(0);
FileName.append(_origin.FileName);
TimeStampIndex = _origin.TimeStampIndex;
IgnoreCommentChanges = _origin.IgnoreCommentChanges;
}
public Object _clone()
{
    TApproveCmpTxtFilesChanges_StampLinesRec dest = new TApproveCmpTxtFilesChanges_StampLinesRec();
    dest._copy(this); return dest;
}

public TApproveCmpTxtFilesChanges_StampLinesRec() {
_init();
}
public void TApproveCmpTxtFilesChanges_StampLinesRec_initRec( TPE_Sts   APE_Sts,  TStringList  ATSL,  String  PrjDir,  String  FN) {
PE_Sts = APE_Sts;
AllTimeStampLines = ATSL;
FileName.setLength(0);
FileName.append(FN);
// The name is tried as given first. On a miss it tries a form relative to the project directory
// when the name starts with it (case-insensitive, directory longer than 2 characters); otherwise
// it tries the directory joined in front of the name.
TimeStampIndex = AllTimeStampLines.indexOf(FileName.toString());
if (TimeStampIndex < 0)
if ((PrjDir.length() > 2) && FN.toString().toUpperCase().startsWith(PrjDir.toString().toUpperCase()))
TimeStampIndex = AllTimeStampLines.indexOf(new StringBuffer().append(
       SYSTEM.Copy(new StringBuffer().append(FN), Utils_Files.skonciLomitkem(PrjDir.toString()).length()+1, FN.length())).toString());
else
TimeStampIndex = AllTimeStampLines.indexOf(new StringBuffer().append(PrjDir).append(FileName).toString());
// Steps back over preceding entries equal to FileName, ignoring case: a match at index 3 with
// entries 1 and 2 equal to it ends at index 1.
if (TimeStampIndex >= 0) {
while ((TimeStampIndex > 0) && SysUtils.SameText(AllTimeStampLines.get(TimeStampIndex-1),FileName.toString())) TimeStampIndex--;
}
}
}
