/*
 * Static helpers that read, write, copy, move, delete and look up text files for the PE
 * application. Most methods take a TPE_Sts: when it has a project with a client project, the work
 * goes through the Eclipse IProject of that client project; otherwise it falls back to plain disk
 * paths or to the application's system files, with a null package filter. System files come from
 * PEApi.getPEApplication() and are chosen by a package filter. Relative names on disk are resolved
 * against Config.UserWorkingDirectory and Config.SystemDirectory. initializeModule sets up the
 * dependent modules once.
 */
package com.lorridor.core.shared;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.runtime.sysutils.TSearchRec;
import com.lorridor.utils.files.UtilsFile;

import java.io.IOException;
import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;


public class Idea2Text
{


/**
 * Reads a system file, chosen by the status's package filter (a null status gives a null filter),
 * into a new string list. Returns null when the application returns no stream or when loading
 * throws IOException.
 */
public static TStringList loadRelFileToStringList( TPE_Sts peSts, String SysDir, String RelFileName )
{
  InputStream local_InputStream = PEApi.getPEApplication().getSystemFile( (peSts == null ? null : peSts.PackageFilter), 
                                        UtilsFile.convertToOSPathFormat( RelFileName ) );
  if ( local_InputStream == null )
    return null;

  TStringList Result = new TStringList();
  try
  {
    // If the load fails part way, the whole result becomes null, so a caller never gets a partly
    // filled list.
    Result.loadFromStream( local_InputStream );
  }
  catch ( IOException _e )
  {
    PEDebug.printStackTraceForDebug( _e );
    Result = null;
  }

  try
  {
    // The close sits in its own try so the stream is closed even after a failed load; a close
    // error is only logged and does not change the result.
    local_InputStream.close();
  }
  catch ( IOException _e )
  {
    PEDebug.printStackTraceForDebug( _e );
  }

  return Result;

}

/**
 * Works the same way as loadRelFileToStringList, but takes an explicit package filter and passes
 * it on unchanged. loadLatestSysFileToStringList reaches this method with a null filter.
 */
public static TStringList loadSysFileToStringList( String FileName, TPackageFilter packageFilter )
{
  InputStream local_InputStream = PEApi.getPEApplication().getSystemFile( packageFilter, 
                                                   UtilsFile.convertToOSPathFormat(FileName) );
  if ( local_InputStream == null )
    return null;

  TStringList Result = new TStringList();
  try
  {
    Result.loadFromStream( local_InputStream );
  }
  catch ( IOException _e )
  {
    PEDebug.printStackTraceForDebug( _e );
    Result = null;
  }

  try
  {
    local_InputStream.close();
  }
  catch ( IOException _e )
  {
    PEDebug.printStackTraceForDebug( _e );
  }

  return Result;
}

public static TStringList loadLatestSysFileToStringList( String FileName )
{
    return loadSysFileToStringList( FileName, null );
}

/**
 * Takes the package filter from the status, or null when the status is null.
 */
public static TStringList loadSysFileToStringList( TPE_Sts peSts, String FileName )
{
    return loadSysFileToStringList( FileName, peSts == null ? null : peSts.PackageFilter );
}


/**
 * Returns the raw system-file stream, or null; the caller owns it and must close it.
 */
public static InputStream openSysInputStream( TPE_Sts peSts, String FileName )
{
  return PEApi.getPEApplication().getSystemFile( (peSts == null ? null : peSts.PackageFilter),
                                                  UtilsFile.convertToOSPathFormat( FileName ) );
}

/**
 * Opens a file by a path relative to the project root. Returns null without a status, project or
 * client project, when the IProject is null, or when getContents throws CoreException, as it does
 * for a resource that is not there. The caller must close the returned stream.
 */
public static InputStream openPrjInputStream( TPE_Sts peSts, String fileName )
{
  InputStream inputStream;

  if (peSts == null || peSts.Project == null || peSts.Project.getClientProject() == null)
    return null;

  IProject project = peSts.Project.getClientProject().getProjectFile().getProject();

  if (project == null)
    return null;

  IFile fileR = project.getFile(UtilsFile.convertToOSPathFormat(fileName));

  try {
    inputStream = fileR.getContents();
  } catch (CoreException e) {
    return null;
  }

  return inputStream;
}

/**
 * Writes the list either into the project resource for the absolute FileName or straight to disk,
 * and retries only when the write throws. A false from ForceDirectories or writeProjectFile ends
 * the method at once with false.
 */
public static boolean saveToFileEnh(TPE_Sts peSts, TStringList StrList, String FileName, boolean Fast, boolean AskIfError )
{
  boolean Result = false;
  String Dir = "";
  byte WrtCount = 5;
  boolean Abort = false;
  Dir = SysUtilsReplacement.extractFilePath( FileName );
  do
  {
    // An empty directory part means FileName has no path, so no directory is created.
    if ( Dir.length() != 0 )
      if ( ! SysUtils.ForceDirectories( Dir ) )
      {
        Abort = true;
        Result = false;
        break;
      }

    try
    {
      if ( peSts == null || peSts.Project == null || peSts.Project.getClientProject() == null )
      {
        StrList.saveToFile( FileName );
        Result = true;
      }
      else
      {
        IProject project = peSts.Project.getClientProject().getProjectFile().getProject();
        // The absolute path is mapped to a project resource; null means the file lies outside the
        // project, so it is written on disk instead.
        IFile fileR = UtilsFile.getProjectFileFromAbsPath( FileName, project );
        if ( fileR == null ) //subor nie je v projekte, skus to s klasikou
        {
          StrList.saveToFile( FileName );
          Result = true;
        }
        else if ( ! UtilsFile.writeProjectFile( fileR,  StrList.getContentStream(), fileR.getProject(), false ) )
        {
          // A write that returns false is treated as final and is not retried.
          Abort = true;
          Result = false;
          break;
        }
        else
        {
          Result = true;
        }

      }
    }
    catch ( Exception E )
    {
      // WrtCount starts at 5. With Fast false, a retry follows while WrtCount > 0, so throws at 5,
      // 4, 3, 2 and 1 retry and a sixth throw aborts: six attempts in all. With Fast true, a retry
      // needs WrtCount > 3, so only the throws at 5 and 4 retry: three attempts.
      if ( ( Abort ) || ! ( ( ( WrtCount > 0 ) && ( ! Fast ) ) || ( WrtCount > 3 ) ) )
      {
        Abort = true;
        Result = false;
        break;
      }
      else
      {
        WrtCount -=  1;
        // A retry is recorded in the test protocol only in FSL debug mode and when the status has
        // a protocol.
        if (PEDebug.isFSLdebug() && peSts != null && peSts.TestProtocol != null) {
            peSts.TestProtocol.add( "###INTERNAL ERROR>>> Cannot write to file: \"" + FileName + "\", automatic repeat." );
        }
        // Leaving Result false, with Abort unset, keeps the loop running for another attempt.
        Result = false;
      }
    }
  }
  while (  ! ( Result || ( Abort ) ) );

  return Result;

}

/**
 * Returns true without writing when the file exists and compareStringLists reports its content
 * equal to StrList. Otherwise it saves through saveToFileEnh.
 */
public static boolean saveToFileIfDiff(TPE_Sts peSts, TStringList StrList, String FileName, boolean Fast, boolean AskIfError )
{
  TStringList CmpStr;
  CmpStr = null;

  try {

  // Existence is checked through the project or the disk, but the compared content is always read
  // from the disk path with loadFromFile. Any exception during the check is logged and the method
  // goes on to write.
  if( prjFileExists( peSts, FileName )  )
  {
    CmpStr = new TStringList();
    try
    {
      CmpStr.loadFromFile( FileName );
      if( Utils_StrList.compareStringLists( StrList, CmpStr ) )
        return true;
    }
    finally
    {
      // Runs on the early return too, so the comparison list is always released.
      CmpStr.Destroy();
    }
  }

  } catch (Exception _e){PEDebug.printStackTraceForDebug(_e);}
  return saveToFileEnh(peSts, StrList, FileName, Fast, AskIfError );
}

/**
 * Uses the slow mode, which allows up to six attempts (see saveToFileEnh).
 */
public static boolean saveToFile(TPE_Sts PE_Sts, TStringList StrList, String FileName)
{
  return saveToFileEnh(PE_Sts, StrList, FileName, false, true);
}

/**
     kopiruj subor do zvoleneho adresara
*/
public static boolean copyPrjFile(TPE_Sts peSts, String SourceFileName, String TargetFileName )
{
  // Without a project or its client project (a project of the service) the copy is made on disk.
  if (peSts != null && peSts.Project != null && peSts.Project.getClientProject() != null) //ak uz je nejaky projekt otvory, zapisuj priamo do neho
  {
    if ( SysUtilsReplacement.copyFileToProject( SourceFileName, TargetFileName, peSts.Project.getClientProject().getProjectFile().getProject() ) )
      return true;
    else
      return false;
  }
  else
    return SysUtilsReplacement.copyFileOnDisk( SourceFileName, TargetFileName, false );

}

/**
 * Writes into the project by a path relative to the project root, unlike saveToFileEnh, which maps
 * absolute paths. It makes a single write with no retry. Returns false for a null status, a null
 * IProject, a failed write or any exception, which is logged; a status without a project or client
 * project throws when dereferenced and so also ends in false.
 */
public static boolean savePrjFile(TPE_Sts peSts, TStringList StringList, String FileName)
{
  InputStream is = null;

  if (peSts != null) //ak uz je nejaky projekt otvory, zapisuj priamo do neho
  {
     try {
        IProject project = peSts.Project.getClientProject().getProjectFile().getProject();
        if ( project == null )
            return false;

        is = StringList.getContentStream();
        IFile        fileR;

        fileR = project.getFile( UtilsFile.convertToOSPathFormat( FileName ) );
        if (!UtilsFile.writeProjectFileAdvanced( fileR, is, project, false, 1 ))
        {
            is.close();
            return false;
        }
        is.close();
        return true;
    } catch (Exception ee) { PEDebug.printStackTraceForDebug(ee); return false;}
  }
  else
    return false;
}



/**
 * The name is converted to OS path format before loading. The assert only checks the list when
 * assertions are enabled.
 */
public static void loadFromFileOnDisk(TStringList StrList, String FileName )
{
  assert( StrList != null );
  StrList.loadFromFile( UtilsFile.convertToOSPathFormat( FileName ) );
}

/**
 * Returns false only when reading an existing project resource throws. Every fallback to
 * loadFromSysFileOnDisk reports true, because that method returns nothing.
 */
public static boolean loadFromPrjFile(TPE_Sts peSts, TStringList StrList, String FileName)
{
  boolean Result = true;

  if (peSts == null)
  {
    loadFromSysFileOnDisk(StrList, FileName );
  }
  else if (peSts.Project == null || peSts.Project.getClientProject() == null)
    loadFromSysFileOnDisk(StrList, FileName );
  else
  {

     IProject project = peSts.Project.getClientProject().getProjectFile().getProject();
     // FileName is an absolute path here. If it maps to no project resource, it is treated as a
     // system-relative name and read from disk.
     IFile    fileO   = UtilsFile.getProjectFileFromAbsPath( FileName, project );
     if (fileO == null)
     {  //nenasiel file v projekte, bude citat systemovy subor
       loadFromSysFileOnDisk(StrList, FileName );
     }
     else
     {
       InputStream newContent = null;

       // Load file content.
       try
       {
         newContent = fileO.getContents();
         StrList.loadFromStream(newContent);
       }
       catch ( CoreException _e )
       {
         PEDebug.printStackTraceForDebug( _e );
         Result = false;
       }
       catch ( IOException _e )
       {
         PEDebug.printStackTraceForDebug( _e );
         Result = false;
       }
       // newContent stays null when getContents threw, so only a stream that was actually opened
       // gets closed.
       if (newContent != null)
         try
         {
           newContent.close();
         }
         catch ( IOException _e )
         {
           PEDebug.printStackTraceForDebug( _e );
         }


     }

  }

  return Result;

}

/**
 * The relative name is resolved through relSysfileExistsOnDisk, which may prefer the newer of the
 * working and system copies. When neither directory has the file, FileName is loaded exactly as
 * given.
 */
public static void loadFromSysFileOnDisk(TStringList StrList, String FileName )
{
  StringBuffer directory = new StringBuffer();
  boolean  FileExists = Idea2Text.relSysfileExistsOnDisk( FileName, directory );
  if(FileExists)
    loadFromFileOnDisk( StrList, directory.toString()+FileName );
  else
    loadFromFileOnDisk( StrList, FileName );
}

/**
 * Copies, then deletes the source, trying the copy up to 16 times. Result is the outcome of the
 * delete, so a successful copy whose source remains returns false. Without a client project the copy is
 * made on disk.
 */
public static boolean moveFile(TPE_Sts peSts, String OldName, String NewName )
{
  boolean Result = false;
  int TryCnt = 16;
  do
  {
    // The project argument is null without a client project. The source is deleted only after a
    // successful copy, so a failed move leaves it in place, and after 16 failed copies TryCnt
    // reaches 0 and the method returns false.
    if ( SysUtilsReplacement.copyFileToProject( OldName,  NewName,  (peSts == null || peSts.Project == null || peSts.Project.getClientProject() == null ? null : peSts.Project.getClientProject().getProjectFile().getProject()) ) )
    {
      Result = deletePrjFile( peSts, OldName );
      break;
    }
    TryCnt -= 1;
  }
  while (  TryCnt != 0 );
  return Result;
}

/**
 * Resolves the absolute name to a project resource first and uses a plain disk delete when there
 * is no client project or the name lies outside the project. A resource that does not exist counts
 * as deleted and returns true. The delete is forced, and failures are logged and return false.
 */
public static boolean deletePrjFile(TPE_Sts peSts, String fileName )
{
  if (peSts == null || peSts.Project == null || peSts.Project.getClientProject() == null)
    return SysUtilsReplacement.deleteFile( fileName );

  IProject project = peSts.Project.getClientProject().getProjectFile().getProject();
  IFile    file   = UtilsFile.getProjectFileFromAbsPath( fileName, project );
  if (file == null) //file sa nenasiel v projekte, zmaz ho priamo na disku
    return SysUtilsReplacement.deleteFile( fileName );

  try
  {
    if ( file.exists() ) {
      file.delete( true, null );
    }
    return true;
  } catch (CoreException e)
  {
    PEDebug.printStackTraceForDebug( e );
    Logging.log( "Failed deleting file " + file.getName() + "\n" + e.getMessage(), null );
    return false;
  } catch (RuntimeException e)
  {
    PEDebug.printStackTraceForDebug( e );
    Logging.log( "Failed deleting file " + file.getName() + "\n" + e.getMessage(), null );
    return false;
  }
}


/**
 * When the file is not found under the status's package filter, the constant 512 is returned
 * without asking the application.
 */
public static int getRelFileCodeType(TPE_Sts peSts, String relFileName )
{
  int Result;
  boolean fileExists = sysfile_Exists( peSts, relFileName );
  if(fileExists)
    Result = PEApi.getPEApplication().getFileCodeType( (peSts == null ? null : peSts.PackageFilter), UtilsFile.convertToOSPathFormat( relFileName ) );
  else
    Result = 512;

  return Result;
}


/**
 * The working directory is checked first and wins whenever it holds the file, with no age
 * comparison as in relSysfileExistsOnDisk. Directory is cleared when neither directory has the
 * file.
 */
public static boolean sysfile_ExistsOnDisk(String FileName, StringBuffer Directory)
{
  if ( SysUtilsReplacement.fileExists(Config.UserWorkingDirectory + FileName) )
  {
    Directory.setLength( 0 );
    Directory.append( Config.UserWorkingDirectory );
    return true;
  }
  else if (SysUtilsReplacement.fileExists(Config.SystemDirectory + FileName))
  {
    Directory.setLength( 0 );
    Directory.append( Config.SystemDirectory );
    return true;
  }
  else
  {
    Directory.setLength( 0 );
    return false;
  }
}

/**
 * The name is passed without conversion to OS path format, unlike the getSystemFile calls.
 */
public static boolean sysfile_Exists( TPE_Sts peSts, String fileName )
{
  return PEApi.getPEApplication().fileExists( (peSts == null ? null : peSts.PackageFilter), fileName );
}

/**
    Check if file exists in the packages selected by the package filter.
@param fileName File name with or without path.
@param packageFilter Package filter.
*/
public static boolean sysfileExists(String fileName, TPackageFilter packageFilter)
{
  return PEApi.getPEApplication().fileExists(packageFilter, fileName);
}

/**
 * Checks with a null package filter.
 */
public static boolean sysfileLatestExists(String fileName)
{
      return sysfileExists(fileName, null);
}


/**
 * Directory is always filled with the application's location for the file, passed through
 * Utils_Files.skonciLomitkem and converted to Windows path format, even when the result is false.
 */
public static boolean sysfile_Exists_GetDir(TPE_Sts peSts, String fileName, StringBuffer Directory )
{
  boolean Result = PEApi.getPEApplication().fileExists( (peSts == null ? null : peSts.PackageFilter), fileName ) ;
  Directory.setLength( 0 );
  Directory.append( UtilsFile.convertToWinPathFormat( Utils_Files.skonciLomitkem( PEApi.getPEApplication().getSystemFileLocation( (peSts == null ? null : peSts.PackageFilter), fileName ).toString() ) ) );
  return Result;
}

/**
 * Handles three cases. A path under the system directory is checked as given. A path under a
 * non-empty working directory is checked the same way. Any other name is treated as relative. For
 * example, SystemDirectory + "a.txt" that exists gives true with Directory set to SystemDirectory.
 * The system prefix is tested first, and Directory is left untouched on the first two false
 * returns.
 */
public static boolean sysfileExistsOnDisk(String FileName, StringBuffer Directory)
{
  if ( FileName.startsWith( Config.SystemDirectory.toString() ) )
  {
    if ( SysUtilsReplacement.fileExists( FileName ) )
    {
      Directory.setLength( 0 );
      Directory.append( Config.SystemDirectory );
      return true;
    }
    return false;
  }

  if  ( Config.UserWorkingDirectory.length() == 0 ?  false : FileName.startsWith( Config.UserWorkingDirectory.toString() ) )
  {
    if ( SysUtilsReplacement.fileExists( FileName ) )
    {
      Directory.setLength( 0 );
      Directory.append( Config.UserWorkingDirectory );
      return true;
    }
    return false;
  }

  return Idea2Text.relSysfileExistsOnDisk( FileName, Directory );
}


/**
 * When both directories hold the file, the system directory is chosen only if its fileAge is
 * strictly larger. For example, working age 100 and system age 200 picks the system directory,
 * while equal ages pick the working directory. An empty working directory is skipped, and
 * Directory is left unchanged on false.
 */
public static boolean relSysfileExistsOnDisk( String FileName, StringBuffer Directory)
{
  if ((Config.UserWorkingDirectory.length() != 0) &&
        SysUtilsReplacement.fileExists(Config.UserWorkingDirectory + FileName))
  {
    if (SysUtilsReplacement.fileExists(Config.SystemDirectory + FileName))
    {
      if((SysUtilsReplacement.fileAge(Config.SystemDirectory + FileName) > SysUtilsReplacement.fileAge(Config.UserWorkingDirectory + FileName)))
      {
        Directory.setLength( 0 );
        Directory.append( Config.SystemDirectory );
      }
      else
      {
        Directory.setLength( 0 );
        Directory.append( Config.UserWorkingDirectory );
      }
    }
    else
    {
      Directory.setLength( 0 );
      Directory.append( Config.UserWorkingDirectory );
    }
    return true;
  }
  else if (SysUtilsReplacement.fileExists(Config.SystemDirectory + FileName))
  {
    Directory.setLength( 0 );
    Directory.append( Config.SystemDirectory );
    return true;
  }
  else
  {
    return false;
  }
}


/**
 * A project resource that does not exist still falls back to a disk check of the same path, so a
 * file on disk counts even when the workspace does not list it.
 */
public static boolean prjFileExists(TPE_Sts peSts, String fileName )
{
  if ( peSts == null || peSts.Project == null || peSts.Project.getClientProject() == null )
    return SysUtilsReplacement.fileExists( fileName );

  IProject project = peSts.Project.getClientProject().getProjectFile().getProject();
  IFile    file    = UtilsFile.getProjectFileFromAbsPath( fileName, project );
  if (file == null)
      return SysUtilsReplacement.fileExists( fileName );

  if ( file.exists() )
    return true;

  return SysUtilsReplacement.fileExists( fileName );

}

/**
 * The age always comes from the disk path; the status does not affect it.
 */
public static int prjFileGetAge(TPE_Sts peSts, String fileName )
{
  return SysUtilsReplacement.fileAge( fileName );
}


/**
 * Without an application, -1 is passed to the conversion in place of a modification time.
 */
public static int sysfileAge(String relFileName, TPackageFilter packageFilter)
{
    IPEApplication app = PEApi.getPEApplication();
    long lastModified = (app != null) ? app.fileAge(packageFilter, relFileName) : -1;

    int fileAge = SysUtilsReplacement.convertJavaLastModifiedToDelphiFileAge(lastModified);

    return fileAge;
}

public static int sysfile_Age(TPE_Sts peSts, String FileName )
{
    return sysfileAge(FileName, peSts == null ? null : peSts.PackageFilter);
}


/**
 * A mask of the form "dir\*\name" searches only the immediate subdirectories of dir. A mask of the
 * form "dir\**\name" searches dir and its whole subtree. For example, "C:\a\**\*.txt" recurses
 * with "C:\a\s\**\*.txt" for each subdirectory s and then lists C:\a\*.txt. Only backslash
 * separators mark these patterns. The caller's result list is appended to, never cleared.
 */
public static void findAllFilesOnDisk( String fileMask, boolean includeDirs, TStringList result )
{
  TSearchRec SR = new TSearchRec();
  int Err = 0;
  boolean subDirsRecursive = false, subDirs = false;

  String fileNameMask = SysUtilsReplacement.extractFileName( fileMask );
  
  // Hladaj maskou vo vsetkych podadresaroch subdirectory, ak nie, uz tu nie je co hladat
  int P = 1+fileMask.indexOf("*\\");
  // P is the 1-based position of the first "*\". For "**\", one star is removed, and P is moved
  // back so it still points at the star that remains.
  if (P > 0) {
    if (P > 1 && fileMask.charAt(P-2) == '*') { //hadzeme hviezdicku, vo vnoreni insu staci aj jedna
      subDirsRecursive = true;
      fileMask = fileMask.substring(0,P-1) + fileMask.substring(P);
      P-=1;
    } else
      subDirs = true; //je to iba priamo v subdirectory
    // SYSTEM.Copy is 1-based, so this takes the P-1 characters before the star, for example
    // "C:\a\".
    String baseDir = SYSTEM.Copy(fileMask,1,P-1);

    // 16 = atribut adresara
    Err =  SysUtilsReplacement.findFirst( baseDir+"*.*", 16, SR );
    try {
      while (0==Err) {
        // The "." and ".." entries are skipped so the recursion never revisits the same or the
        // parent directory.
        if ((SR.Attr & 0x10)!=0 && !"..".contentEquals(SR.SRName) && !".".contentEquals(SR.SRName)) {
          if(includeDirs)
            result.add(baseDir+SR.SRName);
          if (subDirsRecursive)
            findAllFilesOnDisk(baseDir+SR.SRName+"\\**\\"+fileNameMask, includeDirs, result);
          else
            findAllFilesOnDisk(baseDir+SR.SRName+"\\"+fileNameMask, includeDirs, result);
        }
        Err = SysUtilsReplacement.findNext(SR);
      }
    } finally {
       SysUtilsReplacement.findClose( SR );
    }

    // With a single star, dir itself is not searched; only its subdirectories are.
    if (subDirs && !subDirsRecursive)
      return; // nemame robit rekurziu, iba v "**" tedy vratme sa hentam
    //upravme filename aby obsahovalo > PIPWM01\**\TIMER1 > PIPWM1\TIMER1 > *
    baseDir = SysUtilsReplacement.extractFilePath( fileMask );
    if (subDirsRecursive)
      fileMask = fileMask.substring(0,P-1) + fileMask.substring(P+1); //odstran zvysnu hviezdicku aj s lomitkom
  }

  // Hladaj priamo v directory
  String baseDir = SysUtilsReplacement.extractFilePath( fileMask );
  // A name mask of "." lists the directory path itself rather than its files. indexOf keeps the
  // list free of duplicates, even when recursive calls reach the same path.
  if (!".".contentEquals(fileNameMask)) { //ak to nie je bodka, hladaj subory podla masky
    Err = SysUtilsReplacement.findFirst( baseDir+fileNameMask, 47, SR );
    while (0==Err)
    {
      // Entries with the directory attribute are left out, so only files are added here.
      if ((SR.Attr & 0x10)==0) {
        String fullPath = baseDir+SR.SRName;
        if (result.indexOf(fullPath) < 0)
          result.add(fullPath);
      }
      Err = SysUtilsReplacement.findNext( SR );
    }
  }
  else if (result.indexOf(baseDir) < 0)
  {
    result.add(baseDir);
  }
  SysUtilsReplacement.findClose( SR );
}

/**
 * Accepts only Attr 63, which the assert enforces when enabled; otherwise the value is ignored and
 * the call forwards to the string overload.
 */
@Deprecated
public static void findAllFilesOnDisk( StringBuffer FileMask, int Attr, boolean includeDirs, TStringList Result )
{
  assert Attr==63;
  
    findAllFilesOnDisk( FileMask.toString(), includeDirs, Result);
}


/**
 * Only Attr 63 or 0 (sent as 3) and 16 (sent as 2) are accepted; any other value throws. Paths
 * come back in Windows format, and a null array from the application gives an empty list.
 */
public static TStringList findAllSysFiles( TPE_Sts peSts,  String FileMask, int Attr )
{
  String [] strList;
  int    attributes = 0;

  if(Attr == 63  ||
     Attr == 0 )
    attributes = 3;
  else if(Attr == 16 )
    attributes = 2;
  else
   throw ExceptionDelphi.Create("findAllSysFiles: Invalid attribute!");

  strList = PEApi.getPEApplication().findAllFiles( ((peSts == null ? null : peSts.PackageFilter)) , UtilsFile.convertToOSPathFormat(FileMask), 
          attributes );

  TStringList Result = new TStringList();

  if ( strList != null )
  {
    for (String item : strList) {
      Result.add(UtilsFile.convertToWinPathFormat(item));
    }
  }
  return Result;
}


public static String findExistingComponentDriverScript( String componentSubDir, String relFileName, TPackageFilter packageFilter, boolean mustExists) {
    if (relFileName.isEmpty())
        return null;
    // The prefix test drops the trailing backslash, so it checks "Drivers". For example,
    // componentSubDir "Comp\" and relFileName "Drivers\x" give "Comp\Drivers\x" when that file
    // exists. Otherwise the method returns relFileName when mustExists is false or relFileName
    // exists, and null in every other case.
    if (relFileName.startsWith("Drivers\\".substring(0,"Drivers\\".length()-1)) &&
         sysfileExists(componentSubDir+relFileName, packageFilter))
        return componentSubDir+relFileName;
    else if (!mustExists || sysfileExists(relFileName, packageFilter))
        return relFileName;
    else
        return null;
}




@Deprecated
public static void main(String [] _args)
{
  initializeModule();
}

/**
 * Set before the dependent modules are initialized, so a nested call made during initialization
 * returns at once.
 */
static boolean Idea2Text_loaded = false;

public static void initializeModule()
{
  if ( Idea2Text_loaded )
  {
    return;
  }
  Idea2Text_loaded = true;
  SYSTEM.initializeModule();
  SysUtils.initializeModule();
  Classes.initializeModule();
  Utils_Files.initializeModule();
  Utils_Convert.initializeModule();
  PEtypes.initializeModule();
  TPE_Sts.initializeModule();
  IdeaTypes.initializeModule();
  Config.initializeModule();
  Utils_System.initializeModule();
  Utils_StrList.initializeModule();
}


}
