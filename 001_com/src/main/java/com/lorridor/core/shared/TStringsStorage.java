/*
 * Keeps a storage's data as lines in a string list and reads or writes named values, sections and
 * comments through Utils_StrList. Reads share one line cursor, FLine, which they move forward,
 * while writes append to FStrings. A position is handed out as a TStoredPositionFromStringsStorage
 * that holds a line index, and each method that takes one back releases it through
 * releaseCurrentPosition, so it must not be used again. Only the constructor that takes a mode
 * creates FLine and the list; the no-argument constructor leaves them null until _copy fills them.
 * switchMode rewinds the cursor and, for write modes, empties the lines.
 */
package com.lorridor.core.shared;

import com.lorridor.core.shared.Utils_StorageTxt.TStorageMode;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TStringsStorage extends TAbstractStorage{
   /**
    * Maps a section name to the name of its end section through indexOfName and getValue;
    * skipUntilSectionEnd uses it to skip over nested sections.
    */
   public TStringList SkipSectionEnds;
   public TStringList FStrings;
   public TLinePos FLine;
   /**
    * When true, setStrings and Destroy destroy FStrings; when false, the list belongs to the
    * caller.
    */
   public boolean FFreeStringsWithLoader;
   public void _init(){
     if (_init_called)return;
     super._init();
   }
   public TStringsStorage(){
     super();
     _init();
   }
   /**
    * References are shared rather than duplicated, so a clone and its origin move the same cursor
    * and edit the same lines.
    */
   public void _copy(TStringsStorage _origin){
     super._copy(_origin);
     SkipSectionEnds = _origin.SkipSectionEnds;
     FStrings = _origin.FStrings;
     FLine = _origin.FLine;
     FFreeStringsWithLoader = _origin.FFreeStringsWithLoader;
   }
   public Object _clone(){
     TStringsStorage dest = new TStringsStorage();
     dest._copy(this);
     return dest;
   }
   public TStringsStorage(TStorageMode Mode){
      super(Mode);
      _init();
      // FLine must exist before setStrings runs, because setStrings resets FLine.L.
      FLine = new TLinePos();
      ListSeparator = ',';
      // The flag true makes this storage own the new list, so Destroy frees it.
      setStrings(new TStringList(),true);  //default to create new string list
      SkipSectionEnds = new TStringList();
   }
   public void switchMode(TStorageMode Mode){
      FLine.L = 0;
      if((Mode == TStorageMode.lmWRITE) || (Mode == TStorageMode.lmWRITE_NOHEADER)) 
      FStrings.clear();
      super.switchMode(Mode);
   }
   //destructor Destroy
   
   public void Destroy(){
      SysUtils.DestroyNotNil(SkipSectionEnds);
      SkipSectionEnds = null;
      // This must run before FLine is destroyed, because setStrings writes FLine.L; it frees the
      // list only if owned and leaves nothing owned.
      setStrings(null,false);
      SysUtils.DestroyNotNil(FLine);
      FLine = null;
      super.Destroy();
   }
   public void setStrings(TStringList Strings,boolean FreeWithLoader){
      if((FStrings != null) && (FFreeStringsWithLoader)){
         SysUtils.DestroyNotNil(FStrings);
         FStrings = null;
      }
      FStrings = Strings;
      FFreeStringsWithLoader = FreeWithLoader;
      FLine.L = 0;
   }
   public TStringList getData(){
      return FStrings;
   }
   /**
    * Compares the whole text of both lists; a null storage or one of another type gives false.
    */
   public boolean sameContentAs(TAbstractStorage Storage){
      boolean Result = false;
      if((Storage!=null) && (Storage instanceof TStringsStorage))
         Result = new String(getData().getTextStr()).contentEquals(((TStringsStorage)(Storage)).getData().getTextStr());
      else
         Result = false;
      return Result;
   }
   /**
    * In read mode the position is the cursor line; in any write mode it is the line count, which
    * is the index the next appended line will get.
    */
   public TObject getCurrentPosition(){
      TObject Result = null;
      Result = new TStoredPositionFromStringsStorage();
      if(FStorageMode == TStorageMode.lmREAD)
         ((TStoredPositionFromStringsStorage)(Result)).L = FLine.L;
      else
         ((TStoredPositionFromStringsStorage)(Result)).L = FStrings.count();
      return Result;
   }
   public String getCurrentPositionDescription(){
        StringBuffer Result = new StringBuffer();               
        if (FStorageMode == TStorageMode.lmREAD){
            Result.setLength(0);
            Result.append("line ");
            Result.append(String.valueOf(FLine.L));
        }else{ 
            // The assert fails in write mode; if execution goes past it, the line count is
            // reported instead of the cursor.
            DelphiSystem.Assert(false,"getCurrentPositionDescription is not support in WRITE mode");
            Result.setLength(0);
            Result.append("line ");
            Result.append(String.valueOf(FStrings.count()));
        }
        return Result.toString();               
    }
   public void setCurrentPosition(SYSTEM_PPOINTER CurPos){
      DelphiSystem.Assert(FStorageMode == TStorageMode.lmREAD,"setCurrentPosition is not supported in WRITE mode");
      // The line index is read before the position object is released.
      FLine.L = ((TStoredPositionFromStringsStorage)(((TObject)(CurPos.val)))).L;
      releaseCurrentPosition(CurPos);
   }
   public boolean sameAsCurrentPosition(SYSTEM_PPOINTER CurPos){
      boolean Result = false;
      TObject Tmp = null;
      // A temporary position is taken for the comparison, and both it and CurPos are released
      // before returning.
      TStoredPositionFromStringsStorage CP = (TStoredPositionFromStringsStorage)(getCurrentPosition());
      Result = (((TStoredPositionFromStringsStorage)(((TObject)(CurPos.val)))).L == CP.L);
      Tmp = CP;
      SYSTEM_PPOINTER TmpPos = new SYSTEM_PPOINTER(Tmp);
      releaseCurrentPosition(TmpPos);
      Tmp = (TObject)(TmpPos.val);
      releaseCurrentPosition(CurPos);
      return Result;
   }
   public void getDataFromPosToPos(SYSTEM_PPOINTER StartPos,SYSTEM_PPOINTER EndPos,TStringList Data){
      int Line = 0;
      Data.clear();
      for(Line = ((TStoredPositionFromStringsStorage)(((TObject)(StartPos.val)))).L; Line<=((TStoredPositionFromStringsStorage)(((TObject)(EndPos.val)))).L-1; Line++)
         Data.add(FStrings.get(Line));
      releaseCurrentPosition(StartPos);
      releaseCurrentPosition(EndPos);
   }
   public void addData(TStringList Data){
      FStrings.addStrings(Data);
   }
   public void saveComment(String CommentLine){
      Utils_StrList.saveComment(FStrings, CommentLine.toString());
   }
   public boolean isCorrectName(String NAME){
      return Utils_StrList.isCorrectName(FStrings, FLine, NAME.toString());
   }
   public String getCurrentName(){
      return Utils_StrList.getCurrentName(FStrings, FLine);
   }
   /**
    * Comments are skipped first so WasLine marks the first real line; the result is true only if
    * loadString moved the cursor, and Value is then empty when nothing was read.
    */
   public boolean get_Named_Value(String NAME,StringBuffer Value){
      boolean Result = false;
      int WasLine = 0;
      Utils_StrList.skipComments(FStrings, FLine, true);
      WasLine = FLine.L;
      Value.setLength(0);
      Value.append(Utils_StrList.loadString(FStrings, FLine, NAME.toString(), ""));
      if(WasLine < FLine.L)
         Result = true;
      else
         Result = false;
      return Result;
   }
   public boolean isCorrectSection(){
      return Utils_StrList.isCorrectSection(FStrings, FLine);
   }
   /**
    * An empty NAME accepts any section; otherwise the section name is read only to compare it and
    * the cursor is put back, so nothing is consumed.
    */
   public boolean isCorrectSectionEnd(String NAME,String OrigName){
      boolean Result = false;
      int WasLine = 0;
      if(isCorrectSection()){
         if(NAME.length() == 0){
            Result = true;
         }else{
            WasLine = FLine.L;
            Result = new String(loadSection()).contentEquals(NAME);
            FLine.L = WasLine;
         }
      }else
         Result = false;
      return Result;
   }
   /**
    * Unlike isCorrectSectionEnd, an empty NAME gives false here.
    */
   public boolean isExplicitSectionEnd(String NAME,String OrigName){
      boolean Result = false;
      int WasLine = 0;
      if(NAME.length() == 0)
         Result = false;
      else if(isCorrectSection()){
         WasLine = FLine.L;
         Result = new String(loadSection()).contentEquals(NAME);
         FLine.L = WasLine;
      }else
         Result = false;
      return Result;
   }
   public String loadSection(){
      return Utils_StrList.loadSection(FStrings, FLine);
   }
   public boolean loadCorrectSection(String NAME){
      return Utils_StrList.loadCorrectSection(FStrings, FLine, NAME.toString());
   }
   /**
    * OrigName is not used; this behaves exactly like loadCorrectSection.
    */
   public boolean loadCorrectSectionEnd(String NAME,String OrigName){
      return Utils_StrList.loadCorrectSection(FStrings, FLine, NAME.toString());
   }
   public void saveSection(String NAME,boolean EmptyLine){
      Utils_StrList.saveSection(FStrings, NAME.toString(), EmptyLine);
   }
   /**
    * An empty NAME writes no line at all.
    */
   public void saveSectionEnd(String NAME,String OrigName,boolean EmptyLine){
      if(!"".equals(NAME.toString()))
         Utils_StrList.saveSection(FStrings, NAME.toString(), EmptyLine);
   }
   /**
    * Reads sections forward until one is named NAME and returns true with the cursor past it; when
    * loadSection returns an empty name, the cursor goes back to where the search began and the
    * result is false. A section listed in SkipSectionEnds has its own end skipped by a recursive
    * call, whose result is ignored, before the search goes on. An empty NAME returns true without
    * moving.
    */
   public boolean skipUntilSectionEnd(String NAME,String OrigName){
      boolean Result = false;
      int TmpLine = 0;
      StringBuffer Sect = new StringBuffer();
      int Ind = 0;
      if(NAME.length() != 0){
         Result = false;
         TmpLine = FLine.L;
         while(true){
            Sect.setLength(0);
            Sect.append(loadSection());
            if(new String(Sect).contentEquals(NAME)){
               Result = true;
               return Result;
            }
            if(Sect.length() == 0){
               FLine.L = TmpLine;
               return Result;
            }
            Ind = SkipSectionEnds.indexOfName(Sect.toString());
            if(Ind>=0)
               skipUntilSectionEnd(SkipSectionEnds.getValue(Ind), Sect.toString());
         }
      }else
         Result = true;
      return Result;
   }
   public String loadString(String NAME,String Default){
      return Utils_StrList.loadString(FStrings, FLine, NAME.toString(), Default.toString());
   }
   public String loadMultiString(String NAME,String Default){
      return Utils_StrList.loadMultiString(FStrings, FLine, NAME.toString(), Default.toString());
   }
   public void saveString(String NAME,String Value){
      Utils_StrList.saveString(FStrings, NAME.toString(), Value.toString());
   }
   public void saveMultiString(String NAME,String Value){
      Utils_StrList.saveMultiString(FStrings, NAME.toString(), Value.toString());
   }
   public long loadInteger(String NAME,long Default){
      return Utils_StrList.loadInteger(FStrings, FLine, NAME.toString(), Default);
   }
   public void saveInteger(String NAME,long Value){
      Utils_StrList.saveInteger(FStrings, NAME.toString(), Value);
   }
   public boolean loadBoolean(String NAME,boolean Default){
      return Utils_StrList.loadBoolean(FStrings, FLine, NAME.toString(), Default);
   }
   public void saveBoolean(String NAME,boolean Value){
      Utils_StrList.saveBoolean(FStrings, NAME.toString(), Value);
   }
   public void loadText(String NAME,TStringList Text){
      Utils_StrList.loadText(FStrings, FLine, NAME.toString(), Text);
   }
   public void saveText(String NAME,TStringList Text){
      Utils_StrList.saveText(FStrings, NAME.toString(), Text);
   }
   public double loadReal(String NAME,double Default){
      return Utils_StrList.loadReal(FStrings, FLine, NAME.toString(), Default);
   }
   public void saveReal(String NAME,double Value){
      Utils_StrList.saveReal(FStrings, NAME.toString(), Value);
   }
   /**
    * Appends directly to the list instead of going through Utils_StrList.
    */
   public void saveEmptyLine(){
      FStrings.append("");
   }
   public void skipComments(){
      Utils_StrList.skipComments(FStrings, FLine, true);
   }
}
