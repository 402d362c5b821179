/*
 * Holds a text file as a list of lines and a cursor, FIndex, that every read advances. skipComment
 * passes over "--" lines while FSkip is on, and checkIndex_Exc guards each read against running
 * past the end. Parse failures go through raiseLoadError, which throws an exception carrying the
 * current index. The constructor loads the whole file up front, and check reports whether that
 * produced a list.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

//==========================================================================================
// TReadListText
//==========================================================================================
public class TReadListText extends TObject
{
   //
   //=============================================================
   //public access TReadListText
   //=============================================================
   //
   @Override
   public void _init()
   {
      if(_init_called) return; // anti recurse protection
      super._init();
      FName = new StringBuffer();
   }
   //
   public TReadListText()
   {
      _init();
   }
   //
   public void _copy(TReadListText _origin)
   {
      FName.setLength(0);
      FName.append(_origin.FName);
      FIndex = _origin.FIndex;
      // The line list is shared, not copied, so a copy and its source read the same lines with
      // independent cursors, and a Destroy on either releases the list for both.
      FSLst = _origin.FSLst;
      FSkip = _origin.FSkip;
   }
   //
   public Object _clone()
   {
      TReadListText dest = new TReadListText();
      dest._copy(this);
      return dest;
   }
   //
   public TReadListText(TPE_Sts PE_Sts, StringBuffer PathName, StringBuffer buffer)
   {
      // The cursor starts at the first line with comment skipping on; the list comes from
      // Idea2Text.loadSysFileToStringList.
      _init();
      FName.setLength(0);
      FName.append(PathName);
      FIndex = 0;
      FSkip = true;
      //
      FSLst = Idea2Text.loadSysFileToStringList(PE_Sts, FName.toString());
   }
   //
   @Override
   public void Destroy()
   {
      // Releases the line list and nulls it, so check returns false afterwards.
      SysUtils.DestroyNotNil(FSLst);
      FSLst = null;
      //
      super.Destroy();
   }
   //
   public void raiseLoadError(String ErrMsg)
   {
      // Message shape is "Cannot load CPU model (<FIndex>)" followed by ErrMsg; for example, an
      // empty ErrMsg at index 12 gives "Cannot load CPU model (12)".
      throw ExceptionDelphi.Create(new StringBuffer("Cannot load CPU model (").append(String.valueOf(FIndex)).append(')').append(ErrMsg).toString());
   }
   //
   public boolean check()
   {
      if(FSLst != null) return true;
      return false;
   }
   //
   public void checkIndex_Exc()
   {
      // Every read calls this before touching FSLst, so reading past the last line raises instead
      // of indexing out of range.
      if (FIndex >= FSLst.count())
         raiseLoadError("EOF not expected");
   }
   //
   public void rdLn()
   {
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      FIndex++;
   }
   //
   public void rdStr(StringBuffer s)
   {
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      s.setLength(0);
      s.append(FSLst.get(FIndex));
      FIndex++;
   }
   //
   public void rdWord2I(SYSTEM_PLONGINT i)
   {
      int errCode = 0;
      //
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      SYSTEM_PLONGINT errBox = new SYSTEM_PLONGINT(errCode);
      SYSTEM.VAL(new StringBuffer().append(FSLst.get(FIndex)), i, errBox);
      errCode = errBox.val;
      if(errCode != 0)
         raiseLoadError("");
      // The parsed value must fit an unsigned 16-bit word, 0 to 65535, or the line is rejected
      // without advancing.
      if ((i.val < 0) || (i.val > 65535))
         raiseLoadError("Word const over size");
      FIndex++;
   }
   //
   public void skipComment()
   {
      checkIndex_Exc();
      // Only lines longer than one character that start with "--" are skipped; an empty line or a
      // single "-" stops the skip, and comments running to the end raise EOF.
      while(FSLst.get(FIndex).length() > 1)
         {
         if(FSLst.get(FIndex).startsWith("--"))
            {
            FIndex++;
            checkIndex_Exc();
            }
         else
            break;
         }
   }
   //
   public void skipOn()
   {
      FSkip = true;
   }
   //
   public void skipOff()
   {
      FSkip = false;
   }
   //
   //=============================================================
   //variables TReadListText
   //=============================================================
   //
   //path of the loaded file
   public StringBuffer FName;
   //
   //current first item to read at
   public int FIndex;
   //
   public TStringList FSLst;
   //
   public boolean FSkip;
}
