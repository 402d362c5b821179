package com.lorridor.runtime.system;

import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.sysutils.TSearchRec;

import java.awt.Toolkit;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Static wrappers around SysUtilsReplacement. Every String argument is dereferenced through
 * toString(), so a null argument throws NullPointerException.
 */
public class SysUtils
{

  static
  boolean SysUtils_loaded = false;

  public static final int rfReplaceAll = 0;
  public static final int rfIgnoreCase = 1;

  /**
   * Attribute values are single bits combined with OR, e.g. faReadOnly | faHidden = 3.
   */
  public static final int faReadOnly = 1;            // attribute for read only file
  public static final int faHidden = 2;              // attribute for hidden file
  public static final int faSysFile = 4;             // attribute for system file
  public static final int faVolumeID = 8;            // attribute for volume ID.
  public static final int faDirectory = 16;          // attribute for directory
  public static final int faArchive = 32;            // attribute for archive
  public static final int faSymLink = 64;            // attribute for symbolic link
  /**
   * 63 is 1+2+4+8+16+32, so faAnyFile does not include faSymLink (64).
   */
  public static final int faAnyFile = 63;            // attribute to select any file

  public static final int fmOpenRead = 0;            //File open read single user (RTL specific. Specifies RTL related open modes)
  /**
   * Open mode and share flag combine with OR, e.g. fmOpenRead | fmShareDenyWrite = 32.
   */
  public static final int fmShareDenyWrite = 32;

  /*--------------------------------------------------------------------------
   * Message dialog return values
   *--------------------------------------------------------------------------
   */
  public static final int IDOK        =1;
  /**
   * Each ID_ constant equals its ID counterpart, so results compare by value. IDTRYAGAIN and
   * IDCONTINUE have no ID_ alias.
   */
  public static final int ID_OK       =1;
  public static final int IDCANCEL    =2;
  public static final int ID_CANCEL   =2;
  public static final int IDABORT     =3;
  public static final int ID_ABORT    =3;
  public static final int IDRETRY     =4;
  public static final int ID_RETRY    =4;
  public static final int IDIGNORE    =5;
  public static final int ID_IGNORE   =5;
  public static final int IDYES       =6;
  public static final int ID_YES      =6;
  public static final int IDNO        =7;
  public static final int ID_NO       =7;
  public static final int IDCLOSE     =8;
  public static final int ID_CLOSE    =8;
  public static final int IDHELP      =9;
  public static final int ID_HELP     =9;
  public static final int IDTRYAGAIN  =10;
  public static final int IDCONTINUE  =11;

  //--- RTL emulation routines ---
  //------------------------------
  public static void FreeAndNil(Object O)
  {
    //here is a variant for TObject and only for it
    TObject x = null;
    // O must be a SYSTEM_PPOINTER whose val is a TObject or null; anything else throws
    // ClassCastException. The object is destroyed and val cleared, so a second call does nothing.
    x = (TObject) ((SYSTEM_PPOINTER) O).val;
    if (x != null)
    {
      x.Destroy();
      x = null;
    }
    ((SYSTEM_PPOINTER) O).val = x;

  }

  /**
   * Destroys O when it is not null; no reference is cleared.
   */
  public static void DestroyNotNil(TObject O)
  {
    if (O != null)
    {
      O.Destroy();
    }
  
  }
    
  public static String IntToStr(int Value)
  {
    return SysUtilsReplacement.intToStr(Value).toString();
  }

  /**
   * Formats directly, e.g. -5L gives "-5"; the int overload delegates to SysUtilsReplacement
   * instead.
   */
  public static String IntToStr(long value)
  {
      return Long.toString(value);
  }

  public static String Trim(String S)
  {
   return SysUtilsReplacement.trim(S.toString()).toString();   
  };

  static public int FindFirst(String Path, int Attr, SYSTEM_PPOINTER F)
  {
     // A fresh TSearchRec is stored in F, so FindNext and FindClose must receive the same F
     // afterwards.
     F.val = new TSearchRec();   
     return SysUtilsReplacement.findFirst(Path.toString(), Attr, (TSearchRec) F.val);
  };
  
  static public int FindNext(SYSTEM_PPOINTER F)
  {
      return SysUtilsReplacement.findNext((TSearchRec) F.val);
  };

  static public void FindClose(SYSTEM_PPOINTER F)
  {
      SysUtilsReplacement.findClose((TSearchRec) F.val);
  };
  
  //Returns File age as int
  static public int FileAge(String FileName)
  {
    return SysUtilsReplacement.fileAge(FileName.toString());
  }
  
  static public String IncludeTrailingBackslash(String S)
  {
    return SysUtilsReplacement.includeTrailingBackslash(S.toString()).toString();
  }
  
  static public boolean FileExists(String FileName)
  {
      return SysUtilsReplacement.fileExists(FileName.toString());
  }
 
  static public boolean RemoveDir(String Dir)
  {
      return SysUtilsReplacement.removeDir(Dir.toString());
  };
 
  static public boolean DeleteFile(String FileName)
  {
      return SysUtilsReplacement.deleteFile(FileName.toString());
  };

  static public String ExtractFileName(String FileName)
  {
      return SysUtilsReplacement.extractFileName(FileName.toString()).toString();
  }
  
  static public String ExtractFileExt(String FileName)
  {
    return SysUtilsReplacement.extractFileExt(FileName.toString()).toString();
  }

  static public int StrToInt(String S)
  {
    return SysUtilsReplacement.strToInt(S.toString());
  }

  static public long StrToInt64(String S)
  {
    return SysUtilsReplacement.strToInt64(S.toString());
  };
  
  static public long StrToInt64Def(String S, long Default)
  {
    return SysUtilsReplacement.strToInt64Def(S.toString(), Default);
  };
  
  static public String ExtractFilePath(String FileName)
  {
      return SysUtilsReplacement.extractFilePath(FileName.toString()).toString();
  }
  
  static public  boolean SameText(String S1, String S2)
  {
      return SysUtilsReplacement.sameText(S1.toString(),S2.toString());
  }

  // Format date time using a Java date format pattern
  static public String FormatDateTime_JavaFormat(String JavaDateFormatPattern, double DateTime)
  {
    return  SysUtilsReplacement.formatDateTime_JavaFormat(JavaDateFormatPattern.toString(),DateTime).toString();
  };

  // Format date time in java default time format
  static public String FormatDateTime_JavaDefaultTimeFormat(double DateTime)
  {
    return  SysUtilsReplacement.formatDateTime_JavaDefaultTimeFormat(DateTime).toString();
  };

  // Format date time in java default date format
  static public String FormatDateTime_JavaDefaultDateFormat(double DateTime)
  {
      return  SysUtilsReplacement.formatDateTime_JavaDefaultDateFormat(DateTime).toString();
  };
   
  static public String UpperCase(String S)
  {
      return SysUtilsReplacement.upperCase(S.toString()).toString();
  };

  // compare two Strings with case insensitivity
  static public int CompareText(String S1, String S2)
  {
      return SysUtilsReplacement.compareText(S1.toString(),S2.toString());
  }
  
 static public int CompareStr(String S1, String S2)
 {
      return SysUtilsReplacement.compareStr(S1.toString(), S2.toString());
  }
    
  static public int StrToIntDef(String S, int Default)
  {
      return SysUtilsReplacement.strToIntDef(S.toString(), Default);
  }
  
  static public boolean ForceDirectories(String Dir)
  {
    return SysUtilsReplacement.forceDirectories(Dir.toString());
  }
  
  static public String FloatToStr(double Value)
  {
      return SysUtilsReplacement.floatToStr(Value).toString();
  };
  
  static public String ExcludeTrailingBackslash(String S)
  {
      return SysUtilsReplacement.excludeTrailingBackslash(S.toString()).toString();
  };
 
  static public int FileGetAttr(String FileName)
  {
      return SysUtilsReplacement.fileGetAttr(FileName.toString());
  }
  static public int FileSetAttr(String FileName, int Attr)
  {
      return SysUtilsReplacement.fileSetAttr(FileName.toString(),Attr);
  };
  
  static public boolean DirectoryExists(String Directory)
  {
      return SysUtilsReplacement.directoryExists(Directory.toString());
  }
  
  // Copies an existing file to a new file.
  static public boolean  copyFileOnDisk(String lpExistingFileName, String lpNewFileName, boolean bFailIfExists)
  {
    return SysUtilsReplacement.copyFileOnDisk(lpExistingFileName.toString(), lpNewFileName.toString(), bFailIfExists);
  }
 
  
  // Compares contents of two binary files and return true if all the bytes are same.
  static public boolean  compareBinFiles(String File1,String File2 )
  {
    return SysUtilsReplacement.compareFiles(File1.toString(), File2.toString());
    }
  
  static public String getTmpFileName(String Dir,String Prefix ) //temp file name in Dir directory
  {
    return SysUtilsReplacement.getTmpFileName(Dir.toString(), Prefix.toString());    
  }
 
  static public String getTmpSubDirName(String Dir,String Prefix ) //temp sub directory name in Dir directory
  {
    return SysUtilsReplacement.getTmpSubDirName(Dir.toString(), Prefix.toString());    
  }

  // this function should invoke standard OS beep()
  static public void messageBeep(int t)
  {
    // The argument t is ignored; every call plays the single default toolkit beep.
    Toolkit.getDefaultToolkit().beep();
  }
  
  /**
   * Date-times are doubles, the same form DayOfWeek and the FormatDateTime methods accept.
   */
  static public double Now()
  { 
     return SysUtilsReplacement.now();
  }
  
  static public short DayOfWeek(double DateTime)
  {
   return SysUtilsReplacement.dayOfWeek(DateTime);
  };

  //--- String utils
  /** converts all characters to lowercase 
   *
   * @param S = string that may be converted to lowercase
   * @return lowercased string
   */
  public static String LowerCase(String S)
  { 
    return SysUtilsReplacement.lowerCase(S.toString()).toString();  
  }

  /** converts a textual string to FloatType
   *
   * @param S = string that may be converted to float
   * @return FloatType
   */
  public static double StrToFloat(String S)
  { 
     return SysUtilsReplacement.strToFloat(S.toString());
  }
 
  /** converts a textual string to FloatType or Default value if string is not a valid number
   *
   * @param S = string that may be converted to float
   * @param Default = default value
   * @return FloatType
   */
public static double StrToFloatDef(String S, double Default)
{ 
  return SysUtilsReplacement.strToFloatDef(S.toString(), Default);
}
 
  // converts a textual string to the corresponding TimeType 
 public static double StrToTime(String S)
{ 
     return SysUtilsReplacement.strToTime(S.toString());
}
  
public static int FileGetSize(String FileName)
{
    return SysUtilsReplacement.fileGetSize(FileName.toString());
}
  
public static boolean PathIsRelative(String FileName)
{
  return SysUtilsReplacement.pathIsRelative(FileName.toString());
}
  
public static String intToHex(int value,int digits)
{
    // Value and digit count are passed on unchanged; the long overload does the same for 64-bit
    // values.
    return SysUtilsReplacement.intToHex(value, digits);
  }

public static String intToHex(long value,int digits)
{
      return SysUtilsReplacement.intToHex(value, digits);
  }

  public static
  void
  main(String[] _args)
  {

    // Only the first call runs SYSTEM.main and then Utils_System.main, in that order.
    if(SysUtils_loaded)
      return;

    SysUtils_loaded = true;

    SYSTEM.main(_args);
    Utils_System.main(_args);

  }

}
