/*
 * Path and file helpers for backslash-separated paths: splitting names, walking a directory up to
 * its nearest existing ancestor, resolving relative directories against a base, building "..\"
 * paths back to a directory, comparing file ages and deleting a directory's contents recursively.
 * Resolving code calls dirUp through getExistingAbsDir, and expandRelDir and getSubDirOrDir feed
 * skonciLomitkem, which gives most results a trailing backslash. The class also holds module
 * state: CFileInfoStr, filled once by main, and TempDir with the backup fields, set by
 * Utils_Files_initialization.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.TSearchRec;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Utils_Files
{
/**
 * Splits FileName into directory, bare name and extension, writing them into the three buffers,
 * which are cleared first; only '\' counts as a separator. For "C:\dir\file.txt" (L=15) the scans
 * give P=7 (last backslash) and T=12 (last dot), so Dir="C:\dir\", NAME is Copy(8,
 * 12-7-1=4)="file" and Ext is Copy(13, 15-12=3)="txt". The result is true whatever the input.
 */
public static boolean fsplit( String /*TFileNameStr*/ FileName, StringBuffer /*TFileNameStr*/ Dir, StringBuffer /*TFileNameStr*/ NAME, StringBuffer /*TFileNameStr*/ Ext )
{
    int L;
    int P;
    int T;
    L = FileName.length();
    P = L;
    T = L;

    // position of the last dot
    while ((T > 0) && (FileName.charAt(T-1) != '.'))
    {
      --T;
    }

    // position of the last backslash
    while ((P > 0) && (FileName.charAt(P-1) != '\\'))
    {
      --P;
    }

    // a dot before the last backslash belongs to the directory part
    if (T < P)
    {
      T = 0;
    }

    // no extension: treat the dot as lying just past the end
    if (T == 0)
    {
      // With T=L+1, NAME takes everything after P and Ext starts beyond the end, so
      // "C:\dir\readme" gives NAME "readme" and no extension.
      T = L + 1;
    }

    // directory including the trailing backslash
    Dir.setLength(0);
    Dir.append(SYSTEM.Copy((new StringBuffer()).append(FileName), 1, P));

    // name without the extension
    NAME.setLength(0);
    NAME.append(SYSTEM.Copy((new StringBuffer()).append(FileName), P+1, T-P-1));

    // extension without the dot
    Ext.setLength(0);
    Ext.append(SYSTEM.Copy((new StringBuffer()).append(FileName), T+1, L-T));
    return true;
}

/**
 * Removes the extension from the file name part, cutting at its last dot: "x\a.b.c" gives "a.b", a
 * name with no dot is kept whole, and ".cfg" gives an empty string because its dot is at position
 * 1.
 */
public static String /*TFileNameStr*/ extractFileNameOnly( String /*TFileNameStr*/ FileName )
{
    StringBuffer /*TFileNameStr*/ Result = new StringBuffer();
    int Ind;

    Result.append(SysUtils.ExtractFileName(FileName));
    Ind = Result.length();

    while((Ind >= 1)&&(Result.charAt(Ind-1) != '.'))
      Ind--;

    // Ind is 0 only when no dot was found, so nothing is deleted then.
    if(Ind > 0)
     SYSTEM.Delete(Result, Ind, Result.length());

    return Result.toString();
}

public static String /*TFileNameStr*/ extractFileExtWithoutDot( String /*TFileNameStr*/ FileName )
{
    StringBuffer /*TFileNameStr*/ Result = new StringBuffer();
    Result.append(SysUtils.ExtractFileExt(FileName));
    // ExtractFileExt returns the extension with its leading dot, so removing the first character
    // turns ".txt" into "txt".
    SYSTEM.Delete(Result, 1, 1);
    return Result.toString();
}

/**
 * True for a path starting with a drive ("C:"), a separator or a UNC prefix; false for a relative
 * or empty one.
 */
public static boolean isAbsoluteDirectory( String /*TFileNameStr*/ Dir )
{
    return ((Dir.length() >= 2) && (Dir.charAt(1) == ':'))
        || Dir.startsWith("\\") || Dir.startsWith("/");
}

/**
 * Returns the nearest existing ancestor of BaseDir, itself included, by stepping up through dirUp
 * until DirectoryExists succeeds or the path shrinks to "". If "C:\a\b\c\" is missing but "C:\a\"
 * exists, the steps are "C:\a\b\" and then "C:\a\". The empty string is returned when no ancestor
 * exists.
 */
public static String /*TFileNameStr*/ getExistingAbsDir( String /*TFileNameStr*/ BaseDir )
{
    String /*TFileNameStr*/ Result;
    Result = "";

    if ((BaseDir.length() == 0) || SysUtils.DirectoryExists(BaseDir))
      {
       Result = BaseDir;
      }
    else
      {
       Result = getExistingAbsDir(dirUp(BaseDir));
      }

    return Result;
}

/**
 * Gives the parent of a path with its trailing separator kept, treating both '/' and '\' as
 * separators: "C:\a\b\" loses its trailing backslash, then "b", and becomes "C:\a\". A bare drive
 * such as "C:\" or "C:" gives "" so the climb in getExistingAbsDir ends there.
 */
static  String /*TFileNameStr*/ dirUp( String /*TFileNameStr*/ BaseDir )
{
    StringBuffer /*TFileNameStr*/ Result = new StringBuffer();
    int Len;

    Result.append(BaseDir);
    // Strings shorter than two characters have no parent and give "".
    if (Result.length() < 2) return "";
    Len = Result.length();

    // remove the trailing slash, if present
    if ((Result.charAt(Len-1) == '/') || (Result.charAt(Len-1) == '\\'))
    {
       SYSTEM.Delete(Result, Len, 1);
       Len = Result.length();
       // After the slash is removed, a single remaining character such as "\" is returned as it
       // is; the next call then yields "" because the string is shorter than two.
       if (Len < 2) return Result.toString();
    }

    // a bare drive has no parent
    if (Result.charAt(Len-1) == ':')
    {
      Result.setLength(0);
      return Result.toString();
    }

    // remove the last path component up to the preceding slash
    while ((Len > 0) && (Result.charAt(Len-1) != '/') && (Result.charAt(Len-1) != '\\'))
    {
       SYSTEM.Delete(Result, Len, 1);
       Len = Result.length();
    }

    return Result.toString();
}

/**
 * Strips BaseDir from the front of Dir, ignoring case, and otherwise returns Dir unchanged: base
 * "C:\Data\" with "c:\data\x\" gives "x\".
 */
public static String /*TFileNameStr*/ getSubDirOrDir( String /*TFileNameStr*/ BaseDir, String /*TFileNameStr*/ Dir )
{
    StringBuffer /*TFileNameStr*/ Result = new StringBuffer();

    Result.append(Dir);

    if (Result.toString().toUpperCase().startsWith(BaseDir.toUpperCase())) SYSTEM.Delete(Result, 1, BaseDir.length());
    return Result.toString();
}

/**
 * Resolves RelDir against BaseDir and returns the existing part of the result via
 * getExistingAbsDir. Drive, UNC and rooted forms are tried in that order before plain
 * concatenation, which assumes BaseDir ends with a separator.
 */
public static String /*TFileNameStr*/ getExistingAbsDirFromRelDir( String /*TFileNameStr*/ BaseDir, String /*TFileNameStr*/ RelDir )
{
    String /*TFileNameStr*/ Result;
    Result = "";
    StringBuffer BD = new StringBuffer();
    StringBuffer FileName = new StringBuffer();

    if (RelDir.length() == 0)
    {
      Result = getExistingAbsDir(BaseDir);
      return Result;
    }

    // path with a drive letter
    if ((RelDir.length() >= 2) && (RelDir.charAt(1) == ':'))
    {
       Result = getExistingAbsDir(RelDir);
       return Result;
    }

    // network path
    if (RelDir.startsWith("\\\\"))
    {
       Result = getExistingAbsDir(RelDir);
       return Result;
    }

    // path from the root of the drive of BaseDir
    if ((RelDir.charAt(0) == '/') || (RelDir.charAt(0) == '\\'))
    {
     // A rooted path keeps the drive of BaseDir: base "D:\x\" with "\tmp" is checked as "D:\tmp".
     if ((BaseDir.length() >= 2) && (BaseDir.charAt(1) == ':'))
       Result= getExistingAbsDir(SYSTEM.Copy((new StringBuffer()).append(BaseDir), 1,  2)+RelDir);
     else
       Result= getExistingAbsDir(RelDir);
     return Result;
    }

    // a leading .. steps up from BaseDir
    if (RelDir.startsWith(".."))
    {
      // Only a ".." that stands alone or is followed by a separator is consumed; a name such as
      // "..abc" falls through to concatenation.
      if ((RelDir.length() == 2) || (RelDir.charAt(2) == '/') || (RelDir.charAt(2) == '\\'))
      {
       BD = (new StringBuffer()).append(SysUtils.ExcludeTrailingBackslash(BaseDir));
       FileName = (new StringBuffer()).append(SysUtils.ExtractFileName(BD.toString()));
       if (FileName.length() != 0)
       {
        // Copy from position 4 drops the "..\" prefix: base "C:\a\b\" with "..\c\" recurses with
        // "C:\a\" and "c\", then checks "C:\a\c\". When BaseDir has no last component left,
        // ExtractFileName gives an empty name and the ".." is concatenated unchanged below.
        Result = getExistingAbsDirFromRelDir(SysUtils.ExtractFilePath(BD.toString()), SYSTEM.Copy((new StringBuffer()).append(RelDir), 4,  RelDir.length()).toString());
        return Result;
       }
      }
    }

    Result = getExistingAbsDir(BaseDir + RelDir);
    return Result;
}

/**
 * Resolves only the directory part of RelFile and appends the file name as given; only the
 * directory part goes through the existence check.
 */
public static String /*TFileNameStr*/ getExistingAbsDirFromRelFile( String /*TFileNameStr*/ BaseDir, String /*TFileNameStr*/ RelFile )
{
    String /*TFileNameStr*/ Result;
    Result = "";

    Result = getExistingAbsDirFromRelDir(BaseDir, SysUtils.ExtractFilePath(RelFile));

    Result += SysUtils.ExtractFileName(RelFile);
    return Result;
}

/**
 * Turns RelDir into a full path relative to BaseDir, ending with a backslash unless it is empty.
 * With MustExist the result is cut back to its existing part; without it no disk access happens.
 * For base "C:\a\b\" and "..\c\d", the loop below cuts the base to "C:\a". The first component
 * "c\" is then appended and the call recurses on "d". That recursion returns "C:\a\c\d\".
 */
public static String /*TFileNameStr*/ expandRelDir( String /*TFileNameStr*/ BaseDir, String /*TFileNameStr*/ RelDir, boolean MustExist)
{
    String /*TFileNameStr*/ Result;
    StringBuffer /*TFileNameStr*/ NewRelDir = new StringBuffer();
    StringBuffer /*TFileNameStr*/ NewBaseDir = new StringBuffer();
    int P;
    Result = "";
    P = 0;

    if(MustExist)  // use the existing part of BaseDir + RelDir
     {
      Result = getExistingAbsDirFromRelDir(getExistingAbsDir(BaseDir), RelDir);
     }
    else
    if (RelDir.length() == 0)
    {
      Result = BaseDir;
    }
    else
    if (RelDir.charAt(0) == '\\')
    {
      // A leading "\\" marks a UNC path and is kept whole; a single leading backslash gets the
      // drive of BaseDir, so "\x" on base "C:\y" becomes "C:\x".
      if ((BaseDir.length() > 1) && (BaseDir.charAt(1) == ':') && ((RelDir.length() < 2) || (RelDir.charAt(1) != '\\')))
        Result = SYSTEM.Copy((new StringBuffer()).append(BaseDir), 1, 2)+RelDir;
      else
        Result = RelDir;
    }
    else
    if ((RelDir.length() > 1) && (RelDir.charAt(1) == ':'))
    {
      Result = RelDir;
    }
    else
    {
      NewBaseDir.append(BaseDir);
      NewRelDir.append(RelDir);

      while(true)
       {
        // Only the backslash forms ".\" and "..\" are stripped; a forward-slash prefix stays in
        // NewRelDir and is joined as a plain component.
        if (NewRelDir.toString().startsWith(".\\"))
        {
          SYSTEM.Delete(NewRelDir, 1, 2);
          continue;
        }

        if (NewRelDir.toString().startsWith("..\\"))
        {
          // The length guard keeps a drive root such as "C:\" (length 3); surplus "..\" prefixes
          // are then dropped without climbing further.
          if (NewBaseDir.length() > 3)
          {
            P = NewBaseDir.length();
            if(NewBaseDir.charAt(P-1) == '\\')  // first remove the trailing backslash
             {
              SYSTEM.Delete(NewBaseDir, P, 1);
              --P;
             }

            while((P > 1)&&(NewBaseDir.charAt(P-1) != '\\'))
             --P;

            // P now points at the backslash before the last component, so the deletion removes it
            // and that component, turning "C:\a\b" into "C:\a".
            SYSTEM.Delete(NewBaseDir, P, NewBaseDir.length()-P+1);
          }

          SYSTEM.Delete(NewRelDir, 1, 3);
          continue;
        }
        break;
       }

      if ( NewRelDir.length() != 0 )
      {
        P = 1;
        while((P <= NewRelDir.length())&&(NewRelDir.charAt(P-1) != '\\'))
         ++P;
        // P stops at the first backslash, or one past the end when there is none, so Copy(1, P)
        // takes the first component with its separator and the rest recurses as a new RelDir.
        Result = expandRelDir(skonciLomitkem(NewBaseDir.toString()) + SYSTEM.Copy((new StringBuffer()).append(NewRelDir), 1,  P), SYSTEM.Copy((new StringBuffer()).append(NewRelDir), P+1, NewRelDir.length()).toString(), false);
      }
      else
        Result = NewBaseDir.toString();
    }

    Result = skonciLomitkem(Result);

    return Result;
}

/**
 * Adds a trailing backslash when missing, but leaves an empty path empty rather than turning it
 * into "\".
 */
public static String /*TFileNameStr*/ skonciLomitkem( String /*TFileNameStr*/ Dir )
{
    String /*TFileNameStr*/ Result;
    Result = "";

    if (Dir.length() == 0)
    {
      Result = "";
    }
    else
    {
      Result = SysUtils.IncludeTrailingBackslash(Dir);
    }

    return Result;
}


// Returns one "..\" for every component of SubDir, e.g. "a\b" gives "..\..\".
public static String /*TFileNameStr*/ relDirFromSubDir( StringBuffer /*TFileNameStr*/ SubDir )
{
    String /*TFileNameStr*/ Result;
    int PP;
    Result = "";
    PP = 0;

    // SubDir is the caller's buffer and is consumed here; it ends empty or holding its last
    // component.
    while (SubDir.length() != 0)
    {
      DelphiSystem.Assert(!SubDir.toString().startsWith("..\\"), "relDirFromSubDir does not support ..\\; relDirFromSubDirEx must be use instead");
      DelphiSystem.Assert(!SubDir.toString().startsWith(".\\"), "relDirFromSubDir does not support .\\; relDirFromSubDirEx must be use instead");
      Result = Result + "..\\";
      // indexOf gives -1 when there is no backslash, making PP zero; that last component has
      // already been counted.
      PP = 1 + SubDir.indexOf("\\");  // position of the backslash after the first component of SubDir
      if (PP > 0)
        SYSTEM.Delete(SubDir, 1, PP);
      else
        break;
    }

    return Result;
}

/**
 * Builds the relative path that leads from MainDir+SubDir back to MainDir, updating MainDir as
 * each SubDir component is consumed. Both buffers are changed in place, and every component must
 * end with a backslash. For MainDir "C:\a\" and SubDir "..\b\", the "..\" moves "a\" into the
 * result and leaves MainDir "C:\". The "b\" then prepends "..\" and MainDir becomes "C:\b\", so
 * the result is "..\a\".
 */
public static String /*TFileNameStr*/ relDirFromSubDirEx( StringBuffer /*TFileNameStr*/ MainDir, StringBuffer /*TFileNameStr*/ SubDir )
{
    StringBuffer /*TFileNameStr*/ Result = new StringBuffer();
    int PP;
    int MD;
    PP = 0;
    MD = 0;

    while (SubDir.length() != 0)
    {
      PP = 1 + SubDir.indexOf("\\");
      DelphiSystem.Assert(PP > 1, "Invalid parameter format");                              // each component must end with a backslash

      if ((PP == 2) && (SubDir.toString().startsWith(".\\")))             // .\ is ignored
      {
      }
      else
        if ((PP == 3) && (SubDir.toString().startsWith("..\\")))            // ..\ moves the last component of MainDir into the result
      {
        DelphiSystem.Assert(MainDir.length() > 3, "Invalid parameter format, MainDir too short");
        DelphiSystem.Assert(MainDir.charAt(MainDir.length()-1) == '\\', "Invalid parameter format, missing backslash");   // MainDir must end with a backslash

        // The scan starts before MainDir's trailing backslash, so MD stops on the separator in
        // front of the last component; for "C:\a\" that is MD=3.
        for ( MD = MainDir.length()-1; MD > 0; MD-- )
        {
          if (MainDir.charAt(MD-1) == '\\')
            break;
        }
        DelphiSystem.Assert(MD > 0, "Invalid parameter format");

        StringBuffer newMainPart = new StringBuffer();
        // The count 1024 reaches the end of MainDir for paths up to that length, so everything
        // after MD, such as "a\", is taken.
        newMainPart.append(( SYSTEM.Copy((new StringBuffer()).append(MainDir), MD+1, 1024) ));
        newMainPart.append((new StringBuffer()).append(Result));
        Result.setLength(0);
        Result.append(newMainPart);
        SYSTEM.Delete(MainDir, MD+1, 1024);
      }
      else
      {
        // A plain component is entered going down, so the way back gains one "..\" at the front,
        // and the component is appended to MainDir to track the current location.
        StringBuffer prefixed = new StringBuffer();
        prefixed.append("..\\");
        prefixed.append((new StringBuffer()).append(Result));
        Result.setLength(0);
        Result.append(prefixed);
        if (PP > 0)
        {
          StringBuffer newMain = new StringBuffer();
          newMain.append((new StringBuffer()).append(MainDir));
          newMain.append(( SYSTEM.Copy((new StringBuffer()).append(SubDir), 1, PP) ));
          MainDir.setLength(0);
          MainDir.append(newMain);
        }
      }

      if (PP > 0)
        SYSTEM.Delete(SubDir, 1, PP);
      else
        break;
    }
    return Result.toString();
}

/**
 * Returns SysUtils.FileAge for the file, the value isFileNewer compares.
 */
public static int fileGetAge( String /*TFileNameStr*/ FileName )
{
    int Result;
    Result = 0;

    Result = SysUtils.FileAge(FileName);
    return Result;
}

/**
 * Decides whether PossiblyNewFile should replace OldFile: false when it does not exist, true when
 * OldFile is missing, and otherwise true only for a strictly greater age, so equal ages give
 * false.
 */
static boolean isFileNewer(StringBuffer /*TFileNameStr*/ OldFile, StringBuffer /*TFileNameStr*/ PossiblyNewFile )
{
    boolean Result;
    int TimeOld;
    int TimeNewer;
    Result = false;

    if (!SysUtils.FileExists(PossiblyNewFile.toString()))
    {
      return Result;
    }

    if (!SysUtils.FileExists(OldFile.toString()))
    {
      return true;
    }

    TimeOld = fileGetAge(OldFile.toString());
    TimeNewer = fileGetAge(PossiblyNewFile.toString());
    if ((TimeNewer > TimeOld))
    {
      return true;
    }

    return false;
}

/**
 * Copies Source over Dest only when Source exists and Dest is missing or older; the result is
 * false when no copy was needed or when copyFileOnDisk reports failure.
 */
public static boolean copyFileIfNewer( String /*TFileNameStr*/ Source, String /*TFileNameStr*/ Dest )
{
    boolean Result;
    Result = false;

    Result = ( isFileNewer((new StringBuffer()).append(Dest), (new StringBuffer()).append(Source)) );

    if (Result)
    {
      Result = ( SysUtils.copyFileOnDisk(Source, Dest, false) );
    }

    return Result;
}


/**
 * Deletes all files and subdirectories below Dir and keeps Dir itself. Dir must end with a
 * backslash, because "*.*" and entry names are appended to it directly. Subdirectories are emptied
 * recursively before RemoveDir. A failure sets the result to false while the walk goes on, and
 * nothing sets it back to true.
 */
public static boolean deleteAllFiles( String /*TFileNameStr*/ Dir)
{
    boolean Result;
    TSearchRec SR = null;
    StringBuffer SR_Name = new StringBuffer();
    int TmpInt;
    int FileAttr;
    TmpInt = 0;
    FileAttr = 0;
    Result = false;
    Result = true;
    // The search record travels in a SYSTEM_PPOINTER so the callee can replace it; SR is read back
    // after each FindFirst and FindNext call, and the last record is passed to FindClose.
    SYSTEM_PPOINTER firstPtr = new SYSTEM_PPOINTER( SR );
    int Res = SysUtils.FindFirst( new StringBuffer().append(Dir).append("*.*").toString(), 63, firstPtr );
    SR = (TSearchRec) firstPtr.getValUnchecked();
    while(Res == 0)
    {
      TmpInt = (SR.Attr & 0x10);   // directory attribute
      SR_Name.setLength(0);
      SR_Name.append(SR.SRName);
      if(TmpInt != 0)
       {
        if(!".".contentEquals(SR_Name) && !"..".contentEquals(SR_Name))  // skip the current and parent directory entries
        {
         // The nested call gets a path ending with '\', as the recursive call requires, while
         // RemoveDir gets the directory path without it.
         if(!deleteAllFiles(new StringBuffer().append(Dir).append(SR_Name).append('\\').toString()))
           Result = false;

         if(!SysUtils.RemoveDir(new StringBuffer().append(Dir).append(SR_Name).toString()))
           Result = false;
        }
       }
      else
       {
        if(!SysUtils.DeleteFile(new StringBuffer().append(Dir).append(SR_Name).toString()))
         {
          // check whether the file is read-only
          FileAttr = SysUtils.FileGetAttr(new StringBuffer().append(Dir).append(SR_Name).toString());
          TmpInt = (FileAttr & 1);
          if(TmpInt != 0)
           {
            // clear the read-only attribute
            FileAttr &= ~1;
            SysUtils.FileSetAttr(new StringBuffer().append(Dir).append(SR_Name).toString(), FileAttr);
           }
          else
           {
            Result = false;
           }

          // try to delete it again
          if(!SysUtils.DeleteFile(new StringBuffer().append(Dir).append(SR_Name).toString()))
            Result = false;
         }
       }

        SYSTEM_PPOINTER nextPtr = new SYSTEM_PPOINTER( SR );
        Res = SysUtils.FindNext(nextPtr);
        SR = (TSearchRec) nextPtr.getValUnchecked();
    }

    SYSTEM_PPOINTER closePtr = new SYSTEM_PPOINTER(SR);
    SysUtils.FindClose( closePtr );
    SR = (TSearchRec) closePtr.val;

    return Result;
}

/**
 * Points TempDir at the JVM temporary directory, creates it if needed and stores it with a
 * trailing backslash; automatic backups are switched off and both backup directories are cleared.
 */
public static void Utils_Files_initialization()
{
    TempDir = (new StringBuffer()).append(System.getProperty("java.io.tmpdir"));
    SysUtils.ForceDirectories(TempDir.toString());
    String withSlash = skonciLomitkem(TempDir.toString());
    TempDir.setLength(0);
    TempDir.append(withSlash);

    FAutoBackups = false;
    FBackupDirFrom.setLength(0);
    FBackupDirTo.setLength(0);
}


public static void Utils_Files_finalization()
{
}

/**
 * Same as main: initializes the module on the first call.
 */
public static void initializeModule() {
    main(new String[0]);
}

/**
 * Runs once, guarded by Utils_Files_loaded; dependent modules are initialized first, and
 * CFileInfoStr is allocated by InitArray before its entries are cleared and filled.
 */
public static void main( String[] args )
{
  if (Utils_Files_loaded) return; Utils_Files_loaded=true;
  SYSTEM.InitArray ( CFileInfoStr );
  SYSTEM.main(args);
  Classes.main(args);
  SysUtils.main(args);
  Utils_Text.main(args);
  Utils_System.main(args);
  DelphiSystem.main(args);
  // Fills CFileInfoStr with the ten version-information key names, one per slot from 0 to 9.
  CFileInfoStr[0].setLength(0); CFileInfoStr[0].append((new StringBuffer()).append("CompanyName"));
  CFileInfoStr[1].setLength(0); CFileInfoStr[1].append((new StringBuffer()).append("FileDescription"));
  CFileInfoStr[2].setLength(0); CFileInfoStr[2].append((new StringBuffer()).append("FileVersion"));
  CFileInfoStr[3].setLength(0); CFileInfoStr[3].append((new StringBuffer()).append("InternalName"));
  CFileInfoStr[4].setLength(0); CFileInfoStr[4].append((new StringBuffer()).append("LegalCopyright"));
  CFileInfoStr[5].setLength(0); CFileInfoStr[5].append((new StringBuffer()).append("LegalTradeMarks"));
  CFileInfoStr[6].setLength(0); CFileInfoStr[6].append((new StringBuffer()).append("OriginalFileName"));
  CFileInfoStr[7].setLength(0); CFileInfoStr[7].append((new StringBuffer()).append("ProductName"));
  CFileInfoStr[8].setLength(0); CFileInfoStr[8].append((new StringBuffer()).append("ProductVersion"));
  CFileInfoStr[9].setLength(0); CFileInfoStr[9].append((new StringBuffer()).append("Comments"));

}
static boolean Utils_Files_loaded = false;
public enum TDirectorySearchOption {
    dsoWithoutDirs,
    dsoWithDirs,
    dsoOnlyDirs;
    public TDirectorySearchOption next()
    {
      // next() on dsoOnlyDirs and prev() on dsoWithoutDirs index outside values() and throw
      // ArrayIndexOutOfBoundsException.
      return values()[this.ordinal()+1];
    }
    public TDirectorySearchOption prev()
    {
      return values()[this.ordinal()-1];
    }
    /**
     * Comparisons use only declaration order, so dsoWithoutDirs is the smallest and dsoOnlyDirs
     * the largest.
     */
    public boolean isLssThan(Enum<?> X)
    {
      if(this.ordinal() < X.ordinal())
        return true;
      else
        return false;
    }
    public boolean isLeqThan(Enum<?> X)
    {
      if(this.ordinal() <= X.ordinal())
        return true;
      else
        return false;
    }
    public boolean isGtrThan(Enum<?> X)
    {
      if(this.ordinal() > X.ordinal())
        return true;
      else
        return false;
    }
    public boolean isGeqThan(Enum<?> X)
    {
      if(this.ordinal() >= X.ordinal())
        return true;
      else
        return false;
    }
}

public final static int CFileInfoNum  = 10;
/**
 * Sized by CFileInfoNum; main fills slots 0 to 9 in order.
 */
public static StringBuffer /*TStringTable*/ CFileInfoStr[] = new StringBuffer[CFileInfoNum];

/**
 * Holds the temporary directory with a trailing backslash once Utils_Files_initialization has run;
 * it is empty before then.
 */
public static StringBuffer /*TFileNameStr*/ TempDir = new StringBuffer();
static boolean FAutoBackups;
static StringBuffer /*TFileNameStr*/ FBackupDirFrom = new StringBuffer();
static StringBuffer /*TFileNameStr*/ FBackupDirTo = new StringBuffer();
}
